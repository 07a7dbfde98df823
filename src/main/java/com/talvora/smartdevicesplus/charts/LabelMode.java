package com.talvora.smartdevicesplus.charts;

/**
 * How pie labels are chosen. Its order follows the configuration.
 */
enum LabelMode
{
  /// <summary>
  /// Labels are not shown
  /// </summary>
  None, 

  /// <summary>
  /// Values
  /// </summary>
  ShowValues, 

  /// <summary>
  /// Percentage
  /// </summary>
  ShowPercentage, 

  /// <summary>
  /// Categories
  /// </summary>
  ShowLabels, 

  /// <summary>
  /// Title
  /// </summary>
  ShowSerieText
}
