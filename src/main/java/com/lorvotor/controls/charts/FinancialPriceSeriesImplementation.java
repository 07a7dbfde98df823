/*
 * Draws a financial price series as candlesticks or OHLC bars, with an optional trend line.
 * prepareFrame turns item data into buckets of five floats, scaled to view coordinates in the
 * order x, open, high, low, close, and prepares trend points in the same frame. renderFrame then
 * draws those buckets in one of two ways. In separate mode, used when category style override
 * arguments exist, each bucket gets its own Path. Otherwise buckets go into shared positive and
 * negative geometry groups. Dependency properties set the trend line and display type, and
 * propertyUpdatedOverride reacts to the names their callbacks raise. Many methods here use the
 * price view cached by onViewCreated without a null check.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class FinancialPriceSeriesImplementation extends FinancialSeriesImplementation
{
	/**
	 * Each DependencyProperty field in this class is registered once in the static block below,
	 * and the get/set pairs further down read and write through them.
	 */
	public static DependencyProperty trendLineTypeProperty;

	public static DependencyProperty trendLineBrushProperty;

	public static DependencyProperty actualTrendLineBrushProperty;

	public static DependencyProperty trendLineThicknessProperty;

	public static DependencyProperty trendLineDashCapProperty;

	public static DependencyProperty trendLineDashArrayProperty;

	public static DependencyProperty trendLinePeriodProperty;

	public static DependencyProperty trendLineZIndexProperty;

	/**
	 * Must be a compile-time constant because propertyUpdatedOverride uses it directly as a case
	 * label in a String switch.
	 */
	public static final String DisplayTypePropertyName = "DisplayType";


	public static DependencyProperty displayTypeProperty;
	
	/**
	 * Lower bound for the half width of a drawn symbol, in the same scaled units as the x axis
	 * group size, so narrow groups still give visible bodies.
	 */
	private static final double MIN_WIDTH = 3;

	/**
	 * Every registration follows the same pattern: a default value plus a callback that casts the
	 * changed object to this class and raises a property-changed notification under the property's
	 * own name, carrying the old and new values.
	 */
	static
	{
		PropertyMetadata trendLineTypeMetadata = new PropertyMetadata(
			TrendLineType.NONE,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialPriceSeriesImplementation.class, trendLineTypeMetadata);

		PropertyMetadata trendLineBrushMetadata = new PropertyMetadata(
			null,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, trendLineBrushMetadata);

		PropertyMetadata actualTrendLineBrushMetadata = new PropertyMetadata(
			null,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, actualTrendLineBrushMetadata);

		// The default thickness is 1.5 passed through DeviceUtils.toPixelUnits, so the stored
		// default depends on the device's unit conversion.
		PropertyMetadata trendLineThicknessMetadata = new PropertyMetadata(
			DeviceUtils.toPixelUnits(1.5),
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, FinancialPriceSeriesImplementation.class, trendLineThicknessMetadata);

		PropertyMetadata trendLineDashCapMetadata = new PropertyMetadata(
			PenLineCap.FLAT,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, FinancialPriceSeriesImplementation.class, trendLineDashCapMetadata);

		// Unlike the other properties, this metadata is built from the callback alone, with no
		// default value argument.
		PropertyMetadata trendLineDashArrayMetadata = new PropertyMetadata(
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialPriceSeriesImplementation.class, trendLineDashArrayMetadata);

		// A period of 7 is the default count passed to the trend line manager in prepareFrame.
		PropertyMetadata trendLinePeriodMetadata = new PropertyMetadata(
			7,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialPriceSeriesImplementation.class, trendLinePeriodMetadata);

		// The default z index is 1001.
		PropertyMetadata trendLineZIndexMetadata = new PropertyMetadata(
			1001,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialPriceSeriesImplementation.class, trendLineZIndexMetadata);

		PropertyMetadata displayTypeMetadata = new PropertyMetadata(
			PriceDisplayType.CANDLESTICK,
				new PropertyChangedCallback() 
            {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                    {
				Caster.dynamicCast(d, FinancialPriceSeriesImplementation.class).raisePropertyChanged("DisplayType", e.getOldValue(), e.getNewValue());
            }

                }
        	
		);
		displayTypeProperty = DependencyProperty.register("DisplayType", PriceDisplayType.class, FinancialPriceSeriesImplementation.class, displayTypeMetadata);
	}

	/**
	 * Creates the previous, transition and current frames that the rendering methods read and
	 * fill; propertyUpdatedOverride later re-renders currentFrame directly.
	 */
	public FinancialPriceSeriesImplementation()
	{
		this.setDefaultStyleKey(FinancialPriceSeriesImplementation.class);
		this.previousFrame = new CategoryFrame(5);
		this.transitionFrame = new CategoryFrame(5);
		this.currentFrame = new CategoryFrame(5);
	}

	/**
	 * Refreshes brushes on the main price view and, when one exists, on the thumbnail view too, so
	 * both stay consistent after a display type change.
	 */
	private void updatePathBrushes()
	{
		getFinancialPriceView().updatePathBrushes();
		if (getThumbnailView() != null)
		{
			((FinancialPriceSeriesView)getThumbnailView()).updatePathBrushes();
		}
	}

	/**
	 * Buckets are stored as float arrays, so double values from columns and axes are narrowed
	 * through this single helper.
	 */
	private float convertToSingle(double value)
	{

		return (float)value;
	}

	/**
	 * Builds one Path per valid bucket, drawn from the view's shape pool, so per-item style
	 * overrides can give each symbol its own appearance. Geometry is rebuilt only when frameDirty
	 * is true; otherwise existing shape data is kept and only fill and style are reapplied.
	 */
	private void renderSeparate(CategoryFrame frame, FinancialSeriesView targetView, boolean frameDirty)
	{
		// Holder for the per-bucket coordinates, reused across loop iterations; low is kept as a
		// separate local instead.
		class SeparateState
		{
			public double left,
					center,
					right,
					open,
					high,
					close;
		}

		PriceDisplayType displayType = getDisplayType();
		final SeparateState state = new SeparateState();
		// Half the axis group size, but never below MIN_WIDTH; for example a group size of 4 gives
		// 2, which is raised to 3, while a group size of 20 gives 10.
		double halfWidth = Math.max(getXAxis().getGroupSize(targetView.getWindowRect(),
			targetView.getViewport()) / 2, MIN_WIDTH);
		FinancialPriceSeriesView targetPriceView = Caster.dynamicCast(targetView, FinancialPriceSeriesView.class);
		// Marks the view as using individual shapes, whereas renderFrame sets this back to false
		// before choosing a mode.
		targetPriceView.setSeparateMode(true);

		List__1<float[]> buckets = frame.buckets;
		boolean isNegative;
		int shapeCount = 0;
		int total;

		total = this.getFastItemsSource().getCount();
		CategoryAxisBaseImplementation xAxis = getXAxis();
		ScalerParams xParams = new ScalerParams(getView().getWindowRect(),
			getView().getViewport(), xAxis.getIsInverted());
		Brush brush = this.getActualBrush();
		Brush negativeBrush = this.getNegativeBrush();
		// With no negative brush set, negative symbols fall back to the series' main brush, so
		// both kinds look the same.
		if (negativeBrush == null)
		{
			negativeBrush = brush;
		}
		// Each bucket holds [x center, open, high, low, close] in scaled coordinates, as built in
		// prepareFrame.
		for (int i = 0; i < buckets.getCount(); i++)
		{
			state.left = buckets.inner[i][0] - halfWidth;
			state.center = buckets.inner[i][0];
			state.right = buckets.inner[i][0] + halfWidth;
			state.open = buckets.inner[i][1];
			state.high = buckets.inner[i][2];
			double low = buckets.inner[i][3];
			state.close = buckets.inner[i][4];
			// A bucket with any NaN price is skipped without consuming a shape, so shapeCount
			// counts only drawn symbols.
			if (Double.isNaN(state.open) || Double.isNaN(state.high) || Double.isNaN(low) || Double.isNaN(state.close))
			{
				continue;
			}
			// Shapes are taken by the running count, not by bucket index, so skipped buckets leave
			// no gaps in the pool.
			Path shape = targetPriceView.getShapes().getItem(shapeCount);
			shapeCount++;

			// Compares scaled coordinates, not raw prices: true when the open's scaled y is
			// smaller than the close's.
			isNegative = state.open < state.close;

			PathGeometry geometry = new PathGeometry();

			if (frameDirty)
			{
				switch (displayType)
				{
					case CANDLESTICK:
					{
						// After the swap, open holds the larger scaled y and close the smaller, so
						// the wick and body figures below are always drawn in the same order.
						if (isNegative)
						{
							double temp = state.open;
							state.open = state.close;
							state.close = temp;
						}

						// Three figures follow: a segment from low up to the body, a closed
						// rectangle between close and open spanning left to right, and a segment
						// from the body to high.
						PathFigure lowerWickFigure = new PathFigure();

						lowerWickFigure.setStartPoint(new Point(state.center, low));
						LineSegment segment = new LineSegment();
						segment.setPoint(new Point(state.center, state.open));
						lowerWickFigure.getSegments().add(segment);

						PathFigure bodyFigure = new PathFigure();
						bodyFigure.setStartPoint(new Point(state.left, state.close));
						segment = new LineSegment();
						segment.setPoint(new Point(state.right, state.close));
						bodyFigure.getSegments().add(segment);

						segment = new LineSegment();
						segment.setPoint(new Point(state.right, state.open));
						bodyFigure.getSegments().add(segment);

						segment = new LineSegment();
						segment.setPoint(new Point(state.left, state.open));
						bodyFigure.getSegments().add(segment);

						segment = new LineSegment();
						segment.setPoint(new Point(state.left, state.close));
						bodyFigure.getSegments().add(segment);

						PathFigure upperWickFigure = new PathFigure();
						upperWickFigure.setStartPoint(new Point(state.center, state.close));
						segment = new LineSegment();
						segment.setPoint(new Point(state.center, state.high));
						upperWickFigure.getSegments().add(segment);

						geometry.getFigures().add(lowerWickFigure);
						geometry.getFigures().add(bodyFigure);
						geometry.getFigures().add(upperWickFigure);
						break;
					}
					case OHLC:
					{
						// OHLC is drawn as an open tick to the left of center, a vertical
						// low-to-high line, and a close tick to the right.
						PathFigure topFigure = new PathFigure();
						topFigure.setStartPoint(new Point(state.left, state.open));
						LineSegment segment = new LineSegment();
						segment.setPoint(new Point(state.center, state.open));
						topFigure.getSegments().add(segment);

						PathFigure middleFigure = new PathFigure();
						middleFigure.setStartPoint(new Point(state.center, low));
						segment = new LineSegment();
						segment.setPoint(new Point(state.center, state.high));
						middleFigure.getSegments().add(segment);

						PathFigure bottomFigure = new PathFigure();
						bottomFigure.setStartPoint(new Point(state.center, state.close));
						segment = new LineSegment();
						segment.setPoint(new Point(state.right, state.close));
						bottomFigure.getSegments().add(segment);

						geometry.getFigures().add(topFigure);
						geometry.getFigures().add(middleFigure);
						geometry.getFigures().add(bottomFigure);
						break;
					}
				}
			}

			// Fill is chosen before the style override runs, so the override starts from the
			// default positive or negative brush.
			if (isNegative)
			{
				this.renderManager.initialRenderFill = negativeBrush;
				this.renderManager.actualRenderFill = negativeBrush;
				this.renderManager.actualNegativeShape = true;
			}
			else
			{
				this.renderManager.initialRenderFill = brush;
				this.renderManager.actualRenderFill = brush;
				this.renderManager.actualNegativeShape = false;
			}

			// Lets any category style override adjust the render manager's settings for bucket i
			// before they are applied to the shape.
			this.performCategoryStyleOverride
				(buckets, i, total, xAxis, xParams, targetView.getIsThumbnailView());
			if (displayType == PriceDisplayType.OHLC)
			{
				renderManager.setCategoryShapeAppearance(shape, true, false, false, false);
			}
			else
			{
				this.renderManager
					.setCategoryShapeAppearance(shape, false, false, false, false);
			}
			// Only dirty frames replace the shape data; the PathGeometry built on clean frames
			// stays empty and is discarded.
			if (frameDirty)
			{
				shape.setData(geometry);
			}
		}

		// Trims the pool to the number of symbols actually drawn, which removes shapes left from
		// an earlier frame that had more buckets.
		targetPriceView.getShapes().setCount(shapeCount);
		targetPriceView.frameRendered();
	}

	/**
	 * Adds line and rectangle geometries for every valid bucket into one of two shared groups on
	 * the view, positive or negative, instead of creating a shape per bucket. Per-item style
	 * overrides are not applied on this path.
	 */
	private void renderCombinedGrouping(CategoryFrame frame, FinancialSeriesView targetView)
	{
		class CombinedGroupingState
		{
			public double left,
					center,
					right,
					open,
					high,
					low,
					close;
		}

		PriceDisplayType displayType = getDisplayType();
		CombinedGroupingState state = new CombinedGroupingState();
		double halfWidth = Math.max(getXAxis().getGroupSize(targetView.getWindowRect(),
			targetView.getViewport()) / 2, MIN_WIDTH);
		FinancialPriceSeriesView targetPriceView = Caster.dynamicCast(targetView, FinancialPriceSeriesView.class);
		GeometryGroup positiveGroup = targetPriceView.getPositiveGroup();
		GeometryGroup negativeGroup = targetPriceView.getNegativeGroup();

		List__1<float[]> buckets = frame.buckets;
		for (int i = 0; i < buckets.getCount(); i++)
		{
			state.left = buckets.inner[i][0] - halfWidth;
			state.center = buckets.inner[i][0];
			state.right = buckets.inner[i][0] + halfWidth;
			state.open = buckets.inner[i][1];
			state.high = buckets.inner[i][2];
			state.low = buckets.inner[i][3];
			state.close = buckets.inner[i][4];

			if (Double.isNaN(state.open)
				|| Double.isNaN(state.high)
				|| Double.isNaN(state.low)
				|| Double.isNaN(state.close))
			{
				continue;
			}

			// Same scaled comparison as in renderSeparate: true when open's scaled y is less than
			// close's, and it decides which group receives the geometry.
			boolean isNegative = state.open < state.close;

			GeometryGroup targetGroup = isNegative ? negativeGroup : positiveGroup;

			switch (displayType)
			{
				case OHLC:
				{
					LineGeometry openGeometry = new LineGeometry();
					openGeometry.setStartPoint(new Point(state.left, state.open));
					openGeometry.setEndPoint(new Point(state.center, state.open));
					targetGroup.getChildren().add(openGeometry);

					LineGeometry highToLowGeometry = new LineGeometry();
					highToLowGeometry.setStartPoint(new Point(state.center, state.low));
					highToLowGeometry.setEndPoint(new Point(state.center, state.high));
					targetGroup.getChildren().add(highToLowGeometry);

					LineGeometry closeGeometry = new LineGeometry();
					closeGeometry.setStartPoint(new Point(state.center, state.close));
					closeGeometry.setEndPoint(new Point(state.right, state.close));
					targetGroup.getChildren().add(closeGeometry);

					break;
				}
				case CANDLESTICK:
				{
					// The swap keeps the rectangle height non-negative. For example, open 40 and
					// close 70 become open 70 and close 40, giving a rect at y 40 with height 30;
					// unswapped values of open 70 and close 40 give the same rect.
					if (isNegative)
					{
						double temp = state.open;
						state.open = state.close;
						state.close = temp;
					}

					// Despite its name, this line runs from low to the body edge at open; the line
					// after the rectangle runs from close to high.
					LineGeometry highToOpenGeometry = new LineGeometry();
					highToOpenGeometry.setStartPoint(new Point(state.center, state.low));
					highToOpenGeometry.setEndPoint(new Point(state.center, state.open));
					targetGroup.getChildren().add(highToOpenGeometry);

					RectangleGeometry rectangleGeometry = new RectangleGeometry();

					rectangleGeometry.setRect(new Rect(state.left, state.close, state.right
						- state.left, state.open - state.close));
					targetGroup.getChildren().add(rectangleGeometry);

					LineGeometry closeToLowGeometry = new LineGeometry();
					closeToLowGeometry.setStartPoint(new Point(state.center, state.close));
					closeToLowGeometry.setEndPoint(new Point(state.center, state.high));
					targetGroup.getChildren().add(closeToLowGeometry);
					break;
				}
			}

		}
	}

	protected SeriesView createView()
	{
		return new FinancialPriceSeriesView(this);
	}

	/**
	 * Caches the created view as the price view, which later calls such as dataUpdatedOverride and
	 * propertyUpdatedOverride use without a null check.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setFinancialPriceView((FinancialPriceSeriesView) view);
	}
	
	/**
	 * Set only by onViewCreated or the public setter, and read by most methods in this class.
	 */
	private FinancialPriceSeriesView _financialPriceView;
	/**
	 * An internally cached price view.
	*/
	public FinancialPriceSeriesView setFinancialPriceView(FinancialPriceSeriesView value)
	{
		_financialPriceView = value;
		return value;
	}
	public FinancialPriceSeriesView getFinancialPriceView()
	{
		return _financialPriceView;
	}

	/**
	 * Type of the trendline
	 */
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLineTypeProperty, value);
		return value;
	}

	/**
	 * Type of the trendline
	 */
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)this.getValue(FinancialPriceSeriesImplementation.trendLineTypeProperty);
	}

	/**
	 * The brush to use to render the trendline.
	 */
	public Brush setTrendLineBrush(Brush value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLineBrushProperty, value);
		return value;
	}

	/**
	 * The brush to use to render the trendline.
	 */
	public Brush getTrendLineBrush()
	{
		return (Brush)this.getValue(FinancialPriceSeriesImplementation.trendLineBrushProperty);
	}

	/**
	 * The actual brush to use to render the trendline
	 */
	public Brush setActualTrendLineBrush(Brush value)
	{
		this.setValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty, value);
		return value;
	}

	/**
	 * The actual brush to use to render the trendline
	 */
	public Brush getActualTrendLineBrush()
	{
		return (Brush)this.getValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty);
	}

	/**
	 * The thickness of the line for rendering the trendline
	 */
	public double setTrendLineThickness(double value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty, value);
		return value;
	}

	/**
	 * The thickness of the line for rendering the trendline
	 */
	public double getTrendLineThickness()
	{
		return (double)this.getValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty);
	}

	/**
	 * Gets or sets the StrokeLineCap of the trendline.
	 */
	public com.lorvotor.system.uicore.media.PenLineCap setTrendLineDashCap(com.lorvotor.system.uicore.media.PenLineCap  value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty, value);
		return value;
	}

	/**
	 * Gets or sets the StrokeLineCap of the trendline.
	 */
	public com.lorvotor.system.uicore.media.PenLineCap  getTrendLineDashCap()
	{
		return (com.lorvotor.system.uicore.media.PenLineCap )this.getValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty);
	}

	/**
	 * Gets or sets the DashedArray of the trendline.
	 */
	public com.lorvotor.system.uicore.media.DoubleCollection setTrendLineDashArray(com.lorvotor.system.uicore.media.DoubleCollection  value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty, value);
		return value;
	}

	/**
	 * Gets or sets the DashedArray of the trendline.
	 */
	public com.lorvotor.system.uicore.media.DoubleCollection  getTrendLineDashArray()
	{
		return (com.lorvotor.system.uicore.media.DoubleCollection )this.getValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty);
	}

	/**
	 * The number of items to use when calculating the trendlines.
	 */
	public int setTrendLinePeriod(int value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty, value);
		return value;
	}

	/**
	 * The number of items to use when calculating the trendlines.
	 */
	public int getTrendLinePeriod()
	{
		return (int)this.getValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty);
	}

	/**
	 * The Z index of the trend line
	 */
	public int setTrendLineZIndex(int value)
	{
		this.setValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty, value);
		return value;
	}

	/**
	 * The Z index of the trend line
	 */
	public int getTrendLineZIndex()
	{
		return (int)this.getValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty);
	}

	/**
	 * Order matters: a sorting x axis is notified first, then buckets are recalculated at the
	 * current resolution. After that the trend manager gets the change, the y axis range is
	 * refreshed, and finally the series renders with true passed to renderSeries.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propName)
	{
		if (this.getXAxis() != null)
		{
			ISortingAxis sortingAxis = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
			if (sortingAxis != null)
			{
				sortingAxis.notifyDataChanged();
			}
		}

		// Uses the main price view's bucket calculator, not a thumbnail's.
		this.getFinancialPriceView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.getFinancialPriceView().getTrendLineManager().dataUpdated(action, position, count, propName);
		if (this.getYAxis() != null)
		{
			this.getYAxis().updateRange();
		}
		this.renderSeries(true);
	}

	/**
	 * Gets or sets the type of symbol to display for the financial series
	 */
	public PriceDisplayType setDisplayType(PriceDisplayType value)
	{
		this.setValue(FinancialPriceSeriesImplementation.displayTypeProperty, value);
		return value;
	}

	/**
	 * Gets or sets the type of symbol to display for the financial series
	 */
	public PriceDisplayType getDisplayType()
	{
		return (PriceDisplayType)this.getValue(FinancialPriceSeriesImplementation.displayTypeProperty);
	}

	/**
	 * Handles changes to the properties registered above as well as inherited ones. A new x axis
	 * may need a different trend line manager, so the manager is chosen before the base class and
	 * the manager see the change.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if ("XAxis".equals(propertyName))
		{
			this.getFinancialPriceView().selectTrendlineManager();
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// The trend manager returns true when the change affects it, and that triggers a render
		// and a thumbnail appearance update.
		if (this.getFinancialPriceView().getTrendLineManager() != null && this.getFinancialPriceView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			notifyThumbnailAppearanceChanged();
		}

		// Switching on a null String throws NullPointerException, so a null property name stops
		// here.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case DisplayTypePropertyName:
			{
				// Without a root canvas nothing is redrawn, though the thumbnail is still
				// notified. Bumping the frame version comes first because renderFrame rebuilds
				// separate-mode geometry only when checkFrameDirty reports the frame changed.
				if (this.getRootCanvas() != null)
				{
					this.updatePathBrushes();
					this.currentFrame.incrementFrameVersion();
					this.renderFrame(this.currentFrame, this.getFinancialPriceView());
				}

				notifyThumbnailAppearanceChanged();
				break;
			}
			// Trend brush changes go through updateIndexedProperties, which skips the brush update
			// while the series index is negative.
			case "TrendLineBrush":
			{
				updateIndexedProperties();
				break;
			}

			case "TrendLineType":
			{
				notifyThumbnailAppearanceChanged();
				break;
			}
		}

	}

	/**
	 * Gives a range only for this series' own y axis: the low column's minimum to the high
	 * column's maximum. It returns null for any other axis, a missing column, or a NaN extreme.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		if (axis != null && axis == this.getYAxis() && getLowColumn() != null && !Double.isNaN(getLowColumn().getMinimum()) && getHighColumn() != null && !Double.isNaN(getHighColumn().getMaximum()))
		{
			return new AxisRange(getLowColumn().getMinimum(), getHighColumn().getMaximum());
		}

		return null;
	}

	/**
	 * Moves the window so the given item is in view, and returns whether the item was found in the
	 * items source at all. It returns true even when the view rects are null and no window change
	 * is sent.
	 */
	public boolean scrollIntoView(Object anItem)
	{
		int itemIndex = -1;
		if (this.getFastItemsSource() != null)
		{
			itemIndex = this.getFastItemsSource().indexOf(anItem);
		}

		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		// Scaling against a unit rect for both window and viewport yields positions in the same 0
		// to 1 space as windowRect.
		Rect unitRect = new Rect(0, 0, 1.0, 1.0);
		if (itemIndex >= 0 && windowRect != null && viewport != null)
		{
			if (this.getXAxis() != null)
			{
				ScalerParams xParams = new ScalerParams(unitRect, unitRect, this.getXAxis().getIsInverted());

				double scaledItemX = this.getXAxis().getScaledValue(itemIndex, xParams);

				// An item near or past an edge is nudged by 40% of the width before centering. For
				// example, with window left 0.2 and width 0.3, right 0.5, an item at 0.9 exceeds
				// 0.47, becomes 0.78, and the window x becomes 0.63. The window now spans 0.63 to
				// 0.93 and contains 0.9.
				if (scaledItemX < windowRect._left + windowRect._width * 0.1)
				{
					scaledItemX += windowRect._width * 0.4;
				}

				if (scaledItemX > windowRect._right - windowRect._width * 0.1)
				{
					scaledItemX -= windowRect._width * 0.4;
				}

				// Centers the window horizontally on the possibly nudged position.
				windowRect.setX(scaledItemX - windowRect._width * 0.5);
			}

			// The index checks guard against columns shorter than the items source.
			if (this.getYAxis() != null && this.getLowColumn() != null && this.getHighColumn() != null && itemIndex < this.getLowColumn().getCount() && itemIndex < this.getHighColumn().getCount())
			{
				ScalerParams yParams = new ScalerParams(unitRect, unitRect, this.getYAxis().getIsInverted());

				double lowScaled = this.getYAxis().getScaledValue(getLowColumn().getItem(itemIndex), yParams);

				double highScaled = this.getYAxis().getScaledValue(getHighColumn().getItem(itemIndex), yParams);

				if (!Double.isNaN(lowScaled) && !Double.isNaN(highScaled))
				{
					double range = Math.abs(lowScaled - highScaled);
					// When the item's low-to-high span is taller than the window, the window grows
					// to exactly that span and starts at the smaller scaled value. Otherwise the
					// low value is nudged and centered as on the x axis.
					if (windowRect._height < range)
					{
						windowRect.setHeight(range);
						windowRect.setY(Math.min(lowScaled, highScaled));
					}
					else
					{
						if (lowScaled < windowRect._top + windowRect._height * 0.1)
						{
							lowScaled += windowRect._height * 0.4;
						}

						if (lowScaled > windowRect._bottom - windowRect._height * 0.1)
						{
							lowScaled -= windowRect._height * 0.4;
						}
						windowRect.setY(lowScaled - windowRect._height * 0.5);
					}

				}
			}

			// The modified window is sent through the sync link instead of being applied to the
			// view here.
			this.getSyncLink().windowNotify(getSeriesViewer(), windowRect);
		}

		return itemIndex >= 0;
	}

	/**
	 * Hides the series whenever any of the open, close, high or low columns is missing, whatever
	 * the base class decided.
	 */
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView targetView)
	{
		boolean isVisible = super.validateSeries(viewportRect, windowRect, targetView);
		if ((this.getOpenColumn() == null) || (this.getCloseColumn() == null) || (this.getHighColumn() == null) || (this.getLowColumn() == null))
		{
			isVisible = false;
		}
		return isVisible;
	}

	/**
	 * Fills frame.buckets with scaled [x, open, high, low, close] float arrays for the visible
	 * bucket range, and frame.trend with trend points when a trend line type is set. A frame
	 * cleared but not refilled renders nothing.
	 */
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView targetView)
	{
		class PrepareFrameState
		{
			public Rect viewportRect;
			public ScalerParams xParams;
			public ScalerParams yParams;
			public double offset;
			public FinancialSeriesView view;
		}

		final PrepareFrameState state = new PrepareFrameState();
		state.view = targetView;
		super.prepareFrame(frame, state.view);
		Rect windowRect = state.view.getWindowRect();
		state.viewportRect = state.view.getViewport();
		AxisImplementation xAxis = getXAxis();
		NumericYAxisImplementation yAxis = getYAxis();
		state.xParams = new ScalerParams(windowRect, state.viewportRect, xAxis.getIsInverted());
		state.yParams = new ScalerParams(windowRect, state.viewportRect, yAxis.getIsInverted());
		// All three frame lists are cleared first, so an early return below leaves an empty frame
		// instead of stale data.
		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		state.offset = 0;
		ISortingAxis sortedXAxis = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);

		// If a sorting axis's sorted indices do not yet cover every item, indexing through them
		// would not match the columns, so the frame stays empty.
		if (sortedXAxis != null && sortedXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
		{
			return;
		}

		state.offset = this.getOffset(windowRect, state.viewportRect);

		FinancialPriceSeriesView financialPriceView = Caster.dynamicCast(state.view, FinancialPriceSeriesView.class);

		if (this.getTrendLineType() != TrendLineType.NONE)
		{
			// Copies the typical column into an array sized to the item count and hands it to the
			// trend manager. The two callbacks let the manager scale x and y values with this
			// frame's scaler params.
			double[] prices = new double[this.getFastItemsSource().getCount()];
			int index = 0;
			IEnumerator__1 enumerator = getTypicalColumn().getEnumerator();
			while (enumerator.moveNext())
			{
				prices[index] = (Double)enumerator.getCurrent();
				index++;
			}
			TrendResolutionParams tParams = new TrendResolutionParams();
			tParams.setBucketSize(state.view.getBucketCalculator().getBucketSize());
			tParams.setFirstBucket(state.view.getBucketCalculator().getFirstBucket());
			tParams.setLastBucket(state.view.getBucketCalculator().getLastBucket());
			tParams.setOffset(state.offset);
			tParams.setResolution(this.getResolution());
			tParams.setViewport(state.viewportRect);

			this.getFinancialPriceView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(), ArrayCaster.toIListDouble(prices), this.getTrendLinePeriod(), 
				new Func__2<Double, Double>()
			{
				public Double invoke(Double i)
				{
					return getXAxis().getScaledValue(i, state.xParams);
				}
			}, new Func__2<Double, Double>()
			{
				public Double invoke(Double i)
				{
					return getYAxis().getScaledValue(i, state.yParams);
				}
			}
			, tParams);

		}

		// maxGap is the axis-value distance between scaled positions 1 and 2, the threshold used
		// below to merge nearby items on a sorting axis.
		final double xMarkerStart = getXAxis().getUnscaledValue(2, state.xParams);
		final double xMarkerEnd = getXAxis().getUnscaledValue(1, state.xParams);
		float maxGap = this.convertToSingle(xMarkerStart - xMarkerEnd);

		float open, close, high, low;

		for (int i = state.view.getBucketCalculator().getFirstBucket(); i <= state.view.getBucketCalculator().getLastBucket(); i++)
		{
			float[] end;
			// On a sorting axis, items are taken in sorted order, and neighbours whose x values
			// lie within maxGap of the first item are merged into one bucket. The bucket keeps the
			// first item's open and the last merged item's close, with high as the maximum and low
			// as the minimum.
			if (sortedXAxis != null)
			{
				int startIndex = sortedXAxis.getSortedIndices().inner[i];
				double startValue = sortedXAxis.getUnscaledValueAt(startIndex);
				open = this.convertToSingle((double)this.getOpenColumn().getItem(startIndex));
				high = this.convertToSingle((double)this.getHighColumn().getItem(startIndex));
				low = this.convertToSingle((double)this.getLowColumn().getItem(startIndex));
				close = this.convertToSingle((double)this.getCloseColumn().getItem(startIndex));
				// This inner loop advances the outer loop's i as well, so merged items are not
				// visited again. It stops at the last bucket or at the first item farther than
				// maxGap from the start value.
				for (; i < state.view.getBucketCalculator().getLastBucket(); i++)
				{
					int endIndex = sortedXAxis.getSortedIndices().inner[i + 1];
					double endValue = sortedXAxis.getUnscaledValueAt(endIndex);
					if (endValue - startValue > maxGap)
					{
						break;
					}
					high = Math.max(high, this.convertToSingle((double)this.getHighColumn().getItem(endIndex)));
					low = Math.min(low, this.convertToSingle((double)this.getLowColumn().getItem(endIndex)));
					close = this.convertToSingle((double)this.getCloseColumn().getItem(endIndex));
				}
				// A NaN start x stays NaN and drops the bucket at the isNaN check below.
				double scaledMiddle = Double.NaN;
				if (!Double.isNaN(startValue))
				{
					scaledMiddle = xAxis.getScaledValue(startValue, state.xParams);
				}
				end = new float[]
				{
					this.convertToSingle(scaledMiddle), open, high, low, close
				};
			}
			else
			{
				// Without a sorting axis the bucket comes from the bucket calculator, with x still
				// unscaled.
				end = state.view.getBucketCalculator().getBucketizerBucket(i);
			}

			if (!Float.isNaN(end[0]))
			{

				// Sorted buckets already hold a scaled x, so only the offset is added; bucketizer
				// buckets are scaled first and then offset.
				if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
				{
					end[0] = (float)(end[0] + state.offset);
				}
				else
				{
					end[0] = (float)(xAxis.getScaledValue(end[0], state.xParams) + state.offset);
				}
				// The four prices are converted in place from axis values to scaled y coordinates.
				end[1] = (float)yAxis.getScaledValue(end[1], state.yParams);
				end[2] = (float)yAxis.getScaledValue(end[2], state.yParams);
				end[3] = (float)yAxis.getScaledValue(end[3], state.yParams);
				end[4] = (float)yAxis.getScaledValue(end[4], state.yParams);

				frame.buckets.add(end);
			}

		}

	}

	/**
	 * Price symbols and trend points are always cleared, but pooled shapes are dropped only on a
	 * full clear.
	 */
	public void clearRendering(boolean clearFully, SeriesView targetView)
	{
		super.clearRendering(clearFully, targetView);
		FinancialPriceSeriesView targetPriceView = Caster.dynamicCast(targetView, FinancialPriceSeriesView.class);

		targetPriceView.clearPriceSymbols();
		if (clearFully)
		{
			targetPriceView.getShapes().setCount(0);
		}

		if (targetPriceView.getTrendLineManager() != null)
		{
			targetPriceView.getTrendLineManager().clearPoints();
		}
	}

	/**
	 * Always true: this series renders individual elements.
	 */
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	/**
	 * Returns early without an x or y axis. Otherwise it checks frame dirtiness once, sets up the
	 * category render settings, redraws the trend line from frame.trend, and then chooses separate
	 * or combined rendering.
	 */
	public void renderFrame(CategoryFrame frame, FinancialSeriesView targetView)
	{
		super.renderFrame(frame, targetView);

		if (this.getXAxis() == null || this.getYAxis() == null)
		{
			return;
		}

		// The dirty check also records the new frame version, so later calls with the same frame
		// report clean until the version changes again.
		boolean frameDirty = false;
		if (targetView.checkFrameDirty(frame))
		{
			frameDirty = true;
			targetView.updateFrameVersion(frame);
		}

		this.renderManager.initCategoryRenderSettings
			(this, this.shouldOverrideCategoryStyle(), this.getXAxis(),
			new GetCategoryItemsHandler()
		{
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
			{
				return getCategoryItems(orderedStartIndex, orderedEndIndex);
			}
		}, this.getBucketSize(targetView), this.getFirstBucket(targetView));

		// Separate mode is used only when the render manager produced category override arguments,
		// meaning individual items may need their own styling.
		boolean separateMode = this.renderManager.getCategoryOverrideArgs() != null;

		FinancialPriceSeriesView fpView = Caster.dynamicCast(targetView, FinancialPriceSeriesView.class);

		// Grouped geometry is cleared and separate mode reset on every render, whichever path
		// follows.
		fpView.clearGroupedPriceSymbols();
		fpView.setSeparateMode(false);

		if (fpView.getTrendLineManager() != null)
		{
			fpView.getTrendLineManager().clearPoints();
		}

		// Trend points were computed in prepareFrame; this only draws them when a trend line type
		// is chosen.
		if (this.getTrendLineType() != TrendLineType.NONE)
		{
			// rasterize chosen trendline type
			fpView.getTrendLineManager().rasterizeTrendLine(frame.trend);
		}

		// Combined mode first empties the shape pool so no separate-mode shapes remain visible
		// alongside the grouped geometry.
		if (separateMode)
		{
			this.renderSeparate(frame, targetView, frameDirty);
		}
		else
		{
			//clear before splitting
			fpView.getShapes().setCount(0);
			this.renderCombinedGrouping(frame, targetView);
		}
	}

	/**
	 * Hits on the trend polyline resolve to no data item; all other senders go to the base lookup.
	 */
	public Object item(Object sender, Point point)
	{
		if (sender == this.getFinancialPriceView().getTrendLineManager().getTrendPolyline())
		{
			return null;
		}
		return super.item(sender, point);
	}

	/**
	 * A negative series index stops here after the base update, so the trend brush is refreshed
	 * only for indexed series.
	 */
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		if (this.getIndex() < 0)
		{
			return;
		}
		this.getFinancialPriceView().updateTrendlineBrush();
	}

	/**
	 * Adds the trend polyline, tagged "Trend", to the exported shapes after the base data, whether
	 * or not a trend line type is set.
	 */
	protected void exportVisualDataOverride(SeriesVisualData result)
	{
		super.exportVisualDataOverride(result);

		PolyLineVisualData trendLineElem = new PolyLineVisualData("trendLine", this.getFinancialPriceView().getTrendLineManager().getTrendPolyline());

		trendLineElem.getTags().add("Trend");
		result.getShapes().add(trendLineElem);
	}
}
