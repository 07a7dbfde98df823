/*
 * Renders a range column series, in which each category bucket becomes a rounded rectangle one
 * group wide, centred on the bucket's x position and spanning the bucket's two values. createView
 * supplies a RangeColumnSeriesView, and onViewCreated also caches it. renderFrame fills that
 * view's pooled columns from the frame's buckets, applying the radius properties and any per-item
 * style override through the render manager. clearRendering empties the pool on a full wipe, and
 * RadiusX and RadiusY are dependency properties defaulting to 2 that raise property-changed
 * notifications.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Rectangle;

/** 
 * Represents the customizable implementation of a range column series to display in the <see cref="Chart{TItem,TSeries,TChart}"/> control.
 * @see RangeColumnSeries
 */
public class RangeColumnSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
	/**
	 * Set by onViewCreated from the view that createView built, so the cast there holds only while
	 * createView returns a RangeColumnSeriesView.
	 */
	private RangeColumnSeriesView _rangeColumnView;

	protected SeriesView createView() {
		return new RangeColumnSeriesView(this);
	}

	/** 
	 Method hook for when the view is created.
	 * @param view The view which was created.
	*/
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		setRangeColumnView((RangeColumnSeriesView)view);
	}

	public RangeColumnSeriesView setRangeColumnView(RangeColumnSeriesView value) {
		_rangeColumnView = value;
		return value;
	}

	public RangeColumnSeriesView getRangeColumnView() {
		return _rangeColumnView;
	}

	/** 
	 Creates a new instance of the <see cref="RangeColumnSeriesImplementation"/> class.
	*/
	public RangeColumnSeriesImplementation() {
		setDefaultStyleKey(RangeColumnSeriesImplementation.class);
	}
	/** 
	 Gets or sets the x radius of the ellipse or arcs that rounds the rectangle.
	*/
	public double setRadiusX(double value) {
		setValue(RangeColumnSeriesImplementation.radiusXProperty, value);
		return value;
	}
	public double getRadiusX() {
		return ((Double)getValue(RangeColumnSeriesImplementation.radiusXProperty)).doubleValue();
	}
	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * The change callback forwards the old and new values under the name "RadiusX", so listeners
	 * see radius edits as ordinary property changes.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, RangeColumnSeriesImplementation.class, new PropertyMetadata(Double.valueOf(2), new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((RangeColumnSeriesImplementation)Caster.dynamicCast(sender, RangeColumnSeriesImplementation.class)).raisePropertyChanged(RangeColumnSeriesImplementation.RadiusXPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	/** 
	 Gets or sets the y radius of the ellipse or arcs that rounds the rectangle.
	*/
	public double setRadiusY(double value) {
		setValue(RangeColumnSeriesImplementation.radiusYProperty, value);
		return value;
	}
	public double getRadiusY() {
		return ((Double)getValue(RangeColumnSeriesImplementation.radiusYProperty)).doubleValue();
	}
	public static final String RadiusYPropertyName = "RadiusY";
	/**
	 * Same pattern as RadiusX, reported under "RadiusY".
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, RangeColumnSeriesImplementation.class, new PropertyMetadata(Double.valueOf(2), new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((RangeColumnSeriesImplementation)Caster.dynamicCast(sender, RangeColumnSeriesImplementation.class)).raisePropertyChanged(RangeColumnSeriesImplementation.RadiusYPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	protected boolean getHasIndividualElements() {
		return true;
	}

	/** 
	 Gets the preferred category mode that this series wishes to render on the axis in.
	 * @param axis The category axis which this series is attached to.
	*/
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
		// Returns CategoryMode.MODE2 whatever axis is passed.
		return CategoryMode.MODE2;
	}

	/** 
	 Clears rendering.
	 * @param wipeClean Whether to remove all visuals.
	 * @param view The view to clear.
	*/
	public void clearRendering(boolean wipeClean, SeriesView view) {
		super.clearRendering(wipeClean, view);
		RangeColumnSeriesView rangeColumnView = (RangeColumnSeriesView)view;
		// Without wipeClean, or when the pool is null, the existing columns are left in place.
		if (wipeClean && rangeColumnView.getColumns() != null) {
			rangeColumnView.getColumns().setCount(0);
		}
	}

	/** 
	 Synchronizes frame.
	 * @param frame The frame.
	*/
	public void renderFrame(CategoryFrame frame, CategorySeriesView view) {
		super.renderFrame(frame, view);
		RangeColumnSeriesView rangeColumnView = (RangeColumnSeriesView)Caster.dynamicCast(view, RangeColumnSeriesView.class);
		List__1<float[]> buckets = frame.buckets;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		// The group width is the on-screen width of one category group for the current window and
		// viewport, and every column gets this width.
		double groupWidth = getXAxis().getGroupSize(windowRect, viewportRect);
		// A NaN or infinite width leaves nothing drawable, so all columns are dropped and the
		// frame version is not updated.
		if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth)) {
			rangeColumnView.getColumns().setCount(0);
			return;
		}
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), getXAxis(), new GetCategoryItemsHandler() { 
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
				return RangeColumnSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
			}
		}, getBucketSize(view), getFirstBucket(view));
		// Initial and actual radii both start from the properties; the actual values are the ones
		// applied to each rectangle below, after any per-item style override.
		this.renderManager.initialRenderRadiusX = getRadiusX();
		this.renderManager.initialRenderRadiusY = getRadiusY();
		this.renderManager.actualRenderRadiusX = getRadiusX();
		this.renderManager.actualRenderRadiusY = getRadiusY();
		boolean areStylesOverriden = false;
		// Non-null override arguments mean a category style override is active, so
		// performCategoryStyleOverride runs for every bucket in the loop.
		AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
		if (args != null) {
			areStylesOverriden = true;
		}
		getXAxis().getIsSorting();
		int valueCount = getLowColumn().getCount();
		CategoryAxisBaseImplementation xAxis = getXAxis();
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, getXAxis().getIsInverted());
		for (int i = 0; i < buckets.getCount(); i++) {
			// Each bucket holds x and then the two range values; the column is centred on x, so
			// for x = 100 and a group width of 20 the left edge is 90.
			double left = ((float[][])buckets.inner)[i][0] - 0.5 * groupWidth;
			// The two values may come in either order; for 40 and 15, top is 15, bottom is 40 and
			// the height is 25.
			double top = Math.min(((float[][])buckets.inner)[i][1], ((float[][])buckets.inner)[i][2]);
			double bottom = Math.max(((float[][])buckets.inner)[i][1], ((float[][])buckets.inner)[i][2]);
			Rectangle rectangle = rangeColumnView.getColumns().getItem(i);
			rectangle.setWidth(groupWidth);
			rectangle.setHeight(Math.abs(bottom - top));
			if (areStylesOverriden) {
				performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());
			}
			// Appearance is set before the radii and position, so the radii below come from the
			// render manager's actual values.
			this.renderManager.setCategoryShapeAppearance(rectangle, false, false, false, false);
			rectangle.setRadiusX(this.renderManager.actualRenderRadiusX);
			rectangle.setRadiusY(this.renderManager.actualRenderRadiusY);
			rangeColumnView.positionRectangle(rectangle, left, top);
		}
		// After the loop the pool count is set to the number of buckets drawn, so it matches this
		// frame even when an earlier frame had more columns.
		rangeColumnView.getColumns().setCount(buckets.getCount());
		// Records that the view now reflects this frame; the early return above skips this step.
		view.updateFrameVersion(frame);
	}
}
