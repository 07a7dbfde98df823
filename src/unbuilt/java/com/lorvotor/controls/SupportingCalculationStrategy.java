/*
 * Defines a calculation step that maps a sequence of doubles and a period to a new sequence, and
 * lets several steps be chained as one delegate. Combining or removing delegates fills a new
 * instance of a private subclass whose delegate list holds the members. Its invoke runs them in
 * list order over the same source and period and discards every result but the last.
 */
package com.lorvotor.controls;

abstract class SupportingCalculationStrategy extends  FunctionDelegate
{
	public SupportingCalculationStrategy()
	{
		super();
	}
	public SupportingCalculationStrategy(Object object, String method)
	{
		super(object, method);
	}
	/**
	 * Implementations receive the input series and the period, and combined instances pass both
	 * unchanged to every member.
	 */
	public abstract IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period);

	public  FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}

	private static  FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		// Both arguments must be SupportingCalculationStrategy instances or the cast throws
		// ClassCastException; null values pass the cast.
		SupportingCalculationStrategy p1 = (SupportingCalculationStrategy) del1;
		SupportingCalculationStrategy p2 = (SupportingCalculationStrategy) del2;

		// The result is a new CombinedStrategy, distinct from both arguments.
		SupportingCalculationStrategy ret = new CombinedStrategy();

		ret.combineLists(ret, p1, p2);
		return ret;
	}

	// Invokes every strategy in the delegate list and returns the result of the last one.
	private static class CombinedStrategy extends SupportingCalculationStrategy
	{
		public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
		{
			IEnumerable__1<Double> last = null;
			for (int i = 0; i < getDelegateList().size(); i++)
			{
				final SupportingCalculationStrategy han = (SupportingCalculationStrategy) getDelegateList().get(i);
				last = han.invoke(source, period);
			}
			return last;
		}
	}

	public  FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}

	private static  FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		SupportingCalculationStrategy p1 = (SupportingCalculationStrategy) del1;
		SupportingCalculationStrategy p2 = (SupportingCalculationStrategy) del2;

		// The remaining members are collected into a new RemainingStrategy rather than into one of
		// the arguments.
		SupportingCalculationStrategy ret = new RemainingStrategy();

		ret.removeLists(ret, p1, p2);

		// The result is null when no delegates are left in ret after the removal.
		return (ret.getDelegateList().size() < 1) ? null : ret;
	}

	// Invokes every strategy in the delegate list and returns the result of the last one.
	private static class RemainingStrategy extends SupportingCalculationStrategy
	{
		public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
		{
			IEnumerable__1<Double> last = null;
			for (int i = 0; i < getDelegateList().size(); i++)
			{
				final SupportingCalculationStrategy han = (SupportingCalculationStrategy) getDelegateList().get(i);
				last = han.invoke(source, period);
			}
			return last;
		}
	}
}
