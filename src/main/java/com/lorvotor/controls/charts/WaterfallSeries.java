package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.graphics.Brush;

/**
 * A stacking category series type which specifies the rendering of curve data stacked up and down
 * such that each item rests at the end of the next until the final value.
 */
public class WaterfallSeries extends HorizontalAnchoredCategorySeries
{
    //#region Fields

    /**
     * The implementation of {@link WaterfallSeries}
     */
    private WaterfallSeriesImplementation implementation;

    //#endregion

    //#region Props

    @Override
    public WaterfallSeriesImplementation getImplementation()
    {
        return implementation;
    }

    //#endregion

    //#region Constructor

    public WaterfallSeries()
    {
        // The wrapper keeps no state of its own. Every property below reads and writes through
        // this implementation.
        this(new WaterfallSeriesImplementation());
    }

    /**
     * Subclasses can pass in their own implementation. It is handed to the base and also kept here
     * with its exact type, so getImplementation needs no cast.
     */
    protected WaterfallSeries(WaterfallSeriesImplementation implementation)
    {
        super(implementation);

        this.implementation = implementation;
    }

    //#endregion

    //#region Public Properties

    
    /**
     * The negative brush for a rectangle when its value is negative, otherwise the ActualBrush is used.
     */
    public com.lorvotor.graphics.Brush getNegativeBrush() {
        // Converts between the public graphics Brush and the internal media Brush on each get and
        // set.
        return APIConverters.convertBrush(implementation.getNegativeBrush());
    }

    public void setNegativeBrush(com.lorvotor.graphics.Brush value) {
        implementation.setNegativeBrush(APIConverters.convertBrush(value));
    }
    
    
    /**
     * The RadiusX for the columns
     */
    public double getRadiusX() {
        return implementation.getRadiusX();
    }

    /**
     * The default of 2.0 comes from the RadiusX metadata in the implementation. A change
     * re-renders the series.
     */
    public void setRadiusX(double value) {
        implementation.setRadiusX(value);
    }
    
    
    /**
     * The RadiusY for the columns
     */
    public double getRadiusY() {
        return implementation.getRadiusY();
    }

    public void setRadiusY(double value) {
        implementation.setRadiusY(value);
    }

    //#endregion
}
