/*
 * Abstract holder whose subclasses report an item count, while this base keeps two bucket Y values
 * and two temporary Y values as floats that callers set and read with no checks.
 */
package com.lorvotor.controls.charts;

public abstract class ValuesHolder {
    private float _bucketY0;
    private float _bucketY1;
    private float _tempY0;
    private float _tempY1;

    public abstract int getCount();

    /**
     * Setters return the stored value, so one can be assigned and used in the same expression.
     */
    public float setBucketY0(float value) {
        this._bucketY0 = value;
        return value;
    }

    public float getBucketY0() {
        return this._bucketY0;
    }

    public float setBucketY1(float value) {
        this._bucketY1 = value;
        return value;
    }

    public float getBucketY1() {
        return this._bucketY1;
    }

    public float setTempY0(float value) {
        this._tempY0 = value;
        return value;
    }

    public float getTempY0() {
        return this._tempY0;
    }

    public float setTempY1(float value) {
        this._tempY1 = value;
        return value;
    }

    public float getTempY1() {
        return this._tempY1;
    }
}
