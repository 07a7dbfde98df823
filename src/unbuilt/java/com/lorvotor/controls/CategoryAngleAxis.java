package com.lorvotor.controls;

/**
* Represents an Angle Axis.
*/
public class CategoryAngleAxis extends CategoryAxisBase
{
	/**
	 * This is the same object that was passed to the base constructor. It is kept with its
	 * concrete type so the angle members below need no cast.
	 */
	private CategoryAngleAxisImplementation __CategoryAngleAxisImplementation;

	/**
	 * Overrides the base accessor with a narrower return type. Both return the same object.
	 */
	CategoryAngleAxisImplementation getImplementation()
	{
		return __CategoryAngleAxisImplementation;
	}

	/**
	* Creates a new instance of an CategoryAngleAxis.
	*/
	public CategoryAngleAxis()
	{
		// The public constructor creates its own implementation. The package constructor lets a
		// caller supply one.
		this(new CategoryAngleAxisImplementation());
	}


	CategoryAngleAxis(CategoryAngleAxisImplementation CategoryAngleAxisImpl)
	{
		super(CategoryAngleAxisImpl);
		// Assigned only after super returns, so this field is still null while the base
		// constructors run.
		__CategoryAngleAxisImplementation = CategoryAngleAxisImpl;
	}

	/**
	* Gets a value indicating if the axis is angle axis.
	* @return value The value true if for the angle axis
	*@see Axis#getIsAngular() 
	*/
	@SuppressWarnings("all")
	public boolean getIsAngular()
	{
			// Reports the implementation's value. This class adds nothing to it.
			return __CategoryAngleAxisImplementation.getIsAngular();
	}

	
	/**
	* Returns the value of the zero angle offset.
	* @return value The value of the zero angle offset.
	*/
	public double getStartAngleOffset()
	{
			return __CategoryAngleAxisImplementation.getStartAngleOffset();
	}
	/**
	* Sets the value of the zero angle offset.
	* @param value The value of the zero angle offset.
	*@see #getStartAngleOffset() 
	*/
	public void setStartAngleOffset(double value)
	{
			// Passed through as given. Any range checking is the implementation's.
			__CategoryAngleAxisImplementation.setStartAngleOffset(value);
	}

	/**
	* Gets desired interval between major units. By default calculated automatically.
	* @return value The value of the the interval.
	*/
	public double getInterval()
	{
			return __CategoryAngleAxisImplementation.getInterval();
	}
	/**
	* Sets desired interval between major units. By default calculated automatically.
	* @param value The value of the the interval.
	*@see #getInterval() 
	*/
	public void setInterval(double value)
	{
			// This is the requested interval. getActualInterval returns the one in use, which may
			// differ.
			__CategoryAngleAxisImplementation.setInterval(value);
	}

	/**
	* Gets the actual interval between major units.
	* @return value The value of the interval.
	*/
	public double getActualInterval()
	{
			return __CategoryAngleAxisImplementation.getActualInterval();
	}

	/**
	* Gets value that overrides the number of minor values between major values.
	* @return value The value of the minimum increment.
	*/

	public double getMinorInterval()
	{
			// Requested minor value. getActualMinorInterval returns the one in use.
			return __CategoryAngleAxisImplementation.getMinorInterval();
	}
	/**
	* Sets value that overrides the number of minor values between major values.
	* @param value The value of the minimum increment.
	*@see #getMinorInterval() 
	*/

	public void setMinorInterval(double value)
	{
			__CategoryAngleAxisImplementation.setMinorInterval(value);
	}

	/**
	* Gets value of the actual number of minor values between major values.
	* @return value The value of the number minor values between major values.
	*/
	public double getActualMinorInterval()
	{
			return __CategoryAngleAxisImplementation.getActualMinorInterval();
	}

/**
	* Returns the scaled angle value for a given unscaled angle value.
	* @param unscaledAngle The unscaled angle value.
	* @return value The scaled angle value.
	*/
	public double getScaledAngle(double unscaledAngle)
	{
		// The angle is given in unscaled units and the result is in scaled units. getUnscaledAngle
		// converts the other way.
		return __CategoryAngleAxisImplementation.getScaledAngle(unscaledAngle);
	}

	/**
	* Returns the unscaled angle value for a given scaled angle value.
	* @param scaledAngle The scaled angle value.
	* @return value The unscaled angle value.
	*/
	public double getUnscaledAngle(double scaledAngle)
	{
		return __CategoryAngleAxisImplementation.getUnscaledAngle(scaledAngle);
	}

}
