/*
 * Scatter series view that owns the marker pool, the marker manager and the trend line manager,
 * and draws the trend line before the markers. The marker pool is created in the constructor, and
 * onInit builds a NumericMarkerManager. That manager reaches back into this view through callbacks
 * to look up markers and items, get marker locations and active indexes, drop unused markers and
 * measure each marker. Locations and indexes are cached arrays that are handed back to the scatter
 * model so it can fill them again on each pass.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.HashPool__2;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Shape;

public class ScatterBaseView extends MarkerSeriesView
{
    /**
     * Created lazily and reused for every marker measurement, so the rendering context is assigned
     * only once.
     */
    DataTemplateMeasureInfo _markerMeasureInfo = null;
    private MarkerManagerBase _markerManager;
    /**
     * Cached result of the last getMarkerLocations call, passed back to the model on the next
     * call.
     */
    private Point[] _locations;
    private ScatterBaseImplementation _scatterModel;
    /**
     * Cached result of the last getActiveIndexes call, reused the same way as _locations.
     */
    private int[] _indexes;
    private Path _horizontalErrorBarsPath;
    private Path getHorizontalErrorBarsPath() { return _horizontalErrorBarsPath; }
    private Path setHorizontalErrorBarsPath(Path value) { return _horizontalErrorBarsPath = value; }
    private Path _verticalErrorBarsPath;
    private Path getVerticalErrorBarsPath() { return _verticalErrorBarsPath; }
    private Path setVerticalErrorBarsPath(Path value) { return _verticalErrorBarsPath = value; }
    private ScatterTrendLineManager _trendLineManager;
    
    public ScatterBaseView(ScatterBaseImplementation model)
    {
        super(model);
        this.setScatterModel(model);
        // The pool must exist before initMarkers, which receives it right after.
        this.setMarkers(new HashPool__2<Object, Marker>(new TypeInfo(Object.class), new TypeInfo(Marker.class)));
        this.initMarkers(this.getMarkers());
        this.setTrendLineManager(new ScatterTrendLineManager());
    }
    
    public MarkerManagerBase setMarkerManager(MarkerManagerBase value)
    {
    	this._markerManager = value;
    	return value;
    }
    public MarkerManagerBase getMarkerManager()
    {
    	return this._markerManager;
    }
    
    protected Point[] setLocations(Point[] value)
    {
    	this._locations = value;
    	return value;
    }
    protected Point[] getLocations()
    {
    	return this._locations;
    }
    
    protected ScatterBaseImplementation setScatterModel(ScatterBaseImplementation value)
    {
    	this._scatterModel = value;
    	return value;
    }
    protected ScatterBaseImplementation getScatterModel()
    {
    	return this._scatterModel;
    }
    
    protected int[] setIndexes(int[] value)
    {
    	this._indexes = value;
    	return value;
    }
    protected int[] getIndexes()
    {
    	return this._indexes;
    }
    
    public ScatterTrendLineManager setTrendLineManager(ScatterTrendLineManager value)
    {
    	this._trendLineManager = value;
    	return value;
    }
    public ScatterTrendLineManager getTrendLineManager()
    {
    	return this._trendLineManager;
    }

    public void onInit()
    {
        super.onInit();
        // Runs after super.onInit; the manager's callbacks read the markers pool and the scatter
        // model, both set in the constructor.
        this.setMarkerManager(this.createMarkerManager());
    	this.setHorizontalErrorBarsPath(new Path());
    	this.setVerticalErrorBarsPath(new Path());
    	// Only a non-thumbnail view sets the model's marker cap to 2000; a thumbnail leaves the
    	// cap as it is.
    	if (this.getIsThumbnailView() == false) {
    		this.getScatterModel().setMaximumMarkers(2000);
    	}
    }

    public Size getMarkerDesiredSize(Marker value)
    {
        if (this._markerMeasureInfo == null)
        {
            this._markerMeasureInfo = new DataTemplateMeasureInfo();
            this._markerMeasureInfo.context = this.getContext().getUnderlyingContext();
        }

        // The marker's own size is the default; a template measure callback may overwrite width
        // and height in place. With no callback, a 10 by 10 marker returns Size(10, 10).
        this._markerMeasureInfo.width = value.getWidth();
        this._markerMeasureInfo.height = value.getHeight();
        this._markerMeasureInfo.data = value.getContent();
        DataTemplate template = value.getContentTemplate();
        if (template.getMeasure() == null)
            ;
        else
            template.getMeasure().invoke(this._markerMeasureInfo);

        return new Size(this._markerMeasureInfo.width, this._markerMeasureInfo.height);
    }

    protected MarkerManagerBase createMarkerManager()
    {
        // The six callbacks, in order: find the pooled marker for a data item, fetch the item at
        // an index from the fast items source, remove markers for items no longer in use, compute
        // marker locations, list active indexes, and read the collision avoidance mode.
        NumericMarkerManager manager = new NumericMarkerManager(
            new Func__2<Object, Marker>()
            {
                public Marker invoke(Object arg)
                {
                    return ScatterBaseView.this.getMarkers().getItem(arg);
                }
            }, new Func__2<Integer, Object>()
            {
                public Object invoke(Integer arg)
                {
                    return ScatterBaseView.this.getScatterModel().getAxisInfoCache().getFastItemsSource().getItem(arg);
                }
            }, new Action__1<IDictionary__2<Object, OwnedPoint>>()
            {
                public void invoke(IDictionary__2<Object, OwnedPoint> idps)
                {
                    ScatterBaseView.this.removeUnusedMarkers(idps);
                }
            }, new Func__1<Point[]>()
            {
                public Point[] invoke()
                {
                    return ScatterBaseView.this.getMarkerLocations();
                }
            }, new Func__1<IList__1<Integer>>()
            {
                public IList__1<Integer> invoke()
                {
                    // The int array from getActiveIndexes is converted to the integer list type
                    // the manager expects.
                    return ArrayCaster.toIListInt(ScatterBaseView.this.getActiveIndexes());
                }
            }, new Func__1<CollisionAvoidanceType>()
            {
                public CollisionAvoidanceType invoke()
                {
                    return ScatterBaseView.this.getScatterModel().getMarkerCollisionAvoidance();
                }
            });

        // Measurement is set separately, after construction, and goes through the shared measure
        // info in getMarkerDesiredSize.
        manager.setGetMarkerDesiredSize(new Func__2<Marker, Size>()
            {
                public Size invoke(Marker arg)
                {
                    return ScatterBaseView.this.getMarkerDesiredSize(arg);
                }
            });

        return manager;
    }

    protected void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> dictionaryToUpdate)
    {
        // The model decides which entries are unused; this view only passes in its own marker
        // pool.
        this.getScatterModel().removeUnusedMarkers(dictionaryToUpdate, this.getMarkers());
    }

    public List__1<Marker> getVisibleMarkersInternal()
    {
        return this.getVisibleMarkers();
    }

    public Point[] getMarkerLocationsInternal()
    {
        return this.getLocations();
    }

    protected Point[] getMarkerLocations()
    {
        // The previous array is given to the model, which returns the array to keep; storing it
        // makes the next call reuse it.
        this.setLocations(this.getScatterModel().getMarkerLocations(this.getMarkers(), this.getLocations(), this.getWindowRect(), this.getViewport()));
        return this.getLocations();
    }

    protected int[] getActiveIndexes()
    {
        // Same reuse pattern as getMarkerLocations, applied to the index buffer.
        this.setIndexes(this.getScatterModel().getActiveIndexes(this.getMarkers(), this.getIndexes()));
        return this.getIndexes();
    }

    public void attachHorizontalErrorBars()
    {
    }

    public void provideHorizontalErrorBarGeometry(PathGeometry errorBarGeometry)
    {
    }

    public void attachVerticalErrorBars()
    {
    }

    public void provideVerticalErrorBarGeometry(PathGeometry errorBarGeometry)
    {
    }

    public void updateTrendlineBrush()
    {
        // An explicit trend line brush wins; without one the trend line takes the series' actual
        // brush.
        if (this.getScatterModel().getTrendLineBrush() != null)
        {
            this.getScatterModel().setActualTrendLineBrush(this.getScatterModel().getTrendLineBrush());
        }
        else
        {
            this.getScatterModel().setActualTrendLineBrush(this.getScatterModel().getActualBrush());
        }
    }

    private HashPool__2<Object, Marker> _markers;
    public HashPool__2<Object, Marker> setMarkers(HashPool__2<Object, Marker> value)
    {
    	this._markers =  value;
    	return value;
    }
    public HashPool__2<Object, Marker> getMarkers()
    {
    	return this._markers;
    }

    public void doToAllMarkers(Action__1<Marker> action)
    {
        this.getMarkers().doToAll(action);
    }

    public void hideErrorBars()
    {
    }

    protected void renderMarkersOverride(RenderingContext args, boolean tooltip)
    {
        // The trend line is drawn only for a rendering pass, only when a trend line type is
        // chosen, and never for tooltips. It is drawn before super.renderMarkersOverride, so the
        // markers appear on top of it.
        if (args.getShouldRender() &&
            this.getScatterModel().getTrendLineType() != TrendLineType.NONE &&
            tooltip == false)
        {
            Polyline trendPolyline = this.getTrendLineManager().getTrendPolyline();
            // Stroke thickness, stroke and dash array are set through the Shape type; the dash cap
            // is set on the Polyline itself.
            Shape shape = trendPolyline;
            shape.setStrokeThickness(this.getScatterModel().getTrendLineThickness());
            shape.setStroke(this.getScatterModel().getActualTrendLineBrush());
            shape.setStrokeDashArray(this.getScatterModel().getTrendLineDashArray());
            trendPolyline.setStrokeDashCap(this.getScatterModel().getTrendLineDashCap().getValue());
            args.renderPolyline(trendPolyline);
        }

        super.renderMarkersOverride(args, tooltip);
    }

    public void clearRendering(boolean clearMarkers)
    {
        // Markers are cleared only on request, but the trend line points are always cleared and
        // the view is marked dirty so it renders again.
        if (clearMarkers)
        {
            this.hideErrorBars();
            this.getMarkers().clear();
        }

        this.getTrendLineManager().clearPoints();
        this.makeDirty();
    }

    /**
     * Builds the HTML tooltip: the series title, then x and y rows whose ${item.<path>}
     * placeholders use the model's X and Y member paths.
     */
    public String getDefaultTooltipTemplate() {
		String result = "<div class='ui-chart-default-tooltip-content'><span";
		// The color style is added only when the outline and its color are both non-null; its
		// value comes from the outline's fill.
		if (this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null) {
			result += " style='color:" + this.getModel().getActualOutline().getFill() + "'";
		}
		result += ">" + this.getScatterModel().getTitle() + "</span><br/>" +
					"<span>x: </span><span class='ui-priority-primary'>${item." + this.getScatterModel().getXMemberPath() + "}</span><br/>" + 
					"<span>y: </span><span class='ui-priority-primary'>${item." + this.getScatterModel().getYMemberPath() + "}</span></div>";
		return result;
	}
}
