/*
 * Formats a Rect as one text object of its left, top, width and height. A null rect throws.
 */
package com.lorvotor.controls.charts.visualdata;

public class VisualDataSerializer 
{
    public static String serialize(com.lorvotor.system.uicore.Rect rect) 
	{
        return "{ left: " + rect._left + ", top: " + rect._top +
                ", width: " + rect._width + ", height: " + 
                rect._height + " }";
    }    
}
