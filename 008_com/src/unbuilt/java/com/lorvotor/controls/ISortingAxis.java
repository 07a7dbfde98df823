package com.lorvotor.controls;

/**
 * Axis exposing sorted indices, its visible index range, and lookups between unscaled values and
 * indices.
 */
interface ISortingAxis
{
	IntList getSortedIndices();
	int getFirstVisibleIndex(Rect windowRect, Rect viewport, Rect effectiveViewport, Rect plotRect);
	int getLastVisibleIndex(Rect windowRect, Rect viewport, Rect effectiveViewport, Rect plotRect);
	double getUnscaledValueAt(int index);
	int getIndexClosestToUnscaledValue(double unscaledValue);
	double getExactUnsortedIndexClosestToUnscaledValue(double unscaledValue);
	void notifyDataChanged();
}
