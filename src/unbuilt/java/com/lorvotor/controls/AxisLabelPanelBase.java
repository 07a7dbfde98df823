/*
 * Lays out the labels, ticks and title of one chart axis, keeping per-layout state in fields and
 * passing all measuring, arranging and drawing to a view object built in the constructor.
 * measureLabels measures every child and reports a square size based on the extent. arrangeLabels
 * places the title, creates and arranges ticks, rebuilds the label bounds through
 * determineLabelBounds, then fits each collected text block into its bounds. Many members are
 * overridable hooks that do nothing here or return fixed defaults. The Extent dependency property
 * copies each new value into actualExtent, which later measures and extent queries read.
 */
package com.lorvotor.controls;

abstract class AxisLabelPanelBase extends Panel
{
	private AxisLabelPanelBaseView _view;
	/**
	 * createView is called once from the constructor, so an override runs before any field
	 * assignment in a subclass constructor body.
	 */
	public AxisLabelPanelBaseView createView()
	{
		return new AxisLabelPanelBaseView(this);
	}

	public void onViewCreated(AxisLabelPanelBaseView value)
	{
	}

	public AxisLabelPanelBaseView setView(AxisLabelPanelBaseView value)
	{
		_view = value;
		return value;
	}

	public AxisLabelPanelBaseView getView()
	{
		return _view;
	}

	public Rect getFinalBoundsFromLabelArranger()
	{
		return _finalBoundsFromLabelArranger;
	}

	public Rect setFinalBoundsFromLabelArranger(Rect value)
	{
		_finalBoundsFromLabelArranger = value;
		return value;
	}

	private Rect _finalBoundsFromLabelArranger;
	/**
	 * Field initializers run before this body, so _windowRect is already empty, while
	 * _labelViewport is still null; the first setLabelViewport call therefore passes null as the
	 * old rectangle to labelViewportSizeChanged.
	 */
	public AxisLabelPanelBase()
	{
		setViewportRect(Rect.getEmpty());
		setLabelViewport(Rect.getEmpty());

		// The view is built, handed to onViewCreated and initialized in that order. The text
		// block, position and bound lists are only assigned after onInit returns.
		setView(createView());
		onViewCreated(getView());

		getView().onInit();

		setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));

		setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
		setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
		setUseStaggering(false);
		setUseRotation(false);
		setUseWrapping(false);
		setFoundCollisions(false);

		// Set to true only at the end of a determineLabelBounds run that produced bounds.
		_widthAndHeightAreSet = false;
	}

	public double setInterval(double value)
	{
		_interval = value;
		return value;
	}

	public double getInterval()
	{
		return _interval;
	}

	private double _interval;

	public AxisImplementation setAxis(AxisImplementation value)
	{
		_axis = value;
		return value;
	}

	public AxisImplementation getAxis()
	{
		return _axis;
	}

	private AxisImplementation _axis;

	public boolean setWidthAndHeightAreSet(boolean value)
	{
		_widthAndHeightAreSet = value;
		return value;
	}

	public boolean getWidthAndHeightAreSet()
	{
		return _widthAndHeightAreSet;
	}

	private boolean _widthAndHeightAreSet;

	private List__1<Object> _labelDatacontext = null;
	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		List__1<Object> oldValue = _labelDatacontext;
		_labelDatacontext = value;
		// Any change to a different context, including replacing one non-null list with another,
		// marks the panel dirty.
		if (oldValue != value)
		{
			makeDirty();
		}
		return value;
	}
	public List__1<Object> getLabelDataContext()
	{
		return _labelDatacontext;
	}

	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		_labelPositions = value;
		return value;
	}

	public List__1<LabelPosition> getLabelPositions()
	{
		return _labelPositions;
	}

	private List__1<LabelPosition> _labelPositions;

	public Rect setViewportRect(Rect value)
	{
		_viewportRect = value;
		return value;
	}
	public Rect getViewportRect()
	{
		return _viewportRect;
	}
	private Rect _viewportRect;
	private Rect _windowRect = Rect.getEmpty();
	/**
	 * The hook runs on every set, even when the new rectangle equals the old one.
	 */
	public Rect setWindowRect(Rect value)
	{
		Rect old = _windowRect;
		_windowRect = value;
		windowRectChanged(old, _windowRect);
		return value;
	}
	public Rect getWindowRect()
	{
		return _windowRect;
	}
	private Rect _labelViewport;
	/**
	 * As with the window rectangle, labelViewportSizeChanged runs on every set with the previous
	 * and new values.
	 */
	public Rect setLabelViewport(Rect value)
	{
		Rect old = _labelViewport;
		_labelViewport = value;
		labelViewportSizeChanged(old, _labelViewport);
		return value;
	}
	public Rect getLabelViewport()
	{
		return _labelViewport;
	}

	public double setCrossingValue(double value)
	{
		_crossingValue = value;
		return value;
	}

	public double getCrossingValue()
	{
		return _crossingValue;
	}

	private double _crossingValue;

	public Func__1<Boolean> setSeriesViewerSizeChanged(Func__1<Boolean> value)
	{
		_seriesViewerSizeChanged = value;
		return value;
	}

	public Func__1<Boolean> getSeriesViewerSizeChanged()
	{
		return _seriesViewerSizeChanged;
	}

	private Func__1<Boolean> _seriesViewerSizeChanged;

	public List__1<FrameworkElement> setTextBlocks(List__1<FrameworkElement> value)
	{
		_textBlocks = value;
		return value;
	}

	public List__1<FrameworkElement> getTextBlocks()
	{
		return _textBlocks;
	}

	private List__1<FrameworkElement> _textBlocks;

	public List__1<Rect> setLabelBounds(List__1<Rect> value)
	{
		_labelBounds = value;
		return value;
	}

	public List__1<Rect> getLabelBounds()
	{
		return _labelBounds;
	}

	private List__1<Rect> _labelBounds;

	public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
	{
		_labelSettings = value;
		return value;
	}
	public AxisLabelSettings getLabelSettings()
	{
		return _labelSettings;
	}

	private AxisLabelSettings _labelSettings;

	public boolean setFoundCollisions(boolean value)
	{
		_foundCollisions = value;
		return value;
	}

	public boolean getFoundCollisions()
	{
		return _foundCollisions;
	}

	private boolean _foundCollisions;

	public boolean setUseRotation(boolean value)
	{
		_useRotation = value;
		return value;
	}
	public boolean getUseRotation()
	{
		return _useRotation;
	}
	private boolean _useRotation;

	public boolean setUseStaggering(boolean value)
	{
		_useStaggering = value;
		return value;
	}
	public boolean getUseStaggering()
	{
		return _useStaggering;
	}
	private boolean _useStaggering;

	public boolean setUseWrapping(boolean value)
	{
		_useWrapping = value;
		return value;
	}
	public boolean getUseWrapping()
	{
		return _useWrapping;
	}
	private boolean _useWrapping;

	public Object setLongestTextBlock(Object value)
	{
		_longestTextBlock = value;
		return value;
	}
	public Object getLongestTextBlock()
	{
		return _longestTextBlock;
	}
	private Object _longestTextBlock;

	public boolean setAreLabelsUnevenlySpaced(boolean value)
	{
		_areLabelsUnevenlySpaced = value;
		return value;
	}
	public boolean getAreLabelsUnevenlySpaced()
	{
		return _areLabelsUnevenlySpaced;
	}
	private boolean _areLabelsUnevenlySpaced;

	/**
	 * Same string as the name used when extentProperty is registered below.
	 */
	public static final String ExtentPropertyName = "Extent";

	/**
	 * Checks each unordered pair once and stops at the first overlap. For three rectangles the
	 * pairs are (0,1), (0,2) and (1,2); lists with zero or one rectangle return false. It reads
	 * the backing array directly, so only indices below getCount are meaningful.
	 */
	protected boolean detectCollisions(List__1<Rect> rectangles)
	{
		for (int i = 0; i < rectangles.getCount() - 1; i++)
		{
			for (int j = i; j < rectangles.getCount() - 1; j++)
			{
				if (((Rect[]) rectangles.inner)[i].intersectsWith(((Rect[]) rectangles.inner)[j + 1]))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Base version staggers nothing and reports 0; the list is passed by reference so an override
	 * can replace it.
	 */
	protected int staggerLabels(double largestHeight, ByRefParam<List__1<Rect>> rectangles)
	{
		return 0;
	}

	public List__1<Rect> createBoundsRectangles()
	{
		return null;
	}

	public void bindExtent()
	{

	}

	public void applyPanelRotation(Size finalSize)
	{
	}

	/**
	 * Label angle in degrees, 0 when no label settings are set.
	 */
	public double getEffectiveAngle()
	{
		return getLabelSettings() != null ? getLabelSettings().getAngle() : 0;
	}

	/**
	 * Unlike getEffectiveAngle, this needs a non-null axis.
	 */
	public double getTitleEffectiveAngle()
	{
		return getAxis().getTitleSettings() != null ? getAxis().getTitleSettings().getAngle() : 0;
	}

	/**
	 * Only index 0 on a non-angular axis with label settings can be hidden; every other label is
	 * shown. The bounds argument is not read here.
	 */
	public boolean shouldDisplay(int index, Rect bounds)
	{
		// The first label is hidden when it is turned off and the chart is not zoomed.
		if (index == 0 && !getAxis().getIsAngular())
		{
			if (getLabelSettings() != null)
			{
				if (getAxis().getIsVertical())
				{
					if (!getLabelSettings().getShowFirstLabel() && getAxis().getSeriesViewer().fetchActualWindowScaleVertical() == 1)
					{
						return false;
					}
				}
				else
				{
					if (!getLabelSettings().getShowFirstLabel() && getAxis().getSeriesViewer().fetchActualWindowScaleHorizontal() == 1)
					{
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * These four size queries pass straight to the view and depend on whatever it has measured.
	 */
	public double getDesiredWidth(Object element)
	{
		return getView().getDesiredWidth(element);
	}

	public double getWidthBounds(Object element)
	{
		return getView().getWidthBounds(element);
	}

	public double getHeightBounds(Object element)
	{
		return getView().getHeightBounds(element);
	}

	public double getDesiredHeight(Object element)
	{
		return getView().getDesiredHeight(element);
	}

	public boolean isHorizontalPanel()
	{
		return false;
	}

	protected void windowRectChanged(Rect oldRect, Rect newRect)
	{
	}

	protected void labelViewportSizeChanged(Rect oldRect, Rect newRect)
	{
	}

	/**
	 * With no children or no label positions it returns a new empty list and leaves the current
	 * text blocks and bounds untouched. Otherwise it clears both lists before the view collects
	 * text blocks again, so no stale entries survive.
	 */
	public List__1<Rect> determineLabelBounds()
	{
		if (getChildren().getCount() < 1 || getLabelPositions().getCount() == 0)
		{
			return new List__1<Rect>(new TypeInfo(Rect.class));
		}

		setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
		setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));

		bindExtent();

		getView().determineLongestLabel();

		double angle = this.getEffectiveAngle();

		// Angles such as 0, 360 or -720 turn rotation off; other angles leave the flag as it is,
		// so rotation is never switched on here.
		if (angle % 360 == 0)
		{
			this.setUseRotation(false);
		}

		// If the view added no text blocks, an empty list is returned and the panel is not marked
		// as sized.
		if (getTextBlocks().getCount() == 0)
		{
			return new List__1<Rect>(new TypeInfo(Rect.class));
		}

		setLabelBounds(this.createBoundsRectangles());

		_widthAndHeightAreSet = true;

		return getLabelBounds();
	}

	/**
	 * Width of the axis-aligned box around a rotated rectangle. For 100 by 20 at 90 degrees, cos
	 * is about 0 and sin is 1, giving about 20; at 45 degrees it gives about 84.85. Taking
	 * absolute values keeps the result non-negative in every quadrant.
	 */
	public double getRotatedRectWidth(double angleDegrees, Size rect)
	{
		double rad = angleDegrees * (Math.PI / 180);

		double rotatedTitleWidth = Math.abs(rect.getWidth() * Math.cos(rad)) + Math.abs(rect.getHeight() * Math.sin(rad));
		return rotatedTitleWidth;
	}

	/**
	 * Height counterpart of getRotatedRectWidth: the same 100 by 20 rectangle at 90 degrees gives
	 * about 100.
	 */
	public double getRotatedRectHeight(double angleDegrees, Size rect)
	{
		double rad = angleDegrees * (Math.PI / 180);

		double rotatedTitleHeight = Math.abs(rect.getHeight() * Math.cos(rad)) + Math.abs(rect.getWidth() * Math.sin(rad));
		return rotatedTitleHeight;
	}

	public double getTitleWidth()
	{
		double titleWidth = getView().getAxisTitleDesiredWidth();

		return titleWidth;
	}

	public double getTitleHeight()
	{
		double titleHeight = getView().getAxisTitleDesiredHeight();

		return titleHeight;
	}

	/**
	 * Returns 0 when the axis has no title; otherwise the height of the rotated title box from
	 * RectUtil plus the top and bottom title margins.
	 */
	public double getTitleHeightBounds()
	{
		if (getAxis().getTitle() == null)
		{
			return 0;
		}

		double height = getTitleHeight();
		double width = getTitleWidth();

		Rect rect = new Rect(0, 0, width, height);
		double angleDegrees = getTitleEffectiveAngle();

		Rect rotated = RectUtil.rotateAboutCenter(rect, angleDegrees);

		return rotated._height + getView().getTitleTopMargin() + getView().getTitleBottomMargin();
	}

	/**
	 * Width counterpart of getTitleHeightBounds, adding the left and right title margins instead.
	 */
	public double getTitleWidthBounds()
	{
		if (getAxis().getTitle() == null)
		{
			return 0;
		}

		double height = getTitleHeight();
		double width = getTitleWidth();

		Rect rect = new Rect(0, 0, width, height);
		double angleDegrees = getTitleEffectiveAngle();

		Rect rotated = RectUtil.rotateAboutCenter(rect, angleDegrees);

		return rotated._width + getView().getTitleLeftMargin() + getView().getTitleRightMargin();
	}

	/**
	 * The order matters: title first, then ticks are created and arranged, and only then are label
	 * bounds rebuilt, which also refills the text block list that the loops below index.
	 */
	public Size arrangeLabels(Size finalSize)
	{
		if (getAxis() == null || getChildren().getCount() == 0)
		{
			return finalSize;
		}

		arrangeTitle(finalSize);

		this.createTicks();
		this.arrangeTicks(finalSize);
		setLabelBounds(this.determineLabelBounds());

		if (getTextBlocks().getCount() != getLabelBounds().getCount())
		{
			// Failsafe for a worst case, when something has gone wrong.
			return finalSize;
		}

		double leftMargin = getView().getLabelLeftMargin();
		double topMargin = getView().getLabelTopMargin();
		double rightMargin = getView().getLabelRightMargin();
		double botomMargin = getView().getLabelBottomMargin();

		// With rotation, each shown label is arranged and every label gets the rotation transform;
		// the second loop then arranges every block again.
		if (this.getUseRotation())
		{
			for (int i = 0; i < getTextBlocks().getCount(); i++)
			{
				if (shouldDisplay(i, ((Rect[]) getLabelBounds().inner)[i]))
				{

					getView().arrangeTextToBounds(((FrameworkElement[]) getTextBlocks().inner)[i], ((Rect[]) getLabelBounds().inner)[i], leftMargin, topMargin, rightMargin, botomMargin);
				}

				setLabelRotationTransform(((FrameworkElement[]) getTextBlocks().inner)[i], getEffectiveAngle());
			}
		}

		for (int i = 0; i < getTextBlocks().getCount(); i++)
		{
			// Without rotation, leftover transforms are cleared before each block is placed.
			if (!this.getUseRotation())
			{
				getView().clearTransforms(((FrameworkElement[]) getTextBlocks().inner)[i]);
			}

			if (shouldDisplay(i, ((Rect[]) getLabelBounds().inner)[i]))
			{

				getView().arrangeTextToBounds(((FrameworkElement[]) getTextBlocks().inner)[i], ((Rect[]) getLabelBounds().inner)[i], leftMargin, topMargin, rightMargin, botomMargin);
			}
			else
			{

				// A label that shouldDisplay hides is arranged into a zero-size rectangle at the
				// origin.
				getView().arrangeTextToBounds(((FrameworkElement[]) getTextBlocks().inner)[i], new Rect(0, 0, 0, 0), leftMargin, topMargin, rightMargin, botomMargin);
			}
		}

		applyPanelRotation(finalSize);

		return finalSize;
	}

	/**
	 * Base title area is empty; arrangeTitle centers the title inside whatever rectangle an
	 * override returns.
	 */
	public Rect getTitleBounds()
	{
		return Rect.getEmpty();
	}

	/**
	 * Centers the title plus its margins on the middle of getTitleBounds. Example: bounds (0, 0,
	 * 200, 40) with a title 80 by 20 and margins 5, 5, 2, 2 give a 90 by 24 box at (55, 8).
	 */
	protected void arrangeTitle(Size finalSize)
	{
		if (getAxis().getTitleTextBlock() == null)
		{
			return;
		}

		// Measured with unlimited space so the desired width and height used below are the title's
		// natural size.
		getView().handleMeasureLabel(getAxis().getTitleTextBlock(), new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));

		// Angles within 0.000001 of zero count as unrotated.
		boolean useTitleRotation = Math.abs(getTitleEffectiveAngle() - 0) > 0.000001;

		Rect titleBounds = getTitleBounds();

		double titleBoundsWidthMiddle = titleBounds._left + titleBounds._width / 2;
		double titleBoundsHeightMiddle = titleBounds._top + titleBounds._height / 2;

		double titleWidth = this.getTitleWidth()  + getView().getTitleLeftMargin() + getView().getTitleRightMargin();
		double titleHeight = this.getTitleHeight()+ getView().getTitleTopMargin() + getView().getTitleBottomMargin();

		double titleWidthHalf = titleWidth / 2;
		double titleHeightHalf = titleHeight / 2;

		Rect renderBounds = new Rect(titleBoundsWidthMiddle - titleWidthHalf, titleBoundsHeightMiddle - titleHeightHalf, titleWidth, titleHeight);

		if (useTitleRotation)
		{
			setTitleRotationTransform(getAxis().getTitleTextBlock());
		}
		else
		{
			getView().clearTransforms(getAxis().getTitleTextBlock());
		}

		getView().arrangeTextToBounds(getAxis().getTitleTextBlock(), renderBounds, getView().getTitleLeftMargin(), getView().getTitleTopMargin(), getView().getTitleRightMargin(), getView().getTitleBottomMargin());

		// The title collapses when either the title settings or the axis label settings are
		// present and not VISIBLE; missing settings do not hide it.
		if ((getAxis().getTitleSettings() != null && getAxis().getTitleSettings().getVisibility() != Visibility.VISIBLE) ||
				(getAxis().getLabelSettings() != null && getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE))
		{
			getAxis().getTitleTextBlock().setVisibility(Visibility.COLLAPSED);
		}
		else
		{
			getAxis().getTitleTextBlock().setVisibility(Visibility.VISIBLE);
		}
	}

	protected void arrangeTicks(Size finalSize)
	{
		getView().arrangeTicks(finalSize);
	}

	protected void createTicks()
	{
	}

	/**
	 * Category axes report their major line positions as they are. Numeric axes scale each major
	 * tick value through getScaledValue with parameters built from the viewer window, axis
	 * viewport, inversion flag and effective viewport. Any other axis type gives null.
	 */
	protected IEnumerable__1<Double> getTickValues()
	{
		if (Caster.dynamicCast(getAxis(), CategoryAxisBaseImplementation.class) != null)
		{
			return ListCaster.toIEnumerableDouble(((CategoryAxisBaseImplementation)getAxis()).getMajorLinePositions());
		}
		else if (Caster.dynamicCast(getAxis(), NumericAxisBaseImplementation.class) != null)
		{
			DoubleList values = new DoubleList();
			for (int i = 0; i < ((NumericAxisBaseImplementation)getAxis()).getActualTickmarkValues().majorValuesArray().length; i++)
			{
				double val = ((NumericAxisBaseImplementation)getAxis()).getActualTickmarkValues().majorValuesArray()[i];

				Rect effectiveViewportRect = getAxis().getCurrentEffectiveViewport();
				ScalerParamsImplementation sParams = new ScalerParamsImplementation(
					getAxis().getSeriesViewer().getWindowRect(),
					getAxis().getViewportRect(),
					getAxis().getIsInvertedCached(),
					effectiveViewportRect);

				values.add(getAxis().getScaledValue(val, sParams));
			}

			return ListCaster.toIEnumerableDouble(values);
		}

		return null;
	}

	/**
	 * Falls back to getDefaultLabelsLocation when there are no label settings. Outside locations
	 * pass through unchanged; for example INSIDE_LEFT becomes INSIDE_RIGHT only when there is no
	 * crossing axis.
	 */
	public AxisLabelsLocation getActualLabelLocation()
	{
		AxisLabelsLocation actualLocation = getLabelSettings() != null ? getLabelSettings().getActualLocation() : getDefaultLabelsLocation();

		// Without a crossing axis the inside locations are mirrored.
		if (getAxis().getCrossingAxis() == null)
		{
			if (actualLocation == AxisLabelsLocation.INSIDE_TOP)
			{
				actualLocation = AxisLabelsLocation.INSIDE_BOTTOM;
			}
			else if (actualLocation == AxisLabelsLocation.INSIDE_BOTTOM)
			{
				actualLocation = AxisLabelsLocation.INSIDE_TOP;
			}
			else if (actualLocation == AxisLabelsLocation.INSIDE_LEFT)
			{
				actualLocation = AxisLabelsLocation.INSIDE_RIGHT;
			}
			else if (actualLocation == AxisLabelsLocation.INSIDE_RIGHT)
			{
				actualLocation = AxisLabelsLocation.INSIDE_LEFT;
			}
		}

		return actualLocation;
	}

	/**
	 * Ticks whose x lies outside the viewport's left and right edges, edges included as inside,
	 * add nothing. Pixel alignment only happens after that range check.
	 */
	public void verticalTick(GeometryCollection geometry, double x, double y1, double y2, Rect viewportRect, PathRenderingInfo renderingInfo)
	{
		if (!(x >= viewportRect._left && x <= viewportRect._right))
		{
			return;
		}

		if (renderingInfo.getAlignToPixels())
		{
			x = getAxis().alignLineToPixels(x, viewportRect._left, viewportRect._right, renderingInfo);
		}
		LineGeometry tick = new LineGeometry();
		tick.setStartPoint(new Point(x, y1));
		tick.setEndPoint(new Point(x, y2));
		geometry.add(tick);
	}

	/**
	 * Same rule as verticalTick, but y is tested against the top and bottom edges and the tick
	 * runs from x1 to x2.
	 */
	public void horizontalTick(GeometryCollection geometry, double y, double x1, double x2, Rect viewportRect, PathRenderingInfo renderingInfo)
	{
		if (!(y <= viewportRect._bottom && y >= viewportRect._top))
		{
			return;
		}

		if (renderingInfo.getAlignToPixels())
		{
			y = getAxis().alignLineToPixels(y, viewportRect._top, viewportRect._bottom, renderingInfo);
		}
		LineGeometry tick = new LineGeometry();
		tick.setStartPoint(new Point(x1, y));
		tick.setEndPoint(new Point(x2, y));
		geometry.add(tick);
	}

	/**
	 * The rotation comes from getEffectiveAngle, not from the angle argument.
	 */
	public void setLabelRotationTransform(FrameworkElement label, double angle)
	{
		double effAngle = this.getEffectiveAngle();

		getView().handleSetLabelRotationTransform(label, effAngle);
	}

	public void setTitleRotationTransform(FrameworkElement label)
	{
		double effAngle = this.getTitleEffectiveAngle();
		handleSetTitleLabelRotationTransform(label, effAngle);
	}

	/**
	 * Rotates about the center of the title's desired size without margins; a title 80 by 20 turns
	 * around (40, 10). The new group replaces any render transform the element had.
	 */
	public void handleSetTitleLabelRotationTransform(FrameworkElement label, double effAngle)
	{
		FrameworkElement fe = (FrameworkElement)Caster.dynamicCast(label, FrameworkElement.class);

		double height = getTitleHeight();
		double width = getTitleWidth();

		double centerX = 0.5 * width;
		double centerY = 0.5 * height;

		RotateTransform transform = new RotateTransform();
		transform.setAngle(effAngle);
		transform.setCenterX(centerX);
		transform.setCenterY(centerY);

		TransformGroup group = new TransformGroup();
		group.getChildren().add(transform);

		fe.setRenderTransform(group);
	}

	/**
	 * Every child is measured through the view first, whatever extent is chosen afterwards.
	 */
	public Size measureLabels(Size availableSize)
	{
		IEnumerator__1<UIElement> en = getChildren().getEnumerator();
		while (en.moveNext())
		{
			UIElement element = en.getCurrent();

			getView().handleMeasureLabel(element);
		}

		// Fall back to 50 when there is no axis or the actual extent is not positive.
		double extent = getAxis() != null && !(actualExtent <= 0) && !Double.isNaN(actualExtent) ? actualExtent : 50;

		// Without series, a user-set extent on the axis takes precedence.
		if (getAxis() != null && (getAxis().getSeries() == null || getAxis().getSeries().getCount() == 0) &&
			getAxis().hasUserExtent())
		{
			extent = getAxis().getUserExtent();
		}

		// The result is always square. An infinite extent, for example a positive infinite
		// actualExtent that passes the check above, becomes 50 on both sides.
		Size desired = new Size(extent, extent);
		if (Double.isInfinite(desired.getWidth()))
		{
			desired.setWidth(50);
		}

		if (Double.isInfinite(desired.getHeight()))
		{
			desired.setHeight(50);
		}

		return desired;

	}

	/**
	 * Default 50.0 matches the initial actualExtent. The callback copies each changed value into
	 * actualExtent, which measureLabels and getDesiredExtent read.
	 */
	public static DependencyProperty extentProperty = DependencyProperty.register("Extent", Double.class, AxisLabelPanelBase.class,
		new PropertyMetadata(50.0,
		new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((AxisLabelPanelBase)sender).actualExtent = (Double)e.getNewValue();
			}
		}));

	public double setExtent(double value)
	{
		setValue(extentProperty, value);
		return value;
	}

	public double getExtent()
	{
		return (Double)getValue(extentProperty);
	}

	public double actualExtent = 50;

	/**
	 * Null settings and AUTO both defer to the viewer's default horizontal title position; AUTO
	 * falls back to BOTTOM when the axis or its viewer is missing, while an explicit position is
	 * returned as is.
	 */
	public AxisTitlePosition getTitlePosition(TitleSettings titleSettings)
	{
		if (titleSettings == null)
		{
			return getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(getAxis());
		}

		if (titleSettings.getPosition() == AxisTitlePosition.AUTO)
		{
			if (getAxis() == null || getAxis().getSeriesViewer() == null)
			{
				return AxisTitlePosition.BOTTOM;
			}
			else
			{
				return getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(getAxis());
			}
		}
		else
		{
			return titleSettings.getPosition();
		}
	}

	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.OUTSIDE_BOTTOM;
	}

	public boolean validLocation(AxisLabelsLocation location)
	{
		return true;
	}

	/**
	 * Holds the children enumerator and current child between moveNext calls of the getLabels
	 * enumerator.
	 */
	class GetLabelsState
	{
		public UIElement ele;
		public IEnumerator__1<UIElement> en;
	}

	// Enumerates the children, skipping the title text block and the ticks.
	public IEnumerable__1<Object> getLabels()
	{
		// Each getEnumerator call gets its own state object, so separate enumerations do not
		// interfere.
		EnumerableImpl__1<Object> enumerable = new EnumerableImpl__1<Object>(new TypeInfo(Object.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<Object> getEnumerator()
			{
				final GetLabelsState closure = new GetLabelsState();
				EnumeratorImpl__1<Object> enumerator = new EnumeratorImpl__1<Object>(new TypeInfo(Object.class))
				{
					private Object current;
					private int state = 0;

					public Object getCurrentObject()
					{
						return current;
					}

					public Object getCurrent()
					{
						return current;
					}

					// A resumable state machine: 1 gets the children enumerator on the first call,
					// 7 advances it, 2 reads the child, 3 skips the title block and the ticks
					// element, and 4 yields with 5 as the resume point. After the children run out
					// the state becomes -2, and every later call returns false.
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
									return false;
								case 0:
									state = 1;
									break;
								case 1:
									closure.en = getChildren().getEnumerator();
									state = 7;
									break;
								case 2:
									closure.ele = closure.en.getCurrent();
									state = 3;
									break;
								case 3:
									if (closure.ele == getAxis().getTitleTextBlock() || closure.ele == getView().getTicks())
									{
										state = 6;
										break;
									}
									state = 4;
									break;
								case 4:
									current = closure.ele;
									state = 5;
									return true;

								case 5:
									state = 6;
									break;
								case 6:
									state = 7;
									break;
								case 7:
									if (closure.en.moveNext())
									{
										state = 2;
										break;
									}
									state = 8;
									break;
								case 8:
									state = -2;
									break;
							}
						}
						while (state > 0);
						return false;
					}
				};
				return enumerator;
			}
		};

		return enumerable;
	}

	public String trimTextBlock(int index, TextBlock textblock, double availableWidth)
	{
		String result = getView().trimTextBlock(textblock, availableWidth);

		return result;
	}

	/**
	 * Keeps the element with the largest desired width; because the comparison is strict, the
	 * first of equally wide elements stays.
	 */
	public void considerForLongestTextBlock(Object textElement)
	{
		if (this.getLongestTextBlock() == null ||
			this.getDesiredWidth(getLongestTextBlock()) < this.getDesiredWidth(textElement))
		{
			this.setLongestTextBlock(textElement);
		}
	}

	/**
	 * Appends to the list that determineLabelBounds cleared, whose final count decides whether
	 * label bounds are built.
	 */
	public void onProcessTextBlock(FrameworkElement textElement)
	{
		getTextBlocks().add(textElement);
	}

	class GetAllTextBlocksState
	{
		public int i;
	}

	/**
	 * Yields the axis text blocks by index. The count is read again at each step, so blocks added
	 * during enumeration are also yielded.
	 */
	public IEnumerable__1<Object> getAllTextBlocks()
	{
		EnumerableImpl__1<Object> enumerable = new EnumerableImpl__1<Object>(new TypeInfo(Object.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<Object> getEnumerator()
			{
				final GetAllTextBlocksState closure = new GetAllTextBlocksState();
				EnumeratorImpl__1<Object> enumerator = new EnumeratorImpl__1<Object>(new TypeInfo(Object.class))
				{
					private Object current;
					private int state = 0;

					public Object getCurrentObject()
					{
						return current;
					}

					public Object getCurrent()
					{
						return current;
					}

					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
									return false;
								case 0:
									state = 1;
									break;
								case 1:
									closure.i = 0;
									state = 5;
									break;
								case 2:
									// State 3 is where the next call resumes, moving on through 4
									// to the next index.
									current = getAxis().getTextBlocks().getItem(closure.i);
									state = 3;
									return true;

								case 3:
									state = 4;
									break;
								case 4:
									closure.i++;
									state = 5;
									break;
								case 5:
									if (closure.i < getAxis().getTextBlocks().getCount())
									{
										state = 2;
										break;
									}
									state = 6;
									break;
								case 6:
									state = -2;
									break;
							}
						}
						while (state > 0);
						return false;
					}
				};
				return enumerator;
			}
		};
		return enumerable;
	}

	/**
	 * The view's context font is ensured before the label bounds are recomputed.
	 */
	public void ensureExtentSet()
	{
		this.getView().ensureContextFont();
		this.updateLabelBounds();
	}

	public void updateLabelBounds()
	{
		setLabelBounds(this.determineLabelBounds());
	}

	public void makeDirty()
	{
	}

	/**
	 * Returns the last extent copied from the property callback, 50 until it changes; the grid
	 * area is not used.
	 */
	public double getDesiredExtent(Rect gridAreaRect)
	{
		return this.actualExtent;
	}

	/**
	 * measure, provideContext, arrange and render pass straight through to the view.
	 */
	public void measure()
	{
		getView().measure();
	}

	public void provideContext(RenderingContext context)
	{
		getView().onContextProvided(context);

	}

	public void arrange()
	{
		getView().arrange();

	}

	public void render()
	{
		getView().render();
	}
}
