/*
 * Renders a column series as a set of pooled rectangles. The constructor wires a Rectangle pool
 * whose create, activate, disactivate and destroy callbacks route to this view, and onInit sets up
 * the list that every created rectangle joins. Activation only toggles visibility, so that list
 * keeps collapsed rectangles until they are destroyed. renderOverride walks the list by index,
 * getItem and getHitItem read from it, and exportViewShapes snapshots the pool's active rectangles
 * in left-to-right order.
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

	public ColumnSeriesView(ColumnSeriesImplementation model)
				{
		super(model);
		// Stores the same instance passed to super, typed as ColumnSeriesImplementation, and
		// getColumnModel returns it.
		this.setColumnModel(model);
        // Each callback forwards to a public method of this view, so overriding columnCreate or
        // its siblings changes how the pool's rectangles are managed.
        Pool__1<Rectangle> columns = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
        columns.setCreate(new Func__1<Rectangle>() {
            public Rectangle invoke() {
                return columnCreate();
            }
        });
        columns.setActivate(new Action__1<Rectangle>() {
            public void invoke(Rectangle element) {
                columnActivate(element);
            }
        });
        columns.setDisactivate(new Action__1<Rectangle>() {
            public void invoke(Rectangle element) {
                columnDisactivate(element);
            }
        });
        columns.setDestroy(new Action__1<Rectangle>() {
            public void invoke(Rectangle element) {
                columnDestroy(element);
            }
        });

        this.setColumns(columns);
	}

    private Pool__1<Rectangle> _columns;
    private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
    {
        return this._columns = value;
    }

    public void onInit()
	{
		super.onInit();

		// The list is created only here, after super.onInit. columnCreate and columnDestroy
		// dereference it, so the pool must not create or destroy a rectangle before onInit runs.
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

        // Thumbnail views leave the model's resolution and legend badge template untouched. Full
        // views set resolution 4 and a rectangle-shaped legend badge with its matching measure
        // handler.
        if (!(this.getIsThumbnailView())) {
            this.getModel().setResolution(4);
            DataTemplate bt = new DataTemplate();
            bt.setRender(new DataTemplateRenderHandler() {
                public void invoke(DataTemplateRenderInfo info) {
                    LegendTemplates.rectBadgeTemplate(info);
                }
            });
            bt.setMeasure(new DataTemplateMeasureHandler() {
                public void invoke(DataTemplateMeasureInfo rmi) {
                    LegendTemplates.legendItemBadgeMeasure(rmi);
                }
            });
            this.getModel().setLegendItemBadgeTemplate(bt);
        }
	}

	private ColumnSeriesImplementation _columnModel;
	protected ColumnSeriesImplementation setColumnModel(ColumnSeriesImplementation value)
	{
		return this._columnModel = value;
	}
	protected ColumnSeriesImplementation getColumnModel()
	{
		return this._columnModel;
	}

    /**
     * Every new rectangle joins the visible-columns list and starts collapsed. It stays hidden
     * until columnActivate makes it visible.
     */
    public Rectangle columnCreate() {
        Rectangle rectangle = new Rectangle();
        this.getVisibleColumns().add(rectangle);
        rectangle.setVisibility(Visibility.COLLAPSED);

        return rectangle;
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

    public void columnActivate(Rectangle item) {
        item.setVisibility(Visibility.VISIBLE);
    }

    /**
     * Hides the rectangle but leaves it in the visible-columns list, so render loops and index
     * lookups still reach it.
     */
    public void columnDisactivate(Rectangle item) {
        item.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * This is the only place a rectangle leaves the list, and removing it shifts the indexes of
     * the rectangles after it.
     */
    public void columnDestroy(Rectangle item) {
        this.getVisibleColumns().remove(item);
    }

    public void positionRectangle(Rectangle element, double left, double top) {
        // Marks the view dirty only if it is not already dirty, then moves the element, setting
        // top before left.
        if (!(this.getIsDirty())) {
            this.makeDirty();
        }
        element.setCanvasTop(top);
        element.setCanvasLeft(left);
    }

    protected Object getItem(int index) {
        // Reads the list's backing array directly, so index must stay below
        // getVisibleColumns().getCount(), as the loop in renderOverride does.
        return this.getVisibleColumns().inner[index];
    }

    /**
     * A single shared hit-test rectangle that each getHitItem call overwrites, so a returned value
     * is valid only until the next call.
     */
    private Rectangle _hitItem = new Rectangle();
    protected Object getHitItem(int index) {
        Rectangle element = this.getVisibleColumns().inner[index];
        this._hitItem.setVisibility(element.getVisibility());
        this._hitItem.setCanvasLeft(element.getCanvasLeft());
        this._hitItem.setCanvasTop(element.getCanvasTop());
        this._hitItem.setWidth(element.getWidth());
        this._hitItem.setHeight(element.getHeight());

        Brush b = this.getHitBrush(index);
        this._hitItem.setFill(b);
        this._hitItem.setStroke(b);
        // The stroke is widened by HIT_THICKNESS_AUGMENT over the model thickness, so hit testing
        // covers a wider border than the drawn column.
        this._hitItem.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        return this._hitItem;
    }

    protected void renderOverride(RenderingContext context, boolean isHitTest) {
        super.renderOverride(context, isHitTest);
        
        if (context.getShouldRender())
        {
            // Covers the whole list, collapsed rectangles included. Each index goes through
            // getCurrentItem with isHitTest, then setupItemAppearance, then renderRectangle.
            for (int i = 0; i < this.getVisibleColumns().getCount(); i++)
            {
                Rectangle element = (Rectangle)this.getCurrentItem(i, isHitTest);

                this.setupItemAppearance(element, i, isHitTest);

                context.renderRectangle(element);
            }
        }
    }

	public Pool__1<Rectangle> getColumns()
	{
		return this._columns;
	}

	public void exportViewShapes(SeriesVisualData result)
	{
		super.exportViewShapes(result);

		int i = 0;
		// The pool's active rectangles are sorted as a copy, which leaves the pool's own
		// collection in its original order.
		List__1<Rectangle> columns = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		
		IEnumerator__1<Rectangle> en = this.getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{
			columns.add(en.getCurrent());
		}

		// order the exported columns from left to right
		columns.sort(new Func__3<Rectangle, Rectangle, Integer>() {
            public Integer invoke(Rectangle x, Rectangle y) {
                if (x.getCanvasLeft() < y.getCanvasLeft())
                {
                    return -1;
                }
                else if (x.getCanvasLeft() > y.getCanvasLeft())
                {
                    return 1;
                }
                return 0;
            }
        });
		
		// Names follow sorted position: active lefts of 30, 10 and 20 export as column0 at 10,
		// column1 at 20 and column2 at 30, each tagged Main and Fill.
		IEnumerator__1<Rectangle> en2 = columns.getEnumerator();
		while (en2.moveNext())
		{
			Rectangle rect = en2.getCurrent();

			RectangleVisualData v = new RectangleVisualData("column" + String.valueOf(i), rect);
			v.getTags().add("Main");
        v.getTags().add("Fill");
			result.getShapes().add(v);
			i++;
		}
	}
}
