/*
 * Vertical numeric axis view that keeps its own typed reference to the same model it hands to the
 * base view.
 */
package com.lorvotor.controls.charts;

public class NumericYAxisView extends StraightNumericAxisBaseView
{
	
	private NumericYAxisImplementation _yModel;
	protected NumericYAxisImplementation setYModel(NumericYAxisImplementation value) { return _yModel = value; }
	protected NumericYAxisImplementation getYModel() { return _yModel; }

	public NumericYAxisView(NumericYAxisImplementation model)
	{
		super(model);
		setYModel(model);
	}
	
}
