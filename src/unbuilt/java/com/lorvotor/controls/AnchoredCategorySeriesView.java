/*
 * View for an anchored category series that keeps the typed model and a trend-line manager and
 * supplies an anchored bucket calculator. It sets the actual trend line brush from one of three
 * sources, draws the trend polyline before the base markers, and builds a default HTML tooltip
 * template from the category axis and the value member path.
 */
package com.lorvotor.controls;

class AnchoredCategorySeriesView extends CategorySeriesView
{
	public AnchoredCategorySeriesImplementation setAnchoredModel(AnchoredCategorySeriesImplementation value)
	{
		this._anchoredModel = value;
		return value;
	}

	public AnchoredCategorySeriesImplementation getAnchoredModel()
	{
		return this._anchoredModel;
	}

	private AnchoredCategorySeriesImplementation _anchoredModel;

	public AnchoredCategorySeriesView(AnchoredCategorySeriesImplementation model)
	{
		super((CategorySeriesImplementation)model);

		this.setAnchoredModel(model);


		// renderMarkersOverride draws this manager's polyline, so replacing it through
		// setTrendLineManager changes what is drawn.
		this.setTrendLineManager(new CategoryTrendLineManager());
	}

	private CategoryTrendLineManagerBase _trendLineManager;

	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		this._trendLineManager = value;
		return value;
	}

	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return this._trendLineManager;
	}

	public void resetTrendlineBrush()
	{
		this.getAnchoredModel().setActualTrendLineBrush(null);
	}

	public void bindTrendlineBrushToActualTrendlineBrush()
	{
		this.getAnchoredModel().setActualTrendLineBrush(this.getAnchoredModel().getTrendLineBrush());
	}

	public void bindTrendlineBrushToActualBrush()
	{
		this.getAnchoredModel().setActualTrendLineBrush(this.getAnchoredModel().getActualBrush());
	}

	/**
	 * The calculator reads values through this view's getAnchoredModel, which the constructor
	 * sets.
	 */
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new AnchoredCategoryBucketCalculator(this);
	}

	public void cacheValues()
	{
		// This must run before buckets are read; unCacheValues releases the cached array.
		this.getBucketCalculator().cacheValues();
	}

	public void unCacheValues()
	{
		this.getBucketCalculator().unCacheValues();
	}

	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
		// The trend line is skipped when rendering is off, when its type is NONE, or in a hit-test
		// context. Markers are still drawn by the base call in every case.
		if (context.getShouldRender() && this.getAnchoredModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
		{
			// Stroke settings are reapplied on every render, so changes to thickness, brush or
			// dashes show on the next pass.
			Polyline polyline = this.getTrendLineManager().getTrendPolyline();
			polyline.setStrokeThickness(this.getAnchoredModel().getTrendLineThickness());
			polyline.setStroke(this.getAnchoredModel().getActualTrendLineBrush());
			polyline.setStrokeDashArray(this.getAnchoredModel().getTrendLineDashArray());
			polyline.setStrokeDashCap(this.getAnchoredModel().getTrendLineDashCap().getValue());
			context.renderPolyline(polyline);
		}
		super.renderMarkersOverride(context, isHitContext);
	}

	@Override
	public String getDefaultTooltipTemplate()
	{
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'>";
		AxisImplementation axis = null;
		// The X axis is checked first. If neither axis is a category axis, axis stays null and no
		// category line is added.
		if (this.getAnchoredModel().fetchXAxis().getIsCategory())
			axis = this.getAnchoredModel().fetchXAxis();
		else if (this.getAnchoredModel().fetchYAxis().getIsCategory())
			axis = this.getAnchoredModel().fetchYAxis();
		// A date-time category axis contributes its date-time member path instead of its label.
		CategoryDateTimeXAxisImplementation dateTimeAxis = (CategoryDateTimeXAxisImplementation)Caster.dynamicCast(axis, CategoryDateTimeXAxisImplementation.class);
		if (dateTimeAxis != null)
			tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", dateTimeAxis.getDateTimeMemberPath()), "}</span><br/>");
		else if (axis != null && axis.getLabel() != null)
			tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", axis.getLabel()), "}</span><br/>");
		tooltipTemplate += "<span";
		// The outline colour is written only when its alpha is above zero.
		boolean nonTransparentOutline = this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null && this.getModel().getActualOutline().getColor().getA() > 0;
		if (nonTransparentOutline)
			tooltipTemplate += StringHelper.add(StringHelper.add(" style='color:", this.getModel().getActualOutline().getFill()), "'");
		// With value path "Sales" this ends in "<span
		// class='ui-priority-primary'>${item.Sales}</span></div>". ${series.title} stays as a
		// placeholder.
		tooltipTemplate += StringHelper.add(StringHelper.add(StringHelper.add(">${series.title}: </span><span class='ui-priority-primary'>", "${item."), this.getAnchoredModel().getValueMemberPath()), "}</span></div>");
		return tooltipTemplate;
	}
}
