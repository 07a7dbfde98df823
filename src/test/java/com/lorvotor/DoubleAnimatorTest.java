/*
 * Drives a DoubleAnimator with the Robolectric shadow clock, so elapsed time is exact and every
 * expected progress value follows from the milliseconds advanced.
 */
package com.lorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The animator is ticked by the owner's redraws and reports progress by elapsed time.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleAnimatorTest
{
	@Test
	public void ticksFollowTheClockThroughTheEasingUntilTheIntervalEnds()
	{
		// With a 1000 ms interval, progress equals the elapsed fraction, so 250 ms gives 0.25.
		DoubleAnimator animator = new DoubleAnimator(0, 1, 1000);
		final int[] raised = new int[1];
		animator.setPropertyChanged(new PropertyChangedEventHandler()
		{
			public void invoke(Object sender, PropertyChangedEventArgs e)
			{
				raised[0]++;
			}
		});
		animator.start();
		assertTrue(animator.animationActive());
		assertEquals(0, animator.getTransitionProgress(), 1e-9);

		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		animator.tick();
		assertEquals(0.25, animator.getTransitionProgress(), 1e-9);

		animator.setEasingFunction(new EasingFunctionHandler()
		{
			public double invoke(double progress)
			{
				return EasingFunctions.cubicEase(progress);
			}
		});
		// flush recomputes the progress for the same 250 ms through the new easing, which maps
		// 0.25 to the expected 0.0625.
		animator.flush();
		assertEquals(0.0625, animator.getTransitionProgress(), 1e-9);

		// 250 + 900 = 1150 ms passes the 1000 ms interval, so progress stops at 1 and the
		// animation is no longer active.
		ShadowSystemClock.advanceBy(Duration.ofMillis(900));
		animator.tick();
		assertEquals(1.0, animator.getTransitionProgress(), 1e-9);
		assertFalse(animator.animationActive());
		assertEquals(4, raised[0]);

		// Once ended, ticks change nothing; stop keeps the progress where it was.
		animator.tick();
		assertEquals(4, raised[0]);
		animator.start();
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		animator.tick();
		// stop after 500 ms freezes the progress at 0.5; the tick that follows does not move it.
		animator.stop();
		animator.tick();
		assertEquals(0.5, animator.getTransitionProgress(), 1e-9);
	}
}
