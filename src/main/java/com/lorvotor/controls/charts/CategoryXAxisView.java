/*
 * View for a category x axis that keeps its model typed as CategoryXAxisImplementation, set in the
 * constructor right after the base view receives the same model.
 */
package com.lorvotor.controls.charts;

public class CategoryXAxisView extends CategoryAxisBaseView {
	private CategoryXAxisImplementation _xModel;
	protected CategoryXAxisImplementation setXModel(CategoryXAxisImplementation value) {
		return _xModel = value;
	}
	protected CategoryXAxisImplementation getXModel() {
		return _xModel;
	}
	
	public CategoryXAxisView(CategoryXAxisImplementation model) {
		super(model);
		setXModel(model);
	}
}
