/*
 * Draws a bar series as horizontal rectangles, with categories along the Y axis and values along
 * the X axis. The view made in createView is kept by onViewCreated and supplies the rectangle pool
 * that renderFrame fills. renderFrame turns each frame bucket into one pooled rectangle, running
 * from the X axis reference value to the bucket's value. Data and property changes recompute
 * buckets, move axis registration and request renders. Axis ranges, scrollIntoView and
 * getMode2Index follow the same split: Y scales category indices and X scales values.
 */
package com.lorvotor.controls;

class BarSeriesImplementation extends VerticalAnchoredCategorySeriesImplementation implements IIsCategoryBased, IBarSeries
{
	@Override
    protected SeriesView createView()
    {
		// The returned view is passed back through onViewCreated, which is what fills getBarView.
		return new BarSeriesView(this);
    }

	@Override
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.FROM_ZERO;
    }
	
	
	public void onViewCreated(SeriesView view)
    {
		super.onViewCreated(view);
		// renderFrame and clearRendering use the view passed to them, but this stored reference
		// gives the series direct access to the bar view.
		setBarView((BarSeriesView)view);
    }
	
	private BarSeriesView _barView;
	public BarSeriesView setBarView(BarSeriesView value)
	{
		return _barView = value;
	}
	public BarSeriesView getBarView()
    {
		return _barView;		
    }
	
	@Override
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	public BarSeriesImplementation()
	{
		this.setDefaultStyleKey(BarSeriesImplementation.class);
		// The same preparer is built once here and handed out by getFramePreparer for every view.
		this.setFramePreparer(new BarFramePreparer(this, this.getBarView(), this, this, this.getBarView().getBucketCalculator()));
	}

	@Override
    public CategoryFramePreparer getFramePreparer(CategorySeriesView view)
    {
        // Ignores the view argument and always returns the single preparer built in the
        // constructor.
        return getFramePreparer();
    }
	
	
	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}
	
	
	
	
    
	
	public static final String RadiusXPropertyName = "RadiusX";
    /** The X radius in pixels of the rounded corners of the bars*/
	public double setRadiusX(double value)
	{
	    this.setValue(BarSeriesImplementation.radiusXProperty, value);
	    return value;
	}
	public double getRadiusX()
	{
	    return (double)this.getValue(BarSeriesImplementation.radiusXProperty);
	}
	/**
	 * Defaults to 2, and each change is re-raised as a "RadiusX" property change with its old and
	 * new values; renderFrame reads it once per frame as the starting corner radius.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, BarSeriesImplementation.class, new PropertyMetadata((double)2, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	    {
	        ((BarSeriesImplementation)sender).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
	    }
	}));
	
	
	
	
	public static final String RadiusYPropertyName = "RadiusY";
	/** The Y radius in pixels of the rounded corners of the bars*/
	public double setRadiusY(double value)
	{
	    this.setValue(BarSeriesImplementation.radiusYProperty, value);
	    return value;
	}
	public double getRadiusY()
	{
	    return (double)this.getValue(BarSeriesImplementation.radiusYProperty);
	}
	/**
	 * Mirrors radiusXProperty for the vertical corner radius, also with a default of 2.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, BarSeriesImplementation.class, new PropertyMetadata((double)2, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	    {
	        ((BarSeriesImplementation)sender).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
	    }
	}));

    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        // The axis argument is ignored, so every bar series reports MODE2 on any axis.
        return CategoryMode.MODE2;
    }

    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        BarSeriesView barView = (BarSeriesView)Caster.<BarSeriesView>dynamicCast(view, BarSeriesView.class);
        // Only a full wipe empties the column pool; otherwise the base clearing alone runs and the
        // rectangles stay.
        if (wipeClean && barView != null && barView.getColumns() != null)
        {
            barView.getColumns().setCount(0);
        }
    }

    /**
     * Counts the series ahead of this one in the viewer's list that share its Y axis and prefer
     * MODE2, which gives this series' slot among them. For example, with a bar series on the same
     * Y axis, then one on another axis, then this one, the result is 1.
     */
    public int getMode2Index()
    {
        int result = 0;
        for (IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries().getEnumerator(); en.moveNext();)
        {
            SeriesImplementation currentSeries = en.getCurrent();

            if (currentSeries == this)
            {
                return result;
            }
            IBarSeries currentCategorySeries = (IBarSeries)Caster.dynamicCast(currentSeries, IBarSeries.class);
            if (currentCategorySeries != null && currentCategorySeries.getYAxis() == this.getYAxis() &&
                currentCategorySeries.getPreferredCategoryMode() == CategoryMode.MODE2)
            {
                result++;
            }
        }
        // Reached only when this series is not in its viewer's list; -1 marks that failure.
        Debug.doAssert(false, "CategorySeries.GetMode2Index failed to find series");
        return -1;
    }

    public double getWorldZeroValue(CategorySeriesView view)
    {
        // Stays 0.0 when the window or viewport is empty or there is no X axis.
        double value =  0.0;
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = this.getEffectiveViewport(view);

        if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getXAxis() != null)
        {
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewportRect);
            // This is the pixel X of the axis reference value, the edge that bars grow from.
            value = this.getXAxis().getScaledValue(this.getXAxis().getReferenceValue(), xParams);
        }

        return value;
    }

    public AxisRange getRange(AxisImplementation axis)
    {
        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
        {
            // With no values there is no range to report on either axis.
            return null;
        }
        if (axis == this.getYAxis())
        {
            // Category indices run from 0 to count - 1, so 5 values give the range 0 to 4.
            return new AxisRange(0.0, this.getValueColumn().getCount() - 1.0);
        }
        if (axis == this.getXAxis())
        {
            // The X axis spans the value column's minimum and maximum; any other axis gets null.
            return new AxisRange((double)this.getValueColumn().getMinimum(), (double)this.getValueColumn().getMaximum());
        }
        return null;
    }

    public boolean scrollIntoView(Object item)
    {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        // Scaling with unit window and viewport yields positions in the same 0 to 1 space as the
        // window rectangle.
        Rect unitRect = new Rect(0, 0, 1, 1);
        // The index is -1 when the window or viewport is empty or there is no items source.
        int index = (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ?
            this.getFastItemsSource().indexOf(item) : -1);

        Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport(this.getView());
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, this.getXAxis() != null && this.getXAxis().getIsInverted(), effectiveViewportRect);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, this.getYAxis() != null && this.getYAxis().getIsInverted(), effectiveViewportRect);

        double cy = this.getYAxis() != null ? this.getYAxis().getScaledValue(index, yParams) : Double.NaN;
        // The frame preparer's offset for the Y axis is added to the category's scaled position.
        double offset = this.getYAxis() != null ? this.getFramePreparer().getOffset(this.getYAxis(), unitRect, unitRect, effectiveViewportRect) : 0.0;
        cy += offset;
        // cx is NaN unless there is an X axis and a value column and the index falls inside that
        // column.
        double cx = this.getXAxis() != null && this.getValueColumn() != null && index >= 0 && index < this.getValueColumn().getCount() ?
            this.getXAxis().getScaledValue((double)this.getValueColumn().getItem(index), xParams) : Double.NaN;
        if (!Double.isNaN(cx))
        {
            // An item in the left 10% moves to 10% in from the left edge: new left = cx + 0.4w -
            // 0.5w = cx - 0.1w. With left 0.5, width 0.2 and cx 0.3, the new left is 0.28.
            if (cx < windowRect._left + 0.1 * windowRect._width)
            {
                cx += 0.4 * windowRect._width;
                windowRect.setX(cx - 0.5 * windowRect._width);
            }
            // On the right, the new left becomes cx - 0.9w, which puts the item at 90% of the
            // width.
            if (cx > windowRect._right - 0.1 * windowRect._width)
            {
                cx -= 0.4 * windowRect._width;
                windowRect.setX(cx - 0.5 * windowRect._width);
            }
        }
        if (!Double.isNaN(cy))
        {
            if (cy < windowRect._top + 0.1 * windowRect._height)
            {
                cy += 0.4 * windowRect._height;
                windowRect.setY(cy - 0.5 * windowRect._height);
            }
            if (cy > windowRect._bottom - 0.1 * windowRect._height)
            {
                cy -= 0.4 * windowRect._height;
                windowRect.setY(cy - 0.5 * windowRect._height);
            }
        }
        // The moved window reaches the viewer only through the sync link; without one, the change
        // is not applied anywhere.
        if (this.getSyncLink() != null)
        {
            this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
        }
        // True only if the item was found in the items source, even when the window did not move.
        return index >= 0;
    }

    public double getItemSpan()
    {
        return this.getYAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
    }

    public ICategoryScaler getScaler()
    {
        // The category scaler is the Y axis because bars are laid out vertically by category.
        return this.getYAxis();
    }

    public IScaler getYScaler()
    {
        // The value scaler is the X axis, the reverse of a column series.
        return this.getXAxis();
    }
	
	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
	    super.renderFrame(frame,view);

	    List__1<float[]> buckets = frame.buckets;
	
	    // The base frame rendering has already run; with no surface, none of the columns are
	    // touched.
	    if (!view.hasSurface())
	    {
	        return;
	    }
	
	    Rect windowRect = view.getWindowRect();
	    Rect viewportRect = view.getViewport();
	    
	    Rect effectiveViewportRect = this.getEffectiveViewport(view);
	    
	    ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewportRect);
	
	    CategoryYAxisImplementation yAxis = this.getYAxis();
	
	    ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), effectiveViewportRect);
	   
	    NumericXAxisImplementation xscale = this.getXAxis();
	    // zero is the pixel X where every bar starts.
	    double zero = xscale.getScaledValue(xscale.getReferenceValue(), xParams);
	    double groupWidth = this.getYAxis().getGroupSize(windowRect, viewportRect, effectiveViewportRect);
	
	    BarSeriesView barView = (BarSeriesView)Caster.<BarSeriesView>dynamicCast(view, BarSeriesView.class);
	    // A group size or base line that cannot be measured leaves nothing drawable, so the pool
	    // is emptied.
	    if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth) || Double.isNaN(zero))
	    {
	        barView.getColumns().setCount(0);
	        return;
	    }
	    this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getYAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.VerticalAnchoredCategorySeries.GetCategoryItems") { @Override public Object[] invoke(int orderedStartIndex, int orderedEndIndex) { return BarSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex); } }, this.getBucketSize(view), this.getFirstBucket(view));
	    // Both the initial and the actual radii start from the properties; a style override may
	    // change only the actual pair, and that pair is what is applied to each column.
	    this.renderManager.initialRenderRadiusX = this.getRadiusX();
	    this.renderManager.initialRenderRadiusY = this.getRadiusY();
	    this.renderManager.actualRenderRadiusX = this.getRadiusX();
	    this.renderManager.actualRenderRadiusY = this.getRadiusY();
	
	    boolean areStylesOverriden = false;
	    // Override arguments exist only when category styles are to be overridden, so that check
	    // is made once per frame instead of per bucket.
	    AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
	    if (args != null)
	    {
	        areStylesOverriden = true;
	    }
	
	    this.getXAxis().getIsSorting();
	
	    int valueCount = this.getValueColumn().getCount();
	    for (int i = 0; i < buckets.getCount(); i++)
	    {
	        // Each bucket holds the category center in Y at [0] and the value's pixel X at [1];
	        // the top sits half a group above the center.
	        double top = ((float[][])buckets.inner)[i][0] - 0.5f * groupWidth;
	        double right = ((float[][])buckets.inner)[i][1];
	        double left = zero;
	
	        // Clamping keeps far off-screen bars to about 100 pixels past the left edge and the
	        // viewport's right edge.
	        left = Math.max(left, -100d);
	        right = Math.min(right, viewportRect._right + 100);
	
	        Rectangle column = (Rectangle)barView.getColumns().getItem(i);
	        column.setHeight(groupWidth);
	        // With zero = 50 and a value at 20, left is 50 and right is 20, so the width is 30 and
	        // the bar is placed at X 20, extending left of the base line.
	        column.setWidth(Math.abs(right - left));
	
	        if (areStylesOverriden)
	        {
	            // The override runs before the appearance is applied, so that its results are used
	            // for this column.
	            performCategoryStyleOverride(buckets, i, valueCount, yAxis, yParams, view.getIsThumbnailView());
	        }
	        this.renderManager.setCategoryShapeAppearance(column, false, false, false, false);
	        column.setRadiusX(this.renderManager.actualRenderRadiusX);
	        column.setRadiusY(this.renderManager.actualRenderRadiusY);
	
	        // The smaller X is the left edge whichever side of the base line the value falls on.
	        barView.setColumnPosition(column, Math.min(right, left), top);
	    }
	
	    // After the loop the pool is set to exactly the number of buckets drawn in this frame.
	    barView.getColumns().setCount(buckets.getCount());
	    view.updateFrameVersion(frame);
	}
	
	
	
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		switch(action)
		{
		case RESET:
		case INSERT:
		case REMOVE:
			// Only changes that alter item count or order recompute buckets; a REPLACE or CHANGE
			// keeps the existing buckets.
			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
			break;
		}
		// The trend line manager sees every change, whatever its kind.
		this.getAnchoredView().getTrendLineManager().dataUpdated(action, position, count, propertyName);
		switch(action)
		{
		case RESET:
			// A render is requested here only when updateRange returns false; when it returns
			// true, no render is issued from this method.
			if (this.getXAxis() != null && !this.getXAxis().updateRange())            
			{
				renderSeries(true);
			}
			break;
		case INSERT:
			if (this.getXAxis() != null && !this.getXAxis().updateRange())            
			{
				renderSeries(true);
			}
			break;
		case REMOVE:
			if (this.getXAxis() != null && !this.getXAxis().updateRange())
			{
				renderSeries(true);
			}
			break;
		case REPLACE:
			// A replaced item re-renders only when a value path is set and buckets have already
			// been sized.
			if (this.getValueMemberPath() != null && this.getAnchoredView().getBucketCalculator().bucketSize > 0)
			{
				renderSeries(true);
			}
			break;
		case CHANGE:
			// Changes to any property other than the value member path are ignored.
			if (StringHelper.areEqual(propertyName, this.getValueMemberPath()))
			{
				if (this.getXAxis() != null && !this.getXAxis().updateRange())                    
				{
					renderSeries(true);
				}
			}
			break;
		}
	}
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// a null property name matches no case
		switch (propertyName == null ? "" : propertyName)
		{
		case "XAxis":
			// Registration moves from the old axis to the new one, so the series is never left
			// registered with an axis it no longer uses.
			if (oldValue != null)
			{
				((AxisImplementation)oldValue).deregisterSeries(this);
			}
			if (newValue != null)
			{
				((AxisImplementation)newValue).registerSeries(this);
			}
			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
			if (this.getXAxis() != null && !this.getXAxis().updateRange())
			{
				renderSeries(false);
			}
			break;
		case "YAxis":
			if (oldValue != null)                
			{
				((AxisImplementation)oldValue).deregisterSeries(this);
			}
			if (newValue != null)
			{
				((AxisImplementation)newValue).registerSeries(this);
			}
			// The trend line manager is chosen again because it depends on the Y axis.
			this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getAnchoredView().getTrendLineManager(), this.getYAxis(), this.getRootCanvas(), this));
			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
			renderSeries(false);
			break;
		case "FastItemsSource":
			if (this.getXAxis() != null && !this.getXAxis().updateRange())
			{
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
			break;
		case "ValueColumn":
			if (this.getXAxis() != null && !this.getXAxis().updateRange())
			{
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
			break;
		case "SeriesViewer":
			// Axis registration follows attachment: detaching from a viewer drops it and attaching
			// restores it; a viewer swapped for another viewer changes neither.
			if (oldValue != null && newValue == null)
			{
				this.deregisterForAxis(this.getXAxis());
				this.deregisterForAxis(this.getYAxis());
			}
			if (oldValue == null && newValue != null)
			{
				this.registerForAxis(this.getXAxis());
				this.registerForAxis(this.getYAxis());
			}
			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
			this.renderSeries(false);
			break;
		}
	}

	public com.lorvotor.controls.CategoryMode getPreferredCategoryMode() {
		// Both mode getters give the same value, which is always MODE2.
		return preferredCategoryMode(getYAxis());
	}

	public com.lorvotor.controls.CategoryMode getCurrentCategoryMode() {
		return preferredCategoryMode(getYAxis());
	}
}
