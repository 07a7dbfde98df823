// Stands in for the host app framework (com.artech), which is not available.
package com.artech.actions;

/**
 * The action that calls an external API method.
 */
public class ApiAction
{
}
