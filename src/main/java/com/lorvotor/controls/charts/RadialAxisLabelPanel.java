/*
 * Label panel for a radial axis. It turns the crossing angle into label and panel rotation,
 * decides when to rotate, stagger or clip, and hides the labels at the extreme position before
 * collision testing. createView builds a RadialAxisLabelPanelView, and onViewCreated stores it as
 * the radial view, so rotation calls need the view to exist first or getRadialView() is null.
 * hideOptionalLabels fills _toHide, shouldDisplay reads it and showOptionalLabels resets it. The
 * axis counts as embedded when labels sit INSIDEBOTTOM or INSIDETOP.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class RadialAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new RadialAxisLabelPanelView(this);
	}

	@Override
	public void onViewCreated( AxisLabelPanelBaseView view )
	{
		super.onViewCreated( view );
		// The cast relies on the view coming from createView; a view of another type would throw
		// ClassCastException.
		this.setRadialView( (RadialAxisLabelPanelView)view );
	}

	/** RadialView Property */
	private RadialAxisLabelPanelView _radialView;
	/** 
	 * Sets RadialView.
	 */
	public RadialAxisLabelPanelView setRadialView( RadialAxisLabelPanelView value )
	{
		_radialView = value;
		return value;
	}

	/** 
	 * Gets RadialView.
	 */
	public RadialAxisLabelPanelView getRadialView()
	{
		return _radialView;
	}

	/** RotationCenter Property */
	private Point _rotationCenter;
	/** 
	 * Sets RotationCenter.
	 */
	public Point setRotationCenter( Point value )
	{
		_rotationCenter = value;
		return value;
	}

	/** 
	 * Gets RotationCenter.
	 */
	public Point getRotationCenter()
	{
		return _rotationCenter;
	}

	/** CrossingAngle Property */
	private double _crossingAngle;
	/** 
	 * Sets CrossingAngle.
	 */
	public double setCrossingAngle( double value )
	{
		_crossingAngle = value;
		return value;
	}

	/** 
	 * Gets CrossingAngle.
	 */
	public double getCrossingAngle()
	{
		return _crossingAngle;
	}

        protected boolean getAxisIsNotEmbedded()
        {
            // True only when label settings exist and the location is neither inside value; null
            // label settings give false, so getAxisIsEmbedded then treats the axis as embedded.
            return this.getAxis().getLabelSettings() != null && this.getAxis().getLabelSettings().getActualLocation() != AxisLabelsLocation.INSIDEBOTTOM && this.getAxis().getLabelSettings().getActualLocation() != AxisLabelsLocation.INSIDETOP;
        }
        
	protected boolean getAxisIsEmbedded()
	{
            return !this.getAxisIsNotEmbedded();
	}

	@Override
	public boolean shouldTryStagger()
	{
            // Staggering is tried only after collisions were found, and only when rotation is off
            // or the effective angle is exactly -180.
            if (this.getFoundCollisions() && (!this.getUseRotation() || this.getEffectiveAngle() == -180)) {
                return true;
            }
            return false;
	}

	@Override
	protected boolean shouldVerticalAlign()
	{
             // Vertical alignment is switched off whenever staggering is in use.
             return !this.getUseStaggering();
	}

	@Override
	public void applyPanelRotation( Size finalSize )
	{
            super.applyPanelRotation(finalSize);
            // The view rotates the panel only for an embedded axis whose crossing angle is not a
            // multiple of 360, so a crossing angle of 0 always clears the rotation.
            if (this.getCrossingAngle() % 360.0 != 0.0 && !this.getAxisIsNotEmbedded()) {
                this.getRadialView().applyPanelRotation(finalSize);
            }
            else {
                this.getRadialView().clearPanelRotation();
            }
        }

	@Override
	public double getEffectiveAngle()
	{
             double angle = super.getEffectiveAngle();
             if (this.getAxisIsEmbedded()) {
                 // The crossing angle is held in radians and converted to degrees here, and only
                 // for embedded axes; e.g. a base angle of 0 with crossing angle π/2 gives -90.
                 angle -= this.getCrossingAngle() * 180.0 / Math.PI;
             }
             return angle;
	}

        @Override
        public boolean shouldRotate() {
            // Any effective angle that is not a multiple of 360 rotates; -90 rotates, 0 and 360 do
            // not.
            if (this.getEffectiveAngle() % 360 != 0) {
              return true;
            }
            return false;
        }
     
        @Override
        protected boolean shouldClip()
        {
            if (this.getAxisIsNotEmbedded()) {
                  return true;
            }
            // For an embedded axis, clipping is on when the crossing angle in degrees is within 30
            // of horizontal (below 30, above 330, or between 150 and 210); e.g. π/2 rad is 90°, so
            // labels stay unclipped.
            double angle = this.getCrossingAngle() * 180.0 / Math.PI;
            if (angle < 30.0 || angle > 330 || angle > 150.0 && angle < 210.0) {
                  return true;
            }
            return false;
          }
               
	/**
	 * Tick creation is overridden with no body, so this panel adds no ticks.
	 */
	@Override
	protected void createTicks()
	{
	}

	/**
	 * Indexes into getLabelPositions() of labels hidden by hideOptionalLabels.
	 */
	private IntList _toHide = new IntList();

	@Override
	public void setLabelRotationTransform( final FrameworkElement label, final double angle )
	{
            final double angleRadians = angle * Math.PI / 180.0;
            // The y factor is |sin(angle)|, e.g. 1 at 90° and 0 at 0°; INSIDETOP makes it
            // negative.
            double yFactor = Math.abs(Math.sin(angleRadians));
            if (this.getAxis().getLabelSettings() != null && this.getAxis().getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP) {
                yFactor *= -1;
            }
            this.getRadialView().setLabelRotationalTransform(label, angle, yFactor);
	}

	protected double minimumPosition()
	{
               // With no label positions this returns Double.MAX_VALUE.
               double min = Double.MAX_VALUE;
               IEnumerator__1<LabelPosition> en = this.getLabelPositions().getEnumerator();
               while (en.moveNext()) {
                   LabelPosition pos = en.getCurrent();
                   min = Math.min(pos.getValue(), min);
               }
               return min;
        }
        
	protected double maximumPosition()
	{
               // With no label positions this returns -Double.MAX_VALUE.
               double max = -Double.MAX_VALUE;
               IEnumerator__1<LabelPosition> en = this.getLabelPositions().getEnumerator();
               while (en.moveNext()) {
                   LabelPosition pos = en.getCurrent();
                   max = Math.max(pos.getValue(), max);
               }
               return max;
	}

       /**
        * Mutable holder so the anonymous predicate can read a target set after the holder is
        * created.
        */
       class HideOptionalLabelsState {
            public double targetValue;
       }
        
	@Override
	protected void hideOptionalLabels( List__1<Rect> rectangles )
	{
               final HideOptionalLabelsState state = new HideOptionalLabelsState();
               state.targetValue = 0;
               
               // An inverted axis hides the labels at the smallest position, otherwise those at
               // the largest; with no positions the ±MAX_VALUE target matches nothing.
               if ( this.getAxis().getIsInverted() )
               {
                   state.targetValue = this.minimumPosition();
               }
               else
               {
                   state.targetValue = this.maximumPosition();
               }

               IEnumerable__1<LabelPosition> toHide
                       = Enumerable.where(new TypeInfo(LabelPosition.class), 
                               this.getLabelPositions(), 
                               new Func__2<LabelPosition, Boolean>()
                                {
                                    @Override
                                    public Boolean invoke(LabelPosition pos)
                                    {
                                        // Exact double equality: only positions equal to the
                                        // extreme match, several if they share that value.
                                        if ( pos.getValue() == state.targetValue )
                                        {
                                            return true;
                                        }
                                        return false;
                                    }
                                }
                           );

                IEnumerable__1<Integer> toHideIndex
                        = Enumerable.select(new TypeInfo(LabelPosition.class), new TypeInfo(Integer.class), toHide, 
                       new Func__2<LabelPosition, Integer>()
                         {
                             @Override
                             public Integer invoke(LabelPosition pos)
                             {
                                 // The index in getLabelPositions() is kept because rectangles are
                                 // matched to labels by that same index in the filter below.
                                 return RadialAxisLabelPanel.this.getLabelPositions().indexOf(pos);
                             }
                         }
                    );

               // The field is assigned before the rectangle filter is turned into a list at the
               // collision check, because the predicate reads _toHide when it runs.
               _toHide = Enumerable.toList(toHideIndex);
               IEnumerable__1<Rect> optionalRectangles 
                        = Enumerable.where(new TypeInfo(Rect.class), 
                                        rectangles, 
                    new Func__3<Rect, Integer, Boolean>()
                    {
                        @Override
                        public Boolean invoke(Rect r, Integer ri)
                        {
                            // This overload also passes each rectangle's index, and rectangles at
                            // hidden indexes are left out of collision detection.
                            return (!RadialAxisLabelPanel.this._toHide.contains(ri));
                        }
                    }
                );
			
               // Collisions are checked only among the remaining rectangles; the result feeds
               // shouldTryStagger.
               this.setFoundCollisions( this.detectCollisions( Enumerable.toList(new TypeInfo(Rect.class), optionalRectangles)) );

	}

	@Override
	public boolean shouldDisplay( int index, Rect bounds )
	{
               // A label listed in _toHide stays hidden whatever the base class would decide.
               if (_toHide.contains(index)) {
                   return false;
               }
               return super.shouldDisplay(index, bounds);
	}

	@Override
	protected void showOptionalLabels()
	{
               // The hidden-index list is emptied before the base class shows the optional labels
               // again.
               _toHide = new IntList();
               super.showOptionalLabels();
	}

	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
             // Labels default to an inside location, so a new axis is embedded.
             return AxisLabelsLocation.INSIDEBOTTOM;
	}

	@Override
	public boolean validLocation( AxisLabelsLocation location )
	{
		// Only these four locations are accepted.
		return location == AxisLabelsLocation.INSIDEBOTTOM 
                    || location == AxisLabelsLocation.INSIDETOP 
                    || location == AxisLabelsLocation.OUTSIDEBOTTOM 
                    || location == AxisLabelsLocation.OUTSIDETOP;
	}
}
