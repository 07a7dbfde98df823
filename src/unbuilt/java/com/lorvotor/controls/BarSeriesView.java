/*
 * Holds and draws the rectangles of a bar series. A pool creates, shows, hides and destroys
 * rectangles through four callbacks, and each created rectangle stays in the visible-column list
 * until it is destroyed. The model positions columns through setColumnPosition, and renderOverride
 * draws every listed rectangle with its normal or hit appearance. onInit must run before any
 * column is created, since it builds that list.
 */
package com.lorvotor.controls;

class BarSeriesView extends AnchoredCategorySeriesView {	
	
	
	private BarSeriesImplementation _barModel;
	public BarSeriesImplementation setBarModel(BarSeriesImplementation value)
	{
		return _barModel = value;
	}
	public BarSeriesImplementation getBarModel()
	{
		return _barModel;
	}
	
	
	
	
	
	public BarSeriesView(BarSeriesImplementation model)
	{
		super(model);
		Pool__1<Rectangle> pool;
		this.setBarModel(model);
		// The four callbacks below map the pool's lifecycle onto visibility and list membership.
		pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		pool.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnCreate")
		{
			@Override
			public Rectangle invoke()
			{
				return BarSeriesView.this.columnCreate();
			}
		});
		pool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnActivate")
		{
			@Override
			public void invoke(Rectangle column)
			{
				BarSeriesView.this.columnActivate(column);
			}
		});
		pool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnDisactivate")
		{
			@Override
			public void invoke(Rectangle column)
			{
				BarSeriesView.this.columnDisactivate(column);
			}
		});
		pool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnDestroy")
		{
			@Override
			public void invoke(Rectangle column)
			{
				BarSeriesView.this.columnDestroy(column);
			}
		});
		this.setColumns(pool);
		// The view starts with a bar trend line manager; the model may replace it when its Y axis
		// changes.
		this.setTrendLineManager(new BarTrendLineManager());
	}
	
	
	
	private Pool__1<Rectangle> _columns;
	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		return _columns = value;
	}
	public Pool__1<Rectangle> getColumns()
	{
		return _columns;
	}
	
	@Override
	public void onInit()
	{
		super.onInit();
		DataTemplate template;
		// columnCreate adds to this list, so no column may be created before this line runs.
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
		if (!this.getIsThumbnailView())
		{
			// Thumbnail views keep the default resolution and get no legend badge template.
			this.getModel().setResolution(DeviceUtils.toPixelUnits(4.0));
			template = new DataTemplate();
			template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
			{
				@Override
				public void invoke(DataTemplateRenderInfo info)
				{
					LegendTemplates.rectBadgeTemplate(info);
				}
			});
			template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
			{
				@Override
				public void invoke(DataTemplateMeasureInfo info)
				{
					LegendTemplates.legendItemBadgeMeasure(info);
				}
			});
			this.getModel().setLegendItemBadgeTemplate(template);
		}
	}
	
	public Rectangle columnCreate()
	{
		Rectangle column = new Rectangle();
		// Created columns start collapsed and become visible only on activation, but they are
		// listed at once.
		this.getVisibleColumns().add(column);
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}
	
	private List__1<Rectangle> _visibleColumns;
	public List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
	{
		return _visibleColumns = value;
	}
	public List__1<Rectangle> getVisibleColumns()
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
		// Only destruction removes a column from the list; a collapsed column stays in it.
		this.getVisibleColumns().remove(column);
	}
	
	public void setColumnPosition(Rectangle column, double x, double y)
	{
		// The view is marked dirty at most once, however many columns move in the same frame.
		if (!this.getIsDirty())
		{
			this.makeDirty();
		}
		column.setCanvasTop(y);
		column.setCanvasLeft(x);
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new BarBucketCalculator(this);
	}
	
	@Override
	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
		super.setupItemHitAppearanceOverride(item, index);
		Rectangle rect = (Rectangle)item;
		Brush brush = this.getHitBrush(index);
		rect.setFill(brush);
		rect.setStroke(brush);
		rect.setStrokeThickness((double)this.getModel().getThickness());
	}
	
	@Override
	protected Object getItem(int index)
	{
		// Index against the raw backing array, so the index must be below the list count.
		return ((Rectangle[])this.getVisibleColumns().inner)[index];
	}
	
	/**
	 * This single rectangle is reused and overwritten by each getHitItem call.
	 */
	private Rectangle _hitItem = new Rectangle();
	@Override
	protected Object getHitItem(int index)
	{
		Rectangle item;
		Brush hitBrush;
		item = ((Rectangle[])this.getVisibleColumns().inner)[index];
		_hitItem.setCanvasLeft(item.getCanvasLeft());
		_hitItem.setCanvasTop(item.getCanvasTop());
		_hitItem.setWidth(item.getWidth());
		_hitItem.setHeight(item.getHeight());
		hitBrush = this.getHitBrush(index);
		_hitItem.setFill(hitBrush);
		_hitItem.setStroke(hitBrush);
		// The hit shape copies the column's position and size with a stroke 3 thicker than the
		// model's.
		_hitItem.setStrokeThickness((double)this.getModel().getThickness() + 3);
		return _hitItem;
	}
		
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		
		if (context.getShouldRender())
		{
			for (int i = 0; i < this.getVisibleColumns().getCount(); i++)
			{
				// Picks the plain or hit version of the column depending on the context.
				Rectangle column = (Rectangle)this.getCurrentItem(i, isHitContext);              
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
		for (IEnumerator__1<Rectangle> en = this.getColumns().getActive().getEnumerator(); en.moveNext();)
		{
			Rectangle column = en.getCurrent();
			toSort.add(column);
		}
		// Sorts by descending canvas top, so the lowest column on screen is exported first.
		toSort.sort(new Func__3<Rectangle,Rectangle,Integer>()
		{
			@Override
			public Integer invoke(Rectangle c1, Rectangle c2)
			{
				if (c1.getCanvasTop() > c2.getCanvasTop())
				{
					return -1;
				}
				if (c1.getCanvasTop() < c2.getCanvasTop())
				{
					return 1;
				}
				return 0;
			}
		});
		for (IEnumerator__1<Rectangle> en1 = toSort.getEnumerator(); en1.moveNext();)
		{
			Rectangle column1 = en1.getCurrent();
			// Names run from "column" with index 0 upward in sorted order, each tagged Main and
			// Fill.
			RectangleVisualData rvd = new RectangleVisualData(StringHelper.add("column", i), column1);
			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");
			svd.getShapes().add(rvd);
			i++;
		}
	}
	
	
	@Override
	protected void applyDropShadowDefaultSettings()
	{
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur((double)5);
		this.getModel().setShadowOffsetX((double)5);
		// The negative Y offset moves the shadow against the positive Y direction, while X moves
		// with it.
		this.getModel().setShadowOffsetY((double)-5);
	}

}
