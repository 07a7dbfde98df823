/*
 * Stores a default error-bar Style as a dependency property and reports its changes to listeners.
 * The setter writes through setValue, and the property's registered callback hands the old and new
 * values to raisePropertyChanged. That method notifies two optional handlers: one gets only the
 * property name, the other also gets both values.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;

/**
 * Abstract base class for error bar settings.
 */

public abstract class  ErrorBarSettingsBase extends DependencyObject  implements INotifyPropertyChanged
{
	/**
	 * Matches the name string passed to register and to raisePropertyChanged.
	 */
	public static final String DefaultErrorBarStylePropertyName = "DefaultErrorBarStyle";
	/**
	 * Identifies the DefaultErrorBarStyle dependency property.
	 */
	public static DependencyProperty defaultErrorBarStyleProperty = DependencyProperty.register("DefaultErrorBarStyle", Style.class, ErrorBarSettingsBase.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {Caster.<ErrorBarSettingsBase>dynamicCast(sender, ErrorBarSettingsBase.class).raisePropertyChanged("DefaultErrorBarStyle", e.getOldValue(), e.getNewValue());}}));


	/**
	 * Sets/gets the default Style used for rendering error bars.
	 */
	public Style setDefaultErrorBarStyle(Style value)
	{
		// Listeners hear of the change through the registered callback, not through this setter.
		setValue(defaultErrorBarStyleProperty, value);
			// Returns the argument passed in, not a value read back from the property.
			return value;
	}
	public Style getDefaultErrorBarStyle()
	{
		return (Style)getValue(defaultErrorBarStyleProperty);
	}


	/**
	 * Assigning a new Style here raises the change events during construction, before any handler
	 * has been attached.
	 */
	public ErrorBarSettingsBase()
	{
		// Field initializers have already run, so both handler fields are null here and
		// raisePropertyChanged invokes nothing.
		setDefaultErrorBarStyle(new Style());
	}

	/**
	 * Holds one handler; assigning a new one replaces the previous handler rather than adding to
	 * it.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler value) {propertyChanged=value;}
	public PropertyChangedEventHandler getPropertyChanged() {return propertyChanged; }
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler value) {propertyUpdated=value;}
	public PropertyUpdatedEventHandler getPropertyUpdated() {return propertyUpdated; }
	/**
	 * Raises the PropertyChanged and PropertyUpdated events.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// PropertyChanged runs before PropertyUpdated, and each handler that is null is skipped.
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}

		if (getPropertyUpdated() != null)
		{
			// Only this event carries the old and new values.
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

}
