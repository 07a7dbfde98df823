package com.lorvotor.controls.util;

/**
	 * A data item of a bubble series.
	 */
	public class ChartBubbleDataItem extends ChartScatterDataItem
	{
		/**
		 * Radius and fill are plain doubles added to the scatter x and y; unset ones read as 0.
		 */
		private double _radius;
		/**
			* Gets/sets the radius value of the data item.
		        **/
		public void setRadius(double value)
		{
			_radius = value;
		}
		public double getRadius()
		{
			return _radius;
		}

		private double _fill;
		/**
			* Gets/sets the fill value of the data item.
		        **/
		public void setFill(double value)
		{
			_fill = value;
		}
		public double getFill()
		{
			return _fill;
		}
	}
