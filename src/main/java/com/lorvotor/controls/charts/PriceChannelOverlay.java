package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/**
 * Price Channel overlay
 */
public class PriceChannelOverlay extends FinancialOverlay
{
    /**
     * The implementation all the overlay's own methods forward to; it is shared with the base
     * class.
     */
    private PriceChannelOverlayImplementation __PriceChannelOverlayImplementation;
    @Override
    public PriceChannelOverlayImplementation getImplementation()
    {
        return __PriceChannelOverlayImplementation;
    }


    /**
     * Initializes a new instance of the PriceChannelOverlay class.
     */
    public PriceChannelOverlay()
    {
        this(new PriceChannelOverlayImplementation());

    }

    /**
     * Initializes a new instance of the PriceChannelOverlay class.
     * @param PriceChannelOverlayImpl
     */
    protected PriceChannelOverlay(PriceChannelOverlayImplementation PriceChannelOverlayImpl)
    {
        super(PriceChannelOverlayImpl);
        __PriceChannelOverlayImplementation = PriceChannelOverlayImpl;
    }

    /**
     * Gets the period of the channel.
     */
    public int getPeriod()
    {
        return __PriceChannelOverlayImplementation.getPeriod();
    }

    /**
     * Sets the period of the channel.
     */
    public void setPeriod(int value)
    {
        __PriceChannelOverlayImplementation.setPeriod(value);
    }

    /**
     * Get a "y" value from an item for a given series.
     * @param world
     * @param useInterpolation Whether or not to use interpolation.
     * @param skipUnknowns
     * @return Value - the "y" value of the series.
     */
    @Override
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // Reads the series value at a world point through the implementation, with interpolation
        // and skipping unknowns as requested.
        return __PriceChannelOverlayImplementation.getSeriesValue(world, useInterpolation, skipUnknowns);
    }

    /**
     * Get the next item or the currently intersected item for a given series.
     * @param world
     * @param skipUnknowns
     * @return int - the next or exact index for a data item in the model.
     */
    @Override
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        // Both index lookups delegate to the implementation and share its handling of unknown
        // values.
        return __PriceChannelOverlayImplementation.getNextOrExactIndex(world, skipUnknowns);
    }

    /**
     * Get the previous item for a given series.
     * @param world
     * @param skipUnknowns
     * @return int - the previous or exact index for a data item in the model.
     */
    @Override
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        return __PriceChannelOverlayImplementation.getPreviousOrExactIndex(world, skipUnknowns);
    }


}
