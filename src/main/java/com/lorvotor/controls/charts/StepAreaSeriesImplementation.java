/*
 * Step area series model: renderFrame expands each frame bucket into two step points, placed half
 * a category width either side of the bucket's x, or at the next bucket's x on a sorting axis. It
 * computes category appearances, applies style overrides to the expanded buckets, styles the
 * view's two polylines and two polygons, and rasterizes them through StepAreaSeriesView only when
 * the frame is dirty, closing the first polygon in a callback. The category mode is MODE1 normally
 * and MODE0 with a sorting axis, which is also written to the axis.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * This is an internal class.
 * @hidden
 * @ignore
 */
public class StepAreaSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation implements IIsCategoryBased {

	@Override
	protected SeriesView createView() {
		return new StepAreaSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		// Direct cast: the view must be a StepAreaSeriesView.
		setStepAreaView((StepAreaSeriesView)view);
	}
	
	private StepAreaSeriesView _stepAreaView;
	public StepAreaSeriesView setStepAreaView(StepAreaSeriesView value)
	{
	        _stepAreaView = value;
	        return value;
	}
	public StepAreaSeriesView getStepAreaView()
	{
	        return _stepAreaView;
	}
	/**
	 * Initializes a new instance of StepAreaSeriesImplementation.
	 */
	public StepAreaSeriesImplementation() {
		setDefaultStyleKey(StepAreaSeriesImplementation.class);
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
	    // getCurrentCategoryMode can still switch to MODE0 when the x axis is a sorting axis.
	    return CategoryMode.MODE1;
	}
	/**
	 * This is an internal method.
	 * @hidden 
	 * @ignore
	 * 
	 * @return {void}
	 */
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
        super.clearRendering(wipeClean, view);
        // The cast requires a StepAreaSeriesView; clearStepArea empties all four paths and marks
        // the view dirty.
        StepAreaSeriesView stepAreaView = (StepAreaSeriesView)view;
        stepAreaView.clearStepArea();
	
	}

	/**
	 * Maps expanded index i to an x value: i / 2 picks the source bucket and i & 1 picks the side
	 * of its step. For example with x = 100 and width = 10, i = 0 gives start 90 and end 110, and
	 * i = 1 gives start 110 and end 90. A negative width on an inverted axis swaps the sides.
	 */
	private double getXValue(int i, boolean fromEnd, CategoryFrame frame, double width, boolean isSorting)
	{
	    if(fromEnd)
	    {
			if(isSorting)
			{
				// On a sorting axis the odd point of a pair moves to the next bucket's x, so the
				// step runs flat to the next value; the last bucket has no next one and keeps its
				// own x.
				if((i & 1) != 0 && (i / 2 + 1 < frame.buckets.getCount()))
				{
					return frame.buckets.inner[i / 2 + 1][0];
				}
				return frame.buckets.inner[i / 2][0];
			}
			// Odd indices subtract width here, the opposite of the start x below, so each point's
			// start and end lie on opposite sides of the bucket's x.
			return frame.buckets.inner[i / 2][0] + (((i & 1) == 1) ? -width : width);
	    }
	    // On a sorting axis the start x is computed the same way as the end x above, so the two
	    // are equal.
	    if(isSorting)
	    {
			if ((i & 1) != 0 && (i / 2 + 1 < frame.buckets.getCount()))
	        {
	            return (frame.buckets.inner[i / 2 + 1][0]);
	        }
	        return (frame.buckets.inner[i / 2][0]);
	    }
		return frame.buckets.inner[i / 2][0] + (((i & 1) == 0) ? -width : width);
	}

	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
	    return CategoryTransitionInMode.FROMZERO;
	}

	/**
	 * This is an internal method.
	 * @hidden 
	 * @ignore
	 * 
	 * @param {object} frame
	 * @return {void}
	 */
	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		boolean isSorting = Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null;
	    // Half the category size is the offset on each side of a bucket's x; with no cached x axis
	    // it is 0, so both step points fall on the bucket's x.
	    double width = this.getCachedXAxis() != null ? 0.5 * this.getCachedXAxis().getCategorySize( windowRect, viewportRect) : 0;
	    if (this.getCachedXAxis() != null && this.getCachedXAxis().getIsInverted())
	    {
	        // Negated on an inverted axis so the offsets follow the reversed x direction.
	        width = -width;
	    }
	
        // Each frame bucket yields two step points, so 3 buckets become 6.
        final int count = frame.buckets.getCount() * 2;
        List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class), count);
	
	    renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(){
	
	        @Override
	        public Object[] invoke(int orderedStartIndex, int orderedEndIndex){
		    return StepAreaSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
		}
	    }, this.getBucketSize(view), this.getFirstBucket(view));
	    
	    boolean areStylesOverriden = false;
	    AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
	    if(args != null)
	    {
	        areStylesOverriden = true;
	    }
	
	    for(int i = 0; i < count; i++)
	    {
	        // Each expanded bucket holds start x, the source value at index 1, end x, and the
	        // source value at index 2; both points of a pair share those values.
	        float[] bucket = new float[4];
	        bucket[0] = (float)this.getXValue(i, false, frame, width, isSorting);
	        bucket[1] = frame.buckets.inner[i / 2][1];
	        bucket[2] = (float)this.getXValue(i, true, frame, width, isSorting);
	        bucket[3] = frame.buckets.inner[i / 2][2];
	        buckets.add(bucket);
	    }
		// This is read from the view being rendered.
		int bucketSize = view.getBucketCalculator().bucketSize;
	
	    // The style override runs on the expanded buckets, so it must come after they are built.
	    if(areStylesOverriden)
	    {

	    	ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), 
	    			this.getCachedXAxis().getIsInverted());
		    this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), 
		    		this.getCachedXAxis(), xParams, view.getIsThumbnailView());
		    
	    }
	
	    StepAreaSeriesView stepAreaView = Caster.dynamicCast(view, StepAreaSeriesView.class);
	    Path line0 = stepAreaView.getPolyline0();
	    Path line1 = stepAreaView.getPolyline1();
	    Path polygon0 = stepAreaView.getPolygon0();
	    Path polygon1 = stepAreaView.getPolygon1();
		
	    // The lines get one set of appearance flags and the polygons another; these calls follow
	    // initCategoryRenderSettings, which computes the appearance they apply.
	    renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
	    renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
	    renderManager.setCategoryShapeAppearance(polygon0, false, true, false, false);
	    renderManager.setCategoryShapeAppearance(polygon1, false, true, false, false);
	    
	    //verify if the frame has changed here
			if (view.checkFrameDirty(frame))
	      {
	            // Passes false for useX0AsX1; rasterization runs only when checkFrameDirty reports
	            // a change, and the frame version is then recorded so an unchanged frame is
	            // skipped next time.
	            stepAreaView.rasterizeStepArea(count, buckets, false, bucketSize, 
	            		this.getResolution(), new Action__5<PointCollection, PointCollection, PointCollection,
	            		PointCollection, Boolean>(){
	
	                @Override
	                public void invoke(PointCollection polygonPoints0, PointCollection linePoints0,
	                    PointCollection polygonPoints1, PointCollection linePoints1, Boolean includeColumns)
	                {
	                    // Only the first polygon's points are closed, using 2 *
	                    // frame.buckets.getCount(), the same value as count; the other collections
	                    // and the flag are not used here.
	                    StepAreaSeriesImplementation.this.terminatePolygon(polygonPoints0, 2 * frame.buckets.getCount(), view);
	                }
	
	           }, UnknownValuePlotting.DONTPLOT);
	            view.updateFrameVersion(frame);
		   }
	    NumericYAxisImplementation yAxis = (NumericYAxisImplementation)this.fetchYAxis();
	    
	    //set Fill shapes opacity
	    stepAreaView.getPolygon0().setOpacity(this.getActualAreaFillOpacity());
	    // The second polygon gets half the fill opacity of the first; for 0.6 it gets 0.3.
	    stepAreaView.getPolygon1().setOpacity(.5 * this.getActualAreaFillOpacity());
	    
	}

	@Override
	public CategoryMode getCurrentCategoryMode()
	{
	    // With a sorting x axis this query also sets the axis's own mode to MODE0 as a side
	    // effect.
	    if (this.getCachedXAxis() != null && Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null)
	    {
	        this.getCachedXAxis().setCategoryMode(CategoryMode.MODE0);
	        return CategoryMode.MODE0;
	    }
	    return CategoryMode.MODE1;
	}
}
