/*
 * Implements the shared base of category axes: it holds an items source and a fast indexed view of
 * it, keeps an item count in step with that view, and works out a category mode and MODE2 group
 * count from the series that use it. The dependency-property callbacks and the plain setters all
 * raise property-changed notifications, and propertyUpdatedOverride reacts to each name by
 * re-fetching the fast view, re-hooking its events, re-spreading the mode or re-rendering the axis
 * and its series. Two hand-written state-machine enumerators list the series and category axes of
 * synchronized charts, and spread uses them to share the mode across charts. The scaling methods
 * here return NaN unless a subclass overrides them, while getCategoryBoundingBoxHelper maps a
 * point to the band of the category under it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemsSourceEventAction;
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
 * Abstract; it is also the ICategoryScaler that series query, through getScalerCategoryMode,
 * getScalerCategorySize and getScalerGroupCenter, which forward to the overridable methods below.
 */
public abstract class  CategoryAxisBaseImplementation extends AxisImplementation implements ICategoryScaler 
{
	/**
	 * Holds the loop variables of the relatedAxes enumerator between moveNext calls, because that
	 * enumerator resumes from a saved state number instead of from a Java loop.
	 */
	private class RelatedAxesClosure 
	{
		public XamDataChartImplementation dataChart;
		public XamDataChartImplementation otherChart;
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> chartEnumerator;
		public AxisImplementation axis;
		public IEnumerator__1<AxisImplementation> axisEnumerator;
	}
	/**
	 * Holds the loop variables of the relatedSeries enumerator between moveNext calls, for the
	 * same reason as RelatedAxesClosure.
	 */
	private class RelatedSeriesClosure 
	{
		public SeriesImplementation currentSeries;
		public IEnumerator__1<SeriesImplementation> seriesEnumerator;
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> chartEnumerator;
		public SeriesImplementation chartSeries;
		public IEnumerator__1<SeriesImplementation> chartSeriesEnumerator;
	}
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	public static DependencyProperty fastItemsSourceProperty;
	static  
	{
		// The callback only forwards the old and new values through raisePropertyChanged; the
		// actual reaction to a new fast view happens in the FastItemsSource case of
		// propertyUpdatedOverride.
		final PropertyMetadata md = new PropertyMetadata((new PropertyChangedCallback()
		{
			public void invoke(final DependencyObject o, final DependencyPropertyChangedEventArgs e) 
			{
				final CategoryAxisBaseImplementation axis = Caster.<CategoryAxisBaseImplementation>dynamicCast(o, CategoryAxisBaseImplementation.class);
				axis.raisePropertyChanged(CategoryAxisBaseImplementation.FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
			}
		})); 
		CategoryAxisBaseImplementation.fastItemsSourceProperty = DependencyProperty.register(CategoryAxisBaseImplementation.FastItemsSourcePropertyName, IFastItemsSource.class, CategoryAxisBaseImplementation.class, md);
	}
	public static final String ItemsSourcePropertyName = "ItemsSource";
	public static DependencyProperty itemsSourceProperty;
	static  
	{
		final PropertyMetadata md = new PropertyMetadata(null, (new PropertyChangedCallback()
		{
			public void invoke(final DependencyObject o, final DependencyPropertyChangedEventArgs e) 
			{
				{
					final CategoryAxisBaseImplementation oaxis = Caster.<CategoryAxisBaseImplementation>dynamicCast(o, CategoryAxisBaseImplementation.class);
					// Before the change is forwarded, the old source is passed to the provider's
					// releaseFastItemsSource; the ItemsSource case of propertyUpdatedOverride then
					// asks the provider for a view of the new source.
					if (null != oaxis.getFastItemsSourceProvider()) 
					{
						oaxis.getFastItemsSourceProvider().releaseFastItemsSource((IEnumerable) e.getOldValue());
					}
				}
				final CategoryAxisBaseImplementation axis = Caster.<CategoryAxisBaseImplementation>dynamicCast(o, CategoryAxisBaseImplementation.class);
				axis.raisePropertyChanged(CategoryAxisBaseImplementation.ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
			}
		})); 
		CategoryAxisBaseImplementation.itemsSourceProperty = DependencyProperty.register(CategoryAxisBaseImplementation.ItemsSourcePropertyName, IEnumerable.class, CategoryAxisBaseImplementation.class, md);
	}
	public static final String ItemsCountPropertyName = "ItemsCount";
	public static final String CategoryModePropertyName = "CategoryMode";
	public static final String GapPropertyName = "Gap";
	public static DependencyProperty gapProperty;
	static  
	{
		// Gap defaults to 0.20 and is stored boxed; getGap unboxes it, which would throw if the
		// stored value were null.
		final PropertyMetadata md = new PropertyMetadata(0.20, (new PropertyChangedCallback()
		{
			public void invoke(final DependencyObject o, final DependencyPropertyChangedEventArgs e) 
			{
				final CategoryAxisBaseImplementation axis = Caster.<CategoryAxisBaseImplementation>dynamicCast(o, CategoryAxisBaseImplementation.class);
				axis.raisePropertyChanged(CategoryAxisBaseImplementation.GapPropertyName, e.getOldValue(), e.getNewValue());
			}
		})); 
		CategoryAxisBaseImplementation.gapProperty = DependencyProperty.register(CategoryAxisBaseImplementation.GapPropertyName, Double.class, CategoryAxisBaseImplementation.class, md);
	}
	public static final String OverlapPropertyName = "Overlap";
	public static DependencyProperty overlapProperty;
	static  
	{
		// Overlap defaults to 0.0 and, like Gap, is unboxed by its getter.
		final PropertyMetadata md = new PropertyMetadata(0.0, (new PropertyChangedCallback()
		{
			public void invoke(final DependencyObject o, final DependencyPropertyChangedEventArgs e) 
			{
				final CategoryAxisBaseImplementation axis = Caster.<CategoryAxisBaseImplementation>dynamicCast(o, CategoryAxisBaseImplementation.class);
				axis.raisePropertyChanged(CategoryAxisBaseImplementation.OverlapPropertyName, e.getOldValue(), e.getNewValue());
			}
		})); 
		CategoryAxisBaseImplementation.overlapProperty = DependencyProperty.register(CategoryAxisBaseImplementation.OverlapPropertyName, Double.class, CategoryAxisBaseImplementation.class, md);
	}
	public static final String UseClusteringModePropertyName = "UseClusteringMode";
	public static DependencyProperty useClusteringModeProperty;
	static  
	{
		// UseClusteringMode defaults to false; a change reaches the UseClusteringMode case, which
		// runs updateCategoryMode.
		final PropertyMetadata md = new PropertyMetadata(false, (new PropertyChangedCallback()
		{
			public void invoke(final DependencyObject o, final DependencyPropertyChangedEventArgs e) 
			{
				final CategoryAxisBaseImplementation axis = Caster.<CategoryAxisBaseImplementation>dynamicCast(o, CategoryAxisBaseImplementation.class);
				axis.raisePropertyChanged(CategoryAxisBaseImplementation.UseClusteringModePropertyName, e.getOldValue(), e.getNewValue());
			}
		})); 
		CategoryAxisBaseImplementation.useClusteringModeProperty = DependencyProperty.register(CategoryAxisBaseImplementation.UseClusteringModePropertyName, Boolean.class, CategoryAxisBaseImplementation.class, md);
	}
	public static final String GroupCountPropertyName = "GroupCount";
	private CategoryAxisBaseView _categoryView;
	/**
	 * Screen positions of the major lines, read by getCategoryBoundingBoxHelper; the constructor
	 * starts it as an empty list.
	 */
	private DoubleList _majorLinePositions;
	/**
	 * Snapshot of the FastItemsSource property, taken by cacheFastItemsSource each time that
	 * property changes.
	 */
	private IFastItemsSource _fastItemsSource;
	/**
	 * setItemsCount writes both this and the public cachedItemsCount, which validateAxis reads.
	 */
	private int _itemsCount;
	public int cachedItemsCount;
	private CategoryMode _categoryMode;
	/**
	 * Count of this axis's own series preferring MODE2 as found by spread, or 1 when clustering
	 * forces MODE2 with no such series.
	 */
	private int mode2GroupCount;
	/**
	 * Re-entrancy flag for spread, set for the duration of one spread on this instance.
	 */
	private boolean _spreading;
	protected CategoryAxisBaseImplementation() 
	{
		this._itemsCount = 0;
		this.cachedItemsCount = 0;
		this.mode2GroupCount = 0;
		this._spreading = false;
		this.setMajorLinePositions(new DoubleList());
	}
	/**
	 * Yields each series on this axis, then, when the viewer exists, is sync-ready and
	 * shouldShareMode accepts it, each series of every other synchronized chart. The numbered
	 * states encode those nested loops: 0 is the start, and -2 falls to the default case, which
	 * ends the enumeration.
	 */
	private IEnumerable__1<SeriesImplementation> relatedSeries() 
	{
		return new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
		{
			public IEnumerator getEnumeratorObject() 
			{
				return getEnumerator();
			}
			public IEnumerator__1<SeriesImplementation> getEnumerator() 
			{
				final RelatedSeriesClosure closure = new RelatedSeriesClosure();
				return new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
				{
					public SeriesImplementation current;
					public SeriesImplementation getCurrent() 
					{
						return current;
					}
					public Object getCurrentObject() 
					{
						return getCurrent();
					}
					public int state;
					public boolean moveNext() 
					{
						// Each pass runs one step and either loops to the next state or returns; a
						// yield leaves state on the following step so the next moveNext resumes
						// there.
						while(true)
						{
							switch (state) 
							{
								default: 
								return false;
								case 20: 
								state = -2;
								break;
								case 0: 
								closure.seriesEnumerator = CategoryAxisBaseImplementation.this.getSeries().getEnumerator();
								state = 4;
								break;
								case 4: 
								state = closure.seriesEnumerator.moveNext()?2:5;
								break;
								case 9: 
								closure.chart = closure.chartEnumerator.getCurrent();
								state = 10;
								break;
								case 13: 
								closure.chartSeries = closure.chartSeriesEnumerator.getCurrent();
								this.current = closure.chartSeries;
								state = 14;
								return true;
								case 2: 
								closure.currentSeries = closure.seriesEnumerator.getCurrent();
								this.current = closure.currentSeries;
								state = 3;
								return true;
								case 16: 
								state = 17;
								break;
								case 5: 
								state = 6;
								break;
								case 6: 
								// Failing any of the three conditions jumps to states 19 and 20
								// and ends after the own series; since shouldShareMode returns
								// false here, the base class never walks other charts.
								state = !(null != CategoryAxisBaseImplementation.this.getSeriesViewer() && CategoryAxisBaseImplementation.this.getSeriesViewer().getIsSyncReady() && CategoryAxisBaseImplementation.this.shouldShareMode(CategoryAxisBaseImplementation.this.getSeriesViewer()))?19:7;
								break;
								case 7: 
								state = 8;
								break;
								case 10: 
								// The chart that owns this axis is skipped; only other
								// synchronized charts contribute their series in this loop.
								state = (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer())?11:16;
								break;
								case 3: 
								state = 4;
								break;
								case 17: 
								state = 18;
								break;
								case 8: 
								closure.chartEnumerator = CategoryAxisBaseImplementation.this.getSeriesViewer().synchronizedCharts().getEnumerator();
								state = 18;
								break;
								case 14: 
								state = 15;
								break;
								case 11: 
								state = 12;
								break;
								case 18: 
								state = closure.chartEnumerator.moveNext()?9:19;
								break;
								case 12: 
								closure.chartSeriesEnumerator = closure.chart.getSeries().getEnumerator();
								state = 15;
								break;
								case 19: 
								state = 20;
								break;
								case 15: 
								state = closure.chartSeriesEnumerator.moveNext()?13:16;
								break;
							}
						}
					}
				};
			}
		};
	}
	/**
	 * Separates this axis's own series from those reached through synchronized charts, so spread
	 * counts groups only locally.
	 */
	private boolean hasSeries(final SeriesImplementation s) 
	{
		return this.getSeries().contains(s);
	}
	/**
	 * Yields each category axis of every other synchronized chart, provided this axis's viewer is
	 * a XamDataChartImplementation that is sync-ready and accepted by shouldShareMode. Unlike
	 * relatedSeries it never yields this axis itself, and synchronized charts that are not
	 * XamDataChartImplementation are skipped at state 7.
	 */
	private IEnumerable__1<CategoryAxisBaseImplementation> relatedAxes() 
	{
		return new EnumerableImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class))
		{
			public IEnumerator getEnumeratorObject() 
			{
				return getEnumerator();
			}
			public IEnumerator__1<CategoryAxisBaseImplementation> getEnumerator() 
			{
				final RelatedAxesClosure closure = new RelatedAxesClosure();
				return new EnumeratorImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class))
				{
					public CategoryAxisBaseImplementation current;
					public CategoryAxisBaseImplementation getCurrent() 
					{
						return current;
					}
					public Object getCurrentObject() 
					{
						return getCurrent();
					}
					public int state;
					public boolean moveNext() 
					{
						while(true)
						{
							switch (state) 
							{
								default: 
								return false;
								case 16: 
								state = 17;
								break;
								case 6: 
								closure.otherChart = Caster.<XamDataChartImplementation>dynamicCast(closure.chart, XamDataChartImplementation.class);
								state = 7;
								break;
								case 5: 
								state = (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer())?6:17;
								break;
								case 0: 
								closure.dataChart = Caster.<XamDataChartImplementation>dynamicCast(CategoryAxisBaseImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
								state = 1;
								break;
								case 1: 
								state = !(null != closure.dataChart && closure.dataChart.getIsSyncReady() && CategoryAxisBaseImplementation.this.shouldShareMode(closure.dataChart))?20:2;
								break;
								case 15: 
								state = closure.axisEnumerator.moveNext()?10:16;
								break;
								case 21: 
								state = -2;
								break;
								case 12: 
								this.current = Caster.<CategoryAxisBaseImplementation>dynamicCast(closure.axis, CategoryAxisBaseImplementation.class);
								state = 13;
								return true;
								case 13: 
								state = 14;
								break;
								case 20: 
								state = 21;
								break;
								case 8: 
								state = 9;
								break;
								case 9: 
								closure.axisEnumerator = closure.otherChart.getAxes().getEnumerator();
								state = 15;
								break;
								case 4: 
								closure.chart = closure.chartEnumerator.getCurrent();
								state = 5;
								break;
								case 10: 
								closure.axis = closure.axisEnumerator.getCurrent();
								state = 11;
								break;
								case 3: 
								closure.chartEnumerator = closure.dataChart.synchronizedCharts().getEnumerator();
								state = 19;
								break;
								case 14: 
								state = 15;
								break;
								case 17: 
								state = 18;
								break;
								case 11: 
								// Axes of other kinds are passed over; only category axes take
								// part in mode sharing.
								state = (null != Caster.<CategoryAxisBaseImplementation>dynamicCast(closure.axis, CategoryAxisBaseImplementation.class))?12:13;
								break;
								case 7: 
								state = !(null != closure.otherChart)?16:8;
								break;
								case 18: 
								state = 19;
								break;
								case 2: 
								state = 3;
								break;
								case 19: 
								state = closure.chartEnumerator.moveNext()?4:20;
								break;
							}
						}
					}
				};
			}
		};
	}
	// Derives the category mode and mode-2 group count from the related series and axes.
	private void spread(final boolean propagate) 
	{
		// Re-entry on this same axis while a spread runs returns at once; recursion across axes is
		// stopped separately, because related axes are called with propagate false.
		if (this._spreading) 
		{
			return;
		}
		try 
		{
			this._spreading = true;
			// MODE2 outranks MODE1: a MODE2 preference replaces an earlier MODE1, and after
			// mode2Found later MODE1 preferences are ignored. Example: preferences MODE1, MODE2 on
			// this axis, then MODE2 from another chart give MODE2 with groupCount 1.
			CategoryMode mode = CategoryMode.MODE0;
			int groupCount = 0;
			boolean mode2Found = false;
			final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.relatedSeries().getEnumerator();
			while (seriesEnumerator.moveNext()) 
			{
				final SeriesImplementation currentSeries = seriesEnumerator.getCurrent();
				final IHasCategoryModePreference chsi = Caster.<IHasCategoryModePreference>dynamicCast(currentSeries, IHasCategoryModePreference.class);
				if (null != chsi) 
				{
					final CategoryMode preferred = chsi.modePreference(this);
					if (preferred == CategoryMode.MODE2) 
					{
						mode = CategoryMode.MODE2;
						mode2Found = true;
						// Series from synchronized charts can force MODE2, but only series
						// registered on this axis add to the group count.
						if (this.hasSeries(currentSeries)) 
						{
							groupCount++;
						}
					}
					if (preferred == CategoryMode.MODE1 && !mode2Found) 
					{
						mode = CategoryMode.MODE1;
					}
				}
			}
			// Clustering counts as on when this axis or any related category axis asks for it;
			// with propagate true each related axis also re-spreads itself without propagating
			// further.
			boolean useClusteringMode = this.getUseClusteringMode();
			final IEnumerator__1<CategoryAxisBaseImplementation> axisEnumerator = this.relatedAxes().getEnumerator();
			while (axisEnumerator.moveNext()) 
			{
				final CategoryAxisBaseImplementation axis = axisEnumerator.getCurrent();
				if (axis.getUseClusteringMode()) 
				{
					useClusteringMode = true;
				}
				if (propagate) 
				{
					axis.spread(false);
				}
			}
			// Clustering only promotes MODE0, and a count of 0 becomes 1 so MODE2 has at least one
			// group. Example: no preferences and clustering on give MODE2 with count 1; a MODE1
			// preference keeps MODE1 regardless of clustering.
			if (mode == CategoryMode.MODE0 && useClusteringMode) 
			{
				mode = CategoryMode.MODE2;
				if (groupCount == 0) 
				{
					groupCount = 1;
				}
			}
			// Both setters notify only on a real change, so an unchanged result triggers no
			// re-rendering.
			this.setCategoryMode(mode);
			this.setMode2GroupCount(groupCount);
		}
		finally 
		{
			this._spreading = false;
		}
	}
	/**
	 * Re-renders every series from directSeries, not relatedSeries, so series of synchronized
	 * charts are not redrawn here.
	 */
	private void forceSeriesUpdate() 
	{
		final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) 
		{
			seriesEnumerator.getCurrent().renderSeries(false);
		}
	}
	/**
	 * A local-only version of spread used when UseClusteringMode changes. It looks only at this
	 * axis's series. As in spread, clustering here raises MODE0 to MODE2, but it only sets the
	 * group count when that count is still 0.
	 */
	private void updateCategoryMode() 
	{
		boolean mode1Present = false;
		boolean mode2Present = false;
		final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) 
		{
			final IHasCategoryModePreference chsi = Caster.<IHasCategoryModePreference>dynamicCast(seriesEnumerator.getCurrent(), IHasCategoryModePreference.class);
			if (null == chsi) 
			{
				continue;
			}
			final CategoryMode preferred = chsi.modePreference(this);
			mode1Present |= preferred == CategoryMode.MODE1;
			mode2Present |= preferred == CategoryMode.MODE2;
		}
		CategoryMode mode;
		// Because the flags are collected first, MODE2 outranks MODE1 whatever the order of the
		// series, the same precedence spread applies.
		if (mode2Present) 
		{
			mode = CategoryMode.MODE2;
		}
		else if (mode1Present) 
		{
			mode = CategoryMode.MODE1;
		}
		else 
		{
			mode = CategoryMode.MODE0;
		}
		if (mode == CategoryMode.MODE0 && this.getUseClusteringMode()) 
		{
			mode = CategoryMode.MODE2;
			if (this.getMode2GroupCount() == 0) 
			{
				this.setMode2GroupCount(1);
			}
		}
		this.setCategoryMode(mode);
	}
	// Re-renders the last y axis of the direct category series that crosses this axis.
	private void renderCrossingAxis() 
	{
		AxisImplementation crossingAxis = null;
		final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) 
		{
			final CategorySeriesImplementation categorySeries = Caster.<CategorySeriesImplementation>dynamicCast(seriesEnumerator.getCurrent(), CategorySeriesImplementation.class);
			if (null != categorySeries) 
			{
				final AxisImplementation yAxis = categorySeries.fetchYAxis();
				// Only a y axis whose crossing axis is this one is kept; a later match replaces an
				// earlier one, so at most one axis is rendered.
				if (null != yAxis && yAxis.getCrossingAxis() == this) 
				{
					crossingAxis = yAxis;
				}
			}
		}
		if (null != crossingAxis) 
		{
			crossingAxis.renderAxis();
		}
	}
	@Override
	public AxisView createView() 
	{
		return new CategoryAxisBaseView(this);
	}
	/**
	 * Keeps a typed reference to the view for renderLabels; the cast expects the view built by
	 * createView.
	 */
	@Override
	public void onViewCreated(final AxisView av) 
	{
		super.onViewCreated(av);
		this.setCategoryView((CategoryAxisBaseView)av);
	}
	public CategoryAxisBaseView setCategoryView(CategoryAxisBaseView value) 
	{
		this._categoryView = value;
		return value;
	}
	public CategoryAxisBaseView getCategoryView() 
	{
		return this._categoryView;
	}
	/**
	 * Beyond the base checks, the axis needs an items source and at least one cached item; an
	 * empty source makes it invalid.
	 */
	@Override
	public boolean validateAxis(final Rect viewportRect, final Rect windowRect, final AxisView av) 
	{
		if (!super.validateAxis(viewportRect, windowRect, av))
		{
			return false;
		}
		return null != this.getItemsSource() && this.cachedItemsCount > 0;
	}
	/**
	 * Hands the items source back to the provider when a fast view is held, storing whatever
	 * releaseFastItemsSource returns as the new FastItemsSource.
	 */
	public void onDetached() 
	{
		if (null != this.getFastItemsSource() && null != this.getFastItemsSourceProvider() && null != this.getItemsSource())
		{
			this.setFastItemsSource(this.getFastItemsSourceProvider().releaseFastItemsSource(this.getItemsSource()));
		}
	}
	/**
	 * Fetches a fast view only when none is held, so a repeated attach does not fetch a second
	 * one.
	 */
	public void onAttached() 
	{
		if (null == this.getFastItemsSource() && null != this.getFastItemsSourceProvider() && null != this.getItemsSource())
		{
			this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
		}
	}
	public DoubleList setMajorLinePositions(DoubleList value) 
	{
		this._majorLinePositions = value;
		return value;
	}
	public DoubleList getMajorLinePositions() 
	{
		return this._majorLinePositions;
	}
	@Override
	public boolean getIsCategory() 
	{
		return true;
	}
	/**
	 * Angular axes get an empty rect; a vertical axis measures along y by passing flipped as true.
	 */
	public Rect getCategoryBoundingBox(final Point p, final boolean roundToFraction, final double minorInterval) 
	{
		if (this.getIsAngular())
		{
			return Rect.getEmpty();
		}
		return this.getCategoryBoundingBoxHelper(p, roundToFraction, minorInterval, this.getIsVertical());
	}
	/**
	 * Finds the band of the category under p along this axis. The major line list is copied in
	 * reverse when exactly one of flipped and inverted holds; the MODE1/MODE2 branch scans for the
	 * first line past val, which needs that list in ascending order.
	 */
	public Rect getCategoryBoundingBoxHelper(final Point p, final boolean roundToFraction, final double minorInterval, final boolean flipped) 
	{
		double val = p.getX();
		double min = this.getViewportRect().getLeft();
		double max = this.getViewportRect().getRight();
		if (flipped)
		{
			val = p.getY();
			min = this.getViewportRect().getTop();
			max = this.getViewportRect().getBottom();
		}
		final DoubleList list = this.getMajorLinePositions();
		DoubleList invertedList;
		if ((flipped && !this.getIsInverted()) || (!flipped && this.getIsInverted())) 
		{
			invertedList = new DoubleList();
			for (int i = this.getMajorLinePositions().getCount() - 1; i >= 0; i--) 
			{
				invertedList.add(this.getMajorLinePositions().get(i));
			}
		}
		else 
		{
			invertedList = list;
		}
		// In MODE0 the band is minorInterval wide and centred on a single line, clipped to the
		// viewport.
		if (this.getCategoryMode() == CategoryMode.MODE0) 
		{
			// With roundToFraction the band is centred on p itself, with no snapping and no range
			// check. Example: p.x 100 and minorInterval 20 give a band from 90 to 110 spanning the
			// viewport height.
			if (roundToFraction) 
			{
				Rect tbb;
				if (flipped) 
				{
					tbb = new Rect(this.getViewportRect().getLeft(), p.getY() - minorInterval / 2.0, this.getViewportRect().getWidth(), minorInterval);
				}
				else 
				{
					tbb = new Rect(p.getX() - minorInterval / 2.0, this.getViewportRect().getTop(), minorInterval, this.getViewportRect().getHeight());
				}
				tbb.intersect(this.getViewportRect());
				return tbb;
			}
			// Points outside the viewport along the axis get an empty rect.
			if (val > max) 
			{
				return Rect.getEmpty();
			}
			if (val < min) 
			{
				return Rect.getEmpty();
			}
			int index = -1;
			double indexDist = Double.MAX_VALUE;
			// Picks the nearest line by absolute distance; the strict comparison keeps the earlier
			// index on a tie, and index stays -1 only for an empty list.
			for (int i = 0; i < invertedList.getCount(); i++) 
			{
				final double dist = Math.abs(invertedList.get(i) - val);
				if (dist < indexDist) 
				{
					index = i;
					indexDist = dist;
				}
			}
			if (index == -1) 
			{
				return Rect.getEmpty();
			}
			// Example: lines at 50, 150 and 250 with val 170 pick 150; minorInterval 100 then
			// gives the band 100 to 200.
			final double location = invertedList.get(index);
			Rect bb;
			if (flipped) 
			{
				bb = new Rect(this.getViewportRect().getLeft(), location - minorInterval / 2.0, this.getViewportRect().getWidth(), minorInterval);
			}
			else 
			{
				bb = new Rect(location - minorInterval / 2.0, this.getViewportRect().getTop(), minorInterval, this.getViewportRect().getHeight());
			}
			bb.intersect(this.getViewportRect());
			return bb;
		}
		else 
		{
			int index = 0;
			while (index < invertedList.getCount() && invertedList.get(index) <= val) 
			{
				index++;
			}
			// Index 0 means val lies before the first line or the list is empty, and an empty rect
			// is returned.
			if (index == 0) 
			{
				return Rect.getEmpty();
			}
			if (val > max) 
			{
				return Rect.getEmpty();
			}
			if (val < min) 
			{
				return Rect.getEmpty();
			}
			Rect tbb;
			double location2 = this.getViewportRect().getRight();
			if (flipped) 
			{
				location2 = this.getViewportRect().getBottom();
			}
			if (index < invertedList.getCount()) 
			{
				location2 = invertedList.get(index);
			}
			if (flipped) 
			{
				tbb = new Rect(this.getViewportRect().getLeft(), invertedList.get(index - 1), this.getViewportRect().getWidth(), location2 - invertedList.get(index - 1));
			}
			else 
			{
				tbb = new Rect(invertedList.get(index - 1), this.getViewportRect().getTop(), location2 - invertedList.get(index - 1), this.getViewportRect().getHeight());
			}
			return tbb;
		}
	}
	/**
	 * Writing the dependency property fires its callback, so a new view is hooked and counted
	 * through the FastItemsSource case of propertyUpdatedOverride.
	 */
	public IFastItemsSource setFastItemsSource(IFastItemsSource value) 
	{
		this.setValue(CategoryAxisBaseImplementation.fastItemsSourceProperty, value);
		return value;
	}
	public IFastItemsSource getFastItemsSource() 
	{
		return (IFastItemsSource)this.getValue(CategoryAxisBaseImplementation.fastItemsSourceProperty);
	}
	/**
	 * Writing the property fires its callback, which releases the old source and leads to the
	 * ItemsSource case fetching a new view.
	 */
	public IEnumerable setItemsSource(IEnumerable value) 
	{
		this.setValue(CategoryAxisBaseImplementation.itemsSourceProperty, value);
		return value;
	}
	public IEnumerable getItemsSource() 
	{
		return (IEnumerable)this.getValue(CategoryAxisBaseImplementation.itemsSourceProperty);
	}
	/**
	 * Both counts are always updated, but ItemsCount is raised only on change; that case raises
	 * the range-changed event and re-renders the axis.
	 */
	public int setItemsCount(int value) 
	{
		final int old = this._itemsCount;
		this._itemsCount = value;
		this.cachedItemsCount = this._itemsCount;
		if (old != value) 
		{
			this.raisePropertyChanged(CategoryAxisBaseImplementation.ItemsCountPropertyName, old, value);
		}
		return value;
	}
	public int getItemsCount() 
	{
		return this._itemsCount;
	}
	/**
	 * Setting the same mode again fires nothing; a new mode reaches the CategoryMode case, which
	 * redraws the axis, crossing axis and series.
	 */
	public CategoryMode setCategoryMode(CategoryMode value) 
	{
		final CategoryMode old = this._categoryMode;
		if (old != value) 
		{
			this._categoryMode = value;
			this.raisePropertyChanged(CategoryAxisBaseImplementation.CategoryModePropertyName, old, value);
		}
		return value;
	}
	public CategoryMode getCategoryMode() 
	{
		return this._categoryMode;
	}
	public double setGap(double value) 
	{
		this.setValue(CategoryAxisBaseImplementation.gapProperty, value);
		return value;
	}
	public double getGap() 
	{
		return ((Double)this.getValue(CategoryAxisBaseImplementation.gapProperty)).doubleValue();
	}
	public double setOverlap(double value) 
	{
		this.setValue(CategoryAxisBaseImplementation.overlapProperty, value);
		return value;
	}
	public double getOverlap() 
	{
		return ((Double)this.getValue(CategoryAxisBaseImplementation.overlapProperty)).doubleValue();
	}
	public boolean setUseClusteringMode(boolean value) 
	{
		this.setValue(CategoryAxisBaseImplementation.useClusteringModeProperty, value);
		return value;
	}
	public boolean getUseClusteringMode() 
	{
		return ((Boolean)this.getValue(CategoryAxisBaseImplementation.useClusteringModeProperty)).booleanValue();
	}
	/**
	 * The notification uses the GroupCount name and is raised only when the value changes.
	 */
	public int setMode2GroupCount(int value) 
	{
		final int old = this.mode2GroupCount;
		if (value != old) 
		{
			this.mode2GroupCount = value;
			this.raisePropertyChanged(CategoryAxisBaseImplementation.GroupCountPropertyName, old, this.mode2GroupCount);
		}
		return value;
	}
	public int getMode2GroupCount() 
	{
		return this.mode2GroupCount;
	}
	/**
	 * The base scaler cannot map positions, so these return NaN unless overridden; unscaleValue
	 * and the ICategoryScaler forwards pass that NaN through.
	 */
	@Override
	public double getUnscaledValue(final double val, final ScalerParams p) 
	{
		return Double.NaN;
	}
	public double getUnscaledValue(final double val, final Rect windowRect, final Rect viewportRect, final CategoryMode mode) 
	{
		return Double.NaN;
	}
	public double getCategorySize(final Rect windowRect, final Rect viewportRect) 
	{
		return Double.NaN;
	}
	public double getGroupSize(final Rect windowRect, final Rect viewportRect) 
	{
		return Double.NaN;
	}
	public double getGroupCenter(final int index, final Rect windowRect, final Rect viewportRect) 
	{
		return Double.NaN;
	}
	/**
	 * Reads the window rect from the series viewer, so the viewer must be set before this is
	 * called.
	 */
	public double unscaleValue(final double val) 
	{
		final Rect windowRect = this.getSeriesViewer().getWindowRect();
		final Rect viewportRect = this.getViewportRect();
		return this.getUnscaledValue(val, new ScalerParams(windowRect, viewportRect, this.getIsInverted()));
	}
	/**
	 * Returning false disables the cross-chart walks in relatedSeries and relatedAxes unless a
	 * subclass overrides it.
	 */
	public boolean shouldShareMode(final SeriesViewerImplementation chart) 
	{
		return false;
	}
	/**
	 * The base class handles the change first; this switch then reacts per property name.
	 */
	@Override
	protected void propertyUpdatedOverride(final Object sender, final String propertyName, final Object oldValue, final Object newValue) 
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name maps to the empty string, because a switch on a null String throws; no case
		// matches it.
		switch (null == propertyName ? "" : propertyName) 
		{
			// Swapping providers releases the items source from the old provider, takes a view
			// from the new one, recounts and re-spreads the mode. With a null new provider, the
			// FastItemsSource keeps whatever the old provider's release returned.
			case "FastItemsSourceProvider":
			if (null != Caster.<IFastItemsSourceProvider>dynamicCast(oldValue, IFastItemsSourceProvider.class)) 
			{
				this.setFastItemsSource(Caster.<IFastItemsSourceProvider>dynamicCast(oldValue, IFastItemsSourceProvider.class).releaseFastItemsSource(this.getItemsSource()));
			}
			if (null != Caster.<IFastItemsSourceProvider>dynamicCast(newValue, IFastItemsSourceProvider.class)) 
			{
				this.setFastItemsSource(Caster.<IFastItemsSourceProvider>dynamicCast(newValue, IFastItemsSourceProvider.class).getFastItemsSource(this.getItemsSource()));
			}
			// The count is reset to 0 first so that, with no fast view, the axis reports no items.
			this.setItemsCount(0);
			if (null != this.getFastItemsSource()) 
			{
				this.setItemsCount(this.getFastItemsSource().getCount());
			}
			this.spread(true);
			break;
			// The old source was already released in the ItemsSource callback; here the provider
			// builds a view of the new source, and setting it lands in the FastItemsSource case.
			case "ItemsSource":
			if (null != this.getFastItemsSourceProvider()) 
			{
				this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
			}
			break;
			case "FastItemsSource":
			{
				final IFastItemsSource oldffs = Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class);
				this.cacheFastItemsSource();
				this.setMustInvalidateLabels(true);
				// Unhooks handleFastItemsSourceEvent from the old view so its changes stop driving
				// this axis.
				if (null != oldffs) 
				{
					oldffs.setEvent(Delegate.remove(oldffs.getEvent(), new EventHandler__1<FastItemsSourceEventArgs>()
					{
						public void invoke(final Object s, final FastItemsSourceEventArgs e) 
						{
							CategoryAxisBaseImplementation.this.handleFastItemsSourceEvent(s, e);
						}
					}));
				}
				// Recounts from zero; with a view, its events are hooked, the axis and each direct
				// series redraw, and the early return skips the clearing below.
				this.setItemsCount(0);
				if (null != this.getFastItemsSource()) 
				{
					this.setItemsCount(this.getFastItemsSource().getCount());
				}
				if (null != this.getFastItemsSource()) 
				{
					this.getFastItemsSource().setEvent(Delegate.combine(this.getFastItemsSource().getEvent(), new EventHandler__1<FastItemsSourceEventArgs>()
					{
						public void invoke(final Object s, final FastItemsSourceEventArgs e) 
						{
							CategoryAxisBaseImplementation.this.handleFastItemsSourceEvent(s, e);
						}
					}));
					this.renderAxis(false);
					final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
					while (seriesEnumerator.moveNext()) 
					{
						final SeriesImplementation si = seriesEnumerator.getCurrent();
						si.renderSeries(false);
						if (null != si.getSeriesViewer()) 
						{
							si.notifyThumbnailAppearanceChanged();
						}
					}
					return;
				}
				// Without a view, the axis marks and each direct series' rendering are cleared
				// instead of redrawn.
				this.clearAllMarks();
				final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) 
				{
					final SeriesImplementation si2 = seriesEnumerator.getCurrent();
					si2.clearRendering(true, si2.getView());
					if (null != si2.getSeriesViewer()) 
					{
						si2.notifyThumbnailAppearanceChanged();
					}
				}
				break;
			}
			case "ItemsCount":
			// Reports the index ranges 0 to count minus 1 for the old and new counts; example:
			// going from 5 to 8 items reports 4 as the old maximum and 7 as the new.
			this.raiseRangeChanged(new AxisRangeChangedEventArgs(0.0, 0.0, (Integer)oldValue - 1.0, (Integer)newValue - 1.0));
			this.renderAxis(false);
			break;
			// Clustering changes use the local updateCategoryMode rather than spread, then redraw
			// the axis and its direct series.
			case "UseClusteringMode":
			{
				this.setMustInvalidateLabels(true);
				this.updateCategoryMode();
				this.renderAxis(false);
				this.forceSeriesUpdate();
				break;
			}
			// A mode change also redraws the crossing y axis found by renderCrossingAxis before
			// the series redraw.
			case "CategoryMode":
			{
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				this.renderCrossingAxis();
				this.forceSeriesUpdate();
				break;
			}
			// Each direct series is marked thumbnail-dirty, but only those preferring MODE2 are
			// re-rendered; the viewer is then told its thumbnail changed.
			case "Overlap":
			case "Gap":
			{
				this.setMustInvalidateLabels(true);
				final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) 
				{
					final SeriesImplementation si3 = seriesEnumerator.getCurrent();
					si3.setThumbnailDirty(true);
					final IHasCategoryModePreference chsi = Caster.<IHasCategoryModePreference>dynamicCast(si3, IHasCategoryModePreference.class);
					if (null != chsi && chsi.modePreference(this) == CategoryMode.MODE2) 
					{
						si3.renderSeries(false);
					}
				}
				this.renderAxis(false);
				if (null != this.getSeriesViewer()) 
				{
					this.getSeriesViewer().notifyThumbnailAppearanceChanged();
				}
				break;
			}
			case "CrossingValue":
			case "CrossingAxis":
			{
				this.setMustInvalidateLabels(true);
				this.renderAxis(true);
				break;
			}
		}
	}
	/**
	 * For the listed structural actions it recounts and re-renders the axis; it then recounts for
	 * every action, so the count also refreshes for actions outside the list, while an unchanged
	 * count raises nothing.
	 */
	public void handleFastItemsSourceEvent(final Object sender, final FastItemsSourceEventArgs e) 
	{
        final FastItemsSourceEventAction reason = e.getAction();
        if (reason == FastItemsSourceEventAction.REMOVE || reason == FastItemsSourceEventAction.INSERT || reason == FastItemsSourceEventAction.REPLACE || reason == FastItemsSourceEventAction.CHANGE || reason == FastItemsSourceEventAction.RESET) 
		{
			if (null != this.getFastItemsSource()) 
			{
				this.setItemsCount(this.getFastItemsSource().getCount());
			}
			this.renderAxis(false);
		}
		if (null != this.getFastItemsSource()) 
		{
			this.setItemsCount(this.getFastItemsSource().getCount());
		}
	}
	/**
	 * A failed registration changes nothing. On success the mode is re-spread, and if the new
	 * series prefers MODE2 the other direct series preferring MODE2 are re-rendered too, skipping
	 * the new one; the axis then redraws and its range updates.
	 */
	@Override
	public boolean registerSeries(final SeriesImplementation series) 
	{
		final boolean retval = super.registerSeries(series);
		if (retval) 
		{
			this.spread(true);
			final IHasCategoryModePreference chsi = Caster.<IHasCategoryModePreference>dynamicCast(series, IHasCategoryModePreference.class);
			if (null != chsi && chsi.modePreference(this) == CategoryMode.MODE2) 
			{
				final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) 
				{
					final SeriesImplementation curSeries = seriesEnumerator.getCurrent();
					IHasCategoryModePreference chsi1;
					if (null != (chsi1 = Caster.<IHasCategoryModePreference>dynamicCast(curSeries, IHasCategoryModePreference.class)) 
							&& chsi1 != chsi 
							&& chsi1.modePreference(this) == CategoryMode.MODE2) 
					{
						curSeries.renderSeries(false);
					}
				}
			}
			this.renderAxis(false);
			this.updateRange();
		}
		return retval;
	}
	/**
	 * On success the mode is re-spread; if the removed series preferred MODE1 or MODE2, every
	 * direct series that has a mode preference re-renders, whatever its own mode.
	 */
	@Override
	public boolean deregisterSeries(final SeriesImplementation series) 
	{
		final boolean retval = super.deregisterSeries(series);
		if (retval) 
		{
			this.spread(true);
			final IHasCategoryModePreference chsi = Caster.<IHasCategoryModePreference>dynamicCast(series, IHasCategoryModePreference.class);
			if (null != chsi && chsi.modePreference(this) != CategoryMode.MODE0) 
			{
				final IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext()) 
				{
					final SeriesImplementation curSeries = seriesEnumerator.getCurrent();
					if (null != Caster.<IHasCategoryModePreference>dynamicCast(curSeries, IHasCategoryModePreference.class)) 
					{
						curSeries.renderSeries(false);
					}
				}
			}
			this.renderAxis(false);
		}
		return retval;
	}
	@Override
	public CategoryMode getScalerCategoryMode() 
	{
		return this.getCategoryMode();
	}
	@Override
	public double getScalerCategorySize(final Rect windowRect, final Rect viewportRect) 
	{
		return this.getCategorySize(windowRect, viewportRect);
	}
	@Override
	public double getScalerGroupCenter(final int groupIndex, final Rect windowRect, final Rect viewportRect) 
	{
		return this.getGroupCenter(groupIndex, windowRect, viewportRect);
	}
	/**
	 * Called from the FastItemsSource case before the old view is unhooked.
	 */
	public void cacheFastItemsSource() 
	{
		this._fastItemsSource = this.getFastItemsSource();
	}
	/**
	 * Missing label settings are treated as defaults; collapsed labels drop all text blocks,
	 * otherwise the count the view returns from addLabels sets the text block count.
	 */
	public void renderLabels() 
	{
		AxisLabelSettings als = this.getLabelSettings();
		if (null == als) 
		{
			als = new AxisLabelSettings();
		}
		if (als.getVisibility() == Visibility.COLLAPSED) 
		{
			this.getTextBlocks().setCount(0);
		}
		else 
		{
			final int count = this.getCategoryView().addLabels(this.getLabelDataContext());
			this.getTextBlocks().setCount(count);
		}
	}
	/**
	 * With no fast view the change is ignored.
	 */
	public void handleCollectionChanged(final NotifyCollectionChangedEventArgs e) 
	{
		if (null != this.getFastItemsSource()) 
		{
			this.getFastItemsSource().handleCollectionChanged(e);
		}
	}
	/**
	 * Each notify method turns one list edit into matching collection-changed args; the replace
	 * form passes the new item before the old one.
	 */
	public void notifySetItem(final int index, final Object oldItem, final Object newItem) 
	{
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}
	public void notifyClearItems() 
	{
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}
	public void notifyInsertItem(final int index, final Object newItem) 
	{
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}
	public void notifyRemoveItem(final int index, final Object oldItem) 
	{
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}
}
