package com.lorvotor.controls.charts;

/**
 * Implemented by series placed along a category axis.
 */
public interface IHasCategoryAxis
{
	/**
	 * The axis the series is placed along; IHasCategoryModePreference builds on it.
	 */
	CategoryAxisBaseImplementation getAssociatedCategoryAxis();
}
