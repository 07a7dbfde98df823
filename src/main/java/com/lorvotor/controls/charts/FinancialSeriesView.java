/*
 * Abstract base view for financial series that keeps a typed reference to its financial model and
 * a bucket calculator supplied by the subclass. The constructor sets the stored frame version to
 * -1, so checkFrameDirty reports a frame as dirty until updateFrameVersion copies that frame's
 * version in. onInit installs a financial legend badge template unless the view is a thumbnail.
 * getDefaultTooltipTemplate builds an HTML tooltip whose ${item.path} placeholders come from the
 * model's axis and member paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.util.StringHelper;

abstract class FinancialSeriesView extends SeriesView
{
	private FinancialSeriesImplementation _financialModel;
	/**
	 * Gets Model
	 * Gets the model for this view.
	 */
	public final FinancialSeriesImplementation setFinancialModel(FinancialSeriesImplementation value)
	{
		this._financialModel = value;
		return value;
	}
	public final FinancialSeriesImplementation getFinancialModel()
	{
		return this._financialModel;
	}

	private FinancialBucketCalculator _bucketCalculator;
	public final FinancialBucketCalculator setBucketCalculator(FinancialBucketCalculator value)
	{
		this._bucketCalculator = value;
		return value;
	}
	public final FinancialBucketCalculator getBucketCalculator()
	{
		return this._bucketCalculator;
	}

	/**
	 * Version of the last CategoryFrame this view synchronized with; the constructor sets it to
	 * -1, so any frame reporting another version counts as dirty.
	 */
	private int _frameVersion;
	public final int setFrameVersion(int value)
	{
		this._frameVersion = value;
		return value;
	}
	public final int getFrameVersion()
	{
		return this._frameVersion;
	}

	/**
	 * Returns true on any difference in either direction; for example, a stored -1 and a frame
	 * version of 0 give true until updateFrameVersion runs.
	 */
	public final boolean checkFrameDirty(CategoryFrame frame)
	{
		if (this.getFrameVersion() != frame.getFrameVersion())
		{
			return true;
		}
		return false;
	}

	public final void updateFrameVersion(CategoryFrame frame)
	{
		this.setFrameVersion(frame.getFrameVersion());
	}

	public FinancialSeriesView(FinancialSeriesImplementation model)
	{
		super(model);
		this.setFrameVersion(-1);
		this.setFinancialModel(model);
		// The model is stored before createBucketCalculator is called, so an override can read
		// getFinancialModel. Because this abstract call runs inside the base constructor, a
		// subclass's own field initializers have not run yet and the override must not depend on
		// them.
		this.setBucketCalculator(this.createBucketCalculator());
	}

	/**
	 * Creates financial bucket calculator.
	 */
	protected abstract FinancialBucketCalculator createBucketCalculator();

	public void onInit()
	{
		super.onInit();
		// Thumbnail views skip the legend badge template. The anonymous object's invoke builds the
		// DataTemplate in one expression, pairing the financial badge render with the shared
		// legend badge measure.
		if (!this.getIsThumbnailView())
		{
			this.getModel().setLegendItemBadgeTemplate((new Object()
					{
						public DataTemplate invoke() 
			            {
							DataTemplate result = new DataTemplate();
							result.setRender(new DataTemplateRenderHandler()
							{
								public void invoke(DataTemplateRenderInfo info)
								{
									LegendTemplates.financialBadgeTemplate(info);
								}
							});
							result.setMeasure(new DataTemplateMeasureHandler()
							{
								public void invoke(DataTemplateMeasureInfo info)
								{
									LegendTemplates.legendItemBadgeMeasure(info);
								}
							});
							return result;
						}
					}).invoke());
		}
	}

	public String getDefaultTooltipTemplate()
	{
		String tooltipString = "<div class='ui-chart-default-tooltip-content'>";
		// A date-time axis is preferred and its DateTimeMemberPath becomes the heading
		// placeholder. Otherwise the axis Label is used as the path, and if both are missing no
		// heading line is written.
		CategoryDateTimeXAxisImplementation dateTimeAxis = Caster.<CategoryDateTimeXAxisImplementation>dynamicCast(this.getFinancialModel().getXAxis(), CategoryDateTimeXAxisImplementation.class);
		if (dateTimeAxis != null)
		{
			tooltipString += StringHelper.add(StringHelper.add("<span>${item.", dateTimeAxis.getDateTimeMemberPath()), "}</span><br/>");
		}
		else if (this.getFinancialModel().getXAxis().getLabel() != null)
		{
			tooltipString += StringHelper.add(StringHelper.add("<span>${item.", this.getFinancialModel().getXAxis().getLabel()), "}</span><br/>");
		}

		tooltipString += "<span class='ui-priority-primary'";
		// The title is colored with the outline fill only when an outline exists, has a color and
		// that color's alpha is above zero, so a fully transparent outline keeps the default
		// color.
		boolean nonTransparentOutline = this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null && this.getModel().getActualOutline().getColor().getA() > 0;
		if (nonTransparentOutline)
		{
			tooltipString += StringHelper.add(StringHelper.add(" style='color:", this.getModel().getActualOutline().getFill()), "'");
		}

		// Closes the title span, then opens a table with rows for Open, High, Low and Close, each
		// formed as ${item.<memberPath>}; for example, an open path of Open yields ${item.Open}.
		tooltipString += StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", this.getFinancialModel().getTitle()), "</span><table><tr><td>"), "Open:</td><td>"), "${item."), this.getFinancialModel().getOpenMemberPath()), "}</td></tr><tr><td>"), "High:</td><td>"), "${item."), this.getFinancialModel().getHighMemberPath()), "}</td></tr><tr><td>"), "Low:</td><td>"), "${item."), this.getFinancialModel().getLowMemberPath()), "}</td></tr><tr><td>"), "Close:</td><td>"), "${item."), this.getFinancialModel().getCloseMemberPath()), "}</td></tr>");

		// The Volume row is written only when a volume member path is set, unlike the four price
		// rows, which are always written.
		if (!StringHelper.isNullOrEmpty(this.getFinancialModel().getVolumeMemberPath()))
		{
			tooltipString += StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("<tr><td>", "Volume:</td><td>"), "${item."), this.getFinancialModel().getVolumeMemberPath()), "}</td></tr>");
		}

		tooltipString += "</table></div>";
		return tooltipString;
	}

	/**
	 * Default drop shadow: half-opaque gray, blur 5, offset 2 on both axes.
	 */
	protected void applyDropShadowDefaultSettings()
	{
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(5);
		this.getModel().setShadowOffsetX(2);
		this.getModel().setShadowOffsetY(2);
	}
}
