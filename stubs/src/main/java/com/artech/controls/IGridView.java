// Stands in for the host app framework (com.artech), which is not available.
package com.artech.controls;

import android.content.Context;

import com.artech.base.model.Entity;

/**
 * A control that shows the rows of a grid; the host listens to it to run the grid's actions.
 */
public interface IGridView
{
	interface GridEventsListener
	{
		Context getHostUIContext();
		boolean runDefaultAction(Context context, Entity entity);
	}

	void addListener(GridEventsListener listener);
}
