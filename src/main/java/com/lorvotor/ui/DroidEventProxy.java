/*
 * Turns Android touch input on a View into EventProxy events. The constructor installs a touch
 * listener that passes each MotionEvent to HandleTouch, which raises mouse, contact and drag
 * events and then feeds the same event to a scale detector and a gesture detector. The scale
 * listener raises pinch events, plus drag events when the pinch focus moves, and toggles
 * _isScaling so HandleTouch suppresses mouse-up and ordinary move events during a pinch. The
 * gesture listener adds double tap and hold. Contact, drag, pinch and gesture positions are
 * viewport-relative; mouse positions are raw view coordinates.
 */
package com.lorvotor.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.system.Point;

public class DroidEventProxy extends EventProxy  {
    private ScaleGestureDetector _scaleDetector;
    private GestureDetector _gestureDetector;
    private View _container;
    private InteractionState _mode = InteractionState.NONE;
    /**
     * Viewport-relative position of the last ACTION_DOWN.
     */
    private double _startX, _startY;
    /**
     * True between onScaleBegin and onScaleEnd of the scale listener.
     */
    private boolean _isScaling = false;

    public DroidEventProxy(View container) {
        this._container = container;
        this._scaleDetector  = new ScaleGestureDetector(this._container.getContext(), new DroidScaleGestureListener(this));
        this._gestureDetector = new GestureDetector(_container.getContext(), new DroidGestureListener(this));

        // setOnTouchListener replaces any touch listener already on the view.
        this._container.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return HandleTouch(v, event);
            }
        });
    }

    @Override
    public Point getSourceOffsets() {
        return new Point(0, 0);
    }

    
    @Override
    public void destroy()
    {
    }

   
    @Override
    public void bindToSource(Object sourceObj, String pathObject)
    {
    }

    @Override
    public void unbindFromSource(Object sourceObj, String pathObject)
    {
    }
    
    @Override
    public EventProxy clone()
    {
       return null;
    }
    
    /**
     * A viewport must be set, since every action subtracts its left and top; a touch at (150, 80)
     * with the viewport at (100, 50) gives mouse events at (150, 80) and contact and drag events
     * at (50, 30).
     */
    boolean HandleTouch(Object o, MotionEvent e) {
        double x = e.getX();
        double y = e.getY();
        double x2 = x - this.getViewport().getLeft();
        double y2 = y - this.getViewport().getTop();

        // Masking strips the pointer index bits so secondary-pointer actions match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            this._startX = x2;
            this._startY = y2;
            
            super.raiseOnMouseOver(new Point(x, y), false, true);
            super.raiseOnMouseDown(new Point(x, y));
            super.raiseOnContactStarted(new Point(x2, y2), true);
            super.raiseOnDragStarted(new Point(x2, y2));
            break;
        case MotionEvent.ACTION_UP:
            // During a pinch no mouse-up is raised, but contact and drag completion still are.
            if (!_isScaling)
            {
                super.raiseOnMouseOver(new Point(x, y), false, true);
                super.raiseOnMouseUp(new Point(x, y));           
            }          
            super.raiseOnContactCompleted(new Point(x2, y2), true);
            super.raiseOnDragCompleted(new Point(x2, y2));
            break;
        case MotionEvent.ACTION_CANCEL:
            super.raiseOnContactCompleted(new Point(x2, y2), true);
            super.raiseOnDragCompleted(new Point(x2, y2));
            break;

            
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
        // getX and getY read pointer index 0, which may be the finger that stays down, so the
        // contact completes at that position.
        case MotionEvent.ACTION_POINTER_UP:
            super.raiseOnContactCompleted(new Point(x2, y2), true);
            break;
        
        case MotionEvent.ACTION_MOVE:
                if (!_isScaling)                  
                {
                    super.raiseOnContactMoved(new Point(x2, y2), true);
                    super.raiseOnDragDelta(new Point(x2, y2));
                }
            
            break;
        }
        
        // The detectors see each event after the switch, so onScaleBegin sets _isScaling only
        // after this event's own branch has run.
        this._scaleDetector.onTouchEvent(e);
        this._gestureDetector.onTouchEvent(e);
        // Returning true consumes the touch so the view keeps receiving the rest of the gesture.
        return true;
    }
    public void setIsScaling(boolean value)
    {
        this._isScaling = value;
        
    }
    public class  DroidScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        DroidEventProxy _proxy;
        private double _scaleLastX = 0;
        private double _scaleLastY = 0;
        private boolean _isTranslating = false;
        /**
         * Scale factor from the previous onScale call; reset to 1.0 at the start of each pinch.
         */
        private double _previousScale = 1.0;
        
        public DroidScaleGestureListener(DroidEventProxy proxy)
        {
            _proxy = proxy;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {        
        
            double x = detector.getFocusX();
            double y = detector.getFocusY();
            double x2 = x - this._proxy.getViewport().getLeft();
            double y2 = y - this._proxy.getViewport().getTop();
            double scaleFactor = detector.getScaleFactor();
            // Dividing by the previous factor means factors 1.1 then 1.21 raise pinch deltas of
            // 1.1 and 1.1.
            double scaleDelta = scaleFactor / this._previousScale;
            this._previousScale = scaleFactor;
            this._proxy.raiseOnPinchDelta(new Point(x2, y2), scaleDelta);
            double deltaX = x2 - this._scaleLastX;
            double deltaY = y2 - this._scaleLastY;
            this._scaleLastX = x2;
            this._scaleLastY = y2;
            
            // Drag start is raised only on the first focus move of a pinch; contact and drag
            // events then carry the focus position itself, not the change.
            if (deltaX != 0.0 || deltaY != 0.0)
            {
                if (!_isTranslating)
                {
                    this._isTranslating = true;
                    this._proxy.raiseOnDragStarted(new Point(x2, y2));
                }
                this._proxy.raiseOnContactMoved(new Point(x2, y2), true);
                this._proxy.raiseOnDragDelta(new Point(x2, y2));
            }
            
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        
            double x = detector.getFocusX();
            double y = detector.getFocusY();
            double x2 = x - this._proxy.getViewport().getLeft();
            double y2 = y - this._proxy.getViewport().getTop();
            // Starting from 1.0 and the current focus makes the first onScale measure change from
            // the pinch start.
            this._previousScale = 1.0;
            this._scaleLastX = x2;
            this._scaleLastY = y2;
            
            this._proxy.raiseOnPinchStarted(new Point(x2, y2), detector.getScaleFactor());
            this._proxy.setIsScaling(true);
            
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
           
            
            double x = detector.getFocusX();
            double y = detector.getFocusY();
            double x2 = x - this._proxy.getViewport().getLeft();
            double y2 = y - this._proxy.getViewport().getTop();
            
            // Completion reports the detector's last scale factor; clearing _isTranslating lets
            // the next pinch raise a fresh drag start.
            this._proxy.raiseOnGestureCompleted(new Point(x2, y2), detector.getScaleFactor());

            this._isTranslating = false;
            this._proxy.setIsScaling(false);  
            
            super.onScaleEnd(detector);            
        }
        
        
    }
    
    public class DroidGestureListener extends GestureDetector.SimpleOnGestureListener {
        

        DroidEventProxy _proxy;
        
    
        public DroidGestureListener(DroidEventProxy proxy)
        {
            _proxy = proxy;
         
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            
            double x = e.getX();
            double y = e.getY();
            double x2 = x - this._proxy.getViewport().getLeft();
            double y2 = y - this._proxy.getViewport().getTop();
            
            
            // Double tap and hold positions are viewport-relative, like contact events.
            this._proxy.raiseOnDoubleTap(new Point(x2, y2));
        
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
           
            
            double x = e.getX();
            double y = e.getY();
            double x2 = x - this._proxy.getViewport().getLeft();
            double y2 = y - this._proxy.getViewport().getTop();
            
            
            this._proxy.raiseOnHold(new Point(x2, y2));
            
            super.onLongPress(e);
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }
        public boolean OnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return false;
        }

    }
}
