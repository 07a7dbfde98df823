/*
 * Draws crosshair lines on a chart at the layer's category position. prepareFrame fills three
 * parallel frame lists (brushes, heights, widths) through prepareSeries, for either the target
 * series or every valid series. renderFrame reads those lists by a shared index and turns each
 * entry into a pooled Path holding a vertical line, a horizontal line, or both, across the
 * viewport. The view created in createView supplies the line pool and brush lightening. Changes to
 * visibility, target series or interpolation call renderSeries(true) through
 * propertyUpdatedOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class CrosshairLayerImplementation extends AnnotationLayerImplementation
{
	/**
	 * Three distinct frames are handed to the base class as previous, current and transition
	 * frames. All must be CrosshairLayerFrame, because prepareFrame and renderFrame cast to that
	 * type.
	 */
	public CrosshairLayerImplementation()
	{
		CrosshairLayerFrame f1 = new CrosshairLayerFrame();
		CrosshairLayerFrame f2 = new CrosshairLayerFrame();
		CrosshairLayerFrame f3 = new CrosshairLayerFrame();

		this.getTransitionDuration();

		this.setPreviousFrame(f1);
		this.setCurrentFrame(f2);
		this.setTransitionFrame(f3);

		// So that the style is applied.
		this.setDefaultStyleKey(CrosshairLayerImplementation.class);
	}

	/**
	 * Appends at most one crosshair entry for a series to the frame. A series whose category
	 * position is out of range adds nothing, so the lists can hold fewer entries than there are
	 * series.
	 */
	private void prepareSeries(SeriesImplementation series, 
			CrosshairLayerFrame f, boolean useInterpolation, 
			boolean skipUnknownValues)
	{
		boolean isInRange;
		Tuple__2 categoryPosition;
		// Item1 of the tuple is the in-range flag and Item2 is the category point, which the next
		// step resolves to the series value position.
		isInRange = (Boolean)(categoryPosition = this.getCategoryPosition(series)).getItem1();

		if (!isInRange)
		{
			return;
		}

		// The X of this point later becomes the vertical line's x, and its Y becomes the
		// horizontal line's y.
		Point crossSeries = series.getSeriesValuePosition((Point)categoryPosition.getItem2(), 
				useInterpolation, skipUnknownValues);

		// Brush precedence is the actual brush, then Brush, then the series' own brush lightened
		// by the view. When all three are null, a null brush is still appended.
		Brush lineBrush = this.getActualBrush();

		if (lineBrush == null)
		{
			lineBrush = this.getBrush();
		}

		if (lineBrush == null)
		{
			lineBrush = series.getActualBrush();

			if (lineBrush != null)
			{
				lineBrush = this.getCrosshairView().getLightenedBrush(lineBrush);
			}
		}

		// All three lists grow together so that index i refers to one series in each. renderFrame
		// depends on this, because it takes its count from the heights list alone.
		f.getLineBrushes().add(lineBrush);
		f.getLineHeights().add(crossSeries.getY());
		f.getLineWidths().add(crossSeries.getX());
	}

    @Override
    protected SeriesView createView()
    {
        // onViewCreated casts this view to CrosshairLayerView and stores it, so the type created
        // here must stay CrosshairLayerView.
        return new CrosshairLayerView(this);
    }

    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        this.setCrosshairView((CrosshairLayerView)view);
    }

    //#region View
    /* _crosshairView */
    private CrosshairLayerView _crosshairView;

    protected CrosshairLayerView setCrosshairView(CrosshairLayerView value)
    {
        return _crosshairView = value;
    }

    protected CrosshairLayerView getCrosshairView()
    {
        return _crosshairView;
    }

	//#region TargetSeries
	public static final String TargetSeriesPropertyName = "TargetSeries";

	/**
	 * The default is null. The callback forwards old and new values under
	 * TargetSeriesPropertyName, one of the names propertyUpdatedOverride answers with a full
	 * re-render.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register(TargetSeriesPropertyName, SeriesImplementation.class
				, CrosshairLayerImplementation.class
				, new PropertyMetadata(null, new PropertyChangedCallback() 
				{ 
					public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) 
					{ 
						((CrosshairLayerImplementation)source).raisePropertyChanged(
								TargetSeriesPropertyName, 
								args.getOldValue(), 
								args.getNewValue()
						); 
					} 
				})
	);

	/**
	Defines the target series for the crosshair layer. Setting it allows to track a single series.
	@property targetSeriesProperty
	*/
	public SeriesImplementation setTargetSeries(SeriesImplementation value)
	{
		this.setValue(CrosshairLayerImplementation.targetSeriesProperty, value);
		return value;
	}

	/**
	Defines the target series for the crosshair layer. Setting it allows to track a single series.
	@property targetSeriesProperty
	*/
	public SeriesImplementation getTargetSeries()
	{
		return (SeriesImplementation)this.getValue(CrosshairLayerImplementation.targetSeriesProperty);
	}
	//#endregion

	//#region UseInterpolation
	public static final String UseInterpolationPropertyName = "UseInterpolation";

	/**
	 * The default is true, and prepareFrame passes the value to getSeriesValuePosition as
	 * useInterpolation.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(
				UseInterpolationPropertyName, Boolean.class, CrosshairLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() 
						{ 
								public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) 
								{ 
									((CrosshairLayerImplementation)source).raisePropertyChanged(
								UseInterpolationPropertyName, 
								args.getOldValue(), 
								args.getNewValue()
						); 
					} 
				})
	);

	/**
	Defines if interpolation should be used to determine series position above or below a category axis item.
	@property useInterpolationProperty
	*/
	public boolean setUseInterpolation(boolean value)
	{
		this.setValue(CrosshairLayerImplementation.useInterpolationProperty, value);
		return value;
	}

	/**
	Defines if interpolation should be used to determine series position above or below a category axis item.
	@property useInterpolationProperty
	*/
	public boolean getUseInterpolation()
	{
		return (Boolean)this.getValue(CrosshairLayerImplementation.useInterpolationProperty);
	}
	//#endregion

	//#region VerticalLineVisibility
	public static final String VerticalLineVisibilityPropertyName = "VerticalLineVisibility";

	/**
	 * The default is VISIBLE. renderFrame compares only against VISIBLE, so any other value leaves
	 * out the vertical line.
	 */
	public static DependencyProperty verticalLineVisibilityProperty = DependencyProperty.register(
				VerticalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() 
						{ 
								public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) 
								{ 
									((CrosshairLayerImplementation)source).raisePropertyChanged(
								VerticalLineVisibilityPropertyName, 
								args.getOldValue(), 
								args.getNewValue()
						); 
					} 
				})
	);

	/**
	Defines the visibility of the vertical line.
	@property verticalLineVisibilityProperty
	*/
	public Visibility setVerticalLineVisibility(Visibility value)
	{
		this.setValue(CrosshairLayerImplementation.verticalLineVisibilityProperty, value);
		return value;
	}

	/**
	Defines the visibility of the vertical line.
	@property verticalLineVisibilityProperty
	*/
	public Visibility getVerticalLineVisibility()
	{
		return (Visibility)this.getValue(CrosshairLayerImplementation.verticalLineVisibilityProperty);
	}
	//#endregion

	//#region HorizontalLineVisibility
	public static final String HorizontalLineVisibilityPropertyName = "HorizontalLineVisibility";

	/**
	 * The default is VISIBLE. Any other value leaves out the horizontal segment in renderFrame.
	 */
	public static DependencyProperty horizontalLineVisibilityProperty = DependencyProperty.register(
				HorizontalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() 
						{ 
								public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) 
								{ 
									((CrosshairLayerImplementation)source).raisePropertyChanged(
								HorizontalLineVisibilityPropertyName, 
								args.getOldValue(), 
								args.getNewValue()
						); 
					} 
				})
	);

	/**
	Defines the visibility of the horizontal line.
	@property horizontalLineVisibilityProperty
	*/
	public Visibility setHorizontalLineVisibility(Visibility value)
	{
		this.setValue(CrosshairLayerImplementation.horizontalLineVisibilityProperty, value);
		return value;
	}

	/**
	Defines the visibility of the horizontal line.
	@property horizontalLineVisibilityProperty
	*/
	public Visibility getHorizontalLineVisibility()
	{
		return (Visibility)this.getValue(CrosshairLayerImplementation.horizontalLineVisibilityProperty);
	}
	//#endregion

	//#region SkipUnknownValues
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";

	/**
	 * The default is true. This name is not one of the cases propertyUpdatedOverride answers with
	 * renderSeries(true).
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(
				SkipUnknownValuesPropertyName, Boolean.class, CrosshairLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() 
						{ 
								public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) 
								{ 
									((CrosshairLayerImplementation)source).raisePropertyChanged(
								SkipUnknownValuesPropertyName, 
								args.getOldValue(), 
								args.getNewValue()
						); 
					} 
				})
	);

	/**
	Defines if interpolation should consider the unknown values.
	@property skipUnknownValuesProperty
	*/
	public boolean setSkipUnknownValues(boolean value)
	{
		this.setValue(CrosshairLayerImplementation.skipUnknownValuesProperty, value);
		return value;
	}

	/**
	Defines if interpolation should consider the unknown values.
	@property skipUnknownValuesProperty
	*/
	public boolean getSkipUnknownValues()
	{
		return (Boolean)this.getValue(CrosshairLayerImplementation.skipUnknownValuesProperty);
	}
	//#endregion

	@Override
	protected void onDependentSeriesRender(SeriesImplementation other, 
			boolean rttChanged)
	{
		// A render of another series is followed only when no target is set or that series is the
		// target, and only while the content info is not dirty.
		if ((this.getTargetSeries() == null || this.getTargetSeries() == other) && (!this.getContentInfo().getIsDirty()))
		{
			this.renderSeries(rttChanged);
		}
	}

	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		// The base frame is prepared first. The crosshair lists are then rebuilt from scratch,
		// because frame objects are reused and old entries would otherwise pile up.
		super.prepareFrame(frame, view);
		CrosshairLayerFrame f = (CrosshairLayerFrame)frame;

		// Both flags are read once here and shared by every prepareSeries call in this frame.
		boolean useInterpolation = this.getUseInterpolation();
		boolean skipUnknownValues = this.getSkipUnknownValues();

		f.getLineHeights().clear();
		f.getLineWidths().clear();
		f.getLineBrushes().clear();

		// The fallback covers a null target and a target that fails the category-range check. In
		// that case every valid series in the viewer gets its own crosshair.
		if (!this.isSeriesValid(this.getTargetSeries()))
		{
			// No usable target series: add a crosshair for every valid series.
			IEnumerator__1 enumerator = this.getSeriesViewer().getSeries().getEnumerator();
			while (enumerator.moveNext())
			{
				SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
				if (this.isSeriesValid(series))
				{
					this.prepareSeries(series, f, useInterpolation, skipUnknownValues);
				}
			}
		}
		else
		{
			this.prepareSeries(this.getTargetSeries(), f, useInterpolation, skipUnknownValues);
		}
	}
	
	@Override
    protected boolean isSeriesValid(SeriesImplementation si)
    {
        // Adds one rule to the base checks: the layer's category position must be in range for the
        // series.
        if (!super.isSeriesValid(si))
        {
            return false;
        }

      	boolean isInRange;
		isInRange = this.getCategoryPosition(si).getItem1();

		if (!isInRange)
		{
			return false;
		}

		return true;
    }
	
	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		// Each frame entry takes one Path from the pool in order. index counts the paths used, and
		// setCount(index) at the end tells the pool how many this frame needs.
		super.renderFrame(frame, view);

		Pool__1<Path> linePool = this.getCrosshairView().getLinePool();
		CrosshairLayerFrame f = (CrosshairLayerFrame)frame;
		int count = f.getLineHeights().getCount();
		int index = 0;

		double viewportLeft = view.getViewport()._left;
		double viewportRight = view.getViewport()._right;
		double viewportTop = view.getViewport()._top;
		double viewportBottom = view.getViewport()._bottom;

		boolean isVerticalVisible = this.getVerticalLineVisibility() == Visibility.VISIBLE;
		boolean isHorizontalVisible = this.getHorizontalLineVisibility() == Visibility.VISIBLE;

		for (int i = 0; i < count; i++)
		{
			Path line = linePool.getItem(index++);
			// The same brush serves as stroke and fill. Thickness, dash array and dash cap come
			// from the layer and are the same for every line.
			line.setStroke(f.getLineBrushes().inner[i]);
			line.setStrokeThickness(this.getThickness());
			line.setFill(f.getLineBrushes().inner[i]);
			line.setStrokeDashArray(this.getDashArray());
			line.setStrokeDashCap(this.getDashCap().getValue());

			// Coordinates are floored to whole units. For example, a height of 120.7 and a width
			// of 45.2 give a horizontal line at y 120 and a vertical line at x 45.
			double lineHeight = Math.floor(f.getLineHeights().inner[i]);
			double lineWidth = Math.floor(f.getLineWidths().inner[i]);

			// A fresh geometry is built on every render. If both visibilities are off, the path
			// gets an empty geometry but still uses a pool slot.
			PathGeometry data = new PathGeometry();

			if (isVerticalVisible)
			{
				PathFigure line1Fig = new PathFigure();
				line1Fig.setStartPoint(new Point(lineWidth, viewportTop));

				LineSegment line1Seg;
				line1Seg = new LineSegment();
				line1Seg.setPoint(new Point(lineWidth, viewportBottom));

				line1Fig.getSegments().add(line1Seg);
				data.getFigures().add(line1Fig);
			}

			if (isHorizontalVisible)
			{
				PathFigure line2Fig = new PathFigure();
				line2Fig.setStartPoint(new Point(viewportLeft, lineHeight));

				LineSegment line2Seg;
				line2Seg = new LineSegment();
				line2Seg.setPoint(new Point(viewportRight, lineHeight));

				line2Fig.getSegments().add(line2Seg);
				data.getFigures().add(line2Fig);
			}

			line.setData(data);
		}

		linePool.setCount(index);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A null name matches nothing. The four listed names all force renderSeries(true).
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case CrosshairLayerImplementation.VerticalLineVisibilityPropertyName:
				case CrosshairLayerImplementation.HorizontalLineVisibilityPropertyName:
				case CrosshairLayerImplementation.TargetSeriesPropertyName:
				case CrosshairLayerImplementation.UseInterpolationPropertyName:
					this.renderSeries(true);
					break;
			}
		}
	}
}
