package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.lorvotor.graphics.BrushPalette;

/**
 * A view for rendering a funnel chart
 */
public class FunnelChartView extends View
{
	/**
	 * The implementation instance in the implementation layer.
	 */
	private XamFunnelChartImplementation __XamFunnelChartImplementation;
	
	private ComponentProxy _proxy;
	
	/**
	 * Construct a FunnelChartView
	 * @param context
	 */
	public FunnelChartView(final Context context)
	{
		this(context, new XamFunnelChartImplementation());
	}
	
	/**
	 * Construct a FunnelChartView with an existing implementation instance.
	 * @param context
	 * @param implInstance
	 */
	FunnelChartView( final Context context, XamFunnelChartImplementation implInstance)
	{
		super(context);
		// The conversion helper is process-wide, so it is installed only when none exists yet; a
		// previously set implementation is kept.
		if (ChartExternalConversions.getImplementation() == null)
		{
			ChartExternalConversions.setImplementation(new DefaultChartExternalConversions());
		}
		__XamFunnelChartImplementation = implInstance;
		// The proxy is created before the view has been laid out, so the width and height passed
		// here are normally zero until onSizeChanged reports the real size.
		_proxy = new ComponentProxy(this);
		_proxy.setWidth(this.getWidth());
		_proxy.setHeight(this.getHeight());
		// Invalidation requests from the implementation layer are routed back to the Android view
		// so a redraw is scheduled through the normal View cycle.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() { @Override public void invoke() {invalidate();}};
		// Rendering containers are created lazily through this factory, each bound to the view's
		// Context, so the implementation layer never constructs Android objects directly.
		implInstance.getConnector().getController().funnelView.setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler()
		{
			@Override
			public CustomRenderingContainer invoke()
			{
				return new RenderingContainer(context);
			}
		});
		// Legend badges get their own container factory, separate from the funnel's rendering
		// container, though both produce the same container type.
		implInstance.getConnector().getController().funnelView.setCreateLegendBadgeContainer(new CreateCustomRenderingContainerHandler()
		{
			@Override
			public CustomRenderingContainer invoke()
			{
				return new RenderingContainer(context);
			}
		});
		// Each legend item gets fresh content built around a new adapter; nothing is shared
		// between items.
		implInstance.setCreateLegendItemContent(new CreateCustomContentHandler()
		{
			@Override
			public CustomContent invoke()
			{
				return new DefaultLegendItemContent(new LegendItemAdapter(context), context);
			}
		});
		// The container is provided last, after all factories are set, so the implementation can
		// use them as soon as it has a container.
		implInstance.provideContainer(_proxy);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// All drawing is delegated to the proxy, which paints the implementation's content onto
		// this canvas.
		_proxy.doInvalidate(canvas);
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		
		// The proxy only learns the real size here; before the first call it still holds the zero
		// size from construction.
		_proxy.doSizeChanged(width, height);
	}
	
	/**
	 * A method that destroys the view.
	 * When the view is no longer used this method should be called for performance considerations.
	 */
	protected void onDestroy()
	{
		// Only the proxy is released; the implementation instance stays referenced by this view.
		_proxy.destroy();
	}
	
	/**
	 * A method that destroys the view.
	 * When the view is no longer used this method should be called for performance considerations.
	 */
	public void destroy()
	{
		onDestroy();
	}
	
	
	/**
	 * Get the source object that is used as the data
	 * @return 
	 */
	public Object getDataSource()
	{
		// The items source is always stored wrapped by setDataSource, so the cast holds for
		// sources set through this view.
		CollectionWrapper inner = (CollectionWrapper)__XamFunnelChartImplementation.getItemsSource();
		if (inner == null)
		{
			return null;
		}
		// The caller gets back the object originally passed to setDataSource, not the wrapper.
		return inner.getInner(); // use inner object
	}
	
	/**
	 * Set the source object that is to be used as the data
	 * @param value 
	 */
	public void setDataSource(Object value)
	{
		// Null clears the data rather than wrapping a null source.
		if (value == null)
		{
			__XamFunnelChartImplementation.setItemsSource(null);
			return;
		}
		CollectionWrapper wrapper = null;
		wrapper = new CollectionWrapper(value);
		__XamFunnelChartImplementation.setItemsSource(wrapper);
	}
	/**
	 * Selects the specified slice in the funnel chart
	 * @param index The index of the slice to be selected.
	 * 
	 */
	
	public void selectSlice( int index)
	{
		// Selection is read and written as a whole array, so each change rebuilds the full set of
		// selected indexes.
		int [] currentSelectedIndeces = __XamFunnelChartImplementation.getSelectedIndexes();
		java.util.List<Integer> intCol = new java.util.ArrayList<Integer>();
		//copy array to list
		for (int i = 0; i < currentSelectedIndeces.length; i++)
		{
			intCol.add(currentSelectedIndeces[ i]);
		}
		// Adding only when absent keeps the index list free of duplicates; selecting an already
		// selected slice leaves the order unchanged.
		if (!intCol.contains( index))
		{
			// A newly selected index is appended at the end, so the array keeps selection order
			// rather than sorted order.
			intCol.add(index);
		}
		//copy back to array
		int [] newSelectedIndeces = new int[intCol.size()];
		for (int i = 0; i < intCol.size(); i++)
		{
			newSelectedIndeces[i] = intCol.get(i).intValue();
		}
		__XamFunnelChartImplementation.setSelectedIndexes(newSelectedIndeces);
	}
	
	/**
	 * Determines if a slice is currently selcted
	 * @param index The index of the slice to check. 
	 * 
	 */
	
	public boolean isSliceSelected( int index)
	{
		int [] currentSelectedIndeces = __XamFunnelChartImplementation.getSelectedIndexes();
		java.util.List<Integer> intCol = new java.util.ArrayList<Integer>();
		//copy array to list
		for (int i = 0; i < currentSelectedIndeces.length; i++)
		{
			intCol.add(currentSelectedIndeces[ i]);
		}
		// A linear scan; the list is rebuilt on every call, so repeated checks cost a full copy
		// each time.
		return intCol.contains(index);
	}
	
	/**
	 * Unselects the specified slice in the funnel chart
	 * @param index The index of the slice to be unselected.
	 * 
	 */
	
	public void unselectSlice( int index)
	{
		int [] currentSelectedIndeces = __XamFunnelChartImplementation.getSelectedIndexes();
		java.util.List<Integer> intCol = new java.util.ArrayList<Integer>();
		//copy array to list
		for (int i = 0; i < currentSelectedIndeces.length; i++)
		{
			intCol.add(currentSelectedIndeces[ i]);
		}
		if (intCol.contains( index))
		{
			// The cast to Integer is required so remove deletes by value; remove(int) would delete
			// by position instead.
			intCol.remove((Integer)index);
		}
		//copy back to array
		int [] newSelectedIndeces = new int[intCol.size()];
		for (int i = 0; i < intCol.size(); i++)
		{
			newSelectedIndeces[i] = intCol.get(i).intValue();
		}
		__XamFunnelChartImplementation.setSelectedIndexes(newSelectedIndeces);
	}
	
	
	public int [] getSelectedSlices()
	{
		int [] indexCol = __XamFunnelChartImplementation.getSelectedIndexes();
		//Convert the returned array of int to a List<int>
		java.util.List<Integer> intCol = new java.util.ArrayList<Integer>();
		//copy array to list
		for (int i = 0; i < indexCol.length; i++)
		{
			intCol.add(indexCol[ i]);
		}
		// The array from the implementation layer is returned as is; the list built above is never
		// used.
		return indexCol;
	}
	
	/**
	 * The legend element associated with the funnel chart
	 */
	
	public ItemLegendView getLegend()
	{
		ItemLegendImplementation inner = __XamFunnelChartImplementation.getLegend();
	
		if (inner == null)
		{
			return null;
		}
		// The legend view is recovered from the implementation's external object, so it must have
		// been set from an ItemLegendView.
		return (ItemLegendView)inner.getExternalObject();
	}
	
	/**
	 * The legend element associated with the funnel chart
	 * @param value
	 */
	
	public void setLegend(ItemLegendView value)
	{
		if (value == null)
		{
			__XamFunnelChartImplementation.setLegend(null);
			return;
		}
	
		// Only the implementation behind the legend view is handed down; the view itself is found
		// again through getExternalObject.
		ItemLegendImplementation inner = (ItemLegendImplementation)value.getImplementation();
	
		__XamFunnelChartImplementation.setLegend(inner);
	}
	
	/**
	 * The custom control point for the upper beziere curve
	 */
	
	public com.lorvotor.graphics.Point getUpperBezierControlPoint()
	{
		return APIConverters.convertPoint(__XamFunnelChartImplementation.getUpperBezierControlPoint());
	}
	
	/**
	 * The custom control point for the upper beziere curve
	 * @param value
	 */
	
	public void setUpperBezierControlPoint(com.lorvotor.graphics.Point value)
	{
		__XamFunnelChartImplementation.setUpperBezierControlPoint(APIConverters.convertPoint(value));
	}
	
	/**
	 * The custom control point for the lower beziere curve
	 */
	
	public com.lorvotor.graphics.Point getLowerBezierControlPoint()
	{
		return APIConverters.convertPoint(__XamFunnelChartImplementation.getLowerBezierControlPoint());
	}
	
	/**
	 * The custom control point for the lower beziere curve
	 * @param value
	 */
	
	public void setLowerBezierControlPoint(com.lorvotor.graphics.Point value)
	{
		__XamFunnelChartImplementation.setLowerBezierControlPoint(APIConverters.convertPoint(value));
	}
	
	public String getFontFamily()
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			// With no text style set, the default font supplies the value, so the getters never
			// return null because of a missing style.
			fontInfo = FontUtil.getDefaultFont();
		}
		return fontInfo.getFontFamily();
	}
	
	public void setFontFamily(String value)
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			// Setting one font attribute on a missing style starts from the default font, so the
			// other attributes take default values.
			fontInfo = FontUtil.getDefaultFont();
		}
		fontInfo.setFontFamily(value);
		// A copy is stored so the new style is a distinct object from the one just read, which the
		// implementation can see as a change.
		__XamFunnelChartImplementation.setTextStyle( FontUtil.copyFontInfo(fontInfo));
	}
	
	public double getTextSize()
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			fontInfo = FontUtil.getDefaultFont();
		}
		return fontInfo.getFontSize();
	}
	
	public void setTextSize(double value)
	{
		// A size without a unit is taken as scaled pixels, the same default Android TextView uses.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}
	/**
	 * Sets the Size of the Text using a TypedValue.APPLY_UNIT constant.
	 * 
	 * @param unit
	 * @param value
	 */
	
	public void setTextSize(int unit, double value)
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			fontInfo = FontUtil.getDefaultFont();
		}
		// The size is converted to pixels before storing, so getTextSize returns pixels, not the
		// unit passed in; for example 12 sp at a font scale of 2 is read back as 24.
		value = APIHelpers.toPixelUnits(unit, value);
		fontInfo.setFontSize(value);
		__XamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
	}
	
	public Typeface getTypeface()
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			fontInfo = FontUtil.getDefaultFont();
		}
		return (Typeface)fontInfo.getTypeFace();
	}
	
	/**
	 * @param typeface
	 */
	
	public void setTypeface(Typeface typeface)
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			fontInfo = FontUtil.getDefaultFont();
		}
		fontInfo.setTypeFace(typeface);
		__XamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
	}
	
	
	/**
	 * The font style to use for text values.
	 * @return 
	 */
	public int getFontStyle()
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			fontInfo = FontUtil.getDefaultFont();
		}
		return DVAPIConverters.getFontStyle(fontInfo);
	}
	
	/**
	 * The font style to use for text values.
	 * @param value 
	 */
	public void setFontStyle(int value)
	{
		FontInfo fontInfo = __XamFunnelChartImplementation.getTextStyle();
		if (fontInfo == null)
		{
			fontInfo = FontUtil.getDefaultFont();
		}
		DVAPIConverters.setFontStyle(value, fontInfo);
		__XamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
	}
	
	
	/**
	 * The listener is kept here as well as in the wrapper the implementation receives.
	 */
	private OnFunnelChartFormatInnerLabelListener _onFunnelChartFormatInnerLabelListener = null;
	
	/**
	 * Set a listener for when the inner labels are formatted
	 */
	public void setOnFormatInnerLabelListener(OnFunnelChartFormatInnerLabelListener listener)
	{
		_onFunnelChartFormatInnerLabelListener = listener;
		final FunnelChartView funnelChart = this;
		if (listener != null)
		{
			// The implementation's formatter callback is adapted to the public listener, passing
			// this view as the source and packing the data item, index and column into one event.
			__XamFunnelChartImplementation.setFormatInnerLabel( new Func__4< Object,  Integer,  Object,  String> ()
			{
				@Override
				public String invoke(Object data,  Integer index,  Object dataColumn)
				{
					return listener.onFormatLabel( funnelChart, new FunnelChartFormatLabelEvent(  data,  index,  dataColumn));
				}
			});
		}
		else
		{
			// Clearing the listener removes the formatter entirely.
			__XamFunnelChartImplementation.setFormatInnerLabel( null);
		}
	}
	
	
	private OnFunnelChartFormatOuterLabelListener _onFunnelChartFormatOuterLabelListener = null;
	
	/**
	 * Set a listener for when the outer labels are formatted
	 */
	public void setOnFormatOuterLabelListener(OnFunnelChartFormatOuterLabelListener listener)
	{
		_onFunnelChartFormatOuterLabelListener = listener;
		final FunnelChartView funnelChart = this;
		if (listener != null)
		{
			__XamFunnelChartImplementation.setFormatOuterLabel( new Func__4< Object,  Integer,  Object,  String> ()
			{
				@Override
				public String invoke(Object data,  Integer index,  Object dataColumn)
				{
					return listener.onFormatLabel( funnelChart, new FunnelChartFormatLabelEvent(  data,  index,  dataColumn));
				}
			});
		}
		else
		{
			__XamFunnelChartImplementation.setFormatOuterLabel( null);
		}
	}
	
	/**
	 * Whether the inner labels are visible
	 */
	public boolean getAreInnerLabelsVisible()
	{
		// Only VISIBLE counts as shown; any other visibility value reads as false.
		return __XamFunnelChartImplementation.getInnerLabelVisibility() == Visibility.VISIBLE;
	}
	
	/**
	 * Whether the inner labels are visible
	 */
	public void setAreInnerLabelsVisible(boolean value)
	{
		// Hiding uses COLLAPSED rather than a hidden-but-reserved state.
		__XamFunnelChartImplementation.setInnerLabelVisibility( value ? Visibility.VISIBLE : Visibility.COLLAPSED);
	}
	
	/**
	 * Whether the outer labels are visible
	 */
	public boolean getAreOuterLabelsVisible()
	{
		return __XamFunnelChartImplementation.getOuterLabelVisibility() == Visibility.VISIBLE;
	}
	
	/**
	 * Whether the outer labels are visible
	 */
	public void setAreOuterLabelsVisible(boolean value)
	{
		__XamFunnelChartImplementation.setOuterLabelVisibility( value ? Visibility.VISIBLE : Visibility.COLLAPSED);
	}
	
	
	private OnFunnelSliceClickedListener _onFunnelSliceClickListener = null;
	
	/**
	 * Set a listener for when a slice is clicked
	 */
	public void setOnSliceClickListener(OnFunnelSliceClickedListener listener)
	{
		_onFunnelSliceClickListener = listener;
		final FunnelChartView funnelChart = this;
		if (listener != null)
		{
			__XamFunnelChartImplementation.setSliceClicked( new FunnelSliceClickedEventHandler ()
			{
				@Override
				public void invoke(Object sender, FunnelSliceClickedEventArgs e)
				{
					// The public event is built fresh on each click from the implementation's
					// event arguments.
					FunnelSliceClickedEvent senderInner = new FunnelSliceClickedEvent();
					senderInner.setIndex( e.getIndex());
					senderInner.setItem( e.getItem());
					// The handler calls through the field rather than the captured parameter, so
					// it always reaches the listener most recently stored.
					_onFunnelSliceClickListener.onSliceClicked(funnelChart, senderInner);
				}
			});
		}
		else
		{
			__XamFunnelChartImplementation.setSliceClicked( null);
		}
	}
	
	
	public String getValueMemberPath()
	{
		return __XamFunnelChartImplementation.getValueMemberPath();
	}
	
	
	public void setValueMemberPath(String value)
	{
		__XamFunnelChartImplementation.setValueMemberPath( value);
	}
	
	
	/**
	 * The collection of brushes to use for the slices
	 */
	public BrushPalette getBrushes()
	{
		return DVAPIConverters.convertBrushCollection(__XamFunnelChartImplementation.getBrushes());
	}
	
	
	/**
	 * The collection of brushes to use for the slices
	 * @param value
	 */
	public void setBrushes(BrushPalette value)
	{
		__XamFunnelChartImplementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
	}
	
	
	/**
	 * The outline brushes to use for the slices
	 */
	public BrushPalette getOutlines()
	{
		return DVAPIConverters.convertBrushCollection(__XamFunnelChartImplementation.getOutlines());
	}
	
	
	/**
	 * The outline brushes to use for the slices
	 * @param value
	 */
	public void setOutlines(BrushPalette value)
	{
		__XamFunnelChartImplementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
	}
	
	
	/**
	 * The factor to apply to the width of the bottom edge.
	 */
	public double getBottomEdgeWidth()
	{
		return __XamFunnelChartImplementation.getBottomEdgeWidth();
	}
	
	
	/**
	 * The factor to apply to the width of the bottom edge.
	 * @param value
	 */
	public void setBottomEdgeWidth(double value)
	{
		__XamFunnelChartImplementation.setBottomEdgeWidth( value);
	}
	
	
	/**
	 * The path to the property on a data item that has a value to display inside a slice in the funnel chart
	 */
	public String getInnerLabelMemberPath()
	{
		return __XamFunnelChartImplementation.getInnerLabelMemberPath();
	}
	
	
	/**
	 * The path to the property on a data item that has a value to display inside a slice in the funnel chart
	 * @param value
	 */
	public void setInnerLabelMemberPath(String value)
	{
		__XamFunnelChartImplementation.setInnerLabelMemberPath( value);
	}
	
	
	/**
	 * The path to the property on a data item that has a value to display outside the slices of the funnel chart
	 */
	public String getOuterLabelMemberPath()
	{
		return __XamFunnelChartImplementation.getOuterLabelMemberPath();
	}
	
	
	/**
	 * The path to the property on a data item that has a value to display outside the slices of the funnel chart
	 * @param value
	 */
	public void setOuterLabelMemberPath(String value)
	{
		__XamFunnelChartImplementation.setOuterLabelMemberPath( value);
	}
	
	
	/**
	 * The alignment of the outer labels
	 */
	public OuterLabelAlignment getOuterLabelAlignment()
	{
		return __XamFunnelChartImplementation.getOuterLabelAlignment();
	}
	
	
	/**
	 * The alignment of the outer labels
	 * @param value
	 */
	public void setOuterLabelAlignment(OuterLabelAlignment value)
	{
		__XamFunnelChartImplementation.setOuterLabelAlignment(value);
	}
	
	
	/**
	 * Determines which slices to draw
	 */
	public FunnelSliceDisplay getFunnelSliceDisplay()
	{
		return __XamFunnelChartImplementation.getFunnelSliceDisplay();
	}
	
	
	/**
	 * Determines which slices to draw
	 * @param value
	 */
	public void setFunnelSliceDisplay(FunnelSliceDisplay value)
	{
		__XamFunnelChartImplementation.setFunnelSliceDisplay(value);
	}
	
	
	/**
	 * The animation time to use in ms
	 */
	public int getTransitionDuration()
	{
		return __XamFunnelChartImplementation.getTransitionDuration();
	}
	
	
	/**
	 * The animation time to use in ms
	 * @param value
	 */
	public void setTransitionDuration(int value)
	{
		__XamFunnelChartImplementation.setTransitionDuration( value);
	}
	
	
	/**
	 * When true the funnel slices are drawn in an inverted pyramid shape instead of an ordinary one
	 */
	public boolean getIsInverted()
	{
		return __XamFunnelChartImplementation.getIsInverted();
	}
	
	
	/**
	 * When true the funnel slices are drawn in an inverted pyramid shape instead of an ordinary one
	 * @param value
	 */
	public void setIsInverted(boolean value)
	{
		__XamFunnelChartImplementation.setIsInverted( value);
	}
	
	
	/**
	 * When true the slice edges are rounded to form smooth curves
	 */
	public boolean getUseBezierCurve()
	{
		return __XamFunnelChartImplementation.getUseBezierCurve();
	}
	
	
	/**
	 * When true the slice edges are rounded to form smooth curves
	 * @param value
	 */
	public void setUseBezierCurve(boolean value)
	{
		__XamFunnelChartImplementation.setUseBezierCurve( value);
	}
	
	
	/**
	 * Gets/Sets whether selection is enabled
	 */
	public boolean getAllowSliceSelection()
	{
		return __XamFunnelChartImplementation.getAllowSliceSelection();
	}
	
	
	/**
	 * Gets/Sets whether selection is enabled
	 * @param value
	 */
	public void setAllowSliceSelection(boolean value)
	{
		__XamFunnelChartImplementation.setAllowSliceSelection( value);
	}
	
	
	/**
	 * Gets/Sets whether non-selected slices should use the sliceunselectedstyle
	 */
	public boolean getUseUnselectedStyle()
	{
		return __XamFunnelChartImplementation.getUseUnselectedStyle();
	}
	
	
	/**
	 * Gets/Sets whether non-selected slices should use the sliceunselectedstyle
	 * @param value
	 */
	public void setUseUnselectedStyle(boolean value)
	{
		__XamFunnelChartImplementation.setUseUnselectedStyle( value);
	}
	
	
	/**
	 * Gets/Sets the style override for selected slices
	 */
	public com.lorvotor.graphics.Style getSelectedSliceStyle()
	{
		return APIConverters.convertStyle(__XamFunnelChartImplementation.getSelectedSliceStyle());
	}
	
	
	/**
	 * Gets/Sets the style override for selected slices
	 * @param value
	 */
	public void setSelectedSliceStyle(com.lorvotor.graphics.Style value)
	{
		__XamFunnelChartImplementation.setSelectedSliceStyle(APIConverters.convertStyle(value));
	}
	
	
	/**
	 * Gets/Sets the style override for non-selected slices
	 */
	public com.lorvotor.graphics.Style getUnselectedSliceStyle()
	{
		return APIConverters.convertStyle(__XamFunnelChartImplementation.getUnselectedSliceStyle());
	}
	
	
	/**
	 * Gets/Sets the style override for non-selected slices
	 * @param value
	 */
	public void setUnselectedSliceStyle(com.lorvotor.graphics.Style value)
	{
		__XamFunnelChartImplementation.setUnselectedSliceStyle(APIConverters.convertStyle(value));
	}
	
	
	public CustomRenderTemplate getLegendItemBadgeTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__XamFunnelChartImplementation.getLegendItemBadgeTemplate());
	}
	
	
	public void setLegendItemBadgeTemplate(CustomRenderTemplate value)
	{
		__XamFunnelChartImplementation.setLegendItemBadgeTemplate(DVAPIConverters.convertDataTemplate(value));
	}
	
	
	/**
	 * Whether the legend item labels should use the outer labels
	 */
	public boolean getUseOuterLabelsForLegend()
	{
		return __XamFunnelChartImplementation.getUseOuterLabelsForLegend();
	}
	
	
	/**
	 * Whether the legend item labels should use the outer labels
	 * @param value
	 */
	public void setUseOuterLabelsForLegend(boolean value)
	{
		__XamFunnelChartImplementation.setUseOuterLabelsForLegend( value);
	}
	
	
	/**
	 * The thickness of the slice outline stroke.
	 */
	public double getOutlineThickness()
	{
		return __XamFunnelChartImplementation.getOutlineThickness();
	}
	
	
	/**
	 * The thickness of the slice outline stroke.
	 * @param value
	 */
	public void setOutlineThickness(double value)
	{
		__XamFunnelChartImplementation.setOutlineThickness( value);
	}
	
	
	
	/// <summary>
	/// Called when there is a change to an item in a collection in the DataCollection to notify listeners about the change.
	/// </summary>
	/// <param name="source_"></param>
	/// <param name="index">The index of the updated item.</param>
	/// <param name="oldItem">The previous data item at the index.</param>
	/// <param name="newItem">The new data item at the index.</param>
	public void notifySetItem( Object source_, int index, Object oldItem, Object newItem)
	{
		__XamFunnelChartImplementation.notifySetItem(source_, index, oldItem, newItem);
	}
	
	/// <summary>
	/// Called when the contents of the DataCollection change to notify listeners.
	/// </summary>
	/// <param name="source_"></param>
	public void notifyClearItems( Object source_)
	{
		__XamFunnelChartImplementation.notifyClearItems(source_);
	}
	
	/// <summary>
	/// Called when an item is added to the DataCollection noify listeners.
	/// </summary>
	/// <param name="source_"></param>
	/// <param name="index">The index of the added item.</param>
	/// <param name="newItem">The new data item.</param>
	public void notifyInsertItem( Object source_, int index, Object newItem)
	{
		__XamFunnelChartImplementation.notifyInsertItem(source_, index, newItem);
	}
	
	/// <summary>
	/// Called when an item is removed from the DataCollection to notify listeners.
	/// </summary>
	/// <param name="source_"></param>
	/// <param name="index">The index of the removed item.</param>
	/// <param name="oldItem">The old data item at the index.</param>
	public void notifyRemoveItem( Object source_, int index, Object oldItem)
	{
		__XamFunnelChartImplementation.notifyRemoveItem(source_, index, oldItem);
	}
	
	
	/**
	 * Toggles the selection of a slice.
	 * @param sliceIndex THe index of the slice to toggle selection of. 
	 */
	public void toggleSelection( int sliceIndex)
	{
		__XamFunnelChartImplementation.toggleSelection( sliceIndex);
	}
	
	public String exportSerializedVisualData()
	{
		return __XamFunnelChartImplementation.exportSerializedVisualData();
	}
}
