package com.lorvotor.controls.util;

/**
	 * A data item of a radial series.
	 */
	public class ChartRadialDataItem extends ChartDataItem
	{
		private double _value;
		/**
			* Gets/sets the value of the data item.
		        **/
		public void setValue(double value)
		{
			_value = value;
		}
		public double getValue()
		{
			return _value;
		}
	}
