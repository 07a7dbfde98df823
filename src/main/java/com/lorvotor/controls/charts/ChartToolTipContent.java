/*
 * Shows a single tooltip view as its own floating system window. When an adapter is set it builds
 * that view from a data context, otherwise the passed view is used unchanged. Showing adds the
 * current content view to the WindowManager and hiding removes it. getDesiredSize measures the
 * view against the screen size. Position is applied through window params or, in relative mode, as
 * margins.
 */
package com.lorvotor.controls.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorvotor.CustomContent;
import com.lorvotor.system.uicore.Size;

public class ChartToolTipContent extends CustomContent {

	private static int title = 0;
	private FrameLayout.LayoutParams _relativeParams = null;
	
	private Context _context = null;
	private WindowManager _wm;
	private WindowManager.LayoutParams _params;
	/**
	 * Screen size, read in the constructor and again on every getDesiredSize call so a rotation is
	 * picked up.
	 */
	private Point _screenSize = new Point();
	private ChartToolTipAdapter _adapter = null;
	
	@SuppressLint("NewApi")
	 public ChartToolTipContent(Context context)
	{
		_context = context; 
		 
		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		_params = new WindowManager.LayoutParams();
		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.type = WindowManager.LayoutParams.TYPE_TOAST;
		_params.setTitle("ToolTip");
		_params.format = PixelFormat.RGBA_8888;
     	_params.windowAnimations = android.R.style.Animation_Translucent;
		_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
		                 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
		                 WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

		// Uses Display.getSize where the platform provides it, otherwise the older width and
		// height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{    
		        _wm.getDefaultDisplay().getSize(_screenSize);
		}
		else
		{
		    _screenSize.x = _wm.getDefaultDisplay().getWidth();
		    _screenSize.y = _wm.getDefaultDisplay().getHeight();
		}
	}
	
	public ChartToolTipContent(ChartToolTipAdapter adapter, Context context)
	{
		this(context);

		this._adapter = adapter;
	}
	
	public ChartToolTipAdapter getAdapter()
	{
		return _adapter;
	}

    protected void  updatePositionCore(double x, double y)
    {
    	// Acts only while the view is attached; in relative mode it re-reads the stored position
    	// instead of using the x and y passed in.
    	View v = (View)getCurrentContent();
    	if (v!=null)
		if (v.getParent()!=null)
		{
			if (this.getIsPositionRelative())
			{
				this.updateRelativePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
			}
			else
			{
				_params.gravity = Gravity.TOP | Gravity.LEFT;
				_params.x = (int) x;
				_params.y = (int) y;
				// The same window params object is reused across show, move and hide.
				_wm.updateViewLayout(v, _params);
			}
		}
    }

    protected Object updateContentCore(Object viewContext, Object view,boolean isNew)
    {
       return updateContentView((DataContext)viewContext, (View)view, isNew );
    }
    
    /**
     * With an adapter the view comes from the adapter, given a ChartDataContext wrapping the data
     * context and the previous view; without one the passed view is returned as is and no data is
     * bound.
     */
    public View updateContentView(DataContext viewContext, View view, boolean isNew)
    {
    	View result = null;
        
        if (_adapter != null)
        {
            result = _adapter.getView(new ChartDataContext(viewContext), view);
        }
        else
        {
            result = view;
        }
        return result;
    }

    protected void ensureHiddenCore()
	{
		
		// Hides only if the view is attached; removeView failures are ignored.
		View v = (View)getCurrentContent();
		if (v!=null)
		if (v.getParent()!=null)
		{
			try 
			{
				_wm.removeView(v);
			} 
			catch (Exception e) 
			{
				
			}
		}
	}
    
    protected void ensureShownCore()
	{
		View v = (View)getCurrentContent();
		if (v!=null)
		if (v.getParent()==null)
		{
			try 
			{
				_wm.addView(v, _params);
			} 
			catch (Exception e) 
			{
				
			}
			// Applies the stored position once attached, because moves made while detached were
			// skipped.
			this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
		}
	}
	
	@Override
	protected void destroyCore()
	{
		this.ensureHidden();
	}
	
    @SuppressLint("NewApi")
	public Size getDesiredSize()
    {
        
            View current = (View)getCurrentContent();
            if (current != null)
            {
            	// A view with no layout params gets the wrap-content window params before it is
            	// measured.
            	if (current.getLayoutParams() == null)
            	{
            		current.setLayoutParams(_params);
            	}
            	
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        		{    
        		        _wm.getDefaultDisplay().getSize(_screenSize);
        		}
        		else
        		{
        		    _screenSize.x = _wm.getDefaultDisplay().getWidth();
        		    _screenSize.y = _wm.getDefaultDisplay().getHeight();
        		}
        		
        		// Each dimension may be at most the screen size, so on a 1080 by 1920 screen
        		// content wanting 300 by 120 reports Size(300, 120), while a view honoring the
        		// spec that wants 1500 wide is held to 1080.
        		current.measure(MeasureSpec.makeMeasureSpec(_screenSize.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(_screenSize.y, MeasureSpec.AT_MOST));
                return new Size(current.getMeasuredWidth(), current.getMeasuredHeight());
            }
        

        // With no content view the desired size is zero.
        return new Size(0.0, 0.0);
    }

    protected void updateRelativePositionCore(double x, double y)
    {
    	if (_relativeParams == null)
    		_relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	_relativeParams.leftMargin = (int)x;
    	_relativeParams.topMargin = (int)y;
    	View v = (View)getCurrentContent();
    	if (v!=null)
		if (v.getParent()!=null)
		{
			v.setLayoutParams(_relativeParams);
		}
    }	
}
