package com.lorvotor.controls.charts;

/**
 * Called to let a listener style the markers of a category series.
 */
public interface OnAssigningCategoryItemMarkerStyleListener
{
	/**
	 * sender is the category series whose item markers are being styled.
	 */
	void onAssigningCategoryItemMarkerStyle(Series sender, SeriesCategoryMarkerStyleEvent args);
}
