/*
 * Draws one of each view type to PNG files; it asserts nothing. run builds a shared list of four
 * Row objects and binds it by member name to a column chart and a pie chart, then configures three
 * gauges with coloured ranges and hands every view to write. write measures and lays out each view
 * at a fixed size, draws it into a Bitmap and saves it in the output directory. The helpers
 * radialRange, linearRange and solid only build ranges and brushes.
 */
package com.lorvotor.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisFormatLabelEvent;
import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.ColumnSeries;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.controls.charts.OnAxisFormatLabelListener;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.gauges.BulletGraphView;
import com.lorvotor.controls.gauges.LinearGaugeView;
import com.lorvotor.controls.gauges.LinearGraphRange;
import com.lorvotor.controls.gauges.RadialGaugeRange;
import com.lorvotor.controls.gauges.RadialGaugeView;
import com.lorvotor.graphics.SolidColorBrush;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Puts each of the library's views on screen with a few values, under Robolectric, and writes
 * its picture: a column chart, a pie chart, a radial gauge, a linear gauge and a bullet graph.
 * Pictures go to -Dexample.output=DIR (default target/example).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample
{
	/** One data row: the charts bind to its members by name ("Label", "Value"). */
	public static class Row
	{
		private final String label;
		private final double value;

		public Row(String label, double value)
		{
			this.label = label;
			this.value = value;
		}

		public String getLabel()
		{
			return label;
		}

		public double getValue()
		{
			return value;
		}
	}

	@Test
	public void run() throws Exception
	{
		// Robolectric supplies the application context that every view constructor here needs.
		Context context = RuntimeEnvironment.getApplication();
		// The system property example.output overrides the default folder, and mkdirs creates it
		// along with any missing parents.
		File dir = new File(System.getProperty("example.output", "target/example"));
		dir.mkdirs();

		// The same four rows feed the column chart, its category axis and the pie chart.
		List<Row> rows = new ArrayList<Row>();
		rows.add(new Row("North", 42));
		rows.add(new Row("South", 27));
		rows.add(new Row("East", 35));
		rows.add(new Row("West", 18));

		DataChartView chart = new DataChartView(context);
		CategoryXAxis x = new CategoryXAxis();
		x.setDataSource(rows);
		// The category axis takes each row's Label member as its text, found by name through
		// getLabel.
		x.setLabel("Label");
		NumericYAxis y = new NumericYAxis();
		// A numeric axis shows its labels through a label format, as the program sets one.
		y.setOnFormatLabelListener(new OnAxisFormatLabelListener()
		{
			@Override
			public String onFormatLabel(Axis sender, AxisFormatLabelEvent args)
			{
				// The item arrives as a boxed Double and is formatted with no decimals, so 40.0
				// shows as 40.
				return String.format("%.0f", (Double)args.getItem());
			}
		});
		chart.addAxis(x);
		chart.addAxis(y);
		ColumnSeries columns = new ColumnSeries();
		// The series draws against the two axes added to the chart just above.
		columns.setXAxis(x);
		columns.setYAxis(y);
		columns.setDataSource(rows);
		columns.setValueMemberPath("Value");
		chart.addSeries(columns);
		write(chart, 600, 400, new File(dir, "datachart.png"));

		PieChartView pie = new PieChartView(context);
		pie.setDataSource(rows);
		pie.setValueMemberPath("Value");
		pie.setLabelMemberPath("Label");
		write(pie, 400, 400, new File(dir, "piechart.png"));

		RadialGaugeView radial = new RadialGaugeView(context);
		radial.setMinimumValue(0);
		radial.setMaximumValue(100);
		radial.setValue(72);
		// Three contiguous bands cover 0 to 100, and the value 72 falls in the middle band, 60 to
		// 85.
		radial.addRange(radialRange(0, 60, Color.rgb(120, 190, 120)));
		radial.addRange(radialRange(60, 85, Color.rgb(240, 200, 80)));
		radial.addRange(radialRange(85, 100, Color.rgb(220, 80, 80)));
		write(radial, 400, 400, new File(dir, "radialgauge.png"));

		LinearGaugeView linear = new LinearGaugeView(context);
		linear.setMinimumValue(0);
		linear.setMaximumValue(50);
		// The value 31 lies just past the 30 boundary between the two bands.
		linear.setValue(31);
		linear.addRange(linearRange(0, 30, Color.rgb(160, 200, 230)));
		linear.addRange(linearRange(30, 50, Color.rgb(90, 140, 200)));
		write(linear, 600, 150, new File(dir, "lineargauge.png"));

		BulletGraphView bullet = new BulletGraphView(context);
		bullet.setMinimumValue(0);
		bullet.setMaximumValue(300);
		bullet.setValue(220);
		// The bar at 220 sits in the 150 to 240 band, short of the 250 target, which lies in the
		// last band.
		bullet.setTargetValue(250);
		bullet.addRange(linearRange(0, 150, Color.rgb(170, 170, 170)));
		bullet.addRange(linearRange(150, 240, Color.rgb(200, 200, 200)));
		bullet.addRange(linearRange(240, 300, Color.rgb(230, 230, 230)));
		write(bullet, 600, 150, new File(dir, "bulletgraph.png"));
	}

	/**
	 * Both range helpers give a range its value span and a solid brush of the given ARGB colour.
	 */
	private static RadialGaugeRange radialRange(double start, double end, int color)
	{
		RadialGaugeRange range = new RadialGaugeRange();
		range.setStartValue(start);
		range.setEndValue(end);
		range.setBrush(solid(color));
		return range;
	}

	private static LinearGraphRange linearRange(double start, double end, int color)
	{
		LinearGraphRange range = new LinearGraphRange();
		range.setStartValue(start);
		range.setEndValue(end);
		range.setBrush(solid(color));
		return range;
	}

	private static SolidColorBrush solid(int color)
	{
		SolidColorBrush brush = new SolidColorBrush();
		brush.setColor(color);
		return brush;
	}

	/** Lays the view out at the given size, draws it on a white picture and writes it as PNG. */
	private static void write(View view, int width, int height, File file) throws Exception
	{
		// EXACTLY fixes the measured size at the requested pixels, whatever size the view would
		// ask for.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		// Laying out at the origin makes the view's bounds match the bitmap.
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The first pass runs the view's pending layout work, the second paints its result.
		view.draw(new Canvas(bitmap));
		// Clearing to white discards whatever the first pass drew, so the file holds only the
		// second pass on a white ground.
		bitmap.eraseColor(Color.WHITE);
		view.draw(new Canvas(bitmap));
		// try-with-resources closes the stream even when writing fails.
		try (OutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getPath());
	}
}
