/*
 * run() gathers the input files and initialises the module once for all of them. runOne then turns
 * each properties file into layout metadata and rows, takes the control through update, layout, a
 * main-looper run and layout again, prints a text summary of its children and copies its picture.
 * Keys under control. and theme. go onto the control info, with the chart prefix, and onto the
 * theme class. The items key lists name:type data items, and columns with row.1, row.2 and so on
 * gives the rows.
 */
package com.talvora.smartdevicesplus.example;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artech.base.metadata.DataItem;
import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.model.Entity;
import com.artech.base.services.Services;
import com.artech.controllers.ViewData;
import com.artech.ui.Coordinator;
import com.artech.usercontrols.UcFactory;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.charts.Series;
import com.talvora.smartdevicesplus.SmartDevicesPlusChartsModule;
import com.talvora.smartdevicesplus.charts.DVChartEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the chart module, under Robolectric: reads an input file (control
 * properties, theme class, data items and rows; see example/pie.properties), loads the module,
 * creates the control registered as "SDPlusChart", gives it the rows, lays it out and writes its
 * picture through the control's own "ChartAsImage" property.
 * Input: -Dexample.input=FILE (default: every file in example/). Pictures go to
 * -Dexample.output=DIR (default target/example).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartExample
{
	/**
	 * Put in front of every control. key, the same form HostFixture uses when it sets control
	 * properties.
	 */
	private static final String PREFIX = "@IguanaUICharts";

	@Test
	public void run() throws Exception
	{
		// The default makes this never null, so an empty value means no file was given.
		String input = System.getProperty("example.input", "");
		List<File> files = new ArrayList<>();
		if (input.isEmpty())
		{
			// The path is relative to the working folder. listFiles returns null when example/
			// does not exist, and the check below turns that into a clear error.
			File[] shipped = new File("example").listFiles((dir, name) -> name.endsWith(".properties"));
			if (shipped == null || shipped.length == 0)
				throw new IllegalStateException("No input: give -Dexample.input=FILE or run from the project folder");
			// Sorted so the files run and print in name order, since listFiles returns them in no
			// set order.
			Arrays.sort(shipped);
			files.addAll(Arrays.asList(shipped));
		}
		else
			files.add(new File(input));

		Context context = RuntimeEnvironment.getApplication();
		// Initialised once, before the loop, so that factory creation works for every file.
		new SmartDevicesPlusChartsModule().initialize(context);

		for (File file : files)
			runOne(context, file);
	}

	private static void runOne(Context context, File file) throws Exception
	{
		Properties in = new Properties();
		try (Reader reader = new FileReader(file))
		{
			in.load(reader);
		}

		// The layout: a grid item with the control's properties and theme class, and its data items.
		ControlInfo controlInfo = new ControlInfo(in.getProperty("control"));
		ThemeClassDefinition themeClass = new ThemeClassDefinition(in.getProperty("theme.name", "Chart"));
		for (String key : in.stringPropertyNames())
		{
			// For example, control.SeriesTypeCollection is stored as PREFIX +
			// "SeriesTypeCollection". theme.name only names the class and is not copied as a
			// property.
			if (key.startsWith("control."))
				controlInfo.setProperty(PREFIX + key.substring("control.".length()), in.getProperty(key));
			else if (key.startsWith("theme.") && !key.equals("theme.name"))
				themeClass.setProperty(key.substring("theme.".length()), in.getProperty(key));
		}
		Services.Themes.addThemeClass(themeClass);

		LayoutDefinition layout = new LayoutDefinition();
		GridDefinition grid = new GridDefinition(layout, "Chart", in.getProperty("grid.dataSourceMember", ""));
		grid.setControlInfo(controlInfo);
		grid.setThemeClass(themeClass);
		// Each entry must have the form name:type, for example Value:numeric, and gives one
		// data-bound child item. An entry with no colon has no type part to read.
		for (String item : in.getProperty("items", "").split(","))
		{
			String[] nameType = item.trim().split(":");
			LayoutItemDefinition dataItem = new LayoutItemDefinition(layout, nameType[0]);
			dataItem.setDataItem(new DataItem(nameType[1]));
			grid.addChildItem(dataItem);
		}

		// The rows.
		String[] columns = in.getProperty("columns").split(",");
		List<Entity> rows = new ArrayList<>();
		// Rows are read from row.1 upward and stop at the first missing number, so a gap ends the
		// list.
		for (int r = 1; in.getProperty("row." + r) != null; r++)
		{
			String[] values = in.getProperty("row." + r).split(",");
			Entity row = new Entity();
			for (int c = 0; c < columns.length; c++)
				row.setProperty(columns[c].trim(), values[c].trim());
			rows.add(row);
		}

		// Create the control as the host does, give it the rows, and lay it out.
		View control = UcFactory.createUserControl(context, new Coordinator(), grid);
		DVChartEngine chart = (DVChartEngine)control;
		chart.update(new ViewData(rows));

		// The size defaults to 800x600 when the file gives none.
		int width = Integer.parseInt(in.getProperty("width", "800"));
		int height = Integer.parseInt(in.getProperty("height", "600"));
		layOut(chart, width, height);
		// Lay out, let the main looper run what the chart posted, then lay out again so the posted
		// changes are measured.
		shadowOf(Looper.getMainLooper()).idle();
		layOut(chart, width, height);

		System.out.println("== " + file.getName() + " (" + rows.size() + " rows)");
		System.out.println(describe(chart));

		// The picture comes only from this property, with no separate draw here. A null path skips
		// the copy.
		String picture = (String)chart.getProperty("ChartAsImage");
		if (picture != null)
		{
			File outDir = new File(System.getProperty("example.output", "target/example"));
			outDir.mkdirs();
			// The output is named after the input, so pie.properties gives pie.png, and an
			// existing file of that name is replaced.
			File out = new File(outDir, file.getName().replace(".properties", ".png"));
			Files.copy(new File(picture).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("picture: " + out.getPath() + " (" + width + "x" + height + ")");
		}
	}

	private static void layOut(View view, int width, int height)
	{
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/**
	 * What the control shows: the chart with its series and points, or its message.
	 */
	private static String describe(ViewGroup control)
	{
		StringBuilder text = new StringBuilder();
		// Only direct children are examined. A pie is reported as one series whose point count is
		// the size of its data source.
		for (int i = 0; i < control.getChildCount(); i++)
		{
			View child = control.getChildAt(i);
			if (child instanceof PieChartView)
			{
				text.append("chart: pie, 1 series, ")
					.append(count(((PieChartView)child).getDataSource())).append(" points\n");
			}
			else if (child instanceof DataChartView)
			{
				DataChartView dataChart = (DataChartView)child;
				text.append("chart: ").append(dataChart.getSeriesCount()).append(" series\n");
				for (int s = 0; s < dataChart.getSeriesCount(); s++)
				{
					Series series = dataChart.getSeriesAt(s);
					text.append("  ").append(series.getClass().getSimpleName()).append(": ")
						.append(count(series.getDataSource())).append(" points\n");
				}
			}
			else if (child instanceof TextView)
				text.append("message: ").append(((TextView)child).getText()).append('\n');
		}
		// trim drops the final newline.
		return text.toString().trim();
	}

	private static int count(Object dataSource)
	{
		// Any data source that is not a List counts as 0 points, and that includes null.
		return (dataSource instanceof List ? ((List<?>)dataSource).size() : 0);
	}
}
