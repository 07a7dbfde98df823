package com.lorvotor.controls.charts;

import com.lorvotor.Extensions;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * Contains module logic for rendering a supported financial indicators using a derivation of the financial view.
 
 This type is internal to the charts framework.
 */
class FinancialIndicatorView extends FinancialSeriesView
{
	// #region Properties


	private FinancialIndicatorImplementation __indicatorModel;

	/**
	 * Sets the indicator model.
	 */
	public FinancialIndicatorImplementation setIndicatorModel(FinancialIndicatorImplementation value)
	{
		this.__indicatorModel = value;
		return value;
	}
	/**
	 * Gets the indicator model.
	 */
	public FinancialIndicatorImplementation getIndicatorModel()
	{
		return this.__indicatorModel;
	}

	// #endregion

	// #region Object Lifecycle

	/**
	 * Initializes a new instance of the<see cref="FinancialIndicatorView"/> class.
	 */
	public FinancialIndicatorView(FinancialIndicatorImplementation model)
	{
		super(model);

		this.setIndicatorModel(model);

		// The column pool builds geometries on demand through createColumn; destroyColumn does
		// nothing, so released columns are simply dropped rather than torn down.
		this.columns = (new Object()
		{
			public Pool__1<LineGeometry> invoke()
			{
				Pool__1<LineGeometry> result = new Pool__1<LineGeometry>(new TypeInfo(LineGeometry.class));
				result.setCreate(new Func__1<LineGeometry>()
				{
					@Override
					public LineGeometry invoke()
					{
						return FinancialIndicatorView.this.createColumn();
					}
				});
				result.setDestroy(new Action__1<LineGeometry>()
				{
					@Override
					public void invoke(LineGeometry arg1)
					{
						FinancialIndicatorView.this.destroyColumn(arg1);
					}
				});
				return result;
			}
		}).invoke();

		// Starts with a category trend line manager; selectTrendlineManager may later swap it for
		// one matching the x axis.
		this.setTrendLineManager(new CategoryTrendLineManager());
	}

	@Override
	protected FinancialBucketCalculator createBucketCalculator()
	{
		// Buckets for indicators come from the indicator-specific calculator, which is handed this
		// view.
		return new FinancialIndicatorBucketCalculator(this);
	}

	/**
	 * Initialize
	 */
	@Override
	public void onInit()
	{
		super.onInit();

		// outside of thumbnail views, use a fixed negative brush
		if (! this.getIsThumbnailView())
		{
			this.getFinancialModel().setNegativeBrush((new Object()
			{
				public Brush invoke()
				{
					Brush result = new Brush();
					result.setFill("#415460");
					return result;
				}
			}).invoke());
		}
	}
	// #endregion

	// #region Rendering

	// #region Column Geometry Pooling

	private Pool__1<LineGeometry> columns;

	private LineGeometry createColumn()
	{
		return new LineGeometry();
	}
	private void destroyColumn(LineGeometry column)
	{
	}
	// #endregion

	private static Path path(Geometry data)
	{
		Path result = new Path();
		result.setData(data);
		return result;
	}

	/**
	 * Path representing the main line/upper line if using a Band indicator
	 */
	public Path positivePath0 = path(new PathGeometry());

	/**
	 * Path representing the main line/upper line if using a Band indicator
	 */
	public Path negativePath0 = path(new PathGeometry());

	/**
	 * Path representing the fill between the lines
	 */
	public Path positivePath01 = path(new PathGeometry());

	/**
	 * Path representing the fill between the lines
	 */
	public Path negativePath01 = path(new PathGeometry());

	/**
	 * Path representing the lower line if using a Band indicator
	 */
	public Path positivePath1 = path(new PathGeometry());

	/**
	 * Path representing the lower line if using a Band indicator
	 */
	public Path negativePath1 = path(new PathGeometry());

	/**
	 * Path representing the columns
	 */
	public Path positiveColumns = path(new GeometryGroup());


	/**
	 * Path representing the columns
	 */
	public Path negativeColumns = path(new GeometryGroup());

	private CategoryTrendLineManagerBase _trendLineManager;
	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		_trendLineManager = value;
		return value;
	}
	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return _trendLineManager;
	}

	/**
	 * Clean up the indicator paths.
	 */
	public void clearIndicatorVisual(boolean wipeClean)
	{
		// clear the paths
		Extensions.reset((PathGeometry)this.positivePath0.getData());
		Extensions.reset((PathGeometry)this.positivePath01.getData());
		Extensions.reset((PathGeometry)this.positivePath1.getData());

		Extensions.reset((PathGeometry)this.negativePath0.getData());
		Extensions.reset((PathGeometry)this.negativePath01.getData());
		Extensions.reset((PathGeometry)this.negativePath1.getData());

		Extensions.reset((GeometryGroup)this.positiveColumns.getData());
		Extensions.reset((GeometryGroup)this.negativeColumns.getData());

		// Only a full wipe empties the column pool; a plain clear keeps pooled geometries around
		// for reuse on the next rasterize.
		if (wipeClean)
		{
			this.columns.setCount(0);
		}

		// Every clear or rasterize marks the view dirty so the emptied or rebuilt paths get
		// redrawn.
		this.makeDirty();
	}

	/**
	 * Update the hit testing bounds for the view.
	 */
	public void updateHitTests()
	{
		// Nothing to cache: the hit paths share the drawn paths' geometry
		// (setupHitAppearanceOverride), so they follow every rasterize.
	}

	/**
	 * Rasterizes the line according to the given parameters.
	 */
	public void rasterizeLine(int count, Func__2<Integer,Double> x0Func, Func__2<Integer,Double> y0Func, Func__2<Integer,Double> x1Func, Func__2<Integer,Double> y1Func, boolean colorByGradient)
	{
		// All six line paths are passed in; the renderer fills the positive and negative sets, and
		// bucket size and resolution control how finely the points are sampled.
		IndicatorRenderer.rasterizeLine(
			count,
			x0Func,
			y0Func,
			x1Func,
			y1Func,
			colorByGradient,
			this.getWindowRect(),
			this.getViewport(),
			this.positivePath0,
			this.positivePath01,
			this.positivePath1,
			this.negativePath0,
			this.negativePath01,
			this.negativePath1,
			this.getBucketCalculator().getBucketSize(),
			this.getModel().getResolution());

		this.makeDirty();
	}

	/**
	 * Rasterizes the area according to the given parameters.
	 */
	public void rasterizeArea(int count, Func__2<Integer,Double> x0Func, Func__2<Integer,Double> y0Func, Func__2<Integer,Double> x1Func, Func__2<Integer,Double> y1Func, boolean colorByGradient, double worldZero)
	{
		// Same as rasterizeLine, but worldZero gives the baseline that the filled area is drawn
		// against.
		IndicatorRenderer.rasterizeArea(
			count,
			x0Func,
			y0Func,
			x1Func,
			y1Func,
			colorByGradient,
			this.getWindowRect(),
			this.getViewport(),
			this.positivePath0,
			this.positivePath01,
			this.positivePath1,
			this.negativePath0,
			this.negativePath01,
			this.negativePath1,
			worldZero,
			this.getBucketCalculator().getBucketSize(),
			this.getModel().getResolution());

		this.makeDirty();
	}

	/**
	 * Rasterizes the column according to the given parameters.
	 */
	public void rasterizeColumns(int count, Func__2<Integer,Double> x0Func, Func__2<Integer,Double> y0Func, Func__2<Integer,Double> x1Func, Func__2<Integer,Double> y1Func, boolean colorByGradient, double worldZero)
	{
		// Columns are drawn from the pool into the two grouped paths; worldZero is the baseline
		// the columns rise or fall from.
		IndicatorRenderer.rasterizeColumns(
			count,
			x0Func,
			y0Func,
			x1Func,
			y1Func,
			colorByGradient,
			worldZero,
			this.columns,
			this.positiveColumns,
			this.negativeColumns);

		this.makeDirty();
	}

	/**
	 * Updates the actual trendline brush property.
	 */
	public void updateTrendlineBrush()
	{
		// Cleared first so the actual brush is always recomputed: the explicit trend line brush
		// wins, and otherwise it falls back to the series' actual brush.
		this.getIndicatorModel().setActualTrendLineBrush(null);

		if (this.getIndicatorModel().getTrendLineBrush() != null)
		{
			this.getIndicatorModel().setActualTrendLineBrush(this.getIndicatorModel().getTrendLineBrush());
		}
		else
		{
			this.getIndicatorModel().setActualTrendLineBrush(this.getIndicatorModel().getActualBrush());
		}
	}
	// #endregion

	// #region Hit-Testing

	/**
	 * Hit representation of the first path.
	 */
	private Path _hitPositivePath0 = new Path();

	/**
	 * Hit representation of the second path.
	 */
	private Path _hitPositivePath1 = new Path();

	/**
	 * Hit representation of the third paths.
	 */
	private Path _hitPositivePath01 = new Path();

	/**
	 * Hit representation of the columns
	 */
	private Path _hitPositiveColumns = new Path();

	/**
	 * Hit representation of the first path.
	 */
	private Path _hitNegativePath0 = new Path();

	/**
	 * Hit representation of the second path.
	 */
	private Path _hitNegativePath1 = new Path();

	/**
	 * Hit representation of the third paths.
	 */
	private Path _hitNegativePath01 = new Path();

	/**
	 * Hit representation of the columns
	 */
	private Path _hitNegativeColumns = new Path();

	/**
	 * Method to Setup the hit-test with the specified hit brush.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush hitBrush = this.getHitBrush();

		// setup paths with their data
		this._hitPositivePath0.setData(this.positivePath0.getData());
		this._hitPositivePath1.setData(this.positivePath1.getData());
		this._hitPositivePath01.setData(this.positivePath01.getData());
		this._hitPositiveColumns.setData(this.positiveColumns.getData());

		this._hitNegativePath0.setData(this.negativePath0.getData());
		this._hitNegativePath1.setData(this.negativePath1.getData());
		this._hitNegativePath01.setData(this.negativePath01.getData());
		this._hitNegativeColumns.setData(this.negativeColumns.getData());

		// set the brushes
		this._hitPositivePath0.setStroke(hitBrush);
		this._hitPositivePath1.setStroke(hitBrush);
		// Hit strokes are 3 units wider than the drawn line, so a 2-unit line is hit-tested as 5
		// units to make thin lines easier to pick.
		this._hitPositivePath0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitPositivePath1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		this._hitPositivePath01.setFill(hitBrush);
		// Fills use full opacity so the hit colour is read exactly, whatever opacity the visible
		// fill has.
		this._hitPositivePath01.setOpacity(1);

		this._hitPositiveColumns.setStroke(hitBrush);
		this._hitPositiveColumns.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		this._hitNegativePath0.setStroke(hitBrush);
		this._hitNegativePath1.setStroke(hitBrush);
		this._hitNegativePath0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitNegativePath1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		this._hitNegativePath01.setFill(hitBrush);
		this._hitNegativePath01.setOpacity(1);

		this._hitNegativeColumns.setStroke(hitBrush);
		this._hitNegativeColumns.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	/**
	 * This method paints onto a rendering context during a Draw operation, or paints onto 
	 a canvas using a hit-test brush set using the 'hitBrush' parameter.

	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

		if (context.getShouldRender())
		{
			if (isHitContext)
			{
				// Column mode draws only the column paths and line/area mode draws only the six
				// line paths, so the set that is not in use never shows or takes hits.
				if (this.getIndicatorModel().getDisplayType() == IndicatorDisplayType.COLUMN)
				{
					context.renderPath(this._hitPositiveColumns);
					context.renderPath(this._hitNegativeColumns);
				}
				else
				{
					context.renderPath(this._hitPositivePath01);
					context.renderPath(this._hitPositivePath0);
					context.renderPath(this._hitPositivePath1);
					context.renderPath(this._hitNegativePath01);
					context.renderPath(this._hitNegativePath0);
					context.renderPath(this._hitNegativePath1);
				}
			}
			else
			{
				if (this.getIndicatorModel().getDisplayType() == IndicatorDisplayType.COLUMN)
				{
					context.renderPath(this.positiveColumns);
					context.renderPath(this.negativeColumns);
				}
				else
				{
					// The fill between the lines is drawn before its boundary lines so the lines
					// stay on top.
					context.renderPath(this.positivePath01);
					context.renderPath(this.positivePath0);
					context.renderPath(this.positivePath1);
					context.renderPath(this.negativePath01);
					context.renderPath(this.negativePath0);
					context.renderPath(this.negativePath1);
				}
			}
		}
	}

	/**
	 * This method paints onto a rendering context during a Draw operation, or paints onto 
	 a canvas using a hit-test brush set using the 'hitBrush' parameter.

	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
		// The trend line is only drawn visually, never into the hit context, so it cannot be
		// picked.
		if (context.getShouldRender() && this.getIndicatorModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
		{
			// update the trendline polyline
			Polyline polyline = this.getTrendLineManager().getTrendPolyline();
			polyline.setStrokeThickness(this.getIndicatorModel().getTrendLineThickness());
			polyline.setStroke(this.getIndicatorModel().getActualTrendLineBrush());
			polyline.setStrokeDashCap(this.getIndicatorModel().getTrendLineDashCap().getValue());
			polyline.setStrokeDashArray(this.getIndicatorModel().getTrendLineDashArray());

			context.renderPolyline(polyline);
		}

		// Base markers are drawn after the trend line so they appear above it.
		super.renderMarkersOverride(context, isHitContext);
	}

	/**
	 * Allows the indicator view to update the <see cref="SeriesVisualData"/>.
	 */
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// Create shapes based on the individual Paths and their data
		// Position shape.
		PathVisualData positiveColumnsShape = new PathVisualData("positiveColumnsShape", this.positiveColumns);
		positiveColumnsShape.getTags().add("Positive");
		positiveColumnsShape.getTags().add("Main");

		// Negative shape
		PathVisualData negativeColumnsShape = new PathVisualData("negativeColumnsShape", this.negativeColumns);
		negativeColumnsShape.getTags().add("Negative");

		// Positive shapes
		PathVisualData positive0 = new PathVisualData("positive0", this.positivePath0);
		positive0.getTags().add("Positive");
		positive0.getTags().add("Main");

		PathVisualData positive1 = new PathVisualData("positive1", this.positivePath1);
		positive1.getTags().add("Positive");

		PathVisualData positive01 = new PathVisualData("positive01", this.positivePath01);
		positive01.getTags().add("PositiveFill");

		// Negative shapes
		PathVisualData negative0 = new PathVisualData("negative0", this.negativePath0);
		negative0.getTags().add("Negative");
		negative0.getTags().add("Main");

		PathVisualData negative1 = new PathVisualData("negative1", this.negativePath1);
		negative1.getTags().add("Negative");

		PathVisualData negative01 = new PathVisualData("negative01", this.negativePath01);
		negative01.getTags().add("NegativeFill");

		// Add shape to the shapes collection.
		svd.getShapes().add(positiveColumnsShape);
		svd.getShapes().add(negativeColumnsShape);
		svd.getShapes().add(positive0);
		svd.getShapes().add(positive1);
		svd.getShapes().add(positive01);
		svd.getShapes().add(negative0);
		svd.getShapes().add(negative1);
		svd.getShapes().add(negative01);
	}
	// #endregion

	// #region Implementation

	/**
	 * Selects the proper trendline manager for the current x axis type
	 */
	public void selectTrendlineManager()
	{
		// Lets the base class reuse or replace the current manager depending on the x axis type,
		// then stores whatever it returns.
		this.setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getTrendLineManager(), this.getIndicatorModel().getXAxis(), this.getModel().getRootCanvas(), this.getIndicatorModel()));
	}
	// #endregion
}
