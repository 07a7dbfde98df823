/*
 * Provides an Android View that shows a linear gauge by forwarding almost every property get and
 * set to a separate gauge implementation object, converting units and brush types where needed.
 * The constructor wires a ComponentProxy between the two, so that the implementation's redraw
 * requests call View.invalidate, and onDraw and onSizeChanged pass the canvas and the new size
 * back through the same proxy. Ranges are kept in two lists in the same order: wrapper objects
 * here, and their implementation objects inside the gauge. Label format and align listeners are
 * wrapped in inner handlers that copy event data into public event objects and back. The label
 * font is stored in the implementation as one "family;size" string.
 */
package com.lorvotor.controls.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.DVAPIConverters;
import com.lorvotor.Delegate;
import com.lorvotor.controls.charts.LinearGraphAlignLabelEvent;
import com.lorvotor.controls.charts.LinearGraphFormatLabelEvent;
import com.lorvotor.controls.charts.OnLinearGaugeAlignLabelListener;
import com.lorvotor.controls.charts.OnLinearGaugeFormatLabelListener;
import com.lorvotor.controls.gauges.visualdata.LinearGaugeVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.system.Point;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

import java.util.ArrayList;
import java.util.List;

public class LinearGaugeView extends View
{
	/**
	 * Builds a new implementation for this view and hands over to the protected constructor, which
	 * does all the wiring.
	 */
	public LinearGaugeView(Context context)
	{
		this(context, new XamLinearGaugeImplementation());
	}
	
	
	
	/**
	 * Lets a subclass supply its own implementation. The invalidate handler is attached before
	 * provideContainer is called, so any redraw request the implementation raises once it holds
	 * the proxy already reaches this view.
	 */
	protected LinearGaugeView(Context context, XamLinearGaugeImplementation implementation)
	{
		super(context);

		__XamLinearGaugeImplementation = implementation;
		
		_proxy = new ComponentProxy(this);
		// A View that has not been laid out yet reports 0 for width and height, so these are
		// placeholder sizes; the real size reaches the proxy later through onSizeChanged.
		_proxy.setWidth(this.getWidth());
		_proxy.setHeight(this.getHeight());
		// Maps the implementation's redraw request onto View.invalidate, which schedules a later
		// onDraw call instead of drawing at once.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
			public void invoke()
			{
				LinearGaugeView.this.invalidate();
				}
				};
		// From here on, the implementation draws through the proxy, and onDraw feeds the proxy its
		// canvas.
		implementation.provideContainer(_proxy);
		}
	
	/**
	 * Holds the public range wrappers in the same order as the implementation's range collection.
	 * getRangeAt and removeRangeAt rely on both lists having matching indexes, so every change to
	 * the ranges must go through the methods below.
	 */
	private List<LinearGraphRange> _ranges = new ArrayList<LinearGraphRange>();
	
	/**
	 * Appends to both lists, and records the wrapper as the external object of its implementation
	 * so the implementation side can refer back to it.
	 */
	public void addRange(LinearGraphRange range)
	{
		_ranges.add(range);
		XamLinearGraphRangeImplementation impl = range.getImplementation();
		impl.setExternalObject(range);
		__XamLinearGaugeImplementation.getRanges().add(impl);
	}
	
	/**
	 * Removes by equality from both lists. ArrayList.remove(Object) leaves the local list
	 * unchanged when the range is not present. The external object set by addRange is not cleared
	 * here.
	 */
	public void removeRange(LinearGraphRange range)
	{
		_ranges.remove(range);
		XamLinearGraphRangeImplementation impl = range.getImplementation();
		__XamLinearGaugeImplementation.getRanges().remove(impl);
	}
	
	/**
	 * ArrayList.add(index, ...) throws IndexOutOfBoundsException when index is below 0 or above
	 * the current count. It runs first, so a bad index leaves both lists untouched.
	 */
	public void insertRange(int index, LinearGraphRange range)
	{
		_ranges.add(index, range);
		XamLinearGraphRangeImplementation impl = range.getImplementation();
		impl.setExternalObject(range);
		__XamLinearGaugeImplementation.getRanges().insert(index, impl);
	}
	
	public int getRangeCount()
	{
		return _ranges.size();
	}
	
	/**
	 * Reads only the local list and throws for any index outside 0 to getRangeCount() - 1.
	 */
	public LinearGraphRange getRangeAt(int index)
	{
		return _ranges.get(index);
	}
	
	/**
	 * Empties both lists together so their indexes stay aligned.
	 */
	public void clearRanges()
	{
		_ranges.clear();
		__XamLinearGaugeImplementation.getRanges().clear();
	}
	
	public void removeRangeAt(int index)
	{
		// The int overload removes by position, not by value. It throws before the implementation
		// list is touched when the index is out of range.
		_ranges.remove(index);
		__XamLinearGaugeImplementation.getRanges().removeAt(index);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The proxy draws the gauge onto the canvas that Android supplies for this pass.
		_proxy.doInvalidate(canvas);
	}
	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Hands the new pixel size to the proxy, which passes it on to the implementation for
		// layout.
		_proxy.doSizeChanged(w, h);
	}
	
	
	protected void onDestroy()
	{
		// Has the same effect as destroy(), and is open to subclasses.
		_proxy.destroy();
	}
	
	/*
	 * Destroys the disposable object
	 */
	public void destroy()
	{
		_proxy.destroy();
	}
	
	public double getNeedleStrokeThickness()
	{
		return __XamLinearGaugeImplementation.getNeedleStrokeThickness();
	}
	
	/**
	 * The value is converted from the given unit to pixels by APIHelpers.toMarginPixelUnits before
	 * it is stored. getNeedleStrokeThickness therefore returns the pixel value, not the number
	 * passed in. The other stroke-thickness and needle-breadth setters below follow the same rule.
	 */
	public void setNeedleStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamLinearGaugeImplementation.setNeedleStrokeThickness(value);
	}
	
	public double getScaleStrokeThickness()
	{
		return __XamLinearGaugeImplementation.getScaleStrokeThickness();
	}
	
	public void setScaleStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamLinearGaugeImplementation.setScaleStrokeThickness(value);
	}
	
	public double getTickStrokeThickness()
	{
		return __XamLinearGaugeImplementation.getTickStrokeThickness();
	}
	
	public void setTickStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamLinearGaugeImplementation.setTickStrokeThickness(value);
	}
	
	public double getMinorTickStrokeThickness()
	{
		return __XamLinearGaugeImplementation.getMinorTickStrokeThickness();
	}
	
	public void setMinorTickStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamLinearGaugeImplementation.setMinorTickStrokeThickness(value);
	}
	
	public double getBackingStrokeThickness()
	{
		return __XamLinearGaugeImplementation.getBackingStrokeThickness();
	}
	
	public void setBackingStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamLinearGaugeImplementation.setBackingStrokeThickness(value);
	}
	
	public double getNeedleBreadth()
	{
		return __XamLinearGaugeImplementation.getNeedleBreadth();
	}
	
	public void setNeedleBreadth(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__XamLinearGaugeImplementation.setNeedleBreadth(value);
	}
	
	/**
	 * Returns the text before the first ';' of the stored font string, for example "Arial" for
	 * "Arial;14.0". A font without ';' is returned whole, and a null font reads as "Verdana".
	 */
	public String getLabelFontFamily()
	{
		String font = __XamLinearGaugeImplementation.getFont();
		if (font == null) return "Verdana";
		String[] parts = font.split(";");
		return parts[0];
	}
	
	/**
	 * Replaces only the family and keeps the size part. For example, with "Arial;14.0" and value
	 * "Roboto" the result is "Roboto;14.0". A null value keeps the current family. String.split
	 * drops trailing empty parts, so "Arial;" has no size to keep, and any part after the size is
	 * dropped.
	 */
	public void setLabelFontFamily(String value)
	{
		String font = __XamLinearGaugeImplementation.getFont();
		if (font == null) font = "Verdana";
		String[] parts = font.split(";");
		String toSet = value != null ? value : parts[0];
		if (parts.length > 1)
		{
			toSet = toSet + ";" + parts[1];
		}
		__XamLinearGaugeImplementation.setFont(toSet);
	}
	
	/**
	 * A null font yields APIHelpers.get12FontSize(); otherwise the size is read from the stored
	 * font string by APIHelpers.getFontSize.
	 */
	public double getLabelTextSize()
	{
		String font = __XamLinearGaugeImplementation.getFont();
		if (font == null) {
			return APIHelpers.get12FontSize();
		} else {
			return APIHelpers.getFontSize(font);
		}
	}
	
	/**
	 * Keeps the current family, or "Verdana" if none is stored, and replaces the size with the
	 * pixel value from APIHelpers.toPixelUnits, written with Double.toString. For example, a
	 * 16-pixel size on "Arial;12.0" gives "Arial;16.0".
	 */
	public void setLabelTextSize(int unit, double value)
	{
		String font = __XamLinearGaugeImplementation.getFont();
		if (font == null) font = "Verdana";
		String[] parts = font.split(";");
		String toSet = parts[0];
		value = APIHelpers.toPixelUnits(unit, value);
		toSet = toSet + ";" + Double.toString(value);
		__XamLinearGaugeImplementation.setFont(toSet);
	}
	
	/**
	 * The user's listener and the single inner handler this view currently has combined into the
	 * implementation's format-label delegate.
	 */
	private OnLinearGaugeFormatLabelListener _onFormatLabelListener = null;
	private FormatLinearGraphLabelHandler _innerFormatLabelHandler = null;
	
	public void setOnFormatLabelListener(OnLinearGaugeFormatLabelListener listener)
	{
		_onFormatLabelListener = listener;
		final LinearGaugeView linearGauge = this;
		// Detach the handler registered by an earlier call
		if (_innerFormatLabelHandler != null)
		{
			__XamLinearGaugeImplementation.setFormatLabel(
			Delegate.remove(__XamLinearGaugeImplementation.getFormatLabel(),
					_innerFormatLabelHandler));
		}
		// Copies the range bounds, value and label into a public event, calls the listener, then
		// writes value and label back. This lets the listener change the label the gauge shows.
		// The handler reads the field _onFormatLabelListener at call time, not the listener
		// parameter.
		_innerFormatLabelHandler = new FormatLinearGraphLabelHandler() {
						@Override
						public void invoke(Object sender, FormatLinearGraphLabelEventArgs e)
						{
							LinearGraphFormatLabelEvent event = new LinearGraphFormatLabelEvent();
							event.setActualMinimumValue(e.actualMinimumValue);
							event.setActualMaximumValue(e.actualMaximumValue);
							event.setValue(e.value);
							event.setLabel(e.label);
							_onFormatLabelListener.onFormatLabel(linearGauge, event);
							e.value = event.getValue();
							e.label = event.getLabel();
							}
							};
		// Only a non-null listener gets a handler combined in. For null, the removal above has
		// already detached the earlier handler.
		if (listener != null)
		{
			__XamLinearGaugeImplementation.setFormatLabel(
			Delegate.combine(__XamLinearGaugeImplementation.getFormatLabel(),
					_innerFormatLabelHandler));
		}
		else
		{
			__XamLinearGaugeImplementation.setFormatLabel(
			Delegate.remove(__XamLinearGaugeImplementation.getFormatLabel(),
					_innerFormatLabelHandler));
			}
		}
	
	/**
	 * The align listener and its current inner handler, managed in the same way as the
	 * format-label pair.
	 */
	private OnLinearGaugeAlignLabelListener _onAlignLabelListener = null;
	private AlignLinearGraphLabelHandler _innerAlignLabelHandler = null;
	
	public void setOnAlignLabelListener(OnLinearGaugeAlignLabelListener listener)
	{
		_onAlignLabelListener = listener;
		final LinearGaugeView linearGauge = this;
		// Detach the handler registered by an earlier call
		if (_innerAlignLabelHandler != null)
		{
			__XamLinearGaugeImplementation.setAlignLabel(
			Delegate.remove(__XamLinearGaugeImplementation.getAlignLabel(),
					_innerAlignLabelHandler));
		}
		// Copies the label's value, text, size and offsets out, and after the listener returns
		// copies all six back. The listener can therefore move or resize the label as well as
		// change its text.
		_innerAlignLabelHandler = new AlignLinearGraphLabelHandler() {
						@Override
						public void invoke(Object sender, AlignLinearGraphLabelEventArgs e)
						{
							LinearGraphAlignLabelEvent event = new LinearGraphAlignLabelEvent();
							event.setActualMinimumValue(e.actualMinimumValue);
							event.setActualMaximumValue(e.actualMaximumValue);
							event.setValue(e.value);
							event.setLabel(e.label);
							event.setWidth(e.width);
							event.setHeight(e.height);
							event.setOffsetX(e.offsetX);
							event.setOffsetY(e.offsetY);
							_onAlignLabelListener.onAlignLabel(linearGauge, event);
							e.value = event.getValue();
							e.label = event.getLabel();
							e.width = event.getWidth();
							e.height = event.getHeight();
							e.offsetX = event.getOffsetX();
							e.offsetY = event.getOffsetY();
							}
							};
		// Only a non-null listener gets its handler combined into the align-label delegate.
		if (listener != null)
		{
			__XamLinearGaugeImplementation.setAlignLabel(
			Delegate.combine(__XamLinearGaugeImplementation.getAlignLabel(),
					_innerAlignLabelHandler));
		}
		else
		{
			__XamLinearGaugeImplementation.setAlignLabel(
			Delegate.remove(__XamLinearGaugeImplementation.getAlignLabel(),
					_innerAlignLabelHandler));
			}
		}
	
	/**
	 * This flag and getTransitionProgress below are read-only state owned by the implementation;
	 * this view has no setters for them.
	 */
	public boolean getAnimating()
	{
		return __XamLinearGaugeImplementation.getAnimating();
	}
	
	public double getTransitionProgress()
	{
		return __XamLinearGaugeImplementation.getTransitionProgress();
	}
	
	public LinearScaleOrientation getOrientation()
	{
		return __XamLinearGaugeImplementation.getOrientation();
	}
	
	public void setOrientation(LinearScaleOrientation value)
	{
		__XamLinearGaugeImplementation.setOrientation(value);
	}
	
	/**
	 * Range brushes and outlines are converted between the public BrushPalette and the
	 * implementation's collection type by DVAPIConverters in both directions.
	 */
	public BrushPalette getRangeBrushes()
	{
		return DVAPIConverters.convertBrushCollection(__XamLinearGaugeImplementation.getRangeBrushes());
	}
	
	public void setRangeBrushes(BrushPalette value)
	{
		__XamLinearGaugeImplementation.setRangeBrushes(DVAPIConverters.convertBrushCollection(value));
	}
	
	public BrushPalette getRangeOutlines()
	{
		return DVAPIConverters.convertBrushCollection(__XamLinearGaugeImplementation.getRangeOutlines());
	}
	
	public void setRangeOutlines(BrushPalette value)
	{
		__XamLinearGaugeImplementation.setRangeOutlines(DVAPIConverters.convertBrushCollection(value));
	}
	
	public double getMinimumValue()
	{
		return __XamLinearGaugeImplementation.getMinimumValue();
	}
	
	public void setMinimumValue(double value)
	{
		__XamLinearGaugeImplementation.setMinimumValue(value);
	}
	
	/**
	 * Exposes only the implementation's computed minimum; unlike getMinimumValue, it has no setter
	 * here.
	 */
	public double getActualMinimumValue()
	{
		return __XamLinearGaugeImplementation.getActualMinimumValue();
	}
	
	public double getMaximumValue()
	{
		return __XamLinearGaugeImplementation.getMaximumValue();
	}
	
	public void setMaximumValue(double value)
	{
		__XamLinearGaugeImplementation.setMaximumValue(value);
	}
	
	/**
	 * Exposes only the implementation's computed maximum, with no setter here.
	 */
	public double getActualMaximumValue()
	{
		return __XamLinearGaugeImplementation.getActualMaximumValue();
	}
	
	public double getValue()
	{
		return __XamLinearGaugeImplementation.getValue();
	}
	
	/**
	 * Passed straight to the implementation; no range check is done in this view.
	 */
	public void setValue(double value)
	{
		__XamLinearGaugeImplementation.setValue(value);
	}
	
	public LinearGraphNeedleShape getNeedleShape()
	{
		return __XamLinearGaugeImplementation.getNeedleShape();
	}
	
	public void setNeedleShape(LinearGraphNeedleShape value)
	{
		__XamLinearGaugeImplementation.setNeedleShape(value);
	}
	
	public String getNeedleName()
	{
		return __XamLinearGaugeImplementation.getNeedleName();
	}
	
	public void setNeedleName(String value)
	{
		__XamLinearGaugeImplementation.setNeedleName(value);
	}
	
	/**
	 * The extent properties from here on are stored unchanged, with no unit conversion, unlike the
	 * stroke-thickness setters above.
	 */
	public double getRangeInnerExtent()
	{
		return __XamLinearGaugeImplementation.getRangeInnerExtent();
	}
	
	public void setRangeInnerExtent(double value)
	{
		__XamLinearGaugeImplementation.setRangeInnerExtent(value);
	}
	
	public double getScaleInnerExtent()
	{
		return __XamLinearGaugeImplementation.getScaleInnerExtent();
	}
	
	public void setScaleInnerExtent(double value)
	{
		__XamLinearGaugeImplementation.setScaleInnerExtent(value);
	}
	
	public double getRangeOuterExtent()
	{
		return __XamLinearGaugeImplementation.getRangeOuterExtent();
	}
	
	public void setRangeOuterExtent(double value)
	{
		__XamLinearGaugeImplementation.setRangeOuterExtent(value);
	}
	
	public double getScaleOuterExtent()
	{
		return __XamLinearGaugeImplementation.getScaleOuterExtent();
	}
	
	public void setScaleOuterExtent(double value)
	{
		__XamLinearGaugeImplementation.setScaleOuterExtent(value);
	}
	
	public double getNeedleInnerExtent()
	{
		return __XamLinearGaugeImplementation.getNeedleInnerExtent();
	}
	
	public void setNeedleInnerExtent(double value)
	{
		__XamLinearGaugeImplementation.setNeedleInnerExtent(value);
	}
	
	public double getNeedleOuterExtent()
	{
		return __XamLinearGaugeImplementation.getNeedleOuterExtent();
	}
	
	public void setNeedleOuterExtent(double value)
	{
		__XamLinearGaugeImplementation.setNeedleOuterExtent(value);
	}
	
	public double getNeedleInnerBaseWidth()
	{
		return __XamLinearGaugeImplementation.getNeedleInnerBaseWidth();
	}
	
	public void setNeedleInnerBaseWidth(double value)
	{
		__XamLinearGaugeImplementation.setNeedleInnerBaseWidth(value);
	}
	
	public double getNeedleOuterBaseWidth()
	{
		return __XamLinearGaugeImplementation.getNeedleOuterBaseWidth();
	}
	
	public void setNeedleOuterBaseWidth(double value)
	{
		__XamLinearGaugeImplementation.setNeedleOuterBaseWidth(value);
	}
	
	public double getNeedleInnerPointWidth()
	{
		return __XamLinearGaugeImplementation.getNeedleInnerPointWidth();
	}
	
	public void setNeedleInnerPointWidth(double value)
	{
		__XamLinearGaugeImplementation.setNeedleInnerPointWidth(value);
	}
	
	public double getNeedleOuterPointWidth()
	{
		return __XamLinearGaugeImplementation.getNeedleOuterPointWidth();
	}
	
	public void setNeedleOuterPointWidth(double value)
	{
		__XamLinearGaugeImplementation.setNeedleOuterPointWidth(value);
	}
	
	public double getNeedleInnerPointExtent()
	{
		return __XamLinearGaugeImplementation.getNeedleInnerPointExtent();
	}
	
	public void setNeedleInnerPointExtent(double value)
	{
		__XamLinearGaugeImplementation.setNeedleInnerPointExtent(value);
	}
	
	public double getNeedleOuterPointExtent()
	{
		return __XamLinearGaugeImplementation.getNeedleOuterPointExtent();
	}
	
	public void setNeedleOuterPointExtent(double value)
	{
		__XamLinearGaugeImplementation.setNeedleOuterPointExtent(value);
	}
	
	public double getInterval()
	{
		return __XamLinearGaugeImplementation.getInterval();
	}
	
	/**
	 * Passed on unchanged; this view applies no check on the interval.
	 */
	public void setInterval(double value)
	{
		__XamLinearGaugeImplementation.setInterval(value);
	}
	
	public double getTicksPostInitial()
	{
		return __XamLinearGaugeImplementation.getTicksPostInitial();
	}
	
	public void setTicksPostInitial(double value)
	{
		__XamLinearGaugeImplementation.setTicksPostInitial(value);
	}
	
	public double getTicksPreTerminal()
	{
		return __XamLinearGaugeImplementation.getTicksPreTerminal();
	}
	
	public void setTicksPreTerminal(double value)
	{
		__XamLinearGaugeImplementation.setTicksPreTerminal(value);
	}
	
	public double getLabelInterval()
	{
		return __XamLinearGaugeImplementation.getLabelInterval();
	}
	
	public void setLabelInterval(double value)
	{
		__XamLinearGaugeImplementation.setLabelInterval(value);
	}
	
	public double getLabelExtent()
	{
		return __XamLinearGaugeImplementation.getLabelExtent();
	}
	
	public void setLabelExtent(double value)
	{
		__XamLinearGaugeImplementation.setLabelExtent(value);
	}
	
	public double getLabelsPostInitial()
	{
		return __XamLinearGaugeImplementation.getLabelsPostInitial();
	}
	
	public void setLabelsPostInitial(double value)
	{
		__XamLinearGaugeImplementation.setLabelsPostInitial(value);
	}
	
	public double getLabelsPreTerminal()
	{
		return __XamLinearGaugeImplementation.getLabelsPreTerminal();
	}
	
	public void setLabelsPreTerminal(double value)
	{
		__XamLinearGaugeImplementation.setLabelsPreTerminal(value);
	}
	
	/**
	 * The minor tick count is typed as a double in both the getter and the setter.
	 */
	public double getMinorTickCount()
	{
		return __XamLinearGaugeImplementation.getMinorTickCount();
	}
	
	public void setMinorTickCount(double value)
	{
		__XamLinearGaugeImplementation.setMinorTickCount(value);
	}
	
	public double getTickStartExtent()
	{
		return __XamLinearGaugeImplementation.getTickStartExtent();
	}
	
	public void setTickStartExtent(double value)
	{
		__XamLinearGaugeImplementation.setTickStartExtent(value);
	}
	
	public double getTickEndExtent()
	{
		return __XamLinearGaugeImplementation.getTickEndExtent();
	}
	
	public void setTickEndExtent(double value)
	{
		__XamLinearGaugeImplementation.setTickEndExtent(value);
	}
	
	/**
	 * Single brushes are converted by APIConverters.convertBrush, unlike the range palettes above,
	 * which use DVAPIConverters.
	 */
	public Brush getTickBrush()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getTickBrush());
	}
	
	public void setTickBrush(Brush value)
	{
		__XamLinearGaugeImplementation.setTickBrush(APIConverters.convertBrush(value));
	}
	
	public Brush getFontBrush()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getFontBrush());
	}
	
	public void setFontBrush(Brush value)
	{
		__XamLinearGaugeImplementation.setFontBrush(APIConverters.convertBrush(value));
	}
	
	public Brush getNeedleBrush()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getNeedleBrush());
	}
	
	public void setNeedleBrush(Brush value)
	{
		__XamLinearGaugeImplementation.setNeedleBrush(APIConverters.convertBrush(value));
	}
	
	public Brush getNeedleOutline()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getNeedleOutline());
	}
	
	public void setNeedleOutline(Brush value)
	{
		__XamLinearGaugeImplementation.setNeedleOutline(APIConverters.convertBrush(value));
	}
	
	public double getMinorTickStartExtent()
	{
		return __XamLinearGaugeImplementation.getMinorTickStartExtent();
	}
	
	public void setMinorTickStartExtent(double value)
	{
		__XamLinearGaugeImplementation.setMinorTickStartExtent(value);
	}
	
	public double getMinorTickEndExtent()
	{
		return __XamLinearGaugeImplementation.getMinorTickEndExtent();
	}
	
	public void setMinorTickEndExtent(double value)
	{
		__XamLinearGaugeImplementation.setMinorTickEndExtent(value);
	}
	
	public Brush getMinorTickBrush()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getMinorTickBrush());
	}
	
	public void setMinorTickBrush(Brush value)
	{
		__XamLinearGaugeImplementation.setMinorTickBrush(APIConverters.convertBrush(value));
	}
	
	public boolean getIsScaleInverted()
	{
		return __XamLinearGaugeImplementation.getIsScaleInverted();
	}
	
	/**
	 * The flag is passed straight through; this view does no drawing of its own.
	 */
	public void setIsScaleInverted(boolean value)
	{
		__XamLinearGaugeImplementation.setIsScaleInverted(value);
	}
	
	public Brush getBackingBrush()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getBackingBrush());
	}
	
	public void setBackingBrush(Brush value)
	{
		__XamLinearGaugeImplementation.setBackingBrush(APIConverters.convertBrush(value));
	}
	
	public Brush getBackingOutline()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getBackingOutline());
	}
	
	public void setBackingOutline(Brush value)
	{
		__XamLinearGaugeImplementation.setBackingOutline(APIConverters.convertBrush(value));
	}
	
	public double getBackingInnerExtent()
	{
		return __XamLinearGaugeImplementation.getBackingInnerExtent();
	}
	
	public void setBackingInnerExtent(double value)
	{
		__XamLinearGaugeImplementation.setBackingInnerExtent(value);
	}
	
	public double getBackingOuterExtent()
	{
		return __XamLinearGaugeImplementation.getBackingOuterExtent();
	}
	
	public void setBackingOuterExtent(double value)
	{
		__XamLinearGaugeImplementation.setBackingOuterExtent(value);
	}
	
	public double getScaleStartExtent()
	{
		return __XamLinearGaugeImplementation.getScaleStartExtent();
	}
	
	public void setScaleStartExtent(double value)
	{
		__XamLinearGaugeImplementation.setScaleStartExtent(value);
	}
	
	public double getScaleEndExtent()
	{
		return __XamLinearGaugeImplementation.getScaleEndExtent();
	}
	
	public void setScaleEndExtent(double value)
	{
		__XamLinearGaugeImplementation.setScaleEndExtent(value);
	}
	
	public Brush getScaleBrush()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getScaleBrush());
	}
	
	public void setScaleBrush(Brush value)
	{
		__XamLinearGaugeImplementation.setScaleBrush(APIConverters.convertBrush(value));
	}
	
	public Brush getScaleOutline()
	{
		return APIConverters.convertBrush(__XamLinearGaugeImplementation.getScaleOutline());
	}
	
	public void setScaleOutline(Brush value)
	{
		__XamLinearGaugeImplementation.setScaleOutline(APIConverters.convertBrush(value));
	}
	
	/**
	 * Stored as an int exactly as given; this view does no unit conversion.
	 */
	public int getTransitionDuration()
	{
		return __XamLinearGaugeImplementation.getTransitionDuration();
	}
	
	public void setTransitionDuration(int value)
	{
		__XamLinearGaugeImplementation.setTransitionDuration(value);
	}
	
	public int getShowToolTipTimeout()
	{
		return __XamLinearGaugeImplementation.getShowToolTipTimeout();
	}
	
	public void setShowToolTipTimeout(int value)
	{
		__XamLinearGaugeImplementation.setShowToolTipTimeout(value);
	}
	
	public boolean getShowToolTip()
	{
		return __XamLinearGaugeImplementation.getShowToolTip();
	}
	
	public void setShowToolTip(boolean value)
	{
		__XamLinearGaugeImplementation.setShowToolTip(value);
	}
	
	/**
	 * Hit-test helpers forward the point as given, with no conversion here.
	 */
	public double getValueForPoint(Point point)
	{
		return __XamLinearGaugeImplementation.getValueForPoint(point);
	}
	
	public boolean needleContainsPoint(Point point)
	{
		return __XamLinearGaugeImplementation.needleContainsPoint(point);
	}
	
	/**
	 * Returns whatever visual data object the implementation builds.
	 */
	public LinearGaugeVisualData exportVisualData()
	{
		return __XamLinearGaugeImplementation.exportVisualData();
	}
	
	/**
	 * The constructor already gave the implementation the proxy; this forwards any other container
	 * object unchanged, with no invalidate wiring added by this view.
	 */
	public void provideContainer(Object container)
	{
		__XamLinearGaugeImplementation.provideContainer(container);
	}
	
	/**
	 * These three calls go straight to the implementation; this view adds no work before or after
	 * them.
	 */
	public void containerResized()
	{
		__XamLinearGaugeImplementation.containerResized();
	}
	
	public void styleUpdated()
	{
		__XamLinearGaugeImplementation.styleUpdated();
	}
	
	public void flush()
	{
		__XamLinearGaugeImplementation.flush();
	}
	
	/**
	 * Set once in the constructor. Every property accessor, range method and listener setter in
	 * this view acts on this object.
	 */
	private XamLinearGaugeImplementation __XamLinearGaugeImplementation;
	/**
	 * Links this View's draw, size and destroy callbacks to the implementation. It is created in
	 * the constructor and released by destroy or onDestroy.
	 */
	private ComponentProxy _proxy;
}
