/*
 * Keeps a size scale's minimum, maximum, logarithmic flag and log base as dependency properties
 * and re-renders every attached series when one of them changes. The change callback of each
 * property calls raisePropertyChanged. That method fires propertyChanged with the name and then
 * propertyUpdated with the old and new values. The constructor combines propertyUpdatedOverride
 * into propertyUpdated, and through that path every change reaches the series list.
 */
package com.lorvotor.controls;

class SizeScaleImplementation extends DependencyObject implements INotifyPropertyChanged {
	public SizeScaleImplementation() {
		// The series list starts empty; only series added to it are refreshed when a property
		// changes.
		this.setSeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
		// Combining with the current handler, which is null at this point, installs the refresh
		// hook; a later call to setPropertyUpdated that does not combine with this handler would
		// remove it and stop the series refreshes.
		this.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(
				this.getPropertyUpdated(), new PropertyUpdatedEventHandler() {
					@Override
					public void invoke(Object sender, PropertyUpdatedEventArgs args) {
						SizeScaleImplementation.this.propertyUpdatedOverride(sender, args.getPropertyName(),
								args.getOldValue(), args.getNewValue());
					}
				}));
	}

	/**
	 * The series that use this scale
	 */
	private List__1<SeriesImplementation> _series;
	public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value) {
		_series = value;
		return _series;
	}

	public List__1<SeriesImplementation> getSeries() { return _series; }

	/**
	 * Identifies the <see cref="MinimumValue"/> dependency property.
	 */
	public static final String MinimumValuePropertyName = "MinimumValue";
	/**
	 * The default is NaN, so getMinimumValue returns NaN until a value is set; the callback passes
	 * the literal name, which matches MinimumValuePropertyName.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName,
			Double.class, SizeScaleImplementation.class,
			new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
				public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs e) {
					((SizeScaleImplementation)dependencyObject).raisePropertyChanged("MinimumValue", e.getOldValue(),
							e.getNewValue());
				}
			}));

	/**
	 * Gets or sets minimum value of this size scale
	 */
	public double setMinimumValue(double value) {
		// Change events come from the registered callback, not from this setter, which only stores
		// the boxed value.
		this.setValue(minimumValueProperty, Double.valueOf(value));
		return value;
	}

	public double getMinimumValue() { return ((Double)this.getValue(minimumValueProperty)).doubleValue(); }

	/**
	 * Identifies the <see cref="MaximumValue"/> dependency property.
	 */
	public static final String MaximumValuePropertyName = "MaximumValue";
	/**
	 * Also defaults to NaN, and its callback raises the change under the literal name
	 * "MaximumValue".
	 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName,
			Double.class, SizeScaleImplementation.class,
			new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
				public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs e) {
					((SizeScaleImplementation)dependencyObject).raisePropertyChanged("MaximumValue", e.getOldValue(),
							e.getNewValue());
				}
			}));

	/**
	 * Gets or sets maximum value attached to the size scale
	 */
	public double setMaximumValue(double value) {
		this.setValue(maximumValueProperty, Double.valueOf(value));
		return value;
	}

	public double getMaximumValue() { return ((Double)this.getValue(maximumValueProperty)).doubleValue(); }

	/**
	 * Identifies the <see cref="IsLogarithmic"/> dependency property.
	 */
	public static final String IsLogarithmicPropertyName = "IsLogarithmic";
	/**
	 * Defaults to false, so a new scale is linear until this property is set.
	 */
	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName,
			Boolean.class, SizeScaleImplementation.class,
			new PropertyMetadata(false, new PropertyChangedCallback() {
				public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs e) {
					((SizeScaleImplementation)dependencyObject).raisePropertyChanged("IsLogarithmic", e.getOldValue(),
							e.getNewValue());
				}
			}));

	/**
	 * Gets or sets whether to use logarithmic scaling
	 */
	public boolean setIsLogarithmic(boolean value) {
		this.setValue(isLogarithmicProperty, Boolean.valueOf(value));
		return value;
	}

	public boolean getIsLogarithmic() { return ((Boolean)this.getValue(isLogarithmicProperty)).booleanValue(); }

	/**
	 * Identifies the <see cref="LogarithmBase"/> dependency property.
	 */
	public static final String LogarithmBasePropertyName = "LogarithmBase";
	/**
	 * The default 10 is boxed to an Integer, which matches the registered Integer.class, so the
	 * cast in getLogarithmBase succeeds before any value is set.
	 */
	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName,
			Integer.class, SizeScaleImplementation.class, new PropertyMetadata(10, new PropertyChangedCallback() {
				public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs e) {
					((SizeScaleImplementation)dependencyObject).raisePropertyChanged("LogarithmBase", e.getOldValue(),
							e.getNewValue());
				}
			}));

	/**
	 * Gets or sets the log base.
	 */
	public int setLogarithmBase(int value) {
		this.setValue(logarithmBaseProperty, Integer.valueOf(value));
		return value;
	}

	public int getLogarithmBase() { return ((Integer)this.getValue(logarithmBaseProperty)).intValue(); }

	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler __event) {
		propertyChanged = __event;
	}

	public PropertyChangedEventHandler getPropertyChanged() {
		return propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler __event) {
		propertyUpdated = __event;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated() {
		return propertyUpdated;
	}

	/**
	 * A null handler is skipped; propertyChanged receives only the name, while propertyUpdated
	 * also gets the old and new values.
	 */
	protected void raisePropertyChanged(String name, Object oldValue, Object newValue) {
		if (this.getPropertyChanged() != null) {
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
		}

		if (this.getPropertyUpdated() != null) {
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
		}
	}

	/**
	 * The sender and the property name are not used, so a change to any of the four properties
	 * refreshes every series in the list.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		{
			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
			while (seriesEnumerator.moveNext()) {
				SeriesImplementation series = seriesEnumerator.getCurrent();

				// Every series is re-rendered; the thumbnail and size-scale notifications are sent
				// only to series that have a viewer.
				series.renderSeries(false);
				if (series.getSeriesViewer() != null) {
					series.notifyThumbnailAppearanceChanged();
					series.notifySizeScalesDirty();
				}
			}
		}
	}

	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private Object _externalObject;
	public Object setExternalObject(Object value) {
		_externalObject = value;
		return _externalObject;
	}

	public Object getExternalObject() { return _externalObject; }
}
