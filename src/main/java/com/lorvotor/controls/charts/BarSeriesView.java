package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.system.uicore.shapes.Shape;

/**
 * The base series view for all bar type series views.
 */
public class BarSeriesView extends AnchoredCategorySeriesView {
	/**
	 * The bar model for the series.
	 */
	private BarSeriesImplementation _barModel;

	/**
	 * Initializes a new instance of the BarSeriesView class.
	 * 
	 * @param model The bar model for the series.
	 */
	public BarSeriesView(BarSeriesImplementation model) {
		super(model);

		this.setBarModel(model);

		// Rectangles are pooled so that a redraw reuses existing shapes. A pooled rectangle is
		// hidden when inactive and shown again when activated, and it is never reallocated.
		Pool__1<Rectangle> columns = new Pool__1<Rectangle>(
				new TypeInfo(Rectangle.class));
		columns.setCreate(new Func__1<Rectangle>() {
			@Override
			public Rectangle invoke() {
				// Every rectangle the pool creates is also added to the visible columns list. That
				// list therefore holds inactive shapes as well as active ones.
				return columnCreate();
			}
		});
		columns.setActivate(new Action__1<Rectangle>() {
			@Override
			public void invoke(Rectangle col) {
				// Activating a rectangle only switches it to visible; its position and size are
				// set elsewhere.
				columnActivate(col);
			}
		});
		columns.setDisactivate(new Action__1<Rectangle>() {
			@Override
			public void invoke(Rectangle col) {
				// A deactivated rectangle stays in the visible columns list but collapsed, so it
				// can be handed out again without any allocation.
				columnDisactivate(col);
			}
		});

		columns.setDestroy(new Action__1<Rectangle>() {
			@Override
			public void invoke(Rectangle col) {
				// Destroying a rectangle is the only path that removes it from the visible columns
				// list, which keeps that list in step with the pool.
				columnDestroy(col);
			}
		});
		this.setColumns(columns);

		this.setTrendLineManager(new BarTrendLineManager());
	}

	private Pool__1<Rectangle> _columns;

	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) {
		this._columns = value;
		return value;
	}

	/**
	 * Sets the BarModel used for the bar series.
	 * 
	 * @param barModel Update the BarModel for the bar series.
	 */
	public BarSeriesImplementation setBarModel(
			BarSeriesImplementation barModel) {
		this._barModel = barModel;
		return barModel;
	}

	/**
	 * Gets the BarModel used for the bar series.
	 * 
	 * @returns An Object that represents the BarModel for the bar series.
	 */
	public BarSeriesImplementation getBarModel() {
		return this._barModel;
	}

	/**
	 * Gets the columns Pool for the bar series.
	 * 
	 * @returns A Pool of Rectangle that represents the shapes for the bar series.
	 */
	public Pool__1<Rectangle> getColumns() {
		return this._columns;
	}

	/**
	 * Initializes the view.
	 */
	@Override
	public void onInit() {
		super.onInit();

		// This list must exist before the pool creates any rectangle, because columnCreate adds to
		// it.
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(
				Rectangle.class)));

		// Thumbnail views skip both the resolution override and the legend badge template.
		if (!this.getIsThumbnailView()) {
			this.getModel().setResolution(4.0);
			DataTemplate template = new DataTemplate();
			template
					.setRender(new DataTemplateRenderHandler() {
						@Override
						public void invoke(DataTemplateRenderInfo frameworkElement) {
							LegendTemplates.rectBadgeTemplate(frameworkElement);
						}
					});
			template
					.setMeasure(new DataTemplateMeasureHandler() {
						@Override
						public void invoke(DataTemplateMeasureInfo frameworkElement) {
							LegendTemplates.legendItemBadgeMeasure(frameworkElement);
						}
					});
			this.getModel().setLegendItemBadgeTemplate(template);
		}
	}

	/**
	 * Creates a pooled rectangle in the collapsed state, so it stays hidden until the pool
	 * activates it.
	 */
	public Rectangle columnCreate() {
		final Rectangle col = new Rectangle();
				this.getVisibleColumns().add(col);
						col.setVisibility(Visibility.COLLAPSED);
				return col;
	}

	private List__1<Rectangle> _visibleColumns;

	public List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) {
		this._visibleColumns = value;
		return value;
	}

	public List__1<Rectangle> getVisibleColumns() {
		return this._visibleColumns;
	}

	public void columnActivate(Rectangle col) {
		col.setVisibility( Visibility.VISIBLE);
	}

	public void columnDisactivate(Rectangle col) {
		col.setVisibility( Visibility.COLLAPSED);
	}

	public void columnDestroy(Rectangle col) {
		this.getVisibleColumns().remove(col);
	}

	/**
	 * Marks the view dirty once, before the first move after a render. It then sets the canvas
	 * position, with y as top and x as left.
	 */
	public void setColumnPosition(Rectangle rect, double x, double y) {
		if (!this.getIsDirty())
		{
			this.makeDirty();
		}

		rect.setCanvasTop(y);
		rect.setCanvasLeft(x);
	}

	/**
	 * Creates a new bucket calculator.
	 * 
	 * @returns The calculator for the bar series.
	 */
	@Override
	public CategoryBucketCalculator createBucketCalculator() {
		return new BarBucketCalculator(this);
	}

	@Override
	protected void setupItemHitAppearanceOverride(Object item, int i) {
		super.setupItemHitAppearanceOverride(item, i);

		// Hit items passed in here are always rectangles.
		Shape s = (Rectangle) item;
		Brush b = this
				.getHitBrush(i);
		s.setFill(b);
		s.setStroke(b);
		s.setStrokeThickness(this.getModel().getThickness());
	}

	/**
	 * This single shared rectangle is reused for every hit test. Each call to getHitItem
	 * overwrites it, so a caller must not keep the result across calls.
	 */
	private Rectangle _hitItem = new Rectangle();

	@Override
	protected Object getItem(int i) {
		// Indexes the backing array directly. It is valid only for an index below the list count,
		// since the array may have spare capacity beyond that.
		return this.getVisibleColumns().inner[i];
	}

	@Override
	protected Object getHitItem(int i) {
		Rectangle r = this.getVisibleColumns().inner[i];

		BarSeriesView.this._hitItem.setCanvasLeft(r.getCanvasLeft());
		BarSeriesView.this._hitItem
				.setCanvasTop(r.getCanvasTop());
		BarSeriesView.this._hitItem.setWidth(r.getWidth());
		BarSeriesView.this._hitItem.setHeight(r.getHeight());

		Brush b = this
				.getHitBrush(i);
		BarSeriesView.this._hitItem.setFill(b);
		BarSeriesView.this._hitItem.setStroke(b);
		// The stroke is drawn 3 units thicker than the series thickness, which widens the area
		// that counts as a hit around each bar.
		BarSeriesView.this._hitItem.setStrokeThickness(this
				.getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		return BarSeriesView.this._hitItem;
	}

	/**
	 * Constructs the visuals for the bar series.
	 * 
	 * @param context An object that can be used to coordinate rendering the bar series.
	 * @param isHitTest Indicates if this is the hit-test rendering pass.
	 */
	@Override
	protected void renderOverride(RenderingContext context,
			boolean isHitTest) {
		super.renderOverride(context, isHitTest);

		// Every entry in the visible columns list is rendered, including collapsed ones, and each
		// gets its appearance set before drawing.
		if (context.getShouldRender()) {
			for (int i = 0; i < this.getVisibleColumns().getCount(); i++) {
				Rectangle item = (Rectangle) this
						.getCurrentItem(i, isHitTest);
				this.setupItemAppearance(item, i,
						isHitTest);
				context.renderRectangle(item);
			}
		}
	}

	/**
	 * Exports shapes that apply to the view for the bar series.
	 * 
	 * @param data A VisualData object used to store information about the bar series.
	 */
	@Override
	public void exportViewShapes(SeriesVisualData data) {
		super.exportViewShapes(data);

		int index = 0;

		// Only the pool's active rectangles are exported. Collapsed spares left in the visible
		// columns list are excluded.
		List__1<Rectangle> sorted = new List__1<Rectangle>(
				new TypeInfo(Rectangle.class));
		IEnumerator__1<Rectangle> e = this.getColumns()
				.getActive().getEnumerator();
		while (e.moveNext()) {
			sorted.add(e.getCurrent());
		}

		// Sorts by canvas top in descending order, so the bar lowest on screen is exported first.
		// Rectangles with equal tops compare as 0.
		sorted.sort(new Func__3<Rectangle, Rectangle, Integer>() {
			@Override
			public Integer invoke(Rectangle a, Rectangle b) {
				return (a.getCanvasTop() > b.getCanvasTop())
						? -1
						: (a.getCanvasTop() < b.getCanvasTop())
								? 1
								: 0;
			}
		});
		e = sorted.getEnumerator();
		while (e.moveNext()) {
			Rectangle r = e.getCurrent();
			PrimitiveVisualData shape = new RectangleVisualData(
					"column" + index, r);
			// Each exported shape is tagged "Main" and "Fill".
			shape.getTags().add("Main");
			shape.getTags().add("Fill");
			data.getShapes().add((RectangleVisualData) shape);
		}
	}

	/**
	 * Applies default drop shadow settings.
	 */
	@Override
	protected void applyDropShadowDefaultSettings() {
		Color color = new Color();
		// This sets a half-transparent grey shadow. The offset moves the shadow 5 units right and
		// 5 units up.
		color.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur( 5.0);
		this.getModel().setShadowOffsetX( 5.0);
		this.getModel().setShadowOffsetY( -5.0);
	}

}
