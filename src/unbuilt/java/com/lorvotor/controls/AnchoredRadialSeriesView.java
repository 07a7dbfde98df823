/*
 * View for an anchored radial series. It stores the typed model and installs an anchored radial
 * bucket calculator and a radial trend-line manager. It also resolves the actual trend line brush,
 * draws the trend polyline before the base markers, and builds a default tooltip template.
 */
package com.lorvotor.controls;

class AnchoredRadialSeriesView extends RadialBaseView
{
	public AnchoredRadialSeriesImplementation setAnchoredRadialModel(AnchoredRadialSeriesImplementation value)
	{
		this._anchoredRadialModel = value;
		return value;
	}

	public AnchoredRadialSeriesImplementation getAnchoredRadialModel()
	{
		return this._anchoredRadialModel;
	}

	private AnchoredRadialSeriesImplementation _anchoredRadialModel;

	public AnchoredRadialSeriesView(AnchoredRadialSeriesImplementation model)
	{
		super((RadialBaseImplementation)model);

		// The calculator is set directly here, unlike the category view, which supplies one
		// through createBucketCalculator.
		this.setBucketCalculator(new AnchoredRadialBucketCalculator(this));



		this.setAnchoredRadialModel(model);


		this.setTrendLineManager(new RadialTrendLineManager());
	}

	private RadialTrendLineManager _trendLineManager;

	public RadialTrendLineManager setTrendLineManager(RadialTrendLineManager value)
	{
		this._trendLineManager = value;
		return value;
	}

	public RadialTrendLineManager getTrendLineManager()
	{
		return this._trendLineManager;
	}

	/**
	 * This empty override means no clipping is applied for any viewport.
	 */
	public void applyClipping(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport)
	{
	}

	/**
	 * An explicit trend line brush wins; otherwise the series' actual brush is used. The null
	 * reset is always overwritten by one of the two branches.
	 */
	public void updateTrendlineBrush()
	{
		this.getAnchoredRadialModel().setActualTrendLineBrush(null);
		if (this.getAnchoredRadialModel().getTrendLineBrush() != null)
			this.getAnchoredRadialModel().setActualTrendLineBrush(this.getAnchoredRadialModel().getTrendLineBrush());
		else
			this.getAnchoredRadialModel().setActualTrendLineBrush(this.getAnchoredRadialModel().getActualBrush());
	}

	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
		// The conditions are the same as for the category view: rendering on, type not NONE, and
		// not a hit-test context.
		if (context.getShouldRender() && this.getAnchoredRadialModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
		{
			Polyline polyline = this.getTrendLineManager().getTrendPolyline();
			polyline.setStrokeThickness(this.getAnchoredRadialModel().getTrendLineThickness());
			polyline.setStroke(this.getAnchoredRadialModel().getActualTrendLineBrush());
			polyline.setStrokeDashArray(this.getAnchoredRadialModel().getTrendLineDashArray());
			polyline.setStrokeDashCap(this.getAnchoredRadialModel().getTrendLineDashCap().getValue());
			context.renderPolyline(polyline);
		}
		super.renderMarkersOverride(context, isHitContext);
	}

	@Override
	public String getDefaultTooltipTemplate()
	{
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'>";
		// Only the angle axis label is used; without one, the first tooltip line is omitted.
		if (this.getAnchoredRadialModel().getAngleAxis().getLabel() != null)
			tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", this.getAnchoredRadialModel().getAngleAxis().getLabel()), "}</span><br/>");
		tooltipTemplate += "<span";
		boolean nonTransparentOutline = this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null && this.getModel().getActualOutline().getColor().getA() > 0;
		if (nonTransparentOutline)
			tooltipTemplate += StringHelper.add(StringHelper.add(" style='color:", this.getModel().getActualOutline().getFill()), "'");
		// The title is inserted now from getTitle, not left as a placeholder. For example, title
		// "Revenue" and path "Value" give ">Revenue: </span><span
		// class='ui-priority-primary'>${item.Value}</span></div>".
		tooltipTemplate += StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", this.getAnchoredRadialModel().getTitle()), ": </span><span class='ui-priority-primary'>"), "${item."), this.getAnchoredRadialModel().getValueMemberPath()), "}</span></div>");
		return tooltipTemplate;
	}
}
