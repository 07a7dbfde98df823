/*
 * Numeric axis for the vertical direction of a chart. Value conversions go through the cached
 * scaler when one is set, otherwise through getActualScaler. createRenderer wires handlers that
 * draw horizontal gridlines and strips, draw the axis line at the x pixel where the crossing axis
 * meets it, and accept labels only inside the viewport's vertical span. createRenderingParams
 * turns the viewport edges back into a visible data range, and renderAxisOverride runs the
 * renderer with the series viewer's window rect.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

public class NumericYAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler
{
	@Override
	public AxisView createView()
	{
		return new NumericYAxisView(this);
	}
	
	public NumericYAxisImplementation()
	{
		this.setDefaultStyleKey(NumericYAxisImplementation.class);
		// The renderer is built once, here in the constructor, so the handlers below are attached
		// before the first render.
		this.setRenderer(createRenderer());
	}
	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new VerticalAxisLabelPanel();
	}
	@Override
	public boolean getIsVertical()
	{
		return true;
	}
	@Override
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		// Prefers the cached scaler; without one, getActualScaler is asked on every call, and the
		// other three conversion methods follow the same rule.
		if (cachedActualScaler != null)
			return cachedActualScaler.getScaledValue(unscaledValue, p);
		else
			return this.getActualScaler().getScaledValue(unscaledValue, p);
	}
	
	@Override
	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParams p)
	{
		if (cachedActualScaler != null)
		{
			cachedActualScaler.getScaledValueList(unscaledValues, startIndex, count, p);
		}
		else
		{
			this.getActualScaler().getScaledValueList(unscaledValues, startIndex, count, p);
		}
	}
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams p)
	{
		if (cachedActualScaler != null)
			return cachedActualScaler.getUnscaledValue(scaledValue, p);
		else
			return this.getActualScaler().getUnscaledValue(scaledValue, p);
	}
	
	@Override
	public void getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParams p)
	{
		IList__1<Double> unscaledValues;
		if (cachedActualScaler != null)
		{
			// The inner scaler returns its results as a separate list.
			unscaledValues = cachedActualScaler.getUnscaledValueList(scaledValues, startIndex, count, p);
		}
		else
		{
			unscaledValues = this.getActualScaler().getUnscaledValueList(scaledValues, startIndex, count, p);
		}
		// Copies results back from startIndex, so after the call scaledValues holds unscaled
		// values in the converted range.
		for (int i = 0; i < unscaledValues.getCount(); i++)
		{
			scaledValues.setItem(startIndex + i, unscaledValues.getItem(i));
		}
	}
	/**
	 * Scratch fields shared by the handler objects below. One instance exists per createRenderer
	 * call, and each handler overwrites the fields on every invocation.
	 */
	class RendererCaptures
	{
		public ScalerParams sParams;
		public ScalerParams sParams2;
		public CategoryAxisBaseImplementation categoryAxis;
		public double offset;
		public double pixelValue;
	}
	@Override
	public NumericAxisRenderer createRenderer()
	{
		final RendererCaptures captures = new RendererCaptures();
		NumericAxisRenderer renderer = super.createRenderer();
		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
				{

					@Override
					public void invoke(Double crossing)
					{
						// The label panel moves to the new crossing only when label settings are
						// absent or visible. For inside-left or inside-right locations, the series
						// viewer's panels are invalidated as well.
						if (getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE)
						{
							getLabelPanel().setCrossingValue(crossing);
							
							if (getLabelSettings() != null && 
								(getLabelSettings().getLocation() == AxisLabelsLocation.INSIDERIGHT ||
								 getLabelSettings().getLocation() == AxisLabelsLocation.INSIDELEFT))
							{
								getSeriesViewer().invalidatePanels();
							}
						}
					}
				
		});
		
		
		
		renderer.setLine(new RenderLineHandler(){

			@Override
			public void invoke(AxisRenderingParametersBase p,
					GeometryCollection g, double value)
			{
				// Gridlines and strips run horizontally because the values on this axis are
				// vertical positions.
				horizontalLine(g, value, p.getViewportRect(),
						p.getCurrentRenderingInfo());
			}

			});
		
		renderer.setStrip(new RenderStripHandler(){
			@Override
			public void invoke(AxisRenderingParametersBase p,
					GeometryCollection g, double start, double end)
			{
				horizontalStrip(g, start, end, p.getViewportRect());
			}
			});
		
		renderer.setScaling(new ScaleValueHandler(){
			@Override
			public double invoke(AxisRenderingParametersBase p, double unscaled)
			{
				// Scaler params come from the current window and viewport, using the cached
				// inversion flag.
				captures.sParams = new ScalerParams(p.getWindowRect(),
						p.getViewportRect(), getIsInvertedCached());
				return getScaledValue(unscaled, captures.sParams);
			}
			});
		
		renderer.setShouldRenderLines(new ShouldRenderLinesHandler(){

			@Override
			public boolean invoke(AxisRenderingParametersBase p, double value)
			{
				return true;
			}
			});
		
		
		renderer.setAxisLine(new RenderAxisLineHandler(){

			@Override
			public void invoke(AxisRenderingParametersBase p)
			{
				// The axis line is a vertical line at the crossing pixel chosen by the crossing
				// handler below.
				verticalLine(p.getAxisGeometry(), p.getCrossingValue(),
						p.getViewportRect(), p.getAxisRenderingInfo());
			}
			});
		
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler(){

			@Override
			public void invoke(AxisRenderingParametersBase p)
			{
				// The default crossing is the viewport's left edge. It stays there when there is
				// no crossing axis or that axis has no series viewer.
				p.setCrossingValue(p.getViewportRect()._left);
				
				// Uses the crossing axis's inversion, because the crossing value is scaled on that
				// axis rather than on this one.
				captures.sParams2 = new ScalerParams(p
						.getWindowRect(), p.getViewportRect(),
						getCrossingAxis() != null && getCrossingAxis().getIsInverted());
				if (getCrossingAxis() != null
						&& getCrossingAxis().getSeriesViewer() != null)
				{
					p.setCrossingValue((Double) getCrossingValue());
					// Converts the crossing value from the crossing axis's data units into an x
					// pixel.
					p.setCrossingValue(getCrossingAxis().getScaledValue(p.getCrossingValue(),
							captures.sParams2));
					
					captures.categoryAxis = (CategoryAxisBaseImplementation)Caster.dynamicCast(getCrossingAxis(), CategoryAxisBaseImplementation.class);
					if (captures.categoryAxis != null)
					{
						// In MODE2 the line shifts by half a category: a category size of 40 px
						// gives +20, or -20 on an inverted axis.
						if (captures.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
						{
							captures.offset = 0.5 * captures.categoryAxis.getCategorySize(p.getWindowRect(), 
									p.getViewportRect());
							if (captures.categoryAxis.getIsInverted())
								captures.offset = -captures.offset;
							p.setCrossingValue(p.getCrossingValue() + captures.offset);
						}
					}
					
					// The relative value is taken before clamping, then clamped on its own. With
					// left 100, width 300 and a crossing of 450, the crossing becomes 400 and the
					// relative value 350 becomes 300.
					p.setRelativeCrossingValue(p.getCrossingValue() - p.getViewportRect()._left);
					
					if (p.getCrossingValue() < p.getViewportRect()._left)
					{
						p.setCrossingValue(p.getViewportRect()._left);
					}
					else if (p.getCrossingValue() > p.getViewportRect()._right)
					{
						p.setCrossingValue( p.getViewportRect()._right);
					}
					if (p.getRelativeCrossingValue() < 0d)
					{
						p.setRelativeCrossingValue( 0d);
					}
					else if (p.getRelativeCrossingValue() > p.getViewportRect()._width)
					{
						p.setRelativeCrossingValue( p.getViewportRect()._width);
					}
				}
				
			}
			});
		
		
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler(){

			@Override
			public boolean invoke(AxisRenderingParametersBase p, double value, boolean last)
			{
				// The label's position is rounded and then tested against
				// floor(top)..ceil(bottom). With top 10.4 and bottom 200.6, a value of 200.7
				// rounds to 201 and is drawn, while 9.4 rounds to 9 and is skipped.
				captures.pixelValue =  Math.round(value);
				
				if (captures.pixelValue >= Math.floor(p.getViewportRect()._top)
						&& captures.pixelValue <= Math.ceil(p.getViewportRect()._bottom))
						{
						return true;
						}

				return false;
			}
			});
		
		
		
		return renderer;
	}
	
	
	/**
	 * Holder for the values computed in createRenderingParams; a new one is made per call.
	 */
	class RenderingParamsCaptures
	{
		public double trueVisibleMinimum;
		public double trueVisibleMaximum;
		public Rect viewportRect;
	}
	@Override
	public NumericAxisRenderingParameters createRenderingParams(
			Rect viewportRect, Rect windowRect)
	{
		RenderingParamsCaptures captures = new RenderingParamsCaptures();
		
		captures.viewportRect = viewportRect;
		NumericAxisRenderingParameters renderingParams = super
				.createRenderingParams(captures.viewportRect, windowRect);
		
		
		ScalerParams yParams = new ScalerParams(windowRect, captures.viewportRect,
				getIsInverted());
		
		double visibleMinimum = Double.NaN;
		double visibleMaximum = Double.NaN;
		
		// When the window reaches the edge that shows the top of the data, the exact actual
		// maximum is used. That edge is bottom == 1 when inverted and top == 0 otherwise; any
		// other bound comes from unscaling a viewport edge.
		if (getIsInverted())
		{
			if (windowRect._bottom == 1d)
			{
				visibleMinimum = getActualMaximumValue();
			}
		}
		else
		{
			if (windowRect._top == 0d)
			{
				visibleMaximum = getActualMaximumValue();
			}
		}
		
		// NaN marks a bound that was not fixed above.
		if (Double.isNaN(visibleMinimum))
		{
			visibleMinimum = getUnscaledValue(captures.viewportRect._bottom, yParams);
		}
		
		if (Double.isNaN(visibleMaximum))
		{
			visibleMaximum = getUnscaledValue(captures.viewportRect._top, yParams);
		}
		
		// Inversion can swap the two bounds, so min and max restore their order.
		captures.trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		captures.trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);
		
		RangeInfo newRangeInfo = new RangeInfo();
		newRangeInfo.setVisibleMinimum(captures.trueVisibleMinimum);
		newRangeInfo.setVisibleMaximum(captures.trueVisibleMaximum);
		// Resolution is the viewport height in pixels.
		newRangeInfo.setResolution(captures.viewportRect._height);
		renderingParams.getRangeInfos().add(newRangeInfo);
		
		return renderingParams;		
	}
	
	
	
	
	@Override
	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);

		// Without a series viewer, rendering uses an empty window rect.
		Rect windowRect = getSeriesViewer() != null ? getSeriesViewer()
				.getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = getViewportRect();
		getRenderer().render(animate, viewportRect, windowRect);
	}
	
	@Override
	protected void viewportChangedOverride(Rect oldRect, Rect newRect)
	{
		super.viewportChangedOverride(oldRect, newRect);
		// Only a height change recomputes the range; a width-only change leaves it untouched.
		if (newRect._height != oldRect._height)
			updateRange();
	}
	
	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.VERTICAL;
	}
	
	@Override
	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag wins over the scale mode. A scale mode other than LINEAR or
		// LOGARITHMIC falls through to null.
		if (this.getIsLogarithmic())
		{
			return new VerticalLogarithmicScaler();
		}
		else
		{
			switch (getScaleMode())
			{
			case LINEAR:
				return new VerticalLinearScaler();
			case LOGARITHMIC:
				return new VerticalLogarithmicScaler();
			}
		}
		return null;
	}
	
	@Override
	protected NumericScaler createLinearScaler()
	{
		return new VerticalLinearScaler();
	}
}
