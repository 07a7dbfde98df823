/*
 * Defines a multicast callback that computes a group's center from a group index and three
 * rectangles and returns a double. Combining or removing builds a new anonymous handler whose
 * invoke walks its delegate list in order and returns only the last entry's result, or 0 when the
 * list is empty.
 */
package com.lorvotor.controls;

abstract class GetGroupCenterHandler extends FunctionDelegate
{
	public GetGroupCenterHandler() {
	}

	public GetGroupCenterHandler(Object target, String targetMethod) {
		super(target, targetMethod);
	}

	public abstract double invoke(int groupIndex, Rect contentViewport, Rect windowBounds, Rect viewport);

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}

	private static FunctionDelegate staticCombineCore(final FunctionDelegate del1, final FunctionDelegate del2)
	{
		// Both casts throw ClassCastException if a non-null argument is a different delegate type.
		final GetGroupCenterHandler handler1 = (GetGroupCenterHandler)del1;
		final GetGroupCenterHandler handler2 = (GetGroupCenterHandler)del2;
		// The composite is built with the no-argument constructor and dispatches only through its
		// delegate list.
		final GetGroupCenterHandler ret = new GetGroupCenterHandler()
		{
			public double invoke(int groupIndex, Rect contentViewport, Rect windowBounds, Rect viewport)
			{
				// Earlier entries still run, but their results are overwritten; only the final
				// entry's value reaches the caller.
				double last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					GetGroupCenterHandler han = (GetGroupCenterHandler)(this.getDelegateList().get(i));
					last = han.invoke(groupIndex, contentViewport, windowBounds, viewport);
				}
				return last;
			}
		};
		combineLists(ret, handler1, handler2);
		return ret;
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}

	private static FunctionDelegate staticRemoveCore(final FunctionDelegate del1, final FunctionDelegate del2)
	{
		final GetGroupCenterHandler handler1 = (GetGroupCenterHandler)del1;
		final GetGroupCenterHandler handler2 = (GetGroupCenterHandler)del2;
		final GetGroupCenterHandler ret = new GetGroupCenterHandler()
		{
			public double invoke(int groupIndex, Rect contentViewport, Rect windowBounds, Rect viewport)
			{
				double last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					GetGroupCenterHandler han = (GetGroupCenterHandler)(this.getDelegateList().get(i));
					last = han.invoke(groupIndex, contentViewport, windowBounds, viewport);
				}
				return last;
			}
		};
		removeLists(ret, handler1, handler2);
		// When handler1's delegate list is empty after removeLists, null is returned instead of
		// the composite, so callers must handle a null result.
		if (handler1.getDelegateList().size() < 1)
		{
			return null;
		}

		return ret;
	}
}
