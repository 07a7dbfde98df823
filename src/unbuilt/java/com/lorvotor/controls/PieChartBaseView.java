/*
 * Holds the drawable side of a pie chart: a list of slices and a list of labels that the model
 * creates, shows, hides and destroys through the factory methods, plus the tooltip state. It
 * paints them into four rendering contexts that it copies from a PieChartViewManager once a
 * container is provided. Redraws are batched: makeDirty queues one undirty callback on the view
 * manager, and that callback calls render, which clears the previously drawn area and then draws
 * slices and labels. Pointer input is hit-tested against the visible slices, and the model is told
 * about moves, leaves and clicks. Platform work such as styles, containers, fonts and tooltip
 * display is passed to the view manager.
 */
package com.lorvotor.controls;

/**
 * Works in tandem with its PieChartBaseImplementation model, which decides layout and calls back
 * into the create, activate, position and update methods here. The view manager is built in the
 * constructor, so every later call can use getViewManager() without a null check.
 */
class PieChartBaseView
{		
	    //#region Model
	    private PieChartBaseImplementation _model;

    public PieChartBaseImplementation setModel(PieChartBaseImplementation value)
    {
        _model = value;
        return value;
    }

    public PieChartBaseImplementation getModel()
    {
        return _model;
    }
	    
	    //#endregion Model
	    
	    //#region Constructor
	    
    public PieChartBaseView(PieChartBaseImplementation model)
    {
        // The model is assigned before the view manager is built and before onInit runs, because
        // onInit and the rendering code read it on every call.
        this.setModel(model);

        this.setViewManager(new PieChartViewManager(this));
    }
	    
	    //#endregion Constructor
	    
	    //#region Lifecycle Event Handlers
	    
    public void onInit()
    {
        // initialize properties
        this.setFontBrush(null);
        // The tooltip context is created once and its series is set to the model, so hideTooltip
        // and updateToolTip always have a context to hand to the view manager.
        this.setToolTipContext(new PieSliceDataContext());
        this.getToolTipContext().setSeries(this.getModel());
        // Starts empty, so getContainerRect and updatePieViewport report a zero size until
        // resize() stores what the view manager returns.
        this.setViewport(Rect.getEmpty());
        // Both lists start empty; sliceCreate and labelCreate append to them, and the matching
        // destroy methods remove from them.
        this.setSlices(new List__1<Slice>(new TypeInfo(Slice.class)));
        this.setLabels(new List__1<PieLabel>(new TypeInfo(PieLabel.class)));
        // The anonymous object with invoke() only builds the DataTemplate inside an expression;
        // its render and measure handlers delegate to the pie legend-item renderer and the default
        // legend-item measure in LegendTemplates.
        this.getModel().setLegendItemTemplate(
			new Object()
			{
				public DataTemplate invoke()
				{
					DataTemplate ret = new DataTemplate();
					ret.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PieLegendItemRender")
					{
						public void invoke(DataTemplateRenderInfo info)
						{
							LegendTemplates.pieLegendItemRender(info);
						}
					});
					ret.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemMeasure")
					{
						public void invoke(DataTemplateMeasureInfo info)
						{
							LegendTemplates.defaultLegendItemMeasure(info);
						}
					});
									
					return ret;
				}
			}
			.invoke());
        // Built the same way as the legend item template, but for the legend badge, using the pie
        // badge renderer and the badge measure.
        this.getModel().setLegendItemBadgeTemplate(
			new Object()
			{
				public DataTemplate invoke()
				{
					DataTemplate ret = new DataTemplate();
					ret.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PieBadgeTemplate")
					{
						public void invoke(DataTemplateRenderInfo info)
						{
							LegendTemplates.pieBadgeTemplate(info);
						}
					});
					ret.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
					{
						public void invoke(DataTemplateMeasureInfo info)
						{
							LegendTemplates.legendItemBadgeMeasure(info);
						}
					});
									
					return ret;
				}
			}
			.invoke());
    }
	    
	    //#endregion Lifecycle Event Handlers
	    
	    //#region Styling Helpers
	    
    class DefaultBrushesClosure {
       	/**
       	 * A local variable captured by an anonymous class must be effectively final, so the four
       	 * style outputs are written back through the fields of this final holder.
       	 */
       	public BrushCollection brushes;
       	public BrushCollection outlines;
        public Brush fontBrush;
        public FontInfo font;
    }	    
    
    /**
     * Asks the view manager for the default brushes, outlines, font brush and font, then applies
     * them. Brushes the model already has are kept, while the font brush is always replaced by the
     * default.
     */
    public void setDefaultBrushes()
    {
        final DefaultBrushesClosure closure = new DefaultBrushesClosure();
        closure.brushes = new BrushCollection();
        closure.outlines = new BrushCollection();
        closure.fontBrush = null;
        closure.font = null;
      
        new Object()
        {
          public void invoke()
          {
            ByRefParam<BrushCollection> brushesRef;
            ByRefParam<BrushCollection> outlinesRef;
            ByRefParam<Brush> fontBrushRef;
            ByRefParam<FontInfo> fontRef;

            // Each ByRefParam starts with the closure's current value, and the lines after the
            // call read back .value, so whatever getDefaultStyle stores there becomes the
            // closure's result.
            getViewManager().getDefaultStyle(brushesRef = new ByRefParam(closure.brushes), outlinesRef = new ByRefParam(closure.outlines), fontBrushRef = new ByRefParam(closure.fontBrush), fontRef = new ByRefParam(closure.font));

            closure.brushes = brushesRef.value;
            closure.outlines = outlinesRef.value;
            closure.fontBrush = fontBrushRef.value;
            closure.font = fontRef.value;
            }
        }
        .invoke();

        // keep brushes and outlines that are already set
        
        if (this.getModel().getBrushes() == null)
        {
            // Only a null collection is replaced. A model collection that is set, even an empty
            // one, is kept, and setSliceAppearance then gives slices a null background.
            this.getModel().setBrushes(closure.brushes);
        }
        
        if (this.getModel().getOutlines() == null)
        {
            this.getModel().setOutlines(closure.outlines);
        }

        // Set unconditionally, so the default font brush overrides any earlier value;
        // renderOverride uses it as the fill of every label text.
        this.setFontBrush(closure.fontBrush);
        // When the model has a text style, its font info takes precedence over the default font.
        // ensureContextFont and renderOverride apply the same precedence again at draw time.
        if (this.getModel().getTextStyle() != null)
        {
            this.setFont(this.getModel().getFontInfo());
        }
        else
        {
            this.setFont(closure.font);
        }
    }
	    
    /**
     * Fill brush applied to each visible label TextBlock in renderOverride; onInit clears it to
     * null until setDefaultBrushes runs.
     */
    private Brush _fontBrush;

    public Brush setFontBrush(Brush value) 
    {
        _fontBrush = value;
        return value;
    }

    public Brush getFontBrush()
    {
        return _fontBrush;
    }

    /**
     * Font used for labels only when the model has no text style.
     */
    private FontInfo _font;

    public FontInfo setFont(FontInfo value) 
    {
        _font = value;
        return value;
    }

    public FontInfo getFont()
    {
        return _font;
    }
	    
	    //#endregion Styling Helpers
	    
	    //#region Rendering
	    
    private RenderingContext _backgroundContext;

    /**
     * The four context fields are copied from the view manager in onContainerProvided and set to
     * null when the container is removed. Every render path checks each context for null and for
     * getShouldRender before using it.
     */
    protected RenderingContext setBackgroundContext(RenderingContext value) 
    {
        _backgroundContext = value;
        return value;
    }

    protected RenderingContext getBackgroundContext()
    {
        return _backgroundContext;
    }

    private RenderingContext _mainContext;

    protected RenderingContext setMainContext(RenderingContext value) 
    {
        _mainContext = value;
        return value;
    }

    protected RenderingContext getMainContext()
    {
        return _mainContext;
    }

    private RenderingContext _labelContext;

    protected RenderingContext setLabelContext(RenderingContext value) 
    {
        _labelContext = value;
        return value;
    }

    protected RenderingContext getLabelContext()
    {
        return _labelContext;
    }

    private RenderingContext _overlayContext;

    protected RenderingContext setOverlayContext(RenderingContext value) 
    {
        _overlayContext = value;
        return value;
    }

    protected RenderingContext getOverlayContext()
    {
        return _overlayContext;
    }
	    
	    //#endregion Rendering
	    
	    //#region ViewManager
	    
    private PieChartViewManager _viewManager;

    public PieChartViewManager setViewManager(PieChartViewManager value) 
    {
        _viewManager = value;
        return value;
    }

    public PieChartViewManager getViewManager()
    {
        return _viewManager;
    }
	    
	    //#endregion ViewManager
	    
	    //#region Container
	    
    public void onContainerProvided(Object container)
    {
        // A null container detaches the view. Clearing _dirty turns any undirty callback already
        // queued into a no-op, because undirty only renders while the flag is set.
        if (container == null)
        {
            this._dirty = false;

            this.getViewManager().onContainerProvided(null);

            this.setBackgroundContext(null);
            this.setMainContext(null);
            this.setLabelContext(null);
            this.setOverlayContext(null);

            return;
        }

        // The view manager gets the container first, and only then are its contexts read, so the
        // fields pick up the contexts that belong to the new container.
        this.getViewManager().onContainerProvided(container);

        this.setBackgroundContext(this.getViewManager().getBackgroundContext());
        this.setMainContext(this.getViewManager().getMainContext());
        this.setLabelContext(this.getViewManager().getLabelContext());
        this.setOverlayContext(this.getViewManager().getOverlayContext());
    }
	    
    /**
     * Returns the viewport that resize() last stored, which is the area renderOverride draws into
     * and render clears on the next pass.
     */
    public Rect getContainerRect()
    {
        return this.getViewport();
    }
	    
    public Point getContainerOffsets()
    {
        return this.getViewManager().getContainerOffsets();
    }
	    
    /**
     * The viewport is updated before the model is told the size changed, so the model's layout
     * reads the new size through updatePieViewport.
     */
    public void resize()
    {
        this.setViewport(this.getViewManager().resize());
        this.sizeUpdated();
    }
	    
    private Rect _viewport;

    public Rect setViewport(Rect value) 
    {
        _viewport = value;
        return value;
    }

    public Rect getViewport()
    {
        return _viewport;
    }
	    
    /**
     * Coalesces redraw requests. While it is true, an undirty callback is already queued and
     * further makeDirty calls add nothing.
     */
    private boolean _dirty = false;

    /**
     * For example, ten updateLabelPosition calls in a row queue a single undirty and lead to a
     * single render.
     */
    protected void makeDirty()
    {
        if (!_dirty)
        {
            _dirty = true;

            // The queued action calls back into this instance's undirty; the string names the
            // action.
            this.getViewManager().queueWork(new Action(this, "Lorvotor.Controls.Charts.PieChartBaseView.Undirty")
			{
				public void invoke()
				{
					PieChartBaseView.this.undirty();																								 
				}
			});
        }
    }
	    
    /**
     * The flag is cleared before render, so a makeDirty raised during rendering queues a fresh
     * pass instead of being swallowed.
     */
    private void undirty()
    {
        if (_dirty)
        {
            _dirty = false;
			
			this.render();
        }
    }
	    
    /**
     * Area drawn by the last renderOverride; it starts empty, so the first render has nothing to
     * clear.
     */
    private Rect _renderedRect = Rect.getEmpty();
	    
    protected void render()
    {
		// Sets the label context font before anything is drawn, using the model font when the
		// model has a text style.
		this.ensureContextFont();
		
        // Each layer is cleared from overlay down to background over the old rectangle, skipping
        // any layer that is null or not set to render.
        if (!_renderedRect.getIsEmpty())
        {
            // clear last rendered rect
            if ((this.getOverlayContext() != null) && this.getOverlayContext().getShouldRender())
                this.getOverlayContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);

            if ((this.getLabelContext() != null) && this.getLabelContext().getShouldRender())
                this.getLabelContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);

            if ((this.getMainContext() != null) && this.getMainContext().getShouldRender())
                this.getMainContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);

            if ((this.getBackgroundContext() != null) && this.getBackgroundContext().getShouldRender())
                this.getBackgroundContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);
        }
		
        // Drawing runs after clearing, so the new frame is never erased by the clear of the
        // previous one.
        renderOverride();
    }
	    
    protected void renderOverride()
    {
        // Recorded before drawing, so the next render clears this viewport even if resize()
        // changes the viewport in the meantime.
        _renderedRect = this.getViewport();

        // render slices
        if ((this.getMainContext() != null) && this.getMainContext().getShouldRender())
		{
            // Slices are drawn in list order, which is creation order, so a later slice paints
            // over an earlier one where they overlap.
            for (IEnumerator__1<Slice> en = this.getSlices().getEnumerator(); en.moveNext(); )
            {
                Slice slice = en.getCurrent();

                // Slices collapsed by sliceDisactivate are skipped, both here and in hit-testing.
                if (slice.getVisibility() == Visibility.VISIBLE)
                {
                    // Defaults go on first; the slice's own brushes and then its style override
                    // them in that order.
                    Path slicePath = slice.getView().fetchSlicePath();

                    // Stroke thickness 1.0 and the slice opacity are applied on every pass, so
                    // values left on the path by an earlier render are reset.
                    this.getViewManager().setDefaultSliceBrushes(slicePath);
                    slicePath.setStrokeThickness(1.0);
                    slicePath.setOpacity(slice.getOpacity());

                    // A null background or border brush keeps whatever the view manager's defaults
                    // put on the path.
                    if (slice.getBackground() != null)
                    {
                        slicePath.setFill(slice.getBackground());
                    }

                    if (slice.getBorderBrush() != null)
                    {
                        slicePath.setStroke(slice.getBorderBrush());
                    }

                    //render style if any.
                    if (slice.getStyle() != null)
                    {
                        // apply the new style to the path - this will override any brushes set above
                        this.getMainContext().applyStyle(slicePath, slice.getStyle());
                    }

                    // apply the slice's render transform, if any
                    if (slicePath.getRenderTransform() != null)
                    {
                        // Saved only when a transform exists; the restore further down runs under
                        // the same condition, so the save and restore stay paired.
                        this.getMainContext().save();
                        this.getMainContext().applyTransform(slicePath.getRenderTransform());
                    }

                    // NOTE:  must be done after any styles are set, in order to
                    // get the proper fill and stroke brushes for slices

                    // Radial brushes need to be centered within the
                    // slice, in case we have an exploded slice
                    Brush fillBrush = slicePath.getFill();
                    // The fill and stroke are captured after styles are applied, so the originals
                    // can be put back after drawing with centered radial clones.
                    Brush strokeBrush = slicePath.getStroke();

                    // Returns true when either brush was swapped for a clone centered on this
                    // slice.
                    boolean changed = this.centerRadialBrushes(slice, slicePath, this.getMainContext());

                    this.getMainContext().renderPath(slicePath);

                    // Putting the originals back keeps the path's brushes unadjusted, so the next
                    // render centers them again from scratch and never reads an already absolute
                    // clone.
                    if (changed)
                    {
                        slicePath.setFill(fillBrush);
                        slicePath.setStroke(strokeBrush);
                    }

                    // Matches the save above, so the next slice is drawn without this slice's
                    // transform.
                    if (slicePath.getRenderTransform() != null)
                    {
                        this.getMainContext().restore();
                    }
                }
            }
		}
		
        // render labels
        if ((this.getLabelContext() != null) && this.getLabelContext().getShouldRender())
		{
			// Same precedence as ensureContextFont: the model font when a text style exists,
			// otherwise the default font.
			FontInfo font = this.getFont();
			if ( this.getModel().getTextStyle() != null )
			{
			   
				font = this.getModel().getFontInfo();            
			}
			this.getLabelContext().setFontInfo( font );  			

			for (IEnumerator__1<PieLabel> en = this.getLabels().getEnumerator(); en.moveNext(); )
			{
				PieLabel label = en.getCurrent();

				if (label.getVisibility() == Visibility.VISIBLE)
				{
					TextBlock txt = (TextBlock)label.getLabel();
					if (txt != null)
					{
						// Every label text gets the font brush, which can be null after onInit
						// until setDefaultBrushes runs.
						txt.setFill(this.getFontBrush());
						this.getLabelContext().renderTextBlock(txt);
					}
				   
					// The leader line takes the slice's color. When the slice has a style, the
					// style is applied to a throwaway Path only to read the fill that style would
					// produce.
					Brush sliceBackground = label.getSlice().getBackground();
					// apply style if there is one.
					if (label.getSlice().getStyle() != null)
					{
						// The temporary path exists only so applyStyle can resolve the style's
						// fill; it is never drawn.
						Path path = new Path();
						this.getMainContext().applyStyle(path, label.getSlice().getStyle());
						sliceBackground = path.getFill();
					}

					// Only one of the two leader-line forms is drawn, chosen by the model's
					// current leader line type: any type other than STRAIGHT uses the Bezier path
					// built by labelCreate or updateLabelLeaderLine.
					if (this.getModel().getLeaderLineType() != LeaderLineType.STRAIGHT && label.getLeaderLinePath() != null)
					{
						label.getLeaderLinePath().setStroke(sliceBackground);
						// A thickness of one unit is converted to pixels, then the model's leader
						// line style, if any, may override it.
						label.getLeaderLinePath().setStrokeThickness(DeviceUtils.toPixelUnits(1.0));

                                     
						if (this.getModel().getLeaderLineStyle() != null)
						{
							this.getLabelContext().applyStyle(label.getLeaderLinePath(), this.getModel().getLeaderLineStyle());
						}

						this.getLabelContext().renderPath(label.getLeaderLinePath());
					}
					// Straight leader lines use the Line object and the same color, thickness and
					// style rules as the path form.
					if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT && label.getLeaderLine() != null)
					{
						label.getLeaderLine().setStroke(sliceBackground);
						label.getLeaderLine().setStrokeThickness(DeviceUtils.toPixelUnits(1.0));
						if (this.getModel().getLeaderLineStyle() != null)
						{
							this.getLabelContext().applyStyle(label.getLeaderLine(), this.getModel().getLeaderLineStyle());
						}

						this.getLabelContext().renderLine(label.getLeaderLine());
						
					}
				}
			}
		}
    }
	    
    /**
     * Replaces the path's fill and stroke with slice-centered radial clones when they are radial
     * gradients. Both are checked independently, so either one, both or neither may change.
     */
    private boolean centerRadialBrushes(Slice sl, Path slicePath, RenderingContext ctx)
    {
        Brush fill = slicePath.getFill();
        Brush stroke = slicePath.getStroke();

        boolean changed = false;

        // NOTE:  must be done after any styles are set, in order to
        // get the proper fill and stroke brushes for slices
        if (fill != null)
        {
            // Non-radial brushes, and radial brushes that adjustRadialBrush refuses, are left on
            // the path unchanged.
            if (fill.isRadialGradient)
            {
                Brush newFill = this.adjustRadialBrush(sl, (RadialGradientBrush)fill);

                if (newFill != null)
                {
                    changed = true;
		            slicePath.setFill(newFill);
                }
            }
        }

        if (stroke != null)
        {
            if (stroke.isRadialGradient)
            {
                Brush newStroke = this.adjustRadialBrush(sl, (RadialGradientBrush)stroke);

                if (newStroke != null)
                {
                    changed = true;
                    slicePath.setStroke(newStroke);
                }
            }
        }

        return changed;
    }

	    
    private Brush adjustRadialBrush(Slice sl, RadialGradientBrush brush)
    {
        // A brush that already has a custom direction is left alone, and null tells the caller
        // nothing changed. The clones made below set this flag, so they are never adjusted twice.
        if (brush.useCustomDirection)
        {
            return null;
        }

        // An exploded slice sits away from the pie center, so its gradient is centered on the
        // exploded origin to stay inside the slice.
        Point origin = sl.getIsExploded()
                                            ? sl.getExplodedOrigin()
                                            : sl.getOrigin();

        double radius = sl.getActualRadius();

        // The original is cloned rather than edited, so it can be restored after drawing. For
        // example, origin (100, 80) and actual radius 50 give centerX 100, centerY 80 and radiusX
        // = radiusY = 50 in absolute coordinates.
        RadialGradientBrush newBrush = brush.clone();

        newBrush.isAbsolute = true;
        newBrush.useCustomDirection = true;
        newBrush.centerX = origin.getX();
        newBrush.centerY = origin.getY();
        newBrush.radiusX = radius;
        newBrush.radiusY = radius;

        return newBrush;
    }
	    
	    //#endregion Rendering
	    
	    //#region Input Event Handlers
	    
    class MouseMoveClosure {
       	/**
       	 * Holds the pointer position captured by the anonymous event-args builders below.
       	 */
       	public Point p;       	
    }

    public void canvasMouseMove(Point p, boolean onMouseMove, boolean isFinger)
    {
        // The previous active slice is kept before hit-testing so that moving off every slice can
        // be reported against it.
        final MouseMoveClosure closure = new MouseMoveClosure();
        closure.p = p;
        Slice prev = this.getActiveSlice();

        this.updateActiveSlice(closure.p);

        // Leaving all slices raises itemMouseLeft for the old one. Moving straight from slice A
        // onto slice B raises only itemMouseMoved for B, with no leave event for A.
        if (this.getActiveSlice() == null && prev != null)
        {
            MouseEventArgs me = new Object()
            {
                public MouseEventArgs invoke()
                {
                    MouseEventArgs ret = new MouseEventArgs();
                    ret.setPosition(closure.p);
                    return ret;
                }
            }
            .invoke();

            this.getModel().itemMouseLeft(prev, me);
        }
        else if (this.getActiveSlice() != null)
        {
            MouseEventArgs me = new Object()
            {
                public MouseEventArgs invoke()
                {
                    MouseEventArgs ret = new MouseEventArgs();
                    ret.setPosition(closure.p);
                    return ret;
                }
            }
            .invoke();

            this.getModel().itemMouseMoved(this.getActiveSlice(), me);
        }
    }
	    
    class MouseLeaveClosure {
       	public Point p;       	
    }

    public void canvasMouseLeave(Point p)
    {
        // Hit-testing runs again here, so the active slice is recomputed from the leave position.
        final MouseLeaveClosure closure = new MouseLeaveClosure();
        closure.p = p;
        Slice prev = this.getActiveSlice();

        this.updateActiveSlice(closure.p);

        MouseEventArgs me = new Object()
        {
            public MouseEventArgs invoke()
            {
                MouseEventArgs ret = new MouseEventArgs();
                ret.setPosition(closure.p);
                return ret;
            }
        }
        .invoke();

        // itemMouseLeft is called on every leave, with the slice that was active before, which is
        // null when the pointer was over no slice.
        this.getModel().itemMouseLeft(prev, me);
    }
	    
    public void canvasMouseDown(Point p)
    {
        // Only refreshes the active slice; the click itself is reported on release.
        this.updateActiveSlice(p);
    }
	    
    class MouseUpClosure {
       	public Point p;       	
    }

    public void canvasMouseUp(Point p)
    {
        final MouseUpClosure closure = new MouseUpClosure();
        closure.p = p;
        // The click goes to the slice under the release point, which may differ from the slice
        // under the press point.
        this.updateActiveSlice(closure.p);

        if (this.getActiveSlice() != null)
        {
            MouseButtonEventArgs me = new Object()
            {
                public MouseButtonEventArgs invoke()
                {
                    MouseButtonEventArgs ret = new MouseButtonEventArgs();
                    ret.setPosition(closure.p);
                    return ret;
                }
            }
            .invoke();

            // sliceClicked is raised only when a visible slice contains the release point;
            // releasing over empty space reports nothing.
            this.getModel().sliceClicked(this.getActiveSlice(), me);
        }
    }
	    
	    //#endregion Input Event Handlers
	    
	    //#region Slice
	    
    private Slice _activeSlice;

    protected Slice setActiveSlice(Slice value) 
    {
        _activeSlice = value;
        return value;
    }

    protected Slice getActiveSlice()
    {
        return _activeSlice;
    }

    /**
     * Clears the active slice first, so a miss leaves it null. The first visible slice in list
     * order whose containsPoint accepts p wins, and the loop stops there.
     */
    private void updateActiveSlice(Point p)
    {
        this.setActiveSlice(null);

        for(int i = 0; i < this.getSlices().getCount(); i++) 
        {
            if (((Slice[]) this.getSlices().inner)[i].getVisibility() == Visibility.VISIBLE
                && ((Slice[]) this.getSlices().inner)[i].containsPoint(p))
            {
                this.setActiveSlice(((Slice[]) this.getSlices().inner)[i]);
                break;
            }
        }
    }
	    
    /**
     * Tells the model the viewport changed; resize() calls it after storing the new viewport.
     */
    private void sizeUpdated()
    {
        this.getModel().onSizeUpdated();
    }
	    
    public void closeToolTip()
    {
        this.hideTooltip();
    }
	    
    /**
     * args must be a MouseEventArgs, or the cast throws ClassCastException; its position becomes
     * the tooltip anchor.
     */
    public void updateToolTip(Object item, Object args)
    {
        MouseEventArgs me = (MouseEventArgs)args;
        this.updateToolTip(me.getPosition(), item, args);
    }
	    
    private List__1<Slice> _slices;

    protected List__1<Slice> setSlices(List__1<Slice> value) 
    {
        _slices = value;
        return value;
    }

    protected List__1<Slice> getSlices()
    {
        return _slices;
    }

    /**
     * The new slice is owned by the model and appended to the slice list. Visibility is not set
     * here; sliceActivate makes it visible.
     */
    public Slice sliceCreate()
    {
        Slice slice = new Slice();
        slice.setOwner(this.getModel());
        this.getSlices().add(slice);
        return slice;
    }
	    
    /**
     * Visibility alone controls whether a slice is drawn and hit-tested; it stays in the list
     * either way.
     */
    public void sliceActivate(Slice slice)
    {
        slice.setVisibility(Visibility.VISIBLE);
    }
	    
    public void sliceDisactivate(Slice slice)
    {
        slice.setVisibility(Visibility.COLLAPSED);
    }
	    
    /**
     * Clearing the owner before removal detaches the slice from the model as well as from the
     * list.
     */
    public void sliceDestroy(Slice slice)
    {
        slice.setOwner(null);
        this.getSlices().remove(slice);
    }
	    
    private List__1<PieLabel> _labels;

    protected List__1<PieLabel> setLabels(List__1<PieLabel> value) 
    {
        _labels = value;
        return value;
    }

    protected List__1<PieLabel> getLabels()
    {
        return _labels;
    }

    /**
     * Creates only the leader-line object that the current type needs: a Line for STRAIGHT,
     * otherwise a Path whose geometry holds one figure with one Bezier segment.
     */
    public PieLabel labelCreate()
    {
        PieLabel label = new PieLabel();
        // The type is read at creation time; if it changes later, updateLabelLeaderLine rebuilds
        // the leader line.
        if(this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT )
		{
            label.setLeaderLine(new Line());
        }
		else
		{
			label.setLeaderLinePath( new Path() );
			PathGeometry geom = new PathGeometry();
			geom.getFigures().add(new PathFigure());
			((PathFigure[]) geom.getFigures().inner)[0].getSegments().add(new BezierSegment());
			label.getLeaderLinePath().setData(geom);
		}
        this.getLabels().add(label);
        return label;
    }
	    
    public void labelActivate(PieLabel label)
    {
        label.setVisibility(Visibility.VISIBLE);
    }
	    
    public void labelDisactivate(PieLabel label)
    {
        label.setVisibility(Visibility.COLLAPSED);
    }
	    
    /**
     * Only removes the label from the list; unlike sliceDestroy, it changes nothing on the label
     * itself.
     */
    public void labelDestroy(PieLabel label)
    {
        this.getLabels().remove(label);
    }
	    
    /**
     * Ensures the label has the leader-line object for the current type and nulls the other. For
     * example, after a switch away from STRAIGHT, a label with only a Line gets a new Bezier path
     * and its Line is cleared.
     */
    public void updateLabelLeaderLine(PieLabel label)
    {
        // When the matching object already exists, it is kept, so any state already on it
        // survives.
        if (this.getModel().getLeaderLineType() != LeaderLineType.STRAIGHT && label.getLeaderLinePath() != null)
        {
            return;
        }
        if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT && label.getLeaderLine() != null)
        {
            return;
        }

        // The unused form is cleared, so renderOverride never sees both a line and a path on one
        // label.
        if(this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT )
		{
            label.setLeaderLinePath(null);
            label.setLeaderLine(new Line());
        }
        else
        {
            label.setLeaderLine(null);
            label.setLeaderLinePath( new Path() );
            PathGeometry geom = new PathGeometry();
            geom.getFigures().add(new PathFigure());
            ((PathFigure[]) geom.getFigures().inner)[0].getSegments().add(new BezierSegment());
            label.getLeaderLinePath().setData(geom);
        }
    }
	    
    /**
     * Chooses the slice style by precedence: the others-category style for the others slice, then
     * the selected style when selection is allowed, otherwise no style with brushes picked by
     * index.
     */
    public void setSliceAppearance(Slice slice)
    {
		// Both the others and selected branches set only the style and leave any earlier
		// background and border brush in place.
		if (this.getModel().getOthersCategoryStyle() != null && slice.getIsOthersSlice())
		{
			 slice.setStyle(this.getModel().getOthersCategoryStyle());
		}
		else if (slice.getIsSelected() && this.getModel().getAllowSliceSelection() && this.getModel().getSelectedStyle() != null)
		{
			slice.setStyle(this.getModel().getSelectedStyle());
		}
		else
		{
			slice.setStyle(null);
			Brush background;
			Brush borderBrush;
        
			// Brushes cycle by index modulo the collection size. For example, 3 brushes and slice
			// index 7 give brush 7 % 3 = 1; a negative index or an empty or null collection gives
			// null.
			if (this.getModel().getBrushes() != null && slice.getIndex() >= 0 && this.getModel().getBrushes().getCount() > 0)
			{
				// Outlines further down cycle independently by their own count, so brushes and
				// outlines of different sizes repeat at different rates.
				background = this.getModel().getBrushes().getItem(slice.getIndex() % this.getModel().getBrushes().getCount());
			}
			else
			{
				background = null;
			}

			if (this.getModel().getOutlines() != null && slice.getIndex() >= 0 && this.getModel().getOutlines().getCount() > 0)
			{
				borderBrush = this.getModel().getOutlines().getItem(slice.getIndex() % this.getModel().getOutlines().getCount());
			}
			else
			{
				borderBrush = null;
			}
			
			slice.setBackground(background);
			slice.setBorderBrush(borderBrush);
		}
    }
	    
    /**
     * With no slice or no label, it returns the model's label member path. A TextBlock label
     * yields its text; any other label object is returned as is.
     */
    public Object getLabel(Slice slice)
    {
        if (slice == null || slice.getLabel() == null)
        {
            return this.getModel().getLabelMemberPath();
        }
        else
        {
            PieLabel pieLabel = slice.getLabel();
			Object label = pieLabel.getLabel();
			if((Caster.dynamicCast(label, TextBlock.class)) != null)
			{
				TextBlock tb = (TextBlock) label;
				return tb.getText();					
			} 
			else
			{
            	return label;
			}
        }
    }
	    
    /**
     * Zero margin is added to every desired width and height, so sizes come straight from text
     * measurement and font height.
     */
    public static final double TEXT_MARGIN = 0d;
	    
    /**
     * Only a TextBlock with non-null text is measured; anything else reports just the margin,
     * which is 0.
     */
    public double getDesiredWidth(Object element)
    {
        TextBlock tb = ((TextBlock)(Caster.dynamicCast(element, TextBlock.class)));
        if (tb != null && tb.getText() != null)
        {
			
            // Measured with the label context's current font, so labelPreMeasure or
            // ensureContextFont must have set it for the width to match what gets drawn.
            return (this.getLabelContext().measureTextWidth(tb.getText()) + TEXT_MARGIN);

        }
        return TEXT_MARGIN;
    }
	    
    /**
     * Derives the label line height from the view manager's owner font; styleUpdated refreshes it
     * after styles change.
     */
    public void updateCurrentFontHeight()
    {
        this.setFontHeight(FontUtil.getCurrentFontHeight(this.getViewManager().getOwnerFont()));
    }
	    
    private double _fontHeight;

    public double setFontHeight(double value) 
    {
        _fontHeight = value;
        return value;
    }

    public double getFontHeight()
    {
        return _fontHeight;
    }
	    
    /**
     * Every element gets the same height, the current font height, regardless of its content.
     */
    public double getDesiredHeight(Object element)
    {
        return (this.getFontHeight() + TEXT_MARGIN);
    }
	    
    /**
     * Returns only a size at (0, 0); the model positions the label later through
     * updateLabelPosition. A label that is not a TextBlock yields an empty rect.
     */
    public Rect getLabelBounds(PieLabel label)
    {
		
		Object lbl = label.getLabel();
		if((Caster.dynamicCast(lbl, TextBlock.class)) != null)
		{
			double desiredWidth =  this.getDesiredWidth(lbl);
			double desiredHeight = this.getDesiredHeight(lbl);   
			return new Rect(0d, 0d, desiredWidth, desiredHeight);
		}
		else
		{
			return Rect.getEmpty();
		}
    }
	    
    /**
     * Width and height are read from the viewport stored by resize(), so the size is zero before
     * the first resize.
     */
    public Size updatePieViewport()
    {
        return new Size(this.getViewport()._width, this.getViewport()._height);
    }
	    
    /**
     * A label that is not a TextBlock is not moved, but a redraw is still scheduled.
     */
    public void updateLabelPosition(PieLabel label, double x, double y)
    {
		TextBlock txt = (TextBlock) Caster.dynamicCast(label.getLabel(), TextBlock.class);
		
        if (txt != null)
        {
            txt.setCanvasLeft(x);
            txt.setCanvasTop(y);   
        }    
        this.makeDirty();
    }
	    
    public void updateToolTipContent(Object toolTip)
    {
        this.updateToolTipValue(toolTip);
    }
	    
    public void updateView()
    {
        this.makeDirty();
    }
	    
    public void labelPreMeasure()
    {
        // update the font on the label context so that all labels rendered after that
        // have the correct font size.
        this.ensureContextFont();
	}
		
	/**
	 * Applies the same font precedence as renderOverride, so measurements made before drawing use
	 * the font the labels will be drawn with.
	 */
	private void ensureContextFont()
	{
		FontInfo font = this.getFont();
        if ( this.getModel().getTextStyle() != null )
        {           
            font = this.getModel().getFontInfo();            
        }
        // Without a label context there is nothing to configure; the font is chosen but not
        // stored.
        if ( this.getLabelContext() != null )
		{
			this.getLabelContext().setFontInfo( font );
		}
	}
	    
    public void onContainerResized(double width, double height)
    {
        this.getViewManager().onContainerResized(width, height);
    }
	    
    public void notifyContainerResized()
    {
        this.getViewManager().notifyContainerResized();
    }
	    
    /**
     * Reports the view as valid unconditionally.
     */
    public boolean isValid()
    {
        return true;
    }
	    
    public void preRender()
    {
    }
	    
	    //#region ToolTip
	    
    private Point _toolTipPosition;

    protected Point setToolTipPosition(Point value) 
    {
        _toolTipPosition = value;
        return value;
    }

    protected Point getToolTipPosition()
    {
        return _toolTipPosition;
    }

    private Object _toolTipItem;

    protected Object setToolTipItem(Object value) 
    {
        _toolTipItem = value;
        return value;
    }

    protected Object getToolTipItem()
    {
        return _toolTipItem;
    }

    private boolean _toolTipVisible;

    protected boolean setToolTipVisible(boolean value) 
    {
        _toolTipVisible = value;
        return value;
    }

    protected boolean getToolTipVisible()
    {
        return _toolTipVisible;
    }

    private PieSliceDataContext _toolTipContext;

    protected PieSliceDataContext setToolTipContext(PieSliceDataContext value) 
    {
        _toolTipContext = value;
        return value;
    }

    protected PieSliceDataContext getToolTipContext()
    {
        return _toolTipContext;
    }

    /**
     * The visible flag guards the view manager call, so repeated hides reach the view manager at
     * most once until the tooltip is shown again.
     */
    public void hideTooltip()
    {
        if (this.getToolTipVisible())
        {
            this.setToolTipVisible(false);
            this.getViewManager().hideTooltip(this.getToolTipContext());
        }
    }
	    
    public void updateToolTipValue(Object p)
    {
        this.getViewManager().updateTooltipValue(p);
    }
	    
    /**
     * item must be a Slice or null; the tooltip context receives the slice's data context rather
     * than the slice itself.
     */
    public void updateToolTip(Point pt, Object item, Object data)
    {
        this.setToolTipVisible(true);
        this.setToolTipPosition(pt);

        if (item == null)
        {
            this.setToolTipItem(null);
            this.getToolTipContext().setItem(null);
        }
        else
        {
            this.setToolTipItem(((Slice)item).getDataContext());
            this.getToolTipContext().setItem(((Slice)item).getDataContext());
        }

        Point offsets = this.getModel().getContainerOffsets();
        // The tooltip sits 15 units right and below the pointer, shifted by the container offsets.
        // For example, pointer (40, 60) with offsets (10, 5) gives (65, 80).
        Point pos = new Point(pt.getX() + 15d + offsets.getX(), pt.getY() + 15d + offsets.getY());
        PieSliceDataContext context =  this.getToolTipContext();

        this.getViewManager().updateTooltipPosition(pos, context);
    }
	    
	    //#endregion
	    
	    //#region Events
	    
    public void styleUpdated()
    {
        // Defaults and font height are refreshed before the model re-renders, so the new layout
        // measures labels with the updated font.
        setDefaultBrushes();
        updateCurrentFontHeight();
		this.getModel().renderChart();
    }
	    
    public void onIsSurfaceInteractionDisabledChanged()
    {
        this.getViewManager().onIsSurfaceInteractionDisabledChanged(this.getModel().getIsSurfaceInteractionDisabled());
    }
	    
	    //#endregion
	    
	    //#region Public Methods
	    
    public Object getContainer()
    {
        return this.getViewManager().fetchContainer();
    }
	    
    public void flush()
    {
        // Runs a pending render right away; the queued undirty later finds the flag cleared and
        // does nothing.
        if (this._dirty)
        {
            this.undirty();
        }
    }
	    
    /**
     * A background from the slice's style takes precedence over the slice's own background brush;
     * getActualOutline applies the same rule to the outline.
     */
    public Brush getActualBackground(Slice slice)
    {
        Brush bg = this.getViewManager().getStyleBackground(slice.getStyle());

        if (bg != null)
        {
            return bg;
        }

        return slice.getBackground();
    }
	    
    public Brush getActualOutline(Slice slice)
    {
        Brush outline = this.getViewManager().getStyleOutline(slice.getStyle());

        if (outline != null)
        {
            return outline;
        }

        return slice.getBorderBrush();
    }
	    
    /**
     * True only while the view manager returns a non-null container.
     */
    public boolean ready()
    {
        return (this.getContainer() != null);
    }
	    
    public void exportViewData(PieChartVisualData visualData)
    {
        this.getViewManager().exportViewData(visualData);
    }
	    
	    //#endregion
}
