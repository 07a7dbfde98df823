/*
 * Four constants naming where content sits along its height, STRETCH included.
 */
package com.lorvotor.system.uicore;

public enum VerticalAlignment
{
	TOP,
	CENTER,
	BOTTOM,
	STRETCH
}
