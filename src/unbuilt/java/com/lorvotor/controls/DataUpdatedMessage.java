/*
 * Describes a data update as an action, a position, a count and a property name, each stored in a
 * plain field. Each setter returns the value it stored. toString joins them into a bracketed
 * summary.
 */
package com.lorvotor.controls;

class DataUpdatedMessage extends ConfigurationMessage {
    private ItemsSourceAction _action;

    public ItemsSourceAction setAction(ItemsSourceAction value) {
        return (_action = value);
    }

    public ItemsSourceAction getAction() {
        return _action;
    }

    /**
     * Position and count are ints that stay 0 until set.
     */
    private int _position;

    public int setPosition(int value) {
        return (_position = value);
    }

    public int getPosition() {
        return _position;
    }

    private int _count;

    public int setCount(int value) {
        return (_count = value);
    }

    public int getCount() {
        return _count;
    }

    private String _propertyName;

    public String setPropertyName(String value) {
        return (_propertyName = value);
    }

    public String getPropertyName() {
        return _propertyName;
    }

    /**
     * getAction() is dereferenced here, so it must be non-null before toString is called; a missing
     * property name is shown as "null".
     */
    @Override
    public String toString() {
        // For example, position 3 and count 2 give "DataUpdatedMessage[" + action + ",3, 2, " +
        // name + "]". There is no space after the action's comma, but there is one after each
        // later comma.
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("DataUpdatedMessage[", getAction().toString()), ","), NumberUtil.intToString(getPosition())), ", "), NumberUtil.intToString(getCount())), ", "), String.valueOf(getPropertyName())), "]");
    }

}
