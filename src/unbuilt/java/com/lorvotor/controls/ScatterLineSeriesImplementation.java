/*
 * Builds and draws a scatter series whose points are joined by lines. prepareFrame scales the X
 * and Y columns into screen coordinates. At or below the marker limit it keeps one point per item
 * in the frame's line-point map; above it, it merges nearby points into centroids and sends them
 * through a clipper into the frame's point list. renderFrame turns that point list into path
 * figures, splitting runs at NaN coordinates and thinning each run with the flattener in chunks.
 * The UnknownValuePlotting property decides whether NaN gaps break the line or are bridged, and
 * changing it re-renders the series.
 */
package com.lorvotor.controls;

class ScatterLineSeriesImplementation extends ScatterBaseImplementation {
	private static final int FLATTENER_CHUNKING = 512;

	@SuppressWarnings("unused")
	public ScatterLineSeriesImplementation()
	{
		setDefaultStyleKey(ScatterLineSeriesImplementation.class);
		previousFrame = new ScatterFrame();
		transitionFrame = new ScatterFrame();
		currentFrame = new ScatterFrame();
		// The closure object holds the state that the anonymous function below reads and writes,
		// since captured locals must be final.
		class InitClosure { public int index; public Object prev; public OwnedPoint prevPoint; public ScatterFrame minFrame; } final InitClosure closure = new InitClosure();
		// Given a point in the max frame, returns the point cached in minFrame for the previous
		// item of the items source. It falls back to maxPoint when the owner is missing or first
		// (index -1 or 0), or when the previous item has no cached point; the same function is
		// installed on all three frames.
		final  Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> getMinValue = new Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint>()
		{
			@SuppressWarnings("unused")
			public OwnedPoint invoke(OwnedPoint maxPoint, ScatterFrame minFrame, ScatterFrame maxFrame)
			{
				closure.minFrame = minFrame;
				closure.index = getFastItemsSource().indexOf(maxPoint.getOwnerItem());
				if (closure.index == -1 || closure.index == 0)
				{
					return maxPoint;
				}
				closure.prev = getFastItemsSource().getItem(closure.index - 1);
				closure.prevPoint = null;
				// tryGetValue writes through the ByRefParam, so the found point is copied back
				// into the closure before the result is tested.
				if (!new Object() { public boolean invoke() { ByRefParam<OwnedPoint> value; boolean found = closure.minFrame.getCachedPoints().tryGetValue(closure.prev, value = new ByRefParam(closure.prevPoint)); closure.prevPoint = value.value; return found; }}.invoke())
				{
					return maxPoint;
				}
				return closure.prevPoint;
			}
		};
		previousFrame.setGetNewMinValue(getMinValue);
		transitionFrame.setGetNewMinValue(getMinValue);
		currentFrame.setGetNewMinValue(getMinValue);
	}

	@SuppressWarnings("unused")
	protected SeriesView createView()
	{
		return new ScatterLineSeriesView(this);
	}

	class PrepareFrameClosure { public ScalerParamsImplementation px; public ScalerParamsImplementation py; public double top; public double bottom; public double left; public double right; public ScatterFrame frame; }
	@SuppressWarnings("unused")
	public void prepareFrame(final ScatterFrame frame, ScatterBaseView view)
	{
		final PrepareFrameClosure closure = new PrepareFrameClosure();
		closure.frame = frame;
		super.prepareFrame(closure.frame, view);

		closure.frame.getPoints().clear();
		closure.frame.getLinePoints().clear();

		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = getEffectiveViewport(view);
		// This is compared against the squared distances from measure(), so no square root is
		// taken; a resolution of 2 gives a threshold of 4.
		double measure = getResolution() * getResolution();

		// If either column is null, count stays 0, so nothing is plotted.
		int count = 0;
		if (getXColumn() != null && getYColumn() != null) {
			count = getXColumn().getCount();
		}
		if (getYColumn() != null) {
			count = Math.min(getYColumn().getCount(), count);
		}

		closure.px = new ScalerParamsImplementation(
				windowRect,
				viewportRect,
				getAxisInfoCache().getXAxisIsInverted(),
				effectiveViewportRect);

		closure.py = new ScalerParamsImplementation(
				windowRect,
				viewportRect,
				getAxisInfoCache().getYAxisIsInverted(),
				effectiveViewportRect);

		Func__2<Integer, Double> X = new Func__2<Integer, Double>()
		{
			@SuppressWarnings("unused")
			public Double invoke(Integer i)
			{
				return getAxisInfoCache().getXAxis().getScaledValue((Double)getXColumn().getItem(i), closure.px);
			}
		};

		Func__2<Integer, Double> Y = new Func__2<Integer, Double>()
		{
			@SuppressWarnings("unused")
			public Double invoke(Integer i)
			{
				return getAxisInfoCache().getYAxis().getScaledValue((Double)getYColumn().getItem(i), closure.py);
			}
		};

		// The clipper's bounds are the viewport grown by 10 pixels on each side.
		closure.top = viewportRect._top - 10.0;
		closure.bottom = viewportRect._bottom + 10.0;
		closure.left = viewportRect._left - 10.0;
		closure.right = viewportRect._right + 10.0;

		final Clipper clipper = new Object() { public Clipper invoke() { Clipper result = new Clipper(closure.left, closure.bottom, closure.right, closure.top, false); result.setTarget(closure.frame.getPoints()); return result; }}.invoke();
		int i = 0;
		while (i < count)
		{
			final int j = i;
			i++;
			// Above the marker limit, points are merged: i advances while the squared screen
			// distance from point j stays under the threshold, and the centroid of j..i-1 goes to
			// the clipper. With a threshold of 4 and x positions 0, 1, 1.5, 3 on one row,
			// distances 1 and 2.25 pass and 9 stops, so the first three points become one centroid
			// at x 0.833 and point 3 starts the next group.
			if (count > getMaximumMarkers())
			{
				while (i < count && measure(X, Y, j, i) < measure)
				{
					i++;
				}
				clipper.add(centroid(X, Y, j, i - 1));
			}
			else
			{
				// At or below the limit each item gets its own point in the line-point map, keyed
				// by its owner item; a duplicate owner keeps its first point.
				OwnedPoint newPoint = new OwnedPoint();
				newPoint.setPoint(new Point((double)X.invoke(j), (double)Y.invoke(j)));
				newPoint.setOwnerItem(getFastItemsSource().getItem(j));
				if (!closure.frame.getLinePoints().containsKey(newPoint.getOwnerItem()))
				{
					closure.frame.getLinePoints().add(newPoint.getOwnerItem(), newPoint);
				}
			}
		}
		// Only the merging branch fed the clipper, so its target is cleared only in that case.
		if (count > getMaximumMarkers())
		{
			clipper.setTarget(null);
		}
	}

	/**
	 * Averages the scaled coordinates over the inclusive range with equal weight; a single-index
	 * range returns that point directly.
	 */
	private Point centroid(Func__2<Integer, Double> X, Func__2<Integer, Double> Y, int startIndex, int endIndex)
	{
		if (startIndex == endIndex)
		{
			return new Point((double)X.invoke(startIndex), (double)Y.invoke(startIndex));
		}

		double cx = 0.0;
		double cy = 0.0;
		double weight = (double)(endIndex - startIndex + 1);
		for (int i = startIndex; i <= endIndex; i++)
		{
			cx += (double)X.invoke(i);
			cy += (double)Y.invoke(i);
		}
		return new Point(cx / weight, cy / weight);
	}

	/**
	 * Returns the squared screen distance between the points at the two indices.
	 */
	private double measure(Func__2<Integer, Double> X, Func__2<Integer, Double> Y, int startIndex, int endIndex)
	{
		double x = X.invoke(endIndex) - (double)X.invoke(startIndex);
		double y = Y.invoke(endIndex) - (double)Y.invoke(startIndex);

		return x * x + y * y;
	}

	class RenderFrameClosure { public ScatterFrame frame; }
	public void renderFrame(final ScatterFrame frame, ScatterBaseView view)
	{
		final RenderFrameClosure closure = new RenderFrameClosure();
		closure.frame = frame;
		view.clearRendering(false);
		super.renderFrame(closure.frame, view);

		// Line clipping uses the viewport grown by the line thickness in both directions.
		Rect clipRect = new Rect(view.getViewport()._left, view.getViewport()._top, view.getViewport()._width, view.getViewport()._height);
		clipRect = RectUtil.inflateBy(clipRect, getThickness(), getThickness());
		prepLinePoints(closure.frame, new Clipper(clipRect, false));

		ScatterLineSeriesView scatterLineView = (ScatterLineSeriesView)Caster.dynamicCast(view, ScatterLineSeriesView.class);
		// The polyline is built from the frame's point list, read through its backing Point array.
		polylineSegments(
			scatterLineView.polyline, 
			closure.frame.getPoints().getCount(), 
			new Func__2<Integer, Double>() { public Double invoke(Integer j) { return ((Point[])closure.frame.getPoints().inner)[j].getX(); }}, 
			new Func__2<Integer, Double>() { public Double invoke(Integer j) { return ((Point[])closure.frame.getPoints().inner)[j].getY(); }}, 
			getUnknownValuePlotting(), 
			getResolution());
	}

	class PolylineSegmentsClosure { public PolyLineSegment polylineSegment; }
	/**
	 * Splits the points into runs at any index whose x or y is NaN and flattens each run into a
	 * PolyLineSegment. With DONT_PLOT every run gets a new segment, so gaps stay open; otherwise
	 * all runs append to the first segment and the gap is bridged. For A, B, NaN, C, DONT_PLOT
	 * yields two figures (A-B and C) and the other setting yields one (A-B-C).
	 */
	private void polylineSegments(Path polylines, int count, Func__2<Integer, Double> xSelector, Func__2<Integer, Double> ySelector, UnknownValuePlotting unknownValuePlotting, double resolution)
	{
		final PolylineSegmentsClosure closure = new PolylineSegmentsClosure();
		PathGeometry polylineData = new PathGeometry();
		polylines.setData(polylineData);
		polylineData.setFigures(new PathFigureCollection());

		List__1<PolyLineSegment> polylineSegments = new List__1(new TypeInfo(PolyLineSegment.class));
		int currentLineStartIndex = 0;

		for (int i = 0; i < count; i++)
		{
			if (Double.isNaN((double)xSelector.invoke(i)) || Double.isNaN((double)ySelector.invoke(i)))
			{
				// new line
				int pointsInCurrentLine = i - currentLineStartIndex;
				// Consecutive NaNs or a NaN at index 0 give an empty run, which adds nothing.
				if (pointsInCurrentLine > 0)
				{
					if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT ||
						polylineSegments.getCount() == 0)
					{
						// create new segment
						PolyLineSegment currentPolylineSegment = new PolyLineSegment();
						polylineSegments.add(currentPolylineSegment);
					}
					polylineSegments(
						polylineSegments.getItem(polylineSegments.getCount() - 1).getPoints(),
						currentLineStartIndex,
						i - 1,
						xSelector,
						ySelector,
						resolution);
				}
				currentLineStartIndex = i + 1;
			}
		}
		// The run after the last NaN is handled here; when count is 0 its end index is -1 and no
		// points are added.
		if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT ||
			polylineSegments.getCount() == 0)
		{
			// create new segment
			PolyLineSegment lastPolylineSegment = new PolyLineSegment();
			polylineSegments.add(lastPolylineSegment);
		}
		polylineSegments(
			polylineSegments.getItem(polylineSegments.getCount() - 1).getPoints(),
			currentLineStartIndex,
			count - 1,
			xSelector,
			ySelector,
			resolution);

		for (int current = 0; current < polylineSegments.getCount(); current++)
		{
			closure.polylineSegment = polylineSegments.getItem(current);
			// Empty segments, such as one made for a trailing NaN, produce no figure; each other
			// segment becomes a figure starting at its first point.
			if (closure.polylineSegment.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure = new Object() { public PathFigure invoke() { PathFigure result = new PathFigure(); result.setStartPoint(closure.polylineSegment.getPoints().getItem(0)); return result; }}.invoke();
				polylineFigure.getSegments().add(closure.polylineSegment);
				polylineData.getFigures().add(polylineFigure);
			}
		}
	}

	/**
	 * Runs the flattener over the inclusive range in chunks of at most FLATTENER_CHUNKING indices,
	 * passing the same index list to every call and returning it. A range 0..1099 is split into
	 * 0..511, 512..1023 and 1024..1099.
	 */
	private IList__1<Integer> flattenHelper(IList__1<Integer> result, Func__2<Integer, Double> X, Func__2<Integer, Double> Y, int firstIndex, int lastIndex, double tolerance)
	{
		IntList indices = new IntList();
		int start = firstIndex;
		int toFlatten = lastIndex - start + 1;
		while (toFlatten > 0)
		{
			if (toFlatten <= FLATTENER_CHUNKING)
			{
				Flattener.flatten(ListCaster.toIListInt(indices), X, Y, start, lastIndex, tolerance);
				start = lastIndex + 1;
				toFlatten = lastIndex - start + 1;
			}
			else
			{
				int end = FLATTENER_CHUNKING + start - 1;
				Flattener.flatten(ListCaster.toIListInt(indices), X, Y, start, end, tolerance);
				start = end + 1;
				toFlatten = lastIndex - start + 1;
			}
		}

		return ListCaster.toIListInt(indices);
	}
	/**
	 * Maps the flattened indices of one inclusive run back to points and appends them to the
	 * segment.
	 */
	private void polylineSegments(PointCollection polylinePoints, int startIndex, int endIndex, Func__2<Integer, Double> xSelector, Func__2<Integer, Double> ySelector, double resolution)
	{
		if (endIndex > -1)
		{
			double res = getResolution();
			IList__1<Integer> indices = flattenHelper(ListCaster.toIListInt(new IntList()), xSelector, ySelector, startIndex, endIndex, res);
			for (int i = 0; i < indices.getCount(); i++)
			{
				int index = indices.getItem(i);
				polylinePoints.add(new Point((double)xSelector.invoke(index), (double)ySelector.invoke(index)));
			}
		}
	}

	/**
	 * Defaults to DONT_PLOT; a change raises a property notification that propertyUpdatedOverride
	 * handles below.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, ScatterLineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONT_PLOT, new PropertyChangedCallback() { @SuppressWarnings("unused") public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterLineSeriesImplementation)sender).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue()); }}));

	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value) {
		setValue(unknownValuePlottingProperty, value); return value;
	}

	public UnknownValuePlotting getUnknownValuePlotting() {
		return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Re-renders the series and refreshes the thumbnail so the new gap handling shows.
			case "UnknownValuePlotting":
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
		}
	}

}
