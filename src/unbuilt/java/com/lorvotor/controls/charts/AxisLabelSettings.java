package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
 * A class that contains all settings for the axis labels.
*/
public class AxisLabelSettings implements INotifyPropertyChanged {
	/**
	 * Gets or sets the name of the style of the axis labels.
	*/
	public final static String TextStylePropertyName = "TextStyle";
	private String _textStyle;
	/**
	 * Every setter in this class stores the value and raises change events with no equality check,
	 * so assigning the current value still notifies listeners and re-renders the axis.
	 */
	public String setTextStyle(String value)
	{
		String oldValue = _textStyle;
		_textStyle = value;
		raisePropertyChanged(TextStylePropertyName, oldValue, value);
		return value;
	}
	public String getTextStyle()
	{
		return _textStyle;
	}
	/**
	 * Gets or sets the color of the axis labels.
	*/
	public final static String TextColorPropertyName = "TextColor";
	private Brush _textColor = null;
	public Brush setTextColor(Brush value)
	{
		Brush oldValue = _textColor;
		_textColor = value;
		raisePropertyChanged(TextColorPropertyName, oldValue, value);
		return value;
	}
	public Brush getTextColor()
	{
		return _textColor;
	}
	/**
	 * Gets or sets the location of the axis labels relative to the plot area.
	*/
	public final static String LocationPropertyName = "Location";
	/**
	 * getActualLocation stays null until Location is set or setActualLocation is called, because
	 * only a Location change copies this value across.
	 */
	private AxisLabelsLocation _location = AxisLabelsLocation.OUTSIDEBOTTOM;
	public AxisLabelsLocation setLocation(AxisLabelsLocation value)
	{
		AxisLabelsLocation oldValue = _location;
		_location = value;
		raisePropertyChanged(LocationPropertyName, oldValue, value);
		return value;
	}
	public AxisLabelsLocation getLocation()
	{
		return _location;
	}
	/**
	 * Gets or sets the visibility of the labels.
	*/
	public final static String VisibilityPropertyName = "Visibility";
	private Visibility _visibility = Visibility.VISIBLE;
	public Visibility setVisibility(Visibility value)
	{
		Visibility oldValue = _visibility;
		_visibility = value;
		raisePropertyChanged(VisibilityPropertyName, oldValue, value);
		return value;
	}
	public Visibility getVisibility()
	{
		return _visibility;
	}
	/**
	 * Gets or sets whether the first label on the axis should be visible.
	*/
	public final static String ShowFirstLabelPropertyName = "ShowFirstLabel";
	private boolean _showFirstLabel = true;
	public boolean setShowFirstLabel(boolean value)
	{
		boolean oldValue = _showFirstLabel;
		_showFirstLabel = value;
		raisePropertyChanged(ShowFirstLabelPropertyName, oldValue, value);
		return value;
	}
	public boolean getShowFirstLabel()
	{
		return _showFirstLabel;
	}
	private AxisLabelsLocation _actualLocation;
	/**
	 * Gets the actual location of the labels.
	*/
	public AxisLabelsLocation setActualLocation(AxisLabelsLocation value)
	{
		_actualLocation = value;
		return value;
	}
	public AxisLabelsLocation getActualLocation()
	{
		return _actualLocation;
	}
	private AxisImplementation _axis;
	/**
	 * No event is raised, so setting the axis alone does not render it.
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
	public void registerAxis(AxisImplementation axis)
	{
		setAxis(axis);
	}
	/**
	 * The argument is ignored; whichever axis is currently held is cleared.
	 */
	public void unregisterAxis(AxisImplementation axis)
	{
		setAxis(null);
	}
	/**
	 * Gets or sets the angle of the labels.
	*/
	public final static String AnglePropertyName = "Angle";
	private double _angle = 0d;
	public double setAngle(double value)
	{
		double oldValue = _angle;
		_angle = value;
		raisePropertyChanged(AnglePropertyName, oldValue, value);
		return value;
	}
	public double getAngle()
	{
		return _angle;
	}
	/**
	 * Gets or sets the extent of the labels.
	*/
	public final static String ExtentPropertyName = "Extent";
	public final static double ExtentPropertyDefault = 50d;
	/**
	 * NaN means no extent was given; hasUserExtent tests for it, and setting NaN again reverts to
	 * that state.
	 */
	private double _extent = Double.NaN;
	public double setExtent(double value)
	{
		double oldValue = _extent;
		_extent = value;
		raisePropertyChanged(ExtentPropertyName, oldValue, value);
		return value;
	}
	public double getExtent()
	{
		return _extent;
	}
	public final static String MarginPropertyName = "Margin";
	public final static String LeftMarginPropertyName = "LeftMargin";
	public double setMargin(double value)
	{
		// Each setter returns its argument, so all four margins get the same value, in the order
		// left, bottom, right, top. Each raises its own event, so up to four re-renders follow. No
		// event named Margin is ever raised.
		setTopMargin(setRightMargin(setBottomMargin(setLeftMargin(value))));
		return value;
	}
	public double setLeftMargin(double value)
	{
		double oldValue = _leftMargin;
		_leftMargin = value;
		raisePropertyChanged(LeftMarginPropertyName, oldValue, value);
		return value;
	}
	public double getLeftMargin()
	{
		return _leftMargin;
	}
	/**
	 * This initializer runs before the constructor body, which then overwrites all four margins.
	 */
	private double _leftMargin = 2d;
	public final static String RightMarginPropertyName = "RightMargin";
	public double setRightMargin(double value)
	{
		double oldValue = _rightMargin;
		_rightMargin = value;
		raisePropertyChanged(RightMarginPropertyName, oldValue, value);
		return value;
	}
	public double getRightMargin()
	{
		return _rightMargin;
	}
	private double _rightMargin = 2d;
	public final static String TopMarginPropertyName = "TopMargin";
	public double setTopMargin(double value)
	{
		double oldValue = _topMargin;
		_topMargin = value;
		raisePropertyChanged(TopMarginPropertyName, oldValue, value);
		return value;
	}
	public double getTopMargin()
	{
		return _topMargin;
	}
	private double _topMargin = 2d;
	public final static String BottomMarginPropertyName = "BottomMargin";
	public double setBottomMargin(double value)
	{
		double oldValue = _bottomMargin;
		_bottomMargin = value;
		raisePropertyChanged(BottomMarginPropertyName, oldValue, value);
		return value;
	}
	public double getBottomMargin()
	{
		return _bottomMargin;
	}
	private double _bottomMargin = 2d;
	/**
	 * Gets or sets the horizontal alignment of the axis labels.
	*/
	public final static String HorizontalAlignmentPropertyName = "HorizontalAlignment";
	private com.lorvotor.system.uicore.HorizontalAlignment _horizontalAlignment = com.lorvotor.system.uicore.HorizontalAlignment.LEFT;
	public com.lorvotor.system.uicore.HorizontalAlignment setHorizontalAlignment(com.lorvotor.system.uicore.HorizontalAlignment value)
	{
		com.lorvotor.system.uicore.HorizontalAlignment oldValue = _horizontalAlignment;
		_horizontalAlignment = value;
		raisePropertyChanged(HorizontalAlignmentPropertyName, oldValue, value);
		return value;
	}
	public com.lorvotor.system.uicore.HorizontalAlignment getHorizontalAlignment()
	{
		return _horizontalAlignment;
	}
	/**
	 * Gets or sets the vertical alignment of the axis labels.
	*/
	public final static String VerticalAlignmentPropertyName = "VerticalAlignment";
	private VerticalAlignment _verticalAlignment = VerticalAlignment.CENTER;
	public VerticalAlignment setVerticalAlignment(VerticalAlignment value)
	{
		VerticalAlignment oldValue = _verticalAlignment;
		_verticalAlignment = value;
		raisePropertyChanged(VerticalAlignmentPropertyName, oldValue, value);
		return value;
	}
	public VerticalAlignment getVerticalAlignment()
	{
		return _verticalAlignment;
	}
	/**
	 * An event that is fired whenever one of the properties of this class is changed.
	*/
	public PropertyChangedEventHandler propertyChanged = null;
	/**
	 * Replaces any existing handler rather than combining with it.
	 */
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		propertyChanged = value;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}
	/**
	 * An event that is fired whenever one of the properties of this class is changed.
	*/
	public PropertyUpdatedEventHandler propertyUpdated = null;
	/**
	 * Replacing this handler also drops the one the constructor combines in, so property changes
	 * stop reaching propertyUpdatedOverride.
	 */
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	public AxisLabelSettings()
	{
		// Registered before setMargin below, so the margin changes made in the constructor already
		// pass through propertyUpdatedOverride. The axis is still null there, so they cause no
		// rendering.
		setPropertyUpdated((PropertyUpdatedEventHandler)Delegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler() {
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		}));
		setMargin(com.lorvotor.APIHelpers.toPixelUnits(1, 2d));
	}
	public void raisePropertyChanged(String actualPropName, Object oldValue, Object newValue)
	{
		// propertyChanged always fires before propertyUpdated. Only the latter carries the old and
		// new values, boxed for primitives.
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(actualPropName));
		}
		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(actualPropName, oldValue, newValue));
		}
	}
	protected void propertyUpdatedOverride(Object sender, String actualPropName, Object oldValue, Object newValue)
	{
			// a null name matches no property, and a string switch cannot take null
			if (actualPropName == null)
			{
				return;
			}
			// Runs before the axis check, so ActualLocation follows Location even when no axis or
			// chart is attached.
			switch(actualPropName)
			{
			case LocationPropertyName:
			{
				
				setActualLocation(this.getLocation());
				
				break;
			}
			}
			// Without an axis and a chart there is nothing to render, so the remaining changes
			// only update state.
			if ( this.getAxis() == null || this.getAxis().getChart() == null )
			{
				return;
			}
			switch(actualPropName)
			{
			// Angle invalidates and re-renders the labels but leaves the viewer's panels alone.
			case AnglePropertyName:
			{
				this.getAxis().setMustInvalidateLabels(true);
				this.getAxis().renderAxis();
				
				break;
			}
			// These can change the space the labels take, so the viewer's panels are also
			// invalidated when a viewer exists.
			case LocationPropertyName:
			case ExtentPropertyName:
			case VisibilityPropertyName:
			{
				this.getAxis().setMustInvalidateLabels(true);
				if (this.getAxis().getSeriesViewer() != null)
				{
					this.getAxis().getSeriesViewer().invalidatePanels();
				}
				this.getAxis().renderAxis();
				
				break;
			}
			case TextStylePropertyName:
			case HorizontalAlignmentPropertyName:
			case VerticalAlignmentPropertyName:
			case TopMarginPropertyName:
			case RightMarginPropertyName:
			case BottomMarginPropertyName:
			case LeftMarginPropertyName:
			{
				this.getAxis().setMustInvalidateLabels(true);
				if (this.getAxis().getSeriesViewer() != null)
				{
					this.getAxis().getSeriesViewer().invalidatePanels();
				}
				this.getAxis().renderAxis();
				
				break;
			}
			// A color change does not alter label layout, so the axis is re-rendered without
			// invalidating labels.
			case TextColorPropertyName:
			{
				this.getAxis().renderAxis();
				
				break;
			}
			}
	}
	/**
	 * Returns whether or not the AxisLabelSettings object has a user defined Angle.
	 * @return true if there is a user defined angle; otherwise false
	*/
	public boolean hasUserAngle()
	{
		
		// An angle of 0 counts as not user defined, so an explicit 0 cannot be told apart from the
		// default.
		if (this._angle != 0)
		{
			return true;
		}
		return false;
		
	}
	/**
	 * Returns whether or not the AxisLabelSettings object has a user defined Extent.
	 * @return true if there is a user defined extent; otherwise false
	*/
	public boolean hasUserExtent()
	{
		
		return !Double.isNaN(_extent);
		
	}
}
