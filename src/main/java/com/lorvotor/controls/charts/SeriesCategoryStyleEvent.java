package com.lorvotor.controls.charts;

/**
 * Provides property access for custom styling of category ranges.
 */
public class SeriesCategoryStyleEvent extends SeriesCategoryStyleEventBase {
	/**
	 * Held next to the base reference so the shape members in this class can reach them without a
	 * cast.
	 */
	private AssigningCategoryStyleEventArgs _inner;

	/**
	 * Wraps the given style event arguments.
	 */
	public SeriesCategoryStyleEvent(AssigningCategoryStyleEventArgs inner)
	{
		super(inner);
		_inner = inner;
	}

	/**
	 * Gets or sets the stroke thickness for the outline of the shape to be rendered.
	 */
	public void setStrokeThickness(double value)
	{
		// With no wrapped arguments, setters do nothing and getters return 0, so callers never see
		// a null reference.
		if (_inner == null)
		{
			return ;
		}

		_inner.setStrokeThickness(value);

	}

	public double getStrokeThickness()
	{
		if (_inner == null)
		{
			return 0;
		}

		return _inner.getStrokeThickness();

	}

	/**
	 * Gets or sets the horizontal radius of the shape's corners.
	 */
	public void setRadiusX(double value)
	{
		if (_inner == null)
		{
			return ;
		}

		_inner.setRadiusX(value);

	}

	public double getRadiusX()
	{
		if (_inner == null)
		{
			return 0;
		}

		return _inner.getRadiusX();

	}

	/**
	 * Gets or sets the vertical radius of the shape's corners.
	 */
	public void setRadiusY(double value)
	{
		if (_inner == null)
		{
			return ;
		}

		_inner.setRadiusY(value);

	}

	public double getRadiusY()
	{
		if (_inner == null)
		{
			return 0;
		}

		return _inner.getRadiusY();
	}

}
