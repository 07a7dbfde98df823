/*
 * Animates highlight fade-in and fade-out for chart series. startHighlight registers a
 * HighlightingInfo or reverses its fade. endHighlight starts the fade-out, or drops the entry at
 * once when it has barely begun. tick is called with a cyclic animation progress: it moves every
 * entry's progress, balances fading out against fading in, retires finished entries and records
 * which series need redrawing. Renderers use getHighlightingInfo to find the entry covering an
 * index range, and can read the max and sum progress values that tick computes separately for
 * markers and non-markers.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

public  class HighlightingManager
{
	public HighlightingManager()
	{
	    this.setDirtySeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
	}

	/**
	 * Membership index of active entries, each mapped to itself. It and _allHighlights are added
	 * to and removed from together; the list supplies tick's iteration order.
	 */
	private Dictionary__2<HighlightingInfo, HighlightingInfo> _activeHighlights = new Dictionary__2<HighlightingInfo, HighlightingInfo>(new TypeInfo(HighlightingInfo.class), new TypeInfo(HighlightingInfo.class));

	private List__1<HighlightingInfo> _allHighlights = new List__1<HighlightingInfo>(new TypeInfo(HighlightingInfo.class));

	public void startHighlight(HighlightingInfo info)
	{
		if (info == null) return;

		// This is set before the membership check, so a repeat call for an existing entry still
		// marks the manager busy.
		this.setInProgress(true);

		if (!_activeHighlights.containsKey(info))
		{
			info.setState(HighlightingState.IN);
			_activeHighlights.setItem(info, info);
			_allHighlights.add(info);
		}


		// An entry that is already fading out turns back to IN from its current progress instead
		// of restarting at 0.
		if (info.getState() == HighlightingState.OUT)
		{
			info.setState(HighlightingState.IN);
		}
	}

	/**
	 * Progress of entries that endHighlight dropped before they reached 0.05. The next tick adds
	 * it to the fade-out totals and then resets it.
	 */
	private double _extraFlow = 0;
	private double _extraMarkerFlow = 0;

	public void endHighlight(HighlightingInfo info)
	{
		if (info == null) return;

		if (!_activeHighlights.containsKey(info))
		{
			return;
		}


		if (info.getState() == HighlightingState.IN)
		{
			// An entry that has barely faded in is removed outright rather than animated out. For
			// example, an entry at progress 0.03 is removed and 0.03 is added to _extraFlow.
			if (info.getProgress() < .05)
			{
				if (info.getIsMarker())
				{
					_extraMarkerFlow += info.getProgress();
				}
				else
				{
					_extraFlow += info.getProgress();
				}
				_activeHighlights.removeKey(info);
				_allHighlights.remove(info);
				return;
			}
			info.setState(HighlightingState.OUT);
		}


		// This runs after the IN branch, so an entry just switched to OUT is not touched here. A
		// STATIC entry starts its fade from full progress 1.
		if (info.getState() == HighlightingState.STATIC)
		{
			info.setState(HighlightingState.OUT);
			info.setProgress(1);
		}
	}

	public void clear()
	{
		_allHighlights.clear();
		_activeHighlights.clear();
	}

	public HighlightingInfo getHighlightingInfo(SeriesImplementation owner, IFastItemsSource itemsSource, AxisImplementation indexAxis, int startIndex, int endIndex, boolean isMarker)
	{
		// The first pass prefers IN or STATIC entries for the same series and marker flag whose
		// range covers the request. An entry for 2..8 covers a request for 3..5 but not one for
		// 1..5.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfo info = (HighlightingInfo)_allHighlights.getItem(i);
			int start = info.getStartIndex();
			int end = info.getEndIndex();

			if (startIndex >= start && endIndex <= end && info.getIsMarker() == isMarker && owner == info.getSeries())
			{
				if (info.getState() == HighlightingState.IN || info.getState() == HighlightingState.STATIC)
				{
					return info;
				}
			}
		}

		// A fading OUT entry is returned only if no IN or STATIC entry covers the range; null
		// means no highlight applies.
		for (int j = 0; j < _allHighlights.getCount(); j++)
		{
			HighlightingInfo outInfo = (HighlightingInfo)_allHighlights.getItem(j);
			int outStart = outInfo.getStartIndex();
			int outEnd = outInfo.getEndIndex();
			if (startIndex >= outStart && endIndex <= outEnd && outInfo.getIsMarker() == isMarker && owner == outInfo.getSeries())
			{
				if (outInfo.getState() == HighlightingState.OUT)
				{
					return outInfo;
				}
			}
		}

		return null;
	}

	/**
	 * Progress value seen by the previous tick; it is reset to 0 when the animation finishes.
	 */
	private double _lastProgress = 0d;

	private List__1<SeriesImplementation> _dirtySeries;
	public List__1<SeriesImplementation> setDirtySeries(List__1<SeriesImplementation> value)
	{
		_dirtySeries = value;
		return value;
	}
	public List__1<SeriesImplementation> getDirtySeries()
	{
		return _dirtySeries;
	}
	/**
	 * Lookup that lets each series be added to _dirtySeries only once per tick.
	 */
	private Dictionary__2<SeriesImplementation, Boolean> _dirtySeriesMap = new Dictionary__2<SeriesImplementation, Boolean>(new TypeInfo(SeriesImplementation.class), new TypeInfo(Boolean.class));

	private boolean _inProgress;
	public boolean tick(double progress)
	{
		// The dirty series are rebuilt from scratch, so after a tick they hold only series that
		// have an entry in this tick.
		_dirtySeriesMap.clear();
		this.getDirtySeries().clear();

		double diff = 0d;
		double deltaProgress = 0d;
		// Progress wraps at 1. Going from 0.9 to 0.1 gives a delta of 1 - 0.9 + 0.1 = 0.2, while
		// going from 0.3 to 0.5 gives 0.2 directly.
		if (_lastProgress > progress)
		{
			deltaProgress = 1d - _lastProgress + progress;
		}
		else
		{
			deltaProgress = progress - _lastProgress;
		}

		_lastProgress = progress;

		boolean stillRunning = false;

		List__1<HighlightingInfo> toRemove = new List__1<HighlightingInfo>(new TypeInfo(HighlightingInfo.class));
		this.setMaxHighlightingProgress(0);
		this.setSumHighlightingProgress(0);
		this.setMaxMarkerHighlightingProgress(0);
		this.setSumMarkerHighlightingProgress(0);
		boolean inMarkerExists = false;
		boolean inExists = false;
		double totalIn = 0;
		double totalOut = 0;
		double totalMarkerIn = 0;
		double totalMarkerOut = 0;
		int numOut = 0;
		int numMarkerOut = 0;

		// STATIC entries count toward neither the in totals nor the out totals.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfo item = (HighlightingInfo)_allHighlights.getItem(i);
			if (item.getState() == HighlightingState.IN)
			{
				if (item.getIsMarker())
				{
					inMarkerExists = true;
					// An IN entry can gain at most what remains up to 1; at progress 0.9 with a
					// delta of 0.2 it adds 0.1.
					totalMarkerIn += Math.min(1d - item.getProgress(), deltaProgress);
				}
				else
				{
					inExists = true;
					totalIn += Math.min(1d - item.getProgress(), deltaProgress);
				}
			}

			if (item.getState() == HighlightingState.OUT)
			{
				if (item.getIsMarker())
				{
					// An OUT entry can lose at most its current progress.
					totalMarkerOut += Math.min(item.getProgress(), deltaProgress);
					numMarkerOut++;
				}
				else
				{
					totalOut += Math.min(item.getProgress(), deltaProgress);
					numOut++;
				}

			}
		}


		totalOut += _extraFlow;
		_extraFlow = 0;
		totalMarkerOut += _extraMarkerFlow;
		_extraMarkerFlow = 0;



		double perOutRatio = 1;
		double perOutMarkerRatio = 1;


		// When fading out would outpace fading in, each OUT entry is slowed by totalIn/totalOut.
		// One IN entry at 0.5 with a delta of 0.2 gives totalIn 0.2; two OUT entries at 0.8 give
		// totalOut 0.4, so each OUT entry drops by 0.1. With no IN entry the ratio stays 1.
		if (inExists)
		{
			if (totalOut > totalIn)
			{
				diff = totalOut - totalIn;
				perOutRatio = totalIn / totalOut;
			}
		}

		if (inMarkerExists)
		{
			if (totalMarkerOut > totalMarkerIn)
			{
				diff = totalMarkerOut - totalMarkerIn;
				perOutMarkerRatio = totalMarkerIn / totalMarkerOut;
			}
		}


		for (int j = 0; j < _allHighlights.getCount(); j++)
		{
			HighlightingInfo highlight = (HighlightingInfo)_allHighlights.getItem(j);

			double changeProgress = deltaProgress;
			if (highlight.getState() == HighlightingState.OUT)
			{
				changeProgress = Math.min(changeProgress, highlight.getProgress());
				if (highlight.getIsMarker())
				{
					changeProgress *= perOutMarkerRatio;
				}
				else
				{
					changeProgress *= perOutRatio;
				}
				highlight.setProgress(highlight.getProgress() - changeProgress);
			}
			else
			{
				highlight.setProgress(highlight.getProgress() + changeProgress);
			}

			// STATIC entries stay pinned at full progress, whatever delta was added above.
			if (highlight.getState() == HighlightingState.STATIC)
			{
				highlight.setProgress(1);
			}

			if (highlight.getProgress() > 1)
			{
				highlight.setProgress(1);
			}

			if (highlight.getProgress() < 0)
			{
				highlight.setProgress(0);
			}

			if (highlight.getIsMarker())
			{
				this.setMaxMarkerHighlightingProgress(Math.max(highlight.getProgress(), this.getMaxMarkerHighlightingProgress()));
				this.setSumMarkerHighlightingProgress(this.getSumMarkerHighlightingProgress() + highlight.getProgress());
			}
			else
			{
				this.setMaxHighlightingProgress(Math.max(highlight.getProgress(), this.getMaxHighlightingProgress()));
				this.setSumHighlightingProgress(this.getSumHighlightingProgress() + highlight.getProgress());
			}

			// The animation keeps running while any IN or STATIC entry is below 1 or any OUT entry
			// is above 0.
			if (highlight.getState() != HighlightingState.OUT && highlight.getProgress() != 1)
			{
				stillRunning = true;
			}

			if (highlight.getState() == HighlightingState.OUT && highlight.getProgress() != 0)
			{
				stillRunning = true;
			}

			// An entry that reaches 1 while rising becomes STATIC.
			if (highlight.getProgress() == 1 && highlight.getState() == HighlightingState.IN)
			{
				highlight.setState(HighlightingState.STATIC);
			}

			// Fully faded entries are collected and removed after the loop, because removing them
			// during the indexed loop would skip the next entry.
			if (highlight.getProgress() == 0 && highlight.getState() == HighlightingState.OUT)
			{
				toRemove.add(highlight);
			}

			if (!_dirtySeriesMap.containsKey(highlight.getSeries()))
			{
				_dirtySeriesMap.add(highlight.getSeries(), true);
				this.getDirtySeries().add(highlight.getSeries());
			}
		}

		// Each finished entry is removed from both collections together.
		IEnumerator__1<HighlightingInfo> en = toRemove.getEnumerator();
		while (en.moveNext())
		{
			HighlightingInfo removed = en.getCurrent();
			_activeHighlights.removeKey(removed);
			_allHighlights.remove(removed);
		}

		// With nothing active, the manager goes idle and all four aggregates read 0.
		if (_activeHighlights.getCount() == 0)
		{
			this.setInProgress(false);
			this.setMaxHighlightingProgress(0);
			this.setSumHighlightingProgress(0);
			this.setMaxMarkerHighlightingProgress(0);
			this.setSumMarkerHighlightingProgress(0);
		}

		// Resetting the last progress makes the next animation measure its first delta from 0.
		if (!stillRunning)
		{
			_lastProgress = 0;
		}

		return stillRunning;
	}

	public boolean setInProgress(boolean value)
	{
		_inProgress = value;
		return value;
	}
	public boolean getInProgress()
	{
		return _inProgress;
	}

	private double _maxHighlightingProgress;
	public double setMaxHighlightingProgress(double value)
	{
		_maxHighlightingProgress = value;
		return value;
	}
	public double getMaxHighlightingProgress()
	{
		return _maxHighlightingProgress;
	}

	private double _sumHighlightingProgress;
	public double setSumHighlightingProgress(double value)
	{
		_sumHighlightingProgress = value;
		return value;
	}
	public double getSumHighlightingProgress()
	{
		return _sumHighlightingProgress;
	}

	private double _maxMarkerHighlightingProgress;
	public double setMaxMarkerHighlightingProgress(double value)
	{
		_maxMarkerHighlightingProgress = value;
		return value;
	}
	public double getMaxMarkerHighlightingProgress()
	{
		return _maxMarkerHighlightingProgress;
	}

	private double _sumMarkerHighlightingProgress;
	public double setSumMarkerHighlightingProgress(double value)
	{
		_sumMarkerHighlightingProgress = value;
		return value;
	}
	public double getSumMarkerHighlightingProgress()
	{
		return _sumMarkerHighlightingProgress;
	}
}
