package com.lorvotor;

import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

import java.lang.reflect.Array;

public class InterpolationUtil
{
	public static List__1<Point> interpolatePoints(List__1<Point> result, double bias, List__1<Point> a, List__1<Point> b)
	{
		int i;
		int aCount,
				bCount,
				rCount,
				maxCount;
		Point lastPoint;

		// weight applied to the values of a
		double iBias = 1 - bias;

		if (result == null)
		{
			// A null result or a is replaced by a new empty list; a null b is not handled.
			result = new List__1<Point>(new TypeInfo(Point.class));
		}

		if (a == null)
		{
			a = new List__1<Point>(new TypeInfo(Point.class));
		}

		aCount = a.getCount();
		bCount = b.getCount();
		maxCount = Math.max(aCount, bCount);
		rCount = result.getCount();

		// first fix the dimensions of the response to match the larger count
		if (rCount < maxCount)
		{
			// The new slots hold null until the loops below fill every index below maxCount.
			Point[] pieces = new Point[maxCount - rCount];

			result.insertRange(rCount, pieces);
		}

		if (rCount > maxCount)
		{
			// Extra entries in a reused result are trimmed so it matches the longer input exactly.
			result.removeRange(maxCount, rCount - maxCount);
		}

		// loop through until the counts of a and b are met
		for (i = 0; i < Math.min(aCount, bCount); i++)
		{
			result.inner[i] = new Point(a.inner[i].getX() * iBias + b.inner[i].getX() * bias,
					a.inner[i].getY() * iBias + b.inner[i].getY() * bias);
		}

		// if b still has more, reuse the last one of a.
		if (aCount < bCount)
		{
			// The shorter list is padded with its last point, or the origin when empty, so extra
			// points appear to grow out of it.
			if (aCount > 0)
			{
				lastPoint = a.inner[aCount - 1];
			}
			else
			{
				lastPoint = new Point(0, 0);
			}

			for (i = aCount; i < bCount; i++)
			{
				result.inner[i] = new Point(lastPoint.getX() * iBias + b.inner[i].getX() * bias,
						lastPoint.getY() * iBias + b.inner[i].getY() * bias);
			}
		}

		// if a still has more, reuse the last one of b.
		if (aCount > bCount)
		{
			if (bCount > 0)
			{
				lastPoint = b.inner[bCount - 1];
			}
			else
			{
				lastPoint = new Point(0, 0);
			}

			for (i = bCount; i < aCount; i++)
			{
				result.inner[i] = new Point(a.inner[i].getX() * iBias + lastPoint.getX() * bias,
						a.inner[i].getY() * iBias + lastPoint.getY() * bias);
			}
		}

		return result;
	}

	/**
	 * Like interpolatePoints but with a caller-supplied blend; the interpolator receives bias then
	 * the weight for a, then the a item and the b item.
	 */
	public static <T> List__1<T> interpolateValues(TypeInfo tT, List__1<T> result, double bias, List__1<T> a, List__1<T> b, Func__1<T> factoryFunc, Func__5<Double, Double, T, T, T> interpolator)
	{
		int i;
		int aCount,
				bCount,
				rCount,
				maxCount;
		T lastItem;

		// weight applied to the values of a
		double iBias = 1 - bias;

		if (result == null)
		{
			result = new List__1<T>(tT);
		}

		if (a == null)
		{
			a = new List__1<T>(tT);
		}

		aCount = a.getCount();
		bCount = b.getCount();
		maxCount = Math.max(aCount, bCount);
		rCount = result.getCount();

		// first fix the dimensions of the response to match the larger count
		if (rCount < maxCount)
		{
			int newSize = maxCount - rCount;
			// A typed array of tT.main is made so the cast to T[] has the runtime type the list
			// expects.
			Object[] pieces = (Object[])Array.newInstance(tT.main, newSize);

			result.insertRange(rCount, (T[])pieces);
		}

		if (rCount > maxCount)
		{
			result.removeRange(maxCount, rCount - maxCount);
		}

		// loop through until the counts of a and b are met
		for (i = 0; i < Math.min(aCount, bCount); i++)
		{
			result.inner[i] = interpolator.invoke(bias, iBias, a.inner[i], b.inner[i]);
		}

		// if b still has more, reuse the last one of a.
		if (aCount < bCount)
		{
			if (aCount > 0)
			{
				lastItem = a.inner[aCount - 1];
			}
			else
			{
				// factoryFunc is called only when a is empty but b is not, or the reverse, to
				// supply the neutral item to blend against.
				lastItem = factoryFunc.invoke();
			}

			for (i = aCount; i < bCount; i++)
			{
				result.inner[i] = interpolator.invoke(bias, iBias, lastItem, b.inner[i]);
			}
		}

		// if a still has more, reuse the last one of b.
		if (aCount > bCount)
		{
			if (bCount > 0)
			{
				lastItem = b.inner[bCount - 1];
			}
			else
			{
				lastItem = factoryFunc.invoke();
			}

			for (i = bCount; i < aCount; i++)
			{
				result.inner[i] = interpolator.invoke(bias, iBias, a.inner[i], lastItem);
			}
		}

		return result;
	}
}
