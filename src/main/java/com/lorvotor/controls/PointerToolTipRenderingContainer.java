/*
 * Shows a tooltip as its own window through the WindowManager. A LinearLayout holding a
 * PointerToolTipRenderingView is added to or removed from the window manager, and one shared
 * WindowManager.LayoutParams describes it. Position and size changes are written into those params
 * first and pushed to the window manager only while the container is attached. Drawing goes
 * through the rendering context taken from the view.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.uicore.Size;

public class PointerToolTipRenderingContainer extends CustomRenderingContainer
{
	private Context _context;
	private WindowManager _wm;
	private WindowManager.LayoutParams _params;
	private FrameLayout.LayoutParams _relativeParams = null;
	private LinearLayout _container = null;
	private PointerToolTipRenderingView _view = null;

	public PointerToolTipRenderingContainer(Context context)
	{
		this._context = context;
		this._container = new LinearLayout(context);
		this._view = new PointerToolTipRenderingView(this._context);
		this.setCurrentContent(this._container);
		this._wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		this._params = new WindowManager.LayoutParams();
		this._params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this._params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// A toast-type window that can neither be touched nor take focus, so input goes to
		// whatever lies beneath it.
		this._params.type = WindowManager.LayoutParams.TYPE_TOAST;
		this._params.format = PixelFormat.OPAQUE;
		this._params.windowAnimations = android.R.style.Animation_Translucent;
		this._params.setTitle("PointerToolTip");
		this._params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Giving the container the window params up front means setSize finds a layout-params
		// object to adjust even before the window is first shown.
		this._container.setLayoutParams(this._params);
		this._container.addView(this._view);
	}

	@Override
	public RenderingContext getRenderingContext()
	{
		return this._view.getRenderingContext();
	}

	@Override
	protected void destroyCore()
	{
		this.ensureHidden();
		this._view.destroy();
	}

	@Override
	protected void ensureHiddenCore()
	{
		// A non-null parent serves as the "attached" test. Any exception from removeView is
		// swallowed, so hiding never throws.
		if (this._container != null && this._container.getParent() != null)
		{
			if (this._view != null)
			{
				this._view.destroy();
			}

			try
			{
				this._wm.removeView(this._container);
			}
			catch (Exception e)
			{
				/* empty */
			}

		}
	}

	@Override
	protected void ensureShownCore()
	{
		// updatePositionCore only pushes params while the view is attached, so the stored position
		// is applied again right after addView. The relative or absolute path follows
		// getIsPositionRelative.
		if (this._container != null && this._container.getParent() == null)
		{
			try
			{
				this._wm.addView(this._container, this._params);
			}
			catch (Exception e)
			{
				/* empty */
			}

			if (this.getIsPositionRelative())
			{
				this.updateRelativePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
			}
			else
			{
				this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
			}

		}
	}

	@Override
	protected void updatePositionCore(double x, double y)
	{
		View nativeView = this._container;
		// With top-left gravity, x and y are offsets from the top-left corner. The doubles are
		// truncated toward zero, so 12.9 becomes 12.
		this._params.gravity = Gravity.TOP | Gravity.LEFT;
		this._params.x = (int)x;
		this._params.y = (int)y;
		if (nativeView != null && nativeView.getParent() != null)
		{
			this._wm.updateViewLayout(this._container, this._params);
		}

	}

	@Override
	public void setSize(int width, int height)
	{
		Log.i("PointerTooltipRenderingContainer", ("adjusting size: " + width + ", " + height));
		ViewGroup.LayoutParams lp = this._container.getLayoutParams();
		lp.width = width;
		lp.height = height;
		this._container.setLayoutParams(lp);
		this._params.width = width;
		this._params.height = height;
		// The size is stored even while hidden. The window layout is updated only when the
		// container is attached and open, and the view is handed the size directly through
		// forceSizeChanged.
		if (this._container != null && this._container.getParent() != null)
		{
			if (this.getIsOpen())
			{
				this._wm.updateViewLayout(this._container, this._params);
			}

			if (this._view != null)
			{
				this._view.forceSizeChanged(width, height);
			}

		}
	}

	@Override
	public Size getDesiredSize()
	{
		// Until setSize is called this reports the WRAP_CONTENT values set in the constructor, not
		// measured pixels.
		return new Size(this._params.width, this._params.height);
	}

	@Override
	protected Object updateContentCore(Object context, Object currentContent, boolean isNew)
	{
		// The same container is returned whatever the arguments, so the content never changes
		// after construction.
		return this._container;
	}

	@Override
	protected void updateRelativePositionCore(double x, double y)
	{
		// Created once and reused. The margins are truncated to ints and applied only when the
		// content has a parent.
		if (this._relativeParams == null)
		{
			this._relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		this._relativeParams.leftMargin = (int)x;
		this._relativeParams.topMargin = (int)y;
		View content = (View)this.getCurrentContent();
		if (content != null && content.getParent() != null)
		{
			content.setLayoutParams(this._relativeParams);
		}

	}
}
