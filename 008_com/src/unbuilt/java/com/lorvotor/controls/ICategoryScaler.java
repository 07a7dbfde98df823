package com.lorvotor.controls;

/**
 * Category scaler whose size and group centre depend on viewport, window and effective viewport.
 */
interface ICategoryScaler extends IScaler
{
	CategoryMode getScalerCategoryMode();
	double getScalerCategorySize(Rect viewport, Rect windowRect, Rect effectiveViewport);
	double getScalerGroupCenter(int groupIndex, Rect viewport, Rect windowRect, Rect effectiveViewport);
}
