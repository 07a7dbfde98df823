/*
 * Checks the dependency property system on small probe types. Three properties are registered once
 * on Probe, each with the shared recorder callback, and the tests set, coerce, clear and bind
 * them. The recorder appends the property, the old value, the new value and the value read back
 * inside the callback to the static calls list, so each test clears that list before it starts.
 */
package com.lorvotor.system.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorvotor.system.uicore.data.Binding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DependencyObjectTest
{
	/**
	 * An otherwise empty DependencyObject subtype that owns the registered properties.
	 */
	public static class Probe extends DependencyObject
	{
	}

	/**
	 * Lets property lookup be checked through a subclass of the owner.
	 */
	public static class DerivedProbe extends Probe
	{
	}

	private static final List<Object[]> calls = new ArrayList<Object[]>();

	private static final PropertyChangedCallback recorder = new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			calls.add(new Object[] { e.getProperty(), e.getOldValue(), e.getNewValue(), d.getValue(e.getProperty()) });
		}
	};

	/**
	 * Defaults to 1.0 and reports every change to recorder.
	 */
	private static final DependencyProperty levelProperty = DependencyProperty.register("Level", Double.class, Probe.class,
			new PropertyMetadata(1.0, recorder));

	/**
	 * The coerce callback clamps any base value into 0 to 100 before it is stored.
	 */
	private static final DependencyProperty percentProperty = DependencyProperty.register("Percent", Double.class, Probe.class,
			new PropertyMetadata(0.0, recorder, new CoerceValueCallback()
			{
				@Override
				public Object invoke(DependencyObject d, Object baseValue)
				{
					return Math.max(0.0, Math.min(100.0, (Double)baseValue));
				}
			}));

	private static final DependencyProperty visibilityProxyProperty = DependencyProperty.register("VisibilityProxy", Visibility.class, Probe.class,
			new PropertyMetadata(Visibility.VISIBLE, recorder));

	@Test
	public void setValueNotifiesWithOldAndNewValue()
	{
		calls.clear();
		Probe p = new Probe();
		// Before any set there is no local value, only the default that getValue returns.
		assertSame(DependencyProperty.unsetValue, p.readLocalValue(levelProperty));
		assertEquals(1.0, p.getValue(levelProperty));

		p.setValue(levelProperty, 2.0);
		// Two different values give two notifications.
		p.setValue(levelProperty, 3.0);

		assertEquals(2, calls.size());
		// the first change reports the default as old value; the new value is already stored
		assertSame(levelProperty, calls.get(0)[0]);
		assertEquals(1.0, calls.get(0)[1]);
		assertEquals(2.0, calls.get(0)[2]);
		assertEquals(2.0, calls.get(0)[3]);
		assertEquals(2.0, calls.get(1)[1]);
		assertEquals(3.0, calls.get(1)[2]);

		// Clearing the local value restores the 1.0 default.
		p.clearValue(levelProperty);
		assertEquals(1.0, p.getValue(levelProperty));
		// registration is found through the owner's subclasses, and only there
		assertSame(levelProperty, DependencyProperty.queryRegisteredProperty("Level", DerivedProbe.class));
		assertNull(DependencyProperty.queryRegisteredProperty("Level", FrameworkElement.class));
	}

	@Test
	public void coercedValueIsStoredAndReported()
	{
		calls.clear();
		Probe p = new Probe();
		// 150 is coerced to 100, and 100 is reported as the new value.
		p.setValue(percentProperty, 150.0);
		// −5 becomes 0, and the old value reported is the coerced 100, not the 150 passed in.
		p.setValue(percentProperty, -5.0);

		assertEquals(0.0, p.getValue(percentProperty));
		assertEquals(100.0, calls.get(0)[2]);
		assertEquals(100.0, calls.get(1)[1]);
		assertEquals(0.0, calls.get(1)[2]);
	}

	@Test
	public void visibilityBindingFollowsTheSource()
	{
		calls.clear();
		FrameworkElement source = new FrameworkElement();
		assertEquals(Visibility.VISIBLE, source.getVisibility());

		Probe target = new Probe();
		// The binding reads the source's Visibility property.
		Binding binding = new Binding("Visibility");
		binding.setSource(source);
		target.setBinding(visibilityProxyProperty, binding);
		// equal values are not pushed when the binding is made
		assertEquals(0, calls.size());

		// The change flows through the binding into the target and raises one notification, from
		// VISIBLE to COLLAPSED.
		source.setVisibility(Visibility.COLLAPSED);
		assertEquals(Visibility.COLLAPSED, source.getVisibility());
		assertEquals(Visibility.COLLAPSED, target.getValue(visibilityProxyProperty));
		assertEquals(1, calls.size());
		assertEquals(Visibility.VISIBLE, calls.get(0)[1]);
		assertEquals(Visibility.COLLAPSED, calls.get(0)[2]);

		// a source already collapsed hands its value over when the binding is made
		Probe late = new Probe();
		// The same Binding object serves a second target.
		late.setBinding(visibilityProxyProperty, binding);
		assertEquals(Visibility.COLLAPSED, late.getValue(visibilityProxyProperty));
	}
}
