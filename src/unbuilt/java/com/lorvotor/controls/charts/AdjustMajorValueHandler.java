package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
*Delegate for adjusting a major axis value.
*/

public    abstract class AdjustMajorValueHandler extends Delegate {
	/**
	*
	*Invokes the handler;
	*@param sender the axis rendering parameters;
	*@param value the value to adjust;
	*@param IntervalIndex the absolute interval index;
	*@param proposedMajorIntervalDiff the interval;
	*/


   public abstract double invoke(AxisRenderingParametersBase sender, double value, int IntervalIndex, double proposedMajorIntervalDiff);

	/**
	*Combines two delegates.;
	*@param del1 The base delegate;
	*@param del2 The delegate to combine with the base;
	*@return a delegate whose invocation list combines the invocation lists of del1 and del2;
	*/

  	public Delegate combineCore(Delegate del1, Delegate del2) {
    // Both arguments must be AdjustMajorValueHandler instances, or the casts throw.
    final AdjustMajorValueHandler handler1 = (AdjustMajorValueHandler)del1;
    final AdjustMajorValueHandler handler2 = (AdjustMajorValueHandler)del2;
    AdjustMajorValueHandler ret = new AdjustMajorValueHandler() {
        @Override 
		 public double invoke(AxisRenderingParametersBase sender, double value, int IntervalIndex, double proposedMajorIntervalDiff){
          // Every handler runs in list order with the same inputs. Only the last result is
          // returned, and 0 is returned when the list is empty.
          double last = 0;
          for (int i = 0; i < this.getDelegateList().size(); i++){
            AdjustMajorValueHandler han = (AdjustMajorValueHandler) this.getDelegateList().get(i);
            last = han.invoke(sender, value, IntervalIndex, proposedMajorIntervalDiff);
          }
          return last;
       }
    };
    
    combineLists(ret, handler1, handler2);
    return (Delegate)ret;
    
  }  

	/**
	*Returns the result of removing a source delegate from a target delegate.;
	*@param del1 The target delegate;
	*@param del2 The source delegate;
	*@return null if the invocation list of the target delegate is empty; otherwise;
	*the target delegate with the source delegate removed;
	*/

  	public Delegate removeCore(Delegate del1, Delegate del2) {
    final AdjustMajorValueHandler handler1 = (AdjustMajorValueHandler)del1;
    final AdjustMajorValueHandler handler2 = (AdjustMajorValueHandler)del2;
    AdjustMajorValueHandler ret = new AdjustMajorValueHandler() {
        @Override 
		 public double invoke(AxisRenderingParametersBase sender, double value, int IntervalIndex, double proposedMajorIntervalDiff){
          double last = 0;
          for (int i = 0; i < this.getDelegateList().size(); i++){
            AdjustMajorValueHandler han = (AdjustMajorValueHandler) this.getDelegateList().get(i);
            last = han.invoke(sender, value, IntervalIndex, proposedMajorIntervalDiff);
          }
          return last;
       }
    };
    
    removeLists(ret, handler1, handler2);
    // Null is returned when the target's list has become empty. The check reads ret's list.
    if (ret.getDelegateList().size() < 1) {
      return null;
    }
    return (Delegate) ret;    
  }
}
