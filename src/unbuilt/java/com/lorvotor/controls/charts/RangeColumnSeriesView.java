package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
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
import com.lorvotor.system.uicore.shapes.Rectangle;

/** 
 Actual view for the model of the RangeColumnSeries type.
 * @see RangeColumnSeries
 * @see RangeCategorySeries
*/
public class RangeColumnSeriesView extends RangeCategorySeriesView
{
	private RangeColumnSeriesImplementation _rangeColumnModel;
	protected RangeColumnSeriesImplementation setRangeColumnModel(RangeColumnSeriesImplementation value) {
		_rangeColumnModel = value;
		return value;
	}
	protected RangeColumnSeriesImplementation getRangeColumnModel() {
		return _rangeColumnModel;
	}
	private Pool__1<Rectangle> _columns;
	/** 
	 Creates a new instance of the <see cref="RangeColumnSeriesView"/> class.
	*/
	public RangeColumnSeriesView(RangeColumnSeriesImplementation model) {
		super(model);
		setRangeColumnModel(model);
		setColumns(new Object() { public Pool__1<Rectangle> invoke() {
			// The pool callbacks tie column lifetime to the visible list: create adds, destroy
			// removes, activate and deactivate only toggle visibility.
			Pool__1<Rectangle> pool = new Pool__1(new TypeInfo(Rectangle.class));
			pool.setCreate(new Func__1<Rectangle>() { 
				public Rectangle invoke() {
					return RangeColumnSeriesView.this.columnCreate();
				}
			});
			pool.setActivate(new Action__1<Rectangle>() { 
				public void invoke(Rectangle column) {
					RangeColumnSeriesView.this.columnActivate(column);
				}
			});
			pool.setDisactivate(new Action__1<Rectangle>() { 
				public void invoke(Rectangle column) {
					RangeColumnSeriesView.this.columnDisactivate(column);
				}
			});
			pool.setDestroy(new Action__1<Rectangle>() { 
				public void invoke(Rectangle column) {
					RangeColumnSeriesView.this.columnDestroy(column);
				}
			});
			return pool;
		}}.invoke());
	}

	/** 
	 Dynamically generated columns for rendering.
	*/
	public Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) {
		_columns = value;
		return value;
	}
	public Pool__1<Rectangle> getColumns() {
		return _columns;
	}

	/** 
	 The OnInit phase.
	 Do not call this method directly.
	*/
	public void onInit() {
		super.onInit();
		setVisibleColumns(new List__1(new TypeInfo(Rectangle.class)));
		if (!getIsThumbnailView()) {
			/** 
			 The basic resolution for this adapter.
			*/
			getModel().setResolution(4);
			getModel().setLegendItemBadgeTemplate( new Object() { public DataTemplate invoke() {
				DataTemplate template = new DataTemplate();
				template.setRender(new DataTemplateRenderHandler() { 
					public void invoke(DataTemplateRenderInfo info) {
						LegendTemplates.rectBadgeTemplate(info);
					}
				});
				template.setMeasure(new DataTemplateMeasureHandler() { 
					public void invoke(DataTemplateMeasureInfo info) {
						LegendTemplates.legendItemBadgeMeasure(info);
					}
				});
				return template;
			}}.invoke());
		}
	}

	private List__1<Rectangle> _visibleColumns;
	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) {
		_visibleColumns = value;
		return value;
	}
	protected List__1<Rectangle> getVisibleColumns() {
		return _visibleColumns;
	}

	/** 
	 Creates column elements by request of the instance pool.
	 * @return the new column.
	*/
	public Rectangle columnCreate() {
		Rectangle column = new Rectangle();
		// New columns join the visible list collapsed; they are shown only when the pool activates
		// them.
		getVisibleColumns().add(column);
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}

	/** 
	 Shows the element.
	 * @param column the element to show.
	*/
	public void columnActivate(Rectangle column) {
		column.setVisibility(Visibility.VISIBLE);
	}

	/** 
	 Marks the element as unused.
	 * @param column the element to hide.
	*/
	public void columnDisactivate(Rectangle column) {
		column.setVisibility(Visibility.COLLAPSED);
	}

	/** 
	 Destroys column.
	 * @param column The column.
	*/
	public void columnDestroy(Rectangle column) {
		// Destroy is the only place a column leaves the visible list, so deactivated columns stay
		// in it while collapsed.
		getVisibleColumns().remove(column);
	}

	/** 
	 Positions the rectangles.
	 * @param column the element to position.
	 * @param left x.
	 * @param top y.
	*/
	public void positionRectangle(Rectangle column, double left, double top) {
		// Moving any column marks the view dirty so the next render pass picks up the new
		// position.
		if (!getIsDirty()) {
			makeDirty();
		}
		column.setCanvasTop(top);
		column.setCanvasLeft(left);
	}

	/** 
	 Gets item.
	 * @param index Index of the element in the visible elements collection.
	*/
	protected Object getItem(int index) {
		return ((Rectangle[])getVisibleColumns().inner)[index];
	}

	/** 
	 Prepares an item for usage in a hit test.
	 * @param index Index of the element in the visible elements collection.
	*/
	private Rectangle _hitItem = new Rectangle();
	protected Object getHitItem(int index) {
		Rectangle item = ((Rectangle[])getVisibleColumns().inner)[index];
		this._hitItem.setVisibility(item.getVisibility());
		this._hitItem.setCanvasLeft(item.getCanvasLeft());
		this._hitItem.setCanvasTop(item.getCanvasTop());
		this._hitItem.setWidth(item.getWidth());
		this._hitItem.setHeight(item.getHeight());
		Brush hitBrush = getHitBrush(index);
		this._hitItem.setFill(hitBrush);
		this._hitItem.setStroke(hitBrush);
		// The stroke is 3 wider than the series thickness, so clicks just outside a column edge
		// still hit it.
		this._hitItem.setStrokeThickness(getModel().getThickness() + 3);
		return this._hitItem;
	}

	/** 
	 Actually renders content of the view (do not call directly).
	*/
	protected void renderOverride(RenderingContext context, boolean isHitContext) {
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender()) {
			/** 
			 Visible columns.
			*/
			for (int i = 0; i < this.getVisibleColumns().getCount(); i++) {
				// Collapsed columns are still iterated here; how they are drawn depends on their
				// visibility.
				Rectangle column = (Rectangle)getCurrentItem(i, isHitContext);
				setupItemAppearance(column, i, isHitContext);
				context.renderRectangle(column);
			}
		}
	}

	/** 
	 Exports view shapes for svg output.
	*/
	public void exportViewShapes(SeriesVisualData svd) {
		super.exportViewShapes(svd);
		int i = 0;
		List__1<Rectangle> toSort = new List__1(new TypeInfo(Rectangle.class));
		// Only active columns are exported, so collapsed spares in the pool never reach the
		// output.
		IEnumerator__1<Rectangle> en = this.getColumns().getActive().getEnumerator();
		while (en.moveNext()) {
			Rectangle column = en.getCurrent();
			toSort.add(column);
		}
		// Sorting by left edge numbers the exported shapes left to right, e.g. column0 is the
		// leftmost, regardless of pool order.
		toSort.sort(new Func__3<Rectangle, Rectangle, Integer>() { 
			public Integer invoke(Rectangle c1, Rectangle c2) {
				if (c1.getCanvasLeft() < c2.getCanvasLeft()) {
					return -1;
				}
				else if (c1.getCanvasLeft() > c2.getCanvasLeft()) {
					return 1;
				}
				else {
					return 0;
				}
			}
		});
		IEnumerator__1<Rectangle> en1 = toSort.getEnumerator();
		while (en1.moveNext()) {
			Rectangle column = en1.getCurrent();
			RectangleVisualData rvd = new RectangleVisualData("column" + i, column);
			rvd.getTags().add("Main");
			rvd.getTags().add("Fill");
			svd.getShapes().add(rvd);
			i++;
		}
	}

}
