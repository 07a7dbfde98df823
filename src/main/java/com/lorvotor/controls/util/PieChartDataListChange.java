package com.lorvotor.controls.util;

/**
	* Contains the data needed to update the data source via changes to the pie chart view.
    **/
	public class PieChartDataListChange
	{
		/**
		 * Initializes a new instance of the {@link PieChartDataListChange} class.
		 */
		public PieChartDataListChange() {
		
		}

		
		/**
		 * Left null until set; a null or unmatched type makes PieDataSource.updateDataSource do
		 * nothing.
		 */
		private DataListChangeType changeType;
		/**
			* Gets/sets the type of change made to the {@link PieChartView} object that should be applied to the data source.
		        **/
		public DataListChangeType getChangeType() {
			return changeType;
		}
		public void setChangeType(DataListChangeType value) {
			changeType = value;
		}

		
		/**
		 * First index for inserted items in ADD and in the second half of REPLACE.
		 */
		private int newStartingIndex;
		/**
			* Gets/sets the index to start the add operation.
		        **/
		public int getNewStartingIndex() {
			return newStartingIndex;
		}
		public void setNewStartingIndex(int value) {
			newStartingIndex = value;
		}

		
		/**
		 * Fixed index removed from repeatedly in REMOVE and REPLACE.
		 */
		private int oldStartingIndex;
		/**
			* Gets/sets the index to start the remove or replace operation.
		        **/
		public int getOldStartingIndex() {
			return oldStartingIndex;
		}
		public void setOldStartingIndex(int value) {
			oldStartingIndex = value;
		}

		
		/**
		 * Only its size is read, deciding how many items are removed.
		 */
		private PieDataSource oldItems;
		/**
			* Gets/sets a {@link PieDataSource} object to remove from the data source.
		        **/
		public PieDataSource getOldItems() {
			return oldItems;
		}
		public void setOldItems(PieDataSource value) {
			oldItems = value;
		}

		
		/**
		 * Inserted in order at consecutive indexes from getNewStartingIndex().
		 */
		private PieDataSource newItems;
		/**
			* Gets/sets a {@link PieDataSource} object to add to the data source.
		        **/
		public PieDataSource getNewItems() {
			return newItems;
		}
		public void setNewItems(PieDataSource value) {
			newItems = value;
		}

		
		 
	 }
