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

public class ScatterLineSeriesImplementation extends ScatterBaseImplementation
{
    private static final int FLATTENER_CHUNKING = 512;

    /**
     * Property name for unknown plotting
     */
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
    /**
     * Gets or sets a value indicating how a plotting method should typically handle unknown values (nulls, NaN, etc.).
     */
    public static DependencyProperty unknownValuePlottingProperty;

    
    /**
     * Creates the view.
     */
    @Override
    protected SeriesView createView()
    {
    	return new ScatterLineSeriesView(this);
    }
    
    /**
     * Constructor
     */
    public ScatterLineSeriesImplementation()
    {
		this.setDefaultStyleKey(ScatterLineSeriesImplementation.class);
		 
		previousFrame = new ScatterFrame();
		transitionFrame = new ScatterFrame();
		currentFrame = new ScatterFrame();
		
        // This is used to match up old items with their representation in a new view for animations.  It will be used to
        // look up the cached/unused/last item in the previous frame to see what its previous neighbor looked like
		Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> newMinValueFunc = new Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint>() { public OwnedPoint invoke(OwnedPoint pf, ScatterFrame cf, ScatterFrame nf) {
	
		    // State is held in an object because the nested call below needs fields that the inner
		    // class can write back to.
		    final InitState state = new InitState();
		    
		    state.minFrame = cf;
		    state.index = getFastItemsSource().indexOf(pf.getOwnerItem());
		    // The first item, or an item no longer in the source, has no previous neighbour, so
		    // the point itself is returned.
		    if (state.index != -1 && state.index != 0)
		    {
		        state.prev = getFastItemsSource().getItem(state.index - 1);
		        state.prevPoint = null;
		        
		        if (new Object() { public boolean invoke() {
		            ByRefParam p;
		            // A cached point for the previous item is used when there is one; otherwise
		            // the point is returned unchanged.
		            boolean found = state.minFrame.getCachedPoints().tryGetValue(state.prev, p = new ByRefParam(state.prevPoint));
		            state.prevPoint = (OwnedPoint) p.value;
		            return found;
		        }}.invoke())
		        {
		            return state.prevPoint;
		        }
		    }
		    
		    return pf;
		}};
		
		previousFrame.setGetNewMinValue(newMinValueFunc);
		transitionFrame.setGetNewMinValue(newMinValueFunc);
		currentFrame.setGetNewMinValue(newMinValueFunc);
    }
    
    class InitState
    {
        public int index;
        public Object prev;
        public OwnedPoint prevPoint;
        public ScatterFrame minFrame;
    }
    
    /// <summary>
    /// Gets the centroid of a range of points
    /// </summary>
    /// <param name="xFunc">The method which returns the X-value for a given index</param>
    /// <param name="yFunc">The method which returns the Y-value for a given index</param>
    /// <param name="start">The start index in the range</param>
    /// <param name="end">The end index in the range</param>
    /// <returns>The point which is the centroid of the points in the range</returns>
    private Point centroid(final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, int start, int end)
    {
        // A single point is its own centroid, which also avoids the loop.
        if (start == end)
        {
            return new Point(xFunc.invoke(start), yFunc.invoke(start));
        }
        
        double x, y, total = 0;
        x = 0;
        y = 0;
        // Both ends are included: start 2, end 5 averages four points.
        total = end - start + 1;
        for (int i = start; i <= end; i++)
        {
            x += xFunc.invoke(i);
            y += yFunc.invoke(i);
        }
        return new Point(x / total, y / total);
    }
    
    /// <summary>
    /// Measure range
    /// </summary>
    /// <param name="xFunc">The method which returns the X-value for a given index</param>
    /// <param name="yFunc">The method which returns the Y-value for a given index</param>
    /// <param name="start">The start index in the range</param>
    /// <param name="end">The end index in the range</param>
    /// <returns>The square of the distance from the start to end in the range</returns>
    private double measure(final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, int start, int end)
    {
        // Only the two end points are compared, not the points between them.
        double dx = xFunc.invoke(end) - xFunc.invoke(start);
        double dy = yFunc.invoke(end) - yFunc.invoke(start);
        // The squared distance is returned so it can be compared against resolution squared
        // without a square root.
        return dx * dx + dy * dy;
    }

    private void polylineSegments(
        Path path,
        int count, 
        final Func__2<Integer, Double> xFunc, 
        final Func__2<Integer, Double> yFunc, 
        UnknownValuePlotting unknownValuePlotting,
        double resolution)
    {
        int segStart = 0;
        PolyLineSegment currentSegment;

        final List__1<PolyLineSegment> polylineSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        
        PathGeometry geom = new PathGeometry();
        path.setData(geom);

        geom.setFigures(new PathFigureCollection());

        for (int i = 0; i < count; i++)
        {
            if (Double.isNaN(xFunc.invoke(i)) ||
                Double.isNaN(yFunc.invoke(i)))
            {
                // A NaN at i closes the run [segStart, i-1]; an empty run (NaN right after NaN or
                // at index 0) adds nothing.
                if (i - segStart > 0)
                {
                    // With DONTPLOT each run gets its own segment, so gaps stay open; otherwise
                    // runs are appended to the one segment, joining across the unknown values.
                    if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || 
                        polylineSegments.getCount() == 0)
                    {
                        polylineSegments.add(new PolyLineSegment());
                    }

                    polylineSegments(polylineSegments.getItem(polylineSegments.getCount() - 1).getPoints(), 
                        segStart, i - 1, xFunc, yFunc, resolution);
                }
                // The next run starts after the NaN, so the unknown point itself is never drawn.
                segStart = i + 1;
            }
        }

        // The trailing run after the last NaN (or the whole range if there was none) is handled
        // the same way as the runs closed in the loop.
        if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || polylineSegments.getCount() == 0)
        {
            polylineSegments.add(new PolyLineSegment());
        }

        polylineSegments(polylineSegments.getItem(polylineSegments.getCount() - 1).getPoints(), 
            segStart, count - 1, xFunc, yFunc, resolution);

        for (int i = 0; i < polylineSegments.getCount(); i++)
        {
            currentSegment = polylineSegments.getItem(i);
            // Segments can end up empty (the trailing run after a final NaN flattens to nothing),
            // and a figure needs a start point, so empty ones are skipped.
            if (currentSegment.getPoints().getCount() > 0)
            {
                final PathFigure pf = new PathFigure();
                // The figure starts at the segment's first point, which the segment also holds.
                pf.setStartPoint(currentSegment.getPoints().getItem(0));
                
                pf.getSegments().add(currentSegment);
                geom.getFigures().add(pf);
            }
        }
    }

    /**
     * If pointCount > 512, splits the range into chunks of 512 or less and flattens each chunk separately.
     */
    private IList__1<Integer> flattenHelper(IList__1<Integer> target, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, int start, int end, double resolution)
    {
        IntList buffer = new IntList();
        // Inclusive count, so start 0 and end 1199 gives 1200, which is flattened as 0..511,
        // 512..1023 and 1024..1199.
        int pc = end - start + 1;

        while (pc > 0)
        {
            if (pc <= FLATTENER_CHUNKING)
            {
                // Each chunk appends its kept indices to the same buffer, so the result is ordered
                // by index across chunks.
                Flattener.flatten(ListCaster.toIListInt(buffer), xFunc, yFunc, start, end, resolution);
                start = end + 1;                
            }
            else
            {
                int lend = start + FLATTENER_CHUNKING - 1;
                Flattener.flatten(ListCaster.toIListInt(buffer), xFunc, yFunc, start, lend, resolution);
                start = lend + 1;
            }
            pc = end - start + 1;
        }
        // The target argument is not written to; the returned list is the one that was filled.
        return ListCaster.toIListInt(buffer);
    }

    private void polylineSegments(PointCollection points, int start, int end, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, double resolution)
    {
        // An end of -1 means the range is empty, as when count is 0.
        if (end <= -1)
            return;

        // The tolerance comes from getResolution, not from the resolution argument.
        double flatteningTolerance = getResolution();
        IList__1<Integer> buffer = flattenHelper(ListCaster.toIListInt(new IntList()), xFunc, yFunc, start, end, flatteningTolerance);

        for (int i = 0; i < buffer.getCount(); i++)
        {
            int index = buffer.getItem(i);
            points.add(new Point(
                xFunc.invoke(index),
                yFunc.invoke(index)));
        }
    }

    /**
     * Populate the frame with data points converted to display coordinates and
     * Resample the data based on our max markers and the resolution we were provided.
     * If we have more data than max markers, we will partition the data so that we can
     * collapse the data clusters to their centroid.
     */
    @Override
    public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
    {
    	class PrepareFrameState 
    	{
    		public ScatterFrame frame;
    		public ScalerParams px;
    		public ScalerParams py;
    		public double left, right, top, bottom;
    	}
    	
		final PrepareFrameState state = new PrepareFrameState();
    	
    	state.frame = frame;
    	
    	super.prepareFrame(frame, view);

        state.frame.getPoints().clear();
        state.frame.getLinePoints().clear();

        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();
        // With resolution 2 this is 4, compared against squared distances from measure.
        double resolutionSquared = getResolution() * getResolution();
                
        int count = 0;
        
        // When a column is missing, count stays 0; otherwise it takes the smaller column length,
        // so no index beyond either column is read.
        if (getXColumn() != null && getYColumn() != null)
        {
            count = getXColumn().getCount();
        }

        if (getYColumn() != null)
        {
            count = Math.min(getYColumn().getCount(), count);
        }

        state.px = new ScalerParams(windowRect, viewport, getAxisInfoCache().getXAxisIsInverted());
        state.py = new ScalerParams(windowRect, viewport, getAxisInfoCache().getYAxisIsInverted());
        
        final Func__2<Integer, Double> xFunc = new Func__2<Integer, Double>() { public Double invoke(Integer index) {
        	return getAxisInfoCache().getXAxis().getScaledValue(((Double) getXColumn().getItem(index)).doubleValue(), state.px);
        }};

        final Func__2<Integer, Double> yFunc = new Func__2<Integer, Double>() { public Double invoke(Integer index) {
            return getAxisInfoCache().getYAxis().getScaledValue(((Double) getYColumn().getItem(index)).doubleValue(), state.py);
        }};

        // Clipping window is the viewport inflated by 10 px on each side
        state.top = viewport._top - 10.0;
        state.bottom = viewport._bottom + 10.0;
        state.left = viewport._left - 10.0;
        state.right = viewport._right + 10.0;

        // Clipped centroids are written to the frame's points.
        final Clipper clipper = new Object() { public Clipper invoke()
        {
        	Clipper newClipper = new Clipper(state.left, state.bottom, state.right, state.top, false);
        	newClipper.setTarget(state.frame.getPoints());
        	
        	return newClipper;
        }}.invoke();

        // n is set inside the body; in collapsing mode it jumps past the whole cluster, otherwise
        // it is i + 1.
        for (int i = 0, n; i < count; i = n)
        {
            n = i + 1;

            // If DataCount > StoredPoints, we have more points than markers, and we'll perform cluster collapsing.
            if (count > getMaximumMarkers())
            {
                // Find next overlap (this is general resolution / pixel overlap)
                for (; n < count; ++n)
                {
                    // Scanning stops at the first point at least one resolution away from point i,
                    // so the cluster is [i, n-1]; n is always at least i + 1, so the loop
                    // advances.
                    if (!(measure(xFunc, yFunc, i, n) < resolutionSquared))
                    {
                        // Fragment cluster found [i, n) => (i, n -1]
                        break;
                    }
                }

                // Clip centroid
                clipper.add(centroid(xFunc, yFunc, i, n - 1));
            }
            else
            {
                OwnedPoint p = new OwnedPoint();
                p.setPoint(new Point(
                    xFunc.invoke(i),
                    yFunc.invoke(i)));
                p.setOwnerItem(getFastItemsSource().getItem(i));
                
                // Only the first point for each owner item is kept.
                if (!frame.getLinePoints().containsKey(p.getOwnerItem()))
                    frame.getLinePoints().add(p.getOwnerItem(), p);
            }
        }

        // Kick off final output if we had to stream clipped data
        if (count > getMaximumMarkers())
        {
            // Setting the target to null ends clipping and writes the remaining output to the
            // frame's points.
            clipper.setTarget(null);
        }
    }

    /**
     * Render the clipped line points to a path
     */
    @Override
    public void renderFrame(ScatterFrame frame, ScatterBaseView view)
    {
    	class RenderFrameState 
    	{
    		public ScatterFrame frame;
    	}
    	
		final RenderFrameState state = new RenderFrameState();
    	
    	state.frame = frame;

        // The view is cleared before the base class renders, so nothing from the previous frame
        // stays.
        view.clearRendering(false);
        super.renderFrame(state.frame, view);

        // A fresh Rect is built so inflating it does not change the viewport.
        final Rect windowRect = new Rect(view.getViewport()._left, view.getViewport()._top, view.getViewport()._width, view.getViewport()._height);
        // Clip our output to a copy of the viewport, expanded by the line thickness
        RectUtil.inflate(windowRect, getThickness(), getThickness());
        
        final Clipper clipper = new Clipper(windowRect, false);

        // The clipper fills the frame's points, which the polyline is then built from.
        prepLinePoints(state.frame, clipper);
        
        ScatterLineSeriesView pathHost = (ScatterLineSeriesView)Caster.dynamicCast(view, ScatterLineSeriesView.class);
        polylineSegments(pathHost.polyline, state.frame.getPoints().getCount(), 
		    		new Func__2<Integer, Double>() {
			    		public Double invoke(Integer index)
			    		{
			    			return state.frame.getPoints().getItem(index).getX();
			    		}
		    		},
		    		new Func__2<Integer, Double>() {
		    			public Double invoke(Integer index)
			    		{
			    			return state.frame.getPoints().getItem(index).getY();
			    		}
		    		}, 
		    		getUnknownValuePlotting(),
		    		getResolution());
    }

    /**
     * Controls the manner in which missing data points are plotted.
     */
    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
        this.setValue(unknownValuePlottingProperty, value);
        return value;
    }

    public UnknownValuePlotting getUnknownValuePlotting()
    {
        return (UnknownValuePlotting)this.getValue(unknownValuePlottingProperty);
    }

    static
    {
        // DONTPLOT is the default, so gaps are left open unless this is set.
        PropertyMetadata metadata= new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((ScatterLineSeriesImplementation)Caster.dynamicCast(d, ScatterLineSeriesImplementation.class)).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue());
            }
        });
        unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, ScatterLineSeriesImplementation.class, metadata);
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (propertyName != null)
        {
            switch (propertyName)
            {

                case UnknownValuePlottingPropertyName:
                    // A change of this setting is redrawn at once, and the thumbnail is told its
                    // look changed.
                    renderSeries(false);
                    notifyThumbnailAppearanceChanged();
                    
                    break;
            }
        }
    }
    
}
