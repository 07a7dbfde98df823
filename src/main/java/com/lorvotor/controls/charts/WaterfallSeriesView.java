package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.PrimitiveVisualData;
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

public class WaterfallSeriesView extends AnchoredCategorySeriesView
{
	/**
	* Creates a new visual representation of the chart category series.
	* @param model The model.
	*/
	public WaterfallSeriesView(WaterfallSeriesImplementation model)
	{
		super(model);
		this.setWaterfallModel(model);
		// The pool's create, activate, disactivate and destroy callbacks keep the visible-columns
		// list and each column's visibility in step with pool use.
		Pool__1<Rectangle> pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		pool.setCreate(new Func__1<Rectangle>() { public Rectangle invoke() { return columnCreate(); } });
		pool.setActivate(new Action__1<Rectangle>() { public void invoke(Rectangle param) { columnActivate(param); } });
		pool.setDisactivate(new Action__1<Rectangle>() { public void invoke(Rectangle param) { columnDisactivate(param); } });
		pool.setDestroy(new Action__1<Rectangle>() { public void invoke(Rectangle param) { columnDestroy(param); } });
		this.setColumns(pool);
	}

	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		this._columns = value;
		return value;
	}

	private Pool__1<Rectangle> _columns;
	/**
	* Initializes the visual representation.
	*/
	public void onInit()
	{
		super.onInit();
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
		// Resolution, the default negative brush and the legend badge are set on the model only by
		// a non-thumbnail view. A thumbnail view leaves those model values untouched.
		if (!this.getIsThumbnailView())
		{
			this.getModel().setResolution(4.0);
			this.getWaterfallModel().setNegativeBrush(this.createNegativeBrush());
			this.getModel().setLegendItemBadgeTemplate(this.createLegendItemBadgeTemplate());
		}
	}

	/**
	* Creates the default brush for the NegativeBrush property.
	* @return The new Brush.
	*/
	private Brush createNegativeBrush()
	{
		Brush brush = new Brush();
		brush.setFill("#415460");
		return brush;
	}

	/**
	* Creates the DataTemplate used to render the legend badge with positive and negative parts.
	* @return The new DataTemplate.
	*/
	private DataTemplate createLegendItemBadgeTemplate()
	{
		DataTemplate template = new DataTemplate();
		DataTemplateRenderHandler onRender = new DataTemplateRenderHandler() { public void invoke(DataTemplateRenderInfo param) { LegendTemplates.positiveNegativeBadgeTemplate(param); } };
		DataTemplateMeasureHandler onMeasure = new DataTemplateMeasureHandler() { public void invoke(DataTemplateMeasureInfo param) { LegendTemplates.legendItemBadgeMeasure(param); } };
		template.setRender(onRender);
		template.setMeasure(onMeasure);
		return template;
	}

	protected WaterfallSeriesImplementation setWaterfallModel(WaterfallSeriesImplementation value)
	{
		this._waterfallModel = value;
		return value;
	}

	private WaterfallSeriesImplementation _waterfallModel;
	protected WaterfallSeriesImplementation getWaterfallModel()
	{
		return this._waterfallModel;
	}

	/**
	* Creates a new column, initially collapsed.
	* @return The column.
	*/
	public Rectangle columnCreate()
	{
		Rectangle column = new Rectangle();
		// Every created column joins the visible-columns list, even while collapsed. It leaves the
		// list only in columnDestroy, so that list can hold collapsed columns.
		this.getVisibleColumns().add(column);
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}

	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
	{
		this._visibleColumns = value;
		return value;
	}

	private List__1<Rectangle> _visibleColumns;
	protected List__1<Rectangle> getVisibleColumns()
	{
		return this._visibleColumns;
	}

	/**
	* Makes the column visible.
	* @param item The column to activate.
	*/
	public void columnActivate(Rectangle item)
	{
		item.setVisibility(Visibility.VISIBLE);
	}

	/**
	* Collapses the column.
	* @param item The item to disactivate.
	*/
	public void columnDisactivate(Rectangle item)
	{
		item.setVisibility(Visibility.COLLAPSED);
	}

	/**
	* Destroys the column by removing it from the visible columns.
	* @param item The item to destroy.
	*/
	public void columnDestroy(Rectangle item)
	{
		this.getVisibleColumns().remove(item);
	}

	/**
	* Appropriately positions a rectangle inside the view's coordinate space.
	* @param rect The rectangle to arrange.
	* @param left The canvas left.
	* @param top The canvas top.
	*/
	public void positionRectangle(Rectangle rect, double left, double top)
	{
		// The view is marked dirty only when a coordinate actually changes, so reusing a pooled
		// column at the same spot causes no extra redraw.
		boolean changed = false;
		if (rect.getCanvasTop() != top)
		{
			changed = true;
			rect.setCanvasTop(top);
		}

		if (rect.getCanvasLeft() != left)
		{
			changed = true;
			rect.setCanvasLeft(left);
		}

		if (changed)
		{
			this.makeDirty();
		}
	}

	/**
	* Gets a visual chart item at the specified index.
	* @param index The index used to retrieve the item.
	* @return The chart item.
	*/
	protected Object getItem(int index)
	{
		// The index must be below the visible-columns count, since the backing array is read
		// directly.
		return this.getVisibleColumns().inner[index];
	}

	/**
	 * A single shared rectangle is refilled on every getHitItem call, so a returned hit item is
	 * overwritten by the next call.
	 */
	private Rectangle _hitItem = new Rectangle();

	/**
	* Gets the chart item to be used for hit detection at the specified index.
	* @param index The index used to retrieve the item.
	* @return The chart item.
	*/
	protected Object getHitItem(int index)
	{
		Rectangle column = this.getVisibleColumns().inner[index];
		this._hitItem.setVisibility(column.getVisibility());
		this._hitItem.setCanvasLeft(column.getCanvasLeft());
		this._hitItem.setCanvasTop(column.getCanvasTop());
		this._hitItem.setWidth(column.getWidth());
		this._hitItem.setHeight(column.getHeight());
		Brush hitBrush = this.getHitBrush(index);
		this._hitItem.setFill(hitBrush);
		this._hitItem.setStroke(hitBrush);
		// Widening the stroke enlarges the hit area beyond the drawn column. Example: thickness 1
		// gives a hit stroke of 4.
		this._hitItem.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		return this._hitItem;
	}

	/**
	* Renders the series onto the canvas.
	* @param renderer The renderer.
	* @param finished States whether the rendering process is done.
	*/
	protected void renderOverride(RenderingContext renderer, boolean finished)
	{
		super.renderOverride(renderer, finished);

		if (renderer.getShouldRender())
		{
			// Every column in the visible-columns list is rendered, collapsed ones included, with
			// their visibility left to setupItemAppearance and the renderer.
			for (int i = 0; i < this.getVisibleColumns().getCount(); i += 1)
			{
				Rectangle column = (Rectangle)this.getCurrentItem(i, finished);
				this.setupItemAppearance(column, i, finished);
				renderer.renderRectangle(column);
			}
		}
	}

	/**
	* Gets the pool of columns used to render the series.
	*/
	public Pool__1<Rectangle> getColumns()
	{
		return this._columns;
	}

	/**
	 Exports the shapes that play a role in the view of the series.
	 @param data The data.
	 */
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		int columnIndex = 0;
		List__1<Rectangle> list = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		IEnumerator__1<Rectangle> enumerator = this.getColumns().getActive().getEnumerator();
		while (enumerator.moveNext()) {
			list.add(enumerator.getCurrent());
		}
		// Exported columns are ordered by canvas left, so the names column0, column1 and so on run
		// left to right whatever the pool order is. Columns with equal lefts compare as equal.
		Func__3<Rectangle , Rectangle , Integer> func = new Func__3<Rectangle, Rectangle, Integer>() { public Integer invoke(Rectangle a, Rectangle b) { if (a.getCanvasLeft() < b.getCanvasLeft()) return -1; if (a.getCanvasLeft() > b.getCanvasLeft()) return 1; return 0; } };
		list.sort(func);
		enumerator = list.getEnumerator();
		while (enumerator.moveNext())
		{
			Rectangle column = enumerator.getCurrent();
			PrimitiveVisualData columnData = new RectangleVisualData("column" + columnIndex, column);
			columnData.getTags().add("Main");
			data.getShapes().add(columnData);
			// A column is tagged Positive only when its fill is the same object as the model's
			// actual brush. Any other fill is tagged Negative, including one set by a style
			// override.
			if (column.getFill() == this.getModel().getActualBrush())
			{
				columnData.getTags().add("Positive");
			}
			else
			{
				columnData.getTags().add("Negative");
			}

			columnIndex += 1;
		}
	}
}
