/*
 * Maps a numeric range onto one full turn of a polar chart, so the minimum lands at a start angle
 * given in degrees and the maximum one full turn of 2π radians later. The constructor installs a
 * PolarAxisRenderingManager and builds a NumericAxisRenderer whose handlers call back into this
 * class: createRenderingParams builds polar parameters, getScaledAngle turns values into angles,
 * and the line, strip and axis-line handlers pass geometry to the manager. The radial extent and
 * label radius come from a paired NumericRadiusAxisImplementation, either set through CrossingAxis
 * or found on the chart. Property changes rebuild the renderer or re-render this axis, sibling
 * axes and attached series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Serves as an IAngleScaler: getScaledAngle and getUnscaledAngle convert between values and
 * radians, and getScalerMinMaxAngle reports the visible angle range.
 */
public class NumericAngleAxisImplementation extends NumericAxisBaseImplementation implements IAngleScaler
{
    // CONSTRUCTOR
    public NumericAngleAxisImplementation()
    {
        setDefaultStyleKey(NumericAngleAxisImplementation.class);

        // The renderer's handlers draw through getRenderingManager(), so the manager is installed
        // before the renderer that uses it.
        setRenderingManager(new PolarAxisRenderingManager());
        setRenderer(this.createRenderer());
    }

    static
    {
        // Registers StartAngleOffset with a default of 0.0 degrees; the callback forwards old and
        // new values as a "StartAngleOffset" change, the name matched by the
        // StartAngleOffsetPropertyName case in propertyUpdatedOverride.
        PropertyMetadata metadata = new PropertyMetadata(0.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
            {
                Caster.dynamicCast(d, NumericAngleAxisImplementation.class)
                    .raisePropertyChanged("StartAngleOffset", e.getOldValue(), e.getNewValue());
            }
        });

        startAngleOffsetProperty = DependencyProperty.register("StartAngleOffset", Double.class, NumericAngleAxisImplementation.class, metadata);
    }

    // STATIC VARS
    public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
    public static DependencyProperty startAngleOffsetProperty;

    // INSTANCE VARS
    private NumericAngleAxisView _numericAngleView;
    /**
     * Crossing value the label panel was last floated to; NaN compares unequal to every value, so
     * resetting it to NaN makes the next float action run.
     */
    private double _lastCrossing = Double.NaN;
    private PolarAxisRenderingManager _renderingManager;
    /**
     * Set while the radius axis updates its range during rendering, so a nested rendering callback
     * skips the update instead of recursing.
     */
    private boolean _preventReentry = false;
    /**
     * Start offset in radians, added to every scaled angle and subtracted in getUnscaledAngle.
     */
    private double _startAngleOffsetRadians = 0.0;
    /**
     * Explicitly paired radius axis; when null, getRadiusAxis falls back to the first radius axis
     * on the chart.
     */
    private NumericRadiusAxisImplementation _radiusAxis;


    // PRIVATE METHODS
    private double fetchCrossingValue()
    {
        // Returns the radius, in the radius axis's scaled units, at which the angle axis line and
        // labels sit: 0 without a radius axis, the radius axis's effective maximum length when no
        // crossing value is set, otherwise the crossing value scaled by the radius axis.
        if (getRadiusAxis() == null)
            return 0.0;

        if (!hasCrossingValue())
            return getRadiusAxis().getEffectiveMaximumLength();

        return getRadiusAxis().getScaledValue(((Double)getCrossingValue()).doubleValue());
    }

    private double round10(double val)
    {
        // Rounds to 10 decimal places so tiny floating-point residue is ignored; for example
        // -1e-12 becomes 0.0 because Math.round(-0.01) is 0, so a line at exactly the start angle
        // is not rejected as negative.
        return Math.round(val * Math.pow(10, 10)) / Math.pow(10, 10);
    }

    private Point getLabelLocationPoint(
        double scaledAngle,
        Point center,
        Rect windowRect,
        Rect viewportRect,
        double labelExtent)
    {
        // Start from the crossing radius, push outward by the label extent converted from viewport
        // to window length, then convert the polar point to Cartesian window coordinates around
        // the center and finally to viewport pixels.
        double r = this.fetchCrossingValue();
        double tickLength = ViewportUtils.transformXFromViewportLength(labelExtent, windowRect, viewportRect);
        // For the two BOTTOM label locations the extent is subtracted, placing labels inside the
        // crossing circle rather than outside it.
        if (getLabelSettings() != null && 
        (getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM || getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDEBOTTOM))
            tickLength *= -1.0;
        r += tickLength;
        double px = center.getX() + r * Math.cos(scaledAngle);
        double py = center.getY() + r * Math.sin(scaledAngle);
        px = ViewportUtils.transformXToViewport(px, windowRect, viewportRect);
        py = ViewportUtils.transformYToViewport(py, windowRect, viewportRect);
        return new Point(px, py);
    }

    private void forcePanelRefloat()
    {
        // NaN makes the next call to the float panel action see a different crossing value and
        // reposition the label panel.
        _lastCrossing = Double.NaN;
    }

    @Override
    public AxisView createView()
    {
        return new NumericAngleAxisView(this);
    }

    @Override
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        // Keeps a typed reference to the view so angle-specific view members are reachable without
        // casting each time.
        this.setNumericAngleView((NumericAngleAxisView)view);
    }

    public NumericAngleAxisView setNumericAngleView(NumericAngleAxisView value)
    {
        this._numericAngleView = value;
        return value;
    }
    public NumericAngleAxisView getNumericAngleView()
    {
        return this._numericAngleView;
    }

    public PolarAxisRenderingManager setRenderingManager(PolarAxisRenderingManager value)
    {
        this._renderingManager = value;
        return value;
    }
    public PolarAxisRenderingManager getRenderingManager()
    {
        return this._renderingManager;
    }

    @Override
    public boolean getIsAngular()
    {
        return true;
    }

    @Override
    public AxisLabelPanelBase createLabelPanel()
    {
        // The anonymous callback cannot reassign locals, so it writes the rectangles into this
        // holder on each call.
        final LabelPanelState state = new LabelPanelState();

        AngleAxisLabelPanel panel = new AngleAxisLabelPanel();
        panel.setGetPoint(new Func__2<Double, Point>()
        {
           public Point invoke(Double angle)
           {
               // Window and viewport are read fresh on every call; an empty window forces an empty
               // viewport so no stale viewport is used.
               state.windowRect = getSeriesViewer() != null ?
                   getSeriesViewer().getActualWindowRect() :
                   Rect.getEmpty();
               state.viewportRect = !state.windowRect.getIsEmpty() ?
                   getViewportRect() :
                   Rect.getEmpty();

               // The center is (0.5, 0.5) in window coordinates, the middle of the chart, and the
               // label panel's own extent sets how far labels sit beyond the crossing radius.
               Point point = getLabelLocationPoint(
                    angle,
                    new Point(0.5, 0.5),
                    state.windowRect,
                    state.viewportRect,
                    getLabelPanel().getExtent());

               return point;
            }
        });

        return panel;
    }
    
    @Override
    public NumericAxisRenderer createRenderer()
    {
        // One holder shared by every handler below; each handler overwrites its own fields on
        // every call, so values do not persist between calls.
        final RendererState state = new RendererState();

        NumericAxisRenderer r = super.createRenderer();

        r.getLabelManager().setFloatPanelAction(new Action__1<Double>()
        {
           public void invoke(Double crossingValue)
           {
               // Runs only when labels are visible or unset, a radius axis exists and the crossing
               // value actually changed; _lastCrossing is updated before invalidating panels so
               // the same value is not processed twice.
               if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) &&
                    NumericAngleAxisImplementation.this.getRadiusAxis() != null && NumericAngleAxisImplementation.this._lastCrossing != crossingValue)
               {
                   state.dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
                   if (state.dataChart == null)
                       return;

                   _lastCrossing = crossingValue;
                   getLabelPanel().setCrossingValue(crossingValue);
                   state.dataChart.invalidatePanels();
                   IEnumerator__1 axes = state.dataChart.getAxes().getEnumerator();
                   while (axes.moveNext())
                   {
                       state.axis = (AxisImplementation)axes.getCurrent();

                       // Other angle axes that also use an AngleAxisLabelPanel are told to
                       // rearrange labels, since a moved crossing can change how their labels
                       // share space with these.
                       if (state.axis != NumericAngleAxisImplementation.this && 
                        Caster.dynamicCast(state.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null)
                           state.axis.getView().labelNeedRearrange();
                   }
               }
           }
        });
        
        r.setDetermineCrossingValue(new DetermineCrossingValueHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParameters)
            {
                // The relative crossing value is set equal to the absolute one, since a polar
                // crossing is already a radius in scaled units.
                renderingParameters.setCrossingValue(fetchCrossingValue());
                renderingParameters.setRelativeCrossingValue(renderingParameters.getCrossingValue());
            }
        });

        r.setAxisLine(new RenderAxisLineHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParameters)
            {
                state.axisLineParams = Caster.dynamicCast(
                    renderingParameters, PolarAxisRenderingParameters.class);
                // Reference comparison with the first inner range means the concentric axis line
                // is drawn once, for the first range only, rather than once per range.
                if (state.axisLineParams.getCurrentRangeInfo() == state.axisLineParams.getRangeInfos().inner[0])
                {
                    getRenderingManager().concentricLine(
                       renderingParameters.getAxisGeometry(),
                       renderingParameters.getCrossingValue(),
                       renderingParameters.getViewportRect(),
                       renderingParameters.getWindowRect(),
                       state.axisLineParams.getCenter(),
                       state.axisLineParams.getMinAngle(),
                       state.axisLineParams.getMaxAngle());
                }
            }
        });
        r.setLine(new RenderLineHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection geometries, double angle)
            {
                state.lineParams = Caster.dynamicCast(
                    renderingParameters, PolarAxisRenderingParameters.class);

                // Each gridline is a radial segment at the given angle from minLength to maxLength
                // out from the center, the bounds computed in createRenderingParams.
                getRenderingManager().radialLine(
                   geometries,
                   angle,
                   renderingParameters.getViewportRect(),
                   renderingParameters.getWindowRect(),
                   state.lineParams.getMinLength(),
                   state.lineParams.getMaxLength(),
                   state.lineParams.getCenter());
            }
        });
        r.setStrip(new RenderStripHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection geometries, double startAngle, double endAngle)
            {
                state.stripParams = Caster.dynamicCast(
                    renderingParameters, PolarAxisRenderingParameters.class);

                // A strip is the ring sector between startAngle and endAngle, bounded radially by
                // the same min and max lengths as the gridlines.
                getRenderingManager().radialStrip(
                   geometries,
                   startAngle,
                   endAngle,
                   state.stripParams.getViewportRect(),
                   renderingParameters.getWindowRect(),
                   state.stripParams.getMinLength(),
                   state.stripParams.getMaxLength(),
                   state.stripParams.getCenter());
            }
        });
        r.setCreateRenderingParams(new CreateRenderingParamsHandler()
        {
            public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect)
            {
                state.createdParams = Caster.dynamicCast(
                    NumericAngleAxisImplementation.this.createRenderingParams(viewportRect, windowRect), PolarAxisRenderingParameters.class);
                return state.createdParams;
            }
        });
        r.setOnRendering(new Action()
        {
            public void invoke()
            {
                // Updating the radius axis range here keeps its extent current before this axis
                // draws; the flag turns a nested call during that update into a no-op.
                if (!_preventReentry)
                {
                    _preventReentry = true;
                    NumericAngleAxisImplementation.this.getRadiusAxis().updateRange();
                    _preventReentry = false;
                }
            }
        });
        r.setScaling(new ScaleValueHandler()
        {
            public double invoke(AxisRenderingParametersBase renderingParameters, double value)
            {
                return NumericAngleAxisImplementation.this.getScaledAngle(value);
            }
        });
        r.setShouldRender(new ShouldRenderHandler()
        {
            public boolean invoke(Rect viewportRect, Rect windowRect)
            {
                // Rendering needs both a non-empty window and viewport and a radius axis, because
                // the geometry depends on its lengths.
                if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && NumericAngleAxisImplementation.this.getRadiusAxis() != null)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
        r.setShouldRenderLines(new ShouldRenderLinesHandler()
        {
            public boolean invoke(AxisRenderingParametersBase renderingParameters, double angle)
            {
                // skip going backwards, so we don't get weird overlap.
                if (round10(angle - _startAngleOffsetRadians) < 0)
                {
                    return false;
                }

                // skip going past 360 degrees after applying offset.
                if (round10(angle - _startAngleOffsetRadians - 2.0 * Math.PI) > 0)
                {
                    return false;
                }

                return true;
            }
        });
        r.setShouldRenderLabel(new ShouldRenderLabelHandler()
        {
            public boolean invoke(AxisRenderingParametersBase renderingParameters, double scaled, boolean labelsOverlap)
            {
                // The maximum value maps to offset + 2π, the same direction as the minimum, so its
                // label position is the reference for spotting a label that coincides with it.
                state.labelParams = Caster.dynamicCast(
                    renderingParameters, PolarAxisRenderingParameters.class);

                state.endPoint = getLabelLocationPoint(
                   getScaledAngle(state.labelParams.getActualMaximumValue()),
                   state.labelParams.getCenter(),
                   renderingParameters.getWindowRect(),
                   renderingParameters.getViewportRect(),
                   0);
                state.labelPoint = getLabelLocationPoint(
                   scaled,
                   state.labelParams.getCenter(),
                   renderingParameters.getWindowRect(),
                   renderingParameters.getViewportRect(),
                   0);
                // When labels overlap, any label within 2 viewport pixels of the maximum-value
                // label is dropped, which removes the duplicate label where the circle closes.
                if (labelsOverlap)
                {
                    double labelDistance = MathUtil.hypot(
                    (state.endPoint.getX() - state.labelPoint.getX()),
                    (state.endPoint.getY() - state.labelPoint.getY()));
                    if (labelDistance < 2)
                        return false;
                }

                // Labels outside the viewport are skipped; left and top edges count as inside,
                // right and bottom edges do not.
                if (! (state.labelPoint.getX() < renderingParameters.getViewportRect()._right && state.labelPoint.getX() >= renderingParameters.getViewportRect()._left &&
                    state.labelPoint.getY() < renderingParameters.getViewportRect()._bottom && state.labelPoint.getY() >= renderingParameters.getViewportRect()._top))
                {
                    return false;
                }

                return true;
            }
        });
        r.setSnapMajorValue(new SnapMajorValueHandler()
        {
            public double invoke(AxisRenderingParametersBase renderingParameters, double value, int cycleLength, double tolerance)
            {
                // Below the minimum a major value is clamped only for logarithmic tickmarks;
                // otherwise it is returned unchanged.
                if (value < renderingParameters.getActualMinimumValue())
                {
                    if (Caster.dynamicCast(renderingParameters.getTickmarkValues(), LogarithmicTickmarkValues.class) != null)
                    {
                        return renderingParameters.getActualMinimumValue();
                    }
                }

                if (value > renderingParameters.getActualMaximumValue())
                {
                    // Above the maximum it is clamped for logarithmic tickmarks or when the user
                    // set an explicit maximum; otherwise it is returned unchanged.
                    if ((Caster.dynamicCast(renderingParameters.getTickmarkValues(), LogarithmicTickmarkValues.class) != null) ||
                       renderingParameters.getHasUserMax())
                    {
                        return renderingParameters.getActualMaximumValue();
                    }
                }

                return value;
            }
        });
        return r;
    }

    @Override
    public double getScaledValue(double value, ScalerParams scaledParams)
    {
        // The scaler parameters are ignored: polar angles depend only on this axis's range, log
        // flag, inversion and start offset.
        return this.getScaledAngle(value);
    }

    public double getScaledAngle(double value, boolean logarithmic, boolean inverted)
    {
        // Normalizes the value to 0..1 across the actual range, in log space if logarithmic,
        // optionally flips it, then maps it to radians; with range 0 to 100, value 25 and offset
        // 0, the result is 0.25 × 2π = π/2, or 3π/2 when inverted.
        double scaled = 0.0;

        // get scalar value
        if (logarithmic)
            scaled = (Math.log(value) - this.getlogActualMinimumValue()) / 
              (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
        else
            scaled = (value - this.getActualMinimumValue()) / 
              (this.getActualMaximumValue() - this.getActualMinimumValue());

        // invert
        if (inverted)
        {
            scaled = 1.0 - scaled;
        }
        return (scaled * 2.0 * Math.PI) + this._startAngleOffsetRadians;
    }

    @Override
    public double getScaledAngle(double value)
    {
        // Uses the cached inversion flag, while getUnscaledAngle reads getIsInverted() directly.
        return this.getScaledAngle(value, getIsReallyLogarithmic(), getIsInvertedCached());
    }

    @Override
    public double getUnscaledAngle(double angle)
    {
        // Reverses getScaledAngle: removes the offset, divides by 2π, undoes inversion, then
        // rescales to the range; π/2 with range 0 to 100 and offset 0 gives 25.
        double scaled = (angle - this._startAngleOffsetRadians) / (2.0 * Math.PI);

        if (getIsInverted())
            scaled = 1.0 - scaled;

        if (getIsReallyLogarithmic())
            return Math.exp((scaled * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue())) + this.getlogActualMinimumValue());
        else
            return this.getActualMinimumValue() + 
              (scaled * (this.getActualMaximumValue() - this.getActualMinimumValue()));
    }

    public double setStartAngleOffset(double value)
    {
        this.setValue(startAngleOffsetProperty, value);
        return value;
    }
    public double getStartAngleOffset()
    {
        // The stored value is in degrees; the radians copy used for scaling is kept in
        // _startAngleOffsetRadians.
        return (Double)this.getValue(startAngleOffsetProperty);
    }
    

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // Looked up before the null check because the Label and CrossingValue cases need the chart
        // to reach every axis.
        XamDataChartImplementation dc = Caster.dynamicCast(
            this.getSeriesViewer(), XamDataChartImplementation.class);

        if (propertyName == null)
            return;

        switch (propertyName)
        {
	        case "CrossingAxis":
	            // Pairs the axes in both directions: this axis stores the new radius axis and the
	            // radius axis is told about this axis; a null value clears the pairing here.
	            NumericRadiusAxisImplementation radius = Caster.dynamicCast(
	                newValue, NumericRadiusAxisImplementation.class);
	            this.onRadiusAxisChanged(radius);
	            if (radius != null)
	            {
	                radius.onAngleAxisChanged(this);
	            }
	
	            this.renderAxis(false);
	            break;
	        case StartAngleOffsetPropertyName:
	            this._startAngleOffsetRadians = this.getStartAngleOffset();
	            while (this._startAngleOffsetRadians < 0)
	            {
	                this._startAngleOffsetRadians += 360;
	            }
	            while (this._startAngleOffsetRadians >= 360)
	            {
	                this._startAngleOffsetRadians -= 360;
	            }
	            // Converts degrees to radians from the property value, for example 90 becomes π/2.
	            this._startAngleOffsetRadians = (this.getStartAngleOffset() * Math.PI) / 180.0;
	
	            this.renderAxis(false);
	
	            // Series plotted on this axis must redraw and refresh thumbnails because every
	            // angle they use shifts with the offset.
	            IEnumerator__1 it = this.directSeries().getEnumerator();
	            while (it.moveNext())
	            {
	                SeriesImplementation s = (SeriesImplementation)it.getCurrent();
	
	                s.renderSeries(false);
	                s.notifyThumbnailAppearanceChanged();
	            }
	            break;
	        case "Label":
	            if (dc != null)
	            {
	                // A label change re-renders every axis on the chart, not just this one.
	                it = dc.getAxes().getEnumerator();
	                while (it.moveNext())
	                {
	                    AxisImplementation axis = (AxisImplementation)it.getCurrent();
	                    axis.renderAxis();
	                }
	            }
	            break;
	        case "CrossingValue":
	            if (dc != null)
	            {
	                it = dc.getAxes().getEnumerator();
	                while (it.moveNext())
	                {
	                    AxisImplementation axis = (AxisImplementation)it.getCurrent();
	                    // Only angle axes, numeric or category, are re-rendered, because their
	                    // label positions depend on the crossing radius.
	                    Object numbericAngle = 
	                       Caster.dynamicCast(axis, NumericAngleAxisImplementation.class);
	                    Object categoryAngle = 
	                       Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class);
	                    if (numbericAngle != null || categoryAngle != null)
	                    {
	                        axis.renderAxis();
	                    }
	                }
	            }
	            break;
	        case "LabelSettings":
	            // Rebuilds the renderer, resets the last crossing so labels refloat, and forces
	            // label invalidation before re-rendering.
	            this.setRenderer(this.createRenderer());
	            this.forcePanelRefloat();
	            this.setMustInvalidateLabels(true);
	
	            this.renderAxis(false);
	            break;
        }
    }

    @Override
    public NumericAxisRenderingParameters createRenderingParamsInstance()
    {
        // Supplies the polar subclass so createRenderingParams can cast the base result to
        // PolarAxisRenderingParameters.
        return new PolarAxisRenderingParameters();
    }

    @Override
    public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect)
    {
        PolarAxisRenderingParameters p = Caster.dynamicCast(
            super.createRenderingParams(viewportRect, windowRect), PolarAxisRenderingParameters.class);

        // Closest and furthest radii visible in the window bound the radial lines and strips.
        double minLength = this.getRenderingManager().getClosestRadiusValue(windowRect);
        double maxLength = this.getRenderingManager().getFurthestRadiusValue(windowRect);

        double radiusAxisMinNormalizedLength = this.getRadiusAxis().getActualRadiusExtentScale() * 0.5;
        double radiusAxisMaxNormalizedLength = this.getRadiusAxis().getActualInnerRadiusExtentScale() * 0.5;

        double radiusAxisMaxLength = this.getRadiusAxis().getEffectiveMaximumLength();

        // With a NaN or infinite radius maximum there is no usable extent, so no parameters are
        // produced.
        if (Double.isNaN(radiusAxisMaxLength) || Double.isInfinite(radiusAxisMaxLength))
        {
            return null;
        }

        final NumericAngleAxisImplementation that = this;

        // If the visible far radius reaches half the radius extent scale, it is replaced by the
        // radius axis's effective maximum length; a near radius below half the inner extent scale
        // is raised to that value.
        if (maxLength >= radiusAxisMinNormalizedLength)
        {
            maxLength = radiusAxisMaxLength;
        }
        if (minLength < radiusAxisMaxNormalizedLength)
        {
            minLength = radiusAxisMaxNormalizedLength;
        }

        double axisLength = viewportRect._width;

        // The manager works out the visible range and ranges into p, using getUnscaledAngle to
        // turn visible angles back into axis values.
        this.getRenderingManager().determineView(
            windowRect,
            p,
            this.getActualMinimumValue(),
            this.getActualMaximumValue(),
            this.getIsInverted(),
            new Func__2<Double, Double>()
            {
                public Double invoke(Double angle)
                {
                    return that.getUnscaledAngle(angle);
                }
            },
            axisLength);

        // Polar geometry is centered at (0.5, 0.5) in window coordinates, matching the label
        // panel's center.
        p.setCenter(new Point(0.5, 0.5));
        p.setMaxLength(maxLength);
        p.setMinLength(minLength);
        p.setEffectiveMaximum(radiusAxisMaxLength);

        return p;
    }

    public void getMinMaxAngle(
        final Rect windowRect,
        final ByRefParam<Double> minAngle,
        final ByRefParam<Double> maxAngle)
    {
        // The anonymous invoke reads and writes through this holder; the caller's ByRefParam
        // values are copied in, passed to the manager, and the results copied back.
        final MinMaxAngleState state = new MinMaxAngleState();
        state.windowRect = windowRect;
        state.minAngle = minAngle;
        state.maxAngle = maxAngle;

        new Object()
        {
            public void invoke()
            {
	            ByRefParam<Double> minParam = new ByRefParam<>(state.minAngle.value);
	            ByRefParam<Double> maxParam = new ByRefParam<>(state.maxAngle.value);
	            getRenderingManager().getMinMaxAngle(
	                state.windowRect,
	                minParam,
	                maxParam);
	            state.minAngle.value = minParam.value;
	            state.maxAngle.value = maxParam.value;
            }
        }.invoke();
    }

    // IMPLEMENTATION: IAngleScaler:
    @Override
    public void getScalerMinMaxAngle(
        final Rect windowRect,
        final ByRefParam<Double> minAngle,
        final ByRefParam<Double> maxAngle)
    {
        // Delegates to getMinMaxAngle with the same copy-in, copy-out pattern, so the interface
        // result equals the rendering manager's.
        final ScalerMinMaxAngleState state = new ScalerMinMaxAngleState();
        state.windowRect = windowRect;
        state.minAngle = minAngle;
        state.maxAngle = maxAngle;

        new Object()
        {
            public void invoke()
            {
	            ByRefParam<Double> minParam = new ByRefParam<>(state.minAngle.value);
	            ByRefParam<Double> maxParam = new ByRefParam<>(state.maxAngle.value);
	            NumericAngleAxisImplementation.this.getMinMaxAngle(
	                state.windowRect,
	                minParam,
	                maxParam);
	            state.minAngle.value = minParam.value;
	            state.maxAngle.value = maxParam.value;
            }
        }.invoke();
    }

    @Override
    protected void renderAxisOverride(boolean force)
    {
        super.renderAxisOverride(force);

        // As in the label panel, an empty window yields an empty viewport, which the ShouldRender
        // handler treats as nothing to draw.
        Rect windowRect = this.getSeriesViewer() != null ?
            this.getSeriesViewer().getActualWindowRect() :
            Rect.getEmpty();
        Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
        NumericAxisRenderer renderer = this.getRenderer();
        renderer.render(force, viewportRect, windowRect);
    }

    public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
    {
        this._radiusAxis = value;
        return value;
    }
    public NumericRadiusAxisImplementation getRadiusAxis()
    {
        // An explicitly set radius axis wins; otherwise the first NumericRadiusAxisImplementation
        // among the chart's axes is used, or null when there is no chart.
        if (this._radiusAxis != null)
            return this._radiusAxis;

        XamDataChartImplementation dc = Caster.dynamicCast(
            this.getSeriesViewer(), XamDataChartImplementation.class);

        if (dc != null)
            return Enumerable.firstOrDefault(
                new TypeInfo(NumericRadiusAxisImplementation.class),
                Enumerable.ofType(new TypeInfo(NumericRadiusAxisImplementation.class), dc.getAxes()));
        else
            return this._radiusAxis;
    }

    public void onRadiusAxisChanged(NumericRadiusAxisImplementation newValue)
    {
        this.setRadiusAxis(newValue);
    }

    @Override
    protected void viewportChangedOverride(Rect oldValue, Rect newValue)
    {
        super.viewportChangedOverride(oldValue, newValue);
        // Only a size change updates the range; moving the viewport without resizing leaves it as
        // is.
        if (newValue._height != oldValue._height || newValue._width != oldValue._width)
        {
            this.updateRange();
        }
    }

    @Override
    public AxisOrientation getOrientation()
    {
        return AxisOrientation.ANGULAR;
    }

    // ------------------------------------------------------------------------------
    // PRIVATE CLASSES
    // ------------------------------------------------------------------------------
    class LabelPanelState {
        public Rect windowRect;
        public Rect viewportRect;
    }

    /**
     * Shared scratch space for every renderer handler created in one createRenderer call.
     */
    class RendererState {
        public XamDataChartImplementation dataChart;
        public PolarAxisRenderingParameters axisLineParams;
        public PolarAxisRenderingParameters lineParams;
        public PolarAxisRenderingParameters stripParams;
        public PolarAxisRenderingParameters createdParams;
        public PolarAxisRenderingParameters labelParams;
        public Point endPoint;
        public Point labelPoint;
        public AxisImplementation axis;
    }

    /**
     * Carries arguments into the anonymous invoke of getMinMaxAngle.
     */
    class MinMaxAngleState {
        public Rect windowRect;
        public ByRefParam<Double> minAngle;
        public ByRefParam<Double> maxAngle;
    }

    /**
     * Carries arguments into the anonymous invoke of getScalerMinMaxAngle.
     */
    class ScalerMinMaxAngleState {
        public Rect windowRect;
        public ByRefParam<Double> minAngle;
        public ByRefParam<Double> maxAngle;
    }
}
