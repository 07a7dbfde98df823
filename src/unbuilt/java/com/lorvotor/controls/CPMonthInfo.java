/*
 * Describes one month of a year through public fields, and builds its display strings from
 * CPDateTime the first time a getter needs them.
 */
package com.lorvotor.controls;

public class CPMonthInfo
{
	public int numberOfDays;
	public int startDayOfWeek;
	public int endDayOfWeek;
	public int month;
	public int year;
	public String _longName;		// "June"
	public String _shortName;		// "Jun"

	public String getMonthAndYearString()
	{
		ensure();
		return _monthAndYear;
	}

	private String _monthAndYear;

	public String getName()
	{
		ensure();
		return _longName;
	}

	public String getShortName()
	{
		ensure();
		return _shortName;
	}

	/**
	 * Runs only while _monthAndYear is null and then also overwrites _longName and _shortName, so
	 * values set on those fields beforehand are replaced.
	 */
	private void ensure()
	{
		if (_monthAndYear == null)
		{
			// Only the month and year matter here, so the day defaults to 1.
			CPDateTime d = CPDateTime.create(this.month, 1, this.year);
			_monthAndYear = d.getMonthAndYearString();

			_longName = d.getMonthNameString();
			_shortName = d.getShortMonthNameString();
		}
	}

}
