/*
 * Implements the shared behaviour of a category axis: the items source, the fast source obtained
 * from the provider, the item count, and the category mode, group count, gap, overlap and
 * clustering settings. Each setting raises a property change by name, and propertyUpdatedOverride
 * reacts to those names by re-fetching the fast source, re-counting items and re-rendering the
 * axis and its series. spread and updateCategoryMode derive the category mode from the mode
 * preferences of the series; spread also looks at synchronized charts when mode sharing is on.
 * getCategoryBoundingBoxHelper maps a point to the slot it falls in, using the stored major line
 * positions. The scaling and sizing methods return NaN at this level, and the ICategoryScaler
 * methods forward to them.
 */
package com.lorvotor.controls;

abstract class CategoryAxisBaseImplementation extends AxisImplementation implements ICategoryScaler {
	/**
	 * Stays null until onViewCreated runs; renderLabels dereferences it, so labels can only be
	 * rendered after the view has been created.
	 */
	private CategoryAxisBaseView _categoryView;

	@Override
	public AxisView createView() {
		// onViewCreated casts the created view to CategoryAxisBaseView, so an override of
		// createView must return that type or the cast throws a ClassCastException.
		return new CategoryAxisBaseView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{

		super.onViewCreated(view);
		// Keeps a typed reference so that renderLabels can call addLabels without casting again.
		setCategoryView((CategoryAxisBaseView)view);
	}

	

	 public CategoryAxisBaseView setCategoryView(CategoryAxisBaseView value)
	{
		_categoryView = value;
		return value;
	}
	
	public CategoryAxisBaseView getCategoryView()
	{
		return _categoryView;
	}

	protected CategoryAxisBaseImplementation()
	{
		// Starts with an empty, non-null list, so a bounding-box lookup made before any positions
		// are stored returns an empty rect, or in interpolated MODE0 a rect around the point.
		setMajorLinePositions(new DoubleList());
	}

	
	@Override
	public boolean validateAxis(Rect viewportRect, Rect windowRect, AxisView view)
	{
		// The base checks run first; the axis then also needs an items source and a positive
		// cached count. For example, a source set to an empty collection leaves cachedItemsCount
		// at 0, so the axis reports invalid.
		boolean isValid =  super.validateAxis(viewportRect, windowRect, view);
		if (!isValid)
		{
			return false;
		}
		return this.getItemsSource() != null && cachedItemsCount > 0;
	}

	public void onDetached()
	{
		// Gives the fast source back to the provider and stores whatever releaseFastItemsSource
		// returns. Nothing happens unless all three values are present.
		if (this.getFastItemsSource() != null && this.getFastItemsSourceProvider() != null &&
			this.getItemsSource() != null)
		{
			this.setFastItemsSource(
				this.getFastItemsSourceProvider().releaseFastItemsSource(this.getItemsSource()));
		}
	
	}

	public void onAttached()
	{
		// Asks for a fast source only when none is held, so a second attach without a detach in
		// between makes no extra request to the provider.
		if (this.getFastItemsSource() == null && this.getFastItemsSourceProvider() != null &&
			this.getItemsSource() != null)
		{
			this.setFastItemsSource(
				this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
		}
	
	}

	public DoubleList getMajorLinePositions()
	{
		return _majorLinePositions;
	}
	public DoubleList setMajorLinePositions(DoubleList value)
	{
		_majorLinePositions = value;
		return value;
	}
	private DoubleList _majorLinePositions;

	@Override
	public boolean getIsCategory()
	{
		return true;
	}

	

	/**
	 * Chooses the orientation from getIsVertical. Angular axes are handled by the early return.
	 */
	public Rect getCategoryBoundingBox(Point point, boolean useInterpolation, double singularWidth)
	{
		if (getIsAngular())
		{
			// Note! if category axis ends up on a radial axis will need to fix
			return Rect.getEmpty();
		}

		return getCategoryBoundingBoxHelper(point, useInterpolation, singularWidth, getIsVertical());
	}

	public Rect getCategoryBoundingBoxHelper(Point point, boolean useInterpolation, double singularWidth, boolean isVertical)
	{
		int i = 0;
		// The coordinate to compare and the viewport bounds follow the orientation: X with left
		// and right, or Y with top and bottom.
		double comparison = point.getX();
		double viewportMinExtreme = getViewportRect()._left;
		double viewportMaxExtreme = getViewportRect()._right;
		if (isVertical)
		{
			comparison = point.getY();
			viewportMinExtreme = getViewportRect()._top;
			viewportMaxExtreme = getViewportRect()._bottom;
		}
		// For vertical axes that are not inverted, and for horizontal axes that are inverted, a
		// reversed copy is used and the stored list is left untouched. The non-MODE0 scan below
		// stops at the first position greater than the coordinate, so it relies on the order this
		// produces.
		DoubleList positions = getMajorLinePositions();
		// need to account for inverted axis
		if (isVertical && !getIsInverted() || !isVertical && getIsInverted())
		{
			positions = new DoubleList();
			// Reads the backing array directly, for indices count-1 down to 0.
			for (int j = getMajorLinePositions().getCount() - 1; j >= 0; j--)
			{
				positions.add(getMajorLinePositions().inner[j]);
			}
		}

		// In MODE0 each category is a band of width singularWidth centred on a major line. Every
		// other mode uses the span between two neighbouring major lines.
		if (getCategoryMode() == CategoryMode.MODE0)
		{
			// Interpolated lookups centre the band on the point itself and skip the viewport
			// bounds test; clipping alone limits the result.
			if (useInterpolation)
			{
				Rect interpolated;
				if (isVertical)
				{
					// Example: point Y 100 with singularWidth 20 gives a band with top 90 and
					// height 20 that spans the full viewport width.
					interpolated = new Rect(getViewportRect()._left, point.getY() - singularWidth / 2.0, getViewportRect()._width, singularWidth);
				}
				else
				{
					interpolated = new Rect(point.getX() - singularWidth / 2.0, getViewportRect()._top, singularWidth, getViewportRect()._height);
				}
				// Clips the band to the viewport, so a band that lies partly outside comes back
				// shorter.
				interpolated.intersect(getViewportRect());
				return interpolated;
			}
			else
			{
				// Non-interpolated lookups return empty as soon as the coordinate falls outside
				// the viewport on either side.
				if (comparison > viewportMaxExtreme)
				{
					return Rect.getEmpty();
				}
				if (comparison < viewportMinExtreme)
				{
					return Rect.getEmpty();
				}
				// find the major line position nearest to the comparison value
				double minDist = Double.MAX_VALUE;
				int minPos = -1;
				// A linear search for the nearest line. Because the test is a strict less-than, a
				// tie keeps the earlier index. Example: positions 10, 30, 50 and coordinate 40
				// give distances 30, 10, 10, so index 1 (position 30) wins.
				for (i = 0; i < positions.getCount(); i++)
				{
					double dist = Math.abs(positions.inner[i] - comparison);
					if (dist < minDist)
					{
						minDist = dist;
						minPos = i;
					}
				}
				// Reached when the list is empty or every distance is NaN.
				if (minPos == -1)
				{
					return Rect.getEmpty();
				}
				// The band is centred on the nearest line and not on the point, so the band snaps
				// to categories.
				double target = positions.inner[minPos];

				Rect nearest;
				if (isVertical)
				{
					nearest = new Rect(getViewportRect()._left, target - singularWidth / 2.0, getViewportRect()._width, singularWidth);
				}
				else
				{
					nearest = new Rect(target - singularWidth / 2.0, getViewportRect()._top, singularWidth, getViewportRect()._height);
				}

				nearest.intersect(getViewportRect());
				return nearest;
			}
		}
		else
		{
			// Leaves i at the first position greater than the coordinate, or at count when there
			// is none.
			for (i = 0; i < positions.getCount(); i++)
			{
				if (positions.inner[i] > comparison)
				{
					break;
				}
			}
			// i is 0 when the coordinate lies at or below the first position, or when the list is
			// empty, so there is no lower bound to start the slot from.
			if (i == 0)
			{
				//before the first
				return Rect.getEmpty();
			}
			if (comparison > viewportMaxExtreme)
			{
				return Rect.getEmpty();
			}
			if (comparison < viewportMinExtreme)
			{
				return Rect.getEmpty();
			}
			// With no later position, the slot runs to the far viewport edge: right for horizontal
			// axes, bottom for vertical ones.
			double curr = getViewportRect()._right;
			if (isVertical)
			{
				curr = getViewportRect()._bottom;
			}
			if (i < positions.getCount())
			{
				curr = positions.inner[i];
			}

			if (isVertical)
			{
				// Example: positions 0, 40, 80 on a horizontal axis whose viewport right edge is
				// 120. Coordinate 50 gives i 2 and a slot from 40 with width 40. Coordinate 90
				// gives i 3, curr 120, and a slot from 80 with width 40.
				return new Rect(getViewportRect()._left, positions.inner[i - 1], getViewportRect()._width, (curr - positions.inner[i - 1]));
			}
			else
			{
				return new Rect(positions.inner[i - 1], getViewportRect()._top, (curr - positions.inner[i - 1]), getViewportRect()._height);
			}
		}
	}

	/**
	 * Stored as a dependency property. Its change callback raises FastItemsSource, and
	 * propertyUpdatedOverride handles that name by re-subscribing and re-counting.
	 */
	public IFastItemsSource setFastItemsSource(IFastItemsSource value)
	{
		setValue(CategoryAxisBaseImplementation.fastItemsSourceProperty, value);
		return value;
	}

	public IFastItemsSource getFastItemsSource() {
		return (IFastItemsSource)getValue(CategoryAxisBaseImplementation.fastItemsSourceProperty);
	}
	

	
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	
	// Using a DependencyProperty as the backing store for FastItemsSource.
	public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName,
		IFastItemsSource.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{ 
		@Override
		public void invoke(DependencyObject sender,DependencyPropertyChangedEventArgs e)
		{
			 ((CategoryAxisBaseImplementation)sender).raisePropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	
	/**
	 * Snapshot of the property, copied by cacheFastItemsSource when the FastItemsSource property
	 * changes.
	 */
	private IFastItemsSource _fastItemsSource;


	public static final String ItemsSourcePropertyName = "ItemsSource";
	
	/**
	 * Setting this releases the old source in the callback below. propertyUpdatedOverride then
	 * requests a fast source for the new one.
	 */
	public IEnumerable setItemsSource(IEnumerable value)
	{
		setValue(CategoryAxisBaseImplementation.itemsSourceProperty, value);
		return value;
	}

	public IEnumerable getItemsSource() {
		return (IEnumerable)getValue(CategoryAxisBaseImplementation.itemsSourceProperty);
	}
	

	// Using a DependencyProperty as the backing store for ItemsSource.
	public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{ 
		@Override
		public void invoke(DependencyObject sender,DependencyPropertyChangedEventArgs e)
		{
			 // Releases the fast source of the old enumerable before the change is announced. The
			 // value returned by the release is not stored here.
			 CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)Caster.dynamicCast(sender, CategoryAxisBaseImplementation.class);
			if (axis.getFastItemsSourceProvider() != null)
			{
				axis.getFastItemsSourceProvider().releaseFastItemsSource((IEnumerable)e.getOldValue());
			}
			((CategoryAxisBaseImplementation)sender).raisePropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	

	public static final String ItemsCountPropertyName = "ItemsCount";

	/**
	 * Keeps cachedItemsCount in step with the count and raises ItemsCount only when the value
	 * differs. Example: going from 5 to 0 and then to 5 raises twice, first 5 to 0 and then 0 to
	 * 5.
	 */
	public int setItemsCount(int value)
	{
		int oldItemsCount = _itemsCount;
		_itemsCount = value;
		
		cachedItemsCount = _itemsCount;
		if (oldItemsCount != _itemsCount)
		{
			raisePropertyChanged(ItemsCountPropertyName, oldItemsCount, _itemsCount);
		}
		return value;
	}

	public int getItemsCount() {
		return _itemsCount;
	}
	private int _itemsCount = 0;

	/**
	 * validateAxis reads this copy to decide whether the axis has anything to show.
	 */
	public  int cachedItemsCount = 0;

	


	/**
	 * Raises CategoryMode only on a real change, so repeated calls from spread with the same mode
	 * trigger no re-rendering.
	 */
	public CategoryMode setCategoryMode(CategoryMode value)
	{
		if (_categoryMode != value)
		{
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
	 * Starts as null, so the first assignment of any mode, MODE0 included, counts as a change and
	 * is raised.
	 */
	private CategoryMode _categoryMode;

	public static final String CategoryModePropertyName = "CategoryMode";

	public static final String GapPropertyName = "Gap";

	public double setGap(double value)
	{
		this.setValue(CategoryAxisBaseImplementation.gapProperty, value);
		return value;
	}

	public double getGap() {
		// Unboxes the stored Double. The registered default is 0.2, so a value is always present
		// unless set to null.
		return (Double)this.getValue(CategoryAxisBaseImplementation.gapProperty);
	}

	
	/**
	 * Gap defaults to 0.2. Its callback only raises the name, and the re-rendering happens in
	 * propertyUpdatedOverride.
	 */
	public static DependencyProperty gapProperty = DependencyProperty.register(CategoryAxisBaseImplementation.GapPropertyName, 
		Double.class, CategoryAxisBaseImplementation.class, 
		new PropertyMetadata(0.2, new PropertyChangedCallback()
		{ 
		@Override 
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{ 
			((CategoryAxisBaseImplementation)sender).raisePropertyChanged(CategoryAxisBaseImplementation.GapPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	public static final String OverlapPropertyName = "Overlap";

	public double setOverlap(double value)
	{
		this.setValue(CategoryAxisBaseImplementation.overlapProperty, value);
		return value;
	}

	public double getOverlap() {
		return (Double)this.getValue(CategoryAxisBaseImplementation.overlapProperty);
	}

	
	/**
	 * Overlap defaults to 0.0 and is handled together with Gap in propertyUpdatedOverride.
	 */
	public static DependencyProperty overlapProperty = DependencyProperty.register(CategoryAxisBaseImplementation.OverlapPropertyName, 
		Double.class, CategoryAxisBaseImplementation.class, 
		new PropertyMetadata(0.0, new PropertyChangedCallback()
		{ 
		@Override 
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{ 
			((CategoryAxisBaseImplementation)sender).raisePropertyChanged(CategoryAxisBaseImplementation.OverlapPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	public static final String UseClusteringModePropertyName = "UseClusteringMode";

	public boolean setUseClusteringMode(boolean value)
	{
		this.setValue(CategoryAxisBaseImplementation.useClusteringModeProperty, value);
		return value;
	}

	public boolean getUseClusteringMode() {
		return (Boolean)this.getValue(CategoryAxisBaseImplementation.useClusteringModeProperty);
	}
	
	
	/**
	 * Clustering defaults to false. When it is on, spread and updateCategoryMode turn MODE0 into
	 * MODE2.
	 */
	public static DependencyProperty useClusteringModeProperty = DependencyProperty.register(CategoryAxisBaseImplementation.UseClusteringModePropertyName, 
		Boolean.class, CategoryAxisBaseImplementation.class, 
		new PropertyMetadata(false, new PropertyChangedCallback()
		{ 
		@Override 
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{ 
			((CategoryAxisBaseImplementation)sender).raisePropertyChanged(CategoryAxisBaseImplementation.UseClusteringModePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	


	/**
	 * Number of MODE2 series owned by this axis, as computed by spread. updateCategoryMode only
	 * raises it from 0 to 1.
	 */
	private int mode2GroupCount;
	public static final String GroupCountPropertyName = "GroupCount";

	
	
	/**
	 * Raises GroupCount only when the value changes.
	 */
	public int setMode2GroupCount(int value)
	{
		if (value != mode2GroupCount)
		{
			int oldGroupCount = mode2GroupCount;
			mode2GroupCount = value;
			raisePropertyChanged(GroupCountPropertyName, oldGroupCount, mode2GroupCount);
		}
		return value;
	}

	public int getMode2GroupCount() {
		return this.mode2GroupCount;
	}

	/**
	 * Both unscale overloads return NaN at this level.
	 */
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation scalerParams)
	{
		return Double.NaN;
	}

	public double getUnscaledValue(double scaledValue, Rect windowRect,
		Rect viewportRect, CategoryMode categoryMode)
	{
		return Double.NaN;
	}

	
	public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// abstract class returns NaN
		return Double.NaN;
	}

	
	
	public double getGroupSize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// abstract class returns NaN
		return Double.NaN;
	}

	
	public double getGroupCenter(int index, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// abstract class returns NaN
		return Double.NaN;
	}

	/**
	 * Builds scaler parameters from the viewer's window rect, this axis's viewport, its inversion
	 * and the current effective viewport. It needs a non-null series viewer.
	 */
	public double unscaleValue(double unscaledValue)
	{
		Rect windowRect = getSeriesViewer().getWindowRect();
		Rect viewportRect = getViewportRect();
		Rect effectiveViewport = getCurrentEffectiveViewport();
		ScalerParamsImplementation sParams = new ScalerParamsImplementation(windowRect, viewportRect, getIsInverted(), effectiveViewport);
		return getUnscaledValue(unscaledValue, sParams);
	}

	

	/**
	 * Holds the iteration state of relatedSeries across moveNext calls: the series being walked,
	 * the chart being walked and their enumerators.
	 */
	class RelatedSeriesClosure
	{
		public SeriesImplementation currentSeries;
		public IEnumerator__1<SeriesImplementation> seriesEnumerator;
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> chartEnumerator;
		public SeriesImplementation chartSeries;
		public IEnumerator__1<SeriesImplementation> chartSeriesEnumerator;
	}

	// Yields this axis' series, then the series of the synchronized charts when the mode is shared.
	private IEnumerable__1<SeriesImplementation> relatedSeries()
	{

		// A hand-written iterator. Each getEnumerator call creates a fresh closure, so separate
		// enumerations do not share state.
		EnumerableImpl__1<SeriesImplementation> enumerable = new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)){ public IEnumerator getEnumeratorObject() { return  getEnumerator(); }
			public IEnumerator__1<SeriesImplementation> getEnumerator() { RelatedSeriesClosure closure = new RelatedSeriesClosure(); return new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)){
			public SeriesImplementation current;
			@Override
			public Object getCurrentObject() {return current;}
			@Override
			public SeriesImplementation getCurrent() {return current;}
			// State 0 starts the walk, -2 means finished, and any value above 0 keeps the loop
			// running.
			public int state = 0;
			@Override
			public boolean moveNext()
			{
				// Flow: states 1, 4 and 2 yield each series of this axis. State 6 checks whether
				// mode is shared. States 8, 18 and 9 walk the synchronized charts, state 10 skips
				// this axis's own chart, and states 12, 15 and 13 yield each series of the other
				// charts. State 20 ends the walk.
				do
				{
					switch (state)
					{
						case -2:
							return false;
						case 0:
							state = 1;
							continue;
						case 1:
							closure.seriesEnumerator = CategoryAxisBaseImplementation.this.getSeries().getEnumerator();
							state = 4;
							continue;
						case 2:
							closure.currentSeries = (SeriesImplementation)closure.seriesEnumerator.getCurrent();
							current = closure.currentSeries;
							state = 3;
							return true;
						case 3:
							state = 4;
							continue;
						case 4:
							if (closure.seriesEnumerator.moveNext()) { state = 2; continue; }
							state = 5;
							continue;
						case 5:
							state = 6;
							continue;
						case 6:
							// shouldShareMode returns false here, so unless it is overridden only
							// this axis's own series are yielded.
							if (CategoryAxisBaseImplementation.this.getSeriesViewer() != null && CategoryAxisBaseImplementation.this.getSeriesViewer().getIsSyncReady() && CategoryAxisBaseImplementation.this.shouldShareMode(CategoryAxisBaseImplementation.this.getSeriesViewer())) { state = 7; continue; }
							state = 20;
							continue;
						case 7:
							state = 8;
							continue;
						case 8:
							closure.chartEnumerator = CategoryAxisBaseImplementation.this.getSeriesViewer().synchronizedCharts().getEnumerator();
							state = 18;
							continue;
						case 9:
							closure.chart = (SeriesViewerImplementation)closure.chartEnumerator.getCurrent();
							state = 10;
							continue;
						case 10:
							// Skips this axis's own chart, whose series were already yielded in
							// states 2 to 4.
							if (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer()) { state = 11; continue; }
							state = 17;
							continue;
						case 11:
							state = 12;
							continue;
						case 12:
							closure.chartSeriesEnumerator = closure.chart.getSeries().getEnumerator();
							state = 15;
							continue;
						case 13:
							closure.chartSeries = (SeriesImplementation)closure.chartSeriesEnumerator.getCurrent();
							current = closure.chartSeries;
							state = 14;
							return true;
						case 14:
							state = 15;
							continue;
						case 15:
							if (closure.chartSeriesEnumerator.moveNext()) { state = 13; continue; }
							state = 16;
							continue;
						case 16:
							state = 17;
							continue;
						case 17:
							state = 18;
							continue;
						case 18:
							if (closure.chartEnumerator.moveNext()) { state = 9; continue; }
							state = 19;
							continue;
						case 19:
							state = 20;
							continue;
						case 20:
							state = -2;
							continue;
						default:
							break;
					}
				} while (state > 0);
				return false;
			} }; }
		};
		return enumerable;
	}

	private boolean hasSeries(SeriesImplementation series)
	{
		return this.getSeries().contains(series);
	}



	 public boolean shouldShareMode(SeriesViewerImplementation chart)
	{
		return false;
	}

	/**
	 * Holds the state of relatedAxes across moveNext calls.
	 */
	class RelatedAxesClosure
	{
		public XamDataChartImplementation dataChart;
		public XamDataChartImplementation otherChart;
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> chartEnumerator;
		public AxisImplementation axis;
		public IEnumerator__1<AxisImplementation> axisEnumerator;
	}

	// Yields the category axes of the other synchronized charts when the mode is shared.
	private IEnumerable__1<CategoryAxisBaseImplementation> relatedAxes()
	{
		
		// Yields the category axes of other charts only; this axis and its own chart are never
		// included.
		EnumerableImpl__1<CategoryAxisBaseImplementation> enumerable = new EnumerableImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class)){ public IEnumerator getEnumeratorObject() { return  getEnumerator(); }
			public IEnumerator__1<CategoryAxisBaseImplementation> getEnumerator() { RelatedAxesClosure closure = new RelatedAxesClosure(); return new EnumeratorImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class)){
			public CategoryAxisBaseImplementation current;
			@Override
			public Object getCurrentObject() {return current;}
			@Override
			public CategoryAxisBaseImplementation getCurrent() {return current;}
			public int state = 0;
			@Override
			public boolean moveNext()
			{
				do
				{
					switch (state)
					{
						case -2:
							return false;
						case 0:
							// If the viewer is not an XamDataChartImplementation, the cast gives
							// null and state 1 ends the walk at once.
							closure.dataChart = (XamDataChartImplementation)Caster.dynamicCast(CategoryAxisBaseImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
							state = 1;
							continue;
						case 1:
							// Requires a data chart that is sync-ready and for which
							// shouldShareMode is true; with the false default here, nothing is
							// yielded.
							if (closure.dataChart != null && closure.dataChart.getIsSyncReady() && CategoryAxisBaseImplementation.this.shouldShareMode(closure.dataChart)) { state = 2; continue; }
							state = 21;
							continue;
						case 2:
							state = 3;
							continue;
						case 3:
							closure.chartEnumerator = closure.dataChart.synchronizedCharts().getEnumerator();
							state = 19;
							continue;
						case 4:
							closure.chart = (SeriesViewerImplementation)closure.chartEnumerator.getCurrent();
							state = 5;
							continue;
						case 5:
							if (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer()) { state = 6; continue; }
							state = 18;
							continue;
						case 6:
							// Synchronized charts that are not data charts give null here and are
							// skipped by state 7.
							closure.otherChart = (XamDataChartImplementation)Caster.dynamicCast(closure.chart, XamDataChartImplementation.class);
							state = 7;
							continue;
						case 7:
							if (closure.otherChart != null) { state = 8; continue; }
							state = 17;
							continue;
						case 8:
							state = 9;
							continue;
						case 9:
							closure.axisEnumerator = closure.otherChart.getAxes().getEnumerator();
							state = 15;
							continue;
						case 10:
							closure.axis = (AxisImplementation)closure.axisEnumerator.getCurrent();
							state = 11;
							continue;
						case 11:
							// Axes of other kinds are passed over, so only category axes are
							// yielded.
							if (Caster.dynamicCast(closure.axis, CategoryAxisBaseImplementation.class) != null) { state = 12; continue; }
							state = 14;
							continue;
						case 12:
							current = (CategoryAxisBaseImplementation)Caster.dynamicCast(closure.axis, CategoryAxisBaseImplementation.class);
							state = 13;
							return true;
						case 13:
							state = 14;
							continue;
						case 14:
							state = 15;
							continue;
						case 15:
							if (closure.axisEnumerator.moveNext()) { state = 10; continue; }
							state = 16;
							continue;
						case 16:
							state = 17;
							continue;
						case 17:
							state = 18;
							continue;
						case 18:
							state = 19;
							continue;
						case 19:
							if (closure.chartEnumerator.moveNext()) { state = 4; continue; }
							state = 20;
							continue;
						case 20:
							state = 21;
							continue;
						case 21:
							state = -2;
							continue;
						default:
							break;
					}
				} while (state > 0);
				return false;
			} }; }
		};
		return enumerable;
	}

	/**
	 * Guards against re-entry while spread is running.
	 */
	private boolean _spreading = false; // 'spread' is recursive

	/**
	 * Computes the category mode and MODE2 group count from related series and axes, then stores
	 * both. When propagate is true, each related axis also recomputes, with propagate false, so
	 * the recursion stops one level down.
	 */
	private void spread(boolean propagate)
	{
		// Note that "spread" is recursive, so we need the _spreading flag to avoid reentrancy
		if (_spreading)
		{
			return;
		}

		try
		{
		_spreading = true;
		// With no series preferences and no clustering, the result is MODE0 with a group count of
		// 0.
		CategoryMode categoryMode = CategoryMode.MODE0;
		int mode2GroupCount = 0;
		boolean mode2Present = false;

		IEnumerator__1<SeriesImplementation> seriesEnumerator = relatedSeries().getEnumerator();
		while (seriesEnumerator.moveNext())
		{
			SeriesImplementation currentSeries = seriesEnumerator.getCurrent();
			// Series without a mode preference are ignored.
			IHasCategoryModePreference categorySeries = (IHasCategoryModePreference)Caster.dynamicCast(currentSeries, IHasCategoryModePreference.class);
			if (categorySeries != null)
			{
				CategoryMode seriesMode = categorySeries.modePreference(this);
				if (seriesMode == CategoryMode.MODE2)
				{
					// Mode2 if specified by the series
					categoryMode = CategoryMode.MODE2;
					mode2Present = true;
					// Series from other charts can switch the mode to MODE2 but do not add to the
					// group count. Example: this axis has series preferring MODE1, MODE2 and
					// MODE2, giving MODE2 with a count of 2.
					if (hasSeries(currentSeries))
					{
						// Bump group count if we own the container series
						mode2GroupCount++;
					}
				}
				// MODE1 applies only while no MODE2 has been seen, and a later MODE2 overwrites
				// it, so MODE2 wins whatever the order.
				if (seriesMode == CategoryMode.MODE1)
				{
					if (!mode2Present)
					{
						categoryMode = CategoryMode.MODE1;
					}
				}
			}
		}

		boolean useClusteringMode = getUseClusteringMode(); 

		// Clustering counts as on if this axis or any related axis has it enabled.
		IEnumerator__1<CategoryAxisBaseImplementation> axisEnumerator = relatedAxes().getEnumerator();
		while (axisEnumerator.moveNext())
		{
			CategoryAxisBaseImplementation axis = axisEnumerator.getCurrent();
			if (axis.getUseClusteringMode())
			{
				useClusteringMode = true;
			}

			if (propagate)
			{
				// Passing false stops the other axis from spreading back. The _spreading flag also
				// blocks re-entry into this axis during the call.
				axis.spread(false);
			}
		}

		// Example: no preferences with clustering on gives MODE2 and a group count of 1.
		if (categoryMode == CategoryMode.MODE0 && useClusteringMode)
		{
			categoryMode = CategoryMode.MODE2;
			if (mode2GroupCount == 0)
			{
				mode2GroupCount = 1;
			}
		}

		// The mode is set before the group count, so handlers reacting to CategoryMode still see
		// the previous group count.
		this.setCategoryMode(categoryMode);
		this.setMode2GroupCount(mode2GroupCount);
		}
		finally
		{
			// Clears the flag even if an exception occurs, so later calls are not blocked for
			// good.
			_spreading = false;
		}
	}

	/**
	 * Reacts to each property name with the refreshes it needs. Names that are not listed are
	 * ignored after the base call.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// The base is notified first, and a null name needs no further handling here.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			// A provider change releases the source from the old provider and acquires it from the
			// new one. It then re-counts and recomputes the mode.
			case "FastItemsSourceProvider":
				if (Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class) != null)
				{
					this.setFastItemsSource(((IFastItemsSourceProvider)oldValue).releaseFastItemsSource(this.getItemsSource()));
				}
				if (Caster.dynamicCast(newValue, IFastItemsSourceProvider.class) != null)
				{
					this.setFastItemsSource(((IFastItemsSourceProvider)newValue).getFastItemsSource(this.getItemsSource()));
				}

				// Resetting to 0 first and then setting the real count raises ItemsCount whenever
				// either step changes the value.
				this.setItemsCount(0);

					if (this.getFastItemsSource() != null)
				{
					this.setItemsCount(this.getFastItemsSource().getCount());
				}
				
				this.spread(true);
				break;
			// Only the new source is acquired here. The old one was released in the ItemsSource
			// callback.
			case ItemsSourcePropertyName:
				if (this.getFastItemsSourceProvider() != null)
				{
					this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
				}
				break;
			case CategoryAxisBaseImplementation.FastItemsSourcePropertyName:

				// The old value is captured before caching the new one, so the event handler can
				// be unhooked from the source being replaced.
				IFastItemsSource oldFastItemsSource = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);
				this.cacheFastItemsSource();
				this.setMustInvalidateLabels(true);



				if (oldFastItemsSource != null)
				{
					// The handler is identified by this axis and the same method-name string used
					// when subscribing below.
					oldFastItemsSource.setEvent((EventHandler__1)FunctionDelegate.remove(oldFastItemsSource.getEvent(), new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryAxisBase.HandleFastItemsSourceEvent") { @Override public void invoke(Object sender, FastItemsSourceEventArgs e){ CategoryAxisBaseImplementation.this.handleFastItemsSourceEvent(sender, e); } }));
				}

				// The count falls to 0 when there is no fast source, and validateAxis then reports
				// invalid.
				this.setItemsCount(0);

					if (this.getFastItemsSource() != null)
				{
					this.setItemsCount(this.getFastItemsSource().getCount());
				}

				// With a fast source, this axis subscribes to its events and re-renders itself and
				// each direct series. Thumbnails are notified only for series attached to a
				// viewer.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().setEvent((EventHandler__1)FunctionDelegate.combine(this.getFastItemsSource().getEvent(), new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryAxisBase.HandleFastItemsSourceEvent") { @Override public void invoke(Object sender, FastItemsSourceEventArgs e){ CategoryAxisBaseImplementation.this.handleFastItemsSourceEvent(sender, e); } }));

					this.renderAxis(false);
								
					IEnumerator__1<SeriesImplementation> directEnumerator = directSeries().getEnumerator();
					while (directEnumerator.moveNext())
					{
						SeriesImplementation currentSeries = directEnumerator.getCurrent();
						currentSeries.renderSeries(false);
						if (currentSeries.getSeriesViewer() != null)
						{
							currentSeries.notifyThumbnailAppearanceChanged();
						}
					}
				}
				else
				{

					// With no fast source, marks and series renderings are cleared.
					this.clearAllMarks();

						IEnumerator__1<SeriesImplementation> clearEnumerator = directSeries().getEnumerator();
					while (clearEnumerator.moveNext())
					{
						SeriesImplementation clearedSeries = clearEnumerator.getCurrent();
						clearedSeries.clearRendering(true, clearedSeries.getView());
						if (clearedSeries.getSeriesViewer() != null)
						{
							clearedSeries.notifyThumbnailAppearanceChanged();
						}
					}
				}
				break;
			case ItemsCountPropertyName:
				// Announces a range from 0 to count minus 1. Example: going from 5 items to 8
				// reports a maximum of 4 before and 7 after. The values must be boxed Integers,
				// which setItemsCount supplies.
				this.raiseRangeChanged(new AxisRangeChangedEventArgs(0.0, 0.0, (int)(Integer)oldValue - 1.0, (int)(Integer)newValue - 1.0));
								this.renderAxis(false);
				break;
			case UseClusteringModePropertyName:
				this.setMustInvalidateLabels(true);

				// Recomputes the mode from this axis's own series through updateCategoryMode, not
				// spread, so related axes are not touched.
				this.updateCategoryMode();
								this.renderAxis(false);
				
				this.forceSeriesUpdate();
								break;
			case CategoryModePropertyName:
				this.setMustInvalidateLabels(true);

				this.renderAxis(false);
												
				// Category series whose y axis crosses this one are re-rendered as well, through
				// renderCrossingAxis.
				this.renderCrossingAxis();
												
				this.forceSeriesUpdate();
												break;
			case GapPropertyName:
			case OverlapPropertyName:
				
				// Every direct series has its thumbnail marked dirty, but only series that prefer
				// MODE2 are re-rendered.
				this.setMustInvalidateLabels(true);

					// dirty every thumbnail, re-render the mode2 series
					IEnumerator__1<SeriesImplementation> overlapEnumerator = directSeries().getEnumerator();
				while (overlapEnumerator.moveNext())
				{
					SeriesImplementation overlapSeries = overlapEnumerator.getCurrent();
					overlapSeries.setThumbnailDirty(true);
											IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.dynamicCast(overlapSeries, IHasCategoryModePreference.class);

					// skip non-category series
					if (currentCategorySeries != null &&
						( currentCategorySeries.modePreference(this) == CategoryMode.MODE2))
					{
						overlapSeries.renderSeries(false);
					}
				}

			
				// The axis is rendered after the series, and the viewer's thumbnail is notified
				// last.
				this.renderAxis(false);
				
				if (this.getSeriesViewer() != null)
				{
					this.getSeriesViewer().notifyThumbnailAppearanceChanged();
				}
				break;
			case "CrossingValue":
				case "CrossingAxis":
				
				// Crossing changes invalidate labels and call renderAxis with true, unlike the
				// other cases, which pass false.
				this.setMustInvalidateLabels(true);

					this.renderAxis(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Re-renders every series directly attached to this axis, whatever its mode preference.
	 */
	private void forceSeriesUpdate()
	{
		IEnumerator__1<SeriesImplementation> en = directSeries().getEnumerator();
		while (en.moveNext())
		{
			SeriesImplementation currentSeries = en.getCurrent();
			currentSeries.renderSeries(false);
		}
	}

	/**
	 * For the listed actions, re-counts and re-renders the axis. The count is then refreshed once
	 * more for every action, but setItemsCount raises nothing when the value is unchanged.
	 */
	public void handleFastItemsSourceEvent(Object sender, FastItemsSourceEventArgs e)
	{
		switch (e.getAction())
		{
			case CHANGE:
			case REMOVE:
			case INSERT:
			case REPLACE:
			case RESET:
				if (this.getFastItemsSource() != null)
				{
					this.setItemsCount(this.getFastItemsSource().getCount());
				}

				this.renderAxis(false);
								break;
			default:

				break;
		}
		if (this.getFastItemsSource() != null)
		{
			this.setItemsCount(this.getFastItemsSource().getCount());
		}
	}

	/**
	 * Same precedence as spread (MODE2, then MODE1, then MODE0), but it looks only at this axis's
	 * own series and ignores related axes.
	 */
	private void updateCategoryMode()
	{
		boolean mode1Present = false;
		boolean mode2Present = false;

		IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
		while (en.moveNext())
		{
			SeriesImplementation currentSeries = en.getCurrent();
			IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.dynamicCast(currentSeries, IHasCategoryModePreference.class);
			if (currentCategorySeries == null)
			{
				continue;
			}
			CategoryMode currentMode = currentCategorySeries.modePreference(this);
			mode1Present = (mode1Present || currentMode == CategoryMode.MODE1);
			mode2Present = (mode2Present || currentMode == CategoryMode.MODE2);
		}
		// Order does not matter here: any MODE2 preference wins, otherwise any MODE1, otherwise
		// MODE0.
		CategoryMode categoryMode = mode2Present ? CategoryMode.MODE2 : (mode1Present ? CategoryMode.MODE1 : CategoryMode.MODE0);
		// With clustering and no preferences, this path picks MODE2. The group count is only
		// raised from zero and is never lowered here.
		if (categoryMode == CategoryMode.MODE0 && this.getUseClusteringMode())
		{
			categoryMode = CategoryMode.MODE2;
			if (this.getMode2GroupCount() == 0)
			{
				this.setMode2GroupCount(1);
			}
		}
		this.setCategoryMode(categoryMode);
	}

	/**
	 * Does nothing beyond the base when the base registration fails.
	 */
	@Override
	public boolean registerSeries(SeriesImplementation series)
	{

		boolean success = super.registerSeries(series);
		if (success)
		{
			// Recomputes the mode and group count for this axis and its related axes now that the
			// series is registered.
			this.spread(true);

			IHasCategoryModePreference registeredCategorySeries = (IHasCategoryModePreference)Caster.dynamicCast(series, IHasCategoryModePreference.class);
			// When the new series prefers MODE2, every other direct series that also prefers MODE2
			// is re-rendered against the recomputed mode and group count.
			if (registeredCategorySeries != null && registeredCategorySeries.modePreference(this) == CategoryMode.MODE2)
			{
				IEnumerator__1<SeriesImplementation> en = directSeries().getEnumerator();
				while (en.moveNext())
				{
					SeriesImplementation currentSeries = en.getCurrent();
					IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.dynamicCast(currentSeries, IHasCategoryModePreference.class);
					if (currentCategorySeries != null && currentCategorySeries != registeredCategorySeries &&
						currentCategorySeries.modePreference(this) == CategoryMode.MODE2)
					{
						// only care about mode2 series
						currentSeries.renderSeries(false);
					}
				}
			}
			// The axis is re-rendered and its range updated for every successful registration.
			this.renderAxis(false);

				this.updateRange();
		}
		return success;
	}

	/**
	 * Mirrors registerSeries: spread runs first, then the affected series are re-rendered.
	 */
	@Override
	public boolean deregisterSeries(SeriesImplementation series)
	{
		boolean success = super.deregisterSeries(series);
		if (success)
		{
			this.spread(true);

				IHasCategoryModePreference deregisteredCategorySeries = (IHasCategoryModePreference)Caster.dynamicCast(series, IHasCategoryModePreference.class);
			// Removing a series that prefers MODE1 or MODE2 re-renders every remaining category
			// series, not only those in MODE2.
			if (deregisteredCategorySeries != null && deregisteredCategorySeries.modePreference(this) != CategoryMode.MODE0)
			{
				IEnumerator__1<SeriesImplementation> en = directSeries().getEnumerator();
				while (en.moveNext())
				{
					SeriesImplementation currentSeries = en.getCurrent();
					IHasCategoryModePreference currentCategorySeries = (IHasCategoryModePreference)Caster.dynamicCast(currentSeries, IHasCategoryModePreference.class);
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

	// Re-renders the y axis of a category series that crosses this axis.
	private void renderCrossingAxis()
	{
		// If several series have a y axis crossing this one, the last one found is the only one
		// rendered.
		AxisImplementation crossingAxis = null;
		IEnumerator__1<SeriesImplementation> en = directSeries().getEnumerator();
		while (en.moveNext())
		{
			SeriesImplementation currentSeries = en.getCurrent();
			CategorySeriesImplementation categorySeries = (CategorySeriesImplementation)Caster.dynamicCast(currentSeries, CategorySeriesImplementation.class);
			if (categorySeries != null)
			{
				AxisImplementation yAxis = categorySeries.fetchYAxis();
				if (yAxis != null && yAxis.getCrossingAxis() == this)
				{
					crossingAxis = yAxis;
				}
			}
		}
		if (crossingAxis != null)
		{
			crossingAxis.renderAxis();
		}
	}

	
	// ICategoryScaler Members

	public CategoryMode getScalerCategoryMode()
	{
		return this.getCategoryMode();
	}

	
	
	/**
	 * Forwards to getCategorySize, which returns NaN at this level.
	 */
	public double getScalerCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		return this.getCategorySize(windowRect, viewportRect, effectiveViewportRect);
	}

	
	
	public double getScalerGroupCenter(int index, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		return this.getGroupCenter(index, windowRect, viewportRect, effectiveViewportRect);
	}

	

	/**
	 * Copies the property value into _fastItemsSource. propertyUpdatedOverride calls it whenever
	 * FastItemsSource changes.
	 */
	public void cacheFastItemsSource()
	{
		_fastItemsSource = getFastItemsSource();
	}

	/**
	 * Decides how many label text blocks to keep and asks the category view to add them.
	 */
	public void renderLabels()
	{
		AxisLabelSettings labelSettings = this.getLabelSettings();
		if (labelSettings == null)
		{
			// A default settings object stands in only for the visibility check when none is set.
			labelSettings = new AxisLabelSettings();
		}

		// Collapsed labels clear every text block and skip the view entirely.
		if (labelSettings.getVisibility() == Visibility.COLLAPSED)
		{
			this.getTextBlocks().setCount(0);
			return;
		}

		int textBlockCount = 0;


		// The view reports how many labels it added, and the text block list is resized to match.
		textBlockCount += this.getCategoryView().addLabels(this.getLabelDataContext());
		this.getTextBlocks().setCount(textBlockCount);
	}


	/**
	 * Collection changes go to the fast source. With no fast source, they are dropped.
	 */
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		if (this.getFastItemsSource() != null)
		{
			this.getFastItemsSource().handleCollectionChanged(e);
		}
	}


	/**
	 * The arguments are passed as new item, old item and index, in that order, for a REPLACE
	 * event.
	 */
	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		this.handleCollectionChanged(
			new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}

	
	public void notifyClearItems()
	{
		this.handleCollectionChanged(
			new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}

	
	/**
	 * Reported as an ADD event at the given index.
	 */
	public void notifyInsertItem(int index, Object newItem)
	{
		this.handleCollectionChanged(
			new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}

	
	/**
	 * Reported as a REMOVE event carrying the removed item and its former index.
	 */
	public void notifyRemoveItem(int index, Object oldItem)
	{
		this.handleCollectionChanged(
			new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}
}
