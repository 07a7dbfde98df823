/*
 * View for a radial column series. It owns a pool of Path columns whose create, activate,
 * disactivate and destroy callbacks maintain a list of created columns and toggle their
 * visibility. It draws every path in that list with the model's brush, outline and dash settings.
 * onInit must run before the pool creates a column, because columnCreate appends to the list that
 * onInit allocates.
 */
package com.lorvotor.controls;

class RadialColumnSeriesView extends AnchoredRadialSeriesView {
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

	public RadialColumnSeriesView(RadialColumnSeriesImplementation model) {
		super(model);
		this.setRadialColumnModel(model);
		// An anonymous object builds the pool inline, so all four callbacks are wired before the
		// pool is assigned to the field.
		this.columns = new Object() {


			Pool__1<Path> create()
			{
				Pool__1<Path> pool = new Pool__1<Path>(new TypeInfo(Path.class)); 
				pool.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnCreate") {

							@Override
							public Path invoke() { return RadialColumnSeriesView.this.columnCreate();
							}}
						);
						pool.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnActivate") {


							@Override
							public void invoke(Path column) {
								RadialColumnSeriesView.this.columnActivate(column);
							}}
						);
						pool.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnDisactivate") {


							@Override
							public void invoke(Path column) {
								RadialColumnSeriesView.this.columnDisactivate(column);
							}}
						);
						pool.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnDestroy") {


							@Override
							public void invoke(Path column) {
								RadialColumnSeriesView.this.columnDestroy(column);
							}}
						);
						return pool;
			}}.create();
	}

	/**
	 * Holds every column the pool has created and not yet destroyed, collapsed ones included.
	 * Rendering iterates this list.
	 */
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


	@Override
	public void onInit(){
		super.onInit();
		this.setVisibleColumns(new List__1<Path>(new TypeInfo(Path.class)));
		// Thumbnail views skip the resolution and legend badge setup.
		if (!this.getIsThumbnailView())
		{
			// The resolution is 4 device-independent units converted to pixels.
			this.getModel().setResolution(DeviceUtils.toPixelUnits(4));
					
			// The legend badge is a rectangle badge, drawn and measured by LegendTemplates.
			this.getModel().setLegendItemBadgeTemplate(
				new Object() {

					DataTemplate invoke() {
						DataTemplate template = new DataTemplate();
						template.setRender(
							new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
								@Override
								public void invoke(DataTemplateRenderInfo obj) {
									LegendTemplates.rectBadgeTemplate(obj);								
								}
							}
						);
						template.setMeasure(
							new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
								@Override
								public void invoke(DataTemplateMeasureInfo obj) {
									LegendTemplates.legendItemBadgeMeasure(obj);
								}
							}
						);
						return template;		
					}}.invoke()
			);
		}
	}

	public Path columnCreate()
	{
		Path column = new Path();
				
		this.getVisibleColumns().add(column);
		// New columns start collapsed, and the pool's activate callback makes them visible.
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
		this.getVisibleColumns().remove(column);
	}

	/**
	 * Only requests a repaint through makeDirty.
	 */
	public void positionRectangle(Rectangle column, double xpos, double ypos, double angle, double centerX, double centerY)
	{
		this.makeDirty();
	}



	@Override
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
		

	@Override
	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
		super.setupItemHitAppearanceOverride(item, index);
		Path column = (Path)item;
		// Each index gets its own hit brush for fill and stroke. The stroke is 3 wider than
		// normal, so the hit shape extends past the drawn outline.
		Brush hitBrush = this.getHitBrush(index);
		column.setFill(hitBrush);
		column.setStroke(hitBrush);
		column.setStrokeThickness(this.getModel().getThickness() + 3);
	}
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{
			// Every listed column is set up and drawn, collapsed ones included, and i is its
			// position in the list.
			for (int i = 0; i < this.getVisibleColumns().getCount(); i++)
			{
				Path column = this.getVisibleColumns().getItem(i);
				this.setupItemAppearance(column, i, isHitContext);
				context.renderPath(column);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		int i = 0;
		// Only the pool's active columns are exported. Each is named from "column" and a running
		// counter and tagged Main and Fill.
		IEnumerator__1<Path> en = this.columns.getActive().getEnumerator();
		while (en.moveNext())
		{
			Path column = (Path)en.getCurrent();
			PathVisualData rvd = new PathVisualData(StringHelper.add("column", i), column);
			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");
			svd.getShapes().add(rvd);
			i++;
		}
			
	}

	public void finalizeColumns()
	{
		// Marks the view dirty so the column paths built in renderFrame get repainted.
		this.makeDirty();
	}
}
