package com.lorvotor;

import static org.junit.Assert.assertEquals;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import org.junit.Test;

public class FlattenerTest
{
	private static String str(IList__1<Integer> list)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			sb.append(list.getItem(i)).append(' ');
		return sb.toString().trim();
	}

	private static IList__1<Integer> flatten(final double[] xs, final double[] ys, double threshold)
	{
		// Points are passed by index, with x and y read through the callbacks; the result lists
		// the indexes kept.
		return Flattener.flatten(xs.length,
			new Func__2<Integer, Double>() { public Double invoke(Integer i) { return xs[i]; } },
			new Func__2<Integer, Double>() { public Double invoke(Integer i) { return ys[i]; } },
			threshold);
	}

	@Test
	public void flattenKeepsEndsAndCornersOnly()
	{
		// points on one line collapse to their two ends
		assertEquals("0 4", str(flatten(new double[] {0, 1, 2, 3, 4}, new double[] {0, 1, 2, 3, 4}, 0.5)));
		// the corner at index 2 is farther than the threshold from the chord, so it stays
		assertEquals("0 2 4", str(flatten(new double[] {0, 1, 2, 2, 2}, new double[] {0, 0, 0, 1, 2}, 0.5)));
		// a bend smaller than the threshold is dropped
		assertEquals("0 2", str(flatten(new double[] {0, 1, 2}, new double[] {0, 0.1, 0}, 0.5)));
		// leading and trailing NaN points are left out
		assertEquals("1 3", str(flatten(new double[] {Double.NaN, 0, 1, 2, 3}, new double[] {0, 0, 0, 0, Double.NaN}, 0.5)));
		// No points give an empty result.
		assertEquals("", str(flatten(new double[0], new double[0], 0.5)));
	}

	@Test
	public void chunkedFastFlattenFlattensEachChunkOnItsOwn()
	{
		List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class));
		// Each bucket holds four floats; the flags choose which pair is x and y.
		for (int i = 0; i < 600; i++)
			buckets.add(new float[] {i, 2 * i, 0, 5});
		// the first 512 points form one chunk and the other 88 the next; each keeps its ends
		assertEquals("0 511 512 599", str(Flattener.chunkedFastFlatten(600, buckets, true, false, 1.0)));
		// neither flag set: components 2 and 3 are x and y
		assertEquals("0 2", str(Flattener.chunkedFastFlatten(3, buckets, false, false, 1.0)));
	}
}
