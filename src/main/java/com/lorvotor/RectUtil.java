package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

/**
 * Provides methods for working with Rect struct instances.
 */
public class RectUtil
{
    /** Gets the point at the center of the Rect. If the Rect is empty, then a Point whose x- and y-coordinates are both Double.NaN is returned. */
    public static Point getCenter(Rect rect)
    {
        if (rect.getIsEmpty())
        {
            return new Point(Double.NaN, Double.NaN);
        }
        // Halving the sum of opposite edges finds the midpoint, e.g. left 10 and right 30 give x =
        // 20.
        return new Point((rect._left + rect._right) * .5, (rect._bottom + rect._top) * .5);
    }

    /** Gets the area of a Rect. If the Rect is empty, then 0 is returned. */
    public static double getArea(Rect rect)
    {
        if (rect.getIsEmpty())
        {
            return 0.0;
        }
        return rect._height * rect._width;
    }

    /** Creates an exact copy of a Rect instance. If the Rect is empty, then the original instance is returned. */
    public static Rect duplicate(Rect rect)
    {
        if (rect.getIsEmpty())
        {
            return rect;
        }
        return new Rect(rect._left, rect._top, rect._width, rect._height);
    }

    /** Determines the point at which a ray in 2D space, pointing to a specified Point from the center of a Rect, will intersect the Rect. */
    public static Point getLeader(Rect rect, Point point)
    {
        if (rect.containsPoint(point))
        {
            return point;
        }
        // The center is built from left/top plus half the size rather than through getCenter, so
        // an empty Rect is not turned into NaN here.
        Point center = new Point(rect._left + rect._width * .5, rect._top + rect._height * .5);
        Point direction;
        // A purely vertical direction has x = 0 and skips the side test, since dividing by it
        // would give an infinite t.
        if ((direction = new Point(point.getX() - center.getX(), point.getY() - center.getY())).getX() != 0)
        {
            // t scales the direction vector so that the ray from the center reaches the left
            // edge's x. A negative t means the point lies to the right, and the mirrored hit is on
            // the right edge.
            double t = (rect._left - center.getX()) / direction.getX();
            double yAtLeft;
            // The left or right edge counts only when the hit y falls strictly between top and
            // bottom. Otherwise the ray leaves through the top or bottom edge.
            if ((yAtLeft = center.getY() + t * direction.getY()) > rect._top && yAtLeft < rect._bottom)
            {
                // By symmetry about the center, the right-edge hit is the left-edge hit mirrored,
                // which is why -t is used instead of a second division.
                return t > 0 ? new Point(rect._left, yAtLeft) : new Point(rect._right, center.getY() - t * direction.getY());
            }
        }
        double t;
        // t scales the direction to reach the top edge. This is reached when the side test fails
        // or direction x is 0. If both components are 0 (point equals center) the division is 0/0
        // and the result is NaN.
        double xAtTop = center.getX() + (t = (rect._top - center.getY()) / direction.getY()) * direction.getX();
        // A negative t points away from the top, so the bottom-edge hit is taken by mirroring
        // about the center.
        return t > 0 ? new Point(xAtTop, rect._top) : new Point(center.getX() - t * direction.getX(), rect._bottom);
    }

    /** Calculates the minimum squared distance from a Point to a Rect. */
    public static double getDistanceSquared(Rect rect, Point point)
    {
        if (rect.getIsEmpty())
        {
            // An empty Rect has no points, so the distance is undefined and NaN is returned. The
            // Rect-to-Rect overload returns positive infinity in this case.
            return Double.NaN;
        }
        return getDistanceSquared(rect, point.getX(), point.getY());
    }

    /** Calculates the minimum squared distance from one Rect to another. */
    public static double getDistanceSquared(Rect rect1, Rect rect2)
    {
        if (rect1.getIsEmpty())
        {
            return Double.POSITIVE_INFINITY;
        }
        // Rects that overlap or touch are at distance 0, even when no corner of either lies
        // inside the other.
        if (intersectsWith(rect1, rect2))
        {
            return 0.0;
        }
        double distanceSquared;
        // Each corner of one Rect is measured against the other Rect. The min is kept, and the
        // later checks are skipped once a distance of 0 shows the Rects touch or overlap.
        if ((distanceSquared = getDistanceSquared(rect1, rect2._left, rect2._top)) > 0)
        {
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect1, rect2._left, rect2._bottom));
        }
        if (distanceSquared > 0)
        {
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect1, rect2._right, rect2._bottom));
        }
        if (distanceSquared > 0)
        {
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect1, rect2._right, rect2._top));
        }
        if (distanceSquared > 0)
        {
            // Corners of rect1 against rect2 cover the case where rect1 is nearer to rect2 than
            // any corner of rect2 is to rect1.
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect2, rect1._left, rect1._top));
        }
        if (distanceSquared > 0)
        {
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect2, rect1._left, rect1._bottom));
        }
        if (distanceSquared > 0)
        {
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect2, rect1._right, rect1._bottom));
        }
        if (distanceSquared > 0)
        {
            distanceSquared = Math.min(distanceSquared, getDistanceSquared(rect2, rect1._right, rect1._top));
        }
        return distanceSquared;
    }

    /**
     * This clamps the offset from the top-left corner into [0, width] x [0, height] and returns
     * the squared length of what is left over. A point inside gives 0.
     */
    private static double getDistanceSquared(Rect rect, double x, double y)
    {
        double dx = x - rect._left;
        double dy = y - rect._top;
        double width;
        double xProjection;
        // The product with width is positive only when dx points the same way as the width. For
        // non-negative widths this means the point is right of the left edge.
        if ((xProjection = (width = rect._width) * dx) > 0)
        {
            // The projection ratio clamps the subtraction to at most width. With width 10 and dx
            // 4, dx becomes 0; with dx 15, dx becomes 5.
            dx -= (xProjection < width * width) ? xProjection / (width * width) * width : width;
        }
        double yProjection = rect._height * dy;
        if (yProjection > 0)
        {
            double height = rect._height;
            dy -= (yProjection < height * height) ? yProjection / (height * height) * height : height;
        }
        return dx * dx + dy * dy;
    }

    /** Determines whether a Rect contains another Rect. */
    public static boolean contains(Rect rect1, Rect rect2)
    {
        // An empty Rect neither contains nor is contained by anything, even another empty Rect.
        if (rect1.getIsEmpty() || rect2.getIsEmpty())
        {
            return false;
        }
        if (rect1._left > rect2._left)
        {
            return false;
        }
        if (rect1._right < rect2._right)
        {
            return false;
        }
        if (rect1._top > rect2._top)
        {
            return false;
        }
        if (rect1._bottom < rect2._bottom)
        {
            return false;
        }
        return true;
    }

    /** Determines whether two Rect objects intersect. */
    public static boolean intersectsWith(Rect rect1, Rect rect2)
    {
        if (rect1.getIsEmpty() || rect2.getIsEmpty())
        {
            return false;
        }
        // The comparisons are strict, so Rects that only share an edge still count as
        // intersecting. intersectionArea gives 0 for them.
        if (rect1._right < rect2._left)
        {
            return false;
        }
        if (rect1._left > rect2._right)
        {
            return false;
        }
        if (rect1._top > rect2._bottom)
        {
            return false;
        }
        if (rect1._bottom < rect2._top)
        {
            return false;
        }
        return true;
    }

    /** Calculates the area of the intersection of two Rect objects. If the Rect objects do not intersect, then 0 is returned. */
    public static double intersectionArea(Rect rect1, Rect rect2)
    {
        if (rect1.getIsEmpty() || rect2.getIsEmpty())
        {
            return 0.0;
        }
        double width;
        // An overlap width that is not positive means there is no shared area. This covers Rects
        // that only touch.
        if ((width = Math.min(rect1._right, rect2._right) - Math.max(rect1._left, rect2._left)) <= 0.0)
        {
            return 0.0;
        }
        double height;
        if ((height = Math.min(rect1._bottom, rect2._bottom) - Math.max(rect1._top, rect2._top)) <= 0.0)
        {
            return 0.0;
        }
        return width * height;
    }

    /** Returns a copy of a Rect that is inflated by a specified amount in horizontal and vertical directions. If the Rect is empty, then it is returned unchanged. */
    public static Rect getInflated(Rect rect, double width, double height)
    {
        if (rect.getIsEmpty())
        {
            return rect;
        }
        // Width and height are clamped at 0, so a negative inflate larger than half the size
        // collapses the Rect instead of flipping it.
        return new Rect(rect._x - width, rect._y - height, Math.max(0.0, rect._width + width * 2.0), Math.max(0.0, rect._height + height * 2.0));
    }

    /**
     * Inflates a Rect by a specified amount in horizontal and vertical directions.
     * <p>Unlike WPF functionality the resulting width and height are never less than 1.</p>
     */
    public static Rect inflate(Rect rect, double width, double height)
    {
        // This mutates and returns the passed Rect, unlike getInflated and the single-size inflate
        // overload.
        rect.setX(rect._x - width);
        rect.setY(rect._y - height);
        double widthNew, heightNew;

        widthNew = rect._width + width * 2.0;
        heightNew = rect._height + height * 2.0;
        // A result of 1 or below is forced to 1, so a strong deflation still leaves a 1x1 Rect.
        rect.setWidth(widthNew > 1 ? widthNew : 1);
        rect.setHeight(heightNew > 1 ? heightNew : 1);
        return rect;
    }

    /**
     * Returns a new Rect inflated by a specified amount in all four directions; the original Rect is not modified.
     * The resulting width and height are never less than 0.
     * */
    public static Rect inflate(Rect rect, double size)
    {
        // The position moves by size, and each dimension grows by twice size so the Rect stays
        // centered. For example, 10 wide with size 2 gives 14.
        double rectX = rect._x - size;
        double rectY = rect._y - size;
        double widthNew, heightNew;

        widthNew = rect._width + size + size;
        heightNew = rect._height + size + size;
        widthNew = widthNew > 0 ? widthNew : 0;
        heightNew = heightNew > 0 ? heightNew : 0;
        return new Rect(rectX, rectY, widthNew, heightNew);
    }

    /** Rounds the X, Y, Width and Height of a Rect on this instance. */
    public static Rect round(Rect rect)
    {
        // This mutates the passed Rect in place. Each rounding is done on its own, so the rounded
        // right edge may differ from the rounding of x + width.
        rect.setX(Math.round(rect._x));
        rect.setY(Math.round(rect._y));

        rect.setWidth(Math.round(rect._width));
        rect.setHeight(Math.round(rect._height));

        return rect;
    }

    /** Checks if the Rect is at {0,0,0,0} */
    public static boolean isNull(Rect rect)
    {
        // This tests for all-zero values only, not for Rect emptiness.
        if (rect._x == 0 && rect._y == 0 && rect._width == 0 && rect._height == 0)
            return true;
        return false;
    }

    /**
     * Returns the width and height of a Rect as a Size.
     * */
    public static Size size(Rect rect)
    {
        return new Size(rect._width, rect._height);
    }

    /**
     * Normalizes a Rect by the provided Rect
     * */
    public static Rect normalize(Rect rect, Rect normalize)
    {
        return normalize(rect, size(normalize));
    }

    /**
     * Normalizes a Rect by the provided Size
     * */
    public static Rect normalize(Rect rect, Size normalize)
    {
        // This mutates the passed Rect. A zero width or height in the divisor gives infinity or
        // NaN. For example, x 50 over width 200 gives 0.25.
        rect.setX(rect._x / normalize.getWidth());
        rect.setY(rect._y / normalize.getHeight());

        rect.setWidth(rect._width / normalize.getWidth());
        rect.setHeight(rect._height / normalize.getHeight());
        return rect;
    }

    /** Get the Point from the top left corner of the Rect. */
    public static Point getTopLeft(Rect rect)
    {
        return new Point(rect._x, rect._y);
    }

    /** Get the Point from the top right corner of the Rect. */
    public static Point getTopRight(Rect rect)
    {
        return new Point(rect._x + rect._width, rect._y);
    }

    /** Get the Point from the bottom left corner of the Rect. */
    public static Point getBottomLeft(Rect rect)
    {
        return new Point(rect._x, rect._y + rect._height);
    }

    /** Get the Point from the bottom right corner of the Rect. */
    public static Point getBottomRight(Rect rect)
    {
        return new Point(rect._x + rect._width, rect._y + rect._height);
    }

    /**
     * Returns a List whose items are the four corners of the Rect, in clockwise order starting from the top left.
     * */
    public static List__1<Point> getCorners(Rect rect)
    {
        List__1<Point> corners = new List__1<Point>(new TypeInfo(Point.class));
        corners.add(getTopLeft(rect));
        corners.add(getTopRight(rect));
        corners.add(getBottomRight(rect));
        corners.add(getBottomLeft(rect));
        return corners;
    }

    /**
     * Returns the bounding Rect of a Rect rotated about its center by the given angle in degrees.
     * <p>For 90 or 270 degrees the width and height are swapped around the same center.</p>
     * */
    public static Rect rotateAboutCenter(Rect rect, double angleDegrees)
    {
        // The angle is simplified first. A half turn maps the Rect onto itself, so a plain copy is
        // returned.
        if ((angleDegrees = GeometryUtil.simplifyAngle(angleDegrees)) == 0 || angleDegrees == 180)
        {
             return new Rect(rect._left, rect._top, rect._width, rect._height);
        }

        Point center = RectUtil.getCenter(rect);
        if (angleDegrees == 90 || angleDegrees == 270)
        {
            double halfHeight = rect._height / 2;
            double halfWidth = rect._width / 2;

            // A quarter turn keeps the center and swaps the dimensions. The new left is center x
            // minus half the old height, and the new top is center y minus half the old width.
            return new Rect(center.getX() - halfHeight, center.getY() - halfWidth, rect._height , rect._width);
        }
        else //if rotation angle is not multiple of 90(180)
        {
            // Other angles need the bounding box of the rotated corners.
            return rotateAboutPoint(rect, center.getX(), center.getY(), angleDegrees);
        }
    }

    /**
     * Returns the bounding Rect of a Rect rotated about a specified center point by the given angle in degrees.
     * */
    public static Rect rotateAboutPoint(Rect rect, double angleX, double angleY, double angleDegrees)
    {
        List__1<Point> corners = getCorners(rect);

        double radians = MathUtil.radians(angleDegrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);

        // The bounds start at the opposite extremes, so the first corner sets every min and max.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (int i = 0; i < corners.getCount(); i++)
        {
            Point corner = corners.inner[i];
            // This is the standard 2D rotation of the corner about (angleX, angleY): translate,
            // rotate, then translate back.
            double x = cos * (corner.getX() - angleX) - sin * (corner.getY() - angleY) + angleX;
            double y = sin * (corner.getX() - angleX) + cos * (corner.getY() - angleY) + angleY;

            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }

        // The result is the axis-aligned bounding box of the four rotated corners, which is
        // usually larger than the input.
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }
}
