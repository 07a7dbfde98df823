/*
 * Tracks highlight entries as they fade in, hold and fade out, moving each one's progress forward
 * from a shared animation clock on every tick. startHighlight and endHighlight move entries
 * between the IN, STATIC and OUT states. getHighlightingInfo finds the entry that covers part of a
 * series' index range. tick steps progress, drops entries that have fully faded out and records
 * which series were touched. Marker and non-marker entries are balanced as separate groups, so
 * fading out never runs faster than fading in within the same group.
 */
package com.lorvotor.controls;

class HighlightingManager
{
	public HighlightingManager()
	{
		setDirtySeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
	}

	/**
	 * Each entry is both key and value, so the dictionary acts as a set for quick membership
	 * checks. Every add, remove and clear keeps it in step with _allHighlights.
	 */
	private Dictionary__2<HighlightingInfoImplementation, HighlightingInfoImplementation> _activeHighlights = new Dictionary__2<HighlightingInfoImplementation, HighlightingInfoImplementation>(new TypeInfo(HighlightingInfoImplementation.class), new TypeInfo(HighlightingInfoImplementation.class));
	/**
	 * Holds the same entries in the order they were started, which is the order scans visit them;
	 * getHighlightingInfo returns the first match, so an earlier entry wins where two overlap.
	 */
	private List__1<HighlightingInfoImplementation> _allHighlights = new List__1<HighlightingInfoImplementation>(new TypeInfo(HighlightingInfoImplementation.class));

	public void startHighlight(HighlightingInfoImplementation info)
	{
		if (info == null)
			return;
		// tick clears this flag once no entries remain.
		setInProgress(true);
		// Only a new entry starts from IN; an entry already tracked keeps its current progress.
		if (!_activeHighlights.containsKey(info))
		{
			info.setState(HighlightingState.IN);
			_activeHighlights.setItem(info, info);
			_allHighlights.add(info);
		}
		// An entry that is fading out turns around and fades back in from where it is, so one at
		// 0.6 climbs from 0.6 rather than restarting at 0.
		if (info.getState() == HighlightingState.OUT)
		{
			info.setState(HighlightingState.IN);
		}
	}

	/**
	 * Progress from entries removed at once in endHighlight, kept per group. The next tick adds it
	 * to that group's fade-out total and then resets it to 0.
	 */
	private double _extraFlow = 0.0;
	private double _extraMarkerFlow = 0.0;

	public void endHighlight(HighlightingInfoImplementation info)
	{
		if (info == null)
			return;
		// Ending an unknown entry, or ending one twice after it was removed, does nothing.
		if (!_activeHighlights.containsKey(info))
			return;
		if (info.getState() == HighlightingState.IN)
		{
			// Make fading with very low progress instant.
			if (info.getProgress() < 0.05)
			{
				// The dropped progress, say 0.03, is banked so the next tick still counts it as
				// fading out.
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
			// Otherwise the entry fades out from its current progress.
			info.setState(HighlightingState.OUT);
		}
		// A fully shown entry starts fading out from 1.0.
		if (info.getState() == HighlightingState.STATIC)
		{
			info.setState(HighlightingState.OUT);
			info.setProgress(1.0);
		}
	}

	/**
	 * Drops every entry at once with no fade. The in-progress flag and the summary values stay as
	 * they are until the next tick resets them.
	 */
	public void clear()
	{
		_allHighlights.clear();
		_activeHighlights.clear();
	}

	/**
	 * Returns an entry of the same series and marker kind whose range contains
	 * startIndex..endIndex, or null if none does. A query for 3..5 matches an entry covering 2..8
	 * but not one covering 4..8. Entries fading in or fully shown are preferred over entries
	 * fading out.
	 */
	public HighlightingInfoImplementation getHighlightingInfo(SeriesImplementation owner, IFastItemsSource itemsSource, AxisImplementation indexAxis, int startIndex, int endIndex, boolean isMarker)
	{
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfoImplementation info = (HighlightingInfoImplementation)_allHighlights.getItem(i);
			int start = info.getStartIndex();
			int end = info.getEndIndex();
			if (startIndex >= start && endIndex <= end && info.getIsMarker() == isMarker && owner == info.getSeries() && (info.getState() == HighlightingState.IN || info.getState() == HighlightingState.STATIC))
			{
				return info;
			}
		}
		// This pass runs only when no IN or STATIC entry matched.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfoImplementation info = (HighlightingInfoImplementation)_allHighlights.getItem(i);
			int start = info.getStartIndex();
			int end = info.getEndIndex();
			if (startIndex >= start && endIndex <= end && info.getIsMarker() == isMarker && owner == info.getSeries() && info.getState() == HighlightingState.OUT)
			{
				return info;
			}
		}
		return null;
	}

	/**
	 * Clock value from the previous tick; tick turns the new absolute value into a step by
	 * subtracting this one.
	 */
	private double _lastProgress = 0.0;
	/**
	 * Rebuilt by each tick; it lists each series that owns an entry once.
	 */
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
	 * Stops a series from being added to the dirty list twice within one tick.
	 */
	private Dictionary__2<SeriesImplementation, Boolean> _dirtySeriesMap = new Dictionary__2<SeriesImplementation, Boolean>(new TypeInfo(SeriesImplementation.class), new TypeInfo(Boolean.class));

	/**
	 * Moves every entry forward by the clock step since the last call and returns whether any
	 * entry is still moving. progress is a clock value that may wrap back toward 0.
	 */
	public boolean tick(double progress)
	{
		_dirtySeriesMap.clear();
		getDirtySeries().clear();

		double deltaProgress = 0.0;

		// The clock has wrapped: a last value of 0.9 and a new value of 0.1 give a step of 1.0 -
		// 0.9 + 0.1 = 0.2.
		if (_lastProgress > progress)
		{
			deltaProgress = (double)(1.0 - _lastProgress + progress);
		}
		else
		{
			deltaProgress = (double)(progress - _lastProgress);
		}

		_lastProgress = progress;
		boolean stillRunning = false;

		List__1<HighlightingInfoImplementation> toRemove = new List__1<HighlightingInfoImplementation>(new TypeInfo(HighlightingInfoImplementation.class));
		// The summaries are rebuilt from scratch in the second pass.
		setMaxHighlightingProgress(0.0);
		setSumHighlightingProgress(0.0);
		setMaxMarkerHighlightingProgress(0.0);
		setSumMarkerHighlightingProgress(0.0);

		boolean inMarkerExists = false;
		boolean inExists = false;

		double totalIn = 0.0;
		double totalOut = 0.0;

		double totalMarkerIn = 0.0;
		double totalMarkerOut = 0.0;

		int numOut = 0;
		int numMarkerOut = 0;

		// The first pass adds up how far each group can move this step, capped by the distance
		// each entry has left. An IN entry at 0.95 with a step of 0.1 adds 0.05.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfoImplementation item = (HighlightingInfoImplementation)_allHighlights.getItem(i);
			if (item.getState() == HighlightingState.IN)
			{
				if (item.getIsMarker())
				{
					inMarkerExists = true;
					totalMarkerIn += Math.min(1.0 - item.getProgress(), deltaProgress);
				}
				else
				{
					inExists = true;
					totalIn += Math.min(1.0 - item.getProgress(), deltaProgress);
				}
			}

			if (item.getState() == HighlightingState.OUT)
			{
				if (item.getIsMarker())
				{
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

		// Add extra flow into totalOut.
		totalOut += _extraFlow;
		_extraFlow = 0.0;

		// Marker entries use their own banked flow.
		totalMarkerOut += _extraMarkerFlow;
		_extraMarkerFlow = 0.0;

		double perOutRatio = 1.0;
		double perOutMarkerRatio = 1.0;

		// While some entries fade in, outgoing steps are scaled down so the total that fades out
		// matches the total that fades in. For example, totalIn 0.1 and totalOut 0.3 give a ratio
		// of 1/3.
		if (inExists && totalOut > totalIn)
		{
			double diff = totalOut - totalIn;
			perOutRatio = totalIn / totalOut;

		}

		if (inMarkerExists && totalMarkerOut > totalMarkerIn)
		{
			double diffMarker = totalMarkerOut - totalMarkerIn;
			perOutMarkerRatio = totalMarkerIn / totalMarkerOut;

		}

		// The second pass applies the step. OUT entries shrink by the capped, scaled step, and
		// every other entry grows by the full step.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfoImplementation item = (HighlightingInfoImplementation)_allHighlights.getItem(i);
			double changeProgress = deltaProgress;
			if (item.getState() == HighlightingState.OUT)
			{
				changeProgress = Math.min(changeProgress, item.getProgress());
				if (item.getIsMarker())
				{
					changeProgress *= perOutMarkerRatio;
				}
				else
				{
					changeProgress *= perOutRatio;
				}
				item.setProgress(item.getProgress() - changeProgress);
			}
			else
			{
				item.setProgress(item.getProgress() + changeProgress);
			}

			// STATIC entries are pinned at 1.0 whatever step was added.
			if (item.getState() == HighlightingState.STATIC)
			{
				item.setProgress(1.0);
			}

			// Progress is clamped to the range 0..1.
			if (item.getProgress() > 1.0)
			{
				item.setProgress(1.0);
			}

			if (item.getProgress() < 0.0)
			{
				item.setProgress(0.0);
			}

			if (item.getIsMarker())
			{
				setMaxMarkerHighlightingProgress(Math.max(item.getProgress(), getMaxMarkerHighlightingProgress()));
				setSumMarkerHighlightingProgress(getSumMarkerHighlightingProgress() + item.getProgress());
			}
			else
			{
				setMaxHighlightingProgress(Math.max(item.getProgress(), getMaxHighlightingProgress()));
				setSumHighlightingProgress(getSumHighlightingProgress() + item.getProgress());
			}

			// Only an IN entry below 1.0 or an OUT entry above 0.0 counts as still moving; STATIC
			// entries always sit at 1.0.
			if (item.getState() != HighlightingState.OUT && item.getProgress() != 1.0)
			{
				stillRunning = true;
			}

			if (item.getState() == HighlightingState.OUT && item.getProgress() != 0.0)
			{
				stillRunning = true;
			}

			// An IN entry that reaches 1.0 becomes STATIC and is held there.
			if (item.getProgress() == 1.0 && item.getState() == HighlightingState.IN)
			{
				item.setState(HighlightingState.STATIC);
			}

			// Entries that have fully faded out are removed after the loop, so removal does not
			// shift the indexes the loop is walking.
			if (item.getProgress() == 0.0 && item.getState() == HighlightingState.OUT)
			{
				toRemove.add(item);
			}
			if (!_dirtySeriesMap.containsKey(item.getSeries()))
			{
				_dirtySeriesMap.add(item.getSeries(), true);
				getDirtySeries().add(item.getSeries());
			}
		}

		IEnumerator__1<HighlightingInfoImplementation> en = toRemove.getEnumerator();
		while (en.moveNext())
		{
			HighlightingInfoImplementation item = (HighlightingInfoImplementation)en.getCurrent();
			_activeHighlights.removeKey(item);
			_allHighlights.remove(item);
		}

		// With no entries left, the flag drops and every summary reads 0.
		if (_activeHighlights.getCount() == 0)
		{
			setInProgress(false);
			setMaxHighlightingProgress(0.0);
			setSumHighlightingProgress(0.0);
			setMaxMarkerHighlightingProgress(0.0);
			setSumMarkerHighlightingProgress(0.0);
		}

		// Resetting the clock makes the next animation measure its first step from 0.
		if (!stillRunning)
		{
			_lastProgress = 0.0;
		}

		return stillRunning;
	}

	private boolean _inProgress;
	/**
	 * Set true by startHighlight and false by tick once no entries remain.
	 */
	public boolean setInProgress(boolean value)
	{
		_inProgress = value;
		return value;
	}

	public boolean getInProgress()
	{
		return _inProgress;
	}

	/**
	 * Largest non-marker progress after the last tick.
	 */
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

	/**
	 * Sum of non-marker progress after the last tick.
	 */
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

	/**
	 * Largest marker progress after the last tick.
	 */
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

	/**
	 * Sum of marker progress after the last tick.
	 */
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
