package com.lorvotor.controls.util;

/**
	 * A data item of a category axis.
	 */
	public class ChartCategoryAxisDataItem extends ChartDataItem
	{
		/**
		 * This is null until set.
		 */
		private String _label;
		/**
			* Gets/sets the label of the data item.
		        **/
		public void setLabel(String value)
		{
			_label = value;
		}
		public String getLabel()
		{
			return _label;
		}
	}
