/*
 * Resolves every color and spacing value a chart needs from a theme class definition. The
 * constructor stores the chart type and then sets the theme, which runs applyTheme at once.
 * applyTheme picks a preset from the "AndroidUITheme" property, falling back to "IguanaUITheme":
 * dark, light, lightgradient or darkgradient, dark when no name is given, and for any other name
 * the default preset plus per-property overrides read from the theme. Each branch fills
 * seriesColors, so palette lookups always have a palette. The getters are then read when the
 * renderer styles its axes and series.
 */
package com.talvora.smartdevicesplus.charts;

import android.graphics.Color;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.base.utils.PlatformHelper;
import com.artech.utils.ThemeUtils;

final class ChartStyle {
	private ThemeClassDefinition themeDefinition;
	private ThemeClassDefinition legendDefinition;

	/**
	 * Read by the light and dark presets, so it must hold its value before applyTheme runs.
	 */
	private ChartType chartType;

	/* Colors with defaults set by the theme */
	private Integer axisColor;
	private Integer outlineColor;
	private Integer fillColor;

	/**
	 * Alpha channel value forced onto series colors by applyAlpha; null leaves colors untouched.
	 * Only the gradient presets and the SeriesTransparencyGradient property set it.
	 */
	private Integer seriesTransparency;

	private Integer minorLinesColor;
	private Integer majorLinesColor;
	private Integer valueStripColor;
	private int labelColor;

	private Integer categoryMinorLinesColor;
	private Integer categoryMajorLinesColor;
	private Integer categoryStripColor;
	private int categoryLabelColor;

	/**
	 * Fill palette indexed modulo its length; replaced wholesale when a SeriesColorCollection is
	 * parsed.
	 */
	private int[] seriesColors;
	/**
	 * Parallel to seriesColors after parsing and holds the optional outline color of each entry; a
	 * null entry means the series falls back to outlineColor.
	 */
	private Integer[] seriesColorOverrides;
	private Float overlap;
	/**
	 * Every entry has alpha 200 of 255, so fills stay slightly translucent. The light presets use
	 * this palette; dark and default use lightPalette.
	 */
	private final int[] defaultPalette = new int[]
			{Color.argb(200, 59, 98, 153), Color.argb(200, 252, 194, 60), Color.argb(200, 249, 102, 80),
			Color.argb(200, 80, 166, 189), Color.argb(200, 168, 168, 168), Color.argb(200, 74, 74, 74),
			Color.argb(200, 70, 170, 214), Color.argb(200, 33, 110, 152)};
	private final int[] lightPalette = new int[]
			{Color.argb(200, 173, 217, 255), Color.argb(200, 25, 116, 155), Color.argb(200, 131, 128, 23),
			Color.argb(200, 255, 202, 38), Color.argb(200, 194, 30, 255), Color.argb(200, 255, 117, 19)};

	/**
	 * The chart type is assigned before the theme because the presets check it to drop grid lines
	 * for Column charts.
	 */
	protected ChartStyle(ThemeClassDefinition theme, ChartType type) {
		chartType = type;
		setThemeDefinition(theme);
	}

	/* Getters and Setters */

	protected void setThemeDefinition(final ThemeClassDefinition themeDefinition) {
		this.themeDefinition = themeDefinition;
		applyTheme();
	}

	protected ThemeClassDefinition getThemeDefinition() {
		return themeDefinition;
	}

	protected final ThemeClassDefinition getLegendDefinition() {
		return legendDefinition;
	}

	protected final Integer getAxisColor() {
		return axisColor;
	}

	protected final Integer getMinorLinesColor() {
		return minorLinesColor;
	}

	protected final Integer getMajorLinesColor() {
		return majorLinesColor;
	}

	protected final Integer getValueStripColor() {
		return valueStripColor;
	}

	protected final Integer getLabelColor() {
		return labelColor;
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

	/**
	 * Wraps the index over the overrides. With three entries, index 4 reads entry 1, and if that
	 * entry is null the shared outlineColor is returned.
	 */
	protected final Integer getSeriesColor(int index) {
		if (seriesColorOverrides != null && seriesColorOverrides[index % seriesColorOverrides.length] != null) {
			return seriesColorOverrides[index % seriesColorOverrides.length];
		}

		return outlineColor;
	}

	/**
	 * Keeps the red, green and blue components and replaces only alpha, so one transparency level
	 * applies across the whole palette.
	 */
	protected final int applyAlpha(int color) {
		if (seriesTransparency != null) {
			color = Color.argb(seriesTransparency, Color.red(color), Color.green(color), Color.blue(color));
		}

		return color;
	}

	/**
	 * Wraps around the palette: with the six-color lightPalette, index 7 returns entry 1.
	 */
	protected int getPaletteColor(int index) {
		return seriesColors[index % seriesColors.length];
	}

	/**
	 * Gets the fill color for the specified series index. If no fill color is set, the palette color is used.
	 */
	protected final int getFillColor(int index) {
		if (fillColor != null) return fillColor;
		return getPaletteColor(index);
	}

	/**
	 * Strips every space before splitting, so "a, b" yields "a" and "b". A null input throws
	 * inside the try and, like an empty string, yields an empty array.
	 */
	private String[] splitList(String commaSeparatedString) {
		try {
			if (commaSeparatedString.length() != 0) {
				commaSeparatedString = commaSeparatedString.replace(" ", ""); // remove blanks
				return commaSeparatedString.split(",");
			}
		} catch (Exception ex) {}

		return new String[0];
	}

	/*Iguana theme setters */
	protected final void setLegendDefinition(ThemeClassDefinition legendDefinition) {
		this.legendDefinition = legendDefinition;
		if (this.legendDefinition != null)
			setFillColor(ThemeUtils.getColorId(this.legendDefinition.getColor()));
	}

	protected void setAxisColor(Integer axisColor) {
		this.axisColor = axisColor;
	}

	protected void setFillColor(Integer fillColor) {
		this.fillColor = fillColor;
	}

	/* Default/Light themes setters */
	protected void setMajorLinesColor(Integer majorLinesColor) {
		this.majorLinesColor = majorLinesColor;
	}

	protected void setMinorLinesColor(Integer minorLinesColor) {
		this.minorLinesColor = minorLinesColor;
	}

	protected void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	protected void setCategoryMajorLinesColor(Integer categoryMajorLinesColor) {
		this.categoryMajorLinesColor = categoryMajorLinesColor;
	}

	protected void setCategoryMinorLinesColor(Integer categoryMinorLinesColor) {
		this.categoryMinorLinesColor = categoryMinorLinesColor;
	}

	protected void setCategoryLabelColor(int categoryLabelColor) {
		this.categoryLabelColor = categoryLabelColor;
	}

	protected void setOutlineColor(Integer outlineColor) {
		this.outlineColor = outlineColor;
	}

	private void setSeriesTransparency(Integer seriesTransparency) {
		this.seriesTransparency = seriesTransparency;
	}

	/* Iguana properties */

	protected final float getCategoryGap() {
		// Returns -1 when the property is missing or not a number; the renderer skips setGap in
		// that case.
		String categoryGap = themeDefinition.optStringProperty("CategoryGap");
		float f;
		try {
			f = Float.parseFloat(categoryGap);
		} catch (Exception ex) {
			f = -1;
		}
		return f;
	}

	/**
	 * Without a cached value the property is parsed on every call, and a missing or unparsable
	 * value gives 0.
	 */
	protected final float getOverlap() {
		if (overlap == null) {
			String overlap = themeDefinition.optStringProperty("Overlap");
			float f;
			try {
				f = Float.parseFloat(overlap);
			} catch (Exception ex) {
				Services.Log.debug("IguanaUI", "error loading overplap form class definition");
				f = 0;
			}
			return f;
		} else {
			return overlap.floatValue();
		}
		
	}

	/**
	 * For Column charts the minor value lines and both category line colors are cleared after
	 * being set.
	 */
	private void applyLightTheme() {
		setMajorLinesColor(Color.LTGRAY);
		setMinorLinesColor(Color.argb(100, 196, 196, 196)); // Light gray
		setLabelColor(Color.BLACK);

		setCategoryMajorLinesColor(Color.LTGRAY);
		setCategoryMinorLinesColor(Color.argb(100, 196, 196, 196)); // Light gray
		valueStripColor = null;
		if (chartType == ChartType.Column) {
			setMinorLinesColor(null);
			setCategoryMajorLinesColor(null);
			setCategoryMinorLinesColor(null);
		}

		// Category Axis
		setCategoryLabelColor(Color.BLACK);
		categoryStripColor = null;

		// Light Properties
		setOutlineColor(Color.argb(100, 150, 150, 150)); // medium gray
		setFillColor(Color.BLACK);

		setAxisColor(Color.LTGRAY);

		seriesColors = defaultPalette;
	}

	/**
	 * Same as the light preset, plus a series alpha taken from the alpha channel of a fixed color
	 * string.
	 */
	private void applyLightGradientTheme() {
		applyLightTheme();
		setSeriesTransparency(Color.alpha(ThemeUtils.getColorId("#00000040")));
	}

	private void applyDarkTheme() {
		setMajorLinesColor(Color.argb(100, 150, 150, 150)); // Medium Gray
		setMinorLinesColor(Color.argb(100, 75, 75, 75)); // Dark Gray
		setLabelColor(Color.WHITE);

		setCategoryMajorLinesColor(Color.argb(100, 150, 150, 150)); // Medium Gray
		setCategoryMinorLinesColor(Color.argb(100, 75, 75, 75)); // Dark Gray
		valueStripColor = null;
		if (chartType == ChartType.Column) {
			setMinorLinesColor(null);
			setCategoryMajorLinesColor(null);
			setCategoryMinorLinesColor(null);
		}

		setCategoryLabelColor(Color.WHITE);
		categoryStripColor = null;

		// Dark Properties
		setOutlineColor(Color.argb(100, 200, 200, 200)); // Light Gray
		setFillColor(Color.WHITE);

		setAxisColor(Color.DKGRAY);

		seriesColors = lightPalette;
	}

	private void applyDarkGradientTheme() {
		applyDarkTheme();
		setSeriesTransparency(Color.alpha(ThemeUtils.getColorId("#00000040")));
	}

	/**
	 * Used for unrecognised theme names; applyThemeProperties is called right after and overrides
	 * most of these values.
	 */
	protected void applyDefaultTheme() {
		setLabelColor(Color.BLACK);
		setMajorLinesColor(null);
		setMinorLinesColor(null);
		valueStripColor = null;

		setCategoryLabelColor(Color.BLACK);
		setCategoryMajorLinesColor(null);
		setCategoryMinorLinesColor(null);
		categoryStripColor = null;

		setOutlineColor(Color.argb(100, 150, 150, 150)); // medium gray
		setAxisColor(Color.DKGRAY);
		setFillColor(Color.BLACK);

		seriesColors = lightPalette;
	}

	/**
	 * Each comma-separated entry is either "fill" or "fill:outline"; for "A:B, C" the palette gets
	 * A and C, and the overrides get B and null. An empty entry such as the middle one in "A,,C"
	 * is skipped, leaving 0 in that palette slot. An empty list keeps the preset palette.
	 */
	protected void parseSeriesColors(String initialList) {
		String[] colors = splitList(initialList);
		if (colors.length > 0) {
			seriesColors = new int[colors.length];
			seriesColorOverrides = new Integer[colors.length];
			for (int i = 0; i < colors.length; i++) {
				String colorsAndLineColor = colors[i];
				if (isNonEmpty(colorsAndLineColor)) {
					if (colorsAndLineColor.contains(":")) {
						String[] fillAndOutline = colorsAndLineColor.split(":");
						if (fillAndOutline.length > 0) {
							seriesColors[i] = parseColor(fillAndOutline[0]);
						}
						if (fillAndOutline.length > 1) {
							seriesColorOverrides[i] = parseColor(fillAndOutline[1]);
						}
					} else {
						int fillColor = parseColor(colorsAndLineColor);
						seriesColors[i] = fillColor;
					}
				}
			}
		}
	}

	/**
	 * Normalises shorthand before parsing: "123456" becomes "#123456" and then "#123456FF". A
	 * string already nine characters long is passed on unchanged.
	 */
	private int parseColor(String innerSeriesColor) {
		// Add the # prefix and the FF alpha component when they are missing
		if (!innerSeriesColor.startsWith("#")) {
			innerSeriesColor = "#" + innerSeriesColor;
		}

		if (innerSeriesColor.length() < 9) {
			innerSeriesColor += "FF";
		}

		return ThemeUtils.getColorId(innerSeriesColor);
	}

	private boolean isNonEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * Only the Android property is checked for blank text with trim; a blank Iguana value still
	 * counts as non-empty and falls to the default branch.
	 */
	private void applyTheme() {
		String theme = themeDefinition.optStringProperty("AndroidUITheme");

		if (theme == null || theme.trim().isEmpty())
			theme = themeDefinition.optStringProperty("IguanaUITheme");

		if (isNonEmpty(theme)) {
			if (theme.equalsIgnoreCase("dark")) {
				applyDarkTheme();
			} else if (theme.equalsIgnoreCase("light")) {
				applyLightTheme();
			} else if (theme.equalsIgnoreCase("lightgradient")) {
				applyLightGradientTheme();
			} else if (theme.equalsIgnoreCase("darkgradient")) {
				applyDarkGradientTheme();
			} else {
				applyDefaultTheme();
				applyThemeProperties();
			}
		} else {
			// No theme name at all selects the dark preset.
			applyDarkTheme();
		}
	}

	/**
	 * Called only for the default branch, so preset themes ignore these per-property settings.
	 */
	private void applyThemeProperties() {
		setLegendDefinition(PlatformHelper.getThemeClass(themeDefinition.optStringProperty("LegendClass")));
		String seriesTransparency = themeDefinition.optStringProperty("SeriesTransparencyGradient");
		if (isNonEmpty(seriesTransparency)) {
			// The leading '#' is removed and "#000000" prepended, so the given digits become the
			// tail of a full color string whose alpha channel is kept as the series transparency.
			if (seriesTransparency.startsWith("#")) {
				seriesTransparency = seriesTransparency.substring(1);
			}
			seriesTransparency = "#000000" + seriesTransparency;
			setSeriesTransparency(Color.alpha(ThemeUtils.getColorId(seriesTransparency)));
		}
		// Runs before the outline color is read, so overrides from the collection take priority
		// over OutlineColor in getSeriesColor.
		parseSeriesColors(themeDefinition.optStringProperty("SeriesColorCollection"));

		setOutlineColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("OutlineColor")));

		setLabelColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("LabelColor")));
		setMajorLinesColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("MajorLinesColor")));
		setMinorLinesColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("MinorLinesColor")));
		valueStripColor = ThemeUtils.getColorId(themeDefinition.optStringProperty("ValueStripColor"));

		setCategoryLabelColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("CategoryLabelColor")));
		setCategoryMajorLinesColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("CategoryMajorLinesColor")));
		setCategoryMinorLinesColor(ThemeUtils.getColorId(themeDefinition.optStringProperty("CategoryMinorLinesColor")));
		categoryStripColor = ThemeUtils.getColorId(themeDefinition.optStringProperty("CategoryStripColor"));
	}
}
