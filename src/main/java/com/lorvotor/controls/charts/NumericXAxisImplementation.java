/*
 * Makes a numeric axis lie horizontally as a chart's X axis. The constructor installs a renderer
 * from createRenderer, whose callbacks draw vertical gridlines and strips and a horizontal axis
 * line, and place that line where the crossing axis maps the crossing value. The callbacks share
 * one RendererState object, which each call overwrites. Value-to-pixel work goes through the
 * cached actual scaler if one is set, and through getActualScaler otherwise. createRenderingParams
 * works out the visible data range from the viewport's left and right edges, and the renderer
 * draws from that range.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

public class NumericXAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler  {
	public NumericXAxisImplementation() {
		this.setDefaultStyleKey(NumericXAxisImplementation.class);
		// Calling createRenderer here means the handlers below are in place before the first
		// render.
		this.setRenderer(this.createRenderer());
	}
	public AxisView createView()
	{
		return new NumericXAxisView(this);
	}
	public void onViewCreated(AxisView newView)
	{
		super.onViewCreated(newView);
		this.setXView((NumericXAxisView)newView);
	}
	private NumericXAxisView _xView;
	public NumericXAxisView setXView(NumericXAxisView value)
	{
		this._xView = value;
		return value;
	}
	public NumericXAxisView getXView()
	{
		return this._xView;
	}
	public AxisLabelPanelBase createLabelPanel()
	{
		return new HorizontalAxisLabelPanel();
	}
	public NumericAxisRenderer createRenderer()
	{
		// Scratch fields shared by the handler closures; each handler call overwrites the fields
		// it uses, so no value carries over between calls.
		class RendererState
		{
			public ScalerParams sParams;
			public ScalerParams crossingAxisParams;
			public CategoryAxisBaseImplementation categoryAxis;
			public double offset;
			public double pixelValue;
		}
		final RendererState state = new RendererState();
		
		NumericAxisRenderer ret = super.createRenderer();
		// Moves the label panel to a new crossing position, but only when labels are visible or
		// have no settings, and only when a crossing axis exists.
		ret.getLabelManager().setFloatPanelAction(new Action__1<Double>()
				{
					public void invoke(Double position)
							{
								if (NumericXAxisImplementation.this.getLabelSettings() == null || NumericXAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
								{
								
									if (NumericXAxisImplementation.this.getCrossingAxis() != null)
									{
										NumericXAxisImplementation.this.getLabelPanel().setCrossingValue(position);
								
										// Labels drawn inside the plot area sit over the series,
										// so the viewer's panels must be redrawn when the crossing
										// moves.
										if (NumericXAxisImplementation.this.getLabelSettings() != null && (NumericXAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP || NumericXAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDEBOTTOM))
										{
											NumericXAxisImplementation.this.getSeriesViewer().invalidatePanels();
										}
									}
								}
							}
				});
		ret.setLine(new RenderLineHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters, GeometryCollection result, double position)
							{
								// An X axis draws its gridlines as vertical lines at each tick's
								// pixel position.
								NumericXAxisImplementation.this.verticalLine(result, position, parameters.getViewportRect(), parameters.getCurrentRenderingInfo());
							}
				});
		ret.setStrip(new RenderStripHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters, GeometryCollection result, double startPosition, double endPosition)
							{
								NumericXAxisImplementation.this.verticalStrip(result, startPosition, endPosition, parameters.getViewportRect());
							}
				});
		ret.setScaling(new ScaleValueHandler()
				{
					public double invoke(AxisRenderingParametersBase parameters, double inValue)
							{
								// The scaler parameters are rebuilt on every call from the current
								// window and viewport, using the cached inverted flag.
								state.sParams = new ScalerParams(parameters.getWindowRect(), parameters.getViewportRect(), getIsInvertedCached());
								return NumericXAxisImplementation.this.getScaledValue(inValue, state.sParams);
							}
				});
		ret.setShouldRenderLines(new ShouldRenderLinesHandler()
				{
					public boolean invoke(AxisRenderingParametersBase parameters, double position)
							{
								return true;
							}
				});
		ret.setAxisLine(new RenderAxisLineHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters)
							{
								// The axis line itself runs horizontally at the pixel height
								// chosen by the crossing-value handler.
								NumericXAxisImplementation.this.horizontalLine(parameters.getAxisGeometry(), parameters.getCrossingValue(), parameters.getViewportRect(), parameters.getAxisRenderingInfo());
							}
				});
		ret.setDetermineCrossingValue(new DetermineCrossingValueHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters)
							{
								// Without a crossing axis attached to a viewer, the axis line
								// stays at the bottom edge of the viewport.
								parameters.setCrossingValue(parameters.getViewportRect()._bottom);
						
								state.crossingAxisParams = new ScalerParams(parameters.getWindowRect(), parameters.getViewportRect(), NumericXAxisImplementation.this.getCrossingAxis() != null && NumericXAxisImplementation.this.getCrossingAxis().getIsInverted());
						
								if (NumericXAxisImplementation.this.getCrossingAxis() != null && NumericXAxisImplementation.this.getCrossingAxis().getSeriesViewer() != null)
								{
									// The crossing value is unboxed from Double here, so it must
									// hold a Double whenever a crossing axis with a viewer is set.
									parameters.setCrossingValue((double)(Double)NumericXAxisImplementation.this.getCrossingValue());
									parameters.setCrossingValue(NumericXAxisImplementation.this.getCrossingAxis().getScaledValue(parameters.getCrossingValue(), state.crossingAxisParams));
							
									state.categoryAxis = Caster.dynamicCast(NumericXAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
									if (state.categoryAxis != null)
									{
										// In MODE2 the crossing axis value is moved by half a
										// category so the line falls between categories. For
										// example, a category size of 40 gives an offset of 20,
										// which becomes -20 when the category axis is not
										// inverted.
										if (state.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
										{
											state.offset = state.categoryAxis.getCategorySize(parameters.getWindowRect(), parameters.getViewportRect());
											state.offset *= 0.5;
										
											if (!state.categoryAxis.getIsInverted()) 
											{
												state.offset = -state.offset;
											}
										
											parameters.setCrossingValue(parameters.getCrossingValue() + state.offset);
										}
									}
							
									// The relative value is measured from the viewport top before
									// clamping, and the two values are clamped separately. For
									// example, with top 50, bottom 250 and height 200, a crossing
									// of 300 gives a relative value of 250; the crossing is then
									// clamped to 250 and the relative value to 200.
									parameters.setRelativeCrossingValue(parameters.getCrossingValue() - parameters.getViewportRect()._top);
							
									if (parameters.getCrossingValue() < parameters.getViewportRect()._top)
									{
										parameters.setCrossingValue(parameters.getViewportRect()._top);
									}
									else if (parameters.getCrossingValue() > parameters.getViewportRect()._bottom)
									{
										parameters.setCrossingValue(parameters.getViewportRect()._bottom);
									}
									if (parameters.getRelativeCrossingValue() < 0)
									{
										parameters.setRelativeCrossingValue(0);
									}
									else if (parameters.getRelativeCrossingValue() > parameters.getViewportRect()._height)
									{
										parameters.setRelativeCrossingValue(parameters.getViewportRect()._height);
									}
								}
							}
				});
		ret.setShouldRenderLabel(new ShouldRenderLabelHandler()
				{
					public boolean invoke(AxisRenderingParametersBase parameters, double value, boolean visible)
							{
								// The tick's pixel is rounded, and the bounds are widened to whole
								// pixels. For example, with a left edge of 10.4, a value of 9.6
								// rounds to 10, is at least floor(10.4) = 10, and so its label is
								// drawn.
								state.pixelValue = Math.round(value);
						
								if (state.pixelValue >= Math.floor(parameters.getViewportRect()._left) && state.pixelValue <= Math.ceil(parameters.getViewportRect()._right))
								{
									return true;
								}
								return false;
							}
				});
		return ret;
	}
	public double getScaledValue(double value, ScalerParams sParams)
	{
		// cachedActualScaler is used when set; otherwise getActualScaler supplies the scaler. The
		// three methods below follow the same rule.
		if (this.cachedActualScaler != null)
		{
			return this.cachedActualScaler.getScaledValue(value, sParams);
		}
		else
		{
			return this.getActualScaler().getScaledValue(value, sParams);
		}
	}
	public double getUnscaledValue(double value, ScalerParams sParams)
	{
		if (this.cachedActualScaler != null)
		{
			return this.cachedActualScaler.getUnscaledValue(value, sParams);
		}
		else
		{
			return this.getActualScaler().getUnscaledValue(value, sParams);
		}
	}
	public void getScaledValueList(IList__1<Double> values, int index, int length, ScalerParams sParams)
	{
		if (this.cachedActualScaler != null)
		{
			this.cachedActualScaler.getScaledValueList(values, index, length, sParams);
		}
		else
		{
			this.getActualScaler().getScaledValueList(values, index, length, sParams);
		}
	}
	public void getUnscaledValueList(IList__1<Double> values, int index, int length, ScalerParams sParams)
	{
		IList__1<Double> unscaledValues;
		if (this.cachedActualScaler != null)
		{
			// The scaler returns a new list instead of filling values, so its items are copied
			// back into values starting at index; the number copied comes from the returned list's
			// count.
			unscaledValues = this.cachedActualScaler.getUnscaledValueList(values, index, length, sParams);
		}
		else
		{
			unscaledValues = this.getActualScaler().getUnscaledValueList(values, index, length, sParams);
		}
		for (int i = 0; i < unscaledValues.getCount(); i++)
		{
			values.setItem(index + i, unscaledValues.getItem(i));
		}
	}
	public NumericAxisRenderingParameters createRenderingParams(Rect viewport, Rect window)
	{
		class RenderingState
		{
			public Rect viewportRect;
			public double trueVisibleMinimum;
			public double trueVisibleMaximum;
		}
		final RenderingState state = new RenderingState();
		
		state.viewportRect = viewport;
		NumericAxisRenderingParameters ret = super.createRenderingParams(state.viewportRect, window);
		
		double newVisibleMinimum;
		double newVisibleMaximum;
		ScalerParams sParams = new ScalerParams(window, state.viewportRect, this.getIsInverted());
		// NaN marks an edge not yet settled; either edge left as NaN is filled by unscaling the
		// viewport's left or right pixel.
		newVisibleMinimum = Double.NaN;
		newVisibleMaximum = Double.NaN;
		
		// When the window reaches the right end of a non-inverted axis, the exact actual maximum
		// is used for that edge instead of an unscaled pixel. An inverted axis whose window starts
		// at 0 gets the same value for its left edge.
		if (this.getIsInverted() == false && window._right == 1)
		{
			newVisibleMaximum = this.getActualMaximumValue();
		}
		else if (this.getIsInverted() == true && window._left == 0)
		{
			newVisibleMinimum = this.getActualMaximumValue();
		}
		if (Double.isNaN(newVisibleMinimum))
		{
			newVisibleMinimum = this.getUnscaledValue(state.viewportRect._left, sParams);
		}
		if (Double.isNaN(newVisibleMaximum))
		{
			newVisibleMaximum = this.getUnscaledValue(state.viewportRect._right, sParams);
		}
		// Min and max are sorted here because on an inverted axis the left edge holds the larger
		// value.
		state.trueVisibleMinimum = Math.min(newVisibleMinimum, newVisibleMaximum);
		state.trueVisibleMaximum = Math.max(newVisibleMinimum, newVisibleMaximum);
		RangeInfo rangeInfo = new RangeInfo();
		rangeInfo.setVisibleMinimum(state.trueVisibleMinimum);
		rangeInfo.setVisibleMaximum(state.trueVisibleMaximum);
		// The resolution is the viewport width in pixels, the span along which this axis lays out
		// its values.
		rangeInfo.setResolution(state.viewportRect._width);
		ret.getRangeInfos().add(rangeInfo);
		return ret;
	}
	protected void renderAxisOverride(boolean clip)
	{
		super.renderAxisOverride(clip);
		// With no series viewer the window stays empty, and an empty window leaves the viewport
		// empty too, so render gets empty rectangles.
		Rect window = Rect.getEmpty();
		if (this.getSeriesViewer() != null)
		{
			window = this.getSeriesViewer().getActualWindowRect();
		}
		Rect viewport = Rect.getEmpty();
		if (window.getIsEmpty() != true)
		{
			viewport = this.getViewportRect();
		}
		this.getRenderer().render(clip, viewport, window);
	}
	protected void viewportChangedOverride(Rect oldViewportRect, Rect currentViewportRect)
	{
		super.viewportChangedOverride(oldViewportRect, currentViewportRect);
		// A range update happens only when the viewport width changes; height changes alone do not
		// trigger one.
		if (currentViewportRect._width != oldViewportRect._width)
		{
			this.updateRange();
		}
	}
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.HORIZONTAL;
	}
	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag takes precedence over the scale mode; a scale mode other than
		// LINEAR or LOGARITHMIC gives a null scaler.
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
			default:
				return null;
		}
	}
}
