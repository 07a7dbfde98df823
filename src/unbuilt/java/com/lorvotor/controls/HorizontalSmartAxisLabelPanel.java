package com.lorvotor.controls;

/**
* Support class for the horizontal smart axis. This class measures and arranges the axis labels
* so that they do not overlap. Depending on the properties of the panel, labels may be rotated,
* staggered or wrapped.
*
* This panel tries to find a best fit for the labels by varying the font size, the rotation angle
* and the number of stagger levels. For each combination the labels are measured and checked for
* collisions. Once a combination without collisions has been found, the labels are laid out with it.
* The chosen values are written back to the axis as the actual font size, actual angle, actual number
* of stagger levels and actual extent, so they may differ from the values requested by the programmer.
*
* Text wrapping in this object is separate from the default text wrapping used by labels; labels are split
* at the wrap characters so that each label fits into the width of a category without having to rotate or
* stagger labels.
*
* Some measurements are based on the longest label in the data set, so very uneven label lengths may lead
* to more space being used than necessary. The programmer can set the rotation angle and stagger levels
* explicitly to avoid this.
*/
class HorizontalSmartAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
    /// <summary>
    /// A reference to the collection of string labels that are generated for the axis.
    /// </summary>
    private List__1<String> _allLabels;
    /// <summary>
    /// A reference to the collection of string labels that are visible on the axis.
    /// </summary>
    private List__1<String> _visibleLabels;
    /// <summary>
    /// A reference to the curent layout bounds of the labels.
    /// </summary>
    private List__1<Rect> _labelBounds;
    /// <summary>
    /// The width of a single category on an axis based on its panel size.
    /// </summary>
    private double _categoryWidth;
    /// <summary>
    /// The current size of the grid area for the axis.
    /// </summary>
    private Rect _gridAreaRect;
    /// <summary>
    /// A flag to determine whether or not the panel is locked and allowed to arrange its labels.
    /// </summary>
    private boolean _locked;
    /// <summary>
    /// A flag to determine whether or not the panel needs to have measurements recalculated.
    /// </summary>
    private boolean _shouldResize;
    /// <summary>
    /// A mapping of rectangles representing labels on the axis, one list per stagger level.
    /// </summary>
    private List__1<List__1<Rect>> _labelMap;
    /// <summary>
    /// The bounds of the panel used to lay out the labels.
    /// </summary>
    private Rect _actualPanelBounds;
    /// <summary>
    /// A flag to determine whether or not the size of the panel has changed enough to require relayout.
    /// </summary>
    private boolean _labelViewportSizeChanged;
    /// <summary>
    /// A flag to determine whether or not the window rectangle has changed.
    /// </summary>
    /// <remarks>
    /// The window rectangle represents the scaling of the data in the chart due to zooming and\or panning.
    /// </remarks>
    private boolean _labelWindowRectChanged;
    /// <summary>
    /// The maximum height of the panel.
    /// </summary>
    private double _maxPanelHeight;
    /// <summary>
    /// The minimum number of labels to skip so that every displayed label is not overlapping.
    /// </summary>
    /// <remarks>
    /// If the value of this variable is -1, it represents that the panel has failed to measure and no labels should be displayed.
    /// </remarks>
    private int _minAxisInterval;
    /// <summary>
    /// A flag to determine whether text wrapping for the panel should be used.
    /// </summary>
    private boolean _wrapTextFlag;
    /// <summary>
    /// Array of characters that indicate where we may split a string when we text wrap.
    /// </summary>
    private char[] _wrapChars = new char[] { ' ', '\0' };
    /// <summary>
    /// A reference to the axis matching this one, whose label panel extent offsets this panel.
    /// </summary>
    private AxisImplementation _matchingAxis = null;
    /// <summary>
    /// The size of the tallest label at the best font size, if using text wrapping.
    /// </summary>
    private Size _currentBestFontLabelSize;
    /// <summary>
    /// A flag to determine whether or not the window is currently being moved without a change of its width.
    /// </summary>
    private boolean _isPanning;
    /// <summary>
    /// The longest label in the current set of data.
    /// </summary>
    private String _longestLabel;
    /// <summary>
    /// The longest possible word in the current set of data.
    /// </summary>
    private String _longestNonBreakingLabel;

    /**
     * Set by arrangeLabels to WRAP, ROTATE or STAGGER, depending on the layout chosen.
     */
    private SmartAxisLabelDisplayType _displayType;

    /**
     * Keyed by the font size truncated to int.
     */
    private Dictionary__2<Integer, FontMappingInfo> _fontInfoMap;

    /**
     * Null until onViewCreated runs.
     */
    private HorizontalSmartAxisLabelPanelView _horizontalView;

    /// <summary>
    /// This value changes the size of the label panel to try to fit a certain extent. This is bound to the axis grid area extent property.
    /// </summary>
    @Override
    public double getExtent() { return getAxis().getSmartAxisExtent(); }

    public double setActualExtent(double value)
    {
        getAxis().setActualSmartAxisExtent(value);
        return value;
    }
    /// <summary>
    /// The size of the grid area (actual Extent).
    /// </summary>
    /// <remarks>
    /// This may not equal the user specified extent, due to specified min\max.
    /// </remarks>
    public double getActualExtent() { return getAxis().getActualSmartAxisExtent(); }

    /// <summary>
    /// The minimum size of the layout area for the axis.
    /// </summary>
    public double getMinimumExtent() { return getAxis().getSmartAxisMinimumExtent(); }
    /// <summary>
    /// The maxiumum size of the layout area for the axis.
    /// </summary>
    public double getMaximumExtent() { return getAxis().getSmartAxisMaximumExtent(); }
    /// <summary>
    /// The unit of measure (pixel or percent) for the extent values.
    /// </summary>
    public AxisExtentType getExtentType() { return getAxis().getSmartAxisExtentType(); }
    /// <summary>
    /// The angle to display labels at.
    /// </summary>
    public double getAngle() { return getAxis().getSmartAxisAngle(); }
    private double setActualAngle(double value)
    {
        getAxis().setActualSmartAxisAngle(value);
        return value;
    }
    /// <summary>
    /// The angle that the panel has decided to display labels at. This will change based on the settings and the layout of the graph.
    /// </summary>
    public double getActualAngle() {return getAxis().getActualSmartAxisAngle();}

    /// <summary>
    /// The minimum angle rotation to display at.
    /// </summary>
    public double getMinimumAngle() { return getAxis().getSmartAxisMinimumAngle(); }
    /// <summary>
    /// The maximum angle rotation to display things at.
    /// </summary>
    public double getMaximumAngle() { return getAxis().getSmartAxisMaximumAngle(); }
    /// <summary>
    /// The font used for the axis labels.
    /// </summary>
    public FontInfo getFont() { return getAxis().getSmartAxisFont(); }
    /// <summary>
    /// The size of the font for labels.
    /// </summary>
    public double getFontSize() { return getAxis().getSmartAxisFontSize(); }
    private double setActualFontSize(double value)
    {
        getAxis().setActualSmartAxisFontSize(value);
        return value;
    }
    /// <summary>
    /// The size of the font that the panel has decided to display labels at. This will change based on the settings and the layout of the graph.
    /// </summary>
    public double getActualFontSize() {return getAxis().getActualSmartAxisFontSize();}
    /// <summary>
    /// The smallest font size allowed for the labels on the panel.
    /// </summary>
    public double getMinimumFontSize() { return getAxis().getSmartAxisMinimumFontSize(); }
    /// <summary>
    /// The largest that the font is allowed to get when being auto-laid out.
    /// </summary>
    public double getMaximumFontSize() { return getAxis().getSmartAxisMaximumFontSize(); }
    /// <summary>
    /// The inital number of stagger levels for labels. This will determine at which level the labels will be shown at when laying them out.
    /// </summary>
    public int getNumberOfStaggerLevels() { return getAxis().getSmartAxisNumberOfStaggerLevels(); }
    /// <summary>
    /// The minimum level of staggering allowing labels to cascade up. This will assist in positioning labels in an easier to read layout.
    /// </summary>
    public int getMinimumStaggerLevels() { return getAxis().getSmartAxisMinimumStaggerLevels(); }
    /// <summary>
    /// The maximum level of staggering allowing labels to cascade up.
    /// </summary>
    public int getMaximumStaggerLevels() { return getAxis().getSmartAxisMaximumStaggerLevels(); }

    private int setActualNumberOfStaggerLevels(int value)
    {
        getAxis().setActualSmartAxisNumberOfStaggerLevels(value);
        return value;
    }
    /// <summary>
    /// The number of levels that were actually required to prevent label overlap.
    /// </summary>
    public int getActualNumberOfStaggerLevels() { return getAxis().getActualSmartAxisNumberOfStaggerLevels(); }
    /// <summary>
    /// The vertical alignment of the labels in the panel.
    /// </summary>
    public VerticalAlignment getVerticalAlignment() { return getAxis().getSmartAxisVerticalAlignment(); }
    /// <summary>
    /// The number of pixels from the top of the panel to place a label.
    /// </summary>
    public double getTopMargin() { return getAxis().getSmartAxisTopMargin(); }
    /// <summary>
    /// The number of pixels kept free between neighbouring labels.
    /// </summary>
    public double getProximityMargin() { return getAxis().getSmartAxisProximityMargin(); }
    /// <summary>
    /// The width of a category step on the chart.
    /// </summary>
    public double getCategoryWidth() {return _categoryWidth;}
    /// <summary>
    /// The longest label by measured width in the current data set.
    /// </summary>
    public String setLongestLabel(String value)
    {
        _longestLabel = value;
        return value;
    }

    public String getLongestLabel(){return _longestLabel;}

    public String setLongestNonBreakingLabel(String value)
    {
        _longestNonBreakingLabel = value;
        return value;
    }
    /// <summary>
    /// The longest string, ignoring spaces, in the data set. This text cannot be wrapped, so this will be used to determine if the panel will need rotation or can use text wrapping to lay itself out.
    /// </summary>
    public String getLongestNonBreakingLabel(){return _longestNonBreakingLabel;}

    private SmartAxisLabelDisplayType setDisplayType(SmartAxisLabelDisplayType value)
    {
        _displayType = value;
        return value;
    }

    public SmartAxisLabelDisplayType getDisplayType() {return _displayType;}
    /// <summary>
    /// Gets or sets a value indicating whether the label panel should relayout.
    /// </summary>
    /// <remarks>
    /// Setting the value can only turn the flag on; it is cleared elsewhere.
    /// </remarks>
    /// <value><c>true</c> if the label panel's labels should relayout; otherwise, <c>false</c>.</value>
    public boolean setShouldResize(boolean value)
    {
        _shouldResize = _shouldResize || value;
        return value;
    }

    public boolean getShouldResize()
    {
        return _shouldResize;
    }
    /// <summary>
    /// Determines whether the Labels changed from the last check.
    /// </summary>
    /// <remarks>
    /// This is used to determine whether the panel needs to remeasure\rearrange it's own labels.
    /// </remarks>
    /// <returns><c>true</c> if the Labels changed; otherwise, <c>false</c>.</returns>
    public boolean labelsChanged()
    {
        // Checking the count first keeps the loop index inside both lists.
        int newCount = getLabelDataContext().getCount();
        int oldCount = _visibleLabels.getCount();

        if (oldCount != newCount)
        {
            return true;
        }

        for (int i = 0; i < newCount; i++)
        {
            String str1 = getHorizontalView().getLabel(getLabelDataContext().inner[i]);
            String str2 = _visibleLabels.inner[i];
            if (StringHelper.areNotEqual(str1, str2))
            {
                return true;
            }
        }

        return false;
    }
    /// <summary>
    ///  Locks the panel bounds for the current Label items.
    /// </summary>
    public void lock()
    {
        _locked = true;
    }

    /// <summary>
    /// Unlocks the panel bounds for the current Label items.
    /// </summary>
    public void unlock()
    {
        // Unlocking lets the next layout try wrapping again.
        resetFlags();
        _locked = false;
    }
    /// <summary>
    /// Returns the view for this object.
    /// </summary>
    @Override
    public AxisLabelPanelBaseView createView()
    {
        return new HorizontalSmartAxisLabelPanelView(this);
    }

    @Override
    public void onViewCreated(AxisLabelPanelBaseView view)
    {
        super.onViewCreated(view);
        // The cast relies on createView having produced this view type.
        setHorizontalView((HorizontalSmartAxisLabelPanelView)view);
    }

    public HorizontalSmartAxisLabelPanelView setHorizontalView(HorizontalSmartAxisLabelPanelView value)
    {
        this._horizontalView = value;
        return value;
    }

    @Override
    public HorizontalSmartAxisLabelPanelView getHorizontalView()
    {
        return _horizontalView;
    }

    public Dictionary__2<Integer, FontMappingInfo> setFontInfoMap(Dictionary__2<Integer, FontMappingInfo> value)
    {
        _fontInfoMap = value;
        return value;
    }
    /// <summary>
    /// The mapping info for the calculated height\width of a given font size.
    /// </summary>
    /// <remarks>
    /// This is mainly used for re-lookup of already measured fonts, to prevent a requirement for an overly large amount of expensive UI measurement calls.
    /// </remarks>
    public Dictionary__2<Integer, FontMappingInfo> getFontInfoMap() {return _fontInfoMap;}
    /// <summary>
    /// Creates a new HorizontalSmartAxisLabelPanel instance.
    /// </summary>
    public HorizontalSmartAxisLabelPanel()
    {
        _allLabels = new List__1<String>(new TypeInfo(String.class));
        _labelBounds = new List__1<Rect>(new TypeInfo(Rect.class));
        _visibleLabels = new List__1<String>(new TypeInfo(String.class));
        _labelMap = new List__1<List__1<Rect>>(new TypeInfo(List__1.class, new TypeInfo[0]));
        // Starting dirty forces the first layout.
        _shouldResize = true;
        _locked = false;
        _labelViewportSizeChanged = false;
        _labelWindowRectChanged = false;
        _categoryWidth = 0;
        // -1 marks a panel height that has not been measured yet.
        _maxPanelHeight = -1;
        _wrapTextFlag = true;
        _isPanning = false;

        _fontInfoMap = new Dictionary__2<Integer, FontMappingInfo>(new TypeInfo(Integer.class), new TypeInfo(FontMappingInfo.class));
    }

    public boolean isHorizontal(double angle)
    {
        // Multiples of 180, such as 0, 180, -180 and 360, are horizontal. NaN is not.
        if((angle % 180) == 0)
        {
            return true;
        }
        return false;
    }

    public boolean isPositive(double value)
    {
        // NaN, infinities and zero are not positive.
        if(!isNumber(value))
        {
            return false;
        }
        if(value <= 0)
        {
            return false;
        }
        return true;
    }

    public boolean isNotNegative(double value)
    {
        if(!isNumber(value))
        {
            return false;
        }
        if(value < 0)
        {
            return false;
        }
        return true;
    }

    public boolean isNumber(double value)
    {
        if(Double.isNaN(value) || Double.isInfinite(value))
        {
            return false;
        }
        return true;
    }


    /// <summary>
    /// Determine the stacked height of everything that is trying to draw in the top or bottom margin.
    /// </summary>
    public double resolveTopMargin()
    {
        double top = 0;

        //if the label location is over the top, offset the label drawing to avoid it
        if(getActualLabelLocation() == AxisLabelsLocation.OUTSIDE_TOP || getActualLabelLocation() == AxisLabelsLocation.INSIDE_TOP)
        {
            top += getTitleHeightBounds() + getTopMargin();

        }
        //if the label location is under the bottom, move it to avoid the separators
        if(getActualLabelLocation() == AxisLabelsLocation.OUTSIDE_BOTTOM || getActualLabelLocation() == AxisLabelsLocation.INSIDE_BOTTOM)
        {
            top += getAxis().getActualTickLength() + getTopMargin();
        }
        return top;
    }

    public void resolveUserAngle()
    {
        double minAngle = 0;
        if(isNumber(getMinimumAngle()))
        {
            minAngle = getMinimumAngle();
        }
        double maxAngle = 180;
        if(isNumber(getMaximumAngle()))
        {
            maxAngle = getMaximumAngle();
        }

        if(isUserAngle())
        {
            // The angle is simplified, clamped to the allowed range and simplified again, because
            // the bounds themselves may lie outside 0 to 180.
            double angle = getSmartAxisSimplifiedAngle(getAngle());
            if (angle < minAngle)
                angle = minAngle;
            if (angle > maxAngle)
                angle = maxAngle;

            setActualAngle(getSmartAxisSimplifiedAngle(angle));
        }
    }



    private void resetFlags()
    {
        _wrapTextFlag = true;
    }

    @Override
    public double getDesiredExtent(Rect gridAreaRect)
    {
        // This measures only while unlocked and only when positions and labels exist. Otherwise
        // the last actual extent is returned.
        if (!_locked && getAxis() != null && getLabelPositions() != null && getLabelPositions().getCount() > 0 && getLabelDataContext() != null)
        {
            List__1<AxisImplementation> matchingAxes = getAxis().getChart().findMatchingAxes(getAxis());
            if (matchingAxes != null && matchingAxes.getCount() > 0)
            {
                _matchingAxis = matchingAxes.inner[0];
                // Waits until the matching axis panel has a known size or is collapsed, because
                // its extent sets this panel's left edge.
                if ((_matchingAxis.getLabelPanel().getWidthAndHeightAreSet() || _matchingAxis.getLabelSettings().getVisibility() == Visibility.COLLAPSED))
                {
                    double left = _matchingAxis.getLabelPanel().getExtent() + gridAreaRect._left; //start after the extent of the matching axis' label panel
                    double top = getLabelViewport()._top;
                    double width = gridAreaRect._width - left; //subtract off our left from our width as well
                    double height = Double.MAX_VALUE; //no limit on the height

                    _gridAreaRect = new Rect(left, gridAreaRect._top, width, gridAreaRect._height);

                    getAxis().doRenderAxis(false);
                    _actualPanelBounds = new Rect(left, top, width, getActualExtent());
                    calculatePanelSize(new Size(width, height));

                    // lock the panel if all labels are measured, even if the extent ends up the same as on the last pass
                    if (width == getLabelViewport()._width && width == getAxis().getViewportRect()._width && _visibleLabels.getCount() > 0)
                    {
                        lock();
                    }

                    getAxis().getView().labelNeedRearrange();
                }
            }
        }

        return getActualExtent();
    }


    public double getLabelPosition(int index)
    {
        // An index past the known positions anchors at 0.
        if(getLabelPositions().getCount() > index)
        {
            return getLabelPositions().inner[index].getValue();
        }
        return 0;
    }


    public void createFontInfoMap()
    {
        getFontInfoMap().clear();

        FontInfo fontInfo = getFont().copyFontInfo();

        double availableCategoryWidth = getAvailableCategoryWidth();

        // Every integer size from 4 up to the maximum is measured; a maximum of 16.5 stops at 16.
        // This relies on _minAxisInterval already being set, because it uses the available
        // category width.
        for (int currentFontSize = 4; currentFontSize <= getMaximumFontSize(); currentFontSize++)
        {
            FontInfo tempFontInfo = FontUtil.getFontWithNewFontSize(fontInfo, currentFontSize);
            getTallestLabel(availableCategoryWidth, tempFontInfo);
        }
    }


    public double fetchFontHeightForFontSize(final int fontSize)
    {
        double fontHeight = 0;

        // Cached heights avoid measuring again; other sizes are measured on demand.
        if (getFontInfoMap().containsKey(fontSize))
        {
            FontMappingInfo info = getFontInfoMap().getItem(fontSize);
            fontHeight = info.getFontHeight();
        }
        else
        {
            FontInfo tempFontInfo = FontUtil.getFontWithNewFontSize(getFont(), fontSize);
            fontHeight = FontUtil.getCurrentFontHeight(tempFontInfo);
        }

        return fontHeight;
    }

    private double getLongestNonBreakingLabelWidth(String label, double fontSize)
    {
        double labelWidth = 0.0;
        double currentWidth = 0.0;
        String labelString = "";

        FontInfo font = FontUtil.getFontWithNewFontSize(getFont(), fontSize);
        List__1<String> substrings = getHorizontalView().splitString(label, _wrapChars);
        IEnumerator__1<String> en = substrings.getEnumerator();
        while (en.moveNext())
        {
            String substring = en.getCurrent();
            currentWidth = FontUtil.measureStringWidth(substring, font);
            if (currentWidth > labelWidth)
            {
                labelString = substring;
                labelWidth = currentWidth;
            }
        }

        return labelWidth;
    }

    private String resolveLongestNonBreakingLabel()
    {
        String label = "";
        double labelWidth = 0.0;
        double currentWidth = 0.0;

        // Because one fixed size is used, the ranking does not depend on the current font. Among
        // equal widths the first one found wins. An empty label list returns "".
        FontInfo font = FontUtil.getFontWithNewFontSize(getFont(), 16); //measure with a fixed, larger font size
        IEnumerator__1<String> en = _allLabels.getEnumerator();
        while(en.moveNext())
        {
            String currentLabel = en.getCurrent();
            List__1<String> substrings = getHorizontalView().splitString(currentLabel, _wrapChars);
            IEnumerator__1<String> en1 = substrings.getEnumerator();
            while(en1.moveNext())
            {
                String substring = en1.getCurrent();
                currentWidth = FontUtil.measureStringWidth(substring, font);
                if (currentWidth > labelWidth)
                {
                    label = substring;
                    labelWidth = currentWidth;
                }
            }
        }

        return label;
    }

    private String resolveLongestLabel()
    {
        String label = "";
        double labelWidth = 0.0;
        double currentWidth = 0.0;

        FontInfo font = FontUtil.getFontWithNewFontSize(getFont(), 16); //measure with a fixed, larger font size
        IEnumerator__1<String> en = _allLabels.getEnumerator();
        while(en.moveNext())
        {
            String currentLabel = en.getCurrent();
            currentWidth = FontUtil.measureStringWidth(currentLabel, font);
            if (currentWidth > labelWidth)
            {
                label = currentLabel;
                labelWidth = currentWidth;
            }
        }

        return label;
    }

    private String getTallestLabel(double width, FontInfo fontInfo)
    {
        String label = "";
        double labelHeight = 0.0;
        double currentHeight = 0.0;
        IEnumerator__1<String> en = _allLabels.getEnumerator();
        while(en.moveNext())
        {
            String currentLabel = en.getCurrent();
            currentHeight = FontUtil.measureMultilineStringHeight(currentLabel, fontInfo, width);
            if (currentHeight > labelHeight)
            {
                label = currentLabel;
                labelHeight = currentHeight;
            }
        }

        // Entries are keyed by the truncated size, so 8 and 8.5 share one entry. An existing entry
        // is updated in place.
        int fontSize = (int)fontInfo.getFontSize();
        if (getFontInfoMap().containsKey(fontSize))
        {
            getFontInfoMap().getItem(fontSize).setTallestLabel(label);
            getFontInfoMap().getItem(fontSize).setTallestLabelHeight(labelHeight);
        }
        else
        {
            FontMappingInfo info = new FontMappingInfo();
            info.setTallestLabelHeight(labelHeight);
            info.setTallestLabel(label);
            info.setFontHeight(fetchFontHeightForFontSize(fontSize));

            getFontInfoMap().add(fontSize, info);
        }

       return label;
    }

    private boolean hasBreakingChars(String text)
    {

        for (int i = 0; i < _wrapChars.length; i++)
        {
            for (int j = 0; j < text.length(); j++)
            {
                if (FontUtil.charsEqual(text, j, _wrapChars, i))
                {
                    return true;
                }
            }
        }

        return false;
    }


    private void recreateAllLabels()
    {
        _allLabels.clear();

        // Continuous date-time axes take their labels from the current label data context.
        if (getAxis().getIsDateTime() && ((CategoryDateTimeXAxisImplementation)getAxis()).getDisplayType() == TimeAxisDisplayType.CONTINUOUS)
        {
            for (int currentLabelIndex = 0; currentLabelIndex < getLabelDataContext().getCount(); currentLabelIndex++)
            {
                String label = getHorizontalView().getLabel(getLabelDataContext().inner[currentLabelIndex]);
                _allLabels.add(label);
            }
        }
        else
        {
            double axisInterval = getAxis().getAxisInterval();
            if (Double.isNaN(axisInterval) || axisInterval < 1)
            {
                axisInterval = 1;
            }

            // A fractional interval is truncated, so 2.7 steps by 2. NaN or values below 1 step by 1.
            int interval = (int)axisInterval;
            IFastItemsSource fastItemsSource = ((CategoryAxisBaseImplementation)getAxis()).getFastItemsSource();

            // Non-continuous axes take labels from every item in the source, not only from the
            // visible window. The longest labels then stay the same while panning.
            for (int i = 0; i < fastItemsSource.getCount(); i += interval)
            {
                String label = getHorizontalView().getLabel(fastItemsSource.getItem(i));
                _allLabels.add(label);
            }
        }
    }

    private List__1<String> getVisibleLabels()
    {
        // A rebuild refreshes all labels and the longest labels together, so they never disagree
        // with the visible labels.
        if (labelsChanged() || (getLabelDataContext().getCount() != 0 && getLabelDataContext().getCount() != _visibleLabels.getCount()))
        {
            // recreate all labels as well
            recreateAllLabels();

            _visibleLabels.clear();

            IEnumerator__1<Object> en = getLabelDataContext().getEnumerator();
            while(en.moveNext())
            {
                Object obj = en.getCurrent();
                String label = getHorizontalView().getLabel(obj);
                _visibleLabels.add(label);
            }
            setLongestLabel(resolveLongestLabel());
            setLongestNonBreakingLabel(resolveLongestNonBreakingLabel());
        }

        return _visibleLabels;
    }


    private void hideAllLabels()
    {
        getHorizontalView().hideAllLabels();
    }

    private void calculateCategoryWidth()
    {
        CategoryAxisBaseImplementation categoryAxis = (CategoryAxisBaseImplementation)getAxis();
        double categoryWidth = 0.0;
        double viewportWidth = 0.0;
        boolean useGridAreaRect = true;

        Rect viewportRect = categoryAxis.getChart().getViewportRect();
        Rect windowRect = categoryAxis.getChart().getWindowRect();
        double leftMargin = categoryAxis.getChart().getPlotAreaMarginLeft();
        double rightMargin = categoryAxis.getChart().getPlotAreaMarginRight();
        Rect effectiveViewport = ((CategoryAxisBaseImplementation)getAxis()).getCurrentEffectiveViewport();

        if (_gridAreaRect == null || _gridAreaRect.getIsEmpty() || viewportRect == null || viewportRect.getIsEmpty())
            useGridAreaRect = false;
        //if the viewportRect doesn't match the grid area, don't use the grid area rect
        if (useGridAreaRect && _gridAreaRect._width != viewportRect._width)
            useGridAreaRect = false;

        if (useGridAreaRect )
            viewportWidth = _gridAreaRect._width;
        else
        {
            viewportWidth = viewportRect._width;
        }

        // When locked and zoomed in, the axis's own category size is used.
        if (_locked && windowRect._width < 1)
        {
            categoryWidth = categoryAxis.getCategorySize(categoryAxis.getChart().getWindowRect(), categoryAxis.getChart().getViewportRect(), effectiveViewport);
        }
        else
        {
            // Category width is the usable viewport width divided by the visible item count. An
            // 800 px viewport with no margins, 20 items and a full window gives 40 px; a window
            // width of 0.5 gives 80 px.
            categoryWidth = (viewportWidth - leftMargin - rightMargin) / (categoryAxis.cachedItemsCount * windowRect._width);
        }
        _categoryWidth = Math.max(0, categoryWidth);
    }

    public double getAvailableCategoryWidth()
    {
        // The width one label may use spans the interval minus the proximity margin. With 40 px
        // per category, an interval of 2 and a margin of 5, the result is 75. An interval of -1
        // gives 0.
        return Math.max((getCategoryWidth() * _minAxisInterval) - getProximityMargin(), 0);
    }

    private int getBestMinimumInterval(double panelWidth)
    {
        // Without labels, an axis or a matching axis, the measurement fails with -1.
        if (_allLabels.getCount() == 0 || _visibleLabels.getCount() == 0 || getAxis() == null || _matchingAxis == null)
        {
            _minAxisInterval = -1;
            return -1;
        }

        double categoryWidth = getCategoryWidth();
        double minInterval = getAxis().getAxisInterval();
        if (Double.isNaN(minInterval) || minInterval <= 0)
        {
            minInterval = 1;
        }

        double availableCategoryWidth = 0.0;

        // With no category width but an interval above 1, the viewport is shared evenly among the
        // visible labels.
        if (categoryWidth == 0 && minInterval > 1)
        {
            availableCategoryWidth = getViewportRect()._width / _visibleLabels.getCount();
        }
        else
        {
            availableCategoryWidth = Math.max((categoryWidth * minInterval) - getProximityMargin(), 0);
        }

        // use the minimum possible font size to determine the smallest size the labels can fit into
        double minFontSize = isUserFont() ? getFontSize() : getMinimumFontSize();
        FontInfo minFont = FontUtil.getFontWithNewFontSize(getFont(), minFontSize);

        // if we're using text wrapping or rotation, the height is what matters. If we're staggering,
        // then the width is what matters.

        double availableHeight = _maxPanelHeight - getTopMargin() - getAxis().getActualTickLength() - getTitleHeightBounds();
        double fontHeight = FontUtil.getCurrentFontHeight(minFont);

        // If a category is narrower than one line at the minimum font, not even a vertical label
        // fits, so measuring fails.
        if (availableCategoryWidth < fontHeight)
        {
            _minAxisInterval = -1;
            return -1;
        }

        String longestLabel = getLongestLabel();
        String firstLabel  = _allLabels.inner[0];
        String lastLabel = _allLabels.inner[_allLabels.getCount() - 1];
        double textWidth = getHorizontalView().measureStringWidth(longestLabel, minFont);

        // compare the size of the string with the limiting dimension (either width for staggering,
        // or height for text wrapping and rotating labels)
        Rect container = getHorizontalView().getSeriesViewerViewContainer();
        // A label of width w turned 45 degrees reaches w/√2 horizontally, so 100 px reaches about
        // 70.7 px. This test checks whether both end labels would stick out past the container.
        boolean firstAndLastLabelsOutOfBounds =
            (_matchingAxis.getLabelPanel().getExtent() - (getHorizontalView().measureStringWidth(firstLabel, minFont) / Math.sqrt(2))) < container._left &&
             (getLabelViewport()._right + (getHorizontalView().measureStringWidth(lastLabel, minFont) / Math.sqrt(2))) >  container._right;

        // Measuring fails here only when the longest label is too long for the height, both end
        // labels overflow, the widest word is wider than a category, and wrapping the longest
        // label still exceeds the height.
        if (textWidth > availableHeight &&
            textWidth > (availableHeight * Math.sqrt(2)) * availableHeight && firstAndLastLabelsOutOfBounds)
        {
            double longestHeight = getHorizontalView().measureStringWidth(getLongestNonBreakingLabel(), minFont);
            if (longestHeight > availableCategoryWidth)
            {
                double height = FontUtil.measureMultilineStringHeight(longestLabel, minFont, availableCategoryWidth);
                if(height > availableHeight)
                {
                    _minAxisInterval = -1;
                    return -1;
                }
            }
        }

        // A fractional interval is truncated, so 2.5 becomes 2.
        _minAxisInterval = (int)minInterval;
        return (int)minInterval;
    }

    public boolean shouldRender()
    {
        if(_visibleLabels == null || _visibleLabels.getCount() == 0 || _minAxisInterval == -1)
        {
            return false;
        }
        return true;
    }

    @Override
    protected void windowRectChanged(Rect oldRect, Rect newRect)
    {
        super.windowRectChanged(oldRect, newRect);
        if (oldRect.equals(newRect))
        {
            return;
        }

        _isPanning = false;
        // Panning means the window moved without changing width. Any other change clears the flag,
        // while an unchanged rect returns early and leaves it as it was.
        if(oldRect._x != newRect._x && oldRect._width == newRect._width)
        {
            _isPanning = true;
        }

        // A width change is a zoom. The category width changes and wrapping may be tried again.
        if (oldRect._width != newRect._width)
        {
            _gridAreaRect = getAxis().getViewportRect();

            _labelWindowRectChanged = true;
            _wrapTextFlag = true;

            calculateCategoryWidth();
        }
    }

    @Override
    protected void labelViewportSizeChanged(Rect oldRect, Rect newRect)
    {
        super.labelViewportSizeChanged(oldRect, newRect);

        // An empty or unchanged viewport keeps the current layout.
        if (newRect.getIsEmpty() || oldRect.equals(newRect))
        {
            return;
        }

        _labelViewportSizeChanged = true;
        if (getHorizontalView() != null)
        {
            _gridAreaRect = newRect;
            _wrapTextFlag = true;

            calculateCategoryWidth();
        }
    }

    private boolean shouldRearrangeLabels()
    {
        return getShouldResize() || _labelViewportSizeChanged || _labelWindowRectChanged;
    }

    private boolean shouldUseWrapping(double maxHeight)
    {
        // An explicit rotation or stagger request always rules out wrapping.
        if (shouldUseRotation() || shouldUseStagger())
        {
            return false;
        }

        // _maxPanelHeight is -1 until calculatePanelSize has run, so wrapping is never chosen
        // before the first size pass.
        if (_maxPanelHeight <= 0.0)
        {
            return false;
        }

        if (!_wrapTextFlag)
        {
            return false;
        }

        // use the size of the longest string and the minimum possible font size to
        // determine if we can break it up with spaces so that it would fit in the breadth
        // of each category. If the words are longer than the breadth or the
        // full word is taller than the max height of the panel, we won't use wrapping.

        double availableCategoryWidth = getAvailableCategoryWidth();
        double availableHeight = maxHeight - resolveTopMargin();

        double minFontSize = isUserFont()? getFontSize() : getMinimumFontSize();
        FontInfo minFont = FontUtil.getFontWithNewFontSize(getFont(), minFontSize);
        Rect labelBounds = getHorizontalView().measureString(getLongestNonBreakingLabel(), minFont);
        if (labelBounds._width > availableCategoryWidth ||
            labelBounds._height > availableHeight)
        {
            // The flag stays off after a failed check until unlock, a zoom or a viewport resize
            // sets it again.
            _wrapTextFlag = false;
            return false;
        }

        // The map is keyed by the font size truncated to int. With no entry the wrapped height
        // counts as 0 and the check passes.
        FontMappingInfo info = getFontInfoMap().getItem((int)minFontSize);
        double multilineHeight = 0;
        if(info != null)
        {
            multilineHeight = info.getTallestLabelHeight();
        }
        if(multilineHeight > availableHeight)
        {
            _wrapTextFlag = false;
            return false;
        }

        return true;
    }

    private boolean shouldUseRotation()
    {

        // An explicit angle decides on its own: 90 means rotation, 0 or 180 does not. Without one,
        // a non-horizontal minimum angle forces rotation.
        if(isNumber(getAngle()))
        {
            if(isHorizontal(getAngle()))
            {
                return false;
            } else
            {
                return true;
            }
        }
        else if(isNumber(getMinimumAngle()))
        {
            if(!isHorizontal(getMinimumAngle()))
            {
                return true;
            }
        }
        return false;
    }

    private boolean shouldUseStagger()
    {
        if(isUserStaggerLevels() && getNumberOfStaggerLevels() > 1)
        {
            return true;
        }
        // Auto staggering needs both the minimum and the maximum above 1.
        if(getMinimumStaggerLevels() > 1 && getMaximumStaggerLevels() > 1)
        {
            return true;
        }
        return false;
    }

    public boolean isUserFont()
    {
        // A set font outside the minimum to maximum range is ignored and the size is chosen
        // automatically. With a range of 8 to 16, a font of 20 is automatic.
        if(isNumber(getFontSize()) && getFontSize() >= getMinimumFontSize() && getFontSize() <= getMaximumFontSize())
        {
            return true;
        }
        return false;
    }

    public boolean isUserAngle()
    {
        if(isNumber(getAngle()))
        {
            return true;
        }
        return false;
    }

    public boolean isUserStaggerLevels()
    {
        // Zero or negative level counts, or counts outside the range, are treated as unset.
        if(isPositive(getNumberOfStaggerLevels()) && getNumberOfStaggerLevels() >= getMinimumStaggerLevels() && getNumberOfStaggerLevels() <= getMaximumStaggerLevels())
        {
            return true;
        }
        return false;
    }

    public boolean isUserExtent()
    {
        if(isNumber(getExtent()) && getExtent() >= getMinimumExtent() && getExtent() <= getMaximumExtent())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isHorizontalPanel()
    {
        return true;
    }

    @Override
    public void makeDirty()
    {
        // Sets the flag directly, which has the same effect as setShouldResize(true).
        _shouldResize = true;
    }

    public double calculateWidthForLabel(String label, double fontSize)
    {
        // A copy of the font is resized so the shared font keeps its size.
        FontInfo tempFont = getFont().copyFontInfo();
        tempFont.setFontSize(fontSize);
        return FontUtil.measureStringWidth(label, tempFont);
    }

    private double calculateTotalWidthForFont(double fontSize)
    {
        if(getLabelPositions().getCount() == 0)
        {
            return 0;
        } else if (_visibleLabels.getCount() == 1)
        {
            return calculateWidthForLabel(_visibleLabels.inner[0], fontSize);
        } else
        {
            double totalWidth = calculateWidthForLabel(_visibleLabels.inner[0], fontSize) / 2.0;
            // Each neighbour pair adds the larger of its tick gap and the half widths that must
            // fit between the ticks. Widths 40, 60 and 20 at positions 0, 50 and 100 give 20 + 50
            // + 50 + 10 = 130.
            for(int i = 0; i < _visibleLabels.getCount() - 1; i++)
            {
                 double posCurrent = getLabelPosition(i);
                 double posNext = getLabelPosition(i + 1);
                 String labelCurrent = _visibleLabels.inner[i];
                 String labelNext = _visibleLabels.inner[i + 1];

                 double labelWidthCurrent = calculateWidthForLabel(labelCurrent, fontSize);
                 double labelWidthNext = calculateWidthForLabel(labelNext, fontSize);

                double calcWidth = Math.max(posNext - posCurrent, labelWidthNext / 2.0 + labelWidthCurrent / 2.0);
                 totalWidth += calcWidth;
            }

            totalWidth += calculateWidthForLabel(_visibleLabels.inner[_visibleLabels.getCount()-1], fontSize) / 2;
             return totalWidth;
        }
    }

    private double calculateFontHeight(double fontSize)
    {
        FontInfo tempFont = FontUtil.getFontWithNewFontSize(getFont(), fontSize);
        return FontUtil.getCurrentFontHeight(tempFont);
    }

    private double getSmartAxisSimplifiedAngle(double angle)
    {
        double result = GeometryUtil.simplifyAngle(angle);

        // A simplified result above 180 wraps, so 270 becomes 90. 180 itself is kept.
        if (result > 180)
        {
            result %= 180;
        }

        return result;
    }

    private double calculatePanelHeightForTextWrapping(double minHeight, double maxHeight, double minFontSize, double maxFontSize)
    {
        // The flag is cleared first and set again only on success. A failed attempt therefore
        // leaves wrapping off until something resets the flag.
        _wrapTextFlag = false;

        // finds the largest possible font size to display a label so it's
        // completely displayed (wrapped) in the alloted horizontal space without
        // overlapping with other labels.

        double bestFontSize = getBestFontSizeForWrapping(minFontSize, maxFontSize, maxHeight);
        Size labelSize = _currentBestFontLabelSize; //set by getBestFontSizeForWrapping so it doesn't have to be measured again

        if (bestFontSize == -1)
        {
            return -1.0;
        }

        FontInfo newFont = getFont();
        newFont.setFontSize(bestFontSize);

        _wrapTextFlag = true;

        // The panel height is the tallest wrapped label plus the top margin, tick and title, but
        // never less than minHeight.
        return Math.max(labelSize.getHeight() + getTopMargin() + getAxis().getActualTickLength() + getTitleHeightBounds(), minHeight);
    }

    private double getBestFontSizeForWrapping(double minFontSize, double maxFontSize, double maxHeight)
    {
        double availableCategoryWidth = getAvailableCategoryWidth();
        Size labelSize = new Size(0.0, 0.0);

        // Sizes are tried from the largest down in steps of 1, so a range of 8 to 16 tries 16, 15,
        // …, 8. The first size whose widest word fits the category width and whose tallest wrapped
        // label fits the height wins.
        for (double currentFontSize = maxFontSize; currentFontSize >= minFontSize; currentFontSize -= 1.0)
        {
            double stringWidth = 0.0;
            FontInfo newFont = FontUtil.getFontWithNewFontSize(getFont(), currentFontSize);
            stringWidth = FontUtil.measureStringWidth(getLongestNonBreakingLabel(), newFont);
            if (stringWidth > availableCategoryWidth)
            {
                continue;
            }

            // determine the actual space the label will take up using a multiline
            // measurement; compare that to what's available horizontally and vertically;
            // the largest possible font size that will accomodate multiline is returned.
            double labelHeight = 1000.0;
            getTallestLabel(availableCategoryWidth, newFont);
            labelHeight = getFontInfoMap().getItem((int)currentFontSize).getTallestLabelHeight();
            if (labelHeight + getTopMargin() + getAxis().getActualTickLength() + getTitleHeightBounds() <= maxHeight)
            {
                labelSize.setWidth(availableCategoryWidth);
                labelSize.setHeight(labelHeight);

                _currentBestFontLabelSize = labelSize; //set so we don't have to measure again (if wrapping)
                // Side effects on success: the actual font size and _currentBestFontLabelSize are
                // set. On -1 neither is changed.
                setActualFontSize(currentFontSize);
                return currentFontSize;
            }
        }

        return -1.0;
    }

    private void createLabelMapForTextWrapping(double fontSizeToUse, double labelHeight)
    {
        _labelMap.clear();
        _labelMap.add(new List__1<Rect>(new TypeInfo(Rect.class)));

        double availableCategoryWidth = getAvailableCategoryWidth();
        // Unlike createLabelMap, this top includes the label viewport's top.
        double top = resolveTopMargin() + getLabelViewport()._top;

        for (int i = 0; i < _visibleLabels.getCount(); i++)
        {
            // Each wrapped label is centred on its tick and is one available category width wide.
            // Position 200 and width 75 give x 162.5.
            double anchorX = getLabelPosition(i) - (availableCategoryWidth / 2.0);
            Rect labelRect = new Rect(anchorX, top, availableCategoryWidth, labelHeight);
            _labelMap.inner[0].add(labelRect);
        }
    }

    private double calculatePanelHeight(double minHeight, double maxHeight, double availableWidth, double minAngle, double maxAngle, double minFontSize, double maxFontSize)
    {
        double panelHeight;

        // first look for an optimal way to layout the labels
        if (isUserFont())
        {
            double curFont = getFontSize();
            if (curFont < minFontSize)
            {
                curFont = minFontSize;
            }
            if (curFont > maxFontSize)
            {
                curFont = maxFontSize;
            }

            // A user font is clamped into the allowed range, and the range is then collapsed to
            // that single size.
            minFontSize = maxFontSize = curFont;
            setActualFontSize(curFont);
        }

        // The layouts are tried in a fixed order: wrapping first, then staggering, then rotation.
        if (shouldUseWrapping(maxHeight))
        {
            panelHeight = calculatePanelHeightForTextWrapping(minHeight, maxHeight, minFontSize, maxFontSize);
            if (panelHeight != -1.0)
            {
                setActualNumberOfStaggerLevels(1);
                return panelHeight;
            }
        }

        if (!shouldUseRotation() && determineNumberOfStaggerLevels(availableWidth, maxHeight) > 0)
        {
            double fontHeight = calculateFontHeight(getActualFontSize());
            // Stagger height is one font line per level plus the top margin. For example, 3 levels
            // of 12 px plus 7 gives 43.
            panelHeight = (fontHeight * getActualNumberOfStaggerLevels()) + resolveTopMargin();
            return panelHeight;
        }

        double longestLabelWidth = calculateWidthForLabel(this.getLongestLabel(), minFontSize);
        double minFontHeight = calculateFontHeight(minFontSize);

        panelHeight = getTitleHeightBounds();
        double finalHeight = panelHeight;

        double availableCategoryWidth = getAvailableCategoryWidth();
        setActualFontSize(minFontSize);

        if (isUserAngle())
        {
            // Height for a user angle: margins, tick and font height plus the longest width times
            // |sin(angle)|, capped at maxHeight. At 90 degrees, with width 100, font height 12,
            // tick 5 and top margin 2, the result is 119.
            return Math.min(maxHeight, getTopMargin() + panelHeight + getAxis().getActualTickLength() + minFontHeight + (longestLabelWidth * Math.abs(Math.sin(getActualAngle() * (Math.PI / 180)))));
        }

        // auto

        if (minFontHeight > availableCategoryWidth)
        {
            // If even one line of the minimum font is taller than a category is wide, no rotation
            // can fit. Only the title height is reserved.
            return panelHeight;
        }

        CategoryAxisBaseImplementation categoryAxis = (CategoryAxisBaseImplementation)getAxis();
        double offset = availableCategoryWidth / 2.0;
        // In MODE0 no half-category offset is applied when testing the end labels.
        if (categoryAxis.getCategoryMode() == CategoryMode.MODE0)
        {
            offset = 0;
        }

        String firstLabel = _allLabels.inner[0];
        String lastLabel = _allLabels.inner[_allLabels.getCount() - 1];

        FontInfo minFont = FontUtil.getFontWithNewFontSize(getFont(), minFontSize); //get the font info for our current measurement

        // calculate the panel height that keeps the label in the center of the category,
        // no wider than 45 degree angle

        //Check if the first and last labels would stick out of the container if we keep the labels in the center
        Rect container = getHorizontalView().getSeriesViewerViewContainer();
        boolean firstAndLastLabelsOutOfBounds =
                        (_matchingAxis.getLabelPanel().getExtent() - (getHorizontalView().measureStringWidth(firstLabel, minFont) / Math.sqrt(2))) + offset < 0 &&
                        (getLabelViewport()._right + (getHorizontalView().measureStringWidth(lastLabel, minFont) / Math.sqrt(2))) - offset >  container._width;

        if (!firstAndLastLabelsOutOfBounds)
        {
            // Height of a label tilted 45 degrees: (h + w)·sin45 + h − h·sin45, which equals
            // w·sin45 + h. For a width of 100 and a font height of 12 this is about 82.7, before
            // the margins, tick and title are added.
            finalHeight = getTopMargin() + panelHeight + getAxis().getActualTickLength() + ((minFontHeight + longestLabelWidth) * Math.sin(45 * (Math.PI / 180))) + (minFontHeight - (minFontHeight * Math.sin(45 * (Math.PI / 180))));

        }
        else
        {
            // When the end labels would overflow at 45 degrees, space for a fully vertical label
            // is reserved instead: its whole width becomes height.
            finalHeight = getTopMargin() + longestLabelWidth + panelHeight + getAxis().getActualTickLength();
        }

        // add one pixel of bottom padding
        double bottomPadding = 1;

        // One pixel of padding is added and the result is rounded up, so 95.2 becomes 97.
        finalHeight = Math.ceil(finalHeight + bottomPadding);
        if (finalHeight > maxHeight)
        {
            // If even the tilted layout exceeds the maximum, only the title height is returned and
            // the labels get no space.
            return panelHeight;
        }

        return finalHeight;
    }

    private double calculatePanelHeightWithNoRotation(double availableWidth, double minHeight, double maxHeight, double minFontSize, double maxFontSize)
    {
        double fontSize = (minFontSize + maxFontSize) / 2;
        int direction = 0;
        double fontHeight = 0;
        double currentHeight = 0;
        boolean userFont = isUserFont();
        boolean userStagger = isUserStaggerLevels();

        if (userFont)
        {
            fontHeight = calculateFontHeight(getFontSize());
            if (!userStagger)
            {
                double totalWidth = calculateTotalWidthForFont(getFontSize());
                for (int stagger = 1; stagger <= getMaximumStaggerLevels(); stagger++)
                {
                    if ((totalWidth / stagger) <= availableWidth)
                    {
                        setActualNumberOfStaggerLevels(stagger);
                        currentHeight = (fontHeight * stagger) + getTopMargin();
                        currentHeight = Math.max(currentHeight, minHeight);
                        currentHeight = Math.min(currentHeight, maxHeight);

                        return currentHeight;
                    }
                }
            }
            else
            {
                setActualNumberOfStaggerLevels(getNumberOfStaggerLevels());
                currentHeight = (fontHeight * getNumberOfStaggerLevels()) + getTopMargin();
            }
        }

        else
        {
            while (fontSize >= getMinimumFontSize() && fontSize <= getMaximumFontSize())
            {
                double totalWidth = calculateTotalWidthForFont(fontSize);
                if (direction == 0)
                {
                    if (totalWidth / getMaximumStaggerLevels() <= availableWidth)
                    {
                        direction = 1;
                    }
                    else
                    {
                        direction = -1;
                    }
                }

                if (!userStagger)
                {
                    for (int stagger = 1; stagger <= getActualNumberOfStaggerLevels(); stagger++)
                    {
                        if ((totalWidth / stagger) <= availableWidth)
                        {
                            setActualNumberOfStaggerLevels(stagger);
                            fontHeight = calculateFontHeight(fontSize);
                            currentHeight = (fontHeight * stagger) + getTopMargin();
                            break;
                        }
                    }
                }
                else
                {
                    setActualNumberOfStaggerLevels(getNumberOfStaggerLevels());
                    fontHeight = calculateFontHeight(fontSize);
                    currentHeight = (fontHeight * getNumberOfStaggerLevels()) + getTopMargin();
                }

                fontSize += direction;
            }
        }

        currentHeight = Math.max(currentHeight, minHeight);
        currentHeight = Math.min(currentHeight, maxHeight);

        return currentHeight;
    }

    private Size calculatePanelSize(Size availableSize)
    {
        // An empty axis viewport gives an extent of 0.
        if (getAxis() == null || getAxis().getViewportRect().getIsEmpty())
        {
            setActualExtent(0);
            return getHorizontalView().getEmptySize();
        }

        double height = 0.0;
        double viewportHeight = getAxis().getViewportRect()._height;

        calculateCategoryWidth();

        // A category width of 0 or less reserves room for the title only.
        if (_categoryWidth <= 0.0)
        {
            double returnHeight = getTitleHeightBounds();
            setActualExtent(returnHeight);
            return new Size(availableSize.getWidth(), returnHeight);
        }

        resolveUserAngle();

        // All labels and the longest ones are rebuilt first, because every later measurement
        // depends on them.
        recreateAllLabels();
        setLongestLabel(resolveLongestLabel());
        setLongestNonBreakingLabel(resolveLongestNonBreakingLabel());

        double minHeight = 0;
        double maxHeight = availableSize.getHeight();

        if (isNotNegative(getMinimumExtent()))
        {
            if (getExtentType() != AxisExtentType.PERCENT)
            {
                minHeight = getMinimumExtent();
            }
            else
            {
                // Percent extents are taken from the viewport height, so 20 percent of 400 is 80
                // px.
                minHeight = getMinimumExtent() * viewportHeight / 100;
            }
        }

        if (isNotNegative(getMaximumExtent()))
        {
            if (getExtentType() != AxisExtentType.PERCENT)
            {
                maxHeight = getMaximumExtent();
            }
            else
            {
                maxHeight = getMaximumExtent() * viewportHeight / 100;
            }
        }
        // This is stored before the auto layout because shouldUseWrapping and
        // getBestMinimumInterval read it.
        _maxPanelHeight = maxHeight;
        // An explicit extent skips the automatic layout and is only clamped to the minimum and
        // maximum.
        if (isNotNegative(getExtent()))
        {
            if (getExtentType() == AxisExtentType.PIXEL)
            {
                height = getExtent();
            }
            else
            {
                height = (viewportHeight * getExtent()) / 100;
            }

            if (height < minHeight)
            {
                height = minHeight;
            }
            if (height > maxHeight)
            {
                height = maxHeight;
            }
            setActualExtent(height);
            return new Size(availableSize.getWidth(), height);
        }

        double minAngle = 0;
        if (isNumber(getMinimumAngle()))
        {
            minAngle = getMinimumAngle();
        }

        double maxAngle = 180;
        if (isNumber(getMaximumAngle()))
        {
            maxAngle = getMaximumAngle();
        }

        double minFont = 8;
        if (isNumber(getMinimumFontSize()))
        {
            minFont = getMinimumFontSize();
        }

        double maxFont = 16;
        if (isNumber(getMaximumFontSize()))
        {
            maxFont = getMaximumFontSize();
        }

        // This must run before getAvailableCategoryWidth and createFontInfoMap, which both depend
        // on _minAxisInterval.
        getBestMinimumInterval(availableSize.getWidth());

        double availableCategoryWidth = getAvailableCategoryWidth();

        if (_minAxisInterval <= 0 || calculateFontHeight(minFont) > availableCategoryWidth)
        {
            double returnHeight = getTitleHeightBounds();
            setActualExtent(returnHeight);
            return new Size(availableSize.getWidth(), returnHeight);
        }

        createFontInfoMap();
        double panelHeight = calculatePanelHeight(minHeight, maxHeight, availableSize.getWidth(), minAngle, maxAngle, minFont, maxFont);

        setActualExtent(panelHeight);
        return new Size(availableSize.getWidth(), panelHeight);
    }

    private boolean foundHorizontalCollisions(List__1<Rect> rects, Rect containerBounds)
    {
      // Null or empty input means nothing can overlap.
      if (rects == null || rects.getCount() == 0)
          return false;

      if (rects.getCount() == 1)
      {
          Rect rect = rects.inner[0];
          if (rect._width > containerBounds._width || rect._bottom > containerBounds._bottom)
          {
              return true;
          }
      }
      for (int i = 0; i < rects.getCount() - 1; i++)
      {
          Rect current = rects.inner[i];
          Rect next = rects.inner[i + 1];

          // The rects must be ordered left to right. Neighbours count as colliding when the gap is
          // below the proximity margin. With a right edge at 100, a margin of 5 and the next left
          // edge at 104, that is a collision.
          if (current._right + getProximityMargin() > next._left)
          {
              return true;
          }

          if (current._right > containerBounds._right ||
              next._right > containerBounds._right)
          {
              return true;
          }

          if (current._bottom > containerBounds._bottom ||
              next._bottom > containerBounds._bottom)
          {
              return true;
          }
      }

      return false;
    }

    private boolean foundAngledCollisions(List__1<Rect> rects, double angle, Rect containerBounds, double fontSizeToUse)
    {
        // Null input reports no collision. An empty list also reports none, because the loop never
        // runs.
        if (rects == null)
        {
            return false;
        }

        if (rects.getCount() == 1)
        {
            Rect current = rects.inner[0];
            // A lone label is rotated about the middle of its left edge and must fit the container
            // entirely.
            Rect currentRotated = RectUtil.rotateAboutPoint(current, current._x, current._y + (current._height / 2.0), angle);

            if (!(containerBounds.containsRect(currentRotated)))
            {
                return true;
            }
        }
        for (int i = 0; i < rects.getCount() - 1; i++)
        {
            Rect current = rects.inner[i];
            Rect next = rects.inner[i + 1];

            // The next label is lifted by its horizontal distance times sin(angle). This
            // approximates where a parallel tilted label sits. At 45 degrees with 50 px between
            // left edges, it rises about 35.4 px before the overlap test.
            double displacement = (next._left - current._left) *  Math.sin(angle * (Math.PI / 180));
            Rect nextTransformed = new Rect(next._left, next._top - displacement, next._width, next._height);

            if (current.intersectsWith(nextTransformed))
            {
                return true;
            }

            Rect currentRotated = RectUtil.rotateAboutPoint(current, current._x, current._y + (current._height / 2.0), angle);
            Rect nextRotated = RectUtil.rotateAboutPoint(next, next._x, next._y + (next._height / 2.0), angle);

            // After rotation both rects are put back at their original top. The containment test
            // therefore checks mainly the horizontal reach and the rotated height from the top of
            // the panel.
            currentRotated.setY(current._top);
            nextRotated.setY(next._top);

            if (!(containerBounds.containsRect(currentRotated)))
            {
                return true;
            }

            if (!(containerBounds.containsRect(nextRotated)))
            {
                return true;
            }
        }

        return false;
    }

    private void createLabelMap(int staggerLevels, double fontSizeToUse, double fontHeight, boolean rotated)
    {
        _labelMap.clear();
        double top = resolveTopMargin();

        for (int i = 0; i < staggerLevels; i++)
        {
            _labelMap.add(new List__1<Rect>(new TypeInfo(Rect.class)));
        }

        for (int i = 0; i < _visibleLabels.getCount(); i++)
        {
            String labelString = _visibleLabels.inner[i];
            double labelWidth = calculateWidthForLabel(labelString, fontSizeToUse);
            // A rotated label is anchored with its left edge on the tick so it can turn about that
            // point. An unrotated label is centred on the tick: position 200 and width 60 give x
            // 170.
            double anchorX = rotated? getLabelPosition(i) : getLabelPosition(i) - (labelWidth / 2.0);

            Rect labelRect = new Rect(anchorX, top, labelWidth, fontHeight);

            // Labels are dealt round-robin over the levels. With 3 levels, labels 0, 3 and 6 go to
            // level 0 and labels 1, 4 and 7 to level 1. Every rect gets the same top; how the
            // levels are placed vertically is left to the view. Each level needs at least one
            // label, because the end-label pass below reads entry 0 of every level.
            _labelMap.inner[i % staggerLevels].add(labelRect);
        }

        // check to see if first and last label in each staggering level is
        // inside the plot area. If not, adjust them so they fit.
        if (!rotated)
        {
            // End labels of each level are shifted to start at 0 or end at the panel's right edge.
            // Only the first and last rects move, so the neighbours they now touch are found later
            // by the collision checks.
            for (int i = 0; i < staggerLevels; i++)
            {
                Rect first = _labelMap.inner[i].inner[0];
                Rect last = _labelMap.inner[i].inner[_labelMap.inner[i].getCount() - 1];

                if (first._left < 0)
                {
                    double offset = 0 - first._left;
                    first.setX(first._x + offset);
                    _labelMap.inner[i].inner[0] = first;
                }

                if (last._right > _actualPanelBounds._right)
                {
                    double offset = last._right - _actualPanelBounds._right;
                    last.setX(last._x - offset);
                    _labelMap.inner[i].inner[_labelMap.inner[i].getCount() - 1] = last;
                }
            }
        }
    }

    private int determineNumberOfStaggerLevels(double width, double height)
    {
        int numLevels = -1;

        if (_visibleLabels.getCount() == 0)
        {
            return 0;
        }

        boolean userFont = isUserFont();
        boolean useRotation = shouldUseRotation();
        boolean userStagger = isUserStaggerLevels();
        double fontSizeToUse = userFont ? getActualFontSize() : getMinimumFontSize();
        boolean horizontalLayout = false;

        double availableCategoryWidth = getAvailableCategoryWidth();
        // A label wider than two available category widths cannot be staggered without
        // overlapping. In that case -1 sends the caller to rotation. With 75 px per category, a
        // 160 px label gives -1.
        if (getHorizontalView().measureStringWidth(getLongestLabel(), FontUtil.getFontWithNewFontSize(getFont(), fontSizeToUse)) >
            availableCategoryWidth * 2 )
        {
          // the longest label is wider than two categories, so staggering cannot be used
            return -1;
        }

        double minimumTotalWidth = calculateTotalWidthForFont(fontSizeToUse);
        double fontHeight = calculateFontHeight(fontSizeToUse);
        // Levels are capped by the number of font-height rows that fit. A height of 40 with a 12
        // px font allows 3 levels, or fewer if the maximum is lower.
        int staggerLevels = (int)Math.min(getMaximumStaggerLevels(), (height / fontHeight));
        Rect containerBounds = new Rect(_actualPanelBounds._left, _actualPanelBounds._top, _actualPanelBounds._width, height);

        // The horizontal layout is used when an explicit angle is horizontal, or when the total
        // label width spread over the allowed levels fits the width.
        if ((isNumber(getAngle()) && isHorizontal(getAngle())) || (minimumTotalWidth / staggerLevels) <= width)
        {
            horizontalLayout = true;
        }

        if (horizontalLayout && !useRotation)
        {
            if (userStagger)
            {
                staggerLevels = getNumberOfStaggerLevels();
            }
            _labelMap = new List__1<List__1<Rect>>(new TypeInfo(List__1.class, new TypeInfo[0]));

            if (!userFont)
            {
                int currentStaggerLevels = userStagger ? getNumberOfStaggerLevels() : 1;

                // Auto font search: while a level count fits, the font grows by one point. On a
                // collision a level is added. The loop ends when the rows no longer fit the height
                // or a limit is passed. With user stagger levels the level count never changes.
                while ((height >= (currentStaggerLevels * fontHeight)) && fontSizeToUse <= getMaximumFontSize() && currentStaggerLevels <= getMaximumStaggerLevels())
                {
                    createLabelMap(currentStaggerLevels, fontSizeToUse, fontHeight, false);
                    boolean foundCollisions = false;

                    for (int i = 0; i < currentStaggerLevels && !foundCollisions; i++)
                    {
                        foundCollisions = foundHorizontalCollisions(_labelMap.inner[i], containerBounds);
                    }

                    if (!foundCollisions)
                    {
                        numLevels = currentStaggerLevels;
                        fontSizeToUse += 1;
                        fontHeight = calculateFontHeight(fontSizeToUse);
                        continue;
                    }
                    else if (userStagger)
                    {
                        break;
                    }

                    currentStaggerLevels++;
                }

                // Step back from the size one point above the last success. The minimum is the
                // floor when nothing fitted.
                fontSizeToUse = Math.max(fontSizeToUse - 1, getMinimumFontSize());
                fontHeight = calculateFontHeight(fontSizeToUse);
            }
            else
            {
                fontSizeToUse = getFontSize();
                fontHeight = calculateFontHeight(getFontSize());
                if (!userStagger)
                {
                    boolean foundCollisions = false;

                    // With a user font, the fewest levels without collision are chosen.
                    for (int i = 1; i <= Math.min(staggerLevels, getMaximumStaggerLevels()); i++)
                    {
                        createLabelMap(i, fontSizeToUse, fontHeight, false);

                        for (int j = 0; j < i; j++)
                        {
                            foundCollisions = foundHorizontalCollisions(_labelMap.inner[j], containerBounds);
                            if (foundCollisions)
                            {
                                break;
                            }
                        }

                        if (!foundCollisions)
                        {
                            numLevels = i;
                            break;
                        }
                    }
                }
                else
                {
                    numLevels = getNumberOfStaggerLevels();
                }

            }
            // numLevels stays -1 when no level count fitted. The actual stagger levels are then
            // reported as 0.
            if (numLevels > 0)
            {
                createLabelMap(numLevels, fontSizeToUse, fontHeight, false);

                _labelBounds.clear();

                for (int i = 0; i < _visibleLabels.getCount(); i++)
                {
                    // Rebuild the bounds in the original label order from the round-robin map.
                    // Label i sits on level i % numLevels at position i / numLevels, so with 3
                    // levels label 7 is entry 2 of level 1.
                    _labelBounds.add(_labelMap.inner[i % numLevels].inner[i / numLevels]);
                }
            }

            setActualFontSize(fontSizeToUse);
            setActualNumberOfStaggerLevels(Math.max(0, numLevels));
            return numLevels;
        }
        else
        {
            setActualNumberOfStaggerLevels(0);
            // Rotation is needed, so no stagger levels are reported.
            return -1;
        }
    }
    @Override
    public List__1<Rect> determineLabelBounds()
    {
        return null;
    }

    @Override
    public List__1<Rect> createBoundsRectangles()
    {
        return null;
    }

    @Override
    public Size measureLabels(Size availableSize)
    {
        if(getLabelViewport().getIsEmpty() || getLabelDataContext() == null)
        {
            return availableSize;
        }

        getVisibleLabels();

        if(!_locked)
        {
            // While unlocked, the panels are invalidated so getDesiredExtent runs again and can
            // compute the extent and lock the panel.
            getAxis().getChart().invalidatePanels();
        }

        double windowScale = 1.0;
        double chartWidth = getLabelViewport()._width;
        Rect axisWindowRect = getWindowRect();

        if(getAxis() != null && getAxis().getChart() != null && getAxis().getChart().getView() != null)
        {
            chartWidth = getHorizontalView().getSeriesViewerViewContainer()._width;
            // The scale is capped at 1 so a window wider than the data never shrinks the panel
            // below the container width.
            windowScale = Math.min(1.0, getAxis().getChart().getWindowRect()._width);
            axisWindowRect = getAxis().getChart().getWindowRect();
        }

        //panel size is either the axis window rectangle viewport relative to the current scaling or the entire size of the current chart
        final double panelWidth = chartWidth / windowScale;
        final double panelHeight = getLabelViewport()._height;
        // The panel spans the whole zoomed content, not only the visible part. With a container
        // 800 wide, a window width of 0.25 and a window left of 0.5, the panel is 3200 wide and
        // starts at -1600.
        final double panelLeft = 0 - axisWindowRect._left * panelWidth;
        final double panelTop = 0;
        _actualPanelBounds = new Rect(panelLeft, panelTop, panelWidth, panelHeight);

        Size size = new Size(panelWidth, panelHeight);
        return size;
    }

    @Override
    public Size arrangeLabels(Size finalSize)
    {
        // Labels are laid out only after getDesiredExtent has locked the panel with a converged
        // width. Until then the size passes through unchanged.
        if (!_locked)
        {
            return finalSize;
        }

        double width = finalSize.getWidth();
        double height = finalSize.getHeight();
        boolean userFont = isUserFont();
        boolean userAngle = isUserAngle();
        double minFontSize = getMinimumFontSize();
        double maxFontSize = getMaximumFontSize();

        // With nothing to show, the labels are hidden and the actual font size is reported as 0.
        if ((_visibleLabels.getCount() == 0) || getAxis() == null || width <= 0 || height <= 0)
        {
            hideAllLabels();
            setActualFontSize(0);
            return finalSize;
        }
        calculateCategoryWidth();
        double availableCategoryWidth = getAvailableCategoryWidth();
        arrangeTitle(finalSize);
        resolveUserAngle();

        if (shouldRearrangeLabels())
        {
            _labelWindowRectChanged = false;
            _labelViewportSizeChanged = false;

            // The interval is recomputed only after a resize or zoom. Panning keeps the same
            // interval, so the labels do not change density while the view moves.
            getBestMinimumInterval(finalSize.getWidth()); //get the minimum interval here so it stays fixed while we arrange
        }

        // -1 means the measurement failed, so no label is drawn.
        if (_minAxisInterval == -1)
        {
            hideAllLabels();
            setActualFontSize(0);
            return finalSize;
        }

        createTicks();
        arrangeTicks(finalSize);

        // first look for an optimal way to layout the labels

        if (userFont)
        {
            minFontSize = getFontSize();
            maxFontSize = getFontSize();
        }
        double fontSizeToUse = minFontSize;
        FontInfo fontToUse = FontUtil.getFontWithNewFontSize(getFont(), fontSizeToUse);
        double fontHeight = calculateFontHeight(fontSizeToUse);
        double availableHeight = height - getTopMargin() - getAxis().getActualTickLength() - getTitleHeightBounds();

        // This fills the font map entry for the starting size. shouldUseWrapping reads its tallest
        // wrapped height.
        getTallestLabel(availableCategoryWidth, fontToUse);

        if (shouldUseWrapping(availableHeight))
        {
            // Wrapping wins over staggering and rotation. It always uses one level at angle 0.
            setDisplayType(SmartAxisLabelDisplayType.WRAP);

            fontSizeToUse = getBestFontSizeForWrapping(minFontSize, maxFontSize, height);
            Size labelSize = _currentBestFontLabelSize;

            createLabelMapForTextWrapping(fontSizeToUse, labelSize.getHeight());

            _labelBounds.clear();
            for (int i = 0; i < _visibleLabels.getCount(); i++)
            {
                _labelBounds.add(_labelMap.inner[0].inner[i]);
            }

            setActualFontSize(fontSizeToUse);
            setActualAngle(0);
            setActualNumberOfStaggerLevels(1);
            getHorizontalView().arrangeTextBlocksForWrapping(_labelBounds, labelSize, availableCategoryWidth);
            return finalSize;
        }

        int numberOfStaggerLevels;
        // While panning, the font size and stagger levels of the previous layout are reused and
        // only the positions are rebuilt. This skips the full search.
        if (_isPanning)
        {
            numberOfStaggerLevels = getActualNumberOfStaggerLevels();
            if (numberOfStaggerLevels > 0)
            {
                createLabelMap(numberOfStaggerLevels, getActualFontSize(), calculateFontHeight(getActualFontSize()), false);

                _labelBounds.clear();
                for (int i = 0; i < _visibleLabels.getCount(); i++)
                {
                    _labelBounds.add(_labelMap.inner[i % numberOfStaggerLevels].inner[i / numberOfStaggerLevels]);
                }
            }
        }
        else
        {
            // This returns 0 for no labels and -1 when staggering does not apply. Any value of 0
            // or less falls through to rotation.
            numberOfStaggerLevels = determineNumberOfStaggerLevels(width, availableHeight);
        }

        if (numberOfStaggerLevels <= 0)
        {
            if (userAngle)
            {
                double angle = getActualAngle();
                double previousFontSize = fontSizeToUse;
                Rect containerBounds = new Rect(_actualPanelBounds._left, _actualPanelBounds._top, _actualPanelBounds._width, finalSize.getHeight());

                setDisplayType(SmartAxisLabelDisplayType.ROTATE);
                // With a user angle, the font grows one point at a time until the first collision.
                // The last size without a collision is kept. With a user font the loop never runs,
                // so the user's size is used.
                while (fontSizeToUse <= getMaximumFontSize() && !userFont)
                {
                    _labelMap.clear();
                    fontHeight = calculateFontHeight(fontSizeToUse);
                    createLabelMap(1, fontSizeToUse, fontHeight, true);

                    boolean foundCollisions = foundAngledCollisions(_labelMap.inner[0], angle, containerBounds, fontSizeToUse);
                    if (foundCollisions)
                    {
                        break;
                    }

                    previousFontSize = fontSizeToUse;
                    fontSizeToUse++;
                }


                setActualFontSize(previousFontSize);
                setActualAngle(angle);
                FontInfo newFont = FontUtil.getFontWithNewFontSize(getFont(), previousFontSize);
                getHorizontalView().arrangeTextblocksWithRotation(newFont, fontHeight, availableHeight);
                return finalSize;
            }

            setDisplayType(SmartAxisLabelDisplayType.ROTATE);

            double minAngle = 45.0;
            if(isNumber(getMinimumAngle()))
            {
                minAngle = getMinimumAngle();
            }
            double maxAngle = 135.0;
            if(isNumber(getMaximumAngle()))
            {
                maxAngle = getMaximumAngle();
            }

            // Candidate angles are tried in the order 45, 135, 90, and only those inside the
            // allowed range are kept. The defaults 45 to 135 allow all three; a range of 0 to 90
            // leaves 45 and 90.
            IntList angles = new IntList();
            if (minAngle <= 45.0)
            {
                angles.add(45);
            }

            if (maxAngle >= 135.0)
            {
                angles.add(135);
            }

            if (minAngle <= 90.0 && maxAngle >= 90.0)
            {
                angles.add(90);
            }

            if (angles.getCount() == 0)
            {
                hideAllLabels();
                setActualFontSize(0);
                return finalSize;
            }

            int index = 0;
            double angle = angles.inner[index];
            double previousAngle = angles.inner[angles.getCount() - 1];
            double previousFontSize = fontSizeToUse;
            Rect containerBounds = new Rect(_actualPanelBounds._left, _actualPanelBounds._top, _actualPanelBounds._width, finalSize.getHeight());

            // keep track of last successful layout, looking for the combination which produces
            // the largest font size for any of the allowed angles

            boolean foundCollisions = false;
            // At each font size the angles are tried in list order until one fits. A fit raises
            // the font by one point and restarts at the first angle. When every angle collides,
            // the search ends. The result is the largest font that fits at any angle, with ties
            // going to the earlier angle.
            while (fontSizeToUse <= getMaximumFontSize())
            {
                _labelMap.clear();
                fontHeight = calculateFontHeight(fontSizeToUse);
                createLabelMap(1, fontSizeToUse, fontHeight, true);
                foundCollisions = foundAngledCollisions(_labelMap.inner[0], angle, containerBounds, fontSizeToUse);

                if (foundCollisions)
                {
                    index++;

                    if (index < angles.getCount())
                    {
                        angle = angles.inner[index];
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }
                else
                {
                    previousAngle = angle;
                    previousFontSize = fontSizeToUse;

                    if (!userFont)
                    {
                        fontSizeToUse++;
                        index = 0;
                        angle = angles.inner[index];
                        continue;
                    }

                    // A user font is never resized, so the first angle that fits is final.
                    break; // done when user font used
                }
            }

            // A collision that remains at the starting size means no size and angle combination
            // fitted, so the labels are hidden.
            if (foundCollisions && fontSizeToUse == minFontSize)
            {
                hideAllLabels();
                setActualFontSize(0);
                return finalSize;
            }

            setActualFontSize(previousFontSize);

            setActualAngle(previousAngle);
            FontInfo newFont = FontUtil.getFontWithNewFontSize(getFont(), previousFontSize);
            getHorizontalView().arrangeTextblocksWithRotation(newFont, fontHeight, availableHeight);
            return finalSize;

        }
        else
        {
            setDisplayType(SmartAxisLabelDisplayType.STAGGER);
            fontHeight = calculateFontHeight(getActualFontSize());

            // _labelBounds was filled either by determineNumberOfStaggerLevels or by the panning
            // branch above.
            getHorizontalView().arrangeTextblocskWithoutRotation(_labelBounds, fontHeight);
        }

        return finalSize;
    }
}
