/*
 * Draws chart legend entries. Each item renderer casts the template data to a series data context
 * and picks a title, using a fixed fallback string when none is set. It then finds the badge
 * container and rendering context: these are cached on the series for whole-series entries and
 * looked up per data context for discrete entries. Everything is handed to coreLegendItemRender,
 * which measures and renders the series' badge template into an 18 by 16 unit box and then pushes
 * the badge and legend owner into the item content. The badge templates draw the small glyph
 * inside that box on an 18 by 16 design grid scaled by toX and toY, and some finish with the
 * series marker centred on top. Every badge template first stores an actual item brush on the data
 * context.
 */
package com.lorvotor.controls;

class LegendTemplates
{
//#region Regular Series


	public static void defaultLegendItemRender(DataTemplateRenderInfo info)
	{
		// Builds a whole-series legend entry. The data must be a DataContext whose series is a
		// SeriesImplementation; any other type fails the cast with a ClassCastException.
		DataContext cont = (DataContext)(info.data);
		SeriesImplementation s = (SeriesImplementation)(cont.getSeries());

		// The series' badge template; when it is null, coreLegendItemRender skips drawing and only
		// updates the item content.
		DataTemplate template = s.getLegendItemBadgeTemplate();

		// use default item label
		Object title = s.getTitle();
		// The fallback text is only used when the series has no title; any non-null title becomes
		// text through toString() at the core call.
		if (title == null)
		{
			title = "Series Title";
		}

		// The badge container is created lazily and kept on the series, so later renders reuse it,
		// and creation is only attempted once the series has a viewer. If
		// createLegendBadgeContainer returns null, no new rendering context is captured below.
		if (s.getCurrentLegendBadge() == null && s.getSeriesViewer() != null)
		{
			s.setCurrentLegendBadge(s.createLegendBadgeContainer());

			if (s.getCurrentLegendBadge() != null)
			{
				// The rendering context is captured together with the container, and later renders
				// read it back from the series.
				s.setCurrentLegendBadgeRenderingContext(s.getCurrentLegendBadge().getRenderingContext());
			}
		}

		// Owner stays null when the series has no actual legend; it is passed through as the Owner
		// item of the content update.
		Object owner = null;
		LegendBaseImplementation legend = s.getActualLegend();

		if (legend != null)
		{
			owner = legend.getExternalObject();
		}

		// Passes the series' own item content, badge and context, so all renders of a whole-series
		// entry draw into one shared badge.
		coreLegendItemRender(s.getCurrentLegendItemContent(), s.getCurrentLegendBadge(), s.getCurrentLegendBadgeRenderingContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo, owner);
	}

	/**
	 * Does nothing; the measure info keeps whatever width and height the caller put in it.
	 */
	public static void defaultDiscreteLegendItemMeasure(DataTemplateMeasureInfo info)
	{
	}


	/**
	 * Also leaves the measure info unchanged.
	 */
	public static void defaultLegendItemMeasure(DataTemplateMeasureInfo info)
	{
	}

	/**
	 * Also leaves the measure info unchanged.
	 */
	public static void legendItemBadgeMeasure(DataTemplateMeasureInfo info)
	{
	}

	public static void defaultDiscreteLegendItemRender(DataTemplateRenderInfo info)
	{
		// Builds one legend entry per data item instead of per series. The title comes from the
		// item label, with its own fallback text.
		DataContext cont = (DataContext)(info.data);
		SeriesImplementation s = (SeriesImplementation)(cont.getSeries());

		DataTemplate template = s.getLegendItemBadgeTemplate();

		// use default item label
		Object title = cont.getItemLabel();
		if (title == null)
		{
			title = "Series Item";
		}

		// Badge and rendering context are looked up per data context instead of using the single
		// cached badge above, so each item keeps its own badge. The returned info must be
		// non-null, because its badge and context are read directly.
		DiscreteLegendBadgeInformation currentBadge = s.getDiscreteLegendBadgeInfo(cont);

		Object owner = null;
		LegendBaseImplementation legend = s.getActualLegend();
		if (legend != null)
		{
			owner = legend.getExternalObject();
		}

		// Item content is also taken per data context through getDiscreteLegendItem.
		coreLegendItemRender(s.getDiscreteLegendItem(cont), currentBadge.getBadge(), currentBadge.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo, owner);
	}

//#endregion


//#region Pie Series

	public static void pieLegendItemRender(DataTemplateRenderInfo info)
	{
		// Pie entries use PieSliceDataContext and its legend label, falling back to a fixed pie
		// string when the label is null.
		PieSliceDataContext cont = (PieSliceDataContext)(info.data);
		PieChartBaseImplementation s = (PieChartBaseImplementation)(cont.getSeries());

		DataTemplate template = s.getLegendItemBadgeTemplate();

		// use default item label
		Object title = cont.getLegendLabel();
		if (title == null)
		{
			title = "Pie Item";
		}

		DiscreteLegendBadgeInformation currentBadge = s.getDiscreteLegendBadgeInfo(cont);

		Object owner = null;
		// Pie series read the legend with getLegend rather than getActualLegend.
		LegendBaseImplementation legend = s.getLegend();

		if (legend != null)
		{
			owner = legend.getExternalObject();
		}

		coreLegendItemRender(s.getDiscreteLegendItem(cont), currentBadge.getBadge(), currentBadge.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo, owner);
	}

//#endregion


//#region Doughnut Series

	public static void doughnutLegendItemRender(DataTemplateRenderInfo info)
	{
		// Same flow as the pie renderer, including the same fallback title text.
		PieSliceDataContext cont = (PieSliceDataContext)(info.data);
		PieChartBaseImplementation s = (PieChartBaseImplementation)(cont.getSeries());

		DataTemplate template = s.getLegendItemBadgeTemplate();

		// use default item label
		Object title = cont.getLegendLabel();
		if (title == null)
		{
			title = "Pie Item";
		}

		DiscreteLegendBadgeInformation currentBadge = s.getDiscreteLegendBadgeInfo(cont);

		Object owner = null;
		LegendBaseImplementation legend = s.getLegend();

		if (legend != null)
		{
			owner = legend.getExternalObject();
		}

		coreLegendItemRender(s.getDiscreteLegendItem(cont), currentBadge.getBadge(), currentBadge.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo, owner);
	}

//#endregion


//#region Funnel Series

	public static void funnelLegendItemRender(DataTemplateRenderInfo info)
	{
		// Funnel entries cast the series to XamFunnelChartImplementation and read the legend as
		// ItemLegendImplementation; otherwise the flow matches the discrete renderer.
		DataContext cont = (DataContext)(info.data);
		XamFunnelChartImplementation s = (XamFunnelChartImplementation)(cont.getSeries());

		DataTemplate template = s.getLegendItemBadgeTemplate();

		// use default item label
		Object title = cont.getItemLabel();
		if (title == null)
		{
			title = "Funnel Item";
		}

		DiscreteLegendBadgeInformation currentBadge = s.getDiscreteLegendBadgeInfo(cont);
		Object owner = null;
		ItemLegendImplementation legend = s.getLegend();

		if (legend != null)
		{
			owner = legend.getExternalObject();
		}

		coreLegendItemRender(s.getDiscreteLegendItem(cont), currentBadge.getBadge(), currentBadge.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), template, info.passInfo, owner);
	}

//#endregion


	 /**
	 * Common renderer for legend items.
	 */
	public static void coreLegendItemRender(CustomContent itemContent, CustomRenderingContainer badgeContainer, RenderingContext badgeContext, Object context, double xPosition, double yPosition, double availableWidth, double availableHeight, Object data, String title, DataTemplate template, DataTemplatePassInfo passInfo, Object owner)
	{
		// The data must be a DataContext with a series. When the data is null or has no series,
		// the method returns without drawing or touching the item content; any other type fails
		// the cast.
		DataContext cont = (DataContext)(data);

        if (cont != null && cont.getSeries() != null)
        {
			// Drawing needs both a template and a rendering context. Without either, the badge is
			// left as it is and only the content update below runs.
			if (template != null && badgeContext != null)
			{
				// The badge box is 18 by 16 units, each converted by DeviceUtils.toPixelUnits;
				// this is the same 18 by 16 grid the badge templates draw on.
				double width = DeviceUtils.toPixelUnits(18);
				double height = 16;
				height = DeviceUtils.toPixelUnits(height);

				// Puts the container back at its origin before drawing, since the template draws
				// at position 0,0.
				badgeContainer.updateRelativePosition(0, 0);

				// Measures first. The template can report a smaller size by writing width and
				// height, or leave NaN to accept the whole box.
				DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
				measureInfo.passInfo = passInfo;
				measureInfo.context = badgeContext;
				measureInfo.renderContext = badgeContext;
				measureInfo.width = width;
				measureInfo.height = height;
				measureInfo.data = cont;
				template.getMeasure().invoke(measureInfo);

				DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
				// Each dimension is clamped to the box, and NaN means use the box. For a box width
				// of 18, a measured 12 gives 12, a measured 25 gives 18 and NaN gives 18.
				renderInfo.availableWidth = Double.isNaN(measureInfo.width) ? width : Math.min(measureInfo.width, width);
				renderInfo.availableHeight = Double.isNaN(measureInfo.height) ? height : Math.min(measureInfo.height, height);
				// The container size is truncated to int, so a width of 17.6 becomes 17, while the
				// render info keeps the fractional value.
				badgeContainer.setSize((int)renderInfo.availableWidth, (int)renderInfo.availableHeight);
				renderInfo.passInfo = passInfo;
				renderInfo.context = badgeContext;
				renderInfo.renderContext = badgeContext;
				renderInfo.data = cont;
				renderInfo.xPosition = 0;
				renderInfo.yPosition = 0;

				// Clears the measured area so the previous badge image does not show through when
				// the same container is drawn again.
				badgeContext.clearRectangle(0, 0, renderInfo.availableWidth, renderInfo.availableHeight);

				template.getRender().invoke(renderInfo);

				// Refreshes only after the template has drawn, so the container shows the new
				// image.
				badgeContainer.ensureRefreshed();
			}

			// update item content properties
			CustomContentUpdateInfo info = new CustomContentUpdateInfo();
			// Badge and Owner are the keys the item content receives. Badge is the container's
			// native content whether or not it was redrawn above.
			info.setItem("Badge", badgeContainer.getNativeContent());
			info.setItem("Owner", owner);

			// The item content receives the external form of the data context along with the two
			// items.
			itemContent.updateContent(cont.toExternalContext(), info);
		}
	}

//#region Pie Series

	public static void pieBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Pie badge: a filled and outlined rectangle, inset inside the box by the slice's stroke
		// thickness.
		PieSliceDataContext dc = (PieSliceDataContext)(info.data);
		Object cont = info.context;

		// Both branches store the item brush itself as the actual item brush.
		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush( dc.getItemBrush());
		}

		RenderingContext renderCont = (RenderingContext)(cont);
		Slice slice = dc.getSlice();

		Rectangle rect = new Rectangle();
		// Width loses twice the stroke plus 2, and the left edge moves in by stroke plus 1, so the
		// rectangle sits stroke plus 1 from each side and stroke from top and bottom. Example: an
		// 18 by 16 box with stroke 1 gives width 14 at left 2 and height 14 at top 1.
		rect.setWidth(info.availableWidth - (slice.getStrokeThickness() * 2) - 2);
		rect.setHeight(info.availableHeight - (slice.getStrokeThickness() * 2));
		rect.setCanvasLeft(slice.getStrokeThickness() + 1);
		rect.setCanvasTop(slice.getStrokeThickness());
		rect.setStrokeThickness(slice.getStrokeThickness());
		// Fill uses the item brush directly, and the stroke uses the data context's outline.
		rect.setFill(dc.getItemBrush());
		rect.setStroke(dc.getOutline());

		renderCont.renderRectangle(rect);
	}

//#endregion


//#region Doughnut Series

	public static void doughnutBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Same as the pie badge: the same inset rectangle from the slice's stroke thickness and
		// the same brushes.
		PieSliceDataContext dc = (PieSliceDataContext)(info.data);
		Object cont = info.context;

		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush( dc.getItemBrush());
		}

		RenderingContext renderCont = (RenderingContext)(cont);
		Slice slice = dc.getSlice();

		Rectangle rect = new Rectangle();
		rect.setWidth(info.availableWidth - (slice.getStrokeThickness() * 2) - 2);
		rect.setHeight(info.availableHeight - (slice.getStrokeThickness() * 2));
		rect.setCanvasLeft(slice.getStrokeThickness() + 1);
		rect.setCanvasTop(slice.getStrokeThickness());
		rect.setStrokeThickness(slice.getStrokeThickness());
		rect.setFill(dc.getItemBrush());
		rect.setStroke(dc.getOutline());

		renderCont.renderRectangle(rect);
	}

//#endregion


//#region Funnel Series

	public static void funnelBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Funnel badge: the same inset rectangle, but the inset and stroke come from the data
		// context's own thickness and the outline from getItemOutline. Example: an 18 by 16 box
		// with thickness 2 gives width 12 at left 3 and height 12 at top 2.
		FunnelSliceDataContext dc = (FunnelSliceDataContext)(info.data);
		Object cont = info.context;

		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush( dc.getItemBrush());
		}

		RenderingContext renderCont = (RenderingContext)(cont);

		Rectangle rect = new Rectangle();
		rect.setWidth(info.availableWidth - (dc.getThickness() * 2) - 2);
		rect.setHeight(info.availableHeight - (dc.getThickness() * 2));
		rect.setCanvasLeft(dc.getThickness() + 1);
		rect.setCanvasTop(dc.getThickness());
		rect.setStrokeThickness(dc.getThickness());
		rect.setFill(dc.getItemBrush());
		rect.setStroke(dc.getItemOutline());

		renderCont.renderRectangle(rect);
	}


//#endregion


//#region Regular Series

	public static void lineBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Line badge: a horizontal stroke across the whole box at half height, then the series
		// marker on top when there is one. The series must be a SeriesImplementation.
		DataContext dc = (DataContext)(info.data);
		RenderingContext cont = (RenderingContext)(info.context);
		SeriesImplementation s = (SeriesImplementation)(dc.getSeries());

		// The item's own brush wins; otherwise the series' actual brush is used.
		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush(s.getActualBrush());
		}

		Line line = new Line();
		line.setX1(0);
		// Y is half the available height, for example 8 in a 16-high box, so the line runs through
		// the middle from x 0 to the full width.
		line.setY1(info.availableHeight / 2);
		line.setX2(info.availableWidth);
		line.setY2(info.availableHeight / 2);
		line.setStrokeThickness(s.getThickness());
		line.setStroke(dc.getActualItemBrush());

		cont.renderLine(line);

		// dynamicCast returns null when the series is not a marker series, and that skips the
		// marker step.
		MarkerSeriesImplementation m = (MarkerSeriesImplementation)Caster.dynamicCast(dc.getSeries(), MarkerSeriesImplementation.class);

		// The marker is drawn only when a marker template with a render callback exists. Because
		// it is drawn after the line, it sits on top.
		if (m != null && m.getActualMarkerTemplate() != null && m.getActualMarkerTemplate().getRender() != null)
		{
			// The outline is set first so that the marker template can read it from the data
			// context.
			dc.setOutline(s.getActualOutline());

			renderMarkerTemplate(m.getActualMarkerTemplate(), info);
		}
	}

	private static void renderMarkerTemplate(DataTemplate template, DataTemplateRenderInfo info)
	{
		// The marker bound is 11 units per side converted by DeviceUtils, smaller than the 18 by
		// 16 badge box.
		double width = 11;
		width = DeviceUtils.toPixelUnits(width);

		double height = 11;
		height = DeviceUtils.toPixelUnits(height);

		DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
		measureInfo.passInfo = info.passInfo;
		measureInfo.width = width;
		measureInfo.height = height;
		measureInfo.data = info.data;
		measureInfo.context = info.context;
		measureInfo.renderContext = info.renderContext;

		// Without a measure callback the marker gets the full bound. With one, any NaN, infinite
		// or too-large result is replaced by the 11-unit bound.
		if (template.getMeasure() != null)
		{
			template.getMeasure().invoke(measureInfo);

			if (Double.isNaN(measureInfo.width) || Double.isInfinite(measureInfo.width) || measureInfo.width > width)
			{
				measureInfo.width = width;
			}
			if (Double.isNaN(measureInfo.height) || Double.isInfinite(measureInfo.height) || measureInfo.height > width)
			{
				measureInfo.height = width;
			}
		}

		DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
		renderInfo.passInfo = info.passInfo;
		renderInfo.availableWidth = measureInfo.width;
		renderInfo.availableHeight = measureInfo.height;
		// The marker is centred in the badge area, for example at x 9 and y 8 in an 18 by 16 area.
		// Each caller checks getRender before calling, because the render callback is invoked here
		// without a check.
		renderInfo.xPosition = info.availableWidth / 2;
		renderInfo.yPosition = info.availableHeight / 2;
		renderInfo.data = info.data;
		renderInfo.context = info.context;
		renderInfo.renderContext = info.renderContext;

		template.getRender().invoke(renderInfo);
	}

//#endregion


	public static void rectBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Rect badge: a rounded outline on the 18 by 16 grid filled with the resolved item brush,
		// with the marker drawn on top when there is one.
		RectBadgeSize size = new RectBadgeSize();
		size.width = 18;
		size.width = DeviceUtils.toPixelUnits(size.width);
		size.height = 16;
		size.height = DeviceUtils.toPixelUnits(size.height);
		DataContext dc = (DataContext)(info.data);
		Object cont = info.context;

		// Resolves the actual item brush before it is used as the fill below.
		updateItemBrush(dc);

		RenderingContext renderCont = (RenderingContext)(cont);

		// The figure below starts at grid point (0,5) and goes down to (0,14), right to (11,14),
		// arcs to (16,9), then up to (16,0), left to (5,0) and arcs back to the start. This gives
		// rounded bottom-right and top-left corners inside a 16 by 14 area of the grid.
		Path p = new Path();
		PathGeometry pg = new PathGeometry();
		PathFigure f = new PathFigure();

		f.setIsFilled(true);

		// start at the left of the vertical line
		f.setStartPoint(new Point(RectBadgeTemplate.toX(0, size), RectBadgeTemplate.toY(5, size)));

		// get the left of the bottom line
		f.getSegments().add(new LineSegment(new Point(RectBadgeTemplate.toX(0, size), RectBadgeTemplate.toY(14, size))));

		// get the bottom of the slant
		f.getSegments().add(new LineSegment(new Point(RectBadgeTemplate.toX(11, size), RectBadgeTemplate.toY(14, size))));

		{
			// arc to the top of the slant
			ArcSegment arc = new ArcSegment();
			// The arc radius is 5 units converted directly by DeviceUtils rather than through the
			// grid scaling used for the points.
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(RectBadgeTemplate.toX(16, size), RectBadgeTemplate.toY(9, size)));

			f.getSegments().add(arc);
		}

		// draw the right vertical
		f.getSegments().add(new LineSegment(new Point(RectBadgeTemplate.toX(16, size), RectBadgeTemplate.toY(0, size))));

		// draw the top
		f.getSegments().add(new LineSegment(new Point(RectBadgeTemplate.toX(5, size), RectBadgeTemplate.toY(0, size))));

		{	// arc down to begin point
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(RectBadgeTemplate.toX(0, size), RectBadgeTemplate.toY(5, size)));

			f.getSegments().add(arc);
		}

		pg.getFigures().add(f);

		p.setData(pg);

		// Stroke thickness and outline are only set for SeriesImplementation series; for other
		// series they are left unset on the path.
		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		// Fill uses the actual item brush stored by updateItemBrush.
		p.setFill(dc.getActualItemBrush());

		renderCont.renderPath(p);

		// Marker step as in the line badge: the outline is copied from the series first, then the
		// marker is centred over the badge.
		MarkerSeriesImplementation m = (MarkerSeriesImplementation)Caster.dynamicCast(dc.getSeries(), MarkerSeriesImplementation.class);
		if (m != null && m.getActualMarkerTemplate() != null && m.getActualMarkerTemplate().getRender() != null)
		{
			if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
			{
				dc.setOutline(((SeriesImplementation)dc.getSeries()).getActualOutline());
			}

			renderMarkerTemplate(m.getActualMarkerTemplate(), info);
		}
	}


	public static void markerlessRectBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Same outline and brushes as the rect badge, with no marker step afterwards.
		MarkerlessRectBadgeSize size = new MarkerlessRectBadgeSize();
		size.width = 18;
		size.width = DeviceUtils.toPixelUnits(size.width);
		size.height = 16;
		size.height = DeviceUtils.toPixelUnits(size.height);
		DataContext dc = (DataContext)(info.data);
		Object cont = info.context;

		updateItemBrush(dc);

		Path p = new Path();
		PathGeometry pg = new PathGeometry();
		PathFigure f = new PathFigure();

		f.setIsFilled(true);

		// start at the left of the vertical line
		f.setStartPoint(new Point(MarkerlessRectBadgeTemplate.toX(0, size), MarkerlessRectBadgeTemplate.toY(5, size)));

		// get the left of the bottom line
		f.getSegments().add(new LineSegment(new Point(MarkerlessRectBadgeTemplate.toX(0, size), MarkerlessRectBadgeTemplate.toY(14, size))));

		// get the bottom of the slant
		f.getSegments().add(new LineSegment(new Point(MarkerlessRectBadgeTemplate.toX(11, size), MarkerlessRectBadgeTemplate.toY(14, size))));

		{
			// arc to the top of the slant
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(MarkerlessRectBadgeTemplate.toX(16, size), MarkerlessRectBadgeTemplate.toY(9, size)));

			f.getSegments().add(arc);
		}

		// draw the right vertical
		f.getSegments().add(new LineSegment(new Point(MarkerlessRectBadgeTemplate.toX(16, size), MarkerlessRectBadgeTemplate.toY(0, size))));

		// draw the top
		f.getSegments().add(new LineSegment(new Point(MarkerlessRectBadgeTemplate.toX(5, size), MarkerlessRectBadgeTemplate.toY(0, size))));

		{	// arc down to begin point
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(MarkerlessRectBadgeTemplate.toX(0, size), MarkerlessRectBadgeTemplate.toY(5, size)));

			f.getSegments().add(arc);
		}

		pg.getFigures().add(f);

		p.setData(pg);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		p.setFill(dc.getActualItemBrush());

		RenderingContext renderCont = (RenderingContext)(cont);

		renderCont.renderPath(p);
	}

	public static void markerlessLineBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Markerless line: the same middle line as the line badge but without the marker step. The
		// series must be a SeriesImplementation.
		DataContext dc = (DataContext)(info.data);
		Object cont = info.context;
		SeriesImplementation s = (SeriesImplementation)(dc.getSeries());
		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush(s.getActualBrush());
		}

		Line line = new Line();
		line.setX1(0);
		line.setY1(info.availableHeight / 2);
		line.setX2(info.availableWidth);
		line.setY2(info.availableHeight / 2);
		line.setStrokeThickness(s.getThickness());
		line.setStroke(dc.getActualItemBrush());

		RenderingContext renderCont = (RenderingContext)(cont);

		renderCont.renderLine(line);
	}

	public static void pointBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Point badge: it has no glyph of its own and draws only the series marker when one is
		// available; otherwise nothing is drawn.
		DataContext dc = (DataContext)(info.data);

		// The actual brush is stored even when no marker ends up being drawn.
		updateItemBrush(dc);

		MarkerSeriesImplementation m = (MarkerSeriesImplementation)Caster.dynamicCast(dc.getSeries(), MarkerSeriesImplementation.class);

		if (m != null && m.getActualMarkerTemplate() != null && m.getActualMarkerTemplate().getRender() != null)
		{
			if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
			{
				dc.setOutline(((SeriesImplementation)dc.getSeries()).getActualOutline());
			}

			renderMarkerTemplate(m.getActualMarkerTemplate(), info);
		}
	}

	public static void positiveNegativeBadgeTemplate(DataTemplateRenderInfo info)
	{
		// Positive/negative badge: two paths split by a diagonal from grid point (0,14) to (16,0).
		// The upper-left part uses the item brush and the lower-right part uses the waterfall
		// negative brush.
		PositiveNegativeBadgeSize size = new PositiveNegativeBadgeSize();
		size.width = 18;

		size.width = DeviceUtils.toPixelUnits(size.width);
		size.height = 16;
		size.height = DeviceUtils.toPixelUnits(size.height);
		DataContext dc = (DataContext)(info.data);
		Object cont = info.context;
		SeriesImplementation s = (SeriesImplementation)(dc.getSeries());
		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush(s.getActualBrush());
		}

		// First figure: from (0,5) down to (0,14), along the diagonal to (16,0), left to (5,0),
		// then an arc back to (0,5), so only the top-left corner is rounded.
		Path p = new Path();
		PathGeometry pg = new PathGeometry();
		PathFigure f = new PathFigure();

		f.setIsFilled(true);

		// start at the left of the vertical line
		f.setStartPoint(new Point(PositiveNegativeBadgeTemplate.toX(0, size), PositiveNegativeBadgeTemplate.toY(5, size)));

		// get the left of the bottom line
		f.getSegments().add(new LineSegment(new Point(PositiveNegativeBadgeTemplate.toX(0, size), PositiveNegativeBadgeTemplate.toY(14, size))));

		// draw the diagonal to the top right
		f.getSegments().add(new LineSegment(new Point(PositiveNegativeBadgeTemplate.toX(16, size), PositiveNegativeBadgeTemplate.toY(0, size))));

		// draw the top
		f.getSegments().add(new LineSegment(new Point(PositiveNegativeBadgeTemplate.toX(5, size), PositiveNegativeBadgeTemplate.toY(0, size))));

		{	// arc down to begin point
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(PositiveNegativeBadgeTemplate.toX(0, size), PositiveNegativeBadgeTemplate.toY(5, size)));

			f.getSegments().add(arc);
		}

		pg.getFigures().add(f);

		p.setData(pg);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		p.setFill(dc.getActualItemBrush());

		// second path for the negative part below the diagonal
		Path p2 = new Path();
		// Second figure: from (0,14) along the bottom to (11,14), an arc to (16,9), then up to
		// (16,0). Its start and end points are the two ends of the diagonal.
		PathGeometry pg2 = new PathGeometry();
		PathFigure f2 = new PathFigure();

		f2.setIsFilled(true);

		// start at the left of the bottom line
		f2.setStartPoint(new Point(PositiveNegativeBadgeTemplate.toX(0, size), PositiveNegativeBadgeTemplate.toY(14, size)));

		// draw the bottom line
		f2.getSegments().add(new LineSegment(new Point(PositiveNegativeBadgeTemplate.toX(11, size), PositiveNegativeBadgeTemplate.toY(14, size))));

		{	// arc up to the right side
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(PositiveNegativeBadgeTemplate.toX(16, size), PositiveNegativeBadgeTemplate.toY(9, size)));

			f2.getSegments().add(arc);
		}

		f2.getSegments().add(new LineSegment(new Point(PositiveNegativeBadgeTemplate.toX(16, size), PositiveNegativeBadgeTemplate.toY(0, size))));

		pg2.getFigures().add(f2);

		p2.setData(pg2);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p2.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p2.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		// The negative fill is set only for waterfall series; for any other series p2 gets no fill
		// here.
		if (Caster.dynamicCast(dc.getSeries(), WaterfallSeriesImplementation.class) != null)
		{
			p2.setFill(((WaterfallSeriesImplementation)dc.getSeries()).getNegativeBrush());
		}

		RenderingContext renderCont = (RenderingContext)(cont);

		// p is rendered before p2, so along the shared diagonal p2 is drawn last.
		renderCont.renderPath(p);
		renderCont.renderPath(p2);

		// Marker step as in the rect badge, drawn after both paths so it sits on top.
		MarkerSeriesImplementation m = (MarkerSeriesImplementation)Caster.dynamicCast(dc.getSeries(), MarkerSeriesImplementation.class);
		if (m != null && m.getActualMarkerTemplate() != null && m.getActualMarkerTemplate().getRender() != null)
		{
			if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
			{
				dc.setOutline(((SeriesImplementation)dc.getSeries()).getActualOutline());
			}

			renderMarkerTemplate(m.getActualMarkerTemplate(), info);
		}
	}

	/**
	 * Financial badge: the same two-part shape as the positive/negative badge, with the negative
	 * brush taken from a FinancialSeriesImplementation. No marker is drawn.
	 */
	public static void financialBadgeTemplate(DataTemplateRenderInfo info)
	{
		FinancialBadgeSize size = new FinancialBadgeSize();
		size.width = 18;
		size.width = DeviceUtils.toPixelUnits(size.width);
		size.height = 16;
		size.height = DeviceUtils.toPixelUnits(size.height);
		DataContext dc = (DataContext)(info.data);
		Object cont = info.context;
		SeriesImplementation s = (SeriesImplementation)(dc.getSeries());
		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush(s.getActualBrush());
		}

		Path p = new Path();
		PathGeometry pg = new PathGeometry();
		PathFigure f = new PathFigure();

		f.setIsFilled(true);

		// start at the left of the vertical line
		f.setStartPoint(new Point(FinancialBadgeTemplate.toX(0, size), FinancialBadgeTemplate.toY(5, size)));

		// get the left of the bottom line
		f.getSegments().add(new LineSegment(new Point(FinancialBadgeTemplate.toX(0, size), FinancialBadgeTemplate.toY(14, size))));

		// draw the diagonal to the top right
		f.getSegments().add(new LineSegment(new Point(FinancialBadgeTemplate.toX(16, size), FinancialBadgeTemplate.toY(0, size))));

		// draw the top
		f.getSegments().add(new LineSegment(new Point(FinancialBadgeTemplate.toX(5, size), FinancialBadgeTemplate.toY(0, size))));

		{	// arc down to begin point
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(FinancialBadgeTemplate.toX(0, size), FinancialBadgeTemplate.toY(5, size)));

			f.getSegments().add(arc);
		}

		pg.getFigures().add(f);

		p.setData(pg);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		p.setFill(dc.getActualItemBrush());

		// second path for the negative part below the diagonal
		Path p2 = new Path();
		PathGeometry pg2 = new PathGeometry();
		PathFigure f2 = new PathFigure();

		f2.setIsFilled(true);

		// start at the left of the bottom line
		f2.setStartPoint(new Point(FinancialBadgeTemplate.toX(0, size), FinancialBadgeTemplate.toY(14, size)));

		// draw the bottom line
		f2.getSegments().add(new LineSegment(new Point(FinancialBadgeTemplate.toX(11, size), FinancialBadgeTemplate.toY(14, size))));

		{	// arc up to the right side
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(FinancialBadgeTemplate.toX(16, size), FinancialBadgeTemplate.toY(9, size)));

			f2.getSegments().add(arc);
		}

		f2.getSegments().add(new LineSegment(new Point(FinancialBadgeTemplate.toX(16, size), FinancialBadgeTemplate.toY(0, size))));

		pg2.getFigures().add(f2);

		p2.setData(pg2);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p2.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p2.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		// Only financial series supply the negative fill; otherwise p2 gets no fill here.
		if (Caster.dynamicCast(dc.getSeries(), FinancialSeriesImplementation.class) != null)
		{
			p2.setFill(((FinancialSeriesImplementation)dc.getSeries()).getNegativeBrush());
		}

		RenderingContext renderCont = (RenderingContext)(cont);

		renderCont.renderPath(p);
		renderCont.renderPath(p2);
	}

	/**
	 * Financial indicator badge: the same geometry and brushes as the financial badge, built with
	 * its own size and scaling types.
	 */
	public static void financialIndicatorBadgeTemplate(DataTemplateRenderInfo info)
	{
		FinancialIndicatorBadgeSize size = new FinancialIndicatorBadgeSize();
		size.width = 18;
		size.width = DeviceUtils.toPixelUnits(size.width);
		size.height = 16;
		size.height = DeviceUtils.toPixelUnits(size.height);
		DataContext dc = (DataContext)(info.data);
		Object cont = info.context;
		SeriesImplementation s = (SeriesImplementation)(dc.getSeries());
		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			dc.setActualItemBrush(s.getActualBrush());
		}

		Path p = new Path();
		PathGeometry pg = new PathGeometry();
		PathFigure f = new PathFigure();

		f.setIsFilled(true);

		// start at the left of the vertical line
		f.setStartPoint(new Point(FinancialIndicatorBadgeTemplate.toX(0, size), FinancialIndicatorBadgeTemplate.toY(5, size)));

		// get the left of the bottom line
		f.getSegments().add(new LineSegment(new Point(FinancialIndicatorBadgeTemplate.toX(0, size), FinancialIndicatorBadgeTemplate.toY(14, size))));

		// draw the diagonal to the top right
		f.getSegments().add(new LineSegment(new Point(FinancialIndicatorBadgeTemplate.toX(16, size), FinancialIndicatorBadgeTemplate.toY(0, size))));

		// draw the top
		f.getSegments().add(new LineSegment(new Point(FinancialIndicatorBadgeTemplate.toX(5, size), FinancialIndicatorBadgeTemplate.toY(0, size))));

		{	// arc down to begin point
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(FinancialIndicatorBadgeTemplate.toX(0, size), FinancialIndicatorBadgeTemplate.toY(5, size)));

			f.getSegments().add(arc);
		}

		pg.getFigures().add(f);

		p.setData(pg);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		p.setFill(dc.getActualItemBrush());

		// second path for the negative part below the diagonal
		Path p2 = new Path();
		PathGeometry pg2 = new PathGeometry();
		PathFigure f2 = new PathFigure();

		f2.setIsFilled(true);

		// start at the left of the bottom line
		f2.setStartPoint(new Point(FinancialIndicatorBadgeTemplate.toX(0, size), FinancialIndicatorBadgeTemplate.toY(14, size)));

		// draw the bottom line
		f2.getSegments().add(new LineSegment(new Point(FinancialIndicatorBadgeTemplate.toX(11, size), FinancialIndicatorBadgeTemplate.toY(14, size))));

		{	// arc up to the right side
			ArcSegment arc = new ArcSegment();
			arc.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			arc.setIsLargeArc(false);
			arc.setPoint(new Point(FinancialIndicatorBadgeTemplate.toX(16, size), FinancialIndicatorBadgeTemplate.toY(9, size)));

			f2.getSegments().add(arc);
		}

		f2.getSegments().add(new LineSegment(new Point(FinancialIndicatorBadgeTemplate.toX(16, size), FinancialIndicatorBadgeTemplate.toY(0, size))));

		pg2.getFigures().add(f2);

		p2.setData(pg2);

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			p2.setStrokeThickness(((SeriesImplementation)dc.getSeries()).getThickness());
			p2.setStroke(((SeriesImplementation)dc.getSeries()).getActualOutline());
		}

		if (Caster.dynamicCast(dc.getSeries(), FinancialSeriesImplementation.class) != null)
		{
			p2.setFill(((FinancialSeriesImplementation)dc.getSeries()).getNegativeBrush());
		}

		RenderingContext renderCont = (RenderingContext)(cont);

		renderCont.renderPath(p);
		renderCont.renderPath(p2);
	}

	/**
	 * Chooses the actual item brush: the item's own brush first, then the series' actual brush
	 * when the series is a SeriesImplementation. The series is tested with dynamicCast, so other
	 * series types do not throw here.
	 */
	public static void updateItemBrush(DataContext dc)
	{
		SeriesImplementation s = null;

		if (Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class) != null)
		{
			s = (SeriesImplementation)(dc.getSeries());
		}

		if (dc.getItemBrush() != null)
		{
			dc.setActualItemBrush(dc.getItemBrush());
		}
		else
		{
			if (s != null)
			{
				dc.setActualItemBrush(s.getActualBrush());
			}
			else
			{
				// Reached only when the item brush is null and there is no SeriesImplementation,
				// so the actual item brush is set to null.
				dc.setActualItemBrush( dc.getItemBrush());
			}
		}
	}

	// scales a coordinate from the 18 x 16 badge design grid to the actual size
	private static double toX(double value, double fullWidth)
	{
		// Example: a value of 11 with a full width of 36 gives 11 / 18 * 36 = 22, and a full width
		// of 18 maps grid units one to one.
		return (value / 18f) * fullWidth;
	}

	private static double toY(double value, double fullHeight)
	{
		// Example: a value of 14 with a full height of 32 gives 14 / 16 * 32 = 28.
		return (value / 16f) * fullHeight;
	}

	/**
	 * Scaling helpers for the rect badge, taking its size type. The other scaling classes below
	 * work the same way, each paired with one size type and forwarding to the shared toX and toY.
	 */
	public static class RectBadgeTemplate
	{
		public static double toX(double value, RectBadgeSize size)
		{
			return LegendTemplates.toX(value, size.width);
		}

		public static double toY(double value, RectBadgeSize size)
		{
			return LegendTemplates.toY(value, size.height);
		}
	}



	/**
	 * Converted badge box size: width is the span of grid x 0 to 18 and height is the span of grid
	 * y 0 to 16.
	 */
	static class RectBadgeSize
	{
		public double width;
		public double height;
	}

	/**
	 * Scaling helpers for the markerless rect badge, forwarding to the shared grid scaling.
	 */
	public static class MarkerlessRectBadgeTemplate
	{
		public static double toX(double value, MarkerlessRectBadgeSize size)
		{
			return LegendTemplates.toX(value, size.width);
		}

		public static double toY(double value, MarkerlessRectBadgeSize size)
		{
			return LegendTemplates.toY(value, size.height);
		}
	}

	/**
	 * Converted box size for the markerless rect badge; it is filled the same way as the other
	 * size types.
	 */
	static class MarkerlessRectBadgeSize
	{
		public double width;
		public double height;
	}

	/**
	 * Scaling helpers for the positive/negative badge.
	 */
	public static class PositiveNegativeBadgeTemplate
	{
		public static double toX(double value, PositiveNegativeBadgeSize size)
		{
			return LegendTemplates.toX(value, size.width);
		}

		public static double toY(double value, PositiveNegativeBadgeSize size)
		{
			return LegendTemplates.toY(value, size.height);
		}
	}

	/**
	 * Converted box size for the positive/negative badge.
	 */
	static class PositiveNegativeBadgeSize
	{
		public double width;
		public double height;
	}

	/**
	 * Scaling helpers for the financial badge.
	 */
	public static class FinancialBadgeTemplate
	{
		public static double toX(double value, FinancialBadgeSize size)
		{
			return LegendTemplates.toX(value, size.width);
		}

		public static double toY(double value, FinancialBadgeSize size)
		{
			return LegendTemplates.toY(value, size.height);
		}
	}

	/**
	 * Converted box size for the financial badge.
	 */
	static class FinancialBadgeSize
	{
		public double width;
		public double height;
	}

	/**
	 * Scaling helpers for the financial indicator badge.
	 */
	public static class FinancialIndicatorBadgeTemplate
	{
		public static double toX(double value, FinancialIndicatorBadgeSize size)
		{
			return LegendTemplates.toX(value, size.width);
		}

		public static double toY(double value, FinancialIndicatorBadgeSize size)
		{
			return LegendTemplates.toY(value, size.height);
		}
	}

	/**
	 * Converted box size for the financial indicator badge.
	 */
	static class FinancialIndicatorBadgeSize
	{
		public double width;
		public double height;
	}
}
