/*
 * Shows one pointer tooltip that stacks one content item per series for the category tooltip
 * layer. getContainer lazily builds the PointerTooltip and its composite content. Each pass must
 * empty the current map with clearTooltipContent, call configureTooltip once per series to reuse
 * or insert that series' content in slot order, then call getTooltipSize to drop stale content and
 * measure, and moveTooltip to place and show the tooltip. _previousContent and _currentContent
 * carry the series-to-content mapping between passes, and shape export subtracts the same viewer
 * offsets that relativeToAbsolute adds.
 */
package com.lorvotor.controls;

class CategoryToolTipLayerView extends AnnotationLayerView {
	/**
	 * Lets us access CategoryToolTipLayer members.
	 */
	private CategoryToolTipLayerImplementation _categoryToolTipModel;

	/**
	 * Keeps a typed reference to the model next to the one handed to the base class, and returns
	 * the value it was given.
	 */
	protected CategoryToolTipLayerImplementation setCategoryToolTipModel(CategoryToolTipLayerImplementation value) {
		_categoryToolTipModel = value;
		return value;
	}

	protected CategoryToolTipLayerImplementation getCategoryToolTipModel() {
		return _categoryToolTipModel;
	}


	/**
	 * Create a new instance of the CategoryToolTipLayerView
	 */
	public CategoryToolTipLayerView(CategoryToolTipLayerImplementation model) {
		super(model);
		setCategoryToolTipModel(model);
	}

	private PointerTooltip _container = null;
	private CompositeCustomContent _tooltips = null;
	private boolean _attachToContainer = false;



	public Object getContainer() {
		// Built on the first request; later calls return the same PointerTooltip until destroy
		// clears it.
		if (_container == null) {
			_container = new PointerTooltip();
			// The creation callbacks come from the series viewer's view manager, so the model must
			// already have a series viewer when this first runs.
			_container.getView().setCreateCustomRenderingContainer(getModel().getSeriesViewer().getView().getViewManager().getCreateCustomRenderingContainer());
			_container.getView().setCreateRelativeToolTipContainer(getModel().getSeriesViewer().getView().getViewManager().getCreateRelativeToolTipContainer());
			// Kept collapsed while content is wired up, and until moveTooltip shows it in place.
			_container.setVisibility(Visibility.COLLAPSED);
			_container.setEventSink(getModel().getSeriesViewer().getView().getEventProxy());
			// The composite content is kept in _tooltips so configureTooltip and getTooltipSize
			// can edit its children directly.
			_tooltips = getModel().getSeriesViewer().getView().getViewManager().getCreateCompositeToolTipContent().invoke();
			_container.setContent(_tooltips);
			_container.setVisibility(Visibility.COLLAPSED);
		}
		return _container;
	}

	@Override
	public void onInit() {
		super.onInit();
		// Only a container that already exists is collapsed; onInit never creates one.
		if (_container != null) {
			_container.setVisibility(Visibility.COLLAPSED);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (_container != null) {
			_container.destroy();
			// Cleared so that a later getContainer call builds a fresh container.
			_container = null;
		}
	}

	/**
	 * One update-info object is reused for every content update made in configureTooltip.
	 */
	CustomContentUpdateInfo _updateInfo = new CustomContentUpdateInfo();

	public boolean configureTooltip(SeriesImplementation series, Object obj, DataContext context) {
		// The slot for this series is the number of series already configured in this pass, so
		// _currentContent must be empty when a pass starts. Example: the previous pass showed A, B
		// and C, and this pass configures A and then C. C gets slot 1, so the loop removes B at
		// index 1, finds C and updates it in place.
		int currentIndex = _currentContent.getCount();
		CustomContent existingContent = null;
		CustomContent seriesContent = null;
		if (_previousContent.containsKey(series)) {
			seriesContent = (CustomContent)_previousContent.getItem(series);
		}
		// Detaches the series' tooltip from any other parent before it is placed under _tooltips.
		if (series.getCurrentToolTipParent() != _tooltips) {
			series.removeToolTipFromCurrentParent();
		}
		// Removes children from the slot onward until it meets this series' previous content or
		// runs out of children, which drops content for series skipped in this pass.
		while (currentIndex < _tooltips.getChildContentCount()) {
			existingContent = (CustomContent)_tooltips.getChildContentAtIndex(currentIndex);
			if (existingContent == seriesContent) {
				break;
			}
			_tooltips.removeChildContentAtIndex(currentIndex);
			existingContent = null;
		}

		// If content was found at the slot, it is updated in place. Otherwise obj is cast to the
		// new content, updated and inserted at the slot.
		if (existingContent != null && existingContent == seriesContent) {
			existingContent.updateContent(context.toExternalContext(), _updateInfo);
		}
		else {
			existingContent = ((CustomContent)(obj));
			existingContent.updateContent(context.toExternalContext(), _updateInfo);
			_tooltips.insertChildContentAtIndex(existingContent, currentIndex);
		}
		_currentContent.add(series, existingContent);
		series.setCurrentToolTipParent(_tooltips);

		return true;
	}

	public Size getTooltipSize(Object container) {
		IEnumerator__1<SeriesImplementation> en = _previousContent.getKeys().getEnumerator();
		while (en.moveNext()) {
			SeriesImplementation key = en.getCurrent();
			// Removes the content of any series shown in the last pass but not configured in this
			// one.
			if (!_currentContent.containsKey(key)) {
				_tooltips.removeChildContent((BaseCustomContent)_previousContent.getItem(key));
			}
		}
		// The current map is copied into the previous map rather than swapped, so _currentContent
		// keeps its entries until clearTooltipContent runs.
		_previousContent.clear();
		IEnumerator__1<SeriesImplementation> currentEnumerator = _currentContent.getKeys().getEnumerator();
		while (currentEnumerator.moveNext()) {
			SeriesImplementation currentKey = currentEnumerator.getCurrent();
			_previousContent.add(currentKey, _currentContent.getItem(currentKey));
		}

		PointerTooltip p = (PointerTooltip)container;
		p.setContent(_tooltips);
		Size size = new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

		// Measures with unbounded space and the pointer collapsed, so the size covers only the
		// content, then shows the pointer again.
		p.setPointerVisibility(Visibility.COLLAPSED);
		size = p.measureCore(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
		p.setPointerVisibility(Visibility.VISIBLE);
		return size;
	}

	public Point relativeToAbsolute(Point pt) {
		double containerOffsetX = 0.0;
		double containerOffsetY = 0.0;
		// Without a series viewer both offsets stay zero and the point comes back unchanged. With
		// offsets (5, 7), the point (10, 20) becomes (15, 27).
		if ((getModel().getSeriesViewer() != null)) {
			Point offsets = getModel().getSeriesViewer().getContainerOffsets();
			containerOffsetX += offsets.getX();
			containerOffsetY += offsets.getY();
		}
		return new Point((containerOffsetX + pt.getX()), (containerOffsetY + pt.getY()));
	}

	public void moveTooltip(Object container, double x, double y, double pointerPosX, double pointerPosY) {
		PointerTooltip p = (PointerTooltip)container;
		p.setPointerPosition(new Point(pointerPosX, pointerPosY));
		p.setVisibility(Visibility.VISIBLE);
		p.setCanvasLeft(x);
		p.setCanvasTop(y);
	}

	public Size getValidAreaSize() {
		return getModel().getSeriesViewer().getView().getViewManager().getContainer().getValidAreaSize();
	}

	public void hideContainer(Object container) {
		_container.setVisibility(Visibility.COLLAPSED);
	}

	/**
	 * Series-to-content mapping from the last finished pass; configureTooltip looks here for
	 * content it can reuse.
	 */
	private Dictionary__2<SeriesImplementation, CustomContent> _previousContent = new Dictionary__2<SeriesImplementation, CustomContent>(new TypeInfo(SeriesImplementation.class), new TypeInfo(CustomContent.class));
	/**
	 * Series configured in the current pass; its count gives configureTooltip the next slot index.
	 */
	private Dictionary__2<SeriesImplementation, CustomContent> _currentContent = new Dictionary__2<SeriesImplementation, CustomContent>(new TypeInfo(SeriesImplementation.class), new TypeInfo(CustomContent.class));

	public void clearTooltipContent() {
		_currentContent.clear();
	}

	public void onSeriesViewerChanged() {

	}

	/** 
	 * Renders the control and all related items.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext) {
		super.renderOverride(context, isHitContext);
		// Hit-test passes stop after the base rendering, so the tooltip is drawn only in the
		// visible pass.
		if (isHitContext) {
			return;
		}

		double outerOffsetX = 0.0;
		double outerOffsetY = 0.0;
		SeriesViewerImplementation seriesViewer = getModel().getSeriesViewer();
		if ((seriesViewer != null)) {
			Point offsets = seriesViewer.getView().getViewManager().getContainerOffsets();
			outerOffsetX += offsets.getX();
			outerOffsetY += offsets.getY();
		}



		// Drawn at the canvas position that moveTooltip last set.
		if (_container != null) {
			_container.render(_container.getCanvasLeft(), _container.getCanvasTop());
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd) {
		super.exportViewShapes(svd);

		PointerTooltip t = _container;
		double containerOffsetX = 0.0;
		double containerOffsetY = 0.0;
		if ((getModel().getSeriesViewer() != null)) {
			Point offsets = getModel().getSeriesViewer().getContainerOffsets();
			containerOffsetX += offsets.getX();
			containerOffsetY += offsets.getY();
		}

		PointerTooltipVisualData vd = t.exportVisualData();
		// Offsets are exported relative to the viewer's container, the reverse of
		// relativeToAbsolute. For example, a canvas left of 15 with a container offset of 5
		// exports 10.
		vd.setOffsetX((t.getCanvasLeft() - containerOffsetX));
		vd.setOffsetY((t.getCanvasTop() - containerOffsetY));
		vd.setCategoryNames(new List__1<String>(new TypeInfo(String.class)));

		{
			// collect the name of each child content item of the tooltip
			int length = _tooltips.getChildContentCount();

			// Adds one name per child, taken from its toString, in the children's order.
			for (int index = 0; index < length; index++) {
				NumberUtil.intToString(index);

				BaseCustomContent child = _tooltips.getChildContentAtIndex(index);
				String name = child.toString();
				vd.getCategoryNames().add(name);
			}
		}

		svd.getPointerTooltips().add(vd);

	}
}
