/*
 * Declares a void delegate that takes axis rendering parameters, a unit interval and three
 * indexes: index, start and end. Because invoke returns nothing, combining handlers matters only
 * for their side effects. The anonymous handler from combineCore or removeCore runs every delegate
 * in its list in order with identical arguments.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * @hidden 
*/
public abstract class GetSnapperInfoStrategy extends Delegate {
	public abstract void invoke(AxisRenderingParametersBase renderingParameters, double unitInterval, int index, int startIndex, int endIndex);

	/**
	 * Casting both operands means only GetSnapperInfoStrategy instances can be combined; any other
	 * Delegate subtype throws ClassCastException.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final GetSnapperInfoStrategy del1 = (GetSnapperInfoStrategy)a;
		final GetSnapperInfoStrategy del2 = (GetSnapperInfoStrategy)b;

		final GetSnapperInfoStrategy result = new GetSnapperInfoStrategy()
		{
			@Override
			public void invoke(AxisRenderingParametersBase renderingParameters, double unitInterval, int index, int startIndex, int endIndex) {
				// Each delegate receives the same five arguments in list order, and an exception
				// thrown by one stops the later ones from running.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetSnapperInfoStrategy current = (GetSnapperInfoStrategy)del;
					current.invoke(renderingParameters, unitInterval, index, startIndex, endIndex);
				}
			}
		};

		Delegate.combineLists(result, del1, del2);
		return result;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final GetSnapperInfoStrategy del1 = (GetSnapperInfoStrategy)a;
		final GetSnapperInfoStrategy del2 = (GetSnapperInfoStrategy)b;

		final GetSnapperInfoStrategy result = new GetSnapperInfoStrategy()
		{
			@Override
			public void invoke(AxisRenderingParametersBase renderingParameters, double unitInterval, int index, int startIndex, int endIndex) {
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetSnapperInfoStrategy current = (GetSnapperInfoStrategy)del;
					current.invoke(renderingParameters, unitInterval, index, startIndex, endIndex);
				}
			}
		};

		Delegate.removeLists(result, del1, del2);
		// Null is returned instead of the new strategy when del1's delegate list is empty after
		// Delegate.removeLists.
		if (del1.getDelegateList().size() < 1)
			return null;
		else
			return result;
	}
}
