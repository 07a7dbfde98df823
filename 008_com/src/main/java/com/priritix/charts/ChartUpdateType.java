package com.priritix.charts;

/**
 * How a chart's data changed since its last draw; NoChanges turns off the transition-in animation.
 */
enum ChartUpdateType {
	FullUpdate,
	CategoriesUpdate,
	ValuesUpdate,
	NoChanges
}
