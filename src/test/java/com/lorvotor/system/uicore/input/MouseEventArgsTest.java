/*
 * Checks that MouseEventArgs.getPosition turns a root position into an element's coordinates by
 * subtracting the canvas offsets of the element and of each of its parents.
 */
package com.lorvotor.system.uicore.input;

import static org.junit.Assert.assertEquals;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.controls.TextBlock;

import org.junit.Test;

public class MouseEventArgsTest
{
	@Test
	public void mousePositionIsRelativeToTheElementAndItsParents()
	{
		Canvas canvas = new Canvas();
		canvas.setCanvasLeft(10);
		canvas.setCanvasTop(20);
		TextBlock label = new TextBlock();
		label.setCanvasLeft(5);
		label.setCanvasTop(1);

		// the parent link UIElementCollection sets when the label is added to the canvas
		label.setParent(canvas);

		MouseEventArgs e = new MouseEventArgs();
		e.setPosition(new Point(30, 40));
		// (30, 40) minus the label's (5, 1) and the canvas's (10, 20) gives (15, 19).
		Point p = e.getPosition(label);
		assertEquals(15, p.getX(), 0);
		assertEquals(19, p.getY(), 0);
		// With a null element the position comes back unchanged.
		assertEquals(30, e.getPosition(null).getX(), 0);
	}
}
