/*
 * An annotation layer that draws crosshair lines at positions taken from chart series. On each
 * frame, prepareFrame gathers a pixel position and a brush into the frame's three parallel lists,
 * either for a valid target series or for every valid series in the viewer. renderFrame then turns
 * each entry into a Path taken from the view's line pool, with a vertical and/or horizontal
 * segment across the viewport. Its dependency properties raise property-changed notifications, and
 * four of them re-render the layer in propertyUpdatedOverride. Renders of dependent series also
 * trigger a redraw, filtered by the target series.
 */
package com.lorvotor.controls;

/** 
 * Shows horizontal and vertical line for all series (TargetSeries is null) or for a single series (TargetSeries is assigned). 
 */
class CrosshairLayerImplementation extends AnnotationLayerImplementation {
	public CrosshairLayerImplementation()
	{
		super();

		
		// Every frame slot gets its own CrosshairLayerFrame, so prepareFrame and renderFrame can
		// cast any frame they receive to that type.
		CrosshairLayerFrame previousFrame = new CrosshairLayerFrame();
		CrosshairLayerFrame currentFrame = new CrosshairLayerFrame();
		CrosshairLayerFrame transitionFrame = new CrosshairLayerFrame();

		
		double animationRate = this.getTransitionDuration() / 1000.0;
		setPreviousFrame(previousFrame);
		setCurrentFrame(currentFrame);
		setTransitionFrame(transitionFrame);

		this.setDefaultStyleKey(CrosshairLayerImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		// Returning CrosshairLayerView is what lets onViewCreated cast the view it receives.
		return new CrosshairLayerView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// prepareSeries and renderFrame call getCrosshairView, so they depend on this having run
		// first.
		this.setCrosshairView((CrosshairLayerView)view);
	}

	private CrosshairLayerView _crosshairView;


	/** Gets or sets the view for the layer. */
	protected CrosshairLayerView setCrosshairView(CrosshairLayerView value)
		{
		_crosshairView = value;
		return value;
		}
	protected CrosshairLayerView getCrosshairView()
	{
		return _crosshairView;
	}

	/** Name of TargetSeries property. */
	public static final String TargetSeriesPropertyName = "TargetSeries";

	/**
	 * Identifies the dependency property for TargetSeries.
	 */
	/**
	 * Gets or sets the target series. If this property is set to null, 
	 * all series will be used for interpolation.
	 */
	public SeriesImplementation setTargetSeries(SeriesImplementation value)
	{
		// The value is stored through the dependency property, and its registered callback raises
		// a property-changed notification carrying the old and new values.
		this.setValue(targetSeriesProperty, value);
		return value;

	}
	public SeriesImplementation getTargetSeries()
	{
		return (SeriesImplementation)this.getValue(targetSeriesProperty);
	}

	/**
	 * Defaults to null, in which case every valid series in the viewer contributes a crosshair.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register("TargetSeries", 
		SeriesImplementation.class, 
		CrosshairLayerImplementation.class,  
		new PropertyMetadata(
	null, (PropertyChangedCallback)new PropertyChangedCallback() {

		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CrosshairLayerImplementation)sender).raisePropertyChanged("TargetSeries", (Object)e.getOldValue(), (Object)e.getNewValue());}
		
	}
	));


	/** Name of UseInterpolation property. */
	public static final String UseInterpolationPropertyName = "UseInterpolation";

	/**
	 * Identifies the dependency property for UseInterpolation.
	 */
	/**
	 * Gets or sets whether to interpolate for missing values.
	 */
	public boolean setUseInterpolation(boolean value)
	{
		this.setValue(useInterpolationProperty, value);
		return value;

	}
	public boolean getUseInterpolation()
	{
		// The setter only accepts a primitive boolean and the default is true, so the unboxing
		// cast here gets a value unless something else stores null.
		return (Boolean)this.getValue(useInterpolationProperty);
	}

	/**
	 * Defaults to true, so values between data points are interpolated unless this is turned off.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register("UseInterpolation", 
		Boolean.class, 
		CrosshairLayerImplementation.class,  
		new PropertyMetadata(
	Boolean.valueOf(true), (PropertyChangedCallback)new PropertyChangedCallback() {

		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CrosshairLayerImplementation)sender).raisePropertyChanged("UseInterpolation", (Object)e.getOldValue(), (Object)e.getNewValue());}
		
	}
	));


	/** Name of VerticalLineVisibility property. */
	public static final String VerticalLineVisibilityPropertyName = "VerticalLineVisibility";

	/**
	 * Identifies the dependency property for VerticalLineVisibility.
	 */
	/**
	 * Gets or sets whether the vertical line is visible.
	 */
	public Visibility setVerticalLineVisibility(Visibility value)
	{
		this.setValue(verticalLineVisibilityProperty, value);
		return value;

	}
	public Visibility getVerticalLineVisibility()
	{
		return (Visibility)this.getValue(verticalLineVisibilityProperty);
	}

	/**
	 * Defaults to VISIBLE; renderFrame draws the vertical segment only when the value is exactly
	 * VISIBLE.
	 */
	public static DependencyProperty verticalLineVisibilityProperty = DependencyProperty.register("VerticalLineVisibility", 
		Visibility.class, 
		CrosshairLayerImplementation.class,  
		new PropertyMetadata(
	Visibility.VISIBLE, (PropertyChangedCallback)new PropertyChangedCallback() {

		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CrosshairLayerImplementation)sender).raisePropertyChanged("VerticalLineVisibility", (Object)e.getOldValue(), (Object)e.getNewValue());}
		
	}
	));


	/** Name of HorizontalLineVisibility property. */
	public static final String HorizontalLineVisibilityPropertyName = "HorizontalLineVisibility";

	/**
	 * Identifies the dependency property for HorizontalLineVisibility.
	 */
	/**
	 * Gets or sets whether the horizontal line is visible.
	 */
	public Visibility setHorizontalLineVisibility(Visibility value)
	{
		this.setValue(horizontalLineVisibilityProperty, value);
		return value;

	}
	public Visibility getHorizontalLineVisibility()
	{
		return (Visibility)this.getValue(horizontalLineVisibilityProperty);
	}

	/**
	 * Defaults to VISIBLE; any other value drops the horizontal segment in renderFrame.
	 */
	public static DependencyProperty horizontalLineVisibilityProperty = DependencyProperty.register("HorizontalLineVisibility", 
		Visibility.class, 
		CrosshairLayerImplementation.class,  
		new PropertyMetadata(
	Visibility.VISIBLE, (PropertyChangedCallback)new PropertyChangedCallback() {

		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CrosshairLayerImplementation)sender).raisePropertyChanged("HorizontalLineVisibility", (Object)e.getOldValue(), (Object)e.getNewValue());}
		
	}
	));


	/** Name of SkipUnknownValues property. */
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";

	/**
	 * Identifies the dependency property for SkipUnknownValues.
	 */
	/**
	 * Gets or sets whether unknown values are skipped during interpolation.
	 */
	public boolean setSkipUnknownValues(boolean value)
	{
		this.setValue(skipUnknownValuesProperty, value);
		return value;

	}
	public boolean getSkipUnknownValues()
	{
		return (Boolean)this.getValue(skipUnknownValuesProperty);
	}

	/**
	 * Defaults to true. Unlike the other four properties, a change here does not call renderSeries
	 * in propertyUpdatedOverride; the new value is read on the next prepareFrame.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register("SkipUnknownValues", 
		Boolean.class, 
		CrosshairLayerImplementation.class,  
		new PropertyMetadata(
	Boolean.valueOf(true), (PropertyChangedCallback)new PropertyChangedCallback() {

		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((CrosshairLayerImplementation)sender).raisePropertyChanged("SkipUnknownValues", (Object)e.getOldValue(), (Object)e.getNewValue());}
		
	}
	));

	@Override
	protected void onDependentSeriesRender(SeriesImplementation series, boolean animate)
	{
		// A redraw happens only when the layer follows all series or exactly this series, and only
		// when the content info is not dirty. For example, with target A set, a render of series B
		// is ignored.
		if ((getTargetSeries() == null || getTargetSeries() == series) && !getContentInfo().getIsDirty()) 
			this.renderSeries(animate);
	}

	

	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);
		CrosshairLayerFrame f = (CrosshairLayerFrame)frame;

		
		boolean useInterpolation = this.getUseInterpolation();
		boolean skipUnknowns = this.getSkipUnknownValues();

		
		// Clearing all three lists keeps entries from the previous frame from piling up. Index i
		// in each list belongs to the same series.
		f.getLineHeights().clear();
		f.getLineWidths().clear();
		f.getLineBrushes().clear();

		
		// If the target series passes validation, only it contributes. Otherwise every valid
		// series in the viewer adds one entry.
		if (this.isSeriesValid(this.getTargetSeries()))
			this.prepareSeries(this.getTargetSeries(), f, useInterpolation, skipUnknowns);
		else
		{
			
			IEnumerator__1<SeriesImplementation> en = getSeriesViewer().getSeries().getEnumerator();
			while (en.moveNext())
			{
				SeriesImplementation series = (SeriesImplementation)en.getCurrent();
				if (this.isSeriesValid(series))
					this.prepareSeries(series, f, useInterpolation, skipUnknowns);
			}
		}
	}

	@Override
	protected boolean isSeriesValid(SeriesImplementation series)
	{
		if (!super.isSeriesValid(series))
			return false;

		
		// A false flag from getCategoryPosition means the layer has no position for this series,
		// so the series is rejected.
		Tuple__2<Boolean, Point> res = this.getCategoryPosition(series);
		if (!res.getItem1())
			return false;

		
		

		return true;
	} 

	private void prepareSeries(SeriesImplementation series, CrosshairLayerFrame f, boolean useInterpolation, boolean skipUnknowns)
	{
		// The category position is fetched again here, then mapped by the series to the pixel
		// position of its value, using the interpolation flags.
		Tuple__2<Boolean, Point> res = this.getCategoryPosition(series);
		if (!res.getItem1())
			return;

		Point pos = ((Point)res.getItem2());

		pos = series.getSeriesValuePosition(pos, useInterpolation, skipUnknowns);

		
		// The brush is chosen in order: the layer's actual brush, then its Brush, then the series'
		// actual brush lightened by the view. If all of these are null, a null entry is still
		// added so the lists stay aligned.
		Brush brush = this.getActualBrush();
		if (brush == null)
			brush = this.getBrush();
		if (brush == null)
		{
			brush = series.getActualBrush();

			if (brush != null)
				brush = getCrosshairView().getLightenedBrush(brush);
		}

		
		// Y goes into the heights list and X into the widths list, both at the same index as the
		// brush.
		f.getLineBrushes().add(brush);
		f.getLineHeights().add(pos.getY());
		f.getLineWidths().add(pos.getX());
	}

	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);
		Pool__1<Path> linePool = getCrosshairView().getLinePool();
		CrosshairLayerFrame f = (CrosshairLayerFrame)frame;

		
		// All three lists have the same length, because prepareSeries adds to each of them
		// together.
		int count = f.getLineHeights().getCount();
		
		// Counts the pooled paths actually used. It differs from i whenever entries are skipped.
		int lineCount = 0;

		
		double left = view.getViewport()._left;
		double right = view.getViewport()._right;
		double top = view.getViewport()._top;
		double bottom = view.getViewport()._bottom;

		
		boolean vertVisible = this.getVerticalLineVisibility() == Visibility.VISIBLE;
		boolean horizVisible = this.getHorizontalLineVisibility() == Visibility.VISIBLE;

		
		for (int i = 0; i < count; i++)
		{
			
			// Flooring snaps the lines to whole pixels; for example, 120.7 becomes 120.
			double yPos = Math.floor(f.getLineHeights().inner[i]);
			double xPos = Math.floor(f.getLineWidths().inner[i]);

			
			// A NaN entry gets no path, and lineCount does not advance, so the used pool slots
			// stay contiguous.
			if (Double.isNaN(xPos) || Double.isNaN(yPos))
				continue; 

			// Paths are taken from the pool in order by lineCount and reused across frames.
			Path line = ((Path)linePool.getItem(lineCount));
			lineCount++;

			
			// The brush is read at the entry index i, not at lineCount, so each brush matches its
			// own position.
			line.setStroke(((Brush[])f.getLineBrushes().inner)[i]);
			line.setStrokeThickness(this.getThickness());
			line.setFill(((Brush[])f.getLineBrushes().inner)[i]);

			
            
            line.setStrokeDashArray(this.getDashArray());
            
            line.setStrokeDashCap(this.getDashCap().getValue());
			
			
			PathGeometry pg = new PathGeometry();
			// The vertical line runs the full viewport height at xPos.
			if (vertVisible)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(new Point(xPos, top));
				LineSegment ls = new LineSegment();
				ls.setPoint(new Point(xPos, bottom));
				pf.getSegments().add(ls);
				pg.getFigures().add(pf);
			}

			// The horizontal line runs the full viewport width at yPos.
			if (horizVisible)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(new Point(left, yPos));
				LineSegment ls = new LineSegment();
				ls.setPoint(new Point(right, yPos));
				pf.getSegments().add(ls);
				pg.getFigures().add(pf);
			}

			// With both visibilities off, the path still receives a PathGeometry, but one with no
			// figures.
			line.setData(pg);
		}

		// Tells the pool how many paths this frame used. For example, three entries with one NaN
		// give a count of 2.
		linePool.setCount(lineCount);
	}

	/** {@inheritDoc } */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue); 

		
		// A null name is mapped to "" because a switch on a null String throws a
		// NullPointerException.
		switch (propertyName == null ? "" : propertyName)
		{
			case UseInterpolationPropertyName:
			case TargetSeriesPropertyName:
			case VerticalLineVisibilityPropertyName:
			case HorizontalLineVisibilityPropertyName:
				// Any of these four changes re-renders the layer with animation enabled.
				renderSeries(true);
				break;
		}
	}
}
