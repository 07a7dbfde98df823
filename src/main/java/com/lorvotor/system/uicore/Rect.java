/*
 * An axis-aligned rectangle in doubles. It stores both an origin/size form (_x, _y, _width,
 * _height) and an edge form (_top, _left, _right, _bottom), and every setter keeps the two in
 * step. Moving the origin recomputes right and bottom from the current size, while setRight and
 * setBottom resize against a fixed left and top. A negative width marks the rectangle as empty;
 * getEmpty and a failed intersect produce it, and the containment and union logic treats it
 * specially. intersect and union change this instance in place.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.system.Point;

public class Rect
{
    /**
     * The fields are public, so writing them directly skips the syncing the setters do; _x, _y and
     * the size are what equals and the containment tests compare.
     */
    public double _x;

    public double _y;

    public double _width;

    public double _height;

    /**
     * _top and _left always mirror _y and _x, while _right and _bottom are origin plus size.
     */
    public double _top;

    public double _left;

    public double _right;

    public double _bottom;

    public Rect (double x, double y, Size size)
    {
        _top = _y = y;
        _left = _x = x;

        _width = size.getWidth();
        _height = size.getHeight();

        _right = _x + _width;
        _bottom = _y + _height;
    }

    public Rect (double x, double y, double width, double height)
    {
        _top = _y = y;
        _left = _x = x;

        _width = width;
        _height = height;

        _right = _x + _width;
        _bottom = _y + _height;
    }

    /**
     * Normalises any two opposite corners. For example, (5,1) and (2,4) give top 1, left 2, width
     * 5-2=3 and height 4-1=3.
     */
    public Rect (Point point1, Point point2)
    {
        setTop(Math.min(point1.getY(), point2.getY()));
        setLeft(Math.min(point1.getX(), point2.getX()));

        setWidth(Math.max(Math.max(point1.getX(), point2.getX()) - _left, 0));
        setHeight(Math.max(Math.max(point1.getY(), point2.getY()) - _top, 0));
    }
    public Rect (Point point, Size size)
    {
        setTop(point.getY());
        setLeft(point.getX());
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    /**
     * A zero width is not negative, so this rectangle does not count as empty under getIsEmpty.
     */
    public Rect ()
    {
        setTop(0);
        setLeft(0);
        setWidth(0);
        setHeight(0);
    }

    /**
     * Each call builds a new instance. Its negative width makes getIsEmpty true, so union on it
     * simply copies the other rectangle.
     */
    public static Rect getEmpty ()
    {
        return new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    /**
     * The edges are inclusive, since x - _width <= _x is the same test as x <= _x + _width. For
     * the rectangle (0,0,10,5), the point (10,5) is inside.
     */
    private boolean containsInternal (double x, double y)
    {
        if (x >= _x && (x - _width) <= _x && y >= _y && (y - _height) <= _y)
        {
            return true;
        }

        return false;
    }

    /**
     * Moves the rectangle horizontally and keeps its width, so _right shifts by the same amount.
     */
    public double setX (double value)
    {
        _x = value;
        _left = _x;
        _right = _left + _width;
        return value;
    }

    public double getX ()
    {
        return _x;
    }

    public double setY (double value)
    {
        _y = value;
        _top = _y;
        _bottom = _top + _height;
        return value;
    }

    public double getY ()
    {
        return _y;
    }

    public double setWidth (double value)
    {
        _width = value;
        _right = _left + _width;
        return value;
    }

    public double getWidth ()
    {
        return _width;
    }

    public double setHeight (double value)
    {
        _height = value;
        _bottom = _top + _height;
        return value;
    }

    public double getHeight ()
    {
        return _height;
    }

    /**
     * Delegates to setY, which also rewrites _bottom from the current height, so the rectangle
     * moves rather than resizes.
     */
    public double setTop (double value)
    {
        _top = value;
        setY(_top);
        return value ;
    }

    public double getTop ()
    {
        return _top;
    }

    public double setLeft (double value)
    {
        _left = value;
        setX(_left);
        return value;
    }

    public double getLeft ()
    {
        return _left;
    }

    /**
     * Resizes against a fixed left edge; a value less than _left gives a negative width, which
     * makes the rectangle empty.
     */
    public double setRight (double value)
    {
        _right = value;
        _width = _right - _left;
        return value;
    }

    public double getRight ()
    {
        return _right;
    }

    public double setBottom (double value)
    {
        _bottom = value;
        _height = _bottom - _top;
        return value;
    }

    public double getBottom ()
    {
        return _bottom;
    }

    /**
     * Only width is checked, so a negative height with a non-negative width still counts as
     * non-empty.
     */
    public boolean getIsEmpty ()
    {
        if (_width < 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Uses exact == on origin and size only; the edge fields are not compared.
     */
    public boolean equals (Rect rect)
    {
        if (rect == null)
        {
            return false;
        }

        if (rect._x == _x && rect._y == _y && rect._width == _width && rect._height == _height)
        {
            return true;
        }

        return false;
    }

    public boolean containsLocation (double x, double y)
    {
        if (!getIsEmpty() && containsInternal(x, y))
        {
            return true;
        }

        return false;
    }

    public boolean containsPoint (Point point)
    {
        return containsLocation(point.getX(), point.getY());
    }

    /**
     * True only when both rectangles are non-empty and rect lies within this one, with shared
     * edges allowed. For example, (0,0,10,10) contains (0,0,10,10).
     */
    public boolean containsRect (Rect rect)
    {
        if (!getIsEmpty() && !rect.getIsEmpty() && _x <= rect._x && _y <= rect._y &&
                _x + _width >= rect._x + rect._width && _y + _height >= rect._y + rect._height)
        {
            return true;
        }

        return false;
    }

    /**
     * Reads the edge fields and ignores emptiness; the strict comparisons mean rectangles that
     * only touch still intersect.
     */
    public boolean intersectsWith (Rect rect)
    {
        return !(rect._left > _right || rect._right < _left || rect._top > _bottom || rect._bottom < _top);
    }

    /**
     * With no overlap, this rectangle takes the same infinite origin and negative size as
     * getEmpty.
     */
    public void intersect (Rect rect)
    {
        if (!intersectsWith(rect))
        {
            _top = _left = _x = _y = Double.POSITIVE_INFINITY;
            _width = _height = Double.NEGATIVE_INFINITY;
            _right = _left + _width;
            _bottom = _top + _height;
            return;
        }

        // For example, (0,0,10,10) and (5,5,10,10) give left 5, top 5, width min(10,15)-5=5 and
        // height 5.
        double left = Math.max(_x, rect._x);
        double top = Math.max(_y, rect._y);
        double width = Math.min(_x + _width, rect._x + rect._width) - left;
        double height = Math.min(_y + _height, rect._y + rect._height) - top;

        // Clamping to 0 keeps the resulting size from going negative.
        if (width < 0)
        {
            width = 0;
        }
        if (height < 0)
        {
            height = 0;
        }

        _width = width;
        _height = height;
        _x = left;
        _y = top;

        _left = _x;
        _top = _y;
        _right = _left + _width;
        _bottom = _top + _height;
    }

    public void union (Rect rect)
    {
        // When this rectangle is empty, rect is copied even if it is empty too; when only rect is
        // empty, nothing changes.
        if (getIsEmpty())
        {
            _x = rect._x;
            _y = rect._y;
            _width = rect._width;
            _height = rect._height;

            _left = _x;
            _top = _y;
            _right = _left + _width;
            _bottom = _top + _height;
        }
        else if (!rect.getIsEmpty())
        {
            // For example, (0,0,2,2) united with (5,5,1,1) gives left 0, top 0, right max(2,6)=6
            // and so width 6, with height 6 likewise.
            double left = Math.min(_x, rect._x);
            double top = Math.min(_y, rect._y);

            double width = _width;
            double height = _height;

            // An infinite width on either side is kept as infinite directly, without being derived
            // from the right edges.
            if (rect._width == Double.POSITIVE_INFINITY || width == Double.POSITIVE_INFINITY)
            {
                width = Double.POSITIVE_INFINITY;
            }
            else
            {
                double right = Math.max(_right, rect._right);
                width = right - left;
            }

            if (rect._height == Double.POSITIVE_INFINITY || _height == Double.POSITIVE_INFINITY)
            {
                height = Double.POSITIVE_INFINITY;
            }
            else
            {
                double bottom = Math.max(_bottom, rect._bottom);
                height = bottom - top;
            }

            _x = left;
            _y = top;
            _width = width;
            _height = height;

            _left = _x;
            _top = _y;
            _right = _left + _width;
            _bottom = _top + _height;
        }
    }
}
