/*
 * Checks that CanvasRenderScheduler holds rendering until the container draws. Stub targets log
 * their undirty and postRender calls and report a fixed index. A 10×10 container size and bitmap
 * canvas give doInvalidate a real surface to draw on.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.ui.ComponentProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A scheduled render runs on the container's next draw: targets in index order, the first one
 * clearing, postRender after all; a disabled scheduler drops its pass.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasRenderSchedulerTest
{
	private static ISchedulableRender target(final String name, final int index, final List<String> log)
	{
		return new ISchedulableRender()
		{
			public void undirty(boolean clear)
			{
				log.add(name + (clear ? " clear" : ""));
			}

			public void postRender()
			{
				log.add(name + " post");
			}

			public int getIndex()
			{
				return index;
			}

			public boolean setIsDirty(boolean value)
			{
				// The stubs keep no dirty state: setIsDirty echoes its argument and getIsDirty is
				// always false.
				return value;
			}

			public boolean getIsDirty()
			{
				return false;
			}

			public void preRender()
			{
			}
		};
	}

	@Test
	public void targetsRenderOnTheNextDrawInIndexOrderUnlessDisabled()
	{
		ComponentProxy container = new ComponentProxy(new View(RuntimeEnvironment.getApplication()));
		container.doSizeChanged(10, 10);
		Canvas screen = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		List<String> log = new ArrayList<String>();
		CanvasRenderScheduler scheduler = new CanvasRenderScheduler();
		scheduler.setContainer(container);
		scheduler.register(target("b", 2, log));
		// Registered out of order (b, then a), so the expected log shows the pass follows index,
		// not registration.
		scheduler.register(target("a", 1, log));

		scheduler.schedule();
		// Two schedule calls before a single draw still give one pass, and nothing runs before
		// that draw.
		scheduler.schedule();
		assertEquals(0, log.size());
		container.doInvalidate(screen);
		// Only the lowest index, a, is asked to clear, and every undirty call comes before any
		// postRender.
		assertEquals("[a clear, b, a post, b post]", log.toString());

		log.clear();
		scheduler.setIsDisabled(true);
		scheduler.schedule();
		container.doInvalidate(screen);
		assertEquals("[]", log.toString());

		scheduler.setIsDisabled(false);
		scheduler.schedule();
		container.doInvalidate(screen);
		// Once re-enabled, a new schedule gives the full pass again.
		assertEquals("[a clear, b, a post, b post]", log.toString());
	}
}
