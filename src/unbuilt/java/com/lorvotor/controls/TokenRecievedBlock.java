/*
 * Callback taking a TokenState; invoke does nothing unless overridden.
 */
package com.lorvotor.controls;

public abstract class TokenRecievedBlock
{
    public void invoke( TokenState tokenState )
    {
    }
};
