/*
 * Draws a waterfall series: each category gets one rounded rectangle that spans from the previous
 * category's value to its own, and the first column is anchored at the zero line. createView
 * supplies a WaterfallSeriesView whose rectangle pool renderFrame fills column by column. It picks
 * ActualBrush or NegativeBrush by the direction of change and lets the render manager's category
 * style override adjust fill and radii. NegativeBrush, RadiusX and RadiusY are dependency
 * properties, and a change to any of them re-renders the series, while clearRendering empties the
 * pool.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class WaterfallSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
    //#region Members

    private WaterfallSeriesView  _waterfallView;

    //#endregion


    //#region Properties

    /**
     * Creates the view for this series.
     */
    @Override
    protected SeriesView createView()
    {
        return new WaterfallSeriesView(this);
    }

    /**
     * Performs necessary actions after the view for this series is created.
     */
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);

        // The cast relies on the view coming from createView. Callers of getWaterfallView reach
        // the main view's column pool through this cached view.
        this.setWaterfallView((WaterfallSeriesView) view);
    }


    /** The WaterfallSeriesView associated with the WaterfallSeries. */
    public WaterfallSeriesView setWaterfallView(WaterfallSeriesView value) { _waterfallView = value; return value; }
    public WaterfallSeriesView getWaterfallView() { return _waterfallView; }

    //#endregion

    //#region Constructor

    public WaterfallSeriesImplementation()
    {
        setDefaultStyleKey(WaterfallSeriesImplementation.class);
    }

    //#endregion

    //#region Overrides

    /**
     * Gets the preferred CategoryMode for this series.
     */
    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        return CategoryMode.MODE2;
    }

    //#endregion

    //#region Public Properties


    public Brush setNegativeBrush(Brush value) {
          // The value goes into the dependency property store, whose change callback raises a
          // NegativeBrush property change with the old and new values.
          setValue(WaterfallSeriesImplementation.negativeBrushProperty, value);
          return value;
      }

    public Brush getNegativeBrush() {
            return (Brush) getValue(WaterfallSeriesImplementation.negativeBrushProperty);
        }

    /**
     * Identifies the NegativeBrush dependency property.
     */
    public static final String NegativeBrushPropertyName = "NegativeBrush";

    
    /**
     * Identifies the NegativeBrush dependency property.
     */
    public static DependencyProperty negativeBrushProperty =
        DependencyProperty.register(NegativeBrushPropertyName, Brush.class, WaterfallSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
                // The default is null; the callback casts the sender back to this class before
                // raising the change.
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((WaterfallSeriesImplementation) Caster.<WaterfallSeriesImplementation> dynamicCast(sender, WaterfallSeriesImplementation.class)).raisePropertyChanged(NegativeBrushPropertyName, e.getOldValue(), e.getNewValue()); }
            }));




        public double setRadiusX(double value) {
          setValue(WaterfallSeriesImplementation.radiusXProperty, value);
          return value;
      }

    public double getRadiusX() {
            // The unboxing cast always finds a value, because the registration below supplies a
            // default of 2.0.
            return (Double) getValue(WaterfallSeriesImplementation.radiusXProperty);
        }

    /**
     * Identifies the RadiusX dependency property.
     */
    public static final String RadiusXPropertyName = "RadiusX";

    
    /**
     * Identifies the RadiusX dependency property.
     */
    public static DependencyProperty radiusXProperty =
        DependencyProperty.register(RadiusXPropertyName, Double.class, WaterfallSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((WaterfallSeriesImplementation) Caster.<WaterfallSeriesImplementation> dynamicCast(sender, WaterfallSeriesImplementation.class)).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue()); }
            }));




        public double setRadiusY(double value) {
          setValue(WaterfallSeriesImplementation.radiusYProperty, value);
          return value;
      }

    public double getRadiusY() {
            return (Double) getValue(WaterfallSeriesImplementation.radiusYProperty);
        }

    /**
     * Identifies the RadiusY dependency property.
     */
    public static final String RadiusYPropertyName = "RadiusY";

    
    /**
     * Identifies the RadiusY dependency property.
     */
    public static DependencyProperty radiusYProperty =
        DependencyProperty.register(RadiusYPropertyName, Double.class, WaterfallSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((WaterfallSeriesImplementation) Caster.<WaterfallSeriesImplementation> dynamicCast(sender, WaterfallSeriesImplementation.class)).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue()); }
            }));


    //#endregion
    @Override
    protected boolean getHasIndividualElements()
    {
        return true;
    }

    //#region Methods

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Base handling runs first; then a change to any of the three waterfall properties
        // re-renders the series so existing columns pick up the new brush or radii.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // The null check matters because a switch on a null String throws NullPointerException.
        if (propertyName != null)
        {
            switch (propertyName)
            {
                case RadiusYPropertyName:
                case RadiusXPropertyName:
                case NegativeBrushPropertyName:
                    this.renderSeries(false);
                    break;
            }
        }
    }

    @Override
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.FROMZERO;
    }

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        // After base clearing, the column pool is trimmed to zero active rectangles.
        super.clearRendering(wipeClean, view);

        ((WaterfallSeriesView) view).getColumns().setCount(0);
    }

    @Override
    public void renderFrame(CategoryFrame frame, CategorySeriesView view) {
                // The cast assumes the view is the WaterfallSeriesView built by createView; base
                // rendering runs before the columns are laid out.
                WaterfallSeriesView waterfallView = (WaterfallSeriesView) view;
        super.renderFrame(frame, view);


        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();

        // groupWidth is the width one category takes in the viewport; it serves as every column's
        // width and, halved, centers each column on its bucket's x.
        double groupWidth = this.getCachedXAxis().getGroupSize(windowRect, viewportRect);
        double radiusX = this.getRadiusX();
        double radiusY = this.getRadiusY();

        // zeroVal is the zero-line position for this view, and lastKnownValue carries the previous
        // column's end from bucket to bucket, starting as NaN.
        double zeroVal = this.getWorldZeroValue(view);
        double lastKnownValue = Double.NaN;

        Pool__1<Rectangle> columns = waterfallView.getColumns();
        int columnCount = 0;

        
                // Prepares the render manager for this frame with a callback that fetches category
                // items by ordered index range, plus the bucket size and first bucket.
                this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(),
                        new GetCategoryItemsHandler() {
                            public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
                                return WaterfallSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
                            }
                        },

                        this.getBucketSize(view),
                        this.getFirstBucket(view));

                // Initial and actual radii are reset to the property values on every frame, so
                // anything an override set in one frame does not carry into the next.
                this.renderManager.initialRenderRadiusX = this.getRadiusX();
                this.renderManager.initialRenderRadiusY = this.getRadiusY();
                this.renderManager.actualRenderRadiusX = this.getRadiusX();
                this.renderManager.actualRenderRadiusY = this.getRadiusY();

                // A non-null override args object means category style overriding is active, and
                // only then is performCategoryStyleOverride called for each column.
                boolean areStylesOverriden = false;
                AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();

                if (args != null) {
                    areStylesOverriden = true;
                }

                boolean isSorting = this.getCachedXAxis().getIsSorting();
                int valueCount = this.getValueColumn().getCount();
                
        List__1<float[]> buckets = frame.buckets;
        CategoryAxisBaseImplementation xAxis = this.getCachedXAxis();
        // xParams bundles the window and viewport rects with the axis inversion flag, and only the
        // style override calls use it.
        ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getCachedXAxis().getIsInverted());
        // The positive brush is the series' ActualBrush; negativeBrush is the NegativeBrush
        // property, whose registered default is null.
        Brush positiveBrush = this.getActualBrush();
        Brush negativeBrush = this.getNegativeBrush();

        // The first bucket has no previous column, so its column runs from the zero line to its
        // value. In each bucket, [0] holds the x position and [1] the value, and both are used as
        // canvas coordinates.
        if (frame.buckets.getCount() > 0) {
            // Shifts the bucket x back by half a group so the column is centered: x 120 with
            // groupWidth 40 gives left 100.
            double left = (((float[][])frame.buckets.inner)[0][0] - 0.5 * groupWidth);

            float currentValue = (((float[][])frame.buckets.inner)[0][1]);

            
                // A NaN first value draws nothing and sets lastKnownValue to zeroVal, so the
                // second column starts from the zero line.
                if (!Double.isNaN(currentValue)) {
                    // Values are canvas y positions, so one greater than zeroVal lies below the
                    // zero line; that column starts at zeroVal and uses the negative brush. For
                    // example, zeroVal 300 and value 360 give top 300 and height 60.
                    if (currentValue > zeroVal) {
                        //draw from top
                        Rectangle currentRectangle = columns.getItem(columnCount);
                        columnCount++;

                        waterfallView.positionRectangle(currentRectangle, left, zeroVal);
                        currentRectangle.setWidth(groupWidth);
                        currentRectangle.setHeight(Math.abs(zeroVal - currentValue));

                        // Fill and negative flag are set before the style override and
                        // setCategoryShapeAppearance, which run in that order for every column.
                        this.renderManager.initialRenderFill = negativeBrush;
                        this.renderManager.actualRenderFill = negativeBrush;
                        this.renderManager.actualNegativeShape = true;

                        if (areStylesOverriden) {
                            this.performCategoryStyleOverride(buckets, 0, valueCount, xAxis, xParams, view.getIsThumbnailView());
                        }

                        this.renderManager.setCategoryShapeAppearance(currentRectangle, false, false, false, false);

                        // Radii are read back from the render manager's actual values after the
                        // override step, so whatever that step leaves there is applied.
                        currentRectangle.setRadiusX(this.renderManager.actualRenderRadiusX);
                        currentRectangle.setRadiusY(this.renderManager.actualRenderRadiusY);
                    } else {
                        // At or above the zero line on the canvas, the column starts at the value
                        // itself and uses the positive brush: zeroVal 300 and value 200 give top
                        // 200 and height 100.
                        Rectangle currentRectangle = columns.getItem(columnCount);
                        columnCount++;

                        waterfallView.positionRectangle(currentRectangle, left, currentValue);
                        currentRectangle.setWidth(groupWidth);
                        currentRectangle.setHeight(Math.abs(currentValue - zeroVal));
                        this.renderManager.initialRenderFill = positiveBrush;
                        this.renderManager.actualRenderFill = positiveBrush;
                        this.renderManager.actualNegativeShape = false;

                        if (areStylesOverriden) {
                            this.performCategoryStyleOverride(buckets, 0, valueCount, xAxis, xParams, view.getIsThumbnailView());
                        }

                        this.renderManager.setCategoryShapeAppearance(currentRectangle, false, false, false, false);

                        currentRectangle.setRadiusX(this.renderManager.actualRenderRadiusX);
                        currentRectangle.setRadiusY(this.renderManager.actualRenderRadiusY);
                    }

                    lastKnownValue = currentValue;
                } else {
                    lastKnownValue = zeroVal;
                }
            }


        // Each later bucket draws a column between the previous known value and its own, so the
        // columns chain end to start.
        for (int i = 1; i < frame.buckets.getCount(); i++) {
            float[] bucket1 = (((float[][])frame.buckets.inner)[i]);

            double left = (((float[][])frame.buckets.inner)[i][0] - 0.5 * groupWidth);
            double currentValue = bucket1[1];

            
                // NaN buckets draw nothing and leave lastKnownValue as it is, so the next real
                // value's column bridges the gap from the last drawn end.
                if (!Double.isNaN(currentValue)) {
                    Rectangle currentRectangle = columns.getItem(columnCount);
                    columnCount++;

                    // The top is the smaller canvas y of the two ends and the height is their
                    // distance: last 200 and current 250 give top 200 and height 50.
                    waterfallView.positionRectangle(currentRectangle, left, Math.min(lastKnownValue, currentValue));
                    currentRectangle.setWidth(groupWidth);
                    currentRectangle.setHeight(Math.abs(lastKnownValue - currentValue));

                    // The positive brush is the default and stays only when the value moved up the
                    // canvas (last greater than current); otherwise the negative brush replaces
                    // it. Equal values get the negative brush with height 0, and in the example
                    // above 200 is not greater than 250, so that column is negative.
                    this.renderManager.initialRenderFill = positiveBrush;
                    this.renderManager.actualRenderFill = positiveBrush;
                    this.renderManager.actualNegativeShape = false;

                    if (lastKnownValue > currentValue) {
                        if (areStylesOverriden) {
                            // The bucket index i tells the override which category this column
                            // belongs to.
                            this.performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());
                        }
                    } else {
                        this.renderManager.initialRenderFill = negativeBrush;
                        this.renderManager.actualRenderFill = negativeBrush;
                        this.renderManager.actualNegativeShape = true;

                        if (areStylesOverriden) {
                            this.performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());
                        }
                    }

                    this.renderManager.setCategoryShapeAppearance(currentRectangle, false, false, false, false);

                    currentRectangle.setRadiusX(this.renderManager.actualRenderRadiusX);
                    currentRectangle.setRadiusY(this.renderManager.actualRenderRadiusY);

                    lastKnownValue = currentValue;
                }
            }



        // Trims the pool to the columns drawn this frame, so rectangles left over from a frame
        // with more columns do not stay active.
        columns.setCount(columnCount);
                
        view.updateFrameVersion(frame);
        }

    //#endregion
}
