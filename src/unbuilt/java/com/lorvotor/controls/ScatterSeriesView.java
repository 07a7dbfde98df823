/*
 * Gives plain scatter series a view that keeps a typed reference to its
 * ScatterSeriesImplementation model. When the view is not a thumbnail, it sets automatic markers
 * and a point-shaped legend badge, and it supplies default drop-shadow settings.
 */
package com.lorvotor.controls;

class ScatterSeriesView extends ScatterBaseView {
	private ScatterSeriesImplementation _scatterSeriesModel;

	protected ScatterSeriesImplementation setScatterSeriesModel(ScatterSeriesImplementation value) {
		return _scatterSeriesModel = value;
	}

	protected ScatterSeriesImplementation getScatterSeriesModel() {
		return _scatterSeriesModel;
	}

	public ScatterSeriesView(ScatterSeriesImplementation model) {
		super(model);

		setScatterSeriesModel(model);
	}

	@SuppressWarnings("unused")
	public void onInit() {
		super.onInit();
		// Thumbnail views keep their existing marker type and legend badge.
		if (getIsThumbnailView() == false)
		{
			getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);
			getModel().setLegendItemBadgeTemplate(new Object() { public DataTemplate invoke() { DataTemplate result = new DataTemplate(); result.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PointBadgeTemplate") { public void invoke(DataTemplateRenderInfo info) { LegendTemplates.pointBadgeTemplate(info); }}); result.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { public void invoke(DataTemplateMeasureInfo info) { LegendTemplates.legendItemBadgeMeasure(info); }}); return result; }}.invoke());
		}
	}

	@SuppressWarnings("unused")
	protected void applyDropShadowDefaultSettings() {
		// The default shadow is half-transparent grey, blurred by 3 and offset 2 right and 2 down.
		com.lorvotor.controls.Color color = new com.lorvotor.controls.Color();
		color.setColorString("rgba(95,95,95,0.5)");
		getModel().setShadowColor(color);
		getModel().setShadowBlur(3);
		getModel().setShadowOffsetX(2);
		getModel().setShadowOffsetY(2);
		getModel().setUseSingleShadow(false);
	}
}
