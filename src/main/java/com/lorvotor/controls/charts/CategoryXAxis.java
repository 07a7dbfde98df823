package com.lorvotor.controls.charts;

public class CategoryXAxis extends CategoryAxisBase
{
		/**
		 * Every call below delegates to this implementation object, which is set once in the
		 * constructor.
		 */
		private CategoryXAxisImplementation __CategoryXAxisImplementation;
		/** For internal use only.
		 * @return CategoryXAxisImplementation */
			@Override
		public CategoryXAxisImplementation getImplementation()
		{
			return __CategoryXAxisImplementation;
		}
		/** Initializes a new instance of the
		 * {@link CategoryXAxis} class.
		 */
		public CategoryXAxis() 
		{
			// The public constructor supplies a fresh implementation. Subclasses can pass their
			// own through the protected constructor.
			this(new CategoryXAxisImplementation());

		}
		/** Creates a CategoryXAxis with a reference to an Implementation.
		 * @param CategoryXAxisImpl CategoryXAxisImplementation */
		protected CategoryXAxis(CategoryXAxisImplementation CategoryXAxisImpl) 
		{
			super(CategoryXAxisImpl);
			this.__CategoryXAxisImplementation = CategoryXAxisImpl;
		}
	/** Gets or sets the interval between labels on the x axis when
	 * in Mode0.
	 */
	public double getInterval( )
	{
		return this.__CategoryXAxisImplementation.getInterval();
	}
	/** Gets or sets the interval between labels on the x axis when
	 * in Mode0.
	 */
	public void setInterval(double value)
	{
		this.__CategoryXAxisImplementation.setInterval(value);
	}

		public void scrollIntoView(Object item)
		{
			this.__CategoryXAxisImplementation.scrollIntoView(item);
		}
		
		/**
		 * Converts a value through the implementation, which applies the window, viewport and
		 * inversion carried in scalerParams.
		 */
		@Override
		public double getScaledValue(double unscaledValue,
				ScalerParams scalerParams) {
			return this.__CategoryXAxisImplementation.getScaledValue(unscaledValue, scalerParams);
		}

		@Override
		public double getUnscaledValue(double scaledValue,
				ScalerParams scalerParams) {
			return this.__CategoryXAxisImplementation.getUnscaledValue(scaledValue, scalerParams);
		}
}
