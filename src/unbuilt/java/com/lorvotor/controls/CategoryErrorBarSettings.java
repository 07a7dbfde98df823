/*
 * Holds the error bar settings of a category series as registered dependency properties: which
 * direction to draw, cap length, the calculator that supplies error amounts, stroke brush, stroke
 * thickness and style. Each property's change callback raises a property-changed notification
 * under its name string. The constructor subscribes the instance's own update handler, which
 * re-renders the attached series when a visual setting changes and moves the Changed subscription
 * from the old calculator to the new one. The series is a plain field set by its owner, and while
 * it is null, changes are only stored. calculator_Changed re-renders the series when the current
 * calculator reports a change.
 */
package com.lorvotor.controls;

/**
 * Represents a CategoryErrorBarSettings object.
 @remarks The CategoryErrorBarSettings type provides access to settings that lets you customize an error bar which is used to represent an error amount.
 */
class CategoryErrorBarSettings extends ErrorBarSettingsBase {
        /**
         * Wires the update handler at construction, so every later property update on this
         * instance reaches categoryErrorBarSettings_PropertyUpdated.
         */
        public CategoryErrorBarSettings() {
        // Combining with the existing PropertyUpdated value keeps any handlers already subscribed
        // instead of replacing them.
        this.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler(this, "Lorvotor.Controls.Charts.CategoryErrorBarSettings.CategoryErrorBarSettings_PropertyUpdated") {

                public void invoke(Object sender, PropertyUpdatedEventArgs e) {

                    categoryErrorBarSettings_PropertyUpdated(sender, e);
                }
            }));
            }

    /**
     * Gets or sets whether to display error bars for the horizontal or vertical direction, both, or neither.
     */
    private static final String EnableErrorBarsPropertyName = "EnableErrorBars";

    /**
     * Stores the value through the dependency property system, which fires the registered change
     * callback, and returns the argument as given rather than reading the stored value back.
     */
    public EnableErrorBars setEnableErrorBars(EnableErrorBars value) {
                    this.setValue(CategoryErrorBarSettings.enableErrorBarsProperty, value);
                            return value;
                }
    
    public EnableErrorBars getEnableErrorBars()
    {
                    // Returns NONE, the registered default, until a value has been set.
                    return ((EnableErrorBars)this.getValue(CategoryErrorBarSettings.enableErrorBarsProperty));
                }
    
    /**
     * The name string passed to raisePropertyChanged must match the literal "EnableErrorBars" case
     * in categoryErrorBarSettings_PropertyUpdated, or changes to this property will not re-render
     * the series.
     */
    public static DependencyProperty enableErrorBarsProperty = DependencyProperty.register(
    					CategoryErrorBarSettings.EnableErrorBarsPropertyName,
    					EnableErrorBars.class, CategoryErrorBarSettings.class, 
    					new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { 
    							((CategoryErrorBarSettings)sender).raisePropertyChanged(CategoryErrorBarSettings.EnableErrorBarsPropertyName, e.getOldValue(), e.getNewValue());
    						}}));
    
    /**
     * Gets or sets the length of the cap on the error bars in the category axis direction (set EnableErrorBars to VERTICAL to enable the error bars).
     */
    private static final String ErrorBarCapLengthPropertyName = "ErrorBarCapLength";

    public int setErrorBarCapLength(int value) {
                    this.setValue(CategoryErrorBarSettings.errorBarCapLengthProperty, value);
                            return value;
                }
    
    public int getErrorBarCapLength()
    {
                    // Casts the stored object to Integer and unboxes it, so the stored value must
                    // be an Integer; the default is 6.
                    return (Integer)this.getValue(CategoryErrorBarSettings.errorBarCapLengthProperty);
                }
    
    /**
     * Registered with Integer.class and a default of 6; the callback reports the change as
     * "ErrorBarCapLength", which the update handler treats as a visual change.
     */
    public static DependencyProperty errorBarCapLengthProperty = DependencyProperty.register(
    					CategoryErrorBarSettings.ErrorBarCapLengthPropertyName,
    					Integer.class, CategoryErrorBarSettings.class, 
    					new PropertyMetadata(6, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { 
    							((CategoryErrorBarSettings)sender).raisePropertyChanged(CategoryErrorBarSettings.ErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
    						}}));
    
    /**
     * An object that calculates the error amount for the error bar in the series.
     */
    private static final String CalculatorPropertyName = "Calculator";

    public IErrorBarCalculator setCalculator(IErrorBarCalculator value) {
                    this.setValue(CategoryErrorBarSettings.calculatorProperty, value);
                            return value;
                }
    
    public IErrorBarCalculator getCalculator()
    {
                    // Returns null while no calculator is assigned, which is the registered
                    // default.
                    return ((IErrorBarCalculator)this.getValue(CategoryErrorBarSettings.calculatorProperty));
                }
    
    /**
     * Changing this property triggers the "Calculator" case of the update handler, which moves the
     * Changed subscription from the old calculator to the new one.
     */
    public static DependencyProperty calculatorProperty = DependencyProperty.register(
    					CategoryErrorBarSettings.CalculatorPropertyName,
    					IErrorBarCalculator.class, CategoryErrorBarSettings.class, 
    					new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { 
    							((CategoryErrorBarSettings)sender).raisePropertyChanged(CategoryErrorBarSettings.CalculatorPropertyName, e.getOldValue(), e.getNewValue());
    						}}));
    
    /**
     * Gets or sets the brush that is used to paint the error bars.
     */
    private static final String StrokePropertyName = "Stroke";

    public Brush setStroke(Brush value) {
                    this.setValue(CategoryErrorBarSettings.strokeProperty, value);
                            return value;
                }
    
    public Brush getStroke()
    {
                    return ((Brush)this.getValue(CategoryErrorBarSettings.strokeProperty));
                }
    
    /**
     * Default is a null brush; a change is reported as "Stroke" and re-renders the series.
     */
    public static DependencyProperty strokeProperty = DependencyProperty.register(
    					CategoryErrorBarSettings.StrokePropertyName,
    					Brush.class, CategoryErrorBarSettings.class, 
    					new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { 
    							((CategoryErrorBarSettings)sender).raisePropertyChanged(CategoryErrorBarSettings.StrokePropertyName, e.getOldValue(), e.getNewValue());
    						}}));
    
    /**
     * Gets or sets the thickness of the error bars.
     */
    private static final String StrokeThicknessPropertyName = "StrokeThickness";

    public double setStrokeThickness(double value) {
                    this.setValue(CategoryErrorBarSettings.strokeThicknessProperty, value);
                            return value;
                }
    
    public double getStrokeThickness()
    {
                    // Unboxes a Double; the registered default 1.0 is a double literal, so it is
                    // boxed as Double and the cast succeeds.
                    return (Double)this.getValue(CategoryErrorBarSettings.strokeThicknessProperty);
                }
    
    /**
     * Default thickness is 1.0; a change is reported as "StrokeThickness".
     */
    public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(
    					CategoryErrorBarSettings.StrokeThicknessPropertyName,
    					Double.class, CategoryErrorBarSettings.class, 
    					new PropertyMetadata(1.0, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { 
    							((CategoryErrorBarSettings)sender).raisePropertyChanged(CategoryErrorBarSettings.StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
    						}}));
    
    /**
     * Gets or sets the Style that is used to paint the error bars.
     */
    public static final String ErrorBarStylePropertyName = "ErrorBarStyle";

    /**
     * Same pattern as the other properties, with Style.class and a null default; a change is
     * reported as "ErrorBarStyle".
     */
    public static DependencyProperty errorBarStyleProperty = DependencyProperty.register(
    					CategoryErrorBarSettings.ErrorBarStylePropertyName,
    					Style.class, CategoryErrorBarSettings.class, 
    					new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { 
    							((CategoryErrorBarSettings)sender).raisePropertyChanged(CategoryErrorBarSettings.ErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
    						}}));
    
    public Style setErrorBarStyle(Style value) {
                    this.setValue(CategoryErrorBarSettings.errorBarStyleProperty, value);
                            return value;
                }
    
    public Style getErrorBarStyle()
    {
                    return ((Style)this.getValue(CategoryErrorBarSettings.errorBarStyleProperty));
                }
    
    public SeriesImplementation setSeries(SeriesImplementation value) {
            return _series = value;
        }
    /**
     * Null until the owner calls setSeries, and every render call in this class checks it first.
     */
    SeriesImplementation _series;
    public SeriesImplementation getSeries() {
            return this._series;
        }
    
        /**
     * PropertyUpdated handler, react to direct property changes
     */
    private void categoryErrorBarSettings_PropertyUpdated(final Object sender, final PropertyUpdatedEventArgs e) {
                // Branches on the name string raised by the property callbacks; Java's string
                // switch throws NullPointerException on a null name, and names that match no case
                // are ignored.
                switch (e.getPropertyName()) {
            case "Stroke":
            case "StrokeThickness":
            case "EnableErrorBars":
            case "ErrorBarStyle":
            // All five visual settings take the same path: re-render, then refresh the thumbnail.
            case "ErrorBarCapLength":
                if (this.getSeries() != null) {
                    this.getSeries().renderSeries(false);
                    // The thumbnail is notified only when the series is attached to a viewer.
                    if (this.getSeries().getSeriesViewer() != null) {
                        this.getSeries().notifyThumbnailAppearanceChanged();
                    }
    
                }
    
                break;
            // Order matters: unsubscribe from the old calculator, re-render with the new one in
            // place, and only then subscribe to the new calculator, so the old instance no longer
            // calls calculator_Changed.
            case "Calculator":
                if (e.getOldValue() != null) {
                    // The cast result is checked for null before use, so an old value of another
                    // type is skipped.
                    IErrorBarCalculator calc = (IErrorBarCalculator)Caster.<IErrorBarCalculator>dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
                    if (calc != null) {
                        // Passes a fresh handler bound to this instance with the same name used
                        // when subscribing, for removal from the old calculator's Changed.
                        calc.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.remove(calc.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.CategoryErrorBarSettings.Calculator_Changed") {
                            public void invoke(Object sender, EventArgs e) {
                                calculator_Changed(sender, e);
                            }
                        }));
                    }
                }
    
                if (this.getSeries() != null) {
                    this.getSeries().renderSeries(false);
                    if (this.getSeries().getSeriesViewer() != null) {
                        this.getSeries().notifyThumbnailAppearanceChanged();
                    }
    
                }
    
                // A null new value leaves no calculator subscribed, so later calculator changes no
                // longer re-render this series.
                if (e.getNewValue() != null) {
                    IErrorBarCalculator calc = (IErrorBarCalculator)Caster.<IErrorBarCalculator>dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
                    if (calc != null) {
                        // Combines with the new calculator's existing Changed handlers instead of
                        // replacing them.
                        calc.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.combine(calc.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.CategoryErrorBarSettings.Calculator_Changed") {
                            public void invoke(Object sender, EventArgs e) {
                                calculator_Changed(sender, e);
                            }
                        }));
                    }
    
                }
    
                break;
            }
            }
    
        
        /**
     * Notify the listeners that something may have changed in the calculator
     */
    private void calculator_Changed(Object sender, EventArgs e) {
                // The sender is the calculator that raised Changed; if it is not an
                // IErrorBarCalculator the method does nothing.
                IErrorBarCalculator calculator = (IErrorBarCalculator)Caster.<IErrorBarCalculator>dynamicCast(sender, IErrorBarCalculator.class);
                if (calculator != null) {
                    // The handler is detached around the re-render and attached again afterwards,
                    // so a Changed raised while rendering does not call back into this method.
                    calculator.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.remove(calculator.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.CategoryErrorBarSettings.Calculator_Changed") {
                        public void invoke(Object sender, EventArgs e) {
                            calculator_Changed(sender, e);
                        }
                    }));
    
                    // Re-renders only; unlike the property handler, no thumbnail notification is
                    // sent here.
                    if (this.getSeries() != null) {
                        this.getSeries().renderSeries(false);
                    }
    
                    // Reattaches the same named handler, leaving the calculator subscribed exactly
                    // as it was before the notification.
                    calculator.setChanged((EventHandler__1<EventArgs>)FunctionDelegate.combine(calculator.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.CategoryErrorBarSettings.Calculator_Changed") {
                        public void invoke(Object sender, EventArgs e) {
                            calculator_Changed(sender, e);
                        }
                    }));
                }
    
            }
    
    
    }
