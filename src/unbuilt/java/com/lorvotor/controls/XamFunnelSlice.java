/*
 * Funnel slice control that exposes stroke thickness, fill, outline, label visibility and the
 * resolved ActualFill and ActualOutline values as dependency properties. The constructor binds
 * ActualFill and ActualOutline to the Fill and Outline paths. Each change of Fill or Outline goes
 * through onPropertyChanged, which rebinds the matching actual property. StrokeThickness defaults
 * to 1 and LabelVisibility to visible, and their change callbacks do nothing.
 */
package com.lorvotor.controls;

class XamFunnelSlice extends ContentControl
{
	public XamFunnelSlice()
	{
		this.setDefaultStyleKey(XamFunnelSlice.class);
		// These bindings set no source, so their Fill and Outline paths do not point at this
		// slice's own properties until onPropertyChanged replaces them.
		this.setBinding(XamFunnelSlice.actualFillProperty, new Binding("Fill"));
		this.setBinding(XamFunnelSlice.actualOutlineProperty, new Binding("Outline"));
	}

	private FrameworkElement _labelControl;
	protected FrameworkElement setLabelControl(FrameworkElement value)
	{
		return this._labelControl = value;
	}
	protected FrameworkElement getLabelControl()
	{
		return this._labelControl;
	}
	private XamFunnelView _owner;
	public XamFunnelView setOwner(XamFunnelView value)
	{
		return this._owner = value;
	}
	public XamFunnelView getOwner()
	{
		return this._owner;
	}
	public static final String StrokeThicknessPropertyName = "StrokeThickness";
	public double setStrokeThickness(double value)
	{
		this.setValue(XamFunnelSlice.strokeThicknessProperty, value);
		return value;
	}
	public double getStrokeThickness()
	{
		// Casts and unboxes the stored value, which falls back to the registered default of 1 when
		// it was never set.
		return ((Double)this.getValue(XamFunnelSlice.strokeThicknessProperty));
	}
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class, XamFunnelSlice.class, new PropertyMetadata(1d, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
	
		}
	}));


	/**
	 * The property names double as switch labels in onPropertyChanged, so they must stay
	 * compile-time constants.
	 */
	public static final String FillPropertyName = "Fill";
	public Brush setFill(Brush value)
	{
		this.setValue(XamFunnelSlice.fillProperty, value);
		return value;
	}
	public Brush getFill()
	{
		return ((Brush)this.getValue(XamFunnelSlice.fillProperty));
	}
	/**
	 * Fill changes are forwarded with their old and new values to onPropertyChanged so that
	 * ActualFill can be rebound.
	 */
	public static DependencyProperty fillProperty = DependencyProperty.register(FillPropertyName, Brush.class, XamFunnelSlice.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
	
			((XamFunnelSlice)(o)).onPropertyChanged(XamFunnelSlice.FillPropertyName, e.getOldValue(), e.getNewValue());
	
		}
	}));
	
	

	public static final String OutlinePropertyName = "Outline";
	public Brush setOutline(Brush value)
	{
		this.setValue(XamFunnelSlice.outlineProperty, value);
		return value;
	}
	public Brush getOutline()
	{
		return ((Brush)this.getValue(XamFunnelSlice.outlineProperty));
	}
	public static DependencyProperty outlineProperty = DependencyProperty.register(OutlinePropertyName, Brush.class, XamFunnelSlice.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamFunnelSlice)(o)).onPropertyChanged(XamFunnelSlice.OutlinePropertyName, e.getOldValue(), e.getNewValue());
	
		}
	}));


	public static final String ActualFillPropertyName = "ActualFill";
	public Brush setActualFill(Brush value)
	{
		this.setValue(XamFunnelSlice.actualFillProperty, value);
		return value;
	}
	public Brush getActualFill()
	{
		return ((Brush)this.getValue(XamFunnelSlice.actualFillProperty));
	}
	/**
	 * No change callback: ActualFill changes only through its binding or a direct setActualFill
	 * call.
	 */
	public static DependencyProperty actualFillProperty = DependencyProperty.register(ActualFillPropertyName, Brush.class, XamFunnelSlice.class, new PropertyMetadata(null));


	public static final String ActualOutlinePropertyName = "ActualOutline";
	public Brush setActualOutline(Brush value)
	{
		this.setValue(XamFunnelSlice.actualOutlineProperty, value);
		return value;
	}
	public Brush getActualOutline()
	{
		return ((Brush)this.getValue(XamFunnelSlice.actualOutlineProperty));
	}
	public static DependencyProperty actualOutlineProperty = DependencyProperty.register(ActualOutlinePropertyName, Brush.class, XamFunnelSlice.class, new PropertyMetadata(null));

	public static final String LabelVisibilityPropertyName = "LabelVisibility";
	public Visibility setLabelVisibility(Visibility value)
	{
		this.setValue(XamFunnelSlice.labelVisibilityProperty, value);
		return value;
	}
	public Visibility getLabelVisibility()
	{
		return ((Visibility)this.getValue(labelVisibilityProperty));
	}
	public static DependencyProperty labelVisibilityProperty = DependencyProperty.register(LabelVisibilityPropertyName,
		Visibility.class, XamFunnelSlice.class,
		new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
	
		}
	}));

	/**
	 * Rebuilds the actual-value binding on each change. A non-null new Fill or Outline makes the
	 * binding read this slice's own property, so setting a red Fill makes ActualFill red. Setting
	 * null reverts to a source-less binding like the constructor's. Other property names pass
	 * through with nothing done.
	 */
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		Binding b;
		switch (propertyName)
		{
			case FillPropertyName:
				b = new Binding("Fill");

				if (newValue != null)
				{
					b.setSource(this);
				}
				this.setBinding(XamFunnelSlice.actualFillProperty, b);
			break;
			case OutlinePropertyName:
				b = new Binding("Outline");
				if (newValue != null)
				{
					b.setSource(this);
				}
				this.setBinding(XamFunnelSlice.actualOutlineProperty, b);
			break;
		}
	}
	
}
