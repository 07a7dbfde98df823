/*
 * Holds a category series' error-bar settings as dependency properties. Each property's change
 * callback forwards to raisePropertyChanged, whose PropertyUpdated event the constructor
 * subscribes to. That handler re-renders the attached series and, when the series has a viewer,
 * notifies it of a thumbnail appearance change. For the Calculator property it also moves one
 * shared handler from the old calculator's Changed event to the new one, so later calculator
 * changes also re-render. With no series set, changes are only stored.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;

public class CategoryErrorBarSettings extends ErrorBarSettingsBase
{
	///#region Property Names
	private static final String EnableErrorBarsPropertyName = "EnableErrorBars";
	/**
	 * These names serve both as the registered property names and as the case labels in
	 * categoryErrorBarSettings_PropertyUpdated, so a rename must keep both in step. They must stay
	 * compile-time constants to be usable as case labels.
	 */
	private static final String ErrorBarCapLengthPropertyName = "ErrorBarCapLength";
	private static final String CalculatorPropertyName = "Calculator";
	private static final String StrokePropertyName = "Stroke";
	private static final String StrokeThicknessPropertyName = "StrokeThickness";
	public static final String ErrorBarStylePropertyName = "ErrorBarStyle";
	///#endregion

	///#region Constructors
	static {
		// Defaults are NONE, cap length 6, null calculator, null stroke, thickness 1.0 and null
		// style. Every callback casts the sender to this class and raises the name with the old
		// and new values.
		enableErrorBarsProperty = DependencyProperty.register(EnableErrorBarsPropertyName, EnableErrorBars.class, CategoryErrorBarSettings.class, 
			new PropertyMetadata(EnableErrorBars.NONE, 
				new PropertyChangedCallback() {
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
					Caster.dynamicCast(s, CategoryErrorBarSettings.class).raisePropertyChanged(EnableErrorBarsPropertyName, e.getOldValue(), e.getNewValue());
				}
			}
		));

		errorBarCapLengthProperty = DependencyProperty.register(ErrorBarCapLengthPropertyName, Integer.class, CategoryErrorBarSettings.class, 
			new PropertyMetadata(6, 
				new PropertyChangedCallback() {
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
					Caster.dynamicCast(s, CategoryErrorBarSettings.class).raisePropertyChanged(ErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
				}
			}
		));

		calculatorProperty = DependencyProperty.register(CalculatorPropertyName, IErrorBarCalculator.class, CategoryErrorBarSettings.class, 
			new PropertyMetadata(null, 
				new PropertyChangedCallback() {
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
					Caster.dynamicCast(s, CategoryErrorBarSettings.class).raisePropertyChanged(CalculatorPropertyName, e.getOldValue(), e.getNewValue());
				}
			}
		));

		strokeProperty = DependencyProperty.register(StrokePropertyName, Brush.class, CategoryErrorBarSettings.class, 
			new PropertyMetadata(null, 
				new PropertyChangedCallback() {
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
					Caster.dynamicCast(s, CategoryErrorBarSettings.class).raisePropertyChanged(StrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}
		));

		strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class, CategoryErrorBarSettings.class, 
			new PropertyMetadata(1.0, 
				new PropertyChangedCallback() {
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
					Caster.dynamicCast(s, CategoryErrorBarSettings.class).raisePropertyChanged(StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}
		));

		errorBarStyleProperty = DependencyProperty.register(ErrorBarStylePropertyName, Style.class, CategoryErrorBarSettings.class, 
			new PropertyMetadata(null, 
				new PropertyChangedCallback() {
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
					Caster.dynamicCast(s, CategoryErrorBarSettings.class).raisePropertyChanged(ErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
				}
			}
		));
	}

	/** Initializes a new instance of the <see cref="CategoryErrorBarSettings"/> class.*/
	public CategoryErrorBarSettings()
	{
		// Delegate.combine appends this handler to any existing PropertyUpdated chain instead of
		// replacing it.
		this.setPropertyUpdated(
			Delegate.combine(
				this.getPropertyUpdated(),
				new PropertyUpdatedEventHandler() {
					public void invoke(Object sender, PropertyUpdatedEventArgs e) {
						CategoryErrorBarSettings.this.categoryErrorBarSettings_PropertyUpdated(sender, e);
					}
				}));
	}

	///#endregion


	private void categoryErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e)
	{
		String type = e.getPropertyName();
		// The early return matters because a switch on a null String throws a
		// NullPointerException.
		if (type == null)
		{
			return;
		}
		switch (type)
		{
			case EnableErrorBarsPropertyName:
			case ErrorBarCapLengthPropertyName:
			case StrokePropertyName:
			case StrokeThicknessPropertyName:
			case ErrorBarStylePropertyName:
					// All appearance properties share one path: re-render without animation flag,
					// then refresh the thumbnail only when a viewer exists.
					if (this.getSeries() != null)
					{
						this.getSeries().renderSeries(false);
						if (this.getSeries().getSeriesViewer() != null)
						{
							this.getSeries().notifyThumbnailAppearanceChanged();
						}
					}
					break;
			case CalculatorPropertyName:
					// The old calculator is unsubscribed first so it can no longer trigger renders
					// of this series.
					IErrorBarCalculator old = Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
					if (old != null)
					{
						old.setChanged(Delegate.remove(old.getChanged(), _calculatorChangedHandler));
					}

					if (this.getSeries() != null)
					{
						this.getSeries().renderSeries(false);
						if (this.getSeries().getSeriesViewer() != null)
						{
							this.getSeries().notifyThumbnailAppearanceChanged();
						}
					}

					// The new calculator is subscribed only after rendering. A null new value
					// leaves no subscription.
					IErrorBarCalculator newCalc = Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
					if (newCalc != null)
					{
						newCalc.setChanged(Delegate.combine(newCalc.getChanged(), _calculatorChangedHandler));
					}

					break;
		}
	}

	/**
	 * Reacts to a subscribed calculator's Changed event. The handler is removed before rendering
	 * and added back afterwards, so a Changed raised during renderSeries does not re-enter this
	 * method, and exactly one subscription is restored.
	 */
	private void calculator_Changed(Object sender, EventArgs e)
	{
		IErrorBarCalculator calculator = Caster.dynamicCast(sender, IErrorBarCalculator.class);
		if (calculator != null)
		{
			calculator.setChanged(Delegate.remove(calculator.getChanged(), _calculatorChangedHandler));

			if (this.getSeries() != null)
			{
				this.getSeries().renderSeries(false);
			}

			calculator.setChanged(Delegate.combine(calculator.getChanged(), _calculatorChangedHandler));
		}
	}

	/**
	 * The single handler instance subscribed to calculator Changed events, so that removing it
	 * matches the one that was added.
	 */
	private final EventHandler__1<EventArgs> _calculatorChangedHandler = new EventHandler__1<EventArgs>() {
		// Being an instance field, this is initialized before the constructor body runs, so it
		// exists before any calculator can be assigned.
		public void invoke(Object o, EventArgs args) {
			CategoryErrorBarSettings.this.calculator_Changed(o, args);
		}
	};

	/**
	 * Each setter returns the argument it was given, not a value read back from the property
	 * store.
	 */
	public EnableErrorBars setEnableErrorBars(EnableErrorBars value)
	{
		setValue(CategoryErrorBarSettings.enableErrorBarsProperty, value);
		return value;
	}

	public int setErrorBarCapLength(int value)
	{
		setValue(CategoryErrorBarSettings.errorBarCapLengthProperty, value);
		return value;
	}

	public IErrorBarCalculator setCalculator(IErrorBarCalculator value)
	{
		setValue(CategoryErrorBarSettings.calculatorProperty, value);
		return value;
	}

	public Brush setStroke(Brush value)
	{
		setValue(CategoryErrorBarSettings.strokeProperty, value);
		return value;
	}

	public double setStrokeThickness(double value)
	{
		setValue(CategoryErrorBarSettings.strokeThicknessProperty, value);
		return value;
	}

	public Style setErrorBarStyle(Style value)
	{
		setValue(CategoryErrorBarSettings.errorBarStyleProperty, value);
		return value;
	}


	public static DependencyProperty enableErrorBarsProperty;

	public EnableErrorBars getEnableErrorBars()
	{
		return (EnableErrorBars)getValue(CategoryErrorBarSettings.enableErrorBarsProperty);
	}


	public static DependencyProperty errorBarCapLengthProperty;

	public int getErrorBarCapLength()
	{
		// Each getter casts the stored object back to the property's registered type.
		return (Integer)getValue(CategoryErrorBarSettings.errorBarCapLengthProperty);
	}


	public static DependencyProperty calculatorProperty;

	public IErrorBarCalculator getCalculator()
	{
		return (IErrorBarCalculator)getValue(CategoryErrorBarSettings.calculatorProperty);
	}


	public static DependencyProperty strokeProperty;

	public Brush getStroke()
	{
		return (Brush)getValue(CategoryErrorBarSettings.strokeProperty);
	}


	public static DependencyProperty strokeThicknessProperty;

	public double getStrokeThickness()
	{
		return (Double)getValue(CategoryErrorBarSettings.strokeThicknessProperty);
	}


	public static DependencyProperty errorBarStyleProperty;

	public Style getErrorBarStyle()
	{
		return (Style)getValue(CategoryErrorBarSettings.errorBarStyleProperty);
	}

	/**
	 * This plain field is not a dependency property, so assigning it raises no PropertyUpdated and
	 * triggers no render. It must be set for the render paths above to do anything.
	 */
	SeriesImplementation _series;
	/** This is a convenience property to use in case series is needed from the ErrorBarSettings object.*/
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		this._series = value;
		return value;
	}
	public SeriesImplementation getSeries()
	{
		return this._series;
	}
}
