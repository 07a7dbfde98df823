/*
 * Empty class with no fields or methods of its own.
 */
package com.lorvotor.controls.gauges.visualdata;

public class ScaleVisualData
{
}
