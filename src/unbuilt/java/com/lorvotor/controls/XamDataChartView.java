/*
 * Chart-level view that keeps a typed handle to the chart model and pushes default styling into
 * it. setDefaultBrushes pulls the palette and the chart-specific defaults from the view manager
 * through by-reference holders and gathers them in a DefaultBrushesState. It then applies margins,
 * axis strokes, series brushes and marker brushes to the model, and keeps the font, axis and area
 * defaults on the view. renderOverride later styles the crosshair lines from the stored font
 * brush, and preRenderOverride blanks the canvas when no axes are attached.
 */
package com.lorvotor.controls;

class XamDataChartView extends SeriesViewerView
{
	public XamDataChartView(XamDataChartImplementation model)
	{
		super(model);
		this.setChartModel(model);
	}
	private XamDataChartImplementation _chartModel;
	protected XamDataChartImplementation setChartModel(XamDataChartImplementation value)
	{
		return this._chartModel = value;
	}
	protected XamDataChartImplementation getChartModel()
	{
		return this._chartModel;
	}
	/**
	 * newValue is not read; any grid mode change just asks the model's render scheduler to re-sort
	 * its dirty entries.
	 */
	public void updateGridMode(Object newValue)
	{
		getModel().getCanvasRenderScheduler().sortDirty();
	}
	@Override
	protected void preRenderOverride()
	{
		super.preRenderOverride();
		// With no attached axes, the whole container area is cleared from the origin, provided a
		// main rendering context exists.
		if (getAttachedAxes().getCount() == 0)
		{
			if (getMainContext() != null)
			{
				getMainContext().clearRectangle(0d, 0d, getContainerWidth(), getContainerHeight());
			}
		}

		

	}
	/**
	 * Scratch holder for the defaults gathered in setDefaultBrushes. It starts with opacity 1,
	 * tick length 0, the grid flag false, and every brush, font and margin reference null before
	 * the view manager fills it.
	 */
	class DefaultBrushesState
	{
		public BrushCollection brushes;
		public BrushCollection outlines;
		public Brush fontBrush;
		public FontInfo font;
		public Brush axisLineBrush;
		public Brush axisStroke;
		public Brush axisMajorStroke;
		public double areaFillOpacity;
		public double categoryAxisTickLength;
		public boolean alignsGridLines;
		public double [] chartMargins;

		public DefaultBrushesState()
		{
			brushes = null;
			outlines = null;
			fontBrush = null;
			font = null;
			axisLineBrush = null;
			axisStroke = null;
			axisMajorStroke = null;
			areaFillOpacity = 1d;
			categoryAxisTickLength = 0d;
			alignsGridLines = false;
		}
	}
	@Override
	public void setDefaultBrushes()
	{
		DefaultBrushesState state = new DefaultBrushesState();

		// Each ByRefParam carries one field into the view manager, which may replace its value;
		// the results are copied back into state right after each call.
		ByRefParam<BrushCollection> brushesRef = new ByRefParam(state.brushes);
		ByRefParam<BrushCollection> outlinesRef = new ByRefParam(state.outlines);
		ByRefParam<Brush> fontBrushRef = new ByRefParam(state.fontBrush);
		ByRefParam<FontInfo> fontRef = new ByRefParam(state.font);
		ByRefParam<Brush> axisLineBrushRef = new ByRefParam(state.axisLineBrush);
		getViewManager().getDefaultPalette(brushesRef, outlinesRef, fontBrushRef, fontRef, axisLineBrushRef);
		state.brushes = brushesRef.value;
		state.outlines = outlinesRef.value;
		state.fontBrush = fontBrushRef.value;
		state.font = fontRef.value;
		state.axisLineBrush = axisLineBrushRef.value;

		state.chartMargins = null;
		ByRefParam<Double> areaFillOpacityRef = new ByRefParam(state.areaFillOpacity);
		ByRefParam<double[]> chartMarginsRef = new ByRefParam(state.chartMargins);
		ByRefParam<Brush> axisStrokeRef = new ByRefParam(state.axisStroke);
		ByRefParam<Brush> axisMajorStrokeRef = new ByRefParam(state.axisMajorStroke);
		ByRefParam<Double> categoryAxisTickLengthRef = new ByRefParam(state.categoryAxisTickLength);
		ByRefParam<Boolean> alignGridlinesRef = new ByRefParam(state.alignsGridLines);
		getViewManager().getChartSpecificDefaults(areaFillOpacityRef, chartMarginsRef, axisStrokeRef, axisMajorStrokeRef, categoryAxisTickLengthRef, alignGridlinesRef);
		
		state.areaFillOpacity = areaFillOpacityRef.value;
		state.chartMargins = chartMarginsRef.value;
		state.axisStroke = axisStrokeRef.value;
		state.axisMajorStroke = axisMajorStrokeRef.value;
		state.categoryAxisTickLength = categoryAxisTickLengthRef.value;
		state.alignsGridLines = alignGridlinesRef.value;

		
		// Margins are read in top, right, bottom, left order, so the array needs at least four
		// entries.
		getModel().setTopMargin(state.chartMargins[0]);
		getModel().setRightMargin(state.chartMargins[1]);
		getModel().setBottomMargin(state.chartMargins[2]);
		getModel().setLeftMargin(state.chartMargins[3]);

		// The axis line brush serves as the default axis, major and minor stroke alike; the
		// separately fetched axisStroke and axisMajorStroke go only to the view's css properties.
		getChartModel().setDefaultAxisStroke(state.axisLineBrush);
		getChartModel().setDefaultAxisMajorStroke(state.axisLineBrush);
		getChartModel().setDefaultAxisMinorStroke(state.axisLineBrush);
		getChartModel().setAlignsGridLinesToPixels(state.alignsGridLines);
		this.setCssAxisStroke(state.axisStroke);
		this.setCssAxisMajorStroke(state.axisMajorStroke);
		getChartModel().setBrushes(state.brushes);
		getChartModel().setOutlines(state.outlines);

		// Marker brushes and outlines get their own collections, filled item by item, so changing
		// their membership leaves the series collections unchanged; the brush objects themselves
		// are shared.
		BrushCollection markerBrushes = new BrushCollection();
		for (int i = 0; i < state.brushes.getCount(); i++)
		{
			markerBrushes.add(state.brushes.getItem(i));
		}
		getChartModel().setMarkerBrushes(markerBrushes);

		BrushCollection markerOutlines = new BrushCollection();
		for (int i = 0; i < state.outlines.getCount(); i++)
		{
			markerOutlines.add(state.outlines.getItem(i));
		}
		getChartModel().setMarkerBrushes(markerBrushes);
		getChartModel().setMarkerOutlines(markerOutlines);

		this.setFontBrush(state.fontBrush);
		this.setFont(state.font);
		this.setAxisLineBrush(state.axisLineBrush);
		this.setDefaultAreaFillOpacity(state.areaFillOpacity);
		this.setDefaultCategoryAxisTickLength(state.categoryAxisTickLength);
	}

		
	private Brush _fontBrush;
	public Brush setFontBrush(Brush value)
	{
		return this._fontBrush = value;
	}
	public Brush getFontBrush()
	{
		return this._fontBrush;
	}

	private Brush _axisLineBrush;
	public Brush setAxisLineBrush(Brush value)
	{
		return this._axisLineBrush = value;
	}
	public Brush getAxisLineBrush()
	{
		return this._axisLineBrush;
	}

	private Brush _cssAxisStroke;
	public Brush setCssAxisStroke(Brush value)
	{
		return this._cssAxisStroke = value;
	}
	public Brush getCssAxisStroke()
	{
		return this._cssAxisStroke;
	}

	private Brush _cssAxisMajorStroke;
	public Brush setCssAxisMajorStroke(Brush value)
	{
		return this._cssAxisMajorStroke = value;
	}
	public Brush getCssAxisMajorStroke()
	{
		return this._cssAxisMajorStroke;
	}

	private double _defaultAreaFillOpacity;
	public double setDefaultAreaFillOpacity(double value)
	{
		return this._defaultAreaFillOpacity = value;
	}
	public double getDefaultAreaFillOpacity()
	{
		return this._defaultAreaFillOpacity;
	}

	private double _defaultCategoryAxisTickLength;
	public double setDefaultCategoryAxisTickLength(double value)
	{
		return this._defaultCategoryAxisTickLength = value;
	}
	public double getDefaultCategoryAxisTickLength()
	{
		return this._defaultCategoryAxisTickLength;
	}
	@Override
	public void onContainerProvided(Object container)
	{
		super.onContainerProvided(container);
	}
	@Override
	protected void renderOverride()
	{
		// The crosshair lines are restyled on every render pass to 1-unit strokes in the font
		// brush, before the base render runs.
		getHorizontalCrosshairLine().setStrokeThickness(1d);
		getVerticalCrosshairLine().setStrokeThickness(1d);
		getHorizontalCrosshairLine().setStroke(getFontBrush());
		getVerticalCrosshairLine().setStroke(getFontBrush());

		super.renderOverride();
	}
	private FontInfo _font;
	public FontInfo setFont(FontInfo value)
	{
		return this._font = value;
	}
	public FontInfo getFont()
	{
		return this._font;
	}
}
