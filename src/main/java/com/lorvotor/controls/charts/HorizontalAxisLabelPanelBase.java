/*
 * Builds one bounds rectangle per label for a horizontal axis and chooses among rotation,
 * staggering, wrapping and clipping from collisions and the label angle. createBoundsRectangles
 * drives that sequence. It hands label measurement and vertical alignment to the
 * HorizontalAxisLabelPanelBaseView stored in onViewCreated, so that view must exist before any
 * layout runs. The largest label sizes are read to size the axis extent, the stagger levels and
 * the clip angle. Title and tick offsets feed getLabelSpan, which staggering, clipping and title
 * placement all share.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.GeometryUtil;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.MathUtil;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.RectUtil;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.Visibility;

abstract class HorizontalAxisLabelPanelBase extends AxisLabelPanelBase
{
	/**
	 * Typed handle to the view passed to onViewCreated; it is null until then, and bindExtent and
	 * the layout calls dereference it.
	 */
	private HorizontalAxisLabelPanelBaseView _horizontalView;

	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new HorizontalAxisLabelPanelBaseView(this);
	}
	
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view coming from createView; a view of any other type would throw
		// ClassCastException here.
		setHorizontalView((HorizontalAxisLabelPanelBaseView)view);
	}
	
	public HorizontalAxisLabelPanelBaseView setHorizontalView(HorizontalAxisLabelPanelBaseView value)
	{
		_horizontalView = value;
		return value;
	}
	
	public HorizontalAxisLabelPanelBaseView getHorizontalView()
	{
		return _horizontalView;
	}

	/**
	 * Largest unrotated label height sets both the stagger threshold and the angle at which
	 * rotated labels start being clipped.
	 */
	private double _largestWidth;
	public double setLargestWidth(double value)
	{
		_largestWidth = value;
		return value;
	}
	public double getLargestWidth()
	{
		return _largestWidth;
	}

	private double _largestHeight;
	public double setLargestHeight(double value)
	{
		_largestHeight = value;
		return value;
	}
	public double getLargestHeight()
	{
		return _largestHeight;
	}

	/**
	 * Rendered size of the largest label; together with the angle it gives the axis extent when
	 * the axis has no user extent, and trimming during clipping can lower the width.
	 */
	private double _largestRenderWidth;
	public double setLargestRenderWidth(double value)
	{
		_largestRenderWidth = value;
		return value;
	}
	public double getLargestRenderWidth()
	{
		return _largestRenderWidth;
	}

	private double _largestRenderHeight;
	public double setLargestRenderHeight(double value)
	{
		_largestRenderHeight = value;
		return value;
	}
	public double getLargestRenderHeight()
	{
		return _largestRenderHeight;
	}

	@Override
	public void bindExtent()
	{
		getHorizontalView().bindExtent();
	}

	public boolean shouldRotate()
	{
		// Rotation applies only to a user-set angle that is not a whole multiple of 360; for
		// example, 720 leaves remainder 0, so the labels stay flat.
		return getLabelSettings() != null && getLabelSettings().hasUserAngle() && getEffectiveAngle() % 360 != 0;
	}

	public boolean shouldTryStagger()
	{
		// Staggering is attempted only after a collision, and never together with rotation.
		return getFoundCollisions() && !getUseRotation();
	}

	public boolean isHorizontalPanel()
	{
		return true;
	}

	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> rectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		// Resets all three modes so each layout pass decides them again from scratch.
		setUseStaggering(false);
		setUseRotation(false);
		setUseWrapping(false);
		// Without label settings the angle is 0.
		double angleDegrees = getLabelSettings() != null ? getLabelSettings().getAngle() : 0;
		double angleRadians = angleDegrees * Math.PI / 180;
		if (shouldRotate())
		{
			setUseRotation(true);
		}
		getHorizontalView().determineTallestLabel(rectangles, angleRadians);
		// A collision flag already set stays set; the OR only adds newly detected overlaps.
		setFoundCollisions(getFoundCollisions() || detectCollisions(rectangles));
		if (getFoundCollisions())
		{
			hideOptionalLabels(rectangles);
		}
		else
		{
			showOptionalLabels();
		}
		// The extent is the height of the rotated box, |w·sin a| + |h·cos a|, plus margins, title
		// and tick length. For example, render width 40 and height 10 at 90 degrees give 40 + 0 =
		// 40 before those additions.
		if (!getAxis().hasUserExtent())
		{
			double rad = angleDegrees * (Math.PI / 180);
			double rotatedLabelHeight = Math.abs(getLargestRenderWidth() * Math.sin(rad)) + Math.abs(getLargestRenderHeight() * Math.cos(rad));
			rotatedLabelHeight += getView().getLabelTopMargin() + getView().getLabelBottomMargin();
			double heightBounds = getTitleHeightBounds();
			setExtent(rotatedLabelHeight + heightBounds + getAxis().getActualTickLength());
		}
		else
		{
			getView().bindExtentToSettings();
		}
		// Rotated rectangles start at their label position instead of being centred on it.
		if (getUseRotation())
		{
			for (int i = 0; i < rectangles.getCount(); i++)
			{
				Rect currentRect = rectangles.inner[i];
				currentRect.setX(getLabelPositions().inner[i].getValue());
				rectangles.inner[i] = currentRect;
			}
		}
		int staggerLevels = 0;
		if (shouldTryStagger())
		{
			// staggerLabels swaps the list through the reference only when staggering removes
			// every collision, so the value must be read back.
			ByRefParam<List__1<Rect>> rectanglesRef = new ByRefParam<List__1<Rect>>(rectangles);
			staggerLevels = staggerLabels(getLargestHeight(), rectanglesRef);
			rectangles = rectanglesRef.value;
		}
		// Wrapping is used when stagger levels were available but the staggered layout still
		// collided, and the view permits wrapping.
		if (getFoundCollisions() && !getUseStaggering() && staggerLevels > 0 && getHorizontalView().shouldUseWrapping())
		{
			setUseWrapping(true);
		}
		if (getFoundCollisions() && shouldClip())
		{
			double actualWidth = getLabelViewport()._width;
			double labelHeightSpan = getLabelSpan();
			double labelRenderHeightSpan = getLabelRenderSpan();
			double span = 0;
			// The base spacing is the distance between the first two label positions; with a
			// single label the viewport width is used instead.
			if (getLabelPositions().getCount() > 1)
			{
				span = getLabelPositions().inner[1].getValue() - getLabelPositions().inner[0].getValue();
			}
			else
			{
				span = actualWidth;
			}
			// Labels are clipped to 80% of the spacing; for example, spacing 100 gives 80.
			double clipWidth = Math.abs(span * 0.80);
			double RectX = 0;
			// atan(largest height / spacing) in degrees; for example, height 20 and spacing 20
			// give 45. Angles from this value up to 180 minus it, and the mirrored range past 180,
			// are treated as steep below.
			double startClippingAngle = Math.abs(Math.atan(getLargestHeight() / span) * 180 / Math.PI);
			for (int j = 0; j < rectangles.getCount(); j++)
			{
				// For uneven spacing the clip width is recomputed per label from its gaps to the
				// neighbouring rectangles, taking twice the smaller gap times 0.8. For example,
				// gaps 30 and 50 give min(60, 100)·0.8 = 48.
				if (getAreLabelsUnevenlySpaced())
				{
					if (j > 0 && j < rectangles.getCount() - 1)
					{
						double spanFront = 0;
						if (getLabelPositions().getCount() > 1)
						{
							// The previous rectangle has already been clipped in this loop, so its
							// reduced width sets the front gap.
							spanFront = getLabelPositions().inner[j].getValue() - (rectangles.inner[j - 1]._x + rectangles.inner[j - 1]._width);
						}
						else
						{
							spanFront = actualWidth;
						}
						double spanEnd = 0;
						if (getLabelPositions().getCount() > 1)
						{
							spanEnd = rectangles.inner[j + 1]._x - getLabelPositions().inner[j].getValue();
						}
						else
						{
							spanEnd = actualWidth;
						}
						double clipAmount = Math.min(Math.abs(spanFront * 2), Math.abs(spanEnd * 2));
						clipWidth = Math.abs(clipAmount * 0.80);
					}
					else
					{
						// The first label uses twice the base spacing, and the last uses twice its
						// front gap.
						if (j == 0)
						{
							double spanEnd = 0;
							if (getLabelPositions().getCount() > 1)
							{
								spanEnd = rectangles.inner[j + 1]._x - getLabelPositions().inner[j].getValue();
							}
							else
							{
								spanEnd = actualWidth;
							}
							clipWidth = Math.abs(span * 2 * 0.80);
						}
						if (j == rectangles.getCount() - 1)
						{
							double spanFront = 0;
							if (getLabelPositions().getCount() > 1)
							{
								spanFront = getLabelPositions().inner[j].getValue() - (rectangles.inner[j - 1]._x + rectangles.inner[j - 1]._width);
							}
							else
							{
								spanFront = actualWidth;
							}
							clipWidth = Math.abs(spanFront * 2 * 0.80);
						}
					}
				}
				// The clip only ever shrinks a rectangle; one narrower than clipWidth keeps its
				// own width.
				double clipValueToUse = Math.min(rectangles.inner[j]._width, clipWidth);
				if (getUseRotation())
				{
					// Rotated labels keep their anchor at the position, while flat ones are
					// centred on it using the clipped width.
					RectX = getLabelPositions().inner[j].getValue();
				}
				else
				{
					RectX = getLabelPositions().inner[j].getValue() - clipValueToUse / 2;
				}
				double simplifiedAngleDegrees = GeometryUtil.simplifyAngle(angleDegrees);
				boolean optimize = simplifiedAngleDegrees >= startClippingAngle && simplifiedAngleDegrees <= 180 - startClippingAngle || simplifiedAngleDegrees >= 180 + startClippingAngle && simplifiedAngleDegrees <= 360 - startClippingAngle;
				Rect currentRect = rectangles.inner[j];
				// For steep rotations the clip width becomes the slanted length that fits the
				// vertical label span, span / |sin a|, capped at the text width. For example, span
				// 50 at 30 degrees allows 100.
				if (getUseRotation() && optimize)
				{
					double textwidth = 0;
					textwidth = getWidthBounds(getTextBlocks().inner[j]);
					clipWidth = Math.min(labelHeightSpan / Math.abs(Math.sin(angleRadians)), textwidth);
				}
				currentRect.setX(RectX);
				currentRect.setWidth(Math.min(clipWidth, currentRect._width));
				rectangles.inner[j] = currentRect;
				// Labels that are not TextBlocks cannot be trimmed, so only their width is limited
				// before the loop skips them.
				if (!(Caster.dynamicCast(getTextBlocks().inner[j], TextBlock.class) != null))
				{
					getTextBlocks().inner[j].setWidth(Math.min(clipWidth, currentRect._width));
				}
				TextBlock textBlock = Caster.dynamicCast(getTextBlocks().inner[j], TextBlock.class);
				if (!(textBlock != null))
				{
					continue;
				}
				// With wrapping the text is kept and the block height is capped at the render
				// span. Otherwise trimmed text replaces the original, and the block width and the
				// largest render width shrink to match.
				String newText = trimTextBlock(j, textBlock, clipWidth);
				if (getUseWrapping())
				{
					textBlock.setHeight(labelRenderHeightSpan);
				}
				else if (!textBlock.getText().equals(newText))
				{
					textBlock.setText(newText);
					getTextBlocks().inner[j].setWidth(Math.min(clipWidth, getDesiredWidth(getTextBlocks().inner[j])));
					setLargestRenderWidth(Math.min(getLargestRenderWidth(), getTextBlocks().inner[j].getWidth()));
				}
			}
		}
		// Only flat, unstaggered labels are vertically aligned here.
		if (shouldVerticalAlign())
		{
			doVerticalAlignment(rectangles);
		}
		return rectangles;
	}

	private void doVerticalAlignment(List__1<Rect> rectangles)
	{
		getHorizontalView().handleVerticalAlignment(rectangles);
	}

	/**
	 * Subclass hook for dropping optional labels when they collide; it does nothing here.
	 */
	protected void hideOptionalLabels(List__1<Rect> rectangles)
	{
	}

	protected void showOptionalLabels()
	{
	}

	@Override
	public void setLabelRotationTransform(FrameworkElement label, double angle)
	{
		// Rotates about the left-middle point for angles strictly between 0 and 180, shifting by
		// -sin(angle)·height/2. Other non-zero angles pivot on the right edge, move left by the
		// full width and use angle − 180 for the shift. For example, 90 degrees with height 20
		// gives a yShift of -10.
		double labelHeight = label.getActualHeight();
		double labelWidth = label.getActualWidth();
		double centerX = 0;
		double centerY = labelHeight / 2;
		TransformGroup group = new TransformGroup();
		double effectiveAngle = GeometryUtil.simplifyAngle(getEffectiveAngle());
		RotateTransform transform = new RotateTransform();
		transform.setAngle(effectiveAngle);
		transform.setCenterX(centerX);
		transform.setCenterY(centerY);
		double yShift = 0;
		double xShift = 0;
		if (effectiveAngle != 0 && effectiveAngle != 360)
		{
			if (effectiveAngle > 0 && effectiveAngle < 180)
			{
				yShift = -Math.sin(MathUtil.radians(effectiveAngle)) * (labelHeight / 2);
			}
			else
			{
				transform.setCenterX(labelWidth);
				xShift = -labelWidth;
				yShift = -Math.sin(MathUtil.radians(effectiveAngle - 180)) * (labelHeight / 2);
			}
		}
		TranslateTransform translate = new TranslateTransform();
		translate.setY(yShift);
		translate.setX(xShift);
		// The rotation is added before the translation, and this order determines how the shift
		// combines with the rotation.
		group.getChildren().add(transform);
		group.getChildren().add(translate);
		label.setRenderTransform(group);
	}

	protected boolean shouldVerticalAlign()
	{
		return !getUseStaggering() && !getUseRotation();
	}

	protected boolean shouldClip()
	{
		return true;
	}

	@Override
	protected int staggerLabels(double largestHeight, ByRefParam<List__1<Rect>> rectangles)
	{
		// Uses 3 levels when three of the largest labels fit in the extent and 2 when two fit;
		// otherwise it returns 0 and leaves the list untouched. For example, height 15 and extent
		// 40 give 2 levels.
		int staggerLevels = 0;
		List__1<Rect> tempRectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		double topOffset = getLabelTopOffset() + getLabelViewport()._top;
		double span = getLabelSpan();
		double bottomOffset = topOffset + span;
		if (largestHeight * 3.0 <= actualExtent)
		{
			staggerLevels = 3;
		}
		else if (largestHeight * 2.0 <= actualExtent)
		{
			staggerLevels = 2;
		}
		else
		{
			return staggerLevels;
		}
		for (int i = 0; i < rectangles.value.getCount(); i++)
		{
			Rect rect = RectUtil.duplicate(rectangles.value.inner[i]);
			// Labels cycle top, middle, bottom by index; with 2 levels the middle branch never
			// runs, so labels alternate top and bottom.
			if (i % staggerLevels == 0)
			{
				rect.setY(topOffset);
			}
			else if (i % staggerLevels == staggerLevels - 1)
			{
				rect.setY(bottomOffset - rect._height);
			}
			else
			{
				rect.setY(topOffset + span / 2 - rect._height / 2);
			}
			// The staggered layout is built in a separate list, which replaces the caller's list
			// only when detectCollisions finds no overlap; the level count is returned either way.
			tempRectangles.add(rect);
		}
		// Overwrites the collision flag with the staggered result, so a successful stagger clears
		// it and clipping is skipped.
		setFoundCollisions(detectCollisions(tempRectangles));
		if (!getFoundCollisions())
		{
			setUseStaggering(true);
			rectangles.value = tempRectangles;
		}
		return staggerLevels;
	}

	@Override
	public Rect getTitleBounds()
	{
		// A TOP title sits at the viewport top and drops below the ticks when labels are at the
		// bottom. Otherwise the title sits at the viewport bottom and rises above the ticks when
		// labels are at the top.
		AxisTitlePosition position = getTitlePosition(getAxis().getTitleSettings());
		double titleHeight = getTitleHeightBounds();
		AxisLabelsLocation actualLocation = getActualLabelLocation();
		double top = 0;
		if (position == AxisTitlePosition.TOP)
		{
			top += getLabelViewport()._top;
			if (actualLocation == AxisLabelsLocation.OUTSIDEBOTTOM || actualLocation == AxisLabelsLocation.INSIDEBOTTOM)
			{
				top += getAxis().getActualTickLength();
			}
		}
		else
		{
			top = getLabelViewport()._bottom - titleHeight;
			if (actualLocation == AxisLabelsLocation.INSIDETOP || actualLocation == AxisLabelsLocation.OUTSIDETOP)
			{
				top -= getAxis().getActualTickLength();
			}
		}
		double titleWidth = getTitleWidthBounds();
		double left = 0;
		// Without title settings the title is centred.
		HorizontalAlignment horz = getAxis().getTitleSettings() == null ? HorizontalAlignment.CENTER : getAxis().getTitleSettings().getHorizontalAlignment();
		if (horz == HorizontalAlignment.LEFT)
		{
			left = getLabelViewport()._left;
		}
		else if (horz == HorizontalAlignment.RIGHT)
		{
			left = getLabelViewport()._right - titleWidth;
		}
		else
		{
			left = getLabelViewport()._left + getLabelViewport()._width / 2 - titleWidth / 2;
		}
		return new Rect(left, top, titleWidth, titleHeight);
	}

	@Override
	public Size measureLabels(Size availableSize)
	{
		// Adds the title block as a child once, then measures every child except the title and the
		// ticks.
		if (!getChildren().contains(getAxis().getTitleTextBlock()) && getAxis().getTitleTextBlock() != null)
		{
			getChildren().add(getAxis().getTitleTextBlock());
		}
		IEnumerator__1<UIElement> en = getChildren().getEnumerator();
		while (en.moveNext())
		{
			UIElement element = en.getCurrent();
			if (element != getAxis().getTitleTextBlock() && element != getView().getTicks())
			{
				getView().handleMeasureLabel(element);
			}
		}
		// Falls back to 50 when there is no axis or the extent is non-positive or NaN. An axis
		// with no series uses its user extent instead, and the result is capped at the available
		// height.
		double extent = getAxis() != null && !(actualExtent <= 0.0) && !Double.isNaN(actualExtent) ? actualExtent : 50.0;
		if (getAxis() != null && (getAxis().getSeries() == null || getAxis().getSeries().getCount() == 0) && getAxis().hasUserExtent())
		{
			extent = getAxis().getUserExtent();
		}
		if (extent > availableSize.getHeight())
		{
			extent = availableSize.getHeight();
		}
		// Width is fixed at 50, so the panel only reports a height demand.
		Size size = new Size(50.0, extent);
		if (Double.isInfinite(size.getWidth()))
		{
			size.setWidth(50);
		}
		if (Double.isInfinite(size.getHeight()))
		{
			size.setHeight(50);
		}
		return size;
	}

	public double getLabelTopOffset()
	{
		// Space above the labels: the title height for a top title, plus the tick length for
		// bottom labels, whose ticks are drawn above them.
		double offset = 0;
		AxisTitlePosition posistion = getTitlePosition(getAxis().getTitleSettings());
		if (posistion == AxisTitlePosition.TOP)
		{
			offset += getTitleHeightBounds();
		}
		AxisLabelsLocation actualLocation = getActualLabelLocation();
		if (actualLocation == AxisLabelsLocation.OUTSIDEBOTTOM || actualLocation == AxisLabelsLocation.INSIDEBOTTOM)
		{
			offset += getAxis().getActualTickLength();
		}
		return offset;
	}

	public double getLabelBottomOffset()
	{
		double offset = 0;
		AxisTitlePosition posistion = getTitlePosition(getAxis().getTitleSettings());
		if (posistion == AxisTitlePosition.BOTTOM)
		{
			offset += getTitleHeightBounds();
		}
		AxisLabelsLocation actualLocation = getActualLabelLocation();
		if (actualLocation == AxisLabelsLocation.OUTSIDETOP || actualLocation == AxisLabelsLocation.INSIDETOP)
		{
			offset += getAxis().getActualTickLength();
		}
		return offset;
	}

	public double getLabelSpan()
	{
		// Height left for labels, floored at 0. For example, extent 60, a 15-high top title and
		// 5-long ticks for bottom labels give 40.
		double span = actualExtent - getLabelTopOffset() - getLabelBottomOffset();
		if (span < 0)
			span = 0;
		return span;
	}

	public double getLabelRenderSpan()
	{
		// Subtracts the label margins too, again floored at 0.
		double span = getLabelSpan() - getView().getLabelTopMargin() - getView().getLabelBottomMargin();
		if (span < 0)
			span = 0;
		return span;
	}

	@Override
	protected void createTicks()
	{
		GeometryCollection ticksGeometry = getView().getTicksGeometry();
		// Existing marks are cleared first, so hidden labels, a zero tick length or missing tick
		// values leave no ticks drawn.
		getAxis().clearMarks(ticksGeometry);
		if (getLabelSettings() != null && getLabelSettings().getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		double tickLength = getAxis().getActualTickLength();
		if (tickLength == 0)
		{
			return;
		}
		IEnumerable__1<Double> positions = getTickValues();
		if (positions == null)
		{
			return;
		}
		double y1 = getLabelViewport()._top;
		AxisLabelsLocation actualLocation = getActualLabelLocation();
		double y2 = 0;
		// Top labels get ticks drawn upward from the viewport bottom, and other locations get
		// ticks drawn downward from the top, one per tick value.
		if (actualLocation == AxisLabelsLocation.OUTSIDETOP || actualLocation == AxisLabelsLocation.INSIDETOP)
		{
			y1 = getLabelViewport()._bottom;
			y2 = y1 - getAxis().getActualTickLength();
		}
		else
		{
			y2 = y1 + getAxis().getActualTickLength();
		}
		PathRenderingInfo tickRenderingInfo = getView().getThicksRenderingInfo();
		IEnumerator__1<Double> en = positions.getEnumerator();
		while (en.moveNext())
		{
			double x = en.getCurrent();
			verticalTick(ticksGeometry, x, y1, y2, getViewportRect(), tickRenderingInfo);
		}
		// The ticks element is added as a child only once.
		if (!getChildren().contains(getView().getTicks()))
		{
			getChildren().add(getView().getTicks());
		}
	}
}
