/*
 * Carries a clicked pie slice together with its selected and exploded flags. Setting either flag
 * on these args also writes it straight to the slice, so a handler changes the slice by changing
 * the args. With a null slice the constructor stops early and both flags stay false.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

public class SliceClickEventArgs extends EventArgs
{
	public SliceClickEventArgs(Slice slice)
	{
		this.setSlice(slice);
		if (slice == null)
		{
			return;
		}
		// Copying through the setters also writes each value back into the slice, which leaves it
		// unchanged.
		this.setIsSelected(slice.getIsSelected());
		this.setIsExploded(slice.getIsExploded());
	}
	// Slice
	private Slice _slice;
	public Slice setSlice(Slice value)
	{
		this._slice = value;
		return value;
	}
	public Slice getSlice()
	{
		return this._slice;
	}
	// IsSelected
	private boolean _isSelected;
	public boolean setIsSelected(boolean value)
	{
		this._isSelected = value;
		this.getSlice().setIsSelected(value);
		return value;
	}
	public boolean getIsSelected()
	{
		return this._isSelected;
	}
	// IsExploded
	private boolean _isExploded;
	public boolean setIsExploded(boolean value)
	{
		this._isExploded = value;
		this.getSlice().setIsExploded(value);
		return value;
	}
	public boolean getIsExploded()
	{
		return this._isExploded;
	}
	public boolean getIsOthersSlice()
	{
		return this.getSlice().getIsOthersSlice();
	}
	public Object getDataContext()
	{
		if (this.getSlice() != null)
		{
			return this.getSlice().getDataContext();
		}
		return null;
	}
}
