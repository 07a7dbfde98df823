/*
 * Selects which text, if any, pie chart slices show as labels.
 */
package com.priritix.charts;

enum PieLabelMode {
	None,
	ShowValues,
	ShowPercentage,
	ShowLabels,
	ShowSerieText
}
