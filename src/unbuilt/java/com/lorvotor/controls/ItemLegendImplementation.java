/*
 * Implements an item legend whose children are UI elements, each tagged with a DataContext that
 * names the series it came from. The constructor hooks the children collection so that adds and
 * removes there are mirrored into the ItemLegendViewImplementation stored by onViewCreated; that
 * view must exist before the children change. The create and render methods first remove the host
 * series' existing entries. They then add new ones whose context the view does not already
 * contain, either at the end or, for the insert variant, where the host's old entries stood.
 */
package com.lorvotor.controls;

/** 
 * @hidden 
 */
class ItemLegendImplementation extends LegendBaseImplementation 
{
	/**
	 * Set in onViewCreated; the collection handler and containsContext both reach it through
	 * getItemView.
	 */
	private ItemLegendViewImplementation _itemView;

	@Override
	public LegendBaseView createView()
	{
		return new ItemLegendViewImplementation(this);
	}

	@Override
	public void onViewCreated(LegendBaseView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view being the one createView produced.
		setItemView((ItemLegendViewImplementation)view);
	}
	
	

	public ItemLegendViewImplementation setItemView(ItemLegendViewImplementation value) { return _itemView = value; }
	public ItemLegendViewImplementation getItemView() { return _itemView; }
	

	/**
	 * These fields let the anonymous handler record the item being processed; after a change event
	 * they hold the last item seen.
	 */
	class InitCapture
	{
		public Object removedItem;
		public Object addedItem;
	}
	
	public ItemLegendImplementation()
	{
		final InitCapture capture = new InitCapture();
		setDefaultStyleKey(ItemLegendImplementation.class);
		
		((ObservableCollection__1)getChildren()).setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(getChildren().getCollectionChanged(), new NotifyCollectionChangedEventHandler()
		{
			public void invoke(Object o, NotifyCollectionChangedEventArgs e)
			{
				IEnumerator en;
				// Old items are removed from the view before new ones are added, so an event
				// carrying both swaps the visuals in that order.
				if (e.getOldItems() != null)
				{
					en = e.getOldItems().getEnumeratorObject();
					while (en.moveNext())
					{
						capture.removedItem = en.getCurrentObject();
						getItemView().removeItemVisual(capture.removedItem);
					}
				}
				
				if (e.getNewItems() != null)
				{
					en = e.getNewItems().getEnumeratorObject();
					while (en.moveNext())
					{
						capture.addedItem = en.getCurrentObject();
						getItemView().addItemVisual(capture.addedItem);
					}
				}
			}
		}));
	}



	/**
	 * Rebuilds the series' whole legend rather than placing one item, and does nothing until the
	 * view reports ready.
	 */
	public void addChildInOrder(UIElement legendItem, SeriesImplementation series)
	{
		if (!getView().ready())
			return;
		renderLegend(series);
	}

	public void createLegendItems(List__1<UIElement> legendItems, Control itemsHost)
	{
		clearLegendItems(itemsHost);

		// The host's old entries are removed before these checks, so a null or empty list still
		// clears them.
		if (itemsHost == null || legendItems == null || legendItems.getCount() == 0)
			return;

		IEnumerator__1<UIElement> en = legendItems.getEnumerator();
		while (en.moveNext())
		{
			UIElement currentLegendItem = en.getCurrent();
			ContentControl contentControl = (ContentControl)Caster.dynamicCast(currentLegendItem, ContentControl.class);
			// Items whose content is not a DataContext, or whose context the view already shows,
			// are skipped, which keeps one entry per context.
			if (contentControl == null || contentControl.getContent() == null)
				continue;
			
			DataContext context = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
			if (context == null)
				continue;

			if (containsContext(context))
				continue;

			getChildren().add(currentLegendItem);

			LegendItemInfo info = new LegendItemInfo();
			info.setDataContext(context);
			info.setLegendItem(currentLegendItem);
			info.setSeries(itemsHost);
			// Pie slices take their text from the legend label; every other context uses its item
			// label.
			if (Caster.dynamicCast(context, PieSliceDataContext.class) != null)
				info.setText((String)((PieSliceDataContext)context).getLegendLabel());
			else
				info.setText((String)context.getItemLabel());
		}
	}

	public void createLegendItemsInsert(List__1<UIElement> legendItems, Control itemsHost)
	{
		int insertIndex = clearLegendItemsAndReturnInsertIndex(itemsHost);

		if (itemsHost == null || legendItems == null || legendItems.getCount() == 0)
			return;

		IEnumerator__1<UIElement> en = legendItems.getEnumerator();
		while (en.moveNext())
		{
			UIElement currentLegendItem = en.getCurrent();
			ContentControl contentControl = (ContentControl)Caster.dynamicCast(currentLegendItem, ContentControl.class);
			if (contentControl == null || contentControl.getContent() == null)
				continue;

			DataContext context = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
			if (context == null)
				continue;

			if (containsContext(context))
				continue;

			// Incrementing insertIndex keeps the new items in list order at the spot the host's
			// old items occupied.
			getChildren().insert(insertIndex, currentLegendItem);
			insertIndex++;

			LegendItemInfo info = new LegendItemInfo();
			info.setDataContext(context);
			info.setLegendItem(currentLegendItem);
			info.setSeries(itemsHost);
			info.setText((String)context.getItemLabel());
		}
	}

	public void renderLegend(Control itemsHost)
	{
		clearLegendItems(itemsHost);
		// Only a bubble series with a label column and a non-empty set of legend items gets
		// entries here; any other host is just cleared.
		BubbleSeriesImplementation bubbleSeries = (BubbleSeriesImplementation)Caster.dynamicCast(itemsHost, BubbleSeriesImplementation.class);

		if (bubbleSeries != null && bubbleSeries.getLabelColumn() != null && bubbleSeries.getLegendItems() != null && bubbleSeries.getLegendItems().getCount() > 0)
		{
			IEnumerator__1<UIElement> en = bubbleSeries.getLegendItems().getEnumerator();
			while (en.moveNext())
			{
				UIElement legendItem = en.getCurrent();
				ContentControl contentControl = (ContentControl)Caster.dynamicCast(legendItem, ContentControl.class);
				if (contentControl == null || contentControl.getContent() == null)
					continue;

				DataContext context = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
				if (context == null)
					continue;

				if (containsContext(context))
					continue;

				getChildren().add(legendItem);

				LegendItemInfo info = new LegendItemInfo();
				info.setDataContext(context);
				info.setLegendItem(legendItem);
				info.setSeries(itemsHost);

				info.setText((String)context.getItemLabel());
			}
		}
	}

	public void clearLegendItems(Control itemsHost)
	{
		if (itemsHost == null || getChildren() == null || getChildren().getCount() == 0)
			return;

		// Matches are gathered into a separate collection and removed afterwards, because removing
		// from getChildren while enumerating it would disturb the enumeration; each removal also
		// fires the change handler, which drops that item's visual.
		ObservableCollection__1<UIElement> legendItems = new ObservableCollection__1<UIElement>(new TypeInfo(UIElement.class));

		IEnumerator__1<UIElement> en = getChildren().getEnumerator();
		while (en.moveNext())
		{
			UIElement existingLegendItem = en.getCurrent();
			ContentControl contentControl = (ContentControl)Caster.dynamicCast(existingLegendItem, ContentControl.class);
			if (contentControl == null || contentControl.getContent() == null)
				continue;

			DataContext context = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
			if (context == null)
				continue;

			// Only entries whose context refers to this very itemsHost instance are removed.
			if (context.getSeries() != itemsHost)
				continue;

			legendItems.add(existingLegendItem);
		}

		IEnumerator__1<UIElement> en1 = legendItems.getEnumerator();
		while (en1.moveNext())
		{
			UIElement legendItem = en1.getCurrent();
			getChildren().remove(legendItem);
		}
	}

	/**
	 * Removes the host's entries and returns where the first one stood. With children [A(h1),
	 * B(h2), C(h2), D(h1)] and itemsHost h2, it records index 1, removes B and C, and returns 1,
	 * the slot between A and D. With no match it returns the remaining count, which is the end;
	 * with no children it returns 0.
	 */
	public int clearLegendItemsAndReturnInsertIndex(Control itemsHost)
	{
		if (itemsHost == null || getChildren() == null || getChildren().getCount() == 0)
			return 0;

		ObservableCollection__1<UIElement> legendItems = new ObservableCollection__1<UIElement>(new TypeInfo(UIElement.class));

		int insertIndex = -1;

		// i counts every child, matched or skipped, so it is a position in the full list; all
		// other matches come after the first, so removing them leaves that position valid.
		int i = 0;
		IEnumerator__1<UIElement> en = getChildren().getEnumerator();
		while (en.moveNext())
		{
			UIElement existingLegendItem = en.getCurrent();
			ContentControl contentControl = (ContentControl)Caster.dynamicCast(existingLegendItem, ContentControl.class);
			if (contentControl == null || contentControl.getContent() == null)
			{
				i++;
				continue;
			}

			DataContext context = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
			if (context == null)
			{
				i++;
				continue;
			}

			if (context.getSeries() != itemsHost)
			{
				i++;
				continue;
			}

			if (insertIndex == -1)
				insertIndex = i;

			legendItems.add(existingLegendItem);
			i++;
		}

		IEnumerator__1<UIElement> en1 = legendItems.getEnumerator();
		while (en1.moveNext())
		{
			UIElement legendItem = en1.getCurrent();
			getChildren().remove(legendItem);
		}

		if (insertIndex == -1)
			return getChildren().getCount();
		else
			return insertIndex;
	}

	/**
	 * Duplicate detection is delegated to the view, so it reflects what the view holds rather than
	 * the children collection.
	 */
	private boolean containsContext(DataContext dataContext)
	{
		return getItemView().containsContext(dataContext);
	}





//#region "Fill Private"

	private IFastItemColumn__1<Double> _fillColumn;
	
	public IFastItemColumn__1<Double> setFillColumn(IFastItemColumn__1<Double> value) { return _fillColumn = value; }
	
	public IFastItemColumn__1<Double> getFillColumn() { return _fillColumn; }

//#endregion
}
