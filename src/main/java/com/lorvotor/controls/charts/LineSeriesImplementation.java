/*
 * Renders a line series on a horizontal category axis through a LineSeriesView that holds two line
 * paths and a fill area. renderFrame first applies shared render settings and any per-category
 * style override. It then styles the three paths and rebuilds their geometry only when the view
 * reports the frame as dirty. The UnknownValuePlotting dependency property, defaulting to
 * DONTPLOT, decides whether the frame preparer skips unknown values, and changing it triggers a
 * re-render.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.shapes.Path;

/**
* Implementation for line chart with horizontal axis.
*/
public class LineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation 
{
	/**
	 * Shared by the property registration, its change callback and propertyUpdatedOverride, so all
	 * three match on the same name.
	 */
	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	/**
	* Constructs an instance of LineSeriesImplementation.
	*/
	public LineSeriesImplementation()
	{
		this.setDefaultStyleKey(LineSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new LineSeriesView(this);
	}
	/**
	 * Typed view cached in onViewCreated; it stays null until a view has been created.
	 */
	private LineSeriesView _lineView;
	public LineSeriesView setLineView(LineSeriesView value)
	{
		_lineView = value;
		return value;
	}
	public LineSeriesView getLineView()
	{
		return _lineView;
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view coming from createView, which builds only LineSeriesView
		// instances.
		this.setLineView((LineSeriesView)view );
	}

	/**
	 * Gets the best category mode for this series.
	 */
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
	{
		// Returns MODE0 whatever axis is passed.
		return CategoryMode.MODE0;
	}

	/**
	 * Besides the base clearing, empties the line geometry whether or not hardClear is set.
	 */
	@Override
	public void clearRendering(boolean hardClear, SeriesView view)
	{
		super.clearRendering(hardClear, view);
		((LineSeriesView)view ).clearLine();
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		int bucketSize = view.getBucketCalculator().bucketSize;

		LineSeriesView sv = Caster.dynamicCast(view, LineSeriesView.class);
		List__1 buckets = frame.buckets;
		
		// Render settings must be set up before getCategoryOverrideArgs is read below. The handler
		// sends item lookups for any ordered index range back to this series.
		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(){ @Override public Object[] invoke(int orderedStartIndex, int orderedEndIndex) { return LineSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex); } }, this.getBucketSize(view), this.getFirstBucket(view));

		boolean needsOverride = renderManager.getCategoryOverrideArgs() != null;

		// A style override runs only when the settings produced override args. It passes -1 and
		// the value column count as the range bounds.
		if (needsOverride)
		{
			ScalerParams scalerParams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getCachedXAxis().getIsInverted());
			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), scalerParams, view.getIsThumbnailView());
		}

		Path s0 = sv.getLine0();
		Path s1 = sv.getLine1();
		Path sFill = sv.getFillArea();

		// Both lines get the same appearance flags, while the fill area takes the opposite set.
		renderManager.setCategoryShapeAppearance(s0, true, false, true, false);
		renderManager.setCategoryShapeAppearance(s1, true, false, true, false);
		renderManager.setCategoryShapeAppearance(sFill, false, true, false, false);
		
		// The fill is drawn at three quarters of the series opacity, so 0.8 becomes 0.6.
		sFill.setOpacity(renderManager.actualRenderOpacity * 0.75);

		// Geometry is rebuilt only for a dirty frame. Recording the frame version afterwards lets
		// a later call with the same frame skip rasterizing, while the styling above still runs
		// each time.
		if (view.checkFrameDirty(frame))
		{
			// The clipper receives the last bucket index, count minus one, so an empty bucket list
			// passes -1.
			sv.rasterizeLine(buckets.getCount(), buckets, true, this.getUnknownValuePlotting(), this.getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), bucketSize, this.getResolution());
			view.updateFrameVersion(frame);
		}
	}
	/**
	 * The callback forwards every change, with its old and new values, through
	 * raisePropertyChanged under the shared property name.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class, LineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { (Caster.dynamicCast(o, LineSeriesImplementation.class) ).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue()); } }));

	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(unknownValuePlottingProperty);
	}

	/**
	 * Called when certain properties of this series change.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Only LINEARINTERPOLATE makes the preparer skip unknown values; DONTPLOT and any other
		// mode leave them in. The series is then redrawn and the thumbnail notified so that both
		// show the new mode.
		if (UnknownValuePlottingPropertyName.equals(propertyName))
		{
			this.getFramePreparer().setSkipUnknowns(this.getUnknownValuePlotting() == UnknownValuePlotting.LINEARINTERPOLATE);
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	}
}
