/*
 * Represents one pie-chart slice as a control whose geometry is rebuilt from dependency properties
 * and drawn into a Path held by its SliceView. Most property changes call createShape. It
 * validates the state, computes bounds around the normal or exploded origin, and builds a full
 * disc, a full ring or a wedge. For a wedge whose bounds leave the owner's viewport, it then
 * shifts the view. Selection and explosion changes are forwarded to the owning
 * PieChartBaseImplementation without a direct redraw. containsPoint hit-tests with the same
 * centers and radii, and exportVisualData copies current values and view appearance into a
 * PieSliceVisualData.
 */
package com.lorvotor.controls;

class Slice extends ContentControl
{
    /**
     * Set by the constructor through onViewCreated; createShape and onApplyTemplate call getView()
     * without a null check, while exportVisualData checks it.
     */
    private SliceView _view;
    /**
     * Factory for the view; the constructor calls it once and hands the result to onViewCreated.
     */
    public SliceView createView()
    {
        return new SliceView(this);
    }
    /**
     * Stores the new view; the constructor calls it between createView and view.onInit.
     */
    public void onViewCreated(SliceView view)
    {
        setView(view);
    }
    public SliceView setView(SliceView value)
    {
        _view = value;
        return value;
    }
    public SliceView getView()
    {
        return _view;
    }
    /**
     * Order matters: the view is created, then stored, and only then initialized, so getView()
     * already returns it while onInit runs.
     */
    public Slice()
    {
        SliceView view = createView();
        onViewCreated(view);
        view.onInit();
    }
    public static final String StartAnglePropertyName = "StartAngle";

    /**
     * Registered with default 0; its change callback rebuilds the geometry through createShape.
     * The end angle, inner extent, other-slice, origin, radius, index and stroke properties below
     * follow the same pattern, each with its own default, a name constant, a setter that returns
     * its argument and an unboxing getter.
     */
    public static DependencyProperty startAngleProperty = DependencyProperty.register(StartAnglePropertyName, Double.class, Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setStartAngle(double value)
    {
        setValue(startAngleProperty, value);return value;
    }
    public double getStartAngle()
    {
        // Unboxes the stored Double; angles are in degrees, since createShape converts them with
        // MathUtil.radians and containsPoint compares them with atan2 results turned into degrees.
        return (double)(Double)getValue(startAngleProperty);
    }
    public static final String EndAnglePropertyName = "EndAngle";

    public static DependencyProperty endAngleProperty = DependencyProperty.register(EndAnglePropertyName, Double.class, Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setEndAngle(double value)
    {
        setValue(endAngleProperty, value);return value;
    }
    public double getEndAngle()
    {
        return (double)(Double)getValue(endAngleProperty);
    }
    public static final String InnerExtentStartPropertyName = "InnerExtentStart";

    /**
     * InnerExtentStart and InnerExtentEnd act as percentages of the radius: ellipsePointAlternate
     * multiplies its radius by extent / 100, so 0 puts an inner point at the center and 100 on the
     * outer edge.
     */
    public static DependencyProperty innerExtentStartProperty = DependencyProperty.register(InnerExtentStartPropertyName, Double.class, Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setInnerExtentStart(double value)
    {
        setValue(innerExtentStartProperty, value);return value;
    }
    public double getInnerExtentStart()
    {
        return (double)(Double)getValue(innerExtentStartProperty);
    }
    public static final String InnerExtentEndPropertyName = "InnerExtentEnd";

    public static DependencyProperty innerExtentEndProperty = DependencyProperty.register(InnerExtentEndPropertyName, Double.class, Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setInnerExtentEnd(double value)
    {
        setValue(innerExtentEndProperty, value);return value;
    }
    public double getInnerExtentEnd()
    {
        return (double)(Double)getValue(innerExtentEndProperty);
    }
    public static final String IsSelectedPropertyName = "IsSelected";

    /**
     * Unlike the geometry properties, this callback does not rebuild the shape; it passes the new
     * value to the owner's selectSlice, and with no owner the value is only stored.
     */
    public static DependencyProperty isSelectedProperty = DependencyProperty.register(IsSelectedPropertyName, Boolean.class, Slice.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                Slice slice = (Slice)Caster.dynamicCast(o, Slice.class);
                boolean shouldSelect = (boolean)(Boolean)e.getNewValue();
                if (slice.getOwner() != null)
                {
                    slice.getOwner().selectSlice(slice, shouldSelect);
                }
            }
        }));

    public boolean setIsSelected(boolean value)
    {
        setValue(isSelectedProperty, value);return value;
    }
    public boolean getIsSelected()
    {
        return (boolean)(Boolean)getValue(isSelectedProperty);
    }
    public static final String IsExplodedPropertyName = "IsExploded";

    /**
     * Forwards to the owner's explodeSlice instead of redrawing; whether the exploded origin is
     * actually used is decided later by getSliceBounds, getSliceOrigin and containsPoint.
     */
    public static DependencyProperty isExplodedProperty = DependencyProperty.register(IsExplodedPropertyName, Boolean.class, Slice.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                Slice slice = (Slice)Caster.dynamicCast(o, Slice.class);
                boolean explode = (boolean)(Boolean)e.getNewValue();
                if (slice.getOwner() != null)
                {
                    slice.getOwner().explodeSlice(slice, explode);
                }
            }
        }));

    public boolean setIsExploded(boolean value)
    {
        setValue(isExplodedProperty, value);return value;
    }
    public boolean getIsExploded()
    {
        return (boolean)(Boolean)getValue(isExplodedProperty);
    }
    public static final String IsOtherSlicePropertyName = "IsOtherSlice";

    public static DependencyProperty isOtherSliceProperty = DependencyProperty.register(IsOtherSlicePropertyName, Boolean.class, Slice.class, new PropertyMetadata(false, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public boolean setIsOthersSlice(boolean value)
    {
        setValue(isOtherSliceProperty, value);return value;
    }
    public boolean getIsOthersSlice()
    {
        return (boolean)(Boolean)getValue(isOtherSliceProperty);
    }
    public static final String OriginPropertyName = "Origin";

    /**
     * createShape and containsPoint skip all work while Origin or ExplodedOrigin sits at (0,0), so
     * both must be placed away from the coordinate origin before the slice draws or hit-tests.
     */
    public static DependencyProperty originProperty = DependencyProperty.register(OriginPropertyName, Point.class, Slice.class, new PropertyMetadata(new Point(), new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public Point setOrigin(Point value)
    {
        setValue(originProperty, value);return value;
    }
    public Point getOrigin()
    {
        return (Point)getValue(originProperty);
    }
    public static final String ExplodedOriginPropertyName = "ExplodedOrigin";

    public static DependencyProperty explodedOriginProperty = DependencyProperty.register(ExplodedOriginPropertyName, Point.class, Slice.class, new PropertyMetadata(new Point(), new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public Point setExplodedOrigin(Point value)
    {
        setValue(explodedOriginProperty, value);return value;
    }
    public Point getExplodedOrigin()
    {
        return (Point)getValue(explodedOriginProperty);
    }
    public static final String RadiusPropertyName = "Radius";

    public static DependencyProperty radiusProperty = DependencyProperty.register(RadiusPropertyName, Double.class, Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setRadius(double value)
    {
        setValue(radiusProperty, value);return value;
    }
    public double getRadius()
    {
        return (double)(Double)getValue(radiusProperty);
    }
    public static final String ExplodedRadiusPropertyName = "ExplodedRadius";

    public static DependencyProperty explodedRadiusProperty = DependencyProperty.register(ExplodedRadiusPropertyName, Double.class, Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setExplodedRadius(double value)
    {
        setValue(explodedRadiusProperty, value);return value;
    }
    public double getExplodedRadius()
    {
        return (double)(Double)getValue(explodedRadiusProperty);
    }
    public static final String IndexPropertyName = "Index";

    /**
     * Default -1 keeps createShape and containsPoint inert until a non-negative index is assigned.
     */
    public static DependencyProperty indexProperty = DependencyProperty.register(IndexPropertyName, Integer.class, Slice.class, new PropertyMetadata(-1, new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public int setIndex(int value)
    {
        setValue(indexProperty, value);return value;
    }
    public int getIndex()
    {
        return (int)(Integer)getValue(indexProperty);
    }
    public static final String StrokeThicknessPropertyName = "StrokeThickness";

    /**
     * Default is one unit converted by DeviceUtils.toPixelUnits when the class loads; the geometry
     * code never reads it, although a change still triggers createShape.
     */
    public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class, Slice.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
                public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
                ((Slice)o).createShape();
            }
        }));

    public double setStrokeThickness(double value)
    {
        setValue(strokeThicknessProperty, value);return value;
    }
    public double getStrokeThickness()
    {
        return (double)(Double)getValue(strokeThicknessProperty);
    }
    /**
     * Square bounds of the last drawn slice, written by createShape from getSliceBounds; null
     * until the first rebuild that passes the validity tests.
     */
    private Rect _bounds;
    public Rect setBounds(Rect value)
    {
        _bounds = value;return value;
    }
    public Rect getBounds()
    {
        return _bounds;
    }
    /**
     * Owning chart; while null, createShape draws nothing, containsPoint returns false and
     * selection or explosion changes are only stored.
     */
    private PieChartBaseImplementation _owner;
    public PieChartBaseImplementation setOwner(PieChartBaseImplementation value)
    {
        _owner = value;return value;
    }
    public PieChartBaseImplementation getOwner()
    {
        return _owner;
    }
    /**
     * Read by exportVisualData for the label text, angle, bounds and leader line.
     */
    private PieLabel _label;
    public PieLabel setLabel(PieLabel value)
    {
        _label = value;return value;
    }
    public PieLabel getLabel()
    {
        return _label;
    }
    private String _legendLabel;
    public String setLegendLabel(String value)
    {
        _legendLabel = value;return value;
    }
    public String getLegendLabel()
    {
        return _legendLabel;
    }
    /**
     * The corrected bounds, corrected origin and the flag below are written together by
     * createShape when it shifts a wedge back into the viewport; the flag is cleared when no shift
     * is needed, and getSliceOrigin and containsPoint read the corrected origin only while it is
     * set.
     */
    private Rect _correctedExplodedBounds;
    public Rect setCorrectedExplodedBounds(Rect value)
    {
        _correctedExplodedBounds = value;return value;
    }
    public Rect getCorrectedExplodedBounds()
    {
        return _correctedExplodedBounds;
    }
    private Point _correctedExplodedOrigin;
    public Point setCorrectedExplodedOrigin(Point value)
    {
        _correctedExplodedOrigin = value;return value;
    }
    public Point getCorrectedExplodedOrigin()
    {
        return _correctedExplodedOrigin;
    }
    private boolean _hasCorrecttedBounds;
    public boolean setHasCorrecttedBounds(boolean value)
    {
        _hasCorrecttedBounds = value;return value;
    }
    public boolean getHasCorrecttedBounds()
    {
        return _hasCorrecttedBounds;
    }
    /**
     * Runs the base template handling first, then lets the view react to the newly provided
     * template.
     */
    public void onApplyTemplate()
    {
        super.onApplyTemplate();
        getView().onTemplateProvided();
    }
    /**
     * Returns Radius whether or not the slice spans a full 360 degrees; the owner's roundAngle is
     * used for the full-circle test.
     */
    public double getActualRadius()
    {
        boolean circle = Math.abs(PieChartBaseImplementation.roundAngle(getEndAngle() - getStartAngle())) == 360d;
        if (circle)
        {
            return getRadius();
        }
        return getRadius();
    }
    /**
     * Explosion applies only when the slice is exploded, the owner allows explosion and the chart
     * has more than one slice. The result is a square of side 2r centered on the chosen origin;
     * origin (200,150) with radius 100 gives Rect(100, 50, 200, 200).
     */
    private Rect getSliceBounds()
    {
        boolean allowExploded = getOwner() != null && getOwner().getAllowSliceExplosion();
        double actualRadius = getActualRadius();
        if (getIsExploded() && allowExploded && getOwner().getTotalSliceCount() > 1)
        {
            Rect bounds = new Rect(getExplodedOrigin().getX() - actualRadius, getExplodedOrigin().getY() - actualRadius, actualRadius * 2, actualRadius * 2);
            return bounds;
        }
        return new Rect(getOrigin().getX() - actualRadius, getOrigin().getY() - actualRadius, actualRadius * 2, actualRadius * 2);
    }
    /**
     * Same explosion test as getSliceBounds, but prefers the corrected exploded origin once
     * createShape has shifted the slice to fit the viewport.
     */
    public Point getSliceOrigin()
    {
        if (getIsExploded() && getOwner() != null && getOwner().getAllowSliceExplosion() && getOwner().getTotalSliceCount() > 1)
        {
            if (getHasCorrecttedBounds())
            {
                return getCorrectedExplodedOrigin();
            }
            return getExplodedOrigin();
        }
        return getOrigin();
    }
    /**
     * While true, createShape returns at once, so callers can change several properties without
     * one rebuild per change.
     */
    private boolean _suspendCreation = false;
    public boolean setSuspendCreation(boolean value)
    {
        // Only a true-to-false transition rebuilds; setting false again, or setting true, just
        // stores the value.
        boolean oldValue = _suspendCreation;
        _suspendCreation = value;
        if (oldValue && !_suspendCreation)
        {
            createShape();
        }
        return value;
    }
    public boolean getSuspendCreation()
    {
        return _suspendCreation;
    }
    /**
     * Rebuilds the slice Path from the current properties. Nothing happens while creation is
     * suspended or when any validity test fails: a NaN angle, radius or exploded radius, a
     * negative index, no owner, an empty viewport, an origin or exploded origin at (0,0), or equal
     * start and end angles.
     */
    public void createShape()
    {
        if (getSuspendCreation())
        {
            return;
        }
        Path slicePath = getView().fetchSlicePath();
        // Null without an owner; the test below checks getOwner() before reading viewport fields
        // and && short-circuits, so a null viewport is never dereferenced.
        Rect viewport = getOwner() != null ? getOwner().getViewport() : null;
        if (!Double.isNaN(getStartAngle()) && !Double.isNaN(getEndAngle()) && !Double.isNaN(getRadius()) && !Double.isNaN(getExplodedRadius()) && getIndex() >= 0 && getOwner() != null && viewport._width != 0 && viewport._height != 0 && (getOrigin().getX() != 0 || getOrigin().getY() != 0) && (getExplodedOrigin().getX() != 0 || getExplodedOrigin().getY() != 0) && getStartAngle() != getEndAngle())
        {
            // Bounds are refreshed first because the eccentricity, center, half height and outer
            // arc size all come from them.
            setBounds(getSliceBounds());
            
            double ecc = GeometryUtil.eccentricity(getBounds());
            double halfHeight = getBounds()._height / 2;
            double actualRadius = getActualRadius();
            Point center = RectUtil.getCenter(getBounds());
            // Outer points use halfHeight with extent 100, inner points use Radius with the inner
            // extents. With eccentricity 0, halfHeight 100, Radius 100 and StartAngle 0, the outer
            // start lands at center + (100, 0) and an InnerExtentStart of 40 puts the inner start
            // at center + (40, 0).
            Point startPointOuter = ellipsePointAlternate(MathUtil.radians(getStartAngle()), ecc, center, halfHeight, 100);
            Point endPointOuter = ellipsePointAlternate(MathUtil.radians(getEndAngle()), ecc, center, halfHeight, 100);
            Point endPointInner = ellipsePointAlternate(MathUtil.radians(getEndAngle()), ecc, center, getRadius(), getInnerExtentEnd());
            Point startPointInner = ellipsePointAlternate(MathUtil.radians(getStartAngle()), ecc, center, getRadius(), getInnerExtentStart());
            // A sweep that rounds to exactly 360 degrees in either direction is drawn as a
            // complete disc or ring instead of a wedge, and these branches return before the
            // viewport check.
            boolean circle = Math.abs(PieChartBaseImplementation.roundAngle(getEndAngle() - getStartAngle())) == 360d;
            if (circle)
            {
                if (getInnerExtentEnd() == 0)
                {
                    // a full circle with no hole
                    EllipseGeometry circleGeometry = new EllipseGeometry();
                    circleGeometry.setCenter(center);
                    circleGeometry.setRadiusX(getRadius());
                    circleGeometry.setRadiusY(getRadius());
                    slicePath.setData(circleGeometry);
                    return;
                }
                else if (getInnerExtentEnd() > 0)
                {
                    // a full ring, built from top and bottom halves of the outer and inner circles
                    Size outerSize = new Size(getRadius(), getRadius());
                    // The inner radius is the InnerExtentEnd percentage of Radius; Radius 100 with
                    // extent 40 gives 40 on both axes.
                    Size innerSize = new Size(getRadius() * getInnerExtentEnd() / 100, getRadius() * getInnerExtentEnd() / 100);
                    Point leftOuterPoint = new Point();
                    leftOuterPoint.setX(center.getX() - getRadius());
                    leftOuterPoint.setY(center.getY());
                    Point rightOuterPoint = new Point();
                    rightOuterPoint.setX(center.getX() + getRadius());
                    rightOuterPoint.setY(center.getY());
                    
                    Point leftInnerPoint = new Point();
                    leftInnerPoint.setX(center.getX() - getRadius() * getInnerExtentEnd() / 100);
                    leftInnerPoint.setY(center.getY());
                    Point rightInnerPoint = new Point();
                    rightInnerPoint.setX(center.getX() + getRadius() * getInnerExtentEnd() / 100);
                    rightInnerPoint.setY(center.getY());
                    
                    // Each half is its own open figure: the top pair runs left to right clockwise
                    // outside and right to left counterclockwise inside, and the bottom pair
                    // repeats them with the sweep directions swapped.
                    PathFigure firstOuterArc = new PathFigure();
                    firstOuterArc.setStartPoint(leftOuterPoint);
                    PathSegmentCollection firstOuterArcSegments = new PathSegmentCollection();
                    ArcSegment topOuterArc = new ArcSegment();
                    topOuterArc.setSize(outerSize);
                    topOuterArc.setSweepDirection(SweepDirection.CLOCKWISE);
                    topOuterArc.setPoint(rightOuterPoint);
                    firstOuterArcSegments.add(topOuterArc);
                    firstOuterArc.setSegments(firstOuterArcSegments);

                    PathFigure firstInnerArc = new PathFigure();
                    firstInnerArc.setStartPoint(rightInnerPoint);
                    PathSegmentCollection firstInnerArcSegments = new PathSegmentCollection();
                    ArcSegment topInnerArc = new ArcSegment();
                    topInnerArc.setSize(innerSize);
                    topInnerArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
                    topInnerArc.setPoint(leftInnerPoint);
                    firstInnerArcSegments.add(topInnerArc);
                    firstInnerArc.setSegments(firstInnerArcSegments);

                    PathFigure secondOuterArc = new PathFigure();
                    secondOuterArc.setStartPoint(leftOuterPoint);
                    PathSegmentCollection secondOuterArcSegments = new PathSegmentCollection();
                    ArcSegment bottomOuterArc = new ArcSegment();
                    bottomOuterArc.setSize(outerSize);
                    bottomOuterArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
                    bottomOuterArc.setPoint(rightOuterPoint);
                    secondOuterArcSegments.add(bottomOuterArc);
                    secondOuterArc.setSegments(secondOuterArcSegments);

                    PathFigure secondInnerArc = new PathFigure();
                    secondInnerArc.setStartPoint(rightInnerPoint);
                    PathSegmentCollection secondInnerArcSegments = new PathSegmentCollection();
                    ArcSegment bottomInnerArc = new ArcSegment();
                    bottomInnerArc.setSize(innerSize);
                    bottomInnerArc.setSweepDirection(SweepDirection.CLOCKWISE);
                    bottomInnerArc.setPoint(leftInnerPoint);
                    secondInnerArcSegments.add(bottomInnerArc);
                    secondInnerArc.setSegments(secondInnerArcSegments);

                    PathFigureCollection figureCollection = new PathFigureCollection();
                    figureCollection.add(firstOuterArc);
                    figureCollection.add(firstInnerArc);
                    figureCollection.add(secondOuterArc);
                    figureCollection.add(secondInnerArc);
                    PathGeometry pg = new PathGeometry();
                    pg.setFigures(figureCollection);

                    GeometryGroup gg = new GeometryGroup();
                    gg.getChildren().add(pg);
                    slicePath.setData(gg);
                    
                    return;
                }
                else
                {
                    // Reached when InnerExtentEnd is neither 0 nor positive, for example negative
                    // or NaN; the outer and inner circles are grouped under the even-odd fill
                    // rule.
                    GeometryGroup group = new GeometryGroup();
                    group.setFillRule(FillRule.EVEN_ODD);

                    EllipseGeometry outerCircle = new EllipseGeometry();
                    outerCircle.setCenter(center);
                    outerCircle.setRadiusX(getRadius());
                    outerCircle.setRadiusY(getRadius());
                    group.getChildren().add(outerCircle);

                    EllipseGeometry innerCircle = new EllipseGeometry();
                    innerCircle.setCenter(center);
                    innerCircle.setRadiusX(getRadius() * getInnerExtentEnd() / 100);
                    innerCircle.setRadiusY(getRadius() * getInnerExtentEnd() / 100);
                    group.getChildren().add(innerCircle);

                    slicePath.setData(group);
                    return;
                }
            }
            else
            {
                // Wedge: one closed figure of the outer arc, a line to the inner end point and an
                // inner arc back to the inner start, with closing supplying the last edge to the
                // outer start.
                PathGeometry geometry = new PathGeometry();
                slicePath.setData(geometry);
                PathFigure figure = new PathFigure();
                figure.setIsClosed(true);
                geometry.setFigures(new PathFigureCollection());
                geometry.getFigures().add(figure);
                figure.setStartPoint(startPointOuter);

                // Uses the raw angle difference, so a sweep from 0 to 270 degrees selects the
                // large arc and one from 0 to 90 does not.
                boolean largeArc = Math.abs(getEndAngle() - getStartAngle()) > 180;

                ArcSegment arcOuter = new ArcSegment();
                arcOuter.setPoint(endPointOuter);
                // The bounds are a 2r square, so both arc radii equal actualRadius.
                arcOuter.setSize(new Size(getBounds()._width / 2, getBounds()._height / 2));
                arcOuter.setIsLargeArc(largeArc);
                // The outer arc follows the sign of the sweep. The inner arc goes the opposite
                // way back to the start side, as it is drawn in reverse.
                if (getEndAngle() > getStartAngle())
                {
                    arcOuter.setSweepDirection(SweepDirection.CLOCKWISE);
                }
                else
                {
                    arcOuter.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
                }

                figure.setSegments(new PathSegmentCollection());
                figure.getSegments().add(arcOuter);

                LineSegment connectEnd = new LineSegment();
                connectEnd.setPoint(endPointInner);
                figure.getSegments().add(connectEnd);

                // Distance from the outer end point to the inner end point, subtracted from the
                // radius to size the inner arc. With eccentricity 0, Radius 100 and InnerExtentEnd
                // 40, the line is 60 long and the inner radius 40.
                double lineLenght = Math.sqrt((Math.pow(endPointInner.getX() - endPointOuter.getX(), 2) + Math.pow(endPointInner.getY() - endPointOuter.getY(), 2)));
                double innerRadius = actualRadius - lineLenght;

                ArcSegment arcInner = new ArcSegment();
                arcInner.setPoint(startPointInner);
                // A negative result is replaced by 0.1 so the inner arc still gets a positive
                // size.
                if (innerRadius < 0)
                {
                    innerRadius = 0.1d;
                }
                arcInner.setSize(new Size(innerRadius, innerRadius));
                // Reuses the outer arc's large-arc flag, as both arcs cover the same angular span.
                arcInner.setIsLargeArc(arcOuter.getIsLargeArc());
                arcInner.setSweepDirection(getEndAngle() > getStartAngle() ? SweepDirection.COUNTERCLOCKWISE : SweepDirection.CLOCKWISE);
                figure.getSegments().add(arcInner);
            
                // if the slice reaches outside the viewport, move it back along its mid angle
                Rect bounds = getBounds(slicePath, startPointOuter, endPointOuter, getStartAngle(), getEndAngle(), center, actualRadius);
                boolean slicesWithinBounds = true;
                // Runs on every wedge rebuild, exploded or not; empty bounds or bounds the
                // viewport fully contains take the else branch.
                if (slicesWithinBounds && (getBounds()._height > 0 && getBounds()._width > 0) && !viewport.containsRect(bounds))
                {
                    Rect sliceBounds = bounds;
                    // The viewport size placed at (0,0) is intersected with the slice bounds, and
                    // the size the slice loses on each axis drives the shift.
                    Rect chartBounds = new Rect(0, 0, viewport._width, viewport._height);
                    chartBounds.intersect(sliceBounds);
                    double midAngle = GeometryUtil.simplifyAngle((getStartAngle() + getEndAngle()) / 2);
                    double midAngleRad = midAngle / 180 * Math.PI;

                    // Each axis overflow is divided by the sine or cosine of the mid angle to give
                    // a distance along the mid-angle direction. For example, 20 units of lost
                    // height at a mid angle of 90 degrees give dx 20, and no lost width gives dy
                    // 0.
                    double dx = Math.abs((sliceBounds._height - chartBounds._height) / Math.sin(midAngleRad));
                    double dy = Math.abs((sliceBounds._width - chartBounds._width) / Math.cos(midAngleRad));

                    // A zero divisor, such as the sine at a mid angle of 0 degrees, makes the
                    // division infinite or 0/0; such results count as no shift on that axis.
                    if (Double.isNaN(dx) || Double.isInfinite(dx))
                    {
                          dx = 0.0d;
                    }
                    if (Double.isNaN(dy) || Double.isInfinite(dy))
                    {
                          dy = 0.0d;
                    }
                    // The larger of the two distances is used for the single move along the mid
                    // angle.
                    double distance = Math.max(dx, dy);

                    // The new center comes from GeometryUtil.findCenter with the mid angle and
                    // Radius times the owner's actual exploded radius, shortened by distance; the
                    // view is then offset by the gap between that center and ExplodedOrigin.
                    Point explodedCenterNew = GeometryUtil.findCenter(getOwner().getViewport()._width, getOwner().getViewport()._height, true, midAngle, getRadius() * getOwner().getActualExplodedRadius() - distance);
                    getView().positionSlice(explodedCenterNew.getX() - getExplodedOrigin().getX(), explodedCenterNew.getY() - getExplodedOrigin().getY());
                    // The flag, corrected origin and corrected bounds are set together, so
                    // getSliceOrigin and containsPoint switch to the corrected center at once.
                    setHasCorrecttedBounds(true);
                    setCorrectedExplodedOrigin(explodedCenterNew);
                    setCorrectedExplodedBounds(new Rect(sliceBounds._x - (explodedCenterNew.getX() - getExplodedOrigin().getX()), sliceBounds._y - (explodedCenterNew.getY() - getExplodedOrigin().getY()), sliceBounds._width, sliceBounds._height));
                }
                else
                {
                    // No shift needed: clears the flag so the plain exploded origin applies again,
                    // and the view drops any earlier offset.
                    setHasCorrecttedBounds(false);
                    getView().resetSlicePosition();
                }
            }
        }
    }
    /**
     * Hit test against the drawn ring sector, centered where getSliceOrigin would place it.
     * Collapsed slices, and slices that fail createShape's validity tests other than the
     * equal-angle test, never match.
     */
    public boolean containsPoint(Point p)
    {
        Rect viewport = getOwner() != null ? getOwner().getViewport() : null;
        if (getVisibility() == Visibility.COLLAPSED)
        {
            return false;
        }

        if (!Double.isNaN(getStartAngle()) && !Double.isNaN(getEndAngle()) && !Double.isNaN(getRadius()) && !Double.isNaN(getExplodedRadius()) && getIndex() >= 0 && getOwner() != null && viewport._width != 0 && viewport._height != 0 && (getOrigin().getX() != 0 || getOrigin().getY() != 0) && (getExplodedOrigin().getX() != 0 || getExplodedOrigin().getY() != 0))
        {
            double actualRadius = getActualRadius();
            double startRadius = getInnerExtentEnd() / 100 * actualRadius;
            double endRadius = actualRadius;
            Point center = getOrigin();
            if (getIsExploded() && getOwner().getAllowSliceExplosion() && getOwner().getTotalSliceCount() > 1)
            {
                center = getExplodedOrigin();
                if (getHasCorrecttedBounds())
                {
                    center = getCorrectedExplodedOrigin();
                }
            }
            // Squared distances avoid a square root. With radius 100 and InnerExtentEnd 50, a
            // point 70 away gives 4900, which lies between 2500 and 10000, so it moves on to the
            // angle test.
            double startRadiusSquared = startRadius * startRadius;
            double endRadiusSquared = endRadius * endRadius;
            double dist = Math.pow(p.getX() - center.getX(), 2) + Math.pow(p.getY() - center.getY(), 2);
            if (dist < startRadiusSquared || dist > endRadiusSquared)
            {
                return false;
            }
            // atan2 of the offsets gives the point's angle in radians from -pi to pi, converted to
            // degrees for containsAngle.
            double angle = Math.atan2(p.getY() - center.getY(), p.getX() - center.getX());
            angle = angle * 180 / Math.PI;
            return containsAngle(angle);
        }
        return false;
    }
    /**
     * Tests the simplified angle, and that angle shifted by 360 either way, against the open range
     * between the smaller and larger of StartAngle and EndAngle, so slices whose angles run past
     * 360 or below 0 still match. With start 350 and end 370, an angle that simplifies to 5
     * matches through 365; an angle exactly on a boundary never matches.
     */
    private boolean containsAngle(double angle)
    {
        angle = GeometryUtil.simplifyAngle(angle);
        double minAngle = Math.min(getStartAngle(), getEndAngle());
        double maxAngle = Math.max(getStartAngle(), getEndAngle());
        return (angle > minAngle && angle < maxAngle) || (angle - 360 > minAngle && angle - 360 < maxAngle) ||
                (angle + 360 > minAngle && angle + 360 < maxAngle);
    }
    /**
     * Axis-aligned box around the wedge: the outer end points and the center, plus the circle
     * point at each of 0, 90, 180 and 270 degrees that the sweep crosses, since those are where
     * the arc reaches farthest along an axis.
     */
    private Rect getBounds(Path slicePath, Point outerStart, Point outerEnd, double startAngle, double endAngle, Point center, double radius)
    {

        List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
        points.add(outerStart);
        points.add(outerEnd);
        points.add(center);

        startAngle = GeometryUtil.simplifyAngle(startAngle);
        endAngle = GeometryUtil.simplifyAngle(endAngle);

        // The 0 degree point is also added when the simplified end lies below the simplified
        // start, as with start 300 and end 30, where the sweep wraps past 0.
        if ((0 > startAngle && 0 < endAngle) || (360 > startAngle && 360 < endAngle) || (endAngle < startAngle))
        {
            points.add(GeometryUtil.findRadialPoint(center, 0, radius));
        }

        // Each of 90, 180 and 270 is added only when it lies strictly between the simplified start
        // and end.
        if (90 > startAngle && 90 < endAngle)
        {
            points.add(GeometryUtil.findRadialPoint(center, 90, radius));
        }

        if (180 > startAngle && 180 < endAngle)
        {
            points.add(GeometryUtil.findRadialPoint(center, 180, radius));
        }

        if (270 > startAngle && 270 < endAngle)
        {
            points.add(GeometryUtil.findRadialPoint(center, 270, radius));
        }
        // The list always holds at least the three fixed points, so these opposite sentinels are
        // always replaced before the rectangle is built.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = - Double.MAX_VALUE;
        double maxY = - Double.MAX_VALUE;
        IEnumerator__1<Point> en = points.getEnumerator();
        while (en.moveNext())
        {
            Point point = (Point)en.getCurrent();
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }
    /**
     * Copies the slice's property values, its label, its leader line and the slice path's
     * appearance into a new PieSliceVisualData; the label and view parts are filled only when
     * present.
     */
    public PieSliceVisualData exportVisualData()
    {
        PieSliceVisualData slice = new PieSliceVisualData();
        slice.setAppearance(new PrimitiveAppearanceData());
        slice.setLabelAppearance(new LabelAppearanceData());
        slice.setLeaderLineAppearance(new PrimitiveAppearanceData());
        slice.setEndAngle(getEndAngle());
        slice.setExplodedOrigin(getExplodedOrigin());
        slice.setExplodedRadius(getExplodedRadius());
        slice.setIndex(getIndex());
        slice.setInnerExtentEnd(getInnerExtentEnd());
        slice.setInnerExtentStart(getInnerExtentStart());
        slice.setIsExploded(getIsExploded());
        slice.setIsOthersSlice(getIsOthersSlice());
        slice.setIsSelected(getIsSelected());
        if (getLabel() != null)
        {
            slice.getLabelAppearance().setAngle(getLabel().getAngle());
            slice.setLabelBounds(getLabel().getBounds());
            slice.setLabelAngle(getLabel().getAngle());
            if (Caster.dynamicCast(getLabel().getLabel(), TextBlock.class) != null)
            {
                TextBlock label = (TextBlock)Caster.dynamicCast(getLabel().getLabel(), TextBlock.class);
                slice.setLabel(label.getText());
                // The font comes from the owner's FontInfo, falling back to the owner view's font;
                // without an owner it stays null.
                FontInfo font = null;
                slice.getLabelAppearance().setLabelBrush(AppearanceHelper.fromBrush(label.getFill()));
                slice.getLabelAppearance().setText(label.getText());
                if (getOwner() != null)
                {
                    font = getOwner().getFontInfo();
                    if (font == null)
                    {
                          font = getOwner().getView().getFont();
                    }
                }
                slice.setLabelAppearance(AppearanceHelper.fromTextElement(label, font));
                // Visibility is taken from the PieLabel, not from the text element inside it.
                slice.getLabelAppearance().setVisibility(getLabel().getVisibility() == Visibility.VISIBLE);
            }
            else
            {
                // A label that is not a TextBlock is exported only as its toString text.
                slice.setLabel(getLabel().getLabel().toString());
            }
            // A LeaderLine takes precedence; the LeaderLinePath is exported only when no
            // LeaderLine is set.
            if (getLabel().getLeaderLine() != null)
            {
                slice.getLeaderLineAppearance().setFill(AppearanceHelper.fromBrush(getLabel().getLeaderLine().getFill()));
                slice.getLeaderLineAppearance().setOpacity(getLabel().getLeaderLine().getOpacity());
                slice.getLeaderLineAppearance().setStroke(AppearanceHelper.fromBrush(getLabel().getLeaderLine().getStroke()));
                slice.getLeaderLineAppearance().setStrokeThickness(getLabel().getLeaderLine().getStrokeThickness());
                slice.getLeaderLineAppearance().setVisibility(getLabel().getLeaderLine().getVisibility());
                slice.setLeaderLinePath(new PathVisualData("leaderLine", getLabel().getLeaderLine()));
            }
            else if (getLabel().getLeaderLinePath() != null)
            {
                slice.getLeaderLineAppearance().setFill(AppearanceHelper.fromBrush(getLabel().getLeaderLinePath().getFill()));
                slice.getLeaderLineAppearance().setOpacity(getLabel().getLeaderLinePath().getOpacity());
                slice.getLeaderLineAppearance().setStroke(AppearanceHelper.fromBrush(getLabel().getLeaderLinePath().getStroke()));
                slice.getLeaderLineAppearance().setStrokeThickness(getLabel().getLeaderLinePath().getStrokeThickness());
                slice.getLeaderLineAppearance().setVisibility(getLabel().getLeaderLinePath().getVisibility());
                slice.setLeaderLinePath(new PathVisualData("leaderLine", getLabel().getLeaderLinePath()));
            }
        }
        // The appearance is read from the view's Path, which holds the geometry createShape last
        // built.
        if (getView() != null)
        {
            Path slicePath = getView().fetchSlicePath();
            slice.setSlicePath(new PathVisualData("slicePath", slicePath));
            slice.getAppearance().setFill(AppearanceHelper.fromBrush(slicePath.getFill()));
            slice.getAppearance().setOpacity(slicePath.getOpacity());
            slice.getAppearance().setStroke(AppearanceHelper.fromBrush(slicePath.getStroke()));
            slice.getAppearance().setStrokeThickness(slicePath.getStrokeThickness());
            slice.getAppearance().setVisibility(slicePath.getVisibility());
        }
        return slice;
    }
    /**
     * Point at angle theta on an ellipse, scaled to extent percent: r = sqrt(h^2 / (1 - e *
     * cos^2(theta))) * extent / 100, then offset from the center. A zero half height returns the
     * center object itself.
     */
    private static Point ellipsePointAlternate(double theta, double eccentricity,  
            Point center, double halfHeight, double extent)
    {
        if (halfHeight == 0)
        {
            return center;
        }
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        double r = Math.sqrt((halfHeight * halfHeight) / (1 - (eccentricity * Math.pow(cos, 2))));
        r *= extent / 100;
        return new Point(r * cos + center.getX(), r * sin + center.getY());
    }
    /**
     * Stored only; unlike the dependency properties, changing it does not trigger createShape.
     */
    private Brush _background;
    public Brush setBackground(Brush value)
    {
        _background = value;return value;
    }
    public Brush getBackground()
    {
        return _background;
    }
    private Brush _borderBrush;
    public Brush setBorderBrush(Brush value)
    {
        _borderBrush = value;return value;
    }
    public Brush getBorderBrush()
    {
        return _borderBrush;
    }
}
