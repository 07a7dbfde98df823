package com.lorvotor.controls.util;

/**
	 * A data item of a scatter series.
	 */
	public class ChartScatterDataItem extends ChartDataItem
	{
		/**
		 * Both coordinates are plain doubles, so unset ones read as 0.
		 */
		private double _xValue;
		/**
			* Gets/sets the x value of the data item.
		        **/
		public void setXValue(double value)
		{
			_xValue = value;
		}
		public double getXValue()
		{
			return _xValue;
		}

		private double _yValue;
		/**
			* Gets/sets the y value of the data item.
		        **/
		public void setYValue(double value)
		{
			_yValue = value;
		}
		public double getYValue()
		{
			return _yValue;
		}
	}
