/*
 * A contract for pulling string, double and long sort keys out of any object.
 */
package com.lorvotor.controls;

public abstract class CPSortConverter
{
	public abstract String getStringValue(Object obj);
	public abstract double getNumericDoubleValue(Object obj);
	public abstract long getNumericLongValue(Object obj);
}
