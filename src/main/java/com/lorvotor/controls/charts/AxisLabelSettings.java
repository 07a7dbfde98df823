package com.lorvotor.controls.charts;

import com.lorvotor.APIHelpers;
import com.lorvotor.Delegate;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
*  Data container for settings describing how to render Axis Labels.
*/
public class AxisLabelSettings implements INotifyPropertyChanged
{
	/** 
	* Gets the property name that will appear as an event arg when the <see cref="TextStyle"/> property changes.
	*/
	public static final String TextStylePropertyName = "TextStyle";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="TextColor"/> property changes.
	*/
	public static final String TextColorPropertyName = "TextColor";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="Location"/> property changes.
	*/
	public static final String LocationPropertyName = "Location";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="Visibility"/> property changes.
	*/
	public static final String VisibilityPropertyName = "Visibility";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="ShowFirstLabel"/> property changes.
	*/
	public static final String ShowFirstLabelPropertyName = "ShowFirstLabel";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="Angle"/> property changes.
	*/
	public static final String AnglePropertyName = "Angle";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="Extent"/> property changes.
	*/
	public static final String ExtentPropertyName = "Extent";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="Margin"/> property changes.
	*/
	public static final String MarginPropertyName = "Margin";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="LeftMargin"/> property changes.
	*/
	public static final String LeftMarginPropertyName = "LeftMargin";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="RightMargin"/> property changes.
	*/
	public static final String RightMarginPropertyName = "RightMargin";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="TopMargin"/> property changes.
	*/
	public static final String TopMarginPropertyName = "TopMargin";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="BottomMargin"/> property changes.
	*/
	public static final String BottomMarginPropertyName = "BottomMargin";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="HorizontalAlignment"/> property changes.
	*/
	public static final String HorizontalAlignmentPropertyName = "HorizontalAlignment";

	/** 
	* Gets the property name that will appear as an event arg when the <see cref="VerticalAlignment"/> property changes.
	*/
	public static final String VerticalAlignmentPropertyName = "VerticalAlignment";

	private String _textStyle;

	/** 
	* The style applied to the axis labels text.
	*/
	public String setTextStyle(String value)
	{
		String old = _textStyle;
		_textStyle = value;
		raisePropertyChanged("TextStyle", old, value);
		return value;
	}

	public String getTextStyle()
	{
		return _textStyle;
	}

	private Brush _textColor = null;

	/** 
	* The brush to apply to the text of the axis labels.
	*/
	public Brush setTextColor(Brush value)
	{
		Brush old = _textColor;
		_textColor = value;
		raisePropertyChanged("TextColor", old, value);
		return value;
	}

	public Brush getTextColor()
	{
		return _textColor;
	}

	private AxisLabelsLocation _location = AxisLabelsLocation.OUTSIDEBOTTOM;

	/** 
	* The location of the axis labels relative to the chart.
	*/
	public AxisLabelsLocation setLocation(AxisLabelsLocation value)
	{
		AxisLabelsLocation old = _location;
		_location = value;
		raisePropertyChanged("Location", old, value);
		return value;
	}

	public AxisLabelsLocation getLocation()
	{
		return _location;
	}

	private Visibility _visibility = Visibility.VISIBLE;

	/** 
	* Whether the labels for the axis should be displayed.
	*/
	public Visibility setVisibility(Visibility value)
	{
		Visibility old = _visibility;
		_visibility = value;
		raisePropertyChanged("Visibility", old, value);
		return value;
	}

	public Visibility getVisibility()
	{
		return _visibility;
	}

	private boolean _showFirstLabel = true;

	/** 
	* Sets whether the first value on the axis should be shown
	*/
	public boolean setShowFirstLabel(boolean value)
	{
		boolean old = _showFirstLabel;
		_showFirstLabel = value;
		raisePropertyChanged("ShowFirstLabel", old, value);
		return value;
	}

	public boolean getShowFirstLabel()
	{
		return _showFirstLabel;
	}

	private AxisLabelsLocation _actualLocation;

	/** 
	* The location actually used for the axis labels.
	*/
	public AxisLabelsLocation setActualLocation(AxisLabelsLocation value)
	{
		// Unlike the user-facing setters, this raises no notification, so it does not trigger axis
		// refreshes.
		_actualLocation = value;
		return value;
	}

	public AxisLabelsLocation getActualLocation()
	{
		return _actualLocation;
	}

	private AxisImplementation _axis;

	/** 
	* The axis that owns this <see cref="AxisLabelSettings"/> instance.
	*/
	public AxisImplementation setAxis(AxisImplementation value)
	{
		_axis = value;
		return value;
	}

	public AxisImplementation getAxis()
	{
		return _axis;
	}


	/** 
	* Sets the axis for this <see cref="AxisLabelSettings"/> instance
	*/
	public void registerAxis(AxisImplementation axis)
	{
		setAxis(axis);
	}

	/** 
	* Unsets the axis for this <see cref="AxisLabelSettings"/> instance
	*/
	public void unregisterAxis(AxisImplementation axis)
	{
		// The argument is ignored. The axis is cleared whichever axis is passed.
		setAxis(null);
	}

	private double _angle = 0;

	/** 
	* The angle of rotation for the text of labels.
	*/
	public double setAngle(double value)
	{
		double old = _angle;
		_angle = value;
		raisePropertyChanged("Angle", old, value);
		return value;
	}

	public double getAngle()
	{
		return _angle;
	}

	private double _extent = Double.NaN;

	/** 
	* The extent of the axis labels.
	*/
	public double setExtent(double value)
	{
		double old = _extent;
		_extent = value;
		raisePropertyChanged("Extent", old, value);
		return value;
	}

	public double getExtent()
	{
		return _extent;
	}

	private double _leftMargin = 2;

	/** 
	* Used to set the left, right, top, and bottom margins of the labels. 
	*/
	public double setMargin(double value)
	{
		// Runs left, bottom, right, then top, each passing its return value on, so all four
		// margins get the same value and four separate margin-changed notifications fire in that
		// order. No "Margin" event is raised, so listeners only ever see the individual side
		// names.
		setTopMargin(setRightMargin(setBottomMargin(setLeftMargin(value))));
		return value;
	}

	/** 
	* Gets or sets the left margin of the axis labels.
	*/
	public double setLeftMargin(double value)
	{
		double old = _leftMargin;
		_leftMargin = value;
		raisePropertyChanged("LeftMargin", old, value);
		return value;
	}

	public double getLeftMargin()
	{
		return _leftMargin;
	}

	private double _rightMargin = 2;

	/** 
	* Gets or sets the right margin of the axis labels.
	*/
	public double setRightMargin(double value)
	{
		double old = _rightMargin;
		_rightMargin = value;
		raisePropertyChanged("RightMargin", old, value);
		return value;
	}

	public double getRightMargin()
	{
		return _rightMargin;
	}

	private double _topMargin = 2;

	/** 
	* Gets or sets the top margin of the axis labels.
	*/
	public double setTopMargin(double value)
	{
		double old = _topMargin;
		_topMargin = value;
		raisePropertyChanged("TopMargin", old, value);
		return value;
	}

	public double getTopMargin()
	{
		return _topMargin;
	}

	private double _bottomMargin = 2;

	/** 
	* Gets or sets the bottom margin of the axis labels.
	*/
	public double setBottomMargin(double value)
	{
		double old = _bottomMargin;
		_bottomMargin = value;
		raisePropertyChanged("BottomMargin", old, value);
		return value;
	}

	public double getBottomMargin()
	{
		return _bottomMargin;
	}

	private HorizontalAlignment _horizontalAlignment = HorizontalAlignment.LEFT;

	/** 
	* Gets or sets the horizontal alignment of the labels.
	*/
	public HorizontalAlignment setHorizontalAlignment(HorizontalAlignment value)
	{
		HorizontalAlignment old = _horizontalAlignment;
		_horizontalAlignment = value;
		raisePropertyChanged("HorizontalAlignment", old, value);
		return value;
	}

	public HorizontalAlignment getHorizontalAlignment()
	{
		return _horizontalAlignment;
	}

	private VerticalAlignment _verticalAlignment = VerticalAlignment.CENTER;

	/** 
	* Gets or sets the vertical alignment of the labels.
	*/
	public VerticalAlignment setVerticalAlignment(VerticalAlignment value)
	{
		VerticalAlignment old = _verticalAlignment;
		_verticalAlignment = value;
		raisePropertyChanged("VerticalAlignment", old, value);
		return value;
	}

	public VerticalAlignment getVerticalAlignment()
	{
		return _verticalAlignment;
	}

	public static final double ExtentPropertyDefault = 50;

	public PropertyChangedEventHandler propertyChanged = null;

	public void setPropertyChanged(PropertyChangedEventHandler propertyChanged)
	{
		this.propertyChanged = propertyChanged;
	}

	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler propertyUpdated)
	{
		this.propertyUpdated = propertyUpdated;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	/** 
	* Initializes a new instance of the <see cref="AxisLabelSettings"/> class.
	*/
	public AxisLabelSettings() {
		// Adds this instance's own reaction to its update event. Delegate.combine keeps any
		// handler already present instead of replacing it, so outside subscribers and this one all
		// run.
		this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() {
			public void invoke(Object sender, PropertyUpdatedEventArgs args) {
				propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue());
			}
		}));

		// Runs after the propertyUpdated handler is attached, so the four margin notifications
		// also reach propertyUpdatedOverride. With no axis registered yet that method returns
		// early, and the field defaults of 2 are simply overwritten.
		this.setMargin(APIHelpers.toPixelUnits(1, 5));
	}

	/** 
	* Invokes the PropertyChanged and PropertyUpdated events.
	*/
	public void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// PropertyChanged carries only the name. PropertyUpdated also carries the old and new
		// values. Both fire on every set, even when the value is unchanged.
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

	// Refreshes the owning axis according to which property changed.
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// ActualLocation is synced before the axis and chart checks, so it tracks Location even
		// when no axis is attached or the chart is missing. It is never set anywhere else here, so
		// it stays null until Location is first assigned.
		if ("Location".equals(propertyName))
		{
			setActualLocation(getLocation());
		}
		// Without an owning axis on a chart there is nothing to refresh, and a null name cannot be
		// switched on. Property names not listed below fall through the switch and do nothing.
		if (this.getAxis() == null || this.getAxis().getChart() == null || propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Angle invalidates the labels and re-renders but does not invalidate the viewer
			// panels, unlike the layout-affecting properties below.
			case "Angle":
				this.getAxis().setMustInvalidateLabels(true);
				this.getAxis().renderAxis();
				break;
			case "Location":
			case "Extent":
			case "Visibility":
			case "TextStyle":
			case "HorizontalAlignment":
			case "VerticalAlignment":
			case "TopMargin":
			case "RightMargin":
			case "BottomMargin":
			case "LeftMargin":
			case "ShowFirstLabel":
				// These properties can change the space the labels take up, so the series viewer's
				// panels are invalidated as well, when a viewer exists, before the axis is
				// redrawn.
				this.getAxis().setMustInvalidateLabels(true);
				if (this.getAxis().getSeriesViewer() != null)
				{
					this.getAxis().getSeriesViewer().invalidatePanels();
				}
				this.getAxis().renderAxis();
				break;
			// A color change alters only appearance, so the axis is redrawn without invalidating
			// the labels.
			case "TextColor":
				this.getAxis().renderAxis();
				break;
		}
	}
	/** 
	* Gets whether the user has altered the axis label's angle.
	*/
	public boolean hasUserAngle()
	{
		// A zero angle counts as "not set", so setting the angle back to 0 explicitly is
		// indistinguishable from never setting it.
		if (_angle != 0)
		{
			return true;
		}
		return false;
	}

	/** 
	* Gets whether the user has altered the axis label's extent.
	*/
	public boolean hasUserExtent()
	{
		// Extent defaults to NaN to mean "unset". Assigning NaN again makes this false.
		// ExtentPropertyDefault (50) is not applied here.
		return !Double.isNaN(_extent);
	}
}
