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
 * Abstract view for series drawn as markers. It keeps a list of marker visuals that a pool creates
 * and recycles, draws them through their data templates, and hit-tests them by point. Subclasses
 * supply doToAllMarkers.
 */
public abstract class MarkerSeriesView extends SeriesView
{
    /// <summary>
    /// Creates an instance of a MarkerSeriesView.
    /// </summary>
    public MarkerSeriesView(MarkerSeriesImplementation model)
    {
        super(model);
        // The hit marker gets its own DataContext because setupMarkerHitAppearanceOverride casts
        // its content to DataContext and writes item, series, brush and thickness into it.
        _hitMarker = new Marker();
        _hitMarker.setContent(new DataContext());
        // The model is also kept typed as MarkerSeriesImplementation, so marker settings and the
        // cached template can be read without casting getModel().
        setMarkerModel(model);
    }

    private Marker _hitMarker = new Marker();
    /**
     * Walks the visible markers from last to first. Later markers are drawn later in
     * renderMarkersOverride, so the topmost one wins where markers overlap. Each box is centred on
     * the canvas position plus the render offset, and its half-size is widened by buffer. Example:
     * left 100, offset 2, actual width 8 and buffer 3 give an x range of 97 to 107.
     */
    private Marker getHitMarkerWithBuffer(Point point, double buffer)
    {
        for (int iMarker = this.getVisibleMarkers().getCount() - 1; iMarker >= 0; iMarker--)
        {
            Marker marker = this.getVisibleMarkers().inner[iMarker];
            // Collapsed markers and markers with zero opacity are skipped, so a marker that is not
            // seen is never returned.
            if (marker.getVisibility() != Visibility.COLLAPSED &&  marker.getOpacity() != 0)
            {
                double markerWidth = marker.getActualWidth() / 2 + buffer;
                double markerHeight = marker.getActualHeight() / 2 + buffer;
                double xOffset = marker.renderOffsetX;
                double yOffset = marker.renderOffsetY;
                // allow for marker being offset from canvas position using render offset information
                if (marker.getCanvasLeft() + xOffset - markerWidth <= point.getX() &&
                    marker.getCanvasLeft() + xOffset + markerWidth >= point.getX() &&
                    marker.getCanvasTop() + yOffset - markerHeight <= point.getY() &&
                    marker.getCanvasTop() + yOffset + markerHeight >= point.getY())
                {
                    // The bounds are inclusive, so a point exactly on a box edge counts as a hit.
                    return marker;
                }
            }
        }

        return null;
    }

    /**
     * Accesses the contained MarkerSeriesImplementation for access to and manipulation of model data.
     */
    private MarkerSeriesImplementation _markerModel;
    protected MarkerSeriesImplementation setMarkerModel(MarkerSeriesImplementation value)
    {
        // Returns the value just assigned, like the other setters in this class.
        return _markerModel = value;
    }

    protected MarkerSeriesImplementation getMarkerModel()
    {
        return _markerModel;
    }

    /**
     * Square template with a constant measure, built once in onInit.
     */
    private DataTemplate _hitTemplate;

    /**
    Called when the underlying control is initialized.
     */
    @Override
    public void onInit()
    {
        super.onInit();

        // The marker list only exists after onInit. markerCreate, hit testing and rendering all
        // read it, so they depend on onInit having run first.
        setVisibleMarkers(new List__1<Marker>(new TypeInfo(Marker.class)));

        // An anonymous object with invoke builds the template and returns it in one expression,
        // giving it both a render handler and a measure handler.
        _hitTemplate = new Object()
        {
			DataTemplate invoke()
            {
                DataTemplate template = new DataTemplate();

                template.setRender(new DataTemplateRenderHandler()
                {
					public void invoke(DataTemplateRenderInfo renderInfo)
					{
						MarkerTemplates.renderAlignedSquareMarkerTemplate(renderInfo);
					}
                });

                template.setMeasure(new DataTemplateMeasureHandler()
                {
					public void invoke(DataTemplateMeasureInfo measureInfo)
					{
						MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(measureInfo);
					}
                });

                return template;
            }
        }.invoke();
    }
    
    /** Applies the current marker template to all visible markers. */
    public void doUpdateMarkerTemplates()
    {
        // Every marker in the list gets the cached template, including collapsed ones, so they are
        // correct when a pool reactivates them. makeDirty then requests a redraw.
        IEnumerator__1 enumerator = getVisibleMarkers().getEnumerator();
        while (enumerator.moveNext())
        {
            ((Marker)enumerator.getCurrent()).setContentTemplate(getMarkerModel().cachedActualMarkerTemplate);
        }

        makeDirty();
    }

	public void setUseLightweightMode(boolean value) {
		// No response needed here.
	}

    /** Stores a list of all marker objects for the series, for use during hit testing. */
    private List__1<Marker> _visibleMarkers;
    protected List__1<Marker> setVisibleMarkers(List__1<Marker> value)
    {
        return _visibleMarkers = value;
    }

    protected List__1<Marker> getVisibleMarkers()
    {
        return _visibleMarkers;
    }

    public Marker markerCreate()
    {
        // A new marker gets a DataContext that points at the series model, plus the current cached
        // template. It is appended to the list, so creation order is both drawing order and
        // hit-test priority.
        Marker marker = new Marker();
        marker.setContent(new Object()
        {
			DataContext invoke()
			{
				DataContext data = new DataContext();
				data.setSeries(MarkerSeriesView.this.getModel());
				return data;
			}
        }.invoke());
        marker.setContentTemplate(getMarkerModel().cachedActualMarkerTemplate);
        // Markers stay in this list until markerDestroy removes them. Activation and deactivation
        // only toggle visibility.
        getVisibleMarkers().add(marker);

        return marker;
    }

    public abstract void doToAllMarkers(Action__1<Marker> action);

    public void markerActivate(Marker marker)
    {
        // Reactivating a marker only makes it visible again. Its content and template are left as
        // they were.
        marker.setVisibility(Visibility.VISIBLE);
    }

    public void markerDisactivate(Marker marker)
    {
        // A collapsed marker stays in the list, but rendering and hit testing both skip it.
        marker.setVisibility(Visibility.COLLAPSED);
    }

    public void markerDestroy(Marker marker)
    {
        // Removing a marker shifts the list index of each later marker down by one. This changes
        // which context getDataContextByIndex returns for those indices.
        getVisibleMarkers().remove(marker);
    }

/**
 * Determines if a custom marker template has been provided.
*/
    public boolean hasCustomMarkerTemplate()
    {
        // True only when the model's MarkerTemplate is non-null.
        if (getMarkerModel().getMarkerTemplate() != null)
        {
            return true;
        }
        return false;
    }

    public void clearActualMarkerTemplate()
    {
        // Sets the actual template to null. Any value the cached template derives from it is kept
        // on the model.
        getMarkerModel().setActualMarkerTemplate(null);
    }

/**
 * Binds Actual Marker Template to Custom MarkerTemplate
 * 
 **/
    public void bindActualToCustomMarkerTemplate()
    {
        // The custom MarkerTemplate becomes the actual template as it is, including when it is
        // null.
        getMarkerModel().setActualMarkerTemplate(getMarkerModel().getMarkerTemplate());
    }

/**
 * Binds Actual Marker Templates to MarkerTemplate
 * 
 **/
    public void bindActualToMarkerTemplate(String propertyName)
    {
        // A null name does nothing. A name that matches no case also leaves the actual template
        // unchanged, because the switch has no default.
        if (propertyName == null)
        {
            return;
        }

        // A String switch compares with equals, so names are case-sensitive. Example:
        // "DiamondMarkerTemplate" picks the series viewer's diamond template, but
        // "diamondMarkerTemplate" picks nothing.
        switch (propertyName)
        {
            case "CircleMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getCircleMarkerTemplate());
                break;
            case "TriangleMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getTriangleMarkerTemplate());
                break;
            case "PyramidMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPyramidMarkerTemplate());
                break;
            case "SquareMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getSquareMarkerTemplate());
                break;
            case "DiamondMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getDiamondMarkerTemplate());
                break;
            case "PentagonMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPentagonMarkerTemplate());
                break;
            case "HexagonMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getHexagonMarkerTemplate());
                break;
            case "TetragramMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getTetragramMarkerTemplate());
                break;
            case "PentagramMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPentagramMarkerTemplate());
                break;
            case "HexagramMarkerTemplate":
                getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getHexagramMarkerTemplate());
                break;
        }
    }

    public void clearActualMarkerBrush()
    {
        // The cast selects the Brush overload of the setter for the null argument.
        getMarkerModel().setActualMarkerBrush((Brush)null);
    }

/**
 * Binds Actual Marker Brush to MarkerBrush
 * 
 **/
    public void bindActualToMarkerBrush()
    {
        // Copies MarkerBrush into the actual brush. setupMarkerAppearanceOverride then reads that
        // brush for each marker.
        getMarkerModel().setActualMarkerBrush(getMarkerModel().getMarkerBrush());
    }

    public void clearActualMarkerOutline()
    {
        // As with the brush, the cast selects the Brush overload of the setter for null.
        getMarkerModel().setActualMarkerOutline((Brush)null);
    }

/**
 * Binds Actual Marker Outline to MarkerOutline
 * 
 **/
    public void bindActualToMarkerOutline()
    {
        // Copies MarkerOutline into the actual outline. setupMarkerAppearanceOverride applies it
        // to each marker context.
        getMarkerModel().setActualMarkerOutline(getMarkerModel().getMarkerOutline());
    }

    /** Requests that all markers be re-rendered. */
    public void renderMarkers()
    {
        // Only marks the view dirty. The actual drawing happens later, in renderMarkersOverride.
        makeDirty();
    }

    /**
     * When true, setupMarkerAppearanceOverride still calls the base setup but skips the default
     * brush, outline and thickness below.
     */
    private boolean _markerAppearanceHandled;
    public boolean setMarkerAppearanceHandled(boolean value)
    {
        return _markerAppearanceHandled = value;
    }

    public boolean getMarkerAppearanceHandled()
    {
        return _markerAppearanceHandled;
    }

    @Override
    protected void setupMarkerAppearanceOverride(Object element, int index)
    {
        super.setupMarkerAppearanceOverride(element, index);

        if (this.getMarkerAppearanceHandled())
        {
            return;
        }

        // The element must be a Marker whose content is a DataContext, as markerCreate builds
        // them. Any other content fails the cast.
        Marker markerVisual = (Marker)element;
        DataContext context = (DataContext)markerVisual.getContent();

        if (context != null)
        {
            // The series-wide brush is set first and an item brush overrides it. Example: a red
            // actual brush with a blue item brush gives blue, while a null item brush keeps red.
            context.setActualItemBrush(getMarkerModel().getActualMarkerBrush());
            if (context.getItemBrush() != null)
            {
                context.setActualItemBrush(context.getItemBrush());
            }

            context.setOutline(getMarkerModel().getActualMarkerOutline());
            // Normal rendering always uses an outline thickness of 0.5.
            context.setThickness(0.5);
        }
    }

    @Override
    protected void setupMarkerHitAppearanceOverride(Object element, int index)
    {
        // A single _hitMarker is reused for every marker in a hit-test pass. Each call overwrites
        // the previous marker's layout and context, so each marker must be drawn before the next
        // call, as the render loop does.
        super.setupMarkerHitAppearanceOverride(element, index);

        Marker currentMarker = (Marker)element;

        // copy the current marker's layout onto the shared hit marker
        _hitMarker.setVisibility(currentMarker.getVisibility());
        _hitMarker.setContentTemplate(currentMarker.getContentTemplate());
        _hitMarker.setWidth(currentMarker.getWidth());
        _hitMarker.setHeight(currentMarker.getHeight());
        _hitMarker.setActualWidth(currentMarker.getActualWidth());
        _hitMarker.setActualHeight(currentMarker.getActualHeight());
        _hitMarker.setCanvasLeft(currentMarker.getCanvasLeft());
        _hitMarker.setCanvasTop(currentMarker.getCanvasTop());

        // The hit brush is chosen by index and used for both fill and outline, so the marker is
        // painted in one colour.
        Brush _hitBrush = getHitBrush(index);

        DataContext hitContext = (DataContext)_hitMarker.getContent();  DataContext markerContext = (DataContext)currentMarker.getContent();
        hitContext.setItem(markerContext.getItem());
        hitContext.setSeries(markerContext.getSeries());
        hitContext.setThickness(markerContext.getThickness());
        if (hitContext != null)
        {
            hitContext.setActualItemBrush(_hitBrush);
            hitContext.setOutline(_hitBrush);
            // The thickness copied above is replaced by 4, much thicker than the 0.5 used
            // normally.
            hitContext.setThickness(4);
        }
    }

    @Override
    public DataContext getDataContextByIndex(int index)
    {
        // Indices inside the list read the context from the marker at that list position. Any
        // other index, including negative ones, falls back to the base class.
        if (index >= 0 && index < getVisibleMarkers().getCount())
        {
            Marker marker = getVisibleMarkers().inner[index];
            return (DataContext)marker.getContent();
        }
        else
        {
            return super.getDataContextByIndex(index);
        }
    }

    @Override
    protected void renderMarkersOverride(RenderingContext context, boolean renderingAsHitTestMarker)
    {
        super.renderMarkersOverride(context, renderingAsHitTestMarker);

        // When the context says not to render, nothing runs: no pass hooks, no appearance setup,
        // and no size updates.
        if (context.getShouldRender())
        {
            // One pass info is shared by the pass-start hook, every measure and render call, and
            // the pass-completed hook. It carries the viewport and the pass ID "Markers".
            DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
            passInfo.isHitTestRender = renderingAsHitTestMarker;
            passInfo.context = context.getUnderlyingContext();
            passInfo.viewportTop = this.getViewport()._top;
            passInfo.viewportLeft = this.getViewport()._left;
            passInfo.viewportWidth = this.getViewport()._width;
            passInfo.viewportHeight = this.getViewport()._height;
            passInfo.passID = "Markers";

            DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
            renderInfo.isHitTestRender = renderingAsHitTestMarker;
            renderInfo.passInfo = passInfo;

            DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
            measureInfo.passInfo = passInfo;

            boolean isConstant = false;
            double constantWidth = 0, constantHeight = 0;

            renderInfo.context = measureInfo.context = context.getUnderlyingContext();

            // The pass hooks come from the cached series template and run once around the loop,
            // each only when both the template and the hook are non-null.
            if (getMarkerModel().cachedActualMarkerTemplate != null && getMarkerModel().cachedActualMarkerTemplate.getPassStarting() != null)
            {
                getMarkerModel().cachedActualMarkerTemplate.getPassStarting().invoke(passInfo);
            }

            for (int i = 0; i < this.getVisibleMarkers().getCount(); i++)
            {
                Marker marker = this.getVisibleMarkers().inner[i];
                if (marker.getVisibility() != Visibility.COLLAPSED)
                {
                    // Appearance is set up for marker i first. In a hit-test pass the shared
                    // _hitMarker is then measured and drawn in its place.
                    setupMarkerAppearance(marker, i, renderingAsHitTestMarker);

                    if (renderingAsHitTestMarker)
                    {
                        marker = _hitMarker;
                    }

                    DataTemplate template;

                    // Measuring stops after the first template that reports a constant size. Every
                    // later marker reuses that width and height, and renderInfo keeps the render
                    // offsets from that last measure. Example: a constant 8 by 8 measure gives
                    // every later marker 8 by 8 unless it has a finite explicit size.
                    if (!isConstant)
                    {
                        measureInfo.data = marker.getContent();

                        measureInfo.width = marker.getWidth();
                        measureInfo.height = marker.getHeight();
                        // Offsets are reset before each measure. A template without a measure
                        // handler, or one that leaves them alone, therefore renders with zero
                        // offset.
                        measureInfo.renderOffsetX = 0;
                        measureInfo.renderOffsetY = 0;
                        measureInfo.renderContext = context;

                        template = marker.getContentTemplate();

                        // Without a measure handler, the marker's own Width and Height pass
                        // through unchanged as the available size.
                        if (template.getMeasure() != null)
                        {
                            measureInfo.data = marker.getContent();

                            template.getMeasure().invoke(measureInfo);

                            isConstant = measureInfo.isConstant;

                            // a constant measure is reused for all following markers
                            if (isConstant)
                            {
                                constantWidth = measureInfo.width;
                                constantHeight = measureInfo.height;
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
                        renderInfo.availableWidth = constantWidth;
                        renderInfo.availableHeight = constantHeight;
                    }

                    // A finite explicit Width or Height overrides the measured or constant size.
                    // NaN or infinite values keep the measured one.
                    if (!Double.isNaN(marker.getWidth()) && !Double.isInfinite(marker.getWidth()))
                    {
                        renderInfo.availableWidth = marker.getWidth();
                    }
                    if (!Double.isNaN(marker.getHeight()) && !Double.isInfinite(marker.getHeight()))
                    {
                        renderInfo.availableHeight = marker.getHeight();
                    }

                    context.renderContentControl(renderInfo, marker);

                    // The size and offsets are read back after rendering and stored on the marker,
                    // so getHitMarkerWithBuffer tests the box that was actually drawn. In a
                    // hit-test pass they are stored on _hitMarker instead.
                    marker.setActualWidth(renderInfo.availableWidth);
                    marker.setActualHeight(renderInfo.availableHeight);

                    marker.renderOffsetX = renderInfo.renderOffsetX;
                    marker.renderOffsetY = renderInfo.renderOffsetY;
                }
            }

            if (getMarkerModel().cachedActualMarkerTemplate != null && getMarkerModel().cachedActualMarkerTemplate.getPassCompleted() != null)
            {
                getMarkerModel().cachedActualMarkerTemplate.getPassCompleted().invoke(passInfo);
            }
        }
    }

    /**
     * Initializes a HashPool with this view's marker create, destroy, activate and deactivate handlers.
     */
    public void initMarkers(HashPool__2<Object, Marker> markerPool)
    {
        // Wires the pool's create, destroy, activate and deactivate callbacks to this view. The
        // pool decides when markers are reused, and the view keeps its list and visibility in
        // step.
        markerPool.setCreate(new Func__1<Marker>()
        {
        	public Marker invoke()
        	{
        		return markerCreate();
        	}
        });

        markerPool.setDestroy(new Action__1<Marker>()
        {
        	public void invoke(Marker m)
        	{
        		markerDestroy(m);
        	}
        });

        markerPool.setActivate(new Action__1<Marker>()
        {
        	public void invoke(Marker m)
        	{
        		markerActivate(m);
        	}
        });

        markerPool.setDisactivate(new Action__1<Marker>()
        {
        	public void invoke(Marker m)
        	{
        		markerDisactivate(m);
        	}
        });
    }

    /**
     * Initializes a Pool with this view's marker create, destroy, activate and deactivate handlers.
     */
    public void initMarkers(Pool__1<Marker> markerPool)
    {
        // Same wiring as the HashPool overload, for a plain Pool of markers.
        markerPool.setCreate(new Func__1<Marker>()
        {
        	public Marker invoke()
        	{
        		return markerCreate();
        	}
        });

        markerPool.setDestroy(new Action__1<Marker>()
        {
        	public void invoke(Marker m)
        	{
        		markerDestroy(m);
        	}
        });

        markerPool.setActivate(new Action__1<Marker>()
        {
        	public void invoke(Marker m)
        	{
        		markerActivate(m);
        	}
        });

        markerPool.setDisactivate(new Action__1<Marker>()
        {
        	public void invoke(Marker m)
        	{
        		markerDisactivate(m);
        	}
        });
    }

    public Marker getHitMarker(Point point)
    {
        // An exact box test runs first, and the 3-unit margin is tried only when nothing is hit
        // exactly. Example: a point 2 units outside the top marker but inside a lower marker
        // returns the lower marker.
        Marker markerHit = getHitMarkerWithBuffer(point, 0);
        if (markerHit == null)
        {
            markerHit = getHitMarkerWithBuffer(point, 3);
        }

        return markerHit;
    }
}
