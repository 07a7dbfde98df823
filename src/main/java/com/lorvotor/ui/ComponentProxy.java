/*
 * Bridges a drawing component to an Android View by keeping one off-screen ARGB bitmap per
 * rendering context and drawing the displayed ones onto the view's canvas. The host calls
 * doSizeChanged when the view resizes and doInvalidate from its draw pass, and invalidate asks the
 * host to redraw through NeedsInvalidate. Actions passed to makePending run right after the next
 * invalidated event. _contexts, _bitmaps and _surfaces stay index-aligned, and after destroy the
 * next resize or draw rebuilds one bitmap per context. Timeouts are Handler posts tracked by
 * integer id.
 */
package com.lorvotor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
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
      private DroidCanvasRenderer _renderer = new DroidCanvasRenderer();
      private View _container;
      public NeedsInvalidateEventHandler NeedsInvalidate;
      /**
       * Pixel size of the allocated bitmaps, including 30 px of slack; -1 means no resize has
       * allocated anything yet.
       */
      private int _maxWidth = -1;
      private int _maxHeight = -1;
      private boolean _duringInvalidate = false;
      /**
       * Actions queued by makePending, run once after the next invalidated event and then dropped.
       */
      private List<Action> _toContinue = new ArrayList<Action>();
      private EventProxy _ep = null;
      /**
       * Parallel lists: _bitmaps.get(i) is the buffer of _contexts.get(i), and doInvalidate relies
       * on that pairing to decide which bitmaps to draw.
       */
      List<RenderingContext> _contexts = new ArrayList<RenderingContext>();
      List<Bitmap> _bitmaps = new ArrayList<Bitmap>();
      List<Canvas> _surfaces = new ArrayList<Canvas>();
      private int _nextHandlerID = 0;
      private HashMap<Integer, Handler> _timeouts = new HashMap<Integer, Handler>();
      
      public ComponentProxy(View container)
      {
          super();
          this._container = container;
      }
      
      @Override
      public Size getOffsets()
      {
    	    // The top of the window's visible display frame is taken as the status bar height only
    	    // when the view's context is an Activity; otherwise y is the plain screen position.
    	    Rect visibleFrame= new Rect();
    	    int statusBarHeight = 0;
    	    if (this._container.getContext() instanceof Activity)
    	    {
    	    	Window window= ((Activity)this._container.getContext()).getWindow();       
    	    	window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    	    	statusBarHeight= visibleFrame.top;
    	    }
    	    
    		int[] loc = new int[2];
    		this._container.getLocationOnScreen(loc);
    		return new Size(loc[0], loc[1] - statusBarHeight);
      }
	      
      @Override
      public String getCurrentFont()
      {
    	  // Font strings use the form name;size with the size in pixels, which
    	  // getCurrentFontHeight parses back.
    	  double size = APIHelpers.toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12);
          
          StringBuilder builder = new StringBuilder("Verdana;");
          builder.append(Double.toString(size));
          return builder.toString();
      }
      
      public void destroy() { destroy(true); }
      
      public void destroy(boolean killAll)
      {
    	  // Contexts are kept while their bitmaps go, so the bitmap count falls below the context
    	  // count and the next doSizeChanged or doInvalidate reallocates.
    	  for (Bitmap b : this._bitmaps)
    		  b.recycle();
    	  this._bitmaps.clear();
    	  
    	  this._surfaces.clear();
    	  
    	  System.gc();
    	  System.runFinalization();
      }
      
      public boolean potentiallyDestroy(boolean kill, double width, double height)
      {
    	  // Buffers are reused while the new size fits strictly inside the allocated maximum and
    	  // every context still has its bitmap; _maxWidth and _maxHeight start at -1 so the first
    	  // call always reallocates.
    	  if (width < this._maxWidth && height < this._maxHeight && this._bitmaps.size() == this._contexts.size())
    		  return false;
    	  
    	  this.destroy(kill);
    	  return true;
      }
      
      /**
       * For example, a first resize to 200x100 finds _maxWidth at -1 and rebuilds at 230x130; a
       * later 210x120 fits and only raises the size event, while 240x120 rebuilds at 270x150.
       */
      public void doSizeChanged(double width, double height)
      {
    	  // Returning early when the size is unchanged avoids reallocating bitmaps and raising a
    	  // redundant size event, unless destroy has taken the contexts' bitmaps.
    	  if (width == this.getWidth() && height == this.getHeight() && this._bitmaps.size() == this._contexts.size())
    		  return;
    	  
          this.setWidth(width);
          this.setHeight(height);
          
          // A viewport covering the whole component is set only if none exists, because the touch
          // handlers subtract its left and top.
          if (this._ep != null)
          {
              if (this._ep.getViewport() == null)
              {
                  this._ep.setViewport(new com.lorvotor.system.uicore.Rect(0, 0, width, height));
              }
          }
          
          boolean destroyed = this.potentiallyDestroy(false, width, height);
          if (!destroyed)
          {
        	  this.raiseSizeChanged(width, height);
        	  return;
          }
    	  
    	  // Runs only after destroy emptied the lists, so appending one bitmap and canvas per
    	  // context, in context order, restores the index pairing; with no contexts nothing is
    	  // allocated but the size event is still raised.
    	  for (RenderingContext context : this._contexts)
    	  {
    		  this._maxWidth = Math.max((int)(this.getWidth() + 30), this._maxWidth);
    		  this._maxHeight = Math.max((int)(this.getHeight() + 30), this._maxHeight);
    		  
    		  Bitmap bitmap = Bitmap.createBitmap(this._maxWidth, this._maxHeight, Bitmap.Config.ARGB_8888);
    		  Canvas canvas = new Canvas(bitmap);
    		  
    		  this._surfaces.add(canvas);
    		  this._bitmaps.add(bitmap);
    		  context.setBitmap(bitmap);
    		  
    		  DroidCanvasRenderer renderer = new DroidCanvasRenderer();
    		  renderer.setData(canvas);
    		  renderer.setBitmap(bitmap);
    		  
    		  context.updateRenderer(renderer);
    	  }
    	  
    	  this.raiseSizeChanged(width, height);
      }
      
      @SuppressLint("NewApi")
	public void doInvalidate(Canvas cnv)
	{
          // With no bitmaps yet, or after destroy, the buffers are rebuilt before drawing at the
          // current size.
          if (this._bitmaps.size() < 1)
              this.doSizeChanged(this.getWidth(), this.getHeight());

          // The shared renderer draws onto the view's canvas during the invalidated event, before
          // the context bitmaps are drawn over it.
          this._renderer.setData(cnv);
          
          this._duringInvalidate = true;
          this.raiseInvalidated(this._renderer);
          this._duringInvalidate = false;
          
          // Copying first means an action that calls makePending again waits for the following
          // draw instead of running in this loop.
          List<Action> actions = new ArrayList<Action>(this._toContinue);
          this._toContinue.clear();
           
          for (Action a : actions)
              a.invoke();
          
          android.graphics.Rect dstRect = new android.graphics.Rect();
          dstRect.left = 0;
          dstRect.top = 0;
          dstRect.right = (int)this.getWidth();
          dstRect.bottom = (int)this.getHeight();
          
          android.graphics.Rect srcRect = new android.graphics.Rect();
          srcRect.left = 0;
          srcRect.top = 0;
          srcRect.right = (int)this.getWidth();
          srcRect.bottom = (int)this.getHeight();
          
          for (int i = 0; i < this._bitmaps.size(); i++)
          {
              // Hidden contexts keep their bitmaps but are skipped; each visible bitmap is drawn
              // whole at the origin, slack area included.
              if (!this._contexts.get(i).getDisplayed())
                  continue;
              
              cnv.drawBitmap(this._bitmaps.get(i), 0, 0, null);
          }
          
          this.raiseAfterInvalidated(this._renderer);
      }
     
      @Override
      public void invalidate()
      {
    	  super.invalidate();
          
    	  if (this.NeedsInvalidate != null)
    		  this.NeedsInvalidate.invoke();
      }
      
      @Override
      public double getCurrentFontHeight()
      {
    	  double defaultHeight = APIHelpers.toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12);
    	  // The first context's font is parsed as name;size, so Verdana;18 gives 18, a name with
    	  // no size gives the 12 sp default, and a null font gives NaN.
    	  if (this._contexts.size() < 1)
    		  return defaultHeight;
    	  
          String font = this._contexts.get(0).getFont();
          if (font == null)
        	  return Double.NaN;
          
          String[] parts = font.split(";");
          double height = defaultHeight;
          if (parts.length > 0)
        	  parts[0] = parts[0]; //name
          if (parts.length > 1)
        	  height = Double.parseDouble(parts[1]); //size
          return height;
      }

      @Override
      public void makePending(Action in)
      {
          // Queued locally and followed by a redraw request, so the action runs after the next
          // invalidated event in doInvalidate.
          super.makePending(in);
          this._toContinue.add(in);
          this.invalidate();
      }

      @Override
      public EventProxy getEventProxy()
      {
         if (this._ep == null)
         {
            this._ep = new DroidEventProxy(this._container);
            this._ep.setCurrentModifiers(ModifierKeys.NONE);
         }
         return this._ep;
      }
      
      @Override
      public RenderingContext getRenderingContext(boolean forceNew)
      {
    	  // The bitmap is at least 1x1 and as large as the bigger of the current size and the
    	  // allocated maximum; the context joins the parallel lists and starts displayed.
    	  Bitmap bitmap = Bitmap.createBitmap((int)Math.max(1, Math.max(this.getWidth(), this._maxWidth)), (int)Math.max(1, Math.max(this.getHeight(), this._maxHeight)), Bitmap.Config.ARGB_8888);
		  Canvas canvas = new Canvas(bitmap);
		  
		  DroidCanvasRenderer renderer = new DroidCanvasRenderer();
		  renderer.setBitmap(bitmap);
		  RenderingContext context = new RenderingContext(renderer, canvas);
          context.setContainer(this);
          context.setDisplayed(true);
		  context.setBitmap(bitmap);
    	  
		  this._contexts.add(context);
    	  this._surfaces.add(canvas);
    	  this._bitmaps.add(bitmap);
    	  
          return context;
      }

      @Override
      public int setTimeout(Action handler, int time) {
    	  // The Handler binds to the calling thread's Looper, so the action runs on that thread
    	  // after time milliseconds.
    	  Handler h = new Handler();
          final int id = this._nextHandlerID ++;
          
          h.postDelayed(new Runnable(){

        		@Override
        		public void run() {
        			
        			// The id is dropped before the action runs, so clearTimeout on a fired id,
        			// even from inside the action, does nothing.
        			_timeouts.remove(id);
        			handler.invoke();
        			
        		}
          }, time);
          // Track the handler so clearTimeout can cancel it
          this._timeouts.put(id, h);
          return id;
      }

      @Override
      public void clearTimeout(int timeoutID) {
    	  // Unknown or fired ids are ignored; clearing every callback on the Handler cancels just
    	  // this timeout because each Handler carries one post.
    	  if (!this._timeouts.containsKey(timeoutID))
    		  return;
    	  this._timeouts.get(timeoutID).removeCallbacksAndMessages(null);
    	  this._timeouts.remove(timeoutID);
      }
  }
