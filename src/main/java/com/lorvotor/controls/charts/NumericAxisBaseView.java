package com.lorvotor.controls.charts;

/**
Base view class for the axis for numeric model objects.
*/
public class NumericAxisBaseView extends AxisView
{
	// #region Members

	private NumericAxisBaseImplementation _numericModel;

	/**
	 * Stores and returns the model so subclasses can hold their own more specific reference.
	 */
	protected NumericAxisBaseImplementation setNumericModel(NumericAxisBaseImplementation value)
	{
		this._numericModel = value;
		return this._numericModel;
	}

	protected NumericAxisBaseImplementation getNumericModel()
	{
		return this._numericModel;
	}

	// #endregion

	// #region Constructor

	public NumericAxisBaseView(NumericAxisBaseImplementation model)
	{
		// The base records the model as an axis model first; the numeric reference is then added.
		super(model);
		this.setNumericModel(model);
	}

	// #endregion

	public void bindLogarithmBaseToActualTickmarks()
	{
	}
}
