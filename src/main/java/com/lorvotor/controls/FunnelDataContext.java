/*
 * Holds a data item together with its integer index; each setter stores the value and returns it.
 */
package com.lorvotor.controls;

class FunnelDataContext 
{
	private Object _item;
	public Object setItem( Object value)
	{
		return _item = value;
	}
	public Object getItem()
	{
		return _item;
	}
	
	private int _index;
	public int setIndex( int value)
	{
		return _index = value;
	}
	public int getIndex()
	{
		return _index;
	}
}
