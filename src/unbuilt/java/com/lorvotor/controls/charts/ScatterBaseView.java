/*
 * Drives the drawing side of a scatter series by keeping a pool of markers keyed by data item and
 * a trend line manager, both created in the constructor. onInit must run before rendering, because
 * it creates the marker manager and the error bar paths. The marker manager is given callbacks
 * into this view that read items, marker locations and active indexes from the scatter model. The
 * locations and indexes arrays are handed back to the model on each refresh, and what the model
 * returns replaces them. Rendering draws the trend line first, then defers to the base marker
 * rendering.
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

/**
 * non-public 
 * Base view for Scatter series.
 */
public class ScatterBaseView extends MarkerSeriesView
{
	/**
	 * Null until onInit calls createMarkerManager.
	 */
	private MarkerManagerBase _markerManager;

	/**
	 * public 
	 * Marker manager
	 */
	public MarkerManagerBase setMarkerManager(MarkerManagerBase value)
	{
		return this._markerManager = value;
	}
	public MarkerManagerBase getMarkerManager()
	{
		return _markerManager;
	}

	/**
	 * Cache from the last getMarkerLocations call; passed back to the model on the next call and
	 * replaced by its return value.
	 */
	private Point[] _locations;

	/**
	 * public 
	 * Marker locations
	 */
	protected Point[] setLocations(Point[] value)
	{
		return this._locations = value;
	}
	protected Point[] getLocations()
	{
		return _locations;
	}

	private ScatterBaseImplementation _scatterModel;

	/**
	 * public 
	 * The charting series model.
	 */
	protected ScatterBaseImplementation setScatterModel(ScatterBaseImplementation value)
	{
		return this._scatterModel = value;
	}
	protected ScatterBaseImplementation getScatterModel()
	{
		return _scatterModel;
	}

	/**
	 * Cache from the last getActiveIndexes call, refreshed the same way as the locations array.
	 */
	private int[] _indexes;

	/**
	 * public 
	 * Active marker indexes
	 */
	protected int[] setIndexes(int[] value)
	{
		return this._indexes = value;
	}
	protected int[] getIndexes()
	{
		return _indexes;
	}


	/**
	 * Creates an instance of the ScatterBaseView class.
	 */
	public ScatterBaseView(ScatterBaseImplementation model)
	{
		super(model);
		this.setScatterModel(model);
		// The pool maps data items to Marker instances and must exist before initMarkers receives
		// it.
		this.setMarkers(new HashPool__2(new TypeInfo(Object.class), new TypeInfo(Marker.class)));
		this.initMarkers(getMarkers());
		// Created here so renderMarkersOverride and clearRendering can use it even before onInit.
		this.setTrendLineManager(new ScatterTrendLineManager());
	}
	private Path _horizontalErrorBarsPath;

	/**
	 * non-public 
	 * Horizontal Error Bars Path
	 */
	private Path setHorizontalErrorBarsPath(Path value)
	{
		return this._horizontalErrorBarsPath = value;
	}
	private Path getHorizontalErrorBarsPath()
	{
		return _horizontalErrorBarsPath;
	}

	private Path _verticalErrorBarsPath;

	/**
	 * non-public 
	 * Vertical Error Bars Path
	 */
	private Path setVerticalErrorBarsPath(Path value)
	{
		return this._verticalErrorBarsPath = value;
	}
	private Path getVerticalErrorBarsPath()
	{
		return _verticalErrorBarsPath;
	}

	private ScatterTrendLineManager _trendLineManager;

	/**
	 * non-public 
	 * Trendline manager
	 */
	public ScatterTrendLineManager setTrendLineManager(ScatterTrendLineManager value)
	{
		return this._trendLineManager = value;
	}
	public ScatterTrendLineManager getTrendLineManager()
	{
		return _trendLineManager;
	}

	/**
	 * public 
	 * This is a virtual method that ChartView classes should override to indicate once-only
	 * initialization logic.
	 */
	@Override
	public void onInit()
	{
		super.onInit();

		// The manager's callbacks use getMarkers and getScatterModel, which the constructor has
		// already set.
		this.setMarkerManager(this.createMarkerManager());
		this.setHorizontalErrorBarsPath(new Path());
		this.setVerticalErrorBarsPath(new Path());
		// Thumbnail views keep the model's current marker limit; other views set the model's
		// maximum marker count to 2000.
		if (!this.getIsThumbnailView())
		{
			this.getScatterModel().setMaximumMarkers(2000);
		}
	}
	/**
	 * One measure info is reused for every marker, so each call overwrites width, height and data,
	 * while context is filled only on first use.
	 */
	DataTemplateMeasureInfo _markerMeasureInfo = null;

	public Size getMarkerDesiredSize(Marker marker)
    {
		if (_markerMeasureInfo == null)
        {
			_markerMeasureInfo = new DataTemplateMeasureInfo();
			_markerMeasureInfo.context = this.getContext().getUnderlyingContext();
        }
        _markerMeasureInfo.width = marker.getWidth();
        _markerMeasureInfo.height = marker.getHeight();
        _markerMeasureInfo.data = marker.getContent();
        DataTemplate template = marker.getContentTemplate();
        // Without a measure callback the result is the marker's own size; for example a 10 by 12
        // marker gives Size(10, 12).
        if (template.getMeasure() != null)
        {
            template.getMeasure().invoke(_markerMeasureInfo);
        }
        // The size is read after the measure callback runs, so any width or height it writes into
        // the shared info is returned.
        return new Size(_markerMeasureInfo.width, _markerMeasureInfo.height);
    }

	private HashPool__2<Object, Marker> _markers;

	/**
	 * non-public 
	 * Property ScatterBaseView.markers Settor
	 */
	public HashPool__2<Object, Marker> setMarkers(HashPool__2<Object, Marker> value)
	{
		return this._markers = value;
	}

	/**
	 * non-public 
	 * Property ScatterBaseView.markers Getter
	 */
	public HashPool__2<Object, Marker> getMarkers()
	{
		return _markers;
	}


	protected  MarkerManagerBase createMarkerManager()
	{
		// Wires the manager to this view through six callbacks: marker lookup by item, item lookup
		// by index, removal of unused markers, marker locations, active indexes and the collision
		// avoidance mode.
		NumericMarkerManager markerManager = new NumericMarkerManager(new Func__2<Object, Marker>() {
			public Marker invoke(Object item)
			{
				return getMarkers().getItem(item);
			}
		},new Func__2<Integer, Object>() {
			public Object invoke(Integer index)
			{
				// Reads through the model's axis info cache, so its fast items source must be set
				// before the manager asks for items by index.
				return getScatterModel().getAxisInfoCache().getFastItemsSource().getItem(index);
			}
		},new Action__1<IDictionary__2<Object, OwnedPoint>>() {
			public void invoke(IDictionary__2<Object, OwnedPoint> unusedMarkers)
			{
				removeUnusedMarkers(unusedMarkers);
			}
		},new Func__1<Point[]>() {
			public Point[] invoke()
			{
				return getMarkerLocations();
			}
		},new Func__1<IList__1<Integer>>() {
			public IList__1<Integer> invoke()
			{
				// The int array from getActiveIndexes is converted to an integer list here, each
				// time the manager asks for indexes.
				return ArrayCaster.toIListInt(getActiveIndexes());
			}
		},new Func__1<CollisionAvoidanceType>() {
			public CollisionAvoidanceType invoke()
			{
				return getScatterModel().getMarkerCollisionAvoidance();
			}
		});
		// Measuring is wired separately after construction and routes through getMarkerDesiredSize
		// and its shared measure info.
		markerManager.setGetMarkerDesiredSize(new Func__2<Marker, Size>() {
			public Size invoke(Marker marker)
			{
				return getMarkerDesiredSize(marker);
			}
		});
		return markerManager;
	}

	protected void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> list)
	{
		// The model receives both the unused entries and the whole marker pool.
		this.getScatterModel().removeUnusedMarkers(list, getMarkers());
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
		// The previous array goes in with the current window rect and viewport, and whatever the
		// model returns becomes both the new cache and the result.
		this.setLocations(
			this.getScatterModel().getMarkerLocations(this.getMarkers(), this.getLocations(), this.getWindowRect(), this.getViewport())
		);
		return this.getLocations();
	}

	protected int[] getActiveIndexes()
	{
		// Same refresh pattern as getMarkerLocations: the old array goes in and the returned array
		// replaces it.
		this.setIndexes(this.getScatterModel().getActiveIndexes(this.getMarkers(), this.getIndexes()));
		return this.getIndexes();
	}

	/**
	 * non-public 
	 * Attach  horizontal error bars.
	 */
	public void attachHorizontalErrorBars()
    {
    }

	/**
	 * non-public 
	 * Provide horizontal error bar geometry.
	 */
	public void provideHorizontalErrorBarGeometry(PathGeometry horizontalErrorBarsGeometry)
    {
    }

	/**
	 * non-public 
	 * Attach  vertical error bars.
	 */
	public void attachVerticalErrorBars()
    {
    }

	/**
	 * non-public 
	 * Provide vertical error bar geometry.
	 */
	public void provideVerticalErrorBarGeometry(PathGeometry verticalErrorBarsGeometry)
    {
    }

	public void updateTrendlineBrush()
	{
		// A trend line brush that is set is used as the actual brush; when it is null, the actual
		// trend line brush falls back to the series' actual brush.
		if (this.getScatterModel().getTrendLineBrush() != null)
        {
            this.getScatterModel().setActualTrendLineBrush(this.getScatterModel().getTrendLineBrush());
        }
        else
        {
            this.getScatterModel().setActualTrendLineBrush(this.getScatterModel().getActualBrush());
        }
	}

	@Override
	public  void doToAllMarkers(Action__1<Marker> action)
	{
		// Applies the action through the marker pool, so it reaches the markers the pool holds.
		this.getMarkers().doToAll(action);
	}

	/**
	 * non-public 
	 * Hide Error Bars
	 */
	public void hideErrorBars()
	{
	}

	@Override
	protected  void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
        if (context.getShouldRender())
        {
            // The trend line is drawn only when the context renders, a type other than NONE is
            // chosen and this is not a hit test pass.
            if (this.getScatterModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
            {
                // Stroke thickness, brush, dash array and dash cap are copied from the model onto
                // the polyline on every render, so model changes show on the next pass.
                Polyline polyline = this.getTrendLineManager().getTrendPolyline();
                polyline.setStrokeThickness(this.getScatterModel().getTrendLineThickness());
                polyline.setStroke(this.getScatterModel().getActualTrendLineBrush());
                polyline.setStrokeDashArray(this.getScatterModel().getTrendLineDashArray());
                polyline.setStrokeDashCap(this.getScatterModel().getTrendLineDashCap().getValue());
                context.renderPolyline(polyline);
            }
        }
		// Runs after the trend line, so the base marker rendering comes after the trend line on
		// the same context.
		super.renderMarkersOverride(context,isHitContext);
	}

	/**
	 * non-public 
	 * Clear the rendering
	 * @param wipeClean whether markers and error bars are cleared as well
	 */
	public void clearRendering(boolean wipeClean)
	{
		// Only a full wipe hides error bars and empties the marker pool; trend points are cleared
		// and the view is marked dirty in both cases.
		if(wipeClean)
		{
			this.hideErrorBars();
			this.getMarkers().clear();
		}
		this.getTrendLineManager().clearPoints();
		this.makeDirty();
	}

	@Override
	public String getDefaultTooltipTemplate()
	{
        // Builds an HTML snippet: a title span, then x and y lines whose values are item
        // placeholders built from the member paths.
        String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'><span";

        // The style is added only when the actual outline and its color are both non-null, and its
        // value comes from the outline's getFill.
        if (this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null)
        {
            tooltipTemplate += " style='color:" + this.getModel().getActualOutline().getFill() + "'";
        }
        // Example: with XMemberPath Price and YMemberPath Qty, the x line holds ${item.Price} and
        // the y line holds ${item.Qty}.
        tooltipTemplate += ">" + this.getScatterModel().getTitle() + "</span><br/>" +
                "<span>" + "x: " + "</span><span class='ui-priority-primary'>${item." + this.getScatterModel().getXMemberPath() + "}</span><br/>" +
                "<span>" + "y: " + "</span><span class='ui-priority-primary'>${item." + this.getScatterModel().getYMemberPath() + "}</span></div>";

        return tooltipTemplate;
    }
}
