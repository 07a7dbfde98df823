/*
 * Supplies the horizontal numeric axis: its view, a label panel, and a renderer whose handlers
 * draw a vertical line or strip for each value and a horizontal axis line at the crossing
 * position. Value-to-pixel conversion is forwarded to a linear or logarithmic scaler picked in
 * createScalerOverride. Before drawing, createRenderingParams works out the visible data range
 * from the window and content viewport and stores it on the axis. renderAxisOverride then gathers
 * the current rectangles, runs the renderer and copies the resulting tick intervals back.
 * scrollRangeIntoView goes the other way, turning a data range into a new horizontal window on the
 * series viewer.
 */
package com.lorvotor.controls;

class NumericXAxisImplementation extends StraightNumericAxisBaseImplementation
    implements IScaler
{
    @Override
    public AxisView createView()
    {
        return new NumericXAxisView(this);
    }

    @Override
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        // The cast relies on the view having come from createView, which only ever builds a
        // NumericXAxisView.
        this.setXView((NumericXAxisView) view);
    }

    private NumericXAxisView _xView;
    /**
     * Returns the value it was given, so a caller can assign and use the view in one expression.
     */
    public NumericXAxisView setXView(NumericXAxisView value)
    {
        _xView = value;
        return value;
    }
    public NumericXAxisView getXView()
    {
        return _xView;
    }

    public NumericXAxisImplementation()
    {
        this.setDefaultStyleKey(NumericXAxisImplementation.class);
        // The renderer is built once here; its handlers read axis state, such as label settings
        // and the crossing axis, each time they run rather than at construction.
        this.setRenderer(this.createRenderer());
    }

    @Override
    public AxisLabelPanelBase createLabelPanel()
    {
        // The smart-axis setting is read only when the panel is created, so changing it later has
        // no effect on an existing panel.
        if (this.getUseSmartAxis())
            return new HorizontalSmartAxisLabelPanel();
        else
            return new HorizontalAxisLabelPanel();
    }

    /**
     * One instance is shared by all handlers built in a single createRenderer call; its fields are
     * scratch values overwritten on each handler call, not state carried between calls.
     */
    private class CreateRendererCaptures
    {
        public Rect effectiveViewport;
        public ScalerParamsImplementation sParams;
        public ScalerParamsImplementation yParams;

        public CategoryAxisBaseImplementation categoryAxis;
        public double offset;
        public double pixelValue;
    }

    @Override
    public NumericAxisRenderer createRenderer()
    {
        final CreateRendererCaptures captures = new CreateRendererCaptures();

        NumericAxisRenderer renderer = super.createRenderer();

        renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
        {
            @Override
            public void invoke(Double crossing)
            {
                // The crossing is pushed to the label panel only when labels are visible or
                // unstyled and a crossing axis exists; for the inside-top and inside-bottom
                // locations the viewer's panels are also invalidated.
                if ((NumericXAxisImplementation.this.getLabelSettings() == null || NumericXAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE) && NumericXAxisImplementation.this.getCrossingAxis() != null)
                {
                    NumericXAxisImplementation.this.getLabelPanel().setCrossingValue(crossing);

                    if (NumericXAxisImplementation.this.getLabelSettings() != null && (NumericXAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_TOP || NumericXAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_BOTTOM))
                    {
                        NumericXAxisImplementation.this.getSeriesViewer().invalidatePanels();
                    }
                }
            }
        });
        renderer.setLine(new RenderLineHandler()
        {
            @Override
            public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value)
            {
                // Each tick or gridline value is already a pixel x, so one vertical line is drawn
                // at that x across the viewport.
                NumericXAxisImplementation.this.verticalLine(g, value, p.getViewportRect(), p.getCurrentRenderingInfo());
            }
        });
        renderer.setStrip(new RenderStripHandler()
        {
            @Override
            public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end)
            {
                NumericXAxisImplementation.this.verticalStrip(g, start, end, p.getViewportRect());
            }
        });
        renderer.setScaling(new ScaleValueHandler()
        {
            @Override
            public double invoke(AxisRenderingParametersBase p, double unscaled)
            {
                captures.effectiveViewport = p.getEffectiveViewportRect();
                // A fresh parameter set is built for every value, using the cached inversion flag
                // rather than reading the inversion property each time.
                captures.sParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), NumericXAxisImplementation.this.getIsInvertedCached(), captures.effectiveViewport);
                return NumericXAxisImplementation.this.getScaledValue(unscaled, captures.sParams);
            }
        });
        renderer.setShouldRenderLines(new ShouldRenderLinesHandler()
        {
            @Override
            public boolean invoke(AxisRenderingParametersBase p, double value)
            {
                // Every gridline value is drawn on this axis; no value is filtered out.
                return true;
            }
        });
        renderer.setAxisLine(new RenderAxisLineHandler()
        {
            @Override
            public void invoke(AxisRenderingParametersBase p)
            {
                // The crossing value used here is the pixel y set by the crossing-value handler,
                // so the axis line is a horizontal line at that height.
                NumericXAxisImplementation.this.horizontalLine(p.getAxisGeometry(), p.getCrossingValue(), p.getViewportRect(), p.getAxisRenderingInfo());
            }
        });
        renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
        {
            @Override
            public void invoke(AxisRenderingParametersBase p)
            {
                // The bottom edge is the fallback and stays in effect when there is no crossing
                // axis or that axis has no series viewer.
                p.setCrossingValue(p.getViewportRect()._bottom);

                if (NumericXAxisImplementation.this.getCrossingAxis() != null && NumericXAxisImplementation.this.getCrossingAxis().getSeriesViewer() != null)
                {
                    captures.effectiveViewport = p.getEffectiveViewportRect();
                    captures.yParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), NumericXAxisImplementation.this.getCrossingAxis().getIsInverted(), captures.effectiveViewport);

                    p.setCrossingValue(Convert.toDouble(NumericXAxisImplementation.this.getCrossingValue()));
                    // The crossing value is a data value on the vertical crossing axis, so that
                    // axis's scaler turns it into a pixel y.
                    p.setCrossingValue(NumericXAxisImplementation.this.getCrossingAxis().getScaledValue(p.getCrossingValue(), captures.yParams));

                    captures.categoryAxis = (CategoryAxisBaseImplementation) Caster.dynamicCast(NumericXAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
                    if (captures.categoryAxis != null && captures.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
                    {
                        // In category mode MODE2 the crossing moves by half a category: with a
                        // category size of 40 the offset is 20, negated to -20 when the category
                        // axis is not inverted, so the crossing ends up 20 pixels toward smaller
                        // y.
                        captures.offset = .5d * captures.categoryAxis.getCategorySize(p.getWindowRect(), p.getViewportRect(), captures.effectiveViewport);
                        if (!captures.categoryAxis.getIsInverted())
                        {
                            captures.offset = -captures.offset;
                        }
                        p.setCrossingValue(p.getCrossingValue() + captures.offset);
                    }

                    // The relative value is taken from the unclamped crossing, and each value is
                    // clamped separately. With top 10, bottom 210 and height 200, a crossing of
                    // 250 gives a relative 240; the crossing clamps to 210 and the relative value
                    // to 200.
                    p.setRelativeCrossingValue(p.getCrossingValue() - p.getViewportRect()._top);

                    if (p.getCrossingValue() < p.getViewportRect()._top)
                    {
                        p.setCrossingValue(p.getViewportRect()._top);
                    }
                    else if (p.getCrossingValue() > p.getViewportRect()._bottom)
                    {
                        p.setCrossingValue(p.getViewportRect()._bottom);
                    }

                    if (p.getRelativeCrossingValue() < 0)
                    {
                        p.setRelativeCrossingValue(0);
                    }
                    else if (p.getRelativeCrossingValue() > p.getViewportRect()._height)
                    {
                        p.setRelativeCrossingValue(p.getViewportRect()._height);
                    }
                }
            }
        });
        renderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
        {
            @Override
            public boolean invoke(AxisRenderingParametersBase p, double value, boolean last)
            {
                // Rounding the label position and comparing it to the floor and ceiling of the
                // edges lets a label straddle a fractional edge. With left 10.4, a value of 9.6
                // rounds to 10, which is not below floor 10, so it is drawn.
                captures.pixelValue = Math.round(value);
                return captures.pixelValue >= Math.floor(p.getViewportRect()._left) && captures.pixelValue <= Math.ceil(p.getViewportRect()._right);
            }
        });
        

        return renderer;
    }

    @Override
    public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
    {
        // The cached scaler is preferred when set; otherwise the current actual scaler is resolved
        // on every call. The three methods below follow the same rule.
        if (cachedActualScaler != null)
            return cachedActualScaler.getScaledValue(unscaledValue, p);

        return getActualScaler().getScaledValue(unscaledValue, p);
    }

    @Override
    public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
    {
        if (cachedActualScaler != null)
            return cachedActualScaler.getUnscaledValue(scaledValue, p);

        return getActualScaler().getUnscaledValue(scaledValue, p);
    }

    @Override
    public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParamsImplementation p)
    {
        if (cachedActualScaler != null)
        {
            cachedActualScaler.getScaledValueList(unscaledValues, startIndex, count, p);
            return;
        }

        getActualScaler().getScaledValueList(unscaledValues, startIndex, count, p);
    }

    @Override
    public void getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParamsImplementation p)
    {
        IList__1<Double> unscaledValues;
        if (cachedActualScaler != null)
        {
            // The scaler returns a separate list here, so its items are copied back into the input
            // list from startIndex onward, overwriting the scaled values in place.
            unscaledValues = cachedActualScaler.getUnscaledValueList(scaledValues, startIndex, count, p);
        }
        else
            unscaledValues = getActualScaler().getUnscaledValueList(scaledValues, startIndex, count, p);

        for (int i = 0; i < unscaledValues.getCount(); i++)
            scaledValues.setItem(startIndex + i, unscaledValues.getItem(i));
    }

    public void scrollRangeIntoView(double minimum, double maximum)
    {
        // A NaN bound, either given or produced by the proportional conversion below, leaves the
        // window unchanged.
        if (Double.isNaN(minimum) || Double.isNaN(maximum))
        {
            return;
        }

        double proportionMin = this.getProportionalAxisValue(minimum, this);
        double proportionMax = this.getProportionalAxisValue(maximum, this);

        if (Double.isNaN(proportionMin) || Double.isNaN(proportionMax))
        {
            return;
        }

        // Only the horizontal part of the window changes; its y and height are kept. Proportions
        // 0.2 and 0.5 give a window starting at 0.2 with width 0.3.
        this.getSeriesViewer().setWindowRect(new Rect(proportionMin, this.getSeriesViewer().getWindowRect()._y, proportionMax - proportionMin, this.getSeriesViewer().getWindowRect()._height));
    }

    private class CreateRenderingParamsCaptures
    {
        public Rect resolvedViewportRect;
        public double trueVisibleMinimum;
        public double trueVisibleMaximum;
    }

    @Override
    public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
    {
        final CreateRenderingParamsCaptures captures = new CreateRenderingParamsCaptures();
        // Visible bounds are measured across the content viewport, not the viewportRect passed in,
        // and the same width becomes the range resolution.
        captures.resolvedViewportRect = contentViewport;

        NumericAxisRenderingParameters renderingParams = super.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport);

        

        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);

        // Until they are sorted below, these two hold the values at the left and right pixel
        // edges, not yet the smaller and larger.
        double visibleMinimum = Double.NaN;
        double visibleMaximum = Double.NaN;

        // When the window reaches the edge where the maximum is drawn (right if not inverted, left
        // if inverted), that edge takes the actual maximum exactly instead of an unscaled pixel.
        if (!this.getIsInverted() && windowRect._right == 1d)
        {
            visibleMaximum = this.getActualMaximumValue();
        }
        else if (this.getIsInverted() && windowRect._left == 0d)
        {
            visibleMinimum = this.getActualMaximumValue();
        }

        if (Double.isNaN(visibleMinimum))
        {
            visibleMinimum = this.getUnscaledValue(captures.resolvedViewportRect._left, xParams);
        }

        if (Double.isNaN(visibleMaximum))
        {
            visibleMaximum = this.getUnscaledValue(captures.resolvedViewportRect._right, xParams);
        }

        // Sorting makes the minimum and maximum correct for inverted axes, where the left edge
        // holds the larger value.
        captures.trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
        captures.trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

        this.setActualVisibleMinimumValue(captures.trueVisibleMinimum);
        this.setActualVisibleMaximumValue(captures.trueVisibleMaximum);

        renderingParams.getRangeInfos().add((new Object()
        {
            public RangeInfo invoke()
            {
                RangeInfo rangeInfo = new RangeInfo();
                rangeInfo.setVisibleMinimum(captures.trueVisibleMinimum);
                rangeInfo.setVisibleMaximum(captures.trueVisibleMaximum);
                // The resolution is the content viewport's width in pixels.
                rangeInfo.setResolution(captures.resolvedViewportRect._width);
                return rangeInfo;
            }
        }).invoke());

        return renderingParams;
    }


    @Override
    protected void renderAxisOverride(boolean animate)
    {
        super.renderAxisOverride(animate);

        // Without a series viewer the window is empty, and an empty window forces an empty
        // viewport too.
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
        Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
        Rect contentViewport = this.getContentViewport();

        AxisRenderingParametersBase renderParams = this.getRenderer().render(animate, viewportRect, windowRect, effectiveViewportRect, contentViewport);

        // The actual interval and minor interval are updated only when rendering returns
        // parameters; otherwise they keep their previous values.
        if (renderParams != null)
        {
            this.setActualInterval(renderParams.getTickmarkValues().getInterval());
            this.setActualMinorInterval(renderParams.getTickmarkValues().getActualMinorInterval());
        }
    }

    @Override
    protected void viewportChangedOverride(Rect oldRect, Rect newRect)
    {
        super.viewportChangedOverride(oldRect, newRect);

        // Only a change in width causes the range to be recalculated; a change in height alone
        // does not.
        if (newRect._width != oldRect._width)
        {
            this.updateRange();
        }
    }

    @Override
    public AxisOrientation getOrientation()
    {
        return AxisOrientation.HORIZONTAL;
    }

    @Override
    public NumericScaler createScalerOverride()
    {
        // The logarithmic flag takes precedence over the scale mode; a scale mode other than
        // LINEAR or LOGARITHMIC yields no scaler.
        if (this.getIsLogarithmic())
        {
            return new HorizontalLogarithmicScaler();
        }

        switch (this.getScaleMode())
        {
            case LINEAR:
                return new HorizontalLinearScaler();

            case LOGARITHMIC:
                return new HorizontalLogarithmicScaler();

        }

        return null;
    }

}
