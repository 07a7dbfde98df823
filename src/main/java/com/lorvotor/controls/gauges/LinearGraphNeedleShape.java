package com.lorvotor.controls.gauges;

/**
 * Specifies a predetermined shape to use when generating needle segments.
 */
public enum LinearGraphNeedleShape
{
	/**
     * The needle is rendered using the provided parameters as they are.
     */
    CUSTOM(0),

    /**
     * The needle is rendered as a rectangle.
     */
    RECTANGLE(1),

    /**
     * The needle is rendered as a triangle.
     */
    TRIANGLE(2),

    /**
     * The needle is rendered as something approximating a needle.
     */
    NEEDLE(3),

    /**
     * The needle is rendered as a trapezoid.
     */
    TRAPEZOID(4);

    /**
     * getValue returns the number given to each constant, not ordinal(). Here the two coincide, 0
     * through 4.
     */
    private int _value;

    private LinearGraphNeedleShape(int value)
    {
        this._value = value;
    }

    /**
     * Gets the integer value of the enum.
     */
    public int getValue()
    {
        return this._value;
    }
	
}
