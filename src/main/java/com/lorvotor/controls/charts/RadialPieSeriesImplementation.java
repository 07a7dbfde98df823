/*
 * Draws a radial series as pie-shaped wedges. For each bucket in a frame, it builds a closed path
 * that spans one angle-axis group centred on the bucket's angle. The path runs from an inner
 * distance out to the bucket's value distance. When both RadiusX and RadiusY are above zero, the
 * corners are rounded. renderFrame takes the Path objects from the slices pool of the
 * RadialPieSeriesView made by createView, assigns each one its geometry, then gives the view a
 * radius, a centre and a slice count and calls slicesUpdated.
 */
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
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.shapes.Path;

public class RadialPieSeriesImplementation
        extends AnchoredRadialSeriesImplementation {
    public static final String RadiusXPropertyName = "RadiusX";
    /**
     * Registered in the static block with a default of 2.0, so rounded corners are on unless a
     * radius is set to zero or below.
     */
    public static DependencyProperty radiusXProperty;

    public static final String RadiusYPropertyName = "RadiusY";
    public static DependencyProperty radiusYProperty;

    static {
        radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, RadialPieSeriesImplementation.class, new PropertyMetadata(
            Double.valueOf(2.0), new PropertyChangedCallback() {
                @Override
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    // The callback casts the owning object back to this class and raises a change
                    // under the same name that propertyUpdatedOverride checks.
                    Caster.dynamicCast(object, RadialPieSeriesImplementation.class).raisePropertyChanged(RadiusXPropertyName, args.getOldValue(), args.getNewValue());
                }
            }
        ));

        radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RadialPieSeriesImplementation.class, new PropertyMetadata(
            Double.valueOf(2.0), new PropertyChangedCallback() {
                @Override
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    Caster.dynamicCast(object, RadialPieSeriesImplementation.class).raisePropertyChanged(RadiusYPropertyName, args.getOldValue(), args.getNewValue());
                }
            }
        ));
    }

    public RadialPieSeriesImplementation() {
        setDefaultStyleKey(RadialPieSeriesImplementation.class);
    }

    /**
     * Traces A, a line to B, a clockwise outer arc to C, a line to D, and a counterclockwise inner
     * arc back to A. All points and sizes come from SliceCoords.getSliceCoords.
     */
    private PathGeometry drawSlice(
            Rect windowRect,
            Rect viewport,
            double startAngle,
            double endAngle,
            double startDistance,
            double endDistance,
            Point center) {
        PathGeometry geom = null;

        SliceCoords coords =
                SliceCoords.getSliceCoords(windowRect, viewport, startAngle, endAngle, startDistance, endDistance, center);

        PathFigure figure = new PathFigure();
        figure.setStartPoint(coords.getA());
        figure.setIsClosed(true);

        // line to B

        LineSegment lineToB = new LineSegment();
        lineToB.setPoint(coords.getB());
        figure.getSegments().add(lineToB);

        // arc to C

        ArcSegment arcToC = new ArcSegment();
        arcToC.setPoint(coords.getC());
        arcToC.setSize(coords.getOuterSize());
        arcToC.setSweepDirection(SweepDirection.CLOCKWISE);
        // The outer and inner arcs cover the same angle, so they share one large-arc flag.
        arcToC.setIsLargeArc(coords.getIsLargeArc());
        figure.getSegments().add(arcToC);

        // line to D

        LineSegment lineToD = new LineSegment();
        lineToD.setPoint(coords.getD());
        figure.getSegments().add(lineToD);

        // arc to A

        ArcSegment arcToA = new ArcSegment();
        arcToA.setPoint(coords.getA());
        arcToA.setSize(coords.getInnerSize());
        arcToA.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
        arcToA.setIsLargeArc(coords.getIsLargeArc());
        figure.getSegments().add(arcToA);

        // now create the geometry

        geom = new PathGeometry();
        geom.getFigures().add(figure);
        return geom;
    }

    /**
     * Same outline as drawSlice, but each of the four corners is cut by a small elliptical arc. If
     * getRoundedSliceCoords returns null, the method falls back to a plain drawSlice with the same
     * arguments.
     */
    private PathGeometry drawRoundedSlice(
            Rect windowRect,
            Rect viewport,
            double startAngle,
            double endAngle,
            double startDistance,
            double endDistance,
            Point center,
            double cornerRadiusX,
            double cornerRadiusY) {
        PathGeometry geom = null;

        // For example, a start of 0 and an end of PI/2 give PI/4.
        double middleAngle = startAngle + ((endAngle - startAngle) * 0.5);

        SliceCoords coords =
                SliceCoords.getRoundedSliceCoords(windowRect, viewport, startAngle, endAngle, startDistance, endDistance, center, cornerRadiusX, cornerRadiusY);
        if (coords != null) {
            PathFigure figure = new PathFigure();
            figure.setStartPoint(coords.getA());
            figure.setIsClosed(true);

            // Turns the bisector from radians to degrees and adds 90 so every corner ellipse uses
            // the same rotation. For example, a middle angle of PI/4 gives 45 + 90 = 135.
            double outsideAngle = middleAngle * 180 / Math.PI + 90;
            // Shrinks the corners at the inner end in proportion to the radius. For example, a
            // start of 0.1 and an end of 0.4 give 0.25, so a corner width of 0.02 becomes 0.005.
            double scale = startDistance / endDistance;
            Size angleCornerSize = new Size(coords.getCornerSize().getWidth() * scale, coords.getCornerSize().getHeight() * scale);

            // arc to A2

            ArcSegment arcToA2 = new ArcSegment();
            // The order of segments defines the outline: A, arc to A2, line to B, arc to B2, outer
            // arc to C, arc to C2, line to D, arc to D2, inner arc back to A. The arcs to A2 and
            // D2 use the scaled size; the arcs to B2 and C2 use the full corner size.
            arcToA2.setPoint(coords.getA2());
            arcToA2.setSize(angleCornerSize);
            arcToA2.setRotationAngle(outsideAngle);
            arcToA2.setSweepDirection(SweepDirection.CLOCKWISE);
            arcToA2.setIsLargeArc(false);
            figure.getSegments().add(arcToA2);

            // line to B

            LineSegment lineToB = new LineSegment();
            lineToB.setPoint(coords.getB());
            figure.getSegments().add(lineToB);

            // arc to B2

            ArcSegment arcToB2 = new ArcSegment();
            arcToB2.setPoint(coords.getB2());
            arcToB2.setSize(coords.getCornerSize());
            arcToB2.setRotationAngle(outsideAngle);
            arcToB2.setSweepDirection(SweepDirection.CLOCKWISE);
            arcToB2.setIsLargeArc(false);
            figure.getSegments().add(arcToB2);

            // arc to C

            ArcSegment arcToC = new ArcSegment();
            arcToC.setPoint(coords.getC());
            arcToC.setSize(coords.getOuterSize());
            arcToC.setSweepDirection(SweepDirection.CLOCKWISE);
            arcToC.setIsLargeArc(coords.getIsLargeArc());
            figure.getSegments().add(arcToC);

            // arc to C2

            ArcSegment arcToC2 = new ArcSegment();
            arcToC2.setPoint(coords.getC2());
            arcToC2.setSize(coords.getCornerSize());
            arcToC2.setRotationAngle(outsideAngle);
            arcToC2.setSweepDirection(SweepDirection.CLOCKWISE);
            arcToC2.setIsLargeArc(false);
            figure.getSegments().add(arcToC2);

            // line to D

            LineSegment lineToD = new LineSegment();
            lineToD.setPoint(coords.getD());
            figure.getSegments().add(lineToD);

            // arc to D2

            ArcSegment arcToD2 = new ArcSegment();
            arcToD2.setPoint(coords.getD2());
            arcToD2.setSize(angleCornerSize);
            arcToD2.setRotationAngle(outsideAngle);
            arcToD2.setSweepDirection(SweepDirection.CLOCKWISE);
            arcToD2.setIsLargeArc(false);
            figure.getSegments().add(arcToD2);

            // arc to A

            ArcSegment arcToA = new ArcSegment();
            arcToA.setPoint(coords.getA());
            arcToA.setSize(coords.getInnerSize());
            arcToA.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
            arcToA.setIsLargeArc(coords.getIsLargeArc());
            figure.getSegments().add(arcToA);

            // now create the geometry

            geom = new PathGeometry();
            geom.getFigures().add(figure);
            return geom;
        }

        // Reached only when the rounded coordinates were null.
        return drawSlice(windowRect, viewport, startAngle, endAngle, startDistance, endDistance, center);
    }

    @Override
    protected SeriesView createView() {
        return new RadialPieSeriesView(this);
    }

    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // The cast holds because createView returns a RadialPieSeriesView.
        setRadialPieView((RadialPieSeriesView) view);
    }

    private RadialPieSeriesView _radialPieView;

    public RadialPieSeriesView setRadialPieView(RadialPieSeriesView value) {
        _radialPieView = value;
        return value;
    }

    public RadialPieSeriesView getRadialPieView() {
        return _radialPieView;
    }

    public double setRadiusX(double value) {
        setValue(radiusXProperty, value);
        return value;
    }

    public double getRadiusX() {
        // Unboxes the stored Double.
        return (Double) (getValue(radiusXProperty));
    }

    public double setRadiusY(double value) {
        setValue(radiusYProperty, value);
        return value;
    }

    public double getRadiusY() {
        return (Double) (getValue(radiusYProperty));
    }

    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
        // Only this series' own angle axis gets MODE2; any other axis, including null, gets MODE0.
        if (axis != null && axis == getAngleAxis()) {
            return CategoryMode.MODE2;
        }
        return CategoryMode.MODE0;
    }

    @Override
    public void clearRendering(boolean clearData, SeriesView view) {
        super.clearRendering(clearData, view);
        RadialPieSeriesView pieView = (RadialPieSeriesView) view;
        // Only a clear that includes data empties the slice pool; otherwise the existing paths
        // stay in place.
        if (clearData && pieView.slices != null) {
            pieView.slices.setCount(0);
        }
    }

    /**
     * The angular space one item takes on the angle axis.
     */
    @Override
    public double getItemSpan()
    {
    	// Uses the same group size that renderFrame gives each slice.
    	return this.getAngleAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport());
    }

    @Override
    public void renderFrame(RadialFrame frame, RadialBaseView view) {
        super.renderFrame(frame, view);
        RadialPieSeriesView pieView = (RadialPieSeriesView) view;

        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();

        // The cast assumes the value axis returns polar rendering parameters.
        PolarAxisRenderingParameters rp = (PolarAxisRenderingParameters) getValueAxis().createRenderingParams(viewport, windowRect);

        List__1 indexedBuckets = frame.buckets;
        // startDistance takes the larger of half the inner extent scale and the axis minimum
        // length. For example, a scale of 0.4 gives 0.2, and a minimum length of 0.25 then wins.
        double startDistance = 0;
        double endDistance = 0;

        // forced inner radius value for rendering the pie slices.
        // we need to respect PieSeries inner extent and/or actual inner extent if greater.
        startDistance = Math.max(Math.max(0, getValueAxis().getActualInnerRadiusExtentScale() * 0.5), rp.getMinLength());

        // Each slice spans its bucket angle plus or minus half a group. For example, an angle of
        // 1.0 and a group of 0.5 give a span from 0.75 to 1.25.
        double groupSize = getAngleAxis().getGroupSize(windowRect, viewport);
        // The centre is in window coordinates; SliceCoords gets it as is, and it is transformed to
        // viewport pixels after the loop.
        Point center = new Point(0.5, 0.5);
        double radiusX = getRadiusX();
        double radiusY = getRadiusY();
        // Rounding needs both radii to be positive; if either is zero or below, plain wedges are
        // drawn.
        boolean doRoundedThings = radiusX > 0 && radiusY > 0;
        for (int i = 0; i < indexedBuckets.getCount(); i++) {
            // Pool paths are matched to buckets by index.
            Path path = pieView.slices.getItem(i);
            // In this method, element 0 of a bucket is used as the angle and element 2 as the
            // distance.
            float[] bucket = ((float[][]) indexedBuckets.inner)[i];
            double angle = bucket[0];
            // Clamped to the axis maximum; for example, a bucket value of 0.6 with a maximum of
            // 0.5 draws to 0.5.
            endDistance = Math.min(bucket[2], rp.getMaxLength());

            PathGeometry slice = null;
            if (doRoundedThings) {
                slice = drawRoundedSlice(windowRect, viewport, angle - groupSize * 0.5, angle + groupSize * 0.5, startDistance, endDistance, center, radiusX, radiusY);
            } else {
                slice = drawSlice(windowRect, viewport, angle - groupSize * 0.5, angle + groupSize * 0.5, startDistance, endDistance, center);
            }
            path.setData(slice);
        }

        //get outer radius of whole view
        double outerRadius = 0;
        // Uses the unclamped bucket distances, so the view radius can be larger than the drawn
        // slices. It stays 0 when there are no buckets.
        for (int i = 0; i < indexedBuckets.getCount(); i++) {
            float[] bucket = ((float[][]) indexedBuckets.inner)[i];

            if (bucket[2] > outerRadius) {
                outerRadius = bucket[2];
            }
        }

        // The length is converted with the X transform.
        pieView.setRadius(ViewportUtils.transformXToViewportLength(outerRadius, windowRect, viewport));
        double cX = ViewportUtils.transformXToViewport(center.getX(), windowRect, viewport);
        double cY = ViewportUtils.transformYToViewport(center.getY(), windowRect, viewport);

        pieView.setCenter(new Point(
            cX, cY
        ));
        // Sets the pool size to the bucket count before the view is told the slices changed.
        pieView.slices.setCount(indexedBuckets.getCount());
        pieView.slicesUpdated();
    }

    @Override
    protected void propertyUpdatedOverride(Object target, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(target, propertyName, oldValue, newValue);

        // A change to either corner radius triggers a re-render of the series.
        if (RadiusXPropertyName.equals(propertyName) || RadiusYPropertyName.equals(propertyName)) {
            renderSeries(false);
        }
    }
}
