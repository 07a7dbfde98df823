package com.lorvotor;

import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.uicore.media.Brush;

/**
 * An observable list of brushes, such as a series or slice palette.
 */
public class BrushCollection extends ObservableCollection__1<Brush>
{
	public BrushCollection()
	{
		// The TypeInfo records Brush as the item type, which Java erases from the generic
		// argument.
		super(new TypeInfo(Brush.class));
	}
}
