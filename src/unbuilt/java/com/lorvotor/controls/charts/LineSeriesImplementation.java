package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Category series drawn as a polyline, with an optional translucent area shape under it.
 */
public class LineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	@Override
	protected SeriesView createView()
	{
		return new LineSeriesView(this);
	}
		private LineSeriesView _lineView;
  			public LineSeriesView setLineView(LineSeriesView value)
			{
				 
				_lineView = value;
				 

				return value;
			}

			/**
 		* Provides access to the View of the line series.
 * 	**/
  			public LineSeriesView getLineView()
			{
				 
				return _lineView;
				 
			}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The view is stored only after the base class has handled it, so getLineView() is null
		// until the first view is created.
		setLineView((LineSeriesView)view);
	}

	/**
		Initializes a new instance of the {@link LineSeriesImplementation}.
	*/
	public LineSeriesImplementation()
	{
		 
		this.setDefaultStyleKey(LineSeriesImplementation.class);
		 
	}

	/** 
	 * Gets the <see cref="CategoryMode"/> which this series prefers.
	 */

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return (CategoryMode.MODE0);
	}


	/**
		This routine is called when the chart is clearing it's visual data. Using this routine, the series should clear all of it's visual data out.
	*/

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		LineSeriesView lineView = (LineSeriesView)view;
		lineView.clearLine();
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		int bucketSize = view.getBucketCalculator().bucketSize;

		// update the shapes
		LineSeriesView lineView = (LineSeriesView)Caster.dynamicCast(view, LineSeriesView.class);
		List__1<float[]> buckets = frame.buckets;

		// Render settings must be initialized before the override arguments are read below, since
		// those arguments come from the render manager.
		renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getCachedXAxis(), new GetCategoryItemsHandler() {public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {return getCategoryItems(orderedStartIndex, orderedEndIndex); } }, getBucketSize(view), getFirstBucket(view));

		boolean areStylesOverriden = false;
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		if (args != null)
		{
			areStylesOverriden = true;
		}
		// Per-category style overrides are applied only when the render manager produced override
		// arguments for this frame.
		if (areStylesOverriden)
		{
			ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getCachedXAxis().getIsInverted());
			performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), getCachedXAxis(), xParams, view.getIsThumbnailView());
		}

		Path line0 = lineView.getLine0();
		Path line1 = lineView.getLine1();
		Path fillArea = lineView.getFillArea();

		this.renderManager.setCategoryShapeAppearance(line0, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(line1, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);

		// the opacity of the area under the line is always a bit less visible.
		fillArea.setOpacity(.75 * renderManager.actualRenderOpacity);

		if (view.checkFrameDirty(frame))
		{
			// Rasterizes only when the frame has changed since the last render; the version is
			// updated afterwards so the next unchanged frame skips this work.
			lineView.rasterizeLine(buckets.getCount(), buckets, true, this.getUnknownValuePlotting(), getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), bucketSize, getResolution());
			view.updateFrameVersion(frame);
		}
	}

	/**
		DependencyProperty for <see cref="UnknownValuePlotting"/>.
	*/
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, LineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() {public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {((LineSeriesImplementation)Caster.dynamicCast(sender, LineSeriesImplementation.class)).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue()); } }));

	/**
		Decides whether Unknown values (null, NaN, Double.PositiveInfinity, Double.NegativeInfinity) will be plotted
	*/
		public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
		{
			this.setValue(LineSeriesImplementation.unknownValuePlottingProperty, value);
			return value;
		}
		/**
		Decides whether Unknown values (null, NaN, Double.PositiveInfinity, Double.NegativeInfinity) will be plotted
	*/
		public UnknownValuePlotting getUnknownValuePlotting()
		{
			return (UnknownValuePlotting)getValue(LineSeriesImplementation.unknownValuePlottingProperty);
		}

	/**
		Responds to property updates.
		@param sender
		@param propertyName
		@param oldValue
		@param newValue
	*/

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		switch (propertyName)
		{
			case "UnknownValuePlotting":
				// Linear interpolation is handled by the frame preparer skipping unknown values;
				// any other mode keeps them so the rasterizer can break the line.
				this.getFramePreparer().setSkipUnknowns(this.getUnknownValuePlotting() == UnknownValuePlotting.LINEARINTERPOLATE);
				// Changing the plotting mode changes the line geometry, so the series and its
				// thumbnail are both redrawn.
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}

	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";


}
