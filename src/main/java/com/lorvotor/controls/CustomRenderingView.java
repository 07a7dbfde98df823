/*
 * An Android View that hands its drawing and sizing to a ComponentProxy. The proxy is created with
 * the view's current size, and its NeedsInvalidate handler calls invalidate() on this view to ask
 * for a redraw. onDraw then passes the canvas back to the proxy. Size changes from layout or from
 * forceSizeChanged both go to the proxy's doSizeChanged.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import com.lorvotor.RenderingContext;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

class CustomRenderingView extends View
{
	private Context _context;
	private ComponentProxy _proxy;

	public CustomRenderingView(Context context)
	{
		super(context);
		_context = context;

		_proxy = new ComponentProxy(this);
		// Before the first layout pass getWidth and getHeight are usually 0, so the real size
		// reaches the proxy later through onSizeChanged.
		_proxy.setWidth(getWidth());
		_proxy.setHeight(getHeight());
		
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler()
		{
			public void invoke()
			{
				CustomRenderingView.this.invalidate();
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setColor(Color.RED);

		_proxy.doInvalidate(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		_proxy.doSizeChanged(w, h);
	}
	
	/**
	 * Pushes a size to the proxy without waiting for layout; the view's own measured size is left
	 * as it is.
	 */
	public void forceSizeChanged(int width, int height)
	{
		_proxy.doSizeChanged(width, height);
	}

	protected void onDestroy()
	{
		_proxy.destroy();
	}

	public void destroy()
	{
		_proxy.destroy();
	}

	public RenderingContext getRenderingContext()
	{
		return _proxy.getRenderingContext(false);
	}
}
