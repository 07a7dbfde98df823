/*
 * Builds and draws the three Bollinger band lines and the filled area between them for a financial
 * series view. renderBands takes index-based coordinate functions, appends points to one polygon
 * and three polylines, and marks the view dirty. clearRendering empties those shapes again.
 * setupHitAppearanceOverride gives a second set of hit-test shapes the visible shapes' point
 * collections, and renderOverride draws either that set or the visible set, depending on the
 * context. exportViewShapes publishes the visible shapes with names and tags, and
 * createBucketCalculator supplies a BollingerBandsBucketCalculator bound to this view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Flattener;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * Internal view for the Bollinger Bands.
 */
public class BollingerBandsOverlayView extends FinancialSeriesView
{
    /**
     * Model typed as the Bollinger implementation; the same object is also passed to the base
     * constructor, which is what getModel returns.
     */
    private BollingerBandsOverlayImplementation _bollingerBandsOverlayModel;

    /**
     * The setter returns the value it stored, like the other setters in this package.
     */
    public BollingerBandsOverlayImplementation setBollingerBandsOverlayModel(BollingerBandsOverlayImplementation value)
    {
        this._bollingerBandsOverlayModel = value;
        return value;
    }

    public BollingerBandsOverlayImplementation getBollingerBandsOverlayModel()
    {
        return this._bollingerBandsOverlayModel;
    }

    /**
     * Create a new instance.
     */
    public BollingerBandsOverlayView(BollingerBandsOverlayImplementation model)
    {
        super(model);
        this.setBollingerBandsOverlayModel(model);
    }

    /**
     * Callback for initialization.
     */
    public void onInit()
    {
        super.onInit();
        // Thumbnail views get no legend badge template; other views have their model's badge drawn
        // and measured by the shared rectangle badge helpers.
        if (!this.getIsThumbnailView())
        {
            DataTemplate template = new DataTemplate();
            template.setRender(new DataTemplateRenderHandler()
            {
                public void invoke(DataTemplateRenderInfo info)
                {
                    LegendTemplates.rectBadgeTemplate(info);
                }
            });
            template.setMeasure(new DataTemplateMeasureHandler()
            {
                public void invoke(DataTemplateMeasureInfo info)
                {
                    LegendTemplates.legendItemBadgeMeasure(info);
                }
            });
            this.getModel().setLegendItemBadgeTemplate(template);
        }
    }

    protected FinancialBucketCalculator createBucketCalculator()
    {
        return new BollingerBandsBucketCalculator(this);
    }

    /**
     * Render output for the view.
     */
    public void renderBands(int count, Func__2<Integer, Double> px, Func__2<Integer, Double> nx, Func__2<Integer, Double> y0, Func__2<Integer, Double> y1, Func__2<Integer, Double> y2)
    {
        {
            // Lower band: each index from the flattened sequence adds the point (px(i), y0(i)) to
            // both the fill polygon and polyline0. Points are only appended, so earlier points
            // stay unless clearRendering ran first.
            IEnumerator__1<Integer> e = Flattener.flatten(count, px, y0, this.getModel().getResolution()).getEnumerator();
            while (e.moveNext())
            {
                int i = e.getCurrent();
                this.polygon.getPoints().add(new Point(px.invoke(i), y0.invoke(i)));
                this.polyline0.getPoints().add(new Point(px.invoke(i), y0.invoke(i)));
            }

        }
        {
            // The middle band goes only to polyline1, so the fill polygon's outline is built from
            // the first and third bands alone.
            IEnumerator__1<Integer> e = Flattener.flatten(count, px, y1, this.getModel().getResolution()).getEnumerator();
            while (e.moveNext())
            {
                int i = e.getCurrent();
                this.polyline1.getPoints().add(new Point(px.invoke(i), y1.invoke(i)));
            }

        }
        {
            // The upper band uses nx instead of px for its x positions, and its points follow the
            // lower band's points in the polygon, so the fill outline runs along y0 and then along
            // y2.
            IEnumerator__1<Integer> e = Flattener.flatten(count, nx, y2, this.getModel().getResolution()).getEnumerator();
            while (e.moveNext())
            {
                int i = e.getCurrent();
                this.polygon.getPoints().add(new Point(nx.invoke(i), y2.invoke(i)));
                this.polyline2.getPoints().add(new Point(nx.invoke(i), y2.invoke(i)));
            }

        }
        // Flags the view for a redraw now that the shapes have changed.
        this.makeDirty();
    }

    /**
     * Remove output from the view.
     */
    public void clearRendering()
    {
        // Empties all four visible shapes; the hit shapes were given these shapes' point
        // collections in setupHitAppearanceOverride.
        this.polygon.getPoints().clear();
        this.polyline0.getPoints().clear();
        this.polyline1.getPoints().clear();
        this.polyline2.getPoints().clear();
        this.makeDirty();
    }

    /**
     * Fill area between the bands; renderBands writes its points, and rendering, hit setup and
     * export read them.
     */
    private Polygon polygon = new Polygon();

    public Polygon getFillArea()
    {
        return this.polygon;
    }

    /**
     * Lower band line (y0), exported as BottomLine.
     */
    private Polyline polyline0 = new Polyline();

    public Polyline getLine0()
    {
        return this.polyline0;
    }

    /**
     * Middle band line (y1), exported as CentralLine.
     */
    private Polyline polyline1 = new Polyline();

    public Polyline getLine1()
    {
        return this.polyline1;
    }

    /**
     * Upper band line (y2), exported as TopLine.
     */
    private Polyline polyline2 = new Polyline();

    public Polyline getLine2()
    {
        return this.polyline2;
    }

    /**
     * Hit-test shapes, drawn in place of the visible ones when renderOverride runs in a hit
     * context.
     */
    private Polygon _hitPolygon0 = new Polygon();

    private Polyline _hitPolyline0 = new Polyline();

    private Polyline _hitPolyline1 = new Polyline();

    private Polyline _hitPolyline2 = new Polyline();

    /**
     * Set up the one-time attributes for the hit-testing shape collection.
     */
    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();
        // The hit shapes take the point collections returned by the visible shapes' getPoints
        // rather than points of their own.
        this._hitPolygon0.setPoints(this.polygon.getPoints());
        this._hitPolyline0.setPoints(this.polyline0.getPoints());
        this._hitPolyline1.setPoints(this.polyline1.getPoints());
        this._hitPolyline2.setPoints(this.polyline2.getPoints());
        // Every hit shape uses the single hit brush; the polygon is filled at full opacity, and
        // each line's thickness is the model's thickness plus HIT_THICKNESS_AUGMENT.
        Brush hitBrush = this.getHitBrush();
        this._hitPolygon0.setFill(hitBrush);
        this._hitPolygon0.setOpacity(1);
        this._hitPolyline0.setStroke(hitBrush);
        this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitPolyline1.setStroke(hitBrush);
        this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitPolyline2.setStroke(hitBrush);
        this._hitPolyline2.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
    }

    /**
     * Renders the series to a given canvas.
     */
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context, isHitContext);
        // The base class always renders first; this view adds nothing when the context reports it
        // should not render.
        if (context.getShouldRender())
        {
            if (isHitContext)
            {
                context.renderPolygon(this._hitPolygon0);
                context.renderPolyline(this._hitPolyline0);
                context.renderPolyline(this._hitPolyline1);
                context.renderPolyline(this._hitPolyline2);
            }
            else
            {
                context.renderPolygon(this.polygon);
                context.renderPolyline(this.polyline0);
                context.renderPolyline(this.polyline1);
                context.renderPolyline(this.polyline2);
            }
        }
    }

    /**
     *  Adds view tags to exported shape(s)
     * 
     *  @param svd   Shape
     */
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);
        // The fill is tagged Fill, polyline0 is tagged Main and Lower, polyline1 Central and
        // polyline2 Upper; all four are appended after whatever the base class exported.
        PolygonVisualData fill = new PolygonVisualData("FillShape", this.polygon);
        fill.getTags().add("Fill");
        PolyLineVisualData bottom = new PolyLineVisualData("BottomLine", this.polyline0);
        bottom.getTags().add("Main");
        bottom.getTags().add("Lower");
        PolyLineVisualData center = new PolyLineVisualData("CentralLine", this.polyline1);
        center.getTags().add("Central");
        PolyLineVisualData top = new PolyLineVisualData("TopLine", this.polyline2);
        top.getTags().add("Upper");
        svd.getShapes().add(fill);
        svd.getShapes().add(bottom);
        svd.getShapes().add(center);
        svd.getShapes().add(top);
    }
}
