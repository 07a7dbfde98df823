/*
 * A public radial pie series that wraps a RadialPieSeriesImplementation and forwards the radius
 * and item-span calls to it.
 */
package com.lorvotor.controls.charts;

public class RadialPieSeries extends AnchoredRadialSeries {
	
	private RadialPieSeriesImplementation implementation;
	@Override
	public RadialPieSeriesImplementation getImplementation(){
		return implementation;
	}

	public RadialPieSeries(){
		this(new RadialPieSeriesImplementation());
	}
		
	/**
	* Initializes a new instance of the RadialPieSeries class.
	*/
	RadialPieSeries(RadialPieSeriesImplementation RadialPieSeriesImpl) {
		super(RadialPieSeriesImpl);
		// The instance passed to the superclass is also kept here, so getImplementation returns it
		// with its specific type. The public constructor creates a fresh one.
		implementation = RadialPieSeriesImpl;
	}
	
	public double getRadiusX() {	return implementation.getRadiusX();	}
	public void setRadiusX(double value) {	implementation.setRadiusX(value); }
	
	public double getRadiusY() {	return implementation.getRadiusY();	}
	public void setRadiusY(double value) {	implementation.setRadiusY(value); }
	
	@Override 
	public double getItemSpan(){
		return implementation.getItemSpan();
	}
		
}
