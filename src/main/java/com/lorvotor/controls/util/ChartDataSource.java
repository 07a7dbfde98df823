package com.lorvotor.controls.util;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.Series;
import com.lorvotor.controls.SeriesViewerBaseView;

import java.util.ArrayList;
import java.util.Calendar;

/**
	 * A collection of {@link ChartDataItem} objects used to add or remove entire arrays of points to a {@link Series} object.
	 */
	public class ChartDataSource extends ArrayList<ChartDataItem>
	{
		
		/**
		 * Never read or written by the code in this class.
		 */
		private SeriesViewerBaseView _viewer;
		

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartAnchoredCategoryDataItem} objects loaded with the values of each item in the array you provide.
		            * @param values An array of double values with which to populate the returned {@link ChartDataSource} object.
		            * @return A new {@link ChartDataSource} object filled with new {@link ChartAnchoredCategoryDataItem} objects loaded with the values of each item in the array you provide.
		        **/
		public static ChartDataSource getAnchoredCategoryDataSource(double[] values)
		{
			ChartDataSource dataSource = new ChartDataSource();
			// A null array yields an empty source rather than an exception.
			int count = 0;
			if (values != null)
			{
				count = values.length;
			}
			for (int i = 0; i < count; i++)
			{
				ChartAnchoredCategoryDataItem dataItem = new ChartAnchoredCategoryDataItem();
				if (values != null)
				{
					dataItem.setValue(values[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Updates an existing {@link ChartDataSource} object with a {@link ChartDataListChange} object.
		            * @param owningSeries The {@link Series} object that is owner of the {@link ChartDataSource}.
		            * @param change The {@link ChartDataListChange} object whose property values we want to apply to the {@link ChartDataSource} object.
		            * @param dataSource The {@link ChartDataSource} object that is affected by the {@link ChartDataListChange} object.
		        **/
		public static void updateDataSource(Series owningSeries, ChartDataListChange change, ChartDataSource dataSource)
		{
			// The change is applied in place and each step is reported to the viewer immediately,
			// so the viewer sees every intermediate index rather than one batch.
			if (change.getChangeType() == DataListChangeType.ADD)
			{
				int i = change.getNewStartingIndex();
				ChartDataSource newItems = change.getNewItems();
	
				for (int j = 0; j < newItems.size(); j++)
				{
					ChartDataItem newItem = newItems.get(j);
					// With start 3 and two new items, they land at 3 and 4; a start beyond the
					// current size throws IndexOutOfBoundsException.
					dataSource.add(i + j, newItem);
					// A series not yet attached to a viewer still gets its data updated, just
					// without notification.
					if (owningSeries.getSeriesViewer() != null)
					{
						owningSeries.getSeriesViewer().notifyInsertItem(dataSource, i + j, newItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.REMOVE)
			{
				int i = change.getOldStartingIndex();
				ChartDataSource oldItems = change.getOldItems();
	
				// Only the count of old items matters: with start 2 and three old items, whatever
				// sits at 2, 3 and 4 is removed.
				for (int j = 0; j < oldItems.size(); j++)
				{
					// Index i stays fixed because each removal shifts the next item down into slot
					// i.
					ChartDataItem oldItem = dataSource.get(i);
					dataSource.remove(i);
					if (owningSeries.getSeriesViewer() != null)
					{
						// The reported index is always i, matching the slot each item occupied at
						// the moment it was removed.
						owningSeries.getSeriesViewer().notifyRemoveItem(dataSource, i, oldItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.REPLACE)
			{
				int i = change.getOldStartingIndex();
				ChartDataSource oldItems = change.getOldItems();
	
				// All removals finish before any insertion, so getNewStartingIndex() refers to
				// positions after the old items are gone.
				for (int j = 0; j < oldItems.size(); j++)
				{
					ChartDataItem oldItem = dataSource.get(i);
					dataSource.remove(i);
					if (owningSeries.getSeriesViewer() != null)
					{
						owningSeries.getSeriesViewer().notifyRemoveItem(dataSource, i, oldItem);
					}
				}
				i = change.getNewStartingIndex();
				ChartDataSource newItems = change.getNewItems();
	
				for (int j = 0; j < newItems.size(); j++)
				{
					ChartDataItem newItem = newItems.get(j);
					dataSource.add(i + j, newItem);
					if (owningSeries.getSeriesViewer() != null)
					{
						owningSeries.getSeriesViewer().notifyInsertItem(dataSource, i + j, newItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.RESET)
			{
				// RESET empties the list and tells the viewer, like the other change types.
				dataSource.clear();
				if (owningSeries.getSeriesViewer() != null)
				{
					owningSeries.getSeriesViewer().notifyClearItems(dataSource);
				}
			}
		}

		/**
			* Updates a {@link ChartAnchoredCategoryDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} that owns the {@link ChartDataSource}.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartAnchoredCategoryDataItem} object we want to update.
		            * @param index The index of the {@link ChartAnchoredCategoryDataItem} object we want to update.
		            * @param value The new value to apply to the {@link ChartAnchoredCategoryDataItem} object we want to update.
		        **/
		public static void updateAnchoredCategoryItem(Series owningSeries, ChartDataSource dataSource, int index, double value)
		{
			// The cast throws ClassCastException if the item at index is not of the expected item
			// type.
			ChartAnchoredCategoryDataItem item = (ChartAnchoredCategoryDataItem)dataSource.get(index);
			item.setValue(value);
			// The item is changed in place, so the viewer is told about the new state; the index
			// must still be valid here.
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartAnchoredCategoryDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} that owns the {@link ChartDataSource}.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartAnchoredCategoryDataItem} we want to update.
		            * @param index The index of the {@link ChartAnchoredCategoryDataItem} object we want to update.
		            * @param value The new value assigned to the {@link ChartAnchoredCategoryDataItem} object we want to update.
		        **/
		public static void updateVerticalAnchoredCategoryItem(Series owningSeries, ChartDataSource dataSource, int index, double value)
		{
			ChartAnchoredCategoryDataItem item = (ChartAnchoredCategoryDataItem)dataSource.get(index);
			item.setValue(value);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartRadialDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} object that owns the {@link ChartDataSource} object whose {@link ChartRadialDataItem} object we want to update.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartRadialDataItem} object we want to update.
		            * @param index The index of the {@link ChartRadialDataItem} object we want to update.
		            * @param value The new value for the {@link ChartRadialDataItem} object we want to update.
		        **/
		public static void updateRadialItem(Series owningSeries, ChartDataSource dataSource, int index, double value)
		{
			ChartRadialDataItem item = (ChartRadialDataItem)dataSource.get(index);
			item.setValue(value);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartHighLowDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} object that owns the {@link ChartDataSource} object whose {@link ChartHighLowDataItem} we want to update.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartHighLowDataItem} we want to update.
		            * @param index The index of the {@link ChartHighLowDataItem} we want to update.
		            * @param highValue The new high value to assign to the {@link ChartHighLowDataItem} we want to update.
		            * @param lowValue The new low value to assign to the {@link ChartHighLowDataItem} we want to update.
		        **/
		public static void updateHighLowItem(Series owningSeries, ChartDataSource dataSource, int index, double highValue, double lowValue)
		{
			ChartHighLowDataItem item = (ChartHighLowDataItem)dataSource.get(index);
			item.setHigh(highValue);
			item.setLow(lowValue);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartScatterDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} object that owns the {@link ChartDataSource} object whose {@link ChartScatterDataItem} we want to update.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartScatterDataItem} we want to update.
		            * @param index The index of the {@link ChartScatterDataItem} we want to update.
		            * @param xValue The new x value to assign to the {@link ChartScatterDataItem} we want to update.
		            * @param yValue The new y value to assign to the {@link ChartScatterDataItem} we want to update.
		        **/
		public static void updateScatterItem(Series owningSeries, ChartDataSource dataSource, int index, double xValue, double yValue)
		{
			ChartScatterDataItem item = (ChartScatterDataItem)dataSource.get(index);
			item.setXValue(xValue);
			item.setYValue(yValue);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartBubbleDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} object that owns the {@link ChartDataSource} we want to update.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartBubbleDataItem} we want to update.
		            * @param index The index of the {@link ChartBubbleDataItem} we want to update.
		            * @param xValue The new x value to assign to the {@link ChartBubbleDataItem} we want to update.
		            * @param yValue The new y value to assign to the {@link ChartBubbleDataItem} we want to update.
		            * @param radiusValue The new radius value to assign to the {@link ChartBubbleDataItem} we want to update.
		            * @param fillValue The new fill value to assign to the {@link ChartBubbleDataItem} we want to update.
		        **/
		public static void updateBubbleItem(Series owningSeries, ChartDataSource dataSource, int index, double xValue, double yValue, double radiusValue, double fillValue)
		{
			ChartBubbleDataItem item = (ChartBubbleDataItem)dataSource.get(index);
			item.setXValue(xValue);
			item.setYValue(yValue);
			item.setRadius(radiusValue);
			item.setFill(fillValue);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartPolarDataItem} object in a {@link ChartDataSource} object and notifies the UI of the change.
		            * @param owningSeries The {@link Series} object that owns the {@link ChartDataSource} whose {@link ChartPolarDataItem} we want to update.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartPolarDataItem} we want to update.
		            * @param index The index of the {@link ChartPolarDataItem} we want to update.
		            * @param angleValue The new angle value to assign to the {@link ChartPolarDataItem} we want to update.
		            * @param radiusValue The new radius value to assign to the {@link ChartPolarDataItem} we want to update.
		        **/
		public static void updatePolarItem(Series owningSeries, ChartDataSource dataSource, int index, double angleValue, double radiusValue)
		{
			ChartPolarDataItem item = (ChartPolarDataItem)dataSource.get(index);
			item.setAngle(angleValue);
			item.setRadius(radiusValue);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartOHLCDataItem} object in a {@link ChartDataSource} object and notifies the UI of the update.
		            * @param owningSeries The {@link Series} object that owns the {@link ChartDataSource} whose {@link ChartOHLCDataItem} we want to update.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartOHLCDataItem} we want to update.
		            * @param index The index of the {@link ChartOHLCDataItem} we want to update.
		            * @param openValue The new open value to assign to the {@link ChartOHLCDataItem} we want to update.
		            * @param highValue The new high value to assign to the {@link ChartOHLCDataItem} we want to update.
		            * @param lowValue The new low value to assign to the {@link ChartOHLCDataItem} we want to update.
		            * @param closeValue The new close value to assign to the {@link ChartOHLCDataItem} we want to update.
		            * @param volumeValue The new volume value to assign to the {@link ChartOHLCDataItem} we want to update.
		        **/
		public static void updateOHLCItem(Series owningSeries, ChartDataSource dataSource, int index, double openValue, double highValue, double lowValue, double closeValue, double volumeValue)
		{
			ChartOHLCDataItem item = (ChartOHLCDataItem)dataSource.get(index);
			item.setOpen(openValue);
			item.setHigh(highValue);
			item.setLow(lowValue);
			item.setClose(closeValue);
			item.setVolume(volumeValue);
			itemUpdated(owningSeries, index, dataSource);
		}

		/**
			* Updates a {@link ChartCategoryAxisDataItem} object in a {@link ChartDataSource} object and notifies the UI of changes.
		            * @param owningAxis The {@link Axis} object to which the {@link ChartDataSource} object is assigned.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartCategoryAxisDataItem} we want to update.
		            * @param index The index of the {@link ChartCategoryAxisDataItem} we want to update.
		            * @param label The new label value to assign to the {@link ChartCategoryAxisDataItem} we want to update.
		        **/
		public static void updateCategoryAxisItem(Axis owningAxis, ChartDataSource dataSource, int index, String label)
		{
			ChartCategoryAxisDataItem item = (ChartCategoryAxisDataItem)dataSource.get(index);
			item.setLabel(label);
			axisItemUpdated(owningAxis, index, dataSource);
		}

		/**
			* Updates a {@link ChartCategoryDateAxisDataItem} in a {@link ChartDataSource} object and notifies the UI of that change.
		            * @param owningAxis The {@link Axis} object that holds the <b>ChartDataSource</b>.
		            * @param dataSource The {@link ChartDataSource} object whose {@link ChartCategoryDateAxisDataItem} we want to update.
		            * @param index The index of the {@link ChartCategoryDateAxisDataItem} we want to update.
		            * @param label The new label value to assign to the {@link ChartCategoryDateAxisDataItem} we want to update.
		            * @param date The new date value to assign to the {@link ChartCategoryDateAxisDataItem} we want to update.
		        **/
		public static void updateCategoryDateAxisItem(Axis owningAxis, ChartDataSource dataSource, int index, String label, long date)
		{
			ChartCategoryDateAxisDataItem item = (ChartCategoryDateAxisDataItem)dataSource.get(index);
			item.setLabel(label);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(date);
			item.setDate(c);
			axisItemUpdated(owningAxis, index, dataSource);
		}

		/**
			* Updates a {@link ChartDataItem} object whose {@link Series} owner uses it to plot points on itself.
		            * @param owningSeries The {@link Series} object that uses the {@link ChartDataItem} object that we want to update.
		            * @param itemIndex The index of the {@link ChartDataItem} object we want to update.
		        **/
		public static void itemUpdated(Series owningSeries, int itemIndex, ChartDataSource dataSource)
		{
			// The same object is passed as both old and new item, since the item was mutated
			// rather than swapped.
			if (owningSeries.getSeriesViewer() != null)
			{
				owningSeries.getSeriesViewer().notifySetItem(dataSource, itemIndex, dataSource.get(itemIndex),dataSource.get(itemIndex));
			}
		}

		/**
			* Updates a {@link ChartDataItem} object whose {@link Axis} owner uses it to display values on itself.
		            * @param owningAxis The {@link Axis} object that uses the {@link ChartDataItem} object that we want to update.
		            * @param itemIndex The index of the {@link ChartDataItem} object that we want to update.
		        **/
		public static void axisItemUpdated(Axis owningAxis, int itemIndex, ChartDataSource dataSource)
		{
			// Without a viewer the axis item keeps its new values but nothing is redrawn here.
			if (owningAxis.getSeriesViewer() != null)
			{
				owningAxis.getSeriesViewer().notifySetItem(dataSource, itemIndex, dataSource.get(itemIndex),dataSource.get(itemIndex));
			}
		}

		/**
			* Gets the index of itemToLookUp from a {@link ChartDataSource} object.
		            * @param dataSource The {@link ChartDataSource} object that contains the {@link ChartDataItem} object we want to find.
		            * @param itemToLookUp The {@link ChartDataItem} object whose index we want to find.
		            * @return An int containing the index of an item in a {@link ChartDataSource} object.
		        **/
		public static int getItemIndex( ChartDataSource dataSource, Object itemToLookUp)
		{
			// Returns -1 when the item is absent; lookup uses equals, so with the default equals
			// only the same instance matches.
			return dataSource.indexOf(itemToLookUp);
		}

		/**
			* Updates an existing {@link ChartDataSource} object with a {@link ChartDataListChange} object.
		            * @param owningAxis The {@link Axis} object that is owner of the {@link ChartDataSource}.
		            * @param change The {@link ChartDataListChange} object whose property values we want to apply to the {@link ChartDataSource} object.
		            * @param dataSource The {@link ChartDataSource} object that is affected by the {@link ChartDataListChange} object.
		        **/
		public static void updateAxisDataSource(Axis owningAxis, ChartDataListChange change, ChartDataSource dataSource)
		{
			// Mirrors updateDataSource but notifies through the axis's viewer instead of a
			// series's.
			if (change.getChangeType() == DataListChangeType.ADD)
			{
				int i = change.getNewStartingIndex();
				ChartDataSource newItems = change.getNewItems();
	
				for (int j = 0; j < newItems.size(); j++)
				{
					ChartDataItem newItem = newItems.get(j);
					dataSource.add(i + j, newItem);
					if (owningAxis.getSeriesViewer() != null)
					{
						owningAxis.getSeriesViewer().notifyInsertItem(dataSource,i + j, newItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.REMOVE)
			{
				int i = change.getOldStartingIndex();
				ChartDataSource oldItems = change.getOldItems();
	
				// The slot stays at the old starting index because each removal shifts the rest
				// down.
				for (int j = 0; j < oldItems.size(); j++)
				{
					ChartDataItem oldItem = dataSource.get(i);
					dataSource.remove(i);
					if (owningAxis.getSeriesViewer() != null)
					{
						owningAxis.getSeriesViewer().notifyRemoveItem(dataSource, i, oldItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.REPLACE)
			{
				int i = change.getOldStartingIndex();
				ChartDataSource oldItems = change.getOldItems();
	
				for (int j = 0; j < oldItems.size(); j++)
				{
					ChartDataItem oldItem = dataSource.get(i);
					dataSource.remove(i);
					if (owningAxis.getSeriesViewer() != null)
					{
						owningAxis.getSeriesViewer().notifyRemoveItem(dataSource, i, oldItem);
					}
				}
				// The new starting index is applied to the list after all old items are gone.
				i = change.getNewStartingIndex();
				ChartDataSource newItems = change.getNewItems();
	
				for (int j = 0; j < newItems.size(); j++)
				{
					ChartDataItem newItem = newItems.get(j);
					dataSource.add(i + j, newItem);
					if (owningAxis.getSeriesViewer() != null)
					{
						owningAxis.getSeriesViewer().notifyInsertItem(dataSource, i + j, newItem);
					}
				}
			}
			else if (change.getChangeType() == DataListChangeType.RESET)
			{
				// Clears the axis data and tells the viewer, like the other change types.
				dataSource.clear();
				if (owningAxis.getSeriesViewer() != null)
				{
					owningAxis.getSeriesViewer().notifyClearItems(dataSource);
				}
			}
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartBubbleDataItem} objects loaded with the values of the arrays you provide.
		            * @param xValues An array of double values with which to populate each new {@link ChartBubbleDataItem} object's x value.
		            * @param yValues An array of double values with which to populate each new {@link ChartBubbleDataItem} object's y value.
		            * @param radiusValues An array of double values with which to populate each new {@link ChartBubbleDataItem} object's radius value.
		            * @param fillValues An array of double values with which to populate each new {@link ChartBubbleDataItem} object's fill value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartBubbleDataItem} objects loaded with the values of the arrays you provide.
		        **/
		public static ChartDataSource getBubbleDataSource(double[] xValues, double[] yValues, double[] radiusValues, double[] fillValues)
		{
			ChartDataSource dataSource = new ChartDataSource();
			// The count is the longest non-null array, so a shorter non-null array throws
			// ArrayIndexOutOfBoundsException; null arrays leave that field unset.
			int count = 0;
			if (xValues != null)
			{
				count = Math.max(count, xValues.length);
			}
			if (yValues != null)
			{
				count = Math.max(count, yValues.length);
			}
			if (radiusValues != null)
			{
				count = Math.max(count, radiusValues.length);
			}
			if (fillValues != null)
			{
				count = Math.max(count, fillValues.length);
			}
			for (int i = 0; i < count; i++)
			{
				ChartBubbleDataItem dataItem = new ChartBubbleDataItem();
				// Each array is checked separately because any of them may be null while others
				// supply the count.
				if (xValues != null)
				{
					dataItem.setXValue(xValues[i]);
				}
				if (yValues != null)
				{
					dataItem.setYValue(yValues[i]);
				}
				if (radiusValues != null)
				{
					dataItem.setRadius(radiusValues[i]);
				}
				if (fillValues != null)
				{
					dataItem.setFill(fillValues[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartCategoryAxisDataItem} objects loaded with the values of the array you provide.
		            * @param labels An array of string values with which to populate each new {@link ChartCategoryAxisDataItem} object's label value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartCategoryAxisDataItem} objects loaded with the values of the array you provide.
		        **/
		public static ChartDataSource getCategoryAxisDataSource(String[] labels)
		{
			ChartDataSource dataSource = new ChartDataSource();
			int count = 0;
			if (labels != null)
			{
				count = labels.length;
			}
			for (int i = 0; i < count; i++)
			{
				ChartCategoryAxisDataItem dataItem = new ChartCategoryAxisDataItem();
				if (labels != null)
				{
					dataItem.setLabel(labels[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartCategoryDateAxisDataItem} objects loaded with the label values and dates of the arrays you provide.
		            * @param labels An array of string values with which to populate each new {@link ChartCategoryDateAxisDataItem} object label.
		            * @param dates An array of long values with which to populate each new {@link ChartCategoryDateAxisDataItem} object's date value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartCategoryDateAxisDataItem} objects loaded with the label values and dates of the arrays you provide.
		        **/
		public static ChartDataSource getCategoryDateAxisDataSource(String[] labels, long[] dates)
		{
			ChartDataSource dataSource = new ChartDataSource();
			// With 4 labels and 6 dates, count is 6 and reading labels[4] throws; the arrays must
			// be null or equal in length.
			int count = 0;
			if (labels != null)
			{
				count = labels.length;
			}
			if (dates != null)
			{
				count = Math.max(count, dates.length);
			}
			for (int i = 0; i < count; i++)
			{
				ChartCategoryDateAxisDataItem dataItem = new ChartCategoryDateAxisDataItem();
				if (labels != null)
				{
					dataItem.setLabel(labels[i]);
				}
				if (dates != null)
				{
					// A fresh Calendar per item keeps the items from sharing one mutable date;
					// millis are epoch-based and read in the default time zone.
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(dates[i]);
					dataItem.setDate(c);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartHighLowDataItem} objects loaded with the high and low values of the arrays you provide.
		            * @param highValues An array of double values with which to populate each new {@link ChartHighLowDataItem} object's high value.
		            * @param lowValues An array of double values with which to populate each new {@link ChartHighLowDataItem} object's low value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartHighLowDataItem} objects loaded with the high and low values of the arrays you provide.
		        **/
		public static ChartDataSource getHighLowDataSource(double[] highValues, double[] lowValues)
		{
			ChartDataSource dataSource = new ChartDataSource();
			int count = 0;
			// As with the other builders, arrays must be null or as long as the longest one.
			if (highValues != null)
			{
				count = highValues.length;
			}
			if (lowValues != null)
			{
				count = Math.max(count, lowValues.length);
			}
			for (int i = 0; i < count; i++)
			{
				ChartHighLowDataItem dataItem = new ChartHighLowDataItem();
				if (lowValues != null)
				{
					dataItem.setLow(lowValues[i]);
				}
				if (highValues != null)
				{
					dataItem.setHigh(highValues[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartOHLCDataItem} objects loaded with the open, high, low, close, and volume values of the arrays you provide.
		            * @param openValues An array of double values with which to populate each new {@link ChartOHLCDataItem} object's open value.
		            * @param highValues An array of double values with which to populate each new {@link ChartOHLCDataItem} object's high value.
		            * @param lowValues An array of double values with which to populate each new {@link ChartOHLCDataItem} object's low value.
		            * @param closeValues An array of double values with which to populate each new {@link ChartOHLCDataItem} object's close value.
		            * @param volumeValues An array of double values with which to populate each new {@link ChartOHLCDataItem} object's volume value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartOHLCDataItem} objects loaded with the open, high, low, close, and volume values of the arrays you provide.
		        **/
		public static ChartDataSource getOHLCDataSource(double[] openValues, double[] highValues, double[] lowValues, double[] closeValues, double[] volumeValues)
		{
			ChartDataSource dataSource = new ChartDataSource();
			// Count is the longest of the five arrays; any non-null array shorter than that throws
			// during the loop.
			int count = 0;
			if (openValues != null)
			{
				count = openValues.length;
			}
			if (highValues != null)
			{
				count = Math.max(count, highValues.length);
			}
			if (lowValues != null)
			{
				count = Math.max(count, lowValues.length);
			}
			if (closeValues != null)
			{
				count = Math.max(count, closeValues.length);
			}
			if (volumeValues != null)
			{
				count = Math.max(count, volumeValues.length);
			}
			for (int i = 0; i < count; i++)
			{
				ChartOHLCDataItem dataItem = new ChartOHLCDataItem();
				if (openValues != null)
				{
					dataItem.setOpen(openValues[i]);
				}
				if (highValues != null)
				{
					dataItem.setHigh(highValues[i]);
				}
				if (lowValues != null)
				{
					dataItem.setLow(lowValues[i]);
				}
				if (closeValues != null)
				{
					dataItem.setClose(closeValues[i]);
				}
				if (volumeValues != null)
				{
					dataItem.setVolume(volumeValues[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartPolarDataItem} objects loaded with the angle, and radius values of the arrays you provide.
		            * @param angleValues An array of double values with which to populate each new {@link ChartPolarDataItem} object's angle value.
		            * @param radiusValues An array of double values with which to populate each new {@link ChartPolarDataItem} object's radius value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartPolarDataItem} objects loaded with the angle, and radius values of the arrays you provide.
		        **/
		public static ChartDataSource getPolarDataSource(double[] angleValues, double[] radiusValues)
		{
			ChartDataSource dataSource = new ChartDataSource();
			int count = 0;
			// A null angle or radius array leaves that field unset on every item.
			if (angleValues != null)
			{
				count = angleValues.length;
			}
			if (radiusValues != null)
			{
				count = Math.max(count, radiusValues.length);
			}
			for (int i = 0; i < count; i++)
			{
				ChartPolarDataItem dataItem = new ChartPolarDataItem();
				if (angleValues != null)
				{
					dataItem.setAngle(angleValues[i]);
				}
				if (radiusValues != null)
				{
					dataItem.setRadius(radiusValues[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartRadialDataItem} objects loaded with the values of the array you provide.
		            * @param values An array of double values with which to populate each new {@link ChartRadialDataItem} object's value.
		            * @return A new  {@link ChartDataSource} object filled with new {@link ChartRadialDataItem} objects loaded with the values of the array you provide.
		        **/
		public static ChartDataSource getRadiusDataSource(double[] values)
		{
			ChartDataSource dataSource = new ChartDataSource();
			int count = 0;
			if (values != null)
			{
				count = values.length;
			}
			for (int i = 0; i < count; i++)
			{
				ChartRadialDataItem dataItem = new ChartRadialDataItem();
				if (values != null)
				{
					dataItem.setValue(values[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		/**
			* Returns a new {@link ChartDataSource} object filled with new {@link ChartScatterDataItem} objects loaded with the x and y values of the arrays you provide.
		            * @param xValues An array of double values with which to populate each new {@link ChartScatterDataItem} object's x value.
		            * @param yValues An array of double values with which to populate each new {@link ChartScatterDataItem} object's y value.
		            * @return A new {@link ChartDataSource} object filled with new {@link ChartScatterDataItem} objects loaded with the x and y values of the arrays you provide.
		        **/
		public static ChartDataSource getScatterDataSource(double[] xValues, double[] yValues)
		{
			ChartDataSource dataSource = new ChartDataSource();
			int count = 0;
			// Arrays must be null or equal in length, else indexing a shorter one throws.
			if (xValues != null)
			{
				count = xValues.length;
			}
			if (yValues != null)
			{
				count = Math.max(count, yValues.length);
			}
			for (int i = 0; i < count; i++)
			{
				ChartScatterDataItem dataItem = new ChartScatterDataItem();
				if (xValues != null)
				{
					dataItem.setXValue(xValues[i]);
				}
				if (yValues != null)
				{
					dataItem.setYValue(yValues[i]);
				}
				dataSource.add(dataItem);
			}
			return dataSource;
		}

		
	 }
