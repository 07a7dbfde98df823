/*
 * Base for error-bar settings that keeps a default Style in a registered dependency property and
 * reports its changes to two optional listeners. Writes go through setValue. When the registered
 * callback runs, it passes the property name with the old and new values to raisePropertyChanged.
 * That method notifies the changed handler with the name only, and the updated handler with the
 * name plus both values.
 */
package com.lorvotor.controls;

abstract class ErrorBarSettingsBase extends DependencyObject implements INotifyPropertyChanged {

	public ErrorBarSettingsBase()
	{
		// Both handler fields are still null during construction, so this initial Style notifies
		// nobody.
		setDefaultErrorBarStyle(new Style());
	}

	public static final String DefaultErrorBarStylePropertyName = "DefaultErrorBarStyle";
	/**
	 * Default style for error bars
	 */
	public static DependencyProperty defaultErrorBarStyleProperty =
			DependencyProperty.register(DefaultErrorBarStylePropertyName, Style.class, ErrorBarSettingsBase.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
					((ErrorBarSettingsBase)sender).raisePropertyChanged(DefaultErrorBarStylePropertyName, e.getOldValue(), e.getNewValue() );
				}
			}
					));

	public Style setDefaultErrorBarStyle(Style value) {
		setValue(ErrorBarSettingsBase.defaultErrorBarStyleProperty, value);
		return value;
	}

	public Style getDefaultErrorBarStyle() {
		return (Style)getValue(ErrorBarSettingsBase.defaultErrorBarStyleProperty);
	}

	/**
	 * Holds one handler; the setter replaces any previous handler instead of adding to it, and the
	 * field is also writable directly.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler event) {
		propertyChanged = event;
	}
	public PropertyChangedEventHandler getPropertyChanged() {
		return propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler event) {
		propertyUpdated = event;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated() {
		return propertyUpdated;
	}

	/**
	 * Each handler is checked separately, so either one may be absent without affecting the other.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue) {
		if (this.getPropertyChanged() != null)
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));

		if (this.getPropertyUpdated() != null)
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
	}
}
