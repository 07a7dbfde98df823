/*
 * Draws and describes an anchored radial series view. The constructor installs an
 * AnchoredRadialBucketCalculator and a RadialTrendLineManager and keeps a typed reference to the
 * model. The trend line brush is resolved onto the model, the trend polyline is stroked before the
 * base markers are drawn, and an HTML tooltip template is assembled from the model's angle axis
 * label, title and value member path.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.RenderingContext;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polyline;

public class AnchoredRadialSeriesView extends RadialBaseView
{
	private AnchoredRadialSeriesImplementation _anchoredRadialModel;
	public AnchoredRadialSeriesImplementation setAnchoredRadialModel(AnchoredRadialSeriesImplementation value)
	{
		this._anchoredRadialModel = value;
		return value;
	}
	public AnchoredRadialSeriesImplementation getAnchoredRadialModel()
	{
		return this._anchoredRadialModel;
	}
	public AnchoredRadialSeriesView(AnchoredRadialSeriesImplementation model)
	{
		super(model);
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
	public void applyClipping(Rect viewportRect, Rect windowRect)
	{
	}
	/**
	 * Writes the model's actual trend line brush: the explicit trend line brush when one is set,
	 * otherwise the model's actual brush. For example, with no trend brush and a red actual brush,
	 * the trend line is drawn red.
	 */
	public void updateTrendlineBrush()
	{
		this.getAnchoredRadialModel().setActualTrendLineBrush(null);
		if (this.getAnchoredRadialModel().getTrendLineBrush() != null)
		{
			this.getAnchoredRadialModel().setActualTrendLineBrush(this.getAnchoredRadialModel().getTrendLineBrush());
		}
		else
		{
			this.getAnchoredRadialModel().setActualTrendLineBrush(this.getAnchoredRadialModel().getActualBrush());
		}
	}
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
		if (context.getShouldRender())
		{
			// The trend line is skipped during hit-test passes and when the type is NONE. The base
			// markers below are still rendered in every case.
			if (this.getAnchoredRadialModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
			{
				// The polyline's geometry comes from the trend line manager. Only its stroke
				// settings are copied from the model here, on each render.
				Polyline polyline = this.getTrendLineManager().getTrendPolyline();
				polyline.setStrokeThickness(this.getAnchoredRadialModel().getTrendLineThickness());
				polyline.setStroke(this.getAnchoredRadialModel().getActualTrendLineBrush());
				polyline.setStrokeDashArray(this.getAnchoredRadialModel().getTrendLineDashArray());
				polyline.setStrokeDashCap(this.getAnchoredRadialModel().getTrendLineDashCap().getValue());
				context.renderPolyline(polyline);
			}
		}
		super.renderMarkersOverride(context, isHitContext);
	}
	@Override
	public String getDefaultTooltipTemplate()
	{
		// With angle label "Angle", title "Sales" and value path "Value" this gives <div
		// ...><span>${item.Angle}</span><br/><span>Sales: </span><span
		// class='ui-priority-primary'>${item.Value}</span></div>.
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'>";

			if (this.getAnchoredRadialModel().getAngleAxis().getLabel() != null)
			{
				tooltipTemplate += "<span>${item.";
				tooltipTemplate += this.getAnchoredRadialModel().getAngleAxis().getLabel();
				tooltipTemplate += "}</span><br/>";
			}

			tooltipTemplate += "<span";

			// A colour style is added to the title span only when the outline and its colour are
			// both non-null.
			if (this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null)
			{
				tooltipTemplate += " style='color:";
				tooltipTemplate += this.getModel().getActualOutline().getFill();
				tooltipTemplate += "'";
			}

			tooltipTemplate += ">";
			tooltipTemplate += this.getAnchoredRadialModel().getTitle();
			tooltipTemplate += ": </span><span class='ui-priority-primary'>";


			tooltipTemplate += "${item.";
			tooltipTemplate += this.getAnchoredRadialModel().getValueMemberPath();
			tooltipTemplate += "}";

			tooltipTemplate += "</span></div>";

			return tooltipTemplate;
	}
}
