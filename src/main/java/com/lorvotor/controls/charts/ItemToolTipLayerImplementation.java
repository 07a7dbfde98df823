/*
 * Computes, places and shows item tooltips for chart series near the current pointer position.
 * prepareFrame clears the frame's parallel lists, then fills them through prepareSeries: either
 * for the target series alone, or, when that is not valid, for every valid series followed by
 * antiCollide. prepareSeries either appends one entry to every list or returns before appending
 * anything, which keeps all lists index-aligned. renderFrame walks those aligned lists by index,
 * hides unusable or out-of-view entries, and moves the rest. The three dependency properties each
 * report changes by name, and propertyUpdatedOverride re-renders on any of them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * Internal implementation class for the ItemToolTipLayer API class
 */
public class ItemToolTipLayerImplementation extends AnnotationLayerImplementation
{
	/** 
	 * The name used for the TargetSeries property
	 */
	public static final String TargetSeriesPropertyName = "TargetSeries";

	/** 
	 * Identifies the TargetSeries dependency property.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register(TargetSeriesPropertyName, SeriesImplementation.class, ItemToolTipLayerImplementation.class, new PropertyMetadata((SeriesImplementation)null, new PropertyChangedCallback() {
				// Forwards the change as a named property notification carrying the old and new
				// values; the default value is null.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
					((ItemToolTipLayerImplementation)d).raisePropertyChanged(TargetSeriesPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));

	/** 
	 * The name used for the UseInterpolation property
	 */
	public static final String UseInterpolationPropertyName = "UseInterpolation";

	/** 
	 * Identifies the UseInterpolation dependency property.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(UseInterpolationPropertyName, Boolean.class, ItemToolTipLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
				// Same forwarding as TargetSeries; the registered default is false.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
					((ItemToolTipLayerImplementation)d).raisePropertyChanged(UseInterpolationPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));

	/** 
	 * The name used for the SkipUnknownValues property
	 */
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";

	/** 
	 * Identifies the SkipUnknownValues dependency property.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(SkipUnknownValuesPropertyName, Boolean.class, ItemToolTipLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
				// Same forwarding as TargetSeries; the registered default is true.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
					((ItemToolTipLayerImplementation)d).raisePropertyChanged(SkipUnknownValuesPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));


	/**
	 * Spreads overlapping tooltips vertically in the frame's actual coordinates, leaving X
	 * untouched and entries with a NaN coordinate unchanged.
	 */
	private void antiCollide(ItemTooltipLayerFrame frame)
	{
		final List__1<ItemTooltipCollisionInfo> infos = new List__1<ItemTooltipCollisionInfo>(new TypeInfo(ItemTooltipCollisionInfo.class));
		for (int i = 0; i < frame.getActualTooltipXCoords().getCount(); ++i)
		{
			ItemTooltipCollisionInfo info = new ItemTooltipCollisionInfo();
			// The index links each info back to its slot in the frame lists for the write-back at
			// the end.
			info.setIndex(i);
			info.setPosition(new Point(frame.getActualTooltipXCoords().inner[i], frame.getActualTooltipYCoords().inner[i]));
			info.setWidth(frame.getTooltipWidths().inner[i]);
			info.setHeight(frame.getTooltipHeights().inner[i]);
			// The clamped anchor Y breaks ties when two tooltips share the same placed Y.
			info.setOrder(frame.getTooltipYCoords().inner[i]);

			// NaN placements stay out of the collision pass, so they keep their NaN and
			// renderFrame hides them.
			if (!(Double.isNaN(info.getPosition().getX())) && !(Double.isNaN(info.getPosition().getY())))
			{
				infos.add(info);
			}
		}

		// Sorts top to bottom by placed Y, then by anchor Y, so that both passes below can compare
		// neighbours only.
		infos.sort(new Func__3<ItemTooltipCollisionInfo, ItemTooltipCollisionInfo, Integer>() {
			public Integer invoke(ItemTooltipCollisionInfo q1, ItemTooltipCollisionInfo q2) {
				if (q1.getPosition().getY() < q2.getPosition().getY()) {
					return -1;
				} else if (q1.getPosition().getY() > q2.getPosition().getY()) {
					return 1;
				} else if (q1.getOrder() < q2.getOrder()) {
					return -1;
				} else if (q1.getOrder() > q2.getOrder()) {
					return 1;
				}
				return 0;
			}
		});

		// Nothing moves unless at least one adjacent pair in sorted order overlaps.
		if (collisionsExist(infos))
		{
			Rect plotAreaRect = getView().getViewport();

			// push down tooltips that collide with the one before them in the list
			for (int i = 0; i < infos.getCount() - 1; ++i)
			{
				ItemTooltipCollisionInfo info1 = infos.inner[i];
				ItemTooltipCollisionInfo info2 = infos.inner[i + 1];

				Rect rect1 = new Rect(info1.getPosition().getX(), info1.getPosition().getY(), info1.getWidth(), info1.getHeight());
				Rect rect2 = new Rect(info2.getPosition().getX(), info2.getPosition().getY(), info2.getWidth(), info2.getHeight());

				// The second test catches a previous tooltip that an earlier step pushed below
				// this one. Example: both are 30 high, at Y 100 and 110, and overlap; the second
				// moves to 131, one unit under the first's bottom at 130.
				if (rect1.intersectsWith(rect2) || rect1._top > rect2._bottom)
				{
					// Only Y changes, so a push can move a tooltip past others that share no X
					// range.
					info2.setPosition(new Point(info2.getPosition().getX(), rect1._bottom + 1));
				}
			}

			// check to see if moving the last element outside of view
			if (infos.inner[infos.getCount() - 1].getPosition().getY() + infos.inner[infos.getCount() - 1].getHeight() > plotAreaRect._height)
			{
				// Shifts the last tooltip up by the amount its bottom edge exceeds the viewport
				// height. Example: Y 180, height 30 and viewport height 200 give an excess of 10,
				// so Y becomes 170.
				infos.inner[infos.getCount() - 1].setPosition(new Point(infos.inner[infos.getCount() - 1].getPosition().getX(), infos.inner[infos.getCount() - 1].getPosition().getY() - (infos.inner[infos.getCount() - 1].getPosition().getY() + infos.inner[infos.getCount() - 1].getHeight() - plotAreaRect._height)));
			}

			// The upward pass starts from the possibly shifted last tooltip. Each earlier
			// neighbour that overlaps it, or whose bottom lies below its top, is moved so that its
			// bottom sits one unit above that top.
			for (int i = infos.getCount() - 1; i >= 1; --i)
			{
				ItemTooltipCollisionInfo info1 = infos.inner[i];
				ItemTooltipCollisionInfo info2 = infos.inner[i - 1];

				Rect rect1 = new Rect(info1.getPosition().getX(), info1.getPosition().getY(), info1.getWidth(), info1.getHeight());
				Rect rect2 = new Rect(info2.getPosition().getX(), info2.getPosition().getY(), info2.getWidth(), info2.getHeight());

				if (rect1.intersectsWith(rect2) || rect1._top < rect2._bottom)
				{
					info2.setPosition(new Point(info2.getPosition().getX(), rect1._top - (rect2._height + 1)));
				}
			}


			// Writes positions back through the stored index, because the list order no longer
			// matches the frame order.
			for (int i = 0; i < infos.getCount(); ++i)
			{
				int actualIndex = infos.inner[i].getIndex();
				frame.getActualTooltipXCoords().inner[actualIndex] = infos.inner[i].getPosition().getX();
				frame.getActualTooltipYCoords().inner[actualIndex] = infos.inner[i].getPosition().getY();
			}
		}
	}

	/**
	 * Reports whether any adjacent pair, in the list's current order, has intersecting rectangles.
	 */
	private boolean collisionsExist(List__1<ItemTooltipCollisionInfo> list)
	{
		// With no entries or one entry there is nothing to collide.
		if (list.getCount() <= 1)
		{
			return false;
		}
		getView().getViewport();
		for (int i = 0; i < list.getCount() - 1; ++i)
		{
			ItemTooltipCollisionInfo info1 = list.inner[i];
			ItemTooltipCollisionInfo info2 = list.inner[i + 1];

			Rect rect1 = new Rect(info1.getPosition().getX(), info1.getPosition().getY(), info1.getWidth(), info1.getHeight());
			Rect rect2 = new Rect(info2.getPosition().getX(), info2.getPosition().getY(), info2.getWidth(), info2.getHeight());

			if (rect1.intersectsWith(rect2))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds one tooltip entry for a series, using the pool container at itemIndex. It returns
	 * without touching the frame when the category position is invalid or the view refuses to
	 * configure the tooltip.
	 */
	private void prepareSeries(SeriesImplementation series, ItemTooltipLayerFrame frame, boolean interpolate, boolean skipUnknowns, int itemIndex)
	{
		// Check the category value is valid
		Tuple__2<Boolean, Point> categoryPosition = getCategoryPosition(series);
		if (!categoryPosition.getItem1())
		{
			return;
		}

		// Item2 is the category position checked above; the series turns it into the on-screen
		// value position, optionally interpolated and skipping unknowns.
		Point pos = series.getSeriesValuePosition(categoryPosition.getItem2(), interpolate, skipUnknowns);
		Pool__1 containerPool = getItemTooltipView().getContainerPool();
		Object tooltipObject = getTooltipObject(series);
		// With interpolation the item is looked up at the raw pointer position; otherwise it is
		// looked up at the world form of the series value position.
		Point targetPosition = interpolate ? currentPosition : toWorldPosition(pos);
		Object item = series.getItem(targetPosition);
		Object container = containerPool.getItem(itemIndex);
		Rect viewportRect = getView().getViewport();

		DataContext context;
		// A series-built context is used only for the default tooltip and a non-null item;
		// otherwise a plain context is built, and it may hold a null item.
		if (series.getIsDefaultToolTipSelected() && item != null)
		{
			context = series.getTooltipContext(item);
		}
		else
		{
			context = new DataContext();
			context.setItem(item);
			context.setSeries(series);
		}

		// Configure the tooltip
		if (!getItemTooltipView().configureTooltip(series, container, tooltipObject, context))
		{
			return;
		}

		Size size = getItemTooltipView().getTooltipSize(container, tooltipObject, context);

		frame.getTooltipContainers().add(container);
		frame.getTooltipDataContexts().add(context);
		frame.getTooltipObjects().add(tooltipObject);
		// The anchor is clamped into the viewport. Example: with the viewport from 0 to 500, an X
		// of -5 becomes 0.
		frame.getTooltipXCoords().add(Math.min(Math.max(pos.getX(), viewportRect._left), viewportRect._right));
		frame.getTooltipYCoords().add(Math.min(Math.max(pos.getY(), viewportRect._top), viewportRect._bottom));

		// Places the tooltip 10 units right of the point and flips it to end 10 units left of the
		// point if it would overflow on the right. Example: point 480, width 50, right edge 500
		// gives 490, which overflows, so the result is 490-50-20 = 420.
		double actualX = pos.getX() + 10;
		if (actualX + size.getWidth() > viewportRect._right)
		{
			actualX = actualX - size.getWidth() - 20;
		}
		// The left clamp runs after the flip, so a wide tooltip may still extend past the right
		// edge.
		if (actualX < viewportRect._left)
		{
			actualX = viewportRect._left;
		}
		frame.getActualTooltipXCoords().add(actualX);

		// Places the tooltip 10 units above the point. If its bottom would pass the viewport
		// bottom, it is set 10 above that bottom; finally it is clamped to the top. Example: point
		// 50, height 80, top 0 gives -40, which is clamped to 0.
		double actualY = pos.getY() - size.getHeight() - 10;
		if (actualY + size.getHeight() > viewportRect._bottom)
		{
			actualY = viewportRect._bottom - size.getHeight() - 10;
		}
		if (actualY < viewportRect._top)
		{
			actualY = viewportRect._top;
		}
		frame.getActualTooltipYCoords().add(actualY);

		frame.getTooltipWidths().add(size.getWidth());
		frame.getTooltipHeights().add(size.getHeight());
		
		// The leader brush falls back from the layer's actual brush, to its brush, to the series'
		// actual brush.
		Brush brush = getActualBrush();
		if(brush == null)
		{
			brush = getBrush();
		}
		if(brush == null)
		{
			brush = series.getActualBrush();
		}

		frame.getLeaderBrushes().add(brush);
	}

	private Object getTooltipObject(SeriesImplementation series)
	{
		return series.getToolTip();
	}

	/** 
	 * Creates the view for this layer.
	 * @return A ItemToolTipLayerView instance.
	 */
	protected SeriesView createView()
	{
		return new ItemToolTipLayerView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// prepareFrame and prepareSeries read this cast view through getItemTooltipView, so it
		// must be set before any frame is prepared.
		setItemTooltipView((ItemToolTipLayerView)view);
	}

	/**
	 * The view that owns the container pool and the configure, size, hide and move operations.
	 */
	private ItemToolTipLayerView _itemTooltipView;

	protected ItemToolTipLayerView setItemTooltipView(ItemToolTipLayerView value)
	{
		_itemTooltipView = value; return value;
	}

	protected ItemToolTipLayerView getItemTooltipView()
	{
		return _itemTooltipView;
	}

	/** 
	 * Initializes a new instance of the <see cref="ItemToolTipLayerImplementation"/> class
	 */
	public ItemToolTipLayerImplementation()
	{
		// create the tooltip layer frames
		ItemTooltipLayerFrame current = new ItemTooltipLayerFrame();
		// Separate previous, current and transition frames are handed to the base class.
		ItemTooltipLayerFrame previous = new ItemTooltipLayerFrame();
		ItemTooltipLayerFrame transition = new ItemTooltipLayerFrame();
		getTransitionDuration();

		setPreviousFrame(previous);
		setCurrentFrame(current);
		setTransitionFrame(transition);

		this.setDefaultStyleKey(ItemToolTipLayerImplementation.class);
	}

	/** 
	 * Gets a value indicating whether default tooltip behavior is disabled.
	 */
	public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		// Always true, for every instance.
		return true;
	}

	/** 
	 * Gets or sets the series that item tooltips will display values from.
	 */
	public SeriesImplementation setTargetSeries(SeriesImplementation value)
	{
		setValue(ItemToolTipLayerImplementation.targetSeriesProperty, value); return value;
	}
	public SeriesImplementation getTargetSeries()
	{
		return (SeriesImplementation)getValue(ItemToolTipLayerImplementation.targetSeriesProperty);
	}

	/** 
	 * Gets or sets whether to interpolate the axis value along the series on which the tooltip appears.
	 */
	public boolean setUseInterpolation(boolean value)
	{
		setValue(ItemToolTipLayerImplementation.useInterpolationProperty, value); return value;
	}
	public boolean getUseInterpolation()
	{
		return (Boolean)getValue(ItemToolTipLayerImplementation.useInterpolationProperty);
	}

	/** 
	 * Gets or sets whether unknown values on the series will be skipped and connected by interpolation.
	 */
	public boolean setSkipUnknownValues(boolean value)
	{
		setValue(ItemToolTipLayerImplementation.skipUnknownValuesProperty, value); return value;
	}
	public boolean getSkipUnknownValues()
	{
		return (Boolean)getValue(ItemToolTipLayerImplementation.skipUnknownValuesProperty);
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A null name is ignored after the base class has handled it.
		if (propertyName == null)
		{
			return;
		}

		// re-render when one of the layer's own properties changes
		switch (propertyName)
		{
			// Any of the layer's own three properties triggers a render that resets scales.
			case TargetSeriesPropertyName :
			case UseInterpolationPropertyName :
			case SkipUnknownValuesPropertyName :
				renderSeries(true);
				break;
		}
	}

	/** 
	 * When overridden, gets called whenever a dependent series is rendered to
	 * ensure that the visuals for this are in sync.
	 * @param series A reference to the series that has rendered.
	 * @param resetScales Whether scales should be reset.
	 */
	protected void onDependentSeriesRender(SeriesImplementation series, boolean resetScales)
	{
		// ensure that the target series if specified is what it says it is - otherwise ignore series events
		if (getTargetSeries() != null && getTargetSeries() != series || getContentInfo().getIsDirty())
		{
			// Reached when a target is set and differs from the rendering series, or whenever
			// content info is dirty. Because && binds tighter than ||, a dirty state returns even
			// with no target set.
			return;
		}

		// The series' resetScales flag is passed through unchanged.
		renderSeries(resetScales);
	}

	protected boolean isSeriesValid(SeriesImplementation series)
	{
		if (!super.isSeriesValid(series))
		{
			return false;
		}

		// Check the category value is valid
		Tuple__2<Boolean, Point> categoryPosition = getCategoryPosition(series);
		// A series also fails when its category position is invalid; prepareSeries repeats the
		// same check.
		if (!categoryPosition.getItem1())
		{
			return false;
		}

		return true;
	}

	/** 
	 * When overridden prepares the next frame of animation.
	 * @param frame The frame that will be prepared.
	 * @param view The view that will be associated to the frame.
	 */
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);

		// The cast assumes frames come from the constructor's ItemTooltipLayerFrame instances.
		ItemTooltipLayerFrame tooltipFrame = (ItemTooltipLayerFrame)frame;
		Pool__1 containerPool = getItemTooltipView().getContainerPool();
		boolean interpolate = getUseInterpolation();
		boolean skipUnknowns = getSkipUnknownValues();

		// clear all lists
		tooltipFrame.getTooltipYCoords().clear();
		// All lists are cleared together so that the entries appended below start aligned at index
		// zero.
		tooltipFrame.getTooltipContainers().clear();
		tooltipFrame.getTooltipXCoords().clear();
		tooltipFrame.getActualTooltipYCoords().clear();
		tooltipFrame.getActualTooltipXCoords().clear();
		tooltipFrame.getTooltipObjects().clear();
		tooltipFrame.getTooltipDataContexts().clear();
		tooltipFrame.getTooltipWidths().clear();
		tooltipFrame.getTooltipHeights().clear();
		tooltipFrame.getLeaderBrushes().clear();
		
		// Check the current position is valid
		if (Double.isNaN(currentPosition.getX()) && Double.isNaN(currentPosition.getY()))
		{
			// hide tooltips when there is no current position
			containerPool.setCount(0);
			// Only both coordinates being NaN clears the pool; a single NaN coordinate continues
			// on to the series.
			return;
		}


		int i = 0;
		// When the target series is not valid, every valid series gets a tooltip and
		// anti-collision runs. A valid target gets exactly one tooltip and no anti-collision.
		if (!isSeriesValid(getTargetSeries()))
		{
			IEnumerator__1 seriesEnum = getSeriesViewer().getSeries().getEnumerator();
			while (seriesEnum.moveNext())
			{
				SeriesImplementation series = (SeriesImplementation)seriesEnum.getCurrent();
				if (!isSeriesValid(series))
				{
					continue;
				}
				// i counts valid series and is the pool slot each one uses, whether or not
				// prepareSeries adds an entry.
				prepareSeries(series, tooltipFrame, interpolate, skipUnknowns, i);
				++i;
			}

			antiCollide(tooltipFrame);
		}
		else
		{
			prepareSeries(getTargetSeries(), tooltipFrame, interpolate, skipUnknowns, i);
			++i;
		}

		// Sizes the pool to the number of slots handed out above.
		containerPool.setCount(i);
	}

	/** 
	 * When overridden applies the next frame of animation.
	 * @param frame The frame that will be rendered.
	 * @param view The view that will be associated to the frame.
	 */
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);

		ItemTooltipLayerFrame tooltipFrame = (ItemTooltipLayerFrame)frame;

		// The count comes from one list and indexes all of them, which relies on prepareSeries
		// appending to each list in step.
		int count = tooltipFrame.getTooltipYCoords().getCount();
		double left = view.getViewport()._left;
		double right = view.getViewport()._right;
		double top = view.getViewport()._top;
		double bottom = view.getViewport()._bottom;

		// place tooltips in position or hide them if they are out of bounds
		for (int i = 0; i < count; i++)
		{
			// A NaN anchor or placement coordinate, checked one coordinate at a time, hides that
			// container.
			if (Double.isNaN(tooltipFrame.getTooltipXCoords().inner[i]))
			{
				getItemTooltipView().hideContainer(tooltipFrame.getTooltipContainers().inner[i]);
				continue;
			}

			if (Double.isNaN(tooltipFrame.getTooltipYCoords().inner[i]))
			{
				getItemTooltipView().hideContainer(tooltipFrame.getTooltipContainers().inner[i]);
				continue;
			}

			if (Double.isNaN(tooltipFrame.getActualTooltipXCoords().inner[i]))
			{
				getItemTooltipView().hideContainer(tooltipFrame.getTooltipContainers().inner[i]);
				continue;
			}

			if (Double.isNaN(tooltipFrame.getActualTooltipYCoords().inner[i]))
			{
				getItemTooltipView().hideContainer(tooltipFrame.getTooltipContainers().inner[i]);
				continue;
			}

			// A missing tooltip object or data context also hides the container.
			if (tooltipFrame.getTooltipObjects().inner[i] == null || tooltipFrame.getTooltipDataContexts().inner[i] == null)
			{
				getItemTooltipView().hideContainer(tooltipFrame.getTooltipContainers().inner[i]);
				continue;
			}

			double actualX = tooltipFrame.getActualTooltipXCoords().inner[i];
			double actualY = tooltipFrame.getActualTooltipYCoords().inner[i];
			double width = tooltipFrame.getTooltipWidths().inner[i];
			double height = tooltipFrame.getTooltipHeights().inner[i];

			boolean shouldHide = false;
			// Each edge allows one unit of overshoot. Example: left 0 with actualX -0.5 is kept,
			// while -2 hides the tooltip.
			if (actualX < left)
			{
				if (Math.abs(actualX - left) > 1)
				{
					shouldHide = true;
				}
			}
			if (actualY < top)
			{
				if (Math.abs(actualY - top) > 1)
				{
					shouldHide = true;
				}
			}
			if (actualX + width > right)
			{
				if (Math.abs(actualX + width - right) > 1)
				{
					shouldHide = true;
				}
			}
			if (actualY + height > bottom)
			{
				if (Math.abs(actualY + height - bottom) > 1)
				{
					shouldHide = true;
				}
			}

			if (shouldHide)
			{
				getItemTooltipView().hideContainer(tooltipFrame.getTooltipContainers().inner[i]);
				continue;
			}

			Object positionFrom = tooltipFrame.getTooltipContainers().inner[i];
			// Passes the top-left of the box spanning anchor and placement, plus the
			// anchor-minus-placement offset. Example: anchor X 300 and placed X 310 give previousX
			// 300 and deltaX -10.
			double previousX = Math.min(tooltipFrame.getActualTooltipXCoords().inner[i], tooltipFrame.getTooltipXCoords().inner[i]);
			double previousY = Math.min(tooltipFrame.getActualTooltipYCoords().inner[i], tooltipFrame.getTooltipYCoords().inner[i]);
			double deltaX = tooltipFrame.getTooltipXCoords().inner[i] - tooltipFrame.getActualTooltipXCoords().inner[i];
			double deltaY = tooltipFrame.getTooltipYCoords().inner[i] - tooltipFrame.getActualTooltipYCoords().inner[i];

			getItemTooltipView().moveTooltip(positionFrom, previousX, previousY, deltaX, deltaY);
		}
	}
}
