package com.lorvotor.controls.charts;

import android.content.Context;
import android.view.View;

/**
 * Supplies the view a series shows as its tooltip.
 */
public interface ChartToolTipAdapter
{
	/**
	 * Returns the tooltip view for the given data context. convertView is the view returned last
	 * time (or null) and may be filled again and returned.
	 */
	View getView(ChartDataContext context, View convertView);

	/**
	 * The context the tooltip views are made in.
	 */
	Context getContext();
}
