/*
 * Draws a radial column series as a set of pooled Path shapes. The pool's create callback adds
 * each new path to visibleColumns collapsed. Activate shows a path and deactivate collapses it,
 * while destroy removes it from the list. Rendering styles and draws every path in visibleColumns
 * by its list position. Export covers only the pool's active paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class RadialColumnSeriesView extends AnchoredRadialSeriesView 
{
	private RadialColumnSeriesImplementation _radialColumnModel;
	protected RadialColumnSeriesImplementation setRadialColumnModel(RadialColumnSeriesImplementation value)
	{
		this._radialColumnModel = value;
		return value;
	}
	protected RadialColumnSeriesImplementation getRadialColumnModel()
	{
		return this._radialColumnModel;
	}

	public RadialColumnSeriesView(RadialColumnSeriesImplementation model)
	{
		super(model);
		this.setRadialColumnModel(model);

		// The pool's lifecycle callbacks route to the column methods below.
		this.columns = new Pool__1<Path>(new TypeInfo(Path.class));
		this.columns.setCreate(new Func__1<Path>() {
@Override
public Path invoke()
{
return RadialColumnSeriesView.this.columnCreate();
}
}
);
		this.columns.setActivate(new Action__1<Path>() {
@Override
public void invoke(Path p)
{
RadialColumnSeriesView.this.columnActivate(p);
}
}
);
		this.columns.setDisactivate(new Action__1<Path>() {
@Override
public void invoke(Path p)
{
RadialColumnSeriesView.this.columnDisactivate(p);
}
}
);
		this.columns.setDestroy(new Action__1<Path>(){
@Override
public void invoke(Path p)
{
RadialColumnSeriesView.this.columnDestroy(p);
}
}
);
	}

	/**
	* Initializes the view.
	
	*/
	public void onInit()
	{
		super.onInit();

		// The list is created here, not in the constructor, so columnCreate only works after
		// onInit.
		this.setVisibleColumns(new List__1<Path>(new TypeInfo(Path.class)));

		if (this.getIsThumbnailView() == false)
		{


			// Only a full view, not a thumbnail, sets the resolution and a legend badge template
			// built from the rectangle badge render and measure handlers.
			this.getModel().setResolution(4);

			DataTemplate dt = new DataTemplate();
			dt.setRender(new DataTemplateRenderHandler() {
@Override
public void invoke(DataTemplateRenderInfo ri)
{
LegendTemplates.rectBadgeTemplate(ri);
}
}
);
			dt.setMeasure(new DataTemplateMeasureHandler(){
@Override
public void invoke(DataTemplateMeasureInfo mi)
{
LegendTemplates.legendItemBadgeMeasure(mi);
}
}
);


			this.getModel().setLegendItemBadgeTemplate(dt);

		}

	}

	private List__1<Path> _visibleColumns;
	protected List__1<Path> setVisibleColumns(List__1<Path> value)
	{
		this._visibleColumns = value;
		return value;
	}
	protected List__1<Path> getVisibleColumns()
	{
		return this._visibleColumns;
	}

	public Pool__1<Path> columns;
	public Path columnCreate()
	{
		Path p = new Path();
		// A created path stays in visibleColumns while deactivated, so the list can hold collapsed
		// paths until the pool destroys them.
		this.getVisibleColumns().add(p);
		p.setVisibility(Visibility.COLLAPSED);
		return p;
	}

	public void columnActivate(Path p)
	{
		p.setVisibility(Visibility.VISIBLE);
	}

	public void columnDisactivate(Path p)
	{
		p.setVisibility(Visibility.COLLAPSED);
	}

	public void columnDestroy(Path p)
	{
		this.getVisibleColumns().remove(p);
	}

	public void finalizeColumns()
	{
		// Only marks the view dirty so the next render pass picks up changes.
		this.makeDirty();
	}
	public void positionRectangle(Rectangle p, double left, double top, double width, double height, double angleDelta)
	{
		// Only marks the view dirty.
		this.makeDirty();
	}

	protected void setupItemAppearanceOverride(Object element, int index)
	{
		super.setupItemAppearanceOverride(element, index);
		Path path = (Path)element;
		path.setFill(this.getModel().getActualBrush());
		path.setStroke(this.getModel().getActualOutline());
		path.setStrokeThickness(this.getModel().getThickness());
		path.setStrokeDashArray(this.getModel().getDashArray());
		path.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	protected void setupItemHitAppearanceOverride(Object element, int index)
	{
		super.setupItemHitAppearanceOverride(element, index);
		Path path = (Path)element;
		// Fill and stroke both use the per-index hit brush, and the stroke is thickened by
		// HIT_THICKNESS_AUGMENT.
		Brush brush = getHitBrush(index);
		path.setFill(brush);
		path.setStroke(brush);
		path.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	protected void renderOverride(RenderingContext context, boolean updateData)
	{
		super.renderOverride(context, updateData);

		if (!context.getShouldRender())
		{
			return;
		}

		// Reads the list's backing array up to its count. This includes collapsed paths, and i is
		// the list position passed as the item index.
		for (int i = 0; i < this.getVisibleColumns().getCount(); ++i)
		{
			Path p = this.getVisibleColumns().inner[i];
			this.setupItemAppearance(p, i, updateData);
			context.renderPath(p);
		}

	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		int i = 0;
		// Only active pool paths are exported, named column0, column1 and so on in pool order,
		// each tagged Main and Fill.
		IEnumerator__1 en = this.columns.getActive().getEnumerator();
		while (en.moveNext())
		{
			Path p = (Path)en.getCurrent();
			PathVisualData shape = new PathVisualData("column" + i, p);
			shape.getTags().add("Main");
			shape.getTags().add("Fill");
			data.getShapes().add(shape);
			i++;
		}

	}

}
