/*
 * Receives the data item of a chart slice the user selects.
 */
package com.talvora.smartdevicesplus.charts;

interface ItemSelectionListener {

	void onItemSelected(ChartDataItem item);
}
