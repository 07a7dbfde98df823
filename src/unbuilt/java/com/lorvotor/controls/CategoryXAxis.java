package com.lorvotor.controls;

/**
* Represents a category axis for XAxes to consume.
*/
public class CategoryXAxis extends CategoryAxisBase {
	/* Declaration of Implementation Class */
	private CategoryXAxisImplementation __CategoryXAxisImplementation;

	@Override
	CategoryXAxisImplementation getImplementation() {
		return __CategoryXAxisImplementation;
	}




	public CategoryXAxis() {
		// Creates its own implementation object and passes it to the package constructor.
		this(new CategoryXAxisImplementation());
	}

	CategoryXAxis(CategoryXAxisImplementation CategoryXAxisImpl) {
		// The same implementation is handed to the base class and kept here, so both layers act on
		// one object.
		super(CategoryXAxisImpl);
		__CategoryXAxisImplementation = CategoryXAxisImpl;
	}


	/* Property Methods */

	/**
	* Gets / sets the interval between ticks.
	*/
	public double getInterval() {
		return __CategoryXAxisImplementation.getInterval();
	}

	public void setInterval(double value) {
		__CategoryXAxisImplementation.setInterval(value);
	}

	/**
	* Gets the actual interval used by the axis.
	*/
	public double getActualInterval() {
		// May differ from getInterval; the implementation decides the value actually used.
		return __CategoryXAxisImplementation.getActualInterval();
	}

	/**
	* Gets / sets the interval between minor ticks.
	*/
	public double getMinorInterval() {
		return __CategoryXAxisImplementation.getMinorInterval();
	}

	public void setMinorInterval(double value) {
		__CategoryXAxisImplementation.setMinorInterval(value);
	}

	/**
	* Gets the actual interval between minor ticks used by the axis.
	*/
	public double getActualMinorInterval() {
		return __CategoryXAxisImplementation.getActualMinorInterval();
	}

	/**
	* Scrolls the provided item into view.
	*/
	public void scrollIntoView(Object item) {
		__CategoryXAxisImplementation.scrollIntoView(item);
	}

	/**
	* Scrolls the provided item range into view.
	*/
	public void scrollRangeIntoView(double minimum, double maximum) {
		// Takes the two bounds of the range, in the same order as the parameter names.
		__CategoryXAxisImplementation.scrollRangeIntoView(minimum, maximum);
	}


}
