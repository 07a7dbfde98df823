/*
 * Draws a radial pie series as a set of Path slices kept in a pool whose create, activate,
 * disactivate and destroy hooks run this class's handlers. A created slice joins the visible list
 * collapsed, activation makes it visible, disactivation collapses it again, and destruction
 * removes it from the list. The visible list is created in onInit and must exist before the pool
 * creates a slice. Rendering styles and draws each path in that list in list order, while the
 * visual data export covers only the pool's active slices.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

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
import com.lorvotor.system.uicore.shapes.Shape;

/**
 * Slice geometry arrives through setRadius and setCenter, and slicesUpdated marks the view dirty
 * so the next render picks up changed slices.
 */
public class RadialPieSeriesView extends AnchoredRadialSeriesView
{
    /**
     * The pie slices.
     */
    public Pool__1<Path> slices;

    /**
     * The visible slices.
     */
    private List__1<Path> _visibleSlices;

    /**
     * Initializes a new instance of the {@link RadialPieSeriesView} class.
     */
    public RadialPieSeriesView(RadialPieSeriesImplementation implementation)
    {
        super(implementation);
        setRadialPieModel(implementation);

        // Each pool hook forwards to an overridable instance method, so a subclass that overrides
        // pieCreate or the other handlers changes the pool's behaviour.
        Pool__1<Path> pieSet = new Pool__1<Path> (new TypeInfo(Path.class));
        pieSet.setCreate(new Func__1<Path> ()
        {
            public Path invoke()
            {
                return pieCreate();
            }
        });
        pieSet.setActivate(new Action__1<Path> ()
        {
            public void invoke(Path o)
            {
                pieActivate(o);
            }
        });
        pieSet.setDisactivate(new Action__1<Path> ()
        {
            public void invoke(Path o)
            {
                pieDisactivate(o);
            }
        });
        pieSet.setDestroy(new Action__1<Path> ()
        {
            public void invoke(Path o)
            {
                pieDestroy(o);
            }
        });
        // The pool is published only after all four hooks are set, so every slice it produces goes
        // through them.
        slices = pieSet;
    }

    private RadialPieSeriesImplementation _radialPieModel;
    /**
     * Gets/sets RadialPieModel
     * Value type : {@link RadialPieSeriesImplementation}
     */
    protected RadialPieSeriesImplementation setRadialPieModel(RadialPieSeriesImplementation value)
    {
        return _radialPieModel = value;
    }

    protected RadialPieSeriesImplementation getRadialPieModel()
    {
        return _radialPieModel;
    }

    /**
     * Initializes data.
     */
    public void onInit()
    {
        super.onInit();
        // This replaces any earlier list. Slices created before the replacement are no longer
        // drawn or removed through it.
        setVisibleSlices(new List__1<Path> (new TypeInfo(Path.class)));

        // Thumbnail views keep the model's resolution and legend badge template unchanged.
        if (!getIsThumbnailView())
        {
            getModel().setResolution(4);

            DataTemplate dataTemplate1 = new DataTemplate();
            dataTemplate1.setRender(new DataTemplateRenderHandler()
            {
                public void invoke(DataTemplateRenderInfo arg)
                {
                    LegendTemplates.rectBadgeTemplate(arg);
                }
            });
            dataTemplate1.setMeasure(new DataTemplateMeasureHandler()
            {
                public void invoke(DataTemplateMeasureInfo arg)
                {
                    LegendTemplates.legendItemBadgeMeasure(arg);
                }
            });
            getModel().setLegendItemBadgeTemplate(dataTemplate1);
        }
    }

    /**
     * A list of all the slices that have been created or are currently visible.
     */
    protected List__1<Path> setVisibleSlices(List__1<Path> value)
    {
        return _visibleSlices = value;
    }

    protected List__1<Path> getVisibleSlices()
    {
        return _visibleSlices;
    }

    /**
     * The pool's create handler for the slice items.
     */
    public Path pieCreate()
    {
        Path newSlice = new Path();
        DataContext dataContext = new DataContext();
        dataContext.setSeries(getModel());
        newSlice.setDataContext(dataContext);
        // The list holds every slice the pool has created, active or not. Only pieDestroy takes a
        // slice out of it.
        getVisibleSlices().add(newSlice);
        // A new slice starts collapsed and becomes visible only when the pool activates it.
        newSlice.setVisibility(Visibility.COLLAPSED);
        return newSlice;
    }

    /**
     * The pool's active handler for the slice items.
     */
    public void pieActivate(Path o)
    {
        o.setVisibility(Visibility.VISIBLE);
    }

    /**
     * The pool's disactive handler for the slice items.
     */
    public void pieDisactivate(Path o)
    {
        o.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * The pool's destroy handler for the slice items.
     */
    public void pieDestroy(Path o)
    {
        // A destroyed slice leaves the render list, so renderOverride no longer styles or draws
        // it.
        getVisibleSlices().remove(o);
    }

    protected void setupItemAppearanceOverride(Object o, int index)
    {
        super.setupItemAppearanceOverride(o, index);
        // The item must be a Path, otherwise the cast throws ClassCastException.
        Shape element = (Path)o;
        element.setStroke(getModel().getActualOutline());
        element.setStrokeThickness(getModel().getThickness());
        element.setFill(getModel().getActualBrush());
        element.setStrokeDashArray(getModel().getDashArray());
        element.setStrokeDashCap(getModel().getDashCap().getValue());
    }

    protected void setupItemHitAppearanceOverride(Object o, int index)
    {
        super.setupItemHitAppearanceOverride(o, index);
        Shape element = (Path)o;
        // Stroke and fill use the same per-index hit brush, so the outline and the interior report
        // the same item. Dash settings are not applied here.
        Brush hitBrush = getHitBrush(index);
        element.setStroke(hitBrush);
        element.setStrokeThickness(getModel().getThickness());
        element.setFill(hitBrush);
    }

    /**
     * Renders the visible pie slices.
     * @param renderContext  The rendering context.
     */
    protected void renderOverride(RenderingContext renderContext, boolean isTransitionPending)
    {
        super.renderOverride(renderContext, isTransitionPending);

        if (renderContext.getShouldRender())
        {
            // The index passed for styling is the slice's position in the visible list. That list
            // includes collapsed pooled slices, so the index can differ from the slice's position
            // among active slices.
            for (int i = 0; i < getVisibleSlices().getCount(); i++)
            {
                Path shape = getVisibleSlices().get(i);
                setupItemAppearance(shape, i, isTransitionPending);
                renderContext.renderPath(shape);
            }
        }
    }

    private double _radius;
    /**
     * The outer radius of the slices, in viewport units.
     */
    public double setRadius(double value)
    {
        // The value is only stored. It triggers no redraw.
        _radius = value;
        return value;
    }

    private Point _center;
    /**
     * The centre of the slices, in viewport coordinates.
     */
    public Point setCenter(Point value)
    {
        _center = value;
        return value;
    }

    /**
     * Marks the view dirty after the slices have changed.
     */
    public void slicesUpdated()
    {
        makeDirty();
    }

    public void exportViewShapes(SeriesVisualData visualData)
    {
        super.exportViewShapes(visualData);

        // Names follow the pool's active enumeration order. With three active slices the names are
        // slice0, slice1 and slice2, and inactive pooled slices are skipped.
        int viewIdx = 0;
        {
            IEnumerator__1<Path> enumerator = slices.getActive().getEnumerator();
            while (enumerator.moveNext())
            {
                Path path = enumerator.getCurrent();
                {
                    PathVisualData visualShape = new PathVisualData("slice" + viewIdx, path);
                    visualShape.getTags().add("Main");
                    visualShape.getTags().add("Fill");
                    visualData.getShapes().add(visualShape);
                    viewIdx++;
                }
            }
        }
    }
}
