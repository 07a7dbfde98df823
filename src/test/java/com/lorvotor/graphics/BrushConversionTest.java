package com.lorvotor.graphics;

import static org.junit.Assert.assertEquals;

import com.lorvotor.APIConverters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrushConversionTest
{
	@Test
	public void publicBrushesConvertToTheModelAndBack()
	{
		SolidColorBrush solid = new SolidColorBrush();
		solid.setColor(0x80FF8001);
		com.lorvotor.system.uicore.media.Brush model = APIConverters.convertBrush(solid);
		assertEquals(false, model.isGradient);
		assertEquals(0x80, model.getColor().getA() & 0xff);
		assertEquals(0xFF, model.getColor().getR() & 0xff);
		assertEquals(0x01, model.getColor().getB() & 0xff);
		assertEquals(0x80FF8001, ((SolidColorBrush)APIConverters.convertBrush(model)).getColor());

		LinearGradientBrush gradient = new LinearGradientBrush();
		GradientStop first = new GradientStop();
		first.setColor(0xFF0000FF);
		GradientStop second = new GradientStop();
		second.setColor(0xFFFF0000);
		second.setOffset(1);
		gradient.getGradientStops().add(first);
		gradient.getGradientStops().add(second);

		com.lorvotor.system.uicore.media.LinearGradientBrush lgb = (com.lorvotor.system.uicore.media.LinearGradientBrush)APIConverters.convertBrush(gradient);
		assertEquals(true, lgb.isGradient);
		assertEquals(2, lgb.gradientStops.length);
		assertEquals(1, lgb.gradientStops[1].offset, 0);
		assertEquals(0xFF, lgb.gradientStops[0].getColor().getB() & 0xff);

		LinearGradientBrush back = (LinearGradientBrush)APIConverters.convertBrush(lgb);
		assertEquals(BrushType.LINEAR_GRADIENT, back.getBrushType());
		assertEquals(0xFFFF0000, back.getGradientStops().get(1).getColor());
	}
}
