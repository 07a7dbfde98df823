/*
 * Hosts a drawing surface over an Android View. Each rendering context gets its own ARGB bitmap
 * and canvas, and these are kept in lists where the same index pairs a bitmap with its context.
 * When the size changes, the bitmaps are rebuilt if the new size reaches the allocated limits. On
 * invalidate, listeners draw, queued continuation actions run, and then every displayed context's
 * bitmap is composited onto the view's canvas. It also supplies screen offsets, default font
 * values, Handler-based timeouts and a touch event proxy that is created on first use.
 */
package com.lorvotor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.lorvotor.APIHelpers;
import com.lorvotor.ComponentContainer;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.system.Action;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.input.ModifierKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentProxy extends ComponentContainer {
	private View _container;
	public ComponentProxy(View container) {
		_container = container;
	}
	
	
	/**
	 * Returns the view's screen position with the top of the window's visible display frame
	 * removed from y. The frame is only looked up when the view's context is an Activity. Example:
	 * a view at screen y 300 with a frame top of 75 yields y 225.
	 */
	public Size getOffsets() {
		Rect r=new Rect();
		int topOff = 0;
		if (_container.getContext() instanceof Activity) {
			Window window = ((Activity)_container.getContext()).getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(r);
			topOff += r.top;
		}
		int[] data = new int[2];
		_container.getLocationOnScreen(data);
		data[1] -= topOff;
		return new Size(data[0], data[1]);
	}
	
	/**
	 * The font string has the form family;size, and the size is the value toPixelUnits gives for
	 * (2, 12).
	 */
	public String getCurrentFont() {
		double val = APIHelpers.toPixelUnits(2, 12);
		return "Verdana;" + Double.toString(val);
	}
	
	private DroidCanvasRenderer _renderer = new DroidCanvasRenderer();
	
	public void destroy()
	{
		destroy(true);
	}
	
	/**
	 * Recycles each bitmap and empties the bitmap and canvas lists while keeping _contexts. The
	 * resulting count mismatch is what potentiallyDestroy and doSizeChanged detect to trigger a
	 * rebuild.
	 */
	public void destroy(boolean doGC) {
		for(Bitmap bitmap : _bitmaps) {
			bitmap.recycle();
		}
		_bitmaps.clear();
		for (Canvas canvas : _surfaces) {
		}
		_surfaces.clear();
		
		System.gc();
		System.runFinalization();
	}
	
	
	/**
	 * Bitmap allocation size in pixels, shared by all contexts; it only grows.
	 */
	private int _maxWidth = -1;
	private int _maxHeight = -1;
	
	
	/**
	 * Any dimension reaching the current bitmap allocation, or a context left without its bitmap
	 * by destroy, forces a rebuild. With the initial -1 limits, the first call always destroys.
	 */
	public boolean potentiallyDestroy(boolean doGC, double width, double height) {
		if (	width >= _maxWidth || 
				height >= _maxHeight || _bitmaps.size() < _contexts.size()) 
		{
			destroy(doGC);
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing unless the size differs or some context lacks a bitmap. Example: a first call
	 * with 200x100 finds limits of -1, so it destroys and sets the limits to 230x130. A later
	 * 220x120 stays below those limits and only raises the size-changed event, while 230 wide
	 * reaches the limit and forces a full rebuild.
	 */
	public void doSizeChanged(double width, double height)
	{
		if ( width != getWidth() || height != getHeight() || _bitmaps.size() < _contexts.size() )
		{
			setWidth(width);
			setHeight(height);
			// An event proxy without a viewport gets one covering the whole new size, which its
			// touch handlers subtract from coordinates.
			if ( _ep != null && _ep.getViewport() == null)
			{
				_ep.setViewport(new com.lorvotor.system.uicore.Rect(0, 0, width, height));
			}
			if ( !potentiallyDestroy(false, width, height) )
			{
				
				this.raiseSizeChanged(width, height);
				return;
			}
			// Bitmaps are over-allocated by 30 pixels so small growth does not force a rebuild
			for (RenderingContext context : _contexts) {
				_maxWidth = Math.max(((int)getWidth())+30, _maxWidth);
				_maxHeight = Math.max(((int)getHeight())+30, _maxHeight);
				Bitmap image = Bitmap.createBitmap(_maxWidth, _maxHeight, 
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(image);
				RenderingContext newContext = 
						new RenderingContext(new DroidCanvasRenderer(), canvas);
				_surfaces.add(canvas);
				_bitmaps.add(image);
				// Rebinding the context to the new bitmap and to a renderer on the new canvas
				// sends its later drawing into the new allocation. The loop order keeps bitmap i
				// paired with context i for doInvalidate.
				context.setBitmap(image);
				DroidCanvasRenderer newRen = new DroidCanvasRenderer();
				newRen.setData(canvas);
				context.updateRenderer(newRen);
			}
			this.raiseSizeChanged(width, height);
		}
	}
	
	
	private boolean _duringInvalidate = false;
	
	@SuppressLint("NewApi")
	public void doInvalidate(Canvas canvas)
	{
		// Recreates the bitmaps if none exist, such as after destroy, before anything is drawn.
		if (_bitmaps.size() < 1)
			doSizeChanged(getWidth(), getHeight());
		_renderer.setData(canvas);
		_duringInvalidate = true;
		this.raiseInvalidated(_renderer);
		_duringInvalidate = false;
		// Copying the queue before clearing it means an action that calls makePending again is
		// queued for the next pass instead of changing the list being iterated.
		List<Action> toContinue = new ArrayList<Action>(_toContinue);
		_toContinue.clear();
		for(Action act : toContinue) {
			act.invoke();
		}
		
		Rect r = new Rect();
		Rect r2 = new Rect();
		r.left=0;
		r.top=0;
		r.right = (int)getWidth();
		r.bottom = (int)getHeight();
		
		r2.left=0;
		r2.top=0;
		r2.right = (int)getWidth();
		r2.bottom = (int)getHeight();
		// Bitmaps are drawn in list order, so later contexts appear over earlier ones, and
		// contexts that are not displayed are skipped.
		for(int i = 0; i < _bitmaps.size(); i++) {
			if (_contexts.get(i).getDisplayed()) {
				canvas.drawBitmap(_bitmaps.get(i), 0, 0, null);
			}
		}
		
		this.raiseAfterInvalidated(_renderer);
	}
	
	public void invalidate() {
		super.invalidate();
		// Notifies the host so it can schedule a redraw of the view.
		if (this.NeedsInvalidate != null) {
			this.NeedsInvalidate.invoke();
		}
	}
	
	/**
	 * Reads the size from the first context's family;size font string and falls back to the
	 * default when there are no contexts. A null font gives NaN, and a non-numeric size part
	 * throws NumberFormatException from parseDouble.
	 */
	public double getCurrentFontHeight() {
		double retVal = APIHelpers.toPixelUnits(2, 12);
		if (_contexts.size() < 1) {
			retVal = APIHelpers.toPixelUnits(2, 12);
		}
		else {
			Paint paint = new Paint();
			String font = _contexts.get(0).getFont();
			if (font == null) {
				return Double.NaN;
			}
			String[] fontParts = font.split(";");
			String family = "Verdana";
			double size = APIHelpers.toPixelUnits(2, 12);
			if (fontParts.length > 0) {
				family = fontParts[0];
			}
			if (fontParts.length > 1) {
				size = Double.parseDouble(fontParts[1]);
			}
			retVal = size;
			
		}
		return retVal;
	}
	
	
	private List<Action> _toContinue = new ArrayList<Action>();
	
	/**
	 * The queued action runs at the end of the next doInvalidate, which this call requests.
	 */
	public void makePending(Action continueAction)
	{
		super.makePending(continueAction);
		_toContinue.add(continueAction);
		this.invalidate();
	}

	public NeedsInvalidateEventHandler NeedsInvalidate;



	private EventProxy _ep = null;

	
	public EventProxy getEventProxy() {
		if (_ep == null)
		{
			// Constructing the proxy installs its touch listener on the container.
			_ep = new DroidEventProxy(_container);
			_ep.setCurrentModifiers(ModifierKeys.NONE);
		}
		
		return _ep;
	}
	
	List<RenderingContext> _contexts = new ArrayList<RenderingContext>();
	List<Bitmap> _bitmaps = new ArrayList<Bitmap>();
	List<Canvas> _surfaces = new ArrayList<Canvas>();
	
	
	public RenderingContext getRenderingContext(boolean isHitTestLayer) {
		// The size is the larger of the current size and the allocation limit, floored at 1
		// because createBitmap rejects zero dimensions.
		double width = Math.max(1., Math.max(getWidth(), _maxWidth));
		double height = Math.max(1., Math.max(getHeight(), _maxHeight));
		
		Bitmap image = Bitmap.createBitmap((int)width, (int)height, 
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		RenderingContext newContext = new RenderingContext(new DroidCanvasRenderer(), canvas);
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
	 * IDs count up from 0 per proxy, and each timeout gets its own Handler. The map entry is
	 * removed before the action runs, so clearTimeout on a fired ID does nothing.
	 */
	public int setTimeout(final Action action, int delay) {
		Handler h = new Handler();
		int next = _nextHandlerID;
		_nextHandlerID++;
		_timeouts.put(next, h);
		h.postDelayed(new Runnable() {
			final public void run() {
				_timeouts.remove(next);
				action.invoke();
			}
		}, delay);
		return next;
	}
	
	
	/**
	 * Unknown or already-fired IDs are ignored.
	 */
	public void clearTimeout(int id) {
		if (_timeouts.containsKey(id)) {
			_timeouts.get(id).removeCallbacksAndMessages(null);
			_timeouts.remove(id);
		}
	}
	
}
