package com.lorvotor.controls.charts;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * An object that contains a calculation (supporting calculation) used by an indicator.
 * 
 */
public class SupportingCalculation__1<TCalculationStrategy> implements IHasTypeParameters {

    /**
     * Type of the strategy, kept because the generic parameter is erased at run time; getTypeInfo
     * reports it.
     */
    protected TypeInfo __tCalculationStrategy;
    
    private TCalculationStrategy _strategy;
    private List__1<String> _basedOn;
    /**
     * Initializes a new instance of the 
     * {@link SupportingCalculation__1}
     * class.
     * 
     */
    public SupportingCalculation__1(TypeInfo tCalculationStrategy, TCalculationStrategy strategy) {
        this.__tCalculationStrategy = tCalculationStrategy;
        this._strategy = strategy;
        // With no names given, the calculation depends on no other supporting calculations.
        this._basedOn = new List__1(new TypeInfo(String.class));
    }
    /**
     * Initializes a new instance of the 
     * {@link SupportingCalculation__1}
     * class, while specifying a strategy and what it's based on.
     * @param strategy The strategy.
     * 
     */
    public SupportingCalculation__1(TypeInfo tCalculationStrategy, TCalculationStrategy strategy, IList__1<String> basedOn) {
        this.__tCalculationStrategy = tCalculationStrategy;
        this._strategy = strategy;
        // Copies the given names into a new list, so later changes to the caller's list are not
        // seen.
        this._basedOn = new List__1(new TypeInfo(String.class), basedOn);
    }
    public TypeInfo getTypeInfo() {
        TypeInfo typeInfo = new TypeInfo(SupportingCalculation__1.class);
        typeInfo.typeParameters = new TypeInfo[]{__tCalculationStrategy};
        return typeInfo;
    }
    /**
     * Gets the calculation strategy to use.
     * 
     */
    public TCalculationStrategy getStrategy() {
        return _strategy;
    }
    /**
     * Gets the names of supporting calculations that this
     * calculation is based on.
     * 
     */
    public IList__1<String> getBasedOn() {
        // Returns the live internal list; changes made through it affect this calculation.
        return this._basedOn;
    }
}
