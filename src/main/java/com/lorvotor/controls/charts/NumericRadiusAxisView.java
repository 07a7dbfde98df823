/*
 * Radius-axis view that keeps its own typed reference to the NumericRadiusAxisImplementation it
 * was built with, alongside what the base view does with that same model.
 */
package com.lorvotor.controls.charts;

/** @exclude */
public class NumericRadiusAxisView extends NumericAxisBaseView
{

	private NumericRadiusAxisImplementation _numericRadiusModel;

	protected NumericRadiusAxisImplementation setNumericRadiusModel(NumericRadiusAxisImplementation value)
	{
		_numericRadiusModel = value;
		return value;
	}
	protected NumericRadiusAxisImplementation getNumericRadiusModel()
	{
		return _numericRadiusModel;
	}

	public NumericRadiusAxisView(NumericRadiusAxisImplementation model)
	{
		super(model);
		// Runs after super(model), so the typed field is set only once the base view has finished
		// its own setup.
		setNumericRadiusModel(model);
	}

	
	
}
