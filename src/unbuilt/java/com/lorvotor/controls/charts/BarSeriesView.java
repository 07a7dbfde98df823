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
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * Provides a presentation for {@link BarSeriesImplementation}.
 * @hidden
 */
public class BarSeriesView extends AnchoredCategorySeriesView {

    /**
     * The bar-specific model, held next to the base model so bar members can be reached without a
     * cast. It is set once in the constructor.
     */
    private BarSeriesImplementation _barModel;

    public BarSeriesImplementation setBarModel(BarSeriesImplementation value) {
        _barModel = value;
        return value;
    }

    public BarSeriesImplementation getBarModel() {
        return _barModel;
    }

    /**
     * Initializes a new <see cref="BarSeriesView"/>.
     *
     * @param model A reference to the model.
     */
    public BarSeriesView(BarSeriesImplementation model)
    {
        super(model);

        setBarModel(model);

        // Columns are pooled so that a redraw reuses Rectangle instances rather than allocating
        // one per visible item. Each pool hook below forwards to the matching column method on
        // this view.
        Pool__1<Rectangle> columns = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));


        columns.setCreate(new Func__1<Rectangle>() {
            @Override
            public Rectangle invoke() {
                return BarSeriesView.this.columnCreate();
            }
        });
        columns.setActivate(new Action__1<Rectangle>() {
            @Override
            public void invoke(Rectangle arg1) {
                BarSeriesView.this.columnActivate(arg1);
            }
        });
        columns.setDisactivate(new Action__1<Rectangle>() {
            @Override
            public void invoke(Rectangle arg1) {
                BarSeriesView.this.columnDisactivate(arg1);
            }
        });
        columns.setDestroy(new Action__1<Rectangle>() {
            @Override
            public void invoke(Rectangle arg1) {
                BarSeriesView.this.columnDestroy(arg1);
            }
        });

        // The pool must be wired before any render or export, because both read columns through
        // it.
        setColumns( columns);

        setTrendLineManager( new BarTrendLineManager());
    }

    private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
    {
        _columns = value;
        return value;
    }

    public Pool__1<Rectangle> getColumns()
    {
        return _columns;
    }

    private Pool__1<Rectangle> _columns;




    /**
     * Creates the visible column list and, unless this is a thumbnail view, sets the default
     * resolution and legend item badge template on the model.
     */
    @Override
    public void onInit() {
        super.onInit();

        // The visible column list is created here rather than in the constructor. columnCreate
        // adds to it, so the pool must not create a column before onInit has run.
        setVisibleColumns( new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

        // Thumbnail views keep the model's own resolution and badge template. Only full views
        // overwrite them with the bar defaults.
        if(!getIsThumbnailView()) {
            getModel().setResolution(4.0);

            DataTemplate template = new DataTemplate();
            template.setRender(new DataTemplateRenderHandler() {
                public void invoke(final DataTemplateRenderInfo info) {
                    LegendTemplates.rectBadgeTemplate(info);
                }
            });
            template.setMeasure(new DataTemplateMeasureHandler() {
                @Override
                public void invoke(final DataTemplateMeasureInfo info) {
                    LegendTemplates.legendItemBadgeMeasure(info);
                }
            });

            getModel().setLegendItemBadgeTemplate(template);
        }
    }

    /**
     * Handles the creation of columns when new data is loaded.
     * <remarks>This is used to provide a {@link Pool__1}.</remarks>
     *
     * @return The visual representation of a column to be rendered.
     */
    public Rectangle columnCreate() {
        // Every column ever created enters the visible list and stays there until columnDestroy.
        // Columns start collapsed, so a created but inactive column draws nothing.
        final Rectangle column = new Rectangle();
        getVisibleColumns().add(column);
        column.setVisibility(Visibility.COLLAPSED);
        return column;
    }

    public List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
    {
        _visibleColumns = value;
        return value;
    }

    public List__1<Rectangle> getVisibleColumns()
    {
        return _visibleColumns;
    }

    private List__1<Rectangle> _visibleColumns;

    /**
     * Handles the activation of columns when they are being shown for data when a new slice is drawn.
     * <remarks>This is used to provide a {@link Pool__1}.</remarks>
     *
     * @param column to activate (show).
     */
    public void columnActivate(final Rectangle column) {
        column.setVisibility(Visibility.VISIBLE);
    }

    /**
     * Handles the disactivation of columns when they are being hidden for data when a new slice is drawn.
     * <remarks>This is used to provide a {@link Pool__1}.</remarks>
     *
     * @param column to disactivate (hide).
     */
    public void columnDisactivate(final Rectangle column) {
        column.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * Handles the request to destroy the provided column when it is no longer needed.
     *
     * @param column to destroy.
     */
    public void columnDestroy(final Rectangle column) {
        // This is the only place a column leaves the visible list, which keeps the list matching
        // the pool's live instances.
        getVisibleColumns().remove(column);
    }

    /**
     * Provides a mechanism for setting the position of a column given the specified parameters.
     *
     * @param column to update.
     * @param x position in pixel units.
     * @param y position in pixel units.
     */
    public void setColumnPosition(Rectangle column, double x, double y)
    {
        // makeDirty is called only on the first change, so moving many columns in one pass marks
        // the view dirty just once.
        if(!getIsDirty()) {
            makeDirty();
        }

        column.setCanvasTop(y);
        column.setCanvasLeft(x);
    }

    /**
     * Creates the bucket calculator.
     *
     * @return The bucket calculator.
     */
    @Override
    public CategoryBucketCalculator createBucketCalculator() {
        return new BarBucketCalculator(this);
    }

    /**
     * Performs additional hit item setup.
     *
     * @param item The hit item.
     * @param dataIndex The index of the data item being evaluated.
     */
    @Override
    protected void setupItemHitAppearanceOverride(Object item, int dataIndex) {
        super.setupItemHitAppearanceOverride(item, dataIndex);

        final Rectangle rect = (Rectangle)item;
        final Brush brush = getHitBrush(dataIndex);
        rect.setFill(brush);
        rect.setStroke(brush);

        rect.setStrokeThickness(getModel().getThickness());
    }

    /**
     * Gets the item to render given the specified data index.
     *
     * @param index in data source to use for obtaining the rendering item.
     * @return The item to render.
     */
    @Override
    protected Object getItem(int index) {
        // The index is taken as a position in the visible column list, not re-mapped, so it must
        // be below that list's count.
        return getVisibleColumns().inner[index];
    }

    /**
     * One shared instance serves every hit lookup. Each call overwrites it, so a caller must use
     * the result before asking for another index.
     */
    private Rectangle _hitItem = new Rectangle();

    /**
     * Gets the hit item to render given the specified data index.
     * This implementation returns a shared instance updated from the target item.
     *
     * @param index in data source to use for obtaining the item to hit.
     * @return The hit item.
     */
    @Override
    protected Object getHitItem(int index) {
        final Rectangle item = getVisibleColumns().inner[index];

        _hitItem.setCanvasLeft(item.getCanvasLeft());
        _hitItem.setCanvasTop(item.getCanvasTop());
        _hitItem.setWidth(item. getWidth());
        _hitItem.setHeight(item.getHeight());

        final Brush hitBrush = getHitBrush(index);
        _hitItem.setFill(hitBrush);
        _hitItem.setStroke(hitBrush);
        // The hit outline is drawn 3 pixels thicker than the visible stroke, which widens the area
        // that registers a hit. For example, a thickness of 1 gives a hit stroke of 4.
        _hitItem.setStrokeThickness(getModel().getThickness() + 3.0);

        return _hitItem;
    }

    /**
     * Renders the visible columns.
     *
     * @param context The context used for rendering.
     * @param isHitContext May be set to true when the rendering in a secondary hit rendering context used for hit detection.
     */
    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext) {
        super.renderOverride(context, isHitContext);

        // The base render still runs when rendering is suppressed. Only the column drawing is
        // skipped.
        if(!context.getShouldRender()) {
            return;
        }

        // The loop walks every visible column, including collapsed ones. Their visibility decides
        // whether they actually draw.
        for (int i = 0; i < getVisibleColumns().getCount(); i++) {
            final Rectangle column = (Rectangle)getCurrentItem(i, isHitContext);

            // set common item appearance for item type
            setupItemAppearance(column, i, isHitContext);

            context.renderRectangle( column );
        }
    }

    /**
     * Exports the view shapes by populating a {@link SeriesVisualData}.
     *
     * @param svd The {@link SeriesVisualData}.
     */
    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);

        int i = 0;

        // Only active pool columns are exported. They are copied into a separate list so that
        // sorting cannot reorder the pool itself.
        List__1<Rectangle> toSort = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
        IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
        while (en.moveNext()) {
            final Rectangle column = en.getCurrent();
            toSort.add(column);
        }

        // order columns by descending canvas top
        toSort.sort(new Func__3<Rectangle, Rectangle, Integer>() {
            @Override
            public Integer invoke(Rectangle c1, Rectangle c2) {
                // Columns with a larger canvas top come first. Equal tops compare as 0, so their
                // relative order depends on the sort implementation.
                if (c1.getCanvasTop() > c2.getCanvasTop()) return -1;
                if (c1.getCanvasTop() < c2.getCanvasTop()) return 1;
                return 0;
            }
        });

        IEnumerator__1<Rectangle> en1 = toSort.getEnumerator();
        while (en1.moveNext()) {
            final Rectangle column = en1.getCurrent();

            // Names follow the sorted order, so "column0" is the column with the largest canvas
            // top, not the first data item.
            RectangleVisualData rvd = new RectangleVisualData("column" + i, column);
            rvd.getTags().add("Main");
            rvd.getTags().add("Fill");
            svd.getShapes().add(rvd);
            ++i;
        }
    }

    /**
     * Applies the default drop shadow settings to the model.
     */
    @Override
    protected void applyDropShadowDefaultSettings()
    {
        Color color = new Color();
        color.setColorString("rgba(95,95,95,0.5)");

        getModel().setShadowColor(color);
        getModel().setShadowBlur( 5.0);
        getModel().setShadowOffsetX( 5.0);
        // The offset is negative on the y-axis, so the shadow falls above the bar rather than
        // below it.
        getModel().setShadowOffsetY( -5.0);
    }
}
