/*
 * Feeds synthetic MotionEvents to a plain View through dispatchTouchEvent and records, in order,
 * the DroidEventProxy handlers that fire, as strings. The proxy is built on the view and given a
 * viewport whose origin is (10, 20). Mouse handlers get raw view coordinates, while contact and
 * drag handlers get points shifted by the viewport origin. The tests also check that disabling
 * interaction silences the handlers and that ACTION_CANCEL still completes the contact and the
 * drag.
 */
package com.lorvotor.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.controls.ContactHandler;
import com.lorvotor.controls.MouseHandler;
import com.lorvotor.controls.TouchHandler;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the view come back as the library's mouse, contact and drag events.
 */
@RunWith(RobolectricTestRunner.class)
public class DroidEventProxyTest
{
	private static MotionEvent touch(int action, float x, float y)
	{
		// The down time and the event time are both now, with no meta state, which is enough for
		// the view to dispatch the event.
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void touchesRaiseMouseEventsRawAndContactEventsRelativeToTheViewport()
	{
		View view = new View(RuntimeEnvironment.getApplication());
		DroidEventProxy proxy = new DroidEventProxy(view);
		// The origin (10, 20) is subtracted from points for contact and drag handlers only.
		proxy.setViewport(new Rect(10, 20, 100, 100));
		final List<String> events = new ArrayList<String>();
		proxy.setOnMouseDown(new MouseHandler()
		{
			public void invoke(Point p)
			{
				events.add("down " + (int)p.getX() + "," + (int)p.getY());
			}
		});
		proxy.setOnContactStarted(new ContactHandler()
		{
			public void invoke(Point p, boolean isFinger)
			{
				events.add("contact " + (int)p.getX() + "," + (int)p.getY() + " " + isFinger);
			}
		});
		proxy.setOnDragDelta(new TouchHandler()
		{
			public void invoke(Point p)
			{
				events.add("drag " + (int)p.getX() + "," + (int)p.getY());
			}
		});
		proxy.setOnDragCompleted(new TouchHandler()
		{
			public void invoke(Point p)
			{
				events.add("dragged " + (int)p.getX() + "," + (int)p.getY());
			}
		});

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 50));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 60));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 60));
		// The down stays raw at (30, 50); the contact is (30 − 10, 50 − 20) = (20, 30) and is
		// flagged as a finger; the move and the up at (40, 60) both give (30, 40).
		assertEquals("[down 30,50, contact 20,30 true, drag 30,40, dragged 30,40]", events.toString());

		// While interaction is disabled nothing reaches the handlers.
		events.clear();
		// Down and up are both sent while disabled, so neither a down nor a drag completion may
		// come through.
		proxy.setIsInteractionDisabled(true);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 50));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
		assertEquals("[]", events.toString());
	}

	@Test
	public void aTouchCancelledByAParentCompletesItsContactAndDrag()
	{
		View view = new View(RuntimeEnvironment.getApplication());
		DroidEventProxy proxy = new DroidEventProxy(view);
		proxy.setViewport(new Rect(10, 20, 100, 100));
		final List<String> events = new ArrayList<String>();
		proxy.setOnContactCompleted(new ContactHandler()
		{
			public void invoke(Point p, boolean isFinger)
			{
				events.add("contact done " + (int)p.getX() + "," + (int)p.getY());
			}
		});
		proxy.setOnDragCompleted(new TouchHandler()
		{
			public void invoke(Point p)
			{
				events.add("dragged " + (int)p.getX() + "," + (int)p.getY());
			}
		});

		// A scrolling parent takes the gesture over after the first move.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 50));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 70));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 30, 70));
		// The cancel point (30, 70) becomes (20, 50); the contact completes before the drag does.
		assertEquals("[contact done 20,50, dragged 20,50]", events.toString());
	}
}
