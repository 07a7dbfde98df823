package com.lorvotor;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.system.uicore.DataTemplate;

/**
 * Converters between the public API types of the views (palettes, render templates) and the
 * internal types of their implementations, beside the single-value APIConverters.
 */
public class DVAPIConverters
{
	/**
	 * Each brush is converted with APIConverters.convertBrush, keeping the order.
	 */
	public static BrushPalette convertBrushCollection(BrushCollection brushes)
	{
		// Null in gives null out, not an empty palette.
		if (null == brushes)
			return null;
		BrushPalette palette = new BrushPalette();
		// An index loop keeps the collection's order in the palette.
		for (int i = 0; i < brushes.getCount(); i++)
		{
			palette.getBrushes().add(APIConverters.convertBrush(brushes.getItem(i)));
		}
		return palette;
	}

	public static BrushCollection convertBrushCollection(BrushPalette palette)
	{
		if (null == palette)
			return null;
		BrushCollection brushes = new BrushCollection();
		// The palette's order is kept in the collection.
		for (Brush brush : palette.getBrushes())
		{
			brushes.add(APIConverters.convertBrush(brush));
		}
		return brushes;
	}

	public static CustomRenderTemplate convertDataTemplate(DataTemplate template)
	{
		// The overload is chosen by the static argument type, so a bare null literal must be cast.
		return APIConverters.convertDataTemplate(template);
	}

	public static DataTemplate convertDataTemplate(CustomRenderTemplate template)
	{
		return APIConverters.convertDataTemplate(template);
	}
}
