package com.lorvotor.controls.charts;

/**
 * Properties for passing values from the category marker style overrides.
 */
public class AssigningCategoryMarkerStyleEventArgs extends AssigningCategoryStyleEventArgsBase
{
}
