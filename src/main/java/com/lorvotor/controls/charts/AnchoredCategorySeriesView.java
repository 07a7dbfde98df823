/*
 * Renders and configures an anchored category series, meaning a series with a single value column
 * and an optional trend line. The constructor stores the typed model and installs a
 * CategoryTrendLineManager, whose polyline is drawn beneath the markers. The actual trend line
 * brush on the model is cleared or copied from the trend line brush or the series brush through
 * the three brush methods. Bucketing uses an AnchoredCategoryBucketCalculator, which needs
 * cacheValues before reading and unCacheValues afterwards.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.uicore.shapes.Polyline;

public   class AnchoredCategorySeriesView extends CategorySeriesView
{	private AnchoredCategorySeriesImplementation _anchoredModel;

	public AnchoredCategorySeriesImplementation setAnchoredModel(AnchoredCategorySeriesImplementation value) {
  _anchoredModel = value;
	return value; }

	public AnchoredCategorySeriesImplementation getAnchoredModel() {
  return _anchoredModel; }

	public AnchoredCategorySeriesView(AnchoredCategorySeriesImplementation model)
	{
		super(model);
		this.setAnchoredModel(model);

		// Every view starts with a category trend line manager; setTrendLineManager can replace it
		// later.
		this.setTrendLineManager(new  CategoryTrendLineManager());
	}

	private CategoryTrendLineManagerBase _trendLineManager;
	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value) {
  _trendLineManager = value;
	return value; }

	public CategoryTrendLineManagerBase getTrendLineManager() {
  return _trendLineManager; }

	public void  resetTrendlineBrush()
	
	 {
		this.getAnchoredModel().setActualTrendLineBrush(null);
	}

	public void  bindTrendlineBrushToActualTrendlineBrush()
	
	 {
		this.getAnchoredModel().setActualTrendLineBrush(this.getAnchoredModel().getTrendLineBrush());
	}

	public void  bindTrendlineBrushToActualBrush()
	
	 {
		this.getAnchoredModel().setActualTrendLineBrush(this.getAnchoredModel().getActualBrush());
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new  AnchoredCategoryBucketCalculator(this);
	}

	public void cacheValues(){
		this.getBucketCalculator().cacheValues();
	}

	public void unCacheValues(){
		this.getBucketCalculator().unCacheValues();
	}

	/**
	 * The trend line is drawn only for a real render pass whose TrendLineType is not NONE, and
	 * never for hit testing; stroke settings are copied from the model on every pass.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext) {
		//render the trend line polyline
		if (context.getShouldRender() && this.getAnchoredModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
		{
			Polyline polyline = this.getTrendLineManager().getTrendPolyline();
			polyline.setStrokeThickness(this.getAnchoredModel().getTrendLineThickness());
			polyline.setStroke(this.getAnchoredModel().getActualTrendLineBrush());
			polyline.setStrokeDashArray(this.getAnchoredModel().getTrendLineDashArray());
			polyline.setStrokeDashCap(this.getAnchoredModel().getTrendLineDashCap().getValue());
			
			context.renderPolyline(polyline);
		}
		
		// The base markers are rendered after the trend line, so they are painted on top of it.
		super.renderMarkersOverride(context, isHitContext);
	}
	
	@Override
	public String getDefaultTooltipTemplate() {
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'>";
		AxisImplementation axis = null;
		// The X axis is checked first; when neither axis is a category axis, axis stays null and
		// no category label is written.
		if(this.getAnchoredModel().fetchXAxis().getIsCategory())
			axis = this.getAnchoredModel().fetchXAxis();
		else if(this.getAnchoredModel().fetchYAxis().getIsCategory())
			axis = this.getAnchoredModel().fetchYAxis();
		
		
		CategoryDateTimeXAxisImplementation dateTimeAxis = Caster.dynamicCast(axis, CategoryDateTimeXAxisImplementation.class);
		if (dateTimeAxis != null)
		{
			// A date-time category axis binds the tooltip to its DateTimeMemberPath rather than
			// its Label.
			tooltipTemplate += "<span>${item." + dateTimeAxis.getDateTimeMemberPath() + "}</span><br/>";
		}
		else if(axis != null && axis.getLabel() != null)
		{
			tooltipTemplate += "<span>${item." + axis.getLabel() + "}</span><br/>";
		}

		tooltipTemplate += "<span";
		// The series title is colored with the outline's fill only when both the outline and its
		// color are set.
		if (this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null)
		{
			tooltipTemplate += " style='color:" + this.getModel().getActualOutline().getFill() + "'";
		}
		// With axis label Month and ValueMemberPath Sales, the whole template reads <div
		// class='ui-chart-default-tooltip-content'><span>${item.Month}</span><br/><span>${series.title}:
		// </span><span class='ui-priority-primary'>${item.Sales}</span></div>.
		tooltipTemplate += ">${series.title}: </span><span class='ui-priority-primary'>${item." + this.getAnchoredModel().getValueMemberPath() + "}</span></div>";
		
		return tooltipTemplate;
	}
}
