/*
 * Builds an area chart series that draws two outline paths and two filled polygons per frame and
 * lets the caller choose how unknown values are plotted. The framework calls createView and then
 * onViewCreated, which caches the AreaSeriesView, and renderFrame then draws into that view.
 * renderFrame first lets the base class render, then prepares category styling, applies any style
 * override, styles the four shapes and rasterizes the area only when the frame is dirty. A change
 * to UnknownValuePlotting raises a property-changed notification. propertyUpdatedOverride then
 * resets the frame preparer's skipping of unknowns and re-renders.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 * Representation of an Area Series, which displays a line connecting a set of data points with the enclosed area beneath the line shaded.
 * 
 */
public class AreaSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	/**
	 * Indicates how unknown values are plotted.
	 * 
	 */
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(AreaSeriesImplementation.unknownValuePlottingProperty);
	}

	/**
	 * Stores the value through setValue on the registered dependency property, not in a field, and
	 * returns the argument unchanged.
	 */
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(AreaSeriesImplementation.unknownValuePlottingProperty, value);
		return value;
	}

	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	/**
	 * Registered with DONTPLOT as the default. On each change the callback casts the owner back to
	 * this class and raises a property-changed notification under the same name, carrying the old
	 * and new values.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(AreaSeriesImplementation.UnknownValuePlottingPropertyName, UnknownValuePlotting.class, AreaSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(d, AreaSeriesImplementation.class).raisePropertyChanged(AreaSeriesImplementation.UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/** 
	 * Represents an AreaSeries.
	 * 
	 */
	public AreaSeriesImplementation()
	{



		// Makes lookup of the default style use this class as its key.
		this.setDefaultStyleKey(AreaSeriesImplementation.class);
	}

	/** 
	 * Creates a SeriesView specific to this ISeries.
	 * 
	 */
	protected SeriesView createView()
	{
		// The framework uses this view for rendering, and onViewCreated later casts it back to
		// AreaSeriesView.
		return new AreaSeriesView(this);
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}


	public void onViewCreated(SeriesView target)
	{
		super.onViewCreated(target);
		// The cast requires the created view to be an AreaSeriesView. The cached reference is what
		// getAreaView returns.
		this.setAreaView((AreaSeriesView) target);
	}

	private AreaSeriesView _areaView;
	public AreaSeriesView setAreaView(AreaSeriesView value){this._areaView = value;
		return value;
	}
	public AreaSeriesView getAreaView(){return this._areaView;
	}

	/**
	 * Indicates the mode in which categories are stored for this series.
	 * In certain cases when multiple series are used together only certain modes may be valid.
	 *  
	 * @param parentAxis The axis to which the series is attached.
	 */
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation parentAxis)
	{
		// Always MODE0; parentAxis is not consulted.
		return CategoryMode.MODE0;
	}


	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		// The base class clears its part first. The cast then requires an AreaSeriesView, and any
		// other view type throws ClassCastException.
		super.clearRendering(wipeClean, view);
		AreaSeriesView areaView = (AreaSeriesView) view;
		areaView.clearAreaLines();

	}

	/**
	 * Gathers the frame and view into one object so the anonymous rasterize callback in
	 * renderFrame can read them.
	 */
	class RenderFrameState
	{
		public CategoryFrame frame;
		public CategorySeriesView view;
	}



	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		RenderFrameState state = new RenderFrameState();
		state.frame = frame;
		state.view = view;
		super.renderFrame(state.frame, state.view);

		// The bucket size goes to rasterizeArea together with the bucket list.
		int bucketSize = state.view.getBucketCalculator().bucketSize;
		AreaSeriesView areaView = Caster.dynamicCast(state.view, AreaSeriesView.class);

		List__1 buckets = state.frame.buckets;


		// Must run before the override check below, because that check reads the render manager's
		// category override args. The handler returns the category items for an ordered index
		// range.
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler() { public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
			return getCategoryItems(orderedStartIndex, orderedEndIndex);
		}
		}, this.getBucketSize(state.view), this.getFirstBucket(state.view));

		boolean overrideCategory = this.renderManager.getCategoryOverrideArgs() != null;
		if (overrideCategory)
		{
			ScalerParams sp = new ScalerParams(state.view.getWindowRect(), state.view.getViewport(), this.getCachedXAxis().getIsInverted());
			// Passes -1 as the start and the value column's count, so the override covers every
			// bucket in the frame.
			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), sp, state.view.getIsThumbnailView());
		}

		Path line0 = areaView.getLine0();
		Path line1 = areaView.getLine1();
		Path p0 = areaView.getPolygon0();
		Path p1 = areaView.getPolygon1();
		// The two outline paths get one flag pattern and the two polygons get the opposite pattern
		// for their first four flags.
		this.renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(p0, false, true, false, false);
		this.renderManager.setCategoryShapeAppearance(p1, false, true, false, false);
		// Rasterization runs only for a dirty frame. updateFrameVersion then records the frame, so
		// the same frame is skipped on the next pass.
		if (state.view.checkFrameDirty(state.frame))
		{
			// Of the four point collections the callback receives, it uses only the first. It
			// closes that polygon using the frame's bucket count.
			areaView.rasterizeArea(buckets.getCount(), buckets, true, bucketSize, this.getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>() { public void invoke(PointCollection p0, PointCollection p1, PointCollection p00, PointCollection p11, Boolean areaFillingNullValues) {
				terminatePolygon(p0, state.frame.buckets.getCount(), state.view);
			}
			}, this.getUnknownValuePlotting());
			state.view.updateFrameVersion(state.frame);
		}

		NumericYAxisImplementation contextAsVerticalAxis = (NumericYAxisImplementation) this.fetchYAxis();


		// The second polygon gets half the first one's opacity. For example, a render opacity of
		// 1.0 and a fill opacity of 0.8 give 0.8 and 0.4.
		p0.setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
		p1.setOpacity(this.renderManager.actualRenderOpacity * 0.5 * this.getActualAreaFillOpacity());


	}

	 
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);



		if (AreaSeriesImplementation.UnknownValuePlottingPropertyName.equals(propertyName))
		{
			boolean shouldSkip = false;
			// Only LINEARINTERPOLATE makes the frame preparer skip unknowns. Every other mode,
			// including the default DONTPLOT, keeps them.
			if (this.getUnknownValuePlotting() == UnknownValuePlotting.LINEARINTERPOLATE)
			{
				shouldSkip = true;
			}

			CategoryFramePreparerBase framePreparer = this.getFramePreparer();

			// need to reset the frame preparer
			framePreparer.setSkipUnknowns(shouldSkip);
			// Re-renders right away so the new mode shows, then tells the thumbnail its appearance
			// changed.
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	}



}
