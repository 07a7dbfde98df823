/*
 * Stateless static helpers for hit testing, degree arithmetic, interpolation and axis scaling. The
 * trigonometric methods take radians, while the degree helpers cut angles to whole degrees modulo
 * 360. Every transition method reduces to transitionNativeNumber, calculateBoundsOfRect is built
 * on rotateX and rotateY, and findUmpMostDegree combines isDegreeWithinRange with distanceFrom90
 * or distanceFrom0.
 */
package com.lorvotor.controls;

public class CPMathUtility
{
	/**
	 * The left and top edges count as inside, but the right and bottom edges do not: with x=0 and
	 * width=10, a hitX of 10 fails. A negative width or height returns false.
	 */
	public static boolean rectContainsPoint(double x, double y, double width, double height, double hitX, double hitY)
	{
		if (width < 0 ||
			height < 0)
		{
			return false;
		}

		if (hitX < x ||
			hitY < y)
		{
			return false;
		}

		width += x;
		height += y;
		return ((width < x || width > hitX) && (height < y || height > hitY));	// overflow || intersect		
	}

	/**
	 * Compares squared distances, so no root is taken and the rim counts as inside: center (0,0),
	 * radius 5 and point (3,4) give 25 <= 25.
	 */
	public static boolean circleContainsPoint(double x, double y, double radius, double hitX, double hitY)
		{
		// Determine whether a coordinate (hitX,hitY) are within a circle centered at (x,y) with radius r: (hitX - x)^2 + (hitY - y)^2 <= r^2.
		if ((hitX - x) * (hitX - x) + (hitY - y) * (hitY - y) <= radius * radius)
		{
			return true;
		}
		return false;
	}

	/**
	 * The comparisons are strict, so rectangles that only share an edge do not intersect:
	 * (0,0,10,10) and (10,0,5,5) fail on 0 + 10 > 10.
	 */
	public static boolean rectsIntersect(double x1, double y1, double width1, double height1, double x2, double y2, double width2, double height2)
	{
		return x1 < x2 + width2 && x1 + width1 > x2 && y1 < y2 + height2 && y1 + height1 > y2;
	}

	public static boolean rectsIntersect(CPRect rect1, CPRect rect2)
	{
		return rectsIntersect(rect1.x, rect1.y, rect1.width, rect1.height, rect2.x, rect2.y, rect2.width, rect2.height);
	}

    public static float convertDegreesToRadians(float degrees)
    {
        // The factor is π/180 at float precision, so 180 gives about 3.14159.
        return degrees * 0.017453292F;
    }

    public static float convertRadiansToDegrees(float radians)
    {
        return radians / 0.017453292F;
    }

    /**
     * Offsets x by the cosine part of a polar step of the given radius at angle radians: x=10,
     * radius 5 and angle 0 give 15. translateY adds the sine part in the same way.
     */
    public static float translateX(float x, float radius, float angle)
    {
        float transX = x + radius * (float)Math.cos(angle);
        return transX;
    }

    public static float translateY(float y, float radius, float angle)
    {
        float transY = y + radius * (float)Math.sin(angle);
        return transY;
    }

    /**
     * rotateX and rotateY together rotate (x, y) about the center by angle radians, and both must
     * receive the original point. Rotating (1, 0) about the origin by π/2 gives about (0, 1).
     */
    public static float rotateX(float x, float y, float angle, float centerX, float centerY)
    {
        return (float)Math.cos(angle) * (x - centerX) - (float)Math.sin(angle) * (y - centerY) + centerX;
    }

    public static float rotateY(float x, float y, float angle, float centerX, float centerY)
    {
        return (float)Math.sin(angle) * (x - centerX) + (float)Math.cos(angle) * (y - centerY) + centerY;
    }

    /**
     * Uses the change-of-base rule, so 1000 in base 10 gives about 3. Zero and negative values
     * return 0 instead of NaN or negative infinity.
     */
    public static double convertToLogarithmic(double value, float logarithmBase)
    {
        if (value <= 0)
        {
            return 0;
        }
        else
        {
            return Math.log(value) / Math.log(logarithmBase);
        }
    }    

    public static float midPointBetween(float a, float b)
    {
        return (a + b) / 2;
    }

	/**
	 * Linear interpolation with no clamping: progress 0 gives value1 and progress 1 gives value2,
	 * so 10 to 20 at 0.25 gives 12.5. Progress outside 0 to 1 extrapolates.
	 */
	public static float transitionNativeNumber(float value1, float value2, double progress)
    {
        return (float) (value1 + (value2 - value1) * progress);
    }

	public static double transitionDouble(double value1, double value2, double progress)
    {
        return (double) (value1 + (value2 - value1) * progress);
    }

    public static long transitionLong(long value1, long value2, double progress)
    {
        // The cast truncates toward zero, so 0 to 10 at 0.55 gives 5.
        return (long) (value1 + (value2 - value1) * progress);
    }

    /**
     * Interpolates each coordinate separately and returns a new object, leaving both inputs as
     * they were.
     */
    public static CPPoint transitionPoint(CPPoint start, CPPoint end, double progress)
    {
        return new CPPoint(CPMathUtility.transitionNativeNumber(start.x, end.x, progress),
        		CPMathUtility.transitionNativeNumber(start.y, end.y, progress));
    }

    public static CPRect transitionRect(CPRect start, CPRect end, double progress)
    {
        // Building through the CPRect constructor replaces any NaN result with 0 for position and
        // 1 for size.
        return new CPRect(CPMathUtility.transitionNativeNumber(start.x, end.x, progress),
        		CPMathUtility.transitionNativeNumber(start.y, end.y, progress),
        		CPMathUtility.transitionNativeNumber(start.width, end.width, progress),
        		CPMathUtility.transitionNativeNumber(start.height, end.height, progress));
    }

    public static CPSize transitionSize(CPSize start, CPSize end, double progress)
    {
        return new CPSize(CPMathUtility.transitionNativeNumber(start.width, end.width, progress),
        		CPMathUtility.transitionNativeNumber(start.height, end.height, progress));
    }

    public static double[] calculateRoundRange(double minimum, double maximum, boolean skipMinRange, boolean skipMaxRange)
    {
        return CPMathUtility.calculateRoundRange(minimum, maximum, skipMinRange, skipMaxRange, false, 0);
    }

    /**
     * Widens minimum and maximum outward to rounder numbers and returns them as a two-element
     * array. An end flagged by skipMinRange or skipMaxRange stays as given. Equal inputs return
     * unchanged, which also keeps log10 of a zero span out of the calculation.
     */
    public static double[] calculateRoundRange(double minimum, double maximum, boolean skipMinRange, boolean skipMaxRange, boolean isLogAxis, float axisLogBase)
    {
        // if we have a range that is 12 through 36,
    	// we want to change this into a round number such as 0 through 40
        // determine the number of digits in the difference
        // between the max and min values

        double[] range = new double[2];
        // range holds the signed inputs until the end, because the branches below read range[0]
        // and range[1] to learn each end's sign.
        range[0] = minimum;
        range[1] = maximum;

        if (minimum == maximum)
        {
            return range;
        }

        // A log axis yields exponents, not values: 5 to 2000 in base 10 becomes 0 to 4, and a zero
        // end stays 0.
        if (isLogAxis)
        {
            if (minimum != 0)
            {
                minimum = Math.floor(CPMathUtility.convertToLogarithmic(minimum, axisLogBase));
            }

            if (maximum != 0)
            {
                maximum = Math.ceil(CPMathUtility.convertToLogarithmic(maximum, axisLogBase));
            }

            range[0] = minimum;
            range[1] = maximum;

            return range;
        }

        // exp is the decade of the span, 2 for a span of 262.5, and the rounding below works in
        // steps of a tenth of 10^exp.
        int logVal = (int)Math.floor(Math.log10(Math.abs(maximum - minimum)));
        int exp = logVal;

        boolean minNeg = (minimum < 0);
        boolean maxNeg = (maximum < 0);

        // logVal becomes the cut-off below which an end snaps to 0 or to a power of ten: exp minus
        // 1 for spans of 1 or more, and exp plus 1 for smaller spans.
        if (logVal < 0)
        {
            logVal += 1;
        }
        else
        {
            logVal -= 1;
        }

        // Magnitudes are rounded here and the signs restored at the end. Each branch picks floor
        // or ceil by the original sign, so both ends move outward.
        minimum = Math.abs(minimum);
        maximum = Math.abs(maximum);

        // A zero end is skipped, since log10(0) is negative infinity, and it stays 0.
        if (minimum != 0 && !skipMinRange)
        {
            int logOfTen = (int)Math.floor(Math.log10(minimum));

            // if y min value is smaller than 10^logVal, then round down to 0
            if (logOfTen < logVal)
            {
                // An end far smaller than the span snaps outward. For 3 to 250, logVal is 1 and
                // log10(3) floors to 0, so 3 becomes 0, while -3 would become -10.
                if (range[0] > 0)
                {
                    minimum = 0.0;
                }
                else
                {
                    minimum = Math.pow(10, logVal);
                }
            }
            else  // round normally
            {
                // For 125 to 387.5, exp is 2: 125 scales to 1.25, its tenths floor to 1.2, and the
                // minimum becomes about 120.
                minimum /= Math.pow(10, exp);
                int baseMin = (int)minimum;

                if (range[0] > 0)
                {
                    // round down
                    minimum = baseMin + Math.floor((minimum - baseMin) * 10) / 10;
                }
                else
                {
                    // round up
                    minimum = baseMin + Math.ceil((minimum - baseMin) * 10) / 10;
                }

                minimum = Math.pow(10, exp) * minimum;
            }
        }

        if (maximum != 0 && !skipMaxRange)
        {
            int logOfTen = (int)Math.floor(Math.log10(maximum));

            // if y max value is smaller than 10^logVal, then round up to 10^logVal
            if (logOfTen < logVal)
            {
                if (range[1] < 0)
                {
                    maximum = 0.0;
                }
                else
                {
                    maximum = Math.pow(10, logVal);
                }
            }
            else  // round normally
            {
                // In the same example, 387.5 scales to 3.875, its tenths ceil to 3.9, and the
                // maximum becomes about 390.
                maximum /= Math.pow(10, exp);
                int baseMax = (int)maximum;

                if (range[1] < 0)
                {
                    // round down
                    maximum = baseMax + Math.floor((maximum - baseMax) * 10) / 10;
                }
                else
                {
                    // round up
                    maximum = baseMax + Math.ceil((maximum - baseMax) * 10) / 10;
                }

                maximum = Math.pow(10, exp) * maximum;
            }
        }

        range[0] = minimum * ((minNeg) ? -1 : 1);
        range[1] = maximum * ((maxNeg) ? -1 : 1);

        return range;   
    }

    /**
     * Passes wantHighPrecision to the two-argument niceNumber as its round flag, then raises a
     * result below both 1 and 10^-precisionFormat up to that floor. isPercent100Stacked forces
     * precision 2, so 0.0002 at precision 2 gives 0.01.
     */
    public static double niceNumber (double x, boolean wantHighPrecision, int precisionFormat, boolean isPercent100Stacked)
    {
        double number = CPMathUtility.niceNumber(x, wantHighPrecision);
        
        // If the number calculated via the niceNumber function is less than 1 and
        // its precision would under-sample the number if a precision format were applied
        // then return a number that has precision equal to that of the precision of the number format.

        if (isPercent100Stacked)
        {
            precisionFormat = 2;
        }
        double precision = Math.pow(10, -(precisionFormat));
        
        if ((number < 1.0) && (number < precision))
        {
            number = precision;
        }
        return number;
    }     

    /**
     * Snaps x to 1, 2, 5 or 10 times its power of ten. With round it takes the nearest choice by
     * thresholds 1.5, 3 and 7, otherwise the smallest choice not below the mantissa. For 250 that
     * gives 200 or 500, and zero or negative x gives 0.
     */
    public static double niceNumber(double x, boolean round)
    {
        if (x <= 0)
        {
            return 0;
        }

        // power
        int exp = (int)Math.floor(Math.log10(x));
        // fractional part of x, between 1 and 10
        double f = x / Math.pow(10, exp);
        // nice approx to f
        double nf;

        if (round)
        {
            nf = (f < 1.5) ? 1 : (f < 3) ? 2 : (f < 7) ? 5 : 10;
        }
        else
        {
            nf = (f <= 1) ? 1 : (f <= 2) ? 2 : (f <= 5) ? 5 : 10;
        }
        return nf * Math.pow(10, exp);
    }

    /**
     * Works by repeated subtraction, so the time taken grows with numerator / denominator, and 17
     * with 5 leaves 2. A negative numerator comes back unchanged, and a denominator of 0 or less
     * gives 0.
     */
    public static int remainder(int numerator, int denominator)
    {
        if (denominator <= 0)
        {
            return 0;
        }

        int whole = 0;
        int remain = 0;    

        int result = numerator - denominator;

        while (result >= 0)
        {
            whole++;
            result = result - denominator;
        }

        remain = numerator - (denominator * whole);

        return remain;
    }

	/**
	 * Maps axisValue linearly onto an arc: 50 on a 0 to 100 axis with start 90 and sweep 180 gives
	 * 180. Equal axis bounds give NaN or infinity rather than an exception.
	 */
	public static float calculateDegree(float axisValue, float axisMin, float axisMax, float radialStart, float radialSweep)
    {
		float percent = (axisValue - axisMin) / (axisMax - axisMin);
		return radialStart + (radialSweep * percent);
    }

	/**
	 * valDegree is used as given, but the ends are truncated modulo 360 and keep the dividend's
	 * sign, so -270 stays -270.
	 */
	public static boolean isDegreeWithinRange(float valDegree, float fromDegree, float toDegree)
    {
        if (fromDegree <= valDegree && toDegree >= valDegree)
        {
            return true;            
        }
        
        // Check for discrepancies in cases like fromDegree = 90 and toDegree = -270
        int normFrom = (int)fromDegree % 360;
        int normTo = (int)toDegree % 360;
        // Ends that are equal modulo 360, such as 0 and 360, count as a full circle that contains
        // every angle.
        if (normTo == normFrom)
        {
            return true;
        }
        
        // Set up low/high range so all negative degrees can be output in terms of positive degree output
        if (normFrom > normTo)
        {
            // A sweep that wraps past 0, such as 300 to 30, becomes -60 to 30, so 10 lies inside
            // it.
            normFrom -= 360;
        }
        
        if (normFrom <= valDegree && normTo >= valDegree)
        {
            return true;
        }

        return false;
    }

	/**
	 * Gives the angular distance from 90 after truncating modulo 360: 180 gives 90, 300 gives 150
	 * by wrapping through 360, and 45 gives 45.
	 */
	public static float distanceFrom90(float degree)
    {
        degree = (int)degree % 360;
        if (degree > 90 && degree < 270)
        {
            return degree - 90;
		}
        if (degree >= 270)
        {
            return (360 - degree) + 90;
		}
        // The default case is anything below or equal to 90
        return 90 - degree;            
	}

	/**
	 * Gives the angular distance from 0 after the same reduction, so 270 and 90 both give 90.
	 */
	public static float distanceFrom0(float degree)
    {
        degree = (int)degree % 360;
        if (degree > 180 && degree <= 360)
        {
            return (360 - degree);
		}
        // The default case is anything up to and including 180
        return degree;            
	}

	/**
	 * Keeps mostDegree when the sweep contains it, and otherwise picks one end by its distance
	 * from 90 or 0. With reverseNearWhenEqual false the farther end wins, with toDegree on a tie;
	 * with it true the nearer end wins, with fromDegree on a tie. For 90 outside 120 to 200, that
	 * gives 200 or 120.
	 */
	public static float findUmpMostDegree(float mostDegree, float fromDegree, float toDegree, boolean reverseNearWhenEqual, boolean measureAgainst90)
    {
        // Check to see if the mostDegree is included in the radial sweep
        if (!CPMathUtility.isDegreeWithinRange(mostDegree, fromDegree, toDegree))
        {
            float fromDistance, toDistance;            
            // Compare the distances of fromDegree and toDegree and pick one of them
            fromDistance = (measureAgainst90) ? CPMathUtility.distanceFrom90(fromDegree) : CPMathUtility.distanceFrom0(fromDegree);
            toDistance = (measureAgainst90) ? CPMathUtility.distanceFrom90(toDegree) : CPMathUtility.distanceFrom0(toDegree);            

            if (fromDistance > toDistance)
            {
                mostDegree = (reverseNearWhenEqual) ? toDegree : fromDegree;
            }
            else
            {
                mostDegree = (reverseNearWhenEqual) ? fromDegree : toDegree;
            }            
        }        
        return mostDegree;
    }

	/**
	 * Computes 1 + (t - 1)^3, which rises fast at first and flattens near the end: 0.5 maps to
	 * 0.875.
	 */
	public static double easeOutCubic(double t)
	{
		t--;
		return (t * t * t + 1);
	}

	public static double calculateDecelerationTime(double initialPos, double initialVelocity, double finalPos, double lambda) 
	{
		final double t1 = - (lambda / 2.0);
		final double c = 0.0;
		final double t2 = Math.sqrt((t1 * t1) + Math.pow(c, 3));	
		double root1 = t1 + t2;
		double root2 = t1 - t2;
		int root1Sign = (root1 > 0.0) ? 1 : -1;
		int root2Sign = (root2 > 0.0) ? 1 : -1;        
		double time = (root1Sign * Math.pow(Math.abs(root1), 0.0)) + (root2Sign * Math.pow(Math.abs(root2), 0.0)) - 0.0;
		return time;
	}

	/**
	 * Clamps to minSize at or below minValue and to maxSize at or above maxValue, and interpolates
	 * between them: 25 on 0 to 100 with sizes 10 to 30 gives 15. NaN and both infinities give
	 * minSize, and equal bounds never reach the division.
	 */
	public static double getLinearSize(double minValue, double maxValue, double minSize, double maxSize, double unscaledValue)
    {
        boolean finite = true;
        finite = !(Double.isInfinite(unscaledValue) || Double.isNaN(unscaledValue));

        if (unscaledValue <= minValue || !finite)
        {
            return minSize;
        }
        else if (unscaledValue >= maxValue)
        {
            return maxSize;
        }
        else
        {
            double size = minSize + (((maxSize - minSize) / (maxValue - minValue)) * (unscaledValue - minValue));
            return size;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and otherwise o1.equals decides.
     */
    public static boolean isObjectEqualToObject(Object o1, Object o2)
    {
        return (o1 == null ? o2 == null : o1.equals(o2));
    }
    
    // Returns the transformed x, y, width, and height values for a shape which is rotated by [rotation] radians
    public static void calculateBoundsOfRect(RectRotationBounds newRect, float x, float y, float width, float height, float rotation)
    {
        // Rotates the four corners about the rectangle's center by rotation radians and writes
        // their axis-aligned bounds into the caller's newRect. A 10 by 20 rectangle turned by π/2
        // comes out about 20 wide and 10 high.
        float centerX = x + (width / 2);
        float centerY = y + (height / 2);

        // Calculate transformed x and y values for each corner of the rect
        float pt1X = CPMathUtility.rotateX(x, y, rotation, centerX, centerY);
        float pt1Y = CPMathUtility.rotateY(x, y, rotation, centerX, centerY);
        float pt2X = CPMathUtility.rotateX(x + width, y, rotation, centerX, centerY);
        float pt2Y = CPMathUtility.rotateY(x + width, y, rotation, centerX, centerY);
        float pt3X = CPMathUtility.rotateX(x, y + height, rotation, centerX, centerY);
        float pt3Y = CPMathUtility.rotateY(x, y + height, rotation, centerX, centerY);
        float pt4X = CPMathUtility.rotateX(x + width, y + height, rotation, centerX, centerY);
        float pt4Y = CPMathUtility.rotateY(x + width, y + height, rotation, centerX, centerY);

        // Rotation produces a rect with smallest/biggest x values
        newRect.minX = Math.min(Math.min(Math.min(pt1X, pt2X), pt3X), pt4X);
        newRect.maxX = Math.max(Math.max(Math.max(pt1X, pt2X), pt3X), pt4X);

        // So get the minimum & maximum Y values
        newRect.minY = Math.min(Math.min(Math.min(pt1Y, pt2Y), pt3Y), pt4Y);
        newRect.maxY = Math.max(Math.max(Math.max(pt1Y, pt2Y), pt3Y), pt4Y);

        // And derive width/height from the x & y deltas
        newRect.width = Math.abs(newRect.maxX - newRect.minX);
        newRect.height = Math.abs(newRect.maxY - newRect.minY);
    }
}
