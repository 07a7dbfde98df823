package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;
import com.lorvotor.controls.SeriesViewerImplementation;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.Delegate;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;

/**
 * Represents the base class for all axes in the chart control.
 * @suppress
 */
public abstract class Axis
{
	/**
	 * The view of the series viewer this object is in, or null while it is in none.
	 */
	public SeriesViewerBaseView getSeriesViewer()
	{
		SeriesViewerImplementation viewer = __AxisImplementation.getSeriesViewer();
		if (viewer == null)
		{
			return null;
		}
		return (SeriesViewerBaseView)viewer.getExternalObject();
	}

	/// <summary>
	/// Get the underlying AxisImplemenation object
	/// </summary>
	public AxisImplementation getImplementation()
	{ 
		return __AxisImplementation;  
	}
        
    private AxisImplementation __AxisImplementation;
	
	/// <summary>
	/// Initializes a new instance of the <see cref="Axis"/> class.
	/// </summary>
	protected Axis(AxisImplementation implementationObj)
	{
		// Every accessor forwards to this object, so it must be non-null for any member other than
		// the constructor to work.
		__AxisImplementation = implementationObj;
	}
	
	private Axis _crossingAxis;
	/**
	 * Gets or sets the crossing axis property.
	*/
	public Axis getCrossingAxis ()
	{
		return _crossingAxis; 
	}
	public Axis setCrossingAxis(Axis value)
	{
		_crossingAxis = value;
		
		// The wrapper keeps its own reference and also passes the implementation down. A null
		// value fails here with a NullPointerException, after the field has already been changed.
		__AxisImplementation.setCrossingAxis(value.getImplementation());
		return value;
	}
		
	/**
	 * Gets or sets the name of the axis.
	 * @return
	 */
	public String getName ()
	{
		return __AxisImplementation.getName();
	}
	public void setName (String value)
	{
		__AxisImplementation.setName(value);
	}
	
	/**
	 * Gets or sets the font family of the axis labels.
	 * @return
	 */
	public String getLabelFontFamily()
	{
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return null;
		}

		String ret = settings.getTextStyle();

		if (ret == null)
		{
			// With no style string, "Verdana" is reported even though nothing is stored. With no
			// label settings at all, null is returned instead.
			return "Verdana";
		}

		// Grab the family from the {family}; {size} value
		String[] parts = ret.split(";");
		// split(";") returns the whole string when there is no ";", so a style holding only a
		// family returns that family. An empty style gives an empty family.
		return parts[0];
	}
	public void setLabelFontFamily (String value)
	{
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		// Each label setter creates and attaches label settings on demand. After any setter runs,
		// getters read stored values instead of their defaults.
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}

		// Grab the size from the {family}; {size} value
		String ret = settings.getTextStyle();

		if (ret == null)
		{
			// With no style yet, the fallback has no size part, so the stored style is just the
			// new family and no size is written.
			ret = "Verdana";
		}

		String[] parts = ret.split(";");
		String family = parts[0];

		// The computed family is not used, because the new value replaces it whole. A null value
		// becomes the text "null" once a size is appended.
		String toSet = value;

		// Only the first segment after ";" is carried over as the size. For an old style of
		// "Arial;14", setting "Tahoma" stores "Tahoma;14". With no ";" in the old style, the
		// family alone is stored.
		if (parts.length > 1) { toSet += ";" + parts[1]; }

		settings.setTextStyle(toSet); 
	}

	/**
	 * Gets or sets the font size of the axis labels.
	 * @return
	 */
	public double getLabelTextSize()
	{
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			// Both missing settings and a missing style report the helper's default size, so
			// callers cannot tell "unset" from an explicit size equal to that default.
			return APIHelpers.get12FontSize();
		}

		String ret = settings.getTextStyle();

		if (ret == null)
		{
			return APIHelpers.get12FontSize();
		}

		// Grab the size from the {family}; {size} value
		return APIHelpers.getFontSize(ret);
	}
	/**
	 * The size is stored as text in the style string, not as a number, so getLabelTextSize parses
	 * it back out of "family;size".
	 */
	public void setLabelTextSize (int unit, double value)
	{
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}

		// Grab the family from the {family}; {size} value
		String ret = settings.getTextStyle();

		if (ret == null)
		{
			// When no style exists, "Verdana" becomes the family written with the new size.
			ret = "Verdana";
		}

		String[] parts = ret.split(";");
		String family = parts[0];

		String toSet = family;
		// The incoming value is in the units given by the unit code and is converted to pixels
		// before it is stored, so the getter returns the pixel value, not the original one.
		value = APIHelpers.toPixelUnits(unit, value);
		// The style string is rebuilt as "family;size" with the size already in pixels, for
		// example "Verdana;16.0" when the converted value is 16. Any text after a second ";" in
		// the old style is dropped.
		toSet += ";" + Double.toString(value);

		settings.setTextStyle(toSet);
	}
	
	/**
	 * Gets or sets the label text color.
	 * @return
	 */
	public Brush getLabelTextColor()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return null;
		}
		
		return APIConverters.convertBrush(settings.getTextColor());
	}
	public void setLabelTextColor (Brush value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
       
		settings.setTextColor(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the AxisLabelsLocation for the axis label visuals.
	 * @return
	 */
	public AxisLabelsLocation getLabelLocation()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			// These defaults are reported only when no label settings object exists. Once any
			// setter has created one, its own values are returned.
			return AxisLabelsLocation.OUTSIDEBOTTOM;
		}
		
		return settings.getLocation();
	}
	public void setLabelLocation (AxisLabelsLocation value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}

		settings.setLocation(value);
	}
	
	/**
	 * Gets or sets the visibility of the axis labels.
	 * @return
	 */
	public boolean getLabelsVisible()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return true;
		}
		
		if (settings.getVisibility() == Visibility.VISIBLE) { return true; }
		
		return false; 
	}
	public void setLabelsVisible (boolean value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
     	
		// False maps to COLLAPSED, not HIDDEN. The getter treats every non-VISIBLE state as not
		// visible.
		settings.setVisibility( (value) ? Visibility.VISIBLE : Visibility.COLLAPSED );
	}
	
	/**
	 * Gets or sets the visibility of the first label on the axis.
	 * @return
	 */
	public boolean getShowFirstLabel()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return true;
		}
		
		return settings.getShowFirstLabel(); 
	}
	public void setShowFirstLabel (boolean value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
		
		settings.setShowFirstLabel(value);
	}
	
	/**
	 * Gets or sets the angle in which the label axis will be shown.
	 * @return
	 */
	public double getLabelAngle()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return 0;
		}
		
		return settings.getAngle();
	}
	public void setLabelAngle (double value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
		
		settings.setAngle(value);
	}
	
	/**
	 * Gets or sets the label extent value.
	 * @return
	 */
	public double getLabelExtent()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			// NaN signals that no label settings exist, as distinct from a zero extent.
			return Double.NaN;
		}
		
		return settings.getExtent();
	}
	public void setLabelExtent (int unit, double value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}

		// Extents and margins use the margin conversion, whereas text sizes use toPixelUnits.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setExtent(value); 
	}
	
	/**
	 * Sets the margins of the axis label.
	 * The value is converted to pixels according to the given unit.
	 * @param unit
	 * @param value
	 */
	public void setLabelMargin (int unit, double value)
	{
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}

		// Sets all four margins at once. The individual margin getters report the resulting
		// per-side values as the settings object exposes them.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setMargin(value); 
	}
	
	/**
	 * Gets or sets the left margin for the axis label.
	 * @return
	 */
	public double getLabelLeftMargin()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			// NaN is returned only when the settings object is missing, and then no margin has
			// been stored.
			return Double.NaN;
		}
		
		return settings.getLeftMargin();
	}
	public void setLabelLeftMargin (int unit, double value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
        
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setLeftMargin(value);
	}
	
	/**
	 * Gets or sets the top margin for the axis label.
	 * @return
	 */
	public double getLabelTopMargin()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return Double.NaN;
		}
		
		return settings.getTopMargin();
	}
	public void setLabelTopMargin (int unit, double value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
     	
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setTopMargin(value);
	}
	
	/**
	 * Gets or sets the right margin for the axis label.
	 * @return
	 */
	public double getLabelRightMargin()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return Double.NaN;
		}
		
		return settings.getRightMargin();
	}
	public void setLabelRightMargin (int unit, double value)
	{
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
    	
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setRightMargin(value);
	}
	
	/**
	 * Gets or sets the bottom margin for the axis label.
	 * @return
	 */
	public double getLabelBottomMargin()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return Double.NaN;
		}
		
		return settings.getBottomMargin();
	}
	public void setLabelBottomMargin(int unit, double value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
        
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setBottomMargin(value);
	} 
	
	/**
	 * Gets or sets the Horizontal alignment for the axis label.
	 * @return
	 */
	public HorizontalAlignment getLabelHorizontalAlignment()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return HorizontalAlignment.CENTER;
		}
		
		return settings.getHorizontalAlignment();
	}
	public void setLabelHorizontalAlignment (HorizontalAlignment value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}
        
		settings.setHorizontalAlignment(value);
	}
	
	/**
	 * Gets or sets the Vertical alignment for the axis label.
	 * @return
	 */
	public VerticalAlignment getLabelVerticalAlignment()
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			return VerticalAlignment.CENTER;
		}
		
		return settings.getVerticalAlignment();
	}
	public void setLabelVerticalAlignment(VerticalAlignment value)
	{ 
		AxisLabelSettings settings = __AxisImplementation.getLabelSettings();
		if (settings == null)
		{
			settings = new AxisLabelSettings();
			__AxisImplementation.setLabelSettings(settings);
		}

		settings.setVerticalAlignment(value);
	}
	
	/**
	 * Gets or sets the font family of the axis title.
	 * @return
	 */
	public String getTitleFontFamily()
	{
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return null;
		}

		String ret = settings.getTextStyle();

		if (ret == null)
		{
			// Same behavior as the label family: "Verdana" is reported only when title settings
			// exist without a style.
			return "Verdana";
		}

		// Grab the family from the {family}; {size} value
		String[] parts = ret.split(";");
		return parts[0];
	}
	public void setTitleFontFamily(String value)
	{
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		// Grab the size from the {family}; {size} value
		String ret = settings.getTextStyle();

		if (ret == null)
		{
			ret = "Verdana";
		}

		String[] parts = ret.split(";");
		String family = parts[0];

		// The existing size segment is kept and the family is replaced, so "Arial;14" becomes
		// "Tahoma;14".
		String toSet = value;

		if (parts.length > 1) { toSet += ";" + parts[1]; }

		settings.setTextStyle(toSet); 
	}

	
	/**
	 * Gets or sets the text size of the axis title.
	 * 
	 * @return
	 */
	public double getTitleTextSize()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			// Falls back to the helper's default size when no title settings or style exist.
			return APIHelpers.get12FontSize();
		}

		String ret = settings.getTextStyle();

		if (ret == null)
		{
			return APIHelpers.get12FontSize();
		}

		// Grab the size from the {family}; {size} value
		return APIHelpers.getFontSize(ret);
	}
	public void setTitleTextSize(int unit, double value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		// Grab the family from the {family}; {size} value
		String ret = settings.getTextStyle();

		if (ret == null)
		{
			ret = "Verdana";
		}

		String[] parts = ret.split(";");
		String family = parts[0];

		String toSet = family;
		// The value is converted to pixels and stored as "family;size" text. Any further segments
		// of the old style are discarded.
		value = APIHelpers.toPixelUnits(unit, value);

		toSet += ";" + Double.toString(value);

		settings.setTextStyle(toSet); 
	}
	
	/**
	 * Gets or sets the title text color.
	 * @return
	 */
	public Brush getTitleTextColor()
	{
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return null;
		}
		
		return APIConverters.convertBrush(settings.getTextColor());
	}
	public void setTitleTextColor(Brush value)
	{ 		
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		settings.setTextColor(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the AxisTitlePosition for the axis title visual.
	 * @return
	 */
	public AxisTitlePosition getTitlePosition()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			// AUTO is the reported position until title settings are created.
			return AxisTitlePosition.AUTO;
		}
		
		return settings.getPosition();
	}
	public void setTitlePosition (AxisTitlePosition value)
	{ 		
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		settings.setPosition(value);
	}
	
	/**
	 * Gets or sets the visbility of the axis title.
	 * @return
	 */
	public boolean getTitleVisible()
	{
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return true;
		}
		
		if (settings.getVisibility() == Visibility.VISIBLE) { return true; }
		
		return false; 
	}
	public void setTitleVisible (boolean value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}
    	
		// False collapses the title rather than hiding it.
		settings.setVisibility( (value) ? Visibility.VISIBLE : Visibility.COLLAPSED );
	}
	
	/**
	 * Gets or sets the angle in which the axis title will be shown.
	 * @return
	 */
	public double getTitleAngle()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return 0;
		}
		
		return settings.getAngle();
	}
	public void setTitleAngle (double value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}
		
		settings.setAngle(value);
	}
	
	/**
	 * Sets the margins of the axis title.
	 * The value is converted to pixels according to the given unit.
	 * @param unit
	 * @param value
	 */
	public double setTitleMargin (int unit, double value)
	{
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		// Unlike setLabelMargin, this returns the pixel value that was actually stored.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setMargin(value); 
		
		return value;
	}
	
	/**
	 * Gets or sets the left margin of the axis title.
	 * @return
	 */
	public double getTitleLeftMargin()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			// NaN marks that no title settings exist yet.
			return Double.NaN;
		}
		
		return settings.getLeftMargin();
	}
	public void setTitleLeftMargin (int unit, double value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setLeftMargin(value);
	}
	
	/**
	 * Gets or sets the top margin of the axis title.
	 * @return
	 */
	public double getTitleTopMargin()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return Double.NaN;
		}
		
		return settings.getTopMargin();
	}
	public void setTitleTopMargin(int unit, double value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		value = APIHelpers.toMarginPixelUnits(unit, value); 
		settings.setTopMargin(value);
	}
	
	/**
	 * Gets or sets the right margin of the axis title.
	 * @return
	 */
	public double getTitleRightMargin()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return Double.NaN;
		}
		
		return settings.getRightMargin();
	}
	public void setTitleRightMargin (int unit, double value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setRightMargin(value);
	}
	
	/**
	 * Gets or sets the bottom margin of the axis title.
	 * @return
	 */
	public double getTitleBottomMargin()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return Double.NaN;
		}
		
		return settings.getBottomMargin();
	}
	public void setTitleBottomMargin (int unit, double value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		value = APIHelpers.toMarginPixelUnits(unit, value);
		settings.setBottomMargin(value);
	} 
	
	/**
	 * Gets or sets the Horizontal alignment for the axis title.
	 * @return
	 */
	public HorizontalAlignment getTitleHorizontalAlignment()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return HorizontalAlignment.CENTER;
		}
		
		return settings.getHorizontalAlignment();
	}
	public void setTitleHorizontalAlignment (HorizontalAlignment value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		settings.setHorizontalAlignment(value);
	}
	
	/**
	 * Gets or sets the Vertical alignment for the axis title.
	 * @return
	 */
	public VerticalAlignment getTitleVerticalAlignment()
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			return VerticalAlignment.CENTER;
		}
		
		return settings.getVerticalAlignment();
	}
	public void setTitleVerticalAlignment(VerticalAlignment value)
	{ 
		TitleSettings settings = __AxisImplementation.getTitleSettings();
		if (settings == null)
		{
			settings = new TitleSettings();
			__AxisImplementation.setTitleSettings(settings);
		}

		settings.setVerticalAlignment(value);
	}
	
	private OnAxisRangeChangedListener _onRangeChangedListener = null;
	private AxisRangeChangedEventHandler _innerOnRangeChangedHandler = null;
	
	/**
	 * Sets the listener called when the minimum and maximum values of the axis change.
	 * @param listener
	 */
	public void setOnRangeChangedListener(final OnAxisRangeChangedListener listener)
	{
		_onRangeChangedListener = listener;
		
		final Axis axis = this;

		// detach the handler added by a previous call
		if (_innerOnRangeChangedHandler != null)
		{
			// Removing the handler from a previous call first keeps repeated calls from stacking
			// handlers on the implementation, so one range change never reaches the listener more
			// than once.
			__AxisImplementation.setRangeChanged(Delegate.remove(__AxisImplementation.getRangeChanged(), _innerOnRangeChangedHandler));
		}

		// A new wrapper is built on every call, even when the listener is null. The null branch
		// below then removes a handler that was never combined, and the wrapper is kept only so
		// the next call can detach it.
		_innerOnRangeChangedHandler = new AxisRangeChangedEventHandler()
		{
			@Override
			public void invoke(Object sender, AxisRangeChangedEventArgs e)
			{
				AxisRangeChangedEvent event = new AxisRangeChangedEvent();
				event.setOldMinimumValue(e.getOldMinimumValue());
				event.setOldMaximumValue(e.getOldMaximumValue());
				event.setMinimumValue(e.getMinimumValue());
				event.setMaximumValue(e.getMaximumValue());
				
				// The wrapper reads the field at call time rather than the captured argument, so
				// it always forwards to the most recently stored listener.
				_onRangeChangedListener.onRangeChanged(axis, event);
			}
		};

		if (listener != null)
		{
			__AxisImplementation.setRangeChanged(Delegate.combine(__AxisImplementation.getRangeChanged(), _innerOnRangeChangedHandler));
		}
		else
		{
			// With a null listener the previous handler is already detached above, so this removal
			// leaves the delegate chain without any handler from this wrapper.
			__AxisImplementation.setRangeChanged(Delegate.remove(__AxisImplementation.getRangeChanged(), _innerOnRangeChangedHandler));
		}
	}
	
	private OnAxisFormatLabelListener _onFormatLabelListener = null;
	
	/**
	 * Sets the listener that formats the labels of the axis.
	 * @param listener
	 */
	public void setOnFormatLabelListener(OnAxisFormatLabelListener listener)
	{
		_onFormatLabelListener = listener;
		
		final Axis axis = this;

		if (listener != null)
		{
			// Unlike the range listener, the format handler is replaced outright, not combined.
			// Any label formatter set on the implementation by other code is overwritten here.
			__AxisImplementation.setFormatLabel(new AxisFormatLabelHandler()
			{
				@Override
				public String invoke(Object item)
				{
					AxisFormatLabelEvent event = new AxisFormatLabelEvent();
					event.setItem(item);
					
					return _onFormatLabelListener.onFormatLabel(axis, event);
				}
			});
		}
		else
		{
			// Passing null clears the formatter, and the implementation goes back to its own label
			// text.
			__AxisImplementation.setFormatLabel(null);
		}
	}

	/**
	 * Gets or sets the stroke thickness of the axis.
	 * @return
	 */
	public double getStrokeThickness ()
	{
		return __AxisImplementation.getStrokeThickness(); 
	}

	public void setStrokeThickness (int unit, double value)
	{
		// Stroke, gridline and tick thicknesses are given in a unit code and stored in pixels, so
		// the getters return pixels.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__AxisImplementation.setStrokeThickness(value); 
	}
	
	/**
	 * The stroke thickness for the major gridlines on the axis.
	 * @return
	 */
	public double getMajorStrokeThickness ()
	{
		return __AxisImplementation.getMajorStrokeThickness(); 
	}

	public void setMajorStrokeThickness (int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__AxisImplementation.setMajorStrokeThickness(value); 
	}
	
	/**
	 * The stroke thickness for the minor gridlines on the axis.
	 * @return
	 */
	public double getMinorStrokeThickness ()
	{
		return __AxisImplementation.getMinorStrokeThickness(); 
	}

	public void setMinorStrokeThickness (int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__AxisImplementation.setMinorStrokeThickness(value); 
	}
	
	/**
	 * The stroke thickness for the tick on the axis.
	 * @return
	 */
	public double getTickStrokeThickness ()
	{
		return __AxisImplementation.getTickStrokeThickness(); 
	}

	public void setTickStrokeThickness (int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__AxisImplementation.setTickStrokeThickness(value); 
	}
	
	/**
	 * The tick length for the axis.
	 * @return
	 */
	public double getTickLength ()
	{
		// This returns the value stored by setTickLength, in pixels.
		return __AxisImplementation.getTickLength(); 
	}

	public void setTickLength (int unit, double value)
	{
		// The length is converted with the same margin conversion as the thickness values.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__AxisImplementation.setTickLength(value); 
	}
	
	/**
	 * Returns whether the axis has a category display type.
	 * @return
	 */
	public boolean getIsCategory ()
	{
		return __AxisImplementation.getIsCategory();
	}
	
	/**
	 * Returns whether the axis is a numeric axis.
	 * @return
	 */
	public boolean getIsNumeric ()
	{
		return __AxisImplementation.getIsNumeric(); 
	}
	
	/**
	 * Returns whether the axis is an angular axis.
	 * @return
	 */
	public boolean getIsAngular ()
	{
		return __AxisImplementation.getIsAngular(); 
	}
	
	/**
	 * Returns whether the axis is a radial axis.
	 * @return
	 */
	public boolean getIsRadial ()
	{
		return __AxisImplementation.getIsRadial(); 
	}
	
	/**
	 * Returns the axis vertical property.
	 * @return
	 */
	public boolean getIsVertical ()
	{
		return __AxisImplementation.getIsVertical(); 
	}
	
	/**
	 * Returns whether the axis is sorting.
	 * @return
	 */
	public boolean getIsSorting ()
	{
		return __AxisImplementation.getIsSorting(); 
	}
	
	/**
	 * Returns whether the axis is a date time axis.
	 * @return
	 */
	public boolean getIsDateTime ()
	{
		return __AxisImplementation.getIsDateTime(); 
	}
	
	/**
	 * Returns the root canvas of the axis.
	 * @return
	 */
	public Canvas getRootCanvas ()
	{
		return __AxisImplementation.getRootCanvas(); 
	}

    /**
     * Gets or sets the axis title.
     * @return
     */
    public String getTitle ()
    {
    	return __AxisImplementation.getTitle(); 
    }

    public void setTitle (String value)
    {
    	__AxisImplementation.setTitle(value); 
    }
    
    
    /**
     * The stroke Brush for the axis.
     * @return
     */
    public Brush getStroke ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getStroke());
    }

    public void setStroke (Brush value)
    {
    	__AxisImplementation.setStroke(APIConverters.convertBrush(value));
    }
    
    /**
     * Returns the stroke the implementation actually uses, which can differ from getStroke when no
     * explicit stroke is set.
     */
    public Brush getActualStroke ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getActualStroke());
    }

    
    /**
     * The Brush for alternating grid areas.
     * @return
     */
    public Brush getStrip ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getStrip());
    }

    public void setStrip (Brush value)
    {
    	__AxisImplementation.setStrip(APIConverters.convertBrush(value));
    }
    
    
    /**
     * The stroke Brush for the major gridlines on the axis.
     * @return
     */
    public Brush getMajorStroke ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getMajorStroke());
    }
    public void setMajorStroke(Brush value)
    {
    	__AxisImplementation.setMajorStroke(APIConverters.convertBrush(value));
    }

    public Brush getActualMajorStroke ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getActualMajorStroke());
    }

    /**
     * Writing the actual stroke directly goes past the implementation's own resolution of the
     * major stroke.
     */
    public void setActualMajorStroke(Brush value)
    {
    	__AxisImplementation.setActualMajorStroke(APIConverters.convertBrush(value)); 
    }
    

    /**
     * The stroke Brush for the minor gridlines on the axis.
     * @return
     */
    public Brush getMinorStroke()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getMinorStroke());
    }

    public void setMinorStroke (Brush value)
    {
    	__AxisImplementation.setMinorStroke(APIConverters.convertBrush(value));
    }

    
    public Brush getActualMinorStroke ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getActualMinorStroke());
    }

    public void setActualMinorStroke (Brush value)
    {
    	__AxisImplementation.setActualMinorStroke(APIConverters.convertBrush(value));
    }
    
    /**
     * The stroke Brush for the tick on the axis.
     * @return
     */
    public Brush getTickStroke ()
    {
    	return APIConverters.convertBrush(__AxisImplementation.getTickStroke());
    }
    public void setTickStroke(Brush value)
    {
    	__AxisImplementation.setTickStroke(APIConverters.convertBrush(value));
    }

    /**
     * Gets or sets whether the axis is disabled.
     * @return
     */
    public boolean getIsDisabled ()
    {
    	return __AxisImplementation.getIsDisabled(); 
    }

    public void setIsDisabled (boolean value)
    {
    	__AxisImplementation.setIsDisabled(value); 
    }
    
    
    /**
     * If true, the axis will be inverted.
     * @return
     */
    public boolean getIsInverted ()
    {
    	return __AxisImplementation.getIsInverted(); 
    }

    public void setIsInverted (boolean value)
    {
    	__AxisImplementation.setIsInverted(value); 
    }
    
    /**
     * Specifies an explicit value on the corresponding axis at which to cross.
     * @return
     */
    public Object getCrossingValue ()
    {
    	return __AxisImplementation.getCrossingValue(); 
    }

    public void setCrossingValue (Object value)
    {
    	__AxisImplementation.setCrossingValue(value); 
    }
    

    /**
     * Gets or sets the coercion methods object of the axis.
     * @return
     */
    public Object getCoercionMethods ()
    {
    	return __AxisImplementation.getCoercionMethods(); 
    }

    public void setCoercionMethods (Object value)
    {
    	__AxisImplementation.setCoercionMethods(value); 
    }
    
    /**
     * Gets or sets the expect functions flag of the axis.
     * @return
     */
    public boolean getExpectFunctions ()
    {
    	return __AxisImplementation.getExpectFunctions(); 
    }

    public void setExpectFunctions (boolean value)
    {
    	__AxisImplementation.setExpectFunctions(value); 
    }
    

    public Object getLabel()
    {
    	return __AxisImplementation.getLabel(); 
    }

    public void setLabel(Object value)
    {
    	__AxisImplementation.setLabel(value); 
    }

    public void onApplyTemplate()
    {
    	__AxisImplementation.onApplyTemplate(); 
    }

    /**
     * Updates the scaling information used by the axis.
     * @return
     */
    public boolean updateRange ()
    {
    	return __AxisImplementation.updateRange(); 
    }

    public boolean updateRange (boolean fullUpdate)
    {
    	return __AxisImplementation.updateRange(fullUpdate); 
    }


    /**
     * Series register with the implementation directly. The boolean result comes from the
     * implementation.
     */
    public boolean registerSeries (SeriesImplementation seriesObj)
    {
    	return __AxisImplementation.registerSeries(seriesObj); 
    }


    public boolean deregisterSeries (SeriesImplementation seriesObj)
    {
    	return __AxisImplementation.deregisterSeries(seriesObj); 
    }


    /**
     * Scales the specified value using the given scaler parameters.
     * @param unscaledValue
     * @param scalerParams
     * @return
     */
    public double getScaledValue (double unscaledValue, ScalerParams scalerParams)
    {
    	return __AxisImplementation.getScaledValue(unscaledValue, scalerParams); 
    }
    
    public double getScaledValue (double unscaledValue, Rect windowRect, Rect viewportRect)
    {
	    // The rectangles are converted to the implementation's type before scaling. Both window
	    // and viewport describe the current view.
	    return __AxisImplementation.getScaledValue(unscaledValue,APIConverters.convertRect(windowRect),APIConverters.convertRect(viewportRect) ); 
    }
    

    /**
     * Unscales the specified value using the given scaler parameters.
     * @param scaledValue
     * @param scalerParams
     * @return
     */
    public double getUnscaledValue (double scaledValue, ScalerParams scalerParams)
    {
    	return __AxisImplementation.getUnscaledValue(scaledValue, scalerParams); 
    }
    
    public double getUnscaledValue (double scaledValue, Rect windowRect, Rect viewportRect)
    {
    	return __AxisImplementation.getUnscaledValue(scaledValue, APIConverters.convertRect(windowRect), APIConverters.convertRect(viewportRect)); 
    }
    

    /**
     * Scales the specified value.
     * @param unscaledValue
     * @return
     */
    public double scaleValue (double unscaledValue)
    {
    	return __AxisImplementation.scaleValue(unscaledValue); 
    }
    
    /**
     * Renders the axis.
     */
    public void renderAxis ()
    {
    	__AxisImplementation.renderAxis(); 
    }


    /**
     * Exports the visual data of the axis.
     * @return
     */
    public AxisVisualData exportVisualData ()
    {
    	return __AxisImplementation.exportVisualData(); 
    }
}
