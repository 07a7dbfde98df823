/*
 * Render template that draws a series' marker shape and a text label above each data point. The
 * label depends on the configured LabelMode: the point's formatted value, its marker text for this
 * series, or the category label. Paint color and text size come from the theme at construction.
 * measure and render both derive text from the point's ChartDataItem, and render also draws the
 * marker through renderMarker at a fixed 8-unit size.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.lorvotor.DeviceUtils;
import com.lorvotor.controls.charts.DataContext;
import com.lorvotor.controls.charts.MarkerTemplates;
import com.lorvotor.controls.charts.MarkerType;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;

final class MarkerLabelRenderer implements CustomRenderTemplate
{
	private final MarkerType markerType;
	private final ChartDataSource dataProvider;
	private final boolean hasSeparator;

	private final Context context;
	private final ChartConfig chartConfig;
	private final ValueFormatter formatter;

	/**
	 * 0-based series slot, used directly on mValues and mValuesMarkers and to pick the automatic
	 * marker shape.
	 */
	private final  int seriesIndex;

	private final Paint paint;
	
	MarkerLabelRenderer(int index, Context context,ValueFormatter formatter,ChartConfig chartConfig,ChartDataSource dataProvider, boolean hasSeparator)
	{
		this.seriesIndex = index;
		this.paint = new Paint();
		this.context = context;
		this.chartConfig = chartConfig;

		this.formatter = formatter;
		this.markerType = chartConfig.getMarkerType();
		this.dataProvider = dataProvider;	
		this.hasSeparator = hasSeparator;	
				
		Integer intValue = this.chartConfig.getThemeStyle().getSeriesValuesLabelColor();
		
		if (intValue != null) {					
			this.paint.setColor(intValue);
		}
				
		intValue = this.chartConfig.getThemeStyle().getSeriesValuesLabelSize();
		// In ShowSerieText mode the theme size is replaced by 16; the size is in dip and is
		// converted to pixels next, so 16 dip on a density-2.0 screen gives 32 px.
		if (chartConfig.getMarkerShowValue() == LabelMode.ShowSerieText)
		{
			intValue = 16;
		}		
		
		intValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intValue, this.context.getResources().getDisplayMetrics());
    	
    	this.paint.setTextSize(intValue);
	}

	/**
	 * True when index is the last position in the data source's items; false when there is no data
	 * source or no item list.
	 */
	private boolean isLastIndex(int index)
	{
		if(dataProvider == null || dataProvider.getItems() == null)
			return false;

		return dataProvider.getItems().size() == index + 1;
	}

	private String getItemText(Object dataContext)
	{
		ChartDataItem item =  getChartItem(dataContext);

		String text = "";
		
		if (item != null) {
			// ShowValues uses the formatter when one exists, otherwise Java's double-to-string, so
			// 12.5 becomes "12.5".
			if (chartConfig.getMarkerShowValue() == LabelMode.ShowValues )
			{
				double value = item.mValues[seriesIndex];
				
				if(this.formatter != null) {
					text = formatter.format(value);
				}
				else {
					text = value + "";
				}
			}
			else if (chartConfig.getMarkerShowValue() == LabelMode.ShowSerieText)
			{
				// A null marker text leaves the label empty.
				if(item.mValuesMarkers[seriesIndex] != null) {
					text = item.mValuesMarkers[seriesIndex];
				}
			}
			else
			{
				// Any other mode shows the category label.
				text = item.getLabel();
			}
		}
		return text;
	}

	/**
	 * Expects a DataContext; a null item gives null, and getItemText then returns the empty
	 * string.
	 */
	private ChartDataItem getChartItem(Object data)
	{
		DataContext dataContext = (DataContext) data;

		ChartDataItem item = null;
		
		if(dataContext.getItem() != null)
			item = (ChartDataItem) dataContext.getItem();

		return item;
	}
	
	/**
	 * Temporarily shrinks the available area to 8 units converted by DeviceUtils.toPixelUnits so
	 * the template draws at that size, then restores the caller's width and height. AUTOMATIC
	 * picks a shape by series: 0 circle, 1 triangle, 2 square, 3 diamond, 4 hexagram, any other
	 * pentagram. A type not listed in the switch draws nothing.
	 */
	public static void renderMarker(MarkerType type, int indexSerie, DataTemplateRenderInfo MarkerArgs)
	{
		double width = MarkerArgs.availableWidth;
		double height = MarkerArgs.availableHeight;

		MarkerArgs.availableWidth = DeviceUtils.toPixelUnits(8.0);
		MarkerArgs.availableHeight = DeviceUtils.toPixelUnits(8.0);

			
		if (type == MarkerType.AUTOMATIC)
		{
			type = MarkerType.PENTAGRAM;

			switch (indexSerie)
			{
				case 0:
					type = MarkerType.CIRCLE;
					break;
				case 1:
					type = MarkerType.TRIANGLE;
					break;
				case 2:
					type = MarkerType.SQUARE;
					break;
				case 3:
					type = MarkerType.DIAMOND;
					break;
				case 4:
					type = MarkerType.HEXAGRAM;
					break;
			}
		}
		
		switch (type)
		{
			case CIRCLE:
				MarkerTemplates.renderCircleMarkerTemplate(MarkerArgs);
				break;
			case SQUARE:
				MarkerTemplates.renderSquareMarkerTemplate(MarkerArgs);
				break;
			case DIAMOND:
				MarkerTemplates.renderDiamondMarkerTemplate(MarkerArgs);
				break;
			case HEXAGON:
				MarkerTemplates.renderHexagonMarkerTemplate(MarkerArgs);
				break;
			case PYRAMID:
				MarkerTemplates.renderPyramidMarkerTemplate(MarkerArgs);
				break;
			case HEXAGRAM:
				MarkerTemplates.renderHexagramMarkerTemplate(MarkerArgs);
				break;
			case PENTAGON:
				MarkerTemplates.renderPentagonMarkerTemplate(MarkerArgs);
				break;
			case TRIANGLE:
				MarkerTemplates.renderTriangleMarkerTemplate(MarkerArgs);
				break;
			case PENTAGRAM:
				MarkerTemplates.renderPentagramMarkerTemplate(MarkerArgs);
				break;
			case TETRAGRAM:
				MarkerTemplates.renderTetragramMarkerTemplate(MarkerArgs);
				break;
			default:
				break;
		}
				
		MarkerArgs.availableWidth = width;
		MarkerArgs.availableHeight = height;
	}
	
	@Override
	public void measure(DataTemplateMeasureInfo info)
	{		
		String txt = this.getItemText(info.data);
		Rect bounds = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), bounds);
				
		info.width = paint.measureText(txt);
		info.height = bounds.height();
	}

	@Override
	public void render(DataTemplateRenderInfo info)
	{		
		Canvas c = (Canvas) info.context;
		String txt = this.getItemText(info.data);
		// The label is centered on the point horizontally, with its baseline one available height
		// plus 5 px above it: a point at y 100 with height 20 gives y 75.
		double textHalfWidth = info.availableWidth / 2;
		double textHalfHeight = info.availableHeight / 2;

		double xPos = info.xPosition - textHalfWidth;
		double yPos = info.yPosition - ((textHalfHeight * 2) + 5);
		
		// If that goes above the top edge it moves down by two heights: a point at y 10 with
		// height 20 gives -15, which becomes 25.
		if (yPos < 0)
			yPos = yPos + (textHalfHeight * 4);
		
		// With a separator, the first point's label starts at the point and the last point's label
		// ends 2 px left of it.
		if (this.hasSeparator) {
			ChartDataItem currentDataItem = getChartItem(info.data);
			if(currentDataItem.getIndex() == 0)
				xPos = info.xPosition;
			else if(isLastIndex(currentDataItem.getIndex()))
				xPos = info.xPosition - (textHalfWidth * 2) - 2;
		}
		
		MarkerLabelRenderer.renderMarker(this.markerType, this.seriesIndex , info);

		// Hit-test passes draw a rectangle with the label paint in place of the text.
		if (info.isHitTestRender) {
			c.drawRect((float)xPos,
					(float)yPos,
					(float)info.availableWidth,
					(float)info.availableHeight,
					this.paint);
		}
		else {
			c.drawText(txt, (float)xPos, (float)yPos, this.paint);
		}
	}

	@Override public void startPass(DataTemplatePassInfo info) {}
	@Override public void endPass(DataTemplatePassInfo info) {}

}
