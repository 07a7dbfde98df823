/*
 * Carries one mouse button event: the action, which button, the position and the modifier keys.
 * Each setter stores its argument and returns it, so a set can be used as an expression.
 */
package com.lorvotor.controls;

class MouseButtonMessage extends InteractionMessage
{
    private MouseButtonAction _action;
    public MouseButtonAction setAction(MouseButtonAction value)
    {
        _action = value;
        return value;
    }
    public MouseButtonAction getAction()
    {
        return _action;
    }
    private MouseButtonType _type;
    public MouseButtonType setType(MouseButtonType value)
    {
        _type = value;
        return value;
    }
    public MouseButtonType getType()
    {
        return _type;
    }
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
        // Builds MouseButtonMessage[action, type, position] and leaves out modifiers; action, type
        // and position must all be set, since toString is called on each.
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("MouseButtonMessage[", getAction().toString()), ", "), getType().toString()), ", "), getPosition().toString()), "]");
    }
    private ModifierKeys _modifiers;
    public ModifierKeys setModifiers(ModifierKeys value)
    {
        _modifiers = value;
        return value;
    }
    public ModifierKeys getModifiers()
    {
        return _modifiers;
    }
}
