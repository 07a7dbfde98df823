/*
 * Wraps a NumericAngleAxisImplementation model: the base view receives it as a numeric model, and
 * this class keeps the same instance under its exact type behind protected accessors.
 */
package com.lorvotor.controls.charts;

public class NumericAngleAxisView extends NumericAxisBaseView
{
	// #region Members

	private NumericAngleAxisImplementation _numericAngleModel;

	protected NumericAngleAxisImplementation setNumericAngleModel(NumericAngleAxisImplementation value)
	{
		this._numericAngleModel = value;
		return this._numericAngleModel;
	}

	protected NumericAngleAxisImplementation getNumericAngleModel()
	{
		return this._numericAngleModel;
	}

	// #endregion

	// #region Constructor

	public NumericAngleAxisView(NumericAngleAxisImplementation model)
	{
		super(model);
		this.setNumericAngleModel(model);
	}

	// #endregion
}
