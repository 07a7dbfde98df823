/*
 * Radial frame that only passes its bucket count to its base frame.
 */
package com.lorvotor.controls.charts;

public class RadialFrame extends CategoryFrame
{
	public RadialFrame(final int length)
	{
		super(length);
	}

}
