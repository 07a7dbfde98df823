/*
 * A concrete polar line series whose unknown-value treatment is a dependency property with a
 * default of DONTPLOT. fetchUnknownValuePlotting returns that property, so the base planning and
 * rendering pick it up. Clearing and drawing are forwarded to a PolarLineSeriesView, which
 * receives the frame's points and the resolution. When the property changes, a property-changed
 * notice is raised, and propertyUpdatedOverride rerenders the series and refreshes its thumbnail.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/** 
 Represents a polar line series.
 <remarks>
  <para>Use <b>PolarLineSeries</b> to draw polar line data.</para>
 </remarks>
*/
public class PolarLineSeriesImplementation extends PolarLineSeriesBaseImplementation
{
    //region Properties
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

    //region UnknownValuePlottingProperty
    public static DependencyProperty unknownValuePlottingProperty =  DependencyProperty.register(
            UnknownValuePlottingPropertyName,
            UnknownValuePlotting.class,
            PolarLineSeriesImplementation.class,
                new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback(){ 
            		 public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) 

            		 {                     
            			// The name raised here is the same constant that propertyUpdatedOverride
            			// compares against, so the two must stay in step.
            			Caster.dynamicCast(object, PolarLineSeriesImplementation.class).raisePropertyChanged(
                        UnknownValuePlottingPropertyName,
                        args.getOldValue(),
                        args.getNewValue());
            		 }
            }));

    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
        setValue(unknownValuePlottingProperty, value);
        // Returns the argument it was given, not a value read back from the property store.
        return value;
    }
    public UnknownValuePlotting getUnknownValuePlotting()
    {
        return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
    }
    //endregion
    //endregion

    //region Rendering
    public UnknownValuePlotting fetchUnknownValuePlotting()
    {
        // Replaces the base class's fixed DONTPLOT so that the property value reaches the planner
        // and the renderer.
        return getUnknownValuePlotting();
    }
    //endregion

    //region Parts
    private PolarLineSeriesView _polarLineView;

    public PolarLineSeriesView getPolarLineView()
    {
        return _polarLineView;
    }

    public PolarLineSeriesView setPolarLineView(PolarLineSeriesView value)
    {
        return _polarLineView = value;
    }
    //endregion

    //region Contructor
    public PolarLineSeriesImplementation()
    {
        this.setDefaultStyleKey(PolarLineSeriesImplementation.class);
    }
    //endregion

    protected SeriesView createView()
    {
        return new PolarLineSeriesView(this);
    }

    public void onViewCreated(SeriesView seriesView)
    {
        super.onViewCreated(seriesView);

        // super has already stored the same view as the base view; this keeps a typed reference as
        // well.
        setPolarLineView((PolarLineSeriesView)seriesView);
    }

    //region Rendering
    protected void clearPoints(SeriesView view)
    {
        ((PolarLineSeriesView)view).clearPolarLine();
    }

    /**
     * The cast needs the PolarLineSeriesView produced by createView. Resolution is passed along
     * with the frame's planned points.
     */
    public void renderPoints(PolarFrame frame, PolarBaseView view)
    {
        ((PolarLineSeriesView)view).renderPolarLine(frame.getPoints(), getResolution());
    }
    //endregion

    //region Property Updates
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // Calling equals on the constant also copes with a null property name.
        if (UnknownValuePlottingPropertyName.equals(propertyName))
        {
            // The series is rerendered first, then the thumbnail is told its appearance changed.
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }
    }
    //endregion
}
