/*
 * Configuration message carrying the indexes of the items the user selected, with a text form that
 * lists them.
 */
package com.lorvotor.controls;

class UserSelectedItemsChangedMessage extends ConfigurationMessage
{
	private int[] _selectedItems;

	public int[] setSelectedItems(int[] value)
	{
		_selectedItems = value;
		return value;
	}

	public int[] getSelectedItems()
	{
		return _selectedItems;
	}

	public UserSelectedItemsChangedMessage()
	{
	}

	public String toString()
	{
		String ret = "UserSelectedItemsChanged[";

		// Indexes are joined without a separator: {1, 23} gives "UserSelectedItemsChanged[123]".
		for (int i = 0; i < getSelectedItems().length; i++)
		{
			int item = getSelectedItems()[i];
			ret += NumberUtil.intToString(item);
		}

		ret += "]";
		return ret;
	}
}
