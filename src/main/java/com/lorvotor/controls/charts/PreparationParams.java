package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/** 
 * @hidden 
 */
public class PreparationParams
{
    /**
     * The first bucket to handle.
     */
    private int _firstBucket;
    /**
     * First and last bucket bound the range of buckets prepared in one pass.
     */
    public int setFirstBucket(int value)
    {
        _firstBucket = value;
        return value;
    }

    public int getFirstBucket()
    {
        return _firstBucket;
    }

    /**
     * The last bucket to handle.
     */
    private int _lastBucket;
    public int setLastBucket(int value)
    {
        _lastBucket = value;
        return value;
    }

    public int getLastBucket()
    {
        return _lastBucket;
    }

    /**
     * The size of the bucket.
     */
    private int _bucketSize;
    /**
     * Number of data items combined into one bucket.
     */
    public int setBucketSize(int value)
    {
        _bucketSize = value;
        return value;
    }

    public int getBucketSize()
    {
        return _bucketSize;
    }

    /**
     * The resolution param from the renderer.
     */
    private double _resolution;
    public double setResolution(double value)
    {
        _resolution = value;
        return value;
    }

    public double getResolution()
    {
        return _resolution;
    }

    /**
     * The window rectangle.
     */
    private Rect _windowRect;
    public Rect setWindowRect(Rect value)
    {
        _windowRect = value;
        return value;
    }

    public Rect getWindowRect()
    {
        return _windowRect;
    }

    /**
     * The viewport rectangle.
     */
    private Rect _viewportRect;
    public Rect setViewportRect(Rect value)
    {
        _viewportRect = value;
        return value;
    }

    public Rect getViewportRect()
    {
        return _viewportRect;
    }

    /**
     * The scaler to use if no scaler is provided.
     */
    private ICategoryScaler _scaler;
    /**
     * Fallback category scaler used when no other scaler is supplied.
     */
    public ICategoryScaler setScaler(ICategoryScaler value)
    {
        _scaler = value;
        return value;
    }

    public ICategoryScaler getScaler()
    {
        return _scaler;
    }

    /**
     * This is used to sort and perform scaling operations against a sorting axis.
     */
    private ISortingAxis _sortingScaler;
    public ISortingAxis setSortingScaler(ISortingAxis value)
    {
        _sortingScaler = value;
        return value;
    }

    public ISortingAxis getSortingScaler()
    {
        return _sortingScaler;
    }

    /**
     * This is used to transform value-axis point coordinates into pixel coordinates, as well as back.
     */
    private IScaler _yScaler;
    public IScaler setYScaler(IScaler value)
    {
        _yScaler = value;
        return value;
    }

    public IScaler getYScaler()
    {
        return _yScaler;
    }

    /**
     * The frame used to transform data points to screen coordinates and vice versa.
     */
    private CategoryFrame _frame;
    public CategoryFrame setFrame(CategoryFrame value)
    {
        _frame = value;
        return value;
    }

    public CategoryFrame getFrame()
    {
        return _frame;
    }

    /**
     * This is for the InvalidateData and InvalidateFragment passes.
     * No overridable methods will be called in this case.
     */
    private boolean _isFragment;
    /**
     * When true, this is a data or fragment invalidation pass and no overridable methods are
     * called.
     */
    public boolean setIsFragment(boolean value)
    {
        _isFragment = value;
        return value;
    }

    public boolean getIsFragment()
    {
        return _isFragment;
    }

    /**
     * If true, will try to use the high fidelity marker code to preserve
     * outliers. This isn't necessarily costly unless the operation of the
     * specific implementation is costly.
     */
    private boolean _useHighMarkerFidelity;
    /**
     * Keeps outlier markers at a cost that depends on the implementation.
     */
    public boolean setUseHighMarkerFidelity(boolean value)
    {
        _useHighMarkerFidelity = value;
        return value;
    }

    public boolean getUseHighMarkerFidelity()
    {
        return _useHighMarkerFidelity;
    }


}
