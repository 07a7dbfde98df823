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
 * Reduces a point sequence to the points kept within a tolerance. The work is done in chunks of at
 * most FlattenerChunking points.
 */
public class DefaultFlattener implements IFlattener
{
    ///<summary>
    /// Flatten the points and return an enumeration with the flattened points.
    ///</summary>
    ///<param name="points">An enumeration of the point values.</param>
    ///<param name="tolerance">The flattening tolerance value.</param>
    ///<returns>An enumeration of the flattened points.</returns>
    @Override
    public IList__1<Point> flatten(IList__1<Point> points, double tolerance)
    {
    	// Holder that lets the anonymous x and y functions below read the points list of the
    	// enclosing method.
    	class FlattenState
    	{
    		public IList__1<Point> points;    				
    	}
    	
    	final FlattenState __closure = new FlattenState();
    	__closure.points = points;
        Func__2<Integer, Double> xFunc = new Func__2<Integer, Double>()
        {
    		public Double invoke(Integer index)
    		{
    			return getX(__closure.points, index);
    		}
        };
    	Func__2<Integer, Double> yFunc = new Func__2<Integer, Double>()
        {
    		public Double invoke(Integer index)
    		{
    			return getY(__closure.points, index);
    		}
    	};
        return getFlattened(__closure.points, tolerance, xFunc, yFunc);
    }

    ///<summary>
    /// Flatten the points and return an enumeration with the flattened points.
    ///</summary>
    ///<param name="xVals">An array of the X point values.</param>
    ///<param name="yVals">An array of the Y point values, in the same order corresponding to the X's.</param>
    ///<param name="pointCount">The number of points.</param>
    ///<param name="tolerance">The flattening tolerance value.</param>
    public List__1<Point> fastFlatten(double[] xVals, double[] yVals, int pointCount, double tolerance)
    {
        return getFastFlattened(xVals, yVals, pointCount, tolerance);
    }

    // Maximum number of points flattened per chunk.
    private static final int FlattenerChunking = 512;

    private double getX(IList__1<Point> points, int index)
	{
		return points.getItem(index).getX();
	}
    
    private double getY(IList__1<Point> points, int index)
	{
		return points.getItem(index).getY();
	}
    
    ///<summary>
    /// Flatten the points and return an enumeration with the flattened points.
    ///</summary>
    ///<param name="points">An enumeration of the point values.</param>
    ///<param name="tolerance">The flattening tolerance value.</param>
    ///<param name="xFunc">Returns the X value for a point index.</param>
    ///<param name="yFunc">Returns the Y value for a point index.</param>
    ///<returns>A list of the flattened points.</returns>
    public IList__1<Point> getFlattened(IList__1<Point> points, double tolerance, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc)
    {
        // Empty points gives end -1. The count is then 0, nothing is flattened and the result is
        // empty.
        IList__1<Integer> flatIntersections = flattenHelper(ListCaster.toIListInt(new IntList()), xFunc, yFunc, 0, points.getCount() - 1, tolerance);

        return new RearrangedList__1<Point>(new TypeInfo(Point.class), points, flatIntersections);
    }

    ///<summary>
    /// Flatten the points and return an enumeration with the flattened points.
    ///</summary>
    ///<param name="xVals">An array of the X point values.</param>
    ///<param name="yVals">An array of the Y point values, in the same order corresponding to the X's.</param>
    ///<param name="pointCount">The number of points.</param>
    ///<param name="tolerance">The flattening tolerance value.</param>
    ///<returns>A list of the flattened points.</returns>
    public List__1<Point> getFastFlattened(double[] xVals, double[] yVals, int pointCount, double tolerance)
    {
        // Each returned index is looked up in both arrays, so both must be longer than the largest
        // index. A pointCount of 0 gives an empty list.
        IntList flatIntersections = fastFlattenHelper(xVals, yVals, 0, pointCount - 1, tolerance);
        List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
        for (int i = 0; i < flatIntersections.getCount(); i++)
        {
            points.add(new Point(xVals[flatIntersections.inner[i]], yVals[flatIntersections.inner[i]]));
        }
        return points;
    }

    private IList__1<Integer> flattenHelper(IList__1<Integer> indexCache, Func__2<Integer, Double> xValFunc, Func__2<Integer, Double> yValFunc, int start, int end, double tolerance)
    {
    	IntList outputList = new IntList();
    	
        int count = end - start + 1;
        // Chunks are flattened separately into one output list. Example for start 0, end 1199:
        // chunks 0..511 and 512..1023, then the 176-point tail 1024..1199. Start then becomes
        // 1200, count becomes 0 and the loop ends.
        while (count > 0)
        {
            if (count <= FlattenerChunking)
            {
                Flattener.flatten(ListCaster.toIListInt(outputList), xValFunc, yValFunc, start, end, tolerance);
                // Moving start past end makes the recomputed count 0, which ends the loop.
                start = end + 1;
            }
            else
            {
                Flattener.flatten(ListCaster.toIListInt(outputList), xValFunc, yValFunc, start, start + FlattenerChunking - 1, tolerance);
                start = start + FlattenerChunking;
            }

            // Number of points still to be processed.
            count = end - start + 1;
        }
        return ListCaster.toIListInt(outputList);
    }

    private IntList fastFlattenHelper(double[] xVals, double[] yVals, int start, int end, double tolerance)
    {
    	IntList outputList = new IntList();
    	
        int count = end - start + 1;
        // Same chunking as flattenHelper, but it reads the arrays directly instead of going
        // through boxed Integer and Double functions.
        while (count > 0)
        {
            if (count <= FlattenerChunking)
            {
                Flattener.fastFlatten(outputList, xVals, yVals, start, end, tolerance);
                start = end + 1;
            }
            else
            {
                Flattener.fastFlatten(outputList, xVals, yVals, start, start + FlattenerChunking - 1, tolerance);
                start = start + FlattenerChunking;
            }

            // Number of points still to be processed.
            count = end - start + 1;
        }
        return outputList;
    }
}
