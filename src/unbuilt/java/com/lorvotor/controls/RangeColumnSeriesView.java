/*
 * Holds and draws the rectangles of a range column series. A pool built in the constructor hands
 * out rectangles: a created one joins the visible list collapsed, activation shows it,
 * deactivation collapses it and destruction removes it from the list. The model's renderFrame
 * places each rectangle through positionRectangle, which marks the view dirty; renderOverride then
 * draws every entry of the visible list, and hit testing copies one column into a single reused
 * rectangle. exportViewShapes sorts the active columns by left edge before naming them.
 */
package com.lorvotor.controls;

class RangeColumnSeriesView extends RangeCategorySeriesView
{
	private RangeColumnSeriesImplementation _rangeColumnModel;
	protected RangeColumnSeriesImplementation setRangeColumnModel(RangeColumnSeriesImplementation value)
	{
		_rangeColumnModel = value;
		return value;
	}
	protected RangeColumnSeriesImplementation getRangeColumnModel()
	{
		return _rangeColumnModel;
	}

	public RangeColumnSeriesView(RangeColumnSeriesImplementation model)
	{
		super(model);

		setRangeColumnModel(model);
		// Each pool callback forwards to the matching column method below, so changing those
		// methods changes pool behaviour.
		setColumns(new Object() {public Pool__1<Rectangle> invoke()
		{
			Pool__1<Rectangle> __ret = (new Pool__1<Rectangle>(new TypeInfo(Rectangle.class)));
			__ret.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnCreate")
			{
				@Override
				public Rectangle invoke()
				{
					return RangeColumnSeriesView.this.columnCreate();
				}
			});
			__ret.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnActivate")
			{
				@Override
				public void invoke(Rectangle column)
				{
					RangeColumnSeriesView.this.columnActivate(column);
				}
			});
			__ret.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnDisactivate")
			{
				@Override
				public void invoke(Rectangle column)
				{
					RangeColumnSeriesView.this.columnDisactivate(column);
				}
			});
			__ret.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnDestroy")
			{
				@Override
				public void invoke(Rectangle column)
				{
					RangeColumnSeriesView.this.columnDestroy(column);
				}
			});
			return __ret;
		}}.invoke());
	}

	private Pool__1<Rectangle> _columns;
	public Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		_columns = value;
		return value;
	}
	public Pool__1<Rectangle> getColumns()
	{
		return _columns;
	}
	
	@Override
	public void onInit()
	{
		super.onInit();

		
		// columnCreate adds to this list, so the pool must not create columns before onInit has
		// run.
		setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

		if (!getIsThumbnailView())
		{
			// Resolution of 4 pixel units and the rectangle legend badge are applied only to views
			// that are not thumbnails.
			getModel().setResolution(DeviceUtils.toPixelUnits(4));
			getModel().setLegendItemBadgeTemplate(new Object(){ public DataTemplate invoke()
			{
				DataTemplate __ret = (new DataTemplate());
				__ret.setRender(new DataTemplateRenderHandler(null,
						"Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
				{
					@Override
					public void invoke(DataTemplateRenderInfo info)
					{
						LegendTemplates.rectBadgeTemplate(info);
					}
				});
				__ret.setMeasure(new DataTemplateMeasureHandler(null,
						"Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
				{
					@Override
					public void invoke(DataTemplateMeasureInfo info)
					{
						LegendTemplates.legendItemBadgeMeasure(info);
					}
				});
				return __ret;
			}}.invoke());
		}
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
	/**
	 * A new column starts collapsed and only becomes visible when the pool activates it.
	 */
	public Rectangle columnCreate()
	{
		Rectangle column = new Rectangle();
		getVisibleColumns().add(column);
		column.setVisibility(Visibility.COLLAPSED);
		return column;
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

	public void positionRectangle(Rectangle column, double left, double top)
	{
		// makeDirty is called only when the view is not already dirty.
		if (!getIsDirty())
		{
			makeDirty();
		}
		column.setCanvasTop(top);
		column.setCanvasLeft(left);
	}
	@Override
	protected Object getItem(int index)
	{

		// Indexes the visible list, which holds every created column, collapsed ones included.
		return ((Rectangle)(((Rectangle[])getVisibleColumns().inner)[index]));
	}

	/**
	 * One instance is shared by every hit lookup, so each getHitItem call overwrites the object
	 * returned by the previous one.
	 */
	private Rectangle _hitItem = new Rectangle();
	@Override
	protected Object getHitItem(int index)
	{
		Rectangle item = ((Rectangle)(((Rectangle[])getVisibleColumns().inner)[index]));
		_hitItem.setVisibility(item.getVisibility());
		_hitItem.setCanvasLeft(item.getCanvasLeft());
		_hitItem.setCanvasTop(item.getCanvasTop());
		_hitItem.setWidth(item.getWidth());
		_hitItem.setHeight(item.getHeight());

		Brush hitBrush = getHitBrush(index);
		_hitItem.setFill(hitBrush);
		_hitItem.setStroke(hitBrush);
		// The hit stroke is 3 wider than the series thickness, e.g. thickness 1 gives 4, widening
		// the pickable area.
		_hitItem.setStrokeThickness(getModel().getThickness() + 3);

		return _hitItem;
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{

			for (int i = 0; i < getVisibleColumns().getCount(); i++)
			{
				// getCurrentItem receives isHitContext, so a hit pass can draw different items
				// from a normal pass.
				Rectangle column = ((Rectangle)getCurrentItem(i, isHitContext));
				this.setupItemAppearance(column, i, isHitContext);
				context.renderRectangle(column);
			}
		}
	}
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		int i = 0;

		List__1<Rectangle> toSort = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{
			Rectangle column = (Rectangle)en.getCurrent();
			toSort.add(column);
		}

		// Orders by canvas left edge ascending; equal edges compare as 0.
		toSort.sort(new Func__3<Rectangle, Rectangle, Integer>(){
		@Override
		public Integer invoke(Rectangle c1, Rectangle c2)
		{
			if (c1.getCanvasLeft() < c2.getCanvasLeft())
				return -1;
			else if (c1.getCanvasLeft() > c2.getCanvasLeft())
				return 1;
			else
				return 0;
		}
	});

		IEnumerator__1<Rectangle> sortedEn = toSort.getEnumerator();
		while (sortedEn.moveNext())
		{
			Rectangle column = (Rectangle)sortedEn.getCurrent();
			// Names follow sorted order, so the leftmost active column is "column0", the next
			// "column1", and so on.
			RectangleVisualData rvd =
				new RectangleVisualData("column" + i, column);

			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");

			svd.getShapes().add(rvd);

			i++;
		}
	}
}
