/*
 * Queues at most one render pass at a time for a set of registered render targets and runs it
 * later through the container's pending-action call. A call to schedule sets a flag, and the
 * queued refresh clears it, so repeated requests in between merge into one pass. refresh first
 * flushes every scheduler this one depends on, re-sorts the targets by index if the set has
 * changed, and then renders in two sweeps: undirty on every target, then postRender on every
 * target. flush runs a pending pass at once instead of waiting for the queued one.
 */
package com.lorvotor.controls;

import com.lorvotor.ComponentContainer;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.List__1;

public class CanvasRenderScheduler
{
	public CanvasRenderScheduler()
	{
		this.setTargets(new List__1<ISchedulableRender>(new TypeInfo(ISchedulableRender.class)));
		this.setDependsOn(new List__1<CanvasRenderScheduler>(new TypeInfo(CanvasRenderScheduler.class)));
	}

	private ComponentContainer _container;

	public ComponentContainer setContainer(ComponentContainer value)
	{
		this._container = value;
		return value;
	}

	public ComponentContainer getContainer()
	{
		return this._container;
	}

	private List__1<ISchedulableRender> _targets;

	protected List__1<ISchedulableRender> setTargets(List__1<ISchedulableRender> value)
	{
		this._targets = value;
		return value;
	}

	protected List__1<ISchedulableRender> getTargets()
	{
		return this._targets;
	}

	private List__1<CanvasRenderScheduler> _dependsOn;

	public List__1<CanvasRenderScheduler> setDependsOn(List__1<CanvasRenderScheduler> value)
	{
		this._dependsOn = value;
		return value;
	}

	public List__1<CanvasRenderScheduler> getDependsOn()
	{
		return this._dependsOn;
	}

	/**
	 * Starts true so the first refresh sorts; register, unRegister and sortDirty set it again, and
	 * only sortTargets clears it.
	 */
	private boolean _sortDirty = true;
	/**
	 * True from a successful schedule until refresh consumes it; while true, further schedule
	 * calls return without queuing another action.
	 */
	private boolean _scheduled = false;
	private int _scheduledId = -1;

	public void register(ISchedulableRender target)
	{
		this._sortDirty = true;
		this.getTargets().add(target);
	}

	public void unRegister(ISchedulableRender target)
	{
		this._sortDirty = true;
		this.getTargets().remove(target);
	}

	public void schedule()
	{
		if (this._scheduled)
		{
			return;
		}

		this._scheduled = true;
		// With no container nothing can be queued, so the flag is reset and a later call can try
		// again once a container is set.
		if (this.getContainer() == null)
		{
			this._scheduled = false;
			return;
		}

		this.getContainer().makePending(new Action() { public void invoke()
		{
			refresh();
		}});
	}

	/**
	 * Both contexts are ignored; this only forwards to the no-argument schedule.
	 */
	public void schedule(RenderingContext mainRc, RenderingContext indicatorRc)
	{
		this.schedule();
	}

	public void flush()
	{
		if (this._scheduledId != -1)
		{
			this._scheduledId = -1;
		}

		// Renders only when a pass is pending, so flushing an idle dependency does nothing.
		if (this._scheduled)
		{
			this.refresh();
		}
	}

	public void refresh()
	{
		this._scheduledId = -1;
		if (!this._scheduled)
		{
			return;
		}

		// Clearing the flag before flushing dependencies stops a cycle: if a dependency depends
		// back on this scheduler, its flush finds nothing pending here and does not recurse.
		this._scheduled = false;
		if (this._isDisabled)
		{
			return;
		}
		if (this.getDependsOn().getCount() > 0)
		{
			for (int i = 0; i < this.getDependsOn().getCount(); i++)
			{
				this.getDependsOn().inner[i].flush();
			}

		}

		if (this._sortDirty)
		{
			this.sortTargets();
		}

		this.renderTargets();
	}

	private boolean _isDisabled = false;

	/**
	 * While disabled, pending passes are dropped without rendering; scheduling again after
	 * enabling renders the targets.
	 */
	public boolean setIsDisabled(boolean value)
	{
		this._isDisabled = value;
		return value;
	}

	public void sortDirty()
	{
		this._sortDirty = true;
	}

	private void renderTargets()
	{
		// After sorting, only the target at position 0 gets undirty(true). Every target is
		// undirtied before any target's postRender runs.
		boolean first = true;
		for (int i = 0; i < this.getTargets().getCount(); i++)
		{
			ISchedulableRender item = this.getTargets().inner[i];
			item.undirty(first);
			first = false;
		}

		for (int i = 0; i < this.getTargets().getCount(); i++)
		{
			ISchedulableRender item = this.getTargets().inner[i];
			item.postRender();
		}

	}

	private void sortTargets()
	{
		final SortContext closure = new SortContext();
		// Orders by ascending getIndex, so indices 3, 1, 2 become 1, 2, 3; equal indices compare
		// as 0.
		this.getTargets().sort(new Func__3<ISchedulableRender, ISchedulableRender, Integer>() { public Integer invoke(ISchedulableRender left, ISchedulableRender right)
		{
			closure.left = left;
			closure.right = right;
			if (closure.left.getIndex() < closure.right.getIndex())
			{
				return -1;
			}
			else
			{
				if (closure.left.getIndex() > closure.right.getIndex())
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		}});

		this._sortDirty = false;
	}

	class SortContext
	{
		public ISchedulableRender left;
		public ISchedulableRender right;
	}
}
