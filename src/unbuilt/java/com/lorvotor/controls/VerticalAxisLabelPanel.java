/*
 * Lays out labels, title and tick marks for a vertical axis. Left and right offsets come from the
 * title position and the side the ticks sit on, and together they give the label span.
 * createBoundsRectangles turns each text block into a rectangle centered on its label position and
 * records the largest sizes. It then sets the panel extent, clips or trims labels that do not fit,
 * and has the view align them horizontally. The recorded largest sizes are later read by
 * setLabelRotationTransform, so that method depends on createBoundsRectangles having run first.
 */
package com.lorvotor.controls;

class VerticalAxisLabelPanel extends AxisLabelPanelBase
{
	// Defines the specific view
	private VerticalAxisLabelPanelView _verticalView;

	// Gets or sets the largest width
	private double _largestWidth;

	// Gets or sets the largest height
	private double _largestHeight;

	// Gets or sets the largest render width
	private double _largestRenderWidth;

	// Gets or sets the largest render height
	private double _largestRenderHeight;

	// Creates a AxisLabelPanelBaseView
	public AxisLabelPanelBaseView createView ( )
	{
		return new VerticalAxisLabelPanelView( this );
	}

	// Called when the view is created
	public void onViewCreated (AxisLabelPanelBaseView view )
	{
		super.onViewCreated( view );
		// Caches the view with its vertical type so later calls reach vertical-only members such
		// as handleHorizontalAlignment.
		this.setVerticalView((VerticalAxisLabelPanelView) view );
	}

	public VerticalAxisLabelPanelView setVerticalView(VerticalAxisLabelPanelView value)
	{
		this._verticalView = value;
		return value;
	}

	public VerticalAxisLabelPanelView getVerticalView()
	{
		return this._verticalView;
	}

	public double setLargestWidth(double value)
	{
		this._largestWidth = value;
		return value;
	}

	public double getLargestWidth()
	{
		return this._largestWidth;
	}

	public double setLargestHeight(double value)
	{
		this._largestHeight = value;
		return value;
	}

	public double getLargestHeight()
	{
		return this._largestHeight;
	}

	public double setLargestRenderWidth(double value)
	{
		this._largestRenderWidth = value;
		return value;
	}

	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}

	public double setLargestRenderHeight(double value)
	{
		this._largestRenderHeight = value;
		return value;
	}

	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}


	// Updates the visual data
	public void bindExtent ( )
	{
		this.getVerticalView().bindExtent();
	}

	// Gets the angle of rotation of the title
	@Override
	public double getTitleEffectiveAngle ( )
	{
		// With no title settings the title is rotated to -90 degrees.
		return this.getAxis().getTitleSettings() != null ? this.getAxis().getTitleSettings().getAngle() : -90;
	}


	// Gets the amount to offset the labels from the left edge of the label panel.
	public double getLabelLeftOffset ( )
	{
		double offset = 0.0;

		AxisTitlePosition posistion = this.getTitlePosition( this.getAxis().getTitleSettings() );

		if ( posistion == AxisTitlePosition.LEFT )
		{
			// A title on the left pushes labels right by its width bounds.
			offset += this.getTitleWidthBounds();
		}

		AxisLabelsLocation actualLocation = this.getActualLabelLocation();
		// When labels sit on the right, createTicks draws ticks from the left edge, so their
		// length is reserved here.
		if ( actualLocation == AxisLabelsLocation.OUTSIDE_RIGHT || actualLocation == AxisLabelsLocation.INSIDE_RIGHT )
		{
			offset += this.getAxis().getActualTickLength();
		}


		return offset;
	}

	// Gets the amount to offset the labels from the right edge of the label panel.
	public double getLabelRightOffset()
	{
		double offset = 0.0;

		AxisTitlePosition posistion = this.getTitlePosition( this.getAxis().getTitleSettings() );

		if ( posistion == AxisTitlePosition.RIGHT )
		{
			offset += this.getTitleWidthBounds();
		}

		AxisLabelsLocation actualLocation = this.getActualLabelLocation();
		if ( actualLocation == AxisLabelsLocation.OUTSIDE_LEFT || actualLocation == AxisLabelsLocation.INSIDE_LEFT )
		{
			offset += this.getAxis().getActualTickLength();
		}


		return offset;
	}

	// Gets the amount of physical space available for the labels
	public double getLabelSpan ( )
	{
		// Example: extent 80, left title 20, ticks 5 and no right offset gives 55. A negative span
		// is clamped to 0.
		double span = this.actualExtent - this.getLabelLeftOffset() - this.getLabelRightOffset();
		if ( span < 0 )
		{
			span = 0;
		}
		return span;
	}

	// Gets the amount of physical space available for the labels, minus the render margins
	public double getLabelRenderSpan ( )
	{
		double span = this.getLabelSpan() - this.getView().getLabelLeftMargin() - this.getView().getLabelRightMargin();
		if ( span < 0 )
		{
			span = 0;
		}
		return span;
	}

	// Calculate the rectangles bounds of the text within the viewport.
	@Override
	public List__1<Rect> createBoundsRectangles ( )
	{
		List__1<Rect> rectangles = new List__1<Rect> (new TypeInfo(Rect.class));

		this.setUseStaggering(false);
		this.setUseRotation(false);
		// Rotation applies only to a user-set angle that is not a multiple of 360.
		if ( this.getLabelSettings() != null && this.getLabelSettings().hasUserAngle() && this.getEffectiveAngle() % 360 != 0 )
		{
			this.setUseRotation(true);
		}

		// Starting from -Double.MAX_VALUE lets the first label set every maximum. With no text
		// blocks, these values remain at that sentinel.
		this.setLargestWidth(-Double.MAX_VALUE);
		this.setLargestHeight(-Double.MAX_VALUE);
		this.setLargestRenderWidth(-Double.MAX_VALUE);
		this.setLargestRenderHeight(-Double.MAX_VALUE);

		double marginLeft = this.getView().getLabelLeftMargin();
		double marginTop = this.getView().getLabelTopMargin();
		double marginRight = this.getView().getLabelRightMargin();
		double marginBottom = this.getView().getLabelBottomMargin();

		double labelLeftOffset = this.getLabelLeftOffset();

		for ( int i = 0; i < this.getTextBlocks().getCount(); i++ )
		{
			FrameworkElement currentTextBlock = ((FrameworkElement[])this.getTextBlocks().inner)[i];

			double textHeight = this.getDesiredHeight(currentTextBlock);
			double textWidth = this.getDesiredWidth(currentTextBlock);
			double rectHeight = textHeight + marginTop + marginBottom;
			double rectWidth = textWidth + marginLeft + marginRight;
			double x = this.getLabelViewport()._left + labelLeftOffset;

			// offset y so that the label center is at the position's center
			double y = ((LabelPosition[]) this.getLabelPositions().inner)[i].getValue() - rectHeight / 2;

			this.setLargestWidth(Math.max(rectWidth, this.getLargestWidth()));
			this.setLargestHeight(Math.max(rectHeight, this.getLargestHeight()));

			this.setLargestRenderWidth(Math.max(textWidth, this.getLargestRenderWidth()));
			this.setLargestRenderHeight(Math.max(textHeight, this.getLargestRenderHeight()));
			Rect rect = new Rect(x, y, rectWidth, rectHeight);
			rectangles.add(rect);
		}


		double angleDegrees = 0.0;
		if ( this.getUseRotation() )
		{
			angleDegrees = this.getEffectiveAngle() % 360;
			if ( angleDegrees < 0 )
			{
				angleDegrees += 360;
			}
		}

		// Without a user extent, the panel is sized to the rotated width of the largest label.
		// Example: at 90 degrees, render width 40 and height 12 give 40 * 0 + 12 * 1 = 12, to
		// which margins, title width and tick length are added.
		if ( !this.getAxis().hasUserExtent() )
		{
			double rad = (angleDegrees * (Math.PI / 180.0));
			double rotatedLabelWidth = Math.abs((this.getLargestRenderWidth() * Math.cos(rad))) + Math.abs((this.getLargestRenderHeight() * Math.sin(rad)));
			double widthBounds = this.getTitleWidthBounds();
			this.setExtent(rotatedLabelWidth + marginLeft + marginRight + widthBounds + this.getAxis().getActualTickLength());
		}
		else
		{
			this.getView().bindExtentToSettings();
		}

		// Rotated labels are recentered using the largest height, so all of them share one
		// vertical offset regardless of their own height.
		if ( this.getUseRotation() )
		{
			for ( int j = 0; j < rectangles.getCount(); j++ )
			{
				Rect currentRect = ((Rect[])rectangles.inner)[j];
				currentRect.setY(((LabelPosition[]) this.getLabelPositions().inner)[j].getValue() - this.getLargestHeight() / 2);
				((Rect[])rectangles.inner)[j] = currentRect;
			}
		}

		boolean skipClipping = false;

		// Unrotated labels whose largest width with margins fits within actualExtent are left
		// unclipped.
		if ( !this.getUseRotation() && this.getLargestWidth() <= this.actualExtent )
		{
			skipClipping = true;
		}

		if ( !skipClipping )
		{
			double actualHeight = this.getLabelViewport()._height;
			double labelSpan = this.getLabelSpan();
			double clipWidth = labelSpan;

			double span;
			// The gap between the first two label positions serves as the spacing; with one or no
			// labels, the whole viewport height is used instead.
			if ( this.getLabelPositions().getCount() > 1 )
			{
				span = Math.abs(((LabelPosition[]) this.getLabelPositions().inner)[1].getValue() - ((LabelPosition[]) this.getLabelPositions().inner)[0].getValue());
			}
			else
			{
				span = actualHeight;
			}

			// Example: span 20 and largest width 40 give asin(0.5) = 30 degrees, so optimize holds
			// for angles 30 to 150 and 210 to 330. If span exceeds the largest width, asin returns
			// NaN, every comparison fails and optimize is false.
			double startClippingAngle = Math.abs(Math.asin(span / this.getLargestWidth()) * (180.0 / Math.PI));
			boolean optimize = angleDegrees >= startClippingAngle && angleDegrees <= 180 - startClippingAngle || (angleDegrees - 180) >= startClippingAngle && (angleDegrees - 180) <= 180 - startClippingAngle;

			for ( int k = 0; k < rectangles.getCount(); k++ )
			{
				if ( this.getUseRotation() )
				{
					// Compute the clip width for rotated labels.
					double angleRadians = angleDegrees * (Math.PI / 180.0);
					double textwidth = this.getWidthBounds(((FrameworkElement[]) this.getTextBlocks().inner)[k]);
					// Example: at 60 degrees with label span 50, the clip is 50 / 0.5 = 100,
					// capped by the block's width bounds. Unrotated labels keep the label span as
					// their clip width.
					clipWidth = Math.min(labelSpan / Math.abs(Math.cos(angleRadians)), textwidth);

					// Optimize to prevent unnecessary clipping if the whole block does not span to labels span
					if ( optimize )
					{
						double optimizedRad;

						if ( angleDegrees > 0 && angleDegrees < 90 )
						{
							optimizedRad = ((Math.PI / 180.0) * (90 - angleDegrees));
						}
						else if ( angleDegrees > 270 && angleDegrees < 360 )
						{
							optimizedRad = ((Math.PI / 180.0) * (angleDegrees - 270));
						}
						else
						{
							optimizedRad = 0;
						}

						// Example: at 60 degrees optimizedRad is 30 degrees, so span 20 gives
						// about 23.09. Angles outside (0, 90) and (270, 360) use a cosine of 1,
						// which leaves the span itself.
						clipWidth = span / Math.cos(optimizedRad);
					}
				}

				Rect clippedRect = ((Rect[])rectangles.inner)[k];
				clippedRect.setWidth(Math.min(clippedRect._width, clipWidth));
				((Rect[])rectangles.inner)[k] = clippedRect;

				// Elements that are not text blocks get the clip width directly; text blocks are
				// trimmed instead and resized only when their text changed.
				if (Caster.dynamicCast(((FrameworkElement[]) this.getTextBlocks().inner)[k], TextBlock.class) == null)
				{
					((FrameworkElement[]) this.getTextBlocks().inner)[k].setWidth(clipWidth);
				}

				TextBlock textBlock = (TextBlock)Caster.dynamicCast(((FrameworkElement[]) this.getTextBlocks().inner)[k], TextBlock.class);
				if (textBlock != null)
				{
					String newText = this.trimTextBlock(k, textBlock, clipWidth);
					if ( !textBlock.getText().equals(newText) )
					{
						textBlock.setText(newText);
						((FrameworkElement[]) this.getTextBlocks().inner)[k].setWidth(clipWidth);
					}
				}
			}
		}

		// Staggering was switched off at the start of this method, so alignment here depends on
		// rotation being off.
		if ( this.shouldHorizontalAlign() )
		{
			this.doHorizontalAlignment(rectangles);
		}

		return rectangles;
	}

	private void doHorizontalAlignment(List__1<Rect> rectangles)
	{

		this.getVerticalView().handleHorizontalAlignment(rectangles, this.getLargestWidth());
	}

	// helper method for setting the labels' transform
	public void setLabelRotationTransform(FrameworkElement label, double angle )
	{
		// The rotation pivots on the left edge at half the largest render height, which is why
		// createBoundsRectangles must have set these sizes first.
		double centerX = 0;

		double centerY = this.getLargestRenderHeight() / 2;

		TransformGroup group = new TransformGroup();

		double effectiveAngle = GeometryUtil.simplifyAngle(this.getEffectiveAngle());
		RotateTransform transform = new RotateTransform();
		transform.setAngle(effectiveAngle);
		transform.setCenterX(centerX);
		transform.setCenterY(centerY);

		double xShift = 0;
		double yShift = 0;

		if ( effectiveAngle != 0 && effectiveAngle != 360 )
		{
			// Shifting by 90 sorts the angle into three cases. For example, 120 becomes 30 and
			// falls in the first case, which moves the pivot to the right edge and pulls the label
			// back by its width. 300 becomes 210 and uses the second case, and 45 becomes -45 and
			// uses the third.
			effectiveAngle -= 90;
			if ( effectiveAngle > 0 && effectiveAngle < 180 )
			{
				transform.setCenterX(this.getLargestRenderWidth());
				xShift = -this.getLargestRenderWidth() + this.getLargestRenderHeight() / 2;
				xShift += Math.sin(MathUtil.radians(effectiveAngle - 180)) * (this.getLargestRenderHeight() / 2);
			}
			else if ( effectiveAngle >= 180 )
			{
				xShift -= Math.cos(MathUtil.radians(effectiveAngle)) * (this.getLargestRenderHeight() / 2);
			}
			else
			{
				xShift += Math.cos(MathUtil.radians(effectiveAngle)) * (this.getLargestRenderHeight() / 2);
			}
		}

		TranslateTransform translate = new TranslateTransform();
		translate.setX(xShift);
		translate.setY(yShift);

		// The translation is added after the rotation in the group.
		group.getChildren().add(transform);
		group.getChildren().add(translate);

		label.setRenderTransform(group);
	}

	// Checks whether we should perform horizontal alignmnet
	protected boolean shouldHorizontalAlign ( )
	{
		// Aligning only unstaggered, unrotated labels keeps the rotation-specific placement from
		// being overwritten.
		return !this.getUseStaggering() && !this.getUseRotation();
	}

	// Gets the bounds of the axis title, in pixels
	public Rect getTitleBounds ( )
	{
		AxisTitlePosition position = this.getTitlePosition( this.getAxis().getTitleSettings() );

		double titleWidth = this.getTitleWidthBounds();

		AxisLabelsLocation actualLocation = this.getActualLabelLocation();

		double left = 0;
		if ( position == AxisTitlePosition.LEFT )
		{
			left += this.getLabelViewport()._left;

			if ( actualLocation == AxisLabelsLocation.OUTSIDE_RIGHT || actualLocation == AxisLabelsLocation.INSIDE_RIGHT )
			{
				left += this.getAxis().getActualTickLength();
			}
		}
		else
		{
			left = this.getLabelViewport()._right - titleWidth;

			if ( actualLocation == AxisLabelsLocation.INSIDE_LEFT || actualLocation == AxisLabelsLocation.OUTSIDE_LEFT )
			{
				left -= this.getAxis().getActualTickLength();
			}
		}

		double titleHeight = this.getTitleHeightBounds();

		double top = 0;
		VerticalAlignment vert = this.getAxis().getTitleSettings() == null ? VerticalAlignment.CENTER : this.getAxis().getTitleSettings().getVerticalAlignment();
		if ( vert == VerticalAlignment.TOP )
		{
			top = this.getLabelViewport()._top;
		}
		else
		{
			if ( vert == VerticalAlignment.BOTTOM )
			{
				top = this.getLabelViewport()._bottom - titleHeight;
			}
			else
			{
				// Example: viewport top 0, height 300 and title height 100 give top 100. Missing
				// title settings also fall to this centered case.
				top = this.getLabelViewport()._top + this.getLabelViewport()._height / 2 - titleHeight / 2;
			}
		}

		return new Rect(left, top, titleWidth, titleHeight);
	}

	// Gets the effective title position, if the position is set to automatic.
	public AxisTitlePosition getTitlePosition (TitleSettings titleSettings )
	{
		// Null settings go to the series viewer default without the null checks that the AUTO
		// branch makes; AUTO falls back to LEFT when the axis or viewer is missing.
		if ( titleSettings == null )
		{
			return this.getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition( this.getAxis() );
		}
		else
		{
			if ( titleSettings.getPosition() == AxisTitlePosition.AUTO )
			{
				if ( this.getAxis() != null && this.getAxis().getSeriesViewer() != null )
				{
					return this.getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition( this.getAxis() );
				}
				else
				{
					return AxisTitlePosition.LEFT;
				}
			}
			else
			{
				return titleSettings.getPosition();
			}
		}

	}

	// Gets the default location of the labels
	public AxisLabelsLocation getDefaultLabelsLocation ( )
	{
		return AxisLabelsLocation.OUTSIDE_LEFT;
	}

	// Checks whether this is a valid label location
	public boolean validLocation ( AxisLabelsLocation location )
	{
		// Only the four left and right placements are accepted.
		return location == AxisLabelsLocation.OUTSIDE_LEFT || location == AxisLabelsLocation.OUTSIDE_RIGHT || location == AxisLabelsLocation.INSIDE_LEFT || location == AxisLabelsLocation.INSIDE_RIGHT;
	}

	// Measures the entire set of labels
	public Size measureLabels(Size availableSize)
	{
		// Adds the title block once, so repeated measures do not insert it twice.
		if ( !this.getChildren().contains(this.getAxis().getTitleTextBlock()) && this.getAxis().getTitleTextBlock() != null )
		{
			this.getChildren().add(this.getAxis().getTitleTextBlock());
		}

		// Measure all children elements.
		IEnumerator__1<UIElement> en = this.getChildren().getEnumerator();
		while ( en.moveNext() )
		{
			UIElement element = en.getCurrent();
			// The title and tick elements are skipped so only label elements go through the view's
			// label measuring.
			if ( element != this.getAxis().getTitleTextBlock() && element != this.getView().getTicks() )
			{
				this.getView().handleMeasureLabel(element);
			}
		}

		// A missing axis, or an actual extent that is non-positive or NaN, falls back to 50. The
		// result is capped by the available width, and the height is always 50.
		double extent = ((this.getAxis() != null && !(this.actualExtent <= 0) && !Double.isNaN(this.actualExtent))) ? this.actualExtent : 50;
		if ( extent > availableSize.getWidth() )
		{
			extent = availableSize.getWidth();
		}

		Size size = new Size(extent, 50);

		if ( Double.isInfinite(size.getWidth()) )
		{
			size.setWidth(50);
		}

		if ( Double.isInfinite(size.getHeight()) )
		{
			size.setHeight(50);
		}

		return size;
	}

	@Override
	protected void createTicks() 
	{
		GeometryCollection ticksGeometry = this.getView().getTicksGeometry();
		// Old marks are cleared before the early returns, so hidden labels, zero tick length or
		// missing tick values leave no ticks behind.
		this.getAxis().clearMarks(ticksGeometry);

		if ((this.getLabelSettings() != null) && (this.getLabelSettings().getVisibility() != Visibility.VISIBLE)){
			return;
		}

		double tickLength = this.getAxis().getActualTickLength();
		if (tickLength == 0){
			return;
		}

		IEnumerable__1<Double> positions = this.getTickValues();
		if (positions == null){
			return;
		}

		double x1 = this.getLabelViewport()._left;
		double x2 = 0.0;
		

		AxisLabelsLocation actualLocation = this.getActualLabelLocation();
		// Labels on the left get ticks from the right edge inward; otherwise ticks extend from the
		// left edge. This matches the tick space reserved by getLabelLeftOffset and
		// getLabelRightOffset.
		if ((actualLocation == AxisLabelsLocation.OUTSIDE_LEFT) || (actualLocation == AxisLabelsLocation.INSIDE_LEFT)){
			x1 = this.getLabelViewport()._right;
			x2 = x1 - tickLength;
		}
		else{
			x2 = x1 + tickLength;
		}
		PathRenderingInfo tickRenderingInfo = this.getView().getThicksRenderingInfo();
		IEnumerator__1<Double> en = positions.getEnumerator();
		while (en.moveNext()){
			double y = en.getCurrent();
			horizontalTick(ticksGeometry,
					y,
					x1,
					x2,
					this.getViewportRect(),
					tickRenderingInfo);
		}

		// The ticks element is added once, after its geometry has been filled.
		if (!this.getChildren().contains(this.getView().getTicks())){
			this.getChildren().add(this.getView().getTicks());
		}
	}

}
