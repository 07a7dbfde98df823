/*
 * Abstract base for radial series. It keeps typed angle and value axes and forwards them, along
 * with hit testing, clipping and scrolling, to the RadialBaseImplementation given to its
 * constructor. The same implementation is also handed to MarkerSeries.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public abstract class RadialBase extends MarkerSeries
{
	private RadialBaseImplementation _implementation;
	private CategoryAngleAxis _angleAxis;
	private NumericRadiusAxis _valueAxis;

	protected RadialBase( RadialBaseImplementation implementation )
	{
		super( implementation );
		// The typed reference lets this class call radial-only members without casting.
		_implementation = implementation;
	}

	public CategoryAngleAxis getAngleAxis() { return _angleAxis; }

	public void setAngleAxis( CategoryAngleAxis angleAxis )
	{
		_angleAxis = angleAxis;
		// Both the local field and the implementation are updated; a null axis throws
		// NullPointerException at getImplementation.
		_implementation.setAngleAxis(angleAxis.getImplementation());
	}

	public NumericRadiusAxis getValueAxis() { return _valueAxis; }

	public void setValueAxis( NumericRadiusAxis valueAxis )
	{
		_valueAxis = valueAxis;
		_implementation.setValueAxis(valueAxis.getImplementation());
	}

	@Override
	public boolean getIsRadial() { return _implementation.getIsRadial(); }

	/**
	 * Clipping lives only in the implementation; this class keeps no copy.
	 */
	public boolean getClipSeriesToBounds() { return _implementation.getClipSeriesToBounds(); }

	public void setClipSeriesToBounds( boolean value ) { _implementation.setClipSeriesToBounds(value); }

	@Override
	public Object getItem( Point world ){
		return _implementation.getItem(world);
	}

	public double getAngleFromWorld(Point world){
		return _implementation.getAngleFromWorld(world);
	}

	@Override
	public double getExactItemIndex( Point world ){
		return _implementation.getExactItemIndex(world);
	}

	@Override
	public int getItemIndex( Point world ){
		return _implementation.getItemIndex(world);
	}

	@Override
	public boolean scrollIntoView( Object item ) { return _implementation.scrollIntoView(item); }
}
