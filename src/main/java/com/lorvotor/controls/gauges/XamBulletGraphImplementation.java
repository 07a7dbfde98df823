/*
 * Implements a bullet graph control: a value bar, a target needle, coloured ranges, major and
 * minor ticks, labels and a backing shape laid along one linear scale. Each dependency property's
 * change callback funnels into onPropertyChanged, which marks the graph dirty and asks the view to
 * schedule an arrange. arrangeGauge then builds a value-to-pixel scaler, fills the next frame
 * through the prepare methods and renders it; prepareLabels must run before refreshViewport, which
 * sizes the scale viewport from the label measurements. With a positive transition duration, a
 * DoubleAnimator drives TransitionProgress, and each step interpolates the previous and next
 * frames into the current frame before drawing. Shapes come from stack pools whose callbacks go to
 * the view, and pointer moves are hit tested against the drawn paths to show tooltips.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushCollection;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.DoubleAnimator;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.GetPointsSettings;
import com.lorvotor.NumberUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.PolygonUtil;
import com.lorvotor.StackPool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.controls.gauges.visualdata.BulletGraphTargetValueVisualData;
import com.lorvotor.controls.gauges.visualdata.BulletGraphVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphRangeVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphRangeVisualDataList;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleLabelVisualDataList;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleTickmarkVisualDataList;
import com.lorvotor.controls.gauges.visualdata.LinearGraphToolTipVisualData;
import com.lorvotor.controls.gauges.visualdata.ToolTipItemVisualData;
import com.lorvotor.controls.gauges.visualdata.ValueVisualData;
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
 * Bullet graph control: holds the public properties, builds target frames from them and renders
 * through the view; any property change marks the graph dirty and schedules an arrange.
 */
class XamBulletGraphImplementation extends Control {
	/**
	 * Drives TransitionProgress from 0 to 1. The constructor creates it with the transition
	 * duration and subscribes animator_PropertyChanged to it.
	 */
	private DoubleAnimator _animator;
	/**
	 * A replacement animator is stored as given; this setter does not attach
	 * animator_PropertyChanged, which the constructor wires only to the animator it creates.
	 */
	public DoubleAnimator setAnimator(DoubleAnimator value)
	{
			_animator = value;
			return value;
	}

	public DoubleAnimator getAnimator()
	{
			return _animator;
	}

	/**
	 * Key passed to onPropertyChanged for transition steps. It names a plain field rather than a
	 * registered dependency property, so no metadata callback exists for it.
	 */
	public static final String TransitionProgressPropertyName = "TransitionProgress";

	
	/**
	 * Whatever property the animator reports, its current progress is copied into
	 * TransitionProgress, and that setter runs the transition branch of onPropertyChanged, which
	 * interpolates and redraws.
	 */
	private void animator_PropertyChanged(Object sender, PropertyChangedEventArgs e) {
		setTransitionProgress(getAnimator().getTransitionProgress());
	}

	/**
	 * arrangeGauge reads this to decide which pair of frames to rotate and whether to redraw the
	 * interpolated frame while nothing is dirty.
	 */
	public boolean getAnimating() {
		return getAnimator().animationActive();
	}

	/**
	 * Fraction of the running transition, from 0 at the previous frame to 1 at the next frame.
	 */
	private double _transitionProgress = 0;
	/**
	 * The change is raised on every call, even when the value is unchanged, because
	 * onPropertyChanged is called directly here; every animator step therefore reaches the redraw
	 * code.
	 */
	private double setTransitionProgress(double value)
	{
			double oldValue = _transitionProgress;
			_transitionProgress = value;
			onPropertyChanged(TransitionProgressPropertyName, oldValue, _transitionProgress);
			return value;
	}

	public double getTransitionProgress()
	{
			return _transitionProgress;
	}

	
	/**
	 * Progress is set to 0 directly, with no change event, so the frame at the end of the old
	 * transition is not drawn.
	 */
	private void startAnimation() {
		_transitionProgress = 0;
		getAnimator().stop();
		getAnimator().start();
	}
	
	/**
	 * Only a positive duration animates; 0, the default, applies changes at once.
	 */
	private boolean getShouldAnimate() {
		if (getTransitionDuration() > 0) return true;
		else return false;
	}
	
	
	
	

	
	/**
	 * Optional label formatter. prepareLabels and measureLabels pass it the value and the default
	 * text and use whatever label it leaves in the args; when it is null the value is rounded to
	 * two decimals first.
	 */
	public FormatLinearGraphLabelHandler formatLabel = null;
	public void setFormatLabel(FormatLinearGraphLabelHandler handler) {
		formatLabel = handler;
	}
	public FormatLinearGraphLabelHandler getFormatLabel() {
		return formatLabel;
	}
	/**
	 * Optional label aligner. prepareLabels lets it overwrite the measured width, height and the
	 * default offsets before they are stored in the frame.
	 */
	public AlignLinearGraphLabelHandler alignLabel = null;
	public void setAlignLabel(AlignLinearGraphLabelHandler handler) {
		alignLabel = handler;
	}
	public AlignLinearGraphLabelHandler getAlignLabel() {
		return alignLabel;
	}
	
	/**
	 * Frame the running transition starts from. arrangeGauge and the end of a transition swap it
	 * with the next or current frame instead of allocating new frames.
	 */
	private BulletGraphFrame _previousFrame;
	protected BulletGraphFrame setPreviousFrame(BulletGraphFrame value)
	{
			_previousFrame = value;
			return value;
	}

	protected BulletGraphFrame getPreviousFrame()
	{
			return _previousFrame;
	}

	/**
	 * Frame the prepare methods fill from the current properties; it is the target of a transition
	 * and is drawn directly when no animation runs.
	 */
	private BulletGraphFrame _nextFrame;
	protected BulletGraphFrame setNextFrame(BulletGraphFrame value)
	{
			_nextFrame = value;
			return value;
	}

	protected BulletGraphFrame getNextFrame()
	{
			return _nextFrame;
	}

	/**
	 * Scratch frame that interpolate overwrites at each animation step from the previous and next
	 * frames; the render methods draw it while a transition runs.
	 */
	private BulletGraphFrame _currentFrame;
	protected BulletGraphFrame setCurrentFrame(BulletGraphFrame value)
	{
			_currentFrame = value;
			return value;
	}

	protected BulletGraphFrame getCurrentFrame()
	{
			return _currentFrame;
	}

	/**
	 * Maps values to pixels along the scale. It is rebuilt on every valid arrange and whenever the
	 * bounds, orientation, inversion or scale extents change, so getValueForPoint depends on one
	 * of those having run.
	 */
	private LinearGraphScaler _scaler;
	protected LinearGraphScaler setScaler(LinearGraphScaler value)
	{
			_scaler = value;
			return value;
	}

	protected LinearGraphScaler getScaler()
	{
			return _scaler;
	}

	/**
	 * Orientation decides which side of the viewport is the scale length and which is the breadth
	 * across it; horizontal is the default.
	 */
	public static final String OrientationPropertyName = "Orientation";
	public LinearScaleOrientation setOrientation(LinearScaleOrientation value)
	{
			setValue(orientationProperty, value);
			return value;
	}

	public LinearScaleOrientation getOrientation()
	{
		return (LinearScaleOrientation)getValue(orientationProperty);
	}

	/**
	 * Each registered property follows this pattern: the metadata callback casts the owner and
	 * forwards the name with the old and new values to onPropertyChanged, which is the only route
	 * by which a property change reaches the graph.
	 */
	public static DependencyProperty orientationProperty = DependencyProperty.register(OrientationPropertyName, LinearScaleOrientation.class, XamBulletGraphImplementation.class, new PropertyMetadata(LinearScaleOrientation.HORIZONTAL, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(OrientationPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Holds the range items. The default is null, but the constructor assigns an empty collection,
	 * and onPropertyChanged then subscribes to its change events.
	 */
	public static final String RangesPropertyName = "Ranges";
	public LinearGraphRangeCollection setRanges(LinearGraphRangeCollection value)
	{
			setValue(rangesProperty, value);
			return value;
	}

	public LinearGraphRangeCollection getRanges()
	{
		return (LinearGraphRangeCollection)getValue(rangesProperty);
	}

	/**
	 * A new collection set here moves the collection-changed handler from the old collection to
	 * the new one inside onPropertyChanged.
	 */
	public static DependencyProperty rangesProperty = DependencyProperty.register(RangesPropertyName, LinearGraphRangeCollection.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(RangesPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Shared fill brushes for ranges that have no brush of their own; prepareScale picks them by
	 * range index through getBrushByIndex.
	 */
	public static final String RangeBrushesPropertyName = "RangeBrushes";
	public BrushCollection setRangeBrushes(BrushCollection value)
	{
			setValue(rangeBrushesProperty, value);
			return value;
	}

	public BrushCollection getRangeBrushes()
	{
		return (BrushCollection)getValue(rangeBrushesProperty);
	}

	public static DependencyProperty rangeBrushesProperty = DependencyProperty.register(RangeBrushesPropertyName, BrushCollection.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(RangeBrushesPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Shared outline brushes, chosen by range index the same way as the range brushes when a range
	 * sets no outline.
	 */
	public static final String RangeOutlinesPropertyName = "RangeOutlines";
	public BrushCollection setRangeOutlines(BrushCollection value)
	{
			setValue(rangeOutlinesProperty, value);
			return value;
	}

	public BrushCollection getRangeOutlines()
	{
		return (BrushCollection)getValue(rangeOutlinesProperty);
	}

	public static DependencyProperty rangeOutlinesProperty = DependencyProperty.register(RangeOutlinesPropertyName, BrushCollection.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(RangeOutlinesPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Raw minimum as set. It may be larger than the maximum; onPropertyChanged orders the pair
	 * into the actual bounds that the rest of the code uses.
	 */
	public static final String MinimumValuePropertyName = "MinimumValue";
	public double setMinimumValue(double value)
	{
			setValue(minimumValueProperty, value);
			return value;
	}

	public double getMinimumValue()
	{
		return (Double)getValue(minimumValueProperty);
	}

	/**
	 * Lower bound used for scaling, clipping and hiding. It starts at 0 to match the property
	 * default and is recomputed only when a bound, orientation, inversion or scale extent changes;
	 * this public setter writes it without that ordering.
	 */
	private double _actualMinimumValue = 0;
	public double setActualMinimumValue(double value)
	{
			_actualMinimumValue = value;
			return value;
	}

	public double getActualMinimumValue()
	{
			return _actualMinimumValue;
	}

	/**
	 * Default minimum 0; together with the maximum default of 100 this gives an initial scale from
	 * 0 to 100.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String MaximumValuePropertyName = "MaximumValue";
	public double setMaximumValue(double value)
	{
			setValue(maximumValueProperty, value);
			return value;
	}

	public double getMaximumValue()
	{
		return (Double)getValue(maximumValueProperty);
	}

	/**
	 * Upper bound used for scaling; it starts at 100 to match the maximum property default.
	 */
	private double _actualMaximumValue = 100;
	public double setActualMaximumValue(double value)
	{
			_actualMaximumValue = value;
			return value;
	}

	public double getActualMaximumValue()
	{
			return _actualMaximumValue;
	}

	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(100), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Value the needle marks. NaN, the default, or a value outside the actual bounds leaves the
	 * needle path empty.
	 */
	public static final String TargetValuePropertyName = "TargetValue";
	public double setTargetValue(double value)
	{
			setValue(targetValueProperty, value);
			return value;
	}

	public double getTargetValue()
	{
		return (Double)getValue(targetValueProperty);
	}

	/**
	 * Default NaN, so a new graph draws no target needle until a value is set.
	 */
	public static DependencyProperty targetValueProperty = DependencyProperty.register(TargetValuePropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValuePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TargetValueNamePropertyName = "TargetValueName";
	public String setTargetValueName(String value)
	{
			setValue(targetValueNameProperty, value);
			return value;
	}

	public String getTargetValueName()
	{
		return (String)getValue(targetValueNameProperty);
	}

	public static DependencyProperty targetValueNameProperty = DependencyProperty.register(TargetValueNamePropertyName, String.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueNamePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Value the bar is drawn up to. This setter overloads the inherited two-argument setValue, and
	 * the call inside it resolves to that inherited form with the dependency property.
	 */
	public static final String ValuePropertyName = "Value";
	public double setValue(double value)
	{
			setValue(valueProperty, value);
			return value;
	}

	public double getValue()
	{
		return (Double)getValue(valueProperty);
	}

	/**
	 * Default NaN, so a new graph draws no value bar.
	 */
	public static DependencyProperty valueProperty = DependencyProperty.register(ValuePropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValuePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ValueNamePropertyName = "ValueName";
	public String setValueName(String value)
	{
			setValue(valueNameProperty, value);
			return value;
	}

	public String getValueName()
	{
		return (String)getValue(valueNameProperty);
	}

	public static DependencyProperty valueNameProperty = DependencyProperty.register(ValueNamePropertyName, String.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValueNamePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Inner edge, as a fraction of the breadth, for ranges whose own inner extent is NaN.
	 */
	public static final String RangeInnerExtentPropertyName = "RangeInnerExtent";
	public double setRangeInnerExtent(double value)
	{
			setValue(rangeInnerExtentProperty, value);
			return value;
	}

	public double getRangeInnerExtent()
	{
		return (Double)getValue(rangeInnerExtentProperty);
	}

	public static DependencyProperty rangeInnerExtentProperty = DependencyProperty.register(RangeInnerExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.2), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(RangeInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Outer edge fraction for ranges whose own outer extent is NaN; with the inner default of 0.2
	 * such ranges span 0.2 to 0.95.
	 */
	public static final String RangeOuterExtentPropertyName = "RangeOuterExtent";
	public double setRangeOuterExtent(double value)
	{
			setValue(rangeOuterExtentProperty, value);
			return value;
	}

	public double getRangeOuterExtent()
	{
		return (Double)getValue(rangeOuterExtentProperty);
	}

	public static DependencyProperty rangeOuterExtentProperty = DependencyProperty.register(RangeOuterExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.95), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(RangeOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Inner edge fraction of the value bar; with the outer default of 0.65 the bar occupies the
	 * band from 0.5 to 0.65, narrower than the default ranges.
	 */
	public static final String ValueInnerExtentPropertyName = "ValueInnerExtent";
	public double setValueInnerExtent(double value)
	{
			setValue(valueInnerExtentProperty, value);
			return value;
	}

	public double getValueInnerExtent()
	{
		return (Double)getValue(valueInnerExtentProperty);
	}

	public static DependencyProperty valueInnerExtentProperty = DependencyProperty.register(ValueInnerExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.5), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValueInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ValueOuterExtentPropertyName = "ValueOuterExtent";
	public double setValueOuterExtent(double value)
	{
			setValue(valueOuterExtentProperty, value);
			return value;
	}

	public double getValueOuterExtent()
	{
		return (Double)getValue(valueOuterExtentProperty);
	}

	public static DependencyProperty valueOuterExtentProperty = DependencyProperty.register(ValueOuterExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.65), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValueOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Step between major ticks in value units. NaN, the default, means a tenth of the actual span,
	 * computed in prepareScale.
	 */
	public static final String IntervalPropertyName = "Interval";
	public double setInterval(double value)
	{
			setValue(intervalProperty, value);
			return value;
	}

	public double getInterval()
	{
		return (Double)getValue(intervalProperty);
	}

	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Amount added to the actual minimum to place the first major tick; with 0 the first tick sits
	 * on the minimum.
	 */
	public static final String TicksPostInitialPropertyName = "TicksPostInitial";
	public double setTicksPostInitial(double value)
	{
			setValue(ticksPostInitialProperty, value);
			return value;
	}

	public double getTicksPostInitial()
	{
		return (Double)getValue(ticksPostInitialProperty);
	}

	public static DependencyProperty ticksPostInitialProperty = DependencyProperty.register(TicksPostInitialPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TicksPostInitialPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Amount taken off the actual maximum to place the last allowed tick; minor ticks beyond that
	 * point are also skipped.
	 */
	public static final String TicksPreTerminalPropertyName = "TicksPreTerminal";
	public double setTicksPreTerminal(double value)
	{
			setValue(ticksPreTerminalProperty, value);
			return value;
	}

	public double getTicksPreTerminal()
	{
		return (Double)getValue(ticksPreTerminalProperty);
	}

	public static DependencyProperty ticksPreTerminalProperty = DependencyProperty.register(TicksPreTerminalPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TicksPreTerminalPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Step between labels; NaN falls back to the tick interval, so labels sit on the major ticks
	 * by default.
	 */
	public static final String LabelIntervalPropertyName = "LabelInterval";
	public double setLabelInterval(double value)
	{
			setValue(labelIntervalProperty, value);
			return value;
	}

	public double getLabelInterval()
	{
		return (Double)getValue(labelIntervalProperty);
	}

	public static DependencyProperty labelIntervalProperty = DependencyProperty.register(LabelIntervalPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(LabelIntervalPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Default label extent. With 0, horizontal labels are anchored at the full breadth below the
	 * top of the scale viewport and vertical labels at its left edge.
	 */
	private static final double defaultLabelExtent = 0.0;
	public static final String LabelExtentPropertyName = "LabelExtent";
	public double setLabelExtent(double value)
	{
			setValue(labelExtentProperty, value);
			return value;
	}

	public double getLabelExtent()
	{
		return (Double)getValue(labelExtentProperty);
	}

	/**
	 * Label extent is a fraction of the whole viewport breadth, as renderLabels multiplies it by
	 * viewportBreadth.
	 */
	public static DependencyProperty labelExtentProperty = DependencyProperty.register(LabelExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(defaultLabelExtent), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(LabelExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Amount added to the actual minimum to place the first label.
	 */
	public static final String LabelsPostInitialPropertyName = "LabelsPostInitial";
	public double setLabelsPostInitial(double value)
	{
			setValue(labelsPostInitialProperty, value);
			return value;
	}

	public double getLabelsPostInitial()
	{
		return (Double)getValue(labelsPostInitialProperty);
	}

	public static DependencyProperty labelsPostInitialProperty = DependencyProperty.register(LabelsPostInitialPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(LabelsPostInitialPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Amount taken off the actual maximum to place the last label.
	 */
	public static final String LabelsPreTerminalPropertyName = "LabelsPreTerminal";
	public double setLabelsPreTerminal(double value)
	{
			setValue(labelsPreTerminalProperty, value);
			return value;
	}

	public double getLabelsPreTerminal()
	{
		return (Double)getValue(labelsPreTerminalProperty);
	}

	public static DependencyProperty labelsPreTerminalProperty = DependencyProperty.register(LabelsPreTerminalPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(LabelsPreTerminalPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Count of minor ticks between two major ticks, kept as a double; a NaN count falls back to 3
	 * in prepareScale.
	 */
	public static final String MinorTickCountPropertyName = "MinorTickCount";
	public double setMinorTickCount(double value)
	{
			setValue(minorTickCountProperty, value);
			return value;
	}

	public double getMinorTickCount()
	{
		return (Double)getValue(minorTickCountProperty);
	}

	public static DependencyProperty minorTickCountProperty = DependencyProperty.register(MinorTickCountPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(3), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MinorTickCountPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Default start extent of major ticks, shared by the metadata below.
	 */
	private static final double tickStartExtentValue = 0.1;
	public static final String TickStartExtentPropertyName = "TickStartExtent";
	public double setTickStartExtent(double value)
	{
			setValue(tickStartExtentProperty, value);
			return value;
	}

	public double getTickStartExtent()
	{
		return (Double)getValue(tickStartExtentProperty);
	}

	/**
	 * Tick extents are fractions of the breadth; horizontally they are measured back from the far
	 * edge, since renderTicks uses breadth times one minus the extent.
	 */
	public static DependencyProperty tickStartExtentProperty = DependencyProperty.register(TickStartExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(tickStartExtentValue), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TickEndExtentPropertyName = "TickEndExtent";
	public double setTickEndExtent(double value)
	{
			setValue(tickEndExtentProperty, value);
			return value;
	}

	public double getTickEndExtent()
	{
		return (Double)getValue(tickEndExtentProperty);
	}

	public static DependencyProperty tickEndExtentProperty = DependencyProperty.register(TickEndExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.2), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
	public double setTickStrokeThickness(double value)
	{
			setValue(tickStrokeThicknessProperty, value);
			return value;
	}

	public double getTickStrokeThickness()
	{
		return (Double)getValue(tickStrokeThicknessProperty);
	}

	/**
	 * Defaults built with DeviceUtils.toPixelUnits are converted once, when the class is
	 * initialised, not per instance.
	 */
	public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(TickStrokeThicknessPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(DeviceUtils.toPixelUnits(2)), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TickBrushPropertyName = "TickBrush";
	public Brush setTickBrush(Brush value)
	{
			setValue(tickBrushProperty, value);
			return value;
	}

	public Brush getTickBrush()
	{
		return (Brush)getValue(tickBrushProperty);
	}

	/**
	 * Null by default; the brush change reaches the view through onBrushChanged and also marks the
	 * graph dirty.
	 */
	public static DependencyProperty tickBrushProperty = DependencyProperty.register(TickBrushPropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TickBrushPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String FontBrushPropertyName = "FontBrush";
	public Brush setFontBrush(Brush value)
	{
			setValue(fontBrushProperty, value);
			return value;
	}

	public Brush getFontBrush()
	{
		return (Brush)getValue(fontBrushProperty);
	}

	/**
	 * Brush for the label text; renderLabels hands it to the view for each label, and a change
	 * also triggers the view's style update.
	 */
	public static DependencyProperty fontBrushProperty = DependencyProperty.register(FontBrushPropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(FontBrushPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ValueBrushPropertyName = "ValueBrush";
	public Brush setValueBrush(Brush value)
	{
			setValue(valueBrushProperty, value);
			return value;
	}

	public Brush getValueBrush()
	{
		return (Brush)getValue(valueBrushProperty);
	}

	public static DependencyProperty valueBrushProperty = DependencyProperty.register(ValueBrushPropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValueBrushPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ValueOutlinePropertyName = "ValueOutline";
	public Brush setValueOutline(Brush value)
	{
			setValue(valueOutlineProperty, value);
			return value;
	}

	public Brush getValueOutline()
	{
		return (Brush)getValue(valueOutlineProperty);
	}

	public static DependencyProperty valueOutlineProperty = DependencyProperty.register(ValueOutlinePropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValueOutlinePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ValueStrokeThicknessPropertyName = "ValueStrokeThickness";
	public double setValueStrokeThickness(double value)
	{
			setValue(valueStrokeThicknessProperty, value);
			return value;
	}

	public double getValueStrokeThickness()
	{
		return (Double)getValue(valueStrokeThicknessProperty);
	}

	public static DependencyProperty valueStrokeThicknessProperty = DependencyProperty.register(ValueStrokeThicknessPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(DeviceUtils.toPixelUnits(1)), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ValueStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String MinorTickStartExtentPropertyName = "MinorTickStartExtent";
	public double setMinorTickStartExtent(double value)
	{
			setValue(minorTickStartExtentProperty, value);
			return value;
	}

	public double getMinorTickStartExtent()
	{
		return (Double)getValue(minorTickStartExtentProperty);
	}

	/**
	 * Minor tick extents default to 0.06 and 0.2, so minor ticks start farther in than the major
	 * ticks at 0.1 and end at the same place.
	 */
	public static DependencyProperty minorTickStartExtentProperty = DependencyProperty.register(MinorTickStartExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.06), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MinorTickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String MinorTickEndExtentPropertyName = "MinorTickEndExtent";
	public double setMinorTickEndExtent(double value)
	{
			setValue(minorTickEndExtentProperty, value);
			return value;
	}

	public double getMinorTickEndExtent()
	{
		return (Double)getValue(minorTickEndExtentProperty);
	}

	public static DependencyProperty minorTickEndExtentProperty = DependencyProperty.register(MinorTickEndExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.2), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MinorTickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String MinorTickStrokeThicknessPropertyName = "MinorTickStrokeThickness";
	public double setMinorTickStrokeThickness(double value)
	{
			setValue(minorTickStrokeThicknessProperty, value);
			return value;
	}

	public double getMinorTickStrokeThickness()
	{
		return (Double)getValue(minorTickStrokeThicknessProperty);
	}

	public static DependencyProperty minorTickStrokeThicknessProperty = DependencyProperty.register(MinorTickStrokeThicknessPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(DeviceUtils.toPixelUnits(1)), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MinorTickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String MinorTickBrushPropertyName = "MinorTickBrush";
	public Brush setMinorTickBrush(Brush value)
	{
			setValue(minorTickBrushProperty, value);
			return value;
	}

	public Brush getMinorTickBrush()
	{
		return (Brush)getValue(minorTickBrushProperty);
	}

	public static DependencyProperty minorTickBrushProperty = DependencyProperty.register(MinorTickBrushPropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MinorTickBrushPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * When true the scaler runs the other way and scaleStart and scaleStartPoint swap the start
	 * and end margins.
	 */
	public static final String IsScaleInvertedPropertyName = "IsScaleInverted";
	public boolean setIsScaleInverted(boolean value)
	{
			setValue(isScaleInvertedProperty, value);
			return value;
	}

	public boolean getIsScaleInverted()
	{
		return (Boolean)getValue(isScaleInvertedProperty);
	}

	public static DependencyProperty isScaleInvertedProperty = DependencyProperty.register(IsScaleInvertedPropertyName, Boolean.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Boolean(false), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(IsScaleInvertedPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Fill of the backing shape drawn behind the scale by renderBacking.
	 */
	public static final String BackingBrushPropertyName = "BackingBrush";
	public Brush setBackingBrush(Brush value)
	{
			setValue(backingBrushProperty, value);
			return value;
	}

	public Brush getBackingBrush()
	{
		return (Brush)getValue(backingBrushProperty);
	}

	public static DependencyProperty backingBrushProperty = DependencyProperty.register(BackingBrushPropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(BackingBrushPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String BackingOutlinePropertyName = "BackingOutline";
	public Brush setBackingOutline(Brush value)
	{
			setValue(backingOutlineProperty, value);
			return value;
	}

	public Brush getBackingOutline()
	{
		return (Brush)getValue(backingOutlineProperty);
	}

	public static DependencyProperty backingOutlineProperty = DependencyProperty.register(BackingOutlinePropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(BackingOutlinePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Outline thickness of the backing shape, defaulting to 2 in pixel units.
	 */
	public static final String BackingStrokeThicknessPropertyName = "BackingStrokeThickness";
	public double setBackingStrokeThickness(double value)
	{
			setValue(backingStrokeThicknessProperty, value);
			return value;
	}

	public double getBackingStrokeThickness()
	{
		return (Double)getValue(backingStrokeThicknessProperty);
	}

	public static DependencyProperty backingStrokeThicknessProperty = DependencyProperty.register(BackingStrokeThicknessPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(DeviceUtils.toPixelUnits(2)), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(BackingStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Backing extents default to 0 and 1, so the backing covers the whole breadth.
	 */
	public static final String BackingInnerExtentPropertyName = "BackingInnerExtent";
	public double setBackingInnerExtent(double value)
	{
			setValue(backingInnerExtentProperty, value);
			return value;
	}

	public double getBackingInnerExtent()
	{
		return (Double)getValue(backingInnerExtentProperty);
	}

	public static DependencyProperty backingInnerExtentProperty = DependencyProperty.register(BackingInnerExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(BackingInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String BackingOuterExtentPropertyName = "BackingOuterExtent";
	public double setBackingOuterExtent(double value)
	{
			setValue(backingOuterExtentProperty, value);
			return value;
	}

	public double getBackingOuterExtent()
	{
		return (Double)getValue(backingOuterExtentProperty);
	}

	public static DependencyProperty backingOuterExtentProperty = DependencyProperty.register(BackingOuterExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(1), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(BackingOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Fraction of the viewport length left before the scale starts; with the end default of 0.95
	 * the scale covers 90 percent of the length.
	 */
	public static final String ScaleStartExtentPropertyName = "ScaleStartExtent";
	public double setScaleStartExtent(double value)
	{
			setValue(scaleStartExtentProperty, value);
			return value;
	}

	public double getScaleStartExtent()
	{
		return (Double)getValue(scaleStartExtentProperty);
	}

	public static DependencyProperty scaleStartExtentProperty = DependencyProperty.register(ScaleStartExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.05), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ScaleStartExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ScaleEndExtentPropertyName = "ScaleEndExtent";
	public double setScaleEndExtent(double value)
	{
			setValue(scaleEndExtentProperty, value);
			return value;
	}

	public double getScaleEndExtent()
	{
		return (Double)getValue(scaleEndExtentProperty);
	}

	/**
	 * The plain double default is boxed to a Double here, matching the declared type of the
	 * property.
	 */
	public static DependencyProperty scaleEndExtentProperty = DependencyProperty.register(ScaleEndExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(.95, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ScaleEndExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TargetValueBrushPropertyName = "TargetValueBrush";
	public Brush setTargetValueBrush(Brush value)
	{
			setValue(targetValueBrushProperty, value);
			return value;
	}

	public Brush getTargetValueBrush()
	{
		return (Brush)getValue(targetValueBrushProperty);
	}

	public static DependencyProperty targetValueBrushProperty = DependencyProperty.register(TargetValueBrushPropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueBrushPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Width of the needle along the scale, in pixels rather than value units; prepareTargetValue
	 * centres this width on the scaled target.
	 */
	public static final String TargetValueBreadthPropertyName = "TargetValueBreadth";
	public double setTargetValueBreadth(double value)
	{
			setValue(targetValueBreadthProperty, value);
			return value;
	}

	public double getTargetValueBreadth()
	{
		return (Double)getValue(targetValueBreadthProperty);
	}

	public static DependencyProperty targetValueBreadthProperty = DependencyProperty.register(TargetValueBreadthPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(DeviceUtils.toPixelUnits(3)), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueBreadthPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TargetValueInnerExtentPropertyName = "TargetValueInnerExtent";
	public double setTargetValueInnerExtent(double value)
	{
			setValue(targetValueInnerExtentProperty, value);
			return value;
	}

	public double getTargetValueInnerExtent()
	{
		return (Double)getValue(targetValueInnerExtentProperty);
	}

	/**
	 * Needle extents default to 0.3 and 0.85, so the needle is taller across the breadth than the
	 * value bar.
	 */
	public static DependencyProperty targetValueInnerExtentProperty = DependencyProperty.register(TargetValueInnerExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.3), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TargetValueOuterExtentPropertyName = "TargetValueOuterExtent";
	public double setTargetValueOuterExtent(double value)
	{
			setValue(targetValueOuterExtentProperty, value);
			return value;
	}

	public double getTargetValueOuterExtent()
	{
		return (Double)getValue(targetValueOuterExtentProperty);
	}

	public static DependencyProperty targetValueOuterExtentProperty = DependencyProperty.register(TargetValueOuterExtentPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(.85), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TargetValueOutlinePropertyName = "TargetValueOutline";
	public Brush setTargetValueOutline(Brush value)
	{
			setValue(targetValueOutlineProperty, value);
			return value;
	}

	public Brush getTargetValueOutline()
	{
		return (Brush)getValue(targetValueOutlineProperty);
	}

	public static DependencyProperty targetValueOutlineProperty = DependencyProperty.register(TargetValueOutlinePropertyName, Brush.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueOutlinePropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String TargetValueStrokeThicknessPropertyName = "TargetValueStrokeThickness";
	public double setTargetValueStrokeThickness(double value)
	{
			setValue(targetValueStrokeThicknessProperty, value);
			return value;
	}

	public double getTargetValueStrokeThickness()
	{
		return (Double)getValue(targetValueStrokeThicknessProperty);
	}

	public static DependencyProperty targetValueStrokeThicknessProperty = DependencyProperty.register(TargetValueStrokeThicknessPropertyName, Double.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Double(DeviceUtils.toPixelUnits(1)), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TargetValueStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Private switch: when true, the breadth and the start offset come from the whole viewport
	 * instead of the scale viewport.
	 */
	public static final String MergeViewPortsPropertyName = "MergeViewPorts";
	private boolean setMergeViewPorts(boolean value)
	{
			setValue(mergeViewPortsProperty, value);
			return value;
	}

	private boolean getMergeViewPorts()
	{
		return (Boolean)getValue(mergeViewPortsProperty);
	}

	private static DependencyProperty mergeViewPortsProperty = DependencyProperty.register(MergeViewPortsPropertyName, Boolean.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Boolean(false), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(MergeViewPortsPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Length of a transition, passed to the animator as milliseconds. The default 0 turns
	 * animation off, so each arrange draws the next frame directly.
	 */
	public static final String TransitionDurationPropertyName = "TransitionDuration";
	public int setTransitionDuration(int value)
	{
			setValue(transitionDurationProperty, value);
			return value;
	}

	public int getTransitionDuration()
	{
		return (Integer)getValue(transitionDurationProperty);
	}

	public static DependencyProperty transitionDurationProperty = DependencyProperty.register(TransitionDurationPropertyName, Integer.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Integer(0), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ShowToolTipTimeoutPropertyName = "ShowToolTipTimeout";
	public int setShowToolTipTimeout(int value)
	{
			setValue(showToolTipTimeoutProperty, value);
			return value;
	}

	public int getShowToolTipTimeout()
	{
		return (Integer)getValue(showToolTipTimeoutProperty);
	}

	public static DependencyProperty showToolTipTimeoutProperty = DependencyProperty.register(ShowToolTipTimeoutPropertyName, Integer.class, XamBulletGraphImplementation.class, new PropertyMetadata(new Integer(500), new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ShowToolTipTimeoutPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	public static final String ToolTipPropertyName = "ToolTip";
	public Object setToolTip(Object value)
	{
			setValue(toolTipProperty, value);
			return value;
	}

	public Object getToolTip()
	{
		return getValue(toolTipProperty);
	}

	public static DependencyProperty toolTipProperty = DependencyProperty.register(ToolTipPropertyName, Object.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(ToolTipPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Plain field rather than a dependency property, so changing it raises no change event and
	 * schedules nothing; it only gates the pointer handlers.
	 */
	private boolean _showToolTip;
	public boolean setShowToolTip(boolean value)
	{
			_showToolTip = value;
			return value;
	}

	public boolean getShowToolTip()
	{
			return _showToolTip;
	}

	/**
	 * Font string for the labels; a change asks the view to update its style and then redraws.
	 */
	public static final String FontPropertyName = "Font";
	public String setFont(String value)
	{
			setValue(fontProperty, value);
			return value;
	}

	public String getFont()
	{
		return (String)getValue(fontProperty);
	}

	/**
	 * The property holds the font as a "family;size" string, as registered.
	 */
	public static DependencyProperty fontProperty = DependencyProperty.register(FontPropertyName, String.class, XamBulletGraphImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
			{
					public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
					{
						((XamBulletGraphImplementation)o).onPropertyChanged(FontPropertyName, e.getOldValue(), e.getNewValue());
					}
			}
		));


	/**
	 * Pool for tick paths. renderTicks draws both the major and the minor ticks from this one
	 * pool.
	 */
	private StackPool__1<Path> _ticks;
	public StackPool__1<Path> setTicks(StackPool__1<Path> value)
	{
			_ticks = value;
			return value;
	}

	public StackPool__1<Path> getTicks()
	{
			return _ticks;
	}

	/**
	 * Pool for minor tick paths, built with the same view callbacks as the major tick pool.
	 */
	private StackPool__1<Path> _minorTicks;
	public StackPool__1<Path> setMinorTicks(StackPool__1<Path> value)
	{
			_minorTicks = value;
			return value;
	}

	public StackPool__1<Path> getMinorTicks()
	{
			return _minorTicks;
	}

	/**
	 * Pool for label text blocks; renderLabels returns the shown labels to it and pops one per
	 * label string.
	 */
	private StackPool__1<TextBlock> _labels;
	public StackPool__1<TextBlock> setLabels(StackPool__1<TextBlock> value)
	{
			_labels = value;
			return value;
	}

	public StackPool__1<TextBlock> getLabels()
	{
			return _labels;
	}

	/**
	 * Pool for title text blocks, with its own set of view callbacks.
	 */
	private StackPool__1<TextBlock> _titles;
	public StackPool__1<TextBlock> setTitles(StackPool__1<TextBlock> value)
	{
			_titles = value;
			return value;
	}

	public StackPool__1<TextBlock> getTitles()
	{
			return _titles;
	}

	/**
	 * Pool for range paths; renderScale returns the displayed ranges to it and pops one per range
	 * frame.
	 */
	private StackPool__1<Path> _rangeShapes;
	public StackPool__1<Path> setRangeShapes(StackPool__1<Path> value)
	{
			_rangeShapes = value;
			return value;
	}

	public StackPool__1<Path> getRangeShapes()
	{
			return _rangeShapes;
	}

	
	/**
	 * Horizontal returns unscale(x). Vertical returns unscale(viewport height - y), so y grows
	 * downward while values grow upward.
	 */
	public double getValueForPoint(Point point) {
		double value = 0;
		double offset = 0;
		double position = point.getX();
		if (this.getOrientation() == LinearScaleOrientation.VERTICAL) {
			offset = point.getY();
			position = this.getViewport()._height;
		}
		// For example, in a vertical graph 300 pixels high, a point at y 100 gives unscale(200);
		// horizontally a point at x 150 gives unscale(150).
		value = this.getScaler().unscale(position - offset);
		return value;
	}
	
	/**
	 * Holder for values that the anonymous initialiser blocks below read; Java lets them capture
	 * only effectively final locals, so the fields of a final holder are used.
	 */
	class ExportVisualDataCapture
	{
		public ToolTipInfo tooltipInfo;
		public ToolTipItemVisualData toolTipItemVisualData;
	}

	
	/**
	 * Snapshot of the viewport, the value, the target value and the shapes the view exports, plus
	 * the tooltip item when a tooltip is showing.
	 */
	public BulletGraphVisualData exportVisualData() {
		// The capture is final so the tooltip initialiser further down can read the tooltip info
		// and the chosen item.
		final ExportVisualDataCapture capture = new ExportVisualDataCapture();
		
		BulletGraphVisualData visualData;
		visualData = new BulletGraphVisualData();
		
		// A new Rect is built from the viewport fields, so the exported data does not hold the
		// live viewport object.
		visualData.setViewport(new Rect(this.getViewport()._left, this.getViewport()._top, this.getViewport()._width, this.getViewport()._height));
		
		// Empty lists are set up first because the view's exportViewShapes adds the drawn labels,
		// ticks and ranges into the visual data.
		visualData.setScaleLabels(new LinearGraphScaleLabelVisualDataList());
		visualData.setScaleTickmarks(new LinearGraphScaleTickmarkVisualDataList());
		visualData.setRanges(new LinearGraphRangeVisualDataList());
		// Double-brace initialisers create anonymous subclasses; the outer class is named
		// explicitly because getValue inside the block would otherwise resolve to the visual
		// data's own members.
		visualData.setValue(new ValueVisualData() {
			{
				setValue(XamBulletGraphImplementation.this.getValue());
			}
		});
		visualData.setTargetValue(new BulletGraphTargetValueVisualData() {
			{
				setValue(XamBulletGraphImplementation.this.getTargetValue());
			}
		});

		// The view adds the shapes it draws to the visual data; the range list filled here is what
		// the range tooltip index reads from.
		this.getView().exportViewShapes(visualData);

		// A null tooltip info means no tooltip is shown, and the export then carries no tooltip
		// entry.
		capture.tooltipInfo = this.getView().getToolTipInfo();
		if (capture.tooltipInfo != null) {
			capture.toolTipItemVisualData = null;
			// an unknown or missing type falls back to the target value
			switch (capture.tooltipInfo.getType() == null ? "" : capture.tooltipInfo.getType()) {
				case "value":
					capture.toolTipItemVisualData = visualData.getValue();
					break;
				case "range":
					// The tooltip index is taken as a direct position in the exported ranges list;
					// it comes from the hit test order of the displayed ranges.
					capture.toolTipItemVisualData = visualData.getRanges().inner[capture.tooltipInfo.getIndex()];
					break;
				default:
					capture.toolTipItemVisualData = visualData.getTargetValue();
					break;
			}
			visualData.setToolTip(new LinearGraphToolTipVisualData() {
				{
					setItem(capture.toolTipItemVisualData);
					// Brush, outline and thickness are read from the tooltip's data context, and
					// the brushes are converted to appearance form for export.
					setItemBrush(AppearanceHelper.fromBrush(capture.tooltipInfo.getDataContext().getBrush()));
					setOutline(AppearanceHelper.fromBrush(capture.tooltipInfo.getDataContext().getOutline()));
					setThickness(capture.tooltipInfo.getDataContext().getThickness());
				}
			});
		}
		
		return visualData;
	}

	/**
	 * Scales the exported data to the viewport and to device pixel units before it is serialized.
	 */
	public String exportSerializedVisualData() {
		// A fresh export is built on every call, so the scaling below never applies twice to the
		// same data.
		BulletGraphVisualData vd = this.exportVisualData();
		vd.scaleByViewport();
		vd.scaleFromDevicePixels(new VisualDataPixelScalingOptions());
		return vd.serialize();
	}

	/**
	 * Tearing down hands the view a null container through provideContainer.
	 */
	public void destroy() {
		this.provideContainer(null);
	}


	public void provideContainer(Object container) {
		// The view receives the host container; the graph itself keeps no reference to it.
		this.getView().onContainerProvided(container);
	}

	
	/**
	 * Only tracks the pointer while tooltips are enabled; the point is moved into client
	 * coordinates first.
	 */
	protected void onMouseOver(Point point, boolean onMouseMove, boolean isFinger)
	{
			if (this.getShowToolTip()) {
				// The incoming point is converted to client coordinates before hit testing,
				// because the path polygons are in those coordinates.
				point = this.getView().pointToClent(point);
				this.showTooltips(point, null);
			}
	}


	
	/**
	 * Hides the tooltip when the pointer leaves, but only while tooltips are enabled.
	 */
	protected void onMouseLeave()
	{
			if (this.getShowToolTip()) {
				// A point far off the graph misses every shape, so showTooltips ends by hiding the
				// tooltip.
				this.showTooltips(new Point(-10000.0, -10000.0), null);
			}
	}

	public void containerResized() {
		// Resizes are left to the view, which is expected to supply a new viewport through
		// setViewport.
		this.getView().onContainerResized();
	}

	public void styleUpdated() {
		this.getView().styleUpdated();
	}

	public void flush() {
		this.getView().flush();
	}

	// Hit tests the target value first, then the value bar, then each range.
	private void showTooltips(final Point point, Object data) {
		// Each path is wrapped in PathVisualData to flatten its geometry into lists of points, one
		// list per figure.
		PathVisualData targetValuePath = new PathVisualData("targetValue", this.getView().getTargetValuePath());
		List__1<List__1<Point>> targetValuePoints =  targetValuePath.getPoints(new GetPointsSettings());
		// Only the first figure of each path is hit tested. A path with no points, as when the
		// data was set to null, is skipped.
		if (targetValuePoints.getCount()>0) {
			// The list's inner array is cast to a raw array to read the first figure's points.
			boolean isTargetValueHit = PolygonUtil.polygonContainsPoint(((List__1[])targetValuePoints.inner)[0], point);
			if (isTargetValueHit) {
				// Non-range hits pass -1 as the index, since only ranges need a position.
				this.getView().showTooltip(point, data, -1, "targetvalue");
				return;
			}
		}
		
		PathVisualData actualValuePath = new PathVisualData("value", this.getView().getValuePath());
			List__1<List__1<Point>> valuePoints = actualValuePath.getPoints(new GetPointsSettings());
			if (valuePoints.getCount()>0) {
				boolean hit = PolygonUtil.polygonContainsPoint(((List__1[])valuePoints.inner)[0], point);
				if (hit) {
					this.getView().showTooltip(point, data, -1, "value");
					return;
				}
			}
			// Ranges are tested in display order and the first hit wins, giving the index that
			// exportVisualData reads back.
			for (int i=0;i<this._displayedRanges.getCount();i++) {
				PathVisualData rangePath = new PathVisualData("range", this._displayedRanges.inner[i]);
				List__1<List__1<Point>> rangePoints = rangePath.getPoints(new GetPointsSettings());
				if (rangePoints.getCount() > 0) {
					boolean hit = PolygonUtil.polygonContainsPoint(((List__1[])rangePoints.inner)[0], point);
					if (hit) {
						this.getView().showTooltip(point, data, i, "range");
						return;
					}
				}
			}

		this.getView().hideTooltip();
	}

	/**
	 * Shrinks the scale viewport by the largest label extent, but only when the viewport is at
	 * least that big; otherwise the whole viewport is kept. Runs only when dirty.
	 */
	private void refreshViewport() {
		// Skipped when nothing changed, so the scale viewport keeps its last size between
		// animation steps.
		if (!this.getIsDirty()) {
			return;
		}

		// Label sizes are read from the next frame, so prepareLabels must already have filled it
		// for this pass.
		LinearGraphScaleFrame frame = this.getNextFrame().getScaleFrame();

		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			double labelsMaxHeight = 0.0;
			for (int i = 0; i < frame.getLabelHeights().length; i++) {
				labelsMaxHeight = Math.max(labelsMaxHeight, frame.getLabelHeights()[i]);
			}

			double portHeight;
			// For example, a viewport 100 high with labels up to 20 high gives a scale viewport 80
			// high; labels 120 high leave it at 100.
			if (this.getViewport()._height >= labelsMaxHeight)
				portHeight = this.getViewport()._height - labelsMaxHeight;
			else
				portHeight = this.getViewport()._height;
			// Horizontally the scale viewport keeps the top-left corner and the full width; only
			// its height shrinks.
			this.setScaleViewport(new Rect(0.0, 0.0, this.getViewport()._width, portHeight));
		} else {
			double labelsMaxWidth = 0.0;
			for (int i = 0; i < frame.getLabelWidths().length; i++) {
				labelsMaxWidth = Math.max(labelsMaxWidth, frame.getLabelWidths()[i]);
			}

			double portWidth;
			// For example, a vertical viewport 200 wide with labels up to 40 wide gives a scale
			// viewport 160 wide starting at x 40.
			if (this.getViewport()._width >= labelsMaxWidth) {
				portWidth = this.getViewport()._width - labelsMaxWidth;
			} else {
				portWidth = this.getViewport()._width;
			}
			// In vertical layout the labels take the left strip, so the scale viewport starts
			// right of the widest label.
			this.setScaleViewport(new Rect(labelsMaxWidth, 0.0, portWidth, this.getViewport()._height));
		}
	}

	/**
	 * View that owns the real shapes, measures text and schedules arranges; nearly every method
	 * here calls it, so it is created first in the constructor.
	 */
	private XamBulletGraphView _view;
	/**
	 * Whole area given to the graph; scaleStart, scaleLength and the label layout are measured
	 * against it.
	 */
	private Rect _viewport;
	/**
	 * Area for the scale after the label strip is removed; refreshViewport sets it and the tick,
	 * range, needle and value drawing use it.
	 */
	private Rect _scaleViewport;
	/**
	 * Area for the backing shape. It is assigned only in the constructor and through
	 * setBackingViewport; refreshViewport leaves it alone.
	 */
	private Rect _backingViewport;

	protected XamBulletGraphView setView(XamBulletGraphView value)
	{
		_view = value;
		return value;
	}

	protected XamBulletGraphView getView()
	{
		return _view;
	}

	/**
	 * Only a changed viewport marks the graph dirty. The old viewport must be non-null, which the
	 * constructor ensures by starting from the empty rect.
	 */
	public Rect setViewport(Rect value)
	{
		// The old viewport is compared by value with equals, so setting an equal rect does not
		// trigger a redraw.
		Rect oldViewport = _viewport;
		_viewport = value;
		if (!oldViewport.equals(_viewport)) {
			this.onViewportChanged(oldViewport, _viewport);
		}
		return value;
	}

	public Rect getViewport()
	{
		return _viewport;
	}

	public Rect setScaleViewport(Rect value)
	{
		_scaleViewport = value;
		return value;
	}

	public Rect getScaleViewport()
	{
		return _scaleViewport;
	}

	public Rect setBackingViewport(Rect value)
	{
		_backingViewport = value;
		return value;
	}

	public Rect getBackingViewport()
	{
		return _backingViewport;
	}

	/**
	 * Arrange is skipped while either actual bound is NaN, the viewport is empty or the view is
	 * not ready.
	 */
	protected boolean isValid()
	{
		// The view must also report ready, so arranges requested before the view is set up return
		// without drawing.
		return !Double.isNaN(this.getActualMinimumValue()) && !Double.isNaN(this.getActualMaximumValue()) && !this.getViewport()
				.getIsEmpty() && this.getView().ready();
	}


	/**
	 * Builds the scaler, swaps frames, prepares the next frame when dirty and renders it, either
	 * at once or by starting an animation from the previous frame. Does nothing until isValid()
	 * holds.
	 */
	public void arrangeGauge()
	{
		if (!this.isValid()) {
			return;
		}

		// The scaler maps the actual bounds onto the span from scaleStart to scaleStart plus
		// scaleLength; with a 400 wide viewport at left 0 and the default extents, that span is 20
		// to 380.
		double scaleStart = this.scaleStart();
		// The scaler is rebuilt on every valid arrange, so a viewport resize takes effect even
		// though onViewportChanged only marks the graph dirty.
		this.setScaler(new LinearGraphScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), scaleStart, scaleStart + this.scaleLength(), this.getIsScaleInverted()));

		// While dirty and already animating, the frame on screen (current) becomes the new start
		// point, so a new transition begins from wherever the old one had got to instead of
		// jumping.
		if (this.getIsDirty()) {
			if (this.getAnimating()) {
				// Any pending animator update is flushed before the frames are swapped.
				if (this.getAnimator().getNeedsFlush()) {
					this.getAnimator().flush();
				}

				BulletGraphFrame previousFrame = this.getPreviousFrame();
				this.setPreviousFrame(this.getCurrentFrame());
				this.setCurrentFrame(previousFrame);
			} else {
				// Without a running animation, the frame last drawn, the next frame, becomes the
				// previous one, and the old previous frame is reused as the buffer the prepare
				// methods overwrite.
				BulletGraphFrame previousFrame = this.getPreviousFrame();
				this.setPreviousFrame(this.getNextFrame());
				this.setNextFrame(previousFrame);
			}
		} else if (this.getAnimating()) {

			// Nothing changed but a transition is running, so only the interpolated state is
			// redrawn; ticks and labels are left as they are.
			this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());

			this.renderBacking(this.getCurrentFrame());
			this.renderScale(this.getCurrentFrame());
			this.renderTargetValue(this.getCurrentFrame());
			this.renderValue(this.getCurrentFrame());
		}

		// Labels are prepared before refreshViewport, which reads the label heights or widths just
		// stored in the next frame to size the scale viewport.
		if (this.getIsDirty()) {
			this.prepareLabels();
			this.refreshViewport();
			// The prepare methods write only into the next frame; the previous and current frames
			// stay as they were.
			this.prepareTargetValue();
			this.prepareValue();
			this.prepareScale();
			this.prepareBacking();
		}

		// startAnimation resets progress to 0, so the first interpolated frame equals the previous
		// frame.
		if (this.getIsDirty() && this.getShouldAnimate()) {

			this.startAnimation();

			// With progress at 0, this first interpolation starts the transition from the frame
			// that was on screen.
			this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());

			this.renderBacking(this.getCurrentFrame());
			this.renderScale(this.getCurrentFrame());
			this.renderTargetValue(this.getCurrentFrame());
			this.renderValue(this.getCurrentFrame());

			this.renderTicks(this.getCurrentFrame());
			this.renderLabels(this.getCurrentFrame());
		} else if (this.getIsDirty()) {
			// Without animation the freshly prepared next frame is drawn directly, including ticks
			// and labels.
			this.renderBacking(this.getNextFrame());
			this.renderScale(this.getNextFrame());
			this.renderTargetValue(this.getNextFrame());
			this.renderValue(this.getNextFrame());
			this.renderTicks(this.getNextFrame());
			this.renderLabels(this.getNextFrame());
		}

		// Cleared after rendering; a property change during rendering that sets the flag again is
		// lost here.
		this.setIsDirty(false);

		// The view is told the arrange finished even when nothing was dirty and no animation ran.
		this.getView().arrangeComplete();
	}

	/**
	 * Label blocks now on screen; renderLabels returns them to the pool before popping the new
	 * set.
	 */
	private List__1<TextBlock> _displayedLabels = new List__1<TextBlock>(new TypeInfo(TextBlock.class));
	/**
	 * Title blocks on screen, tracked apart from the labels.
	 */
	private List__1<TextBlock> _displayedTitles = new List__1<TextBlock>(new TypeInfo(TextBlock.class));
	/**
	 * Major and minor tick paths now on screen, both taken from the tick pool.
	 */
	private List__1<Path> _displayedTicks = new List__1<Path>(new TypeInfo(Path.class));
	/**
	 * Range paths on screen in frame order; showTooltips hit tests them in this order, and their
	 * index becomes the tooltip's range index.
	 */
	private List__1<Path> _displayedRanges = new List__1<Path>(new TypeInfo(Path.class));

	/**
	 * Fills the scale part of the next frame: ranges clipped to the actual bounds, tick styling
	 * and major and minor tick positions in scaled pixels.
	 */
	private void prepareScale() {
		BulletGraphFrame frame = this.getNextFrame();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
		LinearGraphScaler scaler = this.getScaler();
		double interval;
		// Minor tick count is read as a double, since the property is a double.
		double minorTickCount = this.getMinorTickCount();

		// A NaN minor tick count falls back to 3, which is also the property default.
		if (Double.isNaN(minorTickCount)) {
			minorTickCount = 3;
		}

		scaleFrame.setScaleStartExtent(this.getScaleStartExtent());
		scaleFrame.setScaleEndExtent(this.getScaleEndExtent());
		// The scale itself always spans the whole breadth, from inner 0 to outer 1.
		scaleFrame.setScaleInnerExtent(0.0);
		scaleFrame.setScaleOuterExtent(1.0);

		// Range frames are rebuilt from scratch each pass; new frame objects are added, so the
		// previous frame's ranges are not changed.
		scaleFrame.getRanges().clear();

		for (int i = 0; i < this.getRanges().getCount(); i++) {
			// The loop is bounded by getCount, so only filled slots of the inner array are read.
			XamLinearGraphRangeImplementation range = this.getRanges().inner[i];
			// A range ending at or below the minimum, or starting above the maximum, is dropped;
			// otherwise it is clamped to the bounds. For example, -10 to 30 on 0 to 100 is drawn
			// as 0 to 30.
			if (range.getEndValue() <= this.getActualMinimumValue()) {
				// The end test uses at-or-below, so a range ending exactly at the minimum has no
				// visible length and is dropped.
				continue;
			}

			// A range starting exactly at the maximum is kept and clamped to a zero-length span at
			// the maximum.
			if (range.getStartValue() > this.getActualMaximumValue()) {
				continue;
			}

			double startValue;
			double endValue;
			startValue = range.getStartValue();
			endValue = range.getEndValue();
			if (startValue < this.getActualMinimumValue()) {
				startValue = this.getActualMinimumValue();
			}

			if (endValue > this.getActualMaximumValue()) {
				endValue = this.getActualMaximumValue();
			}

			LinearGraphRectFrame rangeFrame = new LinearGraphRectFrame();
			// A range's own brush wins. Otherwise the shared brushes are used by range index,
			// cycling round, and the result is null when that collection is null or empty.
			rangeFrame.brush = range.getBrush() != null ? range.getBrush() : this.getBrushByIndex(i, this.getRangeBrushes());
			rangeFrame.outline = range.getOutline() != null ? range.getOutline() : this.getBrushByIndex(i, this.getRangeOutlines());
			// Stroke thickness comes from the range itself, with no graph-wide fallback.
			rangeFrame.strokeThickness = range.getStrokeThickness();
			// Range start and end are stored as pixels, as the path geometry and interpolation
			// work in that space.
			rangeFrame.startValue = scaler.scale(startValue);
			rangeFrame.endValue = scaler.scale(endValue);
			rangeFrame.startInnerExtent = range.getInnerStartExtent();
			rangeFrame.endInnerExtent = range.getInnerEndExtent();
			rangeFrame.startOuterExtent = range.getOuterStartExtent();
			rangeFrame.endOuterExtent = range.getOuterEndExtent();
			// A NaN extent on a range falls back to the graph-wide range extent.
			if (Double.isNaN(rangeFrame.startInnerExtent)) {
				rangeFrame.startInnerExtent = this.getRangeInnerExtent();
			}

			rangeFrame.endInnerExtent = range.getInnerEndExtent();
			if (Double.isNaN(rangeFrame.endInnerExtent)) {
				rangeFrame.endInnerExtent = this.getRangeInnerExtent();
			}

			rangeFrame.startOuterExtent = range.getOuterStartExtent();
			if (Double.isNaN(rangeFrame.startOuterExtent)) {
				rangeFrame.startOuterExtent = this.getRangeOuterExtent();
			}

			rangeFrame.endOuterExtent = range.getOuterEndExtent();
			if (Double.isNaN(rangeFrame.endOuterExtent)) {
				rangeFrame.endOuterExtent = this.getRangeOuterExtent();
			}

			scaleFrame.getRanges().add(rangeFrame);
		}

		scaleFrame.setFontBrush(this.getFontBrush());
		scaleFrame.setTickBrush(this.getTickBrush());
		scaleFrame.setTickStrokeThickness(this.getTickStrokeThickness());
		scaleFrame.setTickStartExtent(this.getTickStartExtent());
		scaleFrame.setTickEndExtent(this.getTickEndExtent());
		scaleFrame.setMinorTickBrush(this.getMinorTickBrush());
		scaleFrame.setMinorTickStrokeThickness(this.getMinorTickStrokeThickness());
		scaleFrame.setMinorTickStartExtent(this.getMinorTickStartExtent());
		scaleFrame.setMinorTickEndExtent(this.getMinorTickEndExtent());

		interval = this.getInterval();

		// With no interval set, ten steps are used; for example, 0 to 100 gives ticks every 10.
		if (Double.isNaN(interval)) {
			interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
		}
		// A zero interval, as from equal bounds, becomes the full span, which is also zero; ticks
		// are skipped unless the interval is positive.
		if (interval == 0.0) {
			interval = this.getActualMaximumValue() - this.getActualMinimumValue();
		}

		DoubleList ticks = new DoubleList();
		DoubleList minorTicks = new DoubleList();
		double tick;
		double val;
		if (interval > 0.0) {
			// The tolerance check keeps the last tick when repeated addition lands just past the
			// end. For example, 0.1 added ten times is 0.9999999999999999, which is still within
			// 1e-5 of 1.
			for (tick = this.getActualMinimumValue() + this.getTicksPostInitial(); tick <= this.getActualMaximumValue() - this.getTicksPreTerminal() ||
			valueCloseEnough(tick, this.getActualMaximumValue() - this.getTicksPreTerminal(), interval); tick += interval) {
				// Major ticks are stored as scaled pixels, not values.
				ticks.add(scaler.scale(tick));

				// Minor ticks split each interval evenly: 3 minor ticks on an interval of 10 fall
				// at 2.5, 5 and 7.5. Any that pass the end are skipped.
				for (int j = 0; j < minorTickCount; j++) {
					val = interval / (minorTickCount + 1) * (j + 1);
					// The test uses the pre-terminal end, so minor ticks after the last allowed
					// major position are left out.
					if ((val + tick) > (this.getActualMaximumValue() - this.getTicksPreTerminal())) {
						continue;
					}

					double minorTick = scaler.scale(val + tick);
					minorTicks.add(minorTick);
				}
			}
		}

		// The arrays are reallocated only when either count changes; otherwise they are
		// overwritten in place, so the frames already in use keep their lengths.
		if (scaleFrame.getTicks().length != ticks.getCount() || scaleFrame.getMinorTicks().length != minorTicks.getCount()) {
			// Both arrays are reallocated together when either count differs, so the tick and
			// minor tick lengths always match the new counts.
			scaleFrame.setTicks(new double[ticks.getCount()]);
			scaleFrame.setMinorTicks(new double[minorTicks.getCount()]);
		}

		for (int i = 0; i < ticks.getCount(); i++) {
			scaleFrame.getTicks()[i] = ticks.inner[i];
		}

		for (int i = 0; i < minorTicks.getCount(); i++) {
			scaleFrame.getMinorTicks()[i] = minorTicks.inner[i];
		}
	}
	
	/**
	 * Holder that lets the anonymous TextBlock initialiser read the label text.
	 */
	class MeasureLabelsCapture
	{
		public String label;
	}

	/**
	 * Estimates the size the labels need, using the same steps as prepareLabels but the plain
	 * number format. Horizontal sums widths plus 5 between labels and half the end labels;
	 * vertical sums heights.
	 */
	private Size measureLabels() {
		final MeasureLabelsCapture capture = new MeasureLabelsCapture();
		double interval = this.getInterval();
		double labelInterval = this.getLabelInterval();
		double label;

		if (Double.isNaN(interval))
			interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
		if (Double.isNaN(labelInterval))
			labelInterval = interval;
		if (labelInterval == 0.0)
			labelInterval = this.getActualMaximumValue() - this.getActualMinimumValue();

		DoubleList labels = new DoubleList();
		double i;
		// Labels are collected as raw values here; nothing is scaled, since only text sizes are
		// measured.
		if (labelInterval > 0.0)
			for (i = this.getLabelsPostInitial() + this.getActualMinimumValue(); i <= this.getActualMaximumValue() - this.getLabelsPreTerminal() || valueCloseEnough(i, this.getActualMaximumValue() - this.getTicksPreTerminal(), interval); i += labelInterval) {
				labels.add(i);
			}

		double[] labelWidths = new double[labels.getCount()];
		double[] labelHeights = new double[labels.getCount()];
				
		for (int labelIndex = 0; labelIndex < labels.getCount(); labelIndex++) {
				label = labels.inner[labelIndex];

				// Without a format handler the values are rounded to 2 decimals; for example,
				// 33.3333 becomes 33.33.
				if (this.getFormatLabel() == null) label = Math.round(label * 100.0) / 100.0;
				// Text here comes from doubleToString, while prepareLabels uses
				// doubleToMinDecimalsString, so the measured and drawn text can differ for the
				// same value.
				capture.label = NumberUtil.doubleToString(label);

				FormatLinearGraphLabelEventArgs args = new FormatLinearGraphLabelEventArgs();
				args.value = label;
				args.label = capture.label;
				// The handler gets only the value and the default text; the actual bounds are not
				// filled in on these args.
				if (this.getFormatLabel() != null) this.getFormatLabel().invoke(this, args);
				capture.label = args.label;

				// A throwaway TextBlock with the label text is handed to the view to measure.
				Size size = this.getView().getLabelSize(new TextBlock() {
					{
						setText(capture.label);
					}
				});
				labelWidths[labelIndex] = size.getWidth();
				labelHeights[labelIndex] = size.getHeight();
		}

		double width = 0;
		double height = 0;
		// Extents is the share of the length outside the scale: 1 - 0.95 + 0.05 = 0.1 with the
		// defaults.
		double extents = 1 - this.getScaleEndExtent() + this.getScaleStartExtent();

		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			for (int heightIndex = 0; heightIndex < labelHeights.length; heightIndex++) {
				height = Math.max(height, labelHeights[heightIndex]);
			}

			for (int widthIndex = 0; widthIndex < labelWidths.length; widthIndex++) {
				width += labelWidths[widthIndex];
			}
			// For example, widths 20, 30 and 40 sum to 90, plus 10 and 20 for the end halves and
			// 10 for two 5-pixel gaps, giving 130, then about 144.4 after dividing by 0.9.
			if (labelWidths.length > 0) {
				width += labelWidths[0] / 2.0;
			}
			if (labelWidths.length > 1) {
				width += labelWidths[labelWidths.length - 1] / 2.0;
			}
			if (labelWidths.length > 0) {
				width += (labelWidths.length - 1) * 5.0;
			}

			// The total is stretched by the part of the length outside the scale. With the
			// defaults 0.05 and 0.95 the extents are 0.1, so the width is divided by 0.9.
			if (extents > 0)
			{
				// Math.abs keeps the width positive when the margins exceed the whole length.
				width = width / Math.abs(1 - extents);
			}
		} else {
			for (int widthIndex = 0; widthIndex < labelWidths.length; widthIndex++) {
				width = Math.max(width, labelWidths[widthIndex]);
			}

			for (int heightIndex = 0; heightIndex < labelHeights.length; heightIndex++) {
				height += labelHeights[heightIndex];
			}
			
			// Vertically the end halves are subtracted, as the end labels are centred on their
			// ticks and overhang the scale.
			if (labelHeights.length > 0) {
				height -= labelHeights[0] / 2.0;
			}
			if (labelHeights.length > 1) {
				height -= labelHeights[labelHeights.length - 1] / 2.0;
			}
			
			// Vertically the height is stretched before the 5-pixel gaps are added, so the gaps
			// are not stretched.
			if (extents > 0)
			{
				height = height / Math.abs(1 - extents);
			}
			
			if (labelHeights.length > 0) {
				height += (labelHeights.length - 1) * 5.0;
			}
		}

		return new Size(width, height);
	}

	class PrepareLabelsCapture
	{
		public String label;
	}
	
	/**
	 * Builds label text, value, size and offset in the next frame. The label arrays are
	 * reallocated when the count changes.
	 */
	private void prepareLabels() {
		
		// Holder that lets the anonymous TextBlock initialiser read the current label.
		final PrepareLabelsCapture capture = new PrepareLabelsCapture();
		BulletGraphFrame frame = this.getNextFrame();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
		LinearGraphScaler scaler = this.getScaler();
		double interval = this.getInterval();
		double labelInterval = this.getLabelInterval();
		double tickCount = this.getMinorTickCount();

		// The same fallbacks as prepareScale apply: a tenth of the span for the interval, then the
		// interval for the labels, then the full span for a zero label interval.
		if (Double.isNaN(interval)) {
			interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
		}

		if (Double.isNaN(labelInterval)) {
			labelInterval = interval;
		}

		if (labelInterval == 0.0) {
			labelInterval = this.getActualMaximumValue() - this.getActualMinimumValue();
		}

		// Each tuple pairs the raw label value with its scaled pixel position.
		List__1<Tuple__2<Double, Double>> labels = new List__1<Tuple__2<Double, Double>>(new TypeInfo(Tuple__2.class, new TypeInfo[0]));
		double i;

		// A zero span gives a zero label interval, so no labels are produced and the arrays shrink
		// to zero length.
		if (labelInterval > 0.0) {
			// The tolerance uses the label interval and the pre-terminal label amount, so the last
			// label is kept despite floating point drift.
			for (i = this.getLabelsPostInitial() + this.getActualMinimumValue(); i <= this.getActualMaximumValue() - this.getLabelsPreTerminal() || valueCloseEnough(i, this.getActualMaximumValue() - this.getLabelsPreTerminal(), labelInterval); i += labelInterval) {
				labels.add(new Tuple__2<Double, Double>(new TypeInfo(Double.class), new TypeInfo(Double.class), i, scaler.scale(i)));
			}
		}

		// All six label arrays are reallocated together when the count changes; otherwise the
		// existing arrays are overwritten in place.
		if (scaleFrame.getLabels().length != labels.getCount()) {
			scaleFrame.setLabelValues(new double[labels.getCount()]);
			scaleFrame.setLabels(new String[labels.getCount()]);
			scaleFrame.setLabelWidths(new double[labels.getCount()]);
			scaleFrame.setLabelHeights(new double[labels.getCount()]);
			scaleFrame.setLabelXOffsets(new double[labels.getCount()]);
			scaleFrame.setLabelYOffsets(new double[labels.getCount()]);
		}

		scaleFrame.setLabelExtent(this.getLabelExtent());

		// One args object is reused for every label, carrying the actual bounds, so a handler must
		// not keep it between calls.
		FormatLinearGraphLabelEventArgs args = new FormatLinearGraphLabelEventArgs();
		args.actualMinimumValue = this.getActualMinimumValue();
		args.actualMaximumValue = this.getActualMaximumValue();

		AlignLinearGraphLabelEventArgs alignArgs = new AlignLinearGraphLabelEventArgs();
		alignArgs.actualMinimumValue = this.getActualMinimumValue();
		alignArgs.actualMaximumValue = this.getActualMaximumValue();

		for (int labelIndex = 0; labelIndex < labels.getCount(); labelIndex++) {
			// The raw value from the tuple is used for the text; the scaled position is stored at
			// the end of the loop.
			double label = (Double)((Tuple__2[])labels.inner)[labelIndex].getItem1();
			
			// For example, without a handler a label at 0.333333 is shown as 0.33.
			if (this.getFormatLabel() == null) label = Math.round(label * 100.0) / 100.0;
			capture.label = NumberUtil.doubleToMinDecimalsString(label);

			args.value = label;
			alignArgs.value = label;

			args.label = capture.label;
			// A handler may replace args.label; the text it leaves there is what gets measured and
			// drawn.
			if (this.getFormatLabel() != null) this.getFormatLabel().invoke(this, args);
			capture.label = args.label;

			alignArgs.label = capture.label;

			Size size = this.getView().getLabelSize(new TextBlock() {
				{
					setText(capture.label);
				}
			});
			// The measured size is the default; the align handler may replace it, and the replaced
			// values are what refreshViewport later reads.
			alignArgs.width = size.getWidth();
			alignArgs.height = size.getHeight();
			// Default anchors: horizontal labels are centred on their tick and sit above it, and
			// vertical labels sit to the left of the tick and are centred on it vertically. The
			// align handler can override these.
			if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
				// For example, a label 30 wide and 12 high gets offsets of -15 and -12, centring
				// it on the tick with its bottom on the anchor.
				alignArgs.offsetX = -1 *  (size.getWidth() / 2);
				alignArgs.offsetY = -1 *  (size.getHeight());
			}
			else
			{
				alignArgs.offsetX = -1 * size.getWidth();
				alignArgs.offsetY = -1 *  (size.getHeight() / 2);
			}

			// The handler sees the default offsets and may overwrite any of width, height and
			// offsets.
			if (this.getAlignLabel() != null) this.getAlignLabel().invoke(this, alignArgs);

			scaleFrame.getLabelWidths()[labelIndex] = alignArgs.width;
			scaleFrame.getLabelHeights()[labelIndex] = alignArgs.height;
			scaleFrame.getLabelXOffsets()[labelIndex] = alignArgs.offsetX;
			scaleFrame.getLabelYOffsets()[labelIndex] = alignArgs.offsetY;
			scaleFrame.getLabels()[labelIndex] = capture.label;
			// The stored value is the scaled pixel position, not the raw value; renderLabels
			// positions the labels from it.
			scaleFrame.getLabelValues()[labelIndex] = (Double)((Tuple__2[])labels.inner)[labelIndex].getItem2();
		}
	}

	// Tolerates floating point drift when stepping up to the last tick or label.
	private boolean valueCloseEnough(double val1, double val2, double interval) {
		// The tolerance is one ten-thousandth of the step. For example, an interval of 10 gives
		// 0.001; a NaN interval falls back to 1e-5.
		double delta = interval / 10000.0;
		// A NaN interval makes the delta NaN, which is why the fixed fallback is needed.
		if (Double.isNaN(delta)) {
			delta = 0.00001;
		}

		double diff = Math.abs(val1 - val2);
		// Strictly less than, so a difference equal to the delta does not count as close.
		if (diff < delta) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies the backing properties into the next frame unchanged; the backing has no
	 * value-dependent geometry to scale.
	 */
	private void prepareBacking() {
		BulletGraphFrame frame = this.getNextFrame();
		LinearGraphBackingFrame f = frame.getBackingFrame();

		f.setBrush(this.getBackingBrush());
		f.setOutline(this.getBackingOutline());
		f.setStrokeThickness(this.getBackingStrokeThickness());
		f.setInnerExtent(this.getBackingInnerExtent());
		f.setOuterExtent(this.getBackingOuterExtent());
	}

	private void prepareTargetValue() {
		BulletGraphFrame frame = this.getNextFrame();
		LinearGraphRectFrame f = frame.getNeedleFrame();
		LinearGraphScaler scaler = this.getScaler();

		// Extents and styling are copied before the NaN check, so they follow property changes
		// even when there is no target value.
		f.startInnerExtent = this.getTargetValueInnerExtent();
		f.endInnerExtent = this.getTargetValueInnerExtent();
		f.startOuterExtent = this.getTargetValueOuterExtent();
		f.endOuterExtent = this.getTargetValueOuterExtent();
		f.brush = this.getTargetValueBrush();
		f.outline = this.getTargetValueOutline();
		f.strokeThickness = this.getTargetValueStrokeThickness();

		// With no target value the needle keeps its previous start and end; renderTargetValue
		// hides it in that case.
		if (Double.isNaN(this.getTargetValue())) {
			return;
		}

		// The target is scaled without clamping; renderTargetValue hides values outside the bounds
		// instead.
		double value = scaler.scale(this.getTargetValue());
		// The needle is centred on the value and is as wide as the breadth in pixels. For example,
		// 3 px at pixel 120 spans 118.5 to 121.5.
		double halfBreadth = this.getTargetValueBreadth() / 2.0;

		f.startValue = value - halfBreadth;
		f.endValue = value + halfBreadth;
	}

	private void prepareValue() {
		// The next frame's scale frame is cast to the bullet graph subtype, which holds the actual
		// value bar.
		BulletGraphScaleFrame frame = (BulletGraphScaleFrame)this.getNextFrame().getScaleFrame();
		LinearGraphScaler scaler = this.getScaler();

		// A NaN value leaves the earlier value bar in the frame; renderValue hides it.
		double value = this.getValue();
		if (Double.isNaN(value)) {
			return;
		}

		// The bar starts at the actual minimum and ends at the value.
		double startValue = this.getActualMinimumValue();
		if (Double.isNaN(startValue)) {
			startValue = this.getActualMinimumValue();
		}

		double endValue = this.getValue();

		// A new frame object is stored each time, so the previous frame's bar is left intact for
		// interpolation.
		LinearGraphRectFrame rangeFrame = new LinearGraphRectFrame();
		rangeFrame.brush = this.getValueBrush();
		rangeFrame.outline = this.getValueOutline();
		rangeFrame.strokeThickness = this.getValueStrokeThickness();
		rangeFrame.startValue = scaler.scale(startValue);
		rangeFrame.endValue = scaler.scale(endValue);
		rangeFrame.startInnerExtent = this.getValueInnerExtent();
		rangeFrame.endInnerExtent = this.getValueInnerExtent();
		rangeFrame.startOuterExtent = this.getValueOuterExtent();
		rangeFrame.endOuterExtent = this.getValueOuterExtent();

		frame.setActualValue(rangeFrame);
	}

	/**
	 * Used by prepareScale with the range index and the shared brush collections.
	 */
	public Brush getBrushByIndex(int index, BrushCollection brushes) {
		// The index wraps around: index 5 with 3 brushes uses brush 2.
		if (brushes != null && brushes.getCount() > 0) {
			return brushes.getItem(index % brushes.getCount());
		}
		return null;
	}
	
	/**
	 * Holder for tick end points read by the anonymous LineSegment initialisers.
	 */
	class RenderTicksCapture
	{
		public double tickEndX;
		public double tickEndY;
		public double minorTickEndX;
		public double minorTickEndY;
	}

	/**
	 * Returns the shapes now shown to the pool and pops fresh ones. Deferred deactivation lets
	 * shapes that are reused go back into use without being deactivated in between.
	 */
	private void renderTicks(LinearGraphFrame frame) {
		final RenderTicksCapture capture = new RenderTicksCapture();
		// Major ticks are offset by the scale viewport's left edge; the breadth comes from
		// scaleBreadth and the length from the whole viewport.
		Rect viewport = this.getScaleViewport();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();

		StackPool__1<Path> ticks = this.getTicks();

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

		// Deactivation is deferred while the displayed ticks go back into the pool and are popped
		// again, so the view's deactivate callback is held back during the swap.
		ticks.setDeferDisactivate(true);

		// All shown ticks go back to the pool before any are popped, so one pass can reuse every
		// path.
		for (int i = 0; i < this._displayedTicks.getCount(); i++) {
			ticks.push(this._displayedTicks.inner[i]);
		}
		this._displayedTicks.clear();

		double breadth = this.scaleBreadth();
		double length = this.viewportLength();

		double tickStartX;
		double tickStartY;
		int tickIndex;
		PathFigure tpf;
		for (tickIndex = 0; tickIndex < scaleTicks.length; tickIndex++) {
			tickStartX = 0;
			tickStartY = 0;
			capture.tickEndX = 0;
			capture.tickEndY = 0;

			if (this.getOrientation() == LinearScaleOrientation.VERTICAL) {
				// For example, with the scale viewport at left 50, a breadth of 40 and extent 0.1,
				// the tick starts at x 54; with a length of 300, a tick at pixel 60 is drawn at y
				// 240.
				tickStartX = viewport._left + (breadth * tickStartExtent);
				tickStartY = length - scaleTicks[tickIndex];
				capture.tickEndX = viewport._left + (breadth * tickEndExtent);
				capture.tickEndY = tickStartY;
			} else {
				tickStartX = viewport._left + scaleTicks[tickIndex];
				// For example, a breadth of 40 with start 0.1 and end 0.2 gives a tick from y 36
				// to y 32.
				tickStartY = breadth * (1.0 - tickStartExtent);
				capture.tickEndX = tickStartX;
				capture.tickEndY = breadth * (1.0 - tickEndExtent);
			}

			// The popped path is either a returned one or one made by the create callback set in
			// the constructor.
			Path tick = ticks.pop();
			// A new geometry is built for each tick, so no geometry is shared between paths.
			PathGeometry tpg = new PathGeometry();
			tpf = new PathFigure();
			tpf.setStartPoint(new Point(tickStartX, tickStartY));
			tpf.getSegments().add(new LineSegment() {
				{
					setPoint(new Point(capture.tickEndX, capture.tickEndY));
				}
			});
			tpg.getFigures().add(tpf);

			tick.setData(tpg);
			tick.setStroke(tickBrush);
			tick.setStrokeThickness(tickStrokeThickness);

			this._displayedTicks.add(tick);
		}
	
		for (tickIndex = 0; tickIndex < scaleMinorTicks.length; tickIndex++) {
			tickStartX = 0;
			tickStartY = 0;
			capture.minorTickEndX = 0;
			capture.minorTickEndY = 0;

			if (this.getOrientation() == LinearScaleOrientation.VERTICAL) {
				tickStartX = viewport._left + (breadth * minorTickStartExtent);
				tickStartY = length - scaleMinorTicks[tickIndex];
				capture.minorTickEndX = viewport._left + (breadth * minorTickEndExtent);
				capture.minorTickEndY = tickStartY;
			} else {
				// Horizontal minor ticks use the scaled position as x with no left offset added,
				// unlike the major ticks.
				tickStartX = scaleMinorTicks[tickIndex];
				tickStartY = breadth * (1 - minorTickStartExtent);
				capture.minorTickEndX = tickStartX;
				capture.minorTickEndY = breadth * (1 - minorTickEndExtent);
			}

			// Minor ticks are drawn from the major tick pool and tracked in the same displayed
			// list.
			Path minorTick = ticks.pop();
			PathGeometry minorTpg = new PathGeometry();
			tpf = new PathFigure();
			tpf.setStartPoint(new Point(tickStartX, tickStartY));
			tpf.getSegments().add(new LineSegment() {
				{
					setPoint(new Point(capture.minorTickEndX, capture.minorTickEndY));
				}
			});
			minorTpg.getFigures().add(tpf);

			minorTick.setData(minorTpg);
			minorTick.setStroke(minorTickBrush);
			minorTick.setStrokeThickness(minorTickStrokeThickness);

			// Minor ticks join the same displayed list, so the next render returns them to the
			// tick pool with the major ticks.
			this._displayedTicks.add(minorTick);
		}

		ticks.setDeferDisactivate(false);
	}

	/**
	 * Places each pooled label at its scaled position plus the offsets from prepareLabels;
	 * vertical positions are measured up from the bottom.
	 */
	private void renderLabels(LinearGraphFrame frame) {
		// Labels are offset by the scale viewport's corner, while the breadth and length come from
		// the whole viewport.
		Rect scaleViewport = this.getScaleViewport();

		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();

		double[] labelValues = scaleFrame.getLabelValues();
		String[] labelStrings = scaleFrame.getLabels();
		double[] labelXOffsets = scaleFrame.getLabelXOffsets();
		double[] labelYOffsets = scaleFrame.getLabelYOffsets();
		double[] labelWidths = scaleFrame.getLabelWidths();
		double[] labelHeights = scaleFrame.getLabelHeights();
		double labelExtent = scaleFrame.getLabelExtent();

		StackPool__1<TextBlock> labels = this.getLabels();

		// Deactivation is deferred while the shown labels are returned and popped again.
		labels.setDeferDisactivate(true);

		for (int i = 0; i < this._displayedLabels.getCount(); i++) {
			labels.push(this._displayedLabels.inner[i]);
		}
		this._displayedLabels.clear();

		Brush fontBrush = scaleFrame.getFontBrush();

		double breadth = this.viewportBreadth();
		double length = this.viewportLength();

		double lx;
		double ly;
		double labelWidth;
		double labelHeight;
		double xOffset;
		double yOffset;
		TextBlock tb;
		int labelIndex;

		for (labelIndex = 0; labelIndex < labelStrings.length; labelIndex++) {
			lx = 0;
			ly = 0;

			if (this.getOrientation() == LinearScaleOrientation.VERTICAL) {
				// For example, vertically with the scale viewport at top 0 and a length of 300, a
				// label at pixel 60 is anchored at y 240.
				lx = scaleViewport._left + (breadth * labelExtent);
				ly = scaleViewport._top + (length - labelValues[labelIndex]);
			} else {
				lx = scaleViewport._left + labelValues[labelIndex];
				// For example, horizontally with a breadth of 100 and label extent 0, the anchor
				// is at y 100 below the top of the scale viewport; the default y offset then lifts
				// the label by its height.
				ly = scaleViewport._top + (breadth * (1.0 - labelExtent));
			}

			tb = labels.pop();
			tb.setText(labelStrings[labelIndex]);
			// The text colour goes through the view rather than being set on the block directly.
			this.getView().setTextBrush(tb, fontBrush);
			labelWidth = labelWidths[labelIndex];
			labelHeight = labelHeights[labelIndex];
			xOffset = labelXOffsets[labelIndex];
			yOffset = labelYOffsets[labelIndex];
			
			// The anchor plus the offsets from prepareLabels or the align handler give the final
			// position.
			this.getView().positionLabel(tb, lx + xOffset, ly + yOffset);

			this._displayedLabels.add(tb);
		}

		labels.setDeferDisactivate(false);
	}

	/**
	 * Sets the scale path and one pooled shape per range, then passes the range order to the view.
	 */
	private void renderScale(LinearGraphFrame frame) {
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
		StackPool__1<Path> ranges = this.getRangeShapes();

		// Deactivation is deferred while the shown range paths are returned and popped again.
		ranges.setDeferDisactivate(true);

		for (int i = 0; i < this._displayedRanges.getCount(); i++) {
			ranges.push(this._displayedRanges.inner[i]);
		}
		this._displayedRanges.clear();

		double breadth = this.scaleBreadth();
		double length = this.viewportLength();
		Point scaleStartPoint = this.scaleStartPoint();

		Path scalePath = this.getView().getScalePath();
		// The scale path geometry is rebuilt from the frame on each render.
		scalePath.setData(scaleFrame.getPathGeometry(scaleStartPoint, breadth, length, this.getOrientation()));

		int rangeIndex;
		LinearGraphRectFrame range;
		Path currRange;
		for (rangeIndex = 0; rangeIndex < scaleFrame.getRanges().getCount(); rangeIndex++) {
			range = scaleFrame.getRanges().inner[rangeIndex];
			currRange = ranges.pop();

			// Each range is drawn from the frame's pixel values, the scale start point, the
			// breadth and the length.
			currRange.setData(range.getPathGeometry(scaleStartPoint, breadth, length, this.getOrientation()));
			currRange.setFill(range.brush);
			currRange.setStroke(range.outline);
			currRange.setStrokeThickness(range.strokeThickness);

			this._displayedRanges.add(currRange);
		}

		// The view gets the current range paths in frame order.
		this.getView().setRangeRenderOrder(this._displayedRanges);

		ranges.setDeferDisactivate(false);
	}

	private void renderBacking(LinearGraphFrame frame) {
		// The backing is sized from its own viewport; the breadth and length swap with the
		// orientation.
		Rect viewport = this.getBackingViewport();
		Path backingPath = this.getView().getBackingPath();
		LinearGraphBackingFrame backingFrame = frame.getBackingFrame();

		double breadth = this.getOrientation() == LinearScaleOrientation.HORIZONTAL ? viewport._height : viewport._width;
		double length = this.getOrientation() == LinearScaleOrientation.HORIZONTAL ? viewport._width : viewport._height;

		// The backing geometry takes no start point, unlike the scale, needle and value shapes.
		PathGeometry geo = backingFrame.getPathGeometry(breadth, length, this.getOrientation());

		backingPath.setData(geo);

		backingPath.setFill(backingFrame.getBrush());
		backingPath.setStroke(backingFrame.getOutline());
		backingPath.setStrokeThickness(backingFrame.getStrokeThickness());
	}

	private void renderTargetValue(LinearGraphFrame frame) {
		Path targetValuePath = this.getView().getTargetValuePath();

		// The target is hidden when it is NaN or lies outside the actual bounds.
		if (Double.isNaN(this.getTargetValue()) || this.getTargetValue() < this.getActualMinimumValue() || this.getTargetValue() > this.getActualMaximumValue()) {
			targetValuePath.setData(null);
		} else {
			// The needle's pixel span was set by prepareTargetValue or interpolated into the
			// current frame.
			LinearGraphRectFrame needleFrame = frame.getNeedleFrame();
			double breadth = this.scaleBreadth();
			double length = this.viewportLength();
			Point scaleStartPoint = this.scaleStartPoint();

			PathGeometry geo = needleFrame.getPathGeometry(scaleStartPoint, breadth, length, this.getOrientation());
			targetValuePath.setData(geo);

			targetValuePath.setFill(needleFrame.brush);
			targetValuePath.setStroke(needleFrame.outline);
			targetValuePath.setStrokeThickness(needleFrame.strokeThickness);
		}
	}

	private void renderValue(LinearGraphFrame frame) {
		Path valuePath = this.getView().getValuePath();

		double value = this.getValue();

		// A value at or below the minimum draws no bar, since the bar would have no length.
		if (value <= this.getActualMinimumValue() || value > this.getActualMaximumValue() || Double.isNaN(value)) {
			valuePath.setData(null);
			return;
		}

		// The bar is read from the frame passed in, so during a transition the interpolated bar is
		// drawn.
		BulletGraphScaleFrame scaleFrame = (BulletGraphScaleFrame)frame.getScaleFrame();

		double breadth = this.scaleBreadth();
		double length = this.viewportLength();
		Point scaleStartPoint = this.scaleStartPoint();

		LinearGraphRectFrame actualValue = scaleFrame.getActualValue();

		// The value bar uses the same start point, breadth and length as the ranges and the
		// needle.
		valuePath.setData(actualValue.getPathGeometry(scaleStartPoint, breadth, length, this.getOrientation()));
		valuePath.setFill(actualValue.brush);
		valuePath.setStroke(actualValue.outline);
		valuePath.setStrokeThickness(actualValue.strokeThickness);
	}

	
	/**
	 * Only marks the graph dirty and asks for an arrange; the scaler and scale viewport are
	 * rebuilt in arrangeGauge.
	 */
	private void onViewportChanged(Rect oldViewport, Rect newViewport) {
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	private void onLabelsViewportChanged(Rect oldViewport, Rect newViewport) {
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * The breadth is the cross-axis size of the scale viewport, or of the whole viewport when the
	 * viewports are merged.
	 */
	private double scaleBreadth() {
		// Breadth is the height for horizontal graphs and the width for vertical ones.
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			return this.getMergeViewPorts() ? this.getViewport()._height : this.getScaleViewport()._height;
		} else {
			return this.getMergeViewPorts() ? this.getViewport()._width : this.getScaleViewport()._width;
		}
	}

	private double scaleLength() {
		// For example, a horizontal viewport 400 wide with extents 0.05 and 0.95 gives a scale 360
		// long.
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			return this.getViewport()._width * (this.getScaleEndExtent() - this.getScaleStartExtent());
		} else {
			return this.getViewport()._height * (this.getScaleEndExtent() - this.getScaleStartExtent());
		}
	}

	/**
	 * Breadth of the whole viewport, used for label placement.
	 */
	private double viewportBreadth() {
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			return this.getViewport()._height;
		} else {
			return this.getViewport()._width;
		}
	}

	/**
	 * Length of the whole viewport; vertical ticks and labels subtract from it to measure upward
	 * from the bottom.
	 */
	private double viewportLength() {
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			return this.getViewport()._width;
		} else {
			return this.getViewport()._height;
		}
	}

	/**
	 * The scale starts at this pixel. When inverted it starts at 1 - end extent, so the margins
	 * swap sides; with 0.05 and 0.9 it starts at 0.1 of the length.
	 */
	private double scaleStart() {
		double scaleStartExtent = this.getScaleStartExtent();
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			if (this.getIsScaleInverted()) {
				scaleStartExtent = 1.0 - this.getScaleEndExtent();
			}

			// For example, a horizontal viewport at left 10 and 400 wide with start extent 0.05
			// puts the scale start at pixel 30.
			return this.getViewport()._left + (this.getViewport()._width * scaleStartExtent);
		} else {
			if (this.getIsScaleInverted()) {
				scaleStartExtent = 1.0 - this.getScaleEndExtent();
			}

			return this.getViewport()._top + (this.getViewport()._height * scaleStartExtent);
		}
	}

	private Point scaleStartPoint() {
		// The start point is relative to the scale viewport, with its left offset dropped when the
		// viewports are merged.
		double leftOffset = this.getScaleViewport()._left;
		if (this.getMergeViewPorts()) {
			leftOffset = 0;
		}
		double scaleStartExtent = this.getScaleStartExtent();
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL) {
			if (this.getIsScaleInverted()) {
				scaleStartExtent = 1.0 - this.getScaleEndExtent();
			}

			// For example, a scale viewport at left 40 and 300 wide with start extent 0.05 gives a
			// start point at x 55.
			return new Point(leftOffset + (this.getScaleViewport()._width * scaleStartExtent), this.getScaleViewport()._top);
		} else {
			// vertical scales run bottom to top, so the non-inverted start is measured from the end extent
			if (!this.getIsScaleInverted()) {
				scaleStartExtent =  1.0 - this.getScaleEndExtent();
			}

			return new Point(leftOffset, this.getScaleViewport()._top + (this.getScaleViewport()._height * scaleStartExtent));
		}
	}

	/**
	 * Set by property, collection, range and viewport changes and by refresh; arrangeGauge clears
	 * it after drawing, and refreshViewport and the prepare steps run only while it is set.
	 */
	private boolean _isDirty;
	
	/**
	 * The four switches run one after another, so a name can match cases in more than one; brush
	 * names, for instance, reach the view and also mark the graph dirty.
	 */
	private void onPropertyChanged(String property, Object oldValue, Object newValue) {
		switch (property) {
			case ValueBrushPropertyName:
			case ValueOutlinePropertyName:
			case TargetValueBrushPropertyName:
			case TargetValueOutlinePropertyName:
			case BackingBrushPropertyName:
			case BackingOutlinePropertyName:
			case TickBrushPropertyName:
			case MinorTickBrushPropertyName:
				this.getView().onBrushChanged(property, oldValue, newValue);
				// Brush changes go to the view here and also mark the graph dirty in the switch
				// below.
				break;
			case RangeBrushesPropertyName:
				this.getView().onRangeBrushesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
				break;
			case RangeOutlinesPropertyName:
				this.getView().onRangeOutlinesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
				break;
		}

		// Progress at or past 1 ends the transition: the animator stops, next and previous are
		// swapped, and the next frame is rebuilt from the current properties and drawn.
		switch (property) {
			case TransitionProgressPropertyName:				
				// Progress is compared with 1 as a float literal, so any progress of 1 or more
				// ends the transition.
				if (this.getTransitionProgress() >= 1.0f) {
					this.getAnimator().stop();
					// After this swap the next slot holds the old previous frame, which the
					// prepare calls below rebuild from the current properties.
					BulletGraphFrame swap = this.getNextFrame();
					this.setNextFrame(this.getPreviousFrame());
					this.setPreviousFrame(swap);
					this.prepareLabels();
					this.prepareTargetValue();
					this.prepareValue();
					this.prepareScale();
					this.prepareBacking();

					this.renderBacking(this.getNextFrame());
					this.renderScale(this.getNextFrame());
					this.renderTargetValue(this.getNextFrame());
					this.renderValue(this.getNextFrame());
					this.renderTicks(this.getNextFrame());
					this.renderLabels(this.getNextFrame());
				}

				// Runs even after the end-of-transition block, so the frame is redrawn twice at
				// the final step.
				this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());

				this.renderBacking(this.getCurrentFrame());
				this.renderScale(this.getCurrentFrame());
				this.renderTargetValue(this.getCurrentFrame());
				this.renderValue(this.getCurrentFrame());
				this.renderTicks(this.getCurrentFrame());
				this.renderLabels(this.getCurrentFrame());

				// The view is told the arrange is complete after every transition step, outside
				// arrangeGauge.
				this.getView().arrangeComplete();
				break;
			case TransitionDurationPropertyName:
				// The new duration is passed to the existing animator, and an arrange is scheduled
				// without marking the graph dirty.
				this.getAnimator().setIntervalMilliseconds(this.getTransitionDuration());
				this.getView().scheduleArrange();
				break;
			case RangesPropertyName:
			{
				// The range handler is moved from the old collection to the new one so the graph
				// follows only the collection it currently holds.
				LinearGraphRangeCollection oldValues = (LinearGraphRangeCollection)oldValue;
				LinearGraphRangeCollection newValues = (LinearGraphRangeCollection)newValue;
				if (oldValues != null) {
					((INotifyCollectionChanged)oldValues).setCollectionChanged(Delegate.remove(((INotifyCollectionChanged)oldValues).getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
						public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
							XamBulletGraphImplementation.this.ranges_CollectionChanged(sender, e);
						}
					}));
				}
				if (newValues != null) {
					((INotifyCollectionChanged)newValues).setCollectionChanged(Delegate.combine(((INotifyCollectionChanged)newValues).getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
						public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
							XamBulletGraphImplementation.this.ranges_CollectionChanged(sender, e);
						}
					}));
				}
				// A new collection may hold different ranges, so the graph is marked dirty and
				// redrawn.
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
			}
			case RangeInnerExtentPropertyName:
			case RangeOuterExtentPropertyName:
			case BackingStrokeThicknessPropertyName:
			case BackingInnerExtentPropertyName:
			case BackingOuterExtentPropertyName:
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
			case TargetValuePropertyName:
			case TargetValueNamePropertyName:
			case TargetValueBreadthPropertyName:
			case TargetValueInnerExtentPropertyName:
			case TargetValueOuterExtentPropertyName:
			case TargetValueStrokeThicknessPropertyName:
			case ValuePropertyName:
			case ValueOutlinePropertyName:
			case ValueStrokeThicknessPropertyName:
			case ValueInnerExtentPropertyName:
			case ValueOuterExtentPropertyName:
			case BackingBrushPropertyName:
			case BackingOutlinePropertyName:
			case TickBrushPropertyName:
			case MinorTickBrushPropertyName:
			case ValueBrushPropertyName:
			case TargetValueBrushPropertyName:
			case TargetValueOutlinePropertyName:
			case RangeBrushesPropertyName:
			case RangeOutlinesPropertyName:
			case MergeViewPortsPropertyName:
				// Every listed property affects a prepare or render step, so it only marks the
				// graph dirty and schedules an arrange.
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
		}
		// Any change to the range or the orientation recomputes the actual minimum and maximum and
		// rebuilds the scaler at once, so getValueForPoint uses the new mapping before the next
		// arrange.
		switch (property) {
			case MinimumValuePropertyName:
			case MaximumValuePropertyName:
			case OrientationPropertyName:
			case IsScaleInvertedPropertyName:
			case ScaleEndExtentPropertyName:
			case ScaleStartExtentPropertyName:
				// Minimum and maximum are ordered here, so a minimum set above the maximum still
				// gives a rising scale; for example, 100 and 0 give actual 0 to 100.
				this.setActualMinimumValue(Math.min(this.getMinimumValue(),this.getMaximumValue()));
				this.setActualMaximumValue(Math.max(this.getMinimumValue(), this.getMaximumValue()));
				// The scaler uses the viewport as it stands now, which may still be empty before
				// the first layout.
				double scaleStart = this.scaleStart();
				this.setScaler(new LinearGraphScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), scaleStart, scaleStart + this.scaleLength(), this.getIsScaleInverted()));
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
		}
		switch (property) {
			case FontBrushPropertyName:
			case FontPropertyName:
				// The view updates its style before the redraw, so labels measured in the next
				// arrange use the new font.
				this.getView().updateStyle();
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
		}
	}

	/**
	 * Range items are unsubscribed when removed and subscribed when added, so edits to a range
	 * redraw the graph.
	 */
	private void ranges_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e) {
		// Items leaving the collection are unsubscribed, so later edits to them no longer trigger
		// a redraw.
		if (e.getOldItems() != null) {
			IEnumerator en = e.getOldItems().getEnumeratorObject();
			while (en.moveNext()) {
				XamLinearGraphRangeImplementation item = (XamLinearGraphRangeImplementation)en.getCurrentObject();
				item.setPropertyChanged(Delegate.remove(item.getPropertyChanged(), new PropertyChangedEventHandler() {
					public void invoke(Object sender, PropertyChangedEventArgs e) {
						XamBulletGraphImplementation.this.range_PropertyChanged(sender, e);
					}
				}));
			}
		}

		// Items entering the collection are subscribed, so their property changes mark the graph
		// dirty.
		if (e.getNewItems() != null) {
			IEnumerator newEn = e.getNewItems().getEnumeratorObject();
			while (newEn.moveNext()) {
				XamLinearGraphRangeImplementation newItem = (XamLinearGraphRangeImplementation)newEn.getCurrentObject();
				newItem.setPropertyChanged(Delegate.combine(newItem.getPropertyChanged(), new PropertyChangedEventHandler() {
					public void invoke(Object sender, PropertyChangedEventArgs e) {
						XamBulletGraphImplementation.this.range_PropertyChanged(sender, e);
					}
				}));
			}
		}

		// Any collection change alters the set of ranges to draw, so the graph is redrawn.
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	 /**
	  * A change to any property of a range item redraws the whole graph.
	  */
	 void range_PropertyChanged(Object sender, PropertyChangedEventArgs e) {
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	protected boolean setIsDirty(boolean value) {
			_isDirty = value;
			return value;
	}

	protected boolean getIsDirty() {
			return _isDirty;
	}

	
	/**
	 * Forces a full rebuild and redraw at the next arrange.
	 */
	public void refresh() {
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * The viewports start empty so setViewport can compare against them, and three frames are kept
	 * for previous, target and interpolated states.
	 */
	public XamBulletGraphImplementation()
	{
									// The view is created before anything else because the setters
									// called below reach onPropertyChanged, which calls the view.
									this.setView(new XamBulletGraphView(this));
									this.getView().onInit();

									// Viewports start empty rather than null, so setViewport's
									// equals comparison has a value to compare with, and isValid
									// fails until a real viewport arrives.
									this._viewport = Rect.getEmpty();
									this._scaleViewport = Rect.getEmpty();
									this._backingViewport = Rect.getEmpty();

									// Three separate frames let previous, next and current be
									// swapped by reference without allocating new frames.
									this.setPreviousFrame(new BulletGraphFrame());
									this.setNextFrame(new BulletGraphFrame());
									this.setCurrentFrame(new BulletGraphFrame());

									// Assigning the collection runs the Ranges branch of
									// onPropertyChanged, which subscribes to its change events.
									this.setRanges(new LinearGraphRangeCollection());

									// Starts dirty so the first valid arrange prepares and draws
									// everything.
									this.setIsDirty(true);

									// The animator runs progress from 0 to 1 over the transition
									// duration, and each step goes through
									// animator_PropertyChanged into TransitionProgress.
									this.setAnimator(new DoubleAnimator(0.0, 1.0, this.getTransitionDuration()));

									this.getAnimator().setPropertyChanged(Delegate.combine(this.getAnimator()
										.getPropertyChanged(), new PropertyChangedEventHandler() {
										public void invoke(Object sender, PropertyChangedEventArgs e) {
											XamBulletGraphImplementation.this.animator_PropertyChanged(sender, e);
										}
									}));

									// Registers this class as the key for the control's default
									// style.
									this.setDefaultStyleKey(XamBulletGraphImplementation.class);

									// Range paths use the view's range-specific create, activate,
									// deactivate and destroy callbacks.
									this.setRangeShapes(new StackPool__1<Path>(new TypeInfo(Path.class)) { { setActivate(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().rangePathActivate(path); } }); setDeactivate(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().rangePathDeactivate(path); } }); setDestroy(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().rangePathDestroy(path); } }); setCreate(new Func__1<Path>() { public Path invoke() { return XamBulletGraphImplementation.this.getView().rangePathCreate(); } }); } });
 
									// Tick paths use the view's general path callbacks.
									this.setTicks(new StackPool__1<Path>(new TypeInfo(Path.class)) { { setActivate(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().pathActivate(path); } }); setDeactivate(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().pathDeactivate(path); } }); setDestroy(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().pathDestroy(path); } }); setCreate(new Func__1<Path>() { public Path invoke() { return XamBulletGraphImplementation.this.getView().pathCreate(); } }); } });
 
									// The minor tick pool is built with the same general path
									// callbacks as the tick pool.
									this.setMinorTicks(new StackPool__1<Path>(new TypeInfo(Path.class)) { { setActivate(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().pathActivate(path); } }); setDeactivate(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().pathDeactivate(path); } }); setDestroy(new Action__1<Path>() { public void invoke(Path path) { XamBulletGraphImplementation.this.getView().pathDestroy(path); } }); setCreate(new Func__1<Path>() { public Path invoke() { return XamBulletGraphImplementation.this.getView().pathCreate(); } }); } });
 
									// Label blocks use the view's label callbacks.
									this.setLabels(new StackPool__1<TextBlock>(new TypeInfo(TextBlock.class)) { { setActivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock) { XamBulletGraphImplementation.this.getView().labelActivate(textBlock); } }); setDeactivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock) { XamBulletGraphImplementation.this.getView().labelDeactivate(textBlock); } }); setDestroy(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock) { XamBulletGraphImplementation.this.getView().labelDestroy(textBlock); } }); setCreate(new Func__1<TextBlock>() { public TextBlock invoke() { return XamBulletGraphImplementation.this.getView().labelCreate(); } }); } });
 
									// Title blocks use the view's title callbacks, separate from
									// the label ones.
									this.setTitles(new StackPool__1<TextBlock>(new TypeInfo(TextBlock.class)) { { setActivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock) { XamBulletGraphImplementation.this.getView().titleActivate(textBlock); } }); setDeactivate(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock) { XamBulletGraphImplementation.this.getView().titleDeactivate(textBlock); } }); setDestroy(new Action__1<TextBlock>() { public void invoke(TextBlock textBlock) { XamBulletGraphImplementation.this.getView().titleDestroy(textBlock); } }); setCreate(new Func__1<TextBlock>() { public TextBlock invoke() { return XamBulletGraphImplementation.this.getView().titleCreate(); } }); } });
	}
	
	/**
	 * Converts the Font string property into a FontInfo through FontUtil.
	 */
	public FontInfo getFontInfo() {
		return FontUtil.toFontInfo(getFont());
	}
    
}
