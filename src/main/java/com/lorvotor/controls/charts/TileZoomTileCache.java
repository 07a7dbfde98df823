package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;

/**
 * The tiles made so far, found again by their zoom level and position.
 */
public class TileZoomTileCache
{
	private Dictionary__2<String, TileZoomTile> _tiles = new Dictionary__2<String, TileZoomTile>(new TypeInfo(String.class), new TypeInfo(TileZoomTile.class));

	public TileZoomTileCache(int seriesCount, TileZoomManager manager)
	{
	}

	/**
	 * The tile made for the given position, or null if there is none.
	 */
	public TileZoomTile getTile(TileZoomTileInfo info)
	{
		// Tiles are found by the text form of their info, so infos that print alike share one
		// tile.
		String key = info.toString();
		if (_tiles.containsKey(key))
		{
			return _tiles.getItem(key);
		}
		return null;
	}

	public void addTile(TileZoomTile tile)
	{
		// The key is taken when the tile is added; changing its info later leaves it under the old
		// key.
		_tiles.add(tile.getInfo().toString(), tile);
	}

	public void clear()
	{
		_tiles.clear();
	}
}
