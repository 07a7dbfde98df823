/*
 * Serves as the view for a scatter series, with a pool of markers keyed by data item. A numeric
 * marker manager is wired with callbacks into this view and its scatter model for markers, items,
 * locations, active indexes and collision avoidance. The trend line is drawn after the markers.
 * The constructor must create the marker pool before onInit builds the manager, because every
 * manager callback reads markers through getMarkers().
 */
package com.lorvotor.controls;

class ScatterBaseView extends MarkerSeriesView
{
private MarkerManagerBase _markerManager;
public MarkerManagerBase getMarkerManager()
{
	return this._markerManager;
}

public MarkerManagerBase setMarkerManager(MarkerManagerBase value)
{
	this._markerManager = value;
	return value;
}

/**
 * Holds the last marker locations; getMarkerLocations replaces it with the model's result and
 * passes the previous array back into the model each time.
 */
private Point[] _locations;
protected Point[] getLocations()
{
	return this._locations;
}

protected Point[] setLocations(Point[] value)
{
	this._locations = value;
	return value;
}

private ScatterBaseImplementation _scatterModel;
protected ScatterBaseImplementation getScatterModel()
{
	return this._scatterModel;
}

protected ScatterBaseImplementation setScatterModel(ScatterBaseImplementation value)
{
	this._scatterModel = value;
	return value;
}

/**
 * Holds the last active indexes, refreshed by getActiveIndexes the same way as the locations
 * array.
 */
private int[] _indexes;
protected int[] getIndexes()
{
	return this._indexes;
}

protected int[] setIndexes(int[] value)
{
	this._indexes = value;
	return value;
}

/**
 * Initializes the view.
 * @param model The scatter series model.
 */
public ScatterBaseView(ScatterBaseImplementation model)
{
	super(model);
	this.setScatterModel(model);

	// The pool is created before initMarkers so that initMarkers gets a non-null pool.
	this.setMarkers(new HashPool__2<Object, Marker>(new TypeInfo(Object.class), new TypeInfo(Marker.class)));
	this.initMarkers(this.getMarkers());
	this.setTrendLineManager(new ScatterTrendLineManager());
}

private Path _horizontalErrorBarsPath;
private Path getHorizontalErrorBarsPath()
{
	return this._horizontalErrorBarsPath;
}

private Path setHorizontalErrorBarsPath(Path value)
{
	this._horizontalErrorBarsPath = value;
	return value;
}

private Path _verticalErrorBarsPath;
private Path getVerticalErrorBarsPath()
{
	return this._verticalErrorBarsPath;
}

private Path setVerticalErrorBarsPath(Path value)
{
	this._verticalErrorBarsPath = value;
	return value;
}

private ScatterTrendLineManager _trendLineManager;
/**
 * A model that gives the line points for the calculated trend line
 */
public ScatterTrendLineManager getTrendLineManager()
{
	return this._trendLineManager;
}

public ScatterTrendLineManager setTrendLineManager(ScatterTrendLineManager value)
{
	this._trendLineManager = value;
	return value;
}

/**
 * Initializes the view.
 */
@Override
public void onInit()
{
	super.onInit();
	this.setMarkerManager(this.createMarkerManager());
	this.setHorizontalErrorBarsPath(new Path());
	this.setVerticalErrorBarsPath(new Path());

	// Only full views get the 2000-marker cap; thumbnail views keep whatever maximum the model
	// already has.
	if (!this.getIsThumbnailView())
	{
		this.getScatterModel().setMaximumMarkers(2000);
	}

}

/**
 * One measure info is reused by every call: context is set on the first call, and width, height
 * and data are overwritten on each call.
 */
DataTemplateMeasureInfo _markerMeasureInfo = null;
/**
 * Gets the desired size of the marker, measured through its content template.
 */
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

	// The marker must have a content template; if that template has no measure function, the
	// marker's own size comes back, so a 10 by 10 marker returns a 10 by 10 size.
	DataTemplate template = marker.getContentTemplate();
	if (template.getMeasure() != null)
	{
		template.getMeasure().invoke(_markerMeasureInfo);
	}

	// The size is read after the measure function runs, so any width or height it writes into the
	// shared info is what the caller gets.
	return new Size(_markerMeasureInfo.width, _markerMeasureInfo.height);
}

/**
 * Creates a marker manager for this view.
 */
protected MarkerManagerBase createMarkerManager()
{
	// The callbacks map keys to pooled markers, item indexes to data items, and then supply
	// unused-marker removal, locations, active indexes and the collision avoidance mode, all read
	// live from this view and the scatter model.
	NumericMarkerManager markerManager = new NumericMarkerManager(new Func__2<Object, Marker>()
	{
		@Override
		public Marker invoke(Object key)
		{
			return getMarkers().getItem(key);
		}
	}, new Func__2<Integer, Object>()
	{
		@Override
		public Object invoke(Integer index)
		{
			// The index is looked up in the fast items source of the model's axis info cache.
			return getScatterModel().getAxisInfoCache().getFastItemsSource().getItem(index);
		}
	}, new Action__1<IDictionary__2<Object, OwnedPoint>>(this, "Lorvotor.Controls.Charts.ScatterBaseView.RemoveUnusedMarkers")
	{
		@Override
		public void invoke(IDictionary__2<Object, OwnedPoint> dict)
		{
			removeUnusedMarkers(dict);
		}
	}, new Func__1<Point[]>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetMarkerLocations")
	{
		@Override
		public Point[] invoke()
		{
			return getMarkerLocations();
		}
	}, new Func__1<IList__1<Integer>>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetActiveIndexes")
	{
		@Override
		public IList__1<Integer> invoke()
		{
			// Converts the int array from getActiveIndexes into the list type the manager expects.
			return ArrayCaster.toIListInt(getActiveIndexes());
		}
	}, new Func__1<CollisionAvoidanceType>()
	{
		@Override
		public CollisionAvoidanceType invoke()
		{
			return getScatterModel().getMarkerCollisionAvoidance();
		}
	});
	// Desired size is set after construction because the constructor does not take it.
	markerManager.setGetMarkerDesiredSize(new Func__2<Marker, Size>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetMarkerDesiredSize")
	{
		@Override
		public Size invoke(Marker marker)
		{
			return getMarkerDesiredSize(marker);
		}
	});
	return markerManager;
}

protected void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> ownedPoints)
{
	this.getScatterModel().removeUnusedMarkers(ownedPoints, this.getMarkers());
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
	// The current locations, window rect and viewport go to the model, and its result becomes the
	// cached array returned below.
	this.setLocations(this.getScatterModel().getMarkerLocations(this, this.getMarkers(), this.getLocations(), this.getWindowRect(), this.getViewport()));
	return this.getLocations();
}

protected int[] getActiveIndexes()
{
	this.setIndexes(this.getScatterModel().getActiveIndexes(this.getMarkers(), this.getIndexes()));
	return this.getIndexes();
}

public void attachHorizontalErrorBars()
{
}

public void provideHorizontalErrorBarGeometry(PathGeometry horizontalErrorBarsGeometry)
{
}

public void attachVerticalErrorBars()
{
}

public void provideVerticalErrorBarGeometry(PathGeometry verticalErrorBarsGeometry)
{
}

/**
 * Updates the trendline brush that will be used.
 */
public void updateTrendlineBrush()
{
	// With no trend line brush set, the trend line falls back to the series' actual brush.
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
/**
 * Gets the pool of markers keyed by data item.
 */
public HashPool__2<Object, Marker> getMarkers()
{
	return this._markers;
}

public HashPool__2<Object, Marker> setMarkers(HashPool__2<Object, Marker> value)
{
	this._markers = value;
	return value;
}

/**
 * Applies the action to every marker in the pool.
 */
@Override
public void doToAllMarkers(Action__1<Marker> doThisMarker)
{
	this.getMarkers().doToAll(doThisMarker);
}

public void hideErrorBars()
{
}

@Override
protected void renderMarkersOverride(RenderingContext context, boolean renderHitshapes)
{
	super.renderMarkersOverride(context, renderHitshapes);

	// Render trend line
	if (context.getShouldRender() && this.getScatterModel().getTrendLineType() != TrendLineType.NONE && !renderHitshapes)
	{
		Polyline polyline = this.getTrendLineManager().getTrendPolyline();

		polyline.setStrokeThickness(this.getScatterModel().getTrendLineThickness());
		polyline.setStroke(this.getScatterModel().getActualTrendLineBrush());
		polyline.setStrokeDashArray(this.getScatterModel().getTrendLineDashArray());
		polyline.setStrokeDashCap(this.getScatterModel().getTrendLineDashCap().getValue());

		context.renderPolyline(polyline);
	}

}

/**
 * Only a wipe-clean hides error bars and empties the marker pool; trend points are cleared and the
 * view is made dirty in both cases.
 */
public void clearRendering(boolean wipeClean)
{
	if (wipeClean)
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
	String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'><span";
	// The title span is coloured only when the outline has a colour with alpha above zero;
	// otherwise it gets no style attribute.
	boolean nonTransparentOutline = this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null && this.getModel().getActualOutline().getColor().getA() > 0;
	if (nonTransparentOutline)
	{
		tooltipTemplate = tooltipTemplate + StringHelper.add(StringHelper.add(" style='color:", this.getModel().getActualOutline().getFill()), "'");
	}

	// With title Sales and member paths Date and Value this appends ">Sales</span><br/><span>x:
	// </span><span class='ui-priority-primary'>${item.Date}</span>" and then the same for y with
	// ${item.Value}, closing the div.
	tooltipTemplate = tooltipTemplate + StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", this.getScatterModel().getTitle()), "</span><br/><span>"), "x: </span><span class='ui-priority-primary'>${item."), this.getScatterModel().getXMemberPath()), "}</span><br/><span>"), "y: </span><span class='ui-priority-primary'>${item."), this.getScatterModel().getYMemberPath()), "}</span></div>");
	return tooltipTemplate;
}
}
