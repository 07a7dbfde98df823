package com.lorvotor.controls.util;

/**
	 * A class that represents a data item in a {@link PieDataSource} collection.
	 */
	public class PieChartDataItem
	{
		/**
		 * Plain holder with no notification; changes reach the view only through
		 * PieDataSource.updateItem or itemUpdated.
		 */
		private double _value;
		private String _label;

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
