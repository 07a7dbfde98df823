/*
 * Lets several listeners share one label-position event for radial gauges. combineCore and
 * removeCore each return a new handler whose invoke calls the entries of its delegate list in
 * index order. Every entry gets the same sender and argument object, so offsets or sizes set by an
 * earlier handler reach later ones.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.Delegate;

/**
 * Handler for when the position of tick/range end label is supposed to be calculated
 */
public abstract class AlignRadialGaugeLabelHangler extends Delegate
{
	public AlignRadialGaugeLabelHangler()
	{
	}

	/**
	 * Subclasses write their results into args, which the caller reads after the call.
	 */
	public abstract void invoke(Object sender, AlignRadialGaugeLabelEventArgs args);
	
	  public Delegate combineCore(Delegate del1, Delegate del2)
	  {
	   	 // A delegate of any other type fails these casts with ClassCastException.
	   	 final AlignRadialGaugeLabelHangler first = (AlignRadialGaugeLabelHangler)del1;
	   	 final AlignRadialGaugeLabelHangler second = (AlignRadialGaugeLabelHangler)del2;
	   	
		AlignRadialGaugeLabelHangler ret = new AlignRadialGaugeLabelHangler()
	  		{
	  	  		public void invoke(Object sender, AlignRadialGaugeLabelEventArgs args ) 
	  	  		{
			  		for( int i = 0; i < getDelegateList().size(); i++ )
			  		{
			  			// Example: with two handlers, one setting offsetY to 3 and one doubling
			  			// it, the label ends with offsetY 6.
			  			AlignRadialGaugeLabelHangler han = (AlignRadialGaugeLabelHangler)getDelegateList().get(i);
			  			han.invoke(sender, args);
			  		}
			  	}
	  		};
	  		
	  	// The list filled here is the one invoke iterates, so this call must come before the
	  	// return.
	  	combineLists( ret, first, second );
			
		return ret;
	}

  	public Delegate removeCore(Delegate del1, Delegate del2 )
  	  {
  	   	 final AlignRadialGaugeLabelHangler first = (AlignRadialGaugeLabelHangler)del1;
  	   	 final AlignRadialGaugeLabelHangler second = (AlignRadialGaugeLabelHangler)del2;
  	   	
  	   	// The removal result dispatches exactly like the combined handler, over whatever list
  	   	// removeLists leaves.
  	   	AlignRadialGaugeLabelHangler ret = new AlignRadialGaugeLabelHangler()
  	  		{
  	  	  		public void invoke(Object sender, AlignRadialGaugeLabelEventArgs args ) 
  	  	  		{
		  	  		for( int i = 0; i < getDelegateList().size(); i++ )
		  	  		{
		  	  			AlignRadialGaugeLabelHangler han = (AlignRadialGaugeLabelHangler)getDelegateList().get(i);
		  	  			han.invoke(sender, args);
		  	  		}
  	  	  		}
  	  		};
  	  		
  	  	removeLists( ret, first, second );
  			
  		// An empty list after removal returns null, leaving the event with no handler rather
  		// than an empty one.
  		if( ret.getDelegateList().size() < 1 )
  			return null;
  		
  		return ret;
  	} 
}
