/*
 * Lets several listeners share one label-position event for linear graphs. combineCore and
 * removeCore each build a new handler whose invoke walks its own delegate list in index order.
 * Every entry gets the same sender and the same argument object, so a width, height or offset
 * written by one handler is seen by the next.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.Delegate;

/**
 * Handler for when the position of tick/range end label is supposed to be calculated.
 */
public abstract class AlignLinearGraphLabelHandler extends Delegate
{
  public AlignLinearGraphLabelHandler()
  {
  }

  /**
   * Results go back through the public fields of args, since the method returns nothing.
   */
  public abstract void invoke(Object sender, AlignLinearGraphLabelEventArgs args);

  public Delegate combineCore(Delegate del1, Delegate del2)
  {
   	 // Both casts expect this handler type, so any other Delegate subclass throws
   	 // ClassCastException here.
   	 final AlignLinearGraphLabelHandler first = (AlignLinearGraphLabelHandler)del1;
   	 final AlignLinearGraphLabelHandler second = (AlignLinearGraphLabelHandler)del2;
   	
   	AlignLinearGraphLabelHandler ret = new AlignLinearGraphLabelHandler()
  		{
  	  		public void invoke(Object sender, AlignLinearGraphLabelEventArgs args ) 
  	  		{
		  		// Example: if the first handler sets offsetX to 4 and the second adds 2 to it, the
		  		// label ends with offsetX 6.
		  		for( int i = 0; i < getDelegateList().size(); i++ )
		  		{
		  			AlignLinearGraphLabelHandler han = (AlignLinearGraphLabelHandler)getDelegateList().get(i);
		  			han.invoke(sender, args);
		  		}
		  	}
  		};
  		
  	// invoke reads ret's list on each call, so ret must be filled here before it is returned.
  	combineLists( ret, first, second );
		
	return ret;
}

  	public Delegate removeCore(Delegate del1, Delegate del2 )
  	  {
  	   	 final AlignLinearGraphLabelHandler first = (AlignLinearGraphLabelHandler)del1;
  	   	 final AlignLinearGraphLabelHandler second = (AlignLinearGraphLabelHandler)del2;
  	   	
  	   	// Removal yields a new handler with the same in-order dispatch as the combined one.
  	   	AlignLinearGraphLabelHandler ret = new AlignLinearGraphLabelHandler()
  	  		{
  	  	  		public void invoke(Object sender, AlignLinearGraphLabelEventArgs args ) 
  	  	  		{
		  	  		for( int i = 0; i < getDelegateList().size(); i++ )
		  	  		{
		  	  			AlignLinearGraphLabelHandler han = (AlignLinearGraphLabelHandler)getDelegateList().get(i);
		  	  			han.invoke(sender, args);
		  	  		}
  	  	  		}
  	  		};
  	  		
  	  	removeLists( ret, first, second );
  			
  		// An empty list after removal yields null, so the event ends up with no handler at
  		// all rather than an empty one.
  		if( ret.getDelegateList().size() < 1 )
  			return null;
  		
  		return ret;
  	} 
  	
  
}
