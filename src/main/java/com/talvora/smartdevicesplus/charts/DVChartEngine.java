/*
 * Android chart view that turns grid data into a chart with an optional legend, acting as grid
 * view, themeable control and runtime control with properties. Construction reads a ChartConfig
 * and compares a SHA-256 hex digest of its cache key with the control text. That result decides
 * whether default series names are filled and a ChartBuilder is created from the first series
 * descriptor, or the view falls back to text-only mode. Each update stores the ViewData, lazily
 * creates the data source through the builder, loads axis settings and data, then rebuilds chart,
 * legend and theme. Point taps run the grid listener's default action for the item's entity.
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
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.metadata.layout.LayoutDefinition;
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

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Chart control. It builds an Lorvotor chart plus an optional legend from grid data and
 * forwards point taps to the grid's default action.
 */
public class DVChartEngine extends LinearLayout implements IGridView, IGxThemeable, IGxControlRuntime, ItemSelectionListener {

	/*
	 ***************************************************************************
	 * Members                                                                 *
	 * ************************************************************************/

	private static int updateCount = 0;
	/**
	 * Shared by every instance together with updateCount; both drive the periodic System.gc call
	 * in update, so all charts on screen count toward the same limit.
	 */
	private static long lastUpdateMillis = 0L;
	/**
	 * True only when the digest didn't match and canRenderChart refused; update then shows
	 * messages[5] in place of a chart.
	 */
	private final boolean labelsOnly;

	private GxLinearLayout legendLayout;
	private final Context context;

	private final ChartConfig config;
	private Coordinator coordinator;
	private ViewData viewData;
	/**
	 * Stays null when instantiation failed or text-only mode was chosen; update, setProperty and
	 * applyThemeStyle check for null before using it.
	 */
	private ChartBuilder chartBuilder;
	/**
	 * Created on the first loadData from the builder, then kept for later updates.
	 */
	private ChartDataSource dataProvider;

	private View chartView;
	/**
	 * Icon and label pairs for the legend entries; cleared each time createLegend runs.
	 */
	private final java.util.List<ChartItemViews> legendItems;
	private boolean hasDefinition;
	/**
	 * Fixed texts read by position: log texts, digest algorithm names and the text-only message;
	 * positions 2 to 7 are the ones read.
	 */
	private final String[] messages;
    private GridEventsListener listener;


    /**
     * With hasDefinition false any chart type is allowed; otherwise only Pie and stacked Bar
     * qualify. The constructor sets hasDefinition to true just before calling this, so there only
     * Pie or stacked Bar get a builder.
     */
    private boolean canRenderChart()
	{
		if(!hasDefinition)
			return true;

        if(config.getChartType() == ChartType.Pie)
            return true;

		return config.getChartType() == ChartType.Bar && config.getDataMode() == ChartDataMode.Stacked;
    }

	/**
	 * Delegates to the two-argument constructor, then stores the coordinator.
	 */
	public DVChartEngine(Context context, Coordinator coordinator, LayoutItemDefinition controlDefinition)
    {
		this(context, controlDefinition);
        this.coordinator = coordinator;
        this.setOrientation(LinearLayout.VERTICAL);
    }
	
	public DVChartEngine(Context context, LayoutItemDefinition layoutDefinition)
	{
		super(context);	
		logMessage("Chart created");

		messages = new String[] { "Initializing full",
				"UTF_8",
				"Invalid Chart definition",
				"SHA-256",
				"Invoke GC for IG memory problem",
				"Chart not available in Trial",
				"Apply Chart Class",
				"Apply Legend Class",
				"SHA-1"
		};
		
		this.context = context;
		this.legendItems = new ArrayList<>();
		this.setOrientation(LinearLayout.VERTICAL);				
			
		// The config must exist before isHashMatching, which reads the control text and cache key
		// from it.
		this.config = new ChartConfig(this.context, layoutDefinition);		


        // On a digest match any chart type gets a builder, and applyClass sits in the same try, so
        // a failed instantiation also skips applying the theme class.
        if (this.isHashMatching())
        {
			logMessage("chart update");
			labelsOnly = false;

			setChartsDataValue(layoutDefinition);

			try {
				// The builder class comes from series descriptor 0; newInstance needs an
				// accessible no-arg constructor, and any failure leaves chartBuilder null.
				this.chartBuilder = config.getSeriesDescriptor(0).rendererClass.newInstance();
				this.applyClass(this.config.getThemeStyle().getThemeClass());
			}
			catch(Exception e){
				logMessage(messages[2]);
			}
        } 
        else
        {
        	hasDefinition = true;
        	if (canRenderChart())
        	{
        		labelsOnly = false;

				setChartsDataValue(layoutDefinition);

        		try {
        			this.chartBuilder = config.getSeriesDescriptor(0).rendererClass.newInstance();	
				}
        		catch(Exception e){
        			logMessage(messages[2]);
        		}
        		// Runs even when instantiation failed; applyThemeStyle then returns early on the
        		// null builder.
        		this.applyClass(this.config.getThemeStyle().getThemeClass());        		   		
        	}
        	else
        	{
				logMessage("Chart labels");
        		labelsOnly = true;        		
        	}
		}
	}          
	
	/**
	 * Returns true only when the control text is non-empty and equals the lowercase hex SHA-256 of
	 * the cache key's UTF-8 bytes. BigInteger drops leading zero digits, so the string is
	 * left-padded to 64 characters: a digest starting with byte 0x0a gives 63 hex digits and one
	 * '0' is prepended. Any exception yields false.
	 */
	private boolean isHashMatching() {
		try {
			if (config.getControlText() != null && config.getControlText().length() > 0) {
				String cacheKey = config.getCacheKey();
				logMessage(cacheKey);
				MessageDigest md = MessageDigest.getInstance(messages[3]);
				byte[] mdResult;
				// StandardCharsets exists from API 19; older devices look up the same charset by
				// name.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
					mdResult = md.digest(cacheKey.getBytes(StandardCharsets.UTF_8));
				else
					mdResult = md.digest(cacheKey.getBytes(Charset.forName("UTF-8")));
				BigInteger bigInt = new BigInteger(1, mdResult);
				String strResult = bigInt.toString(16);
				while (strResult.length() < 64)
					strResult = "0" + strResult;
				logMessage(strResult);

				if(strResult.equals(config.getControlText()))
					return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	private void showTrialMessage() {
		TextView msgView = new TextView(context);
		msgView.setText(messages[5]);
		this.addView(msgView);
	}

    private void logMessage(String message) {
	     Utils.logDebugMessage("SmartDevicesPlusCharts",message);
    }

    private void logError(String message, Throwable throwable) {
		Services.Log.error("SmartDevicesPlusCharts", message, throwable);
    }

    /**
     * Creates the data source when missing, which needs chartBuilder and viewData set, then
     * applies axis properties; data is read only if that step succeeded. Both failures are logged
     * rather than thrown, so createChart still runs on whatever the data source holds.
     */
    private void loadData() {
		if(dataProvider == null)
			createChartDataProvider();

		boolean error = false;
        try {
			logMessage("Parse Config");
			dataProvider.applyAxisProperties(this.viewData, this.config);
        }
        catch (Exception e) {
			error = true;
            logError("Error parsing chart config", e);
        }

        if (!error)
		{
            try {
				logMessage("Reading data START");
				dataProvider.updateData(this.viewData, this.config);
				logMessage("Reading data END");
            }
            catch (Exception e) {
                logError("Error parsing chart data", e);
            }
        }
	}

    /**
     * Rebuilds the view tree: removes all children, releases an existing non-pie chart view,
     * creates a new chart view, lets the builder configure it, adds legend and chart, and applies
     * the theme. Axis and legend styles are applied again only when none of those steps threw.
     */
    @SuppressLint("NewApi")
    private void createChart() {
		// cleanup		
		boolean chartCreationError = false;
		try {
			this.removeAllViews();
			
			// Pie views are kept and reused below, so only data charts are released; a failed
			// release is ignored.
			if ((this.chartView != null) && (config.getChartType() != ChartType.Pie)) {
				try {
					DataChartView dataChart = (DataChartView)this.chartView;
					dataChart.clearAxes();
					dataChart.clearSeries();					
					dataChart.flush();
					dataChart.destroy();					
					dataChart.destroyDrawingCache();
					
					this.chartView = null;
				}
				catch (Exception ex) {	}
			}
			
			if (config.getChartType() == ChartType.Pie) {
				if (this.chartView == null)
					this.chartView = new PieChartView(this.context);
			}
			else
				this.chartView = new DataChartView(this.context);
			
			this.chartView.setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
	                        LinearLayout.LayoutParams.FILL_PARENT,
	                        2.0f));

            logMessage("Create Chart START");			
			// This view is passed as the fourth argument; it implements ItemSelectionListener,
			// whose onItemSelected runs the default action.
			this.chartBuilder.configureAxes(this.chartView, this.config, this.dataProvider, this);
			logMessage("Create Legend START");
			// createLegend is what adds chartView to this layout, so it must follow chart creation
			// and precede styling.
			createLegend();
			
			applyThemeStyle();

		} catch (Exception ex) {
            logMessage("cant create chart");
			logMessage(ex.getMessage());
			chartCreationError = true;
		}		
		
		if (!chartCreationError) {
			try {
                logMessage(messages[6]);
		        this.chartBuilder.applyAxisStyles(this.chartView, this.config, this.dataProvider);		        
                logMessage(messages[7]);
		        ChartLegendHelper.applyLegendStyle(this.legendLayout, this.legendItems, this.config);		        
			}
			catch (Exception ex) {
                logMessage("cant Apply chart theme");
				logMessage(ex.getMessage());
			}
		}
    }

    /**
     * Looks up LayoutDefinition.getDataItems by reflection, first with a Vector parameter and then
     * with a List parameter, so either signature works, and invokes it to fill attributes with the
     * data items under sdtItem. Failures are swallowed, leaving attributes unchanged.
     */
    @SuppressWarnings("unchecked")
    private void collectDataItems(LayoutItemDefinition sdtItem, Vector<LayoutItemDefinition> attributes) {
		Method listGetMethod = null;
		try {
			listGetMethod = LayoutDefinition.class.getMethod("getDataItems", LayoutItemDefinition.class, Vector.class); 
		}
		catch (Exception e) {
			listGetMethod = null;
		}
		
		if (listGetMethod == null) {
			try {				
				listGetMethod = LayoutDefinition.class.getMethod("getDataItems", new Class[]{LayoutItemDefinition.class, List.class});
			}
			catch (Exception e) {
				listGetMethod = null;
			}
		}		
		
		try {
			listGetMethod.invoke(sdtItem.getLayout(), sdtItem, attributes);
		}
		catch (Exception e) {
		}
    }

    /**
     * Fills series names only when the config has none: every data item whose type is "numeric",
     * ignoring case, adds its name in item order. For items Date, Sales and Cost where Sales and
     * Cost are numeric, the names become {Sales, Cost}.
     */
    private void setChartsDataValue(LayoutItemDefinition ld)
	{
		Vector<LayoutItemDefinition> attributes = null;

		attributes = new Vector<>();
		String[] names;
		this.collectDataItems(ld, attributes);

		java.util.List<String> numericNames = new ArrayList<>();

		boolean addNames = (config.getSeriesNames().length == 0) ? true : false;
		String category = config.getCategoryAttribute();
		boolean addCategory = (category == null || category.length() == 0) ? true : false;

		if(addNames || addCategory){
			for (int i = 0; i < attributes.size(); i++) {
				LayoutItemDefinition current = attributes.get(i);

				if(addNames && current.getDataItem().getType().equalsIgnoreCase("numeric"))
				{
					String name = current.getName();
					numericNames.add(name);
				}
			}

			if(addNames)
			{
				names = new String[numericNames.size()];
				names = numericNames.toArray(names);
				this.config.setSeriesNames(names);
			}
		}		
	}

	/**
	 * Adds children in order: the legend first when the position is Gravity.TOP, then the chart,
	 * then the legend when it is Gravity.BOTTOM. For any other position the legend layout is
	 * created but neither added nor filled, and legendItems stays empty.
	 */
	private void createLegend(){	
		legendLayout = new GxLinearLayout(this.context);
		legendItems.clear();
		boolean createLegend = false;

		if(config.getLegendPosition() == Gravity.TOP){
			this.addView(legendLayout);
			createLegend = true;
		}
		
		this.addView(chartView);
		if(config.getLegendPosition() == Gravity.BOTTOM){
			this.addView(legendLayout);
			createLegend = true;
		}


		if (createLegend)
			ChartLegendHelper.populateLegend(this.legendLayout, this.legendItems, config, this.dataProvider, this.context);

	}
		
	/**
	 * Applies axis styles, legend styles when entries exist, padding, margins and background and
	 * border from the theme class, and does so only when the digest check passes. Margins apply
	 * only if the current layout params are MarginLayoutParams, and setLayoutParams is called
	 * again so the change takes effect.
	 */
	private void applyThemeStyle()
	{						
		if (this.chartBuilder == null)
			return;
		if (this.isHashMatching()) {
			this.chartBuilder.applyAxisStyles(this.chartView, this.config, this.dataProvider);
			
			if (legendItems.size() > 0)
				ChartLegendHelper.applyLegendStyle(this.legendLayout, this.legendItems, this.config);		        							
			
			ThemeClassDefinition themeClassDef = config.getThemeStyle().getThemeClass();

            LayoutBoxMeasures padding = themeClassDef.getPadding();
			if (padding != null)
                this.setPadding(padding.left, padding.top, padding.right, padding.bottom);

            LayoutBoxMeasures margins = themeClassDef.getMargins();

            if(margins != null){
                ViewGroup.LayoutParams params = this.getLayoutParams();
                if(params != null)
                {
                    ViewGroup.MarginLayoutParams marginParams = Cast.as(ViewGroup.MarginLayoutParams.class, params);
                    if(marginParams != null)
                    {
                        marginParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);
                        this.setLayoutParams(params);
                    }
                }
            }

            ThemeUtils.setBackgroundBorderProperties(this, themeClassDef, BackgroundOptions.defaultFor(config.getLayoutItem()));
		}		
	}
		
	public void update(ViewData viewData){
		
		logMessage("Chart update invoked");
		
		// Without a builder, text-only mode replaces the content with messages[5]; otherwise the
		// call does nothing.
		if (this.chartBuilder == null) {
	        if (this.labelsOnly) {
        			LinearLayout ll = this;
                    ll.removeAllViews();
                    showTrialMessage();                    
	        }
	        return;
	    }
		
		// Periodically invoke the garbage collector to work around the chart library's memory usage
	   	DVChartEngine.updateCount++;
		if (DVChartEngine.lastUpdateMillis == 0)
			DVChartEngine.lastUpdateMillis = System.currentTimeMillis();

		// GC runs when more than 10 seconds passed since the last mark or on the ninth call since
		// the reset: calls 1 to 8 within 10 s skip it, the 9th triggers it, and both counters
		// restart.
		if (System.currentTimeMillis() > (DVChartEngine.lastUpdateMillis + 10000) ||
			DVChartEngine.updateCount > 8) {
			logMessage(messages[4]);
			
			System.gc();
			
			DVChartEngine.lastUpdateMillis = System.currentTimeMillis();
			DVChartEngine.updateCount = 0;
		}

        logMessage("Chart Update Started");
		// viewData must be stored before loadData, since the data source is created and filled
		// from it.
		this.viewData = viewData;
		this.loadData();
		logMessage("Chart create");
		
		this.createChart();
        logMessage("Chart Update Ended");
	}
	
	/**
	 * Needs a non-null chartBuilder; loadData calls this only while dataProvider is null.
	 */
	protected void createChartDataProvider( ){
		this.dataProvider = this.chartBuilder.createChartData(this.config, this.viewData);		
	}
	
	public void setThemeClass(ThemeClassDefinition themeClassDefinition){
		config.setThemeStyle(themeClassDefinition);
		this.applyClass(themeClassDefinition);
	}
	
	public ThemeClassDefinition getThemeClass(){
		return config.getThemeStyle().getThemeClass();
	}
	
	public void applyClass(ThemeClassDefinition themeClassDefinition) {
		
		config.setThemeStyle(themeClassDefinition);
		this.applyThemeStyle();
	}	
	
	/**
	 * Ignored without a builder. The config reports whether the change needs a full rebuild; if so
	 * chartView is dropped, which also forces a new PieChartView, and update reruns with the last
	 * viewData. Axis limits and legend are adjusted for the property either way.
	 */
	public void setProperty(String propName, Object value){
		if(this.chartBuilder != null)
		{			
			boolean needsFullInit = this.config.setProperty(propName, value);
			
			if (needsFullInit)
			{
				this.chartView = null;
				this.update(this.viewData);
			}
			
			this.chartBuilder.applyAxisLimit(propName, this.chartView, this.config, this.dataProvider);	
			ChartLegendHelper.updateLegendProperty(propName, this.legendLayout, this.legendItems, this.config, this.dataProvider, this.context);	
		}
	}
			
	/**
	 * ChartAsImage is computed: the view is captured to a bitmap and saved to a temporary path,
	 * and that result is returned; other names come from the config.
	 */
	public Object getProperty(String propName) {
		if (propName.equalsIgnoreCase("ChartAsImage")) {
			Bitmap bmp = ImageUtils.takeControlPrint(this, 0, 0);
			return ImageUtils.saveBitmapToRandomTempPath(this.getContext(),bmp);
		}
		else
			return config.getProperty(propName);
	}
	
	/**
	 * A null property gives null; ChartAsImage is typed IMAGE and other values are typed by
	 * Expression.Value.newValue.
	 */
	public Expression.Value getPropertyValue(String propName) {
		Object value = this.getProperty(propName);
		
		if (value == null)
			return null;
		else if (propName.equalsIgnoreCase("ChartAsImage"))
			return new Expression.Value(Expression.Type.IMAGE, value);
		else
			return Expression.Value.newValue(value);
		
	}
	
	public void runMethod(String methodName, List<Object> parameters){
	}

    @Override
    public void addListener(GridEventsListener listener) {
        this.listener = listener;
    }

    /**
     * The default action runs only after a listener was registered and only for items that carry
     * an entity.
     */
    @Override
    public void onItemSelected(ChartDataItem itemSelected)
    {
        if (listener != null && itemSelected.getEntity() != null)
            listener.runDefaultAction(listener.getHostUIContext(), itemSelected.getEntity());
    }
	
	/**
	 * Views for one legend entry, held in legendItems.
	 */
	static class ChartItemViews {
		ImageView icon;
		TextView label;
	}
}
