/*
 * Draws a highlight rectangle over the category at the current position on one category axis, or
 * on every category axis of the chart. Three dependency properties, `TargetAxis`,
 * `UseInterpolation` and `BandHighlightWidth`, are registered in the static block, and changes to
 * them raise property-changed notifications. `prepareFrame` clears the frame and picks the axes.
 * For each axis, `prepareSeries` maps the position from window to viewport coordinates and asks
 * that axis for the bounding box, and `prepareRect` stores the box keyed by the axis.
 * `renderFrame` then walks the stored rectangles, takes a pooled shape for each and lets
 * `renderRect` place it or collapse it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.shapes.Rectangle;

/** 
 A layer that highlights the category at the current position on category axes.
*/
public class CategoryHighlightLayerImplementation extends AnnotationLayerImplementation {
    public static final String TargetAxisPropertyName = "TargetAxis";
    public static DependencyProperty targetAxisProperty;

    /** 
     
     an axis to highlight
    */
    public CategoryAxisBaseImplementation setTargetAxis(CategoryAxisBaseImplementation value) {
        
        
        
        this.setValue(targetAxisProperty, value);
        return value;
    }

    public CategoryAxisBaseImplementation getTargetAxis() {
        
        
        
        return (CategoryAxisBaseImplementation)this.getValue(targetAxisProperty);
    }

    public static final String UseInterpolationPropertyName = "UseInterpolation";
    public static DependencyProperty useInterpolationProperty;

    public boolean setUseInterpolation(boolean value) {
        
        
        
        this.setValue(useInterpolationProperty, value);
        return value;
    }

    public boolean getUseInterpolation() {
        
        
        
        return (boolean)this.getValue(useInterpolationProperty);
    }

    /**
     * The registered name is spelled "BAndHighlightWidth", and the same string is used at
     * registration and in the change callback.
     */
    public static final String BandHighlightWidthPropertyName = "BAndHighlightWidth";
    public static DependencyProperty bandHighlightWidthProperty;

    /** 
     
     determine the width of the band highlight to reflect what width of the chart is highlighted when in an interpolation mode.
    */
    public double setBandHighlightWidth(double value) {
        
        
        
        this.setValue(bandHighlightWidthProperty, value);
        return value;
    }

    public double getBandHighlightWidth() {
        
        
        
        // The value defaults to 10.0 from the metadata registered below.
        return (double)this.getValue(bandHighlightWidthProperty);
    }

    static  {
        // Each change callback forwards the old and new values under the same name string used to
        // register its property. The defaults are null, false and 10.0 in turn.
        PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback() {
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    ((CategoryHighlightLayerImplementation)object).raisePropertyChanged("TargetAxis", args.getOldValue(), args.getNewValue());
                }
            }
        );
        targetAxisProperty = DependencyProperty.register("TargetAxis", CategoryAxisBaseImplementation.class, CategoryHighlightLayerImplementation.class, metadata);
        metadata = new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    ((CategoryHighlightLayerImplementation)object).raisePropertyChanged("UseInterpolation", args.getOldValue(), args.getNewValue());
                }
            }
        );
        useInterpolationProperty = DependencyProperty.register("UseInterpolation", Boolean.class, CategoryHighlightLayerImplementation.class, metadata);
        metadata = new PropertyMetadata(10.0, new PropertyChangedCallback() {
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    ((CategoryHighlightLayerImplementation)object).raisePropertyChanged("BAndHighlightWidth", args.getOldValue(), args.getNewValue());
                }
            }
        );
        bandHighlightWidthProperty = DependencyProperty.register("BAndHighlightWidth", Double.class, CategoryHighlightLayerImplementation.class, metadata);
    }

    /** 
     
     Creates an instance of the category highlight layer.
    */
    public CategoryHighlightLayerImplementation() {
        // Three separate frames are created because interpolation writes into the transition
        // frame's own dictionary while reading from the previous and current frames, so none of
        // them overwrites another.
        Frame previousFrame = new CategoryHighlightLayerFrame();
        Frame currentFrame = new CategoryHighlightLayerFrame();
        Frame transitionFrame = new CategoryHighlightLayerFrame();
        getTransitionDuration();
        this.setPreviousFrame(previousFrame);
        this.setCurrentFrame(currentFrame);
        this.setTransitionFrame(transitionFrame);
        this.setDefaultStyleKey(CategoryHighlightLayerImplementation.class);
    }

    /**
     * The null check comes first so that `isValid` is never called on a null axis.
     */
    private boolean isAxisValid(CategoryAxisBaseImplementation axis) {
        return axis != null && axis.isValid();
    }

    // Adds the highlight rectangle of the category under the current position on the given axis.
    private void prepareSeries(CategoryAxisBaseImplementation axis, CategoryHighlightLayerFrame frame, boolean useInterpolation) {
        // Without a view, or with an empty window rect or viewport, no rectangle is added, which
        // also avoids dividing by a zero window width or height below.
        if (getView() == null || getView().getWindowRect().getIsEmpty() || getView().getViewport().getIsEmpty()) {
            return;
        }

        // A NaN X is replaced by 0 only for vertical axes, and a NaN Y only for horizontal ones,
        // so a position with one coordinate set still yields a usable point for that axis.
        double ptX = this.currentPosition.getX();
        if (axis.getIsVertical() && Double.isNaN(ptX)) {
            ptX = 0;
        }

        // Scaled Pt to Viewport
        double ptVX = getView().getViewport()._left + (getView().getViewport()._width * (ptX - getView().getWindowRect()._left)) / getView().getWindowRect()._width;
        double ptY = this.currentPosition.getY();
        if (!axis.getIsVertical() && Double.isNaN(ptY)) {
            ptY = 0;
        }

        // Scaled Pt to Viewport
        double ptVY = getView().getViewport()._top + (getView().getViewport()._height * (ptY - getView().getWindowRect()._top)) / getView().getWindowRect()._height;
        // The axis turns the viewport point into the box to highlight, using the interpolation
        // flag and the band width.
        Rect rect = axis.getCategoryBoundingBox(new Point(ptVX, ptVY), useInterpolation, this.getBandHighlightWidth());
        prepareRect(rect, frame, axis);
    }

    private CategoryHighlightLayerView _highlightView;
    /**
     * `onViewCreated` stores the created view as the highlight view. Until then `getHighlightView`
     * returns null, and both `prepareRect` and `renderFrame` dereference it.
     */
    protected SeriesView createView() {
        return new CategoryHighlightLayerView(this);
    }

    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        this.setHighlightView((CategoryHighlightLayerView)view);
    }

    protected CategoryHighlightLayerView setHighlightView(CategoryHighlightLayerView value) {
        _highlightView = value;
        return value;
    }

    protected CategoryHighlightLayerView getHighlightView() {
        return _highlightView;
    }

    /**
     * Re-renders only when no target axis is set or the rendered axis is the target, and only
     * while the content info is not dirty.
     */
    protected void onDependentAxisRender(AxisImplementation axis, boolean invalidated) {
        if ((getTargetAxis() == null || getTargetAxis() == axis) && !this.getContentInfo().getIsDirty()) {
            this.renderSeries(invalidated);
        }
    }

    protected void prepareFrame(Frame frame, SeriesView targetView) {
        super.prepareFrame(frame, targetView);
        CategoryHighlightLayerFrame highlightLayerFrame = (CategoryHighlightLayerFrame)frame;
        // Clearing first ensures that rectangles from an earlier position or axis set do not carry
        // over. An empty frame draws nothing.
        highlightLayerFrame.getRects().clear();
        boolean useInterpolation = this.getUseInterpolation();

        // nothing to highlight while no position has been set
        if (Double.isNaN(this.currentPosition.getX()) && Double.isNaN(this.currentPosition.getY())) {
            return;
        }
        // A set target axis takes priority. If that axis is invalid, nothing is added, and the
        // chart's other axes are not used instead.
        if (getTargetAxis() != null) {
            if (isAxisValid(getTargetAxis())) {
                this.prepareSeries(getTargetAxis(), highlightLayerFrame, useInterpolation);
            }
        } else if (Caster.dynamicCast(this.getSeriesViewer(),
        XamDataChartImplementation.class) != null) {
            XamDataChartImplementation chart = (XamDataChartImplementation)this.getSeriesViewer();
            IEnumerator__1 enumerator = chart.getAxes().getEnumerator();
            while (enumerator.moveNext()) {
                AxisImplementation baseAxis = (AxisImplementation)enumerator.getCurrent();
                if (Caster.dynamicCast(baseAxis,
                CategoryAxisBaseImplementation.class) != null) {
                    CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)baseAxis;
                    if (isAxisValid(axis)) {
                        this.prepareSeries(axis, highlightLayerFrame, useInterpolation);
                    }
                }
            }
        }
    }

    /**
     * Copies the box edges and styling into a new frame rectangle. An empty box is dropped, so
     * that axis draws nothing in this frame.
     */
    public void prepareRect(Rect rect, CategoryHighlightLayerFrame frame, AxisImplementation axis) {
        CategoryHighlightFrameRect frameRect = new CategoryHighlightFrameRect();
        frameRect.setLeft(rect._left);
        frameRect.setTop(rect._top);
        frameRect.setRight(rect._right);
        frameRect.setBottom(rect._bottom);
        frameRect.setBrush(this.getCurrentBrush());
        frameRect.setOutline(this.getCurrentOutline());
        // When no current brush or outline is set, a lightened, translucent brush derived from the
        // axis stroke is used instead.
        if (frameRect.getBrush() == null) {
            frameRect.setBrush(this.getHighlightView().getLightenedTranslucentBrush(axis.getActualStroke()));
        }
        if (frameRect.getOutline() == null) {
            frameRect.setOutline(this.getHighlightView().getLightenedTranslucentBrush(axis.getActualStroke()));
        }
        frameRect.setStrokeThickness(this.getThickness());
        // The int hash code is widened to long and becomes the dictionary key, which lets the
        // interpolator match the same axis's rectangle across frames.
        frameRect.setTimeStamp(axis.hashCode());
        if (!rect.getIsEmpty()) {
            frame.getRects().add(frameRect.getTimeStamp(), frameRect);
        }
    }

    /**
     * Pool item i is reused for the i-th rectangle, and the pool count is then set to the number
     * drawn. For example, two rectangles use items 0 and 1 and set the count to 2.
     */
    protected void renderFrame(Frame frame, SeriesView targetView) {
        super.renderFrame(frame, targetView);
        Pool__1<Rectangle> pool = this.getHighlightView().getRectPool();
        int i = 0;
        CategoryHighlightLayerFrame highlightLayerFrame = (CategoryHighlightLayerFrame)frame;
        IEnumerator__1 enumerator = highlightLayerFrame.getRects().getValues().getEnumerator();
        while (enumerator.moveNext()) {
            CategoryHighlightFrameRect rectItem = (CategoryHighlightFrameRect)enumerator.getCurrent();
            Rectangle rect = pool.getItem(i);
            renderRect(rectItem, rect);
            i++;
        }
        pool.setCount(i);
    }

    public void renderRect(CategoryHighlightFrameRect frameRect, Rectangle rect) {
        // Check for NaN
        if (Double.isNaN(frameRect.getLeft()) || Double.isNaN(frameRect.getTop()) || Double.isNaN(frameRect.getBottom()) || Double.isNaN(frameRect.getRight()) || Double.isNaN(frameRect.getStrokeThickness())) {
            rect.setVisibility(Visibility.COLLAPSED);
            return;
        }

        // Width and height come from the edges. For example, left 100 and right 140 give a width
        // of 40.
        this.getHighlightView().positionRectangle(rect, frameRect.getLeft(), frameRect.getTop(), frameRect.getRight() - frameRect.getLeft(), frameRect.getBottom() - frameRect.getTop());
        rect.setFill(frameRect.getBrush());
        rect.setStroke(frameRect.getOutline());
        rect.setStrokeThickness(frameRect.getStrokeThickness());
        // The dash array is reset to null when none is set, so that a pooled rectangle reused from
        // an earlier draw keeps no old dash pattern.
        if (this.getDashArray() != null) {
            rect.setStrokeDashArray(this.getDashArray());
        } else {
            rect.setStrokeDashArray(null);
        }
        rect.setStrokeDashCap(this.getDashCap().getValue());
    }

    protected void propertyUpdatedOverride(Object target, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(target, propertyName, oldValue, newValue);
        // re-render when the target axis or the interpolation setting changes
        if (propertyName == null) {
            // This early return is needed because a `switch` on a null string throws
            // `NullPointerException`.
            return;
        }
        switch (propertyName) {
            case "TargetAxis":
            // Both properties change which rectangles are computed, so the series is re-rendered
            // with `true`.
            case "UseInterpolation": {
                this.renderSeries(true);
                break;

            }
        }
    }

}
