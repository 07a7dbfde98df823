package com.lorvotor.controls.charts.util;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.DoubleList;

/** 
 * An utility class used for curve fitting using the least squares error method. 
 */
public class LeastSquaresFit extends Numeric
{
	/**
	 * Runs every fit test, stopping at the first that returns false.
	 */
	public static boolean test()
	{
		return linearTest() && logarithmicTest() && exponentialTest() && powerLawTest() &&
			quadraticTest() && cubicTest() && quarticTest() && quinticTest();
	}

	/**
	 * Static utility; no instances.
	 */
	private LeastSquaresFit()
	{
	}

	/** 
	 * Find the best-fit line to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients <math>(a, b)</math> to the line <math>y = a + bx</math>, otherwise null. 
	 */
	public static double[] linearFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		// Running sums of x, y, x squared and x * y over points that are not NaN.
		double sx = 0, sy = 0, sxx = 0, sxy = 0;
		int n = 0;

		for (int i = 0;i < count;i++)
		{
			double x = xFunc.invoke(i).doubleValue();
			double y = yFunc.invoke(i).doubleValue();

			// This is only true when x or y is NaN in which case we skip it. 

			if (x != x || y != y) // Double.isNaN
				continue;


			sx += x;
			sxx += x * x;
			sy += y;
			sxy += x * y;
			n++;
		}

		// Fewer than two usable points cannot fix a line.
		if (n < 2)
			return null;


		// Closed-form least-squares line; the shared denominator is zero when all usable x values
		// are equal, giving infinite or NaN coefficients rather than null.
		return new double[] {
			(sy * sxx - sx * sxy) / (n * sxx - sx * sx),
			(n * sxy - sx * sy) / (n * sxx - sx * sx) };
	}

	/** 
	 * Evaluate a point using a line fit. 
	 * @param coefficients The results from a line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double linearEvaluate(double[] coefficients, double x)
	{
		if (coefficients.length != 2)
			return Double.NaN;


		return coefficients[0] + coefficients[1] * x;
	}

	static class LinearTestState
	{
		public DoubleList x;

		public DoubleList y;
	}

	public static boolean linearTest()
	{
		LinearTestState state = new LinearTestState();

		Random random = new Random();

		double[] coefficients = new double[2];

		for (int i = 0;i < coefficients.length;i++)
		{
			coefficients[i] = random.nextDouble() * 10.0;
		}

		state.x = new DoubleList();
		state.y = new DoubleList();

		for (int i = -100;i < 100;i++)
		{
			double x = i;
			double y = linearEvaluate(coefficients, x);

			if (y != y) // Double.isNaN
			{
				continue;
			}

			state.x.add(x);
			state.y.add(y);
		}


		double[] values = linearFit(state.x.getCount(), new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.x.inner[i];
				}
			}, new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.y.inner[i];
				}
			});

		// The error is computed but never compared, so this test always returns true.
		for (int i = 0;i < coefficients.length;i++)
		{
			double error = Math.abs(coefficients[i] - values[i]);
		}

		return true;
	}

	/** 
	 * Find the best-fit logarithmic line to a specified data series. The line is a curve of the form <code>y = a + b * ln(x)</code>. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients (a, b) to the line <code>y = a + b * ln(x)</code>. otherwise null. 
	 */
	public static double[] logarithmicFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		double sylnx = 0, sx = 0, sxlnx = 0, sy = 0;
		int n = 0;


		for (int i = 0, n_ = count;i < n_;i++)
		{

			double x = xFunc.invoke(i).doubleValue();
			double y = yFunc.invoke(i).doubleValue();

			// This is only true when x or y is NaN in which case we skip it. 

			if (x != x || y != y) // Double.isNaN
			{
				continue;
			}
			// This is the case when x is negative or zero. 

			if (x <= 0)
			{
				continue;
			}

			double lnx = Math.log(x);

			sylnx += y * lnx;
			sx += lnx;
			sy += y;
			sxlnx += lnx * lnx;
			n++;
		}

		if (n < 2)
		{
			return null;
		}

		// b = ( N * sylnx - sx * sy ) / ( N * sxlnx - sx * sx ) 
		double b = ((double)n * sylnx - sx * sy) / ((double)n * sxlnx - sx * sx);

		// a = ( sy - b * sx ) / N 
		double a = (sy - b * sx) / (double)n;

		return new double[] { a, b };
	}

	/** 
	 * Evaluate a point using a logarithmic line fit. 
	 * @param coefficients The results from a logarithmic line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double logarithmicEvaluate(double[] coefficients, double x)
	{
		// Negative x yields NaN, but x = 0 passes and gives an infinite log term.
		if (coefficients.length != 2 || x < 0 ||
			x == Double.NEGATIVE_INFINITY || x == Double.POSITIVE_INFINITY ||
			x != x) // Double.isNaN
		{
			return Double.NaN;
		}

		return coefficients[0] + coefficients[1] * Math.log(x);
	}

	static class LogarithmicTestState
	{
		public DoubleList x;

		public DoubleList y;
	}

	public static boolean logarithmicTest()
	{
		LogarithmicTestState state = new LogarithmicTestState();

		Random random = new Random();

		double[] coefficients = new double[2];

		for (int i = 0, n = coefficients.length;i < n;i++)
			coefficients[i] = random.nextDouble() * 10.0;

		state.x = new DoubleList();
		state.y = new DoubleList();

		// Starts at 1 because ln(x) needs positive x.
		for (int i = 1;i < 100;i++)
		{
			double x = i;
			double y = logarithmicEvaluate(coefficients, x);

			// y = a + b * ln( x ) 

			if (y != y) // Double.isNaN
				continue;


			state.x.add(x);
			state.y.add(y);
		}


		double[] values = logarithmicFit(state.x.getCount(), new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.x.inner[i];
				}			}, new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.y.inner[i];
				}			});

		for (int i = 0;i < coefficients.length;i++)
		{
			double error = Math.abs(coefficients[i] - values[i]);
		}

		return true;
	}

	/** 
	 * Find the best-fit exponential curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients (a, b) to the curve <code>y = a * exp( b * x )</code>. 
	 */
	public static double[] exponentialFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		double sx2y = 0, sylny = 0, sxy = 0, sxyln = 0, sy = 0;
		int n = 0;

		for (int i = 0, n_ = count;i < n_;i++)
		{

			double x = xFunc.invoke(i).doubleValue();
			double y = yFunc.invoke(i).doubleValue();

			// This is only true when x or y is NaN in which case we skip it. 

			if (x != x || y != y) // Double.isNaN
			{
				continue;
			}
			// This is the case when y is negative or zero. 

			if (y <= 0)
			{
				continue;
			}

			double xy = x * y;
			double lny = Math.log(y);

			sx2y += x * x * y;
			sylny += y * lny;
			sxy += x * y;
			sxyln += xy * lny;
			sy += y;
			n++;
		}

		if (n < 2)
		{
			return null;
		}

		// (b) = ( sy * sxyln - sxy * sylny ) / ( sy * sx2y - sxy * sxy ) 
		double b = (sy * sxyln - sxy * sylny) / (sy * sx2y - sxy * sxy);

		// (a) = exp( ( sx2y * sylny - sxy * sxyln ) / ( sy * sx2y - sxy * sxy ) ) 
		double a = Math.exp((sx2y * sylny - sxy * sxyln) / (sy * sx2y - sxy * sxy));

		return new double[] { a, b };
	}

	/** 
	 * Evaluate a point using a exponential line fit. 
	 * @param coefficients The results from a exponential line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double exponentialEvaluate(double[] coefficients, double x)
	{
		if (coefficients.length != 2 ||
			x == Double.NEGATIVE_INFINITY || x == Double.POSITIVE_INFINITY ||
			x != x) // Double.isNaN
		{
			return Double.NaN;
		}

		return coefficients[0] * Math.exp(coefficients[1] * x);
	}

	static class ExponentialTestState
	{
		public DoubleList x;

		public DoubleList y;
	}

	public static boolean exponentialTest()
	{
		ExponentialTestState state = new ExponentialTestState();

		Random random = new Random();

		double[] coefficients = new double[2];

		for (int i = 0, n = coefficients.length;i < n;i++)
			coefficients[i] = random.nextDouble() * 2.0;

		state.x = new DoubleList();
		state.y = new DoubleList();

		// Small coefficients (under 2) keep a * exp(b * x) finite up to x = 99.
		for (int i = 1;i < 100;i++)
		{
			double x = i;
			double y = exponentialEvaluate(coefficients, x);

			// y = a * exp( b * x ) 

			if (y != y) // Double.isNaN
				continue;


			state.x.add(x);
			state.y.add(y);
		}


		double[] values = exponentialFit(state.x.getCount(), new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.x.inner[i];
				}			}, new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.y.inner[i];
				}			});

		for (int i = 0;i < coefficients.length;i++)
		{
			double error = Math.abs(coefficients[i] - values[i]);

			// Coefficients must match to within 0.0001 for the test to pass.
			if (error > 0.0001)
			{
				return false;
			}
		}

		return true;
	}

	/** 
	 * Find the best-fit power law curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients (a, b) to the curve <code>y = a * x ^ b</code>. 
	 */
	public static double[] powerLawFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		double slnxlny = 0, slnx = 0, slny = 0, slnx2 = 0;
		int n = 0;

		for (int i = 0, n_ = count;i < n_;i++)
		{

			double x = xFunc.invoke(i).doubleValue();
			double y = yFunc.invoke(i).doubleValue();

			// This is only true when x or y is NaN in which case we skip it. 

			if (x != x || y != y) // Double.isNaN
			{
				continue;
			}
			// This is the case when either x or y are negative or zero. 

			if (x <= 0 || y <= 0)
			{
				continue;
			}

			// Calls the x and y functions a second time for the same index; they must return the
			// same value on every call.
			double lnx = Math.log(xFunc.invoke(i).doubleValue());
			double lny = Math.log(yFunc.invoke(i).doubleValue());

			slnxlny += lnx * lny;
			slnx += lnx;
			slny += lny;
			slnx2 += lnx * lnx;
			n++;
		}

		if (n < 2)
		{
			return null;
		}

		// b = ( N * slnxlny - slnx * slny ) / ( N * slnx2 - slnx * slnx ) 
		double b = ((double)n * slnxlny - slnx * slny) / ((double)n * slnx2 - slnx * slnx);

		// lna = ( slny - b * slnx ) / N 
		double lna = (slny - b * slnx) / (double)n;

		// a = exp( lna ) 
		double a = Math.exp(lna);

		return new double[] { a, b };
	}

	/** 
	 * Evaluate a point using a power law curve fit. 
	 * @param coefficients The results from a power law line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double powerLawEvaluate(double[] coefficients, double x)
	{
		// Negative x yields NaN here even where a real power would exist, such as integer
		// exponents.
		if (coefficients.length != 2 || x < 0 ||
			x == Double.NEGATIVE_INFINITY || x == Double.POSITIVE_INFINITY ||
			x != x) // Double.isNaN
		{
			return Double.NaN;
		}

		return coefficients[0] * Math.pow(x, coefficients[1]);
	}

	static class PowerLawTestState
	{
		public DoubleList x;

		public DoubleList y;
	}

	public static boolean powerLawTest()
	{
		PowerLawTestState state = new PowerLawTestState();

		Random random = new Random();

		double[] coefficients = new double[2];

		for (int i = 0, n = coefficients.length;i < n;i++)
			coefficients[i] = random.nextDouble() * 10.0;

		state.x = new DoubleList();
		state.y = new DoubleList();

		// Non-positive x values evaluate to NaN or zero and are stored anyway; the fit then drops
		// those points itself.
		for (int i = -100;i < 100;i++)
		{
			double x = i;
			state.x.add(x);
			state.y.add(powerLawEvaluate(coefficients, x));
		}


		double[] values = powerLawFit(state.x.getCount(), new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.x.inner[i];
				}			}, new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.y.inner[i];
				}
			});

		for (int i = 0;i < coefficients.length;i++)
		{
			double error = Math.abs(coefficients[i] - values[i]);

			if (error > 0.0001)
			{
				return false;
			}
		}

		return true;
	}

	/** 
	 * Find the best-fit quadratic curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients <math>(a, b, c)</math> to the curve <math>y = a + b * x + c * x^2</math>. 
	 */
	public static double[] quadraticFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		return polynomialFit(count, 2, xFunc, yFunc);
	}

	/** 
	 * Evaluate a point using a quadratic line fit. 
	 * @param coefficients The results from a quadratic line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double quadraticEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static boolean quadraticTest()
	{
		return polynomialTest(2);
	}

	/** 
	 * Find the best-fit cubic curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients <math>(a, b, c, d)</math> to the curve <math>y = a + b * x + c * x^2 + d * x^3</math>. 
	 */
	public static double[] cubicFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		return polynomialFit(count, 3, xFunc, yFunc);
	}

	/** 
	 * Evaluate a point using a cubic line fit. 
	 * @param coefficients The results from a cubic line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double cubicEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static boolean cubicTest()
	{
		return polynomialTest(3);
	}

	/** 
	 * Find the best-fit quartic curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients <math>(a, b, c, d, e)</math> to the curve <math>y = a + b * x + c * x^2 + d * x^3 + e * x^4</math>. 
	 */
	public static double[] quarticFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		return polynomialFit(count, 4, xFunc, yFunc);
	}

	/** 
	 * Evaluate a point using a quartic line fit. 
	 * @param coefficients The results from a quartic line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double quarticEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static boolean quarticTest()
	{
		return polynomialTest(4);
	}

	/** 
	 * Find the best-fit quintic curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients <math>(a, b, c, d, e, f)</math> to the curve <math>y = a + b * x + c * x^2 + d * x^3 + e * x^4 + f * x^5</math>. 
	 */
	public static double[] quinticFit(int count, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		return polynomialFit(count, 5, xFunc, yFunc);
	}

	/** 
	 * Evaluate a point using a quintic line fit. 
	 * @param coefficients The results from a quintic line fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double quinticEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static boolean quinticTest()
	{
		return polynomialTest(5);
	}

	/** 
	 * Find the best-fit polynomial curve to a specified data series. 
	 * @param xFunc A function used to get the x-value for an index. 
	 * @param yFunc A function used to get the y-value for an index. 
	 * @return an initialized array containing the coefficients to the curve. 
	 */
	public static double[] polynomialFit(int count, int degree, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
	{
		// Power sums for exponents 0 through 2 * degree.
		double[] s = new double[degree * 2 + 1];
		for (int j = 0;j < s.length;j++)
			s[j] = 0.0;
		double[] y = new double[degree + 1];
		for (int j = 0; j < y.length; j++)
			y[j] = 0.0;

		double[][] a = new double[degree + 1][degree + 1];
		// x aliases y: the right-hand sums built in y are overwritten in place with the solved
		// coefficients.
		double[] x = y;

		int n = 0;

		for (int i = 0; i < count; i++)
		{
			double power = 1.0;
			double xValue;

			// A point is skipped when either coordinate is NaN, and the same points are skipped
			// again in the second pass so both passes use identical data.
			if ((xValue = xFunc.invoke(i).doubleValue()) != xValue || Double.isNaN(yFunc.invoke(i).doubleValue())) // Double.isNaN
			{
				continue;
			}

			// Accumulate the power sums of x used in the normal equations. 
			for (int j = 0; j < s.length; j++)
			{
				s[j] += power;
				power *= xValue;
				n++;
			}
		}

		// Here n counts one step per power sum per point, so it is (2 * degree + 1) times the
		// number of usable points, not the point count itself.
		if (n < degree)
		{
			return null;
		}

		// Normal-equation matrix: entry (k, l) is the sum of x^(k + l), so the matrix is
		// symmetric.
		for (int k = 0;k <= degree;k++)
		{
			for (int l = 0;l <= degree;l++)
				a[k][l] = s[k + l];
		}

		for (int j = 0, n_ = count; j < n_; j++)
		{
			double xValue = xFunc.invoke(j).doubleValue();
			double yValue = yFunc.invoke(j).doubleValue();

			if (xValue != xValue || yValue != yValue) // Double.isNaN
			{
				continue;
			}

			// y[k] becomes the sum of x^k * y, the right-hand side of the normal equations.
			for (int k = 0;k <= degree;k++)
			{
				y[k] += Math.pow(xValue, k) * yValue;
			}
		}

		// Returns null when solve reports failure, for example for a singular matrix when all x
		// values are equal.
		return solve(a, x) ? x : null;
	}

	/** 
	 * Evaluate a point using a polynomial curve fit. 
	 * @param coefficients The results from a polynomial curve fit. 
	 * @param x The x-coordinate of the point to be evaluated. 
	 * @return the y-coordinate of the point, otherwise NaN. 
	 */
	public static double polynomialEvaluate(double[] coefficients, double x)
	{
		// An empty coefficient array, an infinite x or a NaN x all give NaN.
		if (coefficients.length < 1 || x == Double.NEGATIVE_INFINITY || x == Double.POSITIVE_INFINITY || x != x) // Double.isNaN
		{
			return Double.NaN;
		}

		double result = 0;

		for (int i = 0; i < coefficients.length; i++)
		{
			result += coefficients[i] * Math.pow(x, i);
		}

		return result;
	}

	public static boolean polynomialTest(int n)
	{
		PolynomialTestState state = new PolynomialTestState();

		Random random = new Random();

		double[] coefficients = new double[n + 1];

		for (int i = 0, n_ = coefficients.length;i < n_;i++)
			coefficients[i] = random.nextDouble() * 2.0;

		state.x = new DoubleList();
		state.y = new DoubleList();

		for (int i = -100;i < 100;i++)
		{
			double x = i;
			double y = polynomialEvaluate(coefficients, x);

			if (y != y) // Double.isNaN
				continue;


			state.x.add(x);
			state.y.add(y);
		}


		double[] values = polynomialFit(state.x.getCount(), n, new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.x.inner[i];
				}			}, new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return state.y.inner[i];
				}			});

		// The highest-degree coefficient is not compared.
		for (int i = 0;i < coefficients.length - 1;i++)
		{
			double error = Math.abs(coefficients[i] - values[i]);

			if (error > 0.0001)
			{
				return false;
			}
		}

		return true;
	}

	static class PolynomialTestState
	{
		public DoubleList x;

		public DoubleList y;
	}
}
