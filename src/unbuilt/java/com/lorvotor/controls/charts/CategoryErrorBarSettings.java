/*
 * Holds the error bar settings for a category series as dependency properties, and re-renders the
 * attached series when they change. Each property's change callback calls raisePropertyChanged
 * with that property's name constant. The handler added in the constructor listens on
 * PropertyUpdated and switches on those same names. A Calculator change also moves the one shared
 * calculatorChangedHandler from the old calculator to the new one, so later changes inside the
 * calculator trigger a re-render too. A series must be attached with setSeries before any
 * rendering happens; until then, updates only rewire the calculator subscription.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;

public class CategoryErrorBarSettings extends ErrorBarSettingsBase {
	public CategoryErrorBarSettings() {
		// Delegate.combine adds this handler to any handlers already on PropertyUpdated instead of
		// replacing them.
		setPropertyUpdated((PropertyUpdatedEventHandler) Delegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler() {
			public void invoke(Object sender, PropertyUpdatedEventArgs e) {
				categoryErrorBarSettings_PropertyUpdated(sender, e);
			}
		}));
	}

	/// <summary>
	/// Gets or sets whether the error bars of the related series are displayed.
	/// </summary>
	private static final String EnableErrorBarsPropertyName = "EnableErrorBars";
	/// <summary>
	/// Identifies the EnableErrorBars property.
	/// </summary>
	public static DependencyProperty enableErrorBarsProperty = DependencyProperty.register("EnableErrorBars", EnableErrorBars.class, CategoryErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback() {
		// The sender is cast back to this class so the change can be reported under the name
		// constant that the switch in categoryErrorBarSettings_PropertyUpdated matches.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CategoryErrorBarSettings)Caster.dynamicCast(sender, CategoryErrorBarSettings.class)).raisePropertyChanged(EnableErrorBarsPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Like every setter here, this returns the argument passed in, not a value read back from the
	 * property store.
	 */
	public EnableErrorBars setEnableErrorBars(EnableErrorBars value) {
		setValue(enableErrorBarsProperty, value);
		return value;
	}
	public EnableErrorBars getEnableErrorBars() {
		return (EnableErrorBars)getValue(enableErrorBarsProperty);
	}

	/// <summary>
	/// Gets or sets the width of the caps for the error bars.
	/// </summary>
	private static final String ErrorBarCapLengthPropertyName = "ErrorBarCapLength";
	/// <summary>
	/// Identifies the ErrorBarCapLength property.
	/// </summary>
	public static DependencyProperty errorBarCapLengthProperty = DependencyProperty.register("ErrorBarCapLength", Integer.class, CategoryErrorBarSettings.class, new PropertyMetadata(6, new PropertyChangedCallback() {
		// The default cap length is 6; the literal autoboxes to Integer, which matches the
		// registered type and the getter's cast.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CategoryErrorBarSettings)Caster.dynamicCast(sender, CategoryErrorBarSettings.class)).raisePropertyChanged(ErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public int setErrorBarCapLength(int value) {
		setValue(errorBarCapLengthProperty, value);
		return value;
	}
	public int getErrorBarCapLength() {
		return (Integer)getValue(errorBarCapLengthProperty);
	}

	/// <summary>
	/// Gets or sets the IErrorBarCalculator object used to calculate the values for the error bars.
	/// </summary>
	private static final String CalculatorPropertyName = "Calculator";
	/// <summary>
	/// Identifies the Calculator property.
	/// </summary>
	public static DependencyProperty calculatorProperty = DependencyProperty.register("Calculator", IErrorBarCalculator.class, CategoryErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		// The default is null, so no calculator is subscribed to until one is set.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CategoryErrorBarSettings)Caster.dynamicCast(sender, CategoryErrorBarSettings.class)).raisePropertyChanged(CalculatorPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public IErrorBarCalculator setCalculator(IErrorBarCalculator value) {
		setValue(calculatorProperty, value);
		return value;
	}
	public IErrorBarCalculator getCalculator() {
		return (IErrorBarCalculator)getValue(calculatorProperty);
	}

	/// <summary>
	/// Gets or sets the brush displayed for the Stroke.
	/// </summary>
	private static final String StrokePropertyName = "Stroke";
	/// <summary>
	/// Identifies the Stroke property.
	/// </summary>
	public static DependencyProperty strokeProperty = DependencyProperty.register("Stroke", Brush.class, CategoryErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CategoryErrorBarSettings)Caster.dynamicCast(sender, CategoryErrorBarSettings.class)).raisePropertyChanged(StrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public Brush setStroke(Brush value) {
		setValue(strokeProperty, value);
		return value;
	}
	public Brush getStroke() {
		return (Brush)getValue(strokeProperty);
	}

	/// <summary>
	/// Gets or sets the thickness of the stroke.
	/// </summary>
	private static final String StrokeThicknessPropertyName = "StrokeThickness";
	/// <summary>
	/// Identifies the StrokeThickness property.
	/// </summary>
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register("StrokeThickness", Double.class, CategoryErrorBarSettings.class, new PropertyMetadata(Double.valueOf(1.0), new PropertyChangedCallback() {
		// The default is boxed as Double 1.0 so the (Double) cast in getStrokeThickness works
		// before any value is set.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CategoryErrorBarSettings)Caster.dynamicCast(sender, CategoryErrorBarSettings.class)).raisePropertyChanged(StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public double setStrokeThickness(double value) {
		setValue(strokeThicknessProperty, value);
		return value;
	}
	public double getStrokeThickness() {
		return (Double)getValue(strokeThicknessProperty);
	}

	/// <summary>
	/// Gets or sets the style to be applied to the ErrorBars displayed
	/// </summary>
	public static final String ErrorBarStylePropertyName = "ErrorBarStyle";
	/// <summary>
	/// Identifies the ErrorBarStyle property.
	/// </summary>
	public static DependencyProperty errorBarStyleProperty = DependencyProperty.register("ErrorBarStyle", Style.class, CategoryErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CategoryErrorBarSettings)Caster.dynamicCast(sender, CategoryErrorBarSettings.class)).raisePropertyChanged(ErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public Style setErrorBarStyle(Style value) {
		setValue(errorBarStyleProperty, value);
		return value;
	}
	public Style getErrorBarStyle() {
		return (Style)getValue(errorBarStyleProperty);
	}

	/**
	 * This field has package access and stays null until setSeries is called, which is why every
	 * re-render below first checks getSeries() for null.
	 */
	SeriesImplementation _series;

	public SeriesImplementation setSeries(SeriesImplementation value) {
		_series = value;
		return value;
	}
	public SeriesImplementation getSeries() {
		return _series;
	}

	/**
	 * Reacts to a settings change by name; a name that matches no case is ignored.
	 */
	private void categoryErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e) {
		// Switching on a null String throws NullPointerException, so updates without a name are
		// dropped here.
		if (e.getPropertyName() == null)
			return;
		switch (e.getPropertyName())
		{

			// Case labels can use these fields because they are compile-time String constants.
			case CalculatorPropertyName:
				{
					IErrorBarCalculator oldCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
					if (oldCalc != null)
					{
						// The removal matches only because the exact handler instance added
						// earlier is passed, so the old calculator stops triggering re-renders.
						oldCalc.setChanged((com.lorvotor.system.EventHandler__1)Delegate.remove(oldCalc.getChanged(), calculatorChangedHandler));
					}
					if (getSeries() != null)
					{
						// The series re-renders before the new calculator is subscribed, so the
						// redraw uses the new calculator's values.
						getSeries().renderSeries(false);
						// The thumbnail is told about the change only when the series has a
						// viewer.
						if (getSeries().getSeriesViewer() != null)
							getSeries().notifyThumbnailAppearanceChanged();
					}
					IErrorBarCalculator newCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
					if (newCalc != null)
					{
						// A null new value, such as when the calculator is cleared, leaves nothing
						// subscribed.
						newCalc.setChanged((com.lorvotor.system.EventHandler__1)Delegate.combine(newCalc.getChanged(), calculatorChangedHandler));
					}

					break;
				}

			// These cases fall through to one shared block, because every one of these appearance
			// properties needs the same re-render and thumbnail notification.
			case EnableErrorBarsPropertyName:
			case ErrorBarCapLengthPropertyName:
			case StrokeThicknessPropertyName:
			case ErrorBarStylePropertyName:
			case StrokePropertyName:
				{
					if (getSeries() != null)
					{
						getSeries().renderSeries(false);
						if (getSeries().getSeriesViewer() != null)
							getSeries().notifyThumbnailAppearanceChanged();
					}

					break;
				}
		}
	}

	/**
	 * Re-renders the series when the calculator reports a change; unlike a property update, this
	 * path sends no thumbnail notification.
	 */
	private void calculator_Changed(Object sender, com.lorvotor.system.EventArgs e) {
		IErrorBarCalculator calculator = (IErrorBarCalculator)Caster.dynamicCast(sender, IErrorBarCalculator.class);
		if (calculator != null)
		{
			// The handler is detached while renderSeries runs and added back afterwards, so a
			// Changed event raised during rendering does not call back into this method.
			calculator.setChanged((com.lorvotor.system.EventHandler__1)Delegate.remove(calculator.getChanged(), calculatorChangedHandler));

			if (getSeries() != null)
				getSeries().renderSeries(false);

			// Re-subscribing with the same instance keeps exactly one subscription, so the removal
			// at 347 still matches when the calculator is later replaced.
			calculator.setChanged((com.lorvotor.system.EventHandler__1)Delegate.combine(calculator.getChanged(), calculatorChangedHandler));
		}
	}

	/**
	 * The single handler instance subscribed to calculator Changed events.
	 */
	private final com.lorvotor.system.EventHandler__1<EventArgs> calculatorChangedHandler = new com.lorvotor.system.EventHandler__1<EventArgs>() {
		// Forwards to calculator_Changed; keeping a single final instance is what lets
		// Delegate.remove find the handler that Delegate.combine added.
		public void invoke(Object sender, EventArgs e) {
			calculator_Changed(sender, e);
		}
	};
}
