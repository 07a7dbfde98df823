// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.theme;

/**
 * Four side measures in pixels (padding or margins).
 */
public class LayoutBoxMeasures
{
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	public LayoutBoxMeasures(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Reads "all" or "left,top,right,bottom"; null for an empty or malformed text.
	 */
	static LayoutBoxMeasures parse(String text)
	{
		try
		{
			String[] parts = text.replace(" ", "").split(",");
			if (parts.length == 1)
			{
				int all = Integer.parseInt(parts[0]);
				return new LayoutBoxMeasures(all, all, all, all);
			}
			if (parts.length == 4)
				return new LayoutBoxMeasures(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
		}
		catch (NumberFormatException e)
		{
		}
		return null;
	}
}
