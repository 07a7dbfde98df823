package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;

/**
 * Process-wide registry that maps each sync channel name to a single SyncLink, so charts on the
 * same channel share one link.
 */
public class SyncLinkManager
{
	private static SyncLinkManager _instance;
	private Dictionary__2<String,SyncLink> _links = new Dictionary__2(new TypeInfo(String.class), new TypeInfo(SyncLink.class));
	/**
	 * Lazily created, with no locking.
	 */
	public static SyncLinkManager instance()
	{
		if (_instance == null)
		{
			_instance = new SyncLinkManager();
		}
		return _instance;
	}
	/**
	* The number of SyncLinks managed by this SyncLinkManager.
	*/
	public int getLinkCount()
	{
		return _links.getCount();
	}
	private SyncLinkManager()
	{
	}
	/**
	 * Returns the existing link for the name, or creates and registers one whose channel is that
	 * name.
	 */
	public SyncLink getLink(String name)
	{
		SyncLink link = null;
		ByRefParam<SyncLink> valueHolder;
		if (_links.tryGetValue(name, valueHolder = new ByRefParam(link)))
		{
			link = valueHolder.value;
			return link;
		}
		link = new SyncLink();
		link.setSyncChannel(name);
		_links.add(name, link);
		return link;
	}
	/**
	* Releases a link if it is no longer being used (i.e. its Charts collection is empty).
	*/
	public void releaseLink(SyncLink link)
	{
		// Links without a channel were never registered, so only named links are removed.
		if (link.getCharts().getCount() == 0 && link.getSyncChannel() != null)
		{
			if (_links.containsKey(link.getSyncChannel()))
			{
				_links.removeKey(link.getSyncChannel());
			}
		}
	}
}
