package com.lorvotor.ui;

import com.lorvotor.Delegate;

/**
 * Called by a ComponentProxy when the chart side asks for a redraw; the hosting View answers by
 * invalidating itself.
 */
public abstract class NeedsInvalidateEventHandler extends Delegate
{
	/**
	 * Takes no arguments, so the handler must already hold the View it invalidates.
	 */
	public abstract void invoke();
}
