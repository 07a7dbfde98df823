/*
 * Round-trips brushes between the graphics package and the uicore media model through
 * APIConverters and DVAPIConverters, checking channels, gradient stop offsets and palette order.
 * It also checks BrushUtil's channel mixing against worked numbers. Channels are read with & 0xFF
 * because the model holds them as signed bytes.
 */
package com.lorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Brushes cross between the views' public API (graphics package, packed ARGB ints) and the
 * model (signed byte channels) without losing channels above 127 or palette order.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushConversionTest
{
	@Test
	public void brushesAndPalettesConvertBothWays()
	{
		SolidColorBrush api = new SolidColorBrush();
		// Alpha 200, red 255 and green 128 are above 127 and turn negative as signed bytes, so
		// they exercise the unsigned read.
		api.setColor(android.graphics.Color.argb(200, 255, 128, 1));
		Brush model = APIConverters.convertBrush(api);
		assertEquals(200, model.getColor().getA() & 0xFF);
		assertEquals(255, model.getColor().getR() & 0xFF);
		assertEquals(128, model.getColor().getG() & 0xFF);
		// Converting back must give the same packed ARGB int.
		assertEquals(api.getColor(), ((SolidColorBrush)APIConverters.convertBrush(model)).getColor());

		LinearGradientBrush gradient = new LinearGradientBrush();
		GradientStop stop = new GradientStop();
		stop.setColor(Color.fromArgb((byte)255, (byte)0, (byte)200, (byte)0));
		stop.offset = 0.5;
		gradient.gradientStops = new GradientStop[] { stop };
		com.lorvotor.graphics.LinearGradientBrush apiGradient = (com.lorvotor.graphics.LinearGradientBrush)APIConverters.convertBrush(gradient);
		assertEquals(android.graphics.Color.argb(255, 0, 200, 0), apiGradient.getGradientStops().get(0).getColor());
		// The offset is changed on the API side to check that the reverse conversion picks up the
		// current value.
		apiGradient.getGradientStops().get(0).setOffset(0.25);
		LinearGradientBrush back = (LinearGradientBrush)APIConverters.convertBrush(apiGradient);
		assertTrue(back.isGradient);
		assertEquals(0.25, back.gradientStops[0].offset, 0);
		assertEquals(200, back.gradientStops[0].getColor().getG() & 0xFF);

		BrushPalette palette = new BrushPalette();
		SolidColorBrush second = new SolidColorBrush();
		second.setColor(android.graphics.Color.BLUE);
		palette.getBrushes().add(api);
		palette.getBrushes().add(second);
		BrushCollection brushes = DVAPIConverters.convertBrushCollection(palette);
		// Order is kept: item 1 is the blue brush, whose blue channel is 255.
		assertEquals(2, brushes.getCount());
		assertEquals(255, brushes.getItem(1).getColor().getB() & 0xFF);
		BrushPalette again = DVAPIConverters.convertBrushCollection(brushes);
		assertEquals(api.getColor(), ((SolidColorBrush)again.getBrushes().get(0)).getColor());
		assertEquals(android.graphics.Color.BLUE, ((SolidColorBrush)again.getBrushes().get(1)).getColor());
		// A null palette converts to null.
		assertNull(DVAPIConverters.convertBrushCollection((BrushPalette)null));
	}

	@Test
	public void gradientStopOffsetsSurviveARoundTrip()
	{
		GradientStop first = new GradientStop();
		first.setColor(Color.fromArgb((byte)255, (byte)255, (byte)0, (byte)0));
		first.offset = 0.2;
		GradientStop second = new GradientStop();
		second.setColor(Color.fromArgb((byte)255, (byte)0, (byte)0, (byte)255));
		second.offset = 0.8;
		LinearGradientBrush gradient = new LinearGradientBrush();
		gradient.gradientStops = new GradientStop[] { first, second };
		// Two conversions take the gradient to the API form and back; both offsets must come
		// through unchanged.
		LinearGradientBrush back = (LinearGradientBrush)APIConverters.convertBrush(APIConverters.convertBrush(gradient));
		assertEquals(0.2, back.gradientStops[0].offset, 0);
		assertEquals(0.8, back.gradientStops[1].offset, 0);
	}

	@Test
	public void interpolatedAndLightenedBrushesMixChannelsLinearly()
	{
		Brush red = new Brush();
		red.setColor(Color.fromArgb((byte)255, (byte)200, (byte)0, (byte)0));
		Brush blue = new Brush();
		blue.setColor(Color.fromArgb((byte)55, (byte)0, (byte)0, (byte)255));
		// At 0.25, each channel moves a quarter of the way from red to blue: alpha 255 + 0.25 ×
		// (55 − 255) = 205, red 200 − 50 = 150, and blue 0 + 63.75, expected as 64.
		Color mixed = BrushUtil.getInterpolation(red, 0.25, blue, InterpolationMode.RGB).getColor();
		assertEquals(205, mixed.getA() & 0xFF);
		assertEquals(150, mixed.getR() & 0xFF);
		assertEquals(64, mixed.getB() & 0xFF);

		// Lightening by 0.5 moves each color channel halfway to 255: red 200 gives 227.5, expected
		// as 228, and green 0 gives 127.5, expected as 128. Alpha stays 255.
		Color lighter = BrushUtil.getLightened(red, 0.5).getColor();
		assertEquals(228, lighter.getR() & 0xFF);
		assertEquals(128, lighter.getG() & 0xFF);
		assertEquals(255, lighter.getA() & 0xFF);
		// A negative amount darkens toward 0: 200 × 0.5 = 100.
		Color darker = BrushUtil.getLightened(red, -0.5).getColor();
		assertEquals(100, darker.getR() & 0xFF);
	}
}
