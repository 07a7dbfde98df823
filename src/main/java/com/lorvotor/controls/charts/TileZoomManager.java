package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.MathHelpers;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.diagnostics.Debug;
import com.lorvotor.system.uicore.Rect;

/**
 * Splits the viewer's viewport into square tiles of TileSize pixels and tracks which tiles are
 * visible, which carry over between window changes, and which are new.
 */
public class TileZoomManager {
	public static final double TileSize = 512;
	/**
	 * Largest width-to-height (or height-to-width) ratio allowed before a corrective skew is
	 * applied to the viewport.
	 */
	private static final double MaxAllowedSkew = 3.0;
	private SeriesViewerImplementation _viewer;
	private Rect _viewport;
	private Rect _window;
	private Rect _tileViewport;
	private boolean _running;
	private double _minZoomLevel;
	private Dictionary__2<TileZoomTile, TileZoomTile> _existingTiles;
	private Dictionary__2<TileZoomTile, TileZoomTile> _persistentTiles;
	private List__1<TileZoomTile> _newTiles;
	/**
	 * Starts at -1 so it never matches a real dimension, which is always at least TileSize.
	 */
	private double _lastDimension = -1;
	private Rect _actualViewport;
	private double _horizontalCorrectiveSkew = 1.0;
	private double _verticalCorrectiveSkew = 1.0;

	private int tileID;

	private Rect setWindow(Rect value) {
		{
			_window = value;
			return value;
		}
	}

	private Rect setTileViewport(Rect value) {
		{
			_tileViewport = value;
			return value;
		}
	}

	/**
	 * Subscribes to the viewer's window and grid area changes, then builds the empty tile
	 * collections; they must exist before onViewportChanged, because that call clears them.
	 */
	public TileZoomManager(SeriesViewerImplementation viewer, boolean roundDown, int seriesCount) {
		setViewer(viewer);
		getViewer().setActualWindowRectChanged((com.lorvotor.Delegate.combine(getViewer().getActualWindowRectChanged(),
				new RectChangedEventHandler() {
					public void invoke(Object sender, RectChangedEventArgs e) {
						viewer_ActualWindowRectChanged(sender, e);
					}
				})));

		getViewer().setGridAreaRectChanged((com.lorvotor.Delegate.combine(getViewer().getGridAreaRectChanged(),
				new RectChangedEventHandler() {
					public void invoke(Object sender, RectChangedEventArgs e) {
						viewer_GridAreaRectChanged(sender, e);
					}
				})));



		setTileCache(new TileZoomTileCache(seriesCount, this));
		setVisibleTiles(new List__1<TileZoomTileInfo>(new TypeInfo(TileZoomTileInfo.class)));
		setCurrentTiles(new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class)));
		setExistingTiles(new Dictionary__2<TileZoomTile, TileZoomTile>(new TypeInfo(TileZoomTile.class), new TypeInfo(TileZoomTile.class)));
		setPersistentTiles(new Dictionary__2<TileZoomTile, TileZoomTile>(new TypeInfo(TileZoomTile.class), new TypeInfo(TileZoomTile.class)));
		setNewTiles(new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class)));
		this.setRoundDown(roundDown);
		onViewportChanged();
	}

	/**
	 * Drops all tile state because tile geometry depends on the skewed viewport size. For example,
	 * a 1200 x 700 viewport with no skew gives a dimension of 1536, a minimum zoom level of
	 * log2(1536 / 512) = about 1.585, and a 1536 x 1536 tile viewport.
	 */
	private void onViewportChanged() {
		Rect newViewport = getViewer().getViewportRect();

		// get new viewport and apply skew.
		this.setViewport(newViewport);
		// The skew is applied before getDimension, which reads the actual viewport rather than the
		// raw one.
		this.setActualViewport(applySkew(getViewport()));

		double viewDimension;
		double dimension = viewDimension = getDimension();
		// clear and update
		clearVisible();
		clearTileCache();
		_lastDimension = dimension;

		// get the minimum zoom level.
		this.setMinZoomLevel(getMinZoomLevel(viewDimension));

		// update window.
		this.setTileViewport(new Rect(0, 0, dimension, dimension));
	}

	/**
	 * Only the size is scaled; the origin stays where it is.
	 */
	private Rect applySkew(Rect rect) {
		// scale the size by the corrective skew.
		return new Rect(rect.getLeft(), rect.getTop(), rect.getWidth() * _horizontalCorrectiveSkew, rect.getHeight() * _verticalCorrectiveSkew);
	}

	/**
	 * Zoom level at which one tile covers the whole view dimension; it can be fractional.
	 */
	private double getMinZoomLevel(double viewDimension) {
		return MathHelpers.logBase(viewDimension / TileSize, 2.0);
	}

	/**
	 * Rounds the larger viewport side up to a multiple of TileSize, never below one tile. For
	 * example, 1100 gives 1536 and 512 gives 512.
	 */
	private double getDimension() {
		// initialize a dimension.
		double dimension;


		// calculate the view's size.
		Rect viewRect = getActualViewport();
		// get the larger side of the viewport to ensure square tiles.
		double diameter = Math.max(viewRect.getWidth(), viewRect.getHeight());

		// iterate multiples of the tile size to determine the size of the view.
		int i = 1;
		for (dimension = TileSize; dimension < diameter; dimension = TileSize * ++i) {
		}

		// return the dimension.
		return dimension;
	}

	/**
	 * The window is stored even when not running, so a later start uses the latest window. Any
	 * skew change rebuilds the viewport before tiles are computed again.
	 */
	private void onWindowChanged() {
		_hasContent = true;
		// update window.
		this.setWindow(getViewer().getActualWindowRect());

		// don't render if we are not running.
		if (!getRunning())
			return;

		// get the skew and apply skew.
		boolean skewChanged = updateCorrectiveSkew(getWindow());
		if (skewChanged) {
			Debug.writeLine("skew change: " + _horizontalCorrectiveSkew + ", " + _verticalCorrectiveSkew);

			// apply skew changes by calling onViewportChanged.
			this.onViewportChanged();
		}

		// determine the visible tiles and display visible tiles.
		determineVisibleTiles();
		readyVisibleTiles();
		displayVisibleTiles();
	}

	/**
	 * Picks a power of MaxAllowedSkew below the aspect ratio and returns true if either skew
	 * changed. For example, a ratio of 10 stops at threshold 27 with i = 3, which gives a skew of
	 * 9. A zero side uses a ratio of 1. Only one axis is skewed at a time, and the other is reset
	 * to 1.
	 */
	private boolean updateCorrectiveSkew(Rect window) {
		// initialize the values.
		double verticalSkew = 1.0;
		double horizontalSkew = 1.0;

		// no skew correction to be done here.
		if (!isTooSkewed(window)) {
			horizontalSkew = verticalSkew = 1.0;
		} else {
			double width = window.getWidth();
			double height = window.getHeight();

			// apply squishing corrective skew:
			if (width > height) {
				// determine ratio.
				double ratio = (height != 0) ? (width / height) : 1.0;

				// determine vertical skew.
				int i = 0;
				// The threshold is cast to int on every step, so it stays a whole power of 3.
				for (int threshold = 1; threshold < ratio; threshold = (int) Math.pow(MaxAllowedSkew, ++i)) {
				}
				verticalSkew = (int) Math.pow(MaxAllowedSkew, i - 1);
				if (verticalSkew == 0 || Double.isInfinite(verticalSkew) || Double.isNaN(verticalSkew))
					verticalSkew = 1;
			}
			// apply stretching corrective skew.
			else {
				// determine ratio.
				double ratio = (width != 0) ? (height / width) : 1.0;

				// determin horizontal skew.
				int i = 0;
				for (int threshold = 1; threshold < ratio; threshold = (int) Math.pow(MaxAllowedSkew, ++i)) {
				}

				// determine horizontal skew.
				horizontalSkew = (int) Math.pow(MaxAllowedSkew, i - 1);
				if (Double.isInfinite(horizontalSkew) || Double.isNaN(horizontalSkew))
					horizontalSkew = 1;

			}
		}

		// check to see if changes have been made.
		boolean changed = (verticalSkew != _verticalCorrectiveSkew || horizontalSkew != _horizontalCorrectiveSkew);

		// update skew values.
		_horizontalCorrectiveSkew = horizontalSkew;
		_verticalCorrectiveSkew = verticalSkew;

		// return changed.
		return changed;
	}

	/**
	 * A zero side yields Infinity or NaN; Infinity counts as too skewed.
	 */
	private boolean isTooSkewed(Rect window) {
		return (window.getWidth() / window.getHeight()) > MaxAllowedSkew
				|| (window.getHeight() / window.getWidth()) > MaxAllowedSkew;

	}

	/**
	 * Places every current tile, then hands the view the carried-over tiles keyed by their
	 * content, together with the list of newly added tiles.
	 */
	private void displayVisibleTiles()	// "displayVisibleTiles" is supposed to put the currently loaded tiles into a location, then notify the view to update
	{
		TileZoomInfo zoomInfo = getZoomInfo();
		// assign the tile locations.
		for (int i = 0; i < getCurrentTiles().getCount(); i++)
			assignTileLocation(zoomInfo, (getCurrentTiles().inner[i]));

		// map the persistent tiles by their content.
		Dictionary__2<Object, TileZoomTile> persistentTileContent = new Dictionary__2<Object, TileZoomTile>(new TypeInfo(Object.class), new TypeInfo(TileZoomTile.class));
		IEnumerator__1<TileZoomTile> e = getPersistentTiles().getKeys().getEnumerator();
		while (e.moveNext()) {
			TileZoomTile item = e.getCurrent();

			// get the current content.
			persistentTileContent.add((getPersistentTiles().getItem(item)).getContent(), (getPersistentTiles().getItem(item)));
		}

		// Tiles that were not carried over (leftover existing tiles) are passed to neither map nor
		// list.
		getViewer().getView().displayZoomTiles(persistentTileContent, getNewTiles(), TileSize);
	}

	/**
	 * Converts the tile's normalized window into grid-area pixels relative to the actual zoom
	 * rect, then divides by the skew to undo the stretch applied to the viewport.
	 */
	private void assignTileLocation(TileZoomInfo zoomInfo, TileZoomTile tile) {
		// get tile window.
		Rect tileWindow = getTileWindow(tile, zoomInfo);

		// get the box positions in grid coordinates.
		double x = tileWindow.getLeft() * zoomInfo.getActualWidth();
		double y = tileWindow.getTop() * zoomInfo.getActualHeight();

		double right = tileWindow.getRight() * zoomInfo.getActualWidth();
		double bottom = tileWindow.getBottom() * zoomInfo.getActualHeight();

		// get relative location in grid area.
		x = x - (zoomInfo.getActualRect().getLeft());
		y = y - (zoomInfo.getActualRect().getTop());

		// get size
		double height = bottom - (tileWindow.getTop()) * zoomInfo.getActualHeight();
		double width = right - (tileWindow.getLeft()) * zoomInfo.getActualWidth();

		Debug.doAssert(width > 0);
		Debug.doAssert(height > 0);

		// adjust for skew.
		x /= _horizontalCorrectiveSkew;
		y /= _verticalCorrectiveSkew;
		width /= _horizontalCorrectiveSkew;
		height /= _verticalCorrectiveSkew;

		// set the box position and size accordingly.
		tile.setXPosition(x);
		tile.setYPosition(y);
		tile.setWidth(width);
		tile.setHeight(height);
	}

	/**
	 * Sorts the visible tiles into persistent tiles (shown last pass and still visible) and new
	 * tiles. Tiles come from the cache when possible, and tiles that are no longer visible are
	 * left in the existing map for deactivation.
	 */
	private void readyVisibleTiles() {
		// get the zoom information.
		TileZoomInfo zoomInfo = getZoomInfo();

		// reset tiles and find existing.
		getExistingTiles().clear();
		for (int i = 0; i < getCurrentTiles().getCount(); i++) {
			// get the current tile.
			TileZoomTile tile = getCurrentTiles().inner[i];

			// add the tile as an existing tile.
			getExistingTiles().add(tile, tile);
		}

		// reset current tiles
		getCurrentTiles().clear();
		// Persistent and new tiles are rebuilt from scratch; existing tiles were captured above,
		// before current tiles was cleared.
		getPersistentTiles().clear();
		getNewTiles().clear();

		for (int i = 0; i < getVisibleTiles().getCount(); i++) {
			TileZoomTileInfo info = getVisibleTiles().inner[i];

			// try to get the tile from the cache.
			TileZoomTile tile = getTileCache().getTile(info);

			// if the tile doesn't exist in the cache, create a new tile and add
			// it to the cache
			if (tile == null) {
				// create the tile.
				tile = acquireTile(info, zoomInfo);

				// add the tile to the cache.
				getTileCache().addTile(tile);
			}

			// determine whether or not we use the tile...
			//  check to see if the tile is found in the 
			//  existing tiles dictionary.
			if (getExistingTiles().containsKey(tile)) {
				// ... if so then remove it from the dictionary
				//   and save it as a persistent tile.
				getExistingTiles().removeKey(tile);
				getPersistentTiles().add(tile, tile);
			} else // it is new.
			{
				// activate the tile.
				activateTile(tile);

				// ...then add the tile to be displayed.
				getNewTiles().add(tile);
			}

			// add the current tile.
			getCurrentTiles().add(tile);
		}

		// iterate through each remaining existing tile and decativate the
		// tile.
		IEnumerator__1<TileZoomTile> e = getExistingTiles().getKeys().getEnumerator();
		while (e.moveNext()) {
			TileZoomTile tile = e.getCurrent();

			// deactivate each remaining tile
			deactivateTile(tile);
		}
	}

	private void deactivateTile(TileZoomTile tile) {
	}

	private void activateTile(TileZoomTile tile) {
	}

	/**
	 * The content is requested for the tile's normalized window at TileSize resolution.
	 */
	private TileZoomTile acquireTile(TileZoomTileInfo info, TileZoomInfo zoomInfo) {
		// 'acquire' or create a new TileZoomTile object
		TileZoomTile tile = createTile(info);

		// acquire the new tile content
		tile.setContent(getViewer().getView().acquireTileContent(getTileWindow(tile, zoomInfo), tile, (int) TileSize));

		return tile;
	}

	/**
	 * Tile window in normalized window units: the tile's pixel offset divided by the virtual zoom
	 * size.
	 */
	private Rect getTileWindow(TileZoomTile tile, TileZoomInfo zoomInfo) {
		double xOffset = tile.getInfo().getXPosition() * TileSize;
		double yOffset = tile.getInfo().getYPosition() * TileSize;

		// zoom out window.
		double left, top, width, height;

		left = xOffset / zoomInfo.getZoomWidth();
		top = yOffset / zoomInfo.getZoomHeight();
		width = (TileSize / zoomInfo.getZoomWidth());
		height = (TileSize / zoomInfo.getZoomHeight());

		return new Rect(left, top, width, height);
	}

	/**
	 * IDs rise for the lifetime of the manager and are not reset when the cache is cleared.
	 */
	private TileZoomTile createTile(TileZoomTileInfo info) {
		// increment the tile id.
		int id = tileID++;

		// create the new tile.
		TileZoomTile tile = new TileZoomTile();
		tile.setInfo(info);

		// set the id of the tile.
		tile.setID(id);

		return tile;
	}

	/**
	 * Computes the zoom level for the window, the virtual pixel size at that level scaled by the
	 * actual-to-tile viewport ratio, and the window mapped into viewport pixels. For example,
	 * level 2 gives 4 * 512 = 2048 before the ratio is applied.
	 */
	private TileZoomInfo getZoomInfo() {
		// get actual window.
		Rect actualWindow = getActualWindow(getWindow());

		// initialize zoom level.
		int zoomLevel;
		int Resolution = (int) TileSize;

		// get the virtual dimesions at the given zoom-level.
		double width = Math.pow(2.0, zoomLevel = getZoomLevel(actualWindow)) * Resolution;
		double height = Math.pow(2.0, zoomLevel) * Resolution;

		// The ratio is below 1 when the viewport is smaller than the rounded tile dimension.
		width = getActualViewport().getWidth() / getTileViewport().getWidth() * width;
		height = getActualViewport().getHeight() / getTileViewport().getHeight() * height;

		double xScale = getActualViewport().getWidth() / actualWindow.getWidth();
		double yScale = getActualViewport().getHeight() / actualWindow.getHeight();

		// adjust the window rectangle scaling it to the given
		// tile dimensions.
		double left = (actualWindow.getLeft() * xScale);
		double top = (actualWindow.getTop() * yScale);
		double right = (actualWindow.getRight() * xScale);
		double bottom = (actualWindow.getBottom() * yScale);

		// construct the tile information structure.
		TileZoomInfo zoom;

		zoom = new TileZoomInfo();
		zoom.setActualRect(new Rect(left, top, right - left, bottom - top));

		// get the window at the given zoom level.
		actualWindow = getWindowAtZoom(getWindow(), zoom.getActualRect(),
				zoomLevel, xScale, yScale, width, height);

		// re-scale the window rectangle to the tile dimensions.
		left = actualWindow.getLeft() * width;
		top = actualWindow.getTop() * height;
		right = actualWindow.getRight() * width;
		bottom = actualWindow.getBottom() * height;

		zoom.setZoomRect(new Rect(left, top, right - left, bottom - top));

		zoom.setCurrentZoomLevel(zoomLevel);
		zoom.setZoomWidth(width);
		zoom.setZoomHeight(height);
		zoom.setActualWidth(xScale);
		zoom.setActualHeight(yScale);

		return zoom;
	}

	private Rect getActualWindow(Rect window) {
		return window;
	}

	/**
	 * Recenters a window of the zoomed size on the center of the original window.
	 */
	private Rect getWindowAtZoom(Rect window, Rect actualWindow, int zoomLevel, double xScale, double yScale, double width, double height) {
		double x = (window.getLeft() + window.getRight()) / 2.0;
		double y = (window.getTop() + window.getBottom()) / 2.0;

		double zoomWidth = window.getWidth() * xScale / width;
		double zoomHeight = window.getHeight() * yScale / height;

		double left = x - (zoomWidth / 2.0);
		double top = y - (zoomHeight / 2.0);

		return new Rect(left, top, zoomWidth, zoomHeight);
	}


	/**
	 * Lists every tile index from the floor of the actual rect's left and top through the floor of
	 * its right and bottom, inclusive. An edge that falls exactly on a tile boundary therefore
	 * adds an extra row or column.
	 */
	private void determineVisibleTiles() {
		class DetermineVisibleTilesState {
			public TileZoomInfo info;
			public int y;
			public int x;
		}

		DetermineVisibleTilesState state = new DetermineVisibleTilesState();

		// get the zoom information.
		state.info = getZoomInfo();

		// get the tile width and height in pixels.
		double width = TileSize * state.info.getActualWidth() / state.info.getZoomWidth();
		double height = TileSize * state.info.getActualHeight() / state.info.getZoomHeight();

		// get index information from the actualWindow rectangle
		// that has been scaled to zoom level dimensions.
		int x1 = (int) Math.floor(state.info.getActualRect().getLeft() / width);
		int y1 = (int) Math.floor(state.info.getActualRect().getTop() / height);
		int x2 = (int) Math.floor(state.info.getActualRect().getRight() / width);
		int y2 = (int) Math.floor(state.info.getActualRect().getBottom() / height);

		// clear visible tiles and determine them based
		// on the actual rectangle and scaled height and width.
		getVisibleTiles().clear();

		for (state.y = y1; state.y <= y2; state.y++) {
			for (state.x = x1; state.x <= x2; state.x++) {
				getVisibleTiles().add(new Object() {
					public TileZoomTileInfo invoke() {
						TileZoomTileInfo info = new TileZoomTileInfo();
						info.setXPosition(state.x);
						info.setYPosition(state.y);
						info.setZoomLevel(state.info.getCurrentZoomLevel());

						return info;
					}
				}.invoke());
			}
		}
	}

	/**
	 * Uses the power-of-2 zoom of the normalized window, taking the smaller of the two axes, then
	 * offsets it by the minimum zoom level. The sum is truncated toward zero, not rounded. A
	 * window of width 0.25 gives log2(4) = 2.
	 */
	private int getZoomLevel(Rect rect) {
		// get the scale at the minimum zoom level and determine
		// the zoom level of the rectangle.

		// get the x and y scale
		double xScale = 1.0 / rect.getWidth();
		double yScale = 1.0 / rect.getHeight();

		double xLevel;
		double yLevel;

		// determine the x and y levels based on the roundDown flag
		if (getRoundDown()) {
			xLevel = Math.floor(MathHelpers.logBase(xScale, 2.0));
			yLevel = Math.floor(MathHelpers.logBase(yScale, 2.0));
		} else {
			xLevel = Math.ceil(MathHelpers.logBase(xScale, 2.0));
			yLevel = Math.ceil(MathHelpers.logBase(yScale, 2.0));
		}

		// return the zoom level and add the minimum zoom level
		return (int) (Math.min(xLevel, yLevel) + getMinZoomLevel());
	}

	protected SeriesViewerImplementation setViewer(SeriesViewerImplementation value) {
		{
			_viewer = value;
			return value;
		}
	}

	protected SeriesViewerImplementation getViewer() {
		{
			return _viewer;
		}
	}

	protected Rect setViewport(Rect value) {
		{
			_viewport = value;
			return value;
		}
	}

	protected Rect getViewport() {
		{
			return _viewport;
		}
	}

	public Rect getWindow()
	{
		{
			return _window;
		}
	}

	public Rect getTileViewport() {
		{
			return _tileViewport;
		}
	}

	protected boolean setRunning(boolean value) {
		{
			_running = value;
			return value;
		}
	}

	protected boolean getRunning() {
		{
			return _running;
		}
	}

	protected double setMinZoomLevel(double value) {
		{
			_minZoomLevel = value;
			return value;
		}
	}

	protected double getMinZoomLevel() {
		{
			return _minZoomLevel;
		}
	}

	protected Dictionary__2<TileZoomTile, TileZoomTile> setExistingTiles(Dictionary__2<TileZoomTile, TileZoomTile> value) {
		{
			_existingTiles = value;
			return value;
		}
	}

	protected Dictionary__2<TileZoomTile, TileZoomTile> getExistingTiles() {
		{
			return _existingTiles;
		}
	}

	protected Dictionary__2<TileZoomTile, TileZoomTile> setPersistentTiles(Dictionary__2<TileZoomTile, TileZoomTile> value) {
		{
			_persistentTiles = value;
			return value;
		}
	}

	protected Dictionary__2<TileZoomTile, TileZoomTile> getPersistentTiles() {
		{
			return _persistentTiles;
		}
	}

	protected List__1<TileZoomTile> setNewTiles(List__1<TileZoomTile> value) {
		{
			_newTiles = value;
			return value;
		}
	}

	protected List__1<TileZoomTile> getNewTiles() {
		{
			return _newTiles;
		}
	}

	protected Rect setActualViewport(Rect value) {
		{
			_actualViewport = value;
			return value;
		}
	}

	protected Rect getActualViewport() {
		{
			return _actualViewport;
		}
	}


	/**
	 * The viewport must be rebuilt before the window pass uses it.
	 */
	void viewer_GridAreaRectChanged(Object sender, RectChangedEventArgs e) {
		onViewportChanged();
		onWindowChanged();
	}

	void viewer_ActualWindowRectChanged(Object sender, RectChangedEventArgs e) {
		onWindowChanged();
	}

	private List__1<TileZoomTileInfo> _visibleTiles;

	protected List__1<TileZoomTileInfo> setVisibleTiles(List__1<TileZoomTileInfo> value) {
		{
			_visibleTiles = value;
			return value;
		}
	}

	protected List__1<TileZoomTileInfo> getVisibleTiles() {
		{
			return _visibleTiles;
		}
	}

	private List__1<TileZoomTile> _currentTiles;

	protected List__1<TileZoomTile> setCurrentTiles(List__1<TileZoomTile> value) {
		{
			_currentTiles = value;
			return value;
		}
	}

	protected List__1<TileZoomTile> getCurrentTiles() {
		{
			return _currentTiles;
		}
	}

	private TileZoomTileCache _tileCache;

	protected TileZoomTileCache setTileCache(TileZoomTileCache value) {
		{
			_tileCache = value;
			return value;
		}
	}

	protected TileZoomTileCache getTileCache() {
		{
			return _tileCache;
		}
	}

	private boolean _hasContent;

	/**
	 * Does nothing unless a window change happened since the last clear, which avoids repeated
	 * destroy calls on the view.
	 */
	public void clearTileCache() {
		if (!_hasContent)
			return;

		_hasContent = false;

		getViewer().getView().destroyAllTileContent();

		getTileCache().clear();
	}

	public void start() {
		this.setRunning(true);
	}

	/**
	 * Hides the tiles without clearing them, so a later start can reuse the cache.
	 */
	public void end() {
		this.setRunning(false);
		getViewer().getView().hideZoomTiles();
	}

	private boolean _roundDown;

	public boolean setRoundDown(boolean value) {
		{
			_roundDown = value;
			return value;
		}
	}

	public boolean getRoundDown() {
		{
			return _roundDown;
		}
	}


	public void destroyTile(TileZoomTile tile) {
		getViewer().getView().destroyTileContent(tile);
	}

	public void clearVisible() {
		getCurrentTiles().clear();
		getVisibleTiles().clear();
		getExistingTiles().clear();
	}
} //TileZoomManager
