/*
 * View paired with a RadialAxisLabelPanel. It keeps a typed reference to its model, and after its
 * extent changes it re-arranges the model's labels to the size of the label viewport.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Size;

public class RadialAxisLabelPanelView extends HorizontalAxisLabelPanelBaseView
{
	/** RadialModel Property */
	private RadialAxisLabelPanel _radialModel;
	/** 
	 * Sets RadialModel.
	 */
	protected RadialAxisLabelPanel setRadialModel( RadialAxisLabelPanel value )
	{
		_radialModel = value;
		return value;
	}

	/** 
	 * Gets RadialModel.
	 */
	protected RadialAxisLabelPanel getRadialModel()
	{
		return _radialModel;
	}

	public RadialAxisLabelPanelView( RadialAxisLabelPanel model )
	{
		super( model );

		this.setRadialModel( model );
	}

	/**
	 * This hook and the two rotation hooks below have no body, so the panel's rotation calls have
	 * no effect in this view.
	 */
	public void setLabelRotationalTransform( FrameworkElement label, double angle, double yFactor )
	{
	}

	public void clearPanelRotation()
	{
	}

	public void applyPanelRotation( Size finalSize )
	{
	}

	/** Re-arranges the labels to the size of the model's label viewport. */
	@Override
	protected void onExtentChangedAfterArrange()
	{
		super.onExtentChangedAfterArrange();

		// The arrange size is built from the viewport's width and height fields.
		this.getModel().arrangeLabels( new Size( this.getModel().getLabelViewport()._width, this.getModel().getLabelViewport()._height ) );
	}


}
