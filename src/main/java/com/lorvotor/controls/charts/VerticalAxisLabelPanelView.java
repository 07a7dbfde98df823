/*
 * View paired with a VerticalAxisLabelPanel: the constructor keeps the model both in the base view
 * and in a typed field so that vertical-only members are reachable. It resolves the axis title's
 * font and brush through a chain of fallbacks. handleHorizontalAlignment places each label's
 * bounds rectangle horizontally inside the label viewport, using the model's offsets and span.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.util.StringHelper;

/** 
 * Lays out Axis labels [vertical axis].
 */
public class VerticalAxisLabelPanelView extends AxisLabelPanelBaseView {
	
	private VerticalAxisLabelPanel _verticalModel;
	
	protected VerticalAxisLabelPanel getVerticalModel()
	{
		return this._verticalModel;
	}
	
	protected VerticalAxisLabelPanel setVerticalModel( VerticalAxisLabelPanel value )
	{
		this._verticalModel = value;
		return value;
	}

	public VerticalAxisLabelPanelView(VerticalAxisLabelPanel model )
	{
		super( model );
		this.setVerticalModel( model );
	}
	
	
	public void bindExtent() { }	
	
	public String getAxisTitleFont()
	{
		// The viewer font is read up front but is used only when neither the title settings nor
		// the viewer's default vertical axis font give a non-empty value.
		String defaultFont = this.getModel().getAxis().getSeriesViewer().getFont();
		String font = null;
		if( this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextStyle() != null )
		{
			font = this.getModel().getAxis().getTitleSettings().getTextStyle();
		}
		else if( StringHelper.isNullOrEmpty(font =this.getModel().getAxis().getSeriesViewer().getDefaultVerticalAxisFont()) )
		{
			font = defaultFont;
		}
		
		return font;
	}
	
	public Brush getAxisTitleColor()
	{
		// The chart's font brush is used only when the title settings have no text color and the
		// viewer's default vertical axis color is null.
		Brush defaultColor = this.getModel().getAxis().getChart().getFontBrush();
		Brush color = null;
		if( this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextColor() != null )
		{
			color = this.getModel().getAxis().getTitleSettings().getTextColor();
		}
		else if( (color = this.getModel().getAxis().getSeriesViewer().getDefaultverticalAxisColor()) == null )
		{
			color = defaultColor;
		}
		
		return color;
	}

    /**
     * Only X changes; width, Y and height stay as set. Example for CENTER: viewport left 10, left
     * offset 5, span 40, width 20 gives X = 10 + 5 + 20 - 10 = 25. For RIGHT with viewport right
     * 60, right offset 0 and width 20, X is 40.
     */
    public void handleHorizontalAlignment(List__1<Rect> rects, double largestWidth)
    {
        double labelLeftOffset = this.getVerticalModel().getLabelLeftOffset();
        double labelRightOffset = this.getVerticalModel().getLabelRightOffset();

        // Without label settings, labels are centered.
        HorizontalAlignment labelHorizontalAlignment = (this.getModel().getLabelSettings() != null) ? this.getModel().getLabelSettings().getHorizontalAlignment() : HorizontalAlignment.CENTER;


        double actualWidth = this.getModel().actualExtent;

        double actualSpan = this.getVerticalModel().getLabelSpan();

        double rectCenterX = actualSpan / 2;

        double wd2, viewportStart;  //start == left

        viewportStart = this.getModel().getLabelViewport()._left;

        Rect localRect;

        for (int j = 0; j < rects.getCount(); j++)
        {
            localRect = rects.get(j);


            double wd = localRect._width;

            wd2 = wd / 2;

            // An alignment value not listed below leaves X unchanged.
            switch (labelHorizontalAlignment)
            {
                case CENTER:
                case STRETCH:
                    //centered in label viewport.
                    localRect.setX( viewportStart + labelLeftOffset + rectCenterX - wd2 );//text
                    break;

                case LEFT:
                    localRect.setX( viewportStart + labelLeftOffset );//text

                    break;

                case RIGHT:
                    localRect.setX( this.getModel().getLabelViewport()._right - labelRightOffset - wd );//text
                    break;
            }
            rects.set(j, localRect);
        }
    }	
}
