/*
 * Renders one fragment of a parent series as columns plus markers, and relies on the parent for
 * axes, validation, item lookup, bucket layout and column drawing. Validation, frame preparation
 * and alternate rendering map the given view to the parent's matching view (alternate by
 * identifier, thumbnail, or category view) and read the parent's matching frame. Buckets therefore
 * appear only for indexes the parent frame already holds. prepareFrame turns each visible bucket
 * into a bucket entry plus an optional marker, and renderFrame hands the frame to the parent's
 * renderFragment before rasterizing markers.
 */
package com.lorvotor.controls;

class ColumnFragmentImplementation extends FragmentBaseImplementation
{
	public ColumnFragmentImplementation()
	{
		this.setDefaultStyleKey(ColumnFragmentImplementation.class);
	}

	protected  SeriesView  createView()
	{
		return new ColumnFragmentView(this);
	}

	private ColumnFragmentView _columnFragmentView;

	public   ColumnFragmentView  setColumnFragmentView( ColumnFragmentView  value)
	{
		this._columnFragmentView = value;
		return value;
	}

	public  ColumnFragmentView  getColumnFragmentView()
	{
		return this._columnFragmentView;
	}

	/**
	 * After the base handling runs, keeps a typed reference to the created view.
	 */
	public   void  onViewCreated( SeriesView  view)
	{
		super.onViewCreated(view);

		this.setColumnFragmentView((ColumnFragmentView)view);
	}

	/**
	 * The same name string registers the property and labels its change notification.
	 */
	public static final String RadiusXPropertyName = "RadiusX";

	public  double  setRadiusX(double value_)
	{
		this.setValue(ColumnFragmentImplementation.radiusXProperty, value_);
		return value_;
	}

	public double getRadiusX() {
		return (double) this.getValue(ColumnFragmentImplementation.radiusXProperty);
	}

	/**
	 * Defaults to 2.0, and every change is forwarded as a property-changed notification carrying
	 * the old and new values; the Y radius below follows the same pattern.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty
			.register(RadiusXPropertyName, Double.class, ColumnFragmentImplementation.class,
					new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback() {

						@Override
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
							((ColumnFragmentImplementation) sender).raisePropertyChanged(RadiusXPropertyName,
									e.getOldValue(), e.getNewValue());
						}

					}));
	public static final String RadiusYPropertyName = "RadiusY";

	public  double  setRadiusY(double value_)
	{
		this.setValue(ColumnFragmentImplementation.radiusYProperty, value_);
		return value_;
	}

	public double getRadiusY() {
		return (double) this.getValue(ColumnFragmentImplementation.radiusYProperty);
	}

	public static DependencyProperty radiusYProperty = DependencyProperty
			.register(RadiusYPropertyName, Double.class, ColumnFragmentImplementation.class,
					new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback() {

						@Override
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
							((ColumnFragmentImplementation) sender).raisePropertyChanged(RadiusYPropertyName,
									e.getOldValue(), e.getNewValue());
						}

					}));

	/**
	 * Both fragment axes are read from the parent series and cast to the expected type; without a
	 * parent they are null.
	 */
	public  CategoryAxisBaseImplementation  getFragmentXAxis()
	{
		return (getParentSeries() != null) ? (CategoryAxisBaseImplementation) Caster
				.dynamicCast(getParentSeries().fetchXAxis(), CategoryAxisBaseImplementation.class) : null;
	}

	public  NumericYAxisImplementation  getFragmentYAxis()
	{
		return (getParentSeries() != null) ? (NumericYAxisImplementation) Caster.dynamicCast(getParentSeries().fetchYAxis(),
				NumericYAxisImplementation.class) : null;
	}

	public  CategoryMode  preferredCategoryMode( CategoryAxisBaseImplementation  axis)
	{
		return CategoryMode.MODE2;
	}

	/**
	 * The fragment reports no axes of its own; getFragmentXAxis and getFragmentYAxis supply them
	 * from the parent.
	 */
	public  AxisImplementation  fetchXAxis()
	{
		return null;
	}

	public  AxisImplementation  fetchYAxis()
	{
		return null;
	}

	/**
	 * A wipe-clean clear also empties the current frame's markers and sets the columns count to
	 * zero, but only when the view already has a columns collection.
	 */
	public  void  clearRendering(boolean wipeClean,  SeriesView  view)
	{
		super.clearRendering(wipeClean, view);

		ColumnFragmentView columnFragmentView = (ColumnFragmentView)view;

		if (wipeClean && columnFragmentView.getColumns() != null)
		{
			this.currentFrame.markers.clear();
			columnFragmentView.getColumns().setCount(0);
		}
	}

	/**
	 * The range runs from the value column's minimum to its maximum; e.g. values 3, -1, 8 give
	 * (-1, 8). An absent or empty column gives null.
	 */
	public AxisRange getRange( AxisImplementation  axis)
	{
		if (this.getValueColumn() != null && this.getValueColumn().getCount() != 0)
		{
			return new AxisRange((double)this.getValueColumn().getMinimum(), (double)this.getValueColumn().getMaximum());
		}
		else
		{
			return null;
		}
	}
	

	/**
	 * Without a parent the fragment counts as invalid; otherwise the parent validates it against
	 * the parent view that matches this one.
	 */
	public  boolean  validateSeries(Rect  viewportRect, Rect windowRect, SeriesView view)
	{
		if (this.getParentSeries() == null)
		{
			return false;
		}

		return this.getParentSeries().validateFragmentSeries(this, viewportRect, windowRect, this.getParentView(view));
	}

	public  boolean  useParentMarkerCanvas()
	{
		return true;
	}

	/**
	 * Prefers the item bound to the sender's data context, and otherwise maps the pixel point into
	 * window space. Example: viewport left 0 and width 200, window left 0 and width 1, point x 50
	 * gives world x 0.25.
	 */
	public  Object  item( Object  sender,  Point  point)
	{
		FrameworkElement frameworkElement = (FrameworkElement)Caster.dynamicCast(sender, FrameworkElement.class);
		DataContext dataContext = (frameworkElement != null) ? (DataContext)Caster.dynamicCast(frameworkElement.getDataContext(), DataContext.class) : null;
		Object item = (dataContext != null) ? dataContext.getItem() : null;

		if (item == null)
		{
			Rect viewportRect = this.getView().getViewport();
			Rect windowRect = (this.getSeriesViewer() != null) ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
			Point world = new Point(windowRect._left + windowRect._width * (point.getX() - viewportRect._left) / viewportRect._width, windowRect._top + windowRect._height * (point.getY() - viewportRect._top) / viewportRect._height);

			item = this.getItem(world);
		}

		return item;
	}

	/**
	 * Sorting x axes use the sorted lookup, whose -1 means no item; other axes use the parent's
	 * index. The final index must fall inside the items source, or null is returned.
	 */
	public  Object getItem(Point world)
	{
		int index = 0;
		if (Caster.dynamicCast(this.getFragmentXAxis(), ISortingAxis.class) != null)
		{
			index = this.getItemIndexSorted(world);
			if (index == -1)
			{
				return null;
			}
		}
		else
		{
			index = this.getItemIndex(world);
		}

		return (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount()) ? this.getFastItemsSource().getItem(index) : null;
	}

	
	/**
	 * Interpolates world x between the unscaled values at the content viewport's left and right
	 * edges. Example: left 100, right 200, window left 0 and width 1, world x 0.3 gives axis value
	 * 130.
	 */
	public int getItemIndexSorted(Point  world)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		Rect effectiveViewportRect = getEffectiveViewport(this.getView());

		// An empty window or viewport returns -1 before their sizes are used as divisors.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return -1;
		}

		ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getFragmentXAxis().getIsInverted(), effectiveViewportRect);

		ISortingAxis sorting = (ISortingAxis)Caster.dynamicCast(this.getFragmentXAxis(), ISortingAxis.class);

		Rect contentViewport = this.getContentViewport(this.getView());

		double left = this.getFragmentXAxis().getUnscaledValue(contentViewport._left, xParams);
		double right = this.getFragmentXAxis().getUnscaledValue(contentViewport._right, xParams);

		double windowX = (world.getX() - windowRect._left) / windowRect._width;
		double axisValue = left + (right - left) * windowX;

		// Only axis values that, truncated to whole milliseconds, fall strictly between the date
		// helpers' minimum and maximum times are looked up; any other value gives -1.
		if (((long)axisValue > DateHelpers.getMinValue().getTime().getTime() && (long)axisValue < DateHelpers.getMaxValue().getTime().getTime()))
		{
			int itemIndex = sorting.getIndexClosestToUnscaledValue(axisValue);
			return itemIndex;
		}

		return -1;
	}

	public   int  getItemIndex( Point  world)
	{
		if (this.getParentSeries() == null)
		{
			return -1;
		}

		return this.getParentSeries().getFragmentItemIndex(world);
	}

	/**
	 * Places the marker at the bucket's x, using bucket[2] for negative values and bucket[1]
	 * otherwise. It reserves an 11 by 11 box that starts 5 units left of and above that point.
	 */
	public  boolean  prepareMarker( ISupportsMarkers  markersHost,  CategoryFrame  frame,  float []  bucket,  IDetectsCollisions  collisionAvoider, double value, int itemIndex, int markerCount, int markerBucket)
	{
		double zero = 0d;

		double x = bucket[0];
		double y = (value < zero) ? bucket[2] : bucket[1];

		Rect markerRect = new Rect(x - 5d, y - 5d, 11d, 11d);

		// NaN and infinite coordinates are rejected before the collision avoider sees the box. A
		// marker is recorded and its template updated only when tryAdd accepts it, and the true
		// result lets the caller count it.
		if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && collisionAvoider.tryAdd(markerRect))
		{
			frame.markers.add(new Point(x, y));
			markersHost.updateMarkerTemplate(markerCount, itemIndex, markerBucket);
			return true;
		}

		return false;
	}

	/**
	 * Picks the parent's view of the same kind: the alternate view with this view's identifier,
	 * the parent's thumbnail view for this fragment's thumbnail, or else the parent's category
	 * view. A parent series is required.
	 */
	private  SeriesView  getParentView( SeriesView  view)
	{
		if (view.getIsAlternateView())
		{
			return (SeriesView)this.getParentSeries().getAlternateViews().getItem(view.getAlternateViewIdentifier());
		}
		else if (view == this.getThumbnailView())
		{
			return this.getParentSeries().getThumbnailView();
		}
		else
		{
			return this.getParentSeries().getCategoryView();
		}
	}

	public void renderAlternateView(Rect  viewportRect, Rect windowRect,  RenderSurface  surface,  String  viewIdentifier, double effectiveScalingRatio)
	{
		this.ensureAlternateView(viewportRect, windowRect, viewIdentifier, effectiveScalingRatio);

		SeriesView view = (SeriesView)this.getAlternateViews().getItem(viewIdentifier);
		CategorySeriesView categorySeriesView = (CategorySeriesView)view;

		view.prepAltSurface(surface);

		CategorySeriesView parentView = (CategorySeriesView)this.getParentView(view);
		// The parent's bucket calculator runs with this fragment's resolution before the validity
		// check, because prepareFrame reads the first and last buckets and the bucket size from
		// it.
		parentView.getBucketCalculator().calculateBuckets(this.getResolution());

		if (this.clearAndAbortIfInvalid(categorySeriesView))
		{
			return;
		}

		// The alternate frame is created once, reused after that, and cleared on every call.
		if (this.getAlternateFrame() == null)
		{
			this.setAlternateFrame(new CategoryFrame(3));
		}

		this.getAlternateFrame().clearFrame();
		this.prepareFrame(this.getAlternateFrame(), categorySeriesView);
		this.renderFrame(this.getAlternateFrame(), categorySeriesView);
	}

	public  void  prepareFrame( CategoryFrame  frame,  CategorySeriesView  view)
	{
		frame.clearFrame();

		// Without a value column, a parent or a logical link, or with empty high or low values,
		// the frame stays cleared.
		if (this.getValueColumn() == null || this.getParentSeries() == null || this.getLogicalSeriesLink() == null || this.getLogicalSeriesLink().getHighValues().getCount() == 0 || this.getLogicalSeriesLink().getLowValues().getCount() == 0)
		{
			return;
		}

		// The parent frame that matches the view kind supplies the buckets and limits how many
		// this frame can take.
		CategoryFrame parentFrame;
		if (view.getIsAlternateView())
		{
			parentFrame = this.getParentSeries().getAlternateFrame();
		}
		else if (view == this.getThumbnailView())
		{
			parentFrame = this.getParentSeries().thumbnailFrame;
		}
		else
		{
			parentFrame = this.getParentSeries().currentFrame;
		}

		CategorySeriesView parentView = (CategorySeriesView)Caster.dynamicCast(this.getParentView(view), CategorySeriesView.class);
		frame.buckets.clear();
		frame.markers.clear();

		int firstBucket = parentView.getBucketCalculator().firstBucket;
		int lastbucket = parentView.getBucketCalculator().lastBucket;
		IScaler yScaler = this.getParentSeries().getFramePreparer().getCategoryBasedHost().getYScaler();

		ISortingAxis sortingScaler = (ISortingAxis)Caster.dynamicCast(this.getParentSeries().getFramePreparer().getCategoryBasedHost().getScaler(), ISortingAxis.class);

		boolean isLogarithmicYScaler = Caster.dynamicCast(yScaler, NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation)yScaler).getIsReallyLogarithmic();

		StackedBucketCalculator bucketCalculator = (StackedBucketCalculator)Caster.dynamicCast(parentView.getBucketCalculator(), StackedBucketCalculator.class);
		int bucketSize = parentView.getBucketCalculator().bucketSize;
		int markerCount = 0;

		for (int i = firstBucket; i <= lastbucket; i++)
		{
			// Example: firstBucket 4 and bucketSize 2 give itemIndex 8 on the first pass.
			int itemIndex = i * bucketSize;
			// A fragment that is not visible stops here at once, so the frame keeps no buckets and
			// the marker count becomes zero.
			if (this.getVisibility() != Visibility.VISIBLE)
			{
				break;
			}

			// An index past the value column, or past the parent frame's bucket count offset by
			// firstBucket, is skipped.
			if (i < this.getValueColumn().getCount() && i < parentFrame.buckets.getCount() + firstBucket)
			{
				double value = (double)this.getValueColumn().getItem(i);
				// On a really logarithmic y axis, values at or below zero still get a bucket but
				// no marker.
				boolean isValidBucket = !isLogarithmicYScaler || isLogarithmicYScaler && value > 0;

				float [] bucket;

				// With a sorting x scaler, the bucket for position i is read at its sorted index.
				if (sortingScaler == null)
				{
					bucket = bucketCalculator.getBucket(this, i, i, view.getWindowRect(), view.getViewport(), parentFrame);
				}
				else
				{
					bucket = bucketCalculator.getBucket(this, i, sortingScaler.getSortedIndices().inner[i], view.getWindowRect(), view.getViewport(), parentFrame);
				}

				frame.buckets.add(bucket);
				if (isValidBucket && this.prepareMarker(view, frame, bucket, this.getFramePreparer().getCategoryBasedHost().provideCollisionDetector(), value, itemIndex, markerCount, i))
				{
					markerCount++;
				}
			}
		}

		// Sizes the view's markers to the number actually accepted.
		view.getMarkers().setCount(markerCount);
	}

	/**
	 * Base rendering runs first, then the parent draws this fragment from the frame, then the
	 * markers in frame.markers are rasterized.
	 */
	public  void  renderFrame( CategoryFrame  frame,  CategorySeriesView  view)
	{
		super.renderFrame(frame, view);
		if (this.getParentSeries() == null)
		{
			return;
		}

		this.getParentSeries().renderFragment(this, frame, view);

		CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
	}

	protected  void  propertyUpdatedOverride( Object  sender,  String  propertyName,  Object  oldValue,  Object  newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	}

}
