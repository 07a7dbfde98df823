/*
 * Interaction message carrying a viewport's new width and height; toString renders
 * ViewportChangedMessage[width, height] using NumberUtil.doubleToString.
 */
package com.lorvotor.controls;

class ViewportChangedMessage extends InteractionMessage
{
	private double _newWidth;

	/**
	 * The setters return the value they store, so assignments can be chained.
	 */
	public double setNewWidth(double value)
	{
		return this._newWidth = value;
	}
	public double getNewWidth()
	{
		return this._newWidth;
	}

	private double _newHeight;

	public double setNewHeight(double value)
	{
		return this._newHeight = value;
	}
	public double getNewHeight()
	{
		return this._newHeight;
	}

	public String toString()
	{
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("ViewportChangedMessage[", NumberUtil.doubleToString(this.getNewWidth())), ", "), NumberUtil.doubleToString(this.getNewHeight())), "]");
	}
}
