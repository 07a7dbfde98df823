package com.lorvotor.system.uicore.media;

/**
 * Kind of a Geometry, which the renderer switches on.
 */
public enum GeometryType
{
	GROUP,
	LINE,
	RECTANGLE,
	ELLIPSE,
	PATH
}
