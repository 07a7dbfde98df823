package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class BrushCollection extends ObservableCollection__1<Brush>
{
	public BrushCollection()
	{
		super(new TypeInfo(Brush.class));
	}
}
