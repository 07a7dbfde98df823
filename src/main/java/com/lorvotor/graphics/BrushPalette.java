package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered brushes handed out in turn (series fills, slice outlines, gauge ranges).
 */
public class BrushPalette {
	public BrushPalette() {
	}

	/**
	 * It is never null, because it starts empty and is never replaced.
	 */
	private List<Brush> _brushes = new ArrayList<Brush>();

	/**
	 * The live list: adding to it adds to the palette.
	 */
	public List<Brush> getBrushes() {
		return _brushes;
	}
}
