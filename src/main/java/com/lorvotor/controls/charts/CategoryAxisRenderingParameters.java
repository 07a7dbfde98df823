/*
 * Carries category-axis settings alongside the base axis rendering parameters: item count,
 * category mode, wrap-around, group count and inversion. CategoryAxisRenderer reads these when
 * placing labels and minor lines. Each setter returns the value it stores.
 */
package com.lorvotor.controls.charts;

/**
 * Rendering parameters for the category axis.
 */
public class CategoryAxisRenderingParameters extends AxisRenderingParametersBase {
    /**
     * Number of category items; getLabel gives no label when it is zero, and otherwise uses it to
     * bound or wrap item indices.
     */
    private int _count;

    public int setCount(int value) {
        this._count = value;
        return value;
    }

    public int getCount() {
        return this._count;
    }

    private CategoryMode _categoryMode;

    public CategoryMode setCategoryMode(CategoryMode value) {
        this._categoryMode = value;
        return value;
    }

    public CategoryMode getCategoryMode() {
        return this._categoryMode;
    }

    private boolean _wrapAround;

    public boolean setWrapAround(boolean value) {
        this._wrapAround = value;
        return value;
    }

    public boolean getWrapAround() {
        return this._wrapAround;
    }

    /**
     * Groups per category for minor lines; when it is zero, renderMinorLines draws nothing.
     */
    private int _mode2GroupCount;

    public int setMode2GroupCount(int value) {
        this._mode2GroupCount = value;
        return value;
    }

    public int getMode2GroupCount() {
        return this._mode2GroupCount;
    }

    /**
     * When true, renderMinorLines negates each group center offset.
     */
    private boolean _isInverted;

    /**
     * Whether the axis is inverted or not
     */
    public boolean setIsInverted(boolean value) {
        this._isInverted = value;
        return value;
    }

    public boolean getIsInverted() {
        return this._isInverted;
    }
}
