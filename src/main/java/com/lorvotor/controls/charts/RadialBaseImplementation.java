/*
 * Shared model logic for chart series drawn on a radial plot, with a category angle axis and a
 * numeric radius axis. Three dependency properties hold the two axes and a clipping flag. Their
 * change callbacks report to raisePropertyChanged, and propertyUpdatedOverride reacts by name: it
 * rebuilds the cached RadialAxes pair, moves axis registration, recalculates buckets on the radial
 * view and re-renders. Rendering goes through a SeriesRenderer built in the constructor, which
 * calls back into the abstract prepareFrame and renderFrame using three reusable frames.
 * Hit-testing turns a point into an angle through the cached axes and then into a category index.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.diagnostics.Debug;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

public abstract class RadialBaseImplementation extends MarkerSeriesImplementation   implements IHasCategoryModePreference  
{
	public static final String AngleAxisPropertyName = "AngleAxis";

	/**
	 * Registered in the static block with a null default; a change raises "AngleAxis" with the old
	 * and new values.
	 */
	public static DependencyProperty angleAxisProperty;
	/**
	* The angle axis.
	
	*/
	public CategoryAngleAxisImplementation getAngleAxis()
	{
		return (CategoryAngleAxisImplementation)this.getValue(RadialBaseImplementation.angleAxisProperty);
	}

	public CategoryAngleAxisImplementation setAngleAxis(CategoryAngleAxisImplementation value)
	{
		this.setValue(RadialBaseImplementation.angleAxisProperty, value);
		return value;
	}
	public static final String ValueAxisPropertyName = "ValueAxis";

	public static DependencyProperty valueAxisProperty;
	/**
	* The value axis.
	
	*/
	public NumericRadiusAxisImplementation getValueAxis()
	{
		return (NumericRadiusAxisImplementation)this.getValue(RadialBaseImplementation.valueAxisProperty);
	}

	public NumericRadiusAxisImplementation setValueAxis(NumericRadiusAxisImplementation value)
	{
		this.setValue(RadialBaseImplementation.valueAxisProperty, value);
		return value;
	}
	public static final String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";

	public static DependencyProperty clipSeriesToBoundsProperty;
	public boolean getClipSeriesToBounds()
	{
		// The registered default is false, and the value is stored boxed, so it is unboxed here.
		return (boolean)(Boolean)this.getValue(RadialBaseImplementation.clipSeriesToBoundsProperty);
	}

	public boolean setClipSeriesToBounds(boolean value)
	{
		this.setValue(RadialBaseImplementation.clipSeriesToBoundsProperty, value);
		return value;
	}

	/**
	 * Registers all three properties when the class loads. Each callback forwards the old and new
	 * values, under the same name the switch in propertyUpdatedOverride matches on.
	 */
	static 
	{
		angleAxisProperty = DependencyProperty.register("AngleAxis", CategoryAngleAxisImplementation.class, RadialBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
	@Override
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e)
	{
	Caster.dynamicCast(s, RadialBaseImplementation.class).raisePropertyChanged("AngleAxis", e.getOldValue(), e.getNewValue());
	}
	}));

		valueAxisProperty = DependencyProperty.register("ValueAxis", NumericRadiusAxisImplementation.class, RadialBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
	@Override
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e)
	{
	Caster.dynamicCast(s, RadialBaseImplementation.class).raisePropertyChanged("ValueAxis", e.getOldValue(), e.getNewValue());
	}
	}));

		clipSeriesToBoundsProperty = DependencyProperty.register("ClipSeriesToBounds", Boolean.class, RadialBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
			{
	@Override
				public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e)
	{
	Caster.dynamicCast(s, RadialBaseImplementation.class).raisePropertyChanged("ClipSeriesToBounds", e.getOldValue(), e.getNewValue());
	}
	}));
	}




	public RadialBaseImplementation()
	{
		// The renderer gets six callbacks in this order: prepare a frame, render a frame, report
		// whether animation is active, start animation, flush if needed, and a per-frame step that
		// recalculates buckets at the current resolution.
		this.setSeriesRenderer(new SeriesRenderer__2<RadialFrame, RadialBaseView>(new TypeInfo(RadialFrame.class), new TypeInfo(RadialBaseView.class), new Action__2<RadialFrame, RadialBaseView>() {
@Override
public void invoke(RadialFrame frame, RadialBaseView view)
{
RadialBaseImplementation.this.prepareFrame(frame, view);
}
}
, new Action__2<RadialFrame, RadialBaseView>() {
@Override
public void invoke(RadialFrame frame, RadialBaseView view)
{
RadialBaseImplementation.this.renderFrame(frame, view);
}
}
, new Func__1<Boolean>() {
@Override
public Boolean invoke()
{
return RadialBaseImplementation.this.animationActive();
}
}
, new Action(){
@Override
public void invoke()
{
RadialBaseImplementation.this.startAnimation();
}
}
, new Action(){
@Override
public void invoke()
{
RadialBaseImplementation.this.checkFlush();
}
}
, new Action__1<RadialFrame>() {
@Override
public void invoke(RadialFrame frame)
{
RadialBaseImplementation.this.getRadialView().getBucketCalculator().calculateBuckets(RadialBaseImplementation.this.getResolution());
}
}
));
	}

	private void checkFlush()
	{
		// Flushes only when the animator reports pending work, so extra calls cost nothing.
		if (this.getAnimator().getNeedsFlush())
		{
			this.getAnimator().flush();
		}

	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		// Casts on the assumption that this series' view is a RadialBaseView. Every later
		// getRadialView call depends on this assignment having happened.
		this.setRadialView((RadialBaseView)view);
	}

	private RadialBaseView _radialView;
	public RadialBaseView setRadialView(RadialBaseView value)
	{
		this._radialView = value;
		return value;
	}
	public RadialBaseView getRadialView()
	{
		return this._radialView;
	}

	public CategoryMode modePreference(CategoryAxisBaseImplementation ax)
	{
		return this.preferredCategoryMode(ax);
	}

	public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		// The angle axis is the only category axis; the value axis is numeric.
		return this.getAngleAxis();
	}

	private SeriesRenderer__2<RadialFrame, RadialBaseView> _seriesRenderer;
	public SeriesRenderer__2<RadialFrame, RadialBaseView> setSeriesRenderer(SeriesRenderer__2<RadialFrame, RadialBaseView> value)
	{
		this._seriesRenderer = value;
		return value;
	}
	public SeriesRenderer__2<RadialFrame, RadialBaseView> getSeriesRenderer()
	{
		return this._seriesRenderer;
	}

	/**
	* Gets whether this series is radial; always true.
	
	*/
	public boolean getIsRadial()
	{
		return true;
	}

	public abstract CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis);

	/**
	 * Changing the window invalidates the bucket layout, so buckets are recomputed before a
	 * non-animated render; viewport changes below do the same.
	 */
	protected void windowRectChangedOverride(Rect newWindowRect, Rect oldWindowRect)
	{
		this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}

	protected void viewportRectChangedOverride(Rect newVPRect, Rect oldVPRect)
	{
		this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}

	/**
	 * Cached pair of axes used for angle calculations. It is rebuilt only when both axes are
	 * non-null; hit-testing and validateSeries treat null as not ready.
	 */
	public RadialAxes _axes;
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Base handling still runs for a null name; only the per-name reactions are skipped.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case AngleAxisPropertyName:
				if (this.getAngleAxis() != null && this.getValueAxis() != null)
				{
					this._axes = new RadialAxes(this.getValueAxis(), this.getAngleAxis());
				}

				// Moves registration from the old axis to the new one so each axis knows which
				// series use it.
				if (oldValue != null)
				{
					Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
				}

				if (newValue != null)
				{
					Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
				}

				this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				break;
			case "SyncLink":
				// Both the sync link and a viewer are needed before buckets can be computed.
				if (this.getSyncLink() == null || this.getSeriesViewer() == null)
				{
					return;
				}

				this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				break;
			case "VisibilityProxy":
				// Buckets are refreshed only on a change into VISIBLE; no render is started here.
				if ((Visibility)oldValue != Visibility.VISIBLE && (Visibility)newValue == Visibility.VISIBLE)
				{
					this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				}

				break;
			case "SeriesViewer":
				// Detaching from a viewer deregisters from both axes, and attaching registers with
				// them. Swapping one viewer for another, with both values non-null, does neither.
				if (oldValue != null && newValue == null)
				{
					if (this.getAngleAxis() != null)
					{
						this.getAngleAxis().deregisterSeries(this);
					}

					if (this.getValueAxis() != null)
					{
						this.getValueAxis().deregisterSeries(this);
					}
				}

				if (oldValue == null && newValue != null)
				{
					if (this.getAngleAxis() != null)
					{
						this.getAngleAxis().registerSeries(this);
					}

					if (this.getValueAxis() != null)
					{
						this.getValueAxis().registerSeries(this);
					}
				}

				this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				return;
			case ValueAxisPropertyName:
				if (this.getAngleAxis() != null && this.getValueAxis() != null)
				{
					this._axes = new RadialAxes(this.getValueAxis(), this.getAngleAxis());
				}

				if (oldValue != null)
				{
					Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
				}

				if (newValue != null)
				{
					Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
				}

				this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				// When updateRange reports true, the method returns here without calling
				// renderSeries.
				if (this.getValueAxis() != null && this.getValueAxis().updateRange())
				{
					return;
				}

				this.renderSeries(false);
				break;
			case "TransitionProgress":
				// Blends previous and current into transitionFrame at the current progress, e.g.
				// 0.5 gives the halfway state.
				this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);

				// Stops before drawing when the view is not in a state that can be rendered.
				if (this.clearAndAbortIfInvalid(this.getView()))
				{
					return;
				}

				// At progress exactly 1 the current frame is drawn directly instead of the
				// interpolated copy.
				if (this.getTransitionProgress() == 1)
				{
					this.renderFrame(this.currentFrame, this.getRadialView());
				}
				else
				{
					this.renderFrame(this.transitionFrame, this.getRadialView());
				}

				break;
			case ClipSeriesToBoundsPropertyName:
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}

	public Object getItem(Point p)
	{
		int index = this.getItemIndex(p);

		// Guards both ends: a negative index (-1 when not ready) or one at or past the item count
		// yields null.
		if (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
		{
			return this.getFastItemsSource().getItem(index);
		}

		return null;
	}

	/**
	 * Returns NaN when axes, window or viewport are not ready. Otherwise the angle is shifted into
	 * 0 to 2π, so -π/2 becomes 3π/2.
	 */
	public double getAngleFromWorld(Point p)
	{
		Rect window = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();

		if (this.getAngleAxis() == null || window.getIsEmpty() || viewport.getIsEmpty() || this._axes == null)
		{
			return Double.NaN;
		}

		double angle = this._axes.getAngleTo(p);

		if (angle < 0)
		{
			angle += 2 * Math.PI;
		}

		if (angle > 2 * Math.PI)
		{
			angle -= 2 * Math.PI;
		}

		return angle;
	}

	/**
	 * Returns -1 when not ready. Otherwise the normalized angle is unscaled by the angle axis into
	 * a fractional category position, and in every mode other than MODE0 it is shifted back by
	 * half a category, so 2.7 becomes 2.2.
	 */
	public double getExactItemIndex(Point p)
	{
		Rect window = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();

		if (this.getAngleAxis() == null || window.getIsEmpty() || viewport.getIsEmpty() || this._axes == null)
		{
			return -1;
		}

		double angle = this._axes.getAngleTo(p);

		if (angle < 0)
		{
			angle += 2 * Math.PI;
		}

		if (angle > 2 * Math.PI)
		{
			angle -= 2 * Math.PI;
		}

		double index = this.getAngleAxis().getUnscaledAngle(angle);

		if (this.getAngleAxis().getCategoryMode() == CategoryMode.MODE0)
		{
		}
		else
		{
			index -= .5;
		}

		return index;
	}

	public int getItemIndex(Point p)
	{
		// Rounds to the nearest category. A result equal to the item count wraps to 0, so with 5
		// items a rounded 5 maps to the first item.
		int getItemIndex = (int)Math.round(this.getExactItemIndex(p));

		if (this.getFastItemsSource() != null && getItemIndex == this.getFastItemsSource().getCount())
		{
			return 0;
		}

		return getItemIndex;
	}

	public boolean scrollIntoView(Object item)
	{
		// Always reports false; no scrolling is done.
		return false;
	}

	public abstract void prepareFrame(RadialFrame frame, RadialBaseView view);

	public abstract void renderFrame(RadialFrame frame, RadialBaseView view);

	/**
	 * These three frames are passed by reference to the renderer, which may replace them; see
	 * renderSeriesOverride.
	 */
	public RadialFrame previousFrame = new RadialFrame(3);
	public RadialFrame transitionFrame = new RadialFrame(3);
	public RadialFrame currentFrame = new RadialFrame(3);
	/**
	 * After the base work, both axes are redrawn without animation.
	 */
	public void invalidateAxes()
	{
		super.invalidateAxes();
		if (this.getAngleAxis() != null)
		{
			this.getAngleAxis().renderAxis(false);
		}

		if (this.getValueAxis() != null)
		{
			this.getValueAxis().renderAxis(false);
		}
	}

	public boolean validateSeries(Rect viewport, Rect window, SeriesView seriesView)
	{
		RadialBaseView radialView = (RadialBaseView)seriesView;

		// Fails when any axis, item source, viewer link, surface, cached axes pair or rect is
		// missing, or when the value axis range has zero width (minimum equals maximum). On
		// failure the bucket size is reset to 0.
		if (!super.validateSeries(viewport, window, seriesView) || !seriesView.hasSurface() || window.getIsEmpty() || viewport.getIsEmpty() || this.getAngleAxis() == null || this.getAngleAxis().getItemsSource() == null || this.getValueAxis() == null || this._axes == null || this.getFastItemsSource() == null || this.getAngleAxis().getSeriesViewer() == null || this.getValueAxis().getSeriesViewer() == null || this.getValueAxis().getActualMinimumValue() == this.getValueAxis().getActualMaximumValue())
		{
			radialView.getBucketCalculator().setBucketSize(0);
			return false;
		}

		return true;
	}

	class RenderSeriesState
	{
		public Rect viewportRect;
		public Rect windowRect;
		public SeriesRenderingArguments args;
	}

	public void renderSeriesOverride(boolean animate)
	{
		// The viewport and window come back through ByRefParam out-parameters and are copied into
		// this state holder.
		RenderSeriesState state = new RenderSeriesState();
		state.viewportRect = null;
		state.windowRect = null;

		{
			ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(state.viewportRect);
			ByRefParam<Rect> windowParam = new ByRefParam<Rect>(state.windowRect);
			this.getViewInfo(viewportParam, windowParam);
			state.viewportRect = viewportParam.value;
			state.windowRect = windowParam.value;
		}



		if (!this.validateSeries(state.viewportRect, state.windowRect, this.getView()))
		{
			// An invalid state clears the existing rendering instead of calling the renderer.
			this.clearRendering(true, this.getView());
			return;
		}

		state.args = new SeriesRenderingArguments(this, state.viewportRect, state.windowRect, animate, this.getSkipPrepare());

		{
			ByRefParam<RadialFrame> previousParam = new ByRefParam<RadialFrame>(this.previousFrame);
			ByRefParam<RadialFrame> currentParam = new ByRefParam<RadialFrame>(this.currentFrame);
			ByRefParam<RadialFrame> transitionParam = new ByRefParam<RadialFrame>(this.transitionFrame);
			// The renderer may substitute frame objects, so the fields are reassigned from the
			// holders afterwards.
			this.getSeriesRenderer().render(state.args, previousParam, currentParam, transitionParam, this.getRadialView());
			this.previousFrame = previousParam.value;
			this.currentFrame = currentParam.value;
			this.transitionFrame = transitionParam.value;
		}


	}

	/**
	 * Walks the viewer's series in order and counts the earlier radial series that share this
	 * angle axis and prefer MODE2, stopping at this series. With [A on the same axis and MODE2, B
	 * on another axis, this], the result is 1. This series' own mode is not checked.
	 */
	public int getMode2Index()
	{
		int j = 0;
		IEnumerator__1 e = this.getSeriesViewer().getSeries().getEnumerator();
		while (e.moveNext())
		{
			SeriesImplementation s = (SeriesImplementation)e.getCurrent();

			if (s == this)
			{
				return j;
			}

			RadialBaseImplementation r = Caster.dynamicCast(s, RadialBaseImplementation.class);
			if (r != null && r.getAngleAxis() == this.getAngleAxis() && r.preferredCategoryMode(r.getAngleAxis()) == CategoryMode.MODE2)
			{
				j++;
			}

		}

		// Reached only when this series is not in its viewer's list; the assert fires and -1 is
		// returned.
		Debug.doAssert(false, "RadialBase.GetMode2Index failed to find series");
		return -1;
	}
}
