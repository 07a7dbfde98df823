/*
 * Checks that Brush converts fill strings in hex, named and rgba forms into ARGB colours, that a
 * colour set directly round-trips through the fill string, and that a LinearGradientBrush clone
 * gets gradient stops it does not share with the original.
 */
package com.lorvotor.system.uicore.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BrushTest
{
	/**
	 * The & 0xff reads each channel as an unsigned 0 to 255 value before comparing.
	 */
	private static void assertArgb(int a, int r, int g, int b, Color c)
	{
		assertEquals(a, c.getA() & 0xff);
		assertEquals(r, c.getR() & 0xff);
		assertEquals(g, c.getG() & 0xff);
		assertEquals(b, c.getB() & 0xff);
	}

	@Test
	public void fillStringAndColourConvert()
	{
		Brush brush = new Brush();
		assertNull(brush.getColor());

		brush.setFill("#ff8000");
		assertArgb(255, 255, 128, 0, brush.getColor());
		// Each digit of the short hex form is doubled: 0 becomes 00, f becomes ff and 8 becomes
		// 88, which is 136.
		brush.setFill("#0f8");
		assertArgb(255, 0, 255, 136, brush.getColor());
		brush.setFill("Steel Blue");
		assertArgb(255, 0x46, 0x82, 0xb4, brush.getColor());
		brush.setFill("rgba(10, 20, 200, 0.5)");
		// An alpha of 0.5 gives 127, which is 0.5 × 255 = 127.5 with the fraction dropped.
		assertArgb(127, 10, 20, 200, brush.getColor());
		brush.setFill("transparent");
		assertArgb(0, 0, 0, 0, brush.getColor());

		// a colour set directly becomes the fill string, which reads back as the same colour
		Brush set = new Brush();
		// The byte casts keep the bit patterns of 200 and 250, which the masked reads turn back
		// into 200 and 250.
		set.setColor(Color.fromArgb((byte)200, (byte)250, (byte)5, (byte)130));
		Brush copy = new Brush();
		copy.setFill(set.getFill());
		assertArgb(200, 250, 5, 130, copy.getColor());
	}

	@Test
	public void gradientCloneOwnsItsStops()
	{
		LinearGradientBrush lgb = new LinearGradientBrush();
		GradientStop stop = new GradientStop();
		stop.offset = 0.25;
		stop.setFill("red");
		lgb.gradientStops = new GradientStop[] { stop };
		lgb.useCustomDirection = true;
		lgb.endY = 0;

		LinearGradientBrush copy = lgb.clone();
		// Only the copy's stop is changed; the original still reading red shows the two do not
		// share stop objects.
		copy.gradientStops[0].setFill("blue");

		// The clone keeps the gradient flag, the custom direction and the stop offset as well as
		// the colours.
		assertEquals(true, copy.isGradient);
		assertEquals(true, copy.useCustomDirection);
		assertEquals(0, copy.endY, 0);
		assertEquals(0.25, copy.gradientStops[0].offset, 0);
		assertArgb(255, 255, 0, 0, lgb.gradientStops[0].getColor());
		assertArgb(255, 0, 0, 255, copy.gradientStops[0].getColor());
	}
}
