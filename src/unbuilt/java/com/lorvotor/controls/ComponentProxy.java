/*
 * Backs a single Android View by giving each rendering context an offscreen ARGB bitmap, with its
 * own Canvas and DroidCanvasRenderer. The lists _contexts, _bitmaps, _surfaces and _renderers grow
 * together, so index i in each refers to the same layer. Size changes and pixel-ratio changes
 * rebuild every bitmap at logical size times the scaling ratio. On each draw, doInvalidate lets
 * handlers paint through the screen renderer, then runs queued continuations, then composites
 * every displayed layer onto the view's canvas, and finally adds the trial watermark. Timeouts run
 * on Android Handlers and are tracked by integer ids.
 */
package com.lorvotor.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ComponentProxy
	extends ComponentContainer
{
	private View _container;
	public NeedsInvalidateEventHandler NeedsInvalidate;

	public ComponentProxy(View container)
	{
		super();
		
		// make sure we have a tickprovider
		if (DoubleAnimator.getTickProvider() == null)
		{
			// The tick provider is static on DoubleAnimator, so it is installed once and shared by
			// every later proxy.
			DoubleAnimator.setTickProvider(new AndroidTickProvider());
		}
		
		_container = container;
	}
	
	/**
	 * Returns the view's screen position. In an Activity it is shifted up by the top of the
	 * visible display frame: a view at screen y 300 with frame top 75 gives y 225.
	 */
	public Point getOffsets()
	{
		int offsetY = 0;
        android.graphics.Rect rect = new android.graphics.Rect();

        if (_container.getContext() instanceof Activity)
        {
            Activity act = (Activity)_container.getContext();

            Window window = act.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            offsetY = rect.top;
        }

        int[] loc = new int[2];
        _container.getLocationOnScreen(loc);

        Point retVal = new Point(loc[0], loc[1] - offsetY);

        return retVal;		
	}
	
	public FontInfo getCurrentFont()
	{
		double fontSize = APIHelpers.toPixelUnits(2, 12d);

		return FontUtil.toFontInfo("Verdana;" + Double.toString(fontSize));
	}

    private DroidCanvasRenderer _renderer = new DroidCanvasRenderer();

    public void destroy()
    {
    	destroy(true);
    }
    /**
     * Recycles every bitmap and detaches renderers and contexts from them, but keeps _contexts.
     * Resetting the recorded size to -1 makes the next potentiallyDestroy see a mismatch, so
     * resizeBitmaps rebuilds one bitmap per context.
     */
    public void destroy(boolean doGC)
    {
    	Log.i("ComponentProxy","destroying");
    	
    	for(Bitmap bitmap: _bitmaps)
    	{
    		bitmap.recycle();
    	}
    	_bitmaps.clear();
    	
    	for(DroidCanvasRenderer renderer: _renderers)
    	{
    		renderer.setBitmap(null);
    	}
    	_renderers.clear();
    	
    	for(Canvas surface: _surfaces)
    	{
    	}
    	_surfaces.clear();
    	_actualBitmapWidth = -1;
    	_actualBitmapHeight = -1;
    	
    	for(RenderingContext context: _contexts)
    	{
    		context.setBitmap(null);
    	}
    }

    
    private int _actualBitmapWidth = -1;
    private int _actualBitmapHeight = -1;
    
    /**
     * Compares the wanted pixel size with the size the bitmaps were last created at, and tears
     * them down only when the two differ.
     */
    public boolean potentiallyDestroy(boolean doGC, double testWidth, double testHeight)
    {
    	int desiredBitmapWidth = getBitmapWidth();
    	int desiredBitmapHeight = getBitmapHeight();
    	
    	if (desiredBitmapWidth == _actualBitmapWidth && desiredBitmapHeight == _actualBitmapHeight)
    	{
    		return false;
    	}
    	else
    	{
        	Log.i("ComponentProxy","going to destroy. needed: " + testWidth + ", " + testHeight + " actual: " + _actualBitmapWidth + ", "
        			+ _actualBitmapHeight);
    		destroy(doGC);
    		return true;
    	}    	
    }

    /**
     * An unchanged size returns early, so no bitmaps are rebuilt and no event is raised. A
     * viewport is set only if the event proxy has none.
     */
    public void doSizeChanged(double width, double height)
    {
    	if (width == getWidth() && height == getHeight())
    	{
    		return;
    	}
    	
    	setWidth(width);
    	setHeight(height);
    	if (_ep != null && _ep.getViewport() == null)
    	{
    		_ep.setViewport(new Rect(0d, 0d,width, height));
    	}

    	resizeBitmaps();

    	raiseSizeChanged(width, height);
    }

    private void resizeBitmaps()
    {
    	double actualPixelWidth = getBitmapWidth();
    	double actualPixelHeight = getBitmapHeight();
    	// When the pixel size is unchanged, the size-changed event is still raised, this time in
    	// pixel units.
    	if (!potentiallyDestroy(false, actualPixelWidth, actualPixelHeight))
    	{
    		raiseSizeChanged(actualPixelWidth, actualPixelHeight);
    		return;
    	}
    	
        // Bitmaps are re-added in _contexts order, which keeps the parallel lists aligned by index
        // after destroy has cleared them.
        for (RenderingContext context : _contexts)
        {
        	//create new bitmap and canvas
        	int finalWidth = getActualBitmapWidth();
        	int finalHeight = getActualBitmapHeight();
        	
            _actualBitmapWidth = finalWidth;
            _actualBitmapHeight = finalHeight;
            
            // create another bitmap
            final Bitmap image = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);

            // get disposable canvas
            final Canvas canvas = new Canvas(image);

            // create a new disposable renderer
            DroidCanvasRenderer renderer = new DroidCanvasRenderer();

            renderer.setBitmap(image); // must make sure that bitmap is set
            renderer.setData(canvas);

            // add renderer cache
            _renderers.add(renderer);

            _surfaces.add(canvas);
            _bitmaps.add(image);
            

            context.setBitmap(image);
            context.updateRenderer(renderer);
        }
    }

    /**
     * Logical width times the pixel scaling ratio, rounded: 100.4 at ratio 2 gives round(200.8) =
     * 201.
     */
    private int getBitmapWidth()
    {
          double width = getWidth();
          double dScale = getPixelScalingRatio();
          int finalWidth = (int)Math.round(width * dScale);
          return finalWidth;
     }
	private int getBitmapHeight()
    {
    	double height = getHeight();
         double dScale = getPixelScalingRatio();
         int finalHeight = (int)Math.round(height * dScale);
         return finalHeight;
 	}
    /**
     * Clamped to at least 1, because Bitmap.createBitmap rejects zero or negative dimensions.
     */
    private int getActualBitmapWidth()
    {
    	int width = getBitmapWidth();
    	return width > 0 ? width : 1;            
    }

    private int getActualBitmapHeight()
    {
    	int height = getBitmapHeight();
    	return height > 0 ? height : 1;            
    }

    protected void onPixelScalingRatioChanged()
    {
    	// recreate the bitmaps at the new pixel size
    	resizeBitmaps();
    }
    
    private boolean _duringInvalidate = false;
    /**
     * Draws a single frame onto the view's canvas.
     */
    @SuppressLint("NewApi") public void doInvalidate(Canvas canvas)
    {
    	// doSizeChanged returns early when the size is unchanged, so resizeBitmaps is also called
    	// directly whenever contexts exist but no bitmaps do.
    	if (_bitmaps.size() < 1)
    	{
    		doSizeChanged(this.getWidth(), this.getHeight());
    		if (_bitmaps.size() < 1 && _contexts.size() > 0)
    		{
    			resizeBitmaps();
    		}
    	}
    	
        _renderer.setData(canvas);
        
        _duringInvalidate = true;
        raiseInvalidated(_renderer);
        _duringInvalidate = false;
        
        // The queue is copied and cleared before any action runs. An action that calls makePending
        // therefore queues work for the next pass instead of changing the list while it is being
        // iterated.
        List<Action> oldToContinue = new ArrayList<Action>(_toContinue);
        _toContinue.clear();

        for(Action continueAction: oldToContinue)
        {
        	continueAction.invoke();
        }
        
        
    	int actualBitmapWidth = getBitmapWidth();
    	int actualBitmapHeight = getBitmapHeight();
    	{
        	android.graphics.Rect sourceRect = new android.graphics.Rect();
        	sourceRect.left = 0;
        	sourceRect.top = 0;
        	sourceRect.right = actualBitmapWidth;
        	sourceRect.bottom = actualBitmapHeight;
        
	        // The current wanted size is compared with the size the bitmaps were built at. On a
	        // mismatch each bitmap is stretched from that pixel rect into the view's truncated
	        // logical rect; otherwise it is drawn 1:1 at the origin.
	        boolean doScale = (actualBitmapWidth != _actualBitmapWidth || actualBitmapHeight != _actualBitmapHeight);
        	android.graphics.Rect rect = new android.graphics.Rect();
        	rect.left = 0;
        	rect.top = 0;
        	rect.right = (int)this.getWidth();
	        rect.bottom = (int)this.getHeight();
	    	
			for(int i = 0; i< _bitmaps.size(); i++)
			{
		        // This relies on _contexts[i] pairing with _bitmaps[i].
		        if (_contexts.get(i).getDisplayed())
		        {
		        	if (doScale)
		        	{
			        	canvas.drawBitmap(_bitmaps.get(i), sourceRect, rect, null);
		        	}
		        	else
		        	{
		        		canvas.drawBitmap(_bitmaps.get(i), 0, 0, null);
		        	}
		        }
			}
			
			
			if (BuildConfigurationManager.IsTrial())
			{
				drawTrialWatermark(canvas);
			}		

		}
		raiseAfterInvalidated(_renderer);
        
    }
    
    Paint watermarkTextPaint = null;
    Paint watermarkRectPaint = null;
    android.graphics.Rect textBounds = new android.graphics.Rect();
    
    /**
     * The text bounds are measured only when the paint is first created, so later changes to the
     * BuildConfigurationManager fields do not move the box. The label sits 10px in from the
     * bottom-right corner: at width 400 with a text width of 200, startX is 400 - 210 = 190.
     */
    private void drawTrialWatermark(Canvas canvas)
    {
		double controlWidth = this.getWidth();
		double controlHeight = this.getHeight();
		
		if (watermarkTextPaint == null)
		{
			watermarkTextPaint = new Paint();
			Typeface typeface = Typeface.create(BuildConfigurationManager.fontFamily, BuildConfigurationManager.fontStyle);
			watermarkTextPaint.setAntiAlias(true);
			watermarkTextPaint.setColor(BuildConfigurationManager.watermarkColor);
			watermarkTextPaint.setTypeface(typeface);
			watermarkTextPaint.setTextSize(BuildConfigurationManager.fontSize);
			watermarkTextPaint.getTextBounds(BuildConfigurationManager.watermarkText, 0, BuildConfigurationManager.watermarkText.length(), textBounds);
		}
		
		int margin = 10;
		int backMargin = 5;
		float startX = (float)controlWidth - (float)(textBounds.width() + margin);
		float startY = (float)controlHeight - (float)(textBounds.height() + margin);
		
		if (watermarkRectPaint == null)
		{
			// Semi-transparent black, with alpha 100 out of 255.
			int backColor = android.graphics.Color.argb(100, 0,0,0);
			watermarkRectPaint = new Paint();
			watermarkRectPaint.setColor(backColor);
		}
		
		canvas.drawRect(
				startX, 
				startY - (float)(textBounds.height() + backMargin),
				startX + textBounds.width() + backMargin,
				startY + backMargin,
				watermarkRectPaint);

		canvas.drawText(BuildConfigurationManager.watermarkText, startX,startY, watermarkTextPaint);
    }

    
    /**
     * Raises NeedsInvalidate after the base invalidation so the host view can schedule a redraw.
     */
    @Override
    public void invalidate()
    {
        super.invalidate();
        
        if (NeedsInvalidate != null)
        {
        	NeedsInvalidate.invoke();
        }
    }

    /**
     * Returns the default size when there are no contexts, and NaN when the first context has no
     * font. Otherwise it returns the number after ';', so "Verdana;16" gives 16. A non-numeric
     * size makes Double.parseDouble throw.
     */
    public double getCurrentFontHeight()
    {
    	double retVal = APIHelpers.toPixelUnits(2, 12d);
        if (_contexts.size() < 1)
        {
            retVal = APIHelpers.toPixelUnits(2, 12d);
        } // get default font
        else
        {
            Paint paint = new Paint();

            String fontStr = _contexts.get(0).getFont();
        
            if (fontStr == null)
            	return Double.NaN;
           
            String[] parts = fontStr.split(";");
            String fontName = "Verdana";
            double fontSize = APIHelpers.toPixelUnits(2, 12d);
            if (parts.length > 0)
            {
                fontName = parts[0];
            }
            if (parts.length > 1)
            {
                fontSize = Double.parseDouble(parts[1]);
            }
            retVal = fontSize;
        } // get current font
        return retVal;
    }

    
    private List<Action> _toContinue = new ArrayList<Action>();
	/**
	 * The action is queued and a redraw is requested, so the action runs after the next
	 * doInvalidate has raised its invalidated event.
	 */
	@Override
	public void makePending(Action continueAction)
	{
		super.makePending(continueAction);

		// put the continue action in the queue
		_toContinue.add(continueAction);

		// request that the control re-render
		invalidate();
	}

	private EventProxy _ep = null;

	/**
	 * The proxy is created lazily, the first time it is asked for, with no modifier keys set.
	 */
	public EventProxy getEventProxy()
	{
		if (_ep == null)
		{
			_ep = new DroidEventProxy(_container);
			_ep.setCurrentModifiers(ModifierKeys.NONE);
		}
		
		return _ep;
	}

    List<RenderingContext> _contexts = new ArrayList<RenderingContext>();
    List<Bitmap> _bitmaps = new ArrayList<Bitmap>();
    List<Canvas> _surfaces = new ArrayList<Canvas>();
    List<DroidCanvasRenderer> _renderers = new ArrayList<DroidCanvasRenderer>();
    
    /**
     * Builds a layer at the current clamped pixel size and records that size as the actual one.
     * The new context starts displayed and is appended to all four lists.
     */
    public RenderingContext getRenderingContext(boolean isHitTestLayer)
    {
    	int width = getActualBitmapWidth();
    	int height = getActualBitmapHeight();
    	_actualBitmapWidth = width;
    	_actualBitmapHeight = height;

   
        // create a bitmap
        Bitmap image = Bitmap.createBitmap(_actualBitmapWidth, _actualBitmapHeight, Bitmap.Config.ARGB_8888);

        // get disposable canvas
        final Canvas canvas = new Canvas(image);

        // create a new disposable renderer
        DroidCanvasRenderer renderer = new DroidCanvasRenderer();

		
        renderer.setBitmap(image); // must make sure that bitmap is set
		
        // add renderer cache
        _renderers.add(renderer);

        final RenderingContext newContext = new RenderingContext(renderer, canvas);

        newContext.setContainer(this);
        newContext.setDisplayed(true);
        newContext.setBitmap(image);

        _contexts.add(newContext);
        _surfaces.add(canvas);
        _bitmaps.add(image);

        return newContext;
    }    
    
    private int _nextHandlerID = 0;
    private HashMap<Integer, Handler> _timeouts = new HashMap<Integer, Handler>();
    /**
     * Ids count up from 0. new Handler() binds to the calling thread's Looper, so the action runs
     * on that thread. The entry is removed before the action runs, which makes clearTimeout called
     * from inside the action do nothing.
     */
    public int setTimeout(final Action action, int delay)
    {
    	Handler h = new Handler();
    	final int next = _nextHandlerID;
 
    	_nextHandlerID++;
    	_timeouts.put(next, h);
    	
    	h.postDelayed(new Runnable()
    	{
			@Override
    		public void run()
			{
				_timeouts.remove(next);
				action.invoke();
			}
    	},
    	delay);
    	
    	return next;
    }

    /**
     * Unknown or already-fired handles are ignored. Every timeout has its own Handler, so clearing
     * all of that Handler's callbacks cancels only this one.
     */
    public void clearTimeout(int handle)
    {
    	if (_timeouts.containsKey(handle))
    	{
    		_timeouts.get(handle).removeCallbacksAndMessages(null);
    		_timeouts.remove(handle);
    	}
    }    private WindowManager _manager = null;

	/**
	 * Reports the full default display in pixels, not the size of the view. The WindowManager is
	 * fetched once and then cached.
	 */
	public Size getValidAreaSize()
	{
		// just get back the physical display dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		
		if (_manager == null)
		{
			WindowManager manager = (WindowManager)_container.getContext().getSystemService(Context.WINDOW_SERVICE);
			
			_manager = manager;
		}
		_manager.getDefaultDisplay().getMetrics(metrics);
		Size ret = new Size(metrics.widthPixels, metrics.heightPixels);
		return ret;    
	}

}
