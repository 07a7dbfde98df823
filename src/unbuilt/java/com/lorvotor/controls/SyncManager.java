/*
 * Moves charts between sync channels by swapping the SyncLink a chart holds for the one
 * SyncLinkManager hands out for a channel. The suspend and ensure methods compare the chart's
 * current channel with its SyncSettings and call changeSyncChannel only in the cases they check
 * for. Charts without settings are left alone.
 */
package com.lorvotor.controls;

/** Utility class to help manage syncing related properties and methods and events*/
class SyncManager
{
	public static void suspendSyncChannel(SeriesViewerImplementation chart)
	{
		SyncSettings settings = getSyncSettings(chart);
		if (settings == null)
		{
			return;
		}
		// Only a ready chart already on its configured channel is detached; passing null moves it
		// onto a private link.
		if (!chart.getIsSyncReady())
		{
			return;
		}
		if (StringHelper.areNotEqual(chart.getSyncChannel(), settings.getSyncChannel()))
		{
			return;
		}
		changeSyncChannel(chart, chart.getSyncChannel(), null);
	}

	public static void ensureSyncChannel(SeriesViewerImplementation chart)
	{
		SyncSettings settings = getSyncSettings(chart);
		if (settings == null)
		{
			return;
		}
		if (chart.getIsSyncReady() && StringHelper.areEqual(chart.getSyncChannel(), settings.getSyncChannel()))
		{
			return;
		}
		// A chart that isn't sync-ready passes a null old channel, so changeSyncChannel releases
		// no previous link.
		String lastChannel = null;
		if (chart.getIsSyncReady())
		{
			lastChannel = chart.getSyncChannel();
		}
		changeSyncChannel(chart, lastChannel, settings.getSyncChannel());
	}

	public static void changeSyncChannel(SeriesViewerImplementation chart, String oldSyncChannel, String newSyncChannel)
	{

		if (chart != null)
		{
			// A null or empty channel gives the chart a new SyncLink of its own, so it shares no
			// link with other charts.
			if (StringHelper.isNullOrEmpty(newSyncChannel))
			{
				SyncLink oldLink = chart.getActualSyncLink();
				chart.setActualSyncLink(null);
				chart.setActualSyncLink(new SyncLink());
				if (oldLink != null)
				{
					SyncLinkManager.instance().releaseLink(oldLink);
				}
				chart.setSyncChannel(null);
			}
			else
			{
				if (!StringHelper.isNullOrEmpty(oldSyncChannel))
				{
					SyncLink oldLink = chart.getActualSyncLink();
					chart.setActualSyncLink(null);
					if (oldLink != null)
					{
						SyncLinkManager.instance().releaseLink(oldLink);
					}
				}
				chart.setActualSyncLink(SyncLinkManager.instance().getLink(newSyncChannel));
				chart.setSyncChannel(newSyncChannel);
			}
		}
	}

	public static void setSyncSettings(DependencyObject target, SyncSettings syncSettings)
	{
		 ((SeriesViewerImplementation) target).setSyncSettings(syncSettings);
	}

	public static SyncSettings getSyncSettings(DependencyObject target)
	{
		return  ((SeriesViewerImplementation) target).getSyncSettings();
	}
}
