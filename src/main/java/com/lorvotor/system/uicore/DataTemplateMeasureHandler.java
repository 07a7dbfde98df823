/*
 * Defines a measure handler that receives a measure info object, along with combine and remove
 * steps that merge handlers into one. Both steps build an anonymous handler whose invoke calls
 * each entry of its own delegate list in index order, reading the list at the time of the call.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class DataTemplateMeasureHandler extends Delegate
{

	public abstract void invoke(DataTemplateMeasureInfo info);

	public DataTemplateMeasureHandler()
	{
	}

	/**
	 * The form that names the handler's owner and method; neither is kept.
	 */
	public DataTemplateMeasureHandler(Object target, String methodName)
	{
	}

    
    @Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		final DataTemplateMeasureHandler first = (DataTemplateMeasureHandler)del1;
		final DataTemplateMeasureHandler second = (DataTemplateMeasureHandler)del2;
		
		DataTemplateMeasureHandler ret = new DataTemplateMeasureHandler() 
		{
			@Override
			public void invoke(DataTemplateMeasureInfo info) 
			{
				// The size is read again on each pass, so the loop covers whatever the list holds
				// at invoke time; an empty list makes invoke do nothing.
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					DataTemplateMeasureHandler han = (DataTemplateMeasureHandler)getDelegateList().get(i);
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
		final DataTemplateMeasureHandler first = (DataTemplateMeasureHandler)del1;
		final DataTemplateMeasureHandler second = (DataTemplateMeasureHandler)del2;
		DataTemplateMeasureHandler ret = new DataTemplateMeasureHandler() 
		{
			@Override
			public void invoke(DataTemplateMeasureInfo info) 
			{
				for (int i = 0; i < getDelegateList().size(); i++ )
				{
					DataTemplateMeasureHandler han = (DataTemplateMeasureHandler)getDelegateList().get(i);
					han.invoke(info);
				}
			}
		};
		removeLists(ret, first, second);
		// The result depends on the first operand's list, not on ret's: if that list is empty,
		// null comes back instead of the new handler.
		if (first.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
