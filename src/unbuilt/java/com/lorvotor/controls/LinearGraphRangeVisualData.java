/*
 * Visual data for one range of a linear graph: a range path that serializes with the type tag
 * 'range'.
 */
package com.lorvotor.controls;

class LinearGraphRangeVisualData extends ToolTipItemVisualData
{
	private PrimitiveVisualData _rangePath;
	public PrimitiveVisualData setRangePath(PrimitiveVisualData value)
	{
		this._rangePath = value;
		return value;
	}
	public PrimitiveVisualData getRangePath()
	{
		return this._rangePath;
	}
	public LinearGraphRangeVisualData()
	{
	}
	
	@Override
	public String serialize()
	{
		// Produces { rangePath: <path>, type: 'range'}, nesting the path's own serialized text.
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ rangePath: ", getRangePath().serialize()), ", type: '"), getType()), "'}");
	}

	@Override
	public String getType()
	{
		return "range";
	}
}
