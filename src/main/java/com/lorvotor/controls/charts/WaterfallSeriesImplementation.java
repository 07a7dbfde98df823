package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Rectangle;

import java.util.HashMap;

public class WaterfallSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	/**
	* The name of the NegativeBrush property.
	*/
	public static final String NegativeBrushPropertyName = "NegativeBrush";

	/**
	* The static backing for the 'Negative Brush' property
	*/
	public static DependencyProperty negativeBrushProperty;

	/**
	* The name of the RadiusX property.
	*/
	public static final String RadiusXPropertyName = "RadiusX";

	/**
	* The static backing for the 'Radius X' property
	*/
	public static DependencyProperty radiusXProperty;

	/**
	* The name of the RadiusY property.
	*/
	public static final String RadiusYPropertyName = "RadiusY";

	/**
	* The static backing for the 'Radius Y' property
	*/
	public static DependencyProperty radiusYProperty;

	/**
	 * Each property's change callback forwards to raisePropertyChanged under the property's name,
	 * so the change reaches propertyUpdatedOverride below. NegativeBrush defaults to null and both
	 * radii default to 2.0.
	 */
	static
	{
		PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, WaterfallSeriesImplementation.class).raisePropertyChanged(NegativeBrushPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
		negativeBrushProperty = DependencyProperty.register(NegativeBrushPropertyName, Brush.class, WaterfallSeriesImplementation.class, metadata);

		PropertyMetadata metadata1 = new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, WaterfallSeriesImplementation.class).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
		radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, WaterfallSeriesImplementation.class, metadata1);

		PropertyMetadata metadata2 = new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, WaterfallSeriesImplementation.class).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
		radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, WaterfallSeriesImplementation.class, metadata2);
	}

	/**
	* Initializes a new instance of the <see cref="WaterfallSeriesImplementation"/> class.
	*/
	public WaterfallSeriesImplementation()
	{
		this.setDefaultStyleKey(WaterfallSeriesImplementation.class);
	}

	/**
	* Creates a new visual representation of the chart category series.
	* @return The view.
	*/
	protected SeriesView createView()
	{
		return new WaterfallSeriesView(this);
	}

	/**
	* Applies the new view.
	* @param value The view.
	*/
	public void onViewCreated(SeriesView value)
	{
		super.onViewCreated(value);

		// The cast requires the view to be a WaterfallSeriesView. createView always supplies one,
		// and callers of getWaterfallView rely on this field being set.
		this.setWaterfallView((WaterfallSeriesView)value);
	}

	public WaterfallSeriesView setWaterfallView(WaterfallSeriesView value)
	{
		this._waterfallView = value;
		return value;
	}

	private WaterfallSeriesView _waterfallView;
	public WaterfallSeriesView getWaterfallView()
	{
		return this._waterfallView;
	}

	/** 
	 Gets the prefered width mode for the category axis.
	 @return The preferredCategoryMode <see cref="CategoryMode.MODE2" />
	 */
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE2;
	}

	/**
	* Gets or sets the brush to use as the negative-Y interior for negative category items.
	*/
	public Brush setNegativeBrush(Brush value)
	{
		this.setValue(negativeBrushProperty, value);
		return value;
	}
	public Brush getNegativeBrush()
	{
		return (Brush)this.getValue(negativeBrushProperty);
	}

	/**
	* Gets or sets the X-axis corner radius of the rectangle that draws the column.
	*/
	public double setRadiusX(double value)
	{
		this.setValue(radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		return (Double)this.getValue(radiusXProperty);
	}

	/**
	* Gets or sets the Y-axis corner radius of the rectangle that draws the column.
	*/
	public double setRadiusY(double value)
	{
		this.setValue(radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return (Double)this.getValue(radiusYProperty);
	}

	/**
	* Gets whether the series has individual visual elements.
	*/
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	/**
	* Overrides the propertyUpdated method
	* @param sender The object that triggered the event.
	* @param propertyName The property that was updated.
	* @param oldValue The previous value of the property.
	* @param newValue The new value of the property.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// lazily built lookup of the properties that require a re-render
		if (__switch_WaterfallSeries_PropertyUpdatedOverride0 == null)
		{
			__switch_WaterfallSeries_PropertyUpdatedOverride0 = new HashMap<String, Integer>();
			__switch_WaterfallSeries_PropertyUpdatedOverride0.put("RadiusY", 0);
			__switch_WaterfallSeries_PropertyUpdatedOverride0.put("RadiusX", 0);
			__switch_WaterfallSeries_PropertyUpdatedOverride0.put("NegativeBrush", 0);
		}
		// A change to either radius or to NegativeBrush redraws the series. Other property names
		// fall through to the base handling only.
		if (__switch_WaterfallSeries_PropertyUpdatedOverride0.containsKey(propertyName) && __switch_WaterfallSeries_PropertyUpdatedOverride0.get(propertyName).intValue() == 0)
		{
			this.renderSeries(false);
		}
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}

	private static HashMap<String, Integer> __switch_WaterfallSeries_PropertyUpdatedOverride0;

	/**
	* Clears the rendering and all columns of the view.
	* @param removeVisualData Passed on to the base implementation.
	* @param seriesViewer The view.
	*/
	public void clearRendering(boolean removeVisualData, SeriesView seriesViewer)
	{
		super.clearRendering(removeVisualData, seriesViewer);
		// Dropping the pool count to zero releases every column, so the next render starts from an
		// empty pool.
		((WaterfallSeriesView)seriesViewer).getColumns().setCount(0);
	}

	/**
	* Renders the columns of the given frame.
	* @param frame The category frame containing the data to render.
	* @param seriesViewer The view.
	*/
	public void renderFrame(CategoryFrame frame, CategorySeriesView seriesViewer)
	{
		// The cast requires seriesViewer to be a WaterfallSeriesView, because columns come from
		// its pool.
		WaterfallSeriesView view = (WaterfallSeriesView)seriesViewer;
		super.renderFrame(frame, seriesViewer);

		Rect windowRect = seriesViewer.getWindowRect();
		Rect viewport = seriesViewer.getViewport();
		double groupSize = this.getCachedXAxis().getGroupSize(windowRect, viewport);

		this.getRadiusX();
		this.getRadiusY();
		double worldZeroValue = this.getWorldZeroValue(seriesViewer);
		Pool__1<Rectangle> visuals = view.getColumns();
		int start = 0;
		GetCategoryItemsHandler getItems = new GetCategoryItemsHandler() {public Object[] invoke(int firstIndex, int lastIndex) { return getCategoryItems(firstIndex, lastIndex);} };
		// Category render settings must be initialised before any performCategoryStyleOverride
		// call below.
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), getItems, this.getBucketSize(seriesViewer), this.getFirstBucket(seriesViewer));
		this.renderManager.initialRenderRadiusX = this.getRadiusX();
		this.renderManager.initialRenderRadiusY = this.getRadiusY();
		this.renderManager.actualRenderRadiusX = this.getRadiusX();
		this.renderManager.actualRenderRadiusY = this.getRadiusY();
		// Style overrides run only when override arguments exist. Otherwise each column keeps the
		// fill chosen here.
		boolean hasOverrideArgs = this.renderManager.getCategoryOverrideArgs() != null;
		this.getCachedXAxis().getIsSorting();
		int valueColumnIndex = this.getValueColumn().getCount();
		List__1<float[]> buckets = frame.buckets;
		CategoryAxisBaseImplementation xAxis = this.getCachedXAxis();
		ScalerParams scalerParams = new ScalerParams(windowRect, viewport, this.getCachedXAxis().getIsInverted());
		Brush actualBrush = this.getActualBrush();
		Brush negativeBrush = this.getNegativeBrush();
		double value;
		float[][] inner;
		// The first bucket is drawn from the zero line rather than from a previous value. Here a
		// larger y lies below the zero line and uses the negative brush. Example: zero at 200 and
		// value at 260 gives a column with top 200 and height 60.
		if (frame.buckets.getCount() > 0)
		{
			inner = frame.buckets.inner;
			// Columns are centred on the bucket's x. Example: x 100 with group size 20 gives left
			// 90 and width 20.
			double left = inner[0][0] - (groupSize * 0.5);
			value = inner[0][1];
			if (!Double.isNaN(value))
			{
				Rectangle item;
				if (value > worldZeroValue)
				{
					item = visuals.getItem(start);
					view.positionRectangle(item, left, worldZeroValue);
					item.setWidth(groupSize);
					item.setHeight(Math.abs(worldZeroValue - value));
					this.renderManager.initialRenderFill = negativeBrush;
					this.renderManager.actualRenderFill = negativeBrush;
					this.renderManager.actualNegativeShape = true;
					if (hasOverrideArgs)
					{
						this.performCategoryStyleOverride(buckets, 0, valueColumnIndex, xAxis, scalerParams, seriesViewer.getIsThumbnailView());
					}
				}
				else
				{
					item = visuals.getItem(start);
					view.positionRectangle(item, left, value);
					item.setWidth(groupSize);
					item.setHeight(Math.abs(value - worldZeroValue));
					this.renderManager.initialRenderFill = actualBrush;
					this.renderManager.actualRenderFill = actualBrush;
					this.renderManager.actualNegativeShape = false;
					if (hasOverrideArgs)
					{
						this.performCategoryStyleOverride(buckets, 0, valueColumnIndex, xAxis, scalerParams, seriesViewer.getIsThumbnailView());
					}
				}

				this.renderManager.setCategoryShapeAppearance(item, false, false, false, false);
				item.setRadiusX(this.renderManager.actualRenderRadiusX);
				item.setRadiusY(this.renderManager.actualRenderRadiusY);
				start = 1;
			}
			else
			{
				// When the first value is NaN, no column is drawn and start stays 0. The next
				// column then grows from the zero line.
				value = worldZeroValue;
			}
		}
		else
		{
			// With no buckets the loop below does not run, so this NaN is never used as a column
			// edge.
			value = Double.NaN;
		}

		// value reached by the previous column, where the next column starts
		double y = value;
		// Each later column spans from the value the previous column reached to its own value.
		// Example: previous 120 and current 80 gives top 80 and height 40. A column that moves to
		// a smaller y uses the actual brush, and any other column uses the negative brush,
		// including one of zero height.
		for (int i = 1; i < frame.buckets.getCount(); i += 1)
		{
			inner = frame.buckets.inner;
			double left = inner[i][0] - (groupSize * 0.5);
			value = inner[i][1];
			if (!Double.isNaN(value))
			{
				// start counts only drawn columns, so pool slots stay packed even when some
				// buckets are NaN.
				Rectangle item = visuals.getItem(start);
				start += 1;
				view.positionRectangle(item, left, Math.min(y, value));
				item.setWidth(groupSize);
				item.setHeight(Math.abs(y - value));
				this.renderManager.initialRenderFill = actualBrush;
				this.renderManager.actualRenderFill = actualBrush;
				this.renderManager.actualNegativeShape = false;
				if (y > value)
				{
					if (hasOverrideArgs)
					{
						this.performCategoryStyleOverride(buckets, i, valueColumnIndex, xAxis, scalerParams, seriesViewer.getIsThumbnailView());
					}
				}
				else
				{
					this.renderManager.initialRenderFill = negativeBrush;
					this.renderManager.actualRenderFill = negativeBrush;
					this.renderManager.actualNegativeShape = true;
					if (hasOverrideArgs)
					{
						this.performCategoryStyleOverride(buckets, i, valueColumnIndex, xAxis, scalerParams, seriesViewer.getIsThumbnailView());
					}
				}

				this.renderManager.setCategoryShapeAppearance(item, false, false, false, false);
				item.setRadiusX(this.renderManager.actualRenderRadiusX);
				item.setRadiusY(this.renderManager.actualRenderRadiusY);
			}
			else
			{
				// A NaN value draws nothing and carries the previous level forward, so the next
				// valid column starts where the last one ended.
				value = y;
			}

			y = value;
		}

		// The pool count becomes the number of columns drawn, so columns left over from a longer
		// frame are released.
		visuals.setCount(start);
		seriesViewer.updateFrameVersion(frame);
	}
}
