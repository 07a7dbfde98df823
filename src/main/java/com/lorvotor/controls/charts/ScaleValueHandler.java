/*
 * Defines a chart delegate that maps a value using axis rendering parameters, and lets such
 * delegates be chained. combineCore and removeCore both build an anonymous handler whose delegate
 * list is filled by the Delegate list helpers, and whose invoke runs every entry in list order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ScaleValueHandler extends Delegate  {
	
	public abstract double invoke(AxisRenderingParametersBase axisParams, double value);
	
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final ScaleValueHandler result;
		ScaleValueHandler aSpecific = (ScaleValueHandler)a;
		ScaleValueHandler bSpecific = (ScaleValueHandler)b;
		result = new ScaleValueHandler()
	            {
	
				@Override
				public double invoke(AxisRenderingParametersBase axisParams, double value) {
					// Each delegate's return value overwrites r, so only the last one in the list
					// counts; an empty list yields 0.
					double r = 0;
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						r = ((ScaleValueHandler)this.getDelegateList().get(i)).invoke(axisParams, value);
					}
					return r;
				}
	            };
	
	    Delegate.combineLists(result, aSpecific, bSpecific);
	
	    return result;
	}
	
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final ScaleValueHandler aSpecific = (ScaleValueHandler)a;
		final ScaleValueHandler bSpecific = (ScaleValueHandler)b;
		final ScaleValueHandler result;
		result = new ScaleValueHandler()
	            {
				@Override
				public double invoke(AxisRenderingParametersBase axisParams, double value) {
					double r = 0;
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						r = ((ScaleValueHandler)this.getDelegateList().get(i)).invoke(axisParams, value);
					}
					return r;
				}
	            };
	
	    removeLists(result, aSpecific, bSpecific);
	    // Null is returned when a's delegate list is empty once removeLists has run.
	    if (aSpecific.getDelegateList().size() < 1)
	        return null;
	    return result;
	}
}
