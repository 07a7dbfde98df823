package com.lorvotor;

/**
 * How a fast items source keeps a column in step with its items; each method returns whether the
 * column holds the new values.
 */
interface IFastItemColumnInternal
{
	boolean reset();

	boolean insertRange(int index, int count);

	boolean removeRange(int index, int count);

	boolean replaceRange(int index, int count);
}
