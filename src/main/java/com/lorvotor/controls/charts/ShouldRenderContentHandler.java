/*
 * Delegate type that answers whether axis content should render for a given value, and builds
 * multicast handlers on combine and remove. A combined handler calls every delegate in its list in
 * order and returns only the last answer, or false when the list is empty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderContentHandler extends Delegate
{
public abstract boolean invoke(AxisRenderingParametersBase rtlParams, double value);

/**
 * Both handlers' lists are merged into a new handler through Delegate.combineLists.
 */
@Override
public Delegate combineCore(Delegate a, Delegate b)
{
	final ShouldRenderContentHandler typedA = (ShouldRenderContentHandler)a;
	final ShouldRenderContentHandler typedB = (ShouldRenderContentHandler)b;

	ShouldRenderContentHandler result = new ShouldRenderContentHandler() {

		public boolean invoke(AxisRenderingParametersBase rtlParams, double value)
		{
			boolean result = false;

			for (int i = 0; i < getDelegateList().size(); i++)
			{
				result = ((ShouldRenderContentHandler)getDelegateList().get(i)).invoke(rtlParams, value);
			}
			
			return result;
		}
	};

	Delegate.combineLists(result, typedA, typedB);

	return result;
}

@Override
public Delegate removeCore(Delegate a, Delegate b)
{

	final ShouldRenderContentHandler typedA = (ShouldRenderContentHandler)a;
	final ShouldRenderContentHandler typedB = (ShouldRenderContentHandler)b;

	ShouldRenderContentHandler result = new ShouldRenderContentHandler() {

		public boolean invoke(AxisRenderingParametersBase rtlParams, double value)
		{
			boolean result = false;

			for (int i = 0; i < getDelegateList().size(); i++)
			{
				result = ((ShouldRenderContentHandler)getDelegateList().get(i)).invoke(rtlParams, value);
			}
			
			return result;
		}
	};

	Delegate.removeLists(result, typedA, typedB);

	// The emptiness check looks at typedA's list, not at result's.
	if (typedA.getDelegateList().size() < 1)
	{
		return null;
	}

	return result;
}
}
