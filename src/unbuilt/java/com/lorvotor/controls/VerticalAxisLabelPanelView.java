/*
 * Companion view for the vertical label panel, holding a typed reference to its model so it can
 * call vertical-only offsets and spans. It resolves the axis title font, margin and color,
 * preferring explicit title settings and falling back to series viewer defaults. It also positions
 * label rectangles horizontally once the panel has built them and decided alignment applies.
 */
package com.lorvotor.controls;

class VerticalAxisLabelPanelView extends AxisLabelPanelBaseView
{
	// Defines the vertical model
	private VerticalAxisLabelPanel _verticalModel;

	/**
	 * Sets the vertical model
	 * @param value The vertical model
	 * @return The updated vertical model
	 */
	protected VerticalAxisLabelPanel setVerticalModel ( VerticalAxisLabelPanel value )
	{
		this._verticalModel = value;
		return value;
	}

	/**
	 * Gets the vertical model
	 * @return The vertical model
	 */
	protected VerticalAxisLabelPanel getVerticalModel ( )
	{
		return this._verticalModel;
	}

	// Initializes a new instance of the VerticalAxisLabelPanelView class
	public VerticalAxisLabelPanelView (VerticalAxisLabelPanel model)
	{
		super( model );

		// Both the base model and the typed vertical model refer to the same panel.
		this.setVerticalModel(model);
	}

	public void bindExtent ( )
	{
	}

	//over-write for getting title font.
	public FontInfo getAxisTitleFont ( )
	{
		// Precedence: a title with a text style uses its own font info, otherwise a non-null
		// vertical-axis default font, otherwise the viewer's general font.
		FontInfo font = this.getModel().getAxis().getSeriesViewer().getFontInfo();

		if ( this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextStyle() != null )
		{
			font = this.getModel().getAxis().getTitleSettings().getFontInfo();
		}
		else
		{
			FontInfo defFont = this.getModel().getAxis().getSeriesViewer().getDefaultVerticalAxisFont();
			if ( defFont != null )
			{
				font = defFont;
			}
		}

		return font;
	}

	//over-write for getting the title margin.
	protected Thickness getTitleMargin ( )
	{
		return this.getModel().getAxis().getSeriesViewer().getDefaultVerticalAxisTitleMargin();
	}

	//over-write for getting text color
	public Brush getAxisTitleColor ( )
	{
		// Precedence: the title's own text color, otherwise a non-null vertical-axis default
		// color, otherwise the chart font brush.
		Brush brush = this.getModel().getAxis().getChart().getFontBrush();

		if ( this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextColor() != null )
		{
			brush = this.getModel().getAxis().getTitleSettings().getTextColor();
		}
		else
		{
			Brush defBrush = this.getModel().getAxis().getSeriesViewer().getDefaultverticalAxisColor();
			if ( defBrush != null )
			{
				brush = defBrush;
			}
		}

		return brush;
	}

	// Do horizontal alignment
	public void handleHorizontalAlignment ( List__1<Rect> rectangles, double largestWidth )
	{
		double leftOffset = this.getVerticalModel().getLabelLeftOffset();
		double rightOffset = this.getVerticalModel().getLabelRightOffset();
		// Labels without settings are centered.
		HorizontalAlignment alignment = this.getModel().getLabelSettings() != null ? this.getModel().getLabelSettings().getHorizontalAlignment() : HorizontalAlignment.CENTER;

		double extent = this.getModel().actualExtent;
		double span = this.getVerticalModel().getLabelSpan();
		double halfSpan = span / 2;
		Rect labelViewport = this.getModel().getLabelViewport();

		for ( int i = 0; i < rectangles.getCount(); i++ )
		{
			Rect rect = ((Rect[])rectangles.inner)[i];
			double halfRectWidth = rect._width / 2;

			// STRETCH is placed the same as CENTER. Example: viewport left 0, left offset 10, span
			// 60 and width 20 give x = 10 + 30 - 10 = 30. RIGHT places the rectangle's right edge
			// at the viewport's right edge minus the right offset.
			switch ( alignment )
			{
				case LEFT:
					rect.setX(labelViewport._left + leftOffset);

					break;
				case CENTER:
					rect.setX(labelViewport._left + leftOffset + halfSpan - halfRectWidth);

					break;
				case RIGHT:
					rect.setX(labelViewport._right - rightOffset - rect._width);

					break;
				case STRETCH:
					rect.setX(labelViewport._left + leftOffset + halfSpan - halfRectWidth);

					break;
			}
		}
	}
}
