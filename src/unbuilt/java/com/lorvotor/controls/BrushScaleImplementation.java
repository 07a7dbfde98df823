package com.lorvotor.controls;

class BrushScaleImplementation extends DependencyObject implements INotifyPropertyChanged
{

	public BrushScaleImplementation()
	{
		this.setSeries(new List__1<SeriesImplementation >(new TypeInfo(SeriesImplementation.class)));

		this._brushes = new BrushCollection();
		// The handler is built with the same owner and name as the ones in setBrushes, so
		// FunctionDelegate.remove there can match and detach it when the collection is swapped.
		this.getBrushes().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(this.getBrushes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.BrushScale.Brushes_CollectionChanged")
		{
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				BrushScaleImplementation.this.brushes_CollectionChanged(sender, e);
			}
		}));

		// Any property update on the scale reaches propertyUpdatedOverride, which redraws every
		// registered series.
		this.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
		{
			@Override
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				BrushScaleImplementation.this.propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		}));
	}



	/// <summary>
	/// Internal
	/// Handler for Brushes.CollectionChanged
	/// </summary>
	/// <param name="sender"></param>
	/// <param name="e"></param>
	protected void brushes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		// Any add, remove or replace in the brush collection forces every registered series to
		// redraw and to refresh its brush-scale and thumbnail state.
		IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
		while(en.moveNext()) {
			SeriesImplementation series = en.getCurrent();
			series.renderSeries(false);
			series.notifyBrushScalesDirty();
			series.notifyThumbnailAppearanceChanged();
		}
	}



	/// <summary>
	/// The BrushScale's collection of brushes.
	/// </summary>
	public BrushCollection setBrushes(BrushCollection value)
	{
		// The handler is detached from the old collection first, so its later changes no longer
		// redraw series that use this scale.
		if (this._brushes != null)
		{
			this._brushes.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(this._brushes.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.BrushScale.Brushes_CollectionChanged")
			{
				public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
				{
					BrushScaleImplementation.this.brushes_CollectionChanged(sender, e);
				}
			}));
		}
		this._brushes = value;
		// A null collection is allowed and gets no handler; getBrush and getInterpolatedBrush then
		// return null.
		if (this._brushes != null)
		{
			this._brushes.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(this._brushes.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.BrushScale.Brushes_CollectionChanged")
			{
				public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
				{
					BrushScaleImplementation.this.brushes_CollectionChanged(sender, e);
				}
			}));
		}
		
			// Series are redrawn even when the new collection is the same one or null. The
			// constructor sets the series list, so getSeries is not null here.
			IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
			while(en.moveNext()) {
				SeriesImplementation series = en.getCurrent();
				series.renderSeries(false);
				series.notifyBrushScalesDirty();
				series.notifyThumbnailAppearanceChanged();
			}
		
		return value;
	}
	public BrushCollection getBrushes()
	{
		return this._brushes;
	}
	private BrushCollection _brushes = null;



	private List__1<SeriesImplementation> _series;
	public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value)
	{
		this._series = value;
		return value;
	}
	public List__1<SeriesImplementation> getSeries()
	{
		return this._series;
	}





	public void registerSeries(SeriesImplementation series)
	{
		// The contains check keeps each series in the list only once, so one brush change redraws
		// it only once.
		boolean present = this.getSeries().contains(series);
		if (!present) {
			this.getSeries().add(series);
		}
	}

	public void unregisterSeries(SeriesImplementation series)
	{
		boolean present = this.getSeries().contains(series);
		if (present) {
			this.getSeries().remove(series);
		}
	}

	/** 
	 * Gets a Brush for a given index.
	 *  
	 * @param index
	 * @return The Brush for the given index.
	*/
	public Brush getBrush(int index)
	{
		// An index out of range, or a missing collection, gives null instead of an exception.
		if (this.getBrushes() != null && index >= 0 && index < this.getBrushes().getCount())
		{
			return this.getBrushes().getItem(index);
		}
		else
		{
			return null;
		}
	}

	public boolean getIsReady()
	{
		return true;
	}

	/** 
	 * Gets an interpolated Brush for a given fractional index.
	 *  
	 * @param index
	 * @return The Brush for the given index.
	*/
	public Brush getInterpolatedBrush(double index)
	{
		// Negative, empty and null cases return null here, so the collection's own interpolation
		// only ever sees an index of 0 or more with at least one brush.
		if (this.getBrushes() == null || this.getBrushes().getCount() == 0 || index < 0)
		{
			return null;
		}
		else
		{
			return this.getBrushes().getInterpolatedBrush(index);
		}
	}

	// #region INotifyPropertyChanged implementation
	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		this.propertyChanged = handler;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}
	// #endregion

	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
	{
		this.propertyUpdated = handler;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}

	/// <summary>
	/// This method raises the PropertyChanged event.
	/// </summary>
	/// <param name="name">The name of the changed property.</param>
	protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
		}
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
		}
	}

	/**
	 * Property was updated.
	 *            
	 * @param sender The sender.
	 * @param propertyName Name of the property.
	 * @param oldValue The old value.
	 * @param newValue The new value.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
		while(en.moveNext()) {
			SeriesImplementation series = en.getCurrent();
			series.renderSeries(false);
			series.notifyBrushScalesDirty();
			series.notifyThumbnailAppearanceChanged();
		}
	}

	private Object _externalObject;
	public Object setExternalObject(Object value)
	{
		this._externalObject = value;
		return value;
	}
	public Object getExternalObject()
	{
		return this._externalObject;
	}
}
