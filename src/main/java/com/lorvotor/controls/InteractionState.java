package com.lorvotor.controls;

/**
 * What a pointer drag on the plot area does.
 */
public enum InteractionState
{
	/**
	 * No interaction in progress.
	 */
	NONE,

	/**
	 * The interaction is chosen by the view (for example from the input kind and modifiers).
	 */
	AUTO,

	/**
	 * Dragging draws a zoom rectangle.
	 */
	DRAGZOOM,

	/**
	 * Dragging pans the window.
	 */
	DRAGPAN
}
