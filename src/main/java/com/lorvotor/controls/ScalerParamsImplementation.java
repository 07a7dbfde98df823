package com.lorvotor.controls;

import com.lorvotor.system.uicore.Rect;

/**
// * Holds scaler parameters that includes window and viewport rects.
// */
class ScalerParamsImplementation
{
    /**
    // * The window rect of the scaler.
    // */
    public Rect windowRect;
    /**
    // * The viewport rect of the scaler.
    // */
    public Rect viewportRect;
    /**
    // * The viewport rect used for scaling. Needed to convert old values to new without flipping axis.
    // */
    public Rect effectiveViewportRect;
    
    /**
    // * The axis inversion direction of the scaler.
    // */
    public boolean isInverted;
    /**
    // * Creates new ScalerParams object
    // */
    public ScalerParamsImplementation(Rect window, Rect viewport, boolean inverted, Rect effectiveViewport)
    {
    
        this.windowRect = window;
        this.viewportRect = viewport;
        this.effectiveViewportRect = effectiveViewport;
        this.isInverted = inverted;
    
    }
    
    
    /**
    // * Creates new ScalerParams object
    // */
    public ScalerParamsImplementation(Rect window, Rect viewport, boolean inverted)
    {
    
        this.windowRect = window;
        this.viewportRect = viewport;
        // With no effective viewport given, it is empty.
        this.effectiveViewportRect = Rect.getEmpty();
        this.isInverted = inverted;
    
    }
}
