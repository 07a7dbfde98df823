/*
 * Holds the annotation model and clears its cursor position on request. deferPositionClear sets
 * the pending flag and runs tick straight away, so the clear happens within that call:
 * currentPosition becomes NaN, NaN and the model re-renders with animation. resetDeferredClear
 * drops a pending flag, and onRenderingFrame only marks the view dirty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public class AnnotationLayerView extends SeriesView {
    public AnnotationLayerView(AnnotationLayerImplementation model)
    {
        super(model);
        setAnnotationModel(model);
    }

    private AnnotationLayerImplementation _annotationModel;
    protected AnnotationLayerImplementation setAnnotationModel(AnnotationLayerImplementation value)
    {
        _annotationModel = value;
        return value;
    }
    protected AnnotationLayerImplementation getAnnotationModel()
    {
        return _annotationModel;
    }
    

    private boolean _clearDeferred = false;
    private int _timerId = -1;
    
    /**
     * Acts only while a clear is pending and lowers the flag first, so a second tick does nothing.
     */
    private void tick()
    {
        if (_clearDeferred)
        {
            _clearDeferred = false;
            _timerId = -1;
            getAnnotationModel().currentPosition = new Point(Double.NaN, Double.NaN);
            getAnnotationModel().renderSeries(true);
        }
    }
    
    public void deferPositionClear()
    {
        _clearDeferred = true;
        this.tick();
    }
    
    public void resetDeferredClear()
    {
        if (_clearDeferred)
        {
            _clearDeferred = false;
            if (_timerId != -1)
            {
                _timerId = -1;
            }
        }
    }
    
    public void onRenderingFrame()
    {
        makeDirty();
    }
}
