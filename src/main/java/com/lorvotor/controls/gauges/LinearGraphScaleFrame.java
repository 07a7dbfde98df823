/*
 * Holds one animation keyframe of a linear gauge scale: band extents, tick and minor-tick
 * positions with their brushes and thicknesses, per-label values and metrics, a font brush, and a
 * list of range frames. interpolate fills this frame from a previous and a next frame at a given
 * progress. Scalars are blended linearly and brushes through BrushUtil in RGB mode. Number arrays
 * are blended element by element, labels are picked rather than blended, and ranges are handed to
 * InterpolationUtil. getPathGeometry turns the inner and outer extents into a closed four-corner
 * outline of the scale band.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.InterpolationUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;

abstract class LinearGraphScaleFrame
{
	/**
	 * Starts every array empty and the ranges as an empty list, so interpolate can read lengths
	 * and reuse destinations on a fresh frame; brushes stay null and scalars zero until set.
	 */
	public LinearGraphScaleFrame()
	{
		this.setRanges(new List__1<LinearGraphRectFrame>(new TypeInfo(LinearGraphRectFrame.class)));
		this.setTicks(new double[]{});
		this.setMinorTicks(new double[]{});
		this.setLabelValues(new double[]{});
		this.setLabels(new String[]{});
		this.setLabelWidths(new double[]{});
		this.setLabelHeights(new double[]{});
		this.setLabelXOffsets(new double[]{});
		this.setLabelYOffsets(new double[]{});
	}

	/**
	 * Range band frames; interpolate updates this list in place through interpolateRectFrames
	 * instead of replacing it.
	 */
	private List__1<LinearGraphRectFrame> _ranges;
	public List__1<LinearGraphRectFrame> setRanges(List__1<LinearGraphRectFrame> value)
	{
		this._ranges = value;
		return value;
	}

	public List__1<LinearGraphRectFrame> getRanges()
	{
		return this._ranges;
	}

	private double _scaleStartExtent;
	public double setScaleStartExtent(double value)
	{
		this._scaleStartExtent = value;
		return value;
	}

	public double getScaleStartExtent()
	{
		return this._scaleStartExtent;
	}

	private double _scaleEndExtent;
	public double setScaleEndExtent(double value)
	{
		this._scaleEndExtent = value;
		return value;
	}

	public double getScaleEndExtent()
	{
		return this._scaleEndExtent;
	}

	/**
	 * Inner and outer extents are fractions of the breadth; getPathGeometry multiplies breadth by
	 * them to place the band's two long edges.
	 */
	private double _scaleInnerExtent;
	public double setScaleInnerExtent(double value)
	{
		this._scaleInnerExtent = value;
		return value;
	}

	public double getScaleInnerExtent()
	{
		return this._scaleInnerExtent;
	}

	private double _scaleOuterExtent;
	public double setScaleOuterExtent(double value)
	{
		this._scaleOuterExtent = value;
		return value;
	}

	public double getScaleOuterExtent()
	{
		return this._scaleOuterExtent;
	}

	private double[] _ticks;
	public double[] setTicks(double[] value)
	{
		this._ticks = value;
		return value;
	}

	public double[] getTicks()
	{
		return this._ticks;
	}

	private double _tickStartExtent;
	public double setTickStartExtent(double value)
	{
		this._tickStartExtent = value;
		return value;
	}

	public double getTickStartExtent()
	{
		return this._tickStartExtent;
	}

	private double _tickEndExtent;
	public double setTickEndExtent(double value)
	{
		this._tickEndExtent = value;
		return value;
	}

	public double getTickEndExtent()
	{
		return this._tickEndExtent;
	}

	private Brush _tickBrush;
	public Brush setTickBrush(Brush value)
	{
		this._tickBrush = value;
		return value;
	}

	public Brush getTickBrush()
	{
		return this._tickBrush;
	}

	private double _tickStrokeThickness;
	public double setTickStrokeThickness(double value)
	{
		this._tickStrokeThickness = value;
		return value;
	}

	public double getTickStrokeThickness()
	{
		return this._tickStrokeThickness;
	}

	private double[] _minorTicks;
	public double[] setMinorTicks(double[] value)
	{
		this._minorTicks = value;
		return value;
	}

	public double[] getMinorTicks()
	{
		return this._minorTicks;
	}

	private double _minorTickStartExtent;
	public double setMinorTickStartExtent(double value)
	{
		this._minorTickStartExtent = value;
		return value;
	}

	public double getMinorTickStartExtent()
	{
		return this._minorTickStartExtent;
	}

	private double _minorTickEndExtent;
	public double setMinorTickEndExtent(double value)
	{
		this._minorTickEndExtent = value;
		return value;
	}

	public double getMinorTickEndExtent()
	{
		return this._minorTickEndExtent;
	}

	private Brush _minorTickBrush;
	public Brush setMinorTickBrush(Brush value)
	{
		this._minorTickBrush = value;
		return value;
	}

	public Brush getMinorTickBrush()
	{
		return this._minorTickBrush;
	}

	private double _minorTickStrokeThickness;
	public double setMinorTickStrokeThickness(double value)
	{
		this._minorTickStrokeThickness = value;
		return value;
	}

	public double getMinorTickStrokeThickness()
	{
		return this._minorTickStrokeThickness;
	}

	private double[] _labelValues;
	public double[] setLabelValues(double[] value)
	{
		this._labelValues = value;
		return value;
	}

	public double[] getLabelValues()
	{
		return this._labelValues;
	}

	/**
	 * Label strings are never blended; interpolateStringArray chooses whole strings from the
	 * previous or next frame.
	 */
	private String[] _labels;
	public String[] setLabels(String[] value)
	{
		this._labels = value;
		return value;
	}

	public String[] getLabels()
	{
		return this._labels;
	}

	private double[] _labelWidths;
	public double[] setLabelWidths(double[] value)
	{
		this._labelWidths = value;
		return value;
	}

	public double[] getLabelWidths()
	{
		return this._labelWidths;
	}

	private double[] _labelHeights;
	public double[] setLabelHeights(double[] value)
	{
		this._labelHeights = value;
		return value;
	}

	public double[] getLabelHeights()
	{
		return this._labelHeights;
	}

	private double[] _labelXOffsets;
	public double[] setLabelXOffsets(double[] value)
	{
		this._labelXOffsets = value;
		return value;
	}

	public double[] getLabelXOffsets()
	{
		return this._labelXOffsets;
	}

	private double[] _labelYOffsets;
	public double[] setLabelYOffsets(double[] value)
	{
		this._labelYOffsets = value;
		return value;
	}

	public double[] getLabelYOffsets()
	{
		return this._labelYOffsets;
	}

	private double _labelExtent;
	public double setLabelExtent(double value)
	{
		this._labelExtent = value;
		return value;
	}

	public double getLabelExtent()
	{
		return this._labelExtent;
	}

	private Brush _fontBrush;
	public Brush setFontBrush(Brush value)
	{
		this._fontBrush = value;
		return value;
	}

	public Brush getFontBrush()
	{
		return this._fontBrush;
	}

	/**
	 * Vertical: the band spans y from scaleStartY to scaleStartY + length, with x = scaleStartX +
	 * breadth * extent; e.g. start (10, 0), breadth 100, inner 0.2, outer 0.8, length 200 gives x
	 * 30 and 90, y 0 to 200. Horizontal: y is breadth * (1 - extent), so larger extents sit higher
	 * and scaleStartY is not used; breadth 100 with the same extents gives top y 20, bottom y 80.
	 */
	public PathGeometry getPathGeometry(Point scaleStartPoint, double breadth, double length, LinearScaleOrientation orientation)
	{
		PathGeometry pg = new PathGeometry();
		PathFigure pf = new PathFigure();
		LineSegment tl;
		LineSegment tr;
		LineSegment br;
		LineSegment bl;
		double scaleStartX = scaleStartPoint.getX();
		double scaleStartY = scaleStartPoint.getY();
		if (orientation == LinearScaleOrientation.VERTICAL)
		{
			tl = new LineSegment();
			tl.setPoint(new Point(scaleStartX + (breadth * this.getScaleInnerExtent()), scaleStartY));
			tr = new LineSegment();
			tr.setPoint(new Point(scaleStartX + (breadth * this.getScaleOuterExtent()), scaleStartY));
			br = new LineSegment();
			br.setPoint(new Point(scaleStartX + (breadth * this.getScaleOuterExtent()), scaleStartY + length));
			bl = new LineSegment();
			bl.setPoint(new Point(scaleStartX + (breadth * this.getScaleInnerExtent()), scaleStartY + length));
		}
		else
		{
			tl = new LineSegment();
			tl.setPoint(new Point(scaleStartX, breadth * (1 - this.getScaleOuterExtent())));
			tr = new LineSegment();
			tr.setPoint(new Point(scaleStartX + length, breadth * (1 - this.getScaleOuterExtent())));
			br = new LineSegment();
			br.setPoint(new Point(scaleStartX + length, breadth * (1 - this.getScaleInnerExtent())));
			bl = new LineSegment();
			bl.setPoint(new Point(scaleStartX, breadth * (1 - this.getScaleInnerExtent())));
		}

		// tl only supplies the start point and is not added as a segment; the three added segments
		// plus closing trace the four edges.
		pf.setStartPoint(tl.getPoint());
		pf.getSegments().add(tr);
		pf.getSegments().add(br);
		pf.getSegments().add(bl);
		// Closing the figure draws the final edge from bl back to tl.
		pf.setIsClosed(true);
		pg.getFigures().add(pf);
		return pg;
	}

	/**
	 * Each scalar is previous + (next - previous) * progress with no clamping, so progress 0
	 * reproduces previous, 1 reproduces next, and 0.5 on extents 0.2 and 0.6 gives 0.4.
	 */
	public void interpolate(double progress, LinearGraphScaleFrame previous, LinearGraphScaleFrame next)
	{
		this.setTickBrush(BrushUtil.getInterpolation(previous.getTickBrush(), progress, next.getTickBrush(), InterpolationMode.RGB));
		this.setMinorTickBrush(BrushUtil.getInterpolation(previous.getMinorTickBrush(), progress, next.getMinorTickBrush(), InterpolationMode.RGB));
		// Two null font brushes stay null; otherwise BrushUtil receives both, one of which may be
		// null.
		if (previous.getFontBrush() == null && next.getFontBrush() == null)
		{
			this.setFontBrush(null);
		}
		else
		{
			this.setFontBrush(BrushUtil.getInterpolation(previous.getFontBrush(), progress, next.getFontBrush(), InterpolationMode.RGB));
		}

		this.setScaleStartExtent(previous.getScaleStartExtent() + ((next.getScaleStartExtent() - previous.getScaleStartExtent()) * progress));
		this.setScaleEndExtent(previous.getScaleEndExtent() + ((next.getScaleEndExtent() - previous.getScaleEndExtent()) * progress));
		this.setScaleInnerExtent(previous.getScaleInnerExtent() + ((next.getScaleInnerExtent() - previous.getScaleInnerExtent()) * progress));
		this.setScaleOuterExtent(previous.getScaleOuterExtent() + ((next.getScaleOuterExtent() - previous.getScaleOuterExtent()) * progress));
		this.setLabelExtent(previous.getLabelExtent() + ((next.getLabelExtent() - previous.getLabelExtent()) * progress));
		this.setTickStartExtent(previous.getTickStartExtent() + ((next.getTickStartExtent() - previous.getTickStartExtent()) * progress));
		this.setTickEndExtent(previous.getTickEndExtent() + ((next.getTickEndExtent() - previous.getTickEndExtent()) * progress));
		this.setMinorTickStartExtent(previous.getMinorTickStartExtent() + ((next.getMinorTickStartExtent() - previous.getMinorTickStartExtent()) * progress));
		this.setMinorTickEndExtent(previous.getMinorTickEndExtent() + ((next.getMinorTickEndExtent() - previous.getMinorTickEndExtent()) * progress));
		this.setTickStrokeThickness(previous.getTickStrokeThickness() + ((next.getTickStrokeThickness() - previous.getTickStrokeThickness()) * progress));
		this.setMinorTickStrokeThickness(previous.getMinorTickStrokeThickness() + ((next.getMinorTickStrokeThickness() - previous.getMinorTickStrokeThickness()) * progress));

		// The current array is passed as the destination so it is reused when its length already
		// matches; a new array may come back, hence the result is stored through the setter.
		this.setTicks(this.interpolateArray(progress, this.getTicks(),
		  previous.getTicks(), next.getTicks()));
		this.setMinorTicks(this.interpolateArray(progress, this.getMinorTicks(),
		  previous.getMinorTicks(), next.getMinorTicks()));
		this.setLabelValues(this.interpolateArray(progress, this.getLabelValues(),
		  previous.getLabelValues(), next.getLabelValues()));
		this.setLabelWidths(this.interpolateArray(progress, this.getLabelWidths(),
		  previous.getLabelWidths(), next.getLabelWidths()));
		this.setLabelHeights(this.interpolateArray(progress, this.getLabelHeights(),
		  previous.getLabelHeights(), next.getLabelHeights()));
		this.setLabelXOffsets(this.interpolateArray(progress, this.getLabelXOffsets(),
		  previous.getLabelXOffsets(), next.getLabelXOffsets()));
		this.setLabelYOffsets(this.interpolateArray(progress, this.getLabelYOffsets(),
		  previous.getLabelYOffsets(), next.getLabelYOffsets()));
		this.setLabels(this.interpolateStringArray(progress, this.getLabels(),
		  previous.getLabels(), next.getLabels()));

		// The ranges list object is kept; InterpolationUtil receives it as the destination along
		// with both source lists.
		this.interpolateRectFrames(progress, this.getRanges(), previous.getRanges(), next.getRanges());
	}

	/**
	 * Overlapping indices blend directly; past the shorter array, the shorter side is represented
	 * by its last element, or 0 if it is empty. Example: prev [0, 10, 20], next [5, 15], progress
	 * 0.5 gives [2.5, 12.5, 17.5], where 17.5 blends 20 with next's last value 15. Two empty
	 * inputs return an empty array.
	 */
	private double[] interpolateArray(double progress, double[] dest, double[] prev, double[] next)
	{
		int maxCount = Math.max(prev.length, next.length);
		int minCount = Math.min(prev.length, next.length);
		// Resize...
		if (dest.length != maxCount)
		{
			dest = new double[maxCount];
		}

		double lastPrev = 0;
		if (prev.length > 0)
		{
			lastPrev = prev[prev.length - 1];
		}

		double lastNext = 0;
		if (next.length > 0)
		{
			lastNext = next[next.length - 1];
		}

		int i = 0;
		double prevVal;
		double nextVal;
		// With equal lengths the second loop does not run, so this flag only matters when lengths
		// differ.
		boolean usePrev = prev.length > next.length;
		for (i = 0; i < minCount; i++)
		{
			dest[i] = prev[i] + ((next[i] - prev[i]) * progress);
		}
		for (i = minCount; i < maxCount; i++)
		{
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
			dest[i] = prevVal + ((nextVal - prevVal) * progress);
		}
		return dest;
	}

	/**
	 * progress is not used. Overlapping indices take next's string. In the tail the next side's
	 * string wins unless it is null, then the previous side's is used. Example: prev ["a", "b",
	 * "c"], next ["x"] gives ["x", "x", "x"]; prev ["a"], next ["x", null] gives ["x", "a"].
	 */
	private String[] interpolateStringArray(double progress, String[] dest, String[] prev, String[] next)
	{
		int maxCount = Math.max(prev.length, next.length);
		int minCount = Math.min(prev.length, next.length);
		// Resize...
		if (dest.length != maxCount)
		{
			dest = new String[maxCount];
		}

		String lastPrev = null;
		if (prev.length > 0)
		{
			lastPrev = prev[prev.length - 1];
		}

		String lastNext = null;
		if (next.length > 0)
		{
			lastNext = next[next.length - 1];
		}

		int i = 0;
		String prevVal;
		String nextVal;
		boolean usePrev = prev.length > next.length;
		// Overlapping labels switch to next's text even at progress 0.
		for (i = 0; i < minCount; i++)
		{
			dest[i] = next[i];
		}
		for (i = minCount; i < maxCount; i++)
		{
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
			// A null on the next side falls back to the previous side, so a null appears only when
			// both sides are null.
			if (nextVal != null)
			{
				dest[i] = nextVal;
			}
			else
			{
				dest[i] = prevVal;
			}
		}
		return dest;
	}

	/**
	 * Hands the range lists to InterpolationUtil with a factory for blank LinearGraphRectFrame
	 * instances and a callback that forwards its four arguments to the static
	 * LinearGraphRectFrame.interpolate.
	 */
	protected void interpolateRectFrames(double progress, List__1<LinearGraphRectFrame> interpolatedFrames, List__1<LinearGraphRectFrame> previousFrames, List__1<LinearGraphRectFrame> nextFrames)
	{
		InterpolationUtil.interpolateValues(new TypeInfo(LinearGraphRectFrame.class), interpolatedFrames, progress, previousFrames, nextFrames, new Func__1<LinearGraphRectFrame>()
			{
				public LinearGraphRectFrame invoke()
				{
					return new LinearGraphRectFrame();
				}
			}
			, new Func__5<Double, Double, LinearGraphRectFrame, LinearGraphRectFrame, LinearGraphRectFrame>()
			{
				@Override
				public LinearGraphRectFrame invoke(Double arg1, Double arg2, LinearGraphRectFrame arg3, LinearGraphRectFrame arg4)
				{
					return LinearGraphRectFrame.interpolate(arg1, arg2, arg3, arg4);
				}
			});
	}

	/**
	 * Same delegation as interpolateRectFrames, applied to LinearGraphNeedleFrame lists, for
	 * subclasses that hold needle frames.
	 */
	protected void interpolateNeedleFrames(double progress, List__1<LinearGraphNeedleFrame> interpolatedFrames, List__1<LinearGraphNeedleFrame> previousFrames, List__1<LinearGraphNeedleFrame> nextFrames)
	{
		InterpolationUtil.interpolateValues(new TypeInfo(LinearGraphNeedleFrame.class), interpolatedFrames, progress, previousFrames, nextFrames, new Func__1<LinearGraphNeedleFrame>()
			{
				public LinearGraphNeedleFrame invoke()
				{
					return new LinearGraphNeedleFrame();
				}
			}
			, new Func__5<Double, Double, LinearGraphNeedleFrame, LinearGraphNeedleFrame, LinearGraphNeedleFrame>()
			{
				@Override
				public LinearGraphNeedleFrame invoke(Double arg1, Double arg2, LinearGraphNeedleFrame arg3, LinearGraphNeedleFrame arg4)
				{
					return LinearGraphNeedleFrame.interpolate(arg1, arg2, arg3, arg4);
				}
			});
	}
}
