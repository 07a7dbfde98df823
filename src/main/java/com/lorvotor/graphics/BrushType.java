/*
 * Names the three kinds an API brush reports through getBrushType.
 */
package com.lorvotor.graphics;

public enum BrushType {
	SOLID_COLOR,
	LINEAR_GRADIENT,
	RADIAL_GRADIENT
}
