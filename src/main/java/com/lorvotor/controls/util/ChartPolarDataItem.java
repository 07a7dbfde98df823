package com.lorvotor.controls.util;

/**
	 * A data item of a polar series.
	 */
	public class ChartPolarDataItem extends ChartDataItem
	{
		/**
		 * It is stored as given, with no wrapping into one turn.
		 */
		private double _angle;
		/**
			* Gets/sets the angle value of the data item.
		        **/
		public void setAngle(double value)
		{
			_angle = value;
		}
		public double getAngle()
		{
			return _angle;
		}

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
	}
