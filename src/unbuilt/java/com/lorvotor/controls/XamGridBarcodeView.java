package com.lorvotor.controls;

/** 
 * Represents the visual elements of a grid-based barcode.
 */
class XamGridBarcodeView extends XamBarcodeView
{
	private XamGridBarcodeImplementation _xamGridBarcode;
	/** 
	 * Gets/Sets the grid-based barcode.
	 * 
	 * @param value The value of the property.
	 */
	XamGridBarcodeImplementation getXamGridBarcode()
	{
		return _xamGridBarcode;
	}

	XamGridBarcodeImplementation setXamGridBarcode(XamGridBarcodeImplementation value)
	{
		_xamGridBarcode = value;
		return value;
	}

	/** 
	 * Initializes a new instance of the grid barcode view.
	 * 
	 * @param barcode The grid-based Barcode.
	 */
	public XamGridBarcodeView(XamGridBarcodeImplementation barcode)
	{
		// The view creates the grid and links it back to the barcode, so getBarcodeGrid is set
		// only once the view exists.
		super(barcode);
		this.setXamGridBarcode(barcode);

		this.getXamGridBarcode().setBarcodeGrid(new BarcodeGrid());
		this.getXamGridBarcode().getBarcodeGrid().setBarcode(this.getXamGridBarcode());
	}
	/** 
	 * Renders the bars and the labels of the barcode grid.
	 */
	@Override
	protected void render()
	{
		super.render();

		Path path = this.getXamGridBarcode().getBarcodeGrid().getFiguresPath();
		// Bars are filled with the barcode's current bar brush on every render, so a brush change
		// shows at the next render.
		path.setFill(this.getBarcode().getBarBrush());
		getContext().renderPath(path);

		IEnumerator__1<UIElement> en = this.getXamGridBarcode().getBarcodeGrid().getChildren().getEnumerator();
		while (en.moveNext())
		{
			UIElement element = (UIElement)en.getCurrent();
			// Children that are not TextBlocks are skipped; only labels get the font brush and
			// label font.
			TextBlock textBlock = (TextBlock)Caster.dynamicCast(element, TextBlock.class);

			if (textBlock == null)
				continue;

			setTextBrush(textBlock, this.getBarcode().getFontBrush());
			this.getContext().setFontInfo(this.getLabelFont());
			this.getContext().renderTextBlock(textBlock);
		}
	}
	/** 
	 * A method that handles the error occurs during barcode building.
	 * 
	 * @param errorMessage The error message which was occurred during building the barcode.
	 */
	public void errorMessage(String errorMessage)
	{
		this.getBarcode().setPropertyExceptionString(errorMessage);
		// Storing the message and then scheduling an arrange makes the error text appear in place
		// of the symbol.
		this.scheduleArrange();
	}
	/** 
	 * This method builds the barcode.
	 */
	public void measureBarcodeGrid()
	{
		Size availableSize = new Size(this.getXamGridBarcode().getViewport()._width, this.getXamGridBarcode().getViewport()._height);
		this.getXamGridBarcode().getBarcodeGrid().measureBarcodeGrid(availableSize);
		this.getXamGridBarcode().getBarcodeGrid().arrangeBarcodeGrid(availableSize);
	}
	/** 
	 * Exports FiguresPath to path with one rectangle geometry.
	 */

	public Path exportFiguresPathRect()
	{
		// Every figure child is assumed to be a RectangleGeometry; any other geometry fails the
		// cast.
		GeometryGroup geometryGroup = (GeometryGroup)this.getXamGridBarcode().getBarcodeGrid().getFiguresPath().getData();
		GeometryCollection geometries = geometryGroup.getChildren();

		// The bounds start inverted so the first rectangle replaces them; with no rectangles the
		// result has width and height of about -2 × Double.MAX_VALUE.
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;

		IEnumerator__1<Geometry> en = geometries.getEnumerator();
		while (en.moveNext())
		{
			RectangleGeometry rectangle = (RectangleGeometry)en.getCurrent();

			Rect rect = rectangle.getRect();

			double currMinX = rect._left;
			double currMaxX = rect._right;

			double currMinY = rect._top;
			double currMaxY = rect._bottom;

			minX = currMinX < minX ? currMinX : minX;
			minY = currMinY < minY ? currMinY : minY;

			maxX = currMaxX > maxX ? currMaxX : maxX;
			maxY = currMaxY > maxY ? currMaxY : maxY;
		}

		// The result is a single rectangle spanning all bars.
		Rect boundsRect = new Rect(minX, minY, maxX - minX, maxY - minY);

		Path path = new Path();

		RectangleGeometry boundsGeometry = new RectangleGeometry();
		boundsGeometry.setRect(boundsRect);
		path.setData(boundsGeometry);

		return path;
	}
}
