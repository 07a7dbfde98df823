/*
 * Thin public wrapper around an UltimateOscillatorIndicatorImplementation; the protected
 * constructor lets a subclass supply its own implementation, which is passed to the base class and
 * kept for the typed getImplementation.
 */
package com.lorvotor.controls.charts;

public class UltimateOscillatorIndicator extends StrategyBasedIndicator {
    private UltimateOscillatorIndicatorImplementation implementation;

    @Override
    public UltimateOscillatorIndicatorImplementation getImplementation() {
        return implementation;
    }

    public UltimateOscillatorIndicator() {
        this(new UltimateOscillatorIndicatorImplementation());
    }

    protected UltimateOscillatorIndicator(UltimateOscillatorIndicatorImplementation implementation) {
        super(implementation);
        this.implementation = implementation;
    }
}
