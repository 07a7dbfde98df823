/*
 * Wraps an XamRadialGaugeRangeImplementation and forwards every property read and write to it.
 * Brush values are converted through APIConverters in both directions between the public Brush
 * type and the implementation's brush type. Stroke thickness is the only setter that rescales its
 * input, turning a caller-chosen unit into pixels before storing it.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;

public class RadialGaugeRange {
	private XamRadialGaugeRangeImplementation __XamRadialGaugeRangeImplementation;
	/**
	 * Package-private, so same-package code can reach the wrapped implementation directly while
	 * outside callers cannot.
	 */
	XamRadialGaugeRangeImplementation getImplementation() { return __XamRadialGaugeRangeImplementation; }

	/**
	 * Protected so that a subclass can supply its own implementation instance instead of the
	 * default one.
	 */
	protected RadialGaugeRange(XamRadialGaugeRangeImplementation implementation) {
		__XamRadialGaugeRangeImplementation = implementation; }
	

    public RadialGaugeRange() {
		this(new XamRadialGaugeRangeImplementation()); }

	public double getStrokeThickness() {
		return __XamRadialGaugeRangeImplementation.getStrokeThickness(); }
	/**
	 * The value is converted with APIHelpers.toMarginPixelUnits before storage, and
	 * getStrokeThickness returns that stored pixel value rather than the unit the caller passed
	 * in.
	 */
	public void setStrokeThickness(int unit, double value) {
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamRadialGaugeRangeImplementation.setStrokeThickness(value); }

	public Object getExternalObject() {
		return __XamRadialGaugeRangeImplementation.getExternalObject(); }
	public void setExternalObject(Object value) {
		__XamRadialGaugeRangeImplementation.setExternalObject(value); }

	public Brush getBrush() {
		// The converted result is returned, so callers work with the public Brush type and not the
		// implementation's brush type.
		return APIConverters.convertBrush(__XamRadialGaugeRangeImplementation.getBrush()); }
	public void setBrush(Brush value) {
		__XamRadialGaugeRangeImplementation.setBrush(APIConverters.convertBrush(value)); }

	public Brush getOutline() {
		return APIConverters.convertBrush(__XamRadialGaugeRangeImplementation.getOutline()); }
	public void setOutline(Brush value) {
		__XamRadialGaugeRangeImplementation.setOutline(APIConverters.convertBrush(value)); }

	/**
	 * Start and end values are passed through without conversion, unlike stroke thickness.
	 */
	public double getStartValue() {
		return __XamRadialGaugeRangeImplementation.getStartValue(); }
	public void setStartValue(double value) {
		__XamRadialGaugeRangeImplementation.setStartValue(value); }

	public double getEndValue() {
		return __XamRadialGaugeRangeImplementation.getEndValue(); }
	public void setEndValue(double value) {
		__XamRadialGaugeRangeImplementation.setEndValue(value); }

	public double getInnerStartExtent() {
		return __XamRadialGaugeRangeImplementation.getInnerStartExtent(); }
	public void setInnerStartExtent(double value) {
		__XamRadialGaugeRangeImplementation.setInnerStartExtent(value); }

	public double getInnerEndExtent() {
		return __XamRadialGaugeRangeImplementation.getInnerEndExtent(); }
	public void setInnerEndExtent(double value) {
		__XamRadialGaugeRangeImplementation.setInnerEndExtent(value); }

	public double getOuterStartExtent() {
		return __XamRadialGaugeRangeImplementation.getOuterStartExtent(); }
	public void setOuterStartExtent(double value) {
		__XamRadialGaugeRangeImplementation.setOuterStartExtent(value); }

	public double getOuterEndExtent() {
		return __XamRadialGaugeRangeImplementation.getOuterEndExtent(); }
	public void setOuterEndExtent(double value) {
		__XamRadialGaugeRangeImplementation.setOuterEndExtent(value); }

}
