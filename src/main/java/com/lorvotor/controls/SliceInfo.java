/*
 * Holds one funnel slice's shape together with its outer label, index and presence flags, and
 * turns that state into one drawing record. interpolate blends two such states, weighting the
 * outer label position by p for max and q for min, copying the other fields from max, and handing
 * the slice to SliceAppearance.interpolate, which also rebuilds its outline points.
 * exportVisualData then copies brushes, points, label text, positions, bounds and visibility into
 * a FunnelSliceVisualData, converting each brush with AppearanceHelper.
 */
package com.lorvotor.controls;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.LabelAppearanceData;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.controls.charts.visualdata.FunnelSliceVisualData;
import com.lorvotor.system.Point;

/**
 * A slice plus its outer label, as blended during animation and exported for drawing.
 */
class SliceInfo
{
	/**
	 * Starts with an empty slice and an origin outer label position, so this object can serve as
	 * min in interpolate without null checks on either.
	 */
	public SliceInfo()
	{
		setSlice(new SliceAppearance());
		setOuterLabelPosition(new Point(0, 0));
	}

	private Object _outerLabel;
	public Object setOuterLabel(Object value)
	{
		this._outerLabel = value;
		return value;
	}

	public Object getOuterLabel()
	{
		return this._outerLabel;
	}

	private Point _outerLabelPosition;
	public Point setOuterLabelPosition(Point value)
	{
		this._outerLabelPosition = value;
		return value;
	}

	public Point getOuterLabelPosition()
	{
		return this._outerLabelPosition;
	}

	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}

	public int getIndex()
	{
		return this._index;
	}

	private boolean _hasSlice;
	public boolean setHasSlice(boolean value)
	{
		this._hasSlice = value;
		return value;
	}

	public boolean getHasSlice()
	{
		return this._hasSlice;
	}

	private SliceAppearance _slice;
	public SliceAppearance setSlice(SliceAppearance value)
	{
		this._slice = value;
		return value;
	}

	public SliceAppearance getSlice()
	{
		return this._slice;
	}

	private boolean _hasOuterLabel;
	public boolean setHasOuterLabel(boolean value)
	{
		this._hasOuterLabel = value;
		return value;
	}

	public boolean getHasOuterLabel()
	{
		return this._hasOuterLabel;
	}

	/**
	 * Reuses interpolated when given and creates one otherwise; min and max must not be null. With
	 * p = 0.5, q = 0.5, an outer label x of 80 in max and 40 in min, the new x is 40 + 20 = 60.
	 */
	public static SliceInfo interpolate(SliceInfo interpolated, SliceInfo min, SliceInfo max, double p, double q)
	{
		if (interpolated == null)
			interpolated = new SliceInfo();

		// These four values are taken from max as they stand, not blended.
		interpolated.setHasOuterLabel(max.getHasOuterLabel());
		interpolated.setHasSlice(max.getHasSlice());
		interpolated.setIndex(max.getIndex());
		interpolated.setOuterLabel(max.getOuterLabel());
		interpolated.setOuterLabelPosition(new Point(
			p * max.getOuterLabelPosition().getX() + q * min.getOuterLabelPosition().getX(),
			p * max.getOuterLabelPosition().getY() + q * min.getOuterLabelPosition().getY()));
		// Passes the existing slice back in so its point lists are reused across frames.
		interpolated.setSlice(SliceAppearance.interpolate(interpolated.getSlice(), min.getSlice(), max.getSlice(), p, q));

		return interpolated;
	}

	/**
	 * The inner label and the outer label must both be non-null, since toString is called on them.
	 */
	public FunnelSliceVisualData exportVisualData()
	{
		FunnelSliceVisualData visual = new FunnelSliceVisualData();

		visual.setAppearance(new PrimitiveAppearanceData());
		visual.getAppearance().setFill(AppearanceHelper.fromBrush(getSlice().getFill()));
		visual.getAppearance().setStroke(AppearanceHelper.fromBrush(getSlice().getOutline()));
		visual.getAppearance().setStrokeThickness(getSlice().getOutlineThickness());
		visual.getAppearance().setOpacity(getSlice().getOpacity());

		visual.setIndex(getIndex());
		visual.setInnerLabel(getSlice().getInnerLabel().toString());
		visual.setOuterLabel(getOuterLabel().toString());
		// The points are whatever initPoints last built on the slice, and stay null if it has
		// never run.
		visual.setSlicePoints(getSlice().getPoints());
		visual.setInnerLabelPosition(getSlice().getInnerLabelPosition());
		visual.setOuterLabelPosition(getOuterLabelPosition());
		visual.setOuterLabelBounds(getSlice().getOuterLabelBounds());
		visual.setInnerLabelBounds(getSlice().getInnerLabelBounds());
		visual.setVisibility(getSlice().getVisibility());
		visual.setInnerLabelAppearance(new LabelAppearanceData());
		visual.getInnerLabelAppearance().setLabelBrush(
			AppearanceHelper.fromBrush(getSlice().getInnerLabelBrush()));
		// The label text reuses the string already set above, so toString is not called a second
		// time.
		visual.getInnerLabelAppearance().setText(visual.getInnerLabel());
		// Visibility follows getHasInnerLabel, so a null label stays hidden even when the flag is
		// set.
		visual.getInnerLabelAppearance().setVisibility(getSlice().getHasInnerLabel());
		visual.setOuterLabelAppearance(new LabelAppearanceData());
		visual.getOuterLabelAppearance().setLabelBrush(
			AppearanceHelper.fromBrush(getSlice().getOuterLabelBrush()));
		visual.getOuterLabelAppearance().setText(visual.getOuterLabel());
		// Unlike the inner label, outer label visibility comes from the flag alone, even when the
		// outer label is null.
		visual.getOuterLabelAppearance().setVisibility(getHasOuterLabel());
		
		return visual;
	}
}
