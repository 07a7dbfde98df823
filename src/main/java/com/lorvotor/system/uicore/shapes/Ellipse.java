/*
 * Shape subclass that declares no members of its own.
 */
package com.lorvotor.system.uicore.shapes;

public class Ellipse extends Shape
{
}
