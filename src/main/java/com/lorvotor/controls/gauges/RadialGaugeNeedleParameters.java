/*
 * Plain holder of the values that define a needle and its pivot: extents, widths, feature sizes,
 * shape choices, brushes and stroke widths. All are public fields with no checks, so unset numbers
 * read 0.0 and unset brushes and shapes read null. clone makes a field-by-field copy.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.system.uicore.media.Brush;

/**
 * This class holds the information needed to specify the shape of a RadialGaugeNeedle.
 */
public class RadialGaugeNeedleParameters 
{

    /**
     * No order is enforced between this and maxExtent, or between the width pairs below; nothing
     * here checks that min <= max.
     */
    public double minExtent;

    /**
    * The maximum extent of the needle.
    */
    public double maxExtent;

    public double minWidth;

    public double maxWidth;

    public double baseFeatureWidth;

    public double baseFeatureExtent;

    public double pointFeatureWidth;

    public double pointFeatureExtent;

    public double featurePointExtent;

    public RadialGaugeNeedleShape needleShape;

    /**
    * The shape of the pivot.
    */
    public RadialGaugePivotShape capShape;

    public double capWidth;

    /**
    * The Brush used to fill the pivot.
    */
    public Brush capFill;

    /**
    * The Brush used to draw the outline of the pivot.
    */
    public Brush capOutline;

    public double capStrokeThickness;

    public Brush needleBrush;

    public Brush needleOutline;

    public double needleStrokeThickness;

    public double capPos;

    public double capInnerWidth;

	public RadialGaugeNeedleParameters( )
	{
	}


    @Override
    public RadialGaugeNeedleParameters clone()
    {
        // Numbers are copied by value, but the shape enums and Brush objects are shared
        // references. Changing a brush's own state affects both copies, while reassigning a field
        // of either copy does not.
        RadialGaugeNeedleParameters ret = new RadialGaugeNeedleParameters();
        ret.minExtent = this.minExtent;
        ret.maxExtent = this.maxExtent;
        ret.minWidth = this.minWidth;
        ret.maxWidth = this.maxWidth;
        ret.baseFeatureWidth = this.baseFeatureWidth;
        ret.baseFeatureExtent = this.baseFeatureExtent;
        ret.pointFeatureWidth = this.pointFeatureWidth;
        ret.pointFeatureExtent = this.pointFeatureExtent;
        ret.featurePointExtent = this.featurePointExtent;
        ret.needleShape = this.needleShape;
        ret.capShape = this.capShape;
        ret.capWidth = this.capWidth;
        ret.capFill = this.capFill;
        ret.capOutline = this.capOutline;
        ret.capStrokeThickness = this.capStrokeThickness;
        ret.needleBrush = this.needleBrush;
        ret.needleOutline = this.needleOutline;
        ret.needleStrokeThickness = this.needleStrokeThickness;
        ret.capPos = this.capPos;
        ret.capInnerWidth = this.capInnerWidth;

        return ret;
    }
}
