/*
 * Holds one tile as plain mutable fields: its position info, an integer ID, the content it shows
 * and its placement and size as doubles, each setter storing and returning its argument unchanged.
 * TileZoomTileCache files a tile under the string form of its info when it is added, so replacing
 * the info afterwards leaves the tile filed under the old key.
 */
package com.lorvotor.controls.charts;

/**
 * One tile of the tiled zoom: where its content stands in the viewport and what it shows.
 */
public class TileZoomTile
{
	private TileZoomTileInfo _info;
	public TileZoomTileInfo setInfo(TileZoomTileInfo value)
	{
		_info = value;
		return value;
	}
	public TileZoomTileInfo getInfo()
	{
		return _info;
	}

	private int _iD;
	public int setID(int value)
	{
		_iD = value;
		return value;
	}
	public int getID()
	{
		return _iD;
	}

	/**
	 * Typed as Object, so nothing here restricts what a tile may show.
	 */
	private Object _content;
	public Object setContent(Object value)
	{
		_content = value;
		return value;
	}
	public Object getContent()
	{
		return _content;
	}

	private double _xPosition;
	public double setXPosition(double value)
	{
		_xPosition = value;
		return value;
	}
	public double getXPosition()
	{
		return _xPosition;
	}

	private double _yPosition;
	public double setYPosition(double value)
	{
		_yPosition = value;
		return value;
	}
	public double getYPosition()
	{
		return _yPosition;
	}

	private double _width;
	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}
}
