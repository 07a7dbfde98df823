/*
 * Lets several handlers with the signature of invoke act as one: combining two builds a handler
 * whose delegate list is filled by combineLists, and removing builds one trimmed by removeLists.
 * Invoking a built handler runs each listed handler in list order with the same arguments and
 * returns only the last result, or 0.0 for an empty list. The list is read at each call, so its
 * contents at call time decide what runs.
 */
package com.lorvotor.controls;

abstract class SnapMajorValueHandler extends FunctionDelegate {
    public SnapMajorValueHandler() {
        super();
    }

    public SnapMajorValueHandler(Object target, String targetMethod) {
        super(target, targetMethod);
    }

    /**
     * Maps a value at an absolute index and interval to a result for the given axis parameters;
     * combined handlers forward all four arguments unchanged to each member.
     */
    public abstract double invoke(AxisRenderingParametersBase p, double value, int absoluteIndex, double interval);

    public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2) {
        return staticCombineCore(del1, del2);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2) {
        // Both inputs must be SnapMajorValueHandler instances, or these casts throw
        // ClassCastException.
        final SnapMajorValueHandler first = (SnapMajorValueHandler)(del1);
        final SnapMajorValueHandler second = (SnapMajorValueHandler)(del2);
        SnapMajorValueHandler ret = new SnapMajorValueHandler()
        {
            @Override
            public double invoke(AxisRenderingParametersBase p, double value, int absoluteIndex, double interval)
            {
                double last = 0.0;
                
                // Each result overwrites the previous one, so handlers returning 3.0 then 5.0 give
                // 5.0.
                for (int i = 0; i < getDelegateList().size(); i++) {
                    SnapMajorValueHandler han = (SnapMajorValueHandler)getDelegateList().get(i);
                    last = han.invoke(p, value, absoluteIndex, interval);
                }
                
                return last;
            }
        };
        // Fills the new handler's list from both inputs; invoke reads that list at call time.
        SnapMajorValueHandler.combineLists(ret, first, second);
        return ret;
    }

    public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2) {
        return staticRemoveCore(del1, del2);
    }

    private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2) {
        final SnapMajorValueHandler first = (SnapMajorValueHandler)(del1);
        final SnapMajorValueHandler second = (SnapMajorValueHandler)(del2);
        SnapMajorValueHandler ret = new SnapMajorValueHandler()
        {
            @Override
            public double invoke(AxisRenderingParametersBase p, double value, int absoluteIndex, double interval)
            {
                double last = 0.0;
                
                for (int i = 0; i < getDelegateList().size(); i++) {
                    SnapMajorValueHandler han = (SnapMajorValueHandler)getDelegateList().get(i);
                    last = han.invoke(p, value, absoluteIndex, interval);
                }
                
                return last;
            }
        };
        // Reuses the same last-result invoke body as staticCombineCore, but the list comes from
        // removeLists.
        SnapMajorValueHandler.removeLists(ret, first, second);
        // When the result's list is left empty after the removal, the result is null rather
        // than a handler that would return 0.0.
        if (ret.getDelegateList().size() < 1) {
            return null;
        }
         else {
            return ret;
        }
    }
}
