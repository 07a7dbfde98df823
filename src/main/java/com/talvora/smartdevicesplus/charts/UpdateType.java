/*
 * Four update kinds, from a full update down to no changes.
 */
package com.talvora.smartdevicesplus.charts;

enum UpdateType {
	FullUpdate,
	CategoriesUpdate,
	ValuesUpdate,
	NoChanges
}
