/*
 * Message carrying an area identifier and a flag for whether a refresh is required; each setter
 * stores its value and returns it.
 */
package com.lorvotor.controls;

class RenderingMessage extends Message
{
    private String _areaId;

    public String setAreaID(String value)
    {
        _areaId = value;
        return value;
    }

    public String getAreaID()
    {
        return _areaId;
    }

    private boolean _refreshRequired;

    public boolean setRefreshRequired(boolean value)
    {
        _refreshRequired = value;
        return value;
    }

    public boolean getRefreshRequired()
    {
        return _refreshRequired;
    }
}
