/*
 * Holds an axis-aligned rectangle as an origin plus a size, and keeps the edge fields (top, left,
 * right, bottom) in step with them through the setters. Each setter writes one value and then
 * recomputes the fields that depend on it. Because of this, the constructors must place the origin
 * before the size, or right and bottom are computed from stale values. The right and bottom
 * setters resize the rectangle and leave the origin fixed. Emptiness is judged on width alone.
 */
package com.lorvotor.graphics;

import com.lorvotor.system.uicore.Size;

public class Rect {

    private double _x;
    private double _y;
    private double _width;
    public double _height;
    private double _top;
    private double _left;
    private double _right;
    private double _bottom;
  
   public Rect(double x, double y, double width, double height)
    {
        _top = y;
        _y = y;
        _left = x;
        _x = x;
        _width = width;
        _height = height;
        _right = x + width;
        _bottom = y + height;
    }

    public Rect(double x, double y, Size size)
    {
        _top = y;
        _y = y;
        _left = x;
        _x = x;
        _width = size.getWidth();
        _height = size.getHeight();
        _right = x + _width;
        _bottom = y + _height;
    }

    /**
     * Accepts two corners in any order: top and left take the smaller coordinates, and width and
     * height take the spans, clamped at 0. For corners (5,8) and (2,3) this gives left 2, top 3,
     * width 3 and height 5.
     */
    public Rect(com.lorvotor.system.Point point1, com.lorvotor.system.Point point2)
    {
        setTop(Math.min(point1.getY(), point2.getY()));
        setLeft(Math.min(point1.getX(), point2.getX()));
        // Reads the _left value that setLeft has just written, so this line must come after it.
        setWidth(Math.max(Math.max(point1.getX(), point2.getX()) - _left, 0));
        setHeight(Math.max(Math.max(point1.getY(), point2.getY()) - _top, 0));
    }

    public Rect(com.lorvotor.system.Point point, Size size)
    {
        setTop(point.getY());
        setLeft(point.getX());
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    public Rect()
    {
        setTop(0);
        setLeft(0);
        setWidth(0);
        setHeight(0);
    }

    // Static functions
    public static Rect getEmpty()
    {
        // Places the origin at positive infinity with a negative infinite size, so getIsEmpty
        // reports it as empty because its width is below 0.
        return new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }
   
   // Properties  
   public double setX(double value) {
       _x = value;
       _left = _x;
       _right = _left + _width;
       return value;
   }
   
   public double getX() {
      return _x;
   }

   public double setY(double value) {
       _y = value;
       _top = _y;
       _bottom = _top + _height;
       return value;
   }

   public double getY() {
      return _y;
   }

   public double setWidth(double value) {
       _width = value;
       _right = _left + _width;
       return value;
   }

   public double getWidth() {
      return _width;
   }

   public double setHeight(double value) {
       _height = value;
       _bottom = _top + _height;
       return value;
   }

   public double getHeight() {
      return _height;
   }

   /**
    * Writes _top and then hands off to setY, which also sets _y and recomputes _bottom from the
    * current height.
    */
   public double setTop(double value) {
       _top = value;
       this.setY(_top);
       return value;
   }

   public double getTop() {
      return _top;
   }

   public double setLeft(double value) {
       _left = value;
       this.setX(_left);
       return value;
   }

   public double getLeft() {
      return _left;
   }

   /**
    * Moves the right edge by changing the width while left stays put. With left 4 and right 10 the
    * width becomes 6; a right edge smaller than left gives a negative width.
    */
   public double setRight(double value) {
       _right = value;
       _width = _right - _left;
       return value;
   }

   public double getRight() {
      return _right;
   }

   public double setBottom(double value) {
       _bottom = value;
       _height = _bottom - _top;
       return value;
   }

   public double getBottom() {
      return _bottom;
   }
   
    /**
     * Tests width only: a zero width is not empty, and a negative height alone does not count as
     * empty.
     */
    public boolean getIsEmpty()
    {
        if (_width < 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Compares only origin and size with ==; the edge fields are not checked.
     */
    public boolean equals(Rect rect)
    {
        if (rect==null)
        {
            return false;
        }
        if (rect._x == this._x && rect._y == this._y && rect._width == this._width && rect._height == this._height)
        {
            return true;
        }
        return false;
    }
}
