package com.lorvotor.controls.charts;

/**
 * A financial indicator which implements Force Index.
 */
public class ForceIndexIndicator extends StrategyBasedIndicator  {

    /**
     * Keeps the subtype reference so getImplementation and the period accessors need no cast of
     * the base implementation.
     */
    private ForceIndexIndicatorImplementation __ForceIndexIndicatorImplementation;

    /**
     * The implementation backing this indicator.
     */
    @Override
    public ForceIndexIndicatorImplementation getImplementation() {
        return __ForceIndexIndicatorImplementation;
    }

    /**
     * A financial indicator which implements Force Index.
     */
    public ForceIndexIndicator() {
        // The default implementation sets the display type to AREA.
        this(new ForceIndexIndicatorImplementation());
    }

    /**
     * Creates the indicator around the given implementation.
     */
    protected ForceIndexIndicator(ForceIndexIndicatorImplementation implementation) {
        // The base class receives the same instance that this field keeps, so both sides always
        // act on one implementation.
        super(implementation);
        this.__ForceIndexIndicatorImplementation = implementation;
    }

    /**
     * The period used to calculate the Force Index.
     */
    public int getPeriod() {
        return this.__ForceIndexIndicatorImplementation.getPeriod();
    }
    public void setPeriod(int value) {
        this.__ForceIndexIndicatorImplementation.setPeriod(value);
    }
}
