/*
 * Multicast handler for property-change notifications. combineCore and removeCore each build a new
 * anonymous handler whose invoke walks its own delegate list in order and calls invoke on every
 * entry with the same sender and event args. The base class's combineLists or removeLists fills
 * that list from the two operands.
 */
package com.lorvotor.system.componentmodel;

import com.lorvotor.Delegate;

/**
 * A callback method that notifies clients that a property value has changed.
 */

public abstract class PropertyChangedEventHandler extends Delegate {

	public abstract void invoke ( Object sender, PropertyChangedEventArgs e );

	public Delegate combineCore ( Delegate del1, Delegate del2 )
	{
		// Both operands must be PropertyChangedEventHandler instances; any other Delegate subtype
		// makes these casts throw ClassCastException.
		PropertyChangedEventHandler p1 = (PropertyChangedEventHandler)del1 ;
		PropertyChangedEventHandler p2 = (PropertyChangedEventHandler)del2 ;

		PropertyChangedEventHandler ret = new PropertyChangedEventHandler ( ) {
			public void invoke ( Object sender, PropertyChangedEventArgs e )
			{
				for ( int i = 0; i < this.getDelegateList().size(); i++ )
				{
					PropertyChangedEventHandler han = (PropertyChangedEventHandler)this.getDelegateList().get(i) ;
					han.invoke (  sender, e );
				}
			}
		};

		combineLists ( ret, p1, p2 );

		return ret;
	}


	public Delegate removeCore ( Delegate del1, Delegate del2 )
	{
		PropertyChangedEventHandler p1 = (PropertyChangedEventHandler)del1 ;
		PropertyChangedEventHandler p2 = (PropertyChangedEventHandler)del2 ;

		PropertyChangedEventHandler ret = new PropertyChangedEventHandler ( ) {
			public void invoke ( Object sender, PropertyChangedEventArgs e )
			{
				for ( int i = 0; i < this.getDelegateList().size(); i++ )
				{
					PropertyChangedEventHandler han = (PropertyChangedEventHandler)this.getDelegateList().get(i) ;
					han.invoke (  sender, e );
				}
			}
		};

		removeLists ( ret, p1, p2 );

		// Yields null when p1's delegate list is empty after removeLists runs, so a fully emptied
		// chain becomes no handler at all; otherwise it yields the new handler.
		if ( p1.getDelegateList().size() < 1 )
			return null;
		else
			return ret;
	}
}
