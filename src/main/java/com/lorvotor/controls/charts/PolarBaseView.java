/*
 * Builds the view side of a polar marker series. It keeps a pool of markers keyed by data item and
 * creates a numeric marker manager whose callbacks reach back through the polar model with that
 * pool. It also draws an optional trend-line polyline ahead of the base marker rendering. The
 * constructor creates the marker pool and the trend-line manager, but the marker manager exists
 * only after onInit has run. The class also chooses the trend-line brush, lets the radius axis
 * define a clip region, and composes a default tooltip from the angle and radius member paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.HashPool__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.ListCaster;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.RenderingContext;
import com.lorvotor.util.StringHelper;
import com.lorvotor.TypeInfo;

class PolarBaseView extends MarkerSeriesView 
{

	/**
	 * The same object passed to the base constructor, held under its polar type so that polar-only
	 * members can be reached without a cast.
	 */
	private PolarBaseImplementation _polarModel;
	
	protected PolarBaseImplementation setPolarModel(PolarBaseImplementation value)
	{
		_polarModel = value;
		return value;
	}

	
	protected PolarBaseImplementation getPolarModel()
	{
		return _polarModel;
	}
	private MarkerManagerBase _markerManager;
	
	public MarkerManagerBase setMarkerManager(MarkerManagerBase value)
	{
		_markerManager = value;
		return value;
	}

	
	public MarkerManagerBase getMarkerManager()
	{
		return _markerManager;
	}

	
	public PolarBaseView(PolarBaseImplementation model)
	{
		super(model);
		setPolarModel(model);
		// The pool has to be stored before initMarkers runs, since initMarkers receives it through
		// getMarkers().
		setMarkers(new HashPool__2<Object, Marker>(new TypeInfo(Object.class), new TypeInfo(Marker.class)));
		initMarkers(getMarkers());
		setTrendLineManager(new PolarTrendLineManager());
	}
	private PolarTrendLineManager _trendLineManager;
	
	public PolarTrendLineManager setTrendLineManager(PolarTrendLineManager value)
	{
		_trendLineManager = value;
		return value;
	}

	
	public PolarTrendLineManager getTrendLineManager()
	{
		return _trendLineManager;
	}

	
	/**
	 * Non-thumbnail views are capped at 1000 markers and switched to automatic marker types, while
	 * thumbnails keep whatever the model already holds.
	 */
	public void onInit()
	{
		super.onInit();
		setMarkerManager(createMarkerManager());
		if (!getIsThumbnailView())
		{
			getPolarModel().setMaximumMarkers(1000);
			getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);
		}
	}

	/**
	 * Wires five callbacks, in this order: marker lookup by item, item lookup by index from the
	 * axis info cache's fast items source, unused-marker removal, marker locations, and active
	 * indexes. Each callback delegates to the polar model together with this view's marker pool.
	 */
	protected MarkerManagerBase createMarkerManager()
	{
		NumericMarkerManager markerManager = new NumericMarkerManager(new Func__2<Object, Marker>()
		{
			
			public Marker invoke(Object item)
			{
				
				return getMarkers().getItem(item);
			}
		}, new Func__2<Integer, Object>()
		{
			
			public Object invoke(Integer index)
			{
				
				return getPolarModel().getAxisInfoCache().getFastItemsSource().getItem(index);
			}
		}, new Action__1<IDictionary__2<Object, OwnedPoint>>(this, "Lorvotor.Controls.Charts.PolarBaseView.RemoveUnusedMarkers")
		{
		
			public void invoke(IDictionary__2<Object, OwnedPoint> unusedMarkers)
			{
				
				removeUnusedMarkers(unusedMarkers);
			}
		}, new Func__1<Point[]>(this, "Lorvotor.Controls.Charts.PolarBaseView.GetMarkerLocations")
		{
		
			public Point[] invoke()
			{
				return getMarkerLocations();
			}
		}, new Func__1<IList__1<Integer>>(this, "Lorvotor.Controls.Charts.PolarBaseView.GetActiveIndexes")
		{
		
			public IList__1<Integer> invoke()
			{
				
				return ListCaster.toIListInt(getActiveIndexes());
			}
		});
		
		markerManager.setPopulateColumnValues(true);
		// Each index's column values come from the polar model as a Point, paired with the
		// column-value flag turned on just above.
		markerManager.setGetColumnValues(new Func__2<Integer, Point>(getPolarModel(), "Lorvotor.Controls.Charts.PolarBase.GetColumnValues")
		{
			
			public Point invoke(Integer index)
			{
				
				return getPolarModel().getColumnValues(index);
			}
		});
		return markerManager;
	}

	protected void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> list)
	{
		getPolarModel().removeUnusedMarkers(list, getMarkers());
	}

	protected Point[] getMarkerLocations()
	{
		return getPolarModel().getMarkerLocations(getMarkers(), getWindowRect(), getViewport());
	}

	protected IntList getActiveIndexes()
	{
		return getPolarModel().getActiveIndexes(getMarkers());
	}

	
	/**
	 * The radius axis is handed a new geometry group to define its clip region only when the model
	 * clips the series to bounds.
	 */
	public void applyClipping(Rect viewportRect, Rect windowRect)
	{
		
		if (getPolarModel().getClipSeriesToBounds())
		{
			GeometryGroup geom = new GeometryGroup();
			getPolarModel().getRadiusAxis().defineClipRegion(geom, viewportRect, windowRect);
		}
	}

	
	public void updateTrendlineBrush()
	{
		
		// An explicit trend-line brush wins; without one, the trend line takes the series' actual
		// brush.
		if (getPolarModel().getTrendLineBrush() != null)
		{
			getPolarModel().setActualTrendLineBrush(getPolarModel().getTrendLineBrush());
		}
		else
		{
			getPolarModel().setActualTrendLineBrush(getPolarModel().getActualBrush());
		}
	}

	private HashPool__2<Object, Marker> _markers;
	
	public HashPool__2<Object, Marker> setMarkers(HashPool__2<Object, Marker> value)
	{
		_markers = value;
		return value;
	}

	
	public HashPool__2<Object, Marker> getMarkers()
	{
		return _markers;
	}

	
	public void doToAllMarkers(Action__1<Marker> action)
	{
		
		getMarkers().doToAll(action);
	}

	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
		
		// The trend line is rendered only in a pass that should render, when a trend type is
		// chosen, and never in hit-test passes. It is rendered before the base markers.
		if (context.getShouldRender() && getPolarModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
		{
			Polyline polyline = getTrendLineManager().getTrendPolyline();
			polyline.setStrokeThickness(getPolarModel().getTrendLineThickness());
			polyline.setStroke(getPolarModel().getActualTrendLineBrush());
			polyline.setStrokeDashCap(getPolarModel().getTrendLineDashCap().getValue());
			polyline.setStrokeDashArray(getPolarModel().getTrendLineDashArray());
			context.renderPolyline(polyline);
		}
		super.renderMarkersOverride(context, isHitContext);
	}

	/**
	 * Polar series report an empty rectangle as their gradient bounds.
	 */
	protected Rect getGradientBounds()
	{
		return Rect.getEmpty();
	}

	
	/**
	 * For angle path Angle, radius path Radius and title Series with no visible outline, the
	 * result is <div
	 * class='ui-chart-default-tooltip-content'><span>${item.Angle}</span><br/><span>Series:
	 * </span><span class='ui-priority-primary'>${item.Radius}</span></div>.
	 */
	public String getDefaultTooltipTemplate()
	{
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'><span>";
		
			tooltipTemplate = StringHelper.add(tooltipTemplate, "${item.");
			tooltipTemplate = StringHelper.add(tooltipTemplate, getPolarModel().getAngleMemberPath());
			tooltipTemplate = StringHelper.add(tooltipTemplate, "}");
			tooltipTemplate = StringHelper.add(tooltipTemplate, "</span><br/><span");
			// The colour style is added only when an outline and its colour exist and the alpha is
			// above zero; the style itself uses the outline's fill.
			boolean nonTransparentOutline = getModel().getActualOutline() != null && getModel().getActualOutline().getColor() != null && getModel().getActualOutline().getColor().getA() > 0;
			if (nonTransparentOutline)
			{
				tooltipTemplate = tooltipTemplate + StringHelper.add(StringHelper.add(" style='color:", getModel().getActualOutline().getFill()), "'");
			}
			tooltipTemplate = tooltipTemplate + StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", getPolarModel().getTitle()), ": </span><span class='ui-priority-primary'>"), "${item."), getPolarModel().getRadiusMemberPath()), "}</span></div>");
		
		return tooltipTemplate;
	}
}
