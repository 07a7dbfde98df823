package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.artech.base.services.Services;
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
import com.lorvotor.controls.charts.StraightNumericAxisBase;
import com.lorvotor.controls.charts.TrendLineType;
import com.lorvotor.controls.charts.VerticalAnchoredCategorySeries;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.Point;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

abstract class ChartRenderer2 {
	
	protected static int defaultValue = 1000;
	
	protected static DVCategoryAxisFormatter categoryFormatter;
	private static DVValueAxisFormatter valueFormatter;
	
	/**
	 * Log an error.
	 * @param message
	 * @param throwable
	 */
	protected static void logError(String message, Throwable throwable) {
		Services.Log.Error("TalvoRaCharts", message, throwable);
	}
	
	/**
	 * Creates the data provider of the chart. Subclasses override this
	 * when a custom ChartDataProvider is needed.
	 * @param config
	 * @param data
	 * @return
	 */
	protected ChartDataProvider createOptions(ChartConfig config, ViewData data) {
		return new DefaultChartDataProvider();
	}
	
	/**
	 * Checks whether a value is an integer.
	 * @param value
	 * @return
	 */
	protected static final boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	/**
	 * Checks whether a value is a valid date.
	 * @param value
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	protected final boolean isDate(String value) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			dateFormat.parse(value);
			return true;
		} catch (ParseException ex) {
			return false;
		}
	}
	
	/**
	 * Configure the chart. The implementation configures the axis by calling createValueAxis and createCategoryAxis.
	 * @param chart
	 * @param chartConfig
	 * @param data
	 * @param listener
	 */
	protected void configureChart(View chart, ChartConfig chartConfig, ChartDataProvider data, ChartContainer listener) {
		ZoomDirection chartZoomDirection = chartConfig.getZoomDirection();
		// Without a chart kind nothing is configured: zoom, axes and series stay untouched.
		if (chartConfig.getChartKind() == null) {
			logError("Invalid Chart Type.", null);
			return;
		}
		
		String trendlineType = chartConfig.getTrendLineType();
		DataChartView dataChart = (DataChartView) chart;
		
		/* Set the chart zoom direction */
		if (chartZoomDirection == ZoomDirection.None) {
			dataChart.setHorizontalZoomable(false);
			dataChart.setVerticalZoomable(false);
		} else if (chartZoomDirection == ZoomDirection.Horizontal) {
			dataChart.setHorizontalZoomable(true);
			dataChart.setVerticalZoomable(false);
		} else if (chartZoomDirection == ZoomDirection.Vertical) {
			dataChart.setHorizontalZoomable(false);
			dataChart.setVerticalZoomable(true);
		} else if (chartZoomDirection == ZoomDirection.Both) {
			dataChart.setHorizontalZoomable(true);
			dataChart.setVerticalZoomable(true);
		}
		
		/* Create the category axis */
		CategoryAxisBase categoryAxis = createCategoryAxis(chartConfig, data);		
		categoryAxis.setDataSource(data.getItems());		
		categoryAxis.setLabel("Label");
		categoryAxis.setIsInverted(chartConfig.isCategoryAxisInverted());
		/* Set the category axis formatter */
		categoryFormatter = new DVCategoryAxisFormatter();
		categoryAxis.setOnFormatLabelListener(categoryFormatter);
		categoryAxis.setMinorStroke(null);
		categoryAxis.setMajorStroke(null);
		dataChart.addAxis(categoryAxis);

		/* Create the value axis */
		NumericAxisBase valueAxis = createValueAxis(chartConfig, data);		
		valueAxis.setIsInverted(chartConfig.isValueAxisInverted());
		valueAxis.setMinimumValue(data.axisMin);
   	    valueAxis.setMaximumValue(data.axisMax);
   	    
   	    double range = Math.abs(data.axisMax - data.axisMin);	    
   	    int nLabels = chartConfig.getValueAxisLabelCount();
   	    // A range of 1 or less, or a label count of zero or below, leaves the axis interval unset,
   	    // which also rules out dividing by zero labels.
   	    if (range > 1 && nLabels > 0) {
   	    	// Worked example: axisMin 0, axisMax 3700, five labels gives interval 740; pow10
   	    	// becomes 100 and the interval rounds down to 700, then the loop raises it to 800 so
   	    	// that 800 * 5 covers the 3700 range.
   	    	double interval = (double) (range / nLabels);
   	    	
   	    	// Round interval to significant number in steps of 10
   	    	int pow10 = 1;
   	    	// pow10 grows until the integer part of the interval has at most two digits, so
   	    	// rounding keeps the leading one or two significant digits.
   	    	for (int digits = (int) interval; digits > 10; digits /= 10) {
   	    		pow10 *= 10;
   	    	}
   	    	// Integer division truncates here; the interval is rounded down before the loop below
   	    	// widens it again.
   	    	int roundedInterval = (int) interval / pow10 * pow10;
   	    	
   	    	// Increase the interval until the labels cover the whole range
   	    	while (roundedInterval * nLabels < range) {
   	    		roundedInterval += pow10;
   	    	}
   	    	
   	    	valueAxis.setInterval(roundedInterval);
   	    }
		
		/* Set the value axis formatter*/
   	    valueFormatter = new DVValueAxisFormatter(chartConfig.getValueAxisFormat(), data.hasFractions);  	    
		valueAxis.setOnFormatLabelListener(valueFormatter);		
		dataChart.addAxis(valueAxis);	    
		
		/* Set null strokes for the value axis so that the major and minor lines are not visible. */
   	    valueAxis.setMinorStroke(null);
		valueAxis.setMajorStroke(null);
		
		// Stacked and Stacked100 are both treated as stacked when series are configured and
		// colours are applied.
		boolean isStacked = ((chartConfig.getDataMode() == ChartDataMode.Stacked) || (chartConfig.getDataMode() == ChartDataMode.Stacked100));

		configureSeries(dataChart, data, categoryAxis, valueAxis, chartConfig, isStacked);
        
        /* Configure the trend line */
        if (!trendlineType.toUpperCase(Locale.US).equals("NONE")) {
	        try {
		  	  	// A name that does not match a TrendLineType constant throws, and the empty catch
		  	  	// then leaves every series without a trend line.
		  	  	final TrendLineType localTrendlineType = TrendLineType.valueOf(trendlineType.toUpperCase(Locale.US));
		  		for (int i = 0; i < dataChart.getSeriesCount(); i++) {
		  			if (dataChart.getSeriesAt(i) instanceof AnchoredCategorySeries) {
		  				((AnchoredCategorySeries)dataChart.getSeriesAt(i)).setTrendLineType(localTrendlineType);
		  			}
		  		}
	        } catch (Exception ex) {}
        }
    	
    	// Animation is cleared only after the series exist, so the call reaches the configured
    	// chart.
    	if (!chartConfig.isAnimated()) {
    		dataChart.clearAnimation();
    	}
    	
    	// Item selection by touch is installed only when zooming is off, so touches are not shared
    	// with zoom or pan gestures.
    	if (chartZoomDirection== ZoomDirection.None && listener != null) {
        	dataChart.setOnTouchListener(new ItemSelectTouchListener(listener));
        }
	}
	
	/**
	 * Configures the series of the chart.
	 * @param dataChart
	 * @param data
	 * @param categoryAxis
	 * @param valueAxis
	 * @param config
	 * @param isStacked
	 */
	protected abstract void configureSeries(DataChartView dataChart, ChartDataProvider data, Axis categoryAxis, Axis valueAxis, ChartConfig config, boolean isStacked);
	
	/**
	 * Creates a value axis.
	 * @param config
	 * @param provider
	 * @return
	 */
	protected abstract NumericAxisBase createValueAxis(ChartConfig config, ChartDataProvider provider);
	
	/**
	 * Creates a category axis.
	 * @param config
	 * @param provider
	 * @return
	 */
	protected abstract CategoryAxisBase createCategoryAxis(ChartConfig config, ChartDataProvider provider);

	/**
	 * Implementation of onTouch listener used to detect when the user touches the chart.
	 */
	class ItemSelectTouchListener implements View.OnTouchListener {
		private ChartContainer container;
		
		ItemSelectTouchListener(ChartContainer container) {
			this.container = container;
		}
		
		/**
		 * Returns false in every case so the chart still receives the event; errors in hit testing
		 * are ignored.
		 */
		public boolean onTouch(View v, final MotionEvent event) {
			try {
				if (v instanceof DataChartView) {
					final DataChartView dataChart = (DataChartView) v;
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:							
						case MotionEvent.ACTION_MOVE:							
							// Series are checked in order and the first MarkerSeries with an item
							// under the touch point is reported; the inner break ends only the
							// series loop.
							for (int i = 0; i < dataChart.getSeriesCount(); i++) {
								if (dataChart.getSeriesAt(i) instanceof MarkerSeries) {
									MarkerSeries s = (MarkerSeries) dataChart.getSeriesAt(i);
									double actionX = event.getX();
									double actionY = event.getY();
									Point point = new Point();
									point.setX(actionX);
									point.setY(actionY);
									Object o = s.getImplementation().getItemFromSeriesPixel(point);
									// A hit item that is not a ChartDataItem is not passed to the
									// container.
									if (o != null && o instanceof ChartDataItem) {
										container.onItemSelected((ChartDataItem)o);
										break;
									}
								}
							}
							break;						
					}
				}
			} catch (Exception ex) {}			
			return false;
		}
	}
	
	/**
	 * Gets the value axis of chart.
	 * @param chart The chart
	 * @return The value axis
	 */
	private final static NumericAxisBase getValueAxis(DataChartView chart) {
		// When several series match, the axis of the last one wins; this is null if no series has
		// a supported type.
		StraightNumericAxisBase valueAxis = null;
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			Series d = chart.getSeriesAt(i);
			if (d instanceof VerticalAnchoredCategorySeries)
				valueAxis = (StraightNumericAxisBase) ((VerticalAnchoredCategorySeries)d).getXAxis();
			else if (d instanceof HorizontalAnchoredCategorySeries)
				valueAxis = (StraightNumericAxisBase) ((HorizontalAnchoredCategorySeries)d).getYAxis();
			else if (d instanceof HorizontalRangeCategorySeries)
				valueAxis = (StraightNumericAxisBase) ((HorizontalRangeCategorySeries)d).getYAxis();
		}
		return valueAxis;
	}
	
	/**
	 * Gets the category axis of the chart.
	 * @param chart The chart
	 * @return The category axis
	 */
	private final static CategoryAxisBase getCategoryAxis(DataChartView chart) {
		// Follows the same rule as getValueAxis: the last matching series decides, and the result
		// is null if none match.
		CategoryAxisBase categoryAxis = null;
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			Series d = chart.getSeriesAt(i);
			if (d instanceof VerticalAnchoredCategorySeries)
				categoryAxis = (CategoryAxisBase) ((VerticalAnchoredCategorySeries)d).getYAxis();
			else if (d instanceof HorizontalAnchoredCategorySeries)
				categoryAxis = (CategoryAxisBase) ((HorizontalAnchoredCategorySeries)d).getXAxis();
			else if (d instanceof HorizontalRangeCategorySeries)
				categoryAxis = (CategoryAxisBase) ((HorizontalRangeCategorySeries)d).getXAxis();
		}
		return categoryAxis;
	}
	
	/**
	 * Create a Brush for a given color.
	 * @param color
	 * @return
	 */
	protected static final Brush createBrush(Integer color) {
		Brush brush = null;
		if (color != null) {
			SolidColorBrush localBrush = new SolidColorBrush();
			int localColor = (int) color;
			localBrush.setColor(localColor);
			brush = localBrush;
		}
		
		return brush;
	}
	
	/**
	 * Creates a brush for a color with alpha.
	 * @param color
	 * @param brush
	 * @return
	 */
	protected static final Brush createBrushFor(Integer color, Integer brush) {
		return createBrush(color);
	}
	
	/**
	 * Apply chart style/theme.
	 * @param chart
	 * @param chartConfig
	 * @param data
	 */
	protected void applyColors(View chart, ChartConfig chartConfig, ChartDataProvider data) {
		if (chart != null) {
			final ChartStyle style = chartConfig.getStyle();
			final ChartType chartType = chartConfig.getChartType();
			
			Brush categoryLabelBrush  = createBrush(style.getCategoryLabelColor());
			
			DataChartView dataChart = (DataChartView)chart;
			boolean isStacked = ((chartConfig.getDataMode() == ChartDataMode.Stacked) || (chartConfig.getDataMode() == ChartDataMode.Stacked100));
			Brush categoryMinorBrush = createBrush(style.getCategoryMinorLinesColor());			
			Brush categoryMajorBrush = createBrush(style.getCategoryMajorLinesColor());
			Brush categoryStripBrush = createBrush(style.getCategoryStripColor());
			
			Brush valueLabelBrush = createBrush(style.getLabelColor());
			Brush valueMinorBrush = createBrush(style.getMinorLinesColor());
			Brush valueMajorBrush = createBrush(style.getMajorLinesColor());
			Brush valueStripBrush = createBrush(style.getValueStripColor());
			
			float gap = style.getCategoryGap();
			
			/* Get the axis' */
			CategoryAxisBase categoryAxis = null;
			NumericAxisBase valueAxis = null;
			// Each pass scans every series again and gets the same axes; the loop matters only in
			// that, with no series, both axes stay null.
			for (int i = 0; i < dataChart.getSeriesCount(); i++) {
				valueAxis = getValueAxis(dataChart);
				categoryAxis = getCategoryAxis(dataChart);
			}
			
			/* Configure the category axis */
			if (categoryAxis != null) {
				categoryAxis.setLabelTextColor(categoryLabelBrush);
				categoryAxis.setMinorStroke(categoryMinorBrush);
				categoryAxis.setMajorStroke(categoryMajorBrush);
				if (categoryStripBrush != null)
					categoryAxis.setStrip(categoryStripBrush);
				
				if (chartType == ChartType.Column || chartType == ChartType.Bar) {
					// getCategoryGap returns -1 when the theme has no parsable gap, and that case
					// keeps the axis default.
					if (gap != -1) {
						categoryAxis.setGap(gap);
					}
					categoryAxis.setOverlap(style.getOverlap());
					
					// In stacked mode full overlap replaces the style's overlap so the segments
					// draw on top of one another.
					if (isStacked) {
						categoryAxis.setOverlap(1);
					}
					
				} else if (chartType == ChartType.Line) {
					categoryAxis.setOverlap(0);
				}
			}
			
			/* Configure the value axis */
			if (valueAxis != null) {
				valueAxis.setLabelTextColor(valueLabelBrush);
				valueAxis.setMinorStroke(valueMinorBrush);
				valueAxis.setMajorStroke(valueMajorBrush);
				if (valueStripBrush != null)
					valueAxis.setStrip(valueStripBrush);
			}
			
			applyMarkerColors(dataChart, style, isStacked);
		}
	}

	/**
	 * Set the series' colors
	 * @param chart
	 * @param style
	 * @param isStacked
	 */
	private void applyMarkerColors(DataChartView chart, ChartStyle style, boolean isStacked) {
		MarkerSeries series;
		// In stacked mode palette indexes are reversed; with 3 series, series 0 takes colour 2 and
		// series 2 takes colour 0.
		int seriesNumber = chart.getSeriesCount() - 1;
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			if (!(chart.getSeriesAt(i) instanceof MarkerSeries)) {
				Services.Log.debug("TalvoRaCharts", "Could not apply chart colors. Invalid serie type");
				continue;
			}
			series = (MarkerSeries) chart.getSeriesAt(i);
			Integer lineColor = style.getSeriesColor(i);
			Integer color = style.getPaletteColor(i);
				
			if (isStacked) {
				color = style.getPaletteColor(seriesNumber - i);
				lineColor = style.getSeriesColor(seriesNumber - i);
			}
			// The alpha is taken from the palette colour; if color is null, the unboxing here
			// throws a NullPointerException.
			int alpha = style.applyAlpha(color);
			Brush seriesTransparency = createBrush(lineColor);
			if (seriesTransparency != null) {
				series.setOutline(seriesTransparency);
			}			
			series.setBrush(createBrushFor(color, alpha));
		}
	}
	
	/**
	 * Apply a new axis minimum/axis maximum value to the chart
	 * @param providedKey Either YAxisMinimum or YAxisMaximum
	 * @param chart
	 * @param chartConfig
	 * @param data
	 */
	protected void applyAxisLimit(String providedKey, View chart, ChartConfig chartConfig, ChartDataProvider data) {
		if (chart != null) {				
			DataChartView dataChart = (DataChartView)chart;
			if (providedKey.equalsIgnoreCase("YAxisMinimum")) {
				NumericAxisBase valueAxis = getValueAxis(dataChart);
				Double YAxisMinimum = chartConfig.getYAxisMinimum();
				// Without an explicit limit in the config, the limit falls back to the provider's
				// computed bound. If no series supplies a value axis, valueAxis is null.
				if (YAxisMinimum != null)
					valueAxis.setMinimumValue(YAxisMinimum);
				else
					valueAxis.setMinimumValue(data.axisMin);
			} else if (providedKey.equalsIgnoreCase("YAxisMaximum")) {
				NumericAxisBase valueAxis = getValueAxis(dataChart);
				Double YAxisMaximum = chartConfig.getYAxisMaximum();
				if (YAxisMaximum != null)
					valueAxis.setMaximumValue(YAxisMaximum);
				else
					valueAxis.setMaximumValue(data.axisMax);
			}						
		}
	}
	
}
