/*
 * Multicast delegate whose invoke produces CompositeCustomContent. combineCore and removeCore each
 * build a fresh anonymous handler and pass it with both operands to combineLists or removeLists.
 * The new handler's invoke calls every entry of its delegate list in order and returns only the
 * last entry's result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class CreateCompositeToolTipContentHandler extends Delegate
{
	public CreateCompositeToolTipContentHandler()
	{
	}

	public abstract com.lorvotor.CompositeCustomContent invoke();

	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Both casts throw ClassCastException if either operand is a different delegate type.
		CreateCompositeToolTipContentHandler lhs = (CreateCompositeToolTipContentHandler)a;
		CreateCompositeToolTipContentHandler rhs = (CreateCompositeToolTipContentHandler)b;
		CreateCompositeToolTipContentHandler result;
		result = new CreateCompositeToolTipContentHandler()
		{
			public com.lorvotor.CompositeCustomContent invoke()
			{
				// Starts as null, so an empty list yields null and earlier results are discarded.
				com.lorvotor.CompositeCustomContent _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateCompositeToolTipContentHandler)this.getDelegateList().get(i)).invoke();
						}
						return _lastResult;
					}
		};
		combineLists(result, lhs, rhs);
		return result;
	}

	/**
	 * Returns null when no handlers remain after removal, so removing the last handler leaves no
	 * delegate.
	 */
	public Delegate removeCore(Delegate a, Delegate b)
	{
		CreateCompositeToolTipContentHandler lhs = (CreateCompositeToolTipContentHandler)a;
		CreateCompositeToolTipContentHandler rhs = (CreateCompositeToolTipContentHandler)b;
		CreateCompositeToolTipContentHandler result;
		CreateCompositeToolTipContentHandler original = lhs;
		// Built exactly like the handler in combineCore, so a delegate left after removal invokes
		// with the same last-result rule.
		result = new CreateCompositeToolTipContentHandler()
		{
			public com.lorvotor.CompositeCustomContent invoke()
			{
				com.lorvotor.CompositeCustomContent _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateCompositeToolTipContentHandler)this.getDelegateList().get(i)).invoke();
						}
						return _lastResult;
					}
		};
		removeLists(result, lhs, rhs);
		// Checks the result's list to decide whether nothing remains.
		if (result.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}

}
