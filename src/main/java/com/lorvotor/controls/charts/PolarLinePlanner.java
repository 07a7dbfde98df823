/*
 * Builds the point list for one line of a polar chart series from indexed data. The caller sets
 * providers, viewport, window, resolution and count, then calls prepareLine. prepareLine validates
 * that setup and thins the indices with reduce. It then either emits the transformed points
 * directly (Cartesian mode) or flattens a spiral arc between each pair of kept angle/radius values
 * into viewport points. Every point goes through addPoint to the target list or to a clipper. The
 * clipper is state shared across these methods for the length of one prepareLine call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Rect;

public class PolarLinePlanner
{
	/**
	 * When true, reduce leaves angle and radius unset and prepareLine emits transformed points
	 * instead of spirals.
	 */
	private boolean _useCartesianInterpolation;

	public boolean setUseCartesianInterpolation(boolean value)
	{
		this._useCartesianInterpolation = value;
		return value;
	}
	public boolean getUseCartesianInterpolation()
	{
		return this._useCartesianInterpolation;
	}
	/**
	 * Destination list; prepareLine(target, indices) overwrites it on every call.
	 */
	private IList__1<Point> _target;
	private IList__1<Point> setTarget(IList__1<Point> value)
	{
		this._target = value;
		return value;
	}
	private IList__1<Point> getTarget()
	{
		return this._target;
	}

	private UnknownValuePlotting _unknownValuePlotting;
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this._unknownValuePlotting = value;
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return this._unknownValuePlotting;
	}

	/**
	 * Each provider maps a data index to a value; valid requires all four, even in Cartesian mode.
	 */
	private Func__2<Integer, Double> _angleProvider;
	public Func__2<Integer, Double> setAngleProvider(Func__2<Integer, Double> value)
	{
		this._angleProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getAngleProvider()
	{
		return this._angleProvider;
	}

	private Func__2<Integer, Double> _radiusProvider;
	public Func__2<Integer, Double> setRadiusProvider(Func__2<Integer, Double> value)
	{
		this._radiusProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getRadiusProvider()
	{
		return this._radiusProvider;
	}

	private Func__2<Integer, Double> _transformedXProvider;
	public Func__2<Integer, Double> setTransformedXProvider(Func__2<Integer, Double> value)
	{
		this._transformedXProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getTransformedXProvider()
	{
		return this._transformedXProvider;
	}

	private Func__2<Integer, Double> _transformedYProvider;
	public Func__2<Integer, Double> setTransformedYProvider(Func__2<Integer, Double> value)
	{
		this._transformedYProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getTransformedYProvider()
	{
		return this._transformedYProvider;
	}

	/**
	 * Minimum spacing of kept points, compared with squared distances between transformed points
	 * in reduce and rescaled by getErrorTolerance.
	 */
	private double _resolution;
	public double setResolution(double  value)
	{
		this._resolution = value;
		return value;
	}
	public double getResolution()
	{
		return this._resolution;
	}

	/**
	 * reduce enumerates 0 to count-1 when given null indices, and prepareLine draws nothing unless
	 * count exceeds 1.
	 */
	private int _count;
	public int setCount(int value)
	{
		this._count = value;
		return value;
	}
	public int getCount()
	{
		return this._count;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}
	public Rect getViewport()
	{
		return this._viewport;
	}

	private Rect _window;
	public Rect setWindow(Rect value)
	{
		this._window = value;
		return value;
	}
	public Rect getWindow()
	{
		return this._window;
	}

	private Clipper _clipper;
	public Clipper setClipper(Clipper value)
	{
		this._clipper = value;
		return value;
	}
	public Clipper getClipper()
	{
		return this._clipper;
	}

	private boolean _clippingDisabled;
	public boolean setClippingDisabled(boolean value)
	{
		this._clippingDisabled = value;
		return value;
	}
	public boolean getClippingDisabled()
	{
		return this._clippingDisabled;
	}

	private boolean _isClosed;
	public boolean setIsClosed(boolean value)
	{
		this._isClosed = value;
		return value;
	}
	public boolean getIsClosed()
	{
		return this._isClosed;
	}

	protected boolean valid()
	{
		// addFromPolar and getErrorTolerance divide by the window's width and height, so both
		// rectangles must be set and non-empty.
		return (this.getAngleProvider() != null && this.getRadiusProvider() != null && this.getTransformedXProvider() != null && this.getTransformedYProvider() != null && this.getViewport() != null && !this.getViewport().equals(Rect.getEmpty()) && this.getWindow() != null && !this.getWindow().equals(Rect.getEmpty()));
	}

	/**
	 * Returns the squared distance so callers avoid a square root; points (0,0) and (3,4) give 25.
	 */
	protected double measure(Func__2<Integer, Double> xProvider, Func__2<Integer, Double> yProvider, int index1, int index2)
	{
		double dx = xProvider.invoke(index2) - xProvider.invoke(index1);
		double dy = yProvider.invoke(index2) - yProvider.invoke(index1);

		return dx * dx + dy * dy;
	}

	// Keeps only the indices whose transformed points lie at least the resolution apart from the previously kept one.
	public IList__1<AngleRadiusPair> reduce(IEnumerable__1<Integer> indices)
	{
		IList__1<AngleRadiusPair> result = new List__1<AngleRadiusPair>(new TypeInfo(AngleRadiusPair.class));

		double resolutionSquared = this.getResolution() * this.getResolution();

		int index1 = 0, index2 = 0;
		boolean hasNext = true;

		if (indices == null)
		{
			indices = Enumerable.range(0, this.getCount());
		}

		IEnumerator__1<Integer> enumerator = indices.getEnumerator();
		hasNext = enumerator.moveNext();
		if (hasNext)
		{
			index1 = enumerator.getCurrent();
		}

		// Each pass adds index1, then skips every following index closer than the resolution. With
		// indices 0,1,2 and resolution 0, all three are kept. With a huge resolution only 0 is
		// kept, because the enumerator runs out first.
		while (hasNext)
		{
			do
			{
				hasNext = enumerator.moveNext();
				index2 = enumerator.getCurrent();
			} while (hasNext && this.measure(this.getTransformedXProvider(), this.getTransformedYProvider(), index1, index2) < resolutionSquared);

			AngleRadiusPair pair = new AngleRadiusPair();
			pair.setIndex(index1);

			// In Cartesian mode the pair carries only its index; prepareCartesian reads
			// coordinates from the transformed providers.
			if (!this.getUseCartesianInterpolation())
			{
				pair.setAngle(this.getAngleProvider().invoke(index1));
				pair.setRadius(this.getRadiusProvider().invoke(index1));
			}

			result.add(pair);

			index1 = index2;
		}

		return result;
	}

	private void prepareCartesian(IEnumerable__1<Integer> indices)
	{
		IEnumerator__1<AngleRadiusPair> enumerator = this.reduce(indices).getEnumerator();
		while (enumerator.moveNext())
		{
			AngleRadiusPair pair = enumerator.getCurrent();
			// A pair with a non-finite angle or radius becomes a NaN point, which addPoint drops
			// or passes on as a gap.
			if (!Double.isNaN(pair.getAngle()) && !Double.isInfinite(pair.getAngle()) && !Double.isNaN(pair.getRadius()) && !Double.isInfinite(pair.getRadius()))
			{
				this.addPoint(new Point(this.getTransformedXProvider().invoke(pair.getIndex()), this.getTransformedYProvider().invoke(pair.getIndex())));
			}
			else
			{
				this.addPoint(new Point(Double.NaN, Double.NaN));
			}
		}
	}

	private double getErrorTolerance()
	{
		// Converts the resolution to window units using the larger axis scale, then squares it.
		// For example, resolution 1 with a 400x300 viewport over a 1x1 window gives (1/400)^2 =
		// 0.00000625.
		return Math.pow(this.getResolution() / Math.max(this.getViewport()._width / this.getWindow()._width, this.getViewport()._height / this.getWindow()._height), 2);
	}

	// Converts a polar coordinate around the window center into a viewport point and adds it.
	private void addFromPolar(double angle, double radius)
	{
		// Polar coordinates are centred at (0.5, 0.5) in window space. Angle 0 and radius 0.25
		// give (0.75, 0.5); with a 0-to-1 window on a 400-wide viewport at left 0, that maps to x
		// = 300.
		double cx = radius * Math.cos(angle) + 0.5;
		double cy = radius * Math.sin(angle) + 0.5;

		double x2 = this.getViewport()._left + this.getViewport()._width * (cx - this.getWindow()._left) / this.getWindow()._width;
		double y2 = this.getViewport()._top + this.getViewport()._height * (cy - this.getWindow()._top) / this.getWindow()._height;

		this.addPoint(new Point(x2, y2));
	}

	private void createSpiralPoints(double a1, double r1, double a2, double r2, int index, double errorTolerance, boolean cw)
	{
		boolean swap = false;

		// After this swap, the angle increases along counter-clockwise segments and decreases
		// along clockwise ones.
		if ((a2 < a1 && !cw) || (a2 > a1 && cw))
		{
			swap = true;

			double a = a1;
			double r = r1;
			a1 = a2;
			r1 = r2;
			a2 = a;
			r2 = r;
		}

		IEnumerable__1<Double> points = ListCaster.toIEnumerableDouble(Flattener.spiral(a1, r1, a2, r2, errorTolerance));

		// Reversing the parameters undoes the swap's effect, so points still run from the caller's
		// first endpoint to its second.
		if (swap)
		{
			points = Enumerable.reverse(new TypeInfo(Double.class), points);
		}

		IEnumerator__1<Double> enumerator = points.getEnumerator();
		while (enumerator.moveNext())
		{
			double t = enumerator.getCurrent();

			// Each t is a fraction along the segment; interpolating angle and radius linearly
			// traces a spiral arc.
			this.addFromPolar(a1 + t * (a2 - a1), r1 + t * (r2 - r1));
		}
	}

	private void preparePolar(IEnumerable__1<Integer> indices)
	{
		double errorTolerance = this.getErrorTolerance();

		boolean cw = false;

		IList__1<AngleRadiusPair> pairs = this.reduce(indices);

		// No viable index gives no pair, and then no line.
		if (pairs.getCount() == 0)
		{
			return;
		}
		// The first pair only seeds the previous values; drawing begins with the segment into the
		// second pair.
		double previousAngle = pairs.getItem(0).getAngle();
		double previousRadius = pairs.getItem(0).getRadius();
		double previousIndex = pairs.getItem(0).getIndex();

		double angle, radius, index;

		for (int i = 1; i < pairs.getCount(); i++)
		{
			angle = pairs.getItem(i).getAngle();
			radius = pairs.getItem(i).getRadius();
			index = pairs.getItem(i).getIndex();

			if (!Double.isNaN(angle) && !Double.isInfinite(angle) && !Double.isNaN(radius) && !Double.isInfinite(radius))
			{
				// A segment runs clockwise when its index is lower than the previous one.
				cw = previousIndex > index;
				this.createSpiralPoints(previousAngle, previousRadius, angle, radius, i, errorTolerance, cw);
			}
			else
			{
				this.addPoint(new Point(Double.NaN, Double.NaN));

				// Outside linear interpolation, the pair after a gap is consumed by advancing i,
				// so no spiral enters it and it starts a new segment. Otherwise the last valid
				// pair stays, and the next valid pair joins to it across the gap.
				if (this.getUnknownValuePlotting() != UnknownValuePlotting.LINEARINTERPOLATE && ++i < pairs.getCount())
				{
					angle = pairs.getItem(i).getAngle();
					radius = pairs.getItem(i).getRadius();
					// Keeping the index from before the gap means the next segment's direction is
					// judged against that index.
					index = previousIndex;
				}
				else
				{
					angle = previousAngle;
					radius = previousRadius;
					index = previousIndex;
				}
			}

			previousAngle = angle;
			previousRadius = radius;
			previousIndex = index;
		}
	}

	// Creates a clipper when none is set, with bounds a little outside the viewport.
	private void ensureClipper(IList__1<Point> target)
	{
		double top = this.getViewport()._top - 10;
		double bottom = this.getViewport()._bottom + 10;
		double left = this.getViewport()._left - 10;
		double right = this.getViewport()._right + 10;

		// A clipper handed in by the caller is kept; prepareLine releases it after each line.
		if (this.getClipper() == null)
		{
			// Arguments go in left, bottom, right, top order, and each side lies 10 units outside
			// the viewport.
			Clipper clipper = new Clipper(left, bottom, right, top, this.getIsClosed());
			clipper.setTarget(target);
			this.setClipper(clipper);
		}
	}

	private boolean isPlottable(Point point)
	{
		return !Double.isNaN(point.getX()) && !Double.isNaN(point.getY()) && !Double.isInfinite(point.getX()) && !Double.isInfinite(point.getY());
	}

	private void addPoint(Point point)
	{
		// Under linear interpolation a NaN or infinite point is dropped so that its neighbours
		// connect; any other setting forwards it as a gap marker.
		if (this.getUnknownValuePlotting() != UnknownValuePlotting.LINEARINTERPOLATE || this.isPlottable(point))
		{
			if (this.getClippingDisabled())
			{
				this.getTarget().add(point);
			}
			else
			{
				this.getClipper().add(point);
			}
		}
	}

	public void prepareLine(IEnumerable__1<Integer> indices)
	{
		// When a clipper is set, its target takes priority over the stored target.
		this.prepareLine(this.getClipper() != null ? this.getClipper().getTarget() : this.getTarget(), indices);
	}

	public void prepareLine(IList__1<Point> target, IEnumerable__1<Integer> indices)
	{
		this.setTarget(target);

		if (!this.valid())
		{
			return;
		}

		// Fewer than two points give no segment, so no clipper is built.
		if (this.getCount() > 1)
		{
			this.ensureClipper(target);

			if (this.getUseCartesianInterpolation())
			{
				this.prepareCartesian(indices);
			}
			else
			{
				this.preparePolar(indices);
			}

			// Detaching and clearing the clipper makes the next line build a fresh one bound to
			// its own target.
			this.getClipper().setTarget(null);
			this.setClipper(null);
		}
	}
}
