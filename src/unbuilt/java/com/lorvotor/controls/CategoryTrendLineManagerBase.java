/*
 * Base for category trend line managers, with selectManager choosing the manager a series uses.
 * For an x axis that is an ISortingAxis, selectManager detaches any old manager and builds a
 * SortingTrendLineManager whose two callbacks read the axis and series through a shared closure.
 * For other axes it keeps an existing CategoryTrendLineManager or replaces any other manager with
 * a new one. Each new manager is attached to the root canvas for the series.
 */
package com.lorvotor.controls;

abstract class CategoryTrendLineManagerBase extends TrendLineManagerBase__1<Double> implements IPreparesCategoryTrendline {
	public CategoryTrendLineManagerBase() {
		super(new TypeInfo(Double.class));
	}

	@Override
	public abstract void prepareLine(List__1<Point> points, TrendLineType lineType, IList__1<Double> yValues, int startIndex, Func__2<Double, Double> fXScale, Func__2<Double, Double> fYScale, TrendResolutionParams resolutionParams);

	// state shared with the callbacks created in selectManager
	static class SelectManagerClosure {
		/**
		 * These fields are overwritten on every callback call, so they hold only the values of the
		 * latest call.
		 */
		public int sortedIndex;
		public ISortingAxis axis;
		public Rect effectiveViewportRect;
		public ScalerParamsImplementation xParams;
		public CategoryAxisBaseImplementation xAxis;
		public SeriesImplementation series;
	}

	// static method to select one of the subclasses.  This sets up handlers for sorting axes
	public static CategoryTrendLineManagerBase selectManager(final CategoryTrendLineManagerBase trendLineManager, final CategoryAxisBaseImplementation xAxis, Canvas rootCanvas, final SeriesImplementation series) {
		final SelectManagerClosure __closure = new SelectManagerClosure();
		__closure.xAxis = xAxis;
		__closure.series = series;

		// if it implements ISortingAxis then we need to add special handling to the 
		// CategoryTrendLineManager
		if (__closure.xAxis != null && Caster.dynamicCast(__closure.xAxis, ISortingAxis.class) != null) {
			if (trendLineManager != null) {
				// The old manager is detached even when it is already a sorting manager, because a
				// new one is built here every time.
				trendLineManager.detach();
			}

			CategoryTrendLineManagerBase newManager = new SortingTrendLineManager(new Func__2<Integer, Double>() {
				@Override
				public Double invoke(Integer x) {
					__closure.sortedIndex = x;

					// keep the index within the upper bound of the sorted indices
					__closure.axis = (ISortingAxis) Caster.dynamicCast(__closure.xAxis, ISortingAxis.class);
					if (__closure.axis != null) {
						// Clamps the index to the last sorted position, then maps it through the
						// sorted indices. With 5 sorted indices, x = 7 becomes 4 and reads
						// inner[4].
						x = Math.min(x, (__closure.axis.getSortedIndices().getCount() - 1));
						__closure.sortedIndex = __closure.axis.getSortedIndices().inner[x];
					}

					return __closure.axis.getUnscaledValueAt(__closure.sortedIndex);
				}
			}, new Func__4<Double, Rect, Rect, Double>() {
				@Override
				public Double invoke(Double x, Rect viewport, Rect window) {
					// The effective viewport and scaler params are rebuilt on each call, so the
					// conversion follows the current window, viewport and axis inversion.
					__closure.effectiveViewportRect = __closure.series.getEffectiveViewport(__closure.series.getView());
					__closure.xParams = new ScalerParamsImplementation(window, viewport, __closure.xAxis.getIsInverted(), __closure.effectiveViewportRect);
					return __closure.xAxis.getUnscaledValue(x, __closure.xParams);
				}
			});

			newManager.attachPolyLine(rootCanvas, __closure.series);

			return newManager;
		} // an existing CategoryTrendLineManager is reused as-is
		else if (Caster.dynamicCast(trendLineManager, CategoryTrendLineManager.class) == null) {
			// Any other kind of manager is detached here and replaced by a new
			// CategoryTrendLineManager.
			if (trendLineManager != null) {
				trendLineManager.detach();
			}

			CategoryTrendLineManagerBase newManager = new CategoryTrendLineManager();
			newManager.attachPolyLine(rootCanvas, __closure.series);

			return newManager;
		}

		return trendLineManager;
	}
}
