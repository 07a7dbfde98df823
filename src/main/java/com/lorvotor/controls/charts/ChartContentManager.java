/*
 * Registers each chart series, axis and background object with its own ContentInfo and batches
 * their refresh requests into one deferred pass. Content is registered with subscribe, which hands
 * back a ContentInfo. refresh and rangeDirty mark that info dirty and call makePending, which
 * queues doRefresh on the component container. doRefresh refreshes every info in background,
 * series, axis order. The shared _pending flag keeps more than one deferred pass from being queued
 * at once.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class ChartContentManager extends DependencyObject
{
	private SeriesViewerImplementation _owner = null;
	/**
	 * One inner map per content type, keyed by the content object; the constructor creates all
	 * three so getInfo, unsubscribe and inOrder can index any type directly.
	 */
	Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>> _content;
	/**
	 * Series in the order they were first registered; inOrder walks this list, not the SERIES map,
	 * and looks each one up in the SERIES map, so every listed series needs an entry there.
	 */
	private List__1<SeriesImplementation> _seriesList;
	private List__1<SeriesImplementation> setSeriesList(List__1<SeriesImplementation> value)
	{
		return this._seriesList = value;
	}

	final List__1<SeriesImplementation> getSeriesList()
	{
		return this._seriesList;
	}

	/**
	 * True while a doRefresh is queued on the container and has not yet started.
	 */
	private boolean _pending;
	private ComponentContainer _container;
	public ChartContentManager(SeriesViewerImplementation owner)
	{
		this._content = null;
		this._seriesList = null;
		this._pending = false;
		this._firstTime = false;
		this._firstMeasure = false;
		this._previewRefreshPending = false;
		this._content = new Dictionary__2(new TypeInfo(ChartContentType.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
		this.setSeriesList(new List__1(new TypeInfo(SeriesImplementation.class)));
		this._pending = false;
		this.setFirstTime(true);
		this.setFirstMeasure(true);
		this._content.add(ChartContentType.SERIES, new Dictionary__2(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._content.add(ChartContentType.AXIS, new Dictionary__2(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._content.add(ChartContentType.BACKGROUND, new Dictionary__2(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._owner = owner;
	}

	private boolean _previewRefreshPending;
	private boolean setPreviewRefreshPending(boolean value)
	{
		return this._previewRefreshPending = value;
	}

	private boolean getPreviewRefreshPending()
	{
		return this._previewRefreshPending;
	}

	/**
	 * Returns the existing info for the object, or creates and stores one, so repeated calls for
	 * the same object give the same instance.
	 */
	private ContentInfo getInfo(ChartContentType ct, DependencyObject obj)
	{
		ChartContentManager.GetInfoState __state = new ChartContentManager.GetInfoState();
		__state.obj = obj;
		__state.ofType = this._content.getItem(ct);
		__state.info = null;
		// tryGetValue writes its result into the ByRefParam, and the value is read back from it
		// after the call.
		ByRefParam infoParam = new ByRefParam(__state.info);
		boolean found = __state.ofType.tryGetValue(__state.obj, infoParam);
		__state.info = (ContentInfo)infoParam.value;
		if (!found)
		{
			__state.info = new ContentInfo();
			__state.info.setContent(__state.obj);
			__state.ofType.add(__state.obj, __state.info);
			// Any SeriesImplementation is appended to the series list on first registration,
			// whatever content type was passed; the contains check keeps it from being listed
			// twice.
			SeriesImplementation s = Caster.dynamicCast(__state.obj, SeriesImplementation.class);
			if (s != null)
			{
				if (!this.getSeriesList().contains(s))
				{
					this.getSeriesList().add(s);
				}
			}
		}
		return __state.info;
	}

	private void doRefresh()
	{

		// With no pending request the pass does nothing, so force() is a no-op unless something
		// was marked first.
		if (this._owner == null || this._content == null)
		{
			return;
		}
		if (!this._pending)
		{
			return;
		}
		if (this._owner != null)
		{
			this._owner.beforeContentRefresh();
		}
		// Cleared before iterating, so a content refresh that calls makePending during the pass
		// queues a fresh pass instead of being lost.
		this._pending = false;
		for (IEnumerator__1<ContentInfo> en = this.inOrder().getEnumerator(); en.moveNext();)
		{
			en.getCurrent().doRefresh();
		}
		// Completion is raised only when nothing asked for another refresh during this pass;
		// otherwise the queued pass runs and raises it later.
		if (!this._pending)
		{
			this._owner.raiseRefreshCompleted();
		}
	}

	/**
	 * Builds the refresh order: background items, then series in series-list order, then axes; for
	 * example one background, series A then B, and one axis gives [background, A, B, axis].
	 */
	private IEnumerable__1<ContentInfo> inOrder()
	{
		List__1<ContentInfo> contentList;

		contentList = new List__1(new TypeInfo(ContentInfo.class));
		for (IEnumerator__1<ContentInfo> en = this._content.getItem(ChartContentType.BACKGROUND).getValues().getEnumerator(); en.moveNext();)
		{
			contentList.add(en.getCurrent());
		}
		for (IEnumerator__1<SeriesImplementation> en1 = this.getSeriesList().getEnumerator(); en1.moveNext();)
		{
			SeriesImplementation series = en1.getCurrent();
			contentList.add(this._content.getItem(ChartContentType.SERIES).getItem(series));
		}
		for (IEnumerator__1<ContentInfo> en2 = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator(); en2.moveNext();)
		{
			ContentInfo item = en2.getCurrent();
			contentList.add(item);
		}
		return contentList;
	}

	/**
	 * Subscribing the same object again keeps its info and only replaces the refresh callback.
	 */
	public ContentInfo subscribe(ChartContentType ct, DependencyObject obj, Action__1<Boolean> refresh)
	{
		ContentInfo info;

		info = this.getInfo(ct, obj);
		info.setRefresh(refresh);
		return info;
	}

	/**
	 * Removes the object from the map of the given type and, if it is a series, from the series
	 * list as well.
	 */
	public void unsubscribe(ChartContentType ct, DependencyObject obj)
	{
		Dictionary__2 v;

		v = this._content.getItem(ct);
		if (v.containsKey(obj))
		{
			v.removeKey(obj);
		}
		SeriesImplementation s;
		if ((s = Caster.dynamicCast(obj, SeriesImplementation.class)) != null)
		{
			if (this.getSeriesList().contains(s))
			{
				this.getSeriesList().remove(s);
			}
		}
	}

	public ComponentContainer setContainer(ComponentContainer value)
	{
		return this._container = value;
	}

	public ComponentContainer getContainer()
	{
		return this._container;
	}

	/**
	 * Schedules at most one doRefresh; with no container nothing is queued and the flag is reset,
	 * so a later call can try again.
	 */
	public void makePending()
	{
		if (!this._pending)
		{
			this._pending = true;
			if (this.getContainer() == null)
			{
				this._pending = false;
			}
			if (this.getContainer() != null)
			{
				this.getContainer().makePending(new Action() { public void invoke() {
					ChartContentManager.this.doRefresh();
				}});
			}
		}
	}

	/**
	 * The animation flag is copied only while the info is clean; once it is dirty a later call can
	 * switch animation off but never back on, so animate true then false before the pass ends up
	 * false.
	 */
	public void refresh(ChartContentType ct, DependencyObject obj, ContentInfo info, boolean animate)
	{
		if (!info.getIsDirty())
		{
			info.setDoAnimation(animate);
		}
		else if (!animate)
		{
			info.setDoAnimation(false);
		}
		// Only the call that first dirties the info schedules a pass; further calls before the
		// pass just adjust the flag.
		if (!info.getIsDirty())
		{
			info.setIsDirty(true);
			this.makePending();
		}
	}

	public void force()
	{
		this.doRefresh();
	}

	/**
	 * Three passes over the axes: give each a viewport override, refresh it, then clear the
	 * override with an empty rect; each axis info's content must be an AxisImplementation.
	 */
	public void ensureAxesRendered(Size totalSize)
	{
		for (IEnumerator__1<ContentInfo> en = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator(); en.moveNext();)
		{
			ContentInfo info = en.getCurrent();
			AxisImplementation a = Caster.dynamicCast(info.getContent(), AxisImplementation.class);
			a.overrideViewport();
		}
		for (IEnumerator__1<ContentInfo> en2 = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator(); en2.moveNext();)
		{
			ContentInfo info = en2.getCurrent();
			info.doRefresh();
		}
		for (IEnumerator__1<ContentInfo> en3 = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator(); en3.moveNext();)
		{
			ContentInfo info = en3.getCurrent();
			AxisImplementation a = Caster.dynamicCast(info.getContent(), AxisImplementation.class);
			a.setViewportOverride(Rect.getEmpty());
		}
	}

	private boolean _firstMeasure;
	private boolean _firstTime;
	public boolean setFirstMeasure(boolean value)
	{
		return this._firstMeasure = value;
	}

	public boolean getFirstMeasure()
	{
		return this._firstMeasure;
	}

	public boolean setFirstTime(boolean value)
	{
		return this._firstTime = value;
	}

	public boolean getFirstTime()
	{
		return this._firstTime;
	}

	/**
	 * Only stores the viewport; no refresh is scheduled here.
	 */
	public void viewportChanged(ChartContentType ct, DependencyObject obj, ContentInfo info, Rect viewport)
	{
		info.setViewport(viewport);
	}

	/**
	 * Like refresh, only the first marking of a range change schedules a pass.
	 */
	public void rangeDirty(AxisImplementation axis, ContentInfo info)
	{
		if (!info.getRangeDirty())
		{
			info.setRangeDirty(true);
			this.makePending();
		}
	}

	class GetInfoState
	{
		public Dictionary__2<DependencyObject, ContentInfo> ofType;
		public ContentInfo info;
		public DependencyObject obj;
	}

	class InOrderState
	{
		public Dictionary__2<DependencyObject, ContentInfo> ofType;
		public List__1<ContentInfo> contentList;
		public ContentInfo item;
		public IEnumerator__1<ContentInfo> en;
		public SeriesImplementation series;
		public IEnumerator__1<SeriesImplementation> en1;
		public SeriesImplementation series1;
		public IEnumerator__1<SeriesImplementation> en2;
		public ContentInfo item1;
		public IEnumerator__1<ContentInfo> en3;
		public ContentInfo item2;
		public IEnumerator__1<ContentInfo> en4;
	}

}
