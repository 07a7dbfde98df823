/*
 * Draws a column series as a pool of rectangles. The pool's create callback adds each new
 * rectangle, collapsed, to the visible-column list. Activate and deactivate toggle its visibility,
 * and destroy removes it from that list, so the list holds every live pooled rectangle, shown or
 * not. Layout code moves rectangles through positionRectangle, rendering walks the whole list, and
 * exportViewShapes reports only the pool's active rectangles. columnCreate depends on the list
 * that onInit sets, so onInit must run before the pool creates any column.
 */
package com.lorvotor.controls;

@SuppressWarnings("all")
class ColumnSeriesView extends AnchoredCategorySeriesView
{
	@Override
	public void onInit()
	{
		super.onInit();

		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

		// Thumbnail views skip both the resolution and the legend badge setup.
		if (!this.getIsThumbnailView())
		{
			// Resolution is 4 units, converted to pixel units by DeviceUtils.
			this.getModel().setResolution(DeviceUtils.toPixelUnits(4));

			// The legend badge is drawn and measured by the rectangle badge routines in
			// LegendTemplates.
			this.getModel().setLegendItemBadgeTemplate((new Object() {
				DataTemplate invoke()
				{
					DataTemplate result = new DataTemplate();
					result.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") { public void invoke(DataTemplateRenderInfo info) { LegendTemplates.rectBadgeTemplate(info); } });
					result.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {public void invoke(DataTemplateMeasureInfo info) { LegendTemplates.legendItemBadgeMeasure(info); } });
					return result;
				}
			}).invoke());


		}
	}

	private ColumnSeriesImplementation _columnModel;

	protected ColumnSeriesImplementation setColumnModel(ColumnSeriesImplementation value)
	{
		_columnModel = value;
		return value;
	}

	protected ColumnSeriesImplementation getColumnModel()
	{
		return _columnModel;
	}

	public ColumnSeriesView(ColumnSeriesImplementation model)
	{
		super(model);

		this.setColumnModel(model);
		this.setColumns((new Object() {
			Pool__1<Rectangle> invoke()
			{
				Pool__1<Rectangle> result = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
				result.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnCreate") {public Rectangle invoke() { return columnCreate(); } });
				result.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnActivate") {public void invoke(Rectangle column) { columnActivate(column); } });
				result.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnDisactivate") {public void invoke(Rectangle column) { columnDisactivate(column); } });
				result.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnDestroy") {public void invoke(Rectangle column) { columnDestroy(column); } });
				return result;
			}
		}).invoke());
	}

	public Rectangle columnCreate()
	{
		Rectangle column = new Rectangle();
		this.getVisibleColumns().add(column);
		// New rectangles stay collapsed until the pool activates them through columnActivate.
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}

	private List__1<Rectangle> _visibleColumns;

	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
	{
		_visibleColumns = value;
		return value;
	}

	protected List__1<Rectangle> getVisibleColumns()
	{
		return _visibleColumns;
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
		// Removing it from the list keeps rendering, getItem and getHitItem from reaching
		// destroyed rectangles.
		this.getVisibleColumns().remove(column);
	}

	public void positionRectangle(Rectangle column, double left, double top)
	{
		// makeDirty runs only on the first move of a pass; later moves find the view already dirty
		// and skip it.
		if (!this.getIsDirty())
		{
			this.makeDirty();
		}

		column.setCanvasTop(top);
		column.setCanvasLeft(left);
	}

	protected Object getItem(int index)
	{
		// Indexes the list's backing array directly, so index must be below the list count.
		return(Rectangle)this.getVisibleColumns().inner[index];
	}

	/**
	 * One shared hit rectangle is overwritten on every getHitItem call, so a caller must finish
	 * with it before asking for another index.
	 */
	private Rectangle _hitItem = new Rectangle();

	protected Object getHitItem(int index)
	{
		Rectangle item = (Rectangle)this.getVisibleColumns().inner[index];

		_hitItem.setVisibility(item.getVisibility());
		_hitItem.setCanvasLeft(item.getCanvasLeft());
		_hitItem.setCanvasTop(item.getCanvasTop());
		_hitItem.setWidth(item.getWidth());
		_hitItem.setHeight(item.getHeight());

		Brush hitBrush = this.getHitBrush(index);
		_hitItem.setFill(hitBrush);
		_hitItem.setStroke(hitBrush);
		// The hit stroke is 3 wider than the model thickness, e.g. 1 becomes 4, so the hit shape
		// reaches past the drawn column edge.
		_hitItem.setStrokeThickness(this.getModel().getThickness() + 3);

		return _hitItem;
	}

	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

		boolean doGradients = false;

		if (context.getShouldRender())
		{
			int i = 0;
			// Loops over every rectangle in the list, collapsed ones included, and styles each one
			// before it is drawn.
			for (; i < this.getVisibleColumns().getCount(); i++)
			{
				Rectangle column = (Rectangle)this.getCurrentItem(i, isHitContext);

				this.setupItemAppearance(column, i, isHitContext);

				context.renderRectangle(column);
			}
		}
	}

	private Pool__1<Rectangle> _columns;

	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		_columns = value;
		return value;
	}

	public Pool__1<Rectangle> getColumns()
	{
		return _columns;
	}

	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		int i = 0;
		List__1<Rectangle> toSort = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		// Only the pool's active columns are exported, not every rectangle held in the
		// visible-column list.
		IEnumerator__1<Rectangle> en = this.getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{
			Rectangle column = (Rectangle)en.getCurrent();
			toSort.add(column);
		}

		(toSort).sort(new Func__3<Rectangle, Rectangle, Integer>() {
			// Orders by canvas left, ascending, returning 0 on ties, so the exported names follow
			// left-to-right order.
			public Integer invoke(Rectangle c1, Rectangle c2)
			{
				if (c1.getCanvasLeft() < c2.getCanvasLeft())
				{
					return -1;
				}

				if (c1.getCanvasLeft() > c2.getCanvasLeft())
				{
					return 1;
				}

				return 0;
			}
		});

		IEnumerator__1<Rectangle> en1 = toSort.getEnumerator();
		while (en1.moveNext())
		{
			Rectangle column = (Rectangle)en1.getCurrent();
			// Each name is built from "column" and the running index, so the leftmost column gets
			// index 0.
			RectangleVisualData rvd = new RectangleVisualData(StringHelper.add("column", i), column);
			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");
			svd.getShapes().add(rvd);
			i++;
		}
	}
}
