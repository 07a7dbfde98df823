/*
 * Keeps two pools of highlight visuals, rectangles and content-control markers, for a category
 * item highlight layer. The pool callbacks set up in onInit add each newly created visual to a
 * visible list, switch its visibility on activate and deactivate, and remove it from the list on
 * destroy. renderOverride draws the visible rectangles, then runs the markers through one
 * data-template pass: starting callbacks, measure, render, completed callbacks. exportViewShapes
 * turns the same two lists into rectangle and marker visual data. The lists are built in the
 * constructor and the pools in onInit, so onInit must run before either pool is used.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushUtil;
import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.MarkerVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * Category item highlight layer view.
 */
public  class CategoryItemHighlightLayerView extends AnnotationLayerView
{
	/**
	 * Initializes a new instance of the <see cref="CategoryItemHighlightLayerView"/> class.
	 * 
	 * @param model  The model.
	 */
	public CategoryItemHighlightLayerView(CategoryItemHighlightLayerImplementation model)
	{
		// The base constructor runs first; the model is then kept again under its specific type so
		// highlight-only members can be reached without casting.
		super(model);
		this.setItemModel(model);
		// Both lists are created here, before onInit builds the pools, because the pools' create
		// callbacks add every new visual to these lists.
		this.setVisibleMarkers(new List__1<ContentControl>(new TypeInfo(ContentControl.class)));
		this.setVisibleRects(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}
	private CategoryItemHighlightLayerImplementation _itemModel;
	/**
	 * Sets the item model.
	 */
	protected CategoryItemHighlightLayerImplementation setItemModel(CategoryItemHighlightLayerImplementation value)
	{
		this._itemModel = value;
		return value;
	}
	/**
	 * Gets the item model.
	 */ 
	protected CategoryItemHighlightLayerImplementation getItemModel()
	{
		return this._itemModel;
	}
	/**
	 * Stays null until onInit runs.
	 */
	private Pool__1<Rectangle> _rectPool;
	/**
	 * Sets the rect pool.
	 */
	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value)
	{
		this._rectPool = value;
		return value;
	}
	/**
	 * Gets the rect pool.
	 */ 
	public Pool__1<Rectangle> getRectPool()
	{
		return this._rectPool;
	}
	private Pool__1<ContentControl> _markerPool;
	/**
	 * Sets the marker pool.
	 */
	public Pool__1<ContentControl> setMarkerPool(Pool__1<ContentControl> value)
	{
		this._markerPool = value;
		return value;
	}
	/**
	 * Gets the marker pool.
	 */ 
	public Pool__1<ContentControl> getMarkerPool()
	{
		return this._markerPool;
	}
	/**
	 * Initializes the rectangle and marker pools.
	 */
	@Override
	public void onInit()
	{
		super.onInit();
		// An anonymous object whose invoke method is called at once lets the pool be built and
		// wired up inside a single expression.
		this.setRectPool(new Object() {
			Pool__1<Rectangle> invoke()
			{
				Pool__1<Rectangle> pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
				pool.setCreate(new Func__1<Rectangle>() {
					public Rectangle invoke()
					{
						return rectCreate();
					}
				});
				pool.setActivate(new Action__1<Rectangle>() {
					public void invoke(Rectangle rect)
					{
						rectActivate(rect);
					}
				});
				pool.setDisactivate(new Action__1<Rectangle>() {
					public void invoke(Rectangle rect)
					{
						rectDisactivate(rect);
					}
				});
				pool.setDestroy(new Action__1<Rectangle>() {
					public void invoke(Rectangle rect)
					{
						rectDestroy(rect);
					}
				});
				return pool;
			}
		}.invoke());
		this.setMarkerPool(new Object() {
			Pool__1<ContentControl> invoke()
			{
				Pool__1<ContentControl> pool = new Pool__1<ContentControl>(new TypeInfo(ContentControl.class));
				pool.setCreate(new Func__1<ContentControl>() {
					public ContentControl invoke()
					{
						return markerCreate();
					}
				});
				pool.setActivate(new Action__1<ContentControl>() {
					public void invoke(ContentControl marker)
					{
						markerActivate(marker);
					}
				});
				pool.setDisactivate(new Action__1<ContentControl>() {
					public void invoke(ContentControl marker)
					{
						markerDisactivate(marker);
					}
				});
				pool.setDestroy(new Action__1<ContentControl>() {
					public void invoke(ContentControl marker)
					{
						markerDestroy(marker);
					}
				});
				return pool;
			}
		}.invoke());
	}
	
	/**
	 * Holds every marker the pool has created and not yet destroyed, collapsed ones included.
	 * Rendering skips collapsed markers, while export includes them and records their visibility.
	 */
	private List__1<ContentControl> _visibleMarkers;
	/**
	 * Sets the visible markers.
	 */
	protected List__1<ContentControl> setVisibleMarkers(List__1<ContentControl> value)
	{
		this._visibleMarkers = value;
		return value;
	}
	/**
	 * Gets the visible markers.
	 */ 
	protected List__1<ContentControl> getVisibleMarkers()
	{
		return this._visibleMarkers;
	}
	/**
	 * Holds every rectangle the pool has created and not yet destroyed. Rendering draws only those
	 * that are VISIBLE, but export includes all of them.
	 */
	private List__1<Rectangle> _visibleRects;
	/**
	 * Sets the visible rects.
	 */
	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value)
	{
		this._visibleRects = value;
		return value;
	}
	/**
	 * Gets the visible rects.
	 */ 
	protected List__1<Rectangle> getVisibleRects()
	{
		return this._visibleRects;
	}
	/**
	 * Creates a pooled rectangle and tracks it as visible.
	 * 
	 * @return The Rectangle.
	 */
	private Rectangle rectCreate()
	{
		Rectangle rect = new Rectangle();
		// Turning off hit testing keeps the highlight rectangle out of hit testing.
		rect.setIsHitTestVisible(false);
		// Rectangles are added on creation, not on activation, so deactivated ones stay in the
		// list and are told apart only by their visibility.
		this.getVisibleRects().add(rect);
		return rect;
	}
	/**
	 * Activates a pooled rectangle.
	 * 
	 * @param rect The rect.
	 */
	private void rectActivate(Rectangle rect)
	{
		rect.setVisibility(Visibility.VISIBLE);
	}
	private void rectDisactivate(Rectangle rect)
	{
		rect.setVisibility(Visibility.COLLAPSED);
	}
	private void rectDestroy(Rectangle rect)
	{
		// Removing the rectangle on destroy is what stops render and export from seeing it again.
		this.getVisibleRects().remove(rect);
	}
	/**
	 * Creates a pooled marker and tracks it as visible.
	 * 
	 * @return The ContentControl.
	 */
	private ContentControl markerCreate()
	{
		ContentControl marker = new ContentControl();
		this.getVisibleMarkers().add(marker);
		return marker;
	}
	/**
	 * Activates a pooled marker.
	 * 
	 * @param marker The marker.
	 */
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
		this.getVisibleMarkers().remove(marker);
	}
	/**
	 * Gets the lightened brush.
	 * 
	 * @param brush The brush.
	 * @return The Brush.
	 */
	public Brush getLightenedBrush(Brush brush)
	{
		// A null brush is returned as null.
		if (brush == null)
			return brush;
		else
			return BrushUtil.getLightened(brush, 0.3);
	}
	/**
	 * Gets the lightened translucent brush.
	 * 
	 * @param brush The brush.
	 * @return The Brush.
	 */
	public Brush getLightenedTranslucentBrush(Brush brush)
	{
		if (brush != null)
		{
			Brush b;
			// The brush is lightened by 0.3 first; its alpha is then scaled by the same 0.3 below.
			b = BrushUtil.getLightened(brush, 0.3);
			if (b.isGradient)
			{
				// This cast assumes every gradient brush here is a LinearGradientBrush.
				LinearGradientBrush grad = (LinearGradientBrush)b;
				if (grad.gradientStops != null)
				{
					for (int i = 0;i < grad.gradientStops.length;i++)
					{
						GradientStop stop = (GradientStop)grad.gradientStops[i];
						// The signed alpha byte is masked with 0xff to give 0 to 255, then scaled
						// by 0.3 and rounded. For example, alpha 255 gives 76.5, which rounds to
						// 77. The long from Math.round is narrowed to int and then to byte.
						stop.getColor().setA((byte)((int)(Math.round((((stop.getColor().getA()) & (0xff)) * 0.3)))));
						// The alpha is changed in place on the stop's color, and that same color
						// object is then passed back through the setter.
						stop.setColor(stop.getColor());
					}
				}
				return b;
			}
			else
			{
				b.getColor().setA((byte)((int)(Math.round((((b.getColor().getA()) & (0xff)) * 0.3)))));
				b.setColor(b.getColor());
				return b;
			}
		}
		else
			return null;
	}
	/**
	 * Positions the rectangle.
	 * 
	 * @param rectVisual The rect visual.
	 * @param left The left.
	 * @param top The top.
	 * @param width The width.
	 * @param height The height.
	 */
	public void positionRectangle(Rectangle rectVisual, double left, double top, double width, double height)
	{
		// Forces the rectangle visible whatever its pool state, then sets its place and size in
		// canvas units.
		rectVisual.setVisibility(com.lorvotor.system.uicore.Visibility.VISIBLE);
		rectVisual.setCanvasLeft(left);
		rectVisual.setCanvasTop(top);
		rectVisual.setWidth(width);
		rectVisual.setHeight(height);
	}
	/**
	 * Positions the marker.
	 * 
	 * @param markerVisual The marker visual.
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 */
	public void positionMarker(ContentControl markerVisual, double x, double y)
	{
		markerVisual.setCanvasLeft(x);
		markerVisual.setCanvasTop(y);
	}
	/**
	 * Allows overriding of the marker's appearance.
	 * 
	 * @param item Item to apply overrides to.
	 * @param index Index of the item.
	 */
	@Override
	protected void setupMarkerAppearanceOverride(Object item, int index)
	{
		super.setupMarkerAppearanceOverride(item, index);
		// Assumes the item is a Marker. Its content may be null, which the check below handles,
		// but non-null content must be a DataContext or the cast fails.
		Marker marker = (Marker)item;
		DataContext context = (DataContext)marker.getContent();
		if (context != null)
		{
			if (context.getItemBrush() != null)
			{
				// The actual brush is replaced only when an explicit item brush is set; otherwise
				// the value left by the base call stays.
				context.setActualItemBrush(context.getItemBrush());
			}
			// The series must be a SeriesImplementation. The outline comes from it only when it
			// has markers, while the thickness is always set to 0.5.
			SeriesImplementation s = (SeriesImplementation)context.getSeries();
			if (s.getHasMarkers())
			{
				context.setOutline(s.getActualMarkerOutlineBrush());
			}
			context.setThickness(0.5);
		}
	}
	/**
	 * Renders the highlight rectangles and markers.
	 * 
	 * @param context The context.
	 * @param isHitContext If set to <c>true</c> [is hit context].
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		// During a hit-test pass this method draws nothing beyond what the base class draws.
		if (context.getShouldRender() && !isHitContext)
		{
			for (int i = 0;i < this.getVisibleRects().getCount();i++)
			{
				// The loop is bounded by getCount, not by the length of the backing array.
				Rectangle rect = ((Rectangle[])this.getVisibleRects().inner)[i];
				if (rect.getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE)
				{
					context.renderRectangle(rect);
				}
			}
			if (this.getVisibleMarkers().getCount() > 0)
			{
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
				double constantWidth = 0.0, constantHeight = 0.0;
				Object underlyingContext = context.getUnderlyingContext();
				measureInfo.context = underlyingContext;
				renderInfo.context = underlyingContext;
				// The dictionary serves as a set of templates, so each distinct template gets
				// PassStarting once per pass. The one passInfo object is shared by all of them.
				Dictionary__2<DataTemplate, DataTemplate> runningTemplates = new Dictionary__2<DataTemplate, DataTemplate>(new TypeInfo(DataTemplate.class), new TypeInfo(DataTemplate.class));
				for (int markerIndex = 0;markerIndex < this.getVisibleMarkers().getCount();markerIndex++)
				{
					ContentControl marker2 = ((ContentControl[])this.getVisibleMarkers().inner)[markerIndex];
					DataTemplate template = marker2.getContentTemplate();
					// Templates are recorded before the visibility check, so a template used only
					// by collapsed markers still gets its PassStarting and PassCompleted calls.
					if (!runningTemplates.containsKey(template))
					{
						runningTemplates.add(template, template);
						if (template != null && template.getPassStarting() != null)
						{
							template.getPassStarting().invoke(passInfo);
						}
					}
					if (marker2.getVisibility() != com.lorvotor.system.uicore.Visibility.COLLAPSED)
					{
						this.setupMarkerAppearance(marker2, markerIndex, isHitContext);
						// isConstant is shared across the whole loop. Once any measure reports a
						// constant size, every later marker reuses constantWidth and
						// constantHeight without being measured, whatever its template.
						if (!isConstant)
						{
							// Without a measure callback, the marker's own width and height pass
							// straight through to the available size.
							measureInfo.data = marker2.getContent();
							measureInfo.width = marker2.getWidth();
							measureInfo.height = marker2.getHeight();
							if (template != null && template.getMeasure() != null)
							{
								measureInfo.data = marker2.getContent();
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
						// A finite explicit marker size overrides the measured one, one dimension
						// at a time. For example, if the measure gives 10 by 10 and the marker has
						// width 20 and height NaN, the render size is 20 by 10.
						if (!Double.isNaN(marker2.getWidth()) && !Double.isInfinite(marker2.getWidth()))
							renderInfo.availableWidth = marker2.getWidth();
						if (!Double.isNaN(marker2.getHeight()) && !Double.isInfinite(marker2.getHeight()))
							renderInfo.availableHeight = marker2.getHeight();
						context.renderContentControl(renderInfo, marker2);
						// The size actually used for rendering is written back as the marker's
						// actual size.
						marker2.setActualWidth(renderInfo.availableWidth);
						marker2.setActualHeight(renderInfo.availableHeight);
					}
				}
				// PassCompleted fires once for each distinct template, and only after every marker
				// has been rendered.
				IEnumerator__1<DataTemplate> en = runningTemplates.getKeys().getEnumerator();
				while (en.moveNext())
				{
					DataTemplate runningTemplate = en.getCurrent();
					if (runningTemplate != null && runningTemplate.getPassCompleted() != null)
					{
						runningTemplate.getPassCompleted().invoke(passInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Exports the view's shape data and adds to specified SeriesVisualData.
	 * 
	 * @param svd SeriesVisualData instance for this view's series.
	 */
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// Every rectangle in the list is exported whatever its visibility, tagged both "Main" and
		// "CategoryItem".
		for (int i = 0;i < this.getVisibleRects().getCount();i++)
		{
			RectangleVisualData rectData = new RectangleVisualData("catItemRect", ((Rectangle[])this.getVisibleRects().inner)[i]);
			rectData.getTags().add("Main");
			rectData.getTags().add("CategoryItem");
			svd.getShapes().add(rectData);
		}
		for (int markerIndex = 0;markerIndex < this.getVisibleMarkers().getCount();markerIndex++)
		{
			// Every marker in the list is exported whatever its visibility, in list order.
			svd.getMarkerShapes().add(this.doToAllMarkers(((ContentControl)Caster.dynamicCast(((ContentControl[])this.getVisibleMarkers().inner)[markerIndex], ContentControl.class))));
		}
	}
	private MarkerVisualData doToAllMarkers(ContentControl m)
	{
		MarkerVisualData mvd = new MarkerVisualData();
		PrimitiveAppearanceData appearance = new PrimitiveAppearanceData();
		mvd.setX(m.getCanvasLeft());
		mvd.setY(m.getCanvasTop());
		// The index is set to -1 instead of a data index.
		mvd.setIndex(-1);
		mvd.setContentTemplate(m.getContentTemplate());
		// Fill and stroke are set only when the content is a DataContext; otherwise the appearance
		// is left at its defaults.
		if (Caster.dynamicCast(m.getContent(), DataContext.class) != null)
		{
			DataContext dataContext = (DataContext)m.getContent();
			appearance.setFill(AppearanceHelper.fromBrush(dataContext.getActualItemBrush()));
			appearance.setStroke(AppearanceHelper.fromBrush(dataContext.getOutline()));
		}
		mvd.setVisibility(m.getVisibility());
		mvd.setMarkerAppearance(appearance);
		// The marker type is found by reference identity against the viewer's built-in marker
		// templates, tested in this order. A template that matches none of them, including a null
		// template, gives "None".
		if (m.getContentTemplate() == this.getModel().getSeriesViewer().getCircleMarkerTemplate())
			mvd.setMarkerType("Circle");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getDiamondMarkerTemplate())
			mvd.setMarkerType("Diamond");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getHexagonMarkerTemplate())
			mvd.setMarkerType("Hexagon");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getHexagramMarkerTemplate())
			mvd.setMarkerType("Hexagram");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getPentagonMarkerTemplate())
			mvd.setMarkerType("Pentagon");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getPentagramMarkerTemplate())
			mvd.setMarkerType("Pentagram");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getPyramidMarkerTemplate())
			mvd.setMarkerType("Pyramid");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getSquareMarkerTemplate())
			mvd.setMarkerType("Square");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getTetragramMarkerTemplate())
			mvd.setMarkerType("Tetragram");
		else if (m.getContentTemplate() == this.getModel().getSeriesViewer().getTriangleMarkerTemplate())
			mvd.setMarkerType("Triangle");
		else
			mvd.setMarkerType("None");
		return mvd;
	}
}
