package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

/**
 * The base class for the Frame classes. Frame classes must be able to be interpolated.
 */
public abstract class Frame  {
    /**
     * Interpolates the Frame between min and max.
     *
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param min The minimum frame.
     * @param max The maximum frame .
     */
    public abstract void interpolate(float p, Frame min, Frame max);

    /**
     * Interpolates the provided List&lt;Point&gt;.
     *
     * @param ret The resulting List&lt;Point&gt;.
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param min The minimum List&lt;Point&gt;.
     * @param max The maximum List&lt;Point&gt;.
     */
    protected static void interpolate(List__1<Point> ret, float p, List__1<Point> min, List__1<Point> max) {
        int minCount = min.getCount();
        int maxCount = max.getCount();
        int count = Math.max(minCount, maxCount);

        double q = 1.0 - p;

        if (ret.getCount() < count) {
            // The padding entries start out null and are all overwritten by the loops below, since
            // every index below count is covered.
            ret.insertRange(ret.getCount(), new Point[count - ret.getCount()]);
        }
        if (ret.getCount() > count) {
            ret.removeRange(count, ret.getCount() - count);
        }

        for (int i = 0; i < Math.min(minCount, maxCount); i++) {
            ret.inner[i] = new Point(min.inner[i].getX() * q + max.inner[i].getX() * p, min.inner[i].getY() * q + max.inner[i].getY() * p);
        }

        if (minCount < maxCount) {
            // When min is shorter, its last point stands in for the missing ones, so the extra
            // points grow out of that point. An empty min uses the origin instead.
            Point mn = (minCount > 0) ? min.inner[minCount - 1] : new Point(0, 0);
            for (int j = minCount; j < maxCount; j++) {
                ret.inner[j] = new Point(mn.getX() * q + max.inner[j].getX() * p, mn.getY() * q + max.inner[j].getY() * p);
            }
        }

        if (minCount > maxCount) {
            // The same rule applied the other way: extra min points collapse toward the last max
            // point, or toward the origin when max is empty.
            Point mx = (maxCount > 0) ? max.inner[maxCount - 1] : new Point(0, 0);
            for (int j = maxCount; j < minCount; j++) {
                ret.inner[j] = new Point(min.inner[j].getX() * q + mx.getX() * p, min.inner[j].getY() * q + mx.getY() * p);
            }
        }
    }

    /**
     * Interpolates the provided List&lt;Point&gt;.
     *
     * @param ret The resulting List&lt;Point&gt;.
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param min The minimum List&lt;Point&gt;.
     * @param max The maximum List&lt;Point&gt;.
     * @param speedModifiers The speed modifiers of the points.
     */
    protected static void interpolateWithSpeed(List__1<Point> ret, float p, List__1<Point> min, List__1<Point> max, DoubleList speedModifiers) {
        int minCount = min.getCount();
        int maxCount = max.getCount();
        int count = Math.max(minCount, maxCount);

        double q = 1.0 - p;
        float speed;
        float speedq;

        if (ret.getCount() < count) {
            ret.insertRange(ret.getCount(), new Point[count - ret.getCount()]);
        }
        if (ret.getCount() > count) {
            ret.removeRange(count, ret.getCount() - count);
        }

        for (int i = 0; i < Math.min(minCount, maxCount); i++) {
            speed = p * (float)speedModifiers.inner[i];
            speed = speed > 1f ? 1f : speed;
            speedq = 1f - speed;
            ret.inner[i] = new Point(min.inner[i].getX() * speedq + max.inner[i].getX() * speed, min.inner[i].getY() * speedq + max.inner[i].getY() * speed);
        }

        if (minCount < maxCount) {
            Point mn = (minCount > 0) ? min.inner[minCount - 1] : new Point(0, 0);
            for (int j = minCount; j < maxCount; j++) {
                speed = p * (float)speedModifiers.inner[j];
                speed = speed > 1f ? 1f : speed;
                speedq = 1f - speed;
                ret.inner[j] = new Point(mn.getX() * speedq + max.inner[j].getX() * speed, mn.getY() * speedq + max.inner[j].getY() * speed);
            }
        }

        if (minCount > maxCount) {
            Point mx = (maxCount > 0) ? max.inner[maxCount - 1] : new Point(0, 0);
            for (int j = maxCount; j < minCount; j++) {
                speed = p * (float)speedModifiers.inner[j];
                speed = speed > 1f ? 1f : speed;
                speedq = 1f - speed;
                ret.inner[j] = new Point(min.inner[j].getX() * speedq + mx.getX() * speed, min.inner[j].getY() * speedq + mx.getY() * speed);
            }
        }
    }

    /**
     * Interpolates the provided List&lt;double&gt;.
     *
     * @param ret The resulting List&lt;double&gt;.
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param min The minimum List&lt;double&gt;.
     * @param max The maximum List&lt;double&gt;.
     */
    protected static void interpolate(DoubleList ret, float p, DoubleList min, DoubleList max) {
        int minCount = min.getCount();
        int maxCount = max.getCount();
        int count = Math.max(minCount, maxCount);

        double q = 1.0 - p;

        if (ret.getCount() < count) {
            double[] newVals = new double[count - ret.getCount()];
            for (int i = 0; i < (count - ret.getCount()); i++) {
                newVals[i] = 0f;
            }
            ret.insertRange(ret.getCount(), newVals);
        }
        if (ret.getCount() > count) {
            ret.removeRange(count, ret.getCount() - count);
        }

        for (int i = 0; i < Math.min(minCount, maxCount); i++) {
            ret.inner[i] = min.inner[i] * q + max.inner[i] * p;
        }

        if (minCount < maxCount) {
            double mn = (minCount > 0) ? min.inner[minCount - 1] : 0;
            for (int j = minCount; j < maxCount; j++) {
                ret.inner[j] = mn * q + max.inner[j] * p;
            }
        }

        if (minCount > maxCount) {
            double mx = (maxCount > 0) ? max.inner[maxCount - 1] : 0;
            for (int j = maxCount; j < minCount; j++) {
                ret.inner[j] = min.inner[j] * q + mx * p;
            }
        }
    }

    /**
     * Interpolates the provided List&lt;double&gt;.
     *
     * @param ret The resulting List&lt;double&gt;.
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param min The minimum List&lt;double&gt;.
     * @param max The maximum List&lt;double&gt;.
     * @param speedModifiers The speed modifiers of the points.
     */
    protected static void interpolateWithSpeed(DoubleList ret, float p, DoubleList min, DoubleList max, DoubleList speedModifiers) {
        int minCount = min.getCount();
        int maxCount = max.getCount();
        int count = Math.max(minCount, maxCount);

        double q = 1.0 - p;
        float speed;
        float speedq;

        if (ret.getCount() < count) {
            double[] newVals = new double[count - ret.getCount()];
            for (int i = 0; i < (count - ret.getCount()); i++) {
                newVals[i] = 0f;
            }
            ret.insertRange(ret.getCount(), newVals);
        }
        if (ret.getCount() > count) {
            ret.removeRange(count, ret.getCount() - count);
        }

        for (int i = 0; i < Math.min(minCount, maxCount); i++) {
            speed = p * (float)speedModifiers.inner[i];
            speed = speed > 1f ? 1f : speed;
            speedq = 1f - speed;
            ret.inner[i] = min.inner[i] * speedq + max.inner[i] * speed;
        }

        if (minCount < maxCount) {
            double mn = (minCount > 0) ? min.inner[minCount - 1] : 0;
            for (int j = minCount; j < maxCount; j++) {
                speed = p * (float)speedModifiers.inner[j];
                speed = speed > 1f ? 1f : speed;
                speedq = 1f - speed;
                ret.inner[j] = mn * speedq + max.inner[j] * speed;
            }
        }

        if (minCount > maxCount) {
            double mx = (maxCount > 0) ? max.inner[maxCount - 1] : 0;
            for (int j = maxCount; j < minCount; j++) {
                speed = p * (float)speedModifiers.inner[j];
                speed = speed > 1f ? 1f : speed;
                speedq = 1f - speed;
                ret.inner[j] = min.inner[j] * speedq + mx * speed;
            }
        }
    }

    /**
     * Interpolates two brushes with a given interpolation mode
     *
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param minBrush The minimum brush.
     * @param maxBrush The maximum brush.
     * @param interpolationMode The interpolation mode (RGB,HSV,...)
     */
    private static Brush interpolateBrushes(double p, Brush minBrush, Brush maxBrush, InterpolationMode interpolationMode) {
        return BrushUtil.getInterpolation(minBrush, p, maxBrush, interpolationMode);
    }

    /**
     * Interpolates the provided List&lt;Brush&gt;.
     *
     * @param ret The resulting List&lt;Brush&gt;.
     * @param p Interpolation value (0.0 leaves the frame unchanged, 1.0 jumps to the new frame)
     * @param min The minimum List&lt;Brush&gt;.
     * @param max The maximum List&lt;Brush&gt;.
     * @param interpolationMode The interpolation mode (RGB,HSV,...)
     */
    protected static void interpolate(List__1<Brush> ret, float p, List__1<Brush> min, List__1<Brush> max, InterpolationMode interpolationMode) {
        int minCount = min.getCount();
        int maxCount = max.getCount();
        int count = Math.max(minCount, maxCount);

        // A new transparent brush is built on every call and only used when one list is empty.
        Brush transparentBrush = new Brush();
        transparentBrush.setFill("transparent");
        double q = 1.0 - p;

        if (ret.getCount() < count) {
            Brush[] newVals = new Brush[count - ret.getCount()];
            for (int i = 0; i < (count - ret.getCount()); i++) {
                // Placeholder brushes, replaced in full by the loops below.
                newVals[i] = new Brush();
            }
            ret.insertRange(ret.getCount(), newVals);
        }
        if (ret.getCount() > count) {
            ret.removeRange(count, ret.getCount() - count);
        }

        for (int i = 0; i < Math.min(minCount, maxCount); i++) {
            ret.inner[i] = interpolateBrushes(p, min.inner[i], max.inner[i], interpolationMode);
        }

        if (minCount < maxCount) {
            Brush mn = (minCount > 0) ? min.inner[minCount - 1] : transparentBrush;
            for (int j = minCount; j < maxCount; j++) {
                ret.inner[j] = interpolateBrushes(p, mn, max.inner[j], interpolationMode);
            }
        }

        if (minCount > maxCount) {
            Brush mx = (maxCount > 0) ? max.inner[maxCount - 1] : transparentBrush;
            for (int j = maxCount; j < minCount; j++) {
                ret.inner[j] = interpolateBrushes(p, min.inner[j], mx, interpolationMode);
            }
        }
    }
}
