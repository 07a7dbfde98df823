/*
 * Multicast predicate deciding per axis position, given the axis parameters and a double position.
 * Combining or removing handlers yields a new anonymous handler built over a delegate list that
 * the Delegate base assembles from both inputs. Its invoke walks that list in order and keeps only
 * the final result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderLinesHandler extends Delegate
{
	abstract public boolean invoke(AxisRenderingParametersBase axisParams, double position);

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate combineCore(Delegate dThis, Delegate dToAdd)
	{
		final ShouldRenderLinesHandler dThisTyped = (ShouldRenderLinesHandler)dThis;
		final ShouldRenderLinesHandler dToAddTyped = (ShouldRenderLinesHandler)dToAdd;
		final ShouldRenderLinesHandler dResult = new ShouldRenderLinesHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase  axisParams, double  position)
			{
				// With an empty list the result is false; with three handlers answering true,
				// false, true, the result is true because only the third counts.
				boolean result = false; for (int i = 0; i < getDelegateList().size(); i++) { result = ((ShouldRenderLinesHandler)getDelegateList().get(i)).invoke(axisParams, position); } return result;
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
		final ShouldRenderLinesHandler dThisTyped = (ShouldRenderLinesHandler)dThis;
		final ShouldRenderLinesHandler dToRemoveTyped = (ShouldRenderLinesHandler)dToRemove;
		final ShouldRenderLinesHandler dResult = new ShouldRenderLinesHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase  axisParams, double  position)
			{
				boolean result = false; for (int i = 0; i < getDelegateList().size(); i++) { result = ((ShouldRenderLinesHandler)getDelegateList().get(i)).invoke(axisParams, position); } return result;
			}
		};

		Delegate.removeLists(dResult, dThisTyped, dToRemoveTyped);
		// Null comes back only when dThis holds no delegates; dResult's contents are not checked
		// here.
		if (dThisTyped.getDelegateList().size() < 1)
			return null;

		return dResult;
	}
}
