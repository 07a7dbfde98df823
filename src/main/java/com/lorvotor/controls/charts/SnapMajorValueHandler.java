/*
 * Multicast callback that maps a major label value to a snapped double, given axis parameters, an
 * item index and the current tick. combineCore and removeCore each wrap the two input handlers in
 * a new anonymous handler. Its invoke calls every delegate in its own list in order and returns
 * the value from the last one. Snaps are therefore not chained: each handler receives the original
 * label value, not the previous handler's output.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class SnapMajorValueHandler extends Delegate
{
	abstract public double invoke(AxisRenderingParametersBase axisParams, double origLabelValue, int itemIndex, double currentTick);

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate combineCore(Delegate dThis, Delegate dToAdd)
	{
		final SnapMajorValueHandler dThisTyped = (SnapMajorValueHandler)dThis;
		final SnapMajorValueHandler dToAddTyped = (SnapMajorValueHandler)dToAdd;
		final SnapMajorValueHandler dResult = new SnapMajorValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase  axisParams, double  origLabelValue, int  itemIndex, double  currentTick)
			{
				// An empty list returns 0.0 rather than origLabelValue; with handlers returning
				// 3.0 and then 5.0, the result is 5.0.
				double result = 0.0; for (int i = 0; i < getDelegateList().size(); i++) { result = ((SnapMajorValueHandler)getDelegateList().get(i)).invoke(axisParams, origLabelValue, itemIndex, currentTick); } return result;
			}
		};

		Delegate.combineLists(dResult, dThisTyped, dToAddTyped);

		return dResult;
	}

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate removeCore(Delegate dThis, Delegate dToRemove)
	{
		// A null result is returned when the resulting delegate list is empty.
		final SnapMajorValueHandler dThisTyped = (SnapMajorValueHandler)dThis;
		final SnapMajorValueHandler dToRemoveTyped = (SnapMajorValueHandler)dToRemove;
		final SnapMajorValueHandler dResult = new SnapMajorValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase  axisParams, double  origLabelValue, int  itemIndex, double  currentTick)
			{
				// Same body as the wrapper in combineCore; only the list-building call below
				// differs.
				double result = 0.0; for (int i = 0; i < getDelegateList().size(); i++) { result = ((SnapMajorValueHandler)getDelegateList().get(i)).invoke(axisParams, origLabelValue, itemIndex, currentTick); } return result;
			}
		};

		Delegate.removeLists(dResult, dThisTyped, dToRemoveTyped);
		if (dResult.getDelegateList().size() < 1)
			return null;

		return dResult;
	}
}
