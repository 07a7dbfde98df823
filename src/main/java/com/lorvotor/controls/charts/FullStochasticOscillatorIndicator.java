package com.lorvotor.controls.charts;

/**
 * A financial indicator which implements Full Stochastic Lines.
 */
public class FullStochasticOscillatorIndicator extends StrategyBasedIndicator  {

    private FullStochasticOscillatorIndicatorImplementation __FullStochasticOscillatorIndicatorImplementation;

    /**
     * The implementation backing this indicator.
     */
    @Override
    public FullStochasticOscillatorIndicatorImplementation getImplementation() {
        return __FullStochasticOscillatorIndicatorImplementation;
    }

    /**
     * A financial indicator which implements Full Stochastic Lines.
     */
    public FullStochasticOscillatorIndicator() {
        this(new FullStochasticOscillatorIndicatorImplementation());
    }

    /**
     * Creates the indicator around the given implementation.
     */
    protected FullStochasticOscillatorIndicator(FullStochasticOscillatorIndicatorImplementation implementation) {
        // The base class is given the same implementation instance that this class keeps as its
        // subtype reference.
        super(implementation);
        this.__FullStochasticOscillatorIndicatorImplementation = implementation;
    }

    /**
     * The period used by the indicator.
     */
    public int getPeriod() {
        // The three periods are passed straight through to the implementation. Nothing is checked
        // or stored here, so any range or default rules, and how the periods combine when the
        // lines are calculated, belong to the implementation and its calculation strategy.
        return this.__FullStochasticOscillatorIndicatorImplementation.getPeriod();
    }
    public void setPeriod(int value) {
        this.__FullStochasticOscillatorIndicatorImplementation.setPeriod(value);
    }

    /**
     * The smoothing period used by the indicator.
     */
    public int getSmoothingPeriod() {
        return this.__FullStochasticOscillatorIndicatorImplementation.getSmoothingPeriod();
    }
    public void setSmoothingPeriod(int value) {
        this.__FullStochasticOscillatorIndicatorImplementation.setSmoothingPeriod(value);
    }

    /**
     * The trigger period used by the indicator.
     */
    public int getTriggerPeriod() {
        return this.__FullStochasticOscillatorIndicatorImplementation.getTriggerPeriod();
    }
    public void setTriggerPeriod(int value) {
        this.__FullStochasticOscillatorIndicatorImplementation.setTriggerPeriod(value);
    }
}
