/*
 * A compare delegate that can be merged and split. combineCore and removeCore each build a fresh
 * anonymous callback whose invoke runs the entries of its own delegate list, and they hand that
 * new instance and both operands to the Delegate list helpers.
 */
package com.lorvotor.system.collections;

import com.lorvotor.Delegate;

public abstract class CompareCallback extends Delegate
{
    public abstract int invoke(Object obj1, Object obj2);

	public Delegate combineCore(Delegate delegate1, Delegate delegate2)
	{
		CompareCallback abstractDelegate1 = (CompareCallback)delegate1;
		CompareCallback abstractDelegate2 = (CompareCallback)delegate2;

		CompareCallback compareCallback = new CompareCallback()
		{
			public int invoke(Object obj1, Object obj2)
			{
				int retVal = 0;
				// Calls each listed callback in order and keeps only the last result, so an empty
				// list yields 0.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((CompareCallback)getDelegateList().get(i)).
						invoke(obj1, obj2);
				}
				return retVal;
			}
		};

		Delegate.combineLists(compareCallback, abstractDelegate1, abstractDelegate2);

		return compareCallback;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2)
	{
		CompareCallback abstractDelegate1 = (CompareCallback)delegate1;
		CompareCallback abstractDelegate2 = (CompareCallback)delegate2;

		CompareCallback compareCallback = new CompareCallback()
		{
			public int invoke(Object obj1, Object obj2)
			{
				int retVal = 0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((CompareCallback)getDelegateList().get(i)).
						invoke(obj1, obj2);
				}
				return retVal;
			}
		};

		Delegate.removeLists(compareCallback, abstractDelegate1, abstractDelegate2);

		// Returns null when the first operand's delegate list is empty after removeLists;
		// otherwise it returns the new callback.
		if (abstractDelegate1.getDelegateList().size() < 1)
			return null;
		else
			return compareCallback;
	}
}
