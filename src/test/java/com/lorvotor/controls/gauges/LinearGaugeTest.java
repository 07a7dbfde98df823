/*
 * Builds LinearGaugeView instances over 0..100, lays them out with GaugeScreen.show and checks the
 * needle, scale, ranges, labels and backing through exportVisualData. Needle positions are read as
 * the midpoint of the needle path's bounds along the scale axis. The hit tests getValueForPoint
 * and needleContainsPoint are checked against the same pixel mapping. Each check first calls show,
 * because the exported data and pixels reflect only the last layout.
 */
package com.lorvotor.controls.gauges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.lorvotor.controls.charts.LinearGraphAlignLabelEvent;
import com.lorvotor.controls.charts.LinearGraphFormatLabelEvent;
import com.lorvotor.controls.charts.OnLinearGaugeAlignLabelListener;
import com.lorvotor.controls.charts.OnLinearGaugeFormatLabelListener;
import com.lorvotor.controls.gauges.visualdata.LinearGaugeVisualData;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinearGaugeTest
{
	/**
	 * Each call returns a fresh view with a 0..100 scale on 0.1 to 0.9 of its length and the value
	 * 25. Orientation is left to each test.
	 */
	private LinearGaugeView gauge()
	{
		LinearGaugeView gauge = new LinearGaugeView(RuntimeEnvironment.getApplication());
		gauge.setMinimumValue(0);
		gauge.setMaximumValue(100);
		gauge.setScaleStartExtent(0.1);
		gauge.setScaleEndExtent(0.9);
		gauge.setValue(25);
		return gauge;
	}

	/**
	 * alongX picks the x bounds (b[0], b[1]) for a horizontal gauge, otherwise the y bounds (b[2],
	 * b[3]).
	 */
	private static double needleCenter(LinearGaugeView gauge, boolean alongX)
	{
		double[] b = GaugeScreen.bounds(gauge.exportVisualData().getNeedlePath());
		return alongX ? (b[0] + b[1]) / 2 : (b[2] + b[3]) / 2;
	}

	@Test
	public void needleSitsAtTheValueAlongTheOrientation()
	{
		// The scale spans 40 to 360 of 400 pixels, so 25 of 0..100 lies at 40 + 80 = 120.
		LinearGaugeView gauge = gauge();
		gauge.setOrientation(LinearScaleOrientation.HORIZONTAL);
		GaugeScreen.show(gauge, 400, 100);
		assertEquals(120, needleCenter(gauge, true), 0.5);
		// getValueForPoint inverts the mapping: (120 − 40) / 320 × 100 = 25.
		assertEquals(25, gauge.getValueForPoint(new Point(120, 50)), 1e-6);
		assertTrue(gauge.needleContainsPoint(new Point(120, 50)));
		// At x = 300 the scale reads (300 − 40) / 320 × 100 = 81.25, far from the needle at 25.
		assertFalse(gauge.needleContainsPoint(new Point(300, 50)));

		// Inverted, the scale runs from the right: 360 - 80.
		gauge.setIsScaleInverted(true);
		GaugeScreen.show(gauge, 400, 100);
		assertEquals(280, needleCenter(gauge, true), 0.5);

		// Vertical, values grow upwards from the bottom: 400 - 120.
		LinearGaugeView vertical = gauge();
		vertical.setOrientation(LinearScaleOrientation.VERTICAL);
		// The view is 100 wide and 400 tall, so the 40 to 360 scale runs along the height.
		GaugeScreen.show(vertical, 100, 400);
		assertEquals(280, needleCenter(vertical, false), 0.5);
	}

	@Test
	public void drawsScaleRangesTicksAndFormattedLabels()
	{
		LinearGaugeView gauge = gauge();
		// An interval of 25 yields five labels: 0, 25, 50, 75 and 100.
		gauge.setInterval(25);
		LinearGraphRange range = new LinearGraphRange();
		range.setStartValue(50);
		range.setEndValue(150);
		gauge.addRange(range);
		gauge.setBackingInnerExtent(0.2);
		gauge.setBackingOuterExtent(0.6);
		final List<String> aligned = new ArrayList<String>();
		gauge.setOnFormatLabelListener(new OnLinearGaugeFormatLabelListener()
		{
			public void onFormatLabel(LinearGaugeView linearGauge, LinearGraphFormatLabelEvent args)
			{
				args.setLabel("#" + args.getLabel());
			}
		});
		gauge.setOnAlignLabelListener(new OnLinearGaugeAlignLabelListener()
		{
			public void onAlignLabel(LinearGaugeView linearGauge, LinearGraphAlignLabelEvent args)
			{
				aligned.add(args.getLabel());
			}
		});
		GaugeScreen.show(gauge, 400, 100);

		LinearGaugeVisualData data = gauge.exportVisualData();
		// The align listener sees each label already carrying the format listener's "#", so
		// formatting runs before alignment, in scale order.
		assertEquals("[#0.0, #25.0, #50.0, #75.0, #100.0]", aligned.toString());
		assertEquals(5, data.getScaleLabels().getCount());
		assertEquals("#100.0", data.getScaleLabels().getItem(4).getLabelValue());
		assertTrue(data.getScaleTickmarks().getCount() >= 5);
		// The range is clipped to the maximum: it covers 50..100, i.e. 200 to 360.
		assertEquals(1, data.getRanges().getCount());
		double[] r = GaugeScreen.bounds(data.getRanges().getItem(0).getRangePath());
		assertEquals(200, r[0], 0.5);
		// The range starts at 40 + 0.5 × 320 = 200 and is cut off at the maximum's 360.
		assertEquals(360, r[1], 0.5);
		// The backing runs the whole length, its extents measured up from the bottom edge.
		double[] backing = GaugeScreen.bounds(data.getBackingPath());
		// On the 100-pixel height the inner extent 0.2 gives 100 − 20 = 80 and the outer extent
		// 0.6 gives 100 − 60 = 40.
		assertEquals("[0.0, 400.0, 40.0, 80.0]", java.util.Arrays.toString(backing));
	}

	@Test
	public void clearingTheNeedleBrushBringsBackTheDefault()
	{
		LinearGaugeView gauge = gauge();
		// Before the first layout there is nothing to export, and that is not an error.
		assertEquals(0, gauge.exportVisualData().getRanges().getCount());
		gauge.setOrientation(LinearScaleOrientation.HORIZONTAL);
		SolidColorBrush red = new SolidColorBrush();
		red.setColor(Color.RED);
		gauge.setNeedleBrush(red);
		// (120, 50) is the needle's centre at value 25, halfway down the view.
		assertEquals(Color.RED, GaugeScreen.show(gauge, 400, 100).getPixel(120, 50));

		gauge.setNeedleBrush(null);
		// A null brush does not leave the needle unpainted: that same pixel is drawn in the
		// gauge's default needle colour.
		assertEquals(0xFFCED3D8, GaugeScreen.show(gauge, 400, 100).getPixel(120, 50));
	}
}
