/*
 * Turns a ViewData of entities into chart rows and computes the y-axis range used for drawing.
 * updateData is the entry point: it rebuilds items with one ChartDataItem per entity holding a
 * number per series, then calls the subclass hooks buildSeries and prepareLayout, scans all values
 * for dataMin and dataMax, and derives minValue and maxValue from the configured axis bounds.
 * applyAxisProperties can replace those bounds with property values, which updateData then reads.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.model.Entity;
import com.artech.base.services.Services;
import com.artech.controllers.ViewData;
import com.talvora.smartdevicesplus.common.Utils;

import java.util.ArrayList;

abstract class ChartDataSource
{
	protected final ArrayList<ChartDataItem> items = new ArrayList<ChartDataItem>();

	double maxValue;
	double minValue;
	//Extra datapoints
	double dataMin;
	double dataMax;
	double tickSpacing;
	boolean hasDecimals;
	protected ArrayList<ChartDataItem> displayItems;
	protected int seriesCount;
	protected int entityCount;
	boolean usesDateAxis;
	UpdateType updateType;

	/**
	 * Only its count is compared, so a new data set of the same size is reported as NoChanges even
	 * if its values differ.
	 */
	private ViewData mPrevious;
	
	public ArrayList<ChartDataItem> getItems() 
	{ 
		return items; 	
	}
	
	/**
	 * Created lazily on first request, so callers never receive null.
	 */
	public ArrayList<ChartDataItem> getDisplayItems()
	{
		if (displayItems == null)
			displayItems = new ArrayList<ChartDataItem>();

		return displayItems;
	}
	
	private void populateItems(ViewData entities, ChartConfig chartConfig)
	{
		boolean isStacked = (chartConfig.getDataMode() == ChartDataMode.Stacked);
		boolean isStacked100 = (chartConfig.getDataMode() == ChartDataMode.Stacked100);

		String[] seriesNames = chartConfig.getSeriesNames();
		seriesCount = seriesNames.length;
		String categoryProp = chartConfig.getCategoryAttribute();
		int i = 0;
		this.hasDecimals = false;

		for (Entity e : entities.getEntities())
		{
			ChartDataItem item = new ChartDataItem();
			item.setEntity(e);
			item.setIndex(i++);
			this.items.add(item);

			item.mValues      = new Double[seriesCount];
			item.mValuesMarkers     = new String[seriesCount];

			String categoryValue = e.optStringProperty(categoryProp);
			setCategory(categoryValue, item);
			double acumulado = 0;

			for (int si = 0; si < seriesNames.length; si++)
			{
				String propertyName = seriesNames[si];
				String valueStr = e.optStringProperty(propertyName);

				//Separamos el Label del campo mediante char:
				if (valueStr != null && valueStr.contains(":"))
				{
					// For "12.5:abc" the number becomes "12.5" and the marker comes from "abc";
					// any text after a second colon is dropped.
					String[] parts = valueStr.split(":");
					valueStr = parts[0];
					if (parts.length > 1)
					{
						item.mValuesMarkers[si] = Utils.getTranslateUnicode(parts[1]);
					}
				}

				// A value that fails to parse is logged and counts as 0.
				double valueDbl = 0;
				try	{
					valueDbl = Double.parseDouble(valueStr);
					// Once any value has a fractional part, the flag stays true for the rest of
					// the pass.
					if (!this.hasDecimals)
						this.hasDecimals = (valueDbl % 1) != 0;
				} catch (NumberFormatException nfe) {
					Services.Log.error("Could not parse chart value " + valueStr, nfe);
				}

				//La acumulamos sin importar si es stacked o no
				acumulado += valueDbl;
				// Stacked rows store running totals, so values 2 and 3 are stored as 2 and 5.
				if (isStacked)
				{
					item.mValues[si] = acumulado;
				}
				else
				{
					item.mValues[si] = valueDbl;
				}
			}

			if (isStacked100)
			{
				// Here the row holds raw values, so 2 and 3 (total 5) become 40 and 100.
				double accumPercentage = 0;
				for (int si = 0; si < seriesNames.length; si++)
				{
					// Each share is divided by the row total; a row whose values sum to 0
					// gets 0 for every series. The running sum makes the last series reach 100.
					accumPercentage += (acumulado == 0) ? 0 : (item.mValues[si] * 100)/acumulado;
					item.mValues[si] = accumPercentage;
				}
			}
		}
	}


	protected abstract void setCategory(String value, ChartDataItem item);
	protected abstract void buildSeries();
	protected abstract void prepareLayout();

	public final void updateData(ViewData entities, ChartConfig config)
	{
		this.updateType = UpdateType.FullUpdate;
		if (mPrevious != null && mPrevious.getCount() == entities.getCount())
			this.updateType = UpdateType.NoChanges;

		mPrevious = entities;

		this.items.clear();
		this.populateItems(entities, config);
		this.buildSeries();
		this.entityCount = entities.getCount();

		// An empty data set returns here, so prepareLayout is skipped and the range fields keep
		// their values from the previous call.
		if (items.size() == 0)
			return;

		this.prepareLayout();
		// Integer extremes act as starting points, so the first value seen replaces both.
		this.dataMin = Integer.MAX_VALUE;
		this.dataMax = Integer.MIN_VALUE;

		if(seriesCount == 0) {
			this.dataMin = 0;
			this.dataMax = 0;
		}
		else {
			for (ChartDataItem item : this.items)
			{
				for (int i = 0; i < seriesCount; i++)
				{
					if (dataMax < item.mValues[i])
						this.dataMax = item.mValues[i];
					if (dataMin > item.mValues[i])
						this.dataMin = item.mValues[i];
				}
			}
		}
		// A twentieth of the data range, truncated, so a range of 45 gives 2 and any range under
		// 20 gives 0.
		this.tickSpacing = (int)((dataMax - dataMin) / 20);
		Double min = config.getYAxisMin().getNumericValue();
		Double max = config.getYAxisMax().getNumericValue();

		if(min == null || config.getYAxisMin().isPercent()) {
			if (config.getYAxisMin().isPercent()) {
				// A percent bound scales the full range: dataMin 10, dataMax 110 and 10% give
				// tickSpacing 5, padding 10 and min 0.
				int padding = (int)((tickSpacing * 20 * min) / 100);
				min = dataMin - padding;
			} 
			else {
				// Negative data gets one tick of room below; otherwise the axis starts at dataMin.
				min = (dataMin < 0) ? dataMin - tickSpacing : dataMin;
			}
		}

		if(max == null || config.getYAxisMax().isPercent()) {
			if (config.getYAxisMax().isPercent()) {
				// The range counts from 0 unless min is negative: dataMax 100, min -20 and 10%
				// give range 120, padding 12 and max 112.
				int range = (int) dataMax;
				if(min < 0)
					range = (int)(dataMax - min);
				int padding = (int)((range * max) / 100);
				max = dataMax + padding;
			} 
			else {
				max = (dataMax > 0) ? dataMax + tickSpacing : dataMax;
			}
		}

		this.minValue = min;
		this.maxValue = max;
	}

	/**
	 * An axis bound starting with an ampersand names a property, and this reads that property from
	 * the single entity and re-parses the bound with it.
	 */
	public final void applyAxisProperties(ViewData data, ChartConfig chartConfig) {

		//Reemplazamos el valor &property por el valor del mismo en viewdata
		if(chartConfig.getYAxisMin().startsWithAmpersand()){
			String axisMinProperty = chartConfig.getYAxisMin().getText();
			Object objectProperty = data.getSingleEntity().getProperty(axisMinProperty);
			chartConfig.getYAxisMin().parseValue(objectProperty, true);
		}

		if(chartConfig.getYAxisMax().startsWithAmpersand()){
			String axisMaxProperty = chartConfig.getYAxisMax().getText();
			Object objectProperty = data.getSingleEntity().getProperty(axisMaxProperty);
			chartConfig.getYAxisMax().parseValue(objectProperty, true);
		}
	}

	/**
	 * Evaluates the line through (x1,y1) and (x2,y2) at targetX; (0,0) and (2,4) at 1 give 2.
	 */
	protected double linearInterpolate(double targetX, double x1, double y1, double x2, double y2) {
		double m = (y1 - y2) / (x1 - x2);
		return (y1 + (m * targetX) - (m * x1));
	}

	/**
	 * Only writes msg to the debug log under the given tag.
	 */
	protected void isInteger(String msg){
		Services.Log.debug("SmartDevicesPlusCharts",msg);
	}
	
	/**
	 * Swaps two rows in place; both positions must be valid indexes into items.
	 */
	protected void swapItems(int position1, int position2)
	{
		ChartDataItem temp = this.items.get(position1);
		this.items.set(position1, this.items.get(position2));
		this.items.set(position2, temp);
		
	}
}
