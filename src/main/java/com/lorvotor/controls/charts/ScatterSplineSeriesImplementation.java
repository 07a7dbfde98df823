package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.controls.charts.util.Numeric;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathGeometry;

/** 
 * The series class used to display data items as a scatter spline series.
*/
public class ScatterSplineSeriesImplementation extends ScatterBaseImplementation
{
    //region Private

    class RenderState
    {
        /**
         * Lets the anonymous accessors in renderFrame reach the frame.
         */
        public ScatterFrame frame;
    }

    /** Returns the centroid of the points in the index range z..w */
    private Point centroid(Func__2<Integer, Double> a, Func__2<Integer, Double> b, int z, int w)
    {
        // Precondition z <= w. A single index is returned as its own point.
        if (z == w)
        {
            return new Point(a.invoke(z), b.invoke(z));
        }
        else
        {
            double x = 0;
            double y = 0;
            // Inclusive range, so z=0, w=4 averages 5 points.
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
        // Squared distance, compared against the squared resolution.
        double f = a.invoke(w) - a.invoke(z), g = b.invoke(w) - b.invoke(z);
        return (f * f) + (g * g);
    }
	//endregion
	
	//region Protected
	
	@Override
	protected SeriesView createView()
	{
		return new ScatterSplineSeriesView(this);
	}

    /** 
     * Gets or sets the smoothing amount for the spline. Default value for Stiffness is 0.5.
    */
    public static final String StiffnessPropertyName = "Stiffness";
    public static DependencyProperty stiffnessProperty;
    public double getStiffness()
    {	
		return (Double) this.getValue(stiffnessProperty);
    }
    public double setStiffness(double value)
    {
		this.setValue(stiffnessProperty, value);
        return value;
    }
	
	/** Constructs an instance of ScatterSplineSeriesImplementation. */
	public ScatterSplineSeriesImplementation()
	{
		setDefaultStyleKey(ScatterSplineSeriesImplementation.class);
		this.previousFrame = new ScatterFrame();
		this.transitionFrame = new ScatterFrame();
		this.currentFrame = new ScatterFrame();
	}
	//endregion
	
	//region Dependency Properties
	static
	{
		// Stiffness defaults to 0.5. A change raises a property change, which triggers a
		// re-render.
		PropertyMetadata metadata = new PropertyMetadata(0.5, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				ScatterSplineSeriesImplementation obj = Caster.dynamicCast(d, ScatterSplineSeriesImplementation.class);
				obj.raisePropertyChanged("Stiffness", e.getOldValue(), e.getNewValue());
			}
		});
		stiffnessProperty = DependencyProperty.register("Stiffness", Double.class, ScatterSplineSeriesImplementation.class, metadata);
	}
	//endregion
	
	//region Callback overrides
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		if (StiffnessPropertyName.equals(propertyName))
		{
			// A new stiffness changes the curve shape, so the series and thumbnail are redrawn.
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	}
	
	//endregion
	
	//region Frame update methods
	
	/** 
	 * Fills the frame with the scaled points of the current data.
	*/
	
	public void prepareFrame(ScatterFrame frame, ScatterBaseView renderView)
	{
		class PrepareState
		{
			public ScatterFrame frame;
			public Rect viewportRect;
			public ScalerParams px;
			public ScalerParams py;
		}
		final PrepareState state = new PrepareState();

		state.frame = frame;
		super.prepareFrame(state.frame, renderView);

		// clear render info
		state.frame.getPoints().clear();
		state.frame.getLinePoints().clear();

		// get the view parameters
		Rect windowRect = renderView.getWindowRect();
		state.viewportRect = renderView.getViewport();

		//compute resolution in a square space because measure() returns a square
		double res2 = this.getResolution() * this.getResolution();

		// establish scaling parameters
		int xCount = 0;
		if (this.getXColumn() != null)
		{
			xCount = this.getXColumn().getCount();
		}
		int yCount = 0;
		if (this.getYColumn() != null)
		{
			yCount = this.getYColumn().getCount();
		}
		// A missing column counts as 0 items, so N is 0 and no points are prepared.
		int N = Math.min(xCount, yCount);
		
		state.px = new ScalerParams(windowRect, state.viewportRect, this.getAxisInfoCache().getXAxisIsInverted());
		state.py = new ScalerParams(windowRect, state.viewportRect, this.getAxisInfoCache().getYAxisIsInverted());

		// scaled x and y values by item index
		final Func__2<Integer, Double> xf = 
			new Func__2<Integer, Double>()
		{
			public Double invoke(Integer p)
			{
				return ScatterSplineSeriesImplementation.this.getAxisInfoCache().getXAxis().getScaledValue(ScatterSplineSeriesImplementation.this.getXColumn().getItem(p).doubleValue(), state.px);
			}
		};

		final Func__2<Integer, Double> yf = 
			new Func__2<Integer, Double>()
		{
		public Double invoke(Integer p)
			{
				return ScatterSplineSeriesImplementation.this.getAxisInfoCache().getYAxis().getScaledValue(ScatterSplineSeriesImplementation.this.getYColumn().getItem(p).doubleValue(), state.py);
			}
		};

		// Clipping uses the exact viewport, with no margin.
		Clipper clipper = new Clipper(state.viewportRect, false);
		clipper.setTarget(state.frame.getPoints());

		for (int start = 0; start < N; )
		{
			int end = start + 1;
			// Runs within the resolution are measured in both branches. In the unconstrained
			// branch only the run's first point is kept, and the rest of the run is skipped.
			while (end < N && measure(xf, yf, start, end) < res2)
				end++;
			// Too many points for markers: each run collapses to its centroid.
			if (N > getMaximumMarkers())
			{
				// Markers are constrained. Apply fuzzy matching.
				clipper.add(centroid(xf, yf, start, end - 1));
			}
			else
			{
				// Markers are not constrained.
				final OwnedPoint p = new OwnedPoint();
				p.setPoint(new Point(xf.invoke(start), yf.invoke(start)));
				p.setOwnerItem(getFastItemsSource().getItem(start));
				// The first point per owner item wins. Duplicates are ignored.
				if (!state.frame.getLinePoints().containsKey(p.getOwnerItem()))
					state.frame.getLinePoints().add(p.getOwnerItem(), p);
			}
			start = end;
		}
		// The frame's point list is detached from the clipper after all points are added.
		if (N > getMaximumMarkers())
			clipper.setTarget(null);
	}

	/** 
	 * Clears rendering information from the view.
	*/
	
	public void clearRendering(boolean clearAll, SeriesView view)
	{
		super.clearRendering(clearAll, view);

		// The spline view's own rendering is cleared too, beyond what the base class clears.
		ScatterSplineSeriesView renderTarget = Caster.dynamicCast(view, ScatterSplineSeriesView.class);
		renderTarget.clearRendering(false);
	}

	/** 
	 * Clears the view and renders the frame's points as a spline.
	*/
	
	public void renderFrame(ScatterFrame frame, ScatterBaseView renderView)
	{
		final RenderState state = new RenderState();
		state.frame = frame;
		// The view is cleared before the base render, so stale spline geometry is not left behind.
		this.clearRendering(false, renderView);
		super.renderFrame(state.frame, renderView);

		// prepare line points
		this.prepLinePoints(state.frame);

		// render the contour
		ScatterSplineSeriesView renderTarget = Caster.dynamicCast(renderView, ScatterSplineSeriesView.class);
		// A fresh geometry is set each frame. Its figures come from the frame points, smoothed by
		// the stiffness.
		renderTarget.polyline.setData(new PathGeometry());
		Caster.dynamicCast(renderTarget.polyline.getData(), PathGeometry.class).setFigures(Numeric.spline2D(state.frame.getPoints().getCount(),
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
			this.getStiffness()));
	}

	
	//endregion
}
