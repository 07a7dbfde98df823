/*
 * Shows the pointer tooltip in its own window, added through the Android WindowManager. A
 * LinearLayout holds a PointerToolTipRenderingView, which supplies the rendering context. Showing
 * adds the layout to the window manager and hiding removes it. Positions and sizes are written
 * into the window layout params and pushed to the window only while the layout is attached. A
 * separate relative mode places the content by FrameLayout margins instead.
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

/**
 * The _view and _container fields are declared after the constructor, but their null initializers
 * run before the constructor body, so the assignments made there are kept.
 */
public class PointerToolTipRenderingContainer extends CustomRenderingContainer
{	
	private Context _context;
	private WindowManager _wm;	
	private WindowManager.LayoutParams _params;
	
	public PointerToolTipRenderingContainer(Context context)
	{
		_context = context;	
		_container = new LinearLayout(context);
		_view = new PointerToolTipRenderingView(_context);	
		setCurrentContent(_container);
		
		_wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);		
		
		//Compute the desired pointer tooltip container parameters
		_params = new WindowManager.LayoutParams();	
		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is a toast-type overlay, and the flags below keep it from taking focus or
		// touches, so input still reaches the views underneath.
		_params.type = WindowManager.LayoutParams.TYPE_TOAST;
		_params.format = PixelFormat.RGBA_8888;
		_params.windowAnimations = 16973827;
		
		_params.setTitle("PointerToolTip");		
		_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		
		//Create the desired pointer tooltip container and add our content that will do the pointer tooltip rendering
		_container.setLayoutParams(_params);
		// The rendering view is added to the container only once, here, and stays its child for
		// the container's whole life.
		_container.addView(_view);
	}

	private PointerToolTipRenderingView _view = null;
	@Override
	public RenderingContext getRenderingContext() 
	{
		return _view.getRenderingContext();
	}

	protected void destroyCore()
	{
		// Hiding comes first so the window is removed before the view is destroyed.
		ensureHidden();
		_view.destroy();
	}
	
	protected void ensureHiddenCore()
	{
		if (_container != null && _container.getParent() != null)
		{	
			if (_view != null)
				_view.destroy();
						
			// Failures of removeView are ignored, so a hide on a window the manager no longer
			// holds does not throw.
			try { _wm.removeView(_container); } catch (Exception ex) {};
		}
	}

	protected void ensureShownCore()
	{
		if (_container != null && _container.getParent() == null)
		{
			// After a successful or failed add, the stored current position is applied again
			// through the relative or absolute path that is in use.
			try { _wm.addView(_container,  _params); } catch (Exception ex) {};
			if (this.getIsPositionRelative())
				this.updateRelativePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
			else
				this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
		}
	}
	
	protected void updatePositionCore(double x, double y){
		View view = _view;
		// The gravity is set to top-left so that x and y count in pixels from the window's
		// top-left corner; fractions are cut off by the int cast.
		_params.gravity = Gravity.LEFT | Gravity.TOP;
		_params.x = (int)x;
		_params.y = (int)y;
		
		// While detached, only the params change, and they take effect at the next addView.
		if (_container != null && _container.getParent() != null)
			_wm.updateViewLayout(_container, _params);
	}

	private LinearLayout _container = null;
	@Override
	public void setSize(int width, int height)
	{
		android.util.Log.i("PointerTooltipRenderingContainer", "adjusting size: " + width + ", " + height);
		// Both the container's own params and the window params get the new size, so the view tree
		// and the window manager agree.
		ViewGroup.LayoutParams currParams = _container.getLayoutParams();
		currParams.width = width;
		currParams.height = height;
		_container.setLayoutParams(currParams);
		
		_params.width = width;
		_params.height = height;
		
		if (_container != null && _container.getParent() != null)
		{
			// The window layout is refreshed only while the tooltip is open, but the view is told
			// of the size whenever the container is attached.
			if (this.getIsOpen())
				_wm.updateViewLayout(_container, _params);
			
			if (_view != null)
				_view.forceSizeChanged(width, height);
		}
	}
	
	@Override
	public Size getDesiredSize()
	{
		// Until setSize runs, these fields hold the WRAP_CONTENT marker rather than pixel sizes.
		return new Size(_params.width, _params.height);
	}

	protected Object updateContentCore(Object oldContent, Object newContent, boolean isRefresh) 
	{
		// The arguments are ignored; the content is always the same container.
		return _container;
	}
	
	private FrameLayout.LayoutParams _relativeParams = null;
	protected void updateRelativePositionCore(double x, double y) 
	{
		// The relative params are made once and then reused for every move.
		if (_relativeParams == null)
			_relativeParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		_relativeParams.leftMargin = (int)x;
		_relativeParams.topMargin = (int)y;
		
		View view = (View)this.getCurrentContent();
		// Margins are applied only when the current content has a parent; otherwise the values are
		// only stored.
		if (view != null && view.getParent() != null)
			view.setLayoutParams(_relativeParams);
	}
}
