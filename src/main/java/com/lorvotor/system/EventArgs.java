package com.lorvotor.system;

/**
 * Base class of the data passed with an event.
 */
public class EventArgs
{
	/**
	 * It carries no data itself; subclasses add the fields an event needs.
	 */
	public EventArgs()
	{
	}
}
