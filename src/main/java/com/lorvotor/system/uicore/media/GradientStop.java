/*
 * Gradient stop holding an offset and a fill string, plus a cached Color parsed from that string.
 */
package com.lorvotor.system.uicore.media;

public class GradientStop
{
	public double offset;
	
	private String _fill = null;
	private String _cachedFill = null;
	private Color _cachedColor;

	@Override
	public GradientStop clone ()
	{
	GradientStop gs = new GradientStop();
	gs.offset = offset;
	gs.setFill(getFill());

	return gs;
	}

	public String setFill(String value)
	{
	  _fill = value;
	
	  return value;
	}

	public String getFill()
	{
	  return _fill;
	}

	public Color setColor(Color value)
	{
	  _cachedColor = value;
	  _cachedFill = _cachedColor.getColorString();
	
	  setFill(_cachedFill);
	
	  return value;
	}

	public Color getColor()
	{
	  Color c;
	
	  // This is a reference comparison, so an equal but distinct string triggers a reparse.
	  if (getFill() == _cachedFill)
	    return _cachedColor;
	
	  c = new Color();
	
	  // A null fill returns a new default Color without caching it.
	  if (getFill() != null)
	  {
	    c.setColorString(getFill());
	
	    _cachedColor = c;
	    _cachedFill = getFill();
	  }
	
	  return c;
	}
}
