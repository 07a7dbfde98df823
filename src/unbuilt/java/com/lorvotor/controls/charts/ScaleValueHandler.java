/*
 * Defines a scaling callback that takes axis rendering parameters and a value and returns a scaled
 * double. The combine and remove helpers build a new multicast handler whose invoke runs every
 * handler in its delegate list in order, passing each the same inputs and discarding all but the
 * last result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Delegate type for scaling a value.
 */
public abstract class ScaleValueHandler extends Delegate
{
	public abstract double invoke(AxisRenderingParametersBase parameters, double value);
	
	public Delegate combineCore(Delegate del1, Delegate del2)
    {
		ScaleValueHandler first = (ScaleValueHandler)del1;
		ScaleValueHandler second = (ScaleValueHandler)del2;
		final ScaleValueHandler ret = new ScaleValueHandler(){
			public double invoke(AxisRenderingParametersBase parameters, double value)
			{
				// Starts at 0, so a handler whose delegate list is empty returns 0.
				double last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					ScaleValueHandler han = (ScaleValueHandler)this.getDelegateList().get(i);
					last = han.invoke(parameters,value);
				}
				return last;
			}
		};
		combineLists(ret, first, second);
        return ret;
    }
	
	public Delegate removeCore(Delegate del1, Delegate del2)
    {
		ScaleValueHandler first = (ScaleValueHandler)del1;
		ScaleValueHandler second = (ScaleValueHandler)del2;
		final ScaleValueHandler ret = new ScaleValueHandler() {
			public double invoke(AxisRenderingParametersBase parameters, double value)
			{
				double last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					ScaleValueHandler han = (ScaleValueHandler)this.getDelegateList().get(i);
					last = han.invoke(parameters,value);
				}
				return last;
			}
		};
		removeLists(ret, first, second);
		// The emptiness check is made on first's delegate list after removeLists has run, not on
		// ret's list.
		if ((first.getDelegateList().size() < 1))
        {
            return null;
        }
		
		return ret;
    }
}
