package com.lorvotor.system.uicore.shapes;

/**
 * Closed figure through the points; the last point joins the first.
 */
public class Polygon extends Polyline
{
}
