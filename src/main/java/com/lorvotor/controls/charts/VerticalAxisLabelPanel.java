package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.GeometryUtil;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;

/** 
 * Lays out Axis labels [vertical axis].
 */
public class VerticalAxisLabelPanel extends AxisLabelPanelBase {
	private VerticalAxisLabelPanelView _verticalView;
	
	/**
	* Gets the width of the widest item in the panel.
	*/
	private double _largestWidth;
	
	/**
	* Gets the height of the tallest item in the panel.
	*/
	private double _largestHeight;
	
	/**
	* Gets the width of the widest item in the panel that was actually rendered.
	*/
	private double _largestRenderWidth;
	
	/**
	* Gets the height of the tallest item in the panel that was actually rendered.
	*/
	private double _largestRenderHeight;
	
	
	public VerticalAxisLabelPanelView getVerticalView()
	{
		return this._verticalView;
	}
	
	public VerticalAxisLabelPanelView setVerticalView( VerticalAxisLabelPanelView value )
	{
		this._verticalView = value;
		return value;
	}

    private void doHorizontalAlignment(List__1<Rect> rects)
    {
        this.getVerticalView().handleHorizontalAlignment(rects, this.getLargestWidth());
    }		

	public AxisLabelPanelBaseView createView()
	{
		return new VerticalAxisLabelPanelView(this);
	}
	
	public void onViewCreated( AxisLabelPanelBaseView view )
	{
		super.onViewCreated( view );
		// The cast assumes the view came from createView.
		this.setVerticalView( (VerticalAxisLabelPanelView)view );
	}

	/**
	* Gets the width of the widest item in the panel.
	*/
	public double getLargestWidth()
	{
		return this._largestWidth;
	}
	
	/**
	* Sets the width of the widest item in the panel.
	*/
	public double setLargestWidth( double value )
	{
		this._largestWidth = value;
		return value;
	}

	/**
	* Gets the height of the tallest item in the panel.
	*/
	public double getLargestHeight()
	{
		return this._largestHeight;
	}
	
	/**
	* Sets the height of the tallest item in the panel.
	*/
	public double setLargestHeight( double value )
	{
		this._largestHeight = value;
		return value;
	}

	/**
	* Gets the width of the widest item in the panel that was actually rendered.
	*/
	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}
	
	/**
	* Sets the width of the widest item in the panel that was actually rendered.
	*/
	public double setLargestRenderWidth( double value )
	{
		this._largestRenderWidth = value;
		return value;
	}

	/**
	* Gets the height of the tallest item in the panel that was actually rendered.
	*/
	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}
	
	/**
	* Sets the height of the tallest item in the panel that was actually rendered.
	*/
	public double setLargestRenderHeight( double value )
	{
		this._largestRenderHeight = value;
		return value;
	}
	
	public VerticalAxisLabelPanel()
	{
	}
	
	public void bindExtent()
	{
		this.getVerticalView().bindExtent();
	}
	
	public double getTitleEffectiveAngle()
	{
		// Without title settings the title uses -90 degrees.
		double effectiveAngle = -90;
		
		// If no settings we will use default effective angle.
		if ( this.getAxis().getTitleSettings() != null )
			effectiveAngle = this.getAxis().getTitleSettings().getAngle();
		
		return effectiveAngle;
	}
	
	public double getLabelLeftOffset()
	{
		// Title width when the title is on the left, plus tick length when labels sit on the
		// right. For example, title 20 and tick 5 give 25.
		double labelLeftOffset = 0;

		// calculate label offset based on labelsLocation and titlePosition.	
		if (this.getTitlePosition( this.getAxis().getTitleSettings() ) == AxisTitlePosition.LEFT)
			labelLeftOffset += this.getTitleWidthBounds();
		
		AxisLabelsLocation labelsLocation = this.getActualLabelLocation();
		if (labelsLocation == AxisLabelsLocation.OUTSIDERIGHT || labelsLocation == AxisLabelsLocation.INSIDERIGHT)
			labelLeftOffset += this.getAxis().getActualTickLength();

		return labelLeftOffset;
	}
	
	/**
	 * Mirror of the left offset for a right title and left-side labels.
	 */
	public double getLabelRightOffset()
	{
		double labelRightOffset = 0;

		if (this.getTitlePosition( this.getAxis().getTitleSettings() ) == AxisTitlePosition.RIGHT)
			labelRightOffset+= this.getTitleWidthBounds();

		AxisLabelsLocation labelsLocation = this.getActualLabelLocation();
		if (labelsLocation == AxisLabelsLocation.OUTSIDELEFT || labelsLocation == AxisLabelsLocation.INSIDELEFT)
			labelRightOffset += this.getAxis().getActualTickLength();

		return labelRightOffset;
	}
	
	public double getLabelSpan()
	{
		// Span left for labels once the title and tick are removed, clamped at 0. For example,
		// extent 80 with left offset 25 and right offset 0 gives 55.
		double labelSpan = this.actualExtent - this.getLabelLeftOffset() - this.getLabelRightOffset();

		if (labelSpan < 0)
			labelSpan = 0;
		
		return labelSpan;
	}
	
	public double getLabelRenderSpan()
	{
		// Span minus the view's left and right label margins, clamped at 0.
		double renderSpan = this.getLabelSpan() - this.getView().getLabelLeftMargin() - this.getView().getLabelRightMargin();
		if (renderSpan < 0)
			renderSpan = 0;
		
		return renderSpan;
	}	
	
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect>  rects = new List__1<Rect>( new TypeInfo(Rect.class) );
		// Both flags are recomputed on every call. Rotation is used only with a user angle that is
		// not a multiple of 360.
		this.setUseStaggering( false );
		this.setUseRotation(false);

		// check if both UserAngle has been set [assignLayout has not been called] and angle <> 0 [check for 360]
		if (this.getLabelSettings() != null && this.getLabelSettings().hasUserAngle() && this.getEffectiveAngle() % 360 != 0)
			this.setUseRotation( true );

		// Seeds for the running maxima below; with no text blocks they keep these values.
		this.setLargestWidth(-Double.MAX_VALUE);
		this.setLargestHeight(-Double.MAX_VALUE);
		this.setLargestRenderWidth(-Double.MAX_VALUE);
		this.setLargestRenderHeight(-Double.MAX_VALUE);
		
		double labelLeftMargin = this.getView().getLabelLeftMargin(),
			labelTopMargin = this.getView().getLabelTopMargin(),
			labelRightMargin = this.getView().getLabelRightMargin(),
			labelBottomMargin = this.getView().getLabelBottomMargin();
		
		double labelLeftOffset = this.getLabelLeftOffset();
		
		for (int i = 0; i < this.getTextBlocks().getCount(); i++)
		{
			// create TextBlock and get desired size.
			FrameworkElement textBlock = this.getTextBlocks().get(i);

			double textHeight = this.getDesiredHeight( textBlock ) ;
			double textWidth = this.getDesiredWidth( textBlock );

			// create constants.
			double labelHeight = textHeight + labelTopMargin + labelBottomMargin;
			// Width and height include margins, while the render sizes below use the bare text.
			double labelWidth = textWidth + labelLeftMargin + labelRightMargin;
			double labelX = this.getLabelViewport()._left + labelLeftOffset;
			// Centers the label on its axis position; position 100 with height 20 gives y 90.
			double labelY = this.getLabelPositions().get(i).getValue() - labelHeight / 2;

			// get the largest height, width, renderHeight, and renderWidth for offset calculations.
			this.setLargestWidth( Math.max(labelWidth, this.getLargestWidth()) );
			this.setLargestHeight( Math.max(labelHeight, this.getLargestHeight()) );
			this.setLargestRenderWidth( Math.max(textWidth, this.getLargestRenderWidth()) );
			this.setLargestRenderHeight( Math.max(textHeight, this.getLargestRenderHeight()) );

			// create bounds.	
			rects.add( new Rect(labelX, labelY, labelWidth, labelHeight) );
		}

		
		double effectiveAngle = 0;
		
		if (this.getUseRotation())
		{
			// Java's % keeps the dividend's sign, so -30 becomes 330 and the angle lands in
			// 0..360.
			effectiveAngle = this.getEffectiveAngle() % 360;

			if (effectiveAngle < 0)
				effectiveAngle += 360;
		}

		if ( !this.getAxis().hasUserExtent() )
		{
			// extent [as decided by labels alone].
			double angleInRadians = effectiveAngle * (Math.PI / 180d);
			// Horizontal size of the rotated largest text plus margins, title and tick. For
			// example, 40x10 text at 0 degrees adds 40; at 90 degrees it adds 10.
			double extent = Math.abs(this.getLargestRenderWidth() * Math.cos(angleInRadians)) + 
							Math.abs(this.getLargestRenderHeight() * Math.sin(angleInRadians)) + 
							labelLeftMargin + 
							labelRightMargin + 
							this.getTitleWidthBounds() + 
							this.getAxis().getActualTickLength();

			this.setExtent( extent );
		}
		else 
		{
			// rebind extent for the new ticklength [this causes the title sizes/renderangles to be updated]
			this.getView().bindExtentToSettings();
		}

		// if rotated, we have to move labels up, to compensate for the band size in case of value axis
		if (this.getUseRotation())
		{
			Rect rLocal;

			for (int i = 0; i < rects.getCount(); i++)
			{
				rLocal = rects.get(i);
				// Rotated labels are all centered using the tallest label height rather than their
				// own height.
				rLocal.setY( this.getLabelPositions().get(i).getValue() - this.getLargestHeight() / 2 );
				// The changed rect is stored back so the list holds the new Y.
				rects.set(i, rLocal);
			}
		}

		boolean disableOverflowHandling = false;
		
		// Overflow trimming is skipped only for unrotated labels whose widest rect fits the actual
		// extent.
		if (!this.getUseRotation() && (this.getLargestWidth() <= this.actualExtent))
			disableOverflowHandling = true;   // in case of no staggering don't do further handling as it assumes that
		// labels are positioned along axis's labelPositions which is true only if staggering.

		// handle possibility of overflow
		if (!disableOverflowHandling)
		{
			// calculate available width for thew labels
			double maxRenderDisplacement = this.getLabelViewport()._height;
			double maxRenderWidth = this.getLabelSpan();

			// With two or more positions, the gap between the first two replaces the viewport
			// height as the room per label.
			if (this.getLabelPositions().getCount() > 1)
				maxRenderDisplacement = Math.abs(this.getLabelPositions().get(1).getValue() - this.getLabelPositions().get(0).getValue());

			// find out whether we are in the vertical region defined by Y0 and HeightAvailableForRendering
			double phi = effectiveAngle;
			// Threshold angle whose sine is displacement over the widest label. For example, 10
			// over 20 gives 30 degrees, so upperVp covers 30..150. A ratio above 1 makes asin NaN,
			// every comparison false and inVp false.
			double phi1 = Math.abs( Math.asin(maxRenderDisplacement / this.getLargestWidth()) * (180d / Math.PI) );
			boolean upperVp = (phi >= phi1) && (phi <= (180 - phi1));
			// Same window shifted by 180 degrees, for example 210..330 for a 30 degree threshold.
			boolean lowerVp = ((phi - 180) >= phi1) && ((phi - 180) <= (180 - phi1));
			boolean inVp = (upperVp || lowerVp);

			double frameWidth = maxRenderWidth;  // set initial frame width

			for (int i = 0; i < rects.getCount(); i++)
			{
				if (this.getUseRotation())
				{
					double halfRotatedHeight = 0;
					// This is |cos phi|. At 90 or 270 degrees it is 0, the division
					// gives infinity for a positive span, and Math.min then keeps the text block's
					// width bound.
					double cosPhi = Math.abs(Math.cos(phi * (Math.PI / 180d)));

					// calculate half the width of text box needed for rendering label.
					halfRotatedHeight = maxRenderWidth / cosPhi;

					FrameworkElement textBlock = this.getTextBlocks().get(i);
					double maxWidth = this.getWidthBounds( textBlock );

					// resetting frame width as per the labelposition and label's text block width in those positions
					frameWidth = Math.min(halfRotatedHeight, maxWidth);

					// handle overlap [inVp means user's rotation has put some labels into the overlap region]
					if (inVp)
					{
						// Outside 0..90 and 270..360 cos stays 1, so the frame equals the
						// displacement. At phi 30 with displacement 10, cos(60) = 0.5 and the
						// frame is 20.
						double sin = maxRenderDisplacement;
						double cos = 1;

						if (phi > 0 && phi < 90)
							cos = Math.cos( (90 - phi) * (Math.PI / 180d) );
						else if (phi > 270 && phi < 360)
							cos = Math.cos( (phi - 270) * (Math.PI / 180d) );

						// use current rotation angle
						halfRotatedHeight = sin / cos;

						frameWidth = halfRotatedHeight;
					}
				}

				// set frame's new width
				Rect rTemp;
				(rTemp = rects.get(i)).setWidth( Math.min(rTemp._width, frameWidth + labelLeftMargin + labelRightMargin) ); // rect is value type.
				rects.set(i, rTemp);

				// handle trimming of text
				if (Caster.dynamicCast(this.getTextBlocks().get(i), TextBlock.class) == null)
				{
					// Elements that are not TextBlocks get the frame width directly. TextBlocks
					// are resized only when their text was actually trimmed.
					this.getTextBlocks().get(i).setWidth( frameWidth );
				}

				TextBlock textBlock = Caster.dynamicCast(this.getTextBlocks().get(i), TextBlock.class);

				if (textBlock != null)
				{
					String finalString = trimTextBlock(i, textBlock, frameWidth);

					if (!textBlock.getText().equals(finalString))
					{
						textBlock.setText(finalString);
						this.getTextBlocks().get(i).setWidth( frameWidth ); // resetting width as per text trimming
					}
				}
			}
		}

		// Horizontal alignment runs only when neither staggering nor rotation is in use.
		if (shouldHorizontalAlign())
			doHorizontalAlignment(rects);

		return rects;
	}
	
	public void setLabelRotationTransform(FrameworkElement element, double effectiveAngle)
	{
		RotationState rotationState = new RotationState();
		rotationState.centerX = 0;
		// Rotation pivots at the left edge and vertical middle of the tallest rendered text.
		rotationState.centerY = this.getLargestRenderHeight() / 2;

		// Group is created as, final transformed text block may get translated too.
		TransformGroup transGroup = new TransformGroup();

		// STEP A: Apply rotation.
		// find rotation angle.
		rotationState.effectiveAngle = GeometryUtil.simplifyAngle(this.getEffectiveAngle());

		RotateTransform rt = new RotateTransform();
		rt.setAngle( rotationState.effectiveAngle );

		// find center around which rotation is to be done.
		rt.setCenterX( rotationState.centerX );
		rt.setCenterY( rotationState.centerY );

		// STEP B: Apply translation.
		rotationState.xShift = 0;
		rotationState.yShift = 0;

		// Angles of 0 and 360 get no shift.
		if (rotationState.effectiveAngle != 0 && rotationState.effectiveAngle != 360)
		{
			 // we need to correct angle in following calculations, as until now angle was measured from vertical axis 
			rotationState.effectiveAngle -= 90;

			// if label is rotated such that it lies above x-asix, we need to lift it up, so that its completely on the chart area.
			if (rotationState.effectiveAngle > 0 && rotationState.effectiveAngle < 180)
			{
				// Here the label pivots on its right edge, then shifts left by its width less half
				// its height and along the tick by half its height.
				rt.setCenterX( this.getLargestRenderWidth() );

				// if rotation axis is set to text mid-point [center], then labels get rotated around center of the text, so its not aligned to center of panel,
				// now if label is rotated around its left edge, then map the same on the center of the rotating plane,
				// this is done by the corrective shift below....
				rotationState.xShift = -this.getLargestRenderWidth() + this.getLargestRenderHeight() / 2;

				// this xShift is required to move label along the indicator/marker of the tick,
				// its equal in magnitude of half-height of the text block.
				rotationState.xShift += Math.sin(MathUtil.radians( rotationState.effectiveAngle - 180 )) * (this.getLargestRenderHeight() / 2);
			}
			else if( rotationState.effectiveAngle >= 180 )
			{
				
				rotationState.xShift -= Math.cos(MathUtil.radians( rotationState.effectiveAngle )) * (this.getLargestRenderHeight() / 2 );
			}
			else
			{
				// shift the label towards the inside of the axis.
				rotationState.xShift += Math.cos(MathUtil.radians( rotationState.effectiveAngle )) * (this.getLargestRenderHeight() / 2);
			}
		}

		// create translation.
		TranslateTransform trans = new TranslateTransform();
		trans.setX( rotationState.xShift );
		trans.setY( rotationState.yShift );

		// The rotation is added before the translation; reversing them would rotate the shift as
		// well.
		transGroup.getChildren().add( rt );
		transGroup.getChildren().add( trans );

		element.setRenderTransform( transGroup );
	}
	
	protected boolean shouldHorizontalAlign()
	{
		if (this.getUseStaggering() == false && this.getUseRotation() == false)
			return true;

		return false;
	}
	
	/**
	* returns title bounds based on position of title and labels.
	*/
	public Rect getTitleBounds()
	{
		AxisTitlePosition titlePosition = this.getTitlePosition( this.getAxis().getTitleSettings() );

		// offset is always 0 here.
		double offset = 0, titleWidth = this.getTitleWidthBounds();
		AxisLabelsLocation labelsLocation = this.getActualLabelLocation();

		double x, y;

		if (titlePosition == AxisTitlePosition.LEFT)
		{
			// A left title sits after the tick when labels are on the right.
			x = this.getLabelViewport()._left + offset;
			if (labelsLocation == AxisLabelsLocation.OUTSIDERIGHT || labelsLocation == AxisLabelsLocation.INSIDERIGHT)
				x += this.getAxis().getActualTickLength();
		}
		else
		{
			// A right title is flush with the right edge, moved inside the tick when labels are on
			// the left.
			x = this.getLabelViewport()._right - titleWidth;
			if (labelsLocation == AxisLabelsLocation.INSIDELEFT || labelsLocation == AxisLabelsLocation.OUTSIDELEFT)
				x -= this.getAxis().getActualTickLength();
		}

		double titleHeight = this.getTitleHeightBounds();
		VerticalAlignment align = null;
		
		// Without title settings the title is vertically centered.
		if( this.getAxis().getTitleSettings() == null )
			align = VerticalAlignment.CENTER;
		else
			align = this.getAxis().getTitleSettings().getVerticalAlignment();
		
		if ( align == VerticalAlignment.TOP )
			y = this.getLabelViewport()._top;
		else if( align == VerticalAlignment.BOTTOM )
			y = this.getLabelViewport()._bottom - titleHeight;
		else
			y = this.getLabelViewport()._top + this.getLabelViewport()._height / 2 - titleHeight / 2;

		return new Rect( x, y, titleWidth, titleHeight );
	}
	
	/**
	* Retrieves the logical position of the axis title.
	* @param titleSettings TitleSettings instance.
	*/
	public AxisTitlePosition getTitlePosition( TitleSettings titleSettings )
	{
		// Without settings the series viewer's default is used directly. Only AUTO falls back to
		// LEFT when the axis or viewer is missing.
		if ( titleSettings == null )
			return this.getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition( this.getAxis() );

		if ( titleSettings.getPosition() == AxisTitlePosition.AUTO )
		{
			if( this.getAxis() == null || this.getAxis().getSeriesViewer() == null )
				return AxisTitlePosition.LEFT;

			return this.getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition( this.getAxis() );
		}

		return titleSettings.getPosition();
	}
	
	/**
	* Gets the default ActualLabelLocation value of this AxisLabelPanel.
	*/
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.OUTSIDELEFT;
	}
	
	public boolean validLocation( AxisLabelsLocation labelsLocation )
	{
		// Only the four left/right locations apply to a vertical axis.
		return labelsLocation == AxisLabelsLocation.OUTSIDELEFT || labelsLocation == AxisLabelsLocation.OUTSIDERIGHT || labelsLocation == AxisLabelsLocation.INSIDELEFT || labelsLocation == AxisLabelsLocation.INSIDERIGHT;
	}
	
	/**
	* Measures labels of the panel.
	* @param availableSize Available size.
	*/
	public Size measureLabels( Size availableSize )
	{
		// The title block is added to the children only once.
		if ( this.getChildren().contains( this.getAxis().getTitleTextBlock() ) == false && this.getAxis().getTitleTextBlock() != null )
			this.getChildren().add( this.getAxis().getTitleTextBlock() );

		IEnumerator__1 en = this.getChildren().getEnumerator();

		while (en.moveNext())
		{
			UIElement e = (UIElement)en.getCurrent();
			// The title and tick elements are not measured as labels.
			if (e != this.getAxis().getTitleTextBlock() && e != this.getView().getTicks())
			{
				// measure size.
				this.getView().handleMeasureLabel( e );
			}
		}

		// Fallback 50x50. Width becomes the actual extent when it is positive and not NaN, capped
		// at the available width. An infinite width falls back to 50.
		double width = 50d;
		double height = 50d;
		
		// Extent used for clipping labels.
		if ( this.getAxis() != null && this.actualExtent > 0 && !Double.isNaN(this.actualExtent )) 
		{
			// Set the width of vertical label to the actual extent.
			width = this.actualExtent;
		}
		
		if ( width > availableSize.getWidth() ) 
		{
			width = availableSize.getWidth();
		}
		
		Size size = new Size(width, height);
		
		if ( Double.isInfinite( size.getWidth() ) )
		{
			size.setWidth( 50 );
		}

		if ( Double.isInfinite( size.getHeight() ) )
		{
			size.setHeight( 50 );
		}
		
		return size;
	}

	protected void createTicks()
	{
		GeometryCollection tickGeometry = this.getView().getTicksGeometry();
		// Old marks are cleared before the early returns, so hidden labels or zero-length ticks
		// leave no stale ticks.
		this.getAxis().clearMarks(tickGeometry);

		// We don't draw ticks if labels are invisible.
		if( this.getLabelSettings() != null && this.getLabelSettings().getVisibility() != Visibility.VISIBLE )
			return;

		// First check if we show tick mark.
		double tickLength = this.getAxis().getActualTickLength();

		if (tickLength == 0)
			return;

		IEnumerable__1<Double> tickPositions = this.getTickValues();
		if (tickPositions == null)
		{
			return;
		}

		// Calculate x-coordinate based on the axis line position.
		double x1 = this.getLabelViewport()._left;
		double x2;
		AxisLabelsLocation actualLabelLocation = this.getActualLabelLocation();
		// With labels on the left, ticks run leftward from the right edge, for example 100 to 95
		// for length 5. Otherwise they run rightward from the left edge.
		if ((actualLabelLocation == AxisLabelsLocation.OUTSIDELEFT) || (actualLabelLocation == AxisLabelsLocation.INSIDELEFT))
		{
			x1 = this.getLabelViewport()._right;
			x2 = x1 - tickLength;
		}
		else
		{
			x2 = x1 + tickLength;
		}
		

		PathRenderingInfo tickRenderingInfo = this.getView().getThicksRenderingInfo();
		
		// Get each label position.
		IEnumerator__1<Double> tpEn = tickPositions.getEnumerator();
		while (tpEn.moveNext())
		{
			// Draw tick mark and append it to visual children collection.
			horizontalTick( tickGeometry, tpEn.getCurrent(), x1, x2, this.getViewportRect(), tickRenderingInfo );
		}

		// The tick element is added to the children only once.
		if ( this.getChildren().contains( this.getView().getTicks() ) == false )
			this.getChildren().add( this.getView().getTicks() );
	}
	
	
	/**
	 * Working values for one label's rotation and shift.
	 */
	class RotationState
	{

		/**
		* Horizontal center of the rotation.
		*/
		public double centerX;

		/**
		 * Vertical center of the rotation.
		 */
		public double centerY;

		/**
		 * Rotation angle of the label.
		 */
		public double effectiveAngle;

		/**
		* Indicates yShift
		*/
		public double yShift;

		/**
		* Indicates xShift
		*/
		public double xShift;
	}

}
