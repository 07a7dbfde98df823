package com.lorvotor.controls;

import java.util.Calendar;

/**
* Represents an axis showing data points at vertical lines.
*/
public class CategoryDateTimeXAxis extends CategoryAxisBase
{
	/**
	 * Holds the same object passed to the base constructor, typed for the date members.
	 */
	private CategoryDateTimeXAxisImplementation __CategoryDateTimeXAxisImplementation;

	/**
	 * Overrides the base accessor with a narrower return type. Both return the same object.
	 */
	CategoryDateTimeXAxisImplementation getImplementation()
	{
		return __CategoryDateTimeXAxisImplementation;
	}

	/**
	* Creates a new instance of an CategoryDateTimeXAxis.
	*/
	public CategoryDateTimeXAxis()
	{
		// The public constructor creates its own implementation. The package constructor takes a
		// supplied one.
		this(new CategoryDateTimeXAxisImplementation());
	}


	CategoryDateTimeXAxis(CategoryDateTimeXAxisImplementation CategoryDateTimeXAxisImpl)
	{
		super(CategoryDateTimeXAxisImpl);
		// Assigned only after super returns, so this field is still null while the base
		// constructors run.
		__CategoryDateTimeXAxisImplementation = CategoryDateTimeXAxisImpl;
	}

	public boolean getIsSorting()
	{
			return __CategoryDateTimeXAxisImplementation.getIsSorting();
	}


	/**
	* Gets whether the axis shows dates and times.
	* @return value Whether the axis shows dates and times or not.
	*/

	public boolean getIsDateTime()
	{
			return __CategoryDateTimeXAxisImplementation.getIsDateTime();
	}

	/**
	* Gets or sets the type of displays for the axis: years, quarters, months, days and hours
	* @return displayType The display type of the axis.
	*/
	public TimeAxisDisplayType getDisplayType()
	{
			return __CategoryDateTimeXAxisImplementation.getDisplayType();
	}
	/**
	* Gets or sets the type of displays for the axis: years, quarters, months, days and hours
	* @param value The display type of the axis.
	*@see #getDisplayType() 
	*/
	public void setDisplayType(TimeAxisDisplayType value)
	{
			__CategoryDateTimeXAxisImplementation.setDisplayType(value);
	}

	/**
	* Gets the smallest value to use as a minimum for the chart.
	* @return value The minimum value of the chart.
	*/

	@SuppressWarnings("all")
	public Calendar getMinimumValue()
	{
			// This is the minimum that was set. getActualMinimumValue returns the one in use.
			return __CategoryDateTimeXAxisImplementation.getMinimumValue();
	}
	/**
	* Sets the smallest value to use as a minimum for the chart.
	* @param value The minimum value of the chart.
	*@see #getMinimumValue() 
	*/
	public void setMinimumValue(Calendar value)
	{
			__CategoryDateTimeXAxisImplementation.setMinimumValue(value);
	}

	/**
	* Gets the largest value to use as a maximum for the chart.
	* @return value The maximum value of the chart.
	*/

	public Calendar getMaximumValue()
	{
			// This is the maximum that was set. getActualMaximumValue returns the one in use.
			return __CategoryDateTimeXAxisImplementation.getMaximumValue();
	}
	/**
	* Sets the largest value to use as a maximum for the chart.
	* @param value The maximum value of the chart.
	*@see #getMaximumValue() 
	*/
	public void setMaximumValue(Calendar value)
	{
			__CategoryDateTimeXAxisImplementation.setMaximumValue(value);
	}

	/**
	* Gets desired interval between major units. By default calculated automatically.
	* @return value The value of the the interval.
	*/

	public long getInterval()
	{
			// Unlike the angle axis, intervals on this axis are long values.
			return __CategoryDateTimeXAxisImplementation.getInterval();
	}
	/**
	* Sets desired interval between major units. By default calculated automatically.
	* @param value The value of the the interval.
	*@see #getInterval() 
	*/
	public void setInterval(long value)
	{
			// This is the requested interval. getActualInterval returns the one in use, which may
			// differ.
			__CategoryDateTimeXAxisImplementation.setInterval(value);
	}

	/**
	* Gets the actual interval between major units.
	* @return value The value of the interval.
	*/

	public long getActualInterval()
	{
			return __CategoryDateTimeXAxisImplementation.getActualInterval();
	}

	
	/**
	* Gets the interval between minor units.
	* @return value The minor interval.
	*/
	public long getMinorInterval()
	{
			return __CategoryDateTimeXAxisImplementation.getMinorInterval();
	}
	/**
	* Sets the interval between minor units.
	* @param value The minor interval.
	*@see #getMinorInterval() 
	*/
	public void setMinorInterval(long value)
	{
			// This is the requested minor interval. getActualMinorInterval returns the one in use.
			__CategoryDateTimeXAxisImplementation.setMinorInterval(value);
	}

	/**
	* Gets the actual interval between minor units.
	* @return value The actual minor interval.
	*/
	public long getActualMinorInterval()
	{
			return __CategoryDateTimeXAxisImplementation.getActualMinorInterval();
	}

	/**
	* Gets the actual minimum value for the axis.
	* @return value The actual minimum value.
	*/
	@SuppressWarnings("all")
	public Calendar getActualMinimumValue()
	{
			return __CategoryDateTimeXAxisImplementation.getActualMinimumValue();
	}

	/**
	* Gets the actual maximum value for the axis.
	* @return value The actual maximum value.
	*/
	@SuppressWarnings("all")
	public Calendar getActualMaximumValue()
	{
			return __CategoryDateTimeXAxisImplementation.getActualMaximumValue();
	}

	/**
	* Gets or sets member path to the date time values, which will be used for time axis.
	* @return value The DateTimeMemberPath member of the time axis.
	*/

	public String getDateTimeMemberPath()
	{
			return __CategoryDateTimeXAxisImplementation.getDateTimeMemberPath();
	}
	/**
	* Gets or sets member path to the date time values, which will be used for time axis.
	* @param value The DateTimeMemberPath member of the time axis.
	*@see #getDateTimeMemberPath() 
	*/
	public void setDateTimeMemberPath(String value)
	{
			// Names the member of each data item that holds its date. The implementation resolves
			// it.
			__CategoryDateTimeXAxisImplementation.setDateTimeMemberPath(value);
	}

	/**
	* Scrolls a value into view. If the current range does not contain the item, set 
	* the start and end values of the range.
	* @param minimum The minimum value to scroll into view
	* @param maximum The maximum value to scroll into view.
	*/
	public void scrollIntoView(Calendar minimum, Calendar maximum)
	{
		// Both bounds are passed in the order given. The range changes only when it does not
		// already contain them.
		__CategoryDateTimeXAxisImplementation.scrollIntoView(minimum,maximum);
	}

}
