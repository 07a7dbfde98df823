/*
 * Public weighted-close indicator whose calls all go to the WeightedCloseIndicatorImplementation
 * it holds; the same instance is handed to the superclass constructor, so both levels share one
 * backing object.
 */
package com.lorvotor.controls.charts;

public class WeightedCloseIndicator extends ItemwiseStrategyBasedIndicator
{
    //#region Fields

    /**
     * The implementation of {@link WeightedCloseIndicator}
     */
    private WeightedCloseIndicatorImplementation implementation;

    //#endregion

    //#region Props

    @Override
    public WeightedCloseIndicatorImplementation getImplementation()
    {
        return implementation;
    }

    //#endregion

    //#region Constructor

    public WeightedCloseIndicator()
    {
        // The no-argument form builds a fresh implementation, while subclasses can pass their own
        // through the protected constructor.
        this(new WeightedCloseIndicatorImplementation());
    }

    protected WeightedCloseIndicator(WeightedCloseIndicatorImplementation implementation)
    {
        super(implementation);

        this.implementation = implementation;
    }

    //#endregion
}
