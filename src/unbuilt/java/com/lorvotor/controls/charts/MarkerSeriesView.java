package com.lorvotor.controls.charts;

import com.lorvotor.HashPool__2;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * Defines the view model for chart element which supports markers.
 */
public abstract class MarkerSeriesView extends SeriesView
{
	/**
	 * Gets or sets the Marker Renderer.
	 */
	private MarkerSeriesImplementation _markerModel;
	/**
	 * Gets or sets the list of markers that haven't been recycled.
	 */
	private List__1<Marker> _visibleMarkers;
	/**
	 * Gets or sets whether the extrapolators will participate in marker appearance changes.
	 */
	private boolean _markerAppearanceHandled;
	/**
	 * Gets or sets the _hit marker that is used when performing hit test detection.
	 */
	private Marker _hitMarker;
	/**
	 * Gets or sets the _hit marker template used for hit testing.
	 */
	private DataTemplate _hitTemplate;

	/** 
	 * Initializes a new instance of the <see cref="MarkerSeriesView"/> class.
	 * 
	 * @param model The model.
	 */
	public MarkerSeriesView(MarkerSeriesImplementation model)
	{
		super(model);
		_hitMarker = new Marker();
		_hitMarker = new Marker();
		// The hit marker needs its own DataContext, because the hit-appearance setup casts and
		// fills it for every marker.
		_hitMarker.setContent(new DataContext());
		setMarkerModel(model);
	}

	/** 
	 * Gets the Marker Renderer.
	 */
	protected MarkerSeriesImplementation setMarkerModel(MarkerSeriesImplementation value)
	{
		return this._markerModel = value;
	}

	protected MarkerSeriesImplementation getMarkerModel()
	{
		return this._markerModel;
	}

	/** 
	 * Called when the view model is initialized.
	 */
	@Override
	public void onInit()
	{
		super.onInit();

		// The visible-marker list only exists after onInit. Calling markerCreate, rendering or hit
		// testing before that point dereferences null.
		setVisibleMarkers(new List__1<Marker>(new TypeInfo(Marker.class)));

		DataTemplate markerTemplate = new DataTemplate();
		markerTemplate.setRender(new DataTemplateRenderHandler() {
			@Override
			public void invoke(DataTemplateRenderInfo info) {
				MarkerTemplates.renderAlignedSquareMarkerTemplate(info);
			}
		});
		markerTemplate.setMeasure(new DataTemplateMeasureHandler() {
			@Override
			public void invoke(DataTemplateMeasureInfo info) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);
			}
		});
		// This template is only stored here, not read, so setting up hit appearance copies each
		// marker's template instead.
		_hitTemplate = markerTemplate;
	}

	public void doUpdateMarkerTemplates()
	{
		// Existing markers are retargeted to the current cached template. New markers pick the
		// template up in markerCreate.
		IEnumerator__1 enumerator = getVisibleMarkers().getEnumerator();
		while (enumerator.moveNext())
		{
			((Marker)enumerator.getCurrent()).setContentTemplate(getMarkerModel().cachedActualMarkerTemplate);
		}

		makeDirty();
	}


	/** 
	 * Used by derived classes to setup the lightweight rendering mode.
	 * 
	 * @param mode The lightweight rendering mode.
	 */
	public void setUseLightweightMode(boolean mode)
	{
	}

	/** 
	 * Gets or sets the list of markers that haven't been recycled.
	 */
	protected List__1<Marker> setVisibleMarkers(List__1<Marker> value)
	{
		return this._visibleMarkers = value;
	}

	protected List__1<Marker> getVisibleMarkers()
	{
		return this._visibleMarkers;
	}

	/** 
	 * Creates a new marker and adds it to the visible markers.
	 */
	public Marker markerCreate()
	{
		Marker _marker = new Marker();
		DataContext dc = new DataContext();
		dc.setSeries (getModel());
		_marker.setContent(dc);
		_marker.setContentTemplate(getMarkerModel().cachedActualMarkerTemplate);

		// Markers are appended in creation order, and that order drives both draw order and
		// reverse hit-test order.
		getVisibleMarkers().add(_marker);
		return _marker;
	}

	public abstract void doToAllMarkers(Action__1<Marker> act);

	public void markerActivate(Marker marker)
	{
		marker.setVisibility(Visibility.VISIBLE);
	}

	public void markerDisactivate(Marker marker)
	{
		// Collapsed markers stay in the list but are skipped by both rendering and hit testing.
		marker.setVisibility(Visibility.COLLAPSED);
	}

	public void markerDestroy(Marker marker)
	{
		// Destroyed markers leave the list, so the indexes of markers after them shift down.
		getVisibleMarkers().remove(marker);
	}

	/** 
	* Specifies whether the SeriesView has custom marker templates attached, including custom Pyramids, Diamonds and more.
	 * 
	 * @return If the SeriesView has custom marker templates defined, returns true, otherwise returns false.
	*/
	public boolean hasCustomMarkerTemplate()
	{
		// Only an explicitly set MarkerTemplate counts as custom. Templates bound by name do not.
		if (getMarkerModel().getMarkerTemplate() != null)
		{
			return true;
		}
		return false;
	}

	public void clearActualMarkerTemplate()
	{
		getMarkerModel().setActualMarkerTemplate(null);
	}

	public void bindActualToCustomMarkerTemplate()
	{
		getMarkerModel().setActualMarkerTemplate(getMarkerModel().getMarkerTemplate());
	}

	/**
	 * Only the ten listed names change the template. Any other name, including null, leaves the
	 * current actual template in place.
	 */
	public void bindActualToMarkerTemplate(String templateName)
	{
		// unknown or missing names leave the actual template unchanged
		if (templateName == null)
		{
			return;
		}
		switch (templateName)
		{
			case "CircleMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getCircleMarkerTemplate());
				break;
			case "TriangleMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getTriangleMarkerTemplate());
				break;
			case "PyramidMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPyramidMarkerTemplate());
				break;
			case "SquareMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getSquareMarkerTemplate());
				break;
			case "DiamondMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getDiamondMarkerTemplate());
				break;
			case "PentagonMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPentagonMarkerTemplate());
				break;
			case "HexagonMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getHexagonMarkerTemplate());
				break;
			case "TetragramMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getTetragramMarkerTemplate());
				break;
			case "PentagramMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPentagramMarkerTemplate());
				break;
			case "HexagramMarkerTemplate" :
				getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getHexagramMarkerTemplate());
				break;
		}
	}

	/** 
	 * Clears the actual value for the marker brush upon changes of this property.
	 */
	public void clearActualMarkerBrush()
	{
		getMarkerModel().setActualMarkerBrush(null);
	}

	/** 
	 * Sets the actual marker brush from the property value.
	 */
	public void bindActualToMarkerBrush()
	{
		getMarkerModel().setActualMarkerBrush(getMarkerModel().getMarkerBrush());
	}

	/** 
	 * Clears the actual value for the marker outline upon changes of this property.
	 */
	public void clearActualMarkerOutline()
	{
		getMarkerModel().setActualMarkerOutline(null);
	}

	/** 
	 * Sets the actual marker outline from the property value.
	 */
	public void bindActualToMarkerOutline()
	{
		getMarkerModel().setActualMarkerOutline(getMarkerModel().getMarkerOutline());
	}

	/** 
	 * Renders the markers of this SeriesView by forcing the View to repaint.
	 */
	public void renderMarkers()
	{
		makeDirty();
	}

	/** 
	 * Gets or sets whether the extrapolators will participate in marker appearance changes.
	 */
	public boolean setMarkerAppearanceHandled(boolean value)
	{
		return this._markerAppearanceHandled = value;
	}

	public boolean getMarkerAppearanceHandled()
	{
		return this._markerAppearanceHandled;
	}

	@Override
	protected void setupMarkerAppearanceOverride(Object markerItem, int markerIndex)
	{
		super.setupMarkerAppearanceOverride(markerItem, markerIndex);

		// When marker appearance is handled elsewhere, brushes and outline on the data context are
		// left as they are.
		if (!getMarkerAppearanceHandled())
		{
			Marker m = (Marker)markerItem;
			DataContext dc = (DataContext)m.getContent();
			if (dc != null)
			{
				// A per-item brush, when present, takes precedence over the series-wide marker
				// brush.
				dc.setActualItemBrush(getMarkerModel().getActualMarkerBrush());
				if (dc.getItemBrush() != null)
				{
					dc.setActualItemBrush(dc.getItemBrush());
				}

				dc.setOutline(getMarkerModel().getActualMarkerOutline());
				dc.setThickness(.5);
			}
		}
	}

	@Override
	protected void setupMarkerHitAppearanceOverride(Object markerItem, int markerIndex)
	{
		super.setupMarkerHitAppearanceOverride(markerItem, markerIndex);

		// The hit marker is shared across all markers. Each call overwrites its geometry, template
		// and content, so it only reflects the marker most recently set up.
		Marker _marker = (Marker)markerItem;
		_hitMarker.setVisibility(_marker.getVisibility());
		_hitMarker.setContentTemplate (_marker.getContentTemplate());
		_hitMarker.setWidth(_marker.getWidth());
		_hitMarker.setHeight(_marker.getHeight());
		_hitMarker.setActualWidth(_marker.getActualWidth());
		_hitMarker.setActualHeight(_marker.getActualHeight());
		_hitMarker.setCanvasLeft(_marker.getCanvasLeft());
		_hitMarker.setCanvasTop(_marker.getCanvasTop());

		// Each marker is drawn in its own hit brush chosen by index, with a thick outline of 4.0.
		// This presumably lets a hit-test render tell markers apart by colour and enlarges the
		// target area.
		Brush hitBrush = getHitBrush(markerIndex);
		DataContext dc = (DataContext)_hitMarker.getContent();
		dc.setItem(((DataContext)_marker.getContent()).getItem());
		dc.setSeries(((DataContext)_marker.getContent()).getSeries());
		dc.setThickness(((DataContext)_marker.getContent()).getThickness());
		if (dc != null)
		{
			dc.setActualItemBrush(hitBrush);
			dc.setOutline(hitBrush);
			dc.setThickness(4.0);
		}
	}

	@Override
	public DataContext getDataContextByIndex(int index)
	{
		// Only the positions of the visible-marker list are served here. Out-of-range indexes,
		// including negative ones, fall back to the base view.
		if (index >= 0 && index < getVisibleMarkers().getCount())
		{
			// The backing array is indexed directly for speed. The index must stay below getCount,
			// because the array may be longer than the list.
			return (DataContext)((Marker[])getVisibleMarkers().inner)[index].getContent();
		}
		else
		{
			return super.getDataContextByIndex(index);
		}
	}

	/** 
	 * Renders the Markers.
	 * 
	 * @param context The rendering context.
	 * @param hitTest is hitTest
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean hitTest)
	{
		super.renderMarkersOverride(context, hitTest);

		// only render markers if required to do so
		if (context.getShouldRender())
		{
			DataTemplate markerTemplate = null;
			DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
			passInfo.isHitTestRender = hitTest;
			passInfo.context = context.getUnderlyingContext();
			passInfo.viewportTop = getViewport()._top;
			passInfo.viewportLeft = getViewport()._left;
			passInfo.viewportWidth = getViewport()._width;
			passInfo.viewportHeight = getViewport()._height;

			passInfo.passID = "Markers";

			DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
			renderInfo.isHitTestRender = hitTest;
			renderInfo.passInfo = passInfo;

			DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
			measureInfo.passInfo = passInfo;
			measureInfo.context = context.getUnderlyingContext();
			renderInfo.context = measureInfo.context;

			double measuredWidth = 0;
			double measuredHeight = 0;
			boolean isConstantDataTemplateSize = false;

			// The pass hooks come from the series' cached template, while each marker may carry
			// its own template. PassStarting and PassCompleted run once per render, bracketing all
			// markers.
			if (getMarkerModel().cachedActualMarkerTemplate != null && getMarkerModel().cachedActualMarkerTemplate.getPassStarting() != null)
			{
				getMarkerModel().cachedActualMarkerTemplate.getPassStarting().invoke(passInfo);
			}

			// Markers are visited in list order, so later markers paint over earlier ones; the hit
			// search walks the same list backwards so the topmost drawn marker wins.
			for (int markerIndex = 0; markerIndex < getVisibleMarkers().getCount(); markerIndex++)
			{
				Marker marker = ((Marker[])getVisibleMarkers().inner)[markerIndex];

				// collapsed markers are omitted from rendering
				if (marker.getVisibility() == Visibility.COLLAPSED)
				{
					continue;
				}

				// setup the marker appearance
				setupMarkerAppearance(marker, markerIndex, hitTest);

				// render the marker, optionally using the hit test marker
				Marker m = hitTest ? _hitMarker : marker;

				// Once a template reports a constant size, measure is skipped for every later
				// marker in this pass and the first measured width and height are reused. The flag
				// is never reset inside the loop, so a template returning isConstant=true must do
				// so for all markers of the pass.
				if (!isConstantDataTemplateSize)
				{
					measureInfo.data = m.getContent();
					measureInfo.width = m.getWidth();
					measureInfo.height = m.getHeight();
					measureInfo.renderOffsetX = 0;
					measureInfo.renderOffsetY = 0;
					measureInfo.renderContext = context;

					// The template is read from the marker being drawn, which during hit testing
					// is the shared hit marker carrying a copy of the real marker's template.
					markerTemplate = m.getContentTemplate();

					//call measure to pass the width/height based on Container
					if (markerTemplate.getMeasure() != null)
					{
						measureInfo.data = m.getContent();
						markerTemplate.getMeasure().invoke(measureInfo);
						isConstantDataTemplateSize = measureInfo.isConstant;
						if (isConstantDataTemplateSize)
						{
							measuredWidth = measureInfo.width;
							measuredHeight = measureInfo.height;

							//this is a huge optimization. it will prevent measure calls from happening in every iteration of this loop.
							//should the template size vary for different data items, measureInfo.isConstant can be used to temporarily
							//disable this optimization
						}
					}
					renderInfo.availableWidth = measureInfo.width;
					renderInfo.availableHeight = measureInfo.height;
					renderInfo.renderOffsetX = measureInfo.renderOffsetX;
					renderInfo.renderOffsetY = measureInfo.renderOffsetY;
					renderInfo.renderContext = context;
				}
				else
				{
					renderInfo.availableWidth = measuredWidth;
					renderInfo.availableHeight = measuredHeight;
				}
				// use the marker's own width and height if they are set
				if (!Double.isNaN(m.getWidth()) && !Double.isInfinite(m.getWidth()))
				{
					renderInfo.availableWidth = m.getWidth();
				}
				if (!Double.isNaN(m.getHeight()) && !Double.isInfinite(m.getHeight()))
				{
					renderInfo.availableHeight = m.getHeight();
				}
				context.renderContentControl(renderInfo, m);
				// The sizes and offsets are written back so hit testing can use them. In a
				// hit-test pass they land on the shared hit marker and not on the real marker.
				m.setActualWidth (renderInfo.availableWidth);
				m.setActualHeight (renderInfo.availableHeight);
				m.renderOffsetX = renderInfo.renderOffsetX;
				m.renderOffsetY = renderInfo.renderOffsetY;
			}

			if (getMarkerModel().cachedActualMarkerTemplate != null && getMarkerModel().cachedActualMarkerTemplate.getPassCompleted() != null)
			{
				getMarkerModel().cachedActualMarkerTemplate.getPassCompleted().invoke(passInfo);
			}

		}
	}

	/**
	 * Both pool kinds are wired to the same callbacks. Creating a marker adds it to the visible
	 * list, and destroying one removes it.
	 */
	public void initMarkers (HashPool__2<Object, Marker> oldMarkers)
	{
		oldMarkers.setCreate(new Func__1<Marker>() {
			@Override
			public Marker invoke() {
				return markerCreate();
			}
		});
		oldMarkers.setDestroy(new Action__1<Marker>() {
			@Override
			public void invoke(Marker obj) {
				markerDestroy(obj);
			}
		});
		oldMarkers.setActivate(new Action__1<Marker>() {
			@Override
			public void invoke(Marker obj) {
				markerActivate(obj);
			}
		});
		oldMarkers.setDisactivate(new Action__1<Marker>() {
			@Override
			public void invoke(Marker obj) {
				markerDisactivate(obj);
			}
		});
	}

	public void initMarkers (Pool__1<Marker> newMarkers)
	{
		newMarkers.setCreate(new Func__1<Marker>() {
			@Override
			public Marker invoke() {
				return markerCreate();
			}
		});
		newMarkers.setDestroy(new Action__1<Marker>() {
			@Override
			public void invoke(Marker obj) {
				markerDestroy(obj);
			}
		});
		newMarkers.setActivate(new Action__1<Marker>() {
			@Override
			public void invoke(Marker obj) {
				markerActivate(obj);
			}
		});
		newMarkers.setDisactivate(new Action__1<Marker>() {
			@Override
			public void invoke(Marker obj) {
				markerDisactivate(obj);
			}
		});
	}

	/** 
	 * Returns the marker that has been hit test. The marker is precision tested
	 * before it is considered a hit.
	 * 
	 * @param hitTestPoint A point to base the hit test.
	 * @return The marker that has been hit; otherwise, null.
	 */
	public Marker getHitMarker(Point hitTestPoint)
	{
		// The exact bounds are tried first. Only when nothing matches is a 3-pixel margin added on
		// each side, so a 10x10 marker becomes 16x16. The padded test never takes priority over an
		// exact hit on another marker.
		Marker hitMarker = getHitMarkerWithBuffer(hitTestPoint, 0);

		if (hitMarker == null)
		{
			hitMarker = getHitMarkerWithBuffer(hitTestPoint, 3);
		}

		return hitMarker;
	}

	/** 
	 * Returns the marker that has been hit.
	 * 
	 * @param hitTestPoint A point to base the hit test.
	 * @param buffer A buffer that should be added to the width and height of the marker bound to test.
	 * @return A marker that has been hit; otherwise, null.
	 */
	private Marker getHitMarkerWithBuffer(Point hitTestPoint, double buffer)
	{
		// The search runs from last to first so that the marker drawn on top is returned when
		// markers overlap.
		for (int markerIndex = getVisibleMarkers().getCount() - 1; markerIndex >= 0; markerIndex--)
		{
			Marker marker = ((Marker[])getVisibleMarkers().inner)[markerIndex];
			// Markers that are collapsed or fully transparent cannot be hit. Their ActualWidth and
			// ActualHeight may be stale from an earlier render.
			if (marker.getVisibility() != Visibility.COLLAPSED && marker.getOpacity() != 0)
			{
				// ActualWidth and ActualHeight are only set while rendering, so a marker that was
				// never drawn is tested with whatever those fields hold.
				double halfMarkerWidth = marker.getActualWidth() / 2;
				halfMarkerWidth += buffer;

				double halfMarkerHeight = marker.getActualHeight() / 2;
				halfMarkerHeight += buffer;

				double xModifier = marker.renderOffsetX;
				double yModifier = marker.renderOffsetY;

				// CanvasLeft and CanvasTop plus the render offset are treated as the marker
				// centre. The bounds are inclusive on all four edges. For example, a centre at
				// (100,50) with a 8x8 actual size matches x in [96,104] and y in [46,54].
				if (marker.getCanvasLeft() + xModifier - halfMarkerWidth <= hitTestPoint.getX() &&
					marker.getCanvasLeft() + xModifier + halfMarkerWidth >= hitTestPoint.getX() &&
					marker.getCanvasTop() + yModifier - halfMarkerHeight <= hitTestPoint.getY() &&
					marker.getCanvasTop() + yModifier + halfMarkerHeight >= hitTestPoint.getY())
				{
					return marker;
				}
			}
		}
		return null;
	}
}
