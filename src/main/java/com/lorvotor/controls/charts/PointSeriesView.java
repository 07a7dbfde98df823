/*
 * View for the point series that keeps a typed reference to its model. On init, a view that is not
 * a thumbnail switches markers to automatic and installs a legend badge template. The template
 * draws the point badge and measures with the shared legend-item measure. It also supplies
 * drop-shadow defaults for the series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Color;

/**
 *
 * View class for PointSeries.
 */
public class PointSeriesView extends  AnchoredCategorySeriesView {

    private PointSeriesImplementation _pointModel;
    protected PointSeriesImplementation setPointModel(PointSeriesImplementation value)

    {
        _pointModel = value;
        return value;
    }
    protected PointSeriesImplementation getPointModel()
    {
        return _pointModel;
    }

    public PointSeriesView(PointSeriesImplementation model)
    {

        super(model);
        // The base constructor receives the model first; the typed copy kept here gives
        // point-specific access to it.
        setPointModel(model);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // Thumbnail views skip the marker and legend setup, so they keep whatever marker type and
        // badge template the base init left.
        if (!getIsThumbnailView())
        {
            getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);
            // The anonymous object's invoke runs at once, so a fully built DataTemplate is what
            // gets stored. Its render handler and its measure handler each pass their info object
            // straight to LegendTemplates.
            getModel().setLegendItemBadgeTemplate(new Object() {public DataTemplate invoke(){
                DataTemplate ret = new DataTemplate();
                    ret.setRender(new DataTemplateRenderHandler() {
                        public void invoke(DataTemplateRenderInfo info) {
                            LegendTemplates.pointBadgeTemplate(info);

                        }
                    });
                    ret.setMeasure(new DataTemplateMeasureHandler() {
                        @Override
                        public void invoke(DataTemplateMeasureInfo info) {
                            LegendTemplates.legendItemBadgeMeasure(info);
                        }
                    });
                return ret;
            }
        }.invoke());
        }
    }

    @Override
    protected void applyDropShadowDefaultSettings()
    {
        // The shadow is semi-transparent grey with a blur of 3, offset 2 right and 2 down. Turning
        // off the single shadow makes the shadow apply per element instead of once for the whole
        // series.
        Color color = new Color();
        color.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor(color);
        getModel().setShadowBlur(3);
        getModel().setShadowOffsetX(2);
        getModel().setShadowOffsetY(2);
        getModel().setUseSingleShadow(false);

    }
}
