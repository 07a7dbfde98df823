/*
 * Defines a render handler that receives a render info object, along with combine and remove steps
 * that merge handlers into one. Both steps build an anonymous handler whose invoke calls each
 * entry of its own delegate list in index order, reading the list at the time of the call.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class DataTemplateRenderHandler extends Delegate
{

	public abstract void invoke(DataTemplateRenderInfo info);

	public DataTemplateRenderHandler()
	{
	}

	/**
	 * The form that names the handler's owner and method; neither is kept.
	 */
	public DataTemplateRenderHandler(Object target, String methodName)
	{
	}

    
    @Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		final DataTemplateRenderHandler first = (DataTemplateRenderHandler)del1;
		final DataTemplateRenderHandler second = (DataTemplateRenderHandler)del2;
		
		DataTemplateRenderHandler ret = new DataTemplateRenderHandler() 
		{
			
			@Override
			public void invoke(DataTemplateRenderInfo info) 
			{
				// The bound is read on every pass, so the loop covers the list as it stands when
				// invoked; with no entries, invoke returns at once.
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					DataTemplateRenderHandler han = (DataTemplateRenderHandler)getDelegateList().get(i);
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
		final DataTemplateRenderHandler first = (DataTemplateRenderHandler)del1;
		final DataTemplateRenderHandler second = (DataTemplateRenderHandler)del2;
		DataTemplateRenderHandler ret = new DataTemplateRenderHandler() 
		{
			
			@Override
			public void invoke(DataTemplateRenderInfo info) 
			{
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					DataTemplateRenderHandler han = (DataTemplateRenderHandler)getDelegateList().get(i);
					han.invoke(info);
				}
			}
		};
		removeLists(ret, first, second);
		// The result depends on the first operand's list rather than ret's: an empty one yields
		// null instead of the new handler.
		if (first.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
