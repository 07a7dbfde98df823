/*
 * Builds a pie chart on a PieChartView from a ChartDataSource. configureAxes binds the items and
 * picks which member the slice labels read, rewriting item labels and values for formatted or
 * percentage labels. It also sets up slice clicks and explosion and fills the others category.
 * applyAxisStyles gives one color to each nonzero slice and one shared outline. The axis, series
 * and limit hooks of ChartBuilder are overridden to do nothing or return null. Slice clicks go
 * through PieSliceClickListener, which toggles explosion and selection and reports newly selected
 * items to the ItemSelectionListener.
 */
package com.talvora.smartdevicesplus.charts;

import android.view.View;

import com.artech.base.utils.Strings;
import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.IndexCollection;
import com.lorvotor.controls.charts.LabelsPosition;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.OnSliceClickListener;
import com.lorvotor.controls.charts.OthersCategoryType;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.charts.SliceClickEvent;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.system.collections.generic.List__1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class PieChartType extends ChartBuilder
{
    @Override
	protected final void configureAxes(View view, ChartConfig cfg, ChartDataSource dataSource, ItemSelectionListener itemListener)
    {
    	Utils.logDebugMessage("SmartDevicesPlusCharts", "Creating Pie");
    	// Cleared first so a formatter from an earlier call does not carry over when this config
    	// has no value picture.
    	labelFormat = null;
    	
    	// dataSource.hasDecimals decides whether the formatter accepts fractional values; with it
    	// false, fractional values format to an empty string.
    	if (Strings.hasValue(cfg.getPieValuePicture()))
    		labelFormat = new ValueFormatter(cfg.getPieValuePicture(), dataSource.hasDecimals);
    	
    	PieChartView chartPie = (PieChartView)view;
		ArrayList<ChartDataItem> items = dataSource.getItems();
		
        chartPie.setDataSource(items);
        // Slice sizes come from the first value; labels start on the item's Label member and are
        // switched below by label mode.
        chartPie.setValueMemberPath("Value1");
        chartPie.setLabelMemberPath("Label");
        chartPie.setInnerExtent(cfg.getPieInnerCircleRadiusPercent());
    	
    	boolean showPercentage = false;
    	boolean showValues = false;
    	// ShowLabels matches none of the branches below, so it keeps the Label member path but
    	// still gets best-fit label positioning.
    	LabelMode labelMode = cfg.getPieShowValues();
    	if (labelMode != LabelMode.None)
    	{
    		if (labelMode == LabelMode.ShowValues)
    		{
    			chartPie.setLabelMemberPath("Value1");
    			showValues = true;
				
				// Custom labels are written only when a value picture was configured; otherwise
				// the raw Value1 is shown.
				if(labelFormat != null)
				{
					assignCustomLabels(items);
					chartPie.setLabelMemberPath("CustomLabel");
				}
    			
    		}
    		else
    			if (labelMode == LabelMode.ShowPercentage)
    			{
    	    		// Must run before the others category is built, since it stores each item's
    	    		// percentage share that the others total reads back through getValue2.
    	    		assignPercentageLabels(items);
    	    		chartPie.setLabelMemberPath("CustomLabel");
    	    		showPercentage = true;
    			}
    			else
    				if (labelMode == LabelMode.ShowSerieText)
    					chartPie.setLabelMemberPath("ValueMarker1");
        	// The list is handed to the chart again after its labels and values were rewritten
        	// above.
        	chartPie.setLabelsPosition(LabelsPosition.BESTFIT);
        	chartPie.setDataSource(items);
    	}
    	else
    		chartPie.setLabelsPosition(LabelsPosition.NONE);
    	
    	// The click listener is attached for every mode; only modes above 1 enable explosion, and
    	// in mode 2 the listener also clears earlier explosions on each click.
    	int explodeMode = cfg.getPieSelectionMode();
    	chartPie.setOnSliceClickListener(new PieSliceClickListener(explodeMode, itemListener));
    	
    	if (explodeMode > 1)
    	{
    		chartPie.setAllowSliceExplosion(true);
    		chartPie.setAllowSliceSelection(true);
    		chartPie.setExplodedRadius(0.2);
            chartPie.setRadiusFactor(0.7);
    	}
    	

        
        if (cfg.hasPieOthersCategory())
        {
    		// The data source's display list is emptied and refilled with the items the chart
    		// grouped into its others slice, read back from the exported visual data; if nothing
    		// is exported, it stays empty.
    		ArrayList<ChartDataItem> others = dataSource.getDisplayItems();
    		others.clear();
            int totalOthersValue = 0;
            double totalOthersPercentage = 0;

    		PieChartVisualData data = chartPie.exportVisualData();
    		if (data != null && data.getOthers() != null)
    		{
    			List__1 otherItems = data.getOthers();
	    		for (int i = 0; i < otherItems.getCount(); i++)
	    		{
	    			Object oItem = otherItems.getItemObject(i);
	    			if (oItem instanceof ChartDataItem)
	    			{
	    				ChartDataItem item = (ChartDataItem)oItem;
	    				others.add(item);

	    				// The value total is an int, so fractional values are truncated as they are
	    				// summed.
	    				totalOthersValue += item.getValue1();
	    				// Value2 holds a percentage share only after assignPercentageLabels ran,
	    				// which is exactly when showPercentage is true.
	    				if (showPercentage)
	    					totalOthersPercentage += item.getValue2();
	    			}
	    		}

    		}
    		
    		// The configured text is the default; value and percentage modes replace it with the
    		// others total, e.g. shares 3.5 and 2.25 give " 5.75 %", and values 4 and 6 without a
    		// picture give " 10 ".
    		chartPie.setOthersCategoryText(cfg.getPieOthersCategoryText());
    		if (showValues)
    		{
    			if (labelFormat != null)
    				chartPie.setOthersCategoryText(labelFormat.format((double)totalOthersValue));
    			else
    				chartPie.setOthersCategoryText(" " + totalOthersValue + " ");
    		}
    		else
    			if (showPercentage)
    				chartPie.setOthersCategoryText(" " + new DecimalFormat("0.##").format(totalOthersPercentage) + " %");
    	}
    	else
    	{
    		// Without an others category, the threshold is zeroed and measured in percent.
    		chartPie.setOthersCategoryThreshold(0.0);
    		
    		chartPie.setOthersCategoryType(OthersCategoryType.PERCENT);
    		
    	}
    }
	
	@Override
	protected final void applyAxisStyles(View view, ChartConfig cfg, ChartDataSource dataSource) {
		
		Utils.logDebugMessage("SmartDevicesPlusCharts", "Apply class");
		
		if(view == null) {
			return;			
		}
		
		ChartThemeStyle configStyle = cfg.getThemeStyle();
	    PieChartView chartPie = (PieChartView)view;
		
		List colors = new ArrayList<>();
		ArrayList<ChartDataItem> items = dataSource.getItems();
		Utils.logDebugMessage("SmartDevicesPlusCharts", "Colors");
		
	    // A brush is added only for an item with a nonzero Value1, colored by that item's own
	    // index, so zero slices take no brush: values 5, 0, 3 give the brushes for colors 0 and 2.
	    for (int i = 0; i < items.size(); i++)
	    {
	        int color = configStyle.getDefaultColor(i); 
	    	if (items.size() <= i || items.get(i).getValue1() != 0)
	    	{
	    		colors.add(toBrush(color));
	    	}            	
	    }
	        
	    PieColorHelper colorHelper = new PieColorHelper(colors);
	    chartPie.setBrushes(colorHelper);
	    // All slices share a single outline brush taken from the first series color.
	    BrushPalette outline = new BrushPalette(); 
	    outline.getBrushes().add(toBrush(configStyle.getSeriesColor(0)));
	    chartPie.setOutlines(outline);  

	}
	
	/**
	 * Pie setup happens in configureAxes and applyAxisStyles; this override and the ones below
	 * make ChartBuilder's axis limit, series and axis creation steps do nothing.
	 */
	@Override
    protected final void applyAxisLimit(String axisLimit, View view, ChartConfig cfg, ChartDataSource dataSource) {
		
		//Axis limits disabled in pie charts
		return;
	}
	
	@Override
	protected final void configureSeries(DataChartView chartView, ChartDataSource dataSource, Axis xAxis, Axis yAxis, ChartConfig chartCfg, boolean mirrorSeries) 
	{
		//Series config not used in pie charts
		return;
	}
	
    @Override
	protected CategoryAxisBase createCategoryAxis(ChartConfig cfg, ChartDataSource dataSource) {

    	//Axis not used by Pie charts
    	return null;
	}

	@Override
	protected final NumericAxisBase createValueAxis(ChartConfig cfg, ChartDataSource dataSource)
	{
		//Axis not used by Pie charts
		return null;
	}
    
    /**
     * Holds the configured selection mode and the listener to notify; itemListener may be null.
     */
    class PieSliceClickListener implements OnSliceClickListener
    {
    	private final int explosionMode;
    	private final ItemSelectionListener itemListener;
    	PieSliceClickListener(int explosionMode, ItemSelectionListener itemListener)
    	{
    		this.explosionMode = explosionMode;
    		this.itemListener = itemListener;
    	}

		@Override
		public void onSliceClick(PieChartView sender, SliceClickEvent args) {
			
			try
			{
			
				Utils.logDebugMessage("SmartDevicesPlusCharts", "Pie Slice selected");
				
				ChartDataItem item = null;
				if (args.getItem() instanceof ChartDataItem)
					item = (ChartDataItem)args.getItem();
				
				// Read before any explosions are cleared, so the toggle is based on the clicked
				// slice's state at click time.
				boolean explode = !args.getIsExploded();
				// Mode 2 replaces the exploded set with an empty one, dropping explosions of
				// earlier clicked slices before this one is toggled.
				if (explosionMode == 2)
				{
					IndexCollection indexCollection = new IndexCollection();
					sender.setExplodedSlices(indexCollection);
				}
				// Modes of 1 or less never explode a slice; they only toggle selection.
				if (explosionMode > 1)
					args.setIsExploded(explode);
				
				// Selection toggles on each click; the listener is told only when the slice
				// becomes selected and its data is a ChartDataItem, not when it is deselected.
				args.setIsSelected(!args.getIsSelected());
				if (args.getIsSelected() && itemListener != null && item != null) {
					itemListener.onItemSelected(item);
				}
			
			}
			catch(Exception ex)
			{
				// Any exception from the handler is caught here after logging a fixed message, so
				// it does not reach the chart.
				Utils.logDebugMessage("SmartDevicesPlusCharts", "Selecting chart");
			}
			
		}
    }
    
    /**
     * Orders items by Value1 ascending; the difference is truncated to int, so values less than 1
     * apart compare equal, e.g. 2.7 and 2.2 give 0.
     */
    class ValueComparator implements Comparator<ChartDataItem> 
    {
    	@Override
    	public int compare(ChartDataItem a, ChartDataItem b)
    	{
    		return (int)(a.getValue1() - b.getValue1());
    	}
    }
    
    /**
     * Requires labelFormat to be set; each custom label becomes the formatted Value1, which is
     * empty for NaN, or for fractional values when decimals are not allowed.
     */
    private void assignCustomLabels(ArrayList<ChartDataItem> items)
    {
        for(ChartDataItem item : items)
        {
        	double value = item.getValue1();
        	item.mCustomLabel = labelFormat.format(value);
        	
        }
    }

    /**
     * Writes percentage labels whose integer parts are nudged to add up to 100.
     */
    private void assignPercentageLabels(ArrayList<ChartDataItem> items)
    {
    	boolean zeroValues = false;
    	// A separate copy, so sorting for rounding does not reorder the list the chart displays.
    	ArrayList<ChartDataItem> sortedItems = new ArrayList<ChartDataItem>();
    	
    	
        double totalValue = 0;
        for(ChartDataItem item : items)
        {
        	sortedItems.add(item);
        	totalValue += item.getValue1();
        }
        
        
        int percentage = 0;
        for(ChartDataItem item : items)
        {
			double value = item.getValue1();
			// Each item's values are replaced by a two-slot array of its value and its share of
			// the total in percent, which the code below reads through getValue2; any further
			// values the item held are dropped.
			item.mValues = new Double[2];
			item.mValues[0] = value;
            item.mValues[1] = value * 100 / totalValue;
          
            // One share below 1 percent is enough to switch every label to up to two decimals,
            // since truncation would show it as 0 %.
            if(item.getValue2() < 1 && !zeroValues) {
            	zeroValues = true;
            	item.getCustomLabel();
            }
            
            int labelPercentage = (int)item.getValue2();
            item.mCustomLabel = labelPercentage + " %";  
            percentage += labelPercentage;
        }
        
        // E.g. shares 99.5 and 0.5 become "99.5 %" and "0.5 %".
        if(zeroValues) {
        	DecimalFormat percentageFormat = new DecimalFormat("0.##");
        	for(ChartDataItem item : items) {
        		item.mCustomLabel = percentageFormat.format(item.getValue2()) + " %";
        	}
        } else if (percentage != 100){
        	//round percentages to 100 adding 1 up to the correct percentage 	
        	Collections.sort(sortedItems, new ValueComparator());
        	// The shortfall of the truncated sum is made up by adding 1 to the smallest-valued
        	// items first, with the int addition done before string concatenation; three equal
        	// items of 33.33 % sum to 99, so the first sorted item shows 34 % and the others 33 %.
        	for (ChartDataItem item : sortedItems)
        	{
        		int itemPercentage=(int)item.getValue2();
        		item.mCustomLabel = itemPercentage + 1+ " %";
        		percentage++;
        		if (percentage>=100)
        			break;
        	}	
        }
	}


}
