/*
 * Holds an optional start and end CPDateTime. The setters return the value they store, and the
 * seconds getters read an unset bound as 0.
 */
package com.lorvotor.controls;

public class CPDateRange {
	
	private CPDateTime _from;
	
	public CPDateTime setFrom(CPDateTime value)
	{
		_from = value;
		return value;
	}
	public CPDateTime getFrom()
	{
		return _from;
	}
	private CPDateTime _to;
	
	public CPDateTime setTo(CPDateTime value)
	{
		_to = value;
		return value;
	}
	public CPDateTime getTo()
	{
		return _to;
	}
	
	public long getFromTimeInSeconds()
	{
		if (this.getFrom() != null)
		{
			return this.getFrom().getTimeInSeconds();
		}
		else
		{
			return 0;
		}
	}
	
	public long getToTimeInSeconds()
	{
		if (this.getTo() != null)
		{
			return this.getTo().getTimeInSeconds();
		}
		else
		{
			return 0;
		}
	}

}
