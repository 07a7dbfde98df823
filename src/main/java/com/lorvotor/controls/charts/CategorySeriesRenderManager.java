/*
 * Keeps the styles used to draw each category item and each marker of a category series, and lets
 * a style-override args object change them item by item. The init methods copy the series'
 * brushes, stroke settings and caps into the initial fields and then into the actual fields. They
 * also store the bucket layout and, only when useOverride is true, create the args object. For
 * each item, a pre method resets the actual values to the initial ones and copies them into the
 * args along with the item's index or date range. The matching post method reads the args back and
 * may brighten the brushes for highlighting. setCategoryShapeAppearance or
 * setCategoryMarkerAppearance then pushes the resulting actual values onto the visual.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.DateHelpers;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.shapes.Shape;

import java.util.Calendar;

public class CategorySeriesRenderManager
{
	/**
	 * The actual* fields hold the style for the item now being drawn;
	 * prePerformCategoryStyleOverride resets them from the initial* fields, so an override applied
	 * to one item does not carry over to the next.
	 */
	public Brush actualRenderFill;
	public Brush actualRenderOutline;
	public double actualRenderThickness;
	public DoubleCollection actualRenderDashArray;
	public PenLineCap actualRenderDashCap;
	public double actualRenderRadiusX;
	public double actualRenderRadiusY;
	public double actualRenderOpacity;
	public double actualRenderMiterLimit;
	public PenLineCap actualRenderStartCap;
	public PenLineCap actualRenderEndCap;

	/**
	 * The initial* fields hold the series-level style captured by initCategoryRenderSettings;
	 * radii start at 0 and opacity at 1 rather than being read from the series.
	 */
	public Brush initialRenderFill;
	
	public Brush initialRenderOutline;
	
	public double initialRenderThickness;
	
	public DoubleCollection initialRenderDashArray;
	
	public PenLineCap initialRenderDashCap;
	
	public double initialRenderRadiusX;
	
	public double initialRenderRadiusY;
	
	public double initialRenderOpacity;
	
	public double initialRenderMiterLimit;
	
	public PenLineCap initialRenderStartCap;
	
	public PenLineCap initialRenderEndCap;

	public Brush initialMarkerRenderFill;
	
	public Brush initialMarkerRenderOutline;
	
	public double initialMarkerRenderOpacity;

	/**
	 * Copied into the args by the pre methods; both init methods reset it to false.
	 */
	public boolean actualNegativeShape;

	public boolean actualNegativeMarkerShape;

	public Brush actualMarkerRenderFill;
	
	public Brush actualMarkerRenderOutline;
	
	public double actualMarkerRenderOpacity;

	private AssigningCategoryStyleEventArgs _categoryOverrideArgs;
	/**
	 * Stays null unless initCategoryRenderSettings ran with useOverride true; the pre and post
	 * style methods dereference it, so they require that setup.
	 */
	public AssigningCategoryStyleEventArgs setCategoryOverrideArgs(AssigningCategoryStyleEventArgs value) { _categoryOverrideArgs = value; return value; }
	public AssigningCategoryStyleEventArgs getCategoryOverrideArgs() { return _categoryOverrideArgs; }

	private AssigningCategoryMarkerStyleEventArgs _categoryMarkerOverrideArgs;
	public AssigningCategoryMarkerStyleEventArgs setCategoryMarkerOverrideArgs(AssigningCategoryMarkerStyleEventArgs m_AssigningCategoryMarkerStyleEventArgs) { _categoryMarkerOverrideArgs = m_AssigningCategoryMarkerStyleEventArgs; return m_AssigningCategoryMarkerStyleEventArgs; }
	public AssigningCategoryMarkerStyleEventArgs getCategoryMarkerOverrideArgs() { return _categoryMarkerOverrideArgs; }

	/**
	 * Must run before the marker pre and post methods, since they use the args object created
	 * here. The highlighting totals start at 0 and are only replaced when the series has a viewer.
	 */
	public void initCategoryMarkerRenderSettings(MarkerSeriesImplementation series, boolean useOverride, GetCategoryItemsHandler getItemsHandler, int bucketSize, int firstBucket)
	{
		this.bucketSize = bucketSize;
		this.firstBucket = firstBucket;
		this.actualNegativeMarkerShape = false;
	
		this.initialMarkerRenderFill = series.getActualMarkerBrush();
		this.initialMarkerRenderOutline = series.getActualMarkerOutline();
		this.initialMarkerRenderOpacity = 1;
		
		this.actualMarkerRenderFill = this.initialMarkerRenderFill;
		this.actualMarkerRenderOutline = this.initialMarkerRenderOutline;
		this.actualMarkerRenderOpacity = this.initialMarkerRenderOpacity;
		
		this.setCategoryMarkerOverrideArgs(null);
		if (useOverride)
		{
			this.setCategoryMarkerOverrideArgs(new AssigningCategoryMarkerStyleEventArgs());
			this.getCategoryMarkerOverrideArgs().setMaxAllSeriesHighlightingProgress(0);
			this.getCategoryMarkerOverrideArgs().setSumAllSeriesHighlightingProgress(0);

			if (series.getSeriesViewer() != null)
			{
				this.getCategoryMarkerOverrideArgs().setMaxAllSeriesHighlightingProgress(series.getSeriesViewer().getHighlightingManager().getMaxMarkerHighlightingProgress());
				this.getCategoryMarkerOverrideArgs().setSumAllSeriesHighlightingProgress(series.getSeriesViewer().getHighlightingManager().getSumMarkerHighlightingProgress());
			}

			this.getCategoryMarkerOverrideArgs().setGetItems(getItemsHandler);
		}
	}

	/**
	 * Besides capturing the series style, this also records the category axis and the bucket size
	 * and first bucket offset used by getBucketBounds.
	 */
	public void initCategoryRenderSettings(SeriesImplementation series, boolean useOverride, CategoryAxisBaseImplementation catAxis, GetCategoryItemsHandler getItemsHandler, int bucketSize, int firstBucket)
	{
		this.bucketSize = bucketSize;
		this.firstBucket = firstBucket;
		this.actualNegativeShape = false;
	
		this.initialRenderFill = series.getActualBrush();
		this.initialRenderOutline = series.getActualOutline();
		this.initialRenderThickness = series.getThickness();
		this.initialRenderDashArray = series.getDashArray();
		this.initialRenderDashCap = series.getDashCap();
		this.initialRenderRadiusX = 0;
		this.initialRenderRadiusY = 0;
		this.initialRenderOpacity = 1;
		this.initialRenderMiterLimit = series.getMiterLimit();
		this.initialRenderStartCap = series.getStartCap();
		this.initialRenderEndCap = series.getEndCap();

		this.actualRenderFill = this.initialRenderFill;
		this.actualRenderOutline = this.initialRenderOutline;
		this.actualRenderThickness = this.initialRenderThickness;
		this.actualRenderDashArray = this.initialRenderDashArray;
		this.actualRenderDashCap = this.initialRenderDashCap;
		this.actualRenderRadiusX = this.initialRenderRadiusX;
		this.actualRenderRadiusY = this.initialRenderRadiusY;
		this.actualRenderOpacity = this.initialRenderOpacity;
		this.actualRenderMiterLimit = this.initialRenderMiterLimit;
		this.actualRenderStartCap = this.initialRenderStartCap;
		this.actualRenderEndCap = this.initialRenderEndCap;
		this.actualRenderCategoryAxis = catAxis;

		this.setCategoryOverrideArgs(null);
		if (useOverride)
		{
			this.setCategoryOverrideArgs(new AssigningCategoryStyleEventArgs());
			this.getCategoryOverrideArgs().setMaxAllSeriesHighlightingProgress(0);
			this.getCategoryOverrideArgs().setSumAllSeriesHighlightingProgress(0);

			if (series.getSeriesViewer() != null)
			{
				this.getCategoryOverrideArgs().setMaxAllSeriesHighlightingProgress(series.getSeriesViewer().getHighlightingManager().getMaxHighlightingProgress());
				this.getCategoryOverrideArgs().setSumAllSeriesHighlightingProgress(series.getSeriesViewer().getHighlightingManager().getSumHighlightingProgress());
			}
			this.getCategoryOverrideArgs().setGetItems(getItemsHandler);
		}
	}

	/**
	 * reverseFill uses the outline brush where the fill brush would go. forceFill sets only the
	 * fill and opacity and leaves every stroke property untouched. forceOutline draws the chosen
	 * brush as the stroke and leaves the fill as it was. Otherwise both fill and stroke are set.
	 * The setMiterLimit flag is not consulted.
	 */
	public void setCategoryShapeAppearance(Shape item, boolean forceOutline, boolean forceFill, boolean setMiterLimit, boolean reverseFill)
	{
		Brush fillBrush = this.actualRenderFill;
		if (reverseFill)
			fillBrush = this.actualRenderOutline;

		if (forceFill)
		{
			item.setFill(fillBrush);
		}
		else
		{
			if (forceOutline)
			{
				item.setStroke(fillBrush);
			}
			else
			{
				item.setFill(fillBrush);
				item.setStroke(this.actualRenderOutline);
			}
			item.setStrokeThickness(this.actualRenderThickness);
			item.setStrokeDashArray(this.actualRenderDashArray);
			// The dash cap is passed as its underlying value rather than the PenLineCap object, so
			// actualRenderDashCap must be non-null here.
			item.setStrokeDashCap(this.actualRenderDashCap.getValue());
		}
		item.setOpacity(this.actualRenderOpacity);
	}

	/**
	 * Marker opacity goes on the marker itself, while the brushes go on its data context.
	 * ActualItemBrush mirrors ItemBrush, and the outline thickness is fixed at 0.5.
	 */
	public void setCategoryMarkerAppearance(Marker item, DataContext props)
	{
		item.setOpacity(this.actualMarkerRenderOpacity);

		props.setItemBrush(this.actualMarkerRenderFill);
		props.setActualItemBrush(props.getItemBrush());
		props.setOutline(this.actualMarkerRenderOutline);

		props.setThickness(.5);
	}

	/**
	 * Maps a bucket number to an inclusive item-index range, first within the visible buckets and
	 * then shifted by firstBucket buckets, clamping each end to the last item index. Example: 100
	 * items, bucketSize 4, firstBucket 2, bucket 3 gives 12..15, which is shifted by 8 to 20..23.
	 * With 0 items, both ends clamp to -1.
	 */
	protected int[] getBucketBounds(int itemsLength, int bucketNumber)
	{
		int maxVal = itemsLength - 1;
		int bucketSize = this.bucketSize;
		int start = Math.min(bucketNumber * bucketSize, maxVal);
		int end = Math.min(start + bucketSize - 1, maxVal);
		start = Math.min(start + this.firstBucket * bucketSize, maxVal);
		end = Math.min(end + this.firstBucket * bucketSize, maxVal);

		return new int[] { start, end };
	}
	
	public int bucketSize;
	public int firstBucket;

	public CategoryAxisBaseImplementation actualRenderCategoryAxis;
	/**
	 * Lightens the fill and outline by half the highlighting progress, so a progress of 1 lightens
	 * by 0.5; it does nothing when info is null.
	 */
	protected void applyHighlightingStyle(HighlightingInfo info)
	{
		if (info == null)
			return;

		double progress = info.getProgress() * .5;
		this.actualRenderFill = getBrightenedBrush(this.actualRenderFill, progress);
		this.actualRenderOutline = getBrightenedBrush(this.actualRenderOutline, progress);
	}
	
	/**
	 * A null brush is returned unchanged, so a series without a fill or outline stays without one
	 * when highlighted.
	 */
	protected Brush getBrightenedBrush(Brush baseBrush, double progress)
	{
		if (baseBrush == null)
			return baseBrush;

		return BrushUtil.getLightened(baseBrush, progress);
	}

	protected void applyMarkerHighlightingStyle(HighlightingInfo info)
	{
		if (info == null)
			return;

		double progress = info.getProgress() * .5;
		this.actualMarkerRenderFill = getBrightenedBrush(this.actualMarkerRenderFill, progress);
		this.actualMarkerRenderOutline = getBrightenedBrush(this.actualMarkerRenderOutline, progress);
	}

	/**
	 * A positionIndex of -1 stands for the whole series. On a sorting axis this range is the axis'
	 * full minimum-to-maximum date span, and the cast assumes a date-time axis. Otherwise it is
	 * indexes 0 through positionsLength - 1. forceIsVertical is not read.
	 */
	protected void populateArgsBounds(AssigningCategoryStyleEventArgsBase args, boolean isSorting, List__1<float[]> positions, int positionIndex, int positionsLength, CategoryAxisBaseImplementation horAxisImpl, ScalerParams xScaler, boolean forceIsVertical, boolean isForMarkerEvent)
	{
		if (-1 == positionIndex)
		{
			if (isSorting)
			{
				args.setHasDateRange(true);
				args.setStartDate(((CategoryDateTimeXAxisImplementation)horAxisImpl).getActualMinimumValue());
				args.setEndDate(((CategoryDateTimeXAxisImplementation)horAxisImpl).getActualMaximumValue());
			}
			else
			{
				args.setHasDateRange(false);
				args.setStartIndex(0);
				args.setEndIndex(positionsLength - 1);
			}
		}
		else
		{
			if (isSorting)
			{
				// Element 0 of each position is its x pixel, which is converted back to an axis
				// value and read as a date in long form. The range runs from this position to the
				// next one, or collapses to a single date at the last position.
				long date1 = (long) horAxisImpl.getUnscaledValue(positions.inner[positionIndex][0], xScaler);
				long date2 = date1;
				if (positionIndex + 1 < positions.getCount())
				{
					date2 = (long) horAxisImpl.getUnscaledValue(positions.inner[positionIndex + 1][0], xScaler);
				}
				args.setHasDateRange(true);
				args.setStartDate(DateHelpers.getDate(date1));
				args.setEndDate(DateHelpers.getDate(date2));
				// On an inverted axis, the next position's pixel maps to the opposite side, so the
				// dates are swapped.
				if (horAxisImpl.getIsInverted())
				{
					Calendar tempDate = args.getEndDate();
					args.setEndDate(args.getStartDate());
					args.setStartDate(tempDate);
				}
				// A marker belongs to a single item, so its index range is just that position; a
				// shape covers a whole bucket of items.
				if (isForMarkerEvent)
				{
					args.setStartIndex(positionIndex);
					args.setEndIndex(positionIndex);
				}
				else
				{
					int[] bucketBounds = this.getBucketBounds(positionsLength, positionIndex);
					args.setStartIndex(bucketBounds[0]);
					args.setEndIndex(bucketBounds[1]);
				}
			}
			else if (isForMarkerEvent)
			{
				args.setStartIndex(positionIndex);
				args.setEndIndex(positionIndex);
			}
			else
			{
				int[] bucketBounds = this.getBucketBounds(positionsLength, positionIndex);
				args.setHasDateRange(false);
				args.setStartIndex(bucketBounds[0]);
				args.setEndIndex(bucketBounds[1]);
			}
		}
	}

	/**
	 * Caps and miter limit are not reset here because the args carry no such properties, so they
	 * keep the values set at init.
	 */
	public void prePerformCategoryStyleOverride(List__1<float[]> positions, int positionIndex, int positionsLength, CategoryAxisBaseImplementation horAxisImpl, ScalerParams xScaler, boolean forceIsVertical, boolean isInTransition)
	{
		this.actualRenderFill = this.initialRenderFill;
		this.actualRenderOutline = this.initialRenderOutline;
		this.actualRenderThickness = this.initialRenderThickness;
		this.actualRenderDashArray = this.initialRenderDashArray;
		this.actualRenderDashCap = this.initialRenderDashCap;
		this.actualRenderRadiusX = this.initialRenderRadiusX;
		this.actualRenderRadiusY = this.initialRenderRadiusY;
		this.actualRenderOpacity = this.initialRenderOpacity;

		AssigningCategoryStyleEventArgs args = this.getCategoryOverrideArgs();

		populateArgsBounds(args, horAxisImpl.getIsSorting(), positions, positionIndex, positionsLength, horAxisImpl, xScaler, forceIsVertical, false);

		args.setFill(this.actualRenderFill);
		args.setStroke(this.actualRenderOutline);
		args.setStrokeThickness(this.actualRenderThickness);
		args.setStrokeDashArray(this.actualRenderDashArray);
		args.setStrokeDashCap(this.actualRenderDashCap);
		args.setRadiusX(this.actualRenderRadiusX);
		args.setRadiusY(this.actualRenderRadiusY);
		args.setOpacity(this.actualRenderOpacity);

		args.setIsNegativeShape(this.actualNegativeShape);
		// Cleared for each item so that the post method applies default highlighting unless the
		// override marks highlighting as handled for this item.
		args.setHighlightingHandled(false);
	}

	/**
	 * Whatever the args hold after the pre call, including changes made to them in between,
	 * becomes the actual style. Default highlighting then brightens it only when dynamic
	 * highlighting is on, the args did not report it handled, and highlighting is not suppressed.
	 */
	public void postPerformCategoryStyleOverride(HighlightingInfo highlightingInfo, boolean suppressHighlighting, boolean useDynamicHighlighting)
	{
		AssigningCategoryStyleEventArgs args = this.getCategoryOverrideArgs();

		this.actualRenderFill = args.getFill();
		this.actualRenderOutline = args.getStroke();
		this.actualRenderThickness = args.getStrokeThickness();
		this.actualRenderDashArray = args.getStrokeDashArray();
		this.actualRenderDashCap = args.getStrokeDashCap();
		this.actualRenderRadiusX = args.getRadiusX();
		this.actualRenderRadiusY = args.getRadiusY();
		this.actualRenderOpacity = args.getOpacity();

		if (useDynamicHighlighting && !args.getHighlightingHandled() && !suppressHighlighting)
			this.applyHighlightingStyle(highlightingInfo);
	}

	/**
	 * Only fill, outline and opacity take part for markers; bounds are built in marker mode, so
	 * each marker gets a single-index range.
	 */
	public void prePerformCategoryMarkerStyleOverride(List__1<float[]> positions, int positionIndex, int positionsLength, CategoryAxisBaseImplementation horAxisImpl, ScalerParams xScaler, boolean forceIsVertical, boolean isInTransition)
	{
		this.actualMarkerRenderFill = this.initialMarkerRenderFill;
		this.actualMarkerRenderOutline = this.initialMarkerRenderOutline;
		this.actualMarkerRenderOpacity = this.initialMarkerRenderOpacity;
		AssigningCategoryStyleEventArgsBase args = this.getCategoryMarkerOverrideArgs();

		populateArgsBounds(args, horAxisImpl.getIsSorting(), positions, positionIndex, positionsLength, horAxisImpl, xScaler, forceIsVertical, true);

		args.setFill(this.actualMarkerRenderFill);
		args.setStroke(this.actualMarkerRenderOutline);
		args.setOpacity(this.actualMarkerRenderOpacity);

		args.setIsNegativeShape(this.actualNegativeMarkerShape);
		args.setHighlightingHandled(false);
	}

	/**
	 * The marker counterpart of postPerformCategoryStyleOverride, with the same three conditions
	 * gating the brightening.
	 */
	public void postPerformCategoryMarkerStyleOverride(HighlightingInfo highlightingInfo, boolean suppressHighlighting, boolean useDynamicHighlighting)
	{
		AssigningCategoryStyleEventArgsBase args = this.getCategoryMarkerOverrideArgs();
		this.actualMarkerRenderFill = args.getFill();
		this.actualMarkerRenderOutline = args.getStroke();
		this.actualMarkerRenderOpacity = args.getOpacity();

		if (useDynamicHighlighting && !args.getHighlightingHandled() && !suppressHighlighting)
			this.applyMarkerHighlightingStyle(highlightingInfo);
	}
}
