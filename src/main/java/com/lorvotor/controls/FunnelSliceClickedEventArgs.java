/*
 * Carries the index and item of a clicked funnel slice as event data; both start unset (0 and
 * null) until the code raising the event calls the setters, each of which stores and returns its
 * argument.
 */
package com.lorvotor.controls;

import com.lorvotor.system.EventArgs;

class FunnelSliceClickedEventArgs extends EventArgs
{
	public FunnelSliceClickedEventArgs()
	{

	}

	// INDEX ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int _index;

	public int setIndex(int value)
	{
		this._index = value;
		
		return value;
	}

	public int getIndex()
	{
		return this._index;
	}

	// ITEM /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Object _item;

	public Object setItem(Object value)
	{
		this._item = value;
		
		return value;
	}

	public Object getItem()
	{
		return this._item;
	}
}
