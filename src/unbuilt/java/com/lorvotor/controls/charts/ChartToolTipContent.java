/*
 * Shows chart tooltip content as a floating window through WindowManager, or inside a parent by
 * layout margins when positioning is relative. The base class drives it through the core hooks.
 * updateContentCore builds the view from the adapter, ensureShownCore attaches and positions it,
 * updatePositionCore moves it, and ensureHiddenCore detaches it. getDesiredSize measures the view
 * against the current screen size.
 */
package com.lorvotor.controls.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorvotor.CustomContent;
import com.lorvotor.system.uicore.Size;

public class ChartToolTipContent extends CustomContent
{	
	private FrameLayout.LayoutParams _relativeParams = null;
	private Context _context = null;

	private WindowManager _wm;
	private WindowManager.LayoutParams _params;
	private Point _screenSize = new Point();
	private static int title = 0;
	@SuppressLint("NewApi")
	public ChartToolTipContent(Context context)
	{
		_context = context;
		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// One set of window params is reused for adding, moving and measuring the view.
		_params = new WindowManager.LayoutParams();
		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.type = WindowManager.LayoutParams.TYPE_TOAST;

		_params.setTitle("ToolTip");
		_params.format = PixelFormat.RGBA_8888;
		_params.windowAnimations = 16973827;
		// Not focusable and not touchable, so the tooltip window never takes input from the chart
		// beneath it.
		_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
		WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

		// which android version?
		Point size = new Point();
		// Display.getSize exists only from HONEYCOMB_MR2; older devices read width and height
		// separately.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			_wm.getDefaultDisplay().getSize(_screenSize);
		}
		else
		{
			_screenSize.x = _wm.getDefaultDisplay().getWidth();
			_screenSize.y = _wm.getDefaultDisplay().getHeight();
		}

	}
	
	private ChartToolTipAdapter _adapter = null;

	/**
	 * Without an adapter, updateContentView hands back whatever view it was given.
	 */
	public ChartToolTipContent(ChartToolTipAdapter adapter, Context context)
	{
		this(context);
		_adapter = adapter;
	}

	public ChartToolTipAdapter getAdapter()
	{
		return _adapter;
	}

	protected void updatePositionCore(double x, double y)
	{

		View view = (View)this.getCurrentContent();


		// A view with no parent is not shown, so there is nothing to move.
		if (view != null && view.getParent() != null)
		{
			if (this.getIsPositionRelative()) // absolute offset from tooltip`s parent
			{
				// Relative mode ignores x and y and uses the stored current position instead.
				this.updateRelativePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
			}
			else
			{
				// Top-left gravity makes x and y offsets from the screen's top-left corner. The
				// doubles are truncated, e.g. 12.8 becomes 12.
				_params.gravity = Gravity.TOP | Gravity.LEFT;
				_params.x = (int)x;
				_params.y = (int)y;

				_wm.updateViewLayout(view, _params);
			}

		}
	}

	protected Object updateContentCore(Object currentData, Object currentContent, boolean isChildContent)
	{
		return this.updateContentView((DataContext)currentData, (View)currentContent, isChildContent);
	}

	public View updateContentView(DataContext dataContext, View contentView,boolean isChildContent)
	{
		
		if (_adapter != null)
		{
			// The adapter gets the data context wrapped in ChartDataContext and may reuse
			// contentView or return a new view.
			return _adapter.getView(new ChartDataContext(dataContext), contentView);
		}
		else
		{
			return contentView;
		}
	}

	protected void ensureHiddenCore()
	{
		View view = (View)this.getCurrentContent();


		// remove it from the window manager
		if (view == null || view.getParent() == null)
		{
			return;
		}

		try
		{
			_wm.removeView(view);
		}
		catch (Exception ex)
		{
		}
	}

	protected void ensureShownCore()
	{
		View view = (View)this.getCurrentContent();


		// Adds only a detached view, then positions it at the stored current position even if
		// addView threw.
		if (view != null && view.getParent() == null)
		{
			try
			{
				_wm.addView((View) view, _params);
			}
			catch (Exception ex)
			{
			}
			updatePosition((double)this.getCurrentPosition().getX(), (double)this.getCurrentPosition().getY());


		}
	}

	protected void destroyCore()
	{
       
		// Destroying means detaching the view from the window.
		ensureHidden();
	}

	@Override
	@SuppressLint("NewApi")
	public Size getDesiredSize()
	{
		View view = (View)this.getCurrentContent();
		Size desiredSize;

		if (view != null)
		{
			// A view without layout params receives the window params before it is measured.
			ViewGroup.LayoutParams params =  view.getLayoutParams();
			if (params == null)
			{
				view.setLayoutParams(_params);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
			{
				_wm.getDefaultDisplay().getSize(_screenSize);
			}
			else
			{
				_screenSize.x = _wm.getDefaultDisplay().getWidth();
				_screenSize.y = _wm.getDefaultDisplay().getHeight();
			}

			// AT_MOST caps each side at the screen size. For example, on a 1080x1920 screen a wide
			// view measures at most 1080 wide.
			view.measure(View.MeasureSpec.makeMeasureSpec(_screenSize.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(_screenSize.y, View.MeasureSpec.AT_MOST));

			int measuredWidth = view.getMeasuredWidth();
			int measuredHeight = view.getMeasuredHeight();

			desiredSize = new Size((double)measuredWidth, (double)measuredHeight);
		}
		else
		{
			// With no content, the desired size is zero by zero.
			desiredSize = new Size(0.0, 0.0);
		}
		return desiredSize;
	}


	protected void updateRelativePositionCore(double x, double y)
	{
		// Created once and reused, so each call only rewrites the margins.
		if (_relativeParams == null)
		{
			_relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		_relativeParams.leftMargin = (int)x;
		_relativeParams.topMargin = (int)y;

		View view = (View)this.getCurrentContent();

		// Margins are applied only while the view is attached to a parent.
		if (view != null && view.getParent() != null)
		{

			view.setLayoutParams(_relativeParams);
		}
	}
}
