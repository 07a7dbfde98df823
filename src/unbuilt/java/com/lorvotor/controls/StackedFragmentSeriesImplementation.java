/*
 * Holds the styling of one fragment of a stacked series and resolves it against the parent stacked
 * series. The resolved values go into Actual* properties and are copied onto a linked visual
 * series. Each style value is a registered dependency property whose change callback calls
 * raisePropertyChanged, which raises PropertyChanged and then PropertyUpdated. The constructor
 * subscribes propertyUpdatedOverride to PropertyUpdated, so every change arrives there. That
 * method does nothing until setParentSeries has supplied a parent; after that it calls the
 * matching update* method, which picks the local or parent value, stores the result, pushes it to
 * the link and asks the parent to re-render. Plain fields hold the parent, chart, index, value
 * column, link, high and low value lists and float buckets, all set from outside through their
 * accessors.
 */
package com.lorvotor.controls;

/**
 * Acts as a dependency object and as a change notifier at the same time. Every registered property
 * below reports through the same raisePropertyChanged path. Listeners on PropertyChanged get only
 * the name. Listeners on PropertyUpdated also get the old and new values, and this class itself
 * listens there.
 */
class StackedFragmentSeriesImplementation extends DependencyObject implements INotifyPropertyChanged {

    /** 
     * Initializes a new instance of the StackedFragmentSeriesImplementation class.
     */


    public StackedFragmentSeriesImplementation()
    {
        // Starting with empty lists lets callers append high values, low values and buckets on a
        // fresh instance without a null check. The setters further down can still replace any of
        // them, including with null.
        this.setHighValues(new DoubleList());
        this.setLowValues(new DoubleList());
        // The TypeInfo argument gives the list its element type, float arrays. Each bucket is
        // therefore an array of floats rather than a single number.
        this.setBuckets(new List__1<float[]>(new TypeInfo(float[].class)));
        // The new handler is combined with whatever handler is already stored instead of
        // overwriting it; on a new instance the field initializer has left that field null. The
        // handler forwards the name, old value and new value to propertyUpdatedOverride, which is
        // how every property change below reaches the update logic. setPropertyUpdated replaces
        // the field outright, so a later call that passes a handler not combined with this one
        // drops the forwarding.
        this.setPropertyUpdated((PropertyUpdatedEventHandler) FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
        {
            public void invoke(Object sender, PropertyUpdatedEventArgs e)
            {
                propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }
        }));
    }

    /**
     * Gets or sets the brush to use for rendering the series.
     
     */
	 public static final String BrushPropertyName = "Brush";
    /**
     * Like every setter in this class, it returns the argument so the call can be used inside an
     * expression. The stored value is read back through getValue, not taken from this return.
     */
    public Brush setBrush(Brush value)
    {
		setValue(StackedFragmentSeriesImplementation.brushProperty, value);
        return value;
    }
    public Brush getBrush()
    {
        return (Brush)getValue(StackedFragmentSeriesImplementation.brushProperty);
    }

    /**
     * Has no default value, so getBrush starts as null. A change goes through
     * raisePropertyChanged("Brush") to updateBrush. That method stores its choice between this
     * value and the parent's in ParentOrLocalBrush, not in ActualBrush, and sends that brush to
     * the visual link.
     */
    public static DependencyProperty brushProperty = DependencyProperty.register("Brush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("Brush", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets or sets the actual brush to use for rendering the series.
     
     */
	 public static final String ActualBrushPropertyName = "ActualBrush";
    public Brush setActualBrush(Brush value)
    {
        setValue(actualBrushProperty, value);
        return value;
    }
    public Brush getActualBrush()
    {
        return (Brush)getValue(actualBrushProperty);
    }

    /**
     * Follows the pattern shared by every Actual* property here: its callback raises both events
     * under its own name. propertyUpdatedOverride has no case for any Actual name, so once a
     * parent is attached such a change only makes the parent re-render. None of the update methods
     * below writes ActualBrush.
     */
    public static DependencyProperty actualBrushProperty = DependencyProperty.register("ActualBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualBrush", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets or Sets Dash Array to render the thickness of the line.
     
     */
	 public static final String DashArrayPropertyName = "DashArray";
    public DoubleCollection setDashArray(DoubleCollection value)
    {
        setValue(dashArrayProperty, value);
        return value;
    }
    public DoubleCollection getDashArray()
    {
        return (DoubleCollection)getValue(dashArrayProperty);
    }

    /**
     * Null by default. While it stays null, updateDashArray uses the parent series' DashArray
     * instead, so setting a collection here is how a single fragment gets its own dash pattern.
     */
    public static DependencyProperty dashArrayProperty = DependencyProperty.register("DashArray", DoubleCollection.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("DashArray", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual Dash Array that will be used when rendering.
     
     */
	 public static final String ActualDashArrayPropertyName = "ActualDashArray";
    /**
     * Written by updateDashArray with either the local collection or the parent's. The same object
     * is then handed to the visual link, so both refer to one collection rather than to copies.
     */
    public static DependencyProperty actualDashArrayProperty = DependencyProperty.register("ActualDashArray", DoubleCollection.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualDashArray", e.getOldValue(), e.getNewValue());
            }

        }));

    public DoubleCollection setActualDashArray(DoubleCollection value)
    {
        setValue(actualDashArrayProperty, value);
        return value;
    }
    public DoubleCollection getActualDashArray()
    {
        return (DoubleCollection)getValue(actualDashArrayProperty);
    }


    /**
     * Gets or sets the DashCap property to apply to stroke ends of the dash in a dashed line.
     
     */
	 public static final String DashCapPropertyName = "DashCap";
    public LineCapType setDashCap(LineCapType value)
    {
        setValue(dashCapProperty, value);
        return value;
    }
    public LineCapType getDashCap()
    {
        return (LineCapType)getValue(dashCapProperty);
    }

    /**
     * Defaults to FLAT. updateDashCap copies this value straight into ActualDashCap without
     * reading the parent series. The parent's dash cap therefore never reaches the fragment, and
     * FLAT applies unless this property is set.
     */
    public static DependencyProperty dashCapProperty = DependencyProperty.register("DashCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("DashCap", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual DashCap to be used when rendering.
     
     */
	 public static final String ActualDashCapPropertyName = "ActualDashCap";
    /**
     * Shares the FLAT default with DashCap, so before any update runs the actual cap already
     * matches the local default.
     */
    public static DependencyProperty actualDashCapProperty = DependencyProperty.register("ActualDashCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualDashCap", e.getOldValue(), e.getNewValue());
            }

        }));

    public LineCapType setActualDashCap(LineCapType value)
    {
        setValue(actualDashCapProperty, value);
        return value;
    }
    public LineCapType getActualDashCap()
    {
        return (LineCapType)getValue(actualDashCapProperty);
    }


    /**
     * Once the change notification from this setter reaches propertyUpdatedOverride, the fragment
     * is latched as user-set. From then on updateIsDropShadowEnabled takes this value instead of
     * the parent's, and the latch is never cleared, even by setting the value back.
     */
    public boolean setIsDropShadowEnabled(boolean value)
    {
        setValue(isDropShadowEnabledProperty, value);
        return value;
    }
    public boolean getIsDropShadowEnabled()
    {
        return (boolean)getValue(isDropShadowEnabledProperty);
    }

    /**
     * Gets or sets a value indicating whether a shadow should be added to each item's rendering.
     
     */
    private boolean _hasUserSetDropShadow = false;
	 public static final String IsDropShadowEnabledPropertyName = "IsDropShadowEnabled";
    /**
     * Registered without a default value, unlike ActualIsDropShadowEnabled, which defaults to
     * false. The name "IsDropShadowEnabled" is also what propertyUpdatedOverride checks to set
     * _hasUserSetDropShadow.
     */
    public static DependencyProperty isDropShadowEnabledProperty = DependencyProperty.register("IsDropShadowEnabled", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("IsDropShadowEnabled", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual value of the IsDropShadowEnabled property, which is used for rendering.
     
     */
	 public static final String ActualIsDropShadowEnabledPropertyName = "ActualIsDropShadowEnabled";
    /**
     * Until a parent is attached and updateIsDropShadowEnabled runs, this stays false. That holds
     * whatever the parent or the local property holds.
     */
    public static DependencyProperty actualIsDropShadowEnabledProperty = DependencyProperty.register("ActualIsDropShadowEnabled", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)false, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ActualIsDropShadowEnabled", e.getOldValue(), e.getNewValue());
            }

        }));

    public boolean setActualIsDropShadowEnabled(boolean value)
    {
        setValue(actualIsDropShadowEnabledProperty, value);
        return value;
    }
    public boolean getActualIsDropShadowEnabled()
    {
        return (boolean)getValue(actualIsDropShadowEnabledProperty);
    }


    public double setShadowBlur(double value)
    {
        setValue(shadowBlurProperty, value);
        return value;
    }
    public double getShadowBlur()
    {
        return (double)getValue(shadowBlurProperty);
    }

    /**
     * Gets or sets a value indicating what the blur radius of shadows should be.
     
     */
	 public static final String ShadowBlurPropertyName = "ShadowBlur";
    /**
     * NaN is the "not set here" marker. While the local blur is NaN, updateShadowBlur takes the
     * parent's ShadowBlur instead. Any real number, including 0, overrides the parent.
     */
    public static DependencyProperty shadowBlurProperty = DependencyProperty.register("ShadowBlur", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ShadowBlur", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the effective shadow blur.
     
     */
	 public static final String ActualShadowBlurPropertyName = "ActualShadowBlur";
    /**
     * Stays NaN when both the fragment and the parent blur are NaN. In that case updateShadowBlur
     * leaves the visual link untouched, so the link keeps whatever blur it already had.
     */
    public static DependencyProperty actualShadowBlurProperty = DependencyProperty.register("ActualShadowBlur", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ActualShadowBlur", e.getOldValue(), e.getNewValue());
            }

        }));

    public double setActualShadowBlur(double value)
    {
        setValue(actualShadowBlurProperty, value);
        return value;
    }
    public double getActualShadowBlur()
    {
        return (double)getValue(actualShadowBlurProperty);
    }




    public Color setShadowColor(Color value)
    {
        setValue(shadowColorProperty, value);
        return value;
    }
    public Color getShadowColor()
    {
        return (Color)getValue(shadowColorProperty);
    }

    /**
     * Gets or sets the color to use for shadows.
     
     */
	 public static final String ShadowColorPropertyName = "ShadowColor";
    /**
     * No default, so null means "use the parent's shadow color" in updateShadowColor. When the
     * parent's color is null too, the link is not updated at all.
     */
    public static DependencyProperty shadowColorProperty = DependencyProperty.register("ShadowColor", Color.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ShadowColor", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the effective shadow color.
     
     */
	 public static final String ActualShadowColorPropertyName = "ActualShadowColor";
    public static DependencyProperty actualShadowColorProperty = DependencyProperty.register("ActualShadowColor", Color.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ActualShadowColor", e.getOldValue(), e.getNewValue());
            }

        }));

    public Color setActualShadowColor(Color value)
    {
        setValue(actualShadowColorProperty, value);
        return value;
    }
    public Color getActualShadowColor()
    {
        return (Color)getValue(actualShadowColorProperty);
    }


    /**
     * Works like setIsDropShadowEnabled: the first change that reaches propertyUpdatedOverride
     * latches _hasUserSetSingleShadow. After that, updateUseSingleShadow ignores the parent's
     * setting for good.
     */
    public boolean setUseSingleShadow(boolean value)
    {
        setValue(useSingleShadowProperty, value);
        return value;
    }
    public boolean getUseSingleShadow()
    {
        return (boolean)getValue(useSingleShadowProperty);
    }

    /**
     * Gets or sets a whether the shadow applied should be the same for all data items in the series.
     
     */
	 public static final String UseSingleShadowPropertyName = "UseSingleShadow";
    public static DependencyProperty useSingleShadowProperty = DependencyProperty.register("UseSingleShadow", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("UseSingleShadow", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets a value indicating whether to use a single shadow or separate shadows for each item.
     
     */
    private boolean _hasUserSetSingleShadow = false;
	 public static final String ActualUseSingleShadowPropertyName = "ActualUseSingleShadow";
    /**
     * Defaults to true, so before any update the fragment reports a single shared shadow. After an
     * update it follows the parent's UseSingleShadow until the local value has been set once.
     */
    public static DependencyProperty actualUseSingleShadowProperty = DependencyProperty.register("ActualUseSingleShadow", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)true, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ActualUseSingleShadow", e.getOldValue(), e.getNewValue());
            }

        }));

    public boolean setActualUseSingleShadow(boolean value)
    {
        setValue(actualUseSingleShadowProperty, value);
        return value;
    }
    public boolean getActualUseSingleShadow()
    {
        return (boolean)getValue(actualUseSingleShadowProperty);
    }


    public double setShadowOffsetX(double value)
    {
        setValue(shadowOffsetXProperty, value);
        return value;
    }
    public double getShadowOffsetX()
    {
        return (double)getValue(shadowOffsetXProperty);
    }

    /**
     * Gets or sets the horizontal offset for the shadow.
     
     */
	 public static final String ShadowOffsetXPropertyName = "ShadowOffsetX";
    /**
     * NaN default means "inherit". Example: local NaN and parent offset 3 give ActualShadowOffsetX
     * 3, while a local 0 gives 0 no matter what the parent holds.
     */
    public static DependencyProperty shadowOffsetXProperty = DependencyProperty.register("ShadowOffsetX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ShadowOffsetX", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the horizontal offset to use for drop shadows.
     
     */
	 public static final String ActualShadowOffsetXPropertyName = "ActualShadowOffsetX";
    /**
     * When this resolves to NaN, with both local and parent unset, updateShadowOffsetX does not
     * send it to the link.
     */
    public static DependencyProperty actualShadowOffsetXProperty = DependencyProperty.register("ActualShadowOffsetX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ActualShadowOffsetX", e.getOldValue(), e.getNewValue());
            }

        }));

    public double setActualShadowOffsetX(double value)
    {
        setValue(actualShadowOffsetXProperty, value);
        return value;
    }
    public double getActualShadowOffsetX()
    {
        return (double)getValue(actualShadowOffsetXProperty);
    }


    public double setShadowOffsetY(double value)
    {
        setValue(shadowOffsetYProperty, value);
        return value;
    }
    public double getShadowOffsetY()
    {
        return (double)getValue(shadowOffsetYProperty);
    }


    /**
     * Gets or sets the vertical offset for the shadow.
     
     */
	 public static final String ShadowOffsetYPropertyName = "ShadowOffsetY";
    /**
     * Resolved exactly like ShadowOffsetX but through updateShadowOffsetY. NaN falls back to the
     * parent's vertical offset.
     */
    public static DependencyProperty shadowOffsetYProperty = DependencyProperty.register("ShadowOffsetY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ShadowOffsetY", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the vertical offset to use for drop shadows.
     
     */
	 public static final String ActualShadowOffsetYPropertyName = "ActualShadowOffsetY";
    /**
     * Same rule as the horizontal offset: a NaN result leaves the link's vertical offset as it
     * was.
     */
    public static DependencyProperty actualShadowOffsetYProperty = DependencyProperty.register("ActualShadowOffsetY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ActualShadowOffsetY", e.getOldValue(), e.getNewValue());
            }

        }));

    public double setActualShadowOffsetY(double value)
    {
        setValue(actualShadowOffsetYProperty, value);
        return value;
    }
    public double getActualShadowOffsetY()
    {
        return (double)getValue(actualShadowOffsetYProperty);
    }






    /**
     * Gets or sets the shape of the end of the stroke.
     
     */
	 public static final String EndCapPropertyName = "EndCap";
    /**
     * Defaults to ROUND. Like DashCap, updateEndCap copies the local value as is and never
     * consults the parent series.
     */
    public static DependencyProperty endCapProperty = DependencyProperty.register("EndCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("EndCap", e.getOldValue(), e.getNewValue());
            }

        }));


	 public static final String ActualEndCapPropertyName = "ActualEndCap";
    /**
     * A change reaches updateEndCap through propertyUpdatedOverride, and the resulting cap is
     * applied to the visual link.
     */
    public LineCapType setEndCap(LineCapType value)
    {
        setValue(endCapProperty, value);
        return value;
    }
    public LineCapType getEndCap()
    {
        return (LineCapType)getValue(endCapProperty);
    }

    /**
     * Gets the actual end cap of the series for rendering.
     
     */
    public static DependencyProperty actualEndCapProperty = DependencyProperty.register("ActualEndCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualEndCap", e.getOldValue(), e.getNewValue());
            }

        }));

    public LineCapType setActualEndCap(LineCapType value)
    {
        setValue(actualEndCapProperty, value);
        return value;
    }
    public LineCapType getActualEndCap()
    {
        return (LineCapType)getValue(actualEndCapProperty);
    }


    public boolean setIsHitTestVisible(boolean value)
    {
        setValue(isHitTestVisibleProperty, value);
        return value;
    }
    public boolean getIsHitTestVisible()
    {
        return (boolean)getValue(isHitTestVisibleProperty);
    }

    /**
     * Gets or sets a value indicating whether to detect hit test items on the series in mouse events.
     
     */
	 public static final String IsHitTestVisiblePropertyName = "IsHitTestVisible";
    /**
     * Defaults to true. updateIsHitTestVisible only mirrors this into ActualIsHitTestVisible. No
     * value is sent to the visual link from here, so a change affects only this object's actual
     * value and the parent re-render.
     */
    public static DependencyProperty isHitTestVisibleProperty = DependencyProperty.register("IsHitTestVisible", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)true, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("IsHitTestVisible", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual value of the IsHitTestVisible property, which is used for rendering.
     
     */
	 public static final String ActualIsHitTestVisiblePropertyName = "ActualIsHitTestVisible";
    /**
     * Shares the true default with IsHitTestVisible, so the two agree before any update runs.
     */
    public static DependencyProperty actualIsHitTestVisibleProperty = DependencyProperty.register("ActualIsHitTestVisible", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)true, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualIsHitTestVisible", e.getOldValue(), e.getNewValue());
            }

        }));

    public boolean setActualIsHitTestVisible(boolean value)
    {
        setValue(actualIsHitTestVisibleProperty, value);
        return value;
    }
    public boolean getActualIsHitTestVisible()
    {
        return (boolean)getValue(actualIsHitTestVisibleProperty);
    }


    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        setValue(legendItemBadgeTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemBadgeTemplate()
    {
        return (DataTemplate)getValue(legendItemBadgeTemplateProperty);
    }

    /**
     * Gets or sets the template to use for generating UI elements for the legend item badges.
     
     */
	 public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
    /**
     * Null by default. While it stays null, updateLegendItemBadgeTemplate takes the parent's badge
     * template.
     */
    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register("LegendItemBadgeTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("LegendItemBadgeTemplate", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual template to use for generate elements in the legend item badges of the series.
     
     */
    public static final String ActualLegendItemBadgeTemplatePropertyName = "ActualLegendItemBadgeTemplate";
    /**
     * No default. After an update it holds either the local or the parent's badge template, and it
     * may be null when both are null.
     */
    public static DependencyProperty actualLegendItemBadgeTemplateProperty = DependencyProperty.register("ActualLegendItemBadgeTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualLegendItemBadgeTemplate", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";
    public DataTemplate setActualLegendItemBadgeTemplate(DataTemplate value)
    {
        setValue(actualLegendItemBadgeTemplateProperty, value);
        return value;
    }
    public DataTemplate getActualLegendItemBadgeTemplate()
    {
        return (DataTemplate)getValue(actualLegendItemBadgeTemplateProperty);
    }

    /**
     * Resolved by updateLegendItemTemplate: a null local template falls back to the parent's. The
     * change also re-renders the parent.
     */
    public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        setValue(legendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemTemplate()
    {
        return (DataTemplate)getValue(legendItemTemplateProperty);
    }

    /**
     * Gets or sets the template to use for generating UI elements for the legend items.
     
     */
    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register("LegendItemTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("LegendItemTemplate", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual template to use for generate elements in the legend items of the series.
     
     */
	 public static final String ActualLegendItemTemplatePropertyName = "ActualLegendItemTemplate";
    /**
     * Holds the template chosen by updateLegendItemTemplate, which is then copied onto the visual
     * link, null included.
     */
    public static DependencyProperty actualLegendItemTemplateProperty = DependencyProperty.register("ActualLegendItemTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualLegendItemTemplate", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String LegendItemVisibilityPropertyName = "LegendItemVisibility";
    public DataTemplate setActualLegendItemTemplate(DataTemplate value)
    {
        setValue(actualLegendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getActualLegendItemTemplate()
    {
        return (DataTemplate)getValue(actualLegendItemTemplateProperty);
    }

    /**
     * The parent has the last word here: updateLegendItemVisibility uses this value only while the
     * parent's legend item visibility is VISIBLE, and otherwise COLLAPSED.
     */
    public Visibility setLegendItemVisibility(Visibility value)
    {
        setValue(legendItemVisibilityProperty, value);
        return value;
    }
    public Visibility getLegendItemVisibility()
    {
        return (Visibility)getValue(legendItemVisibilityProperty);
    }

    /**
     * Gets or sets the visibility of legend items
     
     */
    public static DependencyProperty legendItemVisibilityProperty = DependencyProperty.register("LegendItemVisibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("LegendItemVisibility", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual visibility of the legend items of the series.
     
     */
	 public static final String ActualLegendItemVisibilityPropertyName = "ActualLegendItemVisibility";
    /**
     * Defaults to VISIBLE, matching LegendItemVisibility, so a fragment with no parent still
     * reports a visible legend item.
     */
    public static DependencyProperty actualLegendItemVisibilityProperty = DependencyProperty.register("ActualLegendItemVisibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualLegendItemVisibility", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String MarkerBrushPropertyName = "MarkerBrush";
    public Visibility setActualLegendItemVisibility(Visibility value)
    {
        setValue(actualLegendItemVisibilityProperty, value);
        return value;
    }
    public Visibility getActualLegendItemVisibility()
    {
        return (Visibility)getValue(actualLegendItemVisibilityProperty);
    }

    /**
     * Null by default. updateMarkerBrush then uses the parent series' marker brush instead.
     */
    public Brush setMarkerBrush(Brush value)
    {
        setValue(markerBrushProperty, value);
        return value;
    }
    public Brush getMarkerBrush()
    {
        return (Brush)getValue(markerBrushProperty);
    }

    /**
     * Gets or sets the brush to use to render the item markers.
     
     */
    public static DependencyProperty markerBrushProperty = DependencyProperty.register("MarkerBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("MarkerBrush", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual value of the MarkerBrush property.
     
     */
	 public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";
    /**
     * Holds the marker brush chosen between the local and the parent's, and is copied onto the
     * link even when the result is null.
     */
    public static DependencyProperty actualMarkerBrushProperty = DependencyProperty.register("ActualMarkerBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualMarkerBrush", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String MarkerOutlinePropertyName = "MarkerOutline";
    public Brush setActualMarkerBrush(Brush value)
    {
        setValue(actualMarkerBrushProperty, value);
        return value;
    }
    public Brush getActualMarkerBrush()
    {
        return (Brush)getValue(actualMarkerBrushProperty);
    }

    /**
     * Same fallback as the marker brush: a null outline here means the parent's marker outline is
     * used.
     */
    public Brush setMarkerOutline(Brush value)
    {
        setValue(markerOutlineProperty, value);
        return value;
    }
    public Brush getMarkerOutline()
    {
        return (Brush)getValue(markerOutlineProperty);
    }

    /**
     * Gets or sets the brush to use to render the item marker outlines.
     
     */
    public static DependencyProperty markerOutlineProperty = DependencyProperty.register("MarkerOutline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("MarkerOutline", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual value of the MarkerOutline property.
     
     */
	 public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";
    /**
     * Receives the marker outline chosen in updateMarkerOutline before it is pushed to the visual
     * link.
     */
    public static DependencyProperty actualMarkerOutlineProperty = DependencyProperty.register("ActualMarkerOutline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualMarkerOutline", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String MarkerStylePropertyName = "MarkerStyle";
    public Brush setActualMarkerOutline(Brush value)
    {
        setValue(actualMarkerOutlineProperty, value);
        return value;
    }
    public Brush getActualMarkerOutline()
    {
        return (Brush)getValue(actualMarkerOutlineProperty);
    }

    /**
     * A null style means updateMarkerStyle falls back to the parent's MarkerStyle.
     */
    public Style setMarkerStyle(Style value)
    {
        setValue(markerStyleProperty, value);
        return value;
    }
    public Style getMarkerStyle()
    {
        return (Style)getValue(markerStyleProperty);
    }

    /**
     * Gets or sets the style to use for the series item markers.
     
     */
    public static DependencyProperty markerStyleProperty = DependencyProperty.register("MarkerStyle", Style.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("MarkerStyle", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual style to use for rendering series item markers.
     
     */
	 public static final String ActualMarkerStylePropertyName = "ActualMarkerStyle";
    /**
     * Holds the style chosen by updateMarkerStyle. That style is copied to the link, and a null
     * result clears the link's marker style.
     */
    public static DependencyProperty actualMarkerStyleProperty = DependencyProperty.register("ActualMarkerStyle", Style.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualMarkerStyle", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String MarkerTemplatePropertyName = "MarkerTemplate";
    public Style setActualMarkerStyle(Style value)
    {
        setValue(actualMarkerStyleProperty, value);
        return value;
    }
    public Style getActualMarkerStyle()
    {
        return (Style)getValue(actualMarkerStyleProperty);
    }

    /**
     * Null default. updateMarkerTemplate substitutes the parent's template while this stays null.
     */
    public DataTemplate setMarkerTemplate(DataTemplate value)
    {
        setValue(markerTemplateProperty, value);
        return value;
    }
    public DataTemplate getMarkerTemplate()
    {
        return (DataTemplate)getValue(markerTemplateProperty);
    }

    /**
     * Gets or sets the template to use for generating UI elements for the series item markers.
     
     */
    public static DependencyProperty markerTemplateProperty = DependencyProperty.register("MarkerTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("MarkerTemplate", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual template to use for rendering series item markers.
     
     */
	 public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";
    /**
     * No default. After an update it holds the local template if set, otherwise the parent's.
     */
    public static DependencyProperty actualMarkerTemplateProperty = DependencyProperty.register("ActualMarkerTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualMarkerTemplate", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String MarkerTypePropertyName = "MarkerType";
    public DataTemplate setActualMarkerTemplate(DataTemplate value)
    {
        setValue(actualMarkerTemplateProperty, value);
        return value;
    }
    public DataTemplate getActualMarkerTemplate()
    {
        return (DataTemplate)getValue(actualMarkerTemplateProperty);
    }

    /**
     * Defaults to UNSET, which updateMarkerType reads as "inherit". Any other value, NONE
     * included, is used as is and hides the parent's marker type.
     */
    public MarkerType setMarkerType(MarkerType value)
    {
        setValue(markerTypeProperty, value);
        return value;
    }
    public MarkerType getMarkerType()
    {
        return (MarkerType)getValue(markerTypeProperty);
    }

    /**
     * Gets or sets the type of the item markers used by the series.
     
     */
    public static DependencyProperty markerTypeProperty = DependencyProperty.register("MarkerType", MarkerType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(MarkerType.UNSET, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("MarkerType", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual markerType.
     
     */
	 public static final String ActualMarkerTypePropertyName = "ActualMarkerType";
    /**
     * Defaults to NONE, unlike MarkerType's UNSET. A fragment that was never updated therefore
     * reports no markers rather than the unset marker.
     */
    public static DependencyProperty actualMarkerTypeProperty = DependencyProperty.register("ActualMarkerType", MarkerType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(MarkerType.NONE, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualMarkerType", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String NamePropertyName = "Name";
    public MarkerType setActualMarkerType(MarkerType value)
    {
        setValue(actualMarkerTypeProperty, value);
        return value;
    }
    public MarkerType getActualMarkerType()
    {
        return (MarkerType)getValue(actualMarkerTypeProperty);
    }



    /**
     * Gets or sets the unique name for the series.
     
     */
    public static DependencyProperty nameProperty = DependencyProperty.register("Name", String.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("Name", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String OpacityPropertyName = "Opacity";
    /**
     * Stored as a dependency property. Because propertyUpdatedOverride has no case for "Name", a
     * change only re-renders the parent once one is attached.
     */
    public String setName(String value)
    {
        setValue(nameProperty, value);
        return value;
    }
    /**
     * Overrides a getName from the base type or an interface. Callers that go through that member
     * therefore read this dependency property.
     */
    @Override
    public String getName()
    {
        return (String)getValue(nameProperty);
    }

    /**
     * Gets or sets the opacity to use for series rendering.  This should be a number between 0 and 1 with 1 being completely not transparent and 0 being completely transparent.
     
     */
    public static DependencyProperty opacityProperty = DependencyProperty.register("Opacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)1.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("Opacity", e.getOldValue(), e.getNewValue());
            }

        }));


	 public static final String ActualOpacityPropertyName = "ActualOpacity";
    /**
     * The registered default is 1.0, not NaN. updateOpacity therefore keeps the fragment's own 1.0
     * and reaches the parent's opacity only when NaN has been assigned here. Example: fragment
     * default 1.0 and parent 0.5 give ActualOpacity 1.0.
     */
    public double setOpacity(double value)
    {
        setValue(opacityProperty, value);
        return value;
    }
    public double getOpacity()
    {
        return (double)getValue(opacityProperty);
    }

    /**
     * Gets the actual opacity to be used when rendering the series.
     
     */
    public static DependencyProperty actualOpacityProperty = DependencyProperty.register("ActualOpacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)1.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualOpacity", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String OpacityMaskPropertyName = "OpacityMask";
    /**
     * Defaults to 1.0. It is written by updateOpacity and then sent to the visual link as the
     * opacity to render with.
     */
    public double setActualOpacity(double value)
    {
        setValue(actualOpacityProperty, value);
        return value;
    }
    public double getActualOpacity()
    {
        return (double)getValue(actualOpacityProperty);
    }

    /**
     * Gets or sets a brush that is applied to the opacity channel of the series.
     
     */
    public static DependencyProperty opacityMaskProperty = DependencyProperty.register("OpacityMask", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("OpacityMask", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String ActualOpacityMaskPropertyName = "ActualOpacityMask";
    /**
     * Has no default. A change dispatches to updateOpacityMask and then re-renders the parent
     * series.
     */
    public Brush setOpacityMask(Brush value)
    {
        setValue(opacityMaskProperty, value);
        return value;
    }
    public Brush getOpacityMask()
    {
        return (Brush)getValue(opacityMaskProperty);
    }

    /**
     * Gets the actual opacity mask of the series for rendering.
     
     */
    public static DependencyProperty actualOpacityMaskProperty = DependencyProperty.register("ActualOpacityMask", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualOpacityMask", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String OutlinePropertyName = "Outline";
    /**
     * ActualOpacityMask is written only through this setter; updateOpacityMask does not call it.
     */
    public Brush setActualOpacityMask(Brush value)
    {
        setValue(actualOpacityMaskProperty, value);
        return value;
    }
    public Brush getActualOpacityMask()
    {
        return (Brush)getValue(actualOpacityMaskProperty);
    }

    /**
     * The registered default is null, so updateOutline falls back to the parent's Outline until a
     * brush is set here.
     */
    public Brush setOutline(Brush value)
    {
        setValue(outlineProperty, value);
        return value;
    }
    public Brush getOutline()
    {
        return (Brush)getValue(outlineProperty);
    }

    /**
     * Gets or sets the brush to use for rendering series outlines / strokes.
     
     */
    public static DependencyProperty outlineProperty = DependencyProperty.register("Outline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("Outline", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual brush to use for rendering series outlines / strokes.
     
     */
	 public static final String ActualOutlinePropertyName = "ActualOutline";
    /**
     * Holds the outline chosen in updateOutline, which is copied onto the visual link whether or
     * not it is null.
     */
    public static DependencyProperty actualOutlineProperty = DependencyProperty.register("ActualOutline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualOutline", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String AreaFillOpacityPropertyName = "AreaFillOpacity";
    public Brush setActualOutline(Brush value)
    {
        setValue(actualOutlineProperty, value);
        return value;
    }
    public Brush getActualOutline()
    {
        return (Brush)getValue(actualOutlineProperty);
    }





    /**
     * The local value wins whenever it is not NaN. Otherwise updateAreaFillOpacity reads the
     * parent's ActualAreaFillOpacity, and only for stacked area and stacked spline area parents.
     */
    public double setAreaFillOpacity(double value)
    {
        setValue(areaFillOpacityProperty, value);
        return value;
    }
    public double getAreaFillOpacity()
    {
        return (double)getValue(areaFillOpacityProperty);
    }

    /**
     * Gets or sets the opacity to use for series AreaFill.  This should be a number between 0 and 1 with 1 being completely not transparent and 0 being completely transparent.
     
     */
	 public static final String ActualAreaFillOpacityPropertyName = "ActualAreaFillOpacity";
    /**
     * NaN default marks "not set locally". See updateAreaFillOpacity for how the parent type
     * decides the fallback.
     */
    public static DependencyProperty areaFillOpacityProperty = DependencyProperty.register("AreaFillOpacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("AreaFillOpacity", e.getOldValue(), e.getNewValue());
            }

        }));



    /**
     * Gets the actual area fill opacity to be used when rendering the series.
     
     */
	 public static final String RadiusXPropertyName = "RadiusX";
    /**
     * Defaults to 1.0. Once updated, it can become NaN: that happens when the local value is NaN
     * and the parent is neither of the two area series types.
     */
    public static DependencyProperty actualAreaFillOpacityProperty = DependencyProperty.register("ActualAreaFillOpacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)1.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualAreaFillOpacity", e.getOldValue(), e.getNewValue());
            }

        }));

    public double setActualAreaFillOpacity(double value)
    {
        setValue(actualAreaFillOpacityProperty, value);
        return value;
    }
    public double getActualAreaFillOpacity()
    {
        return (double)getValue(actualAreaFillOpacityProperty);
    }



    /**
     * Read by updateRadiusX only when the parent series yields no radius. That is the case when
     * the parent is neither a stacked column nor a stacked bar, or when the parent's radius is
     * NaN. The registered default is 2.0.
     */
    public double setRadiusX(double value)
    {
        setValue(radiusXProperty, value);
        return value;
    }
    public double getRadiusX()
    {
        return (double)getValue(radiusXProperty);
    }

    /**
     * Gets or sets the horizontal radius of rounded corners.
     
     */
    public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)2.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual horizontal radius of rounded corners.
     
     */
	 public static final String ActualRadiusXPropertyName = "ActualRadiusX";
    /**
     * Defaults to 0.0 while RadiusX defaults to 2.0, so the two disagree until updateRadiusX has
     * run.
     */
    public static DependencyProperty actualRadiusXProperty = DependencyProperty.register("ActualRadiusX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)0.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualRadiusX", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String RadiusYPropertyName = "RadiusY";
    public double setActualRadiusX(double value)
    {
        setValue(actualRadiusXProperty, value);
        return value;
    }
    public double getActualRadiusX()
    {
        return (double)getValue(actualRadiusXProperty);
    }



    /**
     * Plays the same role as RadiusX on the vertical axis. The parent's RadiusY takes precedence
     * when the parent is a stacked column or bar series.
     */
    public double setRadiusY(double value)
    {
        setValue(radiusYProperty, value);
        return value;
    }
    public double getRadiusY()
    {
        return (double)getValue(radiusYProperty);
    }

    /**
     * Gets or sets the vertical radius of rounded corners.
     
     */
    public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)2.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual vertical radius of rounded corners.
     
     */
	 public static final String ActualRadiusYPropertyName = "ActualRadiusY";
    /**
     * Also defaults to 0.0 against RadiusY's 2.0 until updateRadiusY runs.
     */
    public static DependencyProperty actualRadiusYProperty = DependencyProperty.register("ActualRadiusY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)0.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualRadiusY", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String StartCapPropertyName = "StartCap";
    public double setActualRadiusY(double value)
    {
        setValue(actualRadiusYProperty, value);
        return value;
    }
    public double getActualRadiusY()
    {
        return (double)getValue(actualRadiusYProperty);
    }



    /**
     * Defaults to ROUND. updateStartCap copies it unchanged, with no parent fallback.
     */
    public LineCapType setStartCap(LineCapType value)
    {
        setValue(startCapProperty, value);
        return value;
    }
    public LineCapType getStartCap()
    {
        return (LineCapType)getValue(startCapProperty);
    }

    /**
     * Gets or sets the shape of the start of the stroke.
     
     */
    public static DependencyProperty startCapProperty = DependencyProperty.register("StartCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("StartCap", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual start cap of the series for rendering.
     
     */
	 public static final String ActualStartCapPropertyName = "ActualStartCap";
    /**
     * Shares the ROUND default with StartCap.
     */
    public static DependencyProperty actualStartCapProperty = DependencyProperty.register("ActualStartCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualStartCap", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String ThicknessPropertyName = "Thickness";
    public LineCapType setActualStartCap(LineCapType value)
    {
        setValue(actualStartCapProperty, value);
        return value;
    }
    public LineCapType getActualStartCap()
    {
        return (LineCapType)getValue(actualStartCapProperty);
    }



    /**
     * Registered with 1.5, so updateThickness reaches the parent's Thickness only when NaN is
     * assigned here. Example: default 1.5 and parent 3 give ActualThickness 1.5.
     */
    public double setThickness(double value)
    {
        setValue(thicknessProperty, value);
        return value;
    }
    public double getThickness()
    {
        return (double)getValue(thicknessProperty);
    }

    /**
     * Gets or sets the thickness of the line.
     
     */
    public static DependencyProperty thicknessProperty = DependencyProperty.register("Thickness", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)1.5, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("Thickness", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual thickness to be used for the series.
     
     */
	 public static final String ActualThicknessPropertyName = "ActualThickness";
    /**
     * Defaults to 1.0 rather than 1.5. Before updateThickness runs, the actual and local thickness
     * therefore differ.
     */
    public static DependencyProperty actualThicknessProperty = DependencyProperty.register("ActualThickness", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)1.0, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualThickness", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String TitlePropertyName = "Title";
    public double setActualThickness(double value)
    {
        setValue(actualThicknessProperty, value);
        return value;
    }
    public double getActualThickness()
    {
        return (double)getValue(actualThicknessProperty);
    }



    /**
     * Not resolved into an Actual value. propertyUpdatedOverride passes the new title straight to
     * the visual link, and only when a link exists. The registered default is the literal "Series
     * Title".
     */
    public Object setTitle(Object value)
    {
        setValue(titleProperty, value);
        return value;
    }
    public Object getTitle()
    {
        return (Object)getValue(titleProperty);
    }

    /**
     * Gets or sets the object to be used as the Title for the series, commonly displayed in a legend.
     
     */
    public static DependencyProperty titleProperty = DependencyProperty.register("Title", Object.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)"Series Title", new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("Title", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String ToolTipPropertyName = "ToolTip";
    /**
     * No Actual value is computed for it. updateToolTip hands this object directly to the visual
     * link.
     */
    public Object setToolTip(Object value)
    {
        setValue(toolTipProperty, value);
        return value;
    }
    public Object getToolTip()
    {
        return (Object)getValue(toolTipProperty);
    }

    /**
     * Gets or sets the object to use for tooltips in the series.
     
     */
    public static DependencyProperty toolTipProperty = DependencyProperty.register("ToolTip", Object.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ToolTip", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * A plain field rather than a dependency property. Its setter below therefore has to raise the
     * change notification itself.
     */
    private CreateCustomContentHandler _createLegendItemContent;
    /**
     * Gets or sets the handler used to create custom content for the legend items of the series.
     */
	 public static final String CreateLegendItemContentPropertyName = "CreateLegendItemContent";
	 public static final String ActualToolTipPropertyName = "ActualToolTip";
    /**
     * The old handler is captured before the field is overwritten, so listeners receive the real
     * previous value. The notification goes through the same raisePropertyChanged path, which
     * leads to updateCreateLegendItemContent.
     */
    public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value)
    {
        CreateCustomContentHandler oldValue = this._createLegendItemContent;
        this._createLegendItemContent = value;
        this.raisePropertyChanged("CreateLegendItemContent", oldValue, value);
        return value;
    }
    public CreateCustomContentHandler getCreateLegendItemContent()
    {
        return this._createLegendItemContent;
    }


    /**
     * Gets the actual tooltip of the series.
     
     */
    public static DependencyProperty actualToolTipProperty = DependencyProperty.register("ActualToolTip", Object.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualToolTip", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";
    /**
     * updateToolTip does not write this. It is changed only through this setter, and a change only
     * causes a re-render.
     */
    public Object setActualToolTip(Object value)
    {
        setValue(actualToolTipProperty, value);
        return value;
    }
    public Object getActualToolTip()
    {
        return (Object)getValue(actualToolTipProperty);
    }



    /**
     * Default false. updateUseLightweightMarkers copies it as is into the Actual value; the
     * parent's setting is not consulted.
     */
    public boolean setUseLightweightMarkers(boolean value)
    {
        setValue(useLightweightMarkersProperty, value);
        return value;
    }
    public boolean getUseLightweightMarkers()
    {
        return (boolean)getValue(useLightweightMarkersProperty);
    }

    /**
     * Gets or sets whether to render larger numbers of markers in a performance optimized way, but without UI element interactivity.
     
     */
    public static DependencyProperty useLightweightMarkersProperty = DependencyProperty.register("UseLightweightMarkers", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)false, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("UseLightweightMarkers", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual value of the UseLightweightMarkers property, which is used for rendering.
     
     */
	 public static final String ActualUseLightweightMarkersPropertyName = "ActualUseLightweightMarkers";
    /**
     * Shares the false default, so the local and actual values agree before any update.
     */
    public static DependencyProperty actualUseLightweightMarkersProperty = DependencyProperty.register("ActualUseLightweightMarkers", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)false, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualUseLightweightMarkers", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String ValueMemberPathPropertyName = "ValueMemberPath";
    public boolean setActualUseLightweightMarkers(boolean value)
    {
        setValue(actualUseLightweightMarkersProperty, value);
        return value;
    }
    public boolean getActualUseLightweightMarkers()
    {
        return (boolean)getValue(actualUseLightweightMarkersProperty);
    }



    /**
     * Has no case in propertyUpdatedOverride. Setting it only re-renders the parent; nothing is
     * resolved or sent to the visual link from here.
     */
    public String setValueMemberPath(String value)
    {
        setValue(valueMemberPathProperty, value);
        return value;
    }
    public String getValueMemberPath()
    {
        return (String)getValue(valueMemberPathProperty);
    }

    /**
     * Gets or sets the path of the property used for finding the data to plot values for.
     
     */
    public static DependencyProperty valueMemberPathProperty = DependencyProperty.register("ValueMemberPath", String.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)sender).raisePropertyChanged("ValueMemberPath", e.getOldValue(), e.getNewValue());
            }

        }));

	 public static final String VisibilityPropertyName = "Visibility";


    /**
     * Overrides a member of the base type or an interface, so callers using that member read and
     * write this dependency property.
     */
    @Override
    public Visibility setVisibility(Visibility value)
    {
        setValue(visibilityProperty, value);
        return value;
    }
    @Override
    public Visibility getVisibility()
    {
        return (Visibility)getValue(visibilityProperty);
    }

    /**
     * Gets or sets the visibility of the series.
     
     */
    public static DependencyProperty visibilityProperty = DependencyProperty.register("Visibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("Visibility", e.getOldValue(), e.getNewValue());
            }

        }));


    /**
     * Gets the actual visibility to be used for rendering the series.
     
     */
	 public static final String ActualVisibilityPropertyName = "ActualVisibility";
    /**
     * Defaults to VISIBLE. updateVisibility sets it to COLLAPSED whenever the parent series itself
     * is not VISIBLE.
     */
    public static DependencyProperty actualVisibilityProperty = DependencyProperty.register("ActualVisibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ActualVisibility", e.getOldValue(), e.getNewValue());
            }

        }));

    public Visibility setActualVisibility(Visibility value)
    {
        setValue(actualVisibilityProperty, value);
        return value;
    }
    public Visibility getActualVisibility()
    {
        return (Visibility)getValue(actualVisibilityProperty);
    }


    /**
     * Gate for all propagation: every update method and propertyUpdatedOverride return early while
     * this is null.
     */
    private StackedSeriesBaseImplementation _parentSeries;
    /**
     * Only stores the reference. Attaching a parent runs none of the update methods, so the Actual
     * values keep their defaults. That lasts until a property changes or the update methods are
     * called.
     */
    public StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation value)
    {
        this._parentSeries = value;
        return value;
    }
    public StackedSeriesBaseImplementation getParentSeries()
    {
        return this._parentSeries;
    }

    /**
     * Plain stored number with no check on its range. Nothing here derives it from the parent or
     * the visual link.
     */
    private int _index;
    public int setIndex(int value)
    {
        this._index = value;
        return value;
    }
    public int getIndex()
    {
        return this._index;
    }

    /**
     * Stored only. No method shown here reads the chart.
     */
    private SeriesViewerImplementation _chart;
    public SeriesViewerImplementation setChart(SeriesViewerImplementation value)
    {
        this._chart = value;
        return value;
    }
    public SeriesViewerImplementation getChart()
    {
        return this._chart;
    }

    /**
     * Column of double values kept for outside use; this class only stores and returns it.
     */
    private IFastItemColumn__1<Double> _valueColumn;
    public IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
    {
        this._valueColumn = value;
        return value;
    }
    public IFastItemColumn__1<Double> getValueColumn()
    {
        return this._valueColumn;
    }

    /**
     * Target that every update method writes to. When it is null the update methods still compute
     * Actual values but skip the push. Setting it does not copy the current Actual values across.
     */
    private AnchoredCategorySeriesImplementation _visualSeriesLink;
    public AnchoredCategorySeriesImplementation setVisualSeriesLink(AnchoredCategorySeriesImplementation value)
    {
        this._visualSeriesLink = value;
        return value;
    }
    public AnchoredCategorySeriesImplementation getVisualSeriesLink()
    {
        return this._visualSeriesLink;
    }

    /**
     * Starts as the empty list made in the constructor. The setter replaces the list object itself
     * rather than copying items into it.
     */
    private DoubleList _highValues;
    public DoubleList setHighValues(DoubleList value)
    {
        this._highValues = value;
        return value;
    }
    public DoubleList getHighValues()
    {
        return this._highValues;
    }

    /**
     * Same ownership as the high values: created empty by the constructor and swapped wholesale by
     * the setter.
     */
    private DoubleList _lowValues;
    public DoubleList setLowValues(DoubleList value)
    {
        this._lowValues = value;
        return value;
    }
    public DoubleList getLowValues()
    {
        return this._lowValues;
    }

    /**
     * Holds float arrays, one per bucket. The setter replaces the whole list, so any outside
     * reference to the old list stops tracking this fragment.
     */
    private List__1<float[]> _buckets;
    public List__1<float[]> setBuckets(List__1<float[]> value)
    {
        this._buckets = value;
        return value;
    }
    public List__1<float[]> getBuckets()
    {
        return this._buckets;
    }

    /**
     * Plain flag with no notification. Changing it does not trigger a re-render.
     */
    private boolean _positive;
    public boolean setPositive(boolean value)
    {
        this._positive = value;
        return value;
    }
    public boolean getPositive()
    {
        return this._positive;
    }

    /**
     * Written by updateBrush with the local Brush, or the parent's Brush when the local one is
     * null. It is the value actually sent to the visual link. Its change causes a further
     * re-render of the parent through propertyUpdatedOverride.
     */
    public static DependencyProperty parentOrLocalBrushProperty = DependencyProperty.register("ParentOrLocalBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {
                ((StackedFragmentSeriesImplementation)o).raisePropertyChanged("ParentOrLocalBrush", e.getOldValue(), e.getNewValue());
            }

        }));
	 public static final String ParentOrLocalBrushPropertyName = "ParentOrLocalBrush";
    public Brush setParentOrLocalBrush(Brush value)
    {
		setValue(StackedFragmentSeriesImplementation.parentOrLocalBrushProperty, value);
        return value;
    }
    public Brush getParentOrLocalBrush()
    {
        return (Brush)getValue(StackedFragmentSeriesImplementation.parentOrLocalBrushProperty);
    }


    /**
     * Applies the parent's visibility on top of the fragment's own value and sends the result to
     * the link. With no parent the method returns without changing anything.
     */
    public void updateVisibility()
    {
        if (this.getParentSeries() == null)
            return;


        // Parent visibility wins when it is anything other than VISIBLE. Example: parent COLLAPSED
        // and fragment VISIBLE give COLLAPSED; parent VISIBLE and fragment COLLAPSED give
        // COLLAPSED; both VISIBLE give VISIBLE.
        this.setActualVisibility(this.getParentSeries().getVisibility() != Visibility.VISIBLE ? Visibility.COLLAPSED : this.getVisibility());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setVisibility(this.getActualVisibility());
        }
    }

    /**
     * Fallback rule used by most update methods: the local value if not null, else the parent's,
     * stored and then copied to the link.
     */
    public void updateMarkerTemplate()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualMarkerTemplate(this.getMarkerTemplate() != null ? this.getMarkerTemplate() : this.getParentSeries().getMarkerTemplate());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setMarkerTemplate(this.getActualMarkerTemplate());
        }
    }

    /**
     * Resolves the marker type, treating UNSET as "inherit from parent".
     */
    public void updateMarkerType()
    {
        if (this.getParentSeries() == null)
            return;



        // When the local value is UNSET it maps to NONE, but that mapping only feeds the branch
        // taken when the local value is not UNSET.
        MarkerType localMarkerType = this.getMarkerType() == MarkerType.UNSET ? MarkerType.NONE : this.getMarkerType();
        // Example: local UNSET takes the parent's MarkerType, whatever it is. Local NONE stays
        // NONE even if the parent uses markers.
        this.setActualMarkerType(this.getMarkerType() == MarkerType.UNSET ? this.getParentSeries().getMarkerType() : localMarkerType);
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setMarkerType(this.getActualMarkerType());
        }
    }

    /**
     * Resolves the series brush. The result goes into ParentOrLocalBrush rather than ActualBrush,
     * and that brush is what the link receives.
     */
    public void updateBrush()
    {
        if (this.getParentSeries() == null)
            return;

        this.setParentOrLocalBrush(this.getBrush() != null ? this.getBrush() : this.getParentSeries().getBrush());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setBrush(this.getParentOrLocalBrush());
        }
    }

    /**
     * A null local DashArray falls back to the parent's. If both are null, null is stored and
     * passed to the link.
     */
    public void updateDashArray()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualDashArray(this.getDashArray() != null ? this.getDashArray() : this.getParentSeries().getDashArray());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setDashArray(this.getActualDashArray());
        }
    }

    /**
     * Copies the local cap without parent fallback. The parent check still applies, so nothing
     * happens before attachment.
     */
    public void updateDashCap()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualDashCap(this.getDashCap());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setDashCap(this.getActualDashCap());
        }
    }

    /**
     * Chooses between parent and local shadow flags based on whether the local flag was ever
     * changed.
     */
    public void updateIsDropShadowEnabled()
    {
        if (this.getParentSeries() == null)
            return;


        // Before the first local change, the parent's flag is used even though the local property
        // holds its own value. After the first change, the parent is ignored permanently.
        if (!this._hasUserSetDropShadow)
            this.setActualIsDropShadowEnabled(this.getParentSeries().getIsDropShadowEnabled());
        else
            this.setActualIsDropShadowEnabled(this.getIsDropShadowEnabled());

        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setIsDropShadowEnabled(this.getActualIsDropShadowEnabled());
        }
    }

    /**
     * Resolves the blur with NaN as "inherit". The NaN check on the result keeps an all-unset blur
     * from overwriting the link's existing value.
     */
    public void updateShadowBlur()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualShadowBlur(!Double.isNaN(this.getShadowBlur()) ? this.getShadowBlur() : this.getParentSeries().getShadowBlur());
        // Example: local NaN and parent 4 give 4, which is pushed. Local NaN and parent NaN give
        // NaN, which is stored here but not pushed.
        if (this.getVisualSeriesLink() != null && !Double.isNaN(this.getActualShadowBlur()))
        {
            this.getVisualSeriesLink().setShadowBlur(this.getActualShadowBlur());
        }
    }

    /**
     * Uses null as "inherit". The second null check keeps an unresolved color from reaching the
     * link.
     */
    public void updateShadowColor()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualShadowColor(this.getShadowColor() != null ? this.getShadowColor() : this.getParentSeries().getShadowColor());
        if (this.getVisualSeriesLink() != null && this.getActualShadowColor() != null)
        {
            this.getVisualSeriesLink().setShadowColor(this.getActualShadowColor());
        }
    }

    /**
     * Mirrors updateIsDropShadowEnabled, using the single-shadow latch.
     */
    public void updateUseSingleShadow()
    {
        if (this.getParentSeries() == null)
            return;

        // While unlatched, the parent's UseSingleShadow is used; once latched, only the local
        // value counts.
        if (!this._hasUserSetSingleShadow)
            this.setActualUseSingleShadow(this.getParentSeries().getUseSingleShadow());
        else
            this.setActualUseSingleShadow(this.getUseSingleShadow());

        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setUseSingleShadow(this.getActualUseSingleShadow());
        }
    }

    /**
     * NaN falls back to the parent's offset. A NaN result is stored but not sent to the link.
     */
    public void updateShadowOffsetX()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualShadowOffsetX(!Double.isNaN(this.getShadowOffsetX()) ? this.getShadowOffsetX() : this.getParentSeries().getShadowOffsetX());
        if (this.getVisualSeriesLink() != null && !Double.isNaN(this.getActualShadowOffsetX()))
        {
            this.getVisualSeriesLink().setShadowOffsetX(this.getActualShadowOffsetX());
        }
    }

    /**
     * Vertical counterpart of updateShadowOffsetX with the same NaN rules.
     */
    public void updateShadowOffsetY()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualShadowOffsetY(!Double.isNaN(this.getShadowOffsetY()) ? this.getShadowOffsetY() : this.getParentSeries().getShadowOffsetY());
        if (this.getVisualSeriesLink() != null && !Double.isNaN(this.getActualShadowOffsetY()))
        {
            this.getVisualSeriesLink().setShadowOffsetY(this.getActualShadowOffsetY());
        }
    }

    /**
     * Local value only, no parent fallback; the link receives it when present.
     */
    public void updateEndCap()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualEndCap(this.getEndCap());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setEndCap(this.getActualEndCap());
        }
    }

    /**
     * Only the Actual value changes. The visual link is left alone, so hit testing on the link is
     * not affected from here.
     */
    public void updateIsHitTestVisible()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualIsHitTestVisible(this.getIsHitTestVisible());
    }

    /**
     * Resolves the badge template from local or parent.
     */
    public void updateLegendItemBadgeTemplate()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualLegendItemBadgeTemplate(this.getLegendItemBadgeTemplate() != null ? this.getLegendItemBadgeTemplate() : this.getParentSeries().getLegendItemBadgeTemplate());
        if (this.getVisualSeriesLink() != null)
        {
            // Both branches pass the same value; a null result clears the link's badge template
            // rather than leaving the old one in place.
            if (this.getActualLegendItemBadgeTemplate() != null)
                this.getVisualSeriesLink().setLegendItemBadgeTemplate(this.getActualLegendItemBadgeTemplate());
            else
                this.getVisualSeriesLink().setLegendItemBadgeTemplate(null);
        }
    }

    /**
     * Same rules as the badge template: local first, then parent, with a null result clearing the
     * link's template.
     */
    public void updateLegendItemTemplate()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualLegendItemTemplate(this.getLegendItemTemplate() != null ? this.getLegendItemTemplate() : this.getParentSeries().getLegendItemTemplate());
        if (this.getVisualSeriesLink() != null)
        {
            if (this.getActualLegendItemTemplate() != null)
                this.getVisualSeriesLink().setLegendItemTemplate(this.getActualLegendItemTemplate());
            else
                this.getVisualSeriesLink().setLegendItemTemplate(null);
        }
    }

    /**
     * The parent's legend item visibility overrides the fragment's the same way updateVisibility
     * does. Anything other than VISIBLE on the parent forces COLLAPSED here.
     */
    public void updateLegendItemVisibility()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualLegendItemVisibility(this.getParentSeries().getLegendItemVisibility() != Visibility.VISIBLE ? Visibility.COLLAPSED : this.getLegendItemVisibility());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setLegendItemVisibility(this.getActualLegendItemVisibility());
        }
    }

    /**
     * A null local marker brush takes the parent's; the result, null or not, is copied to the
     * link.
     */
    public void updateMarkerBrush()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualMarkerBrush(this.getMarkerBrush() != null ? this.getMarkerBrush() : this.getParentSeries().getMarkerBrush());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setMarkerBrush(this.getActualMarkerBrush());
        }
    }

    /**
     * Same null fallback to the parent, applied to the marker outline.
     */
    public void updateMarkerOutline()
    {
        if (this.getParentSeries() == null)
            return;


        this.setActualMarkerOutline(this.getMarkerOutline() != null ? this.getMarkerOutline() : this.getParentSeries().getMarkerOutline());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setMarkerOutline(this.getActualMarkerOutline());
        }
    }

    /**
     * Local style first, then the parent's.
     */
    public void updateMarkerStyle()
    {
        if (this.getParentSeries() == null)
            return;


        this.setActualMarkerStyle(this.getMarkerStyle() != null ? this.getMarkerStyle() : this.getParentSeries().getMarkerStyle());
        if (this.getVisualSeriesLink() != null)
        {
            // Both branches send the resolved style. A null style is passed explicitly so the link
            // drops any style it had.
            if (this.getActualMarkerStyle() != null)
                this.getVisualSeriesLink().setMarkerStyle(this.getActualMarkerStyle());
            else
                this.getVisualSeriesLink().setMarkerStyle(null);
        }
    }

    /**
     * NaN here means "inherit", but the registered default is 1.0. The parent's opacity is
     * therefore used only after NaN has been assigned locally.
     */
    public void updateOpacity()
    {
        if (this.getParentSeries() == null)
            return;

        // Example: local NaN and parent 0.4 give 0.4. Local 0.7 gives 0.7 whatever the parent
        // holds.
        this.setActualOpacity(!Double.isNaN(this.getOpacity()) ? this.getOpacity() : this.getParentSeries().getOpacity());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setOpacity(this.getActualOpacity());
        }
    }

    public void updateOpacityMask()
    {

    }

    /**
     * Local outline first, then the parent's. The link always receives the result when it exists.
     */
    public void updateOutline()
    {
        if (this.getParentSeries() == null)
            return;


        this.setActualOutline(this.getOutline() != null ? this.getOutline() : this.getParentSeries().getOutline());
        if (this.getVisualSeriesLink() != null)
            this.getVisualSeriesLink().setOutline(this.getActualOutline());

    }
    /**
     * The fallback comes from the parent's ActualAreaFillOpacity, not its plain value. It applies
     * only when the parent is one of the two stacked area series types.
     */
    public void updateAreaFillOpacity()
    {
        if (this.getParentSeries() == null)
            return;

        // Stays NaN for any other parent type. In that case a NaN local value leaves
        // ActualAreaFillOpacity as NaN.
        double actualAreaFill = Double.NaN;
        if (Caster.dynamicCast(this.getParentSeries(), StackedAreaSeriesImplementation.class) != null)
            actualAreaFill =((StackedAreaSeriesImplementation) this.getParentSeries()).getActualAreaFillOpacity();
        // Runs after the stacked area check, so if the parent matched both types this later value
        // is the one kept.
        if (Caster.dynamicCast(this.getParentSeries(), StackedSplineAreaSeriesImplementation.class) != null)
            actualAreaFill =((StackedSplineAreaSeriesImplementation) this.getParentSeries()).getActualAreaFillOpacity();

        // Example: local NaN and a stacked area parent with actual 0.6 give 0.6. A local 0.3 gives
        // 0.3 whatever the parent type.
        this.setActualAreaFillOpacity(!Double.isNaN(this.getAreaFillOpacity()) ? this.getAreaFillOpacity() : actualAreaFill);
        if (this.getVisualSeriesLink() == null)
            return;

        // Only area and spline area fragments receive the area fill opacity; any other link type
        // is skipped, although the Actual value is still stored.
        if (Caster.dynamicCast(this.getVisualSeriesLink(), AreaFragmentImplementation.class) != null)
            {
                ((AreaFragmentImplementation) this.getVisualSeriesLink()).setAreaFillOpacity(this.getActualAreaFillOpacity());
            }
        if (Caster.dynamicCast(this.getVisualSeriesLink(), SplineAreaFragmentImplementation.class) != null)
            {
                ((SplineAreaFragmentImplementation) this.getVisualSeriesLink()).setAreaFillOpacity(this.getActualAreaFillOpacity());
            }
    }
    /**
     * The precedence is reversed compared with most update methods: the parent's radius is
     * preferred, and the local RadiusX applies only when the parent yields NaN.
     */
    public void updateRadiusX()
    {
        if (this.getParentSeries() == null)
            return;

        // Remains NaN unless the parent is a stacked column or stacked bar series.
        double radiusX = Double.NaN;
        if (Caster.dynamicCast(this.getParentSeries(), StackedColumnSeriesImplementation.class) != null)
            radiusX = (( StackedColumnSeriesImplementation) this.getParentSeries()).getRadiusX();
        if (Caster.dynamicCast(this.getParentSeries(), StackedBarSeriesImplementation.class) != null)
            radiusX = (( StackedBarSeriesImplementation) this.getParentSeries()).getRadiusX();

        // Example: a stacked column parent with RadiusX 4 and a local 2 give 4. A parent of
        // another type, or a parent radius of NaN, gives the local 2.
        this.setActualRadiusX(!Double.isNaN(radiusX) ? radiusX : this.getRadiusX());
        if (this.getVisualSeriesLink() == null)
            return;

        // Only column and bar fragments receive the radius. The Actual value is stored even when
        // the link is another type.
        if (Caster.dynamicCast(this.getVisualSeriesLink(), ColumnFragmentImplementation.class) != null)
            {
                (( ColumnFragmentImplementation) this.getVisualSeriesLink()).setRadiusX(this.getActualRadiusX());
            }
        if (Caster.dynamicCast(this.getVisualSeriesLink(), BarFragmentImplementation.class) != null)
            {
                (( BarFragmentImplementation) this.getVisualSeriesLink()).setRadiusX(this.getActualRadiusX());
            }
    }
    /**
     * Same parent-first precedence as updateRadiusX, applied to the vertical radius.
     */
    public void updateRadiusY()
    {
        if (this.getParentSeries() == null)
            return;

        double radiusY = Double.NaN;
        if (Caster.dynamicCast(this.getParentSeries(), StackedColumnSeriesImplementation.class) != null)
            radiusY = (( StackedColumnSeriesImplementation) this.getParentSeries()).getRadiusY();
        if (Caster.dynamicCast(this.getParentSeries(), StackedBarSeriesImplementation.class) != null)
            radiusY = (( StackedBarSeriesImplementation) this.getParentSeries()).getRadiusY();

        this.setActualRadiusY(!Double.isNaN(radiusY) ? radiusY : this.getRadiusY());
        if (this.getVisualSeriesLink() == null)
            return;


        if (Caster.dynamicCast(this.getVisualSeriesLink(), ColumnFragmentImplementation.class) != null)
            {
                (( ColumnFragmentImplementation) this.getVisualSeriesLink()).setRadiusY(this.getActualRadiusY());
            }
        if (Caster.dynamicCast(this.getVisualSeriesLink(), BarFragmentImplementation.class) != null)
            {
                (( BarFragmentImplementation) this.getVisualSeriesLink()).setRadiusY(this.getActualRadiusY());
            }
    }
    /**
     * Local cap only, pushed to the link without consulting the parent.
     */
    public void updateStartCap()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualStartCap(this.getStartCap());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setStartCap(this.getActualStartCap());
        }
    }

    /**
     * The registered default is 1.5, so the parent's Thickness is used only when NaN has been set
     * locally.
     */
    public void updateThickness()
    {
        if (this.getParentSeries() == null)
            return;

        // Example: local NaN and parent 2 give 2. Local 1.5, the default, gives 1.5 regardless of
        // the parent.
        this.setActualThickness(!Double.isNaN(this.getThickness()) ? this.getThickness() : this.getParentSeries().getThickness());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setThickness(this.getActualThickness());
        }
    }

    /**
     * Passes the local tooltip straight through. No Actual value is set, and a null tooltip is
     * forwarded as is.
     */
    public void updateToolTip()
    {
        if (this.getParentSeries() == null)
            return;

        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setToolTip(this.getToolTip());
        }
    }

    /**
     * Hands the stored handler to the link as is, including null. Nothing is computed here.
     */
    public void updateCreateLegendItemContent()
    {
        if (this.getParentSeries() == null)
            return;

        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setCreateLegendItemContent(this.getCreateLegendItemContent());
        }
    }

    /**
     * Local flag only. The parent's lightweight marker setting has no effect on the fragment.
     */
    public void updateUseLightweightMarkers()
    {
        if (this.getParentSeries() == null)
            return;

        this.setActualUseLightweightMarkers(this.getUseLightweightMarkers());
        if (this.getVisualSeriesLink() != null)
        {
            this.getVisualSeriesLink().setUseLightweightMarkers(this.getActualUseLightweightMarkers());
        }
    }

    /**
     * Public and settable directly. Replacing it drops earlier PropertyChanged listeners unless
     * the new value was combined with them.
     */
    public PropertyChangedEventHandler propertyChanged = null;
    
    /**
     * Overwrites rather than combines. Callers that add listeners must combine with
     * getPropertyChanged first.
     */
    public void setPropertyChanged(PropertyChangedEventHandler value)
    {
        this.propertyChanged = value;
    }

    
    public PropertyChangedEventHandler getPropertyChanged()
    {
        return this.propertyChanged;
    }

    /**
     * Holds the handler chain built in the constructor. Overwriting it directly with a handler not
     * combined with that chain removes the forwarding to propertyUpdatedOverride.
     */
    public PropertyUpdatedEventHandler propertyUpdated = null;
    
    /**
     * Plain assignment. The constructor relies on reading the current value first and combining,
     * and other callers need to do the same to keep that forwarding.
     */
    public void setPropertyUpdated(PropertyUpdatedEventHandler value)
    {
        this.propertyUpdated = value;
    }

    
    public PropertyUpdatedEventHandler getPropertyUpdated()
    {
        return this.propertyUpdated;
    }

    /**
     * Fires PropertyChanged first and PropertyUpdated second. Any PropertyChanged listener
     * therefore runs before propertyUpdatedOverride recomputes Actual values.
     */
    protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        // Each event is checked for null separately, so a missing PropertyChanged handler does not
        // stop PropertyUpdated from firing.
        if (this.getPropertyChanged() != null)
        {
            this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
        }
        // This is where control enters propertyUpdatedOverride by way of the handler combined in
        // the constructor.
        if (this.getPropertyUpdated() != null)
        {
            this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
        }
    }


    /**
     * Stored and returned only; no method here reads it.
     */
    private Object _externalObject;
    /**
     * Central dispatcher for every change raised by raisePropertyChanged, wired up in the
     * constructor. Apart from recording the shadow latches, nothing happens until a parent series
     * is attached, so values set earlier are
     * not propagated then. Once attached, each change recomputes its Actual* value and pushes it
     * to the visual series link. The parent series is then re-rendered.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The latches are recorded before the parent check. A shadow setting made before
        // attachment is therefore still treated as local once updates run later.
        if ("IsDropShadowEnabled".equals(propertyName))
            this._hasUserSetDropShadow = true;
        if ("UseSingleShadow".equals(propertyName))
            this._hasUserSetSingleShadow = true;
        // Every Actual property set by an update method re-enters this method under its own name.
        // Having no case, it falls through to renderSeries. A single property change can therefore
        // re-render the parent more than once.
        if (this.getParentSeries() == null)
            return;
        // an unknown or null property name still re-renders the parent series
        switch (propertyName != null ? propertyName : "")
        {
            case "Title":
                // The parent check repeats the one above and always holds here; only the link
                // matters.
                if (this.getParentSeries() != null && this.getVisualSeriesLink() != null)
                {
                    this.getVisualSeriesLink().setTitle(newValue);
                    break;
                }
                
                // Without a visual link, a title change returns without re-rendering the parent,
                // unlike every other case.
                return;
            case "Visibility":
                this.updateVisibility();
                break;
            case "Brush":
                this.updateBrush();
                break;
            case "DashArray":
                this.updateDashArray();
                break;
            case "DashCap":
                this.updateDashCap();
                break;
            // The latch is already set at the top of the method, so the update reads the local
            // flag here.
            case "IsDropShadowEnabled":
                this._hasUserSetDropShadow = true;
                this.updateIsDropShadowEnabled();
                break;
            case "ShadowBlur":
                this.updateShadowBlur();
                break;
            case "ShadowColor":
                this.updateShadowColor();
                break;
            // As with the drop shadow, the latch was set above, so updateUseSingleShadow uses the
            // local value.
            case "UseSingleShadow":
                this._hasUserSetSingleShadow = true;
                this.updateUseSingleShadow();
                break;
            case "ShadowOffsetX":
                this.updateShadowOffsetX();
                break;
            case "ShadowOffsetY":
                this.updateShadowOffsetY();
                break;
            case "EndCap":
                this.updateEndCap();
                break;
            case "IsHitTestVisible":
                this.updateIsHitTestVisible();
                break;
            case "MarkerTemplate":
                this.updateMarkerTemplate();
                break;
            case "MarkerType":
                this.updateMarkerType();
                break;
            case "LegendItemBadgeTemplate":
                this.updateLegendItemBadgeTemplate();
                break;
            case "LegendItemTemplate":
                this.updateLegendItemTemplate();
                break;
            case "LegendItemVisibility":
                this.updateLegendItemVisibility();
                break;
            case "MarkerBrush":
                this.updateMarkerBrush();
                break;
            case "MarkerOutline":
                this.updateMarkerOutline();
                break;
            case "MarkerStyle":
                this.updateMarkerStyle();
                break;
            case "Opacity":
                this.updateOpacity();
                break;
            case "OpacityMask":
                this.updateOpacityMask();
                break;
            case "Outline":
                this.updateOutline();
                break;
            case "AreaFillOpacity":
                this.updateAreaFillOpacity();
                break;
            case "RadiusX":
                this.updateRadiusX();
                break;
            case "RadiusY":
                this.updateRadiusY();
                break;
            case "StartCap":
                this.updateStartCap();
                break;
            case "Thickness":
                this.updateThickness();
                break;
            case "ToolTip":
                this.updateToolTip();
                break;
            case "UseLightweightMarkers":
                this.updateUseLightweightMarkers();
                break;
            case "CreateLegendItemContent":
                this.updateCreateLegendItemContent();
                break;
        }

        // Runs after every handled or unhandled name except a Title change with no link. The
        // argument false is passed on each call.
        this.getParentSeries().renderSeries(false);

    }

    /**
     * Returns the argument, as all setters here do; no notification is raised, so no re-render
     * follows.
     */
    public Object setExternalObject(Object value)
    {
        _externalObject = value;
        return value;
    }
    public Object getExternalObject()
    {
        return _externalObject;
    }




}
