package com.lorvotor.controls.charts;

/**
* A record entry for a potential Tile to display.  Its String form can be used as a key for caching.
*/
class TileZoomTileInfo
{
	/**
	* The zoom level of the tile.
	*/
	private int _zoomLevel;
	
	public int setZoomLevel(int value)
	{
		_zoomLevel = value;
		return value;
	}
	
	public int getZoomLevel()
	{
		return _zoomLevel;
	}
	
	private int _xPosition;
	
	public int setXPosition(int value)
	{
		_xPosition = value;
		return value;
	}
	
	public int getXPosition()
	{
		return _xPosition;
	}
	
	private int _yPosition;
	
	public int setYPosition(int value)
	{
		_yPosition = value;
		return value;
	}
	
	public int getYPosition()
	{
		return _yPosition;
	}
	
	@Override
	public String toString()
	{
		// key of the form zoom_x_y
		return getZoomLevel() + "_" + getXPosition() + "_" + getYPosition();
	}
}
