/*
 * Implements a linear gauge control: a horizontal or vertical scale with colored ranges, major and
 * minor tick marks, text labels, a backing shape and a needle placed at Value. Each property
 * setter stores its value in a dependency property. The change callback forwards the name, old
 * value and new value to onPropertyChanged, which marks the gauge dirty and asks the view to
 * schedule an arrange. arrangeGauge then rebuilds the LinearGraphScaler, fills the next frame
 * through the prepare methods and draws a frame with the render methods. When TransitionDuration
 * is positive, a DoubleAnimator drives TransitionProgress from 0 to 1, and on each step the
 * current frame is interpolated between the previous and next frames and redrawn. Pointer events
 * drive needle dragging and tooltips, which are hit-tested against the needle polygon and range
 * outlines recorded during rendering.
 */
package com.lorvotor.controls;

/**
 * The class holds both the property surface and the layout and drawing steps, while the
 * XamLinearGaugeView created in the constructor measures text, owns the path objects and positions
 * labels. Almost every method calls getView() without a null check, so the view must exist before
 * any property change or layout call reaches it.
 */
class XamLinearGaugeImplementation extends Control
{
	/**
	 * Created in the constructor to run from 0.0 to 1.0 over TransitionDuration milliseconds, with
	 * its PropertyChanged event wired to _animator_PropertyChanged; the TransitionDuration case in
	 * onPropertyChanged keeps its interval in step afterwards.
	 */
	private DoubleAnimator _animator;
	public DoubleAnimator setAnimator(DoubleAnimator value)
	{
		this._animator = value;
		return value;
	}

	public DoubleAnimator getAnimator()
	{
		return this._animator;
	}

	/**
	 * Any property change on the animator copies its progress into TransitionProgress; the private
	 * setter then raises the TransitionProgress case of onPropertyChanged, which interpolates and
	 * redraws, so each animator step becomes one redraw. The sender and property name are not
	 * checked.
	 */
	private void _animator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		setTransitionProgress(this.getAnimator().getTransitionProgress());
	}

	/**
	 * arrangeGauge reads this to choose which frames to swap when a new layout arrives while a
	 * transition is still running.
	 */
	public boolean getAnimating()
	{
		return this.getAnimator().animationActive();
	}

	public static final String TransitionProgressPropertyName = "TransitionProgress";
	/**
	 * Fraction of the running transition, from 0 at the start to 1 at the end; startAnimation
	 * writes the field directly so that resetting it raises no change notification and no redraw.
	 */
	private double _transitionProgress = 0.0;
	/**
	 * Unlike the dependency-backed properties, this setter raises onPropertyChanged itself and
	 * does so even when the old and new values are equal, so every animator step reaches the
	 * interpolation code.
	 */
	private double setTransitionProgress(double value)
	{
		double oldValue = this._transitionProgress;
		this._transitionProgress = value;
		this.onPropertyChanged(TransitionProgressPropertyName, oldValue, this._transitionProgress);
		return value;
	}

	public double getTransitionProgress()
	{
		return this._transitionProgress;
	}

	/**
	 * The field is zeroed without notification, so the interpolation that arrangeGauge runs right
	 * after this call uses progress 0 and draws the previous layout. stop is called before start
	 * even when the animator is idle.
	 */
	private void startAnimation()
	{
		this._transitionProgress = 0.0;
		this.getAnimator().stop();
		this.getAnimator().start();
	}

	/**
	 * The default TransitionDuration is 0, so by default every layout change draws the next frame
	 * directly and the animator is never started.
	 */
	private boolean getShouldAnimate()
	{
		return this.getTransitionDuration() > 0;
	}

	/**
	 * When a handler is set, prepareLabels and measureLabels hand it each label's value and
	 * default text and use whatever label it writes back. When it is null, the value is first
	 * rounded to two decimals, so 33.3333 is shown as 33.33.
	 */
	public FormatLinearGraphLabelHandler formatLabel = null;
	public void setFormatLabel(FormatLinearGraphLabelHandler __event)
	{
		this.formatLabel = __event;
	}
	public FormatLinearGraphLabelHandler getFormatLabel()
	{
		return this.formatLabel;
	}

	/**
	 * Receives each label's measured size and default offsets in prepareLabels and may rewrite the
	 * width, height and offsets that are then stored in the scale frame and used by renderLabels.
	 */
	public AlignLinearGraphLabelHandler alignLabel = null;
	public void setAlignLabel(AlignLinearGraphLabelHandler __event)
	{
		this.alignLabel = __event;
	}
	public AlignLinearGraphLabelHandler getAlignLabel()
	{
		return this.alignLabel;
	}

	/**
	 * Invoked from the Value case of onPropertyChanged with the old and new values, before the
	 * gauge is marked dirty, so a handler that reads layout state still sees the frames of the
	 * previous arrange.
	 */
	public DoubleValueChangedEventHandler valueChanged = null;
	public void setValueChanged(DoubleValueChangedEventHandler __event)
	{
		this.valueChanged = __event;
	}
	public DoubleValueChangedEventHandler getValueChanged()
	{
		return this.valueChanged;
	}

	/**
	 * Three frames are kept. Next is the one the prepare methods fill, previous holds the layout a
	 * transition starts from, and current receives interpolate results. arrangeGauge and the
	 * TransitionProgress handler swap these references rather than copying frame contents, so a
	 * frame object is reused for a different role after each swap.
	 */
	private LinearGaugeFrame _previousFrame;
	protected LinearGaugeFrame setPreviousFrame(LinearGaugeFrame value)
	{
		this._previousFrame = value;
		return value;
	}

	protected LinearGaugeFrame getPreviousFrame()
	{
		return this._previousFrame;
	}

	private LinearGaugeFrame _nextFrame;
	protected LinearGaugeFrame setNextFrame(LinearGaugeFrame value)
	{
		this._nextFrame = value;
		return value;
	}

	protected LinearGaugeFrame getNextFrame()
	{
		return this._nextFrame;
	}

	private LinearGaugeFrame _currentFrame;
	protected LinearGaugeFrame setCurrentFrame(LinearGaugeFrame value)
	{
		this._currentFrame = value;
		return value;
	}

	protected LinearGaugeFrame getCurrentFrame()
	{
		return this._currentFrame;
	}

	/**
	 * Maps values to pixel positions along the scale and back. It is rebuilt by arrangeGauge and
	 * by the range-related cases of onPropertyChanged, and it is null until one of them has run,
	 * so getValueForPoint and the prepare methods depend on that happening first.
	 */
	private LinearGraphScaler _scaler;
	protected LinearGraphScaler setScaler(LinearGraphScaler value)
	{
		this._scaler = value;
		return value;
	}

	protected LinearGraphScaler getScaler()
	{
		return this._scaler;
	}

	/**
	 * Every property from here on follows one pattern: the setter stores the value through the
	 * inherited setValue with the property's DependencyProperty, the getter casts the stored
	 * object back, and the registered callback passes the name, old value and new value to
	 * onPropertyChanged. Orientation defaults to horizontal; a change recomputes the actual range
	 * and the scaler.
	 */
	public static final String OrientationPropertyName = "Orientation";
	public LinearScaleOrientation setOrientation(LinearScaleOrientation value)
	{
		this.setValue(XamLinearGaugeImplementation.orientationProperty, value);
		return value;
	}
	public LinearScaleOrientation getOrientation()
	{
		return (LinearScaleOrientation)this.getValue(XamLinearGaugeImplementation.orientationProperty);
	}
	/**
	 * The metadata supplies the default and a callback that casts the owner back to this class;
	 * the cast holds because each property is registered with this class as its owner type.
	 */
	public static DependencyProperty orientationProperty = DependencyProperty.register(OrientationPropertyName, LinearScaleOrientation.class, XamLinearGaugeImplementation.class, new PropertyMetadata(LinearScaleOrientation.HORIZONTAL, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(OrientationPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * The metadata default is null, but the constructor assigns a fresh collection, which runs the
	 * Ranges case of onPropertyChanged and subscribes to that collection's CollectionChanged
	 * event.
	 */
	public static final String RangesPropertyName = "Ranges";
	public LinearGraphRangeCollection setRanges(LinearGraphRangeCollection value)
	{
		this.setValue(XamLinearGaugeImplementation.rangesProperty, value);
		return value;
	}
	public LinearGraphRangeCollection getRanges()
	{
		return (LinearGraphRangeCollection)this.getValue(XamLinearGaugeImplementation.rangesProperty);
	}
	public static DependencyProperty rangesProperty = DependencyProperty.register(RangesPropertyName, LinearGraphRangeCollection.class, XamLinearGaugeImplementation.class, new PropertyMetadata((LinearGraphRangeCollection)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(RangesPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * Fallback palette for ranges with no brush of their own; getBrushByIndex picks entries by
	 * range index modulo the palette size.
	 */
	public static final String RangeBrushesPropertyName = "RangeBrushes";
	public BrushCollection setRangeBrushes(BrushCollection value)
	{
		this.setValue(XamLinearGaugeImplementation.rangeBrushesProperty, value);
		return value;
	}
	public BrushCollection getRangeBrushes()
	{
		return (BrushCollection)this.getValue(XamLinearGaugeImplementation.rangeBrushesProperty);
	}
	public static DependencyProperty rangeBrushesProperty = DependencyProperty.register(RangeBrushesPropertyName, BrushCollection.class, XamLinearGaugeImplementation.class, new PropertyMetadata((BrushCollection)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(RangeBrushesPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String RangeOutlinesPropertyName = "RangeOutlines";
	public BrushCollection setRangeOutlines(BrushCollection value)
	{
		this.setValue(XamLinearGaugeImplementation.rangeOutlinesProperty, value);
		return value;
	}
	public BrushCollection getRangeOutlines()
	{
		return (BrushCollection)this.getValue(XamLinearGaugeImplementation.rangeOutlinesProperty);
	}
	public static DependencyProperty rangeOutlinesProperty = DependencyProperty.register(RangeOutlinesPropertyName, BrushCollection.class, XamLinearGaugeImplementation.class, new PropertyMetadata((BrushCollection)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(RangeOutlinesPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * The raw minimum may exceed the raw maximum; onPropertyChanged orders the pair into the
	 * actual minimum and maximum that all layout code uses.
	 */
	public static final String MinimumValuePropertyName = "MinimumValue";
	public double setMinimumValue(double value)
	{
		this.setValue(XamLinearGaugeImplementation.minimumValueProperty, value);
		return value;
	}
	public double getMinimumValue()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.minimumValueProperty);
	}

	/**
	 * The 0.0 and 100.0 starting values of the actual range match the defaults of MinimumValue and
	 * MaximumValue, so isValid and the scaler have a sensible range before any change callback has
	 * run.
	 */
	private double _actualMinimumValue = 0.0;
	public double setActualMinimumValue(double value)
	{
		this._actualMinimumValue = value;
		return value;
	}

	public double getActualMinimumValue()
	{
		return this._actualMinimumValue;
	}

	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String MaximumValuePropertyName = "MaximumValue";
	public double setMaximumValue(double value)
	{
		this.setValue(XamLinearGaugeImplementation.maximumValueProperty, value);
		return value;
	}
	public double getMaximumValue()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.maximumValueProperty);
	}

	private double _actualMaximumValue = 100.0;
	public double setActualMaximumValue(double value)
	{
		this._actualMaximumValue = value;
		return value;
	}

	public double getActualMaximumValue()
	{
		return this._actualMaximumValue;
	}

	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(100.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * Defaults to NaN, which means no needle: prepareNeedle returns early and renderNeedle clears
	 * the needle path.
	 */
	public static final String ValuePropertyName = "Value";
	/**
	 * This one-argument overload sits beside the inherited two-argument setValue. dragNeedle calls
	 * it, and it goes through the dependency property, so a drag raises the Value callback, the
	 * valueChanged handler and a new arrange.
	 */
	public double setValue(double value)
	{
		this.setValue(XamLinearGaugeImplementation.valueProperty, value);
		return value;
	}
	public double getValue()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.valueProperty);
	}
	public static DependencyProperty valueProperty = DependencyProperty.register(ValuePropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ValuePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleShapePropertyName = "NeedleShape";
	public LinearGraphNeedleShape setNeedleShape(LinearGraphNeedleShape value)
	{
		this.setValue(XamLinearGaugeImplementation.needleShapeProperty, value);
		return value;
	}
	public LinearGraphNeedleShape getNeedleShape()
	{
		return (LinearGraphNeedleShape)this.getValue(XamLinearGaugeImplementation.needleShapeProperty);
	}
	public static DependencyProperty needleShapeProperty = DependencyProperty.register(NeedleShapePropertyName, LinearGraphNeedleShape.class, XamLinearGaugeImplementation.class, new PropertyMetadata(LinearGraphNeedleShape.NEEDLE, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleShapePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleNamePropertyName = "NeedleName";
	public String setNeedleName(String value)
	{
		this.setValue(XamLinearGaugeImplementation.needleNameProperty, value);
		return value;
	}
	public String getNeedleName()
	{
		return (String)this.getValue(XamLinearGaugeImplementation.needleNameProperty);
	}
	public static DependencyProperty needleNameProperty = DependencyProperty.register(NeedleNamePropertyName, String.class, XamLinearGaugeImplementation.class, new PropertyMetadata((String)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleNamePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String RangeInnerExtentPropertyName = "RangeInnerExtent";
	public double setRangeInnerExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.rangeInnerExtentProperty, value);
		return value;
	}
	public double getRangeInnerExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.rangeInnerExtentProperty);
	}
	/**
	 * Used in prepareScale for a range's inner start and end extents whenever the range's own
	 * value is NaN; RangeOuterExtent plays the same role for the outer edge with a default of
	 * 0.65.
	 */
	public static DependencyProperty rangeInnerExtentProperty = DependencyProperty.register(RangeInnerExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.05, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(RangeInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleInnerExtentPropertyName = "ScaleInnerExtent";
	public double setScaleInnerExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleInnerExtentProperty, value);
		return value;
	}
	public double getScaleInnerExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.scaleInnerExtentProperty);
	}
	/**
	 * The default is NaN, and renderScale clears the scale path while any of the inner, outer,
	 * start or end extents is NaN, so no scale body is drawn until both inner and outer extents
	 * are given numbers.
	 */
	public static DependencyProperty scaleInnerExtentProperty = DependencyProperty.register(ScaleInnerExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String RangeOuterExtentPropertyName = "RangeOuterExtent";
	public double setRangeOuterExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.rangeOuterExtentProperty, value);
		return value;
	}
	public double getRangeOuterExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.rangeOuterExtentProperty);
	}
	public static DependencyProperty rangeOuterExtentProperty = DependencyProperty.register(RangeOuterExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.65, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(RangeOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleOuterExtentPropertyName = "ScaleOuterExtent";
	public double setScaleOuterExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleOuterExtentProperty, value);
		return value;
	}
	public double getScaleOuterExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.scaleOuterExtentProperty);
	}
	public static DependencyProperty scaleOuterExtentProperty = DependencyProperty.register(ScaleOuterExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleInnerExtentPropertyName = "NeedleInnerExtent";
	public double setNeedleInnerExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleInnerExtentProperty, value);
		return value;
	}
	public double getNeedleInnerExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleInnerExtentProperty);
	}
	/**
	 * The needle's extent and width properties all default to NaN and are passed unchanged into
	 * LinearGraphNeedleParameters; LinearGraphNeedlePreparer decides how the needle is shaped from
	 * them.
	 */
	public static DependencyProperty needleInnerExtentProperty = DependencyProperty.register(NeedleInnerExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleOuterExtentPropertyName = "NeedleOuterExtent";
	public double setNeedleOuterExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleOuterExtentProperty, value);
		return value;
	}
	public double getNeedleOuterExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleOuterExtentProperty);
	}
	public static DependencyProperty needleOuterExtentProperty = DependencyProperty.register(NeedleOuterExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleInnerBaseWidthPropertyName = "NeedleInnerBaseWidth";
	public double setNeedleInnerBaseWidth(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleInnerBaseWidthProperty, value);
		return value;
	}
	public double getNeedleInnerBaseWidth()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleInnerBaseWidthProperty);
	}
	public static DependencyProperty needleInnerBaseWidthProperty = DependencyProperty.register(NeedleInnerBaseWidthPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleInnerBaseWidthPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleOuterBaseWidthPropertyName = "NeedleOuterBaseWidth";
	public double setNeedleOuterBaseWidth(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleOuterBaseWidthProperty, value);
		return value;
	}
	public double getNeedleOuterBaseWidth()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleOuterBaseWidthProperty);
	}
	public static DependencyProperty needleOuterBaseWidthProperty = DependencyProperty.register(NeedleOuterBaseWidthPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleOuterBaseWidthPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleInnerPointWidthPropertyName = "NeedleInnerPointWidth";
	public double setNeedleInnerPointWidth(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleInnerPointWidthProperty, value);
		return value;
	}
	public double getNeedleInnerPointWidth()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleInnerPointWidthProperty);
	}
	public static DependencyProperty needleInnerPointWidthProperty = DependencyProperty.register(NeedleInnerPointWidthPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleInnerPointWidthPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleOuterPointWidthPropertyName = "NeedleOuterPointWidth";
	public double setNeedleOuterPointWidth(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleOuterPointWidthProperty, value);
		return value;
	}
	public double getNeedleOuterPointWidth()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleOuterPointWidthProperty);
	}
	public static DependencyProperty needleOuterPointWidthProperty = DependencyProperty.register(NeedleOuterPointWidthPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleOuterPointWidthPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleInnerPointExtentPropertyName = "NeedleInnerPointExtent";
	public double setNeedleInnerPointExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleInnerPointExtentProperty, value);
		return value;
	}
	public double getNeedleInnerPointExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleInnerPointExtentProperty);
	}
	public static DependencyProperty needleInnerPointExtentProperty = DependencyProperty.register(NeedleInnerPointExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleInnerPointExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleOuterPointExtentPropertyName = "NeedleOuterPointExtent";
	public double setNeedleOuterPointExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleOuterPointExtentProperty, value);
		return value;
	}
	public double getNeedleOuterPointExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleOuterPointExtentProperty);
	}
	public static DependencyProperty needleOuterPointExtentProperty = DependencyProperty.register(NeedleOuterPointExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleOuterPointExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String IntervalPropertyName = "Interval";
	public double setInterval(double value)
	{
		this.setValue(XamLinearGaugeImplementation.intervalProperty, value);
		return value;
	}
	public double getInterval()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.intervalProperty);
	}
	/**
	 * When NaN, prepareScale, prepareLabels and measureLabels use one tenth of the actual range
	 * instead. For 0..100 that is 10, giving major ticks at 0, 10, …, 100, eleven in all. An
	 * interval of 0 is replaced by the whole range, giving ticks only at the two ends.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * Offset added to the actual minimum to place the first tick. TicksPreTerminal is subtracted
	 * from the actual maximum to bound the last one. For 0..100 with interval 10, post-initial 5
	 * and pre-terminal 5, the ticks fall at 5, 15, …, 95.
	 */
	public static final String TicksPostInitialPropertyName = "TicksPostInitial";
	public double setTicksPostInitial(double value)
	{
		this.setValue(XamLinearGaugeImplementation.ticksPostInitialProperty, value);
		return value;
	}
	public double getTicksPostInitial()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.ticksPostInitialProperty);
	}
	public static DependencyProperty ticksPostInitialProperty = DependencyProperty.register(TicksPostInitialPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TicksPostInitialPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String TicksPreTerminalPropertyName = "TicksPreTerminal";
	public double setTicksPreTerminal(double value)
	{
		this.setValue(XamLinearGaugeImplementation.ticksPreTerminalProperty, value);
		return value;
	}
	public double getTicksPreTerminal()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.ticksPreTerminalProperty);
	}
	public static DependencyProperty ticksPreTerminalProperty = DependencyProperty.register(TicksPreTerminalPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TicksPreTerminalPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String LabelIntervalPropertyName = "LabelInterval";
	public double setLabelInterval(double value)
	{
		this.setValue(XamLinearGaugeImplementation.labelIntervalProperty, value);
		return value;
	}
	public double getLabelInterval()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.labelIntervalProperty);
	}
	/**
	 * NaN falls back to the resolved tick interval and 0 to the whole range, so by default labels
	 * appear at the same values as major ticks.
	 */
	public static DependencyProperty labelIntervalProperty = DependencyProperty.register(LabelIntervalPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(LabelIntervalPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String LabelExtentPropertyName = "LabelExtent";
	public double setLabelExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.labelExtentProperty, value);
		return value;
	}
	public double getLabelExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.labelExtentProperty);
	}
	/**
	 * Fraction of the viewport breadth at which labels are anchored. Horizontally the anchor y is
	 * top plus breadth times (1 − extent), so the default 0 anchors at the bottom edge. Vertically
	 * the anchor x is left plus breadth times the extent.
	 */
	public static DependencyProperty labelExtentProperty = DependencyProperty.register(LabelExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(LabelExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String LabelsPostInitialPropertyName = "LabelsPostInitial";
	public double setLabelsPostInitial(double value)
	{
		this.setValue(XamLinearGaugeImplementation.labelsPostInitialProperty, value);
		return value;
	}
	public double getLabelsPostInitial()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.labelsPostInitialProperty);
	}
	public static DependencyProperty labelsPostInitialProperty = DependencyProperty.register(LabelsPostInitialPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(LabelsPostInitialPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String LabelsPreTerminalPropertyName = "LabelsPreTerminal";
	public double setLabelsPreTerminal(double value)
	{
		this.setValue(XamLinearGaugeImplementation.labelsPreTerminalProperty, value);
		return value;
	}
	public double getLabelsPreTerminal()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.labelsPreTerminalProperty);
	}
	public static DependencyProperty labelsPreTerminalProperty = DependencyProperty.register(LabelsPreTerminalPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(LabelsPreTerminalPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String MinorTickCountPropertyName = "MinorTickCount";
	public double setMinorTickCount(double value)
	{
		this.setValue(XamLinearGaugeImplementation.minorTickCountProperty, value);
		return value;
	}
	public double getMinorTickCount()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.minorTickCountProperty);
	}
	/**
	 * Stored as a double. Each major interval is split into count + 1 equal parts, so interval 10
	 * with the default 4 puts minor ticks at offsets 2, 4, 6 and 8 past each major tick.
	 */
	public static DependencyProperty minorTickCountProperty = DependencyProperty.register(MinorTickCountPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(4.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MinorTickCountPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String TickStartExtentPropertyName = "TickStartExtent";
	public double setTickStartExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.tickStartExtentProperty, value);
		return value;
	}
	public double getTickStartExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.tickStartExtentProperty);
	}
	/**
	 * Fraction of the scale breadth where major tick lines begin; TickEndExtent, default 0.65, is
	 * where they end. In a horizontal gauge both are measured up from the bottom edge, as
	 * renderTicks computes y from breadth times (1 − extent).
	 */
	public static DependencyProperty tickStartExtentProperty = DependencyProperty.register(TickStartExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.05, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String TickEndExtentPropertyName = "TickEndExtent";
	public double setTickEndExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.tickEndExtentProperty, value);
		return value;
	}
	public double getTickEndExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.tickEndExtentProperty);
	}
	public static DependencyProperty tickEndExtentProperty = DependencyProperty.register(TickEndExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.65, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
	public double setTickStrokeThickness(double value)
	{
		this.setValue(XamLinearGaugeImplementation.tickStrokeThicknessProperty, value);
		return value;
	}
	public double getTickStrokeThickness()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.tickStrokeThicknessProperty);
	}
	/**
	 * The default thickness is converted with DeviceUtils.toPixelUnits once, when the class is
	 * initialized, not per gauge.
	 */
	public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(TickStrokeThicknessPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(2.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String TickBrushPropertyName = "TickBrush";
	public Brush setTickBrush(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.tickBrushProperty, value);
		return value;
	}
	public Brush getTickBrush()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.tickBrushProperty);
	}
	public static DependencyProperty tickBrushProperty = DependencyProperty.register(TickBrushPropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TickBrushPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String FontBrushPropertyName = "FontBrush";
	public Brush setFontBrush(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.fontBrushProperty, value);
		return value;
	}
	public Brush getFontBrush()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.fontBrushProperty);
	}
	public static DependencyProperty fontBrushProperty = DependencyProperty.register(FontBrushPropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(FontBrushPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleBreadthPropertyName = "NeedleBreadth";
	public double setNeedleBreadth(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleBreadthProperty, value);
		return value;
	}
	public double getNeedleBreadth()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleBreadthProperty);
	}
	public static DependencyProperty needleBreadthProperty = DependencyProperty.register(NeedleBreadthPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(6.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleBreadthPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleBrushPropertyName = "NeedleBrush";
	public Brush setNeedleBrush(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.needleBrushProperty, value);
		return value;
	}
	public Brush getNeedleBrush()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.needleBrushProperty);
	}
	public static DependencyProperty needleBrushProperty = DependencyProperty.register(NeedleBrushPropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleBrushPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleOutlinePropertyName = "NeedleOutline";
	public Brush setNeedleOutline(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.needleOutlineProperty, value);
		return value;
	}
	public Brush getNeedleOutline()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.needleOutlineProperty);
	}
	public static DependencyProperty needleOutlineProperty = DependencyProperty.register(NeedleOutlinePropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleOutlinePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String NeedleStrokeThicknessPropertyName = "NeedleStrokeThickness";
	public double setNeedleStrokeThickness(double value)
	{
		this.setValue(XamLinearGaugeImplementation.needleStrokeThicknessProperty, value);
		return value;
	}
	public double getNeedleStrokeThickness()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.needleStrokeThicknessProperty);
	}
	public static DependencyProperty needleStrokeThicknessProperty = DependencyProperty.register(NeedleStrokeThicknessPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(NeedleStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String MinorTickStartExtentPropertyName = "MinorTickStartExtent";
	public double setMinorTickStartExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.minorTickStartExtentProperty, value);
		return value;
	}
	public double getMinorTickStartExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.minorTickStartExtentProperty);
	}
	public static DependencyProperty minorTickStartExtentProperty = DependencyProperty.register(MinorTickStartExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.05, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MinorTickStartExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String MinorTickEndExtentPropertyName = "MinorTickEndExtent";
	public double setMinorTickEndExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.minorTickEndExtentProperty, value);
		return value;
	}
	public double getMinorTickEndExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.minorTickEndExtentProperty);
	}
	public static DependencyProperty minorTickEndExtentProperty = DependencyProperty.register(MinorTickEndExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.35, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MinorTickEndExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String MinorTickStrokeThicknessPropertyName = "MinorTickStrokeThickness";
	public double setMinorTickStrokeThickness(double value)
	{
		this.setValue(XamLinearGaugeImplementation.minorTickStrokeThicknessProperty, value);
		return value;
	}
	public double getMinorTickStrokeThickness()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.minorTickStrokeThicknessProperty);
	}
	public static DependencyProperty minorTickStrokeThicknessProperty = DependencyProperty.register(MinorTickStrokeThicknessPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MinorTickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String MinorTickBrushPropertyName = "MinorTickBrush";
	public Brush setMinorTickBrush(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.minorTickBrushProperty, value);
		return value;
	}
	public Brush getMinorTickBrush()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.minorTickBrushProperty);
	}
	public static DependencyProperty minorTickBrushProperty = DependencyProperty.register(MinorTickBrushPropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MinorTickBrushPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String IsScaleInvertedPropertyName = "IsScaleInverted";
	public boolean setIsScaleInverted(boolean value)
	{
		this.setValue(XamLinearGaugeImplementation.isScaleInvertedProperty, value);
		return value;
	}
	public boolean getIsScaleInverted()
	{
		return (Boolean)this.getValue(XamLinearGaugeImplementation.isScaleInvertedProperty);
	}
	/**
	 * When true, scaleStart and scaleStartPoint measure the scale start from the opposite end, and
	 * the flag is also passed to the scaler so values map in reverse.
	 */
	public static DependencyProperty isScaleInvertedProperty = DependencyProperty.register(IsScaleInvertedPropertyName, Boolean.class, XamLinearGaugeImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(IsScaleInvertedPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String BackingBrushPropertyName = "BackingBrush";
	public Brush setBackingBrush(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.backingBrushProperty, value);
		return value;
	}
	public Brush getBackingBrush()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.backingBrushProperty);
	}
	public static DependencyProperty backingBrushProperty = DependencyProperty.register(BackingBrushPropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(BackingBrushPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String BackingOutlinePropertyName = "BackingOutline";
	public Brush setBackingOutline(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.backingOutlineProperty, value);
		return value;
	}
	public Brush getBackingOutline()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.backingOutlineProperty);
	}
	public static DependencyProperty backingOutlineProperty = DependencyProperty.register(BackingOutlinePropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(BackingOutlinePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String BackingStrokeThicknessPropertyName = "BackingStrokeThickness";
	public double setBackingStrokeThickness(double value)
	{
		this.setValue(XamLinearGaugeImplementation.backingStrokeThicknessProperty, value);
		return value;
	}
	public double getBackingStrokeThickness()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.backingStrokeThicknessProperty);
	}
	public static DependencyProperty backingStrokeThicknessProperty = DependencyProperty.register(BackingStrokeThicknessPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(2.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(BackingStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String BackingInnerExtentPropertyName = "BackingInnerExtent";
	public double setBackingInnerExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.backingInnerExtentProperty, value);
		return value;
	}
	public double getBackingInnerExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.backingInnerExtentProperty);
	}
	public static DependencyProperty backingInnerExtentProperty = DependencyProperty.register(BackingInnerExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(BackingInnerExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String BackingOuterExtentPropertyName = "BackingOuterExtent";
	public double setBackingOuterExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.backingOuterExtentProperty, value);
		return value;
	}
	public double getBackingOuterExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.backingOuterExtentProperty);
	}
	/**
	 * The backing's outer extent defaults to 1.0 and its inner extent to 0.0, so by default the
	 * backing spans the full breadth.
	 */
	public static DependencyProperty backingOuterExtentProperty = DependencyProperty.register(BackingOuterExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(BackingOuterExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleStartExtentPropertyName = "ScaleStartExtent";
	public double setScaleStartExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleStartExtentProperty, value);
		return value;
	}
	public double getScaleStartExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.scaleStartExtentProperty);
	}
	/**
	 * Fraction of the viewport length at which the scale begins; ScaleEndExtent, default 0.95, is
	 * where it ends. scaleLength multiplies the length by the difference, so a 400-pixel-wide
	 * horizontal gauge gets a 360-pixel scale starting 20 pixels in.
	 */
	public static DependencyProperty scaleStartExtentProperty = DependencyProperty.register(ScaleStartExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.05, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleStartExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleEndExtentPropertyName = "ScaleEndExtent";
	public double setScaleEndExtent(double value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleEndExtentProperty, value);
		return value;
	}
	public double getScaleEndExtent()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.scaleEndExtentProperty);
	}
	public static DependencyProperty scaleEndExtentProperty = DependencyProperty.register(ScaleEndExtentPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0.95, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleEndExtentPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleBrushPropertyName = "ScaleBrush";
	public Brush setScaleBrush(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleBrushProperty, value);
		return value;
	}
	public Brush getScaleBrush()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.scaleBrushProperty);
	}
	public static DependencyProperty scaleBrushProperty = DependencyProperty.register(ScaleBrushPropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleBrushPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleOutlinePropertyName = "ScaleOutline";
	public Brush setScaleOutline(Brush value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleOutlineProperty, value);
		return value;
	}
	public Brush getScaleOutline()
	{
		return (Brush)this.getValue(XamLinearGaugeImplementation.scaleOutlineProperty);
	}
	public static DependencyProperty scaleOutlineProperty = DependencyProperty.register(ScaleOutlinePropertyName, Brush.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleOutlinePropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ScaleStrokeThicknessPropertyName = "ScaleStrokeThickness";
	public double setScaleStrokeThickness(double value)
	{
		this.setValue(XamLinearGaugeImplementation.scaleStrokeThicknessProperty, value);
		return value;
	}
	public double getScaleStrokeThickness()
	{
		return (Double)this.getValue(XamLinearGaugeImplementation.scaleStrokeThicknessProperty);
	}
	public static DependencyProperty scaleStrokeThicknessProperty = DependencyProperty.register(ScaleStrokeThicknessPropertyName, Double.class, XamLinearGaugeImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ScaleStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * Has only private accessors here. When true, scaleBreadth uses the full viewport instead of
	 * the scale viewport, and scaleStartPoint drops the scale viewport's left offset.
	 */
	public static final String MergeViewPortsPropertyName = "MergeViewPorts";
	private boolean setMergeViewPorts(boolean value)
	{
		this.setValue(XamLinearGaugeImplementation.mergeViewPortsProperty, value);
		return value;
	}
	private boolean getMergeViewPorts()
	{
		return (Boolean)this.getValue(XamLinearGaugeImplementation.mergeViewPortsProperty);
	}
	private static DependencyProperty mergeViewPortsProperty = DependencyProperty.register(MergeViewPortsPropertyName, Boolean.class, XamLinearGaugeImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(MergeViewPortsPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String IsNeedleDraggingEnabledPropertyName = "IsNeedleDraggingEnabled";
	/**
	 * Set in onMouseDown when dragging is enabled and the press lands on the needle, cleared in
	 * onMouseUp; onMouseMove moves the needle only while it is set.
	 */
	private boolean _isDragging = false;
	public boolean setIsNeedleDraggingEnabled(boolean value)
	{
		this.setValue(XamLinearGaugeImplementation.isNeedleDraggingEnabledProperty, value);
		return value;
	}
	public boolean getIsNeedleDraggingEnabled()
	{
		return (Boolean)this.getValue(XamLinearGaugeImplementation.isNeedleDraggingEnabledProperty);
	}
	public static DependencyProperty isNeedleDraggingEnabledProperty = DependencyProperty.register(IsNeedleDraggingEnabledPropertyName, Boolean.class, XamLinearGaugeImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(IsNeedleDraggingEnabledPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String TransitionDurationPropertyName = "TransitionDuration";
	public int setTransitionDuration(int value)
	{
		this.setValue(XamLinearGaugeImplementation.transitionDurationProperty, value);
		return value;
	}
	public int getTransitionDuration()
	{
		return (Integer)this.getValue(XamLinearGaugeImplementation.transitionDurationProperty);
	}
	/**
	 * Milliseconds. A change updates the animator's interval and schedules an arrange without
	 * marking the gauge dirty, so no new layout is prepared for it alone.
	 */
	public static DependencyProperty transitionDurationProperty = DependencyProperty.register(TransitionDurationPropertyName, Integer.class, XamLinearGaugeImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ShowToolTipTimeoutPropertyName = "ShowToolTipTimeout";
	public int setShowToolTipTimeout(int value)
	{
		this.setValue(XamLinearGaugeImplementation.showToolTipTimeoutProperty, value);
		return value;
	}
	public int getShowToolTipTimeout()
	{
		return (Integer)this.getValue(XamLinearGaugeImplementation.showToolTipTimeoutProperty);
	}
	public static DependencyProperty showToolTipTimeoutProperty = DependencyProperty.register(ShowToolTipTimeoutPropertyName, Integer.class, XamLinearGaugeImplementation.class, new PropertyMetadata(500, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ShowToolTipTimeoutPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	public static final String ToolTipPropertyName = "ToolTip";
	public Object setToolTip(Object value)
	{
		this.setValue(XamLinearGaugeImplementation.toolTipProperty, value);
		return value;
	}
	public Object getToolTip()
	{
		return (Object)this.getValue(XamLinearGaugeImplementation.toolTipProperty);
	}
	public static DependencyProperty toolTipProperty = DependencyProperty.register(ToolTipPropertyName, Object.class, XamLinearGaugeImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(ToolTipPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * Plain field with no change notification. It gates tooltip hit-testing in onMouseOver and
	 * onMouseLeave.
	 */
	private boolean _showToolTip;
	public boolean setShowToolTip(boolean value)
	{
		this._showToolTip = value;
		return value;
	}

	public boolean getShowToolTip()
	{
		return this._showToolTip;
	}

	public static final String FontPropertyName = "Font";
	public FontInfo setFont(FontInfo value)
	{
		this.setValue(XamLinearGaugeImplementation.fontProperty, value);
		return value;
	}
	public FontInfo getFont()
	{
		return (FontInfo)this.getValue(XamLinearGaugeImplementation.fontProperty);
	}
	/**
	 * A change to Font or FontBrush makes onPropertyChanged ask the view to update its style
	 * before marking the gauge dirty, since label sizes measured by the view can change.
	 */
	public static DependencyProperty fontProperty = DependencyProperty.register(FontPropertyName, String.class, XamLinearGaugeImplementation.class, new PropertyMetadata((String)null, new PropertyChangedCallback() {
	public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
	((XamLinearGaugeImplementation)o).onPropertyChanged(FontPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	/**
	 * Pools of reusable visual elements. The constructor wires each pool's create, activate,
	 * deactivate and destroy callbacks to the view, so popping and pushing elements here adds,
	 * reuses and removes view children without this class touching them directly.
	 */
	private StackPool__1<Path> _ticks;
	public StackPool__1<Path> setTicks(StackPool__1<Path> value)
	{
		this._ticks = value;
		return value;
	}
	public StackPool__1<Path> getTicks()
	{
		return this._ticks;
	}
	private StackPool__1<Path> _minorTicks;
	public StackPool__1<Path> setMinorTicks(StackPool__1<Path> value)
	{
		this._minorTicks = value;
		return value;
	}
	public StackPool__1<Path> getMinorTicks()
	{
		return this._minorTicks;
	}
	private StackPool__1<TextBlock> _labels;
	public StackPool__1<TextBlock> setLabels(StackPool__1<TextBlock> value)
	{
		this._labels = value;
		return value;
	}
	public StackPool__1<TextBlock> getLabels()
	{
		return this._labels;
	}
	private StackPool__1<TextBlock> _titles;
	public StackPool__1<TextBlock> setTitles(StackPool__1<TextBlock> value)
	{
		this._titles = value;
		return value;
	}
	public StackPool__1<TextBlock> getTitles()
	{
		return this._titles;
	}
	private StackPool__1<Path> _rangeShapes;
	public StackPool__1<Path> setRangeShapes(StackPool__1<Path> value)
	{
		this._rangeShapes = value;
		return value;
	}
	public StackPool__1<Path> getRangeShapes()
	{
		return this._rangeShapes;
	}

	/**
	 * Converts a pointer position to a gauge value by measuring the distance along the scale axis
	 * and unscaling it. Horizontally the distance is the x coordinate. Vertically it is measured
	 * up from the bottom: with a viewport height of 200 and y = 50, the distance is 150, and
	 * unscale(150) gives the value. The scaler must already exist.
	 */
	public double getValueForPoint(Point point)
	{
		double start = 0;
		double end = point.getX();
		if (this.getOrientation() == LinearScaleOrientation.VERTICAL)
		{
			start = point.getY();
			end = this.getViewport()._height;
		}
		return this.getScaler().unscale(end - start);
	}

	/**
	 * Outline of the needle as last drawn, and its bounding box widened for touch. renderNeedle
	 * sets both, and resets the points to null whenever no needle is drawn.
	 */
	private List__1<Point> _needleBoundingPoints;
	private Rect _needleBoundingRect;
	/**
	 * Exact polygon test for pointer input. It returns false until renderNeedle has produced an
	 * outline.
	 */
	public boolean needleContainsPoint(Point point)
	{
		if (this._needleBoundingPoints == null)
		{
			return false;
		}
		return PolygonUtil.polygonContainsPoint(this._needleBoundingPoints, point);
	}

	/**
	 * Finger input is tested against the widened box and mouse input against the exact polygon.
	 * The check on the points also guards the box, because renderNeedle clears the points first
	 * and sets both together.
	 */
	public boolean needleContainsPoint(Point point, boolean isFinger)
	{
		if (this._needleBoundingPoints == null)
		{
			return false;
		}
		return isFinger ? this._needleBoundingRect.containsPoint(point) : PolygonUtil.polygonContainsPoint(this._needleBoundingPoints, point);
	}

	/**
	 * The value under the pointer is clamped to the actual range, so dragging past the end of a
	 * 0..100 scale, to an unscaled 130, sets 100. Assigning only when the value differs avoids
	 * firing Value callbacks and rearranges for moves that do not change it.
	 */
	protected void dragNeedle(Point point, boolean isFinger)
	{
		double value = this.getValueForPoint(point);
		value = Math.max(Math.min(value, this.getActualMaximumValue()), this.getActualMinimumValue());
		if (value != this.getValue())
		{
			this.setValue(value);
		}
	}

	/**
	 * Builds a snapshot of the drawn gauge. The viewport is copied into a new Rect, the label,
	 * tick and range lists start empty for the view to fill, and the needle carries the raw Value,
	 * which may be NaN. A tooltip entry is added only while the view reports one.
	 */
	public LinearGaugeVisualData exportVisualData()
	{
		LinearGaugeVisualData visualData = new LinearGaugeVisualData();
		visualData.setViewport(new Rect(this.getViewport()._left, this.getViewport()._top, this.getViewport()._width, this.getViewport()._height));
		visualData.setScaleLabels(new LinearGraphScaleLabelVisualDataList());
		visualData.setScaleTickmarks(new LinearGraphScaleTickmarkVisualDataList());
		visualData.setRanges(new LinearGraphRangeVisualDataList());
		LinearNeedleVisualData needle = new LinearNeedleVisualData();
		needle.setValue(this.getValue());
		visualData.setNeedle(needle);

		// The view fills the lists from its drawn shapes. The range index in the tooltip info is
		// later used directly into that range list, so both must count ranges the same way.
		this.getView().exportViewShapes(visualData);

		ToolTipInfo tooltipInfo = this.getView().getToolTipInfo();
		if (tooltipInfo != null)
		{
			ToolTipItemVisualData toolTipItemVisualData = null;
			String tooltipType = tooltipInfo.getType();
			if (tooltipType != null)
			{
				// Only "range" and "needle" select an item; any other type, or a null type, leaves
				// the item null, but the brush, outline and thickness are still taken from the
				// tooltip's data context.
				switch (tooltipType)
				{
					case "range":
						// The index comes from showTooltips, where it is the position in
						// _displayedRanges, so it must be below the number of ranges the view
						// exported.
						toolTipItemVisualData = ((LinearGraphRangeVisualData[])visualData.getRanges().inner)[tooltipInfo.getIndex()];
						break;
					case "needle":
						toolTipItemVisualData = visualData.getNeedle();
						break;
				}
			}

			LinearGraphToolTipVisualData toolTipVisualData = new LinearGraphToolTipVisualData();
			toolTipVisualData.setItem(toolTipItemVisualData);
			toolTipVisualData.setItemBrush(AppearanceHelper.fromBrush(tooltipInfo.getDataContext().getBrush()));
			toolTipVisualData.setOutline(AppearanceHelper.fromBrush(tooltipInfo.getDataContext().getOutline()));
			toolTipVisualData.setThickness(tooltipInfo.getDataContext().getThickness());
			visualData.setToolTip(toolTipVisualData);
		}
		return visualData;
	}

	/**
	 * The snapshot is first scaled relative to its viewport and then converted from device pixels
	 * using default options, in that order, before being serialized to a string.
	 */
	public String exportSerializedVisualData()
	{
		LinearGaugeVisualData visualData = this.exportVisualData();

		visualData.scaleByViewport();
		visualData.scaleFromDevicePixels(new VisualDataPixelScalingOptions());

		return visualData.serialize();
	}
	private XamLinearGaugeView _view;
	protected XamLinearGaugeView setView(XamLinearGaugeView value)
	{
		this._view = value;
		return value;
	}

	protected XamLinearGaugeView getView()
	{
		return this._view;
	}

	private Rect _viewport;
	/**
	 * A change is reported only when the new rectangle differs from the old one, so setting the
	 * same bounds again causes no relayout. The constructor initializes the field to an empty
	 * Rect, so equals always has a receiver. A change marks the gauge dirty and schedules an
	 * arrange.
	 */
	public Rect setViewport(Rect value)
	{
		Rect oldViewport = this._viewport;
		this._viewport = (value);
		if (!oldViewport.equals(this._viewport))
		{
			this.onViewportChanged(oldViewport, this._viewport);
		}
		return value;
	}

	public Rect getViewport()
	{
		return this._viewport;
	}

	/**
	 * Part of the viewport left for the scale after label space is taken out. refreshViewport sets
	 * it on each dirty arrange, and ticks, labels, scale and needle all read it.
	 */
	private Rect _scaleViewport;
	public Rect setScaleViewport(Rect value)
	{
		this._scaleViewport = (value);
		return value;
	}

	public Rect getScaleViewport()
	{
		return this._scaleViewport;
	}

	/**
	 * renderBacking takes breadth and length from this rectangle by orientation; the constructor
	 * starts it empty.
	 */
	private Rect _backingViewport;
	public Rect setBackingViewport(Rect value)
	{
		this._backingViewport = (value);
		return value;
	}

	public Rect getBackingViewport()
	{
		return this._backingViewport;
	}

	/**
	 * Layout is skipped while either end of the actual range is NaN, the viewport is empty or the
	 * view reports it is not ready. The dirty flag stays set in that case, so the next valid
	 * arrange still does the full preparation.
	 */
	protected boolean isValid()
	{
		return !(java.lang.Double.isNaN(this.getActualMinimumValue()) || java.lang.Double.isNaN(this.getActualMaximumValue()) || this.getViewport().getIsEmpty() || !this.getView().ready());
	}

	/**
	 * Runs the layout pass. Frames are swapped for the new state, the next frame is rebuilt when
	 * dirty, and then either an animated transition is started or the next frame is drawn
	 * directly. When nothing is dirty but an animation is running, the current interpolation is
	 * simply redrawn.
	 */
	public void arrangeGauge()
	{
		if (!this.isValid())
		{
			return;
		}

		// The scaler is rebuilt on every arrange because the viewport may have changed since the
		// last property change. For a horizontal gauge with left 0, width 400 and extents
		// 0.05..0.95, values map onto 20..380.
		double scaleStart = this.scaleStart();
		this.setScaler(new LinearGraphScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), scaleStart, scaleStart + this.scaleLength(), this.getIsScaleInverted()));

		// A new layout arrived mid-transition. The interpolated frame on screen becomes the new
		// previous frame, so the next transition starts from what is shown. Pending animator work
		// is flushed first when the animator asks for it.
		if (this.getIsDirty())
		{
			if (this.getAnimating())
			{
				if (this.getAnimator().getNeedsFlush())
				{
					this.getAnimator().flush();
				}
				LinearGaugeFrame previousFrame = this.getPreviousFrame();
				this.setPreviousFrame(this.getCurrentFrame());
				this.setCurrentFrame(previousFrame);
			}
			else
			{
				// Without a running transition, the last fully prepared frame becomes previous,
				// and the old previous object is reused as next to be refilled below.
				LinearGaugeFrame previousFrame = this.getPreviousFrame();
				this.setPreviousFrame(this.getNextFrame());
				this.setNextFrame(previousFrame);
			}
		}
		else
		{
			// Nothing changed but a transition is running, so the interpolation is refreshed at
			// the current progress. Only backing, scale and needle are redrawn here; ticks and
			// labels are not.
			if (this.getAnimating())
			{
				this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());
				this.renderBacking(this.getCurrentFrame());
				this.renderScale(this.getCurrentFrame());
				this.renderNeedle(this.getCurrentFrame());
			}
		}

		// Order matters. Labels are prepared first because refreshViewport sizes the scale
		// viewport from the label sizes they store, and the needle and scale are prepared after
		// that because they read the scale viewport through scaleBreadth and getScaleViewport.
		if (this.getIsDirty())
		{
			this.prepareLabels();
			this.refreshViewport();
			this.prepareNeedle();
			this.prepareScale();
			this.prepareBacking();
		}

		// Starting the animation zeroes the progress, so this first interpolation draws the
		// previous layout. Ticks and labels are also drawn from the current frame here, and later
		// steps continue through the TransitionProgress case of onPropertyChanged.
		if (this.getIsDirty() && this.getShouldAnimate())
		{
			this.startAnimation();
			this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());
			this.renderBacking(this.getCurrentFrame());
			this.renderScale(this.getCurrentFrame());
			this.renderNeedle(this.getCurrentFrame());

			this.renderTicks(this.getCurrentFrame());
			this.renderLabels(this.getCurrentFrame());
		}
		else if (this.getIsDirty())
		{
			this.renderBacking(this.getNextFrame());
			this.renderScale(this.getNextFrame());
			this.renderNeedle(this.getNextFrame());

			this.renderTicks(this.getNextFrame());
			this.renderLabels(this.getNextFrame());
		}
		// The flag is cleared and arrangeComplete is reported on every arrange that passes
		// isValid, whether or not anything was redrawn.
		this.setIsDirty(false);

		this.getView().arrangeComplete();
	}

	/**
	 * Elements currently shown. Each render method pushes them all back into their pool with
	 * deferred deactivation switched on, pops as many as the frame needs, records those here and
	 * switches deferral off again.
	 */
	private List__1<TextBlock> _displayedLabels = new List__1(new TypeInfo(TextBlock.class));
	private List__1<TextBlock> _displayedTitles = new List__1(new TypeInfo(TextBlock.class));
	private List__1<Path> _displayedTicks = new List__1(new TypeInfo(Path.class));
	private List__1<Path> _displayedRanges = new List__1(new TypeInfo(Path.class));

	/**
	 * Fills the next frame's scale section: extents, clipped ranges with resolved brushes, tick
	 * styling and the scaled positions of major and minor ticks.
	 */
	private void prepareScale()
	{
		LinearGaugeFrame frame = this.getNextFrame();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
		LinearGraphScaler scaler = this.getScaler();
		double minorTickCount = this.getMinorTickCount();

		Rect viewport = this.getScaleViewport();

		scaleFrame.setScaleStartExtent(this.getScaleStartExtent());
		scaleFrame.setScaleEndExtent(this.getScaleEndExtent());
		scaleFrame.setScaleInnerExtent(this.getScaleInnerExtent());
		scaleFrame.setScaleOuterExtent(this.getScaleOuterExtent());

		// Ranges are rebuilt from scratch on each preparation rather than updated in place.
		scaleFrame.getRanges().clear();

		for (int i = 0; i < this.getRanges().getCount(); i++)
		{
			XamLinearGraphRangeImplementation range = ((XamLinearGraphRangeImplementation[])this.getRanges().inner)[i];

			// Ranges entirely outside the actual range are skipped. With an actual range of
			// 0..100, a range -20..0 is dropped because its end equals the minimum, while 100..120
			// is kept and clamped below to a zero-length 100..100.
			if (range.getEndValue() <= this.getActualMinimumValue() || range.getStartValue() > this.getActualMaximumValue())
			{
				continue;
			}
			double startValue = range.getStartValue();
			double endValue = range.getEndValue();

			if (startValue < this.getActualMinimumValue())
			{
				startValue = this.getActualMinimumValue();
			}

			if (endValue > this.getActualMaximumValue())
			{
				endValue = this.getActualMaximumValue();
			}

			LinearGraphRectFrame rangeFrame = new LinearGraphRectFrame();

			// A range's own brush and outline take precedence; otherwise the palette entry is
			// chosen by the range's index in the collection, counting skipped ranges. With three
			// palette brushes, range 4 gets brush 1.
			rangeFrame.brush = range.getBrush() != null ? range.getBrush() : this.getBrushByIndex(i, this.getRangeBrushes());
			rangeFrame.outline = range.getOutline() != null ? range.getOutline() : this.getBrushByIndex(i, this.getRangeOutlines());
			rangeFrame.strokeThickness = range.getStrokeThickness();

			// The frame stores scaled pixel positions rather than raw values, so the render code
			// can use them directly as offsets along the scale.
			rangeFrame.startValue = scaler.scale(startValue);
			rangeFrame.endValue = scaler.scale(endValue);

			rangeFrame.startInnerExtent = range.getInnerStartExtent();
			rangeFrame.endInnerExtent = range.getInnerEndExtent();
			rangeFrame.startOuterExtent = range.getOuterStartExtent();
			rangeFrame.endOuterExtent = range.getOuterEndExtent();

			// Each NaN per-range extent falls back to the gauge-wide RangeInnerExtent or
			// RangeOuterExtent.
			if (java.lang.Double.isNaN(rangeFrame.startInnerExtent))
			{
				rangeFrame.startInnerExtent = this.getRangeInnerExtent();
			}

			rangeFrame.endInnerExtent = range.getInnerEndExtent();
			if (java.lang.Double.isNaN(rangeFrame.endInnerExtent))
			{
				rangeFrame.endInnerExtent = this.getRangeInnerExtent();
			}

			rangeFrame.startOuterExtent = range.getOuterStartExtent();
			if (java.lang.Double.isNaN(rangeFrame.startOuterExtent))
			{
				rangeFrame.startOuterExtent = this.getRangeOuterExtent();
			}

			rangeFrame.endOuterExtent = range.getOuterEndExtent();
			if (java.lang.Double.isNaN(rangeFrame.endOuterExtent))
			{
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

		// The interval is resolved the same way as in prepareLabels and measureLabels: NaN becomes
		// a tenth of the range.
		double interval = this.getInterval();
		if (java.lang.Double.isNaN(interval))
		{
			interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
		}
		// A zero interval becomes the full range. If the range itself is zero (minimum equals
		// maximum), the interval stays 0, the guard below skips the loop, and the frame gets no
		// ticks; a negative interval also yields none.
		if (interval == 0.0)
		{
			interval = this.getActualMaximumValue() - this.getActualMinimumValue();
		}
		DoubleList ticks = new DoubleList();
		DoubleList minorTicks = new DoubleList();

		if (interval > 0.0)
		{
			// The closeness test keeps the last tick despite rounding from repeated addition. For
			// example, adding 0.1 three times gives 0.30000000000000004, which fails <= 0.3 but
			// lies within 0.1 / 10000 of it.
			for (double tickValue = this.getActualMinimumValue() + this.getTicksPostInitial(); tickValue <= this.getActualMaximumValue() - this.getTicksPreTerminal() || valueCloseEnough(tickValue, this.getActualMaximumValue() - this.getTicksPreTerminal(), interval); tickValue += interval)
			{
				ticks.add(scaler.scale(tickValue));

				// Minor ticks are spaced at interval / (count + 1). Any that would fall beyond the
				// last allowed tick value are skipped, so none are placed after the final major
				// tick.
				for (int j = 0; j < minorTickCount; ++j)
				{
					double val = interval / (minorTickCount + 1) * (double)(j + 1);

					if (val + tickValue > this.getActualMaximumValue() - this.getTicksPreTerminal())
					{
						continue;
					}

					minorTicks.add(scaler.scale(val + tickValue));
				}
			}
		}

		// Both arrays are reallocated together when either count changes; otherwise the existing
		// arrays are overwritten in place.
		if (scaleFrame.getTicks().length != ticks.getCount() || scaleFrame.getMinorTicks().length != minorTicks.getCount())
		{
			scaleFrame.setTicks(new double[ticks.getCount()]);
			scaleFrame.setMinorTicks(new double[minorTicks.getCount()]);
		}
		for (int tickIndex = 0; tickIndex < ticks.getCount(); tickIndex++)
		{
			scaleFrame.getTicks()[tickIndex] = ticks.inner[tickIndex];
		}
		for (int minorTickIndex = 0; minorTickIndex < minorTicks.getCount(); minorTickIndex++)
		{
			scaleFrame.getMinorTicks()[minorTickIndex] = minorTicks.inner[minorTickIndex];
		}
	}

	/**
	 * Estimates the size the label row needs. Horizontally, the height is the tallest label and
	 * the width is the sum of the widths plus half the first and last, plus 5 pixels per gap,
	 * divided by |1 − extents|, where extents is the share of length outside the scale. With
	 * defaults, extents is 0.1; three 20-pixel labels give 60 + 10 + 10 + 10 = 90, then 100.
	 */
	private Size measureLabels()
	{
		double interval = this.getInterval();
		double labelInterval = this.getLabelInterval();
		if (java.lang.Double.isNaN(interval))
		{
			interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
		}
		if (java.lang.Double.isNaN(labelInterval))
		{
			labelInterval = interval;
		}
		if (labelInterval == 0.0)
		{
			labelInterval = this.getActualMaximumValue() - this.getActualMinimumValue();
		}

		DoubleList labels = new DoubleList();

		if (labelInterval > 0.0)
		{
			for (double labelValue = this.getLabelsPostInitial() + this.getActualMinimumValue(); labelValue <= this.getActualMaximumValue() - this.getLabelsPreTerminal() || valueCloseEnough(labelValue, this.getActualMaximumValue() - this.getTicksPreTerminal(), interval); labelValue += labelInterval)
			{
				labels.add(labelValue);
			}
		}


		double[] labelWidths = new double[labels.getCount()];
		double[] labelHeights = new double[labels.getCount()];

		for (int i = 0; i < labels.getCount(); i++)
		{
			double value = labels.inner[i];

			// Without a formatter the value is rounded to two decimals before conversion, matching
			// prepareLabels, so measured and drawn labels hold the same text unless a formatter
			// changes it.
			if (this.getFormatLabel() == null)
			{
				value = Math.round(value * 100.0) / 100.0;
			}
			String label = NumberUtil.doubleToString(value);

			FormatLinearGraphLabelEventArgs args = new FormatLinearGraphLabelEventArgs();
			args.value = value;
			args.label = label;

			if (this.getFormatLabel() != null)
			{
				this.getFormatLabel().invoke(this, args);
			}

			label = args.label;


			TextBlock labelBlock = new TextBlock();

			labelBlock.setText(label);

			// A throwaway TextBlock is measured by the view; it is not one of the pooled labels.
			Size size = this.getView().getLabelSize(labelBlock);

			labelWidths[i] = (double)size.getWidth();
			labelHeights[i] = (double)size.getHeight();
		}

		double width = 0;
		double height = 0;

		// extents is the fraction of the length not covered by the scale, 1 − end + start; with
		// the default 0.05 and 0.95 it is 0.1, so sizes are divided by 0.9.
		double extents = (1 - this.getScaleEndExtent() + this.getScaleStartExtent());

		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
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
			{
				width += labelWidths[0] / 2.0;
			}
			if (labelWidths.length > 1)
			{
				width += labelWidths[labelWidths.length - 1] / 2.0;
			}
			if (labelWidths.length > 0)
			{
				width += (labelWidths.length - 1) * 5;
			}
			if (extents > 0)
			{
				width /= Math.abs(1 - extents);
			}
		}


		else
		{
			// Vertically the roles swap: the width is the widest label, and the height sums the
			// label heights minus half the first and last, then adds 5 pixels per gap after the
			// extent scaling.
			for (int i = 0; i < labelWidths.length; i++)
			{
				width = Math.max(width, labelWidths[i]);
			}

			for (int i = 0; i < labelHeights.length; i++)
			{
				height += labelHeights[i];
			}
			if (labelHeights.length > 0)
			{
				height -= labelHeights[0] / 2.0;
			}
			if (labelHeights.length > 1)
			{
				height -= labelHeights[labelHeights.length - 1] / 2.0;
			}
			if (extents > 0)
			{
				height /= Math.abs(1 - extents);
			}
			if (labelHeights.length > 0)
			{
				height += (labelHeights.length - 1) * 5;
			}
		}

		return new Size(width, height);
	}
	/**
	 * Resolves label values, their scaled positions, text, sizes and offsets into the next frame's
	 * label arrays. refreshViewport and renderLabels both read those arrays afterwards.
	 */
	private void prepareLabels()
	{
		LinearGaugeFrame frame = this.getNextFrame();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();
		LinearGraphScaler scaler = this.getScaler();

		double interval = this.getInterval();
		double labelInterval = this.getLabelInterval();
		double minorTickCount = this.getMinorTickCount();

		if (java.lang.Double.isNaN(interval))
		{
			interval = (this.getActualMaximumValue() - this.getActualMinimumValue()) / 10.0;
		}
		if (java.lang.Double.isNaN(labelInterval))
		{
			labelInterval = interval;
		}
		if (labelInterval == 0.0)
		{
			labelInterval = this.getActualMaximumValue() - this.getActualMinimumValue();
		}

		List__1<Tuple__2<Double, Double>> labels = new List__1(new TypeInfo(Tuple__2.class, new TypeInfo[0]));

		if (labelInterval > 0)
		{
			// Each entry pairs the raw value, used for formatting, with its scaled position, which
			// is what the frame stores for drawing.
			for (double labelValue = this.getLabelsPostInitial() + this.getActualMinimumValue(); labelValue <= this.getActualMaximumValue() - this.getLabelsPreTerminal() || valueCloseEnough(labelValue, this.getActualMaximumValue() - this.getLabelsPreTerminal(), labelInterval); labelValue += labelInterval)
			{
				labels.add(new Tuple__2(new TypeInfo(Double.class), new TypeInfo(Double.class), labelValue, scaler.scale(labelValue)));
			}
		}


		// All six arrays are reallocated together whenever the label count changes, keeping them
		// the same length; renderLabels iterates by the label array's length and indexes the
		// others with it.
		if (scaleFrame.getLabels().length != labels.getCount())
		{
			scaleFrame.setLabelValues(new double[labels.getCount()]);
			scaleFrame.setLabels(new String[labels.getCount()]);

			scaleFrame.setLabelWidths(new double[labels.getCount()]);
			scaleFrame.setLabelHeights(new double[labels.getCount()]);

			scaleFrame.setLabelXOffsets(new double[labels.getCount()]);
			scaleFrame.setLabelYOffsets(new double[labels.getCount()]);
		}

		scaleFrame.setLabelExtent(this.getLabelExtent());

		// The two argument objects are reused for every label, with the range bounds set once.
		// Value, label, size and offsets are reassigned on each pass, so a handler's changes to
		// one label do not carry into the next.
		FormatLinearGraphLabelEventArgs args = new FormatLinearGraphLabelEventArgs();

		args.actualMinimumValue = this.getActualMinimumValue();
		args.actualMaximumValue = this.getActualMaximumValue();
		AlignLinearGraphLabelEventArgs alignArgs = new AlignLinearGraphLabelEventArgs();

		alignArgs.actualMinimumValue = this.getActualMinimumValue();
		alignArgs.actualMaximumValue = this.getActualMaximumValue();
		for (int i = 0; i < labels.getCount(); i++)
		{
			double value = (Double)((Tuple__2[])labels.inner)[i].getItem1();

			if (this.getFormatLabel() == null)
			{
				value = Math.round(value * 100.0) / 100.0;
			}

			String label = NumberUtil.doubleToMinDecimalsString(value);

			args.value = value;
			alignArgs.value = value;

			args.label = label;
			if (this.getFormatLabel() != null)
			{
				this.getFormatLabel().invoke(this, args);
			}

			label = args.label;

			alignArgs.label = label;

			TextBlock labelBlock = new TextBlock();

			labelBlock.setText(label);
			Size size = this.getView().getLabelSize(labelBlock);

			alignArgs.width = (double)size.getWidth();
			alignArgs.height = (double)size.getHeight();

			// Default offsets place horizontal labels centered on and above their anchor, so a
			// 30×12 label gets −15, −12. Vertical labels sit to the left of the anchor and are
			// centered on it, getting −30, −6.
			if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
			{
				alignArgs.offsetX = -1 * (size.getWidth() / 2.0);
				alignArgs.offsetY = -1 * size.getHeight();
			}
			else
			{
				alignArgs.offsetX = -1 * size.getWidth();
				alignArgs.offsetY = -1 * (size.getHeight() / 2.0);
			}

			if (this.getAlignLabel() != null)
			{
				this.getAlignLabel().invoke(this, alignArgs);
			}


			scaleFrame.getLabelWidths()[i] = alignArgs.width;
			scaleFrame.getLabelHeights()[i] = alignArgs.height;

			scaleFrame.getLabelXOffsets()[i] = (double)alignArgs.offsetX;
			scaleFrame.getLabelYOffsets()[i] = (double)alignArgs.offsetY;

			scaleFrame.getLabels()[i] = label;
			// The frame's label values hold the scaled pixel position (Item2), not the raw value,
			// because renderLabels adds them directly to viewport coordinates.
			scaleFrame.getLabelValues()[i] = (Double)((Tuple__2[])labels.inner)[i].getItem2();
		}
	}

	/**
	 * Tolerance is one ten-thousandth of the interval, so an interval of 10 treats values within
	 * 0.001 as equal. A NaN interval falls back to 0.00001.
	 */
	private boolean valueCloseEnough(double val1, double val2, double interval)
	{
		double delta = interval / 10000.0;
		if (java.lang.Double.isNaN(delta))
		{
			delta = 0.00001;
		}

		double diff = Math.abs(val1 - val2);
		if (diff < delta)
		{
			return true;
		}

		return false;
	}

	/**
	 * Copies the backing styling and extents into the next frame unchanged; the shape itself is
	 * built in renderBacking.
	 */
	private void prepareBacking()
	{
		LinearGaugeFrame frame = this.getNextFrame();
		LinearGraphBackingFrame backingFrame = frame.getBackingFrame();
		backingFrame.setBrush(this.getBackingBrush());
		backingFrame.setOutline(this.getBackingOutline());
		backingFrame.setStrokeThickness(this.getBackingStrokeThickness());
		backingFrame.setInnerExtent(this.getBackingInnerExtent());
		backingFrame.setOuterExtent(this.getBackingOuterExtent());
	}

	/**
	 * Builds the needle shape for the next frame from the needle properties and places it at the
	 * scaled Value. With NaN the frame keeps whatever needle it held, and renderNeedle hides the
	 * needle by checking Value itself.
	 */
	private void prepareNeedle()
	{
		double needle = this.getValue();
		if (java.lang.Double.isNaN(needle))
		{
			return;
		}

		// The cast requires the frame's scale section to be a LinearGaugeScaleFrame, which is also
		// assumed by renderNeedle.
		LinearGaugeScaleFrame frame = (LinearGaugeScaleFrame)this.getNextFrame().getScaleFrame();
		LinearGraphScaler scaler = this.getScaler();

		LinearGraphNeedleParameters needleParameters = new LinearGraphNeedleParameters();
		needleParameters.setNeedleShape(this.getNeedleShape());
		needleParameters.setIsScaleInverted(this.getIsScaleInverted());
		needleParameters.setScaleOrientation(this.getOrientation());
		needleParameters.setOuterExtent(this.getNeedleOuterExtent());
		needleParameters.setInnerExtent(this.getNeedleInnerExtent());
		needleParameters.setOuterPointExtent(this.getNeedleOuterPointExtent());
		needleParameters.setInnerPointExtent(this.getNeedleInnerPointExtent());
		needleParameters.setOuterBaseWidth(this.getNeedleOuterBaseWidth());
		needleParameters.setInnerBaseWidth(this.getNeedleInnerBaseWidth());
		needleParameters.setInnerPointWidth(this.getNeedleInnerPointWidth());
		needleParameters.setOuterPointWidth(this.getNeedleOuterPointWidth());
		// The default width converts half the needle breadth into a fraction of the scale breadth:
		// a 6-pixel breadth over a 60-pixel scale gives 3 / 60 = 0.05. The scale viewport must
		// already be set, which arrangeGauge ensures by calling refreshViewport first.
		needleParameters.setDefaultWidth(this.getNeedleBreadth() * .5 / this.scaleBreadth());


		LinearGraphNeedleFrame needleFrame = new LinearGraphNeedleFrame();

		needleFrame.setNeedleBrush(this.getNeedleBrush());
		needleFrame.setNeedleOutline(this.getNeedleOutline());
		needleFrame.setNeedleStrokeThickness(this.getNeedleStrokeThickness());


		LinearGraphNeedlePreparer needlePreparer = new LinearGraphNeedlePreparer();

		needlePreparer.setParameters(needleParameters);
		needlePreparer.prepareNeedle(needleFrame);


		// The angle is fixed at -90 for every needle; only the needle value, the scaled position,
		// varies.
		needleFrame.setNeedleAngle(-90.0);
		double value = scaler.scale(needle);
		needleFrame.setNeedleValue(value);

		frame.setNeedle(needleFrame);
	}

	/**
	 * Returns null for a null or empty collection; otherwise the index wraps, so with three
	 * brushes, indexes 0, 3 and 6 all get the first one.
	 */
	public Brush getBrushByIndex(int index, BrushCollection brushes)
	{
		if (brushes != null && brushes.getCount() > 0)
		{
			return brushes.getItem(index % brushes.getCount());
		}

		return null;
	}

	/**
	 * Draws major and minor tick lines from the frame's scaled positions. Vertically, y runs from
	 * the bottom: with length 200, a tick at 50 is drawn at y = 150. Horizontally, y is breadth
	 * times (1 − extent): with breadth 60, extents 0.05..0.65 give a line from y = 57 up to y =
	 * 21.
	 */
	private void renderTicks(LinearGraphFrame frame)
	{
		Rect viewport = this.getScaleViewport();
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();


		StackPool__1<Path> ticks = this.getTicks();

		double[] scaleTicks = scaleFrame.getTicks();
		double tickStartExtent = scaleFrame.getTickStartExtent();
		double tickEndExtent = scaleFrame.getTickEndExtent();
		Brush tickBrush = scaleFrame.getTickBrush();
		double tickStrokeThickness = scaleFrame.getTickStrokeThickness();

		StackPool__1<Path> minorTicks = this.getMinorTicks();

		double[] scaleMinorTicks = scaleFrame.getMinorTicks();
		double minorTickStartExtent = scaleFrame.getMinorTickStartExtent();
		double minorTickEndExtent = scaleFrame.getMinorTickEndExtent();
		Brush minorTickBrush = scaleFrame.getMinorTickBrush();
		double minorTickStrokeThickness = scaleFrame.getMinorTickStrokeThickness();


		// All previously shown tick lines go back into the pool before any are popped, so elements
		// are reused across redraws and the pool is left holding only what this frame does not
		// need.
		ticks.setDeferDisactivate(true);
		for (int i = 0; i < _displayedTicks.getCount(); i++)
		{
			ticks.push(((Path[])_displayedTicks.inner)[i]);
		}
		_displayedTicks.clear();

		double breadth = this.scaleBreadth();
		double length = this.viewportLength();

		for (int tickIndex = 0; tickIndex < scaleTicks.length; tickIndex++)
		{
			double tx1, tx2, ty1, ty2;

			tx1 = 0.0;
			tx2 = 0.0;
			ty1 = 0.0;
			ty2 = 0.0;

			if (this.getOrientation() == LinearScaleOrientation.VERTICAL)
			{
				tx1 = viewport._left + breadth * tickStartExtent;
				ty1 = length - scaleTicks[tickIndex];
				tx2 = viewport._left + breadth * tickEndExtent;
				ty2 = ty1;
			}
			else
			{
				tx1 = viewport._left + scaleTicks[tickIndex];
				ty1 = breadth * (1 - tickStartExtent);
				tx2 = tx1;
				ty2 = breadth * (1 - tickEndExtent);
			}

			// A new geometry is built for every tick on each redraw; only the Path element is
			// reused.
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

		// Minor ticks are recorded in the same displayed list as major ticks, so the next redraw
		// returns both kinds to the tick pool together.
		for (int minorTickIndex = 0; minorTickIndex < scaleMinorTicks.length; minorTickIndex++)
		{
			double mtx1, mtx2, mty1, mty2;

			mtx1 = 0.0;
			mtx2 = 0.0;
			mty1 = 0.0;
			mty2 = 0.0;

			if (this.getOrientation() == LinearScaleOrientation.VERTICAL)
			{
				mtx1 = viewport._left + breadth * minorTickStartExtent;
				mty1 = length - scaleMinorTicks[minorTickIndex];
				mtx2 = viewport._left + breadth * minorTickEndExtent;
				mty2 = mty1;
			}
			else
			{
				mtx1 = scaleMinorTicks[minorTickIndex];
				mty1 = breadth * (1 - minorTickStartExtent);
				mtx2 = mtx1;
				mty2 = breadth * (1 - minorTickEndExtent);
			}

			// minor ticks are drawn from the same pool as the major ticks
			Path minorTick = ticks.pop();
			PathGeometry minorTpg = new PathGeometry();
			PathFigure minorTpf = new PathFigure();
			minorTpf.setStartPoint(new Point(mtx1, mty1));

			LineSegment minorSegment = new LineSegment();

			minorSegment.setPoint(new Point(mtx2, mty2));

			minorTpf.getSegments().add(minorSegment);

			minorTpg.getFigures().add(minorTpf);

			minorTick.setData(minorTpg);
			minorTick.setStroke(minorTickBrush);
			minorTick.setStrokeThickness(minorTickStrokeThickness);

			_displayedTicks.add(minorTick);
		}
		ticks.setDeferDisactivate(false);
	}

	/**
	 * Draws label text at anchors derived from the frame's scaled positions plus the stored
	 * offsets. It uses the full viewport breadth, unlike renderTicks. For a horizontal gauge with
	 * top 0, breadth 100 and label extent 0, the anchor y is 100, and an offset of -12 puts the
	 * label's top at 88.
	 */
	private void renderLabels(LinearGraphFrame frame)
	{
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

		// Labels are recycled through the label pool with the same push, clear and pop sequence as
		// the ticks.
		labels.setDeferDisactivate(true);
		for (int i = 0; i < _displayedLabels.getCount(); i++)
		{
			labels.push(((TextBlock[])_displayedLabels.inner)[i]);
		}
		_displayedLabels.clear();

		Brush fontBrush = scaleFrame.getFontBrush();
		double breadth = this.viewportBreadth();
		double length = this.viewportLength();
		for (int i = 0; i < labelStrings.length; i++)
		{
			double lx, ly;

			if (this.getOrientation() == LinearScaleOrientation.VERTICAL)
			{
				lx = scaleViewport._left + breadth * labelExtent;
				ly = scaleViewport._top + length - labelValues[i];
			}
			else
			{
				lx = scaleViewport._left + labelValues[i];
				ly = scaleViewport._top + breadth * (1 - labelExtent);
			}

			TextBlock tb = labels.pop();

			tb.setText(labelStrings[i]);
			// The font brush is applied through the view for each label on every redraw, since a
			// recycled TextBlock may still carry an older brush.
			this.getView().setTextBrush(tb, fontBrush);
			double labelWidth = labelWidths[i];
			double labelHeight = labelHeights[i];

			double xOffset = labelXOffsets[i];
			double yOffset = labelYOffsets[i];


			this.getView().positionLabel(tb, lx + xOffset, ly + yOffset);
			_displayedLabels.add(tb);
		}
		labels.setDeferDisactivate(false);
	}

	/**
	 * Draws the scale body and the range shapes. The body is cleared while any of its four extents
	 * is NaN; range paths come from the range pool, and the view is told their drawing order
	 * afterwards.
	 */
	private void renderScale(LinearGraphFrame frame)
	{
		LinearGraphScaleFrame scaleFrame = frame.getScaleFrame();


		StackPool__1<Path> ranges = this.getRangeShapes();

		ranges.setDeferDisactivate(true);
		for (int i = 0; i < _displayedRanges.getCount(); i++)
		{
			ranges.push(((Path[])_displayedRanges.inner)[i]);
		}
		_displayedRanges.clear();

		double breadth = this.scaleBreadth();
		double length = this.viewportLength();
		Point scaleStartPoint = this.scaleStartPoint();

		Path scalePath = this.getView().getScalePath();

		if (java.lang.Double.isNaN(scaleFrame.getScaleInnerExtent()) || java.lang.Double.isNaN(scaleFrame.getScaleOuterExtent()) || java.lang.Double.isNaN(scaleFrame.getScaleStartExtent()) || java.lang.Double.isNaN(scaleFrame.getScaleEndExtent()))
		{
			scalePath.setData(null);
		}
		else
		{
			double scaleLength = this.scaleLength();
			// The body geometry is built from the scale start point, the scale breadth and the
			// scale length, so it follows ScaleStartExtent and ScaleEndExtent and the inversion
			// handling in scaleStartPoint.
			scalePath.setData(scaleFrame.getPathGeometry(scaleStartPoint, breadth, scaleLength, this.getOrientation()));
			scalePath.setFill(this.getScaleBrush());
			scalePath.setStroke(this.getScaleOutline());
			scalePath.setStrokeThickness(this.getScaleStrokeThickness());
		}

		// One pooled path per prepared range, in the order prepareScale added them; that order is
		// also the index showTooltips reports.
		for (int i = 0; i < scaleFrame.getRanges().getCount(); i++)
		{
			LinearGraphRectFrame range = ((LinearGraphRectFrame[])scaleFrame.getRanges().inner)[i];
			Path currRange = ranges.pop();
			currRange.setData(range.getPathGeometry(scaleStartPoint, breadth, length, this.getOrientation()));
			currRange.setFill(range.brush);
			currRange.setStroke(range.outline);
			currRange.setStrokeThickness(range.strokeThickness);
			this._displayedRanges.add(currRange);
		}
		this.getView().setRangeRenderOrder(_displayedRanges);
		ranges.setDeferDisactivate(false);
	}

	/**
	 * Builds the backing shape from the backing viewport. Breadth is the cross-axis size and
	 * length the size along the scale, chosen by orientation.
	 */
	private void renderBacking(LinearGraphFrame frame)
	{
		Rect viewport = this.getBackingViewport();
		Path backingPath = this.getView().getBackingPath();

		LinearGraphBackingFrame backingFrame = frame.getBackingFrame();

		double breadth = this.getOrientation() == LinearScaleOrientation.HORIZONTAL ? viewport._height : viewport._width;
		double length = this.getOrientation() == LinearScaleOrientation.HORIZONTAL ? viewport._width : viewport._height;


		PathGeometry geo = backingFrame.getPathGeometry(breadth, length, this.getOrientation());

		backingPath.setData(geo);
		backingPath.setFill(backingFrame.getBrush());
		backingPath.setStroke(backingFrame.getOutline());
		backingPath.setStrokeThickness(backingFrame.getStrokeThickness());
	}

	/**
	 * Draws the needle and records its outline for hit tests. The outline is reset first, so hit
	 * tests fail whenever no needle is drawn, which is the case when Value is NaN or outside the
	 * actual range. Dragging clamps the value, so a drag cannot hide the needle.
	 */
	private void renderNeedle(LinearGraphFrame frame)
	{
		this._needleBoundingPoints = null;
		Path needlePath = this.getView().getNeedlePath();

		double needle = this.getValue();
		if (java.lang.Double.isNaN(needle) || needle < this.getActualMinimumValue() || needle > this.getActualMaximumValue())
		{
			needlePath.setData(null);
			return;
		}

		LinearGaugeScaleFrame scaleFrame = (LinearGaugeScaleFrame)frame.getScaleFrame();
		LinearGraphNeedleFrame needleFrame = scaleFrame.getNeedle();

		double scaleBreadth = this.scaleBreadth();
		double scaleLength = this.viewportLength();

		// The needle spans the scale breadth. Horizontally it is centered at x = scaled value, y =
		// 0; vertically at the scale viewport's left edge with y = length − scaled value, counting
		// up from the bottom.
		double needleLength = scaleBreadth;

		double centerX = needleFrame.getNeedleValue();
		double centerY = 0;

		if (this.getOrientation() == LinearScaleOrientation.VERTICAL)
		{
			centerX = this.getScaleViewport()._left;
			centerY = scaleLength - needleFrame.getNeedleValue();
		}


		needlePath.setData(needleFrame.getPathGeometry(needleLength, centerX, centerY));
		needlePath.setFill(needleFrame.getNeedleBrush());
		needlePath.setStroke(needleFrame.getNeedleOutline());
		needlePath.setStrokeThickness(needleFrame.getNeedleStrokeThickness());


		// The outline is read back from the drawn path, and only the first figure's points become
		// the hit polygon.
		PathVisualData needleVisualData = new PathVisualData("needle", needlePath);
		List__1<List__1<Point>> needlePoints = needleVisualData.getPoints(new GetPointsSettings());
		if (needlePoints.getCount() > 0)
		{
			this._needleBoundingPoints = ((List__1[])needlePoints.inner)[0];


			// The box starts inverted at ±Double.MAX_VALUE so the first point sets all four
			// bounds; points (5,0), (15,0) and (10,60) give the box (5,0)–(15,60).
			double minX, minY, maxX, maxY;

			minX = Double.MAX_VALUE;
			minY = Double.MAX_VALUE;
			maxX = - Double.MAX_VALUE;
			maxY = - Double.MAX_VALUE;

			for (int i = 0; i < this._needleBoundingPoints.getCount(); i++)
			{
				Point boundingPoint = ((Point[])this._needleBoundingPoints.inner)[i];
				minX = boundingPoint.getX() < minX ? boundingPoint.getX() : minX;
				minY = boundingPoint.getY() < minY ? boundingPoint.getY() : minY;
				maxX = boundingPoint.getX() > maxX ? boundingPoint.getX() : maxX;
				maxY = boundingPoint.getY() > maxY ? boundingPoint.getY() : maxY;
			}

			this._needleBoundingRect = new Rect(new Point(minX, minY), new Point(maxX, maxY));

			// widen the hit area along the scale so the needle is easy to grab with a finger
			double minBRectSize = DeviceUtils.toPixelUnits(48);
			// The inflation amount along the scale axis is toPixelUnits(48) for a needle narrower
			// than that, or the needle's own size otherwise; the cross axis is not inflated.
			if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
			{
				this._needleBoundingRect = RectUtil.inflate(this._needleBoundingRect, this._needleBoundingRect._width < minBRectSize ? minBRectSize : this._needleBoundingRect._width, 0);
			}
			else
			{
				this._needleBoundingRect = RectUtil.inflate(this._needleBoundingRect, 0, this._needleBoundingRect._height < minBRectSize ? minBRectSize : this._needleBoundingRect._height);
			}
		}
	}

	/**
	 * Tears down by handing the view a null container.
	 */
	public void destroy()
	{

		this.provideContainer(null);
	}

	public void provideContainer(Object container)
	{
		this.getView().onContainerProvided(container);
	}

	/**
	 * Hit-tests for tooltips only while ShowToolTip is on; no data object is passed.
	 */
	public void onMouseOver(Point point, boolean onMouseMove, boolean isFinger)
	{

		if (this.getShowToolTip())
		{
			this.showTooltips(point, null);
		}
	}

	/**
	 * Sends a point far outside the drawn area, so the hit tests are expected to miss and
	 * showTooltips ends by hiding the tooltip.
	 */
	public void onMouseLeave()
	{

		if (this.getShowToolTip())
		{
			this.showTooltips(new Point(-10000, -10000), null);
		}
	}

	/**
	 * Moves the needle only during a drag started by onMouseDown.
	 */
	public void onMouseMove(Point point, boolean isFinger)
	{

		if (this._isDragging)
		{
			this.dragNeedle(point, isFinger);
		}
	}

	/**
	 * A drag starts only when dragging is enabled, none is already under way and the press hits
	 * the needle, using the widened box for finger input.
	 */
	public void onMouseDown(Point point, boolean isFinger)
	{

		if (this.getIsNeedleDraggingEnabled() && !this._isDragging && this.needleContainsPoint(point, isFinger))
		{
			this._isDragging = true;
		}
	}

	public void onMouseUp(Point point)
	{

		if (this._isDragging)
		{
			this._isDragging = false;
		}
	}

	public void containerResized()
	{

		this.getView().onContainerResized();
	}

	public void styleUpdated()
	{

		this.getView().styleUpdated();
	}

	public void flush()
	{

		this.getView().flush();
	}

	/**
	 * The needle takes priority over ranges. Ranges are then tested in display order and the first
	 * hit wins, with its index passed to the view. If nothing is hit, the tooltip is hidden. Range
	 * outlines are recomputed from their paths on every call.
	 */
	private void showTooltips(Point point, Object data)
	{

		List__1<Point> needlePoints = this._needleBoundingPoints;
		if (needlePoints != null && needlePoints.getCount() > 0)
		{
			boolean hit = PolygonUtil.polygonContainsPoint(needlePoints, point);
			if (hit)
			{
				this.getView().showTooltip(point, data, -1, "needle");
				return;
			}
		}
		for (int i = 0; i < this._displayedRanges.getCount(); i++)
		{
			PathVisualData rangePath = new PathVisualData("range", ((Path[])this._displayedRanges.inner)[i]);
			List__1<List__1<Point>> rangePoints = rangePath.getPoints(new GetPointsSettings());
			if (rangePoints.getCount() > 0)
			{
				boolean rangeHit = PolygonUtil.polygonContainsPoint(((List__1[])rangePoints.inner)[0], point);
				if (rangeHit)
				{
					this.getView().showTooltip(point, data, i, "range");
					return;
				}
			}
		}
		this.getView().hideTooltip();
	}

	/**
	 * Reserves label space and sets the scale viewport from the label sizes stored by
	 * prepareLabels. Horizontally the tallest label's height is taken off the bottom: a 400×100
	 * viewport with 14-pixel labels gives (0, 0, 400, 86). Vertically the widest label's width is
	 * taken off the left: 30-pixel labels give (30, 0, width − 30, height).
	 */
	private void refreshViewport()
	{
		if (!this.getIsDirty())
		{
			return;
		}

		LinearGraphScaleFrame frame = this.getNextFrame().getScaleFrame();

		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			double labelsMaxHeight = 0;
			for (int i = 0; i < frame.getLabelHeights().length; i++)
			{
				labelsMaxHeight = Math.max(labelsMaxHeight, frame.getLabelHeights()[i]);
			}

			// If the labels are taller than the viewport, the full height is kept instead of going
			// negative.
			double portHeight = this.getViewport()._height >= labelsMaxHeight ? this.getViewport()._height - labelsMaxHeight : this.getViewport()._height;

			this.setScaleViewport(new Rect(0, 0, this.getViewport()._width, portHeight));
		}
		else
		{
			double labelsMaxWidth = 0;
			for (int i = 0; i < frame.getLabelWidths().length; i++)
			{
				labelsMaxWidth = Math.max(labelsMaxWidth, frame.getLabelWidths()[i]);
			}

			double portWidth = this.getViewport()._width >= labelsMaxWidth ? this.getViewport()._width - labelsMaxWidth : this.getViewport()._width;

			this.setScaleViewport(new Rect(labelsMaxWidth, 0, portWidth, this.getViewport()._height));
		}
	}

	/**
	 * Any real change of viewport invalidates the whole layout.
	 */
	private void onViewportChanged(Rect oldViewport, Rect newViewport)
	{
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * Same invalidation as onViewportChanged; the rectangles themselves are not inspected.
	 */
	private void onLabelsViewportChanged(Rect oldViewport, Rect newViewport)
	{
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * Size across the scale axis: the scale viewport's height or width, or the full viewport's
	 * when MergeViewPorts is set.
	 */
	private double scaleBreadth()
	{
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return this.getMergeViewPorts() ? this.getViewport()._height : this.getScaleViewport()._height;
		}
		return this.getMergeViewPorts() ? this.getViewport()._width : this.getScaleViewport()._width;
	}

	/**
	 * Measured on the full viewport, not the scale viewport. A 400-pixel width with extents
	 * 0.05..0.95 gives 360.
	 */
	private double scaleLength()
	{
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return this.getViewport()._width * (this.getScaleEndExtent() - this.getScaleStartExtent());
		}
		return this.getViewport()._height * (this.getScaleEndExtent() - this.getScaleStartExtent());
	}

	private double viewportBreadth()
	{
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return this.getViewport()._height;
		}
		return this.getViewport()._width;
	}

	private double viewportLength()
	{
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			return this.getViewport()._width;
		}
		return this.getViewport()._height;
	}

	/**
	 * Pixel coordinate where the scale begins along its axis, in viewport space. When inverted,
	 * the start fraction becomes 1 − end. With start 0.1 and end 0.8 on a 400-pixel width starting
	 * at 0, the scale starts at 40 normally and at 80 inverted.
	 */
	private double scaleStart()
	{
		double scaleStartExtent = this.getScaleStartExtent();
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			if (this.getIsScaleInverted())
			{
				scaleStartExtent = 1 - this.getScaleEndExtent();
			}
			return this.getViewport()._left + this.getViewport()._width * scaleStartExtent;
		}
		if (this.getIsScaleInverted())
		{
			scaleStartExtent = 1 - this.getScaleEndExtent();
		}
		return this.getViewport()._top + this.getViewport()._height * scaleStartExtent;
	}

	/**
	 * Origin used for the scale body and range geometry, in scale viewport space. The horizontal
	 * branch applies 1 − end when inverted, while the vertical branch applies it when not
	 * inverted, so the two orientations are handled in opposite cases.
	 */
	private Point scaleStartPoint()
	{
		double scaleStartExtent = this.getScaleStartExtent();
		double leftOffset = this.getScaleViewport()._left;

		if (this.getMergeViewPorts())
		{
			leftOffset = 0;
		}
		if (this.getOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			if (this.getIsScaleInverted())
			{
				scaleStartExtent = 1 - this.getScaleEndExtent();
			}

			return new Point(leftOffset + this.getScaleViewport()._width * scaleStartExtent, this.getScaleViewport()._top);
		}
		if (!this.getIsScaleInverted())
		{
			scaleStartExtent = 1 - this.getScaleEndExtent();
		}
		return new Point(leftOffset, this.getScaleViewport()._top + this.getScaleViewport()._height * scaleStartExtent);
	}

	/**
	 * Set by the constructor, by viewport changes and by the layout-affecting property cases, and
	 * cleared at the end of arrangeGauge; the prepare and render passes run only while it is set.
	 */
	private boolean _isDirty;
	protected boolean setIsDirty(boolean value)
	{
		this._isDirty = value;
		return value;
	}

	protected boolean getIsDirty()
	{
		return this._isDirty;
	}

	/**
	 * Two switches run in sequence. The first forwards brush changes to the view; the second
	 * handles layout. Brush names appear in both, so a brush change is forwarded and also marks
	 * the gauge dirty.
	 */
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{

		// brush changes are forwarded to the view first; the layout is invalidated below
		switch (propertyName)
		{
			case "BackingBrush":
			case "BackingOutline":
			case "ScaleBrush":
			case "ScaleOutline":
			case "TickBrush":
			case "MinorTickBrush":
			case "NeedleBrush":
			case "NeedleOutline":
				this.getView().onBrushChanged(propertyName, oldValue, newValue);
				break;
			case "RangeBrushes":
				this.getView().onRangeBrushesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
				break;
			case "RangeOutlines":
				this.getView().onRangeOutlinesChanged((BrushCollection)oldValue, (BrushCollection)newValue);
				break;
		}

		switch (propertyName)
		{
			case "Value":
				if (this.getValueChanged() != null)
				{
					this.getValueChanged().invoke(this, new DoubleValueChangedEventArgs((Double)oldValue, (Double)newValue));
				}

				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
			case "MinimumValue":
			case "MaximumValue":
			case "ScaleStartExtent":
			case "ScaleEndExtent":
			case "Orientation":
			case "IsScaleInverted":

				// The actual range is the ordered pair of the raw limits, so MinimumValue 100 and
				// MaximumValue 0 give 0..100. The scaler is rebuilt here as well as in
				// arrangeGauge.
				this.setActualMinimumValue(Math.min(this.getMinimumValue(), this.getMaximumValue()));
				this.setActualMaximumValue(Math.max(this.getMinimumValue(), this.getMaximumValue()));

				double scaleStart = this.scaleStart();

				this.setScaler(new LinearGraphScaler(this.getActualMinimumValue(), this.getActualMaximumValue(), scaleStart, scaleStart + this.scaleLength(), this.getIsScaleInverted()));
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
			// When progress reaches 1, the animator stops and next and previous are swapped, so
			// the target layout sits in previous. Next is then rebuilt from the current property
			// values and drawn. The interpolation after this block runs at every progress value,
			// including this final one.
			case "TransitionProgress":
				if (this.getTransitionProgress() >= 1)
				{
					this.getAnimator().stop();
					LinearGaugeFrame swap = this.getNextFrame();
					this.setNextFrame(this.getPreviousFrame());
					this.setPreviousFrame(swap);
					this.prepareLabels();
					this.prepareNeedle();
					this.prepareScale();
					this.prepareBacking();

					this.renderBacking(this.getNextFrame());
					this.renderScale(this.getNextFrame());
					this.renderNeedle(this.getNextFrame());

					this.renderTicks(this.getNextFrame());
					this.renderLabels(this.getNextFrame());
				}

				// Every animation step redraws everything from the interpolated frame, including
				// ticks and labels, then reports the arrange as complete to the view.
				this.getCurrentFrame().interpolate(this.getTransitionProgress(), this.getPreviousFrame(), this.getNextFrame());

				this.renderBacking(this.getCurrentFrame());
				this.renderScale(this.getCurrentFrame());
				this.renderNeedle(this.getCurrentFrame());

				this.renderTicks(this.getCurrentFrame());
				this.renderLabels(this.getCurrentFrame());

				this.getView().arrangeComplete();
				break;
			// Moves the CollectionChanged subscription from the old collection to the new one.
			// Both calls build a delegate with the same target and name string, so they must be
			// kept in step for removal to find the handler that was added.
			case "Ranges":

				LinearGraphRangeCollection oldValues = (LinearGraphRangeCollection)oldValue;
				LinearGraphRangeCollection newValues = (LinearGraphRangeCollection)newValue;

				if (oldValues != null)
				{
					oldValues.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(oldValues.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGauge.Ranges_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { XamLinearGaugeImplementation.this.ranges_CollectionChanged(sender, e); } }));
				}

				if (newValues != null)
				{
					newValues.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(newValues.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGauge.Ranges_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { XamLinearGaugeImplementation.this.ranges_CollectionChanged(sender, e); } }));
				}

				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
			// All styling and geometry inputs for the needle, backing, scale, ticks, ranges and
			// labels take the same path: mark dirty and schedule an arrange, so the next arrange
			// prepares and draws a new frame.
			case "NeedleBrush":
			case "NeedleName":
			case "NeedleBreadth":
			case "NeedleShape":
			case "NeedleInnerExtent":
			case "NeedleOuterExtent":
			case "NeedleInnerPointExtent":
			case "NeedleOuterPointExtent":
			case "NeedleInnerBaseWidth":
			case "NeedleOuterBaseWidth":
			case "NeedleInnerPointWidth":
			case "NeedleOuterPointWidth":
			case "NeedleStrokeThickness":
			case "NeedleOutline":

			case "BackingBrush":
			case "BackingOutline":
			case "BackingStrokeThickness":
			case "BackingInnerExtent":
			case "BackingOuterExtent":

			case "ScaleBrush":
			case "ScaleOutline":
			case "ScaleStrokeThickness":
			case "ScaleInnerExtent":
			case "ScaleOuterExtent":

			case "TickBrush":
			case "MinorTickBrush":

			case "RangeBrushes":
			case "RangeOutlines":
			case "RangeInnerExtent":
			case "RangeOuterExtent":

			case "Interval":
			case "LabelInterval":
			case "LabelExtent":
			case "LabelsPostInitial":
			case "LabelsPreTerminal":
			case "TicksPostInitial":
			case "TicksPreTerminal":

			case "TickStartExtent":
			case "TickEndExtent":
			case "TickStrokeThickness":
			case "MinorTickStartExtent":
			case "MinorTickEndExtent":
			case "MinorTickCount":
			case "MinorTickStrokeThickness":
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
			case "Font":
			case "FontBrush":
				this.getView().updateStyle();
				this.setIsDirty(true);
				this.getView().scheduleArrange();
				break;
			// Only the animator interval changes; the layout is not marked dirty.
			case "TransitionDuration":
				this.getAnimator().setIntervalMilliseconds(this.getTransitionDuration());
				this.getView().scheduleArrange();
				break;
		}
	}

	/**
	 * Keeps per-range subscriptions in step with the collection: removed ranges are unsubscribed
	 * and added ranges subscribed, so any property change on a member range reaches
	 * range_PropertyChanged. Any collection change also triggers a full relayout.
	 */
	private void ranges_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{

		if (e.getOldItems() != null)
		{
			IEnumerator enumerator = e.getOldItems().getEnumeratorObject();
			while (enumerator.moveNext())
			{
				XamLinearGraphRangeImplementation item = (XamLinearGraphRangeImplementation)enumerator.getCurrentObject();
				item.setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.remove(item.getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGauge.Range_PropertyChanged") { @Override public void invoke(Object sender, PropertyChangedEventArgs e) { XamLinearGaugeImplementation.this.range_PropertyChanged(sender, e); } }));
			}
		}

		if (e.getNewItems() != null)
		{
			IEnumerator enumerator = e.getNewItems().getEnumeratorObject();
			while (enumerator.moveNext())
			{
				XamLinearGraphRangeImplementation item = (XamLinearGraphRangeImplementation)enumerator.getCurrentObject();
				item.setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.combine(item.getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGauge.Range_PropertyChanged") { @Override public void invoke(Object sender, PropertyChangedEventArgs e) { XamLinearGaugeImplementation.this.range_PropertyChanged(sender, e); } }));
			}
		}
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * Any property change on a range relays out the whole gauge; the property name is not
	 * inspected.
	 */
	void range_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * Same invalidation as for ranges.
	 */
	void needle_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}

	/**
	 * Forces a full relayout on the next arrange without changing any property.
	 */
	public void refresh()
	{
		this.setIsDirty(true);
		this.getView().scheduleArrange();
	}


	public FontInfo getFontInfo()
	{
		return this.getFont();
	}

	/**
	 * Order matters. The view is created first because setRanges and later property changes call
	 * getView(). The viewports start empty so setViewport's comparison has a receiver, and the
	 * frames exist before any arrange runs. The animator is built with the default
	 * TransitionDuration of 0.
	 */
	public XamLinearGaugeImplementation()
	{

		this.setView(new XamLinearGaugeView(this));
		this.getView().onInit();

		this._viewport = Rect.getEmpty();
		this._scaleViewport = Rect.getEmpty();
		this._backingViewport = Rect.getEmpty();

		this.setPreviousFrame(new LinearGaugeFrame());
		this.setNextFrame(new LinearGaugeFrame());
		this.setCurrentFrame(new LinearGaugeFrame());

		// Assigning the collection goes through the Ranges case of onPropertyChanged, which
		// subscribes to it and schedules an arrange on the already-created view.
		this.setRanges(new LinearGraphRangeCollection());

		// The gauge starts dirty, so the first valid arrange prepares and draws everything.
		this.setIsDirty(true);

		this.setAnimator(new DoubleAnimator(0.0, 1.0, this.getTransitionDuration()));
		// Wires animator progress into TransitionProgress; the name string matches the one pattern
		// used for the other delegates in this class.
		this.getAnimator().setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.combine(this.getAnimator().getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGauge.Animator_PropertyChanged") { public void invoke(Object sender, PropertyChangedEventArgs e) { XamLinearGaugeImplementation.this._animator_PropertyChanged(sender, e); } }));


		this.setDefaultStyleKey(XamLinearGaugeImplementation.class);


		// Each pool's four callbacks go to the matching view methods: range shapes, major ticks,
		// minor ticks, labels and titles each get their own pool. Major and minor ticks share the
		// same path callbacks.
		StackPool__1<Path> rangeShapes = new StackPool__1(new TypeInfo(Path.class));
		rangeShapes.setActivate( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.RangePathActivate")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().rangePathActivate(item); }});
		rangeShapes.setDeactivate( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.RangePathDeactivate")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().rangePathDeactivate(item); }});
		rangeShapes.setDestroy( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.RangePathDestroy")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().rangePathDestroy(item); }});
		rangeShapes.setCreate( new Func__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.RangePathCreate")  { public Path invoke() { return XamLinearGaugeImplementation.this.getView().rangePathCreate(); }});
		this.setRangeShapes(rangeShapes);

		StackPool__1<Path> ticks = new StackPool__1(new TypeInfo(Path.class));
		ticks.setActivate( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathActivate")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().pathActivate(item); }});
		ticks.setDeactivate( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathDeactivate")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().pathDeactivate(item); }});
		ticks.setDestroy( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathDestroy")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().pathDestroy(item); }});
		ticks.setCreate( new Func__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathCreate")  { public Path invoke() { return XamLinearGaugeImplementation.this.getView().pathCreate(); }});
		this.setTicks(ticks);

		StackPool__1<Path> minorTicks = new StackPool__1(new TypeInfo(Path.class));
		minorTicks.setActivate( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathActivate")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().pathActivate(item); }});
		minorTicks.setDeactivate( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathDeactivate")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().pathDeactivate(item); }});
		minorTicks.setDestroy( new Action__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathDestroy")  { public void invoke(Path item) { XamLinearGaugeImplementation.this.getView().pathDestroy(item); }});
		minorTicks.setCreate( new Func__1<Path>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.PathCreate")  { public Path invoke() { return XamLinearGaugeImplementation.this.getView().pathCreate(); }});
		this.setMinorTicks(minorTicks);

		StackPool__1<TextBlock> labels = new StackPool__1(new TypeInfo(TextBlock.class));
		labels.setActivate( new Action__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.LabelActivate")  { public void invoke(TextBlock item) { XamLinearGaugeImplementation.this.getView().labelActivate(item); }});
		labels.setDeactivate( new Action__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.LabelDeactivate")  { public void invoke(TextBlock item) { XamLinearGaugeImplementation.this.getView().labelDeactivate(item); }});
		labels.setDestroy( new Action__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.LabelDestroy")  { public void invoke(TextBlock item) { XamLinearGaugeImplementation.this.getView().labelDestroy(item); }});
		labels.setCreate( new Func__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.LabelCreate")  { public TextBlock invoke() { return XamLinearGaugeImplementation.this.getView().labelCreate(); }});
		this.setLabels(labels);

		StackPool__1<TextBlock> titles = new StackPool__1(new TypeInfo(TextBlock.class));
		titles.setActivate( new Action__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.TitleActivate")  { public void invoke(TextBlock item) { XamLinearGaugeImplementation.this.getView().titleActivate(item); }});
		titles.setDeactivate( new Action__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.TitleDeactivate")  { public void invoke(TextBlock item) { XamLinearGaugeImplementation.this.getView().titleDeactivate(item); }});
		titles.setDestroy( new Action__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.TitleDestroy")  { public void invoke(TextBlock item) { XamLinearGaugeImplementation.this.getView().titleDestroy(item); }});
		titles.setCreate( new Func__1<TextBlock>(this.getView(), "Lorvotor.Controls.Gauges.XamLinearGaugeView.TitleCreate")  { public TextBlock invoke() { return XamLinearGaugeImplementation.this.getView().titleCreate(); }});
		this.setTitles(titles);
	}
}
