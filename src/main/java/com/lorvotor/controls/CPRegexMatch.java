/*
 * One whole match: the inherited index and value cover the full match, and the group list is
 * stored as the constructor receives it.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPRegexMatch extends CPRegexGroup
{
	public CPRegexMatch(int index, String value, ArrayList groups)
	{
		super(index, value);
		this.setGroups(groups);
	}

	private java.util.ArrayList setGroups(java.util.ArrayList value)
	{
		return this._groups = value;
	}
	public java.util.ArrayList getGroups()
	{
		return this._groups;
	}
	private java.util.ArrayList _groups;
}
