package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 Represents radial column series for the XamRadialChart.
 
 The radial column series automatically creates category angle and radius value axes as needed when added to the chart. 
 
 There are 2 basic modes that the radial column series uses for plotting data values. 
 
 The first is when the X/Item Axis (Angle Axis) is a <b>NumericAngleAxis</b> and the Y/Value Axis (Context Axis) is a <b>NumericRadiusAxis</b>. In this case the content of the <b>ItemsSource</b> is treated as X, Y coordinates pairs. 
 
 The X, Y pairs are interpreted in terms of the <b>NumericAngleAxis</b> and <b>NumericRadiusAxis</b>, respectively. 
 The second mode, when the X/Item Axis (Angle Axis) is a <b>CategoryAngleAxis<br></b>, the <b>ItemsSource</b> is treated as a collection of values that correspond to points in some theoretical category angle axis, for example with values "C1"-"C50". <br>
 It also uses a RadiusValueAxis for the Y/Value Axis (Context Axis). In this case the Y values represent distance on the radius value axis.
  <br>
 The series also makes use of the following axes for 
 placement within the larger chart area.
 <b>CategoryAngleAxis</b>  <br>
 <b>NumericAngleAxis</b>  <br>
 <b>NumericRadiusAxis</b>  <br>
 */
public class RadialColumnSeriesImplementation extends AnchoredRadialSeriesImplementation
{
	/** 
	 Creates a view
	 
	 @return The new view.
	*/
	protected SeriesView createView()
	{
		return new RadialColumnSeriesView(this);
	}

	/** 
	 Called by implementing charts when the view for the series is initialized
	*/
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// This cast fails unless the view is the one built by createView.
		this.setRadialColumnView((RadialColumnSeriesView)view);
	}

	public RadialColumnSeriesView setRadialColumnView(RadialColumnSeriesView value)
	{
		this._radialColumnView = value;
		return value;
	}

	private RadialColumnSeriesView _radialColumnView;
	public RadialColumnSeriesView getRadialColumnView()
	{
		return this._radialColumnView;
	}

	public RadialColumnSeriesImplementation()
	{
		this.setDefaultStyleKey(RadialColumnSeriesImplementation.class);
	}

	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		// The series is rendered as soon as the template is applied, so columns appear without
		// waiting for a property change.
		renderSeries(false);
	}

	/** 
	 Gets/sets the horizontal radius of the ellipse used to round the corners of the bars. 
	*/
	public double setRadiusX(double value)
	{
		setValue(radiusXProperty,value);
		return value;
	}
	public double getRadiusX()
	{
		return (double)getValue(radiusXProperty);
	}

	/** 
	 Identifies the <b>RadiusX</b> dependency property.
	 @see #getRadiusX
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(new Double("2"), new PropertyChangedCallback(){ @Override 
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(sender, RadialColumnSeriesImplementation.class).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
	}
 }));
	public final static String RadiusXPropertyName = "RadiusX";

	/** 
	 Gets/sets the vertical radius of the ellipse used to round the corners of the bars. 
	*/
	public double setRadiusY(double value)
	{
		setValue(radiusYProperty,value);
		return value;
	}
	public double getRadiusY()
	{
		return (double)getValue(radiusYProperty);
	}

	/** 
	 Identifies the <b>RadiusY</b> dependency property.
	 @see #getRadiusY
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(new Double("2"), new PropertyChangedCallback(){ @Override 
	public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(sender, RadialColumnSeriesImplementation.class).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
	}
 }));
	public final static String RadiusYPropertyName = "RadiusY";

	/** 
	 Returns the preferred mode for this category series, based on series type and chart layout.
	 @param axis The category axis for view.
	 @return The preferred mode.
	*/
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Columns are centred in their categories (MODE2) only when the given axis is this series'
		// angle axis; any other axis, or null, gets MODE0.
		return axis != null && axis == this.getAngleAxis() ? CategoryMode.MODE2 : CategoryMode.MODE0;
	}

	/** 
	 Clears rendering and other state associated with 
	 particular renderer.
	 
	 @param wipeClean 
	*/
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean,view);
		RadialColumnSeriesView radialColumnView = (RadialColumnSeriesView)view;
		if (wipeClean)
		{
			// Only a full wipe empties the column pool; a partial clear leaves the existing paths
			// in place for the next frame to reuse.
			radialColumnView.columns.setCount(0);
		}
	}

	/**
	 * The angular space one item takes on the angle axis.
	 */
	@Override
	public double getItemSpan()
	{
		return this.getAngleAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport());
	}

	/** 
	 Renders the series.
	 @param frame The data used to render the series.
	*/
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame, view);
		List__1<float[]> buckets = frame.buckets;
		Rect wrect = view.getWindowRect();
		Rect vrect = view.getViewport();
		PolarAxisRenderingParameters p = (PolarAxisRenderingParameters)this.getValueAxis().createRenderingParams(vrect, wrect);
		RadialColumnSeriesView columnView = (RadialColumnSeriesView)view;
		NumericRadiusAxisImplementation rscale = this.getValueAxis();
		// The column base sits at half the inner radius extent scale, but never below zero, so a
		// hole in the centre of the chart leaves the columns starting at its edge rather than at
		// the centre.
		double refValue = Math.max(0.0, 0.5 * rscale.getActualInnerRadiusExtentScale());
		// The base is then raised to 90% of the axis minimum length, so a column never starts
		// further in than just inside the visible radius range.
		refValue = Math.max(refValue, p.getMinLength() * 0.9);
		// The base is converted to a viewport length using the X scale only, so it is a pixel
		// distance from the centre and not a position.
		double zero = ViewportUtils.transformXToViewportLength(refValue, wrect, vrect);
		double groupWidthRadians = this.getAngleAxis().getGroupSize(wrect, vrect);
		// Column width is measured at a tenth of the radius extent, or at the base if that is
		// further out, so that columns near the centre do not collapse to zero width.
		double widthAtRadius = Math.max(0.1 * this.getValueAxis().getActualRadiusExtentScale(), refValue);
		double x0 = this._axes.getXValue(0.0, widthAtRadius, wrect, vrect);
		double y0 = this._axes.getYValue(0.0, widthAtRadius, wrect, vrect);
		double x1 = this._axes.getXValue(groupWidthRadians, widthAtRadius, wrect, vrect);
		double y1 = this._axes.getYValue(groupWidthRadians, widthAtRadius, wrect, vrect);
		// The group width in pixels is the chord between angle 0 and angle groupWidthRadians at
		// that radius; for example, points (100,0) and (0,100) give a width of about 141.4.
		double groupWidth = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
		Point center = new Point(ViewportUtils.transformXToViewport(0.5, wrect, vrect), ViewportUtils.transformYToViewport(0.5, wrect, vrect));
		for (int i = 0; i < buckets.getCount(); i++)
		{
			// The stored radius is capped at 110% of the axis maximum length, so values far off
			// the scale still draw only a little past the plot edge.
			double length = Math.min(frame.buckets.inner[i][2], p.getMaxLength() * 1.1);
			double x = this._axes.getXValue(frame.buckets.inner[i][0], length, wrect, vrect);
			double y = this._axes.getYValue(frame.buckets.inner[i][0], length, wrect, vrect);
			// The column top is the pixel distance from the centre to the mapped point, so it does
			// not depend on which axis direction the angle maps to.
			double radius = Math.sqrt((x - center.getX()) * (x - center.getX()) + (y - center.getY()) * (y - center.getY()));
			double top = radius;
			double bottom = zero;
			// Subtracting a quarter turn aligns the column's local Y axis, along which top and
			// bottom are measured, with the bucket's angle.
			double angle = frame.buckets.inner[i][0] - Math.PI / 2;
			// Pooled paths are fetched by index; the pool's count is only trimmed to the bucket
			// count after the loop.
			Path column = columnView.columns.getItem(i);
			double leftX = 0 - groupWidth / 2.0;
			double rightX = 0 + groupWidth / 2.0;
			// Top and bottom are ordered so that a value below the base still gives a well-formed
			// rectangle that runs from the value out to the base.
			double topY = Math.max(bottom, top);
			double bottomY = Math.min(bottom, top);
			double ca = Math.cos(angle);
			double sa = Math.sin(angle);
			// Each corner is rotated about the centre by the column angle: x' = x*cos - y*sin and
			// y' = x*sin + y*cos.
			Point p1 = new Point(center.getX() + (leftX * ca - topY * sa), center.getY() + (leftX * sa + topY * ca));
			Point p2 = new Point(center.getX() + (rightX * ca - topY * sa), center.getY() + (rightX * sa + topY * ca));
			Point p3 = new Point(center.getX() + (rightX * ca - bottomY * sa), center.getY() + (rightX * sa + bottomY * ca));
			Point p4 = new Point(center.getX() + (leftX * ca - bottomY * sa), center.getY() + (leftX * sa + bottomY * ca));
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
		// Setting the count after the loop deactivates, and so collapses, any columns left over
		// from an earlier frame that had more buckets.
		columnView.columns.setCount(buckets.getCount());
		this.getRadialColumnView().finalizeColumns();
	}

}
