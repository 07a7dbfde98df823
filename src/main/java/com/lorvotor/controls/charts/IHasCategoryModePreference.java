package com.lorvotor.controls.charts;

/**
 * Implemented by series that tell their category axis how to place items.
 */
public interface IHasCategoryModePreference extends IHasCategoryAxis
{
	/**
	 * The category mode this series wants from the given axis.
	 */
	CategoryMode modePreference(CategoryAxisBaseImplementation axis);
}
