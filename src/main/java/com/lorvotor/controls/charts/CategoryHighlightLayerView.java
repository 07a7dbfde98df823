/*
 * Draws the highlight rectangles of a category highlight annotation layer. The constructor stores
 * the model and an empty rectangle list. onInit then builds a Rectangle pool: its create hook adds
 * each new rectangle to that list and its destroy hook removes it, while activate and deactivate
 * only switch visibility. renderOverride draws only the list entries that are visible, and
 * exportViewShapes exports every list entry as tagged rectangle data. The brush helpers return
 * lightened, or lightened and mostly transparent, copies of a brush for these rectangles.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.BrushUtil;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.Pool__1;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.uicore.Visibility;

/*package*/class CategoryHighlightLayerView extends AnnotationLayerView
{
	// #region Fields
	
	
	private CategoryHighlightLayerImplementation _highlightModel;
	/**
	 * Pool that hands out the Rectangle visuals; it is only assigned in onInit, so it is null
	 * before that call.
	 */
	private Pool__1<Rectangle> _rectPool;
	/**
	 * Every rectangle the pool has created and not yet destroyed, collapsed ones included; both
	 * rendering and export walk this list.
	 */
	private List__1<Rectangle> _visibleRects;
	
	// #endregion
	
	// #region Properties
	
	
	protected CategoryHighlightLayerImplementation setHighlightModel(CategoryHighlightLayerImplementation value)
	{
		this._highlightModel = value;
		return value;
	}
	
	protected CategoryHighlightLayerImplementation getHighlightModel()
	{
		return this._highlightModel;
	}
	
	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value)
	{
		this._rectPool = value;
		return value;
	}
	
	public Pool__1<Rectangle> getRectPool()
	{
		return this._rectPool;
	}
	
	// #endregion
	
	// #region ctor
	
	
	public CategoryHighlightLayerView(CategoryHighlightLayerImplementation model)
	{
		super(model);
		setHighlightModel(model);
		// Set the visible rects.
		this.setVisibleRects (new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}
	
	// #endregion
	
	// #region OnInit
	
	
	@Override
	public void onInit()
	{
		super.onInit ();
    
		// rects
		this.setRectPool(new Object()
		{
			public Pool__1<Rectangle> invoke()
			{
				Pool__1<Rectangle> pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
				pool.setCreate ( new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryHighlightLayerView.RectCreate")
				{
					@Override
					public Rectangle invoke()
					{
						return rectCreate();
					}
				}
						
				);
    
    			pool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryHighlightLayerView.RectActivate")
				{
					@Override
					public void invoke(Rectangle arg1)
					{
						rectActivate(arg1);
					}
				}
                );
    			pool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryHighlightLayerView.RectDisactivate")
				{
					@Override
					public void invoke(Rectangle arg1)
					{
						rectDisactivate(arg1);
					}
				});
    			pool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryHighlightLayerView.RectDestroy")
				{
					@Override
					public void invoke(Rectangle arg1)
					{
						rectDestroy(arg1);
					}
				});
				return pool;
			}
		}.invoke());
	}
	
	// #endregion
	
	// #region RectPool
	
	
	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value)
	{
		this._visibleRects = value;
		return value;
	}
	
	protected List__1<Rectangle> getVisibleRects()
	{
		return this._visibleRects;
	}
	
	
	private Rectangle rectCreate()
	{
		Rectangle rect = new Rectangle();
		// A highlight rectangle takes no part in hit testing.
		rect.setIsHitTestVisible(false);
		// Registering the rectangle here is what makes pooled rectangles reachable by
		// renderOverride and exportViewShapes.
		getVisibleRects().add (rect);
		return rect;
	}
	
	private void rectActivate(final Rectangle rect)
	{
		rect.setVisibility(Visibility.VISIBLE);
	}
	
	private void rectDisactivate(final Rectangle rect)
	{
		// A deactivated rectangle stays in the list but is collapsed, so rendering skips it; only
		// the destroy hook takes it out of the list.
		rect.setVisibility(Visibility.COLLAPSED);
	}
	
	private void rectDestroy(final Rectangle rect)
	{
		getVisibleRects().remove (rect);
	}
	
	// #endregion
	
	// #region Methods
	
	
	
	public Brush getLightenedBrush(Brush brush)
	{
		// A null brush is returned as is rather than passed to BrushUtil.
		if (brush == null)
		{
			return brush;
		}
    
		return BrushUtil.getLightened (brush, 0.1);
	}
	
	public Brush getLightenedTranslucentBrush(Brush brush)
	{
		if (brush != null)
		{
			// The lightened result is changed in place below: each gradient stop's alpha, or the
			// solid color's alpha, is scaled to 20 percent. The mask reads the byte as 0 to 255
			// first, so alpha 255 becomes 51 and alpha 200 becomes 40.
			Brush b = BrushUtil.getLightened(brush, 0.3);
			if (b.isGradient)
			{
			    // Any gradient brush is cast to LinearGradientBrush here.
			    LinearGradientBrush grad = (LinearGradientBrush) b;
                if (grad.gradientStops != null)
                {
                    for (int i = 0; i < grad.gradientStops.length; i++)
                    {
                        GradientStop stop = grad.gradientStops[i];
                        Color color = Color.fromArgb((byte)Math.round((stop.getColor().getA() & 0xff) * 0.2), stop.getColor().getR(), stop.getColor().getG(), stop.getColor().getB());
                        stop.setColor(color);
                        
                        Color sc = stop.getColor();
                        stop.setColor(sc);
                    }
                }
			}
			else
			{
				Color color = Color.fromArgb((byte)Math.round((b.getColor().getA() & 0xff) * 0.2), b.getColor().getR(), b.getColor().getG(), b.getColor().getB());
				b.setColor(color);
    
				Color sc = b.getColor();
				b.setColor(sc);
			}
    
			return b;
		}
    
		return null;
	}
	
	public void positionRectangle(Rectangle rectVisual, double left, double top, double width, double height)
	{
		// The rectangle is also made visible, so a collapsed rectangle shows again once it is
		// positioned.
		rectVisual.setVisibility(Visibility.VISIBLE);
		rectVisual.setCanvasLeft(left);
		rectVisual.setCanvasTop(top);
		rectVisual.setWidth(width);
		rectVisual.setHeight(height);
	}
	
	// #endregion
	
	// #region RendererOverride
	
	
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		// Hit-test passes draw none of these rectangles.
		if (context.getShouldRender () && !isHitContext)
		{
    
			// rects
			for (int i = 0; i < getVisibleRects().getCount(); i++)
			{
				// This reads the list's backing array directly, bounded by getCount rather than by
				// the array length.
				Rectangle rect = getVisibleRects().inner[i];
				if (rect.getVisibility() == Visibility.VISIBLE)
				{
					context.renderRectangle(rect);
				}
			}
		}
	}
	
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes (svd);

		for (int i = 0; i < getVisibleRects().getCount(); i++)
		{
			// Every rectangle in the list is exported whatever its visibility, and each is tagged
			// Main and CategoryItem.
			RectangleVisualData rectData =new RectangleVisualData("catItemRect", getVisibleRects().inner[i]);
			rectData.getTags ().add ("Main");
			rectData.getTags ().add ("CategoryItem");

			svd.getShapes ().add (rectData);
		}
	}
	
	// #endregion
}
