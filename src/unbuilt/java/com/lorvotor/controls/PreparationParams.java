/*
 * Plain mutable holder that groups values under one object: a bucket range and size, a resolution,
 * window, viewport and effective viewport rectangles, category, sorting and y scalers, a category
 * frame, and two flags. Nothing is validated or derived; each getter returns what its setter last
 * stored, or 0, false or null if it was never set.
 */
package com.lorvotor.controls;

class PreparationParams
{
	private int _firstBucket;
	/**
	 * Like every setter here it returns the stored value, so it can be used inside an expression.
	 */
	public int setFirstBucket(int value)
	{
		this._firstBucket = value;
		return value;
	}
	public int getFirstBucket()
	{
		return this._firstBucket;
	}

	/**
	 * No check ties this to the first bucket; callers must keep first and last in order
	 * themselves.
	 */
	private int _lastBucket;
	public int setLastBucket(int value)
	{
		this._lastBucket = value;
		return value;
	}
	public int getLastBucket()
	{
		return this._lastBucket;
	}

	private int _bucketSize;
	public int setBucketSize(int value)
	{
		this._bucketSize = value;
		return value;
	}
	public int getBucketSize()
	{
		return this._bucketSize;
	}

	/**
	 * Stored as given; no range is enforced.
	 */
	private double _resolution;
	public double setResolution(double value)
	{
		this._resolution = value;
		return value;
	}
	public double getResolution()
	{
		return this._resolution;
	}

	private Rect _windowRect;
	public Rect setWindowRect(Rect value)
	{
		this._windowRect = value;
		return value;
	}
	public Rect getWindowRect()
	{
		return this._windowRect;
	}

	private Rect _viewportRect;
	public Rect setViewportRect(Rect value)
	{
		this._viewportRect = value;
		return value;
	}
	public Rect getViewportRect()
	{
		return this._viewportRect;
	}

	/**
	 * Kept apart from the viewport rectangle, so the two may differ and each is read separately.
	 */
	private Rect _effectiveViewportRect;
	public Rect setEffectiveViewportRect(Rect value)
	{
		this._effectiveViewportRect = value;
		return value;
	}
	public Rect getEffectiveViewportRect()
	{
		return this._effectiveViewportRect;
	}

	private ICategoryScaler _scaler;
	public ICategoryScaler setScaler(ICategoryScaler value)
	{
		this._scaler = value;
		return value;
	}
	public ICategoryScaler getScaler()
	{
		return this._scaler;
	}

	/**
	 * Separate from the category scaler; nothing keeps the two consistent or requires both to be
	 * set.
	 */
	private ISortingAxis _sortingScaler;
	public ISortingAxis setSortingScaler(ISortingAxis value)
	{
		this._sortingScaler = value;
		return value;
	}
	public ISortingAxis getSortingScaler()
	{
		return this._sortingScaler;
	}

	private IScaler _yScaler;
	public IScaler setYScaler(IScaler value)
	{
		this._yScaler = value;
		return value;
	}
	public IScaler getYScaler()
	{
		return this._yScaler;
	}

	private CategoryFrame _frame;
	public CategoryFrame setFrame(CategoryFrame value)
	{
		this._frame = value;
		return value;
	}
	public CategoryFrame getFrame()
	{
		return this._frame;
	}

	/**
	 * Both flags default to false until set.
	 */
	private boolean _isFragment;
	public boolean setIsFragment(boolean value)
	{
		this._isFragment = value;
		return value;
	}
	public boolean getIsFragment()
	{
		return this._isFragment;
	}

	private boolean _useHighMarkerFidelity;
	public boolean setUseHighMarkerFidelity(boolean value)
	{
		this._useHighMarkerFidelity = value;
		return value;
	}
	public boolean getUseHighMarkerFidelity()
	{
		return this._useHighMarkerFidelity;
	}
}
