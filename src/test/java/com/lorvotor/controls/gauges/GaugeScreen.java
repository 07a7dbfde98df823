package com.lorvotor.controls.gauges;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.GetPointsSettings;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Lays a gauge view out at a fixed size and draws it into a bitmap, the way Android would show it
 * on screen; reads the bounds of exported shapes.
 */
final class GaugeScreen
{
	private GaugeScreen()
	{
	}

	static Bitmap show(View view, int width, int height)
	{
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The first pass runs the pending arrange, which asks for another pass that paints it.
		view.draw(new Canvas(bitmap));
		bitmap.eraseColor(0);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** minX, maxX, minY, maxY of all points of a shape. */
	static double[] bounds(PrimitiveVisualData shape)
	{
		double[] b = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		List__1<List__1<Point>> figures = shape.getPoints(new GetPointsSettings());
		for (int i = 0; i < figures.getCount(); i++)
		{
			List__1<Point> points = figures.getItem(i);
			for (int j = 0; j < points.getCount(); j++)
			{
				Point p = points.getItem(j);
				b[0] = Math.min(b[0], p.getX());
				b[1] = Math.max(b[1], p.getX());
				b[2] = Math.min(b[2], p.getY());
				b[3] = Math.max(b[3], p.getY());
			}
		}
		return b;
	}
}
