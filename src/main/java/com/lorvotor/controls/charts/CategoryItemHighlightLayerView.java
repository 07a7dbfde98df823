package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushUtil;
import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.PrimitiveVisualData;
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
 * Defines a class which manages visual element creation for the rectangles highlighting category  items that we use for selection and highlight feedback.
 */
public class CategoryItemHighlightLayerView extends AnnotationLayerView
{
	/** 
	 * A reference to the series model object.
	 */
	private CategoryItemHighlightLayerImplementation _itemModel;
	/** 
	 * The pool of highlight rectangles.
	 */
	private Pool__1<Rectangle> _rectPool;
	/** 
	 * The pool of highlight markers.
	 */
	private Pool__1<ContentControl> _markerPool;
	/** 
	 * List of visible markers for update
	 */
	private List__1<ContentControl> _visibleMarkers;
	/** 
	 * The list of rectangles to render when updated.
	 */
	private List__1<Rectangle> _visibleRects;

	/** 
	 * Initializes a new instance of CategoryItemHighlightLayerView.
	 * @param model A reference to the model.
	 */
	public CategoryItemHighlightLayerView(CategoryItemHighlightLayerImplementation model)
	{
		super(model);

		this.setItemModel(model);

		this.setVisibleMarkers(new List__1<ContentControl>(new TypeInfo(ContentControl.class)));
		this.setVisibleRects(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}

	/** 
	 * Instantiates a new rectangle for the pool specified here.
	 * @return The newly instantiated rectangle.
	 */
	private Rectangle rectCreate()
	{
		// Every rect the pool creates joins the render list at once. Deactivated rects stay in the
		// list and are hidden by collapsing, so renderOverride and exportViewShapes have to skip
		// or carry collapsed entries; only destroy removes them.
		Rectangle rect = new Rectangle();
		rect.setIsHitTestVisible(false);
		this.getVisibleRects().add(rect);
		return rect;
	}

	/** 
	 * Sets visibility stuff on the rectangle to conform to its activation.
	 */
	private void rectActivate(Rectangle rect)
	{
		rect.setVisibility(Visibility.VISIBLE);
	}

	/** 
	 * Sets visibility stuff on the rectangle to conform to its disactivation.
	 */
	private void rectDisactivate(Rectangle rect)
	{
		rect.setVisibility(Visibility.COLLAPSED);
	}

	/** 
	 * Removes the rectangle from the list of visible rectangles.
	 */
	private void rectDestroy(Rectangle rect)
	{
		this.getVisibleRects().remove(rect);
	}

	/** 
	 * Instantiates a marker and adds it to the list of visible markers.
	 * @return The newly instantiated marker.
	 */
	private ContentControl markerCreate()
	{
		// Markers join the render list in the same way, so collapsed markers are still passed
		// through the template pass-start and pass-completed calls.
		ContentControl control = new ContentControl();
		this.getVisibleMarkers().add(control);
		return control;
	}

	/** 
	 * Activate a marker.  Shows the marker.
	 */
	private void markerActivate(ContentControl control)
	{
		control.setVisibility(Visibility.VISIBLE);
	}

	/** 
	 * Disacivates a marker.  Hides the marker.
	 */
	private void markerDisactivate(ContentControl control)
	{
		control.setVisibility(Visibility.COLLAPSED);
	}

	/** 
	 * Removes the marker from the list of visible markers.
	 */
	private void markerDestroy(ContentControl control)
	{
		this.getVisibleMarkers().remove(control);
	}

	/** 
	 * Creates a new instance of MarkerVisualData for a marker, populating its coordinates, appearance and marker type.
	 * @param marker The marker we are doing this to.
	 * @return A new instance of MarkerVisualData to be added to the list.
	 */
	private MarkerVisualData doToAllMarkers(ContentControl marker)
	{
		MarkerVisualData markerData = new MarkerVisualData();
		PrimitiveAppearanceData paData = new PrimitiveAppearanceData();

		markerData.setX(marker.getCanvasLeft());
		markerData.setY(marker.getCanvasTop());
		// An index of -1 marks exported markers as tied to no item index.
		markerData.setIndex(-1);
		markerData.setContentTemplate(marker.getContentTemplate());

		// Fill and stroke are exported only when the content is a DataContext; any other content
		// keeps the default empty appearance.
		if (null != Caster.dynamicCast(marker.getContent(), DataContext.class))
		{
			DataContext content = (DataContext)marker.getContent();

			paData.setFill(AppearanceHelper.fromBrush(content.getActualItemBrush()));

			paData.setStroke(AppearanceHelper.fromBrush(content.getOutline()));
		}

		markerData.setVisibility(marker.getVisibility());

		markerData.setMarkerAppearance(paData);

		// The marker type is found by comparing template references with the viewer's built-in
		// templates, so a custom or copied template is exported as "None".
		if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getCircleMarkerTemplate())
		{
			markerData.setMarkerType("Circle");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getDiamondMarkerTemplate())
		{
			markerData.setMarkerType("Diamond");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getHexagonMarkerTemplate())
		{
			markerData.setMarkerType("Hexagon");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getHexagramMarkerTemplate())
		{
			markerData.setMarkerType("Hexagram");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPentagonMarkerTemplate())
		{
			markerData.setMarkerType("Pentagon");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPentagramMarkerTemplate())
		{
			markerData.setMarkerType("Pentagram");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPyramidMarkerTemplate())
		{
			markerData.setMarkerType("Pyramid");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getSquareMarkerTemplate())
		{
			markerData.setMarkerType("Square");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getTetragramMarkerTemplate())
		{
			markerData.setMarkerType("Tetragram");
		}
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getTriangleMarkerTemplate())
		{
			markerData.setMarkerType("Triangle");
		}
		else
		{
			markerData.setMarkerType("None");
		}

		return markerData;
	}

	/** 
	 * A reference to the series model object.
	 */
	protected CategoryItemHighlightLayerImplementation setItemModel(CategoryItemHighlightLayerImplementation value)
	{
		_itemModel = value;
		return value;
	}

	/** 
	 * A reference to the series model object.
	 */
	protected CategoryItemHighlightLayerImplementation getItemModel()
	{
		return _itemModel;
	}

	/** 
	 * The pool of highlight rectangles.
	 */
	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value)
	{
		_rectPool = value;
		return value;
	}

	/** 
	 * The pool of highlight rectangles.
	 */
	public Pool__1<Rectangle> getRectPool()
	{
		return _rectPool;
	}

	/** 
	 * The pool of highlight markers.
	 */
	public Pool__1<ContentControl> setMarkerPool(Pool__1<ContentControl> value)
	{
		_markerPool = value;
		return value;
	}

	/** 
	 * The pool of highlight markers.
	 */
	public Pool__1<ContentControl> getMarkerPool()
	{
		return _markerPool;
	}

	/** 
	 * Inititalize internal visual elements
	 */
	public void onInit()
	{
		super.onInit();

		Pool__1<Rectangle> rectPool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));

		rectPool.setCreate(new Func__1<Rectangle>()
		{
			public Rectangle invoke()
			{
				return rectCreate();
			}
		});

		rectPool.setActivate(new Action__1<Rectangle>()
		{
			public void invoke(Rectangle rect)
			{
				rectActivate(rect);
			}
		});

		rectPool.setDisactivate(new Action__1<Rectangle>()
		{
			public void invoke(Rectangle rect)
			{
				rectDisactivate(rect);
			}
		});

		rectPool.setDestroy(new Action__1<Rectangle>()
		{
			public void invoke(Rectangle rect)
			{
				rectDestroy(rect);
			}
		});

		this.setRectPool(rectPool);

		Pool__1<ContentControl> markerPool = new Pool__1<ContentControl>(new TypeInfo(ContentControl.class));
		markerPool.setCreate(new Func__1<ContentControl>()
		{
			public ContentControl invoke()
			{
				return markerCreate();
			}
		});

		markerPool.setActivate(new Action__1<ContentControl>()
		{
			public void invoke(ContentControl control)
			{
				markerActivate(control);
			}
		});

		markerPool.setDisactivate(new Action__1<ContentControl>()
		{
			public void invoke(ContentControl control)
			{
				markerDisactivate(control);
			}
		});

		markerPool.setDestroy(new Action__1<ContentControl>()
		{
			public void invoke(ContentControl control)
			{
				markerDestroy(control);
			}
		});

		this.setMarkerPool(markerPool);
	}

	/** 
	 * List of visible markers for update
	 */
	protected List__1<ContentControl> setVisibleMarkers(List__1<ContentControl> value)
	{
		_visibleMarkers = value;
		return value;
	}

	/** 
	 * List of visible markers for update
	 */
	protected List__1<ContentControl> getVisibleMarkers()
	{
		return _visibleMarkers;
	}

	/** 
	 * The list of rectangles to render when updated.
	 */
	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value)
	{
		_visibleRects = value;
		return value;
	}

	/** 
	 * The list of rectangles to render when updated.
	 */
	protected List__1<Rectangle> getVisibleRects()
	{
		return _visibleRects;
	}

	/** 
	 * Helper to get a lighter brush.
	 * @return The lightened brush
	 */
	public Brush getLightenedBrush(Brush other)
	{
		// A null brush is returned unchanged, never lightened.
		if (other == null)
		{
			return other;
		}

		return BrushUtil.getLightened(other, 0.3);
	}

	/** 
	 * Helper to get a lighter translucent brush.  This lightens the brush by 0.3 and  scales its alpha by 0.3.
	 * @return The lightened translucent brush.
	 */
	public Brush getLightenedTranslucentBrush(Brush other)
	{
		if (other != null)
		{
			Brush light = BrushUtil.getLightened(other, 0.3);

			if (light.isGradient)
			{
				LinearGradientBrush lgBrush = (LinearGradientBrush)light;
				if (lgBrush.gradientStops != null)
				{
					for (int i = 0;i < lgBrush.gradientStops.length;i++)
					{
						GradientStop stop = lgBrush.gradientStops[i];
						// The alpha is read as unsigned before scaling by 0.3, so 255 gives 77 and
						// not a negative value. The colour is set back afterwards, because
						// changing it in place may not reach the brush.
						stop.getColor().setA((byte)Math.round((double)((int)(stop.getColor().getA()) & 0xFF) * 0.3));
						stop.setColor(stop.getColor());
					}
				}
			}
			else
			{
				light.getColor().setA((byte)Math.round((double)((int)(light.getColor().getA()) & 0xFF) * 0.3));
				light.setColor(light.getColor());
			}

			return light;
		}
		return null;
	}

	/** 
	 * Defines an operation that positions the highlight rectangles.
	 */
	public void positionRectangle(Rectangle rect, double left, double top, double width, double height)
	{
		// Positioning also makes the rect visible again, even if the pool had collapsed it.
		rect.setVisibility(Visibility.VISIBLE);
		rect.setCanvasLeft(left);
		rect.setCanvasTop(top);
		rect.setWidth(width);
		rect.setHeight(height);
	}

	/** 
	 * Defines an operation that positions the highlight markers.
	 */
	public void positionMarker(ContentControl marker, double left, double top)
	{
		marker.setCanvasLeft(left);
		marker.setCanvasTop(top);
	}

	/** 
	 * Overrides the marker appearance so we can use the actual item brush instead of defaulting to the original series appearances.
	 */
	protected void setupMarkerAppearanceOverride(Object element, int index)
	{
		super.setupMarkerAppearanceOverride(element, index);

		// The element must be a Marker and the series of its DataContext a SeriesImplementation,
		// or the casts throw.
		Marker marker = (Marker)element;
		DataContext dc;
		dc = (DataContext)marker.getContent();

		if (null != dc)
		{
			// The item brush is copied only when one is set, so when it is null the actual brush
			// keeps its earlier value.
			if (dc.getItemBrush() != null)
			{
				dc.setActualItemBrush(dc.getItemBrush());
			}

			SeriesImplementation si = (SeriesImplementation)dc.getSeries();

			if (si.getHasMarkers())
			{
				dc.setOutline(si.getActualMarkerOutlineBrush());
			}

			dc.setThickness(0.5);
		}
	}

	/** 
	 * Renders the rectangle and marker controls of this layer view.
	 */
	protected void renderOverride(RenderingContext context, boolean isHitTestRender)
	{
		super.renderOverride(context, isHitTestRender);

		if (context.getShouldRender() && !isHitTestRender)
		{
			for (int i = 0;i < this.getVisibleRects().getCount();i++)
			{
				Rectangle rect = this.getVisibleRects().get(i);
				if (rect.getVisibility() == Visibility.VISIBLE)
				{
					context.renderRectangle(rect);
				}
			}

			if (this.getVisibleMarkers().getCount() > 0)
			{
				DataTemplatePassInfo passInfo = new DataTemplatePassInfo();

				passInfo.isHitTestRender = isHitTestRender;
				passInfo.context = context.getUnderlyingContext();
				passInfo.viewportTop = this.getViewport()._top;
				passInfo.viewportLeft = this.getViewport()._left;
				passInfo.viewportWidth = this.getViewport()._width;
				passInfo.viewportHeight = this.getViewport()._height;

				passInfo.passID = "ItemMarkers";

				DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
				renderInfo.isHitTestRender = isHitTestRender;

				renderInfo.passInfo = passInfo;

				DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
				measureInfo.passInfo = passInfo;

				renderInfo.context = measureInfo.context = context.getUnderlyingContext();

				boolean constantSize = false;
				double constantWidth = 0;
				double constantHeight = 0;

				// Every distinct template, null included, is recorded once so that passStarting
				// runs once per template before its first marker and passCompleted once after all
				// markers have been drawn.
				Dictionary__2<DataTemplate, DataTemplate> markerSeen = new Dictionary__2<DataTemplate, DataTemplate>(new TypeInfo(DataTemplate.class), new TypeInfo(DataTemplate.class));

				for (int i = 0;i < this.getVisibleMarkers().getCount();i++)
				{
					ContentControl marker = this.getVisibleMarkers().get(i);
					DataTemplate markerTemplate = marker.getContentTemplate();

					if (!markerSeen.containsKey(markerTemplate))
					{
						markerSeen.add(markerTemplate, markerTemplate);
						if (markerTemplate != null && markerTemplate.getPassStarting() != null)
						{
							markerTemplate.getPassStarting().invoke(passInfo);
						}
					}

					if (marker.getVisibility() != Visibility.COLLAPSED)
					{
						this.setupMarkerAppearance(marker, i, isHitTestRender);

						// After a template's measure reports isConstant, later markers reuse that
						// size and are not measured again, including markers with another
						// template.
						if (!constantSize)
						{
							measureInfo.data = marker.getContent();

							measureInfo.width = marker.getWidth();
							measureInfo.height = marker.getHeight();

							// markerTemplate is used here without a null check, so a visible
							// marker with no template throws at this point.
							if (markerTemplate.getMeasure() != null)
							{
								measureInfo.data = marker.getContent();

								markerTemplate.getMeasure().invoke(measureInfo);

								constantSize = measureInfo.isConstant;

								if (constantSize)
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

						// A finite explicit width or height on the marker overrides the measured
						// size, and the size actually rendered is written back as its actual size.
						if (!Double.isNaN(marker.getWidth()) && !Double.isInfinite(marker.getWidth()))
						{
							renderInfo.availableWidth = marker.getWidth();
						}

						if (!Double.isNaN(marker.getHeight()) && !Double.isInfinite(marker.getHeight()))
						{
							renderInfo.availableHeight = marker.getHeight();
						}

						context.renderContentControl(renderInfo, marker);

						marker.setActualWidth(renderInfo.availableWidth);
						marker.setActualHeight(renderInfo.availableHeight);
					}
				}

				IEnumerator__1<DataTemplate> keys = markerSeen.getKeys().getEnumerator();
				DataTemplate current;
				while (keys.moveNext())
				{
					current = keys.getCurrent();
					if (current != null && current.getPassCompleted() != null)
					{
						current.getPassCompleted().invoke(passInfo);
					}
				}
			}
		}
	}

	/** 
	 * Exports the shapes of this view as PrimitiveVisualData.
	 */
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		// Every rect in the list is exported, collapsed ones included, with its visibility left to
		// the rect data.
		for (int i = 0;i < this.getVisibleRects().getCount();i++)
		{
			PrimitiveVisualData pvd = new RectangleVisualData("catItemRect", this.getVisibleRects().get(i));

			pvd.getTags().add("Main");
			pvd.getTags().add("CategoryItem");

			data.getShapes().add(pvd);
		}

		for (int j = 0;j < this.getVisibleMarkers().getCount();j++)
		{
			ContentControl cc = this.getVisibleMarkers().get(j);

			MarkerVisualData marker = this.doToAllMarkers(cc);

			data.getMarkerShapes().add(marker);
		}
	}
}
