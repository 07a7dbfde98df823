package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class CategorySeries extends MarkerSeries
{
	private CategorySeriesImplementation _implementation;
	 
	/**
	 * Constructs a new CategorySeries instance.
	 * 
	 * @param implementation  The implementation.
	 */
	protected CategorySeries(CategorySeriesImplementation implementation)
	{
		super(implementation); 
		this._implementation = implementation; 
	}
	
	private OnAssigningCategoryItemStyleListener _onAssigningCategoryItemStyleListener = null;
	private AssigningCategoryStyleEventHandler _innerAssigningCategoryStyleEventHandler = null;
	
	public void setOnAssigningCategoryItemStyleListener(OnAssigningCategoryItemStyleListener listener)
	{
		// The wrapper reads the listener field when an event fires, not a captured copy, so it
		// always calls the latest listener.
		_onAssigningCategoryItemStyleListener = listener;
		final Series series = this;
		// The old wrapper is kept aside so it can be detached from the implementation's delegate
		// chain before the new one is attached.
		AssigningCategoryStyleEventHandler previousHandler = _innerAssigningCategoryStyleEventHandler;
		
		// A new wrapper is built even for a null listener; it is simply never attached, while the
		// old one is still detached.
		_innerAssigningCategoryStyleEventHandler = new AssigningCategoryStyleEventHandler() {
			public void invoke(Object sender, AssigningCategoryStyleEventArgs e) {

				SeriesCategoryStyleEvent event = new SeriesCategoryStyleEvent(e);
				_onAssigningCategoryItemStyleListener.onAssigningCategoryItemStyle(series, event);
			}
			
		};
		
		// Detach the handler registered for the previous listener.
		if(previousHandler != null)
		{
			// Removal and combine work on the implementation's current delegate, so handlers
			// attached elsewhere stay in the chain.
			this._implementation.setAssigningCategoryStyle(Delegate.remove(this._implementation.getAssigningCategoryStyle(), previousHandler));
		}
		if(listener != null)
		{
			this._implementation.setAssigningCategoryStyle(Delegate.combine(this._implementation.getAssigningCategoryStyle(), _innerAssigningCategoryStyleEventHandler));
		}
		
	}
	
	private OnAssigningCategoryItemMarkerStyleListener _onAssigningCategoryItemMarkerStyleListener = null;
	private AssigningCategoryMarkerStyleEventHandler _innerAssigningCategoryMarkerStyleEventHandler = null;
	
	/**
	 * The method name's spelling is part of the public API and has to stay as is.
	 */
	public void setOnAssigningCateogoryItemMarkerStyleListener(OnAssigningCategoryItemMarkerStyleListener listener)
	{
		_onAssigningCategoryItemMarkerStyleListener = listener;
		final Series series = this;
		// Same detach-then-attach sequence as the category style listener, so at most one wrapper
		// from this class is attached at a time.
		AssigningCategoryMarkerStyleEventHandler previousHandler = _innerAssigningCategoryMarkerStyleEventHandler;
		
		_innerAssigningCategoryMarkerStyleEventHandler = new AssigningCategoryMarkerStyleEventHandler() {

			public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e) {
				
				SeriesCategoryMarkerStyleEvent event = new SeriesCategoryMarkerStyleEvent(e);
				_onAssigningCategoryItemMarkerStyleListener.onAssigningCategoryItemMarkerStyle(series, event);
			}
			
		};
		
		// Detach the handler registered for the previous listener.
		if(previousHandler != null)
		{
			this._implementation.setAssigningCategoryMarkerStyle(Delegate.remove(this._implementation.getAssigningCategoryMarkerStyle(), previousHandler));
		}
		if(listener != null)
		{
			this._implementation.setAssigningCategoryMarkerStyle(Delegate.combine(this._implementation.getAssigningCategoryMarkerStyle(), _innerAssigningCategoryMarkerStyleEventHandler));
		}
	}
	
	/**
	 * Gets if the series is a category series, for internal use only.
	 * 
	 * @return True if the series is a category series.
	 */
	@Override
	public boolean getIsCategory()
	{
		return this._implementation.getIsCategory();
	}
	/**
	 * Gets whether to allow user defined assignment of category style in the AssigningCategoryStyle event.
	 * 
	 * @return Whether to allow user defined assignment of category style in the AssigningCategoryStyle event.
	 */
	public boolean getIsCustomCategoryStyleAllowed()
	{
		return this._implementation.getIsCustomCategoryStyleAllowed();
	}
	/**
	 * Sets whether to allow user defined assignment of category style in the AssigningCategoryStyle event.
	 * 
	 * @param value Whether to allow user defined assignment of category style in the AssigningCategoryStyle event.
	 */
	public void setIsCustomCategoryStyleAllowed(boolean value)
	{
		this._implementation.setIsCustomCategoryStyleAllowed(value);
	}
	/**
	 * Gets whether to allow user defined assignment of marker style in the AssigningCategoryMarkerStyle event.
	 * 
	 * @return Whether to allow user defined assignment of marker style in the AssigningCategoryMarkerStyle event.
	 */
	public boolean getIsCustomCategoryMarkerStyleAllowed()
	{
		return this._implementation.getIsCustomCategoryMarkerStyleAllowed();
	}
	/**
	 * Sets whether to allow user defined assignment of marker style in the AssigningCategoryMarkerStyle event.
	 * 
	 * @param value Whether to allow user defined assignment of marker style in the AssigningCategoryMarkerStyle event.
	 */
	public void setIsCustomCategoryMarkerStyleAllowed(boolean value)
	{
		this._implementation.setIsCustomCategoryMarkerStyleAllowed(value);
	}
	/**
	 * Gets whether to use high marker fidelity.
	 * 
	 * @return Whether to use high marker fidelity.
	 */
	public boolean getUseHighMarkerFidelity()
	{
		return this._implementation.getUseHighMarkerFidelity();
	}
	/**
	 * Sets whether to use high marker fidelity.
	 * 
	 * @param value Whether to use high marker fidelity.
	 */
	public void setUseHighMarkerFidelity(boolean value)
	{
		this._implementation.setUseHighMarkerFidelity(value);
	}
	/**
	 * Gets the way that markers transition into view on the series.
	 * 
	 * @return The way that markers transition into view on the series.
	 */
	public CategoryTransitionInMode getTransitionInMode()
	{
		return this._implementation.getTransitionInMode();
	}
	/**
	 * Sets the way that markers transition into view on the series.
	 * 
	 * @param value The way that markers transition into view on the series.
	 */
	public void setTransitionInMode(CategoryTransitionInMode value)
	{
		this._implementation.setTransitionInMode(value);
	}
	/**
	 * Gets whether TransitionInEnabled is true.
	 * 
	 * @return Whether TransitionInEnabled is true.
	 */
	public boolean getIsTransitionInEnabled()
	{
		return this._implementation.getIsTransitionInEnabled();
	}
	/**
	 * Sets whether TransitionInEnabled is true.
	 * 
	 * @param value Whether TransitionInEnabled is true.
	 */
	public void setIsTransitionInEnabled(boolean value)
	{
		this._implementation.setIsTransitionInEnabled(value);
	}
	public void onApplyTemplate()
	{
		this._implementation.onApplyTemplate();
	}
	/**
	 * Gets the offset between the index calculated and an ideal point with the width of the axis available to draw the series.
	 * 
	 * @return The offset between the index calculated and an ideal point with the width of the axis available to draw the series.
	 */
	public double getOffsetValue()
	{
		return this._implementation.getOffsetValue();
	}
	/**
	 * Gets the width of category items for the series.
	 * 
	 * @return The width of category items for the series.
	 */
	public double getCategoryWidth()
	{
		return this._implementation.getCategoryWidth();
	}

	/**
	 * Attempts to find and return a single data item, taking the specified point in the world and searching within the proximity of the point.
	 * 
	 * @param world The world.
	 * @return A single data item (implementation dependent).
	 */
	@Override
	public Object getItem(Point world)
	{
		return this._implementation.getItem(world);
	}
	/**
	 * Attempts to find and return the index of the single data item, taking the specified point in the world and searching within the proximity of the point.
	 * 
	 * @param world The world.
	 * @return A single data item index (implementation dependent) - returns -1 if not found.
	 */
	@Override
	public int getItemIndex(Point world)
	{
		return this._implementation.getItemIndex(world);
	}
	/**
	 * This method finds and returns the index of the single data item, showing only the exact series at this point world, not nearby series.
	 * 
	 * @param world The world.
	 * @return The exact item index (no more, no less).
	 */
	@Override
	public double getExactItemIndex(Point world)
	{
		// Unlike getItemIndex, the result is fractional, giving the position between items.
		return this._implementation.getExactItemIndex(world);
	}
}
