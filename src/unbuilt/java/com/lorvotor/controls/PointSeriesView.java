/*
 * Point series view: it keeps its point model, and on init it sets automatic markers and a
 * point-badge legend template for non-thumbnail views. It also sets default drop-shadow values on
 * the model.
 */
package com.lorvotor.controls;

class PointSeriesView
	extends AnchoredCategorySeriesView
{
	private PointSeriesImplementation __PointModel;
	protected PointSeriesImplementation setPointModel(PointSeriesImplementation value)
	{
		__PointModel = value;
		return value;
	}
	
	protected PointSeriesImplementation getPointModel()
	{
		return this.__PointModel;
	}

	public PointSeriesView(PointSeriesImplementation model)
	{
		super(model);

		this.setPointModel(model);
	}

	@Override
	public void onInit()
	{
		super.onInit();
		// Thumbnail views keep the marker type and legend template they already have.
		if (!this.getIsThumbnailView())
		{
			this.getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);
			// The anonymous object only builds the DataTemplate and is invoked at once; the render
			// and measure handlers delegate to LegendTemplates.
			this.getModel().setLegendItemBadgeTemplate((new Object() {
			public DataTemplate invoke() {
				DataTemplate __ret = new DataTemplate();
				__ret.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PointBadgeTemplate") {
					@Override
					public void invoke(DataTemplateRenderInfo info)
					{
						LegendTemplates.pointBadgeTemplate(info);
					}
				});

				__ret.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
					@Override
					public void invoke(DataTemplateMeasureInfo info)
					{
						LegendTemplates.legendItemBadgeMeasure(info);
					}
				});				
				return __ret;
			}}).invoke());
		}
	}

	@Override
	protected void applyDropShadowDefaultSettings()
	{
		// Shadow defaults: a half-transparent gray, blur 3, offset 2 right and 2 down, with
		// single-shadow mode turned off.
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(3d);
		this.getModel().setShadowOffsetX(2d);
		this.getModel().setShadowOffsetY(2d);
		this.getModel().setUseSingleShadow(false);
	}

}
