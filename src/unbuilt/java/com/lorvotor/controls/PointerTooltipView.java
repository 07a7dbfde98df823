/*
 * Draws a tooltip made of a box and a pointer for a PointerTooltip model onto a canvas container
 * that is created lazily. render() sets up the containers through the two factory handlers, binds
 * the model and rebuilds the child list of the grouped container. It then moves the content and
 * the group and invalidates the canvas. container_Invalidated() reacts to that invalidation: it
 * resizes or clears the canvas and paints the box rectangle, the pointer polygon and the pointer
 * outline. It keeps the last rectangle so exportVisualData() can report it. destroy() tears down
 * the canvas and resets the shown state, so the next render() builds the containers again.
 */
package com.lorvotor.controls;

/* View that renders a tooltip box with a pointer shape for a PointerTooltip model.
 */
class PointerTooltipView {
    private PointerTooltip _model;

    public PointerTooltipView(PointerTooltip model) {
        this.setModel(model);

        // The pointer shapes are created here on the model, so container_Invalidated and
        // exportVisualData can read them without null checks. The container starts as null so that
        // the first ensureContainers call builds everything.
        this.getModel().setPointerShape(new Polygon());
        this.getModel().setPointerOutlineShape(new Polyline());
        this.setContainer(null);
    }

    PointerTooltip setModel(PointerTooltip value) {
        this._model = value;
        return value;
    }

    PointerTooltip getModel() {
        return this._model;
    }

    /**
     * The content must be a BaseCustomContent or null. With no content the result is 0 x 0;
     * otherwise it is the content's own desired size, and availableSize is not used in either
     * case.
     */
    public Size getDesiredContentSize(Size availableSize) {
        BaseCustomContent customContent = (BaseCustomContent) this.getModel().getContent();
        Size size = new Size(0, 0);
        if (customContent == null)
            return size;
        size =  customContent.getDesiredSize();
        return size;
    }

    private RenderingContext _mainContext;

    protected RenderingContext setMainContext(RenderingContext value) {
        this._mainContext = value;
        return value;
    }

    protected RenderingContext getMainContext() {
        return this._mainContext;
    }

    /**
     * Tracks whether the grouped container is currently shown, so ensureShown and ensureHidden run
     * only on a change of state.
     */
    boolean _shown = false;
    /**
     * These start at 0, so the first invalidation with a positive size always takes the resize
     * branch.
     */
    private int _lastCanvasWidth = 0;
    private int _lastCanvasHeight = 0;
    private int _lastRenderWidth = -1;
    private int _lastRenderHeight = -1;
    // canvas in which the tooltip will be rendered
    private CustomRenderingContainer _container;

    public CustomRenderingContainer setContainer(CustomRenderingContainer value) {
        this._container = value;
        return value;
    }

    public CustomRenderingContainer getContainer() {
        return this._container;
    }
    // container in which this tooltip will be rendered
    private CompositeCustomContent _groupedContainer = null;
    public CompositeCustomContent setGroupedContainer(CompositeCustomContent value) {
        this._groupedContainer = value;
        return value;
    }

    public CompositeCustomContent getGroupedContainer() {
        return this._groupedContainer;
    }

    /**
     * Forces the containers to exist before it returns the grouped container.
     */
    public CompositeCustomContent getHoldingContainer() {
        this.ensureContainers();
        return this.getGroupedContainer();
    }


    /**
     * Both factory handlers must be set before the first call, because each is invoked without a
     * null check. Everything is rebuilt whenever the canvas container is null, which is the case
     * after construction or destroy().
     */
    private void ensureContainers() {
        if (this.getContainer() == null) {

            this.setContainer(this.getCreateCustomRenderingContainer().invoke());

            this.setMainContext(this.getContainer().getRenderingContext());

            this.setGroupedContainer(this.getCreateRelativeToolTipContainer().invoke());

            // The handler is combined with the container's existing Invalidated delegate, so
            // earlier subscribers are kept.
            this.getMainContext().getContainer().setInvalidated(
                (ContainerInvalidatedEventHandler) FunctionDelegate.combine(this.getMainContext().getContainer().getInvalidated(),
                new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.PointerTooltipView.Container_Invalidated") {
            public void invoke(IRenderer renderContext) {
                PointerTooltipView.this.container_Invalidated(renderContext);
            }
        }));
            // The group starts hidden; render() shows it only once the model is VISIBLE.
            this.getGroupedContainer().ensureHidden();
            this.getGroupedContainer().addChildContent(this.getContainer());
        }
    }

    /**
     * (x, y) positions the whole grouped container. The content inside it is placed relative to
     * the group, at the model's box top-left, which is only current after bind().
     */
    public void render(double x, double y) {
        BaseCustomContent tooltipContent = (BaseCustomContent) this.getModel().getContent();
        this.ensureContainers();
        this.getModel().bind();

        // A collapsed tooltip hides the group once and skips all layout and invalidation.
        if (this.getModel().getVisibility() == Visibility.COLLAPSED) {
            if (this._shown) {
                this.getGroupedContainer().ensureHidden();
                this._shown = false;
            }
            return;
        }

        // The loop walks backwards so that removeChildContentAtIndex does not shift the indices
        // still to be visited. Canvas containers are kept, and anything other than the current
        // content is removed.
        boolean found = false;
        for (int i = this.getGroupedContainer().getChildContentCount() - 1; i >= 0; i--) {
            BaseCustomContent child = this.getGroupedContainer().getChildContentAtIndex(i);
            if (child == tooltipContent) {
                CustomContent content = (CustomContent) Caster.dynamicCast(tooltipContent, CustomContent.class);
                // Content that is a CustomContent reporting new native content is not kept. It
                // falls through to removal unless it is a CustomRenderingContainer, and because
                // found stays false it is then added again at the end of the list.
                if (content == null || !content.getIsNewNativeContent()) {
                    found = true;
                    continue;
                }
            }
            if (Caster.dynamicCast(child, CustomRenderingContainer.class) == null)
                this.getGroupedContainer().removeChildContentAtIndex(i);
        }

        if (!found && tooltipContent != null)
            this.getGroupedContainer().addChildContent(tooltipContent);

        if (tooltipContent != null) {
            tooltipContent.ensureShown();
            double xPos = this.getModel().getActualBoxTopLeftPosition().getX();
            double yPos = this.getModel().getActualBoxTopLeftPosition().getY();
            tooltipContent.updateRelativePosition(xPos, yPos);
        }

        this.getGroupedContainer().updatePosition(x, y);

        // ensure shown ensures on all children - clears all renderers.
        if (this.getModel().getVisibility() == Visibility.VISIBLE && !this._shown) {
            this.getGroupedContainer().ensureShown();
            this._shown = true;
        }

        // This asks for a repaint; the drawing itself happens in container_Invalidated, which
        // ensureContainers subscribed to this container's Invalidated event.
        this.getMainContext().getContainer().invalidate();

    }

    /**
     * Repaints the canvas from the model's current box metrics and style.
     */
    void container_Invalidated(IRenderer renderContext) {

        // defend.
        if (this.getContainer() != null) {


            Point pos = this.getContainer().getCurrentPosition();
            pos.getX();
            pos.getY();

            PointerTooltipStyle style = this.getModel().getPointerTooltipStyle();

            // A stroke thickness that is not equal to itself (NaN) falls back to 1.
            double thickness = 1;
            if (style != null)
                thickness = style.getStrokeThickness() == style.getStrokeThickness()? style.getStrokeThickness() : 1;

            // The canvas is padded by the stroke on both sides. For example, a full width of 100.3
            // with thickness 1 gives ceil(102.3) = 103.
            int newWidth = (int) Math.ceil(this.getModel().getActualBoxFullWidth() + thickness * 2);
            int newHeight = (int) Math.ceil(this.getModel().getActualBoxFullHeight() + thickness * 2);

            boolean sizeChanged = false;
            // Only a size change calls setSize. An unchanged size instead wipes the previous
            // drawing explicitly with clearRectangle over the last canvas area.
            if (newWidth != this._lastCanvasWidth || newHeight != this._lastCanvasHeight) {
                this.getContainer().setSize(newWidth, newHeight);
                this._lastCanvasWidth = newWidth;
                this._lastCanvasHeight = newHeight;
                sizeChanged = true;
            } else {
                this._lastRenderWidth = this._lastCanvasWidth;
                this._lastRenderHeight = this._lastCanvasHeight;
                this.getMainContext().clearRectangle(0, 0, this._lastCanvasWidth, this._lastCanvasHeight);
            }

            Rectangle rect = new Rectangle();
            rect.setWidth(this.getModel().getActualBoxWidth());
            rect.setHeight(this.getModel().getActualBoxHeight());
            rect.setCanvasLeft(this.getModel().getActualBoxTopLeftPosition().getX());
            rect.setCanvasTop(this.getModel().getActualBoxTopLeftPosition().getY());
            if (style != null) {
                // A missing fill colour defaults to a white brush, and a missing stroke colour
                // defaults to a black one.
                rect.setFill(style.getFillColor() != null ? style.getFillColor() : new Object() {
                    public Brush invoke() {
                        Brush __ret = new Brush();
                        __ret.setFill("white");
                        return __ret;
                    }
                }.invoke());
                rect.setStroke(style.getStrokeColor() != null ? style.getStrokeColor() : new Object() {
                    public Brush invoke() {
                        Brush __ret = new Brush();
                        __ret.setFill("black");
                        return __ret;
                    }
                }.invoke());
                rect.setStrokeThickness(style.getStrokeThickness() == style.getStrokeThickness() ? style.getStrokeThickness() : 1);
                // A NaN corner radius falls back to 0 (square corners). The same NaN guard is
                // applied to the stroke thickness.
                rect.setRadiusX(style.getCornerRadius() == style.getCornerRadius() ? style.getCornerRadius() : 0);
                rect.setRadiusY(style.getCornerRadius() == style.getCornerRadius() ? style.getCornerRadius() : 0);
            } else {
                rect.setFill(new Object() {
                    public Brush invoke() {
                        Brush __ret = new Brush();
                        __ret.setFill("white");
                        return __ret;
                    }
                }.invoke());
                rect.setStroke(new Object() {
                    public Brush invoke() {
                        Brush __ret = new Brush();
                        __ret.setFill("black");
                        return __ret;
                    }
                }.invoke());
                // With no style at all, the corner radii are left at the Rectangle defaults.
                rect.setStrokeThickness(1);
            }

            Polygon fillShape = this.getModel().getPointerShape();
            Polyline outlineShape = this.getModel().getPointerOutlineShape();
            // The pointer takes the box's final fill and stroke, so both parts look the same.
            fillShape.setFill(rect.getFill());
            outlineShape.setStroke(rect.getStroke());

            // The draw order puts the pointer fill over the box edge, and the outline on top of
            // both.
            this.getMainContext().renderRectangle(rect);
            this.getMainContext().renderPolygon(fillShape);
            this.getMainContext().renderPolyline(outlineShape);
            // Kept for exportVisualData, which reports the box as last drawn.
            this._lastRectangle = rect;
        }


    }

    private Rectangle _lastRectangle;

    /**
     * Bundles the pointer shapes, the last drawn box and a viewport of the full box size (without
     * stroke padding) into a PointerTooltipVisualData.
     */
    public PointerTooltipVisualData exportVisualData() {
        PointerTooltipVisualData vd = new PointerTooltipVisualData();

        vd.setPointerFillShape(new PolygonVisualData("fillShape", this.getModel().getPointerShape()));
        vd.setPointerOutlineShape(new PolyLineVisualData("outlineShape", this.getModel().getPointerOutlineShape()));

        vd.setBoxShape(new RectangleVisualData("boxShape", this._lastRectangle));

        vd.setViewport(new Rect(0, 0, this.getModel().getActualBoxFullWidth(), this.getModel().getActualBoxFullHeight()));

        return vd;
    }


    private double _currentWidth = -1;
    private double _currentHeight = -1;

    /**
     * Returns false only when the desired content size equals the stored current width and height.
     * Because both start at -1, any real size compares as changed.
     */
    public boolean contentSizeChanged(Object Content) {
        double oldWidth = this._currentWidth;
        double oldHeight = this._currentHeight;

        Size size = this.getDesiredContentSize(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));

        if (size.getWidth() == oldWidth && size.getHeight() == oldHeight)
            return false;

        return true;
    }


    /**
     * Expects the canvas container to exist, because getContainer() is dereferenced directly.
     * Nulling the container and clearing _shown makes the next render() rebuild and show
     * everything again.
     */
    public void destroy() {

        this.getContainer().ensureHidden();
        this.getContainer().destroy();
        if (this.getModel().getContent() != null) {
            CustomContent tooltipContent = (CustomContent) this.getModel().getContent();
            tooltipContent.ensureHidden();
        }
        this.setContainer(null);
        this._shown = false;

    }


    /**
     * The factory invoked by ensureContainers to create the canvas container; its rendering
     * context becomes the main context.
     */
    private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;

    public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value) {
        this._createCustomRenderingContainer = value;
        return value;
    }

    public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer() {
        return this._createCustomRenderingContainer;
    }

    private CreateCompositeContentHandler _createRelativeToolTipContainer;
    public CreateCompositeContentHandler setCreateRelativeToolTipContainer(CreateCompositeContentHandler value) {
        this._createRelativeToolTipContainer = value;
        return value;
    }

    public CreateCompositeContentHandler getCreateRelativeToolTipContainer() {
        return this._createRelativeToolTipContainer;
    }
}
