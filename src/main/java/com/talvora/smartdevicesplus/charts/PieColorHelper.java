package com.talvora.smartdevicesplus.charts;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;

import java.util.List;

/**
 * The slice fills of a pie, in slice order.
 */
final class PieColorHelper extends BrushPalette
{
	PieColorHelper(List<Brush> brushes)
	{
		// The list order is kept, and slice i takes the i-th brush.
		getBrushes().addAll(brushes);
	}
}
