/*
 * Provides the state and behaviour shared by every chart axis: an AxisView that draws, a label
 * panel chosen by the subclass, a pool of label TextBlocks and the list of series that use the
 * axis. Every property change, whether from a dependency property callback or a plain setter, goes
 * through raisePropertyChanged, which fires PropertyChanged and PropertyUpdated; the constructor
 * hooks PropertyUpdated to propertyUpdatedOverride, whose switch on the property name picks the
 * reaction, usually a call to renderAxis. Drawing is indirect: renderAxis asks the series viewer's
 * chart content manager to refresh, and the manager calls back doRenderAxis, which the
 * SeriesViewer branch subscribed. Range recalculation is deferred the same way through the
 * rangeDirty flag unless it is requested as immediate.
 */
package com.lorvotor.controls;

/**
 * Subclasses must supply createLabelPanel and getOrientation; the scaling methods, the kind flags,
 * getAxisInterval and updateRangeOverride return 0, false or NaN here, so a subclass that keeps
 * them maps every value to 0, reports no axis kind and never reports a range change.
 */
abstract class AxisImplementation extends Control implements INotifyPropertyChanged
{
	/**
	 * Created once in the constructor and only replaced through setView; nearly every rendering,
	 * label, export and layout member delegates to it, so it must be set before any of them runs.
	 */
	private AxisView _view;

	/**
	 * Called from this class's constructor, so an override runs before the subclass's own field
	 * initializers and must not depend on them.
	 */
	public AxisView createView()
	{
		return new AxisView(AxisImplementation.this);
	}

	/**
	 * Plain store with no change event; swapping the view after construction skips onViewCreated
	 * and onInit, which only the constructor calls.
	 */
	public AxisView setView(AxisView value)
	{
		this._view = value;
		return value;
	}

	public AxisView getView()
	{
		return this._view;
	}

	/**
	 * Hook the constructor calls after the view exists but before the view's onInit, so a subclass
	 * can adjust the view before it initialises; empty here.
	 */
	public void onViewCreated(AxisView view)
	{
	}

	/**
	 * Order matters throughout: the view must exist before the pool callbacks, label panel style
	 * binding and default settings use it, and the PropertyUpdated hook is attached late, so
	 * property changes raised earlier in this body do not reach propertyUpdatedOverride.
	 */
	protected AxisImplementation()
	{
		// NaN means no explicit extent, so hasUserExtent and getUserExtent fall through to the
		// label settings.
		this.setExtentOverride(Double.NaN);
		// Create, then the subclass hook, then onInit: the hook sees the view before it is
		// initialised.
		this.setView(this.createView());
		this.onViewCreated(this.getView());
		this.getView().onInit();
		// The anonymous object only builds the pool inline and is invoked at once; each of the
		// four callbacks looks up getView() when it runs rather than capturing the view now, so a
		// later setView is honoured by the pool.
		this.setTextBlocks((new Object()
				{
					public Pool__1<TextBlock> invoke()
					{
						// The TypeInfo argument carries the element type that Java generics erase,
						// as the other List__1 and Pool__1 constructions in this class do.
						Pool__1<TextBlock> pool = new Pool__1<TextBlock>(new TypeInfo(TextBlock.class));
						// The string handed to each delegate only labels it; the overridden invoke
						// method does the work by forwarding to the matching view method.
						pool.setCreate((Func__1<TextBlock>)new Func__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockCreate") { @Override public TextBlock invoke() { return getView().textBlockCreate(); } });
						pool.setActivate((Action__1<TextBlock>)new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockActivate") { @Override public void invoke(TextBlock arg1) { getView().textBlockActivate(arg1); } });
						pool.setDisactivate((Action__1<TextBlock>)new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockDisactivate") { @Override public void invoke(TextBlock arg1) { getView().textBlockDisactivate(arg1); } });
						pool.setDestroy((Action__1<TextBlock>)new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockDestroy") { @Override public void invoke(TextBlock arg1) { getView().textBlockDestroy(arg1); } });
						return pool;
					}
				}).invoke());
		// An empty override makes getViewportRect return the stored _viewport; only
		// overrideViewport installs a non-empty one.
		this.setViewportOverride(Rect.getEmpty());
		// Label data context and label positions are kept as parallel lists, cleared together in
		// clearAllMarks.
		this.setLabelDataContext(new List__1<Object>(new TypeInfo(Object.class)));
		this.setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
		// createLabelPanel is abstract, so the subclass decides the panel type; like createView it
		// runs before subclass field initializers.
		this.setLabelPanel(this.createLabelPanel());
		// At this point the LabelSettings property still holds its registered default of null
		// unless a subclass set it earlier, so the panel may first receive null.
		this.getLabelPanel().setLabelSettings(this.getLabelSettings());
		// The panel keeps a back reference to this axis; setUseSmartAxis repeats this wiring
		// whenever it builds a replacement panel.
		this.getLabelPanel().setAxis(this);
		// Filled and emptied by registerSeries and deregisterSeries; updateActualBrushes, the
		// IsInverted branch and directSeries walk it.
		this.setSeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
		this.setDefaultStyleKey(AxisImplementation.class);
		// FunctionDelegate.combine keeps any handler already present, which at this point is the
		// field's null initializer, and adds one that unpacks the event arguments for
		// propertyUpdatedOverride.
		this.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() { public void invoke(Object sender, PropertyUpdatedEventArgs e) { propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue()); } }));
		// Built here but attached to a viewer only in the SeriesViewer branch of
		// propertyUpdatedOverride; window changes are forwarded unless a viewer is present and
		// reports getIgnoreWindowChanges, and with no viewer they are forwarded.
		this.seriesViewer_WindowRectChanged = new RectChangedEventHandler() { public void invoke(Object o, RectChangedEventArgs e) { if (getSeriesViewer() == null || !getSeriesViewer().getIgnoreWindowChanges()) {windowRectChangedOverride(e.getOldRect(), e.getNewRect()); } } };
		// Runs after the PropertyUpdated hook, so a LabelPanelStyle change it causes reaches the
		// LabelPanelStyle branch.
		this.getView().bindLabelPanelStyle();
		// Lets the view assign its defaults; any LabelSettings it sets goes through the
		// LabelSettings branch, which hands the settings to the existing panel.
		this.applyDefaultSettings();
		// Pushes the label settings to the panel a second time so the panel holds whatever value
		// exists after the defaults were applied.
		this.getLabelPanel().setLabelSettings(this.getLabelSettings());
	}
	/**
	 * Optional label formatter; when null, raiseFormatLabel yields null and callers use their own
	 * text. Replacing it raises no event by itself.
	 */
	public AxisFormatLabelEventHandler formatLabel = null;
	public static final String FormatLabelPropertyName = "FormatLabel";
	public void setFormatLabel(AxisFormatLabelEventHandler handler)
	{
		formatLabel = handler;
	}
	public AxisFormatLabelEventHandler getFormatLabel()
	{
		return formatLabel;
	}

	public boolean hasFormatLabel()
	{
		return getFormatLabel() != null;
	}
	/**
	 * Returns the formatter's text for the item, or null when no formatter is set; hasFormatLabel
	 * lets a caller test for a formatter before paying for a call.
	 */
	public String raiseFormatLabel(Object item)
	{
		if (getFormatLabel() != null)
		{
			return getFormatLabel().invoke(this, item);
		}
		return null;
	}

	/**
	 * Compares with Rect.equals, so a layout pass that reports the same rectangle causes no range
	 * update, render or content manager notification.
	 */
	public void handleRectChanged(Rect oldRect, Rect newRect)
	{
		if (!(oldRect.equals(newRect)))
		{
			this.viewportChangedOverride(oldRect, newRect);
		}
	}

	/**
	 * Called by the constructor and by setUseSmartAxis whenever the smart axis flag flips, so it
	 * may be invoked more than once per axis and each call must return a new panel.
	 */
	public abstract AxisLabelPanelBase createLabelPanel();

	/**
	 * Lets the base control apply its template first, so the view's onTemplateProvided runs
	 * against the template parts.
	 */
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		this.getView().onTemplateProvided();
	}
	private Canvas _rootCanvas;

	private Canvas setRootCanvas(Canvas value)
	{
		this._rootCanvas = value;
		return value;
	}

	public Canvas getRootCanvas()
	{
		return this._rootCanvas;
	}
	/**
	 * Reference compared, so assigning the same provider instance again raises no event.
	 */
	private IFastItemsSourceProvider fastItemsSourceProvider;
	public static final String FastItemsSourceProviderPropertyName = "FastItemsSourceProvider";

	/**
	 * The local named oldChart holds the previous provider; the event carries old and new values
	 * so propertyUpdatedOverride could react, though its switch has no branch for this name.
	 */
	public IFastItemsSourceProvider setFastItemsSourceProvider(IFastItemsSourceProvider value)
	{
		if (this.getFastItemsSourceProvider() != value)
		{
			IFastItemsSourceProvider oldChart = this.getFastItemsSourceProvider();
			fastItemsSourceProvider = value;
			this.raisePropertyChanged("FastItemsSourceProvider", oldChart, this.fastItemsSourceProvider);
		}
		return value;
	}

	public IFastItemsSourceProvider getFastItemsSourceProvider()
	{
		return this.fastItemsSourceProvider;
	}
	/**
	 * Property name shared by setSeriesViewer and setChart, since both raise the same event.
	 */
	public static final String SeriesViewerPropertyName = "SeriesViewer";
	private SeriesViewerImplementation _seriesViewer;
	/**
	 * Public so the SeriesViewer branch can add and later remove exactly this delegate instance;
	 * replacing it while attached would leave the old delegate on the viewer.
	 */
	public RectChangedEventHandler seriesViewer_WindowRectChanged;

	/**
	 * Raises SeriesViewer only on a real change, which triggers the branch that detaches from the
	 * old viewer and attaches to the new one; assigning the current viewer again does not
	 * resubscribe.
	 */
	public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
	{
		if (this.getSeriesViewer() != value)
		{
			SeriesViewerImplementation oldChart = this.getSeriesViewer();
			this._seriesViewer = value;
			this.raisePropertyChanged("SeriesViewer", oldChart, this._seriesViewer);
		}
		return value;
	}

	public SeriesViewerImplementation getSeriesViewer()
	{
		return this._seriesViewer;
	}

	/**
	 * Alias of setSeriesViewer, so the event and the attach and detach work are the same as for
	 * any viewer.
	 */
	public XamDataChartImplementation setChart(XamDataChartImplementation value)
	{
		this.setSeriesViewer(value);
		return value;
	}

	/**
	 * Yields null when no viewer is set or it is another kind of viewer, which the null checks
	 * after the same dynamicCast elsewhere in this class rely on.
	 */
	public XamDataChartImplementation getChart()
	{
		return (XamDataChartImplementation) (Caster.<XamDataChartImplementation>dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class));
	}

	/**
	 * Choosing the smart axis changes which panel createLabelPanel returns, so a flip rebuilds the
	 * panel.
	 */
	private boolean _useSmartAxis = false;

	/**
	 * Returns at once for an unchanged value so the panel is not rebuilt; otherwise the current
	 * label panel is thrown away and replaced with a new one.
	 */
	public boolean setUseSmartAxis(boolean value)
	{
		if (this._useSmartAxis == value)
		{
			return value;
		}
		this._useSmartAxis = value;

		// Captures the old panel's label viewport so the replacement keeps the same layout area
		// instead of starting empty.
		Rect labelViewport = null;
		if (this.getLabelPanel() != null && this.getLabelPanel().getLabelViewport() != null)
		{
			labelViewport = this.getLabelPanel().getLabelViewport();
		}


		// The replacement gets the same wiring as in the constructor: back reference to the axis,
		// then current label settings.
		this.setLabelPanel(this.createLabelPanel());
		this.getLabelPanel().setAxis(this);
		this.getLabelPanel().setLabelSettings(this.getLabelSettings());

		if (labelViewport != null)
		{
			this.getLabelPanel().setLabelViewport(labelViewport);
		}

		// A panel can only draw once it has the viewer's main rendering context; without a viewer
		// view it waits for provideContext, and refreshAxis(true) is skipped too.
		if (this.getSeriesViewer() != null && this.getSeriesViewer().getView() != null)
		{
			this.getLabelPanel().getView().onContextProvided(this.getSeriesViewer().getView().getMainContext());
			this.refreshAxis(true);
		}
		return value;
	}

	public boolean getUseSmartAxis()
	{
		return this._useSmartAxis;
	}
	/**
	 * NaN means no explicit smart extent; the setter copies any assigned value into the actual
	 * extent as well.
	 */
	private double _smartAxisExtent = Double.NaN;

	/**
	 * NaN never equals itself, so assigning NaN when NaN is already stored still counts as a
	 * change: old NaN and new NaN make oldValue != value true, and the axis refreshes with the
	 * panel unlocked.
	 */
	public double setSmartAxisExtent(double value)
	{
		double oldValue = this._smartAxisExtent;
		if (oldValue != value)
		{
			this._smartAxisExtent = value;
			this.setActualSmartAxisExtent(value);
			this.refreshAxis(true);
		}
		return value;
	}

	public double getSmartAxisExtent()
	{
		return this._smartAxisExtent;
	}
	/**
	 * Starts at 50.0 until setSmartAxisExtent assigns one; setActualSmartAxisExtent is public so
	 * code outside this class can record the extent it settled on.
	 */
	private double _actualSmartAxisExtent = 50.0;

	/**
	 * Plain store with no refresh; callers that also want a redraw must trigger it themselves.
	 */
	public double setActualSmartAxisExtent(double value)
	{
		this._actualSmartAxisExtent = value;
		return value;
	}

	public double getActualSmartAxisExtent()
	{
		return this._actualSmartAxisExtent;
	}
	private double _smartAxisMinimumExtent = 0.0;

	/**
	 * No equality check: assigning the same minimum still unlocks the smart panel and refreshes.
	 */
	public double setSmartAxisMinimumExtent(double value)
	{
		this._smartAxisMinimumExtent = value;
		this.refreshAxis(true);
		return value;
	}

	public double getSmartAxisMinimumExtent()
	{
		return this._smartAxisMinimumExtent;
	}
	private double _smartAxisMaximumExtent = 150.0;

	/**
	 * As with the minimum, every assignment refreshes with the panel unlocked.
	 */
	public double setSmartAxisMaximumExtent(double value)
	{
		this._smartAxisMaximumExtent = value;
		this.refreshAxis(true);
		return value;
	}

	public double getSmartAxisMaximumExtent()
	{
		return this._smartAxisMaximumExtent;
	}
	private AxisExtentType _smartAxisExtentType = AxisExtentType.PIXEL;

	/**
	 * Refreshes with the panel unlocked only when the enum value actually changes.
	 */
	public AxisExtentType setSmartAxisExtentType(AxisExtentType value)
	{
		AxisExtentType oldValue = this._smartAxisExtentType;
		if (oldValue != value)
		{
			this._smartAxisExtentType = value;
			this.refreshAxis(true);
		}
		return value;
	}

	public AxisExtentType getSmartAxisExtentType()
	{
		return this._smartAxisExtentType;
	}
	/**
	 * NaN means no explicit label angle; the angle setters refresh without unlocking the smart
	 * panel, unlike the extent setters.
	 */
	private double _smartAxisAngle = Double.NaN;

	public double setSmartAxisAngle(double value)
	{
		this._smartAxisAngle = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisAngle()
	{
		return this._smartAxisAngle;
	}
	/**
	 * Plain storage, written through its public setter with no refresh.
	 */
	private double _actualSmartAxisAngle;

	public double setActualSmartAxisAngle(double value)
	{
		this._actualSmartAxisAngle = value;
		return value;
	}

	public double getActualSmartAxisAngle()
	{
		return this._actualSmartAxisAngle;
	}
	private double _smartAxisMinimumAngle = 0.0;

	public double setSmartAxisMinimumAngle(double value)
	{
		this._smartAxisMinimumAngle = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisMinimumAngle()
	{
		return this._smartAxisMinimumAngle;
	}
	private double _smartAxisMaximumAngle = 180.0;

	public double setSmartAxisMaximumAngle(double value)
	{
		this._smartAxisMaximumAngle = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisMaximumAngle()
	{
		return this._smartAxisMaximumAngle;
	}
	/**
	 * Null until set; getSmartAxisFont then returns _smartAxisDefaultFont instead.
	 */
	private FontInfo _smartAxisFont = null;
	private FontInfo _smartAxisDefaultFont = FontUtil.getDefaultFont();

	/**
	 * Recomputes the stored size from the new font through FontUtil so the size field follows the
	 * font, then refreshes without unlocking.
	 */
	public FontInfo setSmartAxisFont(FontInfo value)
	{
		this._smartAxisFont = value;
		this._smartAxisFontSize = FontUtil.getFontSize(this._smartAxisFont);
		this.refreshAxis();
		return value;
	}

	/**
	 * Never returns null as long as FontUtil.getDefaultFont supplied a font, because a missing
	 * explicit font falls back to the default.
	 */
	public FontInfo getSmartAxisFont()
	{
		if (this._smartAxisFont == null)
		{
			return this._smartAxisDefaultFont;
		}
		return this._smartAxisFont;
	}
	private String _smartAxisFontName = "Verdana";

	/**
	 * Only the stored name is replaced; the font object is then edited in place.
	 */
	public String setSmartAxisFontName(String value)
	{
		this._smartAxisFontName = value;

		// An unset size is NaN and is replaced by 12.0 before applying it, so naming a font
		// without a size gives a 12.0-sized font.
		double size = this._smartAxisFontSize;
		if (Double.isNaN(size))
		{
			size = 12.0;
		}

		// Edits whatever object getSmartAxisFont returns, which is the object in
		// _smartAxisDefaultFont when no explicit font was set.
		this.getSmartAxisFont().setFontFamily(value);
		this.getSmartAxisFont().setFontSize(size);

		// Only a horizontal smart panel keeps a map of font information, so only that panel type
		// is told to rebuild it after the font change.
		if (Caster.<HorizontalSmartAxisLabelPanel>dynamicCast(this.getLabelPanel(), HorizontalSmartAxisLabelPanel.class) != null)
		{
			((HorizontalSmartAxisLabelPanel)this.getLabelPanel()).createFontInfoMap();
		}

		this.refreshAxis();
		return value;
	}

	public String getSmartAxisFontName()
	{
		return this._smartAxisFontName;
	}
	/**
	 * NaN until a size is assigned, either directly or derived from a font passed to
	 * setSmartAxisFont.
	 */
	private double _smartAxisFontSize = Double.NaN;
	private double _actualSmartAxisFontSize;

	/**
	 * setSmartAxisFont re-derives _smartAxisFontSize from the new font and refreshes, then this
	 * method refreshes again, so one call triggers two refreshes.
	 */
	public double setSmartAxisFontSize(double value)
	{
		this._smartAxisFontSize = value;
		this.setSmartAxisFont(FontUtil.getFontWithNewFontSize(this.getSmartAxisFont(), this._smartAxisFontSize));
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisFontSize()
	{
		return this._smartAxisFontSize;
	}

	public double setActualSmartAxisFontSize(double value)
	{
		this._actualSmartAxisFontSize = value;
		return value;
	}

	public double getActualSmartAxisFontSize()
	{
		return this._actualSmartAxisFontSize;
	}
	/**
	 * The 8.0 and 16.0 defaults are converted to font pixel units by DeviceUtils so they follow
	 * the device scale.
	 */
	private double _smartAxisMinimumFontSize = DeviceUtils.toFontPixelUnits(8.0);

	public double setSmartAxisMinimumFontSize(double value)
	{
		this._smartAxisMinimumFontSize = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisMinimumFontSize()
	{
		return this._smartAxisMinimumFontSize;
	}
	private double _smartAxisMaximumFontSize = DeviceUtils.toFontPixelUnits(16.0);

	public double setSmartAxisMaximumFontSize(double value)
	{
		this._smartAxisMaximumFontSize = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisMaximumFontSize()
	{
		return this._smartAxisMaximumFontSize;
	}
	/**
	 * Starts at -1; the setter stores any value without range checks and refreshes without
	 * unlocking.
	 */
	private int _smartAxisNumberOfStaggerLevels = -1;

	public int setSmartAxisNumberOfStaggerLevels(int value)
	{
		this._smartAxisNumberOfStaggerLevels = value;
		this.refreshAxis();
		return value;
	}

	public int getSmartAxisNumberOfStaggerLevels()
	{
		return this._smartAxisNumberOfStaggerLevels;
	}
	private int _smartAxisMinimumStaggerLevels = 1;

	public int setSmartAxisMinimumStaggerLevels(int value)
	{
		this._smartAxisMinimumStaggerLevels = value;
		this.refreshAxis();
		return value;
	}

	public int getSmartAxisMinimumStaggerLevels()
	{
		return this._smartAxisMinimumStaggerLevels;
	}
	/**
	 * Upper bound paired with the minimum above; nothing in this class clamps one against the
	 * other.
	 */
	private int _smartAxisMaximumStaggerLevels = 3;
	private int _actualSmartAxisNumberOfStaggerLevels;

	public int setSmartAxisMaximumStaggerLevels(int value)
	{
		this._smartAxisMaximumStaggerLevels = value;
		this.refreshAxis();
		return value;
	}

	public int getSmartAxisMaximumStaggerLevels()
	{
		return this._smartAxisMaximumStaggerLevels;
	}

	/**
	 * Plain storage with no refresh, like the other actual values.
	 */
	public int setActualSmartAxisNumberOfStaggerLevels(int value)
	{
		this._actualSmartAxisNumberOfStaggerLevels = value;
		return value;
	}

	public int getActualSmartAxisNumberOfStaggerLevels()
	{
		return this._actualSmartAxisNumberOfStaggerLevels;
	}
	private VerticalAlignment _smartAxisVerticalAlignment = VerticalAlignment.TOP;

	/**
	 * Like the remaining layout setters, stores without a change check and refreshes without
	 * unlocking the smart panel.
	 */
	public VerticalAlignment setSmartAxisVerticalAlignment(VerticalAlignment value)
	{
		this._smartAxisVerticalAlignment = value;
		this.refreshAxis();
		return value;
	}

	public VerticalAlignment getSmartAxisVerticalAlignment()
	{
		return this._smartAxisVerticalAlignment;
	}
	private double _smartAxisTopMargin = 0.0;

	public double setSmartAxisTopMargin(double value)
	{
		this._smartAxisTopMargin = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisTopMargin()
	{
		return this._smartAxisTopMargin;
	}
	/**
	 * Default also converted to font pixel units, matching the font size bounds.
	 */
	private double _smartAxisProximityMargin = DeviceUtils.toFontPixelUnits(2.0);

	public double setSmartAxisProximityMargin(double value)
	{
		this._smartAxisProximityMargin = value;
		this.refreshAxis();
		return value;
	}

	public double getSmartAxisProximityMargin()
	{
		return this._smartAxisProximityMargin;
	}

	/**
	 * Unlocks and remeasures a horizontal smart panel immediately, whatever the smart axis flag
	 * says; with any other panel type it does nothing.
	 */
	public void unlockSmartAxisLabelPanel()
	{
		HorizontalSmartAxisLabelPanel panel = (HorizontalSmartAxisLabelPanel) (Caster.<HorizontalSmartAxisLabelPanel>dynamicCast(this.getLabelPanel(), HorizontalSmartAxisLabelPanel.class));
		if (panel != null)
		{
			panel.unlock();
			panel.measure();
		}
	}

	/**
	 * The default refresh used by angle, font, stagger, alignment and margin setters: labels are
	 * invalidated but a smart panel stays locked.
	 */
	private void refreshAxis()
	{
		this.refreshAxis(false);
	}

	/**
	 * Passing true unlocks a horizontal smart panel first so it can resize; this happens only when
	 * the smart axis is on and the panel is that type.
	 */
	private void refreshAxis(boolean shouldResizeAxisPanel)
	{
		if (this.getUseSmartAxis() && Caster.<HorizontalSmartAxisLabelPanel>dynamicCast(this.getLabelPanel(), HorizontalSmartAxisLabelPanel.class) != null)
		{
			HorizontalSmartAxisLabelPanel hPanel = (HorizontalSmartAxisLabelPanel)this.getLabelPanel();
			if (hPanel != null && shouldResizeAxisPanel)
			{
				hPanel.unlock();
			}
		}
		// Labels are marked stale in every case, so the next doRenderAxis rearranges them even if
		// their positions did not move; refresh then goes through renderAxis, which needs a
		// viewer.
		this.setMustInvalidateLabels(true);
		this.refresh();
	}
	/**
	 * Set from outside this class; the Label and TitleSettings branches, renderAxisOverride and
	 * exportVisualData read it, checking for null except in the export.
	 */
	private TextBlock _titleTextBlock;

	public TextBlock setTitleTextBlock(TextBlock value)
	{
		this._titleTextBlock = value;
		return value;
	}

	public TextBlock getTitleTextBlock()
	{
		return this._titleTextBlock;
	}

	/**
	 * The dependency property's change callback raises Title, whose branch only asks the view to
	 * update the title.
	 */
	public String setTitle(String value)
	{
		this.setValue(AxisImplementation.titleProperty, value);
		return value;
	}

	public String getTitle()
	{
		return (String) (this.getValue(AxisImplementation.titleProperty));
	}
	public static final String TitlePropertyName = "Title";
	/**
	 * Each registration follows the same pattern: the callback forwards the property name with old
	 * and new values to raisePropertyChanged, which reaches propertyUpdatedOverride. No default
	 * value is passed here, so the registration decides it.
	 */
	public static DependencyProperty titleProperty = DependencyProperty.register("Title", String.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
		
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((AxisImplementation)sender).raisePropertyChanged("Title", e.getOldValue(), e.getNewValue());
			}
		})));

		/**
		 * User-chosen axis line brush; updateActualBrushes copies it into ActualStroke, or a chart
		 * default when it is null.
		 */
		public Brush setStroke(Brush value)
		{
			this.setValue(AxisImplementation.strokeProperty, value);
			return value;
		}

		public Brush getStroke()
		{
			return (Brush) (this.getValue(AxisImplementation.strokeProperty));
		}
		public static final String StrokePropertyName = "Stroke";
		public static DependencyProperty strokeProperty = DependencyProperty.register("Stroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
			
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
				((AxisImplementation)sender).raisePropertyChanged("Stroke", e.getOldValue(), e.getNewValue());
				}
			})));

			public Brush setActualStroke(Brush value)
			{
				this.setValue(AxisImplementation.actualStrokeProperty, value);
				return value;
			}

			public Brush getActualStroke()
			{
				return (Brush) (this.getValue(AxisImplementation.actualStrokeProperty));
			}
			public static final String ActualStrokePropertyName = "ActualStroke";
			/**
			 * The brush actually drawn; written by updateActualBrushes, and a change to it only
			 * re-renders.
			 */
			public static DependencyProperty actualStrokeProperty = DependencyProperty.register("ActualStroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
				
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
					((AxisImplementation)sender).raisePropertyChanged("ActualStroke", e.getOldValue(), e.getNewValue());
					}
				})));

				public double setStrokeThickness(double value)
				{
					this.setValue(AxisImplementation.strokeThicknessProperty, value);
					return value;
				}

				public double getStrokeThickness()
				{
					return (Double) (this.getValue(AxisImplementation.strokeThicknessProperty));
				}
				public static final String StrokeThicknessPropertyName = "StrokeThickness";
				/**
				 * Defaults to one unit converted by DeviceUtils.toPixelUnits; a change re-renders
				 * the axis.
				 */
				public static DependencyProperty strokeThicknessProperty = DependencyProperty.register("StrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata((Object)DeviceUtils.toPixelUnits(1.0), (PropertyChangedCallback) (new PropertyChangedCallback() {
					
					public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
						((AxisImplementation)sender).raisePropertyChanged("StrokeThickness", e.getOldValue(), e.getNewValue());
						}
					})));

					public DoubleCollection setStrokeDashArray(DoubleCollection value)
					{
						this.setValue(AxisImplementation.strokeDashArrayProperty, value);
						return value;
					}

					public DoubleCollection getStrokeDashArray()
					{
						return (DoubleCollection) (this.getValue(AxisImplementation.strokeDashArrayProperty));
					}
					public static final String StrokeDashArrayPropertyName = "StrokeDashArray";
					/**
					 * Dash pattern for the axis line; a change only re-renders.
					 */
					public static DependencyProperty strokeDashArrayProperty = DependencyProperty.register("StrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
						
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
							((AxisImplementation)sender).raisePropertyChanged("StrokeDashArray", e.getOldValue(), e.getNewValue());
							}
						})));

						public Brush setStrip(Brush value)
						{
							this.setValue(AxisImplementation.stripProperty, value);
							return value;
						}

						public Brush getStrip()
						{
							return (Brush) (this.getValue(AxisImplementation.stripProperty));
						}
						public static final String StripPropertyName = "Strip";
						/**
						 * Fill used for alternating bands; a change only re-renders.
						 */
						public static DependencyProperty stripProperty = DependencyProperty.register("Strip", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
							
							public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
								((AxisImplementation)sender).raisePropertyChanged("Strip", e.getOldValue(), e.getNewValue());
								}
							})));

							public Brush setMajorStroke(Brush value)
							{
								this.setValue(AxisImplementation.majorStrokeProperty, value);
								return value;
							}

							public Brush getMajorStroke()
							{
								return (Brush) (this.getValue(AxisImplementation.majorStrokeProperty));
							}
							public static final String MajorStrokePropertyName = "MajorStroke";
							/**
							 * User major gridline brush, resolved into ActualMajorStroke the same
							 * way as Stroke.
							 */
							public static DependencyProperty majorStrokeProperty = DependencyProperty.register("MajorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
								
								public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
									((AxisImplementation)sender).raisePropertyChanged("MajorStroke", e.getOldValue(), e.getNewValue());
									}
								})));

								public Brush setActualMajorStroke(Brush value)
								{
									this.setValue(AxisImplementation.actualMajorStrokeProperty, value);
									return value;
								}

								public Brush getActualMajorStroke()
								{
									return (Brush) (this.getValue(AxisImplementation.actualMajorStrokeProperty));
								}
								public static final String ActualMajorStrokePropertyName = "ActualMajorStroke";
								/**
								 * Resolved major gridline brush, written by updateActualBrushes.
								 */
								public static DependencyProperty actualMajorStrokeProperty = DependencyProperty.register("ActualMajorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
									
									public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
										((AxisImplementation)sender).raisePropertyChanged("ActualMajorStroke", e.getOldValue(), e.getNewValue());
										}
									})));

									public double setMajorStrokeThickness(double value)
									{
										this.setValue(AxisImplementation.majorStrokeThicknessProperty, value);
										return value;
									}

									public double getMajorStrokeThickness()
									{
										return (Double) (this.getValue(AxisImplementation.majorStrokeThicknessProperty));
									}
									public static final String MajorStrokeThicknessPropertyName = "MajorStrokeThickness";
									public static DependencyProperty majorStrokeThicknessProperty = DependencyProperty.register("MajorStrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata((Object)DeviceUtils.toPixelUnits(1.0), (PropertyChangedCallback) (new PropertyChangedCallback() {
										
										public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
											((AxisImplementation)sender).raisePropertyChanged("MajorStrokeThickness", e.getOldValue(), e.getNewValue());
											}
										})));

										public DoubleCollection setMajorStrokeDashArray(DoubleCollection value)
										{
											this.setValue(AxisImplementation.majorStrokeDashArrayProperty, value);
											return value;
										}

										public DoubleCollection getMajorStrokeDashArray()
										{
											return (DoubleCollection) (this.getValue(AxisImplementation.majorStrokeDashArrayProperty));
										}
										public static final String MajorStrokeDashArrayPropertyName = "MajorStrokeDashArray";
										/**
										 * Dash pattern for major gridlines; a change only
										 * re-renders.
										 */
										public static DependencyProperty majorStrokeDashArrayProperty = DependencyProperty.register("MajorStrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
											
											public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
												((AxisImplementation)sender).raisePropertyChanged("MajorStrokeDashArray", e.getOldValue(), e.getNewValue());
												}
											})));

											public Brush setMinorStroke(Brush value)
											{
												this.setValue(AxisImplementation.minorStrokeProperty, value);
												return value;
											}

											public Brush getMinorStroke()
											{
												return (Brush) (this.getValue(AxisImplementation.minorStrokeProperty));
											}
											public static final String MinorStrokePropertyName = "MinorStroke";
											/**
											 * Besides resolving the actual brush, a null value
											 * here turns minor gridlines off through
											 * setShouldRenderMinorLines.
											 */
											public static DependencyProperty minorStrokeProperty = DependencyProperty.register("MinorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
												
												public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
													((AxisImplementation)sender).raisePropertyChanged("MinorStroke", e.getOldValue(), e.getNewValue());
													}
												})));

												public Brush setActualMinorStroke(Brush value)
												{
													this.setValue(AxisImplementation.actualMinorStrokeProperty, value);
													return value;
												}

												public Brush getActualMinorStroke()
												{
													return (Brush) (this.getValue(AxisImplementation.actualMinorStrokeProperty));
												}
												public static final String ActualMinorStrokePropertyName = "ActualMinorStroke";
												/**
												 * Resolved minor gridline brush; it can still be
												 * non-null from a chart default while MinorStroke is
												 * null.
												 */
												public static DependencyProperty actualMinorStrokeProperty = DependencyProperty.register("ActualMinorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
													
													public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
														((AxisImplementation)sender).raisePropertyChanged("ActualMinorStroke", e.getOldValue(), e.getNewValue());
														}
													})));

													public double setMinorStrokeThickness(double value)
													{
														this.setValue(AxisImplementation.minorStrokeThicknessProperty, value);
														return value;
													}

													public double getMinorStrokeThickness()
													{
														return (Double) (this.getValue(AxisImplementation.minorStrokeThicknessProperty));
													}
													public static final String MinorStrokeThicknessPropertyName = "MinorStrokeThickness";
													public static DependencyProperty minorStrokeThicknessProperty = DependencyProperty.register("MinorStrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata((Object)DeviceUtils.toPixelUnits(1.0), (PropertyChangedCallback) (new PropertyChangedCallback() {
														
														public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
															((AxisImplementation)sender).raisePropertyChanged("MinorStrokeThickness", e.getOldValue(), e.getNewValue());
															}
														})));

														public DoubleCollection setMinorStrokeDashArray(DoubleCollection value)
														{
															this.setValue(AxisImplementation.minorStrokeDashArrayProperty, value);
															return value;
														}

														public DoubleCollection getMinorStrokeDashArray()
														{
															return (DoubleCollection) (this.getValue(AxisImplementation.minorStrokeDashArrayProperty));
														}
														public static final String MinorStrokeDashArrayPropertyName = "MinorStrokeDashArray";
														public static DependencyProperty minorStrokeDashArrayProperty = DependencyProperty.register("MinorStrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
															
															public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																((AxisImplementation)sender).raisePropertyChanged("MinorStrokeDashArray", e.getOldValue(), e.getNewValue());
																}
															})));

															public Brush setTickStroke(Brush value)
															{
																this.setValue(AxisImplementation.tickStrokeProperty, value);
																return value;
															}

															public Brush getTickStroke()
															{
																return (Brush) (this.getValue(AxisImplementation.tickStrokeProperty));
															}
															public static final String TickStrokePropertyName = "TickStroke";
															/**
															 * Tick mark brush; tick changes only re-render, but
															 * TickLength also rearranges labels.
															 */
															public static DependencyProperty tickStrokeProperty = DependencyProperty.register("TickStroke", Brush.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
																
																public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																	((AxisImplementation)sender).raisePropertyChanged("TickStroke", e.getOldValue(), e.getNewValue());
																	}
																})));

																public double setTickStrokeThickness(double value)
																{
																	this.setValue(AxisImplementation.tickStrokeThicknessProperty, value);
																	return value;
																}

																public double getTickStrokeThickness()
																{
																	return (Double) (this.getValue(AxisImplementation.tickStrokeThicknessProperty));
																}
																public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
																public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register("TickStrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata((Object)DeviceUtils.toPixelUnits(1.0), (PropertyChangedCallback) (new PropertyChangedCallback() {
																	
																	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																		((AxisImplementation)sender).raisePropertyChanged("TickStrokeThickness", e.getOldValue(), e.getNewValue());
																		}
																	})));

																	public DoubleCollection setTickStrokeDashArray(DoubleCollection value)
																	{
																		this.setValue(AxisImplementation.tickStrokeDashArrayProperty, value);
																		return value;
																	}

																	public DoubleCollection getTickStrokeDashArray()
																	{
																		return (DoubleCollection) (this.getValue(AxisImplementation.tickStrokeDashArrayProperty));
																	}
																	public static final String TickStrokeDashArrayPropertyName = "TickStrokeDashArray";
																	public static DependencyProperty tickStrokeDashArrayProperty = DependencyProperty.register("TickStrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
																		
																		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																			((AxisImplementation)sender).raisePropertyChanged("TickStrokeDashArray", e.getOldValue(), e.getNewValue());
																			}
																		})));

																		public double setTickLength(double value)
																		{
																			this.setValue(AxisImplementation.tickLengthProperty, value);
																			return value;
																		}

																		public double getTickLength()
																		{
																			return (Double) (this.getValue(AxisImplementation.tickLengthProperty));
																		}
																		public static final String TickLengthPropertyName = "TickLength";
																		/**
																		 * Defaults to NaN, which updateActualTickLength
																		 * reads as no length set so a category axis can take
																		 * the chart default.
																		 */
																		public static DependencyProperty tickLengthProperty = DependencyProperty.register("TickLength", Double.class, AxisImplementation.class, new PropertyMetadata((Object)Double.NaN, (PropertyChangedCallback) (new PropertyChangedCallback() {
																			
																			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																				((AxisImplementation)sender).raisePropertyChanged("TickLength", e.getOldValue(), e.getNewValue());
																				}
																			})));
																			/**
																			 * Derived value from updateActualTickLength, or set
																			 * directly through its public setter.
																			 */
																			private double _actualTickLength;

																			public double setActualTickLength(double value)
																			{
																				this._actualTickLength = value;
																				return value;
																			}

																			public double getActualTickLength()
																			{
																				return this._actualTickLength;
																			}

																			/**
																			 * Picks the tick length in three steps. A positive
																			 * TickLength wins as is. Otherwise a NaN TickLength
																			 * on a category axis that is vertical or
																			 * horizontally oriented, inside a
																			 * XamDataChartImplementation, takes the chart view's
																			 * default. Anything else gives 0: TickLength 0 or -5
																			 * is not positive and not NaN, so ticks get length
																			 * 0.
																			 */
																			private void updateActualTickLength()
																			{
																				if (this.getTickLength() > 0.0)
																				{
																					this.setActualTickLength(this.getTickLength());
																					return;
																				}

																				XamDataChartImplementation chart = (XamDataChartImplementation) (Caster.<XamDataChartImplementation>dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class));
																				// NaN has to be tested separately because NaN > 0.0
																				// is false, so NaN reaches this branch as well as
																				// zero and negatives.
																				if (chart != null && Double.isNaN(this.getTickLength()) && this.getIsCategory() && (this.getIsVertical() || this.getOrientation() == AxisOrientation.HORIZONTAL))
																				{
																					this.setActualTickLength(chart.getChartView().getDefaultCategoryAxisTickLength());
																					return;
																				}
																				this.setActualTickLength(0.0);
																			}

																			public boolean setIsDisabled(boolean value)
																			{
																				this.setValue(AxisImplementation.isDisabledProperty, value);
																				return value;
																			}

																			public boolean getIsDisabled()
																			{
																				return (Boolean) (this.getValue(AxisImplementation.isDisabledProperty));
																			}
																			public static final String IsDisabledPropertyName = "IsDisabled";
																			/**
																			 * Defaults to false; a change re-renders, and
																			 * doRenderAxis returns early when the view reports
																			 * it is disabled.
																			 */
																			public static DependencyProperty isDisabledProperty = DependencyProperty.register("IsDisabled", Boolean.class, AxisImplementation.class, new PropertyMetadata((Object)false, (PropertyChangedCallback) (new PropertyChangedCallback() {
																				
																				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																					((AxisImplementation)sender).raisePropertyChanged("IsDisabled", e.getOldValue(), e.getNewValue());
																					}
																				})));

																				public boolean setIsInverted(boolean value)
																				{
																					this.setValue(AxisImplementation.isInvertedProperty, value);
																					return value;
																				}

																				public boolean getIsInverted()
																				{
																					return (Boolean) (this.getValue(AxisImplementation.isInvertedProperty));
																				}
																				public static final String IsInvertedPropertyName = "IsInverted";
																				/**
																				 * Copy of IsInverted refreshed in the IsInverted
																				 * branch; getScaledValue and scaleValue read the
																				 * dependency property itself, not this copy.
																				 */
																				private boolean _isInvertedCached;

																				public boolean setIsInvertedCached(boolean value)
																				{
																					this._isInvertedCached = value;
																					return value;
																				}

																				public boolean getIsInvertedCached()
																				{
																					return this._isInvertedCached;
																				}
																				/**
																				 * Defaults to false; a change updates the cached
																				 * copy, raises RangeChanged and invalidates every
																				 * registered series' axes.
																				 */
																				public static DependencyProperty isInvertedProperty = DependencyProperty.register("IsInverted", Boolean.class, AxisImplementation.class, new PropertyMetadata((Object)false, (PropertyChangedCallback) (new PropertyChangedCallback() {
																					
																					public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																						((AxisImplementation)sender).raisePropertyChanged("IsInverted", e.getOldValue(), e.getNewValue());
																						}
																					})));
																					public static final String LabelSettingsPropertyName = "LabelSettings";
																					/**
																					 * Defaults to null; the LabelSettings branch
																					 * substitutes a new AxisLabelSettings for null so
																					 * the panel and view always get an object.
																					 */
																					public static DependencyProperty labelSettingsProperty = DependencyProperty.register("LabelSettings", AxisLabelSettings.class, AxisImplementation.class, new PropertyMetadata((Object)null, (PropertyChangedCallback)  (new PropertyChangedCallback() {
																						
																						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																							((AxisImplementation)sender).raisePropertyChanged("LabelSettings", e.getOldValue(), e.getNewValue());
																							}
																						})));
																						public static final String LabelPanelStylePropertyName = "LabelPanelStyle";

																						public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
																						{
																							this.setValue(AxisImplementation.labelSettingsProperty, value);
																							return value;
																						}

																						public AxisLabelSettings getLabelSettings()
																						{
																							return (AxisLabelSettings) (this.getValue(AxisImplementation.labelSettingsProperty));
																						}
																						/**
																						 * A change is handed to the view, which applies the
																						 * style to the label panel, then the axis
																						 * re-renders.
																						 */
																						public static DependencyProperty labelPanelStyleProperty = DependencyProperty.register("LabelPanelStyle", Style.class, AxisImplementation.class, new PropertyMetadata((Object)null, (PropertyChangedCallback) (new PropertyChangedCallback() {
																							
																							public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																								((AxisImplementation)sender).raisePropertyChanged("LabelPanelStyle", e.getOldValue(), e.getNewValue());
																								}
																							})));
																							public static final String CrossingAxisPropertyName = "CrossingAxis";

																							public Style setLabelPanelStyle(Style value)
																							{
																								this.setValue(AxisImplementation.labelPanelStyleProperty, value);
																								return value;
																							}

																							public Style getLabelPanelStyle()
																							{
																								return (Style) (this.getValue(AxisImplementation.labelPanelStyleProperty));
																							}
																							/**
																							 * Set on an axis to name the axis it crosses; a
																							 * change makes the viewer invalidate its panels, and
																							 * a non-null value also gives a numeric axis a
																							 * default axis line brush.
																							 */
																							public static DependencyProperty crossingAxisProperty = DependencyProperty.register("CrossingAxis", AxisImplementation.class, AxisImplementation.class, new PropertyMetadata((PropertyChangedCallback) (new PropertyChangedCallback() {
																								
																								public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																									((AxisImplementation)sender).raisePropertyChanged("CrossingAxis", e.getOldValue(), e.getNewValue());
																									}
																								})));
																								public static final String CrossingValuePropertyName = "CrossingValue";

																								public AxisImplementation setCrossingAxis(AxisImplementation value)
																								{
																									this.setValue(AxisImplementation.crossingAxisProperty, value);
																									return value;
																								}

																								public AxisImplementation getCrossingAxis()
																								{
																									return (AxisImplementation) (this.getValue(AxisImplementation.crossingAxisProperty));
																								}

																								public Object setCrossingValue(Object value)
																								{
																									this.setValue(AxisImplementation.crossingValueProperty, value);
																									return value;
																								}

																								public Object getCrossingValue()
																								{
																									return this.getValue(AxisImplementation.crossingValueProperty);
																								}
																								/**
																								 * Defaults to null, which hasCrossingValue reports
																								 * as no crossing value.
																								 */
																								public static DependencyProperty crossingValueProperty = DependencyProperty.register("CrossingValue", Object.class, AxisImplementation.class, new PropertyMetadata((Object)null, (PropertyChangedCallback) (new PropertyChangedCallback() {
																									
																									public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																										((AxisImplementation)sender).raisePropertyChanged("CrossingValue", e.getOldValue(), e.getNewValue());
																										}
																									})));
																									/**
																									 * Single-handler slot: setRangeChanged replaces any
																									 * previous handler rather than adding to it.
																									 */
																									public AxisRangeChangedEventHandler rangeChanged = null;
																									public static final String TitleSettingsPropertyName = "TitleSettings";
																									public void setRangeChanged(AxisRangeChangedEventHandler handler)
																									{
																										rangeChanged = handler;
																									}
																									public AxisRangeChangedEventHandler getRangeChanged()
																									{
																										return rangeChanged;
																									}

																									/**
																									 * Does nothing when no handler is set; subclasses
																									 * and doRaiseRangeChanged go through here.
																									 */
																									protected void raiseRangeChanged(AxisRangeChangedEventArgs ea)
																									{
																										if (this.getRangeChanged() != null)
																										{
																											this.getRangeChanged().invoke(this, ea);
																										}
																									}
																									/**
																									 * A change registers the settings with this axis and
																									 * makes them the title text block's data context.
																									 */
																									public static DependencyProperty titleSettingsProperty = DependencyProperty.register("TitleSettings", TitleSettings.class, AxisImplementation.class, new PropertyMetadata((Object)null, (PropertyChangedCallback) (new PropertyChangedCallback() {
																										
																										public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																											((AxisImplementation)sender).raisePropertyChanged("TitleSettings", e.getOldValue(), e.getNewValue());
																											}
																										})));

																										public TitleSettings setTitleSettings(TitleSettings value)
																										{
																											this.setValue(AxisImplementation.titleSettingsProperty, value);
																											return value;
																										}

																										public TitleSettings getTitleSettings()
																										{
																											return (TitleSettings) (this.getValue(AxisImplementation.titleSettingsProperty));
																										}

																										/**
																										 * NaN means no interval; axes with an interval
																										 * override it.
																										 */
																										public double getAxisInterval()
																										{
																											return Double.NaN;
																										}
																										/**
																										 * Starts empty; written by viewportChangedOverride
																										 * and read through getViewportRect, which lets a
																										 * non-empty override win.
																										 */
																										private Rect _viewport = Rect.getEmpty();
																										private Rect _viewportOverride;
																										private List__1<Object> _labelDataContext;
																										private List__1<LabelPosition> _labelPositions;
																										private AxisLabelPanelBase _labelPanel;

																										public Rect setViewportRect(Rect value)
																										{
																											this._viewport = value;
																											return value;
																										}

																										/**
																										 * The override wins whenever it is non-empty;
																										 * overrideViewport installs one from the measured
																										 * size, and the constructor installs an empty one.
																										 */
																										public Rect getViewportRect()
																										{
																											if (this.getViewportOverride().getIsEmpty())
																											{
																												return this._viewport;
																											}
																											return this.getViewportOverride();
																										}

																										public Rect setViewportOverride(Rect value)
																										{
																											this._viewportOverride = value;
																											return value;
																										}

																										public Rect getViewportOverride()
																										{
																											return this._viewportOverride;
																										}

																										/**
																										 * Gridlines are collapsed only in a
																										 * XamDataChartImplementation whose grid mode is
																										 * NONE; any other viewer, or none, keeps them
																										 * visible.
																										 */
																										public void updateLineVisibility()
																										{
																											Visibility visible = Visibility.VISIBLE;
																											XamDataChartImplementation dataChart = (XamDataChartImplementation) (Caster.<XamDataChartImplementation>dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class));
																											if (dataChart != null && dataChart.getGridMode() == GridMode.NONE)
																											{
																												visible = Visibility.COLLAPSED;
																											}
																											this.getView().updateLineVisibility(visible);
																										}

																										/**
																										 * The base check only requires a viewer; subclasses
																										 * can tighten it using the rectangles and view
																										 * passed in.
																										 */
																										public boolean validateAxis(Rect viewportRect, Rect windowRect, AxisView view)
																										{
																											return this.getSeriesViewer() != null;
																										}

																										/**
																										 * Passes an empty window rectangle when no viewer is
																										 * set, although the base check then fails on the
																										 * missing viewer anyway.
																										 */
																										public boolean isValid()
																										{
																											Rect window = Rect.getEmpty();
																											if (this.getSeriesViewer() != null)
																											{
																												window = this.getSeriesViewer().getWindowRect();
																											}

																											return this.validateAxis(this.getViewportRect(), window, this.getView());
																										}

																										public List__1<Object> setLabelDataContext(List__1<Object> value)
																										{
																											this._labelDataContext = value;
																											return value;
																										}

																										public List__1<Object> getLabelDataContext()
																										{
																											return this._labelDataContext;
																										}

																										public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
																										{
																											this._labelPositions = value;
																											return value;
																										}

																										public List__1<LabelPosition> getLabelPositions()
																										{
																											return this._labelPositions;
																										}

																										public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
																										{
																											this._labelPanel = value;
																											return value;
																										}

																										public AxisLabelPanelBase getLabelPanel()
																										{
																											return this._labelPanel;
																										}

																										/**
																										 * Stores the new rectangle first so the range update
																										 * and render see it, then marks labels stale, queues
																										 * a range update, renders, and tells the content
																										 * manager about the new viewport if a viewer is
																										 * attached.
																										 */
																										protected void viewportChangedOverride(Rect oldRect, Rect newRect)
																										{
																											this.setViewportRect(newRect);
																											this.setMustInvalidateLabels(true);
																											this.updateRange();
																											this.renderAxis(false);

																											if (this.getSeriesViewer() != null)
																											{
																												this.getSeriesViewer().getChartContentManager().viewportChanged(ChartContentType.AXIS, this, this.getContentInfo(), newRect);
																											}
																										}
																										/**
																										 * Set by anything that makes the current labels
																										 * stale; doRenderAxis clears it once it has asked
																										 * the view to rearrange labels.
																										 */
																										private boolean _mustInvalidateLabels = false;

																										public boolean setMustInvalidateLabels(boolean value)
																										{
																											this._mustInvalidateLabels = value;
																											return value;
																										}

																										public boolean getMustInvalidateLabels()
																										{
																											return this._mustInvalidateLabels;
																										}

																										/**
																										 * Expresses the viewer's effective viewport in units
																										 * of this axis's viewport. Example: viewport left
																										 * 100, width 200 and effective left 110, right 290
																										 * give left 0.05, right 0.95 and width 0.9. A zero
																										 * width or height makes the double division yield
																										 * infinite or NaN values instead of throwing.
																										 */
																										protected Rect getEffectiveViewportForUnitViewport()
																										{
																											if (this.getSeriesViewer() == null || this.getSeriesViewer().getEffectiveViewport().getIsEmpty())
																											{
																												return Rect.getEmpty();
																											}

																											Rect effective = this.getSeriesViewer().getEffectiveViewport();
																											Rect viewport = this.getViewportRect();

																											double left = (effective._left - viewport._left) / viewport._width;
																											double top = (effective._top - viewport._top) / viewport._height;

																											double right = (effective._right - viewport._left) / viewport._width;
																											double bottom = (effective._bottom - viewport._top) / viewport._height;

																											return new Rect(left, top, right - left, bottom - top);
																										}

																										/**
																										 * Window scrolls and zooms mark labels stale and
																										 * render with animation, unlike viewport changes.
																										 */
																										protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
																										{
																											this.setMustInvalidateLabels(true);
																											this.renderAxis(true);
																										}

																										/**
																										 * Same as renderAxis(false), so it needs a viewer to
																										 * do anything.
																										 */
																										public void refresh()
																										{
																											this.renderAxis(false);
																										}
																										/**
																										 * Handle returned by the content manager when this
																										 * axis subscribes; passed back on every refresh,
																										 * rangeDirty and viewportChanged call.
																										 */
																										private ContentInfo _contentInfo;

																										public ContentInfo setContentInfo(ContentInfo value)
																										{
																											this._contentInfo = value;
																											return value;
																										}

																										public ContentInfo getContentInfo()
																										{
																											return this._contentInfo;
																										}
																										private Object _coercionMethods;

																										/**
																										 * Central reaction table for every name
																										 * raisePropertyChanged sends, whether it came from a
																										 * dependency property callback or a plain setter;
																										 * unlisted names are ignored.
																										 */
																										protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
																										{
																											// Guards the switch, since switching on a null
																											// String throws.
																											if (propertyName == null)
																											{
																												return;
																											}
																											switch (propertyName) {
																											case "IsDisabled":
																												this.renderAxis(false);
																												break;
																											case "MajorStrokeThickness":
																											case "MinorStrokeThickness":
																											case "StrokeThickness":
																												this.renderAxis(false);
																												break;
																											// A DataTemplate value switches the axis to
																											// templated labels, any other value turns them off;
																											// either way pooled text blocks are released and
																											// labels rebuilt.
																											case "Label":
																											{
																												if (Caster.<DataTemplate>dynamicCast(newValue, DataTemplate.class) != null)
																												{
																													this.setUsingTemplate(true);
																												}
																												else
																												{
																													this.setUsingTemplate(false);
																												}

																												this.setMustInvalidateLabels(true);
																												this.resetLabelPanel();
																												this.renderAxis(false);
																											}
																											break;
																											case "IsInverted":
																											{

																												// Refreshes the cached flag first, then raises
																												// RangeChanged with fixed arguments, then makes each
																												// registered series invalidate its axes.
																												this.setIsInvertedCached(this.getIsInverted());
																												AxisRangeChangedEventArgs rangeChangedEventArgs = new AxisRangeChangedEventArgs(0.0, 0.0, 1.0, 1.0);
																												this.doRaiseRangeChanged(rangeChangedEventArgs);

																												IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
																												while (en.moveNext()) {
																													SeriesImplementation series = en.getCurrent();
																													series.invalidateAxes();
																													// Only series attached to a viewer are asked to
																													// refresh their thumbnail.
																													if (series.getSeriesViewer() != null)
																													{
																														series.notifyThumbnailAppearanceChanged();
																													}
																												}
																											}
																											break;
																											case "TickStroke":
																											case "TickStrokeThickness":
																											case "TickStrokeDashArray":
																											case "StrokeDashArray":
																											case "MajorStrokeDashArray":
																											case "MinorStrokeDashArray":
																											case "FormatLabel":
																												this.renderAxis(false);
																												break;
																											case "LabelPanelStyle":
																												this.getView().onLabelPanelStyleChanged(newValue);
																												this.renderAxis(false);
																												break;
																											case "LabelSettings":
																											{
																												// Non-null settings are registered with the axis and
																												// become current; null is replaced by a fresh
																												// AxisLabelSettings so later code never sees null.
																												AxisLabelSettings labelSettings = (AxisLabelSettings) (Caster.<AxisLabelSettings>dynamicCast(newValue, AxisLabelSettings.class));
																												if (labelSettings != null)
																												{
																													labelSettings.registerAxis(this);
																													this._currentLabelSettings = labelSettings;
																												}
																												else
																												{
																													this._currentLabelSettings = new AxisLabelSettings();
																												}

																												if (this.getLabelPanel() != null)
																												{
																													this.getLabelPanel().setLabelSettings(this._currentLabelSettings);
																												}

																												// The view only receives the new settings once it
																												// reports ready; earlier, it would get them through
																												// its own setup.
																												if (this.getView().ready())
																												{
																													this.getView().changeLabelSettings(this._currentLabelSettings);
																												}
																												this.setMustInvalidateLabels(true);
																												this.renderAxis(false);
																											}
																											break;
																											case "Title":
																												this.getView().onTitleChange();
																												break;
																											case "TitleSettings":
																											{
																												// As with label settings, null is replaced by a
																												// fresh TitleSettings object, but that object is not
																												// stored anywhere except as the title's data
																												// context.
																												TitleSettings titleSettings = (TitleSettings) (Caster.<TitleSettings>dynamicCast(newValue, TitleSettings.class));
																												if (titleSettings != null)
																												{
																													titleSettings.registerAxis(this);
																												}
																												else
																												{
																													titleSettings = new TitleSettings();
																												}

																												if (this.getTitleTextBlock() != null)
																												{
																													this.getTitleTextBlock().setDataContext(titleSettings);
																												}

																												this.getView().onTitleChange();
																												this.renderAxis(false);
																											}
																											break;
																											// Tick length changes move labels, so labels are
																											// invalidated and the view is told to rearrange them
																											// as well as re-render.
																											case "TickLength":
																											{
																												this.setMustInvalidateLabels(true);
																												this.updateActualTickLength();
																												this.getView().labelNeedRearrange();
																												this.renderAxis(false);
																											}
																											break;
																											case "SeriesViewer":
																											{
																												// Detaches from the old viewer in three steps:
																												// removes this axis's window handler, unsubscribes
																												// from its content manager, and detaches the view,
																												// so the old viewer no longer calls back.
																												SeriesViewerImplementation oldSeriesViewer = (SeriesViewerImplementation) (Caster.<SeriesViewerImplementation>dynamicCast(oldValue, SeriesViewerImplementation.class));
																												if (oldSeriesViewer != null)
																												{
																													oldSeriesViewer.setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.remove(oldSeriesViewer.getWindowRectChanged(), this.seriesViewer_WindowRectChanged));
																													oldSeriesViewer.getChartContentManager().unsubscribe(ChartContentType.AXIS, this);
																													this.getView().detachFromChart(oldSeriesViewer);
																												}

																												SeriesViewerImplementation newSeriesViewer = (SeriesViewerImplementation) (Caster.<SeriesViewerImplementation>dynamicCast(newValue, SeriesViewerImplementation.class));
																												if (newSeriesViewer != null)
																												{
																													// Attaches in the reverse order: the window handler,
																													// then a content subscription whose callback is
																													// doRenderAxis, then the view.
																													newSeriesViewer.setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.combine(newSeriesViewer.getWindowRectChanged(), this.seriesViewer_WindowRectChanged));
																													this.setContentInfo(newSeriesViewer.getChartContentManager().subscribe(ChartContentType.AXIS, this, (Action__1<Boolean>)new Action__1<Boolean>(this, "Lorvotor.Controls.Charts.Axis.DoRenderAxis") { @Override public void invoke(Boolean arg1) { doRenderAxis(arg1); } }));

																													this.getView().attachToChart(newSeriesViewer);

																													// A range update queued before the switch was marked
																													// dirty here but not with the new manager; clearing
																													// the flag first lets updateRange re-queue it with
																													// the new viewer.
																													if (this.getRangeDirty() && !this.getContentInfo().getRangeDirty())
																													{
																														this.setRangeDirty(false);
																														this.updateRange();
																													}

																													// Default brushes and tick length both depend on the
																													// viewer type, so they are recomputed after every
																													// attach.
																													this.updateActualBrushes();
																													this.updateActualTickLength();
																												}
																											}
																											break;
																											case "CrossingAxis":
																												if (this.getSeriesViewer() != null)
																												{
																													this.getSeriesViewer().invalidatePanels();
																												}
																												break;
																											// Resolves brushes before toggling minor lines; a
																											// null value disables minor lines without
																											// re-rendering, so the old lines remain until the
																											// next render.
																											case "MinorStroke":
																											{
																												this.updateActualBrushes();
																												if (newValue != null)
																												{
																													this.setShouldRenderMinorLines(true);
																													this.renderAxis(false);
																												}
																												else
																												{
																													this.setShouldRenderMinorLines(false);
																												}
																											}
																											break;
																											// Both user brushes feed updateActualBrushes, which
																											// writes the actual brushes and raises their own
																											// events.
																											case "Stroke":
																											case "MajorStroke":
																												this.updateActualBrushes();
																												this.renderAxis(false);
																												break;
																											// Actual brushes already resolved only need a
																											// redraw.
																											case "ActualStroke":
																											case "ActualMajorStroke":
																											case "ActualMinorStroke":
																											case "Strip":
																												this.renderAxis(false);
																												break;
																											default:
																												break;
																											}
																										}

																										public Object setCoercionMethods(Object value)
																										{
																											this._coercionMethods = value;
																											return value;
																										}

																										public Object getCoercionMethods()
																										{
																											return this._coercionMethods;
																										}
																										private boolean _expectFunctions = false;
																										/**
																										 * Set in the MinorStroke branch: true only while a
																										 * user minor brush is set.
																										 */
																										private boolean _shouldRenderMinorLines;
																										/**
																										 * Set in the Label branch: true while the Label
																										 * property holds a DataTemplate.
																										 */
																										private boolean _usingTemplate;

																										public boolean setExpectFunctions(boolean value)
																										{
																											this._expectFunctions = value;
																											return value;
																										}

																										public boolean getExpectFunctions()
																										{
																											return this._expectFunctions;
																										}

																										public boolean setShouldRenderMinorLines(boolean value)
																										{
																											this._shouldRenderMinorLines = value;
																											return value;
																										}

																										public boolean getShouldRenderMinorLines()
																										{
																											return this._shouldRenderMinorLines;
																										}

																										/**
																										 * Setting the pool count to 0 hands every active
																										 * text block back to the pool's deactivation
																										 * callback; the view is reset only when it is ready.
																										 */
																										private void resetLabelPanel()
																										{
																											this.getTextBlocks().setCount(0);
																											if (this.getView().ready())
																											{
																												this.getView().resetLabelPanel();
																											}
																										}

																										public boolean setUsingTemplate(boolean value)
																										{
																											this._usingTemplate = value;
																											return value;
																										}

																										public boolean getUsingTemplate()
																										{
																											return this._usingTemplate;
																										}

																										/**
																										 * Adds a full-width band between two y values given
																										 * in either order, only if it overlaps the viewport
																										 * vertically. Example: y0 50, y1 20 gives a strip
																										 * from 20 with height 30. The band is not clipped to
																										 * the viewport.
																										 */
																										protected void horizontalStrip(GeometryCollection geometry, double y0, double y1, Rect viewportRect)
																										{
																											double ymin = Math.min(y0, y1);
																											double ymax = Math.max(y0, y1);
																											if (ymin < viewportRect._bottom && ymax > viewportRect._top)
																											{
																												RectangleGeometry strip = new RectangleGeometry();
																												strip.setRect(new Rect(viewportRect._left, ymin, viewportRect._width, ymax - ymin));
																												geometry.add((Geometry) strip);
																											}
																										}

																										/**
																										 * Lines exactly on the top or bottom edge still
																										 * count; anything outside is dropped. Pixel
																										 * alignment applies only when the rendering info
																										 * asks for it.
																										 */
																										protected void horizontalLine(GeometryCollection geometry, double y, Rect viewportRect, PathRenderingInfo renderingInfo)
																										{
																											if (y <= viewportRect._bottom && y >= viewportRect._top)
																											{
																												if (renderingInfo.getAlignToPixels())
																												{
																													y = this.alignLineToPixels(y, viewportRect._top, viewportRect._bottom, renderingInfo);
																												}

																												LineGeometry line = new LineGeometry();
																												line.setStartPoint(new Point(viewportRect._left, y));
																												line.setEndPoint(new Point(viewportRect._right, y));
																												geometry.add((Geometry) line);
																											}
																										}

																										/**
																										 * Vertical counterpart of horizontalStrip:
																										 * full-height band between two x values in either
																										 * order, added only when it overlaps the viewport
																										 * horizontally.
																										 */
																										protected void verticalStrip(GeometryCollection geometry, double x0, double x1, Rect viewportRect)
																										{
																											double xmin = Math.min(x0, x1);
																											double xmax = Math.max(x0, x1);
																											if (xmax > viewportRect._left && xmin < viewportRect._right)
																											{
																												RectangleGeometry strip = new RectangleGeometry();
																												strip.setRect(new Rect(xmin, viewportRect._top, xmax - xmin, viewportRect._height));
																												geometry.add((Geometry) strip);
																											}
																										}

																										/**
																										 * Accepts x outside the viewport when rounding
																										 * brings it onto the rounded edges. Example: left 0
																										 * and x -0.4 fail the exact test, but Math.round
																										 * gives 0 and 0, so the line is drawn.
																										 */
																										protected void verticalLine(GeometryCollection geometry, double x, Rect viewportRect, PathRenderingInfo renderingInfo)
																										{
																											boolean inView = false;
																											if (x >= viewportRect._left && x <= viewportRect._right)
																											{
																												inView = true;
																											}

																											if (!inView)
																											{
																												int roundedX = (int)Math.round(x);
																												int roundedLeft = (int)Math.round(viewportRect._left);
																												int roundedRight = (int)Math.round(viewportRect._right);
																												if (roundedX >= roundedLeft && roundedX <= roundedRight)
																												{
																													inView = true;
																												}
																											}

																											if (inView)
																											{
																												if (renderingInfo.getAlignToPixels())
																												{
																													// Alignment may also nudge a line lying on an edge
																													// one pixel inward, as alignLineToPixels clamps
																													// against min and max.
																													x = this.alignLineToPixels(x, viewportRect._left, viewportRect._right, renderingInfo);
																												}

																												LineGeometry majorLine = new LineGeometry();

																												majorLine.setStartPoint(new Point(x, viewportRect._top));
																												majorLine.setEndPoint(new Point(x, viewportRect._bottom));
																												geometry.add((Geometry) majorLine);
																											}
																										}

																										/*
																										* Returns the closest value such that 
																										* |value - result| is less than 0.5 (or 1) and 
																										* Math.abs( result ) % 1 is 0 or 0.5 depending on strokeThickness
																										*/
																										public double alignLineToPixels(double value, double min, double max, PathRenderingInfo renderingInfo)
																										{
																											// With no rendering info, a non-positive thickness,
																											// or a thickness whose remainder mod 2 is neither 0
																											// nor 1, such as 1.5, the value is returned
																											// unchanged.
																											double result = value;

																											if (renderingInfo != null && renderingInfo.getStrokeThickness() > 0)
																											{
																												// Even thicknesses snap to whole pixels and odd ones
																												// to half pixels, where a line of odd width fills
																												// whole pixel rows.
																												double remainder = renderingInfo.getStrokeThickness() % 2;
																												if (remainder == 0 || remainder == 1)
																												{
																													int sign = 1;
																													// Rounds to the nearer integer, remembering the
																													// direction. Thickness 1 with 10.3: floor 10, 10.5
																													// is not below 10.3, so 10 + 0.5 = 10.5. With 10.7:
																													// ceil 11, sign -1, giving 10.5. Thickness 2 gives
																													// 10 and 11.
																													result = Math.floor(value);
																													if (result + 0.5 < value)
																													{
																														sign = -1; ;
																														result = Math.ceil(value);
																													}
																													if (remainder == 1)
																													{
																														result += 0.5 * sign;
																													}

																													// A result on or past an edge moves one pixel
																													// inward. Example: thickness 2, value 99.8 and max
																													// 100 round to 100, which becomes 99.
																													if (result >= max)
																													{
																														result--;
																													}
																													else if (result <= min)
																													{
																														result++;
																													}
																												}
																											}
																											return result;
																										}

																										/**
																										 * Delegates to the view, which owns the drawn
																										 * geometry.
																										 */
																										public void clearMarks(GeometryCollection geometry)
																										{
																											this.getView().clearMarks(geometry);
																										}

																										/**
																										 * Empties everything describing the current labels:
																										 * pooled text blocks, the view's marks, and both
																										 * parallel label lists.
																										 */
																										protected void clearAllMarks()
																										{
																											this.getTextBlocks().setCount(0);
																											this.getView().clearAllMarks();
																											this.getLabelDataContext().clear();
																											this.getLabelPositions().clear();
																										}

																										public void renderAxis()
																										{
																											this.renderAxis(false);
																										}

																										/**
																										 * Without a viewer nothing happens, not even
																										 * RenderRequested. With one, the content manager is
																										 * asked to refresh this axis, which later calls
																										 * doRenderAxis; RenderRequested handlers are then
																										 * notified with the animate flag.
																										 */
																										public void renderAxis(boolean animate)
																										{
																											if (this.getSeriesViewer() != null)
																											{
																												this.getSeriesViewer().getChartContentManager().refresh(ChartContentType.AXIS, this, this.getContentInfo(), animate);


																												if (this.getRenderRequested() != null)
																												{
																													RenderRequestedEventArgs args = new RenderRequestedEventArgs();
																													args.setAnimate(animate);
																													this.getRenderRequested().invoke(this, args);
																													animate = args.getAnimate();
																												}
																											}
																										}
																										/**
																										 * Single-handler slot, replaced by
																										 * setRenderRequested.
																										 */
																										public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;

																										public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> handler)
																										{
																											renderRequested = handler;
																										}
																										public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
																										{
																											return renderRequested;
																										}
																										/**
																										 * Content manager callback that does the real
																										 * drawing: renderAxisOverride, then a label
																										 * rearrange if labels moved, changed count or were
																										 * marked stale, then the view's render, then an auto
																										 * extent check.
																										 */
																										public void doRenderAxis(boolean animate)
																										{
																											if (this.getView().isDisabled())
																											{
																												return;
																											}

																											// Snapshot of the last label's value and the label
																											// count before rendering, used to detect moved
																											// labels afterwards.
																											double lastPos = 0;
																											int lastCount = 0;
																											if (this.getLabelPositions() != null && this.getLabelPositions().getCount() > 0)
																											{
																												lastPos = ((LabelPosition) Enumerable.last(new TypeInfo(LabelPosition.class), this.getLabelPositions())).getValue();
																												lastCount = this.getLabelPositions().getCount();
																											}

																											this.renderAxisOverride(animate);
																											// Defaults differ on purpose from the snapshot: with
																											// no labels before or after, 1.0 != 0 makes the test
																											// below true and labels are rearranged anyway.
																											double currPos = 1.0;
																											int currCount = 0;
																											if (this.getLabelPositions() != null && this.getLabelPositions().getCount() > 0)
																											{
																												currPos = ((LabelPosition) Enumerable.last(new TypeInfo(LabelPosition.class), this.getLabelPositions())).getValue();
																												currCount = this.getLabelPositions().getCount();
																											}

																											// The smart axis recomputes label layout on every
																											// render, so it always forces the rearrange.
																											if (this.getUseSmartAxis())
																											{
																												this.setMustInvalidateLabels(true);
																											}

																											boolean markedLabelsForRearrange = false;
																											// The stale flag is cleared even when the view is
																											// not ready, so those labels are not rearranged
																											// until something marks them stale again.
																											if (currPos != lastPos || currCount != lastCount || this.getMustInvalidateLabels())
																											{
																												this.setMustInvalidateLabels(false);
																												if (this.getView().ready())
																												{
																													this.getView().labelNeedRearrange();
																													markedLabelsForRearrange = true;
																												}

																											}

																											// When labels were marked for rearrange the extent
																											// check is left to that pass; otherwise
																											// ensureExtentUpdated runs here.
																											this.getView().ensureRender();
																											if (!markedLabelsForRearrange)
																											{
																												this.ensureExtentUpdated();
																											}
																										}

																										/**
																										 * Only a ready view can measure labels, and only an
																										 * axis without a user extent needs the automatic
																										 * one.
																										 */
																										private void ensureExtentUpdated()
																										{
																											if (!this.getView().ready())
																											{
																												return;
																											}

																											if (!this.hasUserExtent())
																											{
																												this.getView().ensureAutoExtent();
																											}
																										}
																										/**
																										 * True while a range update is queued with the
																										 * content manager, so repeated requests notify it
																										 * once.
																										 */
																										private boolean _rangeDirty;

																										public boolean setRangeDirty(boolean value)
																										{
																											this._rangeDirty = value;
																											return value;
																										}

																										public boolean getRangeDirty()
																										{
																											return this._rangeDirty;
																										}

																										public boolean updateRange()
																										{
																											return this.updateRange(false);
																										}

																										/**
																										 * A non-immediate request with a viewer is only
																										 * queued: the first call marks the range dirty and
																										 * notifies the content manager, later calls do
																										 * nothing, and false is returned. Immediate calls,
																										 * or calls without a viewer, compute now through
																										 * updateRangeOverride, invalidate labels if it
																										 * reports a change, and clear the dirty flag.
																										 */
																										public boolean updateRange(boolean immediate)
																										{
																											if (!immediate && this.getSeriesViewer() != null)
																											{
																												if (!this.getRangeDirty())
																												{
																													this.setRangeDirty(true);
																													this.getSeriesViewer().getChartContentManager().rangeDirty(this, this.getContentInfo());
																												}
																												return false;
																											}

																											boolean ret = this.updateRangeOverride();
																											if (ret)
																											{
																												this.setMustInvalidateLabels(true);
																											}

																											this.setRangeDirty(false);
																											return ret;
																										}

																										/**
																										 * Returns true when the range changed; the base
																										 * never changes one.
																										 */
																										public boolean updateRangeOverride()
																										{
																											return false;
																										}

																										/**
																										 * The title is hidden when either the title settings
																										 * or the label settings are present with a
																										 * visibility other than VISIBLE; missing settings do
																										 * not hide it.
																										 */
																										protected void renderAxisOverride(boolean animate)
																										{
																											if (this.getTitleTextBlock() != null)
																											{
																												if ((this.getTitleSettings() != null && this.getTitleSettings().getVisibility() != Visibility.VISIBLE) || (this.getLabelSettings() != null && this.getLabelSettings().getVisibility() != Visibility.VISIBLE))
																												{
																													this.getTitleTextBlock().setVisibility(Visibility.COLLAPSED);
																												}
																												else
																												{
																													this.getTitleTextBlock().setVisibility(Visibility.VISIBLE);
																												}
																											}
																										}

																										/**
																										 * Chooses default brushes by axis kind and series,
																										 * then uses each user brush when set or its default.
																										 * Without a XamDataChartImplementation it returns
																										 * early and leaves the actual brushes untouched.
																										 */
																										public void updateActualBrushes()
																										{
																											XamDataChartImplementation chart = (XamDataChartImplementation) (Caster.<XamDataChartImplementation>dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class));
																											if (chart == null)
																											{
																												return;
																											}

																											Brush stroke = null;
																											Brush majorStroke = null;
																											Brush minorStroke = null;

																											// Category axes get the default axis line; gridline
																											// defaults only when some series is scatter, radial
																											// or polar.
																											if (this.getIsCategory() && !this.getIsAngular())
																											{
																												stroke = chart.getDefaultAxisStroke();
																												IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
																												while (en.moveNext()) {
																													SeriesImplementation series = en.getCurrent();
																													{

																														if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
																														{
																															majorStroke = chart.getDefaultAxisMajorStroke();
																															minorStroke = chart.getDefaultAxisMinorStroke();
																															break;
																														}
																													}
																												}
																											}
																											else if (this.getIsNumeric() && !this.getIsAngular())
																											{
																												majorStroke = chart.getDefaultAxisMajorStroke();
																												minorStroke = chart.getDefaultAxisMinorStroke();
																												stroke = this.getCrossingAxis() != null ? chart.getDefaultAxisStroke() : null;

																												IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
																												while (en.moveNext()) {
																													SeriesImplementation series = en.getCurrent();
																													{
																														if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
																														{
																															stroke = chart.getDefaultAxisStroke();
																															break;
																														}
																													}
																												}
																											}
																											else if (this.getIsAngular() || this.getOrientation() == AxisOrientation.RADIAL)
																											{
																												stroke = chart.getDefaultAxisStroke();
																												majorStroke = chart.getDefaultAxisMajorStroke();
																												minorStroke = chart.getDefaultAxisMinorStroke();
																											}

																											// Each setter raises its Actual property change,
																											// which re-renders the axis.
																											this.setActualStroke(this.getStroke() != null ? this.getStroke() : stroke);
																											this.setActualMajorStroke(this.getMajorStroke() != null ? this.getMajorStroke() : majorStroke);
																											this.setActualMinorStroke(this.getMinorStroke() != null ? this.getMinorStroke() : minorStroke);
																										}
																										public PropertyChangedEventHandler propertyChanged = null;

																										public void setPropertyChanged(PropertyChangedEventHandler handler)
																										{
																											propertyChanged = handler;
																										}
																										public PropertyChangedEventHandler getPropertyChanged()
																										{
																											return propertyChanged;
																										}
																										public PropertyUpdatedEventHandler propertyUpdated = null;
																										private List__1<SeriesImplementation> _series;
																										public static final String LabelPropertyName = "Label";

																										public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
																										{
																											propertyUpdated = handler;
																										}
																										public PropertyUpdatedEventHandler getPropertyUpdated()
																										{
																											return propertyUpdated;
																										}
																										/**
																										 * PropertyChanged carries only the name;
																										 * PropertyUpdated carries old and new values and is
																										 * what drives propertyUpdatedOverride.
																										 */
																										protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
																										{
																											if (this.getPropertyChanged() != null)
																											{
																												this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
																											}
																											if (this.getPropertyUpdated() != null)
																											{
																												this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
																											}

																										}

																										public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value)
																										{
																											this._series = value;
																											return value;
																										}

																										public List__1<SeriesImplementation> getSeries()
																										{
																											return this._series;
																										}

																										/**
																										 * Duplicates are ignored, so the result is true only
																										 * when the series was added; brushes are recomputed
																										 * in both cases.
																										 */
																										public boolean registerSeries(SeriesImplementation series)
																										{
																											boolean present = this.getSeries().contains(series);
																											if (!present)
																											{
																												this.getSeries().add(series);
																											}
																											this.updateActualBrushes();
																											return !present;
																										}

																										/**
																										 * Returns whether the series was present and
																										 * removed; brushes are recomputed either way.
																										 */
																										public boolean deregisterSeries(SeriesImplementation series)
																										{
																											boolean present = this.getSeries().contains(series);

																											if (present)
																											{
																												this.getSeries().remove(series);
																											}
																											this.updateActualBrushes();
																											return present;
																										}
																										/**
																										 * Holds either label content or a DataTemplate; the
																										 * Label branch tells the two apart.
																										 */
																										public static DependencyProperty labelProperty = DependencyProperty.register("Label", Object.class, AxisImplementation.class, new PropertyMetadata((Object)null, (PropertyChangedCallback)(new PropertyChangedCallback() {
																											
																											public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
																												((AxisImplementation)sender).raisePropertyChanged("Label", e.getOldValue(), e.getNewValue());
																												}
																											})));
																											private Size _measuredSize;

																											public Object setLabel(Object value)
																											{
																												this.setValue(AxisImplementation.labelProperty, value);
																												return value;
																											}

																											public Object getLabel()
																											{
																												return (Object) (this.getValue(AxisImplementation.labelProperty));
																											}

																											/**
																											 * Produces a label for one data item through the
																											 * view, unlike the parameterless getter that returns
																											 * the property value.
																											 */
																											public Object getLabel(Object dataItem)
																											{
																												return this.getView().getLabelValue(dataItem);
																											}

																											/**
																											 * Subclasses supply the scaling; the base maps every
																											 * value to 0.
																											 */
																											public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
																											{

																												return 0;
																											}

																											public double getScaledValue(double unscaledValue, ScalerParamsImplementation p, CategoryMode categoryMode)
																											{

																												return 0;
																											}

																											/**
																											 * Only the current viewport gets the effective
																											 * viewport; any other rectangle, or no viewer, gives
																											 * an empty one.
																											 */
																											public Rect getCurrentEffectiveViewportForViewport(Rect forViewport)
																											{
																												if (this.getSeriesViewer() == null)
																													return Rect.getEmpty();
																												if (!(forViewport.equals( this.getViewportRect())))
																													return Rect.getEmpty();
																												return this.getSeriesViewer().getEffectiveViewport();
																											}

																											public Rect getCurrentEffectiveViewport()
																											{
																												if (this.getSeriesViewer() == null)
																													return Rect.getEmpty();
																												return this.getSeriesViewer().getEffectiveViewport();
																											}

																											/**
																											 * Falls back to the axis viewport when the viewer
																											 * has no content viewport or it is empty.
																											 */
																											public Rect getContentViewport()
																											{
																												if (this.getSeriesViewer() != null && !this.getSeriesViewer().getContentViewport().getIsEmpty())
																													return this.getSeriesViewer().getContentViewport();

																												return this.getViewportRect();
																											}

																											/**
																											 * Prefers the effective viewport and falls back to
																											 * the full viewport when it is empty.
																											 */
																											protected Rect getInitialSafeViewport(Rect viewport, Rect effectiveViewport)
																											{
																												if (effectiveViewport.getIsEmpty())
																												{
																													return viewport;
																												}
																												return effectiveViewport;
																											}

																											/**
																											 * Builds scaler parameters from the rectangles and
																											 * the current IsInverted, then defers to the
																											 * subclass scaling.
																											 */
																											public double getScaledValue(double unscaledValue, Rect windowRect, Rect viewportRect)
																											{
																												Rect effectiveViewportRect = this.getCurrentEffectiveViewportForViewport(viewportRect);
																												ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
																												return this.getScaledValue(unscaledValue, p);
																											}

																											public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParamsImplementation p)
																											{
																											}

																											public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
																											{

																												return 0;
																											}

																											public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p, CategoryMode categoryMode)
																											{

																												return 0;
																											}

																											public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect)
																											{
																												Rect effectiveViewportRect = this.getCurrentEffectiveViewportForViewport(viewportRect);
																												ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
																												return this.getUnscaledValue(scaledValue, p);
																											}

																											public void getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParamsImplementation p)
																											{
																											}

																											/**
																											 * Unlike the rectangle overload, this one reads the
																											 * viewer's window directly, so it requires a viewer
																											 * to be attached.
																											 */
																											public double scaleValue(double unscaledValue)
																											{
																												Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
																												ScalerParamsImplementation p = new ScalerParamsImplementation(this.getSeriesViewer().getWindowRect(), this.getViewportRect(), this.getIsInverted(), effectiveViewportRect);
																												return this.getScaledValue(unscaledValue, p);
																											}

																											/**
																											 * Kind flags are false in the base;
																											 * updateActualBrushes, updateActualTickLength and
																											 * other callers branch on them.
																											 */
																											public boolean getIsCategory()
																											{
																												return false;
																											}

																											public boolean getIsNumeric()
																											{
																												return false;
																											}

																											public boolean getIsAngular()
																											{
																												return false;
																											}

																											public boolean getIsRadial()
																											{
																												return false;
																											}

																											public boolean getIsVertical()
																											{
																												return false;
																											}

																											public boolean getIsSorting()
																											{
																												return false;
																											}

																											public boolean getIsDateTime()
																											{
																												return false;
																											}

																											/**
																											 * Also read by updateActualTickLength and
																											 * updateActualBrushes to pick defaults.
																											 */
																											public abstract AxisOrientation getOrientation();

																											public Size setMeasuredSize(Size value)
																											{
																												this._measuredSize = value;
																												return value;
																											}

																											public Size getMeasuredSize()
																											{
																												return this._measuredSize;
																											}

																											/**
																											 * Requires a measured size to have been set; the
																											 * override then makes getViewportRect return a
																											 * rectangle at the origin of that size.
																											 */
																											public void overrideViewport()
																											{
																												this.setViewportOverride(new Rect(0, 0, this.getMeasuredSize().getWidth(), this.getMeasuredSize().getHeight()));
																											}
																											public AxisComponentsForView _axisComponentsForView = new AxisComponentsForView();

																											/**
																											 * Refreshes the label panel reference on every call,
																											 * so the view sees a panel rebuilt by
																											 * setUseSmartAxis.
																											 */
																											public AxisComponentsForView getAxisComponentsForView()
																											{
																												this._axisComponentsForView.setLabelPanel(this.getLabelPanel());
																												return this._axisComponentsForView;
																											}
																											private double _extentOverride;

																											public double setExtentOverride(double value)
																											{
																												this._extentOverride = value;
																												return value;
																											}

																											public double getExtentOverride()
																											{
																												return this._extentOverride;
																											}

																											/**
																											 * An extent override counts first; otherwise the
																											 * label settings decide, and without settings there
																											 * is no user extent.
																											 */
																											public boolean hasUserExtent()
																											{
																												if (!Double.isNaN(this.getExtentOverride()))
																													return true;

																												if (this.getLabelSettings() == null)
																												{
																													return false;
																												}

																												return this.getLabelSettings().hasUserExtent();
																											}

																											/**
																											 * Same order as hasUserExtent, returning 50 when
																											 * neither an override nor label settings exist.
																											 */
																											public double getUserExtent()
																											{
																												if (!Double.isNaN(this.getExtentOverride()))
																												{
																													return this.getExtentOverride();
																												}

																												if (this.getLabelSettings() == null)
																												{
																													return 50;
																												}

																												return this.getLabelSettings().getExtent();
																											}

																											protected void applyDefaultSettings()
																											{
																												this.getView().applyDefaultSettings();
																											}

																											/**
																											 * Public entry to the protected raiseRangeChanged,
																											 * used by the IsInverted branch.
																											 */
																											public void doRaiseRangeChanged(AxisRangeChangedEventArgs rangeChangedEventArgs)
																											{
																												this.raiseRangeChanged(rangeChangedEventArgs);
																											}
																											private Pool__1<TextBlock> _textBlocks;

																											public Pool__1<TextBlock> setTextBlocks(Pool__1<TextBlock> value)
																											{
																												this._textBlocks = value;
																												return value;
																											}

																											public Pool__1<TextBlock> getTextBlocks()
																											{
																												return this._textBlocks;
																											}

																											/**
																											 * The path accessors all read the view's components;
																											 * the view must be set.
																											 */
																											public Path getAxisLines()
																											{
																												return this.getAxisComponentsFromView().getAxisLines();
																											}

																											public Path getMajorLines()
																											{
																												return this.getAxisComponentsFromView().getMajorLines();
																											}

																											public Path getStrips()
																											{
																												return this.getView().getAxisComponentsFromView().getStrips();
																											}

																											public Path getMinorLines()
																											{
																												return this.getAxisComponentsFromView().getMinorLines();
																											}

																											/**
																											 * Looks up sync settings for the current viewer
																											 * field directly.
																											 */
																											public SyncSettings getSyncSettings()
																											{
																												return SyncManager.getSyncSettings(this._seriesViewer);
																											}

																											public AxisComponentsFromView getAxisComponentsFromView()
																											{
																												return this.getView().getAxisComponentsFromView();
																											}
																											/**
																											 * Starts as a fresh settings object and is replaced
																											 * in the LabelSettings branch, so it is never null.
																											 */
																											private AxisLabelSettings _currentLabelSettings = new AxisLabelSettings();

																											public AxisLabelSettings getCurrentLabelSettings()
																											{
																												return this._currentLabelSettings;
																											}

																											/**
																											 * The label panel receives the context before the
																											 * view, and only the view receives the hit-test
																											 * context.
																											 */
																											public void provideContext(RenderingContext context, RenderingContext hitContext)
																											{
																												if (this.getLabelPanel() != null)
																												{
																													this.getLabelPanel().provideContext(context);
																												}
																												this.getView().onContextProvided(context, hitContext);
																											}

																											/**
																											 * True for any non-null crossing value, including
																											 * zero or an empty string.
																											 */
																											public boolean hasCrossingValue()
																											{
																												return this.getCrossingValue() != null;
																											}

																											/**
																											 * Gathers the title's viewport, text bounds, margins
																											 * and appearance from the view and the title text
																											 * block; the title text block must exist.
																											 */
																											private ChartTitleVisualData exportTitleVisualData(SeriesViewerImplementation model, String axisType, TextBlock titlePresenter)
																											{
																												ChartTitleVisualData titleData = new ChartTitleVisualData();

																												Rect titleParentViewport = this.getView().exportLabelsPanelViewport();
																												titleData.setViewport(titleParentViewport);
																												Rect textBounds = this.getView().exportTitleBounds(titlePresenter);
																												titleData.setTextPlotArea(textBounds);
																												// Counts as visible only when the text block is
																												// visible and has a parent in the visual tree.
																												boolean isTitleParentVisible = (titlePresenter.getVisibility() == Visibility.VISIBLE) && titlePresenter.getParent() != null;
																												FontInfo font = this.getLabelPanel().getView().getAxisTitleFont();
																												Thickness margin = this.getView().exportTitleMargin(titlePresenter);
																												FontInfo fontInfo = FontUtil.getFontInfo(titlePresenter, font);
																												LabelAppearanceData titleAppearance = AppearanceHelper.fromTextElement(titlePresenter, fontInfo);
																												titleAppearance.setMarginLeft(margin.getLeft());
																												titleAppearance.setMarginRight(margin.getRight());
																												titleAppearance.setMarginTop(margin.getTop());
																												titleAppearance.setMarginBottom(margin.getBottom());

																												// Stretch and wrapping are written as fixed values
																												// rather than read from the text block.
																												titleAppearance.setFontStretch("Normal");
																												titleAppearance.setTextWrapping("Wrap");

																												titleAppearance.setVisibility(isTitleParentVisible);

																												// Alignment and position come from the title
																												// settings only when they are set.
																												if (this.getTitleSettings() != null) {
																													titleAppearance.setHorizontalAlignment(this.getTitleSettings().getHorizontalAlignment().toString());
																													titleAppearance.setVerticalAlignment(this.getTitleSettings().getVerticalAlignment().toString());
																													titleAppearance.setTextPosition(this.getTitleSettings().getPosition().toString());
																												}

																												titleData.setAppearance(titleAppearance);
																												return titleData;
																											}

																											/**
																											 * String.replace removes every occurrence, so a
																											 * class named NumericXAxisImplementation exports as
																											 * NumericXAxis.
																											 */
																											private String sanitizeTypeName(String name)
																											{
																												return name.replace("Implementation", "");
																											}

																											/**
																											 * Builds a snapshot of the axis: viewports, type,
																											 * name, line paths, title, tick length and one entry
																											 * per label. It reads the viewer's font without a
																											 * null check, so a viewer must be attached.
																											 */
																											public AxisVisualData exportVisualData()
																											{
																												final ExportVisualDataClosure closure = new ExportVisualDataClosure();
																												AxisVisualData avd = new AxisVisualData();
																												avd.setViewport(this.getViewportRect());
																												avd.setLabelsViewport(this.getView().exportLabelsPanelViewport());
																												avd.setType(sanitizeTypeName(this.getClass().getSimpleName()));
																												avd.setName(this.getName());

																												avd.setAxisLine(new PathVisualData("axisLine", this.getView().getAxisLines()));
																												avd.setTickMarks(new PathVisualData("tickMarks", this.getLabelPanel().getView().getTicks()));

																												// Tick data is exported only when the ticks path is
																												// actually a child of the label panel; otherwise the
																												// exported path data is emptied.
																												if (!this.getLabelPanel().getChildren().contains(this.getLabelPanel().getView().getTicks()))
																												{
																													((PathVisualData)avd.getTickMarks()).getData().clear();
																												}

																												avd.setMinorLines(new PathVisualData("minorLines", this.getView().getMinorLines()));
																												avd.setMajorLines(new PathVisualData("majorLines", this.getView().getMajorLines()));
																												avd.setStrips(new PathVisualData("strips", this.getView().getStrips()));

																												// A null Title exports no title data, even if a
																												// title text block exists.
																												if (this.getTitle() != null)
																												{
																													ChartTitleVisualData titleData = this.exportTitleVisualData(this.getSeriesViewer(), avd.getType(), this.getTitleTextBlock());
																													avd.setTitle(titleData);
																												}
																												else
																												{
																													avd.setTitle(null);
																												}

																												// The viewer's font is used unless the label
																												// settings carry a text style.
																												FontInfo font = this.getSeriesViewer().getFontInfo();

																												if (this.getLabelSettings() != null && this.getLabelSettings().getTextStyle() != null)
																												{
																													font = this.getLabelSettings().getFontInfo();
																												}

																												// the tick mark length is taken from the second tick line
																												GeometryCollection marks = ((GeometryGroup) this.getLabelPanel().getView().getTicks().getData()).getChildren();
																												// With fewer than two marks the loop body never runs
																												// and no tick length is set on the export.
																												for (int i = 1; i < marks.getCount(); i++)
																												{
																													LineGeometry currentLine = (LineGeometry)((Geometry[])marks.inner)[i];
																													LineGeometry previousLIne = (LineGeometry)((Geometry[])marks.inner)[i - 1];
																													double currentDeltaX = currentLine.getStartPoint().getX() - currentLine.getEndPoint().getX();
																													double currentDeltaY = currentLine.getStartPoint().getY() - currentLine.getEndPoint().getY();

																													double prevDeltaX = previousLIne.getStartPoint().getX() - previousLIne.getEndPoint().getX();
																													double prevDeltaY = previousLIne.getStartPoint().getY() - previousLIne.getEndPoint().getY();

																													if (1 == i)
																													{
																														avd.setTickMarksLength(Math.sqrt(Math.pow(currentDeltaX, 2) + Math.pow(currentDeltaY, 2)));
																													}

																												}


																												// Walks the panel's label positions; the matching
																												// data context is read at the same index from the
																												// parallel list.
																												List__1<LabelPosition> labelPositions = this.getLabelPanel().getLabelPositions();
																												IEnumerable__1<Object> textBlocks = this.getLabelPanel().getView().getLabels();
																												for (int labelIndex = 0; labelIndex < labelPositions.getCount(); labelIndex++)
																												{
																													// The closure object is shared across iterations, so
																													// its fields are overwritten on each pass.
																													closure.labelPosition = ((LabelPosition[])this.getLabelPanel().getLabelPositions().inner)[labelIndex];
																													closure.labelContext =  this.getLabelPanel().getLabelDataContext().inner[labelIndex];

																													// The anonymous object is invoked immediately, so it
																													// reads this iteration's closure values before the
																													// next pass overwrites them.
																													AxisLabelVisualData newLabelData = new Object()
																														{
																														public AxisLabelVisualData invoke()
																															{
																																AxisLabelVisualData ret = new AxisLabelVisualData();
																																ret.setLabelPosition(closure.labelPosition.getValue());
																																ret.setLabelValue(closure.labelContext);
																																ret.setPanelPosition(getView().exportLabelsPanelPosition());

																																return ret;
																											}
																											}.invoke();
																														// Appearance, position and size are filled only when
																														// a rendered text block exists at this index; extra
																														// positions export with value and panel position
																														// only.
																														if (labelIndex < Enumerable.count(new TypeInfo(Object.class), textBlocks))
																														{
																															FontInfo fontInfo = FontUtil.getFontInfo((FrameworkElement) Enumerable.elementAt(new TypeInfo(Object.class), textBlocks, labelIndex), font);
																															newLabelData.setAppearance(AppearanceHelper.fromTextElement((FrameworkElement) Enumerable.elementAt(new TypeInfo(Object.class), textBlocks, labelIndex), fontInfo));
																															// Assumes the pool's active text blocks are in the
																															// same order as the view's labels.
																															TextBlock activeTextBlock = ((TextBlock[])this.getTextBlocks().getActive().inner)[labelIndex];
																															newLabelData.setPosition(this.getView().exportLabelPosition(activeTextBlock));

																															newLabelData.setSize(new Size(activeTextBlock.getActualWidth(), activeTextBlock.getActualHeight()));

																														}

																														// Every label position produces an entry, even
																														// without a text block.
																														avd.getLabels().add(newLabelData);
																												}

																												return avd;
																											}

																											// Lazily enumerates the series registered with this axis.
																											public IEnumerable__1<SeriesImplementation> directSeries()
																											{

																												// Each call to getEnumerator builds a fresh closure
																												// and state, so separate enumerations do not share
																												// an index.
																												EnumerableImpl__1<SeriesImplementation> enumerable = new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
																													public IEnumerator getEnumeratorObject() {
																														return getEnumerator();
																													}

																													public IEnumerator__1<SeriesImplementation> getEnumerator() {
																														DirectSeriesClosure closure = new DirectSeriesClosure();

																														EnumeratorImpl__1<SeriesImplementation> enumerator = new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
																															public SeriesImplementation current;
																															public int state = 0;

																															public Object getCurrentObject() { return this.current; }
																															public SeriesImplementation getCurrent() { return this.current; }

																															// Hand-written state machine. With two series:
																															// states 0, 1 and 5 yield the first series in state
																															// 2; the next call goes 3, 4, 5, 2 and yields the
																															// second; the third call goes 3, 4, 5, 6 and ends in
																															// -2, after which every call returns false.
																															public boolean moveNext() {
																																while (true) {
																																	switch (state) {
																																	case -2:
																																		return false;
																																	case 0:
																																		state = 1;
																																		continue;
																																	case 1:
																																		closure.i = 0;
																																		state = 5;
																																		continue;
																																	case 2:
																																		// Reads the series list on every step, so additions
																																		// during enumeration are seen by the count check in
																																		// state 5.
																																		closure.currentSeries = ((SeriesImplementation[])getSeries().inner)[closure.i];
																																		current = closure.currentSeries;
																																		state = 3;
																																		return true;
																																	case 3:
																																		state = 4;
																																		continue;
																																	case 4:
																																		closure.i++;
																																		state = 5;
																																		continue;
																																	case 5:
																																		if ((closure.i < getSeries().getCount())) {
																																			state = 2;
																																			continue;
																																		}
																																		state = 6;
																																		continue;
																																	case 6:
																																		state = -2;
																																		continue;
																																	default:
																																		return false;
																																	}
																																}
																															}
																														};
																														return enumerator;
																													}
																												};

																												return enumerable;
																											}
																											private Object _externalObject;

																											public Object setExternalObject(Object value)
																											{
																												this._externalObject = value;
																												return value;
																											}

																											public Object getExternalObject()
																											{
																												return this._externalObject;
																											}
}

/**
 * Shared holder for the label currently being exported, read by the anonymous builder in
 * exportVisualData.
 */
class ExportVisualDataClosure
{
	public LabelPosition labelPosition;
	public Object labelContext;
}

/**
 * Per-enumerator state for directSeries: the current index and the series just yielded.
 */
class DirectSeriesClosure
{
	public int i;
	public SeriesImplementation currentSeries;
}
