package com.lorvotor.controls;

/**
 * AnnotationLayer that displays tooltips for all the Series available for an Axis, or all the
 * Series in the XamDataChart control.  When attached to a specific axis (<see cref="TargetAxis"/>), the 
 * Series in the Chart that are using the target axis will be part of the CategoryToolTipLayer.  This layer 
 * has a single tooltip that displays all the data for the current category.  When this layer is not 
 * configured to use any specific axis (<see cref="TargetAxis"/> is null), the Series of the chart's 
 * category axes will be used.
 */
public class CategoryToolTipLayer extends AnnotationLayer
{
	//#region Constructors and Finalizers

        /**
         * Instantiates a new instance of the CategoryToolTipLayer
         */
	public CategoryToolTipLayer() 
	{
        this(new CategoryToolTipLayerImplementation());
    }

    /**
     * Package-private constructor that lets a caller supply the implementation; the same instance
     * is handed to the base class and kept here, so both wrappers drive one object.
     */
    CategoryToolTipLayer(CategoryToolTipLayerImplementation implementation) {
        super(implementation);
        categoryToolTipLayerImplementation = implementation;
    }

	//#endregion

	//#region Members

	private CategoryToolTipLayerImplementation categoryToolTipLayerImplementation;
	/**
	 * Holds the public Axis so the getter returns exactly what was set; the implementation stores
	 * only the axis's implementation.
	 */
	private Axis _targetAxis;

	//#endregion

	//#region Public Properties
        
        /**
         * Gets the Axis whose Series will be part of the CategoryToolTipLayer.  Null means that all the Series
         * in the Chart will be part of the CategoryToolTipLayer.
         */
	public Axis getTargetAxis() 
	{
		return _targetAxis;
	}
	/**
         * Sets the Axis whose Series will be part of the CategoryToolTipLayer.  Null means that all the Series
         * in the Chart will be part of the CategoryToolTipLayer.
         */
	public void setTargetAxis(Axis targetAxis) 
	{
		this._targetAxis = targetAxis;
		// Null is passed through unchanged so the implementation falls back to using the chart's
		// category axes.
		if (targetAxis == null)
			categoryToolTipLayerImplementation.setTargetAxis(null);
		else
			categoryToolTipLayerImplementation.setTargetAxis(targetAxis.getImplementation());
	}
        
        /**
         * The enum for the location of the tooltip.
         */
	public CategoryTooltipLayerPosition getToolTipPosition() {
		return categoryToolTipLayerImplementation.getToolTipPosition();
	}

	/**
	 * The value lives only in the implementation; this wrapper keeps no copy.
	 */
	public void setToolTipPosition(CategoryTooltipLayerPosition value) {
		categoryToolTipLayerImplementation.setToolTipPosition(value);
	}


        /**
         * Retrieves whether or not the default tooltip behavior is disabled.
         */
	@Override
	public boolean getIsDefaultTooltipBehaviorDisabled() {
        // Always true, because the implementation override returns a constant.
        return categoryToolTipLayerImplementation.getIsDefaultTooltipBehaviorDisabled();
	}
        
        
        /**
         * If True, the data points on each line that correspond to the position of the mouse
         * will be used.  If False the data points that correspond exactly to the current
         * category will be used.
         */
	public boolean getUseInterpolation() {
		return categoryToolTipLayerImplementation.getUseInterpolation();
	}
	public void setUseInterpolation(boolean value) {
		categoryToolTipLayerImplementation.setUseInterpolation(value);
	}

	//#endregion
}
