package com.lorvotor.controls.gauges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.controls.charts.LinearGraphFormatLabelEvent;
import com.lorvotor.controls.charts.OnBulletGraphFormatLabelListener;
import com.lorvotor.controls.gauges.visualdata.BulletGraphVisualData;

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
		assertEquals(232, r[1], 0.5);
		assertEquals(6, data.getScaleLabels().getCount());
		assertEquals("60k", data.getScaleLabels().getItem(3).getLabelValue());
		assertTrue(data.getScaleTickmarks().getCount() >= 6);

		graph.setValue(75);
		GaugeScreen.show(graph, 400, 100);
		assertEquals(280, GaugeScreen.bounds(graph.exportVisualData().getValuePath())[1], 0.5);
	}
}
