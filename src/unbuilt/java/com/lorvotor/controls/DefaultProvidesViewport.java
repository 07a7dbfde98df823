/*
 * Fallback viewport provider: both out parameters and the effective viewport are always empty
 * rectangles.
 */
package com.lorvotor.controls;

class DefaultProvidesViewport implements IProvidesViewport {
	@Override
	public void getViewportViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect) {
		viewportRect.value = Rect.getEmpty();
		windowRect.value = Rect.getEmpty();
	}

	@Override
	public Rect getEffectiveViewport() {
		return Rect.getEmpty();
	}
}
