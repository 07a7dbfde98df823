/*
 * Holds the refresh state of one piece of chart content: the content, a refresh callback, a
 * viewport, and dirty, animation and range flags. doRefresh first brings an axis content's range
 * up to date, along with its crossing axis's range. Then, only if the content is dirty, it clears
 * the flag, invokes the callback with the animation flag and resets that flag. The callback must
 * be set before doRefresh runs while the content is dirty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.Rect;

public class ContentInfo
{
	private DependencyObject _content;
	public DependencyObject setContent (DependencyObject value) {  _content = value; return value; } 
	public DependencyObject getContent () { return this._content; }

	private Action__1<Boolean> _refresh;
	public Action__1<Boolean> setRefresh (Action__1<Boolean> value) {  _refresh = value; return value; } 
	public Action__1<Boolean> getRefresh () { return this._refresh; }

	private boolean _doAnimation;
	public boolean setDoAnimation (boolean value) {  _doAnimation = value; return value; } 
	public boolean getDoAnimation () { return this._doAnimation; }

	private boolean _isDirty;
	public boolean setIsDirty (boolean value) {  _isDirty = value; return value; } 
	public boolean getIsDirty () { return this._isDirty; }

	private Rect _viewport;
	public Rect setViewport (Rect value) {  _viewport = value; return value; } 
	public Rect getViewport () { return this._viewport; }

	/**
	 * A viewport is invalid only when it is empty or both its width and height are zero; a zero
	 * width with a nonzero height still passes.
	 */
	public boolean getIsViewportValid()
	{
		if (getViewport().getIsEmpty())
			return false;
		if (getViewport()._width == 0d && getViewport()._height == 0d)
			return false;

		return true;
	}


	public void undirtyRange()
	{
		if (getRangeDirty() && (Caster.dynamicCast(this.getContent(), AxisImplementation.class) != null))
		{
			this.setRangeDirty(false);
			boolean wasDirty = getIsDirty();
			// The content is marked dirty before updateRange runs, and the old flag is restored
			// when it returns false. So only an update that reports true leaves a refresh pending.
			setIsDirty(true);
			boolean ret = Caster.dynamicCast(this.getContent(), AxisImplementation.class).updateRange(true);
			if (!ret)
			{
				setIsDirty(wasDirty);
			}
		}
	}


	public void doRefresh()
	{
		undirtyRange();

		if (Caster.dynamicCast(this.getContent(), AxisImplementation.class) != null)
		{
			AxisImplementation axis = Caster.dynamicCast(this.getContent(), AxisImplementation.class);
			if (axis.getCrossingAxis() != null)
			{
				AxisImplementation crossing = axis.getCrossingAxis();
				if (crossing.getContentInfo() != null && crossing.getContentInfo().getRangeDirty())
					crossing.getContentInfo().undirtyRange();
			}

		}
		if (getIsDirty())
		{
			setIsDirty(false);
			getRefresh().invoke(getDoAnimation());
			this.setDoAnimation(false);
		}
	}

	private boolean _rangeDirty;
	public boolean setRangeDirty (boolean value) {  _rangeDirty = value; return value; } 
	public boolean getRangeDirty () { return this._rangeDirty; }

}
