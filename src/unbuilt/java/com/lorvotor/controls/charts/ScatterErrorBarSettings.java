package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.ErrorBarCalculatorReference;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;

/**
 
  Defines renderable elements and behaviors for scatter series error bars.
 
  Extending from {@link ErrorBarSettingsBase}, this class adds additional properties to define how error bars in the horizontal direction as well as the vertical.
 
*/
public class ScatterErrorBarSettings extends ErrorBarSettingsBase
{
	//region Public
	//region EnableErrorBarsHorizontal

	private static final String EnableErrorBarsHorizontalPropertyName = "EnableErrorBarsHorizontal";

	/**
	 
	  Gets or sets the way error bars are displayed in view for specified series items in the horizontal direction.
	 
	*/
	public EnableErrorBars setEnableErrorBarsHorizontal(EnableErrorBars value)
	{
		// The store goes through the dependency property, so the callback on
		// enableErrorBarsHorizontalProperty raises PropertyChanged with the old and new values.
		// The property defaults to NONE, so no horizontal bars are drawn until this is set.
		this.setValue(this.enableErrorBarsHorizontalProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the way error bars are displayed in view for specified series items in the horizontal direction.
	 
	*/
	public EnableErrorBars getEnableErrorBarsHorizontal()
	{
		return (EnableErrorBars)this.getValue(this.enableErrorBarsHorizontalProperty);
	}

	/**
	 
	  Identifies the {@link EnableErrorBarsHorizontal} dependency property.
	 
	*/
	public static DependencyProperty enableErrorBarsHorizontalProperty = DependencyProperty.register(ScatterErrorBarSettings.EnableErrorBarsHorizontalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback()
	{
		// Every callback in this class just forwards to raisePropertyChanged under the property
		// name. The switch in scatterErrorBarSettings_PropertyUpdated matches on those same
		// strings, so renaming a constant without its case label stops redraws for that setting.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.EnableErrorBarsHorizontalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region HorizontalCalculatorReference

	private static final String HorizontalCalculatorReferencePropertyName = "HorizontalCalculatorReference";

	/**
	 
	  The value that identifies which calculator should be used in the horizontal direction for the series
	 
	*/
	public ErrorBarCalculatorReference setHorizontalCalculatorReference(ErrorBarCalculatorReference value)
	{
		this.setValue(this.horizontalCalculatorReferenceProperty, value);
		return value;
	}

	/**
	 
	  The value that identifies which calculator should be used in the horizontal direction for the series
	 
	*/
	public ErrorBarCalculatorReference getHorizontalCalculatorReference()
	{
		return (ErrorBarCalculatorReference)this.getValue(this.horizontalCalculatorReferenceProperty);
	}

	/**
	 
	  Identifies the {@link HorizontalCalculatorReference} dependency property.
	 
	*/
	public static DependencyProperty horizontalCalculatorReferenceProperty = DependencyProperty.register(ScatterErrorBarSettings.HorizontalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.X, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.HorizontalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region HorizontalCalculator

	private static final String HorizontalCalculatorPropertyName = "HorizontalCalculator";

	/**
	 
	  Gets or sets an object that is used to calculate the data needed for the error bar in the horizontal direction.
	 
	*/
	public IErrorBarCalculator setHorizontalCalculator(IErrorBarCalculator value)
	{
		this.setValue(this.horizontalCalculatorProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets an object that is used to calculate the data needed for the error bar in the horizontal direction.
	 
	*/
	public IErrorBarCalculator getHorizontalCalculator()
	{
		return (IErrorBarCalculator)this.getValue(this.horizontalCalculatorProperty);
	}

	/**
	 
	  Identifies the {@link HorizontalCalculator} dependency property.
	 
	*/
	public static DependencyProperty horizontalCalculatorProperty = DependencyProperty.register(ScatterErrorBarSettings.HorizontalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.HorizontalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region HorizontalErrorBarStyle

	public static final String HorizontalErrorBarStylePropertyName = "HorizontalErrorBarStyle";

	/**
	 
	  Gets or sets a {@link Style} object which determines how the error bars in the horizontal direction are displayed
	 
	*/
	public Style setHorizontalErrorBarStyle(Style value)
	{
		this.setValue(this.horizontalErrorBarStyleProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets a {@link Style} object which determines how the error bars in the horizontal direction are displayed
	 
	*/
	public Style getHorizontalErrorBarStyle()
	{
		return (Style)this.getValue(this.horizontalErrorBarStyleProperty);
	}

	/**
	 
	  Identifies the {@link HorizontalErrorBarStyle} dependency property.
	 
	*/
	public static DependencyProperty horizontalErrorBarStyleProperty = DependencyProperty.register(ScatterErrorBarSettings.HorizontalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.HorizontalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region HorizontalErrorBarCapLength

	protected static final String HorizontalErrorBarCapLengthPropertyName = "HorizontalErrorBarCapLength";

	/**
	 
	  Gets or sets the size of the caps on the horizontal error bars.
	  
	  Default value is 6.
	 
	*/
	public int setHorizontalErrorBarCapLength(int value)
	{
		this.setValue(this.horizontalErrorBarCapLengthProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the size of the caps on the horizontal error bars.
	  
	  Default value is 6.
	 
	*/
	public int getHorizontalErrorBarCapLength()
	{
		// The getter unboxes the stored Integer. The default of 6 is registered with
		// Integer.class, so an unset value reads back as 6.
		return (Integer)this.getValue(this.horizontalErrorBarCapLengthProperty);
	}

	/**
	 
	  Identifies the {@link HorizontalErrorBarCapLength} dependency property.
	 
	*/
	public static DependencyProperty horizontalErrorBarCapLengthProperty = DependencyProperty.register(ScatterErrorBarSettings.HorizontalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(6, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.HorizontalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region HorizontalStroke

	private static final String HorizontalStrokePropertyName = "HorizontalStroke";

	/**
	 
	  Gets or sets the stroke or color to use for error bars in the horizontal direction.
	 
	*/
	public Brush setHorizontalStroke(Brush value)
	{
		this.setValue(this.horizontalStrokeProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the stroke or color to use for error bars in the horizontal direction.
	 
	*/
	public Brush getHorizontalStroke()
	{
		return (Brush)this.getValue(this.horizontalStrokeProperty);
	}

	/**
	 
	  Identifies the {@link HorizontalStroke} dependency property.
	 
	*/
	public static DependencyProperty horizontalStrokeProperty = DependencyProperty.register(ScatterErrorBarSettings.HorizontalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.HorizontalStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region HorizontalStrokeThickness

	private static final String HorizontalStrokeThicknessPropertyName = "HorizontalStrokeThickness";

	/**
	 
	  Gets or sets the thickness of the stroke for specified series items error bars in the horizontal direction.
	  
	  This is the thickness of the lines in the error bar renderables.
	 
	*/
	public double setHorizontalStrokeThickness(double value)
	{
		this.setValue(this.horizontalStrokeThicknessProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the thickness of the stroke for specified series items error bars in the horizontal direction.
	  
	  This is the thickness of the lines in the error bar renderables.
	 
	*/
	public double getHorizontalStrokeThickness()
	{
		// The value is stored boxed as Double with a default of 1.0; the getter unboxes it, so the
		// stored value must be a Double.
		return (Double)this.getValue(this.horizontalStrokeThicknessProperty);
	}

	/**
	 
	  Identifies the {@link HorizontalStrokeThickness} dependency property.
	 
	*/
	public static DependencyProperty horizontalStrokeThicknessProperty = DependencyProperty.register(ScatterErrorBarSettings.HorizontalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata(1.0, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.HorizontalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region EnableErrorBarsVertical

	private static final String EnableErrorBarsVerticalPropertyName = "EnableErrorBarsVertical";

	/**
	 
	  Gets or sets the way error bars are displayed in view for specified series items in the vertical direction.
	 
	*/
	public EnableErrorBars setEnableErrorBarsVertical(EnableErrorBars value)
	{
		this.setValue(this.enableErrorBarsVerticalProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the way error bars are displayed in view for specified series items in the vertical direction.
	 
	*/
	public EnableErrorBars getEnableErrorBarsVertical()
	{
		return (EnableErrorBars)this.getValue(this.enableErrorBarsVerticalProperty);
	}

	/**
	 
	  Identifies the {@link EnableErrorBarsVertical} dependency property.
	 
	*/
	public static DependencyProperty enableErrorBarsVerticalProperty = DependencyProperty.register(ScatterErrorBarSettings.EnableErrorBarsVerticalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.EnableErrorBarsVerticalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region VerticalCalculatorReference

	private static final String VerticalCalculatorReferencePropertyName = "VerticalCalculatorReference";

	/**
	 
	  The value that identifies which calculator should be used in the vertical direction for the series
	 
	*/
	public ErrorBarCalculatorReference setVerticalCalculatorReference(ErrorBarCalculatorReference value)
	{
		this.setValue(this.verticalCalculatorReferenceProperty, value);
		return value;
	}

	/**
	 
	  The value that identifies which calculator should be used in the vertical direction for the series
	 
	*/
	public ErrorBarCalculatorReference getVerticalCalculatorReference()
	{
		return (ErrorBarCalculatorReference)this.getValue(this.verticalCalculatorReferenceProperty);
	}

	/**
	 
	  Identifies the {@link VerticalCalculatorReference} dependency property.
	 
	*/
	public static DependencyProperty verticalCalculatorReferenceProperty = DependencyProperty.register(ScatterErrorBarSettings.VerticalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.Y, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.VerticalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region VerticalCalculator

	private static final String VerticalCalculatorPropertyName = "VerticalCalculator";

	/**
	 
	  Gets or sets an object that is used to calculate the data needed for the error bar in the vertical direction.
	 
	*/
	public IErrorBarCalculator setVerticalCalculator(IErrorBarCalculator value)
	{
		this.setValue(this.verticalCalculatorProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets an object that is used to calculate the data needed for the error bar in the vertical direction.
	 
	*/
	public IErrorBarCalculator getVerticalCalculator()
	{
		return (IErrorBarCalculator)this.getValue(this.verticalCalculatorProperty);
	}

	/**
	 
	  Identifies the {@link VerticalCalculator} dependency property.
	 
	*/
	public static DependencyProperty verticalCalculatorProperty = DependencyProperty.register(ScatterErrorBarSettings.VerticalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.VerticalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region VerticalErrorBarStyle

	public static final String VerticalErrorBarStylePropertyName = "VerticalErrorBarStyle";

	/**
	 
	  Gets or sets a {@link Style} object which determines how the error bars in the vertical direction are displayed
	 
	*/
	public Style setVerticalErrorBarStyle(Style value)
	{
		this.setValue(this.verticalErrorBarStyleProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets a {@link Style} object which determines how the error bars in the vertical direction are displayed
	 
	*/
	public Style getVerticalErrorBarStyle()
	{
		return (Style)this.getValue(this.verticalErrorBarStyleProperty);
	}

	/**
	 
	  Identifies the {@link VerticalErrorBarStyle} dependency property.
	 
	*/
	public static DependencyProperty verticalErrorBarStyleProperty = DependencyProperty.register(ScatterErrorBarSettings.VerticalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.VerticalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region VerticalErrorBarCapLength

	protected static final String VerticalErrorBarCapLengthPropertyName = "VerticalErrorBarCapLength";

	/**
	 
	  Gets or sets the size of the caps on the vertical error bars.
	  
	  Default value is 6.
	 
	*/
	public int setVerticalErrorBarCapLength(int value)
	{
		this.setValue(this.verticalErrorBarCapLengthProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the size of the caps on the vertical error bars.
	  
	  Default value is 6.
	 
	*/
	public int getVerticalErrorBarCapLength()
	{
		return (Integer)this.getValue(this.verticalErrorBarCapLengthProperty);
	}

	/**
	 
	  Identifies the {@link VerticalErrorBarCapLength} dependency property.
	 
	*/
	public static DependencyProperty verticalErrorBarCapLengthProperty = DependencyProperty.register(ScatterErrorBarSettings.VerticalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(6, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.VerticalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region VerticalStroke

	private static final String VerticalStrokePropertyName = "VerticalStroke";

	/**
	 
	  Gets or sets the stroke or color to use for error bars in the vertical direction.
	 
	*/
	public Brush setVerticalStroke(Brush value)
	{
		this.setValue(this.verticalStrokeProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the stroke or color to use for error bars in the vertical direction.
	 
	*/
	public Brush getVerticalStroke()
	{
		return (Brush)this.getValue(this.verticalStrokeProperty);
	}

	/**
	 
	  Identifies the {@link VerticalStroke} dependency property.
	 
	*/
	public static DependencyProperty verticalStrokeProperty = DependencyProperty.register(ScatterErrorBarSettings.VerticalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.VerticalStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//region VerticalStrokeThickness

	private static final String VerticalStrokeThicknessPropertyName = "VerticalStrokeThickness";

	/**
	 
	  Gets or sets the thickness of the stroke for specified series items error bars in the vertical direction.
	  
	  This is the thickness of the lines in the error bar renderables.
	 
	*/
	public double setVerticalStrokeThickness(double value)
	{
		this.setValue(this.verticalStrokeThicknessProperty, value);
		return value;
	}

	/**
	 
	  Gets or sets the thickness of the stroke for specified series items error bars in the vertical direction.
	  
	  This is the thickness of the lines in the error bar renderables.
	 
	*/
	public double getVerticalStrokeThickness()
	{
		return (Double)this.getValue(this.verticalStrokeThicknessProperty);
	}

	/**
	 
	  Identifies the {@link VerticalStrokeThickness} dependency property.
	 
	*/
	public static DependencyProperty verticalStrokeThicknessProperty = DependencyProperty.register(ScatterErrorBarSettings.VerticalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata(1.0, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings)Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(ScatterErrorBarSettings.VerticalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	//endregion
	//endregion

	//region Properties

	//region Series

	SeriesImplementation _series = null;
	/**
	 
	 The series to which the error bar settings belong.
	 
	*/
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		// The series is held in a plain field, not a dependency property, so changing it raises no
		// property change and causes no redraw.
		_series = value;
		return value;
	}
	/**
	 
	 The series to which the error bar settings belong.
	 
	*/
	public SeriesImplementation getSeries()
	{
		return _series;
	}

	//endregion Series


	//endregion 

	//region Methods

	//region Constructor

	public ScatterErrorBarSettings()
	{
		// The handler is added to the existing PropertyUpdated delegate rather than replacing it,
		// so handlers already set by the base class keep running. Each instance subscribes once,
		// at construction.
		this.setPropertyUpdated((PropertyUpdatedEventHandler)Delegate.combine((Delegate)(Object)this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
		{
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				scatterErrorBarSettings_PropertyUpdated(sender, e);
			}
		}));
	}

	//endregion

	//region NotifyProperties

	private void scatterErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e)
	{
		// Only the raised property name is inspected; a null name means the update cannot be
		// matched to any setting here, so it is ignored rather than treated as a change.
		String propName = e.getPropertyName();
		if (propName == null)
		{
			return;
		}
		// Every appearance setting below leads to the same redraw, so they share one branch. A
		// name not in either group falls through to default and triggers no redraw.
		switch (propName)
		{
			case "EnableErrorBarsHorizontal":
			case "EnableErrorBarsVertical":
			case "HorizontalCalculatorReference":
			case "HorizontalErrorBarCapLength":
			case "HorizontalErrorBarStyle":
			case "HorizontalStroke":
			case "HorizontalStrokeThickness":
			case "VerticalCalculatorReference":
			case "VerticalErrorBarCapLength":
			case "VerticalErrorBarStyle":
			case "VerticalStroke":
			case "VerticalStrokeThickness":
				// The settings may exist before they are given a series, so a change made then is
				// only stored in the property and takes effect at the next render of a series that
				// owns them.
				if (this.getSeries() != null)
				{
					// The series is asked to render again with false passed, the same argument
					// used for every setting change and calculator change in this class.
					this.getSeries().renderSeries(false);
					// The thumbnail is notified only when the series already belongs to a viewer;
					// a series without a viewer is redrawn but sends no thumbnail notice.
					if (this.getSeries().getSeriesViewer() != null)
					{
						this.getSeries().notifyThumbnailAppearanceChanged();
					}
				}
				break;
			// A calculator is a live object with its own Changed event, so replacing one must also
			// move the subscription from the old object to the new one, not just redraw.
			case "HorizontalCalculator":
			case "VerticalCalculator":
				// The old value is cast rather than assumed, so a null or non-calculator old value
				// skips the unsubscribe step.
				IErrorBarCalculator oldCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
				if (oldCalc != null)
				{
					// The removal passes the same handler instance that was added, so the old
					// calculator stops calling back.
					oldCalc.setChanged((EventHandler__1)Delegate.remove((Delegate)(Object)oldCalc.getChanged(), calculatorChangedHandler));
				}
				// The redraw comes after the old calculator is detached and before the new one is
				// attached, so during this render neither calculator can raise Changed into this
				// class.
				if (this.getSeries() != null)
				{
					this.getSeries().renderSeries(false);
					if (this.getSeries().getSeriesViewer() != null)
					{
						this.getSeries().notifyThumbnailAppearanceChanged();
					}
				}
				// A null new value clears the calculator; nothing is subscribed and the redraw
				// above still runs, so the bars are drawn without it.
				IErrorBarCalculator newCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
				if (newCalc != null)
				{
					// Each assignment of a non-null calculator adds one handler. Setting the same
					// calculator twice runs the remove and add pair once per change.
					newCalc.setChanged((EventHandler__1)Delegate.combine((Delegate)(Object)newCalc.getChanged(), calculatorChangedHandler));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs when a subscribed calculator reports new data. The sender is expected to be that
	 * calculator; any other sender, or null, is ignored.
	 */
	private void calculator_Changed(Object sender, EventArgs e)
	{
		IErrorBarCalculator calculator = (IErrorBarCalculator)Caster.dynamicCast(sender, IErrorBarCalculator.class);
		if (calculator != null)
		{
			// The handler is taken off before the redraw and put back after it, so if rendering
			// makes the calculator raise Changed again, that event does not re-enter this method
			// and cause repeated renders.
			calculator.setChanged((EventHandler__1)Delegate.remove((Delegate)(Object)calculator.getChanged(), calculatorChangedHandler));
			// Unlike a property change, a calculator change does not notify the thumbnail; only
			// the series is redrawn.
			if (this.getSeries() != null)
			{
				this.getSeries().renderSeries(false);
			}
			// Re-subscribing after the render keeps the calculator attached for later changes. If
			// the render throws, this line is not reached and the calculator stays detached.
			calculator.setChanged((EventHandler__1)Delegate.combine((Delegate)(Object)calculator.getChanged(), calculatorChangedHandler));
		}
	}

	/**
	 * The single handler instance subscribed to calculator Changed events.
	 */
	private final EventHandler__1<EventArgs> calculatorChangedHandler = new EventHandler__1<EventArgs>()
	{
		public void invoke(Object sender, EventArgs e)
		{
			calculator_Changed(sender, e);
		}
	};
	//endregion

	//endregion
}
