/*
 * Measures and places the children with the same wrapping rule twice. onMeasure adds up line
 * heights to size the view, and onLayout repeats the rule against the final width. The two loops
 * must keep identical break tests, or children would land outside the measured size. GONE children
 * take no space and add no spacing.
 */
package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * the width. Children are separated by the spacing (pixels); lines by the spacing times the line
 * spacing factor.
 */
public class DVFlowLayout extends ViewGroup
{
	private final int spacing;
	private final int lineSpacing;

	public DVFlowLayout(Context context, int spacing, double lineSpacingFactor)
	{
		super(context);
		this.spacing = spacing;
		// Rounded to whole pixels: for example, spacing 8 and factor 1.5 give 12 pixels between
		// lines.
		this.lineSpacing = (int)Math.round(spacing * lineSpacingFactor);
	}

	/**
	 * Layout params for the flow inside a linear parent (width, height, weight).
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams
	{
		public LayoutParams(int width, int height, float weight)
		{
			super(width, height, weight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Integer.MAX_VALUE stands for no limit when the parent leaves the width unspecified.
		int maxWidth = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec));
		int available = maxWidth - getPaddingLeft() - getPaddingRight();

		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			// The x > 0 test keeps the first child of a line from starting an empty line, so a
			// child wider than the whole width still gets a line of its own. Example: with
			// available 100, spacing 10 and children 60 and 50, x is 70 after the first child, and
			// 70 + 50 > 100 breaks.
			if (x > 0 && x + childWidth > available)
			{
				height += lineHeight + lineSpacing;
				x = 0;
				lineHeight = 0;
			}
			x += childWidth;
			// widest is taken before the spacing is added, so the measured width never counts the
			// gap after a line's last child.
			widest = Math.max(widest, x);
			x += spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The loop only adds a line's height when the next line starts, so the last line is added
		// here, with no lineSpacing after it.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the parent's width; otherwise the view shrinks to its widest line plus
		// padding, capped at the limit.
		int width = (widthMode == MeasureSpec.EXACTLY ? maxWidth : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight()));

		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Breaks use the width actually laid out rather than the measure spec.
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			int childWidth = child.getMeasuredWidth();
			if (x > 0 && x + childWidth > available)
			{
				y += lineHeight + lineSpacing;
				x = 0;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			child.layout(left, y, left + childWidth, y + child.getMeasuredHeight());
			x += childWidth + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
