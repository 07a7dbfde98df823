/*
 * Keeps one SyncLink per channel name. getLink returns the stored link or creates, names and
 * stores a new one, and releaseLink drops a link from the map once it has no charts.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;

public class SyncLinkManager
{
	private static SyncLinkManager _instance;
	public static SyncLinkManager instance()
	{
		if (_instance == null)
			_instance = new SyncLinkManager();
		return _instance;
	}

	private SyncLinkManager()
	{
	}
	private Dictionary__2<String, SyncLink> _links = new Dictionary__2<String, SyncLink>(new TypeInfo(java.lang.String.class), new TypeInfo(SyncLink.class));
	public int getLinkCount()
	{
		return _links.getCount();
	}
	public SyncLink getLink(String channel)
	{
		SyncLink link = null;
		ByRefParam<SyncLink> _byref_link = new ByRefParam<SyncLink>(link);
		boolean found = _links.tryGetValue(channel, _byref_link);
		link = _byref_link.value;
		if (found == true)
			return link;
		// A miss creates the link and stores it under the same channel, so later calls with that
		// name return this instance.
		link = new SyncLink();
		link.setSyncChannel(channel);
		_links.add(channel, link);
		return link;
	}
	public void releaseLink(SyncLink link)
	{
		// A link that still holds charts, or has no channel, stays in the map.
		if (link.getCharts().getCount() == 0 && link.getSyncChannel() != null)
			if (_links.containsKey(link.getSyncChannel()))
				_links.removeKey(link.getSyncChannel());
	}
}
