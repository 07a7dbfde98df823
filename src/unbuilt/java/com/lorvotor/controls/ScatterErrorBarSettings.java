/*
 * Holds the error-bar options for a scatter series as registered dependency properties, kept
 * separately for the horizontal and the vertical direction: on/off, calculator reference,
 * calculator, cap length, stroke, stroke thickness and style. Every setter stores through
 * setValue, and each property's registered callback forwards its name constant and its old and new
 * values to raisePropertyChanged. The constructor attaches scatterErrorBarSettings_PropertyUpdated
 * to PropertyUpdated, and that handler re-renders the attached series for each listed name. The
 * two calculator properties also move a Changed subscription from the replaced calculator to the
 * new one, so changes inside the current calculator re-render the series as well.
 */
package com.lorvotor.controls;

/**
 * Does no drawing itself until setSeries has attached a series; before that, changes are stored
 * and announced but every render call is skipped by the null checks in the handlers.
 */
class ScatterErrorBarSettings extends ErrorBarSettingsBase
{
    public ScatterErrorBarSettings ()
    {
        // Subscribes in the constructor, so changes made through the setters on this instance can
        // reach the update handler. combine appends to the handlers already attached to
        // PropertyUpdated rather than replacing them.
        this.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.ScatterErrorBarSettings_PropertyUpdated") { public void invoke(Object sender, PropertyUpdatedEventArgs e) { ScatterErrorBarSettings.this.scatterErrorBarSettings_PropertyUpdated(sender, e); } }));
    }

    /**
     * Used both as the registered property name and as a case label in the update handler, so it
     * has to stay a compile-time constant string; renaming it changes both places at once.
     */
    private static final String EnableErrorBarsHorizontalPropertyName = "EnableErrorBarsHorizontal";

    /**
     * Like every setter here, returns its argument unchanged; the stored value is read back only
     * through getValue with this class's property field.
     */
    public EnableErrorBars setEnableErrorBarsHorizontal(EnableErrorBars value) {
        setValue(enableErrorBarsHorizontalProperty, value);
        return value;
    }

    public EnableErrorBars getEnableErrorBarsHorizontal() {
        return (EnableErrorBars)getValue(enableErrorBarsHorizontalProperty);
    }

    /**
     * Defaults to EnableErrorBars.NONE, so horizontal bars stay off until this is set. The
     * callback reports the change under the same name constant the update handler switches on,
     * which links a property's change to a re-render.
     */
    public static DependencyProperty enableErrorBarsHorizontalProperty = DependencyProperty.register(EnableErrorBarsHorizontalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(EnableErrorBarsHorizontalPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String HorizontalCalculatorReferencePropertyName = "HorizontalCalculatorReference";

    public ErrorBarCalculatorReference setHorizontalCalculatorReference(ErrorBarCalculatorReference value) {
        setValue(horizontalCalculatorReferenceProperty, value);
        return value;
    }

    public ErrorBarCalculatorReference getHorizontalCalculatorReference() {
        return (ErrorBarCalculatorReference)getValue(horizontalCalculatorReferenceProperty);
    }

    /**
     * Defaults to ErrorBarCalculatorReference.X for the horizontal direction; the vertical
     * counterpart defaults to Y.
     */
    public static DependencyProperty horizontalCalculatorReferenceProperty = DependencyProperty.register(HorizontalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.X, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(HorizontalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String HorizontalCalculatorPropertyName = "HorizontalCalculator";

    public IErrorBarCalculator setHorizontalCalculator(IErrorBarCalculator value) {
        setValue(horizontalCalculatorProperty, value);
        return value;
    }

    public IErrorBarCalculator getHorizontalCalculator() {
        return (IErrorBarCalculator)getValue(horizontalCalculatorProperty);
    }

    /**
     * Defaults to null, meaning no calculator; the update handler checks both the old and the new
     * value for null before touching their Changed events.
     */
    public static DependencyProperty horizontalCalculatorProperty = DependencyProperty.register(HorizontalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(HorizontalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    protected static final String HorizontalErrorBarCapLengthPropertyName = "HorizontalErrorBarCapLength";

    /**
     * The int argument is boxed to Integer when stored, which matches the Integer.class type the
     * property is registered with.
     */
    public int setHorizontalErrorBarCapLength(int value) {
        setValue(horizontalErrorBarCapLengthProperty, value);
        return value;
    }

    public int getHorizontalErrorBarCapLength() {
        // Unboxing the stored Integer would throw NullPointerException if the value were null; the
        // int setter cannot store null, and the registered default of 6 fills the value before any
        // set.
        return (Integer)getValue(horizontalErrorBarCapLengthProperty);
    }

    /**
     * Default cap length is 6; the vertical direction registers the same default.
     */
    public static DependencyProperty horizontalErrorBarCapLengthProperty = DependencyProperty.register(HorizontalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(Integer.valueOf(6), new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(HorizontalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String HorizontalStrokePropertyName = "HorizontalStroke";

    public Brush setHorizontalStroke(Brush value) {
        setValue(horizontalStrokeProperty, value);
        return value;
    }

    public Brush getHorizontalStroke() {
        return (Brush)getValue(horizontalStrokeProperty);
    }

    public static DependencyProperty horizontalStrokeProperty = DependencyProperty.register(HorizontalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(HorizontalStrokePropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String HorizontalStrokeThicknessPropertyName = "HorizontalStrokeThickness";

    /**
     * Boxed to Double on store, matching the Double.class registration so the cast in the getter
     * holds.
     */
    public double setHorizontalStrokeThickness(double value) {
        setValue(horizontalStrokeThicknessProperty, value);
        return value;
    }

    public double getHorizontalStrokeThickness() {
        return (Double)getValue(horizontalStrokeThicknessProperty);
    }

    /**
     * Default stroke thickness is 1.0 for both directions.
     */
    public static DependencyProperty horizontalStrokeThicknessProperty = DependencyProperty.register(HorizontalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata(Double.valueOf(1.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(HorizontalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    /**
     * Public, unlike most other name constants here, yet still used as a case label in the update
     * handler like the rest.
     */
    public static final String HorizontalErrorBarStylePropertyName = "HorizontalErrorBarStyle";
    public static DependencyProperty horizontalErrorBarStyleProperty = DependencyProperty.register(HorizontalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(HorizontalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String EnableErrorBarsVerticalPropertyName = "EnableErrorBarsVertical";

    public Style setHorizontalErrorBarStyle(Style value) {
        setValue(horizontalErrorBarStyleProperty, value);
        return value;
    }

    public Style getHorizontalErrorBarStyle() {
        return (Style)getValue(horizontalErrorBarStyleProperty);
    }

    public EnableErrorBars setEnableErrorBarsVertical(EnableErrorBars value) {
        setValue(enableErrorBarsVerticalProperty, value);
        return value;
    }

    public EnableErrorBars getEnableErrorBarsVertical() {
        return (EnableErrorBars)getValue(enableErrorBarsVerticalProperty);
    }

    /**
     * Defaults to NONE, so vertical bars are also off until enabled; the two directions are
     * switched on independently.
     */
    public static DependencyProperty enableErrorBarsVerticalProperty = DependencyProperty.register(EnableErrorBarsVerticalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(EnableErrorBarsVerticalPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String VerticalCalculatorReferencePropertyName = "VerticalCalculatorReference";

    public ErrorBarCalculatorReference setVerticalCalculatorReference(ErrorBarCalculatorReference value) {
        setValue(verticalCalculatorReferenceProperty, value);
        return value;
    }

    public ErrorBarCalculatorReference getVerticalCalculatorReference() {
        return (ErrorBarCalculatorReference)getValue(verticalCalculatorReferenceProperty);
    }

    public static DependencyProperty verticalCalculatorReferenceProperty = DependencyProperty.register(VerticalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.Y, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(VerticalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String VerticalCalculatorPropertyName = "VerticalCalculator";

    public IErrorBarCalculator setVerticalCalculator(IErrorBarCalculator value) {
        setValue(verticalCalculatorProperty, value);
        return value;
    }

    public IErrorBarCalculator getVerticalCalculator() {
        return (IErrorBarCalculator)getValue(verticalCalculatorProperty);
    }

    /**
     * Same null default and same subscription handling in the update handler as the horizontal
     * calculator.
     */
    public static DependencyProperty verticalCalculatorProperty = DependencyProperty.register(VerticalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(VerticalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    protected static final String VerticalErrorBarCapLengthPropertyName = "VerticalErrorBarCapLength";

    public int setVerticalErrorBarCapLength(int value) {
        setValue(verticalErrorBarCapLengthProperty, value);
        return value;
    }

    public int getVerticalErrorBarCapLength() {
        return (Integer)getValue(verticalErrorBarCapLengthProperty);
    }

    /**
     * Unboxed by the getter, so the same non-null rule applies as for the horizontal cap length.
     */
    public static DependencyProperty verticalErrorBarCapLengthProperty = DependencyProperty.register(VerticalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(Integer.valueOf(6), new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(VerticalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String VerticalStrokePropertyName = "VerticalStroke";

    public Brush setVerticalStroke(Brush value) {
        setValue(verticalStrokeProperty, value);
        return value;
    }

    public Brush getVerticalStroke() {
        return (Brush)getValue(verticalStrokeProperty);
    }

    public static DependencyProperty verticalStrokeProperty = DependencyProperty.register(VerticalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(VerticalStrokePropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    private static final String VerticalStrokeThicknessPropertyName = "VerticalStrokeThickness";

    public double setVerticalStrokeThickness(double value) {
        setValue(verticalStrokeThicknessProperty, value);
        return value;
    }

    public double getVerticalStrokeThickness() {
        return (Double)getValue(verticalStrokeThicknessProperty);
    }

    public static DependencyProperty verticalStrokeThicknessProperty = DependencyProperty.register(VerticalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata(Double.valueOf(1.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(VerticalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
}));
    public static final String VerticalErrorBarStylePropertyName = "VerticalErrorBarStyle";
    /**
     * Registered before its getter and setter, as the horizontal style is; the getter casts the
     * stored value to Style.
     */
    public static DependencyProperty verticalErrorBarStyleProperty = DependencyProperty.register(VerticalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
				((ScatterErrorBarSettings)sender).raisePropertyChanged(VerticalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
	}
}));

    public Style setVerticalErrorBarStyle(Style value) {
        setValue(verticalErrorBarStyleProperty, value);
        return value;
    }

    public Style getVerticalErrorBarStyle() {
        return (Style)getValue(verticalErrorBarStyleProperty);
    }


    /**
     * Plain field, not a dependency property: setting it raises no change notice and triggers no
     * render, and every handler reads it afresh through getSeries.
     */
    SeriesImplementation _series;
    /**
     * Attaches the series that later changes re-render; passing null detaches it, after which
     * changes are stored but nothing redraws.
     */
    public SeriesImplementation setSeries(SeriesImplementation value) {
    this._series = value;
    return value;
    }

    public SeriesImplementation getSeries() {
        return this._series;
    }

    /**
     * Runs for each PropertyUpdated raised on this object and dispatches on the property name.
     * Example: setting the horizontal calculator to A and later to B gives two calls, the first
     * with old null and new A, which renders and subscribes A; the second with old A and new B,
     * which unsubscribes A, renders and subscribes B.
     */
    private void scatterErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e)
    {
        String propertyName = e.getPropertyName();
        // a missing property name matches no case
        if (propertyName == null)
        {
            return;
        }
        // A String switch throws NullPointerException on null, which the guard above prevents; a
        // name not listed in any case leaves the switch with no effect.
        switch (propertyName)
        {
            case HorizontalCalculatorPropertyName:
            case VerticalCalculatorPropertyName:
                // Both calculator properties share one branch because the subscription swap is the
                // same for either direction; the null check covers the null default, so a first
                // assignment detaches nothing.
                IErrorBarCalculator oldCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
                if (oldCalc != null)
                {
                    // Detaching the replaced calculator keeps its later Changed events from
                    // re-rendering this series once it no longer serves as a calculator here.
                    oldCalc.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.remove(oldCalc.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed") { public void invoke(Object sender, EventArgs e) { ScatterErrorBarSettings.this.calculator_Changed(sender, e); } }));
                }
                // The render happens between detaching the old calculator and attaching the new
                // one, so a Changed raised during this render reaches neither subscription.
                if (this.getSeries() != null)
                {
                    this.getSeries().renderSeries(false);
                    // The thumbnail notice is sent only when the series already has a viewer; a
                    // series without one is still re-rendered.
                    if (this.getSeries().getSeriesViewer() != null)
                        this.getSeries().notifyThumbnailAppearanceChanged();
                }
                // Subscribing the incoming calculator lets later changes inside it, not only its
                // replacement, trigger a re-render through calculator_Changed.
                IErrorBarCalculator newCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
                if (newCalc != null)
                {
                    newCalc.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.combine(newCalc.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed") { public void invoke(Object sender, EventArgs e) { ScatterErrorBarSettings.this.calculator_Changed(sender, e); } }));
                }
                break;
            // Each of these names only needs a redraw; the calculator-reference names are listed
            // here too, because they carry enum values rather than calculators and no subscription
            // has to move.
            case EnableErrorBarsHorizontalPropertyName:
            case EnableErrorBarsVerticalPropertyName:
            case HorizontalCalculatorReferencePropertyName:
            case HorizontalErrorBarCapLengthPropertyName:
            case HorizontalErrorBarStylePropertyName:
            case HorizontalStrokePropertyName:
            case HorizontalStrokeThicknessPropertyName:
            case VerticalCalculatorReferencePropertyName:
            case VerticalErrorBarCapLengthPropertyName:
            case VerticalErrorBarStylePropertyName:
            case VerticalStrokePropertyName:
            case VerticalStrokeThicknessPropertyName:
                // Same render and thumbnail sequence as the calculator branch; with no series
                // attached the change is stored but nothing is redrawn.
                if (this.getSeries() != null)
                {
                    this.getSeries().renderSeries(false);
                    if (this.getSeries().getSeriesViewer() != null)
                        this.getSeries().notifyThumbnailAppearanceChanged();
                }
                break;
        }
    }

    /**
     * Called when a subscribed calculator raises Changed. It detaches itself from that calculator,
     * re-renders the series, then subscribes again, so any Changed the calculator raises while
     * renderSeries runs does not re-enter this handler.
     */
    private void calculator_Changed(Object sender, EventArgs e)
    {
        // The null check means a sender that yields no calculator from the cast is ignored
        // entirely, with no render.
        IErrorBarCalculator calculator = (IErrorBarCalculator)Caster.dynamicCast(sender, IErrorBarCalculator.class);
        if (calculator != null)
        {
            calculator.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.remove(calculator.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed") { public void invoke(Object sender, EventArgs e) { ScatterErrorBarSettings.this.calculator_Changed(sender, e); } }));
            // Unlike the property handler, this path calls only renderSeries and sends no
            // thumbnail notice; the check skips rendering when no series is attached.
            if (this.getSeries() != null)
                this.getSeries().renderSeries(false);
            // The subscription is restored even when no series is attached, so later calculator
            // changes are still received once a series is set.
            calculator.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.combine(calculator.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed") { public void invoke(Object sender, EventArgs e) { ScatterErrorBarSettings.this.calculator_Changed(sender, e); } }));
        }
    }
}
