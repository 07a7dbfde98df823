package com.lorvotor.controls.charts;

/**
 * The phase of a highlight: fading in, fading out, or held.
 */
public enum HighlightingState
{
	/**
	 * IN and OUT are transitions, and STATIC is the settled phase.
	 */
	IN,
	OUT,
	STATIC
}
