/*
 * Reads a chart control's settings from its layout metadata and turns them into typed values for
 * the chart renderer, looking up every key under a fixed prefix. The constructor works in a set
 * order: series types and data mode first, then marker, theme style, series attributes and fields
 * (combined into series names), labels, category, zoom, trendline, animation, legend and Y-axis
 * bounds. Most values are cached in fields at construction. Axis inversion, label angles, pie
 * options and label positions are instead read from the metadata on each call. setProperty and
 * getProperty let callers change and read back the series lists, labels and Y-axis bounds later,
 * and series names are rebuilt when the lists change.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.view.Gravity;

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

final class ChartConfig {
	/**
	 * Index 0 holds the series label key and index 1 the legend key; setProperty and getProperty
	 * treat both alike, both feeding seriesLabels, while the constructor and getCacheKey read only
	 * index 0.
	 */
	protected final static String[] collectionKeys = new String[] {"SeriesLabelCollection", "SeriesLegendCollection"};
	
    /**
     * Static table from each registered series type to its descriptor (layout kind, series view
     * class name and renderer class); getSeriesDescriptor looks types up here, and a type with no
     * entry gives null.
     */
    private static final Hashtable<ChartType, ChartTypeDefinition> chartDescriptors = new Hashtable<>();
    /**
     * Types that, when first, let later series keep their own types; checked by isStackedNormal.
     */
    private static final ChartType[] stackableChartTypes;
    /**
     * Types counted as line-like by isAllLineLike; StepLine, StepArea and Column are not among
     * them.
     */
    private static final ChartType[] lineChartTypes;
    private final LayoutItemDefinition layoutItem;
	private final ControlInfo controlInfo;

	/**
	 * Prepended to every property name read from controlInfo, so the helpers take bare names such
	 * as ZoomMode.
	 */
	private final String chartTagPrefix = "@IguanaUICharts";

	private LegendOptions legend;
	private int legendPosition;
    private MarkerType markerType;
	private String[] seriesNames;
    private String categoryAttribute;
	private String[] seriesFields;
	private String[] seriesAttributes;
	private String[] seriesLabels;

	private ChartType[] chartTypes;
    /**
     * The bound objects are final, but setProperty replaces their text, so anyone holding the
     * returned references sees the updates.
     */
    private final NumericValue yAxisMax;
	private final NumericValue yAxisMin;
	private final String zoomMode;
    private final String trendline;
	private final boolean animated;
	/**
	 * Stays Normal unless the first series type carries a Stacked or Stacked100 prefix;
	 * parseChartTypes relies on it being Normal at the start.
	 */
	private ChartDataMode dataMode = ChartDataMode.Normal;
	private ChartThemeStyle themeStyle;

    static {
    	chartDescriptors.put(ChartType.Pie, new ChartTypeDefinition(ChartType.Pie, ChartLayoutKind.Pie, "com.lorvotor.controls.charts.PieChartView", PieChartType.class));
    	chartDescriptors.put(ChartType.Bar, new ChartTypeDefinition(ChartType.Bar, ChartLayoutKind.VerticalCategory, "com.lorvotor.controls.charts.BarSeries", VerticalBarChartType.class));

        chartDescriptors.put(ChartType.Area, new ChartTypeDefinition(ChartType.Area, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.AreaSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.Column, new ChartTypeDefinition(ChartType.Column, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.ColumnSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.Line, new ChartTypeDefinition(ChartType.Line, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.LineSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.StepLine, new ChartTypeDefinition(ChartType.StepLine, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.StepLineSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.StepArea, new ChartTypeDefinition(ChartType.StepArea, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.StepAreaSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.SPLine, new ChartTypeDefinition(ChartType.SPLine, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.SplineSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.SPLineArea, new ChartTypeDefinition(ChartType.SPLineArea, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.SplineAreaSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.Point, new ChartTypeDefinition(ChartType.Point, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.PointSeries", CategorySeriesRenderer.class));
        chartDescriptors.put(ChartType.Waterfall, new ChartTypeDefinition(ChartType.Waterfall, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.WaterfallSeries", CategorySeriesRenderer.class));

        chartDescriptors.put(ChartType.RangeArea, new ChartTypeDefinition(ChartType.RangeArea, ChartLayoutKind.RangedHorizontal, "com.lorvotor.controls.charts.RangeAreaSeries", RangeChartType.class));
        chartDescriptors.put(ChartType.RangeColumn, new ChartTypeDefinition(ChartType.RangeColumn, ChartLayoutKind.RangedHorizontal, "com.lorvotor.controls.charts.RangeColumnSeries", RangeChartType.class));

        chartDescriptors.put(ChartType.RadialArea, new ChartTypeDefinition(ChartType.RadialArea, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialAreaSeries", RadialChartType.class));
        chartDescriptors.put(ChartType.RadialColumn, new ChartTypeDefinition(ChartType.RadialColumn, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialColumnSeries", RadialChartType.class));
        chartDescriptors.put(ChartType.RadialLine, new ChartTypeDefinition(ChartType.RadialLine, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialLineSeries", RadialChartType.class));
        chartDescriptors.put(ChartType.RadialPie, new ChartTypeDefinition(ChartType.RadialPie, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialPieSeries", RadialChartType.class));

		stackableChartTypes = new ChartType[]{
		        ChartType.Area, ChartType.Column, ChartType.Line, ChartType.SPLine,
                ChartType.SPLineArea, ChartType.StepArea, ChartType.StepLine
        };
		
		lineChartTypes = new ChartType[]{
				ChartType.Area, ChartType.Line, ChartType.SPLine, ChartType.SPLineArea
		};
	}

	/**
	 * parseChartTypes must run before anything reads chartTypes or dataMode, and both series lists
	 * must be split before buildSeriesNames combines them.
	 */
	protected ChartConfig(Context context, LayoutItemDefinition layoutItem) {
		this.layoutItem = layoutItem;
		this.controlInfo = this.layoutItem.getControlInfo();
		
		yAxisMax = new NumericValue();
		yAxisMin = new NumericValue();

		parseChartTypes();
		parseMarkerType();
		setThemeStyle(this.layoutItem.getThemeClass());
		
		this.seriesAttributes = splitList(getStringProperty("SeriesAttributeCollection"), true);
		this.seriesFields = splitList(getStringProperty("SeriesFieldCollection"), true);
		
		buildSeriesNames();
		
		// Labels are split with their spaces kept, unlike attributes and fields.
		this.seriesLabels = splitList(getTranslatedProperty(collectionKeys[0]), false);

		this.categoryAttribute = joinSeriesAttribute(getStringProperty("CategoryAttribute"), getStringProperty("CategoryField"));
		// joinSeriesAttribute gives null for an empty or (none) category, and this turns that into
		// an empty string, so getCategoryAttribute does not return null.
		if (this.categoryAttribute == null || this.categoryAttribute.equalsIgnoreCase("(none)")) {
			this.categoryAttribute = "";
		}
		
		zoomMode = getStringProperty("ZoomMode");
		trendline = getStringProperty("Trendline");
		// Animation is on when the property is absent.
		animated = getBooleanPropertyOr("Animation", true);

		setLegend(getStringProperty("LegendHorizontalAlignment"));
		setLegendPosition(getStringProperty("LegendVerticalAlignment"));

		this.yAxisMax.setText(getStringProperty("YAxisMaximum"));
		this.yAxisMin.setText(getStringProperty("YAxisMinimum"));		
	}

    /**
     * MarkerType.valueOf needs an exact constant name; a null value, an unknown name or a
     * differently cased one all throw, and each falls back to NONE.
     */
    private void parseMarkerType() {
		String value = getStringProperty("MarkerType");

		markerType = MarkerType.NONE;
		try {
			markerType = MarkerType.valueOf(value);
		} catch (Exception ignored) {
		    markerType = MarkerType.NONE;
        }
	}
	
	private boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;		
	}
	
	/**
	 * With fields present, name i combines attribute i (or the last one, when fewer attributes
	 * than fields are given) with field i. When there are fields but no attributes, this throws.
	 * Without fields, the attributes are used directly as names and the same array is shared.
	 */
	private void buildSeriesNames() {
		if (seriesFields.length > 0) {
			seriesNames = new String[seriesFields.length];
			for (int i = 0; i < seriesFields.length; i++) {
				// Example: attributes [Sales] and fields [Amount, Tax] give Math.min(1, 0) = 0 for
				// the second field, so both names start from Sales, as Sales.Amount and Sales.Tax.
				String attribute = seriesAttributes[Math.min(i, seriesAttributes.length - 1)];
				String field = seriesFields[i];
				
				
				// An empty field entry, as from "A,,B", leaves the bare attribute as the name.
				if (isNotEmpty(field)) {
					seriesNames[i] = joinSeriesAttribute(attribute, field);
				} else {
					seriesNames[i] = attribute;
				}
			}
		} else {
			seriesNames = seriesAttributes;
		}
	}
	
	private String getTranslatedProperty(String propertyName) {
		return controlInfo.getTranslatedProperty(this.chartTagPrefix + propertyName);
	}

	private String getStringProperty(String propertyName) {
		return controlInfo.optStringProperty(this.chartTagPrefix + propertyName);
	}
	
	/**
	 * Values outside 0..99 become 0, so 120 and -5 both read as 0; getPieSelectionMode and the
	 * label mode getters treat that 0 like an unset value.
	 */
	private int getIntProperty(String propertyName) {
		int value = controlInfo.optIntProperty(this.chartTagPrefix + propertyName);
		
		if (value < 0 || value >= 100) {
			value = 0;
		}
		
		return value;
	}
	
	/**
	 * Unlike getIntProperty, this applies no range check; a missing or non-integer value gives the
	 * default, so CategoryAxisLabelsAngle reads 45 when unset.
	 */
	private int getIntPropertyOr(String propertyName, int defaultValue) {
		Object value = controlInfo.getProperty(this.chartTagPrefix + propertyName);
		
		if (value != null) {
			try {
				return Integer.parseInt(value.toString());
			} catch (Exception e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}	

	private boolean getBooleanProperty(String propertyName) {
		return controlInfo.optBooleanProperty(this.chartTagPrefix + propertyName);
	}

	private boolean getBooleanPropertyOr(String propertyName, boolean defaultValue) {
		return controlInfo.getBooleanProperty(this.chartTagPrefix + propertyName, defaultValue);
	}	
	
	/**
	 * Every (none) token is removed before splitting, and a null list fails inside the try and
	 * yields an empty array. Example: "A, B" with removeSpaces gives [A, B], and "(none)" gives an
	 * empty array. String.split drops trailing empty entries, so "A,B," gives two items.
	 */
	private String[] splitList(String list, boolean removeSpaces) {
		try {
			list = list.replace("(none)", "");
			if (list.length() != 0) {
				if (removeSpaces) {
					list = list.replace(" ", "");
				}

				return list.split(",");
			}
		} catch (Exception e) {			
		}
		
		return new String[0];
	}
	
	/**
	 * Only the first entry is always parsed. Later entries get their own type only while
	 * isStackedNormal holds; otherwise they keep the copy of the first type that parseChartType
	 * spreads forward. Example: "Column, Line" gives [Column, Line], "StackedColumn, Line" sets
	 * Stacked mode and gives [Column, Column], and "Pie, Line" gives [Pie, Pie].
	 */
	private void parseChartTypes() {
		String seriesTypes = getStringProperty("SeriesTypeCollection");
		String[] types = splitList(seriesTypes, true);

		// An empty or missing type list gives a single Area series.
		if (types == null || types.length == 0) {
			chartTypes = new ChartType[1];
			chartTypes[0] = ChartType.Area;
		} else {
			chartTypes = new ChartType[types.length];
			for (int i = 0; i < types.length; i++) {
				if (i == 0 || isStackedNormal()) {
					parseChartType(i, types[i]);
				}
			}
		}
	}

	/**
	 * Reads chartTypes[0], so it only means something once index 0 is parsed, which the loop in
	 * parseChartTypes ensures by always parsing index 0 first.
	 */
	private boolean isStackedNormal() {
		return dataMode == ChartDataMode.Normal && Arrays.asList(stackableChartTypes).contains(chartTypes[0]);

	}
	
	private void parseChartType(int index, String value) {
		if (!isNotEmpty(value)) {
			value = "Area";
		} if (index == 0) {
			if (value.contains("Stacked100")) {
				dataMode = ChartDataMode.Stacked100;
				value = value.replace("Stacked100", "");
			} else if (value.contains("Stacked")) {
				dataMode = ChartDataMode.Stacked;
				value = value.replace("Stacked", "");			
			}
		}

		try {
			// Unknown names fall back to Area.
			chartTypes[index] = ChartType.valueOf(value);
		} catch (Exception e) {
			chartTypes[index] = ChartType.Area;
		}

		// Copies the parsed type into every later slot, so slots that are never parsed still hold
		// a type rather than null.
		for (int i = index + 1; i < chartTypes.length; i++) {
			chartTypes[i] = chartTypes[index];
		}
	}
	
	private void setLegend(String value) {
		legend = new LegendOptions(value);
	}
	
	/**
	 * Matching ignores case; any other value, like an empty one, leaves TOP.
	 */
	private void setLegendPosition(String value) {
		legendPosition = Gravity.TOP;
		if (isNotEmpty(value)) {
			if (value.equalsIgnoreCase("bottom")) legendPosition = Gravity.BOTTOM;
			if (value.equalsIgnoreCase("top")) legendPosition = Gravity.TOP;
			if (value.equalsIgnoreCase("none")) legendPosition = Gravity.NO_GRAVITY;
		}		
	}
	
	protected final ChartDataMode getDataMode() {
		return dataMode;
	}

	protected final ChartType getChartType() {
		return chartTypes[0];
	}	
	
	/**
	 * The index wraps by modulo, so with types [Column, Line] series 2 uses Column and series 3
	 * uses Line.
	 */
	protected final ChartTypeDefinition getSeriesDescriptor(int index) {
		return chartDescriptors.get(chartTypes[index % chartTypes.length]);
	}	

	protected final boolean isAnimated() {
		return animated;
	}
	
	protected final String getCategoryAttribute() {
		return categoryAttribute;
	}
	
	protected final String[] getSeriesLabels() {
		return seriesLabels;
	}

	protected final String[] getSeriesNames() {
		return seriesNames;
	}
	
	/**
	 * Replaces the names wholesale; a later setProperty on series attributes or fields rebuilds
	 * them and drops this array.
	 */
	protected final void setSeriesNames(String[] names) {
		this.seriesNames = names;
	}

    /**
     * The loop stops at the first type not in lineChartTypes, so the result is true only when
     * every series type is line-like: [Line, Area] gives true, [Line, StepLine] gives false.
     */
    public boolean isAllLineLike() {
        boolean result = true;
    	List<ChartType> types = Arrays.asList(lineChartTypes);
        for (int i = 0; i < chartTypes.length && result; i++) {
            result = types.contains(chartTypes[i]);
        }
        return result;
    }

	/**
	 * zoomMode is read once in the constructor; a null or unmatched name gives None.
	 */
	protected final ZoomDirection getZoomDirection() {
		try {
			return ZoomDirection.valueOf(zoomMode);
		} catch (Exception e) {
			return ZoomDirection.None;
		}
	}

	protected final NumericValue getYAxisMax() {
		return yAxisMax;
	}

	protected final NumericValue getYAxisMin() {
		return yAxisMin;
	}

	/**
	 * Read from the metadata on each call rather than cached, as are the other axis and pie
	 * getters below.
	 */
	protected final boolean isInvertXAxis() {
		return getBooleanProperty("InvertXAxis");
	}

	protected final boolean isInvertYAxis() {
		return getBooleanProperty("InvertYAxis");
	}

	protected final int getValuesAxisLabelsAngle() {
		return getIntProperty("ValuesAxisLabelsAngle");
	}

	protected final int getCategoryAxisLabelsAngle() {
		return getIntPropertyOr("CategoryAxisLabelsAngle", 45);
	}

	protected final String getCategoryDateFormat() {
		return getStringProperty("CategoryDateFormat");
	}

	protected final String getTrendline() {
		return trendline;
	}

	protected final LegendOptions getLegend() {
		return legend;
	}

	protected final int getLegendPosition() {
		return legendPosition;
	}

	/**
	 * Returns null when the axis is empty or (none), the axis alone when the series is empty, and
	 * otherwise axis.series. When the axis matches the grid's data source member (ignoring case),
	 * only the series is returned, with a leading Item(0). of 8 characters removed. Example: axis
	 * Orders, member Orders and series Item(0).Total give Total; axis Sales and series Amount give
	 * Sales.Amount. The layout item must be a GridDefinition whenever both values are present.
	 */
	protected final String joinSeriesAttribute(String valuesAxis, String series) {
		if (isNotEmpty(valuesAxis) && !valuesAxis.equalsIgnoreCase("(none)")) {
			if (!isNotEmpty(series)) {
				return valuesAxis;
			} else {
				if (valuesAxis.equalsIgnoreCase(((GridDefinition)layoutItem).getDataSourceMember())) {
					if (Strings.starsWithIgnoreCase(series, "Item(0).")) {
						series = series.substring(8);
					}

					return series;
				} else {
					return valuesAxis + "." + series;
				}
			}
		} else {
			return null;
		}
	}

	protected ChartThemeStyle getThemeStyle() {
		return themeStyle;
	}

	/**
	 * Reuses the existing style object when there is one, so a reference taken from getThemeStyle
	 * reflects the new theme class.
	 */
	protected void setThemeStyle(ThemeClassDefinition themeClass) {
		if (themeStyle == null) {
			themeStyle = new ChartThemeStyle(themeClass);
		} else {
			themeStyle.setThemeClass(themeClass);
		}
	}

	protected LayoutItemDefinition getLayoutItem() {
		return layoutItem;
	}

	/**
	 * Names are matched ignoring case and without the prefix. Only changes to series attributes
	 * and fields return true, after the series names are rebuilt; label and Y-axis changes are
	 * applied but return false, as do unknown names. A failure such as a null value is logged and
	 * returns false.
	 */
	protected boolean setProperty(String name, Object value) {
		try {
			if (name.equalsIgnoreCase(collectionKeys[0]) || name.equalsIgnoreCase(collectionKeys[1])) {
				// Label text is translated before splitting and keeps its spaces, as in the
				// constructor.
				seriesLabels = splitList(Utils.translate(value.toString()), false);
			} else if (name.equalsIgnoreCase("YAxisMinimum")) {
				yAxisMin.setText(value.toString());
			} else if (name.equalsIgnoreCase("YAxisMaximum")) {
				yAxisMax.setText(value.toString());
			} else if (name.equalsIgnoreCase("SeriesAttributeCollection")) {
				seriesAttributes = splitList(value.toString(), true);
				buildSeriesNames();
				return true;
			} else if (name.equalsIgnoreCase("SeriesFieldCollection")) {
				seriesFields = splitList(value.toString(), true);
				buildSeriesNames();
				return true;
			}
		} catch (Exception ex) {
			Services.Log.error("SmartDevicesPlusCharts", "Could not apply chart property", ex);
		}
		
		return false;
	}
	
	/**
	 * Collections come back as comma-joined strings and Y-axis bounds as their numeric value; any
	 * other name gives null.
	 */
	protected Object getProperty(String name) {
		Object result = null;
		ArrayList<String> values = null;
		
		if (name.equalsIgnoreCase(collectionKeys[0]) || name.equalsIgnoreCase(collectionKeys[1])) {
			values = new ArrayList<>();
			for (String item : seriesLabels) {
				values.add(item);
			}
			
		} else if (name.equalsIgnoreCase("YAxisMinimum")) {
			return yAxisMin.getNumericValue();
		} else if (name.equalsIgnoreCase("YAxisMaximum")) {
			return yAxisMax.getNumericValue();
		} else if (name.equalsIgnoreCase("SeriesAttributeCollection")) {
			values = new ArrayList<>();
			for (String item : seriesAttributes) {
				values.add(item);
			}
		} else if (name.equalsIgnoreCase("SeriesFieldCollection")) {
			values = new ArrayList<>();
			for (String item : seriesFields) {
				values.add(item);
			}
		}
		
		if (values != null) {
			result = Services.Strings.join(values, ",");
		}
		
		return result;
	}
	
	protected MarkerType getMarkerType() {
		return markerType;
	}

	/**
	 * A missing or unmatched position falls back to outside bottom here and to outside left for
	 * the Y axis.
	 */
	protected AxisLabelsLocation getXAxisLabelsPosition() {
		try {
			return AxisLabelsLocation.valueOf(getStringProperty("XAxisLabelsPosition"));
		} catch (Exception e) {
			return AxisLabelsLocation.OUTSIDEBOTTOM;
		}		
	}
	
	protected AxisLabelsLocation getYAxisLabelsPosition() {
		try {
			return AxisLabelsLocation.valueOf(getStringProperty("YAxisLabelsPosition"));
		} catch (Exception e) {
			return AxisLabelsLocation.OUTSIDELEFT;
		}
	}
	
	/**
	 * Hiding is decided apart from the position parse: a value of none, in any case, hides the
	 * labels whatever getYAxisLabelsPosition returns.
	 */
	protected boolean isYAxisLabelsHidden() {
		String position = getStringProperty("YAxisLabelsPosition");
		return isNotEmpty(position) && position.equalsIgnoreCase("none");
	}

	protected boolean isXAxisLabelsHidden() {
		String position = getStringProperty("XAxisLabelsPosition");
		return isNotEmpty(position) && position.equalsIgnoreCase("none");
	}
	
	/**
	 * Built from the raw metadata, so changes made through setProperty do not alter the key.
	 */
	protected String getCacheKey() {
		String key = "";
		key += getStringProperty("CategoryAttribute");
		key += getStringProperty("SeriesAttributeCollection");
		key += getStringProperty(ChartConfig.collectionKeys[0]);
		
		return key;
	}
	
	protected String getControlText() {
		return getStringProperty("ControlText");
	}

	/**
	 * A stored 0, or any out-of-range value that getIntProperty clamps to 0, becomes mode 2.
	 */
	public int getPieSelectionMode() {
		int mode = getIntProperty("PieSelectionMode");
		
		if (mode == 0) {
			mode = 2;
		}
		
		return mode;
	}

	public boolean hasPieOthersCategory() {
		String text = getPieOthersCategoryText();
		return text != null && text.length() > 0;
	}
	
	public String getPieOthersCategoryText() {
		return getStringProperty("PieOthersCategoryText");
	}

	public int getPieInnerCircleRadiusPercent() {
		return getIntProperty("PieInnerCircleRadiusPercent");
	}

	public String getValueAxisDisplayFormat() {
		return getStringProperty("ValueAxisDisplayFormat");
	}

	/**
	 * Codes 1 to 4 map to labels, values, percentage and series text; anything else, including
	 * clamped values, gives None.
	 */
	public LabelMode getPieShowValues() {
		int mode = getIntProperty("PieShowValues");
		if (mode == 2) {
			return LabelMode.ShowValues;
		} else if (mode == 3) {
			return LabelMode.ShowPercentage;
		} else if (mode == 1) {
			return LabelMode.ShowLabels;
        } else if (mode == 4) {
            return LabelMode.ShowSerieText;
        } else {
		    return LabelMode.None;
        }
	}

	public String getPieValuePicture() {
		return getStringProperty("PieValuePicture");
	}

    /**
     * Uses the same codes as getPieShowValues, except that 3 (percentage) is not accepted and
     * gives None.
     */
    public LabelMode getMarkerShowValue() {
        int mode = getIntProperty("MarkerShowValue");
        if (mode == 2) {
            return LabelMode.ShowValues;
        } else if (mode == 1) {
            return LabelMode.ShowLabels;
        } else if (mode == 4) {
            return LabelMode.ShowSerieText;
        } else {
            return LabelMode.None;
        }
    }

    public String getMarkerValuePicture() {
        return getStringProperty("MarkerValuePicture");
    }

	public int getMaxIntervalCount() {
		return getIntProperty("MaxIntervalCount");
	}
}
