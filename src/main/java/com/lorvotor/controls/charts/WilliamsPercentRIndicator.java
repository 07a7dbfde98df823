/*
 * Public Williams %R indicator that holds a WilliamsPercentRIndicatorImplementation and shares
 * that same instance with its superclass. Period is its only own setting, and the wrapper stores
 * no copy of it.
 */
package com.lorvotor.controls.charts;

public class WilliamsPercentRIndicator extends StrategyBasedIndicator
{
    //#region Fields

    /**
     * The implementation of {@link WilliamsPercentRIndicator}
     */
    private WilliamsPercentRIndicatorImplementation implementation;

    //#endregion

    //#region Props

    @Override
    public WilliamsPercentRIndicatorImplementation getImplementation()
    {
        return implementation;
    }

    //#endregion

    //#region Constructor

    public WilliamsPercentRIndicator()
    {
        this(new WilliamsPercentRIndicatorImplementation());
    }

    protected WilliamsPercentRIndicator(WilliamsPercentRIndicatorImplementation implementation)
    {
        super(implementation);

        this.implementation = implementation;
    }

    //#endregion

    //#region Public Properties

    public int getPeriod() {
        return implementation.getPeriod();
    }

    /**
     * The value goes straight to the implementation, and getPeriod reads it back from there.
     */
    public void setPeriod(int value) {
        implementation.setPeriod(value);
    }

    //#endregion
}
