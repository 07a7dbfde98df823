/*
 * Describes a range column series model that draws each category bucket as a rectangle spanning
 * the bucket's two range values, with rounded corners. RadiusX and RadiusY are dependency
 * properties with a default of 2.0, and they supply the corner radii. createView builds a
 * RangeColumnSeriesView, and onViewCreated keeps a typed reference to it. renderFrame reads the
 * frame's buckets, sizes one pooled rectangle per bucket from the axis group size, and lets the
 * render manager apply styling and any per-category override. It then places each rectangle
 * through the view and sets the pool count to the bucket count.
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

public class RangeColumnSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
	public static final String RadiusXPropertyName = "RadiusX";

	/**
	 * The change callback casts the owning object to this class and raises a RadiusX property
	 * change with the old and new values, so listeners see each update.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, RangeColumnSeriesImplementation.class, new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			Caster.<RangeColumnSeriesImplementation>dynamicCast(d, RangeColumnSeriesImplementation.class).raisePropertyChanged(RangeColumnSeriesImplementation.RadiusXPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String RadiusYPropertyName = "RadiusY";

	/**
	 * Mirrors RadiusX: it has the same 2.0 default and raises a RadiusY change through the same
	 * kind of callback.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RangeColumnSeriesImplementation.class, new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			Caster.<RangeColumnSeriesImplementation>dynamicCast(d, RangeColumnSeriesImplementation.class).raisePropertyChanged(RangeColumnSeriesImplementation.RadiusYPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public RangeColumnSeriesImplementation()
	{
		this.setDefaultStyleKey(RangeColumnSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new RangeColumnSeriesView(this);
	}

	/**
	 Indicates that new view has been created for this series.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		// The cast holds because createView returns a RangeColumnSeriesView; a view of any other
		// type would throw ClassCastException here.
		this.setRangeColumnView((RangeColumnSeriesView)view);
	}

	private RangeColumnSeriesView _rangeColumnView;
	public RangeColumnSeriesView setRangeColumnView(RangeColumnSeriesView value)
	{
		_rangeColumnView = value;
		return value;
	}
	public RangeColumnSeriesView getRangeColumnView()
	{
		return _rangeColumnView;
	}




	/**
	 * Returns the argument it was given rather than reading the stored value back; the value is
	 * boxed into the Double-typed property.
	 */
	public double setRadiusX(double value)
	{
		this.setValue(RangeColumnSeriesImplementation.radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		// Unboxes the stored Double, which relies on the property being registered with Double as
		// its type.
		return (double)this.getValue(RangeColumnSeriesImplementation.radiusXProperty);
	}


	public double setRadiusY(double value)
	{
		this.setValue(RangeColumnSeriesImplementation.radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return (double)this.getValue(RangeColumnSeriesImplementation.radiusYProperty);
	}


	@Override
	protected boolean getHasIndividualElements()
	{
		return true;
	}
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE2;
	}

	@Override
	public void clearRendering(boolean force, SeriesView view)
	{
		super.clearRendering(force, view);

		RangeColumnSeriesView v = (RangeColumnSeriesView)view;

		// Only a forced clear empties the column pool, and the null check covers a view whose pool
		// has not been set. A plain clear keeps the rectangles as they are.
		if (force && v.getColumns() != null)
		{
			v.getColumns().setCount(0);
		}
		
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		RangeColumnSeriesView v = Caster.<RangeColumnSeriesView>dynamicCast(view, RangeColumnSeriesView.class);

		List__1<float[]> buckets = frame.buckets;

		Rect wr = view.getWindowRect();
		Rect vp = view.getViewport();
		// The group size is the width each column gets for this window and viewport. If it is NaN
		// or infinite no column can be sized, so every column is dropped and the method returns
		// before updateFrameVersion runs.
		double groupSize = this.getXAxis().getGroupSize(wr, vp);
		if (Double.isNaN(groupSize) || Double.isInfinite(groupSize))
		{
			v.getColumns().setCount(0);
			return;
		}

		// The category-items callback lets the render manager fetch the items for a range of
		// ordered indexes when it resolves category styles.
		renderManager.initCategoryRenderSettings(
			this,
			this.shouldOverrideCategoryStyle(),
			this.getXAxis(),
			new GetCategoryItemsHandler()
								{
									public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
									{
										return getCategoryItems(orderedStartIndex, orderedEndIndex);
									}
								},
			 this.getBucketSize(view),
			this.getFirstBucket(view));

		// Both the initial and the actual radii start from the properties at every frame. The loop
		// reads the actual values after any style override, so those are what each rectangle
		// receives.
		renderManager.initialRenderRadiusX = this.getRadiusX();
		renderManager.initialRenderRadiusY = this.getRadiusY();
		renderManager.actualRenderRadiusX = this.getRadiusX();
		renderManager.actualRenderRadiusY = this.getRadiusY();

		//applying custom style
		boolean customStyle_on = false;
		// Per-category style overrides run only when the render manager holds override arguments
		// after initialization.
		if (renderManager.getCategoryOverrideArgs() != null)
		{
			customStyle_on = true;
		}

		boolean isSorting = this.getXAxis().getIsSorting();
		int lowColumnCount = this.getLowColumn().getCount();

		CategoryAxisBaseImplementation ax = this.getXAxis();

		ScalerParams p = new ScalerParams(wr, vp, this.getXAxis().getIsInverted());

		for (int i = 0; i < buckets.getCount(); i++)
		{
			// Each bucket holds the x centre at index 0 and the two range ends at indexes 1 and 2.
			// Subtracting half the group size gives the left edge: centre 100 and group size 20
			// give left 90 and width 20.
			double x = buckets.getItem(i)[0] - 0.5 * groupSize;
			// Taking the min and max means it does not matter which range value is larger. For
			// example, values 70 and 40 give y1 40, y2 70 and height 30, and y1 becomes the
			// rectangle's top.
			double y1 = Math.min((double)buckets.getItem(i)[1], (double)buckets.getItem(i)[2]);
			double y2 = Math.max((double)buckets.getItem(i)[1], (double)buckets.getItem(i)[2]);

			Rectangle r = v.getColumns().getItem(i);

			r.setWidth(groupSize);
			r.setHeight(Math.abs(y2 - y1));

			if (customStyle_on)
			{
				this.performCategoryStyleOverride(buckets, i, lowColumnCount, ax, p, view.getIsThumbnailView());
			}

			// Appearance is applied after the optional override, so the overridden style is the
			// one that reaches the rectangle.
			this.renderManager.setCategoryShapeAppearance(r, false, false, false, false);

			r.setRadiusX(this.renderManager.actualRenderRadiusX);
			r.setRadiusY(this.renderManager.actualRenderRadiusY);
			v.positionRectangle(r, x, y1);
		}

		// Sets the pool to exactly the number of buckets drawn, so rectangles left over from a
		// larger earlier frame are not kept active.
		v.getColumns().setCount(buckets.getCount());
		view.updateFrameVersion(frame);
	}
}
