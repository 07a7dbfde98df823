package com.lorvotor.controls.charts;

/**
 * Object used to pass the components of a series viewer to its view. It carries nothing yet.
 */
public class SeriesViewerComponentsForView
{
}
