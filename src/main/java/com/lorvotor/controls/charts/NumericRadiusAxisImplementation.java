/*
 * Implements the radial numeric axis of a polar chart, mapping data values to radii inside a ring
 * bounded by an inner and an outer extent scale, both expressed as fractions of the chart's
 * half-size. renderAxisOverride passes the window and viewport rectangles to the renderer. The
 * renderer builds PolarAxisRenderingParameters through createRenderingParams and then calls the
 * handlers installed in createRenderer to draw concentric gridlines, strips, the radial axis line
 * and labels. Property changes pass through propertyUpdatedOverride, which clamps the actual
 * extent scales, caches the crossing angle in radians and re-renders this axis, the linked angle
 * axis and the series. getScaledValue and getUnscaledValue are exact inverses, and both read the
 * same actual extent scales.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Convert;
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
import com.lorvotor.system.uicore.media.GeometryGroup;

/**
 * Radius values are placed in window coordinates around the fixed center (0.5, 0.5), so a scaled
 * value is a distance from that center.
 */
public class NumericRadiusAxisImplementation extends NumericAxisBaseImplementation
{
	/**
	 * These names are raised by the static change callbacks and match the string cases in
	 * propertyUpdatedOverride.
	 */
	public static final String RadiusExtentScalePropertyName = "RadiusExtentScale";
	public static final String InnerRadiusExtentScalePropertyName = "InnerRadiusExtentScale";

	/**
	 * The actual extent scales are seeded from the dependency property defaults (0.75 and 0.0),
	 * because propertyUpdatedOverride only refreshes them when a property changes.
	 * renderingManager is assigned before the renderer is installed; createRenderingParams and the
	 * handlers dereference it.
	 */
	public NumericRadiusAxisImplementation()
	{
		this.setDefaultStyleKey(NumericRadiusAxisImplementation.class);
		this.setActualRadiusExtentScale(this.getRadiusExtentScale());
		this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());
		this.renderingManager = new PolarAxisRenderingManager();
		this.setRenderer(this.createRenderer());
	}

	/**
	 * A null crossing value counts as 0, so an unset crossing gives a crossing angle of 0 radians.
	 */
	private double convertToDouble(Object o)
	{
		return o == null ? 0 : Convert.toDouble(o);
	}

	/**
	 * Snaps the visible value range to the axis ends whenever those ends are on screen. The outer
	 * end of the axis is found along the crossing angle in window coordinates and moved into the
	 * viewport. If it lies inside, visibleMaximum becomes the outer value. If the center lies
	 * inside, visibleMinimum becomes the center value. Both values swap when the axis is inverted.
	 */
	private void snapVisibleExtents(Rect viewportRect, Rect windowRect, ByRefParam<Double> visibleMinimum, ByRefParam<Double> visibleMaximum)
	{
		Point center = new Point(0.5, 0.5);
		double scaledOuter = this.getIsInverted() ? this.getScaledValue(this.getActualMinimumValue()) :
			this.getScaledValue(this.getActualMaximumValue());
		double angle = 0;
		// With no crossing value the axis points along +x. With outer extent 0.75 and no
		// inversion, scaledOuter is 0.375, so the outer point is (0.875, 0.5).
		if (this.getCrossingValue() != null)
		{
			angle = this.getCrossingValueRadians();
		}
		double outerX = center.getX() + scaledOuter * Math.cos(angle);
		double outerY = center.getY() + scaledOuter * Math.sin(angle);
		center.setX(ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect));
		center.setY(ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect));
		double outerViewportX = ViewportUtils.transformXToViewport(outerX, windowRect, viewportRect);
		double outerViewportY = ViewportUtils.transformYToViewport(outerY, windowRect, viewportRect);
		if (outerViewportX >= viewportRect._left && outerViewportX <= viewportRect._right && outerViewportY >= viewportRect._top && outerViewportY <= viewportRect._bottom)
		{
			if (this.getIsInverted())
			{
				visibleMaximum.value = this.getActualMinimumValue();
			}
			else
			{
				visibleMaximum.value = this.getActualMaximumValue();
			}
		}

		if (center.getX() >= viewportRect._left && center.getX() <= viewportRect._right && center.getY() >= viewportRect._top && center.getY() <= viewportRect._bottom)
		{
			if (this.getIsInverted())
			{
				visibleMinimum.value = this.getActualMaximumValue();
			}
			else
			{
				visibleMinimum.value = this.getActualMinimumValue();
			}
		}
	}

	/**
	 * Chooses the minimum tick count from how much of the smaller viewport side the visible radial
	 * length covers. For example, 300 px in a 400x500 viewport gives 0.75, which is above 0.7, so
	 * 10 ticks are used; shorter axes get 5.
	 */
	private int getMinTicks(Point centerPoint, double minLength, double maxLength, Rect windowRect, Rect viewportRect)
	{
		double actualLength = ViewportUtils.transformXToViewportLength(maxLength - minLength, windowRect, viewportRect);
		double fraction = actualLength / Math.min(viewportRect._width, viewportRect._height);
		return fraction > 0.7 ? 10 : 5;
	}

	/**
	 * Registered in the static initializer with default 0.75; the value actually used is the
	 * clamped copy in _actualRadiusExtentScale.
	 */
	public static DependencyProperty radiusExtentScaleProperty;

	/**
	 * Registered in the static initializer with default 0.0; the value actually used is the
	 * clamped copy in _actualInnerRadiusExtentScale.
	 */
	public static DependencyProperty innerRadiusExtentScaleProperty;

	@Override
	public AxisView createView()
	{
		return new NumericRadiusAxisView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast expects the NumericRadiusAxisView that createView produces; a view of any other
		// class would throw ClassCastException.
		this.setNumericRadiusView((NumericRadiusAxisView)view);
	}

	private NumericRadiusAxisView _numericRadiusView;

	public NumericRadiusAxisView setNumericRadiusView(NumericRadiusAxisView value)
	{
		this._numericRadiusView = value;
		return value;
	}

	public NumericRadiusAxisView getNumericRadiusView()
	{
		return this._numericRadiusView;
	}

	@Override
	public boolean getIsRadial()
	{
		return true;
	}

	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new RadialAxisLabelPanel();
	}

	private boolean _suppress;

	public boolean setSuppress(boolean value)
	{
		this._suppress = value;
		return value;
	}

	public boolean getSuppress()
	{
		return this._suppress;
	}

	// Last crossing value handed to the label panel.
	private double _lastCrossing = Double.NaN;

	/**
	 * Creates the renderer that is used to render concentric line/strip geometries for the radius axis.
	 */
	@Override
	public NumericAxisRenderer createRenderer()
	{
		// Holds scratch values for the anonymous handlers below. Each handler overwrites its own
		// fields on every call, so nothing in them carries meaning from one call to the next.
		class CreateRendererState {
			public PolarAxisRenderingParameters lineParameters;
			public PolarAxisRenderingParameters stripParameters;
			public PolarAxisRenderingParameters shouldRenderLinesParameters;
			public PolarAxisRenderingParameters shouldRenderContentParameters;
			public PolarAxisRenderingParameters axisLineParameters;
			public PolarAxisRenderingParameters crossingParameters;
			public RadialAxisLabelPanel panel;
			public double rotationY;
			public PolarAxisRenderingParameters labelParameters;
			public boolean embedded;
			public double panelAngle;
			public double x;
			public double y;
			public PolarAxisRenderingParameters labelLocationParameters;
		}
		final CreateRendererState closure = new CreateRendererState();

		// Starts from the base renderer and replaces its geometry, scaling and labeling callbacks
		// with polar versions.
		NumericAxisRenderer renderer = super.createRenderer();
		// Updates the label panel only when labels are visible or unconfigured, an angle axis
		// exists and labels sit inside. The crossing must also differ from the last one sent.
		// _lastCrossing starts as NaN, and NaN compares unequal to everything, so the first call
		// always passes. Repeats with the same value skip the panel invalidation.
		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>() {

			public void invoke(Double crossingValue) {
				if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE)
						&& getAngleAxis() != null
						&& (getLabelSettings() == null || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM)
						&& _lastCrossing != crossingValue)
				{
					_lastCrossing = crossingValue;
					getLabelPanel().setCrossingValue(crossingValue);
					getSeriesViewer().invalidatePanels();
				}
			}

		});

		renderer.setLine(new RenderLineHandler() {

			public void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection geometries, double value) {
				// The parameters come from createRenderingParamsInstance, so they are
				// PolarAxisRenderingParameters and carry the center and angle range.
				closure.lineParameters = Caster.dynamicCast(renderingParameters, PolarAxisRenderingParameters.class);
				// A gridline is a circle, or an arc between the min and max angles, at the radius
				// of the scaled value.
				renderingManager.concentricLine(geometries,
				value,
				closure.lineParameters.getViewportRect(),
				closure.lineParameters.getWindowRect(),
				closure.lineParameters.getCenter(),
				closure.lineParameters.getMinAngle(),
				closure.lineParameters.getMaxAngle());
			}

		});

		renderer.setStrip(new RenderStripHandler() {

			public void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection geometries, double lower, double upper) {
				// A strip whose bounds coincide has zero width, so no geometry is added for it.
				if (lower == upper)
				{
					return;
				}
				closure.stripParameters = Caster.dynamicCast(renderingParameters, PolarAxisRenderingParameters.class);
				renderingManager.concentricStrip(geometries, lower, upper,
						closure.stripParameters.getViewportRect(),
						closure.stripParameters.getWindowRect(),
						closure.stripParameters.getCenter(),
						closure.stripParameters.getMinAngle(),
						closure.stripParameters.getMaxAngle());
			}

		});

		renderer.setScaling(new ScaleValueHandler() {

			public double invoke(AxisRenderingParametersBase renderingParameters, double value) {
				// Scaling ignores the passed parameters and uses the axis's current range,
				// inversion and extent scales.
				return getScaledValue(value);
			}

		});

		renderer.setShouldRenderLines(new ShouldRenderLinesHandler() {

			public boolean invoke(AxisRenderingParametersBase params, double crossingValue) {
				closure.shouldRenderLinesParameters = Caster.dynamicCast(params, PolarAxisRenderingParameters.class);
				// Lines are drawn only while the crossing value does not exceed the effective
				// maximum, which is the scaled radius of the outer axis end.
				if (crossingValue <= closure.shouldRenderLinesParameters.getEffectiveMaximum())
				{
					return true;
				}
				return false;
			}

		});

		renderer.setShouldRenderContent(new ShouldRenderContentHandler() {

			public boolean invoke(AxisRenderingParametersBase renderingParameters, double value) {
				closure.shouldRenderContentParameters = Caster.dynamicCast(renderingParameters, PolarAxisRenderingParameters.class);
				// Content whose scaled position is beyond the outer radius of the ring is skipped.
				if (value <= closure.shouldRenderContentParameters.getEffectiveMaximum())
				{
					return true;
				}
				return false;
			}

		});

		renderer.setAxisLine(new RenderAxisLineHandler() {

			public void invoke(AxisRenderingParametersBase renderingParameters) {
				closure.axisLineParameters = Caster.dynamicCast(renderingParameters, PolarAxisRenderingParameters.class);
				// The axis line is a radial segment at the crossing angle, running from minLength
				// to maxLength out from the center.
				renderingManager.radialLine(renderingParameters.getAxisGeometry(),
				closure.axisLineParameters.getCrossingAngleRadians(),
				renderingParameters.getViewportRect(),
				renderingParameters.getWindowRect(),
				closure.axisLineParameters.getMinLength(),
				closure.axisLineParameters.getMaxLength(),
				closure.axisLineParameters.getCenter());
			}

		});

		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler() {

			public void invoke(AxisRenderingParametersBase renderingParameters) {
				// The default crossing is the viewport top for unconfigured labels or either TOP
				// location, and the bottom otherwise. Inside locations replace it below.
				renderingParameters.setCrossingValue(getLabelSettings() == null ||
					getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDETOP ?
						renderingParameters.getViewportRect()._top :
						renderingParameters.getViewportRect()._bottom);
				renderingParameters.setRelativeCrossingValue(renderingParameters.getCrossingValue());
				closure.crossingParameters = Caster.dynamicCast(renderingParameters, PolarAxisRenderingParameters.class);
				// The crossing value is in degrees; 90 becomes PI/2 radians.
				closure.crossingParameters.setCrossingAngleRadians(convertToDouble(getCrossingValue()) * Math.PI / 180);
				if (getLabelSettings() == null || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM)
				{
					// For inside labels the crossing becomes the chart center's y offset inside
					// the viewport. For example, a viewport top of 20 with the center mapped to y
					// 220 gives 200.
					closure.crossingParameters.setCrossingValue(ViewportUtils.transformYToViewport(0.5, closure.crossingParameters.getWindowRect(), closure.crossingParameters.getViewportRect()) - renderingParameters.getViewportRect()._top);
					closure.crossingParameters.setRelativeCrossingValue(closure.crossingParameters.getCrossingValue());
					closure.panel = Caster.dynamicCast(getLabelPanel(), RadialAxisLabelPanel.class);
					if (closure.panel != null)
					{
						// The rotation center's y is 1 only for INSIDETOP and 0 otherwise,
						// including when label settings are null.
						closure.rotationY = 0;
						if (getLabelSettings() != null && getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP)
						{
							closure.rotationY = 1;
						}
						closure.panel.setRotationCenter(new Point(ViewportUtils.transformXToViewport(0.5, closure.crossingParameters.getWindowRect(), closure.crossingParameters.getViewportRect()), closure.rotationY));
						closure.panel.setCrossingAngle(closure.crossingParameters.getCrossingAngleRadians());
					}
				}
			}

		});

		// Rejects labels when there is no angle axis or when the value lies past the outer radius.
		// Otherwise it projects the label point from the center.
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler() {

			public boolean invoke(AxisRenderingParametersBase labelingParams, double labelValue, boolean isMinor) {
				closure.labelParameters = Caster.dynamicCast(labelingParams, PolarAxisRenderingParameters.class);
				if (getAngleAxis() == null)
				{
					return false;
				}
				if (labelValue > closure.labelParameters.getEffectiveMaximum())
				{
					return false;
				}
				closure.embedded = false;
				closure.embedded = getLabelSettings() == null || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM;
				// Inside labels follow the crossing angle; other locations are projected along
				// angle 0, so their y equals the center's y.
				closure.panelAngle = 0d;
				if (closure.embedded)
				{
					closure.panelAngle = getCrossingValueRadians();
				}
				closure.x = closure.labelParameters.getCenter().getX() + labelValue * Math.cos(closure.panelAngle);
				closure.y = closure.labelParameters.getCenter().getY() + labelValue * Math.sin(closure.panelAngle);
				closure.x = ViewportUtils.transformXToViewport(closure.x, closure.labelParameters.getWindowRect(), closure.labelParameters.getViewportRect());
				closure.y = ViewportUtils.transformYToViewport(closure.y, closure.labelParameters.getWindowRect(), closure.labelParameters.getViewportRect());
				// A label whose x falls outside the viewport is always hidden.
				if (!(closure.x <= labelingParams.getViewportRect()._right && closure.x >= labelingParams.getViewportRect()._left))
				{
					return false;
				}
				// A label whose y falls outside the viewport is hidden only for inside labels;
				// outside labels are kept.
				if (!(closure.y <= labelingParams.getViewportRect()._bottom && closure.y >= labelingParams.getViewportRect()._top))
				{
					if (closure.embedded)
					{
						return false;
					}
				}
				return true;
			}

		});

		renderer.setGetLabelLocation(new GetLabelLocationHandler() {

			public LabelPosition invoke(AxisRenderingParametersBase labelingParams, double maxValue) {
				closure.labelLocationParameters = Caster.dynamicCast(labelingParams, PolarAxisRenderingParameters.class);
				// The label position is the viewport x of the center shifted right by maxValue in
				// window units.
				return new LabelPosition(ViewportUtils.transformXToViewport(closure.labelLocationParameters.getCenter().getX() + maxValue, closure.labelLocationParameters.getWindowRect(), closure.labelLocationParameters.getViewportRect()));
			}

		});

		renderer.setSnapMajorValue(new SnapMajorValueHandler() {

			public double invoke(AxisRenderingParametersBase labelingParams, double labelValue, int index, double maxValue) {
				// Clamps major values into the actual range. For example, with range 0 to 100, a
				// label at -5 becomes 0 and one at 104 becomes 100.
				if (labelValue < labelingParams.getActualMinimumValue())
				{
					return labelingParams.getActualMinimumValue();
				}

				if (labelValue > labelingParams.getActualMaximumValue())
				{
					return labelingParams.getActualMaximumValue();
				}

				return labelValue;
			}

		});
		return renderer;
	}

	@Override
	public double getScaledValue(double value, ScalerParams scalerParams)
	{
		// The scaler parameters are ignored and the axis's own current state is used.
		return this.getScaledValue(value);
	}

	/**
	 * Returns the signed scaled value.
	 */
	public double getScaledValue(double value, boolean isLogarithmic, boolean isInverted, double radiusExtentScale, double innerRadiusExtentScale)
	{
		double scaledValue;
		// Normalizes the value to 0..1, flips it when inverted, maps it into [inner, outer] extent
		// and halves it, because the window radius from center (0.5, 0.5) to edge is 0.5.
		if (isLogarithmic)
		{
			// Non-positive values have no logarithm, so they are placed at the actual minimum
			// instead.
			if (value <= 0)
			{
				scaledValue = (Math.log(this.getActualMinimumValue()) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
			}
			else
			{
				scaledValue = (Math.log(value) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
			}
		}
		else
		{
			// For example, with range 0 to 100, value 50 gives 0.5.
			scaledValue = (value - this.getActualMinimumValue()) / (this.getActualMaximumValue() - this.getActualMinimumValue());
		}

		if (isInverted)
		{
			scaledValue = 1 - scaledValue;
		}

		// Continuing the example with inner 0 and outer 0.75: 0.5 becomes 0.375, and halving gives
		// a window radius of 0.1875.
		scaledValue = innerRadiusExtentScale + scaledValue * (radiusExtentScale - innerRadiusExtentScale);
		scaledValue /= 2;
		return scaledValue;
	}

	/**
	 * Retrieves the signed scale position of the value.
	 */
	public double getScaledValue(double value)
	{
		return getScaledValue(value, this.getIsReallyLogarithmic(), this.getIsInvertedCached(), this.getActualRadiusExtentScale(), this.getActualInnerRadiusExtentScale());
	}

	/**
	 * Retrieves the unsigned unscaled value (actual axis value) given a scaled position of the value.
	 */
	public double getUnscaledValue(double scaledValue)
	{
		// Reverses getScaledValue: double the radius, remove the inner offset, divide by the ring
		// width, flip if inverted, then map back linearly or through exp. For example, 0.1875
		// gives 0.375, then 0.5, then 50 on a 0 to 100 axis. The division relies on inner staying
		// below outer, which propertyUpdatedOverride keeps.
		double radius = 2 * scaledValue;
		scaledValue = (radius - this.getActualInnerRadiusExtentScale()) / (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale());
		if (this.getIsInverted())
		{
			scaledValue = 1 - scaledValue;
		}

		double actualValue;
		if (this.getIsReallyLogarithmic())
		{
			// On a logarithmic axis the fraction is interpolated in log space, so 0.5 on a 1 to
			// 100 axis gives exp(ln 100 / 2) = 10.
			actualValue = Math.exp(scaledValue * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue()) + this.getlogActualMinimumValue());
		}
		else
		{
			actualValue = this.getActualMinimumValue() + scaledValue * (this.getActualMaximumValue() - this.getActualMinimumValue());
		}

		return actualValue;
	}

	public double setRadiusExtentScale(double value)
	{
		this.setValue(NumericRadiusAxisImplementation.radiusExtentScaleProperty, value);
		return value;
	}

	public double getRadiusExtentScale()
	{
		// The dependency property stores a boxed Double, which is unboxed here.
		return (double)this.getValue(NumericRadiusAxisImplementation.radiusExtentScaleProperty);
	}

	/**
	 * Clamped copy of RadiusExtentScale that scaling, rendering and getEffectiveMaximumLength
	 * read.
	 */
	private double _actualRadiusExtentScale;

	public double setActualRadiusExtentScale(double value)
	{
		this._actualRadiusExtentScale = value;
		return value;
	}

	public double getActualRadiusExtentScale()
	{
		return this._actualRadiusExtentScale;
	}

	public double setInnerRadiusExtentScale(double value)
	{
		this.setValue(NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty, value);
		return value;
	}

	public double getInnerRadiusExtentScale()
	{
		return (double)this.getValue(NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty);
	}

	/**
	 * Clamped copy of InnerRadiusExtentScale, kept strictly below the outer scale when a change is
	 * processed.
	 */
	private double _actualInnerRadiusExtentScale;

	public double setActualInnerRadiusExtentScale(double value)
	{
		this._actualInnerRadiusExtentScale = value;
		return value;
	}

	public double getActualInnerRadiusExtentScale()
	{
		return this._actualInnerRadiusExtentScale;
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The crossing angle in radians is recomputed before delegating, keeping
		// getCrossingValueRadians in step with CrossingValue.
		if ("CrossingValue".equals(propertyName))
		{
			this.setCrossingValueRadians(this.convertToDouble(this.getCrossingValue()) * Math.PI / 180);
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// A negative outer scale becomes 0.1 and anything above 1 becomes 1. If inner then
			// reaches the outer scale, inner moves to outer minus 0.01. For example, outer 0.005
			// with inner 0.2 gives inner -0.005, so inner becomes 0 and outer becomes 0.01.
			case "RadiusExtentScale":
				this.setActualRadiusExtentScale(getRadiusExtentScale());
				if (this.getActualRadiusExtentScale() < 0)
				{
					this.setActualRadiusExtentScale(0.1);
				}

				if (this.getActualRadiusExtentScale() > 1)
				{
					this.setActualRadiusExtentScale(1);
				}

				if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
				{
					this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - 0.01);
					if (this.getActualInnerRadiusExtentScale() < 0)
					{
						this.setActualInnerRadiusExtentScale(0);
						this.setActualRadiusExtentScale(0.01);
					}

				}

				// The ring geometry changed, so labels, this axis, the angle axis and every direct
				// series are redrawn.
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				if (this.getAngleAxis() != null)
				{
					this.getAngleAxis().renderAxis();
				}

				IEnumerator__1 e = this.directSeries().getEnumerator();
				while (e.moveNext())
					((SeriesImplementation)e.getCurrent()).renderSeries(false);
				break;
			case "InnerRadiusExtentScale":
				// Clamped the same way as the outer scale. For example, inner 0.9 against outer
				// 0.75 becomes 0.74.
				this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());
				if (this.getActualInnerRadiusExtentScale() < 0)
				{
					this.setActualInnerRadiusExtentScale(0.1);
				}

				if (this.getActualInnerRadiusExtentScale() > 1)
				{
					this.setActualInnerRadiusExtentScale(1);
				}

				if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
				{
					this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - 0.01);
					if (this.getActualInnerRadiusExtentScale() < 0)
					{
						this.setActualInnerRadiusExtentScale(0);
						this.setActualRadiusExtentScale(0.01);
					}

				}

				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				if (this.getAngleAxis() != null)
				{
					this.getAngleAxis().renderAxis();
				}

				// Besides redrawing, each series is marked thumbnail-dirty and the viewer is told
				// that thumbnail appearance changed.
				IEnumerator__1 el = this.directSeries().getEnumerator();
				while (el.moveNext())
				{
					SeriesImplementation si = (SeriesImplementation)el.getCurrent();
					si.setThumbnailDirty(true);
					si.renderSeries(false);
				}

				if (this.getSeriesViewer() != null)
					this.getSeriesViewer().notifyThumbnailAppearanceChanged();
				break;
			case "CrossingAxis":
				// The new crossing axis may be a numeric angle axis, a category angle axis or
				// neither. In the last case, which includes null, the angle-axis link is cleared.
				NumericAngleAxisImplementation nAxis = Caster.dynamicCast(newValue, NumericAngleAxisImplementation.class);
				CategoryAngleAxisImplementation cAxis = Caster.dynamicCast(newValue, CategoryAngleAxisImplementation.class);
				if (nAxis == null && cAxis == null)
				{
					this.onAngleAxisChanged(null);
				}

				if (nAxis != null)
				{
					this.onAngleAxisChanged(nAxis);
					// The link is made both ways so the angle axis also knows this radius axis.
					nAxis.onRadiusAxisChanged(this);
				}

				if (cAxis != null)
				{
					this.onAngleAxisChanged(cAxis);
					cAxis.onRadiusAxisChanged(this);
				}

				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			// Inversion changes only the angle axis here; its labels are invalidated and it is
			// redrawn.
			case "IsInverted":
				if (this.getAngleAxis() != null)
				{
					this.getAngleAxis().setMustInvalidateLabels(true);
					this.getAngleAxis().renderAxis(false);
				}

				break;
		}
	}

	/**
	 * Crossing angle in radians, refreshed on each CrossingValue change; 0 until one arrives.
	 */
	private double _crossingValueRadians;

	protected double setCrossingValueRadians(double value)
	{
		this._crossingValueRadians = value;
		return value;
	}

	protected double getCrossingValueRadians()
	{
		return this._crossingValueRadians;
	}

	public void onAngleAxisChanged(AxisImplementation angleAxis)
	{
		this.setAngleAxis(angleAxis);
	}

	private AxisImplementation _angleAxis;

	public AxisImplementation setAngleAxis(AxisImplementation value)
	{
		this._angleAxis = value;
		return value;
	}

	/**
	 * An explicitly set angle axis wins. Otherwise, on an XamDataChartImplementation, the first
	 * numeric or category angle axis in its axes is returned, and null if there is none. The
	 * lookup result is not stored, so it runs on every call.
	 */
	public AxisImplementation getAngleAxis()
	{
		if (this._angleAxis != null)
		{
			return this._angleAxis;
		}

		XamDataChartImplementation p = Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
		if (p != null)
		{
			return Enumerable.firstOrDefault(new TypeInfo(AxisImplementation.class), Enumerable.where(new TypeInfo(AxisImplementation.class), p.getAxes(), new Func__2<AxisImplementation, Boolean>() {
				public Boolean invoke(AxisImplementation a) {
					if (Caster.dynamicCast(a, NumericAngleAxisImplementation.class) != null ||
						Caster.dynamicCast(a, CategoryAngleAxisImplementation.class) != null)
					{
						return true;
					}
					return false;
				}
			}));
		}

		return this._angleAxis;
	}

	private PolarAxisRenderingManager renderingManager;

	@Override
	public NumericAxisRenderingParameters createRenderingParamsInstance()
	{
		return new PolarAxisRenderingParameters();
	}

	/**
	 * Turns the window's visible part of the polar plot into rendering parameters: visible value
	 * range, pixel resolution, angle range, radial lengths, effective maximum and tick count.
	 */
	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRectangle, Rect windowRectangle)
	{
		class CreateRenderingParamsState {
			public double visibleMinimum;
			public double visibleMaximum;
			public double resolution;
			public double trueVisibleMinimum;
			public double trueVisibleMaximum;
			public IAngleScaler angleAxis;
			public double minAngle;
			public double maxAngle;
			public Rect viewportRect;
			public Rect windowRect;
		}

		final CreateRenderingParamsState closure = new CreateRenderingParamsState();
		closure.viewportRect = viewportRectangle;
		closure.windowRect = windowRectangle;

		PolarAxisRenderingParameters renderingParameters = Caster.dynamicCast(super.createRenderingParams(viewportRectangle, windowRectangle), PolarAxisRenderingParameters.class);
		// Nearest and farthest visible distances from the center, in window units.
		double closestValue = this.renderingManager.getClosestRadiusValue(closure.windowRect);
		double radius = this.renderingManager.getFurthestRadiusValue(closure.windowRect);
		// Outer and inner radii in window units; outer scale 0.75 gives 0.375.
		double effectiveMaximum = this.getActualRadiusExtentScale() * 0.5;
		double effectiveInnerExtent = this.getActualInnerRadiusExtentScale() * 0.5;
		closure.visibleMinimum = 0;
		closure.visibleMaximum = 0;
		// Reference comparison: only the standard window instance itself takes the full actual
		// range; any other rectangle, even an equal one, is measured.
		if (closure.windowRect == SeriesViewerImplementation.standardRect)
		{
			closure.visibleMaximum = this.getActualMaximumValue();
			closure.visibleMinimum = this.getActualMinimumValue();
		}
		else
		{
			// The farthest visible distance is capped at the outer radius before being converted
			// back to an axis value.
			closure.visibleMaximum = Math.min(radius, effectiveMaximum);
			closure.visibleMinimum = this.getUnscaledValue(closestValue);
			closure.visibleMaximum = this.getUnscaledValue(closure.visibleMaximum);
			new Object() { public void invoke() {
			ByRefParam<Double> visibleMinimumRef = new ByRefParam<Double>(closure.visibleMinimum);
			ByRefParam<Double> visibleMaximumRef = new ByRefParam<Double>(closure.visibleMaximum);
			snapVisibleExtents(closure.viewportRect, closure.windowRect, visibleMinimumRef, visibleMaximumRef);
			closure.visibleMinimum = visibleMinimumRef.value;
			closure.visibleMaximum = visibleMaximumRef.value;
			}}.invoke();
		}
		Point center = new Point(0.5, 0.5);
		// Ring width in pixels. For example, a 400x600 viewport with extents 0.75 and 0 gives 400
		// * 0.75 / 2 = 150.
		closure.resolution = Math.min(closure.viewportRect._width, closure.viewportRect._height) * (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale()) / 2;
		renderingParameters.setCenter(center);
		double maxLength = Math.max(radius, closestValue);
		double minLength = Math.min(closestValue, radius);
		renderingParameters.setMaxLength(maxLength);
		renderingParameters.setMinLength(minLength);
		// Inverted axes can yield min above max, so the pair is ordered and then clamped to the
		// actual range.
		closure.trueVisibleMinimum = Math.min(closure.visibleMinimum, closure.visibleMaximum);
		closure.trueVisibleMaximum = Math.max(closure.visibleMinimum, closure.visibleMaximum);
		if (closure.trueVisibleMinimum < this.getActualMinimumValue())
		{
			closure.trueVisibleMinimum = this.getActualMinimumValue();
		}

		if (closure.trueVisibleMaximum > this.getActualMaximumValue())
		{
			closure.trueVisibleMaximum = this.getActualMaximumValue();
		}

		renderingParameters.getRangeInfos().add(new Object() { public RangeInfo invoke() {
			RangeInfo rangeInfo = new RangeInfo();
			rangeInfo.setVisibleMinimum(closure.trueVisibleMinimum);
			rangeInfo.setVisibleMaximum(closure.trueVisibleMaximum);
			rangeInfo.setResolution(closure.resolution);
			return rangeInfo;
		}}.invoke());
		// Angle limits are set only when the angle axis implements IAngleScaler; otherwise the
		// parameters keep their defaults.
		closure.angleAxis = Caster.dynamicCast(this.getAngleAxis(), IAngleScaler.class);
		if (closure.angleAxis != null)
		{
			closure.minAngle = 0d;
			closure.maxAngle = 0d;
			new Object() { public void invoke() {
			ByRefParam<Double> minAngleRef = new ByRefParam<Double>(closure.minAngle);
			ByRefParam<Double> maxAngleRef = new ByRefParam<Double>(closure.maxAngle);
			closure.angleAxis.getScalerMinMaxAngle(closure.windowRect, minAngleRef, maxAngleRef);
			closure.minAngle = minAngleRef.value;
			closure.maxAngle = maxAngleRef.value;
			}}.invoke();
			renderingParameters.setMinAngle(Math.min(closure.minAngle, closure.maxAngle));
			renderingParameters.setMaxAngle(Math.max(closure.minAngle, closure.maxAngle));
		}
		double scaledMax = this.getEffectiveMaximumLength();
		// A furthest distance at or past the ring's outer edge is replaced by the scaled outer
		// end.
		if (radius >= effectiveMaximum)
		{
			radius = scaledMax;
		}

		// The inner length is the larger of the inner extent and the closest visible distance. For
		// example, inner 0.1 and closest 0.15 gives 0.15.
		if (!(closestValue < effectiveInnerExtent))
		{
			effectiveInnerExtent = closestValue;
		}

		renderingParameters.setMinLength(effectiveInnerExtent);
		renderingParameters.setMaxLength(radius);
		renderingParameters.setEffectiveMaximum(scaledMax);
		renderingParameters.setTickmarkValues(this.getActualTickmarkValues());
		LinearTickmarkValues linear = Caster.dynamicCast(renderingParameters.getTickmarkValues(), LinearTickmarkValues.class);
		if (linear != null)
		{
			// Linear tick values get a minimum tick count based on how much of the viewport the
			// radial length covers.
			linear.setMinTicks(this.getMinTicks(center, renderingParameters.getMinLength(), renderingParameters.getMaxLength(), closure.windowRect, closure.viewportRect));
		}
		return renderingParameters;
	}

	/**
	 * Retrieves the signed scale position of the outer end of the axis.
	 */
	public double getEffectiveMaximumLength()
	{
		// The outer end holds the maximum, or the minimum when inverted. Both scale to outer
		// extent / 2, so 0.75 gives 0.375.
		return !this.getIsInverted() ? this.getScaledValue(this.getActualMaximumValue()) : this.getScaledValue(this.getActualMinimumValue());
	}

	/**
	 * Called when range changes.
	 * @param e The range change arguments
	 */
	@Override
	public void onRangeChanged(AxisRangeChangedEventArgs e)
	{
		// A range change here only redraws the angle axis, when one is found.
		if (this.getAngleAxis() != null)
		{
			this.getAngleAxis().renderAxis();
		}

	}

	@Override
	protected void renderAxisOverride(boolean positionOnly)
	{
		// Without a viewer the window is empty, and an empty window also yields an empty viewport
		// for the renderer.
		super.renderAxisOverride(positionOnly);
		Rect windowRect;
		if (this.getSeriesViewer() != null)
		{
			windowRect = this.getSeriesViewer().getActualWindowRect();
		}
		else
		{
			windowRect = Rect.getEmpty();
		}

		Rect viewportRect;
		if (!windowRect.getIsEmpty())
		{
			viewportRect = this.getViewportRect();
		}
		else
		{
			viewportRect = Rect.getEmpty();
		}

		this.getRenderer().render(positionOnly, viewportRect, windowRect);
	}

	/**
	 * Called when the viewport rectangle is changed
	 * @param oldRect The old Rect
	 * @param newRect The new Rect
	 */
	@Override
	protected void viewportChangedOverride(Rect oldRect, Rect newRect)
	{
		super.viewportChangedOverride(oldRect, newRect);
		// The range is recomputed only when the viewport size changes, not when it only moves.
		if (newRect._height != oldRect._height || newRect._width != oldRect._width)
		{
			this.updateRange();
		}

	}

	/**
	 * Fills the clip geometry with a single concentric strip spanning the visible radial lengths
	 * and angle range. The geometry is left unchanged when the parameters lack polar radial data.
	 */
	public void defineClipRegion(GeometryGroup geometry, Rect viewportRect, Rect windowRect)
	{
		class DefineClipRegionState {
			public IPolarRadialRenderingParameters renderingParameters;
		}

		final DefineClipRegionState closure = new DefineClipRegionState();

		closure.renderingParameters = Caster.dynamicCast(this.createRenderingParams(viewportRect, windowRect), IPolarRadialRenderingParameters.class);
		if (closure.renderingParameters == null)
		{
			return;
		}

		this.renderingManager.concentricStrip(geometry.getChildren(), closure.renderingParameters.getMinLength(), closure.renderingParameters.getMaxLength(), viewportRect, windowRect, closure.renderingParameters.getCenter(), closure.renderingParameters.getMinAngle(), closure.renderingParameters.getMaxAngle());
	}

	@Override
	public com.lorvotor.controls.charts.AxisOrientation getOrientation()
	{
		return com.lorvotor.controls.charts.AxisOrientation.RADIAL;
	}

	/**
	 * Registers both extent properties with defaults 0.75 and 0.0. Each callback forwards changes
	 * through raisePropertyChanged under the name that propertyUpdatedOverride switches on.
	 */
	static
	{
		PropertyMetadata metadata = new PropertyMetadata(0.75, new PropertyChangedCallback() {

			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
				Caster.dynamicCast(sender, NumericRadiusAxisImplementation.class).raisePropertyChanged(NumericRadiusAxisImplementation.RadiusExtentScalePropertyName, e.getOldValue(), e.getNewValue());
			}

		});

		NumericRadiusAxisImplementation.radiusExtentScaleProperty = DependencyProperty.register(NumericRadiusAxisImplementation.RadiusExtentScalePropertyName,
				Double.class,
				NumericRadiusAxisImplementation.class,
				metadata);

		PropertyMetadata propertyMetadata = new PropertyMetadata(0.0, new PropertyChangedCallback() {

			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
				Caster.dynamicCast(sender, NumericRadiusAxisImplementation.class).raisePropertyChanged(NumericRadiusAxisImplementation.InnerRadiusExtentScalePropertyName, e.getOldValue(), e.getNewValue());
			}

		});

		NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty = DependencyProperty.register(NumericRadiusAxisImplementation.InnerRadiusExtentScalePropertyName,
				Double.class,
				NumericRadiusAxisImplementation.class,
				propertyMetadata);
	}
}
