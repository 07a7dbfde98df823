/*
 * Renders an axis through a fixed pipeline of replaceable handler objects, each kept in a field
 * and given a default in the constructor. render is the entry point: it clears labels, asks the
 * handlers whether to draw, and builds rendering parameters. It may even out tick intervals across
 * ranges with spreadInterval, then initializes tickmark values and calls renderInternal for each
 * usable visible range. renderInternal draws strips, major and minor tick lines and collects label
 * objects in the label manager; renderLabels then copies those into text blocks once at the end.
 * With only the constructor defaults, render returns null, because the should-render handler
 * answers false.
 */
package com.lorvotor.controls;

class AxisRendererBase {

	public AxisRendererBase(AxisLabelManager labelManager) {

		// The defaults below are mostly no-ops, false predicates or identity functions; each can
		// be replaced through its setter.
		setClear(new Action() {

			@Override
			public void invoke() {
			}

		});

		// Answering false here makes render return null right after the first label clear.
		setShouldRender(new ShouldRenderHandler() {

			@Override
			public boolean invoke(Rect viewportRect, Rect windowRect) {
				return false;
			}

		});

		setOnRendering(new Action() {

			@Override
			public void invoke() {
			}

		});

		// Identity scaling leaves tick values unchanged, so a last major tick's positive infinity
		// stays infinite and no strip is drawn past it.
		setScaling(new ScaleValueHandler() {

			@Override
			public double invoke(AxisRenderingParametersBase renderingParams,
					double value) {
				return value;
			}

		});

		setStrip(new RenderStripHandler() {

			@Override
			public void invoke(AxisRenderingParametersBase renderingParams,
					GeometryCollection geometry, double min, double max) {
			}

		});

		setLine(new RenderLineHandler() {

			@Override
			public void invoke(AxisRenderingParametersBase renderingParams,
					GeometryCollection geometry, double value) {
			}

		});

		setShouldRenderLines(new ShouldRenderLinesHandler() {

			@Override
			public boolean invoke(AxisRenderingParametersBase renderingParams,
					double value) {
				return false;
			}

		});

		// This default reads the current should-render-lines handler at call time, so replacing
		// that handler also changes this one unless this one is replaced too.
		setShouldRenderContent(new ShouldRenderContentHandler() {

			@Override
			public boolean invoke(AxisRenderingParametersBase renderingParams,
					double value) {
				return getShouldRenderLines().invoke(renderingParams, value);
			}

		});

		setAxisLine(new RenderAxisLineHandler() {

			@Override
			public void invoke(AxisRenderingParametersBase renderingParams) {
			}

		});

		setDetermineCrossingValue(new DetermineCrossingValueHandler() {

			@Override
			public void invoke(AxisRenderingParametersBase renderingParams) {
			}

		});

		setShouldRenderLabel(new ShouldRenderLabelHandler() {

			@Override
			public boolean invoke(AxisRenderingParametersBase renderingParams,
					double value, boolean last) {
				return false;
			}

		});

		setGetLabelLocation(new GetLabelLocationHandler() {

			@Override
			public LabelPosition invoke(
					AxisRenderingParametersBase renderingParams, double value) {
				return new LabelPosition(value);
			}

		});

		setTransformToLabelValue(new TransformToLabelValueHandler() {

			@Override
			public double invoke(
					AxisRenderingParametersBase renderingParams, double value) {
				return value;
			}

		});

		setGetLabelForItem(new GetLabelForItemHandler() {

			@Override
			public Object invoke(Object item) {
				return null;
			}

		});

		// Snapping and adjusting default to returning the value unchanged.
		setSnapMajorValue(new SnapMajorValueHandler() {

			@Override
			public double invoke(
					AxisRenderingParametersBase renderingParams, double value,
					int index, double interval) {
				return value;
			}

		});

		setAdjustMajorValue(new AdjustMajorValueHandler() {

			@Override
			public double invoke(
					AxisRenderingParametersBase renderingParams, double value,
					int index, double interval) {
				return value;
			}

		});

		setLabelManager(labelManager);
		// A null result from this default makes render reset the labels and return null.
		setCreateRenderingParams(new CreateRenderingParamsHandler() {

			@Override
			public AxisRenderingParametersBase invoke(Rect viewportRect,
					Rect windowRect, Rect effectiveViewportRect,
					Rect contentViewport) {
				return null;
			}

		});
	}

	/**
	 * Invoked by clearLabels before the label manager is cleared, so it runs twice in every render
	 * that gets past the should-render gate.
	 */
	private Action _clear;

	public Action setClear(Action value) {
		_clear = value;
		return value;
	}

	public Action getClear() {
		return _clear;
	}

	private ShouldRenderHandler _shouldRender;

	public ShouldRenderHandler setShouldRender(ShouldRenderHandler value) {
		_shouldRender = value;
		return value;
	}

	public ShouldRenderHandler getShouldRender() {
		return _shouldRender;
	}

	private Action _onRendering;

	public Action setOnRendering(Action value) {
		_onRendering = value;
		return value;
	}

	public Action getOnRendering() {
		return _onRendering;
	}

	/**
	 * Used for major ticks, the value after each major tick, minor ticks and the label interval.
	 */
	private ScaleValueHandler _scaling;

	public ScaleValueHandler setScaling(ScaleValueHandler value) {
		_scaling = value;
		return value;
	}

	public ScaleValueHandler getScaling() {
		return _scaling;
	}

	private RenderStripHandler _strip;

	public RenderStripHandler setStrip(RenderStripHandler value) {
		_strip = value;
		return value;
	}

	public RenderStripHandler getStrip() {
		return _strip;
	}

	private RenderLineHandler _line;

	public RenderLineHandler setLine(RenderLineHandler value) {
		_line = value;
		return value;
	}

	public RenderLineHandler getLine() {
		return _line;
	}

	private ShouldRenderLinesHandler _shouldRenderLines;

	public ShouldRenderLinesHandler setShouldRenderLines(
			ShouldRenderLinesHandler value) {
		_shouldRenderLines = value;
		return value;
	}

	public ShouldRenderLinesHandler getShouldRenderLines() {
		return _shouldRenderLines;
	}

	private ShouldRenderContentHandler _shouldRenderContent;

	public ShouldRenderContentHandler setShouldRenderContent(
			ShouldRenderContentHandler value) {
		_shouldRenderContent = value;
		return value;
	}

	public ShouldRenderContentHandler getShouldRenderContent() {
		return _shouldRenderContent;
	}

	private RenderAxisLineHandler _axisLine;

	public RenderAxisLineHandler setAxisLine(RenderAxisLineHandler value) {
		_axisLine = value;
		return value;
	}

	public RenderAxisLineHandler getAxisLine() {
		return _axisLine;
	}

	private DetermineCrossingValueHandler _determineCrossingValue;

	public DetermineCrossingValueHandler setDetermineCrossingValue(
			DetermineCrossingValueHandler value) {
		_determineCrossingValue = value;
		return value;
	}

	public DetermineCrossingValueHandler getDetermineCrossingValue() {
		return _determineCrossingValue;
	}

	private ShouldRenderLabelHandler _shouldRenderLabel;

	public ShouldRenderLabelHandler setShouldRenderLabel(
			ShouldRenderLabelHandler value) {
		_shouldRenderLabel = value;
		return value;
	}

	public ShouldRenderLabelHandler getShouldRenderLabel() {
		return _shouldRenderLabel;
	}

	private GetLabelLocationHandler _getLabelLocation;

	public GetLabelLocationHandler setGetLabelLocation(
			GetLabelLocationHandler value) {
		_getLabelLocation = value;
		return value;
	}

	public GetLabelLocationHandler getGetLabelLocation() {
		return _getLabelLocation;
	}

	private TransformToLabelValueHandler _transformToLabelValue;

	public TransformToLabelValueHandler setTransformToLabelValue(
			TransformToLabelValueHandler value) {
		_transformToLabelValue = value;
		return value;
	}

	public TransformToLabelValueHandler getTransformToLabelValue() {
		return _transformToLabelValue;
	}

	/**
	 * Set by the constructor; every label step dereferences it, so it must be non-null before
	 * render runs.
	 */
	private AxisLabelManager _labelManager;

	public AxisLabelManager setLabelManager(AxisLabelManager value) {
		_labelManager = value;
		return value;
	}

	public AxisLabelManager getLabelManager() {
		return _labelManager;
	}

	private GetLabelForItemHandler _getLabelForItem;

	public GetLabelForItemHandler setGetLabelForItem(
			GetLabelForItemHandler value) {
		_getLabelForItem = value;
		return value;
	}

	public GetLabelForItemHandler getGetLabelForItem() {
		return _getLabelForItem;
	}

	/**
	 * Its result becomes render's return value; a null result stops rendering after the labels are
	 * reset.
	 */
	private CreateRenderingParamsHandler _createRenderingParams;

	public CreateRenderingParamsHandler setCreateRenderingParams(
			CreateRenderingParamsHandler value) {
		_createRenderingParams = value;
		return value;
	}

	public CreateRenderingParamsHandler getCreateRenderingParams() {
		return _createRenderingParams;
	}

	private SnapMajorValueHandler _snapMajorValue;

	public SnapMajorValueHandler setSnapMajorValue(
			SnapMajorValueHandler value) {
		_snapMajorValue = value;
		return value;
	}

	public SnapMajorValueHandler getSnapMajorValue() {
		return _snapMajorValue;
	}

	private AdjustMajorValueHandler _adjustMajorValue;

	public AdjustMajorValueHandler setAdjustMajorValue(
			AdjustMajorValueHandler value) {
		_adjustMajorValue = value;
		return value;
	}

	public AdjustMajorValueHandler getAdjustMajorValue() {
		return _adjustMajorValue;
	}

	/**
	 * The constructor does not assign this handler, so it stays null until set; render and
	 * spreadInterval only test it for null.
	 */
	private GetGroupCenterHandler _getGroupCenter;

	public GetGroupCenterHandler setGetGroupCenter(
			GetGroupCenterHandler value) {
		_getGroupCenter = value;
		return value;
	}

	public GetGroupCenterHandler getGetGroupCenter() {
		return _getGroupCenter;
	}

	/**
	 * Also unassigned by default; whenever the group-center handler is non-null, this value
	 * replaces the identity group center passed to tickmark initialization, and if it is null
	 * then, null is passed on.
	 */
	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;

	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(
			GetUnscaledGroupCenterHandler value) {
		_getUnscaledGroupCenter = value;
		return value;
	}

	public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter() {
		return _getUnscaledGroupCenter;
	}

	/**
	 * Per-range values live in fields of one final object so the anonymous initializer inside the
	 * range loop can read them; Java lets anonymous classes capture only effectively final locals,
	 * and these values are reassigned for each range.
	 */
	class RenderState {
		public AxisRenderingParametersBase renderingParams;
		public CategoryMode mode;
		public int mode2GroupCount;
		public boolean isInverted;
		public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
	}

	public AxisRenderingParametersBase render(boolean animate,
			Rect viewportRect,
			Rect windowRect,
			Rect effectiveViewportRect,
			Rect contentViewport) {
		final RenderState state = new RenderState();
		// This clear runs before the should-render check, so even a render that draws nothing
		// leaves the axis and labels cleared.
		this.clearLabels(windowRect, viewportRect);

		// nothing to render
		if (!this.getShouldRender().invoke(viewportRect, windowRect))
			return null;
		// Runs only after the gate passes and before the parameters are created.
		this.getOnRendering().invoke();

		state.renderingParams = this.getCreateRenderingParams().invoke(
				viewportRect, windowRect, effectiveViewportRect,
				contentViewport);

		// Labels are cleared again once the parameters exist, just before any tickmarks are
		// computed.
		this.clearLabels(windowRect, viewportRect);
		if (state.renderingParams == null) {

			// With no parameters there is no tick work and renderLabels is not reached, so the
			// label manager is reset instead.
			this.resetLabels();
			return null;
		}

		// maximize the interval and minor interval so they're the same across
		// all ranges
		if (state.renderingParams.getRangeInfos().getCount() > 1
				&& !state.renderingParams.getHasUserInterval()) {
			// spreadInterval writes an interval override and a minor-count override onto each
			// range; the initialize call below reads them back from the current range, so it must
			// run before the loop.
			this.spreadInterval(state.renderingParams);
		}

		// for each range, determine tickmark values and render the tickmarks
		// and labels
		IEnumerator__1<RangeInfo> en = state.renderingParams.getRangeInfos()
				.getEnumerator();
		while (en.moveNext()) {
			RangeInfo range = en.getCurrent();
			// The current range is set first so every handler called for this range sees it.
			state.renderingParams.setCurrentRangeInfo(range);

			// if the range isn't valid for tickmarks, just skip it
			if (Double.isNaN(range.getVisibleMaximum())
					|| Double.isInfinite(range.getVisibleMaximum())
					|| Double.isNaN(range.getVisibleMinimum())
					|| Double.isInfinite(range.getVisibleMinimum())
					|| range.getVisibleMinimum() == range.getVisibleMaximum()) {
				// For example, a visible minimum and maximum both equal to 5 give a zero span;
				// skipped ranges get no crossing value, ticks or labels.
				continue;
			}
			// The crossing value is determined first so the relative crossing value is ready for
			// floatPanel.
			this.getDetermineCrossingValue().invoke(state.renderingParams);
			this.getLabelManager().floatPanel(
					state.renderingParams.getRelativeCrossingValue());

			// Initialize the gets to something reasonable
			state.mode = CategoryMode.MODE0;
			// These are reset for every range before the category check below may replace them.
			state.mode2GroupCount = 0;
			state.isInverted = false;

			// By default, just return the value of the index
			state.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler() {

				@Override
				public double invoke(int n) {
					return n;
				}

			};

			// When a group-center handler exists, the unscaled group-center handler replaces the
			// identity default.
			if (this.getGetGroupCenter() != null) {
				state.getUnscaledGroupCenter = this
						.getGetUnscaledGroupCenter();
			}

			// dynamicCast gives non-null only for category parameters, whose mode, group count and
			// inversion are then used.
			if (Caster.dynamicCast(state.renderingParams,
					CategoryAxisRenderingParameters.class) != null) {
				state.mode = ((CategoryAxisRenderingParameters) state.renderingParams)
						.getCategoryMode();
				state.mode2GroupCount = ((CategoryAxisRenderingParameters) state.renderingParams)
						.getMode2GroupCount();
				state.isInverted = ((CategoryAxisRenderingParameters) state.renderingParams)
						.getIsInverted();
			}

			// getTickmarkValues returns the object the parameters already hold, so this stores the
			// same TickmarkValues back.
			state.renderingParams
					.setTickmarkValues(this.getTickmarkValues(state.renderingParams));

			// The tick computation takes the current range's visible bounds, resolution and
			// overrides together with the overall actual minimum and maximum and the shared
			// interval settings.
			state.renderingParams
					.getTickmarkValues()
					.initialize(
							new Object() {
								// The anonymous object builds the initialization parameters and is
								// invoked at once; it reads the state fields as they are at that
								// moment.
								public TickmarkValuesInitializationParameters invoke() {

									TickmarkValuesInitializationParameters result = new TickmarkValuesInitializationParameters();
									result.setVisibleMinimum(state.renderingParams
											.getCurrentRangeInfo()
											.getVisibleMinimum());
									result.setVisibleMaximum(state.renderingParams
											.getCurrentRangeInfo()
											.getVisibleMaximum());
									result.setActualMinimum(state.renderingParams
											.getActualMinimumValue());
									result.setActualMaximum(state.renderingParams
											.getActualMaximumValue());
									result.setResolution(state.renderingParams
											.getCurrentRangeInfo()
											.getResolution());
									result.setHasUserInterval(state.renderingParams
											.getHasUserInterval());
									result.setUserInterval(state.renderingParams
											.getInterval());
									result.setMinorInterval(state.renderingParams
											.getMinorInterval());
									result.setIntervalOverride(state.renderingParams
											.getCurrentRangeInfo()
											.getIntervalOverride());
									result.setMinorCountOverride(state.renderingParams
											.getCurrentRangeInfo()
											.getMinorCountOverride());

									result.setMode(state.mode);
									result.setMode2GroupCount(state.mode2GroupCount);
									result.setWindow(state.renderingParams
											.getWindowRect());
									result.setViewport(state.renderingParams
											.getViewportRect());
									result.setIsInverted(state.isInverted);
									result.setGetUnscaledGroupCenter(state.getUnscaledGroupCenter);
									return result;
								}
							}.invoke());

			// Label objects from every range collect in the same label manager until renderLabels
			// runs.
			this.renderInternal(state.renderingParams);
		}

		// Labels are turned into text blocks once, after all ranges are drawn.
		this.renderLabels();
		return state.renderingParams;
	}

	private void resetLabels() {
		this.getLabelManager().resetLabels();
	}

	/**
	 * Same captured-state pattern as RenderState, with the current range added because it changes
	 * on every pass.
	 */
	class SpreadIntervalState {
		public CategoryMode mode;
		public int mode2GroupCount;
		public boolean isInverted;
		public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
		public RangeInfo rangeInfo;
		public AxisRenderingParametersBase renderingParams;
	}

	/**
	 * First pass computes each range's own interval and records it as that range's override;
	 * second pass gives every range the largest interval. For intervals 5, 10 and 10, the two
	 * ranges at 10 get -1 overrides and the range at 5 gets 10 plus the largest minor count.
	 */
	private void spreadInterval(AxisRenderingParametersBase renderingParams) {
		final SpreadIntervalState state = new SpreadIntervalState();
		state.renderingParams = renderingParams;

		// Starting at the lowest values lets any real interval or minor count replace them; if
		// every interval is NaN they stay at these values.
		double maxInterval = -Double.MAX_VALUE;
		int maxMinorCount = -Integer.MAX_VALUE;

		state.mode = CategoryMode.MODE0;
		state.mode2GroupCount = 0;
		state.isInverted = false;

		// By default, just return the value of the index
		state.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler() {

			@Override
			public double invoke(int n) {
				return n;
			}

		};

		if (this.getGetGroupCenter() != null) {
			state.getUnscaledGroupCenter = this
					.getGetUnscaledGroupCenter();
		}

		if (Caster.dynamicCast(state.renderingParams,
				CategoryAxisRenderingParameters.class) != null) {
			state.mode = ((CategoryAxisRenderingParameters) state.renderingParams)
					.getCategoryMode();
			state.mode2GroupCount = ((CategoryAxisRenderingParameters) state.renderingParams)
					.getMode2GroupCount();
			state.isInverted = ((CategoryAxisRenderingParameters) state.renderingParams)
					.getIsInverted();
		}

		IEnumerator__1<RangeInfo> en = state.renderingParams.getRangeInfos()
				.getEnumerator();
		while (en.moveNext()) {
			// The current range is set on the parameters as well as in state before tick values
			// are computed for it.
			state.rangeInfo = en.getCurrent();

			state.renderingParams.setCurrentRangeInfo(state.rangeInfo);

			state.renderingParams
					.getTickmarkValues()
					.initialize(
							new Object() {
								public TickmarkValuesInitializationParameters invoke() {

									TickmarkValuesInitializationParameters result = new TickmarkValuesInitializationParameters();
									result.setVisibleMinimum(state.rangeInfo
											.getVisibleMinimum());
									result.setVisibleMaximum(state.rangeInfo
											.getVisibleMaximum());
									result.setActualMinimum(state.renderingParams
											.getActualMinimumValue());
									result.setActualMaximum(state.renderingParams
											.getActualMaximumValue());
									result.setResolution(state.rangeInfo
											.getResolution());
									result.setHasUserInterval(state.renderingParams
											.getHasUserInterval());
									result.setUserInterval(state.renderingParams
											.getInterval());
									result.setIntervalOverride(state.rangeInfo
											.getIntervalOverride());
									result.setMinorCountOverride(state.rangeInfo
											.getMinorCountOverride());
									result.setMinorInterval(state.renderingParams
											.getMinorInterval());

									result.setMode(state.mode);
									result.setMode2GroupCount(state.mode2GroupCount);
									result.setWindow(state.renderingParams
											.getWindowRect());
									result.setViewport(state.renderingParams
											.getViewportRect());
									result.setIsInverted(state.isInverted);
									result.setGetUnscaledGroupCenter(state.getUnscaledGroupCenter);
									return result;
								}
							}.invoke());

			// The computed interval and minor count overwrite the range's overrides, which the
			// second pass compares against.
			state.rangeInfo.setIntervalOverride(state.renderingParams
					.getTickmarkValues().getInterval());
			state.rangeInfo.setMinorCountOverride(state.renderingParams
					.getTickmarkValues().getMinorCount());

			// NaN intervals take no part in the maxima.
			if (!Double.isNaN(state.renderingParams.getTickmarkValues()
					.getInterval())) {
				maxInterval = Math.max(maxInterval, state.renderingParams
						.getTickmarkValues().getInterval());
				// The largest minor count is found separately from the largest interval: ranges
				// with (interval 5, minor 4) and (10, 2) give 10 and 4.
				maxMinorCount = Math.max(maxMinorCount,
						state.renderingParams.getTickmarkValues()
								.getMinorCount());
			}
		}

		IEnumerator__1<RangeInfo> en1 = state.renderingParams.getRangeInfos()
				.getEnumerator();
		while (en1.moveNext()) {
			RangeInfo rangeInfo1 = en1.getCurrent();
			// Exact equality with the largest interval marks the ranges that already have it; they
			// get -1 for both overrides.
			if (rangeInfo1.getIntervalOverride() == maxInterval) {

				rangeInfo1.setIntervalOverride(-1d);
				rangeInfo1.setMinorCountOverride(-1);
			} else {

				rangeInfo1.setIntervalOverride(maxInterval);
				rangeInfo1.setMinorCountOverride(maxMinorCount);
			}
		}
	}

	/**
	 * Runs the clear handler, then clears the label manager for the given window and viewport and
	 * updates its label panel.
	 */
	protected void clearLabels(Rect windowRect,
			Rect viewportRect) {
		this.getClear().invoke();
		this.getLabelManager().clear(windowRect, viewportRect);
		this.getLabelManager().updateLabelPanel();
	}

	/**
	 * Copies the label manager's data context into visible labels: element items are added
	 * directly, other items are written into reused text blocks taken by index.
	 */
	private void renderLabels() {
		boolean mustRefresh = false;

		this.getLabelManager().updateLabelPanel();

		// Hidden labels use no text blocks.
		if (this.getLabelManager().getLabelsHidden()) {
			this.getLabelManager().setTextBlockCount(0);

		} else {

			int textBlockCount = 0;

			IEnumerator__1<Object> en = this.getLabelManager().getLabelDataContext().getEnumerator();
			while (en.moveNext()) {
				Object labelObj = en.getCurrent();
				FrameworkElement label = (FrameworkElement)Caster.dynamicCast(labelObj, FrameworkElement.class);
				// Items that are not FrameworkElements become text through toString; element items
				// do not use up a text block index.
				if (label == null) {

					label = this.getLabelManager().getTextBlock(textBlockCount);

					String currentText = ((TextBlock) label).getText();
					String nextText = labelObj.toString();
					int currentLen = 0;
					int nextLen = 0;

					if (currentText != null)
						currentLen = currentText.length();
					if (nextText != null)
						nextLen = nextText.length();

					// A refresh is requested only when the text length changes, with null counted
					// as length 0: "9" to "10" triggers it, "10" to "20" does not.
					if (currentLen != nextLen)
						mustRefresh = true;

					((TextBlock) label).setText(nextText);
					textBlockCount++;
				} else {

					this.getLabelManager().addLabel(label);
				}
			}

			// At most one refresh notice is sent per call, after every label is written.
			if (mustRefresh) this.getLabelManager().notifyMustRefresh();

			// Tells the manager how many text blocks were filled this time.
			this.getLabelManager().setTextBlockCount(textBlockCount);
		}
	}

	/**
	 * Returns the tickmark values already held by the parameters.
	 */
	private TickmarkValues getTickmarkValues(
			AxisRenderingParametersBase renderingParams) {
		return renderingParams.getTickmarkValues();
	}

	/**
	 * Draws one range: the axis line, then for each major tick an optional strip, the tick line
	 * and an optional label, then the minor tick lines.
	 */
	private void renderInternal(AxisRenderingParametersBase renderingParams) {
		double[] majorTicks = renderingParams.getTickmarkValues().majorValuesArray();
		double[] minorTicks = renderingParams.getTickmarkValues().minorValuesArray();
		// The label interval is the scaled tick interval; identity scaling with an interval of 10
		// gives 10.
		this.getLabelManager().setLabelInterval(
				this.getScaling().invoke(renderingParams,
						renderingParams.getTickmarkValues().getInterval()));

		this.getAxisLine().invoke(renderingParams);

		double majorTick;
		double minorTick;
		double majorValue;
		double nextMajorValue;
		double minorValue;
		double unscaledValue;
		double nextUnscaledValue;
		int absoluteIndex;
		int min;
		Object label;

		for (int maj = 0; maj < majorTicks.length; maj++) {
			// end will be the next tick, if there is one
			// if this is the last tick, there will be no line at end

			absoluteIndex = renderingParams.getTickmarkValues()
					.getFirstIndex() + maj;
			// absoluteIndex adds the tickmark values' first index to maj, so strip parity and
			// snapping follow the tick's index rather than its position in this range's array.
			majorTick = majorTicks[maj];
			unscaledValue = majorTick;
			nextUnscaledValue = 0;
			// The last major tick has no successor, so positive infinity stands in as its next
			// value.
			if (maj < majorTicks.length - 1) {
				nextUnscaledValue = majorTicks[maj + 1];
			} else {
				nextUnscaledValue = Double.POSITIVE_INFINITY;
			}

			unscaledValue = this.getSnapMajorValue().invoke(
					renderingParams,
					unscaledValue,
					absoluteIndex,
					renderingParams.getTickmarkValues()
							.getInterval());
			// The next value is snapped with the current tick's index, not the next one.
			nextUnscaledValue = this.getSnapMajorValue().invoke(
					renderingParams,
					nextUnscaledValue,
					absoluteIndex,
					renderingParams.getTickmarkValues()
							.getInterval());

			majorValue = this.getScaling().invoke(renderingParams,
					unscaledValue);
			nextMajorValue = this.getScaling().invoke(renderingParams,
					nextUnscaledValue);

			// A strip is drawn only for even absolute indices, giving alternating bands: with
			// first index 3, maj 1 gives 4 and a strip to the next tick, while maj 0 gives 3 and
			// none.
			if (this.getShouldRenderLines().invoke(renderingParams, majorValue)) {
				// if we have another major tick, fill in the strip between them
				if (absoluteIndex % 2 == 0
						&& this.getShouldRenderContent().invoke(renderingParams,
								nextMajorValue)) {
					// An infinite next value leaves no strip end, so with identity scaling the
					// last tick never gets a strip.
					if (!Double.isInfinite(nextMajorValue)) {

						this.getStrip().invoke(renderingParams,
								renderingParams.getStrips(), majorValue,
								nextMajorValue);
					}
				}

				// draw the tickmark
				renderingParams.setCurrentRenderingInfo(renderingParams
						.getMajorRenderingInfo());
				// The current rendering info is set to the major info only around this call and
				// reset to null afterwards.
				this.getLine().invoke(renderingParams, renderingParams.getMajor(),
						majorValue);
				renderingParams.setCurrentRenderingInfo(null);
			}

			// The adjustment comes after the line is drawn, so the tick line uses the scaled value
			// and the label uses the adjusted one.
			majorValue = this.getAdjustMajorValue().invoke(
					renderingParams,
					majorValue,
					absoluteIndex,
					renderingParams.getTickmarkValues()
							.getInterval());

			// if this range is big enough to render a label,
			if (!Double.isNaN(majorValue)
					&& !Double.isInfinite(majorValue)
					&& this.getShouldRenderLabel().invoke(renderingParams,
							majorValue, maj == majorTicks.length - 1)) {
                // Label content comes from the snapped unscaled value, while its location comes
                // from the adjusted scaled value.
                label = this.getLabel(renderingParams, unscaledValue,
						absoluteIndex, renderingParams.getTickmarkValues()
						.getInterval());
				if (label != null) {

					this.getLabelManager().addLabelObject(
							label,
							this.getGetLabelLocation().invoke(renderingParams,
									majorValue));
				}
			}
		}

		// Minor ticks are scaled and drawn only; they are not snapped, adjusted, labeled or
		// checked by the should-render-lines handler.
		if (renderingParams.getShouldRenderMinorLines()) {
			for (min = 0; min < minorTicks.length; min++) {
				minorTick = minorTicks[min];
				minorValue = this.getScaling().invoke(renderingParams,
						minorTick);
				// draw the tickmark
				renderingParams.setCurrentRenderingInfo(renderingParams
						.getMinorRenderingInfo());
				this.getLine().invoke(renderingParams, renderingParams.getMinor(),
						minorValue);
				renderingParams.setCurrentRenderingInfo(null);
			}
		}
	}

	/**
	 * Returns null here, so renderInternal adds no label objects unless this method is overridden.
	 */
	protected Object getLabel(AxisRenderingParametersBase renderingParams,
			double unscaledValue, int index, double interval) {
		return null;
	}
}
