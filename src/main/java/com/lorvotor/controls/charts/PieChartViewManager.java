/*
 * Connects a pie chart view, the owner, to a ComponentContainer. onContainerProvided stores the
 * container, takes its event proxy and four rendering contexts, and hooks container size events
 * and mouse events that forward to the owner. It then triggers a resize. A resize flows from
 * notifyContainerResized to onContainerResized, which updates the proxy viewport, records the
 * size, flags changes and calls the owner's resize. resize here turns the stored size into the
 * viewport. Passing null to onContainerProvided detaches the manager. The tooltip hooks do nothing
 * and the style lookups return null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.ComponentContainer;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.Delegate;
import com.lorvotor.FontUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.MouseHandler;
import com.lorvotor.controls.MouseOverHandler;
import com.lorvotor.controls.TouchHandler;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

public class PieChartViewManager {
    /**
     * Last size reported through onContainerResized, 0 until then. It is compared against new
     * sizes and exported by exportViewData.
     */
    private double _containerWidth = 0.0;
    private double _containerHeight = 0.0;
    /**
     * Set only by resize, always anchored at 0,0 with the stored width and height.
     */
    private Rect _viewport;

    protected Rect setViewport(Rect value) {
        this._viewport = value;
        return value;
    }

    protected Rect getViewport() {
        return this._viewport;
    }

    private RenderingContext _backgroundContext;

    public RenderingContext setBackgroundContext(RenderingContext value) {
        this._backgroundContext = value;
        return value;
    }

    public RenderingContext getBackgroundContext() {
        return this._backgroundContext;
    }

    private RenderingContext _mainContext;

    public RenderingContext setMainContext(RenderingContext value) {
        this._mainContext = value;
        return value;
    }

    public RenderingContext getMainContext() {
        return this._mainContext;
    }

    private RenderingContext _labelContext;

    public RenderingContext setLabelContext(RenderingContext value) {
        this._labelContext = value;
        return value;
    }

    public RenderingContext getLabelContext() {
        return this._labelContext;
    }

    private RenderingContext _overlayContext;

    public RenderingContext setOverlayContext(RenderingContext value) {
        this._overlayContext = value;
        return value;
    }

    public RenderingContext getOverlayContext() {
        return this._overlayContext;
    }

    private ComponentContainer _container;

    public ComponentContainer getContainer() {
        return this._container;
    }

    public void notifyContainerResized() {
        // Without an event proxy (before a container is provided, or after a null one) the call
        // returns before reading _container.
        if (this.getEventProxy() == null) {
            return;
        }
        this.onContainerResized(this._container.getWidth(), this._container.getHeight());
    }

    public void onContainerResized(double newWidth, double newHeight) {
        // The proxy's viewport follows the new size even when nothing changed.
        this.getEventProxy().setViewport(new Rect(0, 0, newWidth, newHeight));
        if (this._containerWidth != newWidth) {
            // Raised when either dimension differs from the stored one. Example: 300x200 to
            // 300x250 sets it through the height check alone.
            this._sizeChanged = true;
        }
        this._containerWidth = newWidth;
        if (this._containerHeight != newHeight) {
            this._sizeChanged = true;
        }
        this._containerHeight = newHeight;
        // Called after both stored dimensions are updated, so the owner sees the new size.
        this._owner.resize();
    }

    public Rect resize() {
        // Example: a stored size of 400x300 gives Rect(0, 0, 400, 300).
        this.setViewport(new Rect(0, 0, this._containerWidth, this._containerHeight));
        return this.getViewport();
    }

    public String getOwnerFont() {
        return this._owner.getFont();
    }

    /**
     * Always reports a zero offset.
     */
    public Size getContainerOffsets() {
        return new Size(0, 0);
    }

    /**
     * Hands the work to the container to run later, so it requires a container to have been
     * provided.
     */
    public void queueWork(Action work) {
        this._container.makePending(work);
    }

    public PieChartViewManager(PieChartBaseView owner) {
        this._owner = owner;
    }

    /**
     * Results come back through the ByRefParam arguments. Slice and outline brushes are two new
     * collections of five brushes each, added in the listed order. The label brush is black, and
     * the font is derived from the current container.
     */
    public void getDefaultStyle(ByRefParam<BrushCollection> sliceBrushes, ByRefParam<BrushCollection> outlineBrushes, ByRefParam<Brush> labelBrush, ByRefParam<String> font) {
        sliceBrushes.value = new BrushCollection();
        outlineBrushes.value = new BrushCollection();
        Brush dark1, dark2, dark3, dark4, dark5, light1, light2, light3, light4, light5;
        dark1 = new Brush();
        dark1.setFill("#3d7d8d");
        dark2 = new Brush();
        dark2.setFill("#77B5C5");
        dark3 = new Brush();
        dark3.setFill("#8f8f8f");
        dark4 = new Brush();
        dark4.setFill("#C0C0C0");
        dark5 = new Brush();
        dark5.setFill("#608f58");
        light1 = new Brush();
        light1.setFill("#81AE7A");
        light2 = new Brush();
        light2.setFill("#f77e11");
        light3 = new Brush();
        light3.setFill("#FAA958");
        light4 = new Brush();
        light4.setFill("#7d58a2");
        light5 = new Brush();
        light5.setFill("#A77DBF");
        sliceBrushes.value.add(dark2);
        sliceBrushes.value.add(dark4);
        sliceBrushes.value.add(light1);
        sliceBrushes.value.add(light3);
        sliceBrushes.value.add(light5);
        outlineBrushes.value.add(dark1);
        outlineBrushes.value.add(dark3);
        outlineBrushes.value.add(dark5);
        outlineBrushes.value.add(light2);
        outlineBrushes.value.add(light4);
        labelBrush.value = new Brush();
        labelBrush.value.setFill("black");
        // Reads getContainer, so the result reflects the container set by onContainerProvided.
        font.value = FontUtil.getFont(this.getContainer());
    }

    /**
     * Gives the path a fixed stroke and fill, each a newly created Brush.
     */
    public void setDefaultSliceBrushes(Path path) {
        path.setStroke(new Object() {
            public Brush invoke() {
                Brush outline = new Brush();
                outline.setFill("#000000");
                return outline;
            }
        }.invoke());
        path.setFill(new Object() {
            public Brush invoke() {
                Brush fill = new Brush();
                fill.setFill("#222222");
                return fill;
            }
        }.invoke());
    }

    private EventProxy _eventProxy;

    protected EventProxy setEventProxy(EventProxy value) {
        this._eventProxy = value;
        return value;
    }

    protected EventProxy getEventProxy() {
        return this._eventProxy;
    }

    private boolean _sizeChanged = false;
    private PieChartBaseView _owner;

    /**
     * A null value destroys the event proxy and clears the contexts and the proxy, but keeps
     * _container. Otherwise the container is stored first, so the owner's default-brush and
     * font-height updates run with it in place.
     */
    public void onContainerProvided(Object value) {
        if (value == null) {
            if (this.getEventProxy() != null) {
                this.getEventProxy().destroy();
            }
            this.setBackgroundContext(null);
            this.setMainContext(null);
            this.setLabelContext(null);
            this.setOverlayContext(null);
            this.setEventProxy(null);
            return;
        }
        ComponentContainer container = (ComponentContainer)value;
        this._container = container;
        this._owner.setDefaultBrushes();
        this._owner.updateCurrentFontHeight();
        this.setEventProxy(container.getEventProxy());
        // Delegate.combine appends to any existing handlers instead of replacing them.
        container.setInvalidated(Delegate.combine(container.getInvalidated(), new ContainerInvalidatedEventHandler() {
            public void invoke(IRenderer renderer) {
                container_Invalidated(renderer);
            }
        }));
        container.setSizeChanged(Delegate.combine(container.getSizeChanged(), new ContainerSizeChangedEventHandler() {
            public void invoke(double width, double height) {
                container_SizeChanged(width, height);
            }
        }));
        // Four separate contexts are requested from the container, all with the same false
        // argument.
        this.setBackgroundContext(container.getRenderingContext(false));
        this.setMainContext(container.getRenderingContext(false));
        this.setLabelContext(container.getRenderingContext(false));
        this.setOverlayContext(container.getRenderingContext(false));
        this.getEventProxy().setOnMouseOver(Delegate.combine(this.getEventProxy().getOnMouseOver(), new MouseOverHandler() {
            public void invoke(Point p, boolean isClicked, boolean isInvalidated) {
                _owner.canvasMouseMove(p, isClicked, isInvalidated);
            }
        }));
        this.getEventProxy().setOnMouseLeave(Delegate.combine(this.getEventProxy().getOnMouseLeave(), new TouchHandler() {
            public void invoke(Point p) {
                _owner.canvasMouseLeave(p);
            }
        }));
        this.getEventProxy().setOnMouseDown(Delegate.combine(this.getEventProxy().getOnMouseDown(), new MouseHandler() {
            public void invoke(Point position) {
                _owner.canvasMouseDown(position);
            }
        }));
        this.getEventProxy().setOnMouseUp(Delegate.combine(this.getEventProxy().getOnMouseUp(), new MouseHandler() {
            public void invoke(Point position) {
                _owner.canvasMouseUp(position);
            }
        }));
        // Takes the initial flag from the model; later changes arrive through
        // onIsSurfaceInteractionDisabledChanged.
        this.getEventProxy().setIsInteractionDisabled(this._owner.getModel().getIsSurfaceInteractionDisabled());
        // Runs last, after the proxy and handlers are in place, so the first resize sees a
        // complete setup.
        this.notifyContainerResized();
    }

    /**
     * The event's width and height are ignored; notifyContainerResized re-reads them from the
     * container.
     */
    void container_SizeChanged(double width, double height) {
        this.notifyContainerResized();
    }

    void container_Invalidated(IRenderer renderer) {
        // do nothing
    }

    /**
     * Ignored while no event proxy is attached.
     */
    public void onIsSurfaceInteractionDisabledChanged(boolean isInteractionDisabled) {
        if (this.getEventProxy() == null) {
            return;
        }
        this.getEventProxy().setIsInteractionDisabled(isInteractionDisabled);
    }

    public Object fetchContainer() {
        return this.getContainer();
    }

    /**
     * Exports the cached size, which stays 0x0 until the first resize.
     */
    public void exportViewData(PieChartVisualData data) {
        data.setWidth(this._containerWidth);
        data.setHeight(this._containerHeight);
    }

    public void updateTooltipPosition(Point position, PieSliceDataContext dataContext) {
        // do nothing
    }

    public void updateTooltipValue(Object value) {
        // do nothing
    }

    public void hideTooltip(PieSliceDataContext dataContext) {
        // do nothing
    }

    /**
     * No style-based background is provided; callers always get null.
     */
    public Brush getStyleBackground(Style style) {
        return null;
    }

    public Brush getStyleOutline(Style styleOutline) {
        return null;
    }
}
