/*
 * Builds and styles the axes, series colors, trend lines and tap handling of a DataChartView,
 * leaving subclasses to create the two axes and the series. configureAxes sets zoom, adds a
 * category axis and a value axis with label formatters, and computes a rounded value interval. It
 * then calls configureSeries and applies the trend line and the tap listener. applyAxisStyles and
 * applyAxisLimit find the axes again through the view's series, so they only act once
 * configureSeries has added a series that getValueAxis or getCategoryAxis recognises. The three
 * formatter fields are static and shared by every builder, and each configureAxes call overwrites
 * them.
 */
package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.artech.controllers.ViewData;
import com.lorvotor.controls.charts.AnchoredCategorySeries;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.HorizontalAnchoredCategorySeries;
import com.lorvotor.controls.charts.HorizontalRangeCategorySeries;
import com.lorvotor.controls.charts.MarkerSeries;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.Series;
import com.lorvotor.controls.charts.TrendLineType;
import com.lorvotor.controls.charts.VerticalAnchoredCategorySeries;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.Point;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Subclasses supply the axis and series objects, while this class wires, styles and limits them on
 * the same DataChartView.
 */
abstract class ChartBuilder {
   protected static void logError(String msg, Throwable t)
    {
        Services.Log.error("SmartDevicesPlusCharts", msg, t);
   }
   
   /**
    * Any text Integer.parseInt rejects gives false, including null, decimals and values outside
    * the int range such as "3000000000".
    */
   protected static final boolean isInteger(String input)
   {
	   try {
		      Integer.parseInt(input);
		      return true;
		   } catch (NumberFormatException e) {
		      return false;
		   }
   }


   /**
    * Returns the value axis of the last matching series, or null if there is none.
    */
   private static final NumericAxisBase getValueAxis(DataChartView view)
   {
	   NumericAxisBase axis = null;
	   // A vertical series plots values along X, so its X axis is the value axis, and horizontal
	   // series use Y; each later match overwrites the earlier one.
	   for (int si1 = 0; si1 < view.getSeriesCount(); si1++)
       {
           Series serie = view.getSeriesAt(si1);
           if (serie instanceof VerticalAnchoredCategorySeries)
           {
        	   axis = ((VerticalAnchoredCategorySeries)serie).getXAxis();
           }
           else if (serie instanceof HorizontalAnchoredCategorySeries)
           {
        	   axis = ((HorizontalAnchoredCategorySeries)serie).getYAxis();
           }
           else if (serie instanceof  HorizontalRangeCategorySeries)
		   {
			   axis = ((HorizontalRangeCategorySeries)serie).getYAxis();
		   }

          }
	   
	    return axis;
   }
   
   /**
    * Mirrors getValueAxis with the opposite axis of each series type, and returns null when no
    * series is one of the three recognised kinds.
    */
   private static final CategoryAxisBase getCategoryAxis(DataChartView view)
   {
	   CategoryAxisBase axis = null;
	   for (int si1 = 0; si1 < view.getSeriesCount(); si1++)
       {
           Series serie = view.getSeriesAt(si1);
           if (serie instanceof VerticalAnchoredCategorySeries)
           {
        	   axis = ((VerticalAnchoredCategorySeries)serie).getYAxis();
           }
           else if (serie instanceof HorizontalAnchoredCategorySeries)
           {
        	   axis = ((HorizontalAnchoredCategorySeries)serie).getXAxis();
           }
           else if (serie instanceof  HorizontalRangeCategorySeries)
		   {
			   axis = ((HorizontalRangeCategorySeries)serie).getXAxis();
		   }
          }
	   
	    return axis;
   }
   
   /**
    * A null color gives a null brush, which callers use either to skip a setter or to clear a
    * stroke.
    */
   protected static final Brush toBrush(Integer color) {

       Brush brush = null;
       if (color != null)
   	{
   		brush = new SolidColorBrush();
           ((SolidColorBrush)brush).setColor(color.intValue());
   	}
       return brush;
   }

   protected static final Brush toBrushForValue(Integer color, Integer transparency) {
		return toBrush(color);
   }

   /**
    * Marker series take their fill from getDefaultColor and their outline from getSeriesColor,
    * both indexed by series position; other series types are only logged and keep their colors.
    */
   private void applySeriesColors(DataChartView view, ChartThemeStyle style, boolean isStacked)
   {
	   // Stacked series use reversed color order, so the series drawn last takes the first palette
	   // color.
	   int lastPosition = view.getSeriesCount() - 1;
	  
       for (int si = 0; si < view.getSeriesCount(); si++)
       {
           Series serie = view.getSeriesAt(si);
           if (serie instanceof MarkerSeries)
           {
               MarkerSeries markerSerie = (MarkerSeries)view.getSeriesAt(si);
		   	   
               Integer outline = style.getSeriesColor(si);
		   	   int color = style.getDefaultColor(si);
		   	   int reverse = lastPosition - si;
		   	   if (isStacked){
		   		// With 3 stacked series, series 0 uses palette index 2 and series 2 uses index 0.
		   		color = style.getDefaultColor(reverse);
		   	    outline = style.getSeriesColor(reverse);
		   	   }
		   	   int colorWithTransparency = style.applyTransparency(color);
	
		   	   Brush b;
		   	   // getSeriesColor may yield null, in which case the outline set by the chart library
		   	   // stays unchanged.
		   	   if ((b = toBrush(outline)) != null)
		   	   {
		   		   markerSerie.setOutline(b);
		   	   }
		   	   markerSerie.setBrush(toBrushForValue(color, colorWithTransparency));
			  
			   
		   } else {
			Services.Log.debug("SmartDevicesPlusCharts", "Could not apply chart colors. Invalid serie type");
		}
       }
   }

   /**
    * The default ignores config and data and returns a new DefaultChartData; subclasses that need
    * real data override it.
    */
   protected ChartDataSource createChartData(ChartConfig config, ViewData data) {
	   return new DefaultChartData();
   }

	@SuppressLint("SimpleDateFormat")
	protected final boolean isValidDate(String date) {

		// Only the leading yyyy-MM-dd text must parse, and the format is lenient by default.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A new formatter is built for each call, so no parse state is shared between calls.
		try {
			sdf.parse(date);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

   /**
    * These formatters are static, so they are shared by every builder; each configureAxes call
    * replaces them.
    */
   protected static DVCategoryAxisFormatter categoryFormatter;
   protected static DVValueAxisFormatter valueFormatter;
   protected static ValueFormatter labelFormat;
   protected static int transitionDuration = 1000;
   protected void configureAxes(View view, ChartConfig config, ChartDataSource data, ItemSelectionListener itemSelectionListener)
   {
       // The view must be a DataChartView, otherwise the cast throws ClassCastException.
       DataChartView chartView = (DataChartView)view;

	   ZoomDirection zoomDirection = config.getZoomDirection();

	   // A zoom direction matching none of the four branches leaves both zoomable flags as they
	   // were.
	   if (zoomDirection == ZoomDirection.None) {
		   chartView.setHorizontalZoomable(false);
		   chartView.setVerticalZoomable(false);
	   } else if (zoomDirection == ZoomDirection.Horizontal) {
		   chartView.setHorizontalZoomable(true);
		   chartView.setVerticalZoomable(false);
	   } else if (zoomDirection == ZoomDirection.Vertical) {
		   chartView.setHorizontalZoomable(false);
		   chartView.setVerticalZoomable(true);
	   } else if (zoomDirection == ZoomDirection.Both) {
		   chartView.setHorizontalZoomable(true);
		   chartView.setVerticalZoomable(true);
	   }

       // The subclass axis must not be null, because it is used right away; its items come from
       // the data source.
       CategoryAxisBase cAxis = createCategoryAxis(config, data);
	   
       cAxis.setDataSource(data.getItems());
       cAxis.setLabel("Label");
       cAxis.setIsInverted(config.isInvertXAxis());

       categoryFormatter = new DVCategoryAxisFormatter();
       cAxis.setOnFormatLabelListener(categoryFormatter);
       // Strokes are cleared here and given their theme brushes later by applyAxisStyles.
       cAxis.setMinorStroke(null);
       cAxis.setMajorStroke(null);
       chartView.addAxis(cAxis);

       NumericAxisBase vAxis = createValueAxis(config, data);
       vAxis.setIsInverted(config.isInvertYAxis());
       // The limits come from the data source and can be replaced later by applyAxisLimit with
       // configured values.
       vAxis.setMinimumValue(data.minValue);
       vAxis.setMaximumValue(data.maxValue);

	   double range = Math.abs(data.maxValue - data.minValue);
	   final int maxItemsInAxis = config.getMaxIntervalCount();
	   // A range of 1 or less, or no limit on the item count, leaves the interval to the chart
	   // library.
	   if (range > 1 && maxItemsInAxis > 0) {

		   // The interval is rounded down to a multiple of the leading power of ten, then grown
		   // until maxItemsInAxis steps cover the range. For example, range 950 with 8 items gives
		   // raw 118, split 100, so 100 becomes 200.
		   int interval = (int) (range / maxItemsInAxis);
		   int split = 1;

		   // Find the power of ten matching the magnitude of the raw interval
		   int magnitude = interval;
			// The loop stops at 10 or less: raw 118 gives split 100, but raw 100 gives split 10,
			// because 10 is not greater than 10.
			while (magnitude > 10) {
				split *= 10;
				magnitude /= 10;
			}

			interval = (interval / split) * split;

			// The raw interval can start at 0, for example range 5 with 10 items; the loop then
			// raises it to 1, since 1 times 10 covers 5.
			while (interval * maxItemsInAxis < range) {
				interval += split;
			}

		   vAxis.setInterval(interval);
	   }
       // Reset because the field is static, so a picture from an earlier configuration does not
       // leak into this chart.
       labelFormat = null;
       
       if (Strings.hasValue(config.getMarkerValuePicture()))
       {
		   labelFormat = new ValueFormatter(config.getMarkerValuePicture(), data.hasDecimals);
	   }

	    // The value axis gets a formatter whether or not a display format is set, with
	    // data.hasDecimals passed in for decimal handling.
	    valueFormatter = new DVValueAxisFormatter(new ValueFormatter(config.getValueAxisDisplayFormat(), data.hasDecimals));

       vAxis.setOnFormatLabelListener(valueFormatter);

       chartView.addAxis(vAxis);
       vAxis.setMinorStroke(null);
       vAxis.setMajorStroke(null);
       // Both Stacked and Stacked100 count as stacked, which drives overlap and reversed colors in
       // applyAxisStyles.
       boolean isStacked = (config.getDataMode() == ChartDataMode.Stacked || config.getDataMode() == ChartDataMode.Stacked100);
       
       // Runs after both axes are added, so subclasses can bind their series to axes already on
       // the view.
       configureSeries(chartView, data, cAxis, vAxis, config, isStacked);
       
       String trendLineStr = config.getTrendline();
       // Any name that is not a TrendLineType value throws inside the try and is ignored, leaving
       // the series with no trendline.
       if (!trendLineStr.toUpperCase(Locale.US).equals("NONE"))
       {
       	try {
       		// Only AnchoredCategorySeries receive the trend line; range and other series are
       		// skipped.
       		TrendLineType trendLineType = TrendLineType.valueOf(trendLineStr.toUpperCase(Locale.US));
       		for (int si1 = 0; si1 < chartView.getSeriesCount(); si1++)
               {
                   Series serie = chartView.getSeriesAt(si1);
                   if (serie instanceof AnchoredCategorySeries)
                   {
                   	((AnchoredCategorySeries)serie).setTrendLineType(trendLineType);
                   }
               }
		} catch (Exception e) {}
       }
       
       // View.clearAnimation cancels any animation on the chart view when animation is turned off.
       if (!config.isAnimated())
           chartView.clearAnimation();

       // The tap listener is only attached when zoom is off, so the chart's own pan and zoom
       // gestures are not consumed.
       if (zoomDirection == ZoomDirection.None && itemSelectionListener != null)
   	{
   		chartView.setOnTouchListener(new ItemTouchListener(itemSelectionListener));
   	}
   }


    /**
     * Called by configureAxes with the two axes it just added and the stacked flag it computed.
     */
    protected abstract void configureSeries(DataChartView view, ChartDataSource data, Axis categoryAxis, Axis valueAxis, ChartConfig config, boolean isStacked);

    /**
     * Must return a non-null axis, because configureAxes calls setters on it immediately.
     */
    protected abstract NumericAxisBase createValueAxis(ChartConfig config, ChartDataSource data);

    /**
     * Must return a non-null axis, because configureAxes sets its data source and formatter
     * immediately.
     */
    protected abstract CategoryAxisBase createCategoryAxis(ChartConfig config, ChartDataSource data);

    /**
     * A null view makes this a no-op; otherwise theme colors become brushes, where a null color
     * gives a null brush that clears a stroke but leaves strips untouched.
     */
    protected void applyAxisStyles(View view, ChartConfig config, ChartDataSource data)
    {
    	if (view != null) {
    		final ChartThemeStyle style = config.getThemeStyle();
    		Brush categoryAxisLabelBrushValue = toBrush(style.getCategoryLabelColor());
    		DataChartView chartView = (DataChartView)view;
    		boolean isStacked = (config.getDataMode() == ChartDataMode.Stacked || config.getDataMode() == ChartDataMode.Stacked100);
			Brush categoryAxisTickBrushValue = toBrush(style.getCategoryMinorLinesColor());
			Brush categoryAxisBorderBrushValue = toBrush(style.getCategoryMajorLinesColor());
			Brush categoryAxisStripBrushValue = toBrush(style.getCategoryStripColor());

			Brush valueAxisLabelBrushValue = toBrush(style.getValueLabelColor());
			Brush valueAxisTickBrushValue = toBrush(style.getValueMinorLinesColor());
			Brush valueAxisBorderBrushValue = toBrush(style.getValueMajorLinesColor());
			Brush valueAxisStripBrushValue = toBrush(style.getValueStripColor());

			// A gap of -1 keeps the gap chosen by the chart library.
			float categoryGap = style.getCategoryGap();
			Axis valueAxis = null;
			CategoryAxisBase categoryAxis = null;
			// The loop body does not depend on si1; it only runs the lookups once, and only when
			// at least one series exists.
			for (int si1 = 0; si1 < chartView.getSeriesCount(); si1++)
    		{
    			valueAxis = getValueAxis(chartView);
    			categoryAxis = getCategoryAxis(chartView);
    		}

			if (categoryAxis != null) {
				categoryAxis.setLabelTextColor(categoryAxisLabelBrushValue);
				categoryAxis.setLabelTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getCategoryLabelSize());
				categoryAxis.setMinorStroke(categoryAxisTickBrushValue);
				categoryAxis.setMajorStroke(categoryAxisBorderBrushValue);
				if (categoryAxisStripBrushValue != null) {
					categoryAxis.setStrip(categoryAxisStripBrushValue);
				}

				ChartType chartType = config.getChartType();
				// Column and bar charts take the theme gap and overlap, line charts get no
				// overlap, and other chart types keep the axis defaults.
				if (chartType == ChartType.Column || chartType == ChartType.Bar) {
					if(categoryGap != -1)
						categoryAxis.setGap(categoryGap);
					categoryAxis.setOverlap(style.getOverlap());
					if (isStacked)
					{
						// Stacked bars must fully overlap, so each segment sits on top of the one
						// before it.
						categoryAxis.setOverlap(1.0);
					}
				} else if (chartType == ChartType.Line) {
					categoryAxis.setOverlap(0.0);
				}
			}

			if (valueAxis != null) {
				valueAxis.setLabelTextColor(valueAxisLabelBrushValue);
				valueAxis.setLabelTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getValueLabelSize());
				valueAxis.setMinorStroke(valueAxisTickBrushValue);
				valueAxis.setMajorStroke(valueAxisBorderBrushValue);
				if (valueAxisStripBrushValue != null)
				{
					valueAxis.setStrip(valueAxisStripBrushValue);
				}
			}

			// Series colors are applied after the axis styles, reusing the stacked flag to reverse
			// the palette.
			applySeriesColors(chartView, style, isStacked);
    	}
    }

      /**
       * Only "YAxisMinimum" and "YAxisMaximum" in any letter case have an effect, and the view
       * must already hold a series that getValueAxis recognises.
       */
      protected void applyAxisLimit(String axisLimit, View view, ChartConfig config, ChartDataSource data){
	 	if (view != null) {
			DataChartView chartView = (DataChartView)view;
			
			if(axisLimit.equalsIgnoreCase("YAxisMinimum")){
				NumericAxisBase valueAxis = getValueAxis(chartView);
				Double limitValue = config.getYAxisMin().getNumericValue();
				// An explicit config value overrides the padded minimum computed by the data
				// source.
				if(limitValue != null) {
					valueAxis.setMinimumValue(limitValue);

				}else{
						valueAxis.setMinimumValue(data.minValue);
				}
					 
			}else if(axisLimit.equalsIgnoreCase("YAxisMaximum")){
				// As for the minimum, a configured maximum wins, otherwise the data source maximum
				// is restored.
				NumericAxisBase valueAxis = getValueAxis(chartView);
				Double limitValue = config.getYAxisMax().getNumericValue();
				 if(limitValue != null) {
					valueAxis.setMaximumValue(limitValue);
				 }else {
					valueAxis.setMaximumValue(data.maxValue);
				 }
			}
		}
	 }
	
	
	 /**
	  * Inner listener installed by configureAxes only when zoom is off; it turns a quick tap into
	  * an onItemSelected call.
	  */
	 class ItemTouchListener implements View.OnTouchListener
	{

		private final long tapTimeout;
		/**
		 * Set on each ACTION_DOWN and compared on the matching ACTION_UP; its value before the
		 * first down is 0.
		 */
		private long lastDownTime;
		private final ItemSelectionListener listener;

		ItemTouchListener(ItemSelectionListener listener)
		{
			this.listener = listener;

			// A tap may last up to twice the platform tap timeout.
			this.tapTimeout = ViewConfiguration.getTapTimeout() * 2;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			
			// The time is read once before the switch, so ACTION_UP compares this moment with the
			// stored down time.
			long currentTime = System.currentTimeMillis();

			try {
				// Only ACTION_DOWN and ACTION_UP are handled; moves and other actions fall through
				// to the final return.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastDownTime = System.currentTimeMillis();
						break;

					case MotionEvent.ACTION_UP:
						// Only a quick down and up selects an item. The first series that has a
						// ChartDataItem under the touch point wins.
						if (currentTime - lastDownTime <= tapTimeout) {
							if (v instanceof DataChartView) {
								DataChartView cv = (DataChartView) v;
								for (int si1 = 0; si1 < cv.getSeriesCount(); si1++)
								{
								        if (cv.getSeriesAt(si1) instanceof MarkerSeries)
										{
											MarkerSeries ms = (MarkerSeries)cv.getSeriesAt(si1);
											double x = event.getX();
											double y = event.getY();
											Point p = new Point();
											p.setX(x);
											p.setY(y);
											// Event coordinates are in view pixels, and each
											// marker series is asked for the data item at that
											// pixel.
											Object item = ms.getImplementation().getItemFromSeriesPixel(p);
											if (item != null && item instanceof ChartDataItem)
											{
												listener.onItemSelected((ChartDataItem)item);
												return true;
											}
										}
								}
							}
							// A quick tap that finds no ChartDataItem still ends here without
							// calling the listener.
							return true; // Evento consumido, no se debe procesar mas
						}
						// A press longer than tapTimeout breaks out and reaches the final return
						// without a selection.
						break;
				}
			}
			catch (Exception ex)
			{
			}
			// Every touch is consumed, including exceptions swallowed above, so the view never
			// receives touches.
			return true; // Evento consumido, no se debe procesar mas
		}

	}
}
