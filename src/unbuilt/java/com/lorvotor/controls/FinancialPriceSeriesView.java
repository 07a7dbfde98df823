/*
 * Draws a price series either as two shared grouped paths, one positive and one negative, or as
 * one pooled path per item, depending on the separate-mode flag. It also draws an optional trend
 * line before the base markers. A pool creates, shows, hides and destroys item paths through
 * callbacks. The visible-shapes list holds every shape the pool has created and not destroyed,
 * shown or hidden. Normal and hit appearance set strokes and fills from the model: the OHLC
 * display type gets strokes only and other types get filled shapes. Handing out or clearing
 * geometry marks the view dirty.
 */
package com.lorvotor.controls;

class FinancialPriceSeriesView extends FinancialSeriesView {

	/**
	 * Holds the same model that is passed to the base constructor, typed so price-specific
	 * settings such as display type and trend line properties can be read.
	 */
	private FinancialPriceSeriesImplementation _financialPriceModel;
	protected FinancialPriceSeriesImplementation setFinancialPriceModel(FinancialPriceSeriesImplementation value)
	{
		return this._financialPriceModel = value;
	}
	protected FinancialPriceSeriesImplementation getFinancialPriceModel()
	{
		return this._financialPriceModel;
	}

	public FinancialPriceSeriesView(FinancialPriceSeriesImplementation model) {
		super(model);
		this.setFinancialPriceModel(model);
		// The visible-shapes list is created before the pool below, because the pool's create
		// callback adds each new shape to it.
		this.setVisibleShapes(new List__1(new TypeInfo(Path.class)));
		// Starts with a category manager, which selectTrendlineManager can later replace.
		this.setTrendLineManager(new CategoryTrendLineManager());

		// The pool hands out shapes and toggles their visibility as they are reused.
		this.setShapes(new Object()
		{

			public Pool__1<Path> invoke()
			{
				Pool__1<Path> pool = new Pool__1(new TypeInfo(Path.class));

				// Each callback forwards to a method of the enclosing view, so the pool's create,
				// activate, deactivate and destroy steps are handled by shapeCreate,
				// shapeActivate, shapeDisactivate and shapeDestroy.
				pool.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeCreate")
				{
					@Override
					public Path invoke()
					{
						return FinancialPriceSeriesView.this.shapeCreate();
					}
				});

				pool.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeActivate")
				{
					@Override
					public void invoke(Path shape)
					{
						FinancialPriceSeriesView.this.shapeActivate(shape);
					}
				});

				pool.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeDisactivate")
				{
					@Override
					public void invoke(Path shape)
					{
						FinancialPriceSeriesView.this.shapeDisactivate(shape);
					}
				});

				pool.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeDestroy")
				{
					@Override
					public void invoke(Path shape)
					{
						FinancialPriceSeriesView.this.shapeDestroy(shape);
					}
				});

				return pool;
			}
		}.invoke());
	}


	private Pool__1<Path> _shapes;
	public Pool__1<Path> setShapes(Pool__1<Path> value)
	{
		return this._shapes = value;
	}
	public Pool__1<Path> getShapes()
	{
		return this._shapes;
	}

	/**
	 * New shapes start collapsed and are added to the visible-shapes list at once, so the list
	 * holds every live pooled shape whether shown or not, and only activation makes a shape
	 * visible.
	 */
	public Path shapeCreate()
	{
		Path shape = new Path();

		this.getVisibleShapes().add(shape);

		shape.setVisibility(Visibility.COLLAPSED);

		return shape;
	}

	/**
	 * Holds hidden shapes as well as shown ones; getItem and getHitItem index its backing array,
	 * and renderOverride walks its count.
	 */
	private List__1<Path> _visibleShapes;
	protected List__1<Path> setVisibleShapes(List__1<Path> value)
	{
		return this._visibleShapes = value;
	}
	protected List__1<Path> getVisibleShapes()
	{
		return this._visibleShapes;
	}

	public void shapeActivate(Path shape)
	{
		shape.setVisibility(Visibility.VISIBLE);
	}

	public void shapeDisactivate(Path shape)
	{
		shape.setVisibility(Visibility.COLLAPSED);
	}

	/**
	 * Removing the shape here keeps the list in step with the pool, so a destroyed shape drops out
	 * of rendering and indexing.
	 */
	public void shapeDestroy(Path shape)
	{
		this.getVisibleShapes().remove(shape);
	}


	@Override
	protected FinancialBucketCalculator createBucketCalculator()
	{
		// Bucketing for this view is done by a price-specific calculator that receives the view
		// itself.
		return new FinancialPriceBucketCalculator(this);
	}


	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views skip these defaults and keep whatever negative brush, resolution,
		// thickness and outline the model already has; for full views, each init overwrites all
		// four.
		if (!this.getIsThumbnailView())
		{
			this.getFinancialModel().setNegativeBrush(new Object() {

				public Brush invoke()
				{
					Brush brush = new Brush();

					brush.setFill("#415460");

					return brush;
				}
			}.invoke());

			// Resolution and thickness go through DeviceUtils.toPixelUnits rather than being set
			// as raw numbers.
			this.getFinancialModel().setResolution(DeviceUtils.toPixelUnits(2.0));
			this.getFinancialModel().setThickness(DeviceUtils.toPixelUnits(1.0));
			this.getFinancialModel().setOutline(new Object() {

				public Brush invoke()
				{
					Brush brush = new Brush();

					brush.setFill("#222222");

					return brush;
				}
			}.invoke());
		}
	}

	/**
	 * Each grouped path is built with an empty GeometryGroup as its data, which the casts in
	 * clearGroupedPriceSymbols, getPositiveGroup and getNegativeGroup rely on.
	 */
	private Path positivePath = new Object() {

		public Path invoke()
		{
			Path path = new Path();

			path.setData(new GeometryGroup());

			return path;
		}
	}.invoke();


	private Path negativePath = new Object() {

		public Path invoke()
		{
			Path path = new Path();

			path.setData(new GeometryGroup());

			return path;
		}
	}.invoke();

	private CategoryTrendLineManagerBase _trendLineManager;
	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		return this._trendLineManager = value;
	}
	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return this._trendLineManager;
	}

	/**
	 * Refreshes strokes only. For OHLC, the positive path takes the actual brush and the negative
	 * path the negative brush; otherwise both take the outline. Fills set by
	 * setupAppearanceOverride are left as they are.
	 */
	public void updatePathBrushes()
	{
		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.positivePath.setStroke(this.getModel().getActualBrush());
		}
		else
		{
			this.positivePath.setStroke(this.getModel().getActualOutline());
		}

		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.negativePath.setStroke(this.getFinancialModel().getNegativeBrush());
		}
		else
		{
			this.negativePath.setStroke(this.getModel().getActualOutline());
		}
	}

	/**
	 * Marks the view dirty, sets the pool count to zero, then empties both grouped geometries, so
	 * both drawing modes start from nothing.
	 */
	public void clearPriceSymbols()
	{
		this.makeDirty();

		this.getShapes().setCount(0);
		this.clearGroupedPriceSymbols();
	}

	public void clearGroupedPriceSymbols()
	{
		GeometryGroup positiveGroup = (GeometryGroup) Caster.dynamicCast(this.positivePath.getData(), GeometryGroup.class);
		GeometryGroup negativeGroup = (GeometryGroup) Caster.dynamicCast(this.negativePath.getData(), GeometryGroup.class);

		Extensions.reset(positiveGroup);
		Extensions.reset(negativeGroup);
	}

	/**
	 * Every call marks the view dirty, so fetching a group to add geometry also flags the view,
	 * even if the caller only reads it.
	 */
	public GeometryGroup getPositiveGroup()
	{
		this.makeDirty();

		return (GeometryGroup) Caster.dynamicCast(this.positivePath.getData(), GeometryGroup.class);
	}

	public GeometryGroup getNegativeGroup()
	{
		this.makeDirty();

		return (GeometryGroup) Caster.dynamicCast(this.negativePath.getData(), GeometryGroup.class);
	}

	public void updateTrendlineBrush()
	{
		// Clears the value first, then uses the explicit trend line brush if one is set, else the
		// series' actual brush; a null trend line brush therefore falls back to the series brush.
		this.getFinancialPriceModel().setActualTrendLineBrush(null);

		if(this.getFinancialPriceModel().getTrendLineBrush() != null)
		{
			this.getFinancialPriceModel().setActualTrendLineBrush(this.getFinancialPriceModel().getTrendLineBrush());
		}
		else
		{
			this.getFinancialPriceModel().setActualTrendLineBrush(this.getFinancialPriceModel().getActualBrush());
		}
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

		this.positivePath.setStrokeThickness(this.getModel().getThickness());
		this.positivePath.setStrokeDashArray(this.getModel().getDashArray());
		this.positivePath.setStrokeDashCap(this.getModel().getDashCap().getValue());

		// OHLC gets only a stroke in the actual brush. Other display types are stroked with the
		// outline and filled, with the actual brush here and with the negative brush for the
		// negative path below.
		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.positivePath.setStroke(this.getModel().getActualBrush());
		}
		else
		{
			this.positivePath.setStroke(this.getModel().getActualOutline());
			this.positivePath.setFill(this.getModel().getActualBrush());
		}

		this.negativePath.setStrokeThickness(this.getModel().getThickness());
		this.negativePath.setStrokeDashArray(this.getModel().getDashArray());
		this.negativePath.setStrokeDashCap(this.getModel().getDashCap().getValue());

		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.negativePath.setStroke(this.getFinancialModel().getNegativeBrush());
		}
		else
		{
			this.negativePath.setStroke(this.getModel().getActualOutline());
			this.negativePath.setFill(this.getFinancialModel().getNegativeBrush());
		}
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush hitBrush = this.getHitBrush();

		// The hit pass widens strokes by 3 beyond the model thickness, so thickness 1 gives a hit
		// stroke of 4. Both display types stroke with the hit brush, and only non-OHLC also fills.
		this.positivePath.setStrokeThickness((this.getModel().getThickness() + 3));

		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.positivePath.setStroke(hitBrush);
		}
		else
		{
			this.positivePath.setStroke(hitBrush);
			this.positivePath.setFill(hitBrush);
		}


		this.negativePath.setStrokeThickness((this.getModel().getThickness() + 3));

		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.negativePath.setStroke(hitBrush);
		}
		else
		{
			this.negativePath.setStroke(hitBrush);
			this.negativePath.setFill(hitBrush);
		}
	}

	@Override
	protected Object getItem(int index)
	{
		// Reads the list's backing array directly, so the index must point at a created shape.
		return ((Path[]) this.getVisibleShapes().inner)[index];
	}

	/**
	 * One shared Path is reused for every hit item. Each call overwrites its visibility, geometry
	 * and brushes, so a returned item holds only until the next call.
	 */
	private Path _hitItem = new Path();
	@Override
	protected Object getHitItem(int index)
	{
		Path item = ((Path[]) this.getVisibleShapes().inner)[index];

		// Copies visibility and geometry from the indexed shape, so the hit copy covers the same
		// area and is skipped by renderOverride when the shape is hidden.
		this._hitItem.setVisibility(item.getVisibility());
		this._hitItem.setData(item.getData());

		Brush hitBrush = this.getHitBrush(index);

		this._hitItem.setFill(hitBrush);
		this._hitItem.setStroke(hitBrush);
		this._hitItem.setStrokeThickness(this.getModel().getThickness() + 3);

		return this._hitItem;
	}

	/**
	 * False by default, so rendering uses the two grouped paths until setSeparateMode(true) is
	 * called.
	 */
	private boolean _separateMode;

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

		if (context.getShouldRender())
		{
			// Separate mode draws each created shape that is visible, getting it through
			// getCurrentItem with the hit flag; grouped mode draws the positive path, then the
			// negative path.
			if(this.getSeparateMode())
			{
				for(int i = 0; i < this.getVisibleShapes().getCount(); i++)
				{
					Path shape = (Path)this.getCurrentItem(i, isHitContext);
					if(shape.getVisibility() == Visibility.VISIBLE)
					{
						context.renderPath(shape);
					}
				}
			}
			else
			{
				context.renderPath(this.positivePath);
				context.renderPath(this.negativePath);
			}
		}
	}

	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
		if (context.getShouldRender())
		{
			// The trend line is left out of hit rendering and when its type is NONE. Its stroke,
			// thickness and dashes are reapplied from the model on every render.
			if (this.getFinancialPriceModel().getTrendLineType() != TrendLineType.NONE && !isHitContext)
			{
				Polyline polyline = this.getTrendLineManager().getTrendPolyline();

				polyline.setStrokeThickness(this.getFinancialPriceModel().getTrendLineThickness());
				polyline.setStroke(this.getFinancialPriceModel().getActualTrendLineBrush());
				polyline.setStrokeDashArray(this.getFinancialPriceModel().getTrendLineDashArray());
				polyline.setStrokeDashCap(this.getFinancialPriceModel().getTrendLineDashCap().getValue());

				context.renderPolyline(polyline);
			}
		}

		// The base markers are rendered after the trend line.
		super.renderMarkersOverride(context, isHitContext);
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// The grouped paths are exported even in separate mode, and only the positive one carries
		// the Main tag.
		PathVisualData positivePathShape = new PathVisualData("positivePathShape", this.positivePath);
		positivePathShape.getTags().add("Positive");
		positivePathShape.getTags().add("Main");

		PathVisualData negativePathShape = new PathVisualData("negativePathShape", this.negativePath);
		negativePathShape.getTags().add("Negative");

		svd.getShapes().add(positivePathShape);
		svd.getShapes().add(negativePathShape);
	}

	public void frameRendered()
	{
		this.makeDirty();
	}

	public boolean setSeparateMode(boolean value)
	{
		return this._separateMode = value;
	}
	public boolean getSeparateMode()
	{
		return this._separateMode;
	}

	public void selectTrendlineManager()
	{
		// Hands the current manager, x axis, root canvas and model to
		// CategoryTrendLineManagerBase.selectManager; whatever it returns becomes the trend line
		// manager.
		this.setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getTrendLineManager(),
			this.getFinancialModel().getXAxis(), this.getModel().getRootCanvas(), this.getFinancialModel()));
	}
}
