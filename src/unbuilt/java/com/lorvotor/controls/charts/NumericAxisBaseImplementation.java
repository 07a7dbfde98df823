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

// Numeric axis
public abstract class NumericAxisBaseImplementation extends AxisImplementation
{
	// Create view

	@Override
	public AxisView createView()
	{
		return new NumericAxisBaseView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);

		this.setNumericView((NumericAxisBaseView)view);
	}

	// The numeric view of this axis

	public NumericAxisBaseView setNumericView(NumericAxisBaseView value)
	{
		this._numericView = value;
		return this._numericView;
	}
	private NumericAxisBaseView _numericView;

	public NumericAxisBaseView getNumericView()
	{
		return this._numericView;
	}

	@Override
	public boolean getIsNumeric()
	{
		return true;
	}

	protected NumericAxisBaseImplementation()
	{
		this.setLogarithmBaseCached(10);
	}

	// MinimumValue
	public static final String MinimumValuePropertyName = "MinimumValue";
	/** Gets or sets the smallest value in the range of data that is plotted against the axis.
	*/

	public double setMinimumValue(double value)
	{
		setValue(minimumValueProperty, value);
		return value;
	}

	public double getMinimumValue()
	{
		return (double)getValue(minimumValueProperty);
	}

	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue()); }}));

	// ActualMinimumValue
	public static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	private double actualMinimumValue;
	/** Returns the minimum value in the range of data.
	*/

	public double setActualMinimumValue(double value)
	{
		// Plain != comparison: setting NaN while the stored value is NaN counts as a change and
		// raises the event again.
		if (this.getActualMinimumValue() != value)
		{
			double oldValue = this.actualMinimumValue;
			this.actualMinimumValue = value;
			// The natural log is cached for logarithmic scaling. A minimum of 0 stores negative
			// infinity and a negative minimum stores NaN; getIsReallyLogarithmic keeps such values
			// from being used on a log scale.
			this.setlogActualMinimumValue(Math.log(getActualMinimumValue()));
			this.raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, this.getActualMinimumValue());
		}
		return value;
	}

	public double getActualMinimumValue()
	{
		return this.actualMinimumValue;
	}

	private double _logActualMinimumValue;
	private double setlogActualMinimumValue(double value){ _logActualMinimumValue = value; return value; }

	public double getlogActualMinimumValue(){ return _logActualMinimumValue; }	

	// MaximumValue
	public static final String MaximumValuePropertyName = "MaximumValue";
	/** Gets or sets the largest value in the range of data that is plotted against the axis.
	*/

	public double setMaximumValue(double value)
	{
		setValue(maximumValueProperty, value);
		return value;
	}

	public double getMaximumValue()
	{
		return (double)getValue(maximumValueProperty);
	}

	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue()); }}));

	// ActualMaximumValue
	public static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	private double actualMaximumValue;
	/** Returns the maximum value in the range of data.
	*/

	public double setActualMaximumValue(double value)
	{
		if (this.getActualMaximumValue() != value)
		{
			double oldValue = this.actualMaximumValue;
			this.actualMaximumValue = value;
			// Same caching as for the minimum. Math.log gives negative infinity for 0 and NaN for
			// negative values.
			this.setlogActualMaximumValue(Math.log(getActualMaximumValue()));
			this.raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, this.getActualMaximumValue());
		}
		return value;
	}

	public double getActualMaximumValue()
	{
		return this.actualMaximumValue;
	}

	private double _logActualMaximumValue;
	private double setlogActualMaximumValue(double value){ _logActualMaximumValue = value; return value; }

	public double getlogActualMaximumValue(){ return _logActualMaximumValue; }	

	// Interval
	public static final String IntervalPropertyName = "Interval";
	/** Gets or sets the value by which the axis will attempt to separate the tick marks.
	*/

	public double setInterval(double value)
	{
		setValue(intervalProperty, value);
		return value;
	}

	public double getInterval()
	{
		return (double)getValue(intervalProperty);
	}

	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue()); }}));

	// ReferenceValue
	public static final String ReferenceValuePropertyName = "ReferenceValue";
	/** Gets or sets the reference value of the axis.
	*/

	public double setReferenceValue(double value)
	{
		setValue(referenceValueProperty, value);
		return value;
	}

	public double getReferenceValue()
	{
		return (double)getValue(referenceValueProperty);
	}

	public static DependencyProperty referenceValueProperty = DependencyProperty.register(ReferenceValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(0.0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(ReferenceValuePropertyName, e.getOldValue(), e.getNewValue()); }}));

	// IsLogarithmic
	public static final String IsLogarithmicPropertyName = "IsLogarithmic";
	/** Gets or sets whether the axis is plotted logarithmically or linearly.
	*/

	public boolean setIsLogarithmic(boolean value)
	{
		setValue(isLogarithmicProperty, value);
		return value;
	}

	public boolean getIsLogarithmic()
	{
		return (boolean)getValue(isLogarithmicProperty);
	}

	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName, Boolean.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue()); }}));

	// ActualIsLogarithmic
	private static final String ActualIsLogarithmicPropertyName = "ActualIsLogarithmic";
	private boolean _actualIsLogarithmic;
	/** Indicates whether the axis is actually logarithmic or not.
	*/

	public boolean setActualIsLogarithmic(boolean value)
	{
		// The inner comparison repeats the outer one, so the event is raised only on a real
		// change.
		if (this.getActualIsLogarithmic() != value)
		{
			boolean oldValue = this._actualIsLogarithmic;
			if (oldValue != value)
			{
				this._actualIsLogarithmic = value;
				this.raisePropertyChanged(ActualIsLogarithmicPropertyName, oldValue, this.getActualIsLogarithmic());
			}
		}
		return value;
	}

	public boolean getActualIsLogarithmic()
	{
		return this._actualIsLogarithmic;
	}

	public boolean getIsReallyLogarithmic()
	{
		// True only when the log scale can really be used: a non-positive actual minimum has no
		// logarithm, and a base of 1 or less gives no usable scale. For example,
		// ActualIsLogarithmic true with an actual minimum of 0 still counts as linear here.
		if ((this.getActualIsLogarithmic() && this.getActualMinimumValue() > 0) && this.getLogarithmBaseCached() > 1)
		{
			return true;
		}
		return false;
	}

	// LogarithmBase
	public static final String LogarithmBasePropertyName = "LogarithmBase";
	/** Gets or sets the base of the logarithm to use for the logarithmic axis scale.
	*/

	public int setLogarithmBase(int value)
	{
		setValue(logarithmBaseProperty, value);
		return value;
	}

	public int getLogarithmBase()
	{
		return (int)getValue(logarithmBaseProperty);
	}

	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName, Integer.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Integer.valueOf(10), new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue()); }}));

	private int _logarithmBaseCached;
	public int setLogarithmBaseCached(int value){ _logarithmBaseCached = value; return value; }

	public int getLogarithmBaseCached(){ return _logarithmBaseCached; }	

	private NumericAxisRenderer _renderer;
	public NumericAxisRenderer setRenderer(NumericAxisRenderer value){ _renderer = value; return value; }

	public NumericAxisRenderer getRenderer(){ return _renderer; }	

	private boolean _logDirty;
	protected boolean setLogDirty(boolean value){ _logDirty = value; return value; }

	protected boolean getLogDirty(){ return _logDirty; }	

	 /**
	 * Renders the axis and, for a logarithmic axis, updates its actual tickmark values.
	 * @param animate Animate the change
	 */

	@Override
	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);

		if (this.getIsReallyLogarithmic() && this.getSeriesViewer() != null)
		{
			NumericAxisRenderingParameters renderingParams = this.createRenderingParams(this.getViewportRect(), this.getSeriesViewer().getActualWindowRect());

			// Without rendering parameters there are no range infos to inspect, so the tickmark
			// update is skipped.
			if (renderingParams == null)
			{
				return;
			}

			for (int i = 0; i < renderingParams.getRangeInfos().getCount(); i ++)
			{
				int logBase = this.getLogarithmBase();

				RangeInfo currentRange = ((RangeInfo[])renderingParams.getRangeInfos().inner)[i];
				// The visible minimum and maximum may come in reversed order, so they are sorted
				// before taking logarithms.
				double trueVisibleMinimum = Math.min(currentRange.getVisibleMinimum(), currentRange.getVisibleMaximum());
				double trueVisibleMaximum = Math.max(currentRange.getVisibleMinimum(), currentRange.getVisibleMaximum());

				// Rounding the minimum down and the maximum up snaps the visible range outward to
				// whole powers of the base. For example, base 10 and 5..5000 give logMin 0, logMax
				// 4 and a span of 4.
				double logMin = Math.floor(MathHelpers.logBase(trueVisibleMinimum, logBase));
				double logMax = Math.ceil(MathHelpers.logBase(trueVisibleMaximum, logBase));

				double intervalSize = logMax - logMin;

				if (intervalSize < 2)
				{
					// When the visible range spans fewer than two whole powers of the base, log
					// ticks would be too sparse, so a logarithmic generator is swapped for a
					// linear one. For example, with base 10 and visible values 20..80, floor(log
					// 20)=1 and ceil(log 80)=2, giving a span of 1. The field is assigned
					// directly, so no ActualTickmarkValues change notification is raised.
					if (Caster.dynamicCast(this._actualTickmarkValues, LogarithmicTickmarkValues.class) != null)
					{
						this._actualTickmarkValues = new LinearTickmarkValues();
					}
				}
				else
				{
					// A user-supplied generator always wins. A new logarithmic one is built only
					// when none is set, and it takes the current LogarithmBase rather than the
					// cached base.
					TickmarkValues tickmarkValues = this.getTickmarkValues();

					if (tickmarkValues == null)
					{
						LogarithmicTickmarkValues ret = new LogarithmicTickmarkValues();
						ret.setLogarithmBase(logBase);
						tickmarkValues = ret;
					}

					this._actualTickmarkValues = tickmarkValues;
				}
			}
		}
	}

	private static final String TickmarkValuesPropertyName = "TickmarkValues";

	/**
	 * Called when a property on this instance changes.
	 * @param sender The sender of the event.
	 * @param propertyName The property name.
	 * @param oldValue The old property value.
	 * @param newValue The new property value.
	 */

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case "MinimumValue":
			case "MaximumValue":
				// update the range and re-render the axis
				
				this.updateRange();

				this.renderAxis(false);

				break;
			case "IsLogarithmic":
				
				// Marks the range dirty so updateRange recalculates even if the numeric bounds
				// stay the same. setActualIsLogarithmic then raises ActualIsLogarithmic, whose
				// handler below does the actual update.
				this.setLogDirty(true);

				this.setActualIsLogarithmic(this.getIsLogarithmic());

				break;
			// CrossingValue and CrossingAxis fall through to the Interval handling on purpose: all
			// three only need labels invalidated and a redraw.
			case "CrossingValue":
			case "CrossingAxis":
				
			case "Interval":
				this.setMustInvalidateLabels(true);

				this.renderAxis(false);

				break;
			case "LogarithmBase":

				// The cached base is what getIsReallyLogarithmic tests, so it must track the
				// property. The constructor sets it to 10 to match the property's default.
				this.setLogDirty(true);
				
				//Update the cached logarithm base
				this.setLogarithmBaseCached((int)this.getLogarithmBase());

				// A new base only affects the range and the series when the axis is currently
				// logarithmic.
				if (this.getActualIsLogarithmic())
				{
					this.updateRange();

					this.invalidateSeries();

					this.renderAxis(false);
				}


				break;
			case "ReferenceValue":
				// raise range changed for the reference value change
				AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(this.getActualMinimumValue(), this.getActualMinimumValue(), this.getActualMaximumValue(), this.getActualMaximumValue());
				this.raiseRangeChanged(ea);
				// The label positions depend on the reference value, so invalidate the labels.

				this.setMustInvalidateLabels(true);

				this.renderAxis(false);
				break;
			case "LabelSettings":

				// Set the renderer
				this.setRenderer(this.createRenderer());

				this.setMustInvalidateLabels(true);

				this.renderAxis(false);

				break;
			case TickmarkValuesPropertyName:
				this.updateActualTickmarkValues();
				break;
			case ActualIsLogarithmicPropertyName:

				// The order matters here. The range is recalculated for the new scale, then series
				// are redrawn, then the tickmark generator is switched between linear and
				// logarithmic before the axis itself renders.
				this.updateRange();
				this.invalidateSeries();
				this.setMustInvalidateLabels(true);

				this.updateActualTickmarkValues();
				this.renderAxis(false);

				break;
			case ActualTickmarkValuesPropertyName:

				this.setMustInvalidateLabels(true);

				this.renderAxis(false);

				break;
			default:
				break;
		}
	}

	protected void invalidateSeries()
	{
		IEnumerator__1<SeriesImplementation> en = directSeries().getEnumerator();
		while(en.moveNext()){
			SeriesImplementation series = en.getCurrent();

			series.renderSeries(false);
		}
	}

	/**
	 * Returns the combined range of the series plotting against this axis, or null if no series provides one.
	 */

	public AxisRange getAxisRange()
	{
		// Starts from an inverted infinite range so that the first series range replaces both ends
		// through min and max.
		AxisRange newRange = new AxisRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);

		boolean rangeFound = false;

		if (this.getSeriesViewer() != null)
		{
			IEnumerator__1<SeriesImplementation> en = directSeries().getEnumerator();
			while(en.moveNext()){
				SeriesImplementation series = en.getCurrent();

				AxisRange range = series.getRange(this);

				if (range != null)
				{
					rangeFound = true;
					newRange = new AxisRange(Math.min(newRange.getMinimum(), range.getMinimum()), Math.max(newRange.getMaximum(), range.getMaximum()));
				}
			}
		}

		// Returns null rather than the infinite placeholder when no series supplies a range, and
		// also when there is no series viewer.
		if (rangeFound)
		{
			return newRange;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Calculates the actual range of the axis
	 * @param target The axis to calculate range for
	 * @param minimumValue The min value.
	 * @param maximumValue The max value.
	 * @param isLogarithmic Indicates whether the axis is logarithmic.
	 * @param logarithmBase The log base if it is a logarithmic axis.
	 * @param actualMinimumValue The actual minimum value according to the axis range.
	 * @param actualMaximumValue The actual maximum value according to the axis range.
	 * Internal member
	 */

	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
	{
		// Copies go to the calculator so the caller's holders are written only after the call
		// returns.
		ByRefParam<Double> tempRef__actualMinimumValue = new ByRefParam<Double>(actualMinimumValue.value);
		ByRefParam<Double> tempRef__actualMaximumValue = new ByRefParam<Double>(actualMaximumValue.value);

		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, isLogarithmic, logarithmBase, tempRef__actualMinimumValue, tempRef__actualMaximumValue);
actualMinimumValue.value = tempRef__actualMinimumValue.value;
actualMaximumValue.value = tempRef__actualMaximumValue.value;
	}

	/**
	 * Updates the range of the axis.
	 */

	@Override
	public boolean updateRangeOverride()
	{
		double actualMinimumValue;
		double actualMaximumValue;

		// LogarithmBase is an int, so the NaN and infinity checks always pass. The test that
		// decides is base > 1, which sends base 0 or 1 down the linear range calculation.
		boolean isLogarithmic = this.getActualIsLogarithmic() && !Double.isNaN(this.getLogarithmBase()) && !Double.isInfinite(this.getLogarithmBase()) && this.getLogarithmBase() > 1;

		// Calculate the range for the axis

		ByRefParam<Double> tempRef_actualMinimumValue = new ByRefParam<Double>(0.0);
		ByRefParam<Double> tempRef_actualMaximumValue = new ByRefParam<Double>(0.0);
		this.calculateRange(this, this.getMinimumValue(), this.getMaximumValue(), isLogarithmic, this.getLogarithmBase(), tempRef_actualMinimumValue, tempRef_actualMaximumValue);
	actualMinimumValue = tempRef_actualMinimumValue.value;
	actualMaximumValue = tempRef_actualMaximumValue.value;

		// Returns early only when the range is unchanged and no logarithmic setting is pending. A
		// change of base or of log mode must still rerun the update even when the numbers come out
		// the same.
		if (actualMinimumValue == this.getActualMinimumValue() && actualMaximumValue == this.getActualMaximumValue() && this.getLogDirty() == false)
		{
			return false;
		}

		// The flag is cleared before the setters run, so handlers raised from them see a clean
		// state.
		this.setLogDirty(false);

		// The event arguments are built before the setters so that they hold both the old and the
		// new values.
		AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(this.getActualMinimumValue(), actualMinimumValue, this.getActualMaximumValue(), actualMaximumValue);

		// Update properties
		this.setActualMinimumValue(actualMinimumValue);
		this.setActualMaximumValue(actualMaximumValue);

		// The public event is raised first, then the subclass hook, then the axis is re-rendered
		// with animation.
		this.raiseRangeChanged(ea);

		this.onRangeChanged(ea);

		this.renderAxis(true);

		return true;
	}

	/**
	 * Called after the range of the axis has changed.
	 * @param ea Args
	 */

	public void onRangeChanged(AxisRangeChangedEventArgs ea)
	{
	}



	/**
	 * Registers a series with this axis.
	 * @param series The series
	 */

	@Override
	public boolean registerSeries(SeriesImplementation series)
	{
		boolean success = super.registerSeries(series);

		if (success)
		{
			this.updateRange();
		}

		return success;
	}

	/**
	 * Deregisters a series with this axis.
	 * @param series The series
	 */

	@Override
	public boolean deregisterSeries(SeriesImplementation series)
	{
		boolean success = super.deregisterSeries(series);

		if (success)
		{
			this.updateRange();
		}

		return success;
	}

	/**
	 * Initializes the renderer
	 * @returns A numeric axis renderer.
	 * Internal member
	 */

	public NumericAxisRenderer createRenderer()
	{
		AxisLabelManager labelManager = new AxisLabelManager();
		labelManager.setAxis(this);
		labelManager.setLabelPositions(this.getLabelPositions());
		labelManager.setLabelDataContext(this.getLabelDataContext());

		labelManager.setTargetPanel(this.getLabelPanel());


		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);	
		}

		NumericAxisRenderer renderer = new NumericAxisRenderer(labelManager);
		// Clear runs before each render: it refreshes line visibility and then empties all four
		// geometry collections.
		renderer.setClear(new Action(){ public void invoke(){ 
		// Find the geometry for the axis, strips, etc.



			com.lorvotor.system.uicore.media.GeometryCollection axisGeometry = getView().getAxisLinesGeometry();
			com.lorvotor.system.uicore.media.GeometryCollection stripsGeometry = getView().getStripsGeometry();
			com.lorvotor.system.uicore.media.GeometryCollection majorGeometry = getView().getMajorLinesGeometry();
			com.lorvotor.system.uicore.media.GeometryCollection minorGeometry = getView().getMinorLinesGeometry();

			//Update the visibility of the lines
			updateLineVisibility();


			//Clear all the geometry
			clearMarks(axisGeometry);
			clearMarks(stripsGeometry);
			clearMarks(majorGeometry);
			clearMarks(minorGeometry);
		} });

		renderer.setShouldRender(new ShouldRenderHandler(){ public boolean invoke(Rect viewport, Rect window){ 
		// Verify ranges
		if (window.getIsEmpty() || viewport.getIsEmpty())
		{
			return false;
		}

		return true;
		 } });

		renderer.setCreateRenderingParams(new CreateRenderingParamsHandler(){ public AxisRenderingParametersBase invoke(Rect viewport, Rect window){ return createRenderingParams(viewport, window); } });

		renderer.setGetLabelForItem(new GetLabelForItemHandler(){ public Object invoke(Object item){ return getLabel(item); } });

		return renderer;
	}

	/**
	 * Returns an instance of the rendering parameters.
	 * @returns Rendering Parameters
	 * Internal member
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

	 /**
	 * Creates the rendering params for the axis.
	 * @param viewportRect This is the effective viewport allocated for this axis.
	 * @param windowRect The window represented by all axes on the inside cross direction.
	 * @returns Rendering Parameters.
	 * Internal member
	 */

	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect)
	{
		NumericAxisRenderingParameters parameters = this.createRenderingParamsInstance();

		// Find the geometry for the axis, strips, etc.


		com.lorvotor.system.uicore.media.GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
		com.lorvotor.system.uicore.media.GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		com.lorvotor.system.uicore.media.GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
		com.lorvotor.system.uicore.media.GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();

		PathRenderingInfo axisRenderingInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesRenderingInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesRenderingInfo = this.getView().getMinorLinesPathInfo();

		parameters.setAxisGeometry(axisGeometry);
		parameters.setStrips(stripsGeometry);
		parameters.setMajor(majorGeometry);
		parameters.setMinor(minorGeometry);

		parameters.setAxisRenderingInfo(axisRenderingInfo);
		parameters.setMajorRenderingInfo(majorLinesRenderingInfo);
		parameters.setMinorRenderingInfo(minorLinesRenderingInfo);

		parameters.setActualMaximumValue(this.getActualMaximumValue());
		parameters.setActualMinimumValue(this.getActualMinimumValue());

		parameters.setHasUserMax(this.getHasUserMaximum());

		parameters.setTickmarkValues(this.getActualTickmarkValues());

		parameters.setViewportRect(viewportRect);
		parameters.setWindowRect(windowRect);

		parameters.setHasUserInterval(this.hasUserInterval());
		parameters.setInterval(this.getInterval());

		parameters.setLabel(this.getLabel());

		// With no Label but a FormatLabel present, the marker text "Format" is passed, presumably
		// to signal that formatting should be applied.
		if (this.getLabel() == null && this.getFormatLabel() != null)
		{
			parameters.setLabel("Format");
		}

		parameters.setShouldRenderMinorLines(this.getShouldRenderMinorLines());

		return parameters;
	}

	/**
	 * Calls scaler to transform the relative value into a real value
	 * @param unscaledValue relative value
	 * @returns The unscaled value.
	 */

	public double unscaleValue(double unscaledValue)
	{
		// Needs a series viewer to be attached; without one getSeriesViewer() returns null and
		// this throws.
		ScalerParams sParams = new ScalerParams(this.getSeriesViewer().getWindowRect(), this.getViewportRect(), this.getIsInverted());

		sParams.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();

		return this.getUnscaledValue(unscaledValue, sParams);
	}

	/**
	 * Determines if user has provided an interval value.
	 * @returns true if the user has provided an interval value, else false if the user has not set an interval value.
	 * Internal member
	 */


	public boolean hasUserInterval()
	{
		// NaN is the default for Interval, Minimum and Maximum, so any non-NaN value means the
		// user supplied it.
		return !Double.isNaN(this.getInterval());
	}

	/**
	 * Returns true if user has provided an external minimum value, else false if he has not.
	 * @returns True if the min was set via user interaction.
	 * Internal member
	 */


	public boolean getHasUserMinimum()
	{
		return !Double.isNaN(this.getMinimumValue());
	}

	/**
	 * Returns true if user has provided an external maximum value, else false if he has not.
	 * @returns True if the max was set via user interaction.
	 * Internal member
	 */


	public boolean getHasUserMaximum()
	{
		return !Double.isNaN(this.getMaximumValue());
	}

	private void updateActualTickmarkValues()
	{
		if (this.getTickmarkValues() != null)
		{
			this.setActualTickmarkValues(this.getTickmarkValues());
		}
		else
		{
			// With no user-supplied generator, the default follows ActualIsLogarithmic. For a
			// logarithmic default, the view binds its base to the axis.
			if (this.getActualIsLogarithmic())
			{
				this.setActualTickmarkValues(new LogarithmicTickmarkValues());
				this.getNumericView().bindLogarithmBaseToActualTickmarks();
			}
			else
			{
				this.setActualTickmarkValues(new LinearTickmarkValues());
			}
		}
	}

	// TickmarkValues
	/** Gets or sets an interface which will generate tickmark values.
	*/

	public TickmarkValues setTickmarkValues(TickmarkValues value)
	{
		setValue(tickmarkValuesProperty, value);
		return value;
	}

	public TickmarkValues getTickmarkValues()
	{
		return (TickmarkValues)Caster.dynamicCast(getValue(tickmarkValuesProperty), TickmarkValues.class);
	}

	public static DependencyProperty tickmarkValuesProperty = DependencyProperty.register(TickmarkValuesPropertyName, TickmarkValues.class, NumericAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((NumericAxisBaseImplementation)Caster.dynamicCast(sender, NumericAxisBaseImplementation.class)).raisePropertyChanged(TickmarkValuesPropertyName, e.getOldValue(), e.getNewValue()); }}));

	// ActualTickmarkValues

	private static final String ActualTickmarkValuesPropertyName = "ActualTickmarkValues";
	private TickmarkValues _actualTickmarkValues;
	/** Sets the actual tickmark values
	*/

	public TickmarkValues setActualTickmarkValues(TickmarkValues value)
	{
		TickmarkValues oldValue = this._actualTickmarkValues;
		// Compared by reference, so assigning an equal but different instance still raises the
		// change.
		boolean __valueChanged = oldValue != value;

		if (__valueChanged)
		{
			this._actualTickmarkValues = value;
			this.raisePropertyChanged(ActualTickmarkValuesPropertyName, oldValue, value);
		}

		return value;
	}

	 /** Retrieves the actual tickmark values, creating them if they are not set yet.
	*/

	public TickmarkValues getActualTickmarkValues()
	{
		// Created lazily on first read, which raises ActualTickmarkValues the first time it
		// happens.
		if (this._actualTickmarkValues == null)
		{
			this.updateActualTickmarkValues();
		}

		return this._actualTickmarkValues;
	}
}
