/*
 * Multicast boolean callback that takes a viewport rectangle and a window rectangle. combineCore
 * and removeCore each build a new anonymous handler and hand it, with the two inputs, to the
 * Delegate base's list helpers. When the new handler is invoked, it reads its own delegate list at
 * call time and calls every entry in order with the same arguments. Only the last entry's answer
 * is returned.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.Rect;

public abstract class ShouldRenderHandler extends Delegate
{
	abstract public boolean invoke(Rect viewportRect, Rect windowRect);

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate combineCore(Delegate dThis, Delegate dToAdd)
	{
		final ShouldRenderHandler dThisTyped = (ShouldRenderHandler)dThis;
		final ShouldRenderHandler dToAddTyped = (ShouldRenderHandler)dToAdd;
		final ShouldRenderHandler dResult = new ShouldRenderHandler()
		{
			@Override
			public boolean invoke(Rect  viewportRect, Rect  windowRect)
			{
				// With an empty list the loop never runs and false comes back; with handlers A
				// then B, both run and B's answer is the result.
				boolean result = false; for (int i = 0; i < getDelegateList().size(); i++) { result = ((ShouldRenderHandler)getDelegateList().get(i)).invoke(viewportRect, windowRect); } return result;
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
		final ShouldRenderHandler dThisTyped = (ShouldRenderHandler)dThis;
		final ShouldRenderHandler dToRemoveTyped = (ShouldRenderHandler)dToRemove;
		final ShouldRenderHandler dResult = new ShouldRenderHandler()
		{
			@Override
			public boolean invoke(Rect  viewportRect, Rect  windowRect)
			{
				boolean result = false; for (int i = 0; i < getDelegateList().size(); i++) { result = ((ShouldRenderHandler)getDelegateList().get(i)).invoke(viewportRect, windowRect); } return result;
			}
		};

		Delegate.removeLists(dResult, dThisTyped, dToRemoveTyped);
		// Null is returned only when dThis itself holds no delegates; this test does not look at
		// what removeLists left in dResult.
		if (dThisTyped.getDelegateList().size() < 1)
			return null;

		return dResult;
	}
}
