package com.lorvotor.controls.charts;

/**
 * View for the date-time category axis. It keeps a reference to the model typed as the date-time
 * implementation so it need not cast the base model.
 */
public class CategoryDateTimeXAxisView extends CategoryAxisBaseView {
	/// <summary>
	/// Sets the Model representing the Data for this view.
	/// </summary>
	protected CategoryDateTimeXAxisImplementation setXModel(CategoryDateTimeXAxisImplementation value) {
		// Returns the value it was given so the assignment can be used as an expression.
		_xModel = value;
		return value;
	}
	/// <summary>
	/// Gets the Model representing the Data for this view.
	/// </summary>
	protected CategoryDateTimeXAxisImplementation getXModel() {
		return _xModel;
	}
	private CategoryDateTimeXAxisImplementation _xModel;

	/// <summary>
	/// Constructs a new instance of <typeparamref name="CategoryDateTimeXAxisView"/>
	/// </summary>
	/// <param name="model">
	/// the model to use to construct the new view.
	/// </param>
	public CategoryDateTimeXAxisView(CategoryDateTimeXAxisImplementation model) {
		super(model);
		// Stores the same model that was passed to the base view, so both references point to one
		// object.
		setXModel(model);
	}

}
