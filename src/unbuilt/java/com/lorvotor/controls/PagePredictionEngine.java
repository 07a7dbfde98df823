package com.lorvotor.controls;

//internal
class PagePredictionEngine implements INotifyPropertyChanged {
	
    /**
     * The name of the ExecutionContext property.
     */
    public static final String ExecutionContextPropertyName = "ExecutionContext";
	
	private DataSourceExecutionContext _executionContext;
	/**
	 * Gets or sets ExecutionContext.
	 */		
	
	public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value)
	{
        DataSourceExecutionContext oldValue = _executionContext;
		_executionContext = value;
		if (oldValue != _executionContext)
		{
			onPropertyUpdated(ExecutionContextPropertyName, oldValue, _executionContext);
		}
		return value;
	}

    public DataSourceExecutionContext getExecutionContext()
	{
		return _executionContext;
	}
	

	private int _firstVisibleIndexRequested = 0;
		
    /**
     * The name of the FirstVisibleIndexRequested property.
     */
    public static final String FirstVisibleIndexRequestedPropertyName = "FirstVisibleIndexRequested";

	/**
	 * Gets or sets FirstVisibleIndexRequested.
	 */		
	
	public int setFirstVisibleIndexRequested(int value)
	{
        int oldValue = _firstVisibleIndexRequested;
		_firstVisibleIndexRequested = value;
		if (oldValue != _firstVisibleIndexRequested)
		{
			onPropertyUpdated(FirstVisibleIndexRequestedPropertyName, oldValue, _firstVisibleIndexRequested);
		}
		return value;
	}

    public int getFirstVisibleIndexRequested()
	{
		return _firstVisibleIndexRequested;
	}
	

	private int _lastVisibleIndexRequested = 0;
		
    /**
     * The name of the LastVisibleIndexRequested property.
     */
    public static final String LastVisibleIndexRequestedPropertyName = "LastVisibleIndexRequested";

	/**
	 * Gets or sets LastVisibleIndexRequested.
	 */		
	
	public int setLastVisibleIndexRequested(int value)
	{
        int oldValue = _lastVisibleIndexRequested;
		_lastVisibleIndexRequested = value;
		if (oldValue != _lastVisibleIndexRequested)
		{
			onPropertyUpdated(LastVisibleIndexRequestedPropertyName, oldValue, _lastVisibleIndexRequested);
		}
		return value;
	}

    public int getLastVisibleIndexRequested()
	{
		return _lastVisibleIndexRequested;
	}
	

	private int _pageSize = -1;
		
    /**
     * The name of the PageSize property.
     */
    public static final String PageSizePropertyName = "PageSize";

	/**
	 * Gets or sets PageSize.
	 */		
	
	public int setPageSize(int value)
	{
        int oldValue = _pageSize;
		_pageSize = value;
		if (oldValue != _pageSize)
		{
			onPropertyUpdated(PageSizePropertyName, oldValue, _pageSize);
		}
		return value;
	}

    public int getPageSize()
	{
		return _pageSize;
	}
	

	private int _fullCount = -1;
		
    /**
     * The name of the FullCount property.
     */
    public static final String FullCountPropertyName = "FullCount";

	/**
	 * Gets or sets FullCount.
	 */		
	
	public int setFullCount(int value)
	{
        int oldValue = _fullCount;
		_fullCount = value;
		if (oldValue != _fullCount)
		{
			onPropertyUpdated(FullCountPropertyName, oldValue, _fullCount);
		}
		return value;
	}

    public int getFullCount()
	{
		return _fullCount;
	}
	

	private int _pageVisibilityDisplayThresholdMilliseconds = 500;
		
    /**
     * The name of the PageVisibilityDisplayThresholdMilliseconds property.
     */
    public static final String PageVisibilityDisplayThresholdMillisecondsPropertyName = "PageVisibilityDisplayThresholdMilliseconds";

	/**
	 * Gets or sets PageVisibilityDisplayThresholdMilliseconds.
	 */		
	
	public int setPageVisibilityDisplayThresholdMilliseconds(int value)
	{
        int oldValue = _pageVisibilityDisplayThresholdMilliseconds;
		_pageVisibilityDisplayThresholdMilliseconds = value;
		if (oldValue != _pageVisibilityDisplayThresholdMilliseconds)
		{
			onPropertyUpdated(PageVisibilityDisplayThresholdMillisecondsPropertyName, oldValue, _pageVisibilityDisplayThresholdMilliseconds);
		}
		return value;
	}

    public int getPageVisibilityDisplayThresholdMilliseconds()
	{
		return _pageVisibilityDisplayThresholdMilliseconds;
	}
	

	private int _fetchAheadMilliseconds = 1000;
		
    /**
     * The name of the FetchAheadMilliseconds property.
     */
    public static final String FetchAheadMillisecondsPropertyName = "FetchAheadMilliseconds";

	/**
	 * Gets or sets FetchAheadMilliseconds.
	 */		
	
	public int setFetchAheadMilliseconds(int value)
	{
        int oldValue = _fetchAheadMilliseconds;
		_fetchAheadMilliseconds = value;
		if (oldValue != _fetchAheadMilliseconds)
		{
			onPropertyUpdated(FetchAheadMillisecondsPropertyName, oldValue, _fetchAheadMilliseconds);
		}
		return value;
	}

    public int getFetchAheadMilliseconds()
	{
		return _fetchAheadMilliseconds;
	}
	

	private int _maximumPageCandidates = 8;
		
    /**
     * The name of the MaximumPageCandidates property.
     */
    public static final String MaximumPageCandidatesPropertyName = "MaximumPageCandidates";

	/**
	 * Gets or sets MaximumPageCandidates.
	 */		
	
	public int setMaximumPageCandidates(int value)
	{
        int oldValue = _maximumPageCandidates;
		_maximumPageCandidates = value;
		if (oldValue != _maximumPageCandidates)
		{
			onPropertyUpdated(MaximumPageCandidatesPropertyName, oldValue, _maximumPageCandidates);
		}
		return value;
	}

    public int getMaximumPageCandidates()
	{
		return _maximumPageCandidates;
	}
	
	
    private IPageCandidatesSink _pageCandidatesSink = null;
    
    /**
     * The name of the PageCandidatesSink property.
     */
    public static final String PageCandidatesSinkPropertyName = "PageCandidatesSink";

	/**
	 * Gets or sets PageCandidatesSink.
	 */		
	
	public IPageCandidatesSink setPageCandidatesSink(IPageCandidatesSink value)
	{
        IPageCandidatesSink oldValue = _pageCandidatesSink;
		_pageCandidatesSink = value;
		if (oldValue != _pageCandidatesSink)
		{
			onPropertyUpdated(PageCandidatesSinkPropertyName, oldValue, _pageCandidatesSink);
		}
		return value;
	}

    public IPageCandidatesSink getPageCandidatesSink()
	{
		return _pageCandidatesSink;
	}
	

	protected void onPropertyUpdated(String propertyName, Object oldValue, Object newValue)
	{
		// Listeners are notified before the internal reaction, so they see the new value before
		// any candidate reset happens.
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		propertyUpdatedOverride(propertyName, oldValue, newValue);
	}
	
    public PropertyChangedEventHandler propertyChanged = null;
    
    public void setPropertyChanged(PropertyChangedEventHandler value) {
        propertyChanged = value;
    }
    public PropertyChangedEventHandler getPropertyChanged() {
        return propertyChanged;
    }
	protected void propertyUpdatedOverride(String propertyName, Object oldValue, Object newValue)
	{
		switch (propertyName)
		{
			case FirstVisibleIndexRequestedPropertyName:
			case LastVisibleIndexRequestedPropertyName:
				onDesiredVisibleRangeChanged();
				break;
			case ExecutionContextPropertyName:
				onExecutionContextChanged();
				break;
			case FullCountPropertyName:
			case PageSizePropertyName:
				resetState();
				break;
		}
	}
	
	private void resetState()
	{
		// A change of page size or full count makes the tracked index positions and the existing
		// candidates refer to a different page layout, so the velocity history and every candidate
		// are dropped.
		_velocityTracker.clear();
		_currentVelocity = 0;
		// Keys are collected first and removed afterwards, because removeCandidate changes the
		// dictionary that is being walked.
		IntList toRemove = new IntList();
		// Slots flagged in the removed list are stale entries and are skipped; only live values
		// are handed to removeCandidate.
		for (int i = 0; i < _candidates.getValueList().getCount(); i++)
		{
			if (!_candidates.getRemovedList().inner[i])
			{
				toRemove.add(_candidates.getValueList().inner[i]);
			}
		}
		
		for (int i = 0; i < toRemove.getCount(); i++)
		{
			removeCandidate(toRemove.inner[i]);
		}
		if (getFullCount() > 0 && getPageSize() > 0)
		{
			// Page count rounds up, so a partial last page still counts: 95 rows at a page size of
			// 10 gives 10 pages. The value is only refreshed when both values are positive, so a
			// count or size of zero leaves the previous maximum in place.
			_maxPage = (int)Math.ceil((double)getFullCount() / (double)getPageSize());
		}
	}
	
	private void onExecutionContextChanged()
	{
		enqueueUpdate();
	}
	
	private boolean _updateEnqueued = false;
	public void enqueueUpdate()
	{
		// At most one normal update is queued at a time. The flag is cleared in normalUpdate
		// before update runs.
		if (_updateEnqueued)
		{
			return;
		}
		
		if (getExecutionContext() != null)
		{
			_updateEnqueued = true;
			getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback(this, "Lorvotor.Controls.DataSource.Implementation.PagePredictionEngine.NormalUpdate") {
				public void invoke(){
					normalUpdate();
				}
			});
		}
	}

	private void normalUpdate()
	{
		_updateEnqueued = false;
		update();
	}

	private void update()
	{
		// Nothing can be predicted until both the full count and the page size have been set; -1
		// is their unset default.
		if (_fullCount == -1 || _pageSize == -1)
		{
			return;
		}
		
		// The current top index is recorded before the velocity is read, so the velocity includes
		// the latest position.
		enqueueTopPosition();
		updateCurrentVelocity();
		updatePageCandidates();
		
		// While the view is still moving, another pass is scheduled. This keeps predictions
		// current even when no new visible range arrives, and stops once the velocity reaches
		// zero.
		if (_currentVelocity != 0)
		{
			enqueueSpeedCheck();
		}
	}
	
	private void speedCheckUpdate()
	{
		_speedCheckEnqueued = false;
		update();
	}
	
	private boolean _speedCheckEnqueued = false;
	private void enqueueSpeedCheck()
	{
		// At most one delayed speed check is pending. It reschedules itself through update for as
		// long as the velocity stays nonzero.
		if (_speedCheckEnqueued)
		{
			return;
		}
		
		if (getExecutionContext() != null)
		{
			_speedCheckEnqueued = true;
			getExecutionContext().executeDelayed(new DataSourceExecutionContextExecuteCallback(this, "Lorvotor.Controls.DataSource.Implementation.PagePredictionEngine.SpeedCheckUpdate") {
				public void invoke(){
					speedCheckUpdate();
				}
			}, 0);
		}
	}
	
    private FastIterationDictionary__2<Object, Integer> _candidates = new FastIterationDictionary__2<Object, Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));
    IntList _toRemove = new IntList();
	/**
	 * pick the pages that are on screen, then enumerate future pages
	 *  until the next page will not be on screen.
	 */
	private void updatePageCandidates()
	{
		int firstPage = getFirstVisiblePage();
		int lastPage = getLastVisiblePage();
		
		int currentPage;
		boolean notDone = true;
		// Every on-screen page is tried at high priority. notDone keeps the result of the last
		// visible page, so extending forward or backward only starts if that page was accepted.
		for (currentPage = firstPage; currentPage <= lastPage; currentPage++)
		{
			notDone = evaluatePage(currentPage, DataSourcePageRequestPriority.HIGH);
		}
		
		// great, now we have the pages that currently show
		
		// now let's figure out if we are going forwards or backwards (+/-) 
		//  of if we are still (#)
		// velocity. >0, <0, =0;
		if (_currentVelocity > 0)
		{
			// forward
			currentPage = lastPage;
			// Stepping stops at the first page that is rejected: past the maximum page, too
			// short-lived, too far ahead, or over the candidate limit.
			while (notDone)
			{
				currentPage++;
				notDone = evaluatePage(currentPage, DataSourcePageRequestPriority.NORMAL);
			}
		}
		else if (_currentVelocity < 0)
		{
			// backward
			currentPage = firstPage;
			while (notDone)
			{
				currentPage--;
				notDone = evaluatePage(currentPage, DataSourcePageRequestPriority.NORMAL);
			}
		}
	
		// re-check the existing candidates against the current velocity.
		reEvaluateCandidates();
	}
	
	private IntList _toConsider = new IntList();
	private void reEvaluateCandidates()
	{
		// Keys are copied out first because evaluatePage may remove entries while the list is
		// being scanned.
		_toConsider.clear();
		List__1<Object> keyList = _candidates.getKeyList();
		int keyCount = _candidates.getKeyList().getCount();
		List__1<Boolean> removeList = _candidates.getRemovedList();
		int i;
		for (i = 0; i < keyCount; i++)
		{
			if (!removeList.inner[i])
			{
				int pageIndex = (Integer)keyList.inner[i];
				_toConsider.add(pageIndex);
			}
		}
		
		for (i = 0; i < _toConsider.getCount(); i++)
		{
			evaluatePage(_toConsider.inner[i], DataSourcePageRequestPriority.NORMAL);
		}
	}

	private boolean evaluatePage(int currentPage, DataSourcePageRequestPriority priority)
	{
		// heuristics:

		// 1. don't consider pages below 0 or at or above max page
		if (currentPage < 0 || currentPage >= _maxPage)
		{
			return false;
		}
		
		// 2. If the given page will be within the visible range for too short a time, don't bother loading it.
		if (pageWillBeVisibleTooShortATime(currentPage))
		{
			removeCandidate(currentPage);
			return false;
		}
		
		// 3. If the given page surely won't be within the visible range within a given number of milliseconds, don't bother loading it. 
		if (pageWontBeVisibleWithinTimeFrame(currentPage, getFetchAheadMilliseconds()))
		{
			removeCandidate(currentPage);
			return false;
		}
		
		// 4. If we have too many page candidates queued, don't bother loading this one (too much work)
		if (tooManyPageCandidates())
		{
			removeCandidate(currentPage);
			return false;
		}
		
		addCandidate(currentPage, priority);
		return true;
	}

	private void addCandidate(int currentPage, DataSourcePageRequestPriority priority)
	{
		// The page is tracked only when the sink accepts it. With no sink, nothing is ever added.
		if (!_candidates.containsKey(currentPage) && _pageCandidatesSink != null)
		{
			if (_pageCandidatesSink.addCandidate(currentPage, priority))
			{
				_candidates.add(currentPage, currentPage);
			}
		}
	}
	
	public void removeCandidate(int currentPage)
	{
		// The sink hears about a removal only for pages this engine had actually added.
		if (_candidates.containsKey(currentPage))
		{
			_candidates.remove(currentPage);
			if (_pageCandidatesSink != null)
			{
				_pageCandidatesSink.removeCandidate(currentPage);
			}
		}
	}

	private boolean tooManyPageCandidates()
	{
		// The check counts candidates already held. With the default of 8, a ninth distinct page
		// is refused and removed.
		return _candidates.getCount() >= getMaximumPageCandidates();
	}

	private boolean pageWontBeVisibleWithinTimeFrame(int currentPage, int fetchAheadMilliseconds)
	{
		// how far does the view move in some amount of time?
		// check if the page will be in view by that time.
		double fetchAheadSeconds = (double)fetchAheadMilliseconds / 1000.0;
		// Velocity is in index units per second, so a velocity of 200 with a 1000 ms fetch-ahead
		// gives a reach of 200 indexes.
		double visibilityDistance = fetchAheadSeconds * _currentVelocity;
		if (pageIsVisible(currentPage))
		{
			// if it is visible already, we should download it.
			return false;
		}
		
		if (visibilityDistance > 0)
		{
			// forward: will the page become visible in x seconds
			double threshold = (visibilityDistance + (double)getLastVisibleIndexRequested());
			
			// Forward example: page size 50, last visible index 120, reach 200. The threshold is
			// 320, so page 6 (starting at 300) is kept and page 7 (starting at 350) is dropped.
			if (threshold >= currentPage * getPageSize())
			{
				return false;
			}
		}
		else
		{
			// will it be visible after this amount of time of scrolling
			double threshold = (double)getFirstVisibleIndexRequested() + visibilityDistance;
			
			if (threshold <= currentPage * getPageSize() + getPageSize())
			{
				return false;
			}
		}
		
		return true;
	}

	private boolean pageIsVisible(int currentPage)
	{
		// Both ends are inclusive, so a page that just touches the visible range at its end index
		// counts as visible.
		int pageStart = currentPage * getPageSize();
		int pageEnd =  pageStart + getPageSize();
		
		if (getLastVisibleIndexRequested() >= pageStart && getFirstVisibleIndexRequested() <= pageEnd)
		{
			return true;
		}
		return false;
	}

	private boolean pageWillBeVisibleTooShortATime(int currentPage)
	{
		// how far does the view move in some amount of time?
		// check if the page will be in view by that time.
		double visibilitySeconds = (double)getPageVisibilityDisplayThresholdMilliseconds() / 1000.0;
		// Forward example: threshold 500 ms, velocity 400, first visible index 0, page size 50.
		// The view travels 200 indexes, so pages ending before index 200 (pages 0 to 2) scroll
		// past too fast to be worth loading.
		double visibilityDistance = visibilitySeconds * _currentVelocity;
		if (visibilityDistance > 0)
		{
			// forward
			double threshold = (double)getFirstVisibleIndexRequested() + visibilityDistance;
			
			if (threshold > currentPage * getPageSize() + getPageSize())
			{
				return true;
			}
			return false;
		}
		else
		{
			double threshold = (double)getLastVisibleIndexRequested() + visibilityDistance;
			
			if (threshold < currentPage * getPageSize())
			{
				return true;
			}
			return false;
		}
	}
	
	private int _maxPage;
	private int getFirstVisiblePage()
	{
		// Both visible-page helpers divide by the page size, so they rely on update having already
		// rejected the unset size of -1.
		return (int)Math.floor((double)getFirstVisibleIndexRequested() / (double)getPageSize());
	}
	
	private int getLastVisiblePage()
	{
		return (int)Math.floor((double)getLastVisibleIndexRequested() / (double)getPageSize());
	}
	
	private void updateCurrentVelocity()
	{
		// Only the vertical component is used; the tracker is fed points with x fixed at 0.
		_currentVelocity = _velocityTracker.getVelocity().getY();
	}
	
	private DataSourceVelocityTracker _velocityTracker = new DataSourceVelocityTracker();
	private double _currentVelocity;
	
	private void enqueueTopPosition()
	{
		// Only the top index is tracked; the last visible index never affects the velocity.
		_velocityTracker.trackPoint(new Point(0, getFirstVisibleIndexRequested()));
	}
	
	protected void onDesiredVisibleRangeChanged()
	{
		//  kick off all the updating of goodness
		if (getExecutionContext() != null)
		{
			getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback(this, "Lorvotor.Controls.DataSource.Implementation.PagePredictionEngine.Update") {
				public void invoke(){
					update();
				}
			});
		}
	}
}
