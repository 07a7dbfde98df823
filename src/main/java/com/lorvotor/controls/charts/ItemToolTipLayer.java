/*
 * Exposes a tooltip layer whose every query and setting forwards to a single
 * ItemToolTipLayerImplementation.
 */
package com.lorvotor.controls.charts;

public class ItemToolTipLayer extends AnnotationLayer
{

	private ItemToolTipLayerImplementation __ItemToolTipLayerImplementation;
	@Override
	public ItemToolTipLayerImplementation getImplementation()
	{
		return __ItemToolTipLayerImplementation;
	}

	public ItemToolTipLayer()
	{
		this(new ItemToolTipLayerImplementation());
	}
	/**
	 * The same implementation object goes to the base constructor and into the typed field, so
	 * getImplementation returns it without a cast and both classes act on one instance.
	 */
	protected ItemToolTipLayer(ItemToolTipLayerImplementation ItemToolTipLayerImpl)
	{
		super(ItemToolTipLayerImpl);
		__ItemToolTipLayerImplementation = ItemToolTipLayerImpl;
	}


	/**
	 * Reads the flag from the implementation instead of keeping its own.
	 */
	@Override
    public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		return __ItemToolTipLayerImplementation.getIsDefaultTooltipBehaviorDisabled();
	}

	public SeriesImplementation getTargetSeries()
	{
		return __ItemToolTipLayerImplementation.getTargetSeries();
	}
	public void setTargetSeries(SeriesImplementation value)
	{
		__ItemToolTipLayerImplementation.setTargetSeries(value);
	}

	public boolean getUseInterpolation()
	{
		return __ItemToolTipLayerImplementation.getUseInterpolation();
	}
	public void setUseInterpolation(boolean value)
	{
		__ItemToolTipLayerImplementation.setUseInterpolation(value);
	}

	public boolean getSkipUnknownValues()
	{
		return __ItemToolTipLayerImplementation.getSkipUnknownValues();
	}
	public void setSkipUnknownValues(boolean value)
	{
		__ItemToolTipLayerImplementation.setSkipUnknownValues(value);
	}
   
}
