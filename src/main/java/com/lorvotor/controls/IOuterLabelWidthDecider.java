/*
 * Declares one method that computes a width as a double from an ObjectColumn of values.
 */
package com.lorvotor.controls;

interface IOuterLabelWidthDecider
{
	double decideWidth(ObjectColumn valueColumn);
}
