package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

public class AngleAxisLabelPanelView extends AxisLabelPanelBaseView
{
	public AngleAxisLabelPanelView(AngleAxisLabelPanel model)
	{
		super(model);
		setAngleModel(model);
	}

	/** 
	 * Sets the Model for this View.
	 * @param value The model.
	 */
	protected AngleAxisLabelPanel setAngleModel(AngleAxisLabelPanel value)
	{
		this._angleModel = value;
		return value;
	}
	private AngleAxisLabelPanel _angleModel;
	/** 
	 * Returns the Model linked to this View.
	 */
	protected AngleAxisLabelPanel getAngleModel()
	{
		return this._angleModel;
	}

	/** 
	 * Override to initialize the class
	 */
	@Override
	public void onInit()
	{
		super.onInit();
		// Angle axis labels are always clipped to the viewport once the view is initialized.
		this.getAngleModel().setClipLabelsToBounds(true);
		return;
	}

	/** 
	 * Returns the positional data about the text labels.
	 * @param rects The Rect collection to populate with creation data.
	 * @remarks
	 * This is used when bounding the labels to create overlap detection.
	 * This information is also used to make other adjustments (e.g. the axis' extent)
	 */
	public void determineLargestLabels(List__1<Rect> rects)
	{
		// The largest sizes start at the lowest finite double so the first label always replaces
		// them. With no text blocks they keep that value.
		this.getAngleModel().setLargestWidth(-1.7976931348623157E308);
		this.getAngleModel().setLargestHeight(-1.7976931348623157E308);
		this.getAngleModel().setLargestRenderWidth(-1.7976931348623157E308);
		this.getAngleModel().setLargestRenderHeight(-1.7976931348623157E308);
		for (int i = 0; i < this.getModel().getTextBlocks().getCount(); i++)
		{
			FrameworkElement textBlock = this.getModel().getTextBlocks().inner[i];
			// This assumes there is a label position for every text block. createBoundsRectangles
			// checks that the two counts are equal before calling.
			LabelPosition position = this.getModel().getLabelPositions().inner[i];
			Point point = this.getAngleModel().getGetPoint().invoke(position.getValue());
			double w = this.getDesiredWidth(textBlock);
			double h = this.getDesiredHeight(textBlock);
			// The box size includes margins. Because all margins here are 0, the box and render
			// sizes are currently equal.
			double bw = w + this.getLabelLeftMargin() + this.getLabelRightMargin();
			double bh = h + this.getLabelTopMargin() + this.getLabelBottomMargin();
			double x = point.getX() - bw / 2.0;
			double y = point.getY() - bh / 2.0;
			this.getAngleModel().setLargestRenderWidth(Math.max(w, this.getAngleModel().getLargestRenderWidth()));
			this.getAngleModel().setLargestRenderHeight(Math.max(h, this.getAngleModel().getLargestRenderHeight()));
			this.getAngleModel().setLargestWidth(Math.max(bw, this.getAngleModel().getLargestWidth()));
			this.getAngleModel().setLargestHeight(Math.max(bh, this.getAngleModel().getLargestHeight()));
			// Each rectangle is centered on the label's mapped point. Rectangles are appended in
			// text block order, which the caller relies on when indexing.
			rects.add(new Rect(x, y, bw, bh));
		}
	}

	/** 
	 * Gets the bottom margin of a label box.
	 * @remarks
	 * This is needed to determine the full size of the label box.
	 */
	@Override
	public double getLabelBottomMargin()
	{
		return 0;
	}

	/** 
	 * Gets the left margin of a label box.
	 * @remarks
	 * This is needed to determine the full size of the label box.
	 */
	@Override
	public double getLabelLeftMargin()
	{
		return 0;
	}

	/** 
	 * Gets the right margin of a label box.
	 * @remarks
	 * This is needed to determine the full size of the label box.
	 */
	@Override
	public double getLabelRightMargin()
	{
		return 0;
	}

	/** 
	 * Gets the top margin of a label box.
	 * @remarks
	 * This is needed to determine the full size of the label box.
	 */
	@Override
	public double getLabelTopMargin()
	{
		return 0;
	}

}
