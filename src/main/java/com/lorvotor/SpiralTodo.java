package com.lorvotor;

/**
 * A parameter range [p0, p1] of the spiral still to be subdivided by Flattener.spiral.
 */
class SpiralTodo
{
	/**
	 * Lower and upper ends of the parameter range, in that order.
	 */
	public double p0;
	public double p1;
}
