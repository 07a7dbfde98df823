package com.lorvotor.controls;

/** Represents a range of values that indicate construct a subsequence of values from a larger sequence, starting at a given location, and with a finite length.
 Sequences of objects are generally zero indexed. Examples that reference said sequences are CPVisibleRange, or a substring of a string. */
public class CPRange
{
	/**
	 * No bounds check: location and length are stored as given.
	 */
	public CPRange(int loc, int len)
	{
		location = loc;
		length = len;
	}
	/** An integer that represents the start of the range. */
	public int location;
	/** An integer that represents the number of items in the range's subsequence */
	public int length;
}
