/*
 * Holds two optional path primitives for a grid barcode beside the viewport inherited from its
 * base class, scales them to that viewport, and writes them out as object-like text. Either path
 * may be null; scaling and serialization skip a null path, while the viewport entry is always
 * written.
 */
package com.lorvotor.controls;

class GridBarcodeVisualData extends BarcodeVisualData
{
	private PrimitiveVisualData _figuresPath;
	/**
	* Gets or sets for internal use.
	*/
	public PrimitiveVisualData setFiguresPath(PrimitiveVisualData value)
	{
		_figuresPath = value;
		return value;
	}
	public PrimitiveVisualData getFiguresPath()
	{
		return _figuresPath;
	}

	private PrimitiveVisualData _figuresPathRect;
	/**
	* Gets or sets for internal use.
	*/
	public PrimitiveVisualData setFiguresPathRect(PrimitiveVisualData value)
	{
		_figuresPathRect = value;
		return value;
	}
	public PrimitiveVisualData getFiguresPathRect()
	{
		return _figuresPathRect;
	}

	/**
	 * Passes the same inherited viewport to each path that is set, so both paths are scaled alike.
	 */
	public void scaleByViewport()
	{
		if (getFiguresPath() != null)
			getFiguresPath().scaleByViewport(getViewport());
		if (getFiguresPathRect() != null)
			getFiguresPathRect().scaleByViewport(getViewport());
	}

	public String serialize()
	{

		IGStringBuilder sb = new IGStringBuilder();
		boolean first = true;

		sb.appendLine("{");

		if (getFiguresPath() != null)
		{
			// The first flag puts a comma before every entry except the first one written, so the
			// separators stay correct whichever paths are null.
			if (first) first = false; else sb.append(", ");
			sb.append("figuresPath: ");
			sb.appendLine(getFiguresPath().serialize());
		}
		if (getFiguresPathRect() != null)
		{
			if (first) first = false; else sb.append(", ");
			sb.append("figuresPathRect: ");
			sb.appendLine(getFiguresPathRect().serialize());
		}
		// The viewport entry comes last, so it gets a leading comma only when at least one path
		// was written before it.
		if (first) { first = false; } else { sb.append(", "); }
		sb.append("viewport: {");
		// Builds "left: L, top: T, width: W, height: H" from the viewport's fields by nested
		// concatenation.
		sb.append(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("left: ",
				getViewport()._left), ", top: "), getViewport()._top), ", width: "),
				getViewport()._width), ", height: "), getViewport()._height));
		sb.appendLine("}");

		sb.appendLine("}");

		return sb.toString();
	}
}
