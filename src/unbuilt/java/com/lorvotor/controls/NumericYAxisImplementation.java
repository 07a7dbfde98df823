/*
 * Numeric vertical axis that converts values to and from pixel positions along y. It draws
 * horizontal gridlines and strips, draws its own vertical axis line, and places that line where
 * the crossing axis puts it. Scaling calls go to the cached scaler when one is set and to the
 * actual scaler otherwise. createRenderer installs handlers on the renderer that all share one
 * scratch state per renderer. createRenderingParams works out the visible value range from the
 * window and the content viewport, and renderAxisOverride runs the renderer and copies back the
 * tick intervals it chose.
 */
package com.lorvotor.controls;

class NumericYAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler {

	
	@Override
@SuppressWarnings("RedundantCast")
public AxisView createView()
{
	return (AxisView)(new NumericYAxisView(this));
}

	@Override
@SuppressWarnings("RedundantCast")
public AxisLabelPanelBase createLabelPanel()
{
	return (AxisLabelPanelBase)(new VerticalAxisLabelPanel());
}

	public NumericYAxisImplementation()
	{
		setDefaultStyleKey(NumericYAxisImplementation.class);
		// The renderer is built once, in the constructor, so the handlers that createRenderer
		// installs stay fixed for this axis.
		this.setRenderer(this.createRenderer());
	}

	@Override
	public boolean getIsVertical()
	{
		return true;
	}

	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
	{
		// A non-null cachedActualScaler is used instead of getActualScaler(); each of the four
		// scaling methods makes the same choice.
		if (this.cachedActualScaler != null)
		{
			return this.cachedActualScaler.getScaledValue(unscaledValue, p);
		}

		return this.getActualScaler().getScaledValue(unscaledValue, p);
 
	}

	@Override
	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParamsImplementation p)
	{
		if (this.cachedActualScaler != null)
		{
			this.cachedActualScaler.getScaledValueList(unscaledValues, startIndex, count, p);
			return;
		}

		this.getActualScaler().getScaledValueList(unscaledValues, startIndex, count, p);
 
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
	{
		if (this.cachedActualScaler != null)
		{
			return this.cachedActualScaler.getUnscaledValue(scaledValue, p);
		}

		return this.getActualScaler().getUnscaledValue(scaledValue, p);
 
	}

	@Override
	public void getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParamsImplementation p)
	{
		IList__1<Double> unscaledValues;
		// The unscaled results come back as a separate list and are written into scaledValues
		// starting at startIndex, so the caller's list is converted in place; for example,
		// startIndex 5 with 3 results overwrites items 5, 6 and 7.
		if (this.cachedActualScaler != null)
		{
			unscaledValues = this.cachedActualScaler.getUnscaledValueList(scaledValues, startIndex, count, p);
		}
		else
			unscaledValues = this.getActualScaler().getUnscaledValueList(scaledValues, startIndex, count, p);

		for (int i = 0; i < unscaledValues.getCount(); i++)
			scaledValues.setItem(startIndex + i, unscaledValues.getItem(i));
	}

	public void scrollRangeIntoView(double minimum, double maximum)
	{
		// A NaN bound, or a bound that maps to a NaN proportion, leaves the window unchanged.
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

		// The window keeps its x and width, takes its top from the maximum's proportion, and takes
		// its height as the gap to the minimum's proportion; for example, proportions 0.2 for the
		// maximum and 0.7 for the minimum give a window starting at 0.2 with height 0.5.
		this.getSeriesViewer().setWindowRect(new Rect(this.getSeriesViewer().getWindowRect()._x, proportionMax, this.getSeriesViewer().getWindowRect()._width, proportionMin - proportionMax));
	}

	/**
	 * Scratch fields shared by every handler of one renderer. Each handler overwrites the fields
	 * it reads before using them, so no value carries meaning from one call to the next.
	 */
	class CreateRendererState
	{
		public Rect effectiveViewport;
		public ScalerParamsImplementation scalerParams;
		public ScalerParamsImplementation crossingScalerParams;
		public CategoryAxisBaseImplementation categoryAxis;
		public double offset;
		public double pixelValue;
	}

	@Override
	public NumericAxisRenderer createRenderer()
	{
		final CreateRendererState state = new CreateRendererState();
		NumericAxisRenderer renderer = super.createRenderer();

		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>() {public void invoke(Double crossing) {

			// When labels are shown, the label panel follows the crossing value; missing label
			// settings count as shown. For labels placed inside left or inside right, the viewer's
			// panels are also invalidated.
			if (NumericYAxisImplementation.this.getLabelSettings() == null || NumericYAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
			{
				NumericYAxisImplementation.this.getLabelPanel().setCrossingValue(crossing);
				if (NumericYAxisImplementation.this.getLabelSettings() != null && (NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_RIGHT || NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_LEFT))
				{
					NumericYAxisImplementation.this.getSeriesViewer().invalidatePanels();
				}
			}

		}});

		renderer.setLine(new RenderLineHandler() {public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value) {
 
			// A vertical axis draws a horizontal gridline at each tick value, and each strip fills
			// the band between two tick values.
			NumericYAxisImplementation.this.horizontalLine(g, value, p.getViewportRect(), p.getCurrentRenderingInfo());
		}});

		renderer.setStrip(new RenderStripHandler() {public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end) {
  
			NumericYAxisImplementation.this.horizontalStrip(g, start, end, p.getViewportRect());
		}});

		renderer.setScaling(new ScaleValueHandler() {public double invoke(AxisRenderingParametersBase p, double unscaled) {
 
 
			state.effectiveViewport = p.getEffectiveViewportRect();
			// Inversion is read through getIsInvertedCached here, whereas createRenderingParams
			// reads getIsInverted.
			state.scalerParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), NumericYAxisImplementation.this.getIsInvertedCached(), state.effectiveViewport);
			return NumericYAxisImplementation.this.getScaledValue(unscaled, state.scalerParams);
		}});

		renderer.setShouldRenderLines(new ShouldRenderLinesHandler() {public boolean invoke(AxisRenderingParametersBase p, double value) {
 
			// Every tick value gets a gridline.
			return true;
		}});

		renderer.setAxisLine(new RenderAxisLineHandler() {public void invoke(AxisRenderingParametersBase p) {

			// The axis line is vertical and is drawn at the crossing x position stored by the
			// crossing-value handler.
			NumericYAxisImplementation.this.verticalLine(p.getAxisGeometry(), p.getCrossingValue(), p.getViewportRect(), p.getAxisRenderingInfo());
		}});
		

		// Places the axis line where the crossing axis crosses it, clamped to the viewport.
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler() {public void invoke(AxisRenderingParametersBase p) {

			// The crossing starts at the viewport's left edge and stays there when there is no
			// crossing axis or the crossing axis has no series viewer.
			p.setCrossingValue(p.getViewportRect()._left);

			state.effectiveViewport = p.getEffectiveViewportRect();
			// An absent crossing axis is treated as not inverted.
			state.crossingScalerParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), NumericYAxisImplementation.this.getCrossingAxis() != null && NumericYAxisImplementation.this.getCrossingAxis().getIsInverted(), state.effectiveViewport);

			if (NumericYAxisImplementation.this.getCrossingAxis() == null || NumericYAxisImplementation.this.getCrossingAxis().getSeriesViewer() == null)
			{
				return;
			}

			// The crossing value is converted to a double and then scaled through the crossing
			// axis to an x pixel position.
			p.setCrossingValue(Convert.toDouble(NumericYAxisImplementation.this.getCrossingValue()));

			p.setCrossingValue(NumericYAxisImplementation.this.getCrossingAxis().getScaledValue(p.getCrossingValue(), state.crossingScalerParams));

			state.categoryAxis = (CategoryAxisBaseImplementation) Caster.dynamicCast(NumericYAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
			if (state.categoryAxis != null && state.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
			{
				// shift by half a category
				state.offset = 0.5 * state.categoryAxis.getCategorySize(p.getWindowRect(), p.getViewportRect(), p.getEffectiveViewportRect());
				// On an inverted category axis the half-category shift goes the opposite way.
				if (state.categoryAxis.getIsInverted())
				{
					state.offset = -state.offset;
				}

				p.setCrossingValue(p.getCrossingValue() + state.offset);
			}

			// The relative position is computed before clamping, and then both values are clamped
			// separately; for example, with viewport left 50, right 450, width 400 and a scaled
			// crossing of 30, the crossing becomes 50 and the relative value of -20 becomes 0.
			p.setRelativeCrossingValue(p.getCrossingValue() - p.getViewportRect()._left);
			if (p.getCrossingValue() < p.getViewportRect()._left)
			{
				p.setCrossingValue(p.getViewportRect()._left);
			}
			else
			{
				if (p.getCrossingValue() > p.getViewportRect()._right)
				{
					p.setCrossingValue(p.getViewportRect()._right);
				}
			}

			if (p.getRelativeCrossingValue() < 0)
			{
				p.setRelativeCrossingValue(0);
			}
			else
			{
				if (p.getRelativeCrossingValue() > p.getViewportRect()._width)
				{
					p.setRelativeCrossingValue(p.getViewportRect()._width);
				}
			}

		}});

		// Only labels whose rounded position lies within the viewport are rendered.
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler() {public boolean invoke(AxisRenderingParametersBase p, double value, boolean last) {


			// Rounding the position and widening the bounds with floor and ceil keeps labels that
			// sit right at the edges; for example, with top 10.4, a label at 9.6 rounds to 10,
			// which equals floor(10.4), so it passes.
			state.pixelValue = Math.round(value);
			return state.pixelValue >= Math.floor(p.getViewportRect()._top) && state.pixelValue <= Math.ceil(p.getViewportRect()._bottom);
		}});

		return renderer;
	}

	/**
	 * Working values for a single call of createRenderingParams.
	 */
	class CreateRenderingParamsState
	{

		public Rect resolvedViewportRect;

		double trueVisibleMinimum;

		double trueVisibleMaximum;
	}


	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
	{
		CreateRenderingParamsState state = new CreateRenderingParamsState();
		// The visible range is measured on the content viewport, not on viewportRect.
		state.resolvedViewportRect = contentViewport;
		NumericAxisRenderingParameters renderingParams = super.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport);

		ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
		double visibleMinimum = Double.NaN;
		double visibleMaximum = Double.NaN;
		// When an uninverted window is scrolled to the top (top 0), the visible maximum is pinned
		// to the actual maximum instead of being unscaled from a pixel. When an inverted window is
		// at the bottom (bottom 1), the same value goes into visibleMinimum, and the min/max step
		// below puts the pair in order.
		if (!this.getIsInverted() && windowRect._top == 0)
		{
			visibleMaximum = this.getActualMaximumValue();
		}
		else
		{
			if (this.getIsInverted() && windowRect._bottom == 1)
			{
				visibleMinimum = this.getActualMaximumValue();
			}
		}

		// Any end still unknown is unscaled from the content viewport's bottom or top pixel.
		if (Double.isNaN(visibleMinimum))
		{
			visibleMinimum = this.getUnscaledValue(state.resolvedViewportRect._bottom, yParams);
		}

		if (Double.isNaN(visibleMaximum))
		{
			visibleMaximum = this.getUnscaledValue(state.resolvedViewportRect._top, yParams);
		}

		// Inversion can swap which pixel edge holds the smaller value, so the pair is ordered
		// here; for example, ends of 80 and 20 give a minimum of 20 and a maximum of 80.
		state.trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		state.trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

		this.setActualVisibleMinimumValue(state.trueVisibleMinimum);
		this.setActualVisibleMaximumValue(state.trueVisibleMaximum);
		RangeInfo newRangeInfo = new RangeInfo();
		newRangeInfo.setVisibleMinimum(state.trueVisibleMinimum);
		newRangeInfo.setVisibleMaximum(state.trueVisibleMaximum);
		// The resolution is the content viewport's height in pixels.
		newRangeInfo.setResolution(state.resolvedViewportRect._height);
		renderingParams.getRangeInfos().add(newRangeInfo);

		return renderingParams;
 
	}

	@Override
	protected void renderAxisOverride(boolean animate)
	{
		 

		super.renderAxisOverride(animate);

		// Without a series viewer, the window is the empty rectangle.
		Rect windowRect = (this.getSeriesViewer() != null) ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect contentViewport = this.getContentViewport();

		AxisRenderingParametersBase renderParams = (AxisRenderingParametersBase) this.getRenderer().render(animate, viewportRect, windowRect, effectiveViewportRect, contentViewport);

		// The intervals are copied back only when rendering returned parameters.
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

		// Only a change in height updates the range; a resize that changes only the width leaves
		// the range as it is.
		if (newRect._height != oldRect._height)
		{
			updateRange();
		}
	}

	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.VERTICAL;
	}

	@Override
	@SuppressWarnings("RedundantCast")
	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag takes precedence over the scale mode.
		if (this.getIsLogarithmic())
		{
			return (NumericScaler)(new VerticalLogarithmicScaler());
		}

		switch (this.getScaleMode())
		{
			case LINEAR:
				return (NumericScaler)(new VerticalLinearScaler());

			case LOGARITHMIC:
				return (NumericScaler)(new VerticalLogarithmicScaler());
		}

		return null;
	}

	@Override
	@SuppressWarnings("RedundantCast")
	protected NumericScaler createLinearScaler()
	{
		return (NumericScaler)(new VerticalLinearScaler());
	}

}
