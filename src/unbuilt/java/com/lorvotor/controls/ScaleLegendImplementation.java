/*
 * Builds a color-scale legend for a bubble series. initializeLegend takes the series' radius
 * column, fill scale and fill column, and binds two dependency properties to the series.
 * renderLegend turns each radius item into a gradient stop placed at its normalized radius and
 * colored from the fill scale. The finished gradient, or a fallback to the series marker brush,
 * goes to the view, which also owns the scale shape and both text blocks. The view must be stored
 * through onViewCreated before rendering, since those accessors delegate to it. Changes to the
 * bound properties re-render or reset the legend through their callbacks.
 */
package com.lorvotor.controls;

class ScaleLegendImplementation extends LegendBaseImplementation
{
    /**
    // * Get or sets the actual view that represents the ScaleLegend
    // */
    private ScaleLegendViewImplementation privateScaleView;
    public ScaleLegendViewImplementation getScaleView()
    {
        return this.privateScaleView;
    }
    public ScaleLegendViewImplementation setScaleView(ScaleLegendViewImplementation value)
    {
        this.privateScaleView = value;
        return value;
    }
    
    
    /**
     * onViewCreated casts whatever view it receives to this type, so it works with the view made
     * here but would fail with a view of any other type.
     */
    public LegendBaseView createView()
    {
        return new ScaleLegendViewImplementation(this);
    }
    public void onViewCreated(LegendBaseView view)
    {
        super.onViewCreated(view);
        // The cast expects a ScaleLegendViewImplementation such as createView returns; any other
        // view type throws a ClassCastException here.
        this.setScaleView( (ScaleLegendViewImplementation)view);
    }
    
    
    /**
    // * Gets the shape that represent the scale.
    // */
    public UIElement getLegendScaleElement()
    {
        // Delegates to the stored view, so this and the two text getters throw a
        // NullPointerException if called before onViewCreated has stored it.
        return this.getScaleView().getLegendScaleElement();
    }
    public TextBlock getMinText()
    {
        return this.getScaleView().getMinText();
    }
    public TextBlock getMaxText()
    {
        return this.getScaleView().getMaxText();
    }
    
    public ScaleLegendImplementation()
    {
        this.setDefaultStyleKey(ScaleLegendImplementation.class);
    }
    
    public static final String ParentVisibilityPropertyName = "ParentVisibility";
    
    /**
    // * Get or sets the visibility of the series that the legend is applied to.
    // */
    public Visibility setParentVisibility(Visibility value)
    {
        this.setValue(ScaleLegendImplementation.parentVisibilityProperty, value);
        return value;
    }
    public Visibility getParentVisibility()
    {
        return (Visibility)this.getValue(ScaleLegendImplementation.parentVisibilityProperty);
    }
    
    /**
     * setSeries binds this property to the series' Visibility, and its default is VISIBLE. Any
     * value other than VISIBLE calls restoreOriginalState, which does nothing on
     * ScaleLegendViewImplementation. A change back to VISIBLE re-renders the legend.
     */
    public static DependencyProperty parentVisibilityProperty = DependencyProperty.register(
        ScaleLegendImplementation.ParentVisibilityPropertyName, 
        Visibility.class, 
        ScaleLegendImplementation.class, 
        new PropertyMetadata(
            Visibility.VISIBLE,
            new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { 
                if ((Visibility)e.getNewValue() != Visibility.VISIBLE)
                    ((ScaleLegendImplementation)o).restoreOriginalState();
                else
                    ((ScaleLegendImplementation)o).renderLegend();
            } }));
    public static final String SeriesMarkerBrushPropertyName = "SeriesMarkerBrush";
    
    
    /**
    // * Get or sets the marker brush of the series that the legend is applied to.
    // */
    public Brush setSeriesMarkerBrush(Brush value)
    {
        this.setValue(ScaleLegendImplementation.seriesMarkerBrushProperty, value);
        return value;
    }
    
    
    /**
    // * Get or sets the marker brush of the series that the legend is applied to.
    // */
    public Brush getSeriesMarkerBrush()
    {
        return (Brush)this.getValue(ScaleLegendImplementation.seriesMarkerBrushProperty);
    }
    
    
    /**
     * setSeries binds this property to the series' MarkerBrush, and the metadata gives it no
     * default value. Every change re-renders, because the marker brush supplies both the fallback
     * fill and the per-stop default color.
     */
    public static DependencyProperty seriesMarkerBrushProperty = DependencyProperty.register(
        ScaleLegendImplementation.SeriesMarkerBrushPropertyName, 
        Brush.class, 
        ScaleLegendImplementation.class, 
        new PropertyMetadata(
            new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { 
                (( ScaleLegendImplementation ) o).renderLegend();
            } }));
    
    private double _minimumValue;
    /**
    // * Gets or sets the minimum value which is rendered in the legend.
    // */
    public double setMinimumValue(double value)
    {
        this._minimumValue = value;
        return value;
    }
    public double getMinimumValue()
    {
        return this._minimumValue;
    }
    
    private double _maximumValue;
    /**
    // * Gets or sets the maximum value which is rendered in the legend.
    // */
    public double setMaximumValue(double value)
    {
        this._maximumValue = value;
        return value;
    }
    public double getMaximumValue()
    {
        return this._maximumValue;
    }
    
    private ObservableCollection__1<Brush> _brushes;
    /**
    // * Gets or sets the actual brushes used for rendering the value column.
    // */
    public ObservableCollection__1<Brush> setBrushes(ObservableCollection__1<Brush> value)
    {
        this._brushes = value;
        return value;
    }
    public ObservableCollection__1<Brush> getBrushes()
    {
        return this._brushes;
    }
    
    /**
     * Taken from the series' internal radius column. Its count, minimum and maximum drive both the
     * gradient stop offsets and the min/max labels.
     */
    private IFastItemColumn__1<Double> _sizeValueColumn;
    /**
    // * Gets or sets the size value column which will be rendered.
    // */
    public IFastItemColumn__1<Double> setSizeValueColumn(IFastItemColumn__1<Double> value)
    {
        this._sizeValueColumn = value;
        return value;
    }
    public IFastItemColumn__1<Double> getSizeValueColumn()
    {
        return this._sizeValueColumn;
    }
    
    /**
     * The series' fill column. renderLegend normalizes it against its own minimum and maximum, and
     * getBrush passes it to a value brush scale.
     */
    private IFastItemColumn__1<Double> _brushValueColumn;
    public IFastItemColumn__1<Double> setBrushValueColumn(IFastItemColumn__1<Double> value)
    {
        this._brushValueColumn = value;
        return value;
    }
    public IFastItemColumn__1<Double> getBrushValueColumn()
    {
        return this._brushValueColumn;
    }
    
    /**
     * Stored from the series' fill scale, but renderLegend only uses it to check getIsReady.
     * getBrush reads the scale from the series again on each call.
     */
    private BrushScaleImplementation _brushScale;
    public BrushScaleImplementation setBrushScale(BrushScaleImplementation value)
    {
        this._brushScale = value;
        return value;
    }
    public BrushScaleImplementation getBrushScale()
    {
        return this._brushScale;
    }
    
    private BubbleSeriesImplementation _series;
    /**
    // * Gets or sets the series that the legend is applied to.
    // */
    public BubbleSeriesImplementation setSeries(BubbleSeriesImplementation value)
    {
        this._series = value;
        
        // create binding to visibility
        Binding visibilityBinding = new Binding("Visibility");
        visibilityBinding.setSource(this._series);
        // Each call binds both dependency properties to the new series' Visibility and
        // MarkerBrush. From then on, their change callbacks re-render or reset this legend.
        this.setBinding(parentVisibilityProperty, visibilityBinding);
        
        // create binding to markerbrush
        Binding markerBrushBinding = new Binding("MarkerBrush");
        markerBrushBinding.setSource(this._series);
        this.setBinding(seriesMarkerBrushProperty, markerBrushBinding);
        
        return value;
    }
    
    
    public BubbleSeriesImplementation getSeries()
    {
        return this._series;
    }
    
    
    /**
     * Mirrors two series properties into the dependency properties, and each setter fires that
     * property's change callback. Visibility goes to ParentVisibility. ActualMarkerBrush, not the
     * MarkerBrush that the binding reads, goes to SeriesMarkerBrush. A null property name returns
     * early, because switching on a null String throws a NullPointerException.
     */
    void _series_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        String propertyName = e.getPropertyName();
        if (propertyName == null) return;
        switch (propertyName)
        {
            case "Visibility":
                this.setParentVisibility(this.getSeries().getVisibility());
                break;
            case "ActualMarkerBrush":
                this.setSeriesMarkerBrush(this.getSeries().getActualMarkerBrush());
                break;
        }
    }
    
    /**
    // * Restores original state of the scale shape.
    // */
    public void restoreOriginalState()
    {
        this.getScaleView().restoreOriginalState();
    }
    
    /**
     * Picks the color source for the item at index, in this order. First a custom palette scale,
     * given the total item count, but only if the series has a fast items source; a custom palette
     * scale without a source falls through. Next a value brush scale, indexing into the fill
     * column. Last, any other fill scale by index. Returns null when there is no series or no fill
     * scale, and renderLegend then uses its default color.
     */
    private Brush getBrush(int index)
    {
        if (this.getSeries() == null) return null;
        CustomPaletteBrushScaleImplementation customPaletteBrushScale = (CustomPaletteBrushScaleImplementation)Caster.dynamicCast(this.getSeries().getFillScale(), CustomPaletteBrushScaleImplementation.class);
        ValueBrushScaleImplementation valueBrushScale = (ValueBrushScaleImplementation)Caster.dynamicCast(this.getSeries().getFillScale(), ValueBrushScaleImplementation.class);
        BrushScaleImplementation brushScale = this.getSeries().getFillScale();
        if (customPaletteBrushScale != null && this.getSeries().getFastItemsSource() != null)
        {
            return customPaletteBrushScale.getBrush(index, this.getSeries().getFastItemsSource().getCount());
        }
        else
        {
            if (valueBrushScale != null)
            {
                return valueBrushScale.getBrushByIndex(index, this.getBrushValueColumn());
            }
            else
            {
                if (brushScale != null)
                {
                    return brushScale.getBrush(index);
                }
            }
        }
        return null;
    }
    
    /**
     * Returns a Color, despite the name of the view method it calls. A null brush gives a color
     * with all four ARGB parts zero, which is fully transparent; any other brush goes through
     * ColorUtil.
     */
    private Color getFirstColor(Brush brush)
    {
        if (brush == null) return this.getScaleView().getTransparentBrush();
        return com.lorvotor.controls.ColorUtil.getColor(brush);
    }
    
    
    /**
    // * Initializes the legend for the given series and renders it.
    // * @param series the series the legend is applied to
    // */
    public void initializeLegend(SeriesImplementation series)
    {
        // A series that is not a bubble series, or is not visible, leaves the legend untouched.
        // The columns and scale are stored before setSeries, because the bound properties'
        // callbacks call renderLegend, which reads them.
        BubbleSeriesImplementation bubbleSeries = (BubbleSeriesImplementation)Caster.dynamicCast(series, BubbleSeriesImplementation.class);
        if (bubbleSeries == null || series.getVisibility() != Visibility.VISIBLE) return;
        this.setSizeValueColumn(bubbleSeries.getInternalRadiusColumn());
        this.setBrushScale(bubbleSeries.getFillScale());
        this.setBrushValueColumn(bubbleSeries.getFillColumn());
        this.setSeries(bubbleSeries);
        this.setBrushes(new ObservableCollection__1<Brush>(new TypeInfo(Brush.class)));
        this.renderLegend();
    }
    
    
    /**
    // * Creates a 'Scale' rect filled with colors of a series markers and displays minimum and maximum values of the series.
    // */
    public void renderLegend()
    {
        // Nothing is drawn without a scale element or with an empty size column. The next guard
        // also keeps a legend that is not the series' current ActualLegend from drawing.
        if (this.getLegendScaleElement() == null || this.getSizeValueColumn() == null || this.getSizeValueColumn().getCount() == 0) return;
        if (this.getSeries() == null || this.getSeries().getActualLegend() != this) return;
        boolean useSeriesBrush = false;
        double scaledSizeIndex;
        double scaledColorIndex;
        
        // try to find legend stops shape and set linear gradient stops to it.
        Shape legendScaleShapeElement = (Shape)Caster.dynamicCast(this.getLegendScaleElement(), Shape.class);
        if (legendScaleShapeElement != null)
        {
            // The gradient is an opaque object that the view creates and fills only through
            // addGradientStop, so this class never depends on its type.
            Object gradient = this.getScaleView().buildGradient();
            // add gradient stops
            for (int i=0; i < this.getSizeValueColumn().getCount(); i++)
            {
                // Without a ready brush scale, the loop stops at the first item and leaves the
                // gradient empty. The guard above makes sure the series is set, so the view then
                // fills the shape with the series marker brush instead.
                if (this.getBrushScale() == null || !this.getBrushScale().getIsReady())
                {
                    if (this.getSeries() != null)
                    {
                        useSeriesBrush = true;
                    }
                    break;
                }
                scaledColorIndex = Double.NaN;
                if (this.getBrushValueColumn() != null)
                {
                    // Normalizes to 0..1 over the column's range: a value of 15 with minimum 10
                    // and maximum 30 gives (15-10)/(30-10) = 0.25. When all values are equal, the
                    // division is 0/0, which gives NaN.
                    scaledColorIndex = (this.getBrushValueColumn().getItem(i) - 
                        this.getBrushValueColumn().getMinimum()) / 
                        (this.getBrushValueColumn().getMaximum() - 
                        this.getBrushValueColumn().getMinimum());
                }
                // The stop's position comes from the size and its color from the fill. For
                // example, radius 5 in a range of 0..20 places a stop at offset 0.25.
                scaledSizeIndex = (this.getSizeValueColumn().getItem(i) - 
                    this.getSizeValueColumn().getMinimum()) / 
                    (this.getSizeValueColumn().getMaximum() - 
                    this.getSizeValueColumn().getMinimum());
                // missing values: color index falls back to 0, size index to the color index
                if (Double.isNaN(scaledColorIndex)) scaledColorIndex = 0;
                // If both columns are constant, both indices are NaN and become 0, so every stop
                // lands at offset 0.
                if (Double.isNaN(scaledSizeIndex)) scaledSizeIndex = scaledColorIndex;
                
                // The series is non-null past the guard above. So the default is the marker
                // brush's color, or transparent if that brush is null.
                Color defaultColor = this.getSeries() != null ? this.getFirstColor(this.getSeries().getActualMarkerBrush()) : 
                    this.getScaleView().getTransparentBrush();
                
                Brush brush = this.getBrush(i);
                Color color = brush != null ? this.getFirstColor(brush) : defaultColor;
                this.getScaleView().addGradientStop(gradient, color, scaledSizeIndex);
            }
            // Called even when the loop broke early, so the view can switch to the marker brush;
            // otherwise the view takes the gradient.
            this.getScaleView().setScaleFill(legendScaleShapeElement, useSeriesBrush, gradient);
        }
        
        // set min/max values
        if (this.getMinText() != null)
        {
            // Rounds to three decimals before formatting: a minimum of 12.34567 becomes
            // round(12345.67) = 12346, then 12.346.
            this.getMinText().setText(com.lorvotor.controls.NumberUtil.doubleToString(Math.round(this.getSizeValueColumn().getMinimum() * 1000.0) / 1000.0));
        }
        if (this.getMaxText() != null)
        {
            // The maximum gets the same rounding. The labels are updated even when the scale
            // element is not a Shape and no gradient was built.
            this.getMaxText().setText(com.lorvotor.controls.NumberUtil.doubleToString(Math.round(this.getSizeValueColumn().getMaximum() * 1000.0) / 1000.0));
        }
    }
}
