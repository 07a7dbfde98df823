package com.lorvotor.controls.charts;

/**
 * Object used to get the components of a series viewer from its view. It carries nothing yet.
 */
public class SeriesViewerComponentsFromView
{
}
