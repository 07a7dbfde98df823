/*
 * Approximates a cubic Bezier curve from four control points by sampling it, and finds the sample
 * nearest a given Y. The constructor runs raseterize, which halves parameter intervals on an
 * explicit stack until each chord is short enough, collecting endpoints in t order. The samples
 * are then copied and sorted by Y, and getPointAt binary-searches that copy and checks the
 * neighbours on either side. Valid records whether no sample X passed the threshold.
 */
package com.lorvotor.controls;

class Bezier   {
	private double _resolution;

	public double getResolution() {
		return _resolution;
	}
	private Point _p0;

	public Point getP0() {
		return _p0;
	}
	private Point _p1;

	public Point getP1() {
		return _p1;
	}
	private Point _p2;

	public Point getP2() {
		return _p2;
	}
	private Point _p3;

	public Point getP3() {
		return _p3;
	}
	/**
	 * Upper bound for sample X values; the constructor always replaces this default, and any
	 * sample beyond it stops rasterization.
	 */
	private double _threshold = java.lang.Double.MAX_VALUE;
	private boolean _valid;

	public boolean setValid(boolean value) {
		_valid = value;
		return value;
	}
	public boolean getValid() {
		return _valid;
	}

	private List__1<BezierPoint> _points;

	public List__1<BezierPoint> setPoints(List__1<BezierPoint> value) {
		_points = value;
		return value;
	}
	public List__1<BezierPoint> getPoints() {
		return _points;
	}

	private List__1<BezierPoint> _sortedPoints;

	private List__1<BezierPoint> setSortedPoints(List__1<BezierPoint> value) {
		_sortedPoints = value;
		return value;
	}
	private List__1<BezierPoint> getSortedPoints() {
		return _sortedPoints;
	}

	/**
	 * Rasterizes during construction, so points, sortedPoints and valid are filled before the
	 * constructor returns.
	 */
	public Bezier(Point p0, Point p1, Point p2, Point p3, double resolution, double threshold)   {
		_p0 = p0;
		_p1 = p1;
		_p2 = p2;
		_p3 = p3;
		_resolution = resolution;
		_threshold = threshold;
		setValid(raseterize());
	}

	/**
	 * Evaluates the cubic in Bernstein form for t in [0,1]: t=0 gives p0, t=1 gives p3, and t=0.5
	 * gives (p0 + 3p1 + 3p2 + p3) / 8. The index is left for the caller to set.
	 */
	private BezierPoint evaluate(double t)   {
		double oneMinusT = 1 - t;
		double oneMinusT2 = oneMinusT * oneMinusT;
		double oneMinusT3 = oneMinusT2 * oneMinusT;
		double t2 = t * t;
		double t3 = t2 * t;
		Point point = new Point(oneMinusT3 * getP0().getX() + 3 * oneMinusT2 * t * getP1().getX() + 3 * oneMinusT * t2 * getP2().getX() + t3 * getP3().getX(), oneMinusT3 * getP0().getY() + 3 * oneMinusT2 * t * getP1().getY() + 3 * oneMinusT * t2 * getP2().getY() + t3 * getP3().getY());
		BezierPoint bp = new BezierPoint();
		bp.point = point;
		bp.tValue = t;
		return bp;
	}

	/**
	 * Work stack of parameter intervals still to split; kept on the instance and cleared at the
	 * start of each rasterization.
	 */
	Stack__1<BezierOp> _opStack = new Stack__1<BezierOp>(new TypeInfo(BezierOp.class));

	private boolean raseterize()   {
		setPoints(new List__1<BezierPoint>(new TypeInfo(BezierPoint.class)));
		setSortedPoints(new List__1<BezierPoint>(new TypeInfo(BezierPoint.class)));
		BezierOp op = new BezierOp();
		op.start = 0;
		op.end = 1;
		_opStack.clear();
		_opStack.push(op);
		int index = 0;
		while (_opStack.getCount() > 0)		{
			BezierOp curr = (BezierOp)_opStack.pop();
			BezierPoint p0 = evaluate(curr.start);
			BezierPoint p1 = evaluate(curr.end);
			// Squared chord length is compared directly with resolution, so resolution limits
			// squared distance: endpoints (0,0) and (3,4) give 25, which is accepted when
			// resolution is 30 and split when it is 20.
			double distSquared = (p1.point.getX() - p0.point.getX()) * (p1.point.getX() - p0.point.getX()) + (p1.point.getY() - p0.point.getY()) * (p1.point.getY() - p0.point.getY());
			if (distSquared < getResolution())			{
				// Both endpoints get consecutive indices, so a point shared by two adjacent
				// intervals appears twice in points.
				p0.index = index++;
				p1.index = index++;
				getPoints().add(p0);
				getPoints().add(p1);
				// Stops at the first accepted sample past the threshold, leaving points partly
				// filled and sortedPoints empty.
				if (p0.point.getX() > _threshold || p1.point.getX() > _threshold)				{
					return false;
				}
			}
			else			{
				double mid = (curr.start + curr.end) / 2;
				BezierOp op0 = new BezierOp();
				op0.start = curr.start;
				op0.end = mid;
				BezierOp op1 = new BezierOp();
				op1.start = mid;
				op1.end = curr.end;
				// The right half is pushed first so the left half pops next, which keeps the
				// accepted samples and their indices in increasing t order.
				_opStack.push(op1);
				_opStack.push(op0);
			}
		}
		// Copies the samples so points keeps t order while sortedPoints is sorted by Y.
		IEnumerator__1<BezierPoint> en = getPoints().getEnumerator();
		while (en.moveNext())		{
			BezierPoint point = en.getCurrent();
			getSortedPoints().add(point);
		}
		sortPoints();
		return true;
	}

	private void sortPoints()   {
		getSortedPoints().sort(new Func__3<BezierPoint, BezierPoint, Integer>()
                    {
                        @Override
                        public Integer invoke(BezierPoint p1, BezierPoint p2)
                        {
                            return Double.valueOf(p1.point.getY()).compareTo(p2.point.getY());
                            }
                        });

	}

	// Returns the sorted point whose Y value is closest to the given y.
	public BezierPoint getPointAt(final double y)   {
		int index = binarySearch(new BezierPointComparison() {                                                                        
                              @Override
                              public int invoke(BezierPoint p)                                                                    
                              {                                                                                                   
                                  // Negative when y lies below this sample's Y, sending the search
                                  // to lower indices.
                                  if (y < p.point.getY())                                                                         
                                  {                                                                                               
                                      return -1;                                                                                  
                                      }                                                                                           
                                  else if (y > p.point.getY())                                                                    
                                  {                                                                                               
                                      return 1;                                                                                   
                                      }                                                                                           
                                  else                                                                                            
                                  {                                                                                               
                                      return 0;                                                                                   
                                      }                                                                                           
                                  }                                                                                               
                              });
		// A miss returns the complement of the insertion point; ~ turns it back into that index,
		// which equals the count when y is above every sample.
		if (index < 0)		{
			index = ~index;
		}
		if (index < 0)		{
			index = 0;
		}
		if (index > getSortedPoints().getCount() - 1)		{
			index = getSortedPoints().getCount() - 1;
		}
		// Large starting distances make a missing neighbour lose every comparison below; dist2 is
		// overwritten at once.
		double dist1 = 100000001;
		double dist2 = 100000000;
		double dist3 = 100000002;
		dist2 = Math.abs(((BezierPoint[]) getSortedPoints().inner)[index].point.getY() - y);
		if (index - 1 >= 0)		{
			dist1 = Math.abs(((BezierPoint[]) getSortedPoints().inner)[index - 1].point.getY() - y);
		}
		if (index + 1 < getSortedPoints().getCount())		{
			dist3 = Math.abs(((BezierPoint[]) getSortedPoints().inner)[index + 1].point.getY() - y);
		}
		// Picks the closest of the sample and its two neighbours. Example with sorted Y values 0,
		// 2, 5 and y = 3: the search misses with ~2, index is 2, dist2 = 2, dist1 = 1, dist3 keeps
		// its large value, so the sample at index 1 (Y = 2) is returned.
		if (dist2 <= dist1 && dist2 <= dist3)		{
			return ((BezierPoint[]) getSortedPoints().inner)[index];
		}
		if (dist1 <= dist2 && dist1 <= dist3 && index - 1 > 0)		{
			return ((BezierPoint[]) getSortedPoints().inner)[index - 1];
		}
		if (dist3 <= dist1 && dist3 <= dist2 && index + 1 < getSortedPoints().getCount())		{
			return ((BezierPoint[]) getSortedPoints().inner)[index + 1];
		}
		return ((BezierPoint[]) getSortedPoints().inner)[index];
	}


    // Returns the matching index, or the complement of the insertion point when there is no exact match.
    private int binarySearch(  BezierPointComparison comparisonFunction )
    {
        int currMin = 0;
        int currMax = this.getSortedPoints().getCount() - 1;
        int currMid = 0;

        while (currMin <= currMax)
        {
            currMid = currMin + ((currMax - currMin) >> 1);
            int compResult = comparisonFunction.invoke(((BezierPoint[]) this.getSortedPoints().inner)[currMid]);
            if (compResult < 0)
            {
                currMax = currMid - 1;
            }
            else if (compResult > 0)
            {
                currMin = currMid + 1;
            }
            else
            {
                return currMid;
            }
        }

        // currMin is never negative, so ~currMin is always negative and cannot be mistaken for a
        // match.
        return ~currMin;
    }
}
