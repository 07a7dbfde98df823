/*
 * Scales numeric chart data along an axis: it keeps the user-set range, interval, reference,
 * logarithm mode, logarithm base and tickmark values as dependency properties, and derives the
 * actual range and tickmarks from them. Each property callback raises a property-changed
 * notification under that property's name, and propertyUpdatedOverride switches on those names to
 * recompute the range, invalidate labels, re-render series or re-render the axis.
 * updateRangeOverride asks AutoRangeCalculator for the actual minimum and maximum, stores them
 * together with their natural logarithms, and raises a range-changed event. Tickmark values are
 * resolved lazily, and renderAxisOverride can swap them between logarithmic and linear depending
 * on how many powers of the base are visible. createRenderer wires a NumericAxisRenderer whose
 * delegates clear the view's geometry and build rendering parameters from this axis.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.MathHelpers;
import com.lorvotor.system.Action;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryCollection;

//
// Description:
//  A numeric axis allows the scaling and positioning of data points against a
//  numeric space (x-range and y-range in a view).
//  
public abstract class NumericAxisBaseImplementation extends AxisImplementation
{
	public static final String MinimumValuePropertyName = "MinimumValue";
	/**
	 * NaN is the default so that getHasUserMinimum can tell an unset minimum from any real number.
	 * The callback forwards the old and new values as a MinimumValue notification, which
	 * propertyUpdatedOverride handles by recomputing the range.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	public static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	public static final String MaximumValuePropertyName = "MaximumValue";
	/**
	 * NaN is also the default here and means no user maximum. getHasUserMaximum and the HasUserMax
	 * rendering flag depend on that meaning.
	 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	public static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	public static final String IntervalPropertyName = "Interval";
	/**
	 * A NaN interval means the interval is computed automatically. hasUserInterval tests exactly
	 * this.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	public static final String ReferenceValuePropertyName = "ReferenceValue";
	/**
	 * The default reference value is 0. A change re-raises a range event with unchanged bounds and
	 * forces the labels to be redrawn.
	 */
	public static DependencyProperty referenceValueProperty = DependencyProperty.register(ReferenceValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(ReferenceValuePropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	public static final String IsLogarithmicPropertyName = "IsLogarithmic";
	/**
	 * This user flag does not switch the axis directly. propertyUpdatedOverride copies it into the
	 * actual flag, and the work happens when ActualIsLogarithmic changes.
	 */
	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName, Boolean.class, NumericAxisBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	/**
	 * This name is private but still used as a switch label in propertyUpdatedOverride. Renaming
	 * it changes which branch handles actual-mode changes.
	 */
	private static final String ActualIsLogarithmicPropertyName = "ActualIsLogarithmic";
	public static final String LogarithmBasePropertyName = "LogarithmBase";
	/**
	 * Stored as an Integer with a default of 10, matching the cached base that the constructor
	 * sets.
	 */
	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName, Integer.class, NumericAxisBaseImplementation.class, new PropertyMetadata(10, new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	private static final String TickmarkValuesPropertyName = "TickmarkValues";
	/**
	 * No default value is given, so getTickmarkValues returns null until a user sets one, and the
	 * automatic linear or logarithmic choice is used instead.
	 */
	public static DependencyProperty tickmarkValuesProperty = DependencyProperty.register(TickmarkValuesPropertyName, TickmarkValues.class, NumericAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
																														{
																															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
																															{
																																Caster.dynamicCast(sender, NumericAxisBaseImplementation.class).raisePropertyChanged(TickmarkValuesPropertyName, e.getOldValue(), e.getNewValue());
																															}
																														}));
	private static final String ActualTickmarkValuesPropertyName = "ActualTickmarkValues";


	private NumericAxisBaseView _numericView;
	private double actualMinimumValue;
	/**
	 * Natural logarithm of actualMinimumValue. It is refreshed only inside setActualMinimumValue,
	 * so writing the plain field directly would leave it stale.
	 */
	private double _logActualMinimumValue;

	private double actualMaximumValue;
	private double _logActualMaximumValue;
	private boolean _actualIsLogarithmic;

	/**
	 * Copy of the LogarithmBase property used by getIsReallyLogarithmic. It is refreshed only when
	 * the LogarithmBase property change is handled.
	 */
	private int _logarithmBaseCached;
	private NumericAxisRenderer _renderer;

	/**
	 * When true, the next updateRangeOverride reports a range change even if the bounds did not
	 * move. This lets a change of log mode or base reach listeners.
	 */
	private boolean _logDirty;
	/**
	 * Tickmark values currently in effect. The field starts out null and is filled on first read
	 * by getActualTickmarkValues.
	 */
	private TickmarkValues _actualTickmarkValues;

	protected NumericAxisBaseImplementation()
	{
		// Seeds the cache with the property's default base, so getIsReallyLogarithmic works before
		// any base change has been handled.
		setLogarithmBaseCached(10);
	}

	private double setlogActualMinimumValue(double value)
	{
		_logActualMinimumValue = value;

		return value;
	}

	private double setlogActualMaximumValue(double value)
	{
		_logActualMaximumValue = value;

		return value;
	}

	/**
	 * Picks tickmarks in priority order: user-supplied values first, then logarithmic values when
	 * the actual mode is logarithmic, otherwise linear values. Each assignment goes through
	 * setActualTickmarkValues, so a changed instance triggers label invalidation.
	 */
	private void updateActualTickmarkValues()
	{
		if (getTickmarkValues() != null)
		{
			setActualTickmarkValues(getTickmarkValues());
		}
		else if (getActualIsLogarithmic())
		{
			setActualTickmarkValues(new LogarithmicTickmarkValues());
			// Relies on the view assigned in onViewCreated. Calling this before a view exists
			// would dereference null.
			getNumericView().bindLogarithmBaseToActualTickmarks();
		}
		else
		{
			setActualTickmarkValues(new LinearTickmarkValues());
		}
	}


	/**
	 * Returns a new instance of an AxisView instance.
	 * @return The new AxisView instance.
	 */
	public AxisView createView()
	{
		return new NumericAxisBaseView(this);
	}

	/**
	 * This method should be overridden to perform custom work upon creation of the view for this axis.
	 * @param view View created.
	 */
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast holds because createView produces a NumericAxisBaseView. A subclass returning
		// another view type would fail here.
		setNumericView((NumericAxisBaseView)view);
	}

	/**
	 * Gets the `NumericAxisBaseView`. This is cast version of the regular Axis view.
	 * @return The view.
	 */
	public NumericAxisBaseView setNumericView(NumericAxisBaseView value)
	{
		_numericView = value;
		return value;
	}

	public NumericAxisBaseView getNumericView()
	{
		return _numericView;
	}


	public boolean getIsNumeric()
	{
		return true;
	}

	/**
	 * Gets/sets the minimum value that this axis must represent.
	 */
	public double setMinimumValue(double value)
	{
		this.setValue(minimumValueProperty, value);
		return value;
	}

	public double getMinimumValue()
	{
		return (Double) this.getValue(minimumValueProperty);
	}

	/**
	 * Gets/Sets the actual minimum value that this axis is representing.
	 */
	public double setActualMinimumValue(double value)
	{
		// Equal values return early with no notification. Because NaN never equals itself,
		// assigning NaN always counts as a change.
		if (getActualMinimumValue() != value)
		{
			double oldValue = actualMinimumValue;

			actualMinimumValue = value;
	
			// Uses the natural log, not the axis base. For example, 100 gives about 4.605, 0 gives
			// negative infinity and a negative value gives NaN.
			setlogActualMinimumValue(Math.log(getActualMinimumValue()));


			this.raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, getActualMinimumValue());
		}

		return value;
	}
	public double getActualMinimumValue()
	{
		return actualMinimumValue;
	}
	public double getlogActualMinimumValue()
	{
		return _logActualMinimumValue;
	}

	/**
	 * Gets/sets the maximum value that this axis must represent.
	 */
	public double setMaximumValue(double value)
	{
		this.setValue(maximumValueProperty, value);
		return value;
	}

	public double getMaximumValue()
	{
		return (Double) this.getValue(maximumValueProperty);
	}

	/**
	 * Gets/Sets the actual maximum value that this axis is representing.
	 */
	public double setActualMaximumValue(double value)
	{
		if (getActualMaximumValue() != value)
		{
			double oldValue = actualMaximumValue;

			actualMaximumValue = value;
			// Same rule as the minimum: the stored log is the natural log of the new maximum. It
			// is updated before listeners are notified, so they see a consistent pair.
			setlogActualMaximumValue(Math.log(getActualMaximumValue()));


			this.raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, getActualMaximumValue());
		}

		return value;

	}
	public double getActualMaximumValue()
	{
		return actualMaximumValue;
	}
	public double getlogActualMaximumValue()
	{
		return _logActualMaximumValue;
	}

	/**
	 * Gets/sets the major interval between the data displayed in one axis to the next.
	 * If not set, the interval is automatically calculated.
	 */
	public double setInterval(double value)
	{
		this.setValue(intervalProperty, value);
		return value;
	}

	public double getInterval()
	{
		return (Double) this.getValue(intervalProperty);
	}

	/**
	 * Gets/sets the reference value that this axis will use with views that need it.
	 */
	public double setReferenceValue(double value)
	{
		this.setValue(referenceValueProperty, value);
		return value;
	}

	public double getReferenceValue()
	{
		return (Double) this.getValue(referenceValueProperty);
	}

	/**
	 * Gets/Sets if the axis should be logarithmic.
	 */
	public boolean setIsLogarithmic(boolean value)
	{
		this.setValue(isLogarithmicProperty, value);
		return value;
	}

	public boolean getIsLogarithmic()
	{
		return (Boolean) this.getValue(isLogarithmicProperty);
	}

	public boolean setActualIsLogarithmic(boolean value)
	{
		if (getActualIsLogarithmic() != value)
		{
			boolean oldVal = this._actualIsLogarithmic;
			if (oldVal != value)
			{
				this._actualIsLogarithmic = value;

				this.raisePropertyChanged(ActualIsLogarithmicPropertyName, oldVal, getActualIsLogarithmic());
			}
		}

		return value;
	}

	public boolean getActualIsLogarithmic()
	{
		return _actualIsLogarithmic;
	}

	/**
	 * Gets whether the axis is logarithmic with a positive actual minimum value and a cached logarithm base above 1.
	 */
	public boolean getIsReallyLogarithmic()
	{
		// All three conditions must hold. For example, log mode with an actual minimum of 0, or
		// with a cached base of 1, counts as not logarithmic, so renderAxisOverride skips tickmark
		// switching.
		return getActualIsLogarithmic() && getActualMinimumValue() > 0 && getLogarithmBaseCached() > 1;
	}

	/**
	 * Gets/sets the logarithm base to use when representing a logarithmic axis (if IsLogarithmic set to true).
	 */
	public int setLogarithmBase(int value)
	{
		this.setValue(logarithmBaseProperty, value);
		return value;
	}

	public int getLogarithmBase()
	{
		return (Integer) this.getValue(logarithmBaseProperty);
	}

	/**
	 * @internal
	 */
	public int setLogarithmBaseCached(int value)
	{
		_logarithmBaseCached = value;
		return value;
	}
	public int getLogarithmBaseCached()
	{
		return _logarithmBaseCached;
	}

	/**
	 * @internal
	 * Gets the renderer that draws/positions the grid lines and labels.
	 */
	public NumericAxisRenderer setRenderer(NumericAxisRenderer value)
	{
		_renderer = value;

		return value;
	}

	public NumericAxisRenderer getRenderer()
	{
		return _renderer;
	}

	protected boolean setLogDirty(boolean value)
	{
		_logDirty = value;
		return value;
	}
	protected boolean getLogDirty()
	{
		return _logDirty;
	}

	protected void renderAxisOverride(boolean force)
	{
		super.renderAxisOverride(force);

		// Tickmark switching only happens for a truly logarithmic axis that is attached to a
		// series viewer, because the window rect comes from that viewer.
		if (!this.getIsReallyLogarithmic() || this.getSeriesViewer() == null)
			return;

		AxisRenderingParametersBase renderingParams = this.createRenderingParams(this.getViewportRect(), this.getSeriesViewer().getActualWindowRect());

		if (renderingParams == null)
			return;

		// go over each set of visible range in case it is broken up into multiple sets
		for (int i = 0; i < renderingParams.getRangeInfos().getCount(); i++)
		{
			int logBase = this.getLogarithmBase();
			RangeInfo range = renderingParams.getRangeInfos().inner[i];

			// The visible bounds may arrive in either order, so they are normalised before the
			// logs are taken.
			double min = Math.min(range.getVisibleMinimum(), range.getVisibleMaximum());
			double max = Math.max(range.getVisibleMinimum(), range.getVisibleMaximum());

			// The span is measured in whole powers of the base. For base 10 and a visible 5 to
			// 5000: floor(0.70) is 0 and ceil(3.70) is 4, so the span is 4 and log gridlines are
			// used. For 20 to 80 the span is 2 minus 1, which is 1, so gridlines become linear.
			double logMin = Math.floor(MathHelpers.logBase(min, logBase));
			double logMax = Math.ceil(MathHelpers.logBase(max, logBase));
			double logRange = logMax - logMin;

			if (logRange < 2)
			{
				// linear gridlines
				if (Caster.dynamicCast(_actualTickmarkValues, LogarithmicTickmarkValues.class) != null)
					_actualTickmarkValues = new LinearTickmarkValues();
			}
			else
			{
				// log gridlines
				if (this.getTickmarkValues() != null)
				{
					_actualTickmarkValues = this.getTickmarkValues();
				}
				else
				{
					// The new logarithmic tickmarks take the property's base, not the cached base.
					LogarithmicTickmarkValues logValues = new LogarithmicTickmarkValues();
					logValues.setLogarithmBase(logBase);
					_actualTickmarkValues = logValues;
				}
			}
		}
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A null name cannot match any case, and a switch on a null String would throw, so it
		// returns early.
		if (propertyName == null)
			return;

		switch (propertyName)
		{
		case MinimumValuePropertyName:
		case MaximumValuePropertyName:
			// The range is recomputed before rendering so the axis draws with the new bounds. The
			// render is not forced here.
			this.updateRange();
			this.renderAxis(false);
			break;
		case IsLogarithmicPropertyName:
			// Marks the log state dirty so the next range update raises an event even if the
			// bounds stay the same. Copying the flag then raises ActualIsLogarithmic if the value
			// differs.
			this.setLogDirty(true);
			this.setActualIsLogarithmic(this.getIsLogarithmic());
			break;
		case IntervalPropertyName:
		case ActualTickmarkValuesPropertyName:
		case "CrossingValue":
		case "CrossingAxis":
			this.setMustInvalidateLabels(true);
			this.renderAxis(false);
			break;
		// The cache is refreshed in every case. The range, the series and the axis are refreshed
		// only when the actual mode is logarithmic, because a linear axis does not depend on the
		// base.
		case LogarithmBasePropertyName:
			this.setLogDirty(true);
			this.setLogarithmBaseCached(this.getLogarithmBase());
			if (this.getActualIsLogarithmic())
			{
				this.updateRange();
				this.invalidateSeries();
				this.renderAxis(false);
			}
			break;
		case ReferenceValuePropertyName:
			// Passes identical old and new bounds so that listeners re-read the axis without the
			// range actually moving.
			this.raiseRangeChanged(new AxisRangeChangedEventArgs(this.getActualMinimumValue(), this.getActualMinimumValue(), this.getActualMaximumValue(), this.getActualMaximumValue()));
			this.setMustInvalidateLabels(true);
			this.renderAxis(false);
			break;
		case "LabelSettings":
			// The renderer is rebuilt because createRenderer is where the label settings register
			// this axis and where the label manager is wired.
			this.setRenderer(this.createRenderer());
			this.setMustInvalidateLabels(true);
			this.renderAxis(false);
			break;
		case TickmarkValuesPropertyName:
			this.updateActualTickmarkValues();
			break;
		case ActualIsLogarithmicPropertyName:
			// Order matters: bounds are recomputed for the new mode first, then series re-render,
			// then tickmarks are chosen for the mode, and finally the axis is drawn.
			this.updateRange();
			this.invalidateSeries();
			this.setMustInvalidateLabels(true);
			this.updateActualTickmarkValues();
			this.renderAxis(false);
			break;
		}
	}

	protected void invalidateSeries()
	{
		// Asks every directly registered series to re-render without forcing it.
		IEnumerator__1 enumerator = this.directSeries().getEnumerator();
		while (enumerator.moveNext())
		{
			SeriesImplementation item = (SeriesImplementation)enumerator.getCurrent();
			item.renderSeries(false);
		}
	}

	public AxisRange getAxisRange()
	{
		// Starts from an inverted infinite range so the first series range replaces both ends. For
		// example, series ranges [2,8] and [-1,5] combine to [-1,8].
		AxisRange range = new AxisRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
		boolean hasRange = false;

		if (this.getSeriesViewer() != null)
		{
			IEnumerator__1 enumerator = this.directSeries().getEnumerator();
			while (enumerator.moveNext())
			{
				SeriesImplementation item = (SeriesImplementation)enumerator.getCurrent();
				AxisRange itemRange = item.getRange(this);
				if (itemRange != null)
				{
					hasRange = true;

					range = new AxisRange(Math.min(range.getMinimum(), itemRange.getMinimum()), Math.max(range.getMaximum(), itemRange.getMaximum()));
				}
			}
		}

		// Returns null when there is no series viewer or when no series reports a range, rather
		// than returning the infinite placeholder.
		return hasRange ? range : null;
	}




/**
 * @internal
 * Specifies default values AND executes validation logic for specified parameters and returns new params.
 */
public void calculateRange(NumericAxisBaseImplementation axis, double minimumValue, double maximumValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> actualMinimum, ByRefParam<Double> actualMaximum)
{
  // Works on fresh holders seeded from the caller's values and copies the results back only after
  // AutoRangeCalculator returns. The axis argument, not this, is passed on.
  ByRefParam<Double> minimumRef = new ByRefParam<Double>(actualMinimum.value);
  ByRefParam<Double> maximumRef = new ByRefParam<Double>(actualMaximum.value);
	AutoRangeCalculator.calculateRange(axis, minimumValue, maximumValue, isLogarithmic, logarithmBase, minimumRef, maximumRef);
  actualMinimum.value = minimumRef.value;
  actualMaximum.value = maximumRef.value;
}

public boolean updateRangeOverride()
{
	// Log mode is requested only when the actual flag is set and the base exceeds 1. For example,
	// base 1 produces a linear range calculation.
	boolean isLogarithmic = this.getActualIsLogarithmic() && !Double.isNaN(this.getLogarithmBase()) && !Double.isInfinite(this.getLogarithmBase()) && this.getLogarithmBase() > 1;
	double newMin = 0, newMax = 0;

  ByRefParam<Double> minimumRef = new ByRefParam<Double>(newMin);
  ByRefParam<Double> maximumRef = new ByRefParam<Double>(newMax);
	this.calculateRange(this, this.getMinimumValue(), this.getMaximumValue(), isLogarithmic, this.getLogarithmBase(), minimumRef, maximumRef);
  newMin = minimumRef.value;
  newMax = maximumRef.value;

	// Also proceeds when logDirty is set, so a change of mode or base reaches listeners even with
	// identical bounds.
	if (newMin != this.getActualMinimumValue() || newMax != this.getActualMaximumValue() || this.getLogDirty())
	{
		this.setLogDirty(false);

		// The event arguments are built before the setters run so they capture the previous bounds
		// as the old values.
		AxisRangeChangedEventArgs args = new AxisRangeChangedEventArgs(this.getActualMinimumValue(), newMin, this.getActualMaximumValue(), newMax);

		// Each setter raises its own property change and refreshes the stored log before the range
		// event is raised.
		this.setActualMinimumValue(newMin);
		this.setActualMaximumValue(newMax);


		this.raiseRangeChanged(args);

		this.onRangeChanged(args);
		// Rendering is forced here, unlike the unforced renders in propertyUpdatedOverride.
		this.renderAxis(true);
		return true;
	}
	else
	{
		return false;
	}
}

/**
 * Empty hook that runs after the range event and before the forced render. Subclasses can override
 * it to react to new bounds.
 */
public void onRangeChanged(AxisRangeChangedEventArgs args)
{
}

public boolean registerSeries(SeriesImplementation series)
{
	boolean registered = super.registerSeries(series);

	// The range is recomputed only when the base class reports that the series was actually added.
	if (registered)
		this.updateRange();

	return registered;
}

public boolean deregisterSeries(SeriesImplementation series)
{
	boolean removed = super.deregisterSeries(series);

	// Likewise, it is recomputed only when a series was actually removed, so the bounds shrink to
	// the remaining series.
	if (removed)
		this.updateRange();

	return removed;
}

public NumericAxisRenderer createRenderer()
{
	// create the default rendering delegates
	AxisLabelManager labelManager = new AxisLabelManager();
	labelManager.setAxis(this);
	labelManager.setLabelPositions(this.getLabelPositions());
	labelManager.setLabelDataContext(this.getLabelDataContext());
	labelManager.setTargetPanel(this.getLabelPanel());

	if (this.getLabelSettings() != null)
		this.getLabelSettings().registerAxis(this);

	NumericAxisRenderer renderer = new NumericAxisRenderer(labelManager);
	// The clear delegate first updates line visibility, then empties the axis-line, strip, major
	// and minor geometry collections of the current view.
	renderer.setClear(new Action() {
    public void invoke() {
      GeometryCollection axisLineG = NumericAxisBaseImplementation.this.getView().getAxisLinesGeometry();
      GeometryCollection stripsG = NumericAxisBaseImplementation.this.getView().getStripsGeometry();
      GeometryCollection majorLinesG = NumericAxisBaseImplementation.this.getView().getMajorLinesGeometry();
      GeometryCollection minorLinesG = NumericAxisBaseImplementation.this.getView().getMinorLinesGeometry();
      NumericAxisBaseImplementation.this.updateLineVisibility();
      NumericAxisBaseImplementation.this.clearMarks(axisLineG);
      NumericAxisBaseImplementation.this.clearMarks(stripsG);
      NumericAxisBaseImplementation.this.clearMarks(majorLinesG);
      NumericAxisBaseImplementation.this.clearMarks(minorLinesG);
    }
  });
	renderer.setShouldRender(new ShouldRenderHandler() {
    public boolean invoke(Rect viewportRect, Rect windowRect) {
      // Rendering is skipped when either the window rect or the viewport rect is empty.
      return !windowRect.getIsEmpty() && !viewportRect.getIsEmpty();
    }
  });
	renderer.setCreateRenderingParams(new CreateRenderingParamsHandler() {
    public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect) {
      return NumericAxisBaseImplementation.this.createRenderingParams(viewportRect, windowRect);
    }
  });
	renderer.setGetLabelForItem(new GetLabelForItemHandler() {
    public Object invoke(Object value) {
      return NumericAxisBaseImplementation.this.getLabel(value);
    }
  });

	return renderer;
}

/**
 * Factory hook so that a subclass can supply a more specific parameters type, which
 * createRenderingParams then fills.
 */
public NumericAxisRenderingParameters createRenderingParamsInstance()
{
	return new NumericAxisRenderingParameters();
}

public void floatLabelPanel()
{
}

public NumericScaler createScalerOverride()
{
  return null;
}

public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect)
{
	// fill common data
  NumericAxisRenderingParameters params = this.createRenderingParamsInstance();
  // Geometry targets and path info come from the view, so a view must exist before parameters are
  // built.
  GeometryCollection markers = this.getView().getAxisLinesGeometry();
  GeometryCollection strips = this.getView().getStripsGeometry();
  GeometryCollection majors = this.getView().getMajorLinesGeometry();
  GeometryCollection minors = this.getView().getMinorLinesGeometry();

  PathRenderingInfo markersRI = this.getView().getAxisLinesPathInfo();
  PathRenderingInfo majorsRI = this.getView().getMajorLinesPathInfo();
  PathRenderingInfo minorsRI = this.getView().getMinorLinesPathInfo();
  params.setAxisGeometry(markers);
	params.setStrips(strips);
  params.setMajor(majors);
  params.setMinor(minors);
  params.setAxisRenderingInfo(markersRI);
  params.setMajorRenderingInfo(majorsRI);
  params.setMinorRenderingInfo(minorsRI);
	params.setActualMaximumValue(this.getActualMaximumValue());
	params.setActualMinimumValue(this.getActualMinimumValue());
	params.setHasUserMax(this.getHasUserMaximum());
	// Reading the actual tickmarks may resolve them lazily at this point, choosing between user,
	// logarithmic and linear values.
	params.setTickmarkValues(this.getActualTickmarkValues());
	params.setViewportRect(viewportRect);
	params.setWindowRect(windowRect);
	params.setHasUserInterval(this.hasUserInterval());
	params.setInterval(this.getInterval());

	params.setLabel(this.getLabel());
	if (this.getLabel() == null && this.getFormatLabel() != null)
	{
		// When there is no label but a format label is set, the string Format is passed as the
		// label.
		params.setLabel("Format");
	}
	params.setShouldRenderMinorLines(this.getShouldRenderMinorLines());

	return params;
}



public double unscaleValue(double pixel)
{
	// Builds scaler parameters from the viewer's window rect, this axis's viewport and inversion,
	// plus the viewer's effective viewport. A series viewer must be attached.
	ScalerParams sp = new ScalerParams(this.getSeriesViewer().getWindowRect(), getViewportRect(), getIsInverted());
	sp.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();
	return this.getUnscaledValue(pixel, sp);
}

public boolean hasUserInterval()
{
	// NaN, the property default, means automatic, so any real number, including 0, counts as a
	// user interval.
	return !Double.isNaN(this.getInterval());
}




 public boolean getHasUserMinimum(){return !Double.isNaN(this.getMinimumValue()); }
 public boolean getHasUserMaximum(){return !Double.isNaN(this.getMaximumValue()); }

	/**
	 * Gets/sets the tickmark (major and minor) values that this axis must compute labels, gridlines for. 
	 * The default tickmark values, are values automatically selected by this axis.
	 */
	public TickmarkValues setTickmarkValues(TickmarkValues value)
	{
		this.setValue(tickmarkValuesProperty, value);
		return value;
	}
	public TickmarkValues getTickmarkValues()
	{
		return Caster.dynamicCast(this.getValue(tickmarkValuesProperty), TickmarkValues.class);
	}

	public TickmarkValues setActualTickmarkValues(TickmarkValues value)
	{
		TickmarkValues oldValue = _actualTickmarkValues;

		// Compares by reference. Only a different instance raises ActualTickmarkValues, which
		// propertyUpdatedOverride turns into label invalidation and a render.
		if (oldValue != value)
		{
			_actualTickmarkValues = value;

			this.raisePropertyChanged(ActualTickmarkValuesPropertyName, oldValue, value);

		}

		return value;
	}
	public TickmarkValues getActualTickmarkValues()
	{
		// Lazy resolution means the first read can raise a property change as a side effect.
		if (_actualTickmarkValues == null)
			updateActualTickmarkValues();

		return _actualTickmarkValues;
	}
}
