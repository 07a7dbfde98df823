/*
 * Draws highlight rectangles and markers for category items on a layer's canvas, and exports them
 * as shape data. onInit builds one pool for rectangles and one for markers. Each pool's create and
 * destroy callbacks add items to or remove them from the visible lists, and its activate and
 * deactivate callbacks toggle Visibility. renderOverride draws the visible rectangles first and
 * then the markers through data template passes. exportViewShapes turns the same two lists into
 * visual data, so the lists are the state that pooling, rendering and export share.
 */
package com.lorvotor.controls;

class CategoryItemHighlightLayerView extends AnnotationLayerView
{
	/**
	 * The base class gets the model through super, while this field keeps the typed reference for
	 * this layer.
	 */
	private CategoryItemHighlightLayerImplementation _itemModel;
	protected CategoryItemHighlightLayerImplementation setItemModel(CategoryItemHighlightLayerImplementation value)
	{
		_itemModel = value;
		return value;
	}
	protected CategoryItemHighlightLayerImplementation getItemModel()
	{
		return _itemModel;
	}
	public CategoryItemHighlightLayerView(CategoryItemHighlightLayerImplementation model)
	{
		super(model);
		this.setItemModel(model);
		// The lists must exist before onInit builds the pools, because rectCreate and markerCreate
		// append to them.
		this.setVisibleMarkers( new List__1<ContentControl>(new TypeInfo(ContentControl.class)));
		this.setVisibleRects( new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}
	private Pool__1<Rectangle> __rectPool;
	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value)
	{
		__rectPool = value;
		return value;
	}
	public Pool__1<Rectangle> getRectPool()
	{
		return __rectPool;
	}
	private Pool__1<ContentControl> __markerPool;
	public Pool__1<ContentControl> setMarkerPool(Pool__1<ContentControl> value)
	{
		__markerPool = value;
		return value;
	}
	public Pool__1<ContentControl> getMarkerPool()
	{
		return __markerPool;
	}
	@Override
	public void onInit()
	{
		super.onInit();
		// The pools wire their lifecycle to the private rect and marker methods below; the pool
		// getters return null until onInit has run.
		Pool__1<Rectangle> rectPool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		rectPool.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectCreate")
		{
			@Override
			public Rectangle invoke ()
			{
				return rectCreate();
			}});
		rectPool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectActivate")
		{
			@Override
			public void invoke (Rectangle rect)
			{
				rectActivate(rect);
			}});
		rectPool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectDisactivate")
		{
			@Override
			public void invoke (Rectangle rect)
			{
				rectDisactivate(rect);
			}});
		rectPool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectDestroy")
		{
			@Override
			public void invoke (Rectangle rect)
			{
				rectDestroy(rect);
			}});
		setRectPool(rectPool);
		Pool__1<ContentControl> markerPool = new Pool__1<ContentControl>(new TypeInfo(ContentControl.class));
		markerPool.setCreate(new Func__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerCreate")
		{
			@Override
			public ContentControl invoke ()
			{
				return markerCreate();
			}});
		markerPool.setActivate(new Action__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerActivate")
		{
			@Override
			public void invoke (ContentControl marker)
			{
				markerActivate(marker);
			}});
		markerPool.setDisactivate(new Action__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerDisactivate")
		{
			@Override
			public void invoke (ContentControl marker)
			{
				markerDisactivate(marker);
			}});
		markerPool.setDestroy(new Action__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerDestroy")
		{
			@Override
			public void invoke (ContentControl marker)
			{
				markerDestroy(marker);
			}});
		setMarkerPool(markerPool);
	}
	/**
	 * Holds every marker the pool has created and not destroyed, collapsed ones included;
	 * renderOverride and export walk this whole list.
	 */
	private List__1<ContentControl> __visibleMarkers;
	protected List__1<ContentControl> setVisibleMarkers(List__1<ContentControl> value)
	{
		__visibleMarkers = value;
		return value;
	}
	protected List__1<ContentControl> getVisibleMarkers()
	{
		return __visibleMarkers;
	}
	private List__1<Rectangle> __visibleRects;
	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value)
	{
		__visibleRects = value;
		return value;
	}
	protected List__1<Rectangle> getVisibleRects()
	{
		return __visibleRects;
	}
	private Rectangle rectCreate()
	{
		// The rectangle is kept out of hit testing, so it takes no pointer input on the canvas.
		Rectangle rect = new Rectangle();
		rect.setIsHitTestVisible(false);
		getVisibleRects().add(rect);
		return rect;
	}
	private void rectActivate(Rectangle rect)
	{
		rect.setVisibility(Visibility.VISIBLE);
	}
	private void rectDisactivate(Rectangle rect)
	{
		// Collapsing keeps the rectangle in getVisibleRects for reuse; renderOverride skips any
		// rectangle that is not VISIBLE.
		rect.setVisibility(Visibility.COLLAPSED);
	}
	private void rectDestroy(Rectangle rect)
	{
		// Removing it on destroy keeps the list in step with the items the pool still holds.
		getVisibleRects().remove(rect);
	}
	private ContentControl markerCreate()
	{
		ContentControl marker = new Marker();
		getVisibleMarkers().add(marker);
		return marker;
	}
	private void markerActivate(ContentControl marker)
	{
		marker.setVisibility(Visibility.VISIBLE);
	}
	private void markerDisactivate(ContentControl marker)
	{
		marker.setVisibility(Visibility.COLLAPSED);
	}
	private void markerDestroy(ContentControl marker)
	{
		getVisibleMarkers().remove(marker);
	}
	public Brush getLightenedBrush(Brush brush)
	{
		// Null passes through unchanged; otherwise BrushUtil lightens the brush by 0.3.
		if (brush == null)
			return brush;
		return BrushUtil.getLightened(brush, 0.3);
	}
	public Brush getLightenedTranslucentBrush(Brush brush)
	{
		// After lightening, alpha is scaled by 0.3: & 0xff reads the signed byte as 0..255, so
		// alpha 255 gives round(76.5) = 77 and 200 gives 60. Any gradient brush is cast to
		// LinearGradientBrush, and every stop is scaled.
		Brush b = (brush != null ? BrushUtil.getLightened(brush, 0.3) : null);
		if (b != null)
		{
			if (b.isGradient)
			{
				LinearGradientBrush grad = (LinearGradientBrush)b;
				if (grad.gradientStops != null)
				{
					for (int i = 0; i < grad.gradientStops.length; i++)
					{
						GradientStop stop = grad.gradientStops[i];
						stop.setColor( Color.fromArgb((byte) (int) Math.round((double) (stop.getColor().getA() & 0xff) * 0.3), stop.getColor().getR(), stop.getColor().getG(), stop.getColor().getB()));
						stop.setColor(stop.getColor());
					}
				}
			}
			else
			{
				b.setColor( Color.fromArgb((byte) (int) Math.round((double) (b.getColor().getA() & 0xff) * 0.3), b.getColor().getR(), b.getColor().getG(), b.getColor().getB()));
				b.setColor(b.getColor());
			}
		}
		return (Brush)b;
	}
	public void positionRectangle(Rectangle rectVisual, double left, double top, double width, double height)
	{
		// Unlike positionMarker, this also forces the rectangle visible.
		rectVisual.setVisibility(Visibility.VISIBLE);
		rectVisual.setCanvasLeft(left);
		rectVisual.setCanvasTop(top);
		rectVisual.setWidth(width);
		rectVisual.setHeight(height);
	}
	public void positionMarker(ContentControl markerVisual, double x, double y)
	{
		// x and y act as the marker's centre: doToAllMarkers subtracts half the actual size from
		// them to get its bounds.
		markerVisual.setCanvasLeft(x);
		markerVisual.setCanvasTop(y);
	}
	//uses the item brush as fill and the series marker outline with a thin stroke
	@Override
	protected void setupMarkerAppearanceOverride(Object item, int index)
	{
		// The base setup runs first. The item brush replaces ActualItemBrush only when it is
		// non-null, and the outline is set only when the series has markers. Thickness is always
		// 0.5 once content is a DataContext; the content and its series are cast without checks.
		super.setupMarkerAppearanceOverride(item, index);
		ContentControl marker = (ContentControl)item;
		DataContext context = (DataContext)marker.getContent();
		if (context != null)
		{
			if (context.getItemBrush() != null)
				context.setActualItemBrush(context.getItemBrush());
			SeriesImplementation s = (SeriesImplementation)context.getSeries();
			if (s.getHasMarkers())
			{
				context.setOutline(s.fetchActualMarkerOutlineBrush());
			}
			context.setThickness(0.5);
		}
	}
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		// Hit-test passes return here, so past this point isHitContext is false and the
		// isHitTestRender flags below are false too.
		if (!context.getShouldRender() || isHitContext == true)
			return;
		//We render rects under the markers
		for (int i = 0;i < getVisibleRects().getCount(); i++)
		{
			// Reads the backing array directly, bounded by getCount.
			Rectangle rect = ((Rectangle[]) getVisibleRects().inner)[i];
			if (rect.getVisibility() == Visibility.VISIBLE)
				context.renderRectangle(rect);
		}
		if (getVisibleMarkers().getCount() > 0)
		{
			// One pass info carries the viewport and context to every template callback in this
			// render.
			DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
			passInfo.isHitTestRender = isHitContext;
			passInfo.context = context.getUnderlyingContext();
			passInfo.viewportTop = this.getViewport()._top;
			passInfo.viewportLeft = this.getViewport()._left;
			passInfo.viewportWidth = this.getViewport()._width;
			passInfo.viewportHeight = this.getViewport()._height;
			passInfo.passID = "ItemMarkers";
			DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
			renderInfo.isHitTestRender = isHitContext;
			renderInfo.passInfo = passInfo;
			DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
			measureInfo.passInfo = passInfo;
			boolean isConstant = false;
			Object cont = context.getUnderlyingContext();
			measureInfo.context = cont;
			renderInfo.context = cont;
			measureInfo.renderContext = context;
			renderInfo.renderContext = context;
			double constantWidth = 0;
			double constantHeight = 0;
			// Used as a set, so each distinct template gets PassStarting once, before its first
			// marker. A collapsed marker still registers its template, because this check comes
			// before the collapse skip.
			Dictionary__2<DataTemplate, DataTemplate> _runningTemplates = new Dictionary__2<DataTemplate, DataTemplate>(new TypeInfo(DataTemplate.class), new TypeInfo(DataTemplate.class));
			for (int i = 0;i < getVisibleMarkers().getCount(); i++)
			{
				ContentControl marker = ((ContentControl[]) getVisibleMarkers().inner)[i];
				DataTemplate template = marker.getContentTemplate();
				if (!_runningTemplates.containsKey(template))
				{
					_runningTemplates.add(template, template);
					//Call StartPass
					if (template != null && template.getPassStarting() != null)
					{
						template.getPassStarting().invoke(passInfo);
					}
				}
				if (marker.getVisibility() == Visibility.COLLAPSED)
					continue;
				// The index passed is the marker's position in getVisibleMarkers.
				setupMarkerAppearance(marker, i, isHitContext);
				// Once any Measure call reports isConstant, its size is reused for all later
				// markers, even those with other templates, and Measure is not called again. For
				// example, if the first marker measures a constant 10x10, every later marker gets
				// 10x10 before the overrides below.
				if (!isConstant)
				{
					measureInfo.data = marker.getContent();
					measureInfo.width = marker.getWidth();
					measureInfo.height = marker.getHeight();
					if (template.getMeasure() != null)
					{
						measureInfo.data = marker.getContent();
						template.getMeasure().invoke(measureInfo);
						isConstant = measureInfo.isConstant;
						if (isConstant)
						{
							constantWidth = measureInfo.width;
							constantHeight = measureInfo.height;
						}
					}
					renderInfo.availableWidth = measureInfo.width;
					renderInfo.availableHeight = measureInfo.height;
				}
				else
				{
					renderInfo.availableWidth = constantWidth;
					renderInfo.availableHeight = constantHeight;
				}
				// A finite explicit size wins over the measured one: width NaN with measure 12
				// gives 12, while width 8 gives 8.
				if (!Double.isNaN(marker.getWidth()) && !Double.isInfinite(marker.getWidth()))
					renderInfo.availableWidth = marker.getWidth();
				if (!Double.isNaN(marker.getHeight()) && !Double.isInfinite(marker.getHeight()))
					renderInfo.availableHeight = marker.getHeight();
				//don't layout, since we are doing it ourselves
				context.renderContentControl(renderInfo, marker);
				// The size used for rendering is stored as the actual size, and doToAllMarkers
				// later uses it to build bounds.
				marker.setActualWidth(renderInfo.availableWidth);
				marker.setActualHeight(renderInfo.availableHeight);
			}
			//Fire pass completed
			IEnumerator__1<DataTemplate> en = _runningTemplates.getKeys().getEnumerator();
			while (en.moveNext())
			{
				DataTemplate template = en.getCurrent();
				if (template != null && template.getPassCompleted() != null)
					template.getPassCompleted().invoke(passInfo);
			}
		}
	}
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
	    // Every pooled rectangle is exported with the tags "Main" and "CategoryItem", collapsed
	    // ones included.
	    for (int i = 0; i < getVisibleRects().getCount(); i++)
		{
			RectangleVisualData rectData = new RectangleVisualData("catItemRect",((Rectangle[]) getVisibleRects().inner)[i]);
			rectData.getTags().add("Main");
			rectData.getTags().add("CategoryItem");
			svd.getShapes().add(rectData);
		}
	    // Every marker is exported; its visibility travels in the data rather than filtering it
	    // out.
	    for (int i = 0; i < getVisibleMarkers().getCount(); i++)
			svd.getMarkerShapes().add(doToAllMarkers((ContentControl) Caster.dynamicCast( ((ContentControl[]) getVisibleMarkers().inner)[i],ContentControl.class)));
	}
	private MarkerVisualData doToAllMarkers(ContentControl m)
	{
		MarkerVisualData mvd = new MarkerVisualData();
		PrimitiveAppearanceData appearance = new PrimitiveAppearanceData();
		mvd.setX(m.getCanvasLeft());
		mvd.setY(m.getCanvasTop());
		// Bounds are centred on the canvas position: left 50, top 20 and actual size 10x6 give
		// Rect(45, 17, 10, 6).
		mvd.setBounds(new com.lorvotor.controls.Rect((double)m.getCanvasLeft() - (double)m.getActualWidth() / 2.0,
				(double)m.getCanvasTop() - (double)m.getActualHeight() / 2.0,
			(double)m.getActualWidth(),
			(double)m.getActualHeight()));
		mvd.setIndex(-1);
		mvd.setContentTemplate(m.getContentTemplate());
		// Fill and stroke are set only when the content is a DataContext; otherwise the appearance
		// keeps its defaults.
		if (Caster.dynamicCast(m.getContent(), DataContext.class) != null)
		{
			DataContext dataContext = (DataContext)(m.getContent());
			appearance.setFill(AppearanceHelper.fromBrush(dataContext.getActualItemBrush()));
			appearance.setStroke(AppearanceHelper.fromBrush(dataContext.getOutline()));
		}
		mvd.setVisibility(m.getVisibility());
		mvd.setMarkerAppearance(appearance);
		// The type name is found by reference identity against the viewer's built-in templates, so
		// any other template, such as a custom one, is reported as "None".
		if (m.getContentTemplate() == getModel().getSeriesViewer().getCircleMarkerTemplate())
			mvd.setMarkerType("Circle");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getDiamondMarkerTemplate())
			mvd.setMarkerType("Diamond");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getHexagonMarkerTemplate())
			mvd.setMarkerType("Hexagon");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getHexagramMarkerTemplate())
			mvd.setMarkerType("Hexagram");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getPentagonMarkerTemplate())
			mvd.setMarkerType("Pentagon");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getPentagramMarkerTemplate())
			mvd.setMarkerType("Pentagram");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getPyramidMarkerTemplate())
			mvd.setMarkerType("Pyramid");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getSquareMarkerTemplate())
			mvd.setMarkerType("Square");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getTetragramMarkerTemplate())
			mvd.setMarkerType("Tetragram");
		else if (m.getContentTemplate() == getModel().getSeriesViewer().getTriangleMarkerTemplate())
			mvd.setMarkerType("Triangle");
		else
			mvd.setMarkerType("None");
		return mvd;
	}
}
