/*
 * Drives a spline area series: it creates a SplineAreaSeriesView and keeps a reference to it. On
 * each frame it styles the view's two lines and two polygons, then asks the view to rasterize them
 * only when the frame has changed. clearRendering empties the same view's shapes. Any assigned
 * category style overrides are applied to the buckets before the shapes are styled.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Path;

public class SplineAreaSeriesImplementation extends SplineSeriesBaseImplementation
{
	/**
	* Creates an implementation specific view.
	* 
	*/
	@Override
	protected SeriesView createView()
	{
		return new SplineAreaSeriesView(this);
	}
	/**
	* Gets the default transition-in mode.
	* 
	*/
	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}
	/**
	* for internal lorvotor use only
	* 
	* @param view
	*/
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast throws ClassCastException if a different view type is passed in, so this only
		// works with views made by createView.
		setSplineAreaView((SplineAreaSeriesView) view);
	}
	private SplineAreaSeriesView _splineAreaView;
	public SplineAreaSeriesView setSplineAreaView(SplineAreaSeriesView value)
	{
		return _splineAreaView = value;
	}
	public SplineAreaSeriesView getSplineAreaView()
	{
		return _splineAreaView;
	}
	public SplineAreaSeriesImplementation()
	{
		setDefaultStyleKey(SplineAreaSeriesImplementation.class);
	}
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// MODE0 is returned whatever axis is passed.
		return CategoryMode.MODE0;
	}
	/**
	* for internal lorvotor use only
	* 
	* @param wipeClean
	* @param view
	*/
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		final SplineAreaSeriesView splineAreaView = (SplineAreaSeriesView) view;
		splineAreaView.clearSplineArea();
	}
	/**
	* 
	* @param frame
	* @param view
	*/
	@Override
	public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		int bucketSize = view.getBucketCalculator().bucketSize;
		final SplineAreaSeriesView splineAreaView = (SplineAreaSeriesView) Caster.dynamicCast(view, SplineAreaSeriesView.class);
		List__1<float[]> buckets = frame.buckets;
		ScalerParams xParams;
		// The callback lets the render manager pull data items for an ordered index range through
		// getCategoryItems.
		renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getCachedXAxis(), new GetCategoryItemsHandler()
		{
			@Override
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
			{
				return SplineAreaSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
			}
		}, getBucketSize(view), getFirstBucket(view));
		boolean areStylesOverriden = false;
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		if (args != null)
		{
			areStylesOverriden = true;
		}
		if (areStylesOverriden)
		{
			xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getCachedXAxis().getIsInverted());
			// Non-null override args mean a style handler is assigned, and the override then runs
			// over the whole value column, from -1 to its count.
			performCategoryStyleOverride(buckets, -1, getValueColumn().getCount(), getCachedXAxis(), xParams, view.getIsThumbnailView());
		}
		Path line0 = splineAreaView.getLine0();
		Path line1 = splineAreaView.getLine1();
		Path polygon0 = splineAreaView.getPolygon0();
		Path polygon1 = splineAreaView.getPolygon1();
		renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
		renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
		renderManager.setCategoryShapeAppearance(polygon0, false, true, false, false);
		renderManager.setCategoryShapeAppearance(polygon1, false, true, false, false);
		// The second polygon gets half the first polygon's opacity: with render opacity 1 and area
		// fill opacity 0.8, polygon0 is 0.8 and polygon1 is 0.4.
		polygon0.setOpacity(renderManager.actualRenderOpacity * getActualAreaFillOpacity());
		polygon1.setOpacity(0.5 * renderManager.actualRenderOpacity * getActualAreaFillOpacity());
		// Rasterizing is skipped while the frame version is unchanged; updateFrameVersion records
		// the version so that a later call with the same frame skips.
		if (view.checkFrameDirty(frame))
		{
			// The callback passes only the first polygon's points to terminatePolygon, together
			// with the bucket count; unknown values are not plotted.
			splineAreaView.rasterizeSplineArea(frame.buckets.getCount(), buckets, true, bucketSize, getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>() { @Override public void invoke(final PointCollection polygonPoints0, PointCollection linePoints0, PointCollection polygonPoints1, PointCollection linePoints1, Boolean exclusions) {SplineAreaSeriesImplementation.this.terminatePolygon(polygonPoints0, frame.buckets.getCount(), view); } }, UnknownValuePlotting.DONTPLOT);
			view.updateFrameVersion(frame);
		}
		NumericYAxisImplementation yAxis = (NumericYAxisImplementation) fetchYAxis();
	}
}
