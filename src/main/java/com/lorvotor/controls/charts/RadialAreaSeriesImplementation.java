/*
 * Builds the filled area for a radial area series. createView makes a RadialAreaSeriesView, and
 * onViewCreated keeps a typed reference to it so that clearRendering and renderFrame can reach its
 * four paths. renderFrame turns each frame bucket into two viewport points through the axes. It
 * then hands them to the view's rasterizer together with the terminatePolygon callback and the
 * UnknownValuePlotting mode. That mode is a dependency property: its change callback raises a
 * property change under the name that propertyUpdatedOverride watches, which re-renders the series
 * and notifies the thumbnail.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public class RadialAreaSeriesImplementation extends
		AnchoredRadialSeriesImplementation {
	@Override
	protected SeriesView createView() {
		return new RadialAreaSeriesView(this);
	}

	/**
	 * The cast holds for views made by createView, which builds a RadialAreaSeriesView.
	 * getRadialAreaView returns null until this runs, and clearRendering dereferences it.
	 */
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		this.setRadialAreaView((RadialAreaSeriesView) view);
	}

	private RadialAreaSeriesView _radialAreaView;

	public RadialAreaSeriesView setRadialAreaView(RadialAreaSeriesView value) {
		_radialAreaView = value;
		return value;
	}
	public RadialAreaSeriesView getRadialAreaView() {
		return _radialAreaView;
	}

	// #region Constructor
	public RadialAreaSeriesImplementation() {
		setDefaultStyleKey(RadialAreaSeriesImplementation.class);
	}

	// #endregion

	// #region BaseImplementation Overrides

	public CategoryMode preferredCategoryMode(
			CategoryAxisBaseImplementation axis) {
		return CategoryMode.MODE0;
	}

	public void clearRendering(boolean wipeClean, SeriesView view) {
		super.clearRendering(wipeClean, view);
		this.getRadialAreaView().clearRadialArea();
	}

	/**
	 * Each bucket holds an angle at index 0 and two radii at indexes 1 and 2. Each processed
	 * bucket keeps the viewport (x, y) for the first radius followed by the (x, y) for the second.
	 */
	public void renderFrame(RadialFrame frame, final RadialBaseView view) {
		super.renderFrame(frame, view);

		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();

		RadialAreaSeriesView v = (RadialAreaSeriesView) view;

		// Rendering stops here when there is no surface, when the window or viewport is empty, or
		// when either axis is unset.
		if (!view.hasSurface()
				|| windowRect.getIsEmpty()
				|| viewportRect.getIsEmpty()
				|| this.getAngleAxis() == null
				|| this.getValueAxis() == null) {
			return;
		}

		List__1<float[]> buckets = frame.buckets;
		int count = buckets.getCount();

		List__1<float[]> processedBuckets = new List__1<float[]>(
				new TypeInfo(float[].class), count);

		double maxRadius = 0.0;
		// Example: for angle 0 with radii 0.1 and 0.3, a window at (0, 0) of size 1 by 1 and a 200
		// by 200 viewport at the origin, b comes out as 120, 100, 160, 100.
		for (int i = 0; i < count; i++) {
			float[] b = new float[4];
			processedBuckets.add(b);

			float[] bucket = frame.buckets.inner[i];
			b[0] = (float) _axes.getXValue(bucket[0],
					bucket[1], windowRect, viewportRect);
			b[1] = (float) _axes.getYValue(bucket[0],
					bucket[1], windowRect, viewportRect);
			b[2] = (float) _axes.getXValue(bucket[0],
					bucket[2], windowRect, viewportRect);
			b[3] = (float) _axes.getYValue(bucket[0],
					bucket[2], windowRect, viewportRect);

			if (bucket[2] > maxRadius) {
				maxRadius = bucket[2];
			}
		}

		// The world center (0.5, 0.5) mapped into the viewport becomes terminationPoint, the pole
		// of the chart on screen.
		double cx = ViewportUtils.transformXToViewport(0.5, windowRect,
				viewportRect);
		double cy = ViewportUtils.transformYToViewport(0.5, windowRect,
				viewportRect);
		terminationPoint = new Point(cx, cy);

		// The anonymous callback passes the four point collections and the flag on to
		// terminatePolygon unchanged; the bucket size comes from the view's bucket calculator.
		v.rasterizeArea(frame.buckets.getCount(), processedBuckets, false,
				getRadialAreaView().getBucketCalculator().getBucketSize(),
				getResolution(),
				new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>() {
					public void invoke(PointCollection arg1,
							PointCollection arg2, PointCollection arg3,
							PointCollection arg4, Boolean arg5) {
						terminatePolygon(arg1, arg2, arg3, arg4, arg5);
					}
				}, getUnknownValuePlotting());
		// The second fill gets half the area fill opacity, the same ratio that
		// setupAppearanceOverride in the view uses.
		v.polygon0.setOpacity(getActualAreaFillOpacity());
		v.polygon1.setOpacity(getActualAreaFillOpacity() * .5);
	}

	// #endregion

	// #region Properties

	// #region UnknownValuePlotting

	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty
			.register(
					"UnknownValuePlotting",
					UnknownValuePlotting.class,
					RadialAreaSeriesImplementation.class,
					new PropertyMetadata(UnknownValuePlotting.DONTPLOT,
							new PropertyChangedCallback() {
								// The sender is cast back to this class, and the change is raised
								// under "UnknownValuePlotting". That is the same string as
								// UnknownValuePlottingPropertyName, which propertyUpdatedOverride
								// compares against. The registered default is DONTPLOT.
								public void invoke(DependencyObject sender,
										DependencyPropertyChangedEventArgs e) {
									(Caster
											.dynamicCast(sender,
													RadialAreaSeriesImplementation.class))
											.raisePropertyChanged(
													"UnknownValuePlotting",
													e.getOldValue(),
													e.getNewValue());
								}
							}));

	/**
	 * Writes through the dependency property, whose registered callback reports the change. It
	 * returns the argument, not a re-read value.
	 */
	public UnknownValuePlotting setUnknownValuePlotting(
			UnknownValuePlotting value) {
		setValue(RadialAreaSeriesImplementation.unknownValuePlottingProperty,
				value);
		return value;
	}

	public UnknownValuePlotting getUnknownValuePlotting() {
		return (UnknownValuePlotting) (getValue(unknownValuePlottingProperty));
	}

	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	// #endregion

	// #endregion

	// #region Base Implementation Overrides

	protected void propertyUpdatedOverride(Object sender, String propertyName,
			Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Only this property triggers extra work here: renderSeries(false) redraws and the
		// thumbnail is told that its appearance changed. Other names get only the base handling
		// already run above.
		if (UnknownValuePlottingPropertyName.equals(propertyName)) {
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	}

	// #endregion Base Implementation Overrides

	// #region Protected Properties
	protected boolean getIsClosed() {
		return true;
	}

	// #endregion Protected Properties
}
