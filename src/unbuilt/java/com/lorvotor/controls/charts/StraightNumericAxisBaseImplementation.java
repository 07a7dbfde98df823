package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.system.Action;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
* Represents abstract numeric axis with straight relation of increasing value and position.
 */
public abstract class StraightNumericAxisBaseImplementation extends NumericAxisBaseImplementation
{


//region StraightView
    private StraightNumericAxisBaseView _straightView;
//endregion




    /**
    * Initializes a new instance of the StraightNumericAxisBaseImplementation class.
    */
    public StraightNumericAxisBaseImplementation()
    {
        // Builds a scaler immediately; this throws ArgumentNullException if neither Scaler nor
        // createScalerOverride supplies one.
        updateActualScaler();
    }

    public AxisView createView()
    {
        return new StraightNumericAxisBaseView(this);
    }

    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        setStraightView((StraightNumericAxisBaseView)view);
    }

    public StraightNumericAxisBaseView setStraightView(StraightNumericAxisBaseView value)
    {
        this._straightView = value;
        return value;
    }

    public StraightNumericAxisBaseView getStraightView()
    {
        return _straightView;
    }

//region ScaleMode

    /**
    * The property identifier for the {@link StraightNumericAxisBaseImplementation#getScaleMode() ScaleMode} property.
    */
    public static final String ScaleModePropertyName = "ScaleMode";

    /**
    * Gets or sets the built-in numeric scale mode. User-defined numeric scalers are specified through the {@link StraightNumericAxisBaseImplementation#getScaler() Scaler} property.
    */
    public NumericScaleMode setScaleMode(NumericScaleMode value)
    {
        setValue(scaleModeProperty, value);
        return value;
    }

    /**
    * Gets or sets the built-in numeric scale mode. User-defined numeric scalers are specified through the {@link StraightNumericAxisBaseImplementation#getScaler() Scaler} property.
    */
    public NumericScaleMode getScaleMode()
    {
        return (NumericScaleMode)getValue(StraightNumericAxisBaseImplementation.scaleModeProperty);
    }

    /**
    * Identifies the {@link StraightNumericAxisBaseImplementation#getScaleMode() ScaleMode} property.
    */
    public static DependencyProperty scaleModeProperty = DependencyProperty.register(ScaleModePropertyName, NumericScaleMode.class, StraightNumericAxisBaseImplementation.class, new PropertyMetadata(NumericScaleMode.LINEAR, 
        new PropertyChangedCallback() {
        // The default mode is LINEAR. This callback only raises the change;
        // propertyUpdatedOverride rebuilds the actual scaler.
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((StraightNumericAxisBaseImplementation)Caster.<StraightNumericAxisBaseImplementation>dynamicCast(sender, StraightNumericAxisBaseImplementation.class)).raisePropertyChanged(ScaleModePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

//endregion ScaleMode

//region Scaler

    /**
    * The property identifier for the {@link StraightNumericAxisBaseImplementation#getScaler() Scaler} property.
    */
    public static final String ScalerPropertyName = "Scaler";

    /**
    * Gets or sets the {@link LinearScaler} or {@link LogarithmicScaler} that is used by the numeric axis.<br />
    * If no custom numeric scaler is kept here, the built-in scaler is used.
    */
    public NumericScaler setScaler(NumericScaler value)
    {
        setValue(scalerProperty, value);
        return value;
    }

    /**
    * Gets or sets the {@link LinearScaler} or {@link LogarithmicScaler} that is used by the numeric axis.<br />
    * If no custom numeric scaler is kept here, the built-in scaler is used.
    */
    public NumericScaler getScaler()
    {
        return (NumericScaler)getValue(StraightNumericAxisBaseImplementation.scalerProperty);
    }


    /**
    * Identifies the {@link StraightNumericAxisBaseImplementation#getScaler() Scaler} property.
    */
    public static DependencyProperty scalerProperty = DependencyProperty.register(ScalerPropertyName, NumericScaler.class, StraightNumericAxisBaseImplementation.class, 
        new PropertyMetadata(null, 
            new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { StraightNumericAxisBaseImplementation.onScalerPropertyChanged(d, e); } }));


    /**
    * Called when the overriden scaler property is changed.
    */
    private static void onScalerPropertyChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
    {
        // The actual scaler is rebuilt before the change is raised, so listeners already see the
        // new scaler.
        StraightNumericAxisBaseImplementation strNumAcxisBase = (StraightNumericAxisBaseImplementation)Caster.<StraightNumericAxisBaseImplementation>dynamicCast(d, StraightNumericAxisBaseImplementation.class);

        strNumAcxisBase.updateActualScaler();

        strNumAcxisBase.raisePropertyChanged(ScalerPropertyName, e.getOldValue(), e.getNewValue());
    }

//endregion Scaler

//region ActualScaler
    private static final String ActualScalerPropertyName = "ActualScaler";

    /**
    * The cached actual linear or logarithmic scaler that is used by the numeric axis.
    */
    protected NumericScaler cachedActualScaler;

    /**
    * Sets the actual linear or logarithmic scaler that is used by the numeric axis.
    */
    public NumericScaler setActualScaler(NumericScaler value)
    {
        // Reference comparison: setting the same instance again raises no ActualScaler change.
        boolean changed = cachedActualScaler != value;
        if (changed)
        {
            Object oldValue = cachedActualScaler;
            cachedActualScaler = value;
            raisePropertyChanged(ActualScalerPropertyName, oldValue, value);
        }
        return value;
    }

    /**
    * Gets the actual linear or logarithmic scaler that is used by the numeric axis.
    * Depending on the provided overriden scaler or the user defined scaler mode.
    */
    public NumericScaler getActualScaler()
    {
        // Built on first use if no scaler has been cached yet.
        if (cachedActualScaler == null)
            updateActualScaler();

        return cachedActualScaler;
    }
//endregion ActualScaler



//region CalculateRange
    /**
    * Calculate the actual axis minimum and maximum values to be used with no explicit values set for the two axis range boundaries, and also a data range.
    * 
    * @param target The target numeric axis being calculated.
    * @param minimumValue The requested axis minimum value
    * @param maximumValue The requested axis maximum value
    * @param isLogarithmic Whether the target axis is logarithmic or not.
    * @param logarithmBase The logarithm base of the target axis
    * @param actualMinimumValue The calculated actual axis minimum value.
    * @param actualMaximumValue The calculated actual axis maximum value.
    */
    public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
    {
        // Current values are copied in, the actual scaler decides both bounds, and the results are
        // written back to the caller's holders.
        ByRefParam<Double> minimumRef = new ByRefParam<Double>((Double)actualMinimumValue.value);
        ByRefParam<Double> maximumRef = new ByRefParam<Double>((Double)actualMaximumValue.value);
        getActualScaler().calculateRange(target, minimumValue, maximumValue, minimumRef, maximumRef); 
        actualMinimumValue.value = (Double)minimumRef.value;
        actualMaximumValue.value = (Double)maximumRef.value;
    }
//endregion CalculateRange

//region private members


    private void suspendPropertyUpdatedAndExecute(Action action)
    {
        // The previous flag value is restored rather than cleared, so a nested call does not
        // re-enable updates early.
        boolean suspendPropertyUpdatedStored = getSuspendPropertyUpdated();
        setSuspendPropertyUpdated(true);

        action.invoke();

        setSuspendPropertyUpdated(suspendPropertyUpdatedStored);
    }

    private boolean __SuspendPropertyUpdated;
    private boolean setSuspendPropertyUpdated(boolean value)
    {
        __SuspendPropertyUpdated = value;
        return value;
    }

    private boolean getSuspendPropertyUpdated()
    {
        return __SuspendPropertyUpdated;
    }
//endregion private members

//region protected members
    protected NumericScaler createLinearScaler()
    {
        // Returns null here, so this class supplies no linear scaler.
        return null;
    }

    protected void updateActualScaler()
    {
        // An explicit Scaler takes priority; createScalerOverride is asked only when none is set.
        NumericScaler scaler = getScaler();

        if (scaler == null)
        {
            scaler = createScalerOverride();
        }

        setActualScaler(scaler);

        // A null actual scaler is never left in place; the update fails instead.
        if (cachedActualScaler == null)
            throw new ArgumentNullException("ActualScaler");

        bindScalerProperties();
    }

    public void bindScalerProperties()
    {
        getStraightView().bindScalerProperties();
    }

    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // While suspended, property updates are ignored completely, including the base class
        // handling.
        if (getSuspendPropertyUpdated())
            return;

        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // unnamed property changes are ignored
        if (propertyName == null)
            return;

        // Logarithm settings, the scale mode and the scaler all lead to a scaler rebuild.
        switch (propertyName)
        {
            case "LogarithmBase":
                updateActualScaler();
                break;
            case "IsLogarithmic":
                updateActualScaler();
                break;
            case StraightNumericAxisBaseImplementation.ScaleModePropertyName:
                updateActualScaler();
                break;
            case StraightNumericAxisBaseImplementation.ScalerPropertyName:
                updateActualScaler();
                break;
            // A minimum change is pushed to the current scaler and then a user scaler is resolved
            // again; a created scaler keeps the pushed value. A maximum change is only pushed.
            case "ActualMinimumValue":
                onActualMinimumValueChanged();
                if (getScaler() != null)
                    updateActualScaler();
                break;
            case "ActualMaximumValue":
                onActualMaximumValueChanged();
                break;
            case StraightNumericAxisBaseImplementation.ActualScalerPropertyName:
                {
                    // need to update IsLogarithmic if logarithmic scaler is in use
                    boolean isLogarithmic = (Caster.<LogarithmicScaler>dynamicCast(getActualScaler(), LogarithmicScaler.class) != null);
                    // IsLogarithmic follows the kind of scaler in use. The bounds are then
                    // rebound, the range is updated and the axis is redrawn.
                    setActualIsLogarithmic(isLogarithmic);
                    bindScalerProperties();
                    updateRange();
                    renderAxis(false);
                    break;
                }
        }
    }

    /**
     * getActualScaler builds a scaler on demand, so this never sees a null scaler.
     */
    private void onActualMinimumValueChanged()
    {
        getActualScaler().putActualMinimumValue(getActualMinimumValue());
    }

    private void onActualMaximumValueChanged()
    {
        getActualScaler().putActualMaximumValue(getActualMaximumValue());
    }
//endregion
}
