/*
 * Declares a delegate type that takes axis rendering parameters and a label width and returns a
 * LabelPosition. combineCore and removeCore wrap a delegate list in an anonymous handler that
 * calls each entry in order with the same arguments, keeping only the last entry's position.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * @hidden
*/
public abstract class GetLabelLocationHandler extends Delegate {
	public abstract LabelPosition invoke(AxisRenderingParametersBase renderingParameters, double labelWidth);

	/**
	 * Both operands must be GetLabelLocationHandler instances, or the casts throw
	 * ClassCastException.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final GetLabelLocationHandler del1 = (GetLabelLocationHandler)a;
		final GetLabelLocationHandler del2 = (GetLabelLocationHandler)b;

		final GetLabelLocationHandler result = new GetLabelLocationHandler()
		{
			@Override
			public LabelPosition invoke(AxisRenderingParametersBase renderingParameters, double labelWidth) {
				// Null when the list is empty. Earlier results are overwritten, so handlers
				// returning positions P1 then P2 give P2.
				LabelPosition retVal = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetLabelLocationHandler current = (GetLabelLocationHandler)del;
					retVal = current.invoke(renderingParameters, labelWidth);
				}
				return retVal;
			}
		};

		Delegate.combineLists(result, del1, del2);
		return result;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final GetLabelLocationHandler del1 = (GetLabelLocationHandler)a;
		final GetLabelLocationHandler del2 = (GetLabelLocationHandler)b;

		final GetLabelLocationHandler result = new GetLabelLocationHandler()
		{
			@Override
			public LabelPosition invoke(AxisRenderingParametersBase renderingParameters, double labelWidth) {
				LabelPosition retVal = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetLabelLocationHandler current = (GetLabelLocationHandler)del;
					retVal = current.invoke(renderingParameters, labelWidth);
				}
				return retVal;
			}
		};

		Delegate.removeLists(result, del1, del2);
		// Returns null when del1's delegate list is empty after Delegate.removeLists; otherwise it
		// returns the new handler.
		if (del1.getDelegateList().size() < 1)
			return null;
		else
			return result;
	}
}
