/*
 * Draws a content box with a triangular pointer stem that reaches out to a given point, and works
 * out the geometry for both. Each input and output is a dependency property whose change callback
 * goes through raisePropertyChanged, which fires the propertyChanged and propertyUpdated handlers.
 * The constructor chains propertyUpdatedOverride onto propertyUpdated, so changes to the pointer
 * position or visibility set a measure-invalid flag. render checks that flag and reruns
 * measureCore before handing off to the view. measureCore asks the view for the content size and
 * picks where the stem attaches, or takes the given location. It shifts the box when the pointer
 * lies above or left of it, writes the results back into the Actual* and point-collection
 * properties, and caches its inputs so that an unchanged measure skips the work. bind and unbind
 * attach an event proxy to the view's container, and destroy unbinds before it tears down the
 * view.
 */
package com.lorvotor.controls;

/**
 * Input properties are PointerPosition, PointerInset, PointerWidth, PointerVisibility and
 * PointerLocation. Every Actual* property, PointerPoints and PointerOutlinePoints is overwritten
 * by measureCore, so values set on them from outside last only until the next full measure.
 */
class PointerTooltip extends ContentControl implements INotifyPropertyChanged
{
	/**
	 * Created in the constructor and never replaced there; measureCore, render, checkContentSize,
	 * bind, unbind and destroy all dereference it.
	 */
	private PointerTooltipView _view;
	public PointerTooltipView setView(PointerTooltipView value) { _view = value; return value; }
	public PointerTooltipView getView() { return _view; }
    
	//#region PointerPosition
	public static final String PointerPositionPropertyName = "PointerPosition";
	/**
	 * Like every setter in this class, it returns the argument passed in, not a value read back
	 * from the property store.
	 */
	public Point setPointerPosition(Point value) { this.setValue(this.pointerPositionProperty, value); return value; }
    public Point getPointerPosition() { return (Point)this.getValue(this.pointerPositionProperty); }
    
	// Using a DependencyProperty as the backing store for PointerPosition.
    public static DependencyProperty pointerPositionProperty = 
            DependencyProperty.register(PointerPositionPropertyName, Point.class, PointerTooltip.class,
                new PropertyMetadata(new Point(0,0),
                    new PropertyChangedCallback()
                    {
                        // Every property callback in this class has this same shape: it forwards
                        // the name with the old and new values to raisePropertyChanged. Only the
                        // PointerPosition and PointerVisibility names lead to a remeasure, through
                        // propertyUpdatedOverride.
                        @Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                        {
                            ((PointerTooltip)sender).raisePropertyChanged(PointerPositionPropertyName, e.getOldValue(), e.getNewValue());
                        }
                    })); 	
	//#endregion PointerPosition
    
	//#region PointerInset
	public static final String PointerInsetPropertyName = "PointerInset";
	public double setPointerInset(double value) { this.setValue(this.pointerInsetProperty, value); return value; }
    /**
     * The unboxing cast relies on the stored value being a Double, which the registration type and
     * the 7.5 default keep true.
     */
    public double getPointerInset() { return (double)this.getValue(this.pointerInsetProperty); }
    
	// Using a DependencyProperty as the backing store for PointerInset.
    public static DependencyProperty pointerInsetProperty = 
            DependencyProperty.register(PointerInsetPropertyName, Double.class, PointerTooltip.class, 
								 new PropertyMetadata(7.5, 
									new PropertyChangedCallback()
									{
										// The inset is the distance along the edge from the
										// nearest box corner to the first stem connection point.
										// Only the corner locations use it; the middle locations
										// ignore it.
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(PointerInsetPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion PointerInset
    
	//#region PointerWidth
	public static final String PointerWidthPropertyName = "PointerWidth";
	/**
	 * The pointer width is the distance between the two connection points along the box edge; with
	 * the 5.0 default, a stem at inset 7.5 spans 7.5 to 12.5.
	 */
	public double setPointerWidth(double value) { this.setValue(this.pointerWidthProperty, value); return value; }
    public double getPointerWidth() { return (double)this.getValue(this.pointerWidthProperty); }
    
	// Using a DependencyProperty as the backing store for PointerWidth.
    public static DependencyProperty pointerWidthProperty = 
            DependencyProperty.register(PointerWidthPropertyName, Double.class, PointerTooltip.class, 
								 new PropertyMetadata(5.0, 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(PointerWidthPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion PointerWidth
    
	//#region PointerVisibility
	public static final String PointerVisibilityPropertyName = "PointerVisibility";
	/**
	 * In measureCore, COLLAPSED makes the full pass report only the content size. On the cached
	 * path, only VISIBLE adds the stored overhang.
	 */
	public Visibility setPointerVisibility(Visibility value) { this.setValue(this.pointerVisibilityProperty, value); return value; }
    public Visibility getPointerVisibility() { return (Visibility)this.getValue(this.pointerVisibilityProperty); }
    
	// Using a DependencyProperty as the backing store for PointerVisibility.
    public static DependencyProperty pointerVisibilityProperty = 
            DependencyProperty.register(PointerVisibilityPropertyName, Visibility.class, PointerTooltip.class, 
								 new PropertyMetadata(Visibility.VISIBLE, 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(PointerVisibilityPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 
	//#endregion PointerVisibility
    
	//#region PointerLocation
	public static final String PointerLocationPropertyName = "PointerLocation";
	/**
	 * AUTO makes measureCore choose the attachment point nearest the pointer. Any other value is
	 * used as given, with no check that it faces the pointer.
	 */
	public PointerTooltipPointerLocation setPointerLocation(PointerTooltipPointerLocation value) { this.setValue(this.pointerLocationProperty, value); return value; }
    public PointerTooltipPointerLocation getPointerLocation() { return (PointerTooltipPointerLocation)this.getValue(this.pointerLocationProperty); }
    
	// Using a DependencyProperty as the backing store for PointerLocation.
    public static DependencyProperty pointerLocationProperty = 
            DependencyProperty.register(PointerLocationPropertyName, PointerTooltipPointerLocation.class, PointerTooltip.class, 
								 new PropertyMetadata(PointerTooltipPointerLocation.AUTO, 
									new PropertyChangedCallback()
									{
										// A change here notifies listeners but does not flag a
										// remeasure; the cache check in measureCore compares this
										// value on the next measure.
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(PointerLocationPropertyName, e.getOldValue(), e.getNewValue());
										}
									}));
	//#endregion PointerLocation
    
	//#region ActualPointerStartPosition
	public static final String ActualPointerStartPositionPropertyName = "ActualPointerStartPosition";
	/**
	 * The stem tip. After measureCore it equals PointerPosition, except that a negative coordinate
	 * is moved to 0 when the box is shifted.
	 */
	public Point setActualPointerStartPosition(Point value) { this.setValue(this.actualPointerStartPositionProperty, value); return value; }
    public Point getActualPointerStartPosition() { return (Point)this.getValue(this.actualPointerStartPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualPointerStartPosition.
    public static DependencyProperty actualPointerStartPositionProperty = 
            DependencyProperty.register(ActualPointerStartPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0),
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualPointerStartPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualPointerStartPosition
    
	//#region ActualPointerFirstPosition
	public static final String ActualPointerFirstPositionPropertyName = "ActualPointerFirstPosition";
	/**
	 * The first and second positions are where the stem meets the box edge; which one lies nearer
	 * the corner depends on the chosen location.
	 */
	public Point setActualPointerFirstPosition(Point value) { this.setValue(this.actualPointerFirstPositionProperty, value); return value; }
    public Point getActualPointerFirstPosition() { return (Point)this.getValue(this.actualPointerFirstPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualPointerFirstPosition.
    public static DependencyProperty actualPointerFirstPositionProperty = 
            DependencyProperty.register(ActualPointerFirstPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0),
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualPointerFirstPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualPointerFirstPosition
    
	//#region ActualPointerSecondPosition
	public static final String ActualPointerSecondPositionPropertyName = "ActualPointerSecondPosition";
	public Point setActualPointerSecondPosition(Point value) { this.setValue(this.actualPointerSecondPositionProperty, value); return value; }
    public Point getActualPointerSecondPosition() { return (Point)this.getValue(this.actualPointerSecondPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualPointerSecondPosition.
    public static DependencyProperty actualPointerSecondPositionProperty = 
            DependencyProperty.register(ActualPointerSecondPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0),
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualPointerSecondPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualPointerSecondPosition
    
	//#region ActualBoxTopLeftPosition
	public static final String ActualBoxTopLeftPositionPropertyName = "ActualBoxTopLeftPosition";
	/**
	 * The box corner properties hold corners after any shift made for a pointer above or left of
	 * the box, in the same coordinates as the pointer tip.
	 */
	public Point setActualBoxTopLeftPosition(Point value) { this.setValue(this.actualBoxTopLeftPositionProperty, value); return value; }
    public Point getActualBoxTopLeftPosition() { return (Point)this.getValue(this.actualBoxTopLeftPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxTopLeftPosition.
    public static DependencyProperty actualBoxTopLeftPositionProperty = 
            DependencyProperty.register(ActualBoxTopLeftPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0), 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxTopLeftPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxTopLeftPosition
    
	//#region ActualBoxTopRightPosition
	public static final String ActualBoxTopRightPositionPropertyName = "ActualBoxTopRightPosition";
	public Point setActualBoxTopRightPosition(Point value) { this.setValue(this.actualBoxTopRightPositionProperty, value); return value; }
    public Point getActualBoxTopRightPosition() { return (Point)this.getValue(this.actualBoxTopRightPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxTopRightPosition.
    public static DependencyProperty actualBoxTopRightPositionProperty = 
            DependencyProperty.register(ActualBoxTopRightPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0), 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxTopRightPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxTopRightPosition
    
	//#region ActualBoxBottomLeftPosition
	public static final String ActualBoxBottomLeftPositionPropertyName = "ActualBoxBottomLeftPosition";
	public Point setActualBoxBottomLeftPosition(Point value) { this.setValue(this.actualBoxBottomLeftPositionProperty, value); return value; }
    public Point getActualBoxBottomLeftPosition() { return (Point)this.getValue(this.actualBoxBottomLeftPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxBottomLeftPosition.
    public static DependencyProperty actualBoxBottomLeftPositionProperty = 
            DependencyProperty.register(ActualBoxBottomLeftPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0), 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxBottomLeftPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxBottomLeftPosition
    
	//#region ActualBoxBottomRightPosition
	public static final String ActualBoxBottomRightPositionPropertyName = "ActualBoxBottomRightPosition";
	public Point setActualBoxBottomRightPosition(Point value) { this.setValue(this.actualBoxBottomRightPositionProperty, value); return value; }
    public Point getActualBoxBottomRightPosition() { return (Point)this.getValue(this.actualBoxBottomRightPositionProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxBottomRightPosition.
    public static DependencyProperty actualBoxBottomRightPositionProperty = 
            DependencyProperty.register(ActualBoxBottomRightPositionPropertyName, Point.class, PointerTooltip.class, 
								 new PropertyMetadata(new Point(0,0), 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxBottomRightPositionPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxBottomRightPosition
    
	//#region ActualBoxWidth
	public static final String ActualBoxWidthPropertyName = "ActualBoxWidth";
	/**
	 * ActualBoxWidth and ActualBoxHeight are the content size. The Full variants add the pointer
	 * overhang below or to the right, or the shift above or to the left.
	 */
	public double setActualBoxWidth(double value) { this.setValue(this.actualBoxWidthProperty, value); return value; }
    public double getActualBoxWidth() { return (double)this.getValue(this.actualBoxWidthProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxWidth.
    public static DependencyProperty actualBoxWidthProperty = 
            DependencyProperty.register(ActualBoxWidthPropertyName, Double.class, PointerTooltip.class, 
								 new PropertyMetadata(0.0,
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxWidthPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxWidth
    
	//#region ActualBoxHeight
	public static final String ActualBoxHeightPropertyName = "ActualBoxHeight";
	public double setActualBoxHeight(double value) { this.setValue(this.actualBoxHeightProperty, value); return value; }
    public double getActualBoxHeight() { return (double)this.getValue(this.actualBoxHeightProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxHeight.
    public static DependencyProperty actualBoxHeightProperty = 
            DependencyProperty.register(ActualBoxHeightPropertyName, Double.class, PointerTooltip.class, 
								 new PropertyMetadata(0.0,
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxHeightPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxHeight
    
	//#region ActualBoxFullHeight
	public static final String ActualBoxFullHeightPropertyName = "ActualBoxFullHeight";
	/**
	 * Equals ActualBoxHeight plus the vertical overhang. For example, content 40 high with the
	 * pointer at y -20 gives 60.
	 */
	public double setActualBoxFullHeight(double value) { this.setValue(this.actualBoxFullHeightProperty, value); return value; }
    public double getActualBoxFullHeight() { return (double)this.getValue(this.actualBoxFullHeightProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxFullHeight.
    public static DependencyProperty actualBoxFullHeightProperty = 
            DependencyProperty.register(ActualBoxFullHeightPropertyName, Double.class, PointerTooltip.class, 
								 new PropertyMetadata(0.0,
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxFullHeightPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxFullHeight
    
	//#region ActualBoxFullWidth
	public static final String ActualBoxFullWidthPropertyName = "ActualBoxFullWidth";
	public double setActualBoxFullWidth(double value) { this.setValue(this.actualBoxFullWidthProperty, value); return value; }
    public double getActualBoxFullWidth() { return (double)this.getValue(this.actualBoxFullWidthProperty); }
    
	// Using a DependencyProperty as the backing store for ActualBoxFullWidth.
    public static DependencyProperty actualBoxFullWidthProperty = 
            DependencyProperty.register(ActualBoxFullWidthPropertyName, Double.class, PointerTooltip.class, 
								 new PropertyMetadata(0.0,
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(ActualBoxFullWidthPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion ActualBoxFullWidth
    
	//#region PointerPoints
	public static final String PointerPointsPropertyName = "PointerPoints";
	/**
	 * A five-point closed polygon for the filled stem. It stays null until the first full measure.
	 */
	public PointCollection setPointerPoints(PointCollection value) { this.setValue(this.pointerPointsProperty, value); return value; }
    public PointCollection getPointerPoints() { return (PointCollection)this.getValue(this.pointerPointsProperty); }
    
	// Using a DependencyProperty as the backing store for PointerPoints.
    public static DependencyProperty pointerPointsProperty = 
            DependencyProperty.register(PointerPointsPropertyName, PointCollection.class, PointerTooltip.class, 
								 new PropertyMetadata(null, 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(PointerPointsPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 	
	//#endregion PointerPoints
	
	//#region PointerOutlinePoints
	public static final String PointerOutlinePointsPropertyName = "PointerOutlinePoints";
	/**
	 * A three-point open line tracing only the two outer sides of the stem, without the segment
	 * inside the box.
	 */
	public PointCollection setPointerOutlinePoints(PointCollection value) { this.setValue(this.pointerOutlinePointsProperty, value); return value; }
    public PointCollection getPointerOutlinePoints() { return (PointCollection)this.getValue(this.pointerOutlinePointsProperty); }
    
    // Using a DependencyProperty as the backing store for PointerOutlinePoints.
    public static DependencyProperty pointerOutlinePointsProperty = 
            DependencyProperty.register(PointerOutlinePointsPropertyName, PointCollection.class, PointerTooltip.class, 
								 new PropertyMetadata(null, 
									new PropertyChangedCallback()
									{
										@Override public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
										{
											((PointerTooltip)sender).raisePropertyChanged(PointerOutlinePointsPropertyName, e.getOldValue(), e.getNewValue());
										}
									})); 
	//#endregion PointerOutlinePoints
    
    //#region INotifyPropertyChanged
    protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
    {
        if (this.getPropertyChanged() != null)
        {
            this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
        }
        if (this.getPropertyUpdated() != null)
        {
        	this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
        }
    }
    
    /**
     * A single public handler slot. Assigning a new handler through the setter replaces whatever
     * was there instead of adding to it.
     */
    public PropertyChangedEventHandler propertyChanged = null;
    public void setPropertyChanged(PropertyChangedEventHandler value) { this.propertyChanged = value; }
    public PropertyChangedEventHandler getPropertyChanged() { return this.propertyChanged; }

    /**
     * After construction this already holds the delegate that drives propertyUpdatedOverride.
     * Replacing it through setPropertyUpdated instead of combining with it would stop position and
     * visibility changes from flagging a remeasure.
     */
    public PropertyUpdatedEventHandler propertyUpdated = null;
    public void setPropertyUpdated(PropertyUpdatedEventHandler value) { this.propertyUpdated = value; }
    public PropertyUpdatedEventHandler getPropertyUpdated() { return this.propertyUpdated; }
    //#endregion INotifyPropertyChanged
	
	private ContentControl _contentControl;
	public ContentControl setContentControl(ContentControl value) { _contentControl = value; return _contentControl; }
	public ContentControl getContentControl() { return _contentControl; }
	
	/**
	 * When assigned, measureCore pushes the polygon points into this shape directly, in addition
	 * to publishing them on PointerPoints.
	 */
	private Polygon _pointerShape;
	public Polygon setPointerShape(Polygon value) { _pointerShape = value; return _pointerShape; }
	public Polygon getPointerShape() { return _pointerShape; }
	
	private Polyline _pointerOutlineShape;
	public Polyline setPointerOutlineShape(Polyline value) { _pointerOutlineShape = value; return _pointerOutlineShape; }
	public Polyline getPointerOutlineShape() { return _pointerOutlineShape; }
	
    /**
     * Set by measureInvalid, cleared at the start of measureCore, and read by render to decide
     * whether to measure again.
     */
    private boolean _isMeasureInvalid;
    protected boolean setIsMeasureInvalid(boolean value) { _isMeasureInvalid = value; return _isMeasureInvalid; }
    protected boolean getIsMeasureInvalid() { return _isMeasureInvalid; }
	
    public PointerTooltip()
    {

        super();
        
        this.setDefaultStyleKey(PointerTooltip.class);
        // combine keeps any handler already present (none at this point) and adds one that
        // forwards each update to propertyUpdatedOverride, which is what turns position and
        // visibility changes into remeasure requests.
        this.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(this.getPropertyUpdated(),
        	new PropertyUpdatedEventHandler() {
				@Override
				public void invoke(Object sender, PropertyUpdatedEventArgs e) {
					PointerTooltip.this.propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
				}
        	}));
        
        // The view is built after the handler hookup and receives this control. It must exist
        // before checkContentSize, measureCore, render, bind or destroy run.
        PointerTooltipView view = new PointerTooltipView(this);
        this.setView(view);        
    }
    
    /**
     * Only these two names set the measure flag. Changes to inset, width, location or any Actual*
     * property leave the flag as it is, so publishing results from measureCore never re-flags a
     * measure.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // A switch on a null String would throw NullPointerException, so a null name returns
        // early.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            case PointerPositionPropertyName:
                this.measureInvalid();
                break;

            case PointerVisibilityPropertyName:
                this.measureInvalid();
                break;
        }
    }
    
    // based on measure logic - but simplified
    public void checkContentSize()
    {
        if (this.getView().contentSizeChanged(this.getContent()))
        {
            this.measureInvalid();
        }
    }

    /**
     * Only marks the flag; the geometry is recomputed lazily on the next render.
     */
    public void measureInvalid()
    {
        this.setIsMeasureInvalid(true);
    }

    /**
     * These NaN starting values make the first measure take the full path, because Math.abs(NaN -
     * x) < 0.00001 is false, so closeEnough never matches NaN.
     */
    Point _lastPosition = new Point(Double.NaN, Double.NaN);
    /**
     * Holds the PointerLocation property value as set, so AUTO stays AUTO here rather than the
     * location resolved from it.
     */
    PointerTooltipPointerLocation _lastLocation = PointerTooltipPointerLocation.AUTO;
    /**
     * Overhang from the last full pass, added back on the cached path so the returned size matches
     * without recomputing.
     */
    double _lastWidthDelta = 0.0;
    double _lastHeightDelta = 0.0;
    double _lastContentWidth = Double.NaN;
    double _lastContentHeight = Double.NaN;

    /**
     * Absolute tolerance of 1e-5. For example, 10.000001 and 10 differ by 1e-6 and count as equal,
     * while 10.001 and 10 do not.
     */
    private boolean closeEnough(double value1, double value2)
    {
        if (Math.abs(value1 - value2) < 0.00001)
        {
            return true;
        }
        return false;
    }

    /**
     * availableSize is passed only to the view for the content size; the stem geometry ignores it.
     * The result is the content size plus overhang, or just the content size when the pointer is
     * collapsed.
     */
    public Size measureCore(Size availableSize)
    {
        // Cleared before any work, so a flag raised while publishing results below is not lost.
        this.setIsMeasureInvalid(false);

        double contentNeedsWidth = 0.0;
        double contentNeedsHeight = 0.0;

        // Every box point below is derived from this size, in local coordinates with the box's
        // top-left at the origin before any shift.
        Size size = this.getView().getDesiredContentSize(availableSize);
        contentNeedsWidth = size.getWidth();
        contentNeedsHeight = size.getHeight();

        // what changes would allow us to avoid recalculation?
        if (_lastLocation == this.getPointerLocation() &&
            this.closeEnough(_lastPosition.getX(), this.getPointerPosition().getX()) &&
            this.closeEnough(_lastPosition.getY(), this.getPointerPosition().getY()) &&
            this.closeEnough(_lastContentWidth, contentNeedsWidth) &&
            this.closeEnough(_lastContentHeight, contentNeedsHeight))
        {
            // Cached path: the location, pointer position and content size all match the last full
            // pass, so only the box and full sizes are refreshed. Stem points, corners and point
            // collections keep their last values. Inset and width are not part of this comparison.
            this.setActualBoxWidth(contentNeedsWidth);
            this.setActualBoxHeight(contentNeedsHeight);
            if (this.getPointerVisibility() == Visibility.VISIBLE)
            {
                contentNeedsWidth += _lastWidthDelta;
                contentNeedsHeight += _lastHeightDelta;
                this.setActualBoxFullWidth(this.getActualBoxWidth() + _lastWidthDelta);
                this.setActualBoxFullHeight(this.getActualBoxHeight() + _lastHeightDelta);
            }
            return new Size(contentNeedsWidth, contentNeedsHeight);
        }

        // main point of box
        Point boxTopLeft = new Point(0, 0);
        // These are the eight candidate anchors: four corners and four edge midpoints. AUTO picks
        // the one nearest the pointer.
        Point boxTopMiddle = new Point(contentNeedsWidth * .5, 0);
        Point boxTopRight = new Point(contentNeedsWidth, 0);
        Point boxBottomRight = new Point(contentNeedsWidth, contentNeedsHeight);
        Point boxBottomMiddle = new Point(contentNeedsWidth * .5, contentNeedsHeight);
        Point boxBottomLeft = new Point(0, contentNeedsHeight);
        Point boxLeftMiddle = new Point(0, contentNeedsHeight * .5);
        Point boxRightMiddle = new Point(contentNeedsWidth, contentNeedsHeight * .5);

        // boxWidth and boxHeight stay equal to the content size. fullWidth and fullHeight start
        // there and grow to include the pointer overhang.
        double boxWidth = contentNeedsWidth;
        double boxHeight = contentNeedsHeight;
        double fullWidth = contentNeedsWidth;
        double fullHeight = contentNeedsHeight;

        // The connection points stay at the origin if no switch case matches below.
        Point pointerConnectionFirst = new Point(0, 0);
        Point pointerConnectionSecond = new Point(0, 0);

        Point pointerOverlapConnectionFirst = new Point(0, 0);
        Point pointerOverlapConnectionSecond = new Point(0, 0);

        double pointerInset = this.getPointerInset();
        double pointerWidth = this.getPointerWidth();

        PointerTooltipPointerLocation pointerLocation = this.getPointerLocation();

        Point pointerPosition = this.getPointerPosition();

        double widthDelta = 0.0;
        double heightDelta = 0.0;

        // Squared distances are enough because they are only compared, so no square root is taken.
        // For example, with a 100x40 box and the pointer at (50,-20), top-middle gives 0+400=400
        // and top-left gives 2500+400=2900.
        double distTopLeft = Math.pow(boxTopLeft.getX() - pointerPosition.getX(), 2) + Math.pow(boxTopLeft.getY() - pointerPosition.getY(), 2);
        double distTopMiddle = Math.pow(boxTopMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxTopMiddle.getY() - pointerPosition.getY(), 2);
        double distTopRight = Math.pow(boxTopRight.getX() - pointerPosition.getX(), 2) + Math.pow(boxTopRight.getY() - pointerPosition.getY(), 2);
        double distRightMiddle = Math.pow(boxRightMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxRightMiddle.getY() - pointerPosition.getY(), 2);
        double distBottomRight = Math.pow(boxBottomRight.getX() - pointerPosition.getX(), 2) + Math.pow(boxBottomRight.getY() - pointerPosition.getY(), 2);
        double distBottomMiddle = Math.pow(boxBottomMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxBottomMiddle.getY() - pointerPosition.getY(), 2);
        double distBottomLeft = Math.pow(boxBottomLeft.getX() - pointerPosition.getX(), 2) + Math.pow(boxBottomLeft.getY() - pointerPosition.getY(), 2);
        double distLeftMiddle = Math.pow(boxLeftMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxLeftMiddle.getY() - pointerPosition.getY(), 2);

        // Starting from MAX_VALUE, the minimum equals at least one of the eight distances exactly,
        // so one of the equality tests below always matches.
        double minDist = Double.MAX_VALUE;
        minDist = Math.min(minDist, distTopLeft);
        minDist = Math.min(minDist, distTopMiddle);
        minDist = Math.min(minDist, distTopRight);
        minDist = Math.min(minDist, distRightMiddle);
        minDist = Math.min(minDist, distBottomRight);
        minDist = Math.min(minDist, distBottomMiddle);
        minDist = Math.min(minDist, distBottomLeft);
        minDist = Math.min(minDist, distLeftMiddle);

        // The tests run in a fixed order, and each later match overwrites the earlier one, so ties
        // go to the last match. For example, with a 100x40 box and the pointer at (50,20),
        // top-middle and bottom-middle both give 400, and BOTTOM_MIDDLE wins.
        if (pointerLocation == PointerTooltipPointerLocation.AUTO)
        {
            // At a left corner, x alone decides the edge. If the pointer's x is at or right of the
            // box's left edge (0), the stem goes on the top or bottom edge; otherwise it goes on
            // the left edge. For example, (5,-20) gives TOP_LEFT and (-10,-5) gives LEFT_TOP.
            if (minDist == distTopLeft)
            {
                pointerLocation = PointerTooltipPointerLocation.LEFT_TOP;
                if (pointerPosition.getX() >= boxTopLeft.getX())
                {
                    pointerLocation = PointerTooltipPointerLocation.TOP_LEFT;
                }
            }
            if (minDist == distLeftMiddle)
            {
                pointerLocation = PointerTooltipPointerLocation.LEFT_MIDDLE;
            }
            if (minDist == distBottomLeft)
            {
                pointerLocation = PointerTooltipPointerLocation.LEFT_BOTTOM;
                if (pointerPosition.getX() >= boxBottomLeft.getX())
                {
                    pointerLocation = PointerTooltipPointerLocation.BOTTOM_LEFT;
                }
            }
            // The right corners mirror this. If the pointer's x is at or left of the box's right
            // edge, the stem goes on the top or bottom edge; otherwise it goes on the right edge.
            if (minDist == distTopRight)
            {
                pointerLocation = PointerTooltipPointerLocation.RIGHT_TOP;
                if (pointerPosition.getX() <= boxTopRight.getX())
                {
                     pointerLocation = PointerTooltipPointerLocation.TOP_RIGHT;
                }
            }
            if (minDist == distRightMiddle)
            {
                pointerLocation = PointerTooltipPointerLocation.RIGHT_MIDDLE;
            }
            if (minDist == distBottomRight)
            {
                pointerLocation = PointerTooltipPointerLocation.RIGHT_BOTTOM;
                if (pointerPosition.getX() <= boxBottomRight.getX())
                {
                    pointerLocation = PointerTooltipPointerLocation.BOTTOM_RIGHT;
                }
            }
            if (minDist == distTopMiddle)
            {
                pointerLocation = PointerTooltipPointerLocation.TOP_MIDDLE;
            }
            if (minDist == distBottomMiddle)
            {
                pointerLocation = PointerTooltipPointerLocation.BOTTOM_MIDDLE;
            }

        }

        // The overlap points sit 3 units inside the box from each connection point, so the filled
        // polygon reaches into the box and leaves no gap at the edge.
        double overlap = 3;

        // lets calculate the points on the stem
        switch (pointerLocation)
        {
            // The stem runs rightward from the left corner. With the defaults, the connection
            // points are (7.5,0) and (12.5,0), and the overlap points are (7.5,3) and (12.5,3).
            case TOP_LEFT:
                pointerConnectionFirst = new Point(boxTopLeft.getX() + pointerInset, boxTopLeft.getY());
                pointerConnectionSecond = new Point(boxTopLeft.getX() + pointerInset + pointerWidth, boxTopLeft.getY());

                pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + pointerInset, boxTopLeft.getY() + overlap);
                pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + pointerInset + pointerWidth, boxTopLeft.getY() + overlap);
                
                break;
            // The middle cases center the stem on the edge midpoint and ignore the inset. For a
            // 100-wide box with width 5, the points are (47.5,0) and (52.5,0).
            case TOP_MIDDLE:
                pointerConnectionFirst = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2.0 - pointerWidth / 2.0, boxTopLeft.getY());
                pointerConnectionSecond = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2.0 + pointerWidth / 2.0, boxTopLeft.getY());

                pointerOverlapConnectionFirst = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2.0 - pointerWidth / 2.0, boxTopLeft.getY() + overlap);
                pointerOverlapConnectionSecond = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2.0 + pointerWidth / 2.0, boxTopLeft.getY() + overlap);
                
                break;
            // The inset is measured back from the right corner, so First lies nearer the corner
            // and Second further in. For a 100-wide box, the points are (92.5,0) and (87.5,0).
            case TOP_RIGHT:
                pointerConnectionFirst = new Point(boxTopRight.getX() - pointerInset, boxTopLeft.getY());
                pointerConnectionSecond = new Point(boxTopRight.getX() - pointerInset - pointerWidth, boxTopLeft.getY());

                pointerOverlapConnectionFirst = new Point(boxTopRight.getX() - pointerInset, boxTopLeft.getY() + overlap);
                pointerOverlapConnectionSecond = new Point(boxTopRight.getX() - pointerInset - pointerWidth, boxTopLeft.getY() + overlap);

                break;
            // On a vertical edge, the connection points differ in y, and the overlap points move
            // horizontally into the box: leftward on the right edge, rightward on the left edge.
            case RIGHT_TOP:
                pointerConnectionFirst = new Point(boxTopRight.getX(), boxTopRight.getY() + pointerInset);
                pointerConnectionSecond = new Point(boxTopRight.getX(), boxTopRight.getY() + pointerInset + pointerWidth);
                
                pointerOverlapConnectionFirst = new Point(boxTopRight.getX() - overlap, boxTopRight.getY() + pointerInset);
                pointerOverlapConnectionSecond = new Point(boxTopRight.getX() - overlap, boxTopRight.getY() + pointerInset + pointerWidth);
                
                break;
            case RIGHT_MIDDLE:
                pointerConnectionFirst = new Point(boxTopRight.getX(), (boxTopRight.getY() + boxBottomRight.getY()) / 2.0 - pointerWidth / 2.0);
                pointerConnectionSecond = new Point(boxTopRight.getX(), (boxTopRight.getY() + boxBottomRight.getY()) / 2.0 + pointerWidth / 2.0);

                pointerOverlapConnectionFirst = new Point(boxTopRight.getX() - overlap, (boxTopRight.getY() + boxBottomRight.getY()) / 2.0 - pointerWidth / 2.0);
                pointerOverlapConnectionSecond = new Point(boxTopRight.getX() - overlap, (boxTopRight.getY() + boxBottomRight.getY()) / 2.0 + pointerWidth / 2.0);
                
                break;
            case RIGHT_BOTTOM:
                pointerConnectionFirst = new Point(boxBottomRight.getX(), boxBottomRight.getY() - pointerInset);
                pointerConnectionSecond = new Point(boxBottomRight.getX(), boxBottomRight.getY() - pointerInset - pointerWidth);
                
                pointerOverlapConnectionFirst = new Point(boxBottomRight.getX() - overlap, boxBottomRight.getY() - pointerInset);
                pointerOverlapConnectionSecond = new Point(boxBottomRight.getX() - overlap, boxBottomRight.getY() - pointerInset - pointerWidth);
                
                break;
            // On the bottom edge, the overlap points move upward into the box, and the inset runs
            // leftward from the bottom-right corner.
            case BOTTOM_RIGHT:
                pointerConnectionFirst = new Point(boxBottomRight.getX() - pointerInset, boxBottomRight.getY());
                pointerConnectionSecond = new Point(boxBottomRight.getX() - pointerInset - pointerWidth, boxBottomRight.getY());
                
                pointerOverlapConnectionFirst = new Point(boxBottomRight.getX() - pointerInset, boxBottomRight.getY() - overlap);
                pointerOverlapConnectionSecond = new Point(boxBottomRight.getX() - pointerInset - pointerWidth, boxBottomRight.getY() - overlap);

                break;
            case BOTTOM_MIDDLE:
                pointerConnectionFirst = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2.0 - pointerWidth / 2.0, boxBottomRight.getY());
                pointerConnectionSecond = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2.0 + pointerWidth / 2.0, boxBottomRight.getY());

                pointerOverlapConnectionFirst = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2.0 - pointerWidth / 2.0, boxBottomRight.getY() - overlap);
                pointerOverlapConnectionSecond = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2.0 + pointerWidth / 2.0, boxBottomRight.getY() - overlap);

                break;
            case BOTTOM_LEFT:
                pointerConnectionFirst = new Point(boxBottomLeft.getX() + pointerInset, boxBottomLeft.getY());
                pointerConnectionSecond = new Point(boxBottomLeft.getX() + pointerInset + pointerWidth, boxBottomLeft.getY());

                pointerOverlapConnectionFirst = new Point(boxBottomLeft.getX() + pointerInset, boxBottomLeft.getY() - overlap);
                pointerOverlapConnectionSecond = new Point(boxBottomLeft.getX() + pointerInset + pointerWidth, boxBottomLeft.getY() - overlap);
                
                break;
            case LEFT_BOTTOM:
                // On the left edge, the inset is measured upward from the bottom-left corner,
                // using the shared left x of 0.
                pointerConnectionFirst = new Point(boxTopLeft.getX(), boxBottomLeft.getY() - pointerInset);
                pointerConnectionSecond = new Point(boxTopLeft.getX(), boxBottomLeft.getY() - pointerInset - pointerWidth);

                pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + overlap, boxBottomLeft.getY() - pointerInset);
                pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + overlap, boxBottomLeft.getY() - pointerInset - pointerWidth);
                
                break;
            case LEFT_MIDDLE:
                pointerConnectionFirst = new Point(boxTopLeft.getX(), (boxTopLeft.getY() + boxBottomLeft.getY()) / 2.0 - pointerWidth / 2.0);
                pointerConnectionSecond = new Point(boxTopLeft.getX(), (boxTopLeft.getY() + boxBottomLeft.getY()) / 2.0 + pointerWidth / 2.0);

                pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + overlap, (boxTopLeft.getY() + boxBottomLeft.getY()) / 2.0 - pointerWidth / 2.0);
                pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + overlap, (boxTopLeft.getY() + boxBottomLeft.getY()) / 2.0 + pointerWidth / 2.0);

                break;
            case LEFT_TOP:
                pointerConnectionFirst = new Point(boxTopLeft.getX(), boxTopLeft.getY() + pointerInset);
                pointerConnectionSecond = new Point(boxTopLeft.getX(), boxTopLeft.getY() + pointerInset + pointerWidth);

                pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + overlap, boxTopLeft.getY() + pointerInset);
                pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + overlap, boxTopLeft.getY() + pointerInset + pointerWidth);

                break;
        }

        // The stem tip starts as the pointer position, in the same local coordinates as the box.
        Point pointerStart = new Point(pointerPosition.getX(), pointerPosition.getY());

        // now lets move the box around - note that this is akard, since it will change the pointer relocation
        // when a circumstance occurs - however we have done something such that the alternative is to not show the content
        // because it is out of viewport
        if (pointerStart.getY() < boxTopLeft.getY())
        {
            // Pointer above the box: the box, connection points and overlap points all shift down
            // by diff, the tip sits at y 0, and the full height grows by diff. For example, with
            // height 40 and the pointer at y -20, diff is 20, the box top moves to 20, and
            // fullHeight becomes 60.
            double diff = boxTopLeft.getY() - pointerStart.getY();
            pointerStart = new Point(pointerStart.getX(), 0);

            fullHeight += diff;

            boxTopLeft = new Point(boxTopLeft.getX(), boxTopLeft.getY() + diff);
            boxTopRight = new Point(boxTopRight.getX(), boxTopRight.getY() + diff);
            boxBottomLeft = new Point(boxBottomLeft.getX(), boxBottomLeft.getY() + diff);
            boxBottomRight = new Point(boxBottomRight.getX(), boxBottomRight.getY() + diff);

            pointerConnectionFirst = new Point(pointerConnectionFirst.getX(), pointerConnectionFirst.getY() + diff);
            pointerConnectionSecond = new Point(pointerConnectionSecond.getX(), pointerConnectionSecond.getY() + diff);

            pointerOverlapConnectionFirst = new Point(pointerOverlapConnectionFirst.getX(), pointerOverlapConnectionFirst.getY() + diff);
            pointerOverlapConnectionSecond = new Point(pointerOverlapConnectionSecond.getX(), pointerOverlapConnectionSecond.getY() + diff);
        }
        else
        {
            // Pointer at or below the box top: the box does not move, and the full height only
            // grows if the tip lies below the box. For example, with height 40, a pointer at y 55
            // gives 55, and a pointer at y 10 gives 40.
            fullHeight = Math.max(pointerStart.getY(), boxHeight);
        }
        if (pointerStart.getX() < boxTopLeft.getX())
        {
            // The same shift applies horizontally when the pointer is left of the box: the tip
            // moves to x 0, and everything else moves right by diff.
            double diff = boxTopLeft.getX() - pointerStart.getX();
            pointerStart = new Point(0, pointerStart.getY());

            fullWidth += diff;

            boxTopLeft = new Point(boxTopLeft.getX() + diff, boxTopLeft.getY());
            boxTopRight = new Point(boxTopRight.getX() + diff, boxTopRight.getY());
            boxBottomLeft = new Point(boxBottomLeft.getX() + diff, boxBottomLeft.getY());
            boxBottomRight = new Point(boxBottomRight.getX() + diff, boxBottomRight.getY());

            pointerConnectionFirst = new Point(pointerConnectionFirst.getX() + diff, pointerConnectionFirst.getY());
            pointerConnectionSecond = new Point(pointerConnectionSecond.getX() + diff, pointerConnectionSecond.getY());

            pointerOverlapConnectionFirst = new Point(pointerOverlapConnectionFirst.getX() + diff, pointerOverlapConnectionFirst.getY());
            pointerOverlapConnectionSecond = new Point(pointerOverlapConnectionSecond.getX() + diff, pointerOverlapConnectionSecond.getY());
            
        }
        else
        {
            // Pointer at or right of the box's left edge: the width only grows when the tip lies
            // past the right edge.
            fullWidth = Math.max(pointerStart.getX(), boxWidth);
        }

        // These deltas are the overhang beyond the content box; the cached path reuses them.
        widthDelta = fullWidth - boxWidth;
        heightDelta = fullHeight - boxHeight;

        _lastWidthDelta = widthDelta;
        _lastHeightDelta = heightDelta;

        // The cache stores property values, not the resolved location or the shifted tip, because
        // those are what the cached path compares against.
        _lastLocation = this.getPointerLocation();
        _lastPosition = this.getPointerPosition();
        _lastContentWidth = contentNeedsWidth;
        _lastContentHeight = contentNeedsHeight;

        // Each setter fires change notifications. None of these names is handled by
        // propertyUpdatedOverride, so publishing the results does not flag another measure.
        this.setActualPointerStartPosition(pointerStart);
        this.setActualPointerFirstPosition(pointerConnectionFirst);
        this.setActualPointerSecondPosition(pointerConnectionSecond);
        this.setActualBoxWidth(boxWidth);
        this.setActualBoxHeight(boxHeight);
        this.setActualBoxFullWidth(fullWidth);
        this.setActualBoxFullHeight(fullHeight);
        this.setActualBoxTopLeftPosition(boxTopLeft);
        this.setActualBoxTopRightPosition(boxTopRight);
        this.setActualBoxBottomRightPosition(boxBottomRight);
        this.setActualBoxBottomLeftPosition(boxBottomLeft);

        {
            // The polygon order is overlap second, second, tip, first, overlap first. The filled
            // shape starts inside the box, runs out along one stem side to the tip and back along
            // the other. The middle three points are read back from the properties just set.
            PointCollection pc = new PointCollection();
            pc.add(pointerOverlapConnectionSecond);
            pc.add(this.getActualPointerSecondPosition());
            pc.add(this.getActualPointerStartPosition());
            pc.add(this.getActualPointerFirstPosition());
            pc.add(pointerOverlapConnectionFirst);
            this.setPointerPoints(pc);
            // The shape is updated only when one has been assigned. Otherwise the collection is
            // available only through PointerPoints.
            if (this.getPointerShape() != null)
            {
                this.getPointerShape().setPoints(pc);
            }
        }
        {
            // This uses the same middle three points without the overlap ends, so a stroke along
            // it traces only the visible stem sides.
            PointCollection pc2 = new PointCollection();
            pc2.add(this.getActualPointerSecondPosition());
            pc2.add(this.getActualPointerStartPosition());
            pc2.add(this.getActualPointerFirstPosition());
            this.setPointerOutlinePoints(pc2);
            if (this.getPointerOutlineShape() != null)
            {
                this.getPointerOutlineShape().setPoints(pc2);
            }
        }

        // When collapsed, the geometry and properties are still updated, but the reported size
        // leaves out the overhang.
        if (this.getPointerVisibility() == Visibility.COLLAPSED)
        {
            return new Size(contentNeedsWidth, contentNeedsHeight);
        }
        return new Size(fullWidth, fullHeight);
    }

    /**
     * unbind runs first because it reads the view's container to detach the event sink; destroying
     * the view first could leave nothing to detach from.
     */
    public void destroy()
    {
        this.unbind();
        this.getView().destroy();
    }
    
    /**
     * Measures lazily with unbounded space only when the flag is set, then passes the x and y
     * offsets through to the view.
     */
    public void render(double x, double y)
    {
        if (this.getIsMeasureInvalid())
        {
            this.measureCore(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
        }
        this.getView().render(x, y);
    }
    
	/**
	 * The proxy that bind and unbind attach to and detach from the view's container.
	 */
	private EventProxy _eventSink;
	public EventProxy setEventSink(EventProxy value) { _eventSink = value; return _eventSink; }
	public EventProxy getEventSink() { return _eventSink; }

    /**
     * Guards against binding twice; bind sets it and unbind clears it.
     */
    private boolean _bound = false;

    /**
     * Does nothing until both an event sink and a view container exist, so it can be called again
     * later once they do. The key combines a fixed prefix with hashCode, and unbind must build the
     * same key to detach.
     */
    public void bind()
    {
        if (!_bound &&
            this.getEventSink() != null &&
            this.getView().getContainer() != null)
        {
            _bound = true;
            this.getEventSink().bindToSource(this.getView().getContainer(), StringHelper.add("pointerTooltip",this.hashCode()));
        }
    }

    public void unbind()
    {
        // Whenever the control is bound, the sink is cleared at the end, so a later bind first
        // needs a new sink through setEventSink. If the container is gone at that point, nothing
        // is detached and _bound stays true.
        if (_bound)
        {
            if (this.getEventSink() != null &&
                this.getView().getContainer() != null)
            {
                _bound = false;
                this.getEventSink().unbindFromSource(this.getView().getContainer(), StringHelper.add("pointerTooltip",this.hashCode()));
            }
            this.setEventSink(null);
        }

    }
    
	private PointerTooltipStyle _pointerTooltipStyle;

	public PointerTooltipStyle setPointerTooltipStyle(PointerTooltipStyle value)
    {
        _pointerTooltipStyle = value;
        return value;
    }
    
	public PointerTooltipStyle getPointerTooltipStyle() { return _pointerTooltipStyle; }
    
    /**
     * The visual data comes entirely from the view; the control adds nothing to it.
     */
    public PointerTooltipVisualData exportVisualData()
    {
        return this.getView().exportVisualData();
    }

    /**
     * Returns the view's holding container unchanged.
     */
    public CompositeCustomContent getHoldingContainer()
    {
        return this.getView().getHoldingContainer();
    }
    
}
