/*
 * An Android View that presents a pie chart whose state and drawing live in a
 * PieChartBaseImplementation. The constructor links the two through a ComponentProxy: the proxy
 * calls back invalidate() when a redraw is needed, and onDraw and onSizeChanged forward the canvas
 * and the new size to it. Most getters and setters pass through to the implementation. On the way
 * they convert public brush, style, palette and template types with APIConverters or
 * DVAPIConverters, wrap data collections in CollectionWrapper, and rebuild the text style from its
 * current value or a default font. destroy releases the proxy and then the implementation.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

public abstract class BasePieChartView extends View
{
	/**
	 * Bridge between this View and the implementation's rendering. It gets the canvas on every
	 * draw and the size on every layout change.
	 */
	private ComponentProxy _proxy;
	private PieChartBaseImplementation __PieChartBaseImplementation;
	BasePieChartView(Context context, PieChartBaseImplementation impl)
	{
		super(context);
		// The shared conversions object is installed by the first chart view built and kept for
		// every later one.
		if (ChartExternalConversions.getImplementation() == null)
		{
			ChartExternalConversions.setImplementation(new DefaultChartExternalConversions());
		}
		this.__PieChartBaseImplementation = impl;
		_proxy = new ComponentProxy(this);
		// A View that has not been laid out yet reports 0 for width and height. The real size
		// reaches the proxy later, through onSizeChanged.
		_proxy.setWidth(getWidth());
		_proxy.setHeight(getHeight());
		// When the implementation needs a redraw, the proxy calls this handler. invalidate() then
		// schedules onDraw, which passes the canvas back to the proxy.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler()
						{
							public void invoke()
							{
								invalidate();
							}
						};
		// Each call of these factories builds a new RenderingContainer bound to the constructor's
		// context. One factory serves custom rendering, the other legend badges.
		impl.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler()
				{
					public CustomRenderingContainer invoke()
					{
						return new RenderingContainer(context);
					}
				});
		impl.getView().getViewManager().setCreateLegendBadgeContainer(new CreateCustomRenderingContainerHandler()
				{
					public CustomRenderingContainer invoke()
					{
						return new RenderingContainer(context);
					}
				});

		// Each legend item gets a new DefaultLegendItemContent backed by its own
		// LegendItemAdapter.
		impl.setCreateLegendItemContent(new CreateCustomContentHandler()
				{
					public CustomContent invoke()
					{
						return new DefaultLegendItemContent(new LegendItemAdapter(context), context);
					}
				});

		// The container is handed over only after every handler above is set, so the
		// implementation finds them in place from its first use of the proxy.
		impl.provideContainer(_proxy);
	}

	protected void onDraw(android.graphics.Canvas canvas)
	{
		super.onDraw(canvas);
		_proxy.doInvalidate(canvas);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		_proxy.doSizeChanged(w, h);
	}

	/**
	 * The proxy is torn down before the implementation it draws for.
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
		this.__PieChartBaseImplementation.destroy();
	}

	public void destroy()
	{
		onDestroy();
	}

	/**
	 * The implementation holds a CollectionWrapper around the caller's object, so the getter
	 * unwraps it. A null wrapper means no data source is set.
	 */
	public Object getDataSource()
	{
		CollectionWrapper collection = (CollectionWrapper)this.__PieChartBaseImplementation.getItemsSource();
		if (collection == null)
		{
			return null;
		}
		else
		{
			return collection.getInner();
		}
	}

	public void setDataSource(Object value)
	{
		// Null clears the source instead of wrapping a null object.
		if (value == null)
		{
			this.__PieChartBaseImplementation.setItemsSource(null);
		}
		else
		{
			CollectionWrapper wrapper = new CollectionWrapper(value);
			this.__PieChartBaseImplementation.setItemsSource(wrapper);
		}
	}

	public double getLeaderLineMargin()
	{
		return __PieChartBaseImplementation.getLeaderLineMargin();
	}
	/**
	 * Uses unit 1 when no unit is given. toMarginPixelUnits turns the value into pixels before it
	 * is stored, so the getter returns the converted value.
	 */
	public void setLeaderLineMargin(double value)
	{
		setLeaderLineMargin(1, value);
	}

	public void setLeaderLineMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__PieChartBaseImplementation.setLeaderLineMargin(value);
	}

	/**
	 * The contains check keeps each index in the selection at most once. Selecting a slice that is
	 * already selected changes nothing.
	 */
	public void selectSlice(int index)
	{
		if (!this.__PieChartBaseImplementation.getSelectedSlices().contains(index))
		{
			this.__PieChartBaseImplementation.getSelectedSlices().add(index);
		}
	}

	public boolean isSliceSelected(int index)
	{
		if (this.__PieChartBaseImplementation.getSelectedSlices().contains(index))
		{
			return true;
		}
		return false;
	}

	public void unselectSlice(int index)
	{
		// Removal is attempted only when the index is present.
		if (this.__PieChartBaseImplementation.getSelectedSlices().contains(index))
		{
			this.__PieChartBaseImplementation.getSelectedSlices().remove(index);
		}
	}

	/**
	 * Copies the current selection into a new int array, unboxing each item, so changing the array
	 * leaves the selection as it is. An item that is not an Integer makes the cast throw
	 * ClassCastException.
	 */
	public int[] getSelectedSlices()
	{
		int[] arr = new int[this.__PieChartBaseImplementation.getSelectedSlices().getCount()];
		for (int i = 0; i < this.__PieChartBaseImplementation.getSelectedSlices().getCount(); i++)
		{
			arr[i] = (Integer)this.__PieChartBaseImplementation.getSelectedSlices().getItem(i);
		}
		return arr;
	}

	/**
	 * As with selection, the contains check keeps exploded indices unique.
	 */
	public void explodeSlice(int index)
	{
		if (!this.__PieChartBaseImplementation.getExplodedSlices().contains(index))
		{
			this.__PieChartBaseImplementation.getExplodedSlices().add(index);
		}
	}

	public boolean isSliceExploded(int index)
	{
		if (this.__PieChartBaseImplementation.getExplodedSlices().contains(index))
		{
			return true;
		}
		return false;
	}

	/**
	 * Same copy-and-unbox as getSelectedSlices, applied to the exploded list.
	 */
	public int[] getExplodedSlices()
	{
		int[] arr = new int[this.__PieChartBaseImplementation.getExplodedSlices().getCount()];
		for (int i = 0; i < this.__PieChartBaseImplementation.getExplodedSlices().getCount(); i++)
		{
			arr[i] = (Integer)this.__PieChartBaseImplementation.getExplodedSlices().getItem(i);
		}
		return arr;
	}

	public void unexplodeSlice(int index)
	{
		if (this.__PieChartBaseImplementation.getExplodedSlices().contains(index))
		{
			this.__PieChartBaseImplementation.getExplodedSlices().remove(index);
		}
	}

	/**
	 * The implementation stores a LegendBaseImplementation, and the public legend is recovered as
	 * that object's external object. No legend gives null.
	 */
	public LegendViewBase getLegend()
	{
		LegendBaseImplementation impl = __PieChartBaseImplementation.getLegend();
		if (impl == null)
		{
			return null;
		}
		else
		{
			return (LegendViewBase)impl.getExternalObject();
		}
	}

	/**
	 * Only the legend's implementation is passed on. getLegend reaches the view again through
	 * getExternalObject.
	 */
	public void setLegend(LegendViewBase value)
	{
		if (value == null)
		{
			__PieChartBaseImplementation.setLegend(null);
		}
		else
		{
			LegendBaseImplementation impl = value.getImplementation();
			__PieChartBaseImplementation.setLegend(impl);
		}
	}


	/**
	 * The handler reads this field each time a label is formatted.
	 */
	private OnPieChartFormatLabelListener _onPieChartFormatLabelListener = null;

	/**
	 * The handler wraps the item in a PieChartFormatLabelEvent and passes it, with this view as
	 * the chart, to the listener. The returned string becomes the label. A null listener clears
	 * the handler in the implementation.
	 */
	public void setOnFormatLabelListener(OnPieChartFormatLabelListener listener)
	{
		_onPieChartFormatLabelListener = listener;
		final BasePieChartView pieChart = this;
		if (listener != null)
		{
			__PieChartBaseImplementation.setFormatLabel(new PieChartFormatLabelHandler()
					{
						public String invoke(Object item)
						{
							PieChartFormatLabelEvent event = new PieChartFormatLabelEvent();
							event.setItem(item);
							return _onPieChartFormatLabelListener.onFormatLabel(pieChart, event);
						}
					});
		}
		else
		{
			__PieChartBaseImplementation.setFormatLabel(null);
		}
	}

	private OnPieChartFormatLabelListener _onPieChartFormatLegendLabelListener = null;

	/**
	 * Works like setOnFormatLabelListener, but for legend labels and with its own listener field.
	 */
	public void setOnFormatLegendLabelListener(OnPieChartFormatLabelListener listener)
	{
		_onPieChartFormatLegendLabelListener = listener;
		final BasePieChartView pieChart = this;
		if (listener != null)
		{
			__PieChartBaseImplementation.setFormatLegendLabel(new PieChartFormatLabelHandler()
					{
						public String invoke(Object item)
						{
							PieChartFormatLabelEvent event = new PieChartFormatLabelEvent();
							event.setItem(item);
							return _onPieChartFormatLegendLabelListener.onFormatLabel(pieChart, event);
						}
					});
		}
		else
		{
			__PieChartBaseImplementation.setFormatLegendLabel(null);
		}
	}

	/**
	 * When no text style is set, the getters report values from FontUtil.getDefaultFont().
	 */
	public String getFontFamily()
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		return fi.getFontFamily();
	}

	/**
	 * Each font setter reads the current style, or the default font when none is set, and changes
	 * one property. It then stores the result of copyFontInfo as the new text style.
	 */
	public void setFontFamily(String value)
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		fi.setFontFamily(value);
		__PieChartBaseImplementation.setTextStyle(com.lorvotor.controls.FontUtil.copyFontInfo(fi));
	}
	public double getTextSize()
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		return fi.getFontSize();
	}

	public void setTextSize(double value)
	{
		// Uses unit 2 when no unit is given.
		setTextSize(2, value);
	}

	public void setTextSize(int unit, double value)
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		// The size is converted to pixels before it is stored, so getTextSize returns the
		// converted value, not the one passed in.
		value = APIHelpers.toPixelUnits(unit, value);
		fi.setFontSize(value);
		__PieChartBaseImplementation.setTextStyle(com.lorvotor.controls.FontUtil.copyFontInfo(fi));
	}

	public Typeface getTypeface()
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		return (Typeface)fi.getTypeFace();
	}

	public void setTypeface(Typeface typeface)
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		fi.setTypeFace(typeface);
		__PieChartBaseImplementation.setTextStyle(com.lorvotor.controls.FontUtil.copyFontInfo(fi));
	}

	public int getFontStyle()
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		// DVAPIConverters maps between the int style and the FontInfo in both getFontStyle and
		// setFontStyle.
		return com.lorvotor.controls.DVAPIConverters.getFontStyle(fi);
	}

	public void setFontStyle(int fontStyle)
	{
		com.lorvotor.controls.FontInfo fi = __PieChartBaseImplementation.getTextStyle();
		if (fi == null)
		{
			fi = com.lorvotor.controls.FontUtil.getDefaultFont();
		}
		com.lorvotor.controls.DVAPIConverters.setFontStyle(fontStyle, fi);
		__PieChartBaseImplementation.setTextStyle(com.lorvotor.controls.FontUtil.copyFontInfo(fi));
	}

	/**
	 * Brushes are converted between the public and internal types in both directions.
	 */
	public com.lorvotor.graphics.Brush getTextColor()
	{
		return APIConverters.convertBrush(this.__PieChartBaseImplementation.getFontBrush());
	}

	public void setTextColor(com.lorvotor.graphics.Brush value)
	{
		this.__PieChartBaseImplementation.setFontBrush(APIConverters.convertBrush(value));
	}

	/**
	 * Each notify method reports one change to the source collection. It wraps source in a new
	 * CollectionWrapper and forwards the index and item arguments unchanged.
	 */
	public void notifySetItem(Object source, int index, Object oldItem, Object newItem)
	{
		CollectionWrapper sourceWrapper = new CollectionWrapper(source);
		this.__PieChartBaseImplementation.notifySetItem(sourceWrapper, index, oldItem, newItem);
	}

	public void notifyClearItems(Object source)
	{
		CollectionWrapper sourceWrapper = new CollectionWrapper(source);
		this.__PieChartBaseImplementation.notifyClearItems(sourceWrapper);
	}

	public void notifyInsertItem(Object source, int index, Object newItem)
	{
		CollectionWrapper sourceWrapper = new CollectionWrapper(source);
		this.__PieChartBaseImplementation.notifyInsertItem(sourceWrapper, index, newItem);
	}

	public void notifyRemoveItem(Object source, int index, Object oldItem)
	{
		CollectionWrapper sourceWrapper = new CollectionWrapper(source);
		this.__PieChartBaseImplementation.notifyRemoveItem(sourceWrapper, index, oldItem);
	}

	public boolean getAreLeaderLinesVisible()
	{
		// Returns true only for VISIBLE, so any other visibility reads as hidden.
		return this.__PieChartBaseImplementation.getLeaderLineVisibility() == Visibility.VISIBLE;
	}

	public void setAreLeaderLinesVisible(boolean value)
	{
		// Hiding sets COLLAPSED.
		this.__PieChartBaseImplementation.setLeaderLineVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED);
	}

	public double getInnerExtent()
	{
		return this.__PieChartBaseImplementation.getInnerExtent();
	}

	public void setInnerExtent(double value)
	{
		this.__PieChartBaseImplementation.setInnerExtent(value);
	}

	public String getValueMemberPath()
	{
		return this.__PieChartBaseImplementation.getValueMemberPath();
	}

	public void setValueMemberPath(String value)
	{
		this.__PieChartBaseImplementation.setValueMemberPath(value);
	}

	public String getLabelMemberPath()
	{
		return this.__PieChartBaseImplementation.getLabelMemberPath();
	}

	public void setLabelMemberPath(String value)
	{
		this.__PieChartBaseImplementation.setLabelMemberPath(value);
	}

	public String getLegendLabelMemberPath()
	{
		return this.__PieChartBaseImplementation.getLegendLabelMemberPath();
	}

	public void setLegendLabelMemberPath(String value)
	{
		this.__PieChartBaseImplementation.setLegendLabelMemberPath(value);
	}

	public com.lorvotor.controls.LabelsPosition getLabelsPosition()
	{
		return this.__PieChartBaseImplementation.getLabelsPosition();
	}

	public void setLabelsPosition(com.lorvotor.controls.LabelsPosition value)
	{
		this.__PieChartBaseImplementation.setLabelsPosition(value);
	}

	/**
	 * Styles convert through APIConverters in both directions, as do the selected and
	 * others-category styles below.
	 */
	public com.lorvotor.graphics.Style getLeaderLineStyle()
	{
		return APIConverters.convertStyle(this.__PieChartBaseImplementation.getLeaderLineStyle());
	}

	public void setLeaderLineStyle(com.lorvotor.graphics.Style value)
	{
		this.__PieChartBaseImplementation.setLeaderLineStyle(APIConverters.convertStyle(value));
	}

	public com.lorvotor.controls.LeaderLineType getLeaderLineType()
	{
		return this.__PieChartBaseImplementation.getLeaderLineType();
	}

	public void setLeaderLineType(com.lorvotor.controls.LeaderLineType value)
	{
		this.__PieChartBaseImplementation.setLeaderLineType(value);
	}

	public double getOthersCategoryThreshold()
	{
		return this.__PieChartBaseImplementation.getOthersCategoryThreshold();
	}

	public void setOthersCategoryThreshold(double value)
	{
		this.__PieChartBaseImplementation.setOthersCategoryThreshold(value);
	}

	public com.lorvotor.controls.OthersCategoryType getOthersCategoryType()
	{
		return this.__PieChartBaseImplementation.getOthersCategoryType();
	}

	public void setOthersCategoryType(com.lorvotor.controls.OthersCategoryType value)
	{
		this.__PieChartBaseImplementation.setOthersCategoryType(value);
	}

	public String getOthersCategoryText()
	{
		return this.__PieChartBaseImplementation.getOthersCategoryText();
	}

	public void setOthersCategoryText(String value)
	{
		this.__PieChartBaseImplementation.setOthersCategoryText(value);
	}

	public double getExplodedRadius()
	{
		return this.__PieChartBaseImplementation.getExplodedRadius();
	}

	public void setExplodedRadius(double value)
	{
		this.__PieChartBaseImplementation.setExplodedRadius(value);
	}

	public double getRadiusFactor()
	{
		return this.__PieChartBaseImplementation.getRadiusFactor();
	}

	public void setRadiusFactor(double value)
	{
		this.__PieChartBaseImplementation.setRadiusFactor(value);
	}

	public boolean getAllowSliceSelection()
	{
		return this.__PieChartBaseImplementation.getAllowSliceSelection();
	}

	public void setAllowSliceSelection(boolean value)
	{
		this.__PieChartBaseImplementation.setAllowSliceSelection(value);
	}

	public boolean getAllowSliceExplosion()
	{
		return this.__PieChartBaseImplementation.getAllowSliceExplosion();
	}

	public void setAllowSliceExplosion(boolean value)
	{
		this.__PieChartBaseImplementation.setAllowSliceExplosion(value);
	}

	public double getLabelExtent()
	{
		return this.__PieChartBaseImplementation.getLabelExtent();
	}

	public void setLabelExtent(double value)
	{
		this.__PieChartBaseImplementation.setLabelExtent(value);
	}

	public double getStartAngle()
	{
		return this.__PieChartBaseImplementation.getStartAngle();
	}

	public void setStartAngle(double value)
	{
		this.__PieChartBaseImplementation.setStartAngle(value);
	}

	public SweepDirection getSweepDirection()
	{
		return this.__PieChartBaseImplementation.getSweepDirection();
	}

	public void setSweepDirection(SweepDirection value)
	{
		this.__PieChartBaseImplementation.setSweepDirection(value);
	}

	public com.lorvotor.graphics.Style getOthersCategoryStyle()
	{
		return APIConverters.convertStyle(this.__PieChartBaseImplementation.getOthersCategoryStyle());
	}

	public void setOthersCategoryStyle(com.lorvotor.graphics.Style value)
	{
		this.__PieChartBaseImplementation.setOthersCategoryStyle(APIConverters.convertStyle(value));
	}

	public com.lorvotor.graphics.Style getSelectedStyle()
	{
		return APIConverters.convertStyle(this.__PieChartBaseImplementation.getSelectedStyle());
	}

	public void setSelectedStyle(com.lorvotor.graphics.Style value)
	{
		this.__PieChartBaseImplementation.setSelectedStyle(APIConverters.convertStyle(value));
	}

	/**
	 * Brush and outline palettes convert through DVAPIConverters in both directions.
	 */
	public com.lorvotor.graphics.BrushPalette getBrushes()
	{
		return DVAPIConverters.convertBrushCollection(this.__PieChartBaseImplementation.getBrushes());
	}

	public void setBrushes(com.lorvotor.graphics.BrushPalette value)
	{
		this.__PieChartBaseImplementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
	}

	public com.lorvotor.graphics.BrushPalette getOutlines()
	{
		return DVAPIConverters.convertBrushCollection(this.__PieChartBaseImplementation.getOutlines());
	}

	public void setOutlines(com.lorvotor.graphics.BrushPalette value)
	{
		this.__PieChartBaseImplementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
	}

	/**
	 * Templates convert through DVAPIConverters.convertDataTemplate in both directions.
	 */
	public com.lorvotor.controls.CustomRenderTemplate getLegendItemBadgeTemplate()
	{
		return DVAPIConverters.convertDataTemplate(this.__PieChartBaseImplementation.getLegendItemBadgeTemplate());
	}

	public void setLegendItemBadgeTemplate(com.lorvotor.controls.CustomRenderTemplate value)
	{
		this.__PieChartBaseImplementation.setLegendItemBadgeTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public boolean getIsSurfaceInteractionDisabled()
	{
		return this.__PieChartBaseImplementation.getIsSurfaceInteractionDisabled();
	}

	public void setIsSurfaceInteractionDisabled(boolean value)
	{
		this.__PieChartBaseImplementation.setIsSurfaceInteractionDisabled(value);
	}

	/**
	 * Returns the string the implementation produces, unchanged.
	 */
	public String exportSerializedVisualData()
	{
		return this.__PieChartBaseImplementation.exportSerializedVisualData();
	}

	public void flush()
	{
		this.__PieChartBaseImplementation.flush();
	}

}
