/*
 * Axis view for the angle axis that keeps its model typed as a CategoryAngleAxisImplementation,
 * alongside the reference held by the base view.
 */
package com.lorvotor.controls.charts;

/**
 * Internal view for the category angle axis.
 */
public class CategoryAngleAxisView extends CategoryAxisBaseView {
    private CategoryAngleAxisImplementation _categoryAngleModel;

    protected CategoryAngleAxisImplementation setCategoryAngleModel(CategoryAngleAxisImplementation value) {
        this._categoryAngleModel = value;
        return value;
    }

    protected CategoryAngleAxisImplementation getCategoryAngleModel() {
        return this._categoryAngleModel;
    }

    /**
     * Create a new instance.
     */
    public CategoryAngleAxisView(CategoryAngleAxisImplementation model) {
        super(model);
        this.setCategoryAngleModel(model);
    }

}
