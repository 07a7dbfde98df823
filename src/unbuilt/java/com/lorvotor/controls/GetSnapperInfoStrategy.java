/*
 * Defines a multicast callback that receives axis rendering parameters, a value delta, forced and
 * maximum major counts and an interval index, and returns nothing, so any effect goes through rp
 * or other state. Combining or removing yields an anonymous strategy whose invoke calls every
 * entry of its delegate list in order with the same arguments.
 */
package com.lorvotor.controls;

abstract class GetSnapperInfoStrategy extends FunctionDelegate
{
	public GetSnapperInfoStrategy() {
	}

	public GetSnapperInfoStrategy(Object target, String targetMethod) {
		super(target, targetMethod);
	}

	public abstract void invoke(AxisRenderingParametersBase rp, double deltaValue, int forcedMajorCount, int maxMajorCount, int intervalIndex);

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}

	private static FunctionDelegate staticCombineCore(final FunctionDelegate del1, final FunctionDelegate del2)
	{
		// Both casts throw ClassCastException if a non-null argument is a different delegate type.
		final GetSnapperInfoStrategy handler1 = (GetSnapperInfoStrategy)del1;
		final GetSnapperInfoStrategy handler2 = (GetSnapperInfoStrategy)del2;
		final GetSnapperInfoStrategy ret = new GetSnapperInfoStrategy()
		{
			public void invoke(AxisRenderingParametersBase rp, double deltaValue, int forcedMajorCount, int maxMajorCount, int intervalIndex)
			{

					// The same rp object is passed to each entry in turn, so every entry sees
					// changes made to it by earlier ones.
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						GetSnapperInfoStrategy han = (GetSnapperInfoStrategy)(this.getDelegateList().get(i));
						han.invoke(rp, deltaValue, forcedMajorCount, maxMajorCount, intervalIndex);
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

	private static FunctionDelegate staticRemoveCore(final FunctionDelegate del1, final FunctionDelegate del2)
	{
		final GetSnapperInfoStrategy handler1 = (GetSnapperInfoStrategy)del1;
		final GetSnapperInfoStrategy handler2 = (GetSnapperInfoStrategy)del2;
		final GetSnapperInfoStrategy ret = new GetSnapperInfoStrategy()
		{
			public void invoke(AxisRenderingParametersBase rp, double deltaValue, int forcedMajorCount, int maxMajorCount, int intervalIndex)
			{

					// Dispatch here matches the combined strategy: each remaining entry is called
					// in list order.
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						GetSnapperInfoStrategy han = (GetSnapperInfoStrategy)(this.getDelegateList().get(i));
						han.invoke(rp, deltaValue, forcedMajorCount, maxMajorCount, intervalIndex);
					}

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
