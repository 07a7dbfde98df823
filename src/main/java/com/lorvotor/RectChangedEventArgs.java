package com.lorvotor;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.uicore.Rect;

/**
 * The old and new value of a rectangle that changed.
 */
public class RectChangedEventArgs extends EventArgs
{
	private Rect _oldRect;
	private Rect _newRect;

	/**
	 * Stores both rectangles as passed, without checking or copying them.
	 */
	public RectChangedEventArgs(Rect oldRect, Rect newRect)
	{
		_oldRect = oldRect;
		_newRect = newRect;
	}

	public Rect getOldRect()
	{
		return _oldRect;
	}

	public Rect getNewRect()
	{
		return _newRect;
	}
}
