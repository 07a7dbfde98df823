/*
 * Holds one range's settings as dependency properties: name, fill and outline brushes, start and
 * end values, four extents and a stroke thickness. Each property is registered with a callback
 * that routes a change into onPropertyChanged. That method first passes the old and new values to
 * the overridable propertyUpdateOverride hook, then raises the single PropertyChanged handler with
 * the property name only. Name and the brushes default to null, and the value and extent
 * properties to NaN. An untyped external object can be attached beside the properties, outside
 * this notification path.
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

public class XamLinearGraphRangeImplementation
	extends DependencyObject
	implements INotifyPropertyChanged
{
	/**
	 * Plain field, not a dependency property, so storing a reference here calls no hook and raises
	 * no event.
	 */
	private Object _externalObject;

	/**
	 * Empty by default; subclasses override it to react to a change, and it is the only place the
	 * old and new values are passed on, since the event arguments carry just the name.
	 */
	protected void propertyUpdateOverride(String propertyName, Object oldValue, Object newValue)
	{
	}

	/**
	 * Returns its argument so the call can be used as an expression, the same pattern every setter
	 * in this class follows.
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
	 * Common sink for all the property callbacks below; the hook runs before the listener, so a
	 * subclass can update its own state before outside code reacts.
	 */
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		propertyUpdateOverride(propertyName, oldValue, newValue);
		// With no handler assigned the field stays null, and only the hook runs.
		if (getPropertyChanged() != null) 
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
	}
	/**
	 * One listener slot; being public, it can also be assigned directly instead of through
	 * setPropertyChanged.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	/**
	 * Each *PropertyName constant repeats the string used both to register its property and to
	 * name it in the change event, so a rename must change all of them together.
	 */
	public static final String NamePropertyName = "Name";
	/**
	 * Replaces rather than adds: a second call drops the earlier handler, and null turns
	 * notification off.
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
	 * The value is kept by the property system, not in a field, so change handling comes from the
	 * callback registered on nameProperty rather than from this setter.
	 */
	public String setName(String value)
	{
		setValue(nameProperty, value);
		return value;
	}

	public String getName()
	{
		return (String)getValue(nameProperty);
	}

	/**
	 * The callback casts the changed object to this class, so it works only for instances of this
	 * class or a subclass; any other object makes the cast throw ClassCastException.
	 */
	public static DependencyProperty nameProperty = DependencyProperty.register("Name", String.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("Name", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String BrushPropertyName = "Brush";
	public Brush setBrush(Brush value)
	{
		setValue(brushProperty, value);
		return value;
	}

	public Brush getBrush()
	{
		return (Brush)getValue(brushProperty);
	}

	public static DependencyProperty brushProperty = DependencyProperty.register("Brush", Brush.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("Brush", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String OutlinePropertyName = "Outline";
	public Brush setOutline(Brush value)
	{
		setValue(outlineProperty, value);
		return value;
	}

	public Brush getOutline()
	{
		return (Brush)getValue(outlineProperty);
	}

	public static DependencyProperty outlineProperty = DependencyProperty.register("Outline", Brush.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("Outline", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StartValuePropertyName = "StartValue";
	public double setStartValue(double value)
	{
		setValue(startValueProperty, value);
		return value;
	}

	public double getStartValue()
	{
		// getValue returns Object, so the result is cast to Double and unboxed; the setter
		// autoboxes its double to match the Double.class type given at registration.
		return ((Double)getValue(startValueProperty)).doubleValue();
	}

	/**
	 * Default Double.NaN means an unset start value reads back as NaN, and because NaN == NaN is
	 * false, callers must test it with Double.isNaN. The extents below share this default.
	 */
	public static DependencyProperty startValueProperty = DependencyProperty.register("StartValue", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("StartValue", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String EndValuePropertyName = "EndValue";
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
	 * End is stored independently of start; nothing here requires end to be at least start, so a
	 * start of 10 with an end of 5 is kept as given.
	 */
	public static DependencyProperty endValueProperty = DependencyProperty.register("EndValue", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("EndValue", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String InnerStartExtentPropertyName = "InnerStartExtent";
	public double setInnerStartExtent(double value)
	{
		setValue(innerStartExtentProperty, value);
		return value;
	}

	public double getInnerStartExtent()
	{
		return ((Double)getValue(innerStartExtentProperty)).doubleValue();
	}

	public static DependencyProperty innerStartExtentProperty = DependencyProperty.register("InnerStartExtent", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("InnerStartExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String InnerEndExtentPropertyName = "InnerEndExtent";
	public double setInnerEndExtent(double value)
	{
		setValue(innerEndExtentProperty, value);
		return value;
	}

	public double getInnerEndExtent()
	{
		return ((Double)getValue(innerEndExtentProperty)).doubleValue();
	}

	public static DependencyProperty innerEndExtentProperty = DependencyProperty.register("InnerEndExtent", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("InnerEndExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String OuterStartExtentPropertyName = "OuterStartExtent";
	public double setOuterStartExtent(double value)
	{
		setValue(outerStartExtentProperty, value);
		return value;
	}

	public double getOuterStartExtent()
	{
		return ((Double)getValue(outerStartExtentProperty)).doubleValue();
	}

	public static DependencyProperty outerStartExtentProperty = DependencyProperty.register("OuterStartExtent", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("OuterStartExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String OuterEndExtentPropertyName = "OuterEndExtent";
	public double setOuterEndExtent(double value)
	{
		setValue(outerEndExtentProperty, value);
		return value;
	}

	public double getOuterEndExtent()
	{
		return ((Double)getValue(outerEndExtentProperty)).doubleValue();
	}

	public static DependencyProperty outerEndExtentProperty = DependencyProperty.register("OuterEndExtent", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("OuterEndExtent", e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StrokeThicknessPropertyName = "StrokeThickness";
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
	 * Unlike the other numeric properties, this default is a real number:
	 * DeviceUtils.toPixelUnits(1.0) is evaluated once, when the class is initialized, and that
	 * single result is the default for every instance.
	 */
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register("StrokeThickness", Double.class, XamLinearGraphRangeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGraphRangeImplementation)o).onPropertyChanged("StrokeThickness", e.getOldValue(), e.getNewValue());
		}
	}));
}
