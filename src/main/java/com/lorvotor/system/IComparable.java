package com.lorvotor.system;

/**
 * A value that orders itself against another: negative, zero or positive as it comes before,
 * together with or after the other.
 */
public interface IComparable
{
	/**
	 * It takes Object, so implementations must cast and decide how to treat other types or null.
	 */
	int compareTo(Object obj);
}
