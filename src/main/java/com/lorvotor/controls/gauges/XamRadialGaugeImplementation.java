package com.lorvotor.controls.gauges;

import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.DoubleAnimator;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.GeometryUtil;
import com.lorvotor.NumberUtil;
import com.lorvotor.PolygonUtil;
import com.lorvotor.StackPool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.gauges.visualdata.GaugeVisualData;
import com.lorvotor.controls.gauges.visualdata.NeedleVisualData;
import com.lorvotor.controls.gauges.visualdata.RangeVisualDataList;
import com.lorvotor.controls.gauges.visualdata.ScaleLabelVisualDataList;
import com.lorvotor.controls.gauges.visualdata.ScaleTickmarkVisualDataList;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 * Implementation class for the RadialGauge.
 */
public    class     XamRadialGaugeImplementation
		extends   Control
	{
		//#region Members
		
		private     XamRadialGaugeView                      _view;
		private     DoubleAnimator               _animator;
		
		//#endregion Members
		
		//#region Constructor
		
		/** 
		 * Instantiates a new instance of the <see cref="RadialGauge"/> control.
		 * 
		 */
		public    XamRadialGaugeImplementation( )
		{
			// The view must exist before anything else here. setRanges and the pool callbacks
			// below all call getView().
			this.setView(new XamRadialGaugeView(this));
			this.getView().onInit();
	
			// initialize the viewport which is the size of the container
			this._viewport = Rect.getEmpty();
			// All three frames must exist before the first arrange. arrangeGauge only exchanges
			// them and never checks for null.
			this.setPreviousFrame(new RadialGaugeFrame());
			this.setNextFrame(new RadialGaugeFrame());
			this.setCurrentFrame(new RadialGaugeFrame());
	
			// initialize the ranges property
			this.setRanges(new RadialGaugeRangeCollection());
			// Starting dirty makes the first valid arrange prepare all frames, even if no property
			// was set.
			this.setIsDirty(true);
			// The animator runs a progress value from 0 to 1. Its duration starts at the
			// TransitionDuration default of 0 and follows that property later.
			this.setAnimator(new DoubleAnimator(0.0, 1.0, this.getTransitionDuration()));
			// Each animator property change copies its progress into TransitionProgress. That copy
			// is what drives the per-tick rendering in onPropertyChanged.
			this.getAnimator().setPropertyChanged(Delegate.combine(this.getAnimator().getPropertyChanged(), new PropertyChangedEventHandler()
						{
							public void invoke(Object sender, PropertyChangedEventArgs e)
							{
								animator_PropertyChanged(sender, e);
							}
						}));
	
			this.setDefaultStyleKey(XamRadialGaugeImplementation.class);
	
			// This pool creates its TextBlocks through the view, and its activate, deactivate and
			// destroy callbacks are routed to the view. renderScale recycles labels through it on
			// every render.
			this.setLabels(new Object() {
					public StackPool__1<TextBlock> invoke() {
	                	StackPool__1<TextBlock> result = new StackPool__1<TextBlock>(new TypeInfo(TextBlock.class));
	                	result.setActivate(new Action__1<TextBlock>()
					{
						public void invoke(TextBlock textBlock)
						{
							getView().labelActivate(textBlock);
						}
					});
					result.setDeactivate(new Action__1<TextBlock>()
					{
						public void invoke(TextBlock textBlock)
						{
							getView().labelDeactivate(textBlock);
						}
					});
					result.setDestroy(new Action__1<TextBlock>()
					{
						public void invoke(TextBlock textBlock)
						{
							getView().labelDestroy(textBlock);
						}
					});
					result.setCreate(new Func__1<TextBlock>()
					{
						public TextBlock invoke()
						{
							return getView().labelCreate();
						}
					});
	                	return result;
					}
				}.invoke());
			// Major and minor ticks use separate pools with the same view callbacks, so each kind
			// is recycled independently.
			this.setTicks(new Object() {
					public StackPool__1<Path> invoke() {
	                	StackPool__1<Path> result = new StackPool__1<Path>(new TypeInfo(Path.class));
	                	result.setActivate(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().pathActivate(path);
						}
					});
					result.setDeactivate(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().pathDeactivate(path);
						}
					});
					result.setDestroy(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().pathDestroy(path);
						}
					});
					result.setCreate(new Func__1<Path>()
					{
						public Path invoke()
						{
							return getView().pathCreate();
						}
					});
	                	return result;
					}
				}.invoke());
			this.setMinorTicks(new Object() {
					public StackPool__1<Path> invoke() {
	                	StackPool__1<Path> result = new StackPool__1<Path>(new TypeInfo(Path.class));
	                	result.setActivate(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().pathActivate(path);
						}
					});
					result.setDeactivate(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().pathDeactivate(path);
						}
					});
					result.setDestroy(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().pathDestroy(path);
						}
					});
					result.setCreate(new Func__1<Path>()
					{
						public Path invoke()
						{
							return getView().pathCreate();
						}
					});
	                	return result;
					}
				}.invoke());
			// Range paths have their own pool with range-specific view callbacks.
			this.setRangeShapes(new Object() {
					public StackPool__1<Path> invoke() {
	                	StackPool__1<Path> result = new StackPool__1<Path>(new TypeInfo(Path.class));
	                	result.setActivate(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().rangePathActivate(path);
						}
					});
					result.setDeactivate(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().rangePathDeactivate(path);
						}
					});
					result.setDestroy(new Action__1<Path>()
					{
						public void invoke(Path path)
						{
							getView().rangePathDestroy(path);
						}
					});
					result.setCreate(new Func__1<Path>()
					{
						public Path invoke()
						{
							return getView().rangePathCreate();
						}
					});
	                	return result;
					}
				}.invoke());
			
			// The scaler is built from the defaults here because no property-change callback runs
			// for default values. Until this line getScaler() returns null.
			this.setScaler(new RadialGaugeScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), this.getScaleStartAngle(), this.getScaleEndAngle(), this.getScaleSweepDirection()));
		}
		
		/** 
		 * Returns the radial position for a given scale value.
		 * 
		 * @param value The value to calculate the radial position for.
		 * @returns The angle in radians.
		 */
		public    double scaleValue(final double value)
		{
			return this.getScaler().scale(value);
		}
		
		/** 
		 * Returns the scale value for a given radial position.
		 * 
		 * @param angle The radial position in radians.
		 * @returns The scale value for the given radial position.
		 */
		public    double unscaleValue(final double angle)
		{
			return this.getScaler().unscale(angle);
		}
		
		/** 
		 * Returns the scale value for a given point.
		 * 
		 * @param point A Point whose location is on the gauge.
		 * @returns The scale value at the given point.
		 */
		public    double getValueForPoint(	final Point point )
		{
			// get the radius of the gauge
			final Rect viewport = this.getViewport();
			// The gauge radius is half the smaller viewport side times RadiusMultiplier. A 300×200
			// viewport with multiplier 1 gives 100.
			final double radius = Math.min(viewport._width / 2, viewport._height / 2) * this.getRadiusMultiplier();
	
			// get the center of the gauge
			final Point center = this.getGaugeCenter();
			final double centerX = center.getX();
			final double centerY = center.getY();
	
			// get the angle from the center of the gauge to the given point
			double angle = GeometryUtil.getAngleTo(new Point(centerX, centerY), point);
			// getAngleTo may return an angle below the scaler's start angle. Adding one full turn
			// moves it into the start-to-end window the scaler expects before unscaling.
			if (null != this.getScaler() && angle < this.getScaler().getStartAngle() )
			{
				angle += 2 * Math.PI;
			}
	
			// An angle past the end angle is moved back by one turn. A point in the gap between
			// the ends can still fall outside the window, and unscale gets it as it is.
			if (null != this.getScaler() && angle > this.getScaler().getEndAngle() )
			{
				angle -= 2 * Math.PI;
			}
	
			// The distance from the center is not used; only the angle decides the value.
			return this.unscaleValue(angle);
		}
		
		//#endregion Constructor
		
		//#region Private Methods
		
		//#region getBrushByIndex
		/** 
		 * Return a Brush from a BrushCollection that is the given index. If the index is out of range, being the Brush by starting from the
		 * beginning of the list.
		 * 
		 * @param index The integer index of the Brush to get.
		 * @param brushes The BrushCollection from which to get the Brush.
		 * @returns Brush that represents the item at the given index or null if the given BrushCollection was null or empty.
		 */
		private     Brush getBrushByIndex(	final int index, final BrushCollection brushes )
		{
			if (null != brushes && brushes.getCount() > 0)
			{
				// Indexes wrap around the collection. With three brushes, index 4 uses the brush
				// at index 1.
				return brushes.getItem(index % brushes.getCount());
			}
	
			return null;
		}
		
		//#endregion getBrushByIndex
		//#region setView
		/** 
		 * This is a property setter that sets the backing field for the View property.
		 * @param value The value to be set.
		 */
		protected  XamRadialGaugeView setView( XamRadialGaugeView value )
		{
			this._view = value;
			return value;
		}
		
		 /** 
	 * Method to return the value of the property. Derived view can override to provide a different value.
	 */
		protected  XamRadialGaugeView getView()
		{
			return this._view;
		}
		
		//#endregion setView
		
		//#region animator_PropertyChanged
		private    void animator_PropertyChanged( Object sender,  PropertyChangedEventArgs e )
		{
			// Any animator property change, not only progress, copies the current progress.
			this.setTransitionProgress(this.getAnimator().getTransitionProgress());
		}
		
		//#endregion animator_PropertyChanged
		
		//#region setAnimator
		/** 
		 * This is a property setter that sets the backing field for the Animator property from other code.
		 * @param value The value to be set.
		 */
		public  DoubleAnimator setAnimator( DoubleAnimator value )
		{
			this._animator = value;
			return value;
		}
		
		 /** 
	 * Method to return the value of the property. Derived view can override to provide a different value.
	 */
		public  DoubleAnimator getAnimator()
		{
			return this._animator;
		}
		
		//#endregion setAnimator
		
		//#endregion Private Methods
		
		//#region Properties
		
		//#region RangeBrushes
		
		public static final String RangeBrushesPropertyName = "RangeBrushes";
	
		public static  DependencyProperty rangeBrushesProperty = DependencyProperty.register(RangeBrushesPropertyName, BrushCollection.class, XamRadialGaugeImplementation.class, new PropertyMetadata((BrushCollection)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(RangeBrushesPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the BrushCollection used to fill the Ranges of the IgRadialGauge.
		 */
		public     BrushCollection setRangeBrushes( BrushCollection value )
		{
			this.setValue(rangeBrushesProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the BrushCollection used to fill the Ranges of the IgRadialGauge.
	 */
		public     BrushCollection getRangeBrushes()
		{
			return (BrushCollection) this.getValue(rangeBrushesProperty);
		}
		
		//#endregion RangeBrushes
		
		//#region RangeOutlines
		
		public static final String RangeOutlinesPropertyName = "RangeOutlines";
	
		public static  DependencyProperty rangeOutlinesProperty = DependencyProperty.register(RangeOutlinesPropertyName, BrushCollection.class, XamRadialGaugeImplementation.class, new PropertyMetadata((BrushCollection)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(RangeOutlinesPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the BrushCollection used to render the outline of Ranges of the IgRadialGauge.
		 */
		public     BrushCollection setRangeOutlines( BrushCollection value )
		{
			this.setValue(rangeOutlinesProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the BrushCollection used to render the outline of Ranges of the IgRadialGauge.
	 */
		public     BrushCollection getRangeOutlines()
		{
			return (BrushCollection) this.getValue(rangeOutlinesProperty);
		}
		
		//#endregion RangeOutlines
		
		//#region MinimumValue
		
		public static final double MinimumValueDefaultValue = 0.0;
			public static final String MinimumValuePropertyName = "MinimumValue";
	
		/** 
		 * The value associated with the position at the start of the RadialGaugeScale.
		 */
		public     double setMinimumValue( double value )
		{
			this.setValue(minimumValueProperty, value);
			return value;
		}
		
		 /** 
	 * The value associated with the position at the start of the RadialGaugeScale.
	 */
		public     double getMinimumValue()
		{
			return (double) this.getValue(minimumValueProperty);
		}
		
		//#region setActualMinimumValue
		private     double _actualMinimumValue = 0.0;
		
		/** 
		 * This is a property setter that sets the backing field for the ActualMinimumValue property from other code.
		 * @param value The value to be set.
		 */
		public  double setActualMinimumValue( double value )
		{
			// onPropertyChanged keeps this finite and no greater than ActualMaximumValue. The
			// scaler, labels and ticks read these actual values, not MinimumValue.
			this._actualMinimumValue = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  double getActualMinimumValue()
		{
			return this._actualMinimumValue;
		}
		
		//#endregion setActualMinimumValue
		
		public static  DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(MinimumValueDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion MinimumValue
		
		//#region MaximumValue
		
		public static final double MaximumValueDefaultValue = 100.0;
			public static final String MaximumValuePropertyName = "MaximumValue";
	
		/** 
		 * The value associated with the position at the end of the RadialGaugeScale.
		 */
		public     double setMaximumValue( double value )
		{
			this.setValue(maximumValueProperty, value);
			return value;
		}
		
		 /** 
	 * The value associated with the position at the end of the RadialGaugeScale.
	 */
		public     double getMaximumValue()
		{
			return (double) this.getValue(maximumValueProperty);
		}
		
		//#region setActualMaximumValue
		private     double _actualMaximumValue = 100.0;
		
		/** 
		 * This is a property setter that sets the backing field for the ActualMaximumValue property from other code.
		 * @param value The value to be set.
		 */
		public  double setActualMaximumValue( double value )
		{
			// onPropertyChanged keeps this finite and no smaller than ActualMinimumValue.
			this._actualMaximumValue = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  double getActualMaximumValue()
		{
			return this._actualMaximumValue;
		}
		
		//#endregion setActualMaximumValue
		
		public static  DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(MaximumValueDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion MaximumValue
		
		//#region Interval
		
		public static final String IntervalPropertyName = "Interval";
	
		/** 
		 * The interval between ticks on the RadialGaugeScale.
		 */
		public     double setInterval( double value )
		{
			this.setValue(intervalProperty, value);
			return value;
		}
		
		 /** 
	 * The interval between ticks on the RadialGaugeScale.
	 */
		public     double getInterval()
		{
			return (double) this.getValue(intervalProperty);
		}
		
		/**
		 * NaN means unset: prepareScale then uses a tenth of the actual range.
		 */
		public static  DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion Interval
		
		//#region CenterX
		
		public static final String CenterXPropertyName = "CenterX";
	
		/** 
		 * Returns or sets the position of the origin of the IgRadialGauge on the x-axis as a ratio of the width of the control.
		 */
		public     double setCenterX( double value )
		{
			this.setValue(centerXProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position of the origin of the IgRadialGauge on the x-axis as a ratio of the width of the control.
	 */
		public     double getCenterX()
		{
			return (double) this.getValue(centerXProperty);
		}
		
		/**
		 * The center is a ratio of the viewport width, and NaN is treated as 0.5 in
		 * getGaugeCenter.
		 */
		public static  DependencyProperty centerXProperty = DependencyProperty.register(CenterXPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(0.5, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(CenterXPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion CenterX
		
		//#region CenterY
		
		public static final String CenterYPropertyName = "CenterY";
	
		/** 
		 * Returns or sets the position of the origin of the IgRadialGauge on the y-axis as a ratio of the height of the control.
		 */
		public     double setCenterY( double value )
		{
			this.setValue(centerYProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position of the origin of the IgRadialGauge on the y-axis as a ratio of the height of the control.
	 */
		public     double getCenterY()
		{
			return (double) this.getValue(centerYProperty);
		}
		
		public static  DependencyProperty centerYProperty = DependencyProperty.register(CenterYPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(0.5, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(CenterYPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion CenterY
		
		//#region Value
		
		public static final String ValuePropertyName = "Value";
	
		/** 
		 * The value of the IgRadialGauge. This value is represented by the Needle.
		 */
		public     double setValue( double value )
		{
			this.setValue(valueProperty, value);
			return value;
		}
		
		 /** 
	 * The value of the IgRadialGauge. This value is represented by the Needle.
	 */
		public     double getValue()
		{
			return (double) this.getValue(valueProperty);
		}
		
		public static  DependencyProperty valueProperty = DependencyProperty.register(ValuePropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ValuePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion Value
		
		//#region ScaleStartAngle
		
		public static final String ScaleStartAnglePropertyName = "ScaleStartAngle";
	
		/** 
		 * Returns or sets the angle, in degrees, at which the scale starts.
		 */
		public     double setScaleStartAngle( double value )
		{
			this.setValue(scaleStartAngleProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the angle, in degrees, at which the scale starts.
	 */
		public     double getScaleStartAngle()
		{
			return (double) this.getValue(scaleStartAngleProperty);
		}
		
		/**
		 * This angle is in degrees; the scaler receives it as set.
		 */
		public static  DependencyProperty scaleStartAngleProperty = DependencyProperty.register(ScaleStartAnglePropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(135.0, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleStartAnglePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion ScaleStartAngle
		
		//#region ScaleEndAngle
		
		public static final String ScaleEndAnglePropertyName = "ScaleEndAngle";
	
		/** 
		 * Returns or sets the angle, in degrees, at which the scale ends.
		 */
		public     double setScaleEndAngle( double value )
		{
			this.setValue(scaleEndAngleProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the angle, in degrees, at which the scale ends.
	 */
		public     double getScaleEndAngle()
		{
			return (double) this.getValue(scaleEndAngleProperty);
		}
		
		public static  DependencyProperty scaleEndAngleProperty = DependencyProperty.register(ScaleEndAnglePropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(45.0, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleEndAnglePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion ScaleEndAngle
		
		//#region ScaleSweepDirection
		
		/** 
		 * The String representation of the ScaleSweepDirection property.
		 */
		public static final String ScaleSweepDirectionPropertyName = "ScaleSweepDirection";
	
		/** 
		 * Returns or sets the sweep direction used by the XamRadialGaugeScale.
		 */
		public     SweepDirection setScaleSweepDirection( SweepDirection value )
		{
			this.setValue(scaleSweepDirectionProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the sweep direction used by the XamRadialGaugeScale.
	 */
		public     SweepDirection getScaleSweepDirection()
		{
			return (SweepDirection) this.getValue(scaleSweepDirectionProperty);
		}
		
		public static  DependencyProperty scaleSweepDirectionProperty = DependencyProperty.register(ScaleSweepDirectionPropertyName, SweepDirection.class, XamRadialGaugeImplementation.class, new PropertyMetadata(SweepDirection.CLOCKWISE, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleSweepDirectionPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion ScaleSweepDirection
		
		//#region TransitionDuration
		
		public static final String TransitionDurationPropertyName = "TransitionDuration";
	
		/** 
		 * Returns or sets the amount of time in milliseconds used when the IgRadialGauge moves the NeedlePointer from one position to another. Specify zero to disable transitions.
		 */
		public     int setTransitionDuration( int value )
		{
			this.setValue(transitionDurationProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the amount of time in milliseconds used when the IgRadialGauge moves the NeedlePointer from one position to another. Specify zero to disable transitions.
	 */
		public     int getTransitionDuration()
		{
			return (int) this.getValue(transitionDurationProperty);
		}
		
		/**
		 * The default of 0 leaves transitions off until a positive duration is set.
		 */
		public static  DependencyProperty transitionDurationProperty = DependencyProperty.register(TransitionDurationPropertyName, Integer.class, XamRadialGaugeImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion TransitionDuration
		
		//#region TransitionEasingFunction
		
		/** 
		 * The String representation of the TransitionEasingFunction property.
		 */
		public static final String TransitionEasingFunctionPropertyName = "TransitionEasingFunction";
	
		/** 
		 * Returns or sets the easing function used for animating the position of the needle.
		 */
		public     EasingFunctionHandler setTransitionEasingFunction( EasingFunctionHandler value )
		{
			this.setValue(transitionEasingFunctionProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the easing function used for animating the position of the needle.
	 */
		public     EasingFunctionHandler getTransitionEasingFunction()
		{
			return (EasingFunctionHandler) this.getValue(transitionEasingFunctionProperty);
		}
		
		public static  DependencyProperty transitionEasingFunctionProperty = DependencyProperty.register(TransitionEasingFunctionPropertyName, EasingFunctionHandler.class, XamRadialGaugeImplementation.class, new PropertyMetadata((EasingFunctionHandler)null, new PropertyChangedCallback()
			{
				// This uses Caster.dynamicCast where the other callbacks use a plain cast.
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, XamRadialGaugeImplementation.class).onPropertyChanged(TransitionEasingFunctionPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion TransitionEasingFunction
		
		//#region NeedleBrush
		
		public static final String NeedleBrushPropertyName = "NeedleBrush";
	
		/** 
		 * Returns or sets the brush that the needle is filled with.
		 */
		public     Brush setNeedleBrush( Brush value )
		{
			this.setValue(needleBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush that the needle is filled with.
	 */
		public     Brush getNeedleBrush()
		{
			return (Brush) this.getValue(needleBrushProperty);
		}
		
		public static  DependencyProperty needleBrushProperty = DependencyProperty.register(NeedleBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleBrush
		
		//#region NeedleOutline
		
		public static final String NeedleOutlinePropertyName = "NeedleOutline";
	
		/** 
		 * Returns or sets the brush that the outline of the needle is filled with.
		 */
		public     Brush setNeedleOutline( Brush value )
		{
			this.setValue(needleOutlineProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush that the outline of the needle is filled with.
	 */
		public     Brush getNeedleOutline()
		{
			return (Brush) this.getValue(needleOutlineProperty);
		}
		
		public static  DependencyProperty needleOutlineProperty = DependencyProperty.register(NeedleOutlinePropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleOutlinePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleOutline
		
		//#region NeedleStartExtent
		
		public static final String NeedleStartExtentPropertyName = "NeedleStartExtent";
	
		/** 
		 * Returns or sets the start of the needle as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedleStartExtent( double value )
		{
			this.setValue(needleStartExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the start of the needle as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedleStartExtent()
		{
			return (double) this.getValue(needleStartExtentProperty);
		}
		
		/**
		 * NaN leaves the extent to the needle preparer; infinities are also turned into NaN before
		 * they reach it.
		 */
		public static  DependencyProperty needleStartExtentProperty = DependencyProperty.register(NeedleStartExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleStartExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleStartExtent
		
		//#region NeedleEndExtent
		
		public static final String NeedleEndExtentPropertyName = "NeedleEndExtent";
	
		/** 
		 * Returns or sets the end of the needle as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedleEndExtent( double value )
		{
			this.setValue(needleEndExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the end of the needle as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedleEndExtent()
		{
			return (double) this.getValue(needleEndExtentProperty);
		}
		
		public static  DependencyProperty needleEndExtentProperty = DependencyProperty.register(NeedleEndExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleEndExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleEndExtent
		
		//#region NeedleShape
		
		/** 
		 * The string representation of the NeedleShape property.
		 */
		public static final String NeedleShapePropertyName = "NeedleShape";
	
		/** 
		 * Returns or sets the shape of the needle.
		 */
		public     RadialGaugeNeedleShape setNeedleShape( RadialGaugeNeedleShape value )
		{
			this.setValue(needleShapeProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the shape of the needle.
	 */
		public     RadialGaugeNeedleShape getNeedleShape()
		{
			return (RadialGaugeNeedleShape) this.getValue(needleShapeProperty);
		}
		
		public static  DependencyProperty needleShapeProperty = DependencyProperty.register(NeedleShapePropertyName, RadialGaugeNeedleShape.class, XamRadialGaugeImplementation.class, new PropertyMetadata(RadialGaugeNeedleShape.NEEDLE, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleShapePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleShape
		
		//#region NeedleStartWidthRatio
		
		public static final String NeedleStartWidthRatioPropertyName = "NeedleStartWidth";
	
		/** 
		 * Returns or sets the width of the needle at the center as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedleStartWidthRatio( double value )
		{
			this.setValue(needleStartWidthRatioProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the width of the needle at the center as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedleStartWidthRatio()
		{
			return (double) this.getValue(needleStartWidthRatioProperty);
		}
		
		/**
		 * The registered name is "NeedleStartWidth", and onPropertyChanged switches on that exact
		 * string.
		 */
		public static  DependencyProperty needleStartWidthRatioProperty = DependencyProperty.register(NeedleStartWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleStartWidthRatioPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleStartWidthRatio
		
		//#region NeedleEndWidthRatio
		
		public static final String NeedleEndWidthRatioPropertyName = "NeedleEndWidthRatio";
	
		/** 
		 * Returns or sets the width of the needle at the end as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedleEndWidthRatio( double value )
		{
			this.setValue(needleEndWidthRatioProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the width of the needle at the end as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedleEndWidthRatio()
		{
			return (double) this.getValue(needleEndWidthRatioProperty);
		}
		
		public static  DependencyProperty needleEndWidthRatioProperty = DependencyProperty.register(NeedleEndWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleEndWidthRatioPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleEndWidthRatio
		
		//#region NeedleBaseFeatureWidthRatio
		
		public static final String NeedleBaseFeatureWidthRatioPropertyName = "NeedleBaseFeatureWidthRatio";
	
		/** 
		 * Returns or sets the width of the feature that protrudes from the pivot as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedleBaseFeatureWidthRatio( double value )
		{
			this.setValue(needleBaseFeatureWidthRatioProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the width of the feature that protrudes from the pivot as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedleBaseFeatureWidthRatio()
		{
			return (double) this.getValue(needleBaseFeatureWidthRatioProperty);
		}
		
		public static  DependencyProperty needleBaseFeatureWidthRatioProperty = DependencyProperty.register(NeedleBaseFeatureWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleBaseFeatureWidthRatioPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleBaseFeatureWidthRatio
		
		//#region NeedleBaseFeatureExtent
		
		public static final String NeedleBaseFeatureExtentPropertyName = "NeedleBaseFeatureExtent";
	
		/** 
		 * Returns or sets the distance from the pivot of the needle that the BaseFeatureWidth is applied to the needle as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedleBaseFeatureExtent( double value )
		{
			this.setValue(needleBaseFeatureExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the distance from the pivot of the needle that the BaseFeatureWidth is applied to the needle as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedleBaseFeatureExtent()
		{
			return (double) this.getValue(needleBaseFeatureExtentProperty);
		}
		
		public static  DependencyProperty needleBaseFeatureExtentProperty = DependencyProperty.register(NeedleBaseFeatureExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleBaseFeatureExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleBaseFeatureExtent
		
		//#region NeedlePointFeatureWidthRatio
		
		public static final String NeedlePointFeatureWidthRatioPropertyName = "NeedlePointFeatureWidthRatio";
	
		/** 
		 * Returns or sets the width of the feature that protrudes from the tip of the needle as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedlePointFeatureWidthRatio( double value )
		{
			this.setValue(needlePointFeatureWidthRatioProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the width of the feature that protrudes from the tip of the needle as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedlePointFeatureWidthRatio()
		{
			return (double) this.getValue(needlePointFeatureWidthRatioProperty);
		}
		
		public static  DependencyProperty needlePointFeatureWidthRatioProperty = DependencyProperty.register(NeedlePointFeatureWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePointFeatureWidthRatioPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePointFeatureWidthRatio
		
		//#region NeedlePointFeatureExtent
		
		public static final String NeedlePointFeatureExtentPropertyName = "NeedlePointFeatureExtent";
	
		/** 
		 * Returns or sets the distance from the tip of the needle that the PointFeatureWidth is applied to the needle as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedlePointFeatureExtent( double value )
		{
			this.setValue(needlePointFeatureExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the distance from the tip of the needle that the PointFeatureWidth is applied to the needle as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedlePointFeatureExtent()
		{
			return (double) this.getValue(needlePointFeatureExtentProperty);
		}
		
		public static  DependencyProperty needlePointFeatureExtentProperty = DependencyProperty.register(NeedlePointFeatureExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePointFeatureExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePointFeatureExtent
		
		//#region NeedlePivotWidthRatio
		
		public static final String NeedlePivotWidthRatioPropertyName = "NeedlePivotWidthRatio";
	
		/** 
		 * Returns or sets the width of the pivot visual feature on the needle as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedlePivotWidthRatio( double value )
		{
			this.setValue(needlePivotWidthRatioProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the width of the pivot visual feature on the needle as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedlePivotWidthRatio()
		{
			return (double) this.getValue(needlePivotWidthRatioProperty);
		}
		
		public static  DependencyProperty needlePivotWidthRatioProperty = DependencyProperty.register(NeedlePivotWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePivotWidthRatioPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePivotWidthRatio
		
		//#region NeedlePivotInnerWidthRatio
		
		public static final String NeedlePivotInnerWidthRatioPropertyName = "NeedlePivotInnerWidthRatio";
	
		/** 
		 * Returns or sets the inner width of the pivot visual feature as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setNeedlePivotInnerWidthRatio( double value )
		{
			this.setValue(needlePivotInnerWidthRatioProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the inner width of the pivot visual feature as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getNeedlePivotInnerWidthRatio()
		{
			return (double) this.getValue(needlePivotInnerWidthRatioProperty);
		}
		
		public static  DependencyProperty needlePivotInnerWidthRatioProperty = DependencyProperty.register(NeedlePivotInnerWidthRatioPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePivotInnerWidthRatioPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePivotInnerWidthRatio
		
		//#region NeedlePivotShape
		
		/** 
		 * The string representation of the NeedlePivotShape property.
		 */
		public static final String NeedlePivotShapePropertyName = "NeedlePivotShape";
	
		/** 
		 * Returns or sets the shape of the pivot visual feature of the needle.
		 */
		public     RadialGaugePivotShape setNeedlePivotShape( RadialGaugePivotShape value )
		{
			this.setValue(needlePivotShapeProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the shape of the pivot visual feature of the needle.
	 */
		public     RadialGaugePivotShape getNeedlePivotShape()
		{
			return (RadialGaugePivotShape) this.getValue(needlePivotShapeProperty);
		}
		
		public static  DependencyProperty needlePivotShapeProperty = DependencyProperty.register(NeedlePivotShapePropertyName, RadialGaugePivotShape.class, XamRadialGaugeImplementation.class, new PropertyMetadata(RadialGaugePivotShape.CIRCLEOVERLAY, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePivotShapePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePivotShape
		
		//#region NeedlePivotBrush
		
		public static final String NeedlePivotBrushPropertyName = "NeedlePivotBrush";
	
		/** 
		 * Returns or sets the brush that the pivot visual feature on the needle is filled with.
		 */
		public     Brush setNeedlePivotBrush( Brush value )
		{
			this.setValue(needlePivotBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush that the pivot visual feature on the needle is filled with.
	 */
		public     Brush getNeedlePivotBrush()
		{
			return (Brush) this.getValue(needlePivotBrushProperty);
		}
		
		public static  DependencyProperty needlePivotBrushProperty = DependencyProperty.register(NeedlePivotBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePivotBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePivotBrush
		
		//#region NeedlePivotOutline
		
		public static final String NeedlePivotOutlinePropertyName = "NeedlePivotOutline";
	
		/** 
		 * Returns or sets the brush that the outline of the pivot visual feature on the needle is filled with.
		 */
		public     Brush setNeedlePivotOutline( Brush value )
		{
			this.setValue(needlePivotOutlineProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush that the outline of the pivot visual feature on the needle is filled with.
	 */
		public     Brush getNeedlePivotOutline()
		{
			return (Brush) this.getValue(needlePivotOutlineProperty);
		}
		
		public static  DependencyProperty needlePivotOutlineProperty = DependencyProperty.register(NeedlePivotOutlinePropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePivotOutlinePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePivotOutline
		
		//#region NeedleStrokeThickness
		
		public static final String NeedleStrokeThicknessPropertyName = "NeedleStrokeThickness";
	
		/** 
		 * Returns or sets the amount of thickness the needle outline receives.
		 */
		public     double setNeedleStrokeThickness( double value )
		{
			this.setValue(needleStrokeThicknessProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the amount of thickness the needle outline receives.
	 */
		public     double getNeedleStrokeThickness()
		{
			return (double) this.getValue(needleStrokeThicknessProperty);
		}
		
		/**
		 * DeviceUtils.toPixelUnits is evaluated once, when the class is initialized.
		 */
		public static  DependencyProperty needleStrokeThicknessProperty = DependencyProperty.register(NeedleStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedleStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedleStrokeThickness
		
		//#region NeedlePivotStrokeThickness
		
		public static final String NeedlePivotStrokeThicknessPropertyName = "NeedlePivotStrokeThickness";
	
		/** 
		 * Returns or sets the amount of thickness the needle pivot outline receives.
		 */
		public     double setNeedlePivotStrokeThickness( double value )
		{
			this.setValue(needlePivotStrokeThicknessProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the amount of thickness the needle pivot outline receives.
	 */
		public     double getNeedlePivotStrokeThickness()
		{
			return (double) this.getValue(needlePivotStrokeThicknessProperty);
		}
		
		public static  DependencyProperty needlePivotStrokeThicknessProperty = DependencyProperty.register(NeedlePivotStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(NeedlePivotStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion NeedlePivotStrokeThickness
		
		//#region ScaleStartExtent
		
		public static final double ScaleStartExtentDefaultValue = 0.5;
			public static final String ScaleStartExtentPropertyName = "ScaleStartExtent";
	
		public static  DependencyProperty scaleStartExtentProperty = DependencyProperty.register(ScaleStartExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(ScaleStartExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleStartExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the position at the start of the segment that contains the ticks on the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setScaleStartExtent( double value )
		{
			this.setValue(scaleStartExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position at the start of the segment that contains the ticks on the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getScaleStartExtent()
		{
			return (double) this.getValue(scaleStartExtentProperty);
		}
	
		//#endregion ScaleStartExtent
		
		//#region ScaleEndExtent
		
		public static final double ScaleEndExtentDefaultValue = 0.57;
			public static final String ScaleEndExtentPropertyName = "ScaleEndExtent";
	
		public static  DependencyProperty scaleEndExtentProperty = DependencyProperty.register(ScaleEndExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(ScaleEndExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleEndExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the position at the end of the segment that contains the ticks on the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setScaleEndExtent( double value )
		{
			this.setValue(scaleEndExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position at the end of the segment that contains the ticks on the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getScaleEndExtent()
		{
			return (double) this.getValue(scaleEndExtentProperty);
		}
		
		//#endregion ScaleEndExtent
		
		//#region LabelExtent
		
		public static final double LabelExtentDefaultValue = 0.65;
			public static final String LabelExtentPropertyName = "LabelExtent";
	
		public static  DependencyProperty labelExtentProperty = DependencyProperty.register(LabelExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(LabelExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(LabelExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the position of the labels on the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setLabelExtent( double value )
		{
			this.setValue(labelExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position of the labels on the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getLabelExtent()
		{
			return (double) this.getValue(labelExtentProperty);
		}
		
		//#endregion LabelExtent
		
		//#region LabelInterval
		
		public static final String LabelIntervalPropertyName = "LabelInterval";
	
		/** 
		 * Returns or sets the interval between labels on the IgRadialGauge.
		 */
		public     double setLabelInterval( double value )
		{
			this.setValue(labelIntervalProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the interval between labels on the IgRadialGauge.
	 */
		public     double getLabelInterval()
		{
			return (double) this.getValue(labelIntervalProperty);
		}
		
		/**
		 * NaN means unset: prepareScale labels every major tick.
		 */
		public static  DependencyProperty labelIntervalProperty = DependencyProperty.register(LabelIntervalPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(LabelIntervalPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion LabelInterval
		
		//#region TickStartExtent
		
		public static final double TickStartExtentDefaultValue = 0.5;
			public static final String TickStartExtentPropertyName = "TickStartExtent";
	
		public static  DependencyProperty tickStartExtentProperty = DependencyProperty.register(TickStartExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(TickStartExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(TickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the start position of each tick. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setTickStartExtent( double value )
		{
			this.setValue(tickStartExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the start position of each tick. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getTickStartExtent()
		{
			return (double) this.getValue(tickStartExtentProperty);
		}
		
		//#endregion TickStartExtent
		
		//#region TickEndExtent
		
		public static final double TickEndExtentDefaultValue = 0.57;
			public static final String TickEndExtentPropertyName = "TickEndExtent";
	
		public static  DependencyProperty tickEndExtentProperty = DependencyProperty.register(TickEndExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(TickEndExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(TickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the end position of each tick. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setTickEndExtent( double value )
		{
			this.setValue(tickEndExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the end position of each tick. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getTickEndExtent()
		{
			return (double) this.getValue(tickEndExtentProperty);
		}
		
		//#endregion TickEndExtent
		
		//#region TickStrokeThickness
		
		public static final double TickStrokeThicknessDefaultValue = 3.0;
			public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
	
		public static  DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(TickStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(TickStrokeThicknessDefaultValue), new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the stroke thickness of the ticks on the RadialGaugeScale.
		 */
		public     double setTickStrokeThickness( double value )
		{
			this.setValue(tickStrokeThicknessProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the stroke thickness of the ticks on the RadialGaugeScale.
	 */
		public     double getTickStrokeThickness()
		{
			return (double) this.getValue(tickStrokeThicknessProperty);
		}
		
		//#endregion TickStrokeThickness
		
		//#region TickBrush
		
		public static final String TickBrushPropertyName = "TickBrush";
	
		/** 
		 * Returns or sets the brush used to render the ticks in the RadialGaugeScale.
		 */
		public     Brush setTickBrush( Brush value )
		{
			this.setValue(tickBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush used to render the ticks in the RadialGaugeScale.
	 */
		public     Brush getTickBrush()
		{
			return (Brush) this.getValue(tickBrushProperty);
		}
		
		public static  DependencyProperty tickBrushProperty = DependencyProperty.register(TickBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(TickBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion TickBrush
		
		//#region FontBrush
		
		public static final String FontBrushPropertyName = "FontBrush";
	
		/** 
		 * Returns or sets the brush used to render the Labels on the RadialGaugeScale.
		 */
		public     Brush setFontBrush( Brush value )
		{
			this.setValue(fontBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush used to render the Labels on the RadialGaugeScale.
	 */
		public     Brush getFontBrush()
		{
			return (Brush) this.getValue(fontBrushProperty);
		}
		
		public static  DependencyProperty fontBrushProperty = DependencyProperty.register(FontBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(FontBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion FontBrush
		
		//#region MinorTickStartExtent
		
		public static final double MinorTickStartExtentDefaultValue = 0.54;
			public static final String MinorTickStartExtentPropertyName = "MinorTickStartExtent";
	
		public static  DependencyProperty minorTickStartExtentProperty = DependencyProperty.register(MinorTickStartExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(MinorTickStartExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MinorTickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the start position of the MinorTicks in the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setMinorTickStartExtent( double value )
		{
			this.setValue(minorTickStartExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the start position of the MinorTicks in the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getMinorTickStartExtent()
		{
			return (double) this.getValue(minorTickStartExtentProperty);
		}
		
		//#endregion MinorTickStartExtent
		
		//#region MinorTickEndExtent
		
		public static final double MinorTickEndExtentDefaultValue = 0.57;
			public static final String MinorTickEndExtentPropertyName = "MinorTickEndExtent";
	
		public static  DependencyProperty minorTickEndExtentProperty = DependencyProperty.register(MinorTickEndExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(MinorTickEndExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MinorTickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the end position of the MinorTicks in the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setMinorTickEndExtent( double value )
		{
			this.setValue(minorTickEndExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the end position of the MinorTicks in the RadialGaugeScale. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getMinorTickEndExtent()
		{
			return (double) this.getValue(minorTickEndExtentProperty);
		}
		
		//#endregion MinorTickEndExtent
		
		//#region MinorTickStrokeThickness
		
		public static final double MinorTickStrokeThicknessDefaultValue = 2.0;
			public static final String MinorTickStrokeThicknessPropertyName = "MinorTickStrokeThickness";
	
		public static  DependencyProperty minorTickStrokeThicknessProperty = DependencyProperty.register(MinorTickStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(MinorTickStrokeThicknessDefaultValue), new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MinorTickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the stroke thickness of the MinorTicks in the RadialGaugeScale.
		 */
		public     double setMinorTickStrokeThickness( double value )
		{
			this.setValue(minorTickStrokeThicknessProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the stroke thickness of the MinorTicks in the RadialGaugeScale.
	 */
		public     double getMinorTickStrokeThickness()
		{
			return (double) this.getValue(minorTickStrokeThicknessProperty);
		}
		
		//#endregion MinorTickStrokeThickness
		
		//#region MinorTickBrush
		
		public static final String MinorTickBrushPropertyName = "MinorTickBrush";
	
		/** 
		 * Returns or sets the brush used to render the minor ticks in the RadialGaugeScale.
		 */
		public     Brush setMinorTickBrush( Brush value )
		{
			this.setValue(minorTickBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush used to render the minor ticks in the RadialGaugeScale.
	 */
		public     Brush getMinorTickBrush()
		{
			return (Brush) this.getValue(minorTickBrushProperty);
		}
		
		public static  DependencyProperty minorTickBrushProperty = DependencyProperty.register(MinorTickBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MinorTickBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion MinorTickBrush
		
		//#region MinorTickCount
		
		public static final String MinorTickCountPropertyName = "MinorTickCount";
	
		/** 
		 * Returns or sets the number of minor ticks that should be located between each major tick.
		 */
		public     double setMinorTickCount( double value )
		{
			this.setValue(minorTickCountProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the number of minor ticks that should be located between each major tick.
	 */
		public     double getMinorTickCount()
		{
			return (double) this.getValue(minorTickCountProperty);
		}
		
		/**
		 * The count is a double; prepareScale rounds fractional counts up when it draws.
		 */
		public static  DependencyProperty minorTickCountProperty = DependencyProperty.register(MinorTickCountPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata((double)3, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(MinorTickCountPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion MinorTickCount
		
		//#region ScaleBrush
		
		public static final String ScaleBrushPropertyName = "ScaleBrush";
	
		/** 
		 * Returns or sets the brush used to fill the scale of the IgRadialGauge.
		 */
		public     Brush setScaleBrush( Brush value )
		{
			this.setValue(scaleBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush used to fill the scale of the IgRadialGauge.
	 */
		public     Brush getScaleBrush()
		{
			return (Brush) this.getValue(scaleBrushProperty);
		}
		
		public static  DependencyProperty scaleBrushProperty = DependencyProperty.register(ScaleBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion ScaleBrush
		
		//#region BackingBrush
		
		public static final String BackingBrushPropertyName = "BackingBrush";
	
		/** 
		 * Returns or sets the brush used to fill the backing of the IgRadialGauge.
		 */
		public     Brush setBackingBrush( Brush value )
		{
			this.setValue(backingBrushProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the brush used to fill the backing of the IgRadialGauge.
	 */
		public     Brush getBackingBrush()
		{
			return (Brush) this.getValue(backingBrushProperty);
		}
		
		public static  DependencyProperty backingBrushProperty = DependencyProperty.register(BackingBrushPropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion BackingBrush
		
		//#region BackingOutline
		
		public static final String BackingOutlinePropertyName = "BackingOutline";
	
		/** 
		 * Returns or sets the Brush used to render the boundary of the backing.
		 */
		public     Brush setBackingOutline( Brush value )
		{
			this.setValue(backingOutlineProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the Brush used to render the boundary of the backing.
	 */
		public     Brush getBackingOutline()
		{
			return (Brush) this.getValue(backingOutlineProperty);
		}
		
		public static  DependencyProperty backingOutlineProperty = DependencyProperty.register(BackingOutlinePropertyName, Brush.class, XamRadialGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingOutlinePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion BackingOutline
		
		//#region BackingStrokeThickness
		
		public static final String BackingStrokeThicknessPropertyName = "BackingStrokeThickness";
	
		/** 
		 * Returns or sets the stroke thickness of the backing outline.
		 */
		public     double setBackingStrokeThickness( double value )
		{
			this.setValue(backingStrokeThicknessProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the stroke thickness of the backing outline.
	 */
		public     double getBackingStrokeThickness()
		{
			return (double) this.getValue(backingStrokeThicknessProperty);
		}
		
		public static  DependencyProperty backingStrokeThicknessProperty = DependencyProperty.register(BackingStrokeThicknessPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(12.0), new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion BackingStrokeThickness
		
		//#region BackingOuterExtent
		
		public static final double BackingOuterExtentDefaultValue = 0.82;
			public static final String BackingOuterExtentPropertyName = "BackingOuterExtent";
	
		public static  DependencyProperty backingOuterExtentProperty = DependencyProperty.register(BackingOuterExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(BackingOuterExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the position of the outer edge of the backing in the IgRadialGauge. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setBackingOuterExtent( double value )
		{
			this.setValue(backingOuterExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position of the outer edge of the backing in the IgRadialGauge. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getBackingOuterExtent()
		{
			return (double) this.getValue(backingOuterExtentProperty);
		}
		
		//#endregion BackingOuterExtent
		
		//#region BackingOversweep
		
		public static final String BackingOversweepPropertyName = "BackingOversweep";
	
		/** 
		 * Returns or sets the amount of additional sweep, in degrees, that is applied to the ends of the backing.
		 */
		public     double setBackingOversweep( double value )
		{
			this.setValue(backingOversweepProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the amount of additional sweep, in degrees, that is applied to the ends of the backing.
	 */
		public     double getBackingOversweep()
		{
			return (double) this.getValue(backingOversweepProperty);
		}
		
		public static  DependencyProperty backingOversweepProperty = DependencyProperty.register(BackingOversweepPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(3.0, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingOversweepPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion BackingOversweep
		
		//#region ScaleOversweep
		
		public static final double ScaleOversweepDefaultValue = 2.8;
			public static final String ScaleOversweepPropertyName = "ScaleOversweep";
	
		/**
		 * The oversweep is in degrees; prepareScale converts it to radians and clamps negatives to
		 * 0.
		 */
		public static  DependencyProperty scaleOversweepProperty = DependencyProperty.register(ScaleOversweepPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(ScaleOversweepDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleOversweepPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the amount of additional sweep, in degrees, that is applied to the ends of the scale.
		 */
		public     double setScaleOversweep( double value )
		{
			this.setValue(scaleOversweepProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the amount of additional sweep, in degrees, that is applied to the ends of the scale.
	 */
		public     double getScaleOversweep()
		{
			return (double) this.getValue(scaleOversweepProperty);
		}
		
		//#endregion ScaleOversweep
		
		//#region ScaleOversweepShape
		
		/** 
		 * The string representation of the ScaleOversweepShape property.
		 */
		public static final String ScaleOversweepShapePropertyName = "ScaleOversweepShape";
	
		/** 
		 * Returns or sets the shape of the swept ends of the scale.
		 */
		public     RadialGaugeScaleOversweepShape setScaleOversweepShape( RadialGaugeScaleOversweepShape value )
		{
			this.setValue(scaleOversweepShapeProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the shape of the swept ends of the scale.
	 */
		public     RadialGaugeScaleOversweepShape getScaleOversweepShape()
		{
			return (RadialGaugeScaleOversweepShape) this.getValue(scaleOversweepShapeProperty);
		}
		
		public static  DependencyProperty scaleOversweepShapeProperty = DependencyProperty.register(ScaleOversweepShapePropertyName, RadialGaugeScaleOversweepShape.class, XamRadialGaugeImplementation.class, new PropertyMetadata(RadialGaugeScaleOversweepShape.AUTO, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(ScaleOversweepShapePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion ScaleOversweepShape
		
		//#region BackingCornerRadius
		
		public static final double BackingCornerRadiusDefaultValue = 4.0;
			public static final String BackingCornerRadiusPropertyName = "BackingCornerRadius";
	
		public static  DependencyProperty backingCornerRadiusProperty = DependencyProperty.register(BackingCornerRadiusPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(BackingCornerRadiusDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingCornerRadiusPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the radius of the corners of the backing when the BackingShape is not circular.
		 */
		public     double setBackingCornerRadius( double value )
		{
			this.setValue(backingCornerRadiusProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the radius of the corners of the backing when the BackingShape is not circular.
	 */
		public     double getBackingCornerRadius()
		{
			return (double) this.getValue(backingCornerRadiusProperty);
		}
		
		//#endregion BackingCornerRadius
		
		//#region BackingInnerExtent
		
		public static final double BackingInnerExtentDefaultValue = 0.12;
			public static final String BackingInnerExtentPropertyName = "BackingInnerExtent";
	
		public static  DependencyProperty backingInnerExtentProperty = DependencyProperty.register(BackingInnerExtentPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(BackingInnerExtentDefaultValue, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		/** 
		 * Returns or sets the position of the inner edge of the backing. The position is expressed as a ratio of the radius of the IgRadialGauge.
		 */
		public     double setBackingInnerExtent( double value )
		{
			this.setValue(backingInnerExtentProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the position of the inner edge of the backing. The position is expressed as a ratio of the radius of the IgRadialGauge.
	 */
		public     double getBackingInnerExtent()
		{
			return (double) this.getValue(backingInnerExtentProperty);
		}
		
		//#endregion BackingInnerExtent
		
		//#region BackingShape
		
		public static final String BackingShapePropertyName = "BackingShape";
	
		/** 
		 * Returns or sets the shape of the backing.
		 */
		public     RadialGaugeBackingShape setBackingShape( RadialGaugeBackingShape value )
		{
			this.setValue(backingShapeProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the shape of the backing.
	 */
		public     RadialGaugeBackingShape getBackingShape()
		{
			return (RadialGaugeBackingShape) this.getValue(backingShapeProperty);
		}
		
		public static  DependencyProperty backingShapeProperty = DependencyProperty.register(BackingShapePropertyName, RadialGaugeBackingShape.class, XamRadialGaugeImplementation.class, new PropertyMetadata(RadialGaugeBackingShape.CIRCULAR, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(BackingShapePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion BackingShape
		
		//#region Ranges
		
		public static final String RangesPropertyName = "Ranges";
	
		/** 
		 * Returns or sets a RadialGaugeRangeCollection that contains the RadialGaugeRanges used to color the IgRadialGauge.
		 */
		public     RadialGaugeRangeCollection setRanges( RadialGaugeRangeCollection value )
		{
			this.setValue(rangesProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets a RadialGaugeRangeCollection that contains the RadialGaugeRanges used to color the IgRadialGauge.
	 */
		public     RadialGaugeRangeCollection getRanges()
		{
			return (RadialGaugeRangeCollection) this.getValue(rangesProperty);
		}
		
		/**
		 * The default is null, but the constructor assigns a new collection, so getRanges() is
		 * non-null unless set to null later.
		 */
		public static  DependencyProperty rangesProperty = DependencyProperty.register(RangesPropertyName, RadialGaugeRangeCollection.class, XamRadialGaugeImplementation.class, new PropertyMetadata((RadialGaugeRangeCollection)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(RangesPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion Ranges
		
		//#region RadiusMultiplier
		
		public static final String RadiusMultiplierPropertyName = "RadiusMultiplier";
	
		/** 
		 * Returns or sets the amount to scale the radius of the gauge by. This does not scale the strokes of the gauge, only the geometric positions.
		 */
		public     double setRadiusMultiplier( double value )
		{
			this.setValue(radiusMultiplierProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the amount to scale the radius of the gauge by. This does not scale the strokes of the gauge, only the geometric positions.
	 */
		public     double getRadiusMultiplier()
		{
			return (double) this.getValue(radiusMultiplierProperty);
		}
		
		public static  DependencyProperty radiusMultiplierProperty = DependencyProperty.register(RadiusMultiplierPropertyName, Double.class, XamRadialGaugeImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(RadiusMultiplierPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion RadiusMultiplier
		
		//#region DuplicateLabelOmissionStrategy
		
		/** 
		 * The string representation of the DuplicateLabelOmissionStrategy property.
		 */
		public static final String DuplicateLabelOmissionStrategyPropertyName = "DuplicateLabelOmissionStrategy";
	
		/** 
		 * Returns or sets the strategy used to determine which of the duplicate labels on the RadialGaugeScale of the IgRadialGauge to not display if the StartAngle and EndAngle are equivalent.
		 */
		public     RadialGaugeDuplicateLabelOmissionStrategy setDuplicateLabelOmissionStrategy( RadialGaugeDuplicateLabelOmissionStrategy value )
		{
			this.setValue(duplicateLabelOmissionStrategyProperty, value);
			return value;
		}
		
		 /** 
	 * Returns or sets the strategy used to determine which of the duplicate labels on the RadialGaugeScale of the IgRadialGauge to not display if the StartAngle and EndAngle are equivalent.
	 */
		public     RadialGaugeDuplicateLabelOmissionStrategy getDuplicateLabelOmissionStrategy()
		{
			return (RadialGaugeDuplicateLabelOmissionStrategy) this.getValue(duplicateLabelOmissionStrategyProperty);
		}
		
		/**
		 * The strategy only matters when the start and end angles fall within 0.0001 radians of
		 * each other.
		 */
		public static  DependencyProperty duplicateLabelOmissionStrategyProperty = DependencyProperty.register(DuplicateLabelOmissionStrategyPropertyName, RadialGaugeDuplicateLabelOmissionStrategy.class, XamRadialGaugeImplementation.class, new PropertyMetadata(RadialGaugeDuplicateLabelOmissionStrategy.OMITLAST, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(DuplicateLabelOmissionStrategyPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		//#endregion DuplicateLabelOmissionStrategy
		
		//#region Font
		
		public static final String FontPropertyName = "Font";
			
		public static  DependencyProperty fontProperty = DependencyProperty.register(FontPropertyName, String.class, XamRadialGaugeImplementation.class, new PropertyMetadata((String)null, new PropertyChangedCallback()
			{
				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
				{
					((XamRadialGaugeImplementation)target).onPropertyChanged(FontPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	
		public     String setFont( String value )
		{
			this.setValue(fontProperty, value);
			return value;
		}
		
		 public     String getFont()
		{
			return (String) this.getValue(fontProperty);
		}
		
		//#endregion Font
		
		//#endregion Properties
		
		//#region Events
		
		//#region FormatLabel
		
		public     FormatRadialGaugeLabelHandler formatLabel = null;
		
		/** 
		 * Registers a method to invoke to format the labels of the RadialGaugeScale on the IgRadialGauge.
		 * @param handler The method that will handle the event.
		 */
		public      void setFormatLabel( FormatRadialGaugeLabelHandler handler )
		{
			// Only one handler is held; setting a new one replaces the previous handler, and null
			// disables formatting.
			formatLabel = handler;
		}
		
		/** 
		 * Returns the method that is registered to format the labels of the RadialGaugeScale on the IgRadialGauge.
		 * @returns The method that is registered to handle the event.
		 */
		public   FormatRadialGaugeLabelHandler getFormatLabel()
		{
			return formatLabel;
		}
		
		//#endregion FormatLabel
		
		//#region AlignLabel
		
		public     AlignRadialGaugeLabelHangler alignLabel = null;
		
		/** 
		 * Registers a method to invoke to align the labels of the RadialGaugeScale on the IgRadialGauge.
		 * @param handler The method that will handle the event.
		 */
		public      void setAlignLabel( AlignRadialGaugeLabelHangler handler )
		{
			// Only one handler is held; setting a new one replaces the previous handler.
			alignLabel = handler;
		}
		
		/** 
		 * Returns the method that is registered to align the labels of the RadialGaugeScale on the IgRadialGauge.
		 * @returns The method that is registered to handle the event.
		 */
		public   AlignRadialGaugeLabelHangler getAlignLabel()
		{
			return alignLabel;
		}
		
		//#endregion AlignLabel
		
		//#endregion Events
		
		//#region IsDirty and Scaler
		
		private     boolean _isDirty;
		
		private     RadialGaugeScaler _scaler;
		
		protected  boolean setIsDirty( boolean value )
		{
			// Every property that affects the drawing sets this flag. arrangeGauge clears it after
			// a full prepare and render pass.
			this._isDirty = value;
			return value;
		}
		
		protected  boolean getIsDirty()
		{
			return this._isDirty;
		}
		
		protected  RadialGaugeScaler setScaler( RadialGaugeScaler value )
		{
			this._scaler = value;
			return value;
		}
		
		protected  RadialGaugeScaler getScaler()
		{
			return this._scaler;
		}
		
		//#endregion IsDirty and Scaler
		
		//#region PublicMethods
		
		//#region StyleUpdated
		
		public      void styleUpdated( )
		{
			this.getView().styleUpdated();
		}
		
		//#endregion StyleUpdated
		
		//#endregion PublicMethods
		
		//#region PrivateMethods
		
		//#region onPropertyChanged
		
		private    void onPropertyChanged( String propertyName, Object oldValue, Object newValue )
		{
			// Brush changes are forwarded to the view first
			switch (propertyName)
			{
				// Brush properties are first passed to the view here. Several of them also appear
				// in the next switch, which marks the gauge dirty.
				case "NeedleBrush":
				case "NeedleOutline":
				case "NeedlePivotBrush":
				case "NeedlePivotOutline":
	
				case "BackingBrush":
				case "BackingOutline":
	
				case "ScaleBrush":
				case "TickBrush":
				case "MinorTickBrush":
	
					this.getView().onBrushChanged(propertyName, oldValue, newValue);
	
					break;
	
				case "RangeBrushes":
					this.getView().onRangeBrushesChanged((BrushCollection) oldValue, (BrushCollection) newValue);
					break;
	
				case "RangeOutlines":
					this.getView().onRangeOutlinesChanged((BrushCollection) oldValue, (BrushCollection) newValue);
					break;
			}
	
			// Only one case of this switch runs for each property name. A property listed here
			// must appear in exactly one group.
			switch (propertyName)
			{
				case "BackingBrush":
				case "BackingOutline":
				case "BackingStrokeThickness":
				case "BackingShape":
				case "BackingInnerExtent":
				case "BackingOuterExtent":
				case "BackingOversweep":
				case "BackingCornerRadius":
					this.setIsDirty(true);
					this.getView().scheduleArrange();
					break;
	
				// The scaler captures the actual minimum and maximum, the angles and the sweep
				// direction. A change to any of them needs a new scaler before the next prepare.
				case "ScaleSweepDirection":
				case "ScaleStartAngle":
				case "ScaleEndAngle":
				case "ScaleOversweep":
				case "ScaleOversweepShape":
					this.setScaler(new RadialGaugeScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), this.getScaleStartAngle(), this.getScaleEndAngle(), this.getScaleSweepDirection()));
					this.setIsDirty(true);
					this.getView().scheduleArrange();
					break;
	
				case "MinimumValue":
				case "MaximumValue":
					{
						// get the minimum and maximum values
						double minimum = this.getMinimumValue();
						double maximum = this.getMaximumValue();
	
						// if either of those values are infinite or NaN, set the value to 0 or 100 respectively
						if (Double.isInfinite(minimum) || Double.isNaN(minimum))
						{
							// Non-finite limits fall back to the default scale of 0 to 100.
							minimum = 0.0;
						}
	
						if (Double.isInfinite(maximum) || Double.isNaN(maximum))
						{
							maximum = 100.0;
						}
	
						// set the actual minimum and maximum value, smaller one first
						this.setActualMinimumValue(Math.min(minimum, maximum));
						// Reversed limits are ordered rather than rejected. MinimumValue 100 with
						// MaximumValue 0 gives a scale from 0 to 100, while the properties keep
						// the values as set.
						this.setActualMaximumValue(Math.max(minimum, maximum));
	
						this.setScaler(new RadialGaugeScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), this.getScaleStartAngle(), this.getScaleEndAngle(), this.getScaleSweepDirection()));
						this.setIsDirty(true);
						this.getView().scheduleArrange();
					}
					break;
	
				case "Interval":
				case "ScaleStartExtent":
				case "ScaleEndExtent":
	
				case "LabelExtent":
	
				case "TickStartExtent":
				case "TickEndExtent":
				case "TickBrush":
	
				case "ScaleBrush":
	
				case "LabelInterval":
	
				case "MinorTickCount":
				case "TickStrokeThickness":
				case "MinorTickStrokeThickness":
				case "MinorTickBrush":
	
				case "MinorTickStartExtent":
				case "MinorTickEndExtent":
	
				case "CenterX":
				case "CenterY":
	
				case "RadiusMultiplier":
	
				case "DuplicateLabelOmissionStrategy":
					{
						this.setScaler(new RadialGaugeScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), this.getScaleStartAngle(), this.getScaleEndAngle(), this.getScaleSweepDirection()));
						this.setIsDirty(true);
						this.getView().scheduleArrange();
					}
					break;
	
				// Needle settings only need a new prepare; Value is mapped through the existing
				// scaler.
				case "Value":
	
				case "NeedleStartExtent":
				case "NeedleEndExtent":
	
				case "NeedleBrush":
				case "NeedleOutline":
	
				// This is the string held by NeedleStartWidthRatioPropertyName. The case must
				// match that constant, not the method name.
				case "NeedleStartWidth":				
				case "NeedleEndWidthRatio":
	
				case "NeedlePivotBrush":
				case "NeedlePivotOutline":
	
				case "NeedleStrokeThickness":
				case "NeedlePivotStrokeThickness":
	
				case "NeedleBaseFeatureExtent":
				case "NeedleBaseFeatureWidthRatio":
				case "NeedlePointFeatureExtent":
				case "NeedlePointFeatureWidthRatio":
	
				case "NeedlePivotWidthRatio":
				case "NeedlePivotInnerWidthRatio":
	
				case "NeedlePivotShape":
	
				case "NeedleShape":
					this.setIsDirty(true);
					this.getView().scheduleArrange();
					break;
	
				case "TransitionDuration":
					// A duration of zero or below also turns off animation, through
					// getShouldAnimate.
					this.getAnimator().setIntervalMilliseconds(this.getTransitionDuration());
					this.getView().scheduleArrange();
					break;
	
				case "TransitionEasingFunction":
					// The easing function takes effect on the next transition; no arrange is
					// scheduled.
					this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
					break;
	
				case "TransitionProgress":
					// Every setTransitionProgress call from the animator lands here. Progress
					// below 1 draws an interpolated frame; 1 or more finishes the transition.
					if (this.getTransitionProgress() >= 1.0)
					{
						this.getAnimator().stop();
	
						// After the swap, previous holds the finished target and next is the older
						// buffer. The prepare calls below refill next from the current settings,
						// so both frames describe the end state. A later arrange then starts from
						// where the needle rests.
						final RadialGaugeFrame swap = this.getNextFrame();
						this.setNextFrame(this.getPreviousFrame());
						this.setPreviousFrame(swap);
	
						this.prepareBacking();
						this.prepareNeedle();
						this.prepareScale();
	
						this.renderBacking(this.getNextFrame());
						this.renderNeedle(this.getNextFrame());
						this.renderScale(this.getNextFrame());
	
						this.getView().arrangeComplete();
	
						// Returning here skips the interpolation below, because the final frame
						// has already been drawn from next.
						return;
					}
	
					// Current is rebuilt from previous and next at the given progress. Previous
					// and next are left untouched, so the transition can continue on later ticks.
					this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());
					this.renderBacking(this.getCurrentFrame());
					this.renderNeedle(this.getCurrentFrame());
					this.renderScale(this.getCurrentFrame());
					this.getView().arrangeComplete();
					break;
	
				case "Ranges":
					{
						// Remove old CollectionChanged listener
						final RadialGaugeRangeCollection oldRanges = (RadialGaugeRangeCollection)oldValue;
						final RadialGaugeRangeCollection newRanges = (RadialGaugeRangeCollection)newValue;
	
						if (oldRanges != null)
						{
							oldRanges.setCollectionChanged(Delegate.remove(oldRanges.getCollectionChanged(), new NotifyCollectionChangedEventHandler()
										{
											public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
											{
												ranges_CollectionChanged(sender, e);
											}
										}));
						}
	
						// Add new CollectionChanged listener
						if (newRanges != null)
						{
							// Adds and removals in the new collection, and property changes of the
							// ranges added through it, mark the gauge dirty.
							newRanges.setCollectionChanged(Delegate.combine(newRanges.getCollectionChanged(), new NotifyCollectionChangedEventHandler()
										{
											public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
											{
												ranges_CollectionChanged(sender, e);
											}
										}));
						}
	
						this.setIsDirty(true);
						this.getView().scheduleArrange();
					}
					break;
	
				case "RangeOutlines":
				case "RangeBrushes":
					this.setIsDirty(true);
					this.getView().scheduleArrange();
					break;
	
				case "FontBrush":
				case "Font":
					// Font and font brush changes restyle the labels before the re-arrange. Label
					// sizes are measured again in prepareScale.
					this.getView().updateStyle();
					this.getView().scheduleArrange();
					break;
			}
		}
		
		//#endregion onPropertyChanged
		
		//#region ranges_CollectionChanged
		
		private    void ranges_CollectionChanged( Object sender, NotifyCollectionChangedEventArgs e )
		{
			// If items have been removed from the range collection, we need to make sure we unhook from listening to property change notifications from it.
			if (e.getOldItems() != null)
			{
				// Every item in the collection is cast to XamRadialGaugeRangeImplementation, so
				// any other item type fails with a ClassCastException.
				IEnumerator oldItemsEnumerator = e.getOldItems().getEnumeratorObject();
				while (oldItemsEnumerator.moveNext())
				{
					XamRadialGaugeRangeImplementation oldRange = (XamRadialGaugeRangeImplementation)oldItemsEnumerator.getCurrentObject();
	
					oldRange.setPropertyChanged(Delegate.remove(oldRange.getPropertyChanged(), new PropertyChangedEventHandler()
								{
									public void invoke(Object sender, PropertyChangedEventArgs e)
									{
										range_PropertyChanged(sender, e);
									}
								}));
				}
			}
	
			if (e.getNewItems() != null)
			{
				IEnumerator newItemsEnumerator = e.getNewItems().getEnumeratorObject();
				while (newItemsEnumerator.moveNext())
				{
					XamRadialGaugeRangeImplementation newRange = (XamRadialGaugeRangeImplementation)newItemsEnumerator.getCurrentObject();
	
					// Listen to property changes so we can determine when to re-arrange the gauge.
					newRange.setPropertyChanged(Delegate.combine(newRange.getPropertyChanged(), new PropertyChangedEventHandler()
								{
									public void invoke(Object sender, PropertyChangedEventArgs e)
									{
										range_PropertyChanged(sender, e);
									}
								}));
				}
			}
	
			// Any add, remove or replace re-prepares all ranges, whatever items the event lists.
			this.setIsDirty(true);
			this.getView().scheduleArrange();
		}
		
		//#endregion ranges_CollectionChanged
		//#region range_PropertyChanged
		
		void range_PropertyChanged( Object sender,  PropertyChangedEventArgs e )
		{
			// Any property of any range, whatever its name, triggers a full re-prepare.
			this.setIsDirty(true);
			this.getView().scheduleArrange();
		}
		
		//#endregion range_PropertyChanged
		
		//#endregion PrivateMethods
		
		//#region Non-Public Methods/Properties
		
		private     Size _lastSize = new Size(Double.NaN, Double.NaN);
	
		//#region setViewport
		
		private     Rect _viewport;
		
		/** 
		 * This is a property setter that sets the backing field for the Viewport property from other code.
		 * @param value The value to be set.
		 */
		public  Rect setViewport( Rect value )
		{
			// _viewport must be non-null before the first call, because equals is called on the
			// old value. The constructor assigns Rect.getEmpty() directly for that reason.
			final Rect oldViewport = this._viewport;
			this._viewport = value;
	
			// Assigning an equal viewport does not mark the gauge dirty or schedule an arrange.
			if ( !oldViewport.equals(this._viewport))
			{
				this.onViewportChanged(oldViewport, this._viewport);
			}
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  Rect getViewport()
		{
			return this._viewport;
		}
		
		//#endregion setViewport
	
		//#region onViewportChanged
		
		private    void onViewportChanged( final Rect oldViewport, final Rect newViewport )
		{
			this.setIsDirty(true);
			this.getView().scheduleArrange();
		}
		
		//#endregion onViewportChanged
	
	
		//#region isValid property
		
		protected    boolean isValid( )
		{
			// if any of the value settings are not numbers, return invalid
			if ((Double.isNaN(this.getActualMinimumValue())) || (Double.isNaN(this.getActualMaximumValue())) || (Double.isNaN(this.getValue())))
			{
				return false;
			}
	
			// if the viewport has not yet been set, return invalid
			if (this.getViewport().getIsEmpty())
			{
				return false;
			}
	
			// if we are not ready, return invalid
			if ( !this.getView().ready())
			{
				return false;
			}
	
			return true;
		}
		
		//#endregion isValid property
	
		public  void arrangeGauge()
		{
			// if for some reason things are not okay (the settings, viewport, or view are not ready)
			if ( !this.isValid())
			{
				// An early return leaves IsDirty set. The changes made while the gauge is not
				// valid are therefore prepared on the first arrange after it becomes valid.
				return;
			}
	
	
			// we need to animate to the nextFrame only when no animations are in progress
			if (this.getIsDirty())
			{
				// The gauge uses three RadialGaugeFrame objects. In this class they are only
				// exchanged between the previous, next and current fields and are never re-created
				// after the constructor. The frame that gets refilled is always the one holding
				// the oldest data.
				RadialGaugeFrame previousFrame = this.getPreviousFrame();
	
				if (this.getAnimating())
				{
					if (this.getAnimator().getNeedsFlush())
					{
						this.getAnimator().flush();
					}
	
					// A change can arrive while a transition is running. The frame now on screen
					// (current) then becomes the start of the new transition, so the needle moves
					// on from its in-between position instead of jumping. The old previous frame
					// becomes the scratch buffer for interpolation.
					this.setPreviousFrame(this.getCurrentFrame());
					this.setCurrentFrame(previousFrame);
				}
				else
				{
					// With no transition running, the last target (next) becomes the starting
					// point. The old previous frame is reused as the new target, which the prepare
					// methods below overwrite.
					this.setPreviousFrame(this.getNextFrame());
					this.setNextFrame(previousFrame);
				}
			}
			// Otherwise, we're animating but we're not re-arranging the gauge.
			else if (this.getAnimating())
			{
				// We interpolate the current frame here so that we have the correct visual data if we decide to render it
				// immediately.
				this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());
	
				// If we decided to re-render the view immediately, we'll just render it based on the current frame.  The 
				// animation will then continue on the next arrange to interpolate between its current position and the 
				// next frame's data.
				this.renderBacking(this.getCurrentFrame());
				this.renderNeedle(this.getCurrentFrame());
				this.renderScale(this.getCurrentFrame());
			}
	
			if (this.getIsDirty())
			{
				// Each prepare method writes the next frame's radius multiplier, so the last one
				// called decides it. prepareScale replaces a non-finite multiplier with 1.0, while
				// prepareNeedle and prepareBacking copy the property unchanged. In this order,
				// prepareBacking runs last.
				this.prepareNeedle();
				this.prepareScale();
				this.prepareBacking();
			}
	
			if (this.getIsDirty() && this.getShouldAnimate())
			{
				// startAnimation resets progress to 0, so the interpolation right after it
				// reproduces the previous frame. The first drawn image of a transition is
				// therefore the state it starts from.
				startAnimation();
				this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());
				this.renderBacking(this.getCurrentFrame());
				this.renderNeedle(this.getCurrentFrame());
				this.renderScale(this.getCurrentFrame());
			}
			else if (this.getIsDirty())
			{
				// With TransitionDuration at zero or below, the prepared target is drawn directly
				// and no interpolation happens.
				this.renderBacking(this.getNextFrame());
				this.renderNeedle(this.getNextFrame());
				this.renderScale(this.getNextFrame());
			}
	
			// This is cleared only after a full prepare and render pass, or after the
			// invalid-state early return above has been skipped.
			this.setIsDirty(false);
			this.getView().arrangeComplete();
		}
		
		private    void startAnimation()
		{
			// The field is set directly instead of through setTransitionProgress. Going through
			// the property would re-enter onPropertyChanged and, at 0, draw an interpolated frame
			// too early.
			_transitionProgress = 0;
	
			// Stop any existing animation we have going.
			this.getAnimator().stop();
	
			// Start the animation.
			this.getAnimator().start();
		}
		
		private     boolean getShouldAnimate()
		{
			// Negative durations are treated like zero: no transition.
			if (this.getTransitionDuration() > 0)
			{
				return true;
			}
	
			return false;
		}
		
		private    void renderBacking( RadialGaugeFrame frame )
		{
			final Rect viewport = this.getViewport();
	
			Path backingPath = this.getView().getBackingPath();
			final BackingFrame backingFrame = frame.getBackingFrame();
	
			// The backing uses the frame's radius multiplier, so its size is interpolated along
			// with the rest of the frame.
			final double radius = Math.min(viewport._width / 2, viewport._height / 2) * frame.getRadiusMultiplier();
			final Point center = this.getGaugeCenter();
			final double centerX = center.getX();
			final double centerY = center.getY();
	
			PathGeometry geo = backingFrame.getPathGeometry(radius, centerX, centerY);
	
			backingPath.setData(geo);
			backingPath.setFill(backingFrame.getBrush());
			backingPath.setStroke(backingFrame.getOutline());
			backingPath.setStrokeThickness(backingFrame.getStrokeThickness());
		}
		
		private     List__1<Point> _needleBoundingPoints;
		
		public     boolean needleContainsPoint( Point point )
		{
			// This is null until the first needle render, so hit tests before that report no hit.
			if (_needleBoundingPoints == null)
			{
				return false;
			}
	
			return PolygonUtil.polygonContainsPoint(_needleBoundingPoints, point);
		}
		
		/**
		 * These fields exist so the anonymous RotateTransform builder can read values assigned
		 * after the closure object is created. Plain local variables would have to be effectively
		 * final.
		 */
		class RenderNeedleClosure
		{
			public     double centerX, centerY, angleRad;
		}
		
		private    void renderNeedle(RadialGaugeFrame frame )
		{
			final RenderNeedleClosure closure = new RenderNeedleClosure();
	
			final Rect viewport = this.getViewport();
	
			double needleAngle = frame.getNeedleFrame().getNeedleAngle();
			Brush needleBrush = frame.getNeedleFrame().getNeedleBrush();
			Brush needleOutline = frame.getNeedleFrame().getNeedleOutline();
			double needleStrokeThickness = frame.getNeedleFrame().getNeedleStrokeThickness();
	
			Brush overlayBrush = frame.getNeedleFrame().getCapBrush();
			Brush overlayStroke = frame.getNeedleFrame().getCapOutline();
			double overlayThickness = frame.getNeedleFrame().getCapStrokeThickness();
	
			Path needlePath = this.getView().getNeedlePath();
			Path underlayPath = this.getView().getUnderlayPath();
			Path overlayPath = this.getView().getOverlayPath();
	
			RadialGaugeNeedleFrame needleFrame = frame.getNeedleFrame();
	
			// The radius comes from the frame's multiplier, so it is interpolated with the frame.
			// The center comes from the current CenterX and CenterY properties and changes without
			// a transition.
			final double radius = Math.min(viewport._width / 2, viewport._height / 2) * frame.getRadiusMultiplier();
			final Point center = this.getGaugeCenter();
			closure.centerX = center.getX();
			closure.centerY = center.getY();
	
			PathGeometry geo = needleFrame.getPathGeometry(radius, closure.centerX, closure.centerY);
	
			// the rotate transform takes degrees
			closure.angleRad = needleAngle * 180 / Math.PI;
			needlePath.setData(geo);
	
			// At this point closure.angleRad holds degrees, because RotateTransform takes degrees;
			// an angle of π/2 becomes 90. The rotation is done here around the gauge center rather
			// than in the geometry.
			TransformGroup trans = new TransformGroup();
			trans.getChildren().add(new Object() {
					public RotateTransform invoke() {
	                RotateTransform result = new RotateTransform();
	                result.setCenterX(closure.centerX);
	
	                result.setCenterY(closure.centerY);
	                result.setAngle(closure.angleRad);
	                return result;
					}
				}.invoke());
	
			needlePath.setRenderTransform(trans);
	
			needlePath.setFill(needleBrush);
			needlePath.setStroke(needleOutline);
			needlePath.setStrokeThickness(needleStrokeThickness);
	
			// The pivot underlay and overlay are given no rotate transform here, unlike the needle
			// path.
			underlayPath.setData(needleFrame.getUnderlayPathGeometry(radius, closure.centerX, closure.centerY));
			overlayPath.setData(needleFrame.getOverlayPathGeometry(radius, closure.centerX, closure.centerY));
	
			underlayPath.setFill(overlayBrush);
			underlayPath.setStroke(overlayStroke);
			underlayPath.setStrokeThickness(overlayThickness);
	
			overlayPath.setFill(overlayBrush);
			overlayPath.setStroke(overlayStroke);
			overlayPath.setStrokeThickness(overlayThickness);
	
			// The hit area is the needle's straight body only: a rectangle from the start extent
			// to the end extent, with the needle width. It is built along angle 0 and then
			// rotated. The base, point and pivot features are not included.
			List__1<Point> needleBoundingPoints = new List__1<Point>(new TypeInfo(Point.class));
	
			double cosAngle = Math.cos(needleAngle);
			double sinAngle = Math.sin(needleAngle);
	
			// Only half the width is needed on each side of the axis. With radius 100, start 0,
			// end 0.5 and width 0.1, the corners are (0,5), (50,5), (50,-5) and (0,-5).
			double needleWidth = needleFrame.getNeedleWidth() / 2;
			Point p1 = new Point(needleFrame.getNeedleStartExtent() * radius, needleWidth * radius);
			Point p2 = new Point(needleFrame.getNeedleEndExtent() * radius, needleWidth * radius);
			Point p3 = new Point(needleFrame.getNeedleEndExtent() * radius, -needleWidth * radius);
			Point p4 = new Point(needleFrame.getNeedleStartExtent() * radius, -needleWidth * radius);
	
			// This rotates each corner by needleAngle (radians) around the origin and then moves
			// it to the gauge center. At angle 0 with center (200,150), the example corners become
			// (200,155), (250,155), (250,145) and (200,145).
			p1 = new Point(p1.getX() * cosAngle - p1.getY() * sinAngle + closure.centerX, p1.getY() * cosAngle + p1.getX() * sinAngle + closure.centerY);
			p2 = new Point(p2.getX() * cosAngle - p2.getY() * sinAngle + closure.centerX, p2.getY() * cosAngle + p2.getX() * sinAngle + closure.centerY);
			p3 = new Point(p3.getX() * cosAngle - p3.getY() * sinAngle + closure.centerX, p3.getY() * cosAngle + p3.getX() * sinAngle + closure.centerY);
			p4 = new Point(p4.getX() * cosAngle - p4.getY() * sinAngle + closure.centerX, p4.getY() * cosAngle + p4.getX() * sinAngle + closure.centerY);
	
			needleBoundingPoints.add(p1);
			needleBoundingPoints.add(p2);
			needleBoundingPoints.add(p3);
			needleBoundingPoints.add(p4);
	
			// The list is replaced, not updated in place. needleContainsPoint therefore always
			// sees a complete set of corners from the latest drawn frame, including interpolated
			// ones.
			_needleBoundingPoints = needleBoundingPoints;
		}
		
		private    Point getGaugeCenter( )
		{
			final Rect viewport = this.getViewport();
	
			final double actualCenterX = Double.isNaN(this.getCenterX()) ? 0.5 : this.getCenterX();
			final double actualCenterY = Double.isNaN(this.getCenterY()) ? 0.5 : this.getCenterY();
	
			// A NaN center ratio means the middle, 0.5. With a viewport left of 10 and width 200,
			// the default gives x = 110.
			final double centerX = viewport._left + actualCenterX * viewport._width;
			final double centerY = viewport._top + actualCenterY * viewport._height;
			return new Point(centerX, centerY);
		}
		
		private     double sanitizeNeedleSetting(	final double value )
		{
			// Infinities become NaN here, while NaN passes through unchanged. The needle preparer
			// therefore only receives finite values or NaN.
			if (Double.isInfinite(value))
			{
				return Double.NaN;
			}
	
			return value;
		}
		
		/** 
		 * Prepare the Needle visuals for rendering.
		 */
		private    void prepareNeedle( )
		{
			RadialGaugeFrame frame = this.getNextFrame();
			frame.setRadiusMultiplier(this.getRadiusMultiplier());
	
			final RadialGaugeScaler scaler = this.getScaler();
	
			// if the value is infinite or NaN, use zero
			final double value = sanitizeScaleSettingToDefault(this.getValue(), 0);
	
			// A NaN or infinite Value is drawn at 0. An infinite value also passes isValid, which
			// rejects only NaN.
			final double needleAngle = scaler.scale(value);
	
			RadialGaugeNeedlePreparer needlePreparer = new RadialGaugeNeedlePreparer();
	
			RadialGaugeNeedleParameters p = new RadialGaugeNeedleParameters();
			p.needleShape = this.getNeedleShape();
			p.needleStrokeThickness = this.sanitizeNeedleSetting(this.getNeedleStrokeThickness());
			p.needleBrush = this.getNeedleBrush();
			p.needleOutline = this.getNeedleOutline();
			p.minExtent = this.sanitizeNeedleSetting(this.getNeedleStartExtent());
			p.maxExtent = this.sanitizeNeedleSetting(this.getNeedleEndExtent());
			p.baseFeatureExtent = this.sanitizeNeedleSetting(this.getNeedleBaseFeatureExtent());
			p.baseFeatureWidth = this.sanitizeNeedleSetting(this.getNeedleBaseFeatureWidthRatio());
			p.pointFeatureExtent = this.sanitizeNeedleSetting(this.getNeedlePointFeatureExtent());
			p.pointFeatureWidth = this.sanitizeNeedleSetting(this.getNeedlePointFeatureWidthRatio());
			p.capWidth = this.sanitizeNeedleSetting(this.getNeedlePivotWidthRatio());
			p.capInnerWidth = this.sanitizeNeedleSetting(this.getNeedlePivotInnerWidthRatio());
			p.capFill = this.getNeedlePivotBrush();
			p.capOutline = this.getNeedlePivotOutline();
			p.capShape = this.getNeedlePivotShape();
			p.capStrokeThickness = this.sanitizeNeedleSetting(this.getNeedlePivotStrokeThickness());
			p.minWidth = this.sanitizeNeedleSetting(this.getNeedleStartWidthRatio());
			p.maxWidth = this.sanitizeNeedleSetting(this.getNeedleEndWidthRatio());
	
			needlePreparer.setParameters(p);
			needlePreparer.prepareNeedle(frame.getNeedleFrame());
	
			// The needle angle is set after prepareNeedle has filled the needle frame.
			frame.getNeedleFrame().setNeedleAngle(needleAngle);
		}
		
		/** 
		 * The RadialGaugeFrame that a transition animates from.
		 */
		private     RadialGaugeFrame _previousFrame;
		
		/** 
		 * This is a property setter that sets the backing field for the PreviousFrame property from other code.
		 * @param value The value to be set.
		 */
		protected  RadialGaugeFrame setPreviousFrame( RadialGaugeFrame value )
		{
			this._previousFrame = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		protected  RadialGaugeFrame getPreviousFrame()
		{
			return this._previousFrame;
		}
		
		/** 
		 * Gets or sets the RadialGaugeFrame to draw the next time a drawing occurs.
		 */
		private     RadialGaugeFrame _nextFrame;
		
		/** 
		 * This is a property setter that sets the backing field for the NextFrame property from other code.
		 * @param value The value to be set.
		 */
		protected  RadialGaugeFrame setNextFrame( RadialGaugeFrame value )
		{
			this._nextFrame = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		protected  RadialGaugeFrame getNextFrame()
		{
			return this._nextFrame;
		}
		
		/** 
		 * The RadialGaugeFrame interpolated while a transition is in progress.
		 */
		private     RadialGaugeFrame _currentFrame;
		
		/** 
		 * This is a property setter that sets the backing field for the CurrentFrame property from other code.
		 * @param value The value to be set.
		 */
		protected  RadialGaugeFrame setCurrentFrame( RadialGaugeFrame value )
		{
			this._currentFrame = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		protected  RadialGaugeFrame getCurrentFrame()
		{
			return this._currentFrame;
		}
		
		/**
		 * These hold the pooled elements currently shown. renderScale returns them all to their
		 * pools before each redraw.
		 */
		private     List__1<TextBlock> _displayedLabels = new List__1<TextBlock>(new TypeInfo(TextBlock.class));
		
		private     List__1<Path> _displayedTicks = new List__1<Path>(new TypeInfo(Path.class));
	
		private     List__1<Path> _displayedRanges = new List__1<Path>(new TypeInfo(Path.class));
	
		private     List__1<Path> _displayedMinorTicks = new List__1<Path>(new TypeInfo(Path.class));
		
		//#region renderScale
		
		class RenderScaleClosure
	    {
	        public     double p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y, scaleStartExtent, scaleEndExtent, scaleStartAngle, scaleEndAngle, radius, tickEndX, tickEndY, minorTickEndX, minorTickEndY;
	    }
		
		/** 
		 * Draws the ranges, ticks, and tick labels from the specified RadialGaugeFrame. 
		 * @param frame The frame to draw.
		 */
		private    void renderScale(RadialGaugeFrame frame )
		{
			// Fields of a final closure object can be changed and read inside the anonymous
			// segment builders below. Java does not allow that with plain local variables.
			final RenderScaleClosure closure = new RenderScaleClosure();
	
			final Rect viewport = this.getViewport();
	
			RadialGaugeScaleFrame scaleFrame = frame.getScaleFrame();
	
			double[] labelAngles = scaleFrame.getLabelAngles();
			String[] labelStrings = scaleFrame.getLabels();
			double[] labelXOffsets = scaleFrame.getLabelXOffsets();
			double[] labelYOffsets = scaleFrame.getLabelYOffsets();
			double[] labelWidths = scaleFrame.getLabelWidths();
			double[] labelHeights = scaleFrame.getLabelHeights();
			double labelExtent = scaleFrame.getLabelExtent();
	
			closure.scaleStartExtent = scaleFrame.getScaleStartExtent();
	
			closure.scaleEndExtent = scaleFrame.getScaleEndExtent();
	
			double[] tickAngles = scaleFrame.getTickAngles();
			double[] minorTickAngles = scaleFrame.getMinorTickAngles();
	
			double tickStartExtent = scaleFrame.getTickStartExtent();
			double tickEndExtent = scaleFrame.getTickEndExtent();
	
			closure.scaleStartAngle = scaleFrame.getScaleStartAngle();
			closure.scaleEndAngle = scaleFrame.getScaleEndAngle();
	
			Brush scaleBrush = scaleFrame.getScaleBrush();
			Brush tickBrush = scaleFrame.getTickBrush();
			double tickStrokeThickness = scaleFrame.getTickStrokeThickness();
			Brush minorTickBrush = scaleFrame.getMinorTickBrush();
			double minorTickStartExtent = scaleFrame.getMinorTickStartExtent();
			double minorTickEndExtent = scaleFrame.getMinorTickEndExtent();
			double minorTickStrokeThickness = scaleFrame.getMinorTickStrokeThickness();
	
			Path scalePath = this.getView().getScalePath();
	
	
			double overSweep = scaleFrame.getScaleOversweep();
	
			// The end caps stay radial when ScaleOversweepShape is CIRCULAR, or AUTO with a
			// circular backing. Every other combination squares the caps off to match a
			// non-circular backing.
			boolean isParallelSweep = true;
	
			if ((this.getScaleOversweepShape() == RadialGaugeScaleOversweepShape.CIRCULAR) || (this.getScaleOversweepShape() == RadialGaugeScaleOversweepShape.AUTO && this.getBackingShape() == RadialGaugeBackingShape.CIRCULAR))
				isParallelSweep = false;
	
			closure.radius = Math.min(viewport._width / 2, viewport._height / 2) * frame.getRadiusMultiplier();
	
			final Point center = this.getGaugeCenter();
			final double centerX = center.getX();
			final double centerY = center.getY();
	
			double origStartAngle = closure.scaleStartAngle;
			double origEndAngle = closure.scaleEndAngle;
	
			// The overswept span is compared with 2π just below, so oversweep can turn a nearly
			// closed scale into a full ring. For example, 355° of scale plus 2.8° on each side
			// reaches 360.6°.
			closure.scaleStartAngle -= overSweep;
			closure.scaleEndAngle += overSweep;
	
			double twoPI = 2 * Math.PI;
			boolean doCircle = false;
	
			// if the angle is greater than or equal to 2 pi, set the circle flag indicating that we want to be drawing a circle
			if (closure.scaleEndAngle - closure.scaleStartAngle >= twoPI)
			{
				doCircle = true;
				// A single arc cannot start and end at the same point. The ring is therefore drawn
				// as two half-arcs, from angle 0 to π and back.
				closure.scaleStartAngle = 0;
				closure.scaleEndAngle = Math.PI;
			}
	
			PathGeometry scaleGeometry = new PathGeometry();
	
			PathFigure scaleFigure = new PathFigure();
	
			double startCos = Math.cos(closure.scaleStartAngle);
			double startSin = Math.sin(closure.scaleStartAngle);
			double endCos = Math.cos(closure.scaleEndAngle);
			double endSin = Math.sin(closure.scaleEndAngle);
	
			// Corner naming used throughout: p1 is inner start, p2 outer start, p3 inner end and
			// p4 outer end. Inner points lie at scaleStartExtent * radius and outer points at
			// scaleEndExtent * radius from the center.
			closure.p1x = centerX + (closure.radius * (closure.scaleStartExtent)) * startCos;
			closure.p1y = centerY + (closure.radius * (closure.scaleStartExtent)) * startSin;
			closure.p2x = centerX + (closure.radius * (closure.scaleEndExtent)) * startCos;
			closure.p2y = centerY + (closure.radius * (closure.scaleEndExtent)) * startSin;
			closure.p3x = centerX + (closure.radius * (closure.scaleStartExtent)) * endCos;
			closure.p3y = centerY + (closure.radius * (closure.scaleStartExtent)) * endSin;
			closure.p4x = centerX + (closure.radius * (closure.scaleEndExtent)) * endCos;
			closure.p4y = centerY + (closure.radius * (closure.scaleEndExtent)) * endSin;
	
			// determine if we swept past two pi with the sweep, if we did, draw a full circle
			boolean beforeDoCircle = doCircle;
			// With parallel sweep, the overswept ends are squared off. Each end cap runs parallel
			// to the original radial edge of the scale instead of along the overswept radius. Only
			// the outer corners stay on the overswept angles; the inner corners p1 and p3 are
			// moved below. A zero oversweep or a ring that is already full skips all of this.
			if (overSweep != 0 && doCircle == false && isParallelSweep == true)
			{
				double origStartCos = Math.cos(origStartAngle);
				double origStartSin = Math.sin(origStartAngle);
				double origEndCos = Math.cos(origEndAngle);
				double origEndSin = Math.sin(origEndAngle);
	
				double origp1x = centerX + (closure.radius * (closure.scaleStartExtent)) * origStartCos;
				double origp1y = centerY + (closure.radius * (closure.scaleStartExtent)) * origStartSin;
				double origp2x = centerX + (closure.radius * (closure.scaleEndExtent)) * origStartCos;
				double origp2y = centerY + (closure.radius * (closure.scaleEndExtent)) * origStartSin;
				double origp3x = centerX + (closure.radius * (closure.scaleStartExtent)) * origEndCos;
				double origp3y = centerY + (closure.radius * (closure.scaleStartExtent)) * origEndSin;
				double origp4x = centerX + (closure.radius * (closure.scaleEndExtent)) * origEndCos;
				double origp4y = centerY + (closure.radius * (closure.scaleEndExtent)) * origEndSin;
	
				// This builds a second point on the line through the outer start corner p2 that
				// has the slope of the original start edge. The point is taken at x = centerX, so
				// the two points define a line parallel to that edge.
				double matchingInnerY = closure.p1y;
				double matchingInnerX = closure.p2x;
				// A vertical original edge has no finite slope. The fallback point (p2x, p1y) sits
				// straight above or below p2, which makes the line through p2 vertical too.
				if (origp2x - origp1x != 0)
				{
					matchingInnerX = centerX;
					double slopeStart = (origp2y - origp1y) / (origp2x - origp1x);
	
					matchingInnerY = slopeStart * (centerX - closure.p2x) + closure.p2y;
				}
	
				Point newInnerPoint = new Point(matchingInnerX, matchingInnerY);
	
				// This intersects that line with the inner circle of radius scaleStartExtent *
				// radius. A line crosses a circle in two points, so both are returned and the
				// right one is chosen below.
				Tuple__2<Point, Point> startIntersections = GeometryUtil.getCircleIntersection(newInnerPoint, new Point(closure.p2x, closure.p2y), new Point(centerX, centerY), (closure.radius * (closure.scaleStartExtent)));
	
				double matchingInnerYEnd = closure.p3y;
				double matchingInnerXEnd = closure.p4x;
				if (origp4x - origp3x != 0)
				{
					matchingInnerXEnd = centerX;
					double slopeEnd = (origp4y - origp3y) / (origp4x - origp3x);
	
					matchingInnerYEnd = slopeEnd * (centerX - closure.p4x) + closure.p4y;
				}
	
				Point newInnerPointEnd = new Point(matchingInnerXEnd, matchingInnerYEnd);
	
				Tuple__2<Point, Point> endIntersections = GeometryUtil.getCircleIntersection(newInnerPointEnd, new Point(closure.p4x, closure.p4y), new Point(centerX, centerY), (closure.radius * (closure.scaleStartExtent)));
	
				// A NaN coordinate in any of the four intersection points means a cap line misses
				// the inner circle. No squared cap fits then, so the scale falls back to a full
				// ring.
				if (Double.isNaN(startIntersections.getItem1().getX()) || Double.isNaN(startIntersections.getItem1().getY()) || Double.isNaN(startIntersections.getItem2().getX()) || Double.isNaN(startIntersections.getItem2().getY()) || Double.isNaN(endIntersections.getItem1().getX()) || Double.isNaN(endIntersections.getItem1().getY()) || Double.isNaN(endIntersections.getItem2().getX()) || Double.isNaN(endIntersections.getItem2().getY()))
				{
					closure.scaleStartAngle = 0;
					closure.scaleEndAngle = Math.PI;
					doCircle = true;
				}
				else
				{
					Point p1;
					// Of the two intersections, the one nearer the outer corner p2 is on the same
					// side of the gauge. That point becomes the new inner start corner.
					if (Math.pow((startIntersections.getItem1().getX() - closure.p2x), 2) + Math.pow((startIntersections.getItem1().getY() - closure.p2y), 2) < Math.pow((startIntersections.getItem2().getX() - closure.p2x), 2) + Math.pow((startIntersections.getItem2().getY() - closure.p2y), 2))
					{
						p1 = startIntersections.getItem1();
					}
					else
					{
						p1 = startIntersections.getItem2();
					}
	
					Point p2;
					// This picks the end cap's inner corner the same way, as the intersection
					// nearer the outer end corner p4.
					if (Math.pow((endIntersections.getItem1().getX() - closure.p4x), 2) + Math.pow((endIntersections.getItem1().getY() - closure.p4y), 2) < Math.pow((endIntersections.getItem2().getX() - closure.p4x), 2) + Math.pow((endIntersections.getItem2().getY() - closure.p4y), 2))
					{
						p2 = endIntersections.getItem1();
					}
					else
					{
						p2 = endIntersections.getItem2();
					}
	
					// The end cap's inner corner may be no farther from the outer start corner
					// than the start cap's own inner corner is. In that case the two caps meet or
					// cross, and only a full ring can be drawn.
					if (Math.pow((p2.getX() - closure.p2x), 2) + Math.pow((p2.getY() - closure.p2y), 2) <= Math.pow((p1.getX() - closure.p2x), 2) + Math.pow((p1.getY() - closure.p2y), 2))
					{
						doCircle = true;
						closure.scaleStartAngle = 0;
						closure.scaleEndAngle = Math.PI;
					}
					else
					{
						double angleP1 = GeometryUtil.getAngleTo(new Point(centerX, centerY), p1);
						double angleP2 = GeometryUtil.getAngleTo(new Point(centerX, centerY), p2);
	
						double tempStart = closure.scaleStartAngle;
						double tempEnd = closure.scaleEndAngle;
	
						// The angles are brought down below one full turn before they are compared
						// with getAngleTo results. Only values above 2π are reduced; negative
						// values are left as they are.
						while (tempStart > 2 * Math.PI)
							tempStart -= 2 * Math.PI;
	
						while (tempEnd > 2 * Math.PI)
							tempEnd -= 2 * Math.PI;
	
						// delta1 and delta2 measure how far each moved inner corner lies, in
						// angle, beyond the overswept angle on its side. They widen the effective
						// sweep used by the full-circle test below.
						double delta1 = Math.min(Math.abs(angleP1 - tempStart), Math.abs(2 * Math.PI - angleP1 - tempStart));
	
						double delta2 = Math.min(Math.abs(angleP2 - tempEnd), Math.abs(2 * Math.PI - angleP2 - tempEnd));
	
						// if the angle is greater than or equal to 2 pi, set the circle flag indicating that we want to be drawing a circle
						if (closure.scaleEndAngle - closure.scaleStartAngle + delta1 + delta2 >= twoPI)
						{
							doCircle = true;
							closure.scaleStartAngle = 0;
							closure.scaleEndAngle = Math.PI;
						}
						else
						{
							// The outer corners p2 and p4 stay on the overswept radius lines; only
							// the inner corners are replaced. This gives end caps parallel to the
							// original edges. For example, a vertical start edge leaves a vertical
							// cap.
							closure.p1x = p1.getX();
							closure.p1y = p1.getY();
							closure.p3x = p2.getX();
							closure.p3y = p2.getY();
	
						}
					}
				}
			}
	
			// The ring decision can be made inside the parallel-sweep block, after the corners
			// were computed for the overswept angles. The corners are then recomputed for angles 0
			// and π. When the decision came earlier (beforeDoCircle), they were already computed
			// with those angles.
			if (doCircle && beforeDoCircle == false)
			{
				startCos = Math.cos(closure.scaleStartAngle);
				startSin = Math.sin(closure.scaleStartAngle);
				endCos = Math.cos(closure.scaleEndAngle);
				endSin = Math.sin(closure.scaleEndAngle);
	
				closure.p1x = centerX + (closure.radius * (closure.scaleStartExtent)) * startCos;
				closure.p1y = centerY + (closure.radius * (closure.scaleStartExtent)) * startSin;
				closure.p2x = centerX + (closure.radius * (closure.scaleEndExtent)) * startCos;
				closure.p2y = centerY + (closure.radius * (closure.scaleEndExtent)) * startSin;
				closure.p3x = centerX + (closure.radius * (closure.scaleStartExtent)) * endCos;
				closure.p3y = centerY + (closure.radius * (closure.scaleStartExtent)) * endSin;
				closure.p4x = centerX + (closure.radius * (closure.scaleEndExtent)) * endCos;
				closure.p4y = centerY + (closure.radius * (closure.scaleEndExtent)) * endSin;
			}
	
			if (doCircle == true)
			{
				// The outer circle is one figure traced clockwise as two half-arcs of radius
				// scaleEndExtent * radius. The inner circle is a second figure, so only the band
				// between the two radii forms the scale.
				scaleFigure.setStartPoint(new Point(closure.p2x, closure.p2y));
	
				scaleFigure.getSegments().add(new Object() {
		                public ArcSegment invoke() {
		                    ArcSegment result = new ArcSegment();
							
		                    result.setPoint(new Point(closure.p4x, closure.p4y));
		                    result.setIsLargeArc(false);
		                    result.setSweepDirection(SweepDirection.CLOCKWISE);
		                    result.setSize(new Size((closure.radius * (closure.scaleEndExtent)), (closure.radius * (closure.scaleEndExtent))));
							
		                    return result;
						}
					}.invoke());
	
				scaleFigure.getSegments().add(new Object() {
		                public ArcSegment invoke() {
		                    ArcSegment result = new ArcSegment();
							
		                    result.setPoint(new Point(closure.p2x, closure.p2y));
		                    result.setIsLargeArc(false);
		                    result.setSweepDirection(SweepDirection.CLOCKWISE);
		                    result.setSize(new Size((closure.radius * (closure.scaleEndExtent)), (closure.radius * (closure.scaleEndExtent))));
							
		                    return result;
						}
					}.invoke());
	
				// The inner circle is traced counterclockwise, opposite to the outer one.
				PathFigure innerFigure = new PathFigure();
				innerFigure.setStartPoint(new Point(closure.p1x, closure.p1y));
	
				innerFigure.getSegments().add(new Object() {
		                public ArcSegment invoke() {
		                    ArcSegment result = new ArcSegment();
							
		                    result.setPoint(new Point(closure.p3x, closure.p3y));
		                    result.setIsLargeArc(false);
		                    result.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		                    result.setSize(new Size((closure.radius * (closure.scaleStartExtent)), (closure.radius * (closure.scaleStartExtent))));
							
		                    return result;
						}
					}.invoke());
	
				innerFigure.getSegments().add(new Object() {
		                public ArcSegment invoke() {
		                    ArcSegment result = new ArcSegment();
							
		                    result.setPoint(new Point(closure.p1x, closure.p1y));
		                    result.setIsLargeArc(false);
		                    result.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		                    result.setSize(new Size((closure.radius * (closure.scaleStartExtent)), (closure.radius * (closure.scaleStartExtent))));
							
		                    return result;
						}
					}.invoke());
	
				scaleGeometry.getFigures().add(scaleFigure);
				scaleGeometry.getFigures().add(innerFigure);
			}
			else
			{
				// The open scale is one closed outline. It runs p1, then a line out to p2, the
				// outer arc clockwise to p4, a line in to p3, and the inner arc counterclockwise
				// back to p1.
				scaleFigure.setStartPoint(new Point(closure.p1x, closure.p1y));
	
				scaleFigure.getSegments().add(new Object() {
		                public LineSegment invoke() {
		                    LineSegment result = new LineSegment();
							
		                    result.setPoint(new Point(closure.p2x, closure.p2y));
							
		                    return result;
						}
					}.invoke());
	
				scaleFigure.getSegments().add(new Object() {
		                public ArcSegment invoke() {
		                    ArcSegment result = new ArcSegment();
							
		                    result.setPoint(new Point(closure.p4x, closure.p4y));
		                    // The large-arc flag must follow the span or the arc takes the short
		                    // way round. A span of 3π/2 sets it true; a span of π/2 sets it false.
		                    result.setIsLargeArc(closure.scaleEndAngle - closure.scaleStartAngle > Math.PI);
		                    result.setSweepDirection(SweepDirection.CLOCKWISE);
		                    result.setSize(new Size((closure.radius * (closure.scaleEndExtent)), (closure.radius * (closure.scaleEndExtent))));
							
		                    return result;
						}
					}.invoke());
	
				scaleFigure.getSegments().add(new Object() {
		                public LineSegment invoke() {
		                    LineSegment result = new LineSegment();
							
		                    result.setPoint(new Point(closure.p3x, closure.p3y));
							
		                    return result;
						}
					}.invoke());
	
				scaleFigure.getSegments().add(new Object() {
		                public ArcSegment invoke() {
		                    ArcSegment result = new ArcSegment();
							
		                    result.setPoint(new Point(closure.p1x, closure.p1y));
		                    result.setIsLargeArc(closure.scaleEndAngle - closure.scaleStartAngle > Math.PI);
		                    result.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		                    result.setSize(new Size((closure.radius * (closure.scaleStartExtent)), (closure.radius * (closure.scaleStartExtent))));
							
		                    return result;
						}
					}.invoke());
	
				scaleGeometry.getFigures().add(scaleFigure);
			}
	
			scalePath.setData(scaleGeometry);
			scalePath.setFill(scaleBrush);
	
			StackPool__1<TextBlock> labels = this.getLabels();
	
			// Every element shown last time goes back to the pool before this frame's elements are
			// taken. Afterwards _displayedLabels holds exactly the labels this frame shows.
			// Deactivation is deferred only while this pass runs.
			labels.setDeferDisactivate(true);
			for (int i = 0; i < this._displayedLabels.getCount(); i++)
			{
				labels.push(this._displayedLabels.inner[i]);
			}
			this._displayedLabels.clear();
	
			Brush fontBrush = scaleFrame.getFontBrush();
	
			for (int labelIndex= 0; labelIndex < labelAngles.length; labelIndex++)
			{
				// Each label anchor lies at labelExtent * radius along its angle. With radius 100,
				// extent 0.65 and angle 0, it is 65 to the right of the center.
				double lx = centerX + (closure.radius * labelExtent) * Math.cos(labelAngles[labelIndex]);
				double ly = centerY + (closure.radius * labelExtent) * Math.sin(labelAngles[labelIndex]);
	
				TextBlock tb = labels.pop();
	
				tb.setText(labelStrings[labelIndex]);
	
				this.getView().setTextBrush(tb, fontBrush);
	
				double labelWidth = labelWidths[labelIndex];
	
				double labelHeight = labelHeights[labelIndex];
	
				double xOffset = labelXOffsets[labelIndex];
				double yOffset = labelYOffsets[labelIndex];
	
				// The offsets from prepareScale, or from AlignLabel, are added to the anchor. The
				// view receives the position of the label itself, not the anchor.
				this.getView().positionLabel(tb, lx + xOffset, ly + yOffset);
	
				this._displayedLabels.add(tb);
			}
			labels.setDeferDisactivate(false);
	
	
			StackPool__1<Path> ticks = this.getTicks();
	
			// Ticks are pushed back in list order, so they are popped in reverse order. That does
			// not matter, because each popped tick gets new data, stroke and thickness.
			ticks.setDeferDisactivate(true);
			for (int i = 0; i < this._displayedTicks.getCount(); i++)
			{
				ticks.push(this._displayedTicks.inner[i]);
			}
			this._displayedTicks.clear();
	
			for (int tickIndex= 0; tickIndex < tickAngles.length; tickIndex++)
			{
				final double tickStartX = centerX + (closure.radius * tickStartExtent) * Math.cos(tickAngles[tickIndex]);
				final double tickStartY = centerY + (closure.radius * tickStartExtent) * Math.sin(tickAngles[tickIndex]);
				closure.tickEndX = centerX + (closure.radius * tickEndExtent) * Math.cos(tickAngles[tickIndex]);
				closure.tickEndY = centerY + (closure.radius * tickEndExtent) * Math.sin(tickAngles[tickIndex]);
	
				Path tick = ticks.pop();
	
				PathGeometry tickGeometry = new PathGeometry();
	
				PathFigure tickFigure = new PathFigure();
	
				tickFigure.setStartPoint(new Point(tickStartX, tickStartY));
	
				tickFigure.getSegments().add(new Object() {
		                public LineSegment invoke() {
		                    LineSegment result = new LineSegment();
							
		                    result.setPoint(new Point(closure.tickEndX, closure.tickEndY));
							
		                    return result;
						}
					}.invoke());
	
				tickGeometry.getFigures().add(tickFigure);
	
				tick.setData(tickGeometry);
				tick.setStroke(tickBrush);
				tick.setStrokeThickness(tickStrokeThickness);
	
				this._displayedTicks.add(tick);
			}
			ticks.setDeferDisactivate(false);
	
	
			StackPool__1<Path> minorTicks = this.getMinorTicks();
	
			minorTicks.setDeferDisactivate(true);
			for (int i = 0; i < this._displayedMinorTicks.getCount(); i++)
			{
				minorTicks.push(this._displayedMinorTicks.inner[i]);
			}
			this._displayedMinorTicks.clear();
	
			for (int minorTickIndex= 0; minorTickIndex < minorTickAngles.length; minorTickIndex++)
			{
				final double minorTickStartX = centerX + (closure.radius * (minorTickStartExtent)) * Math.cos(minorTickAngles[minorTickIndex]);
				final double minorTickStartY = centerY + (closure.radius * (minorTickStartExtent)) * Math.sin(minorTickAngles[minorTickIndex]);
				closure.minorTickEndX = centerX + (closure.radius * (minorTickEndExtent)) * Math.cos(minorTickAngles[minorTickIndex]);
				closure.minorTickEndY = centerY + (closure.radius * (minorTickEndExtent)) * Math.sin(minorTickAngles[minorTickIndex]);
	
				Path minorTick = minorTicks.pop();
	
				PathGeometry minorTickGeometry = new PathGeometry();
	
				PathFigure minorTickFigure = new PathFigure();
	
				minorTickFigure.setStartPoint(new Point(minorTickStartX, minorTickStartY));
	
				minorTickFigure.getSegments().add(new Object() {
		                public LineSegment invoke() {
		                    LineSegment result = new LineSegment();
							
		                    result.setPoint(new Point(closure.minorTickEndX, closure.minorTickEndY));
							
		                    return result;
						}
					}.invoke());
	
				minorTickGeometry.getFigures().add(minorTickFigure);
	
				minorTick.setData(minorTickGeometry);
				minorTick.setStroke(minorTickBrush);
				minorTick.setStrokeThickness(minorTickStrokeThickness);
	
				this._displayedMinorTicks.add(minorTick);
			}
			minorTicks.setDeferDisactivate(false);
	
			StackPool__1<Path> ranges = this.getRangeShapes();
	
			ranges.setDeferDisactivate(true);
			// Note, we're enumerating through this list in reverse order and then pushing the paths onto the stack and then when we pop
			// them off the gauge, they'll be in the correct order.
			for (int i = this._displayedRanges.getCount() - 1; i >= 0; i--)
			{
				ranges.push(this._displayedRanges.inner[i]);
			}
			this._displayedRanges.clear();
	
			// The loop pops one range path per range frame, in the same order as the Ranges
			// collection, because of the reverse push above.
			for (int rangeIndex= 0; rangeIndex < scaleFrame.getRanges().getCount(); rangeIndex++)
			{
				RadialGaugeRangeFrame range = scaleFrame.getRanges().inner[rangeIndex];
				Path currRange = ranges.pop();
	
				currRange.setData(range.getPathGeometry(closure.radius, centerX, centerY));
				currRange.setFill(range.brush);
				currRange.setStroke(range.outline);
				currRange.setStrokeThickness(range.strokeThickness);
	
				this._displayedRanges.add(currRange);
			}
	
			// The view receives the displayed range paths in collection order to set their drawing
			// order.
			this.getView().setRangeRenderOrder(this._displayedRanges);
	
			ranges.setDeferDisactivate(false);
		}
		
		//#endregion renderScale
	
		//#region valueCloseEnough
		
		/** 
		 * Returns true if the two values are within one 10,000th of the given interval.
		 */
		private     boolean valueCloseEnough( final double val1, final double val2, final double interval )
		{
			// The tolerance is one ten-thousandth of the interval rather than a fixed value
			// because as values become larger, the floating point inaccuracy grows and 
			// this mean we need to deal with wider spreads.
			double delta = interval / 10000;
	
			// A NaN interval would make every comparison false, so a fixed tolerance of 0.00001 is
			// used instead.
			if (Double.isNaN(delta))
				delta = 0.00001;
	
			// With an interval of 10 the tolerance is 0.001, so 99.9995 counts as 100. A zero or
			// negative interval gives a tolerance no difference can beat.
			double diff = Math.abs(val1 - val2);
	
			if (diff < delta)
				return true;
			else
				return false;
		}
		
		//#endregion valueCloseEnough
		
		//#region sanitizeScaleSetting
		
		private     double sanitizeScaleSetting(final double value)
		{
			// Infinities become NaN, so callers only have to test for NaN before applying their
			// default.
			if (Double.isInfinite(value))
			{
				return Double.NaN;
			}
			return value;
		}
		
		private     double sanitizeScaleSettingToDefault(final double value, double defaultValue)
		{
			// Both NaN and infinities are replaced by the caller's default.
			if (Double.isInfinite(value) || Double.isNaN(value))
			{
				return defaultValue;
			}
			return value;
		}
		
		//#endregion sanitizeScaleSetting
	
		//#region prepareScale
		
		class PrepareScaleClosure
	    {
			/**
			 * This field lets the anonymous TextBlock builder read the label text assigned in the
			 * loop.
			 */
			public     String label;
	    }
		
		/** 
		 * Executed during the Arrange cycle.  Prepares the RadialGaugeFrame for painting during
		 * sequential renders.
		 */
		private    void prepareScale( )
		{
			final PrepareScaleClosure closure = new PrepareScaleClosure();
	
			RadialGaugeFrame frame = this.getNextFrame();
	
			// Take the radius multiplier setting and apply it to the frame;
			frame.setRadiusMultiplier(sanitizeScaleSetting(this.getRadiusMultiplier()));
			// A non-finite multiplier would make every radius non-finite, so 1.0 is used.
			if (Double.isNaN(frame.getRadiusMultiplier()))
				frame.setRadiusMultiplier(1.0);
	
			final RadialGaugeScaler scaler = this.getScaler();
	
			// Get our scale settings.
	
			double interval = sanitizeScaleSetting(this.getInterval());
			double labelInterval = sanitizeScaleSetting(this.getLabelInterval());
			double minorTickCount = sanitizeScaleSetting(this.getMinorTickCount());
	
			// With MinimumValue 0 and MaximumValue 100 the default interval is 10. Equal minimum
			// and maximum give 0, which the loops below handle.
			if (Double.isNaN(interval))
			{
				// default to breaking the range into 10ths
				interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10;
			}
	
			// An unset LabelInterval labels every major tick.
			if (Double.isNaN(labelInterval))
			{
				labelInterval = interval;
			}
	
			// The same default as the MinorTickCount property is used when the value is
			// non-finite.
			if (Double.isNaN(minorTickCount))
			{
				minorTickCount = 3;
			}
	
			// Then build our collection of label values.
			List__1<Tuple__2<Double, Double>> labels = new List__1<Tuple__2<Double, Double>>(new TypeInfo(Tuple__2.class, new TypeInfo[0]));
	
			// If (based on the specified angles and the sweep direction), the end of the gauge is equal to the beginning
			// or overlaps the beginning, we omit a label to avoid having a duplicate.
			double checkStartAngle = scaler.getStartAngle();
			double checkEndAngle = scaler.getEndAngle();
			// The angles are reduced below 2π before they are compared. For example, a start of 0
			// and an end of 2π both become 0 and count as duplicates. Only values of 2π or more
			// are reduced.
			while (checkStartAngle >= 2 * Math.PI)
				checkStartAngle -= 2 * Math.PI;
	
			while (checkEndAngle >= 2 * Math.PI)
				checkEndAngle -= 2 * Math.PI;
	
			// A tolerance of 0.0001 radians absorbs rounding from the degree-to-radian conversion
			// inside the scaler.
			boolean hasDuplicates = Math.abs(checkEndAngle - checkStartAngle) < 0.0001;
	
			boolean omitFirst = (this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMITFIRST) || (this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMITBOTH);
			boolean omitLast = (this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMITLAST) || (this.getDuplicateLabelOmissionStrategy() == RadialGaugeDuplicateLabelOmissionStrategy.OMITBOTH);
	
			// Labels run from the actual minimum in steps of labelInterval. The valueCloseEnough
			// test keeps the last label despite accumulated rounding. For example, ten steps of
			// 0.1 from 0 reach 0.9999999999999999, and that still counts as the end value 1.
			for (double i = this.getActualMinimumValue(); i <= this.getActualMaximumValue() || this.valueCloseEnough(i, this.getActualMaximumValue(), labelInterval); i += labelInterval)
			{
				// While building, omit the first label, if we have duplicates and when i is close enough to minimum since that would be a duplicate.
				if (hasDuplicates && this.valueCloseEnough(i, this.getActualMinimumValue(), labelInterval) && omitFirst)
					continue;
	
				// While building, omit the last label, if we have duplicates and when i is close enough to maximum since that would be a duplicate.
				if (hasDuplicates && this.valueCloseEnough(i, this.getActualMaximumValue(), labelInterval) && omitLast)
					continue;
	
				labels.add(new Tuple__2<Double, Double>(new TypeInfo(Double.class), new TypeInfo(Double.class), i, scaler.scale(i)));
	
				// A zero or negative interval would never reach the maximum, so exactly one label
				// is produced. Zero happens when the minimum equals the maximum and no Interval is set.
				if (labelInterval <= 0)
					break;
			}
	
			DoubleList ticks = new DoubleList();
			DoubleList minorTicks = new DoubleList();
	
			// The ticks follow the same stepping as the labels but use interval, not
			// labelInterval. Ticks are never omitted when the ends coincide; only labels are.
			for (double tickValue = this.getActualMinimumValue(); tickValue <= this.getActualMaximumValue() || this.valueCloseEnough(tickValue, this.getActualMaximumValue(), interval); tickValue = tickValue + interval)
			{
				ticks.add(scaler.scale(tickValue));
	
				// minorTickCount is a double, so a fractional count rounds up in this loop. A
				// count of 2.5 gives three minor ticks per major interval.
				for (int j = 0; j < minorTickCount; j++)
				{
					// Minor ticks split each major interval into minorTickCount + 1 equal parts.
					// An interval of 10 with a count of 3 puts them at +2.5, +5 and +7.5.
					double val = (interval / (minorTickCount + 1)) * (j + 1);
	
					// Minor ticks past the actual maximum are dropped. The last major tick
					// therefore gets no trailing minor ticks, and a negative interval gets none
					// before the minimum.
					if (val + tickValue > this.getActualMaximumValue() || val + tickValue < this.getActualMinimumValue())
						continue;
	
					minorTicks.add(scaler.scale(val + tickValue));
				}
	
				// This guards a zero or negative interval the same way as the label loop: one tick, then stop.
				if (interval <= 0)
					break;
			}
	
			// The six label arrays are reallocated together, and only when the label count
			// changes. Otherwise they are reused, and every entry is overwritten in the loop
			// below.
			if (frame.getScaleFrame().getLabelAngles().length != labels.getCount())
			{
				frame.getScaleFrame().setLabelAngles(new double[labels.getCount()]);
				frame.getScaleFrame().setLabels(new String[labels.getCount()]);
				frame.getScaleFrame().setLabelWidths(new double[labels.getCount()]);
				frame.getScaleFrame().setLabelHeights(new double[labels.getCount()]);
				frame.getScaleFrame().setLabelXOffsets(new double[labels.getCount()]);
				frame.getScaleFrame().setLabelYOffsets(new double[labels.getCount()]);
			}
	
			// The tick and minor tick arrays are reallocated together whenever either count
			// changes, for the same reason as the label arrays.
			if (frame.getScaleFrame().getTickAngles().length != ticks.getCount() || frame.getScaleFrame().getMinorTickAngles().length != minorTicks.getCount())
			{
				frame.getScaleFrame().setTickAngles(new double[ticks.getCount()]);
				frame.getScaleFrame().setMinorTickAngles(new double[minorTicks.getCount()]);
			}
	
			// One args instance, and one alignArgs instance, is reused for every label. A handler
			// that keeps a reference will see the values of later labels.
			FormatRadialGaugeLabelEventArgs args = new FormatRadialGaugeLabelEventArgs();
			args.startAngle = this.getScaler().getStartAngle();
			args.endAngle = this.getScaler().getEndAngle();
			args.actualMinimumValue = this.getActualMinimumValue();
			args.actualMaximumValue = this.getActualMaximumValue();
	
			AlignRadialGaugeLabelEventArgs alignArgs = new AlignRadialGaugeLabelEventArgs();
			alignArgs.startAngle = args.startAngle;
			alignArgs.endAngle = args.endAngle;
			alignArgs.actualMinimumValue = args.actualMinimumValue;
			alignArgs.actualMaximumValue = args.actualMaximumValue;
	
			for (int labelIndex= 0; labelIndex < labels.getCount(); labelIndex++)
			{
				args.angle = (Double) ((Tuple__2[])labels.inner)[labelIndex].getItem2();
	
				alignArgs.angle = args.angle;
	
				// make sure that we record the angle regardless of whether or not the label gets shown (may not be shown if it overlaps another label)
				frame.getScaleFrame().getLabelAngles()[labelIndex] = (Double) ((Tuple__2[])labels.inner)[labelIndex].getItem2();
	
				double value = (double)((Tuple__2[])labels.inner)[labelIndex].getItem1();
	
				args.value = value;
				// The default text is the value rounded to two decimals, for example 33.3333
				// becomes "33.33". FormatLabel may replace it.
				args.label = NumberUtil.doubleToString(Math.round(value * 100) / 100.0);
	
				if (null != this.getFormatLabel())
					this.getFormatLabel().invoke(this, args);
	
				alignArgs.value = args.value;
				alignArgs.label = args.label;
	
				closure.label = args.label;
				// A throwaway TextBlock is measured here rather than a pooled one. Pooled blocks
				// are only taken during rendering.
				Size size = this.getView().getLabelSize(new Object() {
				            public TextBlock invoke() {
				                TextBlock result = new TextBlock();
								
				                result.setText(closure.label);
								
				                return result;
							}
						}.invoke());
	
				alignArgs.width = size.getWidth();
				alignArgs.height = size.getHeight();
				// These default offsets center the label on its anchor point. A 40×20 label is
				// shifted by -20 and -10.
				alignArgs.offsetX = -1 * (size.getWidth() / 2.0);
				alignArgs.offsetY = -1 * (size.getHeight() / 2.0);
	
				if (null != this.getAlignLabel())
					this.getAlignLabel().invoke(this, alignArgs);
	
				frame.getScaleFrame().getLabelWidths()[labelIndex] = alignArgs.width;
				frame.getScaleFrame().getLabelHeights()[labelIndex] = alignArgs.height;
				frame.getScaleFrame().getLabelXOffsets()[labelIndex] = alignArgs.offsetX;
				frame.getScaleFrame().getLabelYOffsets()[labelIndex] = alignArgs.offsetY;
				// The stored text comes from alignArgs. An AlignLabel handler that changes the
				// label therefore overrides FormatLabel.
				frame.getScaleFrame().getLabels()[labelIndex] = alignArgs.label;
			}
	
			for (int tickIndex= 0; tickIndex < ticks.getCount(); tickIndex++)
			{
				frame.getScaleFrame().getTickAngles()[tickIndex] = ticks.inner[tickIndex];
			}
	
			for (int minorTickIndex= 0; minorTickIndex < minorTicks.getCount(); minorTickIndex++)
			{
				frame.getScaleFrame().getMinorTickAngles()[minorTickIndex] = minorTicks.inner[minorTickIndex];
			}
	
			frame.getScaleFrame().setScaleStartExtent(sanitizeScaleSettingToDefault(this.getScaleStartExtent(), ScaleStartExtentDefaultValue));
			frame.getScaleFrame().setScaleEndExtent(sanitizeScaleSettingToDefault(this.getScaleEndExtent(), ScaleEndExtentDefaultValue));
			frame.getScaleFrame().setLabelExtent(sanitizeScaleSettingToDefault(this.getLabelExtent(), LabelExtentDefaultValue));
			frame.getScaleFrame().setTickStartExtent(sanitizeScaleSettingToDefault(this.getTickStartExtent(), TickStartExtentDefaultValue));
			frame.getScaleFrame().setTickEndExtent(sanitizeScaleSettingToDefault(this.getTickEndExtent(), TickEndExtentDefaultValue));
			frame.getScaleFrame().setMinorTickStartExtent(sanitizeScaleSettingToDefault(this.getMinorTickStartExtent(), MinorTickStartExtentDefaultValue));
			frame.getScaleFrame().setMinorTickEndExtent(sanitizeScaleSettingToDefault(this.getMinorTickEndExtent(), MinorTickEndExtentDefaultValue));
			frame.getScaleFrame().setScaleStartAngle(scaler.getStartAngle());
			frame.getScaleFrame().setScaleEndAngle(scaler.getEndAngle());
	
			double scaleOverSweep = this.getScaleOversweep();
	
			// Oversweep is set in degrees and stored in radians. The default 2.8° becomes about
			// 0.0489 radians, and negative values are clamped to 0.
			if (Double.isNaN(scaleOverSweep))
			   scaleOverSweep = ScaleOversweepDefaultValue;
	
			// Sweep from degrees to radians
			scaleOverSweep = scaleOverSweep * Math.PI / 180;
	
			if (scaleOverSweep < 0)
				scaleOverSweep = 0;
	
			frame.getScaleFrame().setScaleOversweep(scaleOverSweep);
	
			frame.getScaleFrame().setTickBrush(this.getTickBrush());
			frame.getScaleFrame().setFontBrush(this.getFontBrush());
			frame.getScaleFrame().setMinorTickBrush(this.getMinorTickBrush());
	
			frame.getScaleFrame().setScaleBrush(this.getScaleBrush());
	
			frame.getScaleFrame().setTickStrokeThickness(sanitizeScaleSetting(this.getTickStrokeThickness()));
			frame.getScaleFrame().setMinorTickStrokeThickness(sanitizeScaleSetting(this.getMinorTickStrokeThickness()));
	
			// Apply default stroke thickness values if none were specified.
			if (Double.isNaN(frame.getScaleFrame().getTickStrokeThickness()))
				frame.getScaleFrame().setTickStrokeThickness(3);
	
			if (Double.isNaN(frame.getScaleFrame().getMinorTickStrokeThickness()))
				frame.getScaleFrame().setMinorTickStrokeThickness(2);
	
			// Range frames are rebuilt from scratch on every prepare, so removed ranges disappear
			// from the next frame.
			frame.getScaleFrame().getRanges().clear();
			for (int rangeIndex= 0; rangeIndex < this.getRanges().getCount(); rangeIndex++)
			{
				XamRadialGaugeRangeImplementation range = this.getRanges().inner[rangeIndex];
	
				// Math.min and Math.max order the ends, so a range from 80 to 20 covers 20 to 80.
				// Either is NaN if an end is NaN, and sanitizeScaleSetting turns infinities into
				// NaN, so the next check skips such ranges.
				double startValue = sanitizeScaleSetting(Math.min(range.getStartValue(), range.getEndValue()));
				double endValue = sanitizeScaleSetting(Math.max(range.getStartValue(), range.getEndValue()));
	
				if (Double.isNaN(startValue) || Double.isNaN(endValue))
					continue;
	
				double startAngle = scaler.scale(startValue);
				double endAngle = scaler.scale(endValue);
	
				Tuple__2<Double, Double> res = RadialGaugeScaler.normalizeAngles(startAngle, endAngle, this.getScaleSweepDirection());
	
				startAngle = res.getItem1();
				endAngle = res.getItem2();
	
				RadialGaugeRangeFrame f = new RadialGaugeRangeFrame();
				f.startAngle = startAngle;
				f.endAngle = endAngle;
				// A range's own brush wins over the collection. Otherwise brushes are taken by
				// index with wrap-around: with three RangeBrushes, the fourth range gets the first
				// brush.
				f.brush = (range.getBrush() != null ? range.getBrush() : getBrushByIndex(rangeIndex, this.getRangeBrushes()));
				f.outline = (range.getOutline() != null ? range.getOutline() : getBrushByIndex(rangeIndex, this.getRangeOutlines()));
				f.strokeThickness = sanitizeScaleSetting(range.getStrokeThickness());
	
				// Extents left unset on a range fall back to the scale band. The inner edge uses
				// ScaleStartExtent and the outer edge ScaleEndExtent.
				f.startInnerExtent = sanitizeScaleSetting(range.getInnerStartExtent());
				if (Double.isNaN(f.startInnerExtent))
					f.startInnerExtent = this.getScaleStartExtent();
	
				f.endInnerExtent = sanitizeScaleSetting(range.getInnerEndExtent());
				if (Double.isNaN(f.endInnerExtent))
					f.endInnerExtent = this.getScaleStartExtent();
	
				f.startOuterExtent = sanitizeScaleSetting(range.getOuterStartExtent());
	
				if (Double.isNaN(f.startOuterExtent))
					f.startOuterExtent = this.getScaleEndExtent();
	
				f.endOuterExtent = sanitizeScaleSetting(range.getOuterEndExtent());
				if (Double.isNaN(f.endOuterExtent))
					f.endOuterExtent = this.getScaleEndExtent();
	
				// A counterclockwise sweep exchanges the start and end extents. The angles from
				// normalizeAngles are used unchanged, so only the extents are swapped here.
				if (this.getScaleSweepDirection() == SweepDirection.COUNTERCLOCKWISE)
				{
					double swap = f.startInnerExtent;
					f.startInnerExtent = f.endInnerExtent;
					f.endInnerExtent = swap;
	
					swap = f.startOuterExtent;
					f.startOuterExtent = f.endOuterExtent;
					f.endOuterExtent = swap;
				}
	
				frame.getScaleFrame().getRanges().add(f);
			}
		}
		
		//#endregion prepareScale
	
		//#region prepareBacking
		
		private    void prepareBacking( )
		{
			RadialGaugeFrame frame = this.getNextFrame();
	
			frame.setRadiusMultiplier(this.getRadiusMultiplier());
	
			BackingFrame f = frame.getBackingFrame();
			Brush brush = this.getBackingBrush();
			Brush outline = this.getBackingOutline();
			double thickness = this.getBackingStrokeThickness();
			RadialGaugeBackingShape shape = this.getBackingShape();
			double backingOuterExtent = this.getBackingOuterExtent();
			double backingInnerExtent = this.getBackingInnerExtent();
	
			// Non-finite extents and corner radius fall back to the ...DefaultValue constants
			// 0.12, 0.82 and 4.0.
			if (Double.isInfinite(backingInnerExtent) || Double.isNaN(backingInnerExtent))
				backingInnerExtent = BackingInnerExtentDefaultValue;
	
			if (Double.isInfinite(backingOuterExtent) || Double.isNaN(backingOuterExtent))
				backingOuterExtent = BackingOuterExtentDefaultValue;
	
			double backingCornerRadius = this.getBackingCornerRadius();
	
			if (Double.isInfinite(backingCornerRadius) || Double.isNaN(backingCornerRadius))
				backingCornerRadius = BackingCornerRadiusDefaultValue;
	
			// Reversed extents are exchanged, so an inner extent of 0.9 with an outer extent of
			// 0.5 becomes 0.5 to 0.9.
			if (backingInnerExtent > backingOuterExtent)
			{
				double swap = backingOuterExtent;
				backingOuterExtent = backingInnerExtent;
				backingInnerExtent = swap;
			}
	
			RadialGaugeScaler scaler = this.getScaler();
			double scaleStartAngle = scaler.getStartAngle();
			double scaleEndAngle = scaler.getEndAngle();
	
			f.setBrush(brush);
			f.setOutline(outline);
			f.setStrokeThickness(thickness);
	
			// A circular backing ignores the scale angles and oversweep. Only the outer extent
			// describes it, with zero angles and inner extent.
			if (shape == RadialGaugeBackingShape.CIRCULAR)
			{
				f.setCornerRadius(0);
				f.setStartAngle(0);
				f.setEndAngle(0);
				f.setInnerExtent(0);
				f.setOuterExtent(this.getBackingOuterExtent());
			}
			else
			{
				f.setCornerRadius(backingCornerRadius);
	
				// Sweep from degrees to radians
				double sweepDelta = this.getBackingOversweep() * Math.PI / 180;
	
				// Oversweep is set in degrees and stored in radians, clamped at 0. The default of
				// 3° is about 0.0524 radians.
				if (sweepDelta < 0)
					sweepDelta = 0;
	
				// if the oversweep would close the gap between the ends, draw a full circle instead
				if (2 * Math.PI - (scaleEndAngle - scaleStartAngle) < sweepDelta)
				{
					// Here the oversweep exceeds the gap left by the scale, so the backing becomes
					// a closed ring. For a 270° scale the gap is about 1.571 radians, and 3° of
					// oversweep is far from closing it.
					f.setOversweep(0.0);
					f.setCornerRadius(0);
					f.setStartAngle(0);
					f.setEndAngle(0);
					f.setInnerExtent(0);
					f.setOuterExtent(backingOuterExtent);
				}
				else
				{
					f.setOversweep(sweepDelta);
					f.setStartAngle(scaleStartAngle);
					f.setEndAngle(scaleEndAngle);
					f.setCornerRadius(backingCornerRadius);
					f.setInnerExtent(backingInnerExtent);
					f.setOuterExtent(backingOuterExtent);
				}
			}
		}
		
		//#endregion prepareBacking
	
		//#region GetAnimating
		
		public     boolean getAnimating()
		{
			// This reports true while the animator is running, including the last tick before
			// TransitionProgress reaches 1.
			return this.getAnimator().animationActive();
		}
		
		//#endregion GetAnimating
	
		//#region transitionProgress property
		
		private     double _transitionProgress = 0.0;
		
		public  static final String TransitionProgressPropertyName = "TransitionProgress";
		
		public  double setTransitionProgress( final double value )
		{
			final double oldValue = _transitionProgress;
			_transitionProgress = value;
			// This runs on every call, even with an unchanged value. Each animator tick therefore
			// either draws a frame or finishes the transition.
			this.onPropertyChanged(TransitionProgressPropertyName, oldValue, _transitionProgress);
			return value;
		}
		
		public  double getTransitionProgress()
		{
			return _transitionProgress;
		}
		
		//#endregion transitionProgress property
	
	
		//#region Properties:  TicksFactory
		
		private     StackPool__1<Path> _ticks;
		
		/** 
		 * This is a property setter that sets the backing field for the Ticks property from other code.
		 * @param value The value to be set.
		 */
		public  StackPool__1<Path> setTicks( StackPool__1<Path> value )
		{
			this._ticks = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  StackPool__1<Path> getTicks()
		{
			return this._ticks;
		}
		
		private     StackPool__1<Path> _minorTicks;
		
		/** 
		 * This is a property setter that sets the backing field for the MinorTicks property from other code.
		 * @param value The value to be set.
		 */
		public  StackPool__1<Path> setMinorTicks( StackPool__1<Path> value )
		{
			this._minorTicks = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  StackPool__1<Path> getMinorTicks()
		{
			return this._minorTicks;
		}
		
		private     StackPool__1<TextBlock> _labels;
		
		/** 
		 * This is a property setter that sets the backing field for the Labels property from other code.
		 * @param value The value to be set.
		 */
		public  StackPool__1<TextBlock> setLabels( StackPool__1<TextBlock> value )
		{
			this._labels = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  StackPool__1<TextBlock> getLabels()
		{
			return this._labels;
		}
		
		private     StackPool__1<Path> _rangeShapes;
		
		/** 
		 * This is a property setter that sets the backing field for the RangeShapes property from other code.
		 * @param value The value to be set.
		 */
		public  StackPool__1<Path> setRangeShapes( StackPool__1<Path> value )
		{
			this._rangeShapes = value;
			return value;
		}
		
		/** 
		 * Method to return the value of the property. Derived view can override to provide a different value.
		 */
		public  StackPool__1<Path> getRangeShapes()
		{
			return this._rangeShapes;
		}
		
		//#endregion Properties:  TicksFactory
		
		//#endregion Non-Public Methods/Properties
	
		//#region Non-Control properties
	
		//#region provideContainer
		
		public     void provideContainer(Object container)
		{
			this.getView().onContainerProvided(container);
		}
		
		//#endregion provideContainer
	
		//#region containerResized
		
		public     void containerResized()
		{
			this.getView().onContainerResized();
		}
		
		//#endregion containerResized
	
		//#region flush
		
		public     void flush()
		{
			this.getView().flush();
		}
		
		//#endregion flush
	
		//#endregion Non-Control properties
	
		//#region Non-Public Developer APIs
	
	
		//#region exportVisualData
	
		public     GaugeVisualData exportVisualData()
		{
			// The lists start empty, and the view fills them from the shapes it currently shows.
			GaugeVisualData gaugeVisualData = new GaugeVisualData();
	
			gaugeVisualData.setViewport(this.getViewport());
	
			gaugeVisualData.setScaleLabels(new ScaleLabelVisualDataList());
			gaugeVisualData.setScaleTickmarks(new ScaleTickmarkVisualDataList());
			gaugeVisualData.setRanges(new RangeVisualDataList());
			gaugeVisualData.setNeedle(new NeedleVisualData());
	
			this.getView().exportViewShapes(gaugeVisualData);
	
			return gaugeVisualData;
		}
		
		//#endregion exportVisualData
	
	
		//#endregion Non-Public Developer APIs
	}
