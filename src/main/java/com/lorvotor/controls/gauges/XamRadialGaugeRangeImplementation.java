/*
 * Stores the settings of one gauge range as dependency properties: fill and outline brushes, start
 * and end values, inner and outer start and end extents, and stroke thickness. Values live in the
 * property system rather than in fields. Every property is registered with an anonymous callback
 * that forwards the property's name, old value and new value to onPropertyChanged. That method
 * calls the overridable propertyUpdateOverride hook, then raises PropertyChanged with the name
 * alone if a listener is set. Brushes default to null, the value and extent properties to NaN, and
 * the stroke thickness to a converted pixel amount. An untyped external object rides along outside
 * this mechanism.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.DeviceUtils;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * Defines a Range for the <see cref="XamRadialGauge"/>.
 * 
 */
public class XamRadialGaugeRangeImplementation
	extends DependencyObject
	implements INotifyPropertyChanged
{
	/**
	 * Sits outside the dependency property system: setExternalObject only stores the reference,
	 * with no callback, hook or event.
	 */
	private Object _externalObject;

	
	/**
	 * Hands back the same argument so a caller can store and use the value in one expression; the
	 * property setters follow the same pattern.
	 */
	public Object setExternalObject(Object value)
	{
		_externalObject = value;
		return value;
	}

	public Object getExternalObject()
	{
		return _externalObject;
	}

	/**
	 * A no-op unless overridden. Within this class it is the only route by which the old and new
	 * values go further, because the PropertyChangedEventArgs built below holds just the name.
	 */
	protected void propertyUpdateOverride(String propertyName, Object oldValue, Object newValue)
	{
	}

	/**
	 * Every registered callback ends here, and the order is fixed: hook first, then listener, so
	 * an override can adjust state before outside code sees the change.
	 */
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		propertyUpdateOverride(propertyName, oldValue, newValue);
		if (getPropertyChanged() != null) 
		{
			// Listeners learn only which property changed and must call the matching getter to
			// read the new value.
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
	}
	/**
	 * A single handler slot, null until assigned. It is public, so it can be set directly as well
	 * as through setPropertyChanged.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	/**
	 * Each *PropertyName constant must match the string used in its property's register call and
	 * in its callback, or listeners filtering by these constants will miss events.
	 */
	public static final String BrushPropertyName = "Brush";
	/**
	 * Overwrites the slot, so only the last handler assigned receives events; passing null
	 * disables them.
	 */
	public void setPropertyChanged(PropertyChangedEventHandler __event)
	{
		propertyChanged = __event;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or set the brush used to fill the interior of the range
	 * 
	 */
	public Brush setBrush(Brush value)
	{
		// The brushProperty callback, not this setter, is what forwards the change to
		// onPropertyChanged.
		setValue(brushProperty, value);
		return value;
	}

	public Brush getBrush()
	{
		return (Brush)getValue(brushProperty);
	}

	/**
	 * The callback casts the DependencyObject to this class, so setting the property on an object
	 * of an unrelated type throws ClassCastException; the same holds for every registration below.
	 */
	public static DependencyProperty brushProperty = DependencyProperty.register("Brush", Brush.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("Brush", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String OutlinePropertyName = "Outline";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or set the brush used for the border of the range
	 * 
	 */
	public Brush setOutline(Brush value)
	{
		setValue(outlineProperty, value);
		return value;
	}

	public Brush getOutline()
	{
		return (Brush)getValue(outlineProperty);
	}

	public static DependencyProperty outlineProperty = DependencyProperty.register("Outline", Brush.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("Outline", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StartValuePropertyName = "StartValue";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or set the start of the range
	 * 
	 */
	public double setStartValue(double value)
	{
		setValue(startValueProperty, value);
		return value;
	}

	public double getStartValue()
	{
		// The stored value is a Double, because the setter autoboxes its argument and the
		// registered default is Double.NaN, so the cast and unboxing succeed.
		return ((Double)getValue(startValueProperty)).doubleValue();
	}

	/**
	 * With the NaN default, an unset start reads back as NaN. Compare it with Double.isNaN, since
	 * NaN is never equal to anything, itself included.
	 */
	public static DependencyProperty startValueProperty = DependencyProperty.register("StartValue", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("StartValue", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String EndValuePropertyName = "EndValue";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or set the end of the range
	 * 
	 */
	public double setEndValue(double value)
	{
		setValue(endValueProperty, value);
		return value;
	}

	public double getEndValue()
	{
		return ((Double)getValue(endValueProperty)).doubleValue();
	}

	/**
	 * Start and end are separate properties, each with its own callback and notification. Nothing
	 * here enforces an order between them or checks that end is not below start.
	 */
	public static DependencyProperty endValueProperty = DependencyProperty.register("EndValue", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("EndValue", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String InnerStartExtentPropertyName = "InnerStartExtent";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or sets the start of radius for the inner portion of the range
	 * 
	 */
	public double setInnerStartExtent(double value)
	{
		setValue(innerStartExtentProperty, value);
		return value;
	}

	public double getInnerStartExtent()
	{
		return ((Double)getValue(innerStartExtentProperty)).doubleValue();
	}

	/**
	 * The four extents are independent values with NaN defaults; this class does not relate inner
	 * to outer or start to end.
	 */
	public static DependencyProperty innerStartExtentProperty = DependencyProperty.register("InnerStartExtent", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("InnerStartExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String InnerEndExtentPropertyName = "InnerEndExtent";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or sets the end of radius for the inner portion of the range
	 * 
	 */
	public double setInnerEndExtent(double value)
	{
		setValue(innerEndExtentProperty, value);
		return value;
	}

	public double getInnerEndExtent()
	{
		return ((Double)getValue(innerEndExtentProperty)).doubleValue();
	}

	public static DependencyProperty innerEndExtentProperty = DependencyProperty.register("InnerEndExtent", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("InnerEndExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String OuterStartExtentPropertyName = "OuterStartExtent";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or sets the start of radius for the outer portion of the range
	 * 
	 */
	public double setOuterStartExtent(double value)
	{
		setValue(outerStartExtentProperty, value);
		return value;
	}

	public double getOuterStartExtent()
	{
		return ((Double)getValue(outerStartExtentProperty)).doubleValue();
	}

	public static DependencyProperty outerStartExtentProperty = DependencyProperty.register("OuterStartExtent", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("OuterStartExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String OuterEndExtentPropertyName = "OuterEndExtent";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or sets the end of radius for the outer portion of the range
	 * 
	 */
	public double setOuterEndExtent(double value)
	{
		setValue(outerEndExtentProperty, value);
		return value;
	}

	public double getOuterEndExtent()
	{
		return ((Double)getValue(outerEndExtentProperty)).doubleValue();
	}

	public static DependencyProperty outerEndExtentProperty = DependencyProperty.register("OuterEndExtent", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("OuterEndExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StrokeThicknessPropertyName = "StrokeThickness";
	/**
	 * <span class="propertyTag">Observable</span>
	 * Gets or sets the thickness of the stroke.
	 * 
	 */
	public double setStrokeThickness(double value)
	{
		setValue(strokeThicknessProperty, value);
		return value;
	}

	public double getStrokeThickness()
	{
		return ((Double)getValue(strokeThicknessProperty)).doubleValue();
	}

	/**
	 * The only numeric default that is a real number: DeviceUtils.toPixelUnits(1.0) is computed
	 * once at class initialization and shared as the default by every instance.
	 */
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register("StrokeThickness", Double.class, XamRadialGaugeRangeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamRadialGaugeRangeImplementation)o).onPropertyChanged("StrokeThickness", e.getOldValue(), e.getNewValue());
		}
	}));
}
