/*
 * Keeps the rectangles that draw a column series and renders, hit-tests and exports them. They
 * come from a pool with four callbacks: a new rectangle is added to the visible list collapsed,
 * activation shows it, deactivation collapses it and destruction removes it from the list. So the
 * visible list holds every rectangle the pool has made and not destroyed, shown or not. The model
 * places columns through positionRectangle, renderOverride draws the listed rectangles, and
 * exportViewShapes emits the active ones from left to right.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class ColumnSeriesView extends AnchoredCategorySeriesView
{
	private ColumnSeriesImplementation _columnModel;

	public void onInit()
	{
		super.onInit();

		// columnCreate appends to this list, so the list must exist before the pool creates any
		// rectangle.
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));


		// Only non-thumbnail views set the model's resolution to 4 and give it a legend badge
		// template that renders and measures a rectangle badge.
		if (!this.getIsThumbnailView())
		{
			this.getModel().setResolution(4d);
			this.getModel().setLegendItemBadgeTemplate(new Object()
			{
				public DataTemplate invoke()
				{
					DataTemplate template = new DataTemplate();
					template.setRender(new DataTemplateRenderHandler()
					{
							public void invoke(DataTemplateRenderInfo info)
							{
								LegendTemplates.rectBadgeTemplate(info);
							}
						}
					);
					template.setMeasure(new DataTemplateMeasureHandler()
					{
							public void invoke(DataTemplateMeasureInfo info)
							{
								LegendTemplates.legendItemBadgeMeasure(info);
							}
						}
					);
					return template;
				}
			}.invoke());

		}
	}


	protected ColumnSeriesImplementation setColumnModel (ColumnSeriesImplementation value) {  _columnModel = value; return value; } 
	protected ColumnSeriesImplementation getColumnModel () { return this._columnModel; }

	public ColumnSeriesView(ColumnSeriesImplementation model)
	{
		super(model);
		setColumnModel(model);


		this.setColumns(new Object()
		{
			public Pool__1<Rectangle> invoke()
			{
				Pool__1<Rectangle> pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
				pool.setCreate(new Func__1<Rectangle>()
				{
					public Rectangle invoke()
					{
						return ColumnSeriesView.this.columnCreate();
					}

				}
				);
				pool.setActivate(new Action__1<Rectangle>()
				{
					public void invoke(Rectangle arg1)
					{
						ColumnSeriesView.this.columnActivate(arg1);
					}
				}
				);
				pool.setDisactivate(new Action__1<Rectangle>()
				{
					public void invoke(Rectangle arg1)
					{
						ColumnSeriesView.this.columnDisactivate(arg1);
					}
				}
				);
				pool.setDestroy(new Action__1<Rectangle>()
				{
					public void invoke(Rectangle arg1)
					{
						ColumnSeriesView.this.columnDestroy(arg1);
					}
				}
				);
				return pool;
			}

		}.invoke());
	}

	public Rectangle columnCreate()
	{
		Rectangle column = new Rectangle();
		getVisibleColumns().add(column);
		// New columns start collapsed; the activate callback makes them visible.
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}

	private List__1<Rectangle> _visibleColumns;
	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) {  _visibleColumns = value; return value; } 
	protected List__1<Rectangle> getVisibleColumns() { return this._visibleColumns; }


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
		// Among the pool callbacks, only destroy removes a rectangle from the visible list;
		// deactivation only collapses it.
		getVisibleColumns().remove(column);
	}

	public void positionRectangle(Rectangle column, double left, double top)
	{
		// makeDirty is called only on the change from clean to dirty, not once per positioned
		// column.
		if (!getIsDirty())
			makeDirty();

		column.setCanvasTop(top);
		column.setCanvasLeft(left);
	}

	protected Object getItem(int index)
	{
		// Reads the list's backing array directly, so the index must be below the list count.
		return ((Rectangle[])getVisibleColumns().inner)[index];

	}

	/**
	 * One shared rectangle is reused for every hit item, so each getHitItem call overwrites the
	 * previous result.
	 */
	private Rectangle _hitItem = new Rectangle();
	protected Object getHitItem(int index)
	{
		Rectangle item = ((Rectangle[])getVisibleColumns().inner)[index];
		this._hitItem.setVisibility(item.getVisibility());
		this._hitItem.setCanvasLeft(item.getCanvasLeft());
		this._hitItem.setCanvasTop(item.getCanvasTop());
		this._hitItem.setWidth(item.getWidth());
		this._hitItem.setHeight(item.getHeight());

		Brush hitBrush = this.getHitBrush(index);
		this._hitItem.setFill(hitBrush);
		this._hitItem.setStroke(hitBrush);
		// The hit stroke is 3 units thicker than the series thickness, which widens the area that
		// registers a hit. For example, a thickness of 1 gives a stroke of 4.
		this._hitItem.setStrokeThickness(this.getModel().getThickness() + (double)3);

		return _hitItem;
	}

	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		boolean doGradients = false;
		if (context.getShouldRender())
		{
			// Iterates the visible list rather than the pool's active set, so collapsed rectangles
			// are passed to the context as well.
			for (int i = 0; i < getVisibleColumns().getCount(); i++)
			{
				Rectangle column = (Rectangle)getCurrentItem(i, isHitContext);

				setupItemAppearance(column, i, isHitContext);
				context.renderRectangle(column);
			}
			return;
		}
	}


	private Pool__1<Rectangle> _columns;
	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) {  _columns = value; return value; } 
	public Pool__1<Rectangle> getColumns() { return this._columns; }


	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		int i = 0;

		List__1<Rectangle> toSort = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		for (IEnumerator__1<Rectangle> enumerator = getColumns().getActive().getEnumerator();enumerator.moveNext();)
		{
			Rectangle column = enumerator.getCurrent();
			toSort.add(column);
		}

		// Sorts by canvas left so shape names follow screen order; equal lefts compare as 0. For
		// example, lefts 40, 10 and 25 become column0 at 10, column1 at 25 and column2 at 40.
		toSort.sort(new Func__3<Rectangle, Rectangle, Integer>()
		{
			public Integer invoke(Rectangle c1, Rectangle c2)
			{
				if (c1.getCanvasLeft() < c2.getCanvasLeft())
					return -1;
				else if (c1.getCanvasLeft() > c2.getCanvasLeft())
					return 1;
				else
					return 0;
			}

		}
		);

		for (IEnumerator__1<Rectangle> enumerator = toSort.getEnumerator();enumerator.moveNext();)
		{
			Rectangle column = enumerator.getCurrent();
			RectangleVisualData rvd = new RectangleVisualData("column" + i, column);
			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");
			svd.getShapes().add(rvd);
			i++;
		}
	}

}
