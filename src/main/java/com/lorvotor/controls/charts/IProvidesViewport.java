package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.uicore.Rect;

/**
 * Returns viewport and window rect through by-ref parameters.
 */
interface IProvidesViewport
{
	void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> windowRect);
}
