/*
 * A public chart series that delegates to a RadialAreaSeriesImplementation. The constructor hands
 * one implementation to the base class and also keeps a typed reference to it, and the
 * UnknownValuePlotting accessors forward straight to that reference.
 */
package com.lorvotor.controls.charts;

public class RadialAreaSeries extends AnchoredRadialSeries {
	private RadialAreaSeriesImplementation _radialAreaSeriesImplementation;

	@Override
	public RadialAreaSeriesImplementation getImplementation() {
		return _radialAreaSeriesImplementation;
	}

	public RadialAreaSeries() {
		this(new RadialAreaSeriesImplementation());
	}

	/**
	 * Lets a subclass supply its own implementation; the same object goes to super and to the
	 * field, so both share one state.
	 */
	protected RadialAreaSeries(RadialAreaSeriesImplementation implementation) {
		super(implementation);
		_radialAreaSeriesImplementation = implementation;
	}

	public UnknownValuePlotting getUnknownValuePlotting() {
		return _radialAreaSeriesImplementation.getUnknownValuePlotting();
	}

	public void setUnknownValuePlotting(
			UnknownValuePlotting value) {
		_radialAreaSeriesImplementation.setUnknownValuePlotting(value);
	}
}
