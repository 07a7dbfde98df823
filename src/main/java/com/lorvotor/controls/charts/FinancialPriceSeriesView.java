/*
 * Draws a financial price series in one of two ways. In grouped mode it draws two shared paths, a
 * positive one and a negative one, whose geometry groups are filled from outside. In separate mode
 * it draws one pooled Path per item. The constructor connects a Path pool to the visible-shape
 * list through create, activate, deactivate and destroy callbacks, so the list always holds every
 * pooled shape. The appearance methods choose stroke and fill from the display type, and the
 * marker pass draws the trend line before the base markers.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Extensions;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

public class FinancialPriceSeriesView extends FinancialSeriesView {
	private FinancialPriceSeriesImplementation _financialPriceModel;
	protected FinancialPriceSeriesImplementation setFinancialPriceModel(FinancialPriceSeriesImplementation value)
	{
		return _financialPriceModel = value;
	}

	protected FinancialPriceSeriesImplementation getFinancialPriceModel()
	{
		return _financialPriceModel;
	}

	public FinancialPriceSeriesView(FinancialPriceSeriesImplementation model)
	{
		super(model);
		this.setFinancialPriceModel(model);
		// The visible-shape list must exist before the pool is installed, because the pool's
		// create callback adds each new shape to it.
		this.setVisibleShapes(new List__1(new TypeInfo(Path.class)));
		this.setTrendLineManager(new CategoryTrendLineManager());
		// The pool calls back into this view. Creating, activating, deactivating and destroying a
		// shape go to shapeCreate, shapeActivate, shapeDisactivate and shapeDestroy.
		Pool__1<Path> shapes = new Pool__1(new TypeInfo(Path.class));
		shapes.setCreate(new Func__1<Path>(){ @Override
		public Path invoke() { return shapeCreate(); }});
		shapes.setActivate(new Action__1<Path>(){ @Override
		public void invoke(Path item) { shapeActivate(item); }});
		shapes.setDisactivate(new Action__1<Path>(){ @Override
		public void invoke(Path item) { shapeDisactivate(item); }});
		shapes.setDestroy(new Action__1<Path>(){ @Override
		public void invoke(Path item) { shapeDestroy(item); }});
		this.setShapes(shapes);
	}

	private Pool__1<Path> _shapes;
	public Pool__1<Path> setShapes(Pool__1<Path> value)
	{
		return _shapes = value;
	}

	public Pool__1<Path> getShapes()
	{
		return _shapes;
	}

	/**
	 * New shapes join the visible list collapsed. renderOverride skips collapsed shapes, so a
	 * shape is drawn only after the pool activates it.
	 */
	public Path shapeCreate()
	{
		Path shape = new Path();
		this.getVisibleShapes().add(shape);
		shape.setVisibility(Visibility.COLLAPSED);
		return shape;
	}

	private List__1<Path> _visibleShapes;
	protected List__1<Path> setVisibleShapes(List__1<Path> value)
	{
		return _visibleShapes = value;
	}

	protected List__1<Path> getVisibleShapes()
	{
		return _visibleShapes;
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
	 * Removing the shape from the list keeps renderOverride and getItem from reaching a destroyed
	 * Path.
	 */
	public void shapeDestroy(Path shape)
	{
		this.getVisibleShapes().remove(shape);
	}

	@Override
	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new FinancialPriceBucketCalculator(this);
	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views keep the model defaults. Other views set a negative brush, an outline,
		// resolution 2 and thickness 1 on the financial model.
		if (!this.getIsThumbnailView())
		{
			Brush negative = new Brush();
			negative.setFill("#415460");
			this.getFinancialModel().setNegativeBrush(negative);
			this.getFinancialModel().setResolution(2);
			this.getFinancialModel().setThickness(1);
			Brush outline = new Brush();
			outline.setFill("#222222");
			this.getFinancialModel().setOutline(outline);
		}
	}


	/**
	 * Shared paths used in grouped mode. The instance initializer gives each one an empty
	 * GeometryGroup, which the group getters cast back and return.
	 */
	private Path positivePath = new Path();
	private Path negativePath = new Path();
	private CategoryTrendLineManagerBase _trendLineManager;
	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		return _trendLineManager = value;
	}

	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return _trendLineManager;
	}

	{
		// Instance initializers run before the constructor body, so both groups exist before any
		// appearance or render call.
		this.positivePath.setData(new GeometryGroup());
		this.negativePath.setData(new GeometryGroup());
	}

	/**
	 * Only strokes change here. Fills set by setupAppearanceOverride stay as they were. OHLC
	 * strokes with the series and negative brushes, and other types stroke both paths with the
	 * outline.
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

	public void clearPriceSymbols()
	{
		// Marks the view dirty first so the emptied state is redrawn. Then it sets the pool count
		// to zero and resets both geometry groups.
		this.makeDirty();
		this.getShapes().setCount(0);
		this.clearGroupedPriceSymbols();
	}

	public void clearGroupedPriceSymbols()
	{
		GeometryGroup positive = Caster.dynamicCast(this.positivePath.getData(), GeometryGroup.class);
		GeometryGroup negative = Caster.dynamicCast(this.negativePath.getData(), GeometryGroup.class);

		Extensions.reset(positive);
		Extensions.reset(negative);
	}

	public GeometryGroup getPositiveGroup()
	{
		// Every call marks the view dirty, so fetching a group to change it also schedules a
		// redraw.
		this.makeDirty();
		return Caster.dynamicCast(this.positivePath.getData(), GeometryGroup.class);
	}

	public GeometryGroup getNegativeGroup()
	{
		this.makeDirty();
		return Caster.dynamicCast(this.negativePath.getData(), GeometryGroup.class);
	}

	public void updateTrendlineBrush()
	{
		// The actual trend brush is the explicit trend brush if one is set, otherwise the series'
		// actual brush. For example, a null trend brush yields the series brush.
		this.getFinancialPriceModel().setActualTrendLineBrush(null);
		if (this.getFinancialPriceModel().getTrendLineBrush() != null)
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
		// Thickness and dash settings come from the series model and are the same for both paths.
		// Only the brushes differ by path.
		this.positivePath.setStrokeThickness(this.getModel().getThickness());
		this.positivePath.setStrokeDashArray(this.getModel().getDashArray());
		this.positivePath.setStrokeDashCap(this.getModel().getDashCap().getValue());

		// OHLC bars are strokes only. Other display types stroke with the outline and fill the
		// body, using the series brush for positive and the negative brush for negative.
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
		// Hit-test rendering widens strokes by HIT_THICKNESS_AUGMENT so thin bars are easier to
		// hit. Non-OHLC shapes also get the hit brush as fill, so their whole body counts.
		this.positivePath.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this.positivePath.setStroke(hitBrush);
		}
		else
		{
			this.positivePath.setStroke(hitBrush);
			this.positivePath.setFill(hitBrush);
		}

		this.negativePath.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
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
		// Reads the list's backing array directly, so the index must be below the list count.
		return this.getVisibleShapes().inner[index];
	}

	private Path _hitItem = new Path();
	private boolean _separateMode;
	@Override
	protected Object getHitItem(int index)
	{
		// One Path is reused for every call, so each returned hit item is overwritten by the next
		// call. It copies the shape's visibility and geometry, paints it with the per-index hit
		// brush and widens its stroke.
		Path item = this.getVisibleShapes().inner[index];
		this._hitItem.setVisibility(item.getVisibility());
		this._hitItem.setData(item.getData());
		Brush hitBrush = this.getHitBrush(index);
		this._hitItem.setFill(hitBrush);
		this._hitItem.setStroke(hitBrush);
		this._hitItem.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		return this._hitItem;
	}

	@Override
	protected void renderOverride(RenderingContext renderer, boolean isHitTestRender)
	{
		super.renderOverride(renderer, isHitTestRender);

		if (renderer.getShouldRender())
		{
			// Separate mode draws each visible pooled shape. getCurrentItem supplies the hit item
			// during hit tests, and the cast relies on both item getters returning a Path.
			if (this.getSeparateMode())
			{
				for (int i = 0; i < this.getVisibleShapes().getCount(); i++)
				{
					Object currentItem = this.getCurrentItem(i, isHitTestRender);
					Path shape = (Path) currentItem;
					if (shape.getVisibility() == Visibility.VISIBLE)
					{
						renderer.renderPath(shape);
					}
				}
			}
			else
			{
				// The negative path is drawn after the positive one, so it lies on top where they
				// overlap.
				renderer.renderPath(this.positivePath);
				renderer.renderPath(this.negativePath);
			}
		}
	}

	@Override
	protected void renderMarkersOverride(RenderingContext renderer, boolean isHitTestRender)
	{
		// The trend line is skipped during hit-test renders and when the type is NONE. It is drawn
		// before the base markers, so the markers appear over it.
		if (renderer.getShouldRender() && this.getFinancialPriceModel().getTrendLineType() != TrendLineType.NONE && !isHitTestRender)
		{
			Polyline polyline = this.getTrendLineManager().getTrendPolyline();
			polyline.setStrokeThickness(this.getFinancialPriceModel().getTrendLineThickness());
			polyline.setStroke(this.getFinancialPriceModel().getActualTrendLineBrush());
			polyline.setStrokeDashArray(this.getFinancialPriceModel().getTrendLineDashArray());
			polyline.setStrokeDashCap(this.getFinancialPriceModel().getTrendLineDashCap().getValue());
			renderer.renderPolyline(polyline);
		}

		super.renderMarkersOverride(renderer, isHitTestRender);
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// Exported with tags: the positive path is marked Positive and Main, the negative path
		// only Negative.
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
		// Marks the view dirty after each frame so the next frame is drawn again.
		this.makeDirty();
	}

	public boolean setSeparateMode(boolean value)
	{
		return _separateMode = value;
	}

	public boolean getSeparateMode()
	{
		return _separateMode;
	}

	public void selectTrendlineManager()
	{
		// Passes the current manager, the x axis, the root canvas and the model to selectManager,
		// and stores whatever manager it returns.
		this.setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getTrendLineManager(), this.getFinancialModel().getXAxis(), this.getModel().getRootCanvas(), this.getFinancialModel()));
	}
}
