/*
 * Math helpers for picking round axis numbers. expt raises a number to an integer power by
 * repeated multiplication or division. nicenum snaps a value to 1, 2, 5 or 10 times a power of
 * ten.
 */
package com.lorvotor.controls.charts;

public class Snapper
{
	protected static final double Resolution = 7;
	
	/**
	 * For example, expt(2, -3) divides three times and gives 0.125; an n of 0 gives 1.
	 */
	protected static double expt(double a, int n)
	{
		if (n > 0)
		{
			double x = 1;
			for (int i = n; i > 0; --i)
			{
				x *= a;
			}
			return x;
		}

		if (n < 0)
		{
			double x = 1;
			for (int i = n; i < 0; ++i)
			{
				x /= a;
			}
			return x;
		}

		return 1;
	}
	
	/**
	 * x = 600 gives exp 2 and f = 6. With rounding, 6 < Resolution picks 5, giving 500; without
	 * rounding, f > 5 picks 10, giving 1000.
	 */
	protected static double nicenum(double x, boolean round)
	{
		int exp = (int)(Math.floor(Math.log10(x)));
		double f = x / (Math.pow(10, exp));
		double nf;
		if (round)
		{
			nf = f < 1.5? 1: f < 3? 2: f < Resolution? 5: 10;
		}
		else
		{
			nf = f <= 1? 1: f <= 2? 2: f <= 5? 5: 10;
		}

		return nf * (Math.pow(10, exp));
	}
}
