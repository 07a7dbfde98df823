/*
 * Holds one frame of scatter chart data and blends it between two frames of the same type for
 * animation. The data is cached points, markers and error bars keyed by owner item, plus point and
 * trend-line lists. interpolate runs each keyed dictionary through one DictInterpolator__3 whose
 * point callback is interpolatePoint. interpolatePoint finds a missing start or end partner in the
 * other frame's cached points before blending linearly. Markers then gain interpolated entries for
 * cached points that move between frames but have no marker yet. Subclasses hook in through
 * interpolateOverride, interpolateColumnValues, interpolatePointOverride and the replaceable
 * getNewMinValue function.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

/**
 * T is the concrete frame type, so callbacks receive the start and end frames already typed.
 */
public class ScatterFrameBase__1<T extends ScatterFrameBase__1<T>> extends Frame implements IHasTypeParameters
{
	//#region Fields

	protected TypeInfo __t;

	/**
	 * Shared by every keyed dictionary in interpolate; the constructor builds it with the blend,
	 * key, validity and factory callbacks.
	 */
	private DictInterpolator__3<Object, OwnedPoint, T> _ownedPointDictInterpolator;
	/**
	 * Supplies a start value for a point that exists only in the end frame; interpolatePoint calls
	 * it with the end point and both frames.
	 */
	private Func__4<OwnedPoint, T, T, OwnedPoint> _getNewMinValue;
	/**
	 * Markers, cached points and both error-bar maps are keyed by each point's owner item,
	 * matching the key callback given to the interpolator.
	 */
	private Dictionary__2<Object, OwnedPoint> _markers;
	private Dictionary__2<Object, OwnedPoint> _cachedPoints;
	private List__1<Point> _points;
	private List__1<Point> _trendLine;
	private Dictionary__2<Object, OwnedPoint> _horizontalErrorBars;
	private Dictionary__2<Object, OwnedPoint> _verticalErrorBars;
	/**
	 * Not interpolated: interpolate replaces these with the end frame's dictionaries.
	 */
	private Dictionary__2<Object, Double> _horizontalErrorBarWidths;
	private Dictionary__2<Object, Double> _verticalErrorBarHeights;

	//#endregion

	//#region Constructor

	public ScatterFrameBase__1(TypeInfo t)
	{
		// __t is reported back by getTypeInfo and also passed to the interpolator as the frame
		// type.
		__t = t;
		// Every collection starts out new, so interpolate can read and fill this frame's
		// collections straight away.
		this.setPoints(new List__1(new TypeInfo(Point.class)));
		this.setCachedPoints(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setMarkers(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setTrendLine(new List__1(new TypeInfo(Point.class)));
		this.setHorizontalErrorBars(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setVerticalErrorBars(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setHorizontalErrorBarWidths(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(Double.class)));
		this.setVerticalErrorBarHeights(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(Double.class)));

		// With this default the end point serves as its own start, so a point with no start
		// partner sits at its end position for the whole transition; e.g. end (4,2) gives (4,2) at
		// any t.
		Func__4<OwnedPoint, T, T, OwnedPoint> defaultFunc = new Func__4<OwnedPoint, T, T, OwnedPoint>()
		{
			public OwnedPoint invoke(OwnedPoint point, T minFrame, T maxFrame)
			{ return point; }
		};
		this.setGetNewMinValue(defaultFunc);

		// Callbacks in order: blend one entry, key it by owner item, accept only points whose X
		// and Y are both not NaN, and create a blank point to fill.
		this.setOwnedPointDictInterpolator(new DictInterpolator__3<Object, OwnedPoint, T>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), t, new Action__6<OwnedPoint, Float, OwnedPoint, OwnedPoint, T, T>()
		{
			public void invoke(OwnedPoint point, Float t, OwnedPoint minPoint, OwnedPoint maxPoint, T minFrame, T maxFrame)
			{ interpolatePoint(point, t, minPoint, maxPoint, minFrame, maxFrame); }
		}, new Func__2<OwnedPoint, Object>()
		{
			public Object invoke(OwnedPoint point)
			{ return point.getOwnerItem(); }
		}, new Func__2<OwnedPoint, Boolean>()
		{
			public Boolean invoke(OwnedPoint point)
			{ return !Double.isNaN(point.getPoint().getX()) && !Double.isNaN(point.getPoint().getY()); }
		}, new Func__1<OwnedPoint>()
		{
			public OwnedPoint invoke()
			{ return new OwnedPoint(); }
		}));
	}

	//#endregion

	//#region Methods

	// Adds interpolated markers for cached points whose column values changed between the frames
	// but which are not yet present in the markers.
	private void addPointsThatSweepThroughTheView(final Dictionary__2<Object, OwnedPoint> markers, final float t, final T minFrame, final T maxFrame)
	{
		// Holds the loop state for the anonymous classes below, which can only read final locals.
		final AddPointsClosure<T> closure = new AddPointsClosure<T>();
		closure.markers = markers;
		closure.maxFrame = maxFrame;

		// Candidates are start-frame cached points whose owner has no marker yet, including
		// markers just interpolated in interpolate.
		IEnumerator__1<OwnedPoint> en = Enumerable.where(new TypeInfo(OwnedPoint.class), minFrame.getCachedPoints().getValues(), new Func__2<OwnedPoint, Boolean>()
		{
			public Boolean invoke(OwnedPoint cachedPoint)
			{ return !closure.markers.containsKey(cachedPoint.getOwnerItem()); }
		}).getEnumerator();

		while (en.moveNext())
		{
			closure.changedPoint = en.getCurrent();
			closure.maxPoint = null;

			// tryGetValue reports its match through a ByRefParam, which the wrapper copies back
			// into maxPoint. Only owners found in the end frame whose column values differ in X or
			// Y qualify; e.g. (3,5) to (3,6) qualifies, (3,5) to (3,5) does not.
			if (new Object()
			{
				Boolean invoke()
				{
					ByRefParam tempByRef2 = new ByRefParam(closure.maxPoint);
					boolean ret = ((ScatterFrameBase__1) closure.maxFrame).getCachedPoints().tryGetValue(closure.changedPoint.getOwnerItem(), tempByRef2);
					closure.maxPoint = (OwnedPoint)tempByRef2.value;
					return ret;
				}
			}.invoke() && (closure.maxPoint.getColumnValues().getX() != closure.changedPoint.getColumnValues().getX() || closure.maxPoint.getColumnValues().getY() != closure.changedPoint.getColumnValues().getY()))
			{
				OwnedPoint point;
				point = new OwnedPoint();
				// interpolatePoint copies changedPoint's owner onto the new point when it has
				// none, and blends from changedPoint to maxPoint.
				interpolatePoint(point, t, closure.changedPoint, closure.maxPoint, minFrame, closure.maxFrame);

				// Skipped if either coordinate comes out NaN, e.g. when the end position is NaN.
				if (!Double.isNaN(point.getPoint().getX()) && !Double.isNaN(point.getPoint().getY()))
					closure.markers.add(point.getOwnerItem(), point);
			}
		}
	}

	/**
	 * Fills point for blend fraction t (0 at minPoint, 1 at maxPoint). Either side may be null and
	 * is then looked up by owner in the other frame's cached points.
	 */
	private void interpolatePoint(OwnedPoint point, float t, OwnedPoint minPoint, OwnedPoint maxPoint, T minFrame, T maxFrame)
	{
		final InterpolatePointClosure<T> closure = new InterpolatePointClosure<T>();
		closure.minPoint = minPoint;
		closure.maxPoint = maxPoint;
		closure.minFrame = minFrame;
		closure.maxFrame = maxFrame;

		OwnedPoint minValue;

		// Start missing: if both sides are missing the position is NaN; otherwise the end owner's
		// entry in the start frame's cache is used, or else getNewMinValue.
		if ((minValue = closure.minPoint) == null)
		{
			if (closure.maxPoint == null)
			{
				point.setPoint(new Point(Double.NaN, Double.NaN));
				return;
			}

			closure.minValue = null;

			if (new Object()
			{
				Boolean invoke()
				{
					ByRefParam tempByRef3 = new ByRefParam(closure.minValue);
					boolean ret = ((ScatterFrameBase__1) closure.minFrame).getCachedPoints().tryGetValue(closure.maxPoint.getOwnerItem(), tempByRef3);
					closure.minValue = (OwnedPoint)tempByRef3.value;
					return ret;
				}
			}.invoke())
				minValue = closure.minValue;
			else
				minValue = getGetNewMinValue().invoke(closure.maxPoint, closure.minFrame, closure.maxFrame);
		}
		else
		{
			// Owner is taken from the start side first, so an owner already on point is never
			// replaced.
			if (point.getOwnerItem() == null)
				point.setOwnerItem(closure.minPoint.getOwnerItem());
		}

		OwnedPoint maxValue;

		// End missing, with the start present here: take the start owner's entry from the end
		// frame's cache, or set a NaN position, which the interpolator's validity callback
		// rejects.
		if ((maxValue = closure.maxPoint) == null)
		{
			if (closure.minPoint == null)
			{
				point.setPoint(new Point(Double.NaN, Double.NaN));
				return;
			}

			closure.maxValue = null;

			if ((new Object()
			{
				Boolean invoke()
				{
					ByRefParam tempByRef1 = new ByRefParam(closure.maxValue);
					boolean ret = ((ScatterFrameBase__1) closure.maxFrame).getCachedPoints().tryGetValue(closure.minPoint.getOwnerItem(), tempByRef1);
					closure.maxValue = (OwnedPoint)tempByRef1.value;
					return ret;
				}
			}.invoke()))
				maxValue = closure.maxValue;
			else
			{
				point.setPoint(new Point(Double.NaN, Double.NaN));
				return;
			}
		}
		else
		{
			// Fills the owner only when the start side did not already, e.g. when minPoint was
			// null.
			if (point.getOwnerItem() == null)
				point.setOwnerItem(closure.maxPoint.getOwnerItem());
		}

		// Column values are blended by t, like the position.
		interpolateColumnValues(point, t, minValue, maxValue);

		// A start position with a NaN coordinate would make the blend NaN, so the point takes the
		// end position instead.
		if (Double.isNaN(minValue.getPoint().getX()) || Double.isNaN(minValue.getPoint().getY()))
			minValue = maxValue;

		interpolatePointOverride(point, t, minValue, maxValue);
	}

	private Dictionary__2<Object, OwnedPoint> setMarkers(Dictionary__2<Object, OwnedPoint> value)
	{ return _markers = value; }
	private List__1<Point> setPoints(List__1<Point> value)
	{ return _points = value; }
	private List__1<Point> setTrendLine(List__1<Point> value)
	{ return _trendLine = value; }
	private Dictionary__2<Object, OwnedPoint> setHorizontalErrorBars(Dictionary__2<Object, OwnedPoint> value)
	{ return _horizontalErrorBars = value; }
	private Dictionary__2<Object, OwnedPoint> setVerticalErrorBars(Dictionary__2<Object, OwnedPoint> value)
	{ return _verticalErrorBars = value; }
	private Dictionary__2<Object, Double> setHorizontalErrorBarWidths(Dictionary__2<Object, Double> value)
	{ return _horizontalErrorBarWidths = value; }
	private Dictionary__2<Object, Double> setVerticalErrorBarHeights(Dictionary__2<Object, Double> value)
	{ return _verticalErrorBarHeights = value; }

	//#endregion

	//#region Properties

	@Override
	public TypeInfo getTypeInfo()
	{
		// Rebuilt on each call, with __t as the single type parameter.
		TypeInfo info = new TypeInfo(ScatterFrameBase__1.class);
		info.typeParameters = new TypeInfo[] { __t };
		return info;
	}

	public DictInterpolator__3<Object, OwnedPoint, T> setOwnedPointDictInterpolator(DictInterpolator__3<Object, OwnedPoint, T> value)
	{ return _ownedPointDictInterpolator = value; }

	public DictInterpolator__3<Object, OwnedPoint, T> getOwnedPointDictInterpolator()
	{ return _ownedPointDictInterpolator; }

	//#endregion

	//#region Interpolation

	@Override
	public void interpolate(float t, Frame frameA, Frame frameB)
	{
		// A frame of another type makes these casts throw ClassCastException; null frames pass
		// through and end the call below.
		final ScatterFrameBase__1 minFrame = (ScatterFrameBase__1)frameA;
		final ScatterFrameBase__1 maxFrame = (ScatterFrameBase__1)frameB;

		if (minFrame == null || maxFrame == null)
			return;

		(this.getOwnedPointDictInterpolator()).interpolate(this.getCachedPoints(), t, minFrame.getCachedPoints(), maxFrame.getCachedPoints(), (T)minFrame, (T)maxFrame);
		Frame.interpolate(this.getPoints(), t, minFrame.getPoints(), maxFrame.getPoints());
		(this.getOwnedPointDictInterpolator()).interpolate(this.getMarkers(), t, minFrame.getMarkers(), maxFrame.getMarkers(), (T)minFrame, (T)maxFrame);
		(this.getOwnedPointDictInterpolator()).interpolate(this.getHorizontalErrorBars(), t, minFrame.getHorizontalErrorBars(), maxFrame.getHorizontalErrorBars(), (T)minFrame, (T)maxFrame);
		(this.getOwnedPointDictInterpolator()).interpolate(this.getVerticalErrorBars(), t, minFrame.getVerticalErrorBars(), maxFrame.getVerticalErrorBars(), (T)minFrame, (T)maxFrame);
		// Must follow the marker interpolation above, so owners that already have a marker are
		// skipped by the sweep.
		this.addPointsThatSweepThroughTheView(this.getMarkers(), t, (T)minFrame, (T)maxFrame);
		Frame.interpolate(this.getTrendLine(), t, minFrame.getTrendLine(), maxFrame.getTrendLine());
		// Assigns the end frame's dictionaries themselves, so this frame and maxFrame share them
		// afterwards and edits to one show in the other.
		this.setHorizontalErrorBarWidths(maxFrame.getHorizontalErrorBarWidths());
		this.setVerticalErrorBarHeights(maxFrame.getVerticalErrorBarHeights());

		// Called last, so subclasses see all base data already blended.
		this.interpolateOverride(t, minFrame, maxFrame);
	}

	protected void interpolateOverride(float t, Frame minFrame, Frame maxFrame)
	{
	}

	/**
	 * Replacing this changes where points that appear only in the end frame start from.
	 */
	public Func__4<OwnedPoint, T, T, OwnedPoint> setGetNewMinValue(Func__4<OwnedPoint, T, T, OwnedPoint> value)
	{ return _getNewMinValue = value; }
	public Func__4<OwnedPoint, T, T, OwnedPoint> getGetNewMinValue()
	{ return _getNewMinValue; }


	/**
	 * Blends column values linearly; with one side null it copies the other, and with both null
	 * point is left unchanged. E.g. t=0.5 with (2,4) and (6,8) gives (4,6).
	 */
	protected void interpolateColumnValues(OwnedPoint point, float t, OwnedPoint minPoint, OwnedPoint maxPoint)
	{
		if (minPoint != null && maxPoint != null)
		{
			point.setColumnValues(new Point((1 - t) * minPoint.getColumnValues().getX() + t * maxPoint.getColumnValues().getX(), (1 - t) * minPoint.getColumnValues().getY() + t * maxPoint.getColumnValues().getY()));
		}
		else if (minPoint != null)
		{
			point.setColumnValues(new Point(minPoint.getColumnValues().getX(), minPoint.getColumnValues().getY()));
		}
		else if (maxPoint != null)
		{
			point.setColumnValues(new Point(maxPoint.getColumnValues().getX(), maxPoint.getColumnValues().getY()));
		}
	}

	/**
	 * Linear blend of positions; both points must be non-null. E.g. t=0.25 from (0,10) to (4,2):
	 * u=0.75, x=0+1=1, y=7.5+0.5=8, giving (1,8).
	 */
	protected void interpolatePointOverride(OwnedPoint point, double t, OwnedPoint minPoint, OwnedPoint maxPoint)
	{
		double u = 1 - t;
		point.setPoint(new Point((u * minPoint.getPoint().getX() + t * maxPoint.getPoint().getX()), (u * minPoint.getPoint().getY() + t * maxPoint.getPoint().getY())));
	}

	//#endregion

	//#region Frame Data Properties

	public Dictionary__2<Object, OwnedPoint> getMarkers()
	{ return _markers; }

	/**
	 * Public setter lets callers swap the whole cache; interpolatePoint and the sweep read other
	 * frames' caches through the getter.
	 */
	public Dictionary__2<Object, OwnedPoint> setCachedPoints(Dictionary__2<Object, OwnedPoint> value)
	{ return _cachedPoints = value; }

	public Dictionary__2<Object, OwnedPoint> getCachedPoints()
	{ return _cachedPoints; }

	public List__1<Point> getPoints()
	{ return _points; }

	public List__1<Point> getTrendLine()
	{ return _trendLine; }

	public Dictionary__2<Object, OwnedPoint> getHorizontalErrorBars()
	{ return _horizontalErrorBars; }

	public Dictionary__2<Object, OwnedPoint> getVerticalErrorBars()
	{ return _verticalErrorBars; }

	public Dictionary__2<Object, Double> getHorizontalErrorBarWidths()
	{ return _horizontalErrorBarWidths; }

	public Dictionary__2<Object, Double> getVerticalErrorBarHeights()
	{ return _verticalErrorBarHeights; }

	//#endregion

	//#region Private Classes

	static class AddPointsClosure<T>
	{
		/**
		 * Loop state written by addPointsThatSweepThroughTheView and read by its anonymous
		 * predicate and lookup wrapper.
		 */
		public OwnedPoint maxPoint;
		public OwnedPoint changedPoint;
		public Dictionary__2<Object, OwnedPoint> markers;
		public T maxFrame;
	}

	static class InterpolatePointClosure<T>
	{
		/**
		 * minValue and maxValue receive tryGetValue results in interpolatePoint; the other fields
		 * hold its inputs for the lookup wrappers.
		 */
		public OwnedPoint minValue;
		public OwnedPoint maxValue;
		public OwnedPoint minPoint;
		public OwnedPoint maxPoint;
		public T minFrame;
		public T maxFrame;
	}

	//#endregion
}
