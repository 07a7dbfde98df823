/*
 * Each invoke passes the viewport and window rectangles unchanged to every listed handler.
 * combineCore and removeCore create a new anonymous handler and pass it, with both operands, to
 * combineLists or removeLists. When the combined handler is invoked, every entry runs in list
 * order and only the last entry's parameters are returned. For example, with handlers A then B,
 * both are called but B's result is what the caller receives.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Multicast delegate building axis rendering parameters from the viewport and window rectangles.
 */
public abstract class CreateRenderingParamsHandler extends Delegate
{
	public CreateRenderingParamsHandler()
	{
	}

	public abstract com.lorvotor.controls.charts.AxisRenderingParametersBase invoke(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect);

	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Both casts throw ClassCastException if an operand is not a CreateRenderingParamsHandler.
		CreateRenderingParamsHandler lhs = (CreateRenderingParamsHandler)a;
		CreateRenderingParamsHandler rhs = (CreateRenderingParamsHandler)b;
		CreateRenderingParamsHandler result;
		result = new CreateRenderingParamsHandler()
		{
			public com.lorvotor.controls.charts.AxisRenderingParametersBase invoke(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect)
			{
				// Null is the result for an empty list; each handler call replaces the previous
				// value.
				com.lorvotor.controls.charts.AxisRenderingParametersBase _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							// Every handler receives the same viewportRect and windowRect
							// references that were passed to invoke.
							_lastResult = ((CreateRenderingParamsHandler)this.getDelegateList().get(i)).invoke(viewportRect, windowRect);
						}
						return _lastResult;
					}
		};
		combineLists(result, lhs, rhs);
		return result;
	}

	/**
	 * Builds the delegate left after removal, returning null when the result holds no
	 * handlers.
	 */
	public Delegate removeCore(Delegate a, Delegate b)
	{
		CreateRenderingParamsHandler lhs = (CreateRenderingParamsHandler)a;
		CreateRenderingParamsHandler rhs = (CreateRenderingParamsHandler)b;
		CreateRenderingParamsHandler result;
		CreateRenderingParamsHandler original = lhs;
		// Same invoke body as in combineCore, so the delegate left after removal still returns the
		// last handler's parameters.
		result = new CreateRenderingParamsHandler()
		{
			public com.lorvotor.controls.charts.AxisRenderingParametersBase invoke(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect)
			{
				com.lorvotor.controls.charts.AxisRenderingParametersBase _lastResult = null;
						for (int i = 0; i < this.getDelegateList().size(); i++)
						{
							_lastResult = ((CreateRenderingParamsHandler)this.getDelegateList().get(i)).invoke(viewportRect, windowRect);
						}
						return _lastResult;
					}
		};
		removeLists(result, lhs, rhs);
		// The check reads the result's list, so an empty result is returned as null.
		if (result.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}

}
