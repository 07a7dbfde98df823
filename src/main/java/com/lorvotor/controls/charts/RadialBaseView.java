package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;

/**
 * The view of RadialBaseImplementation: it owns the marker pool and the bucket calculator of a
 * radial series.
 */
public class RadialBaseView extends MarkerSeriesView
{
	private RadialBaseImplementation _radialModel;
	/**
	 * Kept with its own type so radial members are reachable without a cast.
	 */
	public RadialBaseImplementation setRadialModel(RadialBaseImplementation value)
	{
		this._radialModel = value;
		return value;
	}
	public RadialBaseImplementation getRadialModel()
	{
		return this._radialModel;
	}

	/**
	 * The marker pool forwards create, activate, deactivate and destroy to this view's marker
	 * methods. Subclasses set the bucket calculator.
	 */
	public RadialBaseView(RadialBaseImplementation model)
	{
		super(model);
		this.setRadialModel(model);
		// initMarkers wires the pool to this view before it is stored, so getMarkers never returns
		// an unwired pool.
		Pool__1<Marker> p = new Pool__1<Marker>(new TypeInfo(Marker.class));
		this.initMarkers(p);
		this.setMarkers(p);
	}

	private RadialBucketCalculator _bucketCalculator;
	public RadialBucketCalculator setBucketCalculator(RadialBucketCalculator value)
	{
		this._bucketCalculator = value;
		return value;
	}
	public RadialBucketCalculator getBucketCalculator()
	{
		return this._bucketCalculator;
	}

	private Pool__1<Marker> _markers;
	public Pool__1<Marker> setMarkers(Pool__1<Marker> value)
	{
		this._markers = value;
		return value;
	}
	public Pool__1<Marker> getMarkers()
	{
		return this._markers;
	}

	@Override
	public void doToAllMarkers(Action__1<Marker> action)
	{
		// Acts on every marker the pool holds, through the pool's own traversal.
		this.getMarkers().doToAll(action);
	}
}
