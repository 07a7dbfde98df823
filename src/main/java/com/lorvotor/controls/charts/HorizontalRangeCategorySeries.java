/*
 * Public series object whose axis properties and value lookups are forwarded to a
 * HorizontalRangeCategorySeriesImplementation supplied by the subclass. Each axis setter keeps the
 * public axis for its getter and pushes that axis's implementation into the implementation object,
 * so later lookups there see the same axes. The query overrides return whatever the implementation
 * computes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public abstract class HorizontalRangeCategorySeries extends
		RangeCategorySeries {
	/**
	 * This is the same object passed to the superclass constructor, kept here with its concrete
	 * type for the horizontal-only calls.
	 */
	private HorizontalRangeCategorySeriesImplementation implementation;

	protected HorizontalRangeCategorySeries(
			HorizontalRangeCategorySeriesImplementation implementation) {
		super(implementation);

		this.implementation = implementation;
	}

	private CategoryAxisBase _xAxis;

	public CategoryAxisBase getXAxis() {
		return _xAxis;
	}

	/**
	 * The value is dereferenced to get its implementation, so a null axis throws
	 * NullPointerException after _xAxis has already been assigned.
	 */
	public void setXAxis(CategoryAxisBase value) {
		this._xAxis = value;
		this.implementation.setXAxis(value.getImplementation());
	}

	private NumericYAxis _yAxis;

	public NumericYAxis getYAxis() {
		return _yAxis;
	}

	/**
	 * Follows the same pattern as setXAxis: store the public axis, then hand its implementation to
	 * the implementation object.
	 */
	public void setYAxis(NumericYAxis value) {
		this._yAxis = value;
		this.implementation.setYAxis(value.getImplementation());
	}

	@Override
	public boolean getIsRange() {
		return this.implementation.getIsRange();
	}

	@Override
	public double getOffsetValue() {
		return this.implementation.getOffsetValue();
	}

	@Override
	public double getCategoryWidth() {
		return this.implementation.getCategoryWidth();
	}

	/**
	 * Index lookups near a world point are answered by the implementation, which searches the high
	 * and low columns together.
	 */
	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns) {
		return this.implementation.getNextOrExactIndex(world, skipUnknowns);
	}

	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns) {
		return this.implementation.getPreviousOrExactIndex(world, skipUnknowns);
	}

	@Override
	public double getSeriesValue(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		return this.implementation.getSeriesValue(world, useInterpolation,
				skipUnknowns);
	}

	@Override
	public double getSeriesLowValue(Point world, boolean useInterpolation,
			boolean skipUnknowns) {

		return this.implementation.getSeriesLowValue(world, useInterpolation,
				skipUnknowns);
	}

	@Override
	public double getSeriesHighValue(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		return this.implementation.getSeriesHighValue(world, useInterpolation,
				skipUnknowns);
	}

	@Override
	public Point getSeriesHighValuePosition(Point world,
			boolean useInterpolation, boolean skipUnknowns) {
		return this.implementation.getSeriesHighValuePosition(world,
				useInterpolation, skipUnknowns);
	}

	@Override
	public Point getSeriesLowValuePosition(Point world,
			boolean useInterpolation, boolean skipUnknowns) {
		return this.implementation.getSeriesLowValuePosition(world,
				useInterpolation, skipUnknowns);
	}

	@Override
	public Point getSeriesValuePosition(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		return this.implementation.getSeriesValuePosition(world,
				useInterpolation, skipUnknowns);
	}
}
