/*
 * Renders a radial line series by mapping each frame's buckets through the shared radial axes into
 * viewport points and handing them to the line view. createView builds the view and onViewCreated
 * caches it, but renderFrame works on whichever view it is given, and clearRendering asks that
 * view to drop its line on every call. The UnknownValuePlotting dependency property decides how
 * unknown values are drawn. Changing it re-renders the series and refreshes its thumbnail.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public class RadialLineSeriesImplementation extends AnchoredRadialSeriesImplementation
{
	/** 
	 Creates a view
	 
	 @return The new view.
	*/
	protected SeriesView createView()
	{
		return new RadialLineSeriesView(this);
	}

	/** 
	 Called by implementing charts when the view for the series is initialized
	*/
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps a typed handle to the view; the cast throws ClassCastException if a view of
		// another type is passed.
		this.setRadialLineView((RadialLineSeriesView)view);
	}

	public RadialLineSeriesView setRadialLineView(RadialLineSeriesView value)
	{
		this._radialLineView = value;
		return value;
	}

	private RadialLineSeriesView _radialLineView;
	public RadialLineSeriesView getRadialLineView()
	{
		return this._radialLineView;
	}

	/** 
	 Creates an instance of the line series.
	*/
	public RadialLineSeriesImplementation()
	{
		this.setDefaultStyleKey(RadialLineSeriesImplementation.class);
	}

	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}

	/**
	 * Fixed at true for every instance, so any base logic that reads this flag treats the line as
	 * closed.
	 */
	protected boolean getIsClosed()
	{
		return true;
	}

	/** 
	 Returns the preferred mode for this category series, based on series type and chart layout.
	 @param axis The category axis for view.
	 @return The preferred mode.
	*/
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Ignores the axis and always asks for MODE0, unlike the column series, which asks for
		// MODE2 on its own angle axis.
		return CategoryMode.MODE0;
	}

	/** 
	 Clears rendering and other state associated with 
	 particular renderer.
	 
	 @param wipeClean 
	*/
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean,view);
		RadialLineSeriesView radialLineView = (RadialLineSeriesView)view;
		// Runs on every call, not only when wipeClean is set, so any earlier line is cleared
		// whatever the flag.
		radialLineView.clearRadialLine();
	}

	/** 
	 Renders the series.
	 @param frame The data used to render the series.
	*/
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame, view);
		Rect wrect = view.getWindowRect();
		Rect vrect = view.getViewport();
		List__1<float[]> buckets = frame.buckets;
		int count = buckets.getCount();
		// Capacity is preset to the bucket count, and each entry is a new four-float array, so the
		// buckets of the frame are never overwritten.
		List__1<float[]> processedBuckets = new List__1<float[]>(new TypeInfo(float[].class), count);
		double radius = 0;
		for (int i = 0; i < count; i++)
		{
			float[] values = new float[4];
			processedBuckets.add(values);
			// Slot 0 of a bucket is used as the angle and slots 1 and 2 as two radius values, each
			// projected through the axes; a bucket {a, r1, r2} becomes [x, y at (a, r1), x, y at
			// (a, r2)].
			values[0] = (float)this._axes.getXValue(frame.buckets.inner[i][0], frame.buckets.inner[i][1], wrect, vrect);
			values[1] = (float)this._axes.getYValue(frame.buckets.inner[i][0], frame.buckets.inner[i][1], wrect, vrect);
			values[2] = (float)this._axes.getXValue(frame.buckets.inner[i][0], frame.buckets.inner[i][2], wrect, vrect);
			double y1 = frame.buckets.inner[i][2];
			values[3] = (float)this._axes.getYValue(frame.buckets.inner[i][0], y1, wrect, vrect);
			if (y1 > radius)
			{
				radius = y1;
			}
		}
		RadialLineSeriesView lineView = (RadialLineSeriesView)view;
		// The clipper gets count - 1 as the last index, so with no buckets it receives -1; the
		// bucket size comes from the line view's calculator and the resolution from the series.
		lineView.renderRadialLine(count, processedBuckets, false, this.getUnknownValuePlotting(), this.getLineClipper(processedBuckets, count - 1, view), lineView.getBucketCalculator().getBucketSize(), this.getResolution());
	}

	/** 
	 Controls if series splits on null
	*/
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		setValue(unknownValuePlottingProperty,value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
	}

	/**
	 * Defaults to DONTPLOT; the change callback raises a change named UnknownValuePlotting, the
	 * same string the constant below holds for propertyUpdatedOverride to match.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, RadialLineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback(){ @Override 
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(sender, RadialLineSeriesImplementation.class).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue());
	}
 }));
	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Needed because a Java switch on a null String throws NullPointerException.
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case UnknownValuePlottingPropertyName:
					// Redraws the series and signals a thumbnail appearance change; any other
					// property name gets only the base handling.
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
					break;
				default:
					break;
			}
		}
	}

}
