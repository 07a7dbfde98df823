package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.Delegate;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.Point;

/**
 * This is the base class for series which will be using the XAxis and YAxis properties and have usage of financial elements available to them.
 */
public abstract class FinancialSeries extends Series {
	/**
	 * Typed alias of the implementation passed to the base class, used by every financial member
	 * below.
	 */
	private FinancialSeriesImplementation financialImplementation;
	
	/**
	 * The public axis wrappers are cached here, because the implementation only receives their
	 * inner implementations.
	 */
	private CategoryAxisBase _xAxis;
	private NumericYAxis _yAxis;
	
	protected FinancialSeries(FinancialSeriesImplementation implementation) {
		super(implementation);
		this.financialImplementation = implementation;
	}
	
	/**
	 * Returns the CategoryAxisBase object used by the series.
	 */
	public CategoryAxisBase getXAxis() {
		return this._xAxis;
	}
	
	/**
	 * Sets the XAxis property to the provided CategoryAxisBase instance.
	 */
	public void setXAxis(CategoryAxisBase xAxis) {
		// A null axis passes the cache step but then throws when its implementation is read.
		this._xAxis = xAxis;
		this.financialImplementation.setXAxis(xAxis.getImplementation());
	}
	
	/**
	 * Returns the NumericYAxis object used by the series.
	 */
	public NumericYAxis getYAxis() {
		return this._yAxis;
	}
	
	/**
	 * Sets the YAxis property to the provided NumericYAxis instance.
	 */
	public void setYAxis(NumericYAxis yAxis) {
		this._yAxis = yAxis;
		this.financialImplementation.setYAxis(yAxis.getImplementation());
	}
	
	private OnAssigningCategoryItemStyleListener _onAssigningCategoryItemStyleListener = null;
	private AssigningCategoryStyleEventHandler _innerAssigningCategoryStyleEventHandler = null;
	
	/**
	 * Sets listener callback for "assigningCategoryItemStyle" event.
	 */
	public void setOnAssigningCategoryItemStyleListener(OnAssigningCategoryItemStyleListener listener) {
		this._onAssigningCategoryItemStyleListener = listener;
		// Captured so that the event reports this wrapper as the sender, not the implementation.
		final Series series = this;
		// Detach the previously registered handler before registering a new one
		if (this._innerAssigningCategoryStyleEventHandler != null) {
			// Only the adapter this wrapper added is removed, which leaves any other handlers on
			// the implementation's delegate in place.
			this.financialImplementation.setAssigningCategoryStyle(Delegate.remove(this.financialImplementation.getAssigningCategoryStyle(), this._innerAssigningCategoryStyleEventHandler));
			this._innerAssigningCategoryStyleEventHandler = null;
		}
		// Passing null leaves no adapter attached, which unsubscribes the listener.
		if (listener != null) {
			this._innerAssigningCategoryStyleEventHandler = new AssigningCategoryStyleEventHandler() {
				@Override
				public void invoke(Object sender, AssigningCategoryStyleEventArgs e) {
					SeriesCategoryStyleEvent event = new SeriesCategoryStyleEvent(e);
					// Reads the field when the event fires, not the captured argument, so it
					// always calls the most recently set listener.
					_onAssigningCategoryItemStyleListener.onAssigningCategoryItemStyle(series, event);
				}
			};
			// Combined with any existing handlers, not assigned over them, so other subscribers
			// keep receiving the event.
			this.financialImplementation.setAssigningCategoryStyle(Delegate.combine(this.financialImplementation.getAssigningCategoryStyle(), this._innerAssigningCategoryStyleEventHandler));
		}
	}
	
	@Override
	public boolean getIsFinancial() {
		return this.financialImplementation.getIsFinancial();
	}
	
	/**
	 * Returns the brush of the negative colored bars in the financial chart.
	 */
	public Brush getNegativeBrush() {
		return APIConverters.convertBrush(this.financialImplementation.getNegativeBrush());
	}
	
	/**
	 * Sets the brush of the negative colored bars in the financial chart.
	 */
	public void setNegativeBrush(Brush value) {
		this.financialImplementation.setNegativeBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Returns the path to the member of the item that will be used for the open value. 
	 */
	public String getOpenMemberPath() {
		return this.financialImplementation.getOpenMemberPath();
	}
	
	/**
	 * Sets the path to the member of the item that will be used for the open value. 
	 */
	public void setOpenMemberPath(String value) {
		this.financialImplementation.setOpenMemberPath(value);
	}
	
	/**
	 * Returns the path to the member of the item that will be used for the high value. 
	 */
	public String getHighMemberPath() {
		return this.financialImplementation.getHighMemberPath();
	}
	
	/**
	 * Sets the path to the member of the item that will be used for the high value. 
	 */
	public void setHighMemberPath(String value) {
		this.financialImplementation.setHighMemberPath(value);
	}
	
	/**
	 * Returns the path to the member of the item that will be used for the low value. 
	 */
	public String getLowMemberPath() {
		return this.financialImplementation.getLowMemberPath();
	}
	
	/**
	 * Sets the path to the member of the item that will be used for the low value. 
	 */
	public void setLowMemberPath(String value) {
		this.financialImplementation.setLowMemberPath(value);
	}
	
	/**
	 * Returns the path to the member of the item that will be used for the close value. 
	 */
	public String getCloseMemberPath() {
		return this.financialImplementation.getCloseMemberPath();
	}
	
	/**
	 * Sets the path to the member of the item that will be used for the close value. 
	 */
	public void setCloseMemberPath(String value) {
		this.financialImplementation.setCloseMemberPath(value);
	}
	
	/**
	 * Returns the path to the member of the item that will be used for the volume value. 
	 */
	public String getVolumeMemberPath() {
		return this.financialImplementation.getVolumeMemberPath();
	}
	
	/**
	 * Sets the path to the member of the item that will be used for the volume value. 
	 */
	public void setVolumeMemberPath(String value) {
		this.financialImplementation.setVolumeMemberPath(value);
	}
	
	/**
	 * Gets a value indicating whether custom category styles are allowed for this series.
	 */
	public boolean getIsCustomCategoryStyleAllowed() {
		return this.financialImplementation.getIsCustomCategoryStyleAllowed();
	}
	
	/**
	 * Sets a value indicating whether custom category styles are allowed for this series.
	 */
	public void setIsCustomCategoryStyleAllowed(boolean value) {
		this.financialImplementation.setIsCustomCategoryStyleAllowed(value);
	}
	
	/**
	 * Gets a value indicating how the animation will work when the series first appears.
	 */
	public CategoryTransitionInMode getTransitionInMode() {
		return this.financialImplementation.getTransitionInMode();
	}
	
	/**
	 * Sets a value indicating how the animation will work when the series first appears.
	 */
	public void setTransitionInMode(CategoryTransitionInMode value) {
		this.financialImplementation.setTransitionInMode(value);
	}
	
	/**
	 * Gets a value indicating whether the animation is enabled for the series.
	 */
	public boolean getIsTransitionInEnabled() {
		return this.financialImplementation.getIsTransitionInEnabled();
	}
	
	/**
	 * Sets a value indicating whether the animation is enabled for the series.
	 */
	public void setIsTransitionInEnabled(boolean value) {
		this.financialImplementation.setIsTransitionInEnabled(value);
	}
	
	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns) {
		return this.financialImplementation.getPreviousOrExactIndex(world, skipUnknowns);
	}
	
	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns) {
		return this.financialImplementation.getNextOrExactIndex(world, skipUnknowns);
	}
	
	public double getOffsetValue() {
		return this.financialImplementation.getOffsetValue();
	}
	
	public double getCategoryWidth() {
		return this.financialImplementation.getCategoryWidth();
	}
	
	@Override
	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesValuePosition(world, useInterpolation, skipUnknowns);
	}
	
	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesValue(world, useInterpolation, skipUnknowns);
	}
	
	@Override
	public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesHighValue(world, useInterpolation, skipUnknowns);
	}
	
	@Override
	public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesLowValue(world, useInterpolation, skipUnknowns);
	}
	
	public double getSeriesCloseValue(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesCloseValue(world, useInterpolation, skipUnknowns);
	}
	
	public double getSeriesOpenValue(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesOpenValue(world, useInterpolation, skipUnknowns);
	}
	
	public double getSeriesVolumeValue(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesVolumeValue(world, useInterpolation, skipUnknowns);
	}
	
	@Override
	public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesHighValuePosition(world, useInterpolation, skipUnknowns);
	}
	
	@Override
	public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesLowValuePosition(world, useInterpolation, skipUnknowns);
	}
	
	public Point getSeriesOpenValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesOpenValuePosition(world, useInterpolation, skipUnknowns);
	}
	
	public Point getSeriesCloseValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesCloseValuePosition(world, useInterpolation, skipUnknowns);
	}
	
	public Point getSeriesVolumeValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) {
		return this.financialImplementation.getSeriesVolumeValuePosition(world, useInterpolation, skipUnknowns);
	}
	
	@Override
	public double getExactItemIndex(Point world) {
		return this.financialImplementation.getExactItemIndex(world);
	}
	
	@Override
	public int getItemIndex(Point world) {
		return this.financialImplementation.getItemIndex(world);
	}
	
	@Override
	public Object getItem(Point world) {
		return this.financialImplementation.getItem(world);
	}
	
	public double getOffset(Rect windowRect, Rect viewportRect) {
		// Both rectangles are converted to the implementation's Rect type before the offset is
		// computed.
		return this.financialImplementation.getOffset(APIConverters.convertRect(windowRect), APIConverters.convertRect(viewportRect));
	}

}
