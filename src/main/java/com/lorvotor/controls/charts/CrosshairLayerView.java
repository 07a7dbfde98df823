/*
 * Holds and draws the crosshair's Path objects. A pool built in onInit creates paths on demand,
 * and each new path is added to the visible-lines list. Activating a path shows it, deactivating
 * collapses it, and destroying removes it from the list. renderOverride paints only the listed
 * paths that are VISIBLE, while exportViewShapes exports every listed path. onInit must run before
 * getLinePool is used, because the pool does not exist until then.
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
        // The list starts empty and receives paths only through lineCreate.
        this.setVisibleLines(new List__1<Path>(new TypeInfo(Path.class)));
    }

    private Path lineCreate()
    {
        // Each new path gets a TranslateTransform and joins the visible-lines list, so it is both
        // drawn and exported until lineDestroy removes it.
        Path p = new Path();
        p.setRenderTransform(new TranslateTransform());
        this.getVisibleLines().add(p);
        return p;
    }

    private void lineActivate(Path p)
    {
        p.setVisibility(Visibility.VISIBLE);
    }

    private void lineDisactivate(Path p)
    {
        // A collapsed path stays in the list. renderOverride skips it, but exportViewShapes still
        // includes it.
        p.setVisibility(Visibility.COLLAPSED);
    }

    private void lineDestroy(Path sl)
    {
        this.getVisibleLines().remove(sl);
    }

    //#region Model

    /* _crosshairModel: CrosshairLayerImplementation*/
    private CrosshairLayerImplementation _crosshairModel;

    protected CrosshairLayerImplementation setCrosshairModel(CrosshairLayerImplementation value)
    {
        return _crosshairModel = value;
    }

    protected CrosshairLayerImplementation getCrosshairModel()
    {
        return _crosshairModel;
    }

    //#endregion

    //#region LinePool
    private Pool__1<Path> _linePool;

    public Pool__1<Path> setLinePool(Pool__1<Path> value)
    {
        _linePool = value;
        return _linePool;
    }

    public Pool__1<Path> getLinePool()
    {
        return _linePool;
    }
    //#endregion

    //#region VisibleLines

    /*_visibleLines: List<Path> */
    private List__1<Path> _visibleLines;

    protected List__1<Path> setVisibleLines(List__1<Path> value)
    {
        return _visibleLines = value;
    }

    protected List__1<Path> getVisibleLines()
    {
        return _visibleLines;
    }

    //#endregion

    @Override
    public void onInit()
    {
        super.onInit();

        Pool__1<Path> linePool = new Pool__1<Path>(new TypeInfo(Path.class));

        // The four callbacks bind the pool's lifecycle to the list and to visibility. Create adds
        // a path to the list, activate shows it, deactivate collapses it and destroy removes it.
        linePool.setCreate(new Func__1<Path>() { public Path invoke() { return CrosshairLayerView.this.lineCreate(); }});
        linePool.setActivate(new Action__1<Path>(){ public void invoke(Path p) { CrosshairLayerView.this.lineActivate(p); }});
        linePool.setDisactivate(new Action__1<Path>() { public void invoke(Path p) { CrosshairLayerView.this.lineDisactivate(p); } });
        linePool.setDestroy(new Action__1<Path>() { public void invoke(Path p) { CrosshairLayerView.this.lineDestroy(p); }});

        this.setLinePool(linePool);
    }

    /**
     * The geometry is replaced only when it is missing or its y, left end or right end differs.
     * The cast assumes the data is a LineGeometry.
     */
    public void setLineHeight(Path line, double value, double lineWidthFrom, double lineWidthTo)
    {
        LineGeometry g;

        LineHeightValues values = new LineHeightValues();
        values.y = value;
        values.left = lineWidthFrom;
        values.right = lineWidthTo;

        // A missing geometry or any change in y, left end or right end replaces the geometry.
        // Equal values leave the existing LineGeometry in place.
        if (line.getData() == null || 
            ((LineGeometry)line.getData()).getStartPoint().getY() != values.y ||
            ((LineGeometry)line.getData()).getEndPoint().getX() != values.right ||
            ((LineGeometry)line.getData()).getStartPoint().getX() != values.left)
        {
            g = new LineGeometry();
            g.setStartPoint(new Point(values.left, values.y));
            g.setEndPoint(new Point(values.right, values.y));
            line.setData(g);
        }
    }

    public Brush getLightenedBrush(Brush b)
    {
        // A null brush is returned unchanged. Any other brush is lightened by BrushUtil with a
        // factor of 0.1.
        if (b == null)
        {
            return b;
        }

        return BrushUtil.getLightened(b, .1);
    }

    @Override
    protected void renderOverride(RenderingContext rc, boolean isHitTest)
    {
        super.renderOverride(rc, isHitTest);

        // Nothing is drawn when the rendering context reports that it should not render.
        if (!rc.getShouldRender())
        {
            return;
        }

        // Lines are drawn only outside hit-test rendering.
        if (!isHitTest)
        {
            for (int i = 0; i < this.getVisibleLines().getCount(); i++)
            {
                Path line;
                line = this.getVisibleLines().inner[i];
                if (line.getVisibility() == Visibility.VISIBLE)
                {
                    rc.renderPath(line);
                }
            }
        }
    }

    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);

        // Each listed path is exported under the name crosshairLine with the tags Main and
        // Crosshair, whatever its visibility.
        for (int i = 0; i < this.getVisibleLines().getCount(); i++)
        {
            PathVisualData pvd;
            pvd = new PathVisualData("crosshairLine", this.getVisibleLines().inner[i]);
            pvd.getTags().add("Main");
            pvd.getTags().add("Crosshair");
            svd.getShapes().add(pvd);
        }
    }

    class LineHeightValues
    {
        public double y;
        public double left;
        public double right;
    }
}
