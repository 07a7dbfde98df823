/*
 * Static numeric helpers for axis snapping: a pixel resolution cached on first use, an integer
 * power, and nicenum, which maps a positive number to 1, 2, 5 or 10 times a power of ten.
 */
package com.lorvotor.controls;

class Snapper {

    // Lazily computed resolution in pixel units; -1.0 means not yet computed.
    private static double _resolution = -1.0;

    protected static double getResolution() {
        // The -1.0 sentinel makes the conversion run once; later calls return the cached value.
        if (_resolution == -1.0)
            _resolution = DeviceUtils.toPixelUnits(7.0);
        return _resolution;
    }

    /**
     * Multiplies or divides by a, once per step of n, so n = 0 gives 1.0 and expt(2, -3) gives
     * 0.125.
     */
    protected static double expt(double a, int n) {
        double x = 1.0;
        if (n > 0) {
            for (; n > 0; n--) {
                x *= a;
            }
        }
         else {
            for (; n < 0; n++) {
                x /= a;
            }
        }
        return x;
    }

    protected static double nicenum(double x, boolean round) {
        double nf;
        // Expects x > 0, since its base-10 logarithm is taken.
        int exp = (int)(Math.floor(Math.log10(x)));
        double f = x / Math.pow(10.0, exp);
        // With round, f snaps to the nearest of the thresholds; x = 0.0234 gives exp -2 and f
        // 2.34, so 0.02. Without it, f rises to the next value at or above it, giving 0.05.
        if (round) {
            if (f < 1.5) {
                nf = 1.0;
            }
             else if (f < 3.0) {
                nf = 2.0;
            }
             else if (f < 7.0) {
                nf = 5.0;
            }
             else {
                nf = 10.0;
            }
            return nf * Math.pow(10.0, exp);
        }
         else {
            if (f <= 1.0) {
                nf = 1.0;
            }
             else if (f <= 2.0) {
                nf = 2.0;
            }
             else if (f <= 5.0) {
                nf = 5.0;
            }
             else {
                nf = 10.0;
            }
            return nf * Math.pow(10.0, exp);
        }
    }

}
