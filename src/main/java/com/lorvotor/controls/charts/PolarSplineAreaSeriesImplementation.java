/*
 * A closed polar area series drawn as a spline. Because getIsClosed returns true, the base
 * prepareFrame repeats the first viable index. renderPoints clears the view, stops when the frame
 * has no points, applies the area fill opacity to the polygon, and passes the points with
 * Stiffness to the view. Stiffness is a dependency property with a default of 0.5, and changing it
 * rerenders the series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/** 
 Represents polar spline area series.
 <remarks>By default, the stiffness of this series is 0.5.</remarks>
*/
public class PolarSplineAreaSeriesImplementation extends PolarLineSeriesBaseImplementation
{
    //region Rendering
    protected void clearPoints(SeriesView view)
    {
        ((PolarSplineAreaSeriesView)view).clearPolarSplineArea();
    }

    public void renderPoints(PolarFrame frame, PolarBaseView view)
    {
        // The view is cleared here too, so returning early for an empty frame leaves nothing
        // drawn.
        clearPoints(view);

        // The view's wrap-around lookup reads inner[0] for its extra point, so at least one point
        // is required.
        if (frame.getPoints().getCount() < 1)
        {
            return;
        }

        PolarSplineAreaSeriesView polarSplineAreaView = (PolarSplineAreaSeriesView)view;

        // Opacity is applied again on every render, so a change to the actual area fill opacity
        // shows without restyling.
        polarSplineAreaView.getPolygon().setOpacity(getActualAreaFillOpacity());

        polarSplineAreaView.renderPolarSplineArea(frame.getPoints(), getStiffness());
    }
    //endregion

    //region Properties
    public static final String StiffnessPropertyName = "Stiffness";

    /**
     * Registered as Double with a default of 0.5; getStiffness unboxes the stored value.
     */
    public static DependencyProperty stiffnessProperty =  DependencyProperty.register(
            PolarSplineAreaSeriesImplementation.StiffnessPropertyName,
            Double.class,
            PolarSplineAreaSeriesImplementation.class,
            new PropertyMetadata(0.5, new PropertyChangedCallback(){ 
        		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)

        		{                     
        			Caster.dynamicCast(object, PolarSplineAreaSeriesImplementation.class).raisePropertyChanged(
                    PolarSplineAreaSeriesImplementation.StiffnessPropertyName,
                    args.getOldValue(),
                    args.getNewValue());
        		}
        }));

    /** 
     Gets or sets spline stiffness.
    */
    public double setStiffness(double value)
    {
        setValue(stiffnessProperty, value);
        return value;
    }
    public double getStiffness()
    {
        return (Double)getValue(stiffnessProperty);
    }
    //endregion

    //region Parts
    private PolarSplineAreaSeriesView _polarSplineAreaView;

    public PolarSplineAreaSeriesView getPolarSplineAreaView()
    {
        return _polarSplineAreaView;
    }

    public PolarSplineAreaSeriesView setPolarSplineAreaView(PolarSplineAreaSeriesView value)
    {
        return _polarSplineAreaView = value;
    }
    //endregion

    //region Constructor
    public PolarSplineAreaSeriesImplementation()
    {
        this.setDefaultStyleKey(PolarSplineAreaSeriesImplementation.class);
    }
    //endregion

    //region Override
    protected SeriesView createView()
    {
        return new PolarSplineAreaSeriesView(this);
    }

    public void onViewCreated(SeriesView seriesView)
    {
        super.onViewCreated(seriesView);

        setPolarSplineAreaView((PolarSplineAreaSeriesView)seriesView);
    }

    protected boolean getIsClosed()
    {
        // Closing the series makes prepareFrame append the first viable index, so the area returns
        // to its start.
        return true;
    }

    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (StiffnessPropertyName.equals(propertyName))
        {
            // A Stiffness change only rerenders the series; unlike the line series, no thumbnail
            // notification is sent.
            renderSeries(false);
        }
    }
    //endregion

}
