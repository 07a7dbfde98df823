/*
 * Checks that Style takes stroke thickness in device-independent units by default and stores it in
 * pixels.
 */
package com.lorvotor.graphics;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The xhdpi qualifier fixes the density at 2, so every dip value below doubles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class StyleTest
{
	@Test
	public void strokeThicknessIsGivenInDipsAndKeptInPixels()
	{
		float density = Resources.getSystem().getDisplayMetrics().density;
		assertEquals(2f, density, 0);
		Style style = new Style();
		// The default thickness is 1 dip, which is 2 pixels here.
		assertEquals(density, style.getStrokeThickness(), 1e-6);

		style.setStrokeThickness(2.5);
		// 2.5 dips × 2 = 5 pixels.
		assertEquals(2.5 * density, style.getStrokeThickness(), 1e-6);

		// With an explicit pixel unit the value is kept unscaled.
		style.setStrokeThickness(TypedValue.COMPLEX_UNIT_PX, 7);
		assertEquals(7, style.getStrokeThickness(), 1e-6);
	}
}
