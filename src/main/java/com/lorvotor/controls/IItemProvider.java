/*
 * Declares indexed item access: getItem by position, plus getCount for the total.
 */
package com.lorvotor.controls;

interface IItemProvider
{
	Object getItem(int index);
	int getCount();
}
