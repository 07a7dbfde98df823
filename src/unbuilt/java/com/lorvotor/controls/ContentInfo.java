/*
 * Holds the refresh state for one piece of chart content: dirty flags, an animation request, a
 * viewport and a refresh callback. doRefresh first settles a pending range update for axis content
 * and for its crossing axis, then runs the callback once if the content is dirty.
 */
package com.lorvotor.controls;

class ContentInfo
{
	private DependencyObject _content;

	public DependencyObject setContent(DependencyObject value)
	{
		_content = value;
		return value;
	}

	public DependencyObject getContent()
	{
		return _content;
	}

	private Action__1<Boolean> _refresh;

	public Action__1<Boolean> setRefresh(Action__1<Boolean> value)
	{
		_refresh = value;
		return value;
	}

	public Action__1<Boolean> getRefresh()
	{
		return _refresh;
	}

	private boolean _doAnimation;

	public boolean setDoAnimation(boolean value)
	{
		_doAnimation = value;
		return value;
	}

	public boolean getDoAnimation()
	{
		return _doAnimation;
	}

	private boolean _isDirty;

	public boolean setIsDirty(boolean value)
	{
		_isDirty = value;
		return value;
	}

	public boolean getIsDirty()
	{
		return _isDirty;
	}

	private Rect _viewport;

	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}

	public Rect getViewport()
	{
		return _viewport;
	}

	public boolean getIsViewportValid()
	{
		// A viewport is invalid when it is empty or zero by zero; one with zero width but nonzero
		// height still counts as valid.
		if (this.getViewport().getIsEmpty())
		{
			return false;
		}

		if (this.getViewport()._width == 0 && this.getViewport()._height == 0)
		{
			return false;
		}

		return true;
	}

	public void undirtyRange()
	{
		if (this.getRangeDirty() && Caster.dynamicCast(this.getContent(), AxisImplementation.class) != null)
		{
			this.setRangeDirty(false);
			boolean wasDirty = this.getIsDirty();
			// Dirty is forced on before updateRange and restored to its earlier value if
			// updateRange returns false, so only a true result makes a refresh certain.
			this.setIsDirty(true);
			boolean ret = ((AxisImplementation)this.getContent()).updateRange(true);
			if (!ret)
			{
				this.setIsDirty(wasDirty);
			}
		}
	}

	public void doRefresh()
	{
		this.undirtyRange();
		if (Caster.dynamicCast(this.getContent(), AxisImplementation.class) != null)
		{
			AxisImplementation axis = (AxisImplementation)Caster.dynamicCast(this.getContent(), AxisImplementation.class);
			if (axis.getCrossingAxis() != null)
			{
				AxisImplementation crossing = axis.getCrossingAxis();
				if (crossing.getContentInfo() != null && crossing.getContentInfo().getRangeDirty())
				{
					crossing.getContentInfo().undirtyRange();
				}
			}
		}

		if (this.getIsDirty())
		{
			// The flag is cleared before the callback runs, so anything that dirties the content
			// during the refresh stays set for the next doRefresh.
			this.setIsDirty(false);
			this.getRefresh().invoke(this.getDoAnimation());
			// An animation request applies to this one refresh only.
			this.setDoAnimation(false);
		}
	}

	private boolean _rangeDirty;

	public boolean setRangeDirty(boolean value)
	{
		_rangeDirty = value;
		return value;
	}

	public boolean getRangeDirty()
	{
		return _rangeDirty;
	}
}
