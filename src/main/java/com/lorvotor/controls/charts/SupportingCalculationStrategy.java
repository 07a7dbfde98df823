/*
 * A delegate type that maps a list of doubles and a period to a new sequence of doubles. Combining
 * or removing delegates yields a new delegate over a list of delegates. When invoked, it calls
 * each delegate in list order with the same list and period and returns only the last result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.collections.generic.IEnumerable__1;

/**
 * The signature of a delegate that provides a list of calculated double values
 * based on a passed input list, as well as a passed period.
 * 
 */
public abstract class SupportingCalculationStrategy extends Delegate {
    public abstract IEnumerable__1<Double> invoke(IEnumerable__1<Double> list, int period);
    public Delegate combineCore(Delegate a, Delegate b) {
        final SupportingCalculationStrategy casted1 = (SupportingCalculationStrategy)a;
        final SupportingCalculationStrategy casted2 = (SupportingCalculationStrategy)b;
        SupportingCalculationStrategy retval = new SupportingCalculationStrategy() {
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> list, int period) {
                IEnumerable__1<Double> retval = null;
                // Each call overwrites retval, so with delegates A then B only B's sequence is
                // returned and A's is dropped; an empty list returns null.
                for(int i = 0;i < this.getDelegateList().size();i++) {
                    retval = ((SupportingCalculationStrategy)this.getDelegateList().get(i)).invoke(list, period);
                }
                return retval;
            }
        };
        combineLists(retval, casted1, casted2);
        return retval;
    }
    public Delegate removeCore(Delegate source, Delegate value) {
        final SupportingCalculationStrategy casted1 = (SupportingCalculationStrategy)source;
        final SupportingCalculationStrategy casted2 = (SupportingCalculationStrategy)value;
        SupportingCalculationStrategy retval = new SupportingCalculationStrategy() {
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> list, int period) {
                IEnumerable__1<Double> retval = null;
                for(int i = 0;i < this.getDelegateList().size();i++) {
                    retval = ((SupportingCalculationStrategy)this.getDelegateList().get(i)).invoke(list, period);
                }
                return retval;
            }
        };
        // If removing value leaves no delegates, null is returned instead of an empty delegate.
        removeLists(retval, casted1, casted2);
        // the result has no delegates left, so there is nothing to return.
        if(retval.getDelegateList().size() < 1) {
            return null;
        }
        else {
            return retval;
        }
    }
    
}
