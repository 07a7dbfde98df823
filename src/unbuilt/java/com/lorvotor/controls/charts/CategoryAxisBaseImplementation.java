/*
 * Implements the shared behaviour of category axes: it owns the data source, item count, category
 * mode and group count, and the major line positions used for hit-testing. A data source reaches
 * the axis through ItemsSource, is turned into a FastItemsSource by the provider, and its count
 * then drives ItemsCount, validation and range events. Registering or removing series, or changing
 * the provider, runs spread, which derives the category mode and MODE2 group count from this
 * axis's series and, when mode sharing is on, from synchronized charts. propertyUpdatedOverride
 * turns each property change into re-rendering of the axis, its series, thumbnails or the crossing
 * axis. getCategoryBoundingBox maps a pointer position to the band of the category under it, using
 * the major line positions.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

/**
 * Provides a base class for axes that support labels representing distinct values.
 */
public abstract class CategoryAxisBaseImplementation extends AxisImplementation implements ICategoryScaler {
	
	/**
	 * Establishes a view for the axis 
	 */
	@Override
	public AxisView createView() {
		return new CategoryAxisBaseView(this);
	}
	
	/**
	 * Performs tasks when a view is created.
	 * @param view The view that was created.
	 */
	@Override
	public void onViewCreated(AxisView view) {
		// The base class runs first, and then the view is stored with its category type so that
		// renderLabels can call addLabels on it; a view that is not a CategoryAxisBaseView fails
		// this cast.
		super.onViewCreated(view);
		setCategoryView((CategoryAxisBaseView)view);
	}
	/**
	 * Typed reference to the view made in createView; it stays null until onViewCreated runs, and
	 * renderLabels dereferences it.
	 */
	private CategoryAxisBaseView _categoryView;
	/**
	 * Gets or sets the category view for the axis
	 */
	public CategoryAxisBaseView setCategoryView(CategoryAxisBaseView value) {
		return this._categoryView = value;
	}
	
	public CategoryAxisBaseView getCategoryView() {
		return this._categoryView;
	}

	// The list of values at which the major divisions appear along the axis.
	private DoubleList _majorLinePositions;
	
	/**
	 * Constructs a new CategoryAxisBase.
	 */
	protected CategoryAxisBaseImplementation() {
		// Starts with an empty list, so the bounding box code can read getCount() before any
		// positions are filled in.
		this.setMajorLinePositions(new DoubleList());
	}
	
	/**
	 * Gets or sets the list of values at which the major divisions will appear along the axis.
	 */
	public DoubleList setMajorLinePositions(DoubleList value) {
		return this._majorLinePositions = value;
	}
	
	public DoubleList getMajorLinePositions() {
		return this._majorLinePositions;
	}
	
	/**
	 * Validates the axis based on the specified parameters.
	 * @param viewportRect The viewport rectangle for the axis.
	 * @param windowRect The window rectangle for the axis.
	 * @param view The view for the axis.
	 * @return true if the axis is valid; otherwise false.
	 */
	@Override
	public boolean validateAxis(Rect viewportRect, Rect windowRect, AxisView view) {
		// The base check runs first; a failure there is returned without looking at the data.
		boolean isValid = super.validateAxis(viewportRect, windowRect, view);
		if (!isValid) {
			return false;
		}
	
		// Reads cachedItemsCount, not getItemsCount(). An axis with no items source, or with a
		// source that has zero items, is invalid.
		if (this.getItemsSource() != null && this.cachedItemsCount > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void onDetached() {
		// All three values are required. The fast source is replaced by whatever
		// releaseFastItemsSource returns, so the provider decides what the axis holds after it is
		// detached.
		if (this.getFastItemsSource() != null && this.getFastItemsSourceProvider() != null && this.getItemsSource() != null) {
			this.setFastItemsSource(this.getFastItemsSourceProvider().releaseFastItemsSource(this.getItemsSource()));
		}
	}
	
	public void onAttached() {
		// Fetches a fast source only when none is held yet, so calling this again while attached
		// does not ask the provider a second time.
		if (this.getFastItemsSource() == null && this.getFastItemsSourceProvider() != null && this.getItemsSource() != null) {
			this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
		}
	}
	
	@Override
	public boolean getIsCategory() {
		return true;
	}
	
	public Rect getCategoryBoundingBox(Point point, boolean useInterpolation, double singularWidth) {
		// Angular axes have no band along one pixel direction, so they always get an empty rect.
		if (this.getIsAngular()) {
			return Rect.getEmpty();
		}
		Rect ret;
		ret = this.getCategoryBoundingBoxHelper(point, useInterpolation, singularWidth, this.getIsVertical());
		
		return ret;
	}
	
	public Rect getCategoryBoundingBoxHelper(Point point, boolean useInterpolation, double singularWidth, boolean isVertical) {
		// i is declared here because the band search below reads its value after the loop has
		// ended.
		int i = 0;
		double comparison = point.getX(); 
		double viewportMinExtreme = this.getViewportRect()._left;
		double viewportMaxExtreme = this.getViewportRect()._right;
		if (isVertical) {
			comparison = point.getY();
			viewportMinExtreme = this.getViewportRect()._top;
			viewportMaxExtreme = this.getViewportRect()._bottom;
		}
	
	
		DoubleList positions = this.getMajorLinePositions();
		// Makes a reversed copy for vertical non-inverted axes and for horizontal inverted axes;
		// the stored list is left as it is. The band search below treats the list it gets as
		// ascending in pixel coordinates.
		if ((isVertical && this.getIsInverted() == false) || (isVertical == false && this.getIsInverted())) {
			positions = new DoubleList();
			for (i = this.getMajorLinePositions().getCount() - 1; i >= 0; i--) {
				positions.add(this.getMajorLinePositions().inner[i]);
			}
		}
	
		// MODE0 centres a band of singularWidth on a point. A null mode, or MODE1 or MODE2, falls
		// through to the band between neighbouring lines.
		if (this.getCategoryMode() == CategoryMode.MODE0) {
			// With interpolation the band follows the pointer itself and ignores the major lines,
			// so a pointer outside the viewport still yields a band, trimmed by the intersect.
			if (useInterpolation) {
				Rect ret;
				if (isVertical) {
					ret = new Rect(this.getViewportRect()._left, point.getY() - singularWidth / 2.0, this.getViewportRect()._width, singularWidth);
				}
				else {
					ret = new Rect(point.getX() - singularWidth / 2.0, this.getViewportRect()._top, singularWidth, this.getViewportRect()._height);
				}
	
	
				// Clips the band to the viewport, so a pointer near an edge gets a narrower rect.
				ret.intersect(this.getViewportRect());
				return ret;
			}
	
			// Without interpolation, a pointer outside the viewport along the axis direction gives
			// an empty rect before any search is done.
			if (comparison > viewportMaxExtreme) {
				return Rect.getEmpty();
			}
			if (comparison < viewportMinExtreme) {
				return Rect.getEmpty();
			}
	
	
			// Finds the nearest line. Example: positions 100, 200, 300, pointer 240, singularWidth
			// 20; the distances are 140, 40 and 60, so 200 wins and the band runs from 190 to 210.
			// Because the test is strict, a tie keeps the earlier index.
			double minDist = Double.MAX_VALUE;
			int minPos = -1;
			for (i = 0; i < positions.getCount(); i++) {
				double dist = Math.abs(positions.inner[i] - comparison);
				if (dist < minDist) {
					minDist = dist;
					minPos = i;
				}
			}
			// Only reached when the list is empty.
			if (minPos == -1) {
				return Rect.getEmpty();
			}
	
			double target = positions.inner[minPos];
			if (isVertical) {
				Rect ret = new Rect(this.getViewportRect()._left, target - singularWidth / 2.0, this.getViewportRect()._width, singularWidth);
				ret.intersect(this.getViewportRect());
				return ret;
			}
			else {
				Rect ret = new Rect(target - singularWidth / 2.0, this.getViewportRect()._top, singularWidth, this.getViewportRect()._height);
				ret.intersect(this.getViewportRect());
				return ret;
			}
	
		}
	
		double curr;
		// Stops at the first position greater than the pointer. Afterwards i is that index, or the
		// count if no position is greater.
		for (i = 0; i < positions.getCount(); i++) {
			if (positions.inner[i] > comparison) {
				break; 
			}
		}
	
		// Example: positions 100, 200, 300 and pointer 50 break at i = 0, so there is no line at
		// or before the pointer and the rect is empty.
		if (i == 0) {
    		return Rect.getEmpty();
		}
		else {
			// The viewport check is made only after the search, so a pointer before the first line
			// returns empty without it.
			if (comparison > viewportMaxExtreme) {
				return Rect.getEmpty();
			}
			if (comparison < viewportMinExtreme) {
				return Rect.getEmpty();
			}
	
	
	
			// When the pointer lies past the last line, the band is closed by the viewport's far
			// edge: right when horizontal, bottom when vertical.
			curr = this.getViewportRect()._right;
			if (isVertical) {
				curr = this.getViewportRect()._bottom;
			}


			// Example: positions 100, 200, 300 and pointer 250 give i = 2, so the band runs from
			// 200 to 300. Pointer 350 gives i = 3, so curr keeps the viewport edge, say 400, and
			// the band runs from 300 to 400.
			if (i < positions.getCount()) {
				curr = positions.inner[i];
			}
	
			// Unlike the MODE0 path, this band is not intersected with the viewport and spans the
			// viewport's full extent across the axis.
			if (isVertical) {
				return new Rect(this.getViewportRect()._left, positions.inner[i - 1], this.getViewportRect()._width, curr - positions.inner[i - 1]);
			}
			else {
				return new Rect(positions.inner[i - 1], this.getViewportRect()._top, curr - positions.inner[i - 1], this.getViewportRect()._height);
			}
	
		}
	}
	
	public IFastItemsSource setFastItemsSource(IFastItemsSource value) {
		// The value goes into the dependency property store; the registered callback then raises
		// FastItemsSource, and that is where caching and event wiring happen.
		this.setValue(fastItemsSourceProperty, value);
		return value;
	}
	
	public IFastItemsSource getFastItemsSource() {
		return (IFastItemsSource)this.getValue(fastItemsSourceProperty);
	}
	/**
	 * Name of the FastItemsSource property.
	 */
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	
	/**
	 * Holds the value copied by cacheFastItemsSource; the getter reads the dependency property,
	 * not this field.
	 */
	private IFastItemsSource _fastItemsSource;
	
	/**
	 * Identifies the FastItemsSource dependency property.
	 */
	public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, 
				IFastItemsSource.class, CategoryAxisBaseImplementation.class, new PropertyMetadata((PropertyChangedCallback)(new PropertyChangedCallback() {
					// Passes the change on as a named property change carrying the old and new
					// values, so propertyUpdatedOverride can handle it by name.
					public void invoke(DependencyObject sender, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(sender, CategoryAxisBaseImplementation.class)).raisePropertyChanged(CategoryAxisBaseImplementation.FastItemsSourcePropertyName, 
							e.getOldValue(), e.getNewValue());
					} }))); 
	
	/**
	 * Get or sets the value to be used to set the FastItemsSource property.
	 */
	public IEnumerable setItemsSource(IEnumerable value) {
		// Setting ItemsSource does not convert it here; the registered callback and the
		// ItemsSource case in propertyUpdatedOverride take care of the provider.
		this.setValue(itemsSourceProperty, value);
		return value;
	}
	
	public IEnumerable getItemsSource() {
		return (IEnumerable)this.getValue(itemsSourceProperty);
	}
	
	/**
	 * Get or sets the value to be used to set the FastItemsSource property.
	 */
	public static final String ItemsSourcePropertyName = "ItemsSource";
	/**
	 * Identifies the ItemsSource dependency property.
	 */
	public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, 
				IEnumerable.class, CategoryAxisBaseImplementation.class, new PropertyMetadata
				((IEnumerable)null, (PropertyChangedCallback)(new PropertyChangedCallback() {
					public void invoke(DependencyObject sender, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs e) {
						CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(sender, 
								CategoryAxisBaseImplementation.class);
		
					// Releases the old enumerable from the provider before the change is raised,
					// so the old source is given back before a new fast source is requested. With
					// no provider, nothing is released.
					if (axis.getFastItemsSourceProvider() != null) {
						axis.getFastItemsSourceProvider().releaseFastItemsSource((IEnumerable)e.getOldValue());
		
					}
					((CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(sender, CategoryAxisBaseImplementation.class)).raisePropertyChanged(CategoryAxisBaseImplementation.ItemsSourcePropertyName, 
							e.getOldValue(), e.getNewValue());
					} }))); 
	
	/**
	 * Count of items in the current fast source; it is reset to zero whenever the fast source or
	 * the provider changes.
	 */
	private int _itemsCount = 0;
	
	/**
	 * Changing the count raises an ItemsCount property change. The readers below rely on
	 * cachedItemsCount staying equal to it.
	 */
	public int setItemsCount(int value) {
		// The old value is kept so that the change event can report it, for example 5 to 8.
		int oldItemsCount = this._itemsCount;
		this._itemsCount = value;
		
		// keep a copy of the count that stays readable during change notifications
		this.cachedItemsCount = this._itemsCount;
		// A change is raised only when the value really differs. Setting the same count twice in a
		// row raises nothing the second time, but cachedItemsCount is still written.
		if (oldItemsCount != value) {
			this.raisePropertyChanged(CategoryAxisBaseImplementation.ItemsCountPropertyName, oldItemsCount, value);
		}
		
		return value;
	}
	
	public int getItemsCount() {
		return this._itemsCount;
	}
	
	/**
	 * Public mirror of the count; validateAxis reads it. Only setItemsCount writes it in this
	 * class.
	 */
	public int cachedItemsCount = 0;
	
	/**
	 * Name of the ItemsCount property.
	 */
	public static final String ItemsCountPropertyName = "ItemsCount";
	
	/**
	 * Starts null and stays null until spread or updateCategoryMode sets it. Until then
	 * getCategoryMode returns null.
	 */
	private CategoryMode _categoryMode;
	
	/**
	 * Specifies a value that indicates how all stacking series that are bound to the axis will manage their categories. 
	 * Possible values are MODE0, MODE1, and MODE2.
	 */
	public static final String CategoryModePropertyName = "CategoryMode";
	
	public CategoryMode setCategoryMode(CategoryMode value) {
		// Compares by reference, which is enough for enum values. The first call after
		// construction, with MODE0, still raises a change, because the old value is null.
		if (_categoryMode != value) {
			CategoryMode oldValue = _categoryMode;
			_categoryMode = value;
			raisePropertyChanged(CategoryModePropertyName, oldValue, value);
		}
		return value;
	}
	
	public CategoryMode getCategoryMode() {
		return _categoryMode;
	}
	
	/**
	 * Specifies the gap size (given in times of category width) between data categories. The default value is 0.2 or 20% of the category width. 
	 */
	public static final String GapPropertyName = "Gap";
	
	/**
	 * Specifies the gap size (given in times of category width) between data categories. The default value is 0.2 or 20% of the category width. 
	 */
	public static DependencyProperty gapProperty = DependencyProperty.register(GapPropertyName, 
				Double.class, CategoryAxisBaseImplementation.class, new PropertyMetadata
				((double)0.2, (PropertyChangedCallback)(new PropertyChangedCallback() {
					public void invoke(DependencyObject sender, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(sender, CategoryAxisBaseImplementation.class)).raisePropertyChanged(CategoryAxisBaseImplementation.GapPropertyName, 
							e.getOldValue(), e.getNewValue());
					} }))); 
	
	public double setGap(double value) {
		this.setValue(gapProperty, value);
		return value;
	}
	
	public double getGap() {
		return (Double)this.getValue(gapProperty);
	}
	
	/**
	 * Specifies the size of overlap (defined in times of category width) between the labels for the data categories.
	 * The default value is 0.
	 */
	public static final String OverlapPropertyName = "Overlap";
	
	/**
	 * Specifies the size of overlap (defined in times of category width) between the labels for the data categories. 
	 * The default value is 0.
	 */
	public static DependencyProperty overlapProperty = DependencyProperty.register(OverlapPropertyName, 
				Double.class, CategoryAxisBaseImplementation.class, new PropertyMetadata
				((double)0.0, (PropertyChangedCallback)(new PropertyChangedCallback() {
					public void invoke(DependencyObject sender, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(sender, CategoryAxisBaseImplementation.class)).raisePropertyChanged(CategoryAxisBaseImplementation.OverlapPropertyName, 
							e.getOldValue(), e.getNewValue());
					} }))); 
	
	public double setOverlap(double value) {
		this.setValue(overlapProperty, value);
		return value;
	}
	
	public double getOverlap() {
		return (Double)this.getValue(overlapProperty);
	}
	
	/**
	 * Controls whether the series bound to the axis are clustered. The default value is false.
	 */
	public static final String UseClusteringModePropertyName = "UseClusteringMode";
	
	/**
	 * Identifies the UseClusteringMode dependency property. The default value is false.
	 */
	public static DependencyProperty useClusteringModeProperty = DependencyProperty.register(UseClusteringModePropertyName, 
				Boolean.class, CategoryAxisBaseImplementation.class, new PropertyMetadata
				((boolean)false, (PropertyChangedCallback)(new PropertyChangedCallback() {
					public void invoke(DependencyObject sender, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(sender, CategoryAxisBaseImplementation.class)).raisePropertyChanged(CategoryAxisBaseImplementation.UseClusteringModePropertyName, 
							e.getOldValue(), e.getNewValue());
					} }))); 
	
	public boolean setUseClusteringMode(boolean value) {
		this.setValue(useClusteringModeProperty, value);
		return value;
	}
	
	public boolean getUseClusteringMode() {
		return (Boolean)this.getValue(useClusteringModeProperty);
	}
	
	/**
	 * An integer indicating how many distinct groups are drawn (per category) when in Mode2. A group may contain
	 * more than one individual series (though each series will fall into a particular group).
	 */
	public static final String GroupCountPropertyName = "GroupCount";
	/**
	 * Set only through setMode2GroupCount, by spread and by updateCategoryMode.
	 */
	private int mode2GroupCount = 0;
	
	/**
	 * An integer indicating how many distinct groups are drawn (per category) when in Mode2. A group may contain
	 * more than one individual series (though each series will fall into a particular group).
	 */
	public int setMode2GroupCount(int value) {
		// Raises GroupCount only on a real change, and the event carries the old and new counts.
		if (value != this.mode2GroupCount) {
			int oldGroupCount = this.mode2GroupCount;
			this.mode2GroupCount = value;
			raisePropertyChanged(CategoryAxisBaseImplementation.GroupCountPropertyName, 
				oldGroupCount, this.mode2GroupCount);
		}
		return value;
	}
	
	public int getMode2GroupCount() {
		return this.mode2GroupCount;
	}
	
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams p) {
		// Always yields NaN in this class; unscaleValue passes this result straight on.
		return Double.NaN;
	}

	public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode) {
		return Double.NaN;
	}
	
	/**
	 * Like getGroupSize and getGroupCenter below, returns NaN here; the scaler methods near the
	 * end forward to these.
	 */
	public double getCategorySize(Rect windowRect, Rect viewportRect) {
		return Double.NaN;
	}

	public double getGroupSize(Rect windowRect, Rect viewportRect) {
		return Double.NaN;
	}

	public double getGroupCenter(int index, Rect windowRect, Rect viewportRect) {
		return Double.NaN;
	}
	
	public double unscaleValue(double unscaledValue) {
		// Needs a series viewer, because its window rect is read without a null check; the
		// inversion flag is taken from this axis.
		Rect windowRect = this.getSeriesViewer().getWindowRect();
		Rect viewportRect = this.getViewportRect();
		ScalerParams sParams = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
		return this.getUnscaledValue(unscaledValue, sParams);
	}

	
	// Series of this axis, followed by the series of synchronized charts when the mode is shared.
	private IEnumerable__1<SeriesImplementation> relatedSeries() {
		// Builds a lazy sequence: nothing is read until moveNext is called, and each getEnumerator
		// call starts with a fresh closure and state, so two enumerations do not share a position.
		EnumerableImpl__1<SeriesImplementation> ret = new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
			@Override
			public IEnumerator__1<SeriesImplementation> getEnumerator() {
				// The closure holds the nested enumerators and the current items across moveNext
				// calls, which return after each yielded series.
				RelatedSeriesClosure closure = new RelatedSeriesClosure();
				EnumeratorImpl__1<SeriesImplementation> ret = new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
					public SeriesImplementation current;
					@Override
					public SeriesImplementation getCurrent() {
						return this.current;
					}
					@Override
					public Object getCurrentObject() {
						return this.current;
					}
					// Encodes the position in a nested loop. Even states yield, and the
					// pass-through states just move on; -2 means finished, and any state not
					// listed also ends the sequence.
					private int state = 0;
					@Override
					public boolean moveNext() {
					// Each pass of the loop either returns a result or moves to the next state, so
					// one moveNext call runs until one series is found or the sequence ends.
					while (true) {
					switch (state)
					{
					case  -2:
					{
						return false;
					}
					case  0:
					{
						state = 1;
						break;
					}
					case  1:
					{
						// First phase: every series registered on this axis itself, in the order
						// getSeries gives them.
						closure.seriesEnumerator = CategoryAxisBaseImplementation.this.getSeries().getEnumerator();
						state = 4;
						break;
					}
					case  2:
					{
						// Yields one own series; state 3 then goes back to state 4 to advance the
						// same enumerator.
						closure.currentSeries = (SeriesImplementation)closure.seriesEnumerator.getCurrent();
						this.current = closure.currentSeries;
						state = 3;
						return true;
					}
					case  3:
					{
						state = 4;
						break;
					}
					case  4:
					{
						// When the own series run out, control goes on to the check for
						// synchronized charts.
						if (closure.seriesEnumerator.moveNext()) {
							state = 2;
							break;
						}


						state = 5;
						break;
					}
					case  5:
					{
						state = 6;
						break;
					}
					case  6:
					{
						// The viewer is checked at this point of the enumeration, not when
						// getEnumerator is called. With no viewer, a viewer that is not
						// sync-ready, or shouldShareMode false, only the own series are yielded.
						if (CategoryAxisBaseImplementation.this.getSeriesViewer() != null && CategoryAxisBaseImplementation.this.getSeriesViewer().getIsSyncReady() && CategoryAxisBaseImplementation.this.shouldShareMode(CategoryAxisBaseImplementation.this.getSeriesViewer())) {
							state = 7;
							break;
						}


						state = 20;
						break;
					}
					case  7:
					{
						state = 8;
						break;
					}
					case  8:
					{
						// Second phase: goes through every chart synchronized with the viewer.
						closure.chartEnumerator = CategoryAxisBaseImplementation.this.getSeriesViewer().synchronizedCharts().getEnumerator();
						state = 18;
						break;
					}
					case  9:
					{
						closure.chart = (SeriesViewerImplementation)closure.chartEnumerator.getCurrent();
						state = 10;
						break;
					}
					case  10:
					{
						// Skips the axis's own viewer, so its series are not added again through
						// the synchronized list.
						if (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer()) {
							state = 11;
							break;
						}


						state = 17;
						break;
					}
					case  11:
					{
						state = 12;
						break;
					}
					case  12:
					{
						// Yields every series of each other synchronized chart, not only the ones
						// bound to a category axis.
						closure.chartSeriesEnumerator = closure.chart.getSeries().getEnumerator();
						state = 15;
						break;
					}
					case  13:
					{
						closure.chartSeries = (SeriesImplementation)closure.chartSeriesEnumerator.getCurrent();
						this.current = closure.chartSeries;
						state = 14;
						return true;
					}
					case  14:
					{
						state = 15;
						break;
					}
					case  15:
					{
						// When a chart's series run out, states 16 to 18 move on to the next
						// synchronized chart.
						if (closure.chartSeriesEnumerator.moveNext()) {
							state = 13;
							break;
						}


						state = 16;
						break;
					}
					case  16:
					{
						state = 17;
						break;
					}
					case  17:
					{
						state = 18;
						break;
					}
					case  18:
					{
						if (closure.chartEnumerator.moveNext()) {
							state = 9;
							break;
						}


						state = 19;
						break;
					}
					case  19:
					{
						state = 20;
						break;
					}
					case  20:
					{
						// Once the sequence reaches -2, every later moveNext returns false.
						state = -2;
						break;
					}
					default:
					{
					return false;
					}
					}
					}
					}
				};
				return ret;
			}
		};
	return ret;
	}
	
	private boolean hasSeries(SeriesImplementation series) {
	// True only for series registered directly on this axis; spread uses it to count MODE2 groups
	// from this axis's own series only.
	return getSeries().contains(series);
	}

	
	public boolean shouldShareMode(SeriesViewerImplementation chart) {
		// Returns false here, so with this implementation relatedSeries yields only the axis's own
		// series, and relatedAxes yields nothing.
		return false;
	}

	
	// Category axes of synchronized charts when the mode is shared.
	private IEnumerable__1<CategoryAxisBaseImplementation> relatedAxes() {
		// Lazily yields the category axes of other synchronized charts. This axis is never
		// included, and neither is any axis of a different kind.
		EnumerableImpl__1<CategoryAxisBaseImplementation> ret = new EnumerableImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class)) {
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
			@Override
			public IEnumerator__1<CategoryAxisBaseImplementation> getEnumerator() {
				RelatedAxesClosure closure = new RelatedAxesClosure();
				EnumeratorImpl__1<CategoryAxisBaseImplementation> ret = new EnumeratorImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class)) {
					public CategoryAxisBaseImplementation current;
					@Override
					public CategoryAxisBaseImplementation getCurrent() {
						return this.current;
					}
					@Override
					public Object getCurrentObject() {
						return this.current;
					}
					private int state = 0;
					@Override
					public boolean moveNext() {
					while (true) {
					switch (state)
					{
					case  -2:
					{
						return false;
					}
					case  0:
					{
						// Only a XamDataChartImplementation viewer takes part; for any other
						// viewer, or none, the cast gives null and the sequence is empty.
						closure.dataChart = (XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(CategoryAxisBaseImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
						state = 1;
						break;
					}
					case  1:
					{
						// The sync and sharing checks are made once, when the first moveNext call
						// is made.
						if (closure.dataChart != null && closure.dataChart.getIsSyncReady() && CategoryAxisBaseImplementation.this.shouldShareMode(closure.dataChart)) {
							state = 2;
							break;
						}


						state = 21;
						break;
					}
					case  2:
					{
						state = 3;
						break;
					}
					case  3:
					{
						// Goes through the charts synchronized with the data chart, skipping the
						// viewer this axis belongs to.
						closure.viewerEnumerator = closure.dataChart.synchronizedCharts().getEnumerator();
						state = 19;
						break;
					}
					case  4:
					{
						closure.chart = (SeriesViewerImplementation)closure.viewerEnumerator.getCurrent();
						state = 5;
						break;
					}
					case  5:
					{
						if (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer()) {
							state = 6;
							break;
						}


						state = 18;
						break;
					}
					case  6:
					{
						// A synchronized chart that is not a XamDataChartImplementation
						// contributes no axes.
						closure.otherChart = (XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(closure.chart, XamDataChartImplementation.class);
						state = 7;
						break;
					}
					case  7:
					{
						if (closure.otherChart != null) {
							state = 8;
							break;
						}


						state = 17;
						break;
					}
					case  8:
					{
						state = 9;
						break;
					}
					case  9:
					{
						// Looks at every axis of the other chart; state 11 keeps only the category
						// ones.
						closure.axisEnumerator = closure.otherChart.getAxes().getEnumerator();
						state = 15;
						break;
					}
					case  10:
					{
						closure.axis = (AxisImplementation)closure.axisEnumerator.getCurrent();
						state = 11;
						break;
					}
					case  11:
					{
						// The same dynamic cast is done twice, once to test and once in state 12
						// to yield; a non-null result means the axis is a category axis.
						if (Caster.<CategoryAxisBaseImplementation>dynamicCast(closure.axis, CategoryAxisBaseImplementation.class) != null) {
							state = 12;
							break;
						}


						state = 14;
						break;
					}
					case  12:
					{
						// Yields the cast axis; state 13 then resumes the axis loop of the same
						// chart.
						this.current = (CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(closure.axis, CategoryAxisBaseImplementation.class);
						state = 13;
						return true;
					}
					case  13:
					{
						state = 14;
						break;
					}
					case  14:
					{
						state = 15;
						break;
					}
					case  15:
					{
						if (closure.axisEnumerator.moveNext()) {
							state = 10;
							break;
						}


						state = 16;
						break;
					}
					case  16:
					{
						state = 17;
						break;
					}
					case  17:
					{
						state = 18;
						break;
					}
					case  18:
					{
						state = 19;
						break;
					}
					case  19:
					{
						// Moves to the next synchronized chart; when there are none left, the
						// sequence finishes through states 20 and 21.
						if (closure.viewerEnumerator.moveNext()) {
							state = 4;
							break;
						}


						state = 20;
						break;
					}
					case  20:
					{
						state = 21;
						break;
					}
					case  21:
					{
						// From here every further moveNext returns false.
						state = -2;
						break;
					}
					default:
					{
					return false;
					}
					}
					}
					}
				};
				return ret;
			}
		};
	return ret;
	}
	
	/**
	 * Re-entry guard for spread. setCategoryMode and setMode2GroupCount raise changes, and other
	 * axes call back, while a spread is running.
	 */
	private boolean _spreading = false;
	
	private void spread(boolean propagate) {
		// A nested call on the same axis, for example by way of property change handlers, returns
		// at once and leaves the outer pass to finish.
		if (this._spreading) {
			return;	
		}
		try {
		// The finally block below clears this flag even when a series or axis throws, so later
		// spreads are not blocked for good.
		this._spreading = true;
		CategoryMode categoryMode = CategoryMode.MODE0; // this is the "safe" default
		int mode2GroupCount = 0; // number of MODE2 series that belong to this axis
	
		boolean mode2Present = false;
		// Goes through own and, when sharing, synchronized series. The mode ranking is MODE2, then
		// MODE1, then MODE0. Example: preferences MODE1 (own), MODE2 (own), MODE2 (synced chart)
		// give MODE2 with a group count of 1.
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.relatedSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) {
			SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
			IHasCategoryModePreference categorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(currentSeries, IHasCategoryModePreference.class);
	
			if (categorySeries != null) {
				CategoryMode seriesMode = categorySeries.modePreference(this);
				// Any MODE2 preference wins, including one met after a MODE1.
				if (seriesMode == CategoryMode.MODE2) {
					categoryMode = CategoryMode.MODE2;
					mode2Present = true;
	
					// Series from synchronized charts can set the mode to MODE2 but do not add to
					// this axis's group count.
					if (this.hasSeries(currentSeries)) {
						mode2GroupCount++;
					}
				}
	
				// After a MODE2 has been seen, a later MODE1 cannot lower the mode back.
				if (seriesMode == CategoryMode.MODE1 && !mode2Present) {
					categoryMode = CategoryMode.MODE1;
				}
			}
	
		}
	
		// Clustering is on if this axis or any related axis has it switched on.
		boolean useClusteringMode = this.getUseClusteringMode();
		IEnumerator__1<CategoryAxisBaseImplementation> axisEnumerator = this.relatedAxes().getEnumerator();
		while (axisEnumerator.moveNext()) {
			CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)axisEnumerator.getCurrent();
			if (axis.getUseClusteringMode()) {
				useClusteringMode = true;
			}
			
			// Only the outermost call passes false on to the other axes, so they update themselves
			// without spreading back again.
			if (propagate) {
				axis.spread(false);
			}
		}
	
		// Clustering with no series preference turns the mode into MODE2 with at least one group.
		// Example: three MODE0 series plus clustering give MODE2 with a group count of 1.
		if (categoryMode == CategoryMode.MODE0 && useClusteringMode) {
			categoryMode = CategoryMode.MODE2;
			if (mode2GroupCount == 0) {
				mode2GroupCount = 1;
			}
		}
	
		// The mode is set before the group count, so handlers of the CategoryMode change still see
		// the previous group count.
		this.setCategoryMode(categoryMode);
		this.setMode2GroupCount(mode2GroupCount);
		}
		finally {
			this._spreading = false;
		}
	}
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		// Needed because switching on a null String throws NullPointerException; the base class
		// has already handled the change by now.
		if (propertyName == null) {
			return;
		}
	
		switch (propertyName) {
			case CategoryAxisBaseImplementation.ItemsCountPropertyName:
				// Reports the index range as 0 to count - 1. Example: 5 to 8 items gives a maximum
				// index of 4 before and 7 after; an empty source gives -1.
				this.raiseRangeChanged(new AxisRangeChangedEventArgs(0, 0, (int)oldValue - 1, (int)newValue - 1));
				this.renderAxis(false);
				break;
			case CategoryAxisBaseImplementation.FastItemsSourcePropertyName:
			{
				// The old source is read from the event, since the property already holds the new
				// one.
				IFastItemsSource oldFastItemsSource = (IFastItemsSource)Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class);
	
				this.cacheFastItemsSource();
				this.setMustInvalidateLabels(true);
	
				if (oldFastItemsSource != null) {
					// Removes this axis's handler from the old source's event before the new
					// source is hooked up.
					oldFastItemsSource.setEvent((EventHandler__1)Delegate.remove(oldFastItemsSource.getEvent(), new EventHandler__1<FastItemsSourceEventArgs>() {
						@Override
						public void invoke(Object sender, FastItemsSourceEventArgs e) {
						handleFastItemsSourceEvent(sender, e);
					} }));
				}
	
				// Dropping to zero first means that, when the new source is non-empty, an
				// ItemsCount change is raised even if it has the same count as the old one.
				this.setItemsCount(0);
				if (this.getFastItemsSource() != null) {
					this.setItemsCount(this.getFastItemsSource().getCount());
				}
	
				// A non-null source gets the handler, an axis render, and a re-render plus
				// thumbnail notice for each direct series.
				if (this.getFastItemsSource() != null) {
					// attach to the event handler
					this.getFastItemsSource().setEvent((EventHandler__1)Delegate.combine(this.getFastItemsSource().getEvent(), new EventHandler__1<FastItemsSourceEventArgs>() {
						@Override
						public void invoke(Object sender, FastItemsSourceEventArgs e) {
						handleFastItemsSourceEvent(sender, e);
					} }));
	
					this.renderAxis(false);
	
					// Thumbnail notices are sent only for series that are attached to a viewer.
					IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
					while (seriesEnumerator.moveNext()) {
						SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
						currentSeries.renderSeries(false);
						if (currentSeries.getSeriesViewer() != null) {
							currentSeries.notifyThumbnailAppearanceChanged();
						}
					}
				}
				else {
					// we need to clear away everything in the view manager.
					this.clearAllMarks();
	
					// also, all of our series are now invalid.
					IEnumerator__1<SeriesImplementation> clearedSeriesEnumerator = this.directSeries().getEnumerator();
					// With no source left, every direct series clears its rendering from its view
					// and, if it has a viewer, reports that its thumbnail changed.
					while (clearedSeriesEnumerator.moveNext()) {
						SeriesImplementation clearedSeries = (SeriesImplementation)clearedSeriesEnumerator.getCurrent();
						clearedSeries.clearRendering(true, clearedSeries.getView());
						if (clearedSeries.getSeriesViewer() != null) {
							clearedSeries.notifyThumbnailAppearanceChanged();
						}
					}
				}
	
				break;
			}
			case CategoryAxisBaseImplementation.CategoryModePropertyName:
				// A mode change alters the category layout, so the labels, this axis, the y axis
				// that crosses this one, and all direct series are redrawn.
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				this.renderCrossingAxis();
				this.forceSeriesUpdate();
				break;
			case CategoryAxisBaseImplementation.OverlapPropertyName:
			case CategoryAxisBaseImplementation.GapPropertyName:
				this.setMustInvalidateLabels(true);
	
				// All direct series get dirty thumbnails, but only those preferring MODE2 are
				// re-rendered here.
				IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) {
					SeriesImplementation series = (SeriesImplementation)seriesEnumerator.getCurrent();
					series.setThumbnailDirty(true);
					IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(series, IHasCategoryModePreference.class);
					if (currentCategorySeries != null && currentCategorySeries.modePreference(this) == CategoryMode.MODE2) {
						series.renderSeries(false);
					}
				}
	
				this.renderAxis(false);
				if (this.getSeriesViewer() != null) {
					this.getSeriesViewer().notifyThumbnailAppearanceChanged();
				}
				break;
			case CategoryAxisBaseImplementation.UseClusteringModePropertyName:
				this.setMustInvalidateLabels(true);
				// Recomputes the mode from this axis's own series only, without calling spread, so
				// synchronized axes are not updated from here.
				this.updateCategoryMode();
				this.renderAxis(false);
				this.forceSeriesUpdate();
				break;
			case "FastItemsSourceProvider":
				// release the items source from the old provider and fetch it from the new one
				if (Caster.<IFastItemsSourceProvider>dynamicCast(oldValue, IFastItemsSourceProvider.class) != null) {
					// Gives the source back to the old provider; the fast source becomes whatever
					// that provider returns.
					this.setFastItemsSource(((IFastItemsSourceProvider)Caster.<IFastItemsSourceProvider>dynamicCast(oldValue, IFastItemsSourceProvider.class)).releaseFastItemsSource(this.getItemsSource()));
				}
				if (Caster.<IFastItemsSourceProvider>dynamicCast(newValue, IFastItemsSourceProvider.class) != null) {
					this.setFastItemsSource(((IFastItemsSourceProvider)Caster.<IFastItemsSourceProvider>dynamicCast(newValue, IFastItemsSourceProvider.class)).getFastItemsSource(this.getItemsSource()));
				}
				// The count is reset and read again from whatever fast source is now held, and
				// then spread(true) brings the mode of this axis and related axes up to date.
				this.setItemsCount(0);
				if (this.getFastItemsSource() != null) {
					this.setItemsCount(this.getFastItemsSource().getCount());
				}
	
				spread(true);
	
				break;
			case CategoryAxisBaseImplementation.ItemsSourcePropertyName:
				if (this.getFastItemsSourceProvider() != null) {
					// Asks the current provider to wrap the new items source; with no provider the
					// fast source is left unchanged.
					this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
				}
				break;
			case "CrossingAxis":
			case "CrossingValue":
				// Moving the crossing point changes where the axis is drawn, so labels are
				// invalidated and renderAxis is called with true.
				this.setMustInvalidateLabels(true);
				this.renderAxis(true);
				break;
	
		}
	
	}
	
	/**
	 * Re-renders only the series registered on this axis, not those of synchronized charts.
	 */
	private void forceSeriesUpdate() {
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) {
			SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
			currentSeries.renderSeries(false);
		}
	}
	
	public void handleFastItemsSourceEvent(Object sender, FastItemsSourceEventArgs e) {
		// Every structural action listed refreshes the count from the source and redraws the axis;
		// any other action falls to the default and does nothing there.
		switch (e.getAction()) {
			case REMOVE:
				// fall through
			case INSERT:
				// fall through
			case REPLACE:
				// fall through
			case CHANGE:
				// fall through
			case RESET:
				if (this.getFastItemsSource() != null) {
					this.setItemsCount(this.getFastItemsSource().getCount());
				}
	
				this.renderAxis(false);
				break;
			default:
				break;
		}
	
		// After the switch, the count is synced again whatever the action was. Because
		// setItemsCount raises only on a real change, a second equal call raises nothing.
		if (this.getFastItemsSource() != null) {
			this.setItemsCount(this.getFastItemsSource().getCount());
		}
	}
	
	/**
	 * Computes the mode from this axis's own series only, with MODE2 ranked over MODE1 and MODE1
	 * over MODE0. If clustering is on and no series has a preference, the mode becomes MODE2 and
	 * the group count is raised to at least one.
	 */
	private void updateCategoryMode() {
		// Unlike spread, this ignores synchronized charts and related axes and leaves the group
		// count as it is unless it is zero.
		boolean mode1Present = false;
		boolean mode2Present = false;
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) {
			SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
			IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(currentSeries, IHasCategoryModePreference.class);
			if (currentCategorySeries == null) {
				continue;
			}
	
			CategoryMode currentMode = currentCategorySeries.modePreference(this);
	
			mode1Present = mode1Present || currentMode == CategoryMode.MODE1;
			mode2Present = mode2Present || currentMode == CategoryMode.MODE2;
		}
	
		// Example: preferences MODE1 and MODE0 give MODE1; any MODE2 gives MODE2; no preferences
		// at all give MODE0.
		CategoryMode categoryMode = (mode2Present ? CategoryMode.MODE2 : (mode1Present ? CategoryMode.MODE1 : CategoryMode.MODE0));
		if (categoryMode == CategoryMode.MODE0 && this.getUseClusteringMode()) {
			categoryMode = CategoryMode.MODE2;
	
			// Only raises a zero count to one; an existing group count is kept.
			if (this.getMode2GroupCount() == 0) {
				this.setMode2GroupCount(1);
			}
		}
	
		this.setCategoryMode(categoryMode);
	}

	@Override
	public boolean registerSeries(SeriesImplementation series) {
		// The base class decides whether registration succeeded; if it fails, nothing else happens
		// and false is returned.
		boolean success = super.registerSeries(series);

		if (success) {
			// The mode and group count are recomputed first, so the series redrawn below see the
			// new values.
			spread(true);

			IHasCategoryModePreference registeredCategorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(series, IHasCategoryModePreference.class);
			// A new MODE2 series changes the group count, so every other MODE2 series on this axis
			// is re-rendered; the new series itself is skipped.
			if (registeredCategorySeries != null && registeredCategorySeries.modePreference(this) == CategoryMode.MODE2) {
				IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) {
					SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
					IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(currentSeries, IHasCategoryModePreference.class);

					if (currentCategorySeries != null && currentCategorySeries != registeredCategorySeries && currentCategorySeries.modePreference(this) == CategoryMode.MODE2) {
						currentSeries.renderSeries(false);
					}
				}
			}

			// The range is updated after the axis is rendered, and only when registration
			// succeeded.
			this.renderAxis(false);
			this.updateRange();
		}

		return success;
	}

	@Override
	public boolean deregisterSeries(SeriesImplementation series) {

		// On failure nothing is recomputed and false is returned.
		boolean success = super.deregisterSeries(series);
		if (success) {
			spread(true);

			IHasCategoryModePreference deregisteredCategorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(series, IHasCategoryModePreference.class);
			// Removing a MODE1 or MODE2 series can change the mode, so every direct series with a
			// mode preference is re-rendered; removing a MODE0 series only redraws the axis.
			if (deregisteredCategorySeries != null && deregisteredCategorySeries.modePreference(this) != CategoryMode.MODE0) {
				IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) {
					SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
					IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.<IHasCategoryModePreference>dynamicCast(currentSeries, IHasCategoryModePreference.class);

					if (currentCategorySeries != null)
					{
						currentSeries.renderSeries(false);
					}
				}
			}

			this.renderAxis(false);
		}

		return success;
	}
	
	/**
	 * Finds the y axis of a direct category series whose crossing axis is this one. If several
	 * match, the last one found is rendered, and only once.
	 */
	private void renderCrossingAxis() {
		AxisImplementation crossingAxis = null;
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) {
			SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
			CategorySeriesImplementation categorySeries = (CategorySeriesImplementation)Caster.<CategorySeriesImplementation>dynamicCast(currentSeries, CategorySeriesImplementation.class);
			if (categorySeries != null) {
				AxisImplementation yAxis = categorySeries.fetchYAxis();
				if (yAxis != null && yAxis.getCrossingAxis() == this) {
					crossingAxis = yAxis;
				}
			}
		}
	
		if (crossingAxis != null) {
			crossingAxis.renderAxis();
		}
	}
	
	@Override
	public CategoryMode getScalerCategoryMode() {
		// These scaler methods forward to the category mode, size and group centre members, so
		// ICategoryScaler callers see the same values.
		return this.getCategoryMode();
	}
	
	@Override
	public double getScalerCategorySize(Rect windowRect, Rect viewportRect) {
		return this.getCategorySize(windowRect, viewportRect);
	}
	
	@Override
	public double getScalerGroupCenter(int index, Rect windowRect, Rect viewportRect) {
		return this.getGroupCenter(index, windowRect, viewportRect);
	}
	
	public void cacheFastItemsSource() {
		// Copies the dependency property value into the private field; propertyUpdatedOverride
		// calls this first on each FastItemsSource change.
		this._fastItemsSource = this.getFastItemsSource();
	}
	
	public void renderLabels() {
		AxisLabelSettings labelSettings = this.getLabelSettings();
		// A missing label settings object is treated as a default one, so labels are still drawn.
		if (labelSettings == null) {
			labelSettings = new AxisLabelSettings();
		}
	
		// Collapsed labels leave zero text blocks; otherwise the view adds the labels and the text
		// block count is set to the number it returns.
		if (labelSettings.getVisibility() == Visibility.COLLAPSED) {
			this.getTextBlocks().setCount(0);
		}
		else {
			int textBlockCount = 0;
			textBlockCount = this.getCategoryView().addLabels(this.getLabelDataContext());

			this.getTextBlocks().setCount(textBlockCount);
		}
	
	}
	
	public void handleCollectionChanged(com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs e) {
		// With no fast source, collection changes are dropped.
		if (this.getFastItemsSource() != null) {
			this.getFastItemsSource().handleCollectionChanged(e);
		}
	}

	public void notifySetItem(int index, Object oldItem, Object newItem) {
		// Each notify method wraps one edit in a collection change event and passes it to the fast
		// source, which may then raise the event that handleFastItemsSourceEvent receives.
		this.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}

	public void notifyClearItems() {
		this.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.RESET));
	}

	public void notifyInsertItem(int index, Object newItem) {
		this.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.ADD, newItem, index));
	}

	public void notifyRemoveItem(int index, Object oldItem) {
		this.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}
	
	/**
	 * Holds relatedAxes state across moveNext calls: the data charts, the current chart and axis,
	 * and their enumerators.
	 */
	class RelatedAxesClosure {
		public XamDataChartImplementation dataChart;
		public XamDataChartImplementation otherChart;
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> viewerEnumerator;
		public AxisImplementation axis;
		public IEnumerator__1<AxisImplementation> axisEnumerator;
	}
	/**
	 * Holds relatedSeries state across moveNext calls: the own series enumerator, the synchronized
	 * chart enumerator, and the series enumerator of the current chart.
	 */
	class RelatedSeriesClosure {
		public SeriesImplementation currentSeries;
		public IEnumerator__1<SeriesImplementation> seriesEnumerator;
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> chartEnumerator;
		public SeriesImplementation chartSeries;
		public IEnumerator__1<SeriesImplementation> chartSeriesEnumerator;
	}
}
