/*
 * Declares an axis that exposes a sorted index list, the first and last visible index for given
 * window and viewport rects, lookups between unscaled values and indices, and a data-change
 * notification.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.Rect;

interface ISortingAxis
{
	IntList getSortedIndices();
	int getFirstVisibleIndex(Rect windowRect, Rect viewportRect);
	int getLastVisibleIndex(Rect windowRect, Rect viewportRect);
	double getUnscaledValueAt(int index);
	int getIndexClosestToUnscaledValue(double unscaledValue);
	double getExactUnsortedIndexClosestToUnscaledValue(double unscaledValue);
	void notifyDataChanged();
}
