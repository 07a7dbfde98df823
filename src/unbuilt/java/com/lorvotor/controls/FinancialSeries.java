/*
 * Exposes a financial series in the public API by forwarding each property and query to the
 * FinancialSeriesImplementation supplied at construction. Points and brushes are converted through
 * APIConverters on the way in, and point and brush results are converted on the way out. Strings,
 * flags, modes and numbers pass through unchanged. The axis setters keep the public axis objects
 * locally and hand the implementation their inner implementations. A style listener is adapted
 * into an event handler that is attached to the implementation's delegate chain and detached again
 * on the next call.
 */
package com.lorvotor.controls;

public abstract class FinancialSeries extends Series {
	private FinancialSeriesImplementation _financialSeriesImplementation;

	/**
	 * The same implementation is given to the base class and kept here for the financial-only
	 * members.
	 */
	FinancialSeries(FinancialSeriesImplementation implementation) {
		super(implementation);

		this._financialSeriesImplementation = implementation;
	}

	private CategoryAxisBase _xAxis;
	public CategoryAxisBase getXAxis()
	{
		return this._xAxis;
	}
	/**
	 * Stores the public axis and passes its implementation down; null clears the implementation's
	 * axis too, so getXAxis and the implementation agree.
	 */
	public void setXAxis(CategoryAxisBase xAxis)
	{
		this._xAxis = xAxis;
		if (this._xAxis == null) {
			this._financialSeriesImplementation.setXAxis(null);
		} else {
			this._financialSeriesImplementation.setXAxis(xAxis.getImplementation());
		}
	}
	private NumericYAxis _yAxis;
	public NumericYAxis getYAxis()
	{
		return this._yAxis;
	}
	/**
	 * Follows the same pattern as setXAxis, for the numeric y axis.
	 */
	public void setYAxis(NumericYAxis yAxis)
	{
		this._yAxis = yAxis;
		if (this._yAxis == null) {
			this._financialSeriesImplementation.setYAxis(null);
		} else {
			this._financialSeriesImplementation.setYAxis(yAxis.getImplementation());
		}
	}

	/**
	 * The listener and the handler that adapts it are stored separately. The handler reads the
	 * listener field when it fires, not a value captured when it was registered.
	 */
	private OnAssigningCategoryItemStyleListener _onAssigningCategoryItemStyleListener = null;
	private AssigningCategoryStyleEventHandler _innerAssigningCategoryStyleEventHandler = null;
	public void setOnAssigningCategoryItemStyleListener(OnAssigningCategoryItemStyleListener listener) {
		this._onAssigningCategoryItemStyleListener = listener;

		final Series series = this;
		// The previous handler is captured before the field is replaced, so it can still be
		// removed from the delegate chain below.
		AssigningCategoryStyleEventHandler previousHandler = this._innerAssigningCategoryStyleEventHandler;
		this._innerAssigningCategoryStyleEventHandler = new AssigningCategoryStyleEventHandler() {
			@Override
			public void invoke(Object sender, AssigningCategoryStyleEventArgs e) {
				// Wraps the implementation's event args in a SeriesCategoryStyleEvent and reports
				// this series as the sender.
				SeriesCategoryStyleEvent event = new SeriesCategoryStyleEvent(e);
				FinancialSeries.this._onAssigningCategoryItemStyleListener.onAssigningCategoryItemStyle(series, event);
			}
		};

		// Detach the handler registered by an earlier call before attaching a new one.
		if (previousHandler != null) {
			this._financialSeriesImplementation.setAssigningCategoryStyle(
					(AssigningCategoryStyleEventHandler)FunctionDelegate.remove(
							this._financialSeriesImplementation.getAssigningCategoryStyle(),
							previousHandler));
		}
		// Passing null only detaches: the old handler is removed, and the newly built one is never
		// combined in, so no callback fires.
		if (listener != null) {
			this._financialSeriesImplementation.setAssigningCategoryStyle(
					(AssigningCategoryStyleEventHandler)FunctionDelegate.combine(
							this._financialSeriesImplementation.getAssigningCategoryStyle(),
							this._innerAssigningCategoryStyleEventHandler));
		}
	}

	@Override
	public boolean getIsFinancial()
	{
		return this._financialSeriesImplementation.getIsFinancial();
	}

	/**
	 * Converted through APIConverters in both directions, so callers work with graphics-package
	 * brushes rather than the implementation's brush type.
	 */
	public com.lorvotor.graphics.Brush getNegativeBrush() {
		return APIConverters.convertBrush(this._financialSeriesImplementation.getNegativeBrush());
	}

	public void setNegativeBrush(com.lorvotor.graphics.Brush value) {
		this._financialSeriesImplementation.setNegativeBrush(APIConverters.convertBrush(value));
	}

	/**
	 * The member-path properties forward strings unchanged in both directions.
	 */
	public String getOpenMemberPath()
	{
		return this._financialSeriesImplementation.getOpenMemberPath();
	}

	public void setOpenMemberPath(String value)
	{
		this._financialSeriesImplementation.setOpenMemberPath(value);
	}

	public String getHighMemberPath()
	{
		return this._financialSeriesImplementation.getHighMemberPath();
	}

	public void setHighMemberPath(String value)
	{
		this._financialSeriesImplementation.setHighMemberPath(value);
	}

	public String getLowMemberPath()
	{
		return this._financialSeriesImplementation.getLowMemberPath();
	}

	public void setLowMemberPath(String value)
	{
		this._financialSeriesImplementation.setLowMemberPath(value);
	}

	public String getCloseMemberPath()
	{
		return this._financialSeriesImplementation.getCloseMemberPath();
	}

	public void setCloseMemberPath(String value)
	{
		this._financialSeriesImplementation.setCloseMemberPath(value);
	}

	public String getVolumeMemberPath()
	{
		return this._financialSeriesImplementation.getVolumeMemberPath();
	}

	public void setVolumeMemberPath(String value)
	{
		this._financialSeriesImplementation.setVolumeMemberPath(value);
	}

	public boolean getIsCustomCategoryStyleAllowed()
	{
		return this._financialSeriesImplementation.getIsCustomCategoryStyleAllowed();
	}

	public void setIsCustomCategoryStyleAllowed(boolean value)
	{
		this._financialSeriesImplementation.setIsCustomCategoryStyleAllowed(value);
	}

	public CategoryTransitionInMode getTransitionInMode()
	{
		return this._financialSeriesImplementation.getTransitionInMode();
	}

	public void setTransitionInMode(CategoryTransitionInMode value)
	{
		this._financialSeriesImplementation.setTransitionInMode(value);
	}

	public boolean getIsTransitionInEnabled()
	{
		return this._financialSeriesImplementation.getIsTransitionInEnabled();
	}

	public void setIsTransitionInEnabled(boolean value)
	{
		this._financialSeriesImplementation.setIsTransitionInEnabled(value);
	}

	@Override
	public int getPreviousOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getPreviousOrExactIndex(APIConverters.convertPoint(world), skipUnknowns);
	}

	@Override
	public int getNextOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getNextOrExactIndex(APIConverters.convertPoint(world), skipUnknowns);
	}

	/**
	 * Offset value and category width are read-only here and come straight from the
	 * implementation.
	 */
	public double getOffsetValue()
	{
		return this._financialSeriesImplementation.getOffsetValue();
	}

	public double getCategoryWidth()
	{
		return this._financialSeriesImplementation.getCategoryWidth();
	}

	@Override
	public com.lorvotor.graphics.Point getSeriesValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		// Position queries convert the world point in and the resulting point back out. The value
		// queries below convert only the input point and return the double unchanged.
		return APIConverters.convertPoint(this._financialSeriesImplementation.getSeriesValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}
	@Override
	public double getSeriesValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getSeriesValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}
	@Override
	public double getSeriesHighValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getSeriesHighValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}
	@Override
	public double getSeriesLowValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getSeriesLowValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}
	/**
	 * Unlike high and low, the close, open and volume queries have no override marker, so they are
	 * declared here rather than overriding a base method.
	 */
	public double getSeriesCloseValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getSeriesCloseValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}
	public double getSeriesOpenValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getSeriesOpenValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}
	public double getSeriesVolumeValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this._financialSeriesImplementation.getSeriesVolumeValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}
	@Override
	public com.lorvotor.graphics.Point getSeriesHighValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return APIConverters.convertPoint(this._financialSeriesImplementation.getSeriesHighValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}
	@Override
	public com.lorvotor.graphics.Point getSeriesLowValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return APIConverters.convertPoint(this._financialSeriesImplementation.getSeriesLowValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}
	public com.lorvotor.graphics.Point getSeriesOpenValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return APIConverters.convertPoint(this._financialSeriesImplementation.getSeriesOpenValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}
	public com.lorvotor.graphics.Point getSeriesCloseValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return APIConverters.convertPoint(this._financialSeriesImplementation.getSeriesCloseValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}
	public com.lorvotor.graphics.Point getSeriesVolumeValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return APIConverters.convertPoint(this._financialSeriesImplementation.getSeriesVolumeValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}
	public boolean canUseAsYAxis(Object axis)
	{
		// The axis object is passed through without conversion.
		return this._financialSeriesImplementation.canUseAsYAxis(axis);
	}
	public boolean canUseAsXAxis(Object axis)
	{
		return this._financialSeriesImplementation.canUseAsXAxis(axis);
	}
	@Override
	public double getExactItemIndex(com.lorvotor.graphics.Point world) {
		// Returns a fractional index as a double, while getItemIndex below returns a whole int.
		return this._financialSeriesImplementation.getExactItemIndex(APIConverters.convertPoint(world));
	}
	@Override
	public int getItemIndex(com.lorvotor.graphics.Point world) {
		return this._financialSeriesImplementation.getItemIndex(APIConverters.convertPoint(world));
	}
	@Override
	public Object getItem(com.lorvotor.graphics.Point world) {
		// Returns the implementation's data item for the point, without conversion.
		return this._financialSeriesImplementation.getItem(APIConverters.convertPoint(world));
	}
}
