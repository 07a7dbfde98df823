/*
 * Model for the point series. It creates a PointSeriesView as its view and keeps a typed reference
 * to that view once the base class reports the view created. Frame rendering and property updates
 * go straight to the base class.
 */
package com.lorvotor.controls.charts;

/**
 *
 * The model for the PointSeries.
 */
public class PointSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation {

    @Override
    protected SeriesView createView()
    {
        return new PointSeriesView(this);
    }

//region PointView
    private PointSeriesView _pointView;
    public PointSeriesView setPointView(PointSeriesView value)
    {
        _pointView = value;
        return value;
    }
    public PointSeriesView getPointView()
    {
        return _pointView;
    }
//endregion

    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The cast assumes the view came from createView, which always builds a PointSeriesView.
        // The stored reference lets point-specific code reach the view without casting again.
        setPointView((PointSeriesView)view);
    }

    public PointSeriesImplementation()
    {
        // Registers this class as the default style key, so style lookup resolves against the
        // point series model.
        setDefaultStyleKey(PointSeriesImplementation.class);
    }

    @Override
    public void renderFrame( CategoryFrame frame, CategorySeriesView view)
    {
        super.renderFrame(frame, view);
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
            super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

    }

}
