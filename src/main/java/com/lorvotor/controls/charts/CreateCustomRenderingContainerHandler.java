/*
 * Multicast delegate whose invoke produces a CustomRenderingContainer. Combining or removing
 * creates a new anonymous handler, which combineLists or removeLists receives together with both
 * operands. That handler's invoke runs each listed delegate in sequence and keeps only the final
 * return value.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class CreateCustomRenderingContainerHandler extends Delegate
{
	public CreateCustomRenderingContainerHandler()
	{
	}

	public abstract com.lorvotor.CustomRenderingContainer invoke();

	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Either cast fails with ClassCastException when an operand is not a
		// CreateCustomRenderingContainerHandler.
		CreateCustomRenderingContainerHandler lhs = (CreateCustomRenderingContainerHandler)a;
		CreateCustomRenderingContainerHandler rhs = (CreateCustomRenderingContainerHandler)b;
		CreateCustomRenderingContainerHandler result;
		result = new CreateCustomRenderingContainerHandler()
		{
			public com.lorvotor.CustomRenderingContainer invoke()
			{
				// With no listed delegates, the loop never runs and null is returned; otherwise
				// each call overwrites the previous result.
				com.lorvotor.CustomRenderingContainer _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateCustomRenderingContainerHandler)this.getDelegateList().get(i)).invoke();
						}
						return _lastResult;
					}
		};
		combineLists(result, lhs, rhs);
		return result;
	}

	/**
	 * Yields null instead of an empty delegate when no handlers remain after removal.
	 */
	public Delegate removeCore(Delegate a, Delegate b)
	{
		CreateCustomRenderingContainerHandler lhs = (CreateCustomRenderingContainerHandler)a;
		CreateCustomRenderingContainerHandler rhs = (CreateCustomRenderingContainerHandler)b;
		CreateCustomRenderingContainerHandler result;
		CreateCustomRenderingContainerHandler original = lhs;
		// Uses the same invoke body as combineCore, so the remaining delegates still yield only
		// the last result.
		result = new CreateCustomRenderingContainerHandler()
		{
			public com.lorvotor.CustomRenderingContainer invoke()
			{
				com.lorvotor.CustomRenderingContainer _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateCustomRenderingContainerHandler)this.getDelegateList().get(i)).invoke();
						}
						return _lastResult;
					}
		};
		removeLists(result, lhs, rhs);
		// The emptiness test uses the newly built result's list.
		if (result.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}

}
