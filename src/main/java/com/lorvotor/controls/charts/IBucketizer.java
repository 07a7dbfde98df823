package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;

/**
 * Groups the data items of a series into buckets, one per drawn point.
 */
public interface IBucketizer
{
	/**
	 * The values of one bucket: its position followed by its value(s).
	 */
	float[] getBucketizerBucket(int index);

	/**
	 * The range of buckets to draw, the number of items in a bucket and the series resolution.
	 */
	void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution);

	/**
	 * Called before a run of getBucketizerBucket calls, so values may be cached for it.
	 */
	void cacheValues();

	/**
	 * Called after a run of getBucketizerBucket calls.
	 */
	void unCacheValues();
}
