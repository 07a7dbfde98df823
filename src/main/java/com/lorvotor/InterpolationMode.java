package com.lorvotor;

/**
 * The color space in which brushes are interpolated.
 */
public enum InterpolationMode
{
	/**
	 * The only mode defined; brushes blend their colours in RGB space.
	 */
	RGB
}
