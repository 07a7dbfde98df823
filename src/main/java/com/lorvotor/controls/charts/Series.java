package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;
import com.lorvotor.controls.SeriesViewerImplementation;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.media.Color;

/**
 * Base class for chart series; delegates all members to a SeriesImplementation.
 */
public abstract class Series {
	/**
	 * Every public member of this class forwards to this field, so it must be set before any
	 * member is called; the constructor never checks it for null.
	 */
	private SeriesImplementation __SeriesImplementation;
	/**
	 * How much space one item takes along the category axis.
	 */
	public double getItemSpan()
	{
		return __SeriesImplementation.getItemSpan();
	}

	/**
	 * The view of the series viewer this object is in, or null while it is in none.
	 */
	public SeriesViewerBaseView getSeriesViewer()
	{
		SeriesViewerImplementation viewer = __SeriesImplementation.getSeriesViewer();
		if (viewer == null)
		{
			return null;
		}
		return (SeriesViewerBaseView)viewer.getExternalObject();
	}

	/**
	 * Exposes the wrapped implementation so code working below the public API can reach members
	 * this class does not forward.
	 */
	public SeriesImplementation getImplementation()
	{
		return __SeriesImplementation;
	}

	/**
	 * Creates and instance of a Series
	 */
	protected Series(SeriesImplementation implementation) {
								// The reference is kept as passed and never replaced, so this
								// wrapper and its implementation stay paired for the object's
								// whole life.
								__SeriesImplementation = implementation;
					}

	/**
	 * Gets or sets a text label associated with this series.
	 */
		public String getName()
	{
		return 		__SeriesImplementation.getName();
				}
		public void setName(String value)
	{
				__SeriesImplementation.setName(value);
			}
	
	/**
	 * Gets or sets the ChartToolTipContent to display information about data points in the series.
	 */
		public ChartToolTipAdapter getTooltip()
	{
		// The implementation stores a ChartToolTipContent wrapper, so its adapter is unwrapped
		// here; if no tooltip was set, the value is null and null is returned.
		ChartToolTipContent content = (ChartToolTipContent)__SeriesImplementation.getToolTip();
		if (content == null)
			return null;
		return content.getAdapter();
			}
		public void setToolTip(ChartToolTipAdapter value)
	{
		// A null adapter clears the tooltip outright, since the adapter cannot be wrapped without
		// reading its context.
		if (value == null)
		{
						__SeriesImplementation.setToolTip(null);
		}
		else
		{
			// Each call builds a new ChartToolTipContent from the adapter and its context, so the
			// getter returns the adapter again rather than this wrapper.
			ChartToolTipContent __propWrapper = new ChartToolTipContent(value, value.getContext());
			__SeriesImplementation.setToolTip(__propWrapper);
		}
			}
	
	/**
	 * Gets or sets the collection data source as a set of objects that represent data points.
	 */
		public Object getDataSource()
	{
				// The items source is held as a CollectionWrapper, and the caller gets back the
				// object it first passed in, not the wrapper.
				CollectionWrapper __propInfo = (CollectionWrapper)__SeriesImplementation.getItemsSource();
		if (__propInfo == null)
			return null;
		return __propInfo.getInner();
			}
		public void setDataSource(Object value)
	{
		// Null clears the items source rather than wrapping null in a CollectionWrapper.
		if (value == null)
		{
						__SeriesImplementation.setItemsSource(null);
		}
		else
		{
			// Any object is accepted here; the wrapper decides how it is enumerated.
			CollectionWrapper __propWrapper = new CollectionWrapper(value);
			__SeriesImplementation.setItemsSource(__propWrapper);
		}
			}
	
	/**
	 * Gets and sets a thickness to be used for some part of the series, depending on series type.
	 */
		public double getThickness()
	{
		return 		__SeriesImplementation.getThickness();
				}
		public void setThickness(int thickness_Unit, double thickness_Value)
	{
				// The value is turned into pixels by its unit first, so the getter returns pixels
				// and not the unit and value passed in. For example, a pixel unit leaves 2.0 as
				// 2.0.
				thickness_Value = APIHelpers.toMarginPixelUnits(thickness_Unit, thickness_Value);
		__SeriesImplementation.setThickness(thickness_Value);
			}
	
	
			/**
			 * The canvas the series draws into, returned as the implementation holds it.
			 */
			public Canvas getRootCanvas()
	{
		return 		__SeriesImplementation.getRootCanvas();
				}
	

		/**
		 * These flags are read-only and come from the implementation type, so they do not change
		 * after construction.
		 */
		public boolean getIsAnnotationLayer()
	{
		return 		__SeriesImplementation.getIsAnnotationLayer();
				}
	

		public boolean getIsVertical()
	{
		return 		__SeriesImplementation.getIsVertical();
				}
	

		public boolean getIsPolar()
	{
		return 		__SeriesImplementation.getIsPolar();
				}
	

		public boolean getIsScatter()
	{
		return 		__SeriesImplementation.getIsScatter();
				}
	

		public boolean getIsRadial()
	{
		return 		__SeriesImplementation.getIsRadial();
				}
	

		public boolean getIsStacked()
	{
		return 		__SeriesImplementation.getIsStacked();
				}
	

		public boolean getIsFinancial()
	{
		return 		__SeriesImplementation.getIsFinancial();
				}
	

		public boolean getIsRange()
	{
		return 		__SeriesImplementation.getIsRange();
				}
	

		public boolean getIsCategory()
	{
		return 		__SeriesImplementation.getIsCategory();
				}
	

		public boolean getIsDefaultCrosshairBehaviorDisabled()
	{
		return 		__SeriesImplementation.getIsDefaultCrosshairBehaviorDisabled();
				}
	

		public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		return 		__SeriesImplementation.getIsDefaultTooltipBehaviorDisabled();
				}
	

		public boolean getHasMarkers()
	{
		return 		__SeriesImplementation.getHasMarkers();
				}
	

		public boolean getIsIndexed()
	{
		return 		__SeriesImplementation.getIsIndexed();
				}
	

		public boolean getIsUsableInLegend()
	{
		return 		__SeriesImplementation.getIsUsableInLegend();
				}
	

		/**
		 * Sets whether this series shows an item in the legend.
		 */
		public Visibility getLegendItemVisibility()
	{
		return 		__SeriesImplementation.getLegendItemVisibility();
				}
		public void setLegendItemVisibility(Visibility value)
	{
				__SeriesImplementation.setLegendItemVisibility(value);
			}
	

		/**
		 * Templates are converted each way between the public CustomRenderTemplate and the
		 * implementation's template type, so a getter may return a different object from the one
		 * set.
		 */
		public CustomRenderTemplate getLegendItemBadgeTemplate()
	{
		return APIConverters.convertDataTemplate(__SeriesImplementation.getLegendItemBadgeTemplate());
			}
		public void setLegendItemBadgeTemplate(CustomRenderTemplate value)
	{
				__SeriesImplementation.setLegendItemBadgeTemplate(APIConverters.convertDataTemplate(value));
			}
	

		public CustomRenderTemplate getLegendItemTemplate()
	{
		return APIConverters.convertDataTemplate(__SeriesImplementation.getLegendItemTemplate());
			}
		public void setLegendItemTemplate(CustomRenderTemplate value)
	{
				__SeriesImplementation.setLegendItemTemplate(APIConverters.convertDataTemplate(value));
			}
	

		public CustomRenderTemplate getDiscreteLegendItemTemplate()
	{
		return APIConverters.convertDataTemplate(__SeriesImplementation.getDiscreteLegendItemTemplate());
			}
		public void setDiscreteLegendItemTemplate(CustomRenderTemplate value)
	{
				__SeriesImplementation.setDiscreteLegendItemTemplate(APIConverters.convertDataTemplate(value));
			}
	
	/**
	 * Provides a callback delegate to calculate easing on transition of series from its current state to a new state.
	 */
		public EasingFunctionHandler getTransitionEasingFunction()
	{
		return 		__SeriesImplementation.getTransitionEasingFunction();
			}
		public void setTransitionEasingFunction(EasingFunctionHandler value)
	{
				__SeriesImplementation.setTransitionEasingFunction(value);
			}
	
	/**
	 * Provides a delegate to calculate easing on transition in of a series.
	 */
		public EasingFunctionHandler getTransitionInEasingFunction()
	{
		return 		__SeriesImplementation.getTransitionInEasingFunction();
			}
		public void setTransitionInEasingFunction(EasingFunctionHandler value)
	{
				__SeriesImplementation.setTransitionInEasingFunction(value);
			}
	
	/**
	 * Gets or sets the duration of animation transitions from one state to the next.
	 */
		public int getTransitionDuration()
	{
		return 		__SeriesImplementation.getTransitionDuration();
				}
		public void setTransitionDuration(int value)
	{
				__SeriesImplementation.setTransitionDuration(value);
			}
	
	/**
	 * Gets or sets the resolution used when rendering the series.
	 */
		public double getResolution()
	{
		return 		__SeriesImplementation.getResolution();
				}
		public void setResolution(double value)
	{
				__SeriesImplementation.setResolution(value);
			}
	
	/**
	 * Gets or sets the title of the Series.
	 */
		public Object getTitle()
	{
		return 		__SeriesImplementation.getTitle();
				}
		public void setTitle(Object value)
	{
				__SeriesImplementation.setTitle(value);
			}
	
	/**
	 * Gets or sets the brush to use to color this series.
	 */
		public Brush getBrush()
	{
		// Brushes are converted each way in the same manner, so object identity is not kept across
		// a set and a get.
		return APIConverters.convertBrush(__SeriesImplementation.getBrush());
			}
		public void setBrush(Brush value)
	{
				__SeriesImplementation.setBrush(APIConverters.convertBrush(value));
			}
	
	/**
	 * Gets the actual brush being used to color this series.
	 */
		public Brush getActualBrush()
	{
		// The resolved brush, which may differ from getBrush when no brush was set explicitly.
		return APIConverters.convertBrush(__SeriesImplementation.getActualBrush());
			}
	

		public Brush getOutline()
	{
		return APIConverters.convertBrush(__SeriesImplementation.getOutline());
			}
		public void setOutline(Brush value)
	{
				__SeriesImplementation.setOutline(APIConverters.convertBrush(value));
			}
	
	/**
	 * Gets the actual brush that is used to outline this series.
	 */
		public Brush getActualOutline()
	{
		return APIConverters.convertBrush(__SeriesImplementation.getActualOutline());
			}
	
	/**
	 * Gets or sets if highlighting is enabled for this series.
	 */
		public boolean getIsHighlightingEnabled()
	{
		return 		__SeriesImplementation.getIsHighlightingEnabled();
				}
		public void setIsHighlightingEnabled(boolean value)
	{
				__SeriesImplementation.setIsHighlightingEnabled(value);
			}
	
	/**
	 * Gets or sets if a drop shadow is used with this series.
	 */
		public boolean getIsDropShadowEnabled()
	{
		return 		__SeriesImplementation.getIsDropShadowEnabled();
				}
		public void setIsDropShadowEnabled(boolean value)
	{
				__SeriesImplementation.setIsDropShadowEnabled(value);
			}
	
	/**
	 * Gets or sets the blur factor to use in the drop shadow.
	 */
		public double getShadowBlur()
	{
		return 		__SeriesImplementation.getShadowBlur();
				}
		public void setShadowBlur(double value)
	{
				__SeriesImplementation.setShadowBlur(value);
			}
	
	/**
	 * Gets or sets the color to use in the drop shadow.
	 */
		public Color getShadowColor()
	{
		return 		__SeriesImplementation.getShadowColor();
				}
		public void setShadowColor(Color value)
	{
				__SeriesImplementation.setShadowColor(value);
			}
	
	/**
	 * Gets or sets whether a single shadow should be used.
	 */
		public boolean getUseSingleShadow()
	{
		return 		__SeriesImplementation.getUseSingleShadow();
				}
		public void setUseSingleShadow(boolean value)
	{
				__SeriesImplementation.setUseSingleShadow(value);
			}
	
	/**
	 * Gets or sets the X offset value for the drop shadow effect.
	 */
		public double getShadowOffsetX()
	{
		return 		__SeriesImplementation.getShadowOffsetX();
				}
		public void setShadowOffsetX(double value)
	{
				__SeriesImplementation.setShadowOffsetX(value);
			}
	
	/**
	 * Gets or sets the Y offset value for the drop shadow effect.
	 */
		public double getShadowOffsetY()
	{
		return 		__SeriesImplementation.getShadowOffsetY();
				}
		public void setShadowOffsetY(double value)
	{
				__SeriesImplementation.setShadowOffsetY(value);
			}
	
	/**
	 * Gets or sets the opacity of the area fill.
	 */
		public double getAreaFillOpacity()
	{
		return 		__SeriesImplementation.getAreaFillOpacity();
				}
		public void setAreaFillOpacity(double value)
	{
				__SeriesImplementation.setAreaFillOpacity(value);
			}
	
	/**
	 * Gets the actual opacity of the area fill.
	 */
		public double getActualAreaFillOpacity()
	{
		return 		__SeriesImplementation.getActualAreaFillOpacity();
				}
	

		/**
		 * Whether the default tooltip is the one selected for this series.
		 */
		public boolean getIsDefaultToolTipSelected()
	{
		return 		__SeriesImplementation.getIsDefaultToolTipSelected();
				}
		public void setIsDefaultToolTipSelected(boolean value)
	{
				__SeriesImplementation.setIsDefaultToolTipSelected(value);
			}
	
	/**
	 * Gets or sets the total duration of the transition in animation when a series is initially shown.
	 */
		public int getTransitionInDuration()
	{
		return 		__SeriesImplementation.getTransitionInDuration();
				}
		public void setTransitionInDuration(int value)
	{
				__SeriesImplementation.setTransitionInDuration(value);
			}
	
	/**
	 * Gets or sets a value that defines the speed that the series items pass through during the transition in.
	 */
		public TransitionInSpeedType getTransitionInSpeedType()
	{
		return 		__SeriesImplementation.getTransitionInSpeedType();
				}
		public void setTransitionInSpeedType(TransitionInSpeedType value)
	{
				__SeriesImplementation.setTransitionInSpeedType(value);
			}
	
	/**
	 * Gets or sets the template used for the series tooltip.
	 */
		public Object getTooltipTemplate()
	{
		return 		__SeriesImplementation.getTooltipTemplate();
				}
		public void setTooltipTemplate(Object value)
	{
				__SeriesImplementation.setTooltipTemplate(value);
			}
	
	/**
	 * Gets or sets the coercion methods object used by the series.
	 */
		public Object getCoercionMethods()
	{
		return 		__SeriesImplementation.getCoercionMethods();
			}
		public void setCoercionMethods(Object value)
	{
				__SeriesImplementation.setCoercionMethods(value);
			}
	
	/**
	 * Gets or sets whether functions are expected as member values.
	 */
		public boolean getExpectFunctions()
	{
		return 		__SeriesImplementation.getExpectFunctions();
				}
		public void setExpectFunctions(boolean value)
	{
				__SeriesImplementation.setExpectFunctions(value);
			}

	/**
	 * Gets the exact (fractional) index of an item by world space position
	 * 
	 * @param world A point in world coordinates
	 * @return The fractional index
	 */
	public double getExactItemIndex(Point world)
	{
		return __SeriesImplementation.getExactItemIndex(world);
	}
	

	/**
	 * Gets the index of an item by world space position
	 * 
	 * @param world A point in world coordinates
	 * @return The index of the item
	 */
	public int getItemIndex(Point world)
	{
		return __SeriesImplementation.getItemIndex(world);
	}
	

	/**
	 * Gets the item at a world space position
	 * 
	 * @param world A point in world coordinates
	 * @return The data item
	 */
	public Object getItem(Point world)
	{
		return __SeriesImplementation.getItem(world);
	}
	

	/**
	 * Returns the index of the previous or exact data item before the value represented by the world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The index of the item
	 */
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		return __SeriesImplementation.getPreviousOrExactIndex(world, skipUnknowns);
	}
	

	/**
	 * Returns the index of the next or exact data item after the value represented by the world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The index of the item
	 */
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		return __SeriesImplementation.getNextOrExactIndex(world, skipUnknowns);
	}
	

	/**
	 * Returns the series value represented by a world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return A double representing the value
	 */
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesValue(world, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the position of the series value represented by a world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The value position
	 */
	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesValuePosition(world, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series high value represented by a world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The high value
	 */
	public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesHighValue(world, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series high value position represented by a world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The high value position
	 */
	public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesHighValuePosition(world, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series low value represented by a world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The low value
	 */
	public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesLowValue(world, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series low value position represented by a world space position.
	 * 
	 * @param world A point in world coordinates
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The low value position
	 */
	public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesLowValuePosition(world, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Gets the position of the value represented by a series pixel position.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The position of the data item value.
	 */
	public Point getSeriesValuePositionFromSeriesPixel(Point pixel, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesValuePositionFromSeriesPixel(pixel, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series value represented by a series pixel position.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return A double representing the value
	 */
	public double getSeriesValueFromSeriesPixel(Point pixel, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesValueFromSeriesPixel(pixel, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the position of the series high value represented by a series pixel position.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The position of the high value.
	 */
	public Point getSeriesHighValuePositionFromSeriesPixel(Point pixel, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesHighValuePositionFromSeriesPixel(pixel, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series high value represented by a series pixel position.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return A double representing the high value
	 */
	public double getSeriesHighValueFromSeriesPixel(Point pixel, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesHighValueFromSeriesPixel(pixel, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the position of the series low value represented by a series pixel position.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return The position of the low value.
	 */
	public Point getSeriesLowValuePositionFromSeriesPixel(Point pixel, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesLowValuePositionFromSeriesPixel(pixel, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the series low value represented by a series pixel position.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @param useInterpolation Whether to interpolate between data items
	 * @param skipUnknowns Whether unknown values should be skipped
	 * @return A double representing the low value
	 */
	public double getSeriesLowValueFromSeriesPixel(Point pixel, boolean useInterpolation, boolean skipUnknowns)
	{
		return __SeriesImplementation.getSeriesLowValueFromSeriesPixel(pixel, useInterpolation, skipUnknowns);
	}
	

	/**
	 * Returns the index of the data item represented by the series pixel.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @return The index value
	 */
	public int getItemIndexFromSeriesPixel(Point pixel)
	{
		return __SeriesImplementation.getItemIndexFromSeriesPixel(pixel);
	}
	

	/**
	 * Returns the exact index value of the item represented by the series pixel.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @return The decimal value describing the exact index.
	 */
	public double getExactItemIndexFromSeriesPixel(Point pixel)
	{
		return __SeriesImplementation.getExactItemIndexFromSeriesPixel(pixel);
	}
	

	/**
	 * Returns the data item represented by the series pixel.
	 * 
	 * @param pixel A point in pixel coordinates on the series
	 * @return The data item.
	 */
	public Object getItemFromSeriesPixel(Point pixel)
	{
		return __SeriesImplementation.getItemFromSeriesPixel(pixel);
	}
	
	/**
	 * Gets the actual brush being used to color the markers of this series.
	 */
		public Brush getActualMarkerBrush()
	{
		return APIConverters.convertBrush(__SeriesImplementation.getActualMarkerBrush());
			}
	

		public Brush getActualMarkerOutlineBrush()
	{
		return APIConverters.convertBrush(__SeriesImplementation.getActualMarkerOutlineBrush());
			}
	

		public CustomRenderTemplate getActualMarkerTemplate()
	{
		return APIConverters.convertDataTemplate(__SeriesImplementation.getActualMarkerTemplate());
			}
	

	/**
	 * Converts a point in the series' space to a world position.
	 * 
	 * @param seriesPoint A point in the space of the series
	 * @return The world position
	 */
	public Point toWorldPosition(Point seriesPoint)
	{
		return __SeriesImplementation.toWorldPosition(seriesPoint);
	}
	

	/**
	 * Converts a world position to a point in the series' space.
	 * 
	 * @param world A point in world space
	 * @return The position in the space of the series.
	 */
	public Point fromWorldPosition(Point world)
	{
		return __SeriesImplementation.fromWorldPosition(world);
	}
	
	/**
	 * Scrolls the series to display the passed in item.
	 */
		public boolean scrollIntoView(Object item)
	{
		return 		__SeriesImplementation.scrollIntoView(item);
				}

	/**
	 * Renders the series according to the current data and states of the series.
	 * 
	 * @param animateTransitionIn Option to animate the transition in.
	 */
	public void renderSeries(boolean animateTransitionIn)
	{
		__SeriesImplementation.renderSeries(animateTransitionIn);
	}
	

	/**
	 * A method to report changes to properties that affect visual data.
	 */
	public void notifyVisualPropertiesChanged()
	{
		__SeriesImplementation.notifyVisualPropertiesChanged();
	}
	

	/**
	 * Replays the transition in animation when it is called.
	 */
	public void replayTransitionIn()
	{
		__SeriesImplementation.replayTransitionIn();
	}
	

	/**
	 * Simulates a mouse hover at the given point.
	 * 
	 * @param mouse A point in pixel coordinates on the series to simulate a hover action
	 */
	public void simulateHover(Point mouse)
	{
		__SeriesImplementation.simulateHover(mouse);
	}
	

	/**
	 * Provides the rendering contexts used by the series.
	 * 
	 * @param context The context to use for general rendering.
	 * @param hitTestContext The context to use for hit testing.
	 */
	public void provideContext(RenderingContext context, RenderingContext hitTestContext)
	{
		__SeriesImplementation.provideContext(context, hitTestContext);
	}
	

	/**
	 * Provide the new viewport value on the chart as the region needed to show the series.
	 * 
	 * @param newViewport The new viewport
	 */
	public void provideViewport(Rect newViewport)
	{
		// The rectangle is converted to the implementation's rect type before it is passed on.
		__SeriesImplementation.provideViewport(APIConverters.convertRect(newViewport));
	}
	

	/**
	 * A method used to provide data source collection change information to the series.
	 * 
	 * @param e The collection change information
	 */
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		__SeriesImplementation.handleCollectionChanged(e);
	}
	

	/**
	 * A method to provide a state change to a series for an item which has changed.
	 * 
	 * @param index The index of the data item in the data source which has changed
	 * @param oldItem The item, previously, in this index, which has been replaced
	 * @param newItem The new item, which has been put in place at the index.
	 */
	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		__SeriesImplementation.notifySetItem(index, oldItem, newItem);
	}
	

	/**
	 * A method to notify the series that all the items in the data source have been cleared.
	 */
	public void notifyClearItems()
	{
		__SeriesImplementation.notifyClearItems();
	}
	

	/**
	 * A method to notify the series that an item has been added to the data source at an index.
	 * 
	 * @param index The index at which the new data item has been added.
	 * @param newItem The new data item which has been added.
	 */
	public void notifyInsertItem(int index, Object newItem)
	{
		__SeriesImplementation.notifyInsertItem(index, newItem);
	}
	

	/**
	 * A method to notify the series that an existing item has been removed from the data source.
	 * 
	 * @param index The index of the item removed
	 * @param oldItem The old item which has been removed from the data source
	 */
	public void notifyRemoveItem(int index, Object oldItem)
	{
		__SeriesImplementation.notifyRemoveItem(index, oldItem);
	}
	

	/**
	 * Notifies the series that style related properties have been changed.
	 */
	public void styleUpdated()
	{
		__SeriesImplementation.styleUpdated();
	}
	

	/**
	 * Gets any contextual data for the specified hit position.
	 * 
	 * @param position The position at which to take the hit.
	 * @return A data context object that contains information about the hit.
	 */
	public DataContext getHitDataContext(Point position)
	{
		return __SeriesImplementation.getHitDataContext(position);
	}
	

	/**
	 * Exports the series visual data.
	 * 
	 * @return The exported visual data.
	 */
	public SeriesVisualData exportVisualData()
	{
		return __SeriesImplementation.exportVisualData();
	}
	
}
