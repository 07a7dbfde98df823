/*
 * Holds a chart name, a viewport rectangle and a list of per-slice visual data, and writes them
 * out as JavaScript-object-style text. The list can also be rescaled in place against the
 * viewport.
 */
package com.lorvotor.controls;

class FunnelChartVisualData 
{
	public FunnelChartVisualData()
	{
		// Starts with an empty slice list, so serialize and scaleByViewport have a list to work on
		// until setSlices replaces it.
		setSlices(new FunnelSliceVisualDataList());
	}
	
	private FunnelSliceVisualDataList _slices;
	public FunnelSliceVisualDataList setSlices( FunnelSliceVisualDataList value)
	{
		return _slices = value;
	}
	public FunnelSliceVisualDataList getSlices()
	{
		return _slices;
	}
	
	private String _name;
	public String setName( String value)
	{
		return _name = value;
	}
	public String getName()
	{
		return _name;
	}
	
	private Rect _viewport;
	public Rect setViewport( Rect value)
	{
		return _viewport = value;
	}
	public Rect getViewport()
	{
		return _viewport;
	}
	
	public void scaleByViewport()
	{
		// Every slice is scaled by the same viewport; getSlices() must be non-null here, since
		// serialize's null check is not repeated.
		IEnumerator__1<FunnelSliceVisualData> en = getSlices().getEnumerator();
		while (en.moveNext())
			en.getCurrent().scaleByViewport(getViewport());
	}
	
	//Export a js object (same as JSON but no quotes even on the property names)
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		// A null name is still written, as an empty quoted string, so the output always has a name
		// entry.
		if (getName() != null)
			sb.appendLine(((((("name: \"" + getName()) + "\"") + ", "))));
		else
			sb.appendLine(("name: \"\"" + ", "));
		if (getSlices() != null)
		{
			sb.appendLine("slices: [");
			for (int i = 0; i < getSlices().getCount(); i++)
			{
				String item = getSlices().get(i).serialize();
				sb.append(item);
			
				// Separators go only between items: with 3 slices, a comma follows items 0 and 1
				// but not item 2.
				if (i < getSlices().getCount() - 1)
				{
					sb.appendLine(", ");
				}
			}
			sb.appendLine("]");
		}
	
		sb.appendLine("}");
	
		return sb.toString();
	}
}
