package com.lorvotor.controls.util;

/**
	 * A data item of a financial series.
	 */
	public class ChartOHLCDataItem extends ChartDataItem
	{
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
