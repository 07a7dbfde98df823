/*
 * Implements an angular category axis for a polar chart, where each item of the fast items source
 * gets an equal slice of a full turn, starting at a configurable offset and optionally running
 * backwards. createRenderer builds a CategoryAxisRenderer and wires it to handlers that clear the
 * view's geometry, build RadialAxisRenderingParameters, map category positions to radians and draw
 * radial lines, strips and the circular axis line through a PolarAxisRenderingManager. Every
 * radial length comes from a paired NumericRadiusAxisImplementation, set explicitly or found as
 * the chart's first such axis; without one, nothing is rendered. Property-change handling keeps
 * the offset cached in radians and refreshes the renderer, the series and the chart's other axes.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Serves as the angle scaler for polar series. getScaledAngle and getUnscaledAngle convert between
 * category positions and radians, and getScalerMinMaxAngle reports the visible angle range.
 */
class CategoryAngleAxisImplementation extends CategoryAxisBaseImplementation implements IAngleScaler {

	/**
	* Creates the view for this axis.
	*/
	@Override
	
	public AxisView createView(){ 
	// onViewCreated casts whatever view it receives to CategoryAngleAxisView, so a view of any
	// other type would throw ClassCastException there.
	return new CategoryAngleAxisView((CategoryAngleAxisImplementation) this);}

	/**
	* Called when the view has been created.
	*/
	@Override
	public void onViewCreated(AxisView view){ 
		// Base handling runs before the typed view is stored, so code that runs inside
		// super.onViewCreated still sees the previous _categoryAngleView.
		super.onViewCreated(view);
		this.setCategoryAngleView((CategoryAngleAxisView) view);
	}

	/**
	 * Holds the typed view that onViewCreated stores; it stays null until onViewCreated runs.
	 */
	private CategoryAngleAxisView _categoryAngleView;
	public CategoryAngleAxisView setCategoryAngleView(CategoryAngleAxisView value)
	{
		this._categoryAngleView = value;
		return value;
	}
	public CategoryAngleAxisView getCategoryAngleView()
	{
		return this._categoryAngleView; 
	}
	/**
	* Returns whether or not this object is an angular axis.
	* @return true
	*/
	@Override
	public boolean getIsAngular(){ return true; }
	/**
	* Initializes a new instance of the <see cref="CategoryAngleAxis"/> class.
	*/
	public CategoryAngleAxisImplementation() {
		
		// The renderer is built in the constructor, so its label manager is bound to the label
		// positions, data context and label panel returned at this moment. A LabelSettings change
		// rebuilds it in propertyUpdatedOverride.
		this.setDefaultStyleKey(CategoryAngleAxisImplementation.class);
		this.setRenderer(this.createRenderer());
		// Assigned after createRenderer. This works because the handlers read the renderingManager
		// field only when they run, not when they are created.
		this.renderingManager = new PolarAxisRenderingManager();
		
	}

	/**
	 * Shared polar geometry helper. It draws radial lines, strips and concentric lines, and it
	 * works out the view and the visible angle range from a window rectangle.
	 */
	private PolarAxisRenderingManager renderingManager;

	/**
	* Generates a new Label Panel to be owned by this Axis
	* Returns:
	* An AxisLabelPanelBase with appropriate GetPoint Func set
	*/ 
	class LabelPanelCaptures
	{
		public Rect windowRect;
		public Rect viewportRect;
	}
	/**
	 * The returned panel computes each label's position lazily through the GetPoint function, so
	 * positions follow the current window and panel extent.
	 */
	@Override
	public AxisLabelPanelBase createLabelPanel(){
		// One captures object serves every call of the point function, so its fields are
		// overwritten on each call and hold only the last values.
		final LabelPanelCaptures captured = new LabelPanelCaptures();
		AngleAxisLabelPanel panel = new AngleAxisLabelPanel();
		panel.setGetPoint(new Func__2<Double, Point>()
		{
			public Point invoke(Double val)
			{
				// The rectangles are read again on each call so that label points follow zooming.
				// With no series viewer or an empty window, both rectangles are empty.
				captured.windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
				captured.viewportRect = !captured.windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();
				// Labels are placed around a center at (0.5, 0.5) in the window's unit space and
				// pushed along the angle by the label panel's current extent.
				return CategoryAngleAxisImplementation.this.getLabelLocationPoint(val, new Point(0.5, 0.5), captured.windowRect, captured.viewportRect, CategoryAngleAxisImplementation.this.getLabelPanel().getExtent());
			}
		});
		return panel;
	}
	/**
	* Gets or set the {@link CategoryAxisRenderer} for this axis.
	* @returns The renderer currently used by this axis.
	* 
	*/
	private CategoryAxisRenderer _renderer;
	public CategoryAxisRenderer setRenderer(CategoryAxisRenderer value)
	{
		this._renderer = value;
		return value;
	}
	public CategoryAxisRenderer getRenderer()
	{
		return this._renderer; 
	}
	/**
	 * Guards the onRendering handler: if onRendering is called again while
	 * getRadiusAxis().updateRange() is running, the nested call skips the update instead of
	 * recursing.
	 */
	private boolean _preventReentry = false;
	private double round10(double value)
	{
		// Rounds to ten decimal places so that floating-point noise counts as zero in
		// shouldRenderLines. Example: 1e-12 times 1e10 is 0.01, which rounds to 0 and gives 0.
		return Math.round(value * Math.pow(10, 10)) / Math.pow(10, 10);
	}
	/**
	 * Crossing value that the label panel was last floated to. NaN means none yet; because NaN
	 * never equals a number, the first float always runs. forcePanelRefloat puts it back to NaN.
	 */
	private double _lastCrossing = Double.NaN;
	/**
	 * Scratch storage for the renderer's handlers. One instance is shared by all handlers of a
	 * renderer, so a field is valid only inside the handler call that just set it.
	 */
	class RendererCaptures
	{
		public GeometryCollection axisGeometry;
		public GeometryCollection stripsGeometry;
		public GeometryCollection majorGeometry;
		public GeometryCollection minorGeometry;
		public int index;
		public Object dataItem;
		public XamDataChartImplementation dataChart;
		public RadialAxisRenderingParameters lineParams;
		public RadialAxisRenderingParameters stripParams;
		public RadialAxisRenderingParameters axisLineParams;
		public RadialAxisRenderingParameters labelParams;
		public Point labelPoint;
		public Rect effectiveViewportRect;
		public ScalerParamsImplementation sParams;
		public double categoryValue;
		public double unscaledValue;
		public double nextCategoryValue;
		public AxisImplementation axis;
	}
	private CategoryAxisRenderer createRenderer(){
		final RendererCaptures captured = new RendererCaptures();
		// The anonymous object is invoked immediately. The resulting manager is tied to this axis,
		// its label positions, its label data context and its label panel.
		AxisLabelManager labelManager = new Object(){
			protected AxisLabelManager invoke()
			{
				AxisLabelManager manager = new AxisLabelManager();
				manager.setAxis(CategoryAngleAxisImplementation.this);
				manager.setLabelPositions(CategoryAngleAxisImplementation.this.getLabelPositions());
				manager.setLabelDataContext(CategoryAngleAxisImplementation.this.getLabelDataContext());
				manager.setTargetPanel(CategoryAngleAxisImplementation.this.getLabelPanel());
				return manager;
			}
		}
		.invoke();
		// Each new renderer registers this axis with the current label settings, if any exist.
		if (this.getLabelSettings() != null)
			this.getLabelSettings().registerAxis(this);
		CategoryAxisRenderer renderer = new CategoryAxisRenderer(labelManager);
		renderer.setClear(new Action() 
		{ 
			public void invoke()
			{
				// The four collections are fetched from the current view on every clear rather
				// than cached. Line visibility is updated before the marks are cleared.
				captured.axisGeometry = CategoryAngleAxisImplementation.this.getView().getAxisLinesGeometry();
				captured.stripsGeometry = CategoryAngleAxisImplementation.this.getView().getStripsGeometry();
				captured.majorGeometry = CategoryAngleAxisImplementation.this.getView().getMajorLinesGeometry();
				captured.minorGeometry = CategoryAngleAxisImplementation.this.getView().getMinorLinesGeometry();
				((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).updateLineVisibility();
				((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).clearMarks(captured.axisGeometry);
				((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).clearMarks(captured.stripsGeometry);
				((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).clearMarks(captured.majorGeometry);
				((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).clearMarks(captured.minorGeometry);
			}
		});
		renderer.setShouldRender(new ShouldRenderHandler() 
		{
			public boolean invoke(Rect viewportRect, Rect windowRect)
			{
				// Every radial length comes from the radius axis, so a pass is skipped when it is
				// missing or when either rectangle is empty.
				return !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getRadiusAxis() != null;
			}
		});
		renderer.setCreateRenderingParams(new CreateRenderingParamsHandler() 
		{ 
			public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
			{
				return CategoryAngleAxisImplementation.this.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport);
			}
		});
		renderer.setOnRendering(new Action() 
		{ 
			public void invoke()
			{
				// The flag is set before updateRange and cleared after it, so only the outermost
				// call updates the radius range.
				if (!((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this)._preventReentry)
				{
					((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this)._preventReentry = true;
	
					((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getRadiusAxis().updateRange();
	
					((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this)._preventReentry = false;
				}
			}
		});
		renderer.setGetLabelForItem(new GetLabelForItemHandler() 
		{
			public Object invoke(Object index)
			{
				// The index arrives as an Object. Integer.class.cast throws if it is not an
				// Integer, and unboxing a null throws.
				captured.index = Integer.class.cast(index);
	
				// An index past the last item is wrapped once by subtracting the count. With 5
				// items, index 5 becomes item 0, which matches the tick at the closing end of the
				// circle. An index of 10 would stay out of range after the single wrap.
				if(captured.index > ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getFastItemsSource().getCount() - 1)
					captured.index -= ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getFastItemsSource().getCount();
	
				captured.dataItem = ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getFastItemsSource().getItem(captured.index);
	
				return CategoryAngleAxisImplementation.this.getLabel(captured.dataItem);
			}
		});
		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>() 
		{ 
			public void invoke(Double crossing)
			{
				// The panel is floated only when labels are visible, or no label settings exist,
				// and a radius axis is present.
				if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) && getRadiusAxis() != null)
				{
					// crossing is unboxed for this comparison, so an unchanged crossing value does
					// no work.
					if(_lastCrossing != crossing)
					{
						captured.dataChart = (XamDataChartImplementation)Caster.dynamicCast(CategoryAngleAxisImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
	
						// Outside a XamDataChartImplementation, _lastCrossing is left unchanged,
						// so the next call tries again.
						if(captured.dataChart == null)
							return;
	
						// The crossing is recorded before the panel moves and the chart's panels
						// are invalidated, so a repeat call with the same value returns early.
						_lastCrossing = crossing;
						CategoryAngleAxisImplementation.this.getLabelPanel().setCrossingValue(crossing);
						captured.dataChart.invalidatePanels();
	
						// Other axes whose label panel is an AngleAxisLabelPanel are asked to
						// rearrange their labels. This axis is skipped because its own panel was
						// just updated.
						IEnumerator__1<AxisImplementation> enumerator = captured.dataChart.getAxes().getEnumerator();
						while (enumerator.moveNext())
						{
							captured.axis = enumerator.getCurrent();
							if (captured.axis != CategoryAngleAxisImplementation.this && Caster.dynamicCast(captured.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null)
								captured.axis.getView().labelNeedRearrange();
						}
	
					}
	
				}
	
			}
		});
		renderer.setLine(new RenderLineHandler() 
		{
			public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value)
			{
				// The parameters come from createRenderingParams as RadialAxisRenderingParameters.
				// The line is drawn between their minimum and maximum lengths from the center.
				captured.lineParams = (RadialAxisRenderingParameters)Caster.dynamicCast(p, RadialAxisRenderingParameters.class);
	
				renderingManager.radialLine(g, value, p.getViewportRect(), p.getWindowRect(), captured.lineParams.getMinLength(), captured.lineParams.getMaxLength(), captured.lineParams.getCenter());
			}
		});
		renderer.setStrip(new RenderStripHandler() 
		{ 
			public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end)
			{
				captured.stripParams = (RadialAxisRenderingParameters)Caster.dynamicCast(p, RadialAxisRenderingParameters.class);
				// A strip is the wedge between the start angle and the end angle, limited to the
				// same radial band as the lines.
				renderingManager.radialStrip(g, start, end, captured.stripParams.getViewportRect(), p.getWindowRect(), captured.stripParams.getMinLength(), captured.stripParams.getMaxLength(), captured.stripParams.getCenter());
			}
		});
		renderer.setScaling(new ScaleValueHandler() 
		{
			public double invoke(AxisRenderingParametersBase p, double unscaled)
			{
				// Category positions become radians through getScaledAngle. The rendering
				// parameters are not consulted.
				return ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getScaledAngle(unscaled);
			}
		});
		renderer.setShouldRenderLines(new ShouldRenderLinesHandler() {
			public boolean invoke(AxisRenderingParametersBase p, double value) {
				// Keeps only angles in [offset, offset + 2π] after rounding. Example with offset
				// 0: 2π + 1e-13 rounds to zero excess and is drawn, while −0.1 is dropped.
				if (round10(value - _startAngleOffsetRadians) < 0)
					return false;
				if (round10(value - (_startAngleOffsetRadians) - (2 * Math.PI)) > 0)
					return false;
				return true;
			}
		});
		renderer.setAxisLine(new RenderAxisLineHandler()
		{ 
			public void invoke(AxisRenderingParametersBase p)
			{
				captured.axisLineParams = (RadialAxisRenderingParameters)Caster.dynamicCast(p, RadialAxisRenderingParameters.class);
				// Compares by reference with the first range. The concentric axis line is
				// therefore drawn only while the first range is processed, once per pass even when
				// the view spans several ranges.
				if (captured.axisLineParams.getCurrentRangeInfo() == ((RangeInfo[]) captured.axisLineParams.getRangeInfos().inner)[0])
					CategoryAngleAxisImplementation.this.renderingManager.concentricLine(p.getAxisGeometry(), p.getCrossingValue(), p.getViewportRect(), p.getWindowRect(), captured.axisLineParams.getCenter(), captured.axisLineParams.getMinAngle(), captured.axisLineParams.getMaxAngle());
			}
		});
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler() 
		{
			public void invoke(AxisRenderingParametersBase p)
			{
				// The crossing value is a radial distance. It is taken from the radius axis and
				// used unchanged as the relative crossing value.
				p.setCrossingValue(((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).fetchCrossingAxis());
				p.setRelativeCrossingValue(p.getCrossingValue());
			}
		});
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
		{
			
			public boolean invoke(AxisRenderingParametersBase p, double value, boolean last)
			{
				captured.labelParams = (RadialAxisRenderingParameters)Caster.dynamicCast(p, RadialAxisRenderingParameters.class);
	
				// The last label is never shown. On a full circle the end position maps to the
				// same angle as the start, so its label would overlap the first one.
				if (last)
					return false;
	
				// An extent of 0 tests the point on the crossing circle itself, without the label
				// panel's offset.
				captured.labelPoint = ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getLabelLocationPoint(value, captured.labelParams.getCenter(), p.getWindowRect(), p.getViewportRect(), 0);
	
				// The label's anchor must fall inside the viewport. The test is inclusive at left
				// and top and exclusive at right and bottom.
				if ((captured.labelPoint.getX() < p.getViewportRect()._right && captured.labelPoint.getX() >= p.getViewportRect()._left) && 
					(captured.labelPoint.getY() < p.getViewportRect()._bottom && captured.labelPoint.getY() >= p.getViewportRect()._top))
					return true;
				else
					return false;
			}
		});
		renderer.setAdjustMajorValue(new AdjustMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase p, double value, int i, double interval)
			{
				/*outside of CategoryMode.Mode0 the label is moved to the middle of its category*/
				captured.effectiveViewportRect = p.getEffectiveViewportRect();
				// The scaler parameters are built for getScaledValue, which ignores them and uses
				// only the angle.
				captured.sParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), CategoryAngleAxisImplementation.this.getIsInverted(), captured.effectiveViewportRect);
	
				captured.categoryValue = value;
				// In modes other than MODE0 a major value moves to the middle of its category.
				// Example with 5 items, interval 1, i = 2 and offset 0: the next position is 3,
				// giving 3.77 rad; the value is 2.51 rad; the result is 3.14 rad.
				if (((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getCategoryMode() != CategoryMode.MODE0)
				{
					captured.unscaledValue = i * interval + 1;
					// The next position is capped at the item count, so the last category's
					// midpoint uses the end of the full turn.
					captured.unscaledValue = Math.min(captured.unscaledValue, ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).cachedItemsCount);
					captured.nextCategoryValue = ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getScaledValue(captured.unscaledValue, captured.sParams);
					captured.categoryValue = (value + captured.nextCategoryValue) / 2.0;
				}
				return captured.categoryValue;
			}
		});
		// Group center and unscaled group center are forwarded to this axis's own formulas, which
		// divide a category among the Mode2 groups.
		renderer.setGetGroupCenter(new GetGroupCenterHandler(this, "Lorvotor.Controls.Charts.CategoryAngleAxis.GetGroupCenter")
		{
			public double invoke(int groupIndex, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
			{
				return ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getGroupCenter(groupIndex, windowRect, viewportRect, effectiveViewportRect);
			}
		});
		renderer.setGetUnscaledGroupCenter(new GetUnscaledGroupCenterHandler(this, "Lorvotor.Controls.Charts.CategoryAngleAxis.GetUnscaledGroupCenter")
		{
			public double invoke(int groupIndex)
			{
				return ((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getUnscaledGroupCenter(groupIndex);
			}
		});
		return renderer;

	}

	/**
	 * Places a point at distance crossing plus extent from the center along the angle, in window
	 * units, and then maps it to viewport pixels. Example: center (0.5, 0.5), crossing 0.4, extent
	 * 0 and angle 0 give window point (0.9, 0.5).
	 */
	private Point getLabelLocationPoint(double angleValue, Point center, Rect windowRect, Rect viewportRect, double extent)
	{
		double crossingValue = fetchCrossingAxis();
	
		// The extent is a pixel length and is converted to window units with the X transform only.
		double extentValue = ViewportUtils.transformXFromViewportLength(extent, windowRect, viewportRect);
	
		/*bottom label locations place the labels on the opposite side of the crossing line*/
		if (this.getLabelSettings() != null && (this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM || this.getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDE_BOTTOM))
			extentValue *= -1;
	
		// Cosine and sine of the angle give the direction, so angle 0 points right and the angle
		// increases toward positive Y.
		double x = center.getX() + (crossingValue + extentValue) * Math.cos(angleValue);
		double y = center.getY() + (crossingValue + extentValue) * Math.sin(angleValue);
	
		x = ViewportUtils.transformXToViewport(x, windowRect, viewportRect);
		y = ViewportUtils.transformYToViewport(y, windowRect, viewportRect);
	
		return new Point(x, y);
	}
	/**
	 * Returns the radial distance where this axis sits. It is 0 without a radius axis, the radius
	 * axis's effective maximum length (the outer edge) when no crossing value is set, and
	 * otherwise the crossing value scaled by the radius axis.
	 */
	private double fetchCrossingAxis()
	{
		if (this.getRadiusAxis() == null)
			return 0;
	
		if (!this.hasCrossingValue())
			return this.getRadiusAxis().getEffectiveMaximumLength();
	
		return this.getRadiusAxis().getScaledValue(Convert.toDouble(this.getCrossingValue()));
	}
	private AxisRenderingParametersBase createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
	{
		// Without an items source there is no category count, so no parameters are built.
		if (this.getFastItemsSource() == null)
			return null;
	
		RadialAxisRenderingParameters renderingParams = new RadialAxisRenderingParameters();
	
		
	
		// Category positions run from 0 to count − 1.
		int max = this.getFastItemsSource().getCount() - 1;
	
		GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
		GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();
	
		renderingParams.setAxisGeometry(axisGeometry);
		renderingParams.setStrips(stripsGeometry);
		renderingParams.setMajor(majorGeometry);
		renderingParams.setMinor(minorGeometry);
	
		renderingParams.setActualMaximumValue(max);
		renderingParams.setActualMinimumValue(0);
	
		renderingParams.setHasUserMax(false);
	
		renderingParams.setViewportRect(viewportRect);
		renderingParams.setEffectiveViewportRect(effectiveViewportRect);
		renderingParams.setContentViewport(contentViewport);
		renderingParams.setWindowRect(windowRect);
	
		renderingParams.setHasUserInterval(this.hasUserInterval());
	
		renderingParams.setInterval(this.getInterval());
		renderingParams.setMinorInterval(this.getMinorInterval());
		renderingParams.setLabel(this.getLabel());
	
		// Closest and furthest radial distances of the visible window from the center, as computed
		// by the rendering manager.
		double closestRadius = this.renderingManager.getClosestRadiusValue(windowRect);
		double furthestRadius = this.renderingManager.getFurthestRadiusValue(windowRect);
		double maxRadius = 0.5 * this.getRadiusAxis().getActualRadiusExtentScale();
		// The extent scales are halved because the polar area is centered at 0.5 in unit space.
		double minRadius = 0.5 * this.getRadiusAxis().getActualInnerRadiusExtentScale();
	
		double minLen = closestRadius;
		double maxLen = furthestRadius;
	
		double effectiveMaximum = this.getRadiusAxis().getEffectiveMaximumLength();
	
		// A NaN or infinite effective maximum ends the pass with null.
		if (Double.isNaN(effectiveMaximum) || Double.isInfinite(effectiveMaximum))
		{
			return null;
		}
	
		// When the window reaches the outer edge, lines stop at the radius axis's effective
		// maximum.
		if (maxLen >= maxRadius)
			maxLen = effectiveMaximum;
	
		// Lines start no closer than the inner radius. For example, an inner extent scale of 0.2
		// keeps lines at least 0.1 from the center.
		if (minLen < minRadius)
			minLen = minRadius;
	
		// The viewport width sets the resolution the rendering manager uses to work out the view.
		double resolution = viewportRect._width;
		// The rendering manager receives a callback to getUnscaledAngle, so it can turn visible
		// angles back into category positions.
		this.renderingManager.determineView(windowRect, renderingParams, 0, this.getFastItemsSource().getCount(), this.getIsInverted(), new Func__2<Double, Double>(this, "Lorvotor.Controls.Charts.CategoryAngleAxis.GetUnscaledAngle") {
			public Double invoke(Double p)
			{
				return CategoryAngleAxisImplementation.this.getUnscaledAngle(p);
			}
		}, resolution);
	
		Point center = new Point(0.5, 0.5);
	
		renderingParams.setCenter(center);
		renderingParams.setMaxLength(maxLen);
		renderingParams.setMinLength(minLen);
		renderingParams.setEffectiveMaximum(effectiveMaximum);
		renderingParams.setCount(this.getFastItemsSource().getCount());
	
		renderingParams.setCategoryMode(this.getCategoryMode());
	
		// Wrap-around is always on because the category circle closes on itself.
		renderingParams.setWrapAround(true);
		renderingParams.setIsInverted(this.getIsInverted());
		renderingParams.setMode2GroupCount(this.getMode2GroupCount());
		renderingParams.setTickmarkValues(new CategoryTickmarkValues());
		renderingParams.setShouldRenderMinorLines(this.getShouldRenderMinorLines());
	
		return renderingParams;
	}
	class ScalerMinMaxAngleCaptures
	{
		public Rect windowRect;
		ByRefParam<Double> visibleMinimum;
		ByRefParam<Double> visibleMaximum;
	}
	/**
	* Returns the current visible angle range
	* @param windowRect
	* @param visibleMinimum
	* @param visibleMaximum
	*/
	public void getScalerMinMaxAngle(Rect windowRect, ByRefParam<Double> visibleMinimum, ByRefParam<Double> visibleMaximum)
	{
		// Delegates to getMinMaxAngle through fresh ByRefParam wrappers seeded with the caller's
		// values, then copies both results into the caller's wrappers.
		final ScalerMinMaxAngleCaptures captured = new ScalerMinMaxAngleCaptures();
		captured.windowRect = windowRect;
		captured.visibleMinimum = visibleMinimum;
		captured.visibleMaximum = visibleMaximum;
		new Object(){
			public void invoke()
			{
				ByRefParam<Double> visibleMinimumRef;
				ByRefParam<Double> visibleMaximumRef;
				((CategoryAngleAxisImplementation)CategoryAngleAxisImplementation.this).getMinMaxAngle(captured.windowRect, (visibleMinimumRef = new ByRefParam(captured.visibleMinimum.value)), (visibleMaximumRef = new ByRefParam(captured.visibleMaximum.value)));
				captured.visibleMinimum.value = visibleMinimumRef.value;
				captured.visibleMaximum.value = visibleMaximumRef.value;
			}
		}.invoke();
	}
	class MinMaxAngleCaptures
	{
		public Rect windowRect;
		ByRefParam<Double> visibleMinimum;
		ByRefParam<Double> visibleMaximum;
	}
	public void getMinMaxAngle(final Rect windowRect, final ByRefParam<Double> visibleMinimum, final ByRefParam<Double> visibleMaximum)
	{
		final MinMaxAngleCaptures captured = new MinMaxAngleCaptures();
		captured.windowRect = windowRect;
		captured.visibleMinimum = visibleMinimum;
		captured.visibleMaximum = visibleMaximum;
		new Object(){
			public void invoke()
			{
				ByRefParam<Double> minAngleRef;
				ByRefParam<Double> maxAngleRef;
				// The rendering manager works out the visible angle range from the window
				// rectangle alone; the results are then copied back into the caller's wrappers.
				CategoryAngleAxisImplementation.this.renderingManager.getMinMaxAngle(captured.windowRect, (minAngleRef = new ByRefParam(captured.visibleMinimum.value)), (maxAngleRef = new ByRefParam(captured.visibleMaximum.value)));
				captured.visibleMinimum.value = minAngleRef.value;
				captured.visibleMaximum.value = maxAngleRef.value;
			}
		}.invoke();
	}
	/**
	* Called when the control template is applied.
	*/
	@Override
	public void onApplyTemplate()
	{		super.onApplyTemplate();
		// Renders once without animation so that the axis appears as soon as the template is in
		// place.
		renderAxis(false);
	}
	/**
	* Sets and gets the <see cref="NumericRadiusAxis"/> paired with this axis.
	* 
	* If none has been set, the first <see cref="NumericRadiusAxis"/> of the chart is used.
	*/
	private NumericRadiusAxisImplementation _radiusAxis;
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		this._radiusAxis = value;
		return value;
	}
	/**
	 * An explicitly set radius axis wins. Otherwise the chart's axes are scanned in order and the
	 * first NumericRadiusAxisImplementation is returned without being stored, so the scan repeats
	 * on every call.
	 */
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		if (this._radiusAxis != null)
			return this._radiusAxis;
	
		XamDataChartImplementation dataChart = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
	
		if (dataChart != null)
		{
			/*we default to the first NumericRadiusAxis if no other CrossingAxis has been specified.*/
			for (int i = 0; i < dataChart.getAxes().getCount(); i++)
			{
				if (Caster.dynamicCast(((AxisImplementation[]) dataChart.getAxes().inner)[i], NumericRadiusAxisImplementation.class) != null)
				{
					return (NumericRadiusAxisImplementation)((AxisImplementation[]) dataChart.getAxes().inner)[i];
				}
			}
		}
	
		// With no explicit radius axis and no match in the chart, this returns null.
		return this._radiusAxis; 
	}
	/**
	* Sets and gets the offset of the start angle, in degrees.
	*/
	public double setStartAngleOffset(double value)
	{
		// Stored in degrees. propertyUpdatedOverride later converts it into
		// _startAngleOffsetRadians.
		this.setValue(startAngleOffsetProperty, value);
		return value;
	}
	public double getStartAngleOffset()
	{
		return (Double)(this.getValue(CategoryAngleAxisImplementation.startAngleOffsetProperty)); 
	}
	/**
	* The start angle offset converted to radians.
	*/
	private double _startAngleOffsetRadians = 0;
	/**
	* Identifies the <see cref="StartAngleOffset"/> property.
	*/
	public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
	/**
	 * The change callback only raises a StartAngleOffset property change. The degrees-to-radians
	 * conversion and the re-render happen in propertyUpdatedOverride under that name.
	 */
	public static DependencyProperty startAngleOffsetProperty = DependencyProperty.register(StartAngleOffsetPropertyName, Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata((Double) 0.0, new PropertyChangedCallback() 
	{
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
		(CategoryAngleAxisImplementation.class.cast(sender)).raisePropertyChanged(CategoryAngleAxisImplementation.StartAngleOffsetPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));
	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// Each category takes an equal share of the full turn, so 4 items give π/2. With zero
		// items the division is done in double arithmetic and gives Infinity.
		return 2 * Math.PI / cachedItemsCount;
	}
	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// A gap is clamped to [0, 1] and an overlap is capped at 1; a NaN for either counts as 0.
		double gap = !Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0, 1): 0;
		double overlap = 0;
		if (!Double.isNaN(this.getOverlap()))
			overlap = Math.min(this.getOverlap(), 1);
	
		double categorySpace = 1 - 0.5 * gap;
	
		// Example with 4 items, gap 0.5, overlap 0 and 2 groups: category space is 0.75, and each
		// group gets π/2 × 0.75 / 2, about 0.589 rad.
		return this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
	}
	@Override
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// With one group the center is the middle of the category.
		double groupCenter = 0.5;
	
		if (this.getMode2GroupCount() > 1)
		{
			double gap = !Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0, 1): 0;
			double overlap = 0;
			if (!Double.isNaN(this.getOverlap()))
				overlap = Math.min(this.getOverlap(), 1);
	
			double categorySpace = 1 - 0.5 * gap;
	
			double groupWidth = categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
			double groupSep = (categorySpace - groupWidth) / (this.getMode2GroupCount() - 1);
	
			// Example with gap 0.5, overlap 0 and 2 groups: group width and separation are both
			// 0.375, so group 0 centers at 0.3125 and group 1 at 0.6875, symmetric about 0.5.
			groupCenter = 0.25 * gap + 0.5 * groupWidth + groupIndex * groupSep;
		}
	
		// The fraction of a category is scaled by the category size in radians.
		return this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * groupCenter;
	}
	/**
	 * Uses the same formula as getGroupCenter but returns the center as a fraction of one
	 * category, not in radians.
	 */
	public double getUnscaledGroupCenter(int groupIndex)
	{
		double groupCenter = 0.5;
	
		if (this.getMode2GroupCount() > 1)
		{
			double gap = !Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0, 1): 0;
			double overlap = 0;
			if (!Double.isNaN(this.getOverlap()))
				overlap = Math.min(this.getOverlap(), 1);
	
			double categorySpace = 1 - 0.5 * gap;
	
			double groupWidth = categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
			double groupSep = (categorySpace - groupWidth) / (this.getMode2GroupCount() - 1);
	
			groupCenter = 0.25 * gap + 0.5 * groupWidth + groupIndex * groupSep;
		}
	
		return groupCenter;
	}
	/**
	* Renders the categorical axis.
	* @param animate If set to true animate.
	*/
	@Override
	protected void renderAxisOverride(boolean animate){
		// The rectangles are gathered the same way the label panel's point function gathers them,
		// so labels and axis geometry use one window.
		super.renderAxisOverride(animate);
	
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
	
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect contentViewport = this.getContentViewport();
		
		// The renderer returns null when a pass is skipped; the actual intervals then keep their
		// previous values.
		AxisRenderingParametersBase renderParams = this.getRenderer().render(animate, viewportRect, windowRect, effectiveViewportRect, contentViewport);
	
		if (renderParams != null)
		{
			// The actual intervals come from the tick values the renderer worked out in this pass.
			this.setActualInterval(renderParams.getTickmarkValues().getInterval());
			this.setActualMinorInterval(renderParams.getTickmarkValues().getActualMinorInterval());
		}
	}
	class MinimumViewableCaptures
	{
		public double minAngle;
		public double maxAngle;
		public Rect windowRect;
	}
	/**
	 * Converts the smallest visible angle into a category position. viewportRect is not consulted.
	 */
	public double getMinimumViewable(Rect viewportRect, final Rect windowRect)
	{
		final MinimumViewableCaptures captured = new MinimumViewableCaptures();
		captured.windowRect = windowRect;

		captured.minAngle = captured.maxAngle = 0;
		new Object(){
			public void invoke()
			{
				ByRefParam<Double> minAngleRef;
				ByRefParam<Double> maxAngleRef;
				CategoryAngleAxisImplementation.this.renderingManager.getMinMaxAngle(captured.windowRect, (minAngleRef = new ByRefParam(captured.minAngle)), (maxAngleRef = new ByRefParam(captured.maxAngle)));
				captured.minAngle = minAngleRef.value;
				captured.maxAngle = maxAngleRef.value;

			}
		}.invoke();
		// A minimum angle of 0 is treated as the start of the circle, which is position 0, or the
		// item count when inverted.
		if (captured.minAngle == 0)
			return this.getIsInverted() ? cachedItemsCount: 0;
	
		double value = this.getUnscaledAngle(captured.minAngle);

		// An angle that unscales outside [0, count] is tried again one full turn later.
		if (value < 0 || value > cachedItemsCount)
			value = this.getUnscaledAngle(captured.minAngle + 2.0 * Math.PI);
		return value;
	}
	class MaximumViewableCaptures
	{
		public double minAngle;
		public double maxAngle;
		public Rect windowRect;
	}
	/**
	 * Converts the largest visible angle into a category position. viewportRect is not consulted.
	 */
	public double getMaximumViewable(Rect viewportRect, final Rect windowRect)
	{
		final MaximumViewableCaptures captured = new MaximumViewableCaptures();
		captured.windowRect = windowRect;

		captured.minAngle = captured.maxAngle = 0;
		new Object(){
			public void invoke()
			{
				ByRefParam<Double> minAngleRef;
				ByRefParam<Double> maxAngleRef;
				CategoryAngleAxisImplementation.this.renderingManager.getMinMaxAngle(captured.windowRect, (minAngleRef = new ByRefParam(captured.minAngle)), (maxAngleRef = new ByRefParam(captured.maxAngle)));
				captured.minAngle = minAngleRef.value;
				captured.maxAngle = maxAngleRef.value;

			}
		}.invoke();
		// bring an angle beyond a full turn back into the first turn
		if (captured.maxAngle > 2.0 * Math.PI)
			captured.maxAngle -= 2.0 * Math.PI;
	
		// A full turn maps to the item count, or to 0 when inverted.
		if (captured.maxAngle == 2.0 * Math.PI)
			return this.getIsInverted() ? 0: cachedItemsCount;
	
		double value = this.getUnscaledAngle(captured.maxAngle);

		// An angle that unscales outside [0, count] is tried again one full turn later.
		if (value < 0 || value > cachedItemsCount)
			value = this.getUnscaledAngle(captured.maxAngle + 2 * Math.PI);
		return value;
	}
	/**
	* Gets the scaled angle.
	* @param angle The angle.
	* @return The scaled angle
	*/
	public double getScaledAngle(double angle)
	{
		// Example with 4 items and offset 0: position 1 becomes 1/4 × 2π = π/2, and when inverted
		// 0.75 × 2π = 3π/2. A single item always maps to π, and zero items give NaN.
		int itemsCount = cachedItemsCount;
		double scaledValue = Double.NaN;

		if (itemsCount >= 2)
			scaledValue = angle / itemsCount;
		else if (itemsCount == 1)
			scaledValue = 0.5;
		else // itemsCount < 1
			scaledValue = Double.NaN;

		if (this.getIsInvertedCached())
			scaledValue = 1 - scaledValue;

		return scaledValue * (2 * Math.PI) + this._startAngleOffsetRadians;
	}
	/**
	* Gets the unscaled angle.
	* @param scaledAngle The scaled angle.
	* @return The unscaled angle
	*/
	public double getUnscaledAngle(double scaledAngle)
	{
		// An angle below the offset is lifted by one turn. Example with offset π/2 and 4 items:
		// angle 0 becomes 2π, (2π − π/2) / 2π = 0.75, and 0.75 × 4 gives position 3.
		if (scaledAngle < this._startAngleOffsetRadians)
			scaledAngle += 2 * Math.PI;

		double unscaledValue = (scaledAngle - this._startAngleOffsetRadians) / (2 * Math.PI);

		if (this.getIsInverted())
			unscaledValue = 1 - unscaledValue;

		return unscaledValue * cachedItemsCount;
	}
	/**
	* Scales a value as an angle.
	* @param unscaledValue The unscaled value.
	* @param p The scaler parameters.
	* Returns:
	* A scale value.
	*/
	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
	{
		// The scaler parameters are ignored; the value is read as a category position.
		return this.getScaledAngle(unscaledValue);
	}
	/**
	* Unscales an angle.
	* @param scaledValue The scaled value.
	* @param p The scaler parameters.
	* Returns:
	* An unscaled value.
	*/
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
	{
		// The scaler parameters are ignored; the result is a category position.
		return this.getUnscaledAngle(scaledValue);
	}
	/**
	* Handles when a property on a DependencyObject is changed.
	* @param sender The DependencyObject.
	* @param propertyName The name of the property changed.
	* @param oldValue The old value of the property changed.
	* @param newValue The new value of the property changed.
	*/
	private static final String IntervalPropertyName = "Interval";
	/**
	 * Base handling runs first, then the chart (or null) is looked up once for the cases below.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		XamDataChartImplementation dataChart = (XamDataChartImplementation) Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
	
		switch (propertyName)
		{
			case "CrossingAxis":
				// A new value that is not a NumericRadiusAxisImplementation becomes null. That
				// clears the explicit pairing, so getRadiusAxis falls back to scanning the chart.
				NumericRadiusAxisImplementation radiusAxis = (NumericRadiusAxisImplementation) Caster.dynamicCast(newValue, NumericRadiusAxisImplementation.class);
	
				this.onRadiusAxisChanged(radiusAxis);
	
				if (radiusAxis != null)
					radiusAxis.onAngleAxisChanged(this);
	
				this.setMustInvalidateLabels(true);
				this
				.renderAxis(false);
				break;
	
			case StartAngleOffsetPropertyName:
				// Degrees are brought into [0, 360) before conversion. For example, −90 becomes
				// 270, or 3π/2, and 450 becomes 90, or π/2.
				this._startAngleOffsetRadians = this.getStartAngleOffset();
				while (this._startAngleOffsetRadians < 0)
					this. _startAngleOffsetRadians += 360;
				while (this._startAngleOffsetRadians >= 360)
					this._startAngleOffsetRadians -= 360;
	
				this._startAngleOffsetRadians = this._startAngleOffsetRadians * Math.PI / 180;
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
	
				// Every series bound to this axis is re-rendered and its thumbnail refreshed,
				// because their angles depend on the offset.
				IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
				while (en.moveNext())
				{
					SeriesImplementation s = en.getCurrent();
					s.renderSeries(false);
					s.notifyThumbnailAppearanceChanged();
				}
	
				break;
	
			case "Label":
				if (dataChart != null)
				{
					// Every axis of the chart has its labels invalidated and is re-rendered, not
					// only this one.
					IEnumerator__1<AxisImplementation> labelAxes = dataChart.getAxes().getEnumerator();
					while (labelAxes.moveNext())
					{
						AxisImplementation axis = labelAxes.getCurrent();
						axis.setMustInvalidateLabels(true);
						axis.renderAxis();
					}
				}
	
				break;
	
			case "CrossingValue":
				/*a crossing value change affects every angle axis of the chart*/
				if (dataChart != null)
				{
					IEnumerator__1<AxisImplementation> angleAxes = dataChart.getAxes().getEnumerator();
					while (angleAxes.moveNext())
					{
						AxisImplementation angleAxis = angleAxes.getCurrent();
						// Only numeric and category angle axes are refreshed.
						if ((Caster.dynamicCast(angleAxis, NumericAngleAxisImplementation.class) != null) ||
							(Caster.dynamicCast(angleAxis, CategoryAngleAxisImplementation.class) != null))
						{
							angleAxis.setMustInvalidateLabels(true);
							angleAxis.renderAxis();
						}
					}
				}
				break;
	
			case "LabelSettings":
				// The renderer is rebuilt so that its label manager and the settings registration
				// use the new settings. Resetting _lastCrossing makes the next float move the
				// panel even if the crossing value is unchanged.
				this.setRenderer(this.createRenderer());
				this.forcePanelRefloat();
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
	
			default:
				break;
		}
	}
	/**
	 * NaN never equals a crossing value, so the next float action always repositions the panel.
	 */
	private void forcePanelRefloat()
	{
		this._lastCrossing = Double.NaN;
	}
	/**
	* Called when the radius axis changes.
	* @param radiusAxis The radius axis.
	*/
	public void onRadiusAxisChanged(NumericRadiusAxisImplementation radiusAxis)
	{
		// Stores the axis without re-rendering; the CrossingAxis case of propertyUpdatedOverride
		// renders afterwards.
		this.setRadiusAxis(radiusAxis);
	}
	/**
	* Interval Dependency Property
	*/
	
	public static DependencyProperty intervalProperty = DependencyProperty.register(CategoryAngleAxisImplementation.IntervalPropertyName, Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
		 
		{
			// Raises the change and then re-renders without animation.
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				 ((CategoryAngleAxisImplementation)sender).raisePropertyChanged (CategoryAngleAxisImplementation.IntervalPropertyName, e.getOldValue(), e.getNewValue());
				 ((CategoryAngleAxisImplementation)sender).renderAxis(false);
			}
		
		}));
	/**
	* Gets or sets the interval on this axis.
	* @returns The interval between the major values on this axis.
	*/
	public double setInterval(double value)
	{
		this.setValue(intervalProperty, value);
		return value;
	}
	public double getInterval()
	{
		return (double)(this.getValue(CategoryAngleAxisImplementation.intervalProperty)); 
	}
	/**
	* Gets or sets the actual interval on this axis.
	* @returns The interval between the major values on this axis.
	*/
	private double actualInterval;
	/**
	 * The change event fires only when the value differs. Because NaN never equals itself, setting
	 * NaN raises it every time.
	 */
	public double setActualInterval(double value)
	{
		if (this.getActualInterval() != value)
		{
			double oldValue = this.actualInterval;
			this.actualInterval = value;
			this.raisePropertyChanged(ActualIntervalPropertyName, oldValue, this.getActualInterval());
			
		}
			return value;
	}
	public double getActualInterval()
	{
		return this.actualInterval; 
	}
	/**
	* Identifies the Actual Interval Changed event.
	*/
	public static final String ActualIntervalPropertyName = "ActualInterval";
	/**
	* MinorInterval Dependency Property
	*/
	private static final String MinorIntervalPropertyName = "MinorInterval";
	public static DependencyProperty minorIntervalProperty = DependencyProperty.register(MinorIntervalPropertyName, Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
		 
	{
		// Raises the change and then re-renders without animation.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			 ((CategoryAngleAxisImplementation)Caster.dynamicCast(sender, CategoryAngleAxisImplementation.class)).raisePropertyChanged (MinorIntervalPropertyName, e.getOldValue(), e.getNewValue());
			 ((CategoryAngleAxisImplementation)Caster.dynamicCast(sender, CategoryAngleAxisImplementation.class)).renderAxis(false);
		}
	
	}));
	/**
	* Gets or sets the minor interval on this axis.
	* @returns The interval between the minor values on this axis.
	*/
	public double setMinorInterval(double value)
	{
		this.setValue(minorIntervalProperty, value);
		return value;
	}
	public double getMinorInterval()
	{
		// The value is unboxed, so it is NaN by default.
		return ((Double)(this.getValue(CategoryAngleAxisImplementation.minorIntervalProperty))).doubleValue(); 
	}
	/**
	* Sets or gets the actual minor interval on this axis.
	* @returns The interval between the minor values on this axis.
	*/
	private double actualMinorInterval;
	/**
	 * The change event fires only when the value differs. Setting NaN raises it every time.
	 */
	public double setActualMinorInterval(double value)
	{
		if (this.getActualMinorInterval() != value)
		{
			double oldValue = this.actualMinorInterval;
			this.actualMinorInterval = value;
			this.raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, this.getActualMinorInterval());
			
		}
		return value;
	}
	public double getActualMinorInterval()
	{
		return this.actualMinorInterval; 
	}
	/**
	* Identifies the Actual Minor Interval Changed event.
	*/
	public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";
	/**
	* Gets whether this axis was manually set an interval
	* @returns
	*/
	protected boolean hasUserInterval() { return false; }
	/**
	* Gets the orientation of this axis.
	* @returns The constant PolarAxisOrientation.Angular
	*/
	@Override
	public AxisOrientation getOrientation()
	{
		// Polar axes report an angular orientation here regardless of the chart's layout.
		return AxisOrientation.ANGULAR;
	}
	/**
	 * The actual maximum tracks the item count itself, not count − 1 as in the rendering
	 * parameters. It returns true only when the count changed, after storing it and raising the
	 * range event with the old maximum and the new count as the last two arguments.
	 */
	@Override
	public boolean updateRangeOverride()
	{
		if (this.getFastItemsSource() == null)
			return false;

		int max = this.getFastItemsSource().getCount();
		if (max != this.getActualMaximum())
		{
			AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(1, 1, this.getActualMaximum(), max);
			this.setActualMaximum(max);
			this.raiseRangeChanged(ea);
			return true;
		}
		return false;
	}
	/**
	 * Starts at 1, so the first update with one item raises no range event.
	 */
	private int _actualMaximum = 1;
	public int setActualMaximum(int value)
	{
		this._actualMaximum = value;
		return value;
	}
	public int getActualMaximum()
	{
		return this._actualMaximum; 
	}
}
