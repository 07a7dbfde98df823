/*
 * Carries the pointer position of one move; setPosition returns its argument, and toString needs
 * the position set.
 */
package com.lorvotor.controls;

class MouseMoveMessage extends InteractionMessage
{
    private Point _position;
    public Point setPosition(Point value)
    {
        _position = value;
        return value;
    }
    public Point getPosition()
    {
        return _position;
    }

    public String toString()
    {
        return StringHelper.add(StringHelper.add("MouseMoveMessage[", getPosition().toString()), "]");
    }
}
