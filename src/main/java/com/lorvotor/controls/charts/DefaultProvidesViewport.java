package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.uicore.Rect;

/**
 * Viewport provider that reports no viewport or window.
 */
public  class  DefaultProvidesViewport implements IProvidesViewport
{
	/**
	 * Returns the viewport and window rectangles; this default implementation sets both to empty.
	 * @param viewportRect receives the Rect representing the viewport.
	 * @param windowRect receives the Rect representing the window.
	 */
	public void getViewportViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
	{
		viewportRect.value = Rect.getEmpty();
		windowRect.value = Rect.getEmpty();
	}

}
