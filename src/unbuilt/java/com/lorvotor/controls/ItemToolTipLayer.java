package com.lorvotor.controls;

public class ItemToolTipLayer extends AnnotationLayer
{
    //#region Members

    private ItemToolTipLayerImplementation __ItemToolTipLayerImplementation;

    //#endregion



    public ItemToolTipLayer() {
// The public constructor builds its own implementation; the package-private one lets the same
// instance be handed to the base class and kept here.
this(new ItemToolTipLayerImplementation());
}
ItemToolTipLayer(ItemToolTipLayerImplementation implementation)
{
    super(implementation);
    
    // Kept in a typed field so later calls need no cast of the base class's copy.
    __ItemToolTipLayerImplementation = implementation;
}

    //#region Properties
            
    //#region TargetSeries

    /**
	 * Gets or sets the target series of this layer.
	 */
    public Series getTargetSeries()
    {
        return _targetSeries;
    }
    public void setTargetSeries(Series value)
    {
        // The wrapper is cached before forwarding, so the getter returns what was set, not a value
        // read back from the implementation.
        _targetSeries = value;
        // A null series clears the implementation's target instead of dereferencing null.
        if (value == null)
        {
            __ItemToolTipLayerImplementation.setTargetSeries(null);
        }
        else
        {
            __ItemToolTipLayerImplementation.setTargetSeries(value.getImplementation());
        }
    }
    private Series _targetSeries;

    //#endregion // TargetSeries


    //#region IsDefaultTooltipBehaviorDisabled

    /**
	 *  Returns a boolean indicating if the default tooltip behavior has been disabled.
	 * 
	 * @return value
	 */
    @Override
    public boolean getIsDefaultTooltipBehaviorDisabled()
    {
        return __ItemToolTipLayerImplementation.getIsDefaultTooltipBehaviorDisabled();
    }

    //#endregion // IsDefaultTooltipBehaviorDisabled


    //#region UseInterpolation

    /**
	 * Gets or sets a value indicating whether the interpolated data item at a position with missing value should be returned.
	 */
    public boolean getUseInterpolation()
    {
        return __ItemToolTipLayerImplementation.getUseInterpolation();
    }
    public void setUseInterpolation(boolean value)
    {
        __ItemToolTipLayerImplementation.setUseInterpolation(value);
    }

    //#endregion // UseInterpolation

    //#region SkipUnknownValues

    /**
	 * Gets or sets a value indicating whether this {@link ItemToolTipLayer} should skip unknown values.
	 */
    public boolean getSkipUnknownValues()
    {
        return __ItemToolTipLayerImplementation.getSkipUnknownValues();
    }
    public void setSkipUnknownValues(boolean value)
    {
        __ItemToolTipLayerImplementation.setSkipUnknownValues(value);
    }

    //#endregion // SkipUnknownValues
}
