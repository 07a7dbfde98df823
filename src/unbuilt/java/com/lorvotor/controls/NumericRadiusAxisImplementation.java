/*
 * Provides the radius axis of a polar chart: it maps data values to distances from the chart
 * centre and draws the axis as concentric rings, strips and a radial line. The constructor builds
 * a renderer whose callbacks use a PolarAxisRenderingManager for the geometry and this class's
 * scaling for positions. createRenderingParams works out the visible value range, the radial
 * lengths and the angle span for each render pass. propertyUpdatedOverride keeps the actual extent
 * scales in range, converts the crossing value to radians, links the angle axis and re-renders
 * dependent axes and series. The angle axis is either the one set by a CrossingAxis change or the
 * first angle axis found on the data chart.
 */
package com.lorvotor.controls;

/**
 * Radius axis whose scaled values are distances from the centre of a unit window. The centre is
 * (0.5, 0.5), so the largest distance is 0.5.
 */
class NumericRadiusAxisImplementation extends NumericAxisBaseImplementation
{













	@Override
	public AxisView createView()
	{
		// The view is handed back through onViewCreated, which stores it as a
		// NumericRadiusAxisView.
		return new NumericRadiusAxisView(this);
	}

	/**
	 * Called after the view for this axis has been created.
	 */
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast relies on createView having produced a NumericRadiusAxisView.
		this.setNumericRadiusView((NumericRadiusAxisView)view);
	}

	private NumericRadiusAxisView _numericRadiusView;
	/**
	 * The view used to render the axis.
	 */
	public NumericRadiusAxisView setNumericRadiusView(NumericRadiusAxisView value)
	{
		_numericRadiusView = value;
		return value;
	}
	public NumericRadiusAxisView getNumericRadiusView()
	{
		return _numericRadiusView;
	}

	/**
	 * NumericRadiusAxisImplementation is radial.
	 */
	public boolean getIsRadial()
	{
		return true;		
	}

	public NumericRadiusAxisImplementation()
	{
		// The actual extent scales are only clamped when a property changes, so they start as
		// copies of the dependency property defaults (0.75 and 0.0).
		this.setDefaultStyleKey(NumericRadiusAxisImplementation.class);
		this.setActualRadiusExtentScale(this.getRadiusExtentScale());
		this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());
		// The renderer callbacks read renderingManager at call time, not when createRenderer
		// builds them.
		this.renderingManager = new PolarAxisRenderingManager();
		this.setRenderer(this.createRenderer());
	}

	 private PolarAxisRenderingManager renderingManager;

	 @Override
	 public AxisLabelPanelBase createLabelPanel()
	 {
		 return new RadialAxisLabelPanel();
	 }

	 private boolean _suppress;
	 public boolean setSuppress(boolean value)
	 {
		 _suppress = value;
		 return value;
	 }
	 public boolean getSuppress()
	 {
		 return _suppress;
	 }

	 /**
	  * Turns a missing crossing value into 0, which places the axis at angle 0.
	  */
	 private double convertToDouble(Object x)
	{
		if (x == null)
		{
			return 0.0;
		}

		return Convert.toDouble(x);
	}

	 /**
	  * Starts as NaN, and NaN never equals any double, so the first crossing passed to the float
	  * panel action always counts as a change.
	  */
	 private double _lastCrossing = Double.NaN;







	 public static final String RadiusExtentScalePropertyName = "RadiusExtentScale";






	 /**
	  * One scratch object shared by all renderer callbacks. Each callback writes its own fields
	  * before reading them, so none of them depends on values left by another.
	  */
	 class CreateRendererClosure{
		 public PolarAxisRenderingParameters lineParams;
		 public PolarAxisRenderingParameters stripParams;
		 public PolarAxisRenderingParameters linesParams;
		 public PolarAxisRenderingParameters contentParams;
		 public PolarAxisRenderingParameters axisParams;
		 public PolarAxisRenderingParameters crossingParams;
		 public RadialAxisLabelPanel labelPanel;
		 public double rotationY;
		 public PolarAxisRenderingParameters labelParams;
		 public boolean embedded;
		 public double panelAngle;
		 public double x;
		 public double y;
		 public PolarAxisRenderingParameters locationParams;
	 }
	 @Override
  public NumericAxisRenderer createRenderer()
  {
	  final CreateRendererClosure closure = new CreateRendererClosure();
	  NumericAxisRenderer renderer = super.createRenderer();

	  // Runs only when labels are visible (or there are no label settings), an angle axis exists,
	  // and labels sit inside the plot. In that case the label panel follows the crossing.
	  renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>() {

		@Override
		public void invoke(Double crossing) {
			if ((NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE) && NumericRadiusAxisImplementation.this.getAngleAxis() != null && (NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM))
			 {
				 // Skips repeated crossings so the series viewer's panels are not invalidated on
				 // every render.
				 if (NumericRadiusAxisImplementation.this._lastCrossing != crossing.doubleValue())
				 {
					 NumericRadiusAxisImplementation.this._lastCrossing = crossing;
					 NumericRadiusAxisImplementation.this.getLabelPanel().setCrossingValue(crossing);
					 NumericRadiusAxisImplementation.this.getSeriesViewer().invalidatePanels();
				 }
			 }
		}});

	  // Draws a gridline at a value as a circle or arc around the centre, limited to the angle
	  // axis's min and max angles.
	  renderer.setLine(new RenderLineHandler() {

		@Override
		public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value) {
			closure.lineParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
			 NumericRadiusAxisImplementation.this.renderingManager.concentricLine(g, value, closure.lineParams.getViewportRect(), closure.lineParams.getWindowRect(), closure.lineParams.getCenter(), closure.lineParams.getMinAngle(), closure.lineParams.getMaxAngle());
		
		}});

	  renderer.setStrip(new RenderStripHandler() {

		@Override
		public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end) {
			// A strip whose start equals its end has no area, so nothing is added to the geometry.
			if (start == end)
			{
				return;
			}
			closure.stripParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
			NumericRadiusAxisImplementation.this.renderingManager.concentricStrip(g, start, end, closure.stripParams.getViewportRect(), closure.stripParams.getWindowRect(), closure.stripParams.getCenter(), closure.stripParams.getMinAngle(), closure.stripParams.getMaxAngle());
		
		}});
	  renderer.setScaling(new ScaleValueHandler() {

		@Override
		public double invoke(AxisRenderingParametersBase p, double unscaled) {
		
			// Uses this axis's scaling, which ignores the rendering parameters.
			return NumericRadiusAxisImplementation.this.getScaledValue(unscaled);
		}});
	  renderer.setShouldRenderLines(new ShouldRenderLinesHandler() {

		@Override
		public boolean invoke(AxisRenderingParametersBase p, double value) {
			closure.linesParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
		
			// Values beyond the effective maximum (the scaled radius of the axis's outer end)
			// would fall outside the outer circle, so no gridlines are drawn for them.
			return value <= closure.linesParams.getEffectiveMaximum();
		}});
	  renderer.setShouldRenderContent(new ShouldRenderContentHandler() {

		@Override
		public boolean invoke(AxisRenderingParametersBase p, double value) {
			closure.contentParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
		
			return value <= closure.contentParams.getEffectiveMaximum();
		}});

	  renderer.setAxisLine(new RenderAxisLineHandler() {

		@Override
		public void invoke(AxisRenderingParametersBase p) {
			closure.axisParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
			 // Draws the axis itself as a radial segment at the crossing angle, from the minimum
			 // to the maximum length around the centre.
			 NumericRadiusAxisImplementation.this.renderingManager.radialLine(p.getAxisGeometry(), closure.axisParams.getCrossingAngleRadians(), p.getViewportRect(), p.getWindowRect(), closure.axisParams.getMinLength(), closure.axisParams.getMaxLength(), closure.axisParams.getCenter());
		
		}});

	  renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler() {

		@Override
		public void invoke(AxisRenderingParametersBase p)
		{
			 // With no label settings, or with labels at INSIDE_TOP or OUTSIDE_TOP, the crossing
			 // is the viewport top. Otherwise it is the viewport bottom.
			 p.setCrossingValue((NumericRadiusAxisImplementation.this.getLabelSettings() != null) && (NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() != AxisLabelsLocation.INSIDE_TOP) && (NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() != AxisLabelsLocation.OUTSIDE_TOP) ? p.getViewportRect()._bottom : p.getViewportRect()._top);
			 p.setRelativeCrossingValue(p.getCrossingValue());
			
			 closure.crossingParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
			
			 // The crossing value is in degrees. For example, 90 becomes PI/2 radians.
			 closure.crossingParams.setCrossingAngleRadians(NumericRadiusAxisImplementation.this.convertToDouble(NumericRadiusAxisImplementation.this.getCrossingValue()) * Math.PI / 180);
			 // When labels are inside the plot, they sit on the radial line through the centre
			 // instead of along a viewport edge.
			 if (NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM)
			 {
				 // The window-space centre y (0.5) is mapped to the viewport and measured from the
				 // viewport top, giving the crossing relative to that edge.
				 closure.crossingParams.setCrossingValue(ViewportUtils.transformYToViewport(.5, closure.crossingParams.getWindowRect(), closure.crossingParams.getViewportRect()) - p.getViewportRect()._top);
				 closure.crossingParams.setRelativeCrossingValue(closure.crossingParams.getCrossingValue());
	
				 closure.labelPanel = Caster.<RadialAxisLabelPanel>dynamicCast(NumericRadiusAxisImplementation.this.getLabelPanel(), RadialAxisLabelPanel.class);
				 
				 if (closure.labelPanel != null)
				 {
					 // Rotation pivot y is 1 for INSIDE_TOP and 0 otherwise. The pivot x is the
					 // centre's viewport x, so the panel turns by the crossing angle about the
					 // centre line.
					 closure.rotationY = 0;
					 if (NumericRadiusAxisImplementation.this.getLabelSettings() != null && NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP)
					 {
						 closure.rotationY = 1;
					 }
					 closure.labelPanel.setRotationCenter(new Point(ViewportUtils.transformXToViewport(.5, closure.crossingParams.getWindowRect(), closure.crossingParams.getViewportRect()), closure.rotationY));
					 closure.labelPanel.setCrossingAngle(closure.crossingParams.getCrossingAngleRadians());
				 }
			 }
		}});
	  renderer.setShouldRenderLabel(new ShouldRenderLabelHandler() {

		@Override
		public boolean invoke(AxisRenderingParametersBase p, double v, boolean last) {
			
			closure.labelParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
			
			// Without an angle axis there is no polar frame to place labels in, so no labels are
			// drawn.
			if (NumericRadiusAxisImplementation.this.getAngleAxis() == null)
			{
				return false;
			}
			
			if (v > closure.labelParams.getEffectiveMaximum())
			{
				return false;
			}
			closure.embedded = false;
			// The first assignment is overwritten at once. Embedded labels follow the crossing
			// angle, while outside labels are projected along angle 0.
			closure.embedded = NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM;
			 closure.panelAngle = 0.0;
			 if (closure.embedded)
			 {
				 closure.panelAngle = NumericRadiusAxisImplementation.this.getCrossingValueRadians();
			 }
			 // Projects the label's radius from the window centre. For example, v = 0.2 at angle 0
			 // gives window point (0.7, 0.5).
			 closure.x = closure.labelParams.getCenter().getX() + v * Math.cos(closure.panelAngle);
			 closure.y = closure.labelParams.getCenter().getY() + v * Math.sin(closure.panelAngle);
			 closure.x = ViewportUtils.transformXToViewport(closure.x, closure.labelParams.getWindowRect(), closure.labelParams.getViewportRect());
			 closure.y = ViewportUtils.transformYToViewport(closure.y, closure.labelParams.getWindowRect(), closure.labelParams.getViewportRect());
			 // x must always lie inside the viewport. y is checked only for embedded labels,
			 // because outside labels are drawn off the plot area vertically.
			 if (closure.x <= p.getViewportRect()._right && closure.x >= p.getViewportRect()._left && (closure.y <= p.getViewportRect()._bottom && closure.y >= p.getViewportRect()._top || !closure.embedded))
			 {
				 return true;
			 }
			 
			 return false;
			 
			
		}});
	  renderer.setGetLabelLocation(new GetLabelLocationHandler() {

		@Override
		public LabelPosition invoke(AxisRenderingParametersBase p, double value) {
			
			closure.locationParams = Caster.<PolarAxisRenderingParameters>dynamicCast(p, PolarAxisRenderingParameters.class);
			
			 // Horizontal label position: the centre x plus the scaled distance, converted to
			 // viewport pixels.
			 return new LabelPosition(ViewportUtils.transformXToViewport(closure.locationParams.getCenter().getX() + value, closure.locationParams.getWindowRect(), closure.locationParams.getViewportRect()));
			
		
		}});
	  renderer.setSnapMajorValue(new SnapMajorValueHandler() {

		@Override
		public double invoke(AxisRenderingParametersBase p, double value, int i, double interval) {
			// Snapped major values are clamped into the actual range. For example, with range
			// 0..100, a value of 105 becomes 100 and -3 becomes 0.
			if(value < p.getActualMinimumValue())
				return p.getActualMinimumValue();
			else if(value > p.getActualMaximumValue())
				return p.getActualMaximumValue();
			else
				return value;
			
			
		}});
	  return renderer;
  }

	@Override
	public double getScaledValue(double unscaledValue,
			ScalerParamsImplementation p) {
		
		// Ignores the scaler parameters and always uses this axis's own settings.
		return this.getScaledValue(unscaledValue);
	}

	 /**
	  * Normalises the value to 0..1 (on a log scale if requested), flips it if inverted, maps it
	  * into the inner-to-outer extent band, then halves it. Example: min 0, max 100, value 50,
	  * outer 0.75, inner 0 gives 0.5, then 0.375, then 0.1875.
	  */
	 public double getScaledValue(double unscaledValue, boolean isLogarithmic, boolean isInverted, double radiusExtentScale, double innerRadiusExtentScale)
        {
            double scaledValue = 0.0;

            if (isLogarithmic)
            {
                // The logarithm is undefined for values at or below zero, so the actual minimum is
                // used in their place.
                if (unscaledValue <= 0)
                {
                    scaledValue = (Math.log(this.getActualMinimumValue()) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
                }
                else
                {
                    scaledValue = (Math.log(unscaledValue) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
                }
            }
            else
            {
                scaledValue = (unscaledValue - this.getActualMinimumValue()) / (this.getActualMaximumValue() - this.getActualMinimumValue());
            }

            if (isInverted)
            {
                scaledValue = 1.0 - scaledValue;
            }

            // The extent scales are fractions of the full width. An inner scale above 0 leaves a
            // hole in the centre.
            scaledValue = innerRadiusExtentScale + (scaledValue * (radiusExtentScale - innerRadiusExtentScale));

            scaledValue /= 2.0; // 0,1 range, so divide by 2.

            return scaledValue;
        }
        /// <summary>
        /// Returns a scaled value (which should be the cartesian distance from the center of the dataChart).
        /// </summary>
        /// <param name="unscaledValue">The unscaled value from the data chart.</param>
        /// <returns>The distance from the center of the dataChart.</returns>
        public double getScaledValue(double unscaledValue)
        {
            // Uses the actual (clamped) extents and the cached inversion flag.
            return this.getScaledValue(unscaledValue, this.getIsReallyLogarithmic(), this.getIsInvertedCached(), this.getActualRadiusExtentScale(), this.getActualInnerRadiusExtentScale());
        }
        /// <summary>
        /// Returns an unscaled value from a cartesian value (which should be the cartesian distance from the center of the dataChart).
        /// </summary>
        /// <param name="scaledValue">The scaled value (see GetScaledValue).</param>
        /// <returns>The unscaled data value.</returns>
        public double getUnscaledValue(double scaledValue)
        {
            // Reverses getScaledValue's steps in the opposite order. Example: 0.1875 doubles to
            // 0.375, divides by the 0.75 band to give 0.5, and maps to 50 on a 0..100 linear axis.
            double unscaledValue = scaledValue * 2;

            unscaledValue = (unscaledValue - this.getActualInnerRadiusExtentScale()) / (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale());

            if (this.getIsInverted())
            {
                unscaledValue = 1.0 - unscaledValue;
            }

            if (this.getIsReallyLogarithmic())
            {
                // Log axes map the normalised fraction back through exp between the log bounds.
                return Math.exp(unscaledValue * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue()) + this.getlogActualMinimumValue());
            }
            else
            {
                return this.getActualMinimumValue() + (unscaledValue * (this.getActualMaximumValue() - this.getActualMinimumValue()));
            }
        }

	@Override
	public double getUnscaledValue(double scaledValue,
			ScalerParamsImplementation p) {
		return this.getUnscaledValue(scaledValue);
	}




	/**
	 * The ranges multiplier of the radius axis's extent which determines the end of the containing circle.
	 * 0 is the center of the dataChart and 1 is the edge of the dataChart rect.
	 */
	public double setRadiusExtentScale(double value)
	{
		// Writing the dependency property triggers the change callback, which leads to
		// propertyUpdatedOverride clamping the actual value.
		this.setValue(radiusExtentScaleProperty, value);		return value;
	}
	public double getRadiusExtentScale()
	{
		return (Double)getValue(radiusExtentScaleProperty);
	}

	/**
	 * Default 0.75. The callback forwards changes to raisePropertyChanged.
	 */
	public static DependencyProperty radiusExtentScaleProperty =
		 DependencyProperty.register("RadiusExtentScale", Double.class, NumericRadiusAxisImplementation.class,
				new PropertyMetadata(0.75, new PropertyChangedCallback()
					{ 
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
						{ 
							((NumericRadiusAxisImplementation)sender).raisePropertyChanged("RadiusExtentScale", e.getOldValue(), e.getNewValue());
						}
					}));



	/**
	 * The radius extent scale actually used for scaling, kept within a valid range.
	 */
	private double _actualRadiusExtentScale;
	public double setActualRadiusExtentScale(double value)
	{
		_actualRadiusExtentScale = value;
		return value;
	}
	public double getActualRadiusExtentScale()
	{
		return _actualRadiusExtentScale;
	}

	/**
	 * The ranges multiplier of the radius axis's inner radius extent which determines the hole in the center.
	 * 0 is the center of the dataChart and 1 is the edge of the dataChart rect.
	 */
	public static final String InnerRadiusExtentScalePropertyName = "InnerRadiusExtentScale";

	public double setInnerRadiusExtentScale(double value)
	{
		this.setValue(innerRadiusExtentScaleProperty, value);		return value;
	}
	public double getInnerRadiusExtentScale()
	{
		return (Double)getValue(innerRadiusExtentScaleProperty);
	}

	/**
	 * Default 0.0, so by default there is no inner hole.
	 */
	public static DependencyProperty innerRadiusExtentScaleProperty =
		 DependencyProperty.register("InnerRadiusExtentScale", Double.class, NumericRadiusAxisImplementation.class,
				new PropertyMetadata(0.0, new PropertyChangedCallback()
					{ 
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
						{ 
							((NumericRadiusAxisImplementation)sender).raisePropertyChanged("InnerRadiusExtentScale", e.getOldValue(), e.getNewValue());
						}
					}));



	/**
	 * The inner radius extent scale actually used for scaling, kept within a valid range.
	 */
	private double _actualInnerRadiusExtentScale;
	public double setActualInnerRadiusExtentScale(double value)
	{
		_actualInnerRadiusExtentScale = value;
		return value;
	}
	public double getActualInnerRadiusExtentScale()
	{
		return _actualInnerRadiusExtentScale;
	}

	/**
	 * Overridden. Reacts to changes of the axis properties.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{













		if (propertyName != null)
		switch (propertyName)
		{
			case "CrossingValue":
				
				 // Caches the crossing value in radians before the base class handles the change,
				 // so later reads of getCrossingValueRadians see the new angle.
				 this.setCrossingValueRadians(this.convertToDouble(this.getCrossingValue()) * Math.PI / 180);
				break;
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName != null)
		switch (propertyName)
		{
			case (RadiusExtentScalePropertyName):
				// Clamps the outer extent: below 0 becomes 0.1, and above 1 becomes 1.
				this.setActualRadiusExtentScale(this.getRadiusExtentScale());
				if (this.getActualRadiusExtentScale() < 0.0)
				{
					this.setActualRadiusExtentScale(0.1);
				}
				if (this.getActualRadiusExtentScale() > 1.0)
				{
					this.setActualRadiusExtentScale(1.0); 
				}
				// Keeps inner below outer by at least 0.01. For example, outer 0.3 with inner 0.5
				// makes inner 0.29.
				if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
				{ 
					this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - 0.01); 
						// If the outer extent is 0, inner would become -0.01. The pair is then
						// reset to inner 0 and outer 0.01.
						if (this.getActualInnerRadiusExtentScale() < 0.0)
						{
							this.setActualInnerRadiusExtentScale( 0.0);
							this.setActualRadiusExtentScale( 0.01);
						} 
				}
				// A new extent moves every ring, so labels, the angle axis and each direct series
				// are re-rendered.
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);


				if (this.getAngleAxis() != null)
				{
					this.getAngleAxis().renderAxis();
				}
				{
					IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
					while (seriesEnumerator.moveNext())
					{
						SeriesImplementation s = seriesEnumerator.getCurrent();
						s.renderSeries(false);
					}
				}

				break;
			case (InnerRadiusExtentScalePropertyName):
				// Same clamping as the outer extent. A negative inner value becomes 0.1, and an
				// inner value at or above outer is pulled to outer minus 0.01.
				this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());
				if (this.getActualInnerRadiusExtentScale() < 0.0)
				{
					this.setActualInnerRadiusExtentScale(0.1);
				}
				if (this.getActualInnerRadiusExtentScale() > 1.0)
				{
					this.setActualInnerRadiusExtentScale(1.0); 
				}
				if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
				{ 
					this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - 0.01); 
						if (this.getActualInnerRadiusExtentScale() < 0.0)
						{
							this.setActualInnerRadiusExtentScale(0.0);
							this.setActualRadiusExtentScale(0.01);
						} 
				}
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);


				if (this.getAngleAxis() != null)
				{
					this.getAngleAxis().renderAxis();
				}
				{
					IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
					while (seriesEnumerator.moveNext())
					{
						SeriesImplementation s = seriesEnumerator.getCurrent();
						// Unlike the outer extent case, this one also marks each series' thumbnail
						// dirty and notifies the viewer that the thumbnail appearance changed.
						s.setThumbnailDirty(true);
						s.renderSeries(false);
					}
				}

				if (this.getSeriesViewer() != null)
				{
					this.getSeriesViewer().notifyThumbnailAppearanceChanged();
				}
				break;
			case "CrossingAxis":
				// The new crossing axis may be a numeric or a category angle axis. Anything else,
				// including null, clears the angle axis.
				NumericAngleAxisImplementation angleAxis = Caster.<NumericAngleAxisImplementation>dynamicCast(newValue, NumericAngleAxisImplementation.class);
				CategoryAngleAxisImplementation catAxis = Caster.<CategoryAngleAxisImplementation>dynamicCast(newValue, CategoryAngleAxisImplementation.class);
				if (angleAxis == null && catAxis == null)
				{
					this.onAngleAxisChanged(null);
				}

				if (angleAxis != null)
				{
					this.onAngleAxisChanged(angleAxis);
					// Registers this axis with the angle axis as well, so each knows the other.
					angleAxis.onRadiusAxisChanged(this);
				}

				if (catAxis != null)
				{
					this.onAngleAxisChanged(catAxis);
					catAxis.onRadiusAxisChanged(this);
				}
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			
			case "IsInverted":
				// The angle axis's labels depend on this axis's direction, so they are invalidated
				// and redrawn.
				if (this.getAngleAxis() != null)
				{
					this.getAngleAxis().setMustInvalidateLabels(true);
					this.getAngleAxis().renderAxis(false);
				}
				break;
		}
	}

	private double _crossingValueRadians;
	/**
	 * Radians form of the crossing value, set when CrossingValue changes. It is read for embedded
	 * label angles and visible-extent snapping.
	 */
	protected double setCrossingValueRadians(double value)
	{
		_crossingValueRadians = value;
		return value;
	}
	protected double getCrossingValueRadians()
	{
		return _crossingValueRadians;
	}

	/** 
	 Called when an angle axis gets set as the CrossingAxis.

	 @param angleAxis The angle axis.
	*/
	public void onAngleAxisChanged(AxisImplementation angleAxis)
	{
		this.setAngleAxis(angleAxis);
	}
	private AxisImplementation _angleAxis = null;
	public AxisImplementation setAngleAxis(AxisImplementation value)
	{
		_angleAxis = value;
		return value;
	}
	/**
	 * With none set, returns the first numeric or category angle axis among the data chart's axes.
	 * This is searched on every call and never stored, and null is returned if there is none or
	 * the viewer is not a XamDataChartImplementation.
	 */
	public AxisImplementation getAngleAxis()
	{
		if (_angleAxis != null)
		{
			return _angleAxis;
		}
		else 
		{
			XamDataChartImplementation dataChart = Caster.<XamDataChartImplementation>dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
			if (dataChart != null)
			{
				for (int i=0; i < dataChart.getAxes().getCount(); i++)
				{
					if (Caster.<NumericAngleAxisImplementation>dynamicCast(((AxisImplementation[])dataChart.getAxes().inner)[i], NumericAngleAxisImplementation.class) != null || Caster.<CategoryAngleAxisImplementation>dynamicCast(((AxisImplementation[])dataChart.getAxes().inner)[i], CategoryAngleAxisImplementation.class) != null)
					{
						return ((AxisImplementation[])dataChart.getAxes().inner)[i];
					}
				}
			}
		}

		return _angleAxis;
	}


	/**
	 * Creates the rendering parameters instance.
	 */
	@Override
	public NumericAxisRenderingParameters createRenderingParamsInstance()
	{
		return new PolarAxisRenderingParameters();
	}

	class CreateRenderingParamsClosure{
		public double visibleMinimum;
		public double visibleMaximum;
		public double resolution;
		public double trueVisibleMinimum;
		public double trueVisibleMaximum;
		public IAngleScaler angleAxis;
		public double minAngle;
		public double maxAngle;
		public Rect viewportRect;
		public Rect windowRect;
	}
	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)

	{
		CreateRenderingParamsClosure closure = new CreateRenderingParamsClosure();
		closure.viewportRect = viewportRect;
		closure.windowRect = windowRect;

		//Setup Params
		PolarAxisRenderingParameters renderingParams = Caster.<PolarAxisRenderingParameters>dynamicCast(super.createRenderingParams(closure.viewportRect, closure.windowRect, effectiveViewportRect, contentViewport), PolarAxisRenderingParameters.class);

		// Nearest and farthest distances from the centre covered by the window, used both as the
		// visible range and as the lengths to draw.
		double closestRadius = this.renderingManager.getClosestRadiusValue(closure.windowRect);
		double furthestRadius = this.renderingManager.getFurthestRadiusValue(closure.windowRect);
		// Outer and inner radii in window units. For example, an extent of 0.75 gives a radius of
		// 0.375.
		double maxRadius = 0.5 * this.getActualRadiusExtentScale();
		double minRadius = 0.5 * this.getActualInnerRadiusExtentScale();

				closure.visibleMinimum = 0;
				closure.visibleMaximum = 0;

				// A reference comparison with the standard window (the unzoomed view) means the
				// whole actual range is visible.
				if (closure.windowRect == SeriesViewerImplementation.standardRect)
				{
					closure.visibleMaximum = this.getActualMaximumValue();
					closure.visibleMinimum = this.getActualMinimumValue();
				}
				else
				{

					// When zoomed, the farthest visible distance is capped at the outer radius.
					// Both distances are then converted back to data values and snapped.
					closure.visibleMaximum = Math.min(furthestRadius, maxRadius);
					closure.visibleMinimum = this.getUnscaledValue(closestRadius);
					closure.visibleMaximum = this.getUnscaledValue(closure.visibleMaximum);
				
					{
						ByRefParam<Double> visibleMinimumRef = new ByRefParam<Double>(closure.visibleMinimum);
						ByRefParam<Double> visibleMaximumRef = new ByRefParam<Double>(closure.visibleMaximum);
						this.snapVisibleExtents(closure.viewportRect, closure.windowRect, visibleMinimumRef, visibleMaximumRef);
						closure.visibleMinimum = visibleMinimumRef.value;
						closure.visibleMaximum = visibleMaximumRef.value;
					}
				}

			Point center = new Point(.5,.5);

			double minLen = closestRadius;
			double maxLen = furthestRadius;

				// Pixel length of the radial band. For example, a 800x600 viewport with extents
				// 0.75 and 0 gives 600 * 0.75 / 2 = 225.
				closure.resolution = Math.min(closure.viewportRect._width, closure.viewportRect._height) * (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale()) / 2;
				
			
			renderingParams.setCenter(center);
			double trueMaxLen = Math.max(maxLen, minLen);
			double trueMinLen = Math.min(minLen, maxLen);

				renderingParams.setMaxLength(trueMaxLen);
				renderingParams.setMinLength(trueMinLen);

			// Inverted axes can yield a minimum above the maximum, so the pair is reordered and
			// then clamped to the actual range.
			closure.trueVisibleMinimum = Math.min(closure.visibleMinimum, closure.visibleMaximum);
			closure.trueVisibleMaximum = Math.max(closure.visibleMinimum, closure.visibleMaximum);

			if (closure.trueVisibleMinimum < this.getActualMinimumValue())
			{
				closure.trueVisibleMinimum = this.getActualMinimumValue();
			}

			if (closure.trueVisibleMaximum > this.getActualMaximumValue())
			{
				closure.trueVisibleMaximum = this.getActualMaximumValue();
			}
			this.setActualVisibleMinimumValue(closure.trueVisibleMinimum);
			this.setActualVisibleMaximumValue(closure.trueVisibleMaximum);

			RangeInfo rangeInfo = new RangeInfo();
			rangeInfo.setVisibleMinimum(closure.trueVisibleMinimum);
			rangeInfo.setVisibleMaximum(closure.trueVisibleMaximum);
			rangeInfo.setResolution(closure.resolution);
			renderingParams.getRangeInfos().add(rangeInfo);

			//Add angle axis properties
			closure.angleAxis = Caster.<IAngleScaler>dynamicCast(this.getAngleAxis(), IAngleScaler.class);
			if (closure.angleAxis != null)
			{
				closure.minAngle = 0.0;
				closure.maxAngle = 0.0;
				{
					ByRefParam<Double> minAngleRef = new ByRefParam<Double>(closure.minAngle);
					ByRefParam<Double> maxAngleRef = new ByRefParam<Double>(closure.maxAngle);
					// The angle axis reports the angle span visible in the window. The span is
					// ordered so minAngle is never greater than maxAngle.
					closure.angleAxis.getScalerMinMaxAngle(closure.windowRect, minAngleRef, maxAngleRef);
					closure.minAngle = minAngleRef.value;
					closure.maxAngle = maxAngleRef.value;
				}
				renderingParams.setMinAngle(Math.min(closure.minAngle, closure.maxAngle));
				renderingParams.setMaxAngle(Math.max(closure.minAngle, closure.maxAngle));
			}

		double effectiveMaximum = this.getEffectiveMaximumLength();
			// These overwrite the ordered lengths set above. A max length reaching the outer
			// radius becomes the effective maximum, and the min length is raised to at least the
			// inner radius.
			if (maxLen >= maxRadius)
			{
				maxLen = effectiveMaximum;
			}

			if (minLen < minRadius)
			{
				minLen = minRadius;
			}

			renderingParams.setMinLength(minLen);
			renderingParams.setMaxLength(maxLen);
			renderingParams.setEffectiveMaximum(effectiveMaximum);

			//Set tickmark values and minimum tick count
			renderingParams.setTickmarkValues(this.getActualTickmarkValues());
			LinearTickmarkValues linearTicks = Caster.<LinearTickmarkValues>dynamicCast(renderingParams.getTickmarkValues(), LinearTickmarkValues.class);
			if (linearTicks != null)
			{
				// The minimum tick count depends on how much of the viewport the radial band
				// spans.
				linearTicks.setMinTicks(this.getMinTicks(center, renderingParams.getMinLength(), renderingParams.getMaxLength(), closure.windowRect, closure.viewportRect));
			}

			return renderingParams;
	}
	/**
	 * Widens the visible range to the full extent when parts of the axis are on screen. If the
	 * axis's outer end, projected along the crossing angle, is inside the viewport, the maximum
	 * becomes the end value. If the centre is inside, the minimum becomes the start value.
	 * Inversion swaps which actual bound is used for each.
	 */
	private void snapVisibleExtents(Rect viewportRect, Rect windowRect, ByRefParam<Double> visibleMinimum, ByRefParam<Double> visibleMaximum)

	{
		Point center = new Point(.5,.5);
		double extent = 0;
		if (this.getIsInverted())
		{
			extent =  this.getScaledValue(this.getActualMinimumValue());
		}
		else
		{
			extent = this.getScaledValue(this.getActualMaximumValue());
		}
		double crossingValue = 0;
		// With no crossing value set, the axis end is projected along angle 0.
		if (this.getCrossingValue() != null)
		{
			crossingValue = this.getCrossingValueRadians();
		}
		double x = center.getX() + extent * Math.cos(crossingValue);
		double y = center.getY() + extent * Math.sin(crossingValue);
		center.setX(ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect));
		center.setY(ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect));
		x = ViewportUtils.transformXToViewport(x, windowRect, viewportRect); 
		y = ViewportUtils.transformYToViewport(y, windowRect, viewportRect);
		if (x >= viewportRect._left && x <= viewportRect._right && y >= viewportRect._top && y <= viewportRect._bottom)
		{
			if (this.getIsInverted())
			{
				visibleMaximum.value =  this.getActualMinimumValue();
			}
			else
			{
				visibleMaximum.value = this.getActualMaximumValue();
			}
		}


		if (center.getX() >= viewportRect._left && center.getX() <= viewportRect._right && center.getY() >= viewportRect._top && center.getY() <= viewportRect._bottom)
		{
			if (this.getIsInverted())
			{
				visibleMinimum.value = this.getActualMaximumValue();
			}
			else
			{
				visibleMinimum.value = this.getActualMinimumValue();
			}
		}
	}

	private int getMinTicks(Point center, double minLen, double maxLen, Rect windowRect, Rect viewportRect)

	{
		double radViewportLength = ViewportUtils.transformXToViewportLength(maxLen - minLen, windowRect, viewportRect);
		 double viewportRatio = radViewportLength / Math.min(viewportRect._width, viewportRect._height);
		// A band longer than 70% of the smaller viewport side asks for at least 10 ticks,
		// otherwise 5. For example, 300 px over 400 px gives 0.75, so 10.
		if (viewportRatio > .7)
		{
			return 10;
		}
		return 5;
	}

	/**
	 * Scaled distance of the axis's outer end. Non-inverted uses the maximum value and inverted
	 * uses the minimum. With default extents, non-inverted gives 0.375.
	 */
	public double getEffectiveMaximumLength()

	{
		double value = 0;
		if (!this.getIsInverted())
		{
			value = this.getScaledValue(this.getActualMaximumValue());
		}
		else
		{
			value = this.getScaledValue(this.getActualMinimumValue());
		}

		return value;
	}

	public void onRangeChanged(AxisRangeChangedEventArgs ea)
	{
		// The angle axis's geometry is drawn from this axis's range, so it is re-rendered after a
		// range change.
		if (this.getAngleAxis() != null)
		{
			this.getAngleAxis().renderAxis();
		}
	}

	@Override
	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);

		// Without a series viewer the window is empty. An empty window also empties the viewport
		// passed to the renderer.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect contentViewport = this.getContentViewport();

		AxisRenderingParametersBase renderParams = this.getRenderer().render(animate, viewportRect, windowRect, effectiveViewportRect, contentViewport);

		// The renderer can return null. Intervals are only updated from a completed render.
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

		// Only a change in size updates the range. Moving the viewport without resizing does not.
		if (newRect._height != oldRect._height || newRect._width != oldRect._width)
		{
			this.updateRange();
		}
	}

	public void defineClipRegion(GeometryGroup geom, Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)

	{
		// Builds a fresh set of rendering parameters to get the same lengths and angle span the
		// renderer would use.
		IPolarRadialRenderingParameters renderingParams = Caster.<IPolarRadialRenderingParameters>dynamicCast(this.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport), IPolarRadialRenderingParameters.class);
		if (renderingParams == null)
		{
			return;
		}

		// Adds a concentric strip from the minimum to the maximum length, spanning the angle
		// range, as the clip region.
		this.renderingManager.concentricStrip(geom.getChildren(), renderingParams.getMinLength(), renderingParams.getMaxLength(), viewportRect, windowRect, renderingParams.getCenter(), renderingParams.getMinAngle(), renderingParams.getMaxAngle());
	}

	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.RADIAL;
	}

}
