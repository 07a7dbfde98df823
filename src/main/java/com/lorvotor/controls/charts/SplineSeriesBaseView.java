package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Color;

/**
 * Provide rendering logic for custom Spline types.
 */
public class SplineSeriesBaseView extends AnchoredCategorySeriesView {
    
    private SplineSeriesBaseImplementation _splineBaseModel;
    
    protected SplineSeriesBaseImplementation setSplineBaseModel(SplineSeriesBaseImplementation value)
    {
        _splineBaseModel = value;
        return value;
    }
    protected SplineSeriesBaseImplementation getSplineBaseModel()
    {
        return _splineBaseModel;
    }
    
    /**
     * Provide rendering logic for custom Spline types.
     * @param model Source model.
     */
    public SplineSeriesBaseView(SplineSeriesBaseImplementation model) {
        super(model);
        // The model is also kept under its spline type so spline members can be reached without a
        // cast.
        setSplineBaseModel(model);
    }
    
    /**
     * Applies the dropShadow defaults to the model.
     */
    @Override
    protected void applyDropShadowDefaultSettings() {
        // Half-transparent grey shadow, offset mostly downward, applied per element rather than as
        // a single shadow.
        Color color = new Color();
        color.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor(color);
        getModel().setShadowBlur(3.0);
        getModel().setShadowOffsetX(1.0);
        getModel().setShadowOffsetY(4.0);
        getModel().setUseSingleShadow(false);
    }

}
