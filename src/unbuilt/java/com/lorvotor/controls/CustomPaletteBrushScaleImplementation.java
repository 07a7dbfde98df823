package com.lorvotor.controls;

/** A BrushScaleImplementation with custom setting for brush index selection. */
class CustomPaletteBrushScaleImplementation extends BrushScaleImplementation {
	/** Name of BrushSelectionMode property. */
	public static final String BrushSelectionModePropertyName = "BrushSelectionMode";

	/**
	 * Identifies the BrushSelectionMode dependency property.
	 */
	/**
	 * Gets or sets the brush selection mode.
	 */
	public BrushSelectionMode setBrushSelectionMode(BrushSelectionMode value)
	{
		this.setValue(brushSelectionModeProperty, value);
		return value;

	}
	public BrushSelectionMode getBrushSelectionMode()
	{
		return (BrushSelectionMode)this.getValue(brushSelectionModeProperty);
	}

	public static DependencyProperty brushSelectionModeProperty = DependencyProperty.register("BrushSelectionMode", 
		BrushSelectionMode.class, 
		CustomPaletteBrushScaleImplementation.class,  
		new PropertyMetadata(
	BrushSelectionMode.SELECT, (PropertyChangedCallback)new PropertyChangedCallback() {

		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
			
			((CustomPaletteBrushScaleImplementation)o).raisePropertyChanged("BrushSelectionMode", (Object)e.getOldValue(), (Object)e.getNewValue());}
		
	}
	));


	/**
	 * Initializes a new instance of the class.
	 */
	public CustomPaletteBrushScaleImplementation()
	{
		super();
	} 

	/** Gets a Brush based on the index and the total item count. */
	public Brush getBrush(int index, int total)
	{
		// A null or empty palette yields null instead of throwing on the modulo or interpolation.
		if (getBrushes() == null || getBrushes().getCount() == 0)
			return null;

		

		// SELECT cycles the palette: with 3 brushes, index 4 gets brush 1.
		if (getBrushSelectionMode() == BrushSelectionMode.SELECT)
			return super.getBrush(index % getBrushes().getCount());
		else
		{
			// Other modes map index 0..total-1 linearly onto 0..count-1 and interpolate. For
			// example, with total 5 and 3 brushes, index 2 maps to 1.0. With total 1 the source
			// range is zero-width.
			double scaledIndex = BubbleSeriesImplementation.getLinearSize(0.0, total - 1.0, 0.0, getBrushes().getCount() - 1.0, index);
			return getInterpolatedBrush(scaledIndex);
		}
	}

	/** Gets a value indicating whether this instance is ready. */
	@Override
	public boolean getIsReady()
	{
		// Readiness matches the guard in getBrush: at least one brush is present.
		return getBrushes() != null && getBrushes().getCount() > 0;
	}
}
