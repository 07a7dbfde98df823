package com.lorvotor.controls;

/**
 * This class is the base implementation of a CategorySeries. It holds all functionality required by the control.
 */
abstract class CategorySeriesImplementation extends MarkerSeriesImplementation
    implements IHasCategoryModePreference, ISupportsErrorBars {

    // region Fields

    // region FrameManagement
    // the default CategoryFramePreparer used by the CategorySeries, unless a custom preparer is specified
    private CategoryFramePreparer _framePreparer;

    public CategoryFramePreparer setFramePreparer(CategoryFramePreparer value) {
		_framePreparer = value;
		return value;
	}

	/**
     * Gets the default CategoryFramePreparer used by the CategorySeries, unless a custom preparer is specified.
     * @return the frame preparer.
     */
    public CategoryFramePreparer getFramePreparer() {
		return _framePreparer;
	}
    // endregion

    // region Rendering
    // rendering is specialized for a category series view
    @Override
    protected SeriesView createView() {
        CategorySeriesView view = new CategorySeriesView(this);
        return view;
    }

    private CategorySeriesView _categoryView;

    public CategorySeriesView setCategoryView(CategorySeriesView value) {
		_categoryView = value;
		return value;
	}

	/**
     * Gets the categoryView for the series. See createView. This is just a more specific version.
     * @return the category series view.
     */
    public CategorySeriesView getCategoryView() {
		return _categoryView;
	}

    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // This cast stores the typed view that the bucket calculator and rendering rely on. The
        // view from createView is always a CategorySeriesView.
        setCategoryView((CategorySeriesView)view);
    }

    // Derived series override this to state their preferred category mode.
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
        return CategoryMode.MODE0;
    }

    // This enum is returned to the axis through an interface.
    @Override
    public CategoryMode modePreference(CategoryAxisBaseImplementation axis) {
        return preferredCategoryMode(axis);
    }

    @Override
    public CategoryAxisBaseImplementation getAssociatedCategoryAxis() {
        return getCategoryAxis();
    }

    /**
     * This cast assumes the X axis is a category axis. Series with a different X axis must avoid
     * the paths that call this.
     */
    protected CategoryAxisBaseImplementation getCategoryAxis() {
        return (CategoryAxisBaseImplementation)fetchXAxis();
    }

    @Override
    public boolean getIsCategory() {
        return true;
    }

    public CategorySeriesImplementation() {
        // The constructor installs the default transition source preparer, sets a unit clip from
        // (0, 0) to (1, 1), and starts with both custom style flags off until the properties
        // change.
        setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
        _fullClip = new Rect(0.0, 0.0, 1.0, 1.0);
        setActualIsCustomCategoryStyleAllowed(false);
        setActualIsCustomCategoryMarkerStyleAllowed(false);
        setDefaultStyleKey(CategorySeriesImplementation.class);
    }

    @Override
    public void onApplyTemplate() {
        super.onApplyTemplate();
        // The buckets must exist before the first render. This assumes the view has already been
        // created and stored through onViewCreated.
        getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
    }
    // endregion

    // region Property Handlers

    // region IsCustomCategoryStyleAllowed
    /**
     * Gets or sets whether the <b>AssigningCategoryStyle</b> event will be called for this series.
     */
    public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";

	/**
     * Gets or sets whether the {AssigningCategoryStyle} event will be called for this series.
     * @param value the new value of the IsCustomCategoryStyleAllowed property.
     */
    public boolean setIsCustomCategoryStyleAllowed(boolean value) {
		setValue(isCustomCategoryStyleAllowedProperty, value);
		return value;
	}

	public boolean getIsCustomCategoryStyleAllowed() {
		return ((Boolean) (getValue(isCustomCategoryStyleAllowedProperty))).booleanValue();
	}

    // Using a DependencyProperty as the backing store for IsCustomCategoryStyleAllowed.  This enables
    // animation, styling, binding, etc...
    public static DependencyProperty isCustomCategoryStyleAllowedProperty =
            DependencyProperty.register(IsCustomCategoryStyleAllowedPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                    ((CategorySeriesImplementation)sender).raisePropertyChanged(IsCustomCategoryStyleAllowedPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));
    // endregion

    // region IsCustomCategoryMarkerStyleAllowed
    /**
     * Gets or sets whether the <b>AssigningCategoryMarkerStyle</b> event will be called for this series.
     */
    public static final String IsCustomCategoryMarkerStyleAllowedPropertyName = "IsCustomCategoryMarkerStyleAllowed";

	/**
     * Gets or sets whether the {AssigningCategoryMarkerStyle} event will be called for this series.
     * @param value the new value of the IsCustomCategoryMarkerStyleAllowed property.
     */
    public boolean setIsCustomCategoryMarkerStyleAllowed(boolean value) {
		setValue(isCustomCategoryMarkerStyleAllowedProperty, value);
		return value;
	}

	public boolean getIsCustomCategoryMarkerStyleAllowed() {
		return ((Boolean) (getValue(isCustomCategoryMarkerStyleAllowedProperty))).booleanValue();
	}

    // Using a DependencyProperty as the backing store for IsCustomCategoryMarkerStyleAllowed.  This enables
    // animation, styling, binding, etc...
    public static DependencyProperty isCustomCategoryMarkerStyleAllowedProperty =
            DependencyProperty.register(IsCustomCategoryMarkerStyleAllowedPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                    ((CategorySeriesImplementation)sender).raisePropertyChanged(IsCustomCategoryMarkerStyleAllowedPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));
    // endregion

    // endregion

    // region Highlighting

    // Property changes update these actual values, which decide whether custom styles are applied
    // during rendering.
    private boolean _actualIsCustomCategoryStyleAllowed;

    protected boolean setActualIsCustomCategoryStyleAllowed(boolean value) {
		_actualIsCustomCategoryStyleAllowed = value;
		return value;
	}

	protected boolean getActualIsCustomCategoryStyleAllowed() {
		return _actualIsCustomCategoryStyleAllowed;
	}

    private boolean _actualIsCustomCategoryMarkerStyleAllowed;

    protected boolean setActualIsCustomCategoryMarkerStyleAllowed(boolean value) {
		_actualIsCustomCategoryMarkerStyleAllowed = value;
		return value;
	}

	protected boolean getActualIsCustomCategoryMarkerStyleAllowed() {
		return _actualIsCustomCategoryMarkerStyleAllowed;
	}

    // region AssigningCategoryStyle
    /**
     * This event is raised every time a visual element is generated for a Field Item representing a frame interval along the category axis. Only available if set IsCustomCategoryStyleAllowed=true.
     */
    public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;

    public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler handler) {
        assigningCategoryStyle = handler;
    }

    public AssigningCategoryStyleEventHandler getAssigningCategoryStyle() {
        return assigningCategoryStyle;
    }

    /**
     * This event is raised every time a marker visual element is generated for a Field Item. Only available if set IsCustomCategoryMarkerStyleAllowed=true.
     */
    public AssigningCategoryMarkerStyleEventHandler assigningCategoryMarkerStyle = null;

    public static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";

    public void setAssigningCategoryMarkerStyle(AssigningCategoryMarkerStyleEventHandler handler) {
        assigningCategoryMarkerStyle = handler;
    }

    public AssigningCategoryMarkerStyleEventHandler getAssigningCategoryMarkerStyle() {
        return assigningCategoryMarkerStyle;
    }

    /**
     * Returns whether category styles should be overridden, either through the AssigningCategoryStyle event
     * or through highlighting.
     */
    protected boolean shouldOverrideCategoryStyle() {
        // Highlighting alone is enough to force the style override path, even with no handler set
        // or the custom flag off. The event itself is raised only when a handler is set and the
        // actual flag is true.
        return ((getAssigningCategoryStyle() != null &&
                getActualIsCustomCategoryStyleAllowed() == true) || getIsHighlightingEnabled());
    }

    protected boolean shouldOverrideMarkerStyle() {
        return ((getAssigningCategoryMarkerStyle() != null &&
                getActualIsCustomCategoryMarkerStyleAllowed() == true) || getIsHighlightingEnabled());
    }

    /**
     * Raises the AssigningCategoryStyle event if a handler is set and custom category styles are allowed.
     */
    protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs args) {
        if (getAssigningCategoryStyle() != null && getActualIsCustomCategoryStyleAllowed() == true) {
            getAssigningCategoryStyle().invoke(this, args);
        }
    }

    protected void raiseAssigningCategoryMarkerStyles(AssigningCategoryMarkerStyleEventArgs args) {
        if (getAssigningCategoryMarkerStyle() != null && getActualIsCustomCategoryMarkerStyleAllowed() == true) {
            getAssigningCategoryMarkerStyle().invoke(this, args);
        }
    }
    // endregion

    // region CategoryItems
    /**
     * Returns the items within the category interval from startIndex to endIndex.
     *
     * The base implementation returns null.
     */
    public Object[] getCategoryItems(int startIndex, int endIndex) {
        return null;
    }
    // endregion

    // region AddtionalRenderingChanges
    // This is an override so it can have added functionality. We clear markers now also.
    @Override
    public void clearRendering(boolean wipeClean, SeriesView view) {
        super.clearRendering(wipeClean, view);
        if (wipeClean) {
            // Markers are removed only on a wipe-clean clear. A partial clear keeps them.
            clearMarkers(view);
        }
    }

    /**
     * Returns the series components used by the view.
     */
    @Override
    public SeriesComponentsForView getSeriesComponentsForView() {
        SeriesComponentsForView ret = super.getSeriesComponentsForView();

        return ret;
    }

    @Override
    public void invalidateAxes() {
        super.invalidateAxes();

        AxisImplementation xAxis = fetchXAxis();
        // Each axis is redrawn only if it is present, and the redraw is not animated.
        if (xAxis != null) {
            xAxis.renderAxis(false);
        }

        AxisImplementation yAxis = fetchYAxis();
        if (yAxis != null) {
            yAxis.renderAxis(false);
        }
    }
    // endregion

    // region UseHighMarkerFidelity
    /**
     * Gets or sets whether a more accurate approximation for the locations of markers should be used which takes more rendering time.
     * This is by default off to minimize render time of markers.
     */
    public static final String UseHighMarkerFidelityPropertyName = "UseHighMarkerFidelity";

	/**
     * Gets or sets whether a more accurate approximation for the locations of markers should be used which takes more rendering time.
     * This is by default off to minimize render time of markers.
     * @param value the new value of the UseHighMarkerFidelity property.
     */
    public boolean setUseHighMarkerFidelity(boolean value) {
		setValue(useHighMarkerFidelityProperty, value);
		return value;
	}

	public boolean getUseHighMarkerFidelity() {
		return ((Boolean) (getValue(useHighMarkerFidelityProperty))).booleanValue();
	}

    // Using a DependencyProperty as the backing store for UseHighMarkerFidelity.  This enables
    // animation, styling, binding, etc...
    public static DependencyProperty useHighMarkerFidelityProperty =
            DependencyProperty.register(UseHighMarkerFidelityPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                    ((CategorySeriesImplementation)sender).raisePropertyChanged(UseHighMarkerFidelityPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));

    // endregion

    // region Transitions
    @Override
    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect) {
        // The base handler runs first. The buckets are then recalculated for the new window,
        // because the bucket range depends on which part of the axis is visible.
        super.windowRectChangedOverride(oldWindowRect, newWindowRect);

        // Recalculate buckets in case they change.
        getCategoryView().getBucketCalculator().calculateBuckets(getResolution());

        renderSeries(false);
    }

    /**
     * Specifies the animation that will be used for a frame animation.
     */
    public static final String TransitionInModePropertyName = "TransitionInMode";

	/**
     * Specifies the animation that will be used for a frame animation.
     * @param value the new value of the TransitionInMode property.
     */
    public CategoryTransitionInMode setTransitionInMode(CategoryTransitionInMode value) {
		setValue(transitionInModeProperty, value);
		return value;
	}

	public CategoryTransitionInMode getTransitionInMode() {
		return (CategoryTransitionInMode) getValue(transitionInModeProperty);
	}

    // Using a DependencyProperty as the backing store for TransitionInMode.  This enables
    // animation, styling, binding, etc...
    public static DependencyProperty transitionInModeProperty =
            DependencyProperty.register(TransitionInModePropertyName, CategoryTransitionInMode.class, CategorySeriesImplementation.class, new PropertyMetadata(CategoryTransitionInMode.AUTO, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                    ((CategorySeriesImplementation)sender).raisePropertyChanged(TransitionInModePropertyName, e.getOldValue(), e.getNewValue());
                }
            }));
    // endregion

    // region IsTransitionInEnabled
    /**
     * Gets or sets whether the plot area should display the motion of the chart being drawn.  The default value is false .
     */
    public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";

	/**
     * Gets or sets whether the plot area should display the motion of the chart being drawn.  The default value is false .
     * @param value the new value of the IsTransitionInEnabled property.
     */
    public boolean setIsTransitionInEnabled(boolean value) {
		setValue(isTransitionInEnabledProperty, value);
		return value;
	}

	public boolean getIsTransitionInEnabled() {
		return ((Boolean) (getValue(isTransitionInEnabledProperty))).booleanValue();
	}

    // Using a DependencyProperty as the backing store for IsTransitionInEnabled.  This enables
    // animation, styling, binding, etc...
    public static DependencyProperty isTransitionInEnabledProperty =
            DependencyProperty.register(IsTransitionInEnabledPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                    ((CategorySeriesImplementation)sender).raisePropertyChanged(IsTransitionInEnabledPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));
    // endregion

    // endregion

    // region Overrides
    @Override
    protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect) {
        // A transition in only becomes viable while it is in progress, the progress is still below
        // 0.05, and the viewer is missing or did not just zoom. A zoom or a transition that is
        // already well under way does not restart the sweep.
        if (getTransitionInIsInProgress() &&
            getTransitionProgress() < .05 &&
            (getSeriesViewer() == null
            || !getSeriesViewer().justZoomed())) {
                setTransitionInViable(true);
            }

        // The base handler runs after the viability flag is set and before the buckets are
        // recalculated, and the series is rendered last so it uses the new buckets.
        super.viewportRectChangedOverride(oldViewportRect, newViewportRect);

        // Recalculate buckets in case they change.
        getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
        renderSeries(false);
    }

    private HighlightingInfoImplementation _prevHighlightingInfo;

    private HighlightingInfoImplementation _prevMarkerHighlightingInfo;

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // A null property name has no case to match, so nothing happens beyond the base handler.
        if (propertyName == null) {
            return;
        }

        switch (propertyName) {
            // Register or deregister with the axes when the series viewer changes.
            case "SeriesViewer":
                {
                    AxisImplementation yAxis = fetchYAxis();
                    AxisImplementation xAxis = fetchXAxis();

                    // Moving from a viewer to none deregisters the series from both axes. Moving
                    // from none to a viewer registers it. Switching directly between two viewers
                    // does neither.
                    if (oldValue != null && newValue == null) {
                        deregisterForAxis(xAxis);
                        deregisterForAxis(yAxis);
                    }

                    if (oldValue == null && newValue != null) {
                        registerForAxis(xAxis);
                        registerForAxis(yAxis);
                    }

                    // The buckets are recalculated and the series is redrawn for every viewer
                    // change, including a change to null.
                    getCategoryView().getBucketCalculator().calculateBuckets(getResolution());

                    renderSeries(false);

                    break;
                }

            case "SyncLink":
                // The buckets are only recalculated when both a sync link and a viewer are
                // present, but the series is redrawn in every case.
                if (getSyncLink() != null && getSeriesViewer() != null) {
                    getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
                }
                renderSeries(false);
                break;

            case "TransitionProgress":
                // Each progress step first interpolates transitionFrame between previousFrame and
                // currentFrame using the progress as a float.
                transitionFrame.interpolate((float)getTransitionProgress(), previousFrame, currentFrame);
                // A series that is no longer valid is cleared, and no frame is drawn for this
                // step.
                if (clearAndAbortIfInvalid(getView())) {
                    return;
                }

                // The final step of a transition renders the current frame itself.
                if (getTransitionProgress() == 1) {

					// At progress 1 the exact currentFrame is drawn instead of the interpolation,
					// and its speed modifiers are cleared so the next transition starts without
					// them.
					currentFrame.clearSpeedModifiers();
					renderFrame(currentFrame, getCategoryView());
					if (getTransitionInIsInProgress())
					{
						// The transition in is marked finished here. Without the lines that
						// follow, later regular transitions would keep the transition in interval
						// and easing.
						setTransitionInIsInProgress(false);
						clearSpeedModifiers();
						// Restore the regular transition settings once the transition in has finished.
						getAnimator().setIntervalMilliseconds((int)getTotalMilliseconds());
						getAnimator().setEasingFunction(getTransitionEasingFunction());

					}
                } else {
					renderFrame(transitionFrame, getCategoryView());
				}
                break;
            case ErrorBarSettingsPropertyName:
                notifyThumbnailAppearanceChanged();
                break;
            case UseHighMarkerFidelityPropertyName:
                renderSeries(false);
                break;

            case IsCustomCategoryStyleAllowedPropertyName:
                {
                    // The actual flag is read through an overridable fetch method, so a derived
                    // series can substitute its own value. shouldOverrideCategoryStyle and the
                    // raise methods read only this actual flag.
                    setActualIsCustomCategoryStyleAllowed(fetchGetIsCustomCategoryStyleAllowed());
                    renderSeries(false);
                    break;
                }

            case IsCustomCategoryMarkerStyleAllowedPropertyName:
                {
                    setActualIsCustomCategoryMarkerStyleAllowed(fetchIsCustomCategoryMarkerStyleAllowed());
                    renderSeries(false);
                    break;
                }

        }
    }

    protected boolean fetchGetIsCustomCategoryStyleAllowed() {
        return getIsCustomCategoryStyleAllowed();
    }

    protected boolean fetchIsCustomCategoryMarkerStyleAllowed() {
        return getIsCustomCategoryMarkerStyleAllowed();
    }
    // endregion

    // region Item Calculators
    public double getExactUnsortedItemIndex(Point world) {
        return getExactUnsortedItemIndexHelper(world, fetchXAxis());
    }

	public int getItemIndexSorted(Point world) {
        Rect windowRect = getView().getWindowRect();
        Rect viewportRect = getView().getViewport();
        Rect effectiveViewportRect = getEffectiveViewport(getView());

        // An empty window or viewport cannot map a point to an item, so the method returns -1 like
        // the other failure paths.
        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) {
            return -1;
        }

        if (Double.isNaN(world.getX())) {
            return -1;
        }

        AxisImplementation xAxis = fetchXAxis();
        if (xAxis == null) {
            return -1;
        }

        // The caller has already checked that the X axis is a sorting axis.
        ISortingAxis sorting = (ISortingAxis)Caster.dynamicCast(xAxis, ISortingAxis.class);
        Rect contentViewport = getContentViewport(getView());

        // The scaler parameters combine the window, the viewport, the axis inversion and the
        // effective viewport, so unscaling the content edges gives the axis values at the visible
        // borders.
        ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewportRect, xAxis.getIsInverted(), effectiveViewportRect);

        // get minimum and maximum values as unscaled values
        double left = xAxis.getUnscaledValue(contentViewport._left, scalerParams);
        double right = xAxis.getUnscaledValue(contentViewport._right, scalerParams);

        // The world X is first turned into a fraction of the window. For example, a window with
        // left 0.2 and width 0.5 maps world X 0.45 to 0.5.
        double windowX = (world.getX() - windowRect._left) / windowRect._width;

        // This interpolates linearly between the edge values. For example, left 10, right 30 and a
        // window fraction of 0.5 give an axis value of 20.
        double axisValue = left + (right - left) * windowX;

        // The sorting axis chooses the item closest to that unscaled value, so the result is an
        // index in sorted order.
        int itemIndex = sorting.getIndexClosestToUnscaledValue(axisValue);

        return itemIndex;
    }

    public abstract double getOffsetValue();

    public abstract double getCategoryWidth();

    @Override
    public Object getItem(Point world) {

        int index = 0;
        AxisImplementation xAxis = fetchXAxis();

        // Sorting axes need the sorted lookup; other axes map the position to an index directly.
        if (Caster.dynamicCast(xAxis, ISortingAxis.class) != null) {
            index = getItemIndexSorted(world);
            if (index == -1) {
                return null;
            }
        } else {
            // The far edge of the window maps to the last item.
            if ((world.getX() == 1.0) && getFastItemsSource() != null) {
                index = getFastItemsSource().getCount() - 1;
            } else {
                index = getItemIndex(world);
            }
        }

        // Any index outside 0 to count - 1, or a missing items source, gives null rather than an
        // exception.
        return (index >= 0 && getFastItemsSource() != null && index < getFastItemsSource().getCount()) ? getFastItemsSource().getItem(index) : null;
    }

    @Override
    public int getItemIndex(Point world) {
        // The exact fractional index is rounded to the nearest item. A result of -1 from
        // getExactItemIndex stays -1.
        int rowIndex = (int)Math.round(getExactItemIndex(world));
        return rowIndex;
    }

    @Override
    public double getExactItemIndex(Point world) {
        Rect windowRect = getView().getWindowRect();
        Rect viewportRect = getView().getViewport();
        CategoryAxisBaseImplementation xAxis = (CategoryAxisBaseImplementation)fetchXAxis();
        Rect effectiveViewportRect = getEffectiveViewport(getView());
        Rect contentViewport = getContentViewport(getView());

        double rowIndex = -1;

        // With no axis or an empty rectangle, the result stays at -1.
        if (xAxis != null && !windowRect.getIsEmpty() && !viewportRect.getIsEmpty()) {
            ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewportRect, xAxis.getIsInverted(), effectiveViewportRect);

            // get minimum and maximum values as unscaled values
            double left = xAxis.getUnscaledValue(contentViewport._left, scalerParams);
            double right = xAxis.getUnscaledValue(contentViewport._right, scalerParams);

            double windowX = (world.getX() - windowRect._left) / windowRect._width;

            // For example, left 0, right 10 and a window fraction of 0.25 give a bucket of 2.5.
            double bucket = left + windowX * (right - left);

            // Outside mode 0 the items are centered within their categories, so shift back by half a category.
            if (xAxis.getCategoryMode() != CategoryMode.MODE0) {
                bucket -= .5;
            }

            rowIndex = bucket;
        }

        return rowIndex;
    }

    private HighlightingInfoImplementation setPrevHighlightingInfo(HighlightingInfoImplementation value) {
		_prevHighlightingInfo = value;
		return value;
	}

	private HighlightingInfoImplementation getPrevHighlightingInfo() {
		return _prevHighlightingInfo;
	}

    private HighlightingInfoImplementation setPrevMarkerHighlightingInfo(HighlightingInfoImplementation value) {
		_prevMarkerHighlightingInfo = value;
		return value;
	}

	private HighlightingInfoImplementation getPrevMarkerHighlightingInfo() {
		return _prevMarkerHighlightingInfo;
	}

    /**
     * OVERRIDE ME - If this returns true then we will call into the get specific highlighting for that object
     * which would have individual elements to return.
     */
    protected boolean getHasIndividualElements() {
        return false;
    }

    // OverRide Me
    public int getSortingCategoryBucketIndex(Point world) {
        CategoryFrame current = currentFrame;
        if (animationActive()) {
            current = transitionFrame;
        }

        Rect viewportRect = getView().getViewport();
        Rect windowRect = getView().getWindowRect();

        CategoryAxisBaseImplementation indexAxis = getCategoryAxis();

        // The point is projected onto the index axis in viewport pixels, because the bucket
        // boundaries in the frame are stored in that space.
        double screenPos = 0;
        if (indexAxis.getIsVertical()) {
            // Here we get the window ratio for where the point exists.
            double windowY = (world.getY() - windowRect._top) / windowRect._height;
            // For example, a window with top 0 and height 1, a viewport with top 100 and height
            // 400, and world Y 0.25 give a screen position of 200.
            screenPos = windowY * viewportRect._height + viewportRect._top;
        } else {
            // Here we get the window ratio for where the point exists.
            double windowX = (world.getX() - windowRect._left) / windowRect._width;
            screenPos = windowX * viewportRect._width + viewportRect._left;
        }

        // An inverted axis walks the buckets from the last one down to the first, so the neighbour
        // compared is the bucket at the next lower index.
        if (indexAxis.getIsInverted()) {
            int i = 0;
            for (i = current.buckets.getCount() - 1; i >= 0; i--) {

                float[] bucket = current.buckets.getItem(i);
                float[] nextBucket = null;
                if (i > 0) {
                    nextBucket = current.buckets.getItem(i - 1);
                }

                // We prefer if we are exactly over a bucket the larger side (further along the axis).
                if ((bucket[0] <= screenPos && nextBucket == null) || (nextBucket != null && nextBucket[0] >= screenPos)) {
                    // This is a case where we should be between indices and we pick the index that has it's boundary closest to the screenPos.
                    if (nextBucket != null) {
                        // On ties, the neighbour at the lower index wins.
                        if (Math.abs(bucket[0] - screenPos) < Math.abs(nextBucket[0] - screenPos)) {
                            return i;
                        } else {
                            return i - 1;
                        }
                    } else {
                        return i;
                    }
                }
            }
            // If nothing was found, return the index the loop stopped at.
            // NOTE This should never happen in a typical path.
            return i;
        } else {
            int i = 0;
            for (i = 0; i < current.buckets.getCount(); i++) {
                float[] bucket = current.buckets.getItem(i);
                float[] nextBucket = null;
                if (i < current.buckets.getCount() - 1) {
                    nextBucket = current.buckets.getItem(i + 1);
                }

                // We prefer if we are exactly over a bucket the larger side (further along the axis).
                if ((bucket[0] <= screenPos && nextBucket == null) || (nextBucket != null && nextBucket[0] >= screenPos)) {
                    // This is a case where we should be between indices and we pick the index that has it's boundary closest to the screenPos.
                    if (nextBucket != null) {
                        // On ties, the neighbour at the higher index wins, which is further along
                        // the axis.
                        if (Math.abs(bucket[0] - screenPos) < Math.abs(nextBucket[0] - screenPos)) {
                            return i;
                        } else {
                            return i + 1;
                        }
                    } else {
                        // This case signifies nothing after.
                        return i;
                    }
                }
            }
            // If nothing was found, return the index the loop stopped at.
            // NOTE This should never happen in a typical path.
            return i;
        }
    }
    // endregion

    // region HighLighting
    @Override
    protected HighlightingInfoImplementation getMarkerHighlightingInfo(Object item, Point world) {
		// Marker highlighting keeps its own cache, separate from the series highlighting cache.
		HighlightingInfoImplementation info = getSpecificMarkerHighlightingInfo(item, world,
				getPrevMarkerHighlightingInfo());
		setPrevMarkerHighlightingInfo(info);
		return info;
    }

    /**
     * Category series are capable of returning highlighting info. A series that does not support
     * highlighting can return false here.
     */
    @Override
    protected boolean getIsHighlightingSupported() {
        return true;
    }

    @Override
    protected HighlightingInfoImplementation getHighlightingInfo(Object item, Point world) {
        // The previous info is stored in both paths, so the cache always holds the last value
        // returned.
        if (getHasIndividualElements()) {
			HighlightingInfoImplementation info = getSpecificHighlightingInfo(item, world,
					getPrevHighlightingInfo());
			setPrevHighlightingInfo(info);
			return info;
        } else {
			HighlightingInfoImplementation fullSeriesInfo = getFullSeriesInfo(item, world,
					getPrevHighlightingInfo());
			setPrevHighlightingInfo(fullSeriesInfo);
			return fullSeriesInfo;
        }
    }

    protected List__1<Marker> getActiveMarkers() {
        return getCategoryView().getMarkers().getActive();
    }

    // OverRide Me
    protected HighlightingInfoImplementation getSpecificMarkerHighlightingInfo(Object item, Point world,
        HighlightingInfoImplementation prevValue) {
            if (!shouldDisplayMarkers()) {
                return null;
            }

            CategoryFrame current = currentFrame;
            if (animationActive()) {
                current = transitionFrame;
            }

            Point seriesPos = fromWorldPosition(world);

            // Run through all of the Marker Components to find you a closest one. This is O(N).
            List__1<Marker> activeMarkers = getActiveMarkers();
            if (activeMarkers == null) {
                return null;
            }

            int markerCount = activeMarkers.getCount();
            if (markerCount == 0) {
                return null;
            }

            // The search starts at the first active marker and compares each marker's bucket
            // position with the point along the index axis only. With <=, the last marker at equal
            // distance wins.
            int bucket = activeMarkers.getItem(0).getMarkerBucket();
            if (getIsVertical()) {
                // The marker bucket indexes into the animated frame's buckets, and element 0 of a
                // bucket is its position on the index axis.
                double currY = current.buckets.getItem(activeMarkers.getItem(0).getMarkerBucket())[0];
                // Compare squared distances so no square root is needed.
                double minDistance = (seriesPos.getY() - currY) * (seriesPos.getY() - currY);
                for (int i = 0; i < markerCount; i++) {
                    currY = current.buckets.getItem(activeMarkers.getItem(i).getMarkerBucket())[0];
                    double dist = (seriesPos.getY() - currY) * (seriesPos.getY() - currY);
                    if (dist <= minDistance) {
                        minDistance = dist;
                        bucket = activeMarkers.getItem(i).getMarkerBucket();
                    }
                }
            } else {

                double currX = current.buckets.getItem(activeMarkers.getItem(0).getMarkerBucket())[0];

                // Compare squared distances so no square root is needed.
                double minDistance = (seriesPos.getX() - currX) * (seriesPos.getX() - currX);
                for (int i = 0; i < markerCount; i++) {
                    currX = current.buckets.getItem(activeMarkers.getItem(i).getMarkerBucket())[0];
                    double dist = (seriesPos.getX() - currX) * (seriesPos.getX() - currX);
                    if (dist <= minDistance) {
                        minDistance = dist;
                        bucket = activeMarkers.getItem(i).getMarkerBucket();
                    }
                }
            }

            HighlightingInfoImplementation info = new HighlightingInfoImplementation();
            info.setSeries(this);
            info.setIsMarker(true);

            info.setStartIndex(bucket);
            info.setEndIndex(info.getStartIndex());

            // When the range matches the previous info, that object is returned again, so callers
            // can detect an unchanged highlight by identity.
            if (prevValue != null &&
                prevValue.getStartIndex() == info.getStartIndex() &&
                prevValue.getEndIndex() == info.getEndIndex()) {
                    return prevValue;
                }

            return info;
        }

    protected HighlightingInfoImplementation getSpecificHighlightingInfo(Object item, Point world,
        HighlightingInfoImplementation prevValue) {
            getFastItemsSource().getCount();
            // The bucket range comes from the view's bucket calculator. Items are grouped into
            // buckets of bucketSize consecutive indices.
            int firstBucket = getCategoryView().getBucketCalculator().firstBucket;
            int lastBucket = getCategoryView().getBucketCalculator().lastBucket;
            int bucketSize = getCategoryView().getBucketCalculator().bucketSize;

            int bucketStart = -1;
            int bucketEnd = -1;

            CategoryAxisBaseImplementation axis = getCategoryAxis();

            if (axis.getIsSorting()) {
                CategoryFrame current = currentFrame;
                if (animationActive()) {
                    current = transitionFrame;
                }

                // On a sorting axis, the result is a single bucket found by screen position rather
                // than an item range.
                int bucket = getSortingCategoryBucketIndex(world);
                bucketStart = bucket;
                bucketEnd = bucket;
            } else {
                // The item index directly gives the bucket.
                int index = getItemIndex(world);
                // The item index is snapped to the start of its bucket group. For example, index
                // 17 with a bucket size of 5 gives a range from 15 to 19.
                bucketStart = (int)Math.floor(index / bucketSize) * bucketSize;
                bucketEnd = bucketStart + (bucketSize - 1);
            }

            if (prevValue != null &&
                prevValue.getStartIndex() == bucketStart &&
                prevValue.getEndIndex() == bucketEnd) {
                    return prevValue;
                }

            HighlightingInfoImplementation info = new HighlightingInfoImplementation();
            info.setSeries(this);

            info.setStartIndex(bucketStart);
            info.setEndIndex(bucketEnd);
            return info;
        }

    // OverRide Me To Adjust Whether PerBucket or not
    protected HighlightingInfoImplementation getFullSeriesInfo(Object item, Point world,
        HighlightingInfoImplementation prevValue) {

            HighlightingInfoImplementation info = new HighlightingInfoImplementation();
            info.setSeries(this);

            info.setStartIndex(0);
            // The whole series is highlighted as one range, from 0 to count - 1. An empty source
            // gives a range from 0 to -1.
            info.setEndIndex(getFastItemsSource().getCount() - 1);

            // Reuse the previous info when the range is unchanged.
            if (prevValue != null &&
                prevValue.getStartIndex() == info.getStartIndex() &&
                prevValue.getEndIndex() == info.getEndIndex()) {
                    return prevValue;
                }

            return info;
        }
    // endregion
    // endregion

    // region Frame/ Axis / Rendering Management

    // region Rendering
    public CategoryFrame previousFrame = new CategoryFrame(3);
    public CategoryFrame transitionFrame = new CategoryFrame(3);
    public CategoryFrame currentFrame = new CategoryFrame(3);
    public CategoryFrame thumbnailFrame = new CategoryFrame(3);

    protected CategorySeriesRenderManager renderManager = new CategorySeriesRenderManager();

    protected void performCategoryMarkerStyleOverride(List__1<float[]> buckets, int currentIndex, int valueCount,
        CategoryAxisBaseImplementation categoryAxis, ScalerParamsImplementation axisParams, boolean isThumbnail) {

            boolean isHighlightingEnabled = getActualIsHighlightingEnabled();
            // The pre step fills in the reusable event args. Highlighting info is then added, the
            // event is raised, and the post step applies the result. This order must stay the same
            // so that the handlers see the highlighting info.
            renderManager.prePerformCategoryMarkerStyleOverride(buckets, currentIndex, valueCount, categoryAxis, axisParams, isThumbnail, isHighlightingEnabled);
            AssigningCategoryMarkerStyleEventArgs args = renderManager.getCategoryMarkerOverrideArgs();
            // Now we should get highlighting info if present and use that.
            HighlightingInfoImplementation info = null;
            IFastItemsSource itemsSource = getFastItemsSource();

            if (isHighlightingEnabled && getSeriesViewer() != null) {
                // The final argument marks this as a marker request. The category version passes
                // false.
                info = getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, itemsSource, categoryAxis, args.getStartIndex(), args.getEndIndex(), true);
                args.setHighlightingInfo(info);
            }
            // The thumbnail flag is set on the args every time because the same args object is
            // reused for both the main view and the thumbnail.
            args.setIsThumbnail(isThumbnail);
            raiseAssigningCategoryMarkerStyles(args);
            renderManager.postPerformCategoryMarkerStyleOverride(info, isThumbnail, isHighlightingEnabled);
        }

    protected void performCategoryStyleOverride(List__1<float[]> buckets, int currentIndex, int valueCount,
        CategoryAxisBaseImplementation categoryAxis, ScalerParamsImplementation axisParams, boolean isThumbnail) {

            boolean isHighlightingEnabled = getActualIsHighlightingEnabled();
            renderManager.prePerformCategoryStyleOverride(buckets, currentIndex, valueCount, categoryAxis, axisParams, isThumbnail, isHighlightingEnabled);

            AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
            // Now we should get highlighting info if present and use that.
            HighlightingInfoImplementation info = null;
            IFastItemsSource itemsSource = getFastItemsSource();

            if (isHighlightingEnabled && getSeriesViewer() != null) {
                info = getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, itemsSource, categoryAxis, args.getStartIndex(), args.getEndIndex(), false);
                args.setHighlightingInfo(info);
            }
            args.setIsThumbnail(isThumbnail);
            raiseAssigningCategoryStyles(args);
            renderManager.postPerformCategoryStyleOverride(info, isThumbnail, isHighlightingEnabled);
        }
    // endregion

    // region Validation
    // An invalid series gets a bucket size of 0 so that nothing is rendered.
    @Override
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view) {
        boolean isValid = super.validateSeries(viewportRect, windowRect, view);

        isValid &= validateAxis(fetchXAxis());
        isValid &= validateAxis(fetchYAxis());

        CategorySeriesView categoryView = (CategorySeriesView) view;

        // A view without a surface, an empty window or viewport, or a missing items source always
        // makes the series invalid, whatever the axes report.
        if (!view.hasSurface() || windowRect.getIsEmpty() || viewportRect.getIsEmpty() || getFastItemsSource() == null) {
            isValid = false;
        }

        if (!isValid) {
            // A bucket size of 0 marks the view as having nothing to render.
            categoryView.getBucketCalculator().bucketSize = 0;
        }

        return isValid;
    }

    private boolean validateAxis(AxisImplementation axis) {

        // An axis that is missing, or that is not attached to a viewer, is invalid.
        if (axis == null || (axis != null && axis.getSeriesViewer() == null)) {
            return false;
        }

        CategoryAxisBaseImplementation categoryAxis = (CategoryAxisBaseImplementation)Caster.dynamicCast(axis, CategoryAxisBaseImplementation.class);

        if (categoryAxis != null) {
            if (categoryAxis.getItemsSource() == null) {
                return false;
            }

            // A category axis needs at least one cached item.
            if (categoryAxis.cachedItemsCount < 1) {
                return false;
            }
        } else {
            NumericAxisBaseImplementation numericAxis = (NumericAxisBaseImplementation)Caster.dynamicCast(axis, NumericAxisBaseImplementation.class);
            if (numericAxis != null) {
                // A numeric axis with an equal minimum and maximum has a zero range and cannot
                // scale values.
                return (numericAxis.getActualMinimumValue() != numericAxis.getActualMaximumValue());
            }
        }

        return true;
    }
    // endregion

    // region Animation
    @Override
    protected boolean shouldTransitionIn() {
        return getIsTransitionInEnabled();
    }

    // OVERRIDE Me on every series
    protected CategoryTransitionInMode getDefaultTransitionInMode() {
        return CategoryTransitionInMode.SWEEP_FROM_CATEGORY_AXIS_MINIMUM;
    }

    private CategoryTransitionSourceFramePreparer _sourceFramePreparer;

    public CategoryTransitionSourceFramePreparer setSourceFramePreparer(CategoryTransitionSourceFramePreparer value) {
		_sourceFramePreparer = value;
		return value;
	}

	public CategoryTransitionSourceFramePreparer getSourceFramePreparer() {
		return _sourceFramePreparer;
	}

    @Override
    protected void clearSpeedModifiers() {
        super.clearSpeedModifiers();
        previousFrame.clearSpeedModifiers();
        currentFrame.clearSpeedModifiers();
        transitionFrame.clearSpeedModifiers();
    }

    @Override
    public void renderSeriesOverride(boolean animate) {
        super.renderSeriesOverride(animate);

        // Recalculate buckets in case they change.
        getCategoryView().getBucketCalculator().calculateBuckets(getResolution());

        // An invalid series resets all three frames, so a later animation never interpolates from
        // stale data.
        if (clearAndAbortIfInvalid(getView())) {
            currentFrame.resetFrame();
            transitionFrame.resetFrame();
            previousFrame.resetFrame();
            return;
        }

        // When a prepare is skipped, the frames are not rotated. The frame already on screen is
        // drawn again, which is transitionFrame while animating and currentFrame otherwise.
        if (getSkipPrepare()) {
            // Render the existing frame without preparing a new one.

            if (animationActive()) {
                // Keep the current and transition frames straight.
                if (getAnimator().getNeedsFlush()) {
                    getAnimator().flush();
                }

                // A flush is needed before drawing transitionFrame so that it reflects the
                // animator's latest interpolation.
                renderFrame(transitionFrame, getCategoryView());
            } else {
                renderFrame(currentFrame, getCategoryView());
            }
            return;
        }

        if (shouldAnimate(animate)) {

            CategoryFrame previous = previousFrame;
            // This could be false if the animation finished and was skipped into an immediate state.
            if (animationActive()) {
                // Keep the current and transition frames straight.
                if (getAnimator().getNeedsFlush()) {
                    getAnimator().flush();
                }

                // While an animation is running, the frame on screen is the interpolated
                // transitionFrame, so it becomes the new start frame. The old previousFrame object
                // is reused as the next transition buffer, so the three frames only swap and
                // nothing is allocated.
                previousFrame = transitionFrame;
                transitionFrame = previous;
            } else {
                // With no animation running, the last prepared frame is what is shown, so it
                // becomes the start frame and the old previousFrame object is reused as the target
                // that prepareFrame refills.
                previousFrame = currentFrame;
                currentFrame = previous;
            }

            // The frames must be swapped before this call. Otherwise the new data would overwrite
            // the frame the animation starts from.
            prepareFrame(currentFrame, getCategoryView());

            // For a transition in, the previous frame becomes the source frame the series animates from.
            if (getTransitionInViable()) {

                // The animator is stopped before its interval and easing are changed to the
                // transition in settings. Those settings stay in place until the progress handler
                // restores them when progress reaches 1.
                getAnimator().stop();

                getAnimator().setIntervalMilliseconds((int)(getTotalTransitionInMilliseconds()));
                // If no transition in easing function is set, the regular transition easing
                // function is used.
                getAnimator().setEasingFunction(getTransitionInEasingFunction() != null ? getTransitionInEasingFunction() : getTransitionEasingFunction());

                getSourceFramePreparer().prepareSourceFrame(
                    previousFrame, currentFrame, getIsVertical(), fetchXAxis(), fetchYAxis(), getTransitionInMode(), getDefaultTransitionInMode(),
                    getTransitionInSpeedType(), getDefaultTransitionInSpeedType(),
                    new Func__1<Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetTransitionFromZeroValue") {
                        @Override
                        public Double invoke() {
                            return CategorySeriesImplementation.this.getTransitionFromZeroValue();
                        }
                    }, getCategoryView().getViewport());
            }

            // This runs after the source frame is prepared and before the animation starts, so it
            // sees the final previous and current frames.
            checkTransitionInterrupted();

            startAnimation();

            // Viable is a one-shot flag. It is consumed here and turned into the in-progress
            // state, which the TransitionProgress handler clears when it reaches 1.
            if (getTransitionInViable()) {
                setTransitionInViable(false);
                setTransitionInIsInProgress(true);
            }
        } else {
            // When not animating, the current frame is prepared and drawn straight away, and
            // previousFrame and transitionFrame are left as they are.
            prepareFrame(currentFrame, getCategoryView());
            renderFrame(currentFrame, getCategoryView());
        }
    }

    @Override
    protected TransitionInSpeedType getDefaultTransitionInSpeedType() {
        return TransitionInSpeedType.INDEX_SCALED;
    }

    protected double getTransitionFromZeroValue() {
        // Vertical series start from the left edge of the viewport, the others from the bottom.
        if (getIsVertical()) {
			// A vertical series grows from the left edge of the viewport and any other series from
			// the bottom edge, because these are the screen positions of the zero value in each
			// orientation.
			return getViewport()._left;
		}
		else {
			return getViewport()._bottom;
		}
    }

	// return -1 means there's an error here
    public int getMode2Index() {
		// get the index of this series against other mode series
		int result = 0;
		AxisImplementation xAxis = fetchXAxis();
		// This counts the series in the viewer's order that appear before this one, share this X
		// axis, and prefer mode 2. The count is this series' slot among those series. The method
		// returns -1 if this series is not in the viewer's list.
		for (final IEnumerator__1<SeriesImplementation> enumerator = getSeriesViewer()
			.getSeries().getEnumerator(); enumerator.moveNext();) {
				SeriesImplementation currentSeries = enumerator.getCurrent();
				if (currentSeries == this) { // reached "this": getting total Mode2 in front of this
					return result;
				}
				CategorySeriesImplementation currentCategorySeries = (CategorySeriesImplementation)Caster
					.dynamicCast(currentSeries, CategorySeriesImplementation.class);
				if (currentCategorySeries != null) {
					CategoryAxisBaseImplementation currentXAxis = (CategoryAxisBaseImplementation)Caster
						.dynamicCast(currentCategorySeries
							.fetchXAxis(), CategoryAxisBaseImplementation.class);
					if ((currentXAxis == xAxis)
						&& (currentCategorySeries
							.preferredCategoryMode(currentXAxis) == CategoryMode.MODE2)) {
							result++;
						}
				}
			}
		return -1; // should be found, catching weird situation
	}

    @Override
    public AxisImplementation getGetErrorBarsXAxis() {
        return fetchXAxis();
    }

    @Override
    public AxisImplementation getGetErrorBarsYAxis() {
        return fetchYAxis();
    }
    // endregion

    // region Frame Overrides
    public void colorizeMarkers(CategorySeriesView view, CategoryFrame frame) {

        // The marker render settings are set up before the args are read. A null args object means
        // that no marker override is active for this pass.
        renderManager.initCategoryMarkerRenderSettings(this, shouldOverrideMarkerStyle(),
            new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.CategorySeries.GetCategoryItems") {
                @Override
                public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
                    return CategorySeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
                }
            }, getBucketSize(view), getFirstBucket(view));


        AssigningCategoryMarkerStyleEventArgs markerOverrideArgs = renderManager.getCategoryMarkerOverrideArgs();

        boolean areMarkerStylesOverriden = markerOverrideArgs != null;

        CategoryAxisBaseImplementation xAxis = getCategoryAxis();
        if (xAxis  == null) {
            return;
        }

        Rect effectiveViewportRect = getEffectiveViewport(view);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), xAxis.getIsInverted(), effectiveViewportRect);
        // The item count is read from the items source, so colorizeMarkers needs a source to be
        // present.
        int valueCount = (int)getFastItemsSource().getCount();

        CategorySeriesView categoryView = (CategorySeriesView)view;

        List__1<float[]> buckets = frame.buckets;

        int firstBucket = categoryView.getBucketCalculator().firstBucket;
        int lastBucket = categoryView.getBucketCalculator().lastBucket;
        int bucketSize = categoryView.getBucketCalculator().bucketSize;

        int firstIndex = firstBucket * bucketSize;

        for (int i = 0; i < view.getMarkers().getCount(); i++) {

            Marker marker = view.getMarkers().getItem(i);
            DataContext context = ((DataContext)(marker.getContent()));

            if (areMarkerStylesOverriden) {
                // The marker bucket maps the marker to its bucket in the frame.
                int bucket = marker.getMarkerBucket();
                performCategoryMarkerStyleOverride(
                    buckets, bucket, valueCount, xAxis, xParams, view.getIsThumbnailView());
            }

            renderManager.setCategoryMarkerAppearance(marker, context);
        }
    }

    public void renderFrame(CategoryFrame frame, CategorySeriesView view) {
        // Set the Clip.
        setCustomClipRect(frame.getCustomClip());
        view.onRenderFrame();
    }

    protected Rect getFullClip() {
        return _fullClip;
    }

    private Rect _fullClip;

    public void prepareFrame(
        CategoryFrame frame, CategorySeriesView view)
    {
        // Clear the previous frame.
        frame.clearFrame();
    }
    // endregion

    // The bucket settings come from the view's bucket calculator.
    protected int getBucketSize(SeriesView view) {
        return ((CategorySeriesView)view).getBucketCalculator().bucketSize;
    }

    protected int getFirstBucket(SeriesView view) {
        return ((CategorySeriesView)view).getBucketCalculator().firstBucket;
    }

    // region Frame Management
    public void clearMarkers(SeriesView view) {
        CategorySeriesView catView = (CategorySeriesView)view;
        // Setting the count to 0 removes every marker from the view.
        catView.getMarkers().setCount(0);
    }
    // endregion

    // region Thumbnail Overrides
    @Override
    public void renderThumbnail(Rect viewportRect, RenderSurface surface) {
        super.renderThumbnail(viewportRect, surface);

        // A clean thumbnail only needs its surface prepared. The buckets are not recalculated and
        // the frame is not redrawn.
        if (!getThumbnailDirty()) {
            getView().prepSurface(surface);
            return;
        }

        CategorySeriesView categorySeriesView =
            (CategorySeriesView)Caster.dynamicCast(getThumbnailView(), CategorySeriesView.class);

        // Recalculate buckets in case they change.
        categorySeriesView.getBucketCalculator().calculateBuckets(getResolution());

        getView().prepSurface(surface);

        // The buckets are recalculated and the surface prepared before validation, so an invalid
        // thumbnail still gets a prepared, cleared surface. The dirty flag stays set so a later
        // call will try again.
        if (clearAndAbortIfInvalid(getThumbnailView())) {
            return;
        }

        renderThumbnailFrame();

        setThumbnailDirty(false);
    }

    public void renderThumbnailFrame() {
        CategorySeriesView thumbnailView =
            (CategorySeriesView)Caster.dynamicCast(getThumbnailView(), CategorySeriesView.class);

        if (!getSkipThumbnailPrepare()) {
            prepareFrame(thumbnailFrame, thumbnailView);
        }

        // Skipping the prepare applies to one thumbnail render only, and the flag is reset before
        // drawing.
        setSkipThumbnailPrepare(false);
        renderFrame(thumbnailFrame, thumbnailView);
    }
    // endregion
    // endregion

    // region Class Specific Methods

    // Tease out all of the axis conversions and allow for mixing and matching.
    public abstract AxisImplementation fetchXAxis();

    public abstract AxisImplementation fetchYAxis();

    /**
     * OVERRIDE ME Each series decides how it updates the range of its numeric axis.
     */
    public abstract boolean updateNumericAxisRange();

    public CategoryFramePreparer getFramePreparer(CategorySeriesView view) {
        return getFramePreparer();
    }

    // Returns the other axis of this series for the given axis, or null if the axis is not used by the series.
    @Override
    public AxisImplementation getMatchingAxis(AxisImplementation axis) {
        // The X axis is checked first, so if one axis object serves as both X and Y, the Y axis is
        // returned.
        if (fetchXAxis() == axis) {
            return fetchYAxis();
        } else if (fetchYAxis() == axis) {
            return fetchXAxis();
        } else {
            return null;
        }
    }
    // endregion
}
