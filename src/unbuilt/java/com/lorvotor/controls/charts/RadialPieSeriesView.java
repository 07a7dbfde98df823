/*
 * View for a radial pie series that keeps its slice Path shapes in a pool. The pool's create
 * callback builds a collapsed Path bound to a DataContext for the series and appends it to the
 * visible-slices list. The activate and deactivate callbacks switch that Path between visible and
 * collapsed, and the destroy callback removes it from the list. As a result, the list holds every
 * pooled slice, active or not. renderOverride walks that list and gives each slice its normal or
 * hit appearance before drawing it, while exportViewShapes walks only the pool's active slices.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

public class RadialPieSeriesView extends AnchoredRadialSeriesView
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
        
        setRadialPieModel(model);

        // The pool starts with its four callbacks attached; it never builds slices itself, so
        // every slice passes through pieCreate and ends in pieDestroy.
        slices = new Pool__1<Path>(new TypeInfo(Path.class));
        slices.setCreate(
                new Func__1<Path>()
                {
                    @Override
                    public Path invoke()
                    {
                        return pieCreate();
                    }
                });
        slices.setActivate(
                new Action__1<Path>()
                {
                    @Override
                    public void invoke(Path arg1)
                    {
                        pieActivate(arg1);
                    }
                });
        slices.setDisactivate(
                new Action__1<Path>()
                {
                    @Override
                    public void invoke(Path arg1)
                    {
                        pieDisactivate(arg1);
                    }
                });
        slices.setDestroy(
                new Action__1<Path>()
                {
                    @Override
                    public void invoke(Path arg1)
                    {
                        pieDestroy(arg1);
                    }
                });

    }

    public Pool__1<Path> slices;

    @Override
    public void onInit()
    {
        super.onInit();

        // pieCreate adds to this list, so it must exist before the pool creates any slice; with a
        // null list, the add call would throw.
        setVisibleSlices(new List__1<Path>(new TypeInfo(Path.class)));

        if (!(getIsThumbnailView()))
        {

            // Only full views set the resolution to 4; thumbnail views keep the model's own
            // resolution.
            getModel().setResolution(4d);

            DataTemplate template = new DataTemplate();
            template.setRender(
                    new DataTemplateRenderHandler()
                    {
                        public void invoke(DataTemplateRenderInfo info)
                        {
                            LegendTemplates.rectBadgeTemplate(info);
                        }
                    });
            template.setMeasure(
                    new DataTemplateMeasureHandler()
                    {
                        @Override
                        public void invoke(DataTemplateMeasureInfo info)
                        {
                            LegendTemplates.legendItemBadgeMeasure(info);
                        }
                    });

            getModel().setLegendItemBadgeTemplate(template);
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


    /**
     * Each slice gets its own DataContext pointing at the series model and is listed at once, so
     * it is rendered from the next pass on.
     */
    public Path pieCreate()
    {
        Path slice = new Path();
        DataContext dataContext = new DataContext();

        dataContext.setSeries(getModel());
        slice.setDataContext(dataContext);
        getVisibleSlices().add(slice);
        // A new slice stays collapsed until the pool activates it.
        slice.setVisibility(Visibility.COLLAPSED);

        return slice;
    }
    
    @Override
    protected void setupItemAppearanceOverride(Object item, int index)
    {
        super.setupItemAppearanceOverride(item, index);
        // The item must be a Path slice, or this cast throws.
        Path slice = (Path)item;
        slice.setStroke(getModel().getActualOutline());
        slice.setStrokeThickness((double)getModel().getThickness());
        slice.setFill(getModel().getActualBrush());
        slice.setStrokeDashArray(getModel().getDashArray());
        slice.setStrokeDashCap(getModel().getDashCap().getValue());
    }
    
    @Override
    protected void setupItemHitAppearanceOverride(Object item, int index)
    {
        super.setupItemHitAppearanceOverride(item, index);
        Path slice = (Path)item;
        // The hit brush is chosen by the slice index, the same index renderOverride passes for
        // that slice's position in the list.
        Brush hitBrush = getHitBrush(index);
        slice.setStroke(hitBrush);
        slice.setStrokeThickness((double)getModel().getThickness());
        slice.setFill(hitBrush);
    }


    public void pieActivate(Path slice)
    {
        slice.setVisibility(Visibility.VISIBLE);
    }
    public void pieDisactivate(Path slice)
    {
        slice.setVisibility(Visibility.COLLAPSED);
    }

    public void pieDestroy(Path slice)
    {
        // A destroyed slice leaves the list, so renderOverride no longer styles or draws it.
        getVisibleSlices().remove(slice);
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context,isHitContext);

        if (context.getShouldRender())
        {
            // Each slice is styled for the current pass, normal or hit, immediately before it is
            // drawn, because the same Path objects serve both passes.
            for (int i = 0; i < getVisibleSlices().getCount(); i++)
            {
                // The backing array is read directly; i stays below getCount, so only filled
                // entries are reached.
                Path slice = ((Path[]) getVisibleSlices().inner)[i];
                setupItemAppearance(slice, i, isHitContext);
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

        // i numbers only the active slices in enumeration order, which gives the names slice0,
        // slice1 and so on.
        int i = 0;
        IEnumerator__1<Path> en = slices.getActive().getEnumerator();
        while (en.moveNext())
        {
        	Path slice = en.getCurrent();
            PathVisualData pvd =  new PathVisualData("slice" + i, slice);
            pvd.getTags().add("Main");
            pvd.getTags().add("Fill");
            svd.getShapes().add(pvd);
            i++;
        }
    }

}
