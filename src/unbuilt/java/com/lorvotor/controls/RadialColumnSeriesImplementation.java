/*
 * Model for a radial column series. Its renderFrame turns each bucket of a RadialFrame into a
 * closed four-sided Path taken from the view's column pool. Each Path is a rectangle of constant
 * pixel width, rotated to the bucket's angle and running from an inner reference radius out to the
 * bucket's value. RadiusX and RadiusY are dependency properties that only raise change
 * notifications.
 */
package com.lorvotor.controls;

class RadialColumnSeriesImplementation extends AnchoredRadialSeriesImplementation {
	@Override
	protected SeriesView createView() {
		return new RadialColumnSeriesView(this);
	}
	
	@Override
	public void onViewCreated(SeriesView v) {
		super.onViewCreated(v);
		// The cast requires the view to be a RadialColumnSeriesView, as createView produces, and
		// renderFrame later relies on this cached view to finalize the columns.
		this.setRadialColumnView((RadialColumnSeriesView)v);
	}

	private RadialColumnSeriesView _radialColumnView;
	public RadialColumnSeriesView setRadialColumnView(RadialColumnSeriesView value)
	{
		this._radialColumnView = value;
		return value;
	}
	public RadialColumnSeriesView getRadialColumnView()
	{
		return this._radialColumnView;
	}
	public RadialColumnSeriesImplementation() {
		this.setDefaultStyleKey(RadialColumnSeriesImplementation.class);
	}
	@Override
	public void onApplyTemplate() {
		super.onApplyTemplate();
		// Renders the series again once the template has been applied.
		this.renderSeries(false);
	}
		


	 
	public static final String RadiusXPropertyName = "RadiusX";
	public double setRadiusX(double value)
	{
		this.setValue(RadialColumnSeriesImplementation.radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		return (double)this.getValue(RadialColumnSeriesImplementation.radiusXProperty);
	}
	
	 
	/**
	 * Defaults to 2, and any change is forwarded through raisePropertyChanged under the name
	 * RadiusX.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, 
		RadialColumnSeriesImplementation.class, 
		new PropertyMetadata(2D, new PropertyChangedCallback() {
    			public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
    			{
    				((RadialColumnSeriesImplementation)obj).raisePropertyChanged(RadiusXPropertyName, args.getOldValue(), args.getNewValue());
    			}
			}
    ));

	 
	 
	public static final String RadiusYPropertyName= "RadiusY";
	public double setRadiusY(double value)
	{
		this.setValue(RadialColumnSeriesImplementation.radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return (double)this.getValue(radiusYProperty);
	}
	
	 
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(2D, new PropertyChangedCallback() {
			public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
			{
				((RadialColumnSeriesImplementation)obj).raisePropertyChanged(RadiusYPropertyName, args.getOldValue(), args.getNewValue());
			}
		}
	));

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis){
		// Asks for MODE2 only when the axis is this series' own angle axis. A null or any other
		// axis gets MODE0.
		return (axis != null && axis == this.getAngleAxis()) ? CategoryMode.MODE2 : CategoryMode.MODE0;
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		RadialColumnSeriesView radialColumnView = (RadialColumnSeriesView)view;
		// Only a full wipe empties the column pool. Otherwise the existing paths stay for the next
		// frame.
		if (wipeClean)
		{
			radialColumnView.columns.setCount(0);
		}
	}
		
	@Override
	public double getItemSpan(){
		// The span is the angle axis group size for the current window, viewport and effective
		// viewport, which is the same value renderFrame uses as one column's angular width.
		return this.getAngleAxis().getGroupSize(
			this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}
		
	@Override
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame, view);
		List__1<float[]> buckets = frame.buckets;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);
		Rect contentViewport = this.getContentViewport(view);
		PolarAxisRenderingParameters p = 
			(PolarAxisRenderingParameters)this.getValueAxis().createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport);
		RadialColumnSeriesView columnView = (RadialColumnSeriesView)view;
				
		NumericRadiusAxisImplementation rscale = this.getValueAxis();
		// Inner edge of every column: half the inner radius extent scale, floored at 0, then
		// raised to at least 90% of the minimum length. For example, 0.2 and 0.15 give max(0.1,
		// 0.135) = 0.135.
		double refValue = Math.max(0, 0.5 * rscale.getActualInnerRadiusExtentScale());
		refValue = Math.max(refValue, p.getMinLength() * 0.9);
		double zero = ViewportUtils.transformXToViewportLength(refValue, windowRect, viewportRect);
		double groupWidthRadians = this.getAngleAxis().getGroupSize(windowRect, viewportRect, effectiveViewportRect);
		// get actual width in pixels
		double widthAtRadius = Math.max(0.1 * this.getValueAxis().getActualRadiusExtentScale(), refValue);
		// Column width is the straight-line distance between angles 0 and groupWidthRadians at a
		// radius of at least 10% of the radius extent scale, so every column shares this one pixel
		// width whatever its length.
		double x0 = _axes.getXValue(0, widthAtRadius, windowRect, viewportRect);
		double y0 = _axes.getYValue(0, widthAtRadius, windowRect, viewportRect);
		double x1 = _axes.getXValue(groupWidthRadians, widthAtRadius, windowRect, viewportRect);
		double y1 = _axes.getYValue(groupWidthRadians, widthAtRadius, windowRect, viewportRect);
		double groupWidth = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
		// The chart center is the viewport point for the window-relative position (0.5, 0.5).
		Point center = new Point(ViewportUtils.transformXToViewport(.5, windowRect, viewportRect), ViewportUtils.transformYToViewport(.5, windowRect, viewportRect));

		for (int i = 0; i < buckets.getCount(); i++)
		{
			// Bucket slot 2 is the value radius, capped at 110% of the axis maximum length, and
			// slot 0 is the angle.
			double length = Math.min(frame.buckets.getItem(i)[2], p.getMaxLength() * 1.1);
			double x = _axes.getXValue(frame.buckets.getItem(i)[0], length, windowRect, viewportRect);
			double y = _axes.getYValue(frame.buckets.getItem(i)[0], length, windowRect, viewportRect);
			double radius = Math.sqrt((x - center.getX()) * (x - center.getX()) + (y - center.getY()) * (y - center.getY()));				

			double top = radius;
			double bottom = zero;
			// Subtracting pi/2 turns the local +y axis toward the bucket angle. With leftX 0, the
			// rotated point lies at (cos a·r, sin a·r) from the center, so at angle 0 the column
			// points along +x.
			double angle = frame.buckets.getItem(i)[0] - (Math.PI / 2);
			Path column = (Path)columnView.columns.getItem(i);

			double leftX = 0 - groupWidth / 2;
			double rightX = groupWidth / 2;
			// Ordering top and bottom keeps the rectangle well formed when the value radius falls
			// inside the inner edge.
			double topY = Math.max(bottom, top);
			double bottomY = Math.min(bottom, top);
			double ca = Math.cos(angle);
			double sa = Math.sin(angle);
			// Corners run outer-left, outer-right, inner-right, inner-left, and the figure closes
			// back to p1.
			Point p1 = new Point(center.getX() + (ca * leftX - sa * topY), center.getY() + (sa * leftX + ca * topY));
			Point p2 = new Point(center.getX() + (ca * rightX - sa * topY), center.getY() + (sa * rightX + ca * topY));
			Point p3 = new Point(center.getX() + (ca * rightX - sa * bottomY), center.getY() + (sa * rightX + ca * bottomY));
			Point p4 = new Point(center.getX() + (ca * leftX - sa * bottomY), center.getY() + (sa * leftX + ca * bottomY));

			PathGeometry pg = new PathGeometry();
			PathFigure pf = new PathFigure();
			pf.setStartPoint(p1);
			pf.setIsClosed(true);
			PolyLineSegment pl = new PolyLineSegment();
			pl.getPoints().add(p2);
			pl.getPoints().add(p3);
			pl.getPoints().add(p4);

			pf.getSegments().add(pl);
			pg.getFigures().add(pf);

			column.setData(pg);
		}
		columnView.columns.setCount(buckets.getCount());

		this.getRadialColumnView().finalizeColumns();
	}
}
