/*
 * Owns and draws the Path objects that hold crosshair lines. onInit builds a pool whose callbacks
 * add each created path to the visible-lines list, toggle its visibility on activation and
 * deactivation, and remove it from the list on destruction.
 * CrosshairLayerImplementation.renderFrame takes paths from that pool and sets their geometry.
 * renderOverride draws the listed paths that are visible, and exportViewShapes reports every
 * listed path as a tagged shape.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Path;

public class CrosshairLayerView extends AnnotationLayerView
{

    public CrosshairLayerView(CrosshairLayerImplementation model)
    {
        super(model);
        this.setCrosshairModel(model);
        // The list exists from construction, before onInit creates the pool whose create callback
        // adds paths to it.
        this.setVisibleLines(new List__1<Path>(new TypeInfo(Path.class)));
    }

    protected CrosshairLayerImplementation setCrosshairModel(CrosshairLayerImplementation value)
    {
        this._crosshairModel = value;
        return value;
    }
    private CrosshairLayerImplementation _crosshairModel;

    protected CrosshairLayerImplementation getCrosshairModel()
    {
        return this._crosshairModel;
    }

    public Pool__1<Path> setLinePool(Pool__1<Path> value)
    {
        this._linePool = value;
        return value;
    }
    private Pool__1<Path> _linePool;

    public Pool__1<Path> getLinePool()
    {
        return this._linePool;
    }

    protected List__1<Path> setVisibleLines(List__1<Path> value)
    {
        this._visibleLines = value;
        return value;
    }
    private List__1<Path> _visibleLines;

    protected List__1<Path> getVisibleLines()
    {
        return this._visibleLines;
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // The pool exists only after onInit, so getLinePool returns null before then, and the
        // layer's renderFrame needs it.
        Pool__1<Path> pool = new Pool__1<Path>(new TypeInfo(Path.class));
        pool.setCreate(new Func__1<Path>() {
        
            public Path invoke()
            {
                return  lineCreate();
            }
        });
        pool.setActivate(new Action__1<Path>() {
        
            public void invoke(Path v)
            {
                 lineActivate(v);
            }
        });
        pool.setDisactivate(new Action__1<Path>() {
        
            public void invoke(Path v)
            {
                 lineDisactivate(v);
            }
        });
        pool.setDestroy(new Action__1<Path>() {
        
            public void invoke(Path v)
            {
                 lineDestroy(v);
            }
        });
        this.setLinePool(pool);
    }

    private Path lineCreate()
    {
        Path line = new Path();
        line.setRenderTransform(new TranslateTransform());
        // Paths stay in this list while deactivated (they are only collapsed), and lineDestroy is
        // the only place that removes them.
        this.getVisibleLines().add(line);
        return line;
    }

    private void lineActivate(Path line)
    {
        line.setVisibility(Visibility.VISIBLE);
    }

    private void lineDisactivate(Path line)
    {
        line.setVisibility(Visibility.COLLAPSED);
    }

    private void lineDestroy(Path line)
    {
        this.getVisibleLines().remove(line);
    }

    public void setLineHeight(Path line, double y, double left, double right)
    {
        // A new geometry is built only when there is none or its y, left or right end differs.
        if (line.getData() == null || ((LineGeometry)line.getData()).getEndPoint().getX() != right || ((LineGeometry)line.getData()).getStartPoint().getX() != left || ((LineGeometry)line.getData()).getStartPoint().getY() != y)
        {
            LineGeometry altGeo = new LineGeometry();
            altGeo.setStartPoint(new Point(left, y));
            altGeo.setEndPoint(new Point(right, y));
            line.setData(altGeo);
        }
    }

    public Brush getLightenedBrush(Brush brush)
    {
        if (brush == null)
        {
            return brush;
        }
        // A null brush is returned unchanged, and any other brush is passed to
        // BrushUtil.getLightened with an amount of 0.1.
        return BrushUtil.getLightened(brush, 0.1);
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context, isHitContext);
        // Nothing is drawn for a hit-test pass or when the context says it should not render.
        if (!context.getShouldRender() || isHitContext)
        {
            return;
        }
        for (int i = 0; i < this.getVisibleLines().getCount(); i++)
        {
            Path line = ((Path[]) this.getVisibleLines().inner)[i];
            // Collapsed paths, which the pool has deactivated, are skipped.
            if (line.getVisibility() == Visibility.VISIBLE)
            {
                context.renderPath(line);
            }
        }
    }

    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);
        for (int i = 0; i < this.getVisibleLines().getCount(); i++)
        {
            // Exports every tracked path, including collapsed ones.
            PathVisualData lineData = new PathVisualData("crosshairLine", ((Path[]) this.getVisibleLines().inner)[i]);
            lineData.getTags().add("Main");
            lineData.getTags().add("Crosshair");
            svd.getShapes().add(lineData);
        }
    }

}
