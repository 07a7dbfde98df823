/*
 * Draws scatter data as a flattened line path. prepareFrame scales the X and Y column values to
 * view coordinates. When the item count is above the marker limit, it merges runs of nearby points
 * into centroids and clips them into the frame's points; otherwise it records one owned point per
 * item in the frame's line points. renderFrame clears the view, lets the base class render, calls
 * prepLinePoints, and builds a PathGeometry from the frame's points. That path is split at NaN
 * coordinates according to UnknownValuePlotting, and Flattener reduces it in chunks. The
 * constructor installs one shared GetNewMinValue callback on all three frames.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.RectUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 * The series class used to display data items as a scatter line series.
*/
public class ScatterLineSeriesImplementation extends ScatterBaseImplementation
{
	//region Members


    /** Number of contour points to be processed at once by the flattener */
    private static final int FLATTENER_CHUNKING = 512;

	//endregion

    //region Private

    class InitState
    {
        /**
         * Working values of the GetNewMinValue callback built in the constructor. One instance
         * serves the callback on all three frames, so each call overwrites these fields.
         */
        public int index;
        public Object prev;
        public OwnedPoint prevPoint;
        public ScatterFrame minFrame;
    }

    /** Returns the centroid of the points in the index range z..w */
    private Point centroid(Func__2<Integer, Double> a, Func__2<Integer, Double> b, int z, int w)
    {
        // A one-index range returns that point directly without averaging.
        if (z == w)
        {
            return new Point(a.invoke(z), b.invoke(z));
        }
        else
        {
            double x = 0;
            double y = 0;
            // Counts the inclusive range; for example, z=3 and w=5 gives 3 points to average.
            double fz = 1.0f * (w - z + 1);
            for (; z <= w; z++)
            {
                x += a.invoke(z);
                y += b.invoke(z);
            }
            return new Point(x / fz, y / fz);
        }
    }

    /** Measures the squared distance between two points */
    private double measure(Func__2<Integer, Double> a, Func__2<Integer, Double> b, int z, int w)
    {
        // Squared distance between the points at indices z and w. No square root is taken, so
        // callers compare it against the squared resolution.
        double f = a.invoke(w) - a.invoke(z), g = b.invoke(w) - b.invoke(z);
        return (f * f) + (g * g);
    }

    /**
     * Holds the segment being examined by the final loop of the path-building method.
     */
    class PolylineSegmentsState
    {
        public PolyLineSegment polylineSegment;
    }

    /**
     * Replaces the polyline's data with a new PathGeometry and adds one PathFigure per non-empty
     * PolyLineSegment.
     */
    private void polylineSegments(Path polyline, int Count, Func__2<Integer, Double> a, Func__2<Integer, Double> b, UnknownValuePlotting unknownValuePlotting, final double resolution)
    {
        final PolylineSegmentsState state = new PolylineSegmentsState();
        PathGeometry pathGeometry = new PathGeometry();
        polyline.setData(pathGeometry);
        pathGeometry.setFigures(new PathFigureCollection());

        // Start index of the current run of points that have no NaN coordinate.
        int w = 0;
        List__1<PolyLineSegment> segList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        int segIdx = 0;
        for (int floatIdx = 0; floatIdx < Count; floatIdx++)
        {
            // A point is a gap if either of its coordinates is NaN.
            if ((Double.isNaN(a.invoke(floatIdx))) || (Double.isNaN(b.invoke(floatIdx))))
            {
                // Flushes only a non-empty run, so a leading NaN or consecutive NaNs add nothing.
                if ((floatIdx - w) > 0)
                {
                    // With DONTPLOT each run gets its own segment, so the line breaks at gaps.
                    // Otherwise every run appends to one segment, which bridges the gap. For
                    // valid, NaN, valid, DONTPLOT yields two figures and any other setting yields
                    // one.
                    if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || segList.getCount() == 0)
                    {
                        segList.add(new PolyLineSegment());
                    }
                    PolyLineSegment seg = segList.inner[segList.getCount() - 1];
                    polylineSegments(seg.getPoints(), w, floatIdx - 1, a, b, resolution);
                }
                // The next run starts just after the NaN point.
                w = floatIdx + 1;
            }
        }

        // Handles the trailing run w..Count-1. If the last point is NaN, w equals Count, so
        // flattenHelper computes n as 0 and adds nothing. DONTPLOT may leave an empty segment
        // here, which the loop below skips.
        if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT
            || segList.getCount() == 0)
        {
            segList.add(new PolyLineSegment());
        }
        PolyLineSegment seg2 = segList.inner[segList.getCount() - 1];
        polylineSegments(seg2.getPoints(), w, Count - 1, a, b, resolution);

        for (segIdx = 0; segIdx < segList.getCount(); segIdx++)
        {
            state.polylineSegment = segList.inner[segIdx];
            // Empty segments are skipped, and each figure starts at its segment's first point.
            if (state.polylineSegment.getPoints().getCount() > 0)
            {
                PathFigure pf = new PathFigure();
                pf.setStartPoint(state.polylineSegment.getPoints().inner[0]);
                pf.getSegments().add(state.polylineSegment);
                pathGeometry.getFigures().add(pf);
            }
        }
    }

	
	/**
	 * Flattens the inclusive index range a..b in chunks of at most FLATTENER_CHUNKING indices, and
	 * all chunks append to the same output list. For a=0 and b=1199, the chunks are 0..511,
	 * 512..1023 and 1024..1199, after which n becomes 0.
	 */
	private IList__1<Integer> flattenHelper(IList__1<Integer> target, Func__2<Integer, Double> f, Func__2<Integer, Double> g, int a, int b, double resolution)
	{
		IntList output = new IntList();
		int n = b - a + 1;
		while (n > 0)
		{
			int nextb;
			if (n <= FLATTENER_CHUNKING)
			{
				// The final chunk ends at b itself.
				Flattener.flatten(ListCaster.toIListInt(output), f, g, a, b, resolution);
				nextb = b + 1;
			}
			else
			{
				nextb = (a + FLATTENER_CHUNKING - 1);
				Flattener.flatten(ListCaster.toIListInt(output), f, g, a, nextb, resolution);
				nextb += 1;
			}
			// Indices still left after the chunk just flattened.
			n = b - nextb + 1;
			a = nextb;
		}
		
		return ListCaster.toIListInt(output);
	}

	/**
	 * Appends the points at the indices the flattener keeps, in order. An empty series passes b=-1
	 * and adds nothing.
	 */
	private void polylineSegments(PointCollection points, int a, int b, Func__2<Integer, Double> f, Func__2<Integer, Double> g, double resolution)
	{
		if (b > -1)
		{
			// the flattener always uses the series resolution
			double res = this.getResolution();
			IList__1<Integer> indices = flattenHelper(ListCaster.toIListInt(new IntList()), f, g, a, b, res);
			for (int i = 0; i < indices.getCount(); i++)
			{
				int index = indices.getItem(i);
				points.add(new Point(f.invoke(index), g.invoke(index)));
			}
		}
	}
	//endregion
	
	//region Protected
	
	@Override
	protected SeriesView createView()
	{
		// renderFrame casts its view to this type to reach the polyline.
		return new ScatterLineSeriesView(this);
	}
	
	@Override
	public void prepareFrame(ScatterFrame frame, ScatterBaseView renderView)
	{
		class PrepareState
		{
			public ScatterFrame frame;
			public ScalerParams px;
			public ScalerParams py;
			public double top;
			public double bottom;
			public double left;
			public double right;
		}
		// Captured by the anonymous scaling functions below, which read px and py.
		final PrepareState state = new PrepareState();

		state.frame = frame;
		super.prepareFrame(state.frame, renderView);

		// clear render info
		state.frame.getPoints().clear();
		// Both collections are cleared, so points from an earlier preparation do not remain.
		state.frame.getLinePoints().clear();

		// get the view parameters
		Rect windowRect = renderView.getWindowRect();
		Rect viewportRect = renderView.getViewport();
		
		// establish scaling parameters
		int N = 0;
		// A missing X column leaves N at 0. A missing Y column also leaves N at 0, since the X
		// count is only taken when both columns exist. Either way nothing is prepared.
		if ((this.getXColumn() != null) && (this.getYColumn() != null))
		{
			N = this.getXColumn().getCount();
		}
		if (this.getYColumn() != null)
		{
			// Extra values in the longer column are ignored; for example, 10 X values and 8 Y
			// values give N=8.
			N = Math.min(this.getYColumn().getCount(), N);
		}
		
		//compute resolution in a square space because measure() returns a square
		double res2 = this.getResolution() * this.getResolution();
		state.px = new ScalerParams(windowRect, viewportRect, this.getAxisInfoCache().getXAxisIsInverted());
		state.py = new ScalerParams(windowRect, viewportRect, this.getAxisInfoCache().getYAxisIsInverted());
		// Clip bounds are the viewport widened by 10 units on each side.
		state.top = viewportRect._top - 10.0f;
		state.bottom = viewportRect._bottom + 10;
		state.left = viewportRect._left - 10.0f;
		state.right = viewportRect._right + 10;
		// Maps an item index to its scaled X coordinate through the X axis and px.
		final Func__2<Integer, Double> xf = 
			new Func__2<Integer, Double>()
		{
			public Double invoke(Integer p)
			{
				return ScatterLineSeriesImplementation.this.getAxisInfoCache().getXAxis().getScaledValue(ScatterLineSeriesImplementation.this.getXColumn().getItem(p).doubleValue(), state.px);
			}
		};

		final Func__2<Integer, Double> yf = 
			new Func__2<Integer, Double>()
		{
		public Double invoke(Integer p)
			{
				return ScatterLineSeriesImplementation.this.getAxisInfoCache().getYAxis().getScaledValue(ScatterLineSeriesImplementation.this.getYColumn().getItem(p).doubleValue(), state.py);
			}
		};

		// Points added to the clipper are written into the frame's points.
		Clipper clipper = new Clipper(state.left, state.bottom, state.right, state.top, false);
		clipper.setTarget(state.frame.getPoints());

		// Each iteration consumes items start..end-1, so start jumps to end.
		for (int start = 0; start < N; )
		{
			int end = start + 1;
			// Above the marker limit, items merge while they stay within the resolution of the
			// run's first item. With resolution 2, res2 is 4. If items 1 and 2 lie at distances 1
			// and 1.5 from item 0 and item 3 lies at 3, the loop adds the centroid of items 0..2
			// and the next run starts at 3.
			if (N > getMaximumMarkers())
			{
				// Markers are constrained. Apply fuzzy matching.
				while (end < N && measure(xf, yf, start, end) < res2)
					end++;
				clipper.add(centroid(xf, yf, start, end - 1));
			}
			else
			{
				// Markers are not constrained.
				final OwnedPoint p = new OwnedPoint();
				// Below the limit, one point per item is stored, keyed by its owning item.
				p.setPoint(new Point(xf.invoke(start), yf.invoke(start)));
				p.setOwnerItem(getFastItemsSource().getItem(start));
				// If an item appears twice, its first point is kept.
				if (!state.frame.getLinePoints().containsKey(p.getOwnerItem()))
					state.frame.getLinePoints().add(p.getOwnerItem(), p);
			}
			start = end;
		}
		// The clipper's target is reset only when the merged path was taken.
		if (N > getMaximumMarkers())
			clipper.setTarget(null);
	}
	
	@Override
	public void renderFrame(ScatterFrame frame, ScatterBaseView renderView)
	{
		class RenderState
		{
			public ScatterFrame frame;
		}

		final RenderState state = new RenderState();
		state.frame = frame;
		// The view is cleared before the base class renders into it.
		renderView.clearRendering(false);
		super.renderFrame(state.frame, renderView);

		// flatten line points
		Rect rect = new Rect(renderView.getViewport()._left, renderView.getViewport()._top, renderView.getViewport()._width, renderView.getViewport()._height);
		// The clip rectangle is the viewport grown by the line thickness on every side.
		RectUtil.inflate(rect, this.getThickness(), this.getThickness());
		Clipper clipper = new Clipper(rect, false);
		this.prepLinePoints(state.frame, clipper);

		// render the contour
		ScatterLineSeriesView renderTarget = Caster.dynamicCast(renderView, ScatterLineSeriesView.class);
		// Builds the path from the frame's points by index.
		polylineSegments(
			renderTarget.polyline,
			state.frame.getPoints().getCount(),
			new Func__2<Integer, Double>()
			{
				public Double invoke(Integer p)
				{
					return state.frame.getPoints().inner[p].getX();
				}
			},
			new Func__2<Integer, Double>()
			{
				public Double invoke(Integer p)
				{
					return state.frame.getPoints().inner[p].getY();
				}
			},
			this.getUnknownValuePlotting(),
			this.getResolution());
	}
	
	//endregion
	
	//region Public

    /** 
     * Use this property to control plotting of unknown values.
     *  Defaults to DONTPLOT.
    */
    public static DependencyProperty unknownValuePlottingProperty;
    /**
     * Compared with the property name passed to propertyUpdatedOverride, so it must match the name
     * registered below.
     */
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
    public UnknownValuePlotting getUnknownValuePlotting()
    {	
		return (UnknownValuePlotting) this.getValue(unknownValuePlottingProperty);
    }
    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
		this.setValue(unknownValuePlottingProperty, value);
        // Returns the value it was given, not the stored one.
        return value;
    }
	
	/** Constructs an instance of ScatterLineSeriesImplementation. */
	public ScatterLineSeriesImplementation()
	{
		
		// One state object shared by the callback on all three frames.
		final InitState state = new InitState();
		setDefaultStyleKey(ScatterLineSeriesImplementation.class);
		this.previousFrame = new ScatterFrame();
		this.transitionFrame = new ScatterFrame();
		this.currentFrame = new ScatterFrame();

		// Returns the point cached in the front frame for the item preceding p's owner. If p's
		// owner is the first item, is not found (index -1), or its predecessor has no cached
		// point, p itself is returned.
		Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> getNewMinValue = 
			new Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint>()
			{
				public OwnedPoint invoke(OwnedPoint p, ScatterFrame front, ScatterFrame back)
				{
					state.minFrame = front;
					state.index = getFastItemsSource().indexOf(p.getOwnerItem());
					// Use the previous item's cached point, if there is one
					if ((state.index != -1) && state.index != 0)
					{
						state.prev = getFastItemsSource().getItem(state.index - 1);
						state.prevPoint = null;
						if (!new Object(){
							
						public boolean invoke()
							{
								// ByRefParam carries tryGetValue's output, which is copied back
								// into state.prevPoint.
								ByRefParam<OwnedPoint> __ref_state_prevPoint = new ByRefParam<OwnedPoint>(state.prevPoint);
								boolean found = state.minFrame.getCachedPoints().tryGetValue(state.prev, __ref_state_prevPoint);
								state.prevPoint = __ref_state_prevPoint.value;
								return found;
							}}.invoke())
						{
							return p;
						}
						else
						{
							return state.prevPoint;
						}
					}
					return p;
				}
			};
			// The same callback instance is set on all three frames.
			this.previousFrame.setGetNewMinValue(getNewMinValue);
			this.transitionFrame.setGetNewMinValue(getNewMinValue);
			this.currentFrame.setGetNewMinValue(getNewMinValue);
	}
	//endregion
	
	//region Dependency Properties
	static
	{
		// The default is DONTPLOT, and any change raises a property change named
		// UnknownValuePlotting.
		PropertyMetadata metadata = new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				ScatterLineSeriesImplementation obj = Caster.dynamicCast(d, ScatterLineSeriesImplementation.class);
				obj.raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue());
			}
		});
		unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, ScatterLineSeriesImplementation.class, metadata);
	}
	//endregion
	
	//region Callback overrides
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The base class handles the update first.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		if (UnknownValuePlottingPropertyName.equals(propertyName))
		{
			// A change to UnknownValuePlotting re-renders the series and refreshes its thumbnail.
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	}
	
	//endregion
}
