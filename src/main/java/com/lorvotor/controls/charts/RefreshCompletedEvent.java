package com.lorvotor.controls.charts;

/**
 * Passed to a refresh completed listener. It carries no data.
 */
public class RefreshCompletedEvent
{
}
