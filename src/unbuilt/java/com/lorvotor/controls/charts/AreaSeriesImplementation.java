/*
 * Area series model. It creates an AreaSeriesView and keeps a typed reference to it. On each frame
 * it sets up category styles, applies the shared appearance to the view's four paths, and asks the
 * view to rasterize the bucketed data only when the frame is newer than the one the view last
 * drew. It also owns the UnknownValuePlotting dependency property, whose changes switch unknown
 * skipping in the frame preparer and re-render the series and its thumbnail.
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

public class AreaSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{

/**
 * Null until onViewCreated runs.
 */
private AreaSeriesView _areaView;

@Override
protected SeriesView createView()
{
	return new AreaSeriesView(this);
}

@Override
public void onViewCreated(SeriesView view)
{
	super.onViewCreated(view);
	// The cast assumes the view was built by createView, which returns an AreaSeriesView.
	this.setAreaView((AreaSeriesView)view);
}

public AreaSeriesView setAreaView(AreaSeriesView value)
{
	this._areaView = value;
	return value;
}

public AreaSeriesView getAreaView()
{
	return this._areaView;
}

public AreaSeriesImplementation()
	{
		super();
		this.setDefaultStyleKey(com.lorvotor.controls.charts.AreaSeriesImplementation.class);
	}

/**
 Gets the default transition-in mode of the series
 
*/
protected CategoryTransitionInMode getDefaultTransitionInMode()
{
	// New frames transition in starting from zero.
	return CategoryTransitionInMode.FROMZERO;
}

/**
 Gets the preferred category mode
 @param axis
 @return
*/
public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
{
	// Returns MODE0 whatever axis is passed.
	return CategoryMode.MODE0;
}

public void clearRendering(boolean wipeClean, SeriesView view)
{
	super.clearRendering(wipeClean, view);

	// The cast assumes the view is an AreaSeriesView; the base class clears its own rendering
	// first.
	AreaSeriesView iview = (AreaSeriesView)view;
	iview.clearAreaLines();
}

/**
 Renders the frame
 @param frame
 @param view
*/

class RenderFrameState {
	/**
	 * Holds the frame and view for renderFrame and for the terminator callback created inside it.
	 */
	public CategoryFrame frame; 
	public CategorySeriesView view;
	}

public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
{
	final RenderFrameState state = new RenderFrameState();
	state.frame = frame;
	state.view = view;
	
	super.renderFrame(state.frame, state.view);

	// The bucket size comes from the view's bucket calculator and is passed to the rasterizer.
	final int bucketSize = state.view.getBucketCalculator().bucketSize;
	final AreaSeriesView areaView = (AreaSeriesView)Caster.dynamicCast(state.view, AreaSeriesView.class);

	final List__1<float[]> buckets = state.frame.buckets;

	// Initialize the category render manager to setup category brushmaps, etc.
	this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler()
	{
		// Maps an ordered index range to the series' category items for the render manager.
		public Object[] invoke(int orderedStart, int orderedEnd)
		{
			return AreaSeriesImplementation.this.getCategoryItems(orderedStart, orderedEnd);
		}
	},
	this.getBucketSize(state.view), this.getFirstBucket(state.view));

	// Overrides are active only when the render manager produced override args; the style pass
	// then covers the whole value column, starting from index -1.
	boolean areStylesOverriden = (false);
	AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
	if (args != null)
	{
		areStylesOverriden = (true);
	}

	if (areStylesOverriden)
	{
		// The x scaler uses the view's window rect, viewport and the axis inversion flag.
		ScalerParams xParams = new ScalerParams(state.view.getWindowRect(), state.view.getViewport(), this.getCachedXAxis().getIsInverted());
		performCategoryStyleOverride( buckets, -1,  this.getValueColumn().getCount(), this.getCachedXAxis(), xParams, state.view.getIsThumbnailView());
	}

	Path line0 = areaView.getLine0();
	Path line1 = areaView.getLine1();
	Path polygon0 = areaView.getPolygon0();
	Path polygon1 = areaView.getPolygon1();

	// Setup line style
	this.renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
	this.renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
	// The polygons get the opposite flag pattern from the two lines, so the lines and polygons are
	// each styled as a pair.
	this.renderManager.setCategoryShapeAppearance(polygon0, false, true, false, false);
	this.renderManager.setCategoryShapeAppearance(polygon1, false, true, false, false);

	// Rasterizing happens only for a dirty frame; updateFrameVersion then records the frame so an
	// unchanged frame is skipped next time.
	if (state.view.checkFrameDirty(state.frame))
	{
		 // Do our MAIN rendering pass, based on raw data
		areaView.rasterizeArea( buckets.getCount(), buckets, true, bucketSize, this.getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
		{
				// Only the first polygon skeleton is terminated, using the frame's bucket count;
				// the other three collections and the flag are ignored.
				public void invoke(PointCollection pathPoly0Skeleton, PointCollection pathLine0, PointCollection args, PointCollection pathLine1, Boolean forceSegment)
				{
					// Terminate last polygon
					AreaSeriesImplementation.this.terminatePolygon(pathPoly0Skeleton, state.frame.buckets.getCount(), state.view);
				}
		}
		, this.getUnknownValuePlotting());

		state.view.updateFrameVersion(state.frame);
	}

	// final fill...
	final NumericYAxisImplementation yAxis = (NumericYAxisImplementation)this.fetchYAxis();

	// For example, with render opacity 1.0 and area fill opacity 0.8, polygon0 gets 0.8 and
	// polygon1 gets 0.4.
	polygon0.setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
	polygon1.setOpacity( 0.5 * this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
}

/**
 * Defaults to DONTPLOT; the change callback raises a property change named "UnknownValuePlotting",
 * the same string the switch in propertyUpdatedOverride matches.
 */
public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, AreaSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback()
{
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	{
		((AreaSeriesImplementation)Caster.dynamicCast(sender, AreaSeriesImplementation.class)).raisePropertyChanged( "UnknownValuePlotting", e.getOldValue(), e.getNewValue());
	}
}));

private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
/**
 Gets or sets how to plot unknown values
 
*/
public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(unknownValuePlottingProperty, value);
		return value;
	}
/**
 Gets or sets how to plot unknown values
 
*/
public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(unknownValuePlottingProperty);
	}

protected void propertyUpdatedOverride(Object sender,String propertyName,Object oldValue, Object newValue)
{
	super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

	// The early return is needed because a switch on a null String throws NullPointerException.
	if (propertyName == null)
	{
		return;
	}

	switch (propertyName)
	{
		case UnknownValuePlottingPropertyName:
		{
			// Skipping unknowns is on only for LINEARINTERPOLATE; any other value turns it off
			// before the series and thumbnail are refreshed.
			this.getFramePreparer().setSkipUnknowns(UnknownValuePlotting.LINEARINTERPOLATE.equals(this.getUnknownValuePlotting()));
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
		break;
	}
}

}
