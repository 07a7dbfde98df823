/*
 * Wraps a chart implementation object that is also handed to the base view. Nearly every getter
 * and setter forwards to that implementation. Brush palettes and single brushes are converted
 * between the public graphics types and the implementation's types in both directions. Axes live
 * in two parallel lists: a local list of public Axis objects, and the implementation's collection
 * of their AxisImplementation counterparts. Each axis method updates both lists in the same order,
 * so an index names the same axis in each. The legend is stored only in the implementation and is
 * recovered through its external object.
 */
package com.lorvotor.controls;

import android.content.Context;

import com.lorvotor.graphics.BrushPalette;

import java.util.ArrayList;
import java.util.List;

public class DataChartView extends SeriesViewerBaseView {
	/**
	 * Same object the base view received, kept with its concrete type so the chart-specific
	 * members can be reached without casts.
	 */
	private XamDataChartImplementation __XamDataChartImplementation;

	public DataChartView(Context context) {
		this(context, new XamDataChartImplementation(), ViewerSurfaceUsage.NORMAL);
	}

	public DataChartView(Context context, ViewerSurfaceUsage surfaceUsage) {
		this(context, new XamDataChartImplementation(), surfaceUsage);
	}

	/**
	 * Package-private so callers can supply their own implementation; the public constructors
	 * create a fresh one, and the single-argument form uses NORMAL surface usage.
	 */
	DataChartView(Context context, XamDataChartImplementation implementation, ViewerSurfaceUsage surfaceUsage) {
		super(context, implementation, surfaceUsage);
		this.__XamDataChartImplementation = implementation;
	}

	/**
	 * Mirrors the implementation's axis collection index for index, as long as axes are changed
	 * only through the methods below.
	 */
	private List<Axis> _axes = new ArrayList<Axis>();

	public void addAxis(Axis axis) {
		// The local list is updated first, then the implementation gets the axis's
		// AxisImplementation appended at the matching position.
		_axes.add(axis);
		AxisImplementation impl = axis.getImplementation();
		this.__XamDataChartImplementation.getAxes().add(impl);
	}
	
	public void removeAxis(Axis axis) {
		_axes.remove(axis);
		AxisImplementation impl = axis.getImplementation();
		this.__XamDataChartImplementation.getAxes().remove(impl);
	}

	public void insertAxis(int index, Axis axis) {
		// A bad index makes ArrayList throw here, before the implementation's collection is
		// touched, so the two lists stay aligned.
		_axes.add(index, axis);
		AxisImplementation impl = axis.getImplementation();
		this.__XamDataChartImplementation.getAxes().insert(index, impl);
	}

	public int getAxisCount() {
		// Counts and lookups read only the local list, which returns the public Axis objects
		// rather than their implementations.
		return _axes.size();
	}

	public Axis getAxisAt(int index) {
		return _axes.get(index);
	}

	public void clearAxes() {
		_axes.clear();
		this.__XamDataChartImplementation.getAxes().clear();
	}

	public void removeAxisAt(int index) {
		// Index-based removal on both sides; e.g. with three axes, removeAxisAt(1) drops the
		// middle entry from each list, and the former index 2 becomes index 1 in both.
		_axes.remove(index);
		this.__XamDataChartImplementation.getAxes().removeAt(index);
	}

	/**
	 * Returns null when no legend is set; otherwise returns the public view that the inner legend
	 * carries as its external object.
	 */
	public LegendViewBase getLegend() {
		LegendBaseImplementation innerLegend = this.__XamDataChartImplementation.getLegend();
		if (innerLegend == null) {
			return null;
		}
		return (LegendViewBase) innerLegend.getExternalObject();
	}

	/**
	 * Null clears the implementation's legend; any other value is unwrapped to its
	 * LegendBaseImplementation before being stored.
	 */
	public void setLegend(LegendViewBase value) {
		if (value == null) {
			this.__XamDataChartImplementation.setLegend(null);
			return;
		}
		LegendBaseImplementation innerLegend = value.getImplementation();

		this.__XamDataChartImplementation.setLegend(innerLegend);
	}

	/**
	 * Unlike exportSerializedVisualData, this first rescales the exported data by the viewport and
	 * then from device pixels, using default scaling options, before serializing it.
	 */
	public String exportSerializedAndNormalizedVisualData() {
		ChartVisualData cvd = this.__XamDataChartImplementation.exportVisualData();
		cvd.scaleByViewport();
		cvd.scaleFromDevicePixels(new VisualDataPixelScalingOptions());

		return cvd.serialize();
	}

	public boolean getIsSquare() {
		return this.__XamDataChartImplementation.getIsSquare();
	}

	public void setIsSquare(boolean value) {
		this.__XamDataChartImplementation.setIsSquare(value);
	}

	public double getWindowScaleHorizontal() {
		return this.__XamDataChartImplementation.getWindowScaleHorizontal();
	}

	public void setWindowScaleHorizontal(double value) {
		this.__XamDataChartImplementation.setWindowScaleHorizontal(value);
	}

	public double getWindowScaleVertical() {
		return this.__XamDataChartImplementation.getWindowScaleVertical();
	}

	public void setWindowScaleVertical(double value) {
		this.__XamDataChartImplementation.setWindowScaleVertical(value);
	}

	public double getActualWindowScaleHorizontal() {
		return this.__XamDataChartImplementation.getActualWindowScaleHorizontal();
	}

	public double getActualWindowScaleVertical() {
		return this.__XamDataChartImplementation.getActualWindowScaleVertical();
	}

	public boolean getHorizontalZoomable() {
		return this.__XamDataChartImplementation.getHorizontalZoomable();
	}

	public void setHorizontalZoomable(boolean value) {
		this.__XamDataChartImplementation.setHorizontalZoomable(value);
	}

	public boolean getVerticalZoomable() {
		return this.__XamDataChartImplementation.getVerticalZoomable();
	}

	public void setVerticalZoomable(boolean value) {
		this.__XamDataChartImplementation.setVerticalZoomable(value);
	}

	public GridMode getGridMode() {
		return this.__XamDataChartImplementation.getGridMode();
	}

	public void setGridMode(GridMode value) {
		this.__XamDataChartImplementation.setGridMode(value);
	}

	public boolean getAlignsGridLinesToPixels() {
		return this.__XamDataChartImplementation.getAlignsGridLinesToPixels();
	}

	public void setAlignsGridLinesToPixels(boolean value) {
		this.__XamDataChartImplementation.setAlignsGridLinesToPixels(value);
	}

	/**
	 * The palette getters and setters share one pattern: DVAPIConverters translates each palette
	 * whole, on both reads and writes.
	 */
	public BrushPalette getBrushes() {
		return DVAPIConverters.convertBrushCollection(this.__XamDataChartImplementation.getBrushes());
	}

	public void setBrushes(BrushPalette value) {
		this.__XamDataChartImplementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
	}

	public BrushPalette getMarkerBrushes() {
		return DVAPIConverters.convertBrushCollection(this.__XamDataChartImplementation.getMarkerBrushes());
	}

	public void setMarkerBrushes(BrushPalette value) {
		this.__XamDataChartImplementation.setMarkerBrushes(
				DVAPIConverters.convertBrushCollection(value));
	}

	public BrushPalette getOutlines() {
		return DVAPIConverters.convertBrushCollection(this.__XamDataChartImplementation.getOutlines());
	}

	public void setOutlines(BrushPalette value) {
		this.__XamDataChartImplementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
	}

	public BrushPalette getMarkerOutlines() {
		return DVAPIConverters.convertBrushCollection(this.__XamDataChartImplementation.getMarkerOutlines());
	}

	public void setMarkerOutlines(BrushPalette value) {
		this.__XamDataChartImplementation.setMarkerOutlines(
				DVAPIConverters.convertBrushCollection(value));
	}

	/**
	 * Single brushes go through APIConverters instead, again on both read and write.
	 */
	public com.lorvotor.graphics.Brush getDefaultAxisStroke() {
		return APIConverters.convertBrush(this.__XamDataChartImplementation.getDefaultAxisStroke());
	}

	public void setDefaultAxisStroke(com.lorvotor.graphics.Brush value) {
		this.__XamDataChartImplementation.setDefaultAxisStroke(APIConverters.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getDefaultAxisMajorStroke() {
		return APIConverters.convertBrush(this.__XamDataChartImplementation.getDefaultAxisMajorStroke());
	}

	public void setDefaultAxisMajorStroke(com.lorvotor.graphics.Brush value) {
		this.__XamDataChartImplementation.setDefaultAxisMajorStroke(APIConverters.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getDefaultAxisMinorStroke() {
		return APIConverters.convertBrush(this.__XamDataChartImplementation.getDefaultAxisMinorStroke());
	}

	public void setDefaultAxisMinorStroke(com.lorvotor.graphics.Brush value) {
		this.__XamDataChartImplementation.setDefaultAxisMinorStroke(APIConverters.convertBrush(value));
	}

	/**
	 * The four plot-area margins are plain double pass-throughs with no checks in this class.
	 */
	public double getPlotAreaMarginLeft() {
		return this.__XamDataChartImplementation.getPlotAreaMarginLeft();
	}

	public void setPlotAreaMarginLeft(double value) {
		this.__XamDataChartImplementation.setPlotAreaMarginLeft(value);
	}

	public double getPlotAreaMarginTop() {
		return this.__XamDataChartImplementation.getPlotAreaMarginTop();
	}

	public void setPlotAreaMarginTop(double value) {
		this.__XamDataChartImplementation.setPlotAreaMarginTop(value);
	}

	public double getPlotAreaMarginRight() {
		return this.__XamDataChartImplementation.getPlotAreaMarginRight();
	}

	public void setPlotAreaMarginRight(double value) {
		this.__XamDataChartImplementation.setPlotAreaMarginRight(value);
	}

	public double getPlotAreaMarginBottom() {
		return this.__XamDataChartImplementation.getPlotAreaMarginBottom();
	}

	public void setPlotAreaMarginBottom(double value) {
		this.__XamDataChartImplementation.setPlotAreaMarginBottom(value);
	}

	@Override
	public boolean isZoomingHorizontallyEnabled() {
		return this.__XamDataChartImplementation.isZoomingHorizontallyEnabled();
	}

	@Override
	public boolean isZoomingVerticallyEnabled() {
		return this.__XamDataChartImplementation.isZoomingVerticallyEnabled();
	}

	@Override
	public com.lorvotor.graphics.Brush getMarkerBrushByIndex(int index) {
		return APIConverters.convertBrush(this.__XamDataChartImplementation.getMarkerBrushByIndex(index));
	}

	@Override
	public com.lorvotor.graphics.Brush getMarkerOutlineByIndex(int index) {
		return APIConverters.convertBrush(this.__XamDataChartImplementation.getMarkerOutlineByIndex(index));
	}

	/**
	 * Export the current visual data of the chart as a serialized string
	 */
	public String exportSerializedVisualData() {
		return this.__XamDataChartImplementation.exportSerializedVisualData(); 
	}


}
