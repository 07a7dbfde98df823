package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Describes an abstract class for an x/y axis which manages numeric data.
 * 
 */
abstract class NumericAxisBaseImplementation extends AxisImplementation {
	//region Override Methods
	/** 
 * Creates a new view for the axis.
 * 
 * 
 */
	@Override
	public AxisView createView() {
		return new NumericAxisBaseView(this);
	}

	/** 
 * Event handler for when the associated view is created.
 * 
 * @param view
 * 
 */
	@Override
	public void onViewCreated(AxisView view) {
		super.onViewCreated(view);
		// The view must be a NumericAxisBaseView; the cast throws ClassCastException for any other
		// view.
		setNumericView((NumericAxisBaseView)view);
	}

	//#endregion Override Methods
	//#region Properties
	//#region View
	/** 
 * Value of the _numericView property named NumericView.
 * Determines the numeric view for the control.
 * 
 */
	private NumericAxisBaseView _numericView;
	/** 
 * Sets  ({@link #getNumericView}).
 * 
 */
	public NumericAxisBaseView setNumericView(NumericAxisBaseView value) {
		_numericView = value;
		return value;
	}

	/** 
 * Gets  the NumericView.
 * 
 */
	public NumericAxisBaseView getNumericView() {
		return _numericView;
	}

	//#endregion View
	//#region IsNumeric (read-only)
	/** 
 * Gets  the IsNumeric.
 * 
 */
	@Override
	public boolean getIsNumeric() {
		return true;
	}

	//#endregion IsNumeric (read-only)
	//#region MinimumValue
	/** 
 * Constructor.
 * 
 */
	protected NumericAxisBaseImplementation() {
		// Matches the default value of the LogarithmBase property.
		setLogarithmBaseCached(10);
	}

	/** 
 * Sets  ({@link #getMinimumValue}).
 * 
 */
	public double setMinimumValue(double value) {
		setValue(minimumValueProperty, value);
		return value;
	}

	/** 
 * Gets  the MinimumValue.
 * Determines the minimum value of the axis.
 * 
 */
	public double getMinimumValue() {
		// The default is NaN, which means no user minimum and lets the range calculation pick one.
		return (Double)getValue(minimumValueProperty);
	}

	/** 
 * Identifies the MinimumValue dependency property.
 * 
 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register("MinimumValue", Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata((double)Double.NaN, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the MinimumValue property name.
 * 
 */
	public static final String MinimumValuePropertyName = "MinimumValue";

	//#endregion MinimumValue
	//#region ActualMinimumValue
	/** 
 * Sets  ({@link #getActualMinimumValue}).
 * 
 */
	public double setActualMinimumValue(double value) {
		// != on doubles means that setting NaN again still raises a change, because NaN never
		// equals itself.
		if (getActualMinimumValue() != value) {
			double oldValue = _actualMinimumValue;
			_actualMinimumValue = value;
			// This is the natural log, recomputed on every change. An actual minimum of 100 stores
			// about 4.605; 0 stores negative infinity and a negative minimum stores NaN.
			setlogActualMinimumValue(Math.log(this.getActualMinimumValue()));
			raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, getActualMinimumValue());
		}
		return value;
	}

	/** 
 * Value of the _actualMinimumValue property named ActualMinimumValue.
 * 
 */
	private double _actualMinimumValue;
	/** 
 * Gets  the ActualMinimumValue.
 * 
 */
	public double getActualMinimumValue() {
		return _actualMinimumValue;
	}

	/** 
 * Identifies the ActualMinimumValue property name.
 * 
 */
	public static final String ActualMinimumValuePropertyName = "ActualMinimumValue";

	/** 
 * Sets value of the  property named logActualMinimumValue.
 * 
 */
	private double setlogActualMinimumValue(double value) {
		_logActualMinimumValue = value;
		return value;
	}

	/** 
 * Value of the  property named logActualMinimumValue.
 * 
 */
	private double _logActualMinimumValue;
	/** 
 * Gets  the logActualMinimumValue.
 * 
 */
	public double getlogActualMinimumValue() {
		return _logActualMinimumValue;
	}

	//#endregion ActualMinimumValue
	//#region ActualVisibleMinimumValue
	/** 
 * Sets  ({@link #getActualVisibleMinimumValue}).
 * 
 */
	public double setActualVisibleMinimumValue(double value) {
		if (getActualVisibleMinimumValue() != value) {
			double oldValue = _actualVisibleMinimumValue;
			_actualVisibleMinimumValue = value;
			raisePropertyChanged(ActualVisibleMinimumValuePropertyName, oldValue, getActualVisibleMinimumValue());
		}
		return value;
	}

	/** 
 * Value of the _actualVisibleMinimumValue property named ActualVisibleMinimumValue.
 * 
 */
	private double _actualVisibleMinimumValue;
	/** 
 * Gets  the ActualVisibleMinimumValue.
 * 
 */
	public double getActualVisibleMinimumValue() {
		return _actualVisibleMinimumValue;
	}

	/** 
 * Identifies the ActualVisibleMinimumValue property name.
 * 
 */
	public static final String ActualVisibleMinimumValuePropertyName = "ActualVisibleMinimumValue";

	//#endregion ActualVisibleMinimumValue
	//#region MaximumValue
	/** 
 * Sets  ({@link #getMaximumValue}).
 * 
 */
	public double setMaximumValue(double value) {
		setValue(maximumValueProperty, value);
		return value;
	}

	/** 
 * Gets  the MaximumValue.
 * Determines the maximum value of the axis.
 * 
 */
	public double getMaximumValue() {
		// The default is NaN, which means no user maximum.
		return (Double)getValue(maximumValueProperty);
	}

	/** 
 * Identifies the MaximumValue dependency property.
 * 
 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register("MaximumValue", Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata((double)Double.NaN, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the MaximumValue property name.
 * 
 */
	public static final String MaximumValuePropertyName = "MaximumValue";

	//#endregion MaximumValue
	//#region ActualMaximumValue
	/** 
 * Value of the _actualMaximumValue property named ActualMaximumValue.
 * 
 */
	private double _actualMaximumValue;
	/** 
 * Sets  ({@link #getActualMaximumValue}).
 * 
 */
	public double setActualMaximumValue(double value) {
		if (getActualMaximumValue() != value) {
			double oldValue = _actualMaximumValue;
			_actualMaximumValue = value;
			// This is the natural log, kept in step with the actual maximum; for example, 1000
			// stores about 6.908.
			setlogActualMaximumValue(Math.log(this.getActualMaximumValue()));
			raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, getActualMaximumValue());
		}
		return value;
	}

	/** 
 * Gets  the ActualMaximumValue.
 * 
 */
	public double getActualMaximumValue() {
		return _actualMaximumValue;
	}

	/** 
 * Identifies the ActualMaximumValue property name.
 * 
 */
	public static final String ActualMaximumValuePropertyName = "ActualMaximumValue";

	/** 
 * Sets value of the  property named logActualMaximumValue.
 * 
 */
	private double setlogActualMaximumValue(double value) {
		_logActualMaximumValue = value;
		return value;
	}

	/** 
 * Value of the  property named logActualMaximumValue.
 * 
 */
	private double _logActualMaximumValue;
	/** 
 * Gets  the logActualMaximumValue.
 * 
 */
	public double getlogActualMaximumValue() {
		return _logActualMaximumValue;
	}

	//#endregion ActualMaximumValue
	//#region ActualVisibleMaximumValue
	/** 
 * Value of the _actualVisibleMaximumValue property named ActualVisibleMaximumValue.
 * 
 */
	private double _actualVisibleMaximumValue;
	/** 
 * Sets  ({@link #getActualVisibleMaximumValue}).
 * 
 */
	public double setActualVisibleMaximumValue(double value) {
		if (getActualVisibleMaximumValue() != value) {
			double oldValue = _actualVisibleMaximumValue;
			_actualVisibleMaximumValue = value;
			raisePropertyChanged(ActualVisibleMaximumValuePropertyName, oldValue, getActualVisibleMaximumValue());
		}
		return value;
	}

	/** 
 * Gets  the ActualVisibleMaximumValue.
 * 
 */
	public double getActualVisibleMaximumValue() {
		return _actualVisibleMaximumValue;
	}

	/** 
 * Identifies the ActualVisibleMaximumValue property name.
 * 
 */
	public static final String ActualVisibleMaximumValuePropertyName = "ActualVisibleMaximumValue";

	//#endregion ActualVisibleMaximumValue
	//#region Interval
	/** 
 * Sets  ({@link #getInterval}).
 * 
 */
	public double setInterval(double value) {
		setValue(intervalProperty, value);
		return value;
	}

	/** 
 * Gets  the Interval.
 * Determines the minimum change of values between the labels of the axis.
 * 
 */
	public double getInterval() {
		// The default is NaN, which hasUserInterval reads as no user interval.
		return (Double)getValue(intervalProperty);
	}

	/** 
 * Identifies the Interval dependency property.
 * 
 */
	public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata((double)Double.NaN, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the Interval property name.
 * 
 */
	public static final String IntervalPropertyName = "Interval";

	//#endregion Interval
	//#region ActualInterval
	/** 
 * Value of the _actualInterval property named ActualInterval.
 * 
 */
	private double _actualInterval;
	/** 
 * Sets  ({@link #getActualInterval}).
 * 
 */
	public double setActualInterval(double value) {
		if (getActualInterval() != value) {
			double oldValue = _actualInterval;
			_actualInterval = value;
			raisePropertyChanged(ActualIntervalPropertyName, oldValue, getActualInterval());
		}
		return value;
	}

	/** 
 * Gets  the ActualInterval.
 * Value of the actual interval used in labels
 * 
 */
	public double getActualInterval() {
		return _actualInterval;
	}

	/** 
 * Identifies the ActualInterval property name.
 * 
 */
	public static final String ActualIntervalPropertyName = "ActualInterval";

	//#endregion ActualInterval
	//#region MinorInterval
	/** 
 * Sets  ({@link #getMinorInterval}).
 * 
 */
	public double setMinorInterval(double value) {
		setValue(minorIntervalProperty, value);
		return value;
	}

	/** 
 * Gets  the MinorInterval.
 * Determines the subintervals to render between major ticks of the axis.
 * 
 */
	public double getMinorInterval() {
		return (Double)getValue(minorIntervalProperty);
	}

	/** 
 * Identifies the MinorInterval dependency property.
 * 
 */
	public static DependencyProperty minorIntervalProperty = DependencyProperty.register("MinorInterval", Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata((double)Double.NaN, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(MinorIntervalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the MinorInterval property name.
 * 
 */
	public static final String MinorIntervalPropertyName = "MinorInterval";

	//#endregion MinorInterval
	//#region ActualMinorInterval
	/** 
 * Sets  ({@link #getActualMinorInterval}).
 * 
 */
	public double setActualMinorInterval(double value) {
		if (getActualMinorInterval() != value) {
			double oldValue = _actualMinorInterval;
			_actualMinorInterval = value;
			raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, getActualMinorInterval());
		}
		return value;
	}

	/** 
 * Value of the _actualMinorInterval property named ActualMinorInterval.
 * 
 */
	private double _actualMinorInterval;
	/** 
 * Gets  the ActualMinorInterval.
 * Value of the actual minor interval used in labels
 * 
 */
	public double getActualMinorInterval() {
		return _actualMinorInterval;
	}

	/** 
 * Identifies the ActualMinorInterval property name.
 * 
 */
	public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";

	//#endregion ActualMinorInterval
	//#region ReferenceValue
	/** 
 * Sets  ({@link #getReferenceValue}).
 * 
 */
	public double setReferenceValue(double value) {
		setValue(referenceValueProperty, value);
		return value;
	}

	/** 
 * Gets  the ReferenceValue.
 * 
 */
	public double getReferenceValue() {
		// The default reference value is 0.
		return (Double)getValue(referenceValueProperty);
	}

	/** 
 * Identifies the ReferenceValue dependency property.
 * 
 */
	public static DependencyProperty referenceValueProperty = DependencyProperty.register("ReferenceValue", Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata((double)0, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(ReferenceValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the ReferenceValue property name.
 * 
 */
	public static final String ReferenceValuePropertyName = "ReferenceValue";

	//#endregion ReferenceValue
	//#region IsLogarithmic
	/** 
 * Sets  ({@link #getIsLogarithmic}).
 * 
 */
	public boolean setIsLogarithmic(boolean value) {
		setValue(isLogarithmicProperty, value);
		return value;
	}

	/** 
 * Gets  the IsLogarithmic.
 * Gets or sets whether the axis should be a logarithmic scale or not.
 * 
 */
	public boolean getIsLogarithmic() {
		return (Boolean)getValue(isLogarithmicProperty);
	}

	/** 
 * Identifies the IsLogarithmic dependency property.
 * 
 */
	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register("IsLogarithmic", Boolean.class, NumericAxisBaseImplementation.class, new PropertyMetadata((boolean)false, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the IsLogarithmic property name.
 * 
 */
	public static final String IsLogarithmicPropertyName = "IsLogarithmic";

	//#endregion IsLogarithmic
	//#region ActualIsLogarithmic
	/** 
 * Identifies the ActualIsLogarithmic property name.
 * 
 */
	private static final String ActualIsLogarithmicPropertyName = "ActualIsLogarithmic";

	/** 
 * Value of the _actualIsLogarithmic property named ActualIsLogarithmic.
 * 
 */
	private boolean _actualIsLogarithmic;
	/** 
 * Sets  ({@link #getActualIsLogarithmic}).
 * 
 */
	public boolean setActualIsLogarithmic(boolean value) {
		// The inner test repeats the outer one; a change is raised only when the flag actually
		// flips.
		if (getActualIsLogarithmic() != value) {
			boolean oldValue = _actualIsLogarithmic;
			if (oldValue != value) {
				_actualIsLogarithmic = value;
				raisePropertyChanged(ActualIsLogarithmicPropertyName, oldValue, getActualIsLogarithmic());
			}
		}
		return value;
	}

	/** 
 * Gets whether the axis is actually logarithmic at this moment.
 * 
 */
	public boolean getActualIsLogarithmic() {
		return _actualIsLogarithmic;
	}

	/** 
 * Gets a value indicating if this axis is REALLY a logarithmic axis and is being rendered as such at the current time.
 * 
 */
	public boolean getIsReallyLogarithmic() {
		// A log scale needs a positive minimum and a base above 1. With an actual minimum of 0, a
		// negative minimum or a base of 1, the axis is treated as non-logarithmic even when
		// ActualIsLogarithmic is true.
		return getActualIsLogarithmic() && getActualMinimumValue() > 0 && getLogarithmBaseCached() > 1;
	}

	//#endregion ActualIsLogarithmic
	//#region LogarithmBase
	/** 
 * Sets  ({@link #getLogarithmBase}).
 * 
 */
	public int setLogarithmBase(int value) {
		setValue(logarithmBaseProperty, value);
		return value;
	}

	/** 
 * Gets  the LogarithmBase.
 * If IsLogarithmic is set to true, this determines the base 
 *  of the logarithm to use.
 * 
 */
	public int getLogarithmBase() {
		// The default is 10, matching the cached base set in the constructor.
		return (Integer)getValue(logarithmBaseProperty);
	}

	/** 
 * Identifies the LogarithmBase dependency property.
 * 
 */
	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register("LogarithmBase", Integer.class, NumericAxisBaseImplementation.class, new PropertyMetadata((int)10, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/** 
 * Identifies the LogarithmBase property name.
 * 
 */
	public static final String LogarithmBasePropertyName = "LogarithmBase";

	/** 
 * Sets value of the  property named logarithmBaseCached.
 * 
 */
	public int setLogarithmBaseCached(int value) {
		_logarithmBaseCached = value;
		return value;
	}

	/** 
 * Value of the  property named logarithmBaseCached.
 * 
 */
	private int _logarithmBaseCached;
	/** 
 * Gets  the logarithmBaseCached.
 * 
 */
	public int getLogarithmBaseCached() {
		return _logarithmBaseCached;
	}

	//#endregion LogarithmBase
	//#region Renderer
	/** 
 * Sets  ({@link #getRenderer}).
 * 
 */
	public NumericAxisRenderer setRenderer(NumericAxisRenderer value) {
		_renderer = value;
		return value;
	}

	/** 
 * Value of the Renderer property.
 * 
 */
	private NumericAxisRenderer _renderer;
	/** 
 * Gets  the Renderer.
 * 
 */
	public NumericAxisRenderer getRenderer() {
		return _renderer;
	}

	//#endregion Renderer
	//#region LogDirty
	/** 
 * Sets  ({@link #getLogDirty}).
 * 
 */
	protected boolean setLogDirty(boolean value) {
		_logDirty = value;
		return value;
	}

	/** 
 * Gets  ({@link #getLogDirty}).
 * Set when the logarithmic settings change, so that the next range update is not skipped.
 * 
 */
	private boolean _logDirty;
	/** 
 * Gets  the LogDirty.
 * 
 */
	protected boolean getLogDirty() {
		return _logDirty;
	}

	//#endregion LogDirty
	//#endregion Properties
	//#region Methods
	//#region RenderAxis Override
	/** 
 * Renders the axis.
 * 
 * @param animate
 * 
 */
	class RenderAxisOverrideState {
		public int logBase;
	}
	@Override
	protected void renderAxisOverride(boolean animate) {
		// The locals live in a holder object so the anonymous class below can read them, since
		// Java lets anonymous classes capture only effectively final locals.
		final RenderAxisOverrideState state = new RenderAxisOverrideState();
		super.renderAxisOverride(animate);
		// Base rendering has already happened; tickmark kinds are only adjusted while the axis is
		// really logarithmic and attached to a series viewer.
		if (getIsReallyLogarithmic() && getSeriesViewer() != null) {
			Rect effectiveViewportRect = getCurrentEffectiveViewport();
			Rect contentViewport = getContentViewport();
			NumericAxisRenderingParameters renderingParams = createRenderingParams(getViewportRect(), getSeriesViewer().getActualWindowRect(), effectiveViewportRect, contentViewport);
			// Without rendering parameters the tickmark kind is left unchanged.
			if (renderingParams == null)
				return;
			for (int i = 0; i < renderingParams.getRangeInfos().getCount(); i++) {
				// This reads the LogarithmBase property, not the cached base that
				// getIsReallyLogarithmic checks.
				state.logBase = getLogarithmBase();
				RangeInfo currentRange = ((RangeInfo[])((Object)renderingParams.getRangeInfos().inner))[i];
				double trueVisibleMinimum = Math.min(currentRange.getVisibleMinimum(), currentRange.getVisibleMaximum());
				double trueVisibleMaximum = Math.max(currentRange.getVisibleMinimum(), currentRange.getVisibleMaximum());
				// Floor and ceiling widen the visible span to whole powers of the base. For
				// example, visible 5..500 in base 10 gives log 0.699 and log 2.699, so logMin is 0
				// and logMax is 3, which is three steps and keeps logarithmic ticks. Visible 2..9
				// gives 0 and 1, which is one step and falls back to linear ticks.
				double logMin = Math.floor(MathHelpers.logBase(trueVisibleMinimum, state.logBase));
				double logMax = Math.ceil(MathHelpers.logBase(trueVisibleMaximum, state.logBase));
				// With fewer than two logarithmic steps visible, logarithmic tickmarks are no good.
				// Revert to use linear tickmarks values instead.
				if (logMax - logMin < 2) {
					// Only logarithmic tickmarks are replaced here, so user-supplied or already
					// linear tickmarks are left alone. Writing the field directly does not go
					// through setActualTickmarkValues, so no ActualTickmarkValues change is
					// raised.
					if (Caster.dynamicCast(_actualTickmarkValues, LogarithmicTickmarkValues.class) != null) {
						_actualTickmarkValues = new LinearTickmarkValues();
					}
				}
				else {
					// User TickmarkValues take precedence. Otherwise a new
					// LogarithmicTickmarkValues instance with the current base is created each
					// time this branch runs.
					_actualTickmarkValues = getTickmarkValues() != null ? getTickmarkValues() : (new Object () { 
						public LogarithmicTickmarkValues invoke() {
						LogarithmicTickmarkValues result = new LogarithmicTickmarkValues();
								result.setLogarithmBase(state.logBase);
								return result;
							}
						}.invoke());
				}
			}
		}
	}

	//#endregion RenderAxis Override
	//#region PropertyUpdated Override
	/** 
 * Identifies the TickmarkValues property name.
 * 
 */
	private static final String TickmarkValuesPropertyName = "TickmarkValues";

	/** 
 * Handles setting of a property on the axis.
 * 
 * @param sender
 * @param propertyName
 * @param oldValue
 * @param newValue
 * 
 */
	private static HashMap<String, Integer> propertyUpdatedSwitchMap = null;
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		// The base class handles the property first; the cases below only add numeric-axis
		// behaviour.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// The name-to-case table is static, filled on first use and shared by all instances. Names
		// not in the table map to -1 and cause no action. Several names share case 3.
		if (propertyUpdatedSwitchMap == null) {
			propertyUpdatedSwitchMap = new HashMap<String, Integer>();
			propertyUpdatedSwitchMap.put(MinimumValuePropertyName, 0);
			propertyUpdatedSwitchMap.put(MaximumValuePropertyName, 1);
			propertyUpdatedSwitchMap.put(IsLogarithmicPropertyName, 2);
			propertyUpdatedSwitchMap.put("CrossingValue", 3);
			propertyUpdatedSwitchMap.put("CrossingAxis", 3);
			propertyUpdatedSwitchMap.put(IntervalPropertyName, 3);
			propertyUpdatedSwitchMap.put(MinorIntervalPropertyName, 3);
			propertyUpdatedSwitchMap.put(LogarithmBasePropertyName, 4);
			propertyUpdatedSwitchMap.put(ReferenceValuePropertyName, 5);
			propertyUpdatedSwitchMap.put("LabelSettings", 6);
			propertyUpdatedSwitchMap.put(TickmarkValuesPropertyName, 7);
			propertyUpdatedSwitchMap.put(ActualIsLogarithmicPropertyName, 8);
			propertyUpdatedSwitchMap.put(ActualTickmarkValuesPropertyName, 9);
		}
		String key = propertyName;
		int index = propertyUpdatedSwitchMap.containsKey(key) ? (int)propertyUpdatedSwitchMap.get(key) : -1;
		switch (index) {
			case 0:
			{
				updateRange();
				this.renderAxis(false);
				break;
			}
			case 1:
			{
				updateRange();
				this.renderAxis(false);
				break;
			}
			case 2:
			{
				// LogDirty is set before ActualIsLogarithmic changes, so the range update that
				// follows is not skipped even when the calculated minimum and maximum come out the
				// same.
				this.setLogDirty(true);
				setActualIsLogarithmic(getIsLogarithmic());
				break;
			}
			case 3:
			{
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			}
			case 4:
			{
				// The cached base must be updated before updateRange, because
				// getIsReallyLogarithmic reads the cached value. The range and series are
				// recalculated only while the axis is actually logarithmic.
				this.setLogDirty(true);
				this.setLogarithmBaseCached(getLogarithmBase());
				if (getActualIsLogarithmic()) {
					updateRange();
					invalidateSeries();
					this.renderAxis(false);
				}
				break;
			}
			case 5:
			{
				// The old and new values are deliberately identical, so listeners are told to
				// refresh against the reference value while the range itself stays the same.
				AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(this.getActualMinimumValue(), this.getActualMinimumValue(), this.getActualMaximumValue(), this.getActualMaximumValue());
				raiseRangeChanged(ea);
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			}
			case 6:
			{
				// New label settings need a new renderer and label manager, which also
				// re-registers the axis with the settings.
				this.setRenderer(createRenderer());
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			}
			case 7:
			{
				updateActualTickmarkValues();
				break;
			}
			case 8:
			{
				// The range and series are updated before the tickmarks are chosen and the axis is
				// rendered, so the new tickmarks are built against the new range.
				updateRange();
				invalidateSeries();
				this.setMustInvalidateLabels(true);
				updateActualTickmarkValues();
				this.renderAxis(false);
				break;
			}
			case 9:
			{
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			}
		}
	}

	//#endregion PropertyUpdated Override
	/** 
 * Invalidates the series and causes them to render.
 * 
 */
	protected void invalidateSeries() {
		// Each directly attached series is re-rendered without animation.
		IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
		for (; en.moveNext(); ) {
			SeriesImplementation series = en.getCurrent();
			series.renderSeries(false);
		}
	}

	//#region GetRange Override
	/** 
 * Gets the appropriate range for this axis.
 * 
 */
	public AxisRange getAxisRange() {
		// The range is seeded with +infinity and -infinity so that the first series range replaces
		// both ends. For example, series ranges [2,5] and [-1,3] merge to [-1,5].
		AxisRange newRange = new AxisRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
		boolean rangeFound = false;
		if (getSeriesViewer() != null) {
			IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
			for (; en.moveNext(); ) {
				SeriesImplementation series = en.getCurrent();
				// A series that returns null contributes nothing to the range.
				AxisRange range = series.getRange(this);
				if (range != null) {
					rangeFound = true;
					newRange = new AxisRange(Math.min(newRange.getMinimum(), range.getMinimum()), Math.max(newRange.getMaximum(), range.getMaximum()));
				}
			}
		}
		if (rangeFound) {
			return newRange;
		}
		// This returns null when there is no series viewer or no series reported a range.
		return null;
	}

	//#endregion GetRange Override
	/** 
 * Calculates the local range for this axis.
 * 
 * @param target
 * @param minimumValue
 * @param maximumValue
 * @param isLogarithmic
 * @param logarithmBase
 * @param actualMinimumValue
 * @param actualMaximumValue
 * 
 */
	class CalculateRangeState {
		public NumericAxisBaseImplementation target;
		public double minimumValue;
		public double maximumValue;
		public boolean isLogarithmic;
		public int logarithmBase;
		public ByRefParam<Double> actualMinimumValue;
		public ByRefParam<Double> actualMaximumValue;
	}
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue) {
		final CalculateRangeState state = new CalculateRangeState();
		state.target = target;
		state.minimumValue = minimumValue;
		state.maximumValue = maximumValue;
		state.isLogarithmic = isLogarithmic;
		state.logarithmBase = logarithmBase;
		state.actualMinimumValue = actualMinimumValue;
		state.actualMaximumValue = actualMaximumValue;
		new Object () { 
			public void invoke() {
				ByRefParam<Double> minimumValueRef;
				ByRefParam<Double> maximumValueRef;
				// The calculator works on fresh holders seeded from the caller's values, and the
				// results are copied back only after it returns.
				AutoRangeCalculator.calculateRange(state.target, state.minimumValue, state.maximumValue, state.isLogarithmic, state.logarithmBase, minimumValueRef = new ByRefParam<Double>(state.actualMinimumValue.value), maximumValueRef = new ByRefParam<Double>(state.actualMaximumValue.value));
				state.actualMinimumValue.value = minimumValueRef.value;
				state.actualMaximumValue.value = maximumValueRef.value;
			}
		}.invoke();
	}

	//#region UpdateRange Override
	/** 
 * Updates the range for this axis.
 * 
 */
	class UpdateRangeOverrideState {
		public boolean isLogarithmic;
		public double minimumValue;
		public double maximumValue;
	}
	@Override
	public boolean updateRangeOverride() {
		final UpdateRangeOverrideState state = new UpdateRangeOverrideState();
		// LogarithmBase is an int, so once widened to double it is never NaN or infinite; in
		// practice only the base > 1 test and ActualIsLogarithmic decide whether the range is
		// calculated as logarithmic.
		state.isLogarithmic = getActualIsLogarithmic() && !Double.isNaN(getLogarithmBase()) && !Double.isInfinite(getLogarithmBase()) && getLogarithmBase() > 1;
		// Zero seeds the by-ref holders; the calculator's output replaces both values.
		state.minimumValue = state.maximumValue = 0;
		new Object () { 
			public void invoke() {
				ByRefParam<Double> actualMinimumValue;
				ByRefParam<Double> actualMaximumValue;
				calculateRange(NumericAxisBaseImplementation.this, getMinimumValue(), getMaximumValue(), state.isLogarithmic, getLogarithmBase(), actualMinimumValue = new ByRefParam<Double>(state.minimumValue), actualMaximumValue = new ByRefParam<Double>(state.maximumValue));
				state.minimumValue = (Double)actualMinimumValue.value;
				state.maximumValue = (Double)actualMaximumValue.value;
			}
		}.invoke();
		// Doubles are compared with ==, so a NaN result never equals the stored value and always
		// counts as a change. An unchanged range is skipped, with no event and no render, unless
		// LogDirty forces the update through.
		if (state.minimumValue == getActualMinimumValue() && state.maximumValue == getActualMaximumValue() && !getLogDirty())
			return false;
		this.setLogDirty(false);
		// The event args are built before the setters run, so they carry the old actual values
		// next to the newly calculated ones.
		AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(getActualMinimumValue(), state.minimumValue, getActualMaximumValue(), state.maximumValue);
		// We want to make sure these are all updated before firing our vanilla range changed event.
		setActualMinimumValue(state.minimumValue);
		setActualMaximumValue(state.maximumValue);
		raiseRangeChanged(ea);
		onRangeChanged(ea);
		this.renderAxis(true);
		return true;
	}

	/** 
 * Called after the range has changed; does nothing by default.
 * 
 */
	public void onRangeChanged(AxisRangeChangedEventArgs ea) {
	}

	//#endregion UpdateRange Override
	/** 
 * Registers the series with the axis.
 * 
 * @param series
 * @return 
 * 
 */
	@Override
	public boolean registerSeries(SeriesImplementation series) {
		boolean success = super.registerSeries(series);
		// The range is recomputed only when the series was actually added.
		if (success) {
			updateRange();
		}
		return success;
	}

	/** 
 * De-registers the series from the axis.
 * 
 * @param series
 * 
 */
	@Override
	public boolean deregisterSeries(SeriesImplementation series) {
		boolean success = super.deregisterSeries(series);
		// The range is recomputed only when the series was actually removed.
		if (success) {
			updateRange();
		}
		return success;
	}

	/** 
 * Creates the renderer for the axis.
 * 
 */
	class CreateRendererState {
		public GeometryCollection axisGeometry;
		public GeometryCollection stripsGeometry;
		public GeometryCollection majorGeometry;
		public GeometryCollection minorGeometry;
	}
	public NumericAxisRenderer createRenderer() {
		final CreateRendererState state = new CreateRendererState();
		AxisLabelManager labelManager = new Object () { 
			public AxisLabelManager invoke() {
			AxisLabelManager result = new AxisLabelManager();
					result.setAxis(NumericAxisBaseImplementation.this);
					result.setLabelPositions(getLabelPositions());
					result.setLabelDataContext(getLabelDataContext());
					result.setTargetPanel(getLabelPanel());
					return result;
				}
			}.invoke();
		// Registration with label settings happens only when settings exist.
		if (getLabelSettings() != null) {
			getLabelSettings().registerAxis(this);
		}
		NumericAxisRenderer renderer = new NumericAxisRenderer(labelManager);
		renderer.setClear(new Action() {
			public void invoke() {
				// The geometry collections are fetched from the view on every clear, and all four
				// are emptied after line visibility has been updated.
				state.axisGeometry = getView().getAxisLinesGeometry();
				state.stripsGeometry = getView().getStripsGeometry();
				state.majorGeometry = getView().getMajorLinesGeometry();
				state.minorGeometry = getView().getMinorLinesGeometry();
				updateLineVisibility();
				clearMarks(state.axisGeometry);
				clearMarks(state.stripsGeometry);
				clearMarks(state.majorGeometry);
				clearMarks(state.minorGeometry);
			}
		});
		renderer.setShouldRender(new ShouldRenderHandler() {
			public boolean invoke(Rect viewport, Rect window) {
				// Nothing is rendered while either the window or the viewport is empty.
				return !window.getIsEmpty() && !viewport.getIsEmpty();
			}
		});
		renderer.setCreateRenderingParams(new CreateRenderingParamsHandler() {
			public AxisRenderingParametersBase invoke(Rect viewport, Rect window, Rect effectiveViewportRect, Rect contentViewport) {
				return createRenderingParams(viewport, window, effectiveViewportRect, contentViewport);
			}
		});
		renderer.setGetLabelForItem(new GetLabelForItemHandler() {
			public Object invoke(Object item) {
				return getLabel(item);
			}
		});
		return renderer;
	}

	/** 
 * Creates the rendering parameters for the renderer to use.
 * 
 */
	public NumericAxisRenderingParameters createRenderingParamsInstance() {
		return new NumericAxisRenderingParameters();
	}

	/** 
 * Hook for translating the label panel; does nothing by default.
 * 
 */
	public void floatLabelPanel() {
	}

	//#endregion Methods
	//#region Metric Helpers
	public NumericScaler createScalerOverride() {
		// This returns null unless a subclass supplies a scaler.
		return null;
	}

	/** 
 * Return the rendering parameters necessary to render this axis.
 * 
 * @param viewportRect
 * @param windowRect
 * @param effectiveViewportRect
 * @param contentViewport
 * 
 */
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport) {
		final NumericAxisRenderingParameters parameters = createRenderingParamsInstance();
		GeometryCollection axisGeometry = getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = getView().getStripsGeometry();
		GeometryCollection majorGeometry = getView().getMajorLinesGeometry();
		GeometryCollection minorGeometry = getView().getMinorLinesGeometry();
		PathRenderingInfo axisRenderingInfo = getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesRenderingInfo = getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesRenderingInfo = getView().getMinorLinesPathInfo();
		parameters.setAxisGeometry(axisGeometry);
		parameters.setStrips(stripsGeometry);
		parameters.setMajor(majorGeometry);
		parameters.setMinor(minorGeometry);
		parameters.setAxisRenderingInfo(axisRenderingInfo);
		parameters.setMajorRenderingInfo(majorLinesRenderingInfo);
		parameters.setMinorRenderingInfo(minorLinesRenderingInfo);
		parameters.setActualMaximumValue(getActualMaximumValue());
		parameters.setActualMinimumValue(getActualMinimumValue());
		parameters.setHasUserMax(getHasUserMaximum());
		parameters.setTickmarkValues(getActualTickmarkValues());
		parameters.setViewportRect(viewportRect);
		parameters.setEffectiveViewportRect(effectiveViewportRect);
		parameters.setContentViewport(contentViewport);
		parameters.setWindowRect(windowRect);
		parameters.setHasUserInterval(hasUserInterval());
		parameters.setInterval(getInterval());
		parameters.setMinorInterval(getMinorInterval());
		parameters.setLabel(getLabel());
		// When no label is set but a format label exists, the parameters get the "Format" marker
		// instead of null.
		if (getLabel() == null && hasFormatLabel())
			parameters.setLabel("Format");
		parameters.setShouldRenderMinorLines(getShouldRenderMinorLines());
		return parameters;
	}

	/** 
 * Given an unscaled value of a point in the data window, translate that into an unscaled value in the viewport.
 * 
 * @param unscaledValue
 * 
 */
	public double unscaleValue(double unscaledValue) {
		Rect effectiveViewportRect = getCurrentEffectiveViewport();
		// This requires an attached series viewer for the window rectangle.
		ScalerParamsImplementation sParams = new ScalerParamsImplementation(getSeriesViewer().getWindowRect(), getViewportRect(), getIsInverted(), effectiveViewportRect);
		return getUnscaledValue(unscaledValue, sParams);
	}

	/** 
 * Determines if the user has defined an interval to use for this axis.
 * 
 */
	public boolean hasUserInterval() {
		// NaN is the property default, so NaN means no user interval.
		return !Double.isNaN(getInterval());
	}

	/** 
 * Indicates whether the user has defined a minimum for this axis.
 * 
 */
	public boolean getHasUserMinimum() {
		// NaN is the default, so any non-NaN value counts as a user minimum.
		return !Double.isNaN(getMinimumValue());
	}

	/** 
 * Indicates whether the user has defined a maximum for this axis.
 * 
 */
	public boolean getHasUserMaximum() {
		// NaN is the default, so any non-NaN value counts as a user maximum.
		return !Double.isNaN(getMaximumValue());
	}

	/**
	 * The order of precedence is user tickmarks, then logarithmic when actually logarithmic, then
	 * linear.
	 */
	private void updateActualTickmarkValues() {
		if (getTickmarkValues() != null) {
			setActualTickmarkValues(getTickmarkValues());
		}
		// Without user tickmarks, use logarithmic ones when the axis is actually logarithmic.
		else if (getActualIsLogarithmic()) {
			setActualTickmarkValues(new LogarithmicTickmarkValues());
			// The binding is made after the new instance is stored, so it attaches to that
			// instance.
			getNumericView().bindLogarithmBaseToActualTickmarks();
		}
		else {
			setActualTickmarkValues(new LinearTickmarkValues());
		}
	}

	/** 
 * Specifies the tickmark values to use when showing labels on this axis.
 * 
 */
	public TickmarkValues setTickmarkValues(TickmarkValues value) {
		setValue(tickmarkValuesProperty, value);
		return value;
	}

	public TickmarkValues getTickmarkValues() {
		return (TickmarkValues)Caster.dynamicCast(getValue(tickmarkValuesProperty), TickmarkValues.class);
	}

	/**
	 * Identifies the TickmarkValues dependency property.
	 */
	public static DependencyProperty tickmarkValuesProperty = DependencyProperty.register("TickmarkValues", TickmarkValues.class, NumericAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((NumericAxisBaseImplementation)sender).raisePropertyChanged(TickmarkValuesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	private static final String ActualTickmarkValuesPropertyName = "ActualTickmarkValues";

	/** 
 * Gets or sets the actual tickmark values to use.
 * 
 */
	public TickmarkValues setActualTickmarkValues(TickmarkValues value) {
		TickmarkValues oldValue = _actualTickmarkValues;
		// This compares references: setting the same instance raises nothing, while an equal but
		// distinct instance still raises a change.
		boolean changed = oldValue != value;
		if (changed) {
			_actualTickmarkValues = value;
			raisePropertyChanged(ActualTickmarkValuesPropertyName, oldValue, value);
		}
		return value;
	}

	/** 
 * Gets or sets the actual tickmark values to use.
 * 
 */
	private TickmarkValues _actualTickmarkValues;
	public TickmarkValues getActualTickmarkValues() {
		// The actual tickmark values are created lazily on the first read, so this getter can
		// raise an ActualTickmarkValues change.
		if (_actualTickmarkValues == null) {
			updateActualTickmarkValues();
		}
		return _actualTickmarkValues;
	}

}
