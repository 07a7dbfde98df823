/*
 * Renders item tooltips for a layer by keeping a pool of PointerTooltip containers, which onInit
 * builds and the pool's callbacks create, collapse and release. Each created container is also
 * kept in the visible-tooltips list, which renderOverride walks to draw every tooltip shifted by
 * the viewer's container offsets. A caller sets up one tooltip with configureTooltip, sizes it
 * with getTooltipSize, then places and shows it with moveTooltip; hideContainer or returning it to
 * the pool collapses it again. onInit must run before destroy or exportViewShapes, because the
 * pool is null until then.
 */
package com.lorvotor.controls;

class ItemToolTipLayerView extends AnnotationLayerView
{
    //#region Members

    private ItemToolTipLayerImplementation _itemTooltipModel;

    //#endregion

    //#region Constructors

    public ItemToolTipLayerView(ItemToolTipLayerImplementation model)
        {
        super(model);
        
        setItemTooltipModel(model);
        // The list is created in the constructor, before onInit builds the pool, because
        // containerCreate appends every new tooltip to it.
        setVisibleTooltips(new List__1(new TypeInfo(PointerTooltip.class)));
    }

    //#endregion


    //#region Properties

    protected ItemToolTipLayerImplementation setItemTooltipModel(ItemToolTipLayerImplementation value)
    {
        _itemTooltipModel = value;
        return value;
    }

    protected ItemToolTipLayerImplementation getItemTooltipModel()
    {
        return _itemTooltipModel;
    }

    public Pool__1<Object> setContainerPool(Pool__1<Object> value)
    {
        _containerPool = value;
        return value;
    }

    public Pool__1<Object> getContainerPool()
    {
        return _containerPool;
    }

    private Pool__1<Object> _containerPool;

    //#endregion

    @Override
    public void onInit()
    {
        super.onInit();
        
        // The pool exists only after this call, so getContainerPool returns null before onInit has
        // run.
        setContainerPool(new Object() {
    public Pool__1<Object> invoke()
    {
        Pool__1<Object> __ret = new Pool__1(new TypeInfo(Object.class));
        // Each pool callback forwards to the matching private method of this view, so the pool
        // decides when containers come and go while this view sets each PointerTooltip up and
        // tears it down.
        __ret.setCreate(new Func__1<Object>(this, "Lorvotor.Controls.Charts.ItemToolTipLayerView.ContainerCreate") {
    @Override
    public Object invoke()
    {
        return ItemToolTipLayerView.this.containerCreate();
    }
}
);
        __ret.setActivate(new Action__1<Object>(this, "Lorvotor.Controls.Charts.ItemToolTipLayerView.ContainerActivate") {
    @Override
    public void invoke(Object container)
    {
        ItemToolTipLayerView.this.containerActivate(container);
    }
}
);
        __ret.setDisactivate(new Action__1<Object>(this, "Lorvotor.Controls.Charts.ItemToolTipLayerView.ContainerDisactivate") {
    @Override
    public void invoke(Object container)
    {
        ItemToolTipLayerView.this.containerDisactivate(container);
    }
}
);
        __ret.setDestroy(new Action__1<Object>(this, "Lorvotor.Controls.Charts.ItemToolTipLayerView.ContainerDestroy") {
    @Override
    public void invoke(Object container)
    {
        ItemToolTipLayerView.this.containerDestroy(container);
    }
}
);
        return __ret;
    }
}.invoke());
            }

    /**
	 * Destroys all pooled tooltips, active and inactive, and clears the pool.
	 */
    @Override
    public void destroy()
    {
        super.destroy();
        
        // Active and inactive containers are both destroyed, after the base teardown, and only
        // then does clear empty the pool.
        for (int i = 0; i < getContainerPool().getActive().getCount(); i++)
        (((PointerTooltip)getContainerPool().getActive().inner[i])).destroy();
        for (int i = 0; i < getContainerPool().getInactive().getCount(); i++)
        (((PointerTooltip)getContainerPool().getInactive().inner[i])).destroy();
        getContainerPool().clear();
    }

    protected List__1<PointerTooltip> setVisibleTooltips(List__1<PointerTooltip> value)
    {
        _visibleTooltips = value;
        return value;
    }

    protected List__1<PointerTooltip> getVisibleTooltips()
    {
        return _visibleTooltips;
    }

    private List__1<PointerTooltip> _visibleTooltips;



    /**
     * Copies the viewer's two container factories into the new tooltip's view, starts it collapsed
     * so it stays hidden until moveTooltip shows it, sends its events to the viewer's event proxy,
     * and registers it in the list renderOverride draws. It reads the model's series viewer
     * without a null check, so that viewer must be set.
     */
    private Object containerCreate()
    {
        PointerTooltip container = new PointerTooltip();

        container.getView().setCreateCustomRenderingContainer(this.getModel().getSeriesViewer().getView().getViewManager().getCreateCustomRenderingContainer());
        container.getView().setCreateRelativeToolTipContainer(this.getModel().getSeriesViewer().getView().getViewManager().getCreateRelativeToolTipContainer());

        container.setVisibility(Visibility.COLLAPSED);
        container.setEventSink(this.getModel().getSeriesViewer().getView().getEventProxy());
        this.getVisibleTooltips().add(container);
        return container;
    }


    private void containerActivate(Object container)
    {
        PointerTooltip p = (PointerTooltip)container;
    }

    /**
     * Returning a container to the pool only collapses it; it stays in the visible-tooltips list,
     * so renderOverride still calls render on it.
     */
    private void containerDisactivate(Object container)
    {
        PointerTooltip p = (PointerTooltip)container;
        p.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * Clears the custom rendering factory, unbinds the tooltip and drops its content so it no
     * longer holds that object, then takes it out of the visible-tooltips list.
     */
    private void containerDestroy(Object container)
    {
        PointerTooltip p = (PointerTooltip)container;
        p.getView().setCreateCustomRenderingContainer(null);
        p.unbind(); 

        //  release CurrentContent
        p.setContent(null);
        this.getVisibleTooltips().remove(p);
    }

    //  html

    protected Object setHtmlTest(Object value)
    {
        _htmlTest = value;
        return value;
    }

    protected Object getHtmlTest()
    {
        return _htmlTest;
    }

    private Object _htmlTest;


    /**
     * One instance is reused by every configureTooltip call instead of being allocated per update.
     */
    private CustomContentUpdateInfo _updateInfo = new CustomContentUpdateInfo();

    /**
     * Refreshes the content from the data context, detaches the series' tooltip from its previous
     * parent when this container's holder differs, records the new parent on the series, then sets
     * the content; it always returns true. A null obj skips the content refresh and leaves the
     * tooltip with null content.
     */
    public boolean configureTooltip(SeriesImplementation series, Object container, Object obj, DataContext context)
    {
        PointerTooltip p = (PointerTooltip)container;
        CustomContent t = (CustomContent)obj;

        //  update bindings
        if (t != null)
        {
            DataContext context_ = context;
            ((CustomContent)t).updateContent(context.toExternalContext(), _updateInfo);
        }

        if (p.getHoldingContainer() != series.getCurrentToolTipParent())
        {
            //  remove tooltip from tooltip where it was placed previous time to avoid multiple parent errors
            series.removeToolTipFromCurrentParent();
        }

        // Recording the holder lets the next call with a different container detect the change and
        // detach from this one first.
        series.setCurrentToolTipParent(p.getHoldingContainer());
        
        p.setContent((CustomContent)t);
        return true;
    }

    /**
     * Measures against unbounded width and height, so the result is the tooltip's desired size.
     * The pointer is collapsed only for the measure and then set VISIBLE, so a call leaves pointer
     * visibility VISIBLE whatever it was before.
     */
    public Size getTooltipSize(Object container, Object obj, DataContext context)
    {
        PointerTooltip p = (PointerTooltip)container;
        CustomContent cc = (CustomContent)p.getContent();
        Size sizeLimit = new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

        //  Make sure that pointer is collapsed for accurate tooltip measure
        p.setPointerVisibility(Visibility.COLLAPSED);

        //  find desired tooltip size
        Size size = p.measureCore(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));

        //  restore pointer visibility after measure
        p.setPointerVisibility(Visibility.VISIBLE);
        return size;
    }

    /**
     * x and y become the tooltip's canvas left and top, and pointerPosX and pointerPosY the
     * pointer position. Setting VISIBLE is what brings back a container that containerCreate,
     * hideContainer or the pool had collapsed.
     */
    public void moveTooltip(Object container, double x, double y, double pointerPosX, double pointerPosY)
    {
        PointerTooltipStyle style = null;
        PointerTooltip p = (PointerTooltip)container;
        if (this.getModel().getSeriesViewer() != null)
        {
        }

        p.setPointerTooltipStyle(style);
        p.setPointerPosition(new Point(pointerPosX, pointerPosY));
        p.setVisibility(Visibility.VISIBLE);
        p.setCanvasLeft(x);
        p.setCanvasTop(y);
    }

    /**
     * Null is ignored; any other value must be a PointerTooltip or the cast throws
     * ClassCastException.
     */
    public void hideContainer(Object container)
    {
        if (container != null)
        {
            PointerTooltip p = (PointerTooltip)container;
            p.setVisibility(Visibility.COLLAPSED);
        }
    }

    //#region Render override

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        //  base implementation - just render shapes to context
        super.renderOverride(context, isHitContext);
        
        // Hit-test passes draw only the base shapes; tooltips are left out.
        if (isHitContext)
            return;

        // Canvas positions are taken relative to the chart's container, so the viewer's container
        // offsets are added at render time; without a series viewer both offsets stay 0. Example:
        // canvas left 40 with offset X 10 renders at 50.
        double outerOffsetX = 0;
        double outerOffsetY = 0;
        SeriesViewerImplementation seriesViewer = this.getModel().getSeriesViewer();
        if (seriesViewer != null)
        {
            Point offsets = seriesViewer.getView().getViewManager().getContainerOffsets();
            outerOffsetX += offsets.getX();
            outerOffsetY += offsets.getY();
        }

        // Every container in the list gets a render call whatever its visibility. The backing
        // array is read directly, so only indices below getCount are used.
        for (int i = 0; i < this.getVisibleTooltips().getCount(); i++)
        ((PointerTooltip[])this.getVisibleTooltips().inner)[i].render(((PointerTooltip[])this.getVisibleTooltips().inner)[i].getCanvasLeft() + outerOffsetX, ((PointerTooltip[])this.getVisibleTooltips().inner)[i].getCanvasTop() + outerOffsetY);
    }

    //#endregion
    
    //#region Export visual data

    /**
	 * Exports the visual data of the visible active tooltips.
	 * @param svd the series visual data receiving the tooltip data
	 */
    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);

        // Only active containers whose visibility is VISIBLE are exported, each with its canvas
        // left and top as offsets and an empty category-name list.
        IEnumerator__1<Object> en = this.getContainerPool().getActive().getEnumerator();
        while (en.moveNext()) {
        Object tooltip_ = en.getCurrent();

            if (((FrameworkElement)tooltip_).getVisibility() != Visibility.VISIBLE)
            continue;

            PointerTooltip t = (PointerTooltip)tooltip_;            
            PointerTooltipVisualData vd = t.exportVisualData();
            vd.setOffsetX(t.getCanvasLeft());
            vd.setOffsetY(t.getCanvasTop());
            vd.setCategoryNames(new List__1(new TypeInfo(String.class)));
            svd.getPointerTooltips().add(vd);            
        }

    }

    //#endregion
}
