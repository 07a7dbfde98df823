/*
 * Draws a pointer tooltip whose content is custom. The first render builds a rendering container
 * and a grouped container through two caller-supplied factory callbacks. It then subscribes
 * container_Invalidated to the main context's invalidation. Each later render binds the model,
 * positions the content and group, and shows or hides the group. Each render ends by invalidating,
 * so container_Invalidated redraws the box and pointer shapes. destroy tears down the container so
 * the next render rebuilds it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.Delegate;
import com.lorvotor.IRenderer;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 *
 * An internal class which drives rendering of PointerTooltip for cases when it contains custom content.
 */
public class PointerTooltipView {

//region private fields
    private PointerTooltip _model;
    /**
     * Rendering context of the custom container, captured on first render and used for all drawing
     * in container_Invalidated.
     */
    private RenderingContext _mainContext;
    /**
     * Box last drawn by container_Invalidated; exportVisualData reads it, and it stays null until
     * a first draw.
     */
    private Rectangle _lastRectangle;
//endregion

//region ctor
    public PointerTooltipView(PointerTooltip model)
    {
        // The model must be assigned before the shape setters below, since they go through
        // getModel.
        setModel(model);

        // A fresh polygon and polyline are given to the model as the pointer's fill and outline
        // shapes. container_Invalidated later colours them to match the box.
        getModel().setPointerShape(new Polygon());
        getModel().setPointerOutlineShape(new Polyline());

        // Leaving the container null makes the first render call build it.
        setContainer(null);
    }
    PointerTooltip setModel(PointerTooltip value)
    {
        _model = value;
        return value;
    }
    PointerTooltip getModel()
    {
        return _model;
    }
//endregion

    //region Public Methods
    public Size getDesiredContentSize(Size availableSize)
    {
        // The content must be a CustomContent or the cast throws. availableSize is not consulted,
        // and a tooltip with no content reports 0 by 0.
        CustomContent customContent = (CustomContent)(getModel().getContent());
        Size size = new Size(0, 0);
        if (customContent == null)
        {
            return size;
        }
        size = customContent.getDesiredSize();
        return size;
    }
//endregion

    //region Internals
    protected RenderingContext setMainContext(RenderingContext value)
    {
        _mainContext = value;
        return value;
    }
    protected RenderingContext getMainContext()
    {
        return _mainContext;
    }
    //endregion

    //region Render

    boolean _shown = false;
    /**
     * Canvas size last applied to the container; both start at 0, so the first nonzero size forces
     * a resize.
     */
    private int _lastCanvasWidth = 0;
    private int _lastCanvasHeight = 0;
    private int _lastRenderWidth = -1;
    private int _lastRenderHeight = -1;

    private CustomRenderingContainer _container ;
    public CustomRenderingContainer setContainer(CustomRenderingContainer value)
    {
        _container = value;
        return value;
    }

    public CustomRenderingContainer getContainer()
    {
        return _container;
    }
    private CompositeCustomContent _groupedContainer;
    public CompositeCustomContent setGroupedContainer(CompositeCustomContent value)
    {
        _groupedContainer = value;
        return value;
    }

    public CompositeCustomContent getGroupedContainer()
    {
        return _groupedContainer;
    }

/**
 * Renders PointerTooltip
 */


    public void render(double x, double y)
    {
        CustomContent tooltipContent = (CustomContent)(getModel().getContent());

        // One-time setup. Both factory callbacks must be set before the first render, because
        // their getters are invoked without a null check.
        if (getContainer() == null)
        {
            setContainer(getCreateCustomRenderingContainer().invoke());

            setMainContext(getContainer().getRenderingContext());

            setGroupedContainer(getCreateRelativeToolTipContainer().invoke());

            // Combining with the existing handler keeps earlier subscribers. Every later
            // invalidate on the main container then redraws this tooltip through
            // container_Invalidated.
            getMainContext().getContainer().setInvalidated(Delegate.combine(getMainContext().getContainer().getInvalidated(), new ContainerInvalidatedEventHandler() {
                public void invoke(IRenderer renderContext) {
                                    container_Invalidated(renderContext);
                                }
                                }));

            // hide grouping container and add children
            getGroupedContainer().ensureHidden();
            // The group starts hidden and holds the drawing container. Later code shows it only
            // when the model is visible, which avoids a flash at an unpositioned spot.
            getGroupedContainer().addChildContent(getContainer());

            if (tooltipContent != null)
            {
                getGroupedContainer().addChildContent(tooltipContent);
            }
        }

        if (tooltipContent != null)
        {
            getGroupedContainer().addChildContent(tooltipContent);
        }

        // Binding refreshes the model's layout values, such as the box position, before the
        // visibility checks and positioning below read them.
        getModel().bind();

        // A collapsed tooltip is hidden only if it is currently shown, and the method returns
        // early. A collapsed tooltip that is already hidden still falls through and is
        // repositioned and invalidated.
        if (getModel().getVisibility() == Visibility.COLLAPSED && _shown)
        {
            getGroupedContainer().ensureHidden();
            _shown = false;
            return;
        }

        if (tooltipContent != null)
        {
            // The content is placed at the box's top-left inside the group, while the group itself
            // moves to the requested x, y. Content position is therefore relative to the tooltip
            // origin.
            double xPos = getModel().getActualBoxTopLeftPosition().getX();
            double yPos = getModel().getActualBoxTopLeftPosition().getY();
            tooltipContent.updateRelativePosition(xPos, yPos) ;
        }
        getGroupedContainer().updatePosition(x, y);
        // _shown makes ensureShown and ensureHidden run only on a real change of state. A tooltip
        // visible across many renders is shown once.
        if (getModel().getVisibility() == Visibility.VISIBLE && !_shown)
        {
            getGroupedContainer().ensureShown();
            _shown = true;
        }

        // Invalidating fires container_Invalidated through the subscription made on first render,
        // which does the actual drawing.
        getMainContext().getContainer().invalidate();

    }

    void container_Invalidated(IRenderer renderContext)
    {
        // The invalidation is ignored once destroy has cleared the container.
        if (getContainer() != null)
        {

            Point pos = getContainer().getCurrentPosition();
            double x = pos.getX(); // container x pos
            double y = pos.getY(); // container y pos

            final PointerTooltipStyle style = getModel() .getPointerTooltipStyle();
            // Stroke thickness defaults to 1 when there is no style or the style leaves it NaN.
            double strokeThickness = 1;
            if (style != null)
            {
                strokeThickness = (!Double.isNaN(style.getStrokeThickness()) ? style.getStrokeThickness() : 1);
            }
	        // The canvas gets room for the stroke on both sides, rounded up. For example, a full
	        // box width of 100.4 with thickness 1 gives ceil(102.4) = 103 pixels.
	        int newWidth = (int)Math.ceil(getModel().getActualBoxFullWidth() + strokeThickness * 2);
	        int newHeight = (int)Math.ceil(getModel().getActualBoxFullHeight() + strokeThickness * 2);

            // resize renderer only if size of tooltip was changed

            if (newWidth == _lastCanvasWidth && newHeight == _lastCanvasHeight)
            {
                // just reset visual data
                _lastRenderWidth = _lastCanvasWidth;
                _lastRenderHeight = _lastCanvasHeight;
                // When the size is unchanged, the container is not resized; the old drawing is
                // cleared over the last canvas area instead, so the redraw starts from blank.
                getMainContext().clearRectangle(0,0, _lastCanvasWidth, _lastCanvasHeight) ;
            }
            else
            {
                // A new size is pushed to the container and remembered, so the next invalidation
                // with the same size takes the clear-only branch.
                getContainer().setSize(newWidth ,newHeight);
                _lastCanvasWidth = newWidth;
                _lastCanvasHeight = newHeight;
            }

            Rectangle rect = new Rectangle();
            // The box uses the model's plain box size and top-left position. The full size
            // computed above also covers the pointer and sets only the canvas extent.
            rect.setWidth( getModel().getActualBoxWidth());
            rect.setHeight( getModel().getActualBoxHeight());

            rect.setCanvasLeft( getModel().getActualBoxTopLeftPosition().getX());
            rect.setCanvasTop(getModel().getActualBoxTopLeftPosition().getY());
            // Apply theme if style is set...
            if (style != null)
            {
                // Each style value overrides its default only when set: a null brush becomes white
                // fill or black stroke. A NaN thickness becomes 1, and a NaN corner radius becomes
                // 0 on both axes.
                rect.setFill(style.getFillColor() != null ? style.getFillColor() : new Object(){public Brush invoke(){
                    Brush ret = new Brush();
                    ret.setFill("white");
                    return ret;	}
                }.invoke());
                rect.setStroke(style.getStrokeColor() != null ? style.getStrokeColor() : new Object(){public Brush invoke(){
                    Brush ret = new Brush();
                    ret.setFill("black");
                    return ret;	}
                }.invoke());
                rect.setStrokeThickness(!Double.isNaN(style.getStrokeThickness()) ? style.getStrokeThickness() : 1);
                rect.setRadiusX(!Double.isNaN(style.getCornerRadius()) ? style.getCornerRadius() : 0);
                rect.setRadiusY(!Double.isNaN(style.getCornerRadius()) ? style.getCornerRadius() : 0);
            }
            else
            {
                // With no style at all, the fallbacks are white fill, black stroke and thickness
                // 1, and no corner radius is set.
                rect.setFill(new Object(){public Brush invoke(){
                    Brush ret = new Brush();
                    ret.setFill("white");
                    return ret;	}
                }.invoke());
                rect.setStroke(new Object(){public Brush invoke(){
                    Brush ret = new Brush();
                    ret.setFill("black");
                    return ret;	}
                }.invoke());
                rect.setStrokeThickness(1);
            }

            // The box is kept so exportVisualData can report exactly what was drawn.
            this._lastRectangle = rect;

            Polygon fillShape = getModel().getPointerShape();
            Polyline outlineShape = getModel().getPointerOutlineShape();

            // The pointer polygon takes the box's fill and the pointer outline takes its stroke,
            // so pointer and box look like one shape.
            fillShape.setFill(rect.getFill());
            outlineShape.setStroke(rect.getStroke());

            // Drawing order matters: the box first, then the pointer fill over it, then the
            // pointer outline on top, so the outline stays visible where the pointer meets the
            // box.
            getMainContext().renderRectangle(rect);
            getMainContext().renderPolygon(fillShape);
            getMainContext().renderPolyline(outlineShape);
        }
    }
//endregion

    //region Test Automation

/**
 * Exports visual data for the pointer tooltip in composite mode and a custom view.
 */

    public PointerTooltipVisualData exportVisualData()
    {
        // Builds test visual data from the model's pointer shapes, the last drawn box and a
        // viewport of the full box size anchored at 0, 0.
        PointerTooltipVisualData vd = new PointerTooltipVisualData();

        vd.setPointerFillShape(new PolygonVisualData("fillShape", getModel().getPointerShape()));
        vd.setPointerOutlineShape(new PolyLineVisualData("outlineShape", getModel().getPointerOutlineShape())) ;
        vd.setBoxShape(new RectangleVisualData("boxShape", _lastRectangle));

        vd.setViewport(new Rect(0,0,getModel().getActualBoxFullWidth(),getModel().getActualBoxFullHeight()));

        return vd;
    }
    //endregion

    //region Content Template related
    private double _currentWidth = -1,  _currentHeight = -1;
    /**
     * Returns false only when the current desired content size equals the stored width and height
     * pair. With those fields at their initial -1, any real size, including 0 by 0 for no content,
     * reports a change.
     */
    public boolean contentSizeChanged(Object Content)
    {
        double oldWidth = _currentWidth;
        double oldHeight = _currentHeight;

        Size size = getDesiredContentSize(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
        if (size.getWidth() == oldWidth && size.getHeight() == oldHeight)
        {
            return false;
        }
        return true;
    }

    public void destroy()
    {
        // Requires an existing container, so destroy must follow at least one render.
        getContainer().ensureHidden();
        getContainer().destroy();
        if (getModel().getContent() != null)
        {
            CustomContent tooltipContent = (CustomContent)(getModel().getContent());
            tooltipContent.ensureHidden();
        }

        // Clearing the container and _shown makes the next render rebuild the container, grouped
        // container and invalidation subscription from scratch.
        setContainer(null);
        _shown = false;
    }

    //#region Callbacks
    private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
    /**
     * Factory invoked on first render to make the drawing container; its rendering context becomes
     * the main context.
     */
    public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
    {
        _createCustomRenderingContainer = value;
        return value;
    }
    public  CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
    {
        return _createCustomRenderingContainer;
    }

    private CreateRelativeToolTipContainerHandler _createRelativeToolTipContainer;
    /**
     * Factory invoked on first render to make the grouped container that holds the drawing
     * container and the tooltip content.
     */
    public CreateRelativeToolTipContainerHandler setCreateRelativeToolTipContainer(CreateRelativeToolTipContainerHandler value)
    {
        _createRelativeToolTipContainer = value;
        return value;
    }
    public CreateRelativeToolTipContainerHandler getCreateRelativeToolTipContainer()
    {
        return _createRelativeToolTipContainer;
    }
    //#endregion

//endregion
}
