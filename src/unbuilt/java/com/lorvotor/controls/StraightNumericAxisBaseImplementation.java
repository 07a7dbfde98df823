/*
 * Picks which numeric scaler a straight numeric axis uses and keeps it in step with the axis. The
 * actual scaler is the user's Scaler property when set, otherwise the one from
 * createScalerOverride. It is resolved again when Scaler, ScaleMode, IsLogarithmic or
 * LogarithmBase change, and resolution fails if neither yields a scaler. A change of actual scaler
 * updates the logarithmic flag, rebinds the view's scaler properties, recomputes the range and
 * redraws the axis. Changes to the actual minimum and maximum are pushed into the current scaler.
 * getProportionalAxisValue maps values into a 0 to 1 position.
 */
package com.lorvotor.controls;

abstract class StraightNumericAxisBaseImplementation extends NumericAxisBaseImplementation
{
	@Override
	public AxisView createView()
	{
		return new StraightNumericAxisBaseView(this);
	}
	@Override
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// Caches the view under its straight axis type; bindScalerProperties reaches the view
		// through this field.
		setStraightView((StraightNumericAxisBaseView)view);
	}
	private StraightNumericAxisBaseView _straightView;
	public StraightNumericAxisBaseView setStraightView(StraightNumericAxisBaseView value)
	{
		_straightView = value;
		return value;
	}
	public StraightNumericAxisBaseView getStraightView()
	{
		return _straightView;
	}
	/** 
	 * Properties
	 */
	// Dependency Properties 
	public static final String ScaleModePropertyName = "ScaleMode";
	public static DependencyProperty scaleModeProperty = DependencyProperty.register(ScaleModePropertyName, NumericScaleMode.class, StraightNumericAxisBaseImplementation.class, new PropertyMetadata(NumericScaleMode.LINEAR, new PropertyChangedCallback() {

			// A ScaleMode change is only reported here; propertyUpdatedOverride then resolves the
			// scaler again.
			public void invoke(DependencyObject sender,DependencyPropertyChangedEventArgs e)
			{
				((StraightNumericAxisBaseImplementation)sender).raisePropertyChanged(ScaleModePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));
	public NumericScaleMode setScaleMode(NumericScaleMode value)
	{
		this.setValue(scaleModeProperty, value);
		return value;
	}
	public NumericScaleMode getScaleMode()
	{
		return (NumericScaleMode)this.getValue(scaleModeProperty);
	}
	public static final String ScalerPropertyName = "Scaler";
	public static DependencyProperty scalerProperty = DependencyProperty.register(ScalerPropertyName, NumericScaler.class, StraightNumericAxisBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(null, "Lorvotor.Controls.Charts.StraightNumericAxisBase.OnScalerPropertyChanged") {

			public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e)
			{
				onScalerPropertyChanged(d, e);
			}
		}));
	public NumericScaler setScaler(NumericScaler value)
	{
		this.setValue(scalerProperty, value);
		return value;
	}
	public NumericScaler getScaler()
	{
		return (NumericScaler)this.getValue(scalerProperty);
	}
	private static void onScalerPropertyChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		StraightNumericAxisBaseImplementation strNumAcxisBase = Caster.<StraightNumericAxisBaseImplementation>dynamicCast(d, StraightNumericAxisBaseImplementation.class);
		// The actual scaler is resolved before the change is raised, so listeners already see the
		// new scaler.
		strNumAcxisBase.updateActualScaler();
		strNumAcxisBase.raisePropertyChanged(ScalerPropertyName, e.getOldValue(), e.getNewValue());
	}
	protected NumericScaler createLinearScaler()
	{
		return null;
	}
	private static final String ActualScalerPropertyName = "ActualScaler";
	protected NumericScaler cachedActualScaler;
	public NumericScaler setActualScaler(NumericScaler value)
	{
		// Reference comparison: setting the same scaler again raises no ActualScaler change and
		// triggers no rebind or redraw.
		boolean changed = cachedActualScaler != value;
		if (changed)
		{
			Object oldValue = cachedActualScaler;
			cachedActualScaler = value;
			raisePropertyChanged(ActualScalerPropertyName, oldValue, value);
		}
		return value;
	}
	public NumericScaler getActualScaler()
	{
		// Resolved on first use when nothing has been cached yet.
		if (cachedActualScaler == null)
		{
			updateActualScaler();
		}
		return cachedActualScaler;
	}
	public StraightNumericAxisBaseImplementation()
	{
		updateActualScaler();
	}
	public void calculateRange(NumericAxisBaseImplementation target, double minXValue, double maxXValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> result1, ByRefParam<Double> result2)
	{

		ByRefParam<Double> result1Ref;
		ByRefParam<Double> result2Ref;
		// The inputs are copied into fresh holders for the scaler call, and the scaler's results
		// are written back to the caller's holders.
		getActualScaler().calculateRange(target, minXValue, maxXValue, result1Ref = new ByRefParam<Double>(result1.value), result2Ref = new ByRefParam<Double>(result2.value));
		result1.value = result1Ref.value;
		result2.value = result2Ref.value;
	}
	private boolean _suspendPropertyUpdated;
	/**
	 * Runs the action with property updates ignored, then restores the earlier flag rather than
	 * false, so nested calls keep the outer suspension.
	 */
	private void suspendPropertyUpdatedAndExecute(Action a)
	{
		boolean doSuspendPropertyUpdated = getSuspendPropertyUpdated();
		setSuspendPropertyUpdated(true);
		a.invoke();
		setSuspendPropertyUpdated(doSuspendPropertyUpdated);
	}
	private boolean setSuspendPropertyUpdated(boolean value)
	{
		_suspendPropertyUpdated = value;
		return value;
	}
	private boolean getSuspendPropertyUpdated()
	{
		return _suspendPropertyUpdated;
	}
	protected void updateActualScaler()
	{
		NumericScaler scaler = this.getScaler();
		// An explicit Scaler always wins over a created one.
		if (scaler == null)
		{
			scaler = createScalerOverride();
		}
		this.setActualScaler(scaler);
		if (cachedActualScaler == null)
		{
			// A missing scaler is an error at this point, so every later getActualScaler call has
			// a scaler to use.
			throw new IllegalArgumentNullException("ActualScaler");
		}
		bindScalerProperties();
	}
	public void bindScalerProperties()
	{
		getStraightView().bindScalerProperties();
	}
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// While suspended, no handling runs, including that of the base class.
		if (getSuspendPropertyUpdated())
		{
			return;
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name still reaches the base class, but nothing here reacts to it.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case ScalerPropertyName:
			case "LogarithmBase":
			case "IsLogarithmic":
			case ScaleModePropertyName:
				updateActualScaler();
				break;
			case "ActualMinimumValue":
				onActualMinimumValueChanged();
				// A minimum change is pushed into the current scaler first; a user scaler is then
				// resolved again, a created one keeps the pushed value. A maximum change only
				// updates the current scaler.
				if (getScaler() != null)
				{
					updateActualScaler();
				}
				break;
			case "ActualMaximumValue":
				onActualMaximumValueChanged();
				break;
			case ActualScalerPropertyName:
				// The logarithmic flag follows the type of scaler in use, not the IsLogarithmic
				// property.
				this.setActualIsLogarithmic(Caster.<LogarithmicScaler>dynamicCast(getActualScaler(), LogarithmicScaler.class) != null);
				bindScalerProperties();
				this.updateRange();
				renderAxis(false);
				break;
		}
	}
	private void onActualMinimumValueChanged()
	{
		getActualScaler().putActualMinimumValue(getActualMinimumValue());
	}
	private void onActualMaximumValueChanged()
	{
		getActualScaler().putActualMaximumValue(getActualMaximumValue());
	}
	/**
	 * Clamps the value into the actual range, then returns its fraction along the given axis. An X
	 * axis gives 0 at the minimum and 1 at the maximum; a Y axis is measured from the maximum.
	 * With range 0 to 10 and value 2.5, X gives 0.25 and Y gives 0.75. A value of 15 is clamped to
	 * 10 first, giving 1 for X. Any other axis gives NaN, and so does a range whose minimum equals
	 * its maximum, since the clamp makes both numerator and denominator 0.
	 */
	protected double getProportionalAxisValue(double axisValue, StraightNumericAxisBaseImplementation axis)
	{
		if (axisValue < this.getActualMinimumValue())
		{
			axisValue = this.getActualMinimumValue();
		}
		else if (axisValue > this.getActualMaximumValue())
		{
			axisValue = this.getActualMaximumValue();
		}
		if (Caster.<NumericXAxisImplementation>dynamicCast(axis, NumericXAxisImplementation.class) != null)
		{
			return (axisValue - this.getActualMinimumValue()) / (this.getActualMaximumValue() - this.getActualMinimumValue());
		}
		else
		{
			if (Caster.<NumericYAxisImplementation>dynamicCast(axis, NumericYAxisImplementation.class) != null)
			{
				return (axisValue - this.getActualMaximumValue()) / (this.getActualMinimumValue() - this.getActualMaximumValue());
			}
			else
			{
				return Double.NaN;
			}
		}
	}
}
