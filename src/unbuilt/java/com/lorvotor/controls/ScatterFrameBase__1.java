/*
 * Animates a scatter chart frame by blending its stored point collections between a start frame
 * and an end frame by a fraction p. The four keyed collections (cached points, markers, horizontal
 * and vertical error bars) go through one shared DictInterpolator, whose callbacks forward to
 * interpolatePoint, use the owner item as the key and accept only points with no NaN coordinate.
 * The point list and the trend line use the list overload of interpolate. interpolatePoint pairs
 * start and end points by owner item, looks up a missing partner in the other frame's cached
 * points and, for a missing start, falls back to getNewMinValue. Error bar sizes are taken from
 * the end frame unanimated, and subclasses add steps through interpolateOverride and
 * interpolatePointOverride.
 */
package com.lorvotor.controls;

class ScatterFrameBase__1<T extends ScatterFrameBase__1<T>> extends Frame implements IHasTypeParameters {
    /**
     * Type info for T, set once by the constructor and reported by getTypeInfo as the only type
     * parameter.
     */
    protected TypeInfo __t;

    public TypeInfo getTypeInfo()
    {
        // A new TypeInfo is built on each call, naming the raw class and carrying __t as its
        // single type parameter.
        TypeInfo ret = new TypeInfo(ScatterFrameBase__1.class);
        ret.typeParameters = new TypeInfo[] { __t };
        return ret;
    }

    /**
     * Shared by every keyed collection in interpolate, so replacing it changes how cached points,
     * markers and both error bar maps are blended.
     */
    private DictInterpolator__3<Object, OwnedPoint, T> _ownedPointDictInterpolator;
    /**
     * Supplies a start point when a point exists only in the end frame and the start frame's
     * cached points hold nothing under the same owner item.
     */
    private Func__4<OwnedPoint, T, T, OwnedPoint> _getNewMinValue;

    public DictInterpolator__3<Object, OwnedPoint, T> setOwnedPointDictInterpolator(DictInterpolator__3<Object, OwnedPoint, T> value) {
        this._ownedPointDictInterpolator = value;
        return value;
    }

    public DictInterpolator__3<Object, OwnedPoint, T> getOwnedPointDictInterpolator() {
        return this._ownedPointDictInterpolator;
    }

    /**
     * Every collection is created empty here, so interpolate can read them on a fresh frame
     * without null checks.
     */
    public ScatterFrameBase__1(TypeInfo __t)
    {
        this.__t = __t;
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
        setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
        setMarkers(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
        setTrendLine(new List__1<Point>(new TypeInfo(Point.class)));
        setHorizontalErrorBars(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
        setVerticalErrorBars(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
        setHorizontalErrorBarWidths(new Dictionary__2<Object, double[]>(new TypeInfo(Object.class), new TypeInfo(double[].class)));
        setVerticalErrorBarHeights(new Dictionary__2<Object, double[]>(new TypeInfo(Object.class), new TypeInfo(double[].class)));
        // Returning the end point makes min and max equal, so the blend gives the end position for
        // any p: with max at (4,6) and p 0.3, 4*0.7+4*0.3 is 4 and 6*0.7+6*0.3 is 6, and the point
        // shows at (4,6) with no motion.
        setGetNewMinValue(new Func__4<OwnedPoint, T, T, OwnedPoint>() {
            public OwnedPoint invoke(OwnedPoint maxPoint, T minFrame, T maxFrame)

            {
                //use the end point as the start point

                return maxPoint;
            }

        });
        // The validity test accepts a point only when neither coordinate is NaN, which matches the
        // NaN position interpolatePoint writes when it cannot pair a point.
        setOwnedPointDictInterpolator(new DictInterpolator__3<Object, OwnedPoint, T>(
            new TypeInfo(Object.class),
            new TypeInfo(OwnedPoint.class),
            __t,

            new Action__6<OwnedPoint, Float, OwnedPoint, OwnedPoint, T, T>(this, "Lorvotor.Controls.Charts.ScatterFrameBase.InterpolatePoint")

            {
                @Override
                public void invoke(OwnedPoint arg1, Float arg2, OwnedPoint arg3, OwnedPoint arg4, T arg5, T arg6)
                {
                    // Arguments pass through in the same order: target point, p, start point, end
                    // point, start frame, end frame.
                    ScatterFrameBase__1.this.interpolatePoint(arg1, arg2, arg3, arg4, arg5, arg6);
                }


            },
            new Func__2<OwnedPoint, Object>() {
                public Object invoke(OwnedPoint p)

                {
                    return p.getOwnerItem();
                }


            },
            new Func__2<OwnedPoint, Boolean>() {
                public Boolean invoke(OwnedPoint p)

                {
                    return !Double.isNaN(p.getPoint().getX()) && !Double.isNaN(p.getPoint().getY());
                }


            },
            new Func__1<OwnedPoint>() {
                @Override
                public OwnedPoint invoke()
                {
                    return new OwnedPoint();
                }

            }
            ));
    }

    @Override
    public void interpolate(float p, Frame minFrameBase, Frame maxFrameBase)

    {
        // T erases to ScatterFrameBase__1, so a frame of another class fails this cast, while null
        // passes it and is handled by the check below.
        T minFrame = (T)minFrameBase;
        T maxFrame = (T)maxFrameBase;

        // With either frame missing the method returns before any collection is touched, so every
        // current value stays as it was.
        if (minFrame == null || maxFrame == null) {
            return;
        }

        //Update OwnedPoints
        getOwnedPointDictInterpolator().interpolate(getCachedPoints(), p, minFrame.getCachedPoints(), maxFrame.getCachedPoints(), minFrame, maxFrame);
        //Update Points
        interpolate(getPoints(), p, minFrame.getPoints(), maxFrame.getPoints());
        //Update MarkerCollection
        getOwnedPointDictInterpolator().interpolate(getMarkers(), p, minFrame.getMarkers(), maxFrame.getMarkers(), minFrame, maxFrame);
        
        //Update HorizontalErrorBars
        getOwnedPointDictInterpolator().interpolate(getHorizontalErrorBars(), p, minFrame.getHorizontalErrorBars(), maxFrame.getHorizontalErrorBars(), minFrame, maxFrame);
        //Update VerticalErrorBars
        getOwnedPointDictInterpolator().interpolate(getVerticalErrorBars(), p, minFrame.getVerticalErrorBars(), maxFrame.getVerticalErrorBars(), minFrame, maxFrame);


        //add in any marker points that sweep in and out of the view.
        addPointsThatSweepThroughTheView(getMarkers(), p, minFrame, maxFrame);

        // The trend line is blended like the point list, after markers are complete, and does not
        // depend on them.
        interpolate(getTrendLine(), p, minFrame.getTrendLine(), maxFrame.getTrendLine());

        //these we just set directly, we don't animate them.
        setHorizontalErrorBarWidths(maxFrame.getHorizontalErrorBarWidths());
        // The setters store the end frame's own dictionary objects, so afterwards this frame and
        // maxFrame hold the same two maps.
        setVerticalErrorBarHeights(maxFrame.getVerticalErrorBarHeights());

        // Runs last, so an override sees every built-in collection already updated for this p.
        interpolateOverride(p, minFrame, maxFrame);
    }

    protected void interpolateOverride(float p, Frame minFrame, Frame maxFrame) {
    }

    /**
     * Anonymous classes can only capture effectively final locals, so the values they must read
     * and write live in fields of this holder; its T shadows the class's T.
     */
    class AddPointsThatSweepThroughTheViewClosure<T>
    {
        public OwnedPoint maxPoint;
        public OwnedPoint changedPoint;
        public Dictionary__2<Object, OwnedPoint> markers;
        public T maxFrame;
    }
    /**
     * Adds a marker for each start-frame cached point whose owner item has no marker yet, when the
     * end frame holds a cached point for that owner whose column values differ. Start columns
     * (1,2) against end columns (1,5) give a new marker; equal columns give none. A marker is
     * added only if its blended position has no NaN.
     */
    private void addPointsThatSweepThroughTheView(Dictionary__2<Object, OwnedPoint> markers, float p, T minFrame, T maxFrame)

    {
        AddPointsThatSweepThroughTheViewClosure<T> closure = new AddPointsThatSweepThroughTheViewClosure<T>();
        closure.markers = markers;
        closure.maxFrame = maxFrame;

        //cached points of the start frame that have no marker yet get an interpolated marker
        //when their column values differ in the end frame.


        IEnumerator__1<OwnedPoint> en = Enumerable.<OwnedPoint>where(new TypeInfo(OwnedPoint.class), minFrame.getCachedPoints().getValues(), new Func__2<OwnedPoint, Boolean>()
             {
                 public Boolean invoke(OwnedPoint changedPoint)

                {
                     return !closure.markers.containsKey(changedPoint.getOwnerItem());
                }


             }).getEnumerator();
        while (en.moveNext()) {
            closure.changedPoint = en.getCurrent();
            // Cleared each pass so a point found for the previous owner item is never compared
            // against this one.
            closure.maxPoint = null;

            // The anonymous object stands in for an out parameter: the ByRefParam receives the
            // lookup result, which is copied back into closure.maxPoint. Because &&
            // short-circuits, column values are compared only after a successful lookup, so
            // maxPoint is never read as null.
            if (new Object() {
    public boolean invoke()
    {
        ByRefParam<OwnedPoint> value;
        boolean ret = ((Dictionary__2)((ScatterFrameBase__1)closure.maxFrame).getCachedPoints()).tryGetValue(closure.changedPoint.getOwnerItem(), value = new ByRefParam(closure.maxPoint));
        closure.maxPoint = (OwnedPoint)value.value;
        return ret;
    }
}.invoke() && (closure.maxPoint.getColumnValues().getX() != closure.changedPoint.getColumnValues().getX() || closure.maxPoint.getColumnValues().getY() != closure.changedPoint.getColumnValues().getY())) {
                // Because changedPoint is passed as the start point, interpolatePoint copies its
                // owner item onto this point when it has none, and that owner becomes the marker
                // key.
                OwnedPoint newPoint = new OwnedPoint();
                interpolatePoint(newPoint, p, closure.changedPoint, closure.maxPoint, minFrame, (T) closure.maxFrame);
                // Same NaN test as the interpolator's validity callback, so a swept point that
                // could not be placed is not added.
                if (!Double.isNaN(newPoint.getPoint().getX()) && !Double.isNaN(newPoint.getPoint().getY())) {
                    closure.markers.add((Object)newPoint.getOwnerItem(), newPoint);
                }
            }
        }
    }

    /**
     * Lets callers replace the default start-point rule set in the constructor.
     */
    public Func__4<OwnedPoint, T, T, OwnedPoint> setGetNewMinValue(Func__4<OwnedPoint, T, T, OwnedPoint> value) {
        this._getNewMinValue = value;
        return value;
    }

    public Func__4<OwnedPoint, T, T, OwnedPoint> getGetNewMinValue() {
        return this._getNewMinValue;
    }

    /*
     @param point The point to store the interpolated column values


     @param p The amount to interpolate between min and max, between  0 (min) and 1 (max).

     @param minPoint The starting column values

     @param maxPoint The ending column values
     */
    protected void interpolateColumnValues(OwnedPoint point, float p, OwnedPoint minPoint, OwnedPoint maxPoint)
    {
        // When both points exist the column values are blended linearly by p. Otherwise they are
        // copied from the start point when there is one, else from the end point.
        if (minPoint != null && maxPoint != null)
        {
            // Linear blend where p 0 gives the start and 1 the end: start (0,10), end (4,20) and p
            // 0.25 give q 0.75 and columns (0*0.75+4*0.25, 10*0.75+20*0.25) = (1, 12.5).
            double q = 1.0d - p;
            point.setColumnValues(new Point(
                (minPoint.getColumnValues().getX() * q) + (maxPoint.getColumnValues().getX() * p),
                (minPoint.getColumnValues().getY() * q) + (maxPoint.getColumnValues().getY() * p)));
        }
        else if (minPoint != null)
        {
            // A new Point is built, so the target does not share the source's Point object; with
            // both points null the column values are left untouched.
            point.setColumnValues(new Point(minPoint.getColumnValues().getX(), minPoint.getColumnValues().getY()));
        }
        else if (maxPoint != null)
        {
            point.setColumnValues(new Point(maxPoint.getColumnValues().getX(), maxPoint.getColumnValues().getY()));
        }
    }

    /**
     * Holds the values read and written by the anonymous lookup objects below, for the same
     * capture reason as the sweep closure.
     */
    class InterpolatePointClosure<T>
    {
        public OwnedPoint minValue;
        public OwnedPoint maxValue;
        public OwnedPoint minPoint;
        public OwnedPoint maxPoint;
        public T minFrame;
        public T maxFrame;
    }
    /**
     * Resolves a start and an end point, then blends column values and position. A missing start
     * is looked up in the start frame's cached points by the end point's owner, else produced by
     * getNewMinValue. A missing end is looked up in the end frame's cached points by the start
     * point's owner, and if none exists the position is set to NaN so the point counts as
     * unusable.
     */
    private void interpolatePoint(OwnedPoint point, float p, OwnedPoint minPoint, OwnedPoint maxPoint, T minFrame, T maxFrame)

    {
        InterpolatePointClosure<T> closure = new InterpolatePointClosure<T>();
        closure.minPoint = minPoint;
        closure.maxPoint = maxPoint;
        closure.minFrame = minFrame;
        closure.maxFrame = maxFrame;
        OwnedPoint max;
        OwnedPoint min;
        // With neither point given, the target gets a NaN position and nothing else is resolved.
        if (closure.minPoint == null) {
            if (closure.maxPoint == null) {
                point.setPoint(new Point(Double.NaN, Double.NaN));
                return;
            }
            closure.minValue = null;
            // Same out-parameter pattern as in the sweep, copying the found start point back into
            // closure.minValue.
            if (new Object() {
    public boolean invoke()
    {
        ByRefParam<OwnedPoint> value;
        boolean ret = ((Dictionary__2)((ScatterFrameBase__1)closure.minFrame).getCachedPoints()).tryGetValue(closure.maxPoint.getOwnerItem(), value = new ByRefParam(closure.minValue));
        closure.minValue = (OwnedPoint)value.value;
        return ret;
    }
}.invoke()) {
                min = closure.minValue;
            } else {
                min = (OwnedPoint) getGetNewMinValue().invoke(closure.maxPoint, (T) closure.minFrame, (T) closure.maxFrame);
            }
        } else {
            min = closure.minPoint;
            // The owner is filled from the start point first; the end point's owner is used only
            // when the target still has none after this step.
            if (point.getOwnerItem() == null) {
                point.setOwnerItem(closure.minPoint.getOwnerItem());
            }
        }
        if (closure.maxPoint == null) {
            if (closure.minPoint == null) {
                point.setPoint(new Point(Double.NaN, Double.NaN));
                return;
            }
            closure.maxValue = null;
            if (!new Object() {
    public boolean invoke()
    {
        ByRefParam<OwnedPoint> value;
        boolean ret = ((Dictionary__2)((ScatterFrameBase__1)closure.maxFrame).getCachedPoints()).tryGetValue(closure.minPoint.getOwnerItem(), value= new ByRefParam(closure.maxValue));
        closure.maxValue = (OwnedPoint)value.value;
        return ret;
    }
}.invoke()) {
                // No partner in the end frame means the point has no place to move to, so it is
                // marked NaN instead of being blended.
                point.setPoint(new Point(Double.NaN, Double.NaN));
                return;
            }
            max = closure.maxValue;
        } else {
            max = closure.maxPoint;
            if (point.getOwnerItem() == null) {
                point.setOwnerItem(closure.maxPoint.getOwnerItem());
            }
        }

        // Column values are blended before the NaN fallback below, so they still use the resolved
        // start point even when its position is NaN.
        interpolateColumnValues(point, p, min, max);


        //a NaN start point falls back to the end point.
        if (Double.isNaN(min.getPoint().getX()) || Double.isNaN(min.getPoint().getY())) {
            min = max;
        }

        interpolatePointOverride(point, p, min, max);

    }
    /**
     * Default position blend; the float p widens to double. Start (2,2), end (6,10) and p 0.5 give
     * (2*0.5+6*0.5, 2*0.5+10*0.5) = (4, 6).
     */
    protected void interpolatePointOverride(OwnedPoint point, double p, OwnedPoint min, OwnedPoint max) {
        double q = 1.0d - p;
        point.setPoint(
            new Point(
                (min.getPoint().getX() * q) + (max.getPoint().getX() * p),
                (min.getPoint().getY() * q) + (max.getPoint().getY() * p)
                )
            );
    }
    /**
     * Keyed by owner item; after interpolate it also holds the points added by the sweep pass.
     */
    private Dictionary__2<Object, OwnedPoint> _markers;

    private Dictionary__2<Object, OwnedPoint> setMarkers(Dictionary__2<Object, OwnedPoint> value) {
        this._markers = value;
        return value;
    }

    public Dictionary__2<Object, OwnedPoint> getMarkers() {
        return this._markers;
    }

    /**
     * Besides being blended, these are the lookup source for other frames: interpolatePoint and
     * the sweep search them by owner item.
     */
    private Dictionary__2<Object, OwnedPoint> _cachedPoints;


    public Dictionary__2<Object, OwnedPoint> setCachedPoints(Dictionary__2<Object, OwnedPoint> value) {
        this._cachedPoints = value;
        return value;
    }

    public Dictionary__2<Object, OwnedPoint> getCachedPoints() {
        return this._cachedPoints;
    }

    /**
     * Plain positions blended by the list overload of interpolate rather than the keyed
     * interpolator.
     */
    private List__1<Point> _points;

    private List__1<Point> setPoints(List__1<Point> value) {
        this._points = value;
        return value;
    }

    public List__1<Point> getPoints() {
        return this._points;
    }

    /**
     * Blended the same way as the point list.
     */
    private List__1<Point> _trendLine;

    private List__1<Point> setTrendLine(List__1<Point> value) {
        this._trendLine = value;
        return value;
    }

    public List__1<Point> getTrendLine() {
        return this._trendLine;
    }

    /**
     * Keyed OwnedPoints blended through the shared interpolator, like markers.
     */
    private Dictionary__2<Object, OwnedPoint> _horizontalErrorBars;

    private Dictionary__2<Object, OwnedPoint> setHorizontalErrorBars(Dictionary__2<Object, OwnedPoint> value) {
        this._horizontalErrorBars = value;
        return value;
    }

    public Dictionary__2<Object, OwnedPoint> getHorizontalErrorBars() {
        return this._horizontalErrorBars;
    }

    private Dictionary__2<Object, OwnedPoint> _verticalErrorBars;

    private Dictionary__2<Object, OwnedPoint> setVerticalErrorBars(Dictionary__2<Object, OwnedPoint> value) {
        this._verticalErrorBars = value;
        return value;
    }

    public Dictionary__2<Object, OwnedPoint> getVerticalErrorBars() {
        return this._verticalErrorBars;
    }

    /**
     * Arrays keyed by object; never blended, only replaced by the end frame's map during
     * interpolate.
     */
    private Dictionary__2<Object, double[]> _horizontalErrorBarWidths;

    private Dictionary__2<Object, double[]> setHorizontalErrorBarWidths(Dictionary__2<Object, double[]> value) {
        this._horizontalErrorBarWidths = value;
        return value;
    }

    public Dictionary__2<Object, double[]> getHorizontalErrorBarWidths() {
        return this._horizontalErrorBarWidths;
    }

    private Dictionary__2<Object, double[]> _verticalErrorBarHeights;

    private Dictionary__2<Object, double[]> setVerticalErrorBarHeights(Dictionary__2<Object, double[]> value) {
        this._verticalErrorBarHeights = value;
        return value;
    }

    public Dictionary__2<Object, double[]> getVerticalErrorBarHeights() {
        return this._verticalErrorBarHeights;
    }
}
