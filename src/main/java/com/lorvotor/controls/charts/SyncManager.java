/*
 * Attaches charts to shared SyncLink objects, and detaches them, according to the channel in each
 * chart's SyncSettings. ensureSyncChannel and suspendSyncChannel compare the configured channel
 * with the chart's current channel and ready flag. Both then hand off to changeSyncChannel, which
 * swaps the chart's actual link and asks the SyncLinkManager singleton to look up or release links
 * by channel name.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.util.StringHelper;

/**
* Manages charts and keeps them in sync based on settings.
*/
public class SyncManager
{
	/**
	* Suspends a Chart's Sync Channel.
	*/
	public static void suspendSyncChannel(SeriesViewerImplementation chart)
	{
		com.lorvotor.controls.charts.SyncSettings settings = SyncManager.getSyncSettings(chart);
		// Charts without settings are left untouched. Suspending also does nothing unless the
		// chart is sync-ready and its current channel still matches the one in its settings.
		if (settings == null)
		{
			return;
		}
		if (!chart.getIsSyncReady())
		{
			return;
		}
		if (chart.getSyncChannel() != settings.getSyncChannel())
		{
			return;
		}
		// Passing null as the new channel takes the detaching branch of changeSyncChannel.
		changeSyncChannel(chart, chart.getSyncChannel(), null);
	}
	/**
	* Ensures a Chart's Sync Channel.
	*/
	public static void ensureSyncChannel(SeriesViewerImplementation chart)
	{
		com.lorvotor.controls.charts.SyncSettings settings = SyncManager.getSyncSettings(chart);
		if (settings == null)
		{
			return;
		}
		// Nothing to do when the chart is ready and already on its configured channel.
		if (chart.getIsSyncReady() && chart.getSyncChannel() == settings.getSyncChannel())
		{
			return;
		}
		// The old channel is reported only when the chart is ready. Otherwise it stays null, and
		// changeSyncChannel then skips releasing the current link.
		String lastChannel = null;
		if (chart.getIsSyncReady())
		{
			lastChannel = chart.getSyncChannel();
		}
		changeSyncChannel(chart, lastChannel, settings.getSyncChannel());
	}
	public static void changeSyncChannel(SeriesViewerImplementation chart, String oldSyncChannel, String newSyncChannel)
	{
		if (chart == null)
		{
			return;
		}
		SyncLink oldLink;
		// A null or empty new channel detaches the chart. It gets a fresh SyncLink of its own,
		// which has no channel and is not registered with SyncLinkManager, and its channel becomes
		// null.
		if (StringHelper.isNullOrEmpty(newSyncChannel))
		{
			oldLink = chart.getActualSyncLink();
			chart.setActualSyncLink(null);
			chart.setActualSyncLink(new SyncLink());
			if (oldLink != null)
			{
				// releaseLink removes the old link from the manager's table only when that link's
				// chart collection is empty and the link has a channel name.
				SyncLinkManager.instance().releaseLink(oldLink);
			}
			chart.setSyncChannel(null);
		}
		else
		{
			if (!StringHelper.isNullOrEmpty(oldSyncChannel))
			{
				oldLink = chart.getActualSyncLink();
				chart.setActualSyncLink(null);
				if (oldLink != null)
				{
					SyncLinkManager.instance().releaseLink(oldLink);
				}
			}
			// getLink returns the link already registered under this name, or creates, names and
			// registers one, so charts on the same channel share a single SyncLink.
			chart.setActualSyncLink(SyncLinkManager.instance().getLink(newSyncChannel));
			chart.setSyncChannel(newSyncChannel);
		}
	}
	/**
	 * Both accessors cast the target to SeriesViewerImplementation, so any other DependencyObject
	 * raises ClassCastException.
	 */
	public static void setSyncSettings(DependencyObject target, com.lorvotor.controls.charts.SyncSettings syncSettings)
	{
		((SeriesViewerImplementation)target).setSyncSettings(syncSettings);
	}
	public static com.lorvotor.controls.charts.SyncSettings getSyncSettings(DependencyObject target)
	{
		return ((SeriesViewerImplementation)target).getSyncSettings();
	}
}
