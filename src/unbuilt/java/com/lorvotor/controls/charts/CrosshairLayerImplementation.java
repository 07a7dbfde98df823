/*
 * Draws crosshair lines over a chart. For the target series, or for every valid series when there
 * is no valid target, prepareFrame finds the series value at the current category position and
 * records one line entry in a CrosshairLayerFrame. renderFrame turns each entry into a Path, taken
 * from the view's pool, whose geometry is a vertical line, a horizontal line or both, spanning the
 * viewport. Dependency properties set the target, interpolation, unknown-value skipping and the
 * visibility of each line, and most of their changes trigger an animated re-render.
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

    public CrosshairLayerImplementation()
    {
        // Each frame owns its own lists, because interpolate writes into the lists of the frame it
        // is called on while reading the lists of two others.
        CrosshairLayerFrame previousFrame = new CrosshairLayerFrame();
        CrosshairLayerFrame currentFrame = new CrosshairLayerFrame();
        CrosshairLayerFrame transitionFrame = new CrosshairLayerFrame();
        double animationRate = this.getTransitionDuration() / 1000.0;
        this.setPreviousFrame(previousFrame);
        this.setCurrentFrame(currentFrame);
        this.setTransitionFrame(transitionFrame);
        this.setDefaultStyleKey(CrosshairLayerImplementation.class);
    }

    /**
     * Creates the view of the series.
     */
    @Override
    protected SeriesView createView()
    {
        return new CrosshairLayerView(this);
    }

    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // Keeps a typed view reference that prepareSeries uses to lighten brushes and renderFrame
        // uses for the line pool, so both depend on this having run.
        this.setCrosshairView((CrosshairLayerView)view);
    }
    protected CrosshairLayerView setCrosshairView(CrosshairLayerView value)
    {
        this._crosshairView = value;
        return value;
    }
    private CrosshairLayerView _crosshairView;

    protected CrosshairLayerView getCrosshairView()
    {
        return this._crosshairView;
    }

    public SeriesImplementation setTargetSeries(SeriesImplementation value)
    {
		setValue(CrosshairLayerImplementation.targetSeriesProperty, value);
		return value;
    }
    public SeriesImplementation getTargetSeries()
    {
		return (SeriesImplementation)((SeriesImplementation)(getValue(CrosshairLayerImplementation.targetSeriesProperty)));
    }

	public static final String TargetSeriesPropertyName = "TargetSeries";	/**
	 * Identifies the targetSeries DependencyProperty.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register(CrosshairLayerImplementation.TargetSeriesPropertyName, SeriesImplementation.class, CrosshairLayerImplementation.class,  new PropertyMetadata(null,
	 new PropertyChangedCallback() {
		// The literal name passed here must equal TargetSeriesPropertyName, because
		// propertyUpdatedOverride switches on those constants.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged("TargetSeries", e.getOldValue(), e.getNewValue());
		}
	
	}));

    /**
     * Defaults to true and is passed to getSeriesValuePosition when each series value is located.
     */
    public boolean setUseInterpolation(boolean value)
    {
		setValue(CrosshairLayerImplementation.useInterpolationProperty, value);
		return value;
    }
    public boolean getUseInterpolation()
    {
		return (boolean)((boolean)(getValue(CrosshairLayerImplementation.useInterpolationProperty)));
    }

	public static final String UseInterpolationPropertyName = "UseInterpolation";	/**
	 * Identifies the useInterpolation DependencyProperty.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(CrosshairLayerImplementation.UseInterpolationPropertyName, Boolean.class, CrosshairLayerImplementation.class,  new PropertyMetadata(Boolean.valueOf(true),
	 new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged("UseInterpolation", e.getOldValue(), e.getNewValue());
		}
	
	}));

    public Visibility setVerticalLineVisibility(Visibility value)
    {
		setValue(CrosshairLayerImplementation.verticalLineVisibilityProperty, value);
		return value;
    }
    public Visibility getVerticalLineVisibility()
    {
		return (Visibility)((Visibility)(getValue(CrosshairLayerImplementation.verticalLineVisibilityProperty)));
    }

	public static final String VerticalLineVisibilityPropertyName = "VerticalLineVisibility";	/**
	 * Identifies the verticalLineVisibility DependencyProperty.
	 */
	public static DependencyProperty verticalLineVisibilityProperty = DependencyProperty.register(CrosshairLayerImplementation.VerticalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class,  new PropertyMetadata(Visibility.VISIBLE,
	 new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged("VerticalLineVisibility", e.getOldValue(), e.getNewValue());
		}
	
	}));

    public Visibility setHorizontalLineVisibility(Visibility value)
    {
		setValue(CrosshairLayerImplementation.horizontalLineVisibilityProperty, value);
		return value;
    }
    public Visibility getHorizontalLineVisibility()
    {
		return (Visibility)((Visibility)(getValue(CrosshairLayerImplementation.horizontalLineVisibilityProperty)));
    }

	public static final String HorizontalLineVisibilityPropertyName = "HorizontalLineVisibility";	/**
	 * Identifies the horizontalLineVisibility DependencyProperty.
	 */
	public static DependencyProperty horizontalLineVisibilityProperty = DependencyProperty.register(CrosshairLayerImplementation.HorizontalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class,  new PropertyMetadata(Visibility.VISIBLE,
	 new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged("HorizontalLineVisibility", e.getOldValue(), e.getNewValue());
		}
	
	}));

    /**
     * Defaults to true and, like UseInterpolation, is passed to getSeriesValuePosition.
     */
    public boolean setSkipUnknownValues(boolean value)
    {
		setValue(CrosshairLayerImplementation.skipUnknownValuesProperty, value);
		return value;
    }
    public boolean getSkipUnknownValues()
    {
		return (boolean)((boolean)(getValue(CrosshairLayerImplementation.skipUnknownValuesProperty)));
    }

	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";	/**
	 * Identifies the skipUnknownValues DependencyProperty.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(CrosshairLayerImplementation.SkipUnknownValuesPropertyName, Boolean.class, CrosshairLayerImplementation.class,  new PropertyMetadata(Boolean.valueOf(true),
	 new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged("SkipUnknownValues", e.getOldValue(), e.getNewValue());
		}
	
	}));

    @Override
    protected void onDependentSeriesRender(SeriesImplementation series, boolean animate)
    {
        // For example, with TargetSeries set to series A, a render of series B is ignored. With no
        // target set, any series render re-renders the layer, but only while its content is not
        // marked dirty.
        if ((this.getTargetSeries() == null || this.getTargetSeries() == series) && !this.getContentInfo().getIsDirty())
        {
            this.renderSeries(animate);
        }
    }

    @Override
    protected void prepareFrame(Frame frame, SeriesView view)
    {
        super.prepareFrame(frame, view);
        CrosshairLayerFrame f = (CrosshairLayerFrame)frame;
        boolean useInterpolation = this.getUseInterpolation();
        boolean skipUnknowns = this.getSkipUnknownValues();
        // The frame's lists are emptied before refilling, so no entries from an earlier pass
        // survive into this one.
        f.getLineHeights().clear();
        f.getLineWidths().clear();
        f.getLineBrushes().clear();
        // A null or invalid target falls back to every valid series in the viewer, which gives one
        // line per series. A valid target gives at most one line.
        if (!this.isSeriesValid(this.getTargetSeries()))
        {
            IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries().getEnumerator();
            while (en.moveNext())
            {
                SeriesImplementation series = en.getCurrent();
                if (this.isSeriesValid(series))
                {
                    this.prepareSeries(series, f, useInterpolation, skipUnknowns);
                }
            }
            return;
        }
        this.prepareSeries(this.getTargetSeries(), f, useInterpolation, skipUnknowns);
    }

    /**
     * A series is valid when the base checks pass and a category position is available for it.
     */
    @Override
    protected boolean isSeriesValid(SeriesImplementation series)
    {
        if (!super.isSeriesValid(series))
        {
            return false;
        }
        Tuple__2<Boolean, Point> res = this.getCategoryPosition(series);
        if (!res.getItem1())
        {
            return false;
        }
        return true;
    }

    private void prepareSeries(SeriesImplementation series, CrosshairLayerFrame f, boolean useInterpolation, boolean skipUnknowns)
    {
        // getCategoryPosition returns a success flag with a point. On failure the series adds
        // nothing, which keeps the three frame lists the same length.
        Tuple__2<Boolean, Point> res = this.getCategoryPosition(series);
        if (!res.getItem1())
        {
            return;
        }
        Point pos = res.getItem2();
        // Maps the category point to the series value position, giving the x and y where the two
        // lines cross, in the same space as the viewport bounds used by renderFrame.
        pos = series.getSeriesValuePosition(pos, useInterpolation, skipUnknowns);
        // The brush is chosen in this order: the layer's actual brush, then its Brush property,
        // then the series' actual brush lightened by the view. It stays null if all three are
        // null.
        Brush brush = this.getActualBrush();
        if (brush == null)
        {
            brush = this.getBrush();
        }
        if (brush == null)
        {
            brush = series.getActualBrush();
            if (brush != null)
            {
                brush = this.getCrosshairView().getLightenedBrush(brush);
            }
        }
        // The brush, y and x are appended together, so index i refers to the same line in all
        // three lists.
        f.getLineBrushes().add(brush);
        f.getLineHeights().add(pos.getY());
        f.getLineWidths().add(pos.getX());
    }

    @Override
    protected void renderFrame(Frame frame, SeriesView view)
    {
        super.renderFrame(frame, view);
        Pool__1<Path> linePool = this.getCrosshairView().getLinePool();
        CrosshairLayerFrame f = (CrosshairLayerFrame)frame;
        // The count comes from the heights list alone, which relies on prepareSeries having
        // appended to all three lists together.
        int count = f.getLineHeights().getCount();
        int lineCount = 0;
		final double left = view.getViewport()._left;
		final double right = view.getViewport()._right;
		final double top = view.getViewport()._top;
		final double bottom = view.getViewport()._bottom;
		boolean vertVisible = this.getVerticalLineVisibility() == Visibility.VISIBLE;
		boolean horizVisible = this.getHorizontalLineVisibility() == Visibility.VISIBLE;
        for (int i = 0; i < count; i++)
        {
            // Pool paths are handed out by index, one per recorded line.
            Path line = linePool.getItem(lineCount);
            lineCount++;
            line.setStroke(((Brush[]) f.getLineBrushes().inner)[i]);
            line.setStrokeThickness(this.getThickness());
            line.setFill(((Brush[]) f.getLineBrushes().inner)[i]);
            line.setStrokeDashArray(this.getDashArray());
            line.setStrokeDashCap(this.getDashCap().getValue());
			// Coordinates are floored before the geometry is built. For example, x 120.7 and y
			// 45.2 give a vertical line at x 120 running from top to bottom and a horizontal line
			// at y 45 running from left to right.
			final double yPos = Math.floor(f.getLineHeights().inner[i]);
			final double xPos = Math.floor(f.getLineWidths().inner[i]);
			// Both lines go into one PathGeometry as separate figures, so they share one Path and
			// its stroke settings. With both visibilities off, the geometry is empty.
			PathGeometry pg = new PathGeometry();
			if (vertVisible)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(new Point(xPos, top ));
				LineSegment ls = new LineSegment();
				ls.setPoint(new Point(xPos, bottom));
				pf.getSegments().add(ls);
				pg.getFigures().add(pf);
			}
			if (horizVisible)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(new Point(left, yPos ));
				LineSegment ls = new LineSegment();
				ls.setPoint(new Point(right, yPos));
				pf.getSegments().add(ls);
				pg.getFigures().add(pf);
			}
			line.setData(pg);
        }
        // Trims the pool to the paths used in this pass, so surplus paths from an earlier pass
        // with more lines stop being active.
        linePool.setCount(lineCount);
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // Null is returned early because switching on a null String throws NullPointerException.
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            // Changes to line visibility, the target series or interpolation re-render with
            // animation, and other names need no action here.
            case HorizontalLineVisibilityPropertyName:
                this.renderSeries(true);
                break;
            case VerticalLineVisibilityPropertyName:
                this.renderSeries(true);
                break;
            case TargetSeriesPropertyName:
                this.renderSeries(true);
                break;
            case UseInterpolationPropertyName:
                this.renderSeries(true);
                break;
        }
    }

}
