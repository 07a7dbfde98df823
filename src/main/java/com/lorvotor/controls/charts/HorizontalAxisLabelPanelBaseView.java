/*
 * Lays out the labels of a horizontal axis label panel. determineTallestLabel builds one padded
 * rectangle per text block that has a matching label position, records the largest padded and
 * unpadded label sizes on the horizontal model, and flags a collision when a rotated label would
 * need more height than the title leaves. handleVerticalAlignment moves each rectangle in a given
 * list vertically according to the label settings. The view keeps its own typed reference to the
 * same model it hands to the base constructor.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.VerticalAlignment;

public class HorizontalAxisLabelPanelBaseView extends AxisLabelPanelBaseView
{
	/**
	 * Typed alias of the model passed to the base constructor, so horizontal-only members such as
	 * label offsets and largest sizes can be reached without casting.
	 */
	private HorizontalAxisLabelPanelBase _horizontalModel;
	protected HorizontalAxisLabelPanelBase setHorizontalModel(HorizontalAxisLabelPanelBase value)
	{
		return this._horizontalModel = value;
	}
	protected HorizontalAxisLabelPanelBase getHorizontalModel()
	{
		return this._horizontalModel;
	}

	public HorizontalAxisLabelPanelBaseView(HorizontalAxisLabelPanelBase model)
	{
		super(model);

		this.setHorizontalModel(model);
	}

	public void bindExtent()
	{
	}

	public void determineTallestLabel(List__1<Rect> labelRects, double rotationAngle)
	{
		double desiredTitleHeight = this.getModel().getTitleHeightBounds();
		double labelTopOffset = this.getHorizontalModel().getLabelTopOffset();
		// The four maxima start at -Double.MAX_VALUE so the first label's sizes always win, and
		// they stay at that value when no label is processed.
		this.getHorizontalModel().setLargestHeight(-Double.MAX_VALUE);
		this.getHorizontalModel().setLargestWidth(-Double.MAX_VALUE);
		this.getHorizontalModel().setLargestRenderHeight(-Double.MAX_VALUE);
		this.getHorizontalModel().setLargestRenderWidth(-Double.MAX_VALUE);

		double labelLeftMargin = this.getLabelLeftMargin();
		double labelRightMargin = this.getLabelRightMargin();
		double labelTopMargin = this.getLabelTopMargin();
		double labelBottomMargin = this.getLabelBottomMargin();

		double viewportTop = this.getModel().getLabelViewport()._top;

		// Height left for labels once the title is taken out, e.g. viewport 50 minus title 20
		// leaves 30.
		double allowedHeight = this.getModel().getLabelViewport()._height - desiredTitleHeight;
		boolean foundCollision = false;

		// The loop stops at the shorter of the text block and label position lists; with null
		// positions it adds no rectangles and never calls setFoundCollisions.
		for (int i = 0; i < this.getModel().getTextBlocks().getCount() && this.getModel().getLabelPositions() != null && i < this.getModel().getLabelPositions().getCount(); i++)
		{
			FrameworkElement textBlock = this.getModel().getTextBlocks().inner[i];

			double renderWidth = getDesiredWidth(textBlock);
			double renderHeight = getDesiredHeight(textBlock);


			// Padded sizes include the margins, while the render sizes feed the unpadded maxima.
			double width = renderWidth + labelLeftMargin + labelRightMargin;
			double height = renderHeight + labelTopMargin + labelBottomMargin;

			double left;

			if (this.getModel().getUseRotation())
			{
				left = this.getModel().getLabelPositions().inner[i].getValue();
			}
			else
			{
				// Without rotation the label is centred on its position, e.g. position 100 and
				// width 40 give left 80; with rotation the position is the left edge.
				left = this.getModel().getLabelPositions().inner[i].getValue() - width / 2.0;
			}
			// Every label gets the same top here, and handleVerticalAlignment can reposition it.
			double top = viewportTop + labelTopOffset;

			this.getHorizontalModel().setLargestHeight(Math.max(height, this.getHorizontalModel().getLargestHeight()));
			this.getHorizontalModel().setLargestWidth(Math.max(width, this.getHorizontalModel().getLargestWidth()));
			this.getHorizontalModel().setLargestRenderHeight(Math.max(renderHeight, this.getHorizontalModel().getLargestRenderHeight()));
			this.getHorizontalModel().setLargestRenderWidth(Math.max(renderWidth, this.getHorizontalModel().getLargestRenderWidth()));

			Rect labelRect = new Rect(left, top, width, height);
			labelRects.add(labelRect);
			// Vertical reach of the padded width at the rotation angle, in radians since Math.sin
			// is used, e.g. width 60 at π/6 gives 30, which exceeds an allowed height of 25.
			double renderedHeight = width * Math.abs(Math.sin(rotationAngle));
			// A collision found for any label examined so far is kept in the collision result.
			foundCollision = foundCollision || renderedHeight > allowedHeight;
			this.getModel().setFoundCollisions(foundCollision);
		}
	}

	public boolean shouldUseWrapping()
	{
		return false;
	}

	public void handleVerticalAlignment(List__1<Rect> labelRects)
	{
		double desiredTitleHeight = this.getModel().getTitleHeightBounds();
		double labelTopOffset = this.getHorizontalModel().getLabelTopOffset();
		double labelBottomOffset = this.getHorizontalModel().getLabelBottomOffset();
		VerticalAlignment verticalAlignment;
		// Without label settings the labels are centred.
		if (this.getModel().getLabelSettings() != null)
		{
			verticalAlignment = this.getModel().getLabelSettings().getVerticalAlignment();
		}
		else
		{
			verticalAlignment = VerticalAlignment.CENTER;
		}

		double actualExtent = this.getModel().actualExtent;

		int labelCount = labelRects.getCount();
		Rect labelViewport = this.getModel().getLabelViewport();

		double labelSpan = this.getHorizontalModel().getLabelSpan();

		for (int index = 0; index < labelCount; index++)
		{
			Rect labelRect = labelRects.inner[index];

			double rectHalfHeight = labelRect._height / 2.0;

			switch (verticalAlignment)
			{

				case TOP:
					labelRect.setY(labelViewport._top + labelTopOffset);
					break;
				case CENTER:
				case STRETCH:
					// Centres the label in the span below the top offset, e.g. top 0, offset 5,
					// span 40 and height 10 give Y = 0 + 5 + 20 - 5 = 20.
					labelRect.setY(labelViewport._top + labelTopOffset + labelSpan / 2.0 - rectHalfHeight);
					break;
				case BOTTOM:
					// Puts the label's bottom edge at the viewport bottom less the bottom offset.
					labelRect.setY(labelViewport._bottom - labelBottomOffset - labelRect._height);
					break;
				// Any other alignment leaves the Y already set.
				default:
					break;
			}

		}
	}

}
