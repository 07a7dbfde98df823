package com.lorvotor;

import com.lorvotor.controls.EventProxy;
import com.lorvotor.system.Action;
import com.lorvotor.system.uicore.Size;

/**
 * The platform-neutral host of a component: its size, its drawing surfaces (rendering contexts),
 * its event proxy, timers, and the events raised when it is resized or redrawn. A platform
 * subclass (ComponentProxy on Android) supplies the surfaces and the redraw.
 */
public abstract class ComponentContainer
{
	private double _width;
	/**
	 * Storing the size raises no event; raiseSizeChanged is called on its own.
	 */
	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	/**
	 * One field holds one delegate, which can carry several handlers combined by the handler
	 * class.
	 */
	private ContainerSizeChangedEventHandler _sizeChanged;
	public ContainerSizeChangedEventHandler setSizeChanged(ContainerSizeChangedEventHandler value)
	{
		_sizeChanged = value;
		return value;
	}
	public ContainerSizeChangedEventHandler getSizeChanged()
	{
		return _sizeChanged;
	}

	private ContainerInvalidatedEventHandler _invalidated;
	public ContainerInvalidatedEventHandler setInvalidated(ContainerInvalidatedEventHandler value)
	{
		_invalidated = value;
		return value;
	}
	public ContainerInvalidatedEventHandler getInvalidated()
	{
		return _invalidated;
	}

	private ContainerInvalidatedEventHandler _afterInvalidated;
	public ContainerInvalidatedEventHandler setAfterInvalidated(ContainerInvalidatedEventHandler value)
	{
		_afterInvalidated = value;
		return value;
	}
	public ContainerInvalidatedEventHandler getAfterInvalidated()
	{
		return _afterInvalidated;
	}

	protected void raiseSizeChanged(double width, double height)
	{
		// Null means no handler is attached, and raising the event does nothing.
		if (_sizeChanged != null)
		{
			_sizeChanged.invoke(width, height);
		}
	}

	/**
	 * Raised while the container redraws, with the renderer of the target surface.
	 */
	protected void raiseInvalidated(IRenderer renderer)
	{
		if (_invalidated != null)
		{
			_invalidated.invoke(renderer);
		}
	}

	protected void raiseAfterInvalidated(IRenderer renderer)
	{
		// A separate handler from invalidated, raised through raiseAfterInvalidated.
		if (_afterInvalidated != null)
		{
			_afterInvalidated.invoke(renderer);
		}
	}

	/**
	 * Asks for a redraw. The base container has no surface of its own; a platform container
	 * extends this to schedule its redraw.
	 */
	public void invalidate()
	{
	}

	/**
	 * Asks for a redraw at once, for callers that flush pending changes.
	 */
	public void forceInvalidate()
	{
		// Differs from invalidate only when a subclass overrides one of the two.
		this.invalidate();
	}

	/**
	 * Queues an action to run on the next redraw. A platform container extends this to keep and
	 * run the action.
	 */
	public void makePending(Action action)
	{
	}

	/**
	 * The container's offset on the screen (width = x, height = y).
	 */
	public abstract Size getOffsets();

	/**
	 * The default font as "family;size".
	 */
	public abstract String getCurrentFont();

	public abstract double getCurrentFontHeight();

	public abstract EventProxy getEventProxy();

	public abstract RenderingContext getRenderingContext(boolean forceNew);

	/**
	 * Runs handler once after time milliseconds; returns an id for clearTimeout.
	 */
	public abstract int setTimeout(Action handler, int time);

	/**
	 * Takes the id returned by setTimeout.
	 */
	public abstract void clearTimeout(int timeoutID);
}
