/*
 * Stores one handler per kind of input event, each behind a setter that returns its argument and a
 * getter, and delivers events through raise methods that call the handler directly on the caller's
 * thread. Every raise method first checks that a handler is set and that interaction is not
 * disabled, and otherwise drops the event without queuing it. The mouse leave, key down and mouse
 * wheel handlers have no raise method in this class. Subclasses supply the source offsets, binding
 * to and unbinding from a source, cleanup and cloning.
 */
package com.lorvotor.controls;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.input.ModifierKeys;

/**
 * Platform-neutral input events of a component. A platform proxy (DroidEventProxy on Android)
 * turns native input into the raise methods below; views attach handlers with the setters. While
 * interaction is disabled, nothing is raised.
 */
public abstract class EventProxy
{
	/**
	 * Kept as a value for handlers and subclasses to read; no raise method in this class consults
	 * it.
	 */
	private Rect _viewport;
	/**
	 * The area of the source the events are relative to.
	 */
	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}
	public Rect getViewport()
	{
		return _viewport;
	}

	/**
	 * Held for handlers to read while handling an event; the raise methods neither set nor pass
	 * it.
	 */
	private ModifierKeys _currentModifiers;
	public ModifierKeys setCurrentModifiers(ModifierKeys value)
	{
		_currentModifiers = value;
		return value;
	}
	public ModifierKeys getCurrentModifiers()
	{
		return _currentModifiers;
	}

	private boolean _rightButton;
	/**
	 * True while the pressed button is the right one; touch input never sets it.
	 */
	public boolean getRightButton()
	{
		return _rightButton;
	}

	/**
	 * Checked by every raise method; handlers stay attached while it is true, so clearing it
	 * resumes delivery without reattaching them.
	 */
	private boolean _isInteractionDisabled;
	public boolean setIsInteractionDisabled(boolean value)
	{
		_isInteractionDisabled = value;
		return value;
	}

	/**
	 * Only stored here; the raise methods deliver events without calling it.
	 */
	private Func__2<Point, Boolean> _shouldInteract;
	/**
	 * Whether a point should start an interaction, for proxies whose source needs to ask; the
	 * touch proxy takes every touch on its view.
	 */
	public Func__2<Point, Boolean> setShouldInteract(Func__2<Point, Boolean> value)
	{
		_shouldInteract = value;
		return value;
	}

	/**
	 * Setting a handler to null detaches it; the matching raise method then does nothing.
	 */
	private ContactHandler _onContactStarted;
	public ContactHandler setOnContactStarted(ContactHandler value)
	{
		_onContactStarted = value;
		return value;
	}
	public ContactHandler getOnContactStarted()
	{
		return _onContactStarted;
	}

	/**
	 * The point and isFinger flag reach the handler unchanged; no viewport or offset adjustment
	 * happens here.
	 */
	public void raiseOnContactStarted(Point point, boolean isFinger)
	{
		if (_onContactStarted != null && !_isInteractionDisabled)
		{
			_onContactStarted.invoke(point, isFinger);
		}
	}

	private ContactHandler _onContactMoved;
	public ContactHandler setOnContactMoved(ContactHandler value)
	{
		_onContactMoved = value;
		return value;
	}
	public ContactHandler getOnContactMoved()
	{
		return _onContactMoved;
	}

	public void raiseOnContactMoved(Point point, boolean isFinger)
	{
		if (_onContactMoved != null && !_isInteractionDisabled)
		{
			_onContactMoved.invoke(point, isFinger);
		}
	}

	private ContactHandler _onContactCompleted;
	public ContactHandler setOnContactCompleted(ContactHandler value)
	{
		_onContactCompleted = value;
		return value;
	}
	public ContactHandler getOnContactCompleted()
	{
		return _onContactCompleted;
	}

	public void raiseOnContactCompleted(Point point, boolean isFinger)
	{
		if (_onContactCompleted != null && !_isInteractionDisabled)
		{
			_onContactCompleted.invoke(point, isFinger);
		}
	}

	/**
	 * Drag events pass only the point, without the isFinger flag the contact events carry.
	 */
	private TouchHandler _onDragStarted;
	public TouchHandler setOnDragStarted(TouchHandler value)
	{
		_onDragStarted = value;
		return value;
	}
	public TouchHandler getOnDragStarted()
	{
		return _onDragStarted;
	}

	public void raiseOnDragStarted(Point point)
	{
		if (_onDragStarted != null && !_isInteractionDisabled)
		{
			_onDragStarted.invoke(point);
		}
	}

	private TouchHandler _onDragDelta;
	public TouchHandler setOnDragDelta(TouchHandler value)
	{
		_onDragDelta = value;
		return value;
	}
	public TouchHandler getOnDragDelta()
	{
		return _onDragDelta;
	}

	/**
	 * Nothing here enforces that a drag start comes before delta or completion; each raise is
	 * checked on its own.
	 */
	public void raiseOnDragDelta(Point point)
	{
		if (_onDragDelta != null && !_isInteractionDisabled)
		{
			_onDragDelta.invoke(point);
		}
	}

	private TouchHandler _onDragCompleted;
	public TouchHandler setOnDragCompleted(TouchHandler value)
	{
		_onDragCompleted = value;
		return value;
	}
	public TouchHandler getOnDragCompleted()
	{
		return _onDragCompleted;
	}

	public void raiseOnDragCompleted(Point point)
	{
		if (_onDragCompleted != null && !_isInteractionDisabled)
		{
			_onDragCompleted.invoke(point);
		}
	}

	private TouchHandler _onDoubleTap;
	public TouchHandler setOnDoubleTap(TouchHandler value)
	{
		_onDoubleTap = value;
		return value;
	}
	public TouchHandler getOnDoubleTap()
	{
		return _onDoubleTap;
	}

	public void raiseOnDoubleTap(Point point)
	{
		if (_onDoubleTap != null && !_isInteractionDisabled)
		{
			_onDoubleTap.invoke(point);
		}
	}

	private TouchHandler _onHold;
	public TouchHandler setOnHold(TouchHandler value)
	{
		_onHold = value;
		return value;
	}
	public TouchHandler getOnHold()
	{
		return _onHold;
	}

	public void raiseOnHold(Point point)
	{
		if (_onHold != null && !_isInteractionDisabled)
		{
			_onHold.invoke(point);
		}
	}

	/**
	 * No raise method exists for this handler here; it is only stored and returned.
	 */
	private TouchHandler _onMouseLeave;
	public TouchHandler setOnMouseLeave(TouchHandler value)
	{
		_onMouseLeave = value;
		return value;
	}
	public TouchHandler getOnMouseLeave()
	{
		return _onMouseLeave;
	}

	private MouseHandler _onMouseDown;
	public MouseHandler setOnMouseDown(MouseHandler value)
	{
		_onMouseDown = value;
		return value;
	}
	public MouseHandler getOnMouseDown()
	{
		return _onMouseDown;
	}

	/**
	 * Mouse down and up pass the point alone, through MouseHandler rather than the TouchHandler
	 * used by drags.
	 */
	public void raiseOnMouseDown(Point point)
	{
		if (_onMouseDown != null && !_isInteractionDisabled)
		{
			_onMouseDown.invoke(point);
		}
	}

	private MouseHandler _onMouseUp;
	public MouseHandler setOnMouseUp(MouseHandler value)
	{
		_onMouseUp = value;
		return value;
	}
	public MouseHandler getOnMouseUp()
	{
		return _onMouseUp;
	}

	public void raiseOnMouseUp(Point point)
	{
		if (_onMouseUp != null && !_isInteractionDisabled)
		{
			_onMouseUp.invoke(point);
		}
	}

	private MouseOverHandler _onMouseOver;
	public MouseOverHandler setOnMouseOver(MouseOverHandler value)
	{
		_onMouseOver = value;
		return value;
	}
	public MouseOverHandler getOnMouseOver()
	{
		return _onMouseOver;
	}

	/**
	 * onMouseMove and isFinger are forwarded unchanged alongside the point.
	 */
	public void raiseOnMouseOver(Point point, boolean onMouseMove, boolean isFinger)
	{
		if (_onMouseOver != null && !_isInteractionDisabled)
		{
			_onMouseOver.invoke(point, onMouseMove, isFinger);
		}
	}

	private GestureHandler _onPinchStarted;
	public GestureHandler setOnPinchStarted(GestureHandler value)
	{
		_onPinchStarted = value;
		return value;
	}
	public GestureHandler getOnPinchStarted()
	{
		return _onPinchStarted;
	}

	/**
	 * scale is forwarded unchanged; start, delta and completion share the same GestureHandler
	 * shape of point and scale.
	 */
	public void raiseOnPinchStarted(Point point, double scale)
	{
		if (_onPinchStarted != null && !_isInteractionDisabled)
		{
			_onPinchStarted.invoke(point, scale);
		}
	}

	private GestureHandler _onPinchDelta;
	public GestureHandler setOnPinchDelta(GestureHandler value)
	{
		_onPinchDelta = value;
		return value;
	}
	public GestureHandler getOnPinchDelta()
	{
		return _onPinchDelta;
	}

	public void raiseOnPinchDelta(Point point, double scale)
	{
		if (_onPinchDelta != null && !_isInteractionDisabled)
		{
			_onPinchDelta.invoke(point, scale);
		}
	}

	private GestureHandler _onGestureCompleted;
	public GestureHandler setOnGestureCompleted(GestureHandler value)
	{
		_onGestureCompleted = value;
		return value;
	}
	public GestureHandler getOnGestureCompleted()
	{
		return _onGestureCompleted;
	}

	/**
	 * Completion goes through the same checks, so a gesture that starts while enabled gets no
	 * completion if interaction is disabled partway through.
	 */
	public void raiseOnGestureCompleted(Point point, double scale)
	{
		if (_onGestureCompleted != null && !_isInteractionDisabled)
		{
			_onGestureCompleted.invoke(point, scale);
		}
	}

	private KeyHandler _onKeyDown;
	public KeyHandler setOnKeyDown(KeyHandler value)
	{
		_onKeyDown = value;
		return value;
	}
	public KeyHandler getOnKeyDown()
	{
		return _onKeyDown;
	}

	private MouseWheelHandler _onMouseWheel;
	public MouseWheelHandler setOnMouseWheel(MouseWheelHandler value)
	{
		_onMouseWheel = value;
		return value;
	}
	public MouseWheelHandler getOnMouseWheel()
	{
		return _onMouseWheel;
	}

	/**
	 * The offset of the event source within its window.
	 */
	public abstract Point getSourceOffsets();

	public abstract void destroy();

	/**
	 * Paired with unbindFromSource, which takes the same pair of arguments.
	 */
	public abstract void bindToSource(Object sourceObj, String pathObject);

	public abstract void unbindFromSource(Object sourceObj, String pathObject);

	/**
	 * Declared public with EventProxy as return type and no checked exception, so callers get a
	 * typed copy without a cast and without catching Object.clone's CloneNotSupportedException.
	 */
	public abstract EventProxy clone();
}
