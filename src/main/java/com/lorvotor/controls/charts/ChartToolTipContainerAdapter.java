package com.lorvotor.controls.charts;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Supplies the layout that holds the tooltips of all series when a chart shows them together.
 */
public interface ChartToolTipContainerAdapter
{
	/**
	 * Returning null makes ChartCompositeToolTipContent fall back to its vertical LinearLayout.
	 */
	ViewGroup getContainer(Context context);
}
