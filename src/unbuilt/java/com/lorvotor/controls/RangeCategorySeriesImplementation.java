/*
 * Holds the data side of a category series whose points each have a low and a high value. It binds
 * two member paths to double columns of the items source, reports axis ranges from those columns,
 * and drives bucketing, frame preparation and rendering. Source, path and column changes go
 * through propertyUpdatedOverride, and data changes go through dataUpdatedOverride. Several of
 * their cases render again only when updateNumericAxisRange returns false. Frames are built by a
 * RangeCategoryFramePreparer tied to the range view, while alternate views get their own preparer
 * and a reused frame.
 */
package com.lorvotor.controls;

abstract class RangeCategorySeriesImplementation extends CategorySeriesImplementation implements IIsCategoryBased, IHasHighLowValueCategory
{
	

	@Override
	protected SeriesView createView()
	{
		 // Views created for this series are range views, and onViewCreated stores the cast view
		 // for getRangeView.
		 return new RangeCategorySeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		this.setRangeView((RangeCategorySeriesView)view);
	}

	private RangeCategorySeriesView _rangeView;

	public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
	{
		this._rangeView = value;
		return value;
	}

	public RangeCategorySeriesView getRangeView()
	{
		return this._rangeView;
	}

	private RangeCategoryFramePreparer _rangeFramePreparer;

	public RangeCategoryFramePreparer setRangeFramePreparer(RangeCategoryFramePreparer value)
	{
		this._rangeFramePreparer = value;
		return value;
	}

	public RangeCategoryFramePreparer getRangeFramePreparer()
	{
		return this._rangeFramePreparer;
	}

	public RangeCategorySeriesImplementation()
	{


		// getRangeView() is dereferenced here, so the range view must already be stored through
		// onViewCreated before this body runs. The preparer gets this series, that view and the
		// view's bucket calculator.
		this.setRangeFramePreparer(new RangeCategoryFramePreparer(this, this.getRangeView(), this, this, this.getRangeView().getBucketCalculator()));
	}

	
	
	public static final String LowMemberPathPropertyName = "LowMemberPath";
	
	public String setLowMemberPath(String value)
	{
		this.setValue(RangeCategorySeriesImplementation.lowMemberPathProperty, value);
		return value;
	}
	
	/**
		 * Gets or sets low value property path.
		 */
	public String getLowMemberPath()
	{
		return (String)this.getValue(RangeCategorySeriesImplementation.lowMemberPathProperty);	
	}
	/** Provides the dynamic properties for the LowMemberPath property. */
	public static DependencyProperty lowMemberPathProperty = DependencyProperty.register
			(
				RangeCategorySeriesImplementation.LowMemberPathPropertyName,
				String.class,
				RangeCategorySeriesImplementation.class, new PropertyMetadata(null,new PropertyChangedCallback()
					{
						
						// Path changes are raised again as property changes under the
						// LowMemberPath name, carrying the old and new paths.
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
						{
							
							((RangeCategorySeriesImplementation)sender).raisePropertyChanged(LowMemberPathPropertyName, e.getOldValue(), e.getNewValue());
						}
					}));

	
	private IFastItemColumn__1<Double> lowColumn;
	public static final String LowColumnPropertyName = "LowColumn";
	
	private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
	{
		// The change event fires only when a different column object is set, so assigning the
		// current column again does nothing.
		if (this.lowColumn != value)
		{
			IFastItemColumn__1<Double> oldLowColumn = this.lowColumn;
			this.lowColumn = value;
			this.raisePropertyChanged(LowColumnPropertyName, oldLowColumn, this.lowColumn);
		}

		return value;
	}
	
	public IFastItemColumn__1<Double> getLowColumn()
	{
		return this.lowColumn;
	}

	
	public static final String HighMemberPathPropertyName = "HighMemberPath";
	
	public String setHighMemberPath(String value)
	{
		this.setValue(RangeCategorySeriesImplementation.highMemberPathProperty, value);
		return value;
	}
	
	/**
		 * Gets or sets high value property path.
		 */
	public String getHighMemberPath()
	{
		return (String)this.getValue(RangeCategorySeriesImplementation.highMemberPathProperty);
	}
	
	
	/** Provides the dynamic properties for the HighMemberPath property. */
	public static DependencyProperty highMemberPathProperty = DependencyProperty.register
			(
				RangeCategorySeriesImplementation.HighMemberPathPropertyName,
				String.class,
				RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
					{
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
						{
							((RangeCategorySeriesImplementation)sender).raisePropertyChanged(HighMemberPathPropertyName, e.getOldValue(), e.getNewValue());
						}
					}));



	private IFastItemColumn__1<Double> highColumn;
	public static final String HighColumnPropertyName = "HighColumn";
	
	private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
	{
		if (this.highColumn != value)
		{
			IFastItemColumn__1<Double> oldHighColumn = this.highColumn;
			this.highColumn = value;
			this.raisePropertyChanged(HighColumnPropertyName, oldHighColumn, this.highColumn);
		}

		return value;
	}
	
	public IFastItemColumn__1<Double> getHighColumn()
	{
		return this.highColumn;
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.EXPAND;
	}
	
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		// The view is told that marker appearance is already handled; markers are then placed from
		// the frame's marker positions and colored.
		view.setMarkerAppearanceHandled(true);

		CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());

		this.colorizeMarkers(view, frame);
	}

	protected void rasterizePolygon(Polyline lowerPolyline, Polygon fillPolygon, Polyline upperPolyline, int count, List__1<float []> buckets, boolean useX0AsX1)
	{
		this.getRangeView().rasterizePolygon(lowerPolyline, fillPolygon, upperPolyline, count, buckets, useX0AsX1);
	}


	
	public boolean scrollIntoView(Object item)
	{
		// Axis values are scaled with the 0..1 unit rect as both window and viewport, and the
		// results are compared directly with windowRect's edges below.
		Rect unitRect = new Rect(0, 0, 1, 1);
		Rect windowRect = this.getView() != null ? this.getView().getWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getView() != null ? this.getView().getViewport() : Rect.getEmpty();

		// index stays -1 when the window or viewport is empty or there is no items source; the
		// window then isn't moved and the method returns false.
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		AxisImplementation xAxis = this.fetchXAxis();
		AxisImplementation yAxis = this.fetchYAxis();

		Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport(this.getView());
		double cx;
		if (xAxis != null)
		{
			ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, xAxis.getIsInverted(), effectiveViewportRect);
			cx = xAxis.getScaledValue(index, xParams);
		}
		else
		{
			cx = Double.NaN;
		}

		// The frame preparer's offset for the category scaler is added to cx. Without an x axis
		// the offset is 0 and cx stays NaN, so the horizontal step is skipped.
		double offset = xAxis != null ? this.getRangeFramePreparer().getOffset((ICategoryScaler)Caster.dynamicCast(xAxis, ICategoryScaler.class), unitRect, unitRect, effectiveViewportRect) : 0;
		cx += offset;

		if (index >= 0 && windowRect != null && viewportRect != null)
		{
			if (!Double.isNaN(cx))
			{
				// An item within 10% of either edge is pushed 40% of the width inward, and the
				// window is then centred on cx. With left 0.2, width 0.5 and cx 0.22, 0.22 < 0.25,
				// so cx becomes 0.42 and the window's x is set to 0.17.
				if (cx < windowRect._left + 0.1 * windowRect._width)
				{
					cx += 0.4 * windowRect._width;
				}

				if (cx > windowRect._right - 0.1 * windowRect._width)
				{
					cx -= 0.4 * windowRect._width;
				}

				windowRect.setX(cx - 0.5 * windowRect._width);
			}

			// The vertical step needs a high value at index; the low column is read at the same
			// index.
			if (yAxis != null && this.getHighColumn() != null && index < this.getHighColumn().getCount())
			{
				ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, yAxis.getIsInverted(), effectiveViewportRect);
				double high = yAxis.getScaledValue(this.getHighColumn().getItem(index), yParams);
				double low = yAxis.getScaledValue(this.getLowColumn().getItem(index), yParams);

				if (!Double.isNaN(high) && !Double.isNaN(low))
				{
					double height = Math.abs(low - high);
					// When the span from low to high is taller than the window, the window grows
					// to that height and its top moves to the smaller of the two. Otherwise the
					// low value gets the same 10%/40% edge nudge and the window is centred on it.
					if (windowRect._height < height)
					{
						windowRect.setHeight(height);
						windowRect.setY(Math.min(low, high));
					}
					else
					{
						if (low < windowRect._top + 0.1 * windowRect._height)
						{
							low += 0.4 * windowRect._height;
						}

						if (low > windowRect._bottom - 0.1 * windowRect._height)
						{
							low -= 0.4 * windowRect._height;
						}

						windowRect.setY(low - 0.5 * windowRect._height);
					}
				}
			}

			if (this.getSyncLink() != null)
			{
				// The sync link, when present, is passed the series viewer and the adjusted
				// window.
				this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
			}
		}

		return index >= 0;
	}

	private CategoryFrame _alternateFrame;

	private CategoryFrame setAlternateFrame(CategoryFrame value)
	{
		this._alternateFrame = value;
		return value;
	}

	private CategoryFrame getAlternateFrame()
	{
		return this._alternateFrame;
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		
		// A null property name becomes an empty string, which matches no case.
		switch (propertyName == null ? "" : propertyName)
		{
			case "FastItemsSource":
			{
				// The old source's low and high columns are deregistered and both columns set to
				// null. New columns are then registered from the current member paths.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)oldValue).deregisterColumn(this.getLowColumn());
					((IFastItemsSource)oldValue).deregisterColumn(this.getHighColumn());

					this.setLowColumn(null);
					this.setHighColumn(null);
				}

				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					this.setLowColumn(registerDoubleColumn(this.getLowMemberPath()));
					this.setHighColumn(registerDoubleColumn(this.getHighMemberPath()));
				}

				// Buckets are recomputed and the series rendered only when updateNumericAxisRange
				// returns false; the column cases below follow the same rule.
				if (!this.updateNumericAxisRange())
				{
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
			}
			break;

			case LowMemberPathPropertyName:
				// only do this if we're attached.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getLowColumn());
					// The new column replaces the old one through setLowColumn, which raises a
					// LowColumn change only when the column object differs.
					this.setLowColumn(this.registerDoubleColumn(this.getLowMemberPath()));
				}

				break;

			case LowColumnPropertyName:
		

				if (!this.updateNumericAxisRange())
				{
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
	
				break;

			case HighMemberPathPropertyName:
				// only do this if we're attached.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getHighColumn());
					this.setHighColumn(this.registerDoubleColumn(this.getHighMemberPath()));
				}

				break;

			case HighColumnPropertyName:
			
				if (!this.updateNumericAxisRange())
				{
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
		}
	}

	public AxisRange getRange(AxisImplementation axis)
	{
		// No range is reported while either column is missing or empty.
		if (this.getLowColumn() == null || this.getLowColumn().getCount() == 0 || this.getHighColumn() == null || this.getHighColumn().getCount() == 0)
		{
			return null;
		}

		if (axis == this.fetchXAxis())
		{
			// The x range spans the indices both columns share, so 10 lows and 8 highs give 0..7.
			int max = Math.min(this.getLowColumn().getCount(), this.getHighColumn().getCount());

			return new AxisRange(0, max - 1);
		}

		if (axis == this.fetchYAxis())
		{
			// The y range runs from the smaller of the two column minimums to the larger of the
			// two maximums, and the final min/max keeps the bounds ordered.
			double min = Math.min((double)this.getLowColumn().getMinimum(), (double)this.getHighColumn().getMinimum());
			double max = Math.max((double)this.getLowColumn().getMaximum(), (double)this.getHighColumn().getMaximum());
			return new AxisRange(Math.min(min, max), Math.max(min, max));
		}

		return null;
	}

	/**
	 * Reset, insert and remove update the x axis range and rebuild buckets before rendering.
	 * Replace and change skip the bucket rebuild and render only under extra conditions.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// if our xAxis is a sortable axis, make sure that its caches are cleared out.
		if (this.fetchXAxis() != null && Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class) != null)
		{
			((ISortingAxis)this.fetchXAxis()).notifyDataChanged();
		}

		AxisImplementation xAxis = this.fetchXAxis();
		switch (action)
		{
			case RESET:
				if (xAxis != null)
				{
					xAxis.updateRange();
				}
	
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
	
				if (!this.updateNumericAxisRange())
				{
					this.renderSeries(true);
				}
	
				break;

			case INSERT:
				if (xAxis != null)
				{
					xAxis.updateRange();
				}
	
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
	
				if (!this.updateNumericAxisRange())
				{
					this.renderSeries(true);
				}
	
				break;

			case REMOVE:
				if (xAxis != null)
				{
					xAxis.updateRange();
				}
	
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
	
				if (!this.updateNumericAxisRange())
				{
					this.renderSeries(true);
				}
	
				break;

			case REPLACE:
					if (xAxis != null)
					{
						xAxis.updateRange();
					}
	
					// A replace renders only when both member paths are set and the bucket size is
					// above zero.
					if (this.getLowMemberPath() != null && this.getHighMemberPath() != null && this.getCategoryView().getBucketCalculator().bucketSize > 0)
					{
						if (!this.updateNumericAxisRange())
						{
							this.renderSeries(true);
						}
					}
					break;
				case CHANGE:
					// Changes to other properties of an item are ignored; only a change to the low
					// or high member path leads to an update.
					if (StringHelper.areEqual(propertyName, this.getLowMemberPath()) || StringHelper.areEqual(propertyName, this.getHighMemberPath()))
					{
						if (xAxis != null)
						{
							xAxis.updateRange();
						}
		
						if (!this.updateNumericAxisRange())
						{
							this.renderSeries(true);
						}
					}
					break;


		}
	}

	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);

		// Missing or empty low or high columns make the series invalid, whatever the base check
		// returned.
		if (this.getLowColumn() == null || this.getLowColumn().getCount() == 0 || this.getHighColumn() == null || this.getHighColumn().getCount() == 0)
		{
			isValid = false;
		}

		return isValid;
	}

	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.prepareFrame(frame, view);

		// Base preparation runs first, then the range frame preparer works on the same frame.
		this.getRangeFramePreparer().prepareFrame(frame, view);
	}

	

	public CategoryMode getCurrentCategoryMode()
	{
		return this.preferredCategoryMode((CategoryAxisBaseImplementation)Caster.dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class));
	}

	public ICategoryScaler getScaler()
	{
		return (ICategoryScaler)Caster.dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
	}

	public IScaler getYScaler()
	{
		return (IScaler)Caster.dynamicCast(this.fetchYAxis(), IScaler.class);
	}

	public IBucketizer getBucketizer()
	{
		return this.getCategoryView().getBucketCalculator();
	}

	public int getCurrentMode2Index()
	{
		return this.getMode2Index();
	}

	public IList__1<Double> getCategoryHighColumn()
	{
		return this.getHighColumn();
	}

	public IList__1<Double> getCategoryLowColumn()
	{
		return this.getLowColumn();
	}

	public IDetectsCollisions provideCollisionDetector()
	{
		return new CollisionAvoider();
	}

	public void renderThumbnail(Rect viewportRect, RenderSurface surface)
	{
		this.getThumbnailDirty();

		super.renderThumbnail(viewportRect, surface);
	}

	public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String viewIdentifier, double effectiveScalingRatio)
	{
		super.renderAlternateView(viewportRect, windowRect, surface, viewIdentifier, effectiveScalingRatio);

		// The alternate view is looked up by identifier and must be a RangeCategorySeriesView,
		// since it is cast to one.
		SeriesView view = (SeriesView)this.getAlternateViews().getItem(viewIdentifier);

		RangeCategorySeriesView categorySeriesView = (RangeCategorySeriesView)view;

		(categorySeriesView.getBucketCalculator()).calculateBuckets(this.getResolution());

		view.prepAltSurface(surface);

		// When clearAndAbortIfInvalid returns true, nothing further is prepared or rendered for
		// this view.
		if (this.clearAndAbortIfInvalid(categorySeriesView))
		{
			return;
		}

		// A new preparer is built on each call for the alternate view and takes that view's bucket
		// calculator, unlike the main preparer made in the constructor.
		RangeCategoryFramePreparer framePreparer = new RangeCategoryFramePreparer(this, (ISupportsMarkers)Caster.dynamicCast(view, ISupportsMarkers.class), view, this, ((CategorySeriesView)view).getBucketCalculator());

		// A single alternate frame is created lazily and reused across calls; clearFrame empties
		// it before each preparation.
		if (this.getAlternateFrame() == null)
		{
			this.setAlternateFrame(new CategoryFrame(3));
		}

		this.getAlternateFrame().clearFrame();

		framePreparer.prepareFrame(this.getAlternateFrame(), categorySeriesView);

		this.renderFrame(this.getAlternateFrame(), categorySeriesView);
	}
}
