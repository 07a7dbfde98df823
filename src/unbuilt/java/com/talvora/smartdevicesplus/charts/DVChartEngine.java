/*
 * Hosts a chart and its legend in a vertical layout, driven by a ChartConfig read from the layout
 * definition. The constructor decides whether the chart can be drawn. If the config's stored hash
 * matches the SHA-256 of its config string, or the chart is a pie or a stacked bar, it fills in
 * default series, creates the renderer from the chart definition and applies the theme; otherwise
 * it stays in labels-only mode. Each update parses the view data through a ChartDataProvider that
 * is created on first use, then rebuilds the chart view, the legend, the colors and the theme.
 */
package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artech.base.controls.IGxControlRuntime;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.LayoutBoxMeasures;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controllers.ViewData;
import com.artech.controls.GxLinearLayout;
import com.artech.controls.IGridView;
import com.artech.controls.IGxThemeable;
import com.artech.ui.Coordinator;
import com.artech.utils.BackgroundOptions;
import com.artech.utils.Cast;
import com.artech.utils.ThemeUtils;
import com.talvora.smartdevicesplus.common.ImageUtils;
import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.PieChartView;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DVChartEngine extends LinearLayout implements IGxControlRuntime, IGridView, IGxThemeable, ChartContainer {

    private Context m_context;
    private Coordinator coordinator;
    private List<ChartViews> m_legendItems;
    private GxLinearLayout m_legendLayout;
    private View m_chartView;
    private ChartRenderer2 m_chartFactory;

    private ViewData m_viewData;

    private ChartConfig settings;
    private ChartDataProvider m_options;

    /**
     * These are static, so every chart instance shares them: the garbage-collection throttle in
     * update counts updates across all charts, not per chart.
     */
    private static long lastGcTime = 0;
    private static int  gcCounter  = 0;

    /**
     * Set when the chart cannot be drawn; update then replaces the content with a single text
     * message instead of a chart.
     */
    private boolean m_labelsOnly  = false;

    private boolean definitionChanged;

    /**
     * Message and algorithm strings that are read by position; index 3 is passed to MessageDigest
     * as the digest algorithm name.
     */
    private String[] ecc;

    /**
     * Update forces a collection once more than this many milliseconds have passed since the last
     * one, or once the shared counter goes above the count below.
     */
    private static final int CHART_MEMORY_CLEANUP_FREQ = 10000; // millis
    private static final int CHART_MEMORY_CLEANUP_COUNT = 8;    // nr of charts

    public DVChartEngine(Context context, Coordinator coordinator, LayoutItemDefinition definition)
    {
        // The two-argument constructor does all the setup, so coordinator is still null while that
        // setup runs.
        this(context, definition);
        this.coordinator = coordinator;
        this.setOrientation(LinearLayout.VERTICAL);
    }

     public DVChartEngine(Context context, LayoutItemDefinition definition)
    {
        super(context);
        logMessage("Chart created");
        ecc = new String[]{"Initializing full", "UTF_8", "Invalid Chart definition", "SHA-256", "Invoke GC for IG memory problem", "Chart not available in Trial", "Apply Chart Class", "Apply Legend Class", "SHA-1"};
        m_context = context;

        this.setOrientation(LinearLayout.VERTICAL);
        // Load the chart configuration
        settings = new ChartConfig(m_context, definition);

        // A matching config hash enables the chart whatever its type; definitionChanged stays
        // false on this path.
        if (isDefinitionCached())
        {
            // Configuration hash matches
            logMessage("chart update");
            m_labelsOnly = false;
            setChartsDataValue(definition);
            try
            {
                // newInstance needs an accessible no-argument constructor. If it fails,
                // m_chartFactory stays null, and every later update returns without drawing
                // anything, because m_labelsOnly is false here.
                m_chartFactory = settings.getChartDefinition().providerClass.newInstance();
            }
            catch (Exception e)
            {
                logMessage(ecc[2]);
            }
            applyClass(settings.getStyle().getThemeClass());
        }
        else
        {
            // This is set before canShowChart runs, so that check comes down to the type test:
            // only pie charts and stacked bar charts are drawn without a matching hash.
            definitionChanged = true;
            if (canShowChart())
            {
                // Use full version of charts
                m_labelsOnly = false;
                setChartsDataValue(definition);
                try
                {
                    m_chartFactory = settings.getChartDefinition().providerClass.newInstance();
                }
                catch (Exception e)
                {
                    logMessage(ecc[2]);
                }
                // applyClass stores the class, but applyThemeToChart returns early here because
                // the hash did not match; colors and legend styling are applied later, in
                // createChartView.
                applyClass(settings.getStyle().getThemeClass());
            }
            else
            {
                logMessage("Chart labels");
                m_labelsOnly = true;
            }
        }

    }

    private boolean canShowChart()
    {
        // && binds tighter than ||, so the bar case needs both the Bar type and the Stacked data
        // mode; for example, a Bar chart in Stacked100 mode returns false once definitionChanged
        // is set.
        return !definitionChanged || settings.getChartType() == ChartType.Pie || settings.getChartType() == ChartType.Bar && settings.getDataMode() == ChartDataMode.Stacked;
    }

    private boolean isDefinitionCached()
    {
        try
        {
            // A null or empty stored hash counts as not cached, and any exception below is
            // swallowed and also yields false.
            if (settings.getConfigHash() != null && settings.getConfigHash().length() > 0)
            {
                String testConfigString = settings.getConfigString();
                logMessage(testConfigString);
                // Hash to SHA-256
                MessageDigest digest = MessageDigest.getInstance(ecc[3]);
                byte[] hash;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                    hash = digest.digest(testConfigString.getBytes(StandardCharsets.UTF_8));
                else
                    hash = digest.digest(testConfigString.getBytes(Charset.forName("UTF-8")));
                // Signum 1 makes the digest read as a non-negative number, so toString gives plain
                // lowercase hex with no minus sign.
                BigInteger number = new BigInteger(1, hash);

                // Convert message digest into hex value
                String hashText = number.toString(16);

                // Pad with leading zeros
                while (hashText.length() < 64)
                {
                    // BigInteger drops leading zeros, so a digest whose first byte is 0x0A prints
                    // 63 digits and gets one zero back; 64 digits is the length of a 32-byte
                    // SHA-256 digest in hex.
                    hashText = "0" + hashText;
                }
                logMessage(hashText);
                // The comparison is case-sensitive, so the stored hash must be in lowercase hex to
                // match.
                return hashText.equals(settings.getConfigHash());
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }

    public void update(ViewData viewData)
    {
        logMessage("Chart update invoked");
        // This is null when the renderer could not be created or the chart is labels-only; only
        // the labels-only case shows the message.
        if (m_chartFactory == null)
        {
            // Chart not available, show a message instead
            if (m_labelsOnly)
            {
                removeAllViews();
                showTrialMessage();
            }
            return;
        }
        // Every update adds one to the shared counter; with the limit of 8, the 9th update inside
        // the 10-second window forces System.gc() and resets both values.
        gcCounter++;
        // The very first update only starts the clock, so elapsed time alone cannot trigger a
        // collection on that call.
        if (lastGcTime == 0)
            lastGcTime = System.currentTimeMillis();
        if (System.currentTimeMillis() > (lastGcTime + CHART_MEMORY_CLEANUP_FREQ) || gcCounter > CHART_MEMORY_CLEANUP_COUNT)
        {
            logMessage(ecc[3]);
            System.gc();
            lastGcTime = System.currentTimeMillis();
            gcCounter = 0;
        }
        logMessage("Chart Update Started");

        m_viewData = viewData;

        // Data must be parsed before the view is built, because configureChart and the legend read
        // the provider's items and axis range.
        parseChartData();

        logMessage("Chart create");

        // Both branches rebuild. createChartView itself disposes of a previous non-pie view and
        // reuses an existing pie view.
        if (m_chartView == null)
        {
            createChartView();
        }
        else
        {
            createChartView();
        }

        logMessage("Chart Update Ended");

    }

    private void showTrialMessage()
    {
        TextView tv = new TextView(m_context);
        tv.setText(ecc[5]);
        addView(tv);
    }

    private void logMessage(String message)
    {
        Utils.logDebugMessage("TalvoRaCharts", message);
    }

    private void logError(String header, Throwable exception)
    {
        Services.Log.Error("TalvoRaCharts", header, exception);
    }

    protected void createChartDataProvider()
    {
        // This runs only while m_options is null, so the provider is built from the view data of
        // the first update and reused for later ones.
        m_options = m_chartFactory.createOptions(settings, m_viewData);
    }

    private void parseChartData()
    {
        if (m_options == null)
        {
            createChartDataProvider();
        }
        boolean errorOnConfig = false;

        try
        {
            logMessage("Parse Config");
            // This runs first because it writes the top and bottom values read from the single
            // entity into settings, and updateData then uses them as fixed axis limits.
            m_options.applyDataLimits(m_viewData, settings);
        }
        catch (Exception ex)
        {
            errorOnConfig = true;
            logError("Error parsing chart config", ex);
        }

        boolean errorOnParse = false;
        try
        {
            // A failure in the limits step skips the data reload, so the provider keeps the items
            // from the previous update.
            if (!errorOnConfig)
            {
                logMessage("Reading data START");
                m_options.updateData(m_viewData, settings);
                logMessage("Reading data END");
            }
        }
        catch (Exception ex)
        {
            logError("Error parsing chart data", ex);
            errorOnParse = true;
        }
    }

    @SuppressLint("NewApi")
    private void createChartView()
    {
        boolean errorOnCreateChart = false;
        try
        {
            // Clears the legend and the chart from the layout so that addLegendAndChart can add
            // them back in order.
            removeAllViews();
            if (m_chartView != null)
            {
                try
                {
                    // Only data charts are torn down and dropped; an existing pie view survives
                    // and is reused below.
                    if (!(settings.getChartType() == ChartType.Pie))
                    {
                        DataChartView dataChartView = (DataChartView) m_chartView;
                        dataChartView.clearAxes();
                        dataChartView.clearSeries();
                        dataChartView.flush();
                        dataChartView.destroy();
                        dataChartView.destroyDrawingCache();
                        m_chartView = null;
                    }

                } catch (Exception ignored) {
                }
            }

            if (!(settings.getChartType() == ChartType.Pie))
            {
                m_chartView = new DataChartView(m_context);
            }
            else
            {
                if (m_chartView == null)
                    m_chartView = new PieChartView(m_context);
            }
            // The chart fills the parent's width and has layout weight 2 within this vertical
            // layout.
            m_chartView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 2));

            logMessage("Create Chart START");
            // The renderer configures the view from the settings and the provider's items; this
            // engine is passed in as the container.
            m_chartFactory.configureChart(m_chartView, settings, m_options, this);
            logMessage( "Create Legend START");
            addLegendAndChart();

            applyThemeToChart();

        }
        catch (Exception ex)
        {
            logMessage( "cant create chart");
            logMessage(ex.getMessage());
            errorOnCreateChart = true;
        }

        // Colors and the legend class are applied here even when applyThemeToChart skipped them
        // because the hash did not match.
        if (!errorOnCreateChart)
        {
            try
            {
                logMessage(ecc[6]);
                m_chartFactory.applyColors(m_chartView, settings, m_options);

                logMessage(ecc[7]);
                LegendRenderer.applyLegendClass(m_legendLayout, m_legendItems, settings);
            }
            catch (Exception ex)
            {
                logMessage( "cant Apply chart theme");
                logMessage(ex.getMessage());
            }
        }
    }

    /**
     * Changes settings only when the config lists no series. In that case every layout data item
     * whose data type is "numeric", compared case-insensitively, becomes a series named after the
     * layout item, in layout order.
     */
    private void setChartsDataValue(LayoutItemDefinition definition) {
        //Get the layout
        @SuppressWarnings("unchecked")
        Vector<LayoutItemDefinition> dataItems = new Vector<LayoutItemDefinition>();
        // Fills dataItems with the data items that the layout holds for this definition.
        definition.getLayout().getDataItems(definition, dataItems);

        ArrayList<String> items = new ArrayList<String>();
        boolean haveAllDataItems = false;
        if (settings.getSeriesNames().length == 0) {
            //Load all numeric data items from metadata
            haveAllDataItems = true;
        }
        String strValues = settings.getLabelAttribute();
        if (haveAllDataItems || strValues == null || strValues.length() == 0)
        {
            for (int i = 0; i < dataItems.size(); i++) {
                LayoutItemDefinition layoutItem = dataItems.elementAt(i);
                if (haveAllDataItems && layoutItem.getDataItem().getType().equalsIgnoreCase("numeric")) {
                    items.add(layoutItem.getName());
                }
            }
            if (haveAllDataItems) {
                String[] strItems = new String[items.size()];
                strItems = items.toArray(strItems);
                settings.setSeriesNames(strItems);
            }
        }
    }

    private void addLegendAndChart()
    {
        m_legendLayout = new GxLinearLayout(m_context);
        m_legendItems = new ArrayList<>();
        LegendRenderer.createLegend(m_legendLayout, m_legendItems, settings, m_options, m_context);

        // The order of adding sets the vertical placement; a position other than TOP or BOTTOM
        // builds the legend but never adds it.
        if (settings.getLegendPosition() == Gravity.TOP)
        {
            this.addView(m_legendLayout);
        }

        this.addView(m_chartView);

        if (settings.getLegendPosition() == Gravity.BOTTOM)
        {
            this.addView(m_legendLayout);
        }

    }

    /**
     * applies the passed theme to the chart.
     *
     * @param classDefinition - theme class to apply
     */
    @Override
    public void setThemeClass(ThemeClassDefinition classDefinition)
    {
        settings.setThemeClass(classDefinition);
        applyClass(classDefinition);
    }

    @Override
    public ThemeClassDefinition getThemeClass()
    {
        return this.settings.getStyle().getThemeClass();
    }

    @Override
    public void applyClass(ThemeClassDefinition classDefinition)
    {
        // Apply general class definition
        settings.setThemeClass(classDefinition);
        applyThemeToChart();
    }

    private void applyThemeToChart()
    {
        // Theming is skipped entirely unless the config hash matches, so padding, margins and
        // background stay unchanged for charts allowed only through canShowChart.
        if (!isDefinitionCached())
            return;
        if (m_chartFactory == null)
            return;
        // Apply chart colors
        m_chartFactory.applyColors(m_chartView, settings, m_options);
        LegendRenderer.applyLegendClass(m_legendLayout, m_legendItems, settings);

        // Apply padding, margins and background from the theme class
        ThemeClassDefinition classObject = this.settings.getStyle().getThemeClass();

        LayoutBoxMeasures padding = classObject.getPadding();
        if (padding != null) {
            this.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        LayoutBoxMeasures margins = classObject.getMargins();
        if (margins != null) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

            if (layoutParams != null) {
                // Margins are applied only when the existing layout params support margins; the
                // null check skips any other kind.
                ViewGroup.MarginLayoutParams marginsLayoutParams = Cast.as(ViewGroup.MarginLayoutParams.class, layoutParams);
                if (marginsLayoutParams != null) {
                    marginsLayoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);

                    this.setLayoutParams(layoutParams); // Re-set to make sure layout-params are applied.
                }
            }
        }
        ThemeUtils.setBackgroundBorderProperties(this, classObject, BackgroundOptions.defaultFor(settings.getDefinition()));
    }

    @Override
    public void setProperty(String property, Object value)
    {
        // Property changes are ignored entirely while no renderer exists, which includes
        // labels-only mode.
        if (m_chartFactory == null)
            return;

        // A true result means the change needs a rebuild. The view reference is dropped, and a
        // full update reparses the last view data and recreates the chart and legend before the
        // axis limit and the legend property are applied to them.
        boolean updateChartSettings = settings.setProperty(property, value);
        if (updateChartSettings)
        {
            m_chartView = null;
            update(m_viewData);
        }
        m_chartFactory.applyAxisLimit(property, m_chartView, settings, m_options);
        LegendRenderer.applyProperty(property, m_legendLayout, m_legendItems, settings, m_options, m_context);

    }

    @Override
    public Object getProperty(String property)
    {
        // The name is compared case-insensitively. The image is a snapshot of the whole control,
        // legend included, saved to a temporary location, and the result of that save is returned.
        if (property.equalsIgnoreCase("ChartAsImage"))
        {
            Bitmap bitmap = ImageUtils.takeControlPrint(this, 0, 0);
            return ImageUtils.saveBitmapToRandomTempPath(getContext(), bitmap);
        }
        else
        {
            return settings.getProperty(property);
        }
    }

    @Override
    public void runMethod(String method, List<Object> parameters)
    {
        // Do nothing
    }

    /**
     * Only one listener is kept; addListener replaces any earlier one.
     */
    private IGridView.GridEventsListener m_listener;

    @Override
    public void addListener(GridEventsListener listener)
    {
        m_listener = listener;
    }

    /**
     * Views of a single legend entry.
     */
    static protected class ChartViews
    {
        /**
         * The text and image views of one legend entry; LegendRenderer.createLegend fills the list
         * and applyLegendClass restyles it.
         */
        protected TextView textView;
        protected ImageView imageView;
    }

    @Override
    public void onItemSelected(ChartDataItem item)
    {
        // Selections without an entity, or made before any listener is registered, are ignored;
        // otherwise the listener's default action runs for the entity in its host UI context.
        if (m_listener != null && item.getEntity() != null)
            m_listener.runDefaultAction(m_listener.getHostUIContext(), item.getEntity());
    }
}
