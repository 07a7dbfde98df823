/*
 * Holds the label options of one axis (text style and color, location, visibility, angle, extent,
 * four margins and alignments) and turns each change into notifications and a redraw. Each
 * notifying setter stores its value and calls raisePropertyChanged. That method gives the
 * PropertyChanged listener the property name, and gives the PropertyUpdated listener the name plus
 * the old and new values. The constructor hooks propertyUpdatedOverride into PropertyUpdated, so
 * every change also reaches it. Once registerAxis has attached an axis whose chart is set, that
 * method marks the labels for invalidation and re-renders the axis.
 */
package com.lorvotor.controls;

class AxisLabelSettings
	implements INotifyPropertyChanged
{
	public AxisLabelSettings()
	{
		// Combining rather than assigning keeps any handler already present. It must come before
		// setMargin below so the margin changes also pass through propertyUpdatedOverride, which
		// returns early there because no axis is attached yet.
		this.setPropertyUpdated((PropertyUpdatedEventHandler) FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() { public void invoke(Object sender, PropertyUpdatedEventArgs args) { AxisLabelSettings.this.propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue()); } }));
		// The four sides start at 2 by their field defaults and are replaced here by the value
		// from APIHelpers.toPixelUnits, raising four updates.
		double pixel = APIHelpers.toPixelUnits(1, 5.0);
		this.setMargin(pixel);
	}
	public static final String TextStylePropertyName = "TextStyle";
	private FontInfo _textStyle;
	public FontInfo setTextStyle(FontInfo value)
	{
		FontInfo oldValue = this._textStyle;
		this._textStyle = value;
		this.raisePropertyChanged(TextStylePropertyName, oldValue, value);
		return value;
	}
	public FontInfo getTextStyle()
	{
		return this._textStyle;
	}
	public static final String TextColorPropertyName = "TextColor";
	private Brush _textColor = null;
	public Brush setTextColor(Brush value)
	{
		Brush oldValue = this._textColor;
		this._textColor = value;
		this.raisePropertyChanged(TextColorPropertyName, oldValue, value);
		return value;
	}
	public Brush getTextColor()
	{
		return this._textColor;
	}
	public static final String LocationPropertyName = "Location";
	/**
	 * With the constructor's handler in place, this also copies the value into ActualLocation.
	 */
	public AxisLabelsLocation setLocation(AxisLabelsLocation value)
	{
		AxisLabelsLocation oldValue = this._location;
		this._location = value;
		this.raisePropertyChanged(LocationPropertyName, oldValue, value);
		return value;
	}
	public AxisLabelsLocation getLocation()
	{
		return this._location;
	}
	private AxisLabelsLocation _location = AxisLabelsLocation.OUTSIDE_BOTTOM;
	public static final String VisibilityPropertyName = "Visibility";
	public Visibility setVisibility(Visibility value)
	{
		Visibility oldValue = this._visibility;
		this._visibility = value;
		this.raisePropertyChanged(VisibilityPropertyName, oldValue, value);
		return value;
	}
	public Visibility getVisibility()
	{
		return this._visibility;
	}
	private Visibility _visibility = Visibility.VISIBLE;
	public static final String ShowFirstLabelPropertyName = "ShowFirstLabel";
	public boolean setShowFirstLabel(boolean value)
	{
		boolean oldValue = this._showFirstLabel;
		this._showFirstLabel = value;
		this.raisePropertyChanged(ShowFirstLabelPropertyName, oldValue, value);
		return value;
	}
	public boolean getShowFirstLabel()
	{
		return this._showFirstLabel;
	}
	private boolean _showFirstLabel = true;

	/**
	 * Setting this directly raises no change and triggers no redraw. Until Location is first set
	 * it stays null, after which propertyUpdatedOverride copies Location into it on every Location
	 * change.
	 */
	private AxisLabelsLocation _actualLocation;
	public AxisLabelsLocation setActualLocation(AxisLabelsLocation value)
	{
		this._actualLocation = value;
		return value;
	}
	public AxisLabelsLocation getActualLocation()
	{
		return this._actualLocation;
	}
	
	private AxisImplementation _axis;
	/**
	 * Stores the axis without notification; propertyUpdatedOverride skips all redraw work while it
	 * is null.
	 */
	public AxisImplementation setAxis(AxisImplementation value)
	{
		this._axis = value;
		return value;
	}
	public AxisImplementation getAxis()
	{
		return this._axis;
	}

	public void registerAxis(AxisImplementation axis)
	{
		this.setAxis(axis);
	}
	public void unregisterAxis(AxisImplementation axis)
	{
		this.setAxis(null);
	}

	public static final String AnglePropertyName = "Angle";
	public double setAngle(double value)
	{
		double oldValue = this._angle;
		this._angle = value;
		this.raisePropertyChanged(AnglePropertyName, oldValue, value);
		return value;
	}
	public double getAngle()
	{
		return this._angle;
	}
	/**
	 * Zero doubles as "no angle set"; see hasUserAngle.
	 */
	private double _angle = 0;

	public static final String ExtentPropertyName = "Extent";
	public static final double ExtentPropertyDefault = 50;
	public double setExtent(double value)
	{
		double oldValue = this._extent;
		this._extent = value;
		this.raisePropertyChanged(ExtentPropertyName, oldValue, value);
		return value;
	}
	public double getExtent()
	{
		return this._extent;
	}
	/**
	 * NaN marks that no extent was set; hasUserExtent tests for it.
	 */
	private double _extent = Double.NaN;

	public static final String MarginPropertyName = "Margin";
	public static final String LeftMarginPropertyName = "LeftMargin";

	public double setMargin(double value)
	{
		// The setters run innermost first: left, bottom, right, top. Each returns its argument, so
		// the same value flows through the chain and four side notifications are raised, none
		// under MarginPropertyName.
		this.setTopMargin(this.setRightMargin(this.setBottomMargin(this.setLeftMargin(value))));
		return value;
	}

	public double setLeftMargin(double value)
	{
		double oldValue = this._leftMargin;
		this._leftMargin = value;
		this.raisePropertyChanged(LeftMarginPropertyName, oldValue, value);
		return value;
	}
	public double getLeftMargin()
	{
		return this._leftMargin;
	}
	private double _leftMargin = 2;
	public static final String RightMarginPropertyName = "RightMargin";
	public double setRightMargin(double value)
	{
		double oldValue = this._rightMargin;
		this._rightMargin = value;
		this.raisePropertyChanged(RightMarginPropertyName, oldValue, value);
		return value;
	}
	public double getRightMargin()
	{
		return this._rightMargin;
	}
	private double _rightMargin = 2;
	public static final String TopMarginPropertyName = "TopMargin";

	public double setTopMargin(double value)
	{
		double oldValue = this._topMargin;
		this._topMargin = value;
		this.raisePropertyChanged(TopMarginPropertyName, oldValue, value);
		return value;
	}

	public double getTopMargin()
	{
		return this._topMargin;
	}

	private double _topMargin = 2;
	public static final String BottomMarginPropertyName = "BottomMargin";

	public double setBottomMargin(double value)
	{
		double oldValue = this._bottomMargin;
		this._bottomMargin = value;
		this.raisePropertyChanged(BottomMarginPropertyName, oldValue, value);
		return value;
	}

	public double getBottomMargin()
	{
		return this._bottomMargin;
	}

	private double _bottomMargin = 2;

	public static final String HorizontalAlignmentPropertyName = "HorizontalAlignment";
	public HorizontalAlignment setHorizontalAlignment(HorizontalAlignment value)
	{
		HorizontalAlignment oldValue = this._horizontalAlignment;
		this._horizontalAlignment = value;
		this.raisePropertyChanged(HorizontalAlignmentPropertyName, oldValue, value);
		return value;
	}
	public HorizontalAlignment getHorizontalAlignment()
	{
		return this._horizontalAlignment;
	}
	private HorizontalAlignment _horizontalAlignment = HorizontalAlignment.LEFT;

	public static final String VerticalAlignmentPropertyName = "VerticalAlignment";
	public VerticalAlignment setVerticalAlignment(VerticalAlignment value)
	{
		VerticalAlignment oldValue = this._verticalAlignment;
		this._verticalAlignment = value;
		this.raisePropertyChanged(VerticalAlignmentPropertyName, oldValue, value);
		return value;
	}
	public VerticalAlignment getVerticalAlignment()
	{
		return this._verticalAlignment;
	}
	private VerticalAlignment _verticalAlignment = VerticalAlignment.CENTER;

	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		this.propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}

	/**
	 * Primitive old and new values arrive boxed. PropertyChanged is invoked before
	 * PropertyUpdated, so its listener sees the new field value before the redraw logic in
	 * propertyUpdatedOverride runs.
	 */
	public void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null ) {
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}

		if (this.getPropertyUpdated() != null ) {
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}
	/**
	 * Reacts to each raised change in two stages: bookkeeping that needs no axis, then redraw work
	 * that needs an attached axis with a chart.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// an unnamed property matches no case
		if (propertyName == null)
			return;

		// A switch on a null String would throw NullPointerException, hence the guard above. This
		// stage runs even with no axis, so ActualLocation stays current before registration.
		switch (propertyName)
		{
			case LocationPropertyName:
				this.setActualLocation(this.getLocation());
			break;
		}

		if (this.getAxis() == null || this.getAxis().getChart() == null)
			return;

		switch (propertyName)
		{
			// Angle marks the labels stale and re-renders but leaves the series viewer's panels
			// alone.
			case AnglePropertyName:
				this.getAxis().setMustInvalidateLabels(true);
				this.getAxis().renderAxis();
				break;
			// Properties that can change label size or placement also invalidate the viewer's
			// panels, when a viewer exists, before re-rendering.
			case LocationPropertyName:		
			case ExtentPropertyName:		
			case VisibilityPropertyName:		
			case TextStylePropertyName:		
			case HorizontalAlignmentPropertyName:		
			case VerticalAlignmentPropertyName:		
			case TopMarginPropertyName:		
			case RightMarginPropertyName:		
			case BottomMarginPropertyName:		
			case LeftMarginPropertyName:		
			case ShowFirstLabelPropertyName:		
				this.getAxis().setMustInvalidateLabels(true);
				if (this.getAxis().getSeriesViewer() != null) {
					this.getAxis().getSeriesViewer().invalidatePanels();
				}
				this.getAxis().renderAxis();
				break;
			// Color changes only repaint; the labels are not marked for invalidation.
			case TextColorPropertyName:
				this.getAxis().renderAxis();
				break;
		}
	}

	/**
	 * An angle explicitly set to 0 counts as no user angle.
	 */
	public boolean hasUserAngle()
	{
		return _angle != 0;
	}

	/**
	 * Any set value other than NaN counts, including 0 or ExtentPropertyDefault.
	 */
	public boolean hasUserExtent()
	{
		return !Double.isNaN(_extent);
	}
	/**
	 * Returns the same value as getTextStyle, which is null until a style is set.
	 */
	public FontInfo getFontInfo()
	{
		return this.getTextStyle();
	}
}
