/*
 * Draws a chart axis by handing each drawing and decision step to replaceable handler objects kept
 * in fields, with the constructor installing do-nothing or identity defaults. render clears
 * labels, asks shouldRender, builds rendering parameters through createRenderingParams and, for
 * several ranges without a user interval, evens out their tick intervals in spreadInterval. It
 * then initializes tickmark values for each usable range and calls renderInternal, which draws the
 * axis line, strips and major and minor lines and queues labels into the AxisLabelManager. Finally
 * renderLabels moves the queued label data into text blocks or element labels. Handlers read
 * shared state from the rendering parameters, such as the current range info and current rendering
 * info, which are set just before each handler call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;

public class AxisRendererBase
{
	/**
	 * With these defaults render draws nothing: shouldRender returns false and
	 * createRenderingParams returns null. The shouldRenderContent default reads the
	 * shouldRenderLines field each time it is invoked, so replacing shouldRenderLines later also
	 * changes it. The getGroupCenter and getUnscaledGroupCenter handlers are not set here and stay
	 * null.
	 */
	public AxisRendererBase(AxisLabelManager manager)
	{
		this.setClear(new Action() { public void invoke() { } });
		this.setShouldRender(new ShouldRenderHandler() { public boolean invoke(Rect viewport, Rect window) { return false; } });
		this.setOnRendering(new Action() { public void invoke() { } });
		this.setScaling(new ScaleValueHandler() { public double invoke(AxisRenderingParametersBase renderingParams, double value) { return value; } });
		this.setStrip(new RenderStripHandler() { public void invoke(AxisRenderingParametersBase renderingParams, GeometryCollection geometries, double start, double end) { } });
		this.setLine(new RenderLineHandler() { public void invoke(AxisRenderingParametersBase renderingParams, GeometryCollection geometries, double value) { } });
		this.setShouldRenderLines(new ShouldRenderLinesHandler() { public boolean invoke(AxisRenderingParametersBase renderingParams, double value) { return false; } });
		this.setShouldRenderContent(new ShouldRenderContentHandler() { public boolean invoke(AxisRenderingParametersBase renderingParams, double value) { return AxisRendererBase.this.getShouldRenderLines().invoke(renderingParams, value); } });
		this.setAxisLine(new RenderAxisLineHandler() { public void invoke(AxisRenderingParametersBase renderingParams) { } });
		this.setDetermineCrossingValue(new DetermineCrossingValueHandler() { public void invoke(AxisRenderingParametersBase renderingParams) { } });
		this.setShouldRenderLabel(new ShouldRenderLabelHandler() { public boolean invoke(AxisRenderingParametersBase renderingParams, double value, boolean isLastValue) { return false; } });
		this.setGetLabelLocation(new GetLabelLocationHandler() { public LabelPosition invoke(AxisRenderingParametersBase renderingParams, double value) { return new LabelPosition(value); } });
		this.setTransformToLabelValue(new TransformToLabelValueHandler() { public double invoke(AxisRenderingParametersBase renderingParams, double value) { return value; } });
		this.setGetLabelForItem(new GetLabelForItemHandler() { public Object invoke(Object item) { return null; } });
		this.setSnapMajorValue(new SnapMajorValueHandler() { public double invoke(AxisRenderingParametersBase renderingParams, double value, int index, double interval) { return value; } });
		this.setAdjustMajorValue(new AdjustMajorValueHandler() { public double invoke(AxisRenderingParametersBase renderingParams, double value, int index, double interval) { return value; } });
		this.setLabelManager(manager);
		this.setCreateRenderingParams(new CreateRenderingParamsHandler() { public AxisRenderingParametersBase invoke(Rect viewport, Rect window) { return null; } });
	}

	/**
	 * Called by render when createRenderingParams yields null, so no labels are left over from an
	 * earlier pass.
	 */
	private void resetLabels()
	{
		this.getLabelManager().resetLabels();
	}

	/**
	 * First pass computes each range's own interval and minor count and writes them into the
	 * range's overrides, tracking the largest non-NaN interval and the largest minor count. Second
	 * pass sets those overrides to -1 and -1 on ranges whose interval equals the maximum, and to
	 * the maximum interval and maximum minor count on all other ranges. For example, intervals 5,
	 * 10 and 2 give a maximum of 10: the middle range gets -1, and the other two get 10 and the
	 * largest minor count seen.
	 */
	private void spreadInterval(final AxisRenderingParametersBase renderingParams)
	{
		// The state object holds values the anonymous parameter builder below reads, because a
		// local captured by an anonymous class must be final.
		final AxisRendererBase.SpreadIntervalState state = new AxisRendererBase.SpreadIntervalState();
		state.renderingParams = renderingParams;
		double maxInterval = -Double.MAX_VALUE;
		int maxMinorCount = -2147483647;
		state.mode = CategoryMode.MODE0;
		state.mode2GroupCount = 0;
		state.isInverted = false;
		// The default group center is the group index itself. It is replaced by the unscaled
		// group-center handler only when a group-center handler has been set.
		state.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler() { public double invoke(final int groupIndex) { return groupIndex; } };
		if (this.getGetGroupCenter() != null)
		{
			state.getUnscaledGroupCenter = this.getGetUnscaledGroupCenter();
		}

		// Only category parameters supply a mode, group count and inversion flag; any other
		// parameter type keeps MODE0, 0 and false.
		if (Caster.dynamicCast(state.renderingParams, CategoryAxisRenderingParameters.class) != null)
		{
			state.mode = ((CategoryAxisRenderingParameters)state.renderingParams).getCategoryMode();
			state.mode2GroupCount = ((CategoryAxisRenderingParameters)state.renderingParams).getMode2GroupCount();
			state.isInverted = ((CategoryAxisRenderingParameters)state.renderingParams).getIsInverted();
		}

		IEnumerator__1 enumerator = state.renderingParams.getRangeInfos().getEnumerator();
		while (enumerator.moveNext())
		{
			state.rangeInfo = (RangeInfo)enumerator.getCurrent();
			// Keeps the parameters' current range in step with the range being initialized.
			state.renderingParams.setCurrentRangeInfo(state.rangeInfo);
			// Builds a fresh initialization bundle from this range's visible bounds, resolution
			// and existing overrides, plus the axis-wide actual bounds, user interval, window and
			// viewport.
			state.renderingParams.getTickmarkValues().initialize((new Object()
				{
					public TickmarkValuesInitializationParameters invoke()
					{
						TickmarkValuesInitializationParameters p = new TickmarkValuesInitializationParameters();
						p.setVisibleMinimum(state.rangeInfo.getVisibleMinimum());
						p.setVisibleMaximum(state.rangeInfo.getVisibleMaximum());
						p.setActualMinimum(state.renderingParams.getActualMinimumValue());
						p.setActualMaximum(state.renderingParams.getActualMaximumValue());
						p.setResolution(state.rangeInfo.getResolution());
						p.setHasUserInterval(state.renderingParams.getHasUserInterval());
						p.setUserInterval(state.renderingParams.getInterval());
						p.setIntervalOverride(state.rangeInfo.getIntervalOverride());
						p.setMinorCountOverride(state.rangeInfo.getMinorCountOverride());
						p.setMode(state.mode);
						p.setMode2GroupCount(state.mode2GroupCount);
						p.setWindow(state.renderingParams.getWindowRect());
						p.setViewport(state.renderingParams.getViewportRect());
						p.setIsInverted(state.isInverted);
						p.setGetUnscaledGroupCenter(state.getUnscaledGroupCenter);
						return p;
					}
				})
			.invoke());

			// Writes the computed interval and minor count back into the range so that the second
			// pass can compare them against the maximum.
			state.rangeInfo.setIntervalOverride(state.renderingParams.getTickmarkValues().getInterval());
			state.rangeInfo.setMinorCountOverride(state.renderingParams.getTickmarkValues().getMinorCount());
			// Ranges whose computed interval is NaN add nothing to either maximum.
			if (!Double.isNaN(state.renderingParams.getTickmarkValues().getInterval()))
			{
				maxInterval = Math.max(maxInterval, state.renderingParams.getTickmarkValues().getInterval());
				maxMinorCount = Math.max(maxMinorCount, state.renderingParams.getTickmarkValues().getMinorCount());
			}

		}

		enumerator = state.renderingParams.getRangeInfos().getEnumerator();
		while (enumerator.moveNext())
		{
			RangeInfo rangeInfo = (RangeInfo)enumerator.getCurrent();
			// Exact double equality, so only a range whose stored interval is the very value taken
			// as the maximum gets the -1 overrides.
			if (rangeInfo.getIntervalOverride() == maxInterval)
			{
				rangeInfo.setIntervalOverride(-1.0);
				rangeInfo.setMinorCountOverride(-1);
			}
			else
			{
				rangeInfo.setIntervalOverride(maxInterval);
				rangeInfo.setMinorCountOverride(maxMinorCount);
			}

		}

	}

	/**
	 * Non-element label data is written into text blocks reused by position, and FrameworkElement
	 * data is added as a label directly. For example, data "a", an element and "b" fill text
	 * blocks 0 and 1 with "a" and "b", add the element, and set the text-block count to 2.
	 */
	private void renderLabels()
	{
		this.getLabelManager().updateLabelPanel();
		if (!this.getLabelManager().getLabelsHidden())
		{
			int current = 0;
			IEnumerator__1 enumerator = this.getLabelManager().getLabelDataContext().getEnumerator();
			while (enumerator.moveNext())
			{
				Object location;
				FrameworkElement present;
				// Assigns both the raw item and its element cast in one test; a null cast result
				// marks the item as plain text.
				if ((present = Caster.dynamicCast(location = enumerator.getCurrent(), FrameworkElement.class)) == null)
				{
					((TextBlock)this.getLabelManager().getTextBlock(current)).setText(location.toString());
					current++;
				}
				else
				{
					this.getLabelManager().addLabel(present);
				}

			}

			// Trims the text blocks to the number filled in this pass; hidden labels set the count
			// to 0.
			this.getLabelManager().setTextBlockCount(current);
		}
		else
		{
			this.getLabelManager().setTextBlockCount(0);
		}

	}

	/**
	 * Returns the parameters' own tickmark values, which render then assigns back to the same
	 * parameters.
	 */
	private TickmarkValues getTickmarkValues(AxisRenderingParametersBase renderingParams)
	{
		return renderingParams.getTickmarkValues();
	}

	/**
	 * Draws one range from the tickmark values that were already initialized. The axis line comes
	 * first, then each major tick with its optional strip, line and label, then the minor lines if
	 * enabled.
	 */
	private void renderInternal(AxisRenderingParametersBase renderingParams)
	{
		double[] majorValues = renderingParams.getTickmarkValues().majorValuesArray();
		double[] minorValues = renderingParams.getTickmarkValues().minorValuesArray();
		// The label interval is the tick interval passed through the scaling handler, so it is in
		// the same units as the drawn positions.
		this.getLabelManager().setLabelInterval(this.getScaling().invoke(renderingParams, renderingParams.getTickmarkValues().getInterval()));
		RenderAxisLineHandler axisLine = this.getAxisLine();
		axisLine.invoke(renderingParams);
		double value;
		double location;
		int index = 0;
		for (;index < majorValues.length;index++)
		{
			// Absolute tick index: the first visible tick's index plus the position in the visible
			// array. It drives strip parity and is passed to the snap and adjust handlers.
			int nextIndex = renderingParams.getTickmarkValues().getFirstIndex() + index;
			value = majorValues[index];
			double nextMajorValue;
			if (index < majorValues.length - 1)
			{
				nextMajorValue = majorValues[index + 1];
			}
			else
			{
				// The last major tick has no successor. Positive infinity stands in for it, and
				// with identity scaling the strip test below then rejects it.
				nextMajorValue = Double.POSITIVE_INFINITY;
			}

			value = this.getSnapMajorValue().invoke(renderingParams, value, nextIndex, renderingParams.getTickmarkValues().getInterval());
			double nextValue = this.getSnapMajorValue().invoke(renderingParams, nextMajorValue, nextIndex, renderingParams.getTickmarkValues().getInterval());
			double scaledValue = this.getScaling().invoke(renderingParams, value);
			double scaledNextValue = this.getScaling().invoke(renderingParams, nextValue);
			if (this.getShouldRenderLines().invoke(renderingParams, scaledValue))
			{
				// Strips are drawn only from ticks with an even absolute index, giving alternating
				// bands. Parity follows the absolute index, so a given tick keeps its strip
				// whichever tick is first visible; for example, first index 3 and position 1 give
				// index 4, so a strip spans major[1] to major[2].
				if (nextIndex % 2 == 0 && this.getShouldRenderContent().invoke(renderingParams, scaledNextValue) && !Double.isInfinite(scaledNextValue))
				{
					RenderStripHandler strip = this.getStrip();
					strip.invoke(renderingParams, renderingParams.getStrips(), scaledValue, scaledNextValue);
				}

				// The major rendering info is set only around the line call and cleared
				// afterwards, so the line handler can tell major from minor lines.
				renderingParams.setCurrentRenderingInfo(renderingParams.getMajorRenderingInfo());
				RenderLineHandler majorLine = this.getLine();
				majorLine.invoke(renderingParams, renderingParams.getMajor(), scaledValue);
				renderingParams.setCurrentRenderingInfo(null);
			}

			// The label position comes from the scaled value after the adjust handler. A NaN or
			// infinite result skips the label without affecting the lines.
			location = this.getAdjustMajorValue().invoke(renderingParams, scaledValue, nextIndex, renderingParams.getTickmarkValues().getInterval());
			if (!Double.isNaN(location) && !Double.isInfinite(location))
			{
				// The last argument is true only for the final visible major tick.
				if (this.getShouldRenderLabel().invoke(renderingParams, location, index == majorValues.length - 1))
				{
					// The label is looked up with the snapped but unscaled value. The base
					// getLabel returns null, so labels are added only by subclasses that override
					// it.
					Object lbl = this.getLabel(renderingParams, value, nextIndex, renderingParams.getTickmarkValues().getInterval());
					if (lbl != null)
					{
						this.getLabelManager().addLabelObject(lbl, this.getGetLabelLocation().invoke(renderingParams, location));
					}

				}

			}

		}

		// Minor ticks are scaled but not snapped, and they get no strips or labels.
		if (renderingParams.getShouldRenderMinorLines())
		{
			for (index = 0;index < minorValues.length;index++)
			{
				value = minorValues[index];
				value = this.getScaling().invoke(renderingParams, value);
				renderingParams.setCurrentRenderingInfo(renderingParams.getMinorRenderingInfo());
				RenderLineHandler minorLine = this.getLine();
				minorLine.invoke(renderingParams, renderingParams.getMinor(), value);
				renderingParams.setCurrentRenderingInfo(null);
			}

		}

	}

	/**
	 * Each field below holds one replaceable handler. Its setter returns the value just assigned,
	 * so an assignment can be used as an expression.
	 */
	private Action _clear;
	public Action setClear(Action value)
	{
		return _clear =  value;
	}

	public Action getClear()
	{
		return this._clear;
	}

	/**
	 * Invoked first by render; a false result stops rendering after labels are cleared.
	 */
	private ShouldRenderHandler _shouldRender;
	public ShouldRenderHandler setShouldRender(ShouldRenderHandler value)
	{
		return _shouldRender =  value;
	}

	public ShouldRenderHandler getShouldRender()
	{
		return this._shouldRender;
	}

	private Action _onRendering;
	public Action setOnRendering(Action value)
	{
		return _onRendering =  value;
	}

	public Action getOnRendering()
	{
		return this._onRendering;
	}

	/**
	 * Maps axis values to drawn positions. It is used for the label interval, major and next-major
	 * values, and minor values.
	 */
	private ScaleValueHandler _scaling;
	public ScaleValueHandler setScaling(ScaleValueHandler value)
	{
		return _scaling =  value;
	}

	public ScaleValueHandler getScaling()
	{
		return this._scaling;
	}

	private RenderStripHandler _strip;
	public RenderStripHandler setStrip(RenderStripHandler value)
	{
		return _strip =  value;
	}

	public RenderStripHandler getStrip()
	{
		return this._strip;
	}

	private RenderLineHandler _line;
	public RenderLineHandler setLine(RenderLineHandler value)
	{
		return _line =  value;
	}

	public RenderLineHandler getLine()
	{
		return this._line;
	}

	/**
	 * Decides per scaled major value whether its line, and possibly its strip, is drawn.
	 */
	private ShouldRenderLinesHandler _shouldRenderLines;
	public ShouldRenderLinesHandler setShouldRenderLines(ShouldRenderLinesHandler value)
	{
		return _shouldRenderLines =  value;
	}

	public ShouldRenderLinesHandler getShouldRenderLines()
	{
		return this._shouldRenderLines;
	}

	/**
	 * Checked against the next tick's scaled value before drawing a strip.
	 */
	private ShouldRenderContentHandler _shouldRenderContent;
	public ShouldRenderContentHandler setShouldRenderContent(ShouldRenderContentHandler value)
	{
		return _shouldRenderContent =  value;
	}

	public ShouldRenderContentHandler getShouldRenderContent()
	{
		return this._shouldRenderContent;
	}

	private RenderAxisLineHandler _axisLine;
	public RenderAxisLineHandler setAxisLine(RenderAxisLineHandler value)
	{
		return _axisLine =  value;
	}

	public RenderAxisLineHandler getAxisLine()
	{
		return this._axisLine;
	}

	private DetermineCrossingValueHandler _determineCrossingValue;
	public DetermineCrossingValueHandler setDetermineCrossingValue(DetermineCrossingValueHandler value)
	{
		return _determineCrossingValue =  value;
	}

	public DetermineCrossingValueHandler getDetermineCrossingValue()
	{
		return this._determineCrossingValue;
	}

	private ShouldRenderLabelHandler _shouldRenderLabel;
	public ShouldRenderLabelHandler setShouldRenderLabel(ShouldRenderLabelHandler value)
	{
		return _shouldRenderLabel =  value;
	}

	public ShouldRenderLabelHandler getShouldRenderLabel()
	{
		return this._shouldRenderLabel;
	}

	private GetLabelLocationHandler _getLabelLocation;
	public GetLabelLocationHandler setGetLabelLocation(GetLabelLocationHandler value)
	{
		return _getLabelLocation =  value;
	}

	public GetLabelLocationHandler getGetLabelLocation()
	{
		return this._getLabelLocation;
	}

	private TransformToLabelValueHandler _transformToLabelValue;
	public TransformToLabelValueHandler setTransformToLabelValue(TransformToLabelValueHandler value)
	{
		return _transformToLabelValue =  value;
	}

	public TransformToLabelValueHandler getTransformToLabelValue()
	{
		return this._transformToLabelValue;
	}

	/**
	 * Receives labels and label-panel updates from every render stage.
	 */
	private AxisLabelManager _labelManager;
	public AxisLabelManager setLabelManager(AxisLabelManager value)
	{
		return _labelManager =  value;
	}

	public AxisLabelManager getLabelManager()
	{
		return this._labelManager;
	}

	private GetLabelForItemHandler _getLabelForItem;
	public GetLabelForItemHandler setGetLabelForItem(GetLabelForItemHandler value)
	{
		return _getLabelForItem =  value;
	}

	public GetLabelForItemHandler getGetLabelForItem()
	{
		return this._getLabelForItem;
	}

	/**
	 * Returning null from this handler makes render reset labels and stop.
	 */
	private CreateRenderingParamsHandler _createRenderingParams;
	public CreateRenderingParamsHandler setCreateRenderingParams(CreateRenderingParamsHandler value)
	{
		return _createRenderingParams =  value;
	}

	public CreateRenderingParamsHandler getCreateRenderingParams()
	{
		return this._createRenderingParams;
	}

	private SnapMajorValueHandler _snapMajorValue;
	public SnapMajorValueHandler setSnapMajorValue(SnapMajorValueHandler value)
	{
		return _snapMajorValue =  value;
	}

	public SnapMajorValueHandler getSnapMajorValue()
	{
		return this._snapMajorValue;
	}

	private AdjustMajorValueHandler _adjustMajorValue;
	public AdjustMajorValueHandler setAdjustMajorValue(AdjustMajorValueHandler value)
	{
		return _adjustMajorValue =  value;
	}

	public AdjustMajorValueHandler getAdjustMajorValue()
	{
		return this._adjustMajorValue;
	}

	/**
	 * Only tested for null when choosing the group-center handler for tickmark initialization.
	 */
	private GetGroupCenterHandler _getGroupCenter;
	public GetGroupCenterHandler setGetGroupCenter(GetGroupCenterHandler value)
	{
		return _getGroupCenter =  value;
	}

	public GetGroupCenterHandler getGetGroupCenter()
	{
		return this._getGroupCenter;
	}

	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;
	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value)
	{
		return _getUnscaledGroupCenter =  value;
	}

	public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter()
	{
		return this._getUnscaledGroupCenter;
	}

	// Loops over the range infos; the drawing of each range is done in renderInternal.
	public void render(boolean isWindowViewChanged, Rect viewport, Rect window)
	{
		// Holds the values read by the anonymous parameter builder below, since captured locals
		// must be final.
		final AxisRendererBase.RenderState state = new AxisRendererBase.RenderState();
		// Labels are cleared before the shouldRender check, so a render that draws nothing still
		// removes the previous labels.
		this.clearLabels(window, viewport);
		if (this.getShouldRender().invoke(viewport, window))
		{
			Action onRendering = this.getOnRendering();
			onRendering.invoke();
			state.renderingParams = this.getCreateRenderingParams().invoke(viewport, window);
			// Labels are cleared again after onRendering and the parameter factory have run,
			// before any range is drawn.
			this.clearLabels(window, viewport);
			// No parameters means nothing to draw: labels are reset and renderLabels is not
			// reached.
			if (state.renderingParams == null)
			{
				this.resetLabels();
				return;
			}

			// Interval spreading applies only when there are at least two ranges and the user has
			// not fixed an interval.
			if (state.renderingParams.getRangeInfos().getCount() > 1 && !state.renderingParams.getHasUserInterval())
			{
				this.spreadInterval(state.renderingParams);
			}

			IEnumerator__1 enumerator = state.renderingParams.getRangeInfos().getEnumerator();
			while (enumerator.moveNext())
			{
				RangeInfo rangeInfo = (RangeInfo)enumerator.getCurrent();
				state.renderingParams.setCurrentRangeInfo(rangeInfo);
				// Skips a range whose visible bounds are NaN or infinite, or whose width is zero;
				// for example, minimum 5 and maximum 5 draw nothing for that range.
				if (!Double.isNaN(rangeInfo.getVisibleMaximum()) && !Double.isInfinite(rangeInfo.getVisibleMaximum()) && !Double.isNaN(rangeInfo.getVisibleMinimum()) && !Double.isInfinite(rangeInfo.getVisibleMinimum()) && rangeInfo.getVisibleMinimum() != rangeInfo.getVisibleMaximum())
				{
					DetermineCrossingValueHandler determineCrossingValue = this.getDetermineCrossingValue();
					determineCrossingValue.invoke(state.renderingParams);
					// The crossing value is determined for each range before the label panel is
					// floated to it.
					this.getLabelManager().floatPanel(state.renderingParams.getCrossingValue());
					// Category settings are reset for each range and then refilled from category
					// parameters, the same way spreadInterval does it.
					state.mode = CategoryMode.MODE0;
					state.mode2GroupCount = 0;
					state.isInverted = false;
					state.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler() { public double invoke(final int groupIndex)
					{
						return groupIndex;
					}};
					if (this.getGetGroupCenter() != null)
					{
						state.getUnscaledGroupCenter = this.getGetUnscaledGroupCenter();
					}

					if (Caster.dynamicCast(state.renderingParams, CategoryAxisRenderingParameters.class) != null)
					{
						state.mode = ((CategoryAxisRenderingParameters)state.renderingParams).getCategoryMode();
						state.mode2GroupCount = ((CategoryAxisRenderingParameters)state.renderingParams).getMode2GroupCount();
						state.isInverted = ((CategoryAxisRenderingParameters)state.renderingParams).getIsInverted();
					}

					state.renderingParams.setTickmarkValues(this.getTickmarkValues(state.renderingParams));
					// Reads the current range's interval and minor-count overrides, which
					// spreadInterval may have replaced with the shared maximum or -1.
					state.renderingParams.getTickmarkValues().initialize((new Object()
						{
							public TickmarkValuesInitializationParameters invoke()
							{
								TickmarkValuesInitializationParameters p = new TickmarkValuesInitializationParameters();
								p.setVisibleMinimum(state.renderingParams.getCurrentRangeInfo().getVisibleMinimum());
								p.setVisibleMaximum(state.renderingParams.getCurrentRangeInfo().getVisibleMaximum());
								p.setActualMinimum(state.renderingParams.getActualMinimumValue());
								p.setActualMaximum(state.renderingParams.getActualMaximumValue());
								p.setResolution(state.renderingParams.getCurrentRangeInfo().getResolution());
								p.setHasUserInterval(state.renderingParams.getHasUserInterval());
								p.setUserInterval(state.renderingParams.getInterval());
								p.setIntervalOverride(state.renderingParams.getCurrentRangeInfo().getIntervalOverride());
								p.setMinorCountOverride(state.renderingParams.getCurrentRangeInfo().getMinorCountOverride());
								p.setMode(state.mode);
								p.setMode2GroupCount(state.mode2GroupCount);
								p.setWindow(state.renderingParams.getWindowRect());
								p.setViewport(state.renderingParams.getViewportRect());
								p.setIsInverted(state.isInverted);
								p.setGetUnscaledGroupCenter(state.getUnscaledGroupCenter);
								return p;
							}
						})
					.invoke());

					this.renderInternal(state.renderingParams);
				}

			}

			// Runs once after all ranges, so labels queued by every range are pushed to the panel
			// together.
			this.renderLabels();
		}

	}

	/**
	 * Runs the clear handler first, then clears the label manager for the given window and
	 * viewport and refreshes its panel.
	 */
	protected void clearLabels(Rect window, Rect viewport)
	{
		Action clear = this.getClear();
		clear.invoke();
		this.getLabelManager().clear(window, viewport);
		this.getLabelManager().updateLabelPanel();
	}

	/**
	 * Default label source that yields no label; a null result makes renderInternal skip adding a
	 * label for that tick.
	 */
	protected Object getLabel(AxisRenderingParametersBase renderingParams, double value, int index, double interval)
	{
		return null;
	}

	/**
	 * Mutable holder for the per-range values used when building tickmark initialization
	 * parameters in render.
	 */
	class RenderState
	{
		public AxisRenderingParametersBase renderingParams;
		public CategoryMode mode;
		public int mode2GroupCount;
		public boolean isInverted;
		public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
	}

	/**
	 * Same holder for spreadInterval, plus the range currently being initialized, which changes on
	 * each loop pass.
	 */
	class SpreadIntervalState
	{
		public CategoryMode mode;
		public int mode2GroupCount;
		public boolean isInverted;
		public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
		public RangeInfo rangeInfo;
		public AxisRenderingParametersBase renderingParams;
	}
}
