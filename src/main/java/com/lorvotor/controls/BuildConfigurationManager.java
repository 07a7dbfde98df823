/*
 * Holds fixed build settings: a trial flag that is always true, plus the watermark's text, colour,
 * font family, size and style.
 */
package com.lorvotor.controls;

import com.lorvotor.APIHelpers;

public class BuildConfigurationManager
{
	public static String watermarkText = "Lorvotor Android Trial Version";
	public static boolean IsTrial()
	{
		return true;
	}
	
	public static int watermarkColor = android.graphics.Color.WHITE;
	public static String fontFamily = "Verdana";
	public static float fontSize = (float)APIHelpers.toPixelUnits(2, 12d);
	public static int fontStyle = 0;
}
