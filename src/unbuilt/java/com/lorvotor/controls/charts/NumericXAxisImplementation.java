/*
 * Horizontal numeric axis logic: it creates its view, label panel and scaler, and configures the
 * renderer with callbacks. Those callbacks draw vertical gridlines and strips, scale values
 * against the current window and viewport, place the horizontal axis line at a computed crossing
 * y, and skip labels outside the viewport. Scaling calls go to cachedActualScaler when it is set,
 * and to getActualScaler otherwise. createRenderingParams turns the visible window into one range
 * entry whose resolution is the viewport width, and renderAxisOverride passes the current window
 * and viewport to the renderer.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/** @exclude */ 
public class NumericXAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler
{

	/**
	 * Assigned in onViewCreated from the view that createView returned, and null before that.
	 */
	private NumericXAxisView _xView;
	public AxisView createView()
	{
		return new NumericXAxisView(this);
		 
	}

	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast holds only because createView always returns a NumericXAxisView.
		setXView((NumericXAxisView)view);
	}

	public NumericXAxisView setXView(NumericXAxisView value)
	{
		_xView = value;
		return value;
	}
	public NumericXAxisView getXView()
	{
		return _xView;
	}


	/**
	 * Instantiates and initializes an instance of NumericXAxisImplementation.
	 */
	public NumericXAxisImplementation()
	{
		
		setDefaultStyleKey(NumericXAxisImplementation.class);
		// The renderer is built in the constructor, so all its callbacks are in place before any
		// render call.
		setRenderer(createRenderer());
	}

	public AxisLabelPanelBase createLabelPanel()
	{
		return new HorizontalAxisLabelPanel();
	}

	public NumericAxisRenderer createRenderer()
	{
		// A single instance serves every handler of this renderer, and each handler overwrites its
		// fields on each call; it exists so the anonymous classes have mutable state to write.
		class RendererState 
		{
			public ScalerParams scalerParams;
			public ScalerParams crossingScalerParams;
			public CategoryAxisBaseImplementation categoryAxis;
			public double offset;
			public double pixelValue;
		}
		final RendererState state = new RendererState();
		
		NumericAxisRenderer renderer = super.createRenderer();
		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>(){
			public void invoke(Double crossing)
			{
				// Runs when labels are visible or have no settings and a crossing axis exists; the
				// inside-top and inside-bottom label locations also invalidate the viewer's
				// panels.
				if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) && getCrossingAxis() != null)
				{
					getLabelPanel().setCrossingValue(crossing);
					if (getLabelSettings() != null && (getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP || getLabelSettings().getLocation() ==AxisLabelsLocation.INSIDEBOTTOM))
					{
						getSeriesViewer().invalidatePanels();
					}
					 
				}
			}
		});
		renderer.setLine(new RenderLineHandler(){
			public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value)
			{
				// A horizontal axis draws each tick value as a vertical line at its scaled x
				// position.
				verticalLine(g, value, p.getViewportRect(), p.getCurrentRenderingInfo());
			}
		});
		
		renderer.setStrip(new RenderStripHandler() {
			public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end)
			{
				verticalStrip(g, start, end, p.getViewportRect());
			}
		});
		
		renderer.setScaling(new ScaleValueHandler(){			
			public double invoke(AxisRenderingParametersBase p, double unscaled)
			{
				// The parameters are rebuilt on every call from the current rectangles and the
				// cached inversion flag.
				state.scalerParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), getIsInvertedCached());
				return getScaledValue(unscaled, state.scalerParams);
			}
		});
		
		renderer.setShouldRenderLines( new ShouldRenderLinesHandler(){			
			public boolean invoke(AxisRenderingParametersBase p, double value)
			{
				
				return true;
			}
		});
		
		renderer.setAxisLine(new RenderAxisLineHandler() {
			public void invoke(AxisRenderingParametersBase p)
			{
				horizontalLine(p.getAxisGeometry(), p.getCrossingValue(), p.getViewportRect(), p.getAxisRenderingInfo());
			}
		});
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler(){
			public void invoke(AxisRenderingParametersBase p)
			{
				// The default crossing is the viewport bottom, and it stays there when there is no
				// crossing axis or that axis has no viewer.
				p.setCrossingValue(p.getViewportRect()._bottom);

				// Uses the crossing axis's inversion, or false when there is no crossing axis,
				// because the crossing value is scaled by that axis.
				state.crossingScalerParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), getCrossingAxis() != null && getCrossingAxis().getIsInverted());

				if (getCrossingAxis() != null && getCrossingAxis().getSeriesViewer() != null)
				{
					p.setCrossingValue((Double)getCrossingValue());
					// The crossing value is in the crossing axis's units; scaling it through that
					// axis turns it into a y pixel.
					p.setCrossingValue(getCrossingAxis().getScaledValue(p.getCrossingValue(), state.crossingScalerParams));
					state.categoryAxis = (CategoryAxisBaseImplementation)Caster.dynamicCast(getCrossingAxis(), CategoryAxisBaseImplementation.class);
					if (state.categoryAxis != null)
					{
						// In MODE2 the crossing moves by half a category size: a size of 40 gives
						// an offset of 20, negated to -20 when the category axis is not inverted.
						if (state.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
						{
							state.offset = 0.5 * state.categoryAxis.getCategorySize(p.getWindowRect(), p.getViewportRect());

							if (!state.categoryAxis.getIsInverted())
							{
								state.offset = -state.offset;
							}

							// add the offset to the crossing value
							p.setCrossingValue(p.getCrossingValue() + state.offset);
						}
					}

					// Computed before the clamping below, so it starts from the unclamped
					// position; a top of 100 and a crossing of 130 give 30, and the value is then
					// clamped to the range 0 to height.
					p.setRelativeCrossingValue(p.getCrossingValue() - p.getViewportRect()._top);

					// clamp the disconnected crossing values to the edge of
					// the plot area
					if (p.getCrossingValue() < p.getViewportRect()._top)
					{
						p.setCrossingValue(p.getViewportRect()._top);
					}
					else if (p.getCrossingValue() > p.getViewportRect()._bottom)
					{
						p.setCrossingValue(p.getViewportRect()._bottom);
					}

					// clamp the relative crossing to the edge of the plot area
					if (p.getRelativeCrossingValue() < 0)
					{
						p.setRelativeCrossingValue(0);
					}
					else if (p.getRelativeCrossingValue() > p.getViewportRect()._height)
					{
						p.setRelativeCrossingValue(p.getViewportRect()._height);
					}
				}
				
			}
		});
		renderer.setShouldRenderLabel( new ShouldRenderLabelHandler(){
			
			public boolean invoke(AxisRenderingParametersBase p, double value, boolean last)
			{
				
				// The value is rounded to a whole pixel and accepted within the floored left and
				// ceiled right edges; with left 10.4 and right 200.6, values 10 through 201 pass.
				state.pixelValue = Math.round(value);

				if (state.pixelValue >= Math.floor(p.getViewportRect()._left)
					&& state.pixelValue <= Math.ceil(p.getViewportRect()._right))
				{
					return true;
				}

				return false;
			}
		});
		return renderer;
	}

	/**
	 * Returns a coordinate that is a relative location, based on an unscaled value that may be between Maximum and Minimum.
	 */
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		// Uses cachedActualScaler when it is set, and otherwise asks getActualScaler for the
		// scaler.
		if (cachedActualScaler != null)
			return cachedActualScaler.getScaledValue(unscaledValue, p);
		return getActualScaler().getScaledValue(unscaledValue, p);
	}

	/**
	 * Returns an unscaled value within an axis range from a relative position along the axis.
	 */
	public double getUnscaledValue(double scaledValue, ScalerParams p)
	{
		if (cachedActualScaler != null)
			return cachedActualScaler.getUnscaledValue(scaledValue, p);
		return getActualScaler().getUnscaledValue(scaledValue, p);
	}

	/**
	 * Scales a list of unscaled values in place.
	 */
	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParams p)
	{
		if (cachedActualScaler != null)
			cachedActualScaler.getScaledValueList(unscaledValues, startIndex, count, p);
		else
			getActualScaler().getScaledValueList(unscaledValues, startIndex, count, p);

	}

	/**
	 * Unscales a list of coordinates in place.
	 */
	public void getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParams p)
	{
		// The scaler returns a fresh list indexed from 0, so each of its items is written back at
		// startIndex plus its position; with startIndex 3, item 0 lands at index 3.
		IList__1<Double> unscaledValues;
		if (cachedActualScaler != null)
			unscaledValues = cachedActualScaler.getUnscaledValueList(scaledValues, startIndex, count, p);
		else
			unscaledValues = getActualScaler().getUnscaledValueList(scaledValues, startIndex, count, p);
		for (int i = 0; i < unscaledValues.getCount(); i++)
			scaledValues.setItem(startIndex + i, unscaledValues.getItem(i));
	}

	/**
	 * Mutable holder that lets the anonymous RangeInfo builder below read these values.
	 */
	class RenderingParamsState 
	{
		public double trueVisibleMinimum;
		public double trueVisibleMaximum;
		public Rect viewportRect;
	}
	
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect)
	{
		final RenderingParamsState state = new RenderingParamsState();
		state.viewportRect = viewportRect;
		NumericAxisRenderingParameters renderingParams = super.createRenderingParams(state.viewportRect, windowRect);

		ScalerParams xParams = new ScalerParams(windowRect, state.viewportRect, getIsInverted());



		double visibleMinimum = Double.NaN;
		double visibleMaximum = Double.NaN;
		
		// A non-inverted window whose right edge is 1 takes the actual maximum directly as the
		// visible maximum. An inverted window whose left edge is 0 stores the actual maximum in
		// visibleMinimum; the min/max step below then puts the two bounds in order.
		if (!getIsInverted() && windowRect._right == 1)
		{
			visibleMaximum = getActualMaximumValue();
		}
		else if (getIsInverted() && windowRect._left == 0)
		{
			visibleMinimum = getActualMaximumValue();
		}

		// NaN marks a bound that is still unknown, which is then unscaled from the matching
		// viewport edge.
		if (Double.isNaN(visibleMinimum))
		{
			// calculate the unscaled value at the left edge of the viewport
			visibleMinimum = getUnscaledValue(state.viewportRect._left, xParams);
		}
		if (Double.isNaN(visibleMaximum))
		{
			visibleMaximum = getUnscaledValue(state.viewportRect._right, xParams);
		}

		// Puts the bounds in ascending order whatever the inversion or branch that produced them.
		state.trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		state.trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

		renderingParams.getRangeInfos().add(new Object() { public RangeInfo invoke(){
			RangeInfo __ret = new RangeInfo();
			__ret.setVisibleMinimum(state.trueVisibleMinimum); 
			__ret.setVisibleMaximum(state.trueVisibleMaximum);
			// The resolution is the viewport width in pixels.
			__ret.setResolution(state.viewportRect._width);
			return __ret;
		}}.invoke());
		
		return renderingParams;
	}

	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);
		// With no viewer the window is empty, and an empty window also empties the viewport, so
		// render then receives two empty rectangles.
		Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = !windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();
		getRenderer().render(animate, viewportRect, windowRect);
	}

	protected void viewportChangedOverride(Rect oldRect, Rect newRect) 
	{
		super.viewportChangedOverride(oldRect, newRect);

		// Only a change in width triggers recalculation of the range, as this axis is horizontal.
		if (newRect._width != oldRect._width)
			updateRange();
	}
	/**
	 * Gets a value indicating whether the axis is rendered horizontally or vertically; always horizontal.

	 */
	public AxisOrientation getOrientation() 
	{
		 return AxisOrientation.HORIZONTAL;
	}

	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag takes precedence over the scale mode; a mode outside the two cases
		// returns null.
		if(getIsLogarithmic())
		{
			return new HorizontalLogarithmicScaler();
		}
		
		switch (getScaleMode())
		{
			case LINEAR:
				return new HorizontalLinearScaler();
			case LOGARITHMIC:
				return new HorizontalLogarithmicScaler();
		}
		return null;
	}

	

	


}
