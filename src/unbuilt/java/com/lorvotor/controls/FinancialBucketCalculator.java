/*
 * Works out the range of visible x positions for a financial series view and how many positions go
 * into each bucket, and reports that range together with the model's resolution. calculateBuckets
 * reads the view's window, viewport and content viewport. When the x axis is a sorting axis with
 * sorted indices, it takes the first and last visible indices directly with a bucket size of one.
 * Otherwise it derives the bucket size from how many unscaled x units span the content width at
 * the given resolution. getBucketizerBucketInfo returns whatever the last calculateBuckets call
 * stored, so it gives meaningful values only after that call.
 */
package com.lorvotor.controls;

/** @hidden 
*/
class FinancialBucketCalculator implements IBucketizer
{
    //#region Members
    private FinancialSeriesView _view;
    /**
     * A bucket size of 0 marks that no range has been computed yet, or that the view's geometry
     * was empty.
     */
    private int _firstBucket;
    private int _lastBucket;
    private int _bucketSize;

    //#endregion

    //#region Accessors

    //#region View
    private FinancialSeriesView setView(FinancialSeriesView value)
    {
	_view = value;
	return _view;
    }
    protected FinancialSeriesView getView()
    {
	return _view;
    }
    //#endregion

    //#endregion

    //#region Constructor
    public FinancialBucketCalculator(FinancialSeriesView view)
    {
	// Rejecting a null view here means getView() is non-null in every later method.
	if (null == view)
	{
	    throw new IllegalArgumentNullException("view");
	}

	this.setView(view);
	// Until calculateBuckets runs, the calculator reports a first bucket of -1 and a bucket size
	// of 0.
	this.setFirstBucket(-1);
	this.setLastBucket(this.getLastBucket());
	this.setBucketSize(0);
    }

    //#endregion

    //#region Methods

    //#region GetBucketizerBucket
    @Override
    public float[] getBucketizerBucket(int index)
    {
	return null; 
    }

    //#endregion

    //#region GetBucketizerErrorBucket
    @Override
    public float getBucketizerErrorBucket(int index, IFastItemColumn__1<Double> column)
    {
	return Float.NaN; 
    }

    //#endregion

    //#endregion

    //#region Properties
    //#region FirstBucket
    public int setFirstBucket(int value)
	{
	    _firstBucket = value;
	    return value;
	}
    public int getFirstBucket()
	{
	    return _firstBucket;
	}

    //#endregion

    //#region LastBucket
    public int setLastBucket(int value)
	{
	    _lastBucket = value;
	    return value;
	}
    public int getLastBucket()
	{
	    return _lastBucket;
	}

    //#endregion

    //#region BucketSize
    public int setBucketSize(int value)
	{
	    _bucketSize = value;
	    return value;
	}
    public int getBucketSize()
	{
	    return _bucketSize;
	}

    //#endregion

    //#endregion

    //#region IBucketizer Members


    @Override
    public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
    {
	firstBucket.value = this.getFirstBucket();
	lastBucket.value = this.getLastBucket();
	bucketSize.value = this.getBucketSize();
	// The resolution is read live from the model rather than stored, so it may differ from the
	// value last passed to calculateBuckets.
	resolution.value = this.getView().getFinancialModel().getResolution();
	return;
    }


    public void calculateBuckets(double resolution)
    {
	Rect windowRect = this.getView().getWindowRect();
	Rect viewportRect = this.getView().getViewport();
	// Falls back to the plain viewport when the view has no financial model.
	Rect effectiveViewportRect = this.getView().getViewport();
	if (null != this.getView().getFinancialModel())
	{
	    effectiveViewportRect = this.getView().getFinancialModel().getEffectiveViewport(this.getView());
	}

	// In this case the bucket size is zeroed but the first and last buckets keep their previous
	// values.
	if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getView().getFinancialModel().getXAxis() == null)
	{
	    this.setBucketSize(0);
	    return;
	}

	boolean xIsInverted = this.getView().getFinancialModel().getXAxis() != null ? this.getView().getFinancialModel().getXAxis().getIsInverted() : false;
	ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, xIsInverted, effectiveViewportRect);
	Rect contentViewport = this.getView().getFinancialModel().getContentViewport(this.getView());

	ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(this.getView().getFinancialModel().getXAxis(), ISortingAxis.class);
	// A sorting axis gives the visible index range directly, so each bucket holds exactly one
	// item.
	if (sortingXAxis != null && sortingXAxis.getSortedIndices() != null)
	{
	    this.setFirstBucket(sortingXAxis.getFirstVisibleIndex(windowRect, viewportRect, effectiveViewportRect, contentViewport));
	    this.setLastBucket(sortingXAxis.getLastVisibleIndex(windowRect, viewportRect, effectiveViewportRect, contentViewport));
	    this.setBucketSize(1);
	}
	else
	{
	    double x0 = Math.floor(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._left, xParams));
	    double x1 = Math.ceil(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._right, xParams));

	    // On an inverted axis the right edge gives the smaller value, so the edges are swapped to
	    // keep x0 at the low end and x1 at the high end.
	    if (this.getView().getFinancialModel().getXAxis().getIsInverted())
	    {
		x1 = Math.ceil(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._left, xParams));
		x0 = Math.floor(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._right, xParams));
	    }

	    // For example, with x0 = 0, x1 = 99, a resolution of 1 and a content width of 50, c =
	    // floor(100 * 1 / 50) = 2. This gives a bucket size of 2, a first bucket of 0 and a last
	    // bucket of ceil(99 / 2) = 50.
	    double c = Math.floor(((double)(x1 - x0 + 1) * resolution / contentViewport._width));
	    // Clamping to at least 1 keeps the divisions below from dividing by zero when c rounds
	    // down to 0.
	    this.setBucketSize((int)Math.max(1, c));
	    // Only the first bucket is clamped at 0; the last bucket is left as computed.
	    this.setFirstBucket(Math.max(0, (int)Math.floor(x0 / (double)this.getBucketSize())));
	    this.setLastBucket((int)Math.ceil(x1 / (double)this.getBucketSize()));
	}
    }


    @Override
    public void cacheValues()
    {
    }


    @Override
    public void unCacheValues()
    {
    }

    //#endregion
}
