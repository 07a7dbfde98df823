package com.lorvotor.controls.gauges;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushCollection;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.DoubleAnimator;
import com.lorvotor.GetPointsSettings;
import com.lorvotor.NumberUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.PolygonUtil;
import com.lorvotor.StackPool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.gauges.visualdata.LinearGaugeVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphRangeVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphRangeVisualDataList;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleLabelVisualDataList;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleTickmarkVisualDataList;
import com.lorvotor.controls.gauges.visualdata.LinearGraphToolTipVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearNeedleVisualData;
import com.lorvotor.controls.gauges.visualdata.ToolTipItemVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.INotifyCollectionChanged;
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
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 * A linear gauge implementation.
*/
public class XamLinearGaugeImplementation extends Control  {
	
	// region Internal Properties
	
	/** 
	 * A private member for the _view property.
	*/
	private com.lorvotor.controls.gauges.XamLinearGaugeView _view;
	
	// endregion
	
	// region Internal Methods
	
	/** 
	 * A private member for the _scaler property.
	*/
	private com.lorvotor.controls.gauges.LinearGraphScaler _scaler;
	/** 
	 * A private member for the _viewport property.
	*/
	private Rect _viewport;
	/** 
	 * A private member for the _scaleViewport property.
	*/
	private Rect _scaleViewport;
	/** 
	 * A private member for the _backingViewport property.
	*/
	private Rect _backingViewport;
	
	// endregion
	
	// region Animation
	
	private DoubleAnimator _animator;
	/** 
	 * Sets a new value for the linear gauge implementation's animator.
	*/
	public DoubleAnimator setAnimator(DoubleAnimator value)
	{
		_animator = value;
		return value;
	}
	/** 
	 * Gets the animation engine for the linear gauge implementation. This object is responsible for
	 *              triggering the animation sequence and handling all timer-related interaction.
	*/
	public DoubleAnimator getAnimator()
	{
		return _animator;
	}
	/** 
	 * Handler for when a property on the internal animator changes.
	 *              Copies the animator's transition progress to the local value.
	 * @param sender
	 * @param e
	*/
	private void animator_PropertyChanged(Object sender, com.lorvotor.system.componentmodel.PropertyChangedEventArgs e)
	{
		// Any property change on the animator copies its progress, which in turn drives rendering
		// through onPropertyChanged.
		setTransitionProgress(getAnimator().getTransitionProgress());
	}
	/** 
	 * Returns true if the linear gauge implementation is in the middle of an animation.
	*/
	public boolean getAnimating()
	{
		return getAnimator().animationActive();
	}
	
	// endregion
	
	// region TransitionProgress
	
	public static final String TransitionProgressPropertyName = "TransitionProgress";
	/** 
	 * The transition progress for the current animation.
	*/
	private double _transitionProgress = 0;
	/** 
	 * Sets the value of the TransitionProgress property.
	*/
	private double setTransitionProgress(double value)
	{
		// The change notification is raised even when the value is unchanged. onPropertyChanged
		// relies on this to render every animator tick.
		double oldValue = _transitionProgress;
		_transitionProgress = value;
		onPropertyChanged(TransitionProgressPropertyName, oldValue, _transitionProgress);
		return value;
	}
	/** 
	 * Gets the value of the TransitionProgress property.
	*/
	public double getTransitionProgress()
	{
		return _transitionProgress;
	}
	
	// endregion
	
	// region Animation Control
	
	private void startAnimation()
	{
		// The field is written directly rather than through setTransitionProgress. The setter
		// would raise a property change and render a frame before the animator has been restarted.
		_transitionProgress = 0;
		getAnimator().stop();
		getAnimator().start();
	}
	private boolean getShouldAnimate()
	{
		// Only a positive duration animates; zero or negative updates immediately.
		if (getTransitionDuration() > 0)
		{
			return true;
		}
	
		return false;
	}
	
	// endregion
	
	// region LabelHandlers
	
	public FormatLinearGraphLabelHandler formatLabel = null;
	public void setFormatLabel(FormatLinearGraphLabelHandler handler)
	{
		formatLabel = handler;
	}
	public FormatLinearGraphLabelHandler getFormatLabel()
	{
		return formatLabel;
	}
	
	public AlignLinearGraphLabelHandler alignLabel = null;
	/** 
	 * This is the previous frame's visualization data.
	*/
	private LinearGaugeFrame _previousFrame;
	/** 
	 * This is the data for the next frame in the animation sequence, if we are currently animated.
	*/
	private LinearGaugeFrame _nextFrame;
	/** 
	 * This is the data for the current frame to be rendered.
	*/
	private LinearGaugeFrame _currentFrame;
	/** 
	 * A flag indicating whether the Linear Gauge is dirty.
	 *              If true, a recalculation of geometries and other cached visual elements is needed.
	 *              If not, only the render stage needs to be run.
	*/
	private boolean _isDirty;
	
	public void setAlignLabel(AlignLinearGraphLabelHandler handler)
	{
		alignLabel = handler;
	}
	public AlignLinearGraphLabelHandler getAlignLabel()
	{
		return alignLabel;
	}
	
	// endregion
	
	// region Shared Objects
	
	/** 
	 * Sets a new value for the linear gauge implementation's previous frame.
	 *              This is the previous frame's visualization data.
	*/
	protected LinearGaugeFrame setPreviousFrame(LinearGaugeFrame value)
	{
		_previousFrame = value;
		return value;
	}
	/** 
	 * Gets the previous frame's visualization data.
	*/
	protected LinearGaugeFrame getPreviousFrame()
	{
		return _previousFrame;
	}
	/** 
	 * Sets the value of the NextFrame property.
	 *              This is the data for the next frame in the animation sequence, if we are currently animated.
	*/
	protected LinearGaugeFrame setNextFrame(LinearGaugeFrame value)
	{
		_nextFrame = value;
		return value;
	}
	/** 
	 * Gets the value of the NextFrame property.
	 *              This is the data for the next frame in the animation sequence, if we are currently animated.
	*/
	protected LinearGaugeFrame getNextFrame()
	{
		return _nextFrame;
	}
	/** 
	 * Sets the value of the CurrentFrame property.
	 *              This is the data for the current frame to be rendered.
	*/
	protected LinearGaugeFrame setCurrentFrame(LinearGaugeFrame value)
	{
		_currentFrame = value;
		return value;
	}
	/** 
	 * Gets the value of the CurrentFrame property.
	 *              This is the data for the current frame to be rendered.
	*/
	protected LinearGaugeFrame getCurrentFrame()
	{
		return _currentFrame;
	}
	/** 
	 * Sets a new value for the linear gauge implementation's scaler.
	*/
	protected LinearGraphScaler setScaler(LinearGraphScaler value)
	{
		_scaler = value;
		return value;
	}
	/** 
	 * Gets the scaler instance to be used for performing scaling and unscaling operations.
	*/
	protected LinearGraphScaler getScaler()
	{
		return _scaler;
	}
	
	// endregion
	
	// region Orientation
	
	public static final String OrientationPropertyName = "Orientation";
	/** 
	 * Sets the orientation of the Linear Gauge.
	*/
	public LinearScaleOrientation setOrientation(LinearScaleOrientation value)
	{
		setValue(orientationProperty, value);
		return value;
	}
	/** 
	 * Gets the orientation of the Linear Gauge.
	*/
	public LinearScaleOrientation getOrientation()
	{
		return (LinearScaleOrientation)getValue(orientationProperty);
	}
	/** 
	 * The DependencyProperty for the orientation of the Linear Gauge.
	*/
	public static DependencyProperty orientationProperty = DependencyProperty.register(
		OrientationPropertyName,
		LinearScaleOrientation.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(LinearScaleOrientation.HORIZONTAL, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.OrientationPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region Ranges
	
	public static final String RangesPropertyName = "Ranges";
	/** 
	 * Sets the value of the Ranges property. A range displayed on the scale, such as the red band.
	*/
	public LinearGraphRangeCollection setRanges(LinearGraphRangeCollection value)
	{
		setValue(rangesProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the Ranges property. A range displayed on the scale, such as the red band.
	*/
	public LinearGraphRangeCollection getRanges()
	{
		return (LinearGraphRangeCollection)getValue(rangesProperty);
	}
	/** 
	 * The DependencyProperty for the Ranges property. A range displayed on the scale, such as the red band.
	*/
	public static DependencyProperty rangesProperty = DependencyProperty.register(
		RangesPropertyName,
		LinearGraphRangeCollection.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.RangesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region RangeBrushes
	
	public static final String RangeBrushesPropertyName = "RangeBrushes";
	/** 
	 * A collection of brushes to shade each range.
	*/
	public static DependencyProperty rangeBrushesProperty = DependencyProperty.register(
		RangeBrushesPropertyName,
		BrushCollection.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.RangeBrushesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	/** 
	 * Sets the value of the RangeBrushes property. A collection of brushes to shade each range.
	*/
	public BrushCollection setRangeBrushes(BrushCollection value)
	{
		setValue(rangeBrushesProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the RangeBrushes property. A collection of brushes to shade each range.
	*/
	public BrushCollection getRangeBrushes()
	{
		return (BrushCollection)getValue(rangeBrushesProperty);
	}
	
	// endregion
	
	// region RangeOutlines
	
	public static final String RangeOutlinesPropertyName = "RangeOutlines";
	/** 
	 * The DependencyProperty for the RangeOutlines property. A collection of brushes to shade each range's outline.
	*/
	public static DependencyProperty rangeOutlinesProperty = DependencyProperty.register(
		RangeOutlinesPropertyName,
		BrushCollection.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.RangeOutlinesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	/** 
	 * Sets the value of the RangeOutlines property. A collection of brushes to shade each range's outline.
	*/
	public BrushCollection setRangeOutlines(BrushCollection value)
	{
		setValue(rangeOutlinesProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the RangeOutlines property. A collection of brushes to shade each range's outline.
	*/
	public BrushCollection getRangeOutlines()
	{
		return (BrushCollection)getValue(rangeOutlinesProperty);
	}
	
	// endregion
	
	// region MinimumValue
	
	public static final String MinimumValuePropertyName = "MinimumValue";
	/** 
	 * Sets the minimum value and the value at the start of the Linear Gauge's value range.
	*/
	public double setMinimumValue(double value)
	{
		setValue(minimumValueProperty, value);
		return value;
	}
	/** 
	 * Gets the minimum value and the value at the start of the Linear Gauge's value range.
	*/
	public double getMinimumValue()
	{
		return (Double)getValue(minimumValueProperty);
	}
	/** 
	 * Sets the value of the ActualMinimumValue property. In most cases, this should be the same as MinimumValue.
	*/
	private double _actualMinimumValue = 0;
	public double setActualMinimumValue(double value)
	{
		_actualMinimumValue = value;
		return value;
	}
	/** 
	 * Gets the value of the ActualMinimumValue property. In most cases, this should be the same as MinimumValue.
	*/
	public double getActualMinimumValue()
	{
		return _actualMinimumValue;
	}
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(
		MinimumValuePropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MaximumValue
	
	public static final String MaximumValuePropertyName = "MaximumValue";
	/** 
	 * Sets the maximum value and the value at the end of the Linear Gauge's value range.
	*/
	public double setMaximumValue(double value)
	{
		setValue(maximumValueProperty, value);
		return value;
	}
	/** 
	 * Gets the maximum value and the value at the end of the Linear Gauge's value range.
	*/
	public double getMaximumValue()
	{
		return (Double)getValue(maximumValueProperty);
	}
	/** 
	 * Sets the value of the ActualMaximumValue property. In most cases, this should be the same as MaximumValue.
	*/
	private double _actualMaximumValue = 100;
	public double setActualMaximumValue(double value)
	{
		_actualMaximumValue = value;
		return value;
	}
	/** 
	 * Gets the value of the ActualMaximumValue property. In most cases, this should be the same as MaximumValue.
	*/
	public double getActualMaximumValue()
	{
		return _actualMaximumValue;
	}
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(
		MaximumValuePropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(100.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region Value
	
	public static final String ValuePropertyName = "Value";
	/** 
	 * Sets the value of the Value property. The value indicated by the Linear Gauge's needle, if any.
	*/
	public double setValue(double value)
	{
		setValue(valueProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the Value property. The value indicated by the Linear Gauge's needle, if any.
	*/
	public double getValue()
	{
		return (Double)getValue(valueProperty);
	}
	/**
	 * The default NaN hides the needle, because prepareNeedle and renderNeedle both skip NaN
	 * values.
	 */
	public static DependencyProperty valueProperty = DependencyProperty.register(
		ValuePropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleShape
	
	public static final String NeedleShapePropertyName = "NeedleShape";
	/** 
	 * Sets the style of the needle to create.
	*/
	public LinearGraphNeedleShape setNeedleShape(LinearGraphNeedleShape value)
	{
		setValue(needleShapeProperty, value);
		return value;
	}
	/** 
	 * Gets the style of the needle to create.
	*/
	public LinearGraphNeedleShape getNeedleShape()
	{
		return (LinearGraphNeedleShape)getValue(needleShapeProperty);
	}
	public static DependencyProperty needleShapeProperty = DependencyProperty.register(
		NeedleShapePropertyName,
		LinearGraphNeedleShape.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(LinearGraphNeedleShape.NEEDLE, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleShapePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleName
	
	public static final String NeedleNamePropertyName = "NeedleName";
	/** 
	 * Sets the value of the NeedleName property. An optional name for the needle.
	*/
	public String setNeedleName(String value)
	{
		setValue(needleNameProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleName property. An optional name for the needle.
	*/
	public String getNeedleName()
	{
		return (String)getValue(needleNameProperty);
	}
	public static DependencyProperty needleNameProperty = DependencyProperty.register(
		NeedleNamePropertyName,
		String.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleNamePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region RangeInnerExtent
	
	public static final String RangeInnerExtentPropertyName = "RangeInnerExtent";
	/** 
	 * Sets the value of the RangeInnerExtent property. Sets the interior end of the continuous ranges drawn by this graph. This  is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the  scale starting at 0 and the outermost at 1.0.
	*/
	public double setRangeInnerExtent(double value)
	{
		setValue(rangeInnerExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the RangeInnerExtent property. Sets the interior end of the continuous ranges drawn by this graph. This  is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the  scale starting at 0 and the outermost at 1.0.
	*/
	public double getRangeInnerExtent()
	{
		return (Double)getValue(rangeInnerExtentProperty);
	}
	public static DependencyProperty rangeInnerExtentProperty = DependencyProperty.register(
		RangeInnerExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.05, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.RangeInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleInnerExtent
	
	public static final String ScaleInnerExtentPropertyName = "ScaleInnerExtent";
	/** 
	 * Sets the value of the ScaleInnerExtent property. Sets the interior end of the scale drawn by this graph. This  is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the  scale starting at 0 and the outermost at 1.0.
	*/
	public double setScaleInnerExtent(double value)
	{
		setValue(scaleInnerExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleInnerExtent property. Sets the interior end of the scale drawn by this graph. This  is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the  scale starting at 0 and the outermost at 1.0.
	*/
	public double getScaleInnerExtent()
	{
		return (Double)getValue(scaleInnerExtentProperty);
	}
	public static DependencyProperty scaleInnerExtentProperty = DependencyProperty.register(
		ScaleInnerExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region RangeOuterExtent
	
	public static final String RangeOuterExtentPropertyName = "RangeOuterExtent";
	/** 
	 * Sets the value of the RangeOuterExtent property. Sets the exterior end of the continuous ranges drawn by this graph. This is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the scale starting at 0 and the outermost at 1.0.
	*/
	public double setRangeOuterExtent(double value)
	{
		setValue(rangeOuterExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the RangeOuterExtent property. Sets the exterior end of the continuous ranges drawn by this graph. This is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the scale starting at 0 and the outermost at 1.0.
	*/
	public double getRangeOuterExtent()
	{
		return (Double)getValue(rangeOuterExtentProperty);
	}
	public static DependencyProperty rangeOuterExtentProperty = DependencyProperty.register(
		RangeOuterExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.65, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.RangeOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleOuterExtent
	
	public static final String ScaleOuterExtentPropertyName = "ScaleOuterExtent";
	/** 
	 * Sets the value of the ScaleOuterExtent property. Sets the exterior end of the scale drawn by this graph. This is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the scale starting at 0 and the outermost at 1.0.
	*/
	public double setScaleOuterExtent(double value)
	{
		setValue(scaleOuterExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleOuterExtent property. Sets the exterior end of the scale drawn by this graph. This is expressed as a percentage of the viewport's breadth,
	 *              with the innermost point of the scale starting at 0 and the outermost at 1.0.
	*/
	public double getScaleOuterExtent()
	{
		return (Double)getValue(scaleOuterExtentProperty);
	}
	public static DependencyProperty scaleOuterExtentProperty = DependencyProperty.register(
		ScaleOuterExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleInnerExtent
	
	public static final String NeedleInnerExtentPropertyName = "NeedleInnerExtent";
	/** 
	 * Sets the value of the NeedleInnerExtent property. The point at which the needle shape reaches its
	 *              smallest size.
	*/
	public double setNeedleInnerExtent(double value)
	{
		setValue(needleInnerExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleInnerExtent property. The point at which the needle shape reaches its
	 *              smallest size.
	*/
	public double getNeedleInnerExtent()
	{
		return (Double)getValue(needleInnerExtentProperty);
	}
	public static DependencyProperty needleInnerExtentProperty = DependencyProperty.register(
		NeedleInnerExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleOuterExtent
	
	public static final String NeedleOuterExtentPropertyName = "NeedleOuterExtent";
	/** 
	 * Sets the point at which the needle shape reaches its largest size.
	*/
	public double setNeedleOuterExtent(double value)
	{
		setValue(needleOuterExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the point at which the needle shape reaches its largest size.
	*/
	public double getNeedleOuterExtent()
	{
		return (Double)getValue(needleOuterExtentProperty);
	}
	public static DependencyProperty needleOuterExtentProperty = DependencyProperty.register(
		NeedleOuterExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleInnerBaseWidth
	
	public static final String NeedleInnerBaseWidthPropertyName = "NeedleInnerBaseWidth";
	/** 
	 * Sets the value of the NeedleInnerBaseWidth property. The width of the needle's inner base.
	*/
	public double setNeedleInnerBaseWidth(double value)
	{
		setValue(needleInnerBaseWidthProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleInnerBaseWidth property. The width of the needle's inner base.
	*/
	public double getNeedleInnerBaseWidth()
	{
		return (Double)getValue(needleInnerBaseWidthProperty);
	}
	public static DependencyProperty needleInnerBaseWidthProperty = DependencyProperty.register(
		NeedleInnerBaseWidthPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleInnerBaseWidthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleOuterBaseWidth
	
	public static final String NeedleOuterBaseWidthPropertyName = "NeedleOuterBaseWidth";
	/** 
	 * Sets the width of the needle's outer base.
	*/
	public double setNeedleOuterBaseWidth(double value)
	{
		setValue(needleOuterBaseWidthProperty, value);
		return value;
	}
	/** 
	 * Gets the width of the needle's outer base.
	*/
	public double getNeedleOuterBaseWidth()
	{
		return (Double)getValue(needleOuterBaseWidthProperty);
	}
	public static DependencyProperty needleOuterBaseWidthProperty = DependencyProperty.register(
		NeedleOuterBaseWidthPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleOuterBaseWidthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleInnerPointWidth
	
	public static final String NeedleInnerPointWidthPropertyName = "NeedleInnerPointWidth";
	/** 
	 * Sets the value of the NeedleInnerPointWidth property. The width of the needle's inner point.
	*/
	public double setNeedleInnerPointWidth(double value)
	{
		setValue(needleInnerPointWidthProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleInnerPointWidth property. The width of the needle's inner point.
	*/
	public double getNeedleInnerPointWidth()
	{
		return (Double)getValue(needleInnerPointWidthProperty);
	}
	public static DependencyProperty needleInnerPointWidthProperty = DependencyProperty.register(
		NeedleInnerPointWidthPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleInnerPointWidthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleOuterPointWidth
	
	public static final String NeedleOuterPointWidthPropertyName = "NeedleOuterPointWidth";
	/** 
	 * Sets the width of the needle's outer point.
	*/
	public double setNeedleOuterPointWidth(double value)
	{
		setValue(needleOuterPointWidthProperty, value);
		return value;
	}
	/** 
	 * Gets the width of the needle's outer point.
	*/
	public double getNeedleOuterPointWidth()
	{
		return (Double)getValue(needleOuterPointWidthProperty);
	}
	public static DependencyProperty needleOuterPointWidthProperty = DependencyProperty.register(
		NeedleOuterPointWidthPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleOuterPointWidthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleInnerPointExtent
	
	public static final String NeedleInnerPointExtentPropertyName = "NeedleInnerPointExtent";
	/** 
	 * Sets the value of the NeedleInnerPointExtent property. The extent of the needle's inner point.
	*/
	public double setNeedleInnerPointExtent(double value)
	{
		setValue(needleInnerPointExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleInnerPointExtent property. The extent of the needle's inner point.
	*/
	public double getNeedleInnerPointExtent()
	{
		return (Double)getValue(needleInnerPointExtentProperty);
	}
	public static DependencyProperty needleInnerPointExtentProperty = DependencyProperty.register(
		NeedleInnerPointExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleInnerPointExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleOuterPointExtent
	
	public static final String NeedleOuterPointExtentPropertyName = "NeedleOuterPointExtent";
	/** 
	 * Sets the value of the NeedleOuterPointExtent property.
	*/
	public double setNeedleOuterPointExtent(double value)
	{
		setValue(needleOuterPointExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleOuterPointExtent property.
	*/
	public double getNeedleOuterPointExtent()
	{
		return (Double)getValue(needleOuterPointExtentProperty);
	}
	public static DependencyProperty needleOuterPointExtentProperty = DependencyProperty.register(
		NeedleOuterPointExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleOuterPointExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region Interval
	
	public static final String IntervalPropertyName = "Interval";
	/** 
	 * Sets the value of the Interval property. The spacing between ticks along the Linear Gauge's scale.
	*/
	public double setInterval(double value)
	{
		setValue(intervalProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the Interval property. The spacing between ticks along the Linear Gauge's scale.
	*/
	public double getInterval()
	{
		return (Double)getValue(intervalProperty);
	}
	/**
	 * The default NaN makes prepareScale use a tenth of the actual range.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register(
		IntervalPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.IntervalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TicksPostInitial
	
	public static final String TicksPostInitialPropertyName = "TicksPostInitial";
	/** 
	 * Sets the value of the TicksPostInitial property. The offset from the minimum value at which the first tick is placed.
	*/
	public double setTicksPostInitial(double value)
	{
		setValue(ticksPostInitialProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the TicksPostInitial property. The offset from the minimum value at which the first tick is placed.
	*/
	public double getTicksPostInitial()
	{
		return (Double)getValue(ticksPostInitialProperty);
	}
	public static DependencyProperty ticksPostInitialProperty = DependencyProperty.register(
		TicksPostInitialPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TicksPostInitialPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TicksPreTerminal
	
	public static final String TicksPreTerminalPropertyName = "TicksPreTerminal";
	/** 
	 * Sets the value of the TicksPreTerminal property. The offset from the maximum value beyond which no ticks are placed.
	*/
	public double setTicksPreTerminal(double value)
	{
		setValue(ticksPreTerminalProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the TicksPreTerminal property. The offset from the maximum value beyond which no ticks are placed.
	*/
	public double getTicksPreTerminal()
	{
		return (Double)getValue(ticksPreTerminalProperty);
	}
	public static DependencyProperty ticksPreTerminalProperty = DependencyProperty.register(
		TicksPreTerminalPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TicksPreTerminalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region LabelInterval
	
	public static final String LabelIntervalPropertyName = "LabelInterval";
	/** 
	 * Sets the value of the LabelInterval property. The spacing between labels on the scale. If this property is not set,
	 *              the value of the regular Interval property will be used.
	*/
	public double setLabelInterval(double value)
	{
		setValue(labelIntervalProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the LabelInterval property. The spacing between labels on the scale. If this property is not set,
	 *              the value of the regular Interval property will be used.
	*/
	public double getLabelInterval()
	{
		return (Double)getValue(labelIntervalProperty);
	}
	/**
	 * The default NaN makes the labels use Interval, or its tenth-of-range default.
	 */
	public static DependencyProperty labelIntervalProperty = DependencyProperty.register(
		LabelIntervalPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.LabelIntervalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region LabelExtent
	
	public static final String LabelExtentPropertyName = "LabelExtent";
	/** 
	 * Sets the value of the LabelExtent property. The position of the labels as a
	 *              fraction of the viewport's breadth.
	*/
	public double setLabelExtent(double value)
	{
		setValue(labelExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the LabelExtent property. The position of the labels as a
	 *              fraction of the viewport's breadth.
	*/
	public double getLabelExtent()
	{
		return (Double)getValue(labelExtentProperty);
	}
	public static DependencyProperty labelExtentProperty = DependencyProperty.register(
		LabelExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.LabelExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region LabelsPostInitial
	
	public static final String LabelsPostInitialPropertyName = "LabelsPostInitial";
	/** 
	 * Sets the value of the LabelsPostInitial property. The offset from the minimum value at which the first label is placed.
	*/
	public double setLabelsPostInitial(double value)
	{
		setValue(labelsPostInitialProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the LabelsPostInitial property. The offset from the minimum value at which the first label is placed.
	*/
	public double getLabelsPostInitial()
	{
		return (Double)getValue(labelsPostInitialProperty);
	}
	public static DependencyProperty labelsPostInitialProperty = DependencyProperty.register(
		LabelsPostInitialPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.LabelsPostInitialPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region LabelsPreTerminal
	
	public static final String LabelsPreTerminalPropertyName = "LabelsPreTerminal";
	/** 
	 * Sets the value of the LabelsPreTerminal property. The offset from the maximum value beyond which no labels are placed.
	*/
	public double setLabelsPreTerminal(double value)
	{
		setValue(labelsPreTerminalProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the LabelsPreTerminal property. The offset from the maximum value beyond which no labels are placed.
	*/
	public double getLabelsPreTerminal()
	{
		return (Double)getValue(labelsPreTerminalProperty);
	}
	public static DependencyProperty labelsPreTerminalProperty = DependencyProperty.register(
		LabelsPreTerminalPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.LabelsPreTerminalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MinorTickCount
	
	public static final String MinorTickCountPropertyName = "MinorTickCount";
	/** 
	 * Sets the value of the MinorTickCount property. The number of minor ticks to show between ticks on the scale. Set to NaN to omit entirely.
	*/
	public double setMinorTickCount(double value)
	{
		setValue(minorTickCountProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the MinorTickCount property. The number of minor ticks to show between ticks on the scale. Set to NaN to omit entirely.
	*/
	public double getMinorTickCount()
	{
		return (Double)getValue(minorTickCountProperty);
	}
	/**
	 * The default of 4 gives five sub-steps per interval. A NaN value suppresses minor ticks.
	 */
	public static DependencyProperty minorTickCountProperty = DependencyProperty.register(
		MinorTickCountPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(4.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MinorTickCountPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TickStartExtent
	
	public static final String TickStartExtentPropertyName = "TickStartExtent";
	/** 
	 * Sets the value of the TickStartExtent property. The start point for major ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double setTickStartExtent(double value)
	{
		setValue(tickStartExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the TickStartExtent property. The start point for major ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double getTickStartExtent()
	{
		return (Double)getValue(tickStartExtentProperty);
	}
	public static DependencyProperty tickStartExtentProperty = DependencyProperty.register(
		TickStartExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.05, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TickEndExtent
	
	public static final String TickEndExtentPropertyName = "TickEndExtent";
	/** 
	 * Sets the value of the TickEndExtent property. The end point for major ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double setTickEndExtent(double value)
	{
		setValue(tickEndExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the TickEndExtent property. The end point for major ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double getTickEndExtent()
	{
		return (Double)getValue(tickEndExtentProperty);
	}
	public static DependencyProperty tickEndExtentProperty = DependencyProperty.register(
		TickEndExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.65, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TickStrokeThickness
	
	public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
	/** 
	 * Sets the value of the TickStrokeThickness property. The thickness of the stroke to use for major ticks on the scale.
	*/
	public double setTickStrokeThickness(double value)
	{
		setValue(tickStrokeThicknessProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the TickStrokeThickness property. The thickness of the stroke to use for major ticks on the scale.
	*/
	public double getTickStrokeThickness()
	{
		return (Double)getValue(tickStrokeThicknessProperty);
	}
	public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(
		TickStrokeThicknessPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(2D), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TickBrush
	
	public static final String TickBrushPropertyName = "TickBrush";
	/** 
	 * Sets the value of the TickBrush property. The stroke to use for major ticks on the scale.
	*/
	public Brush setTickBrush(Brush value)
	{
		setValue(tickBrushProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the TickBrush property. The stroke to use for major ticks on the scale.
	*/
	public Brush getTickBrush()
	{
		return (Brush)getValue(tickBrushProperty);
	}
	public static DependencyProperty tickBrushProperty = DependencyProperty.register(
		TickBrushPropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TickBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region FontBrush
	
	public static final String FontBrushPropertyName = "FontBrush";
	/** 
	 * Sets the value of the FontBrush property. The brush used to render the labels.
	*/
	public Brush setFontBrush(Brush value)
	{
		setValue(fontBrushProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the FontBrush property. The brush used to render the labels.
	*/
	public Brush getFontBrush()
	{
		return (Brush)getValue(fontBrushProperty);
	}
	public static DependencyProperty fontBrushProperty = DependencyProperty.register(
		FontBrushPropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.FontBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleBreadth
	
	public static final String NeedleBreadthPropertyName = "NeedleBreadth";
	/** 
	 * Sets the breadth of the needle.
	*/
	public double setNeedleBreadth(double value)
	{
		setValue(needleBreadthProperty, value);
		return value;
	}
	/** 
	 * Gets the breadth of the needle.
	*/
	public double getNeedleBreadth()
	{
		return (Double)getValue(needleBreadthProperty);
	}
	public static DependencyProperty needleBreadthProperty = DependencyProperty.register(
		NeedleBreadthPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(6D), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleBreadthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleBrush
	
	public static final String NeedleBrushPropertyName = "NeedleBrush";
	/** 
	 * Sets the brush used to draw the needle
	*/
	public Brush setNeedleBrush(Brush value)
	{
		setValue(needleBrushProperty, value);
		return value;
	}
	/** 
	 * Gets the brush used to draw the needle
	*/
	public Brush getNeedleBrush()
	{
		return (Brush)getValue(needleBrushProperty);
	}
	public static DependencyProperty needleBrushProperty = DependencyProperty.register(
		NeedleBrushPropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleOutline
	
	public static final String NeedleOutlinePropertyName = "NeedleOutline";
	/** 
	 * Sets the brush used for the needle's outline
	*/
	public Brush setNeedleOutline(Brush value)
	{
		setValue(needleOutlineProperty, value);
		return value;
	}
	/** 
	 * Gets the brush used for the needle's outline
	*/
	public Brush getNeedleOutline()
	{
		return (Brush)getValue(needleOutlineProperty);
	}
	public static DependencyProperty needleOutlineProperty = DependencyProperty.register(
		NeedleOutlinePropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleOutlinePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region NeedleStrokeThickness
	
	public static final String NeedleStrokeThicknessPropertyName = "NeedleStrokeThickness";
	/** 
	 * Sets the value of the NeedleStrokeThickness property. The thickness of the needle
	 *              outline's stroke.
	*/
	public double setNeedleStrokeThickness(double value)
	{
		setValue(needleStrokeThicknessProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the NeedleStrokeThickness property. The thickness of the needle
	 *              outline's stroke.
	*/
	public double getNeedleStrokeThickness()
	{
		return (Double)getValue(needleStrokeThicknessProperty);
	}
	public static DependencyProperty needleStrokeThicknessProperty = DependencyProperty.register(
		NeedleStrokeThicknessPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(1D), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.NeedleStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MinorTickStartExtent
	
	public static final String MinorTickStartExtentPropertyName = "MinorTickStartExtent";
	/** 
	 * Sets the value of the MinorTickStartExtent property. The start point for minor ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double setMinorTickStartExtent(double value)
	{
		setValue(minorTickStartExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the MinorTickStartExtent property. The start point for minor ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double getMinorTickStartExtent()
	{
		return (Double)getValue(minorTickStartExtentProperty);
	}
	public static DependencyProperty minorTickStartExtentProperty = DependencyProperty.register(
		MinorTickStartExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.05, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MinorTickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MinorTickEndExtent
	
	public static final String MinorTickEndExtentPropertyName = "MinorTickEndExtent";
	/** 
	 * Sets the value of the MinorTickEndExtent property. The end point for minor ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double setMinorTickEndExtent(double value)
	{
		setValue(minorTickEndExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the MinorTickEndExtent property. The end point for minor ticks on the scale,
	 *              as a fraction of the scale's breadth.
	*/
	public double getMinorTickEndExtent()
	{
		return (Double)getValue(minorTickEndExtentProperty);
	}
	public static DependencyProperty minorTickEndExtentProperty = DependencyProperty.register(
		MinorTickEndExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.35, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MinorTickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MinorTickStrokeThickness
	
	public static final String MinorTickStrokeThicknessPropertyName = "MinorTickStrokeThickness";
	/** 
	 * Sets the value of the MinorTickStrokeThickness property. The thickness of the stroke to use for minor ticks on the scale.
	*/
	public double setMinorTickStrokeThickness(double value)
	{
		setValue(minorTickStrokeThicknessProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the MinorTickStrokeThickness property. The thickness of the stroke to use for minor ticks on the scale.
	*/
	public double getMinorTickStrokeThickness()
	{
		return (Double)getValue(minorTickStrokeThicknessProperty);
	}
	public static DependencyProperty minorTickStrokeThicknessProperty = DependencyProperty.register(
		MinorTickStrokeThicknessPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(1D), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MinorTickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MinorTickBrush
	
	public static final String MinorTickBrushPropertyName = "MinorTickBrush";
	/** 
	 * Sets the value of the MinorTickBrush property. The stroke to use for minor ticks on the scale.
	*/
	public Brush setMinorTickBrush(Brush value)
	{
		setValue(minorTickBrushProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the MinorTickBrush property. The stroke to use for minor ticks on the scale.
	*/
	public Brush getMinorTickBrush()
	{
		return (Brush)getValue(minorTickBrushProperty);
	}
	public static DependencyProperty minorTickBrushProperty = DependencyProperty.register(
		MinorTickBrushPropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MinorTickBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region IsScaleInverted
	
	public static final String IsScaleInvertedPropertyName = "IsScaleInverted";
	/** 
	 * If this is set to true, the scale will be rendered backwards.
	*/
	public boolean setIsScaleInverted(boolean value)
	{
		setValue(isScaleInvertedProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the IsScaleInverted property. If this is set to true, the scale will be rendered backwards.
	*/
	public boolean getIsScaleInverted()
	{
		return (Boolean)getValue(isScaleInvertedProperty);
	}
	public static DependencyProperty isScaleInvertedProperty = DependencyProperty.register(
		IsScaleInvertedPropertyName,
		Boolean.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.IsScaleInvertedPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region BackingBrush
	
	public static final String BackingBrushPropertyName = "BackingBrush";
	/** 
	 * Sets the value of the BackingBrush property. The brush used to fill the background path that
	 *              forms the areas on the sides of the scale.
	*/
	public Brush setBackingBrush(Brush value)
	{
		setValue(backingBrushProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the BackingBrush property. The brush used to fill the background path that
	 *              forms the areas on the sides of the scale.
	*/
	public Brush getBackingBrush()
	{
		return (Brush)getValue(backingBrushProperty);
	}
	public static DependencyProperty backingBrushProperty = DependencyProperty.register(
		BackingBrushPropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.BackingBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region BackingOutline
	
	public static final String BackingOutlinePropertyName = "BackingOutline";
	/** 
	 * Sets the value of the BackingOutline property. The brush used to generate the outline for the
	 *              background path that forms the areas on the sides of the scale.
	*/
	public Brush setBackingOutline(Brush value)
	{
		setValue(backingOutlineProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the BackingOutline property. The brush used to generate the outline for the
	 *              background path that forms the areas on the sides of the scale.
	*/
	public Brush getBackingOutline()
	{
		return (Brush)getValue(backingOutlineProperty);
	}
	public static DependencyProperty backingOutlineProperty = DependencyProperty.register(
		BackingOutlinePropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.BackingOutlinePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region BackingStrokeThickness
	
	public static final String BackingStrokeThicknessPropertyName = "BackingStrokeThickness";
	/** 
	 * Sets the value of the BackingStrokeThickness property. The thickness of the outline for the
	 *              background path that forms the areas on the sides of the scale.
	*/
	public double setBackingStrokeThickness(double value)
	{
		setValue(backingStrokeThicknessProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the BackingStrokeThickness property. The thickness of the outline for the
	 *              background path that forms the areas on the sides of the scale.
	*/
	public double getBackingStrokeThickness()
	{
		return (Double)getValue(backingStrokeThicknessProperty);
	}
	public static DependencyProperty backingStrokeThicknessProperty = DependencyProperty.register(
		BackingStrokeThicknessPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(2D), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.BackingStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region BackingInnerExtent
	
	public static final String BackingInnerExtentPropertyName = "BackingInnerExtent";
	/** 
	 * Sets the value of the BackingInnerExtent property. This is the interior end of the display area for the
	 *              background. The actual extent of this area is determined by the BackingInnerExtent and BackingOuterExtent
	 *              properties.
	*/
	public double setBackingInnerExtent(double value)
	{
		setValue(backingInnerExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the BackingInnerExtent property. This is the interior end of the display area for the
	 *              background. The actual extent of this area is determined by the BackingInnerExtent and BackingOuterExtent
	 *              properties.
	*/
	public double getBackingInnerExtent()
	{
		return (Double)getValue(backingInnerExtentProperty);
	}
	public static DependencyProperty backingInnerExtentProperty = DependencyProperty.register(
		BackingInnerExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.BackingInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region BackingOuterExtent
	
	public static final String BackingOuterExtentPropertyName = "BackingOuterExtent";
	/** 
	 * Sets the value of the BackingOuterExtent property. This is the exterior end of the display area for the
	 *              background. The actual extent of this area is determined by the BackingInnerExtent and BackingOuterExtent
	 *              properties.
	*/
	public double setBackingOuterExtent(double value)
	{
		setValue(backingOuterExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the BackingOuterExtent property. This is the exterior end of the display area for the
	 *              background. The actual extent of this area is determined by the BackingInnerExtent and BackingOuterExtent
	 *              properties.
	*/
	public double getBackingOuterExtent()
	{
		return (Double)getValue(backingOuterExtentProperty);
	}
	public static DependencyProperty backingOuterExtentProperty = DependencyProperty.register(
		BackingOuterExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(1.0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.BackingOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleStartExtent
	
	public static final String ScaleStartExtentPropertyName = "ScaleStartExtent";
	/** 
	 * Sets the value of the ScaleStartExtent property. Sets the start point of the visible region of the scale,
	 *              expressed as a value from 0.0 to 1.0. To limit the scale to the central area (for example, avoiding overlap between a digital label and
	 *              the start of the scale) set this and ScaleEndExtent to values other than 0 and 1.0.
	*/
	public double setScaleStartExtent(double value)
	{
		setValue(scaleStartExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleStartExtent property. Sets the start point of the visible region of the scale,
	 *              expressed as a value from 0.0 to 1.0. To limit the scale to the central area (for example, avoiding overlap between a digital label and
	 *              the start of the scale) set this and ScaleEndExtent to values other than 0 and 1.0.
	*/
	public double getScaleStartExtent()
	{
		return (Double)getValue(scaleStartExtentProperty);
	}
	public static DependencyProperty scaleStartExtentProperty = DependencyProperty.register(
		ScaleStartExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.05, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleStartExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleEndExtent
	
	public static final String ScaleEndExtentPropertyName = "ScaleEndExtent";
	/** 
	 * Sets the value of the ScaleEndExtent property. Sets the end point of the visible region of the scale,
	 *              expressed as a value from 0.0 to 1.0. To limit the scale to the central area (for example, avoiding overlap between a digital label and
	 *              the end of the scale) set this and ScaleStartExtent to values other than 0 and 1.0.
	*/
	public double setScaleEndExtent(double value)
	{
		setValue(scaleEndExtentProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleEndExtent property. Sets the end point of the visible region of the scale,
	 *              expressed as a value from 0.0 to 1.0. To limit the scale to the central area (for example, avoiding overlap between a digital label and
	 *              the end of the scale) set this and ScaleStartExtent to values other than 0 and 1.0.
	*/
	public double getScaleEndExtent()
	{
		return (Double)getValue(scaleEndExtentProperty);
	}
	public static DependencyProperty scaleEndExtentProperty = DependencyProperty.register(
		ScaleEndExtentPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0.95, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleEndExtentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleBrush
	
	public static final String ScaleBrushPropertyName = "ScaleBrush";
	/** 
	 * Sets the value of the ScaleBrush property. The brush used to fill the background path that
	 *              forms the scale.
	*/
	public Brush setScaleBrush(Brush value)
	{
		setValue(scaleBrushProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleBrush property. The brush used to fill the background path that
	 *              forms the scale.
	*/
	public Brush getScaleBrush()
	{
		return (Brush)getValue(scaleBrushProperty);
	}
	public static DependencyProperty scaleBrushProperty = DependencyProperty.register(
		ScaleBrushPropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleOutline
	
	public static final String ScaleOutlinePropertyName = "ScaleOutline";
	/** 
	 * Sets the value of the ScaleOutline property. The brush used to generate the outline for the background path that
	 *              forms the scale.
	*/
	public Brush setScaleOutline(Brush value)
	{
		setValue(scaleOutlineProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleOutline property. The brush used to generate the outline for the background path that
	 *              forms the scale.
	*/
	public Brush getScaleOutline()
	{
		return (Brush)getValue(scaleOutlineProperty);
	}
	public static DependencyProperty scaleOutlineProperty = DependencyProperty.register(
		ScaleOutlinePropertyName,
		Brush.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleOutlinePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ScaleStrokeThickness
	
	public static final String ScaleStrokeThicknessPropertyName = "ScaleStrokeThickness";
	/** 
	 * Sets the value of the ScaleStrokeThickness property. The thickness of the outline for the background path that
	 *              forms the scale.
	*/
	public double setScaleStrokeThickness(double value)
	{
		setValue(scaleStrokeThicknessProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ScaleStrokeThickness property. The thickness of the outline for the background path that
	 *              forms the scale.
	*/
	public double getScaleStrokeThickness()
	{
		return (Double)getValue(scaleStrokeThicknessProperty);
	}
	public static DependencyProperty scaleStrokeThicknessProperty = DependencyProperty.register(
		ScaleStrokeThicknessPropertyName,
		Double.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(1D), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ScaleStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region MergeViewPorts
	
	public static final String MergeViewPortsPropertyName = "MergeViewPorts";
	/** 
	 * Sets the value of the MergeViewPorts property. Merges the scale and labels viewports.
	*/
	private boolean setMergeViewPorts(boolean value)
	{
		setValue(mergeViewPortsProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the MergeViewPorts property. Merges the scale and labels viewports.
	*/
	private boolean getMergeViewPorts()
	{
		return (Boolean)getValue(mergeViewPortsProperty);
	}
	/**
	 * This property is private, so only code in this class can change it from its default of
	 * false.
	 */
	private static DependencyProperty mergeViewPortsProperty = DependencyProperty.register(
		MergeViewPortsPropertyName,
		Boolean.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.MergeViewPortsPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region TransitionDuration
	
	public static final String TransitionDurationPropertyName = "TransitionDuration";
	/** 
	 * Sets the length of the animation transition between two gauge states, in milliseconds. If this is set to zero,
	 *              the gauge will be updated immediately.
	*/
	public int setTransitionDuration(int value)
	{
		setValue(transitionDurationProperty, value);
		return value;
	}
	/** 
	 * Gets the length of the animation transition between two gauge states, in milliseconds. If this is set to zero,
	 *              the gauge will be updated immediately.
	*/
	public int getTransitionDuration()
	{
		return (Integer)getValue(transitionDurationProperty);
	}
	/**
	 * The default of 0 disables animation, so dirty arranges render the next frame directly.
	 */
	public static DependencyProperty transitionDurationProperty = DependencyProperty.register(
		TransitionDurationPropertyName,
		Integer.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ShowToolTipTimeout
	
	public static final String ShowToolTipTimeoutPropertyName = "ShowToolTipTimeout";
	/** 
	 * Sets the timeout, in milliseconds, before a tooltip appears.
	*/
	public int setShowToolTipTimeout(int value)
	{
		setValue(showToolTipTimeoutProperty, value);
		return value;
	}
	/** 
	 * Gets the timeout, in milliseconds, before a tooltip appears.
	*/
	public int getShowToolTipTimeout()
	{
		return (Integer)getValue(showToolTipTimeoutProperty);
	}
	public static DependencyProperty showToolTipTimeoutProperty = DependencyProperty.register(
		ShowToolTipTimeoutPropertyName,
		Integer.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(500, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ShowToolTipTimeoutPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ToolTip
	
	public static final String ToolTipPropertyName = "ToolTip";
	/** 
	 * Sets the value of the ToolTip property.
	*/
	public Object setToolTip(Object value)
	{
		setValue(toolTipProperty, value);
		return value;
	}
	/** 
	 * Gets the value of the ToolTip property.
	*/
	public Object getToolTip()
	{
		return getValue(toolTipProperty);
	}
	public static DependencyProperty toolTipProperty = DependencyProperty.register(
		ToolTipPropertyName,
		Object.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.ToolTipPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region ShowToolTip
	
	/** 
	 * A private member for the _showToolTip property.
	*/
	private boolean _showToolTip;
	/** 
	 * Sets whether tooltips are shown on mouse over.
	*/
	public boolean setShowToolTip(boolean value)
	{
		_showToolTip = value;
		return value; 
	}
	/** 
	 * Gets whether tooltips are shown on mouse over.
	*/
	public boolean getShowToolTip()
	{
		return _showToolTip;
	}
	
	// endregion
	
	// region Appearance
	
	public static final String FontPropertyName = "Font";
	/** 
	 * Sets the font used for the labels.
	*/
	public String setFont(String value)
	{
		setValue(fontProperty, value);
		return value;
	}
	/** 
	 * Gets the font used for the labels.
	*/
	public String getFont()
	{
		return (String)getValue(fontProperty);
	}
	public static DependencyProperty fontProperty = DependencyProperty.register(
		FontPropertyName,
		String.class,
		XamLinearGaugeImplementation.class,
		new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((XamLinearGaugeImplementation)o).onPropertyChanged(XamLinearGaugeImplementation.FontPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	// endregion
	
	// region View Bindings
	
	private StackPool__1<Path> _ticks;
	private StackPool__1<Path> _minorTicks;
	private StackPool__1<TextBlock> _labels;
	private StackPool__1<TextBlock> _titles;
	private StackPool__1<Path> _rangeShapes;
	/** 
	 * Sets a new value for the linear gauge implementation's ticks.
	*/
	public StackPool__1<Path> setTicks(StackPool__1<Path> value)
	{
	_ticks = value;
	return value;
	}
	/** 
	 * Gets the tick dependency object registry. This caches
	 *              tick lines when being created and recycles them when they become unneeded.
	 *              This prevents the need to constantly create new objects when the scale is
	 *              updated; instead, they can be reused.
	*/
	public StackPool__1<Path> getTicks()
	{
	return _ticks;
	}
	/** 
	 * Sets a new value for the linear gauge implementation's minor ticks.
	*/
	public StackPool__1<Path> setMinorTicks(StackPool__1<Path> value)
	{
	_minorTicks = value;
	return value;
	}
	/** 
	 * Gets the minor tick dependency object registry. This caches
	 *              tick lines when being created and recycles them when they become unneeded.
	 *              This prevents the need to constantly create new objects when the scale is
	 *              updated; instead, they can be reused.
	*/
	public StackPool__1<Path> getMinorTicks()
	{
	return _minorTicks;
	}
	/** 
	 * Sets a new value for the linear gauge implementation's labels.
	*/
	public StackPool__1<TextBlock> setLabels(StackPool__1<TextBlock> value)
	{
	_labels = value;
	return value;
	}
	/** 
	 * Gets the label dependency object registry. This caches
	 *              labels when being created and recycles them when they become unneeded.
	 *              This prevents the need to constantly create new objects when the scale is
	 *              updated; instead, they can be reused.
	*/
	public StackPool__1<TextBlock> getLabels()
	{
	return _labels;
	}
	/** 
	 * Sets a new value for the linear gauge implementation's titles.
	*/
	public StackPool__1<TextBlock> setTitles(StackPool__1<TextBlock> value)
	{
	_titles = value;
	return value;
	}
	/** 
	 * Gets the title dependency object registry. This caches
	 *              titles when being created and recycles them when they become unneeded.
	 *              This prevents the need to constantly create new objects when the scale is
	 *              updated; instead, they can be reused.
	*/
	public StackPool__1<TextBlock> getTitles()
	{
	return _titles;
	}
	/** 
	 * Sets a new value for the linear gauge implementation's range shapes.
	*/
	public StackPool__1<Path> setRangeShapes(StackPool__1<Path> value)
	{
	_rangeShapes = value;
	return value;
	}
	/** 
	 * Gets the range shape dependency object registry. This caches
	 *              range paths when being created and recycles them when they become unneeded.
	 *              This prevents the need to constantly create new objects when the scale is
	 *              updated; instead, they can be reused.
	*/
	public StackPool__1<Path> getRangeShapes()
	{
	return _rangeShapes;
	}
	
	// endregion
	
	// region Private Members
	
	/** 
	 * A collection of points that bound the current instance of the needle.
	 *              This is used to hit-test the needle, since the mouse over event is triggered
	 *              by all points within the parent control.
	*/
	private List__1<Point> _needleBoundingPoints;
	
	// endregion
	
	// region Public Methods
	
	/** 
	 * Gets the linear gauge data value closest to a given mouse position.
	 * @param point
	*/
	public double getValueForPoint(Point point)
	{
		// The horizontal position is the raw x value. Vertical positions are measured up from the
		// bottom: for example, y 60 in a 300-high viewport gives 240 to unscale.
		double origin = 0.0;
		double position = point.getX();
	
		if (getOrientation() == LinearScaleOrientation.VERTICAL)
		{
			origin = point.getY();
			position = getViewport()._height;
		}
	
		return getScaler().unscale(position - origin);
	}
	
	/** 
	 * Determines whether the needle contains a given point.
	 * @param p
	*/
	public boolean needleContainsPoint(Point p)
	{
		// Returns false until a needle has been rendered with at least one figure.
		if (_needleBoundingPoints == null) return false;
		return PolygonUtil.polygonContainsPoint(_needleBoundingPoints, p);
	}
	
	// endregion
	
	// region Methods
	
	public LinearGaugeVisualData exportVisualData()
	{
		LinearGaugeVisualData visualData = new LinearGaugeVisualData();
	
		visualData.setViewport(getViewport());
		visualData.setScaleLabels(new LinearGraphScaleLabelVisualDataList());
		visualData.setScaleTickmarks(new LinearGraphScaleTickmarkVisualDataList());
		visualData.setRanges(new LinearGraphRangeVisualDataList());
	
		LinearNeedleVisualData needle = new LinearNeedleVisualData();
		needle.setValue(getValue());
		visualData.setNeedle(needle);
	
		// Get other data from view.
		getView().exportViewShapes(visualData);
	
		// Tooltip visual data
		ToolTipInfo tooltipInfo = getView().getToolTipInfo();
	
		if (tooltipInfo != null)
		{
			ToolTipItemVisualData toolTipItemVisualData = null;
	
			String tooltipType = tooltipInfo.getType();
			if (tooltipType != null)
			{
				// Only the "range" and "needle" types pick an item; any other type leaves the item
				// null, while brush, outline and thickness are still copied.
				switch (tooltipType)
				{
					// The tooltip index is used directly as an index into the exported ranges.
					case "range": toolTipItemVisualData = visualData.getRanges().inner[tooltipInfo.getIndex()]; break;
					case "needle": toolTipItemVisualData = visualData.getNeedle(); break;
				}
			}
	
			LinearGraphToolTipVisualData toolTip = new LinearGraphToolTipVisualData();
			toolTip.setItem(toolTipItemVisualData);
			toolTip.setItemBrush(AppearanceHelper.fromBrush(tooltipInfo.getDataContext().getBrush()));
			toolTip.setOutline(AppearanceHelper.fromBrush(tooltipInfo.getDataContext().getOutline()));
			toolTip.setThickness(tooltipInfo.getDataContext().getThickness());
	
			visualData.setToolTip(toolTip);
		}
	
		return visualData;
	}
	
	/** 
	 * Provides the container to the view.
	 * @param container
	*/
	public void provideContainer(Object container)
	{
		getView().onContainerProvided(container);
	}
	
	/** 
	 * Handles mouse over event on the chart.
	 * @param point
	*/
	protected void onMouseOver(Point point, boolean onMouseMove, boolean isFinger)
	{
		// Tooltip handling runs only when ShowToolTip is set, and the point is first converted to
		// client coordinates, the space the shapes are hit-tested in.
		if (getShowToolTip())
		{
			point = getView().pointToClent(point);
	
			// Show tooltip (if any)
			showTooltips(point, null);
		}
	}
	
	/** 
	 * Handles mouse leave event on the chart.
	*/
	protected void onMouseLeave()
	{
		// A point far outside any drawn shape makes showTooltips find no hit and hide the tooltip.
		if (getShowToolTip())
		{
			// Hide tooltip
			showTooltips(new Point(-10000, -10000), null);
		}
	}
	
	/** 
	 * Notifies the view that the container was resized.
	*/
	public void containerResized()
	{
		getView().onContainerResized();
	}
	
	public void styleUpdated()
	{
		getView().styleUpdated();
	}
	
	/** 
	 * Reflects the current property state of the parent control to the gauge visuals. This method should
	 *              be called by the hosting control on differed change.
	*/
	public void flush()
	{
		getView().flush();
	}
	
	// endregion
	
	// region Tooltips
	
	private void showTooltips(Point point, Object data)
	{
		// Show tooltip over the needle?
		List__1<Point> needlePoints = _needleBoundingPoints;
	
		// The needle is tested before the ranges and wins over them where they overlap.
		if (needlePoints != null && needlePoints.getCount() > 0)
		{
			boolean hit = PolygonUtil.polygonContainsPoint(needlePoints, point);
	
			if (hit)
			{
				getView().showTooltip(point, data, -1, "needle");
				return;
			}
		}
	
		// Check if over a range.
		for (int i = 0; i < _displayedRanges.getCount(); i++)
		{
			// Ranges are tested in displayed order, and the first hit wins. The index passed on is
			// the displayed index, not the index in Ranges.
			PathVisualData rangePath = new PathVisualData("range", _displayedRanges.inner[i]);
	
			List__1<List__1<Point>> rangePoints = rangePath.getPoints(new GetPointsSettings());
	
			if (rangePoints.getCount() > 0)
			{
				// Only a range's first figure is tested.
				boolean hit = PolygonUtil.polygonContainsPoint(((List__1[])rangePoints.inner)[0], point);
	
				if (hit)
				{
					getView().showTooltip(point, data, i, "range");
					return;
				}
			}
		}
	
		// The tooltip is hidden when neither the needle nor any range contains the point.
		getView().hideTooltip();
	}
	
	// endregion
	
	// region Flow
	
	private void refreshViewport()
	{
		// The scale viewport is recomputed only during a dirty arrange, from the label sizes just
		// prepared into the next frame.
		if (!getIsDirty()) return;
	
		LinearGraphScaleFrame frame = getNextFrame().getScaleFrame();
	
		if (getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			// The scale viewport is recalculated whenever the labels change,
			// so the axis and labels are positioned correctly.
	
			double labelsMaxHeight = 0;
	
			for (int i = 0; i < frame.getLabelHeights().length; i++)
			{
				labelsMaxHeight = Math.max(labelsMaxHeight, frame.getLabelHeights()[i]);
			}
	
			// The tallest label is cut off the bottom of the viewport. For example, a 300x100
			// viewport with 20-high labels gives a 300x80 scale viewport. If the labels are taller
			// than the viewport, the full height is kept.
			double portHeight = getViewport()._height >= labelsMaxHeight ?
				getViewport()._height - labelsMaxHeight : getViewport()._height;
	
			setScaleViewport(new Rect(
				0,
				0,
				getViewport()._width,
				portHeight));
		}
		else
		{
			// Shrink rect for labels width
	
			double labelsMaxWidth = 0;
	
			for (int i = 0; i < frame.getLabelWidths().length; i++)
			{
				labelsMaxWidth = Math.max(labelsMaxWidth, frame.getLabelWidths()[i]);
			}
	
			// The widest label is reserved on the left. For example, a 100x300 viewport with
			// 30-wide labels gives a scale viewport of Rect(30, 0, 70, 300). Labels wider than the
			// viewport leave the width unreduced but still shift the left edge.
			double portWidth = getViewport()._width >= labelsMaxWidth ?
				getViewport()._width - labelsMaxWidth :
				getViewport()._width;
	
			setScaleViewport(new Rect(
				labelsMaxWidth,
				0,
				portWidth,
				getViewport()._height));
		}
	}
	
	/** 
	 * A view instance for the linear gauge implementation.
	*/
	protected com.lorvotor.controls.gauges.XamLinearGaugeView setView(com.lorvotor.controls.gauges.XamLinearGaugeView value)
	{
		_view = value;
		return value;
	}
	/** 
	 * A view instance for the linear gauge implementation.
	*/
	protected com.lorvotor.controls.gauges.XamLinearGaugeView getView()
	{
		return _view;
	}
	
	/** 
	 * The main viewport for the linear gauge.
	*/
	public Rect setViewport(Rect value)
	{
		// The change handler runs only when the rectangle actually differs, and the old viewport
		// must be non-null, which the constructor ensures by starting with an empty rect.
		Rect oldViewport = _viewport;
		_viewport = value;
	
		if (!oldViewport.equals(_viewport))
		{
			onViewportChanged(oldViewport, _viewport);
		}
	
		return value;
	}
	/** 
	 * The main viewport for the linear gauge.
	*/
	public Rect getViewport()
	{
		return _viewport;
	}
	/** 
	 * The viewport for the scale.
	*/
	public Rect setScaleViewport(Rect value)
	{
		_scaleViewport = value;
		return value;
	}
	/** 
	 * The viewport for the scale.
	*/
	public Rect getScaleViewport()
	{
		return _scaleViewport;
	}
	/** 
	 * The viewport for the backing.
	*/
	public Rect setBackingViewport(Rect value)
	{
		_backingViewport = value;
		return value;
	}
	/** 
	 * The viewport for the backing.
	*/
	public Rect getBackingViewport()
	{
		return _backingViewport;
	}
	
	/** 
	 * Validates that minimum, maximum, and container values are not NaN and are not empty, respectively.
	*/
	protected boolean isValid()
	{	
		// Nothing is arranged while the actual range has a NaN bound, the viewport is empty or the
		// view is not ready.
		return (!Double.isNaN(getActualMinimumValue())
			&& !Double.isNaN(getActualMaximumValue())
			&& !getViewport().getIsEmpty()
			&& getView().ready());
	}
	
	/** 
	 * Prepares the gauge's frames when they are dirty and renders them,
	 *              starting an animation when a transition duration is set.
	*/
	public void arrangeGauge()
	{
		// When the gauge is not valid, the frames, the scaler and the dirty flag stay untouched
		// until a later arrange passes this check.
		if (!isValid()) return;
	
		// The scaler maps the actual range onto pixel positions scaleStart to scaleStart +
		// scaleLength. For example, a 400-wide viewport at left 0 with extents 0.1 and 0.8 gives
		// 40 to 320.
		double scaleStart = scaleStart();
		setScaler(new LinearGraphScaler(
			getActualMinimumValue(),
			getActualMaximumValue(),
			scaleStart,
			scaleStart + scaleLength(),
			getIsScaleInverted()));
	
		// Recycle the frames when the gauge is dirty.
		if (getIsDirty())
		{
			// This will supply a blank frame. Since the properties of the layout are being cleared,
			// it doesn't matter if we reuse an existing frame.
			LinearGaugeFrame previousFrame = getPreviousFrame();
			// While an animation is running, the frame last shown becomes the new start point, and
			// the old previous frame is recycled as the scratch current frame. Otherwise the last
			// target (next) becomes the start point, and the old previous frame is recycled as the
			// next frame for the prepare steps below to refill. The three frames only rotate
			// between the fields, so nothing new is allocated per change.
			if (getAnimating())
			{
				if (getAnimator().getNeedsFlush())
				{
					getAnimator().flush();
				}
	
				setPreviousFrame(getCurrentFrame());
				setCurrentFrame(previousFrame);
			}
			else
			{
				// Not animating: whatever was last fully rendered is in the next frame, so it
				// becomes the starting state of any transition that follows.
				setPreviousFrame(getNextFrame());
				setNextFrame(previousFrame);
			}
		}
		else if (getAnimating())
		{
			// Interpolate current state
			getCurrentFrame().interpolate(getTransitionProgress(), getPreviousFrame(), getNextFrame());
			// Between dirty arranges only backing, scale and needle are re-rendered from the
			// interpolated frame; ticks and labels keep their last layout.
			renderBacking(getCurrentFrame());
			renderScale(getCurrentFrame());
			renderNeedle(getCurrentFrame());
		}
	
		if (getIsDirty())
		{
			// Order matters here. prepareLabels fills the label sizes that refreshViewport reads.
			// refreshViewport sets the scale viewport that prepareNeedle uses through
			// scaleBreadth. The scaler built above must already exist for all of them.
			prepareLabels();
			refreshViewport();
			prepareNeedle();
			prepareScale();
			prepareBacking();
		}
	
		// A dirty gauge with a positive TransitionDuration starts a new transition and draws its
		// first step at once. With a zero duration the prepared next frame is drawn directly.
		if (getIsDirty() && getShouldAnimate())
		{
			// startAnimation resets progress to 0 before the interpolation below, so the first
			// drawn step starts from the previous frame's state.
			startAnimation();
	
			getCurrentFrame().interpolate(getTransitionProgress(), getPreviousFrame(), getNextFrame());
			renderBacking(getCurrentFrame());
			renderScale(getCurrentFrame());
			renderNeedle(getCurrentFrame());
			renderTicks(getCurrentFrame());
			renderLabels(getCurrentFrame());
		}
		else if (getIsDirty())
		{
			renderBacking(getNextFrame());
			renderScale(getNextFrame());
			renderNeedle(getNextFrame());
			renderTicks(getNextFrame());
			renderLabels(getNextFrame());
		}
	
		// The flag is cleared only after every prepare and render call above has seen it set,
		// because several of them, such as refreshViewport, return early when the gauge is clean.
		setIsDirty(false);
	
		getView().arrangeComplete();
	}
	
	private List__1<TextBlock> _displayedLabels = new List__1<TextBlock>(new TypeInfo(TextBlock.class));
	private List__1<TextBlock> _displayedTitles = new List__1<TextBlock>(new TypeInfo(TextBlock.class));
	private List__1<Path> _displayedTicks = new List__1<Path>(new TypeInfo(Path.class));
	private List__1<Path> _displayedRanges = new List__1<Path>(new TypeInfo(Path.class));
	
	private void prepareScale()
	{
		LinearGaugeFrame frame = getNextFrame();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
	
		LinearGraphScaler scaler = getScaler();
	
		double minorTickCount = getMinorTickCount();
	
		scaleFrame.setScaleStartExtent(getScaleStartExtent());
		scaleFrame.setScaleEndExtent(getScaleEndExtent());
		scaleFrame.setScaleInnerExtent(getScaleInnerExtent());
		scaleFrame.setScaleOuterExtent(getScaleOuterExtent());
	
		scaleFrame.getRanges().clear();
	
		for (int i = 0; i < getRanges().getCount(); i++)
		{
			XamLinearGraphRangeImplementation range = getRanges().inner[i];
	
			// Ranges that lie completely outside the actual value range are skipped. A range
			// ending exactly at the minimum is skipped, but one starting exactly at the maximum is
			// kept.
			if (range.getEndValue() <= getActualMinimumValue() || range.getStartValue() > getActualMaximumValue()) continue;
	
			double startValue = range.getStartValue();
			double endValue = range.getEndValue();
	
			// Partly visible ranges are clipped to the actual range. For example, 80 to 120 on a 0
			// to 100 gauge is drawn as 80 to 100.
			if (startValue < getActualMinimumValue())
			{
				startValue = getActualMinimumValue();
			}
			if (endValue > getActualMaximumValue())
			{
				endValue = getActualMaximumValue();
			}
	
			LinearGraphRectFrame rangeFrame = new LinearGraphRectFrame();
	
			// A range's own brush wins. Otherwise the RangeBrushes collection is used by index i,
			// which counts skipped ranges too, so each range keeps the same palette colour when
			// others fall out of view.
			rangeFrame.brush = range.getBrush() != null
				? range.getBrush()
				: getBrushByIndex(i, getRangeBrushes());
			rangeFrame.outline = range.getOutline() != null
				? range.getOutline()
				: getBrushByIndex(i, getRangeOutlines());
			rangeFrame.strokeThickness = range.getStrokeThickness();
			// Range ends are stored as scaled positions, not data values.
			rangeFrame.startValue = scaler.scale(startValue);
			rangeFrame.endValue = scaler.scale(endValue);
			rangeFrame.startInnerExtent = range.getInnerStartExtent();
			rangeFrame.endInnerExtent = range.getInnerEndExtent();
			rangeFrame.startOuterExtent = range.getOuterStartExtent();
			rangeFrame.endOuterExtent = range.getOuterEndExtent();
	
			// A NaN extent on a range falls back to the gauge-wide RangeInnerExtent or
			// RangeOuterExtent, separately for each of the four ends.
			if (Double.isNaN(rangeFrame.startInnerExtent))
				rangeFrame.startInnerExtent = getRangeInnerExtent();
	
			rangeFrame.endInnerExtent = range.getInnerEndExtent();
			if (Double.isNaN(rangeFrame.endInnerExtent))
				rangeFrame.endInnerExtent = getRangeInnerExtent();
	
			rangeFrame.startOuterExtent = range.getOuterStartExtent();
			if (Double.isNaN(rangeFrame.startOuterExtent))
				rangeFrame.startOuterExtent = getRangeOuterExtent();
	
			rangeFrame.endOuterExtent = range.getOuterEndExtent();
			if (Double.isNaN(rangeFrame.endOuterExtent))
				rangeFrame.endOuterExtent = getRangeOuterExtent();
	
			scaleFrame.getRanges().add(rangeFrame);
		}
	
		scaleFrame.setFontBrush(getFontBrush());
	
		scaleFrame.setTickBrush(getTickBrush());
		scaleFrame.setTickStrokeThickness(getTickStrokeThickness());
		scaleFrame.setTickStartExtent(getTickStartExtent());
		scaleFrame.setTickEndExtent(getTickEndExtent());
	
		scaleFrame.setMinorTickBrush(getMinorTickBrush());
		scaleFrame.setMinorTickStrokeThickness(getMinorTickStrokeThickness());
		scaleFrame.setMinorTickStartExtent(getMinorTickStartExtent());
		scaleFrame.setMinorTickEndExtent(getMinorTickEndExtent());
	
		double interval = getInterval();
	
		// An unset interval gives ten steps over the range. For example, 0 to 100 gives an
		// interval of 10.
		if (Double.isNaN(interval)) interval = (getActualMaximumValue() - getActualMinimumValue()) / 10;
		// A zero interval is replaced by the full span, giving ticks only near the ends. If the
		// span is also zero the interval stays 0 and no ticks are made.
		if (interval == 0) interval = getActualMaximumValue() - getActualMinimumValue();
	
		DoubleList ticks = new DoubleList();
		DoubleList minorTicks = new DoubleList();
	
		// A negative or NaN interval produces no ticks at all.
		if (interval > 0)
		{
			// Ticks run from minimum + TicksPostInitial up to maximum - TicksPreTerminal,
			// inclusive. For example, 0 to 100 with offsets 5 and 5 gives the span 5 to 95.
			double tickValue = getActualMinimumValue() + getTicksPostInitial();
			while (tickValue <= getActualMaximumValue() - getTicksPreTerminal())
			{
				if (tickValue > getActualMaximumValue() - getTicksPreTerminal()) continue;
	
				ticks.add(scaler.scale(tickValue));
	
				// A NaN MinorTickCount fails the loop test, so no minor ticks are made.
				for (int j = 0; j < minorTickCount; j++)
				{
					// Minor ticks split each interval into MinorTickCount + 1 parts. For example,
					// interval 10 with count 4 places minor ticks at +2, +4, +6 and +8, and any
					// past maximum - TicksPreTerminal are dropped.
					double val = (interval / (minorTickCount + 1.0)) * (j + 1);
					if (val + tickValue > getActualMaximumValue() - getTicksPreTerminal()) continue;
	
					minorTicks.add(scaler.scale(val + tickValue));
				}
	
				// Rounding each step to two decimals keeps floating sums from drifting. For
				// example, 0.1 + 0.2 gives 0.3, not 0.30000000000000004.
				double nextTickValue = Math.round((tickValue + interval) * 100.0) / 100.0;
				// Rounding to two decimals can stall on very small intervals; step unrounded then.
				tickValue = nextTickValue > tickValue ? nextTickValue : tickValue + interval;
			}
		}
	
		// The frame arrays are reallocated only when a count changes; otherwise the existing
		// arrays are overwritten in place.
		if (scaleFrame.getTicks().length != ticks.getCount() || scaleFrame.getMinorTicks().length != minorTicks.getCount())
		{
			scaleFrame.setTicks(new double[ticks.getCount()]);
			scaleFrame.setMinorTicks(new double[minorTicks.getCount()]);
		}
	
		for (int i = 0; i < ticks.getCount(); i++)
		{
			scaleFrame.getTicks()[i] = ticks.inner[i];
		}
	
		for (int i = 0; i < minorTicks.getCount(); i++)
		{
			scaleFrame.getMinorTicks()[i] = minorTicks.inner[i];
		}
	}
	
	private Size measureLabels()
	{
		double interval = getInterval();
		double labelInterval = getLabelInterval();
	
		if (Double.isNaN(interval)) interval = (getActualMaximumValue() - getActualMinimumValue()) / 10;
		if (Double.isNaN(labelInterval)) labelInterval = interval;
		if (labelInterval == 0) labelInterval = getActualMaximumValue() - getActualMinimumValue();
	
		DoubleList labels = new DoubleList();
	
		if (labelInterval > 0)
		{
			for (double i = getLabelsPostInitial() + getActualMinimumValue(); i <= getActualMaximumValue() - getLabelsPreTerminal(); i += labelInterval)
			{
				if (i > getActualMaximumValue() - getLabelsPreTerminal()) continue;
				labels.add(i);
			}
		}
	
		double [] labelWidths = new double[labels.getCount()];
		double [] labelHeights = new double[labels.getCount()];
	
		for (int i = 0; i < labels.getCount(); i++)
		{
			double value = labels.inner[i];
			value = Math.round(value * 100.0) / 100.0;
	
			String label = NumberUtil.doubleToString(value);
	
			FormatLinearGraphLabelEventArgs args = new FormatLinearGraphLabelEventArgs();
	
			args.value = value;
			args.label = label;
	
			if(getFormatLabel() != null)
			{
				getFormatLabel().invoke(this, args);
			}
	
			label = args.label;
	
			TextBlock labelBlock = new TextBlock();
			labelBlock.setText(label);
	
			Size size = getView().getLabelSize(labelBlock);
	
			labelWidths[i] = size.getWidth();
			labelHeights[i] = size.getHeight();
		}
	
		double width = 0.0;
		double height = 0.0;
		double extents = 1.0 - getScaleEndExtent() + getScaleStartExtent();
	
		if (getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			for (int i = 0; i < labelHeights.length; i++)
			{
				height = Math.max(height, labelHeights[i]);
			}
			for (int i = 0; i < labelWidths.length; i++)
			{
				width += labelWidths[i];
			}
	
			if (labelWidths.length > 0)
				width += labelWidths[0] / 2;
			if (labelWidths.length > 1)
				width += labelWidths[labelWidths.length - 1] / 2;
	
			if (labelWidths.length > 0)
				width += (labelWidths.length - 1) * 5;
	
			if (extents > 0.0)
			{
				width /= Math.abs(1.0 - extents);
			}
		}
		else
		{
			for (int i = 0; i < labelWidths.length; i++)
			{
				width = Math.max(width, labelWidths[i]);
			}
			for (int i = 0; i < labelHeights.length; i++)
			{
				height += labelHeights[i];
			}
	
			if (labelHeights.length > 0)
				height -= labelHeights[0] / 2;
			if (labelHeights.length > 1)
				height -= labelHeights[labelHeights.length - 1] / 2;
	
			if (extents > 0.0)
			{
				height /= Math.abs(1.0 - extents);
			}
	
			if (labelHeights.length > 0)
				height += (labelHeights.length - 1) * 5;
		}
	
		return new Size(width, height);
	}
	
	private void prepareLabels()
	{
		LinearGaugeFrame frame = getNextFrame();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
	
		LinearGraphScaler scaler = getScaler();
	
		double interval = getInterval();
		double labelInterval = getLabelInterval();
		double minorTickCount = getMinorTickCount();
	
		if (Double.isNaN(interval)) interval = (getActualMaximumValue() - getActualMinimumValue()) / 10;
		if (Double.isNaN(labelInterval)) labelInterval = interval;
		if (labelInterval == 0) labelInterval = getActualMaximumValue() - getActualMinimumValue();
	
		List__1<Tuple__2<Double, Double>> labels = new List__1<Tuple__2<Double, Double>>(new TypeInfo(Tuple__2.class, new TypeInfo[0]));
		if (labelInterval > 0)
		{
			// Labels follow the same stepping as ticks but use LabelInterval, which defaults to
			// Interval, together with the label offsets.
			double i = getLabelsPostInitial() + getActualMinimumValue();
			while (i <= getActualMaximumValue() - getLabelsPreTerminal())
			{
				if (i > getActualMaximumValue() - getLabelsPreTerminal()) continue;
				// The pair keeps the unrounded data value, used for the text, and its scaled
				// position, used for placement.
				labels.add(new Tuple__2<Double, Double>(new TypeInfo(Double.class), new TypeInfo(Double.class), i, scaler.scale(i)));
				// For example, with an interval of 0.001 starting at 0, the rounded next value is
				// 0, so the unrounded step is taken instead and the loop still advances.
				double nextValue = Math.round((i + labelInterval) * 100.0) / 100.0;
				// Rounding to two decimals can stall on very small intervals; step unrounded then.
				i = nextValue > i ? nextValue : i + labelInterval;
			}
		}
	
		// All six label arrays are sized together and reallocated only when the label count
		// changes. The index i below is valid for each of them.
		if (scaleFrame.getLabels().length != labels.getCount())
		{
			scaleFrame.setLabelValues(new double [labels.getCount()]);
			scaleFrame.setLabels(new String [labels.getCount()]);
			scaleFrame.setLabelWidths(new double [labels.getCount()]);
			scaleFrame.setLabelHeights(new double [labels.getCount()]);
			scaleFrame.setLabelXOffsets(new double [labels.getCount()]);
			scaleFrame.setLabelYOffsets(new double [labels.getCount()]);
		}
	
		scaleFrame.setLabelExtent(getLabelExtent());
	
		// One event-args object of each kind is reused for all labels. Handlers see the actual
		// minimum and maximum set once, and value and label replaced per label.
		FormatLinearGraphLabelEventArgs args = new FormatLinearGraphLabelEventArgs();
		args.actualMinimumValue = getActualMinimumValue();
		args.actualMaximumValue = getActualMaximumValue();
		AlignLinearGraphLabelEventArgs alignArgs = new AlignLinearGraphLabelEventArgs();
		alignArgs.actualMinimumValue = getActualMinimumValue();
		alignArgs.actualMaximumValue = getActualMaximumValue();
	
		for (int i = 0; i < labels.getCount(); i++)
		{
			double value = (Double)((Tuple__2[])labels.inner)[i].getItem1();
			// The label text is rounded to two decimals. For example, 33.3333 is shown as 33.33,
			// although the position uses the unrounded value.
			value = Math.round(value * 100.0) / 100.0;
	
			String label = NumberUtil.doubleToString(value);
	
			args.value = value;
			alignArgs.value = value;
	
			args.label = label;
			if (getFormatLabel() != null)
			{
				getFormatLabel().invoke(this, args);
			}
	
			label = args.label;
	
			alignArgs.label = label;
	
			TextBlock labelBlock = new TextBlock();
			labelBlock.setText(label);
	
			Size size = getView().getLabelSize(labelBlock);
	
			alignArgs.width = size.getWidth();
			alignArgs.height = size.getHeight();
	
			// By default a horizontal label is centred on its tick and sits above the anchor
			// point. A vertical label ends at the anchor and is centred on it vertically.
			if(getOrientation() == LinearScaleOrientation.HORIZONTAL)
			{
				alignArgs.offsetX = (-1) * (size.getWidth() / 2);
				alignArgs.offsetY = (-1) * size.getHeight();
			}
			else
			{
				alignArgs.offsetX = (-1) * size.getWidth();
				alignArgs.offsetY = (-1) * (size.getHeight() / 2);
			}
	
			// An AlignLabel handler may change the width, height and offsets. The stored sizes
			// then also drive how much room refreshViewport reserves for labels.
			if (getAlignLabel() != null)
			{
				getAlignLabel().invoke(this, alignArgs);
			}
	
			scaleFrame.getLabelWidths()[i] = alignArgs.width;
			scaleFrame.getLabelHeights()[i] = alignArgs.height;
			scaleFrame.getLabelXOffsets()[i] = alignArgs.offsetX;
			scaleFrame.getLabelYOffsets()[i] = alignArgs.offsetY;
	
			scaleFrame.getLabels()[i] = label;
			scaleFrame.getLabelValues()[i] = (Double)((Tuple__2[])labels.inner)[i].getItem2();
		}
	}
	
	private void prepareBacking()
	{
		LinearGaugeFrame frame = getNextFrame();
		LinearGraphBackingFrame f = frame.getBackingFrame();
	
		f.setBrush(getBackingBrush());
		f.setOutline(getBackingOutline());
		f.setStrokeThickness(getBackingStrokeThickness());
		f.setInnerExtent(getBackingInnerExtent());
		f.setOuterExtent(getBackingOuterExtent());
	}
	
	private void prepareNeedle()
	{
		double needle = getValue();
	
		// A NaN or out-of-range value prepares no needle and leaves the frame's needle as it was.
		// renderNeedle applies the same test and clears the path.
		if (Double.isNaN(needle) || needle < getActualMinimumValue() || needle > getActualMaximumValue())
		{
			// No rendering to do
			return;
		}
	
		LinearGaugeScaleFrame frame = (LinearGaugeScaleFrame)getNextFrame().getScaleFrame();
	
		LinearGraphScaler scaler = getScaler();
	
		LinearGraphNeedleParameters p = new LinearGraphNeedleParameters();
		p.setNeedleShape(getNeedleShape());
		p.setIsScaleInverted(getIsScaleInverted());
		p.setScaleOrientation(getOrientation());
		p.setOuterExtent(getNeedleOuterExtent());
		p.setInnerExtent(getNeedleInnerExtent());
		p.setOuterPointExtent(getNeedleOuterPointExtent());
		p.setInnerPointExtent(getNeedleInnerPointExtent());
		p.setOuterBaseWidth(getNeedleOuterBaseWidth());
		p.setInnerBaseWidth(getNeedleInnerBaseWidth());
		p.setInnerPointWidth(getNeedleInnerPointWidth());
		p.setOuterPointWidth(getNeedleOuterPointWidth());
		// The needle breadth in pixels is converted to a fraction of the scale breadth. For
		// example, breadth 6 on an 80-wide scale gives 6 * 0.5 / 80 = 0.0375.
		p.setDefaultWidth(getNeedleBreadth() * 0.5 / scaleBreadth());
	
		LinearGraphNeedleFrame needleFrame = new LinearGraphNeedleFrame();
		needleFrame.setNeedleBrush(getNeedleBrush());
		needleFrame.setNeedleOutline(getNeedleOutline());
		needleFrame.setNeedleStrokeThickness(getNeedleStrokeThickness());
	
		LinearGraphNeedlePreparer needlePreparer = new LinearGraphNeedlePreparer();
	
		needlePreparer.setParameters(p);
	
		needlePreparer.prepareNeedle(needleFrame);
	
		// The needle angle is fixed here, independent of orientation and inversion.
		needleFrame.setNeedleAngle(-90);
	
		double value = scaler.scale(needle);
	
		needleFrame.setNeedleValue(value);
	
		frame.setNeedle(needleFrame);
	}
	
	public Brush getBrushByIndex(int index, BrushCollection brushes)
	{
		// Brushes repeat cyclically. For example, index 7 with 3 brushes gives brush 1. A null or
		// empty collection gives null.
		if (brushes != null && brushes.getCount() > 0)
		{
			return brushes.getItem(index % brushes.getCount());
		}
	
		return null;
	}
	
	private void renderTicks(LinearGraphFrame frame)
	{
		Rect viewport = getScaleViewport();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
	
		StackPool__1<Path> ticks = getTicks();
		double[] scaleTicks = scaleFrame.getTicks();
	
		double tickStartExtent = scaleFrame.getTickStartExtent();
		double tickEndExtent = scaleFrame.getTickEndExtent();
		Brush tickBrush = scaleFrame.getTickBrush();
		double tickStrokeThickness = scaleFrame.getTickStrokeThickness();
	
		double[] scaleMinorTicks = scaleFrame.getMinorTicks();
	
		double minorTickStartExtent = scaleFrame.getMinorTickStartExtent();
		double minorTickEndExtent = scaleFrame.getMinorTickEndExtent();
		Brush minorTickBrush = scaleFrame.getMinorTickBrush();
		double minorTickStrokeThickness = scaleFrame.getMinorTickStrokeThickness();
	
		// All displayed tick paths go back to the pool with deactivation deferred, and are then
		// popped again, so paths reused in this pass are not deactivated in between.
		ticks.setDeferDisactivate(true);
	
		for (int i = 0; i < _displayedTicks.getCount(); i++)
		{
			ticks.push(_displayedTicks.inner[i]);
		}
	
		_displayedTicks.clear();
	
		double breadth = scaleBreadth();
		double length = viewportLength();
	
		for (int i = 0; i < scaleTicks.length; i++)
		{
			double tx1 = 0;
			double ty1 = 0;
			double tx2 = 0;
			double ty2 = 0;
	
			// Vertical ticks are horizontal segments across the breadth. y is flipped from the
			// top-based scaled position: for example, a scaled 15 in a 300-high viewport is drawn
			// at y 285.
			if (getOrientation() == LinearScaleOrientation.VERTICAL)
			{
				tx1 = viewport._left + (breadth * tickStartExtent);
				ty1 = length - scaleTicks[i];
	
				tx2 = viewport._left + (breadth * tickEndExtent);
				ty2 = ty1;
			}
			else
			{
				// Horizontal ticks measure their extents up from the bottom of the scale breadth.
				// For example, breadth 80 with extents 0.05 and 0.65 gives y 76 to y 28.
				tx1 = viewport._left + scaleTicks[i];
				ty1 = breadth * (1 - tickStartExtent);
	
				tx2 = tx1;
				ty2 = breadth * (1 - tickEndExtent);
			}
	
			Path tick = ticks.pop();
	
			PathGeometry tpg = new PathGeometry();
			PathFigure tpf = new PathFigure();
			tpf.setStartPoint(new Point(tx1, ty1));
	
			LineSegment segment = new LineSegment();
			segment.setPoint(new Point(tx2, ty2));
			tpf.getSegments().add(segment);
			tpg.getFigures().add(tpf);
	
			tick.setData(tpg);
			tick.setStroke(tickBrush);
			tick.setStrokeThickness(tickStrokeThickness);
	
			_displayedTicks.add(tick);
		}
	
		for (int i = 0; i < scaleMinorTicks.length; i++)
		{
			double tx1 = 0;
			double ty1 = 0;
			double tx2 = 0;
			double ty2 = 0;
	
			if (getOrientation() == LinearScaleOrientation.VERTICAL)
			{
				tx1 = viewport._left + (breadth * minorTickStartExtent);
				ty1 = length - scaleMinorTicks[i];
	
				tx2 = viewport._left + (breadth * minorTickEndExtent);
				ty2 = ty1;
			}
			else
			{
				tx1 = scaleMinorTicks[i];
				ty1 = breadth * (1 - minorTickStartExtent);
	
				tx2 = tx1;
				ty2 = breadth * (1 - minorTickEndExtent);
			}
	
			// Minor ticks take paths from the major tick pool and join the same displayed list, so
			// the next render returns both kinds to that pool together.
			Path tick = ticks.pop();
	
			PathGeometry tpg = new PathGeometry();
			PathFigure tpf = new PathFigure();
			tpf.setStartPoint(new Point(tx1, ty1));
			LineSegment segment = new LineSegment();
			segment.setPoint(new Point(tx2, ty2));
			tpf.getSegments().add(segment);
			tpg.getFigures().add(tpf);
	
			tick.setData(tpg);
			tick.setStroke(minorTickBrush);
			tick.setStrokeThickness(minorTickStrokeThickness);
	
			_displayedTicks.add(tick);
		}
	
		// Deactivation deferred at the start of the pass ends here, after all reused paths have
		// been popped again.
		ticks.setDeferDisactivate(false);
	}
	
	private void renderLabels(LinearGraphFrame frame)
	{
		Rect scaleViewport = getScaleViewport();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
	
		double[] labelValues = scaleFrame.getLabelValues();
		String[] labelStrings = scaleFrame.getLabels();
		double[] labelXOffsets = scaleFrame.getLabelXOffsets();
		double[] labelYOffsets = scaleFrame.getLabelYOffsets();
		double[] labelWidths = scaleFrame.getLabelWidths();
		double[] labelHeights = scaleFrame.getLabelHeights();
	
		double labelExtent = scaleFrame.getLabelExtent();
	
		StackPool__1<TextBlock> labels = getLabels();
	
		labels.setDeferDisactivate(true);
	
		for (int i = 0; i < _displayedLabels.getCount(); i++)
		{
			labels.push(_displayedLabels.inner[i]);
		}
	
		_displayedLabels.clear();
	
		Brush fontBrush = scaleFrame.getFontBrush();
	
		// Labels are placed across the whole viewport breadth, not the scale breadth. The default
		// LabelExtent of 0 puts a horizontal label's anchor at the bottom edge (y 100 in a
		// 100-high viewport), and the default offset of -height places it in the strip
		// refreshViewport reserved.
		double breadth = viewportBreadth();
		double length = viewportLength();
	
		for (int i = 0; i < labelStrings.length; i++)
		{
			double lx = 0;
			double ly = 0;
	
			if (getOrientation() == LinearScaleOrientation.VERTICAL)
			{
				lx = scaleViewport._left + (breadth * labelExtent);
				ly = scaleViewport._top + length - labelValues[i];
			}
			else
			{
				// In a vertical layout the anchor is the scale viewport's left edge, so a default
				// offset of -width puts the label in the reserved strip on the left.
				lx = scaleViewport._left + labelValues[i];
				ly = scaleViewport._top + (breadth * (1 - labelExtent));
			}
	
			TextBlock tb = labels.pop();
	
			tb.setText(labelStrings[i]);
	
			getView().setTextBrush(tb, fontBrush);
	
			double labelWidth = labelWidths[i];
			double labelHeight = labelHeights[i];
	
			double xOffset = labelXOffsets[i];
			double yOffset = labelYOffsets[i];
	
			getView().positionLabel(tb, lx + xOffset, ly + yOffset);
	
			_displayedLabels.add(tb);
		}
	
		labels.setDeferDisactivate(false);
	}
	
	private void renderScale(LinearGraphFrame frame)
	{
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
		StackPool__1<Path> ranges = getRangeShapes();
	
		ranges.setDeferDisactivate(true);
	
		for (int i = 0; i < _displayedRanges.getCount(); i++)
		{
			ranges.push(_displayedRanges.inner[i]);
		}
	
		_displayedRanges.clear();
	
		double breadth = scaleBreadth();
		double length = viewportLength();
	
		Point scaleStartPoint = scaleStartPoint();
	
		Path scalePath = getView().getScalePath();
	
		// The scale path is drawn only when all four scale extents are set. ScaleInnerExtent and
		// ScaleOuterExtent default to NaN, so by default the path data is null.
		if (!(Double.isNaN(scaleFrame.getScaleInnerExtent())
			|| Double.isNaN(scaleFrame.getScaleOuterExtent())
			|| Double.isNaN(scaleFrame.getScaleStartExtent())
			|| Double.isNaN(scaleFrame.getScaleEndExtent())))
		{
			double scaleLength = scaleLength();
			scalePath.setData(scaleFrame.getPathGeometry(scaleStartPoint, breadth, scaleLength, getOrientation()));
			scalePath.setFill(getScaleBrush());
			scalePath.setStroke(getScaleOutline());
			scalePath.setStrokeThickness(getScaleStrokeThickness());
		}
		else
		{
			scalePath.setData(null);
		}
	
		// Ranges are drawn in frame order, which leaves out skipped ranges. The index of a
		// displayed range therefore need not match its index in Ranges.
		for (int rangeIndex = 0; rangeIndex < scaleFrame.getRanges().getCount(); rangeIndex++)
		{
			LinearGraphRectFrame range = scaleFrame.getRanges().inner[rangeIndex];
	
			Path currRange = ranges.pop();
	
			currRange.setData(range.getPathGeometry(scaleStartPoint, breadth, length, getOrientation()));
			currRange.setFill(range.brush);
			currRange.setStroke(range.outline);
			currRange.setStrokeThickness(range.strokeThickness);
	
			_displayedRanges.add(currRange);
		}
	
		// The view is told the new range order after all range paths have been reassigned.
		getView().setRangeRenderOrder(_displayedRanges);
	
		ranges.setDeferDisactivate(false);
	}
	
	private void renderBacking(LinearGraphFrame frame)
	{
		Rect viewport = getBackingViewport();
		Path backingPath = getView().getBackingPath();
	
		LinearGraphBackingFrame backingFrame = frame.getBackingFrame();
	
		// The backing uses its own viewport, with breadth and length swapped according to
		// orientation.
		double breadth = getOrientation() == LinearScaleOrientation.HORIZONTAL ? viewport._height : viewport._width;
		double length = getOrientation() == LinearScaleOrientation.HORIZONTAL ? viewport._width : viewport._height;
	
		PathGeometry geo = backingFrame.getPathGeometry(breadth, length, getOrientation());
		backingPath.setData(geo);
		backingPath.setFill(backingFrame.getBrush());
		backingPath.setStroke(backingFrame.getOutline());
		backingPath.setStrokeThickness(backingFrame.getStrokeThickness());
	}
	
	private void renderNeedle(LinearGraphFrame frame)
	{
		// The bounding points are cleared first, so hit tests fail whenever the needle is not
		// drawn or has no figure.
		_needleBoundingPoints = null;
	
		Path needlePath = getView().getNeedlePath();
	
		double needle = getValue();
	
		// If the needle is NaN or outside of the gauge's range, render nothing and return.
		if (Double.isNaN(needle) || needle < getActualMinimumValue() || needle > getActualMaximumValue())
		{
			needlePath.setData(null);
			return;
		}
	
		LinearGaugeScaleFrame scaleFrame = (LinearGaugeScaleFrame)frame.getScaleFrame();
		LinearGraphNeedleFrame needleFrame = scaleFrame.getNeedle();
	
		double len = scaleBreadth();
		double length = viewportLength();
	
		double centerX = needleFrame.getNeedleValue();
		double centerY = 0;
	
		double sx = 0;
		double sy = 0;
	
		// A horizontal needle is centred at (scaled value, 0). A vertical one is centred at the
		// scale's left edge and at length minus the scaled value, matching the tick flip.
		if (getOrientation() == LinearScaleOrientation.VERTICAL)
		{
	
			sx = getScaleViewport()._left;
			sy = length - needleFrame.getNeedleValue();
	
			centerX = sx;
			centerY = sy;
		}
	
		needlePath.setData(needleFrame.getPathGeometry(len, centerX, centerY));
	
		needlePath.setFill(needleFrame.getNeedleBrush());
		needlePath.setStroke(needleFrame.getNeedleOutline());
		needlePath.setStrokeThickness(needleFrame.getNeedleStrokeThickness());
	
		PathVisualData needleVisualData = new PathVisualData("needle", needlePath);
	
		List__1<List__1<Point>> needlePoints = needleVisualData.getPoints(new GetPointsSettings());
	
		// Only the first figure of the needle geometry is kept for hit testing.
		if (needlePoints.getCount() > 0)
		{
			_needleBoundingPoints = ((List__1[])needlePoints.inner)[0];
		}
	}
	
	// endregion
	
	// region Handlers and Dependent Properties
	
	private void onViewportChanged(Rect oldViewport, Rect newViewport)
	{
		setIsDirty(true);
		getView().scheduleArrange();
	}
	
	private void onLabelsViewportChanged(Rect oldViewport, Rect newViewport)
	{
		setIsDirty(true);
		getView().scheduleArrange();
	}
	
	// endregion
	
	// region Scale Calc
	
	/** 
	 * Computes the vertical or horizontal breadth of the scale,
	 *              based on the Orientation property.
	*/
	private double scaleBreadth()
	{
		// With MergeViewPorts the full viewport breadth is used, ignoring the strip reserved for
		// labels.
		if(getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return getMergeViewPorts() ? getViewport()._height : getScaleViewport()._height;
		}
		else
		{
			return getMergeViewPorts() ? getViewport()._width : getScaleViewport()._width;
		}
	}
	/** 
	 * Computes the vertical or horizontal length of the scale,
	 *              based on the Orientation property.
	*/
	private double scaleLength()
	{
		// The length comes from the full viewport, not the scale viewport. For example, width 400
		// with extents 0.05 and 0.95 gives 360.
		if(getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return getViewport()._width * (getScaleEndExtent() - getScaleStartExtent());
		}
		else
		{
			return getViewport()._height * (getScaleEndExtent() - getScaleStartExtent());
		}
	}
	/** 
	 * Computes the vertical or horizontal breadth of the viewport, based on the Orientation property.
	*/
	private double viewportBreadth()
	{
		if (getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return getViewport()._height;
		}
		else
		{
			return getViewport()._width;
		}
	}
	/** 
	 * Computes the vertical or horizontal length of the viewport, based on the Orientation property.
	*/
	private double viewportLength()
	{
		if (getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return getViewport()._width;
		}
		else
		{
			return getViewport()._height;
		}
	}
	/** 
	 * The point at which the scale "starts" (i.e. the negative X edge for horizontal orientation,
	 *              or the top edge for vertical.)
	*/
	private double scaleStart()
	{
		double scaleStartExtent = getScaleStartExtent();
	
		if (getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			// Inversion mirrors the start extent. For example, start 0.1 and end 0.8 give an
			// inverted start of 0.2, so a 400-wide scale starts at 80 instead of 40, with the same
			// length of 280.
			if (getIsScaleInverted())
			{
				scaleStartExtent = 1 - getScaleEndExtent();
			}
	
			return getViewport()._left + getViewport()._width * scaleStartExtent;
		}
		else
		{
			if (getIsScaleInverted())
			{
				scaleStartExtent = 1 - getScaleEndExtent();
			}
			return getViewport()._top + getViewport()._height * scaleStartExtent;
	
		}
	}
	/** 
	 * Computes the point on the viewport rectangle at which the scale should begin.
	*/
	private Point scaleStartPoint()
	{
		// MergeViewPorts drops the left offset of the label strip.
		double leftOffset = getScaleViewport()._left;
		if (getMergeViewPorts()) {
			leftOffset = 0;
		}
		double scaleOffset = getScaleStartExtent();
	
		if (getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			if (getIsScaleInverted())
			{
				scaleOffset = 1 - getScaleEndExtent();
			}
			return new Point(
				leftOffset + getScaleViewport()._width * scaleOffset,
				 getScaleViewport()._top);
		}
		else
		{
	
			// The vertical logic is the reverse of the horizontal one: a non-inverted vertical
			// scale uses 1 - ScaleEndExtent, because it is drawn from the bottom up.
			if (!getIsScaleInverted())
			{
				scaleOffset = 1 - getScaleEndExtent();
			}
	
			return new Point(leftOffset, getScaleViewport()._top + getScaleViewport()._height * scaleOffset);
		}
	}
	
	// endregion
	
	// region Protected Methods
	
	/** 
	 * Sets the value of the IsDirty property. A flag indicating whether the Linear Gauge is dirty.
	 *              If true, a recalculation of geometries and other cached visual elements is needed.
	 *              If not, only the render stage needs to be run.
	*/
	protected boolean setIsDirty(boolean value)
	{
		_isDirty = value;
		return value;
	}
	/** 
	 * Gets the value of the IsDirty property. A flag indicating whether the Linear Gauge is dirty.
	 *              If true, a recalculation of geometries and other cached visual elements is needed.
	 *              If not, only the render stage needs to be run.
	*/
	protected boolean getIsDirty()
	{
		return _isDirty;
	}
	
	// endregion
	
	// region Private Methods
	
	/** 
	 * Reacts to a property change: brush changes are passed to the view, the animation
	 *              progress re-renders the current frame, and other layout-affecting properties
	 *              mark the gauge dirty and schedule an arrange.
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	*/
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// The brush names appear in both switches. The first passes them to the view, and the
		// second still marks the gauge dirty and schedules an arrange.
		switch (propertyName)
		{
			case BackingBrushPropertyName:
			case BackingOutlinePropertyName:
			case ScaleBrushPropertyName:
			case ScaleOutlinePropertyName:
			case TickBrushPropertyName:
			case MinorTickBrushPropertyName:
			case NeedleBrushPropertyName:
			case NeedleOutlinePropertyName:
				getView().onBrushChanged(propertyName, oldValue, newValue);
				break;
			case RangeBrushesPropertyName:
				getView().onRangeBrushesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
				break;
			case RangeOutlinesPropertyName:
				getView().onRangeOutlinesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
				break;
		}
	
		switch (propertyName)
		{
			case TransitionDurationPropertyName:
				// The animator's interval tracks TransitionDuration. An arrange is scheduled even
				// though nothing is marked dirty.
				getAnimator().setIntervalMilliseconds(getTransitionDuration());
				getView().scheduleArrange();
				break;
	
			case TransitionProgressPropertyName:
				// At the end of a transition the animator is stopped, and the reached target moves
				// into the previous slot. The next slot is then refilled from the current property
				// values, so changes made during the animation are not lost.
				if (getTransitionProgress() >= 1.0)
				{
					getAnimator().stop();
	
					// After this swap the previous frame holds the state just animated to, and the
					// next frame holds stale data that the prepare calls below overwrite.
					LinearGaugeFrame swap = getNextFrame();
					setNextFrame(getPreviousFrame());
					setPreviousFrame(swap);
	
					prepareLabels();
					prepareNeedle();
					prepareScale();
					prepareBacking();
	
					renderBacking(getNextFrame());
					renderScale(getNextFrame());
					renderNeedle(getNextFrame());
					renderTicks(getNextFrame());
					renderLabels(getNextFrame());
				}
	
				// This runs on every progress notification, including the final one, so each
				// animator tick re-renders the interpolated current frame.
				getCurrentFrame().interpolate(getTransitionProgress(), getPreviousFrame(), getNextFrame());
				renderBacking(getCurrentFrame());
				renderScale(getCurrentFrame());
				renderNeedle(getCurrentFrame());
				renderTicks(getCurrentFrame());
				renderLabels(getCurrentFrame());
	
				getView().arrangeComplete();
				break;
	
			case NeedleBrushPropertyName:
			case NeedleNamePropertyName:
			case NeedleBreadthPropertyName:
			case ValuePropertyName:
			case NeedleShapePropertyName:
			case NeedleInnerExtentPropertyName:
			case NeedleOuterExtentPropertyName:
			case NeedleInnerPointExtentPropertyName:
			case NeedleOuterPointExtentPropertyName:
			case NeedleInnerBaseWidthPropertyName:
			case NeedleOuterBaseWidthPropertyName:
			case NeedleInnerPointWidthPropertyName:
			case NeedleOuterPointWidthPropertyName:
			case NeedleStrokeThicknessPropertyName:
			case NeedleOutlinePropertyName:
			case BackingBrushPropertyName:
			case BackingOutlinePropertyName:
			case BackingStrokeThicknessPropertyName:
			case BackingInnerExtentPropertyName:
			case BackingOuterExtentPropertyName:
			case ScaleBrushPropertyName:
			case ScaleOutlinePropertyName:
			case ScaleStrokeThicknessPropertyName:
			case ScaleInnerExtentPropertyName:
			case ScaleOuterExtentPropertyName:
			case TickBrushPropertyName:
			case MinorTickBrushPropertyName:
			case RangeBrushesPropertyName:
			case RangeOutlinesPropertyName:
			case RangeInnerExtentPropertyName:
			case RangeOuterExtentPropertyName:
			case IntervalPropertyName:
			case LabelIntervalPropertyName:
			case LabelExtentPropertyName:
			case LabelsPostInitialPropertyName:
			case LabelsPreTerminalPropertyName:
			case TicksPostInitialPropertyName:
			case TicksPreTerminalPropertyName:
			case TickStartExtentPropertyName:
			case TickEndExtentPropertyName:
			case TickStrokeThicknessPropertyName:
			case MinorTickStartExtentPropertyName:
			case MinorTickEndExtentPropertyName:
			case MinorTickCountPropertyName:
			case MinorTickStrokeThicknessPropertyName:
				setIsDirty(true);
				getView().scheduleArrange();
				break;
	
			case RangesPropertyName:
			{
				LinearGraphRangeCollection oldValues = (LinearGraphRangeCollection)oldValue;
				LinearGraphRangeCollection newValues = (LinearGraphRangeCollection)newValue;
	
				// The item handler is detached from the replaced collection and attached to the
				// new one, so that edits to the current collection mark the gauge dirty.
				if (oldValues != null)
				{
					((INotifyCollectionChanged)oldValues).setCollectionChanged(Delegate.remove(((INotifyCollectionChanged)oldValues).getCollectionChanged(), new NotifyCollectionChangedEventHandler() { public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
					{
						ranges_CollectionChanged(sender, e);
					}
				}));
				}
	
				if (newValues != null)
				{
					((INotifyCollectionChanged)newValues).setCollectionChanged(Delegate.combine(((INotifyCollectionChanged)newValues).getCollectionChanged(), new NotifyCollectionChangedEventHandler() { public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
					{
						ranges_CollectionChanged(sender, e);
					}
				}));
				}
	
				setIsDirty(true);
				getView().scheduleArrange();
				break;
			}
	
			case OrientationPropertyName:
			case IsScaleInvertedPropertyName:
			case MinimumValuePropertyName:
			case MaximumValuePropertyName:
			case ScaleEndExtentPropertyName:
			case ScaleStartExtentPropertyName:
			{
				// Minimum and maximum are sorted, so a reversed pair still gives a valid range.
				// For example, MinimumValue 100 and MaximumValue 0 give actual values 0 and 100.
				setActualMinimumValue(Math.min(getMinimumValue(), getMaximumValue()));
				setActualMaximumValue(Math.max(getMinimumValue(), getMaximumValue()));
	
				// The scaler is rebuilt at once so that value/position conversions made before the
				// next arrange already use the new range, orientation and extents.
				double scaleStart = scaleStart();
				setScaler(new LinearGraphScaler(
					getActualMinimumValue(),
					getActualMaximumValue(),
					scaleStart,
					scaleStart + scaleLength(),
					getIsScaleInverted()));
	
				setIsDirty(true);
				getView().scheduleArrange();
				break;
			}
	
			case FontBrushPropertyName:
			case FontPropertyName:
				// The style is refreshed before re-layout because label sizes, and therefore the
				// scale viewport, depend on the font.
				getView().updateStyle();
				setIsDirty(true);
				getView().scheduleArrange();
				break;
		}
	}
	
	/** 
	 * Action to take when the collection of range entries is modified.
	 *              Ranges are listened to on their properties, so their events are tracked and then removed, if necessary. We reset the display
	 *              in these situations.
	 * @param sender
	 * @param e
	*/
	private void ranges_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		// Removed ranges stop notifying the gauge and added ranges start notifying it. Every
		// collection change dirties the gauge whether or not items were added or removed.
		if (e.getOldItems() != null)
		{
			for (IEnumerator en = e.getOldItems().getEnumeratorObject(); en.moveNext(); )
			{
				XamLinearGraphRangeImplementation item = (XamLinearGraphRangeImplementation)en.getCurrentObject();
	
				item.setPropertyChanged(Delegate.remove(item.getPropertyChanged(), new PropertyChangedEventHandler() { public void invoke(Object sender, PropertyChangedEventArgs e)
				{
					range_PropertyChanged(sender, e);
				}
			}));
			}
		}
	
	
		if (e.getNewItems() != null)
		{
			for (IEnumerator en = e.getNewItems().getEnumeratorObject(); en.moveNext(); )
			{
				XamLinearGraphRangeImplementation item = (XamLinearGraphRangeImplementation)en.getCurrentObject();
	
				item.setPropertyChanged(Delegate.combine(item.getPropertyChanged(), new PropertyChangedEventHandler() { public void invoke(Object sender, PropertyChangedEventArgs e)
				{
					range_PropertyChanged(sender, e);
				}
			}));
			}
		}
	
		setIsDirty(true);
		getView().scheduleArrange();
	}
	
	/** 
	 * Action to take when a range property is changed. This involves invalidating the display so that rendering is re-run.
	*/
	void range_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		setIsDirty(true);
		getView().scheduleArrange();
	}
	
	/** 
	 * Action to take when a needle property is changed. This involves invalidating the display so that rendering is re-run.
	*/
	void needle_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		setIsDirty(true);
		getView().scheduleArrange();
	}
	
	// endregion
	
	// region Constructor
	
	public XamLinearGaugeImplementation()
	{
		// The view must exist first, because setRanges below and every pool callback go through
		// getView.
		setView(new XamLinearGaugeView(this));
		getView().onInit();
	
		// The viewports start empty, so isValid fails and setViewport has a non-null old value to
		// compare against.
		_viewport = Rect.getEmpty();
		_scaleViewport = Rect.getEmpty();
		_backingViewport = Rect.getEmpty();
	
		// Three distinct frames are needed, because arrangeGauge and the end-of-transition
		// handling rotate them rather than allocating new ones.
		setPreviousFrame(new LinearGaugeFrame());
		setNextFrame(new LinearGaugeFrame());
		setCurrentFrame(new LinearGaugeFrame());
	
		// Setting Ranges runs the property handler, which subscribes to this collection and
		// schedules an arrange on the view created above.
		setRanges(new LinearGraphRangeCollection());
	
		// Starting dirty makes the first valid arrange prepare every part of the gauge.
		setIsDirty(true);
		// The animator gets the current TransitionDuration, the default 0. Later changes reach it
		// through onPropertyChanged.
		setAnimator(new DoubleAnimator(0, 1, getTransitionDuration()));
		getAnimator().setPropertyChanged(Delegate.combine(getAnimator().getPropertyChanged(), new PropertyChangedEventHandler() { public void invoke(Object sender, PropertyChangedEventArgs e)
		{
			animator_PropertyChanged(sender, e);
		}
	}));
	
		setDefaultStyleKey(XamLinearGaugeImplementation.class);
	
		StackPool__1<Path> rangeShapes = new StackPool__1<Path>(new TypeInfo(Path.class));
		rangeShapes.setActivate(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().rangePathActivate(path);
		}
	});
		rangeShapes.setDeactivate(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().rangePathDeactivate(path);
		}
	});
		rangeShapes.setDestroy(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().rangePathDestroy(path);
		}
	});
		rangeShapes.setCreate(new Func__1<Path>() { public Path invoke()
		{
			return getView().rangePathCreate();
		}
	});
		setRangeShapes(rangeShapes);
	
		// Major and minor tick pools share the same view callbacks. Only the major pool is drawn
		// from in renderTicks.
		StackPool__1<Path> ticks = new StackPool__1<Path>(new TypeInfo(Path.class));
		ticks.setActivate(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().pathActivate(path);
		}
	});
		ticks.setDeactivate(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().pathDeactivate(path);
		}
	});
		ticks.setDestroy(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().pathDestroy(path);
		}
	});
		ticks.setCreate(new Func__1<Path>() { public Path invoke()
		{
			return getView().pathCreate();
		}
	});
		setTicks(ticks);
	
		StackPool__1<Path> minorTicks = new StackPool__1<Path>(new TypeInfo(Path.class));
		minorTicks.setActivate(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().pathActivate(path);
		}
	});
		minorTicks.setDeactivate(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().pathDeactivate(path);
		}
	});
		minorTicks.setDestroy(new Action__1<Path>() { public void invoke(Path path)
		{
			getView().pathDestroy(path);
		}
	});
		minorTicks.setCreate(new Func__1<Path>() { public Path invoke()
		{
			return getView().pathCreate();
		}
	});
		setMinorTicks(minorTicks);
	
		StackPool__1<TextBlock> labels = new StackPool__1<TextBlock>(new TypeInfo(TextBlock.class));
		labels.setActivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock)
			{
				getView().labelActivate(textBlock);
			}
		});
		labels.setDeactivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock)
		{
		    getView().labelDeactivate(textBlock);
		}
	});
		labels.setDestroy(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock)
		{
		    getView().labelDestroy(textBlock);
		}
	});
		labels.setCreate(new Func__1<TextBlock>() { public TextBlock invoke()
		{
		    return getView().labelCreate();
		}
	});
		setLabels(labels);
		
		StackPool__1<TextBlock> titles = new StackPool__1<TextBlock>(new TypeInfo(TextBlock.class));
		titles.setActivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock)
		{
			getView().titleActivate(textBlock);
		}
	});
		titles.setDeactivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock)
		{
		    getView().titleDeactivate(textBlock);
		}
	});
		titles.setDestroy(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock)
		{
		    getView().titleDestroy(textBlock);
		}
	});
		titles.setCreate(new Func__1<TextBlock>() { public TextBlock invoke()
		{
		    return getView().titleCreate();
		}
	});
		setTitles(titles);
	}
	
	// endregion
}
