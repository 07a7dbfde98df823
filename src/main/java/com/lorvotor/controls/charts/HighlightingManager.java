package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The handler for all item highlighting in a DataChart control.
 */
public class HighlightingManager
{
	// Fields

	private Dictionary__2<HighlightingInfo, HighlightingInfo> _activeHighlights = new Dictionary__2<HighlightingInfo, HighlightingInfo>(new TypeInfo(HighlightingInfo.class), new TypeInfo(HighlightingInfo.class));
	/**
	 * Keeps insertion order for the per-tick scans; the dictionary above is only used for
	 * membership tests, so both must be updated together on every add and remove.
	 */
	private List__1<HighlightingInfo> _allHighlights = new List__1<HighlightingInfo>(new TypeInfo(HighlightingInfo.class));
	/**
	 * Progress given up by items dropped early in endHighlight, added to the non-marker out-flow
	 * on the next tick and then reset to zero.
	 */
	private double _extraFlow = 0;
	private double _extraMarkerFlow = 0;
	/**
	 * Progress value seen on the previous tick, used to derive the elapsed step; reset to zero
	 * when a tick reports nothing still animating.
	 */
	private double _lastProgress = 0;

	private List__1<SeriesImplementation> _dirtySeries;

	/**
	 * Guards against listing the same series twice in the dirty list during one tick.
	 */
	private Dictionary__2<SeriesImplementation, Boolean> _dirtySeriesMap = new Dictionary__2<SeriesImplementation, Boolean>(new TypeInfo(SeriesImplementation.class), new TypeInfo(Boolean.class));

	// Constructor

	/**
	 * Instantiates a new instance of the class.
	 */
	public HighlightingManager()
	{
		this.setDirtySeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
	}

	// Methods

	/**
	 * Triggers the highlight state for a specified HighlightingInfo item.
	 * @param item The specific HighlightingInfo item to highlight
	 */
	public void startHighlight(HighlightingInfo item)
	{
		if (item == null)
		{
			return;
		}

		// Set before any state change so the caller keeps ticking even when the item was already
		// active.
		this.setInProgress(true);

		// add highlight to active set
		if (!_activeHighlights.containsKey(item))
		{
			// the item is to be added to the active set
			item.setState(HighlightingState.IN);

			_activeHighlights.setItem(item, item);
			_allHighlights.add(item);
		}

		// if the item is marked for de-highlighting then bring back
		// to highlighting
		if (item.getState() == HighlightingState.OUT)
		{
			// An item fading out is turned around in place and keeps its current progress, so it
			// fades back in from where it was.
			item.setState(HighlightingState.IN);
		}
	}

	/**
	 * Clears the highlighting of a specified HighlightingInfo item.
	 * @param item The specific HighlightingInfo item to clear highlighting of
	 */
	public void endHighlight(HighlightingInfo item)
	{

		// if not a valid item then bail
		if (item == null)
		{
			return;
		}

		// if this item isn't currently highlighted then bail
		if (!_activeHighlights.containsKey(item))
		{
			return;
		}

		if (item.getState() == HighlightingState.IN)
		{
			// An item that has barely started fading in is dropped at once instead of being faded
			// out; its small progress is carried into the next tick's out-flow so the in-flow
			// balance still accounts for it.
			if (item.getProgress() < 0.05)
			{
				// the final state calculation if highlight is
				// resolved before it goes anywhere
				// Remember how far the item went so the next tick can account for it.
				if (item.getIsMarker())
				{
					_extraMarkerFlow += item.getProgress();
				}
				else
				{
					_extraFlow +=item.getProgress();
				}

				_activeHighlights.removeKey(item);
				_allHighlights.remove(item);

				return;
			}
			else
			{
				// the item is to be removed from the active set
				// to be de-highlighted
				item.setState(HighlightingState.OUT);
			}

		}

		// Reached also by an item just switched to OUT above? No: this only matches items that had
		// finished fading in, which then fade out from full progress.
		if (item.getState() == HighlightingState.STATIC)
		{
			// the item is to be removed from the active set and de-highlighted
			item.setState(HighlightingState.OUT);

			item.setProgress(1);
		}
	}

	/**
	 * Clears all active highlighted items.
	 */
	public void clear()
	{
		// Both collections are emptied together; the carried-over flows and the in-progress flag
		// are left as they are.
		_allHighlights.clear();
		_activeHighlights.clear();
	}

	/**
	 * Returns a highlighted item instance based on the looked-up index range.
	 * @param item The owning series instance
	 * @param table The data source containing the item to search for
	 * @param xAxis The axis of the series
	 * @param startValue The starting index of the range
	 * @param endValue The ending index of the range
	 * @param isMarker True to retrieve the highlighted marker item, false for the main series item
	 * @return The HighlightingInfo instance with the specified properties
	 */
	public HighlightingInfo getHighlightingInfo(SeriesImplementation item, IFastItemsSource table, AxisImplementation xAxis, int startValue, int endValue, boolean isMarker)
	{
		HighlightingInfo current;

		// Grab the highlight item in in or static state...
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			current = _allHighlights.inner[i];
			int startIndex = current.getStartIndex();
			int endIndex = current.getEndIndex();

			// The stored highlight must cover the whole requested range, e.g. stored 3..7 matches
			// a request for 4..6 but not 2..5.
			if (startValue >= startIndex && endValue <= endIndex)
			{
				if (current.getIsMarker() == isMarker)
				{
					if (item == current.getSeries())
					{
						if (current.getState() == HighlightingState.IN || current.getState() == HighlightingState.STATIC)
						{
							return current;
						}
					}
				}
			}
		}

		// If no highlight in in or static state then...
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			current = _allHighlights.inner[i];
			int startIndex = current.getStartIndex();
			int endIndex = current.getEndIndex();

			if (startValue >= startIndex && endValue <= endIndex)
			{
				if (current.getIsMarker() == isMarker)
				{
					if (item == current.getSeries())
					{
						if (current.getState() == HighlightingState.OUT)
						{
							return current;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * The list containing all series to be re-drawn.
	 */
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
	 * Processes the highlighting display for all items based on the specified progress value.
	 * @param progress The overall transition progress
	 * @returns true if highlighting is still in progress, false otherwise
	 */
	public boolean tick(double progress)
	{
		this._dirtySeriesMap.clear();
		this.getDirtySeries().clear();

		// Figure out how much time passed between this tick and the last.
	        double elapsed;
        // Progress runs 0..1 and wraps; e.g. last 0.9 and now 0.1 gives an elapsed step of 0.2.
        if (_lastProgress > progress)
        {
            // rewind happened
            elapsed = 1.0 - _lastProgress + progress;
        }
        else
        {
            elapsed = progress - _lastProgress;
        }
	        _lastProgress = progress;

	        boolean result = false;

		List__1<HighlightingInfo> releaseList = new List__1<HighlightingInfo>(new TypeInfo(HighlightingInfo.class));

		// Set maximum progress to 0
		this.setMaxHighlightingProgress(0);
		this.setSumHighlightingProgress(0);
		this.setMaxMarkerHighlightingProgress(0);
		this.setSumMarkerHighlightingProgress(0);

		boolean hasIn = false;
		boolean hasMarkerIn = false;
		double inFlow = 0;
		double outFlow = 0;
		double markerInFlow = 0;
		double markerOutFlow = 0;
		HighlightingInfo info;

		// First pass only measures how much progress could move this tick, before any item is
		// changed.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			info = _allHighlights.inner[i];

			// sum up how much progress can flow in and out during this tick
			if (info.getState() == HighlightingState.IN)
			{
				if (info.getIsMarker())
				{
					hasMarkerIn = true;
					markerInFlow += Math.min(1.0 - info.getProgress(), elapsed);
				}
				else
				{
					hasIn = true;
					inFlow += Math.min(1.0 - info.getProgress(), elapsed);
				}

			}
			if (info.getState() == HighlightingState.OUT)
			{
				if (info.getIsMarker())
				{
					markerOutFlow += Math.min(info.getProgress(), elapsed);
				}
				else
				{
					outFlow += Math.min(info.getProgress(), elapsed);
				}
			}
		}

		double hScale = 1;
		double hScaleMarker = 1;
		outFlow += _extraFlow;
		_extraFlow = 0;
		markerOutFlow += _extraMarkerFlow;
		_extraMarkerFlow = 0;

		// When fading out would outpace fading in, out-steps are scaled down so total highlight
		// stays roughly constant; e.g. in-flow 0.1 against out-flow 0.4 gives a scale of 0.25.
		// With no item fading in, out-steps run at full speed.
		if (hasIn && outFlow > inFlow)
		{
			hScale = inFlow / outFlow;
		}
		if (hasMarkerIn && markerOutFlow > markerInFlow)
		{
			hScaleMarker = markerInFlow / markerOutFlow;
		}

		for (int j = 0; j < _allHighlights.getCount(); j++)
		{
			info = _allHighlights.inner[j];
			if (info.getState() == HighlightingState.OUT)
			{
				// the step can't exceed the remaining progress
				double step = Math.min(elapsed, info.getProgress());
				if (info.getIsMarker())
				{
					info.setProgress(info.getProgress() - (step * hScaleMarker));
				}
				else
				{
					info.setProgress(info.getProgress() - (step * hScale));
				}
			}
			else
			{
				// IN items grow by the full elapsed step; STATIC items are pinned to 1 just below.
				info.setProgress(info.getProgress() + elapsed);
			}

			if (info.getState() == HighlightingState.STATIC)
			{
				info.setProgress(1);
			}

			// Clamping keeps progress in 0..1 so the exact comparisons with 0 and 1 further down
			// can succeed.
			if (info.getProgress() > 1)
			{
				info.setProgress(1);
			}

			if (info.getProgress() < 0)
			{
				info.setProgress(0);
			}

			if (info.getIsMarker())
			{
				this.setMaxMarkerHighlightingProgress(Math.max(info.getProgress(), this.getMaxMarkerHighlightingProgress()));
				this.setSumMarkerHighlightingProgress(this.getSumMarkerHighlightingProgress() + info.getProgress());
			}
			else
			{
				this.setMaxHighlightingProgress(Math.max(info.getProgress(), this.getMaxHighlightingProgress()));
				this.setSumHighlightingProgress(this.getSumHighlightingProgress() + info.getProgress());
			}

		   // Any highlight active returns true
			if (info.getState() != HighlightingState.OUT && info.getProgress() != 1)
			{
				result = true;
			}

			// Any highlighted item is in the descending state also returns true
			if (info.getState() == HighlightingState.OUT && info.getProgress() != 0)
			{
				result = true;
			}

			// If the highlighted item has completed HighlightingStateIn then
			// transition to HighlightingStateStatic
			if (info.getProgress() == 1 && info.getState() == HighlightingState.IN)
			{
				info.setState(HighlightingState.STATIC);
			}

			// If the current highlighted item has finished its descent
			// then schedule it for removal
			if (info.getProgress() == 0 && info.getState() == HighlightingState.OUT)
			{
				// Removal is deferred so the list is not changed while being indexed.
				releaseList.add(info);
			}

			// Add item to dirty series list
			if (!_dirtySeriesMap.containsKey(info.getSeries()))
			{
				_dirtySeriesMap.add(info.getSeries(), true);
				this.getDirtySeries().add(info.getSeries());
			}
		}

		IEnumerator__1<HighlightingInfo> enumerator = releaseList.getEnumerator();
		while (enumerator.moveNext())
		{
			HighlightingInfo info2 = enumerator.getCurrent();
			_activeHighlights.removeKey(info2);
			_allHighlights.remove(info2);
		}

		// if no more items remain in the active set
		if (_activeHighlights.getCount() == 0)
		{
			// we are no longer in progress
			this.setInProgress(false);
			this.setMaxHighlightingProgress(0);
			this.setSumHighlightingProgress(0);
			this.setMaxMarkerHighlightingProgress(0);
			this.setSumMarkerHighlightingProgress(0);
		}

		if (!result)
		{
			_lastProgress = 0;
		}

		return result;
	}

	private boolean _inProgress;


	/**
	 * Indicates whether highlighting is in progress for an item state.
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

	private double _maxHighlightingProgress;


	/**
	 * The maximum progress value of all items during highlighting.
	 */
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


	/**
	 * The cumulative progress value for all items during a highlight state.
	 */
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


	/**
	 * The maximum marker progress value of all items during highlighting.
	 */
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


	/**
	 * The cumulative marker progress value for all items during a highlight state.
	 */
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
