package com.lorvotor.controls;

/** 
 * Abstract class used as a base for implementing concrete grid-based barcode
 *  symbologies.
 */
abstract class XamGridBarcodeImplementation extends XamBarcodeImplementation
{
	public static final String BarcodeGridName = "BarcodeGrid";
	private int _leftQuietZoneWidth;
	/** 
	 * Gets/Sets the left quiet zone width property
	 * 
	 * @param value The value of the left quiet zone width property
	 */

	protected int getLeftQuietZoneWidth()
	{
		return _leftQuietZoneWidth;
	}

	protected int setLeftQuietZoneWidth(int value)
	{
		_leftQuietZoneWidth = value;
		return value;
	}


	private int _rightQuietZoneWidth;
	/** 
	 * Gets/Sets the right quiet zone width property.
	 * 
	 * @param value The value of the right quiet zone width property.
	 * 
	 * @return The value of the right quiet zone width property.
	 */

	protected int getRightQuietZoneWidth()
	{
		return _rightQuietZoneWidth;
	}

	protected int setRightQuietZoneWidth(int value)
	{
		_rightQuietZoneWidth = value;
		return value;
	}


	private BarcodeGrid _barcodeGrid;
	/** 
	 * Gets/Sets the barcode grid.
	 * 
	 * @param value The value of the barcode grid.
	 */

	public BarcodeGrid getBarcodeGrid()
	{
		return _barcodeGrid;
	}

	public BarcodeGrid setBarcodeGrid(BarcodeGrid value)
	{
		_barcodeGrid = value;
		return value;
	}


	private TextBlock _textBlock;
	/** 
	 * Gets/Sets the text block.
	 * 
	 * @param value The value of the text block.
	 */

	public TextBlock getTextBlock()
	{
		return _textBlock;
	}

	public TextBlock setTextBlock(TextBlock value)
	{
		_textBlock = value;
		return value;
	}


	private boolean _isSymbolGenerated = true;
	/** 
	 * Gets/Sets a value indicating whether the barcode symbol is generated.
	 * 
	 * @param value The value of a value indicating whether the barcode symbol is generated.
	 * 
	 * @return The value indicating whether the barcode symbol is generated
	 */

	private boolean getIsSymbolGenerated()
	{
		return _isSymbolGenerated;
	}

	private boolean setIsSymbolGenerated(boolean value)
	{
		_isSymbolGenerated = value;
		return value;
	}


	private BarcodeAlgorithm _barcodeAlgorithm;
	/** 
	 * Gets/Sets the encoding algorithm.
	 * 
	 * @param value The value of the encoding algorithm.
	 * 
	 * @return The value of the encoding algorithm.
	 */

	private BarcodeAlgorithm getBarcodeAlgorithm()
	{
		return _barcodeAlgorithm;
	}

	private BarcodeAlgorithm setBarcodeAlgorithm(BarcodeAlgorithm value)
	{
		_barcodeAlgorithm = value;
		return value;
	}


	private XamGridBarcodeView _gridBarcodeView;

	@Override
	public XamBarcodeView createView()
	{
		return new XamGridBarcodeView(this);
	}

	@Override
	public void onViewCreated(XamBarcodeView view)
	{
		super.onViewCreated(view);
		// The cast assumes the view came from createView, which always builds a
		// XamGridBarcodeView; any other view type fails here.
		this.setGridBarcodeView((XamGridBarcodeView)view);
	}

	/** 
	 * Gets/Sets the grid barcode view.
	 * 
	 * @param value The value of the grid barcode view.
	 */

	public XamGridBarcodeView getGridBarcodeView()
	{
		return _gridBarcodeView;
	}

	public XamGridBarcodeView setGridBarcodeView(XamGridBarcodeView value)
	{
		_gridBarcodeView = value;
		return value;
	}


	/** 
	 * Initializes a new instance of the grid barcode implementation.
	 */
	protected XamGridBarcodeImplementation()
	{
		this.setDefaultStyleKey(XamGridBarcodeImplementation.class);

		// The algorithm object is created once per instance and kept for the life of the barcode.
		this.setBarcodeAlgorithm(new BarcodeAlgorithm());

		// Grow the XDimension (rounded to three decimals) until one module is at least one pixel wide.
		double pixels = 1;
		// The loop steps the candidate size up by 0.01 pixel each pass and converts it back to
		// millimetres, so it ends on the first three-decimal XDimension that maps to at least one
		// pixel; with the default of 0.25 mm it stops at once if that already spans a pixel.
		while (MeasureHelper.getXPixels(this.getXDimension()) < 1)
		{
			// Rounding to thousandths keeps the stored value short; because the candidate keeps
			// growing, rounding down cannot keep the loop from ending.
			this.setXDimension((double)Math.round(MeasureHelper.getXMilimeters(pixels) * 1000) / 1000);
			pixels += 0.01;
		}
	}

	/** 
	 * This mode defines how barcode will be scaled
	 *  if its size will be greater than requested.
	 */
		public BarsFillMode getBarsFillMode() { return (BarsFillMode)getValue(barsFillModeProperty);  }
		
		public BarsFillMode setBarsFillMode(BarsFillMode value) { setValue(barsFillModeProperty, value); return value; }

		public static DependencyProperty barsFillModeProperty = DependencyProperty.register("BarsFillMode", BarsFillMode.class, XamGridBarcodeImplementation.class, new PropertyMetadata(BarsFillMode.FILL_SPACE, new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamGridBarcode.OnBarsFillModeChanged") { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamGridBarcodeImplementation.onBarsFillModeChanged(d, e); } }));

	private static void onBarsFillModeChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamGridBarcodeImplementation)d).onBarsFillModeChanged((BarsFillMode)e.getOldValue(), (BarsFillMode)e.getNewValue());
	}

	private void onBarsFillModeChanged(BarsFillMode oldValue, BarsFillMode newValue)
	{
		this.getView().scheduleArrange();
	}


	/** 
	 * A double that describes the width to height ratio of the barcode.
	 * 
	 * @param value The value of a double that describes the width to height ratio of the barcode.
	 * 
	 * @return The returned double that describes the width to height ratio of the barcode.
	 */
		public double getWidthToHeightRatio() { return (Double)getValue(widthToHeightRatioProperty);  }
		
		public double setWidthToHeightRatio(double value) { setValue(widthToHeightRatioProperty, value); return value; }

		public static DependencyProperty widthToHeightRatioProperty = DependencyProperty.register("WidthToHeightRatio", Double.class, XamGridBarcodeImplementation.class, new PropertyMetadata((Double.valueOf(3.0)), new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamGridBarcode.OnWidthToHeightRatioChanged") { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamGridBarcodeImplementation.onWidthToHeightRatioChanged(d, e); } }));

	/** 
	 * A double that describes the width to height ratio of the barcode.
	 * 
	 * @param d The value of the width to height ratio of the barcode.
	 */
	public static void onWidthToHeightRatioChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamGridBarcodeImplementation)d).onWidthToHeightRatioChanged(((Double)e.getOldValue()), (Double)e.getNewValue());
	}
	/** 
	 * A double that describes the width to height ratio of the barcode.
	 * 
	 * @param oldValue The value of the old value.
	 * @param newValue The value of the new value.
	 */
	public void onWidthToHeightRatioChanged(double oldValue, double newValue)
	{
		// Only zero and negative ratios are rejected here, although the message quotes a range of
		// 0.001 to 1000; validateParameters applies the same greater-than-zero rule.
		if (newValue <= 0)
		{
			String errorMsg = SR.getString("InvalidPropertyValue").replace("{0}", "WidthToHeightRatio").replace("{1}", NumberUtil.doubleToString(.001)).replace("{2}", NumberUtil.doubleToString(1000));
			// The error is reported through the grid view, which stores the message and schedules
			// a new arrange, so an invalid ratio still causes a redraw that shows the error.
			this.getGridBarcodeView().errorMessage(errorMsg);
		}
		else
		{
			this.getView().scheduleArrange();
		}
	}
	/** 
	 * Returns a double that describes the width of the smallest structural element of the barcode in mm.
	 * 
	 * @param value The value of a double that describes the width of the smallest structural element of the barcode in mm.
	 */
		public double getXDimension() { return (Double)getValue(xDimensionProperty);  }
		
		public double setXDimension(double value) { setValue(xDimensionProperty, value); return value; }

		public static DependencyProperty xDimensionProperty = DependencyProperty.register("XDimension", Double.class, XamGridBarcodeImplementation.class, new PropertyMetadata((Double.valueOf(.25)), new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamGridBarcode.OnXDimensionChanged") { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamGridBarcodeImplementation.onXDimensionChanged(d, e); } }));

	/** 
	 * Returns a double that describes the width of the smallest structural element of the barcode in mm.
	 * 
	 * @param d The value of the smallest structural element of the barcode in mm.
	 */
	public static void onXDimensionChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamGridBarcodeImplementation)d).onXDimensionChanged(((Double)e.getOldValue()), (Double)e.getNewValue());
	}
	/** 
	 * Returns a double that describes the width of the smallest structural element of the barcode in mm.
	 * 
	 * @param oldValue The value of the old value.
	 * @param newValue The value of the new value.
	 */
	public void onXDimensionChanged(double oldValue, double newValue)
	{
		// The accepted range of 0.01 to 100 mm must match the check in validateParameters, or a
		// value could pass one test and fail the other.
		if (newValue < .01 || newValue > 100)
		{
			String errorMsg = SR.getString("InvalidPropertyValue").replace("{0}", "XDimension").replace("{1}", NumberUtil.doubleToString(.01)).replace("{2}", NumberUtil.doubleToString(100));
			this.getGridBarcodeView().errorMessage(errorMsg);
		}
		else
		{
			this.getView().scheduleArrange();
		}
	}
	/** 
	 * Gets a value indicating whether barcode parameters are valid.
	 */
	@Override
	protected boolean validateParameters()
	{
		// All three limits must hold together with the base checks before getIsValid lets
		// arrangeBarcode draw the symbol.
		return super.validateParameters() && this.getWidthToHeightRatio() > 0 && this.getXDimension() >= .01 && this.getXDimension() <= 100;
	}
	/** 
	 * This method is called when Stretch property value is changed.
	 * 
	 * @param oldValue The old value.
	 * @param newValue The new value.
	 */
	@Override
	protected void onStretchChanged(Stretch oldValue, Stretch newValue)
	{
		super.onStretchChanged(oldValue, newValue);
	
		// Before the view has made the grid there is nothing to lay out, so the arrange is
		// skipped.
		if (this.getBarcodeGrid() != null)
			this.getView().scheduleArrange();
	}
	/** 
	 * Arranges the barcode grid and draws the symbol when the parameters are valid.
	 */
	@Override
	public void arrangeBarcode()
	{
		// Arranging is impossible until the view has assigned the grid; returning here also skips
		// arrangeComplete.
		if (this.getBarcodeGrid() == null)
			return;

		super.arrangeBarcode();

		if (!this.getIsValid())
		{
			this.clearBarcodeGrid();
		}
		else if (!this.isDimensionValid())
		{
			String errorMsg = SR.getString("InvalidDimension");

			RuntimeException ex = new ExtendedIllegalArgumentException(errorMsg);
			this.errorMessage(ex);
			this.clearBarcodeGrid();
		}

		// The flag blocks reentry while drawing, since drawing can trigger nested arrange calls;
		// it is set back to true even after a draw error, so the next arrange tries again.
		if (this.getIsValid() && this.getIsSymbolGenerated())
		{
			this.setIsSymbolGenerated(false);
			try
			{
				this.beginDrawBarcode();
				this.drawBarcode();
				this.endDrawBarcode();
			}
			catch (ExtendedIllegalArgumentException drawException)
			{
				this.errorMessage(drawException);
			}

			this.setIsSymbolGenerated(true);

			// The grid is measured after drawing so the new rows and columns are used; both paths
			// measure and then call arrangeComplete.
			this.getGridBarcodeView().measureBarcodeGrid();

			this.getView().arrangeComplete();
			return;
		}

		this.getGridBarcodeView().measureBarcodeGrid();

		this.getView().arrangeComplete();
	}

	protected void beginDrawBarcode()
	{
		// Every draw starts from an empty grid so rows, columns and modules from the previous
		// symbol do not pile up.
		this.clearBarcodeGrid();
	}

	/** 
	 * Draws a barcode in a BarcodeGrid.
	 */

	protected void drawBarcode()
	{
		;
	}
	/** 
	 * Calculates default size of the barcode.
	 * 
	 * @param aspectRatio The aspect ratio of the barcode.
	 * 
	 * @return The default size of the barcode.
	 */

	public Size calculateDefaultSize(double aspectRatio)
	{
		double width = 150;
		double height = 100;

		// Without a valid symbol the size falls back to the explicit Width and Height, or to 150
		// by 100 when those are NaN.
		if (!this.getIsValid())
		{
			if (!Double.isNaN(this.getWidth()))
				width = this.getWidth();
			if (!Double.isNaN(this.getHeight()))
				height = this.getHeight();

			return new Size(width, height);
		}

		// Width is columns times module pixels; for example 50 columns at 2 px give 100. Height is
		// the ratio times one module's height in pixels.
		width = this.getBarcodeGrid().getColumnsDefinition().getCount() * MeasureHelper.getXPixels(this.getXDimension());
		height = this.getWidthToHeightRatio() * MeasureHelper.getYPixels(this.getXDimension());

		if (this.getTextBlock() != null && this.getTextBlock().getVisibility() == Visibility.VISIBLE)
		{
			Size desiredTextSize = this.getView().getLabelSize(this.getTextBlock());

			// A label wider than the bars widens the symbol, and the height is recomputed from the
			// given aspect ratio before the label height is added.
			if (desiredTextSize.getWidth() > width)
			{
				width = desiredTextSize.getWidth();
				height = width / aspectRatio;
			}

			height += desiredTextSize.getHeight();
		}

		// Subtracting 0.5 before rounding makes this a floor for positive values: 100.7 becomes
		// 100.
		width = Math.round(width - .5);
		height = Math.round(height - .5);

		return new Size(width, height);
	}
	/** 
	 * Calculate default ratio of the barcode.
	 */

	public double calculateAspectRatio()
	{
		// An invalid barcode reports a fixed ratio of 2; otherwise the ratio is column count
		// divided by WidthToHeightRatio, for example 60 / 3 = 20.
		if (!this.getIsValid())
			return 2;

		double widthModules = this.getBarcodeGrid().getColumnsDefinition().getCount();
		double heightModules = this.getWidthToHeightRatio();

		return widthModules / heightModules;
	}
	/** 
	 * Provides string representation of the barcode to draw it with some vector graphics platform.
	 */

	public String exportSerializedVisualData()
	{
		GridBarcodeVisualData cvd = this.exportVisualData();

		// The data is scaled to the viewport before it is serialized, so the string uses viewport
		// coordinates.
		cvd.scaleByViewport();

		return cvd.serialize();
	}
	/** 
	 * Provides a representation to chart barcodes.
	 */

	public GridBarcodeVisualData exportVisualData()
	{
		GridBarcodeVisualData gridBarcodeVisualData = new GridBarcodeVisualData();
		this.exportVisualDataInternal(gridBarcodeVisualData);
		return gridBarcodeVisualData;
	}
	/** 
	 * Exports the specified barcode visual data.
	 * 
	 * @param barcodeVisualData The barcode visual data.
	 */
	@Override
	public void exportVisualDataInternal(BarcodeVisualData barcodeVisualData)
	{
		super.exportVisualDataInternal(barcodeVisualData);
		GridBarcodeVisualData gridBarcodeVisualData = (GridBarcodeVisualData)barcodeVisualData;

		gridBarcodeVisualData.setFiguresPath(new PathVisualData("Figures", this.getBarcodeGrid().getFiguresPath()));
		gridBarcodeVisualData.setFiguresPathRect(new PathVisualData(BarcodeGridName, this.getGridBarcodeView().exportFiguresPathRect()));
	}
	/** 
	 * Gets a value indicating whether label should be shown.
	 */

	protected boolean shouldShowText()
	{
		return true;
	}
	/** 
	 * Removes all the barcode grid contents.
	 */
	public void clearBarcodeGrid()
	{
		if (this.getBarcodeGrid() != null)
			this.getBarcodeGrid().clear();
	}
	/** 
	 * Adds the text to the barcode grid.
	 * 
	 * @param text The text.
	 * @param startColumn The start column.
	 * @param columnSpan The column span.
	 * @param startRow The start row.
	 * @param rowSpan The row span.
	 * 
	 * @return The text block added to the barcode grid.
	 */

	protected TextBlock addText(String text, int startColumn, int columnSpan, int startRow, int rowSpan)
	{
		if (!this.shouldShowText())
			return null;

		TextBlock label = new TextBlock();
		label.setText(text);

		// The text position uses (row, column, rowSpan, columnSpan), the same order as modules in
		// fillCell.
		this.getBarcodeGrid().getTextPositions().add(new Module(startRow, startColumn, rowSpan, columnSpan));

		this.getBarcodeGrid().getChildren().add(label);

		return label;
	}
	/** 
	 * Adds columns to the barcode grid, as many as each bar is wide, stopping at the first zero width.
	 * 
	 * @param bars The bars.
	 */

	protected void addBarsColumns(byte[] bars)
	{
		if (bars == null)
			return;

		for (int i = 0; i < bars.length; i++)
		{
			byte barWidth = bars[i];

			// A zero width ends the bar list, so any bytes after it are ignored.
			if (barWidth == 0)
				break;

			this.addColumns(barWidth);
		}
	}
	/** 
	 * Adds columns to the barcode grid definition.
	 * 
	 * @param number The number of columns.
	 */

	protected void addColumns(double number)
	{
		// The count is a double, so a fractional count adds columns up to its ceiling: 2.5 adds 3.
		for (int k = 0; k < number; k++)
		{
			BarcodeColumnDefinition column = new BarcodeColumnDefinition();
			column.setWidth(new GridLength(1, GridUnitType.STAR));

			this.getBarcodeGrid().getColumnsDefinition().add(column);
		}
	}
	/** 
	 * Adds the row.
	 * 
	 * @param height The height.
	 * @param type Type of the height.
	 */
	protected void addRow(double height, GridUnitType type)
	{
		BarcodeRowDefinition row = new BarcodeRowDefinition();
		row.setHeight(new GridLength(height, type));

		this.getBarcodeGrid().getRowsDefinition().add(row);
	}
	/** 
	 * Fills the specified cells in the barcode grid.
	 * 
	 * @param bars The bars to print.
	 * @param isFirstBarPrinted Value that indicates whether the first bar is printed.
	 * @param startRow The start row.
	 * @param rowSpan The row span.
	 * @param startColumn The start column.
	 */
	protected void fillBars(byte[] bars, boolean isFirstBarPrinted, int startRow, int rowSpan, int startColumn)
	{
		if (bars == null)
			return;

		for (int i = 0; i < bars.length; i++)
		{
			byte currentBar = bars[i];

			// Filling stops once the start position lies beyond the grid by at least this bar's
			// width; the bar value is used in both the column and the row test.
			if (this.getBarcodeGrid().getColumnsDefinition().getCount() + currentBar <= startColumn || this.getBarcodeGrid().getRowsDefinition().getCount() + currentBar <= startRow)
				break;

			this.fillCell(startColumn, currentBar, startRow, rowSpan, isFirstBarPrinted);
			startColumn += currentBar;
			// Bars and spaces alternate, so each entry flips whether the next one is printed.
			isFirstBarPrinted = !isFirstBarPrinted;
		}
	}
	/** 
	 * Fills the specified cell in the barcode grid.
	 * 
	 * @param columnNumber The column number.
	 * @param colSpan The column span.
	 * @param rowNumber The row number.
	 * @param rowSpan The row span.
	 * @param isBarPrinted if set to {@code true} the bar is printed.
	 */

	protected void fillCell(int columnNumber, int colSpan, int rowNumber, int rowSpan, boolean isBarPrinted)
	{
		// Spaces add no module; only printed bars become modules.
		if (isBarPrinted)
		{
			Module module = new Module(rowNumber, columnNumber, rowSpan, colSpan);
			this.getBarcodeGrid().getModules().add(module);

		}
	}
	/** 
	 * Adds the quiet zone around the barcode.
	 * 
	 * @param modulesNumber Number of modules which should be used as a horizontal quiet zone.
	 */

	protected void addHorizontalQuietZone(int modulesNumber)
	{
		for (int k = 0; k < modulesNumber; k++)
		{
			this.addColumns(1);
		}
	}
	/** 
	 * Adds vertical quiet zone modules.
	 * 
	 * @param modulesNumber Number of modules
	 */

	protected void addVerticalQuietZone(int modulesNumber)
	{
		for (int k = 0; k < modulesNumber; k++)
		{
			this.addRow(1, GridUnitType.STAR);
		}
	}
	/** 
	 * A method that contains the steps which must be executed at the end of drawing the barcode.
	 */
	private void endDrawBarcode()
	{
		if (this.getActualWidth() != 0 && this.getActualHeight() != 0)
			return;
	}


	private boolean isDimensionValid()
	{
		// Only this mode and stretch combination draws modules at their true size, so a module
		// narrower than one pixel is rejected only then.
		if (this.getBarsFillMode() == BarsFillMode.ENSURE_EQUAL_SIZE && this.getStretch() == Stretch.NONE)
			return MeasureHelper.getXPixels(this.getXDimension()) >= 1;
		return true;
	}
}
