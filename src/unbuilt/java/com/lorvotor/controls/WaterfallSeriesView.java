/*
 * Column renderer for a waterfall series. A pool of rectangles supplies the columns, and every
 * rectangle the pool creates is also kept in a visible-columns list whose index drives item
 * lookup, hit testing and rendering. onInit installs that list and, outside thumbnails, sets a
 * pixel resolution, a negative-column brush and a positive/negative legend badge. The pool
 * callbacks show and hide columns as they are activated or released, and positionRectangle moves
 * them and flags a redraw. exportViewShapes reports the active columns in left-to-right order with
 * sign tags.
 */
package com.lorvotor.controls;

class WaterfallSeriesView extends AnchoredCategorySeriesView
{
	@Override
	public void onInit()
	{
		super.onInit();
		// Every rectangle the pool creates is appended here and stays until it is destroyed, so
		// the list holds collapsed, inactive columns too. columnCreate writes to this list, so it
		// must exist before the pool makes its first rectangle.
		this.setVisibleColumns((List__1<Rectangle>)(new List__1<Rectangle>((new TypeInfo(Rectangle.class)))));

		if (!getIsThumbnailView())
		{
			// Thumbnail views keep the base resolution and get no negative brush or legend badge
			// template.
			getModel().setResolution(DeviceUtils.toPixelUnits(4d));

			Brush negativeBrush = new Brush();
			negativeBrush.setFill("#415460");
			getWaterfallModel().setNegativeBrush(negativeBrush);

			DataTemplate legendItemBadgeTemplate = new DataTemplate();

			legendItemBadgeTemplate.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PositiveNegativeBadgeTemplate")
			{
				public void invoke(DataTemplateRenderInfo arg0)
				{
					LegendTemplates.positiveNegativeBadgeTemplate(arg0);
				}
			});

			legendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
			{
				public void invoke(DataTemplateMeasureInfo arg0)
				{
					LegendTemplates.legendItemBadgeMeasure(arg0);
				}
			});

			getModel().setLegendItemBadgeTemplate(legendItemBadgeTemplate);
		}
	}

	private WaterfallSeriesImplementation _waterfallModel;
	protected WaterfallSeriesImplementation setWaterfallModel(WaterfallSeriesImplementation value)
	{
		return this._waterfallModel = value;
	}
	protected WaterfallSeriesImplementation getWaterfallModel()
	{
		return this._waterfallModel;
	}

	public WaterfallSeriesView(WaterfallSeriesImplementation model)
	{
		super(model);
		this.setWaterfallModel(model);
		// The pool drives the column lifecycle: create registers a new rectangle in the visible
		// list, activate and deactivate toggle its visibility, and destroy drops it from the list.
		Pool__1<Rectangle> columns;
		columns = new Pool__1<Rectangle>((new TypeInfo(Rectangle.class)));
		columns.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnCreate")
		{
			public Rectangle invoke()
			{
				return columnCreate();

			}
		});
		columns.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnActivate")
		{
			public void invoke(Rectangle arg1)
			{
				columnActivate(arg1);
	
			}
		});
		columns.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnDisactivate")
		{
			public void invoke(Rectangle arg1)
			{
				columnDisactivate(arg1);
	
			}
		});
		columns.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnDestroy")
		{
			public void invoke(Rectangle arg1)
			{
				columnDestroy(arg1);
	
			}
		});
		setColumns(columns);
		
	}
	/**
	 * New rectangles start collapsed and become visible only when the pool activates them.
	 */
	public Rectangle columnCreate()
	{
		Rectangle column;
		column = new Rectangle();

		getVisibleColumns().add(column);
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}
	private List__1<Rectangle> _visibleColumns;
	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
	{
		return this._visibleColumns = value;
	}
	protected List__1<Rectangle> getVisibleColumns()
	{
		return this._visibleColumns;
	}
	public void columnActivate(Rectangle column)
	{
		column.setVisibility(Visibility.VISIBLE);
	}
	public void columnDisactivate(Rectangle column)
	{
		column.setVisibility(Visibility.COLLAPSED);
	}
	public void columnDestroy(Rectangle column)
	{
		getVisibleColumns().remove(column);
	}
	/**
	 * Marks the view dirty only when a coordinate actually changes, so passing the current left
	 * and top requests no redraw.
	 */
	public void positionRectangle(Rectangle column, double left, double top)
	{
		boolean dirty = false;
		if (column.getCanvasTop() != top)
		{
			dirty = true;
			column.setCanvasTop(top);
		}
		if (column.getCanvasLeft() != left)
		{
			dirty = true;
			column.setCanvasLeft(left);
		}
		if (dirty)
		{
			makeDirty();
		}
	}
	/**
	 * Indexes the list's inner array directly, so index must be below the list count; the order is
	 * creation order, not screen order.
	 */
	@Override
	protected Object getItem(int index)
	{
		return ((Rectangle[])getVisibleColumns().inner)[index];
	}
	/**
	 * A single reused rectangle returned by getHitItem; each call overwrites it, so a caller
	 * cannot hold one result across calls.
	 */
	private Rectangle _hitItem = new Rectangle();
	@Override
	protected Object getHitItem(int index)
	{
		Rectangle item = ((Rectangle[])getVisibleColumns().inner)[index];
		_hitItem.setVisibility(item.getVisibility());
		_hitItem.setCanvasLeft(item.getCanvasLeft());
		_hitItem.setCanvasTop(item.getCanvasTop());
		_hitItem.setWidth(item.getWidth());
		_hitItem.setHeight(item.getHeight());

		Brush hitBrush = getHitBrush(index);

		_hitItem.setFill(hitBrush);
		_hitItem.setStroke(hitBrush);


		// The stroke is 3 units thicker than the series thickness, e.g. 2 becomes 5, so the hit
		// shape reaches past the drawn edge.
		_hitItem.setStrokeThickness(getModel().getThickness() + 3d);
		return _hitItem;
	}
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		boolean doGradients = false;
		if (context.getShouldRender())
		{
			// Walks every pooled column, collapsed ones included, with i matching the visible-list
			// index that getItem and getHitItem use.
			for (int i = 0; i < getVisibleColumns().getCount(); i++)
			{
				Rectangle column = (Rectangle)getCurrentItem(i, isHitContext);
				setupItemAppearance(column, i, isHitContext);
				context.renderRectangle(column);
			}
		}
	}
	private Pool__1<Rectangle> _columns;
	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		return this._columns = value;
	}
	public Pool__1<Rectangle> getColumns()
	{
		return this._columns;
	}
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		int i = 0;
		// Only active columns are exported, sorted by canvas left so the names run left to right:
		// columns at 30, 10 and 20 become column0 at 10, column1 at 20 and column2 at 30.
		List__1<Rectangle> toSort = new List__1<Rectangle>((new TypeInfo(Rectangle.class)));
		IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{
			Rectangle column = en.getCurrent();
			toSort.add(column);
		}
		toSort.sort(new Func__3<Rectangle, Rectangle, Integer>()
		{
			public Integer invoke(Rectangle c1, Rectangle c2)
			{
				if (c1.getCanvasLeft() < c2.getCanvasLeft())
				{
					return -1;
				}
				else if (c1.getCanvasLeft() > c2.getCanvasLeft())
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		});
		IEnumerator__1<Rectangle> en1 = toSort.getEnumerator();
		while (en1.moveNext())
		{
			Rectangle column1 = en1.getCurrent();
			RectangleVisualData rvd = new RectangleVisualData(StringHelper.add("column", i), column1);
			rvd.getTags().add("Main");
			svd.getShapes().add(rvd);
			// This is a reference comparison: a column whose fill is the series' actual brush is
			// tagged Positive, and any other fill, such as the negative brush, is tagged Negative.
			if (column1.getFill() == getModel().getActualBrush())
			{
				rvd.getTags().add("Positive");
			}
			else
			{
				rvd.getTags().add("Negative");
			}
			i++;
		}
	}
}
