/*
 * Concrete spline fragment that pairs the base's frame preparation with a SplineFragmentView. It
 * creates that view, keeps a reference to it once created, and clears it together with the base
 * rendering. It then rasterizes the frame's buckets into the view's two polylines and the polygon
 * between them.
 */
package com.lorvotor.controls;

class SplineFragmentImplementation extends SplineFragmentBaseImplementation
{
	public SplineFragmentImplementation()
	{
		this.setDefaultStyleKey(SplineFragmentImplementation.class);

	}

	@Override
	protected SeriesView createView()
	{
		return new SplineFragmentView(this);
	}

	private SplineFragmentView _splineFragmentView;
	public SplineFragmentView setSplineFragmentView(SplineFragmentView value)
	{
		this._splineFragmentView = value;
		return value;
	}
	public SplineFragmentView getSplineFragmentView()
	{
		return this._splineFragmentView;
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		this.setSplineFragmentView((SplineFragmentView)view);
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		SplineFragmentView splineFragmentView = (SplineFragmentView)view;
		splineFragmentView.clearRendering();
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		// Tells the rasterizer whether the x axis sorts its data. Unknown values are not plotted,
		// and the clipper spans all buckets of the frame.
		getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null);
		SplineFragmentView splineView = (SplineFragmentView)Caster.dynamicCast(view, SplineFragmentView.class);
		int bucketSize = (int)splineView.getBucketCalculator().bucketSize;
		getLineRasterizer().rasterizePolylinePaths(splineView.polyline0, splineView.polygon01, splineView.polyline1, 
				frame.buckets.getCount(), 
				frame.buckets, 
				true, 
				UnknownValuePlotting.DONT_PLOT,
				getLineClipper(frame.buckets, frame.buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), 
				bucketSize, getResolution());
	}

}
