package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Frame preparer for horizontal bars: buckets hold the category position in slot 0 and the value
 * position in slot 1, so the axes are swapped compared with columns.
 */
public class BarFramePreparer extends CategoryFramePreparer
{
	/**
	* Instantiates a new instance of the {@link BarFramePreparer} class.
	
	* @param host The host object.
	*/
	public BarFramePreparer(IIsCategoryBased host)
	{
		// Each optional role is taken from the host by a dynamic cast, so a host that lacks a role
		// passes null for it.
		this(host, Caster.dynamicCast(host, ISupportsMarkers.class), Caster.dynamicCast(host, IProvidesViewport.class), Caster.dynamicCast(host, ISupportsErrorBars.class), Caster.dynamicCast(host, IBucketizer.class));
	}
	
	/**
	* Instantiates a new instance of the {@link BarFramePreparer} class.
	* @param host                The host object.
	* @param markersHost         The markers host object.
	* @param viewportHost        The viewport host object.
	* @param errorBarsHost       The error bars host object.
	* @param bucketizingHost     The bucketizing host object.
	*/
	public BarFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
	{
		super(host, markersHost, viewportHost, errorBarsHost, bucketizingHost);
		
		// A default trendline host is set first so that a host without IHasCategoryTrendline still
		// has a usable trendline host.
		this.setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
		{
			this.setTrendlineHost(Caster.dynamicCast(host, IHasCategoryTrendline.class));
		}
		// A default value provider is set first and is replaced only when the host implements
		// IHasSingleValueCategory.
		this.setValuesProvider(new DefaultSingleValueProvider());
		if (Caster.dynamicCast(host, IHasSingleValueCategory.class) != null)
		{
			this.setValuesProvider(Caster.dynamicCast(host, IHasSingleValueCategory.class));
		}
	}
	
	/**
	* Prepares the markers given the bucket array, collision detection and item index.  
	* @param frame The frame that contains the markers collection.
	* @param bucket The bucket.
	* @param collisionAvoider The collision avoider for the marker.
	* @param itemIndex The index of the item.
	* @param markerIndex The index of the marker.
	* @param bucketIndex The index of the bucket in the frame.
	
	* @return True in the case there is room for the marker, false otherwise.
	*/
	@Override
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerIndex, int bucketIndex)
	{
		// Bucket slot 1 is the value coordinate, which runs along x for bars, and slot 0 is the
		// category coordinate along y.
		final double x = bucket[1];
		final double y = bucket[0];
		// The collision box is an 11 by 11 square centred on the marker, for example (95, 45, 11,
		// 11) for a marker at (100, 50).
		final Rect markerRect = new Rect(x - 5, y - 5, 11, 11);
	
		// avoiding collisions
		if (!Double.isNaN(x) && !Double.isNaN(y) && !(Double.isInfinite(x)) && !(Double.isInfinite(y)) && collisionAvoider.tryAdd(markerRect))
		{
			frame.markers.add(new Point(x, y));
			this.getMarkersHost().updateMarkerTemplate(markerIndex, itemIndex, bucketIndex);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	* Prepares the trendlines given the preparation parameters, values' holder, and offset. 
	* @param p The preparation parameters.
	* @param valuesHolder The values' holder.
	* @param offset The offset.
	*/
	@Override
	protected void prepareTrendline(final PreparationParams p, ValuesHolder valuesHolder, double offset)
	{
		// The method returns early with no trendline when the type is NONE, no preparer is set, or
		// the period is below 1.
		if (this.getTrendlineHost().getTrendLineType() == TrendLineType.NONE || this.getTrendlineHost().getTrendlinePreparer() == null || this.getTrendlineHost().getTrendLinePeriod() < 1)
		{
			return;
		}
	
		// The category scaler and the value scaler each get their own params, because either axis
		// may be inverted on its own.
		final ScalerParams sParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), p.getScaler().getIsInverted());
		final ScalerParams yParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), p.getYScaler().getIsInverted());
	
		// When sorting is enabled trendline should be displayed according to the sorted values.
		IList__1<Double> values = ((SingleValuesHolder)valuesHolder).getValues();
		if (p.getSortingScaler() != null && p.getSortingScaler().getSortedIndices() != null)
		{
			// The values are wrapped in the sorted indices so that the trendline follows the
			// sorted order and not the source order.
			values = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(p.getSortingScaler().getSortedIndices()));
		}
		TrendResolutionParams trendResolutionParams = new TrendResolutionParams();
		trendResolutionParams.setBucketSize(p.getBucketSize());
		trendResolutionParams.setFirstBucket(p.getFirstBucket());
		trendResolutionParams.setLastBucket(p.getLastBucket());
		trendResolutionParams.setOffset(offset);
		trendResolutionParams.setResolution(p.getResolution());
		trendResolutionParams.setViewport(p.getViewportRect());
		if (this.getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
		{
			// The first function scales data values through the value axis (YScaler), and the
			// second scales positions through the category scaler.
			this.getTrendlineHost().getTrendlinePreparer().prepareLine(p.getFrame().trend, this.getTrendlineHost().getTrendLineType(), values, this.getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>() {
				public Double invoke(Double x)
				{
					return p.getYScaler().getScaledValue(x, yParams);
				}
			}, new Func__2<Double, Double>() {
				public Double invoke(Double y)
				{
					return p.getScaler().getScaledValue(y, sParams);
				}
			}, trendResolutionParams);
		}
	}
}
