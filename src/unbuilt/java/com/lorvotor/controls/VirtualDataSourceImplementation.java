/*
 * Loads records page by page from a virtual data provider and keeps the received pages in an LRU
 * cache keyed by page index. A prediction engine is fed the visible range, full count and page
 * size through property-change handling, and calls back into addCandidate and removeCandidate.
 * Those calls track pending page indexes and forward page requests to the actual provider. When
 * the provider reports a loaded page, the page is routed through the execution context if one is
 * set, and receivePage updates the count, page size, cache and schema before notifying the
 * actualized range. Item, property and index lookups divide an item index by the actual page size
 * to find its page, and return null or placeholder for pages not yet cached.
 */
package com.lorvotor.controls;

class VirtualDataSourceImplementation
	extends BaseDataSourceImplementation
	implements IPageCandidatesSink 
{
	/**
	 * Created in the constructor; the property handlers and receivePage dereference it without a
	 * null check.
	 */
	private PagePredictionEngine _predictionEngine;
	protected PagePredictionEngine setPredictionEngine(PagePredictionEngine value)
	{
			this._predictionEngine = value;
		return value;
	}

	protected PagePredictionEngine getPredictionEngine()
	{
		return this._predictionEngine;
	}

	@Override
	protected DataSourceDataProvider getActualBaseDataProvider()
	{
		// Base-class operations, and the null check in indexOfKey, use the same resolved or
		// assigned virtual provider that page requests go to.
		return this.getActualDataProvider();
	}


	/** 
	 Gets or sets the DataSourceDataProvider that should be used to load data from server, web service, etc
	 */
	public DataSourceVirtualDataProvider setDataProvider(DataSourceVirtualDataProvider value)
	{
		// A property update is raised only when the reference changes; propertyUpdatedOverride
		// then copies the new value into ActualDataProvider.
		DataSourceVirtualDataProvider oldValue = this._dataProvider;
		this._dataProvider = value;

		if (oldValue != this._dataProvider)
		{
			this.onPropertyUpdated(DataProviderPropertyName, oldValue, this._dataProvider);
		}
		return value;
	}

	/** 
	 Gets or sets the DataSourceDataProvider that should be used to load data from server, web service, etc
	 */
	public DataSourceVirtualDataProvider getDataProvider()
	{
		return this._dataProvider;
	}
	/** 
	 String = DataProvider
	 */
	public static final String DataProviderPropertyName = "DataProvider";
	private DataSourceVirtualDataProvider _dataProvider;


	public DataSourceVirtualDataProvider setActualDataProvider(DataSourceVirtualDataProvider value)
	{
		// A changed reference makes propertyUpdatedOverride unhook the old provider's page
		// callback and hook the new one.
		DataSourceVirtualDataProvider oldValue = this._actualDataProvider;
		this._actualDataProvider = value;

		if (oldValue != this._actualDataProvider)
		{
			this.onPropertyUpdated(ActualDataProviderPropertyName, oldValue, this._actualDataProvider);
		}
		return value;
	}

	public DataSourceVirtualDataProvider getActualDataProvider()
	{
		// Resolved lazily from the external source on first read; if resolution yields null, the
		// field stays null and resolution is retried on every later read.
		if (this._actualDataProvider == null)
		{
			this.setActualDataProvider(this.resolveDataProvider());
		}
		return this._actualDataProvider;
	}
	/** 
	 String = ActualDataProvider
	 */
	public static final String ActualDataProviderPropertyName = "ActualDataProvider";
	private DataSourceVirtualDataProvider _actualDataProvider;

	/** 
	  Sets the number of records to request per page from the DataSourceDataProvider
	 */
	public int setPageSizeRequested(int value)
	{
		int oldValue = this._pageSizeRequested;
		this._pageSizeRequested = value;

		if (oldValue != this._pageSizeRequested)
		{
			this.onPropertyUpdated(PageSizeRequestedPropertyName, oldValue, this._pageSizeRequested);
		}
		return value;
	}

	/** 
	 Gets or sets the number of records to request per page from the DataSourceDataProvider
	 */
	public int getPageSizeRequested()
	{
		return this._pageSizeRequested;
	}
	/** 
	 String = PageSizeRequested
	 */
	public static final String PageSizeRequestedPropertyName = "PageSizeRequested";
	/**
	 * Changing this value also overwrites ActualPageSize through the PageSizeRequested handler.
	 */
	private int _pageSizeRequested = 50;

	/** 
	 Resets the cache.
	 */
	protected void resetCache()
	{
		// The external source's cache is reset before this source's own pages are dropped.
		if (this.getExternalVirtualDataSource() != null)
		{
			this.getExternalVirtualDataSource().resetCache();
		}
		this.resetCacheOverride();
	}

	/** 
	 Used for derived types who want to specify custom cache reset behavior
	 */
	protected void resetCacheOverride()
	{
		// Only cached pages are cleared; pending candidates are kept so reRequestCandidates can
		// send them again after a refresh.
		this._actualPages.clear();
	}

	/** 
	 Gets or sets the max number of cached pages in memory
	 */
	public int setMaxCachedPages(int value)
	{
		int oldValue = this._maxCachedPages;
		this._maxCachedPages = value;

		if (oldValue != this._maxCachedPages)
		{
			this.onPropertyUpdated(MaxCachedPagesPropertyName, oldValue, this._maxCachedPages);
		}
		return value;
	}

	/** 
	 Gets or sets the max number of cached pages in memory
	 */
	public int getMaxCachedPages()
	{
		return this._maxCachedPages;
	}
	/** 
	 String = MaxCachedPages
	 */
	public static final String MaxCachedPagesPropertyName = "MaxCachedPages";
	/**
	 * Matches the capacity the page cache is built with; the setter pushes changes into the cache
	 * through setMaxItems.
	 */
	private int _maxCachedPages = 200;

		/** 
	 The actual page size based on the pages received from the DataProvider
	 */
	public int setActualPageSize(int value)
	{
		int oldValue = this._actualPageSize;
		this._actualPageSize = value;

		if (oldValue != this._actualPageSize)
		{
			this.onPropertyUpdated(ActualPageSizePropertyName, oldValue, this._actualPageSize);
		}
		return value;
	}

	/** 
	 The actual page size based on the pages received from the DataProvider
	 */
	public int getActualPageSize()
	{
		return this._actualPageSize;
	}
	/** 
	 String = ActualPageSize
	 */
	public static final String ActualPageSizePropertyName = "ActualPageSize";
	/**
	 * Divisor for all index-to-page arithmetic, so it must stay positive while items are read.
	 */
	private int _actualPageSize = 50;

	/**
	 * Lets only the first page loaded after a refresh adopt the page size the provider reports;
	 * refreshInternalOverride clears it.
	 */
	protected boolean actualPageSizePopulated = false;

	public IExternalVirtualDataSource setExternalVirtualDataSource(IExternalVirtualDataSource value)
	{
		this._externalVirtualDataSource = value;
		// Setting the external source re-resolves the actual provider at once, replacing one
		// copied from DataProvider.
		this.setActualDataProvider(this.resolveDataProvider());
		return value;
	}

	public IExternalVirtualDataSource getExternalVirtualDataSource()
	{
		return this._externalVirtualDataSource;
	}
	private IExternalVirtualDataSource _externalVirtualDataSource;

	protected DataSourceVirtualDataProvider resolveDataProvider()
	{
		if (this.getExternalVirtualDataSource() == null)
		{
			return null;
		}

		return this.getExternalVirtualDataSource().resolveDataProvider();
	}


	@Override
	protected void propertyUpdatedOverride(String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(propertyName, oldValue, newValue);
		// a String switch would throw on null; unknown names are ignored
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case DataProviderPropertyName:

				// Assigning DataProvider forwards it to ActualDataProvider, which runs the
				// ActualDataProvider case below when the reference differs.
				this.setActualDataProvider(this.getDataProvider());

				this.queueAutoRefresh();
				break;
			case "ExecutionContext":

				this.getPredictionEngine().setExecutionContext(this.getExecutionContext());
				break;
			case ActualDataProviderPropertyName:

				// The old provider's callback is detached so pages it still delivers no longer
				// reach this source.
				if (oldValue != null)
				{
					((DataSourceVirtualDataProvider)oldValue).setPageLoaded(null);
				}
				if (this.getActualDataProvider() != null)
				{
					// The requested size is pushed before the callback is attached, so the new
					// provider pages with the current size.
					this.getActualDataProvider().setPageSizeRequested(this.getPageSizeRequested());
					this.getActualDataProvider().setPageLoaded(new DataSourcePageLoadedCallback(this, "Lorvotor.Controls.DataSource.Implementation.VirtualDataSource.DataProvider_PageLoaded")
					{
						@Override
						public void invoke(DataSourcePage page, int currentFullCount, 
							int actualPageSize)
						{
							VirtualDataSourceImplementation.this.dataProvider_PageLoaded(page, currentFullCount, 
								actualPageSize);
						}
					});
				}
				this.queueAutoRefresh();
				break;
			case PageSizeRequestedPropertyName:

				// Resetting the actual size raises ActualPageSize when the value differs, which
				// updates the prediction engine's page size.
				this.setActualPageSize(this.getPageSizeRequested());
				if (this.getActualDataProvider() != null)
				{
					this.getActualDataProvider().setPageSizeRequested(this.getPageSizeRequested());
				}
				this.queueAutoRefresh();
				break;
			case ActualPageSizePropertyName:

				this.getPredictionEngine().setPageSize(this.getActualPageSize());
				this.queueAutoRefresh();
				break;
			case "FirstVisibleIndexRequested":

				this.getPredictionEngine().setFirstVisibleIndexRequested(this.getFirstVisibleIndexRequested());
				break;
			case "LastVisibleIndexRequested":

				this.getPredictionEngine().setLastVisibleIndexRequested(this.getLastVisibleIndexRequested());
				break;
			case "ActualCount":

				this.getPredictionEngine().setFullCount(this.getActualCount());
				this.queueAutoRefresh();
				break;
			case MaxCachedPagesPropertyName:

				// Resizes the LRU cache, which may evict pages if the new limit is smaller.
				this._actualPages.setMaxItems(this.getMaxCachedPages());
				break;
			default:
				break;
		}
	}

	private void dataProvider_PageLoaded(final DataSourcePage page, final int currentFullCount, final int actualPageSize)
	{
		// Page delivery runs on the execution context when one is set; otherwise receivePage runs
		// synchronously on the calling thread.
		DataSourceExecutionContext executionContext = this.getExecutionContext();

		if (executionContext != null)
		{
			executionContext.execute(new DataSourceExecutionContextExecuteCallback()
			{
				@Override
				public void invoke()
				{
					VirtualDataSourceImplementation.this.receivePage(page, currentFullCount, actualPageSize);
				}
			});
		}
		else
		{
			this.receivePage(page, currentFullCount, actualPageSize);
		}
	}

	private void receivePage(DataSourcePage page, int currentFullCount, int actualPageSize)
	{
		// The count is updated even when no page arrives, so a provider can report only a new
		// total.
		if (this.getActualCount() != currentFullCount)
		{
			this.setActualCount(currentFullCount);
		}

		if (page == null)
		{
			return;
		}

		// Example: 50 requested, first page reports 40, so ActualPageSize becomes 40; sizes
		// reported by later pages are ignored until the next refresh.
		if (actualPageSize != this.getActualPageSize() && ! actualPageSizePopulated)
		{
			this.setActualPageSize(actualPageSize);
		}

		actualPageSizePopulated = true;

		int pageIndex = page.pageIndex();

		// A loaded page is no longer a candidate, either in the engine or in the pending
		// dictionary.
		this.getPredictionEngine().removeCandidate(pageIndex);

		if (this._pageCandidates.containsKey(pageIndex))
		{
			this._pageCandidates.removeKey(pageIndex);
		}

		// May evict the least recently used page once the cache holds MaxCachedPages entries.
		_actualPages.setItem(pageIndex, page);
		DataSourceSchema schema = page.schema();
		if (schema != null)
		{
			this.setActualSchema(schema);
		}

		this.notifyPageContentChanged(page);
	}

	private void notifyPageContentChanged(DataSourcePage page)
	{
		if (this.getUpdateNotifier() != null)
		{
			// Example: page index 3, page size 50, 20 records gives rangeActualized(150, 169).
			int startIndex = page.pageIndex() * this.getActualPageSize();

			// A zero total with an empty page is treated as a clear, rather than reporting the
			// empty range (start, start - 1).
			if (this.getActualCount() == 0 && page.count() == 0)
			{
				this.onClearItems();
			}
			else
			{
				this.getUpdateNotifier().rangeActualized(startIndex, startIndex + page.count() - 1);
			}
		}
	}

	private void directlyExecute( DataSourceExecutionContextExecuteCallback callback)
	{
		callback.invoke();
	}

	public VirtualDataSourceImplementation()
	{

		// The engine is wired with this object as its sink, the initial page size and the
		// execution context before any property change can reach it.
		this.setPredictionEngine(new PagePredictionEngine());
		this.getPredictionEngine().setPageCandidatesSink(this);
		this.getPredictionEngine().setPageSize(this.getActualPageSize());
		this.getPredictionEngine().setExecutionContext(this.getExecutionContext());
	}

	@Override
	public boolean getIsVirtual()
	{
		return true;
	}

	/**
	 * Keys are page indexes boxed as Integer; the capacity of 200 matches the MaxCachedPages
	 * default.
	 */
	private LRUCache__2<Object,DataSourcePage> _actualPages = new LRUCache__2<Object,DataSourcePage>(new TypeInfo(Object.class), new TypeInfo(DataSourcePage.class), 200);

	/**
	 * Maps each pending page index to itself; reRequestCandidates enumerates the values.
	 */
	private Dictionary__2<Object,Integer> _pageCandidates = new Dictionary__2<Object,Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));

	@Override
	public boolean isPlaceholderItem(int index)
	{
		// An index is a placeholder whenever its page is not in the cache, even if that page was
		// requested.
		int containingPage = this.getContainingPage(index);
		if (! _actualPages.containsKey(containingPage))
		{
			return true;
		}
		return false;
	}

	@Override
	public Object getItemAtIndex(int index)
	{
		final int containingPage = this.getContainingPage(index);

		if (! _actualPages.containsKey(containingPage))
		{
			return null;
		}

		DataSourcePage page =  _actualPages.getItem(containingPage);

		// Example: index 123 with page size 50 lies in page 2 at offset 23.
		index = (int)(index % this.getActualPageSize());

		return page.getItemAtIndex(index);
	}

	private int getContainingPage(int index)
	{
		// Division in double with a floor; for non-negative indexes this equals integer division,
		// for example 99 / 50 gives page 1.
		double r = index / (double) this.getActualPageSize();
		return (int) Math.floor(r);
	}

	/** 
	 Returns the property of an item at the specified index.
	 */
	@Override
	public Object getItemPropertyAtIndex(int index, String valueName)
	{
		int containingPage = this.getContainingPage(index);
		if (! _actualPages.containsKey(containingPage))
		{
			return null;
		}

		DataSourcePage page = _actualPages.getItem(containingPage);

		index = (int)(index % this.getActualPageSize());
		return page.getItemValueAtIndex(index, valueName);
	}

	@Override
	public boolean addCandidate(int pageIndex, DataSourcePageRequestPriority priority)
	{
		// Duplicates and already cached pages are rejected with false; a new candidate is recorded
		// even without a provider and is sent later by reRequestCandidates.
		if (! this._pageCandidates.containsKey(pageIndex) && ! this._actualPages.containsKey(pageIndex))
		{
			this._pageCandidates.add(pageIndex, pageIndex);
			if (this.getActualDataProvider() != null)
			{
				this.getActualDataProvider().addPageRequest(pageIndex, priority);
			}
			return true;
		}

		return false;
	}

	@Override
	public void removeCandidate(int pageIndex)
	{
		// Removal is forwarded to the provider only for pages that are still pending.
		if (this._pageCandidates.containsKey(pageIndex))
		{
			this._pageCandidates.removeKey(pageIndex);
			if (this.getActualDataProvider() != null)
			{
				this.getActualDataProvider().removePageRequest(pageIndex);
			}
		}
	}

	public int getUnrealizedCount()
	{
		// Treats every cached page as full; for example, 3 cached pages of 50 with ActualCount 170
		// gives 170 - 150 = 20.
		int realizedCount = this._actualPages.getCount() * this.getActualPageSize();
		int unrealizedCount = this.getActualCount() - realizedCount;
		return unrealizedCount;
	}

	@Override
	public void onSetItemOverride(int index, Object oldItem, Object newItem)
	{
		super.onSetItemOverride(index, oldItem, newItem);
		// Setting an item drops its whole cached page, so reads in that page become placeholders
		// until it is loaded again.
		int page = this.getContainingPage(index);
		if (_actualPages.containsKey(page))
		{
			_actualPages.remove(page);
		}
	}

	@Override
	protected void refreshInternalOverride()
	{
		super.refreshInternalOverride();
		// Cleared so the next loaded page may set the page size again.
		actualPageSizePopulated = false;
		// Captured before resetCache, which drops the pages.
		boolean hadItems = this.getActualCount() != 0;
		this.resetCache();
		// Stops onClearItemsOverride from queuing another auto-refresh while this refresh is
		// clearing items.
		_dontQueueOnClear = true;
		if (hadItems)
		{
			this.onClearItems();
		}
		// Pending candidates survive the reset and are re-sent with NORMAL priority, then the
		// engine recalculates which pages it wants.
		this.reRequestCandidates();
		this.getPredictionEngine().enqueueUpdate();
		_dontQueueOnClear = false;
	}

	private void reRequestCandidates()
	{
		if (this.getActualDataProvider() != null)
		{
			// Values hold the pending page indexes, since each candidate maps to itself.
			IEnumerator__1<Integer> en = this._pageCandidates.getValues().getEnumerator();
			while (en.moveNext())
			{
				int value = (Integer) en.getCurrent();
				this.getActualDataProvider().addPageRequest(value, DataSourcePageRequestPriority.NORMAL);
			}
		}
	}

	private boolean _dontQueueOnClear;

	@Override
	public void onClearItemsOverride()
	{
		super.onClearItemsOverride();
		if (! _dontQueueOnClear)
		{
			this.queueAutoRefresh();
		}
	}

	@Override
	public void onInsertItemOverride(int index, Object newItem)
	{
		super.onInsertItemOverride(index, newItem);
		// Inserts and removals shift item positions relative to cached pages, so a refresh is
		// queued.
		this.queueAutoRefresh();
	}

	@Override
	public void onRemoveItemOverride(int index, Object oldItem)
	{
		super.onRemoveItemOverride(index, oldItem);
		this.queueAutoRefresh();
	}

	@Override
	public boolean getIsItemIndexLookupSupported()
	{
		return true;
	}

	@Override
	public boolean getIsKeyIndexLookupSupported()
	{
		return true;
	}


	@Override
	public int indexOfItem(Object item)
	{
		// Scans the cache's parallel key, value and removed lists in slot order and skips removed
		// slots, so the first match in slot order wins, not the lowest index.
		FastIterationDictionary__2<Object, LRUCacheItem__2<Object, DataSourcePage>> cache = this._actualPages.getInnerCache();
		List__1<Object> keyList = cache.getKeyList();
		List__1<LRUCacheItem__2<Object, DataSourcePage>> valueList = cache.getValueList();

		int count = valueList.getCount();
		List__1<Boolean> removedList = cache.getRemovedList();

		for (int i = 0; i < count; i++)
		{

			if (removedList.inner[i] == false)
			{

				DataSourcePage currPage = valueList.inner[i].getValue();
				int pageCount = currPage.count();

				for (int j = 0; j < pageCount; j++)
				{
					if (this.areEqual(currPage.getItemAtIndex(j), item))
					{
						// The page key is unboxed to int and combined with the offset; for
						// example, key 2, size 50 and j 7 give 107.
						int key = (int)keyList.inner[i];
						int pageStart = key * this.getActualPageSize();
						return pageStart + j;
					}
				}
			}
		}


		// When no cached page holds the item, the search falls back to the provider if it supports
		// item lookup.
		if (this.getActualDataProvider() != null && this.getActualDataProvider().getIsItemIndexLookupSupported())
		{
			return this.getActualDataProvider().indexOfItem(item);
		}
		return  - 1;
	}

	private boolean areEqual(Object currItem, Object item)
	{
		// Equality that is safe with nulls: two nulls match, and a single null never matches.
		if (currItem == null && item == null)
		{
			return true;
		}
		if (currItem != null && item != null)
		{
			return currItem.equals(item);
		}
		return false;
	}


	@Override
	public int indexOfKey(Object[] key)
	{
		String[] primaryKey = this.getActualPrimaryKey();
		// Lookup by key needs a non-empty primary key and a provider to build the comparer.
		if (primaryKey == null || primaryKey.length < 1 || this.getActualBaseDataProvider() == null)
		{
			return  - 1;
		}

		DataSourcePropertiesComparer comparer = this.getPrimaryKeyComparer();

		FastIterationDictionary__2<Object, LRUCacheItem__2<Object, DataSourcePage>> cache = this._actualPages.getInnerCache();
		List__1<Object> keyList = cache.getKeyList();
		List__1<LRUCacheItem__2<Object, DataSourcePage>> valueList = cache.getValueList();

		int count = valueList.getCount();
		List__1<Boolean> removedList = cache.getRemovedList();

		for (int i = 0; i < count; i++)
		{

			if (removedList.inner[i] == false)
			{

				DataSourcePage currPage = valueList.inner[i].getValue();
				int pageCount = currPage.count();

				for (int j = 0; j < pageCount; j++)
				{
					// A comparison result of 0 means every primary-key field matches the given
					// key.
					if (comparer.compareToKey(currPage.getItemAtIndex(j), key) == 0)
					{
						int pageKey = (int)keyList.inner[i];
						int pageStart = pageKey * this.getActualPageSize();
						return pageStart + j;
					}
				}
			}
		}

		if (this.getActualDataProvider() != null && this.getActualDataProvider().getIsKeyIndexLookupSupported())
		{
			return this.getActualDataProvider().indexOfKey(key);
		}
		return  - 1;
	}

	DataSourcePropertiesComparer getPrimaryKeyComparer()
	{
		// Every key field is set to ascending; indexOfKey only tests for a result of 0, so the
		// direction does not change which item matches.
		SortDirection[] directions = new SortDirection[this.getActualPrimaryKey().length];
		for (int i = 0; i < directions.length; i++)
		{
			directions[i] = SortDirection.ASCENDING;
		}
		return new DataSourcePropertiesComparer(this.getActualPrimaryKey(), directions, this.getActualDataProvider());
	}
}
