package com.lorvotor.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.ColumnSeries;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.graphics.SolidColorBrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A library view laid out and drawn by Android puts its shapes into the bitmap through
 * ComponentProxy, RenderingContext and DroidCanvasRenderer.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewOnCanvasTest
{
	/**
	 * Sizes are exact so the view gets precisely width x height to lay out in.
	 */
	private static Bitmap show(View view, int width, int height)
	{
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The first draw runs the pending layout and renders; the second paints the result.
		view.draw(new Canvas(bitmap));
		// Clears what the first draw left, so only the second draw's pixels are counted.
		bitmap.eraseColor(0);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Only exact matches count, so anti-aliased edges in a blended shade are left out.
	 */
	private static int count(Bitmap bitmap, int color)
	{
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
		{
			for (int y = 0; y < bitmap.getHeight(); y++)
			{
				if (bitmap.getPixel(x, y) == color)
				{
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * The series reads each value through the member path "Value" set below, with the getter
	 * getValue.
	 */
	public static class Item
	{
		private final String _label;
		private final double _value;

		Item(String label, double value)
		{
			_label = label;
			_value = value;
		}

		public String getLabel()
		{
			return _label;
		}

		public double getValue()
		{
			return _value;
		}
	}

	@Test
	public void dataChartDrawsItsColumnsOnTheViewCanvas()
	{
		List<Item> items = new ArrayList<Item>();
		items.add(new Item("a", 10));
		items.add(new Item("b", 40));
		items.add(new Item("c", 20));
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryXAxis x = new CategoryXAxis();
		x.setDataSource(items);
		x.setLabel("Label");
		NumericYAxis y = new NumericYAxis();
		y.setMinimumValue(0);
		// A 0 to 50 range holds the tallest value, 40, below the top, so column heights keep the
		// ratio 10 : 40 : 20.
		y.setMaximumValue(50);
		chart.addAxis(x);
		chart.addAxis(y);
		ColumnSeries columns = new ColumnSeries();
		columns.setXAxis(x);
		columns.setYAxis(y);
		columns.setDataSource(items);
		columns.setValueMemberPath("Value");
		SolidColorBrush red = new SolidColorBrush();
		red.setColor(android.graphics.Color.rgb(200, 0, 0));
		columns.setBrush(red);
		chart.addSeries(columns);

		Bitmap bitmap = show(chart, 300, 200);
		int columnPixels = count(bitmap, android.graphics.Color.rgb(200, 0, 0));
		// Three columns, the middle one the tallest: the red area is sizeable and its top is
		// higher above the middle category than above the first.
		assertTrue("column pixels: " + columnPixels, columnPixels > 1000);
		// In a 300-wide bitmap, x = 150 is under the middle category and x = 70 under the first. A
		// smaller row index means higher up.
		assertTrue(topOfColor(bitmap, 150, android.graphics.Color.rgb(200, 0, 0)) < topOfColor(bitmap, 70, android.graphics.Color.rgb(200, 0, 0)));
	}

	/** The highest row in a band around column x holding the color, or the height if none. */
	private static int topOfColor(Bitmap bitmap, int x, int color)
	{
		for (int y = 0; y < bitmap.getHeight(); y++)
		{
			// The band is 41 pixels wide. x must lie in 20 to width - 21, or getPixel throws.
			for (int dx = -20; dx <= 20; dx++)
			{
				if (bitmap.getPixel(x + dx, y) == color)
				{
					return y;
				}
			}
		}
		return bitmap.getHeight();
	}
}
