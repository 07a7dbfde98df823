/*
 * Draws a content box with a triangular pointer whose tip sits at PointerPosition. The dependency
 * properties hold the inputs (position, inset, width, visibility, location) and the computed
 * outputs (Actual* corner and connection points, box and full sizes, point collections for the
 * shapes). Every property change callback goes through raisePropertyChanged, which fires
 * PropertyChanged and then PropertyUpdated. The constructor routes PropertyUpdated to
 * propertyUpdatedOverride, so position or visibility changes set the invalid-measure flag. render
 * reruns measureCore when that flag is set, and then asks the view to draw. measureCore caches its
 * last inputs so a repeat measure with the same location, position and content size skips
 * recomputing the pointer geometry.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

//  <summary>
//  This is the class for the PointerTooltip, a content box with a pointer that points to a position.
//  </summary>
public class PointerTooltip extends ContentControl implements INotifyPropertyChanged
{
		//  <summary>
		//  Initializes a new instance of the <see cref="PointerTooltip"/> class.
		//  </summary>
	public PointerTooltip()
	{
	
		this.setDefaultStyleKey(PointerTooltip.class);
	
		// route property updates to propertyUpdatedOverride
		this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
		{
			// Runs for each PropertyUpdated notification raised by raisePropertyChanged, including
			// those raised by the dependency property callbacks below.
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				PointerTooltip.this.propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		}));
		// checkContentSize, measureCore, render, destroy, bind, unbind and exportVisualData all
		// call getView without a null check, so the view has to exist before any of them runs.
		this.setView(new PointerTooltipView(this));
	}

		private PointerTooltipView _view;
		//  <summary>
		//  Gets and sets the view associated with the control.
		//  </summary>
		public PointerTooltipView setView(PointerTooltipView value)
		{
			_view = value;
			return value;
		}
		public PointerTooltipView getView()
		{
			return _view;
		}

		//  <summary>
		//  Identifies the PointerPosition dependency property.
		//  </summary>
		public static final String PointerPositionPropertyName = "PointerPosition";
		/**
		 * Default (0,0). Coordinates are relative to the content box, whose top-left is (0,0)
		 * before measureCore shifts it; a negative x or y places the tip left of or above the box.
		 * A change reaches propertyUpdatedOverride and marks the measure invalid.
		 */
		public static DependencyProperty pointerPositionProperty = DependencyProperty.register(PointerPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the PointerInset dependency property.
		//  </summary>
		public static final String PointerInsetPropertyName = "PointerInset";
		/**
		 * Default 7.5. For the eight corner-based locations, this is the distance from the corner
		 * along the edge to the first connection point; the middle locations ignore it.
		 */
		public static DependencyProperty pointerInsetProperty = DependencyProperty.register(PointerInsetPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata (7.5, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerInsetPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the PointerWidth dependency property.
		//  </summary>
		public static final String PointerWidthPropertyName = "PointerWidth";
		/**
		 * Default 5.0. This is the distance between the two connection points on the box edge;
		 * middle locations centre this span on the edge midpoint.
		 */
		public static DependencyProperty pointerWidthProperty = DependencyProperty.register(PointerWidthPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata (5.0, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerWidthPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the PointerVisibility dependency property.
		//  </summary>
		public static final String PointerVisibilityPropertyName = "PointerVisibility";
		/**
		 * Default VISIBLE. A full measure returns only the content size when this is COLLAPSED; a
		 * cached measure adds the pointer space only when it is VISIBLE. A change marks the
		 * measure invalid.
		 */
		public static DependencyProperty pointerVisibilityProperty = DependencyProperty.register(PointerVisibilityPropertyName, Visibility.class, PointerTooltip.class, new PropertyMetadata (Visibility.VISIBLE, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerVisibilityPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the PointerLocation dependency property.
		//  </summary>
		public static final String PointerLocationPropertyName = "PointerLocation";
		/**
		 * Default AUTO, which measureCore resolves to the nearest box anchor on each full measure;
		 * the resolved value is kept local and never written back to this property.
		 */
		public static DependencyProperty pointerLocationProperty = DependencyProperty.register(PointerLocationPropertyName, PointerTooltipPointerLocation.class, PointerTooltip.class, new PropertyMetadata (PointerTooltipPointerLocation.AUTO, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerLocationPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualPointerStartPosition dependency property.
		//  </summary>
		public static final String ActualPointerStartPositionPropertyName = "ActualPointerStartPosition";
		/**
		 * Output of measureCore: the pointer tip in the full-size coordinate space, after the box
		 * has been shifted to make room for a tip above or left of it.
		 */
		public static DependencyProperty actualPointerStartPositionProperty = DependencyProperty.register(ActualPointerStartPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualPointerStartPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualPointerFirstPosition dependency property.
		//  </summary>
		public static final String ActualPointerFirstPositionPropertyName = "ActualPointerFirstPosition";
		/**
		 * Output of measureCore: the connection point on the box edge nearer the corner (or the
		 * lower-coordinate side for middle locations), shifted together with the box.
		 */
		public static DependencyProperty actualPointerFirstPositionProperty = DependencyProperty.register(ActualPointerFirstPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualPointerFirstPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualPointerSecondPosition dependency property.
		//  </summary>
		public static final String ActualPointerSecondPositionPropertyName = "ActualPointerSecondPosition";
		/**
		 * Output of measureCore: the second connection point on the box edge, PointerWidth away
		 * from the first.
		 */
		public static DependencyProperty actualPointerSecondPositionProperty = DependencyProperty.register(ActualPointerSecondPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualPointerSecondPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxTopLeftPosition dependency property.
		//  </summary>
		public static final String ActualBoxTopLeftPositionPropertyName = "ActualBoxTopLeftPosition";
		/**
		 * Output of measureCore: box corners after the shift, so a tip above or left of the box
		 * leaves these offset from (0,0).
		 */
		public static DependencyProperty actualBoxTopLeftPositionProperty = DependencyProperty.register(ActualBoxTopLeftPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxTopLeftPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxTopRightPosition dependency property.
		//  </summary>
		public static final String ActualBoxTopRightPositionPropertyName = "ActualBoxTopRightPosition";
		public static DependencyProperty actualBoxTopRightPositionProperty = DependencyProperty.register(ActualBoxTopRightPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxTopRightPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxBottomLeftPosition dependency property.
		//  </summary>
		public static final String ActualBoxBottomLeftPositionPropertyName = "ActualBoxBottomLeftPosition";
		public static DependencyProperty actualBoxBottomLeftPositionProperty = DependencyProperty.register(ActualBoxBottomLeftPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxBottomLeftPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxBottomRightPosition dependency property.
		//  </summary>
		public static final String ActualBoxBottomRightPositionPropertyName = "ActualBoxBottomRightPosition";
		public static DependencyProperty actualBoxBottomRightPositionProperty = DependencyProperty.register(ActualBoxBottomRightPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata (new Point(0,0), new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxBottomRightPositionPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxWidth dependency property.
		//  </summary>
		public static final String ActualBoxWidthPropertyName = "ActualBoxWidth";
		/**
		 * Set to the content width on every measure, cached or not.
		 */
		public static DependencyProperty actualBoxWidthProperty = DependencyProperty.register(ActualBoxWidthPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata (0.0, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxWidthPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxHeight dependency property.
		//  </summary>
		public static final String ActualBoxHeightPropertyName = "ActualBoxHeight";
		public static DependencyProperty actualBoxHeightProperty = DependencyProperty.register(ActualBoxHeightPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata (0.0, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxHeightPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxFullHeight dependency property.
		//  </summary>
		public static final String ActualBoxFullHeightPropertyName = "ActualBoxFullHeight";
		/**
		 * Content height plus the vertical space the pointer needs; on a cached measure it is
		 * updated only when the pointer is VISIBLE.
		 */
		public static DependencyProperty actualBoxFullHeightProperty = DependencyProperty.register(ActualBoxFullHeightPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata (0.0, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxFullHeightPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the ActualBoxFullWidth dependency property.
		//  </summary>
		public static final String ActualBoxFullWidthPropertyName = "ActualBoxFullWidth";
		/**
		 * Content width plus the horizontal space the pointer needs; on a cached measure it is
		 * updated only when the pointer is VISIBLE.
		 */
		public static DependencyProperty actualBoxFullWidthProperty = DependencyProperty.register(ActualBoxFullWidthPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata (0.0, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(ActualBoxFullWidthPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the PointerPoints dependency property.
		//  </summary>
		public static final String PointerPointsPropertyName = "PointerPoints";
		/**
		 * Null until the first full measureCore builds the five-point polygon.
		 */
		public static DependencyProperty pointerPointsProperty = DependencyProperty.register(PointerPointsPropertyName, PointCollection.class, PointerTooltip.class, new PropertyMetadata (null, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerPointsPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Identifies the PointerOutlinePoints dependency property.
		//  </summary>
		public static final String PointerOutlinePointsPropertyName = "PointerOutlinePoints";
		/**
		 * Null until the first full measureCore builds the three-point outline.
		 */
		public static DependencyProperty pointerOutlinePointsProperty = DependencyProperty.register(PointerOutlinePointsPropertyName, PointCollection.class, PointerTooltip.class, new PropertyMetadata (null, new PropertyChangedCallback(){@Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {((PointerTooltip)d).raisePropertyChanged(PointerOutlinePointsPropertyName, e.getOldValue(), e.getNewValue());
		    }	    }));

		//  <summary>
		//  Gets or sets the PointerPosition property.
		//  </summary>
		public Point setPointerPosition(Point value)
		{
			// The callback registered with the property reports the change; the method returns its
			// argument, not a value read back from the property.
			this.setValue(PointerTooltip.pointerPositionProperty, value);
			return value;
		}
		public Point getPointerPosition()
		{
			return (Point)this.getValue(PointerTooltip.pointerPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the PointerInset property.
		//  </summary>
		public double setPointerInset(double value)
		{
			this.setValue(PointerTooltip.pointerInsetProperty, value);
			return value;
		}
		public double getPointerInset()
		{
			// getValue yields an Object that is cast to Double and unboxed, so the stored value
			// must be a non-null Double.
			return (Double)this.getValue(PointerTooltip.pointerInsetProperty);
		}
	
		//  <summary>
		//  Gets or sets the PointerWidth property.
		//  </summary>
		public double setPointerWidth(double value)
		{
			this.setValue(PointerTooltip.pointerWidthProperty, value);
			return value;
		}
		public double getPointerWidth()
		{
			return (Double)this.getValue(PointerTooltip.pointerWidthProperty);
		}
	
		//  <summary>
		//  Gets or sets the PointerVisibility property.
		//  </summary>
		public Visibility setPointerVisibility(Visibility value)
		{
			this.setValue(PointerTooltip.pointerVisibilityProperty, value);
			return value;
		}
		public Visibility getPointerVisibility()
		{
			return (Visibility)this.getValue(PointerTooltip.pointerVisibilityProperty);
		}
	
		//  <summary>
		//  Gets or sets the PointerLocation property.
		//  </summary>
		public PointerTooltipPointerLocation setPointerLocation(PointerTooltipPointerLocation value)
		{
			this.setValue(PointerTooltip.pointerLocationProperty, value);
			return value;
		}
		public PointerTooltipPointerLocation getPointerLocation()
		{
			// May return AUTO, because measureCore resolves AUTO only into a local variable.
			return (PointerTooltipPointerLocation)this.getValue(PointerTooltip.pointerLocationProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualPointerStartPosition property.
		//  </summary>
		public Point setActualPointerStartPosition(Point value)
		{
			this.setValue(PointerTooltip.actualPointerStartPositionProperty, value);
			return value;
		}
		public Point getActualPointerStartPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualPointerStartPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualPointerFirstPosition property.
		//  </summary>
		public Point setActualPointerFirstPosition(Point value)
		{
			this.setValue(PointerTooltip.actualPointerFirstPositionProperty, value);
			return value;
		}
		public Point getActualPointerFirstPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualPointerFirstPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualPointerSecondPosition property.
		//  </summary>
		public Point setActualPointerSecondPosition(Point value)
		{
			this.setValue(PointerTooltip.actualPointerSecondPositionProperty, value);
			return value;
		}
		public Point getActualPointerSecondPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualPointerSecondPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxTopLeftPosition property.
		//  </summary>
		public Point setActualBoxTopLeftPosition(Point value)
		{
			this.setValue(PointerTooltip.actualBoxTopLeftPositionProperty, value);
			return value;
		}
		public Point getActualBoxTopLeftPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualBoxTopLeftPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxTopRightPosition property.
		//  </summary>
		public Point setActualBoxTopRightPosition(Point value)
		{
			this.setValue(PointerTooltip.actualBoxTopRightPositionProperty, value);
			return value;
		}
		public Point getActualBoxTopRightPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualBoxTopRightPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxBottomLeftPosition property.
		//  </summary>
		public Point setActualBoxBottomLeftPosition(Point value)
		{
			this.setValue(PointerTooltip.actualBoxBottomLeftPositionProperty, value);
			return value;
		}
		public Point getActualBoxBottomLeftPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualBoxBottomLeftPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxBottomRightPosition property.
		//  </summary>
		public Point setActualBoxBottomRightPosition(Point value)
		{
			this.setValue(PointerTooltip.actualBoxBottomRightPositionProperty, value);
			return value;
		}
		public Point getActualBoxBottomRightPosition()
		{
			return (Point)this.getValue(PointerTooltip.actualBoxBottomRightPositionProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxWidth property.
		//  </summary>
		public double setActualBoxWidth(double value)
		{
			this.setValue(PointerTooltip.actualBoxWidthProperty, value);
			return value;
		}
		public double getActualBoxWidth()
		{
			return (Double)this.getValue(PointerTooltip.actualBoxWidthProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxHeight property.
		//  </summary>
		public double setActualBoxHeight(double value)
		{
			this.setValue(PointerTooltip.actualBoxHeightProperty, value);
			return value;
		}
		public double getActualBoxHeight()
		{
			return (Double)this.getValue(PointerTooltip.actualBoxHeightProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxFullHeight property.
		//  </summary>
		public double setActualBoxFullHeight(double value)
		{
			this.setValue(PointerTooltip.actualBoxFullHeightProperty, value);
			return value;
		}
		public double getActualBoxFullHeight()
		{
			return (Double)this.getValue(PointerTooltip.actualBoxFullHeightProperty);
		}
	
		//  <summary>
		//  Gets or sets the ActualBoxFullWidth property.
		//  </summary>
		public double setActualBoxFullWidth(double value)
		{
			this.setValue(PointerTooltip.actualBoxFullWidthProperty, value);
			return value;
		}
		public double getActualBoxFullWidth()
		{
			return (Double)this.getValue(PointerTooltip.actualBoxFullWidthProperty);
		}
	
		//  <summary>
		//  Gets or sets the PointerPoints property.
		//  </summary>
		public PointCollection setPointerPoints(PointCollection value)
		{
			this.setValue(PointerTooltip.pointerPointsProperty, value);
			return value;
		}
		public PointCollection getPointerPoints()
		{
			return (PointCollection)this.getValue(PointerTooltip.pointerPointsProperty);
		}
	
		//  <summary>
		//  Gets or sets the PointerOutlinePoints property.
		//  </summary>
		public PointCollection setPointerOutlinePoints(PointCollection value)
		{
			this.setValue(PointerTooltip.pointerOutlinePointsProperty, value);
			return value;
		}
		public PointCollection getPointerOutlinePoints()
		{
			return (PointCollection)this.getValue(PointerTooltip.pointerOutlinePointsProperty);
		}
	
		///#region INotifyPropertyChanged Members
	
		//  <summary>
		//  This is a protected function that raises the PropertyChanged event.
		//  </summary>
		//  <param name="name">The name of the property that was updated.</param>
		//  <param name="oldValue">The old value of the property</param>
		//  <param name="newValue">The new value of the property</param>
		protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
		{
			// PropertyChanged carries only the name; PropertyUpdated also carries old and new
			// values and is the path to propertyUpdatedOverride. The null checks let both fire
			// with no subscribers.
			if (this.getPropertyChanged() != null)
				this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
			if (this.getPropertyUpdated() != null)
				this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
		}
		/**
		 * Holds a single handler; setPropertyChanged replaces it rather than adding to it.
		 */
		public PropertyChangedEventHandler propertyChanged = null;
		public void setPropertyChanged(PropertyChangedEventHandler __event)
		{
			this.propertyChanged = __event;
		}
		public PropertyChangedEventHandler getPropertyChanged()
		{
			return this.propertyChanged;
		}
	
		///#endregion
	
		///#region Event
	
		//  <summary>
		//  Notifies interested consumers when a property value changes
		//  </summary>
		public PropertyUpdatedEventHandler propertyUpdated = null;
		/**
		 * The constructor stores its routing handler here, so assigning a new handler without
		 * combining it with the current one stops propertyUpdatedOverride from receiving updates.
		 */
		public void setPropertyUpdated(PropertyUpdatedEventHandler __event)
		{
			this.propertyUpdated = __event;
		}
		public PropertyUpdatedEventHandler getPropertyUpdated()
		{
			return this.propertyUpdated;
		}
	
		//  <summary>
		//  Handles property updates of this control.
		//  </summary>
		//  <param name="sender">The object that raised the event</param>
		//  <param name="propertyName">Identifies the name of the property that was updated</param>
		//  <param name="oldValue">Identifies the old property value</param>
		//  <param name="newValue">Identifies the new property value</param>
	
		protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
		{
			// The String switch below would throw NullPointerException on a null name, so a null
			// name returns first.
			if (propertyName == null)
				return;
			switch (propertyName)
			{
				// Only PointerPosition and PointerVisibility invalidate the measure here; changes
				// to inset, width, location or the Actual* outputs leave the flag unchanged.
				case PointerPositionPropertyName:
				{
					this.measureInvalid();
					break;
				}
				case PointerVisibilityPropertyName:
				{
					this.measureInvalid();
					break;
				}
			}
		}
	
		///#endregion
	
		//  The content control hosting the tooltip content.
		private ContentControl _contentControl;
		public ContentControl setContentControl(ContentControl value)
		{
			_contentControl = value;
			return value;
		}
		public ContentControl getContentControl()
		{
			return _contentControl;
		}
	
	
		//  The shape representing the pointer that points to the pointer position.
		private Polygon _pointerShape;
		/**
		 * When set, measureCore copies the computed polygon points into this shape after each full
		 * measure.
		 */
		public Polygon setPointerShape(Polygon value)
		{
			_pointerShape = value;
			return value;
		}
		public Polygon getPointerShape()
		{
			return _pointerShape;
		}
	
	
		//  The shape for the pointer outline.
		private Polyline _pointerOutlineShape;
		/**
		 * When set, measureCore copies the computed outline points into this shape after each full
		 * measure.
		 */
		public Polyline setPointerOutlineShape(Polyline value)
		{
			_pointerOutlineShape = value;
			return value;
		}
		public Polyline getPointerOutlineShape()
		{
			return _pointerOutlineShape;
		}
	
	
		//  Identifies when this PointerTooltip no longer has valid measurements.
		private boolean _isMeasureInvalid;
		/**
		 * Set by measureInvalid, cleared at the start of measureCore and read by render to decide
		 * whether to remeasure.
		 */
		protected boolean setIsMeasureInvalid(boolean value)
		{
			_isMeasureInvalid = value;
			return value;
		}
		protected boolean getIsMeasureInvalid()
		{
			return _isMeasureInvalid;
		}
	
		//  Invalidates the measure if the content has changed size since it was last measured.
		public void checkContentSize()
		{
			// This only marks the measure invalid; the actual remeasure happens on the next
			// render.
			if (this.getView().contentSizeChanged(this.getContent()))
				this.measureInvalid();
		}
	
		//  Sets the PointerTooltip into an invalid measure state.
		public void measureInvalid()
		{
			this.setIsMeasureInvalid(true);
		}
	
		/**
		 * NaN start values make the first cache check fail, because Math.abs(NaN - x) is NaN and
		 * NaN < .00001 is false.
		 */
		Point _lastPosition = new Point(Double.NaN, Double.NaN);
		/**
		 * Holds the PointerLocation property as set (possibly AUTO), not the location resolved
		 * from it.
		 */
		PointerTooltipPointerLocation _lastLocation = PointerTooltipPointerLocation.AUTO;
		/**
		 * Extra width and height the pointer added on the last full measure; the cached path adds
		 * them back to the content size.
		 */
		double _lastWidthDelta = 0;
		double _lastHeightDelta = 0;
		double _lastContentWidth = Double.NaN;
		double _lastContentHeight = Double.NaN;
		/**
		 * Absolute tolerance of 1e-5, so 10.000001 and 10.000009 match, while any comparison with
		 * NaN does not match.
		 */
		private boolean closeEnough(double value1, double value2)
		{
			if (Math.abs(value1 - value2) < .00001)
				return true;
			return false;
		}
	
	
		/**
		 * Clears the flag, gets the content size from the view, and either reuses the cached
		 * pointer deltas or recomputes the whole geometry, publishes it to the output properties
		 * and shapes, and returns the size needed for box plus pointer.
		 */
		public Size measureCore(Size availableSize)
		{
			// Cleared before any work, so a property change raised during this measure can set it
			// again.
			this.setIsMeasureInvalid(false);
	
			// measure the size of the content of this control.
			double contentNeedsWidth = 0;
			double contentNeedsHeight = 0;
			// render passes infinite width and height, so the view reports the content's
			// unconstrained size.
			Size size = this.getView().getDesiredContentSize(availableSize);
			contentNeedsWidth = size.getWidth();
			contentNeedsHeight = size.getHeight();
	
			// location and position unchanged: reuse the last pointer geometry
			if (_lastLocation == this.getPointerLocation() && closeEnough(_lastPosition.getX(), this.getPointerPosition().getX()) && closeEnough(_lastPosition.getY(), this.getPointerPosition().getY()) && closeEnough(_lastContentWidth, contentNeedsWidth) && closeEnough(_lastContentHeight, contentNeedsHeight))
			{
				// Cache hit: the box size is refreshed, but the Actual* positions and point
				// collections keep the values from the last full measure. With a visibility other
				// than VISIBLE, the content size is returned and the full sizes are left as they
				// were.
				this.setActualBoxWidth(contentNeedsWidth);
				this.setActualBoxHeight(contentNeedsHeight);
				if (this.getPointerVisibility() == Visibility.VISIBLE)
				{
					contentNeedsWidth += _lastWidthDelta;
					contentNeedsHeight += _lastHeightDelta;
					this.setActualBoxFullWidth(this.getActualBoxWidth() + _lastWidthDelta);
					this.setActualBoxFullHeight(this.getActualBoxHeight() + _lastHeightDelta);
				}
				return new Size(contentNeedsWidth, contentNeedsHeight);
			}
	
			// The box is laid out at the origin with eight anchors at its corners and edge
			// midpoints; for content 100x40, topMiddle is (50,0) and rightMiddle is (100,20).
			Point boxTopLeft = new Point(0, 0);
			Point boxTopMiddle = new Point(contentNeedsWidth * .5, 0);
			Point boxTopRight = new Point(contentNeedsWidth, 0);
			Point boxBottomRight = new Point(contentNeedsWidth, contentNeedsHeight);
			Point boxBottomMiddle = new Point(contentNeedsWidth * .5, contentNeedsHeight);
			Point boxBottomLeft = new Point(0, contentNeedsHeight);
			Point boxLeftMiddle = new Point(0, contentNeedsHeight * .5);
			Point boxRightMiddle = new Point(contentNeedsWidth, contentNeedsHeight * .5);
			double boxWidth = contentNeedsWidth;
			double boxHeight = contentNeedsHeight;
			double fullWidth = contentNeedsWidth;
			double fullHeight = contentNeedsHeight;
			// The overlap points are the connection points moved inward by overlap units, so the
			// filled pointer's base lies inside the box instead of on its edge.
			Point pointerConnectionFirst = new Point(0, 0);
			Point pointerConnectionSecond = new Point(0, 0);
			Point pointerOverlapConnectionFirst = new Point(0, 0);
			Point pointerOverlapConnectionSecond = new Point(0, 0);
	
			double pointerInset = this.getPointerInset();
			double pointerWidth = this.getPointerWidth();
			PointerTooltipPointerLocation pointerLocation = this.getPointerLocation();
			Point pointerPosition = this.getPointerPosition();
	
			double widthDelta = 0;
			double heightDelta = 0;
	
			// These are squared distances; the square root is skipped because they are only
			// compared with each other.
			double distTopLeft = Math.pow(boxTopLeft.getX() - pointerPosition.getX(), 2) + Math.pow(boxTopLeft.getY() - pointerPosition.getY(), 2);
			double distTopMiddle = Math.pow(boxTopMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxTopMiddle.getY() - pointerPosition.getY(), 2);
			double distTopRight = Math.pow(boxTopRight.getX() - pointerPosition.getX(), 2) + Math.pow(boxTopRight.getY() - pointerPosition.getY(), 2);
			double distRightMiddle = Math.pow(boxRightMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxRightMiddle.getY() - pointerPosition.getY(), 2);
			double distBottomRight = Math.pow(boxBottomRight.getX() - pointerPosition.getX(), 2) + Math.pow(boxBottomRight.getY() - pointerPosition.getY(), 2);
			double distBottomMiddle = Math.pow(boxBottomMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxBottomMiddle.getY() - pointerPosition.getY(), 2);
			double distBottomLeft = Math.pow(boxBottomLeft.getX() - pointerPosition.getX(), 2) + Math.pow(boxBottomLeft.getY() - pointerPosition.getY(), 2);
			double distLeftMiddle = Math.pow(boxLeftMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(boxLeftMiddle.getY() - pointerPosition.getY(), 2);
	
			// If the position has a NaN coordinate, Math.min returns NaN, none of the equality
			// checks below match, the location stays AUTO, and the switch falls to default.
			double minDist = Double.MAX_VALUE;
			minDist = Math.min(minDist, distTopLeft);
			minDist = Math.min(minDist, distTopMiddle);
			minDist = Math.min(minDist, distTopRight);
			minDist = Math.min(minDist, distRightMiddle);
			minDist = Math.min(minDist, distBottomRight);
			minDist = Math.min(minDist, distBottomMiddle);
			minDist = Math.min(minDist, distBottomLeft);
			minDist = Math.min(minDist, distLeftMiddle);
	
			// in auto mode, attach the pointer to the box anchor nearest to the pointer position
			if (pointerLocation == PointerTooltipPointerLocation.AUTO)
			{
				// Each matching branch overwrites the previous one, so on ties the later check
				// wins. For a 0x0 content size, all eight anchors coincide, every distance is
				// equal, and BOTTOMMIDDLE is chosen.
				if (minDist == distTopLeft)
				{
					pointerLocation = PointerTooltipPointerLocation.LEFTTOP;
					// At the top-left corner, a tip at or right of the box's left edge attaches to
					// the top edge. For content 100x40 and tip (10,-20), TL is 500, TM is 2000 and
					// LM is 1700, so TL wins and x=10 selects TOPLEFT; tip (-10,5) would select
					// LEFTTOP.
					if (pointerPosition.getX() >= boxTopLeft.getX())
						pointerLocation = PointerTooltipPointerLocation.TOPLEFT;
				}
				if (minDist == distLeftMiddle)
				{
					pointerLocation = PointerTooltipPointerLocation.LEFTMIDDLE;
				}
				if (minDist == distBottomLeft)
				{
					pointerLocation = PointerTooltipPointerLocation.LEFTBOTTOM;
					if (pointerPosition.getX() >= boxBottomLeft.getX())
						pointerLocation = PointerTooltipPointerLocation.BOTTOMLEFT;
				}
				if (minDist == distTopRight)
				{
					pointerLocation = PointerTooltipPointerLocation.RIGHTTOP;
					// At the top-right corner, a tip at or left of the right edge attaches to the
					// top edge; otherwise it attaches to the right edge.
					if (pointerPosition.getX() <= boxTopRight.getX())
						pointerLocation = PointerTooltipPointerLocation.TOPRIGHT;
				}
				if (minDist == distRightMiddle)
				{
					pointerLocation = PointerTooltipPointerLocation.RIGHTMIDDLE;
				}
				if (minDist == distBottomRight)
				{
					pointerLocation = PointerTooltipPointerLocation.RIGHTBOTTOM;
					if (pointerPosition.getX() <= boxBottomRight.getX())
						pointerLocation = PointerTooltipPointerLocation.BOTTOMRIGHT;
				}
				if (minDist == distTopMiddle)
				{
					pointerLocation = PointerTooltipPointerLocation.TOPMIDDLE;
				}
				if (minDist == distBottomMiddle)
				{
					pointerLocation = PointerTooltipPointerLocation.BOTTOMMIDDLE;
				}
			}
	
			// Depth, in layout units, by which the pointer polygon's base reaches into the box.
			double overlap = 3;
	
			// Corner-based cases place the first point PointerInset from the corner and the second
			// PointerWidth further along the edge. With inset 7.5 and width 5, TOPLEFT gives first
			// (7.5,0), second (12.5,0) and overlap points (7.5,3) and (12.5,3).
			switch (pointerLocation)
			{
				case TOPLEFT:
				{
					pointerConnectionFirst = new Point(boxTopLeft.getX() + pointerInset, boxTopLeft.getY());
					pointerConnectionSecond = new Point(boxTopLeft.getX() + pointerInset + pointerWidth, boxTopLeft.getY());
					pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + pointerInset, boxTopLeft.getY() + overlap);
					pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + pointerInset + pointerWidth, boxTopLeft.getY() + overlap);
					break;
				}
				case TOPMIDDLE:
				{
					// The midpoint is computed from two corners, so for width 100 the points are
					// (47.5,0) and (52.5,0) with the default width 5.
					pointerConnectionFirst = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2 - pointerWidth / 2, boxTopLeft.getY());
					pointerConnectionSecond = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2 + pointerWidth / 2, boxTopLeft.getY());
					pointerOverlapConnectionFirst = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2 - pointerWidth / 2, boxTopLeft.getY() + overlap);
					pointerOverlapConnectionSecond = new Point((boxTopLeft.getX() + boxTopRight.getX()) / 2 + pointerWidth / 2, boxTopLeft.getY() + overlap);
					break;
				}
				case TOPRIGHT:
				{
					// Right-side and bottom-side corners measure the inset back from the far
					// coordinate, so the first point is still the one nearer the corner, e.g.
					// (92.5,0) and (87.5,0) for width 100.
					pointerConnectionFirst = new Point(boxTopRight.getX() - pointerInset, boxTopLeft.getY());
					pointerConnectionSecond = new Point(boxTopRight.getX() - pointerInset - pointerWidth, boxTopLeft.getY());
					pointerOverlapConnectionFirst = new Point(boxTopRight.getX() - pointerInset, boxTopLeft.getY() + overlap);
					pointerOverlapConnectionSecond = new Point(boxTopRight.getX() - pointerInset - pointerWidth, boxTopLeft.getY() + overlap);
					break;
				}
				case RIGHTTOP:
				{
					pointerConnectionFirst = new Point(boxTopRight.getX(), boxTopRight.getY() + pointerInset);
					pointerConnectionSecond = new Point(boxTopRight.getX(), boxTopRight.getY() + pointerInset + pointerWidth);
					pointerOverlapConnectionFirst = new Point(boxTopRight.getX() - overlap, boxTopRight.getY() + pointerInset);
					pointerOverlapConnectionSecond = new Point(boxTopRight.getX() - overlap, boxTopRight.getY() + pointerInset + pointerWidth);
					break;
				}
				case RIGHTMIDDLE:
				{
					pointerConnectionFirst = new Point(boxTopRight.getX(), (boxTopRight.getY() + boxBottomRight.getY()) / 2 - pointerWidth / 2);
					pointerConnectionSecond = new Point(boxTopRight.getX(), (boxTopRight.getY() + boxBottomRight.getY()) / 2 + pointerWidth / 2);
					pointerOverlapConnectionFirst = new Point(boxTopRight.getX() - overlap, (boxTopRight.getY() + boxBottomRight.getY()) / 2 - pointerWidth / 2);
					pointerOverlapConnectionSecond = new Point(boxTopRight.getX() - overlap, (boxTopRight.getY() + boxBottomRight.getY()) / 2 + pointerWidth / 2);
					break;
				}
				case RIGHTBOTTOM:
				{
					pointerConnectionFirst = new Point(boxBottomRight.getX(), boxBottomRight.getY() - pointerInset);
					pointerConnectionSecond = new Point(boxBottomRight.getX(), boxBottomRight.getY() - pointerInset - pointerWidth);
					pointerOverlapConnectionFirst = new Point(boxBottomRight.getX() - overlap, boxBottomRight.getY() - pointerInset);
					pointerOverlapConnectionSecond = new Point(boxBottomRight.getX() - overlap, boxBottomRight.getY() - pointerInset - pointerWidth);
					break;
				}
				case BOTTOMRIGHT:
				{
					pointerConnectionFirst = new Point(boxBottomRight.getX() - pointerInset, boxBottomRight.getY());
					pointerConnectionSecond = new Point(boxBottomRight.getX() - pointerInset - pointerWidth, boxBottomRight.getY());
					pointerOverlapConnectionFirst = new Point(boxBottomRight.getX() - pointerInset, boxBottomRight.getY() - overlap);
					pointerOverlapConnectionSecond = new Point(boxBottomRight.getX() - pointerInset - pointerWidth, boxBottomRight.getY() - overlap);
					break;
				}
				case BOTTOMMIDDLE:
				{
					pointerConnectionFirst = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2 - pointerWidth / 2, boxBottomRight.getY());
					pointerConnectionSecond = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2 + pointerWidth / 2, boxBottomRight.getY());
					pointerOverlapConnectionFirst = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2 - pointerWidth / 2, boxBottomRight.getY() - overlap);
					pointerOverlapConnectionSecond = new Point((boxBottomLeft.getX() + boxBottomRight.getX()) / 2 + pointerWidth / 2, boxBottomRight.getY() - overlap);
					break;
				}
				case BOTTOMLEFT:
				{
					pointerConnectionFirst = new Point(boxBottomLeft.getX() + pointerInset, boxBottomLeft.getY());
					pointerConnectionSecond = new Point(boxBottomLeft.getX() + pointerInset + pointerWidth, boxBottomLeft.getY());
					pointerOverlapConnectionFirst = new Point(boxBottomLeft.getX() + pointerInset, boxBottomLeft.getY() - overlap);
					pointerOverlapConnectionSecond = new Point(boxBottomLeft.getX() + pointerInset + pointerWidth, boxBottomLeft.getY() - overlap);
					break;
				}
				case LEFTBOTTOM:
				{
					pointerConnectionFirst = new Point(boxTopLeft.getX(), boxBottomLeft.getY() - pointerInset);
					pointerConnectionSecond = new Point(boxTopLeft.getX(), boxBottomLeft.getY() - pointerInset - pointerWidth);
					pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + overlap, boxBottomLeft.getY() - pointerInset);
					pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + overlap, boxBottomLeft.getY() - pointerInset - pointerWidth);
					break;
				}
				case LEFTMIDDLE:
				{
					pointerConnectionFirst = new Point(boxTopLeft.getX(), (boxTopLeft.getY() + boxBottomLeft.getY()) / 2 - pointerWidth / 2);
					pointerConnectionSecond = new Point(boxTopLeft.getX(), (boxTopLeft.getY() + boxBottomLeft.getY()) / 2 + pointerWidth / 2);
					pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + overlap, (boxTopLeft.getY() + boxBottomLeft.getY()) / 2 - pointerWidth / 2);
					pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + overlap, (boxTopLeft.getY() + boxBottomLeft.getY()) / 2 + pointerWidth / 2);
					break;
				}
				case LEFTTOP:
				{
					pointerConnectionFirst = new Point(boxTopLeft.getX(), boxTopLeft.getY() + pointerInset);
					pointerConnectionSecond = new Point(boxTopLeft.getX(), boxTopLeft.getY() + pointerInset + pointerWidth);
					pointerOverlapConnectionFirst = new Point(boxTopLeft.getX() + overlap, boxTopLeft.getY() + pointerInset);
					pointerOverlapConnectionSecond = new Point(boxTopLeft.getX() + overlap, boxTopLeft.getY() + pointerInset + pointerWidth);
					break;
				}
				// Reached when AUTO could not be resolved; all connection points stay at (0,0).
				default:
				{
					break;
				}
			}
	
			// Copied so the shifts below can change the tip without altering the property value.
			Point pointerStart = new Point(pointerPosition.getX(), pointerPosition.getY());
	
			// For a tip above the box, everything moves down by the gap so the tip lands at y=0.
			// For content 100x40 and tip y=-20, diff is 20, the box top-left becomes (0,20) and
			// the full height becomes 60. The midpoint anchors are not shifted because they are
			// not read after this point.
			if (pointerStart.getY() < boxTopLeft.getY())
			{
				double diff = boxTopLeft.getY() - pointerStart.getY();
				pointerStart = new Point(pointerStart.getX(), 0);
				fullHeight += diff;
				boxTopLeft = new Point(boxTopLeft.getX(), boxTopLeft.getY() + diff);
				boxTopRight = new Point(boxTopRight.getX(), boxTopRight.getY() + diff);
				boxBottomLeft = new Point(boxBottomLeft.getX(), boxBottomLeft.getY() + diff);
				boxBottomRight = new Point(boxBottomRight.getX(), boxBottomRight.getY() + diff);
				pointerConnectionFirst = new Point(pointerConnectionFirst.getX(), pointerConnectionFirst.getY() + diff);
				pointerConnectionSecond = new Point(pointerConnectionSecond.getX(), pointerConnectionSecond.getY() + diff);
				pointerOverlapConnectionFirst = new Point(pointerOverlapConnectionFirst.getX(), pointerOverlapConnectionFirst.getY() + diff);
				pointerOverlapConnectionSecond = new Point(pointerOverlapConnectionSecond.getX(), pointerOverlapConnectionSecond.getY() + diff);
			}
			else
				fullHeight = Math.max(pointerStart.getY(), boxHeight);
	
			// This is the same shift horizontally; boxTopLeft.x is still 0 here because the
			// vertical step changes only y values.
			if (pointerStart.getX() < boxTopLeft.getX())
			{
				double diff = boxTopLeft.getX() - pointerStart.getX();
				pointerStart = new Point(0, pointerStart.getY());
				fullWidth += diff;
				boxTopLeft = new Point(boxTopLeft.getX() + diff, boxTopLeft.getY());
				boxTopRight = new Point(boxTopRight.getX() + diff, boxTopRight.getY());
				boxBottomLeft = new Point(boxBottomLeft.getX() + diff, boxBottomLeft.getY());
				boxBottomRight = new Point(boxBottomRight.getX() + diff, boxBottomRight.getY());
				pointerConnectionFirst = new Point(pointerConnectionFirst.getX() + diff, pointerConnectionFirst.getY());
				pointerConnectionSecond = new Point(pointerConnectionSecond.getX() + diff, pointerConnectionSecond.getY());
				pointerOverlapConnectionFirst = new Point(pointerOverlapConnectionFirst.getX() + diff, pointerOverlapConnectionFirst.getY());
				pointerOverlapConnectionSecond = new Point(pointerOverlapConnectionSecond.getX() + diff, pointerOverlapConnectionSecond.getY());
			}
			else
				fullWidth = Math.max(pointerStart.getX(), boxWidth);
	
			// These are the extra space the pointer needs beyond the content; they are zero when
			// the tip lies inside the box.
			widthDelta = fullWidth - boxWidth;
			heightDelta = fullHeight - boxHeight;
	
		
			// The cache key is the location and position as set plus the content size; inset,
			// width and visibility are not part of it.
			_lastWidthDelta = widthDelta;
			_lastHeightDelta = heightDelta;
			_lastLocation = this.getPointerLocation();
			_lastPosition = this.getPointerPosition();
			_lastContentWidth = contentNeedsWidth;
			_lastContentHeight = contentNeedsHeight;
	
			// Each setter raises change notifications, but none of these names is handled in
			// propertyUpdatedOverride, so publishing does not re-invalidate the measure.
			this.setActualPointerStartPosition(pointerStart);
			this.setActualPointerFirstPosition(pointerConnectionFirst);
			this.setActualPointerSecondPosition(pointerConnectionSecond);
			this.setActualBoxWidth(boxWidth);
			this.setActualBoxHeight(boxHeight);
			this.setActualBoxFullWidth(fullWidth);
			this.setActualBoxFullHeight(fullHeight);
			this.setActualBoxTopLeftPosition(boxTopLeft);
			this.setActualBoxTopRightPosition(boxTopRight);
			this.setActualBoxBottomRightPosition(boxBottomRight);
			this.setActualBoxBottomLeftPosition(boxBottomLeft);
	
			// Pointer:
			PointCollection pointerPoints = new PointCollection();
			// The polygon goes overlap-second, second, tip, first, overlap-first, so its base
			// closes inside the box; the three middle points are read back from the properties
			// just set.
			pointerPoints.add(pointerOverlapConnectionSecond);
			pointerPoints.add(this.getActualPointerSecondPosition());
			pointerPoints.add(this.getActualPointerStartPosition());
			pointerPoints.add(this.getActualPointerFirstPosition());
			pointerPoints.add(pointerOverlapConnectionFirst);
			this.setPointerPoints(pointerPoints);
			// The shape is optional; without it, the points are only published through
			// PointerPoints.
			if (this.getPointerShape() != null)
				this.getPointerShape().setPoints(pointerPoints);
	
			// Pointer Outline:
			PointCollection pointerOutlinePoints = new PointCollection();
			// This is an open V from the second connection point through the tip to the first,
			// with no segment along the box edge.
			pointerOutlinePoints.add(this.getActualPointerSecondPosition());
			pointerOutlinePoints.add(this.getActualPointerStartPosition());
			pointerOutlinePoints.add(this.getActualPointerFirstPosition());
			this.setPointerOutlinePoints(pointerOutlinePoints);
			if (this.getPointerOutlineShape() != null)
				this.getPointerOutlineShape().setPoints(pointerOutlinePoints);
	
			// determine the final size
			if (this.getPointerVisibility() == Visibility.COLLAPSED)
				return new Size(contentNeedsWidth, contentNeedsHeight);
	
			// Any visibility other than COLLAPSED reserves room for the pointer. COLLAPSED returns
			// just the content size even though the pointer geometry was computed and published
			// above.
			return new Size(fullWidth, fullHeight);
		}
	
		//  Prepares this control to be discarded/destroyed.
		public void destroy()
		{
			// Unbinding runs first because it reads the view's container, which the view's destroy
			// may release.
			this.unbind();
			this.getView().destroy();
		}
	
		//  Renders this object into the view's container.
		public void render(double x, double y)
		{
			// A remeasure happens only when flagged, so the cached outputs from the last measure
			// are drawn otherwise.
			if (this.getIsMeasureInvalid())
			{
				// don't forget to recalculate Measure if something in the control changed since the
				// last measure or render.
				this.measureCore(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
			}
	
			// The view draws at the given offset using whatever outputs the last measure
			// published.
			this.getView().render(x, y);
		}
	
	
		//  Handles the binding (event forwarding) of this object
		private EventProxy _eventSink;
		/**
		 * Receives forwarded events once bind succeeds; unbind clears it.
		 */
		public EventProxy setEventSink(EventProxy value)
		{
			_eventSink = value;
			return value;
		}
		public EventProxy getEventSink()
		{
			return _eventSink;
		}
	
	
		/**
		 * Prevents a second bindToSource call for the same container.
		 */
		private boolean _bound = false;
		//  Binds this object to the event sink (forwards interesting events)
		public void bind()
		{
			// With no sink or no container, bind does nothing and can be retried later once both
			// exist.
			if (!_bound && this.getEventSink() != null && this.getView().getContainer() != null)
			{
				_bound = true;
				// The key combines a fixed prefix with hashCode; unbind rebuilds the same string,
				// so the two calls match only while hashCode stays the same.
				this.getEventSink().bindToSource(this.getView().getContainer(), "pointerTooltip" + Integer.toString(this.hashCode()));
			}
		}
	
		//  Unbinds this object and stops forwarding events to the event sink.
		public void unbind()
		{
			// Does nothing unless bound. If the sink or container is missing, the flag stays set
			// while the sink is still cleared below.
			if (_bound)
			{
				if (this.getEventSink() != null && this.getView().getContainer() != null)
				{
					_bound = false;
					this.getEventSink().unbindFromSource(this.getView().getContainer(), "pointerTooltip" + Integer.toString(this.hashCode()));
				}
				// After any unbind of a bound tooltip, a new sink must be supplied through
				// setEventSink before bind can forward events again.
				this.setEventSink(null);
			}
		}
	
		///#region Styling
	
		private PointerTooltipStyle _pointerTooltipStyle;
		public PointerTooltipStyle setPointerTooltipStyle(PointerTooltipStyle value)
		{
			_pointerTooltipStyle = value;
			return value;
		}
		public PointerTooltipStyle getPointerTooltipStyle()
		{
			return _pointerTooltipStyle;
		}
	
		///#endregion
	
		public PointerTooltipVisualData exportVisualData()
		{
			// The exported data comes entirely from the view; nothing in this control adds to it.
			return this.getView().exportVisualData();
		}
}
