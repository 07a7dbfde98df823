/*
 * An abstract chart series that works as an annotation layer over the other series and axes of the
 * chart it belongs to. When its SeriesViewer property changes, propertyUpdatedOverride hooks the
 * RenderRequested events of each series other than itself and, on an XamDataChartImplementation,
 * of each axis, plus both collections' change events. Those events reach onDependentSeriesRender
 * and onDependentAxisRender, which are empty here for subclasses to fill. Drawing rotates three
 * frames (previous, current, transition) in renderSeriesOverride around the prepareFrame and
 * renderFrame hooks. A user-set CursorPosition takes priority over pointer moves and decides
 * currentPosition, which getCategoryPosition reads.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;

import java.util.HashMap;

public abstract class AnnotationLayerImplementation extends SeriesImplementation {
	public static final String UseIndexPropertyName = "UseIndex";
	/**
	 * Each of the four static blocks builds metadata with a default and a callback that passes the
	 * old and new values to raisePropertyChanged under the same name that propertyUpdatedOverride
	 * switches on, then registers the property on this class.
	 */
	public static DependencyProperty useIndexProperty;

	static {
		PropertyMetadata metadata;
		metadata = new PropertyMetadata(Boolean.class.cast(false), new PropertyChangedCallback() {
			@Override
			public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
				((AnnotationLayerImplementation)object).raisePropertyChanged("UseIndex", args.getOldValue(), args.getNewValue());
			}
		});
		useIndexProperty = DependencyProperty.register("UseIndex", Boolean.class, AnnotationLayerImplementation.class, metadata);
	}

	public static final String UseLegendPropertyName = "UseLegend";
	public static DependencyProperty useLegendProperty;

	static {
		PropertyMetadata metadata1;
		metadata1 = new PropertyMetadata(Boolean.class.cast(false), new PropertyChangedCallback() {
			@Override
			public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
				((AnnotationLayerImplementation)object).raisePropertyChanged("UseLegend", args.getOldValue(), args.getNewValue());
			}
		});
		useLegendProperty = DependencyProperty.register("UseLegend", Boolean.class, AnnotationLayerImplementation.class, metadata1);
	}

	public static final String CursorPositionPropertyName = "CursorPosition";
	public static DependencyProperty cursorPositionProperty;

	static {
		PropertyMetadata metadata2;
		// The default is a point with both coordinates NaN, which onCursorPointMoved treats as no
		// user cursor at all.
		metadata2 = new PropertyMetadata(Point.class.cast(new Point(Double.NaN, Double.NaN)), new PropertyChangedCallback() {
			@Override
			public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
				((AnnotationLayerImplementation)object).raisePropertyChanged("CursorPosition", args.getOldValue(), args.getNewValue());
			}
		});
		cursorPositionProperty = DependencyProperty.register("CursorPosition", Point.class, AnnotationLayerImplementation.class, metadata2);
	}

	public static final String IsDefaultCrosshairDisabledPropertyName = "IsDefaultCrosshairDisabled";
	public static DependencyProperty isDefaultCrosshairDisabledProperty;

	static {
		PropertyMetadata metadata3;
		// Unlike the other flags this defaults to true, so the default crosshair starts out
		// disabled.
		metadata3 = new PropertyMetadata(Boolean.class.cast(true), new PropertyChangedCallback() {
			@Override
			public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
				((AnnotationLayerImplementation)object).raisePropertyChanged("IsDefaultCrosshairDisabled", args.getOldValue(), args.getNewValue());
			}
		});
		isDefaultCrosshairDisabledProperty = DependencyProperty.register("IsDefaultCrosshairDisabled", Boolean.class, AnnotationLayerImplementation.class, metadata3);
	}

	public AnnotationLayerImplementation() {
		// Seeding both coordinates with NaN keeps the user position non-null, so
		// onCursorPointMoved can read it before CursorPosition is ever set, and counts as unset.
		this.setUserCursorPosition(new Point(Double.NaN, Double.NaN));
	}

	/**
	 * Walks every series, skipping this layer, and passes Delegate.remove a handler that forwards
	 * to series_RenderRequested, then re-renders with animation.
	 */
	private void unregisterSeries(SeriesCollection series) {
		IEnumerator__1 enumerator = series.getEnumerator();
		while (enumerator.moveNext()) {
			SeriesImplementation s = (SeriesImplementation)enumerator.getCurrent();
			if (s != this) {
				s.setRenderRequested(Delegate.remove(s.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						series_RenderRequested(sender, e);
					}
				}));
			}
		}
		this.renderSeries(true);
	}

	private void unregisterAxes(AxisCollection axes) {
		IEnumerator__1 enumerator = axes.getEnumerator();
		while (enumerator.moveNext()) {
			AxisImplementation a = (AxisImplementation)enumerator.getCurrent();
			a.setRenderRequested(Delegate.remove(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
				@Override
				public void invoke(Object sender, RenderRequestedEventArgs e) {
					axis_RenderRequested(sender, e);
				}
			}));
		}
		this.renderSeries(true);
	}

	/**
	 * Skips this layer so its own render requests never reach onDependentSeriesRender; every other
	 * series gets a handler combined onto its RenderRequested, followed by one animated render.
	 */
	private void registerSeries(SeriesCollection series) {
		IEnumerator__1 enumerator = series.getEnumerator();
		while (enumerator.moveNext()) {
			SeriesImplementation s = (SeriesImplementation)enumerator.getCurrent();
			if (s != this) {
				s.setRenderRequested(Delegate.combine(s.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						series_RenderRequested(sender, e);
					}
				}));
			}
		}
		this.renderSeries(true);
	}

	/**
	 * Unlike registerSeries there is no self check, because the collection holds axes and not
	 * series.
	 */
	private void registerAxes(AxisCollection axes) {
		IEnumerator__1 enumerator = axes.getEnumerator();
		while (enumerator.moveNext()) {
			AxisImplementation a = (AxisImplementation)enumerator.getCurrent();
			a.setRenderRequested(Delegate.combine(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
				@Override
				public void invoke(Object sender, RenderRequestedEventArgs e) {
					axis_RenderRequested(sender, e);
				}
			}));
		}
		this.renderSeries(true);
	}

	/**
	 * The sender must be an AxisImplementation, because the cast fails on anything else.
	 */
	private void axis_RenderRequested(Object sender, RenderRequestedEventArgs e) {
		this.onDependentAxisRender((AxisImplementation)sender, e.getAnimate());
	}

	private void series_RenderRequested(Object sender, RenderRequestedEventArgs e) {
		this.onDependentSeriesRender((SeriesImplementation)sender, e.getAnimate());
	}

	private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e) {
		this.onSeriesCollectionChanged(e);
	}

	private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e) {
		this.onAxisCollectionChanged(e);
	}

	/**
	 * createView pairs with onViewCreated, which stores the view as an AnnotationLayerView;
	 * renderFrame and onCursorPointMoved use that stored view.
	 */
	protected SeriesView createView() {
		return new AnnotationLayerView(this);
	}

	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		this.setAnnotationView((AnnotationLayerView)view);
	}

	/**
	 * Rejects null, any annotation layer and this layer, then asks the series to validate itself
	 * against its own view's viewport and window rect. Another annotation layer returns false
	 * without being validated.
	 */
	protected boolean isSeriesValid(SeriesImplementation series) {
		if (series == null)
			return false;
		// Because getIsAnnotationLayer returns true here, this check also rejects this layer
		// unless a subclass overrides it; the self check below covers that case.
		if (series.getIsAnnotationLayer())
			return false;
		if (series == this)
			return false;
		return series.validateSeries(series.getView().getViewport(), series.getView().getWindowRect(), series.getView());
	}

	private AnnotationLayerView _annotationView;
	protected AnnotationLayerView setAnnotationView(AnnotationLayerView value) {
		_annotationView = value;
		return _annotationView;
	}

	protected AnnotationLayerView getAnnotationView() {
		return _annotationView;
	}

	/**
	 * Like the other dependency property setters, it returns the argument passed in, not the value
	 * read back from the property.
	 */
	public boolean setUseIndex(boolean value) {
		this.setValue(AnnotationLayerImplementation.useIndexProperty, value);
		return value;
	}

	public boolean getUseIndex() {
		return (Boolean)this.getValue(AnnotationLayerImplementation.useIndexProperty);
	}

	public boolean setUseLegend(boolean value) {
		this.setValue(AnnotationLayerImplementation.useLegendProperty, value);
		return value;
	}

	public boolean getUseLegend() {
		return (Boolean)this.getValue(AnnotationLayerImplementation.useLegendProperty);
	}

	public Point setCursorPosition(Point value) {
		this.setValue(AnnotationLayerImplementation.cursorPositionProperty, value);
		return value;
	}

	public Point getCursorPosition() {
		return (Point)this.getValue(AnnotationLayerImplementation.cursorPositionProperty);
	}

	public boolean setIsDefaultCrosshairDisabled(boolean value) {
		this.setValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty, value);
		return value;
	}

	public boolean getIsDefaultCrosshairDisabled() {
		return (Boolean)this.getValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty);
	}

	public boolean getIsDefaultCrosshairBehaviorDisabled() {
		return this.getIsDefaultCrosshairDisabled();
	}

	/**
	 * True when either flag is set: UseIndex false with UseLegend true gives true, and both false
	 * gives false.
	 */
	public boolean getIsIndexed() {
		if (!this.getUseIndex() && !this.getUseLegend()) {
			return false;
		}
		return true;
	}

	public boolean getIsUsableInLegend() {
		return this.getUseLegend();
	}

	/**
	 * Built on the first call to propertyUpdatedOverride; UseLegend and UseIndex share case 1
	 * because both change getIsIndexed.
	 */
	private static HashMap<String, Integer> propertyUpdatedOverrideCases = null;

	/**
	 * The base class sees every change first; names missing from the map do nothing more here.
	 */
	protected void propertyUpdatedOverride(Object target, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(target, propertyName, oldValue, newValue);
		if (propertyUpdatedOverrideCases == null) {
			propertyUpdatedOverrideCases = new HashMap<String, Integer>();
			propertyUpdatedOverrideCases.put("SeriesViewer", 0);
			propertyUpdatedOverrideCases.put("UseLegend", 1);
			propertyUpdatedOverrideCases.put("UseIndex", 1);
			propertyUpdatedOverrideCases.put("TransitionProgress", 2);
			propertyUpdatedOverrideCases.put("IsDefaultCrosshairDisabled", 3);
			propertyUpdatedOverrideCases.put("CursorPosition", 4);
			propertyUpdatedOverrideCases.put("ShouldRenderAsOverlay", 5);
		}
		if (propertyUpdatedOverrideCases.containsKey(propertyName)) {
			switch (propertyUpdatedOverrideCases.get(propertyName)) {
				// On a chart swap the old chart's series, axes and collection handlers come off
				// before the new chart's go on, and each register or unregister step re-renders.
				case 0:
				{
					SeriesViewerImplementation oldChart = (SeriesViewerImplementation)oldValue;
					SeriesViewerImplementation newChart = (SeriesViewerImplementation)newValue;
					if (oldChart != null) {
						this.unregisterSeries(oldChart.getSeries());
						oldChart.getSeries().setCollectionChanged(Delegate.remove(oldChart.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
							@Override
							public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
								series_CollectionChanged(sender, e);
							}
						}));
						// Only an XamDataChartImplementation exposes axes, so other viewers get
						// series hooks only.
						if (Caster.dynamicCast(oldChart, XamDataChartImplementation.class) != null) {
							XamDataChartImplementation oldDataChart = (XamDataChartImplementation)oldChart;
							this.unregisterAxes(oldDataChart.getAxes());
							oldDataChart.getAxes().setCollectionChanged(Delegate.remove(oldDataChart.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
								@Override
								public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
									axes_CollectionChanged(sender, e);
								}
							}));
						}
					}
					if (newChart != null) {
						this.registerSeries(newChart.getSeries());
						newChart.getSeries().setCollectionChanged(Delegate.combine(newChart.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
							@Override
							public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
								series_CollectionChanged(sender, e);
							}
						}));
						if (Caster.dynamicCast(newChart, XamDataChartImplementation.class) != null) {
							XamDataChartImplementation newDataChart = (XamDataChartImplementation)newChart;
							this.registerAxes(newDataChart.getAxes());
							newDataChart.getAxes().setCollectionChanged(Delegate.combine(newDataChart.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
								@Override
								public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
									axes_CollectionChanged(sender, e);
								}
							}));
						}
					}
				}
				break;
				case 1:
				{
					// When indexed, an index of -1 means none yet, so one is taken from
					// findSeriesIndex. When not indexed, the index goes back to -1 and the actual
					// brush and outline are cleared, so getCurrentBrush and getCurrentOutline fall
					// back to Brush and Outline.
					if (this.getIsIndexed()) {
						if (this.getIndex() == -1) {
							this.setIndex(XamDataChartImplementation.findSeriesIndex(this));
						}
					}
					else {
						this.setIndex(-1);
						this.setActualBrush(null);
						this.setActualOutline(null);
					}
					// The legend is re-sorted because a change to either flag can add this layer
					// to the indexed series or remove it.
					if (this.getSeriesViewer() != null)
						this.getSeriesViewer().onLegendSortChanged();
					this.renderSeries(true);
				}
				break;
				case 2:
				{
					// Interpolation runs before the validity check. At progress exactly 1 the
					// current frame is drawn directly rather than the interpolated one.
					this.getTransitionFrame().interpolate((float)this.getTransitionProgress(), this.getPreviousFrame(), this.getCurrentFrame());
					if (this.clearAndAbortIfInvalid(this.getView()))
						return;
					if (this.getTransitionProgress() == 1) {
						this.renderFrame(this.getCurrentFrame(), this.getView());
					}
					else {
						this.renderFrame(this.getTransitionFrame(), this.getView());
					}
				}
				break;
				case 3:
				{
					// Only notifies the viewer; the flag itself is read back through
					// getIsDefaultCrosshairBehaviorDisabled.
					if (this.getSeriesViewer() != null)
						this.getSeriesViewer().onHoverBehaviorOverridesChanged();
				}
				break;
				case 4:
				{
					// The user position must be updated first so onCursorPointMoved sees it as the
					// override. Setting (5, NaN) gives an X that is a number, so currentPosition
					// becomes (5, NaN).
					this.setUserCursorPosition(this.getCursorPosition());
					this.onCursorPointMoved(this.getCursorPosition());
				}
				break;
				case 5:
				{
					// Detaching and attaching the view again applies the new overlay setting to
					// the current viewer; with no viewer nothing happens.
					if (this.getSeriesViewer() != null) {
						this.getView().detachFromChart(this.getSeriesViewer());
						this.getView().attachToChart(this.getSeriesViewer());
					}
				}
				break;
			}
		}
	}

	/**
	 * While either coordinate is a number this position overrides any pointer position passed to
	 * onCursorPointMoved.
	 */
	private Point _userCursorPosition;
	protected Point setUserCursorPosition(Point value) {
		_userCursorPosition = value;
		return _userCursorPosition;
	}

	protected Point getUserCursorPosition() {
		return _userCursorPosition;
	}

	/**
	 * Empty hooks, called once for each render request raised by a hooked axis or series, with
	 * that request's animate flag.
	 */
	protected void onDependentAxisRender(AxisImplementation axis, boolean animate) {
	}

	protected void onDependentSeriesRender(SeriesImplementation series, boolean animate) {
	}

	/**
	 * A null actual brush, as left after case 1 turns indexing off, falls back to the Brush
	 * property.
	 */
	protected Brush getCurrentBrush() {
		if (this.getActualBrush() != null)
			return this.getActualBrush();
		return this.getBrush();
	}

	protected Brush getCurrentOutline() {
		if (this.getActualOutline() != null)
			return this.getActualOutline();
		return this.getOutline();
	}

	/**
	 * Either item list may be null, for example a pure add has no old items, so each list is
	 * checked before it is walked. One animated render follows whatever changed.
	 */
	protected void onAxisCollectionChanged(NotifyCollectionChangedEventArgs e) {
		if (e.getOldItems() != null) {
			IEnumerator e1 = e.getOldItems().getEnumeratorObject();
			while (e1.moveNext()) {
				AxisImplementation a = (AxisImplementation)e1.getCurrentObject();
				a.setRenderRequested(Delegate.remove(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						axis_RenderRequested(sender, e);
					}
				}));
			}
		}
		if (e.getNewItems() != null) {
			IEnumerator e1 = e.getNewItems().getEnumeratorObject();
			while (e1.moveNext()) {
				AxisImplementation a = (AxisImplementation)e1.getCurrentObject();
				a.setRenderRequested(Delegate.combine(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						axis_RenderRequested(sender, e);
					}
				}));
			}
		}
		this.renderSeries(true);
	}

	protected void onSeriesCollectionChanged(NotifyCollectionChangedEventArgs e) {
		if (e.getOldItems() != null) {
			IEnumerator e1 = e.getOldItems().getEnumeratorObject();
			while (e1.moveNext()) {
				SeriesImplementation series = (SeriesImplementation)e1.getCurrentObject();
				series.setRenderRequested(Delegate.remove(series.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						series_RenderRequested(sender, e);
					}
				}));
			}
		}
		if (e.getNewItems() != null) {
			IEnumerator e1 = e.getNewItems().getEnumeratorObject();
			while (e1.moveNext()) {
				SeriesImplementation series = (SeriesImplementation)e1.getCurrentObject();
				series.setRenderRequested(Delegate.combine(series.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						series_RenderRequested(sender, e);
					}
				}));
			}
		}
		this.renderSeries(true);
	}

	/**
	 * The last point passed to moveCursorPoint; currentPosition is the position in effect, which
	 * getCategoryPosition copies.
	 */
	Point _previousPoint = new Point(Double.NaN, Double.NaN);
	public Point currentPosition = new Point(Double.NaN, Double.NaN);

	/**
	 * Three frame slots that renderSeriesOverride rotates so no frame object is allocated per
	 * render; a subclass must set them before the first render.
	 */
	private Frame _previousFrame;
	protected Frame setPreviousFrame(Frame value) {
		_previousFrame = value;
		return _previousFrame;
	}

	protected Frame getPreviousFrame() {
		return _previousFrame;
	}

	private Frame _currentFrame;
	protected Frame setCurrentFrame(Frame value) {
		_currentFrame = value;
		return _currentFrame;
	}

	protected Frame getCurrentFrame() {
		return _currentFrame;
	}

	private Frame _transitionFrame;
	protected Frame setTransitionFrame(Frame value) {
		_transitionFrame = value;
		return _transitionFrame;
	}

	protected Frame getTransitionFrame() {
		return _transitionFrame;
	}

	/**
	 * Window rect changes render without animation, while viewport changes animate.
	 */
	protected void windowRectChangedOverride(Rect oldRect, Rect newRect) {
		this.renderSeries(false);
	}

	protected void viewportRectChangedOverride(Rect oldRect, Rect newRect) {
		this.renderSeries(true);
	}

	public void renderSeriesOverride(boolean animate) {
		super.renderSeriesOverride(animate);
		if (this.clearAndAbortIfInvalid(this.getView()))
			return;
		// Animating keeps the old previous frame in temp. During a running animation, pending work
		// is flushed and the frame drawn mid-transition becomes the previous frame, so the new
		// animation starts from what is showing. The old previous frame is then reused as the
		// transition frame. Otherwise current becomes previous and the old previous frame is
		// reused as current, to be refilled by prepareFrame.
		if (this.shouldAnimate(animate) && !this.getSkipPrepare()) {
			Frame temp = this.getPreviousFrame();
			if (this.animationActive()) {
				if (this.getAnimator().getNeedsFlush())
					this.getAnimator().flush();
				this.setPreviousFrame(this.getTransitionFrame());
				this.setTransitionFrame(temp);
			}
			else {
				this.setPreviousFrame(this.getCurrentFrame());
				this.setCurrentFrame(temp);
			}
			this.prepareFrame(this.getCurrentFrame(), this.getView());
			this.startAnimation();
		}
		else {
			// With SkipPrepare set, the current frame is drawn as it already stands.
			if (!this.getSkipPrepare())
				this.prepareFrame(this.getCurrentFrame(), this.getView());
			this.renderFrame(this.getCurrentFrame(), this.getView());
		}
	}

	public boolean getIsAnnotationLayer() {
		return true;
	}

	/**
	 * A no-op here; subclasses fill the frame they receive, which may still hold data from an
	 * earlier render.
	 */
	protected void prepareFrame(Frame frame, SeriesView view) {
	}

	protected void renderFrame(Frame frame, SeriesView view) {
		// Requires onViewCreated to have stored the annotation view, or this call meets a null.
		this.getAnnotationView().onRenderingFrame();
	}

	public void moveCursorPoint(Point newCursor) {
		// Because NaN never equals NaN, a point with a NaN coordinate always counts as moved, so
		// passing (NaN, NaN) twice calls onCursorPointMoved both times.
		if (_previousPoint.getX() != newCursor.getX() || _previousPoint.getY() != newCursor.getY()) {
			_previousPoint = newCursor;
			this.onCursorPointMoved(newCursor);
		}
	}

	/**
	 * Returns whether the position is usable for the series, together with a new copy of
	 * currentPosition. A vertical series needs Y: a NaN Y gives false, and a NaN X is replaced
	 * with 0. A horizontal series mirrors this, so (12, NaN) gives true with (12, 0).
	 */
	protected Tuple__2<Boolean, Point> getCategoryPosition(SeriesImplementation series) {
		Point previous = new Point(currentPosition.getX(), currentPosition.getY());
		if (series.getIsVertical()) {
			if (Double.isNaN(currentPosition.getY())) {
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, previous);
			}
			else if (Double.isNaN(currentPosition.getX())) {
				previous.setX(0d);
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, previous);
			}
		}
		else {
			if (Double.isNaN(currentPosition.getX())) {
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, previous);
			}
			else if (Double.isNaN(currentPosition.getY())) {
				previous.setY(0d);
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, previous);
			}
		}
		return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, previous);
	}

	protected void onCursorPointMoved(Point newCursor) {
		// A user position with any coordinate that is a number wins over newCursor. Otherwise a
		// newCursor with both coordinates NaN defers clearing the view and returns without
		// rendering. Any other newCursor cancels a pending clear and becomes currentPosition: with
		// no user position, (30, 40) yields currentPosition (30, 40) and an animated render.
		if (!Double.isNaN(this.getUserCursorPosition().getX()) || !Double.isNaN(this.getUserCursorPosition().getY())) {
			this.currentPosition = this.getUserCursorPosition();
		}
		else if (Double.isNaN(newCursor.getX()) && Double.isNaN(newCursor.getY())) {
			this.getAnnotationView().deferPositionClear();
			return;
		}
		else {
			this.getAnnotationView().resetDeferredClear();
			this.currentPosition = newCursor;
		}
		this.renderSeries(true);
	}

	public boolean validateSeries(Rect viewport, Rect windowRect, SeriesView view) {
		// The base validation always runs, but a view that is not ready makes the result false
		// whatever the base returned.
		boolean baseIsValid = super.validateSeries(viewport, windowRect, view);
		if (!this.getView().ready())
			return false;
		return baseIsValid;
	}

	/**
	 * The overlay scheduler choice follows ShouldRenderAsOverlay.
	 */
	public boolean getUseOverlaySchdeduler() {
		return this.getShouldRenderAsOverlay();
	}

	private boolean _shouldRenderAsOverlay = false;
	/**
	 * A plain field rather than a dependency property. It raises ShouldRenderAsOverlay on every
	 * set, even when the value is unchanged, and that name is case 5 of propertyUpdatedOverride.
	 */
	public boolean setShouldRenderAsOverlay(boolean value) {
		boolean oldValue = _shouldRenderAsOverlay;
		_shouldRenderAsOverlay = value;
		this.raisePropertyChanged("ShouldRenderAsOverlay", oldValue, _shouldRenderAsOverlay);
		return value;
	}

	public boolean getShouldRenderAsOverlay() {
		return _shouldRenderAsOverlay;
	}

}
