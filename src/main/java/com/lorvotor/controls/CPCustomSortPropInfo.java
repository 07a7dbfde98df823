/*
 * Holds one sort key: the property name, its direction, and a cache map that the constructor
 * leaves unset.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class CPCustomSortPropInfo
{
	public String property;
	public boolean ascending;
	public HashMap cache;
	
	public CPCustomSortPropInfo(String prop, boolean asc)
	{
		property = prop;
		ascending = asc;
	}
}
