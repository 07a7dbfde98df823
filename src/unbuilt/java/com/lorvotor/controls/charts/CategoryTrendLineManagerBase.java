/*
 * Chooses which trendline manager a category series uses. With an axis that sorts, it detaches any
 * current manager and builds a new sorting manager. That manager's two callbacks map positions
 * through the axis's sorted indices and convert scaled x back to unscaled. Otherwise it keeps an
 * existing category manager, or detaches and replaces any other kind. Each new manager is attached
 * to the root canvas before it is returned.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;

public abstract class CategoryTrendLineManagerBase extends TrendLineManagerBase__1<Double> implements IPreparesCategoryTrendline
{
	/**
	 * Supplies `Double` type information to the generic base.
	 */
	public CategoryTrendLineManagerBase() {
		super(new TypeInfo(Double.class));
	}
	@Override	public abstract void prepareLine(
		com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.Point> flattenedPoints,
		TrendLineType trendLineType,
		com.lorvotor.system.collections.generic.IList__1<Double> valueColumn,
		int period,
		com.lorvotor.system.Func__2<Double, Double> GetScaledXValue,
		com.lorvotor.system.Func__2<Double, Double> GetScaledYValue,
		TrendResolutionParams trendResolutionParams);



	/**
	 * Mutable holder the anonymous callbacks share; `sortedIndex`, `axis` and `xParams` are
	 * rewritten on each callback invocation.
	 */
	static class SelectManagerCaptures {
		public int sortedIndex;
		public ISortingAxis axis;
		public ScalerParams xParams;
		public CategoryAxisBaseImplementation xAxis;
	}

	// When the chart re-renders, the trendline may need to swap between a
	// sorting trendline and a non-sorting trendline. The previous manager is
	// detached, and a new one is created and attached to the view.
	//
	public static CategoryTrendLineManagerBase selectManager(
		CategoryTrendLineManagerBase trendLineManager,
		CategoryAxisBaseImplementation xAxis,
		com.lorvotor.system.uicore.controls.Canvas rootCanvas,
		final SeriesImplementation series) {
		
		final SelectManagerCaptures captured = new SelectManagerCaptures();
		captured.xAxis = xAxis;

		// The sorting check comes first, and this branch builds a fresh manager on every call,
		// even when the current one already sorts.
		if ((captured.xAxis != null) && (Caster.dynamicCast(captured.xAxis, ISortingAxis.class) != null)) {

			if (trendLineManager != null) {
				trendLineManager.detach();
			}

			CategoryTrendLineManagerBase sortingManager = new SortingTrendLineManager(
				new com.lorvotor.system.Func__2<Integer, Double>() {
					public Double invoke(Integer x)
					{
						captured.sortedIndex = x;

						captured.axis = (ISortingAxis)Caster.dynamicCast(captured.xAxis, ISortingAxis.class);

						if (captured.axis != null)
						{
							// Clamps the position to the last sorted index, so a position of 10
							// with 8 sorted indices becomes 7.
							x = Math.min(
								x,
							captured.axis.getSortedIndices().getCount() - 1);
							captured.sortedIndex = captured.axis.getSortedIndices().inner[x];
						}

						return captured.axis.getUnscaledValueAt(captured.sortedIndex);
					}
				},
				
				new com.lorvotor.system.Func__4<Double, com.lorvotor.system.uicore.Rect, com.lorvotor.system.uicore.Rect, Double>() {
					public Double invoke(Double x, com.lorvotor.system.uicore.Rect viewport, com.lorvotor.system.uicore.Rect window)
					{
						// Rebuilds the scaler parameters from the current window, viewport and the
						// axis inversion on every call.
						captured.xParams = new ScalerParams(window, viewport,
							captured.xAxis.getIsInverted());
						return captured.xAxis.getUnscaledValue(
							(double)x, captured.xParams);
					}
				});
			sortingManager.attachPolyLine(rootCanvas, series);

			return sortingManager;
		} else if (Caster.dynamicCast(
			trendLineManager, 
			CategoryTrendLineManager.class) == null) {
			if (trendLineManager != null) {
				trendLineManager.detach();
			}
			
			CategoryTrendLineManager categoryManager = 
				new CategoryTrendLineManager();
			
			categoryManager.attachPolyLine(rootCanvas, series);
			return categoryManager;
		}

		// Return what we were given.
		return trendLineManager;
	}
}
