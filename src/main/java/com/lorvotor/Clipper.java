/*
 * Clips a stream of points against up to four axis-aligned edges by chaining per-edge clippers
 * that act as point lists. setTarget wires the chain so each present clipper forwards to the one
 * built before it, ending at the target. Points passed to add enter the last-built clipper (top if
 * present) and flow through right, bottom and left to the target. setTarget must run before add,
 * since the entry point is unset until then.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

/** 
 @hidden
*/
public class Clipper
	{
		private IList__1<Point> head;

		private EdgeClipper _firstClipper;
		private IList__1<Point> target;

		private LeftClipper leftClipper;
		private BottomClipper bottomClipper;
		private RightClipper rightClipper;
		private TopClipper topClipper;

		/**
		 * All four edges are always clipped when built from a Rect.
		 */
		public  Clipper(Rect clip, boolean isClosed)
		{
			leftClipper = new LeftClipper();
			leftClipper.edge = clip._left;
			leftClipper.isClosed = isClosed;

			bottomClipper = new BottomClipper();
			bottomClipper.edge = clip._bottom;
			bottomClipper.isClosed = isClosed;

			rightClipper = new RightClipper();
			rightClipper.edge = clip._right;
			rightClipper.isClosed = isClosed;

			topClipper = new TopClipper();
			topClipper.edge = clip._top;
			topClipper.isClosed = isClosed;
		}

		/**
		 * A NaN bound leaves that edge without a clipper, so points are not limited on that side.
		 */
		public  Clipper(double left, double bottom, double right, double top, boolean isClosed)
		{
			leftClipper = Double.isNaN(left) ? null : new LeftClipper();
			if (!Double.isNaN(left))
			{
				leftClipper.edge = left;
				leftClipper.isClosed = isClosed;
			}

			bottomClipper = Double.isNaN(bottom) ? null : new BottomClipper();
			if (!Double.isNaN(bottom))
			{
				bottomClipper.edge = bottom;
				bottomClipper.isClosed = isClosed;
			}

			rightClipper = Double.isNaN(right) ? null : new RightClipper();
			if (!Double.isNaN(right))
			{
				rightClipper.edge = right;
				rightClipper.isClosed = isClosed;
			}

			topClipper = Double.isNaN(top) ? null : new TopClipper();
			if (!Double.isNaN(top))
			{
				topClipper.edge = top;
				topClipper.isClosed = isClosed;
			}
		}

		/**
		 * The previous chain's first clipper is cleared before rewiring. Each present clipper
		 * takes the previous stage as its destination and as its next clipper, so _firstClipper
		 * ends as the entry clipper. With no clippers, head is the target itself and points pass
		 * through unchanged. The new target is returned.
		 */
		public IList__1<Point> setTarget(IList__1<Point> value)
		{
			if (_firstClipper != null)
			{
				_firstClipper.clear();
			}

			_firstClipper = null;
			target = value;

			IList__1<Point> firstTarget = target;

			if (leftClipper != null)
			{
				leftClipper.setDst(firstTarget);
				firstTarget = leftClipper;

				_firstClipper = leftClipper;
			}

			if (bottomClipper != null)
			{
				bottomClipper.setDst(firstTarget);
				firstTarget = bottomClipper;

				bottomClipper.setNextClipper(_firstClipper);

				_firstClipper = bottomClipper;
			}

			if (rightClipper != null)
			{
				rightClipper.setDst(firstTarget);
				firstTarget = rightClipper;

				rightClipper.setNextClipper(_firstClipper);
				_firstClipper = rightClipper;
			}

			if (topClipper != null)
			{
				topClipper.setDst(firstTarget);
				firstTarget = topClipper;

				topClipper.setNextClipper(_firstClipper);
				_firstClipper = topClipper;
			}

			head = firstTarget;

			return target;
		}

		public IList__1<Point> getTarget()
		{
			return target;
		}

		/**
		 * head is null until setTarget has been called, so add must follow it.
		 */
		public void add(Point point)
		{
			head.add(point);
		}

		/**
		 * The same flag goes to every present clipper, and the value is returned.
		 */
		public boolean setIsClosed(boolean value)
		{
			if (leftClipper != null)
			{
				leftClipper.isClosed = value;
			}

			if (bottomClipper != null)
			{
				bottomClipper.isClosed = value;
			}

			if (rightClipper != null)
			{
				rightClipper.isClosed = value;
			}

			if (topClipper != null)
			{
				topClipper.isClosed = value;
			}

			return value;
		}

		/**
		 * Returns false if any present clipper is open. With no clippers at all, it returns true.
		 */
		public boolean getIsClosed()
		{
			if (leftClipper != null && !(leftClipper.isClosed))
			{
				return false;
			}

			if (bottomClipper != null && !(bottomClipper.isClosed))
			{
				return false;
			}

			if (rightClipper != null && !(rightClipper.isClosed))
			{
				return false;
			}

			if (topClipper != null && !(topClipper.isClosed))
			{
				return false;
			}

			return true;
		}
	}
