/*
 * Holds the style state for drawing one category series, in two sets. The initial values are read
 * from the series once per pass by the two init methods, and the actual values apply to the bucket
 * or marker being drawn. For each bucket, a pre method resets the actual values from the initial
 * ones and fills the override args with index or date bounds and the current style. The matching
 * post method copies the args back into the actual fields and, when allowed, brightens them for
 * highlighting. setCategoryShapeAppearance and setCategoryMarkerAppearance then push the actual
 * values onto a shape or marker. Shapes and markers use separate fields and separate args, and
 * bucketSize and firstBucket feed getBucketBounds.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class CategorySeriesRenderManager
{

    /**
     * The actualRender* fields hold the style for the bucket being drawn right now.
     * prePerformCategoryStyleOverride resets them, and postPerformCategoryStyleOverride and
     * applyHighlightingStyle overwrite them.
     */
    public Brush actualRenderFill;

    public Brush actualRenderOutline;

    public double actualRenderThickness;

    public DoubleCollection actualRenderDashArray;

    public LineCapType actualRenderDashCap;

    public double actualRenderRadiusX;

    public double actualRenderRadiusY;

    public double actualRenderOpacity;

    /**
     * The miter limit and the start and end caps are set only by initCategoryRenderSettings. The
     * per-bucket pre and post steps neither reset them nor pass them through the args.
     */
    public double actualRenderMiterLimit;

    public LineCapType actualRenderStartCap;

    public LineCapType actualRenderEndCap;

    /**
     * The initialRender* values are fixed for the pass by initCategoryRenderSettings, and each
     * bucket starts again from them.
     */
    public Brush initialRenderFill;

    public Brush initialRenderOutline;

    public double initialRenderThickness;

    public DoubleCollection initialRenderDashArray;

    public LineCapType initialRenderDashCap;

    public double initialRenderRadiusX;

    public double initialRenderRadiusY;

    public double initialRenderOpacity;

    public double initialRenderMiterLimit;

    public LineCapType initialRenderStartCap;

    public LineCapType initialRenderEndCap;

    public Brush initialMarkerRenderFill;

    public Brush initialMarkerRenderOutline;

    public double initialMarkerRenderOpacity;

    /**
     * Reset to false by the init method and copied into the args as IsNegativeShape. The post step
     * does not read it back, so a handler's change to that flag does not reach this field.
     */
    public boolean actualNegativeShape;

    public boolean actualNegativeMarkerShape;

    public Brush actualMarkerRenderFill;

    public Brush actualMarkerRenderOutline;

    public double actualMarkerRenderOpacity;


    // <summary>
    // The args used to override the category style.
    // </summary>

    private AssigningCategoryStyleEventArgs _categoryOverrideArgs;

    public AssigningCategoryStyleEventArgs setCategoryOverrideArgs(AssigningCategoryStyleEventArgs value)
    {
        this._categoryOverrideArgs = value;
        return value;
    }

    public AssigningCategoryStyleEventArgs getCategoryOverrideArgs()
    {
        return this._categoryOverrideArgs;
    }


    // <summary>
    // The args used to override the category marker style.
    // </summary>

    private AssigningCategoryMarkerStyleEventArgs _categoryMarkerOverrideArgs;

    public AssigningCategoryMarkerStyleEventArgs setCategoryMarkerOverrideArgs(AssigningCategoryMarkerStyleEventArgs value)
    {
        this._categoryMarkerOverrideArgs = value;
        return value;
    }

    public AssigningCategoryMarkerStyleEventArgs getCategoryMarkerOverrideArgs()
    {
        return this._categoryMarkerOverrideArgs;
    }

    public CategoryAxisBaseImplementation actualRenderCategoryAxis;

    /**
     * Both init methods write bucketSize and firstBucket, so whichever init ran last decides the
     * values that getBucketBounds uses.
     */
    public int bucketSize;

    public int firstBucket;

    /**
     * Prepares the marker style for one pass. The fill and outline come from the series, opacity
     * starts at 1, and the override args are thrown away and rebuilt on every call.
     */
    public void initCategoryMarkerRenderSettings(MarkerSeriesImplementation source, boolean shouldOverrideMarkerStyle, GetCategoryItemsHandler getItems, int size, int first)
    {
        bucketSize = size;
        firstBucket = first;
        this.actualNegativeMarkerShape = false;

        // Create some default style properties
        this.initialMarkerRenderFill = source.getActualMarkerBrush();
        this.initialMarkerRenderOutline = source.getActualMarkerOutline();
        this.initialMarkerRenderOpacity = (double)1.0f;

        // start off with default values copied in.
        this.actualMarkerRenderFill = this.initialMarkerRenderFill;
        this.actualMarkerRenderOutline = this.initialMarkerRenderOutline;
        this.actualMarkerRenderOpacity = this.initialMarkerRenderOpacity;

        // see if the default series property values should be overridden
        boolean areMarkerStylesOverriden = shouldOverrideMarkerStyle;

        // clear them so that we can re-create them
        setCategoryMarkerOverrideArgs(null);

        // when overriding, create the args carrying the SeriesViewer highlighting state
        if (areMarkerStylesOverriden)
        {
            // The args are created only when overriding is on, so otherwise they stay null. In
            // that case prePerformCategoryMarkerStyleOverride must not be called, because it would
            // dereference null. The highlighting totals start at 0 and stay 0 when the series has
            // no viewer.
            setCategoryMarkerOverrideArgs(new AssigningCategoryMarkerStyleEventArgs());
            getCategoryMarkerOverrideArgs().setMaxAllSeriesHighlightingProgress(0.0);
            getCategoryMarkerOverrideArgs().setSumAllSeriesHighlightingProgress(0.0);

            // get some info about highlighting progress and SeriesViewer state
            if (source.getSeriesViewer() != null)
            {
                getCategoryMarkerOverrideArgs().setMaxAllSeriesHighlightingProgress(source.getSeriesViewer().getHighlightingManager().getMaxMarkerHighlightingProgress());
                getCategoryMarkerOverrideArgs().setSumAllSeriesHighlightingProgress(source.getSeriesViewer().getHighlightingManager().getSumMarkerHighlightingProgress());
            }

            getCategoryMarkerOverrideArgs().setGetItems(getItems);
        }

    }

    /**
     * Prepares the shape style for one pass by copying the series' brush, outline, thickness,
     * dash, miter limit and caps into both the initial and actual fields. It also records the
     * category axis and rebuilds the override args when shouldOverrideCategoryStyle is true.
     */
    public void initCategoryRenderSettings(SeriesImplementation source, boolean shouldOverrideCategoryStyle, CategoryAxisBaseImplementation categoryAxis, GetCategoryItemsHandler getItems, int size, int first)
    {
        bucketSize = size;
        firstBucket = first;
        this.actualNegativeShape = false;

        // Query some default style properties

        // set the fill for regular mode
        this.initialRenderFill = source.getActualBrush();

        // set the outline
        this.initialRenderOutline = source.getActualOutline();

        // query some default properties
        this.initialRenderThickness = source.getThickness();
        this.initialRenderDashArray = source.getDashArray();
        this.initialRenderDashCap = source.getDashCap();

        // Radii and opacity do not come from the series. They start at 0 and 1, and only an
        // override handler working through the args can change them per bucket.
        this.initialRenderRadiusX = 0.0;
        this.initialRenderRadiusY = 0.0;
        this.initialRenderOpacity = (double)1.0f;

        // propagate the miter limit of the series
        this.initialRenderMiterLimit = source.getMiterLimit();


        // propagate the line caps of the series
        this.initialRenderStartCap = source.getStartCap();
        this.initialRenderEndCap = source.getEndCap();

        // start off with default values copied in.
        this.actualRenderFill = this.initialRenderFill;
        this.actualRenderOutline = this.initialRenderOutline;
        this.actualRenderThickness = this.initialRenderThickness;
        this.actualRenderDashArray = this.initialRenderDashArray;
        this.actualRenderDashCap = this.initialRenderDashCap;
        this.actualRenderRadiusX = this.initialRenderRadiusX;
        this.actualRenderRadiusY = this.initialRenderRadiusY;
        this.actualRenderOpacity = this.initialRenderOpacity;
        this.actualRenderMiterLimit = this.initialRenderMiterLimit;
        this.actualRenderStartCap = this.initialRenderStartCap;
        this.actualRenderEndCap = this.initialRenderEndCap;
        this.actualRenderCategoryAxis = categoryAxis;

        // see if the default series property values should be overridden
        boolean areStylesOverriden = shouldOverrideCategoryStyle;

        // clear them so that we can re-create them
        setCategoryOverrideArgs(null);

        // when overriding, create the args carrying the SeriesViewer highlighting state
        if (areStylesOverriden)
        {
            // When overriding is off, the null set just above leaves the args null, and
            // prePerformCategoryStyleOverride would then fail on them. The highlighting totals use
            // the shape progress values from the highlighting manager, not the marker ones.
            setCategoryOverrideArgs(new AssigningCategoryStyleEventArgs());
            getCategoryOverrideArgs().setMaxAllSeriesHighlightingProgress(0.0);
            getCategoryOverrideArgs().setSumAllSeriesHighlightingProgress(0.0);

            // get some info about highlighting progress and SeriesViewer state
            if (source.getSeriesViewer() != null)
            {
                getCategoryOverrideArgs().setMaxAllSeriesHighlightingProgress(source.getSeriesViewer().getHighlightingManager().getMaxHighlightingProgress());
                getCategoryOverrideArgs().setSumAllSeriesHighlightingProgress(source.getSeriesViewer().getHighlightingManager().getSumHighlightingProgress());
            }

            // set the item getter
            getCategoryOverrideArgs().setGetItems(getItems);
        }

    }

    /**
     * fillOnly wins over strokeOnly. The main brush is the fill, or the outline when useOutline is
     * set. For example, strokeOnly with useOutline false strokes the shape with the fill brush,
     * and strokeOnly with useOutline true strokes it with the outline. Thickness and dash settings
     * are applied only when the shape is not fill-only, while opacity is always applied.
     */
    public void setCategoryShapeAppearance(Shape shape, boolean strokeOnly, boolean fillOnly, boolean extended,
            boolean useOutline)
    {
        Brush main = this.actualRenderFill;
        if (useOutline)
        {
            main = this.actualRenderOutline;
        }
        if (fillOnly)
        {
            shape.setFill(main);
        }
        else
        {
            if (strokeOnly)
            {
                shape.setStroke(main);
            }
            else
            {
                shape.setFill(main);
                shape.setStroke(this.actualRenderOutline);
            }

            shape.setStrokeThickness(this.actualRenderThickness);
            shape.setStrokeDashArray(this.actualRenderDashArray);
            shape.setStrokeDashCap(this.actualRenderDashCap.getValue());
        }
        shape.setOpacity(this.actualRenderOpacity);
    }

    /**
     * The marker's own opacity is set directly, but its colours go through the DataContext.
     * ActualItemBrush is read back from ItemBrush, and the outline thickness is fixed at 0.5
     * whatever the series thickness.
     */
    public void setCategoryMarkerAppearance(Marker marker, DataContext context)
    {

        marker.setOpacity(actualMarkerRenderOpacity);

        context.setItemBrush(this.actualMarkerRenderFill);
        context.setActualItemBrush(context.getItemBrush());

        context.setOutline(this.actualMarkerRenderOutline);

        context.setThickness(0.5);

    }

    /**
     * The bucket number counts from firstBucket, and both bounds are clamped to count - 1. With
     * bucketSize 4, firstBucket 2 and count 20, bucket 1 gives start 4 and end 7, shifted by 8 to
     * 12 and 15. Bucket 3 gives 20 and 23, which clamp to 19 and 19.
     */
    public int[] getBucketBounds(int count, int bucket)
    {
        int size = bucketSize;
        int startIndex = Math.min(bucket * size, count - 1);
        int endIndex = Math.min(startIndex + size - 1, count - 1);

        int[] result = new int[2];

        result[0] = Math.min(startIndex + firstBucket * size, count - 1);
        result[1] = Math.min(endIndex + firstBucket * size, count - 1);

        return result;

    }

    /**
     * A null info leaves the style unchanged. Otherwise half the highlighting progress lightens
     * both brushes; for example, progress 0.6 lightens by 0.3. A null brush stays null through
     * getBrightenedBrush.
     */
    protected void applyHighlightingStyle(HighlightingInfoImplementation highlightingInfo)
    {
        if (highlightingInfo == null)
        {
            return;
        }
        double additionalBrightness = highlightingInfo.getProgress();

        additionalBrightness *= 0.5;
        this.actualRenderFill = getBrightenedBrush(this.actualRenderFill, additionalBrightness);
        this.actualRenderOutline = getBrightenedBrush(this.actualRenderOutline, additionalBrightness);
    }

    protected Brush getBrightenedBrush(Brush originalBrush, double additionalBrightness)
    {
        if (originalBrush == null)
        {
            return originalBrush;
        }
        Brush b = BrushUtil.getLightened(originalBrush, additionalBrightness);
        return b;
    }

    /**
     * This is the marker counterpart of applyHighlightingStyle, using the same halved progress on
     * the marker fill and outline.
     */
    protected void applyMarkerHighlightingStyle(HighlightingInfoImplementation highlightingInfo)
    {
        if (highlightingInfo == null)
        {
            return;
        }

        double additionalBrightness = highlightingInfo.getProgress();

        additionalBrightness *= 0.5;
        this.actualMarkerRenderFill = getBrightenedBrush(this.actualMarkerRenderFill, additionalBrightness);
        this.actualMarkerRenderOutline = getBrightenedBrush(this.actualMarkerRenderOutline, additionalBrightness);
    }

    /**
     * A currentIndex of -1 asks for the whole series. On a sorting axis that means the axis'
     * actual date range, which needs the axis to be a CategoryDateTimeXAxisImplementation or the
     * cast fails. Otherwise it means indices 0 to valueCount - 1. For a real index, a sorting axis
     * yields dates and indices, and a plain axis yields indices only.
     */
    protected void populateArgsBounds(AssigningCategoryStyleEventArgsBase args, boolean isSorting, List__1<float[]> buckets, int currentIndex, int valueCount, CategoryAxisBaseImplementation categoryAxis, ScalerParamsImplementation axisParams, boolean isThumbnail, boolean isMarker)
    {
        long startValue;
        long endValue;

        if (currentIndex == -1)
        {
            if (isSorting)
            {
                args.setHasDateRange(true);
                args.setStartDate(((CategoryDateTimeXAxisImplementation)categoryAxis).getActualMinimumValue());
                args.setEndDate(((CategoryDateTimeXAxisImplementation)categoryAxis).getActualMaximumValue());
            }

            else //are not sorting
            {
                args.setHasDateRange(false);
                args.setStartIndex(0);
                args.setEndIndex(valueCount - 1);
            }

        }

        else if (isSorting)
        {
            // Element 0 of each bucket is turned back into an axis value and truncated to long.
            // The last bucket has no next bucket, so its end date equals its start date.
            startValue = (long)categoryAxis.getUnscaledValue(((float[][])buckets.inner)[currentIndex][0], axisParams);
            endValue = startValue;

            if (currentIndex + 1 < buckets.getCount())
            {
                endValue = (long)categoryAxis.getUnscaledValue(((float[][])buckets.inner)[currentIndex + 1][0], axisParams);
            }

            args.setHasDateRange(true);

            args.setStartDate(DateHelpers.getDate(startValue));
            args.setEndDate(DateHelpers.getDate(endValue));

            if (categoryAxis.getIsInverted())
            {
                Calendar swap = args.getEndDate();
                args.setEndDate(args.getStartDate());
                args.setStartDate(swap);
            }

            // A marker covers only its own index, while a shape covers the source range that its
            // bucket spans.
            if (isMarker)
            {
                args.setStartIndex(currentIndex);
                args.setEndIndex(currentIndex);
            }
            else
            {
                int[] bounds = getBucketBounds(valueCount, currentIndex);

                args.setStartIndex(bounds[0]);
                args.setEndIndex(bounds[1]);
            }

        } //are sorting

        else if (isMarker)
        {
            args.setStartIndex(currentIndex);
            args.setEndIndex(currentIndex);
        }
        else
        {
            int[] bounds = getBucketBounds(valueCount, currentIndex);

            args.setHasDateRange(false);
            args.setStartIndex(bounds[0]);
            args.setEndIndex(bounds[1]);
        }

    }

    /**
     * Resets only the eight style fields that the args carry, then fills the args with the bounds
     * and that style. HighlightingHandled is set to false so that postPerformCategoryStyleOverride
     * can tell whether a handler took over the highlighting.
     */
    public void prePerformCategoryStyleOverride(List__1<float[]> buckets, int currentIndex, int valueCount, CategoryAxisBaseImplementation categoryAxis, ScalerParamsImplementation axisParams, boolean isThumbnail, boolean isHighlightingEnabled)
    {

        // Copy in our default initial field values into the actual render fields
        actualRenderFill = initialRenderFill;
        actualRenderOutline = initialRenderOutline;
        actualRenderThickness = initialRenderThickness;
        actualRenderDashArray = initialRenderDashArray;
        actualRenderDashCap = initialRenderDashCap;
        actualRenderRadiusX = initialRenderRadiusX;
        actualRenderRadiusY = initialRenderRadiusY;
        actualRenderOpacity = initialRenderOpacity;

        AssigningCategoryStyleEventArgs args = getCategoryOverrideArgs();
        boolean isSorting = categoryAxis.getIsSorting();

        populateArgsBounds(args, isSorting, buckets, currentIndex, valueCount, categoryAxis, axisParams, isThumbnail, false);

        // seed the args with the current render values
        args.setFill(actualRenderFill);
        args.setStroke(actualRenderOutline);
        args.setStrokeThickness(actualRenderThickness);
        args.setStrokeDashArray(actualRenderDashArray);
        args.setStrokeDashCap(actualRenderDashCap);
        args.setRadiusX(actualRenderRadiusX);
        args.setRadiusY(actualRenderRadiusY);
        args.setOpacity(actualRenderOpacity);
        args.setIsNegativeShape(actualNegativeShape);
        args.setHighlightingHandled(false);
    }

    /**
     * Whatever a handler left in the args becomes the actual style. Brightening is then added on
     * top, only when highlighting is enabled, no handler claimed it, and the render is not a
     * thumbnail.
     */
    public void postPerformCategoryStyleOverride(HighlightingInfoImplementation highlightingInfo, boolean isThumbnail, boolean isHighlightingEnabled)
    {
        AssigningCategoryStyleEventArgs args = getCategoryOverrideArgs();

        // copy back the render fields from the args
        actualRenderFill = args.getFill();
        actualRenderOutline = args.getStroke();
        actualRenderThickness = args.getStrokeThickness();
        actualRenderDashArray = args.getStrokeDashArray();
        actualRenderDashCap = args.getStrokeDashCap();
        actualRenderRadiusX = args.getRadiusX();
        actualRenderRadiusY = args.getRadiusY();
        actualRenderOpacity = args.getOpacity();

        if (isHighlightingEnabled &&
            !args.getHighlightingHandled() &&
            !isThumbnail)
        {
            applyHighlightingStyle(highlightingInfo);
        }
    }

    /**
     * This is the marker counterpart of prePerformCategoryStyleOverride. It resets the fill,
     * outline and opacity, and passes true for isMarker so that the bounds are the single index.
     */
    public void prePerformCategoryMarkerStyleOverride(List__1<float[]> buckets, int currentIndex, int valueCount, CategoryAxisBaseImplementation categoryAxis, ScalerParamsImplementation axisParams, boolean isThumbnail, boolean isHighlightingEnabled)
    {

        // Set a marker fill as well
        actualMarkerRenderFill = initialMarkerRenderFill;
        actualMarkerRenderOutline = initialMarkerRenderOutline;
        actualMarkerRenderOpacity = initialMarkerRenderOpacity;

        AssigningCategoryMarkerStyleEventArgs args = getCategoryMarkerOverrideArgs();
        boolean isSorting = categoryAxis.getIsSorting();


        populateArgsBounds(args, isSorting, buckets, currentIndex, valueCount, categoryAxis, axisParams, isThumbnail, true);

        // seed the args with the current render values
        args.setFill(actualMarkerRenderFill);
        args.setStroke(actualMarkerRenderOutline);
        args.setOpacity(actualMarkerRenderOpacity);
        args.setIsNegativeShape(actualNegativeMarkerShape);
        args.setHighlightingHandled(false);
    }

    /**
     * This copies the marker fill, outline and opacity back from the args. It uses the same
     * highlighting conditions as the shape path, but through applyMarkerHighlightingStyle.
     */
    public void postPerformCategoryMarkerStyleOverride(HighlightingInfoImplementation highlightingInfo, boolean isThumbnail, boolean isHighlightingEnabled)
    {
        AssigningCategoryMarkerStyleEventArgs args = getCategoryMarkerOverrideArgs();

        // copy back the render fields from the args
        actualMarkerRenderFill = args.getFill();
        actualMarkerRenderOutline = args.getStroke();
        actualMarkerRenderOpacity = args.getOpacity();

        if (isHighlightingEnabled &&
            !args.getHighlightingHandled() &&
            !isThumbnail)
        {
            applyMarkerHighlightingStyle(highlightingInfo);
        }

    }

}
