/*
 * Delegate type for a boolean test over axis rendering parameters and an extent, whose combine and
 * remove operations build multicast handlers that run each delegate in list order and return the
 * last delegate's answer.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderLinesHandler  extends com.lorvotor.Delegate
{
	public abstract boolean invoke(AxisRenderingParametersBase args, double extent);


	@Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		ShouldRenderLinesHandler p1 = (ShouldRenderLinesHandler)del1;
		ShouldRenderLinesHandler p2 = (ShouldRenderLinesHandler)del2;

		// All delegates are invoked even when an earlier one returns false; with no delegates the
		// result is false, and results false then true give true.
		ShouldRenderLinesHandler ret = new ShouldRenderLinesHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase p, double extent)
			{
				boolean last = false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					ShouldRenderLinesHandler han = (ShouldRenderLinesHandler)getDelegateList().get(i);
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
		ShouldRenderLinesHandler p1 = (ShouldRenderLinesHandler)del1;
		ShouldRenderLinesHandler p2 = (ShouldRenderLinesHandler)del2;

		ShouldRenderLinesHandler ret = new ShouldRenderLinesHandler()
		{
			@Override
			public boolean invoke(AxisRenderingParametersBase p, double extent)
			{
				boolean last = false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					ShouldRenderLinesHandler han = (ShouldRenderLinesHandler)getDelegateList().get(i);
					last = han.invoke(p, extent);
				}
				return last;
			}
		};


		// The result is null rather than ret when p1's delegate list is empty once removeLists has
		// run.
		removeLists(ret, p1, p2);
		if (p1.getDelegateList().size() < 1) { 
			return null;
		}
		return ret;
	}

}
