/*
 * Converts font strings of the form "family;size" into FontInfo objects and measures text with
 * Android Paint and StaticLayout at a font's family and size. Parsing goes through toFontInfo,
 * which getDefaultFont and getFontWithNewFontSize feed with strings they build. interpolateFont
 * blends two fonts by a fraction p.
 */
package com.lorvotor;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.util.StringHelper;

public class FontUtil
{
    public static double getPixelFontSize(double size)
    {
	// Converts a size in scaled pixels (sp) to pixels
	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)size, Resources.getSystem().getDisplayMetrics());
    }

    public static double getCurrentFontHeight(String font)
    {
	return getCurrentFontHeight(FontUtil.toFontInfo(font));
    }

    /**
     * Reports the font size itself, after a float cast, as the height; no text is measured.
     */
    public static double getCurrentFontHeight(FontInfo font)
    {
	return (float)getFontSize(font);
    }

    /**
     * Only family and size affect the result, because the typeface is always created with NORMAL
     * style. The bounds are the tight ink box of the glyphs, so the height depends on the
     * characters present.
     */
    public static Rect measureString(String text, FontInfo font)
    {
	float size = (float)getFontSize(font);
	Rect formattedTextBlockSize = Rect.getEmpty();

	Paint paint = new Paint();
	paint.setTypeface(Typeface.create(font.getFontFamily(), Typeface.NORMAL));
	paint.setTextSize(size);
	android.graphics.Rect bounds = new android.graphics.Rect();
	paint.getTextBounds(text, 0, text.length(), bounds);

	formattedTextBlockSize = new Rect(0, 0, bounds.width(), bounds.height());

	return formattedTextBlockSize;
    }

    public static double measureStringWidth(String text, FontInfo font)
    {
	return measureString(text, font)._width;
    }

    /**
     * Wraps the text at the given width, truncated to int, with centered alignment, normal line
     * spacing and no extra padding, and returns the total laid-out height.
     */
    public static double measureMultilineStringHeight(String text, FontInfo font, double width)
    {
	float size = (float)getFontSize(font);
	int height = 0;

	Paint paint = new Paint();
	paint.setTypeface(Typeface.create(font.getFontFamily(), Typeface.NORMAL));
	paint.setTextSize(size);

	TextPaint textPaint = new TextPaint(paint);

	StaticLayout staticLayout = new StaticLayout(text, textPaint, (int)width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
	height = staticLayout.getHeight();

	return height;
    }

    public static String[] splitString(String text, char[] delimiters)
    {
	String[] result = null;

	// Splits on the space regex only; consecutive spaces yield empty entries, and String.split
	// drops trailing empty ones.
	result = text.split(" ");

	return result;
    }

    public static String getFont(Object container)
    {
	ComponentContainer cont = (ComponentContainer)container;
	return cont.getCurrentFont();
    }

    /**
     * The font as a FontInfo: a FontInfo is returned as is, a "family;size" string is parsed.
     */
    public static FontInfo getFontInfo(FrameworkElement tb, Object fontInfo)
    {
	if (fontInfo instanceof FontInfo)
	{
	    return (FontInfo)fontInfo;
	}
	// Null reaches toFontInfo as a null string and becomes the default Verdana font; any other
	// non-String type throws ClassCastException.
	return FontUtil.toFontInfo((String)fontInfo);
    }

    public static FontInfo getDefaultFont()
    {
	double size = getPixelFontSize(12);
	String family = "Verdana";

	return FontUtil.toFontInfo(StringHelper.add(StringHelper.add(family, ";"), size));
    }

    public static double getFontSize(FontInfo _font)
    {
	// Routing through getFontInfo means a null font yields the default size, 12sp converted to
	// pixels.
	FontInfo info = FontUtil.getFontInfo(null, _font);

	return info.getFontSize();
    }

    public static FontInfo getFontWithNewFontSize(FontInfo _font, double _fontSize)
    {
	FontInfo info = FontUtil.getFontInfo(null, _font);

	// Only the family survives; style and weight are reset to "Normal", and the other fields are
	// not carried over.
	return FontUtil.toFontInfo(StringHelper.add(StringHelper.add(info.getFontFamily(), ";"), _fontSize));
    }

    public static FontInfo copyFontInfo(FontInfo info)
    {
	if (info == null)
	{
	    return null;
	}

	// Line height is not copied, so the copy keeps the constructor's NaN.
	FontInfo newInfo = new FontInfo();
	newInfo.setFontFamily(info.getFontFamily());
	newInfo.setFontSize(info.getFontSize());
	newInfo.setFontStretch(info.getFontStretch());
	newInfo.setFontStyle(info.getFontStyle());
	newInfo.setFontVariant(info.getFontVariant());
	newInfo.setFontWeight(info.getFontWeight());
	newInfo.setTypeFace(info.getTypeFace());
	return newInfo;
    }

    /**
     * For "Arial;14" the family is Arial and the size 14.0, taken as pixels with no sp conversion.
     * A string without ";" is all family and gets the default size. A non-numeric size throws
     * NumberFormatException.
     */
    public static FontInfo toFontInfo(String fontString)
    {
	FontInfo fi = new FontInfo();

	double size = getPixelFontSize(12);
	String family = "Verdana";
	String font = fontString;

	if (font == null)
	{
	    font = StringHelper.add(StringHelper.add(family, ";"), size);
	}

	if (font.contains(";"))
	{
	    String[] vals = StringHelper.split(font, ';');
	    // The float cast trims the parsed size to float precision before it is stored as a double.
	    size = (float)Double.parseDouble(vals[1]);
	    family = vals[0];
	}
	else
	{
	    family = font;
	}

	fi.setFontFamily(family);
	fi.setFontSize(size);
	fi.setFontWeight("Normal");
	fi.setFontStyle("Normal");
	return fi;
    }



    /**
     * Non-size fields switch rather than blend: p above 0.5 takes them from toFont, otherwise from
     * fromFont. Size is then blended linearly when both sizes are set, so from 10 to 20 at p =
     * 0.25 gives 12.5; p is not clamped.
     */
    public static void interpolateFont(FontInfo actualFont, double p, FontInfo fromFont, FontInfo toFont)
    {
	// A missing side is replaced by the other, so with one null font the result copies the other.
	if (fromFont == null)
	{
	    fromFont = toFont;
	}
	if (toFont == null)
	{
	    toFont = fromFont;
	}

	if (fromFont == null && toFont == null)
	{
	    return;
	}

	if (p > 0.5)
	{
	    actualFont.setFontFamily(toFont.getFontFamily());
	    actualFont.setFontStretch(toFont.getFontStretch());
	    actualFont.setFontStyle(toFont.getFontStyle());
	    actualFont.setFontVariant(toFont.getFontVariant());
	    actualFont.setFontWeight(toFont.getFontWeight());
	    actualFont.setLineHeight(toFont.getLineHeight());
	    actualFont.setFontSize(toFont.getFontSize());
	}
	else
	{
	    actualFont.setFontFamily(fromFont.getFontFamily());
	    actualFont.setFontStretch(fromFont.getFontStretch());
	    actualFont.setFontStyle(fromFont.getFontStyle());
	    actualFont.setFontVariant(fromFont.getFontVariant());
	    actualFont.setFontWeight(fromFont.getFontWeight());
	    actualFont.setLineHeight(fromFont.getLineHeight());
	    actualFont.setFontSize(fromFont.getFontSize());
	}

	if (!Double.isNaN(fromFont.getFontSize()) && !Double.isNaN(toFont.getFontSize()))
	{
	    actualFont.setFontSize(fromFont.getFontSize() + (toFont.getFontSize() - fromFont.getFontSize()) * p);

	}
    }

    public static boolean charsEqual(String text1, int index1, char[] chars, int index2)
    {
	return text1.charAt(index1) == chars[index2];
    }
}
