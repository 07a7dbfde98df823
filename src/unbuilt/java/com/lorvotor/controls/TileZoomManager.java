package com.lorvotor.controls;

class TileZoomManager
{
	private SeriesViewerImplementation _viewer;
	
	/**
	* A Rect representing the bounds of the visible viewport in device dimensions.
	*/
	private Rect _viewport;
	
	/**
	* The viewer's actual window rect.
	* Used for zooming, and to read and display tiles in the inner coordinate system.
	*/
	private Rect _window;
	
	/**
	* The square bounds of the tileset region, used for Zooming.  Starts at (0, 0) and spans a multiple of TileSize.
	*/
	private Rect _tileViewport;
	
	/**
	* Whether the Tile Manager is running, ready to send zoom tiles to the viewer.
	*/
	private boolean _running;
	
	/**
	* The zoom level offset derived from the dimension of the tile viewport.
	*/
	private double _minZoomLevel;
	
	/**
	* The previous collection of tiles.
	*/
	private Dictionary__2<TileZoomTile, TileZoomTile> _existingTiles;
	
	/**
	* The tiles that were already displayed and remain visible.
	*/
	private Dictionary__2<TileZoomTile, TileZoomTile> _persistentTiles;
	
	/**
	* A list of tiles that were not previously in the Dictionary.
	*/
	private List__1<TileZoomTile> _newTiles;
	
	/**
	* The square size of tiles.
	* This represents one dimension, where tiles are square in device dimensions.
	*/
	public static final double TileSize = 512d;
	
	protected SeriesViewerImplementation setViewer(SeriesViewerImplementation value)
	{
		_viewer = value;
		return value;
	}
	
	protected SeriesViewerImplementation getViewer()
	{
		return _viewer;
	}
	
	protected Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}
	
	protected Rect getViewport()
	{
		return _viewport;
	}
	
	private Rect setWindow(Rect value)
	{
		_window = value;
		return value;
	}
	
	public Rect getWindow()
	{
		return _window;
	}
	
	private Rect setTileViewport(Rect value)
	{
		_tileViewport = value;
		return value;
	}
	
	public Rect getTileViewport()
	{
		return _tileViewport;
	}
	
	protected double setMinZoomLevel(double value)
	{
		_minZoomLevel = value;
		return value;
	}
	
	protected double getMinZoomLevel()
	{
		return _minZoomLevel;
	}
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> setExistingTiles(Dictionary__2<TileZoomTile, TileZoomTile> value)
	{
		_existingTiles = value;
		return value;
	}
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> getExistingTiles()
	{
		return _existingTiles;
	}
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> setPersistentTiles(Dictionary__2<TileZoomTile, TileZoomTile> value)
	{
		_persistentTiles = value;
		return value;
	}
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> getPersistentTiles()
	{
		return _persistentTiles;
	}
	
	protected List__1<TileZoomTile> setNewTiles(List__1<TileZoomTile> value)
	{
		_newTiles = value;
		return value;
	}
	
	protected List__1<TileZoomTile> getNewTiles()
	{
		return _newTiles;
	}
	
	public TileZoomManager(SeriesViewerImplementation viewer, boolean roundDown, int cacheSize)
	{
		setViewer(viewer);
		
	
		// Subscription is combined with any existing handler rather than replacing it, so other
		// listeners on the viewer keep receiving window changes.
		getViewer().setActualWindowRectChanged((RectChangedEventHandler)FunctionDelegate.combine(getViewer().getActualWindowRectChanged(), new RectChangedEventHandler(this,"Lorvotor.Controls.Charts.TileZoomManager.Viewer_ActualWindowRectChanged")
			{
				@Override
				public void invoke(Object sender, RectChangedEventArgs e)
				{
						TileZoomManager.this.viewer_ActualWindowRectChanged(sender, e);
				}
			}));
		// A grid area change alters the viewport in pixels, so it rebuilds the tile viewport and
		// then refreshes tiles for the current window.
		getViewer().setGridAreaRectChanged((RectChangedEventHandler)FunctionDelegate.combine(getViewer().getGridAreaRectChanged(), new RectChangedEventHandler(this,"Lorvotor.Controls.Charts.TileZoomManager.Viewer_GridAreaRectChanged")
			{
				@Override
				public void invoke(Object sender, RectChangedEventArgs e)
				{
						TileZoomManager.this.viewer_GridAreaRectChanged(sender, e);
				}
			}));
		// The collections must exist before onViewportChanged runs below, since it clears the
		// visible, current and existing tiles and the tile cache.
		setTileCache(new TileZoomTileCache(cacheSize, this));
		setVisibleTiles(new List__1<TileZoomTileInfo>(new TypeInfo(TileZoomTileInfo.class))
			);
		setCurrentTiles(new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class))
			);
		setExistingTiles(new Dictionary__2<TileZoomTile, TileZoomTile>(new TypeInfo(TileZoomTile.class), new TypeInfo(TileZoomTile.class)));
		setPersistentTiles(new Dictionary__2<TileZoomTile, TileZoomTile>(new TypeInfo(TileZoomTile.class), new TypeInfo(TileZoomTile.class)));
		setNewTiles(new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class))
			);
		setRoundDown(roundDown);
		// Computes the actual viewport, tile viewport and min zoom level once up front, so zoom
		// math works before any window change arrives.
		onViewportChanged();
	}
	
	/**
	* The last computed dimension.
	*/
	private double _lastDimension = -1d;
	
	/**
	* On viewport change, update our dimensions and regenerate the tile viewport.
	*/
	private void onViewportChanged()
	{
		setViewport(getViewer().getViewportRect());
		// The actual viewport is the device viewport scaled by the current corrective skew; at
		// construction both skews are 1, so it equals the viewport.
		setActualViewport(applySkew(getViewport()));
		
		// set the drawn tile viewport dimensions to be a simple square of dimension size
		double dimension = getDimension();
		// A new dimension invalidates every tile position, so visible tiles and all cached tile
		// content are dropped before the new tile viewport is set.
		clearVisible();
		clearTileCache();
		_lastDimension = dimension;
		setMinZoomLevel(getMinZoomLevel(dimension));
		setTileViewport(new Rect(0, 0, dimension, dimension));
	}
	
	private Rect _actualViewport;
	
	protected Rect setActualViewport(Rect value)
	{
		_actualViewport = value;
		return value;
	}
	
	protected Rect getActualViewport()
	{
		return _actualViewport;
	}
	
	/**
	* Scales the given viewport by the current corrective skew.
	*/
	private Rect applySkew(Rect viewport)
	{
		// Only width and height are scaled; the origin stays put. For example, a 900x300 viewport
		// with a vertical skew of 3 becomes 900x900.
		return new Rect(viewport._left, viewport._top, viewport._width * _horizontalCorrectiveSkew, viewport._height * _verticalCorrectiveSkew);
	}
	
	private double getMinZoomLevel(double dimension)
	{
		// logBase(dimension / tileSize, 2)
		double numTiles = dimension / TileSize;
		// Zoom offset so that a window of unit size maps onto the whole tile viewport: a 1024
		// dimension gives log2(1024/512) = 1, and a 512 dimension gives 0.
		double zoomLevel = MathHelpers.logBase(numTiles, 2);
	
		return zoomLevel;
	}
	
	/**
	* The unit (dimension) of the tile subspace corresponds directly with pixels in Device Dimensions.
	* Returns the smallest multiple of TileSize that is at least the larger dimension of the actual viewport.
	*/
	private double getDimension()
	{
		// find the larger dimension
		double maxDimension = Math.max(getActualViewport()._width, getActualViewport()._height);
	
		// find the smallest multiple of TileSize that covers the dimension
		int targetDimensionMult = 1;
		double targetDimension = TileSize;
		// Always returns at least TileSize, even for an empty viewport. For example, a larger side
		// of 1100 gives 3 * 512 = 1536.
		while (targetDimension < maxDimension)
		{
			targetDimensionMult++;
			targetDimension = TileSize * targetDimensionMult;
		}
	
		return targetDimension;
	}
	
	/**
	* Internal viewport change handler.  Update View Dimensions (in pixels) and assign to the Tile Manager.
	*/
	void viewer_GridAreaRectChanged(Object sender, RectChangedEventArgs e)
	{
		onViewportChanged();
		onWindowChanged();
	}
	
	/**
	* External window change handler.  Update the Tile Manager's active Rect.
	*/
	void viewer_ActualWindowRectChanged(Object sender, RectChangedEventArgs e)
	{
		onWindowChanged();
	}
	
	private void onWindowChanged()
	{
		// Marks that tile content may now exist, so the next clearTileCache really destroys
		// content instead of returning early.
		_hasContent = true;
		setWindow(getViewer().getActualWindowRect());
		if (getRunning())
		{
			// A skew change resizes the actual viewport, so the tile viewport and cache must be
			// rebuilt before visible tiles are computed against it.
			if (updateCorrectiveSkew(getWindow()))
			{
				Debug.writeLine(StringHelper.add(StringHelper.add(StringHelper.add("skew change: ", _horizontalCorrectiveSkew), ", "), _verticalCorrectiveSkew));
				onViewportChanged();
			}
			// Order matters: visible tile infos first, then cache and persistence bookkeeping,
			// then positioning and display of the resulting tiles.
			determineVisibleTiles();
			readyVisibleTiles();
			displayVisibleTiles();
		}
	}
	
	private double _horizontalCorrectiveSkew = 1;
	
	private double _verticalCorrectiveSkew = 1;
	
	private static final double MaxAllowedSkew = 3.0;
	
	private boolean updateCorrectiveSkew(Rect window)
	{
		// if the viewport is heavily skewed, apply a corrective skew to make dimensions match up
		// this update calculates the skew corrections but doesn't apply them to the viewport.
		// that should be handled elsewhere -- apply the skew in the Viewport change handler.
		double horizontalSkewCorrection = 1;
		double verticalSkewCorrection = 1;
	
		// apply corrective skew
		if (isTooSkewed(window))
		{
			if (window._width > window._height)
			{
				// then we have to apply a vertical skew 
				double skew = 1.0d;
				if (window._height != 0)
				{
					// Aspect ratio of width to height, left at 1 for a zero height to avoid
					// dividing by zero.
					skew = (double)window._width / (double)window._height;
				}
				int snapPow = 0;
				int snap = 1;
				// Finds the smallest power of 3 that is at least the skew, then steps back one
				// power. For example, a skew of 10 stops at 27 (power 3) and settles on 9.
				while (snap < skew)
				{
	
					snapPow++;
					snap = (int)Math.pow(MaxAllowedSkew, snapPow);
				}
	
				// we've gone one too far, step it back
				// min snap power will be 1
				snap = (int)Math.pow(MaxAllowedSkew, (double)(snapPow - 1));
				verticalSkewCorrection = (double)snap;
	
				// force fix.
				if (verticalSkewCorrection == 0 || Double.isInfinite(verticalSkewCorrection) || Double.isNaN(verticalSkewCorrection))
				{
					verticalSkewCorrection = 1;
				}
			}
			else
			{
				// then we apply a horizontal skew
				double skew = 1.0d;
				if (window._width != 0)
				{
					skew = (double)window._height / (double)window._width;
				}
				int snapPow = 0;
				int snap = 1;
				while (snap < skew)
				{
	
					snapPow++;
					snap = (int)Math.pow(MaxAllowedSkew, snapPow);
				}
	
				// we've gone one too far, step it back
				// min snap power will be 1
				snap = (int)Math.pow(MaxAllowedSkew, (double)(snapPow - 1));
	
				horizontalSkewCorrection = (double)snap;
				// force fix.
				if (Double.isInfinite(horizontalSkewCorrection) || Double.isNaN(horizontalSkewCorrection))
				{
					horizontalSkewCorrection = 1.0d;
				}
			}
		}
		else
		{
			horizontalSkewCorrection = 1.0d;
			verticalSkewCorrection = 1.0d;
		}
		// Reports a change only when a correction differs from the stored one, so
		// onViewportChanged and its cache clear run just on real skew changes.
		boolean changed = verticalSkewCorrection != _verticalCorrectiveSkew || horizontalSkewCorrection != _horizontalCorrectiveSkew;
	
		_horizontalCorrectiveSkew = horizontalSkewCorrection;
		_verticalCorrectiveSkew = verticalSkewCorrection;
		return changed;
	}
	
	/**
	* Whether the dimensions of the viewport has made it too skewed to use natively -- we want to switch it into a square viewport.
	*/
	private boolean isTooSkewed(Rect window)
	{
		// A zero side gives an infinite ratio here, which counts as too skewed; 0/0 gives NaN,
		// which does not.
		return (window._width / window._height) > MaxAllowedSkew || window._height / window._width > MaxAllowedSkew;
	}
	
	/**
	* 
	* Display tile collection based on the tiles from the current window and size parameters.
	* This method is called on the window change event after determining the visible collection, 
	* and after readying the tile collection for the current display.
	*/
	private void displayVisibleTiles()
	{
		TileZoomInfo info = getZoomInfo();
	
		// ready all the current tiles
		for (int i = 0; i < getCurrentTiles().getCount(); i++)
		{
			// Positions are recomputed for every current tile, including persistent ones, because
			// the zoom info changes with each window.
			assignTileLocation(info, ((TileZoomTile[])getCurrentTiles().inner)[i]);
		}
	
		// transpose key value pairs for all the existing tiles for easy lookup for persistent tiles.
		Dictionary__2<Object , TileZoomTile> existing = new Dictionary__2<Object, TileZoomTile>(new TypeInfo(Object.class), new TypeInfo(TileZoomTile.class));
	
		IEnumerator__1<TileZoomTile> en = getPersistentTiles().getKeys().getEnumerator();
		while (en.moveNext())
		{
			TileZoomTile key = (TileZoomTile)en.getCurrent();
			existing.add(getPersistentTiles().getItem(key).getContent(), getPersistentTiles().getItem(key));
		}
	
		// do the tile display work with the viewer and view
		getViewer().getView().displayZoomTiles(existing, getNewTiles(), TileSize);
	}
	
	/**
	* Position an individual tile
	*/
	private void assignTileLocation(TileZoomInfo info, TileZoomTile tile)
	{
		// assign the location in actual coordinates
		Rect window = getTileWindow(tile, info);
		double left = window._left * info.getActualWidth();
		double top = window._top * info.getActualHeight();
		double right = window._right * info.getActualWidth();
		double bottom = window._bottom * info.getActualHeight();
	
		double locX = left - info.getActualRect()._left;
		double locY = top - info.getActualRect()._top;
		double width = right - left;
		double height = bottom - top;
	
		// A tile with zero or negative size would mean a degenerate window or zoom info.
		Debug.doAssert(width > 0);
		Debug.doAssert(height > 0);
	
		// to scale.
		tile.setXPosition(locX / _horizontalCorrectiveSkew);
		tile.setYPosition(locY / _verticalCorrectiveSkew);
		tile.setWidth(width / _horizontalCorrectiveSkew);
		tile.setHeight(height / _verticalCorrectiveSkew);
	}
	
	/**
	* Check existing views to see if they are persisted, and display only new ones and remove ones that are no longer being displayed.
	* This method is called on the window change event to help prevent extraneous repainting.
	*/
	private void readyVisibleTiles()
	{
		TileZoomInfo info = getZoomInfo();
		// reset the existing tiles
		getExistingTiles().clear();
	
		// repopulate existing tiles first, to see what we already have, then we'll update it
		for (int i = 0; i < getCurrentTiles().getCount(); i++)
		{
			TileZoomTile currentTile = ((TileZoomTile[])getCurrentTiles().inner)[i];
			getExistingTiles().add(currentTile, currentTile);
		}
	
		// we've handled all the existing tiles, so clear the collection and we'll refill it with the correct ones.
		getCurrentTiles().clear();
	
		// persistent tiles are recomputed below.
		getPersistentTiles().clear();
	
		// we have soon to be items we haven't seen, so we clear this out.
		getNewTiles().clear();
	
		// create tiles and tile content for any currently visible tiles and != currentTiles
		for (int visibleIndex = 0; visibleIndex < getVisibleTiles().getCount(); visibleIndex++)
		{
			TileZoomTileInfo visibleTile = ((TileZoomTileInfo[])getVisibleTiles().inner)[visibleIndex];
			// look in tile cache to see if we can find one.  if we don't, it will return null
			// from here on out, work only with tiles, not info.
			TileZoomTile tile = getTileCache().getTile(visibleTile);
			// The cache returns null on a miss; new tiles are added so later windows at the same
			// zoom reuse their content.
			if (tile == null)
			{
				// not in the cache, so create it.
				tile = acquireTile(visibleTile, info);
				getTileCache().addTile(tile);
			}
	
			// Tiles are matched by key, so the cache must hand back the same tile object for equal
			// info for a tile to count as persistent.
			if (getExistingTiles().containsKey(tile))
			{
				// it is in the old set, so it persists
				getExistingTiles().removeKey(tile);
				getPersistentTiles().add(tile, tile);
			}
			else
			{
				// we were NOT in the previous set
				activateTile(tile);
				getNewTiles().add(tile);
			}
			// set it to the current set
			getCurrentTiles().add(tile);
		}
	
		// ones that are in existing tiles but not current tiles are no longer visible; deactivate them
		IEnumerator__1<TileZoomTile> en = getExistingTiles().getKeys().getEnumerator();
		while (en.moveNext())
		{
			TileZoomTile key = (TileZoomTile)en.getCurrent();
			deactivateTile(key);
		}
	}
	
	/**
	* Hook for a tile which previously was displayed but no longer is.  Currently does nothing.
	*/
	private void deactivateTile(TileZoomTile key)
	{
	}
	
	/**
	* Hook for a tile which newly becomes visible.  Currently does nothing.
	*/
	private void activateTile(TileZoomTile tile)
	{
	}
	
	/**
	* Create a tile and acquire its content from the view.
	*/
	private TileZoomTile acquireTile(TileZoomTileInfo tileInfo, TileZoomInfo info)
	{
		// create a new tile
		TileZoomTile tile = createTile(tileInfo);
	
		Rect window = getTileWindow(tile, info);
	
		// convert to effective units, in [0 to 1]
	
		// takes into account the effective viewport
		Rect effectiveWindow = getEffectiveWindow();
	
		// compensate for skew, convert to view's [0..1] based coordinates
		double widthScale = 1.0d / effectiveWindow._width;
		// Both axes divide by the effective window size on that axis.
		double heightScale = 1.0d / effectiveWindow._height;
		if (effectiveWindow._width > effectiveWindow._height)
		{
			widthScale = 1.0d / effectiveWindow._width;
			heightScale = 1.0d / effectiveWindow._height;
		}
	
		double left = (window._left - effectiveWindow._left) * widthScale;
		double top = (window._top - effectiveWindow._top) * heightScale;
		double right = (window._right - effectiveWindow._left) * widthScale;
		double bottom = (window._bottom - effectiveWindow._top) * heightScale;
	
		window = new Rect(left, top, right - left, bottom - top);
		// request content for a tile of size tileSize
		Object content = getViewer().getView().acquireTileContent(window, tile, (int)TileSize);
	
		tile.setContent(content);
	
		return tile;
	}
	
	/**
	* Returns a unit window equivelent of the Effective viewport.  
	* The effective viewport is the area of the chart being used for zooming, and has fractional components between 0 and 1.
	*/
	private Rect getEffectiveWindow()
	{
		Rect viewport = getViewer().getViewportRect();
		Rect effectiveViewport = getViewer().getEffectiveViewport();
		// No effective viewport means the whole viewport counts, so the unit rectangle is
		// returned.
		if (effectiveViewport.getIsEmpty())
		{
			return new Rect(0, 0, 1, 1);
		}
		// Maps the effective viewport into fractions of the viewport. For example, a left edge 50
		// px into a 500 px wide viewport gives 0.1.
		double left = (double)(effectiveViewport._left - viewport._left) / viewport._width;
		double top = (double)(effectiveViewport._top - viewport._top) / viewport._height;
		double right = (double)(effectiveViewport._right - viewport._left) / viewport._width;
		double bottom = (double)(effectiveViewport._bottom - viewport._top) / viewport._height;
		return new Rect(left, top, right - left, bottom - top);
	}
	
	/**
	* Get a Rect window representation for a tile, relative to the zoomed dimensions.
	* 
	* @param tile The tile to locate.
	* @param info The tile info relative to the current zoom level.
	*/
	private Rect getTileWindow(TileZoomTile tile, TileZoomInfo info)
	{
		// Tile grid indices times TileSize give its zoomed-space bounds; dividing by the zoom size
		// converts them to window units.
		double tileLeft = tile.getInfo().getXPosition() * TileSize;
		double tileTop = tile.getInfo().getYPosition() * TileSize;
		double tileRight = tileLeft + TileSize;
		double tileBottom = tileTop + TileSize;
		// convert tile coordinates to a 0 to 1 range for that corresponding zoom window.
	
		// tile distances then relative to the zoomed actual width
		double worldX = tileLeft / info.getZoomWidth();
		double worldY = tileTop / info.getZoomHeight();
		double worldWidth = TileSize / info.getZoomWidth();
	
		double worldHeight = TileSize / info.getZoomHeight();
		return new Rect(worldX, worldY, worldWidth, worldHeight);
	}
	
	private int tileID = 0;
	
	private TileZoomTile createTile(TileZoomTileInfo tileInfo)
	{
		int id = 0;
		id = tileID;
		// IDs only increase for the manager's lifetime and are never reused, even after the cache
		// is cleared.
		tileID++;
		TileZoomTile tile = new TileZoomTile();
		tile.setInfo(tileInfo);
		tile.setID(id);
		return tile;
	}
	
	private List__1<TileZoomTileInfo> _visibleTiles;
	
	protected List__1<TileZoomTileInfo> setVisibleTiles(List__1<TileZoomTileInfo> value)
	{
		_visibleTiles = value;
		return value;
	}
	
	protected List__1<TileZoomTileInfo> getVisibleTiles()
	{
		return _visibleTiles;
	}
	private List__1<TileZoomTile> _currentTiles;
	
	protected List__1<TileZoomTile> setCurrentTiles(List__1<TileZoomTile> value)
	{
		_currentTiles = value;
		return value;
	}
	
	protected List__1<TileZoomTile> getCurrentTiles()
	{
		return _currentTiles;
	}
	private TileZoomTileCache _tileCache;
	
	protected TileZoomTileCache setTileCache(TileZoomTileCache value)
	{
		_tileCache = value;
		return value;
	}
	
	protected TileZoomTileCache getTileCache()
	{
		return _tileCache;
	}
	/**
	* Clear the Tile Cache and remove any allocated Tile Content
	*/
	public void clearTileCache()
	{
		if (!_hasContent)
		{
			// Skips destroying view content when nothing has been produced since the last clear.
			return;
		}
	
		_hasContent = false;
	
		// delete all tile content that has been created
		getViewer().getView().destroyAllTileContent();
	
		getTileCache().clear();
	}
	
	private boolean _hasContent;
	
	/**
	* Expose a way to start the rendering of tiles.
	*/
	public void start()
	{
		setRunning(true);
	}
	
	protected boolean setRunning(boolean value)
	{
		_running = value;
		return value;
	}
	
	protected boolean getRunning()
	{
		return _running;
	}
	/**
	* Expose a way to stop the rendering of tiles.  This causes us to hide the zoom tiles.
	*/
	public void end()
	{
		setRunning(false);
		// Stopping hides the tiles but keeps the cache, so a later start can reuse content.
		getViewer().getView().hideZoomTiles();
	}
	
	/**
	* Get a TileZoomInfo, representing the zoom of the Actual coordinates
	*/
	private TileZoomInfo getZoomInfo()
	{
		// get actual window
		Rect actualWindow = getActualWindow(getWindow());
	
	
		int currentZoomLevel = getZoomLevel(actualWindow);
	
	
		// get zoom units (also used for current zoom level)
		// this does nothing more than convert from window unit space [0..1] to zoomed space [0..2^zoomLevel x TileSize]
		double width = Math.pow(2, (double)currentZoomLevel) * TileSize;
		double height = width;
	
		// this is the width and height when we apply the tileViewport dimensions
		// viewport size * (1 / tileviewportSize) represents the conversion to tile viewport space, and we then format to zoom
		double zoomWidth = getActualViewport()._width / getTileViewport()._width * width;
		double zoomHeight = getActualViewport()._height / getTileViewport()._height * height;
	
		// convert the actual units (separate from original units)
		// the actual viewport dimension is _actualViewport, its ratio to window set converts us to actual window dimensions
		double actualWidth = getActualViewport()._width / actualWindow._width;
		double actualHeight = getActualViewport()._height / actualWindow._height;
	
		// the left and top of the window in actual coordinates.
		double actualLeft = actualWindow._left * actualWidth;
		double actualTop = actualWindow._top * actualHeight;
	
		// the right and bottom of the window in actual coordinates.
		double actualRight = actualWindow._right * actualWidth;
		double actualBottom = actualWindow._bottom * actualHeight;
	
	
		// get the positions
		TileZoomInfo info = new TileZoomInfo();
		info.setActualRect(new Rect(actualLeft, actualTop, actualRight - actualLeft, actualBottom - actualTop));
	
		Rect windowAtZoom = getWindowAtZoom(getWindow(), info.getActualRect(), currentZoomLevel, actualWidth, actualHeight, zoomWidth, zoomHeight);
	
		double zoomLeft = windowAtZoom._left * zoomWidth;
		double zoomTop = windowAtZoom._top * zoomHeight;
		double zoomRight = windowAtZoom._right * zoomWidth;
		double zoomBottom = windowAtZoom._bottom * zoomHeight;
	
		info.setZoomRect(new Rect(zoomLeft, zoomTop, zoomRight - zoomLeft, zoomBottom - zoomTop));
	
		info.setCurrentZoomLevel(currentZoomLevel);
		info.setZoomWidth(zoomWidth);
		info.setZoomHeight(zoomHeight);
		info.setActualWidth(actualWidth);
		info.setActualHeight(actualHeight);
		return info;
	}
	
	/**
	* Converts the Viewport from Window coordinates to our simulated Actual window coordinates.
	*/
	private Rect getActualWindow(Rect window)
	{
		// the window is used as is
		return window;
	}
	
	private Rect getWindowAtZoom(Rect window, Rect actualRect, int currentZoomLevel, double actualWidth, double actualHeight, double zoomWidth, double zoomHeight)
	{
		// take the window center point and its dimensions, scale the dimensions by the ratio of actual to zoomed size,
		// then apply half of each dimension to the center point to get the left, top, right, and bottom coordinates.
		double centerX = (window._left + window._right) / 2.0d;
		double centerY = (window._top + window._bottom) / 2.0d;
	
		double width = window._width;
		double height = window._height;
	
	
		// Resizes the window about its centre by the ratio of actual to zoomed size, keeping the
		// centre fixed.
		width = width * actualWidth / zoomWidth;
	
		height = height * actualHeight / zoomHeight;
	
	
		double halfWidth = width / 2.0d;
		double halfHeight = height / 2.0d;
	
		return new Rect(centerX - halfWidth, centerY - halfHeight, width, height);
	}
	class DetermineVisibleTilesScope {
		public TileZoomInfo info;
		public int y;
		public int x;
	}
		private void determineVisibleTiles()
	{
		// The scope object holds the zoom info and loop indices together as loop state.
		DetermineVisibleTilesScope scope = new DetermineVisibleTilesScope();
		scope.info = getZoomInfo();
	
		// size of one tile in actual coordinates at the current zoom
		double tileSizeX = TileSize * scope.info.getActualWidth() / scope.info.getZoomWidth();
		double tileSizeY = TileSize * scope.info.getActualHeight() / scope.info.getZoomHeight();
	
	
		// Floor on both ends makes the ranges inclusive, so tiles that are partly visible on
		// either edge are included.
		int xStart = (int)Math.floor((double)scope.info.getActualRect()._left / tileSizeX);
		int yStart = (int)Math.floor((double)scope.info.getActualRect()._top / tileSizeY);
		int xEnd = (int)Math.floor((double)scope.info.getActualRect()._right / tileSizeX);
		int yEnd = (int)Math.floor((double)scope.info.getActualRect()._bottom / tileSizeY);
	
		getVisibleTiles().clear();
		// Tile infos are listed row by row, top to bottom, left to right.
		for (scope.y = yStart; scope.y <= yEnd; scope.y++)
		{
			for (scope.x = xStart; scope.x <= xEnd; scope.x++)
			{
				TileZoomTileInfo tileInfo = new TileZoomTileInfo();
				tileInfo.setXPosition(scope.x);
				tileInfo.setYPosition(scope.y);
				tileInfo.setZoomLevel(scope.info.getCurrentZoomLevel());
				getVisibleTiles().add(tileInfo);
			}
		}
	}
	
	/**
	* Return the zoom as an integer corresponding to the window's drawn dimensions.
	* Uses log base 2 of dimensionality
	* 
	* @param window Should be in unit coordinates.
	*/
	private int getZoomLevel(Rect window)
	{
		double scaleHoriz = 1.0d / window._width;
		double scaleVert = 1.0d / window._height;
	
		double zoomHoriz;
		double zoomVert;
		if (getRoundDown())
		{
			// The smaller of the two levels is chosen so that the axis zoomed out furthest decides
			// the level.
			zoomHoriz = Math.floor(MathHelpers.logBase(scaleHoriz, 2));
			zoomVert = Math.floor(MathHelpers.logBase(scaleVert, 2));
		}
		else
		{
			zoomHoriz = Math.ceil(MathHelpers.logBase(scaleHoriz, 2));
			zoomVert = Math.ceil(MathHelpers.logBase(scaleVert, 2));
		}
	
		// Adds the tile viewport offset and truncates toward zero; this can be negative for a
		// window larger than unit size.
		double zoom = Math.min(zoomHoriz, zoomVert) + getMinZoomLevel();
		return (int)(zoom);
	}
	
	
	private boolean _roundDown;
	/**
	* If true, the zoom level computed from the window is rounded down; otherwise it is rounded up.
	*/
	public boolean setRoundDown(boolean value)
	{
		_roundDown = value;
		return value;
	}
	
	public boolean getRoundDown()
	{
		return _roundDown;
	}
	
	public void destroyTile(TileZoomTile tileZoomTile)
	{
	
		getViewer().getView().destroyTileContent(tileZoomTile);
	}

	public void clearVisible()
	{
		getCurrentTiles().clear();
		getVisibleTiles().clear();
		// Persistent and new tiles are left as they are; they are rebuilt on the next
		// readyVisibleTiles call.
		getExistingTiles().clear();
	}
}
