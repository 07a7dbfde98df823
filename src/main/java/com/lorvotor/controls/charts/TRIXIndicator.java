/*
 * Public TRIX indicator that wraps a TRIXIndicatorImplementation, hands it to the base class and
 * keeps its own typed reference so the period accessors forward straight to it.
 */
package com.lorvotor.controls.charts;

public class TRIXIndicator extends StrategyBasedIndicator {
    private TRIXIndicatorImplementation implementation;

    @Override
    public TRIXIndicatorImplementation getImplementation() {
        return implementation;
    }

    public TRIXIndicator() {
        this(new TRIXIndicatorImplementation());
    }

    /**
     * Lets a subclass supply its own implementation; the same object goes to super and to the
     * field.
     */
    protected TRIXIndicator(TRIXIndicatorImplementation implementation) {
        super(implementation);
        this.implementation = implementation;
    }

    public int getPeriod() {
        return implementation.getPeriod();
    }

    public void setPeriod(int value) {
        implementation.setPeriod(value);
    }
}
