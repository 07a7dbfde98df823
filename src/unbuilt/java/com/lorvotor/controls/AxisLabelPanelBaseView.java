/*
 * Measures, lays out and paints one axis label panel (its labels, tick path and axis title)
 * through a RenderingContext that the owner hands in with onContextProvided. onInit builds the
 * tick Path around an empty GeometryGroup, which getTicksGeometry later exposes for filling.
 * measure sets the label font on the context and lets the model size labels; arrange lets the
 * model place them in its label viewport; render draws labels, ticks and then the title. The
 * cached _fontHeight, updated when the label font is applied, is the height of every label, so
 * ensureContextFont must run before heights are read.
 */
package com.lorvotor.controls;

class AxisLabelPanelBaseView
{
	private AxisLabelPanelBase _model;

	protected AxisLabelPanelBase setModel(AxisLabelPanelBase value)
	{
		_model = value;
		return value;
	}
	protected AxisLabelPanelBase getModel()
	{
		return _model;
	}

	private Path _ticks;

	private Path setTicks(Path value)
	{
		_ticks = value;
		return value;
	}
	public Path getTicks()
	{
		return _ticks;
	}

	public AxisLabelPanelBaseView(AxisLabelPanelBase model)
	{
		setModel(model);
	}

	/**
	 * Places a label inside rect minus the margins, clamping a negative size to 0: a 50-wide rect
	 * with margins 5 and 5 gives width 40, while an 8-wide rect gives -2, stored as 0. The label
	 * is made visible first so a label collapsed by an earlier zero-size rect shows again.
	 */
	public void arrangeTextToBounds(FrameworkElement frameworkElement, Rect rect, double leftMargin, double topMargin, double rightMargin, double bottomMargin)
	{
		TextBlock tb = (TextBlock)Caster.dynamicCast(frameworkElement, TextBlock.class);
		if (tb != null)
		{
			tb.setVisibility(Visibility.VISIBLE);
			if (rect._width == 0 && rect._height == 0)
			{
				tb.setVisibility(Visibility.COLLAPSED);
			}
	
			double newHeight = rect._height - (topMargin + bottomMargin);
			double newWidth = rect._width - (leftMargin + rightMargin);
	
			tb.setCanvasLeft(rect._left + leftMargin);
			tb.setCanvasTop(rect._top + topMargin);
			if (newWidth < 0)
			{
				newWidth = 0;
			}
			if (newHeight < 0)
			{
				newHeight = 0;
			}
			tb.setActualHeight(newHeight);
			tb.setActualWidth(newWidth);
	
			// The transform is expected to be the group built by handleSetLabelRotationTransform,
			// whose first child is a rotation centred at 0,0; shifting the centre by the canvas
			// position makes the label turn about its own top-left corner.
			if (tb.getRenderTransform() != null)
			{
				TransformGroup tg = (TransformGroup)tb.getRenderTransform();
				RotateTransform rot = (RotateTransform)((Transform[])tg.getChildren().inner)[0];
				rot.setCenterX(rot.getCenterX() + tb.getCanvasLeft());
				rot.setCenterY(rot.getCenterY() + tb.getCanvasTop());
			}
		}
	}

	public void clearTransforms(FrameworkElement frameworkElement)
	{
		
		FrameworkElement fe = (FrameworkElement)frameworkElement;
		fe.setRenderTransform(null);
	
	}

	public void handleMeasureLabel(Object element)
	{
	}

	public void handleMeasureLabel(Object element, Size availableSize)
	{
	}

	/**
	 * The rotation is centred at the origin; arrangeTextToBounds later moves that centre to the
	 * label's position.
	 */
	public void handleSetLabelRotationTransform(FrameworkElement label, double effAngle)
	{
		FrameworkElement fe = (FrameworkElement)Caster.dynamicCast(label, FrameworkElement.class);
		TransformGroup group = new TransformGroup();
		RotateTransform transform = new RotateTransform();
		transform.setAngle(effAngle);
		transform.setCenterX(0);
		transform.setCenterY(0);
		group.getChildren().add(transform);
		fe.setRenderTransform(group);
	
	}

	/**
	 * Drops one character at a time and appends an ellipsis until the measured width fits or
	 * nothing is left. "January" becomes "Januar…", then "Janua…", and so on; at length 0 the
	 * result is "…". The text block is changed only so getWidthBounds can measure each try, and
	 * the original text is put back before the trimmed string is returned.
	 */
	public String trimTextBlock(TextBlock textblock, double availableWidth)
	{
		int length = textblock.getText().length();
		String text = textblock.getText();
		String originalText = textblock.getText();
		while (getWidthBounds(textblock) > availableWidth &&
	
		length > 0)
		{
			length--;
	
			text = StringHelper.add(StringHelper.substring(text, 0, length), "…");
			textblock.setText(text);
		}
	
		textblock.setText(originalText);
	
		return text;
	
	}

	/**
	 * Framework elements are handed to onProcessTextBlock before the longest-label check, and
	 * every label, whatever its type, is passed to considerForLongestTextBlock.
	 */
	public void determineLongestLabel()
	{
		IEnumerable__1<Object> labels = getLabels();
		IEnumerator__1<Object> en=labels.getEnumerator();
		while(en.moveNext())
		{
			Object child = en.getCurrent();
			FrameworkElement tb = (FrameworkElement)Caster.dynamicCast(child, FrameworkElement.class);
					
			if (tb != null)
			{
				getModel().onProcessTextBlock(tb);
			}
		
			getModel().considerForLongestTextBlock(child);
		}
	
	}

	public IEnumerable__1<Object> getLabels()
	{
		// if using a template, the children are used instead of all text blocks
		IEnumerable__1<Object> textBlocks = getModel().getAllTextBlocks();
		IEnumerable__1<Object> children = getModel().getLabels();
	
		if (!getModel().getAxis().getUsingTemplate())
		{
			return textBlocks;
		}
	
		return children;
	
	}

	/**
	 * The element is ignored: all labels share the cached font height, which stays 0 until
	 * updateCurrentFontHeight has run.
	 */
	public double getDesiredHeight(Object element)
	{
		return _fontHeight;
	}

	/**
	 * A 14-high font with top margin 2 and bottom margin 3 gives 19.
	 */
	public double getHeightBounds(Object element)
	{
		return getDesiredHeight(element) + getLabelTopMargin() + getLabelBottomMargin();
	}

	public void onInit()
	{
		Path ticks = new Path();

		GeometryGroup group = new GeometryGroup();
		ticks.setData(group);

		ticks.setIsHitTestVisible(false);
	
		setTicks(ticks);
	
	}

	/**
	 * The element is cast straight to TextBlock, so another type throws ClassCastException. The
	 * width comes from the context's current font, so that font must be set beforehand.
	 */
	public double getDesiredWidth(Object element)
	{
		TextBlock tb = (TextBlock)element;
		if (tb != null && tb.getText() != null)
		{
			return getContext().measureTextWidth(tb.getText());
		}
		return 0;
	}

	/**
	 * A text block with null text gives 0 with no margins; otherwise the margins are added to the
	 * measured text width.
	 */
	public double getWidthBounds(Object element)
	{
		TextBlock tb = (TextBlock)element;
		if (tb != null && tb.getText() != null)
		{
			return getDesiredWidth(element) + getLabelLeftMargin() + getLabelRightMargin();
		}
		return 0;
	}

	public void bindExtentToSettings()
	{
		getModel().setExtent(getModel().getAxis().getUserExtent());
	}

	/**
	 * The font is set first so label widths are measured with the label font; the infinite size
	 * lets each label take its natural size.
	 */
	public void measure()
	{
		ensureContextFont();
	
		getModel().measureLabels(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
	}

	private RenderingContext _context;

	protected RenderingContext setContext(RenderingContext value)
	{
		_context = value;
		return value;
	}
	protected RenderingContext getContext()
	{
		return _context;
	}

	public RenderingContext getRenderingContext()
	{
		return getContext();
	}

	public void onContextProvided(RenderingContext context)
	{
		setContext(context);
	}

	/**
	 * The extent is compared before and after arranging because a change in it alters the space
	 * left to the other panels.
	 */
	public void arrange()
	{
		if (getModel().getLabelViewport().getIsEmpty())
		{
			return;
		}
	
		double oldExtent = getModel().actualExtent;
		getModel().arrangeLabels(new Size(getModel().getLabelViewport()._width, getModel().getLabelViewport()._height));
	
		if (getModel().actualExtent != oldExtent)
		{
			// the extent changed, so the other panels need a new layout
			getModel().getAxis().getChart().invalidatePanels();
			onExtentChangedAfterArrange();
		}
	
	}

	protected void onExtentChangedAfterArrange()
	{
	
	}

	private Rect _renderedRect = Rect.getEmpty();

	protected void renderTextBlock(TextBlock tb)
	{
		getContext().renderTextBlock(tb);
	}

	/**
	 * Transforms are nested with save and restore: the pixel-scaling scale outermost, then the
	 * model's transform for the labels only, then each label's own transform. The model transform
	 * is restored before renderTicks, so ticks and title are drawn under the scaling alone.
	 */
	public void render()
	{
		if (getContext() == null)
		{
			return;
		}
	
		if (getContext().getShouldRender())
		{
			if (getModel().getAxis().getSeriesViewer() != null &&
	
				getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1 )
			{
				getContext().save();
				getContext().scale(getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio(), getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio());
	
			}
	
			ensureContextFont();
	
			// paint labels
			_renderedRect = getModel().getLabelViewport();
	
			// Label colour: the label settings' text colour when set, otherwise the chart's font
			// brush.
			Brush labelBrush = getModel().getAxis().getChart().getFontBrush();
	
			if (getModel().getLabelSettings() != null &&
	
				getModel().getLabelSettings().getTextColor() != null )
			{
				labelBrush = getModel().getLabelSettings().getTextColor();
			}
			
			if (getModel().getRenderTransform() != null)
			{
				getContext().save();
				getContext().applyTransform(getModel().getRenderTransform());
			}
	
			IEnumerable__1<Object> labels = getLabels();
	
			IEnumerator__1<Object> en=labels.getEnumerator();
	
			while(en.moveNext())
			{
				Object child = en.getCurrent();
	
				TextBlock tb =(TextBlock)Caster.dynamicCast(child, TextBlock.class);
	
				if (tb != null)
				{
					tb.setFill(labelBrush);

					if (tb.getRenderTransform() != null)
					{
						getContext().save();
						getContext().applyTransform(tb.getRenderTransform());
					}
					renderTextBlock(tb);
					if (tb.getRenderTransform() != null)
					{
						getContext().restore();
					}
				}
			}
	
			if (getModel().getRenderTransform() != null)
			{
				getContext().restore();
			}
	
			renderTicks();
	
			// The title uses its own brush and font; the context keeps the title font after render
			// until ensureContextFont sets the label font again.
			labelBrush = getAxisTitleColor();
	
			getContext().setFontInfo(getAxisTitleFont());
			TextBlock axisTitleTb = getModel().getAxis().getTitleTextBlock();
			if (axisTitleTb != null)
			{
				axisTitleTb.setFill(labelBrush);

				if (axisTitleTb.getRenderTransform() != null)
				{
					getContext().save();
					getContext().applyTransform(axisTitleTb.getRenderTransform());
				}
				getContext().renderTextBlock(axisTitleTb);
				if (axisTitleTb.getRenderTransform() != null)
				{
					getContext().restore();
				}
			}
	
			if (getModel().getAxis().getSeriesViewer() != null &&
	
				getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1)
			{
				getContext().restore();
			}
	
		}
	}

	private FontInfo _previousFont;

	/**
	 * Order of choice: the title settings' font when they have a text style, else the viewer's
	 * default horizontal axis font when not null, else the viewer's font.
	 */
	public FontInfo getAxisTitleFont()
	{
		FontInfo font = getModel().getAxis().getSeriesViewer().getFontInfo();
		if (getModel().getAxis().getTitleSettings() != null &&
	
			getModel().getAxis().getTitleSettings().getTextStyle() != null )
		{
			font = getModel().getAxis().getTitleSettings().getFontInfo();
		}
		else
		{
			// Default to original if nothing set
			FontInfo defFont = getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisFont();
			if (defFont != null)
			{
				font = defFont;
			}
	
		}
		return font;
	}

	/**
	 * Same order as getAxisTitleFont: the title settings' text colour, else the viewer's default
	 * horizontal axis colour, else the chart's font brush.
	 */
	public Brush getAxisTitleColor()
	{
		Brush brush = getModel().getAxis().getChart().getFontBrush();
		if (getModel().getAxis().getTitleSettings() != null &&
	
			getModel().getAxis().getTitleSettings().getTextColor() != null )
		{
			brush = getModel().getAxis().getTitleSettings().getTextColor();
		}
		else
		{
			Brush defBrush = getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisColor();
			if (defBrush != null)
			{
				brush = defBrush;
			}
	
		}
		return brush;
	}

	/**
	 * Does nothing until a context is provided. The label font is the label settings' font when
	 * they have a text style, otherwise the viewer's font.
	 */
	public void ensureContextFont()
	{
		if (getContext() == null)
		{
			return;
		}

		FontInfo font = getModel().getAxis().getSeriesViewer().getFontInfo();
		if (getModel().getLabelSettings() != null &&
	
			getModel().getLabelSettings().getTextStyle() != null )
		{
			font = getModel().getLabelSettings().getFontInfo();
		}

		// Only do if is not the same as last used font.
		if (_previousFont != font)
		{
			updateCurrentFontHeight();
		}
		getContext().setFontInfo(font);
	}

	private double _fontHeight = 0.0;

	/**
	 * With no label text style the view's font height is taken and the method returns without
	 * invalidating. With a style, the view height seeds a zero cache, then the label font's height
	 * replaces it; a change such as 12 to 16 invalidates the viewer's panels so layout uses the
	 * new height.
	 */
	private void updateCurrentFontHeight()
	{
		if (getModel().getAxis() != null &&
	
			getModel().getAxis().getSeriesViewer() != null )
		{
			if (getModel().getLabelSettings() == null || getModel().getLabelSettings().getTextStyle() == null)
			{
				_fontHeight = getModel().getAxis().getSeriesViewer().getView().getFontHeight();
				return;
			}
			else
			{
				if (_fontHeight == 0.0)
				{
					_fontHeight = getModel().getAxis().getSeriesViewer().getView().getFontHeight();
				}
			}
			double oldHeight = _fontHeight;

			FontInfo font = getModel().getAxis().getSeriesViewer().getFontInfo();
			if (getModel().getLabelSettings() != null &&
	
				getModel().getLabelSettings().getTextStyle() != null)
			{
				font = getModel().getLabelSettings().getFontInfo();
			}

			double height = FontUtil.getCurrentFontHeight(font);
			_fontHeight = height;
	
			// invalidate only when font height has changed
			if (oldHeight != _fontHeight)
			{
				getModel().getAxis().getSeriesViewer().invalidatePanels();
			}
	
		}
	}

	/**
	 * NaN marks the title height as not yet computed.
	 */
	double _titleHeight = Double.NaN;

	/**
	 * Returns 0 when the axis has no title. The first call with a title stores the title font's
	 * height, and later calls return that stored value.
	 */
	public double getAxisTitleDesiredHeight()
	{
		if (getModel().getAxis().getTitle() == null)
		{
			return 0.0;
		}

		// Grab earlier calculated value..
		if (!Double.isNaN(_titleHeight))
		{
			return _titleHeight;
		}

		FontInfo font = getAxisTitleFont();
		_titleHeight = FontUtil.getCurrentFontHeight(font);

		return _titleHeight;
	}

	/**
	 * Switches the context to the title font to measure, then calls ensureContextFont so later
	 * label measurements use the label font again.
	 */
	public double getAxisTitleDesiredWidth()
	{
		TextBlock tb = getModel().getAxis().getTitleTextBlock();
		if (tb != null && tb.getText() != null)
		{
			getContext().setFontInfo(getAxisTitleFont());
			double val = getContext().measureTextWidth(tb.getText());
			ensureContextFont();
			return val;
		}
		return 0;
	}

	/**
	 * The return ends the loop after its first pass, so the tick path is drawn once, and only when
	 * the panel has at least one child. A null tick stroke falls back to the chart's axis line
	 * brush.
	 */
	protected void renderTicks()
	{
		for (int i = 0; i < (getModel().getChildren().getCount()); i++)
		{
			if (getModel().getAxis().getTickStroke() == null)
			{
				getTicks().setStroke(getModel().getAxis().getChart().getAxisLineBrush());
			}
			else
			{
				getTicks().setStroke(getModel().getAxis().getTickStroke());
			}
	
			getTicks().setStrokeThickness(getModel().getAxis().getTickStrokeThickness());
	
			getContext().renderPath(getTicks());
			return;
		}
	}

	public void arrangeTicks(Size finalSize)
	{
		
	}

	protected Thickness getTitleMargin()
	{
		return getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin();
	}

	/**
	 * Like the other three title margins, an explicit setting is clamped to at least 0 (a top
	 * margin of -4 becomes 0), while NaN or missing settings fall back to the viewer's default
	 * title margin.
	 */
	public double getTitleTopMargin()
	{
		if (getModel().getAxis().getTitleSettings() != null &&
	
			!Double.isNaN(getModel().getAxis().getTitleSettings().getTopMargin()))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getTopMargin());
		}
		else
		{
			return getTitleMargin().getTop();
		}
	}

	public double getTitleBottomMargin()
	{
		if (getModel().getAxis().getTitleSettings() != null &&
	
			!Double.isNaN(getModel().getAxis().getTitleSettings().getBottomMargin()))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getBottomMargin());
		}
		else
		{
			return getTitleMargin().getBottom();
		}
	}

	public double getTitleLeftMargin()
	{
		if (getModel().getAxis().getTitleSettings() != null &&
	
			!Double.isNaN(getModel().getAxis().getTitleSettings().getLeftMargin()))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getLeftMargin());
		}
		else
		{
			return getTitleMargin().getLeft();
		}
	}

	public double getTitleRightMargin()
	{
		if (getModel().getAxis().getTitleSettings() != null &&
	
			!Double.isNaN(getModel().getAxis().getTitleSettings().getRightMargin()))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getRightMargin());
		}
		else
		{
			return getTitleMargin().getRight();
		}
	}

	public GeometryCollection getTicksGeometry()
	{
		return ((GeometryGroup)getTicks().getData()).getChildren();
	}

	/**
	 * Pixel alignment is turned on only when the chart is a XamDataChartImplementation with
	 * grid-line alignment enabled and is neither drag-panning nor drag-zooming.
	 */
	public PathRenderingInfo getThicksRenderingInfo()
	{
		PathRenderingInfo ret = new PathRenderingInfo();
		ret.setStroke(getModel().getAxis().getTickStroke());
		ret.setStrokeThickness(getModel().getAxis().getTickStrokeThickness());
		
		if (getModel().getAxis() != null && Caster.dynamicCast(getModel().getAxis().getChart(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation c = getModel().getAxis().getChart();
			if (c.getAlignsGridLinesToPixels() &&
	
				c.getState() != InteractionState.DRAG_PAN &&
	
				c.getState() != InteractionState.DRAG_ZOOM )
			{
				ret.setAlignToPixels(true);
			}
		}

		return ret;
	}

	/**
	 * Missing label settings give 0 on every side, and negative settings are clamped to 0.
	 */
	public double getLabelTopMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0;
		}
		return Math.max(0, getModel().getLabelSettings().getTopMargin());
	}

	public double getLabelLeftMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0;
		}
		return Math.max(0, getModel().getLabelSettings().getLeftMargin());
	}

	public double getLabelRightMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0;
		}
		return Math.max(0, getModel().getLabelSettings().getRightMargin());
	}

	public double getLabelBottomMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0;
		}
		return Math.max(0, getModel().getLabelSettings().getBottomMargin());
	}


}
