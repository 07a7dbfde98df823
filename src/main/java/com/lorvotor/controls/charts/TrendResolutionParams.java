/*
 * Plain holder for the bucketing inputs used when resolving a trend: first and last bucket
 * indices, bucket size, resolution, an offset and the viewport and window rectangles. Each setter
 * stores its argument and returns it, with no check that the first bucket precedes the last or
 * that the size is positive.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

public class TrendResolutionParams {
    private int _bucketSize;
    private int _firstBucket;
    private int _lastBucket;
    private double _offset;
    private double _resolution;
    private Rect _viewport;
    private Rect _window;

    public int setFirstBucket(int value) {
        this._firstBucket = value;
        return value;
    }

    public int getFirstBucket() {
        return this._firstBucket;
    }

    public int setLastBucket(int value) {
        this._lastBucket = value;
        return value;
    }

    public int getLastBucket() {
        return this._lastBucket;
    }

    /**
     * A bucket size of 0 is accepted as is, and 0 is also the value before any set.
     */
    public int setBucketSize(int value) {
        this._bucketSize = value;
        return value;
    }

    public int getBucketSize() {
        return this._bucketSize;
    }

    public Rect setViewport(Rect value) {
        this._viewport = value;
        return value;
    }

    public Rect getViewport() {
        return this._viewport;
    }

    public Rect setWindow(Rect value) {
        this._window = value;
        return value;
    }

    public Rect getWindow() {
        return this._window;
    }

    public double setResolution(double value) {
        this._resolution = value;
        return value;
    }

    public double getResolution() {
        return this._resolution;
    }

    public double setOffset(double value) {
        this._offset = value;
        return value;
    }

    public double getOffset() {
        return this._offset;
    }
}
