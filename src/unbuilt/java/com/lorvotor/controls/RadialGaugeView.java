/*
 * Wraps a radial gauge engine (XamRadialGaugeImplementation) in an Android View. The view draws
 * nothing itself: it forwards draw and resize callbacks through a ComponentProxy to the engine,
 * and the engine asks for repaints through that same proxy, which calls invalidate(). Most public
 * properties are thin pass-throughs to the engine, converting brushes, points and density units on
 * the way in and out. Ranges are held twice, in a local list and in the engine's own list, kept in
 * the same order so that indexes match. Label formatting, label alignment and value changes are
 * bridged by wrapper handlers that copy the engine's event args into public event objects and, for
 * the two label events, copy the listener's edits back.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.lorvotor.graphics.BrushPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no gauge state of its own apart from the range list, the easing function and the listener
 * references; everything else lives in the engine.
 */
public class RadialGaugeView extends View {
	/**
	 * Bridge between this view and the engine: the engine draws through it and signals that it
	 * needs a repaint through its NeedsInvalidate handler.
	 */
	private ComponentProxy _proxy;
	/**
	 * The engine that owns the gauge state; the getters and setters below read and write it rather
	 * than fields of this view.
	 */
	private XamRadialGaugeImplementation implementation;
	public RadialGaugeView(Context context) {
		// The public constructor builds a fresh engine; the package-private one below lets code in
		// the same package supply its own.
		this(context, new XamRadialGaugeImplementation());
		
	}
	
	RadialGaugeView(Context context, XamRadialGaugeImplementation implementation) {
		super(context);
		
		this.implementation = implementation;

		// The proxy must be fully set up before provideContainer at the end, because the engine
		// receives it there.
		this._proxy = new ComponentProxy(this);
		// A View has not been laid out yet inside its constructor, so these report 0 and the proxy
		// starts at 0 by 0; the real size arrives later through onSizeChanged.
		this._proxy.setWidth(this.getWidth());
		this._proxy.setHeight(this.getHeight());
		// When the engine needs a repaint, invalidate() schedules a later onDraw, which hands the
		// canvas back to the proxy; that draw pass is where the engine's drawing reaches the
		// screen.
		this._proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
			@Override
			public void invoke() {
				RadialGaugeView.this.invalidate();
			}
		};

		// Handed over last, after the size and the repaint handler are set, so the engine receives
		// a complete container.
		implementation.provideContainer(_proxy);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Gauge drawing happens here, through the proxy into the canvas that Android supplies.
		_proxy.doInvalidate(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Passes the new pixel size on so the engine can lay itself out again; this is how the
		// proxy leaves its initial 0 by 0 size.
		_proxy.doSizeChanged(w, h);
	}

	/**
	 * Same teardown as destroy(); both only forward to the proxy.
	 */
	protected void onDestroy() {
		_proxy.destroy();
	}

	/**
	 * Forwards teardown to the proxy; the engine and the local range list are left as they are.
	 */
	public void destroy() {
		_proxy.destroy();
	}
	
	/**
	 * Public range objects in the same order as the engine's range list, so an index means the
	 * same range in both; each method below that changes one list also changes the other.
	 */
	private List<RadialGaugeRange> _ranges = new ArrayList<RadialGaugeRange>();

	public void addRange(RadialGaugeRange range) {
		_ranges.add(range);
		XamRadialGaugeRangeImplementation impl = range.getImplementation();
		// Links the engine-side range back to its public wrapper before it joins the engine's
		// list.
		impl.setExternalObject(range);
		implementation.getRanges().add(impl);
	}

	public void removeRange(RadialGaugeRange range) {
		// Removes by object from both lists; if the range was never added, ArrayList.remove just
		// returns false and the engine call still runs.
		_ranges.remove(range);
		XamRadialGaugeRangeImplementation impl = range.getImplementation();
		implementation.getRanges().remove(impl);
	}
	
	public void insertRange(int index, RadialGaugeRange range) {
		// ArrayList.add(index, ...) throws IndexOutOfBoundsException for an index below 0 or above
		// the size before the engine list is touched, so the two lists stay aligned. For example,
		// with 2 ranges, index 2 appends and index 3 throws.
		_ranges.add(index, range);
		XamRadialGaugeRangeImplementation impl = range.getImplementation();
		impl.setExternalObject(range);
		implementation.getRanges().insert(index, impl);
	}

	public int getRangeCount() {
		// Counted from the local list, which matches the engine's count as long as ranges are
		// changed only through this class.
		return _ranges.size();
	}

	public RadialGaugeRange getRangeAt(int index) {
		return _ranges.get(index);
	}

	public void clearRanges() {
		// Clears both lists, keeping them empty together.
		_ranges.clear();
		implementation.getRanges().clear();
	}

	public void removeRangeAt(int index) {
		// An int argument selects the index overload ArrayList.remove(int); a bad index throws
		// here before the engine list changes.
		_ranges.remove(index);
		implementation.getRanges().removeAt(index);
	}

	/**
	 * Keeps the caller's own object so that the getter can return it; the engine only ever
	 * receives an adapter around it.
	 */
	private EasingFunction _transitionEasingFunction = null;
	
	public EasingFunction getTransitionEasingFunction() {
		return _transitionEasingFunction;
	}

	public void setTransitionEasingFunction(EasingFunction value) {
		_transitionEasingFunction = value;
		// A null clears the engine's easing directly instead of wrapping null in an adapter.
		if (value == null)
		{
			implementation.setTransitionEasingFunction(null);
			return;
		}

		// Each call makes a new adapter, even when the same function is set again.
		implementation.setTransitionEasingFunction(new EasingFunctionAdapter(value));
	}
	
	public double getNeedleStrokeThickness() {
		return implementation.getNeedleStrokeThickness();
	}

	public void setNeedleStrokeThickness(double value) {
		// A bare number is read as density-independent pixels; the two-argument form takes another
		// TypedValue unit.
		setNeedleStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setNeedleStrokeThickness(int unit, double value) {
		// The engine stores only the converted value, so the getter above returns that converted
		// figure, not the number passed in; the same holds for the other stroke thickness setters
		// below.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		implementation.setNeedleStrokeThickness(value);
	}
	
	public double getNeedlePivotStrokeThickness() {
		return implementation.getNeedlePivotStrokeThickness();
	}

	public void setNeedlePivotStrokeThickness(double value) {
		setNeedlePivotStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setNeedlePivotStrokeThickness(int unit, double value) {
		value = APIHelpers.toMarginPixelUnits(unit, value);
		implementation.setNeedlePivotStrokeThickness(value);
	}
	
	public double getTickStrokeThickness() {
		return implementation.getTickStrokeThickness();
	}

	public void setTickStrokeThickness(double value) {
		setTickStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setTickStrokeThickness(int unit, double value) {
		value = APIHelpers.toMarginPixelUnits(unit, value);
		implementation.setTickStrokeThickness(value);
	}
	
	public double getMinorTickStrokeThickness() {
		return implementation.getMinorTickStrokeThickness();
	}

	public void setMinorTickStrokeThickness(double value) {
		setMinorTickStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setMinorTickStrokeThickness(int unit, double value) {
		value = APIHelpers.toMarginPixelUnits(unit, value);
		implementation.setMinorTickStrokeThickness(value);
	}
	
	public double getBackingStrokeThickness() {
		return implementation.getBackingStrokeThickness();
	}

	public void setBackingStrokeThickness(double value) {
		setBackingStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setBackingStrokeThickness(int unit, double value) {
		value = APIHelpers.toMarginPixelUnits(unit, value);
		implementation.setBackingStrokeThickness(value);
	}
	
	public String getLabelFontFamily() {
		// The engine may hold no font; the default font then stands in, so the getter still
		// returns a family.
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontFamily();
	}

	public void setLabelFontFamily(String value) {
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// fi is changed in place, and then the result of FontUtil.copyFontInfo(fi), not fi itself,
		// is what the engine receives; the other label font setters follow the same pattern.
		fi.setFontFamily(value);
		implementation.setFont(FontUtil.copyFontInfo(fi));
	}

	public double getLabelTextSize() {
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontSize();
	}

	public void setLabelTextSize(double value)
	{
		// Text size defaults to scaled pixels (SP), unlike the stroke thicknesses, which default
		// to DIP.
		setLabelTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}

	public void setLabelTextSize(int unit, double value) {

		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// Converted with toPixelUnits rather than the toMarginPixelUnits used for strokes;
		// getLabelTextSize then returns the converted size.
		value = APIHelpers.toPixelUnits(unit, value);
		fi.setFontSize(value);
		implementation.setFont(FontUtil.copyFontInfo(fi));
	}

	public Typeface getLabelTypeface() {
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// The cast throws ClassCastException if the stored typeface is not an
		// android.graphics.Typeface.
		return (Typeface) fi.getTypeFace();
	}

	public void setLabelTypeface(Typeface typeface) {
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setTypeFace(typeface);
		implementation.setFont(FontUtil.copyFontInfo(fi));
	}

	public int getLabelFontStyle() {
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}
		// The int style is derived from the FontInfo by DVAPIConverters; setLabelFontStyle does
		// the reverse into fi.
		return DVAPIConverters.getFontStyle(fi);
	}

	public void setLabelFontStyle(int fontStyle) {
		FontInfo fi = implementation.getFont();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}
		
		DVAPIConverters.setFontStyle(fontStyle, fi);
		implementation.setFont(FontUtil.copyFontInfo(fi));
	}
	
	private OnRadialGaugeFormatLabelListener _onFormatLabelListener = null;
	/**
	 * The wrapper currently registered with the engine for format-label events, kept so that the
	 * next call can remove it.
	 */
	private FormatRadialGaugeLabelHandler _innerFormatLabelHandler = null;

	/**
	 * Only one listener is kept: each call replaces the previous one, and passing null leaves no
	 * wrapper from this class attached.
	 */
	public void setOnFormatLabelListener(OnRadialGaugeFormatLabelListener listener) {
		_onFormatLabelListener = listener;

		// Captured for the wrapper below, which passes this view as the sender to the listener.
		final RadialGaugeView radialGauge = this;

		// unregister the handler of the previous listener
		if (_innerFormatLabelHandler != null) {
			// Takes the wrapper made on the previous call out of the engine's handler chain, so
			// calling this method twice does not leave two wrappers firing.
			implementation.setFormatLabel((FormatRadialGaugeLabelHandler)FunctionDelegate.remove(implementation.getFormatLabel(), _innerFormatLabelHandler));
		}

		_innerFormatLabelHandler = new FormatRadialGaugeLabelHandler() {
			@Override
			public void invoke(Object sender, FormatRadialGaugeLabelEventArgs e) {
				RadialGaugeFormatLabelEvent event = new RadialGaugeFormatLabelEvent();
				event.setActualMinimumValue(e.actualMinimumValue);
				event.setActualMaximumValue(e.actualMaximumValue);
				event.setStartAngle(e.startAngle);
				event.setEndAngle(e.endAngle);
				event.setAngle(e.angle);
				event.setValue(e.value);
				event.setLabel(e.label);

				// Reads the field, not the listener argument, so the wrapper calls whatever
				// listener is stored at call time.
				_onFormatLabelListener.onFormatLabel(radialGauge, event);

				e.value = event.getValue();
				e.label = event.getLabel();
			}
		};

		if (listener != null) {
			implementation.setFormatLabel((FormatRadialGaugeLabelHandler)FunctionDelegate.combine(implementation.getFormatLabel(), _innerFormatLabelHandler));
		}
		else {
			// With a null listener the new wrapper was never added, so this remove leaves no
			// wrapper from this class in the chain; the previous one was already removed above.
			implementation.setFormatLabel((FormatRadialGaugeLabelHandler)FunctionDelegate.remove(implementation.getFormatLabel(), _innerFormatLabelHandler));
		}
	}

	private OnRadialGaugeAlignLabelListener _onAlignLabelListener = null;
	private AlignRadialGaugeLabelHangler _innerAlignLabelHandler = null;

	/**
	 * Works like setOnFormatLabelListener, with the same single-listener replacement and null
	 * handling, but also carries the label's width, height and offsets.
	 */
	public void setOnAlignLabelListener(OnRadialGaugeAlignLabelListener listener) {
		_onAlignLabelListener = listener;

		final RadialGaugeView radialGauge = this;

		// unregister the handler of the previous listener
		if (_innerAlignLabelHandler != null) {
			implementation.setAlignLabel((AlignRadialGaugeLabelHangler)FunctionDelegate.remove(implementation.getAlignLabel(), _innerAlignLabelHandler));
		}

		_innerAlignLabelHandler = new AlignRadialGaugeLabelHangler() {
			@Override
			public void invoke(Object sender, AlignRadialGaugeLabelEventArgs e) {
				RadialGaugeAlignLabelEvent event = new RadialGaugeAlignLabelEvent();
				event.setActualMinimumValue(e.actualMinimumValue);
				event.setActualMaximumValue(e.actualMaximumValue);
				event.setStartAngle(e.startAngle);
				event.setEndAngle(e.endAngle);
				event.setAngle(e.angle);
				event.setValue(e.value);
				event.setLabel(e.label);
				event.setWidth(e.width);
				event.setHeight(e.height);
				event.setOffsetX(e.offsetX);
				event.setOffsetY(e.offsetY);
				_onAlignLabelListener.onAlignLabel(radialGauge, event);

				// Six fields come back, so a listener can resize or shift a label as well as
				// change its text and value.
				e.value = event.getValue();
				e.label = event.getLabel();
				e.width = event.getWidth();
				e.height = event.getHeight();
				e.offsetX = event.getOffsetX();
				e.offsetY = event.getOffsetY();
			}
		};

		if (listener != null) {
			implementation.setAlignLabel((AlignRadialGaugeLabelHangler)FunctionDelegate.combine(implementation.getAlignLabel(), _innerAlignLabelHandler));
		}
		else {
			implementation.setAlignLabel((AlignRadialGaugeLabelHangler)FunctionDelegate.remove(implementation.getAlignLabel(), _innerAlignLabelHandler));
		}
	}
	
	private OnRadialGaugeValueChangedListener _onValueChangedListener = null;
	private DoubleValueChangedEventHandler _innerValueChangedHandler = null;

	/**
	 * Same replacement scheme as the label listeners, but this event runs one way only.
	 */
	public void setOnValueChangedListener(OnRadialGaugeValueChangedListener listener) {
		_onValueChangedListener = listener;

		final RadialGaugeView radialGauge = this;

		// unregister the handler of the previous listener
		if (_innerValueChangedHandler != null) {
			implementation.setValueChanged((DoubleValueChangedEventHandler) FunctionDelegate.remove(implementation.getValueChanged(), _innerValueChangedHandler));
		}

		_innerValueChangedHandler = new DoubleValueChangedEventHandler() {
			@Override
			public void invoke(Object sender, DoubleValueChangedEventArgs e) {
				// Only the old and new values are copied out, and nothing is written back to e, so
				// the listener can observe the change but not alter it.
				GaugeValueChangedEvent event = new GaugeValueChangedEvent();
				event.setOldValue(e.getOldValue());
				event.setNewValue(e.getNewValue());

				_onValueChangedListener.onValueChanged(radialGauge, event);
			}
		};

		if (listener != null) {
			implementation.setValueChanged((DoubleValueChangedEventHandler) FunctionDelegate.combine(implementation.getValueChanged(), _innerValueChangedHandler));
		}
		else {
			implementation.setValueChanged((DoubleValueChangedEventHandler) FunctionDelegate.remove(implementation.getValueChanged(), _innerValueChangedHandler));
		}
	}
	
	public BrushPalette getRangeBrushes() {
		// Palettes are converted in both directions by DVAPIConverters; the getter returns the
		// converted result rather than the engine's own collection object.
		return DVAPIConverters.convertBrushCollection(implementation.getRangeBrushes());
	}
	public void setRangeBrushes(BrushPalette value) {
		implementation.setRangeBrushes(DVAPIConverters.convertBrushCollection(value));
	}
	public BrushPalette getRangeOutlines() {
		return DVAPIConverters.convertBrushCollection(implementation.getRangeOutlines());
	}
	public void setRangeOutlines(BrushPalette value) {
		implementation.setRangeOutlines(DVAPIConverters.convertBrushCollection(value));
	}
	/**
	 * From here on, most members are one-line pass-throughs to the engine; the view adds no
	 * checks, so any validation of the values is left to the engine.
	 */
	public double getMinimumValue() {
		return implementation.getMinimumValue();
	}
	public void setMinimumValue(double value) {
		implementation.setMinimumValue(value);
	}
	/**
	 * The actual minimum and maximum are read-only here; this class has no setter for them.
	 */
	public double getActualMinimumValue() {
		return implementation.getActualMinimumValue();
	}
	public double getMaximumValue() {
		return implementation.getMaximumValue();
	}
	public void setMaximumValue(double value) {
		implementation.setMaximumValue(value);
	}
	public double getActualMaximumValue() {
		return implementation.getActualMaximumValue();
	}
	public double getInterval() {
		return implementation.getInterval();
	}
	public void setInterval(double value) {
		implementation.setInterval(value);
	}
	public double getCenterX() {
		return implementation.getCenterX();
	}
	public void setCenterX(double value) {
		implementation.setCenterX(value);
	}
	public double getCenterY() {
		return implementation.getCenterY();
	}
	public void setCenterY(double value) {
		implementation.setCenterY(value);
	}
	public double getValue() {
		return implementation.getValue();
	}
	public void setValue(double value) {
		implementation.setValue(value);
	}
	public double getScaleStartAngle() {
		return implementation.getScaleStartAngle();
	}
	public void setScaleStartAngle(double value) {
		implementation.setScaleStartAngle(value);
	}
	public double getScaleEndAngle() {
		return implementation.getScaleEndAngle();
	}
	public void setScaleEndAngle(double value) {
		implementation.setScaleEndAngle(value);
	}
	public SweepDirection getScaleSweepDirection() {
		return implementation.getScaleSweepDirection();
	}
	public void setScaleSweepDirection(SweepDirection value) {
		implementation.setScaleSweepDirection(value);
	}
	public int getTransitionDuration() {
		return implementation.getTransitionDuration();
	}
	public void setTransitionDuration(int value) {
		implementation.setTransitionDuration(value);
	}
	/**
	 * Brushes cross between the public com.lorvotor.graphics.Brush type and the engine's brush
	 * type through APIConverters, in both directions.
	 */
	public com.lorvotor.graphics.Brush getNeedleBrush() {
		return APIConverters.convertBrush(implementation.getNeedleBrush());
	}
	public void setNeedleBrush(com.lorvotor.graphics.Brush value) {
		implementation.setNeedleBrush(APIConverters.convertBrush(value));
	}
	public com.lorvotor.graphics.Brush getNeedleOutline() {
		return APIConverters.convertBrush(implementation.getNeedleOutline());
	}
	public void setNeedleOutline(com.lorvotor.graphics.Brush value) {
		implementation.setNeedleOutline(APIConverters.convertBrush(value));
	}
	public double getNeedleStartExtent() {
		return implementation.getNeedleStartExtent();
	}
	public void setNeedleStartExtent(double value) {
		implementation.setNeedleStartExtent(value);
	}
	public double getNeedleEndExtent() {
		return implementation.getNeedleEndExtent();
	}
	public void setNeedleEndExtent(double value) {
		implementation.setNeedleEndExtent(value);
	}
	public RadialGaugeNeedleShape getNeedleShape() {
		return implementation.getNeedleShape();
	}
	public void setNeedleShape(RadialGaugeNeedleShape value) {
		implementation.setNeedleShape(value);
	}
	public double getNeedleStartWidthRatio() {
		return implementation.getNeedleStartWidthRatio();
	}
	public void setNeedleStartWidthRatio(double value) {
		implementation.setNeedleStartWidthRatio(value);
	}
	public double getNeedleEndWidthRatio() {
		return implementation.getNeedleEndWidthRatio();
	}
	public void setNeedleEndWidthRatio(double value) {
		implementation.setNeedleEndWidthRatio(value);
	}
	public double getNeedleBaseFeatureWidthRatio() {
		return implementation.getNeedleBaseFeatureWidthRatio();
	}
	public void setNeedleBaseFeatureWidthRatio(double value) {
		implementation.setNeedleBaseFeatureWidthRatio(value);
	}
	public double getNeedleBaseFeatureExtent() {
		return implementation.getNeedleBaseFeatureExtent();
	}
	public void setNeedleBaseFeatureExtent(double value) {
		implementation.setNeedleBaseFeatureExtent(value);
	}
	public double getNeedlePointFeatureWidthRatio() {
		return implementation.getNeedlePointFeatureWidthRatio();
	}
	public void setNeedlePointFeatureWidthRatio(double value) {
		implementation.setNeedlePointFeatureWidthRatio(value);
	}
	public double getNeedlePointFeatureExtent() {
		return implementation.getNeedlePointFeatureExtent();
	}
	public void setNeedlePointFeatureExtent(double value) {
		implementation.setNeedlePointFeatureExtent(value);
	}
	public double getNeedlePivotWidthRatio() {
		return implementation.getNeedlePivotWidthRatio();
	}
	public void setNeedlePivotWidthRatio(double value) {
		implementation.setNeedlePivotWidthRatio(value);
	}
	public double getNeedlePivotInnerWidthRatio() {
		return implementation.getNeedlePivotInnerWidthRatio();
	}
	public void setNeedlePivotInnerWidthRatio(double value) {
		implementation.setNeedlePivotInnerWidthRatio(value);
	}
	public RadialGaugePivotShape getNeedlePivotShape() {
		return implementation.getNeedlePivotShape();
	}
	public void setNeedlePivotShape(RadialGaugePivotShape value) {
		implementation.setNeedlePivotShape(value);
	}
	public double getScaleStartExtent() {
		return implementation.getScaleStartExtent();
	}
	public void setScaleStartExtent(double value) {
		implementation.setScaleStartExtent(value);
	}
	public com.lorvotor.graphics.Brush getNeedlePivotBrush() {
		return APIConverters.convertBrush(implementation.getNeedlePivotBrush());
	}
	public void setNeedlePivotBrush(com.lorvotor.graphics.Brush value) {
		implementation.setNeedlePivotBrush(APIConverters.convertBrush(value));
	}
	public com.lorvotor.graphics.Brush getNeedlePivotOutline() {
		return APIConverters.convertBrush(implementation.getNeedlePivotOutline());
	}
	public void setNeedlePivotOutline(com.lorvotor.graphics.Brush value) {
		implementation.setNeedlePivotOutline(APIConverters.convertBrush(value));
	}
	public double getScaleEndExtent() {
		return implementation.getScaleEndExtent();
	}
	public void setScaleEndExtent(double value) {
		implementation.setScaleEndExtent(value);
	}
	public double getLabelExtent() {
		return implementation.getLabelExtent();
	}
	public void setLabelExtent(double value) {
		implementation.setLabelExtent(value);
	}
	public double getLabelInterval() {
		return implementation.getLabelInterval();
	}
	public void setLabelInterval(double value) {
		implementation.setLabelInterval(value);
	}
	public double getTickStartExtent() {
		return implementation.getTickStartExtent();
	}
	public void setTickStartExtent(double value) {
		implementation.setTickStartExtent(value);
	}
	public double getTickEndExtent() {
		return implementation.getTickEndExtent();
	}
	public void setTickEndExtent(double value) {
		implementation.setTickEndExtent(value);
	}
	public com.lorvotor.graphics.Brush getTickBrush() {
		return APIConverters.convertBrush(implementation.getTickBrush());
	}
	public void setTickBrush(com.lorvotor.graphics.Brush value) {
		implementation.setTickBrush(APIConverters.convertBrush(value));
	}
	public com.lorvotor.graphics.Brush getFontBrush() {
		return APIConverters.convertBrush(implementation.getFontBrush());
	}
	public void setFontBrush(com.lorvotor.graphics.Brush value) {
		implementation.setFontBrush(APIConverters.convertBrush(value));
	}
	public double getMinorTickStartExtent() {
		return implementation.getMinorTickStartExtent();
	}
	public void setMinorTickStartExtent(double value) {
		implementation.setMinorTickStartExtent(value);
	}
	public double getMinorTickEndExtent() {
		return implementation.getMinorTickEndExtent();
	}
	public void setMinorTickEndExtent(double value) {
		implementation.setMinorTickEndExtent(value);
	}
	public com.lorvotor.graphics.Brush getMinorTickBrush() {
		return APIConverters.convertBrush(implementation.getMinorTickBrush());
	}
	public void setMinorTickBrush(com.lorvotor.graphics.Brush value) {
		implementation.setMinorTickBrush(APIConverters.convertBrush(value));
	}
	/**
	 * The minor tick count is a double, not an int, on both the getter and the setter.
	 */
	public double getMinorTickCount() {
		return implementation.getMinorTickCount();
	}
	public void setMinorTickCount(double value) {
		implementation.setMinorTickCount(value);
	}
	public com.lorvotor.graphics.Brush getScaleBrush() {
		return APIConverters.convertBrush(implementation.getScaleBrush());
	}
	public void setScaleBrush(com.lorvotor.graphics.Brush value) {
		implementation.setScaleBrush(APIConverters.convertBrush(value));
	}
	public com.lorvotor.graphics.Brush getBackingBrush() {
		return APIConverters.convertBrush(implementation.getBackingBrush());
	}
	public void setBackingBrush(com.lorvotor.graphics.Brush value) {
		implementation.setBackingBrush(APIConverters.convertBrush(value));
	}
	public com.lorvotor.graphics.Brush getBackingOutline() {
		return APIConverters.convertBrush(implementation.getBackingOutline());
	}
	public void setBackingOutline(com.lorvotor.graphics.Brush value) {
		implementation.setBackingOutline(APIConverters.convertBrush(value));
	}
	public double getBackingOuterExtent() {
		return implementation.getBackingOuterExtent();
	}
	public void setBackingOuterExtent(double value) {
		implementation.setBackingOuterExtent(value);
	}
	public double getBackingOversweep() {
		return implementation.getBackingOversweep();
	}
	public void setBackingOversweep(double value) {
		implementation.setBackingOversweep(value);
	}
	public double getScaleOversweep() {
		return implementation.getScaleOversweep();
	}
	public void setScaleOversweep(double value) {
		implementation.setScaleOversweep(value);
	}
	public RadialGaugeScaleOversweepShape getScaleOversweepShape() {
		return implementation.getScaleOversweepShape();
	}
	public void setScaleOversweepShape(RadialGaugeScaleOversweepShape value) {
		implementation.setScaleOversweepShape(value);
	}
	public double getBackingCornerRadius() {
		return implementation.getBackingCornerRadius();
	}
	public void setBackingCornerRadius(double value) {
		implementation.setBackingCornerRadius(value);
	}
	public double getBackingInnerExtent() {
		return implementation.getBackingInnerExtent();
	}
	public void setBackingInnerExtent(double value) {
		implementation.setBackingInnerExtent(value);
	}
	public RadialGaugeBackingShape getBackingShape() {
		return implementation.getBackingShape();
	}
	public void setBackingShape(RadialGaugeBackingShape value) {
		implementation.setBackingShape(value);
	}
	public double getRadiusMultiplier() {
		return implementation.getRadiusMultiplier();
	}
	public void setRadiusMultiplier(double value) {
		implementation.setRadiusMultiplier(value);
	}
	public RadialGaugeDuplicateLabelOmissionStrategy getDuplicateLabelOmissionStrategy() {
		return implementation.getDuplicateLabelOmissionStrategy();
	}
	public void setDuplicateLabelOmissionStrategy(RadialGaugeDuplicateLabelOmissionStrategy value) {
		implementation.setDuplicateLabelOmissionStrategy(value);
	}
	public boolean getIsNeedleDraggingEnabled() {
		return implementation.getIsNeedleDraggingEnabled();
	}
	public void setIsNeedleDraggingEnabled(boolean value) {
		implementation.setIsNeedleDraggingEnabled(value);
	}
	public boolean getIsNeedleDraggingConstrained() {
		return implementation.getIsNeedleDraggingConstrained();
	}
	public void setIsNeedleDraggingConstrained(boolean value) {
		implementation.setIsNeedleDraggingConstrained(value);
	}
	/**
	 * Unlike the label font setters above, setFont hands the given FontInfo to the engine as it
	 * is, without FontUtil.copyFontInfo or unit conversion.
	 */
	public FontInfo getFont() {
		return implementation.getFont();
	}
	public void setFont(FontInfo value) {
		implementation.setFont(value);
	}
	
	/**
	 * Read-only; this class has no setter for it.
	 */
	public boolean getAnimating() {
		return implementation.getAnimating();
	}
	public double getTransitionProgress() {
		return implementation.getTransitionProgress();
	}
	/**
	 * Transition progress can be set directly as well as read.
	 */
	public void setTransitionProgress(double value) {
		implementation.setTransitionProgress(value);
	}

	/**
	 * scaleValue and unscaleValue both delegate to the engine; unscaleValue's parameter is named
	 * angle, so the two map between a gauge value and an angle in opposite directions.
	 */
	public double scaleValue(double value) {
		return implementation.scaleValue(value);
	}
	
	public double unscaleValue(double angle) {
		return implementation.unscaleValue(angle);
	}
	
	public double getValueForPoint(com.lorvotor.graphics.Point point) {
		// The point is converted to the engine's point type on the way in; getPointForValue
		// converts its result the other way.
		return implementation.getValueForPoint(APIConverters.convertPoint(point));
	}
	
	public com.lorvotor.graphics.Point getPointForValue(double value, double extent) {
		return APIConverters.convertPoint(implementation.getPointForValue(value, extent));
	}
	
	public boolean needleContainsPoint(com.lorvotor.graphics.Point point) {
		return implementation.needleContainsPoint(APIConverters.convertPoint(point));
	}
	/**
	 * The isFinger flag is passed through to the engine; the one-argument form calls the engine's
	 * own one-argument overload rather than choosing a default here.
	 */
	public boolean needleContainsPoint(com.lorvotor.graphics.Point point, boolean isFinger) {
		return implementation.needleContainsPoint(APIConverters.convertPoint(point), isFinger);
	}
	
	/**
	 * Delegates straight to the engine; local state such as the range list is not touched.
	 */
	public void flush() {
		implementation.flush();
	}
	
	/**
	 * Returns whatever string the engine produces; the view adds nothing to it.
	 */
	public String exportSerializedVisualData() {
		return implementation.exportSerializedVisualData();
	}
}
