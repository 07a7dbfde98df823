/*
 * Makes a numeric axis stand vertically as a chart's Y axis. It mirrors the horizontal variant:
 * the renderer installed by the constructor draws horizontal gridlines and strips and a vertical
 * axis line, placed where the crossing axis maps the crossing value. The callbacks share one
 * RendererState object, which each call overwrites. Scaling goes through the cached actual scaler
 * when present, and through getActualScaler otherwise. createRenderingParams takes the visible
 * data range from the viewport's bottom and top edges.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

public class NumericYAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler  {
	public NumericYAxisImplementation() {
		this.setDefaultStyleKey(NumericYAxisImplementation.class);
		// The renderer is built in the constructor so its handlers are in place before the first
		// render.
		this.setRenderer(this.createRenderer());
	}
	public AxisView createView()
	{
		return new NumericYAxisView(this);
	}
	public AxisLabelPanelBase createLabelPanel()
	{
		return new VerticalAxisLabelPanel();
	}
	public boolean getIsVertical()
	{
		return true;
	}
	public double getScaledValue(double value, ScalerParams sParams)
	{
		// cachedActualScaler is used when set; otherwise getActualScaler supplies the scaler. The
		// other scaling methods follow the same rule.
		if (this.cachedActualScaler != null)
		{
			return this.cachedActualScaler.getScaledValue(value, sParams);
		}
		else
		{
			return this.getActualScaler().getScaledValue(value, sParams);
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
	public void getUnscaledValueList(IList__1<Double> values, int index, int length, ScalerParams sParams)
	{
		IList__1<Double> unscaledValues;
		if (this.cachedActualScaler != null)
		{
			// The scaler returns a new list, so its items are copied back into values from index
			// onward, as many as that list holds.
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
	public NumericAxisRenderer createRenderer()
	{
		// Scratch fields shared by the handler closures; each call overwrites what it uses, so
		// nothing carries over between calls.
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
		ret.getLabelManager().setFloatPanelAction(new Action__1<Double>()
				{
					public void invoke(Double position)
							{
								// Unlike the X axis, the label panel's crossing value is updated
								// whenever labels are visible or have no settings, even without a
								// crossing axis.
								if (NumericYAxisImplementation.this.getLabelSettings() == null || NumericYAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
								{
									NumericYAxisImplementation.this.getLabelPanel().setCrossingValue(position);
						
								// Labels placed inside the plot area on the left or right overlap
								// the series, so the viewer's panels are invalidated.
								if (NumericYAxisImplementation.this.getLabelSettings() != null && (NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDERIGHT || NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDELEFT))
								{
									NumericYAxisImplementation.this.getSeriesViewer().invalidatePanels();
								}
							}
					}
				});
		ret.setLine(new RenderLineHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters, GeometryCollection result, double position)
							{
								// A Y axis draws its gridlines as horizontal lines at each tick's
								// pixel position.
								NumericYAxisImplementation.this.horizontalLine(result, position, parameters.getViewportRect(), parameters.getCurrentRenderingInfo());
							}
				});
		ret.setStrip(new RenderStripHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters, GeometryCollection result, double startPosition, double endPosition)
							{
								NumericYAxisImplementation.this.horizontalStrip(result, startPosition, endPosition, parameters.getViewportRect());
							}
				});
		ret.setScaling(new ScaleValueHandler()
				{
					public double invoke(AxisRenderingParametersBase parameters, double inValue)
							{
								// The scaler parameters are rebuilt on each call from the current
								// window, the viewport and the cached inverted flag.
								state.sParams = new ScalerParams(parameters.getWindowRect(), parameters.getViewportRect(), getIsInvertedCached());
								return NumericYAxisImplementation.this.getScaledValue(inValue, state.sParams);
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
								// The axis line runs vertically at the pixel x chosen by the
								// crossing-value handler.
								NumericYAxisImplementation.this.verticalLine(parameters.getAxisGeometry(), parameters.getCrossingValue(), parameters.getViewportRect(), parameters.getAxisRenderingInfo());
							}
				});
		ret.setDetermineCrossingValue(new DetermineCrossingValueHandler()
				{
					public void invoke(AxisRenderingParametersBase parameters)
							{
						
								// The line stays at the viewport's left edge unless a crossing
								// axis attached to a viewer is set.
								parameters.setCrossingValue(parameters.getViewportRect()._left);
						
								state.crossingAxisParams = new ScalerParams(parameters.getWindowRect(), parameters.getViewportRect(), NumericYAxisImplementation.this.getCrossingAxis() != null && NumericYAxisImplementation.this.getCrossingAxis().getIsInverted());
						
								if (NumericYAxisImplementation.this.getCrossingAxis() != null && NumericYAxisImplementation.this.getCrossingAxis().getSeriesViewer() != null)
								{
									// The crossing value is unboxed from Double, so it must hold a
									// Double whenever such a crossing axis exists.
									parameters.setCrossingValue((double)(Double)NumericYAxisImplementation.this.getCrossingValue());
									parameters.setCrossingValue(NumericYAxisImplementation.this.getCrossingAxis().getScaledValue(parameters.getCrossingValue(), state.crossingAxisParams));
							
									state.categoryAxis = Caster.dynamicCast(NumericYAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
									if (null != state.categoryAxis)
									{
										// In MODE2 the crossing axis value is moved by half a
										// category. Here the offset is negated when the category
										// axis is inverted, the opposite of the X axis. For
										// example, a size of 30 gives +15 when not inverted and
										// -15 when inverted.
										if (state.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
										{
											state.offset = state.categoryAxis.getCategorySize(parameters.getWindowRect(), parameters.getViewportRect());
											state.offset *= 0.5;

											if (state.categoryAxis.getIsInverted()) 
											{
												state.offset = -state.offset;
											}

											parameters.setCrossingValue(parameters.getCrossingValue() + state.offset);
										}
									}
								
									// The relative value is measured from the left edge before
									// clamping, then both values are clamped on their own. For
									// example, with left 20, right 220 and width 200, a crossing
									// of 10 gives a relative value of -10, which becomes 0, and
									// the crossing is clamped to 20.
									parameters.setRelativeCrossingValue(parameters.getCrossingValue() - parameters.getViewportRect()._left);
								
									if (parameters.getCrossingValue() < parameters.getViewportRect()._left)
									{
										parameters.setCrossingValue(parameters.getViewportRect()._left);
									}
									else if (parameters.getCrossingValue() > parameters.getViewportRect()._right)
									{
										parameters.setCrossingValue(parameters.getViewportRect()._right);
									}
									if (parameters.getRelativeCrossingValue() < 0)
									{
										parameters.setRelativeCrossingValue(0);
									}
									else if (parameters.getRelativeCrossingValue() > parameters.getViewportRect()._width)
									{
										parameters.setRelativeCrossingValue(parameters.getViewportRect()._width);
									}
								}
							}
				});
		ret.setShouldRenderLabel(new ShouldRenderLabelHandler()
				{
					public boolean invoke(AxisRenderingParametersBase parameters, double value, boolean visible)
							{
								// The rounded pixel must fall between floor(top) and ceil(bottom).
								// For example, with a top of 5.7, a value of 5.4 rounds to 5,
								// which is at least floor(5.7) = 5, so the label is kept.
								state.pixelValue = Math.round(value);
							
								if (state.pixelValue >= Math.floor(parameters.getViewportRect()._top) && state.pixelValue <= Math.ceil(parameters.getViewportRect()._bottom))
								{
									return true;
								}
								return false;
							}
				});
		return ret;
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
		// NaN marks an edge still to be set; pixel y grows downward, so the bottom pixel unscales
		// to the lower edge and the top pixel to the upper one.
		newVisibleMinimum = Double.NaN;
		newVisibleMaximum = Double.NaN;
		
		// A non-inverted window starting at the top takes the exact actual maximum; an inverted
		// window reaching the bottom puts the same value in the other slot.
		if (this.getIsInverted() == false && window._top == 0)
		{
			newVisibleMaximum = this.getActualMaximumValue();
		}
		else if (this.getIsInverted() == true && window._bottom == 1)
		{
			newVisibleMinimum = this.getActualMaximumValue();
		}
		if (Double.isNaN(newVisibleMinimum))
		{
			newVisibleMinimum = this.getUnscaledValue(state.viewportRect._bottom, sParams);
		}
		if (Double.isNaN(newVisibleMaximum))
		{
			newVisibleMaximum = this.getUnscaledValue(state.viewportRect._top, sParams);
		}
		
		// Sorting makes the range come out in order whether or not the axis is inverted.
		state.trueVisibleMinimum = Math.min(newVisibleMinimum, newVisibleMaximum);
		state.trueVisibleMaximum = Math.max(newVisibleMinimum, newVisibleMaximum);
		RangeInfo rangeInfo = new RangeInfo();
		rangeInfo.setVisibleMinimum(state.trueVisibleMinimum);
		rangeInfo.setVisibleMaximum(state.trueVisibleMaximum);
		// The resolution is the viewport height, the pixel span of a vertical axis.
		rangeInfo.setResolution(state.viewportRect._height);
		ret.getRangeInfos().add(rangeInfo);
		return ret;
	}
	protected void renderAxisOverride(boolean clip)
	{
		super.renderAxisOverride(clip);
		Rect window = Rect.getEmpty();
		if (this.getSeriesViewer() != null)
		{
			window = this.getSeriesViewer().getActualWindowRect();
		}
		// Unlike the X axis, the viewport is passed even when the window is empty.
		Rect viewport = this.getViewportRect();
		this.getRenderer().render(clip, viewport, window);
	}
	protected void viewportChangedOverride(Rect oldViewportRect, Rect currentViewportRect)
	{
		super.viewportChangedOverride(oldViewportRect, currentViewportRect);
		// Only a height change updates the range, because the height is the span this vertical
		// axis lays out its values along.
		if (currentViewportRect._height != oldViewportRect._height)
		{
			this.updateRange();
		}
	}
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.VERTICAL;
	}
	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag takes precedence; a scale mode other than LINEAR or LOGARITHMIC
		// gives a null scaler.
		if (this.getIsLogarithmic())
		{
			return new VerticalLogarithmicScaler();
		}
		switch (this.getScaleMode())
		{
			case LINEAR:
				return new VerticalLinearScaler();
			case LOGARITHMIC:
				return new VerticalLogarithmicScaler();

			default:
				return null;
		}
	}
	protected NumericScaler createLinearScaler()
	{
		return new VerticalLinearScaler();
	}
}
