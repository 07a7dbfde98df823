/*
 * Holds a color as four byte channels plus a cached CSS text form, and keeps the two in step
 * through a dirty flag. Each channel setter writes its channel and marks the text stale, and
 * getColorString rebuilds the text only when it is stale. setColorString works the other way: it
 * stores the text, parses it through stringToColor into a temporary Color, and copies the four
 * channels back. Copying the channels marks the text stale again, so the next read returns the
 * rebuilt rgba form rather than the string that was given. The static name table is shared by all
 * instances and is filled on the first parse.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Convert;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.util.StringHelper;

/**
 * ARGB color stored as signed Java bytes, so a channel of 255 reads back as -1; the CSS string
 * form is rebuilt lazily.
 */
public class Color
{
	/**
	 * All channels start at zero, so a new Color is transparent black until alpha is set.
	 */
	private byte _a = 0;
	private byte _r = 0;
	private byte _g = 0;
	private byte _b = 0;

	/**
	 * The text starts empty and marked dirty, so the first getColorString on a new Color builds
	 * "rgba(0,0,0,0.0)" instead of returning this empty value.
	 */
	private String _colorString = "";
	private boolean _stringDirty = true;

	/**
	 * Called only from getColorString, when the dirty flag is set. For example, r stored as -1 is
	 * written as 255, and alpha 127 is written as 127/255.0, which is 0.4980392156862745.
	 */
	private void updateColorString ()
	{
		// The channels are appended as unsigned values 0..255; alpha is
		// written as a fraction of 255.
		_colorString = new StringBuilder("rgba(").append(_r & 0xFF).append(",").append(_g & 0xFF).append(",")
					.append(_b & 0xFF).append(",").append((_a & 0xFF) / 255.0).append(")").toString();
	}

	/**
	 * Parses named, rgba(), rgb(), #rrggbb and #rgb forms; an unrecognised format yields opaque
	 * black.
	 */
	private Color stringToColor (String colorString)
	{
		// The name table is built on first use and held in a static field; building it is not
		// synchronized.
		if (_wellKnownColors == null)
		{
			// Keys are lowercase names with no spaces, and values are six hex digits without a
			// leading '#'.
			_wellKnownColors = new Dictionary__2<String,String>(new TypeInfo(String.class), new TypeInfo(String.class));

				_wellKnownColors.add("aliceblue", "f0f8ff");
				_wellKnownColors.add("antiquewhite", "faebd7");
				_wellKnownColors.add("aqua", "00ffff");
				_wellKnownColors.add("aquamarine", "7fffd4");
				_wellKnownColors.add("azure", "f0ffff");
				_wellKnownColors.add("beige", "f5f5dc");
				_wellKnownColors.add("bisque", "ffe4c4");
				_wellKnownColors.add("black", "000000");
				_wellKnownColors.add("blanchedalmond", "ffebcd");
				_wellKnownColors.add("blue", "0000ff");
				_wellKnownColors.add("blueviolet", "8a2be2");
				_wellKnownColors.add("brown", "a52a2a");
				_wellKnownColors.add("burlywood", "deb887");
				_wellKnownColors.add("cadetblue", "5f9ea0");
				_wellKnownColors.add("chartreuse", "7fff00");
				_wellKnownColors.add("chocolate", "d2691e");
				_wellKnownColors.add("coral", "ff7f50");
				_wellKnownColors.add("cornflowerblue", "6495ed");
				_wellKnownColors.add("cornsilk", "fff8dc");
				_wellKnownColors.add("crimson", "dc143c");
				_wellKnownColors.add("cyan", "00ffff");
				_wellKnownColors.add("darkblue", "00008b");
				_wellKnownColors.add("darkcyan", "008b8b");
				_wellKnownColors.add("darkgoldenrod", "b8860b");
				_wellKnownColors.add("darkgray", "a9a9a9");
				_wellKnownColors.add("darkgreen", "006400");
				_wellKnownColors.add("darkkhaki", "bdb76b");
				_wellKnownColors.add("darkmagenta", "8b008b");
				_wellKnownColors.add("darkolivegreen", "556b2f");
				_wellKnownColors.add("darkorange", "ff8c00");
				_wellKnownColors.add("darkorchid", "9932cc");
				_wellKnownColors.add("darkred", "8b0000");
				_wellKnownColors.add("darksalmon", "e9967a");
				_wellKnownColors.add("darkseagreen", "8fbc8f");
				_wellKnownColors.add("darkslateblue", "483d8b");
				_wellKnownColors.add("darkslategray", "2f4f4f");
				_wellKnownColors.add("darkturquoise", "00ced1");
				_wellKnownColors.add("darkviolet", "9400d3");
				_wellKnownColors.add("deeppink", "ff1493");
				_wellKnownColors.add("deepskyblue", "00bfff");
				_wellKnownColors.add("dimgray", "696969");
				_wellKnownColors.add("dodgerblue", "1e90ff");
				_wellKnownColors.add("feldspar", "d19275");
				_wellKnownColors.add("firebrick", "b22222");
				_wellKnownColors.add("floralwhite", "fffaf0");
				_wellKnownColors.add("forestgreen", "228b22");
				_wellKnownColors.add("fuchsia", "ff00ff");
				_wellKnownColors.add("gainsboro", "dcdcdc");
				_wellKnownColors.add("ghostwhite", "f8f8ff");
				_wellKnownColors.add("gold", "ffd700");
				_wellKnownColors.add("goldenrod", "daa520");
				_wellKnownColors.add("gray", "808080");
				_wellKnownColors.add("green", "008000");
				_wellKnownColors.add("greenyellow", "adff2f");
				_wellKnownColors.add("honeydew", "f0fff0");
				_wellKnownColors.add("hotpink", "ff69b4");
				// These keys keep a trailing space, but lookups strip spaces, so these names never
				// match.
				_wellKnownColors.add("indianred ", "cd5c5c");
				_wellKnownColors.add("indigo ", "4b0082");
				_wellKnownColors.add("ivory", "fffff0");
				_wellKnownColors.add("khaki", "f0e68c");
				_wellKnownColors.add("lavender", "e6e6fa");
				_wellKnownColors.add("lavenderblush", "fff0f5");
				_wellKnownColors.add("lawngreen", "7cfc00");
				_wellKnownColors.add("lemonchiffon", "fffacd");
				_wellKnownColors.add("lightblue", "add8e6");
				_wellKnownColors.add("lightcoral", "f08080");
				_wellKnownColors.add("lightcyan", "e0ffff");
				_wellKnownColors.add("lightgoldenrodyellow", "fafad2");
				_wellKnownColors.add("lightgrey", "d3d3d3");
				_wellKnownColors.add("lightgreen", "90ee90");
				_wellKnownColors.add("lightpink", "ffb6c1");
				_wellKnownColors.add("lightsalmon", "ffa07a");
				_wellKnownColors.add("lightseagreen", "20b2aa");
				_wellKnownColors.add("lightskyblue", "87cefa");
				_wellKnownColors.add("lightslateblue", "8470ff");
				_wellKnownColors.add("lightslategray", "778899");
				_wellKnownColors.add("lightsteelblue", "b0c4de");
				_wellKnownColors.add("lightyellow", "ffffe0");
				_wellKnownColors.add("lime", "00ff00");
				_wellKnownColors.add("limegreen", "32cd32");
				_wellKnownColors.add("linen", "faf0e6");
				_wellKnownColors.add("magenta", "ff00ff");
				_wellKnownColors.add("maroon", "800000");
				_wellKnownColors.add("mediumaquamarine", "66cdaa");
				_wellKnownColors.add("mediumblue", "0000cd");
				_wellKnownColors.add("mediumorchid", "ba55d3");
				_wellKnownColors.add("mediumpurple", "9370d8");
				_wellKnownColors.add("mediumseagreen", "3cb371");
				_wellKnownColors.add("mediumslateblue", "7b68ee");
				_wellKnownColors.add("mediumspringgreen", "00fa9a");
				_wellKnownColors.add("mediumturquoise", "48d1cc");
				_wellKnownColors.add("mediumvioletred", "c71585");
				_wellKnownColors.add("midnightblue", "191970");
				_wellKnownColors.add("mintcream", "f5fffa");
				_wellKnownColors.add("mistyrose", "ffe4e1");
				_wellKnownColors.add("moccasin", "ffe4b5");
				_wellKnownColors.add("navajowhite", "ffdead");
				_wellKnownColors.add("navy", "000080");
				_wellKnownColors.add("oldlace", "fdf5e6");
				_wellKnownColors.add("olive", "808000");
				_wellKnownColors.add("olivedrab", "6b8e23");
				_wellKnownColors.add("orange", "ffa500");
				_wellKnownColors.add("orangered", "ff4500");
				_wellKnownColors.add("orchid", "da70d6");
				_wellKnownColors.add("palegoldenrod", "eee8aa");
				_wellKnownColors.add("palegreen", "98fb98");
				_wellKnownColors.add("paleturquoise", "afeeee");
				_wellKnownColors.add("palevioletred", "d87093");
				_wellKnownColors.add("papayawhip", "ffefd5");
				_wellKnownColors.add("peachpuff", "ffdab9");
				_wellKnownColors.add("peru", "cd853f");
				_wellKnownColors.add("pink", "ffc0cb");
				_wellKnownColors.add("plum", "dda0dd");
				_wellKnownColors.add("powderblue", "b0e0e6");
				_wellKnownColors.add("purple", "800080");
				_wellKnownColors.add("red", "ff0000");
				_wellKnownColors.add("rosybrown", "bc8f8f");
				_wellKnownColors.add("royalblue", "4169e1");
				_wellKnownColors.add("saddlebrown", "8b4513");
				_wellKnownColors.add("salmon", "fa8072");
				_wellKnownColors.add("sandybrown", "f4a460");
				_wellKnownColors.add("seagreen", "2e8b57");
				_wellKnownColors.add("seashell", "fff5ee");
				_wellKnownColors.add("sienna", "a0522d");
				_wellKnownColors.add("silver", "c0c0c0");
				_wellKnownColors.add("skyblue", "87ceeb");
				_wellKnownColors.add("slateblue", "6a5acd");
				_wellKnownColors.add("slategray", "708090");
				_wellKnownColors.add("snow", "fffafa");
				_wellKnownColors.add("springgreen", "00ff7f");
				_wellKnownColors.add("steelblue", "4682b4");
				_wellKnownColors.add("tan", "d2b48c");
				_wellKnownColors.add("teal", "008080");
				_wellKnownColors.add("thistle", "d8bfd8");
				_wellKnownColors.add("tomato", "ff6347");
				_wellKnownColors.add("turquoise", "40e0d0");
				_wellKnownColors.add("violet", "ee82ee");
				_wellKnownColors.add("violetred", "d02090");
				_wellKnownColors.add("wheat", "f5deb3");
				_wellKnownColors.add("white", "ffffff");
				_wellKnownColors.add("whitesmoke", "f5f5f5");
				_wellKnownColors.add("yellow", "ffff00");
				_wellKnownColors.add("yellowgreen", "9acd32");
		}

		// -1 as a byte is 0xFF, i.e. fully opaque.
		final byte FF = -1;
		// N0 is used only for the transparent result below.
		final byte N0 = 0;

		// The working result starts as opaque black, with alpha 255 and every color channel 0. It
		// is returned unchanged when no branch below recognises the input, for example a
		// five-digit hex string.
		Color color = new Object()
    {
      public Color invoke ()
      {
        Color result = new Color();
        result.setA(FF);

        return result;
      }
    }.invoke();

		// "transparent" is checked before the name table is consulted, so the name lookup never
		// sees it.
		String transparentStr = "transparent";
		String normalized;

		// The matching is done on a copy with spaces removed and lowercased; the rgb and hex
		// branches below still use the original string.
		if ((normalized = colorString.replace(" ", "").toLowerCase()).equals(transparentStr))
		{
			// Transparent sets all four channels to zero, which is a different result from the
			// opaque-black default.
			return new Object()
      {
        public Color invoke ()
        {
          Color result = new Color();
          result.setA(N0);
          result.setR(N0);
          result.setG(N0);
          result.setB(N0);

          return result;
        }
      }.invoke();
		}

		// A known name is replaced by its six-digit hex value, which the hex branch then decodes.
		if (_wellKnownColors.containsKey(normalized))
			colorString = _wellKnownColors.getItem(normalized);

		// lastIndexOf(..., 0) == 0 is a startsWith test. rgba is tested before rgb because "rgba"
		// also starts with "rgb".
		if (colorString.lastIndexOf("rgba", 0) == 0)
		{
			// The prefix test is case-sensitive and runs on the original string. Here "rgba",
			// spaces and parentheses are stripped, then the rest is split on commas, so "rgba(255,
			// 0, 0, 0.5)" becomes "255,0,0,0.5" and then four elements.
			String[] colorElements = StringHelper.split(colorString.replace("rgba", "").replace(" ", "").replace("(", "").replace(")", ""), ',');
			// parseInt("255") gives 255, and casting it to a byte stores -1. Values above 255
			// wrap, so 256 becomes 0. Non-numeric text throws NumberFormatException, and too few
			// elements throw ArrayIndexOutOfBoundsException.
			color.setR((byte)Integer.parseInt(colorElements[0]));
			color.setG((byte)Integer.parseInt(colorElements[1]));
			color.setB((byte)Integer.parseInt(colorElements[2]));

			// Alpha comes in as 0..1 and is scaled to 0..255, e.g. 0.5 becomes 127 after
			// truncation.
			color.setA((byte)(Double.parseDouble(colorElements[3]) * 255));
		}
		else if (colorString.lastIndexOf("rgb", 0) == 0)
		{
			// The rgb branch never sets alpha, so alpha stays at 255 from the default.
			String[] colorElements = StringHelper.split(colorString.replace("rgb", "").replace(" ", "").replace("(", "").replace(")", ""), ',');
			color.setR((byte)Integer.parseInt(colorElements[0]));
			color.setG((byte)Integer.parseInt(colorElements[1]));
			color.setB((byte)Integer.parseInt(colorElements[2]));
		}
		else
		{
			// Named colors reach this branch as their six hex digits, for example "red" becomes
			// "ff0000".
			colorString = colorString.replace("#", "").replace(" ", "");

			// Any length other than 6 or 3 leaves the opaque-black default in place.
			if (colorString.length() == 6)
			{
				// The three offset pairs (0,2), (2,2) and (4,2) pick each two-digit group, so
				// "ff0000" yields 255, 0 and 0, and 255 is stored as the byte -1.
				color.setR((byte)Convert.toInt32(StringHelper.substring(colorString, 0, 2), 16));
				color.setG((byte)Convert.toInt32(StringHelper.substring(colorString, 2, 2), 16));
				color.setB((byte)Convert.toInt32(StringHelper.substring(colorString, 4, 2), 16));
			}
			else if (colorString.length() == 3)
			{
				// A shorthand digit is doubled, e.g. "f" becomes "ff", which is 255.
				color.setR((byte)Convert.toInt32(StringHelper.substring(colorString, 0, 1) + StringHelper.substring(colorString, 0, 1), 16));
				color.setG((byte)Convert.toInt32(StringHelper.substring(colorString, 1, 1) + StringHelper.substring(colorString, 1, 1), 16));
				color.setB((byte)Convert.toInt32(StringHelper.substring(colorString, 2, 1) + StringHelper.substring(colorString, 2, 1), 16));
			}
		}

		return color;
	}

	/**
	 * Parses the current string and copies the channels; every setter marks the string dirty, so a
	 * later getColorString rebuilds it in the rgba form.
	 */
	private void updateColors ()
	{
		// c is a temporary object used only to carry the parsed channels. The parse reads the
		// stored text, which setColorString has just replaced.
		Color c = stringToColor(_colorString);
		// The order of these four setters makes no difference, because each one writes only its
		// own channel and the dirty flag.
		setA(c.getA());
		setB(c.getB());
		setG(c.getG());
		setR(c.getR());
	}

	/**
	 * This table is static, so every Color shares it. It stays null until the first call to
	 * stringToColor.
	 */
	private static Dictionary__2<String, String> _wellKnownColors = null;

	/**
	 * Channels are taken as signed bytes, so a caller who wants 255 passes (byte)255, which is -1.
	 */
	public static Color fromArgb (byte a, byte r, byte g, byte b)
	{
		Color c = new Color();
		c.setA(a);
		c.setB(b);
		c.setG(g);
		c.setR(r);

		c._stringDirty = true;

		return c;
	}

	/**
	 * Returns the argument it was given, which equals the stored value because rounding a byte
	 * leaves it unchanged.
	 */
	public byte setA(byte value)
	{
		// Rounding a byte value leaves it unchanged.
		_a = (byte)Math.round((double)value);
		// Marking the text dirty is what makes getColorString rebuild it on the next read.
		_stringDirty = true;
		return value;
	}

	public byte getA()
	{
		return _a;
	}

	public byte setR(byte value)
	{
		_r = (byte)Math.round((double)value);
		_stringDirty = true;
		return value;
	}

	public byte getR()
	{
		return _r;
	}

	public byte setG(byte value)
	{
		_g = (byte)Math.round((double)value);
		_stringDirty = true;
		return value;
	}

	public byte getG()
	{
		return _g;
	}

	public byte setB(byte value)
	{
		_b = (byte)Math.round((double)value);
		_stringDirty = true;
		return value;
	}

	public byte getB()
	{
		return _b;
	}

	/**
	 * Setting "#ff0000" and then reading getColorString gives "rgba(255,0,0,1.0)", not the text
	 * that was set. A null value throws NullPointerException inside stringToColor at its first
	 * replace call.
	 */
	public String setColorString(String value)
	{
	  _colorString = value;
	  // updateColors must run after the field assignment, because it parses _colorString and not
	  // the argument.
	  updateColors();

	  return value;
	}

	public String getColorString()
	{
	  // The flag is cleared before the rebuild, and repeated reads with no setter call between
	  // them return the cached string without rebuilding it.
	  if (_stringDirty)
	  {
	    _stringDirty = false;
	    updateColorString();
	  }
	
	  return _colorString;
	}
}
