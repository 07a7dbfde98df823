/*
 * Mirrors an enumerable source into a local contents list and keeps registered columns and one
 * listener in step with it. setItemsSource detaches from the old source, copies the new one in
 * through attach and reports the whole list as inserted. Later collection changes arrive through
 * the proxy callbacks or handleCollectionChanged and go to the dataSource methods. Each of those
 * updates contents, the lazy item-to-position index and every column, then raises one event.
 * Columns are shared per key and reference counted, so repeated registrations of a property reuse
 * one column object.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class FastItemsSource implements IEnumerable, IFastItemsSource {
	/**
	 * Holds the callbacks that attach installs; detach clears them and drops the proxy.
	 */
	ItemSourceEventProxy itemsSourceEventProxy;

	public FastItemsSource() {
	}

	/**
	 * A single handler: setEvent replaces any earlier one rather than adding to it.
	 */
	public EventHandler__1<FastItemsSourceEventArgs> event = null;
	@Override
	public void setEvent(EventHandler__1<FastItemsSourceEventArgs> handler) {
		event = handler;
	}
	@Override
	public EventHandler__1<FastItemsSourceEventArgs> getEvent() {
		return event;
	}

	
	/**
	 * Reports a change covering count items starting at position. It does nothing when no handler
	 * is set.
	 */
	private void raiseDataSourceEvent(FastItemsSourceEventAction action, int position,
			int count) {
		if (this.getEvent()!=null)
		{
			this.getEvent().invoke(this, new FastItemsSourceEventArgs(action, position, count));
		}
	}

	private void raiseDataSourceEvent(int position, String propertyName) {
		if (this.getEvent()!=null)
		{
			this.getEvent().invoke(this, new FastItemsSourceEventArgs(position, propertyName));
		}
	}

	private IEnumerable itemsSource;

	/**
	 * Assigning the same reference returns early, so no detach, rebuild or event happens.
	 */
	public IEnumerable setItemsSource(IEnumerable value) {
		if (itemsSource == value) {
			return value;
		}
		this.detach();
		this.itemsSource = value;
		// Contents and index are emptied before attach. With a null source the list stays empty
		// and the INSERT event below reports a count of 0.
		this.getContents().clear();
		this.index = null;

		this.attach();

		// Columns hold per-row values, so each one is reset to match the rebuilt contents.
		IEnumerator__1<ColumnReference> en = this.columns.getValues().getEnumerator();

		while (en.moveNext()) {
			ColumnReference referencedColumn = en.getCurrent();
			referencedColumn.fastItemColumn.reset();
		}

		this.raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, 0, getContents().getCount());

		return value;
	}

	public IEnumerable getItemsSource() {
		return this.itemsSource;
	}

	/**
	 * Hook for subclasses; this version and the other attach and detach hooks below do nothing.
	 */
	protected void detachItemHandlers(IList contents) {

	}

	protected void detachCollectionHandler(IEnumerable source) {

	}

	/**
	 * Runs only while both a source and a proxy exist, so a second call does nothing.
	 */
	public void detach() {
		if (this.itemsSource != null && itemsSourceEventProxy != null) {
			this.detachCollectionHandler(this.itemsSource);

			this.detachItemHandlers(this.getContents());

			itemsSourceEventProxy.weakCollectionChanged = null;
			itemsSourceEventProxy.weakPropertyChanged = null;
			itemsSourceEventProxy = null;

		}
	}

	protected void attachCollectionHandler(IEnumerable source) {

	}

	protected void attachItemHandlers(IList contents) {
	}

	/**
	 * Appends every source item to contents in enumeration order and collects the same items
	 * separately, so attachItemHandlers sees only the items added by this call.
	 */
	protected void addAndAttachItemHandlers(IEnumerable source, List__1<Object> contents) {
		IEnumerator en = source.getEnumeratorObject();
		List__1<Object> added = new List__1<Object>(new TypeInfo(Object.class));
		while (en.moveNext()) {
			Object item = en.getCurrentObject();
			((List__1)contents).addObject(item);
			added.add(item);
			if (Caster.dynamicCast(item, INotifyPropertyChanged.class) != null) {
			}
		}
		this.attachItemHandlers(added);
	}

	/**
	 * Does nothing without a source. Otherwise it installs callbacks that send collection actions
	 * to the dataSource methods and property changes to dataSourceChange, then reloads contents
	 * from the source.
	 */
	public void attach() {
		if (this.itemsSource != null) {
			this.itemsSourceEventProxy = new ItemSourceEventProxy(this);

			// The callback calls through the FastItemsSource passed as its first argument. Actions
			// other than the four listed reach default and are ignored.
			this.itemsSourceEventProxy.weakCollectionChanged = new Action__3<FastItemsSource, Object, NotifyCollectionChangedEventArgs>() {
				@Override
				public void invoke(FastItemsSource fastItemsSource, Object sender, NotifyCollectionChangedEventArgs e) {

					switch (e.getAction()) {
					case ADD:
						fastItemsSource.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());

						break;
					case REMOVE:
						fastItemsSource.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
						break;
					case REPLACE:
						fastItemsSource.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e
								.getNewItems());

						break;
					case RESET:
						fastItemsSource.dataSourceReset();

						break;
					default:
						break;
					}
				}
			};

			this.itemsSourceEventProxy.weakPropertyChanged = new Action__3<FastItemsSource, Object, PropertyChangedEventArgs>() {
				@Override
				public void invoke(FastItemsSource fastItemsSource, Object sender, PropertyChangedEventArgs e) {
					fastItemsSource.dataSourceChange(sender, e.getPropertyName());
				}
			};

			this.attachCollectionHandler(this.itemsSource);
			// Clearing first means the copy below starts from an empty list and no stale index is
			// reused.
			this.getContents().clear();
			this.index = null;
			this.addAndAttachItemHandlers(this.itemsSource, this.getContents());
		}

	}

	/**
	 * The index is updated before contents grows because the shift loop reads contents at the old
	 * positions. Inserting x at 1 into [a, b, c] maps x to 1, then b to 2 and c to 3, and only
	 * after that is x inserted.
	 */
	protected void dataSourceAdd(int position, IList newItems) {
		this.attachItemHandlers(newItems);

		if (this.index != null) {
			for (int i = 0; i < newItems.getCount(); i++) {
				this.index.add(newItems.getItemObject(i), position + i);
			}

			for (int i = position; i < this.getContents().getCount(); i++) {
				this.index.setItem(this.getContents().inner[i], i + newItems.getCount());
			}
		}

		((List__1) this.getContents()).insertRange(position, Caster.genericDynamicCast(newItems,
				 new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Object.class) })));
		

		// Each column inserts the same number of rows at the same position, so its rows stay
		// aligned with contents.
		IEnumerator__1<ColumnReference> en = this.columns.getValues().getEnumerator();

		while (en.moveNext()) {
			ColumnReference referencedColumn = en.getCurrent();
			referencedColumn.fastItemColumn.insertRange(position, newItems.getCount());
		}

		this.raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, position, newItems.getCount());
	}

	/**
	 * Contents is shrunk first so the re-index loop sees final positions. Removing b at 1 from [a,
	 * b, c, d] leaves [a, c, d], drops b's entry, and maps c to 1 and d to 2.
	 */
	protected void dataSourceRemove(int position, IList oldItems) {
		this.detachItemHandlers(oldItems);

		this.getContents().removeRange(position, oldItems.getCount());

		if (this.index != null) {
			IEnumerator en = oldItems.getEnumeratorObject();

			while (en.moveNext()) {
				Object item = en.getCurrentObject();
				// An earlier occurrence of the same item keeps its entry.
				ByRefParam<Integer> slot = new ByRefParam<Integer>(0);
				if (this.index.tryGetValue(item, slot) && slot.value >= position) {
					this.index.removeKey(item);
				}
			}

			for (int i = position; i < this.getContents().getCount(); i++) {
				this.index.setItem(this.getContents().inner[i], i);
			}
		}

		IEnumerator__1<ColumnReference> en1 = this.columns.getValues().getEnumerator();

		while (en1.moveNext()) {
			ColumnReference referencedColumn = en1.getCurrent();
			referencedColumn.fastItemColumn.removeRange(position, oldItems.getCount());
		}

		this.raiseDataSourceEvent(FastItemsSourceEventAction.REMOVE, position, oldItems.getCount());
	}

	/**
	 * Overwrites contents in place, so the list length is unchanged. The event reports the count
	 * of oldItems as the affected range.
	 */
	protected void dataSourceReplace(int position, IList oldItems, IList newItems) {
		this.detachItemHandlers(oldItems);
		this.attachItemHandlers(newItems);

		for (int i = 0; i < newItems.getCount(); i++) {
			this.getContents().inner[position + i] = newItems.getItemObject(i);
		}

		if (this.index != null) {
			IEnumerator en = oldItems.getEnumeratorObject();

			while (en.moveNext()) {
				Object item = en.getCurrentObject();
				// Old items leave the index by key whatever slot they held, and the new items get
				// position + i.
				this.index.removeKey(item);
			}

			for (int i = 0; i < newItems.getCount(); i++) {
				this.index.add(newItems.getItemObject(i), position + i);
			}
		}

		IEnumerator__1<ColumnReference> en1 = this.columns.getValues().getEnumerator();

		while (en1.moveNext()) {
			ColumnReference referencedColumn = en1.getCurrent();
			referencedColumn.fastItemColumn.replaceRange(position, newItems.getCount());
		}

		this.raiseDataSourceEvent(FastItemsSourceEventAction.REPLACE, position, oldItems.getCount());
	}

	/**
	 * Rebuilds contents from itemsSource from scratch and resets every column. It then reports the
	 * full new list as one RESET range starting at 0.
	 */
	protected void dataSourceReset() {
		this.detachItemHandlers(this.getContents());
		this.getContents().clear();
		this.index = null;
		this.addAndAttachItemHandlers(this.itemsSource, this.getContents());

		IEnumerator__1<ColumnReference> en = this.columns.getValues().getEnumerator();

		while (en.moveNext()) {
			ColumnReference referencedColumn = en.getCurrent();
			referencedColumn.fastItemColumn.reset();
		}

		this.raiseDataSourceEvent(FastItemsSourceEventAction.RESET, 0, this.getContents().getCount());
	}

	/**
	 * Finds the changed item's row through indexOf and throws when the item is not in contents. A
	 * property can have a numeric or date column under its own name and an object column under the
	 * name plus "_object". Both keys are checked, and each column found refreshes that single row.
	 */
	protected void dataSourceChange(Object item, String propertyName) {
		ColumnReference columnReference = null;

		int position = this.indexOf(item);

		if (position == -1) {
			throw new ExtendedIllegalArgumentException("item");
		}

		ByRefParam<ColumnReference> value;
		boolean found = this.columns.tryGetValue(propertyName, value = new ByRefParam(columnReference)); columnReference = value.value;

		if (found) {
			columnReference.fastItemColumn.replaceRange(position, 1);
		}

		found = this.columns.tryGetValue(StringHelper.add(propertyName, "_object"), value = new ByRefParam(columnReference)); columnReference = value.value;

		if (found) {
			columnReference.fastItemColumn.replaceRange(position, 1);
		}

		this.raiseDataSourceEvent(position, propertyName);
	}

	// INTERFACE IFastItemsSource

	@Override
	public int getCount() {
		return this.getContents().getCount();
	}

	@Override
	public Object getItem(int n) {
		return this.getContents().inner[n];
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return this.getContents().getEnumerator();
	}

	public int getItem(Object item) {
		return this.indexOf(item);
	}

	@Override
	public int indexOf(Object item) {
		int ret = 0;

		// Builds the lookup on first use. Only the first occurrence of an item is kept, and i
		// counts every item, so positions match contents even when items repeat.
		if (this.index == null && this.getContents().getCount() > 0) {
			this.index = new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(Integer.class));

			int i = 0;

			IEnumerator__1<Object> en = this.getContents().getEnumerator();

			while (en.moveNext()) {
				Object o = en.getCurrent();

				if (!this.index.containsKey(o)) {
					this.index.add(o, i);
				}
				i++;
			}
		}

		// An empty contents list leaves the index unbuilt, so any lookup then returns -1.
		if (this.index == null) {
			return -1;
		}

		ByRefParam<Integer> value;
		boolean found = this.index.tryGetValue (item, value = new ByRefParam(ret));
        ret = value.value;

		if (found) {
			return ret;
		}

		return -1;
	}

	@Override
	public IFastItemColumn__1<Calendar> registerColumnDateTime(String propertyName) {
		IFastItemColumn__1<Calendar> fastItemColumn = null;

		// np = NOT PROVIDED
		String np = null;

		if (propertyName == np) {

		} else {
			ColumnReference columnReference = null;
		    ByRefParam<ColumnReference> value;
			boolean found = this.columns.tryGetValue(propertyName, value = new ByRefParam(columnReference)); columnReference = value.value;

			if (!found) {
				columnReference = new ColumnReference(new FastItemDateTimeColumn(this, propertyName));
				this.columns.add(propertyName, columnReference);
			}

			columnReference.setReferences(columnReference.getReferences()+1);
			fastItemColumn = (IFastItemColumn__1)Caster.genericDynamicCast(columnReference.fastItemColumn,
					 new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) }));
		}

		return fastItemColumn;
	}

	@Override
	public IFastItemColumn__1<Object> registerColumnObject(String propertyName) {
		IFastItemColumn__1<Object> fastItemColumn = null;

		String key = propertyName + "_object";
		// np = NOT PROVIDED
		String np = null;

		if (propertyName == np) {

		} else {
			ColumnReference columnReference = null;
			ByRefParam<ColumnReference> value;
		    boolean found = this.columns.tryGetValue(key, value = new ByRefParam(columnReference)); columnReference = value.value;

			if (!found) {
				columnReference = new ColumnReference(new FastItemObjectColumn(this, propertyName));
				this.columns.add(key, columnReference);
			}

			columnReference.setReferences(columnReference.getReferences()+1);
			fastItemColumn = (IFastItemColumn__1)Caster.genericDynamicCast(columnReference.fastItemColumn,
					 new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Object.class) }));
		}

		return fastItemColumn;
	}

	@Override
	public IFastItemColumn__1<Integer> registerColumnInt(String propertyName) {
		IFastItemColumn__1<Integer> fastItemColumn = null;

		// np = NOT PROVIDED
		String np = null;

		if (propertyName == np) {
			propertyName = "";
		}

		ColumnReference columnReference = null;
		ByRefParam<ColumnReference> value;
		boolean found = this.columns.tryGetValue(propertyName, value = new ByRefParam(columnReference)); columnReference = value.value;

		if (!found) {
			columnReference = new ColumnReference(new FastItemIntColumn(this, propertyName));
			this.columns.add(propertyName, columnReference);
		}

		columnReference.setReferences(columnReference.getReferences()+1);
		fastItemColumn = (IFastItemColumn__1)Caster.genericDynamicCast(columnReference.fastItemColumn,
				 new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Integer.class) }));

		return fastItemColumn;
	}

	@Override
	public IFastItemColumn__1<Double> registerColumn(String propertyName) {
		IFastItemColumn__1<Double> fastItemColumn = null;

		// np = NOT PROVIDED
		String np = null;

		if (propertyName == np) {
			propertyName = "";
		}

		ColumnReference columnReference = null;
		ByRefParam<ColumnReference> value;
		boolean found = this.columns.tryGetValue(propertyName, value = new ByRefParam(columnReference)); columnReference = value.value;

		if (!found) {
			columnReference = new ColumnReference(new FastItemColumn(this, propertyName));
			this.columns.add(propertyName, columnReference);
		}

		columnReference.setReferences(columnReference.getReferences()+1);
		fastItemColumn = (IFastItemColumn__1) Caster.genericDynamicCast(
				columnReference.fastItemColumn,
				 new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Double.class) }));

		return fastItemColumn;
	}

	@Override
	public void deregisterColumn(IFastItemColumnPropertyName fastItemColumn) {
		String propertyName = (fastItemColumn != null) ? fastItemColumn.getPropertyName() : null;
		String key = (String) propertyName;

		if (Caster.genericDynamicCast(fastItemColumn,
				  new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Object.class) })) != null) {
			key += "_object";
		}

		// np = NOT PROVIDED
		String np = null;

		if (propertyName == np) {

		} else {
			ColumnReference columnReference = null;
			ByRefParam<ColumnReference> value;
			boolean found = this.columns.tryGetValue(key, value = new ByRefParam(columnReference)); columnReference = value.value;

			if (found) {
				columnReference.setReferences(columnReference.getReferences()-1);

				if (columnReference.getReferences() == 0) {
					this.columns.removeKey(key);
				}
			}
		}
	}

	/**
	 * Maps a column key to its shared column and the number of registrations still holding it.
	 */
	private Dictionary__2<String, ColumnReference> columns = new Dictionary__2(new TypeInfo(String.class),
			 new TypeInfo(ColumnReference.class));

	/**
	 * Row positions used by the index, the columns and the events all refer to this list.
	 */
	private List__1<Object> contents = new List__1
		(new TypeInfo(Object.class));

	protected List__1<Object> getContents() { return this.contents; }

	public IList contentsAsIList() {
			return  (IList)getContents();

	}

	// item-to-position lookup, built lazily by indexOf
	private Dictionary__2<Object, Integer> index = null;

	/**
	 * Routes actions the same way as the callback installed by attach, for callers that deliver
	 * collection changes directly.
	 */
	@Override
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e) {
		switch (e.getAction()) {
		case ADD:
			this.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());

			break;
		case REMOVE:
			this.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
			break;
		case REPLACE:
			this.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());

			break;
		case RESET:
			this.dataSourceReset();

			break;
		default:
			break;
		}
	}
}
