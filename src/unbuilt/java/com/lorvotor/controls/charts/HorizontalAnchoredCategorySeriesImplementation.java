/*
 * Keeps a category X axis and a numeric Y axis for a horizontal anchored series as dependency
 * properties, and copies each into a plain field when it changes. Setting either property fires a
 * callback that raises a property change with the old and new axis. propertyUpdatedOverride
 * handles those names: it caches the axis, swaps axis registrations, recalculates buckets and
 * re-renders. dataUpdatedOverride reacts to item source edits by notifying a sorting X axis,
 * refreshing axis ranges and re-rendering when the Y axis update returns false. Lookup, hit-test
 * and offset methods read only the cached fields, so they see a new axis only once the change
 * handler has cached it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
 * Fixes the horizontal axis to a category axis and the vertical axis to a numeric Y axis, and
 * leaves the remaining abstract members to subclasses.
 */
public abstract class HorizontalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
    
    /** 
     Creates a new instance of the 
     HorizontalAnchoredCategorySeriesImplementation
     class.
    */
    public HorizontalAnchoredCategorySeriesImplementation()
    {
    }
    
    
    /** 
     Name for the XAxis property
    */
    public static final String XAxisPropertyName = "XAxis";
    
    /** 
     Identifies the XAxis dependency property.
    */
    public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, 
        new PropertyMetadata(
        null,
        new PropertyChangedCallback () 
    { 
        // The sender is cast back to this series, and both old and new values are forwarded so the
        // change handler can deregister the previous axis and register the new one.
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        { 
            ((HorizontalAnchoredCategorySeriesImplementation)Caster.dynamicCast(sender, HorizontalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(
                XAxisPropertyName, 
                e.getOldValue(),
                e.getNewValue());
        } 
    }));
    
    /** 
     Gets or sets the X axis of the series.
     
     
     <p class="body">
     You may use this property to set the reference to an X axis instance and thus make it you
     series horizontal axis.
     </p>
     
    */
    public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
    {
        // Stores through the dependency property and returns the argument as given; the cached
        // field is updated later by the change handler, not here.
        this.setValue(xAxisProperty, value);
        return value;
    }
    
    /** 
     Gets or sets the X axis of the series.
     
     
     <p class="body">
     You may use this property to set the reference to an X axis instance and thus make it you
     series horizontal axis.
     </p>
     
    */
    public CategoryAxisBaseImplementation getXAxis()
    {
        // Yields null until an axis is set, because the property is registered with a null
        // default.
        return (CategoryAxisBaseImplementation)this.getValue(xAxisProperty);
    }
    
    /** 
     Name for the YAxis property
    */
    public static final String YAxisPropertyName = "YAxis";
    
    /** 
     Identifies the YAxis dependency property.
    */
    public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, 
        new PropertyMetadata(
        null,
        new PropertyChangedCallback () 
    { 
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        { 
            ((HorizontalAnchoredCategorySeriesImplementation)Caster.dynamicCast(sender, HorizontalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(
                YAxisPropertyName, 
                e.getOldValue(),
                e.getNewValue());
        } 
    }));
    
    /** 
     Gets or sets the Y axis of the series.
     
     
     <p class="body">
     You may use this property to set the reference to an Y axis instance and thus make it you
     series vertical axis.
     </p>
     
    */
    public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
    {
        this.setValue(yAxisProperty, value);
        return value;
    }
    
    /** 
     Gets or sets the Y axis of the series.
     
     
     <p class="body">
     You may use this property to set the reference to an Y axis instance and thus make it you
     series vertical axis.
     </p>
     
    */
    public NumericYAxisImplementation getYAxis()
    {
        return (NumericYAxisImplementation)this.getValue(yAxisProperty);
    }
    
    
    
    public double getOffsetValue()
    {
        // Asks the frame preparer for the offset of the cached X axis within the view's current
        // window rect and viewport; a cached X axis must be present.
        return this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getView().getWindowRect(), this.getView().getViewport());
    }
    
    
    public double getCategoryWidth()
    {
        // Width of one category as the cached X axis computes it for the view's window rect and
        // viewport.
        return this.getCachedXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
    }
    
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // With no viewer there is no actual window rect to scale against, so NaN is returned as
        // "no value".
        if (this.getSeriesViewer() == null)
        {
            return Double.NaN;
        }
        
        // Uses the viewer's actual window rect, unlike getOffsetValue, which uses the view's
        // window rect; inversion is taken from the cached X axis.
        ScalerParams xParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getCachedXAxis().getIsInverted());
        
        double offset = this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
        // The helper receives the value column, the X axis and its scaler, the offset, and a
        // callback that maps a world point to a fractional unsorted item index; the interpolation
        // and unknown-skipping flags are passed through unchanged.
        return getSeriesValueHelper(this.getValueColumn(), world, this.getCachedXAxis(), xParams, offset, new Func__2<Point, Double>() {public Double invoke(Point arg1)
                                                                                                                                       {   return getExactUnsortedItemIndex(arg1); }}, useInterpolation, skipUnknowns);
    }
    
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        // Same index callback as getSeriesValue, so previous, next and value lookups all resolve
        // positions through getExactUnsortedItemIndex.
        return getPreviousOrExactIndexHelper(world, skipUnknowns, this.getCachedXAxis(), new Func__2<Point, Double>() {public Double invoke(Point arg1)
                                                                                              {   return getExactUnsortedItemIndex(arg1); }}, this.getValueColumn());
    }
    
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        return getNextOrExactIndexHelper(world, skipUnknowns, this.getCachedXAxis(), new Func__2<Point, Double>() {public Double invoke(Point arg1)
                                                                                          {   return getExactUnsortedItemIndex(arg1); }}, this.getValueColumn());
    }
    
    protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParams p, double offset)
    {
        if (this.getValueColumn() == null)
        {
            // With no value column no item exists, so positive infinity makes every finite
            // distance compare smaller.
            return Double.POSITIVE_INFINITY;
        }
        
        // The axis argument is not read; distance is measured against the cached X axis, and the
        // value column's count bounds the index.
        return getDistanceToIndexHelper(world, index, this.getCachedXAxis(), p, offset, this.getValueColumn().getCount(), new Func__2<Point, Double>() {public Double invoke(Point arg1)
                                                                                                                                                         {   return getExactUnsortedItemIndex(arg1); }});
    }
    
    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // The helper receives the cached Y axis before the cached X axis, followed by three null
        // arguments.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getView().getWindowRect(), this.getView().getViewport()), this.getCachedYAxis(), this.getCachedXAxis(), null, null, null);
    }
    
    /** 
     Fetches the actual X axis for the series.
    */
    public AxisImplementation fetchXAxis()
    {
        // Returns the cached copy, which can differ from getXAxis until the change handler has
        // run.
        return this.getCachedXAxis();
    }
    
    /** 
     Fetches the actual Y axis for the series.
    */
    public AxisImplementation fetchYAxis()
    {
        return this.getCachedYAxis();
    }
    
    public void setXAxis(AxisImplementation xAxis)
    {
        // Narrows the general axis type and stores it through the XAxis dependency property, so
        // the change callback and handler run as for the typed setter.
        this.setXAxis((CategoryAxisBaseImplementation)Caster.dynamicCast(xAxis, CategoryAxisBaseImplementation.class));
    }
    
    public void setYAxis(AxisImplementation yAxis)
    {
        // Same path as the X overload, through the YAxis dependency property.
        this.setYAxis((NumericYAxisImplementation)Caster.dynamicCast(yAxis, NumericYAxisImplementation.class));
    }
    
    public boolean updateNumericAxisRange()
    {
        // Returns what the Y axis range update reports, and false when no Y axis is cached.
        if (this.getCachedYAxis() != null && this.getCachedYAxis().updateRange())
        {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Field copy of the XAxis property, written only through setCachedXAxis; every lookup method
     * reads this copy.
     */
    private CategoryAxisBaseImplementation _cachedXAxis;
    protected CategoryAxisBaseImplementation setCachedXAxis(CategoryAxisBaseImplementation value)
    {
        _cachedXAxis = value;
        return value;
    }
    protected CategoryAxisBaseImplementation getCachedXAxis()
    {
        return _cachedXAxis;
    }
    
    /**
     * Field copy of the YAxis property, written through cacheYAxis when the YAxis property
     * changes.
     */
    private NumericYAxisImplementation _cachedYAxis;
    protected NumericYAxisImplementation setCachedYAxis(NumericYAxisImplementation value)
    {
        _cachedYAxis = value;
        return value;
    }
    protected NumericYAxisImplementation getCachedYAxis()
    {
        return _cachedYAxis;
    }
    
    public void cacheXAxis(CategoryAxisBaseImplementation xAxis)
    {
        this.setCachedXAxis(xAxis);
    }
    
    public void cacheYAxis(NumericYAxisImplementation yAxis)
    {
        this.setCachedYAxis(yAxis);
    }
    
    public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
    {
        // Ordered start and end indices are resolved against the cached X axis.
        return getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getCachedXAxis());
    }
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // a null property name matches no case
        if (propertyName != null)
        {
            // The X axis is cached and a trend line manager chosen before the base handler runs,
            // so the base handling already sees the new axis.
            switch (propertyName)
            {
                case HorizontalAnchoredCategorySeriesImplementation.XAxisPropertyName:
                    this.cacheXAxis(this.getXAxis());
                    // selectManager receives the current manager together with the new axis,
                    // canvas and series, and its result replaces the view's manager.
                    this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getAnchoredView().getTrendLineManager(), this.getCachedXAxis(), this.getRootCanvas(), this));
                    break;
                default:
                    break;
            }
        }
        
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (propertyName != null)
        {
            switch (propertyName)
            {
                case HorizontalAnchoredCategorySeriesImplementation.XAxisPropertyName:
                    // Reference comparison: assigning the same axis instance again skips
                    // registration, bucketing and rendering.
                    if (oldValue != newValue)
                    {
                        // Either value can be null when an axis is first set or cleared; the old
                        // one is deregistered before the new one is registered.
                        this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
                        this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
                        // Caches again after the base handler, keeping the field equal to the
                        // property value.
                        this.cacheXAxis(this.getXAxis());
                        
                        // Buckets are recomputed at the current resolution before rendering so the
                        // render uses the new axis layout.
                        this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                        this.renderSeries(false);
                        this.notifyThumbnailAppearanceChanged();
                    }
                    
                    break;
                case HorizontalAnchoredCategorySeriesImplementation.YAxisPropertyName:
                    if (oldValue != newValue)
                    {
                        this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
                        this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
                        this.cacheYAxis(this.getYAxis());
                        
                        this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                        // Only a Y axis change refreshes the numeric range here; an X axis change
                        // does not.
                        this.updateNumericAxisRange();
                        this.renderSeries(false);
                        this.notifyThumbnailAppearanceChanged();
                    }
                    
                    break;
                default:
                    break;
            }
        }
    }
    
    
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        super.dataUpdatedOverride(action, position, count, propertyName);
        // A sorting X axis is told about the data change after base handling and before any range
        // refresh below.
        if (this.getCachedXAxis() != null && Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class)!= null)
        {
            ((ISortingAxis)Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class)).notifyDataChanged();
        }
        
        // REMOVE, INSERT, CHANGE and RESET refresh the X range and then the Y range; a direct
        // render happens only when the Y range update returns false.
        switch (action)
        {
            case REMOVE:
                if (this.getCachedXAxis() != null)
                {
                    this.getCachedXAxis().updateRange();
                }
                
                if (this.getCachedYAxis() != null)
                {
                    if (!this.getCachedYAxis().updateRange())
                    {
                        this.renderSeries(true);
                    }
                    
                }
                
                break;
            case INSERT:
                if (this.getCachedXAxis() != null)
                {
                    this.getCachedXAxis().updateRange();
                }
                
                if (this.getCachedYAxis() != null)
                {
                    if (!this.getCachedYAxis().updateRange())
                    {
                        this.renderSeries(true);
                    }
                    
                }
                
                break;
            case REPLACE:
                // REPLACE skips the X range and acts only when a value member path is cached and
                // the bucket size is positive, for example 0 skips all work.
                if (this.getCachedValueMemberPath() != null && this.getAnchoredView().getBucketCalculator().bucketSize > 0)
                {
                    if (this.getCachedYAxis() != null)
                    {
                        if (!this.getCachedYAxis().updateRange())
                        {
                            this.renderSeries(true);
                        }
                        
                    }
                    
                }
                
                break;
            // For example, a change to an unrelated property name falls through with no range
            // update or render.
            case CHANGE:
                // Content comparison of strings: only a change to the bound value member path
                // updates the ranges. Changes to other properties are ignored.
                if (propertyName == this.getCachedValueMemberPath() || (propertyName != null && propertyName.equals(this.getCachedValueMemberPath())))
                {
                    if (this.getCachedXAxis() != null)
                    {
                        this.getCachedXAxis().updateRange();
                    }
                    
                    if (this.getCachedYAxis() != null)
                    {
                        if (!this.getCachedYAxis().updateRange())
                        {
                            this.renderSeries(true);
                        }
                        
                    }
                    
                }
                
                break;
            // A reset refreshes both ranges the same way as INSERT and REMOVE.
            case RESET:
                if (this.getCachedXAxis() != null)
                {
                    this.getCachedXAxis().updateRange();
                }
                
                if (this.getCachedYAxis() != null)
                {
                    if (!this.getCachedYAxis().updateRange())
                    {
                        this.renderSeries(true);
                    }
                    
                }
                
                break;
            default:
                break;
        }
    }
    
}
