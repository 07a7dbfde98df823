package com.lorvotor.graphics;

/**
 * Public brush of the chart API; each kind reports its BrushType so converters can tell them apart.
 */
public abstract class Brush {
	/**
	 * Each subclass returns a fixed constant, so a new kind needs a new BrushType value.
	 */
	public abstract BrushType getBrushType();
}
