/*
 * Turns Android touch events on a View into the platform-independent mouse, contact, drag, pinch,
 * double-tap and hold events of EventProxy. The constructor installs a touch listener that passes
 * each MotionEvent through HandleTouch and then feeds it to a scale detector and a gesture
 * detector. The listeners of those detectors raise the pinch, double-tap and hold events. Points
 * are made relative to the viewport's left and top, except mouse events, which carry the raw view
 * coordinates. The scale listener sets a shared flag so that HandleTouch stops raising its own
 * moves and mouse-up while a pinch is active.
 */
package com.lorvotor.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.system.Point;

public class DroidEventProxy extends EventProxy {
	private View _container;
	private ScaleGestureDetector _scaleDetector;
	private GestureDetector _gestureDetector;
	public class DroidGestureListener extends GestureDetector.SimpleOnGestureListener {
		DroidEventProxy _proxy;
		public DroidGestureListener(DroidEventProxy proxy)
		{
			_proxy = proxy;
		}
		@Override
		public boolean onDoubleTap(MotionEvent e0) {
			float fx = e0.getX();
			float fy = e0.getY();
			// The tap point is shifted into viewport coordinates before it is raised, and the same
			// is done for long press below.
			double x = fx -_proxy.getViewport().getLeft();
			double y = fy - _proxy.getViewport().getTop();
			_proxy.raiseOnDoubleTap(new Point(x, y));
			return super.onDoubleTap(e0);
		}
		@Override
		public void onLongPress(MotionEvent e0) {
			float fx = e0.getX();
			float fy = e0.getY();
			double x = fx -_proxy.getViewport().getLeft();
			double y = fy - _proxy.getViewport().getTop();
			_proxy.raiseOnHold(new Point(x, y));
			super.onLongPress(e0);
		}
		/**
		 * The value is passed back from the detector's onTouchEvent, but HandleTouch ignores it
		 * and always returns true.
		 */
		public boolean onDown(MotionEvent e0) {
			return false;
		}
		public boolean OnScroll(MotionEvent e0,
				MotionEvent e1,
				float distanceX,
				float distanceY) {
			return false;
		}
	}
	
	public class DroidScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		DroidEventProxy _proxy;
		public DroidScaleGestureListener(DroidEventProxy proxy)
		{
			_proxy = proxy;
		}
		/**
		 * Focus point at the previous scale callback, used to measure how far a pinch moves.
		 */
		private double _scaleLastX = 0;
		private double _scaleLastY = 0;
		private boolean _isTranslating = false;
		/**
		 * Factor seen at the previous onScale; it is reset to 1 whenever a pinch begins.
		 */
		private double _previousScale = 1;
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			float fx = detector.getFocusX();
			float fy = detector.getFocusY();
			double x = fx - _proxy.getViewport().getLeft();
			double y = fy - _proxy.getViewport().getTop();
			double scale = detector.getScaleFactor();
			_previousScale = 1;
			_scaleLastX = x;
			_scaleLastY = y;
			_proxy.raiseOnPinchStarted(new Point(x, y), scale);
			// From the next move event on, HandleTouch leaves drag reporting to onScale.
			_proxy.setIsScaling(true);
			return super.onScaleBegin(detector);
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float fx = detector.getFocusX();
			float fy = detector.getFocusY();
			double x = fx - _proxy.getViewport().getLeft();
			double y = fy - _proxy.getViewport().getTop();
			_proxy.raiseOnGestureCompleted(new Point(x, y), detector.getScaleFactor());
			// Clearing the flag lets the next pinch raise drag-started again.
			_isTranslating = false;
			_proxy.setIsScaling(false);
			super.onScaleEnd(detector);
		}
		public boolean onScale(ScaleGestureDetector detector) {
			float fx = detector.getFocusX();
			float fy = detector.getFocusY();
			double x = fx - _proxy.getViewport().getLeft();
			double y = fy - _proxy.getViewport().getTop();
			double scale = detector.getScaleFactor();
			// the detector reports a cumulative factor; pass on the change since the last call
			double dScale = scale / _previousScale;
			_previousScale = scale;
			_proxy.raiseOnPinchDelta(new Point(x, y), dScale);
			// Movement is measured from the previous focus, or from the focus at begin on the
			// first call. Only nonzero movement raises events, and the first such movement in a
			// pinch also starts a drag. The drag delta event receives the focus point itself, not
			// dx and dy.
			double dx = x - _scaleLastX;
			double dy = y - _scaleLastY;
			_scaleLastX = x;
			_scaleLastY = y;
			if (dx != 0 || dy != 0) {
				if (!_isTranslating) {
					_isTranslating = true;
					_proxy.raiseOnDragStarted(new Point(x, y));
				}
				_proxy.raiseOnContactMoved(new Point(x, y), true);
				_proxy.raiseOnDragDelta(new Point(x, y));
			}
			return super.onScale(detector);
		}
		
		
	}

	public DroidEventProxy(View container) 
	{
		_container = container;
		_scaleDetector = new ScaleGestureDetector(_container.getContext(), new DroidScaleGestureListener(this));
		_gestureDetector = new GestureDetector(_container.getContext(), new DroidGestureListener(this));
		
		
		// Sets the view's touch listener to this proxy.
		_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) 
			{
				return HandleTouch(view, event);
			}
		});
	}

	
	private InteractionState _mode = InteractionState.NONE;
	
	private double _startX;
	private double _startY;
	
	private boolean _isScaling = false;
	
	public void setIsScaling(boolean value) {
		_isScaling = value;
	}

	/**
	 * Always returns true, so the view keeps delivering the rest of the gesture.
	 */
	boolean HandleTouch(Object sender, MotionEvent e) {
		float fx = e.getX();
		float fy = e.getY();
		double currX = fx;
		double currY = fy;
		double containerX = fx - getViewport().getLeft();
		double containerY = fy - getViewport().getTop();
		// Masking strips the pointer index bits, so a lift of any secondary finger matches
		// ACTION_POINTER_UP.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		
        case MotionEvent.ACTION_DOWN: {
        	_startX = (double)(containerX);
    		_startY = (double) (containerY);
    		
        	this.raiseOnMouseOver(new Point(currX, currY), false, true);
    		this.raiseOnMouseDown(new Point(currX, currY));
    		// A touch-down starts mouse, contact and drag at once.
    		this.raiseOnContactStarted(new Point(containerX, containerY), true);
        	this.raiseOnDragStarted(new Point(containerX, containerY));
            break;
	        
        }
            
        case MotionEvent.ACTION_MOVE:
        {
        	// while pinching, movement is reported by the scale listener
        	if (!_isScaling) {
        		this.raiseOnContactMoved(new Point(containerX, containerY), true);
            	this.raiseOnDragDelta(new Point(containerX, containerY));
        	}
        	break;
        }
          
        // A secondary finger lifting ends only the contact, and the drag continues. getX and getY
        // give the first pointer's position, not the lifted one's.
        case MotionEvent.ACTION_POINTER_UP:
        	containerX = currX - getViewport().getLeft();
    		containerY = currY - getViewport().getTop();
        	this.raiseOnContactCompleted(new Point(containerX, containerY), true);
        	break;
        case MotionEvent.ACTION_CANCEL:
        	this.raiseOnContactCompleted(new Point(containerX, containerY), true);
        	this.raiseOnDragCompleted(new Point(containerX, containerY));
        	break;
        case MotionEvent.ACTION_OUTSIDE:
        	break;
        	
        case MotionEvent.ACTION_UP:
        {
        	// After a pinch the mouse-up is suppressed, but contact and drag are still completed.
        	if (!_isScaling) {
            	this.raiseOnMouseOver(new Point(currX, currY), false, true);
        		this.raiseOnMouseUp(new Point(currX, currY));
        	}
        	
        	this.raiseOnContactCompleted(new Point(containerX, containerY), true);
        	this.raiseOnDragCompleted(new Point(containerX, containerY));
        	break;
        }
        }
		// The detectors run after the switch, so the events for a touch-down come before any
		// gesture callback, and a pinch that begins here only affects later move events.
		_scaleDetector.onTouchEvent(e);
		_gestureDetector.onTouchEvent(e);
		return true;
	}

	@Override
	public EventProxy clone_2() {
		return null;
	}

	@Override
	public Point getSourceOffsets() {
		// Reports no offset between source and proxy coordinates.
		return new Point(0, 0);
	}

	@Override
	public void bindToSource(Object senderArgument, String propertyName) {

	}

	@Override
	public void unbindFromSource(Object senderArgument, String propertyName) {

	}
	
	@Override
	public void destroy()
	{
		
	}

}
