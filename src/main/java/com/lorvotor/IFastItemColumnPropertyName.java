package com.lorvotor;

/**
 * A column that reads one named property from each item of a fast items source.
 */
public interface IFastItemColumnPropertyName
{
	String getPropertyName();
}
