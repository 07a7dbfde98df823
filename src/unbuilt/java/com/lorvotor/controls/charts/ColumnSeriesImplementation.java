/*
 * Draws a category series as one rectangle per data bucket, running from the numeric Y axis
 * reference value to the bucket's value and one category group wide. onViewCreated keeps the view
 * made by createView as the column view. renderFrame sizes, styles and places rectangles taken
 * from that view's column pool, then sets the pool count to the number of buckets. Two registered
 * properties give the corner radii, both defaulting to 2, and their change callbacks forward the
 * old and new values through raisePropertyChanged.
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
	private ColumnSeriesView _columnView;
	protected SeriesView createView()
	{
		return new ColumnSeriesView(this);
	}

	public ColumnSeriesView setColumnView (ColumnSeriesView value) {  _columnView = value; return value; } 
	public ColumnSeriesView getColumnView () { return this._columnView; }


	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view having come from createView above.
		this.setColumnView((ColumnSeriesView)view);
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}

	public ColumnSeriesImplementation()
	{
		this.setDefaultStyleKey(ColumnSeriesImplementation.class);
	}

	public static final String RadiusXPropertyName = "RadiusX";

	/**
	 * Registered once for the class with a default of 2; on each change the callback raises a
	 * RadiusX property change carrying the old and new values.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX",
		Double.class, ColumnSeriesImplementation.class, new PropertyMetadata(2d, 
			new PropertyChangedCallback()
				{
					public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
					{
						((ColumnSeriesImplementation)Caster.dynamicCast(sender, ColumnSeriesImplementation.class)).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue());
					}
				}));

	/**
	Dtermines the shape of the corners.
	*/

	public double setRadiusX (double value)
	{
				 this.setValue(radiusXProperty, value);

;
		return value;
	}

	public double getRadiusX ()
	{
				 return((Double)this.getValue(radiusXProperty)); 
	}

	public static final String RadiusYPropertyName = "RadiusY";

	/**
	 * Same pattern as RadiusX: default 2, with changes raised under the RadiusY name.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY",
		Double.class, ColumnSeriesImplementation.class, new PropertyMetadata(2d, 
			new PropertyChangedCallback()
				{
					public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
					{
						((ColumnSeriesImplementation)Caster.dynamicCast(sender, ColumnSeriesImplementation.class)).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue());
					}
				}));

	/**
	Dtermines the shape of the corners.
	*/

	public double setRadiusY (double value)
	{
				 this.setValue(radiusYProperty, value);

;
		return value;
	}

	public double getRadiusY ()
	{
				 return((Double)this.getValue(radiusYProperty)); 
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


		ColumnSeriesView columnView = (ColumnSeriesView)view;
		// Only a full wipe empties the column pool; otherwise the existing rectangles are kept.
		if (wipeClean)
		{
			if (columnView.getColumns() != null)
				columnView.getColumns().setCount(0);
		}
	}

	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		List__1<float[]> buckets = frame.buckets;
		// The superclass render runs before the readiness check, so it happens even when no
		// columns are placed.
		if (!view.ready())
			return;

		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();

		// cache the scaler params
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, this.getCachedYAxis().getIsInverted());
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getCachedXAxis().getIsInverted());

		NumericYAxisImplementation yscale = (NumericYAxisImplementation)((this.getCachedYAxis() instanceof NumericYAxisImplementation ? this.getCachedYAxis() : null));

		// Requires the cached Y axis to be numeric; the scaled reference value becomes the bottom
		// edge of every column.
		double zero = yscale.getScaledValue(yscale.getReferenceValue(), yParams);

		double groupWidth = this.getCachedXAxis().getGroupSize(windowRect, viewportRect);
		CategoryAxisBaseImplementation xAxis = this.getCachedXAxis();
		ColumnSeriesView columnView = (ColumnSeriesView)view;

		// A non-finite group width gives no usable column size, so the pool is emptied and nothing
		// is drawn.
		if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth))
		{
			columnView.getColumns().setCount(0);
			return;
		}
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler()
			{
				public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
				{
					return ColumnSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
				}
			}


		, this.getBucketSize(view), this.getFirstBucket(view));
		// After any style handling, each column receives the actual radii, not the initial ones.
		this.renderManager.initialRenderRadiusX = this.getRadiusX();
		this.renderManager.initialRenderRadiusY = this.getRadiusY();
		this.renderManager.actualRenderRadiusX = this.getRadiusX();
		this.renderManager.actualRenderRadiusY = this.getRadiusY();

		boolean areStylesOverriden = false;
		AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
		if (args != null)
		{
			areStylesOverriden = true;
		}

		this.getCachedXAxis().getIsSorting();
		int valueCount = this.getValueColumn().getCount();
		for (int i = 0; i < buckets.getCount(); i++)
		{
			// Index 0 of a bucket is treated as the column centre and index 1 as its value in
			// pixels. For example, a centre of 100 with a group width of 20 gives left 90.
			double left = ((float[][])buckets.inner)[i][0] - 0.5 * groupWidth;
			double top = ((float[][])buckets.inner)[i][1];
			double bottom = zero;
			// Extreme values are clamped: top never goes above -100, and bottom never goes more
			// than 100 below the viewport bottom. For example, a top of -5000 becomes -100.
			top = Math.max(top, (double)-100);
			bottom = Math.min(bottom, viewportRect._bottom + (double)100);

			Rectangle column = columnView.getColumns().getItem(i);
			column.setWidth(groupWidth);
			column.setHeight(Math.abs(bottom - top));

			if (areStylesOverriden)
			{
				this.performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());
			}
			this.renderManager.setCategoryShapeAppearance(column, false, false, false, false);
			column.setRadiusX(this.renderManager.actualRenderRadiusX);
			column.setRadiusY(this.renderManager.actualRenderRadiusY);
			// Taking the smaller of bottom and top as the canvas top handles values below the
			// reference line, where top is greater than bottom; the absolute height covers both
			// directions.
			columnView.positionRectangle(column, left, Math.min(bottom, top));

		}

		// Sets the pool count to the number of buckets just drawn.
		columnView.getColumns().setCount(buckets.getCount());
		view.updateFrameVersion(frame);
	}




}
