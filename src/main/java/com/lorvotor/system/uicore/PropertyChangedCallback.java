/*
 * Defines a callback run after a dependency property's value changes, with combine and remove
 * steps that merge callbacks into one. The merged callback's invoke walks its own delegate list at
 * the time of the call and passes the same object and event arguments to each entry.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class PropertyChangedCallback extends Delegate
{

	public abstract void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e);

    
    @Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		final PropertyChangedCallback first = (PropertyChangedCallback)del1;
		final PropertyChangedCallback second = (PropertyChangedCallback)del2;
		
		PropertyChangedCallback ret = new PropertyChangedCallback() 
		{
			@Override
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
			{
				// Entries run in list order with identical arguments; an empty list does nothing.
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					PropertyChangedCallback han = (PropertyChangedCallback)getDelegateList().get(i);
					han.invoke(d, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}

	@Override
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		final PropertyChangedCallback first = (PropertyChangedCallback)del1;
		final PropertyChangedCallback second = (PropertyChangedCallback)del2;
		PropertyChangedCallback ret = new PropertyChangedCallback() 
		{
			@Override
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
			{
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					PropertyChangedCallback han = (PropertyChangedCallback)getDelegateList().get(i);
					han.invoke(d, e);
				}
			}
		};
		removeLists(ret, first, second);
		// An empty list in the first operand makes the result null instead of the new callback.
		if (first.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
