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
import com.lorvotor.controls.charts.OnBulletGraphAlignLabelListener;
import com.lorvotor.controls.charts.OnBulletGraphFormatLabelListener;
import com.lorvotor.controls.gauges.visualdata.BulletGraphVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.system.Point;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A View that keeps no graph state of its own. Every property, range and label event is forwarded
 * to an XamBulletGraphImplementation, and drawing goes through a ComponentProxy that this view
 * creates and owns.
 */
public class BulletGraphView extends View
{
	/**
	* Initializes a new instance of the <see cref="Igc_BulletGraphView"/> class.
	*/
	public BulletGraphView(Context context)
	{
		// Supplies a new implementation. Subclasses can pass their own through the protected
		// constructor.
		this(context, new XamBulletGraphImplementation());
	}
	
	/// <summary>
	/// Initializes a new instance of the <see cref="Igc_BulletGraphView"/> class with the specified implementation.
	/// </summary>
	/// <param name="proxy">The implementation.</param>
	/// 
	protected BulletGraphView(Context context, XamBulletGraphImplementation proxy)
	{
		super(context);
		__XamBulletGraphImplementation = proxy;
		_proxy = new ComponentProxy(this);
		// The view has not been laid out yet, so Android reports 0 for both sizes here.
		// onSizeChanged sends the real size once layout happens.
		_proxy.setWidth(getWidth());
		_proxy.setHeight(getHeight());
		// When the proxy asks for a redraw, View.invalidate schedules onDraw, and onDraw hands the
		// canvas back to the proxy.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler()
		{
			@Override
			public void invoke()
			{
				invalidate();
			}
		};
		// The size and redraw handler are set before the proxy is passed on. This way any redraw
		// request raised from this call already reaches the view.
		proxy.provideContainer(_proxy);
	}
	
	/// <summary>
	/// The OnDraw override of the View which calls the <see cref="ComponentProxy"/>'s invalidate method.
	/// </summary>
	/// <param name="canvas">The canvas.</param>
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The proxy does the real drawing on the canvas Android passes in. The base call comes
		// first so anything the base View draws ends up underneath.
		_proxy.doInvalidate(canvas);
	}
	
	/// <summary>
	/// The <see cref="OnSizeChanged"/> override of the View which calls the <see cref="ComponentProxy"/>'s DoSizeChanged method.
	/// </summary>
	/// <param name="w">The w.</param>
	/// <param name="h">The h.</param>
	/// <param name="oldw">The oldw.</param>
	/// <param name="oldh">The oldh.</param>
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the new width and height are forwarded; the old size is dropped.
		_proxy.doSizeChanged(w, h);
	}
	
	/**
	 * Does the same as destroy(): both hand teardown to the proxy and leave the implementation and
	 * ranges as they are.
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
	}
	
	public void destroy()
	{
		_proxy.destroy();
	}
	
	/// <summary>
	/// The proxy object that this component draws through.
	/// </summary>
	private ComponentProxy _proxy;
	
	/// <summary>
	/// Gets the XamBulletGraphImplementation object that is generated from the shared code.
	/// </summary>
	private XamBulletGraphImplementation __XamBulletGraphImplementation;
	
	
	/**
	 * Wrapper objects, kept in the same order as the implementation's own range collection. Every
	 * change must touch both lists at the same position. getRangeCount and getRangeAt read only
	 * this list, so the two lists must not drift apart.
	 */
	private List<LinearGraphRange> _ranges = new ArrayList<LinearGraphRange>();
	
	/// <summary>
	/// Add a range to the collection.
	/// 
	/// </summary>
	/// <param name="range">A LinearGraphRange to use in the collection.</param>
	
	public void addRange(LinearGraphRange range)
	{
		// The wrapper is appended here and its implementation object is appended below, so both
		// end up at the same index. The implementation object also records the wrapper as its
		// external object.
		_ranges.add(range);
		XamLinearGraphRangeImplementation impl = range.getImplementation();
		impl.setExternalObject(range);
		__XamBulletGraphImplementation.getRanges().add(impl);
	}
	
	/// <summary>
	/// Removes a range from the collection.
	/// 
	/// Please be aware that removing ranges can alter the visual appearance of the graph.
	/// 
	/// </summary>
	/// <param name="range">A LinearGraphRange in the collection to remove.</param>
	
	public void removeRange(LinearGraphRange range)
	{
		// List.remove(Object) removes only the first matching entry. If the range is not in this
		// list, this list stays unchanged, but removal from the implementation is still attempted.
		// The external object recorded by addRange is left in place.
		_ranges.remove(range);
		XamLinearGraphRangeImplementation impl = range.getImplementation();
		__XamBulletGraphImplementation.getRanges().remove(impl);
	}
	
	/// <summary>
	/// Inserts a range into a specific location inside the collection.
	/// 
	/// Please be aware that inserting a range can alter the visual appearance of the graph.
	/// 
	/// </summary>
	/// <param name="index">The index to insert the range into.</param>
	/// <param name="range">A LinearGraphRange to use in the collection.</param>
	
	public void insertRange(int index, LinearGraphRange range)
	{
		// List.add(int, E) throws IndexOutOfBoundsException when index is below 0 or above the
		// size. Because this happens first, the implementation's collection is untouched on a bad
		// index.
		_ranges.add(index, range);
		XamLinearGraphRangeImplementation impl = range.getImplementation();
		impl.setExternalObject(range);
		__XamBulletGraphImplementation.getRanges().insert(index, impl);
	}
	
	/// <summary>
	/// Gets the number of ranges in the collection.
	/// 
	/// </summary>
	/// <doc-note>The array is used to persist the objects</doc-note>
	public int getRangeCount()
	{
		return _ranges.size();
	}
	
	/// <summary>
	/// Returns the range at the given index
	/// 
	/// </summary>
	/// <param name="index">The index to retrieve the object from</param>
	public LinearGraphRange getRangeAt(int index)
	{
		// Throws IndexOutOfBoundsException outside 0 to getRangeCount() - 1.
		return _ranges.get(index);
	}
	
	/// <summary>
	/// Removes all ranges in the collection.
	/// 
	/// Please be aware that clearing the ranges can alter the visual appearance of the graph.
	/// 
	/// </summary>
	public void clearRanges()
	{
		_ranges.clear();
		__XamBulletGraphImplementation.getRanges().clear();
	}
	
	/// <summary>
	/// Removes a range at a specific index from the collection.
	/// 
	/// Please be aware that removing ranges can alter the visual appearance of the graph.
	/// 
	/// </summary>
	/// <param name="index">The index to remove the range from.</param>
	
	public void removeRangeAt(int index)
	{
		// The int overload removes by position, not by object. A bad index throws here, before the
		// implementation's collection is changed.
		_ranges.remove(index);
		__XamBulletGraphImplementation.getRanges().removeAt(index);
	}
	
	/**
	 * Gets or sets the stroke thickness for the tick.
	 */
	
	public double getTickStrokeThickness()
	{
		return __XamBulletGraphImplementation.getTickStrokeThickness();
	}
	
	/**
	 * Gets or sets the stroke thickness for the tick.
	 * @param unit The unit for the value e.g. device independent pixels or points
	 * @param value The value of the property to set.
	 */
	
	public void setTickStrokeThickness(int unit, double value)
	{
		// The value is converted from the given unit to pixels before it is stored. The getter
		// therefore reports the converted number, not the one passed in. The other stroke
		// thickness setters and setTargetValueBreadth follow the same rule.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.__XamBulletGraphImplementation.setTickStrokeThickness(value);
	}
	
	/**
	 * Gets or sets the stroke thickness for the value.
	 */
	
	public double getValueStrokeThickness()
	{
		return __XamBulletGraphImplementation.getValueStrokeThickness();
	}
	
	/**
	 * Gets or sets the stroke thickness for the value.
	 * @param unit The unit for the value e.g. device independent pixels or points
	 * @param value The value of the property to set.
	 */
	
	public void setValueStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.__XamBulletGraphImplementation.setValueStrokeThickness(value);
	}
	
	/**
	 * Gets or sets the stroke thickness for the target.
	 */
	
	public double getTargetValueStrokeThickness()
	{
		return __XamBulletGraphImplementation.getTargetValueStrokeThickness();
	}
	
	/**
	 * Gets or sets the stroke thickness for the target.
	 * @param unit The unit for the value e.g. device independent pixels or points
	 * @param value The value of the property to set.
	 */
	
	public void setTargetValueStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.__XamBulletGraphImplementation.setTargetValueStrokeThickness(value);
	}
	
	public double getTargetValueBreadth()
	{
		return __XamBulletGraphImplementation.getTargetValueBreadth();
	}
	
	/**
	 * Gets or sets the breadth of the target.
	 * @param unit The unit for the value e.g. device independent pixels or points
	 * @param value The value of the property to set.
	 */
	
	public void setTargetValueBreadth(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.__XamBulletGraphImplementation.setTargetValueBreadth(value);
	}
	
	/**
	 * Gets or sets the stroke thickness for the minor tick.
	 */
	
	public double getMinorTickStrokeThickness()
	{
		return __XamBulletGraphImplementation.getMinorTickStrokeThickness();
	}
	
	/**
	 * Gets or sets the stroke thickness for the minor tick.
	 * @param unit The unit for the value e.g. device independent pixels or points
	 * @param value The value of the property to set.
	 */
	
	public void setMinorTickStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.__XamBulletGraphImplementation.setMinorTickStrokeThickness(value);
	}
	
	/**
	 * Gets or sets the stroke thickness for the backing.
	 */
	
	public double getBackingStrokeThickness()
	{
		return __XamBulletGraphImplementation.getBackingStrokeThickness();
	}
	
	/**
	 * Gets or sets the stroke thickness for the backing.
	 * @param unit The unit for the value e.g. device independent pixels or points
	 * @param value The value of the property to set.
	 */
	
	public void setBackingStrokeThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.__XamBulletGraphImplementation.setBackingStrokeThickness(value);
	}
	
	/**
	 * Gets or sets the font family to use to display labels in the BulletGraph
	 */
	
	public String getLabelFontFamily()
	{
		// The font is stored as one string: the family, optionally followed by ";" and a size, for
		// example "Arial;14.0". This returns the part before the first ";". When no font has been
		// set, it returns "Verdana".
		String font = __XamBulletGraphImplementation.getFont();
		if (font == null)
		{
			return "Verdana";
		}
		String[] parts = font.split(";");
		return parts[0];
	}
	
	/**
	 * Gets or sets the font family to use to display labels in the BulletGraph
	 */
	
	public void setLabelFontFamily(String value)
	{
		// A null value keeps the current family. The second segment (the size) is carried over
		// unchanged. For example, "Arial;14.0" with value "Tahoma" becomes "Tahoma;14.0". With no
		// font set, the result is the family alone, with no size. Any segments after the second
		// are dropped.
		String font = __XamBulletGraphImplementation.getFont();
		if (font == null)
		{
			font = "Verdana";
		}
		String[] parts = font.split(";");
		String toSet = value != null ? value : parts[0];
	
		if (parts.length > 1)
		{
			toSet += ";" + parts[1];
		}
	
		__XamBulletGraphImplementation.setFont(toSet);
	}
	
	/**
	 * Gets or sets the text size to use in the BulletGraphic.
	 */
	
	public double getLabelTextSize()
	{
		// With no font set, this reports APIHelpers.get12FontSize(). Otherwise the size is read
		// out of the stored font string.
		String font = __XamBulletGraphImplementation.getFont();
		if (font == null)
		{
			return APIHelpers.get12FontSize();
		}
	
		return APIHelpers.getFontSize(font);
	}
	
	/**
	 * Gets or sets the text size to use in the BulletGraphic.
	 */
	
	public void setLabelTextSize(int unit, double value)
	{
		// Keeps the family, defaulting to "Verdana", and replaces any size with the new one.
		String font = __XamBulletGraphImplementation.getFont();
		if (font == null)
		{
			font = "Verdana";
		}
		String[] parts = font.split(";");
		String toSet = parts[0];
		// Text size goes through toPixelUnits, while the stroke thickness setters use
		// toMarginPixelUnits.
		value = APIHelpers.toPixelUnits(unit, value);
		// The size is written with Double.toString. For example, 16 pixels with family "Arial"
		// gives "Arial;16.0". Segments after the second are dropped.
		toSet += ";" + Double.toString(value);
		__XamBulletGraphImplementation.setFont(toSet);
	}
	
	private OnBulletGraphFormatLabelListener _onFormatLabelListener = null;
	private FormatLinearGraphLabelHandler _innerFormatLabelHandler = null;
	
	
	
	
	
	/**
	 * Each call first removes the inner handler of the previous call, then builds a new inner
	 * handler and overwrites _innerFormatLabelHandler. A non-null
	 * listener is combined onto whatever handler the implementation already has. A null listener
	 * asks the implementation to remove the inner handler built in this same call.
	 */
	public void setOnFormatLabelListener(final OnBulletGraphFormatLabelListener listener)
	{
		if (_innerFormatLabelHandler != null)
		{
			__XamBulletGraphImplementation.setFormatLabel(Delegate.remove(__XamBulletGraphImplementation.getFormatLabel(), _innerFormatLabelHandler));
		}
		_onFormatLabelListener = listener;
		final BulletGraphView bulletGraph = this;
		_innerFormatLabelHandler = new FormatLinearGraphLabelHandler()
		{
			@Override
			public void invoke(Object sender, FormatLinearGraphLabelEventArgs e)
			{
				// Bridges the implementation's event to the public listener. The arguments are
				// copied into a LinearGraphFormatLabelEvent, the listener runs, and then value and
				// label are copied back so the listener's edits take effect. Changes to the actual
				// minimum and maximum are not copied back.
				LinearGraphFormatLabelEvent event = new LinearGraphFormatLabelEvent();
				event.setActualMinimumValue(e.actualMinimumValue);
				event.setActualMaximumValue(e.actualMaximumValue);
				event.setValue(e.value);
				event.setLabel(e.label);
				// Reads the field at call time, so it reaches whichever listener was set last, not
				// necessarily the one captured by this call.
				_onFormatLabelListener.onFormatLabel(bulletGraph, event);
				e.value = event.getValue();
				e.label = event.getLabel();
	
			}
	
		};
	
		if (listener != null)
		{
			__XamBulletGraphImplementation.setFormatLabel(Delegate.combine(__XamBulletGraphImplementation.getFormatLabel(), _innerFormatLabelHandler));
		}
		else
		{
			__XamBulletGraphImplementation.setFormatLabel(Delegate.remove(__XamBulletGraphImplementation.getFormatLabel(), _innerFormatLabelHandler));
		}
	}
	
	
	private OnBulletGraphAlignLabelListener _onAlignLabelListener = null;
	private AlignLinearGraphLabelHandler _innerAlignLabelHandler = null;
	
	
	
	
	
	/**
	 * Same pattern as setOnFormatLabelListener, for the align label event.
	 */
	public void setOnAlignLabelListener(final OnBulletGraphAlignLabelListener listener)
	{
		if (_innerAlignLabelHandler != null)
		{
			__XamBulletGraphImplementation.setAlignLabel(Delegate.remove(__XamBulletGraphImplementation.getAlignLabel(), _innerAlignLabelHandler));
		}
		_onAlignLabelListener = listener;
		final BulletGraphView bulletGraph = this;
		_innerAlignLabelHandler = new AlignLinearGraphLabelHandler()
		{
			@Override
			public void invoke(Object sender, AlignLinearGraphLabelEventArgs e)
			{
				// Besides value and label, width, height, offsetX and offsetY are copied in and
				// back out, so the listener can resize and shift the label. The actual minimum and
				// maximum go one way only.
				LinearGraphAlignLabelEvent event = new LinearGraphAlignLabelEvent();
				event.setActualMinimumValue(e.actualMinimumValue);
				event.setActualMaximumValue(e.actualMaximumValue);
				event.setValue(e.value);
				event.setLabel(e.label);
				event.setWidth(e.width);
				event.setHeight(e.height);
				event.setOffsetX(e.offsetX);
				event.setOffsetY(e.offsetY);
	
				// Like the format handler, this reads the listener field at call time.
				_onAlignLabelListener.onAlignLabel(bulletGraph, event);
				e.value = event.getValue();
				e.label = event.getLabel();
				e.width = event.getWidth();
				e.height = event.getHeight();
				e.offsetX = event.getOffsetX();
				e.offsetY = event.getOffsetY();
	
			}
	
		};
	
		if (listener != null)
		{
			__XamBulletGraphImplementation.setAlignLabel(Delegate.combine(__XamBulletGraphImplementation.getAlignLabel(), _innerAlignLabelHandler));
		}
		else
		{
			__XamBulletGraphImplementation.setAlignLabel(Delegate.remove(__XamBulletGraphImplementation.getAlignLabel(), _innerAlignLabelHandler));
		}
	}
	
	/**
	 * Gets whether we are currently animating.
	 */
	
	public boolean getAnimating()
	{
		return this.__XamBulletGraphImplementation.getAnimating();
	}
	
	/**
	 * Gets the progress of the current transition.
	 * This is a value between 0 and 1, with 0 being at the start of the transition and 1 being fully transitioned.
	 */
	
	public double getTransitionProgress()
	{
		return this.__XamBulletGraphImplementation.getTransitionProgress();
	}
	
	/**
	 * Gets the scale orientation.
	 */
	
	public LinearScaleOrientation getOrientation()
	{
		return this.__XamBulletGraphImplementation.getOrientation();
	}
	
	/**
	 * Sets the scale orientation.
	 */
	
	public void setOrientation(LinearScaleOrientation value)
	{
		this.__XamBulletGraphImplementation.setOrientation(value);
	}
	
	/**
	 * Gets the brushes to use on the ranges.
	 */
	
	public BrushPalette getRangeBrushes()
	{
		// Palettes are converted through DVAPIConverters in both directions. The object returned
		// here comes from a conversion, not from this view's own field.
		return DVAPIConverters.convertBrushCollection(this.__XamBulletGraphImplementation.getRangeBrushes());
	}
	
	/**
	 * Sets the brushes to use on the ranges.
	 */
	
	public void setRangeBrushes(BrushPalette value)
	{
		this.__XamBulletGraphImplementation.setRangeBrushes(DVAPIConverters.convertBrushCollection(value));
	}
	
	/**
	 * Gets the brushes to use on the range outlines.
	 */
	
	public BrushPalette getRangeOutlines()
	{
		return DVAPIConverters.convertBrushCollection(this.__XamBulletGraphImplementation.getRangeOutlines());
	}
	
	/**
	 * Sets the brushes to use on the range outlines.
	 */
	
	public void setRangeOutlines(BrushPalette value)
	{
		this.__XamBulletGraphImplementation.setRangeOutlines(DVAPIConverters.convertBrushCollection(value));
	}
	
	/**
	 * Gets or sets the minimum value for the scale.
	 */
	
	public double getMinimumValue()
	{
		return this.__XamBulletGraphImplementation.getMinimumValue();
	}
	
	/**
	 * Gets or sets the minimum value for the scale.
	 */
	
	public void setMinimumValue(double value)
	{
		this.__XamBulletGraphImplementation.setMinimumValue(value);
	}
	
	/**
	 * Gets the minimum value that is actually used.
	 */
	
	public double getActualMinimumValue()
	{
		return this.__XamBulletGraphImplementation.getActualMinimumValue();
	}
	
	/**
	 * Gets or sets the maximum value for the scale.
	 */
	
	public double getMaximumValue()
	{
		return this.__XamBulletGraphImplementation.getMaximumValue();
	}
	
	/**
	 * Gets or sets the maximum value for the scale.
	 */
	
	public void setMaximumValue(double value)
	{
		this.__XamBulletGraphImplementation.setMaximumValue(value);
	}
	
	/**
	 * Gets the maximum value that is actually used.
	 */
	
	public double getActualMaximumValue()
	{
		return this.__XamBulletGraphImplementation.getActualMaximumValue();
	}
	
	//#region Public Properties
	
	/**
	 * The target value for the indicator.
	 */
	
	public double getTargetValue()
	{
		return this.__XamBulletGraphImplementation.getTargetValue();
	}
	
	/**
	 * The target value for the indicator.
	 */
	
	public void setTargetValue(double value)
	{
		this.__XamBulletGraphImplementation.setTargetValue(value);
	}
	
	/**
	 * Gets or sets the target value name for the indicator.
	 */
	
	public String getTargetValueName()
	{
		return this.__XamBulletGraphImplementation.getTargetValueName();
	}
	
	/**
	 * Gets or sets the target value name for the indicator.
	 */
	
	public void setTargetValueName(String value)
	{
		this.__XamBulletGraphImplementation.setTargetValueName(value);
	}
	
	/**
	 * Gets or sets the current value for the indicator.
	 */
	
	public double getValue()
	{
		return this.__XamBulletGraphImplementation.getValue();
	}
	
	/**
	 * Gets or sets the current value for the indicator.
	 */
	
	public void setValue(double value)
	{
		this.__XamBulletGraphImplementation.setValue(value);
	}
	
	/**
	 * Gets or sets the value name for the indicator.
	 */
	
	public String getValueName()
	{
		return this.__XamBulletGraphImplementation.getValueName();
	}
	
	/**
	 * Gets or sets the value name for the indicator.
	 */
	
	public void setValueName(String value)
	{
		this.__XamBulletGraphImplementation.setValueName(value);
	}
	
	/**
	 * Gets or sets the beginning radial point for the ranges.
	 */
	
	public double getRangeInnerExtent()
	{
		return this.__XamBulletGraphImplementation.getRangeInnerExtent();
	}
	
	/**
	 * Gets or sets the beginning radial point for the ranges.
	 */
	
	public void setRangeInnerExtent(double value)
	{
		this.__XamBulletGraphImplementation.setRangeInnerExtent(value);
	}
	
	/**
	 * Gets or sets the ending radial point for the ranges.
	 */
	
	public double getRangeOuterExtent()
	{
		return this.__XamBulletGraphImplementation.getRangeOuterExtent();
	}
	
	/**
	 * Gets or sets the ending radial point for the ranges.
	 */
	
	public void setRangeOuterExtent(double value)
	{
		this.__XamBulletGraphImplementation.setRangeOuterExtent(value);
	}
	
	/**
	 * Gets or sets the beginning radial point for the value.
	 */
	
	public double getValueInnerExtent()
	{
		return this.__XamBulletGraphImplementation.getValueInnerExtent();
	}
	
	/**
	 * Gets or sets the beginning radial point for the value.
	 */
	
	public void setValueInnerExtent(double value)
	{
		this.__XamBulletGraphImplementation.setValueInnerExtent(value);
	}
	
	/**
	 * Gets or sets the ending radial point for the value.
	 */
	
	public double getValueOuterExtent()
	{
		return this.__XamBulletGraphImplementation.getValueOuterExtent();
	}
	
	/**
	 * Gets or sets the ending radial point for the value.
	 */
	
	public void setValueOuterExtent(double value)
	{
		this.__XamBulletGraphImplementation.setValueOuterExtent(value);
	}
	
	/**
	 * Gets or sets the interval between the ticks of the scale.
	 */
	
	public double getInterval()
	{
		return this.__XamBulletGraphImplementation.getInterval();
	}
	
	/**
	 * Gets or sets the interval between the ticks of the scale.
	 */
	
	public void setInterval(double value)
	{
		this.__XamBulletGraphImplementation.setInterval(value);
	}
	
	/**
	 * Gets or sets the distance from the beginning of the scale to the first tick of the scale.
	 */
	
	public double getTicksPostInitial()
	{
		return this.__XamBulletGraphImplementation.getTicksPostInitial();
	}
	
	/**
	 * Gets or sets the distance from the beginning of the scale to the first tick of the scale.
	 */
	
	public void setTicksPostInitial(double value)
	{
		this.__XamBulletGraphImplementation.setTicksPostInitial(value);
	}
	
	/**
	 * Gets or sets the distance from the end of the scale to the last tick of the scale.
	 */
	
	public double getTicksPreTerminal()
	{
		return this.__XamBulletGraphImplementation.getTicksPreTerminal();
	}
	
	/**
	 * Gets or sets the distance from the end of the scale to the last tick of the scale.
	 */
	
	public void setTicksPreTerminal(double value)
	{
		this.__XamBulletGraphImplementation.setTicksPreTerminal(value);
	}
	
	/**
	 * Gets or sets the interval between the ticks where the label are displayed.
	 */
	
	public double getLabelInterval()
	{
		return this.__XamBulletGraphImplementation.getLabelInterval();
	}
	
	/**
	 * Gets or sets the interval between the ticks where the label are displayed.
	 */
	
	public void setLabelInterval(double value)
	{
		this.__XamBulletGraphImplementation.setLabelInterval(value);
	}
	
	/**
	 * Gets or sets the extent of label placement, i.e. distance from the center of the scale to the labels.
	 */
	
	public double getLabelExtent()
	{
		return this.__XamBulletGraphImplementation.getLabelExtent();
	}
	
	/**
	 * Gets or sets the extent of label placement, i.e. distance from the center of the scale to the labels.
	 */
	
	public void setLabelExtent(double value)
	{
		this.__XamBulletGraphImplementation.setLabelExtent(value);
	}
	
	/**
	 * Gets or sets the distance from the beginning of the scale to the first tick where the label are displayed.
	 */
	
	public double getLabelsPostInitial()
	{
		return this.__XamBulletGraphImplementation.getLabelsPostInitial();
	}
	
	/**
	 * Gets or sets the distance from the beginning of the scale to the first tick where the label are displayed.
	 */
	
	public void setLabelsPostInitial(double value)
	{
		this.__XamBulletGraphImplementation.setLabelsPostInitial(value);
	}
	
	/**
	 * Gets or sets the distance from the end of the scale to the last tick where the label are displayed.
	 */
	
	public double getLabelsPreTerminal()
	{
		return this.__XamBulletGraphImplementation.getLabelsPreTerminal();
	}
	
	/**
	 * Gets or sets the distance from the end of the scale to the last tick where the label are displayed.
	 */
	
	public void setLabelsPreTerminal(double value)
	{
		this.__XamBulletGraphImplementation.setLabelsPreTerminal(value);
	}
	
	/**
	 * Gets or sets the number of minor ticks between two major ones.
	 */
	
	public double getMinorTickCount()
	{
		// The minor tick count is exposed as a double, not an int.
		return this.__XamBulletGraphImplementation.getMinorTickCount();
	}
	
	/**
	 * Gets or sets the number of minor ticks between two major ones.
	 */
	
	public void setMinorTickCount(double value)
	{
		this.__XamBulletGraphImplementation.setMinorTickCount(value);
	}
	
	/**
	 * Gets or sets the start extent of the ticks of the scale.
	 */
	
	public double getTickStartExtent()
	{
		return this.__XamBulletGraphImplementation.getTickStartExtent();
	}
	
	/**
	 * Gets or sets the start extent of the ticks of the scale.
	 */
	
	public void setTickStartExtent(double value)
	{
		this.__XamBulletGraphImplementation.setTickStartExtent(value);
	}
	
	/**
	 * Gets or sets the end extent of the ticks of the scale.
	 */
	
	public double getTickEndExtent()
	{
		return this.__XamBulletGraphImplementation.getTickEndExtent();
	}
	
	/**
	 * Gets or sets the end extent of the ticks of the scale.
	 */
	
	public void setTickEndExtent(double value)
	{
		this.__XamBulletGraphImplementation.setTickEndExtent(value);
	}
	
	/**
	 * Gets or sets the brush to use to render the ticks of BulletGraphin.
	 */
	
	public Brush getTickBrush()
	{
		// Brushes are converted through APIConverters in both directions, between the public Brush
		// type and the implementation's brush type. The same applies to every brush getter and
		// setter below.
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getTickBrush());
	}
	
	/**
	 * Gets or sets the brush to use to render the ticks of BulletGraphin.
	 */
	
	public void setTickBrush(Brush value)
	{
		this.__XamBulletGraphImplementation.setTickBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the brush to use to render the font of BulletGraphin.
	 */
	
	public Brush getFontBrush()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getFontBrush());
	}
	
	/**
	 * Gets or sets the brush to use to render the font of BulletGraphin.
	 */
	
	public void setFontBrush(Brush value)
	{
		this.__XamBulletGraphImplementation.setFontBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the brush to use to render the indicator of BulletGraphin.
	 */
	
	public Brush getValueBrush()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getValueBrush());
	}
	
	/**
	 * Gets or sets the brush to use to render the indicator of BulletGraphin.
	 */
	
	public void setValueBrush(Brush value)
	{
		this.__XamBulletGraphImplementation.setValueBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the brush to use to render the outline of BulletGraphin.
	 */
	
	public Brush getValueOutline()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getValueOutline());
	}
	
	/**
	 * Gets or sets the brush to use to render the outline of BulletGraphin.
	 */
	
	public void setValueOutline(Brush value)
	{
		this.__XamBulletGraphImplementation.setValueOutline(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the start extent of the minor ticks of the scale.
	 */
	
	public double getMinorTickStartExtent()
	{
		return this.__XamBulletGraphImplementation.getMinorTickStartExtent();
	}
	
	/**
	 * Gets or sets the start extent of the minor ticks of the scale.
	 */
	
	public void setMinorTickStartExtent(double value)
	{
		this.__XamBulletGraphImplementation.setMinorTickStartExtent(value);
	}
	
	/**
	 * Gets or sets the end extent of the minor ticks of the scale.
	 */
	
	public double getMinorTickEndExtent()
	{
		return this.__XamBulletGraphImplementation.getMinorTickEndExtent();
	}
	
	/**
	 * Gets or sets the end extent of the minor ticks of the scale.
	 */
	
	public void setMinorTickEndExtent(double value)
	{
		this.__XamBulletGraphImplementation.setMinorTickEndExtent(value);
	}
	
	/**
	 * Gets or sets the brush to use to render the minor ticks of BulletGraphin.
	 */
	
	public Brush getMinorTickBrush()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getMinorTickBrush());
	}
	
	/**
	 * Gets or sets the brush to use to render the minor ticks of BulletGraphin.
	 */
	
	public void setMinorTickBrush(Brush value)
	{
		this.__XamBulletGraphImplementation.setMinorTickBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets whether the the value and target slider should be drawn inverted.
	 */
	
	public boolean getIsScaleInverted()
	{
		return this.__XamBulletGraphImplementation.getIsScaleInverted();
	}
	
	/**
	 * Gets or sets whether the the value and target slider should be drawn inverted.
	 */
	
	public void setIsScaleInverted(boolean value)
	{
		this.__XamBulletGraphImplementation.setIsScaleInverted(value);
	}
	
	/**
	 * Gets or sets the brush to use to render the background of BulletGraphin.
	 */
	
	public Brush getBackingBrush()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getBackingBrush());
	}
	
	/**
	 * Gets or sets the brush to use to render the background of BulletGraphin.
	 */
	
	public void setBackingBrush(Brush value)
	{
		this.__XamBulletGraphImplementation.setBackingBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the brush to use to render the background outline of BulletGraphin.
	 */
	
	public Brush getBackingOutline()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getBackingOutline());
	}
	
	/**
	 * Gets or sets the brush to use to render the background outline of BulletGraphin.
	 */
	
	public void setBackingOutline(Brush value)
	{
		this.__XamBulletGraphImplementation.setBackingOutline(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the beginning radial point for the scale.
	 */
	
	public double getBackingInnerExtent()
	{
		return this.__XamBulletGraphImplementation.getBackingInnerExtent();
	}
	
	/**
	 * Gets or sets the beginning radial point for the scale.
	 */
	
	public void setBackingInnerExtent(double value)
	{
		this.__XamBulletGraphImplementation.setBackingInnerExtent(value);
	}
	
	/**
	 * Gets or sets the ending radial point for the scale.
	 */
	
	public double getBackingOuterExtent()
	{
		return this.__XamBulletGraphImplementation.getBackingOuterExtent();
	}
	
	/**
	 * Gets or sets the ending radial point for the scale.
	 */
	
	public void setBackingOuterExtent(double value)
	{
		this.__XamBulletGraphImplementation.setBackingOuterExtent(value);
	}
	
	/**
	 * Gets or sets the beginning radial point for the scale.
	 */
	
	public double getScaleStartExtent()
	{
		return this.__XamBulletGraphImplementation.getScaleStartExtent();
	}
	
	/**
	 * Gets or sets the beginning radial point for the scale.
	 */
	
	public void setScaleStartExtent(double value)
	{
		this.__XamBulletGraphImplementation.setScaleStartExtent(value);
	}
	
	/**
	 * Gets or sets the ending radial point for the scale.
	 */
	
	public double getScaleEndExtent()
	{
		return this.__XamBulletGraphImplementation.getScaleEndExtent();
	}
	
	/**
	 * Gets or sets the ending radial point for the scale.
	 */
	
	public void setScaleEndExtent(double value)
	{
		this.__XamBulletGraphImplementation.setScaleEndExtent(value);
	}
	
	/**
	 * Gets or sets the brush to use to render the target indicator.
	 */
	
	public Brush getTargetValueBrush()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getTargetValueBrush());
	}
	
	/**
	 * Gets or sets the brush to use to render the target indicator.
	 */
	
	public void setTargetValueBrush(Brush value)
	{
		this.__XamBulletGraphImplementation.setTargetValueBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the beginning radial point for the target indicator.
	 */
	
	public double getTargetValueInnerExtent()
	{
		return this.__XamBulletGraphImplementation.getTargetValueInnerExtent();
	}
	
	/**
	 * Gets or sets the beginning radial point for the target indicator.
	 */
	
	public void setTargetValueInnerExtent(double value)
	{
		this.__XamBulletGraphImplementation.setTargetValueInnerExtent(value);
	}
	
	/**
	 * Gets or sets the ending radial point for the target indicator.
	 */
	
	public double getTargetValueOuterExtent()
	{
		return this.__XamBulletGraphImplementation.getTargetValueOuterExtent();
	}
	
	/**
	 * Gets or sets the ending radial point for the target indicator.
	 */
	
	public void setTargetValueOuterExtent(double value)
	{
		this.__XamBulletGraphImplementation.setTargetValueOuterExtent(value);
	}
	
	/**
	 * Gets or sets the brush to use to render the target indicator outline.
	 */
	
	public Brush getTargetValueOutline()
	{
		return APIConverters.convertBrush(this.__XamBulletGraphImplementation.getTargetValueOutline());
	}
	
	/**
	 * Gets or sets the brush to use to render the target indicator outline.
	 */
	
	public void setTargetValueOutline(Brush value)
	{
		this.__XamBulletGraphImplementation.setTargetValueOutline(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the duration of the transition in milliseconds.
	 */
	
	public int getTransitionDuration()
	{
		return this.__XamBulletGraphImplementation.getTransitionDuration();
	}
	
	/**
	 * Gets or sets the duration of the transition in milliseconds.
	 */
	
	public void setTransitionDuration(int value)
	{
		this.__XamBulletGraphImplementation.setTransitionDuration(value);
	}
	
	/**
	 * Determines how long the pointer must be hovering before the tooltip is displayed.
	 */
	
	public int getShowToolTipTimeout()
	{
		return this.__XamBulletGraphImplementation.getShowToolTipTimeout();
	}
	
	/**
	 * Determines how long the pointer must be hovering before the tooltip is displayed.
	 */
	
	public void setShowToolTipTimeout(int value)
	{
		this.__XamBulletGraphImplementation.setShowToolTipTimeout(value);
	}
	
	/**
	 * Determines whether the pointer's value should be displayed when hovered over the gauge.
	 */
	
	public boolean getShowToolTip()
	{
		return this.__XamBulletGraphImplementation.getShowToolTip();
	}
	
	/**
	 * Determines whether the pointer's value should be displayed when hovered over the gauge.
	 */
	
	public void setShowToolTip(boolean value)
	{
		this.__XamBulletGraphImplementation.setShowToolTip(value);
	}
	
	//#endregion
	//#region Public Methods
	
		/**
	 * Get the value for a given <see cref="Point"/>.
	 */
	
	public double getValueForPoint(Point point)
	{
		return this.__XamBulletGraphImplementation.getValueForPoint(point);
	}
	
	/**
	 * Exports the visualized data to an object.
	 */
	
	public BulletGraphVisualData exportVisualData()
	{
		return this.__XamBulletGraphImplementation.exportVisualData();
	}
	
	//#endregion
	
	/**
	 * Provides a container onto which the contents can be displayed.
	 */
	
	public void provideContainer(Object container)
	{
		// The constructor already gives the implementation its ComponentProxy as a container. This
		// passes a different container straight through to the implementation.
		this.__XamBulletGraphImplementation.provideContainer(container);
	}
	
	/**
	 * Tells the image or other bindable visual content that the container which it is being displayed in has changed size.
	 */
	
	public void containerResized()
	{
		this.__XamBulletGraphImplementation.containerResized();
	}
	
	/**
	 * A function used by derived classes to explicitly notify plugins that a particular style has been updated.
	 */
	
	public void styleUpdated()
	{
		this.__XamBulletGraphImplementation.styleUpdated();
	}
	
	public void flush()
	{
		this.__XamBulletGraphImplementation.flush();
	}
	
}
