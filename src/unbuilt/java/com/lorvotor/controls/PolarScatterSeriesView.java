/*
 * View for the polar scatter series. It keeps a typed reference to its scatter model, installs a
 * point-style legend badge when it is not a thumbnail, and supplies default drop shadow settings
 * for the model.
 */
package com.lorvotor.controls;

class PolarScatterSeriesView extends PolarBaseView
{

    private PolarScatterSeriesImplementation _polarScatterModel;
    protected PolarScatterSeriesImplementation setPolarScatterModel( PolarScatterSeriesImplementation value )
    {
        this._polarScatterModel = value;
		return value;	
    }
    protected PolarScatterSeriesImplementation getPolarScatterModel()
    {
    	return this._polarScatterModel;

    }

    public PolarScatterSeriesView( PolarScatterSeriesImplementation model )
    {
        super( model );
        setPolarScatterModel(model);
    }
    
    
  //-----------------------------------------------------------------------------

    
    
    @Override
    public void onInit()
    {
    	super.onInit();
    	
    	
        // Thumbnail views get no badge template. For other views, the render and measure handlers
        // delegate to LegendTemplates, and the template is stored on the model, not on the view.
        if( ! getIsThumbnailView() )
        {
            // assign the legend item badge template
            final DataTemplate template = new DataTemplate();
            template.setRender( 
            		new DataTemplateRenderHandler(
            		null,
            		"Lorvotor.Controls.Charts.LegendTemplates.PointBadgeTemplate")
				{		
            		@Override
            		public  void invoke( DataTemplateRenderInfo info)
            		{
            			LegendTemplates.pointBadgeTemplate(info);
            		}	
            	}	
            );
            
            
            template.setMeasure(               
                    new DataTemplateMeasureHandler(
                    		null, 
                    		"Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
            		{
						@Override
						public void invoke(DataTemplateMeasureInfo info) 
						{
							LegendTemplates.legendItemBadgeMeasure(info);
						}            	
                    } );
            
            getModel().setLegendItemBadgeTemplate(template);
        }
    }




    
    
    @Override
    protected void applyDropShadowDefaultSettings()
    { 
    	// semi-transparent gray shadow color
    	Color color = new Color();
    	// Defaults are gray at half opacity, a blur of 3, an offset of 2 on each axis, and
    	// UseSingleShadow turned off.
    	color.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor( color );
        getModel().setShadowBlur( 3 );
        getModel().setShadowOffsetX( 2 );
        getModel().setShadowOffsetY( 2 );
        getModel().setUseSingleShadow( false );
    }

   

}
