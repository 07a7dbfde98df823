/*
 * Records every collection-change and property-change event that an ObservableCollection__1 raises
 * while items are added, inserted, replaced, removed and cleared, then compares both logs with the
 * expected sequence. The collection handler keeps the action, the first new and old items and
 * their starting indices, so each entry shows what changed and where.
 */
package com.lorvotor.system.collections.objectmodel;

import static org.junit.Assert.assertEquals;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ObservableCollection__1Test
{
	@Test
	public void everyChangeIsReportedWithItsItemsAndIndex()
	{
		final List<String> log = new ArrayList<String>();
		ObservableCollection__1<String> items = new ObservableCollection__1<String>(new TypeInfo(String.class));
		items.setCollectionChanged(new NotifyCollectionChangedEventHandler() {
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				String s = e.getAction().name();
				// Only the first item is logged, which is enough because each call here changes a
				// single item.
				if (e.getNewItems().getCount() > 0) s += " new=" + e.getNewItems().getItemObject(0) + "@" + e.getNewStartingIndex();
				if (e.getOldItems().getCount() > 0) s += " old=" + e.getOldItems().getItemObject(0) + "@" + e.getOldStartingIndex();
				log.add(s);
			}
		});
		final List<String> props = new ArrayList<String>();
		items.setPropertyChanged(new PropertyChangedEventHandler() {
			public void invoke(Object sender, PropertyChangedEventArgs e) { props.add(e.getPropertyName()); }
		});

		items.add("a");
		items.add("c");
		// The insertion is reported as ADD at its index, 1.
		items.insert(1, "b");
		// Replacing c at index 2 reports both the new item and the old one at that index.
		items.setItem(2, "C");
		items.removeAt(0);
		// Clearing reports RESET with no items in either list.
		items.clear();

		assertEquals("[ADD new=a@0, ADD new=c@1, ADD new=b@1, REPLACE new=C@2 old=c@2, REMOVE old=a@0, RESET]", log.toString());
		// The numeric action value 4 maps back to RESET.
		assertEquals(NotifyCollectionChangedAction.RESET, NotifyCollectionChangedAction.valueOf(4));
		// Every change raises Item[], and every change that alters the size first raises Count;
		// the replace raises only Item[], giving eleven names for six changes.
		assertEquals("[Count, Item[], Count, Item[], Count, Item[], Item[], Count, Item[], Count, Item[]]", props.toString());
	}
}
