package com.lorvotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.Delegate;
import com.lorvotor.IRenderer;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.Action;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The path a library view draws through: ComponentProxy hands out offscreen rendering contexts,
 * raises Invalidated during the View's draw and composites the displayed contexts onto the View's
 * canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentProxyTest
{
	private static Rectangle square(double left, int r, int g, int b)
	{
		Rectangle rect = new Rectangle();
		rect.setCanvasLeft(left);
		rect.setCanvasTop(10);
		rect.setWidth(20);
		rect.setHeight(20);
		Brush brush = new Brush();
		brush.setColor(Color.fromArgb((byte)255, (byte)r, (byte)g, (byte)b));
		rect.setFill(brush);
		return rect;
	}

	@Test
	public void contextsDrawnOnInvalidateAreCompositedOntoTheViewCanvas()
	{
		final ComponentProxy proxy = new ComponentProxy(new View(RuntimeEnvironment.getApplication()));
		// Contexts are taken before the first layout, as a view does when it gets its container.
		final RenderingContext main = proxy.getRenderingContext(false);
		final RenderingContext hidden = proxy.getRenderingContext(true);
		hidden.setDisplayed(false);
		final List<String> order = new ArrayList<String>();
		proxy.setSizeChanged(Delegate.combine(proxy.getSizeChanged(), new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				order.add("size " + (int)width + "x" + (int)height);
			}
		}));
		proxy.doSizeChanged(100, 50);

		proxy.setInvalidated(Delegate.combine(proxy.getInvalidated(), new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderer)
			{
				order.add("invalidated");
				main.renderRectangle(square(10, 255, 0, 0));
				hidden.renderRectangle(square(50, 0, 0, 255));
			}
		}));
		final int[] needsInvalidate = new int[1];
		proxy.NeedsInvalidate = new NeedsInvalidateEventHandler()
		{
			public void invoke()
			{
				needsInvalidate[0]++;
			}
		};
		// A pending action asks for a redraw and runs after the Invalidated handlers.
		proxy.makePending(new Action()
		{
			public void invoke()
			{
				order.add("pending");
			}
		});
		assertEquals(1, needsInvalidate[0]);

		Bitmap screen = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		proxy.doInvalidate(new Canvas(screen));

		assertEquals("[size 100x50, invalidated, pending]", order.toString());
		assertEquals(android.graphics.Color.RED, screen.getPixel(20, 20));
		// The context marked as not displayed (a hit-test surface) never reaches the screen.
		assertEquals(0, android.graphics.Color.alpha(screen.getPixel(60, 20)));
		assertTrue(android.graphics.Color.alpha(((Bitmap)hidden.getBitmap()).getPixel(0, 0)) == 0);

		// The same size again changes nothing.
		proxy.doSizeChanged(100, 50);
		assertEquals(3, order.size());
	}

	@Test
	public void aDestroyedProxyRebuildsItsLayersOnTheNextDraw()
	{
		// Hiding a pointer tooltip destroys its view's proxy; showing it again draws the same
		// proxy at the same size.
		ComponentProxy proxy = new ComponentProxy(new View(RuntimeEnvironment.getApplication()));
		RenderingContext main = proxy.getRenderingContext(false);
		proxy.doSizeChanged(100, 50);
		paintsRedOnEachDraw(proxy, main, 10);
		assertEquals(android.graphics.Color.RED, drawAt(proxy, 100, 50).getPixel(20, 20));

		proxy.destroy();
		assertEquals(android.graphics.Color.RED, drawAt(proxy, 100, 50).getPixel(20, 20));
	}

	@Test
	public void aLayerAddedAfterAResizeCoversTheViewWhenItGrowsWithinTheMargin()
	{
		ComponentProxy proxy = new ComponentProxy(new View(RuntimeEnvironment.getApplication()));
		proxy.getRenderingContext(false);
		proxy.doSizeChanged(100, 50);
		// A layer taken once the view has a size (a tile or a tooltip), then a small growth.
		RenderingContext layer = proxy.getRenderingContext(false);
		proxy.doSizeChanged(120, 60);
		paintsRedOnEachDraw(proxy, layer, 105);
		assertEquals(android.graphics.Color.RED, drawAt(proxy, 120, 60).getPixel(115, 20));
	}

	@Test
	public void removingANullHandlerKeepsTheSubscribedOnes()
	{
		ComponentProxy proxy = new ComponentProxy(new View(RuntimeEnvironment.getApplication()));
		final List<String> sizes = new ArrayList<String>();
		proxy.setSizeChanged(Delegate.combine(proxy.getSizeChanged(), new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				sizes.add((int)width + "x" + (int)height);
			}
		}));
		proxy.setSizeChanged(Delegate.remove(proxy.getSizeChanged(), (ContainerSizeChangedEventHandler)null));
		proxy.doSizeChanged(100, 50);
		assertEquals("[100x50]", sizes.toString());
	}

	/** Has the layer paint a red square at the given left edge each time the proxy draws. */
	private static void paintsRedOnEachDraw(ComponentProxy proxy, final RenderingContext layer, final double left)
	{
		proxy.setInvalidated(Delegate.combine(proxy.getInvalidated(), new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderer)
			{
				layer.renderRectangle(square(left, 255, 0, 0));
			}
		}));
	}

	/** Draws the proxy onto a new screen of the given size. */
	private static Bitmap drawAt(ComponentProxy proxy, int width, int height)
	{
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		proxy.doInvalidate(new Canvas(screen));
		return screen;
	}
}
