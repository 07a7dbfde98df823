package com.lorvotor.controls;

/** Represent a NumericAngleAxis.
*/
class NumericAngleAxisImplementation extends NumericAxisBaseImplementation implements IAngleScaler
{
	//region AngleView
	
	//region NumericAngleView
	
	private NumericAngleAxisView _numericAngleView;
	/**
	* Sets the view property of the axis.
	* 
	*/
	public NumericAngleAxisView setNumericAngleView(NumericAngleAxisView value)
	{
		this._numericAngleView = value;
		return value;
	}
	/**
	* Gets the view property of the axis.
	* 
	*/
	public NumericAngleAxisView getNumericAngleView()
	{
		return this._numericAngleView;
	}
	
	//endregion
	
	//region RenderingManager
	
	private PolarAxisRenderingManager _renderingManager;
	/**
	* Sets the rendering manager.
	* 
	*/
	public PolarAxisRenderingManager setRenderingManager(PolarAxisRenderingManager value)
	{
		this._renderingManager = value;
		return value;
	}
	/**
	* Gets the rendering manager.
	* 
	*/
	public PolarAxisRenderingManager getRenderingManager()
	{
		return this._renderingManager;
	}
	
	//endregion
	
	/**
	* Gets whether the axis is angular.
	* 
	*/
	public boolean getIsAngular()
	{
		return true;
	}
	
	//endregion
	
	/**
	* Create a new NumericAngleAxis.
	*/
	public NumericAngleAxisImplementation()
	{
		this.setDefaultStyleKey(NumericAngleAxisImplementation.class);
		this.setRenderingManager(new PolarAxisRenderingManager());
		this.setRenderer(this.createRenderer());
	}
	
	/**
	* Create the view for this object.
	* 
	* @return Composite View
	*/
	public AxisView createView()
	{
		return new NumericAngleAxisView(this);
	}
	
	/**
	* Called by the View Factory when view is assigned to this object.
	* 
	* @param view The view.
	*/
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		this.setNumericAngleView((NumericAngleAxisView)view);
	}
	
	/**
	* Create an angle axis label panel.
	*/
	public AxisLabelPanelBase createLabelPanel()
	{
		
		// The closure fields are reused by every invocation and hold meaningful values only during
		// a single call.
		class CreateLabelPanelClosure
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		CreateLabelPanelClosure closure = new CreateLabelPanelClosure();
		
		AngleAxisLabelPanel panel = new AngleAxisLabelPanel();
		panel.setGetPoint(new Func__2<Double, Point>()
		{
			public Point invoke(Double angle)
			{
				// The rects are read on every call so labels follow the current window; an empty
				// window also forces an empty viewport.
				closure.windowRect = NumericAngleAxisImplementation.this.getSeriesViewer() != null ? NumericAngleAxisImplementation.this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
				closure.viewportRect = !closure.windowRect.getIsEmpty() ? NumericAngleAxisImplementation.this.getViewportRect() : Rect.getEmpty();
				return NumericAngleAxisImplementation.this.getLabelLocationPoint(
					angle, 
					new Point(0.5, 0.5), 
					closure.windowRect, 
					closure.viewportRect, 
					NumericAngleAxisImplementation.this.getLabelPanel().getExtent());
			}
		});
		return panel;
	}
	
	private double fetchCrossingValue()
	{
		if (this.getRadiusAxis() == null)
		{
			return 0d;
		}
		// With no explicit crossing value, the labels sit at the radius axis's effective maximum
		// length, the outer ring; with no radius axis they sit at the center.
		if (!this.hasCrossingValue())
			return this.getRadiusAxis().getEffectiveMaximumLength();
		else
			return this.getRadiusAxis().getScaledValue(Convert.toDouble(this.getCrossingValue()));
	}
	
	private double round10(double value)
	{
		// Rounds to 10 decimal places so that floating-point noise at the ends of the circle does
		// not exclude a line; 2 * PI + 1e-12 compares as exactly 2 * PI.
		return (Math.round((value * Math.pow(10f, 10f))) / Math.pow(10f, 10f));
	}
	
	private boolean _preventReentry = false;
	/**
	 * NaN so that the first float-panel call always goes through.
	 */
	private double _lastCrossing = Double.NaN;
	
	/**
	* Create a new AxisRenderer for the axis.
	* 
	*/
	public NumericAxisRenderer createRenderer()
	{
		
		// Shared scratch state for the handlers below; each handler overwrites its own fields on
		// every call.
		class CreateRendererClosure
		{
			public XamDataChartImplementation dataChart;
			public PolarAxisRenderingParameters axisLineParams;
			public PolarAxisRenderingParameters lineParams;
			public PolarAxisRenderingParameters stripParams;
			public PolarAxisRenderingParameters renderingParams;
			public PolarAxisRenderingParameters labelParams;
			public Point endPoint;
			public Point labelPoint;
			public AxisImplementation axis;
		}
		CreateRendererClosure closure = new CreateRendererClosure();
		
		NumericAxisRenderer renderer = super.createRenderer();
			//We want to know when the labels refloat, which only happens when the crossing value changes.
			renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
			{
				public void invoke(Double crossing)
				{
					// Refloat runs only when labels are visible (or have no settings), a radius
					// axis exists, and the crossing differs from the last one; a NaN last crossing
					// never compares equal, so it always passes.
					if ((NumericAngleAxisImplementation.this.getLabelSettings() == null || NumericAngleAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE) && NumericAngleAxisImplementation.this.getRadiusAxis() != null && NumericAngleAxisImplementation.this._lastCrossing != crossing)
					{
						closure.dataChart = (XamDataChartImplementation)Caster.dynamicCast(NumericAngleAxisImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
						if (closure.dataChart == null)
							return;
						// The crossing is recorded only after a data chart is found, so a viewer
						// of another type retries on the next call.
						NumericAngleAxisImplementation.this._lastCrossing = crossing;
						NumericAngleAxisImplementation.this.getLabelPanel().setCrossingValue(crossing);
						closure.dataChart.invalidatePanels();
						IEnumerator__1<AxisImplementation> en = closure.dataChart.getAxes().getEnumerator();
						while (en.moveNext())
						{
							closure.axis = en.getCurrent();
							// Other axes whose labels sit on an angle label panel have their label
							// arrangement invalidated after the crossing moves.
							if (closure.axis != NumericAngleAxisImplementation.this && Caster.dynamicCast(closure.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null)
								closure.axis.getView().labelNeedRearrange();
						}
					}
				}
			});
			renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler() {
				public void invoke(AxisRenderingParametersBase p)
				{
					p.setCrossingValue(NumericAngleAxisImplementation.this.fetchCrossingValue());
					// For a polar axis the relative crossing equals the absolute crossing.
					p.setRelativeCrossingValue(p.getCrossingValue());
				}
			});
			renderer.setAxisLine(new RenderAxisLineHandler() {
				public void invoke(AxisRenderingParametersBase p)
				{
					closure.axisLineParams = (PolarAxisRenderingParameters)Caster.dynamicCast(p, PolarAxisRenderingParameters.class);
					// The concentric axis line is drawn only for the first range info, so it
					// appears once per render even when the view spans several ranges.
					if (closure.axisLineParams.getCurrentRangeInfo() == ((RangeInfo[])closure.axisLineParams.getRangeInfos().inner)[0])
					{
						NumericAngleAxisImplementation.this.getRenderingManager().concentricLine(
							p.getAxisGeometry(), 
							p.getCrossingValue(), 
							p.getViewportRect(), 
							p.getWindowRect(), 
							closure.axisLineParams.getCenter(), 
							closure.axisLineParams.getMinAngle(), 
							closure.axisLineParams.getMaxAngle());
					}
				}
			});
			renderer.setLine(new RenderLineHandler() {
				public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value)
				{
					closure.lineParams = (PolarAxisRenderingParameters)Caster.dynamicCast(p, PolarAxisRenderingParameters.class);
					NumericAngleAxisImplementation.this.getRenderingManager().radialLine(
						g, 
						value, 
						p.getViewportRect(), 
						p.getWindowRect(), 
						closure.lineParams.getMinLength(), 
						closure.lineParams.getMaxLength(), 
						closure.lineParams.getCenter());
				}
			});
			renderer.setStrip(new RenderStripHandler() {
				public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end)
				{
					closure.stripParams = (PolarAxisRenderingParameters)Caster.dynamicCast(p, PolarAxisRenderingParameters.class);
					NumericAngleAxisImplementation.this.getRenderingManager().radialStrip(
						g, 
						start, 
						end, 
						closure.stripParams.getViewportRect(), 
						p.getWindowRect(), 
						closure.stripParams.getMinLength(), 
						closure.stripParams.getMaxLength(), 
						closure.stripParams.getCenter());
				}
			});
			renderer.setCreateRenderingParams(new CreateRenderingParamsHandler() {
				public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
				{
					closure.renderingParams = (PolarAxisRenderingParameters)Caster.dynamicCast(NumericAngleAxisImplementation.this.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport), PolarAxisRenderingParameters.class);
					return closure.renderingParams;
				}
			});
			//guard against reentering while the radius axis updates its range.
			renderer.setOnRendering(new Action() {
				public void invoke()
				{
					// updateRange on the radius axis can trigger another render of this axis; the
					// flag stops that nested call from updating again.
					if (!NumericAngleAxisImplementation.this._preventReentry)
					{
						NumericAngleAxisImplementation.this._preventReentry = true;
						NumericAngleAxisImplementation.this.getRadiusAxis().updateRange();
						NumericAngleAxisImplementation.this._preventReentry = false;
					}
				}
			});
			renderer.setScaling(new ScaleValueHandler() {
				public double invoke(AxisRenderingParametersBase p, double unscaled)
				{
					return NumericAngleAxisImplementation.this.getScaledAngle(unscaled);
				}
			});
			renderer.setShouldRender(new ShouldRenderHandler() {
				public boolean invoke(Rect viewport, Rect window)
				{
					// Nothing is rendered without a window, a viewport and a radius axis, since
					// every radial length comes from the radius axis.
					return !window.getIsEmpty() && !viewport.getIsEmpty() && NumericAngleAxisImplementation.this.getRadiusAxis() != null;
				}
			});
			renderer.setShouldRenderLines(new ShouldRenderLinesHandler() {
				public boolean invoke(AxisRenderingParametersBase p, double value)
				{
					// Only lines whose angle lies within one turn from the offset, [offset, offset
					// + 2 * PI], are rendered, so nothing is drawn twice around the circle.
					if (NumericAngleAxisImplementation.this.round10(value - NumericAngleAxisImplementation.this._startAngleOffsetRadians) < 0)
						return false;
					if (NumericAngleAxisImplementation.this.round10(value - NumericAngleAxisImplementation.this._startAngleOffsetRadians - (2 * Math.PI)) > 0)
						return false;
					return true;
				}
			});
			renderer.setShouldRenderLabel(new ShouldRenderLabelHandler() {
				public boolean invoke(AxisRenderingParametersBase p, double value, boolean last)
				{
					closure.labelParams = (PolarAxisRenderingParameters)Caster.dynamicCast(p, PolarAxisRenderingParameters.class);
					closure.endPoint = NumericAngleAxisImplementation.this.getLabelLocationPoint(NumericAngleAxisImplementation.this.getScaledAngle(closure.labelParams.getActualMaximumValue()), closure.labelParams.getCenter(), p.getWindowRect(), p.getViewportRect(), 0);
					closure.labelPoint = NumericAngleAxisImplementation.this.getLabelLocationPoint(value, closure.labelParams.getCenter(), p.getWindowRect(), p.getViewportRect(), 0);
					if (last)
					{
						// The maximum lies a full turn from the minimum and so lands on the same
						// spot, so a last label within 2 units of the maximum's position is
						// dropped to avoid overlap with the first.
						if (MathUtil.hypot(closure.endPoint.getX() - closure.labelPoint.getX(), closure.endPoint.getY() - closure.labelPoint.getY()) < 2)
							return false;
					}
					// The bounds are half-open: a label exactly on the right or bottom edge of the
					// viewport is not rendered.
					if (closure.labelPoint.getX() < p.getViewportRect()._right && closure.labelPoint.getX() >= p.getViewportRect()._left && closure.labelPoint.getY() < p.getViewportRect()._bottom && closure.labelPoint.getY() >= p.getViewportRect()._top)
					{
						return true;
					}
					return false;
				}
			});
			renderer.setSnapMajorValue(new SnapMajorValueHandler() {
				public double invoke(AxisRenderingParametersBase p, double value, int index, double interval)
				{
					// Logarithmic tickmarks can produce major values outside the range, so they
					// are snapped to the actual min or max; values above the max are also clamped
					// when the user set the max.
					if (value < p.getActualMinimumValue() && Caster.dynamicCast(p.getTickmarkValues(), LogarithmicTickmarkValues.class) != null)
						return p.getActualMinimumValue();
					if (value > p.getActualMaximumValue() && (Caster.dynamicCast(p.getTickmarkValues(), LogarithmicTickmarkValues.class) != null || p.getHasUserMax()))
						return p.getActualMaximumValue();
					return value;
				}
			});
		return renderer;
	}
	
	private Point getLabelLocationPoint(double angleValue, Point center, Rect windowRect, Rect viewportRect, double extent)
	{
		double crossingValue = this.fetchCrossingValue();
		double extentValue = ViewportUtils.transformXFromViewportLength(extent, windowRect, viewportRect);
		// For bottom locations the extent is negated, so the label offset is applied on the other
		// side of the crossing radius.
		if (this.getLabelSettings() != null && (this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM || this.getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDE_BOTTOM))
			extentValue *= -1f;
		// Polar to window coordinates around the center; with center 0.5, crossing 0.4, no extent
		// and angle 0, the point is (0.9, 0.5) before the viewport transform.
		double x = center.getX() + (crossingValue + extentValue) * Math.cos(angleValue);
		double y = center.getY() + (crossingValue + extentValue) * Math.sin(angleValue);
		x = ViewportUtils.transformXToViewport(x, windowRect, viewportRect);
		y = ViewportUtils.transformYToViewport(y, windowRect, viewportRect);
		return new Point(x, y);
	}
	
	/**
	* Returns the angle, in radians, associated with the specified value.
	* 
	* @param unscaledValue The unscaled value.
	* @param p The scaler parameters.
	* @return The scaled value.
	*/
	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
	{
		return this.getScaledAngle(unscaledValue);
	}
	
	/**
	* Returns a scaled angle given a set of scaler parameters.
	* 
	* @param unscaledValue The unscaled value.
	* @param isLogarithmic Determines whether scaler parameters are logarithmic.
	* @param isInverted Determines whether scaler parameters are inverted.
	* @return The scaled angle.
	*/
	public double getScaledAngle(double unscaledValue, boolean isLogarithmic, boolean isInverted)
	{
		double scaledValue = 0d;
		if (isLogarithmic)
		{
			// On the logarithmic path, a zero value gives negative infinity and a negative value
			// gives NaN; equal log min and max make the divisor zero.
			scaledValue = (Math.log(unscaledValue) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
		}
		else
		{
			scaledValue = (unscaledValue - this.getActualMinimumValue()) / (this.getActualMaximumValue() - this.getActualMinimumValue());
		}
		if (isInverted)
			scaledValue = 1 - scaledValue;
		// Maps the 0..1 fraction onto a full turn starting at the offset; with min 0, max 100,
		// value 25 and offset 0, this gives 0.25 * 2 * PI = PI/2.
		return scaledValue * 2 * Math.PI + this._startAngleOffsetRadians;
	}
	
	/**
	* Returns a scaled angle given a set of scaler parameters.
	* 
	* @param unscaledValue The unscaled value.
	* @return The scaled angle.
	*/
	public double getScaledAngle(double unscaledValue)
	{
		return this.getScaledAngle(unscaledValue, this.getIsReallyLogarithmic(), this.getIsInvertedCached());
	}
	
	/**
	* Returns the value associated with the specified angle.
	* 
	* @param scaledValue The scaled value.
	* @param p The scaler parameters.
	* @return The unscaled value.
	*/
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
	{
		return this.getUnscaledAngle(scaledValue);
	}
	
	/**
	* Returns the value associated with the specified angle using the scaler parameters defined for this axis.
	* 
	* @param scaledValue The scaled value.
	* @return The unscaled value.
	*/
	public double getUnscaledAngle(double scaledValue)
	{
		// Inverse of getScaledAngle: the offset is removed and the angle becomes a 0..1 fraction
		// of a full turn, so an angle of offset + PI maps halfway between min and max.
		double unscaledValue = (scaledValue - this._startAngleOffsetRadians) / (2 * Math.PI);
		if (this.getIsInverted())
			unscaledValue = 1 - unscaledValue;
		if (this.getIsReallyLogarithmic())
			return Math.exp(unscaledValue * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue()) + this.getlogActualMinimumValue());
		return this.getActualMinimumValue() + unscaledValue * (this.getActualMaximumValue() - this.getActualMinimumValue());
	}
	
	//region StartAngleOffset
	
	/**
	* Gets or sets the angular offset based on the starting position for the values defined for the angle axis for a spider or polar chart. If set this will perform a rotation of all series.
	* 
	*/
	public double setStartAngleOffset(double value)
	{
		this.setValue(NumericAngleAxisImplementation.startAngleOffsetProperty, value);
		return value;
	}
	/**
	* Gets or sets the angular offset based on the starting position for the values defined for the angle axis for a spider or polar chart. If set this will perform a rotation of all series.
	* 
	*/
	public double getStartAngleOffset()
	{
		return (Double)this.getValue(NumericAngleAxisImplementation.startAngleOffsetProperty);
	}
	
	private double _startAngleOffsetRadians = 0d;
	public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
	
	/**
	* Identifies the StartAngleOffset dependency property.
	* 
	*/
	public static DependencyProperty startAngleOffsetProperty = DependencyProperty.register(StartAngleOffsetPropertyName, Double.class, NumericAngleAxisImplementation.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
{
((NumericAngleAxisImplementation)sender).raisePropertyChanged(StartAngleOffsetPropertyName, e.getOldValue(), e.getNewValue());
}
}));
	
	//endregion
	
	/**
	* Handles when a property on the object has changed.
	* 
	* @param sender The sender of the event.
	* @param propertyName The name of the property that changed.
	* @param oldValue The old value of the property that changed.
	* @param newValue The new value of the property that changed.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		
		XamDataChartImplementation dataChart = (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
		
		// The base class still handles a null property name; only the cases below are skipped.
		if (propertyName == null)
		{
			return;
		}
		
		switch (propertyName)
		{
			// The crossing axis link is set in both directions: this axis records the radius axis,
			// and a non-null radius axis is told about this angle axis.
			case "CrossingAxis":
				NumericRadiusAxisImplementation radiusAxis = (NumericRadiusAxisImplementation)Caster.dynamicCast(newValue, NumericRadiusAxisImplementation.class);
				this.onRadiusAxisChanged(radiusAxis);
				if (radiusAxis != null)
				{
					radiusAxis.onAngleAxisChanged(this);
				}
				this.renderAxis(false);
				break;
			case NumericAngleAxisImplementation.StartAngleOffsetPropertyName:
				this._startAngleOffsetRadians = this.getStartAngleOffset();
				while (this._startAngleOffsetRadians < 0)
					this._startAngleOffsetRadians += 360;
				while (this._startAngleOffsetRadians >= 360)
					this._startAngleOffsetRadians -= 360;
				// Stored in radians because getScaledAngle and getUnscaledAngle add and subtract
				// it directly; an offset of 90 gives PI/2, rotating every value a quarter turn.
				this._startAngleOffsetRadians = this.getStartAngleOffset() * Math.PI / 180;
				this.renderAxis(false);
				// The offset rotates every series as well as the axis, so each directly attached
				// series is re-rendered and its thumbnail is refreshed.
				IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
				while (seriesEnumerator.moveNext())
				{
					SeriesImplementation series = seriesEnumerator.getCurrent();
					series.renderSeries(false);
					series.notifyThumbnailAppearanceChanged();
				}
				break;
			// A label change re-renders every axis in the chart, not only this one.
			case "Label":
				if (dataChart != null)
				{
					IEnumerator__1<AxisImplementation> axisEnumerator = dataChart.getAxes().getEnumerator();
					while (axisEnumerator.moveNext())
					{
						AxisImplementation axis = axisEnumerator.getCurrent();
						axis.renderAxis();
					}
				}
				break;
			// The crossing value changes where angle labels sit, so every numeric and category
			// angle axis in the chart is re-rendered.
			case "CrossingValue":
				if (dataChart != null)
				{
					IEnumerator__1<AxisImplementation> axisEnumerator = dataChart.getAxes().getEnumerator();
					while (axisEnumerator.moveNext())
					{
						AxisImplementation axis = axisEnumerator.getCurrent();
						if (Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null || Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null)
						{
							axis.renderAxis();
						}
					}
				}
				break;
			case "LabelSettings":
				// The renderer is rebuilt and a refloat forced so labels are repositioned under
				// the new settings even when the crossing value has not changed.
				this.setRenderer(this.createRenderer());
				this.forcePanelRefloat();
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
		}
	}
	
	private void forcePanelRefloat()
	{
		// Resetting to NaN makes the next float-panel call pass the comparison even if the
		// crossing is unchanged.
		this._lastCrossing = Double.NaN;
	}
	
	/**
	* Creates a rendering parameters instance.
	* 
	* @return new rendering parameters.
	*/
	public NumericAxisRenderingParameters createRenderingParamsInstance()
	{
		return new PolarAxisRenderingParameters();
	}
	
	/**
	* Creates a set of parameters used to render the NumericAxis.
	* 
	* @param viewportRect The full viewport rect of the chart.
	* @param windowRect The actual window rect for the chart.
	* @param effectiveViewportRect The current effective viewport rect for the chart.
	* @param contentViewport The rect to position content that occurs inside of the viewport.
	* @return NumericAxisRenderingParameters
	*/
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
	{
		PolarAxisRenderingParameters renderingParams = (PolarAxisRenderingParameters)Caster.dynamicCast(super.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport), PolarAxisRenderingParameters.class);
		// Closest and furthest radii of the visible window, used as the radial length range before
		// clamping.
		double closestRadius = this.getRenderingManager().getClosestRadiusValue(windowRect);
		double furthestRadius = this.getRenderingManager().getFurthestRadiusValue(windowRect);
		
		//figure out length for min and max
		double maxRadius = .5 * this.getRadiusAxis().getActualRadiusExtentScale();
		double minRadius = 0.5 * this.getRadiusAxis().getActualInnerRadiusExtentScale();
		
		double minLen = closestRadius;
		double maxLen = furthestRadius;
		
		double effectiveMaximum = this.getRadiusAxis().getEffectiveMaximumLength();
		// A non-finite radius maximum yields null parameters and leaves the radial lengths unset.
		if (Double.isNaN(effectiveMaximum) || Double.isInfinite(effectiveMaximum))
			return null;
		
		// Lengths are clamped: reaching the outer extent uses the radius axis's effective maximum,
		// and anything inside the inner extent is raised to it.
		if (maxLen >= maxRadius)
			maxLen = effectiveMaximum;
		if (minLen < minRadius)
			minLen = minRadius;
		
		//determine rng infos!
		double resolution = viewportRect._width;
		
		this.getRenderingManager().determineView(windowRect, renderingParams, this.getActualMinimumValue(), this.getActualMaximumValue(), this.getIsInverted(), new Func__2<Double, Double>(this, "Lorvotor.Controls.Charts.NumericAngleAxis.GetUnscaledAngle")
		{
			public Double invoke(Double arg1)
			{
				return NumericAngleAxisImplementation.this.getUnscaledAngle(arg1);
			}
		}, resolution);
		
		Point center = new Point(.5, .5);
		
		renderingParams.setCenter(center);
		renderingParams.setMaxLength(maxLen);
		renderingParams.setMinLength(minLen);
		renderingParams.setEffectiveMaximum(effectiveMaximum);
		
		return renderingParams;
	}
	
	public void getMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
this.getRenderingManager().getMinMaxAngle(windowRect, minAngle, maxAngle);
	}
	
	/**
	* Returns the min and max angles of the scaler.
	* 
	* @param windowRect The window.
	*/
	public void getScalerMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
this.getMinMaxAngle(windowRect, minAngle, maxAngle);
	}
	
	/**
	* Rerenders the axis.
	*/
	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);
		
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		// An empty window also forces an empty viewport, so shouldRender rejects the pass.
		Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect contentViewport = this.getContentViewport();
		
		AxisRenderingParametersBase renderParams = this.getRenderer().render(animate, viewportRect, windowRect, effectiveViewportRect, contentViewport);
		
		// The interval properties are updated only when rendering produced parameters; otherwise
		// they keep their previous values.
		if (renderParams != null)
		{
			this.setActualInterval(renderParams.getTickmarkValues().getInterval());
			this.setActualMinorInterval(renderParams.getTickmarkValues().getActualMinorInterval());
		}
	}
	//region RadiusAxis
	
	private NumericRadiusAxisImplementation _radiusAxis;
	/**
	* Sets the associated radius axis.
	* 
	*/
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		this._radiusAxis = value;
		return value;
	}
	/**
	* Gets the associated radius axis.
	* 
	*/
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		// An explicitly set radius axis wins; otherwise the first numeric radius axis in the chart
		// is looked up on every call and is not cached.
		if (this._radiusAxis != null)
		{
			return this._radiusAxis;
		}
		
		XamDataChartImplementation dataChart = (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
		if (dataChart != null)
		{
			return (NumericRadiusAxisImplementation)Enumerable.firstOrDefault(new TypeInfo(NumericRadiusAxisImplementation.class), Enumerable.ofType(new TypeInfo(NumericRadiusAxisImplementation.class), dataChart.getAxes()));
		}
		
		return this._radiusAxis;
	}
	
	public void onRadiusAxisChanged(NumericRadiusAxisImplementation numericRadiusAxis)
	{
		this.setRadiusAxis(numericRadiusAxis);
	}
	
	//endregion
	
	/**
	* Updates the range when the viewport size changes.
	* 
	* @param oldRect The old viewport rect.
	* @param newRect The new viewport rect.
	*/
	protected void viewportChangedOverride(Rect oldRect, Rect newRect)
	{
		super.viewportChangedOverride(oldRect, newRect);
		
		// Only size changes update the range; a viewport that moves without resizing does not.
		if (newRect._height != oldRect._height || newRect._width != oldRect._width)
		{
			this.updateRange();
		}
	}
	
	/**
	* Gets the axis orientation.
	* 
	*/
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.ANGULAR;
	}
	
	
}
