/*
 * Supplies the category trend-line manager base and the choice of manager for an axis.
 * selectManager returns a SortingTrendLineManager when the x axis implements ISortingAxis and a
 * CategoryTrendLineManager otherwise. Before it returns a replacement, it detaches the previous
 * manager and attaches the new one's polyline to the parent canvas for the declaring series.
 * Subclasses implement prepareLine to fill the output points.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.controls.Canvas;

public abstract class CategoryTrendLineManagerBase extends TrendLineManagerBase__1<Double>
	implements IPreparesCategoryTrendline
{
	public CategoryTrendLineManagerBase()
	{
		// Gives the generic base the element type Double for its trend column.
		super(new TypeInfo(Double.class));
	}

	/**
	 * For a sorting axis, a new SortingTrendLineManager is created on every call, even if the
	 * existing one already sorts. For other axes, an existing CategoryTrendLineManager is kept as
	 * is, so repeated calls do not rebuild its polyline.
	 */
	public static CategoryTrendLineManagerBase selectManager(CategoryTrendLineManagerBase manager, CategoryAxisBaseImplementation xAxis, Canvas parent, SeriesImplementation declaringSeries)
	{
        class SelectManagerState
        {
        	public int sortedIndex;
        	public ISortingAxis axis;
        	public ScalerParams xParams;
        	public CategoryAxisBaseImplementation xAxis;
        }
        SelectManagerState $ = new SelectManagerState();
        
        $.xAxis = xAxis;
        if ($.xAxis != null && Caster.dynamicCast($.xAxis, ISortingAxis.class) != null)
        {
            if (manager != null)
                manager.detach();

            manager = new SortingTrendLineManager(
        		new Func__2<Integer, Double>() 
        		{
					@Override
					public Double invoke(Integer index) 
					{
	                    // Maps an item index to the axis value at its sorted position. The index
	                    // is clamped to the last sorted index, so with 3 sorted indices an index
	                    // of 5 reads entry 2.
	                    $.sortedIndex = index;                        
	                    $.axis = Caster.dynamicCast($.xAxis, ISortingAxis.class);
	                    if ($.axis != null)
	                    {
	                        index = Math.min(index, $.axis.getSortedIndices().getCount() - 1);
	                        $.sortedIndex = $.axis.getSortedIndices().inner[index];
	                    }
	                    
	                    return $.axis.getUnscaledValueAt($.sortedIndex);
					}
        		},
                new Func__4<Double, Rect, Rect, Double>() 
        		{
					@Override
					public Double invoke(Double value, Rect parentRect, Rect viewportRect) 
					{
	                   	// Builds scaler params from the given viewport and parent rects and the
	                   	// axis inversion, then converts the pixel value back to an axis value.
	                   	$.xParams = new ScalerParams(viewportRect, parentRect, $.xAxis.getIsInverted());
	                   	return $.xAxis.getUnscaledValue(value, $.xParams);
					}
        		});
            manager.attachPolyLine(parent, declaringSeries);

            return manager;
        }

        if (Caster.dynamicCast(manager, CategoryTrendLineManager.class) == null)
        {
            if (manager != null)
                manager.detach();

            manager = new CategoryTrendLineManager();
            manager.attachPolyLine(parent, declaringSeries);
        }

        return manager;
	}

	/**
	 * Implementations write the finished line's points into output, using the two scalers to
	 * convert values to pixels.
	 */
	@Override
	public abstract void prepareLine(List__1<Point> output, TrendLineType type, IList__1<Double> valueColumn, int resolution, Func__2<Double, Double> valueToScaledX, Func__2<Double, Double> valueToScaledY, TrendResolutionParams p);
}
