/*
 * Formats a Rect as text in the form { left: l, top: t, width: w, height: h }.
 */
package com.lorvotor.controls;

class VisualDataSerializer
{
	public static String serialize(Rect rect)
	{
		String ret = StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ left: ", rect._left), ", top: "), rect._top), ", width: "), rect._width), ", height: "), rect._height), " }");
		return ret;
	}
}
