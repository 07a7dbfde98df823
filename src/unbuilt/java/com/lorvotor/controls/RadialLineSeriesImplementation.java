/*
 * Model for a radial line series. Its renderFrame converts each bucket's values into a pair of
 * viewport points and passes them to the RadialLineSeriesView to draw, together with the
 * unknown-value plotting mode, a line clipper, the bucket size and the resolution. Changing
 * UnknownValuePlotting re-renders the series and notifies the thumbnail, and clearRendering always
 * clears the drawn line.
 */
package com.lorvotor.controls;

class RadialLineSeriesImplementation extends AnchoredRadialSeriesImplementation {
	@Override
	protected SeriesView createView() {
		return new RadialLineSeriesView(this);
	}

	
	@Override
	public void onViewCreated(SeriesView v) {
		super.onViewCreated(v);
		// The cast requires the view to be the RadialLineSeriesView that createView builds.
		this.setRadialLineView((RadialLineSeriesView)v);
	}

	private RadialLineSeriesView _radialLineView;
	public RadialLineSeriesView setRadialLineView(RadialLineSeriesView value)
	{
		this._radialLineView = value;
		return value;
	}
	public RadialLineSeriesView getRadialLineView()
	{
		return this._radialLineView;
	}

	public RadialLineSeriesImplementation() {
		this.setDefaultStyleKey(RadialLineSeriesImplementation.class);
	}
	@Override
	public void onApplyTemplate() {
		super.onApplyTemplate();
	}
		 
		
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Always MODE0 whatever the axis, unlike the column series, which asks for MODE2 on its
		// angle axis.
		return CategoryMode.MODE0;
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		RadialLineSeriesView radialLineView = (RadialLineSeriesView)view;
		// The line is cleared whether or not wipeClean is set.
		radialLineView.clearRadialLine();
	}
	
	
	@Override
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame, view);
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
				
		List__1<float[]> buckets = frame.buckets;
		int count = buckets.getCount();
		List__1<float[]> procesedBuckets = new List__1<float[]>(new TypeInfo(float[].class), count);
		double maxY = 0;
		for (int i = 0; i < count; i++) {
			// Slots 0 and 1 hold the viewport point for bucket slots 0 and 1. Slots 2 and 3 hold
			// the point for bucket slot 0 with slot 2.
			float[] values = new float[4];
			procesedBuckets.add(values);
			values[0] = (float)_axes.getXValue(frame.buckets.getItem(i)[0], frame.buckets.getItem(i)[1], windowRect, viewportRect);
			values[1] = (float)_axes.getYValue(frame.buckets.getItem(i)[0], frame.buckets.getItem(i)[1], windowRect, viewportRect);
			values[2] = (float)_axes.getXValue(frame.buckets.getItem(i)[0], frame.buckets.getItem(i)[2], windowRect, viewportRect);
			double y1 = frame.buckets.getItem(i)[2];
			values[3] = (float)_axes.getYValue(frame.buckets.getItem(i)[0], y1, windowRect, viewportRect);
			if (y1 > maxY) {
				maxY = y1;
			}
		}
				
		RadialLineSeriesView lineView = (RadialLineSeriesView)view;
		// The clipper is built over the converted points up to the last index, count - 1.
		lineView.renderRadialLine(
			count, 
			procesedBuckets, 
			false, 
			this.getUnknownValuePlotting(), 
			this.getLineClipper(procesedBuckets, count - 1, view), 
			lineView.getBucketCalculator().getBucketSize(), 
			this.getResolution()); 
	}




	 
	private static final String unknownValuePlottingPropertyName = "UnknownValuePlotting";
	/**
	 * Defaults to DONT_PLOT, and changes are reported through raisePropertyChanged.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(unknownValuePlottingPropertyName, 
		UnknownValuePlotting.class, RadialLineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONT_PLOT, new PropertyChangedCallback() {
			public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
			{
				((RadialLineSeriesImplementation)obj).raisePropertyChanged(unknownValuePlottingPropertyName, args.getOldValue(), args.getNewValue());
			}
		}
	));

	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(unknownValuePlottingProperty);
	}

	/**
	 * Built lazily on the first property update, mapping UnknownValuePlotting to case 0. Any other
	 * name gives -1 and matches no case.
	 */
	private static java.util.HashMap<String, Integer> propertyIndexes = null;
	
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (propertyIndexes == null) {
			propertyIndexes = new java.util.HashMap<String, Integer>();
			propertyIndexes.put("UnknownValuePlotting", 0);
		}
		int index = -1;
		String key = propertyName;
		if (propertyIndexes.containsKey(key))
			index = propertyIndexes.get(key);
		switch (index) 
		{ 

			case 0: 
			{
				// The mode is passed to renderRadialLine, so the series is re-rendered and the
				// thumbnail is told its appearance changed.
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break; 
			}

		}
	}

	@Override
	protected boolean getIsClosed()
	{
		// Always true, so base-class code that asks getIsClosed treats this line as closed.
		return true;
	}
		
}
