package com.lorvotor;

/**
 * Maps linear animation progress (0 to 1) to eased progress.
 */
public abstract class EasingFunctionHandler extends Delegate
{
	/**
	 * DoubleAnimator.tick passes progress already clamped to at most 1.
	 */
	public abstract double invoke(double progress);
}
