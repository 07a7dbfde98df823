/*
 * Builds DataChartView charts from small data sets, draws them on a 400×300 bitmap, and checks the
 * exported visual data. Shapes, markers, labels and touch events are compared through ratios of
 * the input values rather than fixed pixel positions, so the checks hold whatever room the axes
 * take. Small builders wire the axes and series, draw renders them, and two reducers turn shapes
 * into bounding boxes or distances from a centre.
 */
package com.lorvotor.controls.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.GetPointsSettings;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.PrimitiveVisualDataList;
import com.lorvotor.controls.SeriesViewerBaseView;
import com.lorvotor.controls.charts.visualdata.AxisLabelVisualDataList;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.controls.charts.visualdata.MarkerVisualData;
import com.lorvotor.controls.charts.visualdata.MarkerVisualDataList;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.controls.util.ChartAnchoredCategoryDataItem;
import com.lorvotor.controls.util.ChartDataSource;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A data chart view laid out and drawn on a real canvas: what it exports follows the data.
 */
@RunWith(RobolectricTestRunner.class)
public class DataChartViewTest
{
	/**
	 * Three category labels, matching the three values most tests plot.
	 */
	private static final String[] LABELS = { "A", "B", "C" };

	/**
	 * The value axis is fixed to 0..10, so the baseline is value 0 and pixel lengths compare as
	 * ratios of values; categories read their text from the "Label" member.
	 */
	private static DataChartView chart(Axis categoryAxis, NumericAxisBase valueAxis, Series... series)
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		((CategoryAxisBase)categoryAxis).setDataSource(ChartDataSource.getCategoryAxisDataSource(LABELS));
		categoryAxis.setLabel("Label");
		valueAxis.setMinimumValue(0);
		valueAxis.setMaximumValue(10);
		chart.addAxis(categoryAxis);
		chart.addAxis(valueAxis);
		for (Series s : series)
		{
			chart.addSeries(s);
		}
		return chart;
	}

	static ChartVisualData draw(DataChartView chart)
	{
		// Exact 400×300 specs fix the view's size without any parent.
		chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 400, 300);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// Three rounds of idling the main looper, flushing and drawing let work that a draw posts
		// run and be drawn before the data is exported.
		for (int i = 0; i < 3; i++)
		{
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			chart.flush();
			chart.draw(new Canvas(bitmap));
		}
		return chart.exportVisualData();
	}

	/** The corners (top left, then bottom right) of each shape tagged "Main". */
	private static List__1<double[]> boxes(SeriesVisualData series)
	{
		PrimitiveVisualDataList shapes = series.getShapes().containingTag("Main");
		List__1<double[]> result = new List__1<double[]>(new com.lorvotor.TypeInfo(double[].class));
		for (int i = 0; i < shapes.getCount(); i++)
		{
			PrimitiveVisualData shape = shapes.getItem(i);
			List__1<List__1<Point>> runs = shape.getPoints(new GetPointsSettings());
			// The sides start inverted, so the first point sets all four, and the box spans every
			// run of the shape.
			double left = Double.MAX_VALUE, top = Double.MAX_VALUE, right = -Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
			for (int r = 0; r < runs.getCount(); r++)
			{
				for (int p = 0; p < runs.getItem(r).getCount(); p++)
				{
					Point pt = runs.getItem(r).getItem(p);
					left = Math.min(left, pt.getX());
					top = Math.min(top, pt.getY());
					right = Math.max(right, pt.getX());
					bottom = Math.max(bottom, pt.getY());
				}
			}
			// Screen y grows downward, so index 1 is the top and index 3 the bottom.
			result.add(new double[] { left, top, right, bottom });
		}
		return result;
	}

	/**
	 * Bars take the numeric axis as X and the category axis as Y, the reverse of columns.
	 */
	static BarSeries bars(CategoryYAxis y, NumericXAxis x, double... values)
	{
		BarSeries bars = new BarSeries();
		bars.setXAxis(x);
		bars.setYAxis(y);
		// Each value becomes one item whose "Value" member the series reads.
		bars.setDataSource(ChartDataSource.getAnchoredCategoryDataSource(values));
		bars.setValueMemberPath("Value");
		return bars;
	}

	private static ColumnSeries column(CategoryXAxis x, NumericYAxis y, double... values)
	{
		ColumnSeries s = new ColumnSeries();
		s.setXAxis(x);
		s.setYAxis(y);
		s.setDataSource(ChartDataSource.getAnchoredCategoryDataSource(values));
		s.setValueMemberPath("Value");
		return s;
	}

	@Test
	public void columnsStandOnTheBaselineWithHeightsFollowingTheValues()
	{
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		ChartVisualData data = draw(chart(x, y, column(x, y, 2, 5, 8)));

		List__1<double[]> columns = boxes(data.getSeries().getItem(0));
		assertEquals(3, columns.getCount());
		// Heights in the ratio 2 : 5 : 8 give 2.5 and 4 against the first column, whatever the
		// pixel scale.
		double h0 = columns.getItem(0)[3] - columns.getItem(0)[1];
		double h1 = columns.getItem(1)[3] - columns.getItem(1)[1];
		double h2 = columns.getItem(2)[3] - columns.getItem(2)[1];
		assertEquals(2.5, h1 / h0, 0.05);
		assertEquals(4.0, h2 / h0, 0.05);
		// Same baseline (value 0), columns left to right in category order.
		assertEquals(columns.getItem(0)[3], columns.getItem(2)[3], 1.0);
		assertTrue(columns.getItem(0)[0] < columns.getItem(1)[0] && columns.getItem(1)[0] < columns.getItem(2)[0]);
	}

	@Test
	public void aTapOnAColumnReachesTheSeriesListenersWithItsRowOnDownAndUp()
	{
		// Ten categories, M1 to M10, so box index 3 is M4.
		String[] labels = new String[10];
		for (int i = 0; i < 10; i++)
		{
			labels[i] = "M" + (i + 1);
		}
		CategoryXAxis x = new CategoryXAxis();
		x.setDataSource(ChartDataSource.getCategoryAxisDataSource(labels));
		x.setLabel("Label");
		NumericYAxis y = new NumericYAxis();
		y.setMinimumValue(0);
		y.setMaximumValue(10);
		ChartDataSource rows = ChartDataSource.getAnchoredCategoryDataSource(new double[] { 3, 5, 2, 9, 4, 6, 1, 7, 8, 2 });
		// Built with no values and then given rows, so the listeners can look up the tapped item's
		// index in the same source.
		ColumnSeries columns = column(x, y);
		columns.setDataSource(rows);
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		chart.addAxis(x);
		chart.addAxis(y);
		chart.addSeries(columns);
		final ColumnSeries series = columns;
		final List<String> events = new ArrayList<String>();
		chart.setOnSeriesMouseLeftButtonDownListener(new OnSeriesMouseLeftButtonDownListener()
		{
			@Override
			public void onSeriesMouseLeftButtonDown(SeriesViewerBaseView sender, DataChartMouseButtonEvent args)
			{
				// Logs whether the event names this series and where its item sits in rows.
				events.add("down " + (args.getSeries() == series) + " " + rows.indexOf(args.getItem()));
			}
		});
		chart.setOnseriesMouseLeftButtonUpListener(new OnSeriesMouseLeftButtonUpListener()
		{
			@Override
			public void onSeriesMouseLeftButtonUp(SeriesViewerBaseView sender, DataChartMouseButtonEvent args)
			{
				events.add("up " + (args.getSeries() == series) + " " + rows.indexOf(args.getItem()));
			}
		});
		List__1<double[]> boxes = boxes(draw(chart).getSeries().getItem(0));
		double[] m4 = boxes.getItem(3);
		// The centre of M4's box, of value 9, lies inside the column.
		tap(chart, (m4[0] + m4[2]) / 2, (m4[1] + m4[3]) / 2);
		// Row M4, of value 9, on down and on up.
		assertEquals("[down true 3, up true 3]", events.toString());
		assertEquals(9.0, ((ChartAnchoredCategoryDataItem)rows.get(3)).getValue(), 0);

		// Above the column of 1 (M7), the plot area is empty.
		double[] m7 = boxes.getItem(6);
		// The y of M4's top, near value 9, is far above M7's top, so the event count staying at 2
		// shows nothing was hit.
		tap(chart, (m7[0] + m7[2]) / 2, m4[1]);
		assertEquals(2, events.size());
	}

	private static void tap(View view, double x, double y)
	{
		// Down and up share one down time and one point, 50 ms apart, so the view sees a tap with
		// no movement.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float)x, (float)y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float)x, (float)y, 0));
		// Idling runs anything the view posted for the tap before the events are checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void linearFitTrendLineRunsThroughTheLeastSquaresLine()
	{
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		ColumnSeries columns = column(x, y, 2, 8, 4);
		columns.setTrendLineType(TrendLineType.LINEARFIT);
		SeriesVisualData series = draw(chart(x, y, columns)).getSeries().getItem(0);
		double[] c = boxes(series).getItem(0);
		double baseline = c[3];
		// The first column has value 2, so half its height is one value unit in pixels.
		double unit = (c[3] - c[1]) / 2;
		PrimitiveVisualData trend = null;
		for (int i = 0; i < series.getShapes().getCount(); i++)
		{
			if ("trendLine".equals(series.getShapes().getItem(i).getName()))
			{
				trend = series.getShapes().getItem(i);
			}
		}
		// Least squares over x = 0, 1, 2: the mean of y is 14/3, the slope is ((−1)(2 − 14/3) +
		// (1)(4 − 14/3)) / 2 = 1, and the intercept is 14/3 − 1 = 11/3. Values are read back as
		// height above the baseline divided by the unit.
		List__1<Point> line = trend.getPoints(new GetPointsSettings()).getItem(0);
		// Values 2, 8, 4 at 0, 1, 2 fit y = 3.67 + x: the line runs from 3.67 to 5.67.
		assertEquals(11.0 / 3, (baseline - line.getItem(0).getY()) / unit, 0.05);
		assertEquals(17.0 / 3, (baseline - line.getItem(line.getCount() - 1).getY()) / unit, 0.05);
	}

	@Test
	public void barsOnACategoryYAxisGrowSidewaysWithTheValues()
	{
		CategoryYAxis y = new CategoryYAxis();
		NumericXAxis x = new NumericXAxis();
		// The category axis goes first into chart, so here categories run vertically and values
		// grow along x.
		ChartVisualData data = draw(chart(y, x, bars(y, x, 2, 8, 4)));

		List__1<double[]> boxes = boxes(data.getSeries().getItem(0));
		assertEquals(3, boxes.getCount());
		double w0 = boxes.getItem(0)[2] - boxes.getItem(0)[0];
		double w1 = boxes.getItem(1)[2] - boxes.getItem(1)[0];
		// Values 2 and 8 give a width ratio of 4; taking max over min makes the check independent
		// of which box is which.
		assertEquals(4.0, Math.max(w0, w1) / Math.min(w0, w1), 0.05);
	}

	/**
	 * Every series passed here must be a HorizontalAnchoredCategorySeries, or the casts throw.
	 */
	private static void anchor(AnchoredCategorySeries s, CategoryXAxis x, NumericYAxis y, double... values)
	{
		((HorizontalAnchoredCategorySeries)s).setXAxis(x);
		((HorizontalAnchoredCategorySeries)s).setYAxis(y);
		s.setDataSource(ChartDataSource.getAnchoredCategoryDataSource(values));
		s.setValueMemberPath("Value");
	}

	@Test
	public void linesAndAreasRunThroughTheValuesTheirColumnsReach()
	{
		// Each kind gets fresh axes and a fresh chart, drawn after a column series of the same
		// values that serves as the reference.
		AnchoredCategorySeries[] kinds = { new LineSeries(), new AreaSeries(), new StepLineSeries(), new StepAreaSeries(), new SplineSeries(), new SplineAreaSeries() };
		for (AnchoredCategorySeries kind : kinds)
		{
			CategoryXAxis x = new CategoryXAxis();
			NumericYAxis y = new NumericYAxis();
			anchor(kind, x, y, 2, 8, 4);
			ChartVisualData data = draw(chart(x, y, column(x, y, 2, 8, 4), kind));
			List__1<double[]> columns = boxes(data.getSeries().getItem(0));
			// The line's box comes from its first Main shape and spans its lowest to highest
			// points.
			double[] line = boxes(data.getSeries().getItem(1)).getItem(0);
			String name = kind.getClass().getSimpleName();
			boolean spline = name.startsWith("Spline");
			// The top of the line is the top of the 8 column, its bottom the top of the 2 column
			// (a spline may swing a little beyond its points).
			assertEquals(name, columns.getItem(1)[1], line[1], spline ? 12 : 1.0);
			assertEquals(name, columns.getItem(0)[1], line[3], spline ? 12 : 1.0);
		}
	}

	@Test
	public void splineMarkersOverMoreItemsThanPixelsAreStyledEachForItsOwnBucket()
	{
		// 2000 items on a 400-pixel-wide view give more items than horizontal pixels.
		String[] labels = new String[2000];
		double[] values = new double[2000];
		for (int i = 0; i < 2000; i++)
		{
			labels[i] = "L" + i;
			// 5 ± 4 keeps every value between 1 and 9, inside the 0..10 axis that chart sets.
			values[i] = 5 + 4 * Math.sin(i / 50.0);
		}
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		SplineSeries spline = new SplineSeries();
		anchor(spline, x, y, values);
		spline.setMarkerType(MarkerType.CIRCLE);
		spline.setIsCustomCategoryMarkerStyleAllowed(true);
		final List<String> ranges = new ArrayList<String>();
		spline.setOnAssigningCateogoryItemMarkerStyleListener(new OnAssigningCategoryItemMarkerStyleListener()
		{
			public void onAssigningCategoryItemMarkerStyle(Series sender, SeriesCategoryMarkerStyleEvent args)
			{
				ranges.add(args.getStartIndex() + "-" + args.getEndIndex());
			}
		});
		DataChartView chart = chart(x, y, spline);
		// The 2000 labels replace the three that chart assigned, so the axis has as many
		// categories as the series has items.
		x.setDataSource(ChartDataSource.getCategoryAxisDataSource(labels));
		draw(chart);
		// Several items share each bucket; each marker stands for one bucket, not the whole series.
		assertTrue(ranges.size() > 10);
		for (String range : ranges)
		{
			String[] ends = range.split("-");
			// Start equal to end: each styling call names a single item index.
			assertEquals(range, ends[0], ends[1]);
		}
	}

	@Test
	public void aLineOverDatesGivenOutOfOrderRunsInDateOrderUnderItsLabels()
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryDateTimeXAxis x = new CategoryDateTimeXAxis();
		NumericYAxis y = new NumericYAxis();
		// Milliseconds in a day; the dates are days 0, 31 and 60, labelled Jan, Feb and Mar but
		// given in the order Mar, Jan, Feb.
		long day = 86400000L;
		x.setDataSource(ChartDataSource.getCategoryDateAxisDataSource(new String[] { "Mar", "Jan", "Feb" }, new long[] { 60 * day, 0, 31 * day }));
		x.setDateTimeMemberPath("Date");
		x.setLabel("Label");
		x.setDisplayType(TimeAxisDisplayType.DISCRETE);
		y.setMinimumValue(0);
		y.setMaximumValue(10);
		LineSeries line = new LineSeries();
		line.setXAxis(x);
		line.setYAxis(y);
		// Paired by position with the dates: 6 for Mar, 2 for Jan, 4 for Feb.
		line.setDataSource(ChartDataSource.getAnchoredCategoryDataSource(new double[] { 6, 2, 4 }));
		line.setValueMemberPath("Value");
		chart.addAxis(x);
		chart.addAxis(y);
		chart.addSeries(line);
		ChartVisualData data = draw(chart);

		// In date order the values rise 2, 4, 6: left to right, no point stands lower than the one before.
		List__1<Point> points = data.getSeries().getItem(0).getShapes().containingTag("Main").getItem(0).getPoints(new GetPointsSettings()).getItem(0);
		for (int i = 1; i < points.getCount(); i++)
		{
			// A higher value has a smaller screen y, so a line rising left to right never has a
			// larger y than the point before it.
			assertTrue(points.getItem(i - 1).getX() <= points.getItem(i).getX() && points.getItem(i - 1).getY() >= points.getItem(i).getY());
		}
		assertTrue(points.getItem(0).getX() < points.getItem(points.getCount() - 1).getX());
		// Axis 0 is the date axis, added first; its labels must come out in date order.
		AxisLabelVisualDataList labels = data.getAxes().getItem(0).getLabels();
		String texts = "";
		for (int i = 0; i < labels.getCount(); i++)
		{
			texts += labels.getItem(i).getLabelValue() + " ";
		}
		assertEquals("Jan Feb Mar ", texts);
	}

	@Test
	public void waterfallAndRangeColumnsSpanFromTheirStartToTheirEndValue()
	{
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		WaterfallSeries waterfall = new WaterfallSeries();
		anchor(waterfall, x, y, 2, 5, 8);
		ChartVisualData data = draw(chart(x, y, column(x, y, 2, 5, 8), waterfall));
		// Series 0 is the reference columns, and series 1 the waterfall.
		List__1<double[]> totals = boxes(data.getSeries().getItem(0));
		List__1<double[]> steps = boxes(data.getSeries().getItem(1));
		for (int i = 0; i < 3; i++)
		{
			// Each step rises to its own value from the value before it.
			assertEquals(totals.getItem(i)[1], steps.getItem(i)[1], 1.0);
			if (i > 0)
			{
				// Each step starts at the previous step's top: with 2, 5, 8, the second step spans
				// 2 to 5 and the third spans 5 to 8.
				assertEquals(steps.getItem(i - 1)[1], steps.getItem(i)[3], 1.0);
			}
		}

		CategoryXAxis x2 = new CategoryXAxis();
		NumericYAxis y2 = new NumericYAxis();
		RangeColumnSeries range = new RangeColumnSeries();
		range.setXAxis(x2);
		range.setYAxis(y2);
		range.setDataSource(ChartDataSource.getHighLowDataSource(new double[] { 4, 6, 8 }, new double[] { 1, 2, 3 }));
		range.setHighMemberPath("High");
		range.setLowMemberPath("Low");
		List__1<double[]> spans = boxes(draw(chart(x2, y2, range)).getSeries().getItem(0));
		// Spans are 4 − 1 = 3, 6 − 2 = 4 and 8 − 3 = 5, so with the first span as 3 units the
		// others measure 4 and 5 units.
		double unit = (spans.getItem(0)[3] - spans.getItem(0)[1]) / 3;
		assertEquals(4 * unit, spans.getItem(1)[3] - spans.getItem(1)[1], 1.0);
		assertEquals(5 * unit, spans.getItem(2)[3] - spans.getItem(2)[1], 1.0);
	}

	@Test
	public void aRangeAreaIsShadedOverTheBandBetweenItsTwoEdges()
	{
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		RangeAreaSeries range = new RangeAreaSeries();
		range.setXAxis(x);
		range.setYAxis(y);
		range.setDataSource(ChartDataSource.getHighLowDataSource(new double[] { 4, 6, 8 }, new double[] { 1, 2, 3 }));
		range.setHighMemberPath("High");
		range.setLowMemberPath("Low");
		SeriesVisualData series = draw(chart(x, y, range)).getSeries().getItem(0);
		// The fill and both edges are found by tag; each check uses the first run of the first
		// match.
		List__1<Point> fill = series.getShapes().containingTag("Fill").getItem(0).getPoints(new GetPointsSettings()).getItem(0);
		List__1<Point> upper = series.getShapes().containingTag("Upper").getItem(0).getPoints(new GetPointsSettings()).getItem(0);
		List__1<Point> lower = series.getShapes().containingTag("Lower").getItem(0).getPoints(new GetPointsSettings()).getItem(0);
		// The fill is one outline around the band: its area is the area between the two edges.
		double area = 0;
		// Shoelace formula: half the absolute sum of the cross products of consecutive vertices,
		// wrapping back to the first, is the area the outline encloses.
		for (int i = 0; i < fill.getCount(); i++)
		{
			Point a = fill.getItem(i), b = fill.getItem((i + 1) % fill.getCount());
			area += a.getX() * b.getY() - b.getX() * a.getY();
		}
		// Areas measured down from the top of the picture differ by exactly the band between the
		// two edges.
		double band = Math.abs(underEdge(upper) - underEdge(lower));
		// Requiring over 100 square pixels keeps an empty or collapsed band from passing the 1%
		// check.
		assertTrue(band > 100);
		assertEquals(band, Math.abs(area) / 2, band * 0.01);
	}

	/** The area between a line and the top of the picture, its points taken in x order. */
	private static double underEdge(List__1<Point> line)
	{
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < line.getCount(); i++)
		{
			points.add(line.getItem(i));
		}
		// Sorting by x makes the trapezoid sum run left to right, whatever order the edge was
		// drawn in.
		points.sort((a, b) -> Double.compare(a.getX(), b.getX()));
		double area = 0;
		for (int i = 1; i < points.size(); i++)
		{
			// Trapezoid rule, width times mean y: for example, x from 0 to 10 with y values 20 and
			// 30 adds 250.
			area += (points.get(i).getX() - points.get(i - 1).getX()) * (points.get(i).getY() + points.get(i - 1).getY()) / 2;
		}
		return area;
	}

	@Test
	public void valueAxisFollowsTheDataRangeAndTheIntervalAndFormatsItsLabels()
	{
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		x.setDataSource(ChartDataSource.getCategoryAxisDataSource(LABELS));
		x.setLabel("Label");
		chart.addAxis(x);
		chart.addAxis(y);
		chart.addSeries(column(x, y, 2, 5, 8));
		// With no range set, the value axis takes the data range: exactly 2 to 8, with no rounding
		// outward.
		draw(chart);
		assertEquals(2, y.getActualMinimumValue(), 1e-9);
		assertEquals(8, y.getActualMaximumValue(), 1e-9);

		y.setMinimumValue(0);
		y.setMaximumValue(10);
		// 0 to 10 in steps of 2.5 gives five labels: 0, 2.5, 5, 7.5 and 10.
		y.setInterval(2.5);
		y.setOnFormatLabelListener(new OnAxisFormatLabelListener()
		{
			public String onFormatLabel(Axis sender, AxisFormatLabelEvent args)
			{
				// Labels come from the listener's text, "v" plus the item, which prints as "v0.0"
				// for zero.
				return "v" + args.getItem();
			}
		});
		ChartVisualData data = draw(chart);
		// Axis 1 is the value axis, added second.
		AxisLabelVisualDataList labels = data.getAxes().getItem(1).getLabels();
		assertEquals(5, labels.getCount());
		java.util.Set<Object> texts = new java.util.HashSet<Object>();
		for (int i = 0; i < labels.getCount(); i++)
		{
			texts.add(labels.getItem(i).getLabelValue());
		}
		assertTrue(texts.toString(), texts.contains("v0.0") && texts.contains("v2.5") && texts.contains("v10.0"));
	}

	@Test
	public void radialAndPolarPointsStandAwayFromTheCentreByTheirValues()
	{
		// Values 2, 8, 4, 6 give distance ratios of 4, 2 and 3 against the first point.
		double[] r = distancesFromCentre(radial(new RadialLineSeries()), 4);
		assertEquals(4.0, r[1] / r[0], 0.05);
		assertEquals(2.0, r[2] / r[0], 0.05);
		assertEquals(3.0, r[3] / r[0], 0.05);

		// Radii 5, 10, 5, 10 give ratios of 2 and 1 against the first point.
		double[] pd = distancesFromCentre(draw(polar(new PolarAreaSeries(), 5, 10, 5, 10)).getSeries().getItem(0), 4);
		assertEquals(2.0, pd[1] / pd[0], 0.05);
		assertEquals(1.0, pd[2] / pd[0], 0.05);
	}

	@Test
	public void aPolarAreaWithEveryPointBeyondTheRadiusAxisDrawsNothing()
	{
		// Every radius, 15 or 20, exceeds the radius axis maximum of 10.
		PolarAreaSeries area = new PolarAreaSeries();
		DataChartView polar = polar(area, 15, 20, 15, 20);
		for (boolean cartesian : new boolean[] { true, false })
		{
			area.setUseCartesianInterpolation(cartesian);
			PrimitiveVisualDataList shapes = draw(polar).getSeries().getItem(0).getShapes().containingTag("Main");
			// The Main shapes must still exist, yet each must hold no point runs.
			assertTrue(shapes.getCount() > 0);
			for (int i = 0; i < shapes.getCount(); i++)
			{
				assertEquals(0, shapes.getItem(i).getPoints(new GetPointsSettings()).getCount());
			}
		}
	}

	/** Puts the area over the angles 0, 90, 180 and 270 with the given radii, on a 0 to 360 angle axis and a 0 to 10 radius axis. */
	private static DataChartView polar(PolarAreaSeries area, double... radii)
	{
		DataChartView polar = new DataChartView(RuntimeEnvironment.getApplication());
		NumericAngleAxis a = new NumericAngleAxis();
		NumericRadiusAxis pr = new NumericRadiusAxis();
		a.setMinimumValue(0);
		a.setMaximumValue(360);
		pr.setMinimumValue(0);
		pr.setMaximumValue(10);
		area.setAngleAxis(a);
		area.setRadiusAxis(pr);
		// Four points at right angles, which distancesFromCentre relies on to locate the centre.
		area.setDataSource(ChartDataSource.getPolarDataSource(new double[] { 0, 90, 180, 270 }, radii));
		area.setAngleMemberPath("Angle");
		area.setRadiusMemberPath("Radius");
		polar.addAxis(a);
		polar.addAxis(pr);
		polar.addSeries(area);
		return polar;
	}

	/** Draws the series over the angles N, E, S, W with the values 2, 8, 4, 6 on a 0 to 10 radius axis. */
	private static SeriesVisualData radial(AnchoredRadialSeries series)
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryAngleAxis angle = new CategoryAngleAxis();
		NumericRadiusAxis radius = new NumericRadiusAxis();
		angle.setDataSource(ChartDataSource.getCategoryAxisDataSource(new String[] { "N", "E", "S", "W" }));
		angle.setLabel("Label");
		radius.setMinimumValue(0);
		radius.setMaximumValue(10);
		series.setAngleAxis(angle);
		series.setValueAxis(radius);
		// One value per angle category: 2 for N, 8 for E, 4 for S, 6 for W.
		series.setDataSource(ChartDataSource.getRadiusDataSource(new double[] { 2, 8, 4, 6 }));
		series.setValueMemberPath("Value");
		chart.addAxis(angle);
		chart.addAxis(radius);
		chart.addSeries(series);
		return draw(chart).getSeries().getItem(0);
	}

	@Test
	public void radialColumnsAndPieSlicesReachOutFromTheCentreByTheirValues()
	{
		AnchoredRadialSeries[] kinds = { new RadialColumnSeries(), new RadialPieSeries() };
		for (AnchoredRadialSeries kind : kinds)
		{
			SeriesVisualData series = radial(kind);
			String name = kind.getClass().getSimpleName();
			// The chart's centre is the centre of the series viewport.
			double cx = series.getViewport().getLeft() + series.getViewport().getWidth() / 2;
			double cy = series.getViewport().getTop() + series.getViewport().getHeight() / 2;
			PrimitiveVisualDataList shapes = series.getShapes().containingTag("Main");
			assertEquals(name, 4, shapes.getCount());
			double[] reach = new double[4];
			for (int i = 0; i < 4; i++)
			{
				// A column reaches to the middle of its outer edge (between its two far corners), a
				// slice, whose outer corners are rounded, to its farthest point.
				List__1<Point> points = shapes.getItem(i).getPoints(new GetPointsSettings()).getItem(0);
				// far and next track the two points farthest from the centre; when a new farthest
				// point appears, the old one moves to next.
				Point far = null, next = null;
				for (int p = 0; p < points.getCount(); p++)
				{
					Point pt = points.getItem(p);
					double d = Math.hypot(pt.getX() - cx, pt.getY() - cy);
					if (far == null || d > Math.hypot(far.getX() - cx, far.getY() - cy))
					{
						next = far;
						far = pt;
					}
					else if (next == null || d > Math.hypot(next.getX() - cx, next.getY() - cy))
					{
						next = pt;
					}
				}
				reach[i] = kind instanceof RadialPieSeries ? Math.hypot(far.getX() - cx, far.getY() - cy) : Math.hypot((far.getX() + next.getX()) / 2 - cx, (far.getY() + next.getY()) / 2 - cy);
			}
			// Ratios are taken against the first value, 2: 8/2 = 4, 4/2 = 2 and 6/2 = 3.
			assertEquals(name, 4.0, reach[1] / reach[0], 0.05);
			assertEquals(name, 2.0, reach[2] / reach[0], 0.05);
			assertEquals(name, 3.0, reach[3] / reach[0], 0.05);
		}
	}

	@Test
	public void pointMarkersSitOnTheTopsOfTheColumnsOfTheSameValues()
	{
		CategoryXAxis x = new CategoryXAxis();
		NumericYAxis y = new NumericYAxis();
		PointSeries points = new PointSeries();
		anchor(points, x, y, 2, 8, 4);
		ChartVisualData data = draw(chart(x, y, column(x, y, 2, 8, 4), points));
		List__1<double[]> columns = boxes(data.getSeries().getItem(0));
		MarkerVisualDataList markers = data.getSeries().getItem(1).getMarkerShapes();
		// One marker per value.
		assertEquals(3, markers.getCount());
		for (int i = 0; i < 3; i++)
		{
			MarkerVisualData marker = markers.getItem(i);
			// The marker's index picks the column of the same item, whatever order the markers
			// come in.
			double[] c = columns.getItem(marker.getIndex());
			assertEquals((c[0] + c[2]) / 2, marker.getX(), 1.0);
			// The marker's centre sits at mid-width on the column's top edge.
			assertEquals(c[1], marker.getY(), 1.0);
		}
	}

	/**
	 * The first count points of the first "Main" shape, as distances from the centre of the
	 * box around them (the points lie at right angles around the centre).
	 */
	private static double[] distancesFromCentre(SeriesVisualData series, int count)
	{
		PrimitiveVisualData shape = series.getShapes().containingTag("Main").getItem(0);
		List__1<Point> points = new List__1<Point>(new com.lorvotor.TypeInfo(Point.class));
		List__1<List__1<Point>> runs = shape.getPoints(new GetPointsSettings());
		for (int r = 0; r < runs.getCount(); r++)
		{
			for (int p = 0; p < runs.getItem(r).getCount(); p++)
			{
				Point pt = runs.getItem(r).getItem(p);
				// Points within half a pixel of one already kept are skipped, so a closing point
				// that repeats the first does not count twice.
				boolean seen = false;
				for (int q = 0; q < points.getCount(); q++)
				{
					seen |= Math.abs(points.getItem(q).getX() - pt.getX()) < 0.5 && Math.abs(points.getItem(q).getY() - pt.getY()) < 0.5;
				}
				// Points are kept in drawing order up to count, so index i must be the point of
				// the i-th value.
				if (!seen && points.getCount() < count)
				{
					points.add(pt);
				}
			}
		}
		// Points at 0 and 180 degrees share the centre's y; those at 90 and 270 its x.
		double cx = (points.getItem(1).getX() + points.getItem(3).getX()) / 2;
		double cy = (points.getItem(0).getY() + points.getItem(2).getY()) / 2;
		double[] d = new double[count];
		for (int i = 0; i < count; i++)
		{
			d[i] = Math.hypot(points.getItem(i).getX() - cx, points.getItem(i).getY() - cy);
		}
		return d;
	}
}
