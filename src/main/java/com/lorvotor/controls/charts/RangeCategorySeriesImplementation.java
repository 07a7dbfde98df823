/*
 * Base for range category series that plot a high and a low value for each category item. The two
 * member paths are dependency properties; changing one re-registers a double column on the fast
 * items source, and the column setter raises its own property change. That change updates the
 * numeric axis range, and when that call returns false, the buckets are recalculated and the
 * series re-renders. The range view supplies markers and the bucket calculator to a
 * RangeCategoryFramePreparer, which prepareFrame runs after the base preparation; renderFrame then
 * rasterizes and colorizes the markers. getRange, validateSeries and scrollIntoView read the two
 * columns directly.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import java.util.Objects;

public abstract class RangeCategorySeriesImplementation extends CategorySeriesImplementation implements IIsCategoryBased, IHasHighLowValueCategory
{
	/// <summary>
	/// Identifies the LowMemberPath dependency property.
	/// </summary>
	public static final String LowMemberPathPropertyName = "LowMemberPath";
	public static DependencyProperty lowMemberPathProperty;
	static
	{
		// Registers LowMemberPath with a null default. Every change is forwarded through
		// raisePropertyChanged under LowMemberPathPropertyName, the name propertyUpdatedOverride
		// switches on.
		lowMemberPathProperty = DependencyProperty.register(LowMemberPathPropertyName, String.class, RangeCategorySeriesImplementation.class, new PropertyMetadata

			(
				(Object)null,
				new PropertyChangedCallback(

					) {
								@Override
								public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
	Caster.dynamicCast(d, RangeCategorySeriesImplementation.class).raisePropertyChanged(LowMemberPathPropertyName,
				e.getOldValue(),
				e.getNewValue());
								}
							}
				))
;
	}

	/// <summary>
	/// Gets or sets the MemberPath for low values on the column.
	/// </summary>
	public String getLowMemberPath()
	{
		return (String)this.getValue( lowMemberPathProperty );
	}
	public String setLowMemberPath(String value)
	{
		this.setValue( lowMemberPathProperty, value );
		return value;
	}




	/**
	 * Low values registered on the current FastItemsSource for LowMemberPath; it is set to null
	 * when that source is removed.
	 */
	private IFastItemColumn__1<Double> lowColumn;

	public static final String LowColumnPropertyName = "LowColumn";

	/// <summary>
	/// Gets the low data column.
	/// </summary>
	public IFastItemColumn__1<Double> getLowColumn()
	{
	return lowColumn;
	}
	/**
	 * Raises LowColumnPropertyName only when the reference actually changes, so setting the same
	 * column, or null twice, triggers no axis update.
	 */
	private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
	{
		if (this.lowColumn != value)
		{
			IFastItemColumn__1<Double> old = lowColumn;
			{
				this.lowColumn = value;
				this.raisePropertyChanged(LowColumnPropertyName, old, this.lowColumn);
			}
		}
		return value;
	}

	/// <summary>
	/// Identifies the HighMemberPath dependency property.
	/// </summary>
	public static final String HighMemberPathPropertyName = "HighMemberPath";
	public static DependencyProperty highMemberPathProperty;
	static
	{
		// Same registration as LowMemberPath; changes are reported under
		// HighMemberPathPropertyName.
		highMemberPathProperty = DependencyProperty.register(HighMemberPathPropertyName, String.class, RangeCategorySeriesImplementation.class, new PropertyMetadata

			(
				(Object)null,
				new PropertyChangedCallback(

					) {
								@Override
								public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
	Caster.dynamicCast(d, RangeCategorySeriesImplementation.class).raisePropertyChanged(HighMemberPathPropertyName,
				e.getOldValue(),
				e.getNewValue());
								}
							}
				))
;
	}

	/// <summary>
	/// Gets or sets the MemberPath for high values on the column.
	/// </summary>
	public String getHighMemberPath()
	{
		return (String)this.getValue(highMemberPathProperty);
	}
	public String setHighMemberPath(String value)
	{
		this.setValue(highMemberPathProperty, value);
		return value;
	}




	/**
	 * High values registered for HighMemberPath; they share their life cycle with lowColumn.
	 */
	private IFastItemColumn__1<Double> highColumn;

	public static final String HighColumnPropertyName = "HighColumn";

	/// <summary>
	/// Gets the High data column.
	/// </summary>
	public IFastItemColumn__1<Double> getHighColumn()
	{
	return highColumn;
	}
	/**
	 * Like setLowColumn, this notifies only on a changed reference.
	 */
	private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
	{
		if (this.highColumn != value)
		{
			IFastItemColumn__1<Double> old = highColumn;
			{
				this.highColumn = value;
				this.raisePropertyChanged(HighColumnPropertyName, old, this.highColumn);
			}
		}
		return value;
	}

	public RangeCategorySeriesImplementation()
	{
		// Requires getRangeView() to be non-null when this body runs, since its bucket calculator
		// is read here. The series itself serves as the viewport and error-bar host.
		this.setRangeFramePreparer(new RangeCategoryFramePreparer(this, this.getRangeView(), this, this, this.getRangeView().getBucketCalculator()));
	}

	@Override
	protected SeriesView createView()
	{
		return new RangeCategorySeriesView( this );
	}

	@Override
	public void onViewCreated( SeriesView view )
	{
		super.onViewCreated( view );

		// The cast holds for views built by createView; any other view type would fail here.
		this.setRangeView( (RangeCategorySeriesView)view );
	}




	private RangeCategorySeriesView _rangeView;

	/// <summary>
	/// Accesses the View attached to this series.
	/// </summary>
	public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
	{
		this._rangeView = value;
		return value;
	}
	public RangeCategorySeriesView getRangeView()
	{
		return this._rangeView;
	}




	private RangeCategoryFramePreparer _rangeFramePreparer;

	/// <summary>
	/// Accesses the FramePrepare attached to this series.
	/// </summary>
	public RangeCategoryFramePreparer setRangeFramePreparer(RangeCategoryFramePreparer value)
	{
		this._rangeFramePreparer = value;
		return value;
	}
	public RangeCategoryFramePreparer getRangeFramePreparer()
	{
		return this._rangeFramePreparer;
	}




	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.EXPAND;
	}





	/**
	 * Reused across renderAlternateView calls; it is created on first use and cleared before each
	 * use.
	 */
	private CategoryFrame _alternateFrame;

	private CategoryFrame setAlternateFrame(CategoryFrame value)
	{
		this._alternateFrame = value;
		return value;
	}
	private CategoryFrame getAlternateFrame()
	{
		return this._alternateFrame;
	}




	@Override
	public void renderFrame( CategoryFrame frame, CategorySeriesView view )
	{
		super.renderFrame( frame, view );

		// render markers
		CategoryMarkerManager.rasterizeMarkers( this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers() );

		this.colorizeMarkers( view, frame );
	}

	protected void rasterizePolygon( Polyline currentPolyline, Polygon currentPolygon, Polyline previousPolyline, int index, List__1<float[]> data, boolean isStacked )
	{
		this.getRangeView().rasterizePolygon( currentPolyline, currentPolygon, previousPolyline, index, data, isStacked );
	}

	/**
	 * Looks up the item's index only when both the window and the viewport are non-empty and a
	 * source exists; otherwise the index is -1 and false is returned. x is scaled in a unit
	 * rectangle and shifted by the preparer's offset. If x lies within 10% of either window edge,
	 * it is moved 40% of the width inward, and then the window is centred on it. For example, with
	 * width 0.2 and left 0, x 0.01 becomes 0.09 and the window's x becomes -0.01.
	 */
	@Override
	public boolean scrollIntoView( Object item )
	{
		Rect actual = new Rect( 0d, 0d, 1d, 1d );
		Rect windowRect = this.getView() != null ? this.getView().getWindowRect() : Rect.getEmpty();
		Rect viewport = this.getView() != null ? this.getView().getViewport() : Rect.getEmpty();

		int index = !windowRect.getIsEmpty() && !viewport.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf( item ) : -1;
		AxisImplementation xAxis = this.fetchXAxis();
		AxisImplementation yAxis = this.fetchYAxis();

		double xVal = xAxis != null ? xAxis.getScaledValue( index, new ScalerParams( actual, actual, xAxis.getIsInverted() ) ) : Double.NaN;
		double xOffset = xAxis != null ? this.getRangeFramePreparer().getOffset( Caster.dynamicCast(xAxis, ICategoryScaler.class), new Rect( 0d, 0d, 1d, 1d ), new Rect( 0d, 0d, 1d, 1d ) ) : 0.0;
		xVal += xOffset;

		if ( index >= 0 && windowRect != null && viewport != null )
		{
			if ( !Double.isNaN( xVal ) )
			{
				if ( xVal < windowRect._left + windowRect._width * 0.1 )
				{
					xVal += windowRect._width * 0.4;
				}
				if ( xVal > windowRect._right - windowRect._width * 0.1 )
				{
					xVal -= windowRect._width * 0.4;
				}
				windowRect.setX(xVal - windowRect._width * 0.5);
			}

			// If the high-low span is taller than the window, the window grows to the span and its
			// top is set to the smaller scaled Y. Otherwise yLow gets the same 10%/40% edge nudge
			// and the window is centred on it.
			if ( yAxis != null && this.getHighColumn() != null && index < this.getHighColumn().getCount() )
			{
				ScalerParams yParams = new ScalerParams( actual, actual, yAxis.getIsInverted() );

				double yHigh = yAxis.getScaledValue( ( this.getHighColumn().getItem( index ) ).doubleValue(), yParams );
				double yLow = yAxis.getScaledValue( ( this.getLowColumn().getItem( index ) ).doubleValue(), yParams );


				if ( !Double.isNaN( yHigh ) && !Double.isNaN( yLow ) )
				{
					double range = Math.abs( yLow - yHigh );
					if ( windowRect._height < range )
					{
						windowRect.setHeight(range);
						windowRect.setY(Math.min( yLow, yHigh ));
					}
					else
					{
						if ( yLow < windowRect._top + windowRect._height * 0.1 )
						{
							yLow += windowRect._height * 0.4;
						}
						if ( yLow > windowRect._bottom - windowRect._height * 0.1 )
						{
							yLow -= windowRect._height * 0.4;
						}

						windowRect.setY(yLow - windowRect._height * 0.5);
					}
				}
			}

			// The adjusted window is handed to the sync link together with the viewer.
			if ( this.getSyncLink() != null )
			{
				this.getSyncLink().windowNotify( this.getSeriesViewer(), windowRect );
			}
		}

		return index >= 0;
	}

	/**
	 * In this switch, a case that breaks falls through to the bucket recalculation and
	 * renderSeries(false) at the end, which happens only when updateNumericAxisRange returns
	 * false. A case that returns skips that step. Member-path cases only swap the column, and the
	 * column setter's own notification is then handled by the matching Column case.
	 */
	@Override
	protected void propertyUpdatedOverride( Object sender, String propertyName, Object oldValue, Object newValue )
	{
		super.propertyUpdatedOverride( sender, propertyName, oldValue, newValue );

		if ( propertyName == null )
		{
			return;
		}

		switch ( propertyName )
		{
			case "FastItemsSource":
					// Both columns are deregistered from the old source before the new source
					// registers fresh columns for the current member paths.
					if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
					{
						Caster.dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(this.getLowColumn());
					Caster.dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(this.getHighColumn());
						this.setLowColumn(null);
					this.setHighColumn(null);
					}

					if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
					{
						this.setLowColumn(this.registerDoubleColumn( this.getLowMemberPath() ));

					this.setHighColumn(this.registerDoubleColumn( this.getHighMemberPath()));
					}
				if ( !this.updateNumericAxisRange() )
				{
					break;
				}
				return;
			// Without a source there is nothing to re-register, and the new path is used only when
			// a source is next assigned.
			case LowMemberPathPropertyName:
				if ( this.getFastItemsSource() != null )
				{
					this.getFastItemsSource().deregisterColumn( this.getLowColumn() );
					this.setLowColumn( this.registerDoubleColumn( this.getLowMemberPath() ) );
				}
				return;
			case LowColumnPropertyName:
				if ( !this.updateNumericAxisRange() )
				{
					break;
				}
				return;
			case HighMemberPathPropertyName:
				if ( this.getFastItemsSource() != null )
				{
					this.getFastItemsSource().deregisterColumn( this.getHighColumn() );
					this.setHighColumn( this.registerDoubleColumn( this.getHighMemberPath() ) );
				}
				return;
			case HighColumnPropertyName:
				if ( !this.updateNumericAxisRange() )
				{
					break;
				}
				return;
			default:
				return;
		}
		this.getCategoryView().getBucketCalculator().calculateBuckets( this.getResolution() );
		this.renderSeries(false);
	}

	/**
	 * Returns null when either column is missing or empty, and for any axis that is neither the x
	 * axis nor the y axis. The x range uses the shorter column: 5 low and 4 high values give 0 to
	 * 3. The y range spans both columns' extremes, with min and max ordered again before they are
	 * returned.
	 */
	@Override
	public AxisRange getRange( AxisImplementation forAxis )
	{
		if ( this.getLowColumn() == null || this.getLowColumn().getCount() == 0 || this.getHighColumn() == null || this.getHighColumn().getCount() == 0 )
		{
			return null;
		}
		else if ( forAxis == this.fetchXAxis() )
		{
			int count = Math.min( this.getLowColumn().getCount(), this.getHighColumn().getCount() );
			return new AxisRange( 0d, count - 1d );
		}
		else if ( forAxis == this.fetchYAxis() )
		{
			double min = Math.min( this.getLowColumn().getMinimum(), this.getHighColumn().getMinimum() );
			double max = Math.max( this.getLowColumn().getMaximum(), this.getHighColumn().getMaximum() );
			return new AxisRange( Math.min( min, max ), Math.max( min, max ) );
		}
		else
		{
			return null;
		}
	}

	/**
	 * A sorting x axis is told about every data change before the action is examined. Insert,
	 * remove and reset always rebuild the buckets. Replace counts only when both paths are set and
	 * the bucket size is positive, and change counts only when its member path is one of the two.
	 * renderSeries(true) runs only after updateNumericAxisRange returns false.
	 */
	@Override
	protected void dataUpdatedOverride( FastItemsSourceEventAction action, int index, int count, String memberPath )
	{
		if ( this.fetchXAxis() != null && Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class) != null )
		{
			( Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class) ).notifyDataChanged();
		}

		switch ( action )
		{
			case INSERT:
				this.getCategoryView().getBucketCalculator().calculateBuckets( this.getResolution() );
				if ( !this.updateNumericAxisRange() )
				{
					break;
				}
				return;
			case REMOVE:
				this.getCategoryView().getBucketCalculator().calculateBuckets( this.getResolution() );
				if ( !this.updateNumericAxisRange() )
				{
					break;
				}
				return;
			case RESET:
				this.getCategoryView().getBucketCalculator().calculateBuckets( this.getResolution() );
				if ( !this.updateNumericAxisRange() )
				{
					break;
				}
				return;
			case REPLACE:
				if ( this.getLowMemberPath() != null && this.getHighMemberPath() != null && this.getCategoryView().getBucketCalculator().bucketSize > 0 )
				{
					if (!this.updateNumericAxisRange())
					{
						break;
					}
				}
				return;
			case CHANGE:
				if ( Objects.equals( memberPath, this.getLowMemberPath() ) || Objects.equals( memberPath, this.getHighMemberPath() ) )
				{
					if ( !this.updateNumericAxisRange() )
					{
						break;
					}
				}
				return;
			default:
				return;
		}
		this.renderSeries(true);
		return;
	}

	@Override
	public boolean validateSeries( Rect viewportRect, Rect windowRect, SeriesView view )
	{
		boolean result = super.validateSeries( viewportRect, windowRect, view );

		// A missing or empty column makes the series invalid even when the base validation passed.
		if ( this.getLowColumn() == null || this.getLowColumn().getCount() == 0 || this.getHighColumn() == null || this.getHighColumn().getCount() == 0 )
		{
			result = false;
		}

		return result;
	}

	@Override
	public void prepareFrame( CategoryFrame frame, CategorySeriesView view )
	{
		super.prepareFrame( frame, view );

		// The range preparer fills the same frame after the base preparation, adding the high/low
		// points and markers.
		this.getRangeFramePreparer().prepareFrame( frame, view );
	}

	@Override
	public CategoryMode getCurrentCategoryMode()
	{
		return this.preferredCategoryMode( Caster.dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class) );
	}

	@Override
	public ICategoryScaler getScaler()
	{
		return Caster.dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
	}

	@Override
	public IScaler getYScaler()
	{
		return Caster.dynamicCast(this.fetchYAxis(), IScaler.class);
	}

	@Override
	public IBucketizer getBucketizer()
	{
		return this.getCategoryView().getBucketCalculator();
	}

	@Override
	public int getCurrentMode2Index()
	{
		return this.getMode2Index();
	}

	/**
	 * These column getters serve IHasHighLowValueCategory, which the frame preparer's getValues
	 * reads on each preparation.
	 */
	@Override
	public IList__1<Double> getCategoryHighColumn()
	{
		return this.getHighColumn();
	}

	@Override
	public IList__1<Double> getCategoryLowColumn()
	{
		return this.getLowColumn();
	}

	@Override
	public IDetectsCollisions provideCollisionDetector()
	{
		return new CollisionAvoider();
	}

	@Override
	public void renderThumbnail( Rect bounds, RenderSurface surface )
	{
		this.getThumbnailDirty();

		super.renderThumbnail( bounds, surface );
	}

	/**
	 * Buckets for the alternate view are computed before the surface is prepared; if the view is
	 * invalid, clearAndAbortIfInvalid clears it and rendering stops.
	 */
	@Override
	public void renderAlternateView( Rect outerBounds, Rect innerBounds, RenderSurface surface, String viewName )
	{
		super.renderAlternateView( outerBounds, innerBounds, surface, viewName );

		SeriesView alternateView = this.getAlternateViews().getItem( viewName );

		RangeCategorySeriesView rangeView = (RangeCategorySeriesView)alternateView;

		rangeView.getBucketCalculator().calculateBuckets( this.getResolution() );

		alternateView.prepAltSurface( surface );

		if ( this.clearAndAbortIfInvalid( rangeView ) )
		{
			return;
		}


		// A fresh preparer is built so this render uses the alternate view's markers, viewport and
		// bucket calculator instead of those of the main view, while the trendline and values
		// still come from this series.
		RangeCategoryFramePreparer framePreparer = new RangeCategoryFramePreparer(this,
			Caster.dynamicCast(alternateView, ISupportsMarkers.class),
		alternateView,
			this,
			((CategorySeriesView)alternateView).getBucketCalculator());

		if ( this.getAlternateFrame() == null )
		{
			this.setAlternateFrame( new CategoryFrame(3) );
		}

		this.getAlternateFrame().clearFrame();

		framePreparer.prepareFrame( this.getAlternateFrame(), rangeView );
		this.renderFrame( this.getAlternateFrame(), rangeView );
	}
}
