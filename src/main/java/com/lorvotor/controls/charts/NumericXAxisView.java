/*
 * Horizontal numeric axis view that also stores its model as NumericXAxisImplementation, so the
 * X-specific type can be read back without a cast.
 */
package com.lorvotor.controls.charts;

/** @exclude */
public class NumericXAxisView extends StraightNumericAxisBaseView
{

	private NumericXAxisImplementation _xModel;

	protected NumericXAxisImplementation setXModel(NumericXAxisImplementation value)
	{
		_xModel = value;
		return value;
	}
	protected NumericXAxisImplementation getXModel()
	{
		return _xModel;
	}

	public NumericXAxisView(NumericXAxisImplementation model)
	{
		super(model);
		setXModel(model);
	}

	
	
}
