/*
 * Holds the highlight rectangles for one animation frame of the category highlight layer, and
 * blends two such frames into this one. The rectangles sit in a dictionary keyed by each
 * rectangle's long timestamp. The constructor builds a dictionary interpolator from four
 * callbacks: a per-rectangle blend, a key function, a filter and a factory. `interpolate` then
 * hands this frame's dictionary to it as the target, with the left and right frames' dictionaries
 * as sources. `interpolateRect` blends each numeric field linearly and each brush in RGB, with
 * special rules when a side is missing.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.uicore.media.Brush;

public class CategoryHighlightLayerFrame extends Frame {
    /**
     * Keyed by `CategoryHighlightFrameRect.getTimeStamp()`, which the layer sets from the axis
     * hash code, so each axis has at most one rectangle per frame.
     */
    private Dictionary__2<Long, CategoryHighlightFrameRect> _rects;

    /**
     * Returns the value it stores so a caller can use the assignment inline.
     */
    public Dictionary__2<Long, CategoryHighlightFrameRect> setRects(Dictionary__2<Long, CategoryHighlightFrameRect> value) {
        _rects = value;
        return value;
    }

    public Dictionary__2<Long, CategoryHighlightFrameRect> getRects() {
        return _rects;
    }

    private DictInterpolator__3<Long, CategoryHighlightFrameRect, CategoryHighlightLayerFrame> _interpolator;

    public CategoryHighlightLayerFrame() {
        this.setRects(new Dictionary__2<Long, CategoryHighlightFrameRect>(new TypeInfo(Long.class), new TypeInfo(CategoryHighlightFrameRect.class)));
        // The blend callback forwards to `interpolateRect`, the key callback reads the timestamp,
        // the filter accepts every rectangle and the factory supplies empty rectangles for the
        // interpolator to fill.
        this._interpolator = new DictInterpolator__3<Long, CategoryHighlightFrameRect, CategoryHighlightLayerFrame>(new TypeInfo(Long.class), new
                TypeInfo(CategoryHighlightFrameRect.class), new TypeInfo(CategoryHighlightLayerFrame.class), new Action__6<CategoryHighlightFrameRect, Float, CategoryHighlightFrameRect, CategoryHighlightFrameRect, CategoryHighlightLayerFrame, CategoryHighlightLayerFrame>() {
                    public void invoke(CategoryHighlightFrameRect result, Float progress, CategoryHighlightFrameRect left, CategoryHighlightFrameRect right, CategoryHighlightLayerFrame leftFrame,
                                       CategoryHighlightLayerFrame rightFrame) {
                        interpolateRect(result, progress, left, right, leftFrame, rightFrame);
                    }
                }, new Func__2<CategoryHighlightFrameRect, Long>() {
            public Long invoke(CategoryHighlightFrameRect rect) {
                return rect.getTimeStamp();
            }
        }, new Func__2<CategoryHighlightFrameRect, Boolean>() {
            public Boolean invoke(CategoryHighlightFrameRect rect) {
                // Always true, so this filter never excludes a rectangle.
                return true;
            }
        }, new Func__1<CategoryHighlightFrameRect>() {
            public CategoryHighlightFrameRect invoke() {
                return new CategoryHighlightFrameRect();
            }
        }
        );
    }

    /**
     * For each numeric field, if both sides hold a number the result is `left + progress * (right
     * - left)`. For example, top 10 and 30 at progress 0.25 gives 10 + 0.25 * 20 = 15. If only the
     * left has a number the result is NaN. If the left is missing or NaN, the right's value (or
     * NaN) is copied unchanged whatever the progress.
     */
    protected void interpolateRect(CategoryHighlightFrameRect result, float progress, CategoryHighlightFrameRect left, CategoryHighlightFrameRect right, CategoryHighlightLayerFrame
            leftFrame, CategoryHighlightLayerFrame rightFrame) {
        // The timestamp is taken from the right side first, then the left, then 0, so the result
        // carries the key of the frame being moved toward.
        if (right != null) {
            result.setTimeStamp(right.getTimeStamp());
        } else if (left != null) {
            result.setTimeStamp(left.getTimeStamp());
        } else {
            result.setTimeStamp(0);
        }
        if (left != null && !Double.isNaN(left.getTop())) {
            if (right != null && !Double.isNaN(right.getTop())) {
                result.setTop((left.getTop() + (progress * (right.getTop() - left.getTop()))));
            } else {
                // A NaN here makes `renderRect` collapse the rectangle, so a highlight that
                // disappears in the right frame is hidden during the transition rather than
                // shrunk.
                result.setTop(Double.NaN);
            }
        } else {
            // With no usable left value the result jumps straight to the right's value, so a newly
            // appearing highlight shows at its final place from the first step.
            result.setTop(right != null ? right.getTop() : Double.NaN);
        }
        if (left != null && !Double.isNaN(left.getLeft())) {
            if (right != null && !Double.isNaN(right.getLeft())) {
                result.setLeft((left.getLeft() + (progress * (right.getLeft() - left.getLeft()))));
            } else {
                result.setLeft(Double.NaN);
            }
        } else {
            result.setLeft(right != null ? right.getLeft() : Double.NaN);
        }
        if (left != null && !Double.isNaN(left.getRight())) {
            if (right != null && !Double.isNaN(right.getRight())) {
                result.setRight((left.getRight() + (progress * (right.getRight() - left.getRight()))));
            } else {
                result.setRight(Double.NaN);
            }
        } else {
            result.setRight(right != null ? right.getRight() : Double.NaN);
        }
        if (left != null && !Double.isNaN(left.getBottom())) {
            if (right != null && !Double.isNaN(right.getBottom())) {
                result.setBottom((left.getBottom() + (progress * (right.getBottom() - left.getBottom()))));
            } else {
                result.setBottom(Double.NaN);
            }
        } else {
            result.setBottom(right != null ? right.getBottom() : Double.NaN);
        }
        if (left != null && !Double.isNaN(left.getStrokeThickness())) {
            if (right != null && !Double.isNaN(right.getStrokeThickness())) {
                result.setStrokeThickness((left.getStrokeThickness() + (progress * (right.getStrokeThickness() -
                        left.getStrokeThickness()))));
            } else {
                result.setStrokeThickness(Double.NaN);
            }
        } else {
            result.setStrokeThickness(right != null ? right.getStrokeThickness() : Double.NaN);
        }
        // Brushes follow the same three cases, with null in place of NaN. When both sides have a
        // brush, `BrushUtil` blends them in RGB mode at the same progress.
        if (left != null && left.getBrush() != null) {
            if (right != null && right.getBrush() != null) {
                result.setBrush(BrushUtil.getInterpolation(left.getBrush(), progress, right.getBrush(), InterpolationMode.RGB));
            } else {
                result.setBrush(null);
            }
        } else {
            result.setBrush(right != null ? right.getBrush() : null);
        }
        if (left != null && left.getOutline() != null) {
            if (right != null && right.getOutline() != null) {
                result.setOutline(BrushUtil.getInterpolation(left.getOutline(), progress, right.getOutline(), InterpolationMode.RGB));
            } else {
                result.setOutline(null);
            }
        } else {
            result.setOutline(right != null ? right.getOutline() : null);
        }
    }

    /**
     * The casts throw `ClassCastException` if either frame is not a `CategoryHighlightLayerFrame`.
     * The result is written into this frame's own dictionary.
     */
    public void interpolate(float progress, Frame left, Frame right) {
        CategoryHighlightLayerFrame leftFrame = (CategoryHighlightLayerFrame)left;
        CategoryHighlightLayerFrame rightFrame = (CategoryHighlightLayerFrame)right;
        _interpolator.interpolate(getRects(), progress, leftFrame.getRects(), rightFrame.getRects(), leftFrame, rightFrame);
    }
}
