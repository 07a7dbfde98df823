/*
 * Builds a 600 by 400 DataChartView under Robolectric and binds generated bars to a category axis
 * and one or more financial series. It then measures, lays out and draws the chart. Last, it reads
 * the calculated columns of each series' implementation and checks them against values recomputed
 * from the same bars. Every test follows the same order: add the axes and series, lay out, draw,
 * then read. The series find the values on the plain bar objects through member path names such as
 * "High".
 */
package com.lorvotor.controls.charts.calculationstrategies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.GetPointsSettings;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.controls.charts.AxisRange;
import com.lorvotor.controls.charts.BollingerBandsOverlay;
import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.FinancialPriceSeries;
import com.lorvotor.controls.charts.FinancialSeries;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.controls.charts.PriceChannelOverlay;
import com.lorvotor.controls.charts.PriceDisplayType;
import com.lorvotor.controls.charts.MovingAverageConvergenceDivergenceIndicator;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.DoubleList;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A data chart with a candlestick price series and a MACD indicator on its own axis, laid out and
 * drawn as Android would; the indicator gets its moving averages from the series.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialChartDrawTest
{
	/**
	 * Each value depends only on the index, so a test can recompute any bar from the list. High
	 * sits 1 above the larger of open and close and low 1 below the smaller, so every bar spans at
	 * least 2.
	 */
	public static class Bar
	{
		private final double open, high, low, close, volume;
		private final String label;

		Bar(int i)
		{
			// Example: i = 0 gives close 20, open 20 - cos 0 = 19, high 21, low 18 and volume
			// 1000.
			close = 20 + 3 * Math.sin(i * 0.7) + 0.2 * i;
			open = close - Math.cos(i * 0.9);
			high = Math.max(open, close) + 1;
			low = Math.min(open, close) - 1;
			// Volume cycles through 1000, 1100, 1200 and 1300 as i mod 4 runs from 0 to 3.
			volume = 1000 + 100 * (i % 4);
			label = "D" + i;
		}

		public double getOpen() { return open; }
		public double getHigh() { return high; }
		public double getLow() { return low; }
		public double getClose() { return close; }
		public double getVolume() { return volume; }
		public String getLabel() { return label; }
	}

	/** Bar 0 of the channel test: a high and a low far outside every later bar. */
	public static class Spike extends Bar
	{
		Spike()
		{
			super(0);
		}

		/**
		 * The channel test reads its expected highs and lows through these same getters, so it
		 * expects the overlay to see 60 and 0 for bar 0, not what Bar computed for index 0.
		 */
		@Override
		public double getHigh() { return 60; }
		@Override
		public double getLow() { return 0; }
	}

	/**
	 * Adds up the counts of every point collection of every shape in an exported series, so a
	 * result above zero means at least one shape carried a point. getPoints is called again, with
	 * fresh settings, for each access.
	 */
	private static int points(SeriesVisualData series)
	{
		int n = 0;
		for (int i = 0; i < series.getShapes().getCount(); i++)
		{
			PrimitiveVisualData shape = series.getShapes().getItem(i);
			for (int j = 0; j < shape.getPoints(new GetPointsSettings()).getCount(); j++)
				n += shape.getPoints(new GetPointsSettings()).getItem(j).getCount();
		}
		return n;
	}

	/** The bars' category axis, added to the chart before any other axis. */
	private static CategoryXAxis categoryAxis(DataChartView chart, ArrayList<Bar> bars)
	{
		CategoryXAxis x = new CategoryXAxis();
		x.setDataSource(bars);
		x.setLabel("Label");
		chart.addAxis(x);
		return x;
	}

	private static void layOut(DataChartView chart)
	{
		// EXACTLY specs fix the measured size at 600 by 400. layout then gives the chart the same
		// bounds, matching the bitmaps the tests draw into.
		chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 600, 400);
	}

	@Test
	public void drawsPriceSeriesAndIndicator()
	{
		ArrayList<Bar> bars = new ArrayList<Bar>();
		for (int i = 0; i < 20; i++)
			bars.add(new Bar(i));

		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryXAxis x = categoryAxis(chart, bars);
		NumericYAxis priceAxis = new NumericYAxis();
		NumericYAxis indicatorAxis = new NumericYAxis();
		chart.addAxis(priceAxis);
		chart.addAxis(indicatorAxis);

		FinancialPriceSeries price = new FinancialPriceSeries();
		MovingAverageConvergenceDivergenceIndicator indicator = new MovingAverageConvergenceDivergenceIndicator();
		indicator.setShortPeriod(3);
		indicator.setLongPeriod(6);
		price.setDisplayType(PriceDisplayType.CANDLESTICK);
		price.setXAxis(x);
		price.setYAxis(priceAxis);
		indicator.setXAxis(x);
		indicator.setYAxis(indicatorAxis);
		// Both series get the same source and member paths. Only the price series gets a display
		// type, and only the indicator gets periods.
		for (FinancialSeries s : new FinancialSeries[] { price, indicator })
		{
			s.setDataSource(bars);
			s.setOpenMemberPath("Open");
			s.setHighMemberPath("High");
			s.setLowMemberPath("Low");
			s.setCloseMemberPath("Close");
			s.setVolumeMemberPath("Volume");
			chart.addSeries(s);
		}

		layOut(chart);
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// The bitmap is cleared before the second draw, so the pixel count below sees only what
		// that draw painted.
		bitmap.eraseColor(0);
		chart.draw(new Canvas(bitmap));

		// The indicator column holds EMA(3) - EMA(6) of the bound closes (smoothing 2 / (n + 1),
		// starting at the first close).
		DoubleList values = indicator.getImplementation().getIndicatorColumn();
		assertEquals(bars.size(), values.getCount());
		// Both averages start at close 0, so the first checked value is 0. The smoothing factors
		// are 2 / 4 = 0.5 for the short average and 2 / 7 for the long one.
		double ema3 = bars.get(0).getClose(), ema6 = ema3;
		for (int i = 0; i < bars.size(); i++)
		{
			ema3 += 2.0 / 4 * (bars.get(i).getClose() - ema3);
			ema6 += 2.0 / 7 * (bars.get(i).getClose() - ema6);
			assertEquals(i + "", ema3 - ema6, values.getItem(i), 1e-9);
		}

		// Both series exported shapes with points, and something was painted.
		ChartVisualData visualData = chart.exportVisualData();
		assertEquals(2, visualData.getSeries().getCount());
		assertTrue(points(visualData.getSeries().getItem(0)) > 0);
		assertTrue(points(visualData.getSeries().getItem(1)) > 0);
		int painted = 0;
		// Sampling every second pixel in each direction checks 300 by 200 = 60000 pixels. More
		// than 100 of them must be non-transparent.
		for (int px = 0; px < 600; px += 2)
			for (int py = 0; py < 400; py += 2)
				if (bitmap.getPixel(px, py) != 0)
					painted++;
		assertTrue(painted > 100);
	}

	@Test
	public void priceChannelWindowsIncludeTheFirstBar()
	{
		ArrayList<Bar> bars = new ArrayList<Bar>();
		// Bar 0 spans 0 to 60, while the closes of the ordinary bars stay between about 17 and 35.
		bars.add(new Spike());
		for (int i = 1; i < 60; i++)
			bars.add(new Bar(i));

		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryXAxis x = categoryAxis(chart, bars);
		NumericYAxis y = new NumericYAxis();
		chart.addAxis(y);
		PriceChannelOverlay channel = new PriceChannelOverlay();
		channel.setPeriod(20);
		channel.setXAxis(x);
		channel.setYAxis(y);
		channel.setDataSource(bars);
		channel.setHighMemberPath("High");
		channel.setLowMemberPath("Low");
		chart.addSeries(channel);

		layOut(chart);
		chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));

		// The window ending at bar i holds bars i - 19 to i, fewer at the start: bar 0's spike
		// bounds the channel up to bar 19 and leaves it at bar 20.
		DoubleList top = channel.getImplementation().channelTopColumn;
		DoubleList bottom = channel.getImplementation().channelBottomColumn;
		// Example: at i = 19 the window is bars 0 to 19 and still has top 60 and bottom 0. At i =
		// 20 it starts at bar 1, so both bounds drop to the ordinary bars.
		for (int i = 0; i <= 20; i++)
		{
			// Start beyond every possible value, so the first bar in the window sets both bounds.
			double high = -Double.MAX_VALUE, low = Double.MAX_VALUE;
			for (int j = Math.max(0, i - 19); j <= i; j++)
			{
				high = Math.max(high, bars.get(j).getHigh());
				low = Math.min(low, bars.get(j).getLow());
			}
			assertEquals("top " + i, high, top.getItem(i), 1e-9);
			assertEquals("bottom " + i, low, bottom.getItem(i), 1e-9);
		}
	}

	@Test
	public void bollingerBandsRangeFollowsTheMultiplier()
	{
		ArrayList<Bar> bars = new ArrayList<Bar>();
		for (int i = 0; i < 30; i++)
			bars.add(new Bar(i));

		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryXAxis x = categoryAxis(chart, bars);
		NumericYAxis y = new NumericYAxis();
		chart.addAxis(y);
		BollingerBandsOverlay bands = new BollingerBandsOverlay();
		bands.setPeriod(5);
		// The first draw uses multiplier 1, so its bands are narrower than the ones drawn after
		// the change to 6.
		bands.setMultiplier(1);
		bands.setXAxis(x);
		bands.setYAxis(y);
		bands.setDataSource(bars);
		bands.setHighMemberPath("High");
		bands.setLowMemberPath("Low");
		bands.setCloseMemberPath("Close");
		chart.addSeries(bands);

		layOut(chart);
		chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));

		// After the multiplier grows, the y range holds the widest bands drawn with it.
		bands.setMultiplier(6);
		chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
		DoubleList average = bands.getImplementation().averageColumn;
		DoubleList deviation = bands.getImplementation().deviationColumn;
		double lowest = Double.MAX_VALUE, highest = -Double.MAX_VALUE;
		for (int i = 0; i < average.getCount(); i++)
		{
			lowest = Math.min(lowest, average.getItem(i) - 6 * deviation.getItem(i));
			highest = Math.max(highest, average.getItem(i) + 6 * deviation.getItem(i));
		}
		// The series' own range must equal the extremes of the bands exactly. The axis's actual
		// range only has to contain them.
		AxisRange range = bands.getImplementation().getRange(y.getImplementation());
		assertEquals(lowest, range.getMinimum(), 1e-9);
		assertEquals(highest, range.getMaximum(), 1e-9);
		assertTrue(y.getActualMinimumValue() <= lowest && y.getActualMaximumValue() >= highest);
	}
}
