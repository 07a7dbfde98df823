/*
 * Only two states exist, VISIBLE and COLLAPSED, with nothing in between.
 */
package com.lorvotor.system.uicore;

public enum Visibility
{
	VISIBLE,
	COLLAPSED
}
