/*
 * Hosts a CustomRenderingView inside a LinearLayout that is added to the window manager as its own
 * non-touchable, non-focusable application window. Showing adds the container and then reapplies
 * the current absolute or relative position, and hiding destroys the view and removes the
 * container. Absolute moves edit the shared window parameters, and relative moves set margins on
 * FrameLayout parameters of the current content. setSize updates the container parameters, the
 * window parameters and the view's size together.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class RenderingContainer extends CustomRenderingContainer
{
	private Context _context;

	private WindowManager _wm;
	/**
	 * Shared by showing, positioning and sizing; edits only reach the window through addView or
	 * updateViewLayout.
	 */
	private WindowManager.LayoutParams _params;

	private CustomRenderingView _view = null;
	private LinearLayout _container = null;
	/**
	 * Created on the first relative position update and reused after that.
	 */
	private FrameLayout.LayoutParams _relativeParams = null;

	public RenderingContainer(Context context)
	{
		super();
		_context = context;
		_container = new LinearLayout(context);
		
		_view = new CustomRenderingView(_context);
		// The LinearLayout, not the rendering view, is the content, and updateContentCore keeps
		// returning it.
		setCurrentContent(_container);

		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		_params = new WindowManager.LayoutParams();

		_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		_params.format = 1;
		_params.windowAnimations = 16973827;

        _params.setTitle("PointerToolTip");
        _params.flags = (WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		
		// The container holds the window parameters as its own layout params, which setSize later
		// reads back and edits.
		_container.setLayoutParams(_params);
		
		_container.addView(_view);
	}

	@Override
	public RenderingContext getRenderingContext() {
		return _view.getRenderingContext();
	}

	@Override
	public void ensureRefreshed()
	{
		super.ensureRefreshed();

		_view.invalidate();
	}

	@Override
	protected void destroyCore()
	{
		ensureHidden();
		_view.destroy();
	}

	@Override
	protected void ensureHiddenCore()
	{
		if (_container != null)
		{
			// Removal happens only while attached: the view is destroyed first, and any exception
			// from removeView is ignored.
			if (_container.getParent() != null)
			{
				if (_view != null)
				{
					_view.destroy();
				}

				try
				{
					_wm.removeView(_container);
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	@Override
	protected void ensureShownCore()
	{
		if (_view != null)
		{
			if (_container.getParent() == null)
			{
				try
				{
					// A failed add is ignored, and the position below is still reapplied.
					_wm.addView(_container, _params);
				}
				catch (Exception ex)
				{
				}

				// The position is reapplied after adding, because updatePositionCore only pushes
				// layout changes while the container is attached.
				if (getIsPositionRelative())
				{
					updateRelativePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
				}
				else
				{
					updatePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
				}
			}
		}
	}

	@Override
	protected void updatePositionCore(double x, double y)
	{
		CustomRenderingView view = _view;
		 // With LEFT and TOP gravity, x and y are offsets from the top-left corner; the doubles
		 // are truncated, so 12.9 becomes 12.
		 _params.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
		_params.x = (int)x;
		_params.y = (int)y;

		if (view != null)
		{
			if (_container.getParent() != null)
			{
				_wm.updateViewLayout(_container, _params);
			}
		}
	}

	@Override
	public void setSize(int width, int height)
	{
		ViewGroup.LayoutParams currParams = _container.getLayoutParams();
		currParams.width = width;
		currParams.height = height;

		_container.setLayoutParams(currParams);

		_params.width = width;
		_params.height = height;

		if (_container != null)
		{
			if (_container.getParent() != null)
			{
				// The window gets the new size only while attached and open; otherwise the size
				// waits in _params for the next addView.
				if (getIsOpen())
				{
					_wm.updateViewLayout(_container, _params);
				}
			}
		}

		if (_container != null && _view != null)
		{
			_view.forceSizeChanged(width, height);
		}

	}

	@Override
	public Size getDesiredSize()
	{
		// Until setSize runs, both values are WRAP_CONTENT, which Android defines as -2, not a
		// pixel size.
		return new Size(_params.width, _params.height);
	}

	@Override
	protected Object updateContentCore(Object oldContent, Object newContent, CustomContentUpdateInfo updateInfo) {
		return _container;
	}

	@Override
	protected void updateRelativePositionCore(double x, double y)
	{
        if (_relativeParams == null)
        {
            _relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        
        _relativeParams.leftMargin = (int)x;
        _relativeParams.topMargin = (int)y;

		View view = (View)getCurrentContent();

		if (view != null)
        {
			// Margins are applied only while the content has a parent; ensureShownCore calls
			// updateRelativePosition again after attaching.
			if (view.getParent() != null)
            {
                view.setLayoutParams(_relativeParams);
            }
        }
	}
}
