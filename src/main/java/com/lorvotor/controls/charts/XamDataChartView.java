/*
 * Chart-specific view that adds default styling and render hooks on top of the general series
 * viewer view. setDefaultBrushes pulls a palette and chart defaults from the view manager through
 * by-reference wrappers, then pushes them into the chart model and into fields held on this view.
 * renderOverride later reads the stored font brush to stroke the crosshair lines, so the crosshair
 * colour depends on setDefaultBrushes having run first. preRenderOverride does its own work after
 * the base call, and renderOverride does its own work before it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.controls.SeriesViewerView;
import com.lorvotor.system.uicore.media.Brush;

public class XamDataChartView extends SeriesViewerView {
    /**
     * The model goes to the base constructor and is also kept here under its concrete type, so
     * chart-only setters such as setDefaultAxisStroke can be reached without casting getModel().
     */
    public XamDataChartView(XamDataChartImplementation chartModel)
    {
        super(chartModel);
        setChartModel(chartModel);
    }

	private XamDataChartImplementation _chartModel;
	protected XamDataChartImplementation setChartModel(XamDataChartImplementation value)
	{
		return (_chartModel = value);
	}
	protected XamDataChartImplementation getChartModel()
	{
		return this._chartModel;
	}

	/**
	 * The previous mode is not read; a grid mode change only asks the model's canvas render
	 * scheduler to re-sort its dirty entries.
	 */
	public void updateGridMode(Object oldValue)
	{
		this.getModel().getCanvasRenderScheduler().sortDirty();
	}

	@Override
	protected void preRenderOverride()
	{
		super.preRenderOverride();
        // When no axes are attached, the full container rectangle from (0,0) is cleared; the null
        // check skips this while no main drawing context exists.
        if (this.getAttachedAxes().getCount() == 0 && this.getMainContext() != null)
        {
            this.getMainContext().clearRectangle(0,0, this.getContainerWidth(), this.getContainerHeight());
        }
	}

	@Override
	public void setDefaultBrushes()
	{
		// The holder's field values are the starting values wrapped in each ByRefParam, and the
		// view manager calls may overwrite them.
		final class DefaultBrushesHolder{
			public BrushCollection brushes = null;
	        public BrushCollection outlines = null;
	        public Brush fontBrush = null;
	        public String font = null;
	        public Brush axisLineBrush = null;
	        public Brush axisStroke = null;
	        public Brush axisMajorStroke = null;
	        public double areaFillOpacity = 1.0d;
	        public double categoryAxisTickLength = 0d;
	        public boolean alignsGridLines = false;
	        public double[] chartMargins = null;
		};

		DefaultBrushesHolder holder = new DefaultBrushesHolder();

		ByRefParam<BrushCollection> brushesParam = new ByRefParam<BrushCollection>(holder.brushes);
		ByRefParam<BrushCollection> outlinesParam = new ByRefParam<BrushCollection>(holder.outlines);
		ByRefParam<Brush> fontBrushParam = new ByRefParam<Brush>(holder.fontBrush);
		ByRefParam<String> fontParam = new ByRefParam<String>(holder.font);
		ByRefParam<Brush> axisLineBrushParam = new ByRefParam<Brush>(holder.axisLineBrush);

        // The first call fills the palette: series brushes, outlines, font brush, font and axis
        // line brush. Each wrapper's value is copied back into the holder right after.
        this.getViewManager().getDefaultPalette(brushesParam, outlinesParam, fontBrushParam, fontParam, axisLineBrushParam);

        holder.brushes = brushesParam.value;
        holder.outlines = outlinesParam.value;
        holder.fontBrush = fontBrushParam.value;
        holder.font = fontParam.value;
        holder.axisLineBrush = axisLineBrushParam.value;

		ByRefParam<Double> areaFillOpacityParam = new ByRefParam<Double>(holder.areaFillOpacity);
		ByRefParam<double[]> chartMarginsParam = new ByRefParam<double[]>(holder.chartMargins);
		ByRefParam<Brush> axisStrokeParam = new ByRefParam<Brush>(holder.axisStroke);
		ByRefParam<Brush> axisMajorStrokeParam = new ByRefParam<Brush>(holder.axisMajorStroke);
		ByRefParam<Double> categoryAxisTickLengthParam = new ByRefParam<Double>(holder.categoryAxisTickLength);
		ByRefParam<Boolean> alignsGridLinesParam = new ByRefParam<Boolean>(holder.alignsGridLines);

		// The second call fills the chart-specific values; the boxed Double and Boolean wrappers
		// start from the holder's 1.0, 0 and false.
		this.getViewManager().getChartSpecificDefaults(areaFillOpacityParam, chartMarginsParam, axisStrokeParam, axisMajorStrokeParam, categoryAxisTickLengthParam, alignsGridLinesParam);

		holder.areaFillOpacity = areaFillOpacityParam.value;
		// chartMargins starts null, so the second call must supply an array of at least four
		// values for the margin setters below.
		holder.chartMargins = chartMarginsParam.value;
		holder.axisStroke = axisStrokeParam.value;
		holder.axisMajorStroke = axisMajorStrokeParam.value;
		holder.categoryAxisTickLength = categoryAxisTickLengthParam.value;
		// The Boolean value is unboxed here, so the view manager must leave it non-null.
		holder.alignsGridLines = alignsGridLinesParam.value;

        // margins are ordered top, right, bottom, left
        this.getModel().setTopMargin(holder.chartMargins[0]);
        this.getModel().setRightMargin(holder.chartMargins[1]);
        this.getModel().setBottomMargin(holder.chartMargins[2]);
        this.getModel().setLeftMargin(holder.chartMargins[3]);

        // The axis line brush serves as the default main, major and minor axis stroke alike, while
        // the separately returned axisStroke and axisMajorStroke are only stored on this view as
        // CSS strokes.
        this.getChartModel().setDefaultAxisStroke(holder.axisLineBrush);
        this.getChartModel().setDefaultAxisMajorStroke(holder.axisLineBrush);
        this.getChartModel().setDefaultAxisMinorStroke(holder.axisLineBrush);
        this.getChartModel().setAlignsGridLinesToPixels(holder.alignsGridLines);
        this.setCssAxisStroke(holder.axisStroke);
        this.setCssAxisMajorStroke(holder.axisMajorStroke);

        // Markers reuse the series brushes and outlines, so markers take the same palette as
        // series.
        this.getChartModel().setBrushes(holder.brushes);
        this.getChartModel().setOutlines(holder.outlines);
        this.getChartModel().setMarkerBrushes(holder.brushes);
        this.getChartModel().setMarkerOutlines(holder.outlines);

	    this.setFontBrush(holder.fontBrush);
	    this.setFont(holder.font);
	    this.setAxisLineBrush(holder.axisLineBrush);
	    this.setDefaultAreaFillOpacity(holder.areaFillOpacity);
	    this.setDefaultCategoryAxisTickLength(holder.categoryAxisTickLength);
	}

    private Brush _fontBrush;
	public Brush setFontBrush(Brush value)
	{
		return (_fontBrush = value);
	}
	public Brush getFontBrush()
	{
		return this._fontBrush;
	}
	private Brush _axisLineBrush;
	public Brush setAxisLineBrush(Brush value)
	{
		return (_axisLineBrush = value);
	}
	public Brush getAxisLineBrush()
	{
		return this._axisLineBrush;
	}
	private Brush _cssAxisStroke;
	public Brush setCssAxisStroke(Brush value)
	{
		return (_cssAxisStroke = value);
	}
	public Brush getCssAxisStroke()
	{
		return this._cssAxisStroke;
	}
	private Brush _cssAxisMajorStroke;
	public Brush setCssAxisMajorStroke(Brush value)
	{
		return (_cssAxisMajorStroke = value);
	}
	public Brush getCssAxisMajorStroke()
	{
		return this._cssAxisMajorStroke;
	}
	private double _defaultAreaFillOpacity;
	public double setDefaultAreaFillOpacity(double value)
	{
		return (_defaultAreaFillOpacity = value);
	}
	public double getDefaultAreaFillOpacity()
	{
		return this._defaultAreaFillOpacity;
	}
	private double _defaultCategoryAxisTickLength;
	public double setDefaultCategoryAxisTickLength(double value)
	{
		return (_defaultCategoryAxisTickLength = value);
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
        // Both crosshair lines get thickness 1 and the font brush before the base render runs; the
        // brush is whatever setDefaultBrushes stored, or null before it has run.
        this.getHorizontalCrosshairLine().setStrokeThickness(1);
        this.getVerticalCrosshairLine().setStrokeThickness(1);

        this.getHorizontalCrosshairLine().setStroke(this.getFontBrush());
        this.getVerticalCrosshairLine().setStroke(this.getFontBrush());

		super.renderOverride();
	}

	private String _font;
	public String setFont(String value)
	{
		return (_font = value);
	}
	public String getFont()
	{
		return this._font;
	}
}
