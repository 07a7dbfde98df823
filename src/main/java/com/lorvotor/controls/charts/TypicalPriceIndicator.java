/*
 * Thin public wrapper that creates a TypicalPriceIndicatorImplementation, passes it to the base
 * class and keeps a typed copy of the reference so getImplementation can return the specific type.
 */
package com.lorvotor.controls.charts;

public class TypicalPriceIndicator extends StrategyBasedIndicator {
    private TypicalPriceIndicatorImplementation implementation;

    @Override
    public TypicalPriceIndicatorImplementation getImplementation() {
        return implementation;
    }

    public TypicalPriceIndicator() {
        this(new TypicalPriceIndicatorImplementation());
    }

    protected TypicalPriceIndicator(TypicalPriceIndicatorImplementation implementation) {
        super(implementation);
        this.implementation = implementation;
    }
}
