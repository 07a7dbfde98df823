package com.lorvotor.controls;

/**
 * Returns viewport and window rect through by-ref parameters, and the effective viewport directly.
 */
interface IProvidesViewport
{
	void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> windowRect);
	Rect getEffectiveViewport();
}
