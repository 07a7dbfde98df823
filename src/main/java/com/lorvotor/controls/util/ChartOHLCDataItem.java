package com.lorvotor.controls.util;

/**
	 * A data item of a financial series: the high and low of a range item, with open, close and volume.
	 */
	public class ChartOHLCDataItem extends ChartHighLowDataItem
	{
		/**
		 * Open and close are stored as given, with no check against the inherited high and low.
		 */
		private double _open;
		/**
			* Gets/sets the open value of the data item.
		        **/
		public void setOpen(double value)
		{
			_open = value;
		}
		public double getOpen()
		{
			return _open;
		}

		private double _close;
		/**
			* Gets/sets the close value of the data item.
		        **/
		public void setClose(double value)
		{
			_close = value;
		}
		public double getClose()
		{
			return _close;
		}

		/**
		 * This is a double, so fractional volumes are kept.
		 */
		private double _volume;
		/**
			* Gets/sets the volume value of the data item.
		        **/
		public void setVolume(double value)
		{
			_volume = value;
		}
		public double getVolume()
		{
			return _volume;
		}
	}
