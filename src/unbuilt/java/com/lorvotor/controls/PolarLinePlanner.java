/*
 * Turns indexed data points into the point list of a polar line. prepareLine first checks that all
 * four providers and a non-empty viewport and window are set. With more than one point, it sets up
 * a clipper that feeds the target list and runs either the Cartesian path (reduced points at their
 * transformed x and y) or the polar path (spiral segments between consecutive angle/radius pairs,
 * mapped from window to viewport), then drops the clipper. Both paths start from reduce, which
 * skips points lying closer than the resolution to the last kept point. Every output point goes
 * through addPoint, which handles unknown values and picks between the clipper and the target.
 */
package com.lorvotor.controls;

class PolarLinePlanner 
{





	private boolean _useCartesianInterpolation;
	
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}

	
	public boolean getUseCartesianInterpolation()
	{
		return _useCartesianInterpolation;
	}
	private UnknownValuePlotting _unknownValuePlotting;
	
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		_unknownValuePlotting = value;
		return value;
	}

	
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return _unknownValuePlotting;
	}
	private Func__2<Integer, Double> _angleProvider;
	
	public Func__2<Integer, Double> setAngleProvider(Func__2<Integer, Double> value)
	{
		_angleProvider = value;
		return value;
	}

	
	public Func__2<Integer, Double> getAngleProvider()
	{
		return _angleProvider;
	}
	private Func__2<Integer, Double> _radiusProvider;
	
	public Func__2<Integer, Double> setRadiusProvider(Func__2<Integer, Double> value)
	{
		_radiusProvider = value;
		return value;
	}

	
	public Func__2<Integer, Double> getRadiusProvider()
	{
		return _radiusProvider;
	}
	private Func__2<Integer, Double> _transformedXProvider;
	
	public Func__2<Integer, Double> setTransformedXProvider(Func__2<Integer, Double> value)
	{
		_transformedXProvider = value;
		return value;
	}

	
	public Func__2<Integer, Double> getTransformedXProvider()
	{
		return _transformedXProvider;
	}
	private Func__2<Integer, Double> _transformedYProvider;
	
	public Func__2<Integer, Double> setTransformedYProvider(Func__2<Integer, Double> value)
	{
		_transformedYProvider = value;
		return value;
	}

	
	public Func__2<Integer, Double> getTransformedYProvider()
	{
		return _transformedYProvider;
	}
	/**
	 * Minimum distance between kept points in transformed coordinates; reduce compares it squared,
	 * and getErrorTolerance rescales it into window units.
	 */
	private double _resolution;
	
	public double setResolution(double value)
	{
		_resolution = value;
		return value;
	}

	
	public double getResolution()
	{
		return _resolution;
	}
	private int _count;
	
	public int setCount(int value)
	{
		_count = value;
		return value;
	}

	
	public int getCount()
	{
		return _count;
	}
	private Rect _viewport;
	
	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}

	
	public Rect getViewport()
	{
		return _viewport;
	}
	private Rect _window;
	
	public Rect setWindow(Rect value)
	{
		_window = value;
		return value;
	}

	
	public Rect getWindow()
	{
		return _window;
	}
	private Clipper _clipper;
	
	public Clipper setClipper(Clipper value)
	{
		_clipper = value;
		return value;
	}

	
	public Clipper getClipper()
	{
		return _clipper;
	}
	/**
	 * When true, addPoint writes straight into the target and the clipper is bypassed.
	 */
	private boolean _clippingDisabled;
	
	public boolean setClippingDisabled(boolean value)
	{
		_clippingDisabled = value;
		return value;
	}

	
	public boolean getClippingDisabled()
	{
		return _clippingDisabled;
	}
	private boolean _isClosed;
	
	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}

	
	public boolean getIsClosed()
	{
		return _isClosed;
	}
	/**
	 * Receives output when clipping is disabled; prepareLine replaces it on every call.
	 */
	private IList__1<Point> _target;
	
	private IList__1<Point> setTarget(IList__1<Point> value)
	{
		_target = value;
		return value;
	}

	
	private IList__1<Point> getTarget()
	{
		return _target;
	}

	
	/**
	 * If any of these is missing or the viewport or window is empty, prepareLine produces nothing.
	 */
	protected boolean valid()
	{
		if (getAngleProvider() != null && getRadiusProvider() != null && getTransformedXProvider() != null && getTransformedYProvider() != null && getViewport() != null && !getViewport().equals(Rect.getEmpty()) && getWindow() != null && !getWindow().equals(Rect.getEmpty()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Squared distance, which avoids a square root. For example, (0,0) and (3,4) give 25, below a
	 * resolution of 6 (36), so the second point would be skipped.
	 */
	protected double measure(Func__2<Integer, Double> xp, Func__2<Integer, Double> yp, int i, int j)
	{
		
		double dx = xp.invoke(j) - xp.invoke(i);
		double dy = yp.invoke(j) - yp.invoke(i);
		return dx * dx + dy * dy;
	}

	/**
	 * Walks the viable indices, or 0 to count-1 when none are given, and keeps index j, then
	 * advances while the next point stays within resolution of j. With resolution 2 and
	 * transformed x values of 0, 1 and 3 (y equal), index 0 is kept, index 1 (distance² 1 < 4) is
	 * skipped, and index 2 (9) is kept.
	 */
	public IList__1<AngleRadiusPair> reduce(IEnumerable__1<Integer> viableIndices)
	{
		
		List__1<AngleRadiusPair> pairs = new List__1<AngleRadiusPair>(new TypeInfo(AngleRadiusPair.class));
		double res = getResolution() * getResolution();
		IEnumerable__1<Integer> indices;
		if (viableIndices != null)
		{
			indices = viableIndices;
		}
		else
		{
			indices = Enumerable.range(0, getCount());
		}
		IEnumerator__1<Integer> indicesEnumerator = indices.getEnumerator();
		boolean notDone = true;
		notDone = indicesEnumerator.moveNext();
		int i = 0;
		if (notDone)
		{
			i = indicesEnumerator.getCurrent();
		}
		
		while (notDone)
		{
			int j = i;
			notDone = indicesEnumerator.moveNext();
			i = indicesEnumerator.getCurrent();
			
			while (notDone && measure(getTransformedXProvider(), getTransformedYProvider(), j, i) < res)
			{
				notDone = indicesEnumerator.moveNext();
				i = indicesEnumerator.getCurrent();
			}
			
			AngleRadiusPair pair = new AngleRadiusPair();
			pair.setIndex(j);
			// The Cartesian path reads positions from the transformed providers by index, so angle
			// and radius are filled only for the polar path.
			if ( !getUseCartesianInterpolation())
			{
				pair.setAngle(getAngleProvider().invoke(j));
				pair.setRadius(getRadiusProvider().invoke(j));
			}
			pairs.add(pair);
		}
		
		return pairs;
	}

	/**
	 * Each reduced pair becomes its transformed x,y point; a non-finite angle or radius yields a
	 * NaN point, which addPoint either drops or passes on as a gap.
	 */
	private void prepareCartesian(IEnumerable__1<Integer> viableIndices)
	{
		
		IEnumerator__1<AngleRadiusPair> en = reduce(viableIndices).getEnumerator();
		
		while (en.moveNext())
		{
			AngleRadiusPair pair = en.getCurrent();
			if (Double.isNaN(pair.getAngle()) || Double.isInfinite(pair.getAngle()) || Double.isNaN(pair.getRadius()) || Double.isInfinite(pair.getRadius()))
			{
				addPoint(new Point(Double.NaN, Double.NaN));
			}
			else
			{
				addPoint(new Point(getTransformedXProvider().invoke(pair.getIndex()).doubleValue(), getTransformedYProvider().invoke(pair.getIndex()).doubleValue()));
			}
		}
	}

	/**
	 * Resolution divided by the larger viewport-to-window scale, then squared. For example,
	 * resolution 1, a 500-wide viewport over a window 1 wide and a 400-high viewport over a window
	 * 1 high give (1/500)² = 0.000004.
	 */
	private double getErrorTolerance()
	{
		return Math.pow(getResolution() / Math.max(getViewport()._width / getWindow()._width, getViewport()._height / getWindow()._height), 2);
	}

	/**
	 * Angle is in radians around the centre (0.5, 0.5), and the result is then mapped from window
	 * to viewport. Angle 0 and radius 0.25 give (0.75, 0.5), which becomes (300, 200) for window
	 * (0,0,1,1) and a 400 by 400 viewport at the origin.
	 */
	private void addFromPolar(double angle, double radius)
	{
		double x = 0.5 + radius * Math.cos(angle);
		double y = 0.5 + radius * Math.sin(angle);
		x = _viewport._left + _viewport._width * (x - _window._left) / _window._width;
		y = _viewport._top + _viewport._height * (y - _window._top) / _window._height;
		addPoint(new Point(x, y));
	}

	/**
	 * The first pair only seeds the start; each later finite pair draws a spiral segment from the
	 * previous pair. A drop in index between pairs is passed on as a wrap-around.
	 */
	private void preparePolar(IEnumerable__1<Integer> viableIndices)
	{
		
		double error = getErrorTolerance();
		IList__1<AngleRadiusPair> pairs = reduce(viableIndices);
		if (pairs.getCount() == 0)
		{
			return;
		}
		double a0 = pairs.getItem(0).getAngle();
		double r0 = pairs.getItem(0).getRadius();
		double i0 = pairs.getItem(0).getIndex();
		for (int i = 1; i < pairs.getCount(); i++)
		{
			double ai = pairs.getItem(i).getAngle();
			double ri = pairs.getItem(i).getRadius();
			double ii = pairs.getItem(i).getIndex();
			if (Double.isNaN(ai) || Double.isInfinite(ai) || Double.isNaN(ri) || Double.isInfinite(ri))
			{
				addPoint(new Point(Double.NaN, Double.NaN));
				if (getUnknownValuePlotting() != UnknownValuePlotting.LINEAR_INTERPOLATE)
				{
					// Outside linear interpolation, the pair after a gap becomes the new start, so
					// no segment is drawn across the gap into it.
					i += 1;
					if (i < pairs.getCount())
					{
						a0 = pairs.getItem(i).getAngle();
						r0 = pairs.getItem(i).getRadius();
					}
				}
				continue;
			}
			createSpiralPoints(ai, ri, a0, r0, i, error, i0 > ii);
			a0 = ai;
			r0 = ri;
			i0 = ii;
		}
	}

	/**
	 * Swaps the ends so that the angle runs upward, or downward when wrapping, and reverses the
	 * parameter sequence from Flattener.spiral when swapped. Angle and radius are then
	 * interpolated linearly in t. With a0=0, ai=π/2, r0=0.2, ri=0.4 and t=0.5, the point is at
	 * angle π/4 and radius 0.3.
	 */
	private void createSpiralPoints(double ai, double ri, double a0, double r0, int index, double error, boolean wrapAround)
	{
		
		boolean swapped = false;
		if (ai < a0 && !wrapAround || ai > a0 && wrapAround)
		{
			swapped = true;
			double swap = ai;
			ai = a0;
			a0 = swap;
			swap = ri;
			ri = r0;
			r0 = swap;
		}
		IEnumerable__1<Double> ps = ListCaster.toIEnumerableDouble(Flattener.spiral(a0, r0, ai, ri, error));
		if (swapped)
		{
			ps = Enumerable.reverse(new TypeInfo(Double.class), ps);
		}
		IEnumerator__1<Double> en = ps.getEnumerator();
		
		while (en.moveNext())
		{
			double t = en.getCurrent();
			double angle = a0 + t * (ai - a0);
			double radius = r0 + t * (ri - r0);
			addFromPolar(angle, radius);
		}
	}

	/**
	 * Carries the padded bounds and the target into the anonymous factory in ensureClipper.
	 */
	class EnsureClipperClosure
	{
		public double top;
		public double bottom;
		public double left;
		public double right;
		public IList__1<Point> target;
	}

	/**
	 * The viewport is padded by 10 px on each side so segments leaving the edge still get their
	 * edge points. A clipper is created when none is set; prepareLine releases it after each line.
	 */
	private void ensureClipper(final IList__1<Point> target)
	{
		
		final EnsureClipperClosure __closure = new EnsureClipperClosure();
		__closure.target = target;
		// Fix up viewport so we get edge points
		__closure.top = getViewport()._top - 10;
		__closure.bottom = getViewport()._bottom + 10;
		__closure.left = getViewport()._left - 10;
		__closure.right = getViewport()._right + 10;
		if (getClipper() == null)
		{
			
			setClipper(new Object()
			{public Clipper invoke()
				{
					// The constructor takes left, bottom, right, top in that order, plus whether
					// the line is closed.
					Clipper result = new Clipper(__closure.left, __closure.bottom, __closure.right, __closure.top, getIsClosed());
					result.setTarget(__closure.target);
					return result;
				}}.invoke());
		}
	}

	private boolean isPlottable(Point point)
	{
		
		// A point is plottable only when both coordinates are finite.
		return  !Double.isNaN(point.getX()) &&  !Double.isNaN(point.getY()) &&  !Double.isInfinite(point.getX()) &&  !Double.isInfinite(point.getY());
	}

	private void addPoint(Point point)
	{
		
		// If the point is isn't plottable, we don't add the point to the list, creating a missing value
		if (getUnknownValuePlotting() == UnknownValuePlotting.LINEAR_INTERPOLATE && !isPlottable(point))
		{
			return;
		}
		// In the other unknown-value modes, NaN points continue on to the clipper or target as gap
		// markers.
		if (getClippingDisabled())
		{
			getTarget().add(point);
		}
		else
		{
			getClipper().add(point);
		}
	}

	public void prepareLine(IEnumerable__1<Integer> viableIndices)
	{
		
		// Reuses the current clipper's target if a clipper is set, otherwise the target from the
		// previous call.
		prepareLine(getClipper() != null ? getClipper().getTarget() : getTarget(), viableIndices);
	}

	public void prepareLine(IList__1<Point> target, IEnumerable__1<Integer> viableIndices)
	{
		
		setTarget(target);
		if ( !valid())
		{
			return;
		}
		// With one point or none, the target is recorded but nothing is added.
		if (getCount() > 1)
		{
			ensureClipper(target);
			if (getUseCartesianInterpolation())
			{
				prepareCartesian(viableIndices);
			}
			else
			{
				preparePolar(viableIndices);
			}
			// The clipper is detached and cleared after each line, so the next call builds a fresh
			// one. A clipper set beforehand is used once and then discarded.
			getClipper().setTarget(null);
			setClipper(null);
		}
	}
}
