/*
 * Lays out the categories of a polar chart around a circle and draws that axis. Each category
 * index becomes an angle: its share of the item count, turned through 2π and shifted by the start
 * offset. The angle can also be mirrored when the axis is inverted. The constructor builds a
 * CategoryAxisRenderer whose callbacks use a PolarAxisRenderingManager and the paired
 * NumericRadiusAxisImplementation to draw spokes, wedges, the crossing circle and labels.
 * renderAxisOverride feeds the current window and viewport rectangles into that renderer. The
 * shared state is cachedItemsCount, _startAngleOffsetRadians (kept up to date by
 * propertyUpdatedOverride) and _lastCrossing, which the label-panel float action checks.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Serves as its own IAngleScaler, so series and the renderer's Scaling callback use getScaledAngle
 * and getUnscaledAngle to convert between category indices and angles.
 */
public class CategoryAngleAxisImplementation extends CategoryAxisBaseImplementation implements IAngleScaler
{
	/**
	 * The typed view, stored by onViewCreated once the base axis has created the view.
	 */
	private CategoryAngleAxisView _categoryAngleView;
	public CategoryAngleAxisView setCategoryAngleView(CategoryAngleAxisView value)
	{
		_categoryAngleView = value;
		return value;
	}
	public CategoryAngleAxisView getCategoryAngleView()
	{
		return _categoryAngleView;
	}

	public AxisView createView()
	{
		return new CategoryAngleAxisView(this);
	}
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast holds because createView returns a CategoryAngleAxisView.
		this.setCategoryAngleView((CategoryAngleAxisView)view);
	}
	public boolean getIsAngular()
	{
		return true;
	}
	/**
	 * createRenderer only stores callbacks, and those callbacks read renderingManager when they
	 * run. So it is enough that the field is assigned on the next line, after the renderer is
	 * built.
	 */
	public CategoryAngleAxisImplementation()
	{
		setDefaultStyleKey(CategoryAngleAxisImplementation.class);
		this.setRenderer(createRenderer());
		renderingManager = new PolarAxisRenderingManager();
	}

	/**
	 * The label panel asks for the position of each label angle through GetPoint. The rectangles
	 * are read again on every call, so the position follows the chart's current zoom. The label is
	 * pushed out from the circle by the panel's extent.
	 */
	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		class CreateLabelPanelClosure
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		final CreateLabelPanelClosure closure = new CreateLabelPanelClosure();

		AngleAxisLabelPanel panel = new AngleAxisLabelPanel();
		panel.setGetPoint(new Func__2<Double, Point>()
		{
			public Point invoke(Double v)
			{
				// The viewport is used only when the window is non-empty, the same rule
				// renderAxisOverride follows.
				closure.windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
				closure.viewportRect = !closure.windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();

				return getLabelLocationPoint(v, new Point(0.5, 0.5), closure.windowRect, closure.viewportRect, getLabelPanel().getExtent());
			}
		});
		return panel;
	}
	private CategoryAxisRenderer _renderer;
	public CategoryAxisRenderer setRenderer(CategoryAxisRenderer value)
	{
		_renderer = value;
		return value;
	}
	public CategoryAxisRenderer getRenderer()
	{
		return _renderer;
	}
	/**
	 * Set while OnRendering runs the radius axis's updateRange, so a nested render of this axis
	 * does not start that update a second time.
	 */
	private boolean _preventReentry = false;
	/**
	 * Rounds to 10 decimal places, so floating-point noise at the circle boundary does not drop a
	 * line. For example, -3e-12 times 1e10 is -0.03, which rounds to 0, so the value counts as
	 * inside the range.
	 */
	private static double round10(double value)
	{
		return Math.round(value * Math.pow(10.0, 10.0)) / Math.pow(10.0, 10.0);
	}
	/**
	 * The crossing last applied to the label panel. It starts as NaN, and NaN never equals any
	 * crossing, so the first crossing and the first one after forcePanelRefloat are always
	 * applied.
	 */
	private double _lastCrossing = Double.NaN;
	/**
	 * An explicitly assigned radius axis. When it is null, getRadiusAxis searches the chart's axes
	 * instead.
	 */
	private NumericRadiusAxisImplementation _radiusAxis;
	/**
	 * The fields of the closure object are scratch slots. All callbacks of this renderer share
	 * them, and each call overwrites them, so they carry no state from one call to the next.
	 */
	private CategoryAxisRenderer createRenderer()
	{
		class CreateRendererClosure
		{
			public GeometryCollection axisGeometry;
			public GeometryCollection stripsGeometry;
			public GeometryCollection majorGeometry;
			public GeometryCollection minorGeometry;
			public int index;
			public Object dataItem;
			public XamDataChartImplementation dataChart;
			public RadialAxisRenderingParameters radialLine;
			public RadialAxisRenderingParameters radialStrip;
			public RadialAxisRenderingParameters radialAxisLine;
			public RadialAxisRenderingParameters radialLabel;
			public Point labelPoint;
			public ScalerParams sParams;
			public double categoryValue;
			public double unscaledValue;
			public double nextCategoryValue;
			public AxisImplementation axis;
		}
		final CreateRendererClosure closure = new CreateRendererClosure();

		// The renderer takes this label manager in its constructor, so the manager is filled in
		// first with this axis's label positions, data context and panel.
		AxisLabelManager labelManager = new AxisLabelManager();
		labelManager.setAxis(this);
		labelManager.setLabelPositions(getLabelPositions());
		labelManager.setLabelDataContext(getLabelDataContext());
		labelManager.setTargetPanel(getLabelPanel());

		if (getLabelSettings() != null)
		{
			getLabelSettings().registerAxis(this);
		}

		CategoryAxisRenderer renderer = new CategoryAxisRenderer(labelManager);
		// Clear fetches the four geometry collections from the view, updates line visibility, and
		// then clears each collection's marks before a new pass draws into them.
		renderer.setClear(new Action()
		{
			public void invoke()
			{
				closure.axisGeometry = getView().getAxisLinesGeometry();
				closure.stripsGeometry = getView().getStripsGeometry();
				closure.majorGeometry = getView().getMajorLinesGeometry();
				closure.minorGeometry = getView().getMinorLinesGeometry();
				updateLineVisibility();
				clearMarks(closure.axisGeometry);
				clearMarks(closure.stripsGeometry);
				clearMarks(closure.majorGeometry);
				clearMarks(closure.minorGeometry);
			}
		});
		// createRenderingParams reads the radius axis without a null check, so rendering is
		// refused until there is a radius axis and both rectangles are non-empty.
		renderer.setShouldRender(new ShouldRenderHandler()
		{
			public boolean invoke(Rect viewport, Rect window)
			{
				if (window.getIsEmpty() || viewport.getIsEmpty() || getRadiusAxis() == null)
				{
					return false;
				}
				return true;
			}
		});
		renderer.setCreateRenderingParams(new CreateRenderingParamsHandler()
		{
			public AxisRenderingParametersBase invoke(Rect viewport, Rect window)
			{
				return createRenderingParams(viewport, window);
			}
		});
		// Brings the radius axis's range up to date before drawing, because the crossing radius
		// and line lengths come from that axis.
		renderer.setOnRendering(new Action()
		{
			public void invoke()
			{
				if (!_preventReentry)
				{
					_preventReentry = true;
					getRadiusAxis().updateRange();
					_preventReentry = false;
				}
			}
		});
		// Wrap-around rendering can pass indices past the end of the data, and one subtraction
		// folds them back. For example, with 5 items index 5 becomes 0 and index 7 becomes 2.
		renderer.setGetLabelForItem(new GetLabelForItemHandler()
		{
			public Object invoke(Object item)
			{
				closure.index = (int)item;
				if (closure.index > getFastItemsSource().getCount() - 1)
				{
					closure.index -= getFastItemsSource().getCount();
				}

				closure.dataItem = getFastItemsSource().getItem(closure.index);

				return getLabel(closure.dataItem);
			}
		});
		// Moves the angle label panel to a new crossing radius. It sets the panel's crossing,
		// invalidates the chart's panels and asks every other axis with an AngleAxisLabelPanel to
		// rearrange its labels. _lastCrossing is written only after a data chart is found, so
		// without a chart the next call tries again.
		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
		{
			public void invoke(Double crossing)
			{
				if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) && getRadiusAxis() != null && _lastCrossing != crossing)
				{
					closure.dataChart = Caster.<XamDataChartImplementation>dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
					if (closure.dataChart == null)
					{
						// Not attached to a data chart; nothing to rearrange.
						return;
					}
					_lastCrossing = crossing;
					getLabelPanel().setCrossingValue(crossing);
					closure.dataChart.invalidatePanels();
					// The label panels of the other angle axes need rearranging.
					IEnumerator__1<AxisImplementation> en = closure.dataChart.getAxes().getEnumerator();
					while (en.moveNext())
					{
						closure.axis = en.getCurrent();
						if (closure.axis != CategoryAngleAxisImplementation.this && Caster.<AngleAxisLabelPanel>dynamicCast(closure.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null)
						{
							closure.axis.getView().labelNeedRearrange();
						}
					}
				}
			}
		});
		// Draws one radial spoke at the given angle, from the minimum to the maximum length around
		// the center set in createRenderingParams.
		renderer.setLine(new RenderLineHandler()
		{
			public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double value)
			{
				closure.radialLine = Caster.<RadialAxisRenderingParameters>dynamicCast(p, RadialAxisRenderingParameters.class);
				renderingManager.radialLine(g, value, p.getViewportRect(), p.getWindowRect(), closure.radialLine.getMinLength(), closure.radialLine.getMaxLength(), closure.radialLine.getCenter());
			}
		});
		// Draws a wedge between two angles, bounded by the same minimum and maximum lengths as the
		// spokes.
		renderer.setStrip(new RenderStripHandler()
		{
			public void invoke(AxisRenderingParametersBase p, GeometryCollection g, double start, double end)
			{
				closure.radialStrip = Caster.<RadialAxisRenderingParameters>dynamicCast(p, RadialAxisRenderingParameters.class);
				renderingManager.radialStrip(g, start, end, closure.radialStrip.getViewportRect(), p.getWindowRect(), closure.radialStrip.getMinLength(), closure.radialStrip.getMaxLength(), closure.radialStrip.getCenter());
			}
		});
		// The rendering parameters are ignored, because the angle depends only on the category
		// index, the item count, inversion and the start offset.
		renderer.setScaling(new ScaleValueHandler()
		{
			public double invoke(AxisRenderingParametersBase p, double unscaled)
			{
				return getScaledAngle(unscaled);
			}
		});
		// Keeps lines whose angle, after rounding, lies within one full turn from the start
		// offset. With an offset of π/2, an angle of 5π/2 + 1e-12 rounds to the boundary and is
		// drawn, while 3π is skipped.
		renderer.setShouldRenderLines(new ShouldRenderLinesHandler()
		{
			public boolean invoke(AxisRenderingParametersBase p, double value)
			{
				if (round10(value - _startAngleOffsetRadians) < 0)
				{
					return false;
				}
				if (round10(value - _startAngleOffsetRadians - 2 * Math.PI) > 0)
				{
					return false;
				}
				return true;
			}
		});
		// The view can split into several range infos. The crossing circle is drawn only while the
		// first one is current, so it is drawn once per pass.
		renderer.setAxisLine(new RenderAxisLineHandler()
		{
			public void invoke(AxisRenderingParametersBase p)
			{
				closure.radialAxisLine = Caster.<RadialAxisRenderingParameters>dynamicCast(p, RadialAxisRenderingParameters.class);
				if (closure.radialAxisLine.getCurrentRangeInfo() == closure.radialAxisLine.getRangeInfos().inner[0])
				{
					renderingManager.concentricLine(p.getAxisGeometry(), p.getCrossingValue(), p.getViewportRect(), p.getWindowRect(), closure.radialAxisLine.getCenter(), closure.radialAxisLine.getMinAngle(), closure.radialAxisLine.getMaxAngle());
				}
			}
		});
		// The crossing is a radius, not a category. The relative value is set to the same number.
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
		{
			public void invoke(AxisRenderingParametersBase p)
			{
				p.setCrossingValue(fetchCrossingAxis());
				p.setRelativeCrossingValue(p.getCrossingValue());
			}
		});
		// A label flagged as last is never drawn. Any other label is drawn only if its point at
		// the crossing radius falls inside the viewport, which includes the left and top edges but
		// not the right and bottom edges.
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
		{
			public boolean invoke(AxisRenderingParametersBase p, double value, boolean last)
			{
				closure.radialLabel = Caster.<RadialAxisRenderingParameters>dynamicCast(p, RadialAxisRenderingParameters.class);
				if (last)
				{
					return false;
				}

				closure.labelPoint = getLabelLocationPoint(value, closure.radialLabel.getCenter(), p.getWindowRect(), p.getViewportRect(), 0);

				if (closure.labelPoint.getX() < p.getViewportRect()._right && closure.labelPoint.getX() >= p.getViewportRect()._left && closure.labelPoint.getY() < p.getViewportRect()._bottom && closure.labelPoint.getY() >= p.getViewportRect()._top)
				{
					return true;
				}

				return false;
			}
		});
		// In modes other than MODE0, the value moves to the midpoint between it and the angle of
		// index i*interval+1, clamped to the item count. For example, with 4 items, interval 1, i
		// 0 and offset 0, the next angle is π/2, so the label sits at π/4, centered on its
		// category.
		renderer.setAdjustMajorValue(new AdjustMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase p, double value, int i, double interval)
			{
				closure.sParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), getIsInverted());
				closure.categoryValue = value;

				if (getCategoryMode() != CategoryMode.MODE0)
				{
					// Place the value midway between this category and the next one.
					closure.unscaledValue = i * interval + 1;
					closure.unscaledValue = Math.min(closure.unscaledValue, cachedItemsCount);
					closure.nextCategoryValue = getScaledValue(closure.unscaledValue, closure.sParams);
					closure.categoryValue = (value + closure.nextCategoryValue) / 2;
				}
				return closure.categoryValue;
			}
		});
		// The Group callbacks pass through to getGroupCenter and getUnscaledGroupCenter, so series
		// columns in a category line up with the lines and labels.
		renderer.setGetGroupCenter(new GetGroupCenterHandler()
		{
			public double invoke(int index, Rect window, Rect viewport)
			{
				return getGroupCenter(index, window, viewport);
			}
		});
		renderer.setGetUnscaledGroupCenter(new GetUnscaledGroupCenterHandler()
		{
			public double invoke(int index)
			{
				return getUnscaledGroupCenter(index);
			}
		});

		return renderer;
	}
	/**
	 * The radius is the crossing radius plus the label extent converted from viewport pixels to
	 * window length. For bottom label locations the extent is negated, which moves labels inward.
	 * For example, with center (0.5, 0.5), crossing 0.4, extent 0 and angle 0, the window point is
	 * (0.9, 0.5), which is then mapped to viewport pixels.
	 */
	private Point getLabelLocationPoint(double angleValue, Point center, Rect windowRect, Rect viewportRect, double extent)
	{
		double crossingValue = fetchCrossingAxis();
		double extentValue = ViewportUtils.transformXFromViewportLength(extent, windowRect, viewportRect);

		if (getLabelSettings() != null && (getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM || getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDEBOTTOM))
		{
			extentValue *= -1;
		}

		double x = center.getX() + (crossingValue + extentValue) * Math.cos(angleValue);
		double y = center.getY() + (crossingValue + extentValue) * Math.sin(angleValue);

		x = ViewportUtils.transformXToViewport(x, windowRect, viewportRect);
		y = ViewportUtils.transformYToViewport(y, windowRect, viewportRect);

		return new Point(x, y);
	}
	/**
	 * Returns 0 without a radius axis. With no explicit crossing value it returns the radius
	 * axis's effective maximum length, the outer edge. Otherwise it returns the crossing value
	 * scaled by the radius axis.
	 */
	private double fetchCrossingAxis()
	{
		if (getRadiusAxis() == null)
		{
			return 0;
		}
		if (!hasCrossingValue())
		{
			return getRadiusAxis().getEffectiveMaximumLength();
		}
		else
		{
			return getRadiusAxis().getScaledValue((double)getCrossingValue());
		}
	}
	/**
	 * Returns null when there is no items source or when the radius axis's effective maximum is
	 * NaN or infinite. The caller must have checked that a radius axis exists, which ShouldRender
	 * does.
	 */
	private AxisRenderingParametersBase createRenderingParams(final Rect viewportRect, final Rect windowRect)
	{
		if (getFastItemsSource() == null)
		{
			return null;
		}

		RadialAxisRenderingParameters renderingParams = new RadialAxisRenderingParameters();
		// The category range is 0 to count-1, with no user maximum.
		int max = getFastItemsSource().getCount() - 1;
		GeometryCollection axisGeometry, stripsGeometry, majorGeometry, minorGeometry;

		axisGeometry = this.getView().getAxisLinesGeometry();
		stripsGeometry = this.getView().getStripsGeometry();
		majorGeometry = this.getView().getMajorLinesGeometry();
		minorGeometry = this.getView().getMinorLinesGeometry();
		renderingParams.setAxisGeometry(axisGeometry);
		renderingParams.setStrips(stripsGeometry);
		renderingParams.setMajor(majorGeometry);
		renderingParams.setMinor(minorGeometry);
		renderingParams.setActualMaximumValue(max);
		renderingParams.setActualMinimumValue(0);
		renderingParams.setHasUserMax(false);
		renderingParams.setViewportRect(viewportRect);
		renderingParams.setWindowRect(windowRect);
		renderingParams.setHasUserInterval(this.hasUserInterval());
		renderingParams.setInterval(getInterval());
		renderingParams.setLabel(getLabel());

		// The closest and furthest radii visible in the window become the spoke lengths. They are
		// then clamped to the rings of the radius axis.
		double closestRadius = renderingManager.getClosestRadiusValue(windowRect);
		double furthestRadius = renderingManager.getFurthestRadiusValue(windowRect);

		double maxRadius, minRadius,
			   minLen, maxLen, effectiveMaximum;

		// The extent scales cover a diameter, and the center is at 0.5, so they are halved to give
		// radii. For example, an extent scale of 0.8 gives a maximum radius of 0.4.
		maxRadius = 0.5 * getRadiusAxis().getActualRadiusExtentScale();
		minRadius = 0.5 * getRadiusAxis().getActualInnerRadiusExtentScale();

		minLen = closestRadius;
		maxLen = furthestRadius;

		effectiveMaximum = getRadiusAxis().getEffectiveMaximumLength();

		if (Double.isNaN(effectiveMaximum) || Double.isInfinite(effectiveMaximum))
		{
			return null;
		}

		// When the window reaches the outer ring, spokes end at the effective maximum instead of
		// the visible edge. Spokes never start inside the inner radius.
		if (maxLen >= maxRadius)
		{
			maxLen = effectiveMaximum;
		}
		if (minLen < minRadius)
		{
			minLen = minRadius;
		}

		// determineView receives the viewport width as its resolution, the full index range 0 to
		// count, and getUnscaledAngle so it can map visible angles back to indices.
		double resolution = viewportRect._width;

		renderingManager.determineView(windowRect, renderingParams, 0, getFastItemsSource().getCount(), this.getIsInverted(), new Func__2<Double, Double>()
		{
			public Double invoke (Double scaledAngle)
			{
				return CategoryAngleAxisImplementation.this.getUnscaledAngle(scaledAngle);
			}
		}, resolution);

		Point center = new Point(0.5, 0.5);

		renderingParams.setCenter(center);
		renderingParams.setMaxLength(maxLen);
		renderingParams.setMinLength(minLen);
		renderingParams.setEffectiveMaximum(effectiveMaximum);
		renderingParams.setCount(getFastItemsSource().getCount());
		renderingParams.setCategoryMode(getCategoryMode());
		// Wrap-around lets tick indices run past the last item. GetLabelForItem folds those
		// indices back into range.
		renderingParams.setWrapAround(true);
		renderingParams.setIsInverted(this.getIsInverted());
		renderingParams.setMode2GroupCount(this.getMode2GroupCount());
		renderingParams.setTickmarkValues(new CategoryTickmarkValues());
		renderingParams.setShouldRenderMinorLines(this.getShouldRenderMinorLines());

		return renderingParams;
	}
	private PolarAxisRenderingManager renderingManager;
	/**
	 * Passes through to getMinMaxAngle. The anonymous object's initializer runs immediately and
	 * copies the by-reference results back into the caller's holders.
	 */
	public void getScalerMinMaxAngle(Rect windowRect, ByRefParam<Double> visibleMinimum, ByRefParam<Double> visibleMaximum)
	{
		class GetScalerMinMaxAngleClosure
		{
			public Rect windowRect;
			public ByRefParam<Double> visibleMinimum;
			public ByRefParam<Double> visibleMaximum;
		}
		final GetScalerMinMaxAngleClosure closure = new GetScalerMinMaxAngleClosure();

		closure.windowRect = windowRect;
		closure.visibleMinimum = visibleMinimum;
		closure.visibleMaximum = visibleMaximum;

		new Object()
		{
			{
				ByRefParam<Double> visibleMinimum, visibleMaximum;
				getMinMaxAngle(closure.windowRect, visibleMinimum = new ByRefParam<Double>(closure.visibleMinimum.value), visibleMaximum = new ByRefParam<Double>(closure.visibleMaximum.value));
				closure.visibleMinimum.value = visibleMinimum.value;
				closure.visibleMaximum.value = visibleMaximum.value;
			}
		};
	}
	/**
	 * Asks the rendering manager for the angles visible in the window and writes them into the
	 * caller's holders, which start from the values passed in.
	 */
	public void getMinMaxAngle(Rect windowRect, ByRefParam<Double> visibleMinimum, ByRefParam<Double> visibleMaximum)
	{
		class GetMinMaxAngleClosure
		{
			public Rect windowRect;
			public ByRefParam<Double> visibleMinimum;
			public ByRefParam<Double> visibleMaximum;
		}
		final GetMinMaxAngleClosure closure = new GetMinMaxAngleClosure();

		closure.windowRect = windowRect;
		closure.visibleMinimum = visibleMinimum;
		closure.visibleMaximum = visibleMaximum;

		new Object()
		{
			{
				ByRefParam<Double> minAngle, maxAngle;
				renderingManager.getMinMaxAngle(closure.windowRect, minAngle = new ByRefParam<Double>(closure.visibleMinimum.value), maxAngle = new ByRefParam<Double>(closure.visibleMaximum.value));
				closure.visibleMinimum.value = minAngle.value;
				closure.visibleMaximum.value = maxAngle.value;
			}
		};
	}
	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		// Draws once, without animation, as soon as the template is applied.
		this.renderAxis(false);
	}
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		_radiusAxis = value;
		return value;
	}
	/**
	 * Uses the explicit axis when set. Otherwise it searches the chart on every call and returns
	 * its first NumericRadiusAxisImplementation, or null when there is none or the viewer is not a
	 * data chart.
	 */
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		if (_radiusAxis != null)
		{
			return _radiusAxis;
		}
		else
		{
			XamDataChartImplementation dataChart = Caster.<XamDataChartImplementation>dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
			if (dataChart != null)
			{
				return (NumericRadiusAxisImplementation)Enumerable.firstOrDefault(new TypeInfo(NumericRadiusAxisImplementation.class), Enumerable.ofType(new TypeInfo(NumericRadiusAxisImplementation.class), dataChart.getAxes()));
			}
		}
		return _radiusAxis;
	}
	/**
	 * The offset is given in degrees. propertyUpdatedOverride turns the notification raised under
	 * StartAngleOffsetPropertyName into _startAngleOffsetRadians.
	 */
	public double setStartAngleOffset(double value)
	{
		setValue(startAngleOffsetProperty, Double.valueOf(value));
		return value;
	}
	public double getStartAngleOffset()
	{
		return ((Double)getValue(startAngleOffsetProperty)).doubleValue();
	}

	// The start angle offset in radians, normalized from the degree value of StartAngleOffset.
	private double _startAngleOffsetRadians = 0;
	public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
	public static DependencyProperty startAngleOffsetProperty = DependencyProperty.register(StartAngleOffsetPropertyName, Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(Double.valueOf(0.0), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<CategoryAngleAxisImplementation>dynamicCast(sender, CategoryAngleAxisImplementation.class).raisePropertyChanged(StartAngleOffsetPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * The window and viewport are ignored: each category takes an equal share of the full circle.
	 * For example, 8 items give π/4, and 0 items give an infinite size.
	 */
	public double getCategorySize(Rect windowRect, Rect viewportRect)
	{
		return 2 * Math.PI / cachedItemsCount;
	}
	/**
	 * Gap is clamped to [0, 1] and overlap is capped at 1, with NaN treated as 0. For example, a
	 * gap of 0.5 leaves 0.75 of the category, and two groups with no overlap each get 0.375 of the
	 * category size.
	 */
	public double getGroupSize(Rect windowRect, Rect viewportRect)
	{
		double gap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0D, 1D) : 0D;
		double overlap = 0D;

		if (!Double.isNaN(getOverlap()))
		{
			overlap = Math.min(getOverlap(), 1D);
		}
		double categorySpace = 1 - 0.5 * gap;
		return getCategorySize(windowRect, viewportRect) * categorySpace / (getMode2GroupCount() - (getMode2GroupCount() - 1) * overlap);
	}
	/**
	 * A single group is centered at half a category. With two groups, a gap of 0.5 and no overlap,
	 * the group width and spacing are both 0.375. The centers are then 0.125 + 0.1875 = 0.3125 and
	 * 0.6875, placed evenly around 0.5 and multiplied by the category size.
	 */
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect)
	{
		double groupCenter = 0.5;
		if (getMode2GroupCount() > 1)
		{
			double gap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0D, 1D) : 0D;
			double overlap = 0D;

			if (!Double.isNaN(getOverlap()))
			{
				overlap = Math.min(getOverlap(), 1D);
			}
			double categorySpace = 1 - 0.5 * gap;
			double groupWidth = categorySpace / (getMode2GroupCount() - (getMode2GroupCount() - 1) * overlap);
			double groupSep = (categorySpace - groupWidth) / (getMode2GroupCount() - 1);

			groupCenter = 0.25 * gap + 0.5 * groupWidth + groupIndex * groupSep;
		}
		return getCategorySize(windowRect, viewportRect) * groupCenter;
	}
	/**
	 * Performs the same calculation as getGroupCenter but returns the fraction of a category
	 * instead of an angle.
	 */
	public double getUnscaledGroupCenter(int groupIndex)
	{
		double groupCenter = 0.5;
		if (getMode2GroupCount() > 1)
		{
			double gap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0D, 1D) : 0D;
			double overlap = 0D;

			if (!Double.isNaN(getOverlap()))
			{
				overlap = Math.min(getOverlap(), 1D);
			}
			double categorySpace = 1 - 0.5 * gap;
			double groupWidth = categorySpace / (getMode2GroupCount() - (getMode2GroupCount() - 1) * overlap);
			double groupSep = (categorySpace - groupWidth) / (getMode2GroupCount() - 1);

			groupCenter = 0.25 * gap + 0.5 * groupWidth + groupIndex * groupSep;
		}
		return groupCenter;
	}
	/**
	 * The window comes from the series viewer, or is empty without one. The viewport is used only
	 * when the window is non-empty, and the renderer's ShouldRender check rejects the empty case.
	 */
	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);
		Rect windowRect, viewportRect;

		windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		viewportRect = !windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();

		getRenderer().render(animate, viewportRect, windowRect);
	}
	/**
	 * Converts the smallest visible angle into a category index. An angle of 0 counts as the start
	 * of the circle, which is index 0, or the item count when inverted. An angle that falls before
	 * the offset gives an index out of range and is retried one turn later. For example, with
	 * offset π/2, 4 items and angle π/4, the first result is -0.5 and the retry gives 3.5.
	 */
	public double getMinimumViewable(Rect viewportRect, Rect windowRect)
	{
		class GetMinimumViewableClosure
		{
			public double minAngle;
			public double maxAngle;
			public Rect windowRect;
		}
		final GetMinimumViewableClosure closure = new GetMinimumViewableClosure();

		double value;
		closure.windowRect = windowRect;
		closure.minAngle = 0;
		closure.maxAngle = 0;

		new Object()
		{
			{
				ByRefParam<Double> minAngle, maxAngle;
				renderingManager.getMinMaxAngle(closure.windowRect, minAngle = new ByRefParam<Double>(closure.minAngle), maxAngle = new ByRefParam<Double>(closure.maxAngle));
				closure.minAngle = minAngle.value;
				closure.maxAngle = maxAngle.value;
			}
		};

		if (closure.minAngle == 0)
		{
			if (getIsInverted())
			{
				return cachedItemsCount;
			}
			else
			{
				return 0D;
			}
		}

		value = getUnscaledAngle(closure.minAngle);

		if (value < 0 || value > cachedItemsCount)
		{
			value = getUnscaledAngle(closure.minAngle + 2 * Math.PI);
		}

		return value;
	}
	public double getMaximumViewable(Rect viewportRect, Rect windowRect)
	{
		class GetMaximumViewableClosure
		{
			public double minAngle;
			public double maxAngle;
			public Rect windowRect;
		}
		final GetMaximumViewableClosure closure = new GetMaximumViewableClosure();

		double value;
		closure.windowRect = windowRect;
		closure.minAngle = 0;
		closure.maxAngle = 0;

		new Object()
		{
			{
				ByRefParam<Double> minAngle, maxAngle;
				renderingManager.getMinMaxAngle(closure.windowRect, minAngle = new ByRefParam<Double>(closure.minAngle), maxAngle = new ByRefParam<Double>(closure.maxAngle));
				closure.minAngle = minAngle.value;
				closure.maxAngle = maxAngle.value;
			}
		};

		// An angle past one full turn is folded back once. An angle of exactly 2π means the whole
		// circle is visible, so the end index is returned directly, or 0 when inverted.
		if (closure.maxAngle > 2 * Math.PI)
		{
			closure.maxAngle -= 2 * Math.PI;
		}

		if (closure.maxAngle == 2 * Math.PI)
		{
			if (getIsInverted())
			{
				return 0D;
			}
			else
			{
				return cachedItemsCount;
			}
		}

		value = getUnscaledAngle(closure.maxAngle);

		if (value < 0 || value > cachedItemsCount)
		{
			value = getUnscaledAngle(closure.maxAngle + 2 * Math.PI);
		}

		return value;
	}
	/**
	 * Two or more items give the fraction index/count. A single item is placed at 0.5 of a turn,
	 * and no items give NaN. For example, with 4 items, index 1 and offset 0 the angle is π/2, or
	 * 3π/2 when inverted.
	 */
	public double getScaledAngle(double unscaledAngle)
	{
		double scaledValue;
		int itemsCount = cachedItemsCount;

		if (itemsCount >= 2)
		{
			scaledValue = unscaledAngle / itemsCount;
		}
		else if (itemsCount == 1)
		{
			scaledValue = 0.5;
		}
		else
		{
			scaledValue = Double.NaN;
		}

		if (getIsInvertedCached())
		{
			scaledValue = 1 - scaledValue;
		}
		return scaledValue * 2 * Math.PI + _startAngleOffsetRadians;
	}
	/**
	 * Reverses getScaledAngle for two or more items: it removes the offset, divides by a full
	 * turn, mirrors if inverted and multiplies by the item count. It reads getIsInverted, while
	 * getScaledAngle reads getIsInvertedCached.
	 */
	public double getUnscaledAngle(double scaledAngle)
	{
		double unscaledValue = (scaledAngle - _startAngleOffsetRadians) / (2 * Math.PI);

		if (getIsInverted())
		{
			unscaledValue = 1 - unscaledValue;
		}
		return unscaledValue * cachedItemsCount;
	}
	/**
	 * The scaler parameters are ignored, because angles need only the item count, the offset and
	 * inversion.
	 */
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		return ((IAngleScaler)this).getScaledAngle(unscaledValue);
	}
	private static final String IntervalPropertyName = "Interval";
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		XamDataChartImplementation dataChart = Caster.<XamDataChartImplementation>dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Normalizes the degrees into [0, 360) before converting them to radians. For example,
			// -90 becomes 270, which is 3π/2. Every series is then redrawn, because its points
			// were placed using the old offset.
			case CategoryAngleAxisImplementation.StartAngleOffsetPropertyName:
				{
					_startAngleOffsetRadians = getStartAngleOffset();
					while (_startAngleOffsetRadians < 0)
					{
						_startAngleOffsetRadians += 360;
					}
					while (_startAngleOffsetRadians >= 360)
					{
						_startAngleOffsetRadians -= 360;
					}
					_startAngleOffsetRadians = (_startAngleOffsetRadians * Math.PI) / 180;
					this.setMustInvalidateLabels(true);
					this.renderAxis(false);
					IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator();
					while (en.moveNext())
					{
						SeriesImplementation s = en.getCurrent();
						s.renderSeries(false);
						s.notifyThumbnailAppearanceChanged();
					}
				}
				break;
			// A label change invalidates and redraws every axis in the chart, not only this one.
			case "Label":
				if (dataChart != null)
				{
					IEnumerator__1<AxisImplementation> en = dataChart.getAxes().getEnumerator();
					while (en.moveNext())
					{
						AxisImplementation axis = en.getCurrent();
						axis.setMustInvalidateLabels(true);
						axis.renderAxis();
					}
				}
				break;
			// A new crossing axis that is not a NumericRadiusAxisImplementation casts to null,
			// which clears the explicit radius axis. getRadiusAxis then goes back to searching the
			// chart.
			case "CrossingAxis":
				{
					NumericRadiusAxisImplementation r = Caster.<NumericRadiusAxisImplementation>dynamicCast(newValue, NumericRadiusAxisImplementation.class);
					onRadiusAxisChanged(r);
					if (r != null)
					{
						r.onAngleAxisChanged(this);
					}
					this.setMustInvalidateLabels(true);
					this.renderAxis(false);
				}
				break;
			// Angle axes, numeric or category, place their labels at the crossing radius, so each
			// of them redraws.
			case "CrossingValue":
				if (dataChart != null)
				{
					IEnumerator__1<AxisImplementation> en = dataChart.getAxes().getEnumerator();
					while (en.moveNext())
					{
						AxisImplementation axis = en.getCurrent();
						if (Caster.<NumericAngleAxisImplementation>dynamicCast(axis, NumericAngleAxisImplementation.class) != null || Caster.<CategoryAngleAxisImplementation>dynamicCast(axis, CategoryAngleAxisImplementation.class) != null)
						{
							axis.setMustInvalidateLabels(true);
							axis.renderAxis();
						}
					}
				}
				break;
			// The renderer is rebuilt so its label manager registers with the new settings.
			// _lastCrossing is reset so the panel takes the crossing again even if its value has
			// not changed.
			case "LabelSettings":
				setRenderer(createRenderer());
				forcePanelRefloat();
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
		}
	}
	private void forcePanelRefloat()
	{
		_lastCrossing = Double.NaN;
	}
	public void onRadiusAxisChanged(NumericRadiusAxisImplementation r)
	{
		this.setRadiusAxis(r);
	}
	/**
	 * Defaults to NaN. A change raises a notification and redraws the axis without animation.
	 */
	public static DependencyProperty intervalProperty = com.lorvotor.system.uicore.DependencyProperty.register(IntervalPropertyName, Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<CategoryAngleAxisImplementation>dynamicCast(sender, CategoryAngleAxisImplementation.class).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
			Caster.<CategoryAngleAxisImplementation>dynamicCast(sender, CategoryAngleAxisImplementation.class).renderAxis(false);
		}
	}));
	public double setInterval(double value)
	{
		setValue(intervalProperty, Double.valueOf(value));
		return value;
	}
	public double getInterval()
	{
		return ((Double)getValue(intervalProperty)).doubleValue();
	}
	/**
	 * This axis always reports that no interval was set by the user, and createRenderingParams
	 * passes that on to the renderer.
	 */
	protected boolean hasUserInterval()
	{
		return false;
	}
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.ANGULAR;
	}
	/**
	 * The actual maximum is the item count. When it changes, a range-changed event is raised with
	 * the old and new counts and true is returned. For example, going from the initial 1 to 5
	 * items raises an event with old 1 and new 5.
	 */
	public boolean updateRangeOverride()
	{
		if (getFastItemsSource() == null)
		{
			return false;
		}
		int max = getFastItemsSource().getCount();
		if (max != getActualMaximum())
		{
			AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(1, 1, getActualMaximum(), max);
			setActualMaximum(max);
			this.raiseRangeChanged(ea);
			return true;
		}
		return false;
	}
	/**
	 * Starts at 1, so a first data source with exactly one item raises no range change.
	 */
	private int _actualMaximum = 1;
	public int setActualMaximum(int value)
	{
		_actualMaximum = value;
		return value;
	}
	public int getActualMaximum()
	{
		return _actualMaximum;
	}
}
