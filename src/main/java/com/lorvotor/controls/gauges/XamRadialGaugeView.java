/*
 * Connects a radial gauge implementation to a component container. It owns the paths and text
 * blocks the gauge draws into, supplies default brushes, schedules arrange passes and repaints on
 * every container invalidation. onContainerProvided stores the container and its rendering
 * context, chains size-changed and invalidated handlers, sizes the viewport and then runs
 * styleUpdated. Each invalidation advances the animator, runs any pending arrange and then calls
 * render, which draws from the shared path fields and the label and path lists. Brushes the user
 * sets are recorded in the _user fields so that default brushes never override them, and
 * _ignoreBrushChanged stops the view's own brush assignments from being recorded as user choices.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.Delegate;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.gauges.visualdata.GaugeVisualData;
import com.lorvotor.controls.gauges.visualdata.RangeVisualData;
import com.lorvotor.controls.gauges.visualdata.ScaleLabelVisualData;
import com.lorvotor.controls.gauges.visualdata.ScaleTickmarkVisualData;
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
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.util.StringHelper;

/**
 * View half of the radial gauge: it creates, pools and draws the visual elements whose geometry
 * the gauge implementation computes.
 */
public class XamRadialGaugeView
{
	
	public  XamRadialGaugeView (XamRadialGaugeImplementation gauge)
	{
		this.setGauge(gauge);
		// Maps an element name to a small style table holding "background-color" and optionally
		// "border-color", which updateBrush turns into Brush objects.
		this._actualBrushes = new Dictionary__2<String, Dictionary__2<String, String>>(
				new TypeInfo(String.class), 
				new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
		// One entry per name in _brushNames, because updateBrushes looks up every one of them; a
		// null outline leaves out the border key, so updateBrush yields a null outline brush for
		// that element.
		this.setActualBrush("needle", "#CED3D8", "#B2B9C0");
		this.setActualBrush("needlePivot", "#CED3D8", "#B2B9C0");
		this.setActualBrush("backing", "#EBEDEF", "#B2B9C0");
		this.setActualBrush("scale", "#FFC73C", null);
		this.setActualBrush("tick", "#617583", null);
		this.setActualBrush("minorTick", "rgba(100,107,114,.74)", null);
		this.setActualBrush("label", "black", null);
		this.setActiveLabels(new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
		this.setActivePaths(new List__1<Path>(new TypeInfo(Path.class)));
		this.setActiveRangePaths(new List__1<Path>(new TypeInfo(Path.class)));
	}

	private XamRadialGaugeImplementation _gauge;
	protected XamRadialGaugeImplementation setGauge(XamRadialGaugeImplementation value)
	{
		return this._gauge = value;
	}
	protected XamRadialGaugeImplementation getGauge()
	{
		return this._gauge;
	}


	/**
	 * Label pool: create and destroy add to and remove from the active list, while activate and
	 * deactivate only toggle visibility, so a deactivated label stays in the list until destroyed.
	 */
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

	public TextBlock labelCreate()
	{
		TextBlock tb = new TextBlock();
		this.getActiveLabels().add(tb);
		return tb;
	}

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
	 * Tick and other scale paths are kept in the active path list, which render draws after the
	 * labels and exportViewShapes reports as tickmarks.
	 */
	public Path pathCreate()
	{
		Path p = new Path();
		this.getActivePaths().add(p);
		return p;
	}

	public void rangePathActivate(Path p)
	{
		p.setVisibility(Visibility.VISIBLE);
	}
	public void rangePathDeactivate(Path p)
	{
		p.setVisibility(Visibility.COLLAPSED);
	}
	public void rangePathDestroy(Path p)
	{
		this.getActiveRangePaths().remove(p);
	}
	/**
	 * Range paths are tracked here for export only; render draws ranges from _rangesInOrder, which
	 * must be supplied separately through setRangeRenderOrder.
	 */
	public Path rangePathCreate()
	{
		Path p = new Path();
		this.getActiveRangePaths().add(p);
		return p;
	}
	private List__1<Path> _activeRangePaths;
	List__1<Path> setActiveRangePaths(List__1<Path> value)
	{
		return this._activeRangePaths = value;
	}
	List__1<Path> getActiveRangePaths()
	{
		return this._activeRangePaths;
	}
	private List__1<Path> _activePaths;
	List__1<Path> setActivePaths(List__1<Path> value)
	{
		return this._activePaths = value;
	}
	List__1<Path> getActivePaths()
	{
		return this._activePaths;
	}
	private List__1<TextBlock> _activeLabels;
	List__1<TextBlock> setActiveLabels(List__1<TextBlock> value)
	{
		return this._activeLabels = value;
	}
	List__1<TextBlock> getActiveLabels()
	{
		return this._activeLabels;
	}

	/**
	 * The view needs no asynchronous setup, so it reports itself ready at once.
	 */
	public boolean ready()
	{ 
		return true; 
	}

	/**
	 * The needle's render transform is also applied to the underlay and overlay paths in render,
	 * and exportViewShapes expects it to be a TransformGroup whose first child is a
	 * RotateTransform.
	 */
	Path _needlePath = new Path();
	public Path getNeedlePath()
	{
		return _needlePath; 
	}
	Path _scalePath = new Path();
	public Path getScalePath()
	{
		return _scalePath; 
	}

	/**
	 * Returns 0 unless the element is a TextBlock with non-null text and a rendering context
	 * exists; the context font is set first because the measured width depends on it.
	 */
	public double getDesiredWidth(Object element)
	{
		TextBlock tb = Caster.dynamicCast(element, TextBlock.class);
		if (null != tb)
		{
			if (null != tb.getText())
			{
				if (this._context != null)
				{
					this._context.setFont(this._font);
					return this._context.measureTextWidth(tb.getText());
				}
			}
		}
		return 0;
	}

	/**
	 * Font height is computed once from the container's current font and cached, with NaN marking
	 * "not yet computed"; width comes from getDesiredWidth.
	 */
	public Size getLabelSize(TextBlock tb)
	{
		if (Double.isNaN(this._currentFontHeight))
		{
			this._currentFontHeight = this.getCurrentFontHeight(null);  
		}
		double width = this.getDesiredWidth(tb);
		double height = this._currentFontHeight;
		return new Size(width, height);
	}

	/**
	 * Element names updateBrushes walks, in this order; each must match a case in updateBrush and
	 * a key in _actualBrushes.
	 */
	private String [] _brushNames = new String[] {"needle", "needlePivot", "backing", "scale", "tick", "minorTick", "label" };

	BrushCollection _rangeBrushes;
	BrushCollection _rangeOutlines;

	private void getDefaultColors()
	{
		this._ignoreBrushChanged = true; 
		this._ignoreBrushChanged = false;
	}

	/**
	 * Raises _ignoreBrushChanged for the whole pass so that the gauge brush setters called from
	 * updateBrush are not recorded by onBrushChanged as user brushes.
	 */
	private void updateBrushes()
	{
		this._ignoreBrushChanged = true;
		int namesCount = this._brushNames.length;
		for (int i = 0; i < namesCount; i++)
		{
			String name = this._brushNames[i];
			Dictionary__2<String, String> brushValues = this._actualBrushes.getItem(name);
			this.updateBrush(name, brushValues);
		}
		this._ignoreBrushChanged = false;
	}
	private void setActualBrush(String name, String fill, String outline)
	{
		Dictionary__2<String, String> values = new Dictionary__2<String, String>(
				new TypeInfo(String.class), new TypeInfo(String.class));
		values.setItem("background-color", fill);
		if (null != outline)
		{
			values.setItem("border-color", outline);
		}
		this._actualBrushes.setItem(name, values);
	}
	/**
	 * Builds a Brush for each style key present; a key with a null value still yields an empty
	 * Brush, while a missing key leaves that brush null. Each default is applied only where the
	 * matching user brush is null. For example, with a user needle brush but no user outline, only
	 * NeedleOutline is replaced. The label brush is kept locally for setTextBrush.
	 */
	private void updateBrush(String name, Dictionary__2<String, String> actualValues)
	{
		Brush colorBrush = null;
		Brush outlineBrush = null;
		IEnumerator__1<String> en = actualValues.getKeys().getEnumerator();
		while (en.moveNext())
		{
			String key = en.getCurrent();
			switch (key)
			{
				case "background-color":
					colorBrush = new Brush();
					if (null != actualValues.getItem(key))
					{
						colorBrush.setFill(actualValues.getItem(key));
					}
				break;
				case "border-color":
					outlineBrush = new Brush();
					if (null != actualValues.getItem(key))
					{
						outlineBrush.setFill(actualValues.getItem(key));
					}
				break;
				default:
				break;
			}
		}
		switch (name)
		{
			case "needle":
				if (null == this._userNeedleBrush)
				{
					this.getGauge().setNeedleBrush(colorBrush);
				}
				if (null == this._userNeedleOutline)
				{
					this.getGauge().setNeedleOutline(outlineBrush);
				}
			break;
			case "needlePivot":
				if (null == this._userNeedlePivotBrush)
				{
					this.getGauge().setNeedlePivotBrush(colorBrush);
				}
				if (null == this._userNeedlePivotOutline)
				{
					this.getGauge().setNeedlePivotOutline(outlineBrush);
				}
			break;
			case "backing":
				if (null == this._userBackingBrush)
				{
					this.getGauge().setBackingBrush(colorBrush);
				}
				if (null == this._userBackingOutline)
				{
					this.getGauge().setBackingOutline(outlineBrush);
				}
			break;
			case "scale":
				if (null == this._userScaleBrush)
				{
					this.getGauge().setScaleBrush(colorBrush);
				}
			break;
			case "tick":
				if (null == this._userTickBrush)
				{
					this.getGauge().setTickBrush(colorBrush);
				}
			break;
			case "minorTick":
				if (null == this._userMinorTickBrush)
				{
					this.getGauge().setMinorTickBrush(colorBrush);
				}
			break;
			case "label":
				this._labelBrush = colorBrush;
			break;
		}
	}

	/**
	 * True while the view itself assigns brushes, so brush-change callbacks in that window do not
	 * count as user changes.
	 */
	private boolean _ignoreBrushChanged = false;

	/**
	 * Pushes the same default colors as the constructor table straight to the gauge under the
	 * ignore flag; the label color is handled by the initializer of _labelBrush instead.
	 */
	public void onInit()
	{
		this._ignoreBrushChanged = true;
		Brush needleBrush = new Brush();
		needleBrush.setFill("#CED3D8");
		this.getGauge().setNeedleBrush(needleBrush);
		Brush needleOutline = new Brush();
		needleOutline.setFill("#B2B9C0");
		this.getGauge().setNeedleOutline(needleOutline);
		Brush tickBrush = new Brush();
		tickBrush.setFill("#617583");
		this.getGauge().setTickBrush(tickBrush);
		Brush scaleBrush = new Brush();
		scaleBrush.setFill("#FFC73C");
		this.getGauge().setScaleBrush(scaleBrush);
		Brush backingBrush = new Brush();
		backingBrush.setFill("#EBEDEF");
		this.getGauge().setBackingBrush(backingBrush);
		Brush backingOutline = new Brush();
		backingOutline.setFill("#B2B9C0");
		this.getGauge().setBackingOutline(backingOutline);
		Brush needlePivotBrush = new Brush();
		needlePivotBrush.setFill("#CED3D8");
		this.getGauge().setNeedlePivotBrush(needlePivotBrush);
		Brush needlePivotOutline = new Brush();
		needlePivotOutline.setFill("#B2B9C0");
		this.getGauge().setNeedlePivotOutline(needlePivotOutline);
		Brush minorTickBrush = new Brush();
		minorTickBrush.setFill("rgba(100,107,114,.74)");
		this.getGauge().setMinorTickBrush(minorTickBrush);
		this._ignoreBrushChanged = false;
	}

	/**
	 * Coalesces arrange requests, so several scheduleArrange calls before the next arrange give a
	 * single arrangeGauge.
	 */
	boolean _scheduled = false;

	/**
	 * With no container yet the flag is still set but nothing is queued, and the pending arrange
	 * then runs on the next handleInvalidated.
	 */
	public void scheduleArrange()
	{
		if (false == _scheduled)
		{
			_scheduled = true;
			if (_container != null)
			{
				_container.makePending(new Action()
				{
					public void invoke()
					{
						XamRadialGaugeView.this.arrange();
					}
				});
			}
		}
	}
	public void arrange()
	{
		// The flag is cleared before arrangeGauge, so a scheduleArrange made during arranging
		// queues a fresh pass instead of being lost.
		if (_scheduled)
		{
			_scheduled = false;
			this.getGauge().arrangeGauge();
		}
	}
	/**
	 * Requires a container; it forces a repaint rather than waiting for the next scheduled
	 * invalidation.
	 */
	public void flush()
	{
		this._container.forceInvalidate();
	}

	public void positionLabel(TextBlock tb, double x, double y)
	{
		tb.setCanvasLeft(x);
		tb.setCanvasTop(y);
	}

	String _font = null;
	Brush _fontBrush = new Brush();
	ComponentContainer _container;
	RenderingContext _context;
	
	public void onContainerProvided(Object container)
	{
        final ComponentContainer componentContainer = (ComponentContainer)container;
		this._container = componentContainer;
		// The context must be stored before styleUpdated below, because updateStyle applies the
		// font to it and render and text measurement use it.
		this._context = this._container.getRenderingContext(false);		
		// Delegate.combine chains this handler onto any existing one rather than replacing it.
		componentContainer.setSizeChanged(Delegate.combine(componentContainer.getSizeChanged(), new ContainerSizeChangedEventHandler()
		{
			public void invoke(double x, double y)
			{
				XamRadialGaugeView.this.handleSizeChanged(x, y);
			}
		}));
		componentContainer.setInvalidated(Delegate.combine(componentContainer.getInvalidated(), new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer ctx)
			{
				XamRadialGaugeView.this.handleInvalidated(ctx);
			}
		}));
		// Viewport sizing needs _container, which is why it runs only after the container is
		// stored.
		this.onContainerResized();
		this.styleUpdated();
	}
	void handleSizeChanged(double x, double y)
	{
		this.onContainerResized();
	}

	/**
	 * While an animation is active each repaint advances it one step and requests another
	 * invalidation, which keeps frames coming until it ends; a pending arrange runs before render
	 * so the drawing uses current geometry.
	 */
	void handleInvalidated(IRenderer renderContext)
	{
		if (this.getGauge().getAnimator().animationActive())
		{
			this.getGauge().getAnimator().tick();
			if (this.getGauge().getAnimator().animationActive())
			{
				this._container.invalidate();
			}
		}
		if (_scheduled)
		{
			this.arrange();
		}
		render();
	}

	/**
	 * A null brush falls back to the label brush derived from the "label" style entry.
	 */
	public void setTextBrush(TextBlock tb, Brush b)
	{
		if (null != b)
		{
			tb.setFill(b);
		}
		else
		{
			tb.setFill(this._labelBrush);
		}
	}
	/**
	 * Refreshes colors and font, then asks for an arrange because label sizes depend on the font.
	 */
	public void styleUpdated()
	{
		this.getDefaultColors();
		this.updateStyle();
		this.scheduleArrange();
	}

	/**
	 * The gauge's own font takes precedence over the container font; the context font is changed
	 * only when a font was found.
	 */
	public void updateStyle()
	{
		if (null != this.getGauge().getFont())
		{
			this._font = this.getGauge().getFont();
		}
		else
		{
			this._font = FontUtil.getFont(_container);
		}
		if (_context != null)
		{
			if (null != this._font)
			{
				this._context.setFont(this._font);
			}
		}
	}

	/**
	 * Called after the gauge finishes arranging, so the new geometry is painted on the next
	 * invalidation.
	 */
	public void arrangeComplete()
	{
		if (null != this._container)
		{
			this._container.invalidate();
		}
	}

	/**
	 * Starts as black so labels have a fill before any brush update replaces it.
	 */
	private Brush _labelBrush = new Brush();
	{
		this._labelBrush.setFill("black");
	}

	/**
	 * Requires the rendering context, so it only works after a container is provided. Draw order
	 * sets stacking: backing, scale, ranges, then the needle group, labels and finally the active
	 * paths on top.
	 */
	private void render()
	{
		this._context.clearRectangle(this.getGauge().getViewport()._left, this.getGauge().getViewport()._top, 
			this.getGauge().getViewport()._width, this.getGauge().getViewport()._height);
		
		this._context.renderPath(this._backingPath);
		this._context.renderPath(this._scalePath);
		if (null != this._rangesInOrder)
		{
			for (int i = 0; i < this._rangesInOrder.getCount(); i++)
			{
				this._context.renderPath(this._rangesInOrder.inner[i]);
			}
		}
		// save and restore confine the needle transform to the underlay, needle and overlay paths,
		// so labels and ticks draw untransformed.
		_context.save();
		this._context.applyTransform(this._needlePath.getRenderTransform());
		this._context.renderPath(this._underlayPath);
		this._context.renderPath(this._needlePath);
		this._context.renderPath(this._overlayPath);
		this._context.restore();
		
        for (int labelIndex = 0; labelIndex < this.getActiveLabels().getCount(); labelIndex++)
        {
        	// The font is set again before each label, since rendering another element may have
        	// changed the context font.
        	_context.setFont(_font);
			
        	_context.renderTextBlock(this.getActiveLabels().inner[labelIndex]);
        }
        for (int pathIndex = 0; pathIndex < this.getActivePaths().getCount(); pathIndex++)
        {
        	this._context.renderPath(this.getActivePaths().inner[pathIndex]);
        }
	}
	private double _currentFontHeight = java.lang.Double.NaN;

	/**
	 * A null font means the container's current font; otherwise the height is worked out from the
	 * given font string.
	 */
	public double getCurrentFontHeight(String font)
	{
        if (font == null)
        {
            return this._container.getCurrentFontHeight();
        }
        else
        {
            return FontUtil.getCurrentFontHeight(font);
        }
	}

    /**
     * Order in which range paths are drawn; while it is null, render draws no ranges.
     */
    private List__1<Path> _rangesInOrder;
    public void setRangeRenderOrder(List__1<Path> ranges)
    {
        this._rangesInOrder = ranges;
    }
    public Path getBackingPath()
    {
        return _backingPath;
    }
    public Path getUnderlayPath()
    {
        return _underlayPath;
    }
    public Path getOverlayPath()
    {
        return _overlayPath;
    }

    private int _canvasWidth = -1;
    private int _canvasHeight = -1;

    /**
     * A non-null value means the user chose this brush, so updateBrush leaves it alone; null means
     * the default from _actualBrushes applies.
     */
    private Brush _userNeedleBrush;
    private Brush _userNeedleOutline;
    private Brush _userNeedlePivotBrush;
    private Brush _userNeedlePivotOutline;
    private Brush _userBackingBrush;
    private Brush _userBackingOutline;
    private Brush _userScaleBrush;
    private Brush _userTickBrush;
    private Brush _userMinorTickBrush;
    
	Path _backingPath = new Path();
	Path _overlayPath = new Path();
	Path _underlayPath = new Path();
	
	private static final double TEXT_MARGIN = 0;  

	private Dictionary__2<String, Dictionary__2<String, String>> _actualBrushes;

	/** 
	 * Size of container changed.
	 * Updates the gauge viewport to the container's size.
	 */
	public void onContainerResized()
	{

		double width = this._container.getWidth();
		double height = this._container.getHeight();

		// The viewport always starts at the origin and spans the whole container.
		this.getGauge().setViewport(new Rect(0, 0, width, height));

	}

	public void exportViewShapes(GaugeVisualData gauge)
	{
		gauge.setScalePath(new PathVisualData("Scale", this._scalePath));
		gauge.setNeedlePath(new PathVisualData("Needle", this._needlePath));

		// Reads the needle angle from the first child of the needle's transform group; this cast
		// fails unless the transform has that exact shape.
		double needleAngle = ((RotateTransform)(((TransformGroup)_needlePath.getRenderTransform()).getChildren().inner)[0]).getAngle();
		gauge.getNeedle().setAngle(needleAngle);

		gauge.setBackingPath(new PathVisualData("Backing", _backingPath));
		gauge.setOverlayPath(new PathVisualData("Overlay", _overlayPath));
		gauge.setUnderlayPath(new PathVisualData("Underlay", _underlayPath));

        String fontFamily = "Helvetica";

        if (this._font != null)
        {
            String[] fontElements = StringHelper.split(this._font, ';');
            if (fontElements.length > 0)
            {
                fontFamily = fontElements[0];
            }
        }

        {
        	// Only visible labels are exported, so deactivated pooled labels are skipped; position
        	// comes from their canvas coordinates and size from getLabelSize.
        	IEnumerator__1<TextBlock> tbEnum = this.getActiveLabels().getEnumerator(); 
            while (tbEnum.moveNext())
            {
            	TextBlock tb = tbEnum.getCurrent(); 
            	if (tb.getVisibility() == Visibility.VISIBLE)
                {
            		FontInfo fontInfo = FontUtil.getFontInfo(tb, this._font);

                	ScaleLabelVisualData label = new ScaleLabelVisualData();
                    label.setLabelValue(tb.getText());
                    label.setLabelPosition(new Point(tb.getCanvasLeft(), tb.getCanvasTop()));
                    label.setLabelSize(this.getLabelSize(tb));
                    label.setAppearance(AppearanceHelper.fromTextElement(tb, fontInfo));
                    gauge.getScaleLabels().add(label);
                }
            }

            // Visible active paths are exported as tickmarks, which matches their use as scale
            // tick paths.
            IEnumerator__1<Path> pathEnum = this.getActivePaths().getEnumerator();
        	while (pathEnum.moveNext())
            {
            	Path p = pathEnum.getCurrent();
            	if (p.getVisibility() == Visibility.VISIBLE)
                {
                    ScaleTickmarkVisualData tickMark = new ScaleTickmarkVisualData();
                    tickMark.setTickPath(new PathVisualData("tickmarks", p));
                    gauge.getScaleTickmarks().add(tickMark);
                }
            }

            // Ranges are exported from the active range list, not from _rangesInOrder, so export
            // does not depend on the render order being set.
            IEnumerator__1<Path> rangePathEnum = this.getActiveRangePaths().getEnumerator();
        	while (rangePathEnum.moveNext())
            {
            	Path rangePath = rangePathEnum.getCurrent();
            	if (rangePath.getVisibility() == Visibility.VISIBLE)
                {
                    RangeVisualData rangeVis = new RangeVisualData();
                    PathVisualData rangeVisPath = new PathVisualData("range", rangePath);
                    rangeVis.setRangePath(rangeVisPath);
                    gauge.getRanges().add(rangeVis);
                }
            }
        }
	}

	/**
	 * Records the new brush as the user's choice for the named property; names outside the list
	 * are ignored. A null new brush clears that choice, and updateBrushes then restores the
	 * default. For example, setting NeedleBrush to null makes updateBrushes give the gauge a fresh
	 * default needle Brush.
	 */
	public void onBrushChanged(String propertyName, Object oldBrush, Object newBrush)
	{
		Brush oBrush =(Brush)oldBrush, nBrush =(Brush)newBrush;
		if (! this._ignoreBrushChanged)
		{
			switch (propertyName)
			{
				case "NeedleBrush":
					this._userNeedleBrush = nBrush;
				break;
				case "NeedleOutline":
					this._userNeedleOutline = nBrush;
				break;
				case "NeedlePivotBrush":
					this._userNeedlePivotBrush = nBrush;
				break;
				case "NeedlePivotOutline":
					this._userNeedlePivotOutline = nBrush;
				break;
				case "BackingBrush":
					this._userBackingBrush = nBrush;
				break;
				case "BackingOutline":
					this._userBackingOutline = nBrush;
				break;
				case "ScaleBrush":
					this._userScaleBrush = nBrush;
				break;
				case "TickBrush":
					this._userTickBrush = nBrush;
				break;
				case "MinorTickBrush":
					this._userMinorTickBrush = nBrush;
				break;
			}
			if (null == nBrush)
			{
				this.updateBrushes();
			}
		}
	}

	private BrushCollection _userRangeBrushes = null;
	private BrushCollection _userRangeOutlines = null;

	/**
	 * A null collection drops the user's range brushes and puts the view's own _rangeBrushes back
	 * on the gauge.
	 */
	public void onRangeBrushesChanged(BrushCollection oldBrushes, BrushCollection newBrushes)
	{
		if (!this._ignoreBrushChanged)
		{
			this._userRangeBrushes = newBrushes;
			if (null == this._userRangeBrushes)
			{
				this.getGauge().setRangeBrushes(this._rangeBrushes);
			}
		}
	}
	/**
	 * Works like onRangeBrushesChanged but for range outlines, falling back to _rangeOutlines.
	 */
	public void onRangeOutlinesChanged(BrushCollection oldBrushes, BrushCollection newBrushes)
	{
		if (!this._ignoreBrushChanged)
		{
			this._userRangeOutlines = newBrushes;
			if (null == this._userRangeOutlines)
			{
				this.getGauge().setRangeOutlines( this._rangeOutlines);
			}
		}
	}
}
