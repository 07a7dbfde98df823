/*
 * Lays out a BulletGraphView at 400 by 100 pixels through GaugeScreen.show and checks its exported
 * visual data and drawn pixels. The checks cover where the value bar, target and range fall on the
 * scale, the scale labels after the format-label listener, the bar brush falling back to its
 * default once cleared, and one listener set twice.
 */
package com.lorvotor.controls.gauges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorvotor.controls.charts.LinearGraphFormatLabelEvent;
import com.lorvotor.controls.charts.OnBulletGraphFormatLabelListener;
import com.lorvotor.controls.gauges.visualdata.BulletGraphVisualData;
import com.lorvotor.graphics.SolidColorBrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BulletGraphTest
{
	@Test
	public void valueBarAndTargetFollowTheValues()
	{
		BulletGraphView graph = new BulletGraphView(RuntimeEnvironment.getApplication());
		graph.setMinimumValue(0);
		graph.setMaximumValue(100);
		// The extents are shares of the 400-pixel width, 0.1 × 400 = 40 and 0.9 × 400 = 360,
		// giving a 320-pixel scale for 0..100.
		graph.setScaleStartExtent(0.1);
		graph.setScaleEndExtent(0.9);
		graph.setInterval(20);
		graph.setValue(50);
		graph.setTargetValue(80);
		graph.setOnFormatLabelListener(new OnBulletGraphFormatLabelListener()
		{
			public void onFormatLabel(BulletGraphView bulletGraph, LinearGraphFormatLabelEvent args)
			{
				args.setLabel(args.getLabel() + "k");
			}
		});
		LinearGraphRange range = new LinearGraphRange();
		range.setStartValue(0);
		range.setEndValue(60);
		// Ranges are read back in the order added, so this one is item 0 below.
		graph.addRange(range);
		GaugeScreen.show(graph, 400, 100);

		// The scale spans 40 to 360: the bar runs from the minimum (40) to 50 (200), and the
		// target is centred on 80 (296).
		BulletGraphVisualData data = graph.exportVisualData();
		double[] bar = GaugeScreen.bounds(data.getValuePath());
		assertEquals(40, bar[0], 0.5);
		assertEquals(200, bar[1], 0.5);
		double[] target = GaugeScreen.bounds(data.getTargetValuePath());
		assertEquals(296, (target[0] + target[1]) / 2, 0.5);
		double[] r = GaugeScreen.bounds(data.getRanges().getItem(0).getRangePath());
		// The range ends at value 60: 40 + 0.6 × 320 = 232.
		assertEquals(232, r[1], 0.5);
		// An interval of 20 over 0..100 gives the labels 0, 20, 40, 60, 80 and 100. Item 3 is 60,
		// with the listener's "k" appended.
		assertEquals(6, data.getScaleLabels().getCount());
		assertEquals("60k", data.getScaleLabels().getItem(3).getLabelValue());
		assertTrue(data.getScaleTickmarks().getCount() >= 6);

		// A changed value shows up only after another layout and draw through show.
		graph.setValue(75);
		GaugeScreen.show(graph, 400, 100);
		// 40 + 0.75 × 320 = 280.
		assertEquals(280, GaugeScreen.bounds(graph.exportVisualData().getValuePath())[1], 0.5);
	}

	@Test
	public void clearingTheValueBrushBringsBackTheDefault()
	{
		BulletGraphView graph = new BulletGraphView(RuntimeEnvironment.getApplication());
		// Before the first layout there is nothing to export, and that is not an error.
		assertEquals(0, graph.exportVisualData().getRanges().getCount());
		graph.setMinimumValue(0);
		graph.setMaximumValue(100);
		graph.setValue(80);
		SolidColorBrush red = new SolidColorBrush();
		red.setColor(Color.RED);
		graph.setValueBrush(red);
		assertEquals(Color.RED, GaugeScreen.show(graph, 400, 100).getPixel(100, 37));

		// The bar spans 20 to 308 and 31 to 44; cleared, it is painted in its default colour.
		graph.setValueBrush(null);
		Bitmap picture = GaugeScreen.show(graph, 400, 100);
		assertEquals(0xFF778899, picture.getPixel(100, 37));
	}

	@Test
	public void aReplacedFormatLabelListenerRunsOncePerLabel()
	{
		BulletGraphView graph = new BulletGraphView(RuntimeEnvironment.getApplication());
		graph.setMinimumValue(0);
		graph.setMaximumValue(100);
		// An interval of 50 gives the labels 0, 50 and 100, so item 0 is the minimum.
		graph.setInterval(50);
		OnBulletGraphFormatLabelListener star = new OnBulletGraphFormatLabelListener()
		{
			public void onFormatLabel(BulletGraphView bulletGraph, LinearGraphFormatLabelEvent args)
			{
				args.setLabel(args.getLabel() + "*");
			}
		};
		graph.setOnFormatLabelListener(star);
		// Passing the same listener again must replace it rather than add a second copy. Two
		// copies would make the first label "0**" instead of "0*".
		graph.setOnFormatLabelListener(star);
		GaugeScreen.show(graph, 400, 100);
		assertEquals("0*", graph.exportVisualData().getScaleLabels().getItem(0).getLabelValue());
	}
}
