/*
 * Most tests drive one class directly with hand-built parameters and check exact numbers. The axis
 * tests instead build a DataChartView on the Robolectric application context, draw it with
 * DataChartViewTest.draw, and read the exported visual data, the text blocks or the events raised.
 */
package com.lorvotor.controls.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import com.lorvotor.Clipper;
import com.lorvotor.GetPointsSettings;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.controls.util.ChartDataSource;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.uicore.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the series are drawn by: value scaling, log tickmarks, trend line averages and the
 * splitting of lines at unknown values; and the rules the axes follow: where their lines cross,
 * the range they report and how they shorten labels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest
{
	/**
	 * With no arguments it returns an empty list, which the trend tests use as the output target.
	 */
	private static List__1<Double> doubles(double... values)
	{
		List__1<Double> list = new List__1<Double>(new TypeInfo(Double.class));
		for (double v : values)
		{
			list.add(v);
		}
		return list;
	}

	@Test
	public void verticalScalingPutsTheMinimumAtTheBottomAndFollowsZoomAndInversion()
	{
		VerticalLinearScaler scaler = new VerticalLinearScaler();
		scaler.putActualMinimumValue(0);
		scaler.putActualMaximumValue(10);
		Rect viewport = new Rect(0, 0, 100, 200);
		ScalerParams p = new ScalerParams(new Rect(0, 0, 1, 1), viewport, false);
		p.effectiveViewportRect = Rect.getEmpty();
		// The minimum 0 maps to the bottom of the 200-high viewport. A value v maps to 200 - v /
		// 10 * 200, so 2.5 gives 150, and unscaling 150 gives 2.5 back.
		assertEquals(200, scaler.getScaledValue(0, p), 1e-9);
		assertEquals(0, scaler.getScaledValue(10, p), 1e-9);
		assertEquals(150, scaler.getScaledValue(2.5, p), 1e-9);
		assertEquals(2.5, scaler.getUnscaledValue(150, p), 1e-9);

		// Zoomed into the lower half of the range: value 5 reaches the top of the viewport.
		ScalerParams zoomed = new ScalerParams(new Rect(0, 0.5, 1, 0.5), viewport, false);
		zoomed.effectiveViewportRect = Rect.getEmpty();
		assertEquals(0, scaler.getScaledValue(5, zoomed), 1e-9);

		ScalerParams inverted = new ScalerParams(new Rect(0, 0, 1, 1), viewport, true);
		inverted.effectiveViewportRect = Rect.getEmpty();
		// Inversion flips the axis, so the minimum maps to the top edge, 0, instead of 200.
		assertEquals(0, scaler.getScaledValue(0, inverted), 1e-9);
	}

	@Test
	public void aNumericAxisUnscalesAListOfCoordinatesInPlace()
	{
		NumericYAxisImplementation axis = new NumericYAxisImplementation();
		axis.setActualMinimumValue(0);
		axis.setActualMaximumValue(10);
		ScalerParams p = new ScalerParams(new Rect(0, 0, 1, 1), new Rect(0, 0, 100, 200), false);
		p.effectiveViewportRect = Rect.getEmpty();
		List__1<Double> coordinates = doubles(-1, 150, 0, -1);
		// Only the entries at indexes 1 and 2 are converted, so the range ends before index 3. 150
		// unscales to 2.5 and 0 (the top edge) to the maximum 10. The -1 entries at both ends stay
		// as they were.
		axis.getUnscaledValueList(coordinates, 1, 3, p);
		assertEquals(-1, coordinates.getItem(0), 1e-9);
		assertEquals(2.5, coordinates.getItem(1), 1e-9);
		assertEquals(10, coordinates.getItem(2), 1e-9);
		assertEquals(-1, coordinates.getItem(3), 1e-9);
	}

	@Test
	public void logarithmicTickmarksStandAtThePowersWithMultiplesBetween()
	{
		LogarithmicTickmarkValues ticks = new LogarithmicTickmarkValues();
		TickmarkValuesInitializationParameters p = new TickmarkValuesInitializationParameters();
		p.setVisibleMinimum(1);
		p.setVisibleMaximum(1000);
		p.setResolution(300);
		ticks.initialize(p);
		// One major tick stands at each power of ten from 1 to 1000.
		assertArrayEquals(new double[] { 1, 10, 100, 1000 }, ticks.majorValuesArray(), 1e-9);
		double[] minors = ticks.minorValuesArray();
		// Each of the three decades has the minor multiples 2 to 9 of its power, 3 × 8 = 24 in
		// all, running from 2 up to 900.
		assertEquals(24, minors.length);
		assertEquals(2, minors[0], 1e-9);
		assertEquals(900, minors[23], 1e-9);

		// A visible maximum inside a decade cuts the minor ticks above it.
		p.setVisibleMaximum(50);
		ticks.initialize(p);
		// The majors still reach 100, the power that closes the decade containing 50.
		assertArrayEquals(new double[] { 1, 10, 100 }, ticks.majorValuesArray(), 1e-9);
		// Eight minors fall in 1 to 10, and four (20 to 50) in the cut decade.
		assertEquals(8 + 4, ticks.minorValuesArray().length);
	}

	@Test
	public void averageTrendLinesFollowTheirMovingAverage()
	{
		List__1<Double> trend = doubles();
		// Period 2. The first output is the lone value 2. Each later output averages the value
		// with the one before it: (2 + 4) / 2 = 3, then 5, then (6 + 8) / 2 = 7. That gives one
		// output for each input.
		TrendAverageCalculator.calculateSingleValueAverage(TrendLineType.SIMPLEAVERAGE, trend, doubles(2, 4, 6, 8), 2);
		assertEquals(4, trend.getCount());
		assertEquals(2, trend.getItem(0), 1e-9);
		assertEquals(3, trend.getItem(1), 1e-9);
		assertEquals(7, trend.getItem(3), 1e-9);

		List__1<Double> cumulative = doubles();
		TrendAverageCalculator.calculateSingleValueAverage(TrendLineType.CUMULATIVEAVERAGE, cumulative, doubles(2, 4, 6, 8), 2);
		// The cumulative average at index 3 is the mean of all four values: 20 / 4 = 5.
		assertEquals(5, cumulative.getItem(3), 1e-9);

		List__1<Double> exponential = doubles();
		TrendAverageCalculator.calculateSingleValueAverage(TrendLineType.EXPONENTIALAVERAGE, exponential, doubles(3, 6), 2);
		// alpha = 2 / (2 + 1): 3 + (6 - 3) * 2 / 3 = 5
		assertEquals(5, exponential.getItem(1), 1e-9);
	}

	@Test
	public void linesBreakAtUnknownValuesOnlyWhenTheyAreNotPlotted()
	{
		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
		points.add(new Point(1, 1));
		points.add(new Point(2, Double.NaN));
		points.add(new Point(3, 3));
		points.add(new Point(4, 4));

		// With DONTPLOT the NaN point splits the line into [p0] and [p2, p3]. With
		// LINEARINTERPOLATE there is one segment of 3 points, because the NaN point is left out
		// and the line bridges it.
		assertArrayEquals(new int[] { 1, 2 }, segmentSizes(points, UnknownValuePlotting.DONTPLOT));
		assertArrayEquals(new int[] { 3 }, segmentSizes(points, UnknownValuePlotting.LINEARINTERPOLATE));
	}

	@Test
	public void aTransitionKeepsTheInitialSpeedsWhenTheFinalFrameHasNone()
	{
		CategoryFrame initial = new CategoryFrame(1);
		initial.buckets.add(new float[] { 0 });
		initial.speedModifiers.add(2.0);
		CategoryFrame last = new CategoryFrame(1);
		last.buckets.add(new float[] { 10 });
		CategoryFrame transition = new CategoryFrame(1);
		transition.interpolate(0.25f, initial, last);
		// At twice the speed a quarter of the time covers half of the way.
		assertEquals(5, transition.buckets.getItem(0)[0], 1e-6);
		// The interpolation must not fill the final frame's empty speed list from the initial one.
		assertEquals(0, last.speedModifiers.getCount());
	}

	@Test
	public void aPolarLineWithoutClippingGoesIntoTheListOfTheClipperItWasGiven()
	{
		// The same providers serve as angle and radius and as the transformed x and y, so each
		// point's transformed position is the point itself.
		final Point[] points = { new Point(10, 10), new Point(20, 20), new Point(30, 30) };
		Func__2<Integer, Double> x = new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				return points[i].getX();
			}
		};
		Func__2<Integer, Double> y = new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				return points[i].getY();
			}
		};
		List__1<Point> line = new List__1<Point>(new TypeInfo(Point.class));
		Clipper clipper = new Clipper(new Rect(0, 0, 100, 100), false);
		clipper.setTarget(line);
		PolarLinePlanner planner = new PolarLinePlanner();
		planner.setAngleProvider(x);
		planner.setRadiusProvider(y);
		planner.setTransformedXProvider(x);
		planner.setTransformedYProvider(y);
		planner.setUseCartesianInterpolation(true);
		planner.setCount(points.length);
		planner.setViewport(new Rect(0, 0, 100, 100));
		planner.setWindow(new Rect(0, 0, 1, 1));
		planner.setClipper(clipper);
		planner.setClippingDisabled(true);
		planner.prepareLine(null);
		// With clipping disabled, all three points reach the clipper's target list in their
		// original order.
		assertEquals(3, line.getCount());
		assertEquals(30, line.getItem(2).getY(), 1e-9);
	}

	/**
	 * Walks the segments NaNSegmenter yields and returns their point counts in order.
	 */
	private static int[] segmentSizes(IList__1<Point> points, UnknownValuePlotting mode)
	{
		List__1<Integer> sizes = new List__1<Integer>(new TypeInfo(Integer.class));
		IEnumerator__1<IList__1<Point>> en = NaNSegmenter.segments(points, mode).getEnumerator();
		while (en.moveNext())
		{
			sizes.add(en.getCurrent().getCount());
		}
		int[] result = new int[sizes.getCount()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = sizes.getItem(i);
		}
		return result;
	}

	/** The first point of an axis line. */
	private static Point start(PrimitiveVisualData line)
	{
		// getPoints returns a list of point lists, and the first point of the first list is used.
		return line.getPoints(new GetPointsSettings()).getItem(0).getItem(0);
	}

	@Test
	public void axisLinesStandAtTheCrossingValueScaledByTheCrossingAxis()
	{
		// x runs 0..10 from right to left, y 0..10 from bottom to top; each crosses the other at 2.
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		NumericXAxis x = new NumericXAxis();
		NumericYAxis y = new NumericYAxis();
		x.setMinimumValue(0);
		x.setMaximumValue(10);
		x.setIsInverted(true);
		y.setMinimumValue(0);
		y.setMaximumValue(10);
		x.setCrossingAxis(y);
		x.setCrossingValue(2.0);
		y.setCrossingAxis(x);
		y.setCrossingValue(2.0);
		// The y axis is added first, so it is axis 0 in the exported data and the x axis is axis
		// 1.
		chart.addAxis(y);
		chart.addAxis(x);
		DataChartViewTest.draw(chart);

		AxisVisualData yData = chart.exportVisualData().getAxes().getItem(0);
		AxisVisualData xData = chart.exportVisualData().getAxes().getItem(1);
		// The tolerance of 1 in the checks below allows for pixel rounding.
		Rect viewport = xData.getViewport();
		// The x axis line lies at y = 2, a fifth of the way up from the bottom.
		assertEquals(viewport.getBottom() - viewport.getHeight() / 5, start(xData.getAxisLine()).getY(), 1.0);
		// The y axis line lies at x = 2, a fifth of the way in from the right of the inverted x axis.
		assertEquals(viewport.getRight() - viewport.getWidth() / 5, start(yData.getAxisLine()).getX(), 1.0);
	}

	@Test
	public void aCategoryAxisReportsItsNewRangeWhenItsItemsChange()
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryYAxis y = new CategoryYAxis();
		NumericXAxis x = new NumericXAxis();
		y.setDataSource(ChartDataSource.getCategoryAxisDataSource(new String[] { "A", "B", "C" }));
		y.setLabel("Label");
		chart.addAxis(y);
		chart.addAxis(x);
		// The chart is drawn once before the listener is attached, so the listener sees only the
		// changes caused by the new data source.
		chart.addSeries(DataChartViewTest.bars(y, x, 2, 8, 4));
		DataChartViewTest.draw(chart);

		final List__1<Double> maxima = new List__1<Double>(new TypeInfo(Double.class));
		y.setOnRangeChangedListener(new OnAxisRangeChangedListener()
		{
			public void onRangeChanged(Axis sender, AxisRangeChangedEvent args)
			{
				maxima.add(args.getMaximumValue());
			}
		});
		y.setDataSource(ChartDataSource.getCategoryAxisDataSource(new String[] { "A", "B", "C", "D", "E" }));
		DataChartViewTest.draw(chart);
		// The range runs over the item indexes, 0 to 4 for five items.
		assertTrue(maxima.getCount() > 0);
		assertEquals(4, maxima.getItem(maxima.getCount() - 1), 1e-9);
	}

	@Test
	public void aRenamedAxisIsReportedAsReplacedAtItsPlaceInTheCollection()
	{
		AxisCollection axes = new AxisCollection();
		// The renamed axis is the second one added, at index 1.
		axes.add(new NumericYAxis().getImplementation());
		AxisImplementation renamed = new NumericXAxis().getImplementation();
		axes.add(renamed);
		final List__1<Integer> replaced = new List__1<Integer>(new TypeInfo(Integer.class));
		axes.setCollectionChanged(new NotifyCollectionChangedEventHandler()
		{
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				if (e.getAction() == NotifyCollectionChangedAction.REPLACE)
				{
					replaced.add(e.getNewStartingIndex());
				}
			}
		});
		renamed.setName("xAxis");
		// The collection's PropertyChanged handler is called directly with "Name", as if the axis
		// had reported its own change. Exactly one REPLACE at index 1 is expected.
		axes.getPropertyChanged().invoke(renamed, new PropertyChangedEventArgs("Name"));
		assertEquals(1, replaced.getCount());
		assertEquals(1, (int)replaced.getItem(0));
	}

	@Test
	public void anAxisWithoutItsLineStillSerializesGridlinesAndStrips()
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryYAxis y = new CategoryYAxis();
		NumericXAxis x = new NumericXAxis();
		chart.addAxis(y);
		chart.addAxis(x);
		chart.addSeries(DataChartViewTest.bars(y, x, 2, 8));
		// draw returns the exported visual data, and axis 0 is the category y axis here.
		AxisVisualData axis = DataChartViewTest.draw(chart).getAxes().getItem(0);
		axis.setAxisLine(null);
		String text = axis.serialize();
		// With the axis line gone, the serialized text must still contain all three section
		// labels. The text is passed as the assertion message to show what was written.
		assertTrue(text, text.contains("majorLines: ") && text.contains("minorLines: ") && text.contains("strips: "));
	}

	@Test
	public void labelsWiderThanTheirExtentAreCutWithAnEllipsis()
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryYAxis y = new CategoryYAxis();
		NumericXAxis x = new NumericXAxis();
		y.setDataSource(ChartDataSource.getCategoryAxisDataSource(new String[] { "A rather long category name", "B" }));
		y.setLabel("Label");
		// The 40-pixel extent is too narrow for the long first label.
		y.setLabelExtent(TypedValue.COMPLEX_UNIT_PX, 40);
		chart.addAxis(y);
		chart.addAxis(x);
		chart.addSeries(DataChartViewTest.bars(y, x, 2, 8));
		DataChartViewTest.draw(chart);

		// The cut label must be shorter than the original but more than one character long. Apart
		// from its last character, it must be a prefix of the original, and it must end with the
		// ellipsis character U+2026. The short label "B" fits and stays unchanged.
		String cut = y.getImplementation().getTextBlocks().getItem(0).getText();
		assertTrue(cut, cut.length() > 1 && cut.length() < "A rather long category name".length());
		assertTrue(cut, "A rather long category name".startsWith(cut.substring(0, cut.length() - 1)));
		assertTrue(cut, cut.endsWith("\u2026"));
		assertEquals("B", y.getImplementation().getTextBlocks().getItem(1).getText());
	}
}
