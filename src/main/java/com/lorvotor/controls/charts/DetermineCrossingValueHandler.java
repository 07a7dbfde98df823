/*
 * Delegate type for handlers that take AxisRenderingParametersBase and return nothing, so any
 * result must be written into the passed object. combineCore and removeCore each build an
 * anonymous handler whose invoke forwards the same argument to every entry of its own delegate
 * list, in list order. Delegate.combineLists or Delegate.removeLists fills that list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DetermineCrossingValueHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase args);

    @Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final DetermineCrossingValueHandler da = (DetermineCrossingValueHandler)a;
		final DetermineCrossingValueHandler db = (DetermineCrossingValueHandler)b;
		
		DetermineCrossingValueHandler result = new DetermineCrossingValueHandler()
		{
			@Override
			public void invoke(AxisRenderingParametersBase args)
			{
				// The loop reads the list of the new handler itself, so it runs whatever the list
				// operation below placed into result.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DetermineCrossingValueHandler)getDelegateList().get(i)).invoke(args);
				}
			}
		};
		
		Delegate.combineLists(result, da, db);
		
		return result;
	}
	
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final DetermineCrossingValueHandler da = (DetermineCrossingValueHandler)a;
		final DetermineCrossingValueHandler db = (DetermineCrossingValueHandler)b;
		
		DetermineCrossingValueHandler result = new DetermineCrossingValueHandler()
		{
			@Override
			public void invoke(AxisRenderingParametersBase args)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DetermineCrossingValueHandler)getDelegateList().get(i)).invoke(args);
				}
			}
		};
		
		Delegate.removeLists(result, da, db);
		
		if (a.getDelegateList().size() < 1)
		{
			return null;
		}

		return result;
	}
}
