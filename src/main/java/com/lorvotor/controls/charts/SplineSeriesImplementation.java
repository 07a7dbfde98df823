/*
 * Spline series model: it creates a SplineSeriesView, keeps a typed reference to it, and on each
 * renderFrame computes category appearances, applies per-category style overrides when an override
 * event is present, styles the view's two lines and fill, and asks the view to rasterize a spline
 * through the frame's buckets only when the frame has changed. clearRendering empties the same
 * three paths through the view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Plots values of a series using spline interpolation. 
 */
public class SplineSeriesImplementation extends SplineSeriesBaseImplementation {

	@Override
	protected SeriesView createView() {
		return new SplineSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		// The direct cast means the view passed here must be a SplineSeriesView or a
		// ClassCastException is thrown; the cached reference lets callers reach the spline paths
		// without casting.
		setSplineView((SplineSeriesView)view);
	}
	
	private SplineSeriesView _splineView;
	public SplineSeriesView setSplineView(SplineSeriesView value)
	{
	        _splineView = value;
	        return value;
	}
	public SplineSeriesView getSplineView()
	{
	        return _splineView;
	}
	/**
	 * Initializes a new instance of SplineSeriesImplementation
	 */
	public SplineSeriesImplementation(){
		setDefaultStyleKey(SplineSeriesImplementation.class);
	}

	
	/**
	 * Gets the preferred category mode.
	 * 
	 * @hidden
	 * @ignore
	 * @returns {CategoryMode} Mode.
	 */
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
	        // Returns MODE0 whatever axis is passed; the step area series returns MODE1 instead.
	        return CategoryMode.MODE0;
	}

	/// <summary>
	/// Removes all categories of the series from the view.
	/// </summary>
	/// <param name="wipeClean"></param>
	/// <param name="view"></param>
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
	        // The base clears first, then the view's two lines and fill area are emptied and the
	        // view is marked dirty.
	        super.clearRendering(wipeClean, view);
	
	    SplineSeriesView splineView = (SplineSeriesView)view;
	    splineView.clearSplineLines();
	}


	/**
	 * This is an internal method.
	 * 
	 * @hidden 
	 * @ignore 
	 * @return {void}
	 */
	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
	        
		CategorySeriesView categoryView = view;
	    // Taken from this view's own bucket calculator and passed on to rasterizeSpline below.
	    int bucketSize = categoryView.getBucketCalculator().bucketSize;
	
	   
		SplineSeriesView splineView = Caster.dynamicCast(view, SplineSeriesView.class);
	
	
	    List__1<float[]> buckets = frame.buckets;
	
	    // this call will calculate the appearances
	    renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(){

	        @Override
	        public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
	        {
			return SplineSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
	        }
	    } , this.getBucketSize(view), this.getFirstBucket(view));
	    
	
	    boolean areStylesOverriden = false;
	    AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
	    // A non-null override args object, left by initCategoryRenderSettings, is the only signal
	    // that category styles are overridden.
	    if (args != null)
	    {
	        areStylesOverriden = true;
	    }
	
	    if (areStylesOverriden)
	    {
		    ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getCachedXAxis()
		    		.getIsInverted());
		    // Passed -1 as the start and the value column count as the end, over the same buckets
		    // that are rasterized below.
		    this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), 
		    		xParams, view.getIsThumbnailView());
	       
	    }
	
	
	    Path line0 = splineView.getLine0();
	    Path line1 = splineView.getLine1();
	    Path fillArea = splineView.getFillArea();
	
	
	    // Both lines get the same appearance flags and the fill a different set; these calls must
	    // follow initCategoryRenderSettings, which computes the appearance they apply.
	    renderManager.setCategoryShapeAppearance(line0, true, false, true, false);
	    renderManager.setCategoryShapeAppearance(line1, true, false, true, false);
	    renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);
	
	    // The fill is drawn at three quarters of the render opacity; for example an opacity of 0.8
	    // gives 0.6.
	    fillArea.setOpacity(.75 * renderManager.actualRenderOpacity);
	    
	    //verify if the frame has changed here
			if (view.checkFrameDirty(frame))
	      {
	            
	            // Rasterizing only when checkFrameDirty reports a change avoids rebuilding the
	            // paths for an unchanged frame; the clipper is given the last bucket index, count
	            // - 1.
	            splineView.rasterizeSpline(buckets.getCount(), buckets, true, UnknownValuePlotting.DONTPLOT, 
	            		getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), bucketSize, this.getResolution());
	            // Records this frame as drawn, so a later call with the same frame skips
	            // rasterization.
	            view.updateFrameVersion(frame);
		   }
	}

	
}
