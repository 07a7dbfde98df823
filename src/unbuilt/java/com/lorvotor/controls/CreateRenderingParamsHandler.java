/*
 * Lets handlers that build axis rendering parameters from four rectangles be joined into one
 * handler or taken out of one. combineCore and removeCore pass straight to static helpers that
 * cast both operands, create an empty anonymous handler, and fill its delegate list with
 * combineLists or removeLists. The anonymous handler's invoke calls each listed handler in order
 * with the same rectangles.
 */
package com.lorvotor.controls;

@SuppressWarnings("all")
abstract class CreateRenderingParamsHandler extends FunctionDelegate
{
	public CreateRenderingParamsHandler()
	{
	}

	public CreateRenderingParamsHandler(Object object, String method)
	{
		super(object, method);
	}

	/**
	 * A combined handler hands back only the value from its last entry.
	 */
	public abstract AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport);

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		// An operand of another FunctionDelegate subtype fails these casts with
		// ClassCastException; a null operand passes them.
		CreateRenderingParamsHandler p1 = (CreateRenderingParamsHandler)del1;
		CreateRenderingParamsHandler p2 = (CreateRenderingParamsHandler)del2;
		CreateRenderingParamsHandler ret = new CreateRenderingParamsHandler()
        {
            // Invokes every combined handler in order and returns only the last handler's result;
            // null when the list is empty.
            public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
            {
				AxisRenderingParametersBase last = null;

                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    CreateRenderingParamsHandler han = (CreateRenderingParamsHandler)this.getDelegateList().get(i);
                    last = han.invoke(viewportRect, windowRect, effectiveViewportRect, contentViewport);
               }

			   return last;
			}
		};

		// The new handler starts with an empty delegate list and gets its entries only here, so
		// this call has to come before it is returned.
		combineLists(ret, p1, p2);

		return ret;
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		CreateRenderingParamsHandler p1 = (CreateRenderingParamsHandler)del1;
		CreateRenderingParamsHandler p2 = (CreateRenderingParamsHandler)del2;
		CreateRenderingParamsHandler ret = new CreateRenderingParamsHandler()
        {
			// Works like the combined handler: each remaining entry runs in list order, and only
			// the last result comes back.
			public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
            {

				AxisRenderingParametersBase last = null;

                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
					CreateRenderingParamsHandler han = (CreateRenderingParamsHandler)this.getDelegateList().get(i);
                    last = han.invoke(viewportRect, windowRect, effectiveViewportRect, contentViewport);
                }
			   
				return last;
			}
		};

		removeLists(ret, p1, p2);

		// Returns null when removal leaves no delegates, so callers must handle a null combined
		// handler.
		if (ret.getDelegateList().size() < 1)
		{
			return null;
		}

		return ret;
	}
}
