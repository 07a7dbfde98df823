/*
 * Extends IScaler with category queries: the category mode, plus a category size and a group
 * center, both computed from window and viewport rects.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

interface ICategoryScaler extends IScaler
{
	CategoryMode getScalerCategoryMode();
	double getScalerCategorySize(Rect windowRect, Rect viewportRect);
	double getScalerGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect);
}
