package com.lorvotor.controls.util;

/**
	 * A data item of a category series (column, line, area ...).
	 */
	public class ChartAnchoredCategoryDataItem extends ChartDataItem
	{
		/**
		 * This is a plain double, so an unset value reads as 0.
		 */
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
