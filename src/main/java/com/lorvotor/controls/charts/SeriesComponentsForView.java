package com.lorvotor.controls.charts;

/**
 * Object used to pass the components of a series between its model and its view. It carries
 * nothing yet.
 */
public class SeriesComponentsForView
{
}
