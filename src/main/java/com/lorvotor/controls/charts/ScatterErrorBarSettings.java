/*
 * Holds separate error bar settings for the horizontal and vertical axes of a scatter series as
 * dependency properties, with seven per axis, registered once in the static initializer. Each
 * property's change callback passes its name constant and the old and new values to
 * raisePropertyChanged. The constructor subscribes to PropertyUpdated, and the handler sorts
 * events by those same name constants. Appearance changes make the attached series re-render, and
 * also refresh its thumbnail when it has a viewer. Calculator changes also move one shared handler
 * from the old calculator to the new one, so a calculator's own Changed event re-renders the
 * series too. Nothing is redrawn until setSeries supplies a series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.ErrorBarCalculatorReference;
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

/**
 * setValue, getValue, raisePropertyChanged and the PropertyUpdated accessors are not declared
 * here, so they come from ErrorBarSettingsBase or its ancestors; this class only adds the per-axis
 * properties and the redraw wiring.
 */
public class ScatterErrorBarSettings extends ErrorBarSettingsBase
{
    /**
     * These name constants serve as the callback's event name and as case labels in the switch of
     * scatterErrorBarSettings_PropertyUpdated, so each must stay a compile-time constant and equal
     * to the literal passed to DependencyProperty.register.
     */
    private static final String EnableErrorBarsHorizontalPropertyName = "EnableErrorBarsHorizontal";
    
    /**
     * EnableErrorBarsHorizontal dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty enableErrorBarsHorizontalProperty;
    
    /**
     * Gets or sets a value indicating which error bars should be displayed for the horizontal plane.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public EnableErrorBars setEnableErrorBarsHorizontal(EnableErrorBars value)
    {
        // The value goes through the dependency property store, so the registered change callback,
        // not this setter, raises the change notification.
        setValue(ScatterErrorBarSettings.enableErrorBarsHorizontalProperty, value);
        // Returns the argument as given, not the value read back from the store.
        return value;
    }

    public EnableErrorBars getEnableErrorBarsHorizontal()
    {
        // With nothing set, this returns the metadata default EnableErrorBars.NONE.
        return (EnableErrorBars)getValue(ScatterErrorBarSettings.enableErrorBarsHorizontalProperty);
    }
    private static final String HorizontalCalculatorReferencePropertyName = "HorizontalCalculatorReference";
    
    /**
     * HorizontalCalculatorReference dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty horizontalCalculatorReferenceProperty;
    
    /**
     * Gets or sets the ref values for the horizontal error bar calculator.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public ErrorBarCalculatorReference setHorizontalCalculatorReference(ErrorBarCalculatorReference value)
    {
        // A change here reaches the handler under HorizontalCalculatorReferencePropertyName, which
        // only triggers a redraw and does not touch calculator subscriptions.
        setValue(ScatterErrorBarSettings.horizontalCalculatorReferenceProperty, value);
        return value;
    }

    public ErrorBarCalculatorReference getHorizontalCalculatorReference()
    {
        // Defaults to ErrorBarCalculatorReference.X for the horizontal axis.
        return (ErrorBarCalculatorReference)getValue(ScatterErrorBarSettings.horizontalCalculatorReferenceProperty);
    }
    private static final String HorizontalCalculatorPropertyName = "HorizontalCalculator";
    
    /**
     * HorizontalCalculator dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty horizontalCalculatorProperty;
    
    /**
     * Gets or sets the horizontal IErrorBarCalculator.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public IErrorBarCalculator setHorizontalCalculator(IErrorBarCalculator value)
    {
        // Replacing the calculator makes the handler unsubscribe from the old calculator's Changed
        // event and subscribe to the new one's.
        setValue(ScatterErrorBarSettings.horizontalCalculatorProperty, value);
        return value;
    }

    public IErrorBarCalculator getHorizontalCalculator()
    {
        // Defaults to null, so callers must expect no horizontal calculator until one is set.
        return (IErrorBarCalculator)getValue(ScatterErrorBarSettings.horizontalCalculatorProperty);
    }

    /**
     * HorizontalErrorBarCapLength dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    protected static final String HorizontalErrorBarCapLengthPropertyName = "HorizontalErrorBarCapLength";

    /**
     * Registered with Integer.class and a default of 6, which autoboxes to Integer and so matches
     * the getter's cast.
     */
    public static DependencyProperty horizontalErrorBarCapLengthProperty;
    
    /**
     * Gets or sets the length of the end caps of the horizontal error bars. By default, this is 6 pixels.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public int setHorizontalErrorBarCapLength(int value)
    {
        // The int argument is autoboxed to Integer, matching the registered property type.
        setValue(ScatterErrorBarSettings.horizontalErrorBarCapLengthProperty, value);
        return value;
    }

    public int getHorizontalErrorBarCapLength()
    {
        // Casting to Integer and then unboxing needs an Integer in the store. A stored null would
        // throw NullPointerException, and a value of another type would throw ClassCastException.
        return (int)(Integer)getValue(ScatterErrorBarSettings.horizontalErrorBarCapLengthProperty);
    }
    private static final String HorizontalStrokePropertyName = "HorizontalStroke";
    
    /**
     * HorizontalStroke dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty horizontalStrokeProperty;
    
    /**
     * Gets or sets the appearance of the draws for the horizontal error bars.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public Brush setHorizontalStroke(Brush value)
    {
        setValue(ScatterErrorBarSettings.horizontalStrokeProperty, value);
        return value;
    }

    public Brush getHorizontalStroke()
    {
        // Defaults to null, so a null brush here means no horizontal stroke has been set.
        return (Brush)getValue(ScatterErrorBarSettings.horizontalStrokeProperty);
    }
    private static final String HorizontalStrokeThicknessPropertyName = "HorizontalStrokeThickness";
    
    /**
     * HorizontalStrokeThickness dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty horizontalStrokeThicknessProperty;
    
    /**
     * Gets or sets the thickness of the error bar line for the horizontal error bars.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public double setHorizontalStrokeThickness(double value)
    {
        // The double is autoboxed to Double, which the getter's cast needs.
        setValue(ScatterErrorBarSettings.horizontalStrokeThicknessProperty, value);
        return value;
    }

    public double getHorizontalStrokeThickness()
    {
        // Works because the metadata default is the literal 1.0, which boxes to Double; a default
        // written as 1 would box to Integer, and this cast would throw ClassCastException.
        return (Double)getValue(ScatterErrorBarSettings.horizontalStrokeThicknessProperty);
    }

    /**
     * HorizontalErrorBarStyle dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static final String HorizontalErrorBarStylePropertyName = "HorizontalErrorBarStyle";

    /**
     * Unlike most name constants here, HorizontalErrorBarStylePropertyName is public; its value
     * still has to match the registered name "HorizontalErrorBarStyle".
     */
    public static DependencyProperty horizontalErrorBarStyleProperty;
    
    /**
     * Gets or sets the style used for the horizontal error bars.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public Style setHorizontalErrorBarStyle(Style value)
    {
        setValue(ScatterErrorBarSettings.horizontalErrorBarStyleProperty, value);
        return value;
    }

    public Style getHorizontalErrorBarStyle()
    {
        // Defaults to null, so no style applies until one is set.
        return (Style)getValue(ScatterErrorBarSettings.horizontalErrorBarStyleProperty);
    }
    private static final String EnableErrorBarsVerticalPropertyName = "EnableErrorBarsVertical";
    
    /**
     * EnableErrorBarsVertical dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty enableErrorBarsVerticalProperty;
    
    /**
     * Gets or sets a value indicating which error bars should be displayed for the vertical plane.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public EnableErrorBars setEnableErrorBarsVertical(EnableErrorBars value)
    {
        // Vertical counterpart of setEnableErrorBarsHorizontal; it follows the same store,
        // callback and handler path under its own name constant.
        setValue(ScatterErrorBarSettings.enableErrorBarsVerticalProperty, value);
        return value;
    }

    public EnableErrorBars getEnableErrorBarsVertical()
    {
        // With nothing set, this returns EnableErrorBars.NONE, so vertical bars also start off.
        return (EnableErrorBars)getValue(ScatterErrorBarSettings.enableErrorBarsVerticalProperty);
    }
    private static final String VerticalCalculatorReferencePropertyName = "VerticalCalculatorReference";
    
    /**
     * VerticalCalculatorReference dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty verticalCalculatorReferenceProperty;
    
    /**
     * Gets or sets the ref values for the vertical error bar calculator.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public ErrorBarCalculatorReference setVerticalCalculatorReference(ErrorBarCalculatorReference value)
    {
        setValue(ScatterErrorBarSettings.verticalCalculatorReferenceProperty, value);
        return value;
    }

    public ErrorBarCalculatorReference getVerticalCalculatorReference()
    {
        // Defaults to ErrorBarCalculatorReference.Y, the vertical counterpart of the horizontal
        // default X.
        return (ErrorBarCalculatorReference)getValue(ScatterErrorBarSettings.verticalCalculatorReferenceProperty);
    }
    private static final String VerticalCalculatorPropertyName = "VerticalCalculator";
    
    /**
     * VerticalCalculator dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty verticalCalculatorProperty;
    
    /**
     * Gets or sets the vertical IErrorBarCalculator.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public IErrorBarCalculator setVerticalCalculator(IErrorBarCalculator value)
    {
        // Handled in the same switch group as the horizontal calculator, so the same subscription
        // swap applies.
        setValue(ScatterErrorBarSettings.verticalCalculatorProperty, value);
        return value;
    }

    public IErrorBarCalculator getVerticalCalculator()
    {
        // Defaults to null, so callers must expect no vertical calculator until one is set.
        return (IErrorBarCalculator)getValue(ScatterErrorBarSettings.verticalCalculatorProperty);
    }

    /**
     * VerticalErrorBarCapLength dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    protected static final String VerticalErrorBarCapLengthPropertyName = "VerticalErrorBarCapLength";

    /**
     * Registered with Integer.class and a default of 6, matching the unboxing cast in
     * getVerticalErrorBarCapLength.
     */
    public static DependencyProperty verticalErrorBarCapLengthProperty;
    
    /**
     * Gets or sets the length of the end caps of the vertical error bars. By default, this is 6 pixels.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public int setVerticalErrorBarCapLength(int value)
    {
        setValue(ScatterErrorBarSettings.verticalErrorBarCapLengthProperty, value);
        return value;
    }

    public int getVerticalErrorBarCapLength()
    {
        // Same unboxing rule as the horizontal cap length: a null or non-Integer stored value
        // makes this throw.
        return (int)(Integer)getValue(ScatterErrorBarSettings.verticalErrorBarCapLengthProperty);
    }
    private static final String VerticalStrokePropertyName = "VerticalStroke";
    
    /**
     * VerticalStroke dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty verticalStrokeProperty;
    
    /**
     * Gets or sets the appearance of the draws for the vertical error bars.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public Brush setVerticalStroke(Brush value)
    {
        setValue(ScatterErrorBarSettings.verticalStrokeProperty, value);
        return value;
    }

    public Brush getVerticalStroke()
    {
        // Defaults to null, so a null brush here means no vertical stroke has been set.
        return (Brush)getValue(ScatterErrorBarSettings.verticalStrokeProperty);
    }
    private static final String VerticalStrokeThicknessPropertyName = "VerticalStrokeThickness";
    
    /**
     * VerticalStrokeThickness dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static DependencyProperty verticalStrokeThicknessProperty;
    
    /**
     * Gets or sets the thickness of the error bar line for the vertical error bars.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public double setVerticalStrokeThickness(double value)
    {
        setValue(ScatterErrorBarSettings.verticalStrokeThicknessProperty, value);
        return value;
    }

    public double getVerticalStrokeThickness()
    {
        // Safe to cast only because the registered default is the Double 1.0.
        return (Double)getValue(ScatterErrorBarSettings.verticalStrokeThicknessProperty);
    }

    /**
     * VerticalErrorBarStyle dependency property.
     * 
     * @patternKey dependencyPropertyDeclaration
     */
    public static final String VerticalErrorBarStylePropertyName = "VerticalErrorBarStyle";

    /**
     * The public name constant must equal "VerticalErrorBarStyle" for the handler's case label to
     * match the callback's event name.
     */
    public static DependencyProperty verticalErrorBarStyleProperty;
    
    /**
     * Gets or sets the style used for the vertical error bars.
     * 
     * @patternKey dependencyPropertyImplementation
     */
    public Style setVerticalErrorBarStyle(Style value)
    {
        setValue(ScatterErrorBarSettings.verticalErrorBarStyleProperty, value);
        return value;
    }

    public Style getVerticalErrorBarStyle()
    {
        return (Style)getValue(ScatterErrorBarSettings.verticalErrorBarStyleProperty);
    }

    /**
     * Runs once, when the class is initialized, and fills all fourteen static property fields.
     * Each inner block scopes its own metadata variable, so the blocks can be copied or reordered
     * without name clashes.
     */
    static
    {
        {
            // The default NONE means no horizontal error bars are shown until a caller enables
            // them.
            PropertyMetadata metadata = new PropertyMetadata(EnableErrorBars.NONE, 
                new PropertyChangedCallback()
            {
                // The callback is a shared static anonymous object with no enclosing instance, so
                // it recovers the owning settings object from d.
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    // Forwarding e's old and new values lets the handler unsubscribe from an old
                    // calculator; for this property only the name matters.
                    pObj.raisePropertyChanged(EnableErrorBarsHorizontalPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            enableErrorBarsHorizontalProperty = DependencyProperty.register("EnableErrorBarsHorizontal", 
                EnableErrorBars.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // A new instance reports X as its horizontal calculator reference until changed.
            PropertyMetadata metadata = new PropertyMetadata(ErrorBarCalculatorReference.X, 
                new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(HorizontalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            horizontalCalculatorReferenceProperty = DependencyProperty.register(
                "HorizontalCalculatorReference", ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // The null default means no horizontal calculator, so the handler's dynamicCast null
            // checks skip subscription for it.
            PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(HorizontalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            horizontalCalculatorProperty = DependencyProperty.register("HorizontalCalculator", 
                IErrorBarCalculator.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // The Integer default of 6 is the cap length every new instance starts with.
            PropertyMetadata metadata = new PropertyMetadata(6, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(HorizontalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            horizontalErrorBarCapLengthProperty = DependencyProperty.register("HorizontalErrorBarCapLength", 
                Integer.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(HorizontalStrokePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            horizontalStrokeProperty = DependencyProperty.register("HorizontalStroke", Brush.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // Written as 1.0 so the stored default is a Double, matching Double.class and the
            // getter's cast.
            PropertyMetadata metadata = new PropertyMetadata(1.0, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(HorizontalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            horizontalStrokeThicknessProperty = DependencyProperty.register("HorizontalStrokeThickness", 
                Double.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(HorizontalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            horizontalErrorBarStyleProperty = DependencyProperty.register("HorizontalErrorBarStyle", 
                Style.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // Vertical error bars are disabled by default, just like the horizontal ones.
            PropertyMetadata metadata = new PropertyMetadata(EnableErrorBars.NONE, 
                new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(EnableErrorBarsVerticalPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            enableErrorBarsVerticalProperty = DependencyProperty.register("EnableErrorBarsVertical", 
                EnableErrorBars.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // The vertical reference defaults to Y.
            PropertyMetadata metadata = new PropertyMetadata(ErrorBarCalculatorReference.Y, 
                new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(VerticalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            verticalCalculatorReferenceProperty = DependencyProperty.register(
                "VerticalCalculatorReference", ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // The null default means no vertical calculator, with the same null handling as the
            // horizontal one.
            PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(VerticalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            verticalCalculatorProperty = DependencyProperty.register("VerticalCalculator", 
                IErrorBarCalculator.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // The vertical cap length also starts at 6 and is stored as an Integer.
            PropertyMetadata metadata = new PropertyMetadata(6, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(VerticalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            verticalErrorBarCapLengthProperty = DependencyProperty.register("VerticalErrorBarCapLength", 
                Integer.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(VerticalStrokePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            verticalStrokeProperty = DependencyProperty.register("VerticalStroke", 
                Brush.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            // As with the horizontal thickness, the default must stay a double literal.
            PropertyMetadata metadata = new PropertyMetadata(1.0, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(VerticalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            verticalStrokeThicknessProperty = DependencyProperty.register("VerticalStrokeThickness", 
                Double.class, ScatterErrorBarSettings.class, metadata);
        }
        {
            PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ScatterErrorBarSettings pObj = Caster.dynamicCast(d, ScatterErrorBarSettings.class);
                    pObj.raisePropertyChanged(VerticalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
            // This is the last registration; once the block finishes, every property field used by
            // the accessors is non-null.
            verticalErrorBarStyleProperty = DependencyProperty.register("VerticalErrorBarStyle", 
                Style.class, ScatterErrorBarSettings.class, metadata);
        }
    }

    /**
     * Each instance subscribes its own handler to its own PropertyUpdated event, so change
     * notifications from the callbacks reach the redraw logic for that instance.
     */
    public ScatterErrorBarSettings()
    {
        // Delegate.combine appends to whatever handler list already exists rather than replacing
        // it, so handlers set up before this point are kept.
        this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
        {
            public void invoke(Object sender, PropertyUpdatedEventArgs e)
            {
                scatterErrorBarSettings_PropertyUpdated(sender, e);
            }
        }));
    }

    /**
     * Sorts change notifications by property name. Appearance properties only redraw, while the
     * two calculator properties also move the Changed subscription. Names outside the switch, such
     * as ones raised by the base class, are ignored.
     */
    private void scatterErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e)
    {
        String propertyName = e.getPropertyName();
        // Switching on a null String throws NullPointerException in Java, so a nameless
        // notification must return here first.
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            // The twelve names in this group only affect appearance or which bars show, so a
            // redraw is enough. The calculator names are left out because they also need
            // re-subscribing.
            case EnableErrorBarsHorizontalPropertyName:
            case HorizontalCalculatorReferencePropertyName:
            case HorizontalErrorBarCapLengthPropertyName:
            case HorizontalStrokePropertyName:
            case HorizontalStrokeThicknessPropertyName:
            case HorizontalErrorBarStylePropertyName:
            case EnableErrorBarsVerticalPropertyName:
            case VerticalCalculatorReferencePropertyName:
            case VerticalErrorBarCapLengthPropertyName:
            case VerticalStrokePropertyName:
            case VerticalStrokeThicknessPropertyName:
            case VerticalErrorBarStylePropertyName:
                // Without an attached series there is nothing to redraw; the new value stays
                // stored and takes effect at the series' next render.
                if (this.getSeries() != null)
                {
                    this.getSeries().renderSeries(false);
                    
                    // The thumbnail notification is sent only when the series is hosted in a
                    // viewer.
                    if (this.getSeries().getSeriesViewer() != null)
                    {
                        this.getSeries().notifyThumbnailAppearanceChanged();
                    }
                }
                
                break;
            
            case HorizontalCalculatorPropertyName:
            case VerticalCalculatorPropertyName:
                // Detaching the shared handler from the replaced calculator stops its later
                // Changed events from re-rendering this series. A null or non-calculator old value
                // skips this step.
                IErrorBarCalculator oldCalculator; if ((oldCalculator = Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class)) != null)
                {
                    oldCalculator.setChanged(Delegate.remove(oldCalculator.getChanged(), _calculatorChangedHandler));
                }
                
                // The series re-renders right away, so it picks up the new calculator, or its
                // absence, before the Changed subscription is set up.
                if (this.getSeries() != null)
                {
                    this.getSeries().renderSeries(false);
                    if (this.getSeries().getSeriesViewer() != null)
                    {
                        this.getSeries().notifyThumbnailAppearanceChanged();
                    }
                }
                
                // Subscribing the same _calculatorChangedHandler instance is what lets a later
                // swap or calculator_Changed remove it again with Delegate.remove.
                IErrorBarCalculator newCalculator; if ((newCalculator = Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class)) != null)
                {
                    newCalculator.setChanged(Delegate.combine(newCalculator.getChanged(), _calculatorChangedHandler));
                }
                
                break;
            
        }
    }

    /**
     * Runs when a subscribed calculator raises Changed. The handler is detached while the series
     * re-renders and reattached afterwards, so any Changed event the calculator raises during the
     * render does not reach this method again. Unlike the property path, it sends no thumbnail
     * notification.
     */
    private void calculator_Changed(Object sender, EventArgs e)
    {
        IErrorBarCalculator calculator; if ((calculator = Caster.dynamicCast(sender, IErrorBarCalculator.class)) != null)
        {
            calculator.setChanged(Delegate.remove(calculator.getChanged(), _calculatorChangedHandler));
            
            // With no series attached, the handler is simply reattached and nothing is drawn.
            if (this.getSeries() != null)
            {
                this.getSeries().renderSeries(false);
            }
            
            // Reattaching afterwards keeps the calculator subscribed for its next change.
            calculator.setChanged(Delegate.combine(calculator.getChanged(), _calculatorChangedHandler));
        }
    }

    /**
     * Package-private and null until setSeries is called; every redraw path in this class checks
     * for null before using it.
     */
    SeriesImplementation _series;

    /**
     * The single handler instance subscribed to calculator Changed events.
     */
    private final EventHandler__1<EventArgs> _calculatorChangedHandler = new EventHandler__1<EventArgs>()
    {
        // One instance per settings object, created by a field initializer before the constructor
        // body runs. Delegate.remove is always handed this same object that Delegate.combine
        // added, so a swap or calculator_Changed removes exactly what was subscribed.
        public void invoke(Object sender, EventArgs e)
        {
            calculator_Changed(sender, e);
        }
    };
    public SeriesImplementation setSeries(SeriesImplementation value)
    {
        // Only stores the reference; attaching a series causes no render and no calculator
        // subscription.
        _series = value;
        return value;
    }

    public SeriesImplementation getSeries()
    {
        // Returns null until a series is attached, which the handlers treat as nothing to redraw.
        return _series;
    }
}
