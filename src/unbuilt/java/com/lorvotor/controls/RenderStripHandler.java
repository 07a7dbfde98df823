/*
 * Defines a multicast callback that takes axis rendering parameters, a geometry collection and a
 * start-end range. combineCore and removeCore each build a handler with no target. That handler's
 * invoke calls each handler in its own delegate list in order, with the same four arguments, once
 * the base class's combineLists or removeLists has filled the list.
 */
package com.lorvotor.controls;

abstract class RenderStripHandler extends FunctionDelegate
{
    public RenderStripHandler()
    {

    }

    public RenderStripHandler(Object target, String targetMethod)
    {
        super(target, targetMethod);
    }

    public abstract void invoke(AxisRenderingParametersBase parameters, GeometryCollection geometry, double start, double end);

    public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticCombineCore(del1, del2);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        // Both arguments are cast, so passing any other FunctionDelegate subtype throws
        // ClassCastException here.
        RenderStripHandler handler1 = (RenderStripHandler) del1;
        RenderStripHandler handler2 = (RenderStripHandler) del2;

        RenderStripHandler ret = new RenderStripHandler() 
        {
            @Override
            public void invoke(AxisRenderingParametersBase parameters, GeometryCollection geometry, double start, double end) 
            {
                // The list size is read on every pass, so the loop bound follows the list as it
                // stands during the call.
                for (int i = 0; i < getDelegateList().size(); i++)
                {
                    RenderStripHandler han = (RenderStripHandler) getDelegateList().get(i);
                    han.invoke(parameters, geometry, start, end);
                }
            }
        };

        combineLists(ret, handler1, handler2);

        return ret;
    }

    public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticRemoveCore(del1, del2);
    }

    private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        RenderStripHandler handler1 = (RenderStripHandler) del1;
        RenderStripHandler handler2 = (RenderStripHandler) del2;

        RenderStripHandler ret = new RenderStripHandler()
        {
            @Override
            public void invoke(AxisRenderingParametersBase parameters, GeometryCollection geometry, double start, double end)
            {
                for (int i = 0; i < getDelegateList().size(); i++)
                {
                    RenderStripHandler han = (RenderStripHandler) getDelegateList().get(i);
                    han.invoke(parameters, geometry, start, end);
                }
            }
        };

        removeLists(ret, handler1, handler2);

        // When handler1's delegate list has no entries at this point, null is returned instead of
        // the handler just built.
        if (handler1.getDelegateList().size() < 1)
        {
            return null;
        }

        return ret; 
    }
}
