/*
 * Tests for FastItemsSource. The source wraps a List__1 of items and builds typed columns on
 * request, reading each item either directly or through a property path. The tests check that
 * those columns, their minimum and maximum, and indexOf stay in step with the ADD, REMOVE and
 * REPLACE notifications passed to handleCollectionChanged. The source helper records every event
 * the source raises, so a test can compare the whole sequence as one string. Columns registered
 * for the same path are shared and counted, and replacing the item list rebuilds them.
 */
package com.lorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class FastItemsSourceTest
{
	/**
	 * Holds one "ACTION position count" entry for each event raised by a source built with
	 * source(). JUnit creates a new test instance for each test method, so the list starts empty
	 * in every test.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Sets the event handler before setItemsSource, so the initial load is recorded too. The first
	 * test expects "INSERT 0 3" for its three starting items.
	 */
	private FastItemsSource source(Object... items)
	{
		FastItemsSource fis = new FastItemsSource();
		fis.setEvent(new EventHandler__1<FastItemsSourceEventArgs>()
		{
			public void invoke(Object sender, FastItemsSourceEventArgs e)
			{
				events.add(e.getAction() + " " + e.getPosition() + " " + e.getCount());
			}
		});
		List__1<Object> list = new List__1<Object>(new TypeInfo(Object.class));
		for (Object item : items)
			list.add(item);
		fis.setItemsSource(list);
		return fis;
	}

	/**
	 * Writes every item of the column followed by its minimum and maximum, so one string assertion
	 * checks both the contents and the bounds. Double.toString gives forms such as "3.0" and
	 * "NaN".
	 */
	private static String values(IFastItemColumn__1<Double> column)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < column.getCount(); i++)
			sb.append(column.getItem(i)).append(' ');
		return sb.toString().trim() + " min " + column.getMinimum() + " max " + column.getMaximum();
	}

	@Test
	public void columnFollowsInsertRemoveAndReplace()
	{
		FastItemsSource fis = source(3.0, 1.0, 2.0);
		// A null path reads each item itself as the value.
		IFastItemColumn__1<Double> column = fis.registerColumn(null);
		assertEquals("3.0 1.0 2.0 min 1.0 max 3.0", values(column));

		// Adding 5.0 at index 1 shifts the later items up, so 3, 1, 2 becomes 3, 5, 1, 2, and the
		// maximum rises to 5.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, 5.0, 1));
		assertEquals("3.0 5.0 1.0 2.0 min 1.0 max 5.0", values(column));

		// Removing the 3.0 at index 0 leaves the bounds at 1 and 5, because neither bound was 3.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, 3.0, 0));
		assertEquals("5.0 1.0 2.0 min 1.0 max 5.0", values(column));

		// replacing the minimum makes the column find the new one
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, 7.0, 1.0, 1));
		// The arguments are new item, old item, then index. The 1.0 at index 1 becomes 7.0, so the
		// maximum also moves to 7.
		assertEquals("5.0 7.0 2.0 min 2.0 max 7.0", values(column));

		// Each change raises one event at its own position with a count of 1, after the single
		// INSERT that covers the initial load.
		assertEquals("[INSERT 0 3, INSERT 1 1, REMOVE 0 1, REPLACE 1 1]", events.toString());
	}

	/**
	 * Has a public field inner and a getter getValue, so the tests can reach a value by the
	 * property name "Value" and by the dotted path "inner.Value".
	 */
	public static class Row
	{
		public Row inner;
		private final Object value;

		Row(Object value) { this.value = value; }

		public Object getValue() { return value; }
	}

	@Test
	public void columnReadsTheNamedPropertyOfEachItem()
	{
		// This row has a null value of its own and keeps 4.0 only under inner, so only the path
		// column finds a number in it.
		Row nested = new Row(null);
		nested.inner = new Row(4.0);
		FastItemsSource fis = source(new Row(2.0), new Row("text"), new Row(null), nested);
		IFastItemColumn__1<Double> column = fis.registerColumn("Value");
		// only numbers count; other values are NaN and are left out of min and max
		assertEquals("2.0 NaN NaN NaN min 2.0 max 2.0", values(column));
		// The first three rows have a null inner, so the path yields NaN for them and only the
		// nested row contributes 4.0.
		IFastItemColumn__1<Double> path = fis.registerColumn("inner.Value");
		assertEquals("NaN NaN NaN 4.0 min 4.0 max 4.0", values(path));
	}

	@Test
	public void columnReadsOtherNumbersAndArrayRows()
	{
		// Integer and Long items are widened to the doubles 2.0 and 3.0.
		assertEquals("2.0 3.0 min 2.0 max 3.0", values(source(2, 3L).registerColumn(null)));
		FastItemsSource rows = source(new double[] { 1, 2 }, new double[] { 3, 4 });
		// "[1]" indexes into each double-array row, which takes its second element (2 and 4).
		assertEquals("2.0 4.0 min 2.0 max 4.0", values(rows.registerColumn("[1]")));
		// list and map rows are read through the bracketed index or key
		assertEquals("2.0 4.0 min 2.0 max 4.0", values(source(Arrays.asList(1, 2), Arrays.asList(3, 4)).registerColumn("[1]")));
		assertEquals("5.0 min 5.0 max 5.0", values(source(Collections.singletonMap("k", 5)).registerColumn("[k]")));
	}

	@Test
	public void objectColumnSortsNumbersAndPutsNullsLast()
	{
		FastItemsSource fis = source(new Row(3), null, new Row(1.5), new Row(null), new Row("2"), new Row("n/a"));
		FastItemObjectColumn column = (FastItemObjectColumn)fis.registerColumnObject("Value");
		// Expected order: 1.5 (index 2), then "2" (index 4, read as a number), then 3 (index 0),
		// then the null item, the null value and "n/a" in their original order. Arrays.copyOf
		// keeps only the first six slots of the backing array.
		assertEquals("[2, 4, 0, 1, 3, 5]", Arrays.toString(Arrays.copyOf(column.getSortedIndices().inner, 6)));
	}

	@Test
	public void dateColumnBoundsFollowRemoval()
	{
		Calendar early = DateHelpers.getDate(1000), middle = DateHelpers.getDate(2000), late = DateHelpers.getDate(3000);
		FastItemsSource fis = source(middle, early, late);
		// The empty path reads each Calendar item directly.
		IFastItemColumn__1<Calendar> dates = fis.registerColumnDateTime("");
		// Removes the minimum, early at index 1, so the column has to find a new minimum among
		// middle and late.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, early, 1));
		assertEquals(2000, dates.getMinimum().getTimeInMillis());
		// After the first removal, late sits at index 1. Removing it leaves only middle, so the
		// maximum is 2000 as well.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, late, 1));
		assertEquals(2000, dates.getMaximum().getTimeInMillis());
	}

	@Test
	public void dateColumnBoundsFollowReplacement()
	{
		Calendar early = DateHelpers.getDate(1000), middle = DateHelpers.getDate(2000), late = DateHelpers.getDate(3000);
		FastItemsSource fis = source(middle, early, late);
		IFastItemColumn__1<Calendar> dates = fis.registerColumnDateTime("");
		// Replacing the maximum (late, at index 2) with 1500 makes middle the new maximum.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, DateHelpers.getDate(1500), late, 2));
		assertEquals(2000, dates.getMaximum().getTimeInMillis());
		// Replacing the minimum (early, at index 1) with 2500 leaves the new 1500 as the minimum.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, DateHelpers.getDate(2500), early, 1));
		assertEquals(1500, dates.getMinimum().getTimeInMillis());
	}

	@Test
	public void indexOfKeepsAnEarlierCopyOfARemovedItem()
	{
		FastItemsSource fis = source(3.0, 1.0, 3.0);
		assertEquals(0, fis.indexOf(3.0));
		// Removing the copy at index 2 must keep the lookup pointing at the equal item still at
		// index 0.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, 3.0, 2));
		assertEquals(0, fis.indexOf(3.0));
	}

	@Test
	public void indexOfFollowsChangesOfTheSource()
	{
		Object a = "a", b = "b", c = "c", d = "d";
		FastItemsSource fis = source(a, b, c);
		assertEquals(2, fis.indexOf(c));
		// Inserting d at index 0 shifts c from index 2 to index 3.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, d, 0));
		assertEquals(0, fis.indexOf(d));
		assertEquals(3, fis.indexOf(c));
		// After the insert, a sits at index 1. Removing it makes a unknown (-1) and moves c back
		// to index 2.
		fis.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, a, 1));
		assertEquals(-1, fis.indexOf(a));
		assertEquals(2, fis.indexOf(c));
		assertEquals(-1, fis.indexOf("x"));
	}

	@Test
	public void columnsAreSharedUntilTheLastRegistrationIsReleased()
	{
		FastItemsSource fis = source(1.0, 2.0);
		// Two registrations of the same path return the same column, so it needs two
		// deregistrations before it is released.
		IFastItemColumn__1<Double> first = fis.registerColumn("");
		assertSame(first, fis.registerColumn(""));
		fis.deregisterColumn(first);
		assertSame(first, fis.registerColumn(""));
		fis.deregisterColumn(first);
		fis.deregisterColumn(first);
		// Once both registrations are released, the next registration builds a new column.
		assertNotSame(first, fis.registerColumn(""));

		// a new source rebuilds every column from it
		fis = source(1, 2);
		IFastItemColumn__1<Integer> ints = fis.registerColumnInt("");
		List__1<Object> other = new List__1<Object>(new TypeInfo(Object.class));
		other.add(4);
		// The ints column was registered against the old list, yet afterwards it holds only the 4
		// from the new one.
		fis.setItemsSource(other);
		assertEquals(1, ints.getCount());
		assertEquals(Integer.valueOf(4), ints.getItem(0));
	}
}
