package com.lorvotor.controls.charts;

/** 
 * The view of a vertical axis used to display categorical (named) values.
 */
public class CategoryYAxisView extends CategoryAxisBaseView
{
    /**
     * Typed reference to the vertical model, held alongside the base view's general model.
     */
    private CategoryYAxisImplementation _yModel;

    protected CategoryYAxisImplementation setYModel(CategoryYAxisImplementation value)
    {
        this._yModel = value;
        return value;
    }

    /**
     * Gets the model related to the view.
     */
    protected CategoryYAxisImplementation getYModel()
    {
        return this._yModel;
    }

    /**
     * Initializes a new instance of the {@link CategoryYAxisView} class.
     */
    public CategoryYAxisView(CategoryYAxisImplementation model)
    {
        // The base constructor runs first, so the typed model is not yet set during base
        // initialisation.
        super(model);
        this.setYModel(model);
    }
}
