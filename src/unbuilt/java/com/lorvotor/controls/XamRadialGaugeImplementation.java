/*
 * Implements a radial gauge control in which each registered property's change callback calls
 * onPropertyChanged. Depending on the property, that method notifies the view, rebuilds the
 * value-to-angle scaler, marks the gauge dirty and asks the view to schedule an arrange. When
 * arrangeGauge runs on a dirty gauge, it rotates the three frame objects and refills the next
 * frame through prepareNeedle, prepareScale and prepareBacking. It then either renders that frame
 * directly or starts the DoubleAnimator, whose notifications set TransitionProgress; that progress
 * interpolates and renders the current frame and ends with a final swap and render at progress 1.
 * Rendering draws labels, ticks and ranges from stack pools whose callbacks forward to the view,
 * and renderNeedle records the polygons that onMouseDown and dragNeedle use to move the needle by
 * setting Value.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Gauge model and controller. It holds the dependency properties, keeps three frames (previous,
 * next, current) for animated transitions, and drives the view through pooled labels, ticks and
 * range shapes.
 */
class XamRadialGaugeImplementation extends Control {
	
    /**
     * Construction order matters. The view comes first, then the viewport and frames. Next is
     * setRanges, whose Ranges case in onPropertyChanged hooks the collection and calls
     * getView().scheduleArrange(). After that the animator is built from the TransitionDuration
     * default of 0, and the pools are wired to view methods.
     */
    public XamRadialGaugeImplementation()
    {
        // The view must exist before the pools below, because their callbacks call into it.
        setView(new XamRadialGaugeView(this));
        // onInit runs before any setter below, because setRanges can reach the view through
        // onPropertyChanged.
        getView().onInit();

        // viewport
        _viewport = Rect.getEmpty();

        // frame holders
        this.setPreviousFrame(new RadialGaugeFrame());
        // Three separate instances are needed because arrangeGauge and the TransitionProgress
        // handler swap these references among previous, next and current instead of allocating new
        // frames. If two fields shared one object, preparing the target would overwrite the
        // animation's start state.
        this.setNextFrame(new RadialGaugeFrame());
        this.setCurrentFrame(new RadialGaugeFrame());

        // ranges
        setRanges(new RadialGaugeRangeCollection());
        // Starts dirty so the first valid arrange prepares and draws everything.
        setIsDirty(true);

        // animator
        this.setAnimator(new DoubleAnimator(0.0, 1.0, this.getTransitionDuration()));
        // The animator's PropertyChanged delegate is combined with a handler that forwards to
        // animator_PropertyChanged. Each animator notification thus becomes a TransitionProgress
        // update, and with it an interpolated render.
        this.getAnimator().setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.combine(this.getAnimator().getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGauge.Animator_PropertyChanged")
        		{

					@Override
					public void invoke(Object sender, PropertyChangedEventArgs e) {
						XamRadialGaugeImplementation.this.animator_PropertyChanged(sender, e);
					}
        	
        		}));

    	this.setDefaultStyleKey(XamRadialGaugeImplementation.class);

        // pools
    	StackPool__1<TextBlock> labels = new StackPool__1(new TypeInfo(TextBlock.class));
        // The four label callbacks forward straight to the view, so creating, activating,
        // deactivating and destroying label TextBlocks are view decisions. Each anonymous class
        // calls getView() when invoked, not a captured copy, so it follows whatever setView last
        // stored.
        labels.setActivate((Action__1<TextBlock>)new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.LabelActivate") {

			@Override
			public void invoke(TextBlock arg1) {
				getView().labelActivate(arg1);
				
			}
        	
        });
        labels.setDeactivate((Action__1<TextBlock>)new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.LabelDeactivate") {

			@Override
			public void invoke(TextBlock arg1) {
					getView().labelDeactivate(arg1);		
			}
        	
        });
        labels.setDestroy((Action__1<TextBlock>)new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.LabelDestroy") {

			@Override
			public void invoke(TextBlock arg1) {
				getView().labelDestroy(arg1);
				
			}
        	
        });
        labels.setCreate((Func__1<TextBlock>)new Func__1<TextBlock>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.LabelCreate") {
        	
        	@Override
        	public TextBlock invoke()
        	{
        		return getView().labelCreate();
        	}
		});
        setLabels(labels);

        // Major ticks get their own pool, wired to the generic path callbacks. With major and
        // minor ticks in separate pools, renderScale returns and reuses each kind separately, so a
        // minor-tick Path is not popped as a major tick.
        StackPool__1<Path> ticks = new StackPool__1(new TypeInfo(Path.class));
        ticks.setActivate((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathActivate") {

			@Override
			public void invoke(Path arg1) {
				
				getView().pathActivate(arg1);
				
			}
        	
        });
        
        ticks.setDeactivate((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathDeactivate") {

			@Override
			public void invoke(Path arg1) {
				
				getView().pathDeactivate(arg1);
				
			}
        	
        });
        ticks.setDestroy((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathDestroy") {

			@Override
			public void invoke(Path arg1) {
				
				getView().pathDestroy(arg1);
				
			}
        	
        });
        ticks.setCreate((Func__1<Path>)new Func__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathCreate") {
        	
        	@Override
        	public Path invoke()
        	{
        		return getView().pathCreate();
        	}
		});
        setTicks(ticks);

        // Minor ticks use the same view path callbacks as major ticks, but a distinct pool
        // instance with its own stack of spare paths.
        StackPool__1<Path> minorTicks = new StackPool__1(new TypeInfo(Path.class));
        minorTicks.setActivate((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathActivate") {

			@Override
			public void invoke(Path arg1) {		
				getView().pathActivate(arg1);
				
			}
        	
        });
        
        minorTicks.setDeactivate((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathDeactivate") {

			@Override
			public void invoke(Path arg1) {
				
				getView().pathDeactivate(arg1);
				
			}
        	
        });
        minorTicks.setDestroy((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathDestroy") {

			@Override
			public void invoke(Path arg1) {
				
				getView().pathDestroy(arg1);
				
			}
        	
        });
        minorTicks.setCreate((Func__1<Path>)new Func__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.PathCreate") {
        	
        	@Override
        	public Path invoke()
        	{
        		return getView().pathCreate();
        	}
		});
        setMinorTicks(minorTicks);

        // Range shapes use the rangePath* view callbacks instead of the generic path ones, so the
        // view can set up range paths differently from tick paths.
        StackPool__1<Path> rangeShapes = new StackPool__1<Path>(new TypeInfo(Path.class));
        rangeShapes.setActivate((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.RangePathActivate") {

			@Override
			public void invoke(Path arg1) {
				
				getView().rangePathActivate(arg1);
				
			}
        	
        });
        
        rangeShapes.setDeactivate((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.RangePathDeactivate") {

			@Override
			public void invoke(Path arg1) {
				getView().rangePathDeactivate(arg1);
				
			}
        	
        });
        rangeShapes.setDestroy((Action__1<Path>)new Action__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.RangePathDestroy") {

			@Override
			public void invoke(Path arg1) {
				getView().rangePathDestroy(arg1);
				
			}
        	
        });
        rangeShapes.setCreate((Func__1<Path>)new Func__1<Path>(getView(), "Lorvotor.Controls.Gauges.XamRadialGaugeView.RangePathCreate") {
        	
        	@Override
        	public Path invoke()
        	{
        		return getView().rangePathCreate();
        	}
		});
        setRangeShapes(rangeShapes);

        // The scaler is built last, after the initial actual min and max are set: 0 and 100.
        setScaler(new RadialGaugeScaler(
            this.getActualMinimumValue(),
            this.getActualMaximumValue(),
            this.getScaleStartAngle(),
            this.getScaleEndAngle(),
            this.getScaleSweepDirection()));
    }



    /**
     * Maps a scale value to an angle through the current scaler. This class feeds the result to
     * Math.cos and Math.sin, so it is in radians. onPropertyChanged rebuilds the scaler at once on
     * bound and angle changes, so this reflects them before the next arrange.
     */
    public double scaleValue(double value)
    {
        return getScaler().scale(value);
    }

    /**
     * Inverse of scaleValue: it turns an angle back into a value. getValueForPoint and dragNeedle
     * use it to turn pointer angles into gauge values.
     */
    public double unscaleValue(double angle)
    {
        return getScaler().unscale(angle);
    }

    /**
     * Converts a point to a value using the angle from the gauge center. The angle is shifted by a
     * full turn into the scaler's start-to-end span before unscaling. radius is computed but not
     * used for the result.
     */
    public double getValueForPoint(Point point)
    {
        Rect viewport = getViewport();
        double radius = Math.min(viewport._width / 2, viewport._height / 2) * getRadiusMultiplier();

        Point center = getGaugeCenter();
        double centerX = center.getX();
        double centerY = center.getY();

        double centerX1 = centerX;
        double centerY1 = centerY;

        double x1 = centerX1;
        double y1 = centerY1;

        // The angle is measured from the gauge center given by getGaugeCenter, which follows
        // CenterX and CenterY, not from the viewport middle.
        double angle = GeometryUtil.getAngleTo(new Point(x1, y1), point);
        // Each check only runs when a scaler exists. unscaleValue below still dereferences the
        // scaler without a check.
        if( null != getScaler() && angle < getScaler().getStartAngle())
            angle += 2 * Math.PI;
        if (null != getScaler() && angle > getScaler().getEndAngle())
            angle -= 2 * Math.PI;
        // The result is not clamped. A point outside the sweep can unscale to a value below the
        // minimum or above the maximum, and dragNeedle deals with that when dragging is
        // constrained.
        double value = unscaleValue(angle);
        return value;
    }

    /**
     * extent is a fraction of the radius. The radius is half the shorter viewport side times
     * RadiusMultiplier. In a 200×100 viewport with multiplier 1 and extent 0.5, the point lies 25
     * from the center.
     */
    public Point getPointForValue(double value, double extent)
    {
        double angle = scaleValue(value);
        double radius = Math.min(this.getViewport()._width / 2, this.getViewport()._height / 2) * this.getRadiusMultiplier() * extent;

        Point center = getGaugeCenter();
        double centerX = center.getX();
        double centerY = center.getY();

        // Worked example: center (100, 50), radius 25 and an angle of π/2 give cos 0 and sin 1, so
        // the point is (100, 75).
        double x = centerX + Math.cos(angle) * radius;
        double y = centerY + Math.sin(angle) * radius;
        return new Point(x, y);
    }

    /**
     * Brushes repeat cyclically. With 3 brushes, index 4 uses brush 1. It returns null when the
     * collection is null or empty.
     */
    private Brush getBrushByIndex(int index, BrushCollection brushes)
    {
        if (brushes != null && brushes.getCount() > 0)
        {
            return brushes.getItem(index % brushes.getCount());
        }
        return null;
    }

    /**
     * The view is created in the constructor and used without a null check by the pool callbacks,
     * onPropertyChanged and the render methods, so it must stay set while the gauge is in use.
     */
    protected XamRadialGaugeView setView(XamRadialGaugeView value) { return _view=value; }
    protected XamRadialGaugeView getView() { return _view; }
    private XamRadialGaugeView _view;

    /**
     * Each animator notification, whatever property it names, copies the animator's progress into
     * TransitionProgress. setTransitionProgress then runs the TransitionProgress case of
     * onPropertyChanged, which interpolates and renders, or at progress 1 or more stops the
     * animator and draws the final frame.
     */
    private void animator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        this.setTransitionProgress(getAnimator().getTransitionProgress());
    }

    // auto-properties
    public DoubleAnimator setAnimator(DoubleAnimator value) { return _animator=value; }
    public DoubleAnimator getAnimator() { return _animator; }
    
    private DoubleAnimator _animator;
    

    /**
     * RangeBrushes supplies fill brushes for ranges that have none of their own, and prepareScale
     * picks one per range with getBrushByIndex. With the default null, such ranges get a null
     * fill. A change hits both switches in onPropertyChanged: the view is told first, then the
     * gauge is marked dirty.
     */
    public static  DependencyProperty rangeBrushesProperty = DependencyProperty.register("RangeBrushes", BrushCollection.class, XamRadialGaugeImplementation.class,
  			new PropertyMetadata
  			(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)o).onPropertyChanged("RangeBrushes", e.getOldValue(), e.getNewValue());
					
				}
  				
  			}));

    /**
     * onPropertyChanged dispatches on these name strings, so each must equal its case label
     * exactly. A name that matches no case falls into both defaults and has no effect.
     */
    public  static final String RangeBrushesPropertyName = "RangeBrushes";
    public BrushCollection setRangeBrushes(BrushCollection value)
    {
    	setValue(rangeBrushesProperty, value);
    	return value;
    }
    public BrushCollection getRangeBrushes() { 
    	return (BrushCollection)getValue(rangeBrushesProperty) ;
    }

    

    
    /**
     * RangeOutlines works like RangeBrushes but supplies stroke brushes, chosen by the same cyclic
     * index per range.
     */
    public  static DependencyProperty rangeOutlinesProperty = DependencyProperty.register("RangeOutlines", BrushCollection.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged("RangeOutlines", e.getOldValue(), e.getNewValue());
                    
				}
            }));

    public static final String RangeOutlinesPropertyName = "RangeOutlines";
    public BrushCollection setRangeOutlines(BrushCollection value)
    {
    	setValue(rangeOutlinesProperty, value);
    	return value;
    }
    public BrushCollection getRangeOutlines() { 
    	return (BrushCollection)getValue(rangeOutlinesProperty) ;
    }

    /**
     * MinimumValue is the raw user value and may be NaN, infinite or above MaximumValue.
     * onPropertyChanged derives the actual bounds from it, and the scaler, labels and ticks use
     * those.
     */
    public static final double MinimumValueDefaultValue = 0.0;
    public static final String MinimumValuePropertyName = "MinimumValue";
    public  static DependencyProperty minimumValueProperty = DependencyProperty.register("MinimumValue", Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(MinimumValueDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
				    
				}
            }));

    /**
     * The actual minimum is a plain field, not a dependency property, so setting it directly
     * neither rebuilds the scaler nor schedules a redraw. onPropertyChanged sets it together with
     * the actual maximum and then rebuilds the scaler.
     */
    public double setActualMinimumValue(double value){ return _actualMinimumValue=value;}
    public double getActualMinimumValue(){ return _actualMinimumValue;}
    private double _actualMinimumValue = 0.0d;
    public double setMinimumValue(double value)
    {
    	setValue(minimumValueProperty, value);
    	return value;
    }
    public double getMinimumValue() { 
    	return (Double)getValue(minimumValueProperty) ;
    }


    /**
     * MaximumValue defaults to 100, the same number onPropertyChanged substitutes for a NaN or
     * infinite maximum.
     */
    public static final double MaximumValueDefaultValue = 100.0;
    public  static final String MaximumValuePropertyName = "MaximumValue";
    public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(MaximumValueDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setActualMaximumValue(double value){ return _actualMaximumValue=value;}
    public double getActualMaximumValue(){ return _actualMaximumValue;}
    private double _actualMaximumValue = MaximumValueDefaultValue;
    public double setMaximumValue(double value)
    {
    	setValue(maximumValueProperty, value);
    	return value;
    }
    public double getMaximumValue() { 
    	return (Double)getValue(maximumValueProperty) ;
    }
    /**
     * Interval is the step between major ticks. Its NaN default stands for unset: prepareScale
     * then uses a tenth of the actual range, and LabelInterval falls back to the same step.
     */
    public final static String IntervalPropertyName = "Interval";
    public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setInterval(double value)
    {
    	setValue(intervalProperty, value);
    	return value;
    }
    
    public double getInterval() { 
    	return (Double)getValue(intervalProperty);
    }
    
    public static final String CenterXPropertyName = "CenterX";
    /**
     * CenterX is a fraction of the viewport width, not a pixel position. With the default 0.5 and
     * a viewport at left 10 and width 200, getGaugeCenter gives x = 10 + 0.5 × 200 = 110.
     * Fractions outside 0 to 1 put the center outside the viewport.
     */
    public static DependencyProperty centerXProperty = DependencyProperty.register(CenterXPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(0.5, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(CenterXPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    
    public double setCenterX(double value)
    {
    	setValue(centerXProperty, value);
    	return value;
    }
    public double getCenterX() { 
    	return (Double)getValue(centerXProperty);
    }
    
    public static final String CenterYPropertyName = "CenterY";
    /**
     * CenterY is the matching fraction of the viewport height, measured from its top edge. With
     * top 20 and height 100, the default gives y = 20 + 0.5 × 100 = 70.
     */
    public static DependencyProperty centerYProperty = DependencyProperty.register(CenterYPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(0.5, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(CenterYPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    
    public double setCenterY(double value)
    {
    	setValue(centerYProperty, value);
    	return value;
    }
    public double getCenterY() { 
    	return (Double)getValue(centerYProperty);
    }
    
    public static final String ValuePropertyName = "Value";
    /**
     * Value defaults to 0. A change runs the valueChanged handler and then a redraw. isValid
     * refuses to arrange while the value is NaN, and prepareNeedle maps an infinite value to 0.
     */
    public static DependencyProperty valueProperty = DependencyProperty.register (ValuePropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(0.0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ValuePropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    
    /**
     * This overload takes a single double, so the two-argument call inside resolves to the
     * inherited setValue(DependencyProperty, Object) and does not recurse.
     */
    public double setValue(double value)
    {
    	setValue(valueProperty, value);
    	return value;
    }
    /**
     * The no-argument getValue is the gauge value. The one-argument getValue(property) it calls is
     * the property store lookup.
     */
    public double getValue() { 
    	return (Double)getValue(valueProperty);
    }

    
    public static final String ScaleStartAnglePropertyName = "ScaleStartAngle";
    /**
     * The start and end angle properties go to the RadialGaugeScaler constructor as they are.
     * prepareScale and prepareBacking compare the angles read back from the scaler with 2π, not
     * these raw defaults of 135 and 45.
     */
    public static DependencyProperty scaleStartAngleProperty = DependencyProperty.register(ScaleStartAnglePropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(135.0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleStartAnglePropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    
    public double setScaleStartAngle(double value)
    {
    	setValue(scaleStartAngleProperty, value);
    	return value;
    }
    public double getScaleStartAngle() { 
    	return (Double)getValue(scaleStartAngleProperty);
    }
    
    public static final String ScaleEndAnglePropertyName = "ScaleEndAngle";
    /**
     * Like the start angle, a change to ScaleEndAngle rebuilds the scaler at once, so scaleValue
     * and getValueForPoint see it before the next arrange.
     */
    public static DependencyProperty scaleEndAngleProperty = DependencyProperty.register(ScaleEndAnglePropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(45.0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleEndAnglePropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setScaleEndAngle(double value)
    {
    	setValue(scaleEndAngleProperty, value);
    	return value;
    }
    public double getScaleEndAngle() { 
    	return (Double)getValue(scaleEndAngleProperty);
    }
    
    public static final String ScaleSweepDirectionPropertyName = "ScaleSweepDirection";
    /**
     * Sweep direction matters beyond the scaler. prepareScale swaps range extents for
     * counterclockwise sweeps, and dragNeedle uses it to pick which bound to test when snapping.
     */
    public static DependencyProperty scaleSweepDirectionProperty = DependencyProperty.register(ScaleSweepDirectionPropertyName, 
    		SweepDirection.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(SweepDirection.CLOCKWISE, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleSweepDirectionPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public SweepDirection setScaleSweepDirection(SweepDirection value)
    {
    	setValue(scaleSweepDirectionProperty, value);
    	return value;
    }
    public SweepDirection getScaleSweepDirection() { 
    	return (SweepDirection)getValue(scaleSweepDirectionProperty);
    }
    
    
    public static final String TransitionDurationPropertyName = "TransitionDuration";
    /**
     * TransitionDuration is registered as Integer and passed to the animator as milliseconds. With
     * the default 0, getShouldAnimate is false, so arrangeGauge renders the next frame directly
     * and no transition runs.
     */
    public static DependencyProperty transitionDurationProperty = DependencyProperty.register(TransitionDurationPropertyName, Integer.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public int setTransitionDuration(int value)
    {
    	setValue(transitionDurationProperty, value);
    	return value;
    }
    public int getTransitionDuration() { 
    	return (Integer)getValue(transitionDurationProperty);
    }
    
    public static final String TransitionEasingFunctionPropertyName = "TransitionEasingFunction";
    /**
     * A new easing function goes only to the animator. Its case neither marks the gauge dirty nor
     * schedules an arrange.
     */
    public static DependencyProperty transitionEasingFunctionProperty = 
    DependencyProperty.register(TransitionEasingFunctionPropertyName, 
    		EasingFunctionHandler.class, 
    		XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject sender,
						DependencyPropertyChangedEventArgs e)
				{
                    XamRadialGaugeImplementation sndr = (XamRadialGaugeImplementation)sender;
                    sndr.onPropertyChanged(TransitionEasingFunctionPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public EasingFunctionHandler setTransitionEasingFunction(EasingFunctionHandler value)
    {
    	setValue(transitionEasingFunctionProperty, value);
    	return value;
    }
    public EasingFunctionHandler getTransitionEasingFunction() { 
    	return (EasingFunctionHandler)getValue(transitionEasingFunctionProperty);
    }
    
    public static final String NeedleBrushPropertyName = "NeedleBrush";
    /**
     * NeedleBrush is forwarded to the view through onBrushChanged and also marks the gauge dirty,
     * so the brush also reaches the next frame through prepareNeedle.
     */
    public static DependencyProperty needleBrushProperty = DependencyProperty.register(NeedleBrushPropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setNeedleBrush(Brush value)
    {
    	setValue(needleBrushProperty, value);
    	return value;
    }
    public Brush getNeedleBrush() { 
    	return (Brush)getValue(needleBrushProperty);
    }
    
    public static final String NeedleOutlinePropertyName = "NeedleOutline";
    public static DependencyProperty needleOutlineProperty = DependencyProperty.register(NeedleOutlinePropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleOutlinePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setNeedleOutline(Brush value)
    {
    	setValue(needleOutlineProperty, value);
    	return value;
    }
    public Brush getNeedleOutline() { 
    	return (Brush)getValue(needleOutlineProperty);
    }
    
    public static final String NeedleStartExtentPropertyName = "NeedleStartExtent";
    /**
     * Needle extent and width settings default to NaN. prepareNeedle passes them on through
     * sanitizeNeedleSetting without filling in numbers, so RadialGaugeNeedlePreparer chooses the
     * concrete sizes.
     */
    public static DependencyProperty needleStartExtentProperty = DependencyProperty.register(NeedleStartExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleStartExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleStartExtent(double value)
    {
    	setValue(needleStartExtentProperty, value);
    	return value;
    }
    public double getNeedleStartExtent() { 
    	return (Double)getValue(needleStartExtentProperty);
    }
    
    public static final String NeedleEndExtentPropertyName = "NeedleEndExtent";
    public static DependencyProperty needleEndExtentProperty = DependencyProperty.register(
    		NeedleEndExtentPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleEndExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleEndExtent(double value)
    {
    	setValue(needleEndExtentProperty, value);
    	return value;
    }
    public double getNeedleEndExtent() { 
    	return (Double)getValue(needleEndExtentProperty);
    }
    
    public static final String NeedleShapePropertyName = "NeedleShape";
    /**
     * NeedleShape defaults to NEEDLE and is passed to the needle preparer unchanged.
     */
    public static DependencyProperty needleShapeProperty = DependencyProperty.register(
    		NeedleShapePropertyName, RadialGaugeNeedleShape.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(RadialGaugeNeedleShape.NEEDLE, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleShapePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public RadialGaugeNeedleShape setNeedleShape(RadialGaugeNeedleShape value)
    {
    	setValue(needleShapeProperty, value);
    	return value;
    }
    public RadialGaugeNeedleShape getNeedleShape() { 
    	return (RadialGaugeNeedleShape)getValue(needleShapeProperty);
    }
    
    public static final String NeedleStartWidthRatioPropertyName = "NeedleStartWidth";
    /**
     * The registered name here is "NeedleStartWidth", which differs from the field name. The model
     * switch in onPropertyChanged lists that same string, so a change still redraws.
     */
    public static DependencyProperty needleStartWidthRatioProperty = DependencyProperty.register(
    		NeedleStartWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleStartWidthRatioPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleStartWidthRatio(double value)
    {
    	setValue(needleStartWidthRatioProperty, value);
    	return value;
    }
    public double getNeedleStartWidthRatio() { 
    	return (Double)getValue(needleStartWidthRatioProperty);
    }
    
    public static final String NeedleEndWidthRatioPropertyName = "NeedleEndWidthRatio";
    public static DependencyProperty needleEndWidthRatioProperty = DependencyProperty.register(
    		NeedleEndWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleEndWidthRatioPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleEndWidthRatio(double value)
    {
    	setValue(needleEndWidthRatioProperty, value);
    	return value;
    }
    public double getNeedleEndWidthRatio() { 
    	return (Double)getValue(needleEndWidthRatioProperty);
    }
    
    public static final String NeedleBaseFeatureWidthRatioPropertyName = "NeedleBaseFeatureWidthRatio";
    public static DependencyProperty needleBaseFeatureWidthRatioProperty = DependencyProperty.register(
    		NeedleBaseFeatureWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleBaseFeatureWidthRatioPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleBaseFeatureWidthRatio(double value)
    {
    	setValue(needleBaseFeatureWidthRatioProperty, value);
    	return value;
    }
    public double getNeedleBaseFeatureWidthRatio() { 
    	return (Double)getValue(needleBaseFeatureWidthRatioProperty);
    }
    
    public static final String NeedleBaseFeatureExtentPropertyName = "NeedleBaseFeatureExtent";
    public static DependencyProperty needleBaseFeatureExtentProperty = DependencyProperty.register(
    		NeedleBaseFeatureExtentPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleBaseFeatureExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleBaseFeatureExtent(double value)
    {
    	setValue(needleBaseFeatureExtentProperty, value);
    	return value;
    }
    public double getNeedleBaseFeatureExtent() { 
    	return (Double)getValue(needleBaseFeatureExtentProperty);
    }
    
    public static final String NeedlePointFeatureWidthRatioPropertyName = "NeedlePointFeatureWidthRatio";
    public static DependencyProperty needlePointFeatureWidthRatioProperty = DependencyProperty.register(
    		NeedlePointFeatureWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePointFeatureWidthRatioPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedlePointFeatureWidthRatio(double value)
    {
    	setValue(needlePointFeatureWidthRatioProperty, value);
    	return value;
    }
    public double getNeedlePointFeatureWidthRatio() { 
    	return (Double)getValue(needlePointFeatureWidthRatioProperty);
    }
    
    public static final String NeedlePointFeatureExtentPropertyName = "NeedlePointFeatureExtent";
    public static DependencyProperty needlePointFeatureExtentProperty = DependencyProperty.register(
    		NeedlePointFeatureExtentPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePointFeatureExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedlePointFeatureExtent(double value)
    {
    	setValue(needlePointFeatureExtentProperty, value);
    	return value;
    }
    public double getNeedlePointFeatureExtent() { 
    	return (Double)getValue(needlePointFeatureExtentProperty);
    }
    
    public static final String NeedlePivotWidthRatioPropertyName = "NeedlePivotWidthRatio";
    public static DependencyProperty needlePivotWidthRatioProperty = DependencyProperty.register(
    		NeedlePivotWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePivotWidthRatioPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedlePivotWidthRatio(double value)
    {
    	setValue(needlePivotWidthRatioProperty, value);
    	return value;
    }
    public double getNeedlePivotWidthRatio() { 
    	return (Double)getValue(needlePivotWidthRatioProperty);
    }
    
    public static final String NeedlePivotInnerWidthRatioPropertyName = "NeedlePivotInnerWidthRatio";
    public static DependencyProperty needlePivotInnerWidthRatioProperty = DependencyProperty.register(
    		NeedlePivotInnerWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePivotInnerWidthRatioPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedlePivotInnerWidthRatio(double value)
    {
    	setValue(needlePivotInnerWidthRatioProperty, value);
    	return value;
    }
    public double getNeedlePivotInnerWidthRatio() { 
    	return (Double)getValue(needlePivotInnerWidthRatioProperty);
    }
    
    public static final String NeedlePivotShapePropertyName = "NeedlePivotShape";
    /**
     * Pivot shape defaults to CIRCLE_OVERLAY. prepareNeedle hands it to the preparer as capShape.
     */
    public static DependencyProperty needlePivotShapeProperty = DependencyProperty.register(
    		NeedlePivotShapePropertyName, RadialGaugePivotShape.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(RadialGaugePivotShape.CIRCLE_OVERLAY, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePivotShapePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public RadialGaugePivotShape setNeedlePivotShape(RadialGaugePivotShape value)
    {
    	setValue(needlePivotShapeProperty, value);
    	return value;
    }
    public RadialGaugePivotShape getNeedlePivotShape() { 
    	return (RadialGaugePivotShape)getValue(needlePivotShapeProperty);
    }
    
    public static final String NeedlePivotBrushPropertyName = "NeedlePivotBrush";
    public static DependencyProperty needlePivotBrushProperty = DependencyProperty.register(
    		NeedlePivotBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePivotBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setNeedlePivotBrush(Brush value)
    {
    	setValue(needlePivotBrushProperty, value);
    	return value;
    }
    public Brush getNeedlePivotBrush() { 
    	return (Brush)getValue(needlePivotBrushProperty);
    }
    
    public static final String NeedlePivotOutlinePropertyName = "NeedlePivotOutline";
    public static DependencyProperty needlePivotOutlineProperty = DependencyProperty.register(
    		NeedlePivotOutlinePropertyName, Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePivotOutlinePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setNeedlePivotOutline(Brush value)
    {
    	setValue(needlePivotOutlineProperty, value);
    	return value;
    }
    public Brush getNeedlePivotOutline() { 
    	return (Brush)getValue(needlePivotOutlineProperty);
    }
    
    public static final String NeedleStrokeThicknessPropertyName = "NeedleStrokeThickness";
    /**
     * DeviceUtils.toPixelUnits computes the default once, when the class initialises, not per
     * gauge. prepareNeedle reads this metadata default back when the property holds an infinite or
     * NaN value.
     */
    public static DependencyProperty needleStrokeThicknessProperty = DependencyProperty.register(
    		NeedleStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedleStrokeThicknessPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedleStrokeThickness(double value)
    {
    	setValue(needleStrokeThicknessProperty, value);
    	return value;
    }
    public double getNeedleStrokeThickness() { 
    	return (Double)getValue(needleStrokeThicknessProperty);
    }
    
    public static final String NeedlePivotStrokeThicknessPropertyName = "NeedlePivotStrokeThickness";
    /**
     * Pivot stroke thickness has the same device-unit default and the same fallback in
     * prepareNeedle.
     */
    public static DependencyProperty needlePivotStrokeThicknessProperty = DependencyProperty.register(
    		NeedlePivotStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(NeedlePivotStrokeThicknessPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setNeedlePivotStrokeThickness(double value)
    {
    	setValue(needlePivotStrokeThicknessProperty, value);
    	return value;
    }
    public double getNeedlePivotStrokeThickness() { 
    	return (Double)getValue(needlePivotStrokeThicknessProperty);
    }
    
    public static final double ScaleStartExtentDefaultValue = 0.5;
    public static final String ScaleStartExtentPropertyName = "ScaleStartExtent";
    /**
     * Scale extents are fractions of the gauge radius. With the defaults 0.5 and 0.57 and a radius
     * of 100, the scale band runs from 50 to 57 units from the center.
     * ScaleStartExtentDefaultValue is also what prepareScale substitutes for a NaN or infinite
     * setting.
     */
    public static   DependencyProperty scaleStartExtentProperty = DependencyProperty.register(ScaleStartExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		ScaleStartExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleStartExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setScaleStartExtent(double value)
    {
    	setValue(scaleStartExtentProperty, value);
    	return value;
    }
    public double getScaleStartExtent() { 
    	return (Double)getValue(scaleStartExtentProperty);
    }
    
    public static final double ScaleEndExtentDefaultValue = 0.57;
    public static final String ScaleEndExtentPropertyName ="ScaleEndExtent"; 
    /**
     * ScaleEndExtent is the outer edge of the scale band. Ranges without their own outer extents
     * fall back to it in prepareScale.
     */
    public static DependencyProperty scaleEndExtentProperty = DependencyProperty.register(ScaleEndExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		ScaleEndExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleEndExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setScaleEndExtent(double value)
    {
    	setValue(scaleEndExtentProperty, value);
    	return value;
    }
    public double getScaleEndExtent() { 
    	return (Double)getValue(scaleEndExtentProperty);
    }
    
    public static final double LabelExtentDefaultValue = 0.65;
    public static final String LabelExtentPropertyName = "LabelExtent";
    /**
     * LabelExtent 0.65 puts label anchors outside the default scale band. With radius 100 they sit
     * 65 from the center, beyond the band's outer edge at 57.
     */
    public static DependencyProperty labelExtentProperty = DependencyProperty.register(LabelExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		LabelExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(LabelExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setLabelExtent(double value)
    {
    	setValue(labelExtentProperty, value);
    	return value;
    }
    public double getLabelExtent() { 
    	return (Double)getValue(labelExtentProperty);
    }
    
    public static final String LabelIntervalPropertyName = "LabelInterval";
    /**
     * LabelInterval defaults to NaN, which prepareScale replaces with the tick interval, so labels
     * land on major ticks unless it is set.
     */
    public static   DependencyProperty labelIntervalProperty = DependencyProperty.register(LabelIntervalPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(LabelIntervalPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setLabelInterval(double value)
    {
    	setValue(labelIntervalProperty, value);
    	return value;
    }
    public double getLabelInterval() { 
    	return (Double)getValue(labelIntervalProperty);
    }
    
    public static final double TickStartExtentDefaultValue = 0.5;
    public static final String TickStartExtentPropertyName = "TickStartExtent";
    /**
     * By default major ticks span the same radii as the scale band, 0.5 to 0.57 of the radius.
     */
    public static DependencyProperty tickStartExtentProperty = DependencyProperty.register(TickStartExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		TickStartExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(TickStartExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setTickStartExtent(double value)
    {
    	setValue(tickStartExtentProperty, value);
    	return value;
    }
    public double getTickStartExtent() { 
    	return (Double)getValue(tickStartExtentProperty);
    }
    
    public static final double TickEndExtentDefaultValue = 0.57;
    public static final String TickEndExtentPropertyName = "TickEndExtent";
    /**
     * TickEndExtent's default 0.57 lines up the outer tick ends with the default outer scale edge.
     */
    public static DependencyProperty tickEndExtentProperty = DependencyProperty.register(TickEndExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		TickEndExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(TickEndExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setTickEndExtent(double value)
    {
    	setValue(tickEndExtentProperty, value);
    	return value;
    }
    public double getTickEndExtent() { 
    	return (Double)getValue(tickEndExtentProperty);
    }
    
    public static final double TickStrokeThicknessDefaultValue = 3.0;
    public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
    /**
     * The default is 3 converted by DeviceUtils.toPixelUnits when the class loads. prepareScale
     * falls back to this converted value, not to the raw 3.
     */
    public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(TickStrokeThicknessPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(DeviceUtils.toPixelUnits(TickStrokeThicknessDefaultValue), new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(TickStrokeThicknessPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setTickStrokeThickness(double value)
    {
    	setValue(tickStrokeThicknessProperty, value);
    	return value;
    }
    public double getTickStrokeThickness() { 
    	return (Double)getValue(tickStrokeThicknessProperty);
    }
    
    public static final String TickBrushPropertyName = "TickBrush";
    /**
     * TickBrush hits both switches: onBrushChanged tells the view, and the model switch rebuilds
     * the scaler and schedules an arrange.
     */
    public static DependencyProperty tickBrushProperty = DependencyProperty.register(TickBrushPropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(TickBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setTickBrush(Brush value)
    {
    	setValue(tickBrushProperty, value);
    	return value;
    }
    public Brush getTickBrush() { 
    	return (Brush)getValue(tickBrushProperty);
    }
    
    
    public static final String FontBrushPropertyName = "FontBrush";
    /**
     * prepareScale copies FontBrush into the scale frame, and renderScale applies it to each label
     * through view.setTextBrush. A change also runs view.updateStyle before the arrange.
     */
    public static DependencyProperty fontBrushProperty = DependencyProperty.register(FontBrushPropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(FontBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setFontBrush(Brush value)
    {
    	setValue(fontBrushProperty, value);
    	return value;
    }
    public Brush getFontBrush() { 
    	return (Brush)getValue(fontBrushProperty);
    }
    
    public static final double MinorTickStartExtentDefaultValue = 0.54;
    public static final String MinorTickStartExtentPropertyName = "MinorTickStartExtent";
    /**
     * Minor ticks default to 0.54 to 0.57 of the radius, so they are shorter than major ticks and
     * share their outer end.
     */
    public static DependencyProperty minorTickStartExtentProperty = DependencyProperty.register(MinorTickStartExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		MinorTickStartExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MinorTickStartExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setMinorTickStartExtent(double value)
    {
    	setValue(minorTickStartExtentProperty, value);
    	return value;
    }
    public double getMinorTickStartExtent() { 
    	return (Double)getValue(minorTickStartExtentProperty);
    }
    
    public static final double MinorTickEndExtentDefaultValue =0.57;
    public static final String MinorTickEndExtentPropertyName = "MinorTickEndExtent";
    public static DependencyProperty minorTickEndExtentProperty = DependencyProperty.register(MinorTickEndExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		MinorTickEndExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MinorTickEndExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setMinorTickEndExtent(double value)
    {
    	setValue(minorTickEndExtentProperty, value);
    	return value;
    }
    public double getMinorTickEndExtent() { 
    	return (Double)getValue(minorTickEndExtentProperty);
    }
    
    public static final double MinorTickStrokeThicknessDefaultValue =2.0;
    public static final String MinorTickStrokeThicknessPropertyName = "MinorTickStrokeThickness";
    /**
     * Minor tick thickness defaults to 2 device units, a third thinner than the major ticks' 3.
     */
    public static DependencyProperty minorTickStrokeThicknessProperty = DependencyProperty.register(MinorTickStrokeThicknessPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(DeviceUtils.toPixelUnits(MinorTickStrokeThicknessDefaultValue), new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MinorTickStrokeThicknessPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setMinorTickStrokeThickness(double value)
    {
    	setValue(minorTickStrokeThicknessProperty, value);
    	return value;
    }
    public double getMinorTickStrokeThickness() { 
    	return (Double)getValue(minorTickStrokeThicknessProperty);
    }
    
    public static final String MinorTickBrushPropertyName = "MinorTickBrush";
    /**
     * MinorTickBrush is forwarded to the view and also rebuilds the scaler and marks the gauge
     * dirty, like the major tick brush.
     */
    public static DependencyProperty minorTickBrushProperty = DependencyProperty.register(MinorTickBrushPropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MinorTickBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setMinorTickBrush(Brush value)
    {
    	setValue(minorTickBrushProperty, value);
    	return value;
    }
    public Brush getMinorTickBrush() { 
    	return (Brush)getValue(minorTickBrushProperty);
    }
    
    public static final String MinorTickCountPropertyName = "MinorTickCount";
    /**
     * MinorTickCount is a Double, not an integer. prepareScale counts j while j < minorTickCount,
     * so 2.5 gives three minor ticks per interval, spaced at interval/3.5, and zero or a negative
     * count gives none.
     */
    public static DependencyProperty minorTickCountProperty = DependencyProperty.register(MinorTickCountPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		3.0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(MinorTickCountPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setMinorTickCount(double value)
    {
    	setValue(minorTickCountProperty, value);
    	return value;
    }
    public double getMinorTickCount() { 
    	return (Double)getValue(minorTickCountProperty);
    }
    
    public static final String ScaleBrushPropertyName = "ScaleBrush";
    /**
     * ScaleBrush fills the scale band path. renderScale sets no stroke on that path.
     */
    public static DependencyProperty scaleBrushProperty = DependencyProperty.register(ScaleBrushPropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setScaleBrush(Brush value)
    {
    	setValue(scaleBrushProperty, value);
    	return value;
    }
    public Brush getScaleBrush() { 
    	return (Brush)getValue(scaleBrushProperty);
    }
    
    public static final String BackingBrushPropertyName = "BackingBrush";
    /**
     * renderBacking takes the backing brush and outline from the frame it is given, so during a
     * transition they come from the interpolated backing frame.
     */
    public static DependencyProperty backingBrushProperty = DependencyProperty.register(BackingBrushPropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingBrushPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setBackingBrush(Brush value)
    {
    	setValue(backingBrushProperty, value);
    	return value;
    }
    public Brush getBackingBrush() { 
    	return (Brush)getValue(backingBrushProperty);
    }
    
    public static final String BackingOutlinePropertyName = "BackingOutline";
    /**
     * BackingOutline is forwarded to the view through onBrushChanged and also marks the gauge
     * dirty.
     */
    public static DependencyProperty backingOutlineProperty = DependencyProperty.register(BackingOutlinePropertyName, 
    		Brush.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingOutlinePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public Brush setBackingOutline(Brush value)
    {
    	setValue(backingOutlineProperty, value);
    	return value;
    }
    public Brush getBackingOutline() { 
    	return (Brush)getValue(backingOutlineProperty);
    }
    
    public static final String BackingStrokeThicknessPropertyName = "BackingStrokeThickness";
    /**
     * Backing stroke thickness defaults to 12 device units. prepareBacking copies it to the frame
     * with no NaN or infinity fallback.
     */
    public static DependencyProperty backingStrokeThicknessProperty = DependencyProperty.register(BackingStrokeThicknessPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(DeviceUtils.toPixelUnits(12.0), new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingStrokeThicknessPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setBackingStrokeThickness(double value)
    {
    	setValue(backingStrokeThicknessProperty, value);
    	return value;
    }
    public double getBackingStrokeThickness() { 
    	return (Double)getValue(backingStrokeThicknessProperty);
    }
    
    public static final double BackingOuterExtentDefaultValue = 0.82;
    public static final String BackingOuterExtentPropertyName = "BackingOuterExtent";
    /**
     * BackingOuterExtent 0.82 of the radius: with radius 100 the backing reaches 82 from the
     * center, outside the 0.65 label ring.
     */
    public static DependencyProperty backingOuterExtentProperty = DependencyProperty.register(BackingOuterExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		BackingOuterExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingOuterExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setBackingOuterExtent(double value)
    {
    	setValue(backingOuterExtentProperty, value);
    	return value;
    }
    public double getBackingOuterExtent() { 
    	return (Double)getValue(backingOuterExtentProperty);
    }
    
    public static final String BackingOversweepPropertyName = "BackingOversweep";
    /**
     * BackingOversweep is in degrees. prepareBacking converts it, so the default 3 is stored in
     * the backing frame as about 0.0524 radians.
     */
    public static DependencyProperty backingOversweepProperty = DependencyProperty.register(BackingOversweepPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(3.0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingOversweepPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setBackingOversweep(double value)
    {
    	setValue(backingOversweepProperty, value);
    	return value;
    }
    public double getBackingOversweep() { 
    	return (Double)getValue(backingOversweepProperty);
    }
    
    public static final double ScaleOversweepDefaultValue = 2.8;
    public static final String ScaleOversweepPropertyName = "ScaleOversweep";
    /**
     * ScaleOversweep is also in degrees. The default 2.8 becomes about 0.0489 radians, which
     * renderScale subtracts from the start angle and adds to the end angle.
     */
    public static DependencyProperty scaleOversweepProperty = DependencyProperty.register(ScaleOversweepPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(ScaleOversweepDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleOversweepPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setScaleOversweep(double value)
    {
    	setValue(scaleOversweepProperty, value);
    	return value;
    }
    public double getScaleOversweep() { 
    	return (Double)getValue(scaleOversweepProperty);
    }
    
    public static final String ScaleOversweepShapePropertyName = "ScaleOversweepShape";
    /**
     * With AUTO, renderScale uses non-parallel ends when BackingShape is CIRCULAR and parallel
     * ends otherwise. CIRCULAR makes them non-parallel whatever the backing.
     */
    public static DependencyProperty scaleOversweepShapeProperty = DependencyProperty.register(ScaleOversweepShapePropertyName, 
    		RadialGaugeScaleOversweepShape.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(RadialGaugeScaleOversweepShape.AUTO, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(ScaleOversweepShapePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public RadialGaugeScaleOversweepShape setScaleOversweepShape(RadialGaugeScaleOversweepShape value)
    {
    	setValue(scaleOversweepShapeProperty, value);
    	return value;
    }
    public RadialGaugeScaleOversweepShape getScaleOversweepShape() { 
    	return (RadialGaugeScaleOversweepShape)getValue(scaleOversweepShapeProperty);
    }
    
    public static final double BackingCornerRadiusDefaultValue = 4.0;
    public static final String BackingCornerRadiusPropertyName = "BackingCornerRadius";
    /**
     * Corner radius applies to the non-circular backing. prepareBacking sets it to 0 for a
     * circular backing, and also when the angled backing falls back to a full circle.
     */
    public static DependencyProperty backingCornerRadiusProperty = DependencyProperty.register(BackingCornerRadiusPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(BackingCornerRadiusDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingCornerRadiusPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setBackingCornerRadius(double value)
    {
    	setValue(backingCornerRadiusProperty, value);
    	return value;
    }
    public double getBackingCornerRadius() { 
    	return (Double)getValue(backingCornerRadiusProperty);
    }
    
    public static final double BackingInnerExtentDefaultValue = 0.12;
    public static final String BackingInnerExtentPropertyName = "BackingInnerExtent";
    /**
     * If the inner extent ends up larger than the outer one, prepareBacking swaps the two.
     */
    public static DependencyProperty backingInnerExtentProperty = DependencyProperty.register(BackingInnerExtentPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(
            		BackingInnerExtentDefaultValue, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingInnerExtentPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setBackingInnerExtent(double value)
    {
    	setValue(backingInnerExtentProperty, value);
    	return value;
    }
    public double getBackingInnerExtent() { 
    	return (Double)getValue(backingInnerExtentProperty);
    }
    
    public static final String BackingShapePropertyName = "BackingShape";
    /**
     * With the default CIRCULAR backing, prepareBacking ignores the scale angles and the oversweep
     * and zeroes the angles in the frame.
     */
    public static DependencyProperty backingShapeProperty = DependencyProperty.register(BackingShapePropertyName, 
    		RadialGaugeBackingShape.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(RadialGaugeBackingShape.CIRCULAR, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(BackingShapePropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public RadialGaugeBackingShape setBackingShape(RadialGaugeBackingShape value)
    {
    	setValue(backingShapeProperty, value);
    	return value;
    }
    public RadialGaugeBackingShape getBackingShape() { 
    	return (RadialGaugeBackingShape)getValue(backingShapeProperty);
    }

    public static final String RangesPropertyName = "Ranges";
    /**
     * Ranges defaults to null, and the constructor installs an empty collection. Each replacement
     * moves the collection-changed handler from the old collection to the new one.
     */
    public static DependencyProperty rangesProperty = DependencyProperty.register(RangesPropertyName, 
    		RadialGaugeRangeCollection.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(null, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(RangesPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public RadialGaugeRangeCollection setRanges(RadialGaugeRangeCollection value)
    {
    	setValue(rangesProperty, value);
    	return value;
    }
    public RadialGaugeRangeCollection getRanges() { 
    	return (RadialGaugeRangeCollection)getValue(rangesProperty);
    }
    
    public static final String RadiusMultiplierPropertyName = "RadiusMultiplier";
    /**
     * RadiusMultiplier scales the radius, which is half the shorter viewport side. The prepare
     * methods copy it into the next frame, and renderBacking, renderNeedle and renderScale use the
     * frame's copy. getValueForPoint and getPointForValue read the live property.
     */
    public static DependencyProperty radiusMultiplierProperty = DependencyProperty.register(RadiusMultiplierPropertyName, 
    		Double.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(1.0, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(RadiusMultiplierPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public double setRadiusMultiplier(double value)
    {
    	setValue(radiusMultiplierProperty, value);
    	return value;
    }
    public double getRadiusMultiplier() { 
    	return (Double)getValue(radiusMultiplierProperty);
    }
    
    public static final String DuplicateLabelOmissionStrategyPropertyName = "DuplicateLabelOmissionStrategy";
    /**
     * The omission strategy only matters when the scaler's start and end angles coincide modulo a
     * full turn. prepareScale then drops the first label, the last one, or both.
     */
    public static DependencyProperty duplicateLabelOmissionStrategyProperty = DependencyProperty.register(DuplicateLabelOmissionStrategyPropertyName, 
    		RadialGaugeDuplicateLabelOmissionStrategy.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(RadialGaugeDuplicateLabelOmissionStrategy.OMIT_LAST, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(DuplicateLabelOmissionStrategyPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public RadialGaugeDuplicateLabelOmissionStrategy setDuplicateLabelOmissionStrategy(RadialGaugeDuplicateLabelOmissionStrategy value)
    {
    	setValue(duplicateLabelOmissionStrategyProperty, value);
    	return value;
    }
    public RadialGaugeDuplicateLabelOmissionStrategy getDuplicateLabelOmissionStrategy() { 
    	return (RadialGaugeDuplicateLabelOmissionStrategy)getValue(duplicateLabelOmissionStrategyProperty);
    }
    
    public void styleUpdated()
    {
        getView().styleUpdated();
    }

    public static final String IsNeedleDraggingEnabledPropertyName = "IsNeedleDraggingEnabled";
    /**
     * IsNeedleDraggingEnabled has no case in either switch of onPropertyChanged, so changing it
     * schedules no redraw. onMouseDown reads it on each press.
     */
    public static DependencyProperty isNeedleDraggingEnabledProperty = DependencyProperty.register(IsNeedleDraggingEnabledPropertyName, 
    		Boolean.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(false, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(IsNeedleDraggingEnabledPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public boolean setIsNeedleDraggingEnabled(boolean value)
    {
    	setValue(isNeedleDraggingEnabledProperty, value);
    	return value;
    }
    public boolean getIsNeedleDraggingEnabled() { 
    	return (Boolean)getValue(isNeedleDraggingEnabledProperty);
    }
    /**
     * onMouseDown sets _isDragging when a press lands on the needle, and onMouseUp clears it.
     * onMouseMove drags the needle while it is true.
     */
    private boolean _isDragging = false;
    
    public static final String IsNeedleDraggingConstrainedPropertyName = "IsNeedleDraggingConstrained";
    /**
     * Constrained dragging, the default, lets dragNeedle snap values outside the sweep to a bound.
     * Unconstrained dragging sets whatever value getValueForPoint returns.
     */
    public static DependencyProperty isNeedleDraggingConstrainedProperty = DependencyProperty.register(IsNeedleDraggingConstrainedPropertyName, 
    		Boolean.class, XamRadialGaugeImplementation.class,
            new PropertyMetadata(true, new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    ((XamRadialGaugeImplementation)o).onPropertyChanged(IsNeedleDraggingConstrainedPropertyName , e.getOldValue(), e.getNewValue());
                    
				} }));
    public boolean setIsNeedleDraggingConstrained(boolean value)
    {
    	setValue(isNeedleDraggingConstrainedProperty, value);
    	return value;
    }
    public boolean getIsNeedleDraggingConstrained() { 
    	return (Boolean)getValue(isNeedleDraggingConstrainedProperty);
    }

    public static final String FontPropertyName = "Font";
    public static   DependencyProperty fontProperty = DependencyProperty.register(FontPropertyName, 
    		String.class, XamRadialGaugeImplementation.class,
              new PropertyMetadata( null,  new PropertyChangedCallback()
            {

				public void invoke(DependencyObject o,
						DependencyPropertyChangedEventArgs e)
				{
                    XamRadialGaugeImplementation sender = (XamRadialGaugeImplementation)o;
                    sender.onPropertyChanged(FontPropertyName, e.getOldValue(), e.getNewValue());
                    
				} }));
    public  FontInfo setFont(FontInfo value)
    {
    	setValue(fontProperty, value);
    	return value;
    }
    public FontInfo getFont() { 
    	return (FontInfo)getValue(fontProperty);
    }

    // events
    public FormatRadialGaugeLabelHandler formatLabel = null;
    /**
     * Setting formatLabel replaces any earlier handler; it is a single reference, not a combined
     * delegate chain like the animator and range handlers. prepareScale calls it once per label.
     */
    public void setFormatLabel(FormatRadialGaugeLabelHandler handler)
    {
    	formatLabel = handler;
    }
    public FormatRadialGaugeLabelHandler getFormatLabel()
    {
    	return formatLabel;
    }
    
    /**
     * prepareScale runs alignLabel after formatLabel for each label. The handler may change the
     * offsets, size or text stored for that label.
     */
    public AlignRadialGaugeLabelHangler alignLabel = null;
    public void setAlignLabel(AlignRadialGaugeLabelHangler handler)
    {
    	alignLabel = handler;
    }
    public AlignRadialGaugeLabelHangler getAlignLabel()
    {
    	return alignLabel;
    }
    /**
     * The Value case of onPropertyChanged calls valueChanged, so it also fires for values set by
     * dragNeedle.
     */
    public DoubleValueChangedEventHandler valueChanged = null;
    public void setValueChanged(DoubleValueChangedEventHandler handler)
    {
    	valueChanged = handler;
    }
    public DoubleValueChangedEventHandler getValueChanged()
    {
    	return valueChanged;
    }
    // dirty flag
    private boolean _isDirty;
    /**
     * The dirty flag links property changes to arrangeGauge. Changes that alter the picture set
     * it, arrangeGauge reads it to decide whether to rotate frames and prepare, and it is cleared
     * only at the end of a valid arrangeGauge.
     */
    protected boolean setIsDirty(boolean value)
    {
    _isDirty = value;
    return value;
    }
    protected boolean getIsDirty()
    {
    	return _isDirty;
    }

    // scaler
    private RadialGaugeScaler _scaler;
    /**
     * Whenever bounds, angles or the scale settings listed in onPropertyChanged change, a new
     * scaler instance replaces this one.
     */
    protected RadialGaugeScaler setScaler(RadialGaugeScaler value)
    {
    _scaler = value;
    return value;
    }
    protected RadialGaugeScaler getScaler()
    {
    	return _scaler;
    }

    /**
     * Forces a full prepare and redraw on the next arrange.
     */
    public void refresh()
    {
        // refresh sets the flag even when no property changed, so the next arrange re-prepares
        // every part of the next frame. With a nonzero TransitionDuration, it also starts a
        // transition from the frame last shown.
        setIsDirty(true);
        getView().scheduleArrange();
    }

    /**
     * Single dispatcher for dependency property changes and TransitionProgress. It runs two
     * independent string switches, so the view notification always comes before the model work. A
     * name with no case falls through both defaults and does nothing.
     */
    private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        // view
        switch (propertyName)
        {
            // The first switch forwards brush changes to the view. The second switch below handles
            // the model and redraw, and a property can hit both.
            case "RangeBrushes":
                getView().onRangeBrushesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
                break;
            case "RangeOutlines":
                getView().onRangeOutlinesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
                break;
            case "NeedleBrush":
            case "NeedleOutline":
            case "NeedlePivotBrush":
            case "NeedlePivotOutline":
            case "BackingBrush":
            case "BackingOutline":
            case "ScaleBrush":
            case "TickBrush":
            case "MinorTickBrush":
                // These brush properties notify the view with the raw old and new values. Most of
                // them also appear in the model switch below and schedule a redraw there.
                getView().onBrushChanged(propertyName, oldValue, newValue);
                break;
            default:
                break;
        }

        // model
        switch (propertyName)
        {
            case "Value":
                // The valueChanged handler runs before the redraw is scheduled. It sees the new
                // value while the needle still shows the old one.
                if( getValueChanged() != null )
                {
                     // The old and new values arrive boxed and are cast to Double for the event
                     // args.
                     getValueChanged().invoke(this, new DoubleValueChangedEventArgs((Double)oldValue, (Double)newValue));
                }
                this.setIsDirty(true);
                getView().scheduleArrange();
                break;
            case "BackingBrush":
            case "BackingOutline":
            case "BackingStrokeThickness":
            case "BackingShape":
            case "BackingInnerExtent":
            case "BackingOuterExtent":
            case "BackingOversweep":
            case "BackingCornerRadius":
                // Backing settings only need a new frame. The scaler is left alone because none of
                // these values feed its constructor.
                this.setIsDirty(true);
                getView().scheduleArrange();
                break;
            case "ScaleSweepDirection":
            case "ScaleStartAngle":
            case "ScaleEndAngle":
            case "ScaleOversweep":
            case "ScaleOversweepShape":
                    setScaler(new RadialGaugeScaler(
                        this.getActualMinimumValue(),
                        this.getActualMaximumValue(),
                        this.getScaleStartAngle(),
                        this.getScaleEndAngle(),
                        this.getScaleSweepDirection()));
                    this.setIsDirty(true);
                    getView().scheduleArrange();
                break;
            // Either bound recomputes both actual bounds, because they are reordered as a pair.
            case "MinimumValue":
            case "MaximumValue":
            {
                // compute the min/max
                double min = getMinimumValue();
                double max = getMaximumValue();
                // Non-finite bounds fall back to 0 and 100. Swapped bounds are reordered, so an
                // actual minimum is never above the actual maximum.
                if (Double.isInfinite(min) || Double.isNaN(min))
                    min = 0;
                if (Double.isInfinite(max) || Double.isNaN(max))
                    max = 100;
                // Examples: MinimumValue 50 with MaximumValue 10 gives actual bounds 10 and 50.
                // NaN with 40 gives 0 and 40. 150 with NaN gives 100 and 150, because the fallback
                // maximum lies below the minimum and the pair is reordered.
                this.setActualMinimumValue(Math.min(min, max));
                this.setActualMaximumValue(Math.max(min, max));

                // The scaler holds the min, max and angles. It must be rebuilt whenever any of
                // them change, or scaling would use stale bounds.
                this.setScaler(new RadialGaugeScaler(
                    this.getActualMinimumValue(),
                    this.getActualMaximumValue(),
                    this.getScaleStartAngle(),
                    this.getScaleEndAngle(),
                    this.getScaleSweepDirection()));
                this.setIsDirty(true);
                getView().scheduleArrange();
                break;
            }
            case "Interval":
            case "ScaleStartExtent":
            case "ScaleEndExtent":
            case "LabelExtent":
            case "TickStartExtent":
            case "TickEndExtent":
            case "TickBrush":
            case "ScaleBrush":
            case "LabelInterval":
            case "MinorTickCount":
            case "TickStrokeThickness":
            case "MinorTickStrokeThickness":
            case "MinorTickBrush":
            case "MinorTickStartExtent":
            case "MinorTickEndExtent":
            case "CenterX":
            case "CenterY":
            case "RadiusMultiplier":
            case "DuplicateLabelOmissionStrategy":
                    // These scale and layout settings rebuild the scaler from the current actual
                    // bounds and angles, mark the gauge dirty and schedule an arrange.
                    setScaler(new RadialGaugeScaler(
                        this.getActualMinimumValue(),
                        this.getActualMaximumValue(),
                        this.getScaleStartAngle(),
                        this.getScaleEndAngle(),
                        this.getScaleSweepDirection()));
                    this.setIsDirty(true);
                    getView().scheduleArrange();
                break;
            case "NeedleStartExtent":
            case "NeedleEndExtent":
            case "NeedleBrush":
            case "NeedleOutline":
            case "NeedleStartWidth":
            case "NeedleEndWidthRatio":
            case "NeedlePivotBrush":
            case "NeedlePivotOutline":
            case "NeedleStrokeThickness":
            case "NeedlePivotStrokeThickness":
            case "NeedleBaseFeatureExtent":
            case "NeedleBaseFeatureWidthRatio":
            case "NeedlePointFeatureExtent":
            case "NeedlePointFeatureWidthRatio":
            case "NeedlePivotWidthRatio":
            case "NeedlePivotInnerWidthRatio":
            case "NeedlePivotShape":
            case "NeedleShape":
                    // Needle settings leave the scaler alone. Being dirty makes the next arrange
                    // re-prepare every part of the next frame, the needle included.
                    this.setIsDirty(true);
                    getView().scheduleArrange();
                break;
            case "TransitionDuration":
                // The animator gets the new duration and an arrange is scheduled without marking
                // the gauge dirty. That arrange prepares nothing and, if a transition is running,
                // redraws the interpolated state.
                this.getAnimator().setIntervalMilliseconds(this.getTransitionDuration());
                getView().scheduleArrange();
                break;
            case "TransitionEasingFunction":
                this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
                break;
            case "TransitionProgress":
                // At progress 1 the animation is finished. The frames are swapped back and the
                // final state is prepared and drawn from the next frame, so the end state matches
                // the current properties exactly.
                if (this.getTransitionProgress() >= 1.0)
                {
                    this.getAnimator().stop();

                    // The swap puts the frame just animated to into previous. prepare* then
                    // refills next with current settings.
                    RadialGaugeFrame swap = this.getNextFrame();
                    this.setNextFrame(this.getPreviousFrame());
                    this.setPreviousFrame(swap);

                    // After the swap, the three prepare calls refill the next frame from the live
                    // properties. The frame is then rendered directly, without interpolation.
                    this.prepareBacking();
                    this.prepareNeedle();
                    this.prepareScale();
                    this.renderBacking(this.getNextFrame());
                    this.renderNeedle(this.getNextFrame());
                    this.renderScale(this.getNextFrame());
                    getView().arrangeComplete();
                    // Returning here skips the interpolation that follows, which is for progress
                    // below 1.
                    return;
                }
                // Below 1, the current frame is rebuilt as a blend of the previous and next frames
                // at the animator's progress and then drawn.
                this.getCurrentFrame().interpolate(
                    this.getTransitionProgress(),
                    this.getPreviousFrame(),
                    this.getNextFrame());
                this.renderBacking(this.getCurrentFrame());
                this.renderNeedle(this.getCurrentFrame());
                this.renderScale(this.getCurrentFrame());
                getView().arrangeComplete();
                break;
            case "Ranges":
            {
                // unbinds ranges_CollectionChanged if oldValue exists
                // binds ranges_CollectionChanged if newValue exists
            	RadialGaugeRangeCollection oldRanges = (RadialGaugeRangeCollection)oldValue;
            	RadialGaugeRangeCollection newRanges = (RadialGaugeRangeCollection)newValue;
                
                // The handler is removed from the old collection and added to the new one, so only
                // the current Ranges collection can trigger redraws. The handler is matched by the
                // owner and name given to the delegate.
                if (oldRanges != null)
                    oldRanges.setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.remove(oldRanges.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGauge.Ranges_CollectionChanged") {

						public void invoke(Object sender,
								NotifyCollectionChangedEventArgs e)
						{
							XamRadialGaugeImplementation.this.ranges_CollectionChanged(sender, e);
						}
                		
                	}));
                if (newRanges != null)
                    newRanges.setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.combine(newRanges.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGauge.Ranges_CollectionChanged") {

						public void invoke(Object sender,
								NotifyCollectionChangedEventArgs e)
						{
							XamRadialGaugeImplementation.this.ranges_CollectionChanged(sender, e);
						}
                		
                	}));

                // Replacing the collection redraws even if both the old and new collections are
                // empty.
                this.setIsDirty(true);
                getView().scheduleArrange();
                break;
            }
            // Range brush sets need a re-prepare, because prepareScale picks per-range brushes
            // from them on each run.
            case "RangeOutlines":
            case "RangeBrushes":
                    this.setIsDirty(true);
                    getView().scheduleArrange();
                break;
            case "FontBrush":
            case "Font":
                this.setIsDirty(true);
                // Font changes restyle the labels before the arrange, so that measured label sizes
                // use the new font.
                getView().updateStyle();
                getView().scheduleArrange();
                break;
            default:
                break;
        }
    }
    
    private void ranges_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
        // Old range items are unhooked and new ones hooked, so that a property change on any range
        // in the collection marks the gauge dirty.
        if (e.getOldItems() != null)
        {
        	
        	// The items are walked with the collection's enumerator. Each must be a
        	// XamRadialGaugeRangeImplementation, or the cast throws.
        	for(IEnumerator en = e.getOldItems().getEnumeratorObject(); en.moveNext(); )
            { 
        		XamRadialGaugeRangeImplementation item = (XamRadialGaugeRangeImplementation)en.getCurrentObject();
            
                item.setPropertyChanged((PropertyChangedEventHandler) FunctionDelegate.remove(item.getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGauge.Range_PropertyChanged") {

					@Override
					public void invoke(Object sender,
							PropertyChangedEventArgs e)
					{
						XamRadialGaugeImplementation.this.range_PropertyChanged(sender, e);
					}
                	
                }));
            }
        }
        if (e.getNewItems() != null)
        {
        	for(IEnumerator  newEn = e.getNewItems().getEnumeratorObject(); newEn.moveNext(); )
            {
        		XamRadialGaugeRangeImplementation newItem = (XamRadialGaugeRangeImplementation)newEn.getCurrentObject();
                newItem.setPropertyChanged((PropertyChangedEventHandler) FunctionDelegate.combine(newItem.getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGauge.Range_PropertyChanged") {

					@Override
					public void invoke(Object sender,
							PropertyChangedEventArgs e)
					{
						XamRadialGaugeImplementation.this.range_PropertyChanged(sender, e);
					}
                	
                }));
            }
        }
        // The gauge is marked dirty even when both item lists are null, as in a change that
        // carries no items.
        this.setIsDirty(true);
        getView().scheduleArrange();
    }

    /**
     * Any property change on a hooked range, whatever its name, makes the next arrange re-prepare
     * the whole next frame.
     */
    void range_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        this.setIsDirty(true);
        getView().scheduleArrange();
    }

    // viewport
    private Size _lastSize = new Size(Double.NaN,  Double.NaN);
    /**
     * _viewport starts as the empty rect set in the constructor, and setViewport replaces it.
     */
    private Rect _viewport;

    // needle hit-testing polygons
    private List__1<Point> _needleBoundingPoints;
    /**
     * Each renderNeedle call replaces both hit polygons, so hit tests use the needle last drawn;
     * during a transition that is an interpolated needle.
     */
    private List__1<Point> _needleTouchBoundingPoints;

    /**
     * A viewport change schedules a redraw only when the new rect differs from the old one.
     */
    public Rect setViewport(Rect value)
    {
    	Rect oldViewport = _viewport;
    	_viewport = value;
    	if (!oldViewport.equals(_viewport))
    		onViewportChanged(oldViewport, _viewport);
    		return value;
    	}

    public Rect getViewport() { 
    	return _viewport;
    	}
    /**
     * Viewport changes go through the dirty path because the radius and center used by every
     * render method, and by the hit polygons, come from the viewport.
     */
    private void onViewportChanged(Rect oldViewport, Rect newViewport)
    {
        this.setIsDirty(true);
        this.getView().scheduleArrange();
    }


    /**
     * Arrange does nothing until the bounds and value are numbers, the viewport is non-empty and
     * the view is ready.
     */
    protected  boolean isValid()
    {
        // An infinite Value passes this check, and prepareNeedle later maps it to 0. NaN in any of
        // the three numbers, an empty viewport or a view that is not ready makes arrangeGauge
        // return without clearing the dirty flag, so the pending work waits for a later arrange.
        return !Double.isNaN(this.getActualMinimumValue()) &&
            !Double.isNaN(this.getActualMaximumValue()) &&
            !Double.isNaN(this.getValue()) &&
            !this.getViewport().getIsEmpty() &&
            getView().ready();
    }

    /**
     * Entry point for a layout pass. It validates, rotates the frames if dirty and prepares the
     * next frame if dirty. It then renders either an interpolated frame with a newly started
     * animation or the next frame directly, and finally clears the dirty flag.
     */
    public void arrangeGauge()
    {
        if (!this.isValid())
        {
            return;
        }

        // When dirty, the frames are rotated before preparing. If a transition is mid-flight, the
        // currently shown interpolated frame becomes the start point, so the new animation starts
        // from what is on screen. Otherwise the last target becomes the start point. The freed
        // frame is then refilled as the new next frame.
        if (this.getIsDirty())
        {
            if (this.getAnimating())
            {
                // Flushing first brings the animator's progress up to date so that the current
                // frame reflects the latest interpolation.
                if (this.getAnimator().getNeedsFlush())
                    this.getAnimator().flush();

                // Example mid-flight: previous is A, current is C (a blend on screen) and next is
                // B. After this swap previous is C, the on-screen state, and current is A, reused
                // as scratch for interpolation. The prepare calls then overwrite next, B.
                RadialGaugeFrame previousFrame = this.getPreviousFrame();
                this.setPreviousFrame(this.getCurrentFrame());
                this.setCurrentFrame(previousFrame);
            }
            else
            {
                // Example at rest: previous is A and next is B, on screen. After the swap previous
                // is B and next is A, which the prepare calls refill with the new target.
                RadialGaugeFrame previousFrame = this.getPreviousFrame();
                this.setPreviousFrame(this.getNextFrame());
                this.setNextFrame(previousFrame);
            }
        }
        else
        {
            // When not dirty but animating, arrange only redraws the in-between state, with no new
            // preparation.
            if (this.getAnimating())
            {
                this.getCurrentFrame().interpolate(
                    this.getTransitionProgress(),
                    this.getPreviousFrame(),
                    this.getNextFrame());
                this.renderBacking(this.getCurrentFrame());
                this.renderNeedle(this.getCurrentFrame());
                this.renderScale(this.getCurrentFrame());
            }
        }

        // Any dirty change prepares all three parts, whichever property changed. Each prepare
        // writes into the frame now held as next.
        if (this.getIsDirty())
        {
            this.prepareNeedle();
            this.prepareScale();
            this.prepareBacking();
        }

        // With a TransitionDuration of 0, the next frame is drawn directly and there is no
        // animation.
        if (this.getIsDirty() && this.getShouldAnimate())
        {
            // startAnimation resets progress to 0, so this first interpolation is taken at the
            // start of the transition, and later animator notifications move it on.
            this.startAnimation();
            this.getCurrentFrame().interpolate(
                this.getTransitionProgress(),
                this.getPreviousFrame(),
                this.getNextFrame());
            this.renderBacking(this.getCurrentFrame());
            this.renderNeedle(this.getCurrentFrame());
            this.renderScale(this.getCurrentFrame());
        }
        else if (this.getIsDirty())
        {
            // Without animation, the new target is drawn as it is and the current frame is left
            // untouched.
            this.renderBacking(this.getNextFrame());
            this.renderNeedle(this.getNextFrame());
            this.renderScale(this.getNextFrame());
        }

        // Clearing the flag here, after rendering, lets a later arrange with no changes skip frame
        // rotation and preparation.
        this.setIsDirty(false);
        getView().arrangeComplete();
    }

    private void startAnimation()
    {
        // The field is reset directly, not through the setter. Using the setter would fire the
        // TransitionProgress handling before the animator restarts.
        this._transitionProgress = 0;
        // Stopping before starting restarts a transition that is already running, from progress 0.
        this.getAnimator().stop();
        this.getAnimator().start();
    }

    private boolean getShouldAnimate()
    {
        // A duration of 0 or less, negative values included, disables animation.
        return this.getTransitionDuration() > 0;
    }

    /**
     * Draws the backing from a frame's own data, so the same code serves the target frame and an
     * interpolated frame. The radius uses the frame's radius multiplier, while the center uses the
     * live CenterX and CenterY.
     */
    private void renderBacking(RadialGaugeFrame frame)
    {
        Rect viewport = this.getViewport();
        Path backingPath = getView().getBackingPath();
        BackingFrame backingFrame = frame.getBackingFrame();

        // Example: a 300×200 viewport with multiplier 1 gives radius min(150, 100) × 1 = 100.
        double radius = Math.min(viewport._width / 2, viewport._height / 2) * frame.getRadiusMultiplier();
        Point center = getGaugeCenter();
        double centerX = center.getX();
        double centerY = center.getY();

        PathGeometry geo = backingFrame.getPathGeometry(radius, centerX, centerY);
        backingPath.setData(geo);
        backingPath.setFill(backingFrame.getBrush());
        backingPath.setStroke(backingFrame.getOutline());
        backingPath.setStrokeThickness(backingFrame.getStrokeThickness());
    }

    /**
     * Mouse hit test against the exact needle rectangle. It returns false before the first needle
     * render, when no polygon exists yet.
     */
    public boolean needleContainsPoint(Point point)
    {
        if (_needleBoundingPoints == null)
            return false;
        return	PolygonUtil.polygonContainsPoint(
            (List__1<Point>)_needleBoundingPoints,
            point);

    }

    /**
     * Touch input tests against a box widened to at least 48 device-independent units so that the
     * needle is easier to grab. Both lists are null until the needle has been drawn once.
     */
    public boolean needleContainsPoint(Point point, boolean isFinger)
    {
        // renderNeedle assigns both lists in the same call, so checking one for null covers the
        // touch list as well.
        if (_needleBoundingPoints == null)
            return false;
        
        return isFinger ? PolygonUtil.polygonContainsPoint(
                	(List__1<Point>)_needleTouchBoundingPoints,
                    point)
                : PolygonUtil.polygonContainsPoint(
                	(List__1<Point>)_needleBoundingPoints,
                    point);

    }

    /**
     * Holds the center and rotation computed by the latest renderNeedle call.
     */
    class NeedleRenderState  
    {
        public double centerX ;
        public double centerY ;
        public double angleRad ;
      } 
    /**
     * renderNeedle reassigns this on each call, and it stays null until the first needle render.
     */
    NeedleRenderState needleRenderState;


    private void renderNeedle(RadialGaugeFrame frame)
    {
    	// Each call makes a fresh state object, so a reference kept from an earlier render keeps
    	// its old values.
    	needleRenderState = new NeedleRenderState();
        Rect viewport = this.getViewport();
        double needleAngle = frame.getNeedleFrame().getNeedleAngle();
        Brush needleBrush = frame.getNeedleFrame().getNeedleBrush();
        Brush needleOutline = frame.getNeedleFrame().getNeedleOutline();
        double needleStrokeThickness = frame.getNeedleFrame().getNeedleStrokeThickness();
        Brush overlayBrush = frame.getNeedleFrame().getCapBrush();
        Brush overlayStroke = frame.getNeedleFrame().getCapOutline();
        double overlayThickness = frame.getNeedleFrame().getCapStrokeThickness();

        Path needlePath = getView().getNeedlePath();
        Path underlayPath = getView().getUnderlayPath();
        Path overlayPath = getView().getOverlayPath();

        RadialGaugeNeedleFrame needleFrame = frame.getNeedleFrame();

        // The radius uses the frame's multiplier, so a needle animating between multipliers grows
        // or shrinks with the frame.
        double radius = Math.min(viewport._width / 2, viewport._height / 2) * frame.getRadiusMultiplier();
        Point center = getGaugeCenter();
        needleRenderState.centerX = center.getX();
        needleRenderState.centerY = center.getY();
        
        double centerX=needleRenderState.centerX;
        double centerY=needleRenderState.centerY;

        // The geometry comes from the needle frame for this radius and center. The needle's
        // rotation is applied separately, through the render transform.
        PathGeometry geo = needleFrame.getPathGeometry(radius, centerX, centerY);
        // rotation angle in degrees
        needleRenderState.angleRad = needleAngle * 180 / Math.PI;
        needlePath.setData(geo);
        // A new TransformGroup holding one RotateTransform replaces any previous transform on the
        // needle path, turning it about the gauge center by the needle angle in degrees. Example:
        // π/2 radians becomes 90 degrees.
        TransformGroup trans = new TransformGroup();
        RotateTransform rotate = new RotateTransform();
        rotate.setCenterX(needleRenderState.centerX);
        rotate.setCenterY(needleRenderState.centerY);
        rotate.setAngle(needleRenderState.angleRad);
        trans.getChildren().add(rotate);
        needlePath.setRenderTransform(trans);
        needlePath.setFill(needleBrush);
        needlePath.setStroke(needleOutline);
        needlePath.setStrokeThickness(needleStrokeThickness);

        // The underlay and overlay paths get no render transform here, and they share the cap
        // fill, stroke and thickness.
        underlayPath.setData(needleFrame.getUnderlayPathGeometry(radius, centerX, centerY));
        overlayPath.setData(needleFrame.getOverlayPathGeometry(radius, centerX, centerY));

        underlayPath.setFill(overlayBrush);
        underlayPath.setStroke(overlayStroke);
        underlayPath.setStrokeThickness(overlayThickness);

        overlayPath.setFill(overlayBrush);
        overlayPath.setStroke(overlayStroke);
        overlayPath.setStrokeThickness(overlayThickness);

        // bounding box for mouse handling
        List__1<Point> needleBoundingPoints = new List__1(new TypeInfo(Point.class));
        Point p1, p2, p3, p4;
        double cosAngle = Math.cos(needleAngle);
        double sinAngle = Math.sin(needleAngle);
        // getNeedleWidth is a fraction of the radius. Half of it is each long side's offset from
        // the needle's axis.
        double needleWidth = needleFrame.getNeedleWidth() / 2;

        // The hit box is built in needle-local coordinates, x along the needle and y across it,
        // then rotated by the needle angle around the center.
        p1 = new Point(needleFrame.getNeedleStartExtent() * radius, needleWidth * radius);
        p2 = new Point(needleFrame.getNeedleEndExtent() * radius, needleWidth * radius);
        p3 = new Point(needleFrame.getNeedleEndExtent() * radius, -needleWidth * radius);
        p4 = new Point(needleFrame.getNeedleStartExtent() * radius, -needleWidth * radius);

        // Each corner is rotated with the standard 2-D rotation, x′ = x·cos − y·sin and y′ = y·cos
        // + x·sin, then moved to the center. Example with radius 100, end extent 0.8, half width
        // 0.05 and angle π/2: local (80, 5) becomes (cx − 5, cy + 80).
        p1 = new Point(
            p1.getX() * cosAngle - p1.getY() * sinAngle + centerX,
            p1.getY() * cosAngle + p1.getX() * sinAngle + centerY);
        p2 = new Point(
            p2.getX() * cosAngle - p2.getY() * sinAngle + centerX,
            p2.getY() * cosAngle + p2.getX() * sinAngle + centerY);
        p3 = new Point(
            p3.getX() * cosAngle - p3.getY() * sinAngle + centerX,
            p3.getY() * cosAngle + p3.getX() * sinAngle + centerY);
        p4 = new Point(
            p4.getX() * cosAngle - p4.getY() * sinAngle + centerX,
            p4.getY() * cosAngle + p4.getX() * sinAngle + centerY);

        // The points go in order around the rectangle: the start and end corners on the +width
        // side, then the end and start corners on the −width side. Together they form a simple
        // quadrilateral for PolygonUtil.
        needleBoundingPoints.add(p1);
        needleBoundingPoints.add(p2);
        needleBoundingPoints.add(p3);
        needleBoundingPoints.add(p4);
        _needleBoundingPoints = needleBoundingPoints;

        // Here needleWidth becomes an absolute half width, already multiplied by radius. That is
        // why the b points below do not multiply it again.
        needleWidth = needleFrame.getNeedleWidth() / 2 * radius;

        // the needle touch bounding box should have a minimum size for easier grabbing
        double needleBBSize = DeviceUtils.toPixelUnits(48.0);
        // Example: a width ratio of 0.1 at radius 100 gives a half width of 5, below the touch
        // minimum, so it is raised to that minimum. The box's length along the needle is not
        // changed.
        if (needleWidth < needleBBSize)
            needleWidth = needleBBSize;

        Point b1, b2, b3, b4;
        b1 = new Point(needleFrame.getNeedleStartExtent() * radius, needleWidth);
        b2 = new Point(needleFrame.getNeedleEndExtent() * radius, needleWidth);
        b3 = new Point(needleFrame.getNeedleEndExtent() * radius, -needleWidth);
        b4 = new Point(needleFrame.getNeedleStartExtent() * radius, -needleWidth);

        b1 = new Point(
            b1.getX() * cosAngle - b1.getY() * sinAngle + centerX,
            b1.getY() * cosAngle + b1.getX() * sinAngle + centerY);
        b2 = new Point(
            b2.getX() * cosAngle - b2.getY() * sinAngle + centerX,
            b2.getY() * cosAngle + b2.getX() * sinAngle + centerY);
        b3 = new Point(
            b3.getX() * cosAngle - b3.getY() * sinAngle + centerX,
            b3.getY() * cosAngle + b3.getX() * sinAngle + centerY);
        b4 = new Point(
            b4.getX() * cosAngle - b4.getY() * sinAngle + centerX,
            b4.getY() * cosAngle + b4.getX() * sinAngle + centerY);

        // The touch list is built in the same corner order as the mouse list.
        _needleTouchBoundingPoints = new List__1(new TypeInfo(Point.class));
        _needleTouchBoundingPoints.add(b1);
        _needleTouchBoundingPoints.add(b2);
        _needleTouchBoundingPoints.add(b3);
        _needleTouchBoundingPoints.add(b4);

    }

    /**
     * Example: a viewport at (0, 0), 400×300, with CenterX 0.25 and CenterY NaN gives the center
     * (100, 150).
     */
    private Point getGaugeCenter()
    {
        Rect viewport = this.getViewport();

        // NaN = center
        double actualCenterX = Double.isNaN(this.getCenterX()) ? .5 : this.getCenterX();
        double actualCenterY = Double.isNaN(this.getCenterY()) ? .5 : this.getCenterY();

        double centerX = viewport._left + actualCenterX * viewport._width;
        double centerY = viewport._top + actualCenterY * viewport._height;

        return new Point(centerX, centerY);
    }

    /**
     * Infinite needle settings become NaN, so the needle preparer treats them as unset, the same
     * as the NaN defaults.
     */
    private double sanitizeNeedleSetting(double value)
    {
        // Convert positive/negative infinity to NaN so we can treat them as "defaults."
        // Leave the original value alone if it is finite and legal as-is.
        if (Double.isInfinite(value))
            return Double.NaN;
        return value;
    }

    /**
     * Fills the needle part of the next frame from the live properties. The needle angle comes
     * from the scaler, and the shape settings go through a RadialGaugeNeedleParameters object.
     */
    private void prepareNeedle()
    {
        RadialGaugeFrame frame = this.getNextFrame();
        frame.setRadiusMultiplier(this.getRadiusMultiplier());
        Rect viewport = this.getViewport();
        RadialGaugeScaler scaler = this.getScaler();

        // A non-finite Value positions the needle at 0.
        double value = sanitizeScaleSettingToDefault(this.getValue(), 0.0);
        // The angle comes from the scaler as it stood after the latest bound or angle change.
        double needleAngle = scaler.scale(value);

        // Each call makes a new preparer and parameter object, so no settings carry over from an
        // earlier prepare.
        RadialGaugeNeedlePreparer needlePreparer = new RadialGaugeNeedlePreparer();
        RadialGaugeNeedleParameters p = new RadialGaugeNeedleParameters();
        p.needleShape = this.getNeedleShape();
        p.needleStrokeThickness = sanitizeNeedleSetting(this.getNeedleStrokeThickness());
        p.needleBrush = this.getNeedleBrush();
        p.needleOutline = this.getNeedleOutline();
        p.minExtent = sanitizeNeedleSetting(this.getNeedleStartExtent());
        p.maxExtent = sanitizeNeedleSetting(this.getNeedleEndExtent());
        p.baseFeatureExtent = sanitizeNeedleSetting(this.getNeedleBaseFeatureExtent());
        p.baseFeatureWidth = sanitizeNeedleSetting(this.getNeedleBaseFeatureWidthRatio());
        p.pointFeatureExtent = sanitizeNeedleSetting(this.getNeedlePointFeatureExtent());
        p.pointFeatureWidth = sanitizeNeedleSetting(this.getNeedlePointFeatureWidthRatio());
        p.capWidth = sanitizeNeedleSetting(this.getNeedlePivotWidthRatio());
        p.capInnerWidth = sanitizeNeedleSetting(this.getNeedlePivotInnerWidthRatio());
        p.capFill = this.getNeedlePivotBrush();
        p.capOutline = this.getNeedlePivotOutline();
        p.capShape = this.getNeedlePivotShape();
        p.capStrokeThickness = sanitizeNeedleSetting(this.getNeedlePivotStrokeThickness());
        p.minWidth = sanitizeNeedleSetting(this.getNeedleStartWidthRatio());
        p.maxWidth = sanitizeNeedleSetting(this.getNeedleEndWidthRatio());

        // fall back to the registered default stroke thicknesses
        if (Double.isNaN(p.needleStrokeThickness))
            p.needleStrokeThickness = ((Double)XamRadialGaugeImplementation.needleStrokeThicknessProperty.getPropertyMetadata().getDefaultValue()).doubleValue();

        if (Double.isNaN(p.capStrokeThickness))
            p.capStrokeThickness = ((Double)XamRadialGaugeImplementation.needlePivotStrokeThicknessProperty.getPropertyMetadata().getDefaultValue()).doubleValue();

        // The preparer fills the frame's needle part. The angle is set afterwards, so it is not
        // among the preparer's inputs.
        needlePreparer.setParameters(p);
        needlePreparer.prepareNeedle(frame.getNeedleFrame());

        frame.getNeedleFrame().setNeedleAngle(needleAngle);
    }

    // frame holders
    private RadialGaugeFrame _previousFrame;
    /**
     * previous is the start state of a transition, next is the target, and current is the
     * interpolated frame drawn during a transition.
     */
    protected RadialGaugeFrame setPreviousFrame(RadialGaugeFrame value)
    {
    	_previousFrame = value;
    	return value;
    	}

    protected RadialGaugeFrame getPreviousFrame() { 
    	return _previousFrame;
    	}
    private RadialGaugeFrame _nextFrame;
    protected RadialGaugeFrame setNextFrame(RadialGaugeFrame value)
    {
    	_nextFrame = value;
    	return value;
    }

    protected RadialGaugeFrame getNextFrame()
    { 
    	return _nextFrame;
    }
    private RadialGaugeFrame _currentFrame;
    protected RadialGaugeFrame setCurrentFrame(RadialGaugeFrame value)
    {
    	_currentFrame = value;
    	return value;
    }

    protected RadialGaugeFrame getCurrentFrame() { 
    	return _currentFrame;
    	}

    // per-frame data
    private List__1<TextBlock> _displayedLabels = new List__1(new TypeInfo(TextBlock.class));
    /**
     * These lists record the pooled elements used by the last renderScale call. The next call
     * pushes every one of them back to its pool before popping the ones it needs.
     */
    private List__1<Path> _displayedTicks = new List__1(new TypeInfo(Path.class));
    private List__1<Path> _displayedRanges = new List__1(new TypeInfo(Path.class));
    private List__1<Path> _displayedMinorTicks = new List__1(new TypeInfo(Path.class));

    /**
     * TransitionProgress is not a dependency property. setTransitionProgress passes this name to
     * onPropertyChanged directly.
     */
    public static final String TransitionProgressPropertyName = "TransitionProgress";

    /**
     * Draws a frame's scale part in five stages: the band path, labels, major ticks, minor ticks
     * and range shapes. Positions use the frame's radius multiplier, extents and angles, but the
     * live center and the live ScaleOversweepShape and BackingShape.
     */
    private void renderScale(RadialGaugeFrame frame)
    {
        Rect viewport = this.getViewport();
        RadialGaugeScaleFrame scaleFrame = frame.getScaleFrame();
        double[] labelAngles = scaleFrame.getLabelAngles();
        String[] labelStrings = scaleFrame.getLabels();
        double[] labelXOffsets = scaleFrame.getLabelXOffsets();
        double[] labelYOffsets = scaleFrame.getLabelYOffsets();
        double[] labelWidths = scaleFrame.getLabelWidths();
        double[] labelHeights = scaleFrame.getLabelHeights();
        double labelExtent = scaleFrame.getLabelExtent();
        double scaleStartExtent = scaleFrame.getScaleStartExtent();
        double scaleEndExtent = scaleFrame.getScaleEndExtent();
        double[] tickAngles = scaleFrame.getTickAngles();
        double[] minorTickAngles = scaleFrame.getMinorTickAngles();
        double tickStartExtent = scaleFrame.getTickStartExtent();
        double tickEndExtent = scaleFrame.getTickEndExtent();
        double scaleStartAngle = scaleFrame.getScaleStartAngle();
        double scaleEndAngle = scaleFrame.getScaleEndAngle();
        Brush scaleBrush = scaleFrame.getScaleBrush();
        Brush tickBrush = scaleFrame.getTickBrush();
        double tickStrokeThickness = scaleFrame.getTickStrokeThickness();
        Brush minorTickBrush = scaleFrame.getMinorTickBrush();
        double minorTickStartExtent = scaleFrame.getMinorTickStartExtent();
        double minorTickEndExtent = scaleFrame.getMinorTickEndExtent();
        double minorTickStrokeThickness = scaleFrame.getMinorTickStrokeThickness();

        Path scalePath = getView().getScalePath();
        double overSweep = scaleFrame.getScaleOversweep();

        // Parallel ends are the default. They are turned off when the oversweep shape is CIRCULAR,
        // or when it is AUTO and the backing is CIRCULAR; any other combination keeps them on.
        boolean isParallelSweep = true;
        if (this.getScaleOversweepShape() == RadialGaugeScaleOversweepShape.CIRCULAR ||
            (this.getScaleOversweepShape() == RadialGaugeScaleOversweepShape.AUTO &&
             this.getBackingShape() == RadialGaugeBackingShape.CIRCULAR))
        {
            isParallelSweep = false;
        }

        double radius = Math.min(viewport._width / 2, viewport._height / 2) * frame.getRadiusMultiplier();
        Point center = getGaugeCenter();
        double centerX = center.getX();
        double centerY = center.getY();

        double origStartAngle = scaleStartAngle;
        double origEndAngle = scaleEndAngle;
        // Oversweep widens the band past both scale ends. Example: start 2.356 and end 7.069
        // radians with an oversweep of 0.0489 become 2.307 and 7.118.
        scaleStartAngle -= overSweep;
        scaleEndAngle += overSweep;

        // a sweep of a full turn or more is drawn as a closed ring
        boolean doCircle = false;
        // Angles here are radians, so 2π is a full turn. Once oversweep pushes the sweep to a full
        // turn or more, the scale is drawn as two closed rings instead of a wedge. The angles are
        // reset to 0 and π so that the two half-circle arcs below meet exactly.
        if (scaleEndAngle - scaleStartAngle >= 2 * Math.PI)
        {
            doCircle = true;
            scaleStartAngle = 0;
            scaleEndAngle = Math.PI;
        }

        PathGeometry scaleg = new PathGeometry();
        PathFigure scalef = new PathFigure();

        double cosAngle1 = Math.cos(scaleStartAngle);
        double sinAngle1 = Math.sin(scaleStartAngle);
        double cosAngle2 = Math.cos(scaleEndAngle);
        double sinAngle2 = Math.sin(scaleEndAngle);

        // p1 and p2 lie on the start angle at the scaleStartExtent and scaleEndExtent radii, and
        // p3 and p4 on the end angle. With radius 100 and a start angle of 0, the default extents
        // give p1 = (cx + 50, cy) and p2 = (cx + 57, cy).
        double p1x = centerX + radius * scaleStartExtent * cosAngle1;
        double p1y = centerY + radius * scaleStartExtent * sinAngle1;
        double p2x = centerX + radius * scaleEndExtent * cosAngle1;
        double p2y = centerY + radius * scaleEndExtent * sinAngle1;
        double p3x = centerX + radius * scaleStartExtent * cosAngle2;
        double p3y = centerY + radius * scaleStartExtent * sinAngle2;
        double p4x = centerX + radius * scaleEndExtent * cosAngle2;
        double p4y = centerY + radius * scaleEndExtent * sinAngle2;

        // This remembers whether the full-turn case was already chosen before the parallel-edge
        // logic ran. The corner points only need recomputing when that logic newly switches to a
        // circle.
        boolean beforeDoCircle = doCircle;
        // Parallel mode applies only when there is some oversweep, no circle, and the oversweep
        // shape is not circular. It moves the inner corners so each end edge stays parallel to the
        // original, un-overswept end edge.
        if (overSweep != 0.0 && !doCircle && isParallelSweep)
        {
            // keep the oversweep edges parallel to the original scale ends
            double cosOrigAngle1 = Math.cos(origStartAngle);
            // The corners at the original, pre-oversweep angles give the direction of each end
            // edge, which the new end edges must match.
            double sinOrigAngle1 = Math.sin(origStartAngle);
            double cosOrigAngle2 = Math.cos(origEndAngle);
            double sinOrigAngle2 = Math.sin(origEndAngle);

            double origp1x = centerX + radius * scaleStartExtent * cosOrigAngle1;
            double origp1y = centerY + radius * scaleStartExtent * sinOrigAngle1;
            double origp2x = centerX + radius * scaleEndExtent * cosOrigAngle1;
            double origp2y = centerY + radius * scaleEndExtent * sinOrigAngle1;
            double origp3x = centerX + radius * scaleStartExtent * cosOrigAngle2;
            double origp3y = centerY + radius * scaleStartExtent * sinOrigAngle2;
            double origp4x = centerX + radius * scaleEndExtent * cosOrigAngle2;
            double origp4y = centerY + radius * scaleEndExtent * sinOrigAngle2;

            double matchingInnerY = p1y;
            double matchingInnerX = p2x;
            // A vertical original end edge has no finite slope. In that case the default pairing
            // of p2x with p1y is kept, and the line is not rebuilt from a slope.
            if (origp2x - origp1x != 0.0)
            {
                matchingInnerX = centerX;
                double m = (origp2y - origp1y) / (origp2x - origp1x);
                // The line through the outer corner, with the original edge's slope, is evaluated
                // at x = centerX to get a second point on it. Example: slope 1 and p2 = (cx + 40,
                // cy + 30) give (cx, cy − 10).
                matchingInnerY = m * (centerX - p2x) + p2y;
            }
            Point newInnerPoint = new Point(matchingInnerX, matchingInnerY);
            // This intersects the line through the outer corner, parallel to the original edge,
            // with the inner circle (radius × scaleStartExtent). The hit nearer the outer corner
            // is then taken as the new inner corner.
            Tuple__2<Point, Point> inter = GeometryUtil.getCircleIntersection(newInnerPoint,
                new Point(p2x, p2y), new Point(centerX, centerY), radius * scaleStartExtent);

            double matchingInnerY2 = p3y;
            double matchingInnerX2 = p4x;
            if (origp4x - origp3x != 0.0)
            {
                matchingInnerX2 = centerX;
                double m1 = (origp4y - origp3y) / (origp4x - origp3x);
                matchingInnerY2 = m1 * (centerX - p4x) + p4y;
            }
            Point newInnerPoint2 = new Point(matchingInnerX2, matchingInnerY2);
            Tuple__2<Point, Point> inter2 = GeometryUtil.getCircleIntersection(newInnerPoint2,
                new Point(p4x, p4y), new Point(centerX, centerY), radius * scaleStartExtent);

            // If either line misses the inner circle, a coordinate is NaN. That falls through to
            // the else branch, which draws a full ring.
            if (!Double.isNaN(((Point)inter.getItem1()).getX()) && !Double.isNaN(((Point)inter.getItem1()).getY()) &&
                !Double.isNaN(((Point)inter.getItem2()).getX()) && !Double.isNaN(((Point)inter.getItem2()).getY()) &&
                !Double.isNaN(((Point)inter2.getItem1()).getX()) && !Double.isNaN(((Point)inter2.getItem1()).getY()) &&
                !Double.isNaN(((Point)inter2.getItem2()).getX()) && !Double.isNaN(((Point)inter2.getItem2()).getY()))
            {
                Point p1;
                // Comparing squared distances picks the same point as comparing true distances,
                // without a square root.
                if (Math.pow(((Point)inter.getItem1()).getX() - p2x, 2.0) + Math.pow(((Point)inter.getItem1()).getY() - p2y, 2.0) <
                    Math.pow(((Point)inter.getItem2()).getX() - p2x, 2.0) + Math.pow(((Point)inter.getItem2()).getY() - p2y, 2.0))
                {
                    p1 = (Point)inter.getItem1();
                }
                else
                {
                    p1 = (Point)inter.getItem2();
                }

                Point p2;
                if (Math.pow(((Point)inter2.getItem1()).getX() - p4x, 2.0) + Math.pow(((Point)inter2.getItem1()).getY() - p4y, 2.0) <
                    Math.pow(((Point)inter2.getItem2()).getX() - p4x, 2.0) + Math.pow(((Point)inter2.getItem2()).getY() - p4y, 2.0))
                {
                    p2 = (Point)inter2.getItem1();
                }
                else
                {
                    p2 = (Point)inter2.getItem2();
                }

                // If the new end corner is no farther from p2 than the new start corner, the two
                // ends have crossed. The gauge falls back to a full ring.
                if (Math.pow(p2.getX() - p2x, 2.0) + Math.pow(p2.getY() - p2y, 2.0) <=
                    Math.pow(p1.getX() - p2x, 2.0) + Math.pow(p1.getY() - p2y, 2.0))
                {
                    doCircle = true;
                    scaleStartAngle = 0;
                    scaleEndAngle = Math.PI;
                }
                else
                {
                    // These are the angles of the moved inner corners, measured from the center.
                    // They are compared with the overswept outer angles below.
                    double ang1 = GeometryUtil.getAngleTo(new Point(centerX, centerY), p1);
                    double ang2 = GeometryUtil.getAngleTo(new Point(centerX, centerY), p2);
                    double tempStart = scaleStartAngle;
                    double tempEnd = scaleEndAngle;
                    // Whole turns are removed so that outer angles above 2π can be compared with
                    // the corner angles.
                    while (tempStart > 2 * Math.PI)
                        tempStart -= 2 * Math.PI;
                    while (tempEnd > 2 * Math.PI)
                        tempEnd -= 2 * Math.PI;
                    // This is how far the moved inner corners sit angularly beyond the overswept
                    // outer angles. If that extra, added to the sweep, reaches a full turn, the
                    // wedge would overlap itself, so a ring is drawn.
                    double delta1 = Math.min(Math.abs(ang1 - tempStart), Math.abs(2 * Math.PI - ang1 - tempStart));
                    double delta2 = Math.min(Math.abs(ang2 - tempEnd), Math.abs(2 * Math.PI - ang2 - tempEnd));

                    if (scaleEndAngle - scaleStartAngle + delta1 + delta2 >= 2 * Math.PI)
                    {
                        doCircle = true;
                        scaleStartAngle = 0;
                        scaleEndAngle = Math.PI;
                    }
                    else
                    {
                        // Only the inner corners p1 and p3 move. The outer corners p2 and p4 stay
                        // on the overswept angles.
                        p1x = p1.getX();
                        p1y = p1.getY();
                        p3x = p2.getX();
                        p3y = p2.getY();
                    }
                }
            }
            else
            {
                doCircle = true;
                scaleStartAngle = 0;
                scaleEndAngle = Math.PI;
            }
        }

        if (doCircle && !beforeDoCircle)
        {
            cosAngle1 = Math.cos(scaleStartAngle);
            sinAngle1 = Math.sin(scaleStartAngle);
            cosAngle2 = Math.cos(scaleEndAngle);
            sinAngle2 = Math.sin(scaleEndAngle);

            p1x = centerX + radius * scaleStartExtent * cosAngle1;
            p1y = centerY + radius * scaleStartExtent * sinAngle1;
            p2x = centerX + radius * scaleEndExtent * cosAngle1;
            p2y = centerY + radius * scaleEndExtent * sinAngle1;
            p3x = centerX + radius * scaleStartExtent * cosAngle2;
            p3y = centerY + radius * scaleStartExtent * sinAngle2;
            p4x = centerX + radius * scaleEndExtent * cosAngle2;
            p4y = centerY + radius * scaleEndExtent * sinAngle2;
        }

        if (doCircle)
        {
            // In the ring case there are two figures: an outer ring made of two clockwise half
            // arcs and an inner ring made of two counterclockwise half arcs. The opposite winding
            // is what leaves the middle hollow.
            scalef.setStartPoint(new Point(p2x, p2y));
            // A single arc cannot run from a point back to itself, so each ring is split into two
            // half arcs between the points at angles 0 and π. Both are small arcs, because each
            // spans exactly half a turn.
            ArcSegment outerArc1 = new ArcSegment();
            outerArc1.setPoint(new Point(p4x, p4y));
            outerArc1.setIsLargeArc(false);
            outerArc1.setSweepDirection(SweepDirection.CLOCKWISE);
            outerArc1.setSize(new Size(radius * scaleEndExtent, radius * scaleEndExtent));
            scalef.getSegments().add(outerArc1);
            ArcSegment outerArc2 = new ArcSegment();
            outerArc2.setPoint(new Point(p2x, p2y));
            outerArc2.setIsLargeArc(false);
            outerArc2.setSweepDirection(SweepDirection.CLOCKWISE);
            outerArc2.setSize(new Size(radius * scaleEndExtent, radius * scaleEndExtent));
            scalef.getSegments().add(outerArc2);

            PathFigure scalef2 = new PathFigure();
            scalef2.setStartPoint(new Point(p1x, p1y));
            ArcSegment innerArc1 = new ArcSegment();
            innerArc1.setPoint(new Point(p3x, p3y));
            innerArc1.setIsLargeArc(false);
            innerArc1.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
            innerArc1.setSize(new Size(radius * scaleStartExtent, radius * scaleStartExtent));
            scalef2.getSegments().add(innerArc1);
            ArcSegment innerArc2 = new ArcSegment();
            innerArc2.setPoint(new Point(p1x, p1y));
            innerArc2.setIsLargeArc(false);
            innerArc2.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
            innerArc2.setSize(new Size(radius * scaleStartExtent, radius * scaleStartExtent));
            scalef2.getSegments().add(innerArc2);

            scaleg.getFigures().add(scalef);
            scaleg.getFigures().add(scalef2);
        }
        else
        {
            // The wedge is one closed figure: out along the start edge from p1 to p2, clockwise
            // along the outer circle to p4, in along the end edge to p3, then counterclockwise
            // along the inner circle back to p1.
            scalef.setStartPoint(new Point(p1x, p1y));
            LineSegment startEdge = new LineSegment();
            startEdge.setPoint(new Point(p2x, p2y));
            scalef.getSegments().add(startEdge);
            ArcSegment outerArc = new ArcSegment();
            outerArc.setPoint(new Point(p4x, p4y));
            // The large-arc flag must be true for sweeps over π. Otherwise the arc between the
            // same two end points would take the short way round.
            outerArc.setIsLargeArc(scaleEndAngle - scaleStartAngle > Math.PI);
            outerArc.setSweepDirection(SweepDirection.CLOCKWISE);
            outerArc.setSize(new Size(radius * scaleEndExtent, radius * scaleEndExtent));
            scalef.getSegments().add(outerArc);
            LineSegment endEdge = new LineSegment();
            endEdge.setPoint(new Point(p3x, p3y));
            scalef.getSegments().add(endEdge);
            ArcSegment innerArc = new ArcSegment();
            innerArc.setPoint(new Point(p1x, p1y));
            innerArc.setIsLargeArc(scaleEndAngle - scaleStartAngle > Math.PI);
            innerArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
            innerArc.setSize(new Size(radius * scaleStartExtent, radius * scaleStartExtent));
            scalef.getSegments().add(innerArc);
            scaleg.getFigures().add(scalef);
        }

        // The band is filled with ScaleBrush and not stroked.
        scalePath.setData(scaleg);
        scalePath.setFill(scaleBrush);

        // labels
        StackPool__1<TextBlock> labels = this.getLabels();
        // Deferral lets every displayed label go back to the pool and be popped again within one
        // pass. Pooled items are reused without a deactivate and activate pair between them.
        labels.setDeferDisactivate(true);
        for (int i = 0; i < _displayedLabels.getCount(); i++)
        {
            labels.push(((TextBlock[])_displayedLabels.inner)[i]);
        }
        // The list is cleared after the push loop, so it can be refilled with just the labels
        // shown in this pass.
        _displayedLabels.clear();

        // The font brush is read from the frame being drawn.
        Brush fontBrush = scaleFrame.getFontBrush();
        // The six label arrays are read by the same index, so their lengths must match;
        // prepareScale allocates them together. The number of labels drawn is the length of the
        // angle array.
        for (int i = 0; i < labelAngles.length; i++)
        {
            double lx = centerX + radius * labelExtent * Math.cos(labelAngles[i]);
            double ly = centerY + radius * labelExtent * Math.sin(labelAngles[i]);
            TextBlock tb = (TextBlock)labels.pop();
            tb.setText(labelStrings[i]);
            getView().setTextBrush(tb, fontBrush);
            double labelWidth = labelWidths[i];
            double labelHeight = labelHeights[i];
            double xOffset = labelXOffsets[i];
            double yOffset = labelYOffsets[i];
            // Example: an anchor at (150, 80) with the default offsets −15 and −6 for a 30×12
            // label places the label at (135, 74).
            getView().positionLabel(tb, lx + xOffset, ly + yOffset);
            _displayedLabels.add(tb);
        }
        labels.setDeferDisactivate(false);

        // major ticks
        StackPool__1<Path> ticks = this.getTicks();
        ticks.setDeferDisactivate(true);
        for (int i = 0; i < _displayedTicks.getCount(); i++)
        {
            ticks.push(((Path[])_displayedTicks.inner)[i]);
        }
        _displayedTicks.clear();

        // Example: radius 100, a tick angle of 0 and extents 0.5 and 0.57 give a tick from (cx +
        // 50, cy) to (cx + 57, cy).
        for (int i = 0; i < tickAngles.length; i++)
        {
            double tx1 = centerX + radius * tickStartExtent * Math.cos(tickAngles[i]);
            double ty1 = centerY + radius * tickStartExtent * Math.sin(tickAngles[i]);
            double tx2 = centerX + radius * tickEndExtent * Math.cos(tickAngles[i]);
            double ty2 = centerY + radius * tickEndExtent * Math.sin(tickAngles[i]);

            Path tick = (Path)ticks.pop();
            PathGeometry tpg = new PathGeometry();
            PathFigure tpf = new PathFigure();
            tpf.setStartPoint(new Point(tx1, ty1));
            LineSegment tickLine = new LineSegment();
            tickLine.setPoint(new Point(tx2, ty2));
            tpf.getSegments().add(tickLine);
            tpg.getFigures().add(tpf);
            // Each tick gets new geometry on every render, while the Path itself comes from the
            // pool.
            tick.setData(tpg);
            tick.setStroke(tickBrush);
            tick.setStrokeThickness(tickStrokeThickness);
            _displayedTicks.add(tick);
        }
        ticks.setDeferDisactivate(false);

        // minor ticks
        StackPool__1<Path> minorTicks = this.getMinorTicks();
        minorTicks.setDeferDisactivate(true);
        for (int i = 0; i < _displayedMinorTicks.getCount(); i++)
        {
            minorTicks.push(((Path[])_displayedMinorTicks.inner)[i]);
        }
        _displayedMinorTicks.clear();

        // Minor ticks follow the same steps as major ticks, with their own extents, brush,
        // thickness and pool.
        for (int i = 0; i < minorTickAngles.length; i++)
        {
            double tx1 = centerX + radius * minorTickStartExtent * Math.cos(minorTickAngles[i]);
            double ty1 = centerY + radius * minorTickStartExtent * Math.sin(minorTickAngles[i]);
            double tx2 = centerX + radius * minorTickEndExtent * Math.cos(minorTickAngles[i]);
            double ty2 = centerY + radius * minorTickEndExtent * Math.sin(minorTickAngles[i]);

            Path tick = (Path)minorTicks.pop();
            PathGeometry tpg = new PathGeometry();
            PathFigure tpf = new PathFigure();
            tpf.setStartPoint(new Point(tx1, ty1));
            LineSegment tickLine = new LineSegment();
            tickLine.setPoint(new Point(tx2, ty2));
            tpf.getSegments().add(tickLine);
            tpg.getFigures().add(tpf);
            tick.setData(tpg);
            tick.setStroke(minorTickBrush);
            tick.setStrokeThickness(minorTickStrokeThickness);
            _displayedMinorTicks.add(tick);
        }
        minorTicks.setDeferDisactivate(false);

        // ranges
        StackPool__1<Path> ranges = this.getRangeShapes();
        ranges.setDeferDisactivate(true);
        // Range paths are pushed in reverse so that popping them off the stack hands them back in
        // their original order.
        for (int i = _displayedRanges.getCount() - 1; i >= 0; i--)
        {
            ranges.push(((Path[])_displayedRanges.inner)[i]);
        }
        _displayedRanges.clear();

        // The frame's range list can be shorter than the Ranges collection, because prepareScale
        // skips ranges with non-finite ends. The number of paths drawn follows the frame.
        for (int i = 0; i < scaleFrame.getRanges().getCount(); i++)
        {
            RadialGaugeRangeFrame range = ((RadialGaugeRangeFrame[])scaleFrame.getRanges().inner)[i];
            Path currRange = (Path)ranges.pop();
            currRange.setData(range.getPathGeometry(radius, centerX, centerY));
            // The fill is null when the range has no brush and RangeBrushes is null or empty.
            currRange.setFill(range.brush);
            currRange.setStroke(range.outline);
            currRange.setStrokeThickness(range.strokeThickness);
            _displayedRanges.add(currRange);
        }
        // The view is handed the ranges in collection order so that later ranges draw on top.
        getView().setRangeRenderOrder(_displayedRanges);
        ranges.setDeferDisactivate(false);
    }

    /**
     * The tolerance is the interval divided by 10000. A NaN interval uses 1e-05.
     */
    private boolean valueCloseEnough(double val1, double val2, double interval)
    {
        // Examples: interval 10 gives a tolerance of 0.001, so 99.9999 counts as 100. A zero
        // interval gives a tolerance of 0 and a negative one a negative tolerance; an absolute
        // difference is never below either, so nothing counts as close.
        double delta = interval / 10000.0;
        if (Double.isNaN(delta))
            delta = 1e-05;
        double diff = Math.abs(val1 - val2);
        if (diff < delta)
            return true;
        return false;
    }

    /**
     * Only infinities change. NaN passes through as NaN, so callers can catch both with a single
     * isNaN test.
     */
    private double sanitizeScaleSetting(double value)
    {
        if (Double.isInfinite(value))
            return Double.NaN;
        return value;
    }

    /**
     * Returns the default when the value is NaN or infinite.
     */
    private double sanitizeScaleSettingToDefault(double value, double defaultValue)
    {
        // Example with default 0.57: NaN or +∞ returns 0.57, and 0.6 returns 0.6.
        if (!Double.isInfinite(value) && !Double.isNaN(value))
            return value;
        return defaultValue;
    }

    /**
     * Fills the scale part of the next frame from the live properties and the current scaler:
     * label values, angles, texts and sizes, tick and minor tick angles, extents, oversweep,
     * brushes and range frames.
     */
    private void prepareScale()
    {
        RadialGaugeFrame frame = this.getNextFrame();
        // An infinite or NaN radius multiplier falls back to 1.0 for the frame.
        frame.setRadiusMultiplier(sanitizeScaleSetting(this.getRadiusMultiplier()));
        if (Double.isNaN(frame.getRadiusMultiplier()))
            frame.setRadiusMultiplier(1.0);
        Rect viewport = this.getViewport();
        RadialGaugeScaler scaler = this.getScaler();

        double interval = sanitizeScaleSetting(this.getInterval());
        double labelInterval = sanitizeScaleSetting(this.getLabelInterval());
        double minorTickCount = sanitizeScaleSetting(this.getMinorTickCount());
        // The default interval is a tenth of the range. For 0–100 that gives major ticks every 10.
        if (Double.isNaN(interval))
            interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
        // With equal actual bounds, the derived interval is 0, and the break statements stop the
        // tick loop after one tick and the label loop after the first label it adds.
        if (Double.isNaN(labelInterval))
            labelInterval = interval;
        if (Double.isNaN(minorTickCount))
            minorTickCount = 3.0;

        // Each entry pairs a label value (item 1) with its scaled angle (item 2), and both are
        // read back in the loop below.
        List__1<Tuple__2<Double, Double>> labels = new List__1(new TypeInfo(Tuple__2.class, new TypeInfo[0]));

        double checkStartAngle = scaler.getStartAngle();
        double checkEndAngle = scaler.getEndAngle();
        // Angles are reduced below 2π before comparing. A start and end that are equal modulo a
        // full turn mark the scale as closed.
        while (checkStartAngle >= 2 * Math.PI)
            checkStartAngle -= 2 * Math.PI;
        while (checkEndAngle >= 2 * Math.PI)
            checkEndAngle -= 2 * Math.PI;

        // first and last labels coincide when the scale covers a full turn
        boolean hasDuplicates = Math.abs(checkEndAngle - checkStartAngle) < 0.0001;
        // OMIT_FIRST drops the first duplicate, OMIT_LAST the last and OMIT_BOTH both. Any other
        // strategy keeps both labels.
        boolean omitFirst = this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMIT_FIRST ||
            this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMIT_BOTH;
        boolean omitLast = this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMIT_LAST ||
            this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMIT_BOTH;

        // The label loop includes the maximum even when float steps overshoot it slightly;
        // valueCloseEnough allows a tolerance of interval/10000. With min 0, max 100 and interval
        // 10, the labels are 0, 10, … 100, which is 11 labels.
        for (double i = this.getActualMinimumValue();
             i <= this.getActualMaximumValue() || valueCloseEnough(i, this.getActualMaximumValue(), labelInterval);
             i += labelInterval)
        {
            // When the scale closes into a full turn, the first and last labels sit at the same
            // angle. One or both are dropped according to DuplicateLabelOmissionStrategy, whose
            // default is OMIT_LAST.
            if ((!hasDuplicates || !valueCloseEnough(i, this.getActualMinimumValue(), labelInterval) || !omitFirst) &&
                (!hasDuplicates || !valueCloseEnough(i, this.getActualMaximumValue(), labelInterval) || !omitLast))
            {
                // With the defaults, the loop adds 0, 10, … 100 with their angles. On a closed
                // scale with OMIT_LAST, the value 100 is skipped, which leaves 10 labels.
                labels.add(new Tuple__2(new TypeInfo(Double.class), new TypeInfo(Double.class), i, scaler.scale(i)));
                // A zero or negative interval would never reach the maximum. The break emits one
                // label and stops an endless loop.
                if (labelInterval <= 0.0)
                    break;
            }
        }

        DoubleList ticks = new DoubleList();
        DoubleList minorTicks = new DoubleList();
        // Ticks use the same stepping and tolerance as labels, but with Interval. With the
        // defaults there are 11 major ticks, at 0, 10, … 100.
        for (double i = this.getActualMinimumValue();
             i <= this.getActualMaximumValue() || valueCloseEnough(i, this.getActualMaximumValue(), interval);
             i += interval)
        {
            ticks.add(scaler.scale(i));
            // The last major tick still goes through the minor loop. At i = 100 with the defaults,
            // the candidates 102.5, 105 and 107.5 are all skipped because they pass the maximum.
            for (int j = 0; j < minorTickCount; j++)
            {
                // Minor ticks split each interval into minorTickCount+1 equal parts. With interval
                // 10 and a count of 3, they fall at +2.5, +5 and +7.5. Any that would pass the
                // maximum, or with a negative interval fall before the minimum, are skipped.
                double val = interval / (minorTickCount + 1.0) * (j + 1);
                if (!(val + i > this.getActualMaximumValue()) && !(val + i < this.getActualMinimumValue()))
                    minorTicks.add(scaler.scale(val + i));
            }
            // For a zero or negative interval, the loop breaks after its first pass instead of
            // running forever.
            if (interval <= 0.0)
                break;
        }

        // Arrays are reallocated only when the count changes. Otherwise the existing arrays in
        // this frame are overwritten in place.
        if (frame.getScaleFrame().getLabelAngles().length != labels.getCount())
        {
            frame.getScaleFrame().setLabelAngles(new double[labels.getCount()]);
            frame.getScaleFrame().setLabels(new String[labels.getCount()]);
            frame.getScaleFrame().setLabelWidths(new double[labels.getCount()]);
            frame.getScaleFrame().setLabelHeights(new double[labels.getCount()]);
            frame.getScaleFrame().setLabelXOffsets(new double[labels.getCount()]);
            frame.getScaleFrame().setLabelYOffsets(new double[labels.getCount()]);
        }
        // The tick and minor tick arrays are reallocated together when either count changes.
        if (frame.getScaleFrame().getTickAngles().length != ticks.getCount() ||
            frame.getScaleFrame().getMinorTickAngles().length != minorTicks.getCount())
        {
            frame.getScaleFrame().setTickAngles(new double[ticks.getCount()]);
            frame.getScaleFrame().setMinorTickAngles(new double[minorTicks.getCount()]);
        }

        // One args object serves every label. angle, value and label are overwritten for each
        // label, but the angles and bounds are set once here, so a handler that changes those
        // fields affects the labels after it.
        FormatRadialGaugeLabelEventArgs args = new FormatRadialGaugeLabelEventArgs();
        args.startAngle = this.getScaler().getStartAngle();
        args.endAngle = this.getScaler().getEndAngle();
        args.actualMinimumValue = this.getActualMinimumValue();
        args.actualMaximumValue = this.getActualMaximumValue();

        AlignRadialGaugeLabelEventArgs alignArgs = new AlignRadialGaugeLabelEventArgs();
        alignArgs.startAngle = args.startAngle;
        alignArgs.endAngle = args.endAngle;
        alignArgs.actualMinimumValue = args.actualMinimumValue;
        alignArgs.actualMaximumValue = args.actualMaximumValue;

        // For each label: store its angle, build the default text, let formatLabel change it,
        // measure it, compute centered offsets, let alignLabel change them, then store the results
        // in the frame.
        for (int i = 0; i < labels.getCount(); i++)
        {
            args.angle = (Double)((Tuple__2[])labels.inner)[i].getItem2();
            alignArgs.angle = args.angle;
            frame.getScaleFrame().getLabelAngles()[i] = (Double)((Tuple__2[])labels.inner)[i].getItem2();
            double value = (Double)((Tuple__2[])labels.inner)[i].getItem1();
            args.value = value;
            // The default label is rounded to two decimals, so 33.3333 becomes 33.33, before any
            // formatLabel handler runs. The handler may replace the text.
            double labelValue = Math.round(value * 100.0) / 100.0;
            args.label = NumberUtil.doubleToMinDecimalsString(labelValue);
            if (this.getFormatLabel() != null)
                this.getFormatLabel().invoke(this, args);

            alignArgs.value = args.value;
            alignArgs.label = args.label;

            // Labels are measured with a throwaway TextBlock so that the offsets can center each
            // label on its anchor point by default, that is −width/2 and −height/2. alignLabel may
            // then override them.
            TextBlock measureBlock = new TextBlock();
            measureBlock.setText(args.label);
            // Measuring goes through the view with a TextBlock made just for this. No pooled or
            // displayed label is used.
            Size size = getView().getLabelSize(measureBlock);
            alignArgs.width = size.getWidth();
            alignArgs.height = size.getHeight();
            alignArgs.offsetX = -1.0 * (size.getWidth() / 2.0);
            alignArgs.offsetY = -1.0 * (size.getHeight() / 2.0);
            if (this.getAlignLabel() != null)
                this.getAlignLabel().invoke(this, alignArgs);

            // The frame stores what alignArgs holds after the handler, label text included, so
            // alignLabel can override formatLabel's text.
            frame.getScaleFrame().getLabelWidths()[i] = alignArgs.width;
            frame.getScaleFrame().getLabelHeights()[i] = alignArgs.height;
            frame.getScaleFrame().getLabelXOffsets()[i] = alignArgs.offsetX;
            frame.getScaleFrame().getLabelYOffsets()[i] = alignArgs.offsetY;
            frame.getScaleFrame().getLabels()[i] = alignArgs.label;
        }

        for (int i = 0; i < ticks.getCount(); i++)
        {
            // Ticks are copied from the list's backing array by index up to its count, not up to
            // the array's length.
            frame.getScaleFrame().getTickAngles()[i] = ticks.inner[i];
        }
        for (int i = 0; i < minorTicks.getCount(); i++)
        {
            frame.getScaleFrame().getMinorTickAngles()[i] = minorTicks.inner[i];
        }

        // NaN or infinite extents fall back to the registered defaults. For example, an infinite
        // LabelExtent becomes 0.65.
        frame.getScaleFrame().setScaleStartExtent(sanitizeScaleSettingToDefault(this.getScaleStartExtent(), ScaleStartExtentDefaultValue));
        frame.getScaleFrame().setScaleEndExtent(sanitizeScaleSettingToDefault(this.getScaleEndExtent(), ScaleEndExtentDefaultValue));
        frame.getScaleFrame().setLabelExtent(sanitizeScaleSettingToDefault(this.getLabelExtent(), LabelExtentDefaultValue));
        frame.getScaleFrame().setTickStartExtent(sanitizeScaleSettingToDefault(this.getTickStartExtent(), TickStartExtentDefaultValue));
        frame.getScaleFrame().setTickEndExtent(sanitizeScaleSettingToDefault(this.getTickEndExtent(), TickEndExtentDefaultValue));
        frame.getScaleFrame().setMinorTickStartExtent(sanitizeScaleSettingToDefault(this.getMinorTickStartExtent(), MinorTickStartExtentDefaultValue));
        frame.getScaleFrame().setMinorTickEndExtent(sanitizeScaleSettingToDefault(this.getMinorTickEndExtent(), MinorTickEndExtentDefaultValue));
        frame.getScaleFrame().setScaleStartAngle(scaler.getStartAngle());
        frame.getScaleFrame().setScaleEndAngle(scaler.getEndAngle());

        double scaleOverSweep = this.getScaleOversweep();
        if (Double.isNaN(scaleOverSweep))
            scaleOverSweep = ScaleOversweepDefaultValue;
        // degrees to radians
        double sweepDelta = scaleOverSweep * Math.PI / 180.0;
        // A negative oversweep is clamped to 0; for example, −5 degrees draws the band without any
        // oversweep.
        if (sweepDelta < 0.0)
            sweepDelta = 0.0;
        frame.getScaleFrame().setScaleOversweep(sweepDelta);

        frame.getScaleFrame().setTickBrush(this.getTickBrush());
        frame.getScaleFrame().setFontBrush(this.getFontBrush());
        frame.getScaleFrame().setMinorTickBrush(this.getMinorTickBrush());
        frame.getScaleFrame().setScaleBrush(this.getScaleBrush());
        // Tick thickness falls back to the registered, device-converted default when it is NaN or
        // infinite.
        frame.getScaleFrame().setTickStrokeThickness(sanitizeScaleSetting(this.getTickStrokeThickness()));
        frame.getScaleFrame().setMinorTickStrokeThickness(sanitizeScaleSetting(this.getMinorTickStrokeThickness()));
        if (Double.isNaN(frame.getScaleFrame().getTickStrokeThickness()))
            frame.getScaleFrame().setTickStrokeThickness((Double)tickStrokeThicknessProperty.getPropertyMetadata().getDefaultValue());
        if (Double.isNaN(frame.getScaleFrame().getMinorTickStrokeThickness()))
            frame.getScaleFrame().setMinorTickStrokeThickness((Double)minorTickStrokeThicknessProperty.getPropertyMetadata().getDefaultValue());

        // Range frames are rebuilt on each prepare: the list is cleared and filled with new
        // RadialGaugeRangeFrame objects.
        frame.getScaleFrame().getRanges().clear();
        for (int i = 0; i < this.getRanges().getCount(); i++)
        {
            XamRadialGaugeRangeImplementation range = ((XamRadialGaugeRangeImplementation[])this.getRanges().inner)[i];
            // A range may be given with start and end either way round; min and max order them. A
            // range with an infinite or NaN end is skipped entirely.
            double startValue = sanitizeScaleSetting(Math.min(range.getStartValue(), range.getEndValue()));
            double endValue = sanitizeScaleSetting(Math.max(range.getStartValue(), range.getEndValue()));
            if (!Double.isNaN(startValue) && !Double.isNaN(endValue))
            {
                double startAngle = scaler.scale(startValue);
                double endAngle = scaler.scale(endValue);
                Tuple__2<Double, Double> res = RadialGaugeScaler.normalizeAngles(startAngle, endAngle, this.getScaleSweepDirection());
                startAngle = (Double)res.getItem1();
                endAngle = (Double)res.getItem2();

                RadialGaugeRangeFrame f = new RadialGaugeRangeFrame();
                f.startAngle = startAngle;
                f.endAngle = endAngle;
                // Brush precedence is the range's own brush first, then RangeBrushes at position
                // i. The index counts every range in the collection, skipped ones included, so a
                // skipped range does not shift the brushes of those after it.
                f.brush = range.getBrush() != null ? range.getBrush() : getBrushByIndex(i, this.getRangeBrushes());
                f.outline = range.getOutline() != null ? range.getOutline() : getBrushByIndex(i, this.getRangeOutlines());
                // strokeThickness stays NaN when unset, because no default is substituted here.
                f.strokeThickness = sanitizeScaleSetting(range.getStrokeThickness());

                f.startInnerExtent = sanitizeScaleSetting(range.getInnerStartExtent());
                // A range extent that is not set falls back to the scale's own start or end
                // extent.
                if (Double.isNaN(f.startInnerExtent))
                    f.startInnerExtent = this.getScaleStartExtent();
                f.endInnerExtent = sanitizeScaleSetting(range.getInnerEndExtent());
                if (Double.isNaN(f.endInnerExtent))
                    f.endInnerExtent = this.getScaleStartExtent();
                f.startOuterExtent = sanitizeScaleSetting(range.getOuterStartExtent());
                if (Double.isNaN(f.startOuterExtent))
                    f.startOuterExtent = this.getScaleEndExtent();
                f.endOuterExtent = sanitizeScaleSetting(range.getOuterEndExtent());
                if (Double.isNaN(f.endOuterExtent))
                    f.endOuterExtent = this.getScaleEndExtent();

                // For counterclockwise sweeps, normalizeAngles has swapped the angle ends. The
                // extents are swapped as well so that each one stays with its value end.
                if (this.getScaleSweepDirection() == SweepDirection.COUNTERCLOCKWISE)
                {
                    double swap = f.startInnerExtent;
                    f.startInnerExtent = f.endInnerExtent;
                    f.endInnerExtent = swap;
                    swap = f.startOuterExtent;
                    f.startOuterExtent = f.endOuterExtent;
                    f.endOuterExtent = swap;
                }
                // Only ranges whose two ends are both finite reach the frame.
                frame.getScaleFrame().getRanges().add(f);
            }
        }
    }

    /**
     * Fills the backing part of the next frame with brushes and thickness. It then sets either a
     * full-circle layout or an angled one with oversweep and corner radius.
     */
    private void prepareBacking()
    {
        RadialGaugeFrame frame = this.getNextFrame();
        frame.setRadiusMultiplier(this.getRadiusMultiplier());
        BackingFrame f = frame.getBackingFrame();

        Brush brush = this.getBackingBrush();
        Brush outline = this.getBackingOutline();
        double thickness = this.getBackingStrokeThickness();
        RadialGaugeBackingShape shape = this.getBackingShape();
        double backingOuterExtent = this.getBackingOuterExtent();
        double backingInnerExtent = this.getBackingInnerExtent();
        // NaN or infinite extents and corner radius revert to their default constants before use.
        if (Double.isInfinite(backingInnerExtent) || Double.isNaN(backingInnerExtent))
            backingInnerExtent = BackingInnerExtentDefaultValue;
        if (Double.isInfinite(backingOuterExtent) || Double.isNaN(backingOuterExtent))
            backingOuterExtent = BackingOuterExtentDefaultValue;
        double backingCornerRadius = this.getBackingCornerRadius();
        if (Double.isInfinite(backingCornerRadius) || Double.isNaN(backingCornerRadius))
            backingCornerRadius = BackingCornerRadiusDefaultValue;
        // Extents given in reverse order are swapped so that the inner extent is never larger than
        // the outer one.
        if (backingInnerExtent > backingOuterExtent)
        {
            // Example: inner 0.9 and outer 0.3 are swapped to inner 0.3 and outer 0.9.
            double swap = backingOuterExtent;
            backingOuterExtent = backingInnerExtent;
            backingInnerExtent = swap;
        }

        RadialGaugeScaler scaler = this.getScaler();
        double scaleStartAngle = scaler.getStartAngle();
        double scaleEndAngle = scaler.getEndAngle();

        f.setBrush(brush);
        f.setOutline(outline);
        f.setStrokeThickness(thickness);

        // For the circular shape, the angles, inner extent and corner radius are set to 0.
        if (shape == RadialGaugeBackingShape.CIRCULAR)
        {
            f.setCornerRadius(0.0);
            f.setStartAngle(0.0);
            f.setEndAngle(0.0);
            f.setInnerExtent(0.0);
            // The circular shape reads the raw BackingOuterExtent, not the sanitized local. An
            // infinite or NaN value reaches the frame unchanged here.
            f.setOuterExtent(this.getBackingOuterExtent());
        }
        else
        {
            f.setCornerRadius(backingCornerRadius);
            // degrees to radians
            double sweepDelta = this.getBackingOversweep() * Math.PI / 180.0;
            if (sweepDelta < 0.0)
                sweepDelta = 0.0;

            // not enough room left for the oversweep: draw a full circle instead
            if (2 * Math.PI - (scaleEndAngle - scaleStartAngle) < sweepDelta)
            {
                // Example: a sweep of 6.25 radians leaves 2π − 6.25 ≈ 0.033, less than the default
                // 0.0524, so the backing becomes a full circle. A sweep of 6.2 leaves about 0.083
                // and keeps the angled shape.
                f.setOversweep(0.0);
                f.setCornerRadius(0.0);
                f.setStartAngle(0.0);
                f.setEndAngle(0.0);
                f.setInnerExtent(0.0);
                f.setOuterExtent(backingOuterExtent);
            }
            else
            {
                // The angled backing spans the scaler's start and end angles, with the oversweep
                // stored alongside them.
                f.setOversweep(sweepDelta);
                f.setStartAngle(scaleStartAngle);
                f.setEndAngle(scaleEndAngle);
                f.setCornerRadius(backingCornerRadius);
                f.setInnerExtent(backingInnerExtent);
                f.setOuterExtent(backingOuterExtent);
            }
        }
    }

    /**
     * True while the animator reports an active animation. arrangeGauge uses it to choose how the
     * frames rotate.
     */
    public boolean getAnimating()
    {
        return this.getAnimator().animationActive();
    }

    /**
     * startAnimation writes this field directly; setTransitionProgress writes it on each animator
     * notification.
     */
    private double _transitionProgress = 0.0;
    /**
     * Runs the TransitionProgress handling on every call, even when the value is unchanged, so
     * each call renders a frame.
     */
    public double setTransitionProgress(double value)
    {
        double oldValue = _transitionProgress;
        _transitionProgress = value;
        onPropertyChanged(TransitionProgressPropertyName, oldValue, _transitionProgress);
        return value;
    }
    public double getTransitionProgress()
    {
        return _transitionProgress;
    }

    // pools
    private StackPool__1<Path> _ticks;
    public StackPool__1<Path> setTicks(StackPool__1<Path> value)
    {
    	_ticks = value;
    	return value;
    	}

    public StackPool__1<Path> getTicks() { 
    	return _ticks;
    	}
    private StackPool__1<Path> _minorTicks;

    public StackPool__1<Path> setMinorTicks(StackPool__1<Path> value)
    {
    	_minorTicks = value;
    	return value;
    }
    public StackPool__1<Path> getMinorTicks()
    {
    	return _minorTicks;
    }
    private StackPool__1<TextBlock> _labels;
    public StackPool__1<TextBlock> setLabels(StackPool__1<TextBlock> value)
    {
    	_labels = value;
    	return value;
    }

    public StackPool__1<TextBlock> getLabels() { 
    	return _labels;
    	}
    private StackPool__1<Path> _rangeShapes;
    public StackPool__1<Path> setRangeShapes(StackPool__1<Path> value)
    {
    	_rangeShapes = value;
    	return value;
    }
    public StackPool__1<Path> getRangeShapes() {
    	return _rangeShapes;
    	}

    /**
     * Turns a pointer position into a gauge value and sets it, which runs the valueChanged handler
     * and a redraw through onPropertyChanged.
     */
    protected void dragNeedle(Point point, boolean isFinger)
    {
        // The value comes from the pointer's angle alone; its distance from the center plays no
        // part.
        double value = getValueForPoint(point);
        double overMax;
        if (getIsNeedleDraggingConstrained())
        {
            // overMax is the value at the end angle wrapped back one full turn. That is the value
            // a point just past the end maps to.
            overMax = unscaleValue(getScaler().getEndAngle() - 2 * Math.PI);

            // Only the two sweep directions have snapping rules: clockwise tests below the
            // minimum, counterclockwise above the maximum.
            switch (getScaleSweepDirection())
            {
                case CLOCKWISE:
                    // Clockwise: a drag that runs below the minimum is snapped to whichever end it
                    // is nearer to, so the needle cannot jump across the gap outside the sweep.
                    if (value < getActualMinimumValue())
                    {
                        // Example: minimum 0, maximum 100 and overMax −40 give a dividing line at
                        // −20. A drag to −10 snaps to 0, and a drag to −30 snaps to 100.
                        value = value < (overMax + getActualMinimumValue()) * .5
                            ? getActualMaximumValue()
                            : getActualMinimumValue();
                    }
                    break;
                case COUNTERCLOCKWISE:
                    // Counterclockwise: a drag beyond the maximum is snapped to the nearer end,
                    // using the midpoint between overMax and the maximum as the dividing line.
                    if (value > getActualMaximumValue())
                    {
                        // Example: maximum 100 and overMax 140 give a dividing line at 120. A drag
                        // to 110 snaps to 100, and a drag to 130 snaps to the minimum.
                        value = value < (overMax + getActualMaximumValue()) * .5
                            ? getActualMaximumValue()
                            : getActualMinimumValue();
                    }
                    break;
                default:
                    break;
            }


        }
        // Value is set only when it differs, which avoids raising valueChanged and redraws for
        // drags that do not move the needle.
        if (value != getValue())
            setValue(value);
    }
    
    /**
     * Passing a null container detaches the view.
     */
    public void destroy()
    {
        provideContainer(null);
    }

    /**
     * Forwards to the view, which handles attaching to the container.
     */
    public void provideContainer(Object container)
    {
        getView().onContainerProvided(container);
    }

    public void onMouseMove(Point point, boolean isFinger)
    {
        // Moves are ignored unless a drag is in progress. isFinger is passed on, but the drag uses
        // only the point's angle.
        if (_isDragging)
        {
            dragNeedle(point, isFinger);
        }
    }

    /**
     * A press starts a drag only when dragging is enabled and the press hits the needle. isFinger
     * selects the widened touch polygon.
     */
    public void onMouseDown(Point point, boolean isFinger)
    {
        if (getIsNeedleDraggingEnabled() && needleContainsPoint(point, isFinger)
            && !_isDragging)
        {
            _isDragging = true;
        }
    }

    /**
     * Any release ends the drag, wherever it happens.
     */
    public void onMouseUp(Point point)
    {
        if (_isDragging)
        {
            _isDragging = false;
        }
    }

    public void containerResized()
    {
        getView().onContainerResized();
    }

    public void flush()
    {
        getView().flush();
    }

    /**
     * Builds an export with empty lists for labels, tick marks and ranges and an empty needle,
     * then lets the view fill them from its shapes.
     */
    public GaugeVisualData exportVisualData()
    {
        GaugeVisualData gaugeVisualData = new GaugeVisualData();

        // A new Rect is made from the viewport's fields, so scaling the exported data later does
        // not change the gauge's own viewport.
        gaugeVisualData.setViewport(new Rect(
                getViewport()._left,
                getViewport()._top,
                getViewport()._width,
                getViewport()._height));

        gaugeVisualData.setScaleLabels(new ScaleLabelVisualDataList());
        gaugeVisualData.setScaleTickmarks(new ScaleTickmarkVisualDataList());
        gaugeVisualData.setRanges(new RangeVisualDataList());
        gaugeVisualData.setNeedle(new NeedleVisualData());

        getView().exportViewShapes(gaugeVisualData);
        return gaugeVisualData;
    }

    /**
     * Visual data is normalized to the viewport and converted from device pixels before
     * serializing.
     */
    public String exportSerializedVisualData()
    {
        GaugeVisualData vd = exportVisualData();
        vd.scaleByViewport();
        vd.scaleFromDevicePixels(new VisualDataPixelScalingOptions());
        return vd.serialize();
    }

    
    /**
     * Returns the Font property, the same as getFont.
     */
    public FontInfo getFontInfo()  { return getFont(); }
}
