/*
 * A slow stochastic oscillator indicator that keeps its state in an implementation object. The
 * no-argument constructor makes a fresh implementation. The period getter and setter forward to
 * that implementation, so the default period comes from its period property.
 */
package com.lorvotor.controls.charts;

public class SlowStochasticOscillatorIndicator extends StrategyBasedIndicator
{
    private SlowStochasticOscillatorIndicatorImplementation implementation;
    public SlowStochasticOscillatorIndicatorImplementation getImplementation()
    {
        return this.implementation;
    }
    public SlowStochasticOscillatorIndicator()
    {
        this(new SlowStochasticOscillatorIndicatorImplementation());
    }

    /**
     * The same implementation is given to the base class and kept here, so both work on one
     * object.
     */
    protected SlowStochasticOscillatorIndicator(SlowStochasticOscillatorIndicatorImplementation implementation)
    {
        super(implementation);
        this.implementation = implementation;
    }

    /**
    * Gets or sets the period used by the indicator.
    */
    public int getPeriod()
    {
        return this.implementation.getPeriod();
    }
    public void setPeriod(int value)
    {
        this.implementation.setPeriod(value);
    }
}
