package com.lorvotor.controls.util;

/**
	 * A data item of a range series.
	 */
	public class ChartHighLowDataItem extends ChartDataItem
	{
		/**
		 * High and low are stored as given; nothing checks that high is at least low.
		 */
		private double _high;
		/**
			* Gets/sets the high value of the data item.
		        **/
		public void setHigh(double value)
		{
			_high = value;
		}
		public double getHigh()
		{
			return _high;
		}

		private double _low;
		/**
			* Gets/sets the low value of the data item.
		        **/
		public void setLow(double value)
		{
			_low = value;
		}
		public double getLow()
		{
			return _low;
		}
	}
