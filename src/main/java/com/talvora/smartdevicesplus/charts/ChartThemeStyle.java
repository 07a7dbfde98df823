/*
 * Holds the colors, label sizes and line colors a chart draws with, all read from a theme class.
 * setThemeClass stores the class and reloads every property: the palette resets to six defaults
 * and is replaced by the class's series color list when one is given, the legend class supplies a
 * single series color, and label sizes default to 10. Series colors are picked by index with
 * wrap-around, and an optional transparency can replace the alpha of any color. Category gap and
 * overlap are parsed from the theme class on each call.
 */
package com.talvora.smartdevicesplus.charts;

import android.graphics.Color;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.utils.ThemeUtils;

final class ChartThemeStyle {
	private Integer outlineColor;

	/**
	 * Six fallback colors, each with alpha 200, cycled by getDefaultColor when no color list is
	 * configured.
	 */
	private final int[] defaultColors = new int[] {
			Color.argb(200, 173, 217, 255), 
			Color.argb(200, 25, 116, 155),
			Color.argb(200, 131, 128, 23),
			Color.argb(200, 255, 202, 38),
			Color.argb(200, 194, 30, 255),
			Color.argb(200, 255, 117, 19)
	};
	
	private int[] colors;
	/**
	 * Second color for each series, from the a:b form of the color list; entries without one stay
	 * null, and getSeriesColor then falls back to outlineColor.
	 */
	private Integer[] colorCollection;

	private Integer categoryStripColor;
	private int categoryLabelColor;
	private int categoryLabelSize; 
	private Integer valueStripColor;
	private int valueLabelColor;
	private Integer seriesValuesLabelColor;
	private int seriesValuesLabelSize;
	
	private ThemeClassDefinition themeClass;	
	private Float overlap;
	private Integer transparency;

	private ThemeClassDefinition seriesThemeClass;
	private Integer seriesClassColor;
	private Integer categoryMajorLinesColor;
	private Integer categoryMinorLinesColor;
	private Integer valueMajorLinesColor;
	private int valueLabelSize;
	private Integer valueMinorLinesColor;
	private Integer legendColor;
	

	protected ChartThemeStyle(ThemeClassDefinition themeClass) {
		setThemeClass(themeClass);
	}

	private String[] splitList(String list) {
		try {
			if (list.length() != 0) {
				return list.replace(" ", "").split(",");
			}
		} catch (Exception e) {			
		}
		
		return new String[0];
	}
	
	private void setTransparency(Integer value) {
		transparency = value;
	}	
	
	/**
	 * Adds a leading # and, when the result is shorter than 9 characters, appends FF once: FF0000
	 * becomes #FF0000 and then #FF0000FF.
	 */
	private int parseColor(String color) {
	    if (!color.startsWith("#")) {
	        color = "#" + color;
        }
        
        if (color.length() < 9) {
            color += "FF";
        }
        
        return ThemeUtils.getColorId(color);
	}

	private boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;		
	}

	private void loadThemeProperties() {
		colors = defaultColors;

		String legendClass = themeClass.optStringProperty("LegendClass");
		setSeriesThemeClass(Services.Themes.getThemeClass(legendClass));
		
		// A leading # is dropped, the digits are appended to black, and only the alpha of the
		// parsed color is kept, so the setting acts as the alpha that applyTransparency applies.
		String transparencyGradient = themeClass.optStringProperty("SeriesTransparencyGradient");
		if (isNotEmpty(transparencyGradient)) {
			if (transparencyGradient.startsWith("#")) {
				transparencyGradient = transparencyGradient.substring(1);
			}
			setTransparency(Color.alpha(ThemeUtils.getColorId("#000000" + transparencyGradient)));
		}
			
		parseColorCollection(themeClass.optStringProperty("SeriesColorCollection"));
		
		outlineColor = ThemeUtils.getColorId(themeClass.optStringProperty("OutlineColor"));
		
		seriesValuesLabelSize = getIntProperty("SeriesValuesLabelSize", 10);
		seriesValuesLabelColor = ThemeUtils.getColorId(themeClass.optStringProperty("SeriesValuesLabelColor"));

		valueLabelSize = getIntProperty("ValueLabelSize", 10);
		valueLabelColor = ThemeUtils.getColorId(themeClass.optStringProperty("ValueLabelColor"));
		valueMajorLinesColor = ThemeUtils.getColorId(themeClass.optStringProperty("ValueMajorLinesColor"));

		valueMinorLinesColor = ThemeUtils.getColorId(themeClass.optStringProperty("ValueMinorLinesColor"));
		valueStripColor = ThemeUtils.getColorId(themeClass.optStringProperty("ValueStripColor"));

		categoryLabelSize = getIntProperty("CategoryLabelSize", 10);
		categoryLabelColor = ThemeUtils.getColorId(themeClass.optStringProperty("CategoryLabelColor"));
		categoryMajorLinesColor = ThemeUtils.getColorId(themeClass.optStringProperty("CategoryMajorLinesColor"));

		categoryMinorLinesColor = ThemeUtils.getColorId(themeClass.optStringProperty("CategoryMinorLinesColor"));
		categoryStripColor = ThemeUtils.getColorId(themeClass.optStringProperty("CategoryStripColor"));

	}

	/**
	 * A missing or non-numeric value, including an empty string, gives the default; no range check
	 * is applied.
	 */
	private int getIntProperty(String property, int defaultValue) {
		int value;
		String data = themeClass.optStringProperty(property);

		if (data != null) {
		    try {
		        value = Integer.parseInt(data);
		    } catch (NumberFormatException e) {
		        value = defaultValue;
		    }
		} else {
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * The class is dereferenced during the reload, so it must not be null.
	 */
	protected void setThemeClass(ThemeClassDefinition themeClass) {
		this.themeClass = themeClass;
		loadThemeProperties();		
	}	
	
	protected ThemeClassDefinition getThemeClass() {
		return themeClass;
	}
	
	protected final ThemeClassDefinition getSeriesThemeClass() {
		return seriesThemeClass;
	}
	
	protected final Integer getLegendColor() {
		return legendColor;
	}
	
	protected final Integer getValueMinorLinesColor() {
		return valueMinorLinesColor;
	}

	protected final Integer getValueMajorLinesColor() {
		return valueMajorLinesColor;
	}
	
	protected final Integer getValueStripColor() {
		return valueStripColor;
	}
	
	protected final Integer getValueLabelColor() {
		return valueLabelColor;
	}
	
	protected final int getValueLabelSize() {
		return valueLabelSize;
	}
	
	protected final Integer getCategoryMinorLinesColor() {
		return categoryMinorLinesColor;
	}

	protected final Integer getCategoryMajorLinesColor() {
		return categoryMajorLinesColor;
	}
	
	protected final Integer getCategoryStripColor() {
		return categoryStripColor;
	}
	
	protected final Integer getCategoryLabelColor() {
		return categoryLabelColor;
	}
	
	protected final int getCategoryLabelSize() {
		return categoryLabelSize;
	}
	
	protected final Integer getSeriesValuesLabelColor() {
		return seriesValuesLabelColor;
	}
	
	protected final int getSeriesValuesLabelSize() {
		return seriesValuesLabelSize;
	}
	
	/**
	 * The index wraps over the color list, so with two entries series 3 uses entry 1. A missing
	 * list, or an entry without a second color, gives outlineColor.
	 */
	protected final Integer getSeriesColor(int index) {
		if (colorCollection != null && colorCollection[index % colorCollection.length] != null) {
			return colorCollection[index % colorCollection.length];
		}

		return outlineColor;
	}

	/**
	 * Keeps red, green and blue and swaps in the configured alpha; without a transparency setting
	 * the color comes back unchanged.
	 */
	protected final int applyTransparency(int color) {
		if (transparency != null) {
    		color = Color.argb(transparency, Color.red(color), Color.green(color), Color.blue(color));
		}
		
		return color;
	}
	
	protected int getDefaultColor(int index) {
		return colors[index % colors.length];
	}	
	
	/**
	 * The legend class color is used for every index when set; otherwise the palette is cycled, so
	 * with six colors index 7 gives colors[1].
	 */
	protected final int getSeriesClassColor(int index) {
		if (seriesClassColor != null) {
			return seriesClassColor;
		} else {
			return getDefaultColor(index);
		}
	}

	/**
	 * A null class leaves any earlier series class color in place.
	 */
	protected final void setSeriesThemeClass(ThemeClassDefinition seriesThemeClass) {
		this.seriesThemeClass = seriesThemeClass;		

		if (this.seriesThemeClass != null) {
			seriesClassColor = ThemeUtils.getColorId(seriesThemeClass.getColor());
		}
	}

	/**
	 * Returns -1 when the property is missing or not a number.
	 */
	protected final float getCategoryGap() {
		String gap = themeClass.optStringProperty("CategoryGap");
		float value = -1;
		
		try {
			value = Float.parseFloat(gap);
		} catch (Exception e) {
		}
		
		return value;
	}

	/**
	 * A missing or unparsable value is logged at debug level and reads as 0.
	 */
	protected final float getOverlap() {
		if (overlap == null) {
			String over = themeClass.optStringProperty("Overlap");
			try {
				return Float.parseFloat(over);
			} catch (Exception e) {
				Services.Log.debug("SmartDevicesPlusCharts", "error loading overlap form class definition");
				return 0;									
			}
		} else {
			return overlap;
		}
	}	
	
	/**
	 * Each comma-separated entry is either a single color, stored in the palette, or a pair a:b,
	 * whose first part goes to the palette and second to colorCollection. Example:
	 * "#FF0000:#00FF00,0000FF" sets both arrays at index 0 and only the palette at index 1. An
	 * empty entry leaves that palette slot as 0 and its second color null. An empty list keeps the
	 * current palette and leaves colorCollection as it was.
	 */
	protected void parseColorCollection(String colorCollection) {
		String[] colors = splitList(colorCollection);

		if (colors.length > 0) {
			this.colors = new int[colors.length];
			this.colorCollection = new Integer[colors.length];
			for (int i = 0; i < colors.length; i++) {
				String color = colors[i];

				if (isNotEmpty(color)) {
					if (color.contains(":")) {
						String[] parts = color.split(":");
						if (parts.length > 0) {
							this.colors[i] = parseColor(parts[0]);
						}
						
						if (parts.length > 1) {
							this.colorCollection[i] = parseColor(parts[1]);
						}
					} else {
						this.colors[i] = parseColor(color);
					}
				} 
			}
		}
	}
}
