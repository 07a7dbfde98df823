/*
 * Model for the polar area series. It creates a PolarAreaSeriesView and keeps a typed reference
 * once the base class reports the view created. When rendering, it closes the frame's point list
 * and passes it to the view's polar area polygon at the area fill opacity. It reports itself as
 * closed. It also exposes UnknownValuePlotting as a dependency property that defaults to DONTPLOT
 * and raises a property-changed notification on every change.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
 *
 * The model of the PolarAreaSeries class.
 */
public class PolarAreaSeriesImplementation extends PolarLineSeriesBaseImplementation {

    @Override
    protected SeriesView createView()
    {
        // The view created here is the one onViewCreated later casts, so the two must stay the
        // same type.
        return new PolarAreaSeriesView(this);
    }
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // Stores the view typed as PolarAreaSeriesView for code that needs its polygon directly.
        setPolarAreaView((PolarAreaSeriesView)view);
    }
    //#region AreaView
    private PolarAreaSeriesView _polarAreaView;
    public PolarAreaSeriesView setPolarAreaView(PolarAreaSeriesView value)
    {
        _polarAreaView = value;
        return value;
    }
    public PolarAreaSeriesView getPolarAreaView()
    {
        return _polarAreaView;
    }
    //endregion
    public PolarAreaSeriesImplementation ()
    {
        // Registers this class as the default style key for style lookup.
        setDefaultStyleKey(PolarAreaSeriesImplementation.class) ;
    }

    //#region Render

    @Override
    protected void clearPoints(SeriesView view)
    {
        // Clearing is delegated to the view, which assumes the view passed in is a
        // PolarAreaSeriesView.
        PolarAreaSeriesView areaView = (PolarAreaSeriesView)view;
        areaView.clearPolarArea();
    }

    @Override
    public void renderPoints(PolarFrame frame, PolarBaseView view)
    {
        // close the outline by repeating the first point at the end
        if (Enumerable.any(new TypeInfo(Point.class), frame.getPoints()) && Enumerable.first(new TypeInfo(Point.class),frame.getPoints()) != Enumerable.last(new TypeInfo(Point.class),frame.getPoints()))
    	{
    		// When the list is not empty and its first entry is not the same as its last, the
    		// first point is appended so the outline closes. For example, A, B, C becomes A, B, C,
    		// A; a list that already ends in A is left as is, and an empty list gets nothing.
    		frame.getPoints().add(Enumerable.first(new TypeInfo(Point.class),frame.getPoints()));
    	}
        PolarAreaSeriesView areaView = (PolarAreaSeriesView)view;
        // The area opacity is applied to the polygon before the points are drawn, so the new shape
        // shows with the current opacity.
        areaView.getPolygon().setOpacity(getActualAreaFillOpacity());
        // The closed point list and the series resolution go to the view together, which draws the
        // area.
        areaView.renderPolarArea(frame.getPoints(), getResolution());
    }
    //#endregion
    @Override
    protected boolean getIsClosed()
    {
        // Marks the series as closed for the base polar line logic, matching the point list that
        // renderPoints closes.
        return true;
    }

    //#region UnknownValuePlotting
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
/**
 * Identifies the UnknownValuePlotting dependency property.
 */
public static DependencyProperty unknownValuePlottingProperty =
	DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class,PolarAreaSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() {
    // On each change of the property, the sender is cast to this model and a property-changed
    // notification is raised with the property name and the old and new values. This lets
    // listeners react without polling.
    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
        Caster.dynamicCast(sender, PolarAreaSeriesImplementation.class).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
    }
}));
public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
{
	// Stores the value in the dependency property system, which runs the change callback above
	// when the value changes.
	setValue(unknownValuePlottingProperty, value);
    return value;
}
public UnknownValuePlotting getUnknownValuePlotting()
{
	// Reads from the dependency property, so an unset value yields the registered default,
	// DONTPLOT.
	return (UnknownValuePlotting)(getValue(unknownValuePlottingProperty));
}

@Override
public UnknownValuePlotting fetchUnknownValuePlotting()
{
	// The base class asks for the plotting mode through this method, so it always sees the
	// dependency property's current value.
	return getUnknownValuePlotting();
}
    //endregion

}
