/*
 * View side of AngleAxisLabelPanel. It turns on clipping of labels to bounds at init, and measures
 * each label to build a bounds rectangle centred on the label's angle point while recording the
 * largest sizes on the model. All four label margins are zero here, so full sizes equal render
 * sizes unless a subclass overrides the margins.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

public class AngleAxisLabelPanelView extends AxisLabelPanelBaseView
{
	private AngleAxisLabelPanel _angleModel;
	protected AngleAxisLabelPanel setAngleModel(AngleAxisLabelPanel value)
	{
		this._angleModel = value;
		return value;
	}
	protected AngleAxisLabelPanel getAngleModel()
	{
		return this._angleModel;
	}
	public AngleAxisLabelPanelView(AngleAxisLabelPanel model)
	{
		super(model);
		this.setAngleModel(model);
	}
	@Override
	public void onInit()
	{
		super.onInit();
		this.getAngleModel().setClipLabelsToBounds(true);
	}
	public void determineLargestLabels(List__1<Rect> rectangles)
	{
		// Starting at -Double.MAX_VALUE lets the first label set every maximum. With no text
		// blocks, all four values stay at -Double.MAX_VALUE.
		this.getAngleModel().setLargestWidth(-Double.MAX_VALUE);
		this.getAngleModel().setLargestHeight(-Double.MAX_VALUE);
		this.getAngleModel().setLargestRenderWidth(-Double.MAX_VALUE);
		this.getAngleModel().setLargestRenderHeight(-Double.MAX_VALUE);

		// LabelPositions is indexed by the text block index, so the two counts must match;
		// createBoundsRectangles checks this before calling.
		for (int i = 0; i < this.getModel().getTextBlocks().getCount(); i++)
		{
			FrameworkElement currentTextBlock = this.getModel().getTextBlocks().getItem(i);
			LabelPosition position = this.getModel().getLabelPositions().getItem(i);
			Point point = this.getAngleModel().getGetPoint().invoke(position.getValue());

			double width = this.getDesiredWidth(currentTextBlock);
			double height = this.getDesiredHeight(currentTextBlock);

			double fullWidth = width + this.getLabelLeftMargin() + this.getLabelRightMargin();
			double fullHeight = height + this.getLabelTopMargin() + this.getLabelBottomMargin();
			// Centres the full box on the point. For example, point (100,50) with a full size of
			// 40×20 gives Rect(80, 40, 40, 20).
			double x = (point.getX() - fullWidth / 2);
			double y = (point.getY() - fullHeight / 2);

			this.getAngleModel().setLargestRenderWidth(Math.max(width, this.getAngleModel().getLargestRenderWidth()));
			this.getAngleModel().setLargestRenderHeight(Math.max(height, this.getAngleModel().getLargestRenderHeight()));
			this.getAngleModel().setLargestWidth(Math.max(fullWidth, this.getAngleModel().getLargestWidth()));
			this.getAngleModel().setLargestHeight(Math.max(fullHeight, this.getAngleModel().getLargestHeight()));


			Rect rect = new Rect(x, y, fullWidth, fullHeight);

			// Rectangles are appended to the caller's list in text block order, so index i lines
			// up with text block i.
			rectangles.add(rect);


		}
	}
	@Override
	public double getLabelBottomMargin()
	{
		return 0;
	}
	@Override
	public double getLabelLeftMargin()
	{
		return 0;
	}
	@Override
	public double getLabelRightMargin()
	{
		return 0;
	}
	@Override
	public double getLabelTopMargin()
	{
		return 0;
	}
}
