/*
 * Checks the radial gauge's geometry and drawing under Robolectric. Each test configures a
 * RadialGaugeView, draws it on a 400 by 400 screen through GaugeScreen.show, then reads back
 * either the exported visual data (needle angle, ranges, tickmarks, labels) or pixels of the
 * returned Bitmap. Angles follow screen coordinates, where y grows downward, so from the centre at
 * (200,200) 90 degrees points straight down and 270 straight up. The gauge helper fixes a 0 to 100
 * scale from 135 to 45 degrees, and redAlong samples a ray from the centre to find the needle's
 * colour.
 */
package com.lorvotor.controls.gauges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorvotor.controls.charts.OnRadialGaugeAlignLabelListener;
import com.lorvotor.controls.charts.OnRadialGaugeFormatLabelListener;
import com.lorvotor.controls.charts.RadialGaugeAlignLabelEvent;
import com.lorvotor.controls.charts.RadialGaugeFormatLabelEvent;
import com.lorvotor.controls.gauges.visualdata.GaugeVisualData;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.uicore.media.SweepDirection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadialGaugeTest
{
	/**
	 * Each call builds a fresh view, so settings never carry over between tests; the 135 to 45
	 * degree scale leaves its 90 degree gap centred on straight down.
	 */
	private RadialGaugeView gauge()
	{
		RadialGaugeView gauge = new RadialGaugeView(RuntimeEnvironment.getApplication());
		gauge.setMinimumValue(0);
		gauge.setMaximumValue(100);
		gauge.setScaleStartAngle(135);
		gauge.setScaleEndAngle(45);
		return gauge;
	}

	@Test
	public void needleAngleFollowsValueBetweenStartAndEndAngle()
	{
		RadialGaugeView gauge = gauge();
		gauge.setValue(50);
		GaugeScreen.show(gauge, 400, 400);
		// Clockwise from 135 to 45 degrees is a 270 degree sweep: the middle value sits at 270.
		assertEquals(270, gauge.exportVisualData().getNeedle().getAngle(), 1e-6);

		// The minimum value maps to the start angle itself: 135 + 0 × 270 = 135.
		gauge.setValue(0);
		GaugeScreen.show(gauge, 400, 400);
		assertEquals(135, gauge.exportVisualData().getNeedle().getAngle(), 1e-6);

		// Counterclockwise the scale runs the short way, from 135 down to 45 degrees.
		gauge.setScaleSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		gauge.setValue(25);
		GaugeScreen.show(gauge, 400, 400);
		// With the 90 degree sweep the angle shrinks as the value grows: 135 − 0.25 × 90 = 112.5.
		assertEquals(112.5, gauge.exportVisualData().getNeedle().getAngle(), 1e-6);
	}

	@Test
	public void drawsNeedleScaleRangesTicksAndFormattedLabels()
	{
		RadialGaugeView gauge = gauge();
		gauge.setInterval(25);
		gauge.setValue(0);
		SolidColorBrush red = new SolidColorBrush();
		red.setColor(Color.RED);
		gauge.setNeedleBrush(red);
		SolidColorBrush blue = new SolidColorBrush();
		blue.setColor(Color.BLUE);
		gauge.setBackingBrush(blue);
		// Two ranges, 0 to 40 and 50 to 90, so the export must hold exactly two.
		for (int i = 0; i < 2; i++)
		{
			RadialGaugeRange range = new RadialGaugeRange();
			range.setStartValue(i * 50);
			range.setEndValue(i * 50 + 40);
			gauge.addRange(range);
		}
		// Collects the value of each label the align listener sees, in the order the gauge raises
		// them.
		final List<Double> aligned = new ArrayList<Double>();
		gauge.setOnFormatLabelListener(new OnRadialGaugeFormatLabelListener()
		{
			public void onFormatLabel(RadialGaugeView radialGauge, RadialGaugeFormatLabelEvent args)
			{
				// Appends to the label the gauge has already formatted, so default text such as
				// 0.0 comes back as 0.0%.
				args.setLabel(args.getLabel() + "%");
			}
		});
		gauge.setOnAlignLabelListener(new OnRadialGaugeAlignLabelListener()
		{
			public void onAlignLabel(RadialGaugeView radialGauge, RadialGaugeAlignLabelEvent args)
			{
				aligned.add(args.getValue());
			}
		});
		Bitmap picture = GaugeScreen.show(gauge, 400, 400);

		GaugeVisualData data = gauge.exportVisualData();
		assertEquals(2, data.getRanges().getCount());
		// Interval 25 over 0 to 100 gives major ticks at 0, 25, 50, 75 and 100; the check also
		// allows more than five.
		assertTrue(data.getScaleTickmarks().getCount() >= 5);
		List<Object> labels = new ArrayList<Object>();
		for (int i = 0; i < data.getScaleLabels().getCount(); i++)
		{
			labels.add(data.getScaleLabels().getItem(i).getLabelValue());
		}
		// The format listener ran once per label, and its result is what the export keeps.
		assertEquals("[0.0%, 25.0%, 50.0%, 75.0%, 100.0%]", labels.toString());
		assertEquals("[0.0, 25.0, 50.0, 75.0, 100.0]", aligned.toString());
		assertTrue(GaugeScreen.bounds(data.getScalePath())[1] > 0);

		// Value 0 points the red needle down-left (135 degrees) from the centre, not up-right.
		assertTrue(redAlong(picture, 135));
		// 315 degrees is the opposite ray, up and to the right, where a reversed needle would
		// show.
		assertFalse(redAlong(picture, 315));

		// The circular backing fills the disc; the fitted one follows the scale and leaves the
		// gap between its ends (at the bottom) open.
		assertEquals(Color.BLUE, picture.getPixel(200, 350));
		// Only the backing shape changes; the value, brushes and ranges stay as set above.
		gauge.setBackingShape(RadialGaugeBackingShape.FITTED);
		picture = GaugeScreen.show(gauge, 400, 400);
		// (200,350) is 150 pixels straight down, at 90 degrees, inside the gap between 45 and 135,
		// and 0 there is a transparent, unpainted pixel; (50,200) is 150 pixels left, at 180
		// degrees, within the scale's sweep.
		assertEquals(0, picture.getPixel(200, 350));
		assertEquals(Color.BLUE, picture.getPixel(50, 200));
	}

	@Test
	public void clearingTheNeedleBrushBringsBackTheDefault()
	{
		RadialGaugeView gauge = gauge();
		gauge.setValue(0);
		SolidColorBrush red = new SolidColorBrush();
		red.setColor(Color.RED);
		gauge.setNeedleBrush(red);
		assertTrue(redAlong(GaugeScreen.show(gauge, 400, 400), 135));

		// Null returns the needle to its default brush rather than leaving it unpainted.
		gauge.setNeedleBrush(null);
		Bitmap picture = GaugeScreen.show(gauge, 400, 400);
		assertFalse(redAlong(picture, 135));
		// Past the pivot (same default colour), the needle is painted in its default colour.
		boolean defaultColour = false;
		for (int d = 40; d < 180; d += 4)
		{
			int x = (int)Math.round(200 + d * Math.cos(Math.toRadians(135)));
			int y = (int)Math.round(200 + d * Math.sin(Math.toRadians(135)));
			// Exact match on the opaque default colour, sampled every 4 pixels from 40 to 176
			// along the 135 degree ray.
			defaultColour |= picture.getPixel(x, y) == 0xFFCED3D8;
		}
		assertTrue(defaultColour);
	}

	/**
	 * The timeout turns a run that never finishes into a failure.
	 */
	@Test(timeout = 60000)
	public void aNegativeIntervalGivesOneLabelAndTick()
	{
		RadialGaugeView gauge = gauge();
		// A negative step still leaves exactly one label and one tick.
		gauge.setInterval(-10);
		GaugeScreen.show(gauge, 400, 400);
		GaugeVisualData data = gauge.exportVisualData();
		assertEquals(1, data.getScaleLabels().getCount());
		assertEquals(1, data.getScaleTickmarks().getCount());
	}

	@Test
	public void aReplacedFormatLabelListenerRunsOncePerLabel()
	{
		RadialGaugeView gauge = gauge();
		gauge.setInterval(50);
		OnRadialGaugeFormatLabelListener star = new OnRadialGaugeFormatLabelListener()
		{
			public void onFormatLabel(RadialGaugeView radialGauge, RadialGaugeFormatLabelEvent args)
			{
				args.setLabel(args.getLabel() + "*");
			}
		};
		gauge.setOnFormatLabelListener(star);
		// Setting the same listener twice must not register it twice; otherwise the first of the
		// labels at 0, 50 and 100 would read 0.0**.
		gauge.setOnFormatLabelListener(star);
		GaugeScreen.show(gauge, 400, 400);
		assertEquals("0.0*", gauge.exportVisualData().getScaleLabels().getItem(0).getLabelValue());
	}

	@Test
	public void rangeAndFittedBackingFollowTheirExtents()
	{
		// A half-turn scale over the top; the range's inner edge rises from 0.2 of the radius at
		// the start (left) to 0.6 at the end (right), so straight up it lies at 0.4 (80 pixels).
		RadialGaugeView gauge = gauge();
		// Clockwise from 180 to 0 passes through 270, so this half turn spans the top.
		gauge.setScaleStartAngle(180);
		gauge.setScaleEndAngle(0);
		RadialGaugeRange range = new RadialGaugeRange();
		range.setStartValue(0);
		range.setEndValue(100);
		range.setInnerStartExtent(0.2);
		range.setInnerEndExtent(0.6);
		range.setOuterStartExtent(0.8);
		range.setOuterEndExtent(0.8);
		SolidColorBrush red = new SolidColorBrush();
		red.setColor(Color.RED);
		range.setBrush(red);
		gauge.addRange(range);
		Bitmap picture = GaugeScreen.show(gauge, 400, 400);
		// (200,100) is 100 pixels up, 0.5 of the 200 pixel radius, which lies between the inner
		// edge at 0.4 and the outer edge at 0.8.
		assertEquals(Color.RED, picture.getPixel(200, 100));
		// (200,150) is only 50 pixels up, 0.25 of the radius, inside the inner edge, so the range
		// does not cover it.
		assertTrue(Color.RED != picture.getPixel(200, 150));

		// A fitted backing with round corners over a little more than half a turn (175 to 5
		// degrees, with oversweep) covers the top out to its outer extent (0.82, 164 pixels) and
		// leaves the bottom open.
		RadialGaugeView fitted = gauge();
		fitted.setScaleStartAngle(175);
		fitted.setScaleEndAngle(5);
		fitted.setBackingShape(RadialGaugeBackingShape.FITTED);
		// An inner extent of 0 lets the fitted backing reach the centre, so only its outer edge
		// bounds it.
		fitted.setBackingInnerExtent(0);
		fitted.setBackingCornerRadius(100);
		SolidColorBrush blue = new SolidColorBrush();
		blue.setColor(Color.BLUE);
		fitted.setBackingBrush(blue);
		picture = GaugeScreen.show(fitted, 400, 400);
		assertEquals(Color.BLUE, picture.getPixel(200, 100));
		// (200,20) is 180 pixels up, past the 164 pixel outer edge; (200,330) is 130 pixels down,
		// in the open gap at the bottom.
		assertEquals(0, picture.getPixel(200, 20));
		assertEquals(0, picture.getPixel(200, 330));
	}

	/**
	 * Walks a ray from the fixed centre (200,200), so it assumes a 400 by 400 picture, and reports
	 * whether any sample is strongly red.
	 */
	private static boolean redAlong(Bitmap picture, double degrees)
	{
		// Samples every 4 pixels from 20 to 176, leaving out the area right at the centre.
		for (int d = 20; d < 180; d += 4)
		{
			int x = (int)Math.round(200 + d * Math.cos(Math.toRadians(degrees)));
			int y = (int)Math.round(200 + d * Math.sin(Math.toRadians(degrees)));
			int c = picture.getPixel(x, y);
			// Thresholds instead of an exact match accept near-red pixels, not only pure red.
			if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60)
			{
				return true;
			}
		}
		return false;
	}
}
