/*
 * Presents a radial gauge as an Android View by forwarding nearly all properties and operations to
 * a XamRadialGaugeImplementation, with a ComponentProxy between them for drawing. The constructor
 * wires the proxy so that the implementation's invalidate requests become View.invalidate() calls,
 * and Android's onDraw and onSizeChanged callbacks are passed back through that proxy. A local
 * list of RadialGaugeRange objects is kept in the same order as the implementation's range
 * collection, and each range mutator updates both. Label font family and size share one
 * semicolon-separated font string. The label format and align listeners are adapted into handlers
 * on the implementation's delegate chains.
 */
package com.lorvotor.controls.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.DVAPIConverters;
import com.lorvotor.Delegate;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.controls.charts.OnRadialGaugeAlignLabelListener;
import com.lorvotor.controls.charts.OnRadialGaugeFormatLabelListener;
import com.lorvotor.controls.charts.RadialGaugeAlignLabelEvent;
import com.lorvotor.controls.charts.RadialGaugeFormatLabelEvent;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.system.uicore.media.SweepDirection;

/**
 * Public view class: it holds no gauge state of its own apart from the range list and the two
 * listener fields; all other getters and setters read and write the implementation directly.
 */
public class RadialGaugeView extends View

{

	/**
	 * The gauge engine that every property accessor delegates to; set once in the constructor and
	 * never reassigned.
	 */
	private com.lorvotor.controls.gauges.XamRadialGaugeImplementation __XamRadialGaugeImplementation;

	/**
	 * Bridge handed to the implementation as its container; it carries size and canvas from this
	 * View to the engine and carries invalidate requests back.
	 */
	private com.lorvotor.ui.ComponentProxy _proxy;

	/**
	 * Public entry point that creates a fresh implementation and chains to the protected
	 * constructor.
	 */
	public RadialGaugeView(Context context)

	{

		this(context, new XamRadialGaugeImplementation());

	}

	/**
	 * The protected form lets a subclass supply its own implementation instance; the proxy setup
	 * below then applies to whatever instance is given.
	 */
	protected RadialGaugeView(Context context, XamRadialGaugeImplementation implementation)

	{

		super(context);

		this.__XamRadialGaugeImplementation = implementation;

		// The proxy must exist before provideContainer below, because the implementation receives
		// it as its container.
		_proxy = new com.lorvotor.ui.ComponentProxy(this);

		// Inside a constructor the View has not been laid out yet, so Android normally reports
		// zero here; the real size reaches the proxy later through onSizeChanged.
		_proxy.setWidth(getWidth());
		_proxy.setHeight(getHeight());
		// When the engine signals that it needs repainting, this handler calls View.invalidate(),
		// which makes Android schedule onDraw, where the proxy gets the canvas.
		_proxy.NeedsInvalidate = new com.lorvotor.ui.NeedsInvalidateEventHandler()

		{

			public void invoke()

			{

				invalidate();

			}

		};

		// Done last, so the proxy already has its size and invalidate handler when the
		// implementation first sees it.
		implementation.provideContainer(_proxy);

	}

	@Override
	protected void onDraw(Canvas canvas)

	{

		super.onDraw(canvas);

		// The engine only draws during this call, through the proxy, using the canvas Android
		// passes in.
		_proxy.doInvalidate(canvas);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)

	{

		super.onSizeChanged(w, h, oldw, oldh);

		// Forwards the laid-out pixel size so the engine can lay out the gauge for the current
		// bounds.
		_proxy.doSizeChanged(w, h);

	}

	/**
	 * Same effect as destroy(): both only tell the proxy to release its resources.
	 */
	protected void onDestroy()

	{

		_proxy.destroy();

	}

	/**
	 * Public teardown for callers; the view should not be drawn through the proxy afterwards.
	 */
	public void destroy()

	{

		_proxy.destroy();

	}

	/**
	 * Mirror of the implementation's range collection; index i here must match index i there,
	 * because getRangeAt and removeRangeAt depend on that alignment.
	 */
	private java.util.List<RadialGaugeRange> _ranges = new java.util.ArrayList<RadialGaugeRange>();

	/**
	 * Appends to both lists, keeping their indexes aligned.
	 */
	public void addRange(RadialGaugeRange range)
	{
		_ranges.add(range);
		com.lorvotor.controls.gauges.XamRadialGaugeRangeImplementation impl = range.getImplementation();
		// Gives the implementation object a link back to its public RadialGaugeRange wrapper.
		impl.setExternalObject(range);
		__XamRadialGaugeImplementation.getRanges().add(impl);

	}

	/**
	 * Removes by object identity from both lists; if the range is absent, neither list changes for
	 * it.
	 */
	public void removeRange(RadialGaugeRange range)
	{
		_ranges.remove(range);
		com.lorvotor.controls.gauges.XamRadialGaugeRangeImplementation impl = range.getImplementation();
		__XamRadialGaugeImplementation.getRanges().remove(impl);

	}

	/**
	 * Inserts at the same index in both lists so later index-based calls still match; an index
	 * outside 0..size makes ArrayList.add throw before the implementation is touched.
	 */
	public void insertRange(int index, RadialGaugeRange range)

	{
		_ranges.add(index, range);
		com.lorvotor.controls.gauges.XamRadialGaugeRangeImplementation impl = range.getImplementation();
		impl.setExternalObject(range);
		__XamRadialGaugeImplementation.getRanges().insert(index, impl);

	}

	/**
	 * Counts the local list only, which equals the implementation's count while the two lists stay
	 * in step.
	 */
	public int getRangeCount()

	{

		return _ranges.size();

	}

	/**
	 * Reads the local wrapper list, so it returns the public object rather than the
	 * implementation; an index out of range throws IndexOutOfBoundsException.
	 */
	public RadialGaugeRange getRangeAt(int index)

	{

		return _ranges.get(index);

	}

	/**
	 * Empties both lists; any index-based calls must start over from zero afterwards.
	 */
	public void clearRanges()

	{

		_ranges.clear();

		__XamRadialGaugeImplementation.getRanges().clear();

	}

	/**
	 * Index-based removal on both lists, which relies on them being aligned.
	 */
	public void removeRangeAt(int index)

	{

		// The argument is an int, so Java picks List.remove(int index) here, not remove(Object).
		_ranges.remove(index);
		__XamRadialGaugeImplementation.getRanges().removeAt(index);

	}

	/**
	 * Returns the stored value as it is, in pixels; the unit given to the setter is not reapplied.
	 */
	public double getNeedleStrokeThickness() {
		
		return __XamRadialGaugeImplementation.getNeedleStrokeThickness();
		
	}

	/**
	 * The unit code says how to read value; it is converted to pixels before storing, so
	 * getNeedleStrokeThickness returns the pixel figure, not the original.
	 */
	public void setNeedleStrokeThickness(int unit, double value) {
		
		// The same conversion pattern is used by each of the five stroke thickness setters below.
		value = com.lorvotor.APIHelpers.toMarginPixelUnits(unit, value);
		__XamRadialGaugeImplementation.setNeedleStrokeThickness(value );
		
	}

	public double getNeedlePivotStrokeThickness() {
		
		return __XamRadialGaugeImplementation.getNeedlePivotStrokeThickness();
		
	}

	public void setNeedlePivotStrokeThickness(int unit, double value) {
		
		value = com.lorvotor.APIHelpers.toMarginPixelUnits(unit, value);
		__XamRadialGaugeImplementation.setNeedlePivotStrokeThickness(value );
		
	}

	public double getTickStrokeThickness() {
		
		return __XamRadialGaugeImplementation.getTickStrokeThickness();
		
	}

	public void setTickStrokeThickness(int unit, double value) {
		
		value = com.lorvotor.APIHelpers.toMarginPixelUnits(unit, value);
		__XamRadialGaugeImplementation.setTickStrokeThickness(value );
		
	}

	public double getMinorTickStrokeThickness() {
		
		return __XamRadialGaugeImplementation.getMinorTickStrokeThickness();
		
	}

	public void setMinorTickStrokeThickness(int unit, double value) {
		
		value = com.lorvotor.APIHelpers.toMarginPixelUnits(unit, value);
		__XamRadialGaugeImplementation.setMinorTickStrokeThickness(value );
		
	}

	public double getBackingStrokeThickness() {
		
		return __XamRadialGaugeImplementation.getBackingStrokeThickness();
		
	}

	public void setBackingStrokeThickness(int unit, double value) {
		
		value = com.lorvotor.APIHelpers.toMarginPixelUnits(unit, value);
		__XamRadialGaugeImplementation.setBackingStrokeThickness(value );
		
	}

	/**
	 * Reads the family from the shared font string, whose family is the part before the first
	 * semicolon.
	 */
	public String getLabelFontFamily() {
		
		String font = __XamRadialGaugeImplementation.getFont();
				
		// With no font set yet, a fixed default family name is reported instead of null.
		if (font == null)
		{
			return "Verdana";
		}
		
		// Example: a font of "Arial;14.0" splits to ["Arial", "14.0"] and yields "Arial"; a font
		// with no semicolon yields the whole string.
		String[] parts = font.split(";");
		return parts[0];
		
	}

	/**
	 * Rewrites only the family part of the font string and keeps any size part already there.
	 */
	public void setLabelFontFamily(String value) {
		
		String font = __XamRadialGaugeImplementation.getFont();
		
		if (font == null)
		{
			font ="Verdana";
		}
		
		String[] parts = font.split(";");
		// Null means keep the current family; with no font yet, that is the default family name.
		String toSet = value != null ? value : parts[0];
		
		// Only the second segment is carried over. Example: font "Arial;14.0" with value "Tahoma"
		// becomes "Tahoma;14.0"; with no font set, the result is just "Tahoma".
		if (parts.length > 1)
		{
			toSet +=";";
			toSet += parts[1];
		}

		__XamRadialGaugeImplementation.setFont(toSet);
		
	}

	/**
	 * The size comes from the font string through APIHelpers.getFontSize; with no font set, a
	 * helper-supplied default size is returned.
	 */
	public double getLabelTextSize() {
		
		String font = __XamRadialGaugeImplementation.getFont();

		double toRet;
		
		if (font == null)
		{
			toRet = com.lorvotor.APIHelpers.get12FontSize();
		}
		else
		{
			toRet = com.lorvotor.APIHelpers.getFontSize(font);		
		}
		
		return toRet;
		
	}

	/**
	 * Replaces the size part of the font string and keeps the family, using the default family
	 * name when no font has been set.
	 */
	public void setLabelTextSize(int unit, double value) {
		
		String font = __XamRadialGaugeImplementation.getFont();
		
		if (font == null)
		{
			font ="Verdana";
		}
		
		// Any old size segment is dropped here, because only parts[0] is reused.
		String[] parts = font.split(";");
		String toSet = parts[0];
		
		
		// The size is stored in pixels. Example: font "Arial;14.0" with a value that converts to
		// 18 pixels becomes "Arial;18.0".
		value = com.lorvotor.APIHelpers.toPixelUnits(unit, value);
		toSet += ";" + Double.toString(value);
		
		__XamRadialGaugeImplementation.setFont(toSet);
		
	}

	/**
	 * Read by the wrapper each time a label is formatted, so a later call to the setter also
	 * changes what an older wrapper still attached would call.
	 */
	private OnRadialGaugeFormatLabelListener _onFormatLabelListener = null;
	/**
	 * The wrapper currently built for the implementation's FormatLabel chain; kept so the next
	 * setter call can remove it.
	 */
	private FormatRadialGaugeLabelHandler _innerFormatLabelHandler = null;
	/**
	 * Swaps the label-format listener: the old wrapper is removed from the chain, a new one is
	 * built, and it is only attached when a listener is given.
	 */
	public void setOnFormatLabelListener(OnRadialGaugeFormatLabelListener listener)
	{
		_onFormatLabelListener = listener;	
		final RadialGaugeView radialGauge = this;
		
		// Removing first ensures that calling the setter many times never leaves several wrappers
		// on the chain.
		this.__XamRadialGaugeImplementation.setFormatLabel(Delegate.remove(this.__XamRadialGaugeImplementation.getFormatLabel(), _innerFormatLabelHandler ));
		// Adapts the engine's event args into the public event type and writes the listener's
		// changes back into the args.
		_innerFormatLabelHandler = new FormatRadialGaugeLabelHandler()
		{
		
			public void invoke(Object sender, FormatRadialGaugeLabelEventArgs e)
			{
				// an earlier handler may still be attached after the listener was cleared
				if (_onFormatLabelListener == null)
				{
					return;
				}
				
				// A new public event is built for each label, so the listener gets no state
				// carried from an earlier label.
				RadialGaugeFormatLabelEvent event = new RadialGaugeFormatLabelEvent();
				
				event.setActualMinimumValue(e.actualMinimumValue);
				event.setActualMaximumValue(e.actualMaximumValue);
				event.setStartAngle(e.startAngle);
				event.setEndAngle(e.endAngle);
				event.setAngle(e.angle);
				event.setValue(e.value);
				event.setLabel(e.label);

				// The listener may change value and label; the range and angle fields are passed
				// in for context only.
				_onFormatLabelListener.onFormatLabel(radialGauge, event);
				
				
				// Only value and label are copied back, so any changes the listener makes to the
				// other fields are not passed on to the engine.
				e.value = event.getValue();
				e.label = event.getLabel();
		
			}
		
		};
		
		// The previous wrapper has already been removed from the chain above. A non-null
		// listener adds the new wrapper to the chain.
		if (listener != null)
		{
			this.__XamRadialGaugeImplementation.setFormatLabel(Delegate.combine(this.__XamRadialGaugeImplementation.getFormatLabel(), _innerFormatLabelHandler ));
		}
		else
		{
			// The new wrapper was never combined here; it is still stored in
			// _innerFormatLabelHandler, and the first remove step of the next call targets it.
			this.__XamRadialGaugeImplementation.setFormatLabel(Delegate.remove(this.__XamRadialGaugeImplementation.getFormatLabel(), _innerFormatLabelHandler ));
		}
		
		
	}

	/**
	 * Read at call time by the align wrapper, in the same way as the format listener field.
	 */
	private OnRadialGaugeAlignLabelListener _onAlignLabelListener = null;
	/**
	 * The align wrapper currently built for the implementation's AlignLabel chain; kept so the
	 * next setter call can remove it.
	 */
	private AlignRadialGaugeLabelHangler _innerAlignLabelHandler = null;
	/**
	 * Same remove, rebuild and attach steps as setOnFormatLabelListener, applied to the label
	 * alignment chain.
	 */
	public void setOnAlignLabelListener(OnRadialGaugeAlignLabelListener listener)
	{
		_onAlignLabelListener = listener;	
		final RadialGaugeView radialGauge = this;
		
		// Prevents duplicate align wrappers from piling up on the chain when the listener is set
		// again.
		this.__XamRadialGaugeImplementation.setAlignLabel(Delegate.remove(this.__XamRadialGaugeImplementation.getAlignLabel(), _innerAlignLabelHandler ));
		_innerAlignLabelHandler = new AlignRadialGaugeLabelHangler()
		{
		
			public void invoke(Object sender, AlignRadialGaugeLabelEventArgs e)
			{
				// an earlier handler may still be attached after the listener was cleared
				if (_onAlignLabelListener == null)
				{
					return;
				}
				
				// Besides the format fields, the align event also carries the label's measured
				// size and offset.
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
				
				// The listener can resize or shift the label by changing width, height, offsetX or
				// offsetY.
				_onAlignLabelListener.onAlignLabel(radialGauge, event);

				// Six fields flow back into the engine's args: value, label, width, height and
				// both offsets.
				e.value = event.getValue();
				e.label = event.getLabel();
				e.width = event.getWidth();
				e.height = event.getHeight();
				e.offsetX = event.getOffsetX();
				e.offsetY = event.getOffsetY();
		
			}
		
		};
		
		// The previous wrapper has already been removed from the chain above. A non-null
		// listener adds the new wrapper to the chain.
		if (listener != null)
		{
			this.__XamRadialGaugeImplementation.setAlignLabel(Delegate.combine(this.__XamRadialGaugeImplementation.getAlignLabel(), _innerAlignLabelHandler ));
		}
		else
		{
			this.__XamRadialGaugeImplementation.setAlignLabel(Delegate.remove(this.__XamRadialGaugeImplementation.getAlignLabel(), _innerAlignLabelHandler ));
		}
		
		
	}

	/**
	 * Converts the implementation's brush collection into the public BrushPalette type; the setter
	 * converts in the other direction.
	 */
	public BrushPalette getRangeBrushes() {
		 return DVAPIConverters.convertBrushCollection(__XamRadialGaugeImplementation.getRangeBrushes());
	}

	public void setRangeBrushes(BrushPalette value) {
		 (__XamRadialGaugeImplementation).setRangeBrushes(DVAPIConverters.convertBrushCollection(value));
	}

	public BrushPalette getRangeOutlines() {
		 return DVAPIConverters.convertBrushCollection(__XamRadialGaugeImplementation.getRangeOutlines());
	}

	public void setRangeOutlines(BrushPalette value) {
		 (__XamRadialGaugeImplementation).setRangeOutlines(DVAPIConverters.convertBrushCollection(value));
	}

	/**
	 * Stores the requested minimum; the value the gauge actually uses is read through
	 * getActualMinimumValue.
	 */
	public double getMinimumValue() {
		 return __XamRadialGaugeImplementation.getMinimumValue();
	}

	public void setMinimumValue(double value) {
		 __XamRadialGaugeImplementation.setMinimumValue(value);
	}

	/**
	 * Read-only here, with no matching setter; it comes from the implementation.
	 */
	public double getActualMinimumValue() {
		 return __XamRadialGaugeImplementation.getActualMinimumValue();
	}

	public double getMaximumValue() {
		 return __XamRadialGaugeImplementation.getMaximumValue();
	}

	public void setMaximumValue(double value) {
		 __XamRadialGaugeImplementation.setMaximumValue(value);
	}

	/**
	 * Read-only counterpart of getMaximumValue, taken from the implementation.
	 */
	public double getActualMaximumValue() {
		 return __XamRadialGaugeImplementation.getActualMaximumValue();
	}

	public double getInterval() {
		 return __XamRadialGaugeImplementation.getInterval();
	}

	public void setInterval(double value) {
		 __XamRadialGaugeImplementation.setInterval(value);
	}

	public double getCenterX() {
		 return __XamRadialGaugeImplementation.getCenterX();
	}

	public void setCenterX(double value) {
		 __XamRadialGaugeImplementation.setCenterX(value);
	}

	public double getCenterY() {
		 return __XamRadialGaugeImplementation.getCenterY();
	}

	public void setCenterY(double value) {
		 __XamRadialGaugeImplementation.setCenterY(value);
	}

	/**
	 * Value and transition settings are forwarded unchanged; any animation toward a new value is
	 * handled by the implementation.
	 */
	public double getValue() {
		 return __XamRadialGaugeImplementation.getValue();
	}

	public void setValue(double value) {
		 __XamRadialGaugeImplementation.setValue(value);
	}

	public double getScaleStartAngle() {
		 return __XamRadialGaugeImplementation.getScaleStartAngle();
	}

	public void setScaleStartAngle(double value) {
		 __XamRadialGaugeImplementation.setScaleStartAngle(value);
	}

	public double getScaleEndAngle() {
		 return __XamRadialGaugeImplementation.getScaleEndAngle();
	}

	public void setScaleEndAngle(double value) {
		 __XamRadialGaugeImplementation.setScaleEndAngle(value);
	}

	public SweepDirection getScaleSweepDirection() {
		 return __XamRadialGaugeImplementation.getScaleSweepDirection();
	}

	public void setScaleSweepDirection(SweepDirection value) {
		 __XamRadialGaugeImplementation.setScaleSweepDirection(value);
	}

	/**
	 * An int passed through without any unit conversion, unlike the stroke thickness setters.
	 */
	public int getTransitionDuration() {
		 return __XamRadialGaugeImplementation.getTransitionDuration();
	}

	public void setTransitionDuration(int value) {
		 __XamRadialGaugeImplementation.setTransitionDuration(value);
	}

	public EasingFunctionHandler getTransitionEasingFunction() {
		 return __XamRadialGaugeImplementation.getTransitionEasingFunction();
	}

	public void setTransitionEasingFunction(EasingFunctionHandler value) {
		 (__XamRadialGaugeImplementation).setTransitionEasingFunction(value);
	}

	/**
	 * Brush getters and setters convert between the public Brush type and the implementation's
	 * brush type with APIConverters on each call.
	 */
	public Brush getNeedleBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getNeedleBrush());
	}

	public void setNeedleBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setNeedleBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	public Brush getNeedleOutline() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getNeedleOutline());
	}

	public void setNeedleOutline(Brush value) {
		 (__XamRadialGaugeImplementation).setNeedleOutline(com.lorvotor.APIConverters.convertBrush(value));
	}

	public double getNeedleStartExtent() {
		 return __XamRadialGaugeImplementation.getNeedleStartExtent();
	}

	public void setNeedleStartExtent(double value) {
		 __XamRadialGaugeImplementation.setNeedleStartExtent(value);
	}

	public double getNeedleEndExtent() {
		 return __XamRadialGaugeImplementation.getNeedleEndExtent();
	}

	public void setNeedleEndExtent(double value) {
		 __XamRadialGaugeImplementation.setNeedleEndExtent(value);
	}

	/**
	 * Enum-typed settings such as needle, pivot, backing and oversweep shapes are passed to the
	 * implementation unchanged.
	 */
	public RadialGaugeNeedleShape getNeedleShape() {
		 return __XamRadialGaugeImplementation.getNeedleShape();
	}

	public void setNeedleShape(RadialGaugeNeedleShape value) {
		 __XamRadialGaugeImplementation.setNeedleShape(value);
	}

	public double getNeedleStartWidthRatio() {
		 return __XamRadialGaugeImplementation.getNeedleStartWidthRatio();
	}

	public void setNeedleStartWidthRatio(double value) {
		 __XamRadialGaugeImplementation.setNeedleStartWidthRatio(value);
	}

	public double getNeedleEndWidthRatio() {
		 return __XamRadialGaugeImplementation.getNeedleEndWidthRatio();
	}

	public void setNeedleEndWidthRatio(double value) {
		 __XamRadialGaugeImplementation.setNeedleEndWidthRatio(value);
	}

	public double getNeedleBaseFeatureWidthRatio() {
		 return __XamRadialGaugeImplementation.getNeedleBaseFeatureWidthRatio();
	}

	public void setNeedleBaseFeatureWidthRatio(double value) {
		 __XamRadialGaugeImplementation.setNeedleBaseFeatureWidthRatio(value);
	}

	public double getNeedleBaseFeatureExtent() {
		 return __XamRadialGaugeImplementation.getNeedleBaseFeatureExtent();
	}

	public void setNeedleBaseFeatureExtent(double value) {
		 __XamRadialGaugeImplementation.setNeedleBaseFeatureExtent(value);
	}

	public double getNeedlePointFeatureWidthRatio() {
		 return __XamRadialGaugeImplementation.getNeedlePointFeatureWidthRatio();
	}

	public void setNeedlePointFeatureWidthRatio(double value) {
		 __XamRadialGaugeImplementation.setNeedlePointFeatureWidthRatio(value);
	}

	public double getNeedlePointFeatureExtent() {
		 return __XamRadialGaugeImplementation.getNeedlePointFeatureExtent();
	}

	public void setNeedlePointFeatureExtent(double value) {
		 __XamRadialGaugeImplementation.setNeedlePointFeatureExtent(value);
	}

	public double getNeedlePivotWidthRatio() {
		 return __XamRadialGaugeImplementation.getNeedlePivotWidthRatio();
	}

	public void setNeedlePivotWidthRatio(double value) {
		 __XamRadialGaugeImplementation.setNeedlePivotWidthRatio(value);
	}

	public double getNeedlePivotInnerWidthRatio() {
		 return __XamRadialGaugeImplementation.getNeedlePivotInnerWidthRatio();
	}

	public void setNeedlePivotInnerWidthRatio(double value) {
		 __XamRadialGaugeImplementation.setNeedlePivotInnerWidthRatio(value);
	}

	public RadialGaugePivotShape getNeedlePivotShape() {
		 return __XamRadialGaugeImplementation.getNeedlePivotShape();
	}

	public void setNeedlePivotShape(RadialGaugePivotShape value) {
		 __XamRadialGaugeImplementation.setNeedlePivotShape(value);
	}

	public double getScaleStartExtent() {
		 return __XamRadialGaugeImplementation.getScaleStartExtent();
	}

	public void setScaleStartExtent(double value) {
		 __XamRadialGaugeImplementation.setScaleStartExtent(value);
	}

	public Brush getNeedlePivotBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getNeedlePivotBrush());
	}

	public void setNeedlePivotBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setNeedlePivotBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	public Brush getNeedlePivotOutline() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getNeedlePivotOutline());
	}

	public void setNeedlePivotOutline(Brush value) {
		 (__XamRadialGaugeImplementation).setNeedlePivotOutline(com.lorvotor.APIConverters.convertBrush(value));
	}

	public double getScaleEndExtent() {
		 return __XamRadialGaugeImplementation.getScaleEndExtent();
	}

	public void setScaleEndExtent(double value) {
		 __XamRadialGaugeImplementation.setScaleEndExtent(value);
	}

	public double getLabelExtent() {
		 return __XamRadialGaugeImplementation.getLabelExtent();
	}

	public void setLabelExtent(double value) {
		 __XamRadialGaugeImplementation.setLabelExtent(value);
	}

	public double getLabelInterval() {
		 return __XamRadialGaugeImplementation.getLabelInterval();
	}

	public void setLabelInterval(double value) {
		 __XamRadialGaugeImplementation.setLabelInterval(value);
	}

	public double getTickStartExtent() {
		 return __XamRadialGaugeImplementation.getTickStartExtent();
	}

	public void setTickStartExtent(double value) {
		 __XamRadialGaugeImplementation.setTickStartExtent(value);
	}

	public double getTickEndExtent() {
		 return __XamRadialGaugeImplementation.getTickEndExtent();
	}

	public void setTickEndExtent(double value) {
		 __XamRadialGaugeImplementation.setTickEndExtent(value);
	}

	public Brush getTickBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getTickBrush());
	}

	public void setTickBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setTickBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	public Brush getFontBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getFontBrush());
	}

	public void setFontBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setFontBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	public double getMinorTickStartExtent() {
		 return __XamRadialGaugeImplementation.getMinorTickStartExtent();
	}

	public void setMinorTickStartExtent(double value) {
		 __XamRadialGaugeImplementation.setMinorTickStartExtent(value);
	}

	public double getMinorTickEndExtent() {
		 return __XamRadialGaugeImplementation.getMinorTickEndExtent();
	}

	public void setMinorTickEndExtent(double value) {
		 __XamRadialGaugeImplementation.setMinorTickEndExtent(value);
	}

	public Brush getMinorTickBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getMinorTickBrush());
	}

	public void setMinorTickBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setMinorTickBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	/**
	 * Typed as double here, matching the implementation's accessor.
	 */
	public double getMinorTickCount() {
		 return __XamRadialGaugeImplementation.getMinorTickCount();
	}

	public void setMinorTickCount(double value) {
		 __XamRadialGaugeImplementation.setMinorTickCount(value);
	}

	public Brush getScaleBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getScaleBrush());
	}

	public void setScaleBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setScaleBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	public Brush getBackingBrush() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getBackingBrush());
	}

	public void setBackingBrush(Brush value) {
		 (__XamRadialGaugeImplementation).setBackingBrush(com.lorvotor.APIConverters.convertBrush(value));
	}

	public Brush getBackingOutline() {
		 return com.lorvotor.APIConverters.convertBrush(__XamRadialGaugeImplementation.getBackingOutline());
	}

	public void setBackingOutline(Brush value) {
		 (__XamRadialGaugeImplementation).setBackingOutline(com.lorvotor.APIConverters.convertBrush(value));
	}

	public double getBackingOuterExtent() {
		 return __XamRadialGaugeImplementation.getBackingOuterExtent();
	}

	public void setBackingOuterExtent(double value) {
		 __XamRadialGaugeImplementation.setBackingOuterExtent(value);
	}

	public double getBackingOversweep() {
		 return __XamRadialGaugeImplementation.getBackingOversweep();
	}

	public void setBackingOversweep(double value) {
		 __XamRadialGaugeImplementation.setBackingOversweep(value);
	}

	public double getScaleOversweep() {
		 return __XamRadialGaugeImplementation.getScaleOversweep();
	}

	public void setScaleOversweep(double value) {
		 __XamRadialGaugeImplementation.setScaleOversweep(value);
	}

	public RadialGaugeScaleOversweepShape getScaleOversweepShape() {
		 return __XamRadialGaugeImplementation.getScaleOversweepShape();
	}

	public void setScaleOversweepShape(RadialGaugeScaleOversweepShape value) {
		 __XamRadialGaugeImplementation.setScaleOversweepShape(value);
	}

	public double getBackingCornerRadius() {
		 return __XamRadialGaugeImplementation.getBackingCornerRadius();
	}

	public void setBackingCornerRadius(double value) {
		 __XamRadialGaugeImplementation.setBackingCornerRadius(value);
	}

	public double getBackingInnerExtent() {
		 return __XamRadialGaugeImplementation.getBackingInnerExtent();
	}

	public void setBackingInnerExtent(double value) {
		 __XamRadialGaugeImplementation.setBackingInnerExtent(value);
	}

	public RadialGaugeBackingShape getBackingShape() {
		 return __XamRadialGaugeImplementation.getBackingShape();
	}

	public void setBackingShape(RadialGaugeBackingShape value) {
		 __XamRadialGaugeImplementation.setBackingShape(value);
	}

	public double getRadiusMultiplier() {
		 return __XamRadialGaugeImplementation.getRadiusMultiplier();
	}

	public void setRadiusMultiplier(double value) {
		 __XamRadialGaugeImplementation.setRadiusMultiplier(value);
	}

	public RadialGaugeDuplicateLabelOmissionStrategy getDuplicateLabelOmissionStrategy() {
		 return __XamRadialGaugeImplementation.getDuplicateLabelOmissionStrategy();
	}

	public void setDuplicateLabelOmissionStrategy(RadialGaugeDuplicateLabelOmissionStrategy value) {
		 __XamRadialGaugeImplementation.setDuplicateLabelOmissionStrategy(value);
	}



	/**
	 * Read-only here; there is no setter on this view.
	 */
	public boolean getAnimating() {
		 return __XamRadialGaugeImplementation.getAnimating();
	}

	public double getTransitionProgress() {
		 return __XamRadialGaugeImplementation.getTransitionProgress();
	}

	/**
	 * Writes the implementation's transition progress directly.
	 */
	public void setTransitionProgress(double value) {
		 __XamRadialGaugeImplementation.setTransitionProgress(value);
	}

	/**
	 * Pure delegation to the implementation's scaleValue for the given value.
	 */
	public double scaleValue(double value) {
		 return __XamRadialGaugeImplementation.scaleValue(value);
	}

	/**
	 * Takes an angle and returns the implementation's value for it, the reverse of the direction
	 * scaleValue is called with.
	 */
	public double unscaleValue(double angle) {
		 return __XamRadialGaugeImplementation.unscaleValue(angle);
	}

	/**
	 * The point is passed through unchanged to the implementation's lookup.
	 */
	public double getValueForPoint(com.lorvotor.system.Point point) {
		 return __XamRadialGaugeImplementation.getValueForPoint(point);
	}



	/**
	 * Forwards to the implementation so it can react after style-related settings change.
	 */
	public void styleUpdated() {
		 __XamRadialGaugeImplementation.styleUpdated();
	}

	/**
	 * Hit test delegated to the implementation, using the point exactly as given.
	 */
	public  boolean needleContainsPoint(com.lorvotor.system.Point point) {
		 return __XamRadialGaugeImplementation.needleContainsPoint(point);
	}

	/**
	 * The constructor already passes the proxy as the container; calling this hands the
	 * implementation whatever other object is given.
	 */
	public void provideContainer(Object container) {
		 __XamRadialGaugeImplementation.provideContainer(container);
	}

	/**
	 * Forwards to the implementation; unlike onSizeChanged, no size is passed with this call.
	 */
	public void containerResized() {
		 __XamRadialGaugeImplementation.containerResized();
	}

	/**
	 * Delegates directly to the implementation's flush.
	 */
	public void flush() {
		 __XamRadialGaugeImplementation.flush();
	}

	/**
	 * Returns the implementation's GaugeVisualData as it is, with no conversion in this view.
	 */
	public com.lorvotor.controls.gauges.visualdata.GaugeVisualData exportVisualData() {
		 return __XamRadialGaugeImplementation.exportVisualData();
	}



}
