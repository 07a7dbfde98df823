/*
 * Maps category indices to horizontal pixel positions and draws a category x axis. getScaledValue
 * and getUnscaledValue convert between item indices and pixels through the window and viewport
 * rectangles. getCategorySize, getGroupSize and getGroupCenter lay out series groups inside one
 * category. renderAxisOverride clears all geometry and label lists, then rebuilds the axis line,
 * strips, major and minor lines and labels from the items source. updateRangeOverride keeps the
 * actual maximum equal to the item count, and any change to the Interval property triggers a fresh
 * render.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.MathUtil;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * 
 * Defines the API for a category x axis UI.  
 * Represents a horizontal category axis on the chart control.
 */
public class CategoryXAxisImplementation extends CategoryAxisBaseImplementation {
	
	private CategoryXAxisView _xView;
	@Override
	public AxisView createView()
	{
		return new CategoryXAxisView(this);
	}
	
	@Override
	public void onViewCreated(AxisView newView)
	{
		super.onViewCreated(newView);
		
		// The cast holds because createView always returns a CategoryXAxisView; the base handling
		// runs first.
		setXView((CategoryXAxisView)newView);
	}
	public CategoryXAxisView setXView(CategoryXAxisView value) {
		return _xView = value;
	}
	public CategoryXAxisView getXView() {
		return _xView;
	}
	
	/**
	 * @hide
	*  Instantiates a new instance of the CategoryXAxis class.
	*/
	public CategoryXAxisImplementation() {
		// Minimum and maximum start at 1, so a source with one item raises no range change on the
		// first update.
		_actualMinimum = 1;
		_actualMaximum = 1;
		this.setMajorLinePositions(new DoubleList());
		this.setDefaultStyleKey(CategoryXAxisImplementation.class);
	}
	private int _actualMinimum;
	
	/**
	 * @hide
	 */
	public int setActualMinimum(int aValue) {
		return _actualMinimum = aValue;
	}
	
	/**
	 * @hide
	 */
	public int getActualMinimum() {
		return _actualMinimum;
	}
	private int _actualMaximum;
	
	/**
	 * @hide
	 */
	public int setActualMaximum(int aValue) {
		return _actualMaximum = aValue;
	}
	
	/**
	 * @hide
	 */
	public int getActualMaximum() {
		return _actualMaximum;
	}
	
	private static final String IntervalPropertyName = "Interval";
	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new HorizontalAxisLabelPanel();
	}

	/**
	 * @hide
	 */
	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect)
	{
		// Pixels per category: viewport width divided by item count times the window fraction.
		// Example: 800 px, 10 items, full window (width 1) gives 80; zoomed to window width 0.5
		// gives 160.
		return viewportRect._width / (this.cachedItemsCount * windowRect._width);
	}

	/**
	 * @hide
	 */
	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect)
	{
		// A NaN gap counts as 0, and other gaps are clamped to [0,1]; overlap is only capped at 1
		// from above.
		double gap = (!Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0.0, 1.0) : 0.0);
		double overlap = 0.0;
		if (!Double.isNaN(this.getOverlap()))
			overlap = Math.min(this.getOverlap(), 1.0);
		else
			overlap = 0.0;
		// Half the gap is taken from the category width, leaving a quarter gap on each side (see
		// the 0.25 * gap offset in getGroupCenter).
		double categorySpace = 1.0 - 0.5 * gap;
		int mode2GroupCount = this.getMode2GroupCount() == 0 ? 1 : this.getMode2GroupCount(); // avoid NaN, Infinity.
		// Groups share the remaining space, and overlap shrinks the denominator. Example: 80 px,
		// gap 0.5, 3 groups, overlap 0 gives 80*0.75/3 = 20; with overlap 1 the denominator is 1,
		// so each group spans 60.
		return this.getCategorySize(windowRect, viewportRect) * categorySpace / (mode2GroupCount - (mode2GroupCount - 1) * overlap);
	}

	/**
	 * @hide
	 */
	@Override
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect)
	{
		// With one group or none, the group sits at the middle of its category.
		double groupCenter = 0.5;
		if (this.getMode2GroupCount() > 1)
		{
			double gap = (!Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0.0, 1.0) : 0.0);
			double overlap = 0.0;
			if (!Double.isNaN(this.getOverlap()))
				overlap = Math.min(this.getOverlap(), 1.0);
			double categorySpace = 1.0 - 0.5 * gap;
			double groupWidth = categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
			double groupSep = (categorySpace - groupWidth) / (this.getMode2GroupCount() - 1);
			// Example: gap 0.5, 2 groups, overlap 0 gives space 0.75, width 0.375 and separation
			// 0.375; centers fall at 0.3125 and 0.6875, or 25 and 55 px of an 80 px category.
			groupCenter = 0.25 * gap + 0.5 * groupWidth + (groupIndex) * groupSep;
		}
		return this.getCategorySize(windowRect, viewportRect) * groupCenter;
	}

    /**
    *  Scrolls item into the view and only if the data item is indexed,
    *  the data item can be scrolled into the view.
    */
	public void scrollIntoView(Object item)
	{
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect unitRect = new Rect(0, 0, 1, 1);
		// Unit window and viewport make getScaledValue return the item's fraction (0..1) of the
		// full axis, in the same space as the window rectangle.
		ScalerParams xParams = new ScalerParams(unitRect, unitRect, this.getIsInverted());
		// The index stays -1 when either rectangle is empty or there is no items source, and then
		// nothing scrolls.
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null 
			? this.getFastItemsSource().indexOf(item) : -1;
		
		double cx = (index > -1) ? this.getScaledValue(index, xParams) : Double.NaN;
		if (!Double.isNaN(cx) && this.getSeriesViewer().getIsSyncReady())
		{
			// if scaledValue is in the right or left 10 percent of the view, move entire view so it is centered near index.
			if (!Double.isNaN(cx))
			{
				// Near the left edge the new left becomes cx - 0.1*width. Example: window left
				// 0.5, width 0.2, cx 0.51 gives left 0.49, putting the item a tenth in from the
				// left.
				if (cx < windowRect._left + .1 * windowRect._width)
				{
					cx += .4 * windowRect._width;
					windowRect.setX(cx - 0.5 * windowRect._width);
				}
				if (cx > windowRect._right - .1 * windowRect._width)
				{
					// Near the right edge the new left becomes cx - 0.9*width, leaving the item a
					// tenth in from the right edge.
					cx -= .4 * windowRect._width;
					windowRect.setX(cx - 0.5 * windowRect._width);
				}
			}						
			// The viewer is notified even when the item was already inside the middle 80 percent;
			// the rectangle is then unchanged.
			this.getSeriesViewer().windowNotify(windowRect);
		}
	}

	/**
	 * @hide
	 */
	@Override
	public double getScaledValue(double unscaledValue, final ScalerParams params)
	{
		// MODE0 spreads items over count-1 steps, so the first and last items land on the edges.
		// Other modes give each item a slot of width 1/count. Example with 5 items: index 4 scales
		// to 1.0 in MODE0 and to 0.8 otherwise.
		int itemCount = this.getCategoryMode() == CategoryMode.MODE0 ? this.cachedItemsCount - 1 : this.cachedItemsCount;
		if (itemCount < 0)
			itemCount = 0;
		// A single item in MODE0 yields itemCount 0 and is placed at the centre (0.5).
		double scaledValue = itemCount >= 1 ? unscaledValue / itemCount : (itemCount == 0 ? 0.5 : Double.NaN);
		if (this.getIsInvertedCached())
			scaledValue = 1.0 - scaledValue;
		// Maps the axis fraction into pixels through the window. Example: window left 0.25, width
		// 0.5, viewport 0..800: fraction 0.5 maps to 800*0.25/0.5 = 400.
		return params.viewportRect._left + params.viewportRect._width * (scaledValue - params.windowRect._left) / params.windowRect._width;
	}

	/**
	 * @hide
	 */
	@Override
	public double getUnscaledValue(double scaledValue, final ScalerParams params)
	{
		return this.getUnscaledValue(scaledValue, params.windowRect, params.viewportRect, this.getCategoryMode());
	}

	/**
	 * @hide
	 */
	@Override
	public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode)
	{
		// This inverts getScaledValue, using a caller-supplied mode. Example: 400 px with the
		// window above gives 0.5, and with 5 items in a non-MODE0 mode that is category 2.5.
		double unscaledValue = windowRect._left + (scaledValue - viewportRect._left) * windowRect._width / viewportRect._width;
		if (this.getIsInvertedCached())
			unscaledValue = 1.0 - unscaledValue;
		int itemCount = categoryMode == CategoryMode.MODE0 ? this.cachedItemsCount - 1 : this.cachedItemsCount;
		if (itemCount < 0)
			itemCount = 0;
		// When itemCount is zero, every pixel maps to category 0.
		return unscaledValue * itemCount;
	}

	/**
	 * @hide
	 */
	@Override
	protected void renderAxisOverride(boolean animateOrStartup)
	{
		super.renderAxisOverride(animateOrStartup);
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
		GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
		GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();
		PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();
		IFastItemsSource fastItemsSource = this.getFastItemsSource();

		// Every render starts from empty geometry and label lists, so the early returns below
		// leave a blank axis.
		this.updateLineVisibility();
		this.clearMarks(axisGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorGeometry);
		this.clearMarks(minorGeometry);
		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();
		this.getMajorLinePositions().clear();
		this.getView().updateLabelPanel(this, windowRect, viewportRect);
		// Empty rectangles drop all text blocks, and the label panel is then cleared.
		if ((windowRect.getIsEmpty() || viewportRect.getIsEmpty()))
		{
			this.getTextBlocks().setCount(0);
		}
		if (this.getTextBlocks().getCount() == 0)
		{
			this.getView().clearLabelPanel();
		}

		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}

		if ((this.getItemsSource() == null || fastItemsSource == null || fastItemsSource.getCount() == 0))
		{
			return;
		}

		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return;
		}

		// The viewport edges are converted to categories and widened outward to whole categories.
		// When inverted, the left edge gives the larger value, so ceil and floor swap roles.
		double visibleMinimum = this.getUnscaledValue(viewportRect._left, xParams);
		double visibleMaximum = this.getUnscaledValue(viewportRect._right, xParams);
		if (this.getIsInverted())
		{
			visibleMinimum = Math.ceil(visibleMinimum);
			visibleMaximum = Math.floor(visibleMaximum);
		}
		else
		{
			visibleMinimum = Math.floor(visibleMinimum);
			visibleMaximum = Math.ceil(visibleMaximum);
		}
		// By default the axis line sits at the viewport bottom; the relative value is measured
		// from the viewport top for the label panel.
		double crossingValue = viewportRect._bottom;
		double relativeCrossingValue = crossingValue - viewportRect._top;
		if (this.getCrossingAxis() != null)
		{
			// Only a numeric y axis moves the crossing; otherwise the bottom default stays.
			NumericYAxisImplementation yAxis = Caster.dynamicCast(this.getCrossingAxis(), NumericYAxisImplementation.class);
			if (yAxis != null)
			{
				ScalerParams yParams = new ScalerParams(windowRect, viewportRect, yAxis.getIsInverted());
				crossingValue = (Double)this.getCrossingValue();
				crossingValue = yAxis.getScaledValue(crossingValue, yParams);
				// The relative value is taken before clamping and then clamped separately to [0,
				// height].
				relativeCrossingValue = crossingValue - viewportRect._top;
				if (crossingValue < viewportRect._top)
				{
					crossingValue = viewportRect._top;
				}
				else
				{
					if (crossingValue > viewportRect._bottom)
					{
						crossingValue = viewportRect._bottom;
					}
				}

				if (relativeCrossingValue < 0)
				{
					relativeCrossingValue = 0;
				}
				else
				{
					if (relativeCrossingValue > viewportRect._height)
					{
						relativeCrossingValue = viewportRect._height;
					}
				}

			}
		}
		// The axis line is drawn at the crossing position after it is clamped into the viewport.
		this.horizontalLine(axisGeometry, crossingValue, viewportRect, axisLinesPathInfo);
		this.getView().setLabelPanelCrossingValue(relativeCrossingValue);

		// render strips, lines, minors.
		double trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		double trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

		// snap minimum and maximum to the interval
		LinearCategorySnapper snapper = new LinearCategorySnapper(trueVisibleMinimum, trueVisibleMaximum, viewportRect._width, this.getInterval(), this.getCategoryMode());
		// Major steps cover the visible range in interval units. Example: visible 3..17 with
		// interval 5 gives first 0 and last 4, so majors fall at categories 0, 5, 10, 15 and 20.
		double firstValue = Math.floor((trueVisibleMinimum - 0) / snapper.getInterval());
		double lastValue = Math.ceil((trueVisibleMaximum - 0) / snapper.getInterval());
		if (!Double.isNaN(firstValue) && !Double.isNaN(lastValue))
		{
			int first = (int)firstValue;
			int last = (int)lastValue;

			double majorValue = this.getScaledValue(0 + first * snapper.getInterval(), xParams);
			this.getView().setLabelPanelInterval(this.getScaledValue(snapper.getInterval(), xParams));

			int viewportPixelRight = (int)Math.ceil(viewportRect._right);
			int viewportPixelLeft = (int)Math.floor(viewportRect._left);
			for (int i = first; i <= last; i++)
			{
				// Each next position becomes the following iteration's majorValue (see the end of
				// the loop), so the step ends chain without gaps.
				double nextMajorValue = this.getScaledValue(0 + (i + 1) * snapper.getInterval(), xParams);

	
				// render strips.
				if (majorValue <= viewportRect._right)
				{
					// Strips go only on even steps, so bands alternate across the axis.
					if (i % 2 == 0) // even
					{
						this.verticalStrip(stripsGeometry, majorValue, nextMajorValue, viewportRect);
					}

					// render major lines.
					this.verticalLine(majorGeometry, majorValue, viewportRect, majorLinesPathInfo);
					this.getMajorLinePositions().add(majorValue);


					// render minor lines.
					if (this.getCategoryMode() != CategoryMode.MODE0 && this.getMode2GroupCount() != 0 && this.getShouldRenderMinorLines())
					{

						// draw category lines.
						for (int categoryNumber = 0; categoryNumber < (int)snapper.getInterval(); categoryNumber++)
						{

							// draw group lines.
							for (int groupNumber = 0; groupNumber < this.getMode2GroupCount(); groupNumber++)
							{
								double center = this.getGroupCenter(groupNumber, windowRect, viewportRect);
								if (this.getIsInverted())
								{
									// When inverted, categories run right to left, so the group
									// offset is negated.
									center = -center;
								}

								double minorValue = this.getScaledValue(categoryNumber + i * snapper.getInterval(), xParams) + center;
								this.verticalLine(minorGeometry, minorValue, viewportRect, minorLinesPathInfo);
							}
						}
					}
				}


				// render labels
				double categoryValue = majorValue;
				if (this.getCategoryMode() != CategoryMode.MODE0)
				{
					double nextCategoryValue = this.getScaledValue(i * snapper.getInterval() + 1.0, xParams);
					// Outside MODE0 the label sits midway between the category start and the next
					// category's start. Example: 100 and 180 px give 140.
					categoryValue = (majorValue + nextCategoryValue) / 2;
				}

				int categoryPixelValue = (int)Math.round(categoryValue);
				// The rounded pixel and outward-rounded bounds keep labels that sit exactly on a
				// viewport edge.
				if (categoryPixelValue >= viewportPixelLeft && categoryPixelValue <= viewportPixelRight) // Math.Round to avoid rouding errors.
				{

					int itemIndex = 0;
					if (snapper.getInterval() >= 1)
					{
						// Example: interval 5 and step 2 label item 10.
						itemIndex = (i * (int)Math.floor(snapper.getInterval()));
					}
					else
					{
						// This tests whether i*interval is a whole number. Example: interval 0.5
						// gives step 3 → 1.5, not whole, so no label; step 4 → item 2.
						if ((i * snapper.getInterval()) * 2 % 2 == 0)
						{
							itemIndex = (int)Math.floor((i * snapper.getInterval()));
						}
						else
						{
							itemIndex = -1;
						}
					}
					if (fastItemsSource != null && itemIndex < fastItemsSource.getCount() && itemIndex >= 0)
					{
						Object dataItem = fastItemsSource.getItem(itemIndex);
						Object labelText = this.getLabel(dataItem);
						// Non-finite positions are skipped, and the text and position lists grow
						// together so they stay index-aligned.
						if (!Double.isNaN(categoryValue) && !Double.isInfinite(categoryValue))
						{
							((List__1)this.getLabelDataContext()).add(labelText);
							this.getLabelPositions().add(new LabelPosition(categoryValue));
						}
					}
				}
				majorValue = nextMajorValue;
			}
		}
		if (this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
		{
			if (this.getCrossingAxis() != null && this.getLabelSettings() != null)
			{
				// Labels placed inside the plot depend on the crossing, so the viewer's panels are
				// invalidated.
				if (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDEBOTTOM)
				{
					this.getSeriesViewer().invalidatePanels();
				}
			}
		}
		this.getView().updateLabelPanelContent(this.getLabelDataContext(), this.getLabelPositions());
		this.renderLabels();
	}

	/**
	 * @hide
	 */
	@Override
	public boolean updateRangeOverride()
	{
		if (this.getFastItemsSource() == null)
			return false;
		int max = this.getFastItemsSource().getCount();
		if (max != this.getActualMaximum())
		{
			// The range event always reports a minimum of 1 to 1, with the old and new item counts
			// as maxima; true is returned only when the count changed.
			AxisRangeChangedEventArgs eventArgs = new AxisRangeChangedEventArgs(1, 1, this.getActualMaximum(), max);
			this.setActualMaximum(max);
			this.raiseRangeChanged(eventArgs);
			return true;
		}
		return false;
	}

	
	/**
	*  Identifies the Interval dependency property.
	*/
	public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Double.class, CategoryXAxisImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback() { 
		public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
			// The change is announced first, then the axis re-renders without animation.
			Caster.dynamicCast(s, CategoryXAxisImplementation.class).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
			Caster.dynamicCast(s, CategoryXAxisImplementation.class).renderAxis(false);
		} 
	}));

	/**
	 * @hide
	*  Gets or sets the interval of values between ticks/labels on the axis.
	*/
	public double setInterval(double aValue) {
		setValue(intervalProperty, Double.valueOf(aValue));
		return aValue;
	}

	/**
	 * @hide
	*  Gets or sets the interval of values between ticks/labels on the axis.
	*/
	public double getInterval() {
		// The default is NaN, which is passed to LinearCategorySnapper unchanged.
		return (Double)this.getValue(intervalProperty);
	}
	
	/**
	 * @hide
	 */
	@Override
	public boolean shouldShareMode(SeriesViewerImplementation chart)
	{
		if (chart == null)
			return false;

		SyncSettings settings = this.getSyncSettings();
		if (settings == null)
			return false;

		// Mode is shared only with a non-null chart when sync settings exist and horizontal sync
		// is on.
		return settings.getSynchronizeHorizontally();
	}

	/**
	 * @hide
	 */
	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.HORIZONTAL;
	}

}
