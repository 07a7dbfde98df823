/*
 * Represents an axis-aligned rectangle in doubles, keeping origin and size alongside left, top,
 * right and bottom edge fields. The setters, intersect and union recompute the edges so that _x
 * equals _left, _y equals _top, _right equals _left plus _width, and _bottom equals _top plus
 * _height. The fields are public, and union and intersectsWith read the edges directly, so writing
 * one field alone breaks their results. A negative width marks the rectangle empty.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.system.Point;

public class Rect
{

	public double _x;
	public double _y;
	public double _width;
	public double _height;
	
	public double _top;
	public double _left;
	public double _right;
	public double _bottom;
	
	public Rect(double left, double top, double width, double height) 
	{
		
		this._top = top;
		this._y = top;
		this._left = left;
		this._x = left;
		this._width = width;
		this._height = height;
		this._right = left + width;
		this._bottom = top + height;

	}

	public Rect(double left, double top, Size size) 
	{
		
		this._top = top;
		this._y = top;
		this._left = left;
		this._x = left;
		this._width = size.getWidth();
		this._height = size.getHeight();
		this._right = left + this._width;
		this._bottom = top + this._height;
		
	}
	
	/**
	 * Takes the smaller coordinates as the corner and the spread as the size, clamped at zero:
	 * points (5,2) and (1,7) give left 1, top 2, width 4 and height 5.
	 */
	public Rect(Point point1, Point point2) 
	{	
		this.setTop(Math.min(point1.getY(), point2.getY()));
		this.setLeft(Math.min(point1.getX(), point2.getX()));
		this.setWidth(Math.max(Math.max(point1.getX(), point2.getX()) - this._left, 0.0));
		this.setHeight(Math.max(Math.max(point1.getY(), point2.getY()) - this._top, 0.0));

	}

	/**
	 * The fields start at zero, so setTop and setLeft first derive bottom and right from a zero
	 * size, and setWidth and setHeight then correct them.
	 */
	public Rect(Point point1, Size size) 
	{
		this.setTop(point1.getY());
		this.setLeft(point1.getX());
		this.setWidth(size.getWidth());
		this.setHeight(size.getHeight());
	}
	
	public Rect() 
	{
		this.setTop(0d);
		this.setLeft(0d);
		this.setWidth(0d);
		this.setHeight(0d);
	}
	
	public double setX(double value)
	{
		this._x = value;
		this._left = this._x;
		this._right = this._left + this._width;
		return value;
	}
	public double getX()
	{
		return this._x;
	}

	public double setY(double value)
	{
		this._y = value;
		this._top = this._y;
		this._bottom = this._top + this._height;
		return value;
	}
	public double getY()
	{
		return this._y;
	}

	public double setWidth(double value)
	{
		this._width = value;
		this._right = this._left + this._width;
		return value;
	}
	public double getWidth()
	{
		return this._width;
	}

	public double setHeight(double value)
	{
		this._height = value;
		this._bottom = this._top + this._height;
		return value;
	}
	public double getHeight()
	{
		return this._height;
	}

	public double setTop(double value)
	{
		this._top = value;
		this.setY(this._top);
		return value;
	}
	public double getTop()
	{
		return this._top;
	}

	public double setLeft(double value)
	{
		this._left = value;
		this.setX(this._left);
		return value;
	}
	public double getLeft()
	{
		return this._left;
	}

	/**
	 * Moves the right edge while left stays fixed, so width follows: left 2 with setRight(10)
	 * gives width 8. A right edge left of left gives a negative width, which getIsEmpty reports as
	 * empty.
	 */
	public double setRight(double value)
	{
		this._right = value;
		this._width = this._right - this._left;
		return value;
	}
	public double getRight()
	{
		return this._right;
	}

	public double setBottom(double value)
	{
		this._bottom = value;
		this._height = this._bottom - this._top;
		return value;
	}
	public double getBottom()
	{
		return this._bottom;
	}

	/**
	 * Only the width is tested, so a rectangle with width zero or more counts as non-empty even
	 * when its height is negative.
	 */
	public boolean getIsEmpty()
	{
        if ((this._width < 0))
        {
            return true;
        }
        return false;
	}
	
	/**
	 * Left and top are positive infinity and width and height are negative infinity, which
	 * getIsEmpty reports as empty; right and bottom come out NaN, since infinity plus negative
	 * infinity is NaN.
	 */
	public static Rect getEmpty()
	{
		Rect result = new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, 
			Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
		return result;
	}
	
	/**
	 * Compares origin and size with ==, so the edges are not checked, and a rectangle holding NaN
	 * in any of these fields equals nothing, not even itself.
	 */
	public boolean equals(Rect value)
	{
		if ((value == null))
			return false;
		
		
		if (((value._x == this._x) 
            && (value._y == this._y) 
            && (value._width == this._width) 
            && (value._height == this._height)))
		{    
            return true;
        }
        else
        {
            return false;
		}
	}

    /**
     * Checks whether the location lies within the bounds, without checking for emptiness.
     */
	private boolean containsInternal(double x, double y)
    {
        // x minus width at most _x means x is at most _x plus width, so both edges are inclusive:
        // with _x 0 and width 10, x of 10 is inside and 10.5 is not.
        if (x >= this._x && (x - this._width) <= this._x && y >= this._y && (y - this._height) <= this._y)
        {
            return true;
        }
        return false;
    }
	
	public boolean containsLocation(double x, double y)
	{
		if ((!this.getIsEmpty()) && containsInternal(x, y))
        {
            return true;
        }
        return false;
	}
	
	public boolean containsPoint(Point point)
	{
		return containsLocation (point.getX (), point.getY ());
	}
	
	public boolean containsRect(Rect rect)
	{
		// Containment is inclusive on every side, so a non-empty rectangle contains itself; if
		// either rectangle is empty, the answer is false.
		if ((!this.getIsEmpty()) && (!rect.getIsEmpty())
                && ((this._x <= rect._x)
                && ((this._y <= rect._y)
                && (((this._x + this._width) >= (rect._x + rect._width)
                && ((this._y + this._height) >= (rect._y + rect._height)))))))
        {
            return true;
        }
        return false;
	}
	
	public boolean intersectsWith(Rect rect)
	{
		// Touching edges count as overlap, so spans 0 to 10 and 10 to 20 intersect, and intersect
		// then yields width 0; emptiness is not checked here.
		return !(rect._left > this._right || rect._right < this._left
             || rect._top > this._bottom || rect._bottom < this._top);
	}
	
	public void intersect(Rect other)
	{
		if (intersectsWith(other) == false)
		{
			this._top = Double.POSITIVE_INFINITY;
			this._left = Double.POSITIVE_INFINITY;
			this._width = Double.NEGATIVE_INFINITY;
			this._height = Double.NEGATIVE_INFINITY;			
			this._x = this._left;
			this._y = this._top;
			this._right = this._left + this._width;
			this._bottom = this._top + this._height;
			return;
		}
		
		// The overlap runs from the larger origin to the smaller far edge: (0,0,10,10) with
		// (5,5,10,10) gives x 5, y 5, width 5, height 5.
		double maxX = Math.max(this._x, other._x);
		double maxY = Math.max(this._y, other._y);

		double newWidth = Math.min(this._x + this._width, other._x + other._width) - maxX;
		double newHeight = Math.min(this._y + this._height, other._y + other._height) - maxY;

		// Clamp so the resulting size is never negative
		if (newWidth < 0.0)
			newWidth = 0.0;

		if (newHeight < 0.0)
			newHeight = 0.0;

		this._width = newWidth;
		this._height = newHeight;
		this._x = maxX;
		this._y = maxY;
		this._left = this._x;
		this._top = this._y;
		this._right = this._left + this._width;
		this._bottom = this._top + this._height;
	}
	
	public void union(Rect other)
	{
        // If this rectangle is empty, take over the other one
		if (getIsEmpty())
		{
			// An empty rectangle copies the other's origin and size and rebuilds its edges from
			// them, even when the other is empty too.
			this._x = other._x;
			this._y = other._y;
			this._width = other._width;
			this._height = other._height;
			this._left = this._x;
			this._top = this._y;
			this._right = this._left + this._width;
			this._bottom = this._top + this._height;
			return;
        }

        // Do nothing if other is empty
        if (!other.getIsEmpty())
        {          
            // minx,miny is the less of the left,top points.
            double minx = Math.min(this._x, other._x);
            double miny = Math.min(this._y, other._y);
            double newWidth = this._width;
            double newHeight = this._height;

            // if either width is infinity then new width is infinity
            if (other._width != Double.POSITIVE_INFINITY && this._width != Double.POSITIVE_INFINITY)
            {
                // Reads the stored right edges, so they must equal _x plus _width: (0,0,10,10)
                // with (5,5,10,10) gives right 15 and width 15.
                double maxx = Math.max(this._right, other._right);
                newWidth = maxx - minx;
            }
            else
            {
                newWidth = Double.POSITIVE_INFINITY;
            }

            // same algorithm as above but applied to y
            if (other._height != Double.POSITIVE_INFINITY && this._height != Double.POSITIVE_INFINITY)
            {
                double maxy = Math.max(this._bottom, other._bottom);
                newHeight = maxy - miny;
            }
            else
            {
                newHeight = Double.POSITIVE_INFINITY;
            }

            this._x = minx;
            this._y = miny;
            this._width = newWidth;
            this._height = newHeight;
            this._left = this._x;
			this._top = this._y;
			this._right = this._left + this._width;
			this._bottom = this._top + this._height;			
        }
    }
}
