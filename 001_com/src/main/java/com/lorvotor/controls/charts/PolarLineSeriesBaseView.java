package com.lorvotor.controls.charts;

/**
 * The view of the polar series drawn as a line or area through their points.
 */
public class PolarLineSeriesBaseView extends PolarBaseView
{
	private PolarLineSeriesBaseImplementation _polarLineBaseModel;
	protected PolarLineSeriesBaseImplementation setPolarLineBaseModel(PolarLineSeriesBaseImplementation value)
	{
		_polarLineBaseModel = value;
		return value;
	}
	protected PolarLineSeriesBaseImplementation getPolarLineBaseModel()
	{
		return _polarLineBaseModel;
	}

	public PolarLineSeriesBaseView(PolarLineSeriesBaseImplementation model)
	{
		super(model);
		setPolarLineBaseModel(model);
	}
}
