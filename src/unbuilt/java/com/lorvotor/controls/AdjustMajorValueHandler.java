/*
 * Defines a multicast delegate that adjusts a major axis value. Subclasses implement invoke, and
 * combining or removing delegates yields a new handler whose invoke calls each handler in its
 * delegate list in order. The list is built by FunctionDelegate.combineLists or removeLists, and
 * only the last handler's result is returned.
 */
package com.lorvotor.controls;

abstract class AdjustMajorValueHandler extends FunctionDelegate
{
	public AdjustMajorValueHandler()
	{
	}
	/**
	 * Passes the target instance and function name to FunctionDelegate.
	 */
	public AdjustMajorValueHandler(Object instance, String functionName)
	{
	super(instance, functionName);


	}

	public abstract double invoke(AxisRenderingParametersBase parameters, double value, int absoluteIndex, double interval) ;

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{

		// Either argument that is not an AdjustMajorValueHandler makes this cast throw
		// ClassCastException.
		final AdjustMajorValueHandler del11 = (AdjustMajorValueHandler)del1;
		final AdjustMajorValueHandler del22 = (AdjustMajorValueHandler)del2;
		AdjustMajorValueHandler ret = new AdjustMajorValueHandler()
				{


			public double invoke(AxisRenderingParametersBase parameters, double value, int absoluteIndex, double interval) 
			{
				// With an empty list the loop never runs and 0 is returned. With handlers
				// returning 2 and then 5, the result is 5 and the 2 is discarded.
				double last = 0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					final AdjustMajorValueHandler han = (AdjustMajorValueHandler)getDelegateList().get(i);
					last = han.invoke(parameters, value, absoluteIndex, interval);
				}
				return last;
			}


				};
				// ret starts out from the no-argument constructor. Its invoke reads whatever list
				// combineLists leaves on it, on every call.
				FunctionDelegate.combineLists(ret, del11, del22);
				return ret;
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{

		final AdjustMajorValueHandler del11 = (AdjustMajorValueHandler)del1;
		final AdjustMajorValueHandler del22 = (AdjustMajorValueHandler)del2;
		AdjustMajorValueHandler ret = new AdjustMajorValueHandler()
				{


			public double invoke(AxisRenderingParametersBase parameters, double value, int absoluteIndex, double interval) 
			{
				// This is the same last-result loop as in the combined handler.
				double last = 0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					final AdjustMajorValueHandler han = (AdjustMajorValueHandler)getDelegateList().get(i);
					last = han.invoke(parameters, value, absoluteIndex, interval);
				}
				return last;
			}


				};
				FunctionDelegate.removeLists(ret, del11, del22);

				// The null result depends on the new handler's list after removal, not on the list
				// of del11.
				if (ret.getDelegateList().size() < 1)
				{
					return null;
				}
				return ret;
	}
}
