// Stands in for the host app framework (com.artech), which is not available.
package com.artech.ui;

/**
 * Coordinates the controls of one screen; the chart only keeps a reference to it.
 */
public class Coordinator
{
}
