package com.lorvotor.controls;

/**
 * Setters are package-private, so callers outside the package can only read the clicked item and
 * index.
 */
public class FunnelSliceClickedEvent 
{
	private Object _item;
	Object setItem( Object value)
	{
		return _item = value;
	}
	/**
	 * Indicates the item that goes along with the clicked slice
	 * @return 
	 */
	public Object getItem()
	{
		return _item;
	}
	
	private int _index;
	int setIndex( int value)
	{
		return _index = value;
	}
	/**
	 * Indicates the index of the clicked slice
	 * @return 
	 */
	public int getIndex()
	{
		return _index;
	}
}
