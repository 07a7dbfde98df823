package com.lorvotor.controls;

/**
 * Implementation of {@link MarkerSeries}.
 */
abstract class MarkerSeriesImplementation extends SeriesImplementation {

	// Fields
	private MarkerSeriesView _markerView;

	/**
	 * Initializes a new instance of the {@link MarkerSeriesImplementation} class.
	 */
	public MarkerSeriesImplementation()
	{
	}

	/**
	 * Invoked when the series view is created.
	 * 
	 * @param view
	 *            The view instance.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Assumes every view given to a marker series is a MarkerSeriesView; any other view throws
		// ClassCastException here.
		setMarkerView((MarkerSeriesView)view);
	}


	public MarkerSeriesView setMarkerView(MarkerSeriesView value)
	{
		this._markerView = value;
		return value;
	}

	public MarkerSeriesView getMarkerView()
	{
		return this._markerView;
	}

	// #region Overrides

	/**
	 * Indicates whether a series has marker support (MarkerType, Marker*Templates, etc.).
	 * 
	 * @return <code>true</code> if the series has marker support; otherwise <code>false</code>.
	 */
	@Override
	public boolean getHasMarkers()
	{
		return true;
	}

	/**
	 * The actual marker fill.
	 * 
	 * @return A {@link Brush} object.
	 */
	@Override
	public Brush fetchActualMarkerBrush()
	{
		return this.getActualMarkerBrush();
	}

	/**
	 * The actual marker outline.
	 * 
	 * @return A {@link Brush} object.
	 */
	@Override
	public Brush fetchActualMarkerOutlineBrush()
	{
		return this.getActualMarkerOutline();
	}

	/**
	 * The actual marker template.
	 * 
	 * @return A {@link DataTemplate} object.
	 */
	@Override
	public DataTemplate fetchActualMarkerTemplate()
	{
		// Returns the cached field rather than reading the dependency property. It is kept in step
		// by propertyUpdatedOverride.
		return this.cachedActualMarkerTemplate;
	}

	// #endregion

	// #region MarkerType

	public static final String MarkerTypePropertyName = "MarkerType";

	/**
	 * Sets the {@link MarkerType} to use for this series.
	 * 
	 * @param value
	 *            An enumeration value specifying the {@link MarkerType} to use for the series.
	 */
	public MarkerType setMarkerType(MarkerType value)
	{
		this.setValue(MarkerSeriesImplementation.markerTypeProperty, value);
		return value;
	}

	/**
	 * Gets the {@link MarkerType} to use for this series.
	 * 
	 * @return An enumeration value specifying the {@link MarkerType} to use for the series.
	 */
	public MarkerType getMarkerType()
	{
		return (MarkerType) this.getValue(MarkerSeriesImplementation.markerTypeProperty);
	}

	/**
	 * Identifies the {@link #getMarkerType MarkerType} dependency property.
	 * 
	 * @see #getMarkerType
	 * @see #setMarkerType
	 */
	public static DependencyProperty markerTypeProperty =
		DependencyProperty.register("MarkerType", MarkerType.class, MarkerSeriesImplementation.class, new PropertyMetadata(MarkerType.NONE, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(MarkerTypePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region MarkerTemplate

	/**
	 * The name of the {@link #getMarkerTemplate} property.
	 */
	public static final String MarkerTemplatePropertyName = "MarkerTemplate";

	/**
	 * Sets the {@link DataTemplate} to use for the markers in this series.
	 * 
	 * @param value
	 *            The {@link DataTemplate} to use as markers.
	 * 
	 */
	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
		this.setValue(MarkerSeriesImplementation.markerTemplateProperty, value);
		return value;
	}

	/**
	 * Gets the {@link DataTemplate} to use for the markers in this series.
	 * 
	 * @return The {@link DataTemplate} to use as markers.
	 * 
	 */
	public DataTemplate getMarkerTemplate()
	{
		return (DataTemplate) this.getValue(MarkerSeriesImplementation.markerTemplateProperty);
	}

	/**
	 * Identifies the {@link #getMarkerTemplate MarkerTemplate} dependency property.
	 * 
	 * @see #getMarkerTemplate
	 * @see #setMarkerTemplate
	 */
	public static DependencyProperty markerTemplateProperty =
		DependencyProperty.register(MarkerTemplatePropertyName, DataTemplate.class, MarkerSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(MarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region ActualMarkerTemplate

	public DataTemplate cachedActualMarkerTemplate;

	/**
	 * The name of the {@link #getActualMarkerTemplate ActualMarkerTemplate} property.
	 */
	public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";

	/**
	 * Sets the actual marker for the series based on {@link #getMarkerTemplate MarkerTemplate},
	 * {@link #getMarkerType MarkerType}, and default values based on the series chart type.
	 * 
	 * @see #getMarkerTemplate
	 * @see #getMarkerType
	 */
	public DataTemplate setActualMarkerTemplate(DataTemplate value)
	{
		this.setValue(MarkerSeriesImplementation.actualMarkerTemplateProperty, value);
		return value;
	}

	/**
	 * Gets the actual marker for the series based on {@link #getMarkerTemplate MarkerTemplate},
	 * {@link #getMarkerType MarkerType}, and default values based on the series chart type.
	 * 
	 * @see #getMarkerTemplate
	 * @see #getMarkerType
	 */
	public DataTemplate getActualMarkerTemplate()
	{
		return (DataTemplate) this.getValue(MarkerSeriesImplementation.actualMarkerTemplateProperty);
	}

	/**
	 * Identifies the {@link #getActualMarkerTemplate ActualMarkerTemplate} dependency property.
	 * 
	 * @see #getActualMarkerTemplate
	 * @see #setActualMarkerTemplate
	 */
	public static DependencyProperty actualMarkerTemplateProperty =
		DependencyProperty.register(ActualMarkerTemplatePropertyName, DataTemplate.class, MarkerSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(ActualMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region NullMarkerTemplate
	private static DataTemplate _nullMarkerTemplate = null;


	/**
	 * Lazily creates one DataTemplate shared by every marker series. It marks "no marker" by
	 * reference, which is why callers compare against it with == rather than testing for null.
	 */
	public static DataTemplate getNullMarkerTemplate()
	{
		if (_nullMarkerTemplate == null)
		{
			_nullMarkerTemplate = new DataTemplate();
		}
		return _nullMarkerTemplate;
	}

	// #endregion // NullMarkerTemplate

	// #region MarkerBrush

	/**
	 * The name of the {@link #getMarkerBrush} property.
	 */
	public static final String MarkerBrushPropertyName = "MarkerBrush";

	/**
	 * Sets the brush to use to fill markers.
	 * 
	 * @see #getMarkerBrush
	 */
	public Brush setMarkerBrush(Brush value)
	{
		this.setValue(MarkerSeriesImplementation.markerBrushProperty, value);
		return value;
	}

	/**
	 * Gets the brush to use to fill markers.
	 * 
	 * @see #setMarkerBrush
	 */
	public Brush getMarkerBrush()
	{
		return (Brush) this.getValue(MarkerSeriesImplementation.markerBrushProperty);
	}

	/**
	 * Identifies the {@link #getMarkerBrush MarkerBrush} dependency property.
	 * 
	 * @see #getMarkerBrush
	 * @see #setMarkerBrush
	 */
	public static DependencyProperty markerBrushProperty =
		DependencyProperty.register(MarkerBrushPropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				// The dynamic cast returns null for a sender of another type, which would then
				// fail on the next line rather than at the cast.
				MarkerSeriesImplementation ms = (MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class);
				ms.raisePropertyChanged(MarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region ActualMarkerBrush

	/**
	 * The name of the {@link #getActualMarkerBrush ActualMarkerBrush} property.
	 */
	public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";
	/**
	 * Sets the brush actually used to fill markers.
	 * 
	 * @see #getActualMarkerBrush
	 */
	public Brush setActualMarkerBrush(Brush value)
	{
		this.setValue(MarkerSeriesImplementation.actualMarkerBrushProperty, value);
		return value;
	}

	/**
	 * Gets the brush actually used to fill markers.
	 * 
	 * @see #setActualMarkerBrush
	 */
	public Brush getActualMarkerBrush()
	{
		return (Brush) this.getValue(MarkerSeriesImplementation.actualMarkerBrushProperty);
	}

	/**
	 * Identifies the {@link #getActualMarkerBrush ActualMarkerBrush} dependency property.
	 * 
	 * @see #getActualMarkerBrush
	 * @see #setActualMarkerBrush
	 */
	public static DependencyProperty actualMarkerBrushProperty =
		DependencyProperty.register(ActualMarkerBrushPropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(ActualMarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region MarkerOutline

	/**
	 * The name of the {@link #getMarkerOutline} property.
	 */
	public static final String MarkerOutlinePropertyName = "MarkerOutline";

	/**
	 * Sets the brush to use to stroke markers.
	 * 
	 * @see #getMarkerOutline
	 */
	public Brush setMarkerOutline(Brush value)
	{
		this.setValue(MarkerSeriesImplementation.markerOutlineProperty, value);
		return value;
	}

	/**
	 * Gets the brush to use to stroke markers.
	 * 
	 * @see #setMarkerOutline
	 */
	public Brush getMarkerOutline()
	{
		return (Brush) this.getValue(MarkerSeriesImplementation.markerOutlineProperty);
	}

	/**
	 * Identifies the {@link #getMarkerOutline MarkerOutline} dependency property.
	 * 
	 * @see #getMarkerOutline
	 * @see #setMarkerOutline
	 */
	public static DependencyProperty markerOutlineProperty =
		DependencyProperty.register(MarkerOutlinePropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				MarkerSeriesImplementation ms = (MarkerSeriesImplementation)sender;
				ms.raisePropertyChanged(MarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region ActualMarkerOutline

	/**
	 * The name of the {@link #getActualMarkerOutline ActualMarkerOutline} property.
	 */
	public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";

	/**
	 * Sets the brush actually used to stroke markers.
	 * 
	 * @see #getActualMarkerOutline
	 */
	public Brush setActualMarkerOutline(Brush value)
	{
		this.setValue(MarkerSeriesImplementation.actualMarkerOutlineProperty, value);
		return value;
	}

	/**
	 * Gets the brush actually used to stroke markers.
	 * 
	 * @see #setActualMarkerOutline
	 */
	public Brush getActualMarkerOutline()
	{
		return (Brush) this.getValue(MarkerSeriesImplementation.actualMarkerOutlineProperty);
	}

	/**
	 * Identifies the {@link #getActualMarkerOutline ActualMarkerOutline} dependency property.
	 * 
	 * @see #getActualMarkerOutline
	 * @see #setActualMarkerOutline
	 */
	public static DependencyProperty actualMarkerOutlineProperty =
		DependencyProperty.register(ActualMarkerOutlinePropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(ActualMarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region MarkerStyle
	/**
	 * The name of the {@link #getMarkerStyle} property.
	 */
	public static final String MarkerStylePropertyName = "MarkerStyle";

	/**
	 * Sets the style to use for marker shapes.
	 * 
	 * @see #getMarkerStyle
	 */
	public Style setMarkerStyle(Style value)
	{
		this.setValue(MarkerSeriesImplementation.markerStyleProperty, value);
		return value;
	}

	/**
	 * Gets the style to use for marker shapes.
	 * 
	 * @see #setMarkerStyle
	 */
	public Style getMarkerStyle()
	{
		return (Style) this.getValue(MarkerSeriesImplementation.markerStyleProperty);
	}

	/**
	 * Identifies the {@link #getMarkerStyle MarkerStyle} dependency property.
	 * 
	 * @see #getMarkerStyle
	 * @see #setMarkerStyle
	 */
	public static DependencyProperty markerStyleProperty =
		DependencyProperty.register(MarkerStylePropertyName, Style.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(MarkerStylePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	// #region UseLightweightMarkers
	/**
	 * The name of the {@link #getUseLightweightMarkers} property.
	 */
	public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";

	/**
	 * Indicates whether the markers should use lightweight mode.
	 * 
	 * @see #getUseLightweightMarkers
	 */
	public boolean setUseLightweightMarkers(boolean value)
	{
		this.setValue(MarkerSeriesImplementation.useLightweightMarkersProperty, value);
		return value;
	}

	/**
	 * Gets the value indicating whether the markers should be in lightweight mode.
	 * 
	 * @see #setUseLightweightMarkers
	 */
	public boolean getUseLightweightMarkers()
	{
		return (Boolean) this.getValue(MarkerSeriesImplementation.useLightweightMarkersProperty);
	}

	/**
	 * Identifies the {@link #getUseLightweightMarkers UseLightweightMarkers} dependency property.
	 * 
	 * @see #getUseLightweightMarkers
	 * @see #setUseLightweightMarkers
	 */
	public static DependencyProperty useLightweightMarkersProperty =
		DependencyProperty.register(UseLightweightMarkersPropertyName, Boolean.class, MarkerSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((MarkerSeriesImplementation)sender).raisePropertyChanged(UseLightweightMarkersPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// #endregion

	public boolean shouldDisplayMarkers()
	{
		// Markers show only when an actual template is cached and either a concrete type (not NONE
		// or UNSET) or a custom template is set. The shared null template is non-null, so it alone
		// passes the first test.
		return this.cachedActualMarkerTemplate != null &&
			   (((this.getMarkerType() != MarkerType.NONE) && this.getMarkerType() != MarkerType.UNSET) ||
			   this.getMarkerTemplate() != null);
	}

	/**
	 * Stores a default value for series marker thickness.
	 */
	public static final double MarkerThicknessDefault = .5;

	/**
	 * Override exists so that overriding classes can handle their new properties
	 * 
	 * @param sender
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		switch (propertyName)
		{
			case MarkerSeriesImplementation.ActualMarkerTemplatePropertyName:
				// The cache is written before the rebuild so that shouldDisplayMarkers and
				// fetchActualMarkerTemplate already see the new template while markers are being
				// refreshed.
				this.cachedActualMarkerTemplate = (DataTemplate)newValue;
				// Marker visuals are rebuilt when moving to or from the shared null template, when
				// there was no template before, or when the new one is non-null. The only change
				// that skips the rebuild is a real template being set to null.
				if (oldValue == MarkerSeriesImplementation.getNullMarkerTemplate() ||
					newValue == MarkerSeriesImplementation.getNullMarkerTemplate() ||
					oldValue == null || newValue != null)
				{
					this.getMarkerView().doUpdateMarkerTemplates();
					// The thumbnail view may not be a marker view, or may be absent; only a marker
					// view gets its templates refreshed.
					MarkerSeriesView tn = (MarkerSeriesView)Caster.dynamicCast(this.getThumbnailView(), MarkerSeriesView.class);
					if (tn != null)
					{
						tn.doUpdateMarkerTemplates();
					}
					this.renderSeries(false);
				}
				this.getView().updateLegendItemVisual();
				// update tooltip if need be
				if (this.getToolTip() != null)
				{
					this.getView().updateToolTipValue(this.getToolTip());
				}
				this.notifyThumbnailAppearanceChanged();
				break;
			case MarkerSeriesImplementation.MarkerTypePropertyName:
			case MarkerSeriesImplementation.MarkerBrushPropertyName:
			case MarkerSeriesImplementation.MarkerOutlinePropertyName:
			case MarkerSeriesImplementation.MarkerTemplatePropertyName:
				// A change to any user-facing marker input re-derives the Actual* values, which
				// can in turn raise ActualMarkerTemplate and reach the case above.
				this.updateIndexedProperties();
				this.onVisualPropertiesChanged();
				break;
			case MarkerSeriesImplementation.UseLightweightMarkersPropertyName:
				// Only the view's mode is pushed here. The series is then re-rendered so existing
				// markers pick up the new mode.
				this.getMarkerView().setUseLightweightMode(this.getUseLightweightMarkers());
				this.renderSeries(false);
				break;
		}
	}

	/**
	 * Maps a concrete shape to the name of the matching template on the viewer. NONE, UNSET,
	 * AUTOMATIC and any other value map to null, which callers treat as "no marker".
	 */
	public static String getMarkerTemplatePropertyName(MarkerType markerType)
	{
		switch (markerType)
		{
			case CIRCLE:
				return "CircleMarkerTemplate";
			case TRIANGLE:
				return "TriangleMarkerTemplate";
			case PYRAMID:
				return "PyramidMarkerTemplate";
			case SQUARE:
				return "SquareMarkerTemplate";
			case DIAMOND:
				return "DiamondMarkerTemplate";
			case PENTAGON:
				return "PentagonMarkerTemplate";
			case HEXAGON:
				return "HexagonMarkerTemplate";
			case TETRAGRAM:
				return "TetragramMarkerTemplate";
			case PENTAGRAM:
				return "PentagramMarkerTemplate";
			case HEXAGRAM:
				return "HexagramMarkerTemplate";
			default:
				return null;
		}
	}

	public static MarkerType resolveMarkerType(SeriesImplementation series, MarkerType seriesMarkerType)
	{
		// a series that isn't attached to a chart gets no marker type

		MarkerType markerType = MarkerType.NONE;

		// The requested type is used only while the series has a viewer; otherwise the result
		// stays NONE whatever was asked for.
		if (series.getSeriesViewer() != null)
		{
			markerType = seriesMarkerType;
		}

		// AUTOMATIC picks a shape by series index, cycling through ten shapes: index 0 gives
		// CIRCLE, 1 gives TRIANGLE, and index 12 wraps to 12 % 10 = 2, giving PENTAGON. A negative
		// index gives NONE instead of an out-of-range array access.
		if (markerType == MarkerType.AUTOMATIC)
		{
			MarkerType[] automaticValue = new MarkerType[] { MarkerType.CIRCLE, MarkerType.TRIANGLE, MarkerType.PENTAGON, 
				MarkerType.TETRAGRAM, MarkerType.DIAMOND, MarkerType.SQUARE, MarkerType.HEXAGON, MarkerType.PENTAGRAM, 
				MarkerType.PYRAMID, MarkerType.HEXAGRAM };
			// The array is rebuilt on every call; the order of entries fixes which shape each
			// series index receives.
			markerType = series.getIndex() >= 0 ? 
				automaticValue[series.getIndex() % (int) automaticValue.length] : MarkerType.NONE;
		}

		return markerType;
	}

	/**
	 * Updates the indexed properties for the current <b>MarkerSeries</b>. This involves defaulting to an indexed
	 * property if the user hasn't supplied it. Actual* reflects what is ultimately used by rendering.
	 */
	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// A negative index means the series has no position yet. Indexed defaults cannot be
		// picked, so the Actual* values are left as they are.
		if (this.getIndex() < 0)
		{
			return; // invalid indexed properties.				
		}


		// markerTemplate and markerType
		if (this.getMarkerView().hasCustomMarkerTemplate())
		{
			// The actual template is cleared before binding so the custom template takes over from
			// whatever indexed value was stored before.
			this.getMarkerView().clearActualMarkerTemplate();
			// binding actual to template overrides everything else
			this.getMarkerView().bindActualToCustomMarkerTemplate();
		}
		else
		{
			MarkerType markerType = MarkerSeriesImplementation.resolveMarkerType(this, this.getMarkerType());
			String markerTemplatePropertyName = MarkerSeriesImplementation.getMarkerTemplatePropertyName(markerType);
			if (markerTemplatePropertyName == null)
			{
				// A type with no template name (NONE, UNSET, or an unresolved AUTOMATIC) gets the
				// shared null template rather than null, so the change handler can tell "no
				// marker" from "not yet set".
				this.setActualMarkerTemplate(MarkerSeriesImplementation.getNullMarkerTemplate());
			}
			else
			{
				this.getMarkerView().bindActualToMarkerTemplate(markerTemplatePropertyName);
			}
		}


		// markerBrush
		if (this.getMarkerBrush() != null)
		{
			// Any earlier local value is cleared first so the binding to the user's brush is what
			// decides the actual brush.
			this.getMarkerView().clearActualMarkerBrush();
			// binding actual to the user's brush overrides the indexed default
			this.getMarkerView().bindActualToMarkerBrush();
		}
		else
		{
			// With no user brush, the fill comes from the viewer's per-index palette, or null when
			// the series is not attached to a viewer. Outline follows the same rule below.
			this.setActualMarkerBrush(this.getSeriesViewer() == null ? null : this.getSeriesViewer().getMarkerBrushByIndex(this.getIndex()));
		}


		// markerOutline
		if (this.getMarkerOutline() != null)
		{
			this.getMarkerView().clearActualMarkerOutline();
			// binding actual to the user's outline overrides the indexed default
			this.getMarkerView().bindActualToMarkerOutline();
		}
		else
		{
			this.setActualMarkerOutline(this.getSeriesViewer() == null ? null : this.getSeriesViewer().getMarkerOutlineByIndex(this.getIndex()));
		}
	}

	// #region Protected

	@Override
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{

		super.exportVisualDataOverride(svd);
		this.getMarkerView().doToAllMarkers(
				new Action__1<Marker>()
				{
					@Override
					public void invoke(Marker m)
					{
						// Each marker is exported with its own appearance object. The fill and
						// stroke start fully transparent and the index starts at -1, and they stay
						// that way unless the marker is visible and carries a DataContext.
						MarkerVisualData mvd = new MarkerVisualData();
						PrimitiveAppearanceData appearance = new PrimitiveAppearanceData();
						
						mvd.setX(m.getCanvasLeft());
						mvd.setY(m.getCanvasTop());
						// Canvas left/top is the marker's centre, so the bounds are offset by half
						// the size. For example, a 10x10 marker at (50, 30) gives a rect at (45,
						// 25) with size 10x10.
						mvd.setBounds(new Rect(
							m.getCanvasLeft() - m.getActualWidth() / 2.0, 
							m.getCanvasTop() - m.getActualHeight() / 2.0, 
							m.getActualWidth(), 
							m.getActualHeight()));

						// default appearance is transparent
						appearance.setFill(Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0));
						appearance.setStroke(Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0));

						// if this isn't an available marker, keep it transparent
						mvd.setIndex(-1);
						
						mvd.setContentTemplate(m.getContentTemplate());
						
						if (m.getContent() != null)
						{
							if (Caster.dynamicCast(m.getContent(), DataContext.class) != null)
							{
								if (m.getVisibility() == Visibility.VISIBLE)
								{
									DataContext dataContext = (DataContext)m.getContent();
									appearance.setFill(AppearanceHelper.fromBrush(dataContext.getActualItemBrush()));
									appearance.setFillExtended(AppearanceHelper.fromBrushExtended(dataContext.getActualItemBrush()));
									appearance.setStroke(AppearanceHelper.fromBrush(dataContext.getOutline()));
									appearance.setStrokeExtended(AppearanceHelper.fromBrushExtended(dataContext.getOutline()));
									appearance.setStrokeThickness(getThickness());
	
									if (dataContext.getItem() != null)
									{
										// The index is looked up in the items source by item, so
										// -1 remains if the item is not found there.
										mvd.setIndex(getFastItemsSource().indexOf(dataContext.getItem()));
									}
								}
							}
						}
						
						mvd.setVisibility(m.getVisibility());
						appearance.setVisibility(m.getVisibility());
						
						mvd.setMarkerAppearance(appearance);
						
						// The shape name is found by comparing references against the viewer's
						// built-in templates. A custom template, or the shared null template,
						// exports as "None". This reads getSeriesViewer() without a null check.
						if (cachedActualMarkerTemplate == getSeriesViewer().getCircleMarkerTemplate())
						{
							mvd.setMarkerType("Circle");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getDiamondMarkerTemplate())
						{
							mvd.setMarkerType("Diamond");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getHexagonMarkerTemplate())
						{
							mvd.setMarkerType("Hexagon");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getHexagramMarkerTemplate())
						{
							mvd.setMarkerType("Hexagram");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getPentagonMarkerTemplate())
						{
							mvd.setMarkerType("Pentagon");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getPentagramMarkerTemplate())
						{
							mvd.setMarkerType("Pentagram");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getPyramidMarkerTemplate())
						{
							mvd.setMarkerType("Pyramid");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getSquareMarkerTemplate())
						{
							mvd.setMarkerType("Square");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getTetragramMarkerTemplate())
						{
							mvd.setMarkerType("Tetragram");
						}
						else if (cachedActualMarkerTemplate == getSeriesViewer().getTriangleMarkerTemplate())
						{
							mvd.setMarkerType("Triangle");
						}
						else
						{
							mvd.setMarkerType("None");
						}
						svd.getMarkerShapes().add(mvd);
					}
				});

	}

	// #endregion Protected

	// #region Hit Testing

	/**
	 * Returns the <see cref="DataContext"/> exposed for a particular hit, if the hit was detected in this series.
	 * 
	 * @param position
	 *            The position of the hit test to perform.
	 * @return An object containing data collated by the series for the rendered item under the mouse.
	 * @remarks
	 *          <p>
	 *          If the <see cref="position"/> specified is not positioned over a marker of this series this function
	 *          will return null.
	 *          </p>
	 */
	@Override
	public DataContext getHitDataContext(Point position)
	{
		Marker marker = getMarkerView().getHitMarker(position);
		DataContext ret = null;
		if (marker != null)
		{
			// Assumes any marker content is a DataContext; other content types would throw
			// ClassCastException.
			ret = (DataContext)marker.getContent();
		}
		return ret;
	}
}
