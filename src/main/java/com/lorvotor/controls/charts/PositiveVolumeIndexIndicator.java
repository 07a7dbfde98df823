package com.lorvotor.controls.charts;

/**
 * Positive Volume Index
 */
public class PositiveVolumeIndexIndicator extends StrategyBasedIndicator
{
    /**
     * Kept as the narrowed type so getImplementation returns it without a cast; it holds the same
     * object that was given to the base class.
     */
    private PositiveVolumeIndexIndicatorImplementation __PositiveVolumeIndexIndicatorImplementation;
    @Override
    public PositiveVolumeIndexIndicatorImplementation getImplementation()
    {
        return __PositiveVolumeIndexIndicatorImplementation;
    }


    /**
     * Initializes a new instance of the PositiveVolumeIndexIndicator class.
     */
    public PositiveVolumeIndexIndicator()
    {
        this(new PositiveVolumeIndexIndicatorImplementation());

    }

    /**
     * Initializes a new instance of the PositiveVolumeIndexIndicator class.
     * @param PositiveVolumeIndexIndicatorImpl
     */
    protected PositiveVolumeIndexIndicator(PositiveVolumeIndexIndicatorImplementation PositiveVolumeIndexIndicatorImpl)
    {
        // The base class and this field hold the same implementation instance.
        super(PositiveVolumeIndexIndicatorImpl);
        __PositiveVolumeIndexIndicatorImplementation = PositiveVolumeIndexIndicatorImpl;
    }


}
