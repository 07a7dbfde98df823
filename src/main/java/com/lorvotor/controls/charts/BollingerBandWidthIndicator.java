package com.lorvotor.controls.charts;

/**
*
* @hidden
*/
public class BollingerBandWidthIndicator extends StrategyBasedIndicator {

    /**
     * This field keeps the typed implementation so that the getters can return it without a cast.
     * The base class also receives it.
     */
    private BollingerBandWidthIndicatorImplementation _implementation;

    /**
     * Gets implementation object of this object.
     */
    @Override
    public BollingerBandWidthIndicatorImplementation getImplementation() {
        return _implementation;
    }

    /**
     * Initializes a new instance of the BollingerBandWidthIndicator class.
     */
    public BollingerBandWidthIndicator() {
            // The no-argument form creates its own implementation and wraps it.
            this(new BollingerBandWidthIndicatorImplementation());
    }

    /**
     * Initializes a new instance of the BollingerBandWidthIndicator class.
     * @param implementation The implementation to wrap.
     */
    protected BollingerBandWidthIndicator(BollingerBandWidthIndicatorImplementation implementation) {
            super(implementation);

        _implementation = implementation;
    }

    // --------------------------------------------------------------------------------
    // Indicator properties
    // --------------------------------------------------------------------------------

    public int getPeriod() {
        // The period is passed straight through to the implementation. No range check happens
        // here.
        return _implementation.getPeriod();
            }
    public void setPeriod(int value) {
        _implementation.setPeriod(value);
    }

    /**
    * Gets or sets the value with which to multiply the bollinger bands.
    */
    public double getMultiplier() {
        return _implementation.getMultiplier();
    }
    /**
     * The multiplier is passed straight through to the implementation. Its range is not checked
     * here.
     */
    public void setMultiplier(double value) {
        _implementation.setMultiplier(value);
    }
}
