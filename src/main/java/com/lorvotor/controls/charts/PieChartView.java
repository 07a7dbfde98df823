/*
 * Wraps a pie chart implementation in an Android view and adapts its slice-click callback to a
 * listener interface. Setting a listener installs a handler that copies the click state into a
 * SliceClickEvent, calls the listener, then copies the exploded and selected flags back. Passing
 * null clears the handler on the implementation.
 */
package com.lorvotor.controls.charts;

import android.content.Context;

public  class PieChartView extends BasePieChartView
{
	private XamPieChartImplementation __XamPieChartImplementation;

	public PieChartView(Context context)
	{
		this(context, new XamPieChartImplementation());
	}
	
	protected PieChartView(Context context, XamPieChartImplementation implementation)
	{
		super(context, implementation);
		__XamPieChartImplementation = implementation;
	}
	
	private OnSliceClickListener _onSliceClickListener = null;
	
    public void setOnSliceClickListener(OnSliceClickListener listener)
    {
    	_onSliceClickListener = listener;
		final PieChartView pieChart = this;
        if (listener != null)
        {	
			__XamPieChartImplementation.setSliceClick(new SliceClickEventHandler()
			{
				
				public void invoke(Object sender, SliceClickEventArgs e)
				{
					SliceClickEvent event = new SliceClickEvent();
					event.setIsExploded(e.getIsExploded());
					event.setIsSelected(e.getIsSelected());
					event.setItem(e.getDataContext());
					event.setIsOthersSlice(e.getIsOthersSlice());
					// The listener is read from the field when the click happens, not when the
					// handler was created.
					_onSliceClickListener.onSliceClick(pieChart, event);
					// Writing the flags back after the callback passes any change the listener
					// made to the implementation's event args.
					e.setIsExploded(event.getIsExploded());
					e.setIsSelected(event.getIsSelected());
				}
			});
            
        }
        else
        {
        	__XamPieChartImplementation.setSliceClick(null);
        }
    }

}
