package com.lorvotor.controls;

/** This class provides standard data template elements for legend items representing data in chart series.
	 Use it as the datacontext for a standard {@link DataTemplate}  for the legend items to enable your custom legend to work with the standard chart behaviors
	 for item and card coloring, visibilities, brushes, outlines, thicknesses, and so on. */
public class ChartDataContext
{
	private DataContext _inner;
	
	ChartDataContext(DataContext inner)
	{
		_inner = inner;
	}

	/** Gets the series which this item represents */
	public Series getSeries()
	{
		Object external = this.getExternalSeries();
		if (external instanceof Series)
		{
			return (Series)external;
		}
		return null;
	}
	
	/** Gets the fragment series which this item represents */
	public StackedFragmentSeries getFragmentSeries()
	{
		Object external = this.getExternalSeries();
		if (external instanceof StackedFragmentSeries)
		{
			return (StackedFragmentSeries)external;
		}
		return null;
	}
	
	/** Gets the pie chart which this item represents */
	public PieChartView getPieChart()
	{
		Object external = this.getExternalSeries();
		if (external instanceof PieChartView)
		{
			return (PieChartView)external;
		}
		return null;
	}

	/**
	 * Maps the internal series to the object the public API exposes. Pie and funnel
	 * implementations are returned as they are.
	 */
	private Object getExternalSeries()
	{
		if (_inner == null)
		{
			return null;
		}
		if (_inner.getSeries() == null)
		{
			return null;
		}
		Object innerSeries = _inner.getSeries();
		if (innerSeries instanceof PieChartBaseImplementation || innerSeries instanceof XamFunnelChartImplementation)
			return innerSeries;

		
		// Any other inner series must be a SeriesImplementation, or this cast fails.
		Object externalSeries = ((SeriesImplementation)innerSeries).getExternalObject();
		if (externalSeries == null)
		{
			// A fragment with no external object of its own falls back to its logical stacked
			// series' external object.
			if (innerSeries instanceof FragmentBaseImplementation)
			{
				StackedFragmentSeriesImplementation logicalSeries = ((FragmentBaseImplementation)_inner.getSeries()).getLogicalSeriesLink();
				if (logicalSeries != null)
				{
					externalSeries = logicalSeries.getExternalObject();
				}
			}
		}
		
		if (externalSeries == null)
		{
			if (innerSeries instanceof SplineFragmentBaseImplementation)
			{
				StackedFragmentSeriesImplementation logicalSeries = ((SplineFragmentBaseImplementation)_inner.getSeries()).getLogicalSeriesLink();
				if (logicalSeries != null)
				{
					externalSeries = logicalSeries.getExternalObject();
				}
			}
		}


		return externalSeries;
	}
	
	/** Gets the item that this data context represents */
	public Object getItem()
	{
		if (_inner == null)
		{
			return null;
		}
		else
		{
			return _inner.getItem();
		}
	}
	
	/** Gets the actual item brush, if any, of the item that this data context represents */
	public com.lorvotor.graphics.Brush getActualItemBrush()
	{
		if (_inner == null)
		{
			return null;
		}
		else
		{
			// Prefers the resolved actual brush and falls back to the assigned item brush; returns
			// null only when neither is set.
			Brush brush = _inner.getActualItemBrush();
			
			if (brush == null)
				brush = _inner.getItemBrush();
			if (brush == null)
				return null;
			return APIConverters.convertBrush(brush);
		}
	}
	
	/** Gets the outline, if any, of the item that this data context represents */
	public com.lorvotor.graphics.Brush getOutline()
	{
		if (_inner == null)
		{
			return null;
		}
		else
		{
			if (_inner.getOutline() == null)
			{
				return null;
			}
			else
			{
				return APIConverters.convertBrush(_inner.getOutline());
			}
		}
	}
	
	/** Gets the item label, if any, of the item that this data context represents */
	public Object getItemLabel()
	{
		if (_inner == null)
		{
			return null;
		}
		else
		{
			return _inner.getItemLabel();
		}
	}

	/** Gets the item legend label of the item that this data context represents */
	public Object getLegendLabel()
	{
		if (_inner == null)
		{
			return null;
		}
		else
		{
			// Pie slices have their own legend label; every other context uses the item label.
			if (_inner instanceof PieSliceDataContext)
			{
				return ((PieSliceDataContext)_inner).getLegendLabel();
			}
			else
			{
				return _inner.getItemLabel();
			}
				
		}
	}
	
	/** Gets the item brush of the item that this data context represents */
	public com.lorvotor.graphics.Brush getItemBrush()
	{
		if (_inner == null)
		{
			return null;
		}
		else if (_inner.getItemBrush() == null)
		{
			return null;
		}
		return APIConverters.convertBrush(_inner.getItemBrush());
	}
	
	/** Gets the thickness, if any, of the series of the item that this data context represents */
	public double getThickness()
	{
		// Returns 0, not an error, when there is no inner context.
		if (_inner == null)
		{
			return 0;
		}
		else
		{
			return _inner.getThickness();
		}
	}
}
