/*
 * A numeric axis base that keeps one actual scaler, cached in cachedActualScaler: the user's
 * Scaler when set, otherwise the one from createScalerOverride. When notifications for Scaler,
 * ScaleMode, LogarithmBase or IsLogarithmic reach propertyUpdatedOverride, the scaler is rebuilt
 * through updateActualScaler, which stores it and raises ActualScaler. When that notification
 * comes back through propertyUpdatedOverride, it sets the logarithmic flag, rebinds the view,
 * recomputes the range and redraws the axis. Range calculation and changes to the actual minimum
 * and maximum are handed to the actual scaler. Rebinding goes through the straight view stored by
 * onViewCreated.
 */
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

public abstract class StraightNumericAxisBaseImplementation extends NumericAxisBaseImplementation {
    public static final String ScaleModePropertyName = "ScaleMode";
    public static DependencyProperty scaleModeProperty;
    public static final String ScalerPropertyName = "Scaler";
    public static DependencyProperty scalerProperty;
    private static final String ActualScalerPropertyName = "ActualScaler";
    private StraightNumericAxisBaseView _straightView;
    // cached actual scaler
    protected NumericScaler cachedActualScaler;
    
    /**
     * While true, propertyUpdatedOverride returns at once, so notifications cause no scaler
     * rebuild, range update or redraw.
     */
    private boolean _suspendPropertyUpdated;
    
    /**
     * Rebuilds the actual scaler before raising Scaler, so listeners of that notification already
     * see the new actual scaler.
     */
    private static void onScalerPropertyChanged(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        StraightNumericAxisBaseImplementation instance = Caster.dynamicCast(d, StraightNumericAxisBaseImplementation.class);
        instance.updateActualScaler();
        instance.raisePropertyChanged(StraightNumericAxisBaseImplementation.ScalerPropertyName, e.getOldValue(), e.getNewValue());
    }
    
    /**
     * Restores the previous flag instead of clearing it, so a nested call leaves an outer
     * suspension in force.
     */
    private void suspendPropertyUpdatedAndExecute(Action action) {
        boolean originalSuspendPropertyUpdated = this.getSuspendPropertyUpdated();
        this.setSuspendPropertyUpdated(true);
        action.invoke();
        this.setSuspendPropertyUpdated(originalSuspendPropertyUpdated);
    }
    
    private boolean setSuspendPropertyUpdated(boolean value) {
        return _suspendPropertyUpdated = value;
    }
    
    private boolean getSuspendPropertyUpdated() {
        return _suspendPropertyUpdated;
    }
    
    static {
        // ScaleMode defaults to LINEAR, and its callback only forwards the old and new values, so
        // any scaler rebuild is left to propertyUpdatedOverride.
        PropertyMetadata scaleModeMetadata = new PropertyMetadata(NumericScaleMode.LINEAR,
            new PropertyChangedCallback() {                        
                public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
                    StraightNumericAxisBaseImplementation axis = Caster.dynamicCast(s, StraightNumericAxisBaseImplementation.class);
                    axis.raisePropertyChanged(StraightNumericAxisBaseImplementation.ScaleModePropertyName, e.getOldValue(), e.getNewValue());
                }
            });
        scaleModeProperty = DependencyProperty.register(StraightNumericAxisBaseImplementation.ScaleModePropertyName, NumericScaleMode.class, StraightNumericAxisBaseImplementation.class, scaleModeMetadata);
        
        // A null Scaler means no user scaler, which makes updateActualScaler fall back to
        // createScalerOverride.
        PropertyMetadata scalerMetadata = new PropertyMetadata(null,
            new PropertyChangedCallback() {                        
                public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
                    onScalerPropertyChanged(s, e);
                }
            });
        scalerProperty = DependencyProperty.register(StraightNumericAxisBaseImplementation.ScalerPropertyName, NumericScaler.class, StraightNumericAxisBaseImplementation.class, scalerMetadata);
    }
    
    /**
     * Builds the actual scaler at construction, so the cache is filled before any property change
     * arrives.
     */
    public StraightNumericAxisBaseImplementation() {
        updateActualScaler();
    }
    
    /**
     * Passes the axis's actual minimum to the actual scaler; getActualScaler builds a scaler first
     * if the cache is null.
     */
    private void onActualMinimumValueChanged() {
        this.getActualScaler().putActualMinimumValue(this.getActualMinimumValue());
    }
    
    private void onActualMaximumValueChanged() {
        this.getActualScaler().putActualMaximumValue(this.getActualMaximumValue());
    }
    
    public AxisView createView() {
        return new StraightNumericAxisBaseView(this);
    }
    
    /**
     * The cast expects the StraightNumericAxisBaseView that createView makes, and any other view
     * type throws ClassCastException.
     */
    public void onViewCreated(AxisView view) {
        super.onViewCreated(view);
        this.setStraightView((StraightNumericAxisBaseView)view);
    }
    
    public StraightNumericAxisBaseView setStraightView(StraightNumericAxisBaseView value) {
        return _straightView = value;
    }
    
    public StraightNumericAxisBaseView getStraightView() {
        return _straightView;
    }
    
    /**
     * Sets the scale mode of the axis. {@link NumericScaleMode#LINEAR LINEAR} is the default.
     * 
     */
    public NumericScaleMode setScaleMode(NumericScaleMode value) {
        this.setValue(StraightNumericAxisBaseImplementation.scaleModeProperty, value);
        return value;
    }
    
    public NumericScaleMode getScaleMode() {
        return (NumericScaleMode)this.getValue(StraightNumericAxisBaseImplementation.scaleModeProperty);
    }
    
    /**
     * Provide a custom user scaler.
     * 
     */
    public NumericScaler setScaler(NumericScaler value) {
        this.setValue(StraightNumericAxisBaseImplementation.scalerProperty, value);
        return value;
    }
    
    public NumericScaler getScaler() {
        return (NumericScaler)this.getValue(StraightNumericAxisBaseImplementation.scalerProperty);
    }
    
    protected NumericScaler createLinearScaler() {
        return null;
    }
    
    /**
     * Sets the cached actual {@link NumericScaler }.
     * This property is observable.
     * 
     */
    public NumericScaler setActualScaler(NumericScaler value) {
        // Compares by reference, so setting the same instance again raises nothing. The field is
        // stored before raising, so handlers read the new scaler.
        if(this.cachedActualScaler != value) {
            NumericScaler oldValue = this.cachedActualScaler;
            this.cachedActualScaler = value;
            this.raisePropertyChanged(StraightNumericAxisBaseImplementation.ActualScalerPropertyName, oldValue, value);
        }
        
        return value;
    }
    
    /**
     * Gets the cached actual {@link NumericScaler }, creating it on first request.
     * 
     * @return
     * The cached actual {@link NumericScaler }.
     * 
     */
    public NumericScaler getActualScaler() {
        // The scaler is built lazily whenever the cache is null.
        if(this.cachedActualScaler == null) {
            this.updateActualScaler();
        }
        
        return this.cachedActualScaler;
    }
    
    // Calculates the actual range through the actual scaler.
    public void calculateRange(NumericAxisBaseImplementation axis, double minimumValue, double maximumValue, boolean reverse, int indicatorCount, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue) {
        // Copies the caller's current values into fresh holders, lets the scaler overwrite them,
        // then copies them back. The reverse and indicatorCount arguments are not passed to the
        // scaler.
        ByRefParam<Double> rangeMin = new ByRefParam<Double>(actualMinimumValue.value);
        ByRefParam<Double> rangeMax = new ByRefParam<Double>(actualMaximumValue.value);
        this.getActualScaler().calculateRange(axis, minimumValue, maximumValue, rangeMin, rangeMax);
        actualMinimumValue.value = rangeMin.value;
        actualMaximumValue.value = rangeMax.value;
    }
    
    protected void updateActualScaler() {
        // use the user scaler if set, otherwise create one
        NumericScaler scaler = this.getScaler();
        // The user scaler wins. For example, with Scaler null and createScalerOverride returning a
        // LogarithmicScaler, that logarithmic scaler becomes the actual one.
        if(scaler == null) {
            scaler = this.createScalerOverride();
        }
        
        this.setActualScaler(scaler);
        // If neither source yields a scaler, the cache stays null and
        // ArgumentNullException("ActualScaler") is thrown. Binding only happens when a scaler is
        // present.
        if(this.cachedActualScaler != null) {
            this.bindScalerProperties();
        }
        else {
            throw new ArgumentNullException("ActualScaler");
        }
    }
    
    public void bindScalerProperties() {
        this.getStraightView().bindScalerProperties();
    }
    
    protected void propertyUpdatedOverride(Object sender, String propertName, Object oldValue, Object newValue) {
        // Returns before the base class sees the change, so suspension silences the whole chain.
        if(this.getSuspendPropertyUpdated()) {
            return;
        }
        
        super.propertyUpdatedOverride(sender, propertName, oldValue, newValue);
        // Switching on a null String would throw NullPointerException, so a null name stops after
        // the base handling.
        if(propertName == null) {
            return;
        }
        
        switch(propertName) 
        {
            
            // All four names share one path, which rebuilds the actual scaler.
            case "LogarithmBase":
            
            case "IsLogarithmic":
            
            case ScaleModePropertyName:
            
            case ScalerPropertyName:
                {
                    this.updateActualScaler();
                }
                break;
            case ActualScalerPropertyName:
                {
                    // dynamicCast yields null for anything but a LogarithmicScaler, so the flag is
                    // true only for that type. Flagging, rebinding, the range update and the
                    // redraw then run in that order.
                    boolean isLogarithmic = Caster.dynamicCast(this.getActualScaler(), LogarithmicScaler.class) != null;
                    this.setActualIsLogarithmic(isLogarithmic);
                    this.bindScalerProperties();
                    this.updateRange();
                    this.renderAxis(false);
                }
                break;
            case "ActualMinimumValue":
                {
                    this.onActualMinimumValueChanged();
                    
                    // the minimum also affects a user scaler, so refresh it; a created scaler keeps
                    // the value pushed above
                    if(this.getScaler() != null) {
                        this.updateActualScaler();
                    }
                }
                break;
            // Unlike the minimum, a new maximum is only passed to the scaler, and even a user
            // scaler is not rebuilt.
            case "ActualMaximumValue":
                {
                    this.onActualMaximumValueChanged();
                }
                break;
        }
    }
}
