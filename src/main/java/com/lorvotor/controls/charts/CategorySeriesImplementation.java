package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public abstract class CategorySeriesImplementation extends MarkerSeriesImplementation implements IHasCategoryModePreference, ISupportsErrorBars
{
    /**  
	 <summary>
	  Gets the name of the IsCustomCategoryStyleAllowed property.
	 </summary>    
	*/
	public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";
	
    /**  
	 <summary>
	  Gets the names of the IsCustomCategoryStyleAllowed property.
	 </summary>    
	*/
	public static DependencyProperty isCustomCategoryStyleAllowedProperty;
	/**  
	 <summary>
	  Gets the name of the IsCustomCategoryMarkerStyleAllowed property.
	 </summary>    
	*/
	public static final String IsCustomCategoryMarkerStyleAllowedPropertyName = "IsCustomCategoryMarkerStyleAllowed";
	
    /**  
	 <summary>
	  Gets the names of the IsCustomCategoryMarkerStyleAllowed property.
	 </summary>    
	*/
	public static DependencyProperty isCustomCategoryMarkerStyleAllowedProperty;
	/**  
	 <summary>
	  Gets the name of the ErrorBarSettings property.
	 </summary>    
	*/
	public static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";
	
			/**  
	 <summary>
	  Gets the name of the UseHighMarkerFidelity property.
	 </summary>    
	*/
	public static final String UseHighMarkerFidelityPropertyName = "UseHighMarkerFidelity";
	
    /**  
	 <summary>
	  Gets the names of the UseHighMarkerFidelity property.
	 </summary>    
	*/
	public static DependencyProperty useHighMarkerFidelityProperty;
	/**  
	 <summary>
	  Gets the name of the TransitionInMode property.
	 </summary>    
	*/
	public static final String TransitionInModePropertyName = "TransitionInMode";
	
    /**  
	 <summary>
	  Gets the names of the TransitionInMode property.
	 </summary>    
	*/
	public static DependencyProperty transitionInModeProperty;
	/**  
	 <summary>
	  Gets the name of the IsTransitionInEnabled property.
	 </summary>    
	*/
	public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";
	
    /**  
	 <summary>
	  Gets the names of the IsTransitionInEnabled property.
	 </summary>    
	*/
	public static DependencyProperty isTransitionInEnabledProperty;
	
	
	
	private HighlightingInfo set_prevHighlightingInfo(HighlightingInfo value)
	{
		this._prevHighlightingInfo = value;
		return value;
	}
	private HighlightingInfo get_prevHighlightingInfo()
	{
		return this._prevHighlightingInfo;
	}
	private HighlightingInfo _prevHighlightingInfo;
	private HighlightingInfo set_prevMarkerHighlightingInfo(HighlightingInfo value)
	{
		this._prevMarkerHighlightingInfo = value;
		return value;
	}
	private HighlightingInfo get_prevMarkerHighlightingInfo()
	{
		return this._prevMarkerHighlightingInfo;
	}
	private HighlightingInfo _prevMarkerHighlightingInfo;
	/**
	 * A category axis is usable only with an items source holding at least one item. A numeric
	 * axis needs a non-zero range, for example minimum 5 and maximum 5 fails. Any other axis
	 * passes once it is attached to a viewer.
	 */
	private boolean validateAxis(AxisImplementation axis)
	{
		if (axis == null || axis.getSeriesViewer() == null)
		{
			return false;
		}
		
		CategoryAxisBaseImplementation cAxis;
		if ((cAxis = Caster.dynamicCast(axis, CategoryAxisBaseImplementation.class)) != null)
		{
			if (cAxis.getItemsSource() == null)
				return false;
			if (cAxis.cachedItemsCount < 1)
				return false;
		}
		else
		{
			NumericAxisBaseImplementation numAxis;
			if ((numAxis = Caster.dynamicCast(axis, NumericAxisBaseImplementation.class)) != null)
			{
				if (numAxis.getActualMinimumValue() == numAxis.getActualMaximumValue())
					return false;
			}
		}
		
		return true;
	}
	
	public CategoryFramePreparer setFramePreparer(CategoryFramePreparer value) { this._framePreparer = value; return value; }
	public CategoryFramePreparer getFramePreparer() { return this._framePreparer; }
	private CategoryFramePreparer _framePreparer;
	/**
	 * The view argument is ignored; every view gets the same preparer.
	 */
	public CategoryFramePreparer getFramePreparer(CategorySeriesView v) { return getFramePreparer(); }
	
	/**  
	<summary>
	  Creates a concrete instance of <see cref="SeriesView"/> to be used in a view cache.
	</summary>
	
	<returns>A concrete instance of <see cref="SeriesView"/> to be used in a view cache.</returns>
	<remarks>
	<p class="body">
	Override this method in your <see cref="CategorySeriesImplementation"/> derived class in order to provide 
	an appropriate derived type of <see cref="SeriesView"/> to be used in the appropriate derived view cache.</p>
	</remarks>
*/
	protected SeriesView createView()
	{
		return new CategorySeriesView(this);
	}
	public CategorySeriesView setCategoryView(CategorySeriesView value) { this._categoryView = value; return value; }
	public CategorySeriesView getCategoryView() { return this._categoryView; }
	private CategorySeriesView _categoryView;
	
	/**
	 * The view is cached with its category type. This assumes createView always returns a
	 * CategorySeriesView.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setCategoryView((CategorySeriesView)view);
	}
	
	/**  
	<summary>
	  Retrieves preferred category mode for series.
	</summary>
	
	<returns>Preferred category mode for series</returns>
*/
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation categoryAxis)
	{
		// MODE0 is the default; subclasses override this, and getMode2Index counts series
		// preferring MODE2.
		return CategoryMode.MODE0;
	}
	
	public CategoryMode modePreference(CategoryAxisBaseImplementation axis)
	{
		return preferredCategoryMode(axis);
	}
	
	public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		return getCategoryAxis();
	}
	
	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		return (CategoryAxisBaseImplementation)fetchXAxis();
	}
	
	/**  
	<summary>
	  Gets the value indicating whether the series is category based.
	</summary>
	
	<returns>The value indicating whether the series is category based.</returns>
	<remarks>This will be true for all <see cref="CategorySeriesImplementation"/> based series.</remarks>
*/
	@Override
	public boolean getIsCategory()
	{
		return true;
	}
	
	/**
	 * Both actual style flags start false, so no style events fire until a property change copies
	 * the real values.
	 */
	public CategorySeriesImplementation()
	{
		setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
		_fullClip = new Rect(0d, 0d, 1d, 1d);
		setActualIsCustomCategoryStyleAllowed(false);
		setActualIsCustomCategoryMarkerStyleAllowed(false);
		setDefaultStyleKey(CategorySeriesImplementation.class);
	}
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		
		// Buckets are computed from the current resolution, so a render after the template is
		// applied has a bucket layout.
		double res = getResolution();
		getCategoryView().getBucketCalculator().calculateBuckets(res);
	}
	/**  
	<summary>
	  Gets or sets a boolean value indicating whether <see cref="AssigningCategoryStyle"/> is allowed to be called.
	</summary>
	
	<value>A value indicating whether <see cref="AssigningCategoryStyle"/> is allowed to be called.</value>
	<remarks>Note that setting <see cref="IsCustomCategoryStyleAllowed"/> to true while <see cref="AssigningCategoryStyle"/> is null won't cause the event to be raised.</remarks>
*/
	public boolean setIsCustomCategoryStyleAllowed(boolean value)
	{
		setValue(CategorySeriesImplementation.isCustomCategoryStyleAllowedProperty, value);
		return value;
	}
	public boolean getIsCustomCategoryStyleAllowed()
	{
		return (boolean)getValue(CategorySeriesImplementation.isCustomCategoryStyleAllowedProperty);
	}
	/**
	 * The actual flags are copied from the dependency properties in propertyUpdatedOverride
	 * through the fetch methods, so subclasses can substitute an effective value. They start false
	 * in the constructor.
	 */
	private boolean _actualIsCustomCategoryStyleAllowed;
	
	/**  
	<summary>
	  Gets or sets a boolean value indicating whether <see cref="AssigningCategoryMarkerStyle"/> is allowed to be called.
	</summary>
	
	<value>A value indicating whether <see cref="AssigningCategoryMarkerStyle"/> is allowed to be called.</value>
	<remarks>Note that setting <see cref="IsCustomCategoryMarkerStyleAllowed"/> to true while <see cref="AssigningCategoryMarkerStyle"/> is null won't cause the event to be raised.</remarks>
*/
	public boolean setIsCustomCategoryMarkerStyleAllowed(boolean value)
	{
		setValue(CategorySeriesImplementation.isCustomCategoryMarkerStyleAllowedProperty, value);
		return value;
	}
	public boolean getIsCustomCategoryMarkerStyleAllowed()
	{
		return (boolean)getValue(CategorySeriesImplementation.isCustomCategoryMarkerStyleAllowedProperty);
	}
	protected boolean setActualIsCustomCategoryStyleAllowed(boolean value)
	{
		_actualIsCustomCategoryStyleAllowed = value;
		return value;
	}
	protected boolean getActualIsCustomCategoryStyleAllowed()
	{
		return _actualIsCustomCategoryStyleAllowed;
	}
	protected boolean setActualIsCustomCategoryMarkerStyleAllowed(boolean value)
	{
		_actualIsCustomCategoryMarkerStyleAllowed = value;
		return value;
	}
	protected boolean getActualIsCustomCategoryMarkerStyleAllowed()
	{
		return _actualIsCustomCategoryMarkerStyleAllowed;
	}
	private boolean _actualIsCustomCategoryMarkerStyleAllowed;
	/** 
	<summary>
		Gets or sets an event to be called when a given category requests style information.
	</summary>
	
	<value>An event handler when the category style is invoked.</value>
*/
	public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
	public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler value)
	{
		assigningCategoryStyle = value;
	}
	public AssigningCategoryStyleEventHandler getAssigningCategoryStyle()
	{
		return assigningCategoryStyle;
	}
	/** 
	<summary>
		Gets or sets an event to be called when a given category requests specialized marker style information.
	</summary>
	
	<value>An event handler when the category marker style is invoked.</value>
*/
	public AssigningCategoryMarkerStyleEventHandler assigningCategoryMarkerStyle = null;
	public void setAssigningCategoryMarkerStyle(AssigningCategoryMarkerStyleEventHandler value)
	{
		assigningCategoryMarkerStyle = value;
	}
	public AssigningCategoryMarkerStyleEventHandler getAssigningCategoryMarkerStyle()
	{
		return assigningCategoryMarkerStyle;
	}
	/**  
	<summary>
	  Gets a value indicating whether the category style have been overridden.
	</summary>
	
	<returns>The value indicating whether the category style have been overridden.</returns>
	<remarks>
	<p class="body">The style is overridden when a handler is set for 
	<see cref="CategorySeriesImplementation.AssigningCategoryStyle"/>
	 while custom category styles are allowed, or when highlighting is enabled.</p>
	</remarks>
*/
	protected boolean shouldOverrideCategoryStyle()
	{
		// && binds tighter than ||, so highlighting alone forces a style override even with no
		// handler or with custom styles disallowed. raiseAssigningCategoryStyles still only fires
		// the event when both the handler and the allowed flag are set.
		if (getAssigningCategoryStyle() != null && getActualIsCustomCategoryStyleAllowed() || getIsHighlightingEnabled())
			return true;
		else
			return false;
	}
	/**  
	<summary>
	  Gets a value indicating whether the marker style have been overridden.
	</summary>
	
	<returns>The value indicating whether the marker style have been overridden.</returns>
	<remarks>
	<p class="body">The style is overridden when a handler is set for 
	<see cref="CategorySeriesImplementation.AssigningCategoryMarkerStyle"/>
	 while custom marker styles are allowed, or when highlighting is enabled.</p>
	</remarks>
*/
	protected boolean shouldOverrideMarkerStyle()
	{
		// Same precedence as the category style check: highlighting alone forces the marker
		// override.
		if (getAssigningCategoryMarkerStyle() != null && getActualIsCustomCategoryMarkerStyleAllowed() || getIsHighlightingEnabled())
			return true;
		else
			return false;
	}
	/**  
	<summary>
	  Applies a given <see cref="AssigningCategoryStyleEventArgs"/>
	 
	</summary>
	
	<param name="args">The <see cref="AssigningCategoryStyleEventArgs"/>
	 for the style to be applied.</param>
*/
	protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs e)
	{
		// This checks the cached actual flag, not the dependency property. The event therefore
		// follows the value last copied in propertyUpdatedOverride.
		if (getAssigningCategoryStyle() != null && getActualIsCustomCategoryStyleAllowed())
			getAssigningCategoryStyle().invoke(this, e);
	}
	protected void raiseAssigningCategoryMarkerStyles(AssigningCategoryMarkerStyleEventArgs e)
	{
		if (getAssigningCategoryMarkerStyle() != null && getActualIsCustomCategoryMarkerStyleAllowed())
			getAssigningCategoryMarkerStyle().invoke(this, e);
	}
	/**  
	<summary>
	  Called to grab a set of items from the data source.
	</summary>
	
	<returns>The items in the given range; null by default.</returns>
*/
	public Object[] getCategoryItems(int firstIndex, int lastIndex)
	{
		// Returns null here; subclasses that feed style events supply the items.
		return null;
	}
	
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		// Markers are cleared only on a wipe-clean clear; otherwise they are kept.
		if (wipeClean)
		{
			clearMarkers(view);
		}
	}
	
	public SeriesComponentsForView getSeriesComponentsForView()
	{
		return super.getSeriesComponentsForView();
	}
	public void invalidateAxes()
	{
		super.invalidateAxes();
		AxisImplementation xAxis;
		if ((xAxis = fetchXAxis()) != null)
		{
			xAxis.renderAxis(false);
		}
		AxisImplementation yAxis;
		if ((yAxis = fetchYAxis()) != null)
		{
			yAxis.renderAxis(false);
		}
	}
	/**  
	<summary>
	  Gets or sets the value indicating whether the markers should be twice as high resolution.
	</summary>
	
	<value>A value indicating whether the markers should be twice as high resolution.</value>
*/
	public boolean setUseHighMarkerFidelity(boolean value)
	{
		setValue(CategorySeriesImplementation.useHighMarkerFidelityProperty, value);
		return value;
	}
	public boolean getUseHighMarkerFidelity()
	{
		return (boolean)getValue(CategorySeriesImplementation.useHighMarkerFidelityProperty);
	}
	
	/**
	 * Buckets depend on resolution, so they are recomputed before the re-render.
	 */
	protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
	{
		super.windowRectChangedOverride(oldWindowRect, newWindowRect);
		double res = getResolution();
		getCategoryView().getBucketCalculator().calculateBuckets(res);
		
		renderSeries(false);
	}
	
	/**  
	<summary>
	  Gets or sets the way entry transition should be performed.
	</summary>
	
	<value>The way entry transition should be performed.</value>
*/
	public com.lorvotor.controls.charts.CategoryTransitionInMode setTransitionInMode(com.lorvotor.controls.charts.CategoryTransitionInMode value)
	{
		setValue(CategorySeriesImplementation.transitionInModeProperty, value);
		return value;
	}
	public com.lorvotor.controls.charts.CategoryTransitionInMode getTransitionInMode()
	{
		return (com.lorvotor.controls.charts.CategoryTransitionInMode)getValue(CategorySeriesImplementation.transitionInModeProperty);
	}
	/**  
	<summary>
	  Gets or sets whether the series should play its entry transition animation.
	</summary>
	
	<value>A value indicating whether the series should play its entry transition animation.</value>
*/
	public boolean setIsTransitionInEnabled(boolean value)
	{
		setValue(CategorySeriesImplementation.isTransitionInEnabledProperty, value);
		return value;
	}
	public boolean getIsTransitionInEnabled()
	{
		return (boolean)getValue(CategorySeriesImplementation.isTransitionInEnabledProperty);
	}
	
	protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
	{
		// If the entry transition has only just started, replay it from the start,
	// unless the viewer has just zoomed.
	if (getTransitionInIsInProgress() && getTransitionProgress() < 0.05)
	{
		if (getSeriesViewer() == null || getSeriesViewer().justZoomed() == false)
			setTransitionInViable(true);
	} 
	super.viewportRectChangedOverride(oldViewportRect, newViewportRect);
	
	double res = getResolution();
	getCategoryView().getBucketCalculator().calculateBuckets(res);
	
	renderSeries(false);
	}
	/**
	 * These fields are not final because renderSeriesOverride swaps them. A reference kept across
	 * renders may end up holding a different role (previous, current or transition).
	 */
	public CategoryFrame previousFrame = new CategoryFrame(3);
	public CategoryFrame transitionFrame = new CategoryFrame(3);
	public CategoryFrame currentFrame = new CategoryFrame(3);
	public CategoryFrame thumbnailFrame = new CategoryFrame(3);
	protected CategorySeriesRenderManager renderManager = new CategorySeriesRenderManager();
	
	protected void propertyUpdatedOverride(Object sender, String name, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, name, oldValue, newValue);
		
		// A switch on a null String throws NullPointerException, so unnamed updates return here.
		if (name == null)
		{
			return;
		}
		
		switch (name)
		{
			case "SeriesViewer":
			{
				AxisImplementation yAxis = fetchYAxis();
				AxisImplementation xAxis = fetchXAxis();
				
				// Axis registration changes only when a viewer is attached or detached. Replacing
				// one non-null viewer with another does neither.
				if (oldValue != null && newValue == null)
				{
					deregisterForAxis(xAxis);
					deregisterForAxis(yAxis);
				}
				if (oldValue == null && newValue != null)
				{
					registerForAxis(xAxis);
					registerForAxis(yAxis);
				}
				double res = getResolution();
				getCategoryView().getBucketCalculator().calculateBuckets(res);
				renderSeries(false);
				break;
			}
			// After recomputing buckets, this case falls through and re-renders like
			// UseHighMarkerFidelity.
			case "SyncLink":
				if (getSyncLink() != null && getSeriesViewer() != null)
				{
					double res = getResolution();
					getCategoryView().getBucketCalculator().calculateBuckets(res);
				}
				// falls through to re-render
			case "UseHighMarkerFidelity":
				renderSeries(false);
				break;
				
			case "TransitionProgress":
				// transitionFrame is rebuilt at every progress tick by blending previousFrame
				// toward currentFrame at the current progress.
				transitionFrame.interpolate((float)getTransitionProgress(), previousFrame, currentFrame);
				
				if (clearAndAbortIfInvalid(getView()))
					return;
				
				// Only a progress of exactly 1 ends the animation. The current frame is drawn as
				// is, and an entry transition hands the animator back the regular interval and
				// easing that were replaced when it started.
				if (getTransitionProgress() == 1d)
				{
					currentFrame.clearSpeedModifiers();
					renderFrame(currentFrame, getCategoryView());
					
					if (getTransitionInIsInProgress())
					{
						setTransitionInIsInProgress(false);
						clearSpeedModifiers();
						// Restore the regular interval and easing after the entry transition.
						getAnimator().setIntervalMilliseconds((int)getTotalMilliseconds());
						getAnimator().setEasingFunction(getTransitionEasingFunction());
					} 
				}
				else
				{
					renderFrame(transitionFrame, getCategoryView());
				}
				break;
			case "IsCustomCategoryStyleAllowed":
				// The actual flag is updated before the re-render, so the style override decisions
				// in that render see the new value.
				setActualIsCustomCategoryStyleAllowed(fetchGetIsCustomCategoryStyleAllowed());
				renderSeries(false);
				break;
			case "IsCustomCategoryMarkerStyleAllowed":
				setActualIsCustomCategoryMarkerStyleAllowed(fetchIsCustomCategoryMarkerStyleAllowed());
				renderSeries(false);
				break;
			case "ErrorBarSettings":
				// Error bar changes only notify the thumbnail here. The series itself is not
				// re-rendered in this method.
				notifyThumbnailAppearanceChanged();
				break;
		}
	}
	protected boolean fetchGetIsCustomCategoryStyleAllowed()
	{
		return getIsCustomCategoryStyleAllowed();
	}
	protected boolean fetchIsCustomCategoryMarkerStyleAllowed()
	{
		return getIsCustomCategoryMarkerStyleAllowed();
	}
	/**  
	<summary>
	  Gets the exact data point at the specified screen position in the item source.
	</summary>
	
	<param name="windowPos">The screen position.</param>
	<returns>The exact data point at the specified screen position.</returns>
*/
	public double getExactUnsortedItemIndex(Point windowPos)
	{
		return getExactUnsortedItemIndexHelper(windowPos, fetchXAxis());
	}
	
	/**  
	<summary>
	  Gets the index closest to the specified screen position on the sorting axis.
	</summary>
	
	<param name="windowPos">The screen position.</param>
	<returns>The approximate data point at the specified screen position in the item source, or -1 if the window or viewport is empty.</returns>
*/
	public int getItemIndexSorted(Point windowPos)
	{
		// Returns -1 for an empty window or viewport. The x axis is used as an ISortingAxis, so
		// callers check that first, as getItem does.
		Rect winRect = getView().getWindowRect();
		Rect viewport = getView().getViewport();
		
		if (winRect.getIsEmpty() || viewport.getIsEmpty())
			return -1;
		
		AxisImplementation xAxis = fetchXAxis();
		
		ISortingAxis sAxis = Caster.dynamicCast(xAxis, ISortingAxis.class);
		
		
		ScalerParams sp = new ScalerParams(winRect, viewport, xAxis.getIsInverted());
		
		double tUnscaledLeft = xAxis.getUnscaledValue(viewport._left, sp);
		double tUnscaledRight = xAxis.getUnscaledValue(viewport._right, sp);
		double tUnscaledvalue = tUnscaledLeft;
		
		// Linear interpolation across the visible range. For example, a window left of 0 and width
		// of 1, a pointer x of 0.25, and unscaled ends of 10 and 30 give 15.
		tUnscaledvalue += (tUnscaledRight - tUnscaledLeft) * ((windowPos.getX() - winRect._left) / winRect._width);
		
		int tindex = sAxis.getIndexClosestToUnscaledValue(tUnscaledvalue);
		
		return tindex;
	}
	
	public abstract double getOffsetValue();
	
	public abstract double getCategoryWidth();
	
	/**  
	<summary>
	  Retrieves item at specified screen position in the data source.
	</summary>
	
	<param name="windowPos">The screen position.</param>
	<returns>The data item at the specified screen position in the data source.</returns>
*/
	
	public Object getItem(Point windowPos)
	{
		int tindex;
		if (Caster.dynamicCast(fetchXAxis(), ISortingAxis.class) != null)
		{
			if ((tindex = getItemIndexSorted(windowPos)) == -1)
				return null;
		}
		else
		{
			tindex = getItemIndex(windowPos);
		}
		
		// This bounds check covers both lookup paths and a missing items source, so any
		// out-of-range index yields null.
		if (tindex < 0 || getFastItemsSource() == null || tindex >= getFastItemsSource().getCount())
			return null;
		
		return getFastItemsSource().getItem(tindex);
		
	}
	
	public int getItemIndex(Point windowPos)
	{
		// A -1 from getExactItemIndex stays -1 after rounding.
		return (int)Math.round(getExactItemIndex(windowPos));
	}
	
	public double getExactItemIndex(Point windowPos)
	{
		Rect winRect = getView().getWindowRect();
		Rect viewport = getView().getViewport();
		
		CategoryAxisBaseImplementation catAxis;
		double startIndex = -1d;
		// Returns -1 when there is no x axis or the window or viewport is empty.
		if ((catAxis = (CategoryAxisBaseImplementation)fetchXAxis()) != null && !winRect.getIsEmpty() && !viewport.getIsEmpty())
		{
			double startLeft, startRight;
			startLeft = catAxis.getUnscaledValue(viewport._left, winRect, viewport, catAxis.getCategoryMode());
			startRight = catAxis.getUnscaledValue(viewport._right, winRect, viewport, catAxis.getCategoryMode());
			startIndex = startLeft + ((windowPos.getX() - winRect._left) / winRect._width) * (startRight - startLeft);
			
			// Every mode except MODE0 shifts the value back half a category. For example, an
			// unscaled 3.5 becomes index 3.
			if (catAxis.getCategoryMode() != CategoryMode.MODE0)
			{
				startIndex -= 0.5d;
			}
		}
		return startIndex;
	}
	
	protected boolean getHasIndividualElements()
	{
		return false;
	}
	
	/**
	 * Returns the bucket whose first coordinate is nearest the pointer, using the transition frame
	 * while animating. Between two straddling buckets the nearer wins, and a tie goes to the
	 * neighbour. Inverted axes walk from the last bucket down. If no bucket matches, the result is
	 * -1 when inverted and the bucket count otherwise.
	 */
	public int getSortingCategoryBucketIndex(Point windowPos)
	{
		CategoryFrame frame = currentFrame;
		if (animationActive())
		{
			frame = transitionFrame;
		}
		
		Rect viewport = getView().getViewport();
		Rect winRect = getView().getWindowRect();
		AxisImplementation catAxis = getCategoryAxis();
		ScalerParams sp = new ScalerParams(winRect, viewport, catAxis.getIsInverted());
		double w = 0d;
		
		if (catAxis.getIsVertical())
		{
			// Maps the pointer into viewport pixels. For example, a window top of 0 and height of
			// 1, a pointer y of 0.5, a viewport top of 100 and a viewport height of 200 give w =
			// 200.
			w = (windowPos.getY() - winRect._top) / winRect._height * viewport._height + viewport._top;
		}
		else
		{
			w = (windowPos.getX() - winRect._left) / winRect._width * viewport._width + viewport._left;
		}
		
		int startIndex;
		if (catAxis.getIsInverted())
		{
			for (startIndex = frame.buckets.getCount() - 1; startIndex >= 0; startIndex--)
			{
				float[] pos = frame.buckets.inner[startIndex];
				float[] nextPos = null;
				if (startIndex > 0)
				{
					nextPos = frame.buckets.inner[startIndex - 1];
				}
				
				if ((pos[0] <= w && nextPos == null) || (nextPos != null && nextPos[0] >= w))
				{
					if (nextPos != null)
					{
						if (Math.abs(pos[0] - w) < Math.abs(nextPos[0] - w))
						{
							return startIndex;
						}
						else
						{
							return startIndex - 1;
						}
					}
					return startIndex;
				}
			} 
			return startIndex;
		}
		
		int finish = frame.buckets.getCount();
		for (startIndex = 0; startIndex < finish; startIndex++)
		{
			float[] pos = frame.buckets.inner[startIndex];
			float[] nextPos = null;
			if (startIndex < finish - 1)
			{
				nextPos = frame.buckets.inner[startIndex + 1];
			}
			
			if ((pos[0] <= w && nextPos == null) || (nextPos != null && nextPos[0] >= w))
			{
				if (nextPos != null)
				{
					if (Math.abs(pos[0] - w) < Math.abs(nextPos[0] - w))
					{
						return startIndex;
					}
					else
					{
						return startIndex + 1;
					}
				}
				return startIndex;
			}
		}
		
		return startIndex;
	}
	
	protected HighlightingInfo getMarkerHighlightingInfo(Object context, Point mousePosition)
	{
		// The previous result is kept so an unchanged hover returns the same instance.
		HighlightingInfo currentInfo = this.getSpecificMarkerHighlightingInfo(context, mousePosition, this.get_prevMarkerHighlightingInfo());
		this.set_prevMarkerHighlightingInfo(currentInfo);
		return currentInfo;
	}
	
	protected boolean getIsHighlightingSupported()
	{
		return true;
	}
	
	protected HighlightingInfo getHighlightingInfo(Object context, Point mousePosition)
	{
		if (this.getHasIndividualElements())
		{
			HighlightingInfo currentInfo = this.getSpecificHighlightingInfo(context, mousePosition, this.get_prevHighlightingInfo());
			this.set_prevHighlightingInfo(currentInfo);
			return currentInfo;
		}
		else
		{
			HighlightingInfo currentInfo = this.getFullSeriesInfo(context, mousePosition, this.get_prevHighlightingInfo());
			this.set_prevHighlightingInfo(currentInfo);
			return currentInfo;
		}
	}
	
	protected List__1<Marker> getActiveMarkers()
	{
		return getCategoryView().getMarkers().getActive();
	}
	
	protected HighlightingInfo getSpecificMarkerHighlightingInfo(Object context, Point mousePosition, HighlightingInfo prevInfo)
	{
		if (!shouldDisplayMarkers())
		{
			return null;
		}
		
		CategoryFrame frame = currentFrame;
		if (animationActive())
		{
			frame = transitionFrame;
		}
		
		Point mouse = this.fromWorldPosition(mousePosition);
		
		List__1<Marker> markers = this.getActiveMarkers();
		
		// No markers, or an empty marker list, means no marker highlight.
		if (markers == null)
		{
			return null;
		}
		
		int count = markers.getCount();
		
		if (count == 0)
		{
			return null;
		}
		// Picks the active marker whose bucket position is nearest the pointer along the category
		// direction only. Because the comparison is <=, a later marker wins a tie.
		int startIndex = (markers.inner[0]).getMarkerBucket();
		
		double min = Double.MAX_VALUE;
		if (getIsVertical())
		{
			double pos = frame.buckets.inner[(markers.inner[0]).getMarkerBucket()][0];
			min = (mouse.getY() - pos) * (mouse.getY() - pos);
			
			double newMin;
			for (int i = 0; i < count; i++)
			{
				pos = frame.buckets.inner[(markers.inner[i]).getMarkerBucket()][0];
				newMin = (mouse.getY() - pos) * (mouse.getY() - pos);
				if (newMin <= min)
				{
					startIndex = (markers.inner[i]).getMarkerBucket();
					min = newMin;
				}
			}
		}
		else
		{
			double pos = frame.buckets.inner[(markers.inner[0]).getMarkerBucket()][0];
			min = (mouse.getX() - pos) * (mouse.getX() - pos);
			
			double newMin;
			for (int i = 0; i < count; i++)
			{
				pos = frame.buckets.inner[(markers.inner[i]).getMarkerBucket()][0];
				newMin = (mouse.getX() - pos) * (mouse.getX() - pos);
				if (newMin <= min)
				{
					startIndex = (markers.inner[i]).getMarkerBucket();
					min = newMin;
				}
			}
		}
		
		HighlightingInfo currentInfo = new HighlightingInfo();
		currentInfo.setSeries(this);
		currentInfo.setIsMarker(true);
		currentInfo.setStartIndex(startIndex);
		currentInfo.setEndIndex(currentInfo.getStartIndex());
		if (prevInfo != null && prevInfo.getStartIndex() == currentInfo.getStartIndex() && prevInfo.getEndIndex() == currentInfo.getEndIndex())
		{
			currentInfo = prevInfo;
		}
		return currentInfo;
	}
	
	
	protected HighlightingInfo getSpecificHighlightingInfo(Object context, Point mousePosition, HighlightingInfo prevInfo)
	{
		int len = getFastItemsSource().getCount();
		int firstBucket = getCategoryView().getBucketCalculator().firstBucket;
		int lastBucket = getCategoryView().getBucketCalculator().lastBucket;
		
		int bucketSize = getCategoryView().getBucketCalculator().bucketSize;
		int startBucket = 0;
		int endBucket = 0;
		
		int startIndex = 0;
		int endIndex = 0;
		
		if (getCategoryAxis().getIsSorting())
		{
			animationActive();
			startIndex = endIndex = startBucket = endBucket = getSortingCategoryBucketIndex(mousePosition);
		}
		else
		{
			// Snaps the hovered item to the start of its bucket. For example, with a bucket size
			// of 4, item 10 falls in bucket 2 and highlights items 8 to 11.
			startBucket = (int)Math.floor(this.getItemIndex(mousePosition) / bucketSize);
			// Multiply it again by the bucket size, to ensure we will be taking into account the buckets we filtered out.
			startIndex = (startBucket * bucketSize);
			endIndex = startIndex + (bucketSize - 1);
		}
		
		HighlightingInfo currentInfo = null;
		
		// An unchanged range returns the previous object itself, so an unchanged hover yields the
		// identical instance.
		if (prevInfo != null && prevInfo.getStartIndex() == startIndex && prevInfo.getEndIndex() == endIndex)
		{
			currentInfo = prevInfo;
		}
		else
		{
			currentInfo = new HighlightingInfo();
			currentInfo.setSeries(this);
			currentInfo.setStartIndex(startIndex);
			currentInfo.setEndIndex(endIndex);
		}
		return currentInfo;
	}
	
	protected HighlightingInfo getFullSeriesInfo(Object context, Point mousePosition, HighlightingInfo prevInfo)
	{
		int count = getFastItemsSource().getCount();
		HighlightingInfo currentInfo = new HighlightingInfo();
		currentInfo.setSeries(this);
		currentInfo.setStartIndex(0);
		// An empty source gives a range of 0 to -1.
		currentInfo.setEndIndex(count - 1);
		if (prevInfo != null && prevInfo.getStartIndex() == currentInfo.getStartIndex() && prevInfo.getEndIndex() == currentInfo.getEndIndex())
		{
			currentInfo = prevInfo;
		}
		return currentInfo;
	}
	
	protected void performCategoryMarkerStyleOverride(List__1<float[]> buckets, int index, int count, CategoryAxisBaseImplementation axis, ScalerParams sp, boolean isThumb)
	{
		boolean isHighlighting = false;
		isHighlighting = this.getActualIsHighlightingEnabled();
		
		renderManager.prePerformCategoryMarkerStyleOverride(buckets, index, count, axis, sp, isThumb, isHighlighting);
		
		AssigningCategoryMarkerStyleEventArgs e = renderManager.getCategoryMarkerOverrideArgs();
		
		HighlightingInfo hli = null;
		
		if (isHighlighting)
		{
			// get current hli 
			if (this.getSeriesViewer() != null)
			{
				// The final true asks for marker highlighting; the category style override passes
				// false.
				hli = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, this.getFastItemsSource(), axis, e.getStartIndex(), e.getEndIndex(), true);
				e.setHighlightingInfo(hli);
			}
		}
		
		e.setIsThumbnail(isThumb);
		
		raiseAssigningCategoryMarkerStyles(e);
		
		renderManager.postPerformCategoryMarkerStyleOverride(hli, isThumb, isHighlighting);
	}
	protected void performCategoryStyleOverride(List__1<float[]> buckets, int index, int count, CategoryAxisBaseImplementation axis, ScalerParams sp, boolean isThumb)
	{
		boolean isHighlighting = false;
		
		isHighlighting = this.getActualIsHighlightingEnabled();
		
		renderManager.prePerformCategoryStyleOverride(buckets, index, count, axis, sp, isThumb, isHighlighting);
		
		AssigningCategoryStyleEventArgs e = renderManager.getCategoryOverrideArgs();
		
		HighlightingInfo hli = null;
		
		if (isHighlighting)
		{
			if (this.getSeriesViewer() != null)
			{
				hli = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, this.getFastItemsSource(), axis, e.getStartIndex(), e.getEndIndex(), false);
				e.setHighlightingInfo(hli);
			}
		}
		
		e.setIsThumbnail(isThumb);
		raiseAssigningCategoryStyles(e);
		
		renderManager.postPerformCategoryStyleOverride(hli, isThumb, isHighlighting);
	}
	
	public boolean validateSeries(Rect viewport, Rect windowRect, SeriesView view)
	{
		boolean valid = super.validateSeries(viewport, windowRect, view);
		
		// Both axes must pass, and a failure of either leaves the series invalid.
		valid &= validateAxis(fetchXAxis());
		valid &= validateAxis(fetchYAxis());
		
		CategorySeriesView cv = (CategorySeriesView)view;
		
		if (!view.hasSurface() || windowRect.getIsEmpty() || viewport.getIsEmpty())
		{
			valid = false;
		}
		if (getFastItemsSource() == null)
		{
			valid = false;
		}
		
		if (!valid)
		{
			// An invalid series leaves its bucket size at zero rather than keeping the size from
			// the last valid render.
			cv.getBucketCalculator().bucketSize = 0;
		}
		
		return valid;
	}
	
	protected boolean shouldTransitionIn()
	{
		return getIsTransitionInEnabled();
	}
	
	protected com.lorvotor.controls.charts.CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.SWEEPFROMCATEGORYAXISMINIMUM;
	}
	public CategoryTransitionSourceFramePreparer setSourceFramePreparer(CategoryTransitionSourceFramePreparer value) { this._sourceFramePreparer = value; return value; }
	public CategoryTransitionSourceFramePreparer getSourceFramePreparer() { return this._sourceFramePreparer; }
	private CategoryTransitionSourceFramePreparer _sourceFramePreparer;
	
	protected void clearSpeedModifiers()
	{
		super.clearSpeedModifiers();
		previousFrame.clearSpeedModifiers();
		currentFrame.clearSpeedModifiers();
		transitionFrame.clearSpeedModifiers();
	}
	
	public void renderSeriesOverride(boolean animate)
	{
		super.renderSeriesOverride(animate);
		
		double res = getResolution();
		// Buckets are recomputed before the validity check. If the check fails,
		// clearAndAbortIfInvalid ends the render.
		getCategoryView().getBucketCalculator().calculateBuckets(res);
		
		if (clearAndAbortIfInvalid(getView()))
		{
			return;
		}
		
		// When preparation is skipped, the existing frame is redrawn unchanged: the transition
		// frame during an animation, otherwise the current frame.
		if (getSkipPrepare())
		{
			if (animationActive())
			{
				renderFrame(transitionFrame, getCategoryView());
			}
			else
			{
				renderFrame(currentFrame, getCategoryView());
			}
			return;
		}
		
		if (shouldAnimate(animate))
		{
			// The three frame buffers rotate by reference, without copying. While an animation
			// runs, the interrupted transitionFrame becomes previousFrame so the new animation
			// starts from what is on screen. Otherwise currentFrame becomes previousFrame. Either
			// way the old previousFrame object is reused as the target that prepareFrame clears
			// and refills, so no frame is allocated per render.
			CategoryFrame buffer = previousFrame;
			if (animationActive())
			{
				// Pending animator work is flushed first, so the transitionFrame taken as the new
				// starting point is up to date.
				if (getAnimator().getNeedsFlush())
				{
					// ensure that this gets done instantly!!
					getAnimator().flush();
				}
				this.previousFrame = transitionFrame;
				this.transitionFrame = buffer;
			}
			else
			{
				this.previousFrame = currentFrame;
				this.currentFrame = buffer;
			}
			
			prepareFrame(currentFrame, getCategoryView());
			
			// An entry transition replaces the normal animation setup. The animator is stopped and
			// gets the entry interval, with the entry easing if one is set and the regular easing
			// otherwise. The source preparer then overwrites previousFrame with the starting
			// state, so the animation runs from that state to currentFrame.
			if (getTransitionInViable())
			{
				getAnimator().stop();
				getAnimator().setIntervalMilliseconds((int)getTotalTransitionInMilliseconds());
				getAnimator().setEasingFunction((getTransitionInEasingFunction() != null ? getTransitionInEasingFunction() : getTransitionEasingFunction()));
				// Prep the 'source' data for the series;that is, fill previousframe.
				getSourceFramePreparer().prepareSourceFrame(previousFrame, currentFrame, getIsVertical(), fetchXAxis(), fetchYAxis(), getTransitionInMode(), getDefaultTransitionInMode(), getTransitionInSpeedType(), getDefaultTransitionInSpeedType(), new Func__1<Double>() { public Double invoke() { return getTransitionFromZeroValue(); } }, getCategoryView().getViewport());
			}
			
			checkTransitionInterrupted();
			startAnimation();
			// The viable flag is consumed once the animation has started, so the entry transition
			// plays once. The in-progress flag is cleared only when TransitionProgress reaches
			// exactly 1.
			if (getTransitionInViable())
			{
				setTransitionInViable(false);
				setTransitionInIsInProgress(true);
			}
		}
		else
		{
			prepareFrame(currentFrame, getCategoryView());
			renderFrame(currentFrame, getCategoryView());
		}
	}
	
	protected TransitionInSpeedType getDefaultTransitionInSpeedType()
	{
		return TransitionInSpeedType.INDEXSCALED;
	}
	
	/**
	 * The starting edge handed to the source frame preparer is the viewport's left side for
	 * vertical series and its bottom for horizontal ones.
	 */
	protected double getTransitionFromZeroValue()
	{
		if (getIsVertical())
		{
			return getViewport()._left;
		}
		else
		{
	return getViewport()._bottom;
		}
	}
	
	/**
	 * Returns this series' position among the preceding series that share its x axis and prefer
	 * MODE2, or -1 if it is not in the viewer. For example, a MODE2 series on the same axis
	 * followed by a MODE0 series, then this one, gives 1. A viewer is required.
	 */
	public int getMode2Index()
	{
		AxisImplementation axis = fetchXAxis();
		
		int i = 0;
		for (IEnumerator__1 e = getSeriesViewer().getSeries().getEnumerator(); e.moveNext();)
		{
			SeriesImplementation s = (SeriesImplementation)e.getCurrent();
			
			if (s == this)
				return i;
			
			CategorySeriesImplementation cSeries;
			if ((cSeries = Caster.dynamicCast(s, CategorySeriesImplementation.class)) != null)
			{
				CategoryAxisBaseImplementation cAxis;
				if ((cAxis = Caster.dynamicCast(cSeries.fetchXAxis(), CategoryAxisBaseImplementation.class)) == axis)
				{
					if (cSeries.preferredCategoryMode(cAxis) == CategoryMode.MODE2)
					{
						i++;
					}
				}
			}
		}
		
		return -1;
	}
	
	public AxisImplementation getGetErrorBarsXAxis()
	{
		return fetchXAxis();
	}
	
	public AxisImplementation getGetErrorBarsYAxis()
	{
		return fetchYAxis();
	}
	
	public void colorizeMarkers(CategorySeriesView eview, CategoryFrame frame)
	{
		// Render settings are initialised before the loop. Whether to override is read back from
		// whether the manager produced override args.
		renderManager.initCategoryMarkerRenderSettings(this, shouldOverrideMarkerStyle(), new GetCategoryItemsHandler() { public Object[] invoke(int orderedStartIndex, int orderedEndIndex) { return getCategoryItems(orderedStartIndex, orderedEndIndex); } }, this.getBucketSize(eview), this.getFirstBucket(eview));
		boolean shouldOverride = (renderManager.getCategoryMarkerOverrideArgs() != null);
		
		CategoryAxisBaseImplementation axis;
		// Without a category axis, the settings are initialised but no marker appearance is set.
		if ((axis = getCategoryAxis()) == null)
		{
			return;
		}
		
		ScalerParams sp = new ScalerParams(eview.getWindowRect(), eview.getViewport(), axis.getIsInverted());
		int len = getFastItemsSource().getCount();
		List__1<float[]> buckets = frame.buckets;
		int firstBucket = eview.getBucketCalculator().firstBucket;
		int lastBucket = eview.getBucketCalculator().lastBucket;
		int bucketSize = eview.getBucketCalculator().bucketSize;
		Marker m;
		DataContext content;
		for (int i = 0; i < eview.getMarkers().getCount(); i++)
		{
			m = eview.getMarkers().getItem(i);
			content = (DataContext)m.getContent();
			
			if (shouldOverride)
			{
				// The count passed here is the item count, not the marker count.
				performCategoryMarkerStyleOverride(buckets, m.getMarkerBucket(), len, axis, sp, eview.getIsThumbnailView());
			}
			renderManager.setCategoryMarkerAppearance(m, content);
		}
	}
	
	public void clearMarkers(SeriesView view)
	{
		CategorySeriesView eview = (CategorySeriesView)view;
		// A count of zero releases every marker in the view.
		eview.getMarkers().setCount(0);
	}
	
	public void renderThumbnail(Rect viewportRect, RenderSurface backBuffer)
	{
		super.renderThumbnail(viewportRect, backBuffer);
		
		// A clean thumbnail is not redrawn, but the back buffer is still prepared.
		if (!getThumbnailDirty())
		{
			getView().prepSurface(backBuffer);
			return;
		}
		Caster.dynamicCast(getThumbnailView(), CategorySeriesView.class).getBucketCalculator().calculateBuckets(getResolution());
		getView().prepSurface(backBuffer);
		
		if (clearAndAbortIfInvalid(getThumbnailView()))
		{
			return;
		}
		
		renderThumbnailFrame();
		
		// The dirty flag is cleared only after a successful render, so an aborted render leaves
		// the thumbnail dirty.
		setThumbnailDirty(false);
	}
	
	public void renderThumbnailFrame()
	{
		CategorySeriesView eview = Caster.dynamicCast(getThumbnailView(), CategorySeriesView.class);
		
		if (!getSkipThumbnailPrepare())
		{
			prepareFrame(thumbnailFrame, eview);
		}
		
		// The skip flag holds for one thumbnail render only.
		setSkipThumbnailPrepare(false);
		renderFrame(thumbnailFrame, eview);
	}
	
	public void prepareFrame(CategoryFrame frame, CategorySeriesView eview)
	{
	// The base implementation only empties the frame; subclasses fill it.
	frame.clearFrame();
	}
	
	public void renderFrame(CategoryFrame frame, CategorySeriesView eview)
	{
		// The frame's clip is applied before the view draws.
		setCustomClipRect(frame.getCustomClip());
		eview.onRenderFrame();
	}
	
	protected int getBucketSize(SeriesView view)
	{
		CategorySeriesView eview = Caster.dynamicCast(view, CategorySeriesView.class);
		return eview.getBucketCalculator().bucketSize;
	}
	
	protected int getFirstBucket(SeriesView view)
	{
		CategorySeriesView eview = Caster.dynamicCast(view, CategorySeriesView.class);
		return eview.getBucketCalculator().firstBucket;
	}
	
	private Rect _fullClip;
	
	protected Rect getFullClip()
	{
		return _fullClip;
	}
	
	public abstract AxisImplementation fetchXAxis();
	
	public abstract AxisImplementation fetchYAxis();
	
	public abstract boolean updateNumericAxisRange();
	static
	{
		// Each change callback forwards to raisePropertyChanged under the property's own name.
		// That name must match a case label in propertyUpdatedOverride, or the change is ignored
		// there. Defaults are false, except TransitionInMode, which defaults to AUTO.
		PropertyMetadata metadata = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, CategorySeriesImplementation.class).raisePropertyChanged("IsCustomCategoryStyleAllowed", e.getOldValue(), e.getNewValue()); } });
			CategorySeriesImplementation.isCustomCategoryStyleAllowedProperty = com.lorvotor.system.uicore.DependencyProperty.register("IsCustomCategoryStyleAllowed", Boolean.class, CategorySeriesImplementation.class, metadata);
	
		PropertyMetadata metadata1 = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, CategorySeriesImplementation.class).raisePropertyChanged("IsCustomCategoryMarkerStyleAllowed", e.getOldValue(), e.getNewValue()); } });
			CategorySeriesImplementation.isCustomCategoryMarkerStyleAllowedProperty = com.lorvotor.system.uicore.DependencyProperty.register("IsCustomCategoryMarkerStyleAllowed", Boolean.class, CategorySeriesImplementation.class, metadata1);
	
		PropertyMetadata metadata2 = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, CategorySeriesImplementation.class).raisePropertyChanged("UseHighMarkerFidelity", e.getOldValue(), e.getNewValue()); } });
			CategorySeriesImplementation.useHighMarkerFidelityProperty = com.lorvotor.system.uicore.DependencyProperty.register("UseHighMarkerFidelity", Boolean.class, CategorySeriesImplementation.class, metadata2);
	
		PropertyMetadata metadata3 = new PropertyMetadata(CategoryTransitionInMode.AUTO, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, CategorySeriesImplementation.class).raisePropertyChanged("TransitionInMode", e.getOldValue(), e.getNewValue()); } });
			CategorySeriesImplementation.transitionInModeProperty = com.lorvotor.system.uicore.DependencyProperty.register("TransitionInMode", CategoryTransitionInMode.class, CategorySeriesImplementation.class, metadata3);
	
		PropertyMetadata metadata4 = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, CategorySeriesImplementation.class).raisePropertyChanged("IsTransitionInEnabled", e.getOldValue(), e.getNewValue()); } });
			CategorySeriesImplementation.isTransitionInEnabledProperty = com.lorvotor.system.uicore.DependencyProperty.register("IsTransitionInEnabled", Boolean.class, CategorySeriesImplementation.class, metadata4);
	}
	
}
