/*
 * Draws a column series, turning each bucket of a category frame into a rounded Rectangle that
 * spans from the bucket's value to the y axis reference line. Two corner-radius dependency
 * properties, RadiusX and RadiusY, default to 2.0 and report changes as property-changed
 * notifications. renderFrame sizes and places the view's column shapes one per bucket, then sets
 * the shape count to the bucket count. Columns transition in from zero and use category mode
 * MODE2.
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

public class ColumnSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	/**
	 * Property names used both to register the properties and in the change notifications.
	 */
	public static final String RadiusXPropertyName = "RadiusX";
	public static DependencyProperty radiusXProperty;
	public static final String RadiusYPropertyName = "RadiusY";
	public static DependencyProperty radiusYProperty;
	public ColumnSeriesImplementation()
	{
		this.setDefaultStyleKey(ColumnSeriesImplementation.class);
	}

	protected SeriesView createView()
	{
		return new ColumnSeriesView(this);
	}

	private ColumnSeriesView _columnView;
	public ColumnSeriesView setColumnView(ColumnSeriesView value)
	{
		return this._columnView = value;
	}

	public ColumnSeriesView getColumnView()
	{
		return this._columnView;
	}

	/**
	 * Keeps a typed reference to the view built by createView.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setColumnView((ColumnSeriesView)view);
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}

	public double setRadiusX(double value)
	{
		this.setValue(radiusXProperty, value);
		return value;
	}

	public double getRadiusX()
	{
		// The stored value is a Double, so this cast unboxes it; it is 2.0 until set.
		return (double)this.getValue(radiusXProperty);
	}

	public double setRadiusY(double value)
	{
		this.setValue(radiusYProperty, value);
		return value;
	}

	public double getRadiusY()
	{
		return (double)this.getValue(radiusYProperty);
	}

	protected boolean getHasIndividualElements()
	{
		return true;
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE2;
	}

	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		// Casts the view, so it must be a ColumnSeriesView.
		ColumnSeriesView columnView = (ColumnSeriesView)view;
		// A wipe-clean clear drops every column shape. Otherwise they are kept for reuse.
		if (wipeClean && columnView.getColumns() != null)
		{
			columnView.getColumns().setCount(0);
		}
	}

	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		List__1 buckets = frame.buckets;

		// Nothing is drawn until the view is ready, though the base frame rendering has already
		// run.
		if (!view.ready())
		{
			return;
		}

		Rect window = view.getWindowRect();
		Rect viewport = view.getViewport();
		ScalerParams scY = new ScalerParams(window, viewport, this.getCachedYAxis().getIsInverted());
		ScalerParams scX = new ScalerParams(window, viewport, this.getCachedXAxis().getIsInverted());
		NumericYAxisImplementation yAxis = this.getCachedYAxis();
		// Pixel position of the y axis reference value; it is the baseline every column is drawn
		// to.
		double nullPos = yAxis.getScaledValue(yAxis.getReferenceValue(), scY);
		double groupSize = this.getCachedXAxis().getGroupSize(window, viewport);
		CategoryAxisBaseImplementation catX = this.getCachedXAxis();
		ColumnSeriesView columnView = (ColumnSeriesView)view;
		// An invalid group width would size every column wrongly, so all column shapes are dropped
		// instead.
		if (Double.isNaN(groupSize) || Double.isInfinite(groupSize))
		{
			columnView.getColumns().setCount(0);
			return;
		}

		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(){public Object[] invoke(int start, int end){return getCategoryItems(start, end);}}, this.getBucketSize(view), this.getFirstBucket(view));

		// Both radius pairs start each frame at the property values, so a style override on one
		// column does not carry over to the next frame.
		this.renderManager.initialRenderRadiusX = this.getRadiusX();
		this.renderManager.initialRenderRadiusY = this.getRadiusY();
		this.renderManager.actualRenderRadiusX = this.getRadiusX();
		this.renderManager.actualRenderRadiusY = this.getRadiusY();

		boolean overriding = this.renderManager.getCategoryOverrideArgs() != null;
		boolean sorting = this.getCachedXAxis().getIsSorting();
		int total = this.getValueColumn().getCount();
		for (int i = 0; i < buckets.getCount(); i++)
		{
			// Column zero of each bucket is the scaled x center and column one the scaled y value;
			// with center 100 and group size 20 the left edge is 90.
			double reference = ((float[][])(buckets.inner))[i][0];
			double categoryX = reference - 0.5 * groupSize;
			// The value end may not go above 100 pixels over the plot top, and the baseline may
			// not go more than 100 pixels past the viewport bottom.
			double valueY1 = Math.max(((float[][])(buckets.inner))[i][1], -100.0);
			double valueY2 = Math.min(nullPos, viewport._bottom + 100.0);
			Rectangle col = columnView.getColumns().getItem(i);
			col.setWidth(groupSize);
			// Height is the distance between the two ends, and the top is the smaller of them:
			// value 50 with baseline 300 gives height 250 at top 50, and value 350 with baseline
			// 300 gives height 50 at top 300.
			col.setHeight(Math.abs(valueY2 - valueY1));
			// Per-column overrides run only when override args were set up by
			// initCategoryRenderSettings.
			if (overriding)
			{
				this.performCategoryStyleOverride(buckets, i, total, catX, scX, view.getIsThumbnailView());
			}
			this.renderManager.setCategoryShapeAppearance(col, false, false, false, false);
			col.setRadiusX(this.renderManager.actualRenderRadiusX);
			col.setRadiusY(this.renderManager.actualRenderRadiusY);
			columnView.positionRectangle(col, categoryX, Math.min(valueY2, valueY1));
		}
		// Setting the count to the bucket count drops any shapes left over from a frame that had
		// more buckets.
		columnView.getColumns().setCount(buckets.getCount());
		view.updateFrameVersion(frame);
	}

	static
	{
		// Default radius 2.0, and on change the callback raises a property-changed notification
		// with the old and new values.
		PropertyMetadata metadata = new PropertyMetadata(2.0, new PropertyChangedCallback(){ public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(d, ColumnSeriesImplementation.class).raisePropertyChanged(ColumnSeriesImplementation.RadiusXPropertyName, e.getOldValue(), e.getNewValue());
		}}
		);

		ColumnSeriesImplementation.radiusXProperty = DependencyProperty.register(ColumnSeriesImplementation.RadiusXPropertyName, Double.class, ColumnSeriesImplementation.class, metadata);
		PropertyMetadata metadata2 = new PropertyMetadata(2.0, new PropertyChangedCallback(){ public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(d, ColumnSeriesImplementation.class).raisePropertyChanged(ColumnSeriesImplementation.RadiusYPropertyName, e.getOldValue(), e.getNewValue());
		}}
		);

		ColumnSeriesImplementation.radiusYProperty = DependencyProperty.register(ColumnSeriesImplementation.RadiusYPropertyName, Double.class, ColumnSeriesImplementation.class, metadata2);
	}

}
