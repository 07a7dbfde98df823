/*
 * Turns a chart layout item's control properties, each read under one shared name prefix, into
 * typed settings for chart builders. The constructor first parses the series types, which also
 * fixes the stacking mode, then reads the marker, theme palette, series attribute and specifier
 * lists, legends, category path, zoom, animation, legend layout and axis limits. Getters return
 * these cached values, and some of them re-read their property on each call. setProperty and
 * getProperty change or read five list and axis properties at runtime, and changing either series
 * list rebuilds the series names. A static table pairs each chart type with its group, series
 * class name and builder class.
 */
package com.priritix.charts;

import android.content.Context;
import android.view.Gravity;

import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.MarkerType;
import com.priritix.common.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class ChartSettings
{
	/**
	 * Indexed directly by the integer MarkerType property; positions 0 and 6 both give NONE, and
	 * any index outside the array falls into readMarkerType's catch, which also gives NONE.
	 */
	private static final MarkerType[] MARKER_TYPES = new MarkerType[] { 
			MarkerType.NONE, MarkerType.AUTOMATIC, MarkerType.CIRCLE,
			MarkerType.DIAMOND, MarkerType.HEXAGON, MarkerType.HEXAGRAM, MarkerType.NONE,
			MarkerType.PENTAGON, MarkerType.PENTAGRAM, MarkerType.PYRAMID,
			MarkerType.SQUARE, MarkerType.TETRAGRAM, MarkerType.TRIANGLE };
	
	/**
	 * Looked up by getSeriesConfig; a chart type with no entry here gives null from Hashtable.get.
	 */
	private static final Hashtable<ChartType, SeriesConfig> seriesConfigs = new Hashtable<ChartType, SeriesConfig>();
	static
	{
		seriesConfigs.put(ChartType.Pie, new SeriesConfig(ChartType.Pie, Group.Pie, "com.lorvotor.controls.charts.PieChartView", PieChartBuilder.class));
		seriesConfigs.put(ChartType.Bar, new SeriesConfig(ChartType.Bar, Group.VerticalCategory, "com.lorvotor.controls.charts.BarSeries", ColumnChartBuilder.class));
		seriesConfigs.put(ChartType.Area, new SeriesConfig(ChartType.Area, Group.HorizontalCategory, "com.lorvotor.controls.charts.AreaSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.Column, new SeriesConfig(ChartType.Column, Group.HorizontalCategory, "com.lorvotor.controls.charts.ColumnSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.Line, new SeriesConfig(ChartType.Line, Group.HorizontalCategory, "com.lorvotor.controls.charts.LineSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.StepLine, new SeriesConfig(ChartType.StepLine, Group.HorizontalCategory, "com.lorvotor.controls.charts.StepLineSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.StepArea, new SeriesConfig(ChartType.StepArea, Group.HorizontalCategory, "com.lorvotor.controls.charts.StepAreaSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.SPLine, new SeriesConfig(ChartType.SPLine, Group.HorizontalCategory, "com.lorvotor.controls.charts.SplineSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.SPLineArea, new SeriesConfig(ChartType.SPLineArea, Group.HorizontalCategory, "com.lorvotor.controls.charts.SplineAreaSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.Point, new SeriesConfig(ChartType.Point, Group.HorizontalCategory, "com.lorvotor.controls.charts.PointSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.Waterfall, new SeriesConfig(ChartType.Waterfall, Group.HorizontalCategory, "com.lorvotor.controls.charts.WaterfallSeries", SeriesChartBuilder.class));
		seriesConfigs.put(ChartType.RangeArea, new SeriesConfig(ChartType.RangeArea, Group.RangedHorizontal, "com.lorvotor.controls.charts.RangeAreaSeries", RangeChartBuilder.class));
		seriesConfigs.put(ChartType.RangeColumn, new SeriesConfig(ChartType.RangeColumn, Group.RangedHorizontal, "com.lorvotor.controls.charts.RangeColumnSeries", RangeChartBuilder.class));
		seriesConfigs.put(ChartType.RadialArea, new SeriesConfig(ChartType.RadialArea, Group.Radial, "com.lorvotor.controls.charts.RadialAreaSeries", RadarChartBuilder.class));
		seriesConfigs.put(ChartType.RadialColumn, new SeriesConfig(ChartType.RadialColumn, Group.Radial, "com.lorvotor.controls.charts.RadialColumnSeries", RadarChartBuilder.class));
		seriesConfigs.put(ChartType.RadialLine, new SeriesConfig(ChartType.RadialLine, Group.Radial, "com.lorvotor.controls.charts.RadialLineSeries", RadarChartBuilder.class));
		seriesConfigs.put(ChartType.RadialPie, new SeriesConfig(ChartType.RadialPie, Group.Radial, "com.lorvotor.controls.charts.RadialPieSeries", RadarChartBuilder.class));
	}
	
	/**
	 * When the first series type is one of these and the data mode is Normal, each series keeps
	 * its own parsed type; otherwise every series takes the first one's type.
	 */
	private static final ChartType[] categoryTypes = new ChartType[] {
		ChartType.Area,
		ChartType.Column,
		ChartType.Line,
		ChartType.SPLine,
		ChartType.SPLineArea,
		ChartType.StepArea,
		ChartType.StepLine
	};
	
	/**
	 * hasOnlySingleAxisTypes is true only when every series type appears in this list.
	 */
	private static final ChartType[] singleAxisTypes = new ChartType[] {
			ChartType.Area,
			ChartType.Line,
			ChartType.SPLine,
			ChartType.SPLineArea
	};
	
	/**
	 * Prepended to every property name read through the helper getters below; setProperty and
	 * getProperty take names without it.
	 */
	private final String propertyPrefix = "@SmartDevicesPlusCharts";
	
	private final LayoutItemDefinition layoutItem;
	private final ControlInfo controlInfo;
	private ColorPalette themeHelper;

	private String categoryAttribute;
	private String[] seriesAttributes;
	private String[] seriesFieldSpecifiers;
    private String[] seriesNames;
    private String[] seriesLegends;
	private ChartType[] seriesTypes;
	private MarkerType markerType;
	private final String zoomMode;
	private final String trendline;
	private final AxisRange valuesAxisMax;
	private final AxisRange valuesAxisMin;
	private final boolean animated;
	private final TextLayout legendAlignment;
	/**
	 * Only setSeriesType for index 0 changes this, and usesCategoryTypes reads it, so the first
	 * series type must be parsed before any later one.
	 */
	private ChartDataMode dataMode = ChartDataMode.Normal;
	private int legendPosition;

	protected ChartSettings(Context context, LayoutItemDefinition layoutItem)
	{
		this.layoutItem = layoutItem;
		this.controlInfo = layoutItem.getControlInfo();
		this.valuesAxisMin = new AxisRange();
		this.valuesAxisMax = new AxisRange();
		// Runs first so that dataMode and seriesTypes[0] are set before anything asks for them.
		initSeriesTypes();
		readMarkerType();
		
		this.applyTheme(layoutItem.getThemeClass());
		
		seriesAttributes = parseList(getStringProperty("SeriesAttributeCollection"), true);
		seriesFieldSpecifiers = parseList(getStringProperty("SeriesFieldSpecifierCollection"), true);
		// Needs both seriesAttributes and seriesFieldSpecifiers assigned; parseList never returns
		// null, so both are at least empty arrays here.
		rebuildSeriesNames();
		
		seriesLegends = parseList(getTranslatedProperty("SeriesLegendCollection"), false);
		categoryAttribute = buildFieldPath(getStringProperty("CategoryAttribute"), 
				getStringProperty("CategoryFieldSpecifier"));
		
		// After this check the category attribute is never null, so getCategoryAttribute callers
		// get "" when no category is set.
		if (categoryAttribute == null || (categoryAttribute.equalsIgnoreCase("(none)")))
			categoryAttribute = "";
		
		zoomMode = getStringProperty("ZoomMode");
		trendline = getStringProperty("Trendline");
		// Animation stays on unless the property is given as false.
		animated = getBooleanPropertyOrDefault("Animation", true);
		legendAlignment = new TextLayout(getStringProperty("LegendHorizontalAlignment"));
		
		initLegendPosition();
		
		this.valuesAxisMax.setValue(getStringProperty("ValuesAxisMaximum"));
		this.valuesAxisMin.setValue(getStringProperty("ValuesAxisMinimum"));
	}

	private void readMarkerType()
	{
		try
		{
			// A negative or too large value throws ArrayIndexOutOfBoundsException, which the catch
			// turns into NONE.
			int markerIndex = getIntProperty("MarkerType");
			markerType = MARKER_TYPES[markerIndex];
		}
		catch (Exception ex)
		{
			markerType = MarkerType.NONE;
		}
	}

    private boolean isNotEmpty(String value)
    {
    	return value != null && value.length() > 0;
    }
    
    /**
     * With field specifiers, builds one name per specifier, each on its own series attribute or
     * the last one when fewer attributes are given; e.g. attribute "Sales" with specifiers "A,B"
     * gives "Sales.A" and "Sales.B". Without them, the attribute list is used as is.
     */
    private void rebuildSeriesNames()
    {
        if (seriesFieldSpecifiers.length > 0)
        {
            seriesNames = new String[seriesFieldSpecifiers.length];
            
            for (int i = 0; i < seriesFieldSpecifiers.length; i++)
            {
            	// With fewer attributes than specifiers, later specifiers reuse the last
            	// attribute; e.g. two attributes and i = 2 gives index min(2, 1) = 1.
            	String attribute = seriesAttributes[Math.min(i, seriesAttributes.length - 1)];
            	String specifier = seriesFieldSpecifiers[i];

            	if (isNotEmpty(specifier))
            		seriesNames[i] = buildFieldPath(attribute, specifier);
            	else
            		seriesNames[i] = attribute;
            }
        }
        else
        {
            // seriesNames then points at the same array as seriesAttributes.
            seriesNames = seriesAttributes;
        }
    }
	
	private String getTranslatedProperty(String name)
	{
		return controlInfo.getTranslatedProperty(propertyPrefix + name);
	}
	
	private String getStringProperty(String name)
	{
		return controlInfo.optStringProperty(propertyPrefix + name);
	}
	
	private int getIntProperty(String name)
	{
		return controlInfo.optIntProperty(propertyPrefix + name);
	}
	
	private int getClampedIntProperty(String name)
	{
		int result = controlInfo.optIntProperty(propertyPrefix + name);
		// Values outside 0..99 are reset to 0, not pulled to the nearest bound; e.g. 120 and -30
		// both give 0.
		if ((result < 0) || (result >= 100))
			result = 0;
		
		return result;
	}
	
	private int getIntPropertyOrDefault(String name, int defaultValue)
	{
		Object value = controlInfo.getProperty(propertyPrefix + name);
		// An absent property gives the default, and so does text that does not parse as an int,
		// e.g. "abc".
		if (value == null)
			return defaultValue;
		
		try
		{
			return Integer.parseInt(value.toString()); 
		}
		catch (Exception ex) 
		{
			return defaultValue;
		}
	}

	private boolean getBooleanProperty(String name)
	{
		return controlInfo.optBooleanProperty(propertyPrefix + name);
	}
	
	private boolean getBooleanPropertyOrDefault(String name, boolean defaultValue)
	{
		return controlInfo.getBooleanProperty(propertyPrefix + name, defaultValue);
	}

	private String[] parseList(String input, boolean removeSpaces)
	{
		try
		{
			// "(none)" is removed anywhere in the text before the empty check, so "(none)" alone
			// gives an empty array; a null input throws here and the catch also returns an empty
			// array.
			input = input.replace("(none)", "");
			if (input.length() == 0)
				return new String[0];
			
			// With removal "A, B" splits to ["A","B"]; without it the second item keeps its
			// leading space as " B". String.split also drops trailing empties, so "A,B," gives two
			// items.
			if (removeSpaces)
				input = input.replace(" ", "");

			String[] values = input.split(",");
			return values;
		}
		catch (Exception ex)
		{
			return new String[0];
		}
	}

	private void initSeriesTypes()
	{
		String[] parts = parseList(getStringProperty("SeriesTypeCollection"), true);
		// No type list at all means a single Area series.
		if (parts == null || parts.length == 0)
		{
			seriesTypes = new ChartType[1];
			seriesTypes[0] = ChartType.Area;
			return;
		}

		seriesTypes = new ChartType[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			// Index 0 is always parsed and fills every later slot with its type. Later parts
			// overwrite that fill only for a Normal-mode category type. E.g. "Column,Line" gives
			// Column then Line. "StackedColumn,Line" sets Stacked mode, so the second series stays
			// Column.
			if (i == 0 || usesCategoryTypes())
			{
				setSeriesType(i, parts[i]);
			}
		}
	}

	private boolean usesCategoryTypes()
	{
		// Reads seriesTypes[0], so it is meaningful only after index 0 has been set.
		return dataMode == ChartDataMode.Normal && Arrays.asList(categoryTypes).contains(seriesTypes[0]);
	}

	private void setSeriesType(int index, String part)
	{
		// An empty entry, such as the middle of "Line,,Column", is read as Area.
		if (!isNotEmpty(part))
			part = "Area";
		
		if (index == 0)
		{
			// Stacked100 is tested first because it also contains "Stacked"; the reverse order
			// would leave "100Column", which matches no type.
			if (part.contains("Stacked100"))
			{
				dataMode = ChartDataMode.Stacked100;
				part = part.replace("Stacked100", "");
			}
			else if (part.contains("Stacked"))
			{
				dataMode = ChartDataMode.Stacked;
				part = part.replace("Stacked", "");
			}
		}

		try
		{
			ChartType[] values = ChartType.values();
			// Matching is case-insensitive on the enum's toString; when nothing matches, the slot
			// keeps whatever it held before.
			for (ChartType type : values)
			{
				if (part.equalsIgnoreCase(type.toString()))
				{
					seriesTypes[index] = type;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			seriesTypes[index] = ChartType.Area;
		}
		
		// Copies this type into every later slot, so any part skipped by initSeriesTypes inherits
		// the most recent parsed type.
		for (int i = index + 1; i < seriesTypes.length; i++)
		{
			seriesTypes[i] = seriesTypes[index];
		}
	}

	private void initLegendPosition()
	{
		int location = getIntProperty("LegendLocation");

        // Location 2 gives BOTTOM and 4 gives NO_GRAVITY; any other value, including an unset 0,
        // gives TOP.
        legendPosition = Gravity.TOP;
        
        if (location == 2)       // Bottom
            legendPosition = Gravity.BOTTOM;
        else if (location == 4)
            legendPosition = Gravity.NO_GRAVITY;
	}
	
	protected final ChartDataMode getDataMode()
	{
		return this.dataMode;
	}
	
	protected final ChartType getFirstSeriesType()
	{
		return this.seriesTypes[0];
	}
	
	protected final SeriesConfig getSeriesConfig(int index)
	{
		// The index wraps around the type list, so with three types series 4 uses type 4 % 3 = 1.
		return seriesConfigs.get(seriesTypes[index % seriesTypes.length]);
	}
	
	protected final boolean isAnimated()
	{
		return this.animated;
	}
	
	protected final String getCategoryAttribute()
	{
		return this.categoryAttribute;
	}
	
	protected final String[] getSeriesLegends()
	{
		return this.seriesLegends;
	}
	
	protected final String[] getSeriesNames()
	{
		return this.seriesNames;
	}
	
	protected final void setSeriesNames(String[] seriesNames)
	{
		this.seriesNames = seriesNames;
	}
	
	public boolean hasOnlySingleAxisTypes()
	{
		boolean result = true;
		List<ChartType> singleAxisTypeList = Arrays.asList(singleAxisTypes);
		
		// The loop stops at the first type missing from the list; e.g. Line then Column gives
		// false.
		for (int i = 0; i < seriesTypes.length && result; i++)
		{
			result = singleAxisTypeList.contains(seriesTypes[i]);
		}
		
		return result;
	}
	
	protected final ZoomDirection getZoomDirection()
	{
		ZoomDirection zoom = ZoomDirection.None;
		// Only "2", "3" and "4" select a zoom direction; null or any other text leaves None.
		if (this.zoomMode != null)
		{
			if (this.zoomMode.equals("2"))
				zoom = ZoomDirection.Both;
			else if (this.zoomMode.equals("3"))
				zoom = ZoomDirection.Horizontal;
			else if (this.zoomMode.equals("4"))
				zoom = ZoomDirection.Vertical;
		}
		
		return zoom;
	}
	
	protected final AxisRange getValuesAxisMax()
	{
		return this.valuesAxisMax;
	}
	
	protected final AxisRange getValuesAxisMin()
	{
		return this.valuesAxisMin;
	}
	
	protected final boolean isCategoryAxisInverted()
	{
		// Read from the properties on each call instead of being cached at construction.
		return getBooleanProperty("CategoryAxisInvertDirection");
	}

	protected final boolean isValuesAxisInverted()
	{
		return getBooleanProperty("ValuesAxisInvertDirection");
	}
	
	protected final int getValuesAxisLabelsAngle()
	{
		return getClampedIntProperty("ValuesAxisLabelsAngle");
	}
	
	protected final int getCategoryAxisLabelsAngle()
	{
		// Unlike the values axis angle, this one is not range-checked and defaults to 45 only when
		// absent or unparsable.
		return getIntPropertyOrDefault("CategoryAxisLabelsAngle", 45);
	}

	protected final String getCategoryDateFormat()
	{
		return getStringProperty("CategoryDateFormat");
	}
	
	protected final String getTrendline()
	{
		return trendline;
	}
	
	protected final TextLayout getLegendAlignment()
	{
		return this.legendAlignment;
	}
	
	protected final int getLegendPosition()
	{
		return this.legendPosition;
	}
	
	protected final String buildFieldPath(String attribute, String fieldSpecifier)
	{
		// Null means no field; an empty specifier returns the attribute alone.
		if (!isNotEmpty(attribute) || attribute.equalsIgnoreCase("(none)"))
			return null;
		if (!isNotEmpty(fieldSpecifier))
			return attribute;
		
		// layoutItem must be a GridDefinition once both the attribute and specifier are non-empty.
		// When the attribute names the grid's own data source member, the specifier is used alone
		// without a leading "Item(0)."; e.g. "Item(0).Total" gives "Total". Any other attribute is
		// prefixed; e.g. "Sales" with "Q1" gives "Sales.Q1".
		if (attribute.equalsIgnoreCase(((GridDefinition)layoutItem).getDataSourceMember()))
		{
			if (Strings.starsWithIgnoreCase(fieldSpecifier, "Item(0)."))
				fieldSpecifier = fieldSpecifier.substring("Item(0)." .length());
		}
		else
			fieldSpecifier = attribute + "." + fieldSpecifier;

		return fieldSpecifier;
	}

    protected ColorPalette getThemeHelper()
    {
        return this.themeHelper;
    }
    
    protected void applyTheme(ThemeClassDefinition theme)
    {
    	// The palette is created on the first call; later calls update that same object, so a
    	// reference taken from getThemeHelper sees the new theme class.
    	if (themeHelper == null)
    		themeHelper = new ColorPalette(theme);
    	else
    		themeHelper.setThemeClass(theme);
    }

	protected LayoutItemDefinition getLayoutItem() {
		return layoutItem;
	}

	/**
	 * Returns true when the name is one of the five handled properties and the value applied. It
	 * returns false for unknown names or when applying throws, e.g. on a null value, which is
	 * logged.
	 */
	protected boolean setProperty(String name, Object value)
	{
		try {
			if (name.equalsIgnoreCase("SeriesLegendCollection"))
			{
				// Legends go through translation and keep their spaces, matching how the
				// constructor reads them.
				seriesLegends = parseList(Utils.translate(value.toString()), false);
			}
			else if (name.equalsIgnoreCase("ValuesAxisMinimum"))
			{
				valuesAxisMin.setValue(value.toString());
			}
			else if (name.equalsIgnoreCase("ValuesAxisMaximum"))
			{
				valuesAxisMax.setValue(value.toString());
			}
			else if (name.equalsIgnoreCase("SeriesAttributeCollection"))
			{
				seriesAttributes = parseList(value.toString(), true);
				// Rebuilding replaces any array passed earlier to setSeriesNames.
				rebuildSeriesNames();
			}
			else if (name.equalsIgnoreCase("SeriesFieldSpecifierCollection"))
			{
				seriesFieldSpecifiers = parseList(value.toString(), true);
				rebuildSeriesNames();
			}
			else
				return false;
			
			return true;
		}
		catch (Exception e) {
			Utils.logError("SmartDevicesPlusCharts", "Could not apply chart property", e);
			return false;
		}
	}

	/**
	 * Joins the stored arrays back with commas. Because parsing removed spaces and "(none)", the
	 * result can differ from the text first set. Unknown names give null.
	 */
	protected Object getProperty(String name)
	{
		Object value = null;

		ArrayList<String> list;
		if (name.equalsIgnoreCase("SeriesLegendCollection"))
		{
			list = new ArrayList<String>();
			for (String item : this.seriesLegends)
			{
				list.add(item);
			}
			
			value = Services.Strings.join(list, ",");
		}
		else if (name.equalsIgnoreCase("ValuesAxisMinimum"))
		{
			value = valuesAxisMin.getValue();
		}
		else if (name.equalsIgnoreCase("ValuesAxisMaximum"))
		{
			value = valuesAxisMax.getValue();
		}
		else if (name.equalsIgnoreCase("SeriesAttributeCollection"))
		{
			list = new ArrayList<String>();
			for (String item : this.seriesAttributes)
			{
				list.add(item);
			}
			
			value = Services.Strings.join(list, ",");
		}
		else if (name.equalsIgnoreCase("SeriesFieldSpecifierCollection"))
		{
			list = new ArrayList<String>();
			for (String item : this.seriesFieldSpecifiers)
			{
				list.add(item);
			}
			
			value = Services.Strings.join(list, ",");
		}
		
		return value;
	}

	protected MarkerType getMarkerType()
	{
		return markerType;
	}
	
	protected AxisLabelsLocation getCategoryLabelsLocation()
	{
		AxisLabelsLocation categoryLabelsLocation;
		try
		{
			// Enum.valueOf needs the exact constant name; a missing property or unknown text falls
			// back to OUTSIDEBOTTOM.
			categoryLabelsLocation = Enum.valueOf(AxisLabelsLocation.class, getStringProperty("CategoryAxisLabelsPosition"));
		}
		catch (Exception ex)
		{
			categoryLabelsLocation = AxisLabelsLocation.OUTSIDEBOTTOM;
		}
		return categoryLabelsLocation;
	}
	
	protected AxisLabelsLocation getValuesLabelsLocation()
	{
		AxisLabelsLocation valuesLabelsLocation;
		
		try
		{
			// Same rules as the category axis, with OUTSIDELEFT as the fallback.
			valuesLabelsLocation = Enum.valueOf(AxisLabelsLocation.class, getStringProperty("ValuesAxisLabelsPosition"));
		}
		catch (Exception ex)
		{
			valuesLabelsLocation = AxisLabelsLocation.OUTSIDELEFT;
		}
		
		return valuesLabelsLocation;
	}
	
	protected boolean isValuesLabelsHidden()
	{
		String valuesLabels = getStringProperty("ValuesAxisLabelsPosition");
		// The "none" comparison ignores case, and an empty or missing property counts as shown.
		return isNotEmpty(valuesLabels) && valuesLabels.equalsIgnoreCase("none");
	}
	
	protected boolean isCategoryLabelsHidden()
	{
		String categoryLabels = getStringProperty("CategoryAxisLabelsPosition");
		return isNotEmpty(categoryLabels) && categoryLabels.equalsIgnoreCase("none");
	}

	/** 
	 * Returns a parameter identifying the cache of this instance
	 */
	protected String getCacheKey()
	{
		// Built from the raw property text; the leading "" makes a missing property appear as
		// "null" rather than failing.
		String s = "" + getStringProperty("CategoryAttribute");
		s += getStringProperty("SeriesAttributeCollection");
		s += getStringProperty("SeriesLegendCollection");
		return s;
	}

	protected String getControlText() {
		return getStringProperty("ControlText");
	}
	
	public int getPieSelectionMode()
	{
		int mode = getIntProperty("PieChartSelectionMode");
		// An unset or zero mode is read as mode 2.
		if (mode == 0)
			mode = 2;
		
		return mode;
	}
	
	public boolean hasPieOthersCategory()
	{
		String othersCategory = getPieOthersCategoryText();
		return othersCategory != null && othersCategory.length() > 0;
	}
	
	public String getPieOthersCategoryText()
	{
		return getStringProperty("PieOthersCategoryText");
	}
	
	public int getPieInnerRadiusPercent()
	{
		return getIntProperty("PieInnerCircleRadiusPercent");
	}
	
	public String getValuesDisplayFormat()
	{
		return getStringProperty("ValuesAxisDisplayFormat");
	}
	
	public PieLabelMode getPieShowValues()
	{
		int pieLabelMode = getIntProperty("PieShowValues");
		// Only values 1 to 4 select a label mode; anything else, including unset 0, gives None.
		if (pieLabelMode == 2)
			return PieLabelMode.ShowValues;
		else if (pieLabelMode == 3)
			return PieLabelMode.ShowPercentage;
		else if (pieLabelMode == 1)
			return PieLabelMode.ShowLabels;
		else if (pieLabelMode == 4)
			return PieLabelMode.ShowSerieText;
		
		return PieLabelMode.None;
	}
	
	public String getPieValuePicture()
	{
		return getStringProperty("PieValuePicture");
	}
	
	public PieLabelMode getMarkerShowValue()
	{
		int markerLabelMode = getIntProperty("MarkerShowValue");
		// Only 1, 2 and 4 select a mode here; 3 and every other value give None.
		if (markerLabelMode == 2)
			return PieLabelMode.ShowValues;
		else if (markerLabelMode == 1)
			return PieLabelMode.ShowLabels;
		else if (markerLabelMode == 4)
			return PieLabelMode.ShowSerieText;
		
		return PieLabelMode.None;
	}
	
	public String getMarkerValuePicture()
	{
		return getStringProperty("MarkerValuePicture");
	}
	
	public int getMaxIntervalCount()
	{
		return getIntProperty("MaxIntervalCount");
	}
	
	/**
	 * Gets the overlap between bars
	 */
	protected final float getOverlap()
	{
		float value = 0;
		try{
			// A missing or non-numeric value leaves 0 and writes a debug log line.
			value = Float.parseFloat(this.getStringProperty("Overlap"));
		}
		catch(Exception e){
			Services.Log.debug("SmartDevicesPlusCharts", "error loading overlap form class definition");
		}
	
		return value;
	}
	
	/**
	 * Gets the gap between bars
	 */
	protected final float getColumnsGap()
	{
		String value =  this.getStringProperty("ColumnsGap");
		// -1 is returned when the property is missing or unparsable, and no log is written.
		float ret = -1;
		try{
			ret = Float.parseFloat(value);
		}
		catch(Exception e){
		}
		return ret;		
	}
}
