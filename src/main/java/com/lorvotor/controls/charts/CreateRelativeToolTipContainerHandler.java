/*
 * Multicast delegate whose invoke returns CompositeCustomContent for a relative tooltip container.
 * combineCore and removeCore each construct a new anonymous handler and give it, with both
 * operands, to combineLists or removeLists. Invoking that handler calls each delegate in its list
 * in turn and returns the final result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class CreateRelativeToolTipContainerHandler extends Delegate
{
	public CreateRelativeToolTipContainerHandler()
	{
	}

	public abstract com.lorvotor.CompositeCustomContent invoke();

	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Operands of any other delegate type make these casts throw ClassCastException.
		CreateRelativeToolTipContainerHandler lhs = (CreateRelativeToolTipContainerHandler)a;
		CreateRelativeToolTipContainerHandler rhs = (CreateRelativeToolTipContainerHandler)b;
		CreateRelativeToolTipContainerHandler result;
		result = new CreateRelativeToolTipContainerHandler()
		{
			public com.lorvotor.CompositeCustomContent invoke()
			{
				// Null is returned for an empty list; for a nonempty one, only the last handler's
				// return value survives the loop.
				com.lorvotor.CompositeCustomContent _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateRelativeToolTipContainerHandler)this.getDelegateList().get(i)).invoke();
						}
						return _lastResult;
					}
		};
		combineLists(result, lhs, rhs);
		return result;
	}

	/**
	 * Returns null if no handlers remain after removal, so callers see no delegate after full
	 * removal.
	 */
	public Delegate removeCore(Delegate a, Delegate b)
	{
		CreateRelativeToolTipContainerHandler lhs = (CreateRelativeToolTipContainerHandler)a;
		CreateRelativeToolTipContainerHandler rhs = (CreateRelativeToolTipContainerHandler)b;
		CreateRelativeToolTipContainerHandler result;
		CreateRelativeToolTipContainerHandler original = lhs;
		// Shares combineCore's invoke body, so a reduced delegate keeps the same last-result
		// behaviour.
		result = new CreateRelativeToolTipContainerHandler()
		{
			public com.lorvotor.CompositeCustomContent invoke()
			{
				com.lorvotor.CompositeCustomContent _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateRelativeToolTipContainerHandler)this.getDelegateList().get(i)).invoke();
						}
						return _lastResult;
					}
		};
		removeLists(result, lhs, rhs);
		// Emptiness is judged on the result after removal.
		if (result.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}

}
