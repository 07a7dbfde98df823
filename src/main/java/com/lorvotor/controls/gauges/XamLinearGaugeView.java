/*
 * Draws a linear gauge onto a component container and keeps the shapes, default brushes and layout
 * flags that the gauge implementation uses. The implementation creates, shows, hides and removes
 * label, title, tick and range shapes through the create/activate/deactivate/destroy methods. This
 * view paints them, with three fixed paths for backing, scale and needle, on every container
 * invalidation. Default brushes are set in onInit and stored by part name, and brushes a user
 * assigns are tracked separately, so clearing one to null restores the stored default. The
 * expected call order is the constructor, then onInit, then onContainerProvided; render,
 * scheduleArrange and flush depend on the container set in the last one.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.Delegate;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.NumberUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.gauges.visualdata.LinearGaugeVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphRangeVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleLabelVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleTickmarkVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

public class XamLinearGaugeView  {
	private Number _canvasWidth;
	private Number _canvasHeight;
	/**
	 * Owner of brushes, viewports, ranges, animator and layout; nearly every method here reads or
	 * writes gauge state through it.
	 */
	private XamLinearGaugeImplementation _linearGauge;
	protected XamLinearGaugeImplementation setLinearGauge(XamLinearGaugeImplementation value)
	 {
		this._linearGauge = value;
		return value;
	}
	protected XamLinearGaugeImplementation getLinearGauge()
	 {
		return this._linearGauge;
	}
	
	// properties
	private List__1<Path> _activeRangePaths; 
	/**
	 * Range paths made by rangePathCreate and dropped by rangePathDestroy; render and
	 * exportViewShapes draw from _rangesInOrder, not from this list.
	 */
	List__1<Path> setActiveRangePaths(List__1<Path> value)
	{
		this._activeRangePaths = value; return value;
	}
	List__1<Path> getActiveRangePaths() { return this._activeRangePaths; }
	
	/**
	 * Tick-mark paths from pathCreate; render draws every entry after the labels, and
	 * exportViewShapes skips the ones that are not VISIBLE.
	 */
	private List__1<Path> _activePaths; 
	List__1<Path> setActivePaths(List__1<Path> value)
	{
		this._activePaths = value; return value;
	}
	List__1<Path> getActivePaths() { return this._activePaths; }
	
	/**
	 * Scale labels from labelCreate; render draws each one, and exportViewShapes reads back their
	 * text, canvas position and size.
	 */
	private List__1<TextBlock> _activeLabels; 
	List__1<TextBlock> setActiveLabels(List__1<TextBlock> value)
	{
		this._activeLabels = value; return value;
	}
	List__1<TextBlock> getActiveLabels() { return this._activeLabels; }
	
	/**
	 * Title text blocks filled by titleCreate and emptied by titleDestroy.
	 */
	private List__1<TextBlock> _activeTitles; 
	List__1<TextBlock> setActiveTitles(List__1<TextBlock> value)
	{
		this._activeTitles = value; return value;
	}
	List__1<TextBlock> getActiveTitles() { return this._activeTitles; }
	
	/**
	 * Builds every collection and the three fixed paths up front, so the getters return non-null
	 * objects even before onInit or onContainerProvided run.
	 */
	public XamLinearGaugeView(XamLinearGaugeImplementation linearGauge)
	 {
		this.setLinearGauge(linearGauge);
		
		// Outer key is a part name from _brushNames; each inner dictionary holds the keys "fill"
		// and "outline".
		this._actualBrushes = new Dictionary__2<String, Dictionary__2<String, Brush>>(new TypeInfo(String.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
		this._rangesInOrder = new List__1<Path>(new TypeInfo(Path.class));
		
		this._needlePath = new Path();
		this._scalePath = new Path();
		this._backingPath = new Path();
		this.setActiveRangePaths(new List__1<Path>(new TypeInfo(Path.class)));
		this.setActivePaths(new List__1<Path>(new TypeInfo(Path.class)));
		this.setActiveLabels(new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
		this.setActiveTitles(new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
		
	}
	/**
	 * The needle, scale and backing paths are created once and never replaced; the gauge fills
	 * their geometry and render draws them each frame.
	 */
	Path _needlePath; public Path getNeedlePath() { return _needlePath; }
	Path _scalePath; public Path getScalePath() { return _scalePath; }
	Path _backingPath; public Path getBackingPath() { return _backingPath; }
	/**
	 * Writes the default brushes onto the gauge while _ignoreBrushChanged is true, so
	 * onBrushChanged does not record them as user choices. It then stores them so updateBrushes
	 * can restore them later.
	 */
	public void onInit() {
		
		this.setToolTipContext(new LinearGraphTooltipDataContext());
		// Read once here, so a timeout changed on the gauge later is not seen by this field.
		this._showTooltipTimeout = this.getLinearGauge().getShowToolTipTimeout();
		
		_ignoreBrushChanged = true;
		this.getLinearGauge().setNeedleBrush(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("#CED3D8"); return result; }}.get());
		this.getLinearGauge().setNeedleOutline(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("#B2B9C0"); return result; }}.get());
		this.getLinearGauge().setTickBrush(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("#617583"); return result; }}.get());
		
		    this.getLinearGauge().setScaleBrush(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("#FFC73C"); return result; }}.get());
		
		this.getLinearGauge().setBackingBrush(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("#EBEDEF"); return result; }}.get());
		this.getLinearGauge().setBackingOutline(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("#B2B9C0"); return result; }}.get());
		
		this.getLinearGauge().setMinorTickBrush(new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("rgba(100,107,114,.74)"); return result; }}.get());
		// The scale outline is not set above, so whatever the gauge already holds for it is stored
		// as the default.
		this.storeActualBrush("needle", this.getLinearGauge().getNeedleBrush(), this.getLinearGauge().getNeedleOutline());
		this.storeActualBrush("backing", this.getLinearGauge().getBackingBrush(), this.getLinearGauge().getBackingOutline());
		this.storeActualBrush("scale", this.getLinearGauge().getScaleBrush(), this.getLinearGauge().getScaleOutline());
		this.storeActualBrush("tick", this.getLinearGauge().getTickBrush(), null);
		this.storeActualBrush("minortick", this.getLinearGauge().getMinorTickBrush(), null);
		// _labelBrush already holds its field-initializer brush at this point, because field
		// initializers run before the constructor.
		this.storeActualBrush("label", this._labelBrush, null);
		// From here on, brush property changes reach onBrushChanged as user overrides.
		_ignoreBrushChanged = false;
		
		
	}
	public boolean ready() {
		return true;
	}
	
	
	/**
	 * Non-null while the user has supplied a range palette. Clearing it to null pushes the view's
	 * own _rangeBrushes back onto the gauge.
	 */
	private BrushCollection _userRangeBrushes = null;
	private BrushCollection _userRangeOutlines = null;
	BrushCollection _rangeBrushes;
	BrushCollection _rangeOutlines;
	
	public void onRangeBrushesChanged(BrushCollection oldValue, BrushCollection newValue) {
		if (_ignoreBrushChanged) { return; }
		_userRangeBrushes = newValue;
		if (_userRangeBrushes == null)
		 { this.getLinearGauge().setRangeBrushes(_rangeBrushes); }
	}
	
	public void onRangeOutlinesChanged(BrushCollection oldValue, BrushCollection newValue) {
		if (_ignoreBrushChanged) { return; }
		_userRangeOutlines = newValue;
		if (_userRangeOutlines == null)
		 { this.getLinearGauge().setRangeOutlines(_rangeOutlines); }
	}
	/**
	 * Guard raised around every programmatic brush write in onInit, getDefaultColors and
	 * updateBrushes, so those writes are not mistaken for user changes.
	 */
	private boolean _ignoreBrushChanged = false;
	
	
	private Dictionary__2<String, Dictionary__2<String, Brush>> _actualBrushes;
	/**
	 * The order in which updateBrushes walks the parts; onInit stores an entry for each of these
	 * six names.
	 */
	private String[] _brushNames = {"needle", "backing", "scale", "tick", "minortick", "label" };
	private static Dictionary__2<String, Brush> gradientBrushes = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
	private static BrushCollection rangeBrushes;
	private static BrushCollection rangeOutlines;
	
	/**
	 * Replaces any earlier entry for the name. Tick, minor tick and label pass a null outline
	 * because only their fill is applied.
	 */
	private void storeActualBrush(String name, Brush fill, Brush outline)
	{
		Dictionary__2<String, Brush> dict = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
		dict.setItem("fill", fill);
		dict.setItem("outline", outline);
		this._actualBrushes.setItem(name, dict);
	}
	
	private void getDefaultColors()
	{
		_ignoreBrushChanged = true;
		_ignoreBrushChanged = false;
	}
	
	
	
	
	
	/**
	 * Re-applies the stored defaults to each part whose user override is null, with the guard up
	 * so these writes do not re-enter onBrushChanged as user changes.
	 */
	private void updateBrushes()
	{
		
		_ignoreBrushChanged = true;
		
		
		for (int i = 0, nameslen = this._brushNames.length; i < nameslen; i++) {
			String name = this._brushNames[i];
			this.updateBrush(name, this._actualBrushes.getItem(name));
		}
		
		_ignoreBrushChanged = false;
	}
	
	/**
	 * Example: after the user sets NeedleBrush to X and later to null, _userNeedleBrush is null
	 * again, so the stored needle fill comes back. A NeedleOutline the user still holds is left
	 * alone. The label brush has no user override and is always replaced.
	 */
	private void updateBrush(String name, Dictionary__2<String, Brush> dict)
	 {
		
		Brush colorBrush = dict.getItem("fill");
		Brush outlineBrush = dict.getItem("outline");
		
		switch(name) {
			case "needle":
				
				if (_userNeedleBrush == null) { this.getLinearGauge().setNeedleBrush(colorBrush); }
				if (_userNeedleOutline == null) { this.getLinearGauge().setNeedleOutline(outlineBrush); }
				
			
				break;
			
			case "scale":
				
				if (_userScaleBrush == null) { this.getLinearGauge().setScaleBrush(colorBrush); }
				if (_userScaleOutline == null) { this.getLinearGauge().setScaleOutline(outlineBrush); }
			
				
				break;
			
			case "backing":
				
				if (_userBackingBrush == null) { this.getLinearGauge().setBackingBrush(colorBrush); }
				if (_userBackingOutline == null) { this.getLinearGauge().setBackingOutline(outlineBrush); }
				
				
				break;
			
			case "tick":
				
				
				if (_userTickBrush == null) { this.getLinearGauge().setTickBrush(colorBrush); }
				
				break;
			
			case "minortick":
				
				
				if (_userMinorTickBrush == null) { this.getLinearGauge().setMinorTickBrush(colorBrush); }
				
				break;
			
			case "label":
				
				this._labelBrush = colorBrush;
				break;
				
		}
		
	}
	
	/**
	 * Records the new value as the user override for the named property; names not listed leave
	 * every override unchanged. Only a null new value triggers a full restore of defaults. A
	 * non-Brush value fails the casts with ClassCastException.
	 */
	public void onBrushChanged(String propertyName, Object oldValue, Object newValue) {
		
		Brush oldBrush = (Brush)oldValue;
		Brush newBrush = (Brush)newValue;
		if (_ignoreBrushChanged == false) {
			
			
			
			if ("NeedleBrush".equals(propertyName)) { _userNeedleBrush = newBrush; }
			else if ("NeedleOutline".equals(propertyName)) { _userNeedleOutline = newBrush; }
			else if ("BackingBrush".equals(propertyName)) { _userBackingBrush = newBrush; }
			else if ("BackingOutline".equals(propertyName)) { _userBackingOutline = newBrush; }
			else if ("ScaleBrush".equals(propertyName)) { _userScaleBrush = newBrush; }
			else if ("ScaleOutline".equals(propertyName)) { _userScaleOutline = newBrush; }
			else if ("TickBrush".equals(propertyName)) { _userTickBrush = newBrush; }
			else if ("MinorTickBrush".equals(propertyName)) { _userMinorTickBrush = newBrush; }
			
			
			
			if (newBrush == null) {
					
						updateBrushes();
					
			}
		}
		
	}
	
	private Brush _userNeedleBrush; 
	private Brush _userNeedleOutline;
	private Brush _userBackingBrush; 
	private Brush _userBackingOutline;
	private Brush _userScaleBrush;
	private Brush _userScaleOutline;
	private Brush _userTickBrush;
	private Brush _userMinorTickBrush;
	
	/**
	 * Font and font height are refreshed before the arrange is queued, so the next layout measures
	 * labels with the new font.
	 */
	public void styleUpdated() {
		
		this.getDefaultColors();
		this.updateStyle();
		this.scheduleArrange();
	}
	private boolean _toolTipVisible;
	protected boolean setToolTipVisible(boolean value)
	 {
		this._toolTipVisible = value;
		return value;
	}
	protected boolean getToolTipVisible()
	 {
		return this._toolTipVisible;
	}
	private boolean _toolTipShowPending;
	protected boolean setToolTipShowPending(boolean value)
	 {
		this._toolTipShowPending = value;
		return value;
	}
	protected boolean getToolTipShowPending()
	 {
		return this._toolTipShowPending;
	}
	private CustomContent _tooltip;
	
	private LinearGraphTooltipDataContext _toolTipContext;
	protected LinearGraphTooltipDataContext setToolTipContext(LinearGraphTooltipDataContext value)
	 {
		this._toolTipContext = value;
		return value;
	}
	protected LinearGraphTooltipDataContext getToolTipContext()
	 {
		return this._toolTipContext;
	}
	private int _hideTooltipTimeoutId;
	private int _showTooltipTimeoutId;
	/**
	 * Converts a point into container-local coordinates by subtracting the container offsets, e.g.
	 * (150, 80) with offsets 100 by 50 gives (50, 30).
	 */
	public Point pointToClent(Point p)
	 {
		Size topLeft = this.getContainer().getOffsets();
		return new Point(p.getX() - topLeft.getWidth(), p.getY() - topLeft.getHeight());
	}
	private String _tooltipType = null; 
	/**
	 * An index of -1 with a null type means no tooltip target; getToolTipInfo reports these fields
	 * as they stand.
	 */
	private int _tooltipIndex = -1;
	private Point _tooltipPoint;
	private int _showTooltipTimeout;
	public void showTooltip(Point p, Object data, int index, String type) {
	}
	public void hideTooltip() {
	}
	private void resetTooltip()
	 {
	}
	private void updateTooltip() {
	}
	/**
	 * Handles only the types "range" and "needle"; a null or other type returns an empty context.
	 * For ranges, index must be valid in getRanges().
	 */
	private LinearGraphTooltipDataContext resolveTooltipContext(String tooltipType, int index)
	 {
		LinearGraphTooltipDataContext context = new LinearGraphTooltipDataContext();
		XamLinearGraphRangeImplementation range;
		if (tooltipType != null) {
		switch (tooltipType) {
			case "range":
				range = this.getLinearGauge().getRanges().inner[index];
				
				context.setItem(range);
				context.setItemName(range.getName());
				context.setLabel(range.getName() + ": " + NumberUtil.doubleToString(range.getStartValue()) + "-" + NumberUtil.doubleToString(range.getEndValue()));
				Brush rangeBrush = range.getBrush();
				Brush rangeOutline = range.getOutline();
				// A brush set on the range itself wins; otherwise the palette entry for the same
				// index is used, and the outline follows the same rule.
				context.setBrush(rangeBrush != null ? rangeBrush : this.getLinearGauge().getBrushByIndex(index,this._rangeBrushes));
				context.setOutline(rangeOutline != null ? rangeOutline : this.getLinearGauge().getBrushByIndex(index,this._rangeOutlines));
				context.setThickness( range.getStrokeThickness());
				break;
			case "needle":
				context.setItem(this.getLinearGauge().getValue());
				context.setItemName(this.getLinearGauge().getNeedleName());
				// Without a needle name the label is only the value; otherwise it reads name, ":
				// ", value.
				context.setLabel(this.getLinearGauge().getNeedleName() != null ? this.getLinearGauge().getNeedleName() + ": " + NumberUtil.doubleToString(this.getLinearGauge().getValue()) : NumberUtil.doubleToString(this.getLinearGauge().getValue()));
				context.setBrush(this.getLinearGauge().getNeedleBrush());
				context.setOutline(this.getLinearGauge().getNeedleOutline());
				context.setThickness( this.getLinearGauge().getNeedleStrokeThickness());
				break;
			}
		}
		return context;
	}
	
	/**
	 * Both fields stay null until onContainerProvided runs, so anything that reaches them earlier
	 * fails.
	 */
	private ComponentContainer _container; protected ComponentContainer getContainer() { return _container; }
	private RenderingContext _context; protected RenderingContext getContext() { return _context; }
	
	
	public void onContainerProvided(Object container) {
		this._container = (ComponentContainer)container;
		_context = _container.getRenderingContext(false);
		
		// Delegate.combine appends to the handlers already present instead of replacing them.
		this._container.setSizeChanged(Delegate.combine(this._container.getSizeChanged(), new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			 {
				handleSizeChanged(width, height);
			}
		}));
		
		this._container.setInvalidated(Delegate.combine(this._container.getInvalidated(), new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderContext)
			 {
				handleInvalidated(renderContext);
			}
		}));
		
		// The viewport is sized before the first render, because render clears exactly the
		// viewport rectangle. styleUpdated needs the container for its default font.
		this.onContainerResized();
		this.styleUpdated();
		this.getContext().setFont(this._font);
		
		this.render();
	}
	
	
	/**
	 * Advances the gauge animation by one tick per invalidation and requests another one while it
	 * is still active, so frames keep coming until the animation ends.
	 */
	private void handleInvalidated(IRenderer renderContext)
	
	{
		
		
		
		if (getLinearGauge().getAnimator().animationActive())
		{
			getLinearGauge().getAnimator().tick();
			if (getLinearGauge().getAnimator().animationActive())
			{
				this._container.invalidate();
			}
		}
		
		
		
		
		// A pending arrange runs before painting, so the frame shows geometry from the latest
		// layout rather than the previous one.
		if (this._scheduled)
		 { this.arrange(); }
		this.render();
	}
	private void handleSizeChanged(double width, double height)
	
	{
		this.onContainerResized();
	}
	
	/**
	 * Rounds to whole pixels, e.g. a container of 300.6 by 99.4 gives a viewport of 301 by 99 at
	 * the origin. Both viewports receive the same rectangle.
	 */
	public void onContainerResized()
	{
		
		double width = (double)Math.round(this.getContainer().getWidth());
		double height = (double)Math.round(this.getContainer().getHeight());
		this.getLinearGauge().setViewport(new Rect(0.0, 0.0, width, height));
		this.getLinearGauge().setBackingViewport(new Rect(0.0, 0.0, width, height));
	}
	/**
	 * The invalidation leads to handleInvalidated and a repaint; before a container exists,
	 * nothing is requested.
	 */
	public void arrangeComplete() {
	if (_container != null)
	{
	_container.invalidate();
	}
	}
	
	private List__1<Path> _rangesInOrder;
	/**
	 * Keeps the caller's list as is; render draws it in list order, so later entries paint over
	 * earlier ones.
	 */
	public void setRangeRenderOrder(List__1<Path> ranges) {
		_rangesInOrder = ranges;
	}
	
	
	
	
	/**
	 * Clears the viewport, then paints back to front: backing, scale, ranges, labels, tick paths,
	 * and the needle last so it stays on top. Before each label the font is set again on the
	 * shared context.
	 */
	private void render() {
		
		getContext().clearRectangle(getLinearGauge().getViewport()._left, getLinearGauge().getViewport()._top, getLinearGauge().getViewport()._width, getLinearGauge().getViewport()._height);
		
		//render backing
		getContext().renderPath(_backingPath);
		
		//render scale
		getContext().renderPath(_scalePath);
		
		//render ranges
		if (_rangesInOrder != null) {
			for (int i = 0; i < _rangesInOrder.getCount(); i++) {
				getContext().renderPath(_rangesInOrder.inner[i]);
			}
		}
		
		
	
		 //labels
		for (int i =0; i < this.getActiveLabels().getCount(); i++) {
			getContext().setFont(_font);
			getContext().renderTextBlock(this.getActiveLabels().inner[i]);
		}
		
		//tickmarks
		for (int i =0; i < this.getActivePaths().getCount(); i++) {
			getContext().renderPath(this.getActivePaths().inner[i]);
		}
		//needle
		getContext().renderPath(_needlePath);
		
	}
	
	/**
	 * Takes the gauge font or, when it is null, the container's default, then recomputes the
	 * cached font height. A black font brush is pushed to the gauge only when none is set, so a
	 * user-set font brush is kept.
	 */
	public void updateStyle() {
		if (getLinearGauge().getFont() != null)
		 {
			this._font = getLinearGauge().getFont();
		}
		else
		 {
			this._font = FontUtil.getFont(this.getContainer());
		}
		if (this.getContext() != null) {
			this.getContext().setFont(this._font);
		}
		this._currentFontHeight = getCurrentFontHeight(this._font);
		
		if (getLinearGauge().getFontBrush() == null)
		 {
			this._fontBrush
					= new Brush();
			this._fontBrush.setFill("black");
			getLinearGauge().setFontBrush(this._fontBrush);
		}
		
		
		
	}
	
	/**
	 * Anything that is not a TextBlock with text measures 0. The context font is set first because
	 * measurement uses the context's current font. With TEXT_MARGIN at 0, a measured 24.5 returns
	 * 24.5.
	 */
	public double getDesiredWidth(Object element)
	 {
		TextBlock tb = Caster.dynamicCast(element, TextBlock.class);
		if (tb!=null && tb.getText() != null) {	
			this.getContext().setFont(this._font);
			return this.getContext().measureTextWidth(tb.getText()) + TEXT_MARGIN;
		}
		return 0.0;
		
	}
	
		
		private static final double TEXT_MARGIN = 0.0;
		/**
		 * The height is the one cached font height shared by all labels, not measured per text; if
		 * it is NaN, the container's font height is used instead.
		 */
		public Size getLabelSize(TextBlock tb)
		 {
		
			if (Double.isNaN(this._currentFontHeight)) {
				this._currentFontHeight = getCurrentFontHeight(null);
			}
			double width = this.getDesiredWidth(tb);
			
			double height = this._currentFontHeight;
			
			return new Size(width, height);
		}
		
	private Brush _labelBrush =  new java.util.function.Supplier<Brush>() {public Brush get() { Brush result = new Brush(); result.setFill("black"); return result; }}.get();
	/**
	 * A null brush falls back to the label brush, which updateBrushes can replace.
	 */
	public void setTextBrush(TextBlock tb, Brush b)
	 {
		if (b!=null)
			tb.setFill(b);
		else tb.setFill(_labelBrush);
	}
	
	/**
	 * exportViewShapes later reads these canvas coordinates back as the label position.
	 */
	public void positionLabel(TextBlock tb, double x, double y)
	 {
		tb.setCanvasLeft(x);
		tb.setCanvasTop(y);
	}
	
	public void positionDrawingCanvas(double x, double y)
	 {
	}
	public void positionTitlesCanvas(double x, double y)
	 {
	}
	
	/**
	 * A null font asks the container for its current font height; otherwise FontUtil measures the
	 * given font string.
	 */
	public double getCurrentFontHeight(String font) {
		if (font == null) return this.getContainer().getCurrentFontHeight();
		return FontUtil.getCurrentFontHeight(font);
	}
	/**
	 * Font used until updateStyle replaces it with the gauge's font or the container's default.
	 */
	private String _font = "Verdana;12";
	private Brush _fontBrush;
	private double _currentFontHeight;
	
	
	
	
	
	
	
	
	
	/**
	 * True from a scheduleArrange call until arrange runs, so repeated requests collapse into one
	 * arrangement.
	 */
	boolean _scheduled = false;  
	
	/**
	 * Only the first call queues a pending action. Without a container the flag still turns true,
	 * and the next handleInvalidated runs the arrange.
	 */
	public void scheduleArrange() {
		if (!this._scheduled) {
			this._scheduled = true;
			if (this._container != null) {
				this._container.makePending(new Action() { 
					public void invoke() {
						
						
						
						arrange();
						
						
					} 
				});
			}
		}
	}
	
	/**
	 * The flag is cleared before arrangeGauge, so a scheduleArrange raised during arrangement
	 * queues a fresh pass instead of being lost. Whichever of the pending action or
	 * handleInvalidated comes first does the work.
	 */
	public void arrange() {
		if (this._scheduled) {
			this._scheduled = false;
			this.getLinearGauge().arrangeGauge();
		}
	}
	
	/**
	 * Requires a provided container.
	 */
	public void flush() {
		this._container.forceInvalidate();
	}
	
	/**
	 * Exports only visible labels, tick paths and ranges. Collapsed objects are kept for reuse,
	 * not for display. Ranges are exported in render order; none are exported before
	 * setRangeRenderOrder has supplied them.
	 */
	public void exportViewShapes(LinearGaugeVisualData linearGauge) {
	
	
		// The three fixed paths are exported whatever their visibility.
		linearGauge.setScalePath(new PathVisualData("Scale",this._scalePath));
		
		linearGauge.setNeedlePath(new PathVisualData("Needle",this._needlePath));
		
		linearGauge.setBackingPath(new PathVisualData("Backing",this._backingPath));
	
		String font = this._font;
		
		IEnumerator__1<TextBlock> labels = this.getActiveLabels().getEnumerator();
		while (labels.moveNext()) {
			TextBlock tb = labels.getCurrent();
			
			if (tb.getVisibility() == Visibility.VISIBLE)
			{
				// Font info comes from the view's current font string, combined with the text
				// block's own settings.
				FontInfo fi = FontUtil.getFontInfo(tb, font);
				LinearGraphScaleLabelVisualData label = new LinearGraphScaleLabelVisualData();
				label.setLabelValue(tb.getText());
				label.setLabelPosition(new Point(tb.getCanvasLeft(), tb.getCanvasTop()));
				
				label.setLabelSize(this.getLabelSize(tb));
				label.setAppearance(AppearanceHelper.fromTextElement(tb, fi));
				linearGauge.getScaleLabels().add(label);
			}
		}
		
		IEnumerator__1<Path> paths = this.getActivePaths().getEnumerator();
		while (paths.moveNext()) {
			Path p = paths.getCurrent();
			
			if (p.getVisibility() == Visibility.VISIBLE)
			{
				LinearGraphScaleTickmarkVisualData tick = new LinearGraphScaleTickmarkVisualData();
				tick.setTickPath(new PathVisualData("tickmarks", p));
				
				linearGauge.getScaleTickmarks().add(tick);
			}
		}
		// Entries come from the latest setRangeRenderOrder list, in drawing order.
		IEnumerator__1<Path> ranges = this._rangesInOrder.getEnumerator();
		while (ranges.moveNext()) {
			Path p = ranges.getCurrent();
			if (p.getVisibility() == Visibility.VISIBLE)
			{
				
				LinearGraphRangeVisualData range = new LinearGraphRangeVisualData();
				PathVisualData rangePath = new PathVisualData("range", p);
				range.setRangePath(rangePath);
				
				linearGauge.getRanges().add(range);
			}
		}
		
	
	}
	
	// Paths + Ranges
	
	
	public void rangePathActivate(Path p)
	 {
		p.setVisibility(Visibility.VISIBLE);
	}
	public void rangePathDeactivate(Path p)
	 {
		p.setVisibility(Visibility.COLLAPSED);
	}
	/**
	 * Removes the path from the pool but not from _rangesInOrder.
	 */
	public void rangePathDestroy(Path p)
	 {
		this.getActiveRangePaths().remove(p);
	}
	/**
	 * Adds only to the range pool; the path is drawn and exported once it also appears in the list
	 * passed to setRangeRenderOrder.
	 */
	public Path rangePathCreate()
	 {
		Path p = new Path();
		this.getActiveRangePaths().add(p);
		return p;
	}
	
	public void titleActivate(TextBlock tb)
	 {
		tb.setVisibility(Visibility.VISIBLE);
	}
	public void titleDeactivate(TextBlock tb)
	 {
		tb.setVisibility(Visibility.COLLAPSED);
	}
	public void titleDestroy(TextBlock tb)
	 {
		this.getActiveTitles().remove(tb);
	}
	/**
	 * Titles follow the same pool rules as the labels: created into the list, shown or collapsed
	 * for reuse, removed on destroy.
	 */
	public TextBlock titleCreate()
	 {
		TextBlock tb = new TextBlock();
		this.getActiveTitles().add(tb);
		return tb;
	}
	
	// Paths
	public void pathActivate(Path p)
	 {
		p.setVisibility(Visibility.VISIBLE);
	}
	public void pathDeactivate(Path p)
	 {
		p.setVisibility(Visibility.COLLAPSED);
	}
	public void pathDestroy(Path p)
	 {
		this.getActivePaths().remove(p);
	}
	/**
	 * The new path joins the tick list at once, so render draws it on the next frame.
	 */
	public Path pathCreate()
	 {
		Path p = new Path();
		this.getActivePaths().add(p);
		return p;
	}
	
	public void labelActivate(TextBlock tb)
	 {
		tb.setVisibility(Visibility.VISIBLE);
	}
	public void labelDeactivate(TextBlock tb)
	 {
		tb.setVisibility(Visibility.COLLAPSED);
	}
	public void labelDestroy(TextBlock tb)
	 {
		this.getActiveLabels().remove(tb);
	}
	/**
	 * A new label is drawn from the next frame, and it is exported only while it is VISIBLE.
	 */
	public TextBlock labelCreate()
	 {
		TextBlock tb = new TextBlock();
		this.getActiveLabels().add(tb);
		return tb;
	}
	
	/**
	 * Returns null until onInit has created the tooltip context; otherwise it returns a new object
	 * holding the current index, point, type and context.
	 */
	public ToolTipInfo getToolTipInfo() {
		if (this.getToolTipContext() == null) return null;
		return new java.util.function.Supplier<ToolTipInfo>() {public ToolTipInfo get() { ToolTipInfo result = new ToolTipInfo(); result.setIndex(_tooltipIndex); result.setPoint(_tooltipPoint); result.setType(_tooltipType); result.setDataContext(getToolTipContext()); return result; }}.get();
	}
	
}
