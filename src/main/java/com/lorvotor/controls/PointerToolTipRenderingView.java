/*
 * Android view that hands its drawing and sizing to a ComponentProxy. An invalidate request from
 * the proxy triggers invalidate, onDraw passes the canvas to the proxy, and size changes are
 * forwarded from layout or from forceSizeChanged. Both destroy methods release the proxy.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.lorvotor.RenderingContext;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

public class PointerToolTipRenderingView extends View
{
	private Context _context;

	public PointerToolTipRenderingView(Context context)
	{
		super(context);
		this._context = context;
		this._proxy = new ComponentProxy(this);
		// At construction the view has not been laid out, so these sizes are 0 until onSizeChanged
		// reports real ones.
		this._proxy.setWidth(this.getWidth());
		this._proxy.setHeight(this.getHeight());
		this._proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() { public void invoke()
		{
			PointerToolTipRenderingView.this.invalidate();
		}};
	}

	private ComponentProxy _proxy;

	@Override
	protected void onDraw(Canvas canvas)
	{
		Log.i("PointerToolTipRenderingViewView", "startDraw");
		super.onDraw(canvas);
		this._proxy.doInvalidate(canvas);
		Log.i("PointerToolTipView", "endDraw");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		this._proxy.doSizeChanged(w, h);
	}

	/**
	 * Lets the owning container push a size to the proxy without waiting for a layout pass to call
	 * onSizeChanged.
	 */
	public void forceSizeChanged(int width, int height)
	{
		this._proxy.doSizeChanged(width, height);
	}

	protected void onDestroy()
	{
		this._proxy.destroy();
	}

	public void destroy()
	{
		this._proxy.destroy();
	}

	public RenderingContext getRenderingContext()
	{
		return this._proxy.getRenderingContext(false);
	}
}
