package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public class PolarSplineSeriesImplementation extends PolarLineSeriesBaseImplementation
{
	/**
	* Creates an instance of the PolarSplineSeries class.
	*/
	public PolarSplineSeriesImplementation()
	{
		// Registers this class as the default style key, so style lookup resolves to the spline
		// series rather than to the polar line base.
		setDefaultStyleKey(PolarSplineSeriesImplementation.class);
	}


	/**
	* Creates the SeriesView for this PolarSplineSeries.
	*/
	@Override
	protected SeriesView createView()
	{
		return new PolarSplineSeriesView(this);
	}

	/**
	* This is called when a View has been created and associated with the model.
	*/
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps a typed reference to the view. This cast requires createView to keep returning a
		// PolarSplineSeriesView.
		setPolarSplineView((PolarSplineSeriesView)(Object)view);
	}

	private PolarSplineSeriesView _polarSplineView;
	public PolarSplineSeriesView setPolarSplineView(PolarSplineSeriesView value)
	{
		_polarSplineView = value;
		return value;
	}
	public PolarSplineSeriesView getPolarSplineView()
	{
		return _polarSplineView;
	}

	/**
	* Stiffness property name.
	*/
	public static final String StiffnessPropertyName = "Stiffness";

	/**
	* The stiffness property modifies the shape of the drawn spline.
	*/
	public static DependencyProperty stiffnessProperty;

	/**
	* The stiffness property modifies the shape of the drawn spline.
	*/
	public double setStiffness(double value)
	{
		this.setValue(stiffnessProperty, value);
		return value;
	}
	/**
	* The stiffness property modifies the shape of the drawn spline.
	*/
	public double getStiffness()
	{
		return (double)this.getValue(stiffnessProperty);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName != null)
		{
			switch (propertyName)
			{
				// Changing stiffness only reshapes the curve from the frame's existing points, so
				// the series is re-rendered by calling renderSeries(false).
				case StiffnessPropertyName:
					renderSeries(false);
					break;
			}
		}
	}

	@Override
	protected void clearPoints(SeriesView view)
	{
		((PolarSplineSeriesView)(Object)view).clearPolarSpline();
	}

	/**
	* Renders the series points into the current PolarFrame with the current PolarBaseView.
	*/
	@Override
	public void renderPoints(PolarFrame frame, PolarBaseView view)
	{
		// Clears the previous figures first, so each render replaces the spline instead of adding
		// to it.
		clearPoints(view);
		((PolarSplineSeriesView)(Object)view).renderPolarSpline(frame.getPoints(), this.getStiffness());
	}

	/**
	* Registers the Stiffness dependency property.
	*/
	static
	{
		// Stiffness defaults to 0.5. On every change the callback raises a property-changed
		// notification, which reaches propertyUpdatedOverride and triggers the re-render.
		PropertyMetadata metadata = new PropertyMetadata(0.5, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args)
			{
				Caster.dynamicCast(d, PolarSplineSeriesImplementation.class).raisePropertyChanged(StiffnessPropertyName, args.getOldValue(), args.getNewValue());
			}
		});
		// The property is registered as Double, so getStiffness can unbox its value directly.
		stiffnessProperty = DependencyProperty.register(StiffnessPropertyName, Double.class, PolarSplineSeriesImplementation.class, metadata);
	}

}
