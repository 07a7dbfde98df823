/*
 * Drives the chart control the way a host screen would and checks what it shows. Most tests build
 * a HostFixture from a series type, a category column, series columns and rows, let it create, lay
 * out and draw the control at 600x400, then inspect the control's child views for data, colours,
 * legend text, axis limits, the exported picture and taps. The last three tests skip the view and
 * feed the rows straight to the data classes with the fixture's config, to check date spacing and
 * percentage stacking. The helpers at the end record default actions, send a touch and walk the
 * view tree.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artech.base.model.Entity;
import com.artech.controllers.ViewData;
import com.artech.controls.IGridView;
import com.lorvotor.controls.charts.BarSeries;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.graphics.SolidColorBrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chart control as the host drives it: created through the factory, fed rows, styled,
 * changed at run time, pictured and tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartControlTest
{
	/**
	 * Two quarters with two series each, and YAxisMinimum set to 0. Each call builds a new
	 * fixture, so a test that changes its theme class does not affect the others.
	 */
	private static HostFixture stackedBar()
	{
		return new HostFixture("StackedBar", "Quarter", "Hardware", "Services")
				.row("Quarter", "Q1", "Hardware", "120", "Services", "80")
				.row("Quarter", "Q2", "Hardware", "150", "Services", "95")
				.property("YAxisMinimum", "0");
	}

	@Test
	public void buildsPieAndStackedBarFromRows()
	{
		DVChartEngine pie = new HostFixture("Pie", "Region", "Sales")
				.row("Region", "North", "Sales", "420")
				.row("Region", "South", "Sales", "310")
				.row("Region", "East", "Sales", "180")
				.create();
		// The pie's data source is expected to hold one ChartDataItem per row, in row order, so
		// index 1 is South with 310.
		List<?> slices = (List<?>)HostFixture.child(pie, PieChartView.class).getDataSource();
		assertEquals(3, slices.size());
		assertEquals("South", ((ChartDataItem)slices.get(1)).getLabel());
		assertEquals(310.0, ((ChartDataItem)slices.get(1)).getValue1(), 0);

		// child returns the first direct child of the requested class, or null when there is none.
		DataChartView bars = HostFixture.child(stackedBar().create(), DataChartView.class);
		assertEquals(2, bars.getSeriesCount());
		assertTrue(bars.getSeriesAt(0) instanceof BarSeries);
		// Stacked values are running sums: Q2 is 150, then 150 + 95.
		ChartDataItem q2 = (ChartDataItem)((List<?>)bars.getSeriesAt(0).getDataSource()).get(1);
		assertEquals(150.0, q2.getValue1(), 0);
		assertEquals(245.0, q2.getValue2(), 0);
	}

	@Test
	public void othersSliceShowsTheSumOfTheFractionalSharesItGroups()
	{
		// The total is 197 + 3 = 200, so each single unit is 0.5 % and only North, at 98.5 %,
		// reaches the 3 % set by PieShowValues; the expected text keeps a leading space and one
		// decimal.
		DVChartEngine pie = new HostFixture("Pie", "Region", "Sales")
				.row("Region", "North", "Sales", "197")
				.row("Region", "South", "Sales", "1")
				.row("Region", "East", "Sales", "1")
				.row("Region", "West", "Sales", "1")
				.property("PieShowValues", "3")
				.property("PieOthersCategoryText", "Others")
				.create();
		// South, East and West have half a percent each, grouped under the 3 % threshold.
		assertEquals(" 1.5 %", HostFixture.child(pie, PieChartView.class).getOthersCategoryText());
	}

	@Test
	public void otherTypesShowTheTrialMessage()
	{
		// Each of these four types is expected to show a TextView message and no DataChartView
		// child. The type string is passed as the assertion message, so a failure names the type.
		for (String type : new String[] { "Line", "Bar", "Column", "StackedColumn" })
		{
			DVChartEngine chart = new HostFixture(type, "Day", "Visits")
					.row("Day", "Mon", "Visits", "35")
					.create();
			assertEquals(type, "Chart not available in Trial", HostFixture.child(chart, TextView.class).getText().toString());
			assertNull(type, HostFixture.child(chart, DataChartView.class));
		}
	}

	@Test
	public void themeClassColoursReachSeriesAndLegend()
	{
		HostFixture host = stackedBar();
		// SeriesColorCollection is read from the theme class, not from the control properties. It
		// is set before create() because grid() hands the control this same theme class object.
		host.themeClass.setProperty("SeriesColorCollection", "#FF0000,#00FF00");
		DVChartEngine chart = host.create();

		// Stacked series take the palette in reverse order; the legend follows the palette.
		DataChartView bars = HostFixture.child(chart, DataChartView.class);
		// With two colours in reverse order, series 0 gets the second entry, #00FF00, and series 1
		// gets the first, #FF0000.
		assertEquals(Color.GREEN, ((SolidColorBrush)((BarSeries)bars.getSeriesAt(0)).getBrush()).getColor());
		assertEquals(Color.RED, ((SolidColorBrush)((BarSeries)bars.getSeriesAt(1)).getBrush()).getColor());

		List<ImageView> markers = new ArrayList<>();
		// collect walks the whole tree, so exactly two ImageViews means the legend markers are the
		// only images in the control.
		collect(chart, ImageView.class, markers);
		assertEquals(2, markers.size());
		assertEquals(Color.RED, ((ColorDrawable)markers.get(0).getBackground()).getColor());
		assertEquals(Color.GREEN, ((ColorDrawable)markers.get(1).getBackground()).getColor());
	}

	@Test
	public void setPropertyChangesLegendAndAxisLimit()
	{
		DVChartEngine chart = stackedBar().create();

		// The legend is expected to change right after setProperty, with no new create() or layout
		// pass.
		chart.setProperty("SeriesLegendCollection", "Devices,Support");
		List<TextView> labels = new ArrayList<>();
		collect(chart, TextView.class, labels);
		// trim() lets the check ignore spaces around the label text.
		assertEquals("Devices", labels.get(0).getText().toString().trim());
		assertEquals("Support", labels.get(1).getText().toString().trim());
		assertEquals("Devices,Support", chart.getProperty("SeriesLegendCollection"));

		// The other key of the same labels reaches the legend too.
		chart.setProperty("SeriesLabelCollection", "Gear,Care");
		// Cleared so the second walk does not append to the first set of labels.
		labels.clear();
		collect(chart, TextView.class, labels);
		assertEquals("Gear", labels.get(0).getText().toString().trim());
		assertEquals("Care", labels.get(1).getText().toString().trim());
		assertEquals("Gear,Care", chart.getProperty("SeriesLabelCollection"));

		chart.setProperty("YAxisMaximum", "500");
		DataChartView bars = HostFixture.child(chart, DataChartView.class);
		// The Y axis limit is expected on the series' X axis, which carries the values for these
		// bars (Q1 and Q2 are stacked top to bottom, as the tap test shows).
		NumericAxisBase valueAxis = (NumericAxisBase)((BarSeries)bars.getSeriesAt(0)).getXAxis();
		assertEquals(500.0, valueAxis.getMaximumValue(), 0);
		// The value comes back as a number, so it is compared with 500.0 and not with the text
		// "500".
		assertEquals(500.0, chart.getProperty("YAxisMaximum"));
	}

	@Test
	public void chartAsImageWritesThePicture() throws Exception
	{
		DVChartEngine chart = stackedBar().create();

		// Reading ChartAsImage is expected to write a PNG and return its file path.
		String path = (String)chart.getProperty("ChartAsImage");
		byte[] png = Files.readAllBytes(Paths.get(path));
		// BitmapFactory returns null for bytes it cannot decode, and the size checks below would
		// then fail on null.
		Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(600, picture.getWidth());
		assertEquals(400, picture.getHeight());
		assertTrue(path.endsWith(".png"));
	}

	@Test
	public void tapRunsTheGridDefaultActionWithTheRowEntity()
	{
		// Pie: North takes three quarters, from three o'clock clockwise; South the last quarter.
		HostFixture pieHost = new HostFixture("Pie", "Region", "Sales")
				.row("Region", "North", "Sales", "300")
				.row("Region", "South", "Sales", "100");
		DVChartEngine pie = pieHost.create();
		// listen must run after create(), because the listener is added to the created control.
		// The returned list fills as taps run the default action.
		List<Entity> tapped = listen(pie);
		PieChartView pieView = HostFixture.child(pie, PieChartView.class);
		// Straight below the centre at three quarters of the height, which falls inside North's
		// 270 degrees.
		tap(pieView, pieView.getWidth() / 2f, pieView.getHeight() * 3 / 4f);
		// Up and to the right of the centre by h/6 on each axis, for example about 67 px each way
		// on a 400 px view, so about 94 px out at 45 degrees, which falls inside South's quarter
		// between twelve and three o'clock.
		tap(pieView, pieView.getWidth() / 2f + pieView.getHeight() / 6f, pieView.getHeight() / 2f - pieView.getHeight() / 6f);
		assertEquals(2, tapped.size());
		// assertSame requires the control to pass back the very row Entity that was given, not an
		// equal one.
		assertSame(pieHost.rows.get(0), tapped.get(0));
		assertSame(pieHost.rows.get(1), tapped.get(1));

		// Bars: Q1 is the lower band, Q2 the upper one.
		HostFixture barHost = stackedBar();
		DVChartEngine bar = barHost.create();
		tapped = listen(bar);
		DataChartView bars = HostFixture.child(bar, DataChartView.class);
		// Left quarter and 100 px down on a 400 px view, inside the upper band (Q2), so one tap
		// gives row 1.
		tap(bars, bars.getWidth() / 4f, bars.getHeight() / 4f);
		assertEquals(1, tapped.size());
		assertSame(barHost.rows.get(1), tapped.get(0));
	}

	@Test
	public void dailyDatesKeepTheirOwnValuesAcrossADaylightSavingChange()
	{
		// In New York, 10 March 2024 lasts 23 hours.
		TimeZone zone = TimeZone.getDefault();
		// The default zone is swapped so date handling runs in New York time. The finally block
		// restores it so later tests run in the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			HostFixture host = new HostFixture("Line", "Day", "Visits")
					.row("Day", "2024-03-09", "Visits", "10")
					.row("Day", "2024-03-10", "Visits", "20")
					.row("Day", "2024-03-11", "Visits", "30")
					.row("Day", "2024-03-12", "Visits", "40");
			DateCategoryData data = new DateCategoryData(null);
			data.updateData(new ViewData(host.rows), host.config());

			List<ChartDataItem> days = data.getItems();
			assertEquals(4, days.size());
			// Each of the four days must keep its own label, 09/03 to 12/03, and its own value, 10
			// to 40, even though the span from 10 to 11 March is only 23 hours.
			for (int i = 0; i < 4; i++)
			{
				assertEquals(String.format("%02d/03/2024", 9 + i), days.get(i).getLabel());
				assertEquals(10.0 * (i + 1), days.get(i).getValue1(), 0);
			}
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aDateHalfAStepAheadIsNotRepeatedAtTheNextStep()
	{
		// Days 0, 3 and 5: the step is 2 days, and day 3 lies half a step after day 2.
		HostFixture host = new HostFixture("Line", "Day", "Visits")
				.row("Day", "2024-01-01", "Visits", "10")
				.row("Day", "2024-01-04", "Visits", "40")
				.row("Day", "2024-01-06", "Visits", "60");
		DateCategoryData data = new DateCategoryData(null);
		data.updateData(new ViewData(host.rows), host.config());

		// Day 2 takes day 3's value; day 4 lies between days 3 and 5.
		List<ChartDataItem> days = data.getItems();
		// Three points for the two-day step: days 0, 2 and 4.
		assertEquals(3, days.size());
		assertEquals(40.0, days.get(1).getValue1(), 0);
		// Day 4 is halfway from day 3 (40) to day 5 (60), which gives 50.
		assertEquals(50.0, days.get(2).getValue1(), 0);
	}

	@Test
	public void stacked100RowOfZerosStaysAtZero()
	{
		HostFixture host = new HostFixture("Stacked100Column", "Quarter", "Hardware", "Services")
				.row("Quarter", "Q1", "Hardware", "30", "Services", "90")
				.row("Quarter", "Q2", "Hardware", "0", "Services", "0");
		// DefaultChartData is fed directly, without a view, so percentage stacking is checked on
		// the numbers alone.
		DefaultChartData data = new DefaultChartData();
		data.updateData(new ViewData(host.rows), host.config());

		// Q1 is 25 and 100 percent; Q2 has no total, so both its shares are 0 and the range holds.
		assertEquals(25.0, data.getItems().get(0).getValue1(), 0);
		// Q1's total is 30 + 90 = 120, so Hardware is 30 / 120 = 25 and the running share is (30 +
		// 90) / 120 = 100.
		assertEquals(100.0, data.getItems().get(0).getValue2(), 0);
		assertEquals(0.0, data.getItems().get(1).getValue1(), 0);
		assertEquals(0.0, data.getItems().get(1).getValue2(), 0);
		// 0 / 0 would be NaN in double arithmetic. The test requires 0 for both of Q2's shares and
		// a data range of exactly 0 to 100.
		assertEquals(0.0, data.dataMin, 0);
		assertEquals(100.0, data.dataMax, 0);
	}

	private static List<Entity> listen(DVChartEngine chart)
	{
		List<Entity> tapped = new ArrayList<>();
		// The listener records each entity passed to runDefaultAction, returns true, and reports
		// the chart's own context as the host context.
		chart.addListener(new IGridView.GridEventsListener()
		{
			@Override public Context getHostUIContext() { return chart.getContext(); }
			@Override public boolean runDefaultAction(Context context, Entity entity) { tapped.add(entity); return true; }
		});
		return tapped;
	}

	private static void tap(View view, float x, float y)
	{
		// Sends a down and an up at the same point, 10 ms apart, then runs the main looper so
		// anything the view posted in response has run before the test checks what was tapped. The
		// final 0 is the meta state.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T> void collect(View view, Class<T> type, List<T> found)
	{
		// Depth first, with each parent before its children and children in index order. The
		// starting view is included when it matches.
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup)view).getChildCount(); i++)
				collect(((android.view.ViewGroup)view).getChildAt(i), type, found);
	}
}
