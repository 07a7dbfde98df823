/*
 * Builds the point list for polar line-style series from the angle and radius columns, then hands
 * drawing to subclasses. The constructor sets up a Cartesian and a polar PathRenderer, and
 * renderFrame chooses one per frame from getUseCartesianInterpolation before calling the
 * subclass's clearPoints and renderPoints. prepareFrame configures a PolarLinePlanner with
 * providers that scale column values through the axis info cache and read the frame's transformed
 * coordinates. It then filters indexes to viable ones and fills the frame's points. Subclasses
 * change planning by overriding getIsClosed, getClippingDisabled and fetchUnknownValuePlotting.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Rect;

/** 
 Represents the base class for any kind of polar line series.
*/
public abstract class PolarLineSeriesBaseImplementation extends PolarBaseImplementation
{
    //region Parts
    public PolarLineSeriesBaseView getPolarLineBaseView()
    {
        return _polarLineBaseView;
    }
    public PolarLineSeriesBaseView setPolarLineBaseView(PolarLineSeriesBaseView value)
    {
        return _polarLineBaseView = value;
    }
    private PolarLineSeriesBaseView _polarLineBaseView;
    //endregion

    //region Rendering
    public PolarLineSeriesBaseImplementation()
    {
        // The Cartesian renderer is given a DefaultFlattener and the polar renderer is not;
        // renderFrame decides which of the two becomes the current renderer.
        this.setCartesianRenderer(new PathRenderer(new DefaultFlattener()));

        this.setPolarRenderer(new PathRenderer());
    }

    /** 
     Returns an appropriate treatment for unknown values.
    */
    public UnknownValuePlotting fetchUnknownValuePlotting()
    {
        // By default unknown values are not plotted. The result goes to the planner in
        // prepareFrame and to the current renderer in renderFrame, so an override changes both.
        return UnknownValuePlotting.DONTPLOT;
    }

    /** 
     Returns true to disable line series clipping.
    */
    protected boolean getClippingDisabled()
    {
        // Clipping stays on unless a subclass overrides this; prepareFrame passes the value to the
        // planner.
        return false;
    }

    /** 
     Returns true to close the line back to its first point.
    */
    protected boolean getIsClosed()
    {
        // When this returns true, prepareFrame appends the first viable index again; the spline
        // area series overrides it to return true.
        return false;
    }

    //endregion

    public void clearRendering(boolean thumbnail, SeriesView view)
    {
        super.clearRendering(thumbnail, view);

        // The base clearing runs first, then the subclass removes the shapes it drew.
        clearPoints(view);
    }
    protected SeriesView createView()
    {
        return new PolarLineSeriesBaseView(this);
    }

    public void onViewCreated(SeriesView seriesView)
    {
        super.onViewCreated(seriesView);

        // The cast needs the view to be a PolarLineSeriesBaseView, as createView produces; any
        // other view type would throw ClassCastException here.
        setPolarLineBaseView((PolarLineSeriesBaseView)seriesView);
    }


    public void prepareFrame(PolarFrame frame, PolarBaseView view)
    {
        // Anonymous provider classes can only capture effectively final locals, so the mutable
        // values they share live on this one final object. Each index field holds the last index
        // its provider was called with.
        final class PrepareFrameState
        {
            public Rect windowRect;
            public Rect viewportRect;
            public int count;
            public PolarFrame frame;

            public int angleIndex;
            public int radiusIndex;
            public int transformedXIndex;
            public int transformedYIndex;
        }

        final PrepareFrameState state = new PrepareFrameState();
        state.frame = frame;

        super.prepareFrame(state.frame, view);

        // The points are emptied after the base preparation and before the planner fills them, so
        // every frame starts from an empty list.
        state.frame.getPoints().clear();

        state.windowRect = view.getWindowRect();
        state.viewportRect = view.getViewport();

        // Only indexes present in both columns are used, and a missing column counts as zero. For
        // example, 10 angles and 8 radii give 8 indexes, and a null radius column gives none.
        state.count = Math.min(getAngleColumn() != null ? getAngleColumn().getCount() : 0, getRadiusColumn() != null ? getRadiusColumn().getCount() : 0);

        PolarLinePlanner planner = new PolarLinePlanner();
        
        planner.setAngleProvider(new Func__2<Integer, Double>(){ 
        	public Double invoke(Integer index) 
        	{                     
        		state.angleIndex = index;
        		// Raw angle values are turned into scaled angles, using the cached logarithmic and
        		// inverted flags of the angle axis.
        		return getAxisInfoCache().getAngleAxis().getScaledAngle(getAngleColumn().getItem(state.angleIndex), getAxisInfoCache().getAngleAxisIsLogarithmic(), getAxisInfoCache().getAngleAxisIsInverted());
        	}
        });

        planner.setCount(state.count);
        
        planner.setRadiusProvider(new Func__2<Integer, Double>(){ 
        	public Double invoke(Integer index) 
        	{                     
        		state.radiusIndex = index;
        		// Radius values are scaled with the radius axis flags plus the outer and inner
        		// radius extent scales from the axis info cache.
        		return getRadiusAxis().getScaledValue(getRadiusColumn().getItem(state.radiusIndex), getAxisInfoCache().getRadiusAxisIsLogarithmic(), getAxisInfoCache().getRadiusAxisIsInverted(), getAxisInfoCache().getRadiusExtentScale(), getAxisInfoCache().getInnerRadiusExtentScale());
        	}
        });
        planner.setResolution(getResolution());
        planner.setUseCartesianInterpolation(getUseCartesianInterpolation());
        planner.setUnknownValuePlotting(fetchUnknownValuePlotting());
        
        planner.setTransformedXProvider(new Func__2<Integer, Double>(){ 
        	public Double invoke(Integer index) 
        	{                     
        		state.transformedXIndex = index;
        		// The X and Y providers read the frame's transformed list at the planner's index
        		// rather than recomputing positions.
        		return getTransformedX(state.frame, state.transformedXIndex);
        	}
        });
        
        planner.setTransformedYProvider(new Func__2<Integer, Double>(){ 
        	public Double invoke(Integer index) 
        	{                     
        		state.transformedYIndex = index;
        		return getTransformedY(state.frame, state.transformedYIndex);
        	}
        });

        planner.setViewport(state.viewportRect);
        planner.setWindow(state.windowRect);
        planner.setIsClosed(getIsClosed());
        planner.setClippingDisabled(getClippingDisabled());

        // Only indexes that pass indexViable, taken in ascending order from 0 to count - 1, reach
        // the planner.
        IEnumerable__1<Integer> indexes = Enumerable.where(new TypeInfo(Integer.class), Enumerable.range(0, state.count), new Func__2<Integer, Boolean>(){ 
    		public Boolean invoke(Integer index) 
    		{                     
    			return indexViable(index);
    		}
    	});

        // Example: viable indexes 0, 2, 3 become 0, 2, 3, 0. If no index is viable, take yields
        // nothing and the sequence stays empty.
        if (getIsClosed())
        {
            // repeat the first viable index to close the line
            IntList list = new IntList(Enumerable.take(new TypeInfo(Integer.class), Enumerable.where(new TypeInfo(Integer.class), Enumerable.range(0, state.count), new Func__2<Integer, Boolean>(){ 
        		public Boolean invoke(Integer index) 
        		{                     
        			return indexViable(index);
        		}
        	}), 1));
            indexes = Enumerable.concat(new TypeInfo(Integer.class), indexes, ListCaster.toIEnumerableInt(list));
        }

        // The planner writes its output into the frame's own point list, which renderPoints later
        // reads.
        planner.prepareLine(state.frame.getPoints(), indexes);
    }

    protected abstract void clearPoints(SeriesView view);
    private double getTransformedX(PolarFrame frame, int index)
    {
        // This reads the backing array directly, so the index must be below the transformed list's
        // count.
        return frame.getTransformed().inner[index].getX();
    }

    private double getTransformedY(PolarFrame frame, int index)
    {
        return frame.getTransformed().inner[index].getY();
    }

    private boolean centerVisible()
    {
        return !centerNotVisible();
    }

    private boolean centerNotVisible()
    {
        // Returns true when the viewer's actual window rectangle does not contain the point (0.5,
        // 0.5).
        return (getSeriesViewer().getActualWindowRect().containsPoint(new Point(0.5, 0.5)) == false);
    }

    /**
     * Both bounds are inclusive. For example, with an angle axis of 0 to 360, an angle of 400 with
     * a valid radius is dropped, but a NaN angle is kept whatever the radius.
     */
    private boolean indexViable(int i)
    {
        // valid if within viewport or is unknown value
        return (((getAngleColumn().getItem(i) >= getAxisInfoCache().getAngleAxis().getActualMinimumValue() &&
            getAngleColumn().getItem(i) <= getAxisInfoCache().getAngleAxis().getActualMaximumValue()) &&
            (getRadiusColumn().getItem(i) >= getAxisInfoCache().getRadiusAxis().getActualMinimumValue() &&
            getRadiusColumn().getItem(i) <= getAxisInfoCache().getRadiusAxis().getActualMaximumValue())) ||
            (Double.isNaN(getAngleColumn().getItem(i))	||
            Double.isNaN(getRadiusColumn().getItem(i))));
    }

    public void renderFrame(PolarFrame frame, PolarBaseView view)
    {
        super.renderFrame(frame, view);

        // The renderer is chosen again on every frame, so toggling interpolation takes effect on
        // the next render.
        setCurrentRenderer((getUseCartesianInterpolation() ? getCartesianRenderer() : getPolarRenderer()));
        getCurrentRenderer().setUnknownValuePlotting(fetchUnknownValuePlotting());

        // Clearing before rendering means each frame draws onto an empty view instead of adding to
        // the previous output.
        clearPoints(view);
        renderPoints(frame, view);
    }

    public abstract void renderPoints(PolarFrame frame, PolarBaseView view);

    /** 
     The renderer currently used for line calculation.
    */
    public PathRenderer getCurrentRenderer()
    {
        return _currentRenderer;
    }
    public PathRenderer setCurrentRenderer(PathRenderer value)
    {
        return _currentRenderer = value;
    }
    /**
     * This stays null until renderFrame, or some other caller, sets it.
     */
    private PathRenderer _currentRenderer;

    /** 
     Render properties for polar line calculation.
    */
    public PathRenderer getPolarRenderer()
    {
        return _polarRenderer;
    }
    public PathRenderer setPolarRenderer(PathRenderer value)
    {
        return _polarRenderer = value;
    }
    private PathRenderer _polarRenderer;

    /** 
     Render properties for regular Cartesian/linear line calculation.
    */
    public PathRenderer getCartesianRenderer()
    {
        return _cartesianRenderer;
    }
    public PathRenderer setCartesianRenderer(PathRenderer value)
    {
        return _cartesianRenderer = value;
    }
    private PathRenderer _cartesianRenderer;
}
