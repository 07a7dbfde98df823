/*
 * Message carrying the index and item of a clicked slice. toString renders it as
 * SliceClickedMessage[index, item] and needs a non-null item, because it calls the item's
 * toString.
 */
package com.lorvotor.controls;

class SliceClickedMessage extends ModelUpdateMessage
{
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

	@Override
	public String toString()
	{
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("SliceClickedMessage[", NumberUtil.intToString(getIndex())), ", "), getItem().toString()), "]");
	}
}
