/*
 * Holds one keyframe of a radial gauge scale: angles for major ticks, minor ticks and labels, the
 * label text with its sizes and offsets, radial extents, start and end angles, stroke thicknesses,
 * brushes and a list of range frames. interpolate fills this frame with a blend of two other
 * frames at progress p. Numbers are mixed linearly and brushes go through BrushUtil's RGB
 * interpolation. Numeric arrays go through interpolateArray, label text through
 * interpolateStringArray, and ranges through InterpolationUtil. This frame's own arrays and range
 * list act as reusable storage, so they must never be null when interpolate runs.
 */
package com.lorvotor.controls;

class RadialGaugeScaleFrame {
    /**
     * Per-item arrays; each is blended on its own in interpolate, so label angles, texts, sizes
     * and offsets keep matching lengths only when both source frames keep them matched.
     */
    private double[] _tickAngles;
    private double[] _minorTickAngles;
    private double[] _labelAngles;
    private String[] _labels;
    private double[] _labelWidths;
    private double[] _labelHeights;
    private double[] _labelXOffsets;
    private double[] _labelYOffsets;
    /**
     * Radial distances, blended linearly with no clamping, so a value outside the two ends never
     * arises for p in 0..1 but does for p outside it.
     */
    private double _scaleStartExtent;
    private double _scaleEndExtent;
    private double _labelExtent;
    private double _tickStartExtent;
    private double _tickEndExtent;
    private double _minorTickStartExtent;
    private double _minorTickEndExtent;
    /**
     * Plain numbers with no wrap-around handling, so blending 350 toward 10 at p 0.5 gives 180
     * rather than 0.
     */
    private double _scaleStartAngle;
    private double _scaleEndAngle;
    private Brush _tickBrush;
    private double _tickStrokeThickness;
    private double _minorTickStrokeThickness;
    private Brush _minorTickBrush;
    private Brush _scaleBrush;
    private Brush _fontBrush;
    private double _scaleOversweep;
    /**
     * Filled in place by interpolateRanges; the list object itself is created once in the
     * constructor and is not replaced by interpolate.
     */
    private List__1<RadialGaugeRangeFrame> _ranges;
    /**
     * Each setter stores the value and returns it, so a call can double as an expression.
     */
    public double[] setTickAngles (double[] value) { _tickAngles = value; return _tickAngles; }
    public double[] getTickAngles () { return _tickAngles; }
    public double[] setMinorTickAngles (double[] value) { _minorTickAngles = value; return _minorTickAngles; }
    public double[] getMinorTickAngles () { return _minorTickAngles; }
    public double[] setLabelAngles (double[] value) { _labelAngles = value; return _labelAngles; }
    public double[] getLabelAngles () { return _labelAngles; }
    public String[] setLabels (String[] value) { _labels = value; return _labels; }
    public String[] getLabels () { return _labels; }
    public double[] setLabelWidths (double[] value) { _labelWidths = value; return _labelWidths; }
    public double[] getLabelWidths () { return _labelWidths; }
    public double[] setLabelHeights (double[] value) { _labelHeights = value; return _labelHeights; }
    public double[] getLabelHeights () { return _labelHeights; }
    public double[] setLabelXOffsets (double[] value) { _labelXOffsets = value; return _labelXOffsets; }
    public double[] getLabelXOffsets () { return _labelXOffsets; }
    public double[] setLabelYOffsets (double[] value) { _labelYOffsets = value; return _labelYOffsets; }
    public double[] getLabelYOffsets () { return _labelYOffsets; }
    public double setScaleStartExtent (double value) { _scaleStartExtent = value; return _scaleStartExtent; }
    public double getScaleStartExtent () { return _scaleStartExtent; }
    public double setScaleEndExtent (double value) { _scaleEndExtent = value; return _scaleEndExtent; }
    public double getScaleEndExtent () { return _scaleEndExtent; }
    public double setLabelExtent (double value) { _labelExtent = value; return _labelExtent; }
    public double getLabelExtent () { return _labelExtent; }
    public double setTickStartExtent (double value) { _tickStartExtent = value; return _tickStartExtent; }
    public double getTickStartExtent () { return _tickStartExtent; }
    public double setTickEndExtent (double value) { _tickEndExtent = value; return _tickEndExtent; }
    public double getTickEndExtent () { return _tickEndExtent; }
    public double setMinorTickStartExtent (double value) { _minorTickStartExtent = value; return _minorTickStartExtent; }
    public double getMinorTickStartExtent () { return _minorTickStartExtent; }
    public double setMinorTickEndExtent (double value) { _minorTickEndExtent = value; return _minorTickEndExtent; }
    public double getMinorTickEndExtent () { return _minorTickEndExtent; }
    public double setScaleStartAngle (double value) { _scaleStartAngle = value; return _scaleStartAngle; }
    public double getScaleStartAngle () { return _scaleStartAngle; }
    public double setScaleEndAngle (double value) { _scaleEndAngle = value; return _scaleEndAngle; }
    public double getScaleEndAngle () { return _scaleEndAngle; }
    public Brush setTickBrush (Brush value) { _tickBrush = value; return _tickBrush; }
    public Brush getTickBrush () { return _tickBrush; }
    public double setTickStrokeThickness (double value) { _tickStrokeThickness = value; return _tickStrokeThickness; }
    public double getTickStrokeThickness () { return _tickStrokeThickness; }
    public double setMinorTickStrokeThickness (double value) { _minorTickStrokeThickness = value; return _minorTickStrokeThickness; }
    public double getMinorTickStrokeThickness () { return _minorTickStrokeThickness; }
    public Brush setMinorTickBrush (Brush value) { _minorTickBrush = value; return _minorTickBrush; }
    public Brush getMinorTickBrush () { return _minorTickBrush; }
    public Brush setScaleBrush (Brush value) { _scaleBrush = value; return _scaleBrush; }
    public Brush getScaleBrush () { return _scaleBrush; }
    public Brush setFontBrush (Brush value) { _fontBrush = value; return _fontBrush; }
    public Brush getFontBrush () { return _fontBrush; }
    public double setScaleOversweep (double value) { _scaleOversweep = value; return _scaleOversweep; }
    public double getScaleOversweep () { return _scaleOversweep; }
    public List__1<RadialGaugeRangeFrame> setRanges (List__1<RadialGaugeRangeFrame> value) { _ranges = value; return _ranges; }
    public List__1<RadialGaugeRangeFrame> getRanges () { return _ranges; }

    /**
     * Arrays start empty rather than null because interpolate passes this frame's current arrays
     * as dest, and the helpers read dest.length before anything else.
     */
    public RadialGaugeScaleFrame()
    {
        setRanges(new List__1<com.lorvotor.controls.RadialGaugeRangeFrame>(new TypeInfo(com.lorvotor.controls.RadialGaugeRangeFrame.class)));
        setTickAngles(new double[] {  });
        setMinorTickAngles(new double[] {  });
        setLabelAngles(new double[] {  });
        setLabels(new String[] {  });
        setLabelWidths(new double[] {  });
        setLabelHeights(new double[] {  });
        setLabelXOffsets(new double[] {  });
        setLabelYOffsets(new double[] {  });
    }

    /**
     * Blends prev and next element by element by p, where 0 gives prev and 1 gives next. The
     * shorter side is padded with its own last element, or 0.0 when it is empty. Example: with p
     * 0.5, prev {10,20,30} and next {40}, index 0 gives 25, index 1 gives 20+(40−20)·0.5=30, and
     * index 2 gives 35.
     */
    private double[] interpolateArray (double p, double[] dest, double[] prev, double[] next)
    {
        int maxCount = Math.max(prev.length, next.length);
        int minCount = Math.min(prev.length, next.length);
        // dest is reused when it already has the longer length and is replaced otherwise, so
        // callers must keep the returned array and not assume dest was written.
        if (dest.length != maxCount) {
            dest = new double[maxCount];
        }
        // With an empty side the padding is 0.0, so extra elements grow out of zero or shrink
        // toward it as p moves.
        double lastPrev = 0.0;
        if (prev.length > 0) {
            lastPrev = prev[prev.length - 1];
        }
        double lastNext = 0.0;
        if (next.length > 0) {
            lastNext = next[next.length - 1];
        }
        // Chooses which array supplies the tail beyond minCount; when the lengths are equal the
        // second loop does not run and this flag has no effect.
        boolean usePrev = prev.length > next.length;
        int i = 0;
        for (i = 0; i < minCount; i++) {
            dest[i] = prev[i] + (next[i] - prev[i]) * p;
        }
        for (i = minCount; i < maxCount; i++) {
            double prevVal;
            double nextVal;
            if (usePrev) {
                prevVal = prev[i];
                nextVal = lastNext;
            } else {
                prevVal = lastPrev;
                nextVal = next[i];
            }
            dest[i] = prevVal + (nextVal - prevVal) * p;
        }
        return dest;
    }

    /**
     * Text can't be blended, so p is never read. Within the common length next's entries win. Past
     * it, the tail takes next's last entry when prev is longer, or next[i] when next is longer,
     * falling back to prev's side only when that choice is null. Example: prev {"a","b","c"} and
     * next {"x"} give {"x","x","x"}.
     */
    private String[] interpolateStringArray (double p, String[] dest, String[] prev, String[] next)
    {
        int maxCount = Math.max(prev.length, next.length);
        int minCount = Math.min(prev.length, next.length);
        if (dest.length != maxCount) {
            dest = new String[maxCount];
        }
        // null rather than 0.0 marks a missing side, and the null check below then falls back to
        // prevVal.
        String lastPrev = null;
        if (prev.length > 0) {
            lastPrev = prev[prev.length - 1];
        }
        String lastNext = null;
        if (next.length > 0) {
            lastNext = next[next.length - 1];
        }
        boolean usePrev = prev.length > next.length;
        int i = 0;
        for (i = 0; i < minCount; i++) {
            dest[i] = next[i];
        }
        for (i = minCount; i < maxCount; i++) {
            String prevVal;
            String nextVal;
            if (usePrev) {
                prevVal = prev[i];
                nextVal = lastNext;
            } else {
                prevVal = lastPrev;
                nextVal = next[i];
            }
            if (nextVal != null) {
                dest[i] = nextVal;
            } else {
                dest[i] = prevVal;
            }
        }
        return dest;
    }

    /**
     * Overwrites every field of this frame with the blend of previous and next at p. Scalars use
     * previous + (next − previous)·p; for example, a start extent of 0.2 blending to 0.6 at p 0.25
     * gives 0.3. previous and next must be non-null and hold non-null arrays and range lists.
     */
    public void interpolate (double p, RadialGaugeScaleFrame previous, RadialGaugeScaleFrame next)
    {
        setScaleBrush(BrushUtil.getInterpolation(previous.getScaleBrush(), p, next.getScaleBrush(), InterpolationMode.RGB));
        setTickBrush(BrushUtil.getInterpolation(previous.getTickBrush(), p, next.getTickBrush(), InterpolationMode.RGB));
        setMinorTickBrush(BrushUtil.getInterpolation(previous.getMinorTickBrush(), p, next.getMinorTickBrush(), InterpolationMode.RGB));
        // The font brush is special-cased so that two missing brushes yield null without calling
        // BrushUtil; the other three brushes are always passed through it.
        if (previous.getFontBrush() == null && next.getFontBrush() == null) {
            setFontBrush(null);
        } else {
            setFontBrush(BrushUtil.getInterpolation(previous.getFontBrush(), p, next.getFontBrush(), InterpolationMode.RGB));
        }
        setScaleStartExtent(previous.getScaleStartExtent() + (next.getScaleStartExtent() - previous.getScaleStartExtent()) * p);
        setScaleEndExtent(previous.getScaleEndExtent() + (next.getScaleEndExtent() - previous.getScaleEndExtent()) * p);
        setScaleStartAngle(previous.getScaleStartAngle() + (next.getScaleStartAngle() - previous.getScaleStartAngle()) * p);
        setScaleEndAngle(previous.getScaleEndAngle() + (next.getScaleEndAngle() - previous.getScaleEndAngle()) * p);
        setScaleOversweep(previous.getScaleOversweep() + (next.getScaleOversweep() - previous.getScaleOversweep()) * p);
        setLabelExtent(previous.getLabelExtent() + (next.getLabelExtent() - previous.getLabelExtent()) * p);
        setTickStartExtent(previous.getTickStartExtent() + (next.getTickStartExtent() - previous.getTickStartExtent()) * p);
        setTickEndExtent(previous.getTickEndExtent() + (next.getTickEndExtent() - previous.getTickEndExtent()) * p);
        setMinorTickStartExtent(previous.getMinorTickStartExtent() + (next.getMinorTickStartExtent() - previous.getMinorTickStartExtent()) * p);
        setMinorTickEndExtent(previous.getMinorTickEndExtent() + (next.getMinorTickEndExtent() - previous.getMinorTickEndExtent()) * p);
        setTickStrokeThickness(previous.getTickStrokeThickness() + (next.getTickStrokeThickness() - previous.getTickStrokeThickness()) * p);
        setMinorTickStrokeThickness(previous.getMinorTickStrokeThickness() + (next.getMinorTickStrokeThickness() - previous.getMinorTickStrokeThickness()) * p);
        // Each result is stored back through its setter because interpolateArray returns a new
        // array whenever the length changes.
        setTickAngles(interpolateArray(p, getTickAngles(), previous.getTickAngles(), next.getTickAngles()));
        setMinorTickAngles(interpolateArray(p, getMinorTickAngles(), previous.getMinorTickAngles(), next.getMinorTickAngles()));
        setLabelAngles(interpolateArray(p, getLabelAngles(), previous.getLabelAngles(), next.getLabelAngles()));
        setLabelWidths(interpolateArray(p, getLabelWidths(), previous.getLabelWidths(), next.getLabelWidths()));
        setLabelHeights(interpolateArray(p, getLabelHeights(), previous.getLabelHeights(), next.getLabelHeights()));
        setLabelXOffsets(interpolateArray(p, getLabelXOffsets(), previous.getLabelXOffsets(), next.getLabelXOffsets()));
        setLabelYOffsets(interpolateArray(p, getLabelYOffsets(), previous.getLabelYOffsets(), next.getLabelYOffsets()));
        setLabels(interpolateStringArray(p, getLabels(), previous.getLabels(), next.getLabels()));
        // Ranges are updated inside the existing list, so no setter call follows.
        interpolateRanges(p, getRanges(), previous.getRanges(), next.getRanges());
    }

    /**
     * Hands the range lists to InterpolationUtil.interpolateValues with two callbacks. The first
     * creates empty RadialGaugeRangeFrame instances for the helper to fill. The second forwards
     * its four arguments to the static RadialGaugeRangeFrame.interpolate.
     */
    private void interpolateRanges (double p, List__1<RadialGaugeRangeFrame> interpolatedRanges, List__1<RadialGaugeRangeFrame> previousRanges, List__1<RadialGaugeRangeFrame> nextRanges)
    {
        InterpolationUtil.interpolateValues(new TypeInfo(com.lorvotor.controls.RadialGaugeRangeFrame.class), interpolatedRanges, p, previousRanges, nextRanges,
            new Func__1<RadialGaugeRangeFrame>()
            {
                public RadialGaugeRangeFrame invoke()
                {
                    return new com.lorvotor.controls.RadialGaugeRangeFrame();
                }
            },
            new Func__5<Double, Double, RadialGaugeRangeFrame, RadialGaugeRangeFrame, RadialGaugeRangeFrame>(null, "Lorvotor.Controls.Gauges.RadialGaugeRangeFrame.Interpolate")
            {
                public RadialGaugeRangeFrame invoke(Double p, Double i, RadialGaugeRangeFrame pp, RadialGaugeRangeFrame pn)
                {
                    return com.lorvotor.controls.RadialGaugeRangeFrame.interpolate(p, i, pp, pn);
                }
            });
    }

}
