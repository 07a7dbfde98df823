/*
 * Defines a polar line series whose points form a closed, filled region. It creates a
 * PolarAreaSeriesView and keeps a typed reference to it. When rendering, it closes the point ring
 * and hands the points to the view's area renderer at the series fill opacity. It also exposes the
 * UnknownValuePlotting dependency property, which defaults to DONT_PLOT.
 */
package com.lorvotor.controls;

// Polar area series model
class PolarAreaSeriesImplementation extends PolarLineSeriesBaseImplementation
{

    private PolarAreaSeriesView _polarAreaView;

    @Override
    protected SeriesView createView() {
        return new PolarAreaSeriesView(this);
    }

    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // Stores the view cast to its concrete type; this holds because createView always returns
        // a PolarAreaSeriesView.
        this.setPolarAreaView((PolarAreaSeriesView) view);
    }

    public PolarAreaSeriesView setPolarAreaView(PolarAreaSeriesView value) {
        this._polarAreaView = value;
        return value;
    }

    public PolarAreaSeriesView getPolarAreaView() {
        return this._polarAreaView;
    }




    public PolarAreaSeriesImplementation() {
        this.setDefaultStyleKey(PolarAreaSeriesImplementation.class);
    }

    // ---------- Rendering ---------------
    @Override
    protected void clearPoints(SeriesView view) {
        // The view passed in must be a PolarAreaSeriesView; both the fill and the outline paths
        // are cleared.
        PolarAreaSeriesView areaView = (PolarAreaSeriesView) view;
        areaView.clearPolarArea();
    }

    @Override
    public void renderPoints(PolarFrame frame, PolarBaseView view) {
        // The any() check guards first() against an empty sequence. The first point is appended
        // when it is not the same object as the last one, so the shape closes back on its start.
        // The cast requires the frame's points to be a List__1.
        if (Enumerable.any(new TypeInfo(Point.class),frame.getPoints()) && Enumerable.first(new TypeInfo(Point.class),frame.getPoints()) != Enumerable.last(new TypeInfo(Point.class),frame.getPoints()))
            ((List__1)frame.getPoints()).add(Enumerable.first(new TypeInfo(Point.class),frame.getPoints()));

        PolarAreaSeriesView areaView = (PolarAreaSeriesView) view;
        // The fill opacity is set on the polygon before rendering, so every render uses the
        // current area fill opacity.
        areaView.getPolygon().setOpacity(this.getActualAreaFillOpacity());
        areaView.renderPolarArea(frame.getPoints(), this.getResolution());
    }

    @Override
    protected boolean getIsClosed() {
        // Area series always report themselves as closed.
        return true;
    }

    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";


    /**
     * A change of the value raises a change notification named UnknownValuePlotting that carries
     * the old and new values.
     */
    public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName,
        UnknownValuePlotting.class,
        PolarAreaSeriesImplementation.class,
        new PropertyMetadata(UnknownValuePlotting.DONT_PLOT,
            new PropertyChangedCallback() {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                    ((PolarAreaSeriesImplementation) sender).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(),
                            e.getNewValue());
                }
            }));

    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value) {
        this.setValue(PolarAreaSeriesImplementation.unknownValuePlottingProperty, value);
        return value;
    }

    public UnknownValuePlotting getUnknownValuePlotting() {
        return (UnknownValuePlotting) this.getValue(PolarAreaSeriesImplementation.unknownValuePlottingProperty);
    }


    @Override
    public UnknownValuePlotting fetchUnknownValuePlotting() {
        return this.getUnknownValuePlotting();
    }
}
