/*
 * Renders legend items for chart series. Each default render method reads the DataContext passed
 * as template data and takes its series' legend badge template. It then picks a title and passes
 * it, with the render info's context, position, available size and pass info, to
 * coreLegendItemRender.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;

public class LegendTemplates
{
	/**
	 * The title comes from the series, with a fixed placeholder when it has none; the title object
	 * is converted with toString.
	 */
	public static void defaultLegendItemRender(DataTemplateRenderInfo info)
	{
		// info.data must be a DataContext whose series is a SeriesImplementation, otherwise these
		// casts throw ClassCastException.
		DataContext cont = (DataContext)info.data;
		SeriesImplementation s = (SeriesImplementation)cont.getSeries();
		DataTemplate template = s.getLegendItemBadgeTemplate();

		Object title = s.getTitle();

		if (title == null)
		{
			title = "Series Title";
		}

		coreLegendItemRender(info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo);

	}
	/**
	 * For per-item legends, the title is the data context's item label, with its own placeholder.
	 * The badge template still comes from the series.
	 */
	public static void defaultDiscreteLegendItemRender(DataTemplateRenderInfo info)
	{
		DataContext cont = (DataContext)info.data;
		SeriesImplementation s = (SeriesImplementation)cont.getSeries();
		DataTemplate template = s.getLegendItemBadgeTemplate();

		Object title = cont.getItemLabel();

		if (title == null)
		{
			title = "Series Item";
		}

		coreLegendItemRender(info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo);

	}

	public static void pieLegendItemRender(DataTemplateRenderInfo info)
	{

	}

	public static void funnelLegendItemRender(DataTemplateRenderInfo info)
	{

	}

	public static void coreLegendItemRender(Object context, double xPosition, double yPosition, double availableWidth, double availableHeight, Object data, String title, DataTemplate template, DataTemplatePassInfo passInfo)
	{

	}

	public static void pieBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void funnelBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void lineBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	private static void renderMarkerTemplate(DataTemplate template, DataTemplateRenderInfo info)
	{

	}

	public static void updateItemBrush(DataContext dc)
	{

	}

	public static void defaultLegendItemMeasure(DataTemplateMeasureInfo info)
	{

	}

	public static void defaultDiscreteLegendItemMeasure(DataTemplateMeasureInfo info)
	{

	}

	public static void legendItemBadgeMeasure(DataTemplateMeasureInfo info)
	{

	}

	public static void rectBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void markerlessRectBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void markerlessLineBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void pointBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void positiveNegativeBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void financialBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

	public static void financialIndicatorBadgeTemplate(DataTemplateRenderInfo info)
	{

	}

}
