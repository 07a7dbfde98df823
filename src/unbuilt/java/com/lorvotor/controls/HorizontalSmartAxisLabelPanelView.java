/*
 * Measures, arranges and draws the text blocks of a horizontal smart axis label panel model.
 * measure hands the model an unbounded size, and arrange hands it the label viewport size unless
 * that viewport is empty; render is skipped when the model says not to render. Helpers place each
 * text block in one of three ways: wrapped in a box one category wide, unrotated with stagger
 * offsets, or rotated about an anchor at its label position. Width comes from FontUtil or the
 * context, and height from the model's font-height lookup by integer font size.
 */
package com.lorvotor.controls;

class HorizontalSmartAxisLabelPanelView extends HorizontalAxisLabelPanelBaseView
{
	/**
	 * Holds the same model as the base, typed as HorizontalSmartAxisLabelPanel so smart-axis
	 * members are reachable without casts; it is set in the constructor.
	 */
	private HorizontalSmartAxisLabelPanel _horizontalSmartAxisModel;

	protected HorizontalSmartAxisLabelPanel setHorizontalSmartAxisModel(HorizontalSmartAxisLabelPanel value)
	{
		this._horizontalSmartAxisModel = value;
		return value;
	}
	protected HorizontalSmartAxisLabelPanel getHorizontalSmartAxisModel()
	{
		return this._horizontalSmartAxisModel;
	}

	public HorizontalSmartAxisLabelPanelView(HorizontalSmartAxisLabelPanel model)
	{
		super(model);
		this.setHorizontalSmartAxisModel(model);
	}

	//Applies the model's font at its actual font size to the rendering context.
	public void ensureSmartAxisContextFont()
	{
		FontInfo fontInfo = FontUtil.getFontWithNewFontSize(this.getHorizontalSmartAxisModel().getFont(), this.getHorizontalSmartAxisModel().getActualFontSize());
		// This changes context state, so renderTextBlock calls it only between save and restore,
		// which keeps the font change from outliving one text block.
		this.getContext().setFontInfo(fontInfo);
	}

	@Override
	public void measure()
	{
		// Infinite width and height let the labels report their natural size; the viewport size is
		// only applied in arrange.
		this.getModel().measureLabels(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
	}

	@Override
	public void arrange()
	{
		// An empty label viewport has no area to lay labels into, so arranging is skipped and the
		// text blocks keep their current layout.
		if (this.getModel().getLabelViewport().getIsEmpty())
		{
			return;
		}

		this.getModel().arrangeLabels(new Size(this.getModel().getLabelViewport()._width, this.getModel().getLabelViewport()._height));
	}

	@Override
	public void render()
	{
		// When shouldRender is false, the base rendering is never reached.
		if (!this.getHorizontalSmartAxisModel().shouldRender())
		{
			return;
		}

		super.render();
	}

	@Override
	protected void renderTextBlock(TextBlock tb)
	{
		// Saving first means the font set below and any state changed while drawing are undone by
		// the restore at the end.
		this.getContext().save();

		this.ensureSmartAxisContextFont();

		// WRAP labels are drawn inside a rect at the block's canvas position and size, so their
		// text breaks within it; every other display type draws the block unconstrained.
		if (this.getHorizontalSmartAxisModel().getDisplayType() == SmartAxisLabelDisplayType.WRAP)
		{
			//TODO - The font height should be used instead of the height that textBlock provides for the computed rect
			this.getContext().renderTextBlockInRect(tb, new Rect(tb.getCanvasLeft(), tb.getCanvasTop(), tb.getWidth(), tb.getHeight()));
		}
		else
		{
			this.getContext().renderTextBlock(tb);
		}

		this.getContext().restore();
	}

	public double measureStringWidth(String label)
	{
		// The result depends on whatever font the context holds at the time of the call.
		return this.getContext().measureTextWidth(label);
	}

	public Rect getSeriesViewerViewContainer()
	{
		// Reaches the view through the axis and its chart, and returns a rect at the origin sized
		// to the series viewer container.
		SeriesViewerView view = this.getModel().getAxis().getChart().getView();
		return new Rect(0, 0, view.getSeriesViewerViewContainerWidth(), view.getSeriesViewerViewContainerHeight());
	}

	public String getLabel(Object label)
	{
		// A String passes through unchanged; otherwise the axis's getLabel is tried, and its
		// result is used only if it is a String. Example: an Integer 5 whose axis label is "Five"
		// yields "Five", and if getLabel returns a non-String it yields "5".
		if (Caster.dynamicCast(label, String.class)!= null)
		{
			return (String)label;
		}
		else
		{
			Object axisLabel = this.getModel().getAxis().getLabel(label);
			if (Caster.dynamicCast(axisLabel, String.class)!= null)
			{
				return (String)axisLabel;
			}
			else
			{
				return label.toString();
			}
		}
	}

	public void arrangeTextblockWithoutRotation(TextBlock textBlock, int index, Rect arrangeBounds, boolean useWrapping)
	{
		// Without wrapping, NaN width and height let the block size itself to its text; with
		// wrapping, the block is fixed to the bounds so the text wraps inside them.
		if (!useWrapping)
		{
			textBlock.setWidth(Double.NaN);
			textBlock.setHeight(Double.NaN);
		}
		else
		{
			textBlock.setWidth(arrangeBounds._width);
			textBlock.setHeight(arrangeBounds._height);
		}
		// Clears any rotation that a previous rotated arrange may have set on this block.
		textBlock.setRenderTransform(null);
		textBlock.setCanvasLeft(arrangeBounds._x);
		textBlock.setCanvasTop(arrangeBounds._y);

		// Turns the block visible again, undoing any earlier collapse.
		textBlock.setVisibility(Visibility.VISIBLE);
	}

	public void arrangeTextblockWithRotation(TextBlock textBlock, int index, double angle, double anchorX, FontInfo font, double fontHeight)
	{
		// reset width and height here so that rotated labels are measured freely, with and without wrapping.
		textBlock.setWidth(Double.NaN);
		textBlock.setHeight(Double.NaN);
		this.setRotationTransform(textBlock, angle, index, anchorX, font, fontHeight);
	}

	private void setRotationTransform(TextBlock textBlock, double angle, int index, double anchorX, FontInfo font, double fontHeight)
	{
		// The anchor X is the label's position on the axis and the anchor Y is the model's top
		// margin; translateY moves that into canvas space by adding the label viewport top.
		Point anchor = new Point(anchorX, this.getHorizontalSmartAxisModel().resolveTopMargin());

		double translateY = this.getHorizontalSmartAxisModel().getLabelViewport()._top + anchor.getY();


		TransformGroup transform = new TransformGroup();
		TranslateTransform translate = new TranslateTransform();
		RotateTransform rotate = new RotateTransform();

		double simplifiedAngle = angle;
		//calculate the shift so that the middle of the label is at the same X axis position.
		double offset = 0;

		double labelWidth = this.getHorizontalSmartAxisModel().calculateWidthForLabel(textBlock.getText(), font.getFontSize());

		if (this.getHorizontalSmartAxisModel().isHorizontal(simplifiedAngle))
		{
			//The 0 and 180 angles are special and flipping them is ambiguous. Shift by half instead.
			offset = labelWidth / 2;
		}

		// Angles strictly between 90 and 270 are rotated by angle+180 and shifted left by
		// labelWidth, so the block's far end rather than its start sits near the anchor; 90 and
		// 270 themselves take the else branch. Example for the else branch, when isHorizontal is
		// false: angle 30, anchor X 100, font height 20 gives X = 100 - 10*sin(30°) = 95.
		if (simplifiedAngle > 90 && simplifiedAngle < 270)
		{
			//another special rotation case, where we have to move the label by x direction horizontally
			//to compensate for the rotation.
			//and flip the angles, so that they rotate nicely.
			translate.setX(anchor.getX() + offset - labelWidth + (fontHeight / 2) * Math.cos(simplifiedAngle * (Math.PI / 180)));
			rotate.setAngle(simplifiedAngle + 180);
		}
		else
		{
			translate.setX(anchor.getX() - offset - (fontHeight / 2) * Math.sin(simplifiedAngle * (Math.PI / 180)));
			rotate.setAngle(simplifiedAngle);
		}

		translate.setY(translateY);

		//the centre of rotation becomes the X anchor point, which is X axis and direction marks, and the dY of the font.
		rotate.setCenterX(anchor.getX());
		rotate.setCenterY(translateY + fontHeight / 2);

		// Only the rotation goes into the render transform; the translate's X and Y are applied as
		// the canvas position below.
		transform.getChildren().add(rotate);

		textBlock.setRenderTransform(transform);

		textBlock.setCanvasLeft(translate.getX());
		textBlock.setCanvasTop(translate.getY());
	}

	//TODO - verify that labelSize is actually the largest possible element size
	//and not the overall item search space.
	public void arrangeTextBlocksForWrapping(List__1<Rect> labelBounds, Size labelSize, double availableCategoryWidth)
	{
		// Each block gets a box one category wide, centred on its label position, with Y from
		// labelBounds at the same index and height from labelSize. Example: position 150 with
		// category width 60 gives x 120 and width 60. labelBounds must hold an entry for each text
		// block.
		int counter = 0;
		IEnumerator__1<Object> en = this.getModel().getAllTextBlocks().getEnumerator();
		while (en.moveNext())
		{
			TextBlock textBlock = (TextBlock)en.getCurrent();

			double x = this.getHorizontalSmartAxisModel().getLabelPosition(counter) - (availableCategoryWidth / 2);
			double y = ((Rect[])labelBounds.inner)[counter]._y;
			double arrangeWidth = availableCategoryWidth;
			double arrangeHeight = labelSize.getHeight();
			Rect arrangeBounds = new Rect(x, y, arrangeWidth, arrangeHeight);
			this.arrangeTextblockWithoutRotation(textBlock, counter, arrangeBounds, true);
			++counter;
		}
	}

	/**
	 * X comes from labelBounds; Y adds the label viewport top and staggers blocks by index modulo
	 * the stagger level count. Example: with 3 levels and font height 12, block 4 sits 12 below
	 * its bound (4 % 3 = 1) and block 5 sits 24 below.
	 */
	public void arrangeTextblocskWithoutRotation(List__1<Rect> labelBounds, double fontHeight)
	{
		int counter = 0;
		IEnumerator__1<Object> en = this.getHorizontalSmartAxisModel().getAllTextBlocks().getEnumerator();

		while (en.moveNext())
		{
			TextBlock textBlock = (TextBlock)en.getCurrent();

			double x = ((Rect[])labelBounds.inner)[counter]._x;
			double y = ((Rect[])labelBounds.inner)[counter]._y + this.getHorizontalSmartAxisModel().getLabelViewport()._top + (fontHeight * (counter % this.getHorizontalSmartAxisModel().getActualNumberOfStaggerLevels()));
			double arrangeWidth = Double.POSITIVE_INFINITY;
			double arrangeHeight = Double.POSITIVE_INFINITY;
			Rect arrangeBounds =  new Rect(x, y, arrangeWidth, arrangeHeight);

			this.arrangeTextblockWithoutRotation(textBlock, counter, arrangeBounds, false);
			++counter;
		}
	}

	public void arrangeTextblocksWithRotation(FontInfo font, double fontHeight, double availableHeight)
	{
		// Zero available height collapses every label through hideAllLabels and leaves them
		// unarranged.
		if (availableHeight == 0)
		{
			this.hideAllLabels();
			return;
		}

		int counter = 0;
		IEnumerator__1<Object> en = this.getHorizontalSmartAxisModel().getAllTextBlocks().getEnumerator();

		while (en.moveNext())
		{
			TextBlock textBlock = (TextBlock)en.getCurrent();

			if (availableHeight == 0)
			{
				textBlock.setVisibility(Visibility.COLLAPSED);
			}
			else
			{
				textBlock.setVisibility(Visibility.VISIBLE);
			}

			// Every block rotates by the model's actual angle, anchored at the X of its own label
			// position.
			this.arrangeTextblockWithRotation(textBlock, counter, this.getHorizontalSmartAxisModel().getActualAngle(),
				this.getHorizontalSmartAxisModel().getLabelPosition(counter), font, fontHeight);
			++counter;
		}
	}

	public void hideAllLabels()
	{
		// Walks getLabels rather than getAllTextBlocks and collapses each element.
		IEnumerator__1<Object> en = this.getLabels().getEnumerator();

		while (en.moveNext())
		{
			FrameworkElement label = (FrameworkElement)en.getCurrent();
			label.setVisibility(Visibility.COLLAPSED);
		}

	}

	public List__1<String> splitString(String label, char[] delimiters)
	{
		// Splits with FontUtil and wraps the resulting array in a String-typed List__1.
		String[] strings = FontUtil.splitString(label, delimiters);
		List__1<String> list = new List__1<String>(new TypeInfo(String.class), strings);
		return list;
	}

	public Size getEmptySize()
	{
		return new Size(0.0, 0.0);
	}

	public double measureStringWidth(String text, FontInfo fontInfo)
	{
		return FontUtil.measureStringWidth(text, fontInfo);
	}

	/**
	 * The text is ignored: height depends only on the font size, truncated to an int for the
	 * model's lookup, so sizes 11.7 and 11.2 both use 11.
	 */
	public double measureStringHeight(String text, FontInfo fontInfo)
	{
		return this.getHorizontalSmartAxisModel().fetchFontHeightForFontSize((int)fontInfo.getFontSize());
	}

	public double measureStringHeight(String text, double fontSize)
	{
		return this.getHorizontalSmartAxisModel().fetchFontHeightForFontSize((int)fontSize);
	}

	public Rect measureString(String text, FontInfo fontInfo)
	{
		//measure width once
		double width = FontUtil.measureStringWidth(text, fontInfo);
		// Height uses the same truncated-size lookup as measureStringHeight; the rect sits at the
		// origin because only its size is used.
		double height = this.getHorizontalSmartAxisModel().fetchFontHeightForFontSize((int)fontInfo.getFontSize());
		return new Rect(0, 0, width, height);
	}


}
