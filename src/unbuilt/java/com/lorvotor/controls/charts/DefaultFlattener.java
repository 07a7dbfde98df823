package com.lorvotor.controls.charts;

import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.RearrangedList__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Reduces point counts by flattening in chunks of at most 512 indices, so the cost of each
 * Flattener call stays bounded on long series.
 */
public  class  DefaultFlattener implements IFlattener
{
	private static final int FlattenerChunking = 512;
	/**
	 * Flattens the inclusive range begin..end chunk by chunk into a single index list; the result
	 * argument is not used. If end is less than begin, no chunk runs and the list is empty.
	 */
	private IList__1<Integer> flattenHelper(IList__1<Integer> result, Func__2<Integer, Double> X, Func__2<Integer, Double> Y, int begin, int end, double epsilon)
	{
		IntList currentResult = new IntList();

		int currentBegin = 0;
		int currentEnd = 0;
		currentBegin = begin;
		currentEnd = end;
		// Inclusive count: begin 0 and end 1199 gives 1200, flattened as 0..511, 512..1023 and
		// 1024..1199.
		int remainingToFlatten = currentEnd - currentBegin + 1;
		while (remainingToFlatten > 0)
		{
			if (remainingToFlatten <= (int)FlattenerChunking)
			{
				Flattener.flatten(ListCaster.toIListInt(currentResult), (Func__2<Integer, Double>)X, (Func__2<Integer, Double>)Y, currentBegin, currentEnd, epsilon);
				currentBegin = currentEnd + 1;
			}
			else
			{
				// Each chunk is flattened on its own, so both ends of every chunk are kept, even
				// when a chunk boundary falls on a straight run.
				int localEnd = currentBegin + FlattenerChunking - 1;
				Flattener.flatten(ListCaster.toIListInt(currentResult), (Func__2<Integer, Double>)X, (Func__2<Integer, Double>)Y, currentBegin, localEnd, epsilon);
				currentBegin = localEnd + 1;
			}
			remainingToFlatten = currentEnd - currentBegin + 1;
		}

		return ListCaster.toIListInt(currentResult);
	}

	/**
	 * Array version of flattenHelper with the same chunking; X and Y must each hold at least end +
	 * 1 entries.
	 */
	private IntList fastFlattenHelper(double[] X, double[] Y, int begin, int end, double epsilon)
	{
		IntList currentResult = new IntList();

		int currentBegin = 0;
		int currentEnd = 0;
		currentBegin = begin;
		currentEnd = end;
		int remainingToFlatten = currentEnd - currentBegin + 1;
		while (remainingToFlatten > 0)
		{
			if (remainingToFlatten <= (int)FlattenerChunking)
			{
				Flattener.fastFlatten(currentResult, X, Y, currentBegin, currentEnd, epsilon);
				currentBegin = currentEnd + 1;
			}
			else
			{
				int localEnd = currentBegin + FlattenerChunking - 1;
				Flattener.fastFlatten(currentResult, X, Y, currentBegin, localEnd, epsilon);
				currentBegin = localEnd + 1;
			}
			remainingToFlatten = currentEnd - currentBegin + 1;
		}

		return currentResult;
	}

	/**
	 * Flattens a set of 2D Points, reducing the number of points while keeping the general shape of the line.
	 * @param points List of points to flatten
	 * @param resolution Resolution passed into the Flatten algorithm.
	 * @returns List of points
	 */

	private class FlattenClosure
	{
		public IList__1<Point> points;
	}
	/**
	 * The closure gives the anonymous X and Y accessors access to the point list.
	 */
	public IList__1<Point> flatten(IList__1<Point> points, double resolution)
	{
		final DefaultFlattener.FlattenClosure closure = new FlattenClosure();
		closure.points = points;
		Func__2<Integer, Double> X = new Func__2<Integer, Double>() { public Double invoke(Integer i) {return getX(closure.points, i);}};
		Func__2<Integer, Double> Y = new Func__2<Integer, Double>() { public Double invoke(Integer i) {return getY(closure.points, i);}};
		return getFlattened(closure.points, (double)resolution, (Func__2<Integer, Double>)X, (Func__2<Integer, Double>)Y);
	}

	/**
	 * Flattens a set of 2D Points, reducing the number of points while keeping the general shape of the line.
	 * @param x An array of x values to flatten
	 * @param y An array of y values to flatten
	 * @param count the number of points
	 * @param resolution Resolution passed into the Flatten algorithm.
	 * @returns List of points
	 */
	public List__1<Point> fastFlatten(double[] x, double[] y, int count, double resolution)
	{
		return getFastFlattened(x, y, count, (double)resolution);
	}

	/**
	 * Returns a view that selects the kept indices from pointsList rather than copying the points.
	 * An empty list gives end -1 and an empty result.
	 */
	public  IList__1<Point> getFlattened(IList__1<Point> pointsList, double resolution, Func__2<Integer, Double> X, Func__2<Integer, Double> Y)
	{
		IList__1<Integer> flatList = flattenHelper(ListCaster.toIListInt(new IntList()), (Func__2<Integer, Double>)X, (Func__2<Integer, Double>)Y, 0, pointsList.getCount() - 1, (double)resolution);
		RearrangedList__1<Point> rearrangedList = new RearrangedList__1<Point>(new TypeInfo(Point.class), pointsList, flatList);
		return rearrangedList;
	}

	/**
	 * Unlike getFlattened, this copies the kept coordinates into new Point objects; length must
	 * not exceed either array.
	 */
	public  List__1<Point> getFastFlattened(double[] x, double[] y, int length, double resolution)
	{
		IntList ids = fastFlattenHelper(x, y, 0, length - 1, (double)resolution);
		List__1<Point> res = new List__1<Point>(new TypeInfo(Point.class));
		for (int i = 0; i < ids.getCount(); i++)
		{
			res.add(new Point(x[ids.inner[i]], y[ids.inner[i]]));
		}
		return res;
	}

	private double getX(IList__1<Point> list, int i)
	{
		return ((Point)list.getItem(i)).getX();
	}
	private double getY(IList__1<Point> list, int i)
	{
		return ((Point)list.getItem(i)).getY();
	}
}
