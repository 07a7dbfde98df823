/*
 * Exposes a categorical angle axis by passing every property and scaling call on to a
 * CategoryAngleAxisImplementation. The same implementation goes to the base constructor and is
 * also kept in a typed field, so getImplementation can return the narrower type.
 */
package com.lorvotor.controls.charts;

/**
 * Represents a angle axis where the scaling is purely categorical.
 */
public class CategoryAngleAxis extends CategoryAxisBase {

    /**
     * Narrows the base implementation type and returns the object supplied at construction.
     */
    @Override
    public CategoryAngleAxisImplementation getImplementation() {
        return this._categoryAngleImplementation;
    }

    private CategoryAngleAxisImplementation _categoryAngleImplementation;

    /**
     * Create a new instance.
     */
    public CategoryAngleAxis() {
        // The default constructor creates a fresh implementation and hands it to the protected
        // constructor.
        this(new CategoryAngleAxisImplementation());
    }

    /**
     * Lets subclasses supply their own implementation, which becomes both the base class's
     * implementation and this class's delegate.
     */
    protected CategoryAngleAxis(CategoryAngleAxisImplementation implementation) {
        super(implementation);
        this._categoryAngleImplementation = implementation;
    }

    public boolean getIsAngular() {
        return this._categoryAngleImplementation.getIsAngular();
    }

    /**
     * Starting offset for the axis.
     */
    public double getStartAngleOffset() {
        return this._categoryAngleImplementation.getStartAngleOffset();
    }

    public void setStartAngleOffset(double value) {
        this._categoryAngleImplementation.setStartAngleOffset(value);
    }

    public double getInterval() {
        return this._categoryAngleImplementation.getInterval();
    }

    /**
     * Manually specify the interval between major tick marks.
     */
    public void setInterval(double value) {
        this._categoryAngleImplementation.setInterval(value);
    }

    public void onApplyTemplate() {
        this._categoryAngleImplementation.onApplyTemplate();
    }

    /**
     * Conversions between unscaled and scaled angles are done entirely by the implementation.
     */
    public double getScaledAngle(double unscaledAngle) {
        return this._categoryAngleImplementation.getScaledAngle(unscaledAngle);
    }

    public double getUnscaledAngle(double scaledAngle) {
        return this._categoryAngleImplementation.getUnscaledAngle(scaledAngle);
    }

    public double getScaledValue(double unscaledValue, ScalerParams p) {
        return this._categoryAngleImplementation.getScaledValue(unscaledValue, p);
    }

}
