/*
 * Shows a set of tooltip child views together in one floating system window. A LinearLayout
 * wrapping a FrameLayout is added to the WindowManager when shown and removed when hidden, and
 * each child's view is placed inside the frame. Whether the window is showing is read from whether
 * _view has a parent. Position is applied either through the window layout params or, in relative
 * mode, as margins.
 */
package com.lorvotor.controls.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomContent;

import java.util.ArrayList;
import java.util.List;

public class ChartRelativeToolTipContainer extends CompositeCustomContent 
{
	private Context _context = null;
	private LinearLayout _view;
	private FrameLayout _frame;
	private WindowManager _wm;
	private WindowManager.LayoutParams _params;
	private FrameLayout.LayoutParams _relativeParams = null;
	
	/**
	 * Children already added; the check in addChildContentCore uses it to keep a view from being
	 * added to the frame twice.
	 */
	List<CustomContent> _content = new ArrayList<CustomContent>();
	
	public ChartRelativeToolTipContainer(Context context)
	{
		_context = context; 
		_view = new LinearLayout(_context);
		_frame = new FrameLayout(_context);
		_view.addView(_frame);
		
		_view.setBackgroundColor(Color.TRANSPARENT);
		
		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// Wrap-content window that cannot take focus or touches, so input goes to whatever lies
		// beneath; no-limits lets it reach past the screen edges.
		_params = new WindowManager.LayoutParams();
		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.type = WindowManager.LayoutParams.TYPE_TOAST;
		_params.windowAnimations = android.R.style.Animation_Translucent;
		
		_params.format = PixelFormat.RGBA_8888;
		_params.setTitle("ToolTip");
		_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | 
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
	}
	
	
	@Override
	protected void addChildContentCore(CustomContent content)
	{
		// Each child's current content must be an Android View, since it is cast before being
		// added to the frame.
		if (!_content.contains(content))
		{
			_content.add(content);
			_frame.addView((View)content.getCurrentContent());
		} 
	}

	@Override
	protected void destroyCore()
	{
		this.ensureHidden();
	}

	@Override
	protected void ensureHiddenCore()
	{
		if (_view!=null)
		if (_view.getParent()!=null)
		_view.post(new Runnable(){
			@Override
			public void run()
			{
				final LinearLayout layout = _view;
				if (layout!=null)
				{
					if (layout.getParent()!=null)
					{
						try 
						{
							_wm.removeView(layout);
						} 
						catch (Exception e) 
						{
							
						}
					}
				}
			}
		});
	}

	@Override
	protected void ensureShownCore()
	{
		if (_view!=null)
		if (_view.getParent()==null)
		{
			// A failed addView is ignored; the view then stays without a parent, so the position
			// update below leaves the window alone.
			try 
			{
				_wm.addView(_view, _params);
			} 
			catch (Exception e) 
			{
				
			}

			// Reapplies the stored position, since position updates made while detached only
			// changed the params.
			if (this.getIsPositionRelative())
			{
				this.updateRelativePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
			}
			else
			this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
		}
	}

	@Override
	protected void removeChildContentCore(CustomContent content)
	{
		_content.remove(content);
		_frame.removeView((View)content.getCurrentContent());
	}

	@Override
	protected void updatePositionCore(double x, double y)
	{
		// Top-left gravity makes x and y offsets from the top-left corner; coordinates are
		// truncated, so 12.7 becomes 12, and the params are kept for the next addView even when
		// hidden.
		_params.gravity = Gravity.TOP | Gravity.LEFT;
		_params.x = (int) x;
		_params.y = (int) y;
		if (_view!=null)
		if (_view.getParent()!=null)
		{
			_wm.updateViewLayout(_view, _params);
		}
	}

	@Override
	protected void updateRelativePositionCore(double x, double y)
	{
		// Params are created once and reused; margins are applied to the view only while it is
		// attached.
		if (_relativeParams==null)
			_relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		_relativeParams.leftMargin = (int)x;
		_relativeParams.topMargin = (int)y;
		if (_view!=null)
		if (_view.getParent()!=null)
		{
			_view.setLayoutParams(_relativeParams);
		}
	}
}
