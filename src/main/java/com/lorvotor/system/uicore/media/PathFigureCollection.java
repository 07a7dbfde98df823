/*
 * Observable list of PathFigure, handing PathFigure's TypeInfo to the base as the element type.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class PathFigureCollection extends ObservableCollection__1<PathFigure>
{
	public PathFigureCollection()
	{
		super(new TypeInfo(PathFigure.class));
	}
}
