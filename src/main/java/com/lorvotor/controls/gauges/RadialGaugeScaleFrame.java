/*
 * Stores one snapshot of a radial gauge scale's geometry and styling (angles, extents, brushes,
 * label text and sizes, and range frames) and blends two such snapshots into this one.
 * interpolate(p, previous, next) writes every field of this frame. Numbers get a linear blend,
 * brushes go through BrushUtil in RGB mode, numeric arrays through interpolateArray, labels
 * through interpolateStringArray, and ranges through InterpolationUtil. This frame's own arrays
 * and range list are handed in as the destinations, so a frame reused across steps can keep its
 * buffers when lengths don't change. The constructor fills every array and the range list with
 * empty values, so a fresh frame can be interpolated into without null fields.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.InterpolationUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__5;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

public class RadialGaugeScaleFrame
{
	/**
	 * Each array here is interpolated on its own, so after interpolate its length is the longer of
	 * the matching arrays of the two source frames, and the label-related arrays need not end up
	 * the same length as one another.
	 */
	private double[] _tickAngles;
	private double[] _minorTickAngles;
	private double[] _labelAngles;
	private String[] _labels;
	private double[] _labelWidths;
	private double[] _labelHeights;

	private double[] _labelXOffsets;
	private double[] _labelYOffsets;
	
	/**
	 * Scalar settings start at 0, and interpolate sets each to previous + (next - previous) * p.
	 */
	private double _scaleStartExtent;
	private double _scaleEndExtent;
	private double _labelExtent;
	private double _tickStartExtent;
	private double _tickEndExtent;
	private double _minorTickStartExtent;
	private double _minorTickEndExtent;
	private double _scaleStartAngle;
	private double _scaleEndAngle;
	/**
	 * Brushes start as null; interpolate keeps the font brush null only when both sources have
	 * none.
	 */
	private Brush _tickBrush;
	private double _tickStrokeThickness;
	private double _minorTickStrokeThickness;
	private Brush _minorTickBrush;
	private Brush _scaleBrush;
	private Brush _fontBrush;
	private double _scaleOversweep;
	/**
	 * interpolate never calls setRanges; it passes this list to interpolateRanges as the
	 * destination, so the list object stays the one set here.
	 */
	private List__1<RadialGaugeRangeFrame> _ranges;
	
	/**
	 * Empty arrays and an empty list give interpolate non-null destinations; a frame with no ticks
	 * or labels is represented by zero-length arrays, not null.
	 */
	public RadialGaugeScaleFrame()
	{
		setRanges(new List__1<RadialGaugeRangeFrame>(new TypeInfo(RadialGaugeRangeFrame.class)));
		
		setTickAngles(new double[0]);
		setMinorTickAngles(new double[0]);
		setLabelAngles(new double[0]);
		setLabels(new String[0]);
		setLabelWidths(new double[0]);
		setLabelHeights(new double[0]);
		setLabelXOffsets(new double[0]);
		setLabelYOffsets(new double[0]);
	}
	
	/**
	 * Setters store the reference as given and return it; a null array stored through any array
	 * setter makes interpolate throw NullPointerException when it reads that array's length,
	 * whether on this frame or on a source frame.
	 */
	public double[] setTickAngles(double[] value)
	{
		_tickAngles = value;
		return value;
	}
	public double[] getTickAngles()
	{
		return _tickAngles;
	}
	
	public double[] setMinorTickAngles(double[] value)
	{
		_minorTickAngles = value;
		return value;
	}
	public double[] getMinorTickAngles()
	{
		return _minorTickAngles;
	}
	
	public double[] setLabelAngles(double[] value)
	{
		_labelAngles = value;
		return value;
	}
	public double[] getLabelAngles()
	{
		return _labelAngles;
	}
	
	public String[] setLabels(String[] value)
	{
		_labels = value;
		return value;
	}
	public String[] getLabels()
	{
		return _labels;
	}
	
	
	public double[] setLabelWidths(double[] value)
	{
		_labelWidths = value;
		return value;
	}
	public double[] getLabelWidths()
	{
		return _labelWidths;
	}
	
	
	public double[] setLabelHeights(double[] value)
	{
		_labelHeights = value;
		return value;
	}
	public double[] getLabelHeights()
	{
		return _labelHeights;
	}
	
	
	public double[] setLabelXOffsets(double[] value)
	{
		_labelXOffsets = value;
		return value;
	}
	public double[] getLabelXOffsets()
	{
		return _labelXOffsets;
	}

	public double[] setLabelYOffsets(double[] value)
	{
		_labelYOffsets = value;
		return value;
	}
	public double[] getLabelYOffsets()
	{
		return _labelYOffsets;
	}
	
	
	public double setScaleStartExtent(double value)
	{
		_scaleStartExtent = value;
		return value;
	}
	public double getScaleStartExtent()
	{
		return _scaleStartExtent;
	}
	
	public double setScaleEndExtent(double value)
	{
		_scaleEndExtent = value;
		return value;
	}
	public double getScaleEndExtent()
	{
		return _scaleEndExtent;
	}
	
	public double setLabelExtent(double value)
	{
		_labelExtent = value;
		return value;
	}
	public double getLabelExtent()
	{
		return _labelExtent;
	}
	
	public double setTickStartExtent(double value)
	{
		_tickStartExtent = value;
		return value;
	}
	public double getTickStartExtent()
	{
		return _tickStartExtent;
	}
	
	public double setTickEndExtent(double value)
	{
		_tickEndExtent = value;
		return value;
	}
	public double getTickEndExtent()
	{
		return _tickEndExtent;
	}
	
	public double setMinorTickStartExtent(double value)
	{
		_minorTickStartExtent = value;
		return value;
	}
	public double getMinorTickStartExtent()
	{
		return _minorTickStartExtent;
	}
	
	public double setMinorTickEndExtent(double value)
	{
		_minorTickEndExtent = value;
		return value;
	}
	public double getMinorTickEndExtent()
	{
		return _minorTickEndExtent;
	}
	
	public double setScaleStartAngle(double value)
	{
		_scaleStartAngle = value;
		return value;
	}
	public double getScaleStartAngle()
	{
		return _scaleStartAngle;
	}
	
	public double setScaleEndAngle(double value)
	{
		_scaleEndAngle = value;
		return value;
	}
	public double getScaleEndAngle()
	{
		return _scaleEndAngle;
	}
	
	public Brush setTickBrush(Brush value)
	{
		_tickBrush = value;
		return value;
	}
	public Brush getTickBrush()
	{
		return _tickBrush;
	}
	
	public double setTickStrokeThickness(double value)
	{
		_tickStrokeThickness = value;
		return value;
	}
	public double getTickStrokeThickness()
	{
		return _tickStrokeThickness;
	}
	
	public double setMinorTickStrokeThickness(double value)
	{
		_minorTickStrokeThickness = value;
		return value;
	}
	public double getMinorTickStrokeThickness()
	{
		return _minorTickStrokeThickness;
	}
	
	public Brush setMinorTickBrush(Brush value)
	{
		_minorTickBrush = value;
		return value;
	}
	public Brush getMinorTickBrush()
	{
		return _minorTickBrush;
	}
	
	public Brush setScaleBrush(Brush value)
	{
		_scaleBrush = value;
		return value;
	}

	public Brush getScaleBrush()
	{
		return _scaleBrush;
	}
	
	public Brush setFontBrush(Brush value)
	{
		_fontBrush = value;
		return value;
	}

	public Brush getFontBrush()
	{
		return _fontBrush;
	}
	
	public double setScaleOversweep(double value)
	{
		_scaleOversweep = value;
		return value;
	}
	public double getScaleOversweep()
	{
		return _scaleOversweep;
	}
	
	public List__1<RadialGaugeRangeFrame> setRanges(List__1<RadialGaugeRangeFrame> value)
	{
		_ranges = value;
		return value;
	}
	public List__1<RadialGaugeRangeFrame> getRanges()
	{
		return _ranges;
	}
	
	/**
	 * Blends two numeric arrays position by position with prev + (next - prev) * p, so p = 0 gives
	 * prev's values and p = 1 gives next's, and the result has the longer array's length. Example:
	 * prev = [0, 10], next = [20], p = 0.5 gives dest[0] = 10 and dest[1] = 10 + (20 - 10) * 0.5 =
	 * 15.
	 */
	private double[] interpolateArray(double p, double[] dest, double[] prev, double[] next)
	{
		int maxCount = Math.max(prev.length, next.length);
		int minCount = Math.min(prev.length, next.length);

		// dest is reused only when its length already matches; otherwise a new array is made, so
		// callers must keep the returned array, not the one passed in.
		if (dest.length != maxCount)
			dest = new double[maxCount];

		// An empty source contributes 0 as its last value. Example: prev = [], next = [30, 60], p
		// = 0.5 gives [15, 30].
		double lastPrev = 0;
		if (prev.length > 0)
			lastPrev = prev[prev.length - 1];

		double lastNext = 0;
		if (next.length > 0)
			lastNext = next[next.length - 1];

		// True when prev is the longer array; with equal lengths the second loop runs zero times,
		// so the flag goes unread.
		boolean usePrev = prev.length > next.length;

		int i = 0;

		for (i = 0; i < minCount; i++)
		{
			dest[i] = prev[i] + (next[i] - prev[i]) * p;
		}

		// entries beyond the shorter array are interpolated against its last value
		for (i = minCount; i < maxCount; i++)
		{
			double prevVal;
			double nextVal;

			if (usePrev)
			{
				prevVal = prev[i];
				nextVal = lastNext;
			}
			else
			{
				prevVal = lastPrev;
				nextVal = next[i];
			}

			dest[i] = prevVal + (nextVal - prevVal) * p;
		}

		return dest;
	}
	
	/**
	 * Label text can't be blended, so p is ignored. Shared positions take next's label; extra
	 * positions take next's label at that index, or next's last label when next is shorter.
	 * Example: prev = ["0", "50", "100"], next = ["0", "25"] gives ["0", "25", "25"].
	 */
	private String[] interpolateStringArray(double p, String[] dest, String[] prev, String[] next)
	{
		int maxCount = Math.max(prev.length, next.length);
		int minCount = Math.min(prev.length, next.length);

		if (dest.length != maxCount)
			dest = new String[maxCount];

		String lastPrev = null;
		if (prev.length > 0)
			lastPrev = prev[prev.length - 1];

		String lastNext = null;
		if (next.length > 0)
			lastNext = next[next.length - 1];

		boolean usePrev = prev.length > next.length;

		int i = 0;

		for (i = 0; i < minCount; i++)
		{
			dest[i] = next[i];
		}

		for (i = minCount; i < maxCount; i++)
		{
			String prevVal;
			String nextVal;

			if (usePrev)
			{
				prevVal = prev[i];
				nextVal = lastNext;
			}
			else
			{
				prevVal = lastPrev;
				nextVal = next[i];
			}

			// A null pick from the next side, including the null lastNext of an empty next array,
			// falls back to the prev side, so prev = ["a"], next = [] gives ["a"].
			if (nextVal != null)
				dest[i] = nextVal;
			else
				dest[i] = prevVal;
		}

		return dest;
	}
	
	/**
	 * Overwrites every field of this frame with a blend of previous and next at fraction p. p is
	 * not clamped, so values outside 0..1 extrapolate the numeric fields. previous and next must
	 * be non-null, as must each of their arrays.
	 */
	public void interpolate(double p, RadialGaugeScaleFrame previous,
			RadialGaugeScaleFrame next)
	{
		//Interpolate brushes
		this.setScaleBrush(BrushUtil.getInterpolation(previous.getScaleBrush(), p, next.getScaleBrush(), InterpolationMode.RGB));
		this.setTickBrush(BrushUtil.getInterpolation(previous.getTickBrush(), p, next.getTickBrush(), InterpolationMode.RGB));
		this.setMinorTickBrush(BrushUtil.getInterpolation(previous.getMinorTickBrush(), p, next.getMinorTickBrush(), InterpolationMode.RGB));

		// When both font brushes are null, the result stays null without calling BrushUtil;
		// otherwise BrushUtil decides how a single missing side is handled.
		if (previous.getFontBrush() == null && next.getFontBrush() == null)
		{
			this.setFontBrush(null);
		}
		else
		{
			this.setFontBrush(BrushUtil.getInterpolation(previous.getFontBrush(), p, next.getFontBrush(), InterpolationMode.RGB));
		}

		// Example: a scale start extent of 0.5 on previous and 0.7 on next at p = 0.25 gives 0.5 +
		// 0.2 * 0.25 = 0.55.
		this.setScaleStartExtent(previous.getScaleStartExtent() + (next.getScaleStartExtent() - previous.getScaleStartExtent()) * p);
		this.setScaleEndExtent(previous.getScaleEndExtent() + (next.getScaleEndExtent() - previous.getScaleEndExtent()) * p);
		this.setScaleStartAngle(previous.getScaleStartAngle() + (next.getScaleStartAngle() - previous.getScaleStartAngle()) * p);
		this.setScaleEndAngle(previous.getScaleEndAngle() + (next.getScaleEndAngle() - previous.getScaleEndAngle()) * p);
		this.setScaleOversweep(previous.getScaleOversweep() + (next.getScaleOversweep() - previous.getScaleOversweep()) * p);
		this.setLabelExtent(previous.getLabelExtent() + (next.getLabelExtent() - previous.getLabelExtent()) * p);
		this.setTickStartExtent(previous.getTickStartExtent() + (next.getTickStartExtent() - previous.getTickStartExtent()) * p);
		this.setTickEndExtent(previous.getTickEndExtent() + (next.getTickEndExtent() - previous.getTickEndExtent()) * p);
		this.setMinorTickStartExtent(previous.getMinorTickStartExtent() + (next.getMinorTickStartExtent() - previous.getMinorTickStartExtent()) * p);
		this.setMinorTickEndExtent(previous.getMinorTickEndExtent() + (next.getMinorTickEndExtent() - previous.getMinorTickEndExtent()) * p);
		this.setTickStrokeThickness(previous.getTickStrokeThickness() + (next.getTickStrokeThickness() - previous.getTickStrokeThickness()) * p);
		this.setMinorTickStrokeThickness(previous.getMinorTickStrokeThickness() + (next.getMinorTickStrokeThickness() - previous.getMinorTickStrokeThickness()) * p);
		// Passing this frame's current arrays as dest lets interpolateArray reuse them when the
		// length is unchanged; the setter then stores whichever array came back.
		this.setTickAngles(interpolateArray(p, getTickAngles(), previous.getTickAngles(), next.getTickAngles()));
		this.setMinorTickAngles(interpolateArray(p, getMinorTickAngles(), previous.getMinorTickAngles(), next.getMinorTickAngles()));
		this.setLabelAngles(interpolateArray(p, getLabelAngles(), previous.getLabelAngles(), next.getLabelAngles()));
		this.setLabelWidths(interpolateArray(p, getLabelWidths(), previous.getLabelWidths(), next.getLabelWidths()));
		this.setLabelHeights(interpolateArray(p, getLabelHeights(), previous.getLabelHeights(), next.getLabelHeights()));
		this.setLabelXOffsets(interpolateArray(p, getLabelXOffsets(), previous.getLabelXOffsets(), next.getLabelXOffsets()));
		this.setLabelYOffsets(interpolateArray(p, getLabelYOffsets(), previous.getLabelYOffsets(), next.getLabelYOffsets()));
		this.setLabels(interpolateStringArray(p, getLabels(), previous.getLabels(), next.getLabels()));

		// The range list is passed as the destination and is not reassigned, so the blended ranges
		// are whatever interpolateRanges leaves in it.
		interpolateRanges(p, getRanges(), previous.getRanges(), next.getRanges());
	}
	
	/**
	 * Delegates to InterpolationUtil.interpolateValues with a factory that builds an empty
	 * RadialGaugeRangeFrame and a callback that forwards its four arguments, in order, to
	 * RadialGaugeRangeFrame.interpolate.
	 */
	private void interpolateRanges(double p, List__1<RadialGaugeRangeFrame> interpolatedRanges, List__1<RadialGaugeRangeFrame> previousRanges,
			List__1<RadialGaugeRangeFrame> nextRanges)
	{
		InterpolationUtil.interpolateValues(new TypeInfo(RadialGaugeRangeFrame.class), 
											interpolatedRanges, 
											p, 
											previousRanges, 
											nextRanges, 
			new Func__1<RadialGaugeRangeFrame>(){
				@Override
				public RadialGaugeRangeFrame invoke()
				{
					return new RadialGaugeRangeFrame();
				}
			},new Func__5<Double, Double, RadialGaugeRangeFrame, RadialGaugeRangeFrame, RadialGaugeRangeFrame>(){
				@Override
				public RadialGaugeRangeFrame invoke(Double arg1,
						Double arg2, RadialGaugeRangeFrame arg3,
						RadialGaugeRangeFrame arg4)
				{
					return RadialGaugeRangeFrame.interpolate(arg1, arg2, arg3, arg4);
				}
			});
	}
}
