package com.lorvotor.controls.gauges;

/**
* Shape of a RadialGaugeNeedle.
*/
public enum RadialGaugeNeedleShape
{
	/**
	* No needle shape.
	*/
    NONE(0),

	/**
	* Rectangular needle.
	*/
    RECTANGLE(1),

	/**
	* Triangular needle.
	*/
    TRIANGLE(2),

	/**
	* Needle-shaped needle.
	*/
    NEEDLE(3),

	/**
	* Trapezoidal needle.
	*/
    TRAPEZOID(4),   

	/**
	* Rectangular needle with a bulb.
	*/
    RECTANGLEWITHBULB(5),

	/**
	* Triangular needle with a bulb.
	*/
    TRIANGLEWITHBULB(6),

	/**
	* Needle-shaped needle with a bulb.
	*/
    NEEDLEWITHBULB(7),

	/**
	* Trapezoidal needle with a bulb.
	*/
	TRAPEZOIDWITHBULB(8);
    
    /**
    * Constructor for the Enum
    */
    private RadialGaugeNeedleShape(int value) 
    {
        intValue = value;
    }
    
    private int intValue;
    
    /**
     * The stored numbers run 0 to 8 and currently equal ordinal(). getValue keeps each constant's
     * number even if the constants are reordered.
     */
    public int getValue()
    {
        return intValue;
    }
}
