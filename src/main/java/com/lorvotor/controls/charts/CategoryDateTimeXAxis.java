package com.lorvotor.controls.charts;

/**
 * Public facade for a date-time category axis. Every member forwards to the implementation object,
 * so behaviour and validation live there and not in this class.
 */
public class CategoryDateTimeXAxis extends CategoryAxisBase {
	/// <summary>
	/// Returns the current instance implementation.
	/// </summary>
	/// <remarks>
	/// <p class="body">Developers will not call this method directly. Please do not call this method directly.</p>
	/// </remarks>
	public CategoryDateTimeXAxisImplementation getImplementation() {
		return implementation;
	}
	/**
	 * Set once in the constructor and never reassigned, so it is the same object that was handed
	 * to the base class.
	 */
	private CategoryDateTimeXAxisImplementation implementation;

	/// <summary>
	/// Creates a new instance of the CategoryDateTimeXAxis class.
	/// </summary>
	public CategoryDateTimeXAxis() {
		this(new CategoryDateTimeXAxisImplementation());
	}
	/// <summary>
	/// Creates a new instance of the CategoryDateTimeXAxis class.
	/// </summary>
	/// <param name="implementation">
	/// An instance of CategoryDateTimeXAxisImplementation
	/// </param>
	protected CategoryDateTimeXAxis(CategoryDateTimeXAxisImplementation implementation) {
		// The base class receives the same implementation. This field is assigned only after super
		// returns, so any code the base constructor runs sees getImplementation() return null.
		super(implementation);
		this.implementation = implementation;
	}

	/// <summary>
	/// Returns whether the axis sorts the data points by category value.
	/// </summary>
	/// <remarks>
	/// True if the axis sorts by category value; otherwise false.
	/// </remarks>

	public boolean getIsSorting() {
		return implementation.getIsSorting();
	}

	/// <summary>
	/// Returns a flag indicating whether the horizontal axis with DateTime category values.
	/// </summary>
	public boolean getIsDateTime() {
		return implementation.getIsDateTime();
	}

	/// <summary>
	/// Returns or sets the value inside the CategoryDateTimeXAxis which specifies the granularity at which the axis will be displayed.
	/// </summary>

	public TimeAxisDisplayType getDisplayType() {
		return implementation.getDisplayType();
	}
	public void setDisplayType(TimeAxisDisplayType value) {
		implementation.setDisplayType(value);
	}

	/// <summary>
	/// Returns or sets the the minimum value of the axis.
	/// </summary>

	public java.util.Calendar getMinimumValue() {
		// Only forwards the call; whether null means "not set" is decided by the implementation.
		return implementation.getMinimumValue();
	}
	public void setMinimumValue(java.util.Calendar value) {
		implementation.setMinimumValue(value);
	}

	/// <summary>
	/// Returns or sets the the maximum value of the axis.
	/// </summary>

	public java.util.Calendar getMaximumValue() {
		return implementation.getMaximumValue();
	}
	public void setMaximumValue(java.util.Calendar value) {
		implementation.setMaximumValue(value);
	}

	/// <summary>
	/// Returns or sets the interval at which the axis is divided into units.
	/// </summary>
	public long getInterval() {
		// The interval is a long, and the units it counts in are defined by the implementation.
		return implementation.getInterval();
	}
	public void setInterval(long value) {
		implementation.setInterval(value);
	}

	/// <summary>
	/// Returns the actual minimum value of the axis.
	/// </summary>

	public java.util.Calendar getActualMinimumValue() {
		// Unlike getMinimumValue, this is the minimum the implementation actually uses, which may
		// differ from the value that was set.
		return implementation.getActualMinimumValue();
	}

	/// <summary>
	/// Returns the actual maximum value of the axis.
	/// </summary>

	public java.util.Calendar getActualMaximumValue() {
		return implementation.getActualMaximumValue();
	}

	/// <summary>
	/// Returns or sets the name of the field in the data object used to represent the DateTime value along the interval of the axis.
	/// </summary>

	public String getDateTimeMemberPath() {
		return implementation.getDateTimeMemberPath();
	}
	public void setDateTimeMemberPath(String value) {
		implementation.setDateTimeMemberPath(value);
	}

	/// <summary>
	/// Returns a scaled value given an unscaled value and ScalerParams.
	/// </summary>
	/// <returns>
	/// The scaled value of the parameter
	/// </returns>
	public double getScaledValue(double unscaledValue, ScalerParams scalerParams) {
		// Maps an axis value to a view coordinate using the given ScalerParams; getUnscaledValue
		// performs the reverse mapping.
		return implementation.getScaledValue(unscaledValue, scalerParams);
	}

	/// <summary>
	/// Returns an unscaled value given a scaled value and ScalerParams.
	/// </summary>
	public double getUnscaledValue(double scaledValue, ScalerParams scalerParams) {
		return implementation.getUnscaledValue(scaledValue, scalerParams);
	}

	/// <summary>
	/// Notifies the axis that its data has been changed.
	/// </summary>
	public void notifyDataChanged() {
		// Call this after the underlying data changes so the implementation can refresh; this
		// class does not react to data changes on its own.
		implementation.notifyDataChanged();
	}
}
