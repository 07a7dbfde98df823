package com.lorvotor;

import com.lorvotor.system.EventArgs;

/**
 * Describes a change of a fast items source: which kind, where, and how many items.
 */
public class FastItemsSourceEventArgs extends EventArgs
{
	private FastItemsSourceEventAction _action;
	private int _position;
	private int _count;
	private String _propertyName;

	public FastItemsSourceEventArgs(FastItemsSourceEventAction action, int position, int count)
	{
		_action = action;
		_position = position;
		_count = count;
		// A null property name means the change is not limited to one property.
		_propertyName = null;
	}

	/**
	 * A change of one property of the item at position.
	 */
	public FastItemsSourceEventArgs(int position, String propertyName)
	{
		_action = FastItemsSourceEventAction.CHANGE;
		_position = position;
		// A single-property change always covers exactly one item.
		_count = 1;
		_propertyName = propertyName;
	}

	public FastItemsSourceEventAction getAction()
	{
		return _action;
	}

	public int getPosition()
	{
		return _position;
	}

	public int getCount()
	{
		return _count;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}
}
