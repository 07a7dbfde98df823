/*
 * Highlights the category item at the layer's current position, either as a marker at the series
 * value or as a band across the plot area, for one target series or for every valid series in the
 * viewer. Each dependency property forwards its changes to raisePropertyChanged under the same
 * name that propertyUpdatedOverride switches on, which caches some values in private fields and
 * re-renders. prepareFrame clears the frame and calls prepareSeries per series; that method
 * chooses a point or band highlight and hands off to preparePoint or prepareRect, which add
 * ItemHighlightFrameRect entries keyed by the series' hashCode. renderFrame then maps those
 * entries onto pooled marker controls and rectangles from the view created in createView and
 * stored by onViewCreated.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class CategoryItemHighlightLayerImplementation extends AnnotationLayerImplementation
{
	/**
	* Initializes a new instance of the <see cref="CategoryItemHighlightLayerImplementation"/> class.
	*/
	public CategoryItemHighlightLayerImplementation ( )
	{
		// Separate frame objects are created for the previous, current and transition slots, so
		// each slot holds its own rect collection.
		CategoryItemHighlightLayerFrame previousFrame = new CategoryItemHighlightLayerFrame();
		CategoryItemHighlightLayerFrame currentFrame = new CategoryItemHighlightLayerFrame();
		CategoryItemHighlightLayerFrame transitionFrame = new CategoryItemHighlightLayerFrame();
	
		setPreviousFrame(previousFrame);
		setCurrentFrame(currentFrame);
		setTransitionFrame(transitionFrame);
		setDefaultStyleKey(CategoryItemHighlightLayerImplementation.class);		
	}
	/**
	* Creates the type specific view for the series.
	* @return The type specific view.
	*/
	@Override 
	protected SeriesView createView ( )
	{
		// onViewCreated casts the view to this type, so this method and that cast must stay in
		// step.
		return new CategoryItemHighlightLayerView(this);
	}
	/**
	* Called when the view for this layer has been created.
	* @param view
	*/
	@Override 
	public void onViewCreated (SeriesView view )
	{
		super.onViewCreated(view);
	
		// getItemView returns null until this runs; preparePoint, prepareRect and renderFrame all
		// dereference it.
		setItemView((CategoryItemHighlightLayerView)view);
	}
	protected CategoryItemHighlightLayerView setItemView (CategoryItemHighlightLayerView value )
	{
		_itemView = value;
		return value;
	}
	private CategoryItemHighlightLayerView _itemView;
	
	protected CategoryItemHighlightLayerView getItemView ( )
	{
	        return _itemView;
	}
	
	/**
	* Identifies the TargetSeries dependency property.
	*/
	public static final String TargetSeriesPropertyName = "TargetSeries";
    /**
     * Default null means no target, in which case prepareFrame highlights every valid series.
     */
    public static DependencyProperty targetSeriesProperty = 
        DependencyProperty.register(TargetSeriesPropertyName,
            SeriesImplementation.class, 
            CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(
                null,
                new PropertyChangedCallback() 
                {
                    @Override 
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                    {
		                ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged(
		                TargetSeriesPropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
	
	public SeriesImplementation setTargetSeries (SeriesImplementation value )
	{
		setValue(targetSeriesProperty, value);
		return value;
	}
	
	public SeriesImplementation getTargetSeries ( )
	{
	    return (SeriesImplementation)getValue(CategoryItemHighlightLayerImplementation.targetSeriesProperty);
	}
	
	/**
	* Identifies the UseInterpolation dependency property.
	*/
	public static final String UseInterpolationPropertyName = "UseInterpolation";
    /**
     * Default false matches the initial value of the cached _useInterpolation field.
     */
    public static DependencyProperty useInterpolationProperty = 
        DependencyProperty.register(UseInterpolationPropertyName,
            Boolean.class, 
            CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(
                false,
                new PropertyChangedCallback() 
                {
                    @Override 
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                    {
		                ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged(
		                UseInterpolationPropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
	
	public boolean setUseInterpolation (boolean value )
	{
		setValue(useInterpolationProperty, value);
		return value;
	}
	
	public boolean getUseInterpolation ( )
	{
	    return (Boolean)(getValue(CategoryItemHighlightLayerImplementation.useInterpolationProperty));
	}
	
	/**
	* Identifies the HighlightType dependency property.
	*/
	public static final String HighlightTypePropertyName = "HighlightType";
    /**
     * Default AUTO lets prepareSeries choose marker or band from the series' category mode; SHAPE
     * and MARKER force one or the other.
     */
    public static DependencyProperty highlightTypeProperty = 
        DependencyProperty.register(HighlightTypePropertyName,
            CategoryItemHighlightType.class, 
            CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(
                CategoryItemHighlightType.AUTO,
                new PropertyChangedCallback() 
                {
                    @Override 
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                    {
		                ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged(
		                HighlightTypePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
	
	public CategoryItemHighlightType setHighlightType (CategoryItemHighlightType value )
	{
		setValue(highlightTypeProperty, value);
		return value;
	}
	
	public CategoryItemHighlightType getHighlightType ( )
	{
	    return (CategoryItemHighlightType)(getValue(CategoryItemHighlightLayerImplementation.highlightTypeProperty));
	}
	
	/**
	* Identifies the MarkerTemplate dependency property.
	*/
	public static final String MarkerTemplatePropertyName = "MarkerTemplate";
    /**
     * Default null; when set, preparePoint uses this template instead of the one resolved from the
     * series.
     */
    public static DependencyProperty markerTemplateProperty = 
        DependencyProperty.register(MarkerTemplatePropertyName,
            DataTemplate.class, 
            CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(
                null,
                new PropertyChangedCallback() 
                {
                    @Override 
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                    {
		                ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged(
		                MarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
	
	public DataTemplate setMarkerTemplate (DataTemplate value )
	{
		setValue(markerTemplateProperty, value);
		return value;
	}
	
	public DataTemplate getMarkerTemplate ( )
	{
	    return (DataTemplate)(getValue(CategoryItemHighlightLayerImplementation.markerTemplateProperty));
	}
	
	/**
	* Identifies the BandHighlightWidth dependency property.
	*/
	public static final String BandHighlightWidthPropertyName = "BandHighlightWidth";
    /**
     * Default 10 matches the initial _mode0HighlightWidth; it sets the band width only for MODE0
     * series, as other modes take the axis group size.
     */
    public static DependencyProperty bandHighlightWidthProperty = 
        DependencyProperty.register(BandHighlightWidthPropertyName,
            Double.class, 
            CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(
                (double)10,
                new PropertyChangedCallback() 
                {
                    @Override 
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                    {
		                ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged(
		                BandHighlightWidthPropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
	
	public double setBandHighlightWidth (double value )
	{
		setValue(bandHighlightWidthProperty, value);
		return value;
	}
	
	public double getBandHighlightWidth ( )
	{
	    return (Double)(getValue(CategoryItemHighlightLayerImplementation.bandHighlightWidthProperty));
	}
	
	/**
	* Identifies the SkipUnknownValues dependency property.
	*/
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";
    /**
     * Default true matches the initial _skipUnknownValues field.
     */
    public static DependencyProperty skipUnknownValuesProperty = 
        DependencyProperty.register(SkipUnknownValuesPropertyName,
            Boolean.class, 
            CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(
                true,
                new PropertyChangedCallback() 
                {
                    @Override 
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
                    {
		                ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged(
		                SkipUnknownValuesPropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
	
	public boolean setSkipUnknownValues (boolean value )
	{
		setValue(skipUnknownValuesProperty, value);
		return value;
	}
	
	public boolean getSkipUnknownValues ( )
	{
	    return (Boolean)(getValue(CategoryItemHighlightLayerImplementation.skipUnknownValuesProperty));
	}
	
	/**
	 * These mirror UseInterpolation, SkipUnknownValues and BandHighlightWidth and are refreshed in
	 * propertyUpdatedOverride; renderPoint and the band branch of prepareSeries read these fields
	 * rather than the properties.
	 */
	private boolean _useInterpolation = false;	
	private boolean _skipUnknownValues = true;
	private double _mode0HighlightWidth = 10;
	
	/**
	* Called when any of dependent series have been rendered. This will render the category
	* item highlight layer attached to the series if necessary.
	* @param series
	* @param animate
	*/
	@Override 
	protected void onDependentSeriesRender (SeriesImplementation series, boolean animate )
	{
		// Renders only when there is no target or the rendered series is the target, and only
		// while the content is not dirty.
		if ((this.getTargetSeries() == null || this.getTargetSeries() == series) && !this.getContentInfo().getIsDirty())
			this.renderSeries(animate);		
	}
	/**
	* Gets whether the given series is valid for rendering its marker here.
	* @param series
	* @return Whether the series is valid.
	*/
	@Override 
	protected boolean isSeriesValid (SeriesImplementation series )
	{
		if (!super.isSeriesValid(series))
			return false;
	
		// A series counts as valid only if the base check passes and a category position can be
		// found for it; Item1 is that success flag.
		Tuple__2<Boolean, Point> res = getCategoryPosition(series);
		if (!res.getItem1())
			return false;
	
		return true;
	}
	@Override 
	protected void prepareFrame (Frame frame, SeriesView view )
	{
		super.prepareFrame(frame, view);
	
		CategoryItemHighlightLayerFrame f = (CategoryItemHighlightLayerFrame)frame;
	
		boolean useInterpolation = this.getUseInterpolation();
	
		// Clearing comes before the early return, so a missing position yields an empty frame and
		// renderFrame then sets both pool counts to zero, removing old highlights.
		f.getRects().clear();
	
		// Returns only when both coordinates are NaN; a position with one NaN coordinate still
		// goes on to prepareSeries.
		if (Double.isNaN(currentPosition.getX()) && Double.isNaN(currentPosition.getY()))
			return;
	
		// An invalid target falls back to every valid series in the viewer; a valid target is the
		// only series prepared.
		if (!isSeriesValid(this.getTargetSeries()))
		{
			// render all series
			for (IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries().getEnumerator(); en.moveNext(); )
			{
				SeriesImplementation series = en.getCurrent();
				if (isSeriesValid(series))
				{
					this.prepareSeries(series, f, useInterpolation);
				}		
			}		
		}
		else
		{
			// render only the target
			this.prepareSeries(getTargetSeries(), f, useInterpolation);		
		}	
	}
	/**
	* Called when a property value has been updated.
	* @param sender
	* @param propertyName
	* @param oldValue
	* @param newValue
	*/
	@Override 
	protected void propertyUpdatedOverride (Object sender, String propertyName, Object oldValue, Object newValue )
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		// The property-name constants are compile-time strings, so they can serve as case labels;
		// names not listed here cause no re-render from this override.
		switch (propertyName)
		{
			case TargetSeriesPropertyName:
				this.renderSeries(true);
				break;
			case UseInterpolationPropertyName:
				// Unboxes the new value into the cache that renderPoint reads.
				_useInterpolation = (Boolean)newValue;
				this.renderSeries(true);
				break;
			case HighlightTypePropertyName:
				this.renderSeries(true);
				break;
			case BandHighlightWidthPropertyName:
				// Reads through the getter, which returns the value just stored, into the field
				// the band branch of prepareSeries uses.
				_mode0HighlightWidth = this.getBandHighlightWidth();
				this.renderSeries(true);
				break;
			case SkipUnknownValuesPropertyName:
				_skipUnknownValues = (Boolean)newValue;
				this.renderSeries(true);
				break;
		}		
	}
	private void prepareSeries (SeriesImplementation series, CategoryItemHighlightLayerFrame f, boolean useInterpolation )
	{
		// Without a view or with an empty window or viewport there is nothing to map to, so no
		// entry is added for this series.
		if (this.getView() == null || this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
			return;
	
		// Only category or financial series are highlighted; the cast below relies on such series
		// implementing IHasCategoryAxis.
		if (!series.getIsCategory() && !series.getIsFinancial()) 
		{
			return;
		}
	
		IHasCategoryAxis cat = (IHasCategoryAxis)series;		
	
		if (cat.getAssociatedCategoryAxis() == null)
			return;
	
		// xPos and yPos map the current position from window coordinates into the viewport, e.g.
		// window left 0 width 1, viewport left 0 width 400: x 0.25 gives 100.
		double xPos = this.currentPosition.getX();
		xPos = this.getView().getViewport()._left + 
		this.getView().getViewport()._width * (xPos - this.getView().getWindowRect()._left) / this.getView().getWindowRect()._width;
		double yPos = this.currentPosition.getY();
		yPos = this.getView().getViewport()._top + 
		this.getView().getViewport()._height * (yPos - this.getView().getWindowRect()._top) / this.getView().getWindowRect()._height;
	
		boolean skipUnknowns = this.getSkipUnknownValues();
	
		boolean isPointTypeCategorySeries = true;
	
		// Series without a mode preference are treated as MODE0 and as point-type; only MODE2
		// marks a series as not point-type.
		IHasCategoryModePreference modePref = Caster.dynamicCast(series, IHasCategoryModePreference.class);
	
		CategoryMode preferredMode = CategoryMode.MODE0;
	
		if (modePref != null)
		{
			preferredMode = modePref.modePreference(cat.getAssociatedCategoryAxis());
	
			if (preferredMode == CategoryMode.MODE2)
			{
				isPointTypeCategorySeries = false;
			}
		}
	
		// Decision table: AUTO gives a point unless the mode is MODE2, SHAPE always gives a band,
		// and MARKER always gives a point because it is checked last. For example, AUTO with MODE2
		// yields a band while MARKER with MODE2 yields a marker.
		boolean usePointType = true; 
		if (!isPointTypeCategorySeries || this.getHighlightType() == CategoryItemHighlightType.SHAPE)
		{
			usePointType = false;
		}
	
		if (this.getHighlightType() == CategoryItemHighlightType.MARKER)
		{
			usePointType = true;
		}
	
		// The category position is looked up again here, since prepareSeries is also reached for a
		// target series without a fresh validity check.
		Tuple__2<Boolean, Point> res = getCategoryPosition(series);		
	
		if (!res.getItem1())
			return;
	
		if (usePointType)
		{
			// Finds the series value at the category position, honouring the interpolation and
			// unknown-value settings.
			Point pt = series.getSeriesValuePosition(res.getItem2(), this.getUseInterpolation(), skipUnknowns);
	
			// For non-MODE0 series on an axis that is not sorting, x is moved from the series'
			// offset to the middle of the category. Example: offset 5 and category width 20 give x
			// - 5 + 10, a shift of +5. The financial check runs first, so a series flagged as both
			// takes the financial adjustment.
			if (preferredMode != CategoryMode.MODE0 && !cat.getAssociatedCategoryAxis().getIsSorting())
			{
				double x = pt.getX();
	
				if (series.getIsFinancial())
				{
					x -= ((FinancialSeriesImplementation)series).getOffsetValue();
					x += ((FinancialSeriesImplementation)series).getCategoryWidth() * 0.5;
	
					pt = new Point(x, pt.getY());
				}
				else if (series.getIsCategory())
				{
					x -= ((CategorySeriesImplementation)series).getOffsetValue();
					x += ((CategorySeriesImplementation)series).getCategoryWidth() * 0.5;
	
					pt = new Point(x, pt.getY());
				}
			}
	
			// NaN points skip the world conversion and are passed on unchanged; preparePoint then
			// leaves them out of the frame.
			if (!Double.isNaN(pt.getX()) && !Double.isNaN(pt.getY()))
				pt = this.toWorldPosition(pt);			
	
			this.preparePoint(pt, f, series);
		}
		else
		{
			Rect rect;
			
			// The band branch uses only the series coordinate across the category direction; the
			// other coordinate comes from the viewport.
			Point seriesPt = series.getSeriesValuePosition(res.getItem2(), this.getUseInterpolation(), skipUnknowns);
	
			// A vertical series gets a horizontal band spanning the full viewport width, centred
			// on y.
			if (series.getIsVertical())
			{
				double y = seriesPt.getY();
	
				CategoryAxisBaseImplementation catAxis = cat.getAssociatedCategoryAxis();
				double groupWidth = _mode0HighlightWidth;
	
				// MODE0 uses the cached BandHighlightWidth; other modes use the axis group size
				// for the current window and viewport.
				if (preferredMode != CategoryMode.MODE0)
					groupWidth = catAxis.getGroupSize(this.getView().getWindowRect(), this.getView().getViewport());
	
				// A NaN or infinite width gives no usable band, so this series contributes
				// nothing.
				if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth))
				{
					return; 
				}
				rect = new Rect(this.getViewport()._left, y - groupWidth/ 2, this.getViewport()._width, groupWidth);
			}
			else
			{
				// A non-vertical series gets a vertical band spanning the viewport height, centred
				// on x.
				double x = seriesPt.getX(); 
				
				CategoryAxisBaseImplementation catAxis = cat.getAssociatedCategoryAxis();
				double groupWidth = _mode0HighlightWidth;
	
				if (preferredMode != CategoryMode.MODE0)
					groupWidth = catAxis.getGroupSize(this.getView().getWindowRect(), this.getView().getViewport());
	
				if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth))
				{
					return; 
				}
	
				// Example: x 100 and group width 10 give a band from 95 to 105.
				rect = new Rect(x - groupWidth/2, this.getViewport()._top, groupWidth, this.getViewport()._height);
			}
	
			// Clips the band to the viewport; a band lying wholly outside becomes empty, and
			// prepareRect then skips it.
			rect.intersect(this.getView().getViewport());			
	
			this.prepareRect(rect, f, series);
		}
	}
	/**
	 * Fills in brushes in order: the layer's current brush or outline, else a lightened marker
	 * brush or outline when the series has markers, else the lightened series brush or outline.
	 */
	public void preparePoint (Point pt, CategoryItemHighlightLayerFrame frame, SeriesImplementation target )
	{
		ItemHighlightFrameRect rect = new ItemHighlightFrameRect();
	
		rect.setLeft(pt.getX());
		rect.setTop(pt.getY());
	
		rect.setBrush(this.getCurrentBrush());
		rect.setOutline(this.getCurrentOutline());
	
		if (rect.getBrush() == null)
		{
			if (target.getHasMarkers())
				rect.setBrush(getItemView().getLightenedBrush(target.getActualMarkerBrush()));
			else
				rect.setBrush(getItemView().getLightenedBrush(target.getActualBrush()));
		}
	
		if (rect.getOutline() == null)
		{
			if (target.getHasMarkers())
				rect.setOutline(getItemView().getLightenedBrush(target.getActualMarkerOutlineBrush()));
			else
				rect.setOutline(getItemView().getLightenedBrush(target.getActualOutline()));
		}
	
		rect.setStrokeThickness(this.getThickness());
	
		// The timestamp is the series' hashCode and also serves as the key in the frame's rect
		// collection.
		rect.setTimeStamp(target.hashCode());
	
		rect.setDataItem(getDataItem(target, pt));
		
		// Template resolution uses the series' own marker template first. If it has none, or has
		// the null-marker template, the marker type is resolved and the viewer's matching template
		// is chosen. Unlisted types leave the earlier value in place.
		DataTemplate targetTemplate = null;
		
		if (Caster.dynamicCast(target, MarkerSeriesImplementation.class) != null) 
			targetTemplate = ((MarkerSeriesImplementation)target).getActualMarkerTemplate();
	
		if (targetTemplate == null || targetTemplate == MarkerSeriesImplementation.getNullMarkerTemplate())
		{
			MarkerType markerType = MarkerSeriesImplementation.resolveMarkerType(target, MarkerType.AUTOMATIC);
	
			switch (markerType)
			{
				case CIRCLE:
					targetTemplate = this.getSeriesViewer().getCircleMarkerTemplate();
					break;
				case TRIANGLE:
					targetTemplate = this.getSeriesViewer().getTriangleMarkerTemplate();
					break;
				case PYRAMID:
					targetTemplate = this.getSeriesViewer().getPyramidMarkerTemplate();
					break;
				case SQUARE:
					targetTemplate = this.getSeriesViewer().getSquareMarkerTemplate();
					break;
				case DIAMOND:
					targetTemplate = this.getSeriesViewer().getDiamondMarkerTemplate();
					break;
				case PENTAGON:
					targetTemplate = this.getSeriesViewer().getPentagonMarkerTemplate();
					break;
				case HEXAGON:
					targetTemplate = this.getSeriesViewer().getHexagonMarkerTemplate();
					break;
				case TETRAGRAM:
					targetTemplate = this.getSeriesViewer().getTetragramMarkerTemplate();
					break;
				case PENTAGRAM:
					targetTemplate = this.getSeriesViewer().getPentagramMarkerTemplate();
					break;
				case HEXAGRAM:
					targetTemplate = this.getSeriesViewer().getHexagramMarkerTemplate();
					break;
				default:
					break;
			}
		}
	
		// The layer's MarkerTemplate property, when set, overrides whatever was resolved from the
		// series.
		rect.setMarkerTemplate(this.getMarkerTemplate() != null ? this.getMarkerTemplate() : targetTemplate);
	
		// Entries with a NaN coordinate are built but never added, so they are not drawn.
		if (!Double.isNaN(rect.getLeft()) && !Double.isNaN(rect.getTop()))
			frame.getRects().add(rect.getTimeStamp(), rect);
	}
	/**
	 * Wraps the series and the item found at the point into a DataContext for the marker content.
	 */
	private DataContext getDataItem (SeriesImplementation target, Point pt )
	{
		Object item = target.getItem(pt);
	
		double exactIndex = target.getExactItemIndex(pt);
	
		// With interpolation on, a point between items has no single data item: exact index 3.4
		// gives a null item, while 3.0 keeps the item at that index.
		if (this.getUseInterpolation() && exactIndex != Math.floor(exactIndex))
		{
			item = null;
		}
	
		DataContext dataContext = new DataContext();
		dataContext.setSeries(target);
		dataContext.setItem(item);
		return dataContext;
	}
	/**
	 * Band entries store all four edges and use translucent lightened brushes, unlike the opaque
	 * lightened brushes used for markers.
	 */
	public void prepareRect (Rect rect, CategoryItemHighlightLayerFrame frame, SeriesImplementation target)
	{
		ItemHighlightFrameRect r = new ItemHighlightFrameRect();
	
		r.setLeft(rect._left);
		r.setTop(rect._top);
		r.setRight(rect._right);
		r.setBottom(rect._bottom);
	
		r.setBrush(this.getCurrentBrush());
		r.setOutline(this.getCurrentOutline());
	
		if (r.getBrush() == null && target != null)
			r.setBrush(getItemView().getLightenedTranslucentBrush(target.getActualBrush()));
	
		if (r.getOutline() == null && target != null)
			r.setOutline(getItemView().getLightenedTranslucentBrush(target.getActualOutline()));
	
		r.setStrokeThickness(this.getThickness());
	
		r.setTimeStamp(target.hashCode());
	
		// An empty rect, such as one clipped away entirely by the viewport, is not added.
		if (!rect.getIsEmpty())
			frame.getRects().add(r.getTimeStamp(), r);
	}
	
	/**
	 * Entries with a marker template go to the marker pool and the rest to the rectangle pool,
	 * each with its own running index. Setting the pool counts afterwards trims visuals from
	 * earlier frames: two markers and one band give counts of 2 and 1.
	 */
	@Override 
	protected void renderFrame (Frame frame, SeriesView view )
	{
		super.renderFrame(frame, view);
	
		Pool__1<Rectangle> rectPool = getItemView().getRectPool();
		Pool__1<ContentControl> markerPool =getItemView().getMarkerPool(); 
	
		int rectCount = 0;
		int markerCount  = 0;
	
		CategoryItemHighlightLayerFrame f = (CategoryItemHighlightLayerFrame)frame;
	
		for (IEnumerator__1<ItemHighlightFrameRect> en = f.getRects().getValues().getEnumerator(); en.moveNext(); )
		{
			ItemHighlightFrameRect rect = en.getCurrent();
	
			if (rect.getMarkerTemplate() != null)
			{
				ContentControl markerVisual = markerPool.getItem(markerCount); 
	
				this.renderPoint(rect, markerVisual);
	
				markerCount++;
			}
			else
			{
				Rectangle rectVisual = rectPool.getItem(rectCount);
	
				this.renderRect(rect, rectVisual);
	
				rectCount++;
			}		
		}
	
		rectPool.setCount(rectCount);
		markerPool.setCount(markerCount);
	
	}
	/**
	 * Collapses the marker when the stored position or thickness is NaN or there is no data item,
	 * and otherwise places it.
	 */
	public void renderPoint (ItemHighlightFrameRect rect, ContentControl markerVisual)
	{
		if (Double.isNaN(rect.getLeft()) || 
			Double.isNaN(rect.getTop()) || 
			Double.isNaN(rect.getStrokeThickness()) || 
			rect.getDataItem() == null)
		{
			markerVisual.setVisibility(Visibility.COLLAPSED);
			return;
		}
	
		Point pt = new Point(rect.getLeft(), rect.getTop());
	
		DataContext dc = (DataContext)rect.getDataItem();
		// The data context carries the entry's brush to the marker content that is set below.
		dc.setItemBrush(rect.getBrush());
	
		// The stored point is passed back through getSeriesValuePosition using the cached
		// settings; interpolation is forced on while an animation is active.
		Point newPt = ((SeriesImplementation)dc.getSeries()).getSeriesValuePosition(pt, this.animationActive() || _useInterpolation, _skipUnknownValues);
	
		// A position that resolves to NaN hides the marker instead of placing it.
		if (Double.isNaN(newPt.getX()) || Double.isNaN(newPt.getY()))
		{
			markerVisual.setVisibility(Visibility.COLLAPSED);
			return;
		}
	
		getItemView().positionMarker(markerVisual, newPt.getX(), newPt.getY());
		markerVisual.setContentTemplate(rect.getMarkerTemplate());
		markerVisual.setContent(rect.getDataItem());		
	}
	/**
	 * Collapses the rectangle when any edge or the thickness is NaN; otherwise it derives the size
	 * from the edges, e.g. left 95 and right 105 give a width of 10.
	 */
	public void renderRect (ItemHighlightFrameRect rect, Rectangle rectVisual)
	{
		if (Double.isNaN(rect.getLeft()) || 
			Double.isNaN(rect.getTop()) || 
			Double.isNaN(rect.getBottom()) || 
			Double.isNaN(rect.getRight()) || 
			Double.isNaN(rect.getStrokeThickness()))
		{
			rectVisual.setVisibility(Visibility.COLLAPSED);
			return;
		}
	
		getItemView().positionRectangle(rectVisual, rect.getLeft(), rect.getTop(), rect.getRight() - rect.getLeft(), rect.getBottom() - rect.getTop());
		rectVisual.setFill(rect.getBrush());
		rectVisual.setStroke(rect.getOutline());
		rectVisual.setStrokeThickness(rect.getStrokeThickness());
		// The dash array is cleared when none is set, so a pooled rectangle does not keep the dash
		// pattern of an earlier use.
		if (this.getDashArray() != null)
			rectVisual.setStrokeDashArray(this.getDashArray());
		else
			rectVisual.setStrokeDashArray(null);
		rectVisual.setStrokeDashCap(this.getDashCap().getValue());		
	}
}
