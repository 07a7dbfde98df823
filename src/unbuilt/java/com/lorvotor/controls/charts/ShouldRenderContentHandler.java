/*
 * Delegate type for a boolean test over axis rendering parameters and an extent, with combine and
 * remove operations that build multicast handlers. A combined handler calls each delegate in its
 * list in order and returns the result of the last one.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderContentHandler  extends com.lorvotor.Delegate
{
	public abstract boolean invoke(AxisRenderingParametersBase args, double extent);


	@Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		ShouldRenderContentHandler p1 = (ShouldRenderContentHandler)del1;
		ShouldRenderContentHandler p2 = (ShouldRenderContentHandler)del2;

		// Every listed delegate still runs after one returns false, and an empty list yields
		// false; for example, results true then false give false.
		ShouldRenderContentHandler ret = new ShouldRenderContentHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase p, double extent)
			{
				boolean last = false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					ShouldRenderContentHandler han = (ShouldRenderContentHandler)getDelegateList().get(i);
					last = han.invoke(p, extent);
				}
				return last;
			}
		};

		combineLists(ret, p1, p2);
		return ret;
	}

	@Override
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		ShouldRenderContentHandler p1 = (ShouldRenderContentHandler)del1;
		ShouldRenderContentHandler p2 = (ShouldRenderContentHandler)del2;

		ShouldRenderContentHandler ret = new ShouldRenderContentHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase p, double extent)
			{
				boolean last = false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					ShouldRenderContentHandler han = (ShouldRenderContentHandler)getDelegateList().get(i);
					last = han.invoke(p, extent);
				}
				return last;
			}
		};


		// After removeLists runs, an empty delegate list on p1 makes the result null instead of
		// ret.
		removeLists(ret, p1, p2);
		if (p1.getDelegateList().size() < 1) { 
			return null;
		}
		return ret;
	}

}
