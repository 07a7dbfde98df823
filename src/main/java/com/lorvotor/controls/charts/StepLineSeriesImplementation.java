/*
 * Draws a series as stairs by turning each bucket of a category frame into two points that share
 * the bucket's values but sit at different x positions. renderFrame builds this doubled bucket
 * list using getXValue. It then sets up the render manager's category styling and the look of the
 * two lines and the fill. It hands the list to the view's rasterizer only when the frame has
 * changed. The view created by createView is kept through onViewCreated, and clearRendering
 * empties its step paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Path;

/**
* Displays data as a series of steps. The step series has stair-like appearance when plotting multiple values.
 */
public class StepLineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
		implements IIsCategoryBased
{
    /**
    * Creates the view used by this series.
    */
    protected SeriesView createView()
    {
        return new StepLineSeriesView(this);
    }

//region StepView
    private StepLineSeriesView _stepView;

    public StepLineSeriesView setStepView(StepLineSeriesView value)
    {
        this._stepView = value;
        return value;
    }

    public StepLineSeriesView getStepView()
    {
        return _stepView;
    }
//endregion




    /**
    * Constructs an instance of the StepLineSeries class.
    */
    public StepLineSeriesImplementation()
    {
        setDefaultStyleKey(StepLineSeriesImplementation.class);
    }

    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The cast relies on the view coming from createView, which always builds a
        // StepLineSeriesView.
        setStepView((StepLineSeriesView)view);
    }

    /**
    * Called when the control's visual tree has been built.
    */
    public void onApplyTemplate()
    {
        super.onApplyTemplate();
    }

	/**
	 * Returns mode 1 for every axis; getCurrentCategoryMode is the method that can report mode 0
	 * instead.
	 */
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        // we have to be mode 1. 
        return CategoryMode.MODE1;
    }

    /**
    * Clears renderings of the series.
    */
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        StepLineSeriesView stepView = (StepLineSeriesView)view;
        stepView.clearStepLine();
    }

    /**
     * Without a sorting axis, returns the bucket x shifted by categoryWidth. For isLower the even
     * entry gets +w and the odd entry gets -w, and the reverse otherwise. With x=100 and w=20,
     * entry 0 gets 80 (upper) and 120 (lower), and entry 1 gets 120 and 80. With a sorting axis,
     * even entries keep their own bucket x. Odd entries take the next bucket's x, or their own x
     * at the last bucket. With bucket x values 10, 30, 50, entries 0 to 5 get 10, 30, 30, 50, 50,
     * 50.
     */
    private float getXValue(int idx, boolean isLower, CategoryFrame frame, double categoryWidth, boolean scalerIsInverted, boolean isSorting)
    {

        if (isLower)
        {
            if (isSorting)
            {
                boolean isPartner = (idx & 1) == 0;
                // The second test holds for every non-negative idx, so for renderFrame's indices
                // only the parity decides the branch.
                if ((!isPartner) && ((idx / 2) + 1 >= 0))
                {
                    if ((frame.buckets.getCount() == (idx / 2) + 1))
                        return frame.buckets.inner[idx / 2][0];
                    else
                        return frame.buckets.inner[(idx / 2) + 1][0];
                }
                else
                    return frame.buckets.inner[idx / 2][0];
            }
            else
            {
                boolean isPartner = (idx & 1) == 0;
                return (float)(frame.buckets.inner[idx / 2][0] + (isPartner ? categoryWidth : -categoryWidth));
            }
        }
        else
        {

            if (isSorting)
            {
                boolean isPartner = (idx & 1) == 0;
                if ((!isPartner) && ((idx / 2) + 1 < frame.buckets.getCount()))
                {
                    if ((frame.buckets.getCount() == (idx / 2) + 1))
                        return frame.buckets.inner[idx / 2][0];
                    else
                        return frame.buckets.inner[(idx / 2) + 1][0];
                }
                else
                    return frame.buckets.inner[idx / 2][0];
            }
            else
            {
                boolean isPartner = (idx & 1) == 0;
                return (float)(frame.buckets.inner[idx / 2][0] + (isPartner ? -categoryWidth : categoryWidth));
            }

        }

    }

    /**
    * Renders frame of bucketized data.
    * 
    * @param frame Frame of bucketized data.
    */
    public void renderFrame(CategoryFrame frame, CategorySeriesView view)
    {
        super.renderFrame(frame, view);

        // Categories are measured against the current window and viewport, so zooming changes the
        // step width.
        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();

        boolean isSorting = (Caster.<ISortingAxis>dynamicCast(getCachedXAxis(), ISortingAxis.class) != null);
        boolean scalerIsInverted = getCachedXAxis().getIsInverted();
        double categoryWidth = 0;

        if (getCachedXAxis() != null)
            categoryWidth = 0.5 * getCachedXAxis().getCategorySize(windowRect, viewport);

        List__1<float[]> localbuckets = frame.buckets;
        // we have to multiply the frame by 2 sized buckets. 
        int newCount = localbuckets.getCount() * 2;
        // Each doubled entry holds four floats: x and low value in slots 0 and 1, then x and high
        // value in slots 2 and 3.
        List__1<float[]> procesedBuckets = new List__1<float[]>(new TypeInfo(float[].class), newCount);
        if (!getCachedXAxis().getIsInverted())
        {
            // Entry i reads source bucket i/2, so buckets 0,1 become entries 0,1 (both from bucket
            // 0), entries 2,3 (both from bucket 1), and so on.
            for (int i = 0; i < newCount; i++)
            {
                float left = getXValue(i, false, frame, categoryWidth, scalerIsInverted, isSorting);
                // The low and high values come from slots 1 and 2 of the source bucket and are
                // repeated unchanged in both entries made from it.
                float lowerLeft = frame.buckets.inner[i / 2][1];


                float right = getXValue(i, true, frame, categoryWidth, scalerIsInverted, isSorting);
                float highestRight = frame.buckets.inner[i / 2][2];
                float[] newBuckets = new float[4];

                newBuckets[0] = left;
                newBuckets[1] = lowerLeft;
                newBuckets[2] = right;
                newBuckets[3] = highestRight;
                procesedBuckets.add(newBuckets);
            }
        }
        else
        {
            // Inverted: the two x slots swap, so entry 2k gets 120 and 80 in slots 0 and 2, and
            // entry 2k+1 gets 80 and 120.
            for (int i = 0; i < newCount; i++)
            {
                float left = getXValue(i, true, frame, categoryWidth, scalerIsInverted, isSorting);
                float lowerLeft = frame.buckets.inner[i / 2][1];


                float right = getXValue(i, false, frame, categoryWidth, scalerIsInverted, isSorting);
                float highestRight = frame.buckets.inner[i / 2][2];
                float[] newBuckets = new float[4];

                newBuckets[0] = left;
                newBuckets[1] = lowerLeft;
                newBuckets[2] = right;
                newBuckets[3] = highestRight;
                procesedBuckets.add(newBuckets);
            }
        }


        StepLineSeriesView stepLineView = Caster.dynamicCast(view, StepLineSeriesView.class);

        // The bucket size from the view's calculator is passed through to the rasterizer.
        int bucketSize = stepLineView.getBucketCalculator().bucketSize;

        // Initialize RenderManager

        renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getCachedXAxis(), new GetCategoryItemsHandler() {
			
			@Override
			public Object[] invoke(int startIndex, int endIndex) {
				return StepLineSeriesImplementation.this.getCategoryItems(startIndex, endIndex);
			}
		}, getBucketSize(view), this.getFirstBucket(view));

        
        // Styles count as overridden only when the render manager produced override arguments
        // during the setup above.
        boolean areStylesOverriden = false;
        AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
        if (args != null)
            areStylesOverriden = true;

        if (areStylesOverriden)
        {

            ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getCachedXAxis().getIsInverted());
            // The override is run over the original, undoubled buckets and the full value column,
            // not over the doubled list.
            performCategoryStyleOverride(localbuckets, -1, this.getValueColumn().getCount() , getCachedXAxis(), xParams, view.getIsThumbnailView());
        }





        Path line0 = stepLineView.getLine0();
        Path line1 = stepLineView.getLine1();
        Path fillArea = stepLineView.getFillArea();


        // Both lines get stroke settings and the fill gets fill settings from the same render
        // manager state.
        renderManager.setCategoryShapeAppearance(line0, true, false, true, false);
        renderManager.setCategoryShapeAppearance(line1, true, false, true, false);
        renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);
        // The fill is drawn at three quarters of the series opacity, for example 0.6 when the
        // render opacity is 0.8.
        fillArea.setOpacity(0.75 * renderManager.actualRenderOpacity);


        // Rasterizing happens only for a frame whose version the view has not yet recorded.
        // updateFrameVersion then marks it, so rendering the same frame again leaves the paths as
        // they are.
        if (view.checkFrameDirty(frame))
        {

            // The doubled count and list are used, with unknown values left unplotted and a
            // clipper covering entries 0 to newCount-1.
            stepLineView.rasterizeStepLine(newCount, procesedBuckets, false, UnknownValuePlotting.DONTPLOT, getLineClipper(procesedBuckets, newCount - 1, view.getViewport(), view.getWindowRect()), bucketSize, getResolution());

            view.updateFrameVersion(frame);

        }
    }


    /**
     * With a sorting x axis this also switches the axis itself to mode 0 before reporting it; any
     * other axis, or no axis, gives mode 1.
     */
    public CategoryMode getCurrentCategoryMode()
    {
        if (getCachedXAxis() != null && (Caster.<ISortingAxis>dynamicCast(getCachedXAxis(), ISortingAxis.class) != null))
        {
            getCachedXAxis().setCategoryMode(CategoryMode.MODE0);
            return CategoryMode.MODE0;
        }
        else
        {
            return CategoryMode.MODE1;
        }
    }
}
