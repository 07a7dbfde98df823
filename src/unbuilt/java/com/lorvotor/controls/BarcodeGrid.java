/*
 * Lays out a barcode as a grid of rows and columns and draws it. measureBarcodeGrid takes the
 * available size, fits it to the bars' aspect ratio and stretch mode, and splits it into per-row
 * pixel heights and per-column pixel widths from the star-sized definitions. arrangeBarcodeGrid
 * then turns each module into a rectangle placed with those pixel sizes and barsOffset, and places
 * each TextBlock child. The pixel lists, auto-row count, text size, barsOffset and isTextLonger
 * are written during measure and read during arrange, so measure must run before arrange for the
 * same layout. All rectangles go into one GeometryGroup that becomes the data of a single
 * zero-stroke Path held in a Canvas child.
 */
package com.lorvotor.controls;

class BarcodeGrid extends Panel
{
	/**
	 * Sentinel returned by the pixel-sum, width and height helpers when the pixel lists were never
	 * built or a span runs past the grid; getSumSize turns it into 0.
	 */
	private static final int InvalidValue = -1;
	/**
	 * Set by correctControlSize during measure and added to every module rectangle in
	 * getBarGeomertry, so arrange relies on a prior measure having assigned it.
	 */
	Point barsOffset;
	/**
	 * True when the label is wider than the bars; arrangeTextBlock then pulls the text origin left
	 * by barsOffset.X.
	 */
	boolean isTextLonger;
	private Path _figuresPath;
	
	public BarcodeGrid()
	{
		// Every collection starts empty and the text size starts at 0x0, so saveRowHeights
		// subtracts nothing for the label until a measure reads a real label size.
		setRowsDefinition(new Collection__1<BarcodeRowDefinition>(new TypeInfo(BarcodeRowDefinition.class)));
		setColumnsDefinition(new Collection__1<BarcodeColumnDefinition>(new TypeInfo(BarcodeColumnDefinition.class)));
		setModules(new List__1<Module>(new TypeInfo(Module.class)));
		
		setTextSize(new Size(0, 0));
		setTextPositions(new List__1<Module>(new TypeInfo(Module.class)));
		
		// The Path sits inside a Canvas added as a child; the child loops below skip it because it
		// does not cast to TextBlock.
		setFiguresPath(new Path());
		getFiguresPath().setStrokeThickness(0);
		
		Canvas canvas = new Canvas();
		canvas.getChildren().add(getFiguresPath());
		getChildren().add(canvas);
	}
	
	public Path setFiguresPath(Path value)
	{
		this._figuresPath = value;
		return value;
	}
	
	public Path getFiguresPath()
	{
		return _figuresPath;
	}
	
	private List__1<Module> _modules;

	public List__1<Module> setModules(List__1<Module> value)
	{
		this._modules = value;
		return value;
	}

	public List__1<Module> getModules()
	{
		return _modules;
	}
	
	/**
	 * Matched by index to TextBlock children: the n-th TextBlock child is placed with the n-th
	 * entry.
	 */
	private List__1<Module> _textPositions;

	public List__1<Module> setTextPositions(List__1<Module> value)
	{
		this._textPositions = value;
		return value;
	}

	public List__1<Module> getTextPositions()
	{
		return _textPositions;
	}
	
	private Size _textSize;

	private Size setTextSize(Size value)
	{
		this._textSize = value;
		return value;
	}

	private Size getTextSize()
	{
		return _textSize;
	}
	
	/**
	 * Rebuilt by saveRowHeights on each height calculation; null until the first one, which the
	 * readers treat as 0 or InvalidValue.
	 */
	private DoubleList _rowPixelHeights;

	private DoubleList setRowPixelHeights(DoubleList value)
	{
		this._rowPixelHeights = value;
		return value;
	}

	private DoubleList getRowPixelHeights()
	{
		return _rowPixelHeights;
	}
	
	private DoubleList _columnPixelWidths;

	private DoubleList setColumnPixelWidths(DoubleList value)
	{
		this._columnPixelWidths = value;
		return value;
	}

	private DoubleList getColumnPixelWidths()
	{
		return _columnPixelWidths;
	}
	
	/**
	 * Number of non-star rows found by the last saveRowHeights; these rows share the label height,
	 * and checkDoesFit uses the count as a minimum height.
	 */
	private int _autoRowsNumber;

	public int setAutoRowsNumber(int value)
	{
		this._autoRowsNumber = value;
		return value;
	}

	public int getAutoRowsNumber()
	{
		return _autoRowsNumber;
	}
	
	private XamGridBarcodeImplementation _barcode;

	public XamGridBarcodeImplementation setBarcode(XamGridBarcodeImplementation value)
	{
		this._barcode = value;
		return value;
	}

	public XamGridBarcodeImplementation getBarcode()
	{
		return _barcode;
	}
	
	private Collection__1<BarcodeColumnDefinition> _columnsDefinition;
	
	private Collection__1<BarcodeColumnDefinition> setColumnsDefinition(Collection__1<BarcodeColumnDefinition> value)
	{
		this._columnsDefinition = value;
		return value;
	}
	
	public Collection__1<BarcodeColumnDefinition> getColumnsDefinition() {
		return _columnsDefinition;
	}
	
	private Collection__1<BarcodeRowDefinition> _rowsDefinition;
	
	private Collection__1<BarcodeRowDefinition> setRowsDefinition(Collection__1<BarcodeRowDefinition> value)
	{
		this._rowsDefinition = value;
		return value;
	}
	
	public Collection__1<BarcodeRowDefinition> getRowsDefinition() {
		return _rowsDefinition;
	}
	
	/**
	 * Returns finalSize unchanged when there is no barcode; a zero width or height hides the bars
	 * and gives text blocks a zero width.
	 */
	public Size arrangeBarcodeGrid(Size finalSize)
	{
		if (getBarcode() == null)
		{
			return finalSize;
		}
		
		boolean shouldHide = finalSize.getWidth() == 0 || finalSize.getHeight() == 0;
		GeometryGroup group = new GeometryGroup();
		
		// Bars are only built for a valid barcode, so an invalid one ends up with an empty group.
		if (getBarcode().getIsValid() && !shouldHide)
		{
			IEnumerator__1<Module> moduleEnumerator = getModules().getEnumerator();
			while (moduleEnumerator.moveNext())
			{
				Module m = moduleEnumerator.getCurrent();
				Geometry figure = getBarGeomertry(m);
				group.getChildren().add(figure);
			}
		}
	
		// The index counts only TextBlock children, so the Canvas child does not shift the
		// mapping; there must be at least as many text positions as TextBlock children.
		int textBlockIndex = 0;
		IEnumerator__1<UIElement> childEnumerator = getChildren().getEnumerator();
		while (childEnumerator.moveNext())
		{
			UIElement element = childEnumerator.getCurrent();
			TextBlock text = (TextBlock) Caster.dynamicCast(element, TextBlock.class);
			if (text != null)
			{
				arrangeTextBlock(text, finalSize, shouldHide, ((Module[]) getTextPositions().inner)[textBlockIndex]);
				textBlockIndex++;
			}
		}
		
		// The group is assigned even when empty, which removes bars drawn by an earlier arrange.
		getFiguresPath().setData(group);
		
		return finalSize;
	}

	/**
	 * Returns the corrected control size only when the barcode is still valid after the checks;
	 * otherwise it returns availableSize.
	 */
	public Size measureBarcodeGrid(Size availableSize)
	{
		Size measurementSize = new Size( Double.MAX_VALUE, Double.MAX_VALUE );
		
		IEnumerator__1<UIElement> childEnumerator = getChildren().getEnumerator();
		while (childEnumerator.moveNext())
		{
			UIElement element = childEnumerator.getCurrent();
			TextBlock textBlock = (TextBlock) Caster.dynamicCast(element, TextBlock.class);
			
			if (textBlock != null)
			{
				// Each TextBlock child overwrites the text size, so the last one found wins; it
				// must be set before getControlSize because row heights subtract it.
				setTextSize(getBarcode().getView().getLabelSize(textBlock));
			}
		}
		
		if (getBarcode() != null)
		{
			// getControlSize also fills the row and column pixel lists as a side effect, which the
			// equal-size check and arrange read afterwards.
			Size controlSize = correctControlSize(getControlSize(availableSize), availableSize);

			if (getBarcode().getBarsFillMode() == BarsFillMode.ENSURE_EQUAL_SIZE)
			{
				//SECTION: ENSURE EQUAL SIZE MODE INVALID VALUES & CONFLICTION SETTINGS

				//make sure the calculated bars can have equal sizes, otherwise report an error to the barcode, which becomes invalid
				areEnsureEqualSizeValidSettings(availableSize);
			}

			if (getBarcode().getIsValid())
			{
				return controlSize;
			}
		}
		
		return availableSize;
	}
	
	/**
	 * Also drops the drawn geometry, so an arrange with no modules shows nothing.
	 */
	public void clear()
	{
		getRowsDefinition().clear();
		getColumnsDefinition().clear();
		getModules().clear();
		clearTextBlock();
		
		getFiguresPath().setData(null);
	}
	
	/**
	 * Children are collected first and removed in a second loop, so the child collection is not
	 * changed while its enumerator is in use; text positions are cleared as well, keeping the
	 * index mapping empty.
	 */
	private void clearTextBlock()
	{
		List__1<TextBlock> textBlocks = new List__1<TextBlock>(new TypeInfo(TextBlock.class));
		
		IEnumerator__1<UIElement> childEnumerator = getChildren().getEnumerator();
		while (childEnumerator.moveNext())
		{
			UIElement element = childEnumerator.getCurrent();
			TextBlock text = (TextBlock) Caster.dynamicCast(element, TextBlock.class);
			textBlocks.add(text);
		}
		
		IEnumerator__1<TextBlock> textBlockEnumerator = textBlocks.getEnumerator();
		while (textBlockEnumerator.moveNext())
		{
			TextBlock textBlock = textBlockEnumerator.getCurrent();
			getChildren().remove(textBlock);
		}
		getTextPositions().clear();
	}
	
	/**
	 * Reads the pixel sums left by getControlSize; the outcome reaches measure only through
	 * errorMessage, which makes getIsValid false.
	 */
	private boolean areEnsureEqualSizeValidSettings(Size finalSize)
	{
		//these settings are not checked when the bars are not stretched
        if (getBarcode().getStretch() == Stretch.NONE)
        {
            return true;
        }

        //if the specified Size is somehow too small to show a single module row or column, report an error with an appropriate message letting them know to resize it
        Size controlSize = getSumSize();
        // A zero pixel sum means the size cannot hold one module row or column; the height message
        // is used only when height is zero and the barcode is still valid, otherwise the width
        // message, with {0} the definition count and {1} the available size.
        if (controlSize.getHeight() == 0 || controlSize.getWidth() == 0)
        {
            String errorMsg;
            if (controlSize.getHeight() == 0 && getBarcode().getIsValid())
            {
                errorMsg = SR.getString("InvalidHeight");
                errorMsg = errorMsg.replace("{0}", NumberUtil.intToString(getRowsDefinition().getCount()));
                errorMsg = errorMsg.replace("{1}", NumberUtil.doubleToString(finalSize.getHeight()));
            }
            else
            {
                errorMsg = SR.getString("InvalidWidth");
                errorMsg = errorMsg.replace("{0}", NumberUtil.intToString(getColumnsDefinition().getCount()));
                errorMsg = errorMsg.replace("{1}", NumberUtil.doubleToString(finalSize.getWidth()));
            }
            // An error is reported only while the barcode is still valid, so the first reported
            // error stands.
            if (getBarcode().getIsValid())
            {
                RuntimeException invalidSettingsEx = new ExtendedIllegalArgumentException(errorMsg);
                getBarcode().errorMessage(invalidSettingsEx);
                return false;
            }
        }
        else
        {
            //any stretch setting other than none, ensure that bars can't be stretched to fit smaller than their minimum dimensions due to conflicting settings
            boolean doesFit = checkDoesFit(finalSize, controlSize);
            if (!doesFit)
            {
                String errorMsg = SR.getString("SmallSize");
                errorMsg = errorMsg.replace("{0}", NumberUtil.doubleToString(finalSize.getWidth()));
                errorMsg = errorMsg.replace("{1}", NumberUtil.doubleToString(finalSize.getHeight()));
                if (getBarcode().getIsValid())
                {
                    RuntimeException smallSizeEx = new ExtendedIllegalArgumentException(errorMsg);
                    getBarcode().errorMessage(smallSizeEx);
                    return false;
                }
            }
        }
        // Once the barcode has been made invalid by an earlier pass, a size that fits again clears
        // the warnings; this path still returns false.
        if (!getBarcode().getIsValid())
        {
            boolean shouldClear = checkShouldClear(finalSize, controlSize);
            if (shouldClear)
            {
                getBarcode().clearWarnings();
                return false;
            }
        }
        return true;
	}
	
	/**
	 * Zero sizes count as fitting because the caller handles them first. For example, with 95
	 * columns under FILL, a width of 80 fails because each column needs at least one pixel; auto
	 * rows set the minimum height the same way.
	 */
	private boolean checkDoesFit(Size finalSize, Size controlSize)
	{
		if (controlSize.getWidth() == 0 || controlSize.getHeight() == 0)
        {
			return true;
        }

        switch (getBarcode().getStretch())
        {
            case UNIFORM_TO_FILL:
                {
                    // UNIFORM_TO_FILL only tests the constrained side: a narrow final width checks
                    // the height against the auto-row count, a short final height checks the width
                    // against the column count, and anything else fits.
                    if (finalSize.getWidth() <= controlSize.getWidth())
                    {
                        return (finalSize.getHeight() >= getAutoRowsNumber());
                    }
                    else if (finalSize.getHeight() <= controlSize.getHeight())
                    {
                        return (finalSize.getWidth() >= getColumnsDefinition().getCount());
                    }
                }
                break;
            case FILL:
            default:
                return (finalSize.getWidth() >= getColumnsDefinition().getCount()) && (finalSize.getHeight() >= getAutoRowsNumber());
        }

        return true;
	}
	
	/**
	 * Both minimum sides must be positive; UNIFORM_TO_FILL needs only one side to fit within
	 * finalSize, while every other stretch needs both.
	 */
	private boolean checkShouldClear(Size finalSize, Size controlSize)
	{
		double minHeight = controlSize.getHeight();
		double minWidth = controlSize.getWidth();
		
		boolean doesFit = minHeight > 0 && minWidth > 0;

        if (getBarcode().getStretch() == Stretch.UNIFORM_TO_FILL)
        {
            // if invalid size, minwidth or height is 0.
            return doesFit && ((minWidth <= finalSize.getWidth()) || (minHeight <= finalSize.getHeight()));
        }
        else
        {
            return doesFit && (minWidth <= finalSize.getWidth()) && (minHeight <= finalSize.getHeight());
        }
	}
	
	/**
	 * Left is barsOffset.X plus the widths of the preceding columns, and width is the sum of the
	 * spanned columns; with widths [2,2,3], column 1 with span 2 gives left offset 2 and width 5.
	 */
	private Geometry getBarGeomertry(Module module)
	{
		double top = barsOffset.getY() + getTopOffset(module.getRow());
		double left = barsOffset.getX() +  getLeftOffset(module.getColumn());
		double width = getWidth(module.getColumn(), module.getColSpan());
		double height = getHeight(module.getRow(), module.getRowSpan());
		
		Rect rect = new Rect(left, top, width, height);
		
		RectangleGeometry rectGeom = new RectangleGeometry();
		
		rectGeom.setRect(rect);
		
		return rectGeom;
	}
	
	private void arrangeTextBlock(TextBlock text, Size finalSize, boolean shouldHide, Module textPosition)
	{
		// Positions are relative to where the barcode's calculateOffset puts the summed pixel size
		// inside finalSize.
		Size controlSize = getSumSize();
		Point controlOffset = getBarcode().calculateOffset(finalSize, controlSize);
		// When the label is wider than the bars, barsOffset.X is the bars' shift inside the label,
		// so it is taken off to start the text at the label edge.
		if (isTextLonger)
		{
			controlOffset.setX(controlOffset.getX() - barsOffset.getX());
		}
		
		int row = textPosition.getRow();
		int column = textPosition.getColumn();
		int colSpan = textPosition.getColSpan();

		double top = getTopOffset(row) + controlOffset.getY();
		double left = getLeftOffset(column) + controlOffset.getX();
		double width = shouldHide ? 0 : getWidth(column, colSpan);
		// A label spanning every column that is wider than the bars gets the label width, so the
		// centering offset below becomes 0.
		if (colSpan == getColumnsDefinition().getCount() && width < getTextSize().getWidth() && getBarcode().getIsValid())
		{
			width = getTextSize().getWidth();
		}

		//an invalid column range falls back to the whole control width, so the text stays centered
		if (width == BarcodeGrid.InvalidValue)
		{
			width = controlSize.getWidth();
		}
		
		double height = getTextSize().getHeight();
		// Centers the label in its span: a span of 100 and a label 60 wide give an offset of 20.
		double offset = (width - getTextSize().getWidth()) / 2;
		
		text.setCanvasLeft(left + offset);
		text.setCanvasTop(top);
	}

	/**
	 * Sums the widths of the columns before columnNumber, so column 3 starts at w0+w1+w2; it
	 * returns 0 when no widths exist.
	 */
	private double getLeftOffset(int columnNumber)
	{
		double size = 0;
		if (getColumnPixelWidths() == null)
		{
			return size;
		}
		
		if (getRowsDefinition().getCount() > 0)
		{
			
			for(int i = 0; i < columnNumber; i++)
			{
				size += getColumnPixelWidths().inner[i];
			}
		}
		
		return size;
	}
	
	/**
	 * Sums the heights of the rows before rowNumber; it returns 0 when no heights exist.
	 */
	private double getTopOffset(int rowNumber)
	{
		double size = 0;
		if (getRowPixelHeights() == null)
		{
			return size;
		}
		
		if (getColumnsDefinition().getCount() > 0)
		{
			
			for(int i = 0; i < rowNumber; i++)
			{
				size += getRowPixelHeights().inner[i];
			}
			
		}
		
		return size;
	}

	/**
	 * When the bars are narrower than the label, the bars are offset inside the label width and
	 * the control is widened to the label; otherwise the bars are offset inside the available
	 * size. Either way the result is then clamped to availableSize, and the passed Size is changed
	 * in place.
	 */
	private Size correctControlSize(Size controlSize, Size availableSize)
	{
		isTextLonger = false;
		if (controlSize.getWidth() < getTextSize().getWidth() && controlSize.getWidth() <= availableSize.getWidth() && controlSize.getWidth() != 0)
		{
			// Example: bars 80 wide, label 120, available 200 gives a width of 120 and
			// isTextLonger true.
			barsOffset = getBarcode().calculateOffset(getTextSize(), controlSize);
			controlSize.setWidth(getTextSize().getWidth());
			isTextLonger = true;
		}
		else if (controlSize.getWidth() > availableSize.getWidth() || controlSize.getHeight() > availableSize.getHeight())
		{
			barsOffset = getBarcode().calculateOffset(availableSize, controlSize);
		}
		else
		{
			barsOffset = getBarcode().calculateOffset(availableSize, controlSize);
		}
		
		if (controlSize.getWidth() > availableSize.getWidth())
		{
			controlSize.setWidth(availableSize.getWidth());
		}
		
		if (controlSize.getHeight() > availableSize.getHeight())
		{
			controlSize.setHeight(availableSize.getHeight());
		}
		
		return controlSize;
	}
	
	/**
	 * Fits availableSize to the aspect ratio, then distributes it into the row and column pixel
	 * lists; the returned size is their rounded totals.
	 */
	public Size getControlSize(Size availableSize)
	{
		Size gridSize = correctAspectRatio(availableSize);
		Size calculatedSize = calculateSize(gridSize);
		return calculatedSize;
	}
	
	/**
	 * Zero sizes pass through. A visible label is taken off the height before fitting when the
	 * height is finite and larger than the label, and is added back after fitting.
	 */
	private Size correctAspectRatio(Size size)
	{
		if (size.getWidth() == 0 || size.getHeight() == 0)
		{
			return size;
		}
		
		double barsAspectRatio = getBarcode().calculateAspectRatio();
		double columnHeight = size.getHeight();
		boolean hasText = false;
		if (getBarcode().getTextBlock() != null && 
			getBarcode().getTextBlock().getVisibility() == Visibility.VISIBLE &&
			columnHeight > getTextSize().getHeight() &&
			!Double.isInfinite(columnHeight))
		{
			columnHeight -= getTextSize().getHeight();
			hasText = true;
		}
		double height;
		double width;

		switch (getBarcode().getStretch())
		{
			case NONE:
				// NONE and FILL return at once, skipping the label re-add and the rounding.
				return getBarcode().calculateDefaultSize(barsAspectRatio);

			// UNIFORM_TO_FILL keeps the larger fit: for 300x100 with ratio 2 and no label,
			// 100*2=200 is not over 300, so width stays 300 and height becomes 150.
			case UNIFORM_TO_FILL:
				if (columnHeight * barsAspectRatio > size.getWidth())
				{
					height = columnHeight;
					width = barsAspectRatio * height;
				}
				else
				{
					width = size.getWidth();
					height = width / barsAspectRatio;
				}
				break;

			case FILL:
				return new Size(size.getWidth(), size.getHeight());

			default:
				// The default case keeps the smaller fit: the same 300x100 with ratio 2 gives
				// height 100 and width 200.
				if (columnHeight * barsAspectRatio > size.getWidth())
				{
					width = size.getWidth();
					height = width / barsAspectRatio;
				}
				else
				{
					height = columnHeight;
					width = barsAspectRatio * height;
				}
				break;
		}
		
        if (hasText)
        {
            height += getTextSize().getHeight();
        }
        
		// Rounds half up to whole pixels, so 150.5 becomes 151.
		width = Math.floor(width + 0.5);
		height = Math.floor(height + 0.5);
		
		return new Size(width, height);
	}
	
	private Size calculateSize(Size finalSize)
	{
		if (finalSize.getWidth() == 0 || finalSize.getHeight() == 0)
        {
            return finalSize;
        }

        // Height is distributed before width; each call rebuilds its own pixel list.
        double totalHeight = calculateHeight(finalSize.getHeight());

        double totalWidth = calculateWidth(finalSize.getWidth());

        return new Size(totalWidth, totalHeight);
	}
	
	/**
	 * Missing pixel lists count as zero here, so callers before the first measure see a 0x0 size.
	 */
	public Size getSumSize()
	{
		double sumWidth = getSumOfColumnsWidth();
		sumWidth = sumWidth == InvalidValue ? 0 : sumWidth;
		
		double sumHeight = getSumOfRowsHeight();
		sumHeight = sumHeight == InvalidValue ? 0 : sumHeight;
		
		return new Size(sumWidth, sumHeight);
	}
	
	public double getSumOfColumnsWidth()
	{
		if (getColumnPixelWidths() == null)
		{
			return InvalidValue;
		}
		
		return Enumerable.sum(ListCaster.toIEnumerableDouble(getColumnPixelWidths()));
	}
	
	public double getSumOfRowsHeight()
	{
		if (getRowPixelHeights() == null)
		{
			return InvalidValue;
		}
		
		return Enumerable.sum(ListCaster.toIEnumerableDouble(getRowPixelHeights()));
	}
	
	/**
	 * Distributes the height, and while the rounded row total exceeds the target, retries with the
	 * target lowered by 1, 2, 3 and so on from the original. A total of 0 or less, such as the
	 * empty list when no row is star-sized, is returned at once.
	 */
	private double calculateHeight(double totalHeight)
	{
		if (totalHeight == 0)
		{
			return totalHeight;
		}
		
        double rowStarsNumber = getRowsStarsNumber(getRowsDefinition());
        double finalTotalHeight;
		saveRowHeights(totalHeight, rowStarsNumber);
		int counter = 1;
		do
		{
			finalTotalHeight = getSumOfRowsHeight();
			if (finalTotalHeight <= 0)
			{
				return finalTotalHeight;
			}
			if (finalTotalHeight > totalHeight)
			{
				// Example: a target of 100 whose rows sum to 101 retries with 99, then 98, until
				// the sum fits or the new target reaches 0.
				double newHeight = totalHeight - counter;
				if (newHeight > 0)
				{
					saveRowHeights(newHeight, rowStarsNumber);
					counter++;
				}
				else
				{
					return finalTotalHeight;
				}
			}

		}
		while (finalTotalHeight > totalHeight);

		return finalTotalHeight;
	}
	
	/**
	 * With no star rows the list stays empty and the auto-row count is left as it was. Otherwise
	 * the label height is removed first and the rest is split by star weight.
	 */
	private void saveRowHeights(double totalHeight, double rowStarsNumber)
	{
		setRowPixelHeights(new DoubleList());
		if (rowStarsNumber == 0)
		{
			return;
		}
		totalHeight -= getTextSize().getHeight();
        if (totalHeight < 0)
        {
        	totalHeight = 0;
        }
		
		setAutoRowsNumber(0);
		
		double starRowValue = totalHeight / rowStarsNumber;
		double currentHeightPixels;
        double prevTotalHeightPixels = 0;
        double currentRowStarValue = 0;
        int autoRowPosition;
		IntList autoRowsIndexes = new IntList();
		for (int rowIndex = 0; rowIndex < getRowsDefinition().getCount(); rowIndex++)
		{
			BarcodeRowDefinition row = ((BarcodeRowDefinition[])getRowsDefinition().inner)[rowIndex];
			if (row.getHeight().getIsStar())
			{
				switch (getBarcode().getBarsFillMode())
				{
					// Rounding the running total keeps the rows summing to the rounded total: 10
					// pixels over three 1* rows gives running totals 3, 7, 10, so heights 3, 4, 3.
					case FILL_SPACE:
                        double totalHeightPixels;
                        currentRowStarValue += row.getHeight().getValue();
                        totalHeightPixels = (double)Math.round(starRowValue * currentRowStarValue);
                        currentHeightPixels = totalHeightPixels - prevTotalHeightPixels;
                        prevTotalHeightPixels = totalHeightPixels;
                        break;
					default:
						// Other modes floor each row separately, so the same example gives 3, 3, 3
						// and the leftover pixel is lost.
						currentHeightPixels = ((double)Math.floor(starRowValue * row.getHeight().getValue()));
						break;
				}
			}
			else
			{
				currentHeightPixels = 0;
				setAutoRowsNumber(getAutoRowsNumber() + 1);
				autoRowsIndexes.add(rowIndex);
			}

			getRowPixelHeights().add(currentHeightPixels);
		}
		
		// Auto rows get 0 in the first pass and then an equal share of the label height; a label
		// 20 high with two auto rows gives 10 each.
		for(autoRowPosition = 0; autoRowPosition < getAutoRowsNumber(); autoRowPosition++)
		{
			getRowPixelHeights().inner[autoRowsIndexes.inner[autoRowPosition]] = getTextSize().getHeight() / getAutoRowsNumber();
		}
	}

	/**
	 * Returns the width handed to saveColumnsWidths, not the sum of the column pixels.
	 */
	private double calculateWidth(double totalWidth)
	{

        if (totalWidth == 0)
        {
        	return totalWidth;
        }

        double columnStarsNumber = getColumnsStarsNumber(getColumnsDefinition());
        double maxPossibleWidth = totalWidth;

        // Equal-size mode trims the width to a multiple of the column count so 1* columns can
        // share it evenly.
        if (getBarcode().getBarsFillMode() == BarsFillMode.ENSURE_EQUAL_SIZE)
        {
            if (columnStarsNumber > 0)
            {
            	maxPossibleWidth = getMaxWidthForColumns(totalWidth);
            }
        }

        saveColumnsWidths(maxPossibleWidth, columnStarsNumber);

        return maxPossibleWidth;
	}
	
	/**
	 * Example: 250 pixels over 95 columns leaves remainder 60, so 190 pixels remain, 2 per column.
	 */
	private double getMaxWidthForColumns(double totalWidth)
	{
		double remainder = (totalWidth % getColumnsDefinition().getCount());
        return totalWidth - remainder;
	}

	/**
	 * Non-star columns stay 0 wide. FILL_SPACE rounds the running total as the rows do; other
	 * modes round each column, so 10 pixels over three 1* columns gives 3, 3, 3.
	 */
	private void saveColumnsWidths(double totalWidth, double columnStarsNumber)
	{
		setColumnPixelWidths(new DoubleList());
		if (columnStarsNumber == 0)
		{
			return;
		}

        double currentWidthPixels;
        double prevTotalWidthPixels = 0;
        double currentColumnStarValue = 0;
        double starColumnValue = totalWidth / columnStarsNumber;

		IEnumerator__1<BarcodeColumnDefinition> columnEnumerator = getColumnsDefinition().getEnumerator();
		while (columnEnumerator.moveNext())
		{
			BarcodeColumnDefinition column = columnEnumerator.getCurrent();
			currentWidthPixels = 0;
			if (column.getWidth().getIsStar())
			{
				switch (getBarcode().getBarsFillMode())
				{
					case FILL_SPACE:
						double totalWidthPixels;
						currentColumnStarValue += column.getWidth().getValue();
						totalWidthPixels = (double)Math.round(starColumnValue * currentColumnStarValue);
						currentWidthPixels = totalWidthPixels - prevTotalWidthPixels;
						prevTotalWidthPixels = totalWidthPixels;
						break;
					default:
						currentWidthPixels = (double)Math.round(starColumnValue * column.getWidth().getValue());
						break;
				}
			}
			getColumnPixelWidths().add(currentWidthPixels);
		}
	}
	
	/**
	 * Sums the spanned rows; 0 when no heights exist, InvalidValue when there are no rows or the
	 * span runs past the last row.
	 */
	private double getHeight(int row, int rowSpan)
	{
		if (getRowPixelHeights() == null)
		{
			return 0;
		}
		
		if (getRowsDefinition().getCount() > 0 && row + rowSpan <= getRowsDefinition().getCount())
		{
			double height = 0;
			
			for(int k = 0; k < rowSpan; k++)
			{
				height += getRowPixelHeights().inner[row + k];
			}
			
			return height;
		}
	
		return InvalidValue;
	}
	
	/**
	 * Same rule as getHeight applied to columns; the InvalidValue result is what arrangeTextBlock
	 * falls back from.
	 */
	private double getWidth(int column, int colSpan)
	{
		if (getColumnPixelWidths() == null)
		{
			return 0;
		}
		
		if (getColumnsDefinition().getCount() > 0 && column + colSpan <= getColumnsDefinition().getCount())
		{
			double width = 0;
			for(int k = 0; k < colSpan; k++)
			{
				width += getColumnPixelWidths().inner[column + k];
			}
			
			return width;
		}
		
		return InvalidValue;
	}
	
	/**
	 * Adds the star values of star rows only, so 1*, 2* and an auto row give 3.
	 */
	private static double getRowsStarsNumber(Collection__1<BarcodeRowDefinition> rowDefinitionCollection)
	{
		return Enumerable.sum(new TypeInfo(BarcodeRowDefinition.class), Enumerable.where(new TypeInfo(BarcodeRowDefinition.class), rowDefinitionCollection, new Func__2<BarcodeRowDefinition, Boolean>() { public Boolean invoke(BarcodeRowDefinition rDef){ return rDef.getHeight().getIsStar(); } }),
			new Func__2<BarcodeRowDefinition, Double>() { public Double invoke(BarcodeRowDefinition rDef){ return rDef.getHeight().getValue(); } });
	}
	
	/**
	 * Adds the star values of star columns only; 0 means no column is star-sized, and
	 * saveColumnsWidths then builds an empty list.
	 */
	private static double getColumnsStarsNumber(Collection__1<BarcodeColumnDefinition> columnDefinitionCollection)
	{
		return Enumerable.sum(new TypeInfo(BarcodeColumnDefinition.class), Enumerable.where(new TypeInfo(BarcodeColumnDefinition.class), columnDefinitionCollection, new Func__2<BarcodeColumnDefinition, Boolean>() { public Boolean invoke(BarcodeColumnDefinition cDef){ return cDef.getWidth().getIsStar(); } }),
			new Func__2<BarcodeColumnDefinition, Double>() { public Double invoke(BarcodeColumnDefinition cDef){ return cDef.getWidth().getValue(); } });
	}
}
