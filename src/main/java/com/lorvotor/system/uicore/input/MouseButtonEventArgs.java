/*
 * Adds nothing to MouseEventArgs; its type alone marks button events.
 */
package com.lorvotor.system.uicore.input;

public class MouseButtonEventArgs extends MouseEventArgs
{
}
