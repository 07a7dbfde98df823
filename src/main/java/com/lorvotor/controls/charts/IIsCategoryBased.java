package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.util.IDetectsCollisions;

/**
 * Implemented by series whose data is placed along a category axis.
 */
public interface IIsCategoryBased
{
	CategoryMode getCurrentCategoryMode();

	/**
	 * Maps category positions to the view.
	 */
	ICategoryScaler getScaler();

	/**
	 * Maps the value axis, separately from the category scaler.
	 */
	IScaler getYScaler();

	IBucketizer getBucketizer();

	/**
	 * The index of this series among the series sharing a category in mode 2.
	 */
	int getCurrentMode2Index();

	IDetectsCollisions provideCollisionDetector();

	boolean getUseHighMarkerFidelity();
}
