/*
 * Holds and draws the slice Paths of a radial pie series. The paths come from a pool whose create,
 * activate, deactivate and destroy hooks feed a visibleSlices list: new paths are added collapsed,
 * activation shows them, deactivation collapses them, and destruction removes them. The list is
 * built in onInit, so every pool hook that touches it depends on onInit having run first.
 * renderOverride draws every path in the list with normal or hit appearance, and exportViewShapes
 * reports the pool's active slices.
 */
package com.lorvotor.controls;

/** @hide */
class RadialPieSeriesView extends AnchoredRadialSeriesView 
{
    private RadialPieSeriesImplementation _radialPieModel;
    protected RadialPieSeriesImplementation setRadialPieModel(RadialPieSeriesImplementation value)
    {
        _radialPieModel = value;
        return value;
    }
    protected RadialPieSeriesImplementation getRadialPieModel()
    {
        return _radialPieModel;
    }


    public RadialPieSeriesView(RadialPieSeriesImplementation model)
    {
        super(model);

        this.setRadialPieModel(model);
        // Wires the pool hooks to pieCreate, pieActivate, pieDisactivate and pieDestroy, which
        // keep visibleSlices in step with the pool's lifecycle.
        slices = new Pool__1(new TypeInfo(Path.class));
        slices.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieCreate") {
                    @Override
                    public Path invoke()
                    {
                    	return pieCreate();
                    } });
        slices.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieActivate") {
                    @Override
                    public void invoke(Path arg1)
                    {
                    	pieActivate(arg1);
                    } });
        slices.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieDisactivate") {
                    @Override
                    public void invoke(Path arg1)
                    {
                    	pieDisactivate(arg1);
                    } });
        slices.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieDestroy") {
                    @Override
                    public void invoke(Path arg1)
                    {
                    	pieDestroy(arg1);
                    } });

    }

    /** @hide */
    @Override public void onInit()    {

        super.onInit();

        setVisibleSlices(new List__1(new TypeInfo(Path.class)));

        if (!getIsThumbnailView())
        {
            // Thumbnail views skip this block, so they keep the model's existing resolution and
            // legend badge template.
            this.getModel().setResolution(DeviceUtils.toPixelUnits(4.0));

            {
                DataTemplate dt = new DataTemplate();

                dt.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
                    @Override
                    public void invoke(DataTemplateRenderInfo info)
                    {
                        LegendTemplates.rectBadgeTemplate(info);
                    } });
                dt.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
                    @Override
                    public void invoke(DataTemplateMeasureInfo info)
                    {
                        LegendTemplates.legendItemBadgeMeasure(info);
                    } });

                this.getModel().setLegendItemBadgeTemplate(dt);

            } 
       
        } 

    } 
    
    private List__1<Path> _visibleSlices;
    protected List__1<Path> setVisibleSlices(List__1<Path> value)
    {
        _visibleSlices = value;
        return value;
    }
    protected List__1<Path> getVisibleSlices()
    {
        return _visibleSlices;
    }
    
    public Pool__1<Path> slices;
    /**
     * Each new slice gets a data context pointing back at the series and is added to
     * visibleSlices. It starts collapsed until the pool activates it.
     */
    public Path pieCreate()    {

        Path slice = new Path();

        DataContext dataContext = new DataContext();
        dataContext.setSeries(RadialPieSeriesView.this.getModel());
        slice.setDataContext(dataContext);

        this.getVisibleSlices().add(slice);

        slice.setVisibility(Visibility.COLLAPSED);

        return slice;

    }
    public void pieActivate(Path slice)    {

        slice.setVisibility(Visibility.VISIBLE);

    }
    public void pieDisactivate(Path slice)    {

        slice.setVisibility(Visibility.COLLAPSED);

    }
    public void pieDestroy(Path slice)    {

        
        // Removing the slice from visibleSlices stops renderOverride from drawing it.
        this.getVisibleSlices().remove(slice);

    }
    

    
    @Override
    protected void setupItemAppearanceOverride(Object item, int index) {
        // Populate specific appearance fields.
        super.setupItemAppearanceOverride(item, index);

        Path slice = (Path)item;
        slice.setStroke(getModel().getActualOutline());
        slice.setStrokeThickness(this.getModel().getThickness());
        slice.setFill(getModel().getActualBrush());
        slice.setStrokeDashArray(this.getModel().getDashArray());
        slice.setStrokeDashCap(this.getModel().getDashCap().getValue());
    }

    @Override
    protected void setupItemHitAppearanceOverride(Object item, int index)
    {
        super.setupItemHitAppearanceOverride(item, index);

        Path slice = (Path) item;

        // Stroke and fill both use the hit brush for this index, so the whole slice area maps to
        // that index in the hit context.
        Brush hitBrush = this.getHitBrush(index);
        slice.setStroke(hitBrush);
        slice.setStrokeThickness(this.getModel().getThickness());
        slice.setFill(hitBrush);
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext) 
    {
        super.renderOverride(context, isHitContext);
        
        if (context.getShouldRender())
        {
            // visibleSlices holds every slice the pool has created, including collapsed ones. The
            // appearance index i is the slice's position in this list.
            for (int i = 0; i < this.getVisibleSlices().getCount(); i++)
            {
                Path slice = this.getVisibleSlices().get(i);
                                
                this.setupItemAppearance(slice, i, isHitContext);
          
                context.renderPath(slice);
            }
        }
    }

    
    public void slicesUpdated()
    {
        makeDirty();
    }


    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);
        // Shapes are named from "slice" plus a running index that follows the order of the pool's
        // active slices, and each one is tagged Main and Fill.
        int i = 0;
        // slices
        IEnumerator__1<Path> en = this.slices.getActive().getEnumerator();
        while (en.moveNext())
        {
            Path slice = (Path) en.getCurrent();
            PathVisualData pvd = new PathVisualData((String)StringHelper.add("slice", i), slice);
            pvd.getTags().add("Main");
            pvd.getTags().add("Fill");
            svd.getShapes().add(pvd);
            i++;
        }
    }
    
}
