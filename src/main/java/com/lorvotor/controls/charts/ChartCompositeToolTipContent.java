/*
 * Gathers the tooltip views of several contents into one container and shows that container as a
 * floating window through the WindowManager. The container is the adapter's ViewGroup when it
 * gives one, otherwise a transparent vertical LinearLayout. Adding or removing a content adds or
 * removes its current view in the container. Showing attaches the container to the window manager
 * and re-applies the stored position, either as window coordinates or as layout margins. Whether
 * the container has a parent is the test for whether it is shown.
 */
package com.lorvotor.controls.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tooltips of several series together in one overlay window. The layout holding them
 * comes from the container adapter, or is a vertical list without one.
 */
public class ChartCompositeToolTipContent extends CompositeCustomContent
{
	private ViewGroup _view;
	private WindowManager _wm;
	private WindowManager.LayoutParams _params;
	/**
	 * Created on the first relative position update and reused after that.
	 */
	private FrameLayout.LayoutParams _relativeParams = null;

	/**
	 * Mirrors the views placed in the container and is used to reject duplicates.
	 */
	List<CustomContent> _content = new ArrayList<CustomContent>();

	public ChartCompositeToolTipContent(Context context)
	{
		this(null, context);
	}

	public ChartCompositeToolTipContent(ChartToolTipContainerAdapter adapter, Context context)
	{
		if (adapter != null)
		{
			// A null container from the adapter falls through to the default layout below.
			_view = adapter.getContainer(context);
		}
		if (_view == null)
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.TRANSPARENT);
			_view = layout;
		}

		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		_params = new WindowManager.LayoutParams();
		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.type = WindowManager.LayoutParams.TYPE_TOAST;
		_params.format = PixelFormat.RGBA_8888;
		_params.setTitle("ToolTip");
		// The window takes no focus or touches, so input still reaches the chart.
		_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
	}

	@Override
	protected void addChildContentCore(CustomContent content)
	{
		// A content added twice is ignored, so its view is never added a second time.
		if (!_content.contains(content))
		{
			_content.add(content);
			_view.addView((View)content.getCurrentContent());
		}
	}

	@Override
	protected void removeChildContentCore(CustomContent content)
	{
		// A content that was never added leaves the list unchanged, but removal of its view is
		// still asked of the container.
		_content.remove(content);
		_view.removeView((View)content.getCurrentContent());
	}

	@Override
	protected void destroyCore()
	{
		this.ensureHidden();
	}

	@Override
	protected void ensureHiddenCore()
	{
		if (_view.getParent() != null)
		{
			// Any exception from the window manager is caught and dropped, so hiding does not
			// throw.
			try
			{
				_wm.removeView(_view);
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	protected void ensureShownCore()
	{
		if (_view.getParent() == null)
		{
			try
			{
				_wm.addView(_view, _params);
			}
			catch (Exception e)
			{
			}
			// Pushes the current position now that the view may be attached, since the position
			// methods only update layout for an attached view.
			if (this.getIsPositionRelative())
			{
				this.updateRelativePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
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
		// TOP|LEFT gravity makes x and y offsets from the top-left corner; for example (120.7,
		// 40.2) becomes x=120, y=40 after truncation.
		_params.gravity = Gravity.TOP | Gravity.LEFT;
		_params.x = (int) x;
		_params.y = (int) y;
		if (_view.getParent() != null)
		{
			_wm.updateViewLayout(_view, _params);
		}
	}

	@Override
	protected void updateRelativePositionCore(double x, double y)
	{
		if (_relativeParams == null)
			_relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Margins are truncated like the window coordinates and are applied only when the view has
		// a parent; otherwise they stay stored until a later call.
		_relativeParams.leftMargin = (int)x;
		_relativeParams.topMargin = (int)y;
		if (_view.getParent() != null)
		{
			_view.setLayoutParams(_relativeParams);
		}
	}
}
