package com.lorvotor.controls.charts.pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.Delegate;
import com.lorvotor.controls.charts.LabelsPosition;
import com.lorvotor.controls.charts.OnSliceClickListener;
import com.lorvotor.controls.charts.OthersCategoryType;
import com.lorvotor.controls.charts.PieChartFormatLabelHandler;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.charts.SliceClickEvent;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.controls.charts.visualdata.PieSliceVisualData;
import com.lorvotor.controls.util.PieChartDataItem;
import com.lorvotor.controls.util.PieDataSource;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A pie chart view with a few items, laid out and drawn on a real canvas: its slices, the others
 * slice and the labels follow the values, and a tap on a slice reaches the click listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PieChartViewTest
{
	/**
	 * Square view, so the pie's radius is half of this side.
	 */
	private static final int SIZE = 400;
	/**
	 * Slice i is expected in COLORS[i]. The others slice takes the colour of its own index.
	 */
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA };

	private static PieDataSource items(double... values)
	{
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Labels are "A", "B", … by item index.
			labels[i] = String.valueOf((char)('A' + i));
		}
		return PieDataSource.getPieDataSource(labels, values);
	}

	private static PieChartView pie(PieDataSource items)
	{
		PieChartView pie = new PieChartView(RuntimeEnvironment.getApplication());
		BrushPalette brushes = new BrushPalette();
		for (int color : COLORS)
		{
			SolidColorBrush brush = new SolidColorBrush();
			brush.setColor(color);
			brushes.getBrushes().add(brush);
		}
		pie.setBrushes(brushes);
		pie.setDataSource(items);
		pie.setValueMemberPath("Value");
		pie.setLabelMemberPath("Label");
		return pie;
	}

	private static Bitmap draw(PieChartView pie)
	{
		pie.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
		pie.layout(0, 0, SIZE, SIZE);
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		// Each round runs work posted to the main looper, flushes and redraws into a cleared
		// bitmap, so only the last pass's image remains.
		for (int i = 0; i < 3; i++)
		{
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			pie.flush();
			bitmap.eraseColor(0);
			pie.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	/** The point at the given angle (degrees, clockwise from 3 o'clock) and share of the radius. */
	private static float[] at(double angle, double share)
	{
		// RadiusFactor 0.9 of half the smaller side.
		double r = SIZE / 2.0 * 0.9 * share;
		double a = Math.toRadians(angle);
		// Screen y grows downward, so positive angles turn clockwise. Angle 90 is straight below
		// the centre.
		return new float[] { (float)(SIZE / 2.0 + r * Math.cos(a)), (float)(SIZE / 2.0 + r * Math.sin(a)) };
	}

	private static int pixel(Bitmap bitmap, double angle)
	{
		// Beyond the centred label, inside the outline.
		float[] p = at(angle, 0.85);
		return bitmap.getPixel((int)p[0], (int)p[1]);
	}

	private static void tap(PieChartView pie, double angle)
	{
		// Share 0.6 is 108 pixels out. Down and up come 50 ms apart at the same point.
		float[] p = at(angle, 0.6);
		long t = SystemClock.uptimeMillis();
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
	}

	private static double centerDistance(Rect bounds)
	{
		// Distance from the view's centre to the centre of the label bounds.
		return Math.hypot(bounds._x + bounds._width / 2 - SIZE / 2.0, bounds._y + bounds._height / 2 - SIZE / 2.0);
	}

	@Test
	public void slicesTakeAnglesInProportionAndTheirBrushesWithSmallItemsInOneOthersSlice()
	{
		// 50, 30, 15 of 100 get their own slices; 3 and 2 are at or under the 3 percent default.
		PieChartView pie = pie(items(50, 30, 15, 3, 2));
		Bitmap bitmap = draw(pie);
		PieChartVisualData data = pie.exportVisualData();

		// Three own slices plus the others slice.
		assertEquals(4, data.getSlices().getCount());
		// Slices run clockwise from 0 degrees over 180, 108, 54 and 18 degrees; each label sits on
		// its slice's middle angle.
		double[] middles = { 90, 234, 315, 351 };
		String[] labels = { "A", "B", "C", "Others" };
		for (int i = 0; i < 4; i++)
		{
			PieSliceVisualData slice = data.getSlices().getItem(i);
			assertEquals(middles[i], slice.getLabelAppearance().getAngle(), 0.01);
			assertEquals(labels[i], slice.getLabel());
			// Each slice is painted with the brush of its index.
			assertEquals("slice " + i, COLORS[i], pixel(bitmap, middles[i]));
		}
		assertNotNull(data.getOthersSlice());
		assertEquals("Others", data.getOthersSlice().getLabel());
		assertEquals(2, data.getOthers().getCount());
		// The gathered items keep their order in the data source.
		assertEquals(3.0, ((PieChartDataItem)data.getOthers().getItem(0)).getValue(), 0);
		assertEquals(2.0, ((PieChartDataItem)data.getOthers().getItem(1)).getValue(), 0);
	}

	@Test
	public void othersThresholdIsReadAsPercentOrAsValue()
	{
		// 30 and 20 of 1000 are 3 and 2 percent: under a 3 percent threshold they are others.
		PieChartView byPercent = pie(items(500, 300, 150, 30, 20));
		byPercent.setOthersCategoryType(OthersCategoryType.PERCENT);
		byPercent.setOthersCategoryThreshold(3);
		draw(byPercent);
		PieChartVisualData percent = byPercent.exportVisualData();
		assertEquals(4, percent.getSlices().getCount());
		assertEquals(2, percent.getOthers().getCount());

		// As a plain value, 3 is under every item: no others slice.
		PieChartView byValue = pie(items(500, 300, 150, 30, 20));
		byValue.setOthersCategoryType(OthersCategoryType.NUMBER);
		byValue.setOthersCategoryThreshold(3);
		draw(byValue);
		PieChartVisualData value = byValue.exportVisualData();
		assertEquals(5, value.getSlices().getCount());
		assertNull(value.getOthersSlice());

		// As a value of 150, the 150 item joins the others too.
		byValue.setOthersCategoryThreshold(150);
		draw(byValue);
		value = byValue.exportVisualData();
		assertEquals(3, value.getSlices().getCount());
		assertEquals(3, value.getOthers().getCount());
		// The others slice comes after the two remaining items, at index 2.
		assertEquals("Others", value.getSlices().getItem(2).getLabel());
	}

	@Test
	public void labelsGoInsideOutsideOrWhereTheyFitAndCanShowTheValue()
	{
		// 180 pixels, the pie's radius at the default radius factor.
		double radius = SIZE / 2.0 * 0.9;

		PieChartView inside = pie(items(60, 25, 15));
		inside.setLabelsPosition(LabelsPosition.CENTER);
		draw(inside);
		PieChartVisualData data = inside.exportVisualData();
		for (int i = 0; i < 3; i++)
		{
			assertTrue("inside " + i, centerDistance(data.getSlices().getItem(i).getLabelBounds()) < radius);
		}

		PieChartView outside = pie(items(60, 25, 15));
		outside.setLabelsPosition(LabelsPosition.OUTSIDEEND);
		draw(outside);
		data = outside.exportVisualData();
		for (int i = 0; i < 3; i++)
		{
			assertTrue("outside " + i, centerDistance(data.getSlices().getItem(i).getLabelBounds()) > radius);
		}

		// Best fit: the wide slice keeps its label inside, the thin one (about 7 degrees) puts a
		// long label outside.
		PieChartView bestFit = pie(PieDataSource.getPieDataSource(new String[] { "Large", "A rather long label" }, new double[] { 98, 2 }));
		bestFit.setOthersCategoryThreshold(0);
		bestFit.setLabelsPosition(LabelsPosition.BESTFIT);
		draw(bestFit);
		data = bestFit.exportVisualData();
		assertTrue(centerDistance(data.getSlices().getItem(0).getLabelBounds()) < radius);
		assertTrue(centerDistance(data.getSlices().getItem(1).getLabelBounds()) > radius);

		// The label member may name the value itself.
		PieChartView values = pie(items(60, 25, 15));
		values.setLabelMemberPath("Value");
		draw(values);
		// A value of 25 becomes the label "25.0", Java's text for the double.
		assertEquals("25.0", values.exportVisualData().getSlices().getItem(1).getLabel());
	}

	@Test
	public void tapOnASliceRaisesTheClickWithItsItemAndTheListenerExplodesAndSelectsIt()
	{
		final PieDataSource items = items(50, 30, 15, 3, 2);
		PieChartView pie = pie(items);
		// Small enough that an exploded slice stays inside the view (no shift back).
		pie.setRadiusFactor(0.7);
		draw(pie);
		double before = centerDistance(pie.exportVisualData().getSlices().getItem(1).getLabelBounds());

		final List<SliceClickEvent> clicks = new ArrayList<SliceClickEvent>();
		final List<String> states = new ArrayList<String>();
		pie.setOnSliceClickListener(new OnSliceClickListener()
		{
			@Override
			public void onSliceClick(PieChartView sender, SliceClickEvent event)
			{
				clicks.add(event);
				// Records the state the tap found, before the listener toggles it.
				states.add(event.getIsExploded() + "/" + event.getIsSelected());
				event.setIsExploded(!event.getIsExploded());
				event.setIsSelected(!event.getIsSelected());
			}
		});

		// B spans 180 to 288 degrees.
		tap(pie, 234);
		assertEquals(1, clicks.size());
		assertSame(items.get(1), clicks.get(0).getItem());
		assertEquals(false, clicks.get(0).getIsOthersSlice());
		// The listener's explosion reaches the chart under the slice's index, and the exploded
		// slice (with its label) moves out by the exploded radius, 0.2 of the pie radius.
		assertEquals(1, pie.getExplodedSlices().getCount());
		assertEquals(Integer.valueOf(1), pie.getExplodedSlices().getItem(0));
		draw(pie);
		double after = centerDistance(pie.exportVisualData().getSlices().getItem(1).getLabelBounds());
		assertEquals(SIZE / 2.0 * 0.7 * 0.2, after - before, 1.0);

		// The next tap on B finds it exploded and selected; toggling both back un-explodes it.
		tap(pie, 234);
		assertEquals(2, clicks.size());
		assertEquals("false/false", states.get(0));
		assertEquals("true/true", states.get(1));
		// Toggling explosion back off removes B's index from the exploded list.
		assertEquals(0, pie.getExplodedSlices().getCount());

		// The others slice (342 to 360 degrees) reports itself and its gathered items.
		draw(pie);
		tap(pie, 351);
		assertEquals(3, clicks.size());
		assertTrue(clicks.get(2).getIsOthersSlice());
		// For the others slice, the item is the list of the gathered items: here the 3 and the 2.
		assertEquals(2, ((com.lorvotor.system.collections.generic.List__1)clicks.get(2).getItem()).getCount());
		// The others slice is listed under its slice index, 3.
		assertTrue(pie.getExplodedSlices().contains(3));

		// Outside the pie nothing is raised.
		long t = SystemClock.uptimeMillis();
		// The corner (2, 2) is about 280 pixels from the centre, well beyond the 140-pixel radius.
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
		assertEquals(3, clicks.size());
	}

	@Test
	public void selectedStyleFillsTheTappedSliceAndLeaderLineStyleStrokesTheLeaderLines()
	{
		PieChartView pie = pie(items(50, 30, 20));
		pie.setOnSliceClickListener(new OnSliceClickListener()
		{
			@Override
			public void onSliceClick(PieChartView sender, SliceClickEvent event)
			{
				event.setIsSelected(!event.getIsSelected());
			}
		});
		Style selected = new Style();
		selected.setFill(brush(0, 0, 0));
		pie.setSelectedStyle(selected);
		Style leaderLines = new Style();
		leaderLines.setStroke(brush(0, 255, 255));
		leaderLines.setStrokeThickness(4);
		pie.setLeaderLineStyle(leaderLines);
		pie.setLabelsPosition(LabelsPosition.OUTSIDEEND);
		draw(pie);

		// A spans 0 to 180 degrees: tapped, it draws in the selected fill; B keeps its colour.
		tap(pie, 90);
		Bitmap bitmap = draw(pie);
		// brush(0, 0, 0) is opaque black.
		assertEquals(Color.BLACK, pixel(bitmap, 90));
		assertEquals(COLORS[1], pixel(bitmap, 234));
		// A's leader line runs down from the pie's edge in the LeaderLineStyle's stroke.
		boolean stroked = false;
		// Scans the centre column from just below the pie's bottom edge for cyan, the leader line
		// colour (0, 255, 255).
		for (int y = (int)at(90, 1)[1] + 1; y < SIZE; y++)
		{
			stroked |= bitmap.getPixel(SIZE / 2, y) == Color.CYAN;
		}
		assertTrue(stroked);
	}

	@Test
	public void aCounterClockwiseDoughnutSliceLeavesTheHoleEmpty()
	{
		// Counter-clockwise, B spans 72 to 180 degrees on screen; the hole is half the radius.
		PieChartView doughnut = pie(items(50, 30, 20));
		doughnut.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		doughnut.setInnerExtent(50);
		Bitmap bitmap = draw(doughnut);
		// Counter-clockwise, A covers 0 to 180 going up, so B lands between 72 and 180 on screen,
		// with its middle at 126.
		assertEquals(COLORS[1], pixel(bitmap, 126));
		// Its inner arc runs back round the hole's edge, so the hole under its middle stays clear.
		float[] hole = at(126, 0.35);
		assertEquals(0, bitmap.getPixel((int)hole[0], (int)hole[1]));
	}

	@Test
	public void removingEveryFormatLabelHandlerLeavesTheLabelsUnformatted()
	{
		PieChartFormatLabelHandler first = new PieChartFormatLabelHandler()
		{
			public String invoke(Object sender)
			{
				return "first";
			}
		};
		PieChartFormatLabelHandler second = new PieChartFormatLabelHandler()
		{
			public String invoke(Object sender)
			{
				return "second";
			}
		};
		// Removing both parts leaves no handler, so the others slice keeps its default label.
		PieChartFormatLabelHandler both = Delegate.combine(first, second);
		PieChartView pie = pie(items(50, 30, 15, 3, 2));
		pie.setFormatLabel(Delegate.remove(Delegate.remove(both, second), first));
		draw(pie);
		assertEquals("Others", pie.exportVisualData().getOthersSlice().getLabel());
	}

	@Test
	public void aDestroyedPieCanStillBeResized()
	{
		PieChartView pie = pie(items(50, 30, 20));
		draw(pie);
		// After destroy, measure and layout must still run and take the new size.
		pie.destroy();
		// A destroyed view may get one more layout pass before it leaves the screen.
		pie.measure(View.MeasureSpec.makeMeasureSpec(SIZE / 2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(SIZE / 2, View.MeasureSpec.EXACTLY));
		pie.layout(0, 0, SIZE / 2, SIZE / 2);
		assertEquals(SIZE / 2, pie.getWidth());
	}

	private static Brush brush(int r, int g, int b)
	{
		Brush brush = new Brush();
		brush.setColor(com.lorvotor.system.uicore.media.Color.fromArgb((byte)255, (byte)r, (byte)g, (byte)b));
		return brush;
	}

	@Test
	public void tapHitsACounterClockwiseSliceAndAnExplodedIndexWhereTheSliceIsDrawnWhenExplosionIsOff()
	{
		final List<Object> items = new ArrayList<Object>();
		OnSliceClickListener listener = new OnSliceClickListener()
		{
			@Override
			public void onSliceClick(PieChartView sender, SliceClickEvent event)
			{
				items.add(event.getItem());
			}
		};

		// Counter-clockwise, B spans -180 to -288 degrees, that is 72 to 180 on screen.
		PieDataSource ccwItems = items(50, 30, 20);
		PieChartView ccw = pie(ccwItems);
		ccw.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		ccw.setOnSliceClickListener(listener);
		draw(ccw);
		tap(ccw, 126);
		assertEquals(1, items.size());
		assertSame(ccwItems.get(1), items.get(0));

		// B (180 to 288) is listed as exploded but drawn in place: a tap near its 180-degree edge
		// hits it, though from the exploded origin that point lies before its start angle.
		PieDataSource inPlaceItems = items(50, 30, 20);
		PieChartView inPlace = pie(inPlaceItems);
		// With explosion off, the listed index does not move the slice. A tap at 190 degrees, just
		// past B's 180-degree start, must still hit B.
		inPlace.setAllowSliceExplosion(false);
		inPlace.getExplodedSlices().add(1);
		inPlace.setOnSliceClickListener(listener);
		draw(inPlace);
		tap(inPlace, 190);
		assertEquals(2, items.size());
		assertSame(inPlaceItems.get(1), items.get(1));
	}
}
