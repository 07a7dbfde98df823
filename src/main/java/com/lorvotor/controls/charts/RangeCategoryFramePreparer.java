/*
 * Turns a high/low category series into frame data by overriding the base category preparer's
 * hooks. getValues wraps the provider's high and low columns in a HighLowValuesHolder.
 * storeYValues and minMaxYValues turn one item into bucket Y0/Y1 bounds, getBucketSorting packs x,
 * Y0 and Y1 into a three-element point, and scaleBucketValues maps that point to screen space.
 * prepareMarker places a marker midway between the two Y values of such a point. The trendline
 * host and the values provider come from the owner when it implements those interfaces, and from
 * defaults otherwise.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;

public class RangeCategoryFramePreparer extends CategoryFramePreparerBase
{
	protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value)
	{
		this._trendlineHost = value;
		return value;
	}
	protected IHasCategoryTrendline getTrendlineHost()
	{
		return this._trendlineHost;
	}
	private IHasCategoryTrendline _trendlineHost;

	protected IHasHighLowValueCategory setValuesProvider(IHasHighLowValueCategory value)
	{
		this._valuesProvider = value;
		return value;
	}
	protected IHasHighLowValueCategory getValuesProvider()
	{
		return this._valuesProvider;
	}
	private IHasHighLowValueCategory _valuesProvider;

	/**
	 * Takes every host from the owner itself, so a series that implements all the host interfaces
	 * can pass just itself.
	 */
	public RangeCategoryFramePreparer( IIsCategoryBased owner )
	{
 this(owner, Caster.dynamicCast(owner, ISupportsMarkers.class), Caster.dynamicCast(owner, IProvidesViewport.class), Caster.dynamicCast(owner, ISupportsErrorBars.class), Caster.dynamicCast(owner, IBucketizer.class));
		
	}

	public RangeCategoryFramePreparer( IIsCategoryBased owner, ISupportsMarkers host, IProvidesViewport viewportHost, ISupportsErrorBars errorBarHost, IBucketizer bucketizer )
	{
		super( owner, host, viewportHost, errorBarHost, bucketizer );
		// The defaults are assigned first so both getters return an object even when the owner
		// supports neither interface; the owner's own implementation then replaces them.
		this.setTrendlineHost( new DefaultCategoryTrendlineHost() );
		if ( Caster.dynamicCast(owner, IHasCategoryTrendline.class) != null )
		{
			this.setTrendlineHost( Caster.dynamicCast(owner, IHasCategoryTrendline.class) );
		}
		this.setValuesProvider( new DefaultHighLowValueProvider() );
		if ( Caster.dynamicCast(owner, IHasHighLowValueCategory.class) != null )
		{
			this.setValuesProvider( Caster.dynamicCast(owner, IHasHighLowValueCategory.class) );
		}
	}

	/**
	 * The marker array is read as x, first Y and second Y; if any of them is NaN, no point is
	 * added and false is returned. Because the midpoint is symmetric, the order of the two Y
	 * values does not matter: x 10 with Y values 40 and 100 gives the point (10, 70).
	 */
	@Override
	protected boolean prepareMarker( CategoryFrame frame, float[] marker, IDetectsCollisions collisionDetector, int index, int posInBucket, int bucketCount )
	{
		// the marker sits halfway between the low and high values
		{
			double x = marker[0];
			double y1 = marker[1];
			double y2 = marker[2];
			if ( Double.isNaN( x ) || Double.isNaN( y1 ) || Double.isNaN( y2 ) )
			{
				return false;
			}
			double top = (y1 + y2) / 2.0;
			Point markerPoint = new Point(x, top);
			frame.markers.add(markerPoint);
			this.getMarkersHost().updateMarkerTemplate(posInBucket, index, bucketCount);
			return true;
		}
	}

	/**
	 * Both values go through convertToBucket and are then ordered so Y0 is always the bottom and
	 * Y1 the top, whatever order the data uses: high 3 and low 7 give Y0 3 and Y1 7. temp selects
	 * the temp slots instead of the bucket slots.
	 */
	@Override
	protected void storeYValues( ValuesHolder values, int index, boolean temp, boolean bucketized )
	{
		HighLowValuesHolder hlValues = (HighLowValuesHolder)values;
		{
			IList__1 highValues = hlValues.getHighValues();
			IList__1 lowValues = hlValues.getLowValues();
			float convertedHigh = this.convertToBucket( (Double)highValues.getItem( index ) );
			float convertedLow = this.convertToBucket( (Double)lowValues.getItem( index ) );

			// get top and bottom of the range
			float yHigh = Math.max( convertedHigh, convertedLow );
			float yLow = Math.min( convertedHigh, convertedLow );

			if ( temp )
			{
				hlValues.setTempY0( yLow );
				hlValues.setTempY1( yHigh );
			}
			else
			{
				hlValues.setBucketY1( yHigh );
				hlValues.setBucketY0( yLow );
			}
		}
	}

	/**
	 * Only widens the holder's current Y0/Y1, so the result depends on the values already stored
	 * there. NaN values are skipped so a missing high or low leaves the range unchanged. For
	 * example, Y0 2 and Y1 5 with values 8 and 1 become Y0 1 and Y1 8.
	 */
	@Override
	protected void minMaxYValues( ValuesHolder values, int index, boolean temp )
	{
		HighLowValuesHolder hlValues = (HighLowValuesHolder)values;
		{
			ValuesHolder valuesNoCast = (ValuesHolder)hlValues;
			{
				IList__1 highValues = hlValues.getHighValues();
				IList__1 lowValues = hlValues.getLowValues();

				float convertedHigh = this.convertToBucket( (Double)highValues.getItem( index ) );
				float convertedLow = this.convertToBucket( (Double)lowValues.getItem( index ) );

				if ( !Float.isNaN( convertedHigh ) )
				{
					valuesNoCast.setBucketY1( Math.max( valuesNoCast.getBucketY1(), convertedHigh ) );
					valuesNoCast.setBucketY0( Math.min( valuesNoCast.getBucketY0(), convertedHigh ) );
				}

				if ( !Float.isNaN( convertedLow ) )
				{
					valuesNoCast.setBucketY1( Math.max( valuesNoCast.getBucketY1(), convertedLow ) );
					valuesNoCast.setBucketY0( Math.min( valuesNoCast.getBucketY0(), convertedLow ) );
				}
			}
		}
	}

	/**
	 * Only x passes through convertToBucket here, because Y0 and Y1 in the holder are already
	 * bucket values.
	 */
	@Override
	protected float[] getBucketSorting( double x, ValuesHolder values )
	{
		HighLowValuesHolder hlValues = (HighLowValuesHolder)values;
		{
			float[] bucketValues = new float[3];
			{
				bucketValues[0] = this.convertToBucket( x );
				bucketValues[1] = hlValues.getBucketY0();
				bucketValues[2] = hlValues.getBucketY1();
			}
			return bucketValues;
		}
	}

	/**
	 * In doubleMode x is only shifted by offset and never passed through the category scaler; both
	 * Y values use the same Y scaler and parameters.
	 */
	@Override
	protected void scaleBucketValues( PreparationParams pp, float[] dataPoint, double offset, boolean doubleMode, ScalerParams xParams, ScalerParams yParams )
	{
		// X from first value
		if ( doubleMode )
		{
			// no scaler in double mode
			dataPoint[0] = (float)(dataPoint[0] + offset);
		}
		else
		{
			dataPoint[0] = (float)(pp.getScaler().getScaledValue( dataPoint[0], xParams ) + offset);
		}
		// Y from second and third value
		dataPoint[1] = (float)pp.getYScaler().getScaledValue( dataPoint[1], yParams );
		dataPoint[2] = (float)pp.getYScaler().getScaledValue( dataPoint[2], yParams );
	}

	/**
	 * A new holder is built on each call, pointing at the provider's current columns, so a column
	 * that was replaced on the series is picked up by the next preparation.
	 */
	@Override
	protected ValuesHolder getValues( PreparationParams pp )
	{
		HighLowValuesHolder values = new HighLowValuesHolder();
		{
			values.setHighValues( this.getValuesProvider().getCategoryHighColumn() );
			values.setLowValues( this.getValuesProvider().getCategoryLowColumn() );
		}
		return (ValuesHolder)values;
	}
}
