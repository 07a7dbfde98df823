package com.lorvotor.controls.util;

/**
	 * A data item of a category date time axis.
	 */
	public class ChartCategoryDateAxisDataItem extends ChartCategoryAxisDataItem
	{
		/**
		 * The Calendar is kept by reference, so later changes to it show here.
		 */
		private java.util.Calendar _date;
		/**
			* Gets/sets the date of the data item.
		        **/
		public void setDate(java.util.Calendar value)
		{
			_date = value;
		}
		public java.util.Calendar getDate()
		{
			return _date;
		}
	}
