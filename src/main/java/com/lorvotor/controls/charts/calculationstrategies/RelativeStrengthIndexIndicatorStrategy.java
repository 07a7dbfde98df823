package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Relative Strength indicator.
// </summary>
public class RelativeStrengthIndexIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	/** 
	Get the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		return basedOn;
	}

	/** 
	Calculate the Relative Strength indicator and fill the indicator column.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int i = 0;
		IEnumerator__1<Double> enumerator = provideStream(dataSource, supportingCalculations).getEnumerator();
		while (enumerator.moveNext())
		{
			double value = enumerator.getCurrent();
            // One write per streamed value; the stream yields exactly one value per indicator
            // item.
            dataSource.getIndicatorColumn().setItem(i++, value);
		}

		return true;
	}

	/** 
	Provides the Relative Strength values as a stream.
	*/
	@Override
	public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				// The state captured during enumerating.
				final ProvideStreamState closure = new ProvideStreamState();

				// Save captured variables into closure.
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;

				// The state of the enumeration.
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
					// The current result returned to the caller during enumeration.
					public Double current;

					// The state of the mode being represented by the loops in the method.
					public int state = 0;

					// Supplies the current value as an object.
					@Override
					public Object getCurrentObject()
					{
						return current;
					}

					// Supplies the current value at each iteration to the caller.
					@Override
					public Double getCurrent()
					{
						return current;
					}

					// Advances to the next value; returns false when there are no more.
					@Override
					public boolean moveNext()
					{
						ProvideStreamState cl = closure;
						// States 0-2 yield 0 for index 0 if the column is non-empty. States 3, 5,
						// 6 and 8 yield 0 for indices 1 to period - 1 while averaging the changes.
						// States 4, 9, 10 and 12 yield smoothed values from index period on. State
						// 11 leads to the final -2.
						while (true)
						{
							// Switch and return for each loop iteration
							switch (state)
							{
								case -2:
									return false;

								case 0: // start

									cl.period = cl.dataSource.getPeriod();
									cl.alpha = 2 / (cl.period + 1);
									cl.avgGain = 0;
									cl.avgLoss = 0;
									cl.indicatorColumn = cl.dataSource.getIndicatorColumn();
									cl.closeColumn = cl.dataSource.getCloseColumn();

									// Set the first value to 0 until we have streamed up to period:
									state = 1;
									break;

								case 1:            
									// An empty column skips the leading 0. Both later loops then
									// find nothing to do, so the stream yields nothing.
									if (cl.indicatorColumn.getCount() > 0)
									{
										state = 2;
										break;
									}

									// else fall through
									state = 3; // Continue with second loop. 
									break;

								case 2: 
									// Gives the value to the caller.
									current = 0.0;

									// Send control back to the code and continue working with the state modifications.
									state = 3;
									// The state is set before returning so the next moveNext
									// resumes after this value.
									return true;

								case 3: // Return after value of 0.
				
									// Ensures all elements by the end of the period 
									// have a 0 as value.
									cl.index = 1;
									state = 5;
									break;
				
								case 4: // after for loop
									cl.outIndex = cl.dataSource.getPeriod();
									state = 9;
									break;

								// Second loop.
								case 5: // check cl.index.
									// Bounded by both the period and the count, so short columns
									// stop early.
									if (cl.index < Math.min(cl.dataSource.getPeriod(), cl.indicatorColumn.getCount()))
									{
										state = 6;
										break;
									}

									state = 7;
									break;

								// After second loop.
								case 7:
									state = 4;
									break;

								case 6: // second loop body

									// Get change during the same period, and
									// also the gain and loss for that period
									cl.change = closure.closeColumn.getItem(cl.index) - closure.closeColumn.getItem(cl.index - 1);

									cl.gain = cl.change > 0 ? cl.change : 0;
									cl.loss = cl.change > 0 ? 0 : -cl.change;

									// Add portion of the gain and loss to the average over the entire period
									cl.avgGain = cl.avgGain + (cl.gain / (cl.period - 1));
									cl.avgLoss = cl.avgLoss + (cl.loss / (cl.period - 1));

									// Gives the value of 0 to the caller.
									current = 0.0;

									// Send control back to the code and continue working with the state modifications.
									state = 8;
									return true;

								case 8: // after first return.
									cl.index++;
									state = 5;
									break;

								// Third Loop
								case 9: // check outIndex for third loop.
									if (cl.outIndex < cl.indicatorColumn.getCount())
									{
										state = 10;
										break;
									}

									state = 11;
									break;

								// After third loop.
								case 11:
									// No more entries.
									state = -2;
									break;

								case 10: // third loop body.
				
									// Get change during the same period, and
									// also the gain and loss for that period
									cl.change = closure.closeColumn.getItem(cl.outIndex) - closure.closeColumn.getItem(cl.outIndex - 1);

									cl.gain = cl.change > 0 ? cl.change : 0;
									cl.loss = cl.change > 0 ? 0 : -cl.change;

									// Add portion of the gain and loss to the average over the entire period
									// Unlike a simple average, this formula weights the most
									// recent values to be of greater importance 
									cl.avgGain = (cl.avgGain * (cl.period - 1) + cl.gain) / cl.period;
									cl.avgLoss = (cl.avgLoss * (cl.period - 1) + cl.loss) / cl.period;

									// This equals 100 - 100 / (1 + avgGain / avgLoss). Example:
									// avgGain 1, avgLoss 3 gives 25. A zero avgGain yields 0,
									// which also covers both averages being zero.
									double strength = cl.avgGain != 0 ? cl.avgGain * 100 / (cl.avgGain + cl.avgLoss) : 0;

									// Fill the indicator items with the result
									current = supportingCalculations.getMakeSafe().<Double>invoke(strength);

									// Set control flow back to the enumerating function.
									state = 12;

									// Return value true against enumerating function.
									return true;

								case 12: // after third loop return
									cl.outIndex++;
									state = 9;
									break;
							}
						}
					}
				};

			}

			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
		};
	}

	/**
	 * Holds the generator's locals so they survive between moveNext calls.
	 */
	class ProvideStreamState
	{
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationSupportingCalculations supportingCalculations;
		public double alpha;
		public double avgGain;
		public double avgLoss;
		/**
		 * Stored as double so the divisions by period and period - 1 are floating point.
		 */
		public double period;
		public IList__1<Double> indicatorColumn;
		public IList__1<Double> closeColumn;
		
		public int index;
		public double change;
		public double gain;
		public double loss;
		public int outIndex;
		public double change1;
		public double gain1;
		public double loss1;
	}
}
