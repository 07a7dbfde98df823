/*
 * Draws the scale legend into a rendering context. The constructor creates a Polygon scale shape
 * and two text blocks. The model fills a gradient through buildGradient and addGradientStop, then
 * passes it, or a fallback brush, to setScaleFill. Each change is marked dirty and drawn later, in
 * a pending pass. onContainerProvided supplies the container, the rendering context and the size;
 * until then makeDirty queues nothing and render returns at once. refreshScaleShape lays out a
 * trapezoid with the min/max labels to its right and paints the brush or gradient into it.
 */
package com.lorvotor.controls;

class ScaleLegendViewImplementation extends LegendBaseView
{
    private ScaleLegendImplementation _scaleModel;
    /**
    // * Get or sets the ScaleLegend model that this view represents.
    // */
    public ScaleLegendImplementation setScaleModel(ScaleLegendImplementation value)
    {
        this._scaleModel = value;
        return value;
    }
    
    public ScaleLegendImplementation getScaleModel()
    {
        return this._scaleModel;
    }
    
    private static final String LegendScaleElementName = "LegendScale";
    
    
    private Shape _legendScaleElement;
    /**
    // * a visual element representing a scale, 
    // * a filled gradient shape ("LegendScale").
    // */
    private Shape setLegendScaleElement(Shape value)
    {
        this._legendScaleElement = value;
        return value;
    }
    public Shape getLegendScaleElement()
    {
        return this._legendScaleElement;
    }
    
    private TextBlock _minText;
    /**
    // * Text element that displays a minimum value of the scale.
    // */
    private TextBlock setMinText(TextBlock value)
    {
        this._minText = value;
        return value;
    }
    public TextBlock getMinText()
    {
        return this._minText;
    }
    private TextBlock _maxText;
    /**
    // * Text element that displays a maximum value of the scale.
    // */
    private TextBlock setMaxText(TextBlock value)
    {
        this._maxText = value;
        return value;
    }
    public TextBlock getMaxText()
    {
        return this._maxText;
    }
    
    public ScaleLegendViewImplementation(ScaleLegendImplementation model)
    {
        super(model);
        this.setScaleModel(model);
        this.setMinText(new TextBlock());
        this.setMaxText(new TextBlock());
        // Always a Polygon, which refreshScaleShape relies on when it casts the element to Polygon
        // and rewrites its points.
        this.setLegendScaleElement(new Polygon());
    }
    
    /**
    // * Nothing to restore for this view.
    // */
    public void restoreOriginalState()
    {
    }
    
    /**
    // * Nothing to detach for this view.
    // */
    public void detachContent()
    {
    }
    
    public Color getTransparentBrush()
    {
        // All four ARGB parts are zero, so alpha 0 makes this color fully transparent. The model
        // uses it when a brush is missing.
        return Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0);
    }
    public Object buildGradient()
    {
        return new GradientData();
    }
    
    /**
     * Appends the stop in call order, each with its own new brush. Stops are not sorted by offset,
     * so the renderer receives them in item order.
     */
    public void addGradientStop(Object gradient, Color color, double colorOffset)
    {
        GradientData data = (GradientData)gradient;
        GradientStopData stop = new GradientStopData();
        Brush brush = new Brush();
        brush.setColor(color);
        stop.setBrush(brush);
        stop.setOffset(colorOffset);
        data.getGradientStops().add(stop);
    }
    
    public void setScaleFill(Shape legendScaleShapeElement, boolean useSeriesBrush, Object gradient)
    {
        // Keeps the brush and the gradient mutually exclusive. The series marker brush replaces
        // the gradient when the model found no ready brush scale; otherwise the gradient replaces
        // any brush.
        if (useSeriesBrush)
        {
            this.setCurrBrush(this.getScaleModel().getSeries().getActualMarkerBrush());
            this.setCurrGradient(null);
        }
        else
        {
            this.setCurrBrush(null);
            this.setCurrGradient((GradientData)gradient);
        }
        this.makeDirty();
    }
    
    private GradientData _currGradient;
    protected GradientData setCurrGradient(GradientData value)
    {
        this._currGradient = value;
        return value;
    }
    protected GradientData getCurrGradient()
    {
        return this._currGradient;
    }
    
    private RenderingContext _scaleContext;
    
    /**
    // *  Rendering context of an element that scale view operates on.
    // */
    protected RenderingContext setScaleContext(RenderingContext value)
    {
        this._scaleContext = value;
        return value;
    }
    protected RenderingContext getScaleContext()
    {
        return this._scaleContext;
    }
    
    private Size _scaleSize;
    /**
    // *  Size of an element that scale view operates on.
    // */
    protected Size setScaleSize(Size value)
    {
        this._scaleSize = value;
        return value;
    }
    protected Size getScaleSize()
    {
        return this._scaleSize;
    }
    
    private ComponentContainer _componentContainer;
    /**
    // * The Component container instance if one if provided.
    // */
    protected ComponentContainer setComponentContainer(ComponentContainer value)
    {
        this._componentContainer = value;
        return value;
    }
    protected ComponentContainer getComponentContainer()
    {
        return this._componentContainer;
    }
    
    /**
    // * Initializes the legend view instance and assigns provided container.
    // * @param container the parent container to layout the view with
    // */
    public void onContainerProvided(Object container)
    {
        super.onContainerProvided(container);
        this.setComponentContainer( (ComponentContainer)container);
        this.setScaleContext(this.getViewManager().getScaleContext(container));
        this.setScaleSize(this.getViewManager().getScaleContainerSize());
        // Clears the flag before makeDirty. A change flagged while there was no container queued
        // nothing, and without this reset makeDirty would see isDirty already set and would not
        // queue it now.
        this.isDirty = false;
        this.makeDirty();
    }
    
    /**
    // * indicates if view state has changed and pending render is required.
    // */
    protected boolean isDirty = false;
    /**
    // * makes view to refresh its state at the next render.
    // */
    protected void makeDirty()
    {
        // The flag merges changes, so several calls before the pending action runs queue only one
        // undirty. With no container, the flag stays set and nothing is queued until
        // onContainerProvided.
        if (!this.isDirty)
        {
            this.isDirty = true;
            if (this.getComponentContainer() != null)
            {
                this.getComponentContainer().makePending(new Action(this,"Lorvotor.Controls.Charts.ScaleLegendView.Undirty") {public void invoke() {
                    undirty();
                } });
            }
        }
    
    }
    
    /**
    // * refreshes legend if it was flagged as dirty.
    // */
    public void undirty()
    {
        if (this.isDirty)
        {
            // Cleared before rendering, so a change made during or after render can queue a new
            // pass. If render returns early for lack of a context, the change is not retried until
            // makeDirty is called again.
            this.isDirty = false;
            this.render();
        }
    }
    private void render()
    {
        if (this.getScaleContext() == null) return;
        this.refreshScaleShape();
    }
    
    public static final double TEXT_MARGIN = 0;
    /**
     * Measures the text with the scale context's current font. Anything that is not a TextBlock,
     * or has null text, counts as 0 wide. A scale context is needed whenever there is text.
     */
    public double getDesiredWidth(Object element)
    {
        TextBlock tb = (TextBlock)Caster.dynamicCast(element, TextBlock.class);
        if (tb != null && tb.getText() != null)
        {
            return this.getScaleContext().measureTextWidth(tb.getText()) + TEXT_MARGIN;
        }
        return 0.0;
    }
    public double getDesiredHeight(Object element)
    {
        // Uses the font height stored by refreshScaleShape, which stays 0 until its first pass.
        return this.getFontHeight()+ TEXT_MARGIN;
    }
    
    private double _fontHeight;
    protected double setFontHeight(double value)
    {
        this._fontHeight = value;
        return value;
    }
    protected double getFontHeight()
    {
        return this._fontHeight;
    }
    
    private Brush _fontBrush;
    protected Brush setFontBrush(Brush value)
    {
        this._fontBrush = value;
        return value;
    }
    protected Brush getFontBrush()
    {
        return this._fontBrush;
    }
    
    private void refreshScaleShape()
    {
        // Stops when there is no series, no series viewer or no fill, and when the context says it
        // should not render. Font info, height and brush are refreshed from the viewer on each
        // pass, before the labels are measured.
        if (this.getScaleModel().getSeries() == null || this.getScaleModel().getSeries().getSeriesViewer() == null ||(this.getCurrGradient() == null && this.getCurrBrush() == null)) return;
        if (!this.getScaleContext().getShouldRender()) return;
        this.getScaleContext().setFontInfo(this.getScaleModel().getSeries().getSeriesViewer().getFontInfo());
        this.setFontHeight(this.getScaleModel().getSeries().getSeriesViewer().getView().getFontHeight());
        this.setFontBrush(this.getScaleModel().getSeries().getSeriesViewer().getFontBrush());
        double textWidth = 0;
        double scaleWidth = 0;
        double scaleHeight = 0;
        
        double x = 2;
        double y = 2;
        double minTextWidth = this.getDesiredWidth(this.getMinText());
        double maxTextWidth = this.getDesiredWidth(this.getMaxText());
        // Reserves room for the wider label plus 4. Example: size 200x100 with labels 30 and 40
        // wide gives textWidth 44, scaleWidth 200-44-4 = 152 and scaleHeight 96. If the labels
        // alone would fill the width, textWidth becomes 0 and the labels are not drawn.
        textWidth = Math.max(minTextWidth, maxTextWidth)+4;
        if (textWidth >= this.getScaleSize().getWidth()) textWidth = 0;
        scaleWidth = this.getScaleSize().getWidth() - textWidth;
        scaleHeight = this.getScaleSize().getHeight() - 4; 
        scaleWidth -= 4;
        
        double scaleX = 0, scaleY = 0, scaleW = 0, scaleH = 0;
        double minTextX = 0, minTextY = 0, minTextH = 0;
        double maxTextX = 0, maxTextY = 0, maxTextH = 0;
        scaleX = x;
        scaleY = y;
        scaleW = scaleWidth;
        scaleH = scaleHeight;
        minTextX = scaleX + scaleW + 4;
        minTextY = scaleY;
        minTextH = scaleH;
        maxTextX = minTextX;
        maxTextY = minTextY;
        maxTextH = minTextH;
        // In the example, the points are (93.2, 2), (154, 2), (154, 96) and (2, 96). The top edge
        // starts at 60% of the width, so the shape widens from top to bottom and has a vertical
        // right edge.
        Point point1 = new Point(x + 0.6 * scaleWidth, y);  // top left
        Point point2 = new Point(x + 1 * scaleWidth, y);  // top right
        Point point3 = new Point(x + 1 * scaleWidth, scaleHeight);  // bot right
        Point point4 = new Point(x, scaleHeight);  // bot left
        
        Polygon p = (Polygon)this.getLegendScaleElement();
        p.getPoints().clear();
        
        // let's say that shape is right rect (trapezoid, actually) so
        p.getPoints().add(point1);
        p.getPoints().add(point2);
        p.getPoints().add(point3);
        p.getPoints().add(point4);
        
        // In the example, both labels sit at x = 2+152+4 = 158. The min label is at the top, at y
        // 2; the max label's top is 2 + 96 minus the font height, so it ends at the bottom of the
        // scale.
        this.getMinText().setCanvasLeft(minTextX);
        this.getMinText().setCanvasTop(minTextY);
        this.getMinText().setFill(this.getFontBrush());
        this.getMaxText().setCanvasLeft(maxTextX);
        this.getMaxText().setCanvasTop(maxTextY + maxTextH - this.getDesiredHeight(this.getMinText()));
        this.getMaxText().setFill(this.getFontBrush());
        // Clears the whole scale area first, because the shape and labels are redrawn from scratch
        // on each pass.
        this.getScaleContext().clearRectangle(0, 0, this.getScaleSize().getWidth(), this.getScaleSize().getHeight());
        // The gradient wins whenever it is present. The brush is used only when the gradient is
        // null, which is how setScaleFill sets up the marker-brush fallback.
        if (this.getCurrGradient() == null && this.getCurrBrush() != null)
        {
            p.setFill(this.getCurrBrush());
            this.getScaleContext().renderPolygon(p);
        }
        else
        {
            getViewManager().renderGradientShape(this.getScaleContext(),p,this.getCurrGradient(),new Rect(y,x,scaleWidth,scaleHeight));
        }
        // Labels are skipped when the text width was zeroed because they would not fit beside the
        // scale.
        if (textWidth > 0)
        {
            this.getScaleContext().renderTextBlock(this.getMinText());
            this.getScaleContext().renderTextBlock(this.getMaxText());    
        }
        
        
    }
    
    private Brush _currBrush;
    public Brush setCurrBrush(Brush value)
    {
        this._currBrush = value;
        return value;
    }
    public Brush getCurrBrush()
    {
        return this._currBrush;
    }
    
    public void onSizeChanged()
    {
        super.onSizeChanged();
    }
}
