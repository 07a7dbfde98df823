package com.lorvotor.controls.charts;

/**
 * The shape of the markers a series draws at its data points.
 */
public enum MarkerType
{
	/**
	 * Declaration order fixes each constant's ordinal(), so reordering changes ordinal values.
	 */
	UNSET,
	NONE,
	AUTOMATIC,
	CIRCLE,
	TRIANGLE,
	PYRAMID,
	SQUARE,
	DIAMOND,
	PENTAGON,
	HEXAGON,
	TETRAGRAM,
	PENTAGRAM,
	HEXAGRAM
}
