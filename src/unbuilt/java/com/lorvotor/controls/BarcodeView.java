package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

/**
* BarcodeView
*/
public abstract class BarcodeView extends View
{
	/**
	* Get the FontFamily of the barcode label.
	*/
	public String getLabelFontFamily()
	{
		// When no font has been set, the getters report the library default font instead of
		// returning null.
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontFamily();
	}

	/**
	* Set the FontFamily of the barcode label.
	*/
	public void setLabelFontFamily(String value)
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// The default font is mutated in place and then a copy is stored, so the implementation
		// never holds the shared default instance.
		fi.setFontFamily(value);
		__XamBarcodeImplementation.setFont(FontUtil.copyFontInfo(fi));
	}

	public double getLabelTextSize()
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontSize();
	}

	public void setLabelTextSize(double value)
	{
		// Sizes without a unit are taken as scaled pixels (sp), matching Android text size
		// conventions.
		setLabelTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}

	/**
	 * The value is converted from the given unit to pixels before storing, so getLabelTextSize
	 * returns pixels, not the unit passed in.
	 */
	public void setLabelTextSize(int unit, double value)
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		value = APIHelpers.toPixelUnits(unit, value);
		fi.setFontSize(value);
		__XamBarcodeImplementation.setFont(FontUtil.copyFontInfo(fi));
	}

	public Typeface getLabelTypeface()
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return (Typeface)fi.getTypeFace();
	}

	public void setLabelTypeface(Typeface value)
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setTypeFace(value);
		__XamBarcodeImplementation.setFont(FontUtil.copyFontInfo(fi));
	}

	public int getLabelFontStyle()
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return DVAPIConverters.getFontStyle(fi);
	}

	public void setLabelFontStyle(int value)
	{
		FontInfo fi = __XamBarcodeImplementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// Style bits are merged into the current font, keeping its family, size and typeface.
		DVAPIConverters.setFontStyle(value, fi);
		__XamBarcodeImplementation.setFont(FontUtil.copyFontInfo(fi));
	}

	/**
	* Get the brush used for the barcode label.
	*/
	public com.lorvotor.graphics.Brush getLabelBrush()
	{
		// Brushes cross between the public graphics type and the implementation's type through
		// APIConverters in both directions.
		return APIConverters.convertBrush(__XamBarcodeImplementation.getFontBrush());
	}

	/**
	* Set the brush used for the barcode label.
	*/
	public void setLabelBrush(com.lorvotor.graphics.Brush value)
	{
		__XamBarcodeImplementation.setFontBrush(APIConverters.convertBrush(value));
	}

	/**
	* Gets a boolean value indicating whether the currently
	* supplied barcode data is valid.
	*/
	public boolean getIsValid()
	{
		return __XamBarcodeImplementation.getIsValid();
	}

	/**
	* Gets or sets the Brush to be used as the fill color to use when rendering the backing.
	*/
	public com.lorvotor.graphics.Brush getBackingBrush()
	{
		return APIConverters.convertBrush(__XamBarcodeImplementation.getBackingBrush());
	}

	public void setBackingBrush(com.lorvotor.graphics.Brush value)
	{
		__XamBarcodeImplementation.setBackingBrush(APIConverters.convertBrush(value));
	}

	/**
	* Gets or sets the color of the borders.
	*/
	public com.lorvotor.graphics.Brush getBackingOutline()
	{
		return APIConverters.convertBrush(__XamBarcodeImplementation.getBackingOutline());
	}

	public void setBackingOutline(com.lorvotor.graphics.Brush value)
	{
		__XamBarcodeImplementation.setBackingOutline(APIConverters.convertBrush(value));
	}

	/**
	* Gets or sets the thickness of the backing outline.
	*/
	public double getBackingStrokeThickness()
	{
		return __XamBarcodeImplementation.getBackingStrokeThickness();
	}

	public void setBackingStrokeThickness(double value)
	{
		__XamBarcodeImplementation.setBackingStrokeThickness(value);
	}

	/**
	* Gets the Brush to be used to render the barcode bars.
	*/
	public com.lorvotor.graphics.Brush getBarBrush()
	{
		return APIConverters.convertBrush(__XamBarcodeImplementation.getBarBrush());
	}

	public void setBarBrush(com.lorvotor.graphics.Brush value)
	{
		__XamBarcodeImplementation.setBarBrush(APIConverters.convertBrush(value));
	}

	/**
	* Gets or sets the data utilized to render the Barcode.
	*/
	public String getData()
	{
		return __XamBarcodeImplementation.getData();
	}

	public void setData(String value)
	{
		__XamBarcodeImplementation.setData(value);
	}

	/**
	* Gets or sets the message to use when the barcode is in an invalid
	* state.
	*/
	public String getErrorMessageText()
	{
		return __XamBarcodeImplementation.getErrorMessageText();
	}

	public void setErrorMessageText(String value)
	{
		__XamBarcodeImplementation.setErrorMessageText(value);
	}

	/**
	* Gets or sets flag on how the barcode is stretched.
	*/
	public Stretch getStretch()
	{
		return __XamBarcodeImplementation.getStretch();
	}

	public void setStretch(Stretch value)
	{
		__XamBarcodeImplementation.setStretch(value);
	}


	/**
	* Forces the barcode geometry to be flushed and re-created.
	*/
	public void flush()
	{
		__XamBarcodeImplementation.flush();
	}
	/**
	 * The view only forwards to this implementation; all barcode state lives there.
	 */
	private XamBarcodeImplementation __XamBarcodeImplementation;

	/**
	 * Package-private so only subclasses in this package supply the concrete implementation.
	 */
	BarcodeView(Context context, XamBarcodeImplementation impl)
	{
		super(context);
		__XamBarcodeImplementation = impl;
	}
}
