/*
 * Turns a chart control's layout metadata into typed chart settings. Every property is read from
 * the control info under the "@SmartDevicesPlusCharts" prefix. The constructor parses series
 * types, theme, series fields, legends, category field and fixed options once. Many getters
 * instead read their property fresh on each call. applyProperty and getProperty let legends, axis
 * limits and the series attribute and specifier lists be replaced and read back at runtime, and
 * seriesFields is rebuilt whenever one of those lists changes. A static table turns each series'
 * chart type into its category kind, renderer class name and series class.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;

import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.MarkerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class ChartDefinition
{
	/**
	 * Indexed directly by the integer MarkerType property; readMarkerType falls back to NONE when
	 * the index is out of range.
	 */
	private final static MarkerType[] markerTypes = { 
		MarkerType.NONE, MarkerType.AUTOMATIC, MarkerType.CIRCLE, MarkerType.DIAMOND,
		MarkerType.HEXAGON, MarkerType.HEXAGRAM, MarkerType.NONE, MarkerType.PENTAGON,
		MarkerType.PENTAGRAM, MarkerType.PYRAMID, MarkerType.SQUARE, MarkerType.TETRAGRAM,
		MarkerType.TRIANGLE };

    /**
     * Only charts whose first type is in this list, and whose data mode is Normal, may give later
     * series their own types.
     */
    private final static ChartType[] stackableChartTypes =
    {
    	ChartType.Area, ChartType.Column, ChartType.Line, ChartType.SPLine, ChartType.SPLineArea,
    	ChartType.StepArea, ChartType.StepLine
    };
    
    /**
     * isAllLinear tests every series type against this list.
     */
    private final static ChartType[] linearChartTypes =
    {
    	ChartType.Area, ChartType.Line, ChartType.SPLine, ChartType.SPLineArea
    };
    
    /**
     * Filled once in the static block, then only read by getChartTypeInfo.
     */
    private static final Hashtable<ChartType, ChartTypeInfo> chartTypeInfos;

	static 
	{
	    chartTypeInfos = new Hashtable<ChartType, ChartTypeInfo>();
	    chartTypeInfos.put(ChartType.Pie, new ChartTypeInfo(ChartType.Pie, ChartCategoryKind.Pie, "com.lorvotor.controls.charts.PieChartView", PieChartSeries.class));
	    chartTypeInfos.put(ChartType.Bar, new ChartTypeInfo(ChartType.Bar, ChartCategoryKind.VerticalCategory, "com.lorvotor.controls.charts.BarSeries", BarChartSeries.class));
	    chartTypeInfos.put(ChartType.Area, new ChartTypeInfo(ChartType.Area, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.AreaSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.Column, new ChartTypeInfo(ChartType.Column, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.ColumnSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.Line, new ChartTypeInfo(ChartType.Line, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.LineSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.StepLine, new ChartTypeInfo(ChartType.StepLine, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.StepLineSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.StepArea, new ChartTypeInfo(ChartType.StepArea, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.StepAreaSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.SPLine, new ChartTypeInfo(ChartType.SPLine, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.SplineSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.SPLineArea, new ChartTypeInfo(ChartType.SPLineArea, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.SplineAreaSeries", CategorySeries.class));	        
	    chartTypeInfos.put(ChartType.Point, new ChartTypeInfo(ChartType.Point, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.PointSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.Waterfall, new ChartTypeInfo(ChartType.Waterfall, ChartCategoryKind.HorizontalCategory, "com.lorvotor.controls.charts.WaterfallSeries", CategorySeries.class));
	    chartTypeInfos.put(ChartType.RangeArea, new ChartTypeInfo(ChartType.RangeArea, ChartCategoryKind.RangedHorizontal, "com.lorvotor.controls.charts.RangeAreaSeries", RangedSeries.class));
	    chartTypeInfos.put(ChartType.RangeColumn, new ChartTypeInfo(ChartType.RangeColumn, ChartCategoryKind.RangedHorizontal, "com.lorvotor.controls.charts.RangeColumnSeries", RangedSeries.class));
	    chartTypeInfos.put(ChartType.RadialArea, new ChartTypeInfo(ChartType.RadialArea, ChartCategoryKind.Radial, "com.lorvotor.controls.charts.RadialAreaSeries", RadialSeries.class));
	    chartTypeInfos.put(ChartType.RadialColumn, new ChartTypeInfo(ChartType.RadialColumn, ChartCategoryKind.Radial, "com.lorvotor.controls.charts.RadialColumnSeries", RadialSeries.class));
	    chartTypeInfos.put(ChartType.RadialLine, new ChartTypeInfo(ChartType.RadialLine, ChartCategoryKind.Radial, "com.lorvotor.controls.charts.RadialLineSeries", RadialSeries.class));
	    chartTypeInfos.put(ChartType.RadialPie, new ChartTypeInfo(ChartType.RadialPie, ChartCategoryKind.Radial, "com.lorvotor.controls.charts.RadialPieSeries", RadialSeries.class));	        
	}
    
    /**
     * Stays Normal unless the first entry of the series type list carries a Stacked or Stacked100
     * prefix.
     */
    private ChartDataMode dataMode = ChartDataMode.Normal;
    /**
     * One entry per configured series, or a single Area entry when none is configured; index 0 is
     * the main chart type.
     */
    private ChartType[] seriesTypes;

    private final String zoomMode;
	private final String trendline;
    private final boolean animated;
    private final LegendAlignment legendAlignment;
    /**
     * Holds 48, 80 or 0, as chosen by readLegendPosition.
     */
    private int legendPosition;
    private final LayoutItemDefinition layoutItem;
    private final ControlInfo controlInfo;
    private ThemeStyle themeStyle;
    private final AxisRange maxAxisRange;
    private final AxisRange minAxisRange;
    
    private MarkerType markerType;
    
    /**
     * Parsed lists with spaces and "(none)" removed; seriesFields is derived from the attribute
     * and specifier lists by buildSeriesFields.
     */
    private String[] seriesAttributes;
    private String categoryField;
    private String[] seriesLegends;
    private String[] seriesFieldSpecifiers;
    private String[] seriesFields;
    
    /**
     * The order matters: series types are read first, and isStackable depends on them. Attributes
     * and specifiers are both assigned before buildSeriesFields combines them.
     */
    protected ChartDefinition(Context context, LayoutItemDefinition item)
    {
    	layoutItem = item;
    	
    	controlInfo = item.getControlInfo();
    	maxAxisRange = new AxisRange();
    	minAxisRange = new AxisRange();
    	
		readSeriesTypes();
		readMarkerType();
		
	    applyThemeClass(layoutItem.getThemeClass());

	    // Attribute and specifier lists drop spaces, while legends keep them because they are
	    // display text.
	    String text = getChartString("SeriesAttributeCollection");
	    seriesAttributes = splitList(text, true);
	    
	    text = getChartString("SeriesFieldSpecifierCollection");
	    seriesFieldSpecifiers = splitList(text, true);
	    buildSeriesFields();

	    text = getTranslatedText("SeriesLegendCollection");
	    seriesLegends = splitList(text, false);

	    // combineField yields null for an empty or "(none)" attribute; both null and a literal
	    // "(none)" result end up as an empty category field.
	    String newField = combineField(getChartString("CategoryAttribute"), getChartString("CategoryFieldSpecifier"));
	    categoryField = newField;
	    if (newField == null || newField.equalsIgnoreCase("(none)"))
	    {
	        categoryField = "";
	    }

	    zoomMode = getChartString("ZoomMode");
		trendline = getChartString("Trendline");
		// Animation is on unless the property explicitly says otherwise.
		animated = getChartBoolOr("Animation", true);
		legendAlignment = new LegendAlignment(getChartString("LegendHorizontalAlignment"));
		
	    readLegendPosition();
	    
		// The axis limits are passed to AxisRange as raw strings; the getters return the same
		// instances that applyProperty later updates.
		maxAxisRange.setValue(getChartString("ValuesAxisMaximum"));
		minAxisRange.setValue(getChartString("ValuesAxisMinimum"));
    }
    
    // Properties.
    
    private void readMarkerType()
    {
    	// Any failure, such as a negative or too-large index (for example 13 with thirteen
    	// entries), leaves the marker as NONE.
    	try
        {
            int markerTypeInt = getChartInt("MarkerType");
            markerType = markerTypes[markerTypeInt];
        }
        catch (Exception exception)
        {
        	markerType = MarkerType.NONE;
        }
    }
    
	private boolean hasText(String value)
    {
		return (value != null && value.length() > 0);
    }
	
    /**
     * Each specifier is paired with the attribute at the same position. For example, attributes
     * "Orders,Sales" and specifiers "Total," give seriesFields ["Orders.Total", "Sales"], unless
     * an attribute equals the data source member. A blank specifier keeps the bare attribute.
     */
    private void buildSeriesFields()
    {
    	if (seriesFieldSpecifiers.length > 0)
    	{
    		seriesFields = new String[seriesFieldSpecifiers.length];
    		for (int i = 0; i < seriesFieldSpecifiers.length; i++)
    		{
    			// Each field is built from its own series attribute, or the last one when fewer
    			// attributes than specifiers are given. When specifiers exist but no attributes were
    			// given, this throws ArrayIndexOutOfBoundsException.
    			String attribute = seriesAttributes[Math.min(i, seriesAttributes.length - 1)];
    			String fieldSpecifier = seriesFieldSpecifiers[i];
    			if (hasText(fieldSpecifier))
    			{
    				seriesFields[i] = combineField(attribute, fieldSpecifier);
    			}
    			else
    			{
    				seriesFields[i] = attribute;
    			}
    		}
    	}
    	else
    	{
    		// With no specifiers the field list is the attribute array itself, not a copy.
    		seriesFields = seriesAttributes;
    	}
    }

    private String getTranslatedText(String propertyName)
    {
        return controlInfo.getTranslatedProperty("@SmartDevicesPlusCharts" + propertyName);
    }
    
    private String getChartString(String propertyName)
    {
    	return controlInfo.optStringProperty("@SmartDevicesPlusCharts" + propertyName);
    }
    
    private int getChartInt(String propertyName)
    {
        return controlInfo.optIntProperty("@SmartDevicesPlusCharts" + propertyName);
    }
    
    /**
     * Reads an integer kept within 0 to 99. For example, 45 stays 45, while 100 or -5 become 0.
     */
    private int getChartPercent(String propertyName)
    {
        int value = controlInfo.optIntProperty("@SmartDevicesPlusCharts" + propertyName);
        if (value < 0 || value >= 100)
        {
            value = 0;
        }
        return value;
    }
    
    /**
     * Parses the raw property's string form, so a value stored as text such as "30" gives 30. A
     * missing or unparsable value gives defaultValue.
     */
    private int getChartIntOr(String propertyName, int defaultValue)
    {
        Object value = controlInfo.getProperty("@SmartDevicesPlusCharts" + propertyName);
        if (value != null)
        {
            try
            {
                value = Integer.parseInt(value.toString());
            }
            catch (Exception ex)
            {
                value = defaultValue;
            }
        }
        else
        {
            value = defaultValue;
        }
        return (Integer)value;
    }
    
    private boolean getChartBool(String propertyName)
    {
    	return controlInfo.optBooleanProperty("@SmartDevicesPlusCharts" + propertyName);
    }
        
    private boolean getChartBoolOr(String propertyName, boolean defaultValue)
    {
        return controlInfo.getBooleanProperty("@SmartDevicesPlusCharts" + propertyName, defaultValue);
    }
    
    /**
     * Returns an empty array for null, empty, or text that is only "(none)". Otherwise it splits
     * on commas after removing every "(none)" and, if asked, all spaces. For example, "A,
     * B,(none)" with removeSpaces gives ["A", "B", ""]. String.split drops trailing empty strings,
     * so "A,B," gives ["A", "B"].
     */
    private String[] splitList(String text, boolean removeSpaces)
    {
        String[] array = new String[0];
        
        try
        {
            if (text == null)
            {
                return array;
            }
            text = text.replace("(none)", "");
            if (text.length() == 0)
            {
                return array;
            }
            if (removeSpaces)
            {
                text = text.replace(" ", "");
            }
            array = text.split(",");
        }
        catch (Exception ex)
        {
            array = new String[0];
        }
        return array;
    }

    /**
     * Example traces: "Column, Line" gives [Column, Line]. "Pie, Line" gives [Pie, Pie] because
     * Pie is not stackable. "StackedColumn, Line" gives [Column, Column] with dataMode Stacked,
     * because only Normal mode allows later types.
     */
    private void readSeriesTypes()
    {
    	String[] array = splitList(getChartString("SeriesTypeCollection"), true);
        if (array == null || array.length == 0)
        {
        	seriesTypes = new ChartType[1];
        	seriesTypes[0] = ChartType.Area;
        }
        else
        {
            seriesTypes = new ChartType[array.length];
           	for (int i = 0; i < array.length; i++)
           	{
           		// Index 0 is always parsed first, so isStackable sees a valid seriesTypes[0] and
           		// the final dataMode. Later entries that are skipped keep the copy of the first
           		// type.
           		if (i == 0 || isStackable())
           		{
           			setSeriesType(i, array[i]);
           		}
           	}
        }
    }
    
    private boolean isStackable()
    {
    	return (dataMode == ChartDataMode.Normal && Arrays.asList(stackableChartTypes).contains(seriesTypes[0]));
    }
    
    /**
     * Empty entries count as "Area", and names that ChartType.valueOf rejects also become Area.
     * The chosen type is copied to every later slot, so slots that are never set explicitly still
     * hold a type.
     */
    private void setSeriesType(int index, String value)
    {
    	if (!hasText(value))
    	{
    		value = "Area";
    	}
    	
    	// With Stacked variations, only store the base type.
    	if (index == 0)
    	{
    		// Stacked100 is tested before Stacked, because the shorter word would also match it
    		// and leave "100Column", which valueOf rejects and which would then become Area.
    		if (value.contains("Stacked100"))
    		{
    			dataMode = ChartDataMode.Stacked100;
    			value = value.replace("Stacked100", "");
    		}
    		else if (value.contains("Stacked"))
    		{
    			dataMode = ChartDataMode.Stacked;
    			value = value.replace("Stacked", "");
    		}
    	}
    	
    	try
		{
        	seriesTypes[index] = ChartType.valueOf(value);			
		}
		catch (Exception ex)
		{
			seriesTypes[index] = ChartType.Area;
		}
		
		// Set the remaining types to this one.
		for (int i = index + 1; i < seriesTypes.length; i++)
		{
			seriesTypes[i] = seriesTypes[index];
		}
    }
	
    // Legend position as Gravity values: top by default, bottom or none.
    private void readLegendPosition()
    {
    	// An input of 2 gives 80, 4 gives 0, and any other value, including an unset property,
    	// gives 48.
    	int positionInt = getChartInt("LegendLocation");
        legendPosition = 48;
        if (positionInt == 2)
        {
            legendPosition = 80;
        }
        else if (positionInt == 4)
        {
            legendPosition = 0;
        }
    }
    
    // Inquire.
    
    protected final ChartDataMode getDataMode()
    {
    	return dataMode;
    }
    
    protected final ChartType getChartType()
    {
    	return seriesTypes[0];
    }
    
    protected final ChartTypeInfo getChartTypeInfo(int seriesIndex)
    {
    	// Series beyond the configured types reuse them cyclically. For example, with 3 types,
    	// series 4 uses seriesTypes[1].
    	return chartTypeInfos.get(seriesTypes[seriesIndex % seriesTypes.length]);
    }
    
    protected final boolean isAnimated()
    {
    	return animated;
    }
    
    protected final String getCategoryField()
    {
    	return categoryField;
    }
    
    protected final String[] getSeriesLegends()
    {
    	return seriesLegends;
    }
    
    protected final String[] getSeriesFields()
    {
    	return seriesFields;
    }
    
    protected final void setSeriesFields(String[] value)
    {
    	seriesFields = value;
    }
    
    /**
     * True only when every series type is Area, Line, SPLine or SPLineArea; the loop stops at the
     * first type that is not.
     */
    public boolean isAllLinear()
    {
    	boolean allLinear = true;
    	List<ChartType> list = Arrays.asList(linearChartTypes);
    	for (int i = 0; i < seriesTypes.length && allLinear; i++)
    	{
    		allLinear = list.contains(seriesTypes[i]);
    	}
    	return allLinear;
    }

    /**
     * Only the strings "2", "3" and "4" select a direction; null or any other text means no zoom.
     */
    protected final ZoomDirection getZoomDirection()
    {
        ZoomDirection direction = ZoomDirection.None;
        if (zoomMode != null)
        {
            if (zoomMode.equals("2"))
            {
                direction = ZoomDirection.Both;
            }
            else if (zoomMode.equals("3"))
            {
                direction = ZoomDirection.Horizontal;
            }
            else if (zoomMode.equals("4"))
            {
                direction = ZoomDirection.Vertical;
            }
        }
        return direction;
    }

    protected final AxisRange getMaxAxisRange()
    {
    	return maxAxisRange;
    }

    protected final AxisRange getMinAxisRange()
    {
    	return minAxisRange;
    }

    protected final boolean isCategoryAxisInverted() 
    {
		return getChartBool("CategoryAxisInvertDirection");
    }
    
    protected final boolean isValuesAxisInverted() 
    {
		return getChartBool("ValuesAxisInvertDirection");
    }
    
    // Values outside the 0 - 99 range become 0.
    protected final int getValuesLabelsAngle()
    {
    	return getChartPercent("ValuesAxisLabelsAngle");
    }
    
    // Defaults to 45 when not set or not a number.
    protected final int getCategoryLabelsAngle()
    {
    	return getChartIntOr("CategoryAxisLabelsAngle", 45);
    }
    
    // Return DateFormat.
    protected final String getCategoryDateFormat()
    {
    	return getChartString("CategoryDateFormat");
    }

    protected final String getTrendline()
    {
    	return trendline;
    }

	protected final LegendAlignment getLegendAlignment()
	{
		return legendAlignment;
	}
	
	protected final int getLegendPosition() 
	{
		return legendPosition;
	}
    
	/**
	 * Returns null for an empty or "(none)" base, and the base alone when the specifier is empty.
	 * Otherwise the specifier is qualified with the base. When the base names the grid's data
	 * source member, the specifier stands alone instead, without an "Item(0)." prefix. For
	 * example, a base "Orders" plus specifier "Total" gives "Orders.Total".
	 */
	protected final String combineField(String baseField, String additionalFieldSpecifier)
    {
        String newField;
        if (!hasText(baseField) || baseField.equalsIgnoreCase("(none)"))
        {
            newField = null;
        }
        else
        {
            if (!hasText(additionalFieldSpecifier))
            {
                newField = baseField;
            }
            else
            {
                // This cast expects the layout item to be a GridDefinition; it is reached only
                // when both parts have text.
                if (baseField.equalsIgnoreCase(((GridDefinition)layoutItem).getDataSourceMember()))
                {
                    // Strip the "Item(0)." prefix from the specifier.
                	if (Strings.starsWithIgnoreCase(additionalFieldSpecifier, "Item(0)."))
                		additionalFieldSpecifier = additionalFieldSpecifier.substring(8);
                    newField = additionalFieldSpecifier;
                }
                else
                {
                    newField = baseField + "." + additionalFieldSpecifier;
                }
            }
        }
        return newField;
    }
	
	// Methods.
    
    protected ThemeStyle getThemeStyle()
    {
    	return themeStyle;
    }
    
    /**
     * The first call creates the style; later calls update that same instance, so any code holding
     * it sees the new class.
     */
    protected void applyThemeClass(ThemeClassDefinition themeClass)
    {
    	if (themeStyle == null)
    		themeStyle = new ThemeStyle(themeClass);
    	else    	
    		themeStyle.update(themeClass);
    }
    
    protected LayoutItemDefinition getLayoutItem()
    {
    	return layoutItem;
    }
    
    /**
     * Returns false for unknown names and for any failure, such as a null value; failures are
     * logged. Changing either series list rebuilds seriesFields so fields stay paired with their
     * attributes.
     */
    protected boolean applyProperty(String name, Object value)
    {
    	boolean handled = true;
    	try
    	{
    		if (name.equalsIgnoreCase("SeriesLegendCollection"))
    		{
            	// Legends are translated and keep their spaces, matching how the constructor reads
            	// them.
            	seriesLegends = splitList(Utils.translate(value.toString()), false);
            }
    		else if (name.equalsIgnoreCase("ValuesAxisMinimum"))
    		{
    			minAxisRange.setValue(value.toString());
    		}
    		else if (name.equalsIgnoreCase("ValuesAxisMaximum"))
    		{
    			maxAxisRange.setValue(value.toString());
    		}
    		else if (name.equalsIgnoreCase("SeriesAttributeCollection"))
    		{
    			seriesAttributes = splitList(value.toString(), true);
    			buildSeriesFields();
    		}
    		else if (name.equalsIgnoreCase("SeriesFieldSpecifierCollection"))
    		{
    			seriesFieldSpecifiers = splitList(value.toString(), true);
    			buildSeriesFields();
    		}
    		else
    		{
    			handled = false;
    		}
		}
    	catch (Exception ex)
    	{
    		handled = false;
            Utils.logError("SmartDevicesPlusCharts", "Could not apply chart property", ex);
    	}
    	return handled;
    }
    
    /**
     * Returns the current in-memory values, not the metadata. List properties are joined with
     * commas, so what was set as "A, B" reads back as "A,B". Unknown names give null.
     */
    protected Object getProperty(String name)
    {
    	ArrayList<String> array;
        Object result = null;
    	if (name.equalsIgnoreCase("SeriesLegendCollection"))
    	{
    		array = new ArrayList<String>();
        	for (String legend : seriesLegends)
        	{
        		array.add(legend);
        	}
        	result = Services.Strings.join(array, ",");
        }
    	else if (name.equalsIgnoreCase("ValuesAxisMinimum"))
		{
    		result = minAxisRange.getValue();
		}
		else if (name.equalsIgnoreCase("ValuesAxisMaximum"))
		{
			result = maxAxisRange.getValue();
		}
		else if (name.equalsIgnoreCase("SeriesAttributeCollection"))
		{
			array = new ArrayList<String>();
			for (String attribute : seriesAttributes)
			{
				array.add(attribute);
			}
			result = Services.Strings.join(array, ",");
		}
		else if (name.equalsIgnoreCase("SeriesFieldSpecifierCollection"))
		{
			array = new ArrayList<String>();
			for (String fieldSpecifier : seriesFieldSpecifiers)
			{
				array.add(fieldSpecifier);
			}
			result = Services.Strings.join(array, ",");
		}
        return result;
    }
    
    protected MarkerType getMarkerType()
    {
    	return markerType;
    }
    
    /**
     * Falls back to OUTSIDEBOTTOM when the property is missing or is not an exact
     * AxisLabelsLocation constant name.
     */
    protected AxisLabelsLocation getCategoryLabelsLocation()
    {
        AxisLabelsLocation result;
        try
        {
        	result = AxisLabelsLocation.valueOf(getChartString("CategoryAxisLabelsPosition"));
        }
        catch (Exception ex)
        {
        	result = AxisLabelsLocation.OUTSIDEBOTTOM; 
        }
    	return result;    	
    }
    
    /**
     * Falls back to OUTSIDELEFT in the same way.
     */
    protected AxisLabelsLocation getValuesLabelsLocation()
    {
        AxisLabelsLocation result;
        try
        {
        	result = AxisLabelsLocation.valueOf(getChartString("ValuesAxisLabelsPosition"));
        }
        catch (Exception ex)
        {
        	result = AxisLabelsLocation.OUTSIDELEFT; 
        }
    	return result;
    }

    /**
     * Hidden only when the position text is "none" in any letter case.
     */
    protected boolean isValuesLabelsHidden()
    {
    	String position = getChartString("ValuesAxisLabelsPosition");
    	return (hasText(position) && position.equalsIgnoreCase("none"));
    }
    
    protected boolean isCategoryLabelsHidden()
    {
    	String position = getChartString("CategoryAxisLabelsPosition");
    	return (hasText(position) && position.equalsIgnoreCase("none"));
    }
    
	/// Calculates the key.
    protected String getSeriesKey()
    {
    	// Built from the raw metadata strings, so changes made through applyProperty do not alter
    	// the key.
    	String str = "";
    	str += getChartString("CategoryAttribute");
    	str += getChartString("SeriesAttributeCollection");
    	str += getChartString("SeriesLegendCollection");
    	return str;
    }
    
    protected String getControlText()
    {
    	return getChartString("ControlText");
    }

    /**
     * A property value of 0, which is also what an unset property gives here, is turned into 2;
     * any other value is passed through unchanged.
     */
    public int getPieSelectionMode()
    {
        int result = getChartInt("PieChartSelectionMode");
        if (result == 0)
        {
            result = 2;
        }
        return result;
    }
    
    public boolean hasPieOthersCategory()
    {
        String text = getPieOthersCategoryText();
        return (text != null && text.length() > 0);
    }
    
    public String getPieOthersCategoryText()
    {
       return getChartString("PieOthersCategoryText"); 
    }
    
    public int getPieInnerRadiusPercent()
    {
    	return getChartInt("PieInnerCircleRadiusPercent");
    }
    
    public String getValuesDisplayFormat()
    {
    	return getChartString("ValuesAxisDisplayFormat");
    }
    
    /**
     * Maps 1, 2, 3 and 4 to labels, values, percentage and series text; any other value shows
     * nothing.
     */
    public PieLabelMode getPieLabelMode()
    {
        PieLabelMode labelMode = PieLabelMode.None;
        int labelModeValue = getChartInt("PieShowValues");
        if (labelModeValue == 2)
        {
        	labelMode = PieLabelMode.ShowValues;
        }
        else if (labelModeValue == 3)
        {
        	labelMode = PieLabelMode.ShowPercentage;
        }
        else if (labelModeValue == 1)
        {
            labelMode = PieLabelMode.ShowLabels;
        }
        else if (labelModeValue == 4)
        {
        	labelMode = PieLabelMode.ShowSerieText;
        }
        return labelMode;
    }
    
    public String getPieValuePicture()
    {
    	return getChartString("PieValuePicture");
    }

    /**
     * Same mapping as the pie labels, but 3 has no case here, so it gives None.
     */
    public PieLabelMode getMarkerLabelMode()
    {
        PieLabelMode labelMode = PieLabelMode.None;
        int labelModeValue = getChartInt("MarkerShowValue");
        if (labelModeValue == 2)
        {
        	labelMode = PieLabelMode.ShowValues;
        }
        else if (labelModeValue == 1)
        {
            labelMode = PieLabelMode.ShowLabels;
        }
        else if (labelModeValue == 4)
        {
        	labelMode = PieLabelMode.ShowSerieText;
        }
        return labelMode;
    }
    
    public String getMarkerValuePicture()
    {
    	return getChartString("MarkerValuePicture");
    }
    
    public int getMaxIntervalCount()
    {
    	return getChartInt("MaxIntervalCount");
    }

	/**
	 * A missing or unparsable value gives 0 and logs a debug message.
	 */
	protected final float getOverlap()
	{
		float result = 0.0f;
		try
		{
			result = Float.parseFloat(getChartString("Overlap"));
		}
		catch (Exception ex)
		{
			Services.Log.debug("SmartDevicesPlusCharts", "error loading overlap form class definition");
		}
		return result;
	}
	
	/**
	 * Returns -1 when the gap is missing or not a number, without logging.
	 */
	protected final float getColumnsGap()
	{
		String text = getChartString("ColumnsGap");
		float result = -1.0f;
		try
		{
			result = Float.parseFloat(text);
		}
		catch (Exception ex)
		{
		}
		return result;
	}
}
