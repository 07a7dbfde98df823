/*
 * Owns the Path that draws one slice model. onInit creates the path and hands it to the model as
 * its content, and onTemplateProvided then asks the model to build its shape. positionSlice and
 * resetSlicePosition move the path with a render translation or drop that translation. onInit must
 * run before anything reads the path, because the path is null until then.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Path;

public class SliceView
{
	private Slice _model;
	protected Slice setModel(Slice value)
	{
		this._model = value;
		return value;
	}
	protected Slice getModel()
	{
		return this._model;
	}
	public SliceView(Slice model)
	{
		this.setModel(model);
	}

	private Path _slicePath;
	private Path setSlicePath(Path value)
	{
		this._slicePath = value;
		return value;
	}
	public Path getSlicePath()
	{
		return this._slicePath;
	}

	public void onInit()
	{
		this.setSlicePath(new Path());
		this.getModel().setContent(this.getSlicePath());
	}

	public void onTemplateProvided()
	{
		this.getModel().createShape();
	}

	public Path fetchSlicePath()
	{
		return this.getSlicePath();
	}

	class PositionSliceState
	{
		public double x;
		public double y;
	}
	
	
	public void positionSlice(double x, double y)
	{
		// The coordinates go through a holder object so that the anonymous builder below can read
		// them.
		final PositionSliceState state = new PositionSliceState();
		state.x = x;
		state.y = y;
		
		this.getSlicePath().setRenderTransform(new Object() {
		    public TranslateTransform invoke() {
		        TranslateTransform transform = new TranslateTransform();
		        transform.setX(state.x);
		        transform.setY(state.y);
		        return transform;
		    }
		}.invoke());
	}

	public void resetSlicePosition()
	{
		// A null transform removes the offset that positionSlice set.
		this.getSlicePath().setRenderTransform(null);
	}
}
