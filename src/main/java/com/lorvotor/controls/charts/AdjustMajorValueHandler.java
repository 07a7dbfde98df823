package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * Delegate method for adjusting the values of the tick marks.
 */
public abstract class AdjustMajorValueHandler extends Delegate
{
	/** 
	 * Delegate method for adjusting the values of the tick marks.
	 * @param axisParams The axis rendering parameters.
	 * @param originalValue The original value before adjustment.
	 * @param position The element position index.
	 * @param unitHeight The height of each slot on the axis.
	 */
	public abstract double invoke(AxisRenderingParametersBase axisParams, double originalValue, int position, double unitHeight);

	/** 
	 * Combines the action invocation lists of the delegate parameters.
	 * @param source The target delegate.
	 * @param other The other delegate.
	 */
	@Override
	public Delegate combineCore(Delegate source, Delegate other)
	{
		// The combined delegate calls every handler in its list in order and returns only the last
		// handler's value. An empty list returns 0.
		final AdjustMajorValueHandler t = (AdjustMajorValueHandler)source;
		final AdjustMajorValueHandler o = (AdjustMajorValueHandler)other;
		final AdjustMajorValueHandler cs = new AdjustMajorValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase axisParams, double originalValue, int position, double unitHeight)
			{
				double result = 0;
				for( int i = 0; i < getDelegateList().size(); i++)
				{
					result = ((AdjustMajorValueHandler)getDelegateList().get(i)).invoke(axisParams, originalValue, position, unitHeight);
				}
				return result;
			}
		};
		// The new delegate starts with an empty list, so combineLists must fill it before it is
		// returned.
		Delegate.combineLists(cs, t, o);
		return cs;
	}

	/** 
	 * Removes the action invocation lists of the delegate parameters.
	 * @param source The target delegate.
	 * @param other The other delegate.
	 * @return The newly combined delegate.
	 */
	@Override
	public Delegate removeCore(Delegate source, Delegate other)
	{
		final AdjustMajorValueHandler t = (AdjustMajorValueHandler)source;
		final AdjustMajorValueHandler o = (AdjustMajorValueHandler)other;
		final AdjustMajorValueHandler cs = new AdjustMajorValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase axisParams, double originalValue, int position, double unitHeight)
			{
				double result = 0;
				for( int i = 0; i < getDelegateList().size(); i++)
				{
					result = ((AdjustMajorValueHandler)getDelegateList().get(i)).invoke(axisParams, originalValue, position, unitHeight);
				}
				return result;
			}
		};
		// The returned delegate holds what is left of the source's list after the other's entries
		// are removed.
		Delegate.removeLists(cs, t, o);
		// Returns null when no handler is left, so callers must handle a null handler.
		if (cs.getDelegateList().size() < 1)
		{
			return null;
		}
		return cs;
	}

}
