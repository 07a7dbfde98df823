/*
 * Draws radial columns as Path shapes kept in a pool and mirrored in a list of visible columns.
 * The pool's create, activate, deactivate and destroy hooks add a collapsed path to the list, show
 * it, collapse it, and remove it from the list, so the list holds every path created and not yet
 * destroyed. The series fills each path's geometry, and renderOverride then styles and draws each
 * listed path with either the normal or the hit appearance. onInit must run before the pool
 * creates its first path, since creation writes to the list that onInit sets.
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

	public Pool__1<Path> columns;
	public RadialColumnSeriesView(RadialColumnSeriesImplementation model)
	{
		super(model);
		this.setRadialColumnModel(model);
		Pool__1<Path> pool = new Pool__1<Path>(new TypeInfo(Path.class));
		pool.setCreate(new Func__1<Path>() {
			public Path invoke() { 
				return columnCreate(); 
			} 
		});
		pool.setActivate(new Action__1<Path>() {
			public void invoke(Path column) { 
				columnActivate(column); 
			} 
		});
		pool.setDisactivate(new Action__1<Path>() {
			public void invoke(Path column) { 
				columnDisactivate(column); 
			} 
		});
		pool.setDestroy(new Action__1<Path>() {
			public void invoke(Path column) { 
				columnDestroy(column); 
			} 
		});
		this.columns = pool;
	}

	public void onInit()
	{
		super.onInit();
		// Set here rather than in the constructor; columnCreate adds to this list, so no column
		// may be requested from the pool before onInit runs.
		this.setVisibleColumns(new List__1<Path>(new TypeInfo(Path.class)));
		if (!this.getIsThumbnailView())
		{
			// Resolution 4 and the rectangle legend badge are applied only to the full view; a
			// thumbnail view leaves both unset here.
			this.getModel().setResolution(4);
			// default legend template
			DataTemplate template = new DataTemplate();
			template.setRender(new DataTemplateRenderHandler() {
				public void invoke(final DataTemplateRenderInfo info) { 
					LegendTemplates.rectBadgeTemplate(info); 
				} 
			});
			template.setMeasure(new DataTemplateMeasureHandler() {
				public void invoke(final DataTemplateMeasureInfo info) { 
					LegendTemplates.legendItemBadgeMeasure(info); 
				} 
			});
			this.getModel().setLegendItemBadgeTemplate(template);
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

	public Path columnCreate()
	{
		Path column = new Path();
		this.getVisibleColumns().add(column);
		// A new path starts collapsed and is shown only when the pool activates it.
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}

	public void columnActivate(Path column)
	{
		column.setVisibility(Visibility.VISIBLE);
	}

	public void columnDisactivate(Path column)
	{
		column.setVisibility(Visibility.COLLAPSED);
	}

	public void columnDestroy(Path column)
	{
		// Only destruction removes a path from the list; deactivation just collapses it, so
		// deactivated paths stay listed.
		this.getVisibleColumns().remove(column);
	}

	public void positionRectangle(Rectangle column, double xpos, double ypos, double angle, double centerX, double centerY)
	{
		this.makeDirty();
	}

	protected void setupItemAppearanceOverride(Object item, int index)
	{
		super.setupItemAppearanceOverride(item, index);
		Path column = (Path)item;
		column.setFill(this.getModel().getActualBrush());
		column.setStroke(this.getModel().getActualOutline());
		column.setStrokeThickness(this.getModel().getThickness());
		column.setStrokeDashArray(this.getModel().getDashArray());
		column.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
		super.setupItemHitAppearanceOverride(item, index);
		Path column = (Path)item;
		// Fill and stroke both use the per-index hit brush, and the stroke is 3 wider than the
		// normal thickness, so a hit covers the whole column plus a band around its outline.
		Brush hitBrush = getHitBrush(index);
		column.setFill(hitBrush);
		column.setStroke(hitBrush);
		column.setStrokeThickness(this.getModel().getThickness() + 3);
	}

	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		// Nothing is styled or drawn when the context says not to render.
		if (!context.getShouldRender()) return;
		for (int i = 0; i < this.getVisibleColumns().getCount(); i++)
		{
			// Reads the list's backing array directly, valid only below getCount; the position in
			// the list is the index passed to setupItemAppearance and so picks the hit brush.
			Path column = ((Path[])this.getVisibleColumns().inner)[i];
			this.setupItemAppearance(column, i, isHitContext);
			context.renderPath(column);
		}
	}

	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		int i = 0;
		// Only active pooled columns are exported, named column0, column1 and so on in enumeration
		// order, each tagged Main and Fill.
		for (IEnumerator__1<Path> en = this.columns.getActive().getEnumerator(); en.moveNext(); i++)
		{
			Path column = en.getCurrent();
			PathVisualData rvd = new PathVisualData("column" + Integer.toString(i), column);
			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");
			svd.getShapes().add(rvd);
		}
	}

	/** 
	 Signals the series view to finalize all the previously 
	 activated columns before the next rendering begins.
	 For now will only signal refresh of the area they used to occupy.
	*/
	public void finalizeColumns()
	{
		this.makeDirty();
	}

}
