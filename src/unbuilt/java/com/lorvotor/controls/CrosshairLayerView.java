/*
 * Holds and draws the Path objects for a crosshair layer. onInit builds a pool whose create
 * callback makes a Path and records it in the visible-lines list. The pool's activate and
 * deactivate callbacks switch a path between VISIBLE and COLLAPSED, and its destroy callback
 * removes the path from the list. The model fills paths through getLinePool while rendering a
 * frame. renderOverride draws only the visible paths, while exportViewShapes reports every path in
 * the list.
 */
package com.lorvotor.controls;

/** An annotation layer view class for a crosshair series type. */
class CrosshairLayerView extends AnnotationLayerView {
	public CrosshairLayerView(CrosshairLayerImplementation model)
	{
		super(model);

		
		setCrosshairModel(model);

		
		// The list must exist before any path is created, because lineCreate adds each new path to
		// it.
		this.setVisibleLines(new List__1<Path>(new TypeInfo(Path.class)));
	}

	private CrosshairLayerImplementation _crosshairModel;

	protected CrosshairLayerImplementation setCrosshairModel(CrosshairLayerImplementation value)
		{
		_crosshairModel = value;
		return value;
		}
	protected CrosshairLayerImplementation getCrosshairModel()
	{
		return _crosshairModel;
	}

	private Pool__1<Path> _linePool;

	public Pool__1<Path> setLinePool(Pool__1<Path> value)
		{
		_linePool = value;
		return value;
		}
	public Pool__1<Path> getLinePool()
	{
		return _linePool;
	}

	private List__1<Path> _visibleLines;

	protected List__1<Path> setVisibleLines(List__1<Path> value)
		{
		_visibleLines = value;
		return value;
		}
	protected List__1<Path> getVisibleLines()
	{
		return _visibleLines;
	}

	/** Initializes view. */
	@Override
	public void onInit()
	{
		super.onInit();

		
		// The pool's four callbacks tie each path's lifecycle to the visible-lines list and to the
		// path's visibility.
		Pool__1<Path> pool = new Pool__1<Path>(new TypeInfo(Path.class));
		pool.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineCreate") {
			@Override
			public Path invoke() {
				return lineCreate();
			}
		});
		pool.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineActivate") {
			@Override
			public void invoke(Path line) {
				lineActivate(line);
			}
		});
		pool.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineDisactivate") {
			@Override
			public void invoke(Path line) {
				lineDisactivate(line);
			}
		});
		pool.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineDestroy") {
			@Override
			public void invoke(Path line) {
				lineDestroy(line);
			}
		});
		this.setLinePool(pool);
	}

	private Path lineCreate()
	{
		Path line = new Path();
		line.setRenderTransform(new TranslateTransform());

		// Every created path is tracked, collapsed ones included, which is why renderOverride
		// checks visibility.
		getVisibleLines().add(line);
		return line;
	}

	private void lineActivate(Path line)
	{
		line.setVisibility(Visibility.VISIBLE);
	}

	private void lineDisactivate(Path line)
	{
		// A collapsed path stays in the list but is skipped when drawing.
		line.setVisibility(Visibility.COLLAPSED);
	}

	private void lineDestroy(Path line)
	{
		// Only destruction removes a path from the list.
		getVisibleLines().remove(line);
	}

	/**
	 * Updates the height of the line.
	 */
	public void setLineHeight(Path line, double y, double left, double right)
	{
		// Geometry is rebuilt only when there is none yet or its horizontal extent or its
		// height changed.
		if (line.getData() == null || ((LineGeometry)line.getData()).getEndPoint().getX() != right || ((LineGeometry)line.getData()).getStartPoint().getX() != left || ((LineGeometry)line.getData()).getStartPoint().getY() != y)
		{
			// Builds a horizontal line from left to right at height y.
			LineGeometry altGeo = new LineGeometry();
			altGeo.setStartPoint(new Point(left, y));
			altGeo.setEndPoint(new Point(right, y));
			line.setData(altGeo);
		}
	} 

	/**
	 * Gets the lightened brush for the line.
	 */
	public Brush getLightenedBrush(Brush brush)
	{
		if (brush == null)
			return brush;

		// Lightens the brush by a factor of 0.1; a null brush is returned unchanged.
		return BrushUtil.getLightened(brush, 0.1);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);


		// Nothing is drawn for hit-test contexts or when the context says not to render.
		if (context.getShouldRender() && !isHitContext)
		{
			for (int i = 0; i < getVisibleLines().getCount(); i++)
			{
				Path line = (Path)((Path[])getVisibleLines().inner)[i];

				if (line.getVisibility() == Visibility.VISIBLE)
					context.renderPath(line);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// Every listed path is exported, including collapsed ones, each tagged Main and Crosshair.
		for (int i = 0; i < getVisibleLines().getCount(); i++)
		{
			PathVisualData lineData = new PathVisualData("crosshairLine", (Path)((Path[])getVisibleLines().inner)[i]);
			lineData.getTags().add("Main");
			lineData.getTags().add("Crosshair");
			svd.getShapes().add(lineData);
		}
	}
}
