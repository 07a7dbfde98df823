/*
 * Holds and draws the rectangles of a range column series. The constructor builds a Rectangle pool
 * whose create, activate, deactivate and destroy callbacks route to columnCreate, columnActivate,
 * columnDisactivate and columnDestroy. These keep the visibleColumns list in step with the pool:
 * new rectangles are added collapsed, activation shows them, deactivation collapses them, and
 * destruction removes them. onInit creates visibleColumns, so the pool must not create rectangles
 * before it runs. renderOverride draws every listed rectangle, getHitItem supplies a hit-test
 * copy, and exportViewShapes exports the active rectangles ordered by left edge.
 */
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
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class RangeColumnSeriesView extends RangeCategorySeriesView
{
	public RangeColumnSeriesView(RangeColumnSeriesImplementation model)
	{
		super(model);

		this.setRangeColumnModel(model);
		// Builds the pool inline through an anonymous object's invoke method; each callback calls
		// back into this view instance.
		this.setColumns(new Object() {
                 public Pool__1<Rectangle> invoke() {
        Pool__1<Rectangle> pl = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
        pl.setCreate(new Func__1<Rectangle>() {
                         public Rectangle invoke() {
        return RangeColumnSeriesView.this.columnCreate(); } });
        pl.setActivate(new Action__1<Rectangle>() {
                           public void invoke(Rectangle obj) {
        RangeColumnSeriesView.this.columnActivate(obj); } });
        pl.setDisactivate(new Action__1<Rectangle>() {
                              public void invoke(Rectangle obj) {
        RangeColumnSeriesView.this.columnDisactivate(obj); } });
        pl.setDestroy(new Action__1<Rectangle>() {
                          public void invoke(Rectangle obj) {
        RangeColumnSeriesView.this.columnDestroy(obj); } });
        return pl;
    } }.invoke());
	}

	private RangeColumnSeriesImplementation _rangeColumnModel;
	protected RangeColumnSeriesImplementation setRangeColumnModel(RangeColumnSeriesImplementation value)
	{
		_rangeColumnModel = value;
		return value;
	}
	protected RangeColumnSeriesImplementation getRangeColumnModel()
	{
		return _rangeColumnModel;
	}

	private Pool__1<Rectangle> _columns;
	public Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		_columns = value;
		return value;
	}
	public Pool__1<Rectangle> getColumns()
	{
		return _columns;
	}
	@Override
	public void onInit()
	{
		super.onInit();

		// columnCreate, columnDestroy, getItem and renderOverride all read this list, so it has to
		// exist before the pool hands out any rectangle.
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

		// Thumbnail views skip the resolution and legend badge setup and leave those model
		// settings untouched.
		if (!this.getIsThumbnailView())
		{
			this.getModel().setResolution(4.0);
			// The legend badge is drawn by rectBadgeTemplate and measured by
			// legendItemBadgeMeasure.
			this.getModel().setLegendItemBadgeTemplate(new Object() {
                 public DataTemplate invoke() {
    DataTemplate dt = new DataTemplate();
    dt.setRender(new DataTemplateRenderHandler() {
                     public void invoke(DataTemplateRenderInfo obj) {
    LegendTemplates.rectBadgeTemplate(obj); } });
    dt.setMeasure(new DataTemplateMeasureHandler() {
                      public void invoke(DataTemplateMeasureInfo obj) {
    LegendTemplates.legendItemBadgeMeasure(obj); } });
    return dt;
} }.invoke());
		}
	}
	private List__1<Rectangle> _visibleColumns;
	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
	{
		_visibleColumns = value;
		return value;
	}
	protected List__1<Rectangle> getVisibleColumns()
	{
		return _visibleColumns;
	}

	public Rectangle columnCreate()
	{
		Rectangle item = new Rectangle();

		// Every rectangle the pool creates is listed here for its whole life, whether active or
		// not. It starts collapsed until the pool activates it.
		this.getVisibleColumns().add(item);
		item.setVisibility(Visibility.COLLAPSED);

		return item;
	}

	public void columnActivate(Rectangle item)
	{
			item.setVisibility(Visibility.VISIBLE);

	}
	public void columnDisactivate(Rectangle item)
	{
			item.setVisibility(Visibility.COLLAPSED);

	}
	public void columnDestroy(Rectangle item)
	{
			// Destruction is the only path that removes a rectangle from visibleColumns, so
			// deactivated rectangles remain listed but collapsed.
			this.getVisibleColumns().remove(item);

	}

	public void positionRectangle(Rectangle item, double x, double y)
	{
		// Marks the view dirty before moving a rectangle so the next render picks up the new
		// position; the check skips makeDirty when the view is already dirty.
		if (!this.getIsDirty())
		{
			this.makeDirty();
		}

		// renderFrame passes the lower range value as y, which becomes the top, and the column's
		// left edge as x.
		item.setCanvasTop(y);
		item.setCanvasLeft(x);
	}

	@Override
	protected Object getItem(int index)
	{
		// Indexes into visibleColumns, which also holds collapsed rectangles.
		return this.getVisibleColumns().getItem(index);
	}

	/**
	 * One shared rectangle is reused by every getHitItem call, so a returned hit item is
	 * overwritten by the next call.
	 */
	private Rectangle _hitItem = new Rectangle();

	@Override
	protected Object getHitItem(int index)
	{
		FrameworkElement item = this.getVisibleColumns().getItem(index);

		// Copies the position, size and visibility of the real column, paints it with the hit
		// brush for that index, and widens the stroke by HIT_THICKNESS_AUGMENT beyond the model
		// thickness.
		_hitItem.setVisibility(item.getVisibility());
		_hitItem.setCanvasLeft(item.getCanvasLeft());
		_hitItem.setCanvasTop(item.getCanvasTop());
		_hitItem.setWidth(item.getWidth());
		_hitItem.setHeight(item.getHeight());
		Brush b = this.getHitBrush(index);
		_hitItem.setFill(b);
		_hitItem.setStroke(b);

		_hitItem.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		return _hitItem;
	}

	@Override
	protected void renderOverride(RenderingContext info, boolean isHitTest)
	{
		super.renderOverride(info, isHitTest);

		if (info.getShouldRender())
		{
			// Walks every listed rectangle, collapsed ones included; getCurrentItem returns either
			// the real column or the hit copy, depending on isHitTest.
			for (int i = 0; i < this.getVisibleColumns().getCount(); i++)
			{
				Rectangle item = (Rectangle)this.getCurrentItem(i, isHitTest);

				this.setupItemAppearance(item, i, isHitTest);

				info.renderRectangle(item);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData res)
	{
		super.exportViewShapes(res);

		int pl = 0;
		// Active rectangles are copied into a temporary list so that sorting does not reorder the
		// pool itself.
		List__1<Rectangle> tl = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		{
			IEnumerator__1<Rectangle> e = this.getColumns().getActive().getEnumerator();
			while (e.moveNext())
			{
				Rectangle item = e.getCurrent();

				tl.add(item);
			}
		}

		// Sorts ascending by canvas left. Equal left edges compare as 0, and so does a NaN left
		// edge against any value.
		tl.sort(new Func__3<Rectangle, Rectangle, Integer>() {
                 public Integer invoke(Rectangle a, Rectangle b) {
        if (a.getCanvasLeft() < b.getCanvasLeft())
                    {
        return -1;
    }
    else if (a.getCanvasLeft() > b.getCanvasLeft())
    {
        return 1;
    }
    else
    {
        return 0;
    } } });

		{
			IEnumerator__1<Rectangle> e = tl.getEnumerator();
			while (e.moveNext())
			{
				Rectangle item = e.getCurrent();

				PrimitiveVisualData vd = new RectangleVisualData("column" + pl, item);

				// Each exported column carries the Main and Fill tags.
				vd.getTags().add("Main");
				vd.getTags().add("Fill");

				res.getShapes().add(vd);
			}
		}
	}
}
