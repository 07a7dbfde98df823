/*
 * Defines a coercion callback that takes a dependency object and a proposed value and returns the
 * value to use. It also defines combine and remove steps that merge callbacks into one. Both steps
 * build an anonymous callback whose invoke walks its own delegate list at the time of the call.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class CoerceValueCallback extends Delegate
{

	public abstract Object invoke(DependencyObject d, Object baseValue);

    
    @Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		final CoerceValueCallback first = (CoerceValueCallback)del1;
		final CoerceValueCallback second = (CoerceValueCallback)del2;
		
		CoerceValueCallback ret = new CoerceValueCallback() 
		{
			
			@Override
			public Object invoke(DependencyObject d, Object baseValue) 
			{
				// Every entry gets the same baseValue rather than the previous entry's output, and
				// only the last result is kept: entries returning 5 then 7 give 7, and an empty
				// list gives null.
				Object last = null;
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					CoerceValueCallback han = (CoerceValueCallback)getDelegateList().get(i);
					last = han.invoke(d, baseValue);
				}
				return last;
			}
		};
		combineLists(ret, first, second);
		return ret;
		
	}

	@Override
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		final CoerceValueCallback first = (CoerceValueCallback)del1;
		final CoerceValueCallback second = (CoerceValueCallback)del2;
		CoerceValueCallback ret = new CoerceValueCallback() 
		{
			
			@Override
			public Object invoke(DependencyObject d, Object baseValue) 
			{
				Object last = null;
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					CoerceValueCallback han = (CoerceValueCallback)getDelegateList().get(i);
					last = han.invoke(d, baseValue);
				}
				return last;
				
			}
		};
		removeLists(ret, first, second);
		// The check reads the first operand's list, not ret's; when that list is empty, null comes
		// back instead of the new callback.
		if (first.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
