/*
 * Holds one animation keyframe of category item highlight rectangles, stored in a dictionary keyed
 * by each rectangle's time stamp, and blends two such frames into this one. The constructor builds
 * a dictionary interpolator from four callbacks: a per-rectangle blend, a key selector, a filter
 * and a factory for new rectangles. interpolate hands this frame's dictionary as the target, plus
 * both source dictionaries, to that interpolator. The interpolator then uses interpolateRect to
 * blend each rectangle field by field.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * Defines a custom class that extends the base Frame class.  It wraps the dictionary of item rectangles in a frame  and defines how we should interpolate the many different properties  of the item rectangles.
 */
public class CategoryItemHighlightLayerFrame extends Frame
{
	/** 
	 * The Dictionary of item highlight rectangles for this series.  Indexed by time stamp.
	 */
	private Dictionary__2<Long, ItemHighlightFrameRect> _rects;
	/**
	 * Built once in the constructor and reused by every interpolate call, so its callbacks stay
	 * bound to this instance.
	 */
	private DictInterpolator__3<Long, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame> _interpolator;

	/** 
	 * Initializes a new instance of this frame class.
	 */
	public CategoryItemHighlightLayerFrame()
	{
		// The dictionary is created here so getRects never returns null before the first
		// interpolation writes into it.
		this.setRects(new Dictionary__2<Long, ItemHighlightFrameRect>(new TypeInfo(Long.class), new TypeInfo(ItemHighlightFrameRect.class)));

		_interpolator = new DictInterpolator__3<Long, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame>(new TypeInfo(Long.class), new TypeInfo(ItemHighlightFrameRect.class), new TypeInfo(CategoryItemHighlightLayerFrame.class),
			new Action__6<ItemHighlightFrameRect, Float, ItemHighlightFrameRect, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame, CategoryItemHighlightLayerFrame >()
			{
				public void invoke(ItemHighlightFrameRect target, Float progress, ItemHighlightFrameRect start, ItemHighlightFrameRect end, CategoryItemHighlightLayerFrame startFrame, CategoryItemHighlightLayerFrame endFrame)
				{
					// The boxed Float progress is unboxed here, so a null progress would throw a
					// NullPointerException.
					CategoryItemHighlightLayerFrame.this.interpolateRect(target, progress, start, end, startFrame, endFrame);
				}
			},
			new Func__2<ItemHighlightFrameRect, Long>()
			{
				public Long invoke(ItemHighlightFrameRect rect)
				{
					// The key is the rectangle's time stamp, matching how the rects dictionary is
					// indexed.
					return rect.getTimeStamp();
				}
			},
			new Func__2<ItemHighlightFrameRect, Boolean>()
			{
				public Boolean invoke(ItemHighlightFrameRect rect)
				{
					// Accepts every rectangle, so no source item is ever filtered out.
					return true;
				}
			},
			new Func__1<ItemHighlightFrameRect>()
			{
				public ItemHighlightFrameRect invoke()
				{
					// Supplies blank target rectangles that interpolateRect then fills in
					// completely.
					return new ItemHighlightFrameRect();
				}
			}
		);
	}

	/** 
	 * The Dictionary of item highlight rectangles for this series.  Indexed by time stamp.
	 */
	public Dictionary__2<Long, ItemHighlightFrameRect> setRects(Dictionary__2<Long, ItemHighlightFrameRect> value)
	{
		_rects = value;
		return value;
	}

	/** 
	 * The Dictionary of item highlight rectangles for this series.  Indexed by time stamp.
	 */
	public Dictionary__2<Long, ItemHighlightFrameRect> getRects()
	{
		return _rects;
	}

	/**
	 * Defines an interpolation over time of all parameters of a rectangle.
	 */
	protected void interpolateRect(ItemHighlightFrameRect target, float progress, ItemHighlightFrameRect start, ItemHighlightFrameRect end, CategoryItemHighlightLayerFrame startFrame, CategoryItemHighlightLayerFrame endFrame)
	{
		// The time stamp is copied, not blended: it comes from end when present, otherwise from
		// start, otherwise 0.
		if (end != null)
		{
			target.setTimeStamp(end.getTimeStamp());
		}
		else if (start != null)
		{
			target.setTimeStamp(start.getTimeStamp());
		}
		else
		{
			target.setTimeStamp(0);
		}

		// Each numeric field follows the same rule. If start is absent or NaN, the end value is
		// used (NaN when end is absent); if only end is absent or NaN, the result is NaN;
		// otherwise the value is linear. For example, a top of 10 blending to 30 at progress 0.25
		// gives 10 + 0.25 * 20 = 15.
		if ((start == null || Double.isNaN(start.getTop())))
		{
			target.setTop(end != null ? end.getTop() : Double.NaN);
		}
		else if (end == null || Double.isNaN(end.getTop()))
		{
			target.setTop(Double.NaN);
		}
		else
		{
			target.setTop(start.getTop() + progress * (end.getTop() - start.getTop()));
		}

		if (start == null || Double.isNaN(start.getLeft()))
		{
			target.setLeft(end != null ? end.getLeft() : Double.NaN);
		}
		else if (end == null || Double.isNaN(end.getLeft()))
		{
			target.setLeft(Double.NaN);
		}
		else
		{
			target.setLeft(start.getLeft() + progress * (end.getLeft() - start.getLeft()));
		}

		if (start == null || Double.isNaN(start.getRight()))
		{
			target.setRight(end != null ? end.getRight() : Double.NaN);
		}
		else if (end == null || Double.isNaN(end.getRight()))
		{
			target.setRight(Double.NaN);
		}
		else
		{
			target.setRight(start.getRight() + progress * (end.getRight() - start.getRight()));
		}

		if (start == null || Double.isNaN(start.getBottom()))
		{
			target.setBottom(end != null ? end.getBottom() : Double.NaN);
		}
		else if (end == null || Double.isNaN(end.getBottom()))
		{
			target.setBottom(Double.NaN);
		}
		else
		{
			target.setBottom(start.getBottom() + progress * (end.getBottom() - start.getBottom()));
		}

		if (start == null || Double.isNaN(start.getStrokeThickness()))
		{
			target.setStrokeThickness(end != null ? end.getStrokeThickness() : Double.NaN);
		}
		else if (end == null || Double.isNaN(end.getStrokeThickness()))
		{
			target.setStrokeThickness(Double.NaN);
		}
		else
		{
			target.setStrokeThickness(start.getStrokeThickness() + progress * (end.getStrokeThickness() - start.getStrokeThickness()));
		}

		// Brushes follow the same fallback rule with null in place of NaN; only when both are
		// present are they blended in RGB space by BrushUtil.
		if (start == null || start.getBrush() == null)
		{
			target.setBrush(end != null ? end.getBrush() : null);
		}
		else if (end == null || end.getBrush() == null)
		{
			target.setBrush(null);
		}
		else
		{
			target.setBrush(BrushUtil.getInterpolation(start.getBrush(), progress, end.getBrush(), InterpolationMode.RGB));
		}

		if (start == null || start.getOutline() == null)
		{
			target.setOutline(end != null ? end.getOutline() : null);
		}
		else if (end == null || end.getOutline() == null)
		{
			target.setOutline(null);
		}
		else
		{
			target.setOutline(BrushUtil.getInterpolation(start.getOutline(), progress, end.getOutline(), InterpolationMode.RGB));
		}

		// The marker template is never blended: when both sides have one, the end template is used
		// at any progress, so the change snaps rather than fades.
		if (start == null || start.getMarkerTemplate() == null)
		{
			target.setMarkerTemplate(end != null ? end.getMarkerTemplate() : null);
		}
		else if (end == null || end.getMarkerTemplate() == null)
		{
			target.setMarkerTemplate(null);
		}
		else
		{
			target.setMarkerTemplate(end.getMarkerTemplate());
		}

		// Like the marker template, the data item snaps to end's item whenever both sides have
		// one.
		if (start == null || start.getDataItem() == null)
		{
			target.setDataItem(end != null ? end.getDataItem() : null);
		}
		else if (end == null || end.getDataItem() == null)
		{
			target.setDataItem(null);
		}
		else
		{
			target.setDataItem(end.getDataItem());
		}
	}

	/** 
	 * Defines a linear interpolation of a set of item highlight rectangles from one  keyFrame to another.  It also interpolates all properties from the rectangle.
	 */
	public void interpolate(float progress, Frame start, Frame end)
	{
		// Both frames must be of this class; any other Frame type throws ClassCastException, and a
		// null frame fails at getRects below.
		CategoryItemHighlightLayerFrame startFrame = (CategoryItemHighlightLayerFrame)start;
		CategoryItemHighlightLayerFrame endFrame = (CategoryItemHighlightLayerFrame)end;
		// This frame's own dictionary is the output that receives the blended rectangles.
		_interpolator.interpolate(this.getRects(), progress, startFrame.getRects(), endFrame.getRects(), startFrame, endFrame);
	}
}
