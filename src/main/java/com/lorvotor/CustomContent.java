package com.lorvotor;

import android.view.View;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Size;

/**
 * A piece of native content (a tooltip window, for instance) that can be filled, placed, shown,
 * hidden and destroyed. The public methods keep the shared state (content, position, open flag)
 * and hand the platform work to the *Core methods of the subclass.
 */
public abstract class CustomContent
{
	private Object _currentContent;
	public Object setCurrentContent(Object value)
	{
		_currentContent = value;
		return value;
	}
	public Object getCurrentContent()
	{
		return _currentContent;
	}

	/**
	 * Starts at the origin, so content shown before any placement appears at 0, 0.
	 */
	private Point _currentPosition = new Point(0, 0);
	public Point getCurrentPosition()
	{
		return _currentPosition;
	}

	private boolean _isPositionRelative;
	/**
	 * True when the last position came from updateRelativePosition.
	 */
	public boolean getIsPositionRelative()
	{
		return _isPositionRelative;
	}

	private boolean _isOpen;
	public boolean getIsOpen()
	{
		return _isOpen;
	}

	public void ensureShown()
	{
		// The flag is set before the Core call, so getIsOpen already reads true inside
		// ensureShownCore.
		_isOpen = true;
		this.ensureShownCore();
	}

	public void ensureHidden()
	{
		// The flag is cleared first, so getIsOpen reads false inside ensureHiddenCore.
		_isOpen = false;
		this.ensureHiddenCore();
	}

	/**
	 * Places the content at x, y in window coordinates. The position is kept, so content shown
	 * later appears there.
	 */
	public void updatePosition(double x, double y)
	{
		_currentPosition = new Point(x, y);
		// A window position clears the relative flag set by updateRelativePosition.
		_isPositionRelative = false;
		this.updatePositionCore(x, y);
	}

	/**
	 * Places the content at x, y relative to its parent layout.
	 */
	public void updateRelativePosition(double x, double y)
	{
		_currentPosition = new Point(x, y);
		_isPositionRelative = true;
		this.updateRelativePositionCore(x, y);
	}

	/**
	 * Fills the content for the given data context; the subclass returns the (possibly new) native
	 * content, which becomes the current content.
	 */
	public void updateContent(Object context, boolean isNew)
	{
		// The current content is passed in so the subclass can reuse it; whatever it returns, null
		// included, replaces it.
		this.setCurrentContent(this.updateContentCore(context, this.getCurrentContent(), isNew));
	}

	public void destroy()
	{
		// The open flag and the current content are left as they are.
		this.destroyCore();
	}

	/**
	 * The measured size of the current content when it is a View, unconstrained; no content
	 * measures 0 by 0.
	 */
	public Size getDesiredSize()
	{
		// instanceof is false for null, so no content also measures 0 by 0.
		if (!(this.getCurrentContent() instanceof View))
		{
			return new Size(0, 0);
		}
		View view = (View)this.getCurrentContent();
		// In UNSPECIFIED mode the size argument 0 is ignored and the view takes its natural size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	/**
	 * Keeps the current content unless a subclass builds it from the context.
	 */
	protected Object updateContentCore(Object context, Object currentContent, boolean isNew)
	{
		return currentContent;
	}

	protected abstract void ensureShownCore();

	protected abstract void ensureHiddenCore();

	protected abstract void updatePositionCore(double x, double y);

	protected abstract void updateRelativePositionCore(double x, double y);

	protected abstract void destroyCore();
}
