/*
 * Multicast predicate asked once per axis label, given the axis parameters, the label value and
 * whether the label is major. combineCore and removeCore return a fresh anonymous handler whose
 * delegate list is filled by the Delegate base from the two handlers passed in. Invoking it calls
 * every delegate in that list in order with the same three arguments and returns only the last
 * one's boolean.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderLabelHandler extends Delegate
{
	abstract public boolean invoke(AxisRenderingParametersBase axisParams, double labelValue, boolean isMajor);

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate combineCore(Delegate dThis, Delegate dToAdd)
	{
		final ShouldRenderLabelHandler dThisTyped = (ShouldRenderLabelHandler)dThis;
		final ShouldRenderLabelHandler dToAddTyped = (ShouldRenderLabelHandler)dToAdd;
		final ShouldRenderLabelHandler dResult = new ShouldRenderLabelHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase  axisParams, double  labelValue, boolean  isMajor)
			{
				// Earlier handlers' answers are overwritten, so they matter only for their side
				// effects; an empty list yields false.
				boolean result = false; for (int i = 0; i < getDelegateList().size(); i++) { result = ((ShouldRenderLabelHandler)getDelegateList().get(i)).invoke(axisParams, labelValue, isMajor); } return result;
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
		final ShouldRenderLabelHandler dThisTyped = (ShouldRenderLabelHandler)dThis;
		final ShouldRenderLabelHandler dToRemoveTyped = (ShouldRenderLabelHandler)dToRemove;
		final ShouldRenderLabelHandler dResult = new ShouldRenderLabelHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase  axisParams, double  labelValue, boolean  isMajor)
			{
				boolean result = false; for (int i = 0; i < getDelegateList().size(); i++) { result = ((ShouldRenderLabelHandler)getDelegateList().get(i)).invoke(axisParams, labelValue, isMajor); } return result;
			}
		};

		Delegate.removeLists(dResult, dThisTyped, dToRemoveTyped);
		// The null test is on dThis's own list, so an input with no delegates gives null whatever
		// dResult holds.
		if (dThisTyped.getDelegateList().size() < 1)
			return null;

		return dResult;
	}
}
