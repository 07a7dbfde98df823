package com.lorvotor.controls.util;

/**
	* Contains the data needed to update the data source via changes to the chart view.
    **/
	public class ChartDataListChange
	{
		/**
		 * Initializes a new instance of the {@link ChartDataListChange} class.
		 */
		public ChartDataListChange() {
		
		}

		
		/**
		 * Left null until set; updateDataSource compares it against each constant in turn, so a
		 * null or unmatched type makes the update do nothing.
		 */
		private DataListChangeType changeType;
		/**
			* Gets/sets the type of change made to the {@link ChartView} object that should be applied to the chart's {@link Series} and/or {@link Axis} {@link DataSource} object.
		        **/
		public DataListChangeType getChangeType() {
			return changeType;
		}
		public void setChangeType(DataListChangeType value) {
			changeType = value;
		}

		
		/**
		 * Used by ADD and by the insert half of REPLACE as the index of the first new item; each
		 * further item goes one slot later.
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
		 * Used by REMOVE and REPLACE as the fixed index removed from repeatedly, since each
		 * removal shifts the later items down.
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
		 * Only the size of this collection is read when applying a change; its items are never
		 * compared with the ones actually removed.
		 */
		private ChartDataSource oldItems;
		/**
			* Gets/sets a {@link ChartDataSource}  object to remove from the {@link Series} or {@link Axis} {@link DataSource}  object.
		        **/
		public ChartDataSource getOldItems() {
			return oldItems;
		}
		public void setOldItems(ChartDataSource value) {
			oldItems = value;
		}

		
		/**
		 * Inserted in order, so item j lands at getNewStartingIndex() + j; must be set for ADD and
		 * REPLACE or the update throws.
		 */
		private ChartDataSource newItems;
		/**
			* Gets/sets a {@link ChartDataSource}  object to add to the {@link Series} or {@link Axis} {@link DataSource}  object.
		        **/
		public ChartDataSource getNewItems() {
			return newItems;
		}
		public void setNewItems(ChartDataSource value) {
			newItems = value;
		}

		
		 
	 }
