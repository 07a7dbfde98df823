/*
 * Model side of the polar spline series: it creates a PolarSplineSeriesView and keeps a typed
 * reference to it once the base class reports the view created. Its Stiffness dependency property
 * defaults to 0.5; a change raises a property-changed notification, and propertyUpdatedOverride
 * answers that by re-rendering the series. renderPoints clears the view's spline, then hands it
 * the frame's points and the current stiffness.
 */
package com.lorvotor.controls;

class PolarSplineSeriesImplementation extends PolarLineSeriesBaseImplementation
{
	@Override protected SeriesView createView () { return new PolarSplineSeriesView(this); }

	/**
	 * Typed view reference, filled by onViewCreated after the base class has handled the view.
	 */
	private PolarSplineSeriesView _polarSplineView;
	@Override public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		this.setPolarSplineView((PolarSplineSeriesView)view);
	}
	public PolarSplineSeriesView setPolarSplineView(PolarSplineSeriesView value)
	{
		this._polarSplineView = value;
		return value;
	}
	public PolarSplineSeriesView getPolarSplineView()
	{
		return this._polarSplineView;
	}

	public PolarSplineSeriesImplementation()
	{
		this.setDefaultStyleKey(PolarSplineSeriesImplementation.class);
	}

	public double setStiffness(double value)
	{
		this.setValue(PolarSplineSeriesImplementation.stiffnessProperty, value);
		return value;
	}
	public double getStiffness()
	{
		return (double)this.getValue(PolarSplineSeriesImplementation.stiffnessProperty);
	}
	public final static String StiffnessPropertyName = "Stiffness";
	/**
	 * Registered with default 0.5; the change callback forwards old and new values as a
	 * property-changed event, which reaches propertyUpdatedOverride.
	 */
	public static DependencyProperty stiffnessProperty = DependencyProperty.register(StiffnessPropertyName, Double.class, PolarSplineSeriesImplementation.class, new PropertyMetadata(0.5, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PolarSplineSeriesImplementation)sender).raisePropertyChanged(StiffnessPropertyName, e.getOldValue(), e.getNewValue()); } }));

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A null name is mapped to "" because a Java switch on a null String throws
		// NullPointerException.
		switch (propertyName == null ? "" : propertyName)
		{
			case PolarSplineSeriesImplementation.StiffnessPropertyName:
				this.renderSeries(false);
				break;
		}
	}

	@Override
	protected void clearPoints(SeriesView view)
	{
		// The cast assumes the view is the one createView made.
		PolarSplineSeriesView polarSplineView = (PolarSplineSeriesView)view;
		polarSplineView.clearPolarSpline();
	}

	@Override
	public void renderPoints(PolarFrame frame, PolarBaseView view)
	{
		// Clearing first resets the geometry before new figures are set.
		this.clearPoints(view);
		PolarSplineSeriesView polarSplineView = (PolarSplineSeriesView)view;
		polarSplineView.renderPolarSpline(frame.getPoints(), this.getStiffness());
	}
}
