/*
 * Plots open, high, low, close and volume values against a category X axis and a numeric Y axis,
 * as an abstract base that subclasses render. Each member path property is registered as a double
 * column on the fast items source, and propertyUpdatedOverride re-registers columns, rebuilds
 * buckets and re-renders when the source, a path, an axis or the viewer changes. Rendering runs
 * through renderSeriesOverride: bucket calculation, validation, a rotation of three category
 * frames for animation, then prepareFrame and renderFrame. Hit-testing methods turn a world point
 * into item indices and values. provideDataSource and provideSupportingCalculations build lazy
 * typical price, true range and true low sequences, read in sorted order whenever the X axis
 * sorts, and per-column sorted array caches are kept in step by dataUpdatedOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.SafeEnumerable;
import com.lorvotor.controls.charts.util.SafeReadOnlyDoubleCollection;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * Base class for financial series.
 */
public abstract class FinancialSeriesImplementation extends SeriesImplementation implements IHasCategoryAxis
{
	/**
	 * Typed reference to the view, set in onViewCreated. Every bucket recalculation in this class
	 * goes through its bucket calculator without a null check, so it must be set before property
	 * changes or renders reach those paths.
	 */
	private FinancialSeriesView _financialView;

	/**
	 * Runs the base setup before storing the typed view. The cast throws ClassCastException if a
	 * view of another type is passed.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
        super.onViewCreated(view);
        this.setFinancialView((FinancialSeriesView)view);
	}
	/**
	 * Returns the stored value, as every setter in this class does, so an assignment can be used
	 * as an expression.
	 */
	public FinancialSeriesView setFinancialView(FinancialSeriesView value)
	{
		this._financialView = value;
		return value;
	}

	public FinancialSeriesView getFinancialView()
	{
		return this._financialView;
	}
	/**
	 * Reports true for this class and every subclass that does not override it.
	 */
	@Override
	public boolean getIsFinancial()
	{
		return true;
	}
	/**
	 * Default constructor for the class.
	*/
	public FinancialSeriesImplementation()
	{
		// The render manager must exist before any styling pass, because
		// performCategoryStyleOverride calls it without a null check. The actual custom-style flag
		// starts false and only changes when the IsCustomCategoryStyleAllowed property changes.
		this.renderManager = new CategorySeriesRenderManager();
		this.setActualIsCustomCategoryStyleAllowed(false);
		this.setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
		// This single thumbnail frame is reused by renderThumbnail on every thumbnail render
		// instead of allocating a new one.
		this.setThumbnailFrame(new CategoryFrame(3));
		this.setDefaultStyleKey(FinancialSeriesImplementation.class );
	}

	/**
	 * The Brush to use for the negative area in this Series.
	*/
	public static final String NegativeBrushPropertyName = "NegativeBrush";
	/**
	 * Default is null. Like every property registered below, the change callback forwards the name
	 * with the old and new values to raisePropertyChanged, which reaches propertyUpdatedOverride;
	 * for this brush that case only re-renders the series.
	 */
	public static DependencyProperty negativeBrushProperty = DependencyProperty.register(NegativeBrushPropertyName, Brush.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(NegativeBrushPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * The Brush to use for the negative area in this Series.
	*/
	public Brush setNegativeBrush(Brush value)
	{
        // Writing through setValue, not a field, is what makes the registered change callback
        // fire.
        this.setValue(FinancialSeriesImplementation.negativeBrushProperty, value);
		return value;
	}

	/**
	 * The Brush to use for the negative area in this Series.
	*/
	public Brush getNegativeBrush()
	{
        return (Brush)this.getValue(FinancialSeriesImplementation.negativeBrushProperty);
	}

	/**
	 * Gets or sets the CategoryAxis to use for the category dimension of the series. Derived from CategoryAxisBase.
	*/
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * Default is null. When it changes, propertyUpdatedOverride deregisters the series from the
	 * old axis, registers it with the new one, rebuilds buckets, re-renders and notifies the
	 * thumbnail.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Gets or sets the CategoryAxis to use for the category dimension of the series. Derived from CategoryAxisBase.
	*/
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
        this.setValue(FinancialSeriesImplementation.xAxisProperty, value);
		return value;
	}

	/**
	 * Gets or sets the CategoryAxis to use for the category dimension of the series. Derived from CategoryAxisBase.
	*/
	public CategoryAxisBaseImplementation getXAxis()
	{
        return (CategoryAxisBaseImplementation)this.getValue(FinancialSeriesImplementation.xAxisProperty);
	}

	/**
	 * Gets or sets the QuantitativeAxis to use for the value dimension of the series. Derived from QuantitativeAxis.
	*/
	public static final String YAxisPropertyName = "YAxis";
	/**
	 * Default is null. Its change case also calls updateRange on the new axis between the bucket
	 * calculation and the render.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Gets or sets the QuantitativeAxis to use for the value dimension of the series. Derived from QuantitativeAxis.
	*/
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
        this.setValue(FinancialSeriesImplementation.yAxisProperty, value);
		return value;
	}

	/**
	 * Gets or sets the QuantitativeAxis to use for the value dimension of the series. Derived from QuantitativeAxis.
	*/
	public NumericYAxisImplementation getYAxis()
	{
        return (NumericYAxisImplementation)this.getValue(FinancialSeriesImplementation.yAxisProperty);
	}

	/**
	 * Property name of the column mapped back to the open column. 
	*/
	public static final String OpenMemberPathPropertyName = "OpenMemberPath";
	/**
	 * Default is null. A change only takes effect while a fast items source is set: the old open
	 * column is deregistered and a column for the new path registered; otherwise the path is read
	 * at the next FastItemsSource change.
	 */
	public static DependencyProperty openMemberPathProperty = DependencyProperty.register(OpenMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(OpenMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Property name of the column mapped back to the open column. 
	*/
	public String setOpenMemberPath(String value)
	{
        this.setValue(FinancialSeriesImplementation.openMemberPathProperty, value);
		return value;
	}

	/**
	 * Property name of the column mapped back to the open column. 
	*/
	public String getOpenMemberPath()
	{
        return (String)this.getValue(FinancialSeriesImplementation.openMemberPathProperty);
	}

	/**
	 * (Read-Only) The column that is current being used to render open prices on the chart.  
	*/
	public static final String OpenColumnPropertyName = "OpenColumn";
	/**
	 * Held in a plain field rather than a dependency property, and assigned only through the
	 * private setter so that each change still raises OpenColumn through raisePropertyChanged.
	 */
	private IFastItemColumn__1<Double> openColumn;
	private IFastItemColumn__1<Double> setOpenColumn(IFastItemColumn__1<Double> value)
	{
		// Reference comparison, so assigning the column already held raises nothing and causes no
		// range update or render.
		if (this.openColumn != value)
		{
			IFastItemColumn__1<Double> oldOpenColumn = this.openColumn;
			this.openColumn = value;
			// The field is assigned before raising, so handlers that call getOpenColumn already
			// see the new column.
			this.raisePropertyChanged(OpenColumnPropertyName, oldOpenColumn, this.openColumn);
		}
		return value;
	}

	/**
	 * (Read-Only) The column that is current being used to render open prices on the chart.  
	*/
	public IFastItemColumn__1<Double> getOpenColumn()
	{
		return this.openColumn;
	}

	/**
	 * Property name of the column mapped back to the high column. 
	*/
	public static final String HighMemberPathPropertyName = "HighMemberPath";
	/**
	 * Default is null. The high column it selects feeds the default typical price, the true range
	 * and any basedOn list naming HighColumn.
	 */
	public static DependencyProperty highMemberPathProperty = DependencyProperty.register(HighMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(HighMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Property name of the column mapped back to the high column. 
	*/
	public String setHighMemberPath(String value)
	{
        this.setValue(FinancialSeriesImplementation.highMemberPathProperty, value);
		return value;
	}

	/**
	 * Property name of the column mapped back to the high column. 
	*/
	public String getHighMemberPath()
	{
        return (String)this.getValue(FinancialSeriesImplementation.highMemberPathProperty);
	}

	/**
	 * (Read-Only) The column that is current being used to render high prices on the chart.  
	*/
	public static final String HighColumnPropertyName = "HighColumn";
	/**
	 * Same private-setter pattern as the open column; each real change raises HighColumn.
	 */
	private IFastItemColumn__1<Double> highColumn;
	private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
	{
		if (this.highColumn != value)
		{
			IFastItemColumn__1<Double> oldHighColumn = this.highColumn;
			this.highColumn = value;
			this.raisePropertyChanged(HighColumnPropertyName, oldHighColumn, this.highColumn);
		}
		return value;
	}

	/**
	 * (Read-Only) The column that is current being used to render high prices on the chart.  
	*/
	public IFastItemColumn__1<Double> getHighColumn()
	{
		return this.highColumn;
	}

	/**
	 * Property name of the column mapped back to the low column. 
	*/
	public static final String LowMemberPathPropertyName = "LowMemberPath";
	/**
	 * Default is null. The low column it selects feeds the default typical price, the true range
	 * and the true low.
	 */
	public static DependencyProperty lowMemberPathProperty = DependencyProperty.register(LowMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(LowMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Property name of the column mapped back to the low column. 
	*/
	public String setLowMemberPath(String value)
	{
        this.setValue(FinancialSeriesImplementation.lowMemberPathProperty, value);
		return value;
	}

	/**
	 * Property name of the column mapped back to the low column. 
	*/
	public String getLowMemberPath()
	{
        return (String)this.getValue(FinancialSeriesImplementation.lowMemberPathProperty);
	}

	/**
	 * (Read-Only) The column that is current being used to render low prices on the chart.  
	*/
	public static final String LowColumnPropertyName = "LowColumn";
	/**
	 * Same private-setter pattern as the open column; each real change raises LowColumn.
	 */
	private IFastItemColumn__1<Double> lowColumn;
	private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
	{
		if (this.lowColumn != value)
		{
			IFastItemColumn__1<Double> oldLowColumn = this.lowColumn;
			this.lowColumn = value;
			this.raisePropertyChanged(LowColumnPropertyName, oldLowColumn, this.lowColumn);
		}
		return value;
	}

	/**
	 * (Read-Only) The column that is current being used to render low prices on the chart.  
	*/
	public IFastItemColumn__1<Double> getLowColumn()
	{
		return this.lowColumn;
	}

	/**
	 * Property name of the column mapped back to the close column. 
	*/
	public static final String CloseMemberPathPropertyName = "CloseMemberPath";
	/**
	 * Default is null. The close column feeds the typical price, and the previous item's close is
	 * used in the true range and true low.
	 */
	public static DependencyProperty closeMemberPathProperty = DependencyProperty.register(CloseMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(CloseMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Property name of the column mapped back to the close column. 
	*/
	public String setCloseMemberPath(String value)
	{
        this.setValue(FinancialSeriesImplementation.closeMemberPathProperty, value);
		return value;
	}

	/**
	 * Property name of the column mapped back to the close column. 
	*/
	public String getCloseMemberPath()
	{
        return (String)this.getValue(FinancialSeriesImplementation.closeMemberPathProperty);
	}

	/**
	 * (Read-Only) The column that is current being used to render close prices on the chart. 
	*/
	public static final String CloseColumnPropertyName = "CloseColumn";
	/**
	 * Same private-setter pattern as the open column; each real change raises CloseColumn.
	 */
	private IFastItemColumn__1<Double> closeColumn;
	private IFastItemColumn__1<Double> setCloseColumn(IFastItemColumn__1<Double> value)
	{
		if (this.closeColumn != value)
		{
			IFastItemColumn__1<Double> oldCloseColumn = this.closeColumn;
			this.closeColumn = value;
			this.raisePropertyChanged(CloseColumnPropertyName, oldCloseColumn, this.closeColumn);
		}
		return value;
	}

	/**
	 * (Read-Only) The column that is current being used to render close prices on the chart. 
	*/
	public IFastItemColumn__1<Double> getCloseColumn()
	{
		return this.closeColumn;
	}

	/**
	 * Property name of the column mapped back to the volume column. 
	*/
	public static final String VolumeMemberPathPropertyName = "VolumeMemberPath";
	/**
	 * Default is null. The volume column feeds the short and long volume oscillator averages built
	 * in provideSupportingCalculations.
	 */
	public static DependencyProperty volumeMemberPathProperty = DependencyProperty.register(VolumeMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata( null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(VolumeMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Property name of the column mapped back to the volume column. 
	*/
	public String setVolumeMemberPath(String value)
	{
        this.setValue(FinancialSeriesImplementation.volumeMemberPathProperty, value);
		return value;
	}

	/**
	 * Property name of the column mapped back to the volume column. 
	*/
	public String getVolumeMemberPath()
	{
        return (String)this.getValue(FinancialSeriesImplementation.volumeMemberPathProperty);
	}

	/**
	 * (Read-Only) The column that is current being used to render volume on the chart.  
	*/
	public static final String VolumeColumnPropertyName = "VolumeColumn";
	/**
	 * Same private-setter pattern as the open column; each real change raises VolumeColumn.
	 */
	private IFastItemColumn__1<Double> volumeColumn;
	private IFastItemColumn__1<Double> setVolumeColumn(IFastItemColumn__1<Double> value)
	{
		if (this.volumeColumn != value)
		{
			IFastItemColumn__1<Double> oldVolumeColumn = this.volumeColumn;
			this.volumeColumn = value;
			this.raisePropertyChanged(VolumeColumnPropertyName, oldVolumeColumn, this.volumeColumn);
		}
		return value;
	}

	/**
	 * (Read-Only) The column that is current being used to render volume on the chart.  
	*/
	public IFastItemColumn__1<Double> getVolumeColumn()
	{
		return this.volumeColumn;
	}

	/**
	 * Whether or not the style of each category will be overriden through the AssigningCategoryStyle event. 
	*/
	public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";
	/**
	 * Default is false. Changing it copies fetchIsCustomCategoryStyleAllowed into the actual flag
	 * and re-renders.
	 */
	public static DependencyProperty isCustomCategoryStyleAllowedProperty = DependencyProperty.register(IsCustomCategoryStyleAllowedPropertyName, Boolean.class, FinancialSeriesImplementation.class, new PropertyMetadata( false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(IsCustomCategoryStyleAllowedPropertyName, e.getOldValue(), e.getNewValue()); } }));

	/**
	 * Whether or not the style of each category will be overriden through the AssigningCategoryStyle event. 
	*/
	public boolean setIsCustomCategoryStyleAllowed(boolean value)
	{
        this.setValue(FinancialSeriesImplementation.isCustomCategoryStyleAllowedProperty, value);
		return value;
	}

	/**
	 * Whether or not the style of each category will be overriden through the AssigningCategoryStyle event. 
	*/
	public boolean getIsCustomCategoryStyleAllowed()
	{
        return (Boolean)this.getValue(FinancialSeriesImplementation.isCustomCategoryStyleAllowedProperty);
	}
	/**
	 * The value raiseAssigningCategoryStyles and shouldOverrideCategoryStyle check. It follows the
	 * public property only through fetchIsCustomCategoryStyleAllowed, which is protected and can
	 * be overridden, so the two can differ.
	 */
	private boolean _actualIsCustomCategoryStyleAllowed;
	protected boolean setActualIsCustomCategoryStyleAllowed(boolean value)
	{
		this._actualIsCustomCategoryStyleAllowed = value;
		return value;
	}

	protected boolean getActualIsCustomCategoryStyleAllowed()
	{
		return this._actualIsCustomCategoryStyleAllowed;
	}

	/**
	 * Event required to support per-category style overrides. 
	*/
	public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
	/**
	 * Event required to support per-category style overrides. 
	*/
	public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler event)
	{
        // Assignment replaces any earlier handler, so only one handler is held at a time; passing
        // null removes it.
        this.assigningCategoryStyle = event;
	}

	/**
	 * Event required to support per-category style overrides. 
	*/
	public AssigningCategoryStyleEventHandler getAssigningCategoryStyle()
	{
        return this.assigningCategoryStyle;
	}
	/**
	 * Helper which returns whether or not to override category styles.  
	*/
	protected boolean shouldOverrideCategoryStyle()
	{
        // True when a handler is set and the actual flag allows custom styles, or whenever
        // highlighting is enabled even with no handler. For example, no handler and highlighting
        // on gives true; a handler with the flag false and highlighting off gives false.
        if ((this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed()) || this.getIsHighlightingEnabled())
        {
            return true;
        }

        return false;
	}
	/**
	 * Raises the AssigningCategoryStyles event. 
	*/
	protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs args)
	{
		// Needs both a handler and the actual flag, so when only highlighting enabled the override
		// path, the styling pass still runs but no handler is called.
		if (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed())
		{
			this.getAssigningCategoryStyle().invoke(this, args);
		}
	}
	/**
	 * Created in the constructor; the style-override pass reads its shared argument object and
	 * calls its pre and post steps.
	 */
	protected CategorySeriesRenderManager renderManager;
	/**
	 * Maps each registered column to the member path it was registered for. registerColumn adds to
	 * both maps and deRegisterColumn removes from both, so they stay in step.
	 */
	protected Dictionary__2<IFastItemColumn__1<Double>, String> columnToMapping = new Dictionary__2<IFastItemColumn__1<Double>, String>(new TypeInfo(IFastItemColumn__1.class, new TypeInfo[0]),new TypeInfo(String.class));
	/**
	 * Maps a member path to the name of the column property it fills, such as OpenColumn.
	 */
	protected Dictionary__2<String, String> mappingToColumnName = new Dictionary__2<String, String>(new TypeInfo(String.class),new TypeInfo(String.class));
	/**
	 * True only while a FastItemsSource swap replaces columns. The per-column change cases still
	 * call updateRange on the Y axis but skip bucket rebuilding and rendering, so the swap ends
	 * with a single update of its own.
	 */
	private boolean _ignoreColumnChanges = false;
	/**
	 * This function diverts to the appropriate function of the class derived from CategorySeriesRenderManager, depending on whether or not there are styles that need to be overridden.
	 * @param buckets The buckets for which to override styles - (normally the set of buckets currently being rendered).
	 * @param currentIndex The array index of the bucket at which to start the render.
	 * @param valueCount In the non-thumbnail scenario, the number of categories at which to start rendering the specified buckets, and the number at which to stop rendering. In the thumbnail scenario, the number of categories to render.
	 * @param categoryAxis The CategoryAxis for this series.
	 * @param axisParams The ScalerParams for the coordinate system of this series.
	 * @param isThumbnail Whether or not to render the buckets as part of the thumbnail.
	*/
	protected void performCategoryStyleOverride(List__1<float[] > buckets, int currentIndex, int valueCount, CategoryAxisBaseImplementation categoryAxis, ScalerParams axisParams, boolean isThumbnail)
	{
        boolean isHighlightingEnabled = this.getActualIsHighlightingEnabled();
		// The pre step runs first and fills the argument object that getCategoryOverrideArgs then
		// returns; its start and end indices drive the highlighting lookup, and the event handler
		// receives that same object.
		this.renderManager.prePerformCategoryStyleOverride(buckets, currentIndex, valueCount, categoryAxis, axisParams, isThumbnail, isHighlightingEnabled);
		AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
		HighlightingInfo info = null;
		IFastItemsSource itemsSource = this.getFastItemsSource();
		// Highlighting info is requested only when highlighting is on and a viewer is attached;
		// otherwise null reaches the post step.
		if (isHighlightingEnabled && this.getSeriesViewer() != null)
		{
			info = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, itemsSource, categoryAxis, args.getStartIndex(), args.getEndIndex(), false);
			args.setHighlightingInfo(info);
		}

        // Set before raising, so handlers can tell a thumbnail pass from a main render.
        args.setIsThumbnail(isThumbnail);
		this.raiseAssigningCategoryStyles(args);
		// The post step runs after the handler, whether or not a handler was called.
		this.renderManager.postPerformCategoryStyleOverride(info, isThumbnail, isHighlightingEnabled);
	}
	public double getExactUnsortedItemIndex(Point world)
	{
		// Delegates to the base helper with the current X axis.
		return getExactUnsortedItemIndexHelper(world, this.getXAxis());
	}
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		// The previous index is judged against a FinancialValueList made from all five current
		// columns, and the callback turns a world point into a fractional unsorted index for the
		// helper.
		return getPreviousOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
	}
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		// Same inputs as getPreviousOrExactIndex, asking the helper for the next index instead.
		return getNextOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
	}
	protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParams p, double offset)
	{
		// With no axis the distance is positive infinity, so any finite distance compares smaller.
		if (axis == null)
		{
			return Double.POSITIVE_INFINITY;
		}

		// The axis argument is only checked for null; the item count and the axis handed to the
		// helper come from getXAxis().
		int count = this.getXAxis().cachedItemsCount;
		return getDistanceToIndexHelper(world, index, this.getXAxis(), p, offset, count, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} });
	}
	public double getOffsetValue()
	{
		// Category offset for the view's current window and viewport, computed by getOffset.
		return this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
	}
	public double getCategoryWidth()
	{
        // Category size for the current window and viewport; throws if no X axis is set.
        return this.getXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}
	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // Passes null for the value and previous/next index callbacks that the column-specific
        // position methods below supply.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), null, null, null);
	}
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // getSeriesViewer() is dereferenced without a check, so this and the five per-column value
        // methods expect the series to be attached to a viewer.
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        // X scaling honours the axis inversion, and the effective viewport is taken from the
        // viewer rather than the view.
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Looks up the value in the combined list of all five columns, with the world-to-index
        // callback used by the other lookups.
        return getSeriesValueHelper(new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, useInterpolation, skipUnknowns);
	}
	public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Same setup as getSeriesValue, but the value is read from the high column alone.
        return getSeriesValueHelper(this.getHighColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, useInterpolation, skipUnknowns);
	}
	public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Same setup, reading the low column alone.
        return getSeriesValueHelper(this.getLowColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, useInterpolation, skipUnknowns);
	}
	public double getSeriesCloseValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Same setup, reading the close column alone.
        return getSeriesValueHelper(this.getCloseColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, useInterpolation, skipUnknowns);
	}
	public double getSeriesOpenValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Same setup, reading the open column alone.
        return getSeriesValueHelper(this.getOpenColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, useInterpolation, skipUnknowns);
	}
	public double getSeriesVolumeValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Same setup, reading the volume column alone.
        return getSeriesValueHelper(this.getVolumeColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(){ @Override
					public Double invoke(Point arg1)
				{
					return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
				} }, useInterpolation, skipUnknowns);
	}
	public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // Unlike getSeriesValuePosition, supplies a value lookup and previous/next index functions
        // that all use the high column, so unknown values are judged by that column only.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(){ @Override
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3)
				{
					return FinancialSeriesImplementation.this.getSeriesHighValue(arg1, arg2, arg3);
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getHighColumn());
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getHighColumn());
				} });
	}
	public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // Same pattern as the high position, with every callback bound to the low column.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(){ @Override
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3)
				{
					return FinancialSeriesImplementation.this.getSeriesLowValue(arg1, arg2, arg3);
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getLowColumn());
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getLowColumn());
				} });
	}
	public Point getSeriesOpenValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // Same pattern, with every callback bound to the open column.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(){ @Override
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3)
				{
					return FinancialSeriesImplementation.this.getSeriesOpenValue(arg1, arg2, arg3);
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getOpenColumn());
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getOpenColumn());
				} });
	}
	public Point getSeriesCloseValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // Same pattern, with every callback bound to the close column.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(){ @Override
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3)
				{
					return FinancialSeriesImplementation.this.getSeriesCloseValue(arg1, arg2, arg3);
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getCloseColumn());
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getCloseColumn());
				} });
	}
	public Point getSeriesVolumeValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        // Same pattern, with every callback bound to the volume column, still positioned against
        // the Y axis.
        return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(){ @Override
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3)
				{
					return FinancialSeriesImplementation.this.getSeriesVolumeValue(arg1, arg2, arg3);
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getVolumeColumn());
				} }, new Func__3<Point, Boolean, Integer>(){ @Override
					public Integer invoke(Point w, Boolean skip)
				{
					return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(){ @Override
								public Double invoke(Point arg1)
							{
								return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1);
							} }, FinancialSeriesImplementation.this.getVolumeColumn());
				} });
	}
	public void invalidateAxes()
	{
		// Base invalidation runs first; each axis that is set is then asked to re-render with
		// false passed.
		super.invalidateAxes();
		if (this.getXAxis() != null)
		{
			this.getXAxis().renderAxis(false);
		}

		if (this.getYAxis() != null)
		{
			this.getYAxis().renderAxis(false);
		}
	}
	protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
	{
		// Buckets are recalculated for the current resolution before the render is requested.
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}
	protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
	{
		// A viewport change while a transition-in has progressed less than 5 percent re-arms it:
		// at progress 0.03 viability is set true, so the next animated render stops the animator
		// and prepares the transition-in source frame again for the new size.
		if (this.getTransitionInIsInProgress() && this.getTransitionProgress() < .05)
		{
			this.setTransitionInViable(true);
		}

		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}

	private IFastItemColumn__1<Double> registerColumn(IFastItemsSource itemsSource, String mapping, String propertyName)
	{
		// Registers through the base registerDoubleColumn and records both mappings; the
		// itemsSource argument is not read here.
		IFastItemColumn__1<Double> column = registerDoubleColumn(mapping);
		columnToMapping.add(column, mapping);
		mappingToColumnName.add(mapping, propertyName);
		return column;
	}
	private void deRegisterColumn(IFastItemsSource itemsSource, IFastItemColumn__1<Double> column)
	{
		// Null is a no-op, which is the case for any column whose member path was null when the
		// source was set.
		if (column == null)
		{
			return;
		}

		// The mapping is looked up after the column is deregistered from the source but before its
		// key is removed, since the lookup needs the column entry.
		itemsSource.deregisterColumn(column);
		String mapping = columnToMapping.getItem(column);
		mappingToColumnName.removeKey(mapping);
		columnToMapping.removeKey(column);
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Base handling runs first for every property, then the switch handles names this class
		// cares about.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A null name becomes an empty string, since a Java switch on a null String throws
        // NullPointerException; the empty string matches no case.
        switch (propertyName == null ? "" : propertyName)
        {

            case "SyncLink":
                // Rebuilds only when both a link and a viewer are present.
                if (this.getSyncLink() != null && this.getSeriesViewer() != null)
				{
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
				}

                break;

            case "SeriesViewer":
                // Detaching from a viewer deregisters the series from both axes, attaching
                // registers it; replacing one viewer with another, both non-null, changes neither
                // registration.
                if (oldValue != null && newValue == null)
                {
                    if (this.getXAxis() != null)
					{
						this.getXAxis().deregisterSeries(this);
					}

                    if (this.getYAxis() != null)
					{
						this.getYAxis().deregisterSeries(this);
					}
				}

                if (oldValue == null && newValue != null)
                {
                    if (this.getXAxis() != null)
					{
						this.getXAxis().registerSeries(this);
					}

                    if (this.getYAxis() != null)
					{
						this.getYAxis().registerSeries(this);
					}
				}

                // Buckets are rebuilt and the series rendered in every viewer case, including
                // detach.
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);
                break;

            case "FastItemsSource":
			{
				// Set before any column setter runs, so the five column change cases below skip
				// their own rebuild and render.
				_ignoreColumnChanges = true;
				// Columns are deregistered from the old source before being set to null, because
				// deRegisterColumn needs the column reference to find its mapping.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					deRegisterColumn(Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class), this.getOpenColumn());
					deRegisterColumn(Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class), this.getHighColumn());
					deRegisterColumn(Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class), this.getLowColumn());
					deRegisterColumn(Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class), this.getCloseColumn());
					deRegisterColumn(Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class), this.getVolumeColumn());
					this.setOpenColumn(null);
					this.setHighColumn(null);
					this.setLowColumn(null);
					this.setCloseColumn(null);
					this.setVolumeColumn(null);
				}

				// Only paths that are non-null get a column; a null path leaves that column null,
				// which validateBasedOn later reports as missing.
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					if (this.getOpenMemberPath() != null)
					{
						this.setOpenColumn(registerColumn(Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class), this.getOpenMemberPath(), OpenColumnPropertyName));
					}

					if (this.getHighMemberPath() != null)
					{
						this.setHighColumn(registerColumn(Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class), this.getHighMemberPath(), HighColumnPropertyName));
					}

					if (this.getLowMemberPath() != null)
					{
						this.setLowColumn(registerColumn(Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class), this.getLowMemberPath(), LowColumnPropertyName));
					}

					if (this.getCloseMemberPath() != null)
					{
						this.setCloseColumn(registerColumn(Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class), this.getCloseMemberPath(), CloseColumnPropertyName));
					}

					if (this.getVolumeMemberPath() != null)
					{
						this.setVolumeColumn(registerColumn(Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class), this.getVolumeMemberPath(), VolumeColumnPropertyName));
					}
				}

				// Cleared before the single final update: updateRange runs, and buckets are
				// rebuilt and the series rendered only when it returns false.
				_ignoreColumnChanges = false;
				if (this.getYAxis() != null && !this.getYAxis().updateRange())
				{
					this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}

				break;
			}

            case OpenMemberPathPropertyName:
                // Acts only while a source is set. setOpenColumn raises OpenColumn, which reaches
                // the next case and may update the range and render.
                if (this.getFastItemsSource() != null)
                {
                    deRegisterColumn(this.getFastItemsSource(), this.getOpenColumn());
                    this.setOpenColumn(registerColumn(this.getFastItemsSource(), this.getOpenMemberPath(), OpenColumnPropertyName));
				}

                break;

            case OpenColumnPropertyName:
                // Reached through setOpenColumn. The Y axis range is updated even during a source
                // swap; only the rebuild and render depend on updateRange returning false and the
                // swap flag being clear.
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
				{
					if (!_ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}

                break;

            // Same swap as the open path, for the high column.
            case HighMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    deRegisterColumn(this.getFastItemsSource(), this.getHighColumn());
                    this.setHighColumn(registerColumn(this.getFastItemsSource(), this.getHighMemberPath(), HighColumnPropertyName));
				}

                break;

            // Same rule as OpenColumn, applied to the high column.
            case HighColumnPropertyName:
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
				{
					if (!_ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}

                break;

            // Same swap as the open path, for the low column.
            case LowMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    deRegisterColumn(this.getFastItemsSource(), this.getLowColumn());
                    this.setLowColumn(registerColumn(this.getFastItemsSource(), this.getLowMemberPath(), LowColumnPropertyName));
				}

                break;

            // Same rule as OpenColumn, applied to the low column.
            case LowColumnPropertyName:
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
				{
					if (!_ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}

                break;

            // Same swap as the open path, for the close column.
            case CloseMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    deRegisterColumn(this.getFastItemsSource(), this.getCloseColumn());
                    this.setCloseColumn(registerColumn(this.getFastItemsSource(), this.getCloseMemberPath(), CloseColumnPropertyName));
				}

                break;

            // Same rule as OpenColumn, applied to the close column.
            case CloseColumnPropertyName:
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
				{
					if (!_ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}

                break;

            // Same swap as the open path, for the volume column.
            case VolumeMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    deRegisterColumn(this.getFastItemsSource(), this.getVolumeColumn());
                    this.setVolumeColumn(registerColumn(this.getFastItemsSource(), this.getVolumeMemberPath(), VolumeColumnPropertyName));
				}

                break;

            // Same rule as OpenColumn, applied to the volume column.
            case VolumeColumnPropertyName:
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
				{
					if (!_ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}

                break;

            case XAxisPropertyName:
                // The old and new values are cast to AxisImplementation; deregistering from the
                // old axis comes before registering on the new so the series is listed on one X
                // axis at a time.
                if (oldValue != null)
				{
					Caster.<AxisImplementation>dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
				}

                if (newValue != null)
				{
					Caster.<AxisImplementation>dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
				}

                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
				break;

            case YAxisPropertyName:
                if (oldValue != null)
				{
					Caster.<AxisImplementation>dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
				}

                if (newValue != null)
				{
					Caster.<AxisImplementation>dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
				}

                // Buckets are rebuilt, then the new Y axis range updated, before the render is
                // requested.
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                if (this.getYAxis() != null)
				{
					this.getYAxis().updateRange();
				}

                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
				break;

            case "TransitionProgress":
                // The transition frame is interpolated from previous to current at the new
                // progress before the validity check, so it is up to date even if rendering is
                // abandoned.
                this.transitionFrame.interpolate((float)(this.getTransitionProgress()), this.previousFrame, this.currentFrame);
                if (this.clearAndAbortIfInvalid(this.getView()))
                {
                    return;
				}

                // At progress 1 the final frame is drawn with its speed modifiers cleared. If a
                // transition-in was running, it ends here and the animator gets back the normal
                // interval and easing function.
                if (this.getTransitionProgress() == 1)
                {
                    this.currentFrame.clearSpeedModifiers();
                    this.renderFrame(this.currentFrame, this.getFinancialView());
                    if (this.getTransitionInIsInProgress())
					{
						this.setTransitionInIsInProgress(false);
						this.clearSpeedModifiers();
						this.getAnimator().setIntervalMilliseconds((int)(this.getTotalMilliseconds()));
						this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
					}

                }
				else
				{
					// Any progress below 1 draws the interpolated frame.
					this.renderFrame(this.transitionFrame, this.getFinancialView());
				}

                break;

            case FinancialSeriesImplementation.NegativeBrushPropertyName:
                // The brush is read at render time, so a re-render is all that is needed.
                this.renderSeries(false);
                break;

            case FinancialSeriesImplementation.IsCustomCategoryStyleAllowedPropertyName:
			{
				// The actual flag is refreshed through the overridable fetch method before the
				// re-render.
				this.setActualIsCustomCategoryStyleAllowed(this.fetchIsCustomCategoryStyleAllowed());
				this.renderSeries(false);
				break;
			}

		}
	}
	protected Object[] getCategoryItemsHelper(int orderedStartIndex, int orderedEndIndex, AxisImplementation axis)
	{
		// Both indices must lie between 0 and the item count, the end below it, with end ≥ start.
		// Otherwise the result is null. The returned array has end − start + 1 entries.
		if (orderedEndIndex >= orderedStartIndex && orderedStartIndex >= 0 && orderedStartIndex <= this.getFastItemsSource().getCount() && orderedEndIndex >= 0 && orderedEndIndex < this.getFastItemsSource().getCount() && axis != null)
		{
			Object[] ret = new Object[orderedEndIndex - orderedStartIndex + 1];
			boolean isSorting = axis.getIsSorting();
			IntList sortedIndices = null;
			// The cast to ISortingAxis relies on getIsSorting being true only for sorting axes.
			if (isSorting)
			{
				sortedIndices = ((ISortingAxis)axis).getSortedIndices();
			}

			for (int i = orderedStartIndex;i <= orderedEndIndex;i++)
			{
				int ind = i;
				if (isSorting)
				{
					// Ordered positions map to source positions through the sorted indices: start
					// 2, end 3 with sorted indices [4, 0, 2, 1, 3] returns the items at source
					// positions 2 and 1.
					ind = sortedIndices.inner[ind];
				}

				ret[i - orderedStartIndex] = this.getFastItemsSource().getItem(ind);
			}

			return ret;
		}

		return null;
	}
	protected int getBucketSize(SeriesView view)
	{
		// Casts to FinancialSeriesView; another view type throws ClassCastException.
		return ((FinancialSeriesView)view).getBucketCalculator().getBucketSize();
	}
	protected int getFirstBucket(SeriesView view)
	{
		return ((FinancialSeriesView)view).getBucketCalculator().getFirstBucket();
	}
	public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
	{
		// Uses the current X axis, so a null axis gives null through the helper's checks.
		return getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getXAxis());
	}
	/**
	 * The last info returned by getHighlightingInfo. Both info builders return this same object
	 * when the index range is unchanged, so callers see a stable instance while the pointer stays
	 * in one range.
	 */
	private HighlightingInfo _prevHighlightingInfo;
	private HighlightingInfo setPrevHighlightingInfo(HighlightingInfo value)
	{
		this._prevHighlightingInfo = value;
		return value;
	}

	private HighlightingInfo getPrevHighlightingInfo()
	{
		return this._prevHighlightingInfo;
	}
	protected boolean getHasIndividualElements()
	{
		// False here, so getHighlightingInfo takes the whole-series branch unless a subclass
		// returns true.
		return false;
	}
	protected boolean getIsHighlightingSupported()
	{
		return true;
	}
	protected HighlightingInfo getHighlightingInfo(Object item, Point world)
	{
		if (this.getHasIndividualElements())
		{
			// Per-bucket info when the series has individual elements, whole-series info
			// otherwise; either result becomes the cached previous value.
			HighlightingInfo info = this.getSpecificHighlightingInfo(item, world, this.getPrevHighlightingInfo());
			this.setPrevHighlightingInfo(info);
			return info;
		}
		else
		{
			HighlightingInfo info = this.getFullSeriesInfo(item, world, this.getPrevHighlightingInfo());
			this.setPrevHighlightingInfo(info);
			return info;
		}
	}
	/**
	 * The three frames rotate in renderSeriesOverride: previous is the animation start, current
	 * the target and transition the interpolated frame drawn while animating.
	 */
	public CategoryFrame previousFrame;
	public CategoryFrame transitionFrame;
	public CategoryFrame currentFrame;
	public int getSortingCategoryBucketIndex(Point world)
	{
		// While animating, positions come from the interpolated frame because that is what is on
		// screen.
		CategoryFrame current = this.currentFrame;
		if (this.animationActive())
		{
			current = this.transitionFrame;
		}

		Rect viewportRect = this.getView().getViewport();
		Rect windowRect = this.getView().getWindowRect();
		CategoryAxisBaseImplementation indexAxis = this.getXAxis();
		ScalerParams pIndex = new ScalerParams(windowRect, viewportRect, indexAxis.getIsInverted());
		double screenPos = 0;
		if (indexAxis.getIsVertical())
		{
			// World position becomes a fraction of the window, then a viewport coordinate: window
			// top 0 and height 0.5 with world Y 0.25 gives 0.5, and a viewport with top 10 and
			// height 200 gives 110.
			double windowY = (world.getY() - windowRect._top) / windowRect._height;
			screenPos = windowY * viewportRect._height + viewportRect._top;
		}
		else
		{
			double windowX = (world.getX() - windowRect._left) / windowRect._width;
			screenPos = windowX * viewportRect._width + viewportRect._left;
		}

		int count = current.buckets.getCount();
		int i = 0;
		for (i = 0;i < count;i++)
		{
			float[] bucket = current.buckets.inner[i];
			float[] nextBucket = null;
			if (i < count - 1)
			{
				nextBucket = current.buckets.inner[i + 1];
			}

			// Takes the first bucket whose successor lies at or past the screen position, then
			// returns whichever of the two is nearer. Buckets at 0, 50 and 100 with position 60
			// give index 1; position 200 reaches the last bucket and gives 2.
			if ((bucket[0] <= screenPos && nextBucket == null) || (nextBucket != null && nextBucket[0] >= screenPos))
			{
				if (nextBucket != null)
				{
					if (Math.abs(bucket[0] - screenPos) < Math.abs(nextBucket[0] - screenPos))
					{
						return i;
					}
					else
					{
						return i + 1;
					}
				}
				else
				{
					return i;
				}
			}
		}

		// Reached only when no bucket matched, such as with no buckets, and then returns the
		// bucket count, 0 for an empty frame.
		return i;
	}
	protected HighlightingInfo getSpecificHighlightingInfo(Object item, Point world, HighlightingInfo prevValue)
	{
        int count = this.getFastItemsSource().getCount();
        int firstBucket = this.getFinancialView().getBucketCalculator().getFirstBucket();
        int lastBucket = this.getFinancialView().getBucketCalculator().getLastBucket();
        int bucketSize = this.getFinancialView().getBucketCalculator().getBucketSize();
        CategoryAxisBaseImplementation axis = this.getXAxis();
        int bucketStart = -1;
        int bucketEnd = -1;
        // With a sorting axis the nearest bucket index is used as both start and end of the
        // highlighted range.
        if (axis.getIsSorting())
        {
            CategoryFrame current = this.currentFrame;
            if (this.animationActive())
			{
				current = this.transitionFrame;
			}

            int bucket = this.getSortingCategoryBucketIndex(world);
            bucketStart = bucket;
            bucketEnd = bucket;
		}
		else
		{
			int index = this.getItemIndex(world);
			// index / bucketSize is integer division, so the index rounds down to the start of its
			// bucket: index 7 with bucket size 3 gives start 6 and end 8.
			bucketStart = (int)Math.floor(index / bucketSize) * bucketSize;
			bucketEnd = bucketStart + (bucketSize - 1);
		}

        // An unchanged range returns the cached object instead of a new one.
        if (prevValue != null && prevValue.getStartIndex() == bucketStart && prevValue.getEndIndex() == bucketEnd)
		{
			return prevValue;
		}

        HighlightingInfo info = new HighlightingInfo();
        info.setSeries(this);
        info.setStartIndex(bucketStart);
        info.setEndIndex(bucketEnd);
        return info;
	}
	protected HighlightingInfo getFullSeriesInfo(Object item, Point world, HighlightingInfo prevValue)
	{
		HighlightingInfo info = new HighlightingInfo();
		info.setSeries(this);
		info.setStartIndex(0);
		// The range covers every item; an empty source gives start 0 and end -1.
		info.setEndIndex(this.getFastItemsSource().getCount() - 1);
		if (prevValue != null && prevValue.getStartIndex() == info.getStartIndex() && prevValue.getEndIndex() == info.getEndIndex())
		{
			return prevValue;
		}

		return info;
	}
	protected boolean fetchIsCustomCategoryStyleAllowed()
	{
		// Reads the public property; subclasses can override this to decide the actual flag
		// themselves.
		return this.getIsCustomCategoryStyleAllowed();
	}
	public double getExactItemIndex(Point world)
	{
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        double rowIndex = -1;
        // Returns -1 unless both rectangles are non-empty and an X axis is set.
        if (!windowRect.getIsEmpty() & !viewportRect.getIsEmpty() & this.getXAxis() != null)
        {
            double left = this.getXAxis().getUnscaledValue(viewportRect._left, windowRect, viewportRect, this.getXAxis().getCategoryMode());
            double right = this.getXAxis().getUnscaledValue(viewportRect._right, windowRect, viewportRect, this.getXAxis().getCategoryMode());
            double windowX = (world.getX() - windowRect._left) / windowRect._width;
            // Linear map between the unscaled values at the viewport edges: left 0, right 10 and a
            // world X halfway across the window give 5.
            double bucket = left + windowX * (right - left);
            if (this.getXAxis().getCategoryMode() != CategoryMode.MODE0)
			{
				// Every category mode other than MODE0 shifts by half a category, so the 5 above
				// becomes 4.5.
				bucket -= .5;
			}

            rowIndex = bucket;
		}

        return rowIndex;
	}
	public int getItemIndex(Point world)
	{
		// Math.round rounds halves up, so 4.5 gives 5; -1 from an empty view stays -1.
		return (int)Math.round(this.getExactItemIndex(world));
	}
	protected int getItemIndexSorted(Point world)
	{
		// Same linear map as getExactItemIndex, without the half-category shift, answered by the
		// sorting axis as the index closest to the unscaled value.
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty())
		{
			ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getXAxis().getIsInverted());
			ISortingAxis sorting = Caster.<ISortingAxis>dynamicCast(this.getXAxis(), ISortingAxis.class);
			double left = this.getXAxis().getUnscaledValue(viewportRect._left, xParams);
			double right = this.getXAxis().getUnscaledValue(viewportRect._right, xParams);
			double windowX = (world.getX() - windowRect._left) / windowRect._width;
			double axisValue = left + (right - left) * windowX;
			// The cast result is not checked; callers reach this only when the X axis is an
			// ISortingAxis.
			return sorting.getIndexClosestToUnscaledValue(axisValue);
		}

		return -1;
	}
public Object getItem(Point world)
	{
        int index = 0;
        // A sorting axis gives null when the view is empty; otherwise the index is checked against
        // the source count, so -1 or a position past the end also gives null.
        if (Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            index = this.getItemIndexSorted(world);
            if (index == -1)
			{
				return null;
			}

		}
		else
		{
			index = this.getItemIndex(world);
		}

        if (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
		{
			return this.getFastItemsSource().getItem(index);
		}
		else
		{
			return null;
		}
	}
	public double getOffset(Rect windowRect, Rect viewportRect)
	{
		double offset = 0;
		// Without an X axis the offset is 0.
		if (this.getXAxis() == null)
		{
			return offset;
		}

		CategoryMode categoryMode = this.getXAxis().getCategoryMode();
		switch (categoryMode)
		{


			case MODE0:
				offset = 0;
				break;


			case MODE1:
				// Half a category: a category size of 40 gives 20, which becomes -20 on an
				// inverted axis.
				offset = .5 * this.getXAxis().getCategorySize(windowRect, viewportRect);
				break;


			case MODE2:
				// The group center for this series' index within the category.
				offset = this.getXAxis().getGroupCenter(this.getIndex(), windowRect, viewportRect);
				break;

		}

		// Inversion flips the sign for every mode, so MODE0 stays 0.
		if (this.getXAxis().getIsInverted())
		{
			offset = -offset;
		}

		return offset;
	}
	public static final String TransitionInModePropertyName = "TransitionInMode";
	/**
	 * Default AUTO; getDefaultTransitionInMode's EXPAND is passed alongside it to the source frame
	 * preparer.
	 */
	public static DependencyProperty transitionInModeProperty = DependencyProperty.register(TransitionInModePropertyName, CategoryTransitionInMode.class, FinancialSeriesImplementation.class, new PropertyMetadata( CategoryTransitionInMode.AUTO, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(TransitionInModePropertyName, e.getOldValue(), e.getNewValue()); } }));

	public CategoryTransitionInMode setTransitionInMode(CategoryTransitionInMode value)
	{
        this.setValue(FinancialSeriesImplementation.transitionInModeProperty, value);
		return value;
	}

	public CategoryTransitionInMode getTransitionInMode()
	{
        return (CategoryTransitionInMode)this.getValue(FinancialSeriesImplementation.transitionInModeProperty);
	}

	public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";
	/**
	 * Default false; shouldTransitionIn returns this value directly.
	 */
	public static DependencyProperty isTransitionInEnabledProperty = DependencyProperty.register(IsTransitionInEnabledPropertyName, Boolean.class, FinancialSeriesImplementation.class, new PropertyMetadata( false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { Caster.<FinancialSeriesImplementation>dynamicCast(sender, FinancialSeriesImplementation.class).raisePropertyChanged(IsTransitionInEnabledPropertyName, e.getOldValue(), e.getNewValue()); } }));

	public boolean setIsTransitionInEnabled(boolean value)
	{
        this.setValue(FinancialSeriesImplementation.isTransitionInEnabledProperty, value);
		return value;
	}

	public boolean getIsTransitionInEnabled()
	{
        return (Boolean)this.getValue(FinancialSeriesImplementation.isTransitionInEnabledProperty);
	}

	protected boolean shouldTransitionIn()
	{
		return this.getIsTransitionInEnabled();
	}
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.EXPAND;
	}

	protected TransitionInSpeedType getDefaultTransitionInSpeedType()
	{
		// Passed with the configured speed type to the source frame preparer.
		return TransitionInSpeedType.INDEXSCALED;
	}
	/**
	 * Set once an animation starts with a viable transition-in and cleared when progress reaches
	 * 1; while set, an early viewport change re-arms the transition-in.
	 */
	private boolean _transitionInIsInProgress;
	protected boolean setTransitionInIsInProgress(boolean value)
	{
		this._transitionInIsInProgress = value;
		return value;
	}

	protected boolean getTransitionInIsInProgress()
	{
		return this._transitionInIsInProgress;
	}
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
	{
        // Only the clip is taken from the frame here; the view's onRenderFrame receives no frame
        // argument.
        this.setCustomClipRect(frame.getCustomClip());

        view.onRenderFrame();
	}
	private Rect _fullClip;
	protected Rect getFullClip()
	{
		return this._fullClip;
	}
	/**
	 * In this class preparing a frame only clears its interpolation data before it is refilled.
	 */
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		//clear out all interpolation data from the frame
		frame.clearFrame();
	}
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView oView)
	{
		// Base validation runs first, and any of the conditions below makes the result false even
		// if the base passed.
		boolean isValid = super.validateSeries(viewportRect, windowRect, oView);
		FinancialSeriesView view = (FinancialSeriesView)oView;
        // Invalid when the source is missing or empty, there is no surface, a rectangle is empty,
        // an axis is missing or detached from its viewer, the bucket size is below 1, the Y range
        // has equal minimum and maximum, or the X axis has no items source or a cached count below
        // 1.
        if (this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0 || !view.hasSurface() || windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getXAxis() == null || this.getYAxis() == null || view.getBucketCalculator().getBucketSize() < 1 || this.getXAxis().getSeriesViewer() == null || this.getYAxis().getSeriesViewer() == null || this.getYAxis().getActualMinimumValue() == this.getYAxis().getActualMaximumValue() || this.getXAxis().getItemsSource() == null || this.getXAxis().cachedItemsCount < 1)
        {
            // Forcing the bucket size to 0 leaves the calculator reporting no buckets after an
            // invalid pass.
            view.getBucketCalculator().setBucketSize(0);
            isValid = false;
        }

        return isValid;
	}
	public void getViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
	{
		// Both outputs come from the main view, not from any thumbnail view.
		windowRect.value = this.getView().getWindowRect();
		viewportRect.value = this.getView().getViewport();
	}
	private CategoryTransitionSourceFramePreparer _sourceFramePreparer;
	public CategoryTransitionSourceFramePreparer setSourceFramePreparer(CategoryTransitionSourceFramePreparer value)
	{
		this._sourceFramePreparer = value;
		return value;
	}

	public CategoryTransitionSourceFramePreparer getSourceFramePreparer()
	{
		return this._sourceFramePreparer;
	}
	public double getWorldZeroValue(FinancialSeriesView view)
	{
		double value = 0.0;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
        // Falls back to 0 when either rectangle is empty or no Y axis is set.
        if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getYAxis() != null)
        {
            ScalerParams yParams = new ScalerParams(windowRect, viewportRect, this.getYAxis().getIsInverted());
            // The Y axis reference value scaled into view coordinates; the transition-in preparer
            // reads it through a callback as the baseline that frames start from.
            value = this.getYAxis().getScaledValue(this.getYAxis().getReferenceValue(), yParams);
		}

		return value;
	}
	protected void clearSpeedModifiers()
	{
		// Clears the base modifiers and then all three frames, so all three frames must already
		// exist.
		super.clearSpeedModifiers();
		this.previousFrame.clearSpeedModifiers();
		this.currentFrame.clearSpeedModifiers();
		this.transitionFrame.clearSpeedModifiers();
	}
	public void renderSeriesOverride(boolean animate)
	{
		super.renderSeriesOverride(animate);
		// Buckets are rebuilt before validation, and validation can then reset the bucket size to
		// 0.
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
		if (this.clearAndAbortIfInvalid(this.getView()))
		{
			return;
		}

		// With preparation skipped, the frame already on hand is drawn again: the interpolated one
		// while animating, the current one otherwise.
		if (this.getSkipPrepare())
		{
			if (this.animationActive())
			{
				this.renderFrame(this.transitionFrame, this.getFinancialView());
			}
			else
			{
				this.renderFrame(this.currentFrame, this.getFinancialView());
			}

			return;
		}

		if (this.shouldAnimate(animate))
		{
			// Three frame objects rotate instead of allocating. While animating, the partly
			// interpolated frame becomes the new start and the old start object becomes the
			// interpolation target; otherwise the last current frame becomes the start and the old
			// start is refilled as the new current.
			CategoryFrame previous = this.previousFrame;
			if (this.animationActive())
			{
				// Pending animator work is flushed before the interpolated frame is taken as the
				// new start.
				if (this.getAnimator().getNeedsFlush())
				{
					this.getAnimator().flush();
				}

				this.previousFrame = this.transitionFrame;
				this.transitionFrame = previous;
			}
			else
			{
				this.previousFrame = this.currentFrame;
				this.currentFrame = previous;
			}

			// Prepared after the swap so the current frame holds the new target state.
			this.prepareFrame(this.currentFrame, this.getFinancialView());
			// A viable transition-in stops the animator, switches to the transition-in duration,
			// uses the transition-in easing or falls back to the normal easing, and builds the
			// start frame from the current one with the zero-value baseline.
			if (this.getTransitionInViable())
			{
				this.getAnimator().stop();
				this.getAnimator().setIntervalMilliseconds((int)(this.getTotalTransitionInMilliseconds()));
				this.getAnimator().setEasingFunction(this.getTransitionInEasingFunction() != null ? this.getTransitionInEasingFunction() : this.getTransitionEasingFunction());
				this.getSourceFramePreparer().prepareSourceFrame(this.previousFrame, this.currentFrame, this.getIsVertical(), this.getXAxis(), this.getYAxis(), this.getTransitionInMode(), this.getDefaultTransitionInMode(), this.getTransitionInSpeedType(), this.getDefaultTransitionInSpeedType(), new Func__1<Double>(){ @Override
							public Double invoke()
						{
							return FinancialSeriesImplementation.this.getWorldZeroValue(FinancialSeriesImplementation.this.getFinancialView());
						} }, this.getFinancialView().getViewport());
			}

			// Viability is consumed only after the animation starts, and the in-progress flag set
			// here is cleared by the TransitionProgress case at progress 1.
			this.checkTransitionInterrupted();
			this.startAnimation();
			if (this.getTransitionInViable())
			{
				this.setTransitionInViable(false);
				this.setTransitionInIsInProgress(true);
			}

		}
		else
		{
			// Without animation the current frame is refilled and drawn at once.
			this.prepareFrame(this.currentFrame, this.getFinancialView());
			this.renderFrame(this.currentFrame, this.getFinancialView());
		}

	}

	/**
	 * Provides opportunity to override the values used for the Typical Price.
	*/
	public FinancialEventHandler typical = null;
	/**
	 * Provides opportunity to override the values used for the Typical Price.
	*/
	public void setTypical(FinancialEventHandler event)
	{
        // Assignment replaces any earlier handler. getTypicalColumn calls the handler and uses the
        // typical column it leaves on the data source, if any.
        this.typical = event;
	}

	/**
	 * Provides opportunity to override the values used for the Typical Price.
	*/
	public FinancialEventHandler getTypical()
	{
        return this.typical;
	}
	/**
	 * Provides opportunity to influence which values are used for calculations of each supporting calculation.
	*/
	public FinancialEventHandler typicalBasedOn = null;
	/**
	 * Provides opportunity to influence which values are used for calculations of each supporting calculation.
	*/
	public void setTypicalBasedOn(FinancialEventHandler event)
	{
        // Assignment replaces any earlier handler. fetchTypicalBasedOn uses the basedOn list it
        // leaves on the arguments when that list is non-empty.
        this.typicalBasedOn = event;
	}

	/**
	 * Provides opportunity to influence which values are used for calculations of each supporting calculation.
	*/
	public FinancialEventHandler getTypicalBasedOn()
	{
        return this.typicalBasedOn;
	}
	/**
	 * True when every listed column name has a column; names that match no case are ignored, and
	 * an empty list gives true. For example HighColumn and Foo with no high column gives false.
	 */
	protected boolean validateBasedOn(IList__1<String> basedOn)
	{
		{
			IEnumerator__1<String> enumerator = (basedOn).getEnumerator();
			String col;
			while (enumerator.moveNext())
			{
				col = enumerator.getCurrent();
				{
					// A null entry becomes an empty string, which matches no case and is skipped.
					switch (col == null ? "" : col)
					{


						case HighColumnPropertyName:
							if (this.getHighColumn() == null)
							{
								return false;
							}

							break;


						case LowColumnPropertyName:
							if (this.getLowColumn() == null)
							{
								return false;
							}

							break;


						case OpenColumnPropertyName:
							if (this.getOpenColumn() == null)
							{
								return false;
							}

							break;


						case CloseColumnPropertyName:
							if (this.getCloseColumn() == null)
							{
								return false;
							}

							break;


						case VolumeColumnPropertyName:
							if (this.getVolumeColumn() == null)
							{
								return false;
							}

							break;

					}

				}

			}

		}

		return true;
	}
	/**
	 * Re-entry guard for fetchTypicalBasedOn: building the data source calls fetchTypicalBasedOn
	 * again, and while this is true that inner call returns the default list instead of recursing.
	 */
	private boolean _dontRenderTypical = false;
	public boolean getXAxisSortRequired()
	{
		// True only when an X axis is set and implements ISortingAxis.
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			return true;
		}

		return false;
	}
	/**
	 * Lazy sequence: each getEnumerator call builds a fresh closure and state machine, so the
	 * handler and the computation run again on every enumeration.
	 */
	protected IEnumerable__1<Double> getTypicalColumn()
	{
		EnumerableImpl__1<Double> ret = new EnumerableImpl__1<Double>(new TypeInfo(Double.class)){
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

		@Override
		public IEnumerator__1<Double> getEnumerator()
		{
			final class GetTypicalColumnClosure {
				public boolean userSpecified;
				public FinancialCalculationDataSource dataSource;
				public int count;
				public IList__1<Integer> sorted;
				public int i;
				public int count1;
				public int i1;
				public double value;
				public IEnumerator__1<Double> en;
			}
				final GetTypicalColumnClosure closure = new GetTypicalColumnClosure();
			EnumeratorImpl__1<Double> ret = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)){
				private Double current;
				private int state = 0;
				@Override
				public Object getCurrentObject()
				{
					return current;
				}

				@Override
				public Double getCurrent()
				{
					return current;
				}

				@Override
				public boolean moveNext()
				{
			// Hand-written iterator: each case moves to the next state, returning true yields
			// current and resumes at the stored state, and the loop runs while the state is
			// positive; state -2 ends the sequence, so later moveNext calls also return false.
			do {
			switch(state)
			{
			case 0:
			closure.userSpecified = false;
			state = 1;
			break;
			case 1:
			if (FinancialSeriesImplementation.this.getTypical() != null)
			{
			state = 2;
			break;
			}
			state = 11;
			break;
			case 2:
			// The handler gets a data source covering every item plus the supporting calculations
			// built from it.
			closure.dataSource = FinancialSeriesImplementation.this.provideDataSource(0, FinancialSeriesImplementation.this.getFastItemsSource().getCount());
			FinancialSeriesImplementation.this.getTypical().invoke(FinancialSeriesImplementation.this, new FinancialEventArgs(0, FinancialSeriesImplementation.this.getFastItemsSource().getCount(), closure.dataSource, FinancialSeriesImplementation.this.provideSupportingCalculations(closure.dataSource)));
			state = 3;
			break;
			case 3:
			// A handler that leaves the typical column null falls through to the default
			// calculation; a non-null column marks the values as user supplied, and only those are
			// yielded.
			if (closure.dataSource.getTypicalColumn() != null)
			{
			state = 4;
			break;
			}
			state = 10;
			break;
			case 4:
			closure.userSpecified = true;
			state = 5;
			break;
			case 5:
			closure.en = closure.dataSource.getTypicalColumn().getEnumerator();
			state = 8;
			break;
			case 6:
			closure.value = closure.en.getCurrent();
			current = closure.value;
			state = 7;
			return true;
			case 7:
			state = 8;
			break;
			case 8:
			if (closure.en.moveNext())
			{
			state = 6;
			break;
			}
			state = 9;
			break;
			case 9:
			state = 10;
			break;
			case 10:
			state = 11;
			break;
			case 11:
			state = 12;
			break;
			case 12:
			if (!closure.userSpecified)
			{
			state = 13;
			break;
			}
			state = 30;
			break;
			case 13:
			state = 14;
			break;
			case 14:
			// The sorted path needs both a sorting X axis and non-null sorted indices; otherwise
			// items are read in source order.
			if (FinancialSeriesImplementation.this.getXAxisSortRequired() && Caster.<ISortingAxis>dynamicCast(FinancialSeriesImplementation.this.getXAxis(), ISortingAxis.class).getSortedIndices() != null)
			{
			state = 15;
			break;
			}
			state = 22;
			break;
			case 15:
			closure.count = FinancialSeriesImplementation.this.getFastItemsSource().getCount();
			closure.sorted = ListCaster.toIListInt(Caster.<ISortingAxis>dynamicCast(FinancialSeriesImplementation.this.getXAxis(), ISortingAxis.class).getSortedIndices());
			state = 16;
			break;
			case 16:
			closure.i = 0;
			state = 20;
			break;
			case 17:
			// Typical price is the mean of high, low and close at the sorted index: 12, 8 and 10
			// give 10. The inputs are not passed through makeSafe, so a NaN input yields NaN.
			current = (FinancialSeriesImplementation.this.getHighColumn().getItem(closure.sorted.getItem(closure.i)) + FinancialSeriesImplementation.this.getLowColumn().getItem(closure.sorted.getItem(closure.i)) + FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.sorted.getItem(closure.i))) / 3;
			state = 18;
			return true;
			case 18:
			state = 19;
			break;
			case 19:
			closure.i++;
			state = 20;
			break;
			case 20:
			if (closure.i < closure.count)
			{
			state = 17;
			break;
			}
			state = 21;
			break;
			case 21:
			state = 29;
			break;
			case 22:
			closure.count = FinancialSeriesImplementation.this.getFastItemsSource().getCount();
			state = 23;
			break;
			case 23:
			closure.i = 0;
			state = 27;
			break;
			case 24:
			// Same mean in source order; the count comes from the items source, so the high, low
			// and close columns are expected to cover every item.
			current = (FinancialSeriesImplementation.this.getHighColumn().getItem(closure.i) + FinancialSeriesImplementation.this.getLowColumn().getItem(closure.i) + FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.i)) / 3;
			state = 25;
			return true;
			case 25:
			state = 26;
			break;
			case 26:
			closure.i++;
			state = 27;
			break;
			case 27:
			if (closure.i < closure.count)
			{
			state = 24;
			break;
			}
			state = 28;
			break;
			case 28:
			state = 29;
			break;
			case 29:
			state = 30;
			break;
			case 30:
			state = -2;
			break;
			}
			}
			while (state > 0);
			return false;
				}
			};
			return ret;
			}
		};
		return ret;
	}
	/**
	 * True range: the first item gives high minus low, and each later item the largest of high
	 * minus low, the gap from high to the previous close and the gap from low to the previous
	 * close, each passed through makeSafe. High 15, low 10 and previous close 8 give max(5, 7, 2)
	 * = 7.
	 */
	protected IEnumerable__1<Double> getTR()
	{
		EnumerableImpl__1<Double> ret = new EnumerableImpl__1<Double>(new TypeInfo(Double.class)){
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

		@Override
		public IEnumerator__1<Double> getEnumerator()
		{
			final class GetTRClosure {
				public int count;
				public IList__1<Integer> sorted;
				public int i;
				public int count1;
				public int i1;
			}
				final GetTRClosure closure = new GetTRClosure();
			EnumeratorImpl__1<Double> ret = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)){
				private Double current;
				private int state = 0;
				@Override
				public Object getCurrentObject()
				{
					return current;
				}

				@Override
				public Double getCurrent()
				{
					return current;
				}

				@Override
				public boolean moveNext()
				{
			do {
			switch(state)
			{
			case 0:
			state = 1;
			break;
			case 1:
			if (FinancialSeriesImplementation.this.getXAxisSortRequired() && Caster.<ISortingAxis>dynamicCast(FinancialSeriesImplementation.this.getXAxis(), ISortingAxis.class).getSortedIndices() != null)
			{
			state = 2;
			break;
			}
			state = 13;
			break;
			case 2:
			// The length comes from the high column's count, not the source count, and the sorted
			// indices are copied into a list once per enumeration.
			closure.count = FinancialSeriesImplementation.this.getHighColumn().getCount();
			closure.sorted = ListCaster.toIListInt(Caster.<ISortingAxis>dynamicCast(FinancialSeriesImplementation.this.getXAxis(), ISortingAxis.class).getSortedIndices());
			state = 3;
			break;
			case 3:
			// An empty high column skips the first value, and the loop from 1 then yields nothing.
			if (closure.count > 0)
			{
			state = 4;
			break;
			}
			state = 6;
			break;
			case 4:
			// The first sorted item has no previous close, so only its high minus low is yielded.
			current = FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getHighColumn().getItem(closure.sorted.getItem(0)) - FinancialSeriesImplementation.this.getLowColumn().getItem(closure.sorted.getItem(0)));
			state = 5;
			return true;
			case 5:
			state = 6;
			break;
			case 6:
			state = 7;
			break;
			case 7:
			closure.i = 1;
			state = 11;
			break;
			case 8:
			// The previous close is read at the previous sorted position, so sorted order, not
			// source order, decides which close counts as previous.
			current = Math.max(FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getHighColumn().getItem(closure.sorted.getItem(closure.i)) - FinancialSeriesImplementation.this.getLowColumn().getItem(closure.sorted.getItem(closure.i))), Math.max(FinancialSeriesImplementation.this.makeSafe(Math.abs(FinancialSeriesImplementation.this.getHighColumn().getItem(closure.sorted.getItem(closure.i)) - FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1)))), FinancialSeriesImplementation.this.makeSafe(Math.abs(FinancialSeriesImplementation.this.getLowColumn().getItem(closure.sorted.getItem(closure.i)) - FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))))));
			state = 9;
			return true;
			case 9:
			state = 10;
			break;
			case 10:
			closure.i++;
			state = 11;
			break;
			case 11:
			if (closure.i < closure.count)
			{
			state = 8;
			break;
			}
			state = 12;
			break;
			case 12:
			state = 24;
			break;
			case 13:
			closure.count = FinancialSeriesImplementation.this.getHighColumn().getCount();
			state = 14;
			break;
			case 14:
			if (closure.count > 0)
			{
			state = 15;
			break;
			}
			state = 17;
			break;
			case 15:
			// Unsorted first value, again high minus low only.
			current = FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getHighColumn().getItem(0) - FinancialSeriesImplementation.this.getLowColumn().getItem(0));
			state = 16;
			return true;
			case 16:
			state = 17;
			break;
			case 17:
			state = 18;
			break;
			case 18:
			closure.i = 1;
			state = 22;
			break;
			case 19:
			// Unsorted true range, reading the previous close at source position i - 1.
			current = Math.max(FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getHighColumn().getItem(closure.i) - FinancialSeriesImplementation.this.getLowColumn().getItem(closure.i)), Math.max(FinancialSeriesImplementation.this.makeSafe(Math.abs(FinancialSeriesImplementation.this.getHighColumn().getItem(closure.i) - FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.i - 1))), FinancialSeriesImplementation.this.makeSafe(Math.abs(FinancialSeriesImplementation.this.getLowColumn().getItem(closure.i) - FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.i - 1)))));
			state = 20;
			return true;
			case 20:
			state = 21;
			break;
			case 21:
			closure.i++;
			state = 22;
			break;
			case 22:
			if (closure.i < closure.count)
			{
			state = 19;
			break;
			}
			state = 23;
			break;
			case 23:
			state = 24;
			break;
			case 24:
			state = -2;
			break;
			}
			}
			while (state > 0);
			return false;
				}
			};
			return ret;
			}
		};
		return ret;
	}
	/**
	 * True low: the first item gives its low, and each later item the smaller of its low and the
	 * previous close, both passed through makeSafe. Low 10 and previous close 8 give 8; a NaN low
	 * becomes 0 before the comparison.
	 */
	protected IEnumerable__1<Double> getTL()
	{
		EnumerableImpl__1<Double> ret = new EnumerableImpl__1<Double>(new TypeInfo(Double.class)){
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

		@Override
		public IEnumerator__1<Double> getEnumerator()
		{
			final class GetTLClosure {
				public int count;
				public IList__1<Integer> sorted;
				public int i;
				public int count1;
				public int i1;
			}
				final GetTLClosure closure = new GetTLClosure();
			EnumeratorImpl__1<Double> ret = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)){
				private Double current;
				private int state = 0;
				@Override
				public Object getCurrentObject()
				{
					return current;
				}

				@Override
				public Double getCurrent()
				{
					return current;
				}

				@Override
				public boolean moveNext()
				{
			do {
			switch(state)
			{
			case 0:
			state = 1;
			break;
			case 1:
			if (FinancialSeriesImplementation.this.getXAxisSortRequired() && Caster.<ISortingAxis>dynamicCast(FinancialSeriesImplementation.this.getXAxis(), ISortingAxis.class).getSortedIndices() != null)
			{
			state = 2;
			break;
			}
			state = 13;
			break;
			case 2:
			// The length comes from the low column's count.
			closure.count = FinancialSeriesImplementation.this.getLowColumn().getCount();
			closure.sorted = ListCaster.toIListInt(Caster.<ISortingAxis>dynamicCast(FinancialSeriesImplementation.this.getXAxis(), ISortingAxis.class).getSortedIndices());
			state = 3;
			break;
			case 3:
			if (closure.count > 0)
			{
			state = 4;
			break;
			}
			state = 6;
			break;
			case 4:
			// The first sorted item uses its low alone because it has no previous close.
			current = FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getLowColumn().getItem(closure.sorted.getItem(0)));
			state = 5;
			return true;
			case 5:
			state = 6;
			break;
			case 6:
			state = 7;
			break;
			case 7:
			closure.i = 1;
			state = 11;
			break;
			case 8:
			// Sorted true low, with the previous close read at the previous sorted position.
			current = Math.min(FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getLowColumn().getItem(closure.sorted.getItem(closure.i))), FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))));
			state = 9;
			return true;
			case 9:
			state = 10;
			break;
			case 10:
			closure.i++;
			state = 11;
			break;
			case 11:
			if (closure.i < closure.count)
			{
			state = 8;
			break;
			}
			state = 12;
			break;
			case 12:
			state = 24;
			break;
			case 13:
			closure.count = FinancialSeriesImplementation.this.getLowColumn().getCount();
			state = 14;
			break;
			case 14:
			if (closure.count > 0)
			{
			state = 15;
			break;
			}
			state = 17;
			break;
			case 15:
			// Unsorted first value, the low alone.
			current = FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getLowColumn().getItem(0));
			state = 16;
			return true;
			case 16:
			state = 17;
			break;
			case 17:
			state = 18;
			break;
			case 18:
			closure.i = 1;
			state = 22;
			break;
			case 19:
			// Unsorted true low, comparing the low with the close at source position i - 1.
			current = Math.min(FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getLowColumn().getItem(closure.i)), FinancialSeriesImplementation.this.makeSafe(FinancialSeriesImplementation.this.getCloseColumn().getItem(closure.i - 1)));
			state = 20;
			return true;
			case 20:
			state = 21;
			break;
			case 21:
			closure.i++;
			state = 22;
			break;
			case 22:
			if (closure.i < closure.count)
			{
			state = 19;
			break;
			}
			state = 23;
			break;
			case 23:
			state = 24;
			break;
			case 24:
			state = -2;
			break;
			}
			}
			while (state > 0);
			return false;
				}
			};
			return ret;
			}
		};
		return ret;
	}
	public IList__1<Double> makeReadOnlyAndEnsureSorted(IList__1<Double> column)
	{
        // A missing column stays null, so the data source can report that column as absent.
        if (column == null)
		{
			return null;
		}

        // With sorted indices the wrapper reads the column in sorted order; otherwise it wraps the
        // column in source order.
        if (this.getXAxisSortRequired() && Caster.<ISortingAxis>dynamicCast(this.getXAxis(), ISortingAxis.class).getSortedIndices() != null)
        {
            return new SafeSortedReadOnlyDoubleCollection(column, ListCaster.toIListInt(Caster.<ISortingAxis>dynamicCast(this.getXAxis(), ISortingAxis.class).getSortedIndices()));
		}
		else
		{
			return new SafeReadOnlyDoubleCollection(column);
		}

	}
	protected IList__1<String> fetchTypicalBasedOn()
	{
		// Default inputs for the typical price: high, low and close.
		IList__1<String> ret = new List__1<String>(new TypeInfo(String.class));
		ret.add(HighColumnPropertyName);
		ret.add(LowColumnPropertyName);
		ret.add(CloseColumnPropertyName);

		// The handler is consulted only when one is set, a source exists and this is not a
		// re-entrant call.
		if (this.getTypicalBasedOn() != null && this.getFastItemsSource() != null && !_dontRenderTypical)
		{
			// guards against re-entering this calculation while the data source is being built
			_dontRenderTypical = true;
			// Building the data source re-enters this method through provideDataSource; the flag
			// makes that inner call take the default list.
			FinancialCalculationDataSource dataSource = provideDataSource(0, this.getFastItemsSource().getCount());
			// Cleared before the handler runs, so the handler itself is not blocked by the guard.
			_dontRenderTypical = false;
			FinancialEventArgs args = new FinancialEventArgs(0, this.getFastItemsSource().getCount(), dataSource, provideSupportingCalculations(dataSource));
			this.getTypicalBasedOn().invoke(this, args);
			// Only a non-empty list replaces the default; a null or empty basedOn keeps high, low
			// and close.
			if (args.getBasedOn() != null && args.getBasedOn().getCount() > 0)
			{
				return args.getBasedOn();
			}
		}

		return ret;
	}

	/**
	 * Sorted copy of the open column, built on the first call with a sorting X axis and then kept
	 * in step by dataUpdatedOverride.
	 */
	private DoubleList _openArray;
	public double[] getOpenColumnAsArray()
	{
		// A missing column gives null, not an empty array.
		if (getOpenColumn() == null)
		{
			return null;
		}

		if (getXAxis() != null && Caster.<ISortingAxis>dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			if (_openArray != null)
			{
				// Callers receive a copy trimmed to the list's count, so changes to the returned
				// array do not reach the cache.
				return java.util.Arrays.copyOf(_openArray.inner, _openArray.getCount());
			}

			DoubleList sortedValues = new DoubleList(getOpenColumn().getCount());
			IntList indices = ((ISortingAxis)getXAxis()).getSortedIndices();
			double[] columnValues = (double[])getOpenColumn().asArray();
			// Value i is the column value at sorted index i: column [5, 7, 9] with sorted indices
			// [2, 0, 1] gives [9, 5, 7].
			for (int i = 0 ; i < indices.getCount() ; i++)
			{
				sortedValues.add(columnValues[indices.inner[i]]);
			}

			_openArray = sortedValues;
			return java.util.Arrays.copyOf(_openArray.inner, _openArray.getCount());
		}
		else
		{
			// Without a sorting axis the column's own array is returned.
			return (double[])getOpenColumn().asArray();
		}

	}
	/**
	 * Sorted copy of the high column, built and maintained like the open cache.
	 */
	private DoubleList _highArray;

	public double[] getHighColumnAsArray()
	{
		if (getHighColumn() == null)
		{
			return null;
		}

		if (getXAxis() != null && Caster.<ISortingAxis>dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			if (_highArray != null)
			{
				// Copy of the cached sorted values, as for the open column.
				return java.util.Arrays.copyOf(_highArray.inner, _highArray.getCount());
			}

			DoubleList sortedValues = new DoubleList(getHighColumn().getCount());
			IntList indices = ((ISortingAxis)getXAxis()).getSortedIndices();
			double[] columnValues = (double[])getHighColumn().asArray();
			// Reorders the high values through the sorted indices, as for the open column.
			for (int i = 0 ; i < indices.getCount() ; i++)
			{
				sortedValues.add(columnValues[indices.inner[i]]);
			}

			_highArray = sortedValues;
			return java.util.Arrays.copyOf(_highArray.inner, _highArray.getCount());
		}
		else
		{
			// Without a sorting axis the high column's own array is returned.
			return (double[])getHighColumn().asArray();
		}

	}
	/**
	 * Sorted copy of the low column, built and maintained like the open cache.
	 */
	private DoubleList _lowArray;
	public double[] getLowColumnAsArray()
	{
		if (getLowColumn() == null)
		{
			return null;
		}

		if (getXAxis() != null && Caster.<ISortingAxis>dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			if (_lowArray != null)
			{
				return java.util.Arrays.copyOf(_lowArray.inner, _lowArray.getCount());
			}

			DoubleList sortedValues = new DoubleList(getLowColumn().getCount());
			IntList indices = ((ISortingAxis)getXAxis()).getSortedIndices();
			// Reorders the low values through the sorted indices, as for the open column.
			double[] columnValues = (double[])getLowColumn().asArray();
			for (int i = 0 ; i < indices.getCount() ; i++)
			{
				sortedValues.add(columnValues[indices.inner[i]]);
			}

			_lowArray = sortedValues;
			return java.util.Arrays.copyOf(_lowArray.inner, _lowArray.getCount());
		}
		else
		{
			return (double[])getLowColumn().asArray();
		}

	}
	/**
	 * Sorted copy of the close column, built and maintained like the open cache.
	 */
	private DoubleList _closeArray;

	public double[] getCloseColumnAsArray()
	{
		if (getCloseColumn() == null)
		{
			return null;
		}

		if (getXAxis() != null && Caster.<ISortingAxis>dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			if (_closeArray != null)
			{
				return java.util.Arrays.copyOf(_closeArray.inner, _closeArray.getCount());
			}

			DoubleList sortedValues = new DoubleList(getCloseColumn().getCount());
			IntList indices = ((ISortingAxis)getXAxis()).getSortedIndices();
			// Reorders the close values through the sorted indices, as for the open column.
			double[] columnValues = (double[])getCloseColumn().asArray();
			for (int i = 0 ; i < indices.getCount() ; i++)
			{
				sortedValues.add(columnValues[indices.inner[i]]);
			}

			_closeArray = sortedValues;
			return java.util.Arrays.copyOf(_closeArray.inner, _closeArray.getCount());
		}
		else
		{
			return (double[])getCloseColumn().asArray();
		}

	}
	/**
	 * Sorted copy of the volume column, built and maintained like the open cache.
	 */
	private DoubleList _volumeArray;

	public double[] getVolumeColumnAsArray()
	{
		if (getVolumeColumn() == null)
		{
			return null;
		}

		if (getXAxis() != null && Caster.<ISortingAxis>dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			if (_volumeArray != null)
			{
				return java.util.Arrays.copyOf(_volumeArray.inner, _volumeArray.getCount());
			}

			DoubleList sortedValues = new DoubleList(getVolumeColumn().getCount());
			IntList indices = ((ISortingAxis)getXAxis()).getSortedIndices();
			// Reorders the volume values through the sorted indices, as for the open column.
			double[] columnValues = (double[])getVolumeColumn().asArray();
			for (int i = 0 ; i < indices.getCount() ; i++)
			{
				sortedValues.add(columnValues[indices.inner[i]]);
			}

			_volumeArray = sortedValues;
			return java.util.Arrays.copyOf(_volumeArray.inner, _volumeArray.getCount());
		}
		else
		{
			return (double[])getVolumeColumn().asArray();
		}

	}
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// The base update runs first; the sorted caches are touched only when the X axis sorts,
		// and a cache that was never built stays null throughout.
		super.dataUpdatedOverride(action, position, count, propertyName);
		if (getXAxis() != null && Caster.<ISortingAxis>dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			// Read after the base update, so INSERT and CHANGE use the sorted indices as they
			// stand after that call.
			IntList indices = ((ISortingAxis)getXAxis()).getSortedIndices();
			switch (action)
			{

				case REMOVE:
				{
					if (_openArray != null)
					{
						// Removes count entries starting at position from every cache that has
						// been built.
						_openArray.removeRange(position, count);
					};
					if (_highArray != null)
					{
						_highArray.removeRange(position, count);
					};
					if (_lowArray != null)
					{
						_lowArray.removeRange(position, count);
					};
					if (_closeArray != null)
					{
						_closeArray.removeRange(position, count);
					};
					if (_volumeArray != null)
					{
						_volumeArray.removeRange(position, count);
					};
				};
				break;

				case INSERT:
				{
					// Positions are treated as places in sorted order and mapped to source items:
					// position 1, count 2 and sorted indices [3, 0, 2, 1] insert the values of
					// items 0 and 2 at places 1 and 2.
					for (int i = position ; i < position + count ; i++)
					{
						int index = indices.inner[i];
						if (_openArray != null)
						{
							_openArray.insert(i, getOpenColumn().getItem(index));
						};
						if (_highArray != null)
						{
							_highArray.insert(i, getHighColumn().getItem(index));
						};
						if (_lowArray != null)
						{
							_lowArray.insert(i, getLowColumn().getItem(index));
						};
						if (_closeArray != null)
						{
							_closeArray.insert(i, getCloseColumn().getItem(index));
						};
						if (_volumeArray != null)
						{
							_volumeArray.insert(i, getVolumeColumn().getItem(index));
						};
					}

				};
				break;

				// REPLACE falls through to CHANGE, so both overwrite the cached values in place.
				case REPLACE:

				case CHANGE:
				{
					for (int i = position ; i < position + count ; i++)
					{
						int index = indices.inner[i];
						if (_openArray != null)
						{
							_openArray.inner[i] = getOpenColumn().getItem(index);
						};
						if (_highArray != null)
						{
							_highArray.inner[i] = getHighColumn().getItem(index);
						};
						if (_lowArray != null)
						{
							_lowArray.inner[i] = getLowColumn().getItem(index);
						};
						if (_closeArray != null)
						{
							_closeArray.inner[i] = getCloseColumn().getItem(index);
						};
						if (_volumeArray != null)
						{
							_volumeArray.inner[i] = getVolumeColumn().getItem(index);
						};
					}

				};
				break;

				case RESET:
				{
					// Each cache that was built is swapped for a new empty list.
					if (_openArray != null)
					{
						_openArray = new DoubleList();
					};
					if (_highArray != null)
					{
						_highArray = new DoubleList();
					};
					if (_lowArray != null)
					{
						_lowArray = new DoubleList();
					};
					if (_closeArray != null)
					{
						_closeArray = new DoubleList();
					};
					if (_volumeArray != null)
					{
						_volumeArray = new DoubleList();
					};
				};
				break;

			}

			return;
		}
	}

 /**
  * Holds the read-only column views and the range captured by provideDataSource for the data
  * source it builds.
  */
 final class ProvideDataSourceClosure {
		public IList__1<Double> readOnlyOpenColumn;
		public IList__1<Double> readOnlyCloseColumn;
		public IList__1<Double> readOnlyHighColumn;
		public IList__1<Double> readOnlyLowColumn;
		public IList__1<Double> readOnlyVolumeColumn;
		public int position;
		public int count;
}
	/**
	 * Wraps each current column once, then builds the data source with lazy typical, true range
	 * and true low sequences alongside those wrappers.
	 */
	protected FinancialCalculationDataSource provideDataSource(final int position,final int count)
	{
        final ProvideDataSourceClosure closure = new ProvideDataSourceClosure();
        closure.position = position;
        closure.count = count;
        // These wrappers are made once per call, so a later column change needs a new data source.
        closure.readOnlyOpenColumn = this.makeReadOnlyAndEnsureSorted(this.getOpenColumn());
        closure.readOnlyCloseColumn = this.makeReadOnlyAndEnsureSorted(this.getCloseColumn());
        closure.readOnlyHighColumn = this.makeReadOnlyAndEnsureSorted(this.getHighColumn());
        closure.readOnlyLowColumn = this.makeReadOnlyAndEnsureSorted(this.getLowColumn());
        closure.readOnlyVolumeColumn = this.makeReadOnlyAndEnsureSorted(this.getVolumeColumn());
        FinancialCalculationDataSource dataSource = new Object(){public FinancialCalculationDataSource invoke(){
            final FinancialCalculationDataSource ret = new FinancialCalculationDataSource();
            // The typical sequence is wrapped in SafeEnumerable and paired with its inputs from
            // fetchTypicalBasedOn, which may come from the TypicalBasedOn handler.
            ret.setTypicalColumn(new CalculatedColumn(new SafeEnumerable(getTypicalColumn()), fetchTypicalBasedOn()));
            // True range depends on high, low and close, matching the columns getTR reads.
            ret.setTrueRange(new CalculatedColumn(new SafeEnumerable(getTR()), new Object(){public List__1<String> invoke(){
                List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
                ret.add(HighColumnPropertyName);
                ret.add(LowColumnPropertyName);
                ret.add(CloseColumnPropertyName);
                return ret;
            }}.invoke()));
            // True low depends on low and close, matching the columns getTL reads.
            ret.setTrueLow(new CalculatedColumn(new SafeEnumerable(getTL()), new Object(){public List__1<String> invoke(){
                List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
                ret.add(LowColumnPropertyName);
                ret.add(CloseColumnPropertyName);
                return ret;
            }}.invoke()));
            ret.setOpenColumn(closure.readOnlyOpenColumn);
            ret.setCloseColumn(closure.readOnlyCloseColumn);
            ret.setHighColumn(closure.readOnlyHighColumn);
            ret.setLowColumn(closure.readOnlyLowColumn);
            ret.setVolumeColumn(closure.readOnlyVolumeColumn);
            // The calculation range comes from the arguments, while the count is always the full
            // source size, or 0 without a source.
            ret.setCalculateFrom(closure.position);
            ret.setCalculateCount(closure.count);
            // Minimum and maximum start as NaN, meaning not yet known.
            ret.setMinimumValue(Double.NaN);
            ret.setMaximumValue(Double.NaN);
            ret.setCount(getFastItemsSource() != null ?getFastItemsSource().getCount() : 0);
            return ret;
        }}.invoke();
        return dataSource;
	}
	/**
	 * Infinity and NaN both become 0: dividing 1 by 0 gives infinity, which is returned as 0,
	 * while finite values pass through unchanged.
	 */
	public double makeSafe(double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			return 0.0;
		}

		return value;
	}

 final class ProvideSupportingCalculationsClosure {
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationDataSource ds1;
		public FinancialCalculationDataSource ds2;
		public FinancialCalculationDataSource ds3;
		public FinancialCalculationDataSource ds4;
}
	/**
	 * Builds the helper calculations handed to financial handlers. The four generic ones wrap the
	 * base static functions with empty dependency lists; the oscillator averages take an
	 * exponential moving average of volume or typical price at the data source's short or long
	 * period.
	 */
	protected FinancialCalculationSupportingCalculations provideSupportingCalculations(final FinancialCalculationDataSource dataSource)
	{
        final ProvideSupportingCalculationsClosure closure = new ProvideSupportingCalculationsClosure();
        closure.dataSource = dataSource;
        return new Object(){public FinancialCalculationSupportingCalculations invoke(){
            final FinancialCalculationSupportingCalculations ret = new FinancialCalculationSupportingCalculations();
            ret.setEMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy(){ @Override
						public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
					{
						return SeriesImplementation.eMA(source, period);
					} }, new List__1<String>(new TypeInfo(String.class))));
            ret.setSMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy(){ @Override
						public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
					{
						return SeriesImplementation.sMA(source, period);
					} }, new List__1<String>(new TypeInfo(String.class))));
            ret.setSTDEV(new ColumnSupportingCalculation(new SupportingCalculationStrategy(){ @Override
						public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
					{
						return SeriesImplementation.sTDEV(source, period);
					} }, new List__1<String>(new TypeInfo(String.class))));
            ret.setMovingSum(new ColumnSupportingCalculation(new SupportingCalculationStrategy(){ @Override
						public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
					{
						return SeriesImplementation.movingSum(source, period);
					} }, new List__1<String>(new TypeInfo(String.class))));
            ret.setShortVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy(){ @Override
						public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds1)
					{
						// Each strategy stores the data source it was last called with in the
						// shared closure before reading its volume column and short period.
						closure.ds1 = ds1;
						return SeriesImplementation.eMA(closure.ds1.getVolumeColumn(), closure.ds1.getShortPeriod());
					} }, new Object(){public List__1<String> invoke(){
						List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
						ret.add(VolumeColumnPropertyName);
						return ret;
					}}.invoke()));
            ret.setLongVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy(){ @Override
						public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds2)
					{
						closure.ds2 = ds2;
						// Same as the short volume average, using the long period.
						return SeriesImplementation.eMA(closure.ds2.getVolumeColumn(), closure.ds2.getLongPeriod());
					} }, new Object(){public List__1<String> invoke(){
						List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
						ret.add(VolumeColumnPropertyName);
						return ret;
					}}.invoke()));
            ret.setShortPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy(){ @Override
						public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds3)
					{
						closure.ds3 = ds3;
						// Exponential moving average of the typical column at the short period.
						// Its dependency list is taken from the data source passed to this method,
						// which must already have a typical column.
						return SeriesImplementation.eMA(closure.ds3.getTypicalColumn(), closure.ds3.getShortPeriod());
					} }, closure.dataSource.getTypicalColumn().getBasedOn()));
            ret.setLongPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy(){ @Override
						public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds4)
					{
						closure.ds4 = ds4;
						// Same as the short price average, using the long period.
						return SeriesImplementation.eMA(closure.ds4.getTypicalColumn(), closure.ds4.getLongPeriod());
					} }, closure.dataSource.getTypicalColumn().getBasedOn()));
            ret.setToEnumerableRange(new Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>>(){ @Override
						public IEnumerable__1<Double> invoke(Func__2<Integer, Double> arg1, Integer arg2, Integer arg3)
					{
						// Delegates to the base range helper with the index function, start and
						// end.
						return SeriesImplementation.toEnumerableRange(arg1, arg2, arg3);
					} });
            ret.setToEnumerable(new Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>>(){ @Override
						public IEnumerable__1<Double> invoke(Func__2<Integer, Double> arg1, Integer arg2)
					{
						return SeriesImplementation.toEnumerable(arg1, arg2);
					} });
            ret.setMakeSafe(new Func__2<Double, Double>(){ @Override
						public Double invoke(Double arg1)
					{
						// Exposes this class's makeSafe so handler code maps infinite and NaN
						// values to 0 the same way.
						return FinancialSeriesImplementation.this.makeSafe(arg1);
					} });
            return ret;
        }}.invoke();
	}
	@Override
 	public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		// The series' own X axis serves as the associated category axis.
		return this.getXAxis();
	}

	/**
	 * Created once in the constructor and reused by every thumbnail render.
	 */
	private CategoryFrame _thumbnailFrame;
	private CategoryFrame setThumbnailFrame(CategoryFrame value)
	{
		this._thumbnailFrame = value;
		return value;
	}

	private CategoryFrame getThumbnailFrame()
	{
		return this._thumbnailFrame;
	}
	@Override
 	public void renderThumbnail(Rect viewportRect, RenderSurface surface)
	{
		// The base runs first. When the thumbnail is not dirty, only the surface is prepared and
		// the previous drawing stands.
		super.renderThumbnail(viewportRect, surface);
		if (!this.getThumbnailDirty())
		{
			this.getView().prepSurface(surface);
			return;
		}

		// Cast without a check; the thumbnail view is dereferenced next, so it must be a
		// FinancialSeriesView.
		FinancialSeriesView thumbnailView = Caster.<FinancialSeriesView>dynamicCast(this.getThumbnailView(), FinancialSeriesView.class);
		this.getView().prepSurface(surface);
		// Thumbnail buckets are calculated on the thumbnail view's own calculator before
		// validation.
		thumbnailView.getBucketCalculator().calculateBuckets(this.getResolution());
		if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
		{
			return;
		}

		// Preparation is skipped once when requested, and the flag is reset afterwards so the next
		// dirty render prepares again.
		if (!this.getSkipThumbnailPrepare())
		{
			this.prepareFrame(this.getThumbnailFrame(), thumbnailView);
		}

		this.setSkipThumbnailPrepare(false);
		this.renderFrame(this.getThumbnailFrame(), thumbnailView);
		// Cleared only after a successful render; an invalid view returns earlier and leaves the
		// thumbnail dirty.
		this.setThumbnailDirty(false);
	}
}
