/*
 * Android view facade over a XamDataChartImplementation. It keeps its own list of public Axis
 * wrappers and mirrors each add, insert, remove and clear onto the implementation's axes
 * collection. The other properties keep no local state: getters and setters pass straight through
 * to the implementation. Brush palettes and single brushes are converted by DVAPIConverters or
 * APIConverters in both directions. The same implementation instance goes to the base constructor
 * and into a private field.
 */
package com.lorvotor.controls.charts;

import android.content.Context;

import com.lorvotor.APIConverters;
import com.lorvotor.DVAPIConverters;
import com.lorvotor.controls.SeriesViewerBaseView;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;

import java.util.ArrayList;
import java.util.List;

public class DataChartView extends SeriesViewerBaseView
{
	
	/**
	 * Creates a fresh implementation; subclasses use the protected constructor to supply their
	 * own.
	 */
	public DataChartView(Context context)
	{
		this(context, new XamDataChartImplementation());
	}
	
	protected DataChartView(Context context, XamDataChartImplementation implementation)
	{
		super(context, implementation);
		// Kept with its concrete type so that chart-specific members can be called without a cast.
		__XamDataChartImplementation = implementation;
	}
    
    
	/**
	 * Wrapper-side list of axes. getAxisCount and getAxisAt read only this list. Its indices line
	 * up with the implementation's axes only while every change goes through the methods below.
	 */
	private List<Axis> _axes = new ArrayList<Axis>();
    
    
	/**
	 * Appends the wrapper here first, then appends its implementation object to the chart, so both
	 * lists grow by one.
	 */
	public void addAxis(Axis axis)
	{
		_axes.add(axis);
		AxisImplementation impl = axis.getImplementation();
		__XamDataChartImplementation.getAxes().add(impl);
	}
    
    
	/**
	 * List.remove(Object) drops the first equal entry and does nothing if the axis is absent. The
	 * implementation collection is asked to remove the axis's implementation object.
	 */
	public void removeAxis(Axis axis)
	{
		_axes.remove(axis);
		AxisImplementation impl = axis.getImplementation();
		__XamDataChartImplementation.getAxes().remove(impl);
	}
    
    
	/**
	 * Inserts at the same position in both lists. With two axes, insertAxis(1, a) puts a between
	 * them on both sides. An index below 0 or above the count makes ArrayList.add throw before the
	 * implementation is touched.
	 */
	public void insertAxis(int index, Axis axis)
	{
		_axes.add(index, axis);
		AxisImplementation impl = axis.getImplementation();
		__XamDataChartImplementation.getAxes().insert(index, impl);
	}
    
    
	public int getAxisCount()
	{
		return _axes.size();
	}
    
    
	public Axis getAxisAt(int index)
	{
		return _axes.get(index);
	}
    
    
	/**
	 * Empties both lists so their counts stay equal at zero.
	 */
	public void clearAxes()
	{
		_axes.clear();
		__XamDataChartImplementation.getAxes().clear();
	}
    
    
	/**
	 * The int argument selects ArrayList.remove(int), not remove(Object). An out-of-range index
	 * throws there first, leaving the implementation's list unchanged.
	 */
	public void removeAxisAt(int index)
	{
		_axes.remove(index);
		__XamDataChartImplementation.getAxes().removeAt(index);
	}
    
    
	public boolean getIsSquare()
	{
		return __XamDataChartImplementation.getIsSquare();
	}
	public void setIsSquare(boolean value)
	{
		__XamDataChartImplementation.setIsSquare(value);
	}
    
    
	public double getWindowScaleHorizontal()
	{
		return __XamDataChartImplementation.getWindowScaleHorizontal();
	}
	public void setWindowScaleHorizontal(double value)
	{
		__XamDataChartImplementation.setWindowScaleHorizontal(value);
	}
    
    
	public double getWindowScaleVertical()
	{
		return __XamDataChartImplementation.getWindowScaleVertical();
	}
	public void setWindowScaleVertical(double value)
	{
		__XamDataChartImplementation.setWindowScaleVertical(value);
	}
    
    
	public double getActualWindowScaleHorizontal()
	{
		return __XamDataChartImplementation.getActualWindowScaleHorizontal();
	}
	
	public double getActualWindowScaleVertical()
	{
		return __XamDataChartImplementation.getActualWindowScaleVertical();
	}
    
    
	public boolean getHorizontalZoomable()
	{
		return __XamDataChartImplementation.getHorizontalZoomable();
	}
	public void setHorizontalZoomable(boolean value)
	{
		__XamDataChartImplementation.setHorizontalZoomable(value);
	}
    
    
	public boolean getVerticalZoomable()
	{
		return __XamDataChartImplementation.getVerticalZoomable();
	}
	public void setVerticalZoomable(boolean value)
	{
		__XamDataChartImplementation.setVerticalZoomable(value);
	}
    
    
	public GridMode getGridMode()
	{
		return __XamDataChartImplementation.getGridMode();
	}
	public void setGridMode(GridMode value)
	{
		__XamDataChartImplementation.setGridMode(value);
	}
    
    
	public boolean getAlignsGridLinesToPixels()
	{
		return __XamDataChartImplementation.getAlignsGridLinesToPixels();
	}
	public void setAlignsGridLinesToPixels(boolean value)
	{
		__XamDataChartImplementation.setAlignsGridLinesToPixels(value);
	}
    
    
	/**
	 * Converted afresh on every call, with no copy cached here. setBrushes converts in the
	 * opposite direction before storing on the implementation.
	 */
	public BrushPalette getBrushes()
	{
		return DVAPIConverters.convertBrushCollection(__XamDataChartImplementation.getBrushes());
	}
	public void setBrushes(BrushPalette value)
	{
		__XamDataChartImplementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
	}
    
    
	public BrushPalette getMarkerBrushes()
	{
		return DVAPIConverters.convertBrushCollection(__XamDataChartImplementation.getMarkerBrushes());
	}
	public void setMarkerBrushes(BrushPalette value)
	{
		__XamDataChartImplementation.setMarkerBrushes(DVAPIConverters.convertBrushCollection(value));
	}
    
    
	public BrushPalette getOutlines()
	{
		return DVAPIConverters.convertBrushCollection(__XamDataChartImplementation.getOutlines());
	}
	public void setOutlines(BrushPalette value)
	{
		__XamDataChartImplementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
	}
    
    
	public BrushPalette getMarkerOutlines()
	{
		return DVAPIConverters.convertBrushCollection(__XamDataChartImplementation.getMarkerOutlines());
	}
	public void setMarkerOutlines(BrushPalette value)
	{
		__XamDataChartImplementation.setMarkerOutlines(DVAPIConverters.convertBrushCollection(value));
	}
    
    
	/**
	 * Single brushes go through APIConverters.convertBrush rather than the palette converter.
	 */
	public Brush getDefaultAxisStroke()
	{
		return APIConverters.convertBrush(__XamDataChartImplementation.getDefaultAxisStroke());
	}
	public void setDefaultAxisStroke(Brush value)
	{
		__XamDataChartImplementation.setDefaultAxisStroke(APIConverters.convertBrush(value));
	}
    
    
	public Brush getDefaultAxisMajorStroke()
	{
		return APIConverters.convertBrush(__XamDataChartImplementation.getDefaultAxisMajorStroke());
	}
	public void setDefaultAxisMajorStroke(Brush value)
	{
		__XamDataChartImplementation.setDefaultAxisMajorStroke(APIConverters.convertBrush(value));
	}
    
    
	public Brush getDefaultAxisMinorStroke()
	{
		return APIConverters.convertBrush(__XamDataChartImplementation.getDefaultAxisMinorStroke());
	}
	public void setDefaultAxisMinorStroke(Brush value)
	{
		__XamDataChartImplementation.setDefaultAxisMinorStroke(APIConverters.convertBrush(value));
	}
    
    
	/**
	 * The z-index values have getters only and come straight from the implementation.
	 */
	public int getGridZIndex()
	{
		return __XamDataChartImplementation.getGridZIndex();
	}
    
    
	public int getSeriesZIndex()
	{
		return __XamDataChartImplementation.getSeriesZIndex();
	}
    
    
	private XamDataChartImplementation __XamDataChartImplementation;
	/**
	 * Overrides of SeriesViewerBaseView members. Each forwards to the implementation, so the base
	 * view reads the same values the implementation holds.
	 */
	@Override
	public double fetchActualWindowScaleHorizontal()
	{
		return __XamDataChartImplementation.fetchActualWindowScaleHorizontal();
	}
    
    
	@Override
	public double fetchActualWindowScaleVertical()
	{
		return __XamDataChartImplementation.fetchActualWindowScaleVertical();
	}
    
    
	@Override
	public boolean isZoomingHorizontallyEnabled()
	{
		return __XamDataChartImplementation.isZoomingHorizontallyEnabled();
	}
	
	@Override
	public boolean isZoomingVerticallyEnabled()
	{
		return __XamDataChartImplementation.isZoomingVerticallyEnabled();
	}
    
    
	/**
	 * Forwards the style-change notice to the implementation; nothing on the view itself is
	 * updated.
	 */
	public void styleUpdated()
	{
		__XamDataChartImplementation.styleUpdated();
	}
    
    
	@Override
	public boolean shouldAddAutoMargins()
	{
		return __XamDataChartImplementation.shouldAddAutoMargins();
	}
    
    
	/**
	 * Looks up a marker brush by index on the implementation and converts it to the public Brush
	 * type before returning it.
	 */
	@Override
	public Brush getMarkerBrushByIndex(int index)
	{
		return APIConverters.convertBrush(__XamDataChartImplementation.getMarkerBrushByIndex(index));
	}
	
	@Override
	public Brush getMarkerOutlineByIndex(int index)
	{
		return APIConverters.convertBrush(__XamDataChartImplementation.getMarkerOutlineByIndex(index));
	}
    
    
	/**
	 * Returns the implementation's ChartVisualData as is, without conversion.
	 */
	public ChartVisualData exportVisualData()
	{
		return __XamDataChartImplementation.exportVisualData();
	}
}
