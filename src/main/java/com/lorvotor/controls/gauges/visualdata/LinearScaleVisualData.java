/*
 * Empty class; it is the type of LinearGraphVisualData's scale member.
 */
package com.lorvotor.controls.gauges.visualdata;

public class LinearScaleVisualData
{
}
