/*
 * Exposes a chart axis as a public API by forwarding to one AxisImplementation, which is set by
 * the package-private constructor and never replaced. Label and title styling live in separate
 * settings objects on that implementation. Their getters return fixed defaults while no settings
 * object exists, and their setters create and attach one first, so reading never creates settings
 * and the first write always does. Font setters start from the stored FontInfo or the default
 * font, change one attribute, and store the result through copyFontInfo. Lengths given with an
 * Android TypedValue unit become pixels before storing, and the two listener setters keep one
 * wrapper handler each in the implementation's delegate chains.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;
import android.util.TypedValue;

import com.lorvotor.graphics.Brush;

/**
 * Base class for all axis
 */
public abstract class Axis
{
    /**
     * The single backing object behind this axis. It is assigned only in the constructor, so every
     * forwarded property reads and writes the same implementation for the life of the wrapper.
     */
    private AxisImplementation axisImplementation;
    /**
     * Package-private so that code in this package can reach the backing object; setCrossingAxis
     * uses it on the axis it is given.
     */
    AxisImplementation getImplementation()
    {
	return axisImplementation;
    }

    /**
     * Package-private, so public instances come from subclasses in this package. A null
     * implementation is not rejected here, and the first forwarded call would then throw
     * NullPointerException.
     */
    Axis(AxisImplementation implementation)
    {
	this.axisImplementation = implementation;
    }


    /**
     * Returns the <see cref="SeriesViewer"/> that contains the axis.
     */
    public SeriesViewerBaseView getSeriesViewer()
    {
	// Goes from the implementation to its viewer, then to that viewer's external object, and casts
	// the result. The cast throws ClassCastException if the object is some other type, and a null
	// external object comes back as null.
	return (SeriesViewerBaseView)axisImplementation.getSeriesViewer().getExternalObject();
    }

    /**
     * Holds the wrapper the caller passed, because the implementation receives only that axis's
     * backing object. getCrossingAxis returns this field and reads nothing back from the
     * implementation.
     */
    private Axis _crossingAxis;
    /**
     * Gets or sets the axis that this axis crosses to force a crossing location to appear on the opposite axis.
     */
    public Axis getCrossingAxis()
    { 
	return _crossingAxis;
    }

    public void setCrossingAxis(Axis crossingAxis)
    {
	_crossingAxis = crossingAxis;
	// Null needs its own branch, since crossingAxis.getImplementation() would throw on null.
	// Either way the implementation ends up holding the backing object of the same axis that the
	// field holds, or nothing.
	if (crossingAxis == null)
	    axisImplementation.setCrossingAxis(null);
	else
	    axisImplementation.setCrossingAxis(crossingAxis.getImplementation());
    }

    /**
     * Gets or sets the name of the axis.
     */
    public String getName()
    {
	return axisImplementation.getName();
    }

    public void setName(String name)
    {
	axisImplementation.setName(name);
    }

    /**
     * Returns null when no label settings exist yet. If settings exist but have no text style, it
     * reports the default font's family without storing that default.
     */
    public String getLabelFontFamily()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return null;

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return fi.getFontFamily();
    }

    /**
     * Like every label setter below, this creates and attaches a fresh AxisLabelSettings when none
     * exists, so the value has somewhere to live. Label getters never do this.
     */
    public void setLabelFontFamily(String value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	// With no stored style, the default font is the starting point, so every attribute of the new
	// style except the family comes from the default.
	if (fi == null)
		fi = FontUtil.getDefaultFont();

	// fi is changed in place and then written back through setTextStyle. The write-back is what
	// stores the change when fi came from FontUtil.getDefaultFont rather than from the settings.
	fi.setFontFamily(value);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    /**
     * Returns 0, not a default font size, when no label settings exist; getTitleTextSize uses
     * get12FontSize in the same case. Any value read back is the pixel figure the setter stored.
     */
    public double getLabelTextSize()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return 0;

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return fi.getFontSize();
    }

    /**
     * The one-argument form treats the value as scaled pixels (COMPLEX_UNIT_SP), the Android unit
     * that follows the user's font-size preference.
     */
    public void setLabelTextSize(double value)
    {
	setLabelTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setLabelTextSize(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();
	
	// The size is stored only after conversion to pixels. getLabelTextSize therefore returns the
	// converted number, not the value and unit passed in; nothing converts back on read.
	value = APIHelpers.toPixelUnits(unit, value);

	fi.setFontSize(value);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    public Typeface getLabelTypeface()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return null;

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	// The stored typeface object is cast to Android's Typeface. A stored object of another type
	// throws ClassCastException here, and a font with no typeface gives null.
	return (Typeface)fi.getTypeFace();
    }

    public void setLabelTypeface(Typeface typeface)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	fi.setTypeFace(typeface);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    /**
     * Reports Typeface.NORMAL when no label settings exist; otherwise DVAPIConverters maps the
     * FontInfo to an Android style constant.
     */
    public int getLabelFontStyle()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return Typeface.NORMAL;

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();


	return DVAPIConverters.getFontStyle(fi);

    }

    public void setLabelFontStyle(int fontStyle)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	// DVAPIConverters writes the Android style constant into fi. How the int maps onto FontInfo
	// attributes is decided in that converter, not here.
	DVAPIConverters.setFontStyle(fontStyle, fi);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    /**
     * Brushes cross between the public type and the internal one through
     * APIConverters.convertBrush in both directions. With no label settings the result is null,
     * not a default brush.
     */
    public Brush getLabelTextColor()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return null;
	return APIConverters.convertBrush(settings.getTextColor());
    }

    public void setLabelTextColor(Brush value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	settings.setTextColor(APIConverters.convertBrush(value));
    }

    /**
     * Gets or sets the location of the label.
     */

    public AxisLabelsLocation getLabelLocation()
    {
	// OUTSIDE_BOTTOM is reported while settings are absent. The default is not written back, so
	// the implementation still has no label settings after this call.
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return AxisLabelsLocation.OUTSIDE_BOTTOM;
	return settings.getLocation();
    }

    public void setLabelLocation(AxisLabelsLocation value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	settings.setLocation(value);
    }

    /**
     * Gets or sets whether the labels will be visible.
     */

    public boolean getLabelsVisible()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	    return true;

	// Only VISIBLE reads as true, so COLLAPSED or any other stored state reads as false. With no
	// settings at all, the labels read as visible.
	return settings.getVisibility() == Visibility.VISIBLE;
    }

    public void setLabelsVisible(boolean value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	// false always stores COLLAPSED, so setLabelsVisible(false) followed by getLabelsVisible()
	// gives false.
	settings.setVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED);
    }

    /**
     * Gets or sets whether to display the first label.
     */

    public boolean getShowFirstLabel()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	// With no settings, the first label counts as shown; the default is not stored.
	if (settings == null)
	    return true;

	return settings.getShowFirstLabel();
    }

    public void setShowFirstLabel(boolean value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	settings.setShowFirstLabel(value);
    }

    /**
     * Gets or sets the label's angle of rotation (in degrees).
     */
    public double getLabelAngle()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	// An angle of 0 degrees is reported while no label settings exist.
	if (settings == null)
		return 0;
	return settings.getAngle();
    }

    public void setLabelAngle(double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}
	settings.setAngle(value);
    }

    /**
     * Gets or sets the label's extent along the axis.
     * The value is specified in pixels (device-independent pixels).
     */
    public double getLabelExtent()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	// NaN rather than 0 is reported while settings are absent, so Double.isNaN separates "never
	// set" from a real zero extent. The side-margin getters below follow the same rule.
	if (settings == null)
		return Double.NaN;
	return settings.getExtent();
    }

    public void setLabelExtent(double value)
    {
	// The one-argument form takes device-independent pixels, unlike the text-size setters, which
	// default to scaled pixels.
	setLabelExtent(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setLabelExtent(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	// Extents and margins go through toMarginPixelUnits, a different helper from the toPixelUnits
	// used for font sizes.
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setExtent(value);
    }

    /**
     * Sets the non-directional margin space on the label.
     * The value is specified in pixels (device-independent pixels).
     */
    public void setLabelMargin(double value)
    {
	// There is no matching getter. This writes the non-directional margin through setMargin, apart
	// from the four side setters, and how it combines with them is decided inside
	// AxisLabelSettings.
	setLabelMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setLabelMargin(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setMargin(value);
    }

    /**
     * Gets or sets the left-hand margin space on the label.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getLabelLeftMargin()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	// NaN while settings are absent; otherwise the stored left margin in pixels, as converted by
	// the setter.
	if (settings == null)
		return Double.NaN;
	return settings.getLeftMargin();
    }

    public void setLabelLeftMargin(double value)
    {
	setLabelLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setLabelLeftMargin(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	// As with the extent, the value reaching settings is already in pixels, so a later
	// getLabelLeftMargin does not return the number passed in with a non-pixel unit.
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setLeftMargin(value);
    }

    /**
     * Gets or sets the top margin space on the label.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getLabelTopMargin()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return Double.NaN;
	return settings.getTopMargin();
    }

    public void setLabelTopMargin(double value)
    {
	setLabelTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setLabelTopMargin(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setTopMargin(value);
    }

    /**
     * Gets or sets the right-hand margin space on the label.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getLabelRightMargin()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return Double.NaN;
	return settings.getRightMargin();
    }

    public void setLabelRightMargin(double value)
    {
	setLabelRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setLabelRightMargin(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setRightMargin(value);
    }

    /**
     * Gets or sets the bottom margin space on the label.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getLabelBottomMargin()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
		return Double.NaN;
	return settings.getBottomMargin();
    }

    public void setLabelBottomMargin(double value)
    {
	setLabelBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setLabelBottomMargin(int unit, double value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}

	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setBottomMargin(value);
    }

    /**
     * Gets or sets the horizontal alignment of the label's text block.
     */

    public HorizontalAlignment getLabelHorizontalAlignment()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	// CENTER is the reported horizontal alignment while no label settings exist.
	if (settings == null)
		return HorizontalAlignment.CENTER;
	return settings.getHorizontalAlignment();
    }

    public void setLabelHorizontalAlignment(HorizontalAlignment value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}
	settings.setHorizontalAlignment(value);
    }

    /**
     * Gets or sets the vertical alignment of the label's text block.
     */

    public VerticalAlignment getLabelVerticalAlignment()
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	// CENTER is likewise the reported vertical alignment while no label settings exist.
	if (settings == null)
		return VerticalAlignment.CENTER;
	return settings.getVerticalAlignment();
    }

    public void setLabelVerticalAlignment(VerticalAlignment value)
    {
	AxisLabelSettings settings = axisImplementation.getLabelSettings();
	if (settings == null)
	{
	    settings = new AxisLabelSettings();
	    axisImplementation.setLabelSettings(settings);
	}
	settings.setVerticalAlignment(value);
    }

    /**
     * The title properties mirror the label ones but use the implementation's TitleSettings,
     * created on first write in the same way. Absent settings give a null family here.
     */
    public String getTitleFontFamily()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return null;

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return fi.getFontFamily();
    }

    public void setTitleFontFamily(String value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	fi.setFontFamily(value);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    public double getTitleTextSize()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	// Unlike getLabelTextSize, absent title settings report APIHelpers.get12FontSize() rather than
	// 0. Settings that exist without a style report the default font's size.
	if (settings == null)
		return APIHelpers.get12FontSize();

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return fi.getFontSize();
    }

    public void setTitleTextSize(double value)
    {
	setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setTitleTextSize(int unit, double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	// Same SP-to-pixel conversion as the label size, so the title size is also stored and read
	// back in pixels.
	value = APIHelpers.toPixelUnits(unit, value);
	fi.setFontSize(value);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    public Typeface getTitleTypeface()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return null;

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	// Same cast as getLabelTypeface: a stored object that is not an Android Typeface throws here.
	return (Typeface)fi.getTypeFace();
    }

    public void setTitleTypeface(Typeface typeface)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	fi.setTypeFace(typeface);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    public int getTitleFontStyle()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	// Typeface.NORMAL while no title settings exist, matching the label default.
	if (settings == null)
		return Typeface.NORMAL;

	FontInfo fi = settings.getTextStyle();
	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return DVAPIConverters.getFontStyle(fi);
    }

    public void setTitleFontStyle(int fontStyle)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}

	FontInfo fi = settings.getTextStyle();
	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	DVAPIConverters.setFontStyle(fontStyle, fi);

	settings.setTextStyle(FontUtil.copyFontInfo(fi));
    }

    public Brush getTitleTextColor()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return null;
	// Null while no title settings exist, otherwise the stored color converted back to the public
	// Brush type.
	return APIConverters.convertBrush(settings.getTextColor());
    }

    public void setTitleTextColor(Brush value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	settings.setTextColor(APIConverters.convertBrush(value));
    }

    public AxisTitlePosition getTitlePosition()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	// AUTO is the reported title position while no title settings exist.
	if (settings == null)
		return AxisTitlePosition.AUTO;
	return settings.getPosition();
    }

    public void setTitlePosition(AxisTitlePosition value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	settings.setPosition(value);
    }

    public boolean getTitleVisible()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return true;

	// As with labels, only VISIBLE counts as visible, and absent settings read as true.
	return settings.getVisibility() == Visibility.VISIBLE;
    }

    public void setTitleVisible(boolean value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	settings.setVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED);
    }

    public double getTitleAngle()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	// An angle of 0 degrees while no title settings exist.
	if (settings == null)
		return 0;
	return settings.getAngle();
    }

    public void setTitleAngle(double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	settings.setAngle(value);
    }

    /**
     * Sets the non-directional margin space on the title.
     * The value is specified in pixels (device-independent pixels).
     */
    public void setTitleMargin(double value)
    {
	setTitleMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTitleMargin(int unit, double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	
	// Title margins use the same margin conversion as label margins, with DIP as the one-argument
	// default.
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setMargin(value);
    }

    /**
     * Gets or sets the left-hand margin space on the title.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getTitleLeftMargin()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	// NaN while title settings are absent, as for the label margins.
	if (settings == null)
		return Double.NaN;
	return settings.getLeftMargin();
    }

    public void setTitleLeftMargin(double value)
    {
	setTitleLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTitleLeftMargin(int unit, double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setLeftMargin(value);
    }

    /**
     * Gets or sets the top margin space on the title.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getTitleTopMargin()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return Double.NaN;
	return settings.getTopMargin();
    }

    public void setTitleTopMargin(double value)
    {
	setTitleTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTitleTopMargin(int unit, double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setTopMargin(value);
    }

    /**
     * Gets the right-hand margin space on the title.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getTitleRightMargin()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return Double.NaN;
	return settings.getRightMargin();
    }

    public void setTitleRightMargin(double value)
    {
	setTitleRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTitleRightMargin(int unit, double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setRightMargin(value);
    }

    /**
     * Gets the bottom margin space on the title.
     * The value is specified in pixels (device-independent pixels).
     */

    public double getTitleBottomMargin()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return Double.NaN;
	return settings.getBottomMargin();
    }

    public void setTitleBottomMargin(double value)
    {
	setTitleBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTitleBottomMargin(int unit, double value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	
	value = APIHelpers.toMarginPixelUnits(unit, value);
	settings.setBottomMargin(value);
    }

    /**
     * Gets the horizontal alignment of the title's text block.
     */

    public HorizontalAlignment getTitleHorizontalAlignment()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	// CENTER while no title settings exist, for both title alignments.
	if (settings == null)
		return HorizontalAlignment.CENTER;
	return settings.getHorizontalAlignment();
    }

    public void setTitleHorizontalAlignment(HorizontalAlignment value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	settings.setHorizontalAlignment(value);
    }

    /**
     * Gets the vertical alignment of the title's text block.
     */

    public VerticalAlignment getTitleVerticalAlignment()
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
		return VerticalAlignment.CENTER;
	return settings.getVerticalAlignment();
    }

    public void setTitleVerticalAlignment(VerticalAlignment value)
    {
	TitleSettings settings = axisImplementation.getTitleSettings();
	if (settings == null)
	{
	    settings = new TitleSettings();
	    axisImplementation.setTitleSettings(settings);
	}
	settings.setVerticalAlignment(value);
    }

    public String getSmartAxisFontFamily()
    {
	// The smart-axis font sits directly on the implementation, with no settings object around it,
	// so there is no absent-settings branch. A missing font only falls back to the default font's
	// values for reading.
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return fi.getFontFamily();
    }

    public void setSmartAxisFontFamily(String value)
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	fi.setFontFamily(value);

	// Every smart-axis font setter writes a font back, so after any of them the implementation
	// holds a non-null font built from the default if none was stored before.
	axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(fi));
    }

    public double getSmartAxisFontSize()
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return fi.getFontSize();
    }

    public void setSmartAxisFontSize(double value)
    {
	setSmartAxisFontSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setSmartAxisFontSize(int unit, double value)
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	// Same SP-to-pixel conversion as the label and title sizes; getSmartAxisFontSize returns the
	// pixel figure.
	value = APIHelpers.toPixelUnits(unit, value);
	fi.setFontSize(value);

	axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(fi));
    }

    public Typeface getSmartAxisTypeface()
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	// Same cast to Android Typeface as the label and title typeface getters.
	return (Typeface)fi.getTypeFace();
    }

    public void setSmartAxisTypeface(Typeface typeface)
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	fi.setTypeFace(typeface);

	axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(fi));
    }

    public int getSmartAxisFontStyle()
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	return DVAPIConverters.getFontStyle(fi);
    }

    public void setSmartAxisFontStyle(int fontStyle)
    {
	FontInfo fi = axisImplementation.getSmartAxisFont();

	if (fi == null)
	    fi = FontUtil.getDefaultFont();

	DVAPIConverters.setFontStyle(fontStyle, fi);

	axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(fi));
    }

    public double getSmartAxisMinimumFontSize()
    {
	// The minimum and maximum sizes are plain implementation values. Their getters return what was
	// stored, which is the pixel figure after the setter's conversion.
	return axisImplementation.getSmartAxisMinimumFontSize();
    }

    public void setSmartAxisMinimumFontSize(double value)
    {
	setSmartAxisMinimumFontSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setSmartAxisMinimumFontSize(int unit, double value)
    {
	// The conversion happens before the call, so the implementation only receives pixels. This
	// wrapper passes the minimum and maximum through independently of each other.
	axisImplementation.setSmartAxisMinimumFontSize(APIHelpers.toPixelUnits(unit, value));
    }

    public double getSmartAxisMaximumFontSize()
    {
	return axisImplementation.getSmartAxisMaximumFontSize();
    }

    public void setSmartAxisMaximumFontSize(double value)
    {
	setSmartAxisMaximumFontSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setSmartAxisMaximumFontSize(int unit, double value)
    {
	axisImplementation.setSmartAxisMaximumFontSize(APIHelpers.toPixelUnits(unit, value));
    }

     /**
      * The listener the range wrapper calls. It is read when each event fires, not when the
      * wrapper is built.
      */
     private OnAxisRangeChangedListener _onRangeChangedListener = null;
     /**
      * The wrapper last built, kept so the next call can remove exactly that instance from the
      * implementation's RangeChanged chain.
      */
     private AxisRangeChangedEventHandler _innerOnRangeChangedHandler = null;

     /**
      * Each call replaces the earlier listener instead of adding a second one; passing null
      * detaches this axis's handler.
      */
     public void setOnRangeChangedListener(OnAxisRangeChangedListener listener)
     {
	 _onRangeChangedListener = listener;
	 // Captured so the handler reports this Axis, not the implementation, as the source of the
	 // event.
	 final Axis axis = this;
	 // A new wrapper is built on every call, so the wrapper stored by the previous call is removed
	 // first. Clearing the listener therefore detaches the earlier handler, and at most one
	 // handler from this axis stays in the chain.
	 if (_innerOnRangeChangedHandler != null)
		 axisImplementation.setRangeChanged((AxisRangeChangedEventHandler)FunctionDelegate.remove(axisImplementation.getRangeChanged(), _innerOnRangeChangedHandler));
	 // Turns the implementation's event args into the public AxisRangeChangedEvent by copying the
	 // old and new minimum and maximum.
	 _innerOnRangeChangedHandler = new AxisRangeChangedEventHandler () {
	     public void invoke(Object sender, AxisRangeChangedEventArgs e )
	     {
		 AxisRangeChangedEvent event = new AxisRangeChangedEvent();
		 event.setOldMinimumValue( e.getOldMinimumValue());
		 event.setOldMaximumValue( e.getOldMaximumValue());
		 event.setMinimumValue( e.getMinimumValue());
		 event.setMaximumValue( e.getMaximumValue());
		 // This reads the field, not the listener captured at registration. The wrapper is
		 // detached whenever the field changes, so it reports only to the current listener.
		 _onRangeChangedListener.onRangeChanged(axis, event);

	     }
	 };

	 // Only a non-null listener is combined into the chain. With null, the remove targets the
	 // wrapper just built, which was never added, so the chain stays as the earlier removal left
	 // it.
	 if ( listener != null)
		 axisImplementation.setRangeChanged((AxisRangeChangedEventHandler)FunctionDelegate.combine(axisImplementation.getRangeChanged(), _innerOnRangeChangedHandler));
	 else
		 axisImplementation.setRangeChanged((AxisRangeChangedEventHandler)FunctionDelegate.remove(axisImplementation.getRangeChanged(), _innerOnRangeChangedHandler));
     }

     /**
      * The listener the format wrapper calls, read on every label request.
      */
     private OnAxisFormatLabelListener _onFormatLabelListener = null;
     /**
      * The format wrapper last built, kept so the next call removes that instance from the
      * FormatLabel chain.
      */
     private AxisFormatLabelEventHandler _innerFormatLabelHandler = null;

     /**
      * The same replace-on-call scheme as setOnRangeChangedListener, except that the handler
      * returns a string, so the listener's result becomes label text.
      */
     public void setOnFormatLabelListener(OnAxisFormatLabelListener listener)
     {
	 _onFormatLabelListener = listener;
	 final Axis me = this;
	 // As with the range handler, a fresh wrapper is built per call, so the wrapper stored by the
	 // previous call is removed first and repeated calls do not stack handlers.
	 if (_innerFormatLabelHandler != null)
		 axisImplementation.setFormatLabel((AxisFormatLabelEventHandler) FunctionDelegate.remove(axisImplementation.getFormatLabel(), _innerFormatLabelHandler));
	 // For each item, the wrapper wraps the raw item in an AxisFormatLabelEvent, lets the listener
	 // fill it in, and returns whatever event.getLabel() then holds. If the listener sets no
	 // label, the event's initial label is returned.
	 _innerFormatLabelHandler = new AxisFormatLabelEventHandler() {
	     public String invoke(Object sender, Object item){
		 AxisFormatLabelEvent event = new AxisFormatLabelEvent();
		 event.setItem(item);
		 _onFormatLabelListener.onFormatLabel(me, event);
		 return event.getLabel();
	     }
	 };
	 if ( listener != null)
		 axisImplementation.setFormatLabel((AxisFormatLabelEventHandler) FunctionDelegate.combine(axisImplementation.getFormatLabel(), _innerFormatLabelHandler));
	 else
		 axisImplementation.setFormatLabel((AxisFormatLabelEventHandler) FunctionDelegate.remove(axisImplementation.getFormatLabel(), _innerFormatLabelHandler));

	 // Labels already drawn were formatted by the old handler or by none, so the axis is
	 // re-rendered after both registering and clearing.
	 axisImplementation.renderAxis(); // update labels
     }

     /**
      * strokeThickness for axis stroke
      * The value is specified in pixels (device-independent pixels).
      */

     public double getStrokeThickness()
     {
	 // Returns the stored thickness, which is the pixel figure produced by the setter's
	 // conversion.
	 return axisImplementation.getStrokeThickness();
     }

     public void setStrokeThickness(double value)
     {
	 setStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
     }

     public void setStrokeThickness(int unit, double value)
     {
	 // Stroke and tick thicknesses and tick length use the margin conversion, so the one-argument
	 // forms default to DIP like the margins.
	 value = APIHelpers.toMarginPixelUnits(unit, value);
	 axisImplementation.setStrokeThickness(value);
     }

    /**
     * strokeThickness for major stroke
     * The value is specified in pixels (device-independent pixels).
     */

    public double getMajorStrokeThickness()
    {
	return axisImplementation.getMajorStrokeThickness();
    }

    public void setMajorStrokeThickness(double value)
    {
	setMajorStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setMajorStrokeThickness(int unit, double value)
    {
	value = APIHelpers.toMarginPixelUnits(unit, value);
	// Same conversion for the major gridline thickness; the getter returns pixels.
	axisImplementation.setMajorStrokeThickness(value);
    }

    /**
     * strokeThickness for minor stroke
     * The value is specified in pixels (device-independent pixels).
     */

    public double getMinorStrokeThickness()
    {
	return axisImplementation.getMinorStrokeThickness();
    }

    public void setMinorStrokeThickness(double value)
    {
	setMinorStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setMinorStrokeThickness(int unit, double value)
    {
	value = APIHelpers.toMarginPixelUnits(unit, value);
	// Same conversion for the minor gridline thickness.
	axisImplementation.setMinorStrokeThickness(value);
    }


    /**
     * Returns or sets the thickness of major and minor tick marks in pixels (device-independent pixels).
     */
     public double getTickStrokeThickness()
     {
	 return axisImplementation.getTickStrokeThickness();
     }

    public void setTickStrokeThickness(double value)
    {
	setTickStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTickStrokeThickness(int unit, double value)
    {
	value = APIHelpers.toMarginPixelUnits(unit, value);
	// One thickness serves both major and minor ticks; it is converted before storing.
	axisImplementation.setTickStrokeThickness(value);
    }


    /**
     * Returns or sets the length of major and minor tick marks in pixels (device-independent pixels).
     */
    public double getTickLength()
    {
	return axisImplementation.getTickLength();
    }

    public void setTickLength(double value)
    {
	setTickLength(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setTickLength(int unit, double value)
    {
	value = APIHelpers.toMarginPixelUnits(unit, value);
	// Tick length is converted from the given unit to pixels, with DIP as the one-argument
	// default.
	axisImplementation.setTickLength(value);
    }

    public void getScaledValueList(double[] unscaledValues, int startIndex, int count, ScalerParams p)
    {
	// Hands on the caller's array wrapped in IListDoubleArrayProxy, with startIndex, count and the
	// implementation side of p, and returns nothing itself. p must not be null, since
	// getImplementation is called on it.
	axisImplementation.getScaledValueList(new IListDoubleArrayProxy(unscaledValues), startIndex, count, p.getImplementation());
    }
    public void getUnscaledValueList(double[] scaledValues, int startIndex, int count, ScalerParams p)
    {
	// The inverse of getScaledValueList, with the same wrapping, range arguments and non-null
	// requirement on p.
	axisImplementation.getUnscaledValueList(new IListDoubleArrayProxy(scaledValues), startIndex, count, p.getImplementation());
    }

    public double getScaledValue(double unscaledValue, ScalerParams p)
    {
	// The single-value form of the scaling, taking its context from the implementation side of p.
	return axisImplementation.getScaledValue(unscaledValue, p.getImplementation());
    }
    public double getUnscaledValue(double scaledValue, ScalerParams p)
    {
	// The single-value inverse, also needing a non-null p.
	return axisImplementation.getUnscaledValue(scaledValue, p.getImplementation());
    }

    /**
     * Returns True if the Axis is a Category Axis, False otherwise.
     */

    public boolean getIsCategory()
    {
	// The axis-kind flags are read-only and come straight from the implementation; the wrapper
	// stores none of them.
	return axisImplementation.getIsCategory();
    }

    /**
     * Returns True if the Axis is a Numeric Axis, False otherwise.
     */

    public boolean getIsNumeric()
    {
	return axisImplementation.getIsNumeric();
    }

    /**
     * Returns True if the Axis is a Angular Axis, False otherwise.
     */

    public boolean getIsAngular()
    {
	return axisImplementation.getIsAngular();
    }

    /**
     * Returns True if the Axis is a Radial Axis, False otherwise.
     */

    public boolean getIsRadial()
    {
	return axisImplementation.getIsRadial();
    }

    /**
     * Returns True if the Axis is a Vertical Axis, False otherwise.
     */

    public boolean getIsVertical()
    {
	return axisImplementation.getIsVertical();
    }


    /**
     * Returns True if the Axis is a Sorting Axis, False otherwise
     */

    public boolean getIsSorting()
    {
	return axisImplementation.getIsSorting();
    }


    /**
     * Returns True if the Axis is a DateTime Axis, False otherwise
     */


    public boolean getIsDateTime()
    {
	return axisImplementation.getIsDateTime();
    }

    /**
     * Determines whether this axis should display the SmartAxis.
     */

    public boolean getUseSmartAxis()
    {
	// The smart-axis layout values that follow pass through with no TypedValue conversion, unlike
	// label and title margins.
	return axisImplementation.getUseSmartAxis();
    }

    public void setUseSmartAxis(boolean value)
    {
	axisImplementation.setUseSmartAxis(value);
    }

    /**
     * Determines the actual extent that the SmartAxis will use (ActualSmartAxisExtent) as a best extent.
     */

    public double getSmartAxisExtent()
    {
	// The requested extent. getActualSmartAxisExtent reports what the implementation actually
	// used, which may differ.
	return axisImplementation.getSmartAxisExtent();
    }

    public void setSmartAxisExtent(double value)
    {
	axisImplementation.setSmartAxisExtent(value);
    }

    /**
     * Gets the actual smart axis extent.
     */
    public double getActualSmartAxisExtent()
    {
	// Read-only: the implementation computes this value, and there is no setter.
	return axisImplementation.getActualSmartAxisExtent();
    }

    /**
     * Determines the minimum extent that the SmartAxis may use.
     */

    public double getSmartAxisMinimumExtent()
    {
	return axisImplementation.getSmartAxisMinimumExtent();
    }

    public void setSmartAxisMinimumExtent(double value)
    {
	axisImplementation.setSmartAxisMinimumExtent(value);
    }

    /**
     * Determines the maximum extent that the SmartAxis may use.
     */

    public double getSmartAxisMaximumExtent()
    {
	return axisImplementation.getSmartAxisMaximumExtent();
    }



    public void setSmartAxisMaximumExtent(double value)
    {
	axisImplementation.setSmartAxisMaximumExtent(value);
    }

    /**
     * Gets or sets how to determine what extent to use when displaying the SmartAxis if a specific number of stagger levels is not set.
     */

    public AxisExtentType getSmartAxisExtentType()
    {
	// The extent type is passed through unchanged.
	return axisImplementation.getSmartAxisExtentType();
    }

    public void setSmartAxisExtentType(AxisExtentType value)
    {
	axisImplementation.setSmartAxisExtentType(value);
    }

    /**
     * Determines the angle to rotate the SmartAxis, in degrees.
     */

    public double getSmartAxisAngle()
    {
	return axisImplementation.getSmartAxisAngle();
    }

    public void setSmartAxisAngle(double value)
    {
	axisImplementation.setSmartAxisAngle(value);
    }

    /**
     * Gets how much the smart axis was actually rotated.
     */

    public double getActualSmartAxisAngle()
    {
	// Read-only actual rotation computed by the implementation, as opposed to the requested
	// getSmartAxisAngle.
	return axisImplementation.getActualSmartAxisAngle();
    }


    /**
     * Gets or sets the minimum amount to rotate the smart axis.
     */

    public double getSmartAxisMinimumAngle()
    {
	return axisImplementation.getSmartAxisMinimumAngle();
    }

    public void setSmartAxisMinimumAngle(double value)
    {
	axisImplementation.setSmartAxisMinimumAngle(value);
    }

    /**
     * Gets or sets the maximum amount to rotate the smart axis.
     */

    public double getSmartAxisMaximumAngle()
    {
	return axisImplementation.getSmartAxisMaximumAngle();
    }

    public void setSmartAxisMaximumAngle(double value)
    {
	axisImplementation.setSmartAxisMaximumAngle(value);
    }

    /**
     * Returns the actual font size used by the smart axis.
     */
    public double getActualSmartAxisFontSize()
    {
	// Read-only size the implementation ended up using, as opposed to the configured minimum and
	// maximum.
	return axisImplementation.getActualSmartAxisFontSize();
    }

    public int getSmartAxisNumberOfStaggerLevels()
    {
	// The requested stagger level count, stored on the implementation without validation here.
	return axisImplementation.getSmartAxisNumberOfStaggerLevels();
    }

    public void setSmartAxisNumberOfStaggerLevels(int value)
    {
	axisImplementation.setSmartAxisNumberOfStaggerLevels(value);
    }

    /**
     * Gets or sets the min number of stagger levels to display the smart axis in.
     */

    public int getSmartAxisMinimumStaggerLevels()
    {
	return axisImplementation.getSmartAxisMinimumStaggerLevels();
    }

    public void setSmartAxisMinimumStaggerLevels(int value)
    {
	axisImplementation.setSmartAxisMinimumStaggerLevels(value);
    }

    /**
     * Gets/sets the max number of stagger levels to display the smart axis in.
     */

    public int getSmartAxisMaximumStaggerLevels()
    {
	return axisImplementation.getSmartAxisMaximumStaggerLevels();
    }

    public void setSmartAxisMaximumStaggerLevels(int value)
    {
	axisImplementation.setSmartAxisMaximumStaggerLevels(value);
    }

    /**
     * Gets the actual number of stagger levels the smart axis is displayed in.
     */

    public int getActualSmartAxisNumberOfStaggerLevels()
    {
	// Read-only actual count of stagger levels in use.
	return axisImplementation.getActualSmartAxisNumberOfStaggerLevels();
    }


    /**
     * Gets or sets how to align the SmartAxis labels away from the axis line that they are labeling.
     */

    public VerticalAlignment getSmartAxisVerticalAlignment()
    {
	return axisImplementation.getSmartAxisVerticalAlignment();
    }

    public void setSmartAxisVerticalAlignment(VerticalAlignment value)
    {
	axisImplementation.setSmartAxisVerticalAlignment(value);
    }

    /**
     * Gets or sets the extra distance to align the SmartAxis labels away from the axis line that they are labeling.
     */

    public double getSmartAxisTopMargin()
    {
	// Unlike the label and title margins, this margin and the proximity margin reach the
	// implementation with no unit conversion.
	return axisImplementation.getSmartAxisTopMargin();
    }

    public void setSmartAxisTopMargin(double value)
    {
	axisImplementation.setSmartAxisTopMargin(value);
    }

    /**
     * Gets/sets the horizontal distance allowed between the labels before they are considered to be positioned next to each other.
     */

    public double getSmartAxisProximityMargin()
    {
	return axisImplementation.getSmartAxisProximityMargin();
    }

    public void setSmartAxisProximityMargin(double value)
    {
	axisImplementation.setSmartAxisProximityMargin(value);
    }

    public String getTitle()
    {
	// The title text itself lives on the implementation, apart from the TitleSettings that style
	// it, so setting it does not create title settings.
	return axisImplementation.getTitle();
    }

    public void setTitle(String value)
    {
	axisImplementation.setTitle(value);
    }

    public Brush getStroke()
    {
	// Each brush property converts in both directions through APIConverters.convertBrush.
	return APIConverters.convertBrush(axisImplementation.getStroke());
    }

    public void setStroke(Brush value)
    {
	 axisImplementation.setStroke(APIConverters.convertBrush(value));
    }

    public Brush getActualStroke()
    {
	// The actual stroke has a getter only; the implementation resolves it.
	return APIConverters.convertBrush(axisImplementation.getActualStroke());
    }

    public Brush getStrip()
    {
	return APIConverters.convertBrush(axisImplementation.getStrip());
    }

    public void setStrip(Brush value)
    {
        axisImplementation.setStrip(APIConverters.convertBrush(value));
    }

    public Brush getMajorStroke()
    {
	return APIConverters.convertBrush(axisImplementation.getMajorStroke());
    }

    public void setMajorStroke(Brush value)
    {
	axisImplementation.setMajorStroke(APIConverters.convertBrush(value));
    }

    public Brush getActualMajorStroke()
    {
	// The actual major stroke, unlike the actual axis stroke, also has a setter.
	return APIConverters.convertBrush(axisImplementation.getActualMajorStroke());
    }

    public void setActualMajorStroke(Brush value)
    {
	axisImplementation.setActualMajorStroke(APIConverters.convertBrush(value));
    }

    public Brush getMinorStroke()
    {
	return APIConverters.convertBrush(axisImplementation.getMinorStroke());
    }

    public void setMinorStroke(Brush value)
    {
	axisImplementation.setMinorStroke(APIConverters.convertBrush(value));
    }

    public Brush getActualMinorStroke()
    {
	// The actual minor stroke likewise has both a getter and a setter.
	return APIConverters.convertBrush(axisImplementation.getActualMinorStroke());
    }

    public void setActualMinorStroke(Brush value)
    {
	axisImplementation.setActualMinorStroke(APIConverters.convertBrush(value));
    }

    public Brush getTickStroke()
    {
	return APIConverters.convertBrush(axisImplementation.getTickStroke());
    }

    public void setTickStroke(Brush value)
    {
	axisImplementation.setTickStroke(APIConverters.convertBrush(value));
    }

    public boolean getIsDisabled()
    {
	return axisImplementation.getIsDisabled();
    }

    public void setIsDisabled(boolean value)
    {
	axisImplementation.setIsDisabled(value);
    }

    public boolean getIsInverted()
    {
	return axisImplementation.getIsInverted();
    }

    public void setIsInverted(boolean value)
    {
	axisImplementation.setIsInverted(value);
    }

    public Object getCrossingValue()
    {
	// The crossing value is passed through untyped, with none of the conversion applied to Brush
	// and Rect values.
	return axisImplementation.getCrossingValue();
    }

    public void setCrossingValue(Object value)
    {
	axisImplementation.setCrossingValue(value);
    }

    public Object getLabel()
    {
	// The label object is likewise passed through untouched.
	return axisImplementation.getLabel();
    }

    public void setLabel(Object value)
    {
	axisImplementation.setLabel(value);
    }

    public void unlockSmartAxisLabelPanel()
    {
	// Forwarded with no state change in the wrapper.
	axisImplementation.unlockSmartAxisLabelPanel();
    }

    public void renderAxis()
    {
	axisImplementation.renderAxis();
    }

    public boolean updateRange()
    {
	// Returns the implementation's boolean result; the overload below passes the immediate flag
	// through.
	return axisImplementation.updateRange();
    }

    public boolean updateRange(boolean immediate)
    {
	return axisImplementation.updateRange(immediate);
    }

    public double getScaledValue(double unscaledValue, com.lorvotor.graphics.Rect windowRect, com.lorvotor.graphics.Rect viewportRect)
    {
	// Both rectangles are converted to the internal type with APIConverters.convertRect before
	// scaling, so callers pass the public Rect type for window and viewport.
	return axisImplementation.getScaledValue(unscaledValue, APIConverters.convertRect(windowRect), APIConverters.convertRect(viewportRect));
    }

    public double getUnscaledValue(double scaledValue, com.lorvotor.graphics.Rect windowRect, com.lorvotor.graphics.Rect viewportRect)
    {
	// The inverse of the Rect overload, with the same conversion of both rectangles.
	return axisImplementation.getUnscaledValue(scaledValue, APIConverters.convertRect(windowRect), APIConverters.convertRect(viewportRect));
    }

    public double scaleValue(double unscaledValue)
    {
	// Takes only the value, with no ScalerParams or rectangles, so any scaling context comes from
	// the implementation.
	return axisImplementation.scaleValue(unscaledValue);
    }


}
