/*
 * Defines a handler for pass events that receives a pass info object, with combine and remove
 * steps that fold handlers into one delegate. That delegate's invoke hands the same info to each
 * entry of its own delegate list, in index order, at the time of the call.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class DataTemplatePassHandler extends Delegate
{

	public abstract void invoke(DataTemplatePassInfo info);
   
    @Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		final DataTemplatePassHandler first = (DataTemplatePassHandler)del1;
		final DataTemplatePassHandler second = (DataTemplatePassHandler)del2;
		
		DataTemplatePassHandler ret = new DataTemplatePassHandler() 
		{			
			@Override
			public void invoke(DataTemplatePassInfo info) 
			{
				// Every entry sees the same info object, so a change one handler makes to it is
				// visible to the handlers after it; an empty list does nothing.
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					DataTemplatePassHandler han = (DataTemplatePassHandler)getDelegateList().get(i);
					han.invoke(info);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}

	@Override
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		final DataTemplatePassHandler first = (DataTemplatePassHandler)del1;
		final DataTemplatePassHandler second = (DataTemplatePassHandler)del2;
		DataTemplatePassHandler ret = new DataTemplatePassHandler() 
		{			
			@Override
			public void invoke(DataTemplatePassInfo info) 
			{
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					DataTemplatePassHandler han = (DataTemplatePassHandler)getDelegateList().get(i);
					han.invoke(info);
				}
			}
		};
		removeLists(ret, first, second);
		// Null replaces the new handler when the first operand's list is empty.
		if (first.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
