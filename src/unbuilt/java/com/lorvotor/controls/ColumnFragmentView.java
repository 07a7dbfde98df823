/*
 * Draws one fragment of a stacked column series as a set of pooled rectangles. The constructor
 * builds a Rectangle pool whose create, activate, disactivate and destroy handlers keep a
 * visible-columns list and each rectangle's visibility in step. renderOverride walks that list,
 * styling each rectangle for normal or hit rendering before handing it to the rendering context.
 * positionRectangle moves a column and calls makeDirty only when its canvas position really
 * changed. getIndex derives this view's index from the parent stacked series, and exportViewShapes
 * and getDefaultTooltipTemplate describe the columns for export and tooltips.
 */
package com.lorvotor.controls;

class ColumnFragmentView extends AnchoredCategorySeriesView
{
    private ColumnFragmentImplementation _columnFragmentModel;


    /**
     * Keeps the model typed as ColumnFragmentImplementation, next to the base-class model, so
     * fragment-only members such as radii, parent series and fragment axes can be read without
     * casting.
     */
    private ColumnFragmentImplementation setColumnFragmentModel(ColumnFragmentImplementation value)
    {
        this._columnFragmentModel = value;
    
        return value;
    }
    public ColumnFragmentImplementation getColumnFragmentModel()
    {
        return _columnFragmentModel;
    }

    @Override
    public void onInit()
    {
        super.onInit();
    
	    // Thumbnail views get no legend badge; other views store on the model a template whose
	    // render and measure steps delegate to LegendTemplates.
	    if (!getIsThumbnailView())
	    {
	        DataTemplate legendItemBadgeTemplate = new DataTemplate();
	        // the handlers carry explicit names so the template methods can still be identified
	        legendItemBadgeTemplate.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") { public void invoke(DataTemplateRenderInfo info) { LegendTemplates.rectBadgeTemplate(info); }});
	        legendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { public void invoke(DataTemplateMeasureInfo info) { LegendTemplates.legendItemBadgeMeasure(info); }});       
	        getModel().setLegendItemBadgeTemplate(legendItemBadgeTemplate);
	    }
    }

    public ColumnFragmentView(ColumnFragmentImplementation model)
    {
        super(model);
    
        setColumnFragmentModel(model);
        
        //! set up high/low lists
        setHigh(new DoubleList());
        setLow(new DoubleList());

        // Columns are reused across frames: creation goes to columnCreate, activation shows a
        // column, disactivation collapses it and destruction drops it from the visible-columns
        // list.
        Pool__1<Rectangle> columns = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
        columns.setCreate(new Func__1(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnCreate") { public Object invoke() { return ColumnFragmentView.this.columnCreate(); }});
        columns.setActivate(new Action__1(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnActivate") { public void invoke(Object p0) { ColumnFragmentView.this.columnActivate((Rectangle)p0); }});
        columns.setDisactivate(new Action__1(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnDisactivate") { public void invoke(Object p0) { ColumnFragmentView.this.columnDisactivate((Rectangle)p0); }});
        columns.setDestroy(new Action__1(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnDestroy") { public void invoke(Object p0) { ColumnFragmentView.this.columnDestroy((Rectangle)p0); }});
        setColumns(columns);

        // columnCreate adds every new rectangle to this list, so the list must be assigned before
        // the pool hands out its first rectangle.
        setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
    }

    /**
     * Holds each rectangle from its creation by the pool until its destruction, whether it is
     * currently collapsed or visible; renderOverride draws from this list.
     */
    private List__1<Rectangle> _visibleColumns;

    protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
    {
        this._visibleColumns = value;
    
        return value;
    }
    protected List__1<Rectangle> getVisibleColumns()
    {
        return _visibleColumns;
    }

    private Pool__1<Rectangle> _columns;

    public Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
    {
        this._columns = value;
    
        return value;
    }
    public Pool__1<Rectangle> getColumns()
    {
        return _columns;
    }

    private DoubleList _high;

    public DoubleList setHigh(DoubleList value)
    {
        this._high = value;
    
        return value;
    }
    public DoubleList getHigh()
    {
        return _high;
    }

    private DoubleList _low;

    public DoubleList setLow(DoubleList value)
    {
        this._low = value;
    
        return value;
    }
    public DoubleList getLow()
    {
        return _low;
    }

    /**
     * A new rectangle gets a DataContext whose series is this view's model, is recorded in the
     * visible-columns list and starts collapsed until the pool activates it.
     */
    private Rectangle columnCreate()
    {
        Rectangle column = new Rectangle();

        DataContext dataContext = new DataContext();
        dataContext.setSeries(this.getModel());

        column.setDataContext((Object)dataContext);
        getVisibleColumns().add(column);
        column.setVisibility(Visibility.COLLAPSED);

        return column;
    }

    private void columnActivate(Rectangle column)
    {
        column.setVisibility(Visibility.VISIBLE);
    }

    private void columnDisactivate(Rectangle column)
    {
        column.setVisibility(Visibility.COLLAPSED);
    }

    private void columnDestroy(Rectangle column)
    {
        // Without this removal the visible-columns list would keep rectangles the pool has already
        // destroyed.
        getVisibleColumns().remove(column);
    }

    @Override
    protected void setupItemAppearanceOverride(Object item, int index)
    {
        // Normal appearance comes from the series model (brush, outline, thickness, dash array and
        // cap) while the corner radii come from the fragment model.
        super.setupItemAppearanceOverride(item, index);
        Rectangle column = (Rectangle)item;
        column.setFill(getModel().getActualBrush());
        column.setStroke(getModel().getActualOutline());
        column.setStrokeThickness(getModel().getThickness());
        column.setStrokeDashArray(getModel().getDashArray());
        column.setStrokeDashCap(getModel().getDashCap().getValue());
        column.setRadiusX(getColumnFragmentModel().getRadiusX());
        column.setRadiusY(getColumnFragmentModel().getRadiusY());
    }

    /**
     * Sets the canvas position of a single column and marks the view dirty if it changed.
     * @param column 
     * @param left 
     * @param top 
    */
    public void positionRectangle(Rectangle column, double left, double top)
    {
        // Each coordinate is written only when it differs, and makeDirty runs only if at least one
        // did; a column left at the same left and top between frames therefore requests no redraw.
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

    @Override
    protected void setupItemHitAppearanceOverride(Object item, int index)
    {
        super.setupItemHitAppearanceOverride(item, index);
        Rectangle column = (Rectangle)item;
        // Fill and stroke both use the per-index hit brush, and the stroke is widened by 3, e.g.
        // thickness 1 becomes 4, so the hit shape reaches past the drawn outline.
        Brush hitBrush = getHitBrush(index);
        column.setFill(hitBrush);
        column.setStroke(hitBrush);
        column.setStrokeThickness(getModel().getThickness() + 3);
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context, isHitContext);

            // Nothing is drawn when the context says not to render; otherwise the list position i
            // goes with isHitContext to setupItemAppearance before each rectangle is drawn.
            if (context.getShouldRender())
            {
                for (int i = 0; i < getVisibleColumns().getCount(); i++)
                {
                    // Reads the list's backing array directly; the loop bound getCount keeps i
                    // inside the filled part of that array.
                    Rectangle column = ((Rectangle[])getVisibleColumns().inner)[i];
                    setupItemAppearance(column, i, isHitContext);
                    context.renderRectangle(column);
                }
            }
    }

    /**
     * Get the index under which this series was initialized by its renderer.
     * 
     * @return 
    */
    @Override
    public int getIndex()
    {
        // find a way through the current View map index mapping,
        // where the Series map index is decreasing, whereas the View 
        // map index is increasing.

        StackedSeriesBaseImplementation parentSeries = getColumnFragmentModel().getParentSeries();

        // get index of fragment series
        int fragmentCount = parentSeries.getSeries().getCount();
        int fragmentIndex = parentSeries.getSeries().indexOf(getColumnFragmentModel().getLogicalSeriesLink());
        int ridx = fragmentIndex;
        // Fragment order is reversed against the parent's list: with 3 fragments, position 0 gives
        // ridx 2 and position 2 gives 0; with a parent view index of 5 these become 7 and 5.
        ridx = fragmentCount - 1 - ridx;

        // attach stack offset to parent series view map index
        int parentIndex = parentSeries.getView().getIndex();
        int index = parentIndex + ridx;

        return index;
    }

    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);

        int i = 0;

        // Active columns are copied out so that sorting reorders this list, not the pool.
        List__1<Rectangle> toSort = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
        IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
        while (en.moveNext())
        {
            Rectangle column = (Rectangle)en.getCurrent();
            toSort.add(column);
        }

        // sort columns
        toSort.sort(new Func__3<Rectangle, Rectangle, Integer>() { public Integer invoke(Rectangle c1, Rectangle c2) 
                {
                    // Orders by canvas left, ascending; columns with equal left compare as 0.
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
                }});

        IEnumerator__1<Rectangle> en1 = toSort.getEnumerator();
        while (en1.moveNext())
        {
            Rectangle column = (Rectangle)en1.getCurrent();
            // The shape name combines "column" with the column's rank in left-to-right order, so
            // names follow screen position rather than pool order.
            RectangleVisualData rvd = new RectangleVisualData(StringHelper.add("column", i), column);
            rvd.getTags().add("Main");
            svd.getShapes().add(rvd);
        
        i++;
        }
    }

    @Override
    public String getDefaultTooltipTemplate()
    {
        String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'>";

        // The category axis is the X axis if it is a category axis, else the Y axis if that is
        // one, else none.
        AxisImplementation axis = null;
        if (getColumnFragmentModel().getFragmentXAxis().getIsCategory())
        {
            axis = getColumnFragmentModel().getFragmentXAxis();
        }
        else if (getColumnFragmentModel().getFragmentYAxis().getIsCategory())
        {
            axis = getColumnFragmentModel().getFragmentYAxis();
        }

        CategoryDateTimeXAxisImplementation dateTimeAxis = (CategoryDateTimeXAxisImplementation)Caster.dynamicCast(axis, CategoryDateTimeXAxisImplementation.class);

        // A date line is added only when the chosen axis is a CategoryDateTimeXAxisImplementation;
        // a label line follows when the axis has a label.
        if(dateTimeAxis != null) {
            tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", dateTimeAxis.getDateTimeMemberPath()), "}</span><br/>");
        }

        if (axis != null && axis.getLabel() != null) {
            tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", axis.getLabel()), "}</span><br/>");
        }

        tooltipTemplate += "<span";

        // The outline colour is applied to the title span only when an outline exists and its
        // colour has alpha above zero; a fully transparent outline keeps the default text colour.
        boolean nonTransparentOutline = getModel().getActualOutline() != null && getModel().getActualOutline().getColor() != null && getModel().getActualOutline().getColor().getA() > 0;

        if (nonTransparentOutline) {
            tooltipTemplate += StringHelper.add(StringHelper.add(" style='color:", getModel().getActualOutline().getFill()), "'");
        }

        // The last line shows the fragment title, then a ${item.} placeholder for the value member
        // path, filled from the item under the tooltip.
        tooltipTemplate += StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", getColumnFragmentModel().getTitle()), ": </span><span class='ui-priority-primary'>${item."), getColumnFragmentModel().getValueMemberPath()), "}</span>");

        tooltipTemplate += "</div>";

        return tooltipTemplate;
    }

}
