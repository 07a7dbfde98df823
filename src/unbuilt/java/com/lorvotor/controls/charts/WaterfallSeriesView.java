/*
 * Holds and draws the rectangles of a waterfall series. A rectangle pool, wired to the column
 * callbacks, hands rectangles to the implementation's renderFrame. New rectangles start collapsed
 * and join _visibleColumns; activation shows them, deactivation collapses them and destruction
 * removes them from the list. renderOverride draws every rectangle in that list, getHitItem builds
 * a widened copy for hit testing, and exportViewShapes lists active columns left to right; onInit
 * also sets a default NegativeBrush and a positive/negative legend badge for non-thumbnail views.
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

public class WaterfallSeriesView extends AnchoredCategorySeriesView
{
    //#region Members

    private WaterfallSeriesImplementation _waterfallModel;

    //#endregion

    //#region Overrides

    /**
     * Sets up default series properties.
     */
    @Override
    public void onInit()
    {
        super.onInit();

        // columnCreate adds every rectangle the pool creates to this list.
        this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

        // Thumbnail views skip these defaults, so their NegativeBrush stays as the model holds it.
        if (!this.getIsThumbnailView())
        {
            this.getModel().setResolution(4d);

            // Sets a fixed negative color on the model at init; a later setNegativeBrush call
            // replaces it.
            Brush negativeBrush = (Brush)new Brush();

            negativeBrush.setFill ("#415460");

            (this.getWaterfallModel()).setNegativeBrush(negativeBrush);

            // The legend badge renders through the positive/negative badge template and is sized
            // by the shared badge measure.
            DataTemplate legendItemBadgeTemplate = new DataTemplate();

            legendItemBadgeTemplate.setRender(new DataTemplateRenderHandler() {
                public void invoke(DataTemplateRenderInfo info)
                {
                    LegendTemplates.positiveNegativeBadgeTemplate(info);
                }
            });

            legendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler() {
                public void invoke(DataTemplateMeasureInfo info)
                {
                    LegendTemplates.legendItemBadgeMeasure(info);
                }
            });

            this.getModel().setLegendItemBadgeTemplate(legendItemBadgeTemplate);
        }
    }

    //#endregion

    //#region Properties

    /** The WaterfallSeriesImplementation associated with the WaterfallSeries. */
    protected WaterfallSeriesImplementation setWaterfallModel(WaterfallSeriesImplementation value) { _waterfallModel = value; return value; }
    protected WaterfallSeriesImplementation getWaterfallModel() { return _waterfallModel; }

    //#endregion

    //#region Constructor

    public WaterfallSeriesView(WaterfallSeriesImplementation model)
    {
        super(model);

        // The model is kept typed so onInit can set NegativeBrush on it.
        this.setWaterfallModel(model);

        // The pool calls back into this view at each lifecycle step, which keeps _visibleColumns
        // and each rectangle's visibility in step with the pool.
        Pool__1<Rectangle> columns = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));

        columns.setCreate(new Func__1<Rectangle>()
        {
            public Rectangle invoke()
            {
                return columnCreate();
            }
        });
        columns.setActivate(new Action__1<Rectangle>()
        {
            public void invoke(Rectangle arg1) {
				columnActivate(arg1);
			}
        });
        columns.setDisactivate(new Action__1<Rectangle>()
        {
            public void invoke(Rectangle arg1) {
				columnDisactivate(arg1);
			}
        });
        columns.setDestroy(new Action__1<Rectangle>()
        {
            public void invoke(Rectangle arg1) {
				columnDestroy(arg1);
			}
        });

        this.setColumns(columns);
    }

    //#endregion

    //#region Protected Methods

    /** Creates a Rectangle. */
    public Rectangle columnCreate()
    {
        // A new rectangle joins the list at once but stays collapsed until the pool activates it,
        // so the list also holds inactive rectangles.
        Rectangle column = new Rectangle();

        (this.getVisibleColumns()).add(column);
        column.setVisibility (Visibility.COLLAPSED);

        return column;
    }

    protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) { _visibleColumns = value; return value; }
    protected List__1<Rectangle> getVisibleColumns() { return _visibleColumns; }
    private List__1<Rectangle> _visibleColumns;

    /** Activates a Rectangle. */
    public void columnActivate(Rectangle column)
    {
        column.setVisibility (Visibility.VISIBLE);
    }

    /** Disactivates a Rectangle. */
    public void columnDisactivate(Rectangle column)
    {
        column.setVisibility (Visibility.COLLAPSED);
    }

    /** Destroys a Rectangle. */
    public void columnDestroy(Rectangle column)
    {
        (this.getVisibleColumns()).remove(column);
    }

    public void positionRectangle(Rectangle column, double left, double top)
    {
        // Position is written, and makeDirty called, only when top or left actually changes, so
        // laying out an unchanged frame requests no redraw.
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
             this.makeDirty();
    }

    //#endregion




    /**
     * Returns the visible content for this specific View.
     */
    @Override
    protected Object getItem(int index)
    {
        // Reads straight from the list's backing array, so the index must be below the list's
        // count.
        return ((Rectangle[])(this.getVisibleColumns()).inner)[index];
    }

    /**
     * One shared hit-test rectangle is reused by every getHitItem call, so each call overwrites
     * what the previous call returned.
     */
    private Rectangle _hitItem = new Rectangle();

    /**
     * Returns a hit-test copy of the column at the given index.
     */
    @Override
    protected Object getHitItem(int index)
    {
        Rectangle item = ((Rectangle[])(this.getVisibleColumns()).inner)[index];

        _hitItem.setVisibility(item.getVisibility());
        _hitItem.setCanvasLeft(item.getCanvasLeft());
        _hitItem.setCanvasTop(item.getCanvasTop());
        _hitItem.setWidth(item.getWidth());
        _hitItem.setHeight(item.getHeight());

        // Fill and stroke both use the per-index hit brush, and the stroke is 3 wider than the
        // series thickness to enlarge the hit area: thickness 2 gives 5.
        Brush hitBrush = this.getHitBrush(index);
        _hitItem.setFill(hitBrush);
        _hitItem.setStroke(hitBrush);
        _hitItem.setStrokeThickness(this.getModel().getThickness() + 3d);

        return _hitItem;
    }

    /**
     * Draws the view.
     */
    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context, isHitContext);

        boolean doGradients = false;

        if (context.getShouldRender())
        {
            
                // Covers every rectangle in the list, collapsed ones included; each is fetched
                // through getCurrentItem with the hit flag and styled before it is drawn.
                for(int i = 0; i < this.getVisibleColumns().getCount(); i++)
                {
                    Rectangle column = (Rectangle)this.getCurrentItem(i, isHitContext);

                    this.setupItemAppearance(column, i, isHitContext);

                    context.renderRectangle(column);
                }
            }
        }

    private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) { _columns = value; return value; }
    public Pool__1<Rectangle> getColumns() { return _columns; }
    private Pool__1<Rectangle> _columns;

    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);

        
            int i = 0;
            
            // Only active pool rectangles are exported; they are first copied into a list so they
            // can be sorted without touching the pool.
            List__1<Rectangle> toSort = new List__1<Rectangle>(new TypeInfo(Rectangle.class));

            IEnumerator__1<Rectangle> en = this.getColumns().getActive().getEnumerator();
            while (en.moveNext()) {
                Rectangle column = en.getCurrent();

                toSort.add(column);
            }
            
            // Sorts by canvas left ascending, so exported names follow x order: columns at left
            // 50, 10 and 30 become column0 at 10, column1 at 30 and column2 at 50.
            toSort.sort(new Func__3<Rectangle, Rectangle, Integer>() {
                @Override
                public Integer invoke(Rectangle c1, Rectangle c2) {
                    if (c1.getCanvasLeft() < c2.getCanvasLeft()) {
                        return -1;
                    } else if (c1.getCanvasLeft() > c2.getCanvasLeft()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            
            en = toSort.getEnumerator();
            while (en.moveNext()) {
                Rectangle column = en.getCurrent();

                RectangleVisualData rvd = new RectangleVisualData("column" + i, column);

                rvd.getTags().add("Main");

                svd.getShapes().add(rvd);

                // A reference comparison: a column whose fill is the very ActualBrush object is
                // tagged Positive, and any other fill is tagged Negative.
                if (column.getFill() == this.getModel().getActualBrush()) {
                    rvd.getTags().add("Positive");
                } else {
                    rvd.getTags().add("Negative");
                }

                i++;
            }
        }
}
