package com.lorvotor.controls.gauges;

/**
* Shape of the RadialGaugeNeedle Pivots.
*/
public enum RadialGaugePivotShape
{
	/**
	* No pivot shape.
	*/
	NONE(0), 

	/**
	* Shows the pivot as a circle.
	*/
	CIRCLE(1),

	/**
	* Shows the pivot as a circle with a hole.
	*/
	CIRCLEWITHHOLE(2),

	/**
	* Shows the pivot as a circle in front of the RadialGaugeNeedle.
	*/
	CIRCLEOVERLAY(3),

	/**
	* Shows the pivot as a circle with a hole in front of the RadialGaugeNeedle.
	*/
	CIRCLEOVERLAYWITHHOLE(4),

	/**
	* Shows the pivot as a circle behind the RadialGaugeNeedle.
	*/
	CIRCLEUNDERLAY(5),

	/**
	* Shows the pivot as a circle with a hole behind the RadialGaugeNeedle.
	*/
	CIRCLEUNDERLAYWITHHOLE(6);

    /**
     * Constructor for the Enum
     */
    private RadialGaugePivotShape(int value) 
    {
        intValue = value;
    }

    private int intValue;

    /**
     * The stored numbers run 0 to 6 and currently equal ordinal(). getValue keeps each constant's
     * number even if the constants are reordered.
     */
    public int getValue()
    {
        return intValue;
    }
}
