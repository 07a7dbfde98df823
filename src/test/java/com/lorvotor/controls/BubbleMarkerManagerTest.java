/*
 * One Robolectric test of BubbleMarkerManager. The manager makes markers through a factory
 * function and maps each item index to a data item through a key function, so items with the same
 * key get a single marker. After winnowMarkers, the actual radius column is expected to hold one
 * radius per kept marker, and each radius is taken from the item that marker stands for.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;

import com.lorvotor.FastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.DataContext;
import com.lorvotor.controls.charts.Marker;
import com.lorvotor.controls.charts.OwnedPoint;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleMarkerManagerTest
{
	@Test
	public void bubblesOfItemsSharingADataItemKeepTheirRadiiInStepWithTheirMarkers()
	{
		// Items 0 and 1 stand for the same data item, so only items 0 and 2 get markers.
		final Point[] locations = { new Point(10, 10), new Point(20, 20), new Point(30, 30) };
		// Makes a fresh marker with a DataContext as its content for each item.
		BubbleMarkerManager manager = new BubbleMarkerManager(new Func__2<Object, Marker>()
		{
			public Marker invoke(Object item)
			{
				Marker marker = new Marker();
				marker.setContent(new DataContext());
				return marker;
			}
		}, new Func__2<Integer, Object>()
		{
			// Maps index 2 to "second" and every other index to "first", so items 0 and 1 share a
			// key.
			public Object invoke(Integer i)
			{
				return i == 2 ? "second" : "first";
			}
		}, null, new Func__1<Point[]>()
		{
			public Point[] invoke()
			{
				return locations;
			}
		}, null);
		List__1<Object> radii = new List__1<Object>(new TypeInfo(Object.class));
		radii.add(1.0);
		radii.add(2.0);
		radii.add(3.0);
		FastItemsSource source = new FastItemsSource();
		source.setItemsSource(radii);
		// The radius column reads the doubles 1, 2 and 3 directly, one for each item.
		manager.setRadiusColumn(source.registerColumn(null));

		manager.winnowMarkers(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)), 10, new Rect(0, 0, 1, 1), new Rect(0, 0, 100, 100), 1);
		// Two markers are kept, and the second radius is 3, the radius of item 2. The radii
		// therefore follow the kept markers, not the item positions.
		assertEquals(2, manager.getActualRadiusColumn().getCount());
		assertEquals(3, manager.getActualRadiusColumn().getItem(1), 1e-9);
	}
}
