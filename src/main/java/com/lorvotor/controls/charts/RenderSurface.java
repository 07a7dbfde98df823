/*
 * Holds one RenderingContext reference that callers set and read back; the setter returns the
 * value it stored.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.RenderingContext;

/**
 * Surface to be used for rendering
 */
public class RenderSurface
{
	private RenderingContext _surface;

	public RenderingContext setSurface(RenderingContext value)
	{
		return this._surface = value;
	}
	public RenderingContext getSurface()
	{
		return _surface;
	}
}
