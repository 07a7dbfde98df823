package com.lorvotor.controls.util;

import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.SeriesViewerBaseView;

import java.util.ArrayList;

/**
	 * A collection of {@link PieChartDataItem} objects used as the data of a {@link PieChartView}.
	 */
	public class PieDataSource extends ArrayList<PieChartDataItem>
	{
		
		/**
		 * Never read or written by the code in this class.
		 */
		private SeriesViewerBaseView _viewer;
		

		/**
			* Returns a new {@link PieDataSource} object filled with new {@link PieChartDataItem} objects loaded with the labels and values of the arrays you provide.
		            * @param labels An array of string values to assign to each {@link PieChartDataItem}.
		            * @param values An array of double values to assign to each {@link PieChartDataItem}.
		            * @return A new {@link PieDataSource} object filled with new {@link PieChartDataItem} objects loaded with the labels and values of the arrays you provide.
		        **/
		public static PieDataSource getPieDataSource(String[] labels, double[] values)
		{
			PieDataSource dataSource = new PieDataSource();
			// Only values decide the count, so a null or shorter values array limits the items; a
			// non-null labels array shorter than values throws.
			int count = 0;
			if (values != null)
			{
				count = values.length;
			}
			for (int i = 0; i < count; i++)
			{
				PieChartDataItem dataItem = new PieChartDataItem();
				if (labels != null)
				{
					dataItem.setLabel(labels[i]);
				}
				if (values != null)
				{
					dataItem.setValue(values[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Updates an existing {@link PieDataSource} object with a {@link PieChartDataListChange} object.
		            * @param owner The {@link PieChartView} object that owns the {@link PieDataSource}.
		            * @param change The {@link PieChartDataListChange} object whose property values we want to apply to the {@link PieDataSource} object.
		            * @param dataSource The {@link PieDataSource} object that is affected by the {@link PieChartDataListChange} object.
		        **/
		public static void updateDataSource(PieChartView owner,  PieChartDataListChange change, PieDataSource dataSource)
		{
			// Unlike the chart version, the owner itself is notified and may be null, in which
			// case the list changes silently.
			if (change.getChangeType() == DataListChangeType.ADD)
			{
				int i = change.getNewStartingIndex();
				PieDataSource newItems = change.getNewItems();

				for (int j = 0; j < newItems.size(); j++)
				{
					PieChartDataItem newItem = newItems.get(j);
					dataSource.add(i + j, newItem);
					if (owner != null)
					{
						owner.notifyInsertItem(dataSource, i + j, newItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.REMOVE)
			{
				int i = change.getOldStartingIndex();
				PieDataSource oldItems = change.getOldItems();

				// Removes at the same index each time because later items shift down; only the old
				// item count is used.
				for (int j = 0; j < oldItems.size(); j++)
				{
					PieChartDataItem oldItem = dataSource.get(i);
					dataSource.remove(i);
					if (owner != null)
					{
						owner.notifyRemoveItem(dataSource, i, oldItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.REPLACE)
			{
				int i = change.getOldStartingIndex();
				PieDataSource oldItems = change.getOldItems();

				// Removals complete before insertions, so the new starting index refers to the
				// shortened list.
				for (int j = 0; j < oldItems.size(); j++)
				{
					PieChartDataItem oldItem = dataSource.get(i);
					dataSource.remove(i);
					if (owner != null)
					{
						owner.notifyRemoveItem(dataSource, i, oldItem);
					}
				}
				i = change.getNewStartingIndex();
				PieDataSource newItems = change.getNewItems();

				for (int j = 0; j < newItems.size(); j++)
				{
					PieChartDataItem newItem = newItems.get(j);
					dataSource.add(i + j, newItem);
					if (owner != null)
					{
						owner.notifyInsertItem(dataSource, i + j, newItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.RESET)
			{
				// RESET clears without notifying the owner.
				dataSource.clear();
			}
		}

		/**
			* Updates the value of a {@link PieChartDataItem} object in a {@link PieDataSource} object.
		            * @param owner The {@link PieChartView} the {@link PieChartDataItem} object notifies of the change.
		            * @param dataSource The {@link PieDataSource} object that contains the {@link PieChartDataItem} object.
		            * @param index The index of the {@link PieChartDataItem} object for which we want to set the value.
		            * @param label The new label to assign to the {@link PieChartDataItem} object.
		            * @param value The new value to assign to the {@link PieChartDataItem} object.
		        **/
		public static void updateItem(PieChartView owner,  PieDataSource dataSource, int index, String label, double value)
		{
			PieChartDataItem item = dataSource.get(index);
			item.setLabel(label);
			item.setValue(value);
			itemUpdated(owner, index, dataSource);
		}

		/**
			* Notifies the {@link PieChartView} that owns the {@link PieDataSource} that one of the data items in its collection has been updated.
		            * @param owner The {@link PieChartView} object that owns the {@link PieDataSource} with the updated {@link PieChartDataItem}.
		            * @param itemIndex The index of the updated {@link PieChartDataItem} object.
		        **/
		public static void itemUpdated(PieChartView owner, int itemIndex, PieDataSource dataSource)
		{
			if (owner != null)
			{
				// The same mutated item is passed as both old and new value.
				owner.notifySetItem(dataSource, itemIndex, dataSource.get(itemIndex), dataSource.get(itemIndex));
			}
		}

		/**
			* Gets the index of itemToLookUp from a {@link PieDataSource} object.
		            * @param dataSource The {@link PieDataSource} object that contains the {@link PieChartDataItem} object we want to find.
		            * @param itemToLookUp The {@link PieChartDataItem} object whose index we want to find.
		            * @return An int containing the index of an item in a {@link PieDataSource} object.
		        **/
		public static int getItemIndex( PieDataSource dataSource, Object itemToLookUp)
		{
			// Returns -1 if the item is absent; matching uses equals.
			return dataSource.indexOf(itemToLookUp);
		}

		
	 }
