package com.lorvotor.controls.charts;

/**
 * Called to let a listener style the items of a category series.
 */
public interface OnAssigningCategoryItemStyleListener
{
	/**
	 * sender is the category series whose items are being styled.
	 */
	void onAssigningCategoryItemStyle(Series sender, SeriesCategoryStyleEvent args);
}
