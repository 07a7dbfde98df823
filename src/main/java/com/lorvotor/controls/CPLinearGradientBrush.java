/*
 * Describes a linear gradient by start and end points plus parallel lists of colors and stop
 * positions; nothing here checks that the lists match.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPLinearGradientBrush
{
	
	
	public CPPoint start;
	public CPPoint end;

	
	public ArrayList setColors(ArrayList value) 
	{ 
		_colors = value; return value; 
	}
	private ArrayList _colors;
	public ArrayList getColors()
	{ 
		return _colors; 
	}

	
	
	public ArrayList setStops(ArrayList value) 
	{ 
		_stops = value; return value; 
	}
	private ArrayList _stops;
	public ArrayList getStops()
	{ 
		return _stops; 
	}

	
}
