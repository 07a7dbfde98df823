package com.lorvotor.controls.util;

/**
	* An enumeration used to indicate the type of change made to a {@link ChartView} object that should be applied to a {@link Series} and/or {@link Axis} {@link DataSource} object.
	        **/
	public enum DataListChangeType
	{
		/**
			* Indicates that data has been added to the original collection.
		        **/
		ADD,
		/**
			* Indicates that the data in the original collection has been removed.
		        **/
		REMOVE,
		/**
			* Indicates that the data in the original collection has been replaced with something else.
		        **/
		REPLACE,
		/**
			* Indicates that all the data in the original collection has been removed.
		        **/
		RESET
	}
