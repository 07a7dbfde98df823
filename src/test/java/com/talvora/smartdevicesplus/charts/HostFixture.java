package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.artech.base.metadata.DataItem;
import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.model.Entity;
import com.artech.controllers.ViewData;
import com.artech.ui.Coordinator;
import com.artech.usercontrols.UcFactory;
import com.talvora.smartdevicesplus.SmartDevicesPlusChartsModule;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for the tests: a grid item with control properties, a theme class and numeric
 * data items, the rows, and the control created through the factory.
 */
final class HostFixture
{
	final ControlInfo controlInfo = new ControlInfo("SDPlusChart");
	final ThemeClassDefinition themeClass = new ThemeClassDefinition("Chart");
	final List<Entity> rows = new ArrayList<>();

	HostFixture(String seriesType, String category, String... series)
	{
		property("SeriesTypeCollection", seriesType);
		property("CategoryAttribute", category);
		property("SeriesAttributeCollection", String.join(",", series));
		// Every fixture puts the legend at the bottom and turns animation off.
		property("LegendVerticalAlignment", "Bottom");
		property("Animation", "false");
		// Label colours come from the theme class, not the control properties.
		themeClass.setProperty("ValueLabelColor", "#333333");
		themeClass.setProperty("CategoryLabelColor", "#333333");
	}

	HostFixture property(String name, String value)
	{
		controlInfo.setProperty("@IguanaUICharts" + name, value);
		return this;
	}

	/**
	 * Takes alternating name and value pairs. An odd count throws at values[i + 1]. Values are
	 * stored as given, here mostly strings.
	 */
	HostFixture row(Object... values)
	{
		Entity row = new Entity();
		for (int i = 0; i < values.length; i += 2)
			row.setProperty(values[i].toString(), values[i + 1]);
		rows.add(row);
		return this;
	}

	/**
	 * Loads the module, creates the control, gives it the rows, lays it out at 600x400 (again
	 * after the main loop has run what the chart posted) and draws it once, as a screen would.
	 */
	DVChartEngine create()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Initializing first lets the factory find the SDPlusChart definition.
		new SmartDevicesPlusChartsModule().initialize(context);

		DVChartEngine chart = (DVChartEngine)UcFactory.createUserControl(context, new Coordinator(), grid());
		// Rows are given before layout, so the first layout already has data.
		chart.update(new ViewData(rows));
		layOut(chart);
		shadowOf(Looper.getMainLooper()).idle();
		layOut(chart);
		// Drawn at the same 600 x 400 it was laid out at.
		chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
		return chart;
	}

	/** The chart's settings as the control reads them from the grid item. */
	ChartConfig config()
	{
		// Builds a new grid from the same controlInfo and theme class, so properties set before
		// this call are seen.
		return new ChartConfig(RuntimeEnvironment.getApplication(), grid());
	}

	/**
	 * One numeric item named "Value".
	 */
	private GridDefinition grid()
	{
		LayoutDefinition layout = new LayoutDefinition();
		GridDefinition grid = new GridDefinition(layout, "Chart", "");
		grid.setControlInfo(controlInfo);
		grid.setThemeClass(themeClass);
		LayoutItemDefinition item = new LayoutItemDefinition(layout, "Value");
		item.setDataItem(new DataItem("numeric"));
		grid.addChildItem(item);
		return grid;
	}

	static void layOut(View view)
	{
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 400);
	}

	/**
	 * Looks only at direct children and returns the first match, or null if none.
	 */
	static <T> T child(DVChartEngine chart, Class<T> type)
	{
		for (int i = 0; i < chart.getChildCount(); i++)
			if (type.isInstance(chart.getChildAt(i)))
				return type.cast(chart.getChildAt(i));
		return null;
	}
}
