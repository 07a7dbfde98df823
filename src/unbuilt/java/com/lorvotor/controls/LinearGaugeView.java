/*
 * An Android View that shows a linear gauge by passing each property read and write to a wrapped
 * XamLinearGaugeImplementation, converting public types (Brush, BrushPalette, Point, font
 * settings, size units) to the implementation's own types on the way. A ComponentProxy links the
 * two. The implementation asks for redraws through the proxy's NeedsInvalidate handler, which
 * calls invalidate, and Android's onDraw and onSizeChanged pass the canvas and the new size back
 * through the proxy. Ranges live in two lists, the view's own wrappers and the implementation's
 * range collection, and every add, insert and remove changes both at the same index. The listener
 * setters wrap each public listener in an implementation handler that copies event fields in and,
 * for label events, copies the edited fields back out.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>LinearGaugeView</b> is a component representing the developer API
 * equivalent of <b>XamLinearGauge</b>. It is a view you drop onto your form.
 */
public class LinearGaugeView extends View 
{
	/**
	 * Constructs an instance of the
	 * <b>LinearGaugeView</b>.
	 */
	public LinearGaugeView(Context context)
	{
		// Creates a new implementation for this view, so each view built this way owns its own
		// gauge state.
		this(context, new XamLinearGaugeImplementation());
	}
	
	/**
	 * Constructs an instance of the
	 * <b>LinearGaugeView</b> backed by the given implementation.
	 */
	LinearGaugeView(Context context, XamLinearGaugeImplementation implementation)
	{
		super(context);
		
		// Stored first because every property accessor below reads this field; it is assigned only
		// here.
		__XamLinearGaugeImplementation = implementation;
		_proxy = new ComponentProxy(this);
		// The view has not been laid out during construction, so Android reports width and height
		// as 0 here; real sizes reach the proxy later through onSizeChanged.
		_proxy.setWidth(getWidth());
		_proxy.setHeight(getHeight());
		// When the implementation needs a redraw it raises NeedsInvalidate; invalidate() makes
		// Android schedule onDraw, which hands the canvas back through the proxy.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler()
		{
			@Override
			public void invoke()
			{
				invalidate();
			}
		};
		
		// Called last, after NeedsInvalidate is set, so the proxy passed to the implementation
		// already routes redraw requests to invalidate().
		implementation.provideContainer(_proxy);
	}
	
	/**
	 * Backing gauge. It holds all state except the public range wrappers; every getter and setter
	 * in this class forwards to it.
	 */
	private XamLinearGaugeImplementation __XamLinearGaugeImplementation;
	
	
	/**
	 * Public range wrappers, kept at the same indices as the implementation's range collection so
	 * getRangeAt(i) matches the implementation's range i.
	 */
	private List<LinearGraphRange> _ranges = new ArrayList<LinearGraphRange>();
	
	/**
	 * Adds a {@link LinearGraphRange} to the {@link LinearGaugeView}.
	 * 
	 * @param value
	 *            The {@link LinearGraphRange} added.
	 */
	public void addRange(LinearGraphRange value)
	{
		// The wrapper is appended first; setExternalObject then links the implementation range
		// back to this wrapper before it joins the gauge's collection.
		_ranges.add(value);
		XamLinearGraphRangeImplementation impl = value.getImplementation();
		impl.setExternalObject(value);
		
		__XamLinearGaugeImplementation.getRanges().add(impl);
	}
	
	/**
	 * Removes a {@link LinearGraphRange} from the {@link LinearGaugeView}.
	 * 
	 * @param value
	 *            The {@link LinearGraphRange} removed.
	 */
	public void removeRange(LinearGraphRange value)
	{
		// ArrayList.remove(Object) drops only the first entry equal to value and leaves the list
		// unchanged if none matches; the matching implementation range is then removed from the
		// gauge.
		_ranges.remove(value);
		XamLinearGraphRangeImplementation impl = value.getImplementation();
		__XamLinearGaugeImplementation.getRanges().remove(impl);
	}
			
	/**
	 * Inserts a {@link LinearGraphRange} at a specific index in the {@link LinearGaugeView}.
	 * 
	 * @param value
	 *            The {@link LinearGraphRange} added.
	 * 
	 * @param index
	 *            The index to insert the {@link LinearGraphRange} at.
	 */
	public void insertRange(int index, LinearGraphRange value)
	{
		// ArrayList.add(index, ...) accepts 0 to size and throws IndexOutOfBoundsException
		// otherwise, before the implementation is touched, so both lists stay in step; with 3
		// ranges, index 3 appends.
		_ranges.add(index, value);
		XamLinearGraphRangeImplementation impl = value.getImplementation();
		impl.setExternalObject(value);
		__XamLinearGaugeImplementation.getRanges().insert(index, impl);
	}
		
	/**
	 * Gets the number of {@link LinearGraphRange}s in the {@link LinearGaugeView}.
	 * @return
	 *			Number of ranges
	 */
	public int getRangeCount()
	{
		// Counted from the view's own list, which matches the implementation's only while every
		// change goes through this class.
		return _ranges.size();
	}
	
	/**
	 * Gets the {@link LinearGraphRange} at a specific index in the {@link LinearGaugeView}.
	 * @param index
	 * 				Index of the range to get.
	 * @return
	 *			{@link LinearGraphRange} at specific index
	 */
	public LinearGraphRange getRangeAt(int index)
	{
		// Throws IndexOutOfBoundsException for an index below 0 or at or above getRangeCount().
		return _ranges.get(index);
	}

	/**
	* Clears the {@link LinearGaugeView} of all {@link LinearGraphRange}s.
	*/
	public void clearRanges()
	{
		// Both lists are cleared so that indices stay aligned for later inserts.
		_ranges.clear();

		__XamLinearGaugeImplementation.getRanges().clear();
	}
	/**
	 * Removes the {@link LinearGraphRange} at a specific index in the {@link LinearGaugeView}.
	 * 
	 * @param index
	 * 				Index of the range to remove.
	 */
	public void removeRangeAt(int index)
	{
		// The int overload removes by position. A bad index throws here, before the
		// implementation's removeAt runs.
		_ranges.remove(index);
		__XamLinearGaugeImplementation.getRanges().removeAt(index);
	}

	
	/**
	 * Bridge between this View and the implementation; created in the constructor and used for
	 * drawing, resizing and teardown.
	 */
	private ComponentProxy _proxy;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// All gauge drawing is done by the proxy on the canvas Android supplies; this view paints
		// nothing itself.
		_proxy.doInvalidate(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Passes the new laid-out size on, replacing the 0 width and height the proxy got at
		// construction.
		_proxy.doSizeChanged(w, h);
	}
	
	/**
	 * View declares no onDestroy, so Android does not call this as a lifecycle callback; it does
	 * the same work as destroy().
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
	}
	
	/**
     * Releases the resources held by the view's proxy.
     */
    public void destroy()
	{
		// Releases the proxy; the view should not be drawn or resized after this.
		_proxy.destroy();
	}
			   
		
		/**
		 * Returns the value stored by the setter below, which is already in converted pixel units,
		 * not the units the caller passed.
		 */
		public double getNeedleStrokeThickness() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleStrokeThickness());
		}
	
		public void setNeedleStrokeThickness(double value) {
			// Uses units code 1 by default; the two-argument overload does the conversion.
			setNeedleStrokeThickness(1, value);
		}

		public void setNeedleStrokeThickness(int units, double value) {
			// The value is converted with toMarginPixelUnits before storing, and every stroke
			// thickness and breadth setter here follows the same pattern.
			value = APIHelpers.toMarginPixelUnits(units, value);
			this.__XamLinearGaugeImplementation.setNeedleStrokeThickness((double)value);
		}
		
		public double getScaleStrokeThickness() {
			return (double)((double) this.__XamLinearGaugeImplementation.getScaleStrokeThickness());
		}
	
		public void setScaleStrokeThickness(double value) {
			setScaleStrokeThickness(1, value);
		}

		public void setScaleStrokeThickness(int units, double value) {
			value = APIHelpers.toMarginPixelUnits(units, value);
			this.__XamLinearGaugeImplementation.setScaleStrokeThickness((double)value);
		}
		
		public double getTickStrokeThickness() {
			return (double)((double) this.__XamLinearGaugeImplementation.getTickStrokeThickness());
		}
	
		public void setTickStrokeThickness(double value) {
			setTickStrokeThickness(1, value);
		}

		public void setTickStrokeThickness(int units, double value) {
			value = APIHelpers.toMarginPixelUnits(units, value);
			this.__XamLinearGaugeImplementation.setTickStrokeThickness((double)value);
		}
		
		public double getMinorTickStrokeThickness() {
			return (double)((double) this.__XamLinearGaugeImplementation.getMinorTickStrokeThickness());
		}
	
		public void setMinorTickStrokeThickness(double value) {
			setMinorTickStrokeThickness(1, value);
		}

		public void setMinorTickStrokeThickness(int units, double value) {
			value = APIHelpers.toMarginPixelUnits(units, value);
			this.__XamLinearGaugeImplementation.setMinorTickStrokeThickness((double)value);
		}
		
		public double getBackingStrokeThickness() {
			return (double)((double) this.__XamLinearGaugeImplementation.getBackingStrokeThickness());
		}
	
		public void setBackingStrokeThickness(double value) {
			setBackingStrokeThickness(1, value);
		}

		public void setBackingStrokeThickness(int units, double value) {
			value = APIHelpers.toMarginPixelUnits(units, value);
			this.__XamLinearGaugeImplementation.setBackingStrokeThickness((double)value);
		}
		
		/**
		 * Needle breadth uses the same unit conversion as the stroke thickness properties, unlike
		 * the extent properties further down.
		 */
		public double getNeedleBreadth() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleBreadth());
		}
	
		public void setNeedleBreadth(double value) {
			setNeedleBreadth(1, value);
		}

		public void setNeedleBreadth(int units, double value) {
			value = APIHelpers.toMarginPixelUnits(units, value);
			this.__XamLinearGaugeImplementation.setNeedleBreadth((double)value);
		}
		

		/**
		 * Gets the font family used to render the gauge labels.
		 */
		public String getLabelFontFamily()
		{
			// With no font set on the implementation, the default font supplies the family, so
			// this getter never returns from a null FontInfo.
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				// The default is only read here and is never stored back by a getter.
				fi = FontUtil.getDefaultFont();
			}

			return fi.getFontFamily();
		}

		/**
		 * Sets the font family used to render the gauge labels.
		 */
		public void setLabelFontFamily(String value)
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}

			// The new family is written into fi. When fi came from the default, this alone changes
			// nothing on the gauge; setFont below is what passes it on.
			fi.setFontFamily(value);

			// The implementation receives the result of copyFontInfo rather than fi itself; the
			// other font settings read from fi are carried over with the new family.
			this.__XamLinearGaugeImplementation.setFont(FontUtil.copyFontInfo(fi));
		}

		/**
		* Gets the size of the font used to render the gauge labels.
		*/
		public double getLabelTextSize()
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}

			// Returns the stored size, which setLabelTextSize has already converted to pixels, so
			// setting 14 sp does not read back as 14 unless the conversion leaves it unchanged.
			return (double)fi.getFontSize();
		}

		/**
		* Sets the size of the font used to render the gauge labels.
		*/
		public void setLabelTextSize(double value)
		{
			// Defaults to Android's scaled-pixel unit, so the size follows the user's text-scale
			// setting.
			setLabelTextSize(TypedValue.COMPLEX_UNIT_SP, value);
		}

		/**
		* Sets the size of the font used to render the gauge labels.
		*/
		public void setLabelTextSize(int unit, double value)
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}

			// Converted to pixels before it goes into the font, since the font size is kept in
			// pixels.
			value = APIHelpers.toPixelUnits(unit, value);

			fi.setFontSize(value);

			this.__XamLinearGaugeImplementation.setFont(FontUtil.copyFontInfo(fi));
		}

		/**
		* Gets the typeface used for rendering the gauge labels.
		*/
		public Typeface getLabelTypeface()
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}

			// The font's typeface is returned cast to Android's Typeface.
			return (Typeface)fi.getTypeFace();
		}

		/**
		 * Sets the typeface used for rendering the gauge labels.
		 */
		public void setLabelTypeface(Typeface typeface)
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}
			
			fi.setTypeFace(typeface);

			this.__XamLinearGaugeImplementation.setFont(FontUtil.copyFontInfo(fi));
		}

		/**
		 * Gets the style for rendering the gauge labels.
		 */
		public int getLabelFontStyle()
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}

			// The style int is derived from fi by DVAPIConverters rather than read from a single
			// field.
			return DVAPIConverters.getFontStyle(fi);
		}

		/**
		 * Sets the style for rendering the gauge labels.
		 */
		public void setLabelFontStyle(int fontStyle)
		{
			FontInfo fi = this.__XamLinearGaugeImplementation.getFont();

			if (fi == null)
			{
				fi = FontUtil.getDefaultFont();
			}

			// DVAPIConverters writes the style into fi, and the copy is then set on the
			// implementation, as in the other font setters.
			DVAPIConverters.setFontStyle(fontStyle, fi);

			this.__XamLinearGaugeImplementation.setFont(FontUtil.copyFontInfo(fi));
		}

	
			/**
        * Adds listener to get notified about label formatting.
        */
		private OnLinearGaugeFormatLabelListener _onFormatLabelListener = null;
		/**
		 * The implementation-side handler created by the last setOnFormatLabelListener call; it is
		 * kept so the next call can detach it.
		 */
		private FormatLinearGraphLabelHandler _innerFormatLabelHandler = null;
		public void setOnFormatLabelListener(OnLinearGaugeFormatLabelListener listener)
		{
			_onFormatLabelListener = listener;
			final LinearGaugeView linearGauge = this;

			// detach the handler registered by a previous call
			if (_innerFormatLabelHandler != null)
			{
				// Removes the earlier wrapper from the implementation's handler chain, so repeated
				// calls do not stack handlers and call the listener more than once.
				__XamLinearGaugeImplementation.setFormatLabel((FormatLinearGraphLabelHandler) FunctionDelegate.remove(__XamLinearGaugeImplementation.getFormatLabel(), _innerFormatLabelHandler));
			}

			// The wrapper reads _onFormatLabelListener when it runs, not the listener argument, so
			// it calls whatever listener the field holds at that time.
			_innerFormatLabelHandler = new FormatLinearGraphLabelHandler()
			{
				@Override
				public void invoke(Object sender, FormatLinearGraphLabelEventArgs e)
				{
					// The implementation's event args are copied into a public event object so
					// that the listener never sees implementation types.
					LinearGraphFormatLabelEvent event = new LinearGraphFormatLabelEvent();
					{
						event.setActualMinimumValue(e.actualMinimumValue);
						event.setActualMaximumValue(e.actualMaximumValue);
						event.setValue(e.value);
						event.setLabel(e.label);
					}

					// The gauge itself is passed as the sender, not the implementation's sender
					// argument.
					_onFormatLabelListener.onFormatLabel(linearGauge, event);

					// Value and label are copied back into e, which is how a listener's edits to
					// the event reach the implementation's label drawing.
					e.value = event.getValue();						
					e.label = event.getLabel();						
				}
			};

			if (listener != null)
			{
				// Adds the wrapper to any handlers already on the implementation, so handlers set
				// elsewhere keep running.
				__XamLinearGaugeImplementation.setFormatLabel((FormatLinearGraphLabelHandler) FunctionDelegate.combine(__XamLinearGaugeImplementation.getFormatLabel(), _innerFormatLabelHandler));
			}
			else
			{
				__XamLinearGaugeImplementation.setFormatLabel((FormatLinearGraphLabelHandler) FunctionDelegate.remove(__XamLinearGaugeImplementation.getFormatLabel(), _innerFormatLabelHandler));
			}
		}

		
			/**
        * Adds listener to get notified about label aligning.
        */
		private OnLinearGaugeAlignLabelListener _onAlignLabelListener = null;
		/**
		 * The align wrapper from the last call, kept so the next call can detach it.
		 */
		private AlignLinearGraphLabelHandler _innerAlignLabelHandler = null;
		public void setOnAlignLabelListener(OnLinearGaugeAlignLabelListener listener)
		{
			_onAlignLabelListener = listener;
			final LinearGaugeView linearGauge = this;

			// detach the handler registered by a previous call
			if (_innerAlignLabelHandler != null)
			{
				// Detaches the earlier align wrapper before a new one is built, as for
				// format-label.
				__XamLinearGaugeImplementation.setAlignLabel((AlignLinearGraphLabelHandler) FunctionDelegate.remove(__XamLinearGaugeImplementation.getAlignLabel(), _innerAlignLabelHandler));
			}

			_innerAlignLabelHandler = new AlignLinearGraphLabelHandler()
			{
				@Override
				public void invoke(Object sender, AlignLinearGraphLabelEventArgs e)
				{
					// All eight fields, including size and offsets, are copied so the listener can
					// reposition the label as well as change its text.
					LinearGraphAlignLabelEvent event = new LinearGraphAlignLabelEvent();
					{
						event.setActualMinimumValue(e.actualMinimumValue);
						event.setActualMaximumValue(e.actualMaximumValue);
						event.setValue(e.value);
						event.setLabel(e.label);
						event.setWidth(e.width);
						event.setHeight(e.height);
						event.setOffsetX(e.offsetX);
						event.setOffsetY(e.offsetY);
					}

					// The listener edits the event in place; its changes are read back below.
					_onAlignLabelListener.onAlignLabel(linearGauge, event);

					// All six editable fields are written back to e; actual minimum and maximum
					// are copied in only, so changes to them are not returned.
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
				__XamLinearGaugeImplementation.setAlignLabel((AlignLinearGraphLabelHandler) FunctionDelegate.combine(__XamLinearGaugeImplementation.getAlignLabel(), _innerAlignLabelHandler));
			}
			else
			{
				__XamLinearGaugeImplementation.setAlignLabel((AlignLinearGraphLabelHandler) FunctionDelegate.remove(__XamLinearGaugeImplementation.getAlignLabel(), _innerAlignLabelHandler));
			}
		}

		
			/**
        * Event fired whenever the gauge value changes.
        */
		private OnLinearGaugeValueChangedListener _onValueChangedListener = null;
		/**
		 * The value-changed wrapper from the last call, kept for detaching.
		 */
		private DoubleValueChangedEventHandler _innerValueChangedHandler = null;
		public void setOnValueChangedListener(OnLinearGaugeValueChangedListener listener)
		{
			_onValueChangedListener = listener;
			final LinearGaugeView linearGauge = this;

			// detach the handler registered by a previous call
			if (_innerValueChangedHandler != null)
			{
				// Detaches the earlier wrapper so that each value change reaches the listener
				// once.
				__XamLinearGaugeImplementation.setValueChanged((DoubleValueChangedEventHandler) FunctionDelegate.remove(__XamLinearGaugeImplementation.getValueChanged(), _innerValueChangedHandler));
			}

			_innerValueChangedHandler = new DoubleValueChangedEventHandler()
			{
				@Override
				public void invoke(Object sender, DoubleValueChangedEventArgs e)
				{
					// Old and new values are copied into the public event type.
					GaugeValueChangedEvent event = new GaugeValueChangedEvent();
					{
						event.setOldValue(e.getOldValue());
						event.setNewValue(e.getNewValue());
					}

					// Nothing is copied back, so for value changes the listener can only observe.
					_onValueChangedListener.onValueChanged(linearGauge, event);

				}
			};

			if (listener != null)
			{
				// Adds the wrapper to the implementation's existing value-changed handlers.
				__XamLinearGaugeImplementation.setValueChanged((DoubleValueChangedEventHandler) FunctionDelegate.combine(__XamLinearGaugeImplementation.getValueChanged(), _innerValueChangedHandler));
			}
			else
			{
				__XamLinearGaugeImplementation.setValueChanged((DoubleValueChangedEventHandler) FunctionDelegate.remove(__XamLinearGaugeImplementation.getValueChanged(), _innerValueChangedHandler));
			}
		}

		
		/**
		 * Read-only: there is no setter, so animation state comes only from the implementation.
		 */
		public boolean getAnimating() {
			return (boolean)((boolean) this.__XamLinearGaugeImplementation.getAnimating());
		}
	
		/**
		 * Read-only, like getAnimating.
		 */
		public double getTransitionProgress() {
			return (double)((double) this.__XamLinearGaugeImplementation.getTransitionProgress());
		}
	
		/**
		 * Orientation is an enum passed through without conversion.
		 */
		public LinearScaleOrientation getOrientation() {
			return (LinearScaleOrientation)((LinearScaleOrientation) this.__XamLinearGaugeImplementation.getOrientation());
		}
	
		public void setOrientation(LinearScaleOrientation value) {
			this.__XamLinearGaugeImplementation.setOrientation((LinearScaleOrientation)value);
		}
		
		public BrushPalette getRangeBrushes() {
			// The implementation's BrushCollection is converted to a public BrushPalette on every
			// read.
			return (BrushPalette)((BrushPalette) DVAPIConverters.convertBrushCollection(this.__XamLinearGaugeImplementation.getRangeBrushes()));
		}
	
		public void setRangeBrushes(BrushPalette value) {
			// The palette is converted back to a BrushCollection before storing.
			this.__XamLinearGaugeImplementation.setRangeBrushes((BrushCollection)DVAPIConverters.convertBrushCollection(value));
		}
		
		public BrushPalette getRangeOutlines() {
			// Outlines go through the same palette conversion as the range brushes.
			return (BrushPalette)((BrushPalette) DVAPIConverters.convertBrushCollection(this.__XamLinearGaugeImplementation.getRangeOutlines()));
		}
	
		public void setRangeOutlines(BrushPalette value) {
			this.__XamLinearGaugeImplementation.setRangeOutlines((BrushCollection)DVAPIConverters.convertBrushCollection(value));
		}
		
		public double getMinimumValue() {
			return (double)((double) this.__XamLinearGaugeImplementation.getMinimumValue());
		}
	
		/**
		 * Stored as given; this class does no check against the maximum.
		 */
		public void setMinimumValue(double value) {
			this.__XamLinearGaugeImplementation.setMinimumValue((double)value);
		}
		
		/**
		 * Read-only; the actual minimum is taken from the implementation, and a getter separate
		 * from the one for the set minimum is kept for it.
		 */
		public double getActualMinimumValue() {
			return (double)((double) this.__XamLinearGaugeImplementation.getActualMinimumValue());
		}
	
		public double getMaximumValue() {
			return (double)((double) this.__XamLinearGaugeImplementation.getMaximumValue());
		}
	
		public void setMaximumValue(double value) {
			// Stored as given, with no check against the minimum here.
			this.__XamLinearGaugeImplementation.setMaximumValue((double)value);
		}
		
		public double getActualMaximumValue() {
			// Read-only counterpart to the set maximum, taken from the implementation.
			return (double)((double) this.__XamLinearGaugeImplementation.getActualMaximumValue());
		}
	
		public double getValue() {
			return (double)((double) this.__XamLinearGaugeImplementation.getValue());
		}
	
		public void setValue(double value) {
			// Passed through without clamping in this class; any value-changed listener set above
			// is notified through the implementation's ValueChanged handlers.
			this.__XamLinearGaugeImplementation.setValue((double)value);
		}
		
		public LinearGraphNeedleShape getNeedleShape() {
			return (LinearGraphNeedleShape)((LinearGraphNeedleShape) this.__XamLinearGaugeImplementation.getNeedleShape());
		}
	
		public void setNeedleShape(LinearGraphNeedleShape value) {
			// The needle shape enum is passed through unchanged.
			this.__XamLinearGaugeImplementation.setNeedleShape((LinearGraphNeedleShape)value);
		}
		
		public String getNeedleName() {
			return (String)((String) this.__XamLinearGaugeImplementation.getNeedleName());
		}
	
		public void setNeedleName(String value) {
			// The needle name string is passed through unchanged.
			this.__XamLinearGaugeImplementation.setNeedleName((String)value);
		}
		
		public double getRangeInnerExtent() {
			// Extent properties are plain doubles passed through without the unit conversion the
			// stroke thickness setters apply.
			return (double)((double) this.__XamLinearGaugeImplementation.getRangeInnerExtent());
		}
	
		public void setRangeInnerExtent(double value) {
			this.__XamLinearGaugeImplementation.setRangeInnerExtent((double)value);
		}
		
		public double getScaleInnerExtent() {
			// Scale extents are passed through like the range extents.
			return (double)((double) this.__XamLinearGaugeImplementation.getScaleInnerExtent());
		}
	
		public void setScaleInnerExtent(double value) {
			this.__XamLinearGaugeImplementation.setScaleInnerExtent((double)value);
		}
		
		public double getRangeOuterExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getRangeOuterExtent());
		}
	
		public void setRangeOuterExtent(double value) {
			this.__XamLinearGaugeImplementation.setRangeOuterExtent((double)value);
		}
		
		public double getScaleOuterExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getScaleOuterExtent());
		}
	
		public void setScaleOuterExtent(double value) {
			this.__XamLinearGaugeImplementation.setScaleOuterExtent((double)value);
		}
		
		public double getNeedleInnerExtent() {
			// Needle extents and the needle widths below all pass their doubles straight through.
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleInnerExtent());
		}
	
		public void setNeedleInnerExtent(double value) {
			this.__XamLinearGaugeImplementation.setNeedleInnerExtent((double)value);
		}
		
		public double getNeedleOuterExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleOuterExtent());
		}
	
		public void setNeedleOuterExtent(double value) {
			this.__XamLinearGaugeImplementation.setNeedleOuterExtent((double)value);
		}
		
		public double getNeedleInnerBaseWidth() {
			// Base and point widths, like extents, pass through with no unit conversion.
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleInnerBaseWidth());
		}
	
		public void setNeedleInnerBaseWidth(double value) {
			this.__XamLinearGaugeImplementation.setNeedleInnerBaseWidth((double)value);
		}
		
		public double getNeedleOuterBaseWidth() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleOuterBaseWidth());
		}
	
		public void setNeedleOuterBaseWidth(double value) {
			this.__XamLinearGaugeImplementation.setNeedleOuterBaseWidth((double)value);
		}
		
		public double getNeedleInnerPointWidth() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleInnerPointWidth());
		}
	
		public void setNeedleInnerPointWidth(double value) {
			this.__XamLinearGaugeImplementation.setNeedleInnerPointWidth((double)value);
		}
		
		public double getNeedleOuterPointWidth() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleOuterPointWidth());
		}
	
		public void setNeedleOuterPointWidth(double value) {
			this.__XamLinearGaugeImplementation.setNeedleOuterPointWidth((double)value);
		}
		
		public double getNeedleInnerPointExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleInnerPointExtent());
		}
	
		public void setNeedleInnerPointExtent(double value) {
			this.__XamLinearGaugeImplementation.setNeedleInnerPointExtent((double)value);
		}
		
		public double getNeedleOuterPointExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getNeedleOuterPointExtent());
		}
	
		public void setNeedleOuterPointExtent(double value) {
			this.__XamLinearGaugeImplementation.setNeedleOuterPointExtent((double)value);
		}
		
		public double getInterval() {
			// The interval is passed through unchanged; this class does no check for zero or
			// negative values.
			return (double)((double) this.__XamLinearGaugeImplementation.getInterval());
		}
	
		public void setInterval(double value) {
			this.__XamLinearGaugeImplementation.setInterval((double)value);
		}
		
		public double getTicksPostInitial() {
			// Tick start and end offsets are plain doubles passed straight through.
			return (double)((double) this.__XamLinearGaugeImplementation.getTicksPostInitial());
		}
	
		public void setTicksPostInitial(double value) {
			this.__XamLinearGaugeImplementation.setTicksPostInitial((double)value);
		}
		
		public double getTicksPreTerminal() {
			return (double)((double) this.__XamLinearGaugeImplementation.getTicksPreTerminal());
		}
	
		public void setTicksPreTerminal(double value) {
			this.__XamLinearGaugeImplementation.setTicksPreTerminal((double)value);
		}
		
		public double getLabelInterval() {
			// Label spacing is set apart from the tick interval by this separate property.
			return (double)((double) this.__XamLinearGaugeImplementation.getLabelInterval());
		}
	
		public void setLabelInterval(double value) {
			this.__XamLinearGaugeImplementation.setLabelInterval((double)value);
		}
		
		public double getLabelExtent() {
			// Label extent is passed through with no unit conversion.
			return (double)((double) this.__XamLinearGaugeImplementation.getLabelExtent());
		}
	
		public void setLabelExtent(double value) {
			this.__XamLinearGaugeImplementation.setLabelExtent((double)value);
		}
		
		public double getLabelsPostInitial() {
			// Label start and end offsets, like the tick ones, pass straight through.
			return (double)((double) this.__XamLinearGaugeImplementation.getLabelsPostInitial());
		}
	
		public void setLabelsPostInitial(double value) {
			this.__XamLinearGaugeImplementation.setLabelsPostInitial((double)value);
		}
		
		public double getLabelsPreTerminal() {
			return (double)((double) this.__XamLinearGaugeImplementation.getLabelsPreTerminal());
		}
	
		public void setLabelsPreTerminal(double value) {
			this.__XamLinearGaugeImplementation.setLabelsPreTerminal((double)value);
		}
		
		public double getMinorTickCount() {
			// The count is typed as double across the API, so fractional values reach the
			// implementation unchanged.
			return (double)((double) this.__XamLinearGaugeImplementation.getMinorTickCount());
		}
	
		public void setMinorTickCount(double value) {
			this.__XamLinearGaugeImplementation.setMinorTickCount((double)value);
		}
		
		public double getTickStartExtent() {
			// Tick extents are passed through without unit conversion.
			return (double)((double) this.__XamLinearGaugeImplementation.getTickStartExtent());
		}
	
		public void setTickStartExtent(double value) {
			this.__XamLinearGaugeImplementation.setTickStartExtent((double)value);
		}
		
		public double getTickEndExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getTickEndExtent());
		}
	
		public void setTickEndExtent(double value) {
			this.__XamLinearGaugeImplementation.setTickEndExtent((double)value);
		}
		
		
		
		/**
		 * Two Brush types are in play. The imported com.lorvotor.graphics.Brush is the public
		 * type, and com.lorvotor.controls.Brush is what the implementation stores.
		 * APIConverters.convertBrush maps between them on every get and set below.
		 */
		public Brush getTickBrush() {
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getTickBrush()));
		}
	
		public void setTickBrush(Brush value) {
			// The fully qualified name is needed because the simple name Brush in this file
			// resolves to the imported graphics type.
			this.__XamLinearGaugeImplementation.setTickBrush((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public Brush getFontBrush() {
			// The font brush colors the labels and is converted the same way as the tick brush.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getFontBrush()));
		}
	
		public void setFontBrush(Brush value) {
			this.__XamLinearGaugeImplementation.setFontBrush((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public Brush getNeedleBrush() {
			// Needle fill brush, converted on every get and set.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getNeedleBrush()));
		}
	
		public void setNeedleBrush(Brush value) {
			this.__XamLinearGaugeImplementation.setNeedleBrush((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public Brush getNeedleOutline() {
			// Needle outline brush, converted like the fill.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getNeedleOutline()));
		}
	
		public void setNeedleOutline(Brush value) {
			this.__XamLinearGaugeImplementation.setNeedleOutline((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public double getMinorTickStartExtent() {
			// Minor tick extents pass through like the major tick extents.
			return (double)((double) this.__XamLinearGaugeImplementation.getMinorTickStartExtent());
		}
	
		public void setMinorTickStartExtent(double value) {
			this.__XamLinearGaugeImplementation.setMinorTickStartExtent((double)value);
		}
		
		public double getMinorTickEndExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getMinorTickEndExtent());
		}
	
		public void setMinorTickEndExtent(double value) {
			this.__XamLinearGaugeImplementation.setMinorTickEndExtent((double)value);
		}
		
		public Brush getMinorTickBrush() {
			// Minor tick brush, converted like the other brushes.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getMinorTickBrush()));
		}
	
		public void setMinorTickBrush(Brush value) {
			this.__XamLinearGaugeImplementation.setMinorTickBrush((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public boolean getIsScaleInverted() {
			// Plain boolean pass-through for scale inversion.
			return (boolean)((boolean) this.__XamLinearGaugeImplementation.getIsScaleInverted());
		}
	
		public void setIsScaleInverted(boolean value) {
			this.__XamLinearGaugeImplementation.setIsScaleInverted((boolean)value);
		}
		
		public Brush getBackingBrush() {
			// Backing fill brush, converted on every get and set.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getBackingBrush()));
		}
	
		public void setBackingBrush(Brush value) {
			this.__XamLinearGaugeImplementation.setBackingBrush((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public Brush getBackingOutline() {
			// Backing outline brush, converted the same way.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getBackingOutline()));
		}
	
		public void setBackingOutline(Brush value) {
			this.__XamLinearGaugeImplementation.setBackingOutline((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public double getBackingInnerExtent() {
			// Backing extents are passed through without unit conversion.
			return (double)((double) this.__XamLinearGaugeImplementation.getBackingInnerExtent());
		}
	
		public void setBackingInnerExtent(double value) {
			this.__XamLinearGaugeImplementation.setBackingInnerExtent((double)value);
		}
		
		public double getBackingOuterExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getBackingOuterExtent());
		}
	
		public void setBackingOuterExtent(double value) {
			this.__XamLinearGaugeImplementation.setBackingOuterExtent((double)value);
		}
		
		public double getScaleStartExtent() {
			// Scale start and end extents pass straight through.
			return (double)((double) this.__XamLinearGaugeImplementation.getScaleStartExtent());
		}
	
		public void setScaleStartExtent(double value) {
			this.__XamLinearGaugeImplementation.setScaleStartExtent((double)value);
		}
		
		public double getScaleEndExtent() {
			return (double)((double) this.__XamLinearGaugeImplementation.getScaleEndExtent());
		}
	
		public void setScaleEndExtent(double value) {
			this.__XamLinearGaugeImplementation.setScaleEndExtent((double)value);
		}
		
		public Brush getScaleBrush() {
			// Scale fill brush, converted like the others.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getScaleBrush()));
		}
	
		public void setScaleBrush(Brush value) {
			this.__XamLinearGaugeImplementation.setScaleBrush((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public Brush getScaleOutline() {
			// Scale outline brush, converted like the others.
			return (Brush)((Brush) APIConverters.convertBrush(this.__XamLinearGaugeImplementation.getScaleOutline()));
		}
	
		public void setScaleOutline(Brush value) {
			this.__XamLinearGaugeImplementation.setScaleOutline((com.lorvotor.controls.Brush)APIConverters.convertBrush(value));
		}
		
		public boolean getIsNeedleDraggingEnabled() {
			// Plain boolean pass-through for needle dragging.
			return (boolean)((boolean) this.__XamLinearGaugeImplementation.getIsNeedleDraggingEnabled());
		}
	
		public void setIsNeedleDraggingEnabled(boolean value) {
			this.__XamLinearGaugeImplementation.setIsNeedleDraggingEnabled((boolean)value);
		}
		
		public int getTransitionDuration() {
			// The duration is an int passed through unchanged; no unit conversion is applied here.
			return (int)((int) this.__XamLinearGaugeImplementation.getTransitionDuration());
		}
	
		public void setTransitionDuration(int value) {
			this.__XamLinearGaugeImplementation.setTransitionDuration((int)value);
		}
		
		public int getShowToolTipTimeout() {
			// The tooltip timeout is an int passed through unchanged.
			return (int)((int) this.__XamLinearGaugeImplementation.getShowToolTipTimeout());
		}
	
		public void setShowToolTipTimeout(int value) {
			this.__XamLinearGaugeImplementation.setShowToolTipTimeout((int)value);
		}
		
		public boolean getShowToolTip() {
			// Plain boolean pass-through for showing the tooltip.
			return (boolean)((boolean) this.__XamLinearGaugeImplementation.getShowToolTip());
		}
	
		public void setShowToolTip(boolean value) {
			this.__XamLinearGaugeImplementation.setShowToolTip((boolean)value);
		}
		
		public double getValueForPoint(Point point)
		{
			// The public Point is converted by APIConverters before the implementation maps it to
			// a scale value.
			return (double)((double) this.__XamLinearGaugeImplementation.getValueForPoint(APIConverters.convertPoint(point)));
		}

        public boolean needleContainsPoint(Point point)
        {
            // Single-argument form; the implementation's own overload decides how touch is
            // treated.
            return this.__XamLinearGaugeImplementation.needleContainsPoint(APIConverters.convertPoint(point));
        }

		/**
		 * Determines whether the needle contains the given <b>Point</b>
		 * 
		 * @param point The point to test
		 */
		public boolean needleContainsPoint(Point point,boolean isFinger)
		{
			// Passes isFinger on so the implementation can apply touch-specific hit testing to the
			// converted point.
			return this.__XamLinearGaugeImplementation.needleContainsPoint(APIConverters.convertPoint(point),isFinger);
		}
		
		/**	
		 * Exports the visual data of the LinearGaugeView as a serialized string.
         */
		public String exportSerializedVisualData()
		{
            // Returns whatever string the implementation produces; this class does not parse or
            // change it.
            return this.__XamLinearGaugeImplementation.exportSerializedVisualData();
		}

        public void flush()
        {
            // Forwards straight to the implementation, with no extra work done in this view.
            this.__XamLinearGaugeImplementation.flush();
        }

}
