/*
 * Holds the data of one label size change, namely the slice index, the size before and after, and
 * an outer flag, as an InteractionMessage subtype.
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
class LabelSizeChangedMessage extends InteractionMessage
{
	// region Properties
	/**
	 * @hidden 
	 */
	private int _sliceIndex;
	/**
	 * Each setter here stores the value and returns it, so a call can also serve as the value of
	 * an assignment expression.
	 */
	public int setSliceIndex(int value)
	{
		_sliceIndex = value;
		return value;
	}
	public int getSliceIndex()
	{
		return _sliceIndex;
	}

	/**
	 * @hidden 
	 */
	private Size _newSize;
	public Size setNewSize(Size value)
	{
		_newSize = value;
		return value;
	}
	public Size getNewSize()
	{
		return _newSize;
	}

	/**
	 * @hidden 
	 */
	private Size _oldSize;
	public Size setOldSize(Size value)
	{
		_oldSize = value;
		return value;
	}
	public Size getOldSize()
	{
			return _oldSize;
	}

	/**
	 * @hidden 
	 */
	private boolean _isOuter;
	public boolean setIsOuter(boolean value)
	{
		_isOuter = value;
		return value;
	}
	public boolean getIsOuter()
	{
		return _isOuter;
	}
	// endregion
}
