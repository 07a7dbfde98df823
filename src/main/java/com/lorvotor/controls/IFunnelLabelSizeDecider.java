/*
 * Declares one method that returns a label Size for a SliceInfo, with a flag for outer slices.
 */
package com.lorvotor.controls;

import com.lorvotor.system.uicore.Size;

interface IFunnelLabelSizeDecider
{
	Size decideLabelSize(SliceInfo info, boolean outerSlice);
}
