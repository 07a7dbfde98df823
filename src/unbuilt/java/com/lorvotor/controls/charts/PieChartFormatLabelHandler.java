/*
 * A multicast delegate for label formatting. combineCore and removeCore build a new handler whose
 * invoke calls every handler in its delegate list in order and returns the string from the last
 * one. The list is filled by the base class's combineLists or removeLists, and removeCore gives
 * null rather than a handler with nothing left to call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class PieChartFormatLabelHandler extends Delegate {
	
	/**
	 * Returns the formatted label text for the given argument.
	 */
	public abstract String invoke( 
								Object args);

    public Delegate combineCore(Delegate del1, Delegate del2)
    {
        PieChartFormatLabelHandler p1 = (PieChartFormatLabelHandler)del1;
        PieChartFormatLabelHandler p2 = (PieChartFormatLabelHandler)del2;
		PieChartFormatLabelHandler ret = new PieChartFormatLabelHandler()
        {
        	public String invoke(Object obj)
            {
				// last stays null when the list is empty, so invoking an empty combined handler
				// yields null.
				String last = null;
				for (int i = 0; i < getDelegateList().size(); i++) {
					PieChartFormatLabelHandler han = (PieChartFormatLabelHandler) getDelegateList().get(i);
					last = han.invoke(obj);
				}
				return last;
				
            }
        };

        // invoke reads getDelegateList when it is called, so it sees the list that is filled here
        // after the handler was created.
        combineLists(ret, p1, p2);

        return ret;
	}

	public Delegate removeCore(Delegate del1, Delegate del2)
	{

        PieChartFormatLabelHandler p1 = (PieChartFormatLabelHandler)del1;
        PieChartFormatLabelHandler p2 = (PieChartFormatLabelHandler)del2;
		PieChartFormatLabelHandler ret = new PieChartFormatLabelHandler()
        {
        	public String invoke(Object obj)
            {
				String last = null;
				for (int i = 0; i < getDelegateList().size(); i++) {
					PieChartFormatLabelHandler han = (PieChartFormatLabelHandler) getDelegateList().get(i);
					last = han.invoke(obj);
				}
				return last;
				
            }
        };
		removeLists(ret, p1, p2);

        // Returns null when the remaining list is empty rather than returning an empty delegate.
        if (ret.getDelegateList().size() < 1)
        {
            return null;
        }

        return ret;
		
	}
}
