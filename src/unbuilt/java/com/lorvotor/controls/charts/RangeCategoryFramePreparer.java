/*
 * Prepares frames for a range category series in which each bucket is a float triple of x, low y
 * and high y. getValues gathers the high and low columns. storeYValues and minMaxYValues fold each
 * item's pair into the holder's lower Y0 and upper Y1 slots. getBucketSorting packs these with x
 * into a triple, scaleBucketValues runs the triple through the scalers, and prepareMarker places a
 * marker at its vertical midpoint.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;

public class RangeCategoryFramePreparer extends CategoryFramePreparerBase
{
	
	private IHasCategoryTrendline _trendlineHost;
	protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value)
	{
		this._trendlineHost = value;
		return this._trendlineHost;
	}
	protected IHasCategoryTrendline getTrendlineHost()
	{
		return this._trendlineHost;
	}
	
	private IHasHighLowValueCategory _valuesProvider;
	protected IHasHighLowValueCategory setValuesProvider(IHasHighLowValueCategory value)
	{
		this._valuesProvider = value;
		return this._valuesProvider;
	}
	protected IHasHighLowValueCategory getValuesProvider()
	{
		return this._valuesProvider;
	}
	
	
	public RangeCategoryFramePreparer(IIsCategoryBased host)
	{
		// Every optional capability is taken by casting the host itself, and each cast result goes
		// to the full constructor.
		this(host, (ISupportsMarkers)Caster.dynamicCast(host, ISupportsMarkers.class),
				(IProvidesViewport)Caster.dynamicCast(host, IProvidesViewport.class),
				(ISupportsErrorBars)Caster.dynamicCast(host, ISupportsErrorBars.class),
				(IBucketizer)Caster.dynamicCast(host, IBucketizer.class));
	}
	
	public RangeCategoryFramePreparer(IIsCategoryBased host, 
			ISupportsMarkers markersHost, 
			IProvidesViewport viewportHost, 
			ISupportsErrorBars errorBarsHost, 
			IBucketizer bucketizingHost)
	{
		super(host, markersHost, viewportHost, errorBarsHost, bucketizingHost);
		
		
		
		// Defaults are set first, so neither field is left null. A non-null cast result replaces
		// the default with the host itself.
		this.setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
		{
			this.setTrendlineHost((IHasCategoryTrendline)Caster.dynamicCast(host, IHasCategoryTrendline.class));
		}
		
		this.setValuesProvider(new DefaultHighLowValueProvider());
		if (Caster.dynamicCast(host, IHasHighLowValueCategory.class) != null)
		{
			this.setValuesProvider((IHasHighLowValueCategory)Caster.dynamicCast(host, IHasHighLowValueCategory.class));
		}
		
		
	}
	
	
	
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerCount, int markerBucket)
	{
		double x = bucket[0]; 
		double yLow = bucket[1]; 
		double yHigh = bucket[2];
		// A marker is placed only when x and both ends are numbers. With low 10 and high 30 it
		// sits at y 20. The return value reports whether a marker was added.
		if((!Double.isNaN(x) && !Double.isNaN(yLow)) && !Double.isNaN(yHigh))
		{
			frame.markers.add(new Point(x, (yLow + yHigh) / 2));
			this.getMarkersHost().updateMarkerTemplate(markerCount, itemIndex, markerBucket);
			return true;			
		}
		return false;
		
	}

	protected void storeYValues(com.lorvotor.controls.charts.ValuesHolder values, int index, boolean useTemp, boolean isFragment)
	{
		com.lorvotor.controls.charts.HighLowValuesHolder hl = (com.lorvotor.controls.charts.HighLowValuesHolder)values;
		IList__1<Double> highValues = hl.getHighValues();
		IList__1<Double> lowValues = hl.getLowValues();
		float bucketHigh = (float)this.convertToBucket(highValues.getItem(index));
		float bucketLow = (float)this.convertToBucket(lowValues.getItem(index));
		// Ordering after conversion puts the smaller converted value in Y0 even if the source high
		// lies below the low. If either value is NaN, Math.max and Math.min give NaN.
		float currentHigh = Math.max(bucketHigh, bucketLow);
		float currentLow = Math.min(bucketHigh, bucketLow);
		if(useTemp)
		{
			hl.setTempY0(currentLow);
			hl.setTempY1(currentHigh);
		}
		else
		{
			hl.setBucketY1(currentHigh);
			hl.setBucketY0(currentLow);
		}
	}
	protected void minMaxYValues(com.lorvotor.controls.charts.ValuesHolder values, int index, boolean isFragment)
	{
		com.lorvotor.controls.charts.HighLowValuesHolder hl = (com.lorvotor.controls.charts.HighLowValuesHolder)values;
		IList__1<Double> highValues = hl.getHighValues();
		IList__1<Double> lowValues = hl.getLowValues();
		float high = (float)this.convertToBucket(highValues.getItem(index));
		float low = (float)this.convertToBucket(lowValues.getItem(index));
		
		// Widens the range already held in BucketY0/BucketY1 by each non-NaN value. A held range
		// of 5..8 with values 3 and 12 becomes 3..12. Held NaN ends stay NaN.
		if(!Float.isNaN(high))
		{
			hl.setBucketY1(Math.max(hl.getBucketY1(), high));
			hl.setBucketY0(Math.min(hl.getBucketY0(), high));
		}
		
		if(!Float.isNaN(low))
		{
			hl.setBucketY1(Math.max(hl.getBucketY1(), low));
			hl.setBucketY0(Math.min(hl.getBucketY0(), low));		
		}
	}
	protected float[] getBucketSorting(double xVal, com.lorvotor.controls.charts.ValuesHolder values)
	{
		com.lorvotor.controls.charts.HighLowValuesHolder hl = (com.lorvotor.controls.charts.HighLowValuesHolder)values;
		// Uses the same x/low/high layout as RangeCategoryBucketCalculator.getBucket, which
		// scaleBucketValues and prepareMarker index into.
		return new float[] { (float)this.convertToBucket(xVal), hl.getBucketY0(), hl.getBucketY1() };
	}
	protected void scaleBucketValues(com.lorvotor.controls.charts.PreparationParams params, float[] bucket, double offset, boolean isSortingScaler, com.lorvotor.controls.charts.ScalerParams xParams, com.lorvotor.controls.charts.ScalerParams yParams)
	{
		// A sorting scaler only shifts x by the offset; otherwise x goes through the x scaler
		// first. Both y ends go through the y scaler, so low and high stay on one scale.
		if(isSortingScaler)
		{
			bucket[0] = (float)(bucket[0] + offset);
		}
		else
		{
			bucket[0] = (float)(params.getScaler().getScaledValue(bucket[0], xParams) + offset);
		}
		bucket[1] = (float)params.getYScaler().getScaledValue(bucket[1], yParams);
		bucket[2] = (float)params.getYScaler().getScaledValue(bucket[2], yParams);
	}
	protected com.lorvotor.controls.charts.ValuesHolder getValues(PreparationParams params)
	{
		com.lorvotor.controls.charts.HighLowValuesHolder hl = new com.lorvotor.controls.charts.HighLowValuesHolder();
		hl.setHighValues(this.getValuesProvider().getCategoryHighColumn());
		hl.setLowValues(this.getValuesProvider().getCategoryLowColumn());
		return hl;
	}
}
