/*
 * Four constants naming where content sits across its width, STRETCH included.
 */
package com.lorvotor.system.uicore;

public enum HorizontalAlignment
{
	LEFT,
	CENTER,
	RIGHT,
	STRETCH
}
