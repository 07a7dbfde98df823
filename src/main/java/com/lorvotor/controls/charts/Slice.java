/*
 * Implements one pie-chart slice as a control that draws its wedge or ring as a Path and hit-tests
 * points against that same shape. Changes to the angle, extent, origin, radius, index, other-slice
 * and stroke-thickness properties each call createShape to rebuild the geometry. IsSelected and
 * IsExploded changes are handed to the owning PieChartBaseImplementation instead. createShape
 * shares the owner, view, bounds and corrected-origin state with getSliceOrigin and containsPoint,
 * so all three agree on where the slice sits. While suspendCreation is set, rebuilds are skipped;
 * clearing it triggers one rebuild. exportVisualData copies the label, leader line and path
 * appearance into a PieSliceVisualData.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.GeometryUtil;
import com.lorvotor.LabelAppearanceData;
import com.lorvotor.MathUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.RectUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.PieSliceVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.FillRule;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegmentCollection;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.shapes.Path;

public class Slice extends ContentControl
{
	//region StartAngle

	public static final String StartAnglePropertyName = "StartAngle";

	/**
	 * Angle in degrees; createShape converts it with MathUtil.radians. Like every geometry
	 * property below, a change calls createShape, which returns early while creation is suspended,
	 * before an owner is set, or while inputs are incomplete.
	 */
	public static DependencyProperty startAngleProperty = DependencyProperty.register(StartAnglePropertyName, Double.class, Slice.class,
    new PropertyMetadata(0d, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	/**
	 * Returns its argument, not a value read back from the property.
	 */
	public double setStartAngle(double value)
	{
		this.setValue(startAngleProperty, value);
		return value;
	}

	public double getStartAngle()
	{
		return (Double)this.getValue(startAngleProperty);
	}

	//endregion //StartAngle


	//region EndAngle

	public static final String EndAnglePropertyName = "EndAngle";

	public static DependencyProperty endAngleProperty = DependencyProperty.register(EndAnglePropertyName, Double.class,
        Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public double setEndAngle(double value)
	{
		this.setValue(endAngleProperty, value);
		return value;
	}

	public double getEndAngle()
	{
		return (Double)this.getValue(endAngleProperty);
	}

	//endregion //EndAngle


	//region InnerExtentStart

	public static final String InnerExtentStartPropertyName = "InnerExtentStart";

	/**
	 * Percent of Radius at which the wedge's inner edge meets the start angle; 0 draws the wedge
	 * to the center. For a full 360-degree slice only InnerExtentEnd is read.
	 */
	public static DependencyProperty innerExtentStartProperty = DependencyProperty.register(InnerExtentStartPropertyName, Double.class,
        Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public double setInnerExtentStart(double value)
	{
		this.setValue(innerExtentStartProperty, value);
		return value;
	}

	public double getInnerExtentStart()
	{
		return (Double)this.getValue(innerExtentStartProperty);
	}

	//endregion //InnerExtentStart


	//region InnerExtentEnd

	public static final String InnerExtentEndPropertyName = "InnerExtentEnd";

	/**
	 * Percent of Radius for the inner edge at the end angle. It also decides the full-circle shape
	 * (solid disc, ring or even-odd pair) and gives the inner radius used by containsPoint.
	 */
	public static DependencyProperty innerExtentEndProperty = DependencyProperty.register(InnerExtentEndPropertyName, Double.class,
        Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public double setInnerExtentEnd(double value)
	{
		this.setValue(innerExtentEndProperty, value);
		return value;
	}

	public double getInnerExtentEnd()
	{
		return (Double)this.getValue(innerExtentEndProperty);
	}

	//endregion //InnerExtentEnd


	//region IsSelected

	public static final String IsSelectedPropertyName = "IsSelected";

	/**
	 * This does not rebuild the shape; it passes the new value to the owner's selectSlice, so an
	 * owner must be set before this property changes.
	 */
	public static DependencyProperty isSelectedProperty = DependencyProperty.register(IsSelectedPropertyName, Boolean.class, Slice.class,
		new PropertyMetadata(false, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				boolean newValue = (Boolean)e.getNewValue();
				slice.getOwner().selectSlice(slice, newValue);
			}
		}));

	public boolean setIsSelected(boolean value)
	{
		this.setValue(isSelectedProperty, value);
		return value;
	}

	public boolean getIsSelected()
	{
		return (Boolean)this.getValue(isSelectedProperty);
	}

	//endregion //IsSelected


	//region IsExploded

	public static final String IsExplodedPropertyName = "IsExploded";

	/**
	 * Hands the new value to the owner's explodeSlice. The exploded position only takes effect
	 * where the owner's getAllowSliceExplosion is true (see getSliceBounds and getSliceOrigin).
	 */
	public static DependencyProperty isExplodedProperty = DependencyProperty.register(IsExplodedPropertyName, Boolean.class, Slice.class,
		new PropertyMetadata(false, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				boolean newValue = (Boolean)e.getNewValue();
				slice.getOwner().explodeSlice(slice, newValue);
			}
		}));

	public boolean setIsExploded(boolean value)
	{
		this.setValue(isExplodedProperty, value);
		return value;
	}

	public boolean getIsExploded()
	{
		return (Boolean)this.getValue(isExplodedProperty);
	}

	//endregion //IsExploded


	//region IsOthersSlice

	public static final String IsOtherSlicePropertyName = "IsOtherSlice";

	public static DependencyProperty isOtherSliceProperty = DependencyProperty.register(IsOtherSlicePropertyName, Boolean.class,
        Slice.class, new PropertyMetadata(false, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public boolean setIsOthersSlice(boolean value)
	{
		this.setValue(isOtherSliceProperty, value);
		return value;
	}

	public boolean getIsOthersSlice()
	{
		return (Boolean)this.getValue(isOtherSliceProperty);
	}

	//endregion //IsOthersSlice


	//region Origin

	public static final String OriginPropertyName = "Origin";

	/**
	 * Default is new Point(). createShape and containsPoint treat an origin at exactly (0,0) as
	 * not laid out and bail out, so a slice with the default origin is neither drawn nor hit.
	 */
	public static DependencyProperty originProperty = DependencyProperty.register(OriginPropertyName, Point.class, 
		Slice.class, new PropertyMetadata(new Point(), new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}	
		}));

	public Point setOrigin(Point value)
	{
		this.setValue(originProperty, value);
		return value;
	}

	public Point getOrigin()
	{
		return (Point)this.getValue(originProperty);
	}

	//endregion //Origin


	//region ExplodedOrigin

	public static final String ExplodedOriginPropertyName = "ExplodedOrigin";

	/**
	 * Center used once the slice is exploded and explosion is allowed, unless createShape has
	 * stored a corrected origin. An exploded origin at (0,0) also blocks drawing and hit tests.
	 */
	public static DependencyProperty explodedOriginProperty = DependencyProperty.register(ExplodedOriginPropertyName, Point.class,
		Slice.class, new PropertyMetadata(new Point(), new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public Point setExplodedOrigin(Point value)
	{
		this.setValue(explodedOriginProperty, value);
		return value;
	}

	public Point getExplodedOrigin()
	{
		return (Point)this.getValue(explodedOriginProperty);
	}

	//endregion //ExplodedOrigin


	//region Radius

	public static final String RadiusPropertyName = "Radius";

	public static DependencyProperty radiusProperty = DependencyProperty.register(RadiusPropertyName, Double.class, Slice.class, 
		new PropertyMetadata(0d, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public double setRadius(double value)
	{
		this.setValue(radiusProperty, value);
		return value;
	}

	public double getRadius()
	{
		return (Double)this.getValue(radiusProperty);
	}

	//endregion //Radius


	//region ExplodedRadius

	public static final String ExplodedRadiusPropertyName = "ExplodedRadius";

	/**
	 * In this class the value is only checked for NaN; the distance used when moving an
	 * overflowing slice comes from the owner's getActualExplodedRadius.
	 */
	public static DependencyProperty explodedRadiusProperty = DependencyProperty.register(ExplodedRadiusPropertyName, Double.class, 
		Slice.class, new PropertyMetadata(0d, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public double setExplodedRadius(double value)
	{
		this.setValue(explodedRadiusProperty, value);
		return value;
	}

	public double getExplodedRadius()
	{
		return (Double)this.getValue(explodedRadiusProperty);
	}

	//endregion //ExplodedRadius


	//region Index

	public static final String IndexPropertyName = "Index";

	/**
	 * Default -1; any negative index stops createShape and makes containsPoint return false.
	 */
	public static DependencyProperty indexProperty = DependencyProperty.register(IndexPropertyName, Integer.class, Slice.class, 
		new PropertyMetadata(-1, new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public int setIndex(int value)
	{
		this.setValue(indexProperty, value);
		return value;
	}

	public int getIndex()
	{
		return (Integer)this.getValue(indexProperty);
	}

	//endregion //Index

	public static final String StrokeThicknessPropertyName = "StrokeThickness";

	/**
	 * Default is one unit converted by DeviceUtils.toPixelUnits; a change rebuilds the shape.
	 */
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class,
		Slice.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Slice slice = Caster.dynamicCast(d, Slice.class);
				slice.createShape();
			}
		}));

	public double setStrokeThickness(double value)
	{
		this.setValue(strokeThicknessProperty, value);
		return value;
	}

	public double getStrokeThickness()
	{
		return (Double)this.getValue(strokeThicknessProperty);
	}

	/**
	 * The view is built, stored through onViewCreated and only then initialized. Because
	 * createView and onViewCreated are public and overridable, a subclass override runs before
	 * that subclass's own field initializers, and it must keep calling setView, since createShape,
	 * onApplyTemplate and exportVisualData reach the view through getView.
	 */
	public Slice()
	{
		SliceView view = this.createView();
		this.onViewCreated(view);
		view.onInit();
	}

	/**
	 * Written by createShape with the full-circle square from getSliceBounds, not the tight wedge
	 * box; it supplies the center, the outer arc size and the half-height used for the outer
	 * points.
	 */
	private Rect _bounds;

	public Rect setBounds(Rect value)
	{
		_bounds = value;
		return value;
	}
	public Rect getBounds()
	{
		return _bounds;
	}

	/**
	 * Null until assigned; createShape then returns at once and containsPoint returns false.
	 */
	private PieChartBaseImplementation _owner;

	/** 
	 Reference to the owning pie chart implementation.
	*/
	public PieChartBaseImplementation setOwner(PieChartBaseImplementation value)
	{
		_owner = value;
		return value;
	}
	public PieChartBaseImplementation getOwner()
	{
		return _owner;
	}

	private SliceView _view;

	public SliceView createView()
	{
		return new SliceView(this);
	}

	public void onViewCreated(SliceView view)
	{
		this.setView(view);
	}

	public SliceView setView(SliceView value)
	{
		_view = value;
		return value;
	}
	public SliceView getView()
	{
		return _view;
	}

	/**
	 * exportVisualData reads the angle, bounds, content and leader line from this label without a
	 * null check, so it must be set before exporting.
	 */
	private PieLabel _label;

	public PieLabel setLabel(PieLabel value)
	{
		_label = value;
		return value;
	}
	public PieLabel getLabel()
	{
		return _label;
	}

	/**
	 * Written only when createShape moves an overflowing wedge: the wedge box offset by the
	 * negated shift. Clearing the flag below does not clear this value.
	 */
	private Rect _correctedExplodedBounds;

	public Rect setCorrectedExplodedBounds(Rect value)
	{
		_correctedExplodedBounds = value;
		return value;
	}
	public Rect getCorrectedExplodedBounds()
	{
		return _correctedExplodedBounds;
	}

	private Point _correctedExplodedOrigin;

	public Point setCorrectedExplodedOrigin(Point value)
	{
		_correctedExplodedOrigin = value;
		return value;
	}
	public Point getCorrectedExplodedOrigin()
	{
		return _correctedExplodedOrigin;
	}

	/**
	 * When true, getSliceOrigin and containsPoint use the corrected origin instead of
	 * ExplodedOrigin. createShape sets it on each wedge rebuild: true after a move, false
	 * otherwise.
	 */
	private boolean _hasCorrecttedBounds;

	public boolean setHasCorrecttedBounds(boolean value)
	{
		_hasCorrecttedBounds = value;
		return value;
	}
	public boolean getHasCorrecttedBounds()
	{
		return _hasCorrecttedBounds;
	}

	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		// The base template is applied first, then the view is told it has one.
		this.getView().onTemplateProvided();
	}

	/**
	 * Yields Radius whether or not the sweep rounds to a full 360 degrees.
	 */
	public double getActualRadius()
	{
		if (Math.abs(PieChartBaseImplementation.roundAngle(this.getEndAngle() - this.getStartAngle())) == 360)
		{
			return this.getRadius();
		}

		return this.getRadius();
	}

	/**
	 * Square of side 2 × radius centered on ExplodedOrigin (when exploded and allowed) or on
	 * Origin. Example: origin (100,80), radius 50 gives Rect(50, 30, 100, 100). The corrected
	 * origin is not used here.
	 */
	private Rect getSliceBounds()
	{
		double radius = this.getActualRadius();
        final double diameter = radius * 2.0;

		boolean explodeAllowed = this.getOwner() != null && this.getOwner().getAllowSliceExplosion();

		if (this.getIsExploded() && explodeAllowed)
		{
			return new Rect(this.getExplodedOrigin().getX() - radius,
				this.getExplodedOrigin().getY() - radius, diameter, diameter);
		}
		else
		{
			return new Rect(this.getOrigin().getX() - radius,
				this.getOrigin().getY() - radius, diameter, diameter);
		}
	}

	/**
	 * Tight box around the outer wedge: the two outer end points and the center, plus the point on
	 * the circle at each axis angle (0, 90, 180, 270) that lies strictly inside the sweep.
	 * Example: 30 to 120 adds the 90-degree point, the arc's extreme along that axis. The inner
	 * points are not included.
	 */
	private Rect getBounds(Path path, Point startPoint, Point endPoint, double startAngle, double endAngle, Point origin, double radius)
	{
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;

		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));

		points.add(startPoint);
		points.add(endPoint);
		points.add(origin);

		startAngle = GeometryUtil.simplifyAngle(startAngle);
		endAngle = GeometryUtil.simplifyAngle(endAngle);

		// endAngle below startAngle after simplification means the sweep wraps past 0/360 (for
		// example 300 to 30), so the 0-degree extreme is part of the arc.
		if (0 > startAngle && 0 < endAngle ||
			360d > startAngle && 360d < endAngle ||
			endAngle < startAngle)
		{
			// determine point at 0 angle
			points.add(GeometryUtil.findRadialPoint(origin, 0, radius));
		}

		if (90d > startAngle && 90d < endAngle)
		{
			// determine point at 90 angle
			points.add(GeometryUtil.findRadialPoint(origin, 90d, radius));
		}

		if (180d > startAngle && 180d < endAngle)
		{
			// determine point at 180 angle
			points.add(GeometryUtil.findRadialPoint(origin, 180d, radius));
		}

		if (270d > startAngle && 270d < endAngle)
		{
			// determine point at 270 angle
			points.add(GeometryUtil.findRadialPoint(origin, 270d, radius));
		}

		// Folds every collected point into the running minimum and maximum; the starting values of
		// ±MAX_VALUE give way to the first point.
		IEnumerator__1 enumerator = points.getEnumerator();
		while (enumerator.moveNext())
		{
			Point point = (Point)enumerator.getCurrent();
			minX = Math.min(minX, point.getX());
			minY = Math.min(minY, point.getY());
			maxX = Math.max(maxX, point.getX());
			maxY = Math.max(maxY, point.getY());
		}

		return new Rect(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * Angle is in radians. The distance from origin is r / sqrt(1 − e·cos²) scaled by
	 * extentPercent/100. When e is 0 it is plain r × extentPercent/100: r 50, extent 40 and angle
	 * 0 give (origin.x + 20, origin.y).
	 */
	private static Point ellipsePointAlternate(double angle, double e, Point origin, double r, double extentPercent)
	{
		double cosVal = Math.cos(angle);
        double sinVal = Math.sin(angle);

		double f = Math.sqrt(r * r / (1.0 - e * Math.pow(cosVal, 2.0))) * (extentPercent / 100.0);

		return new Point(f * cosVal + origin.getX(), f * sinVal + origin.getY());
	}

	/**
	 * Same origin choice as containsPoint: Origin normally; when exploded and allowed, the
	 * corrected origin if one was stored, else ExplodedOrigin.
	 */
	public Point getSliceOrigin()
	{
		Point origin = this.getOrigin();

		boolean explodeAllowed = this.getOwner() != null && this.getOwner().getAllowSliceExplosion();
		if (this.getIsExploded() && explodeAllowed)
		{
			origin = this.getHasCorrecttedBounds() ? this.getCorrectedExplodedOrigin() : this.getExplodedOrigin();
		}

		return origin;
	}

	private boolean _suspendCreation = false;

	/**
	 * Only a change from true to false triggers a rebuild, so property changes made while
	 * suspended are drawn once on release. Setting true, or false again, does not redraw.
	 */
	public boolean setSuspendCreation(boolean value)
	{
		boolean oldValue = _suspendCreation;
		_suspendCreation = value;

		if (oldValue && _suspendCreation == false)
		{
			this.createShape();
		}

		return value;
	}

	public boolean getSuspendCreation()
	{
		return _suspendCreation;
	}

	/**
	 *  Creates the slice's shape as <see cref="Path"/>
	 */
	public void createShape()
	{
		CreateShapeState stateObject = new CreateShapeState();

        // The suspension check comes first, so a suspended slice never touches its view or owner
        // here.
        if (this.getSuspendCreation())
        {
            return;
        }

		Path path = this.getView().fetchSlicePath();

		if (this.getOwner() == null)
		{
			return;
		}

		Rect viewport = this.getOwner().getViewport();

		// A NaN angle or radius, a negative index, a zero-sized viewport, or an origin or exploded
		// origin at exactly (0,0) ends the call. The path keeps whatever data it already had.
		if (Double.isNaN(this.getStartAngle())
			|| Double.isNaN(this.getEndAngle())
			|| Double.isNaN(this.getRadius())
			|| Double.isNaN(this.getExplodedRadius())
			|| this.getIndex() < 0
			|| this.getOwner() == null
			|| viewport._width == 0
			|| viewport._height == 0
			|| (this.getOrigin().getX() == 0 && this.getOrigin().getY() == 0)
			|| (this.getExplodedOrigin().getX() == 0 && this.getExplodedOrigin().getY() == 0))
		{
			return;
		}

		this.setBounds(this.getSliceBounds());

		// slice at its base or its exploded base if needed
		double e = GeometryUtil.eccentricity(this.getBounds());
		// Half the square's height, which equals the radius because getSliceBounds builds a 2r
		// square.
		double a = this.getBounds()._height / 2d;

		double r = this.getActualRadius();

		stateObject.center = RectUtil.getCenter(this.getBounds());

		// Outer end points at the start and end angles on the full extent (100 percent).
		Point startPt0 = ellipsePointAlternate(MathUtil.radians(this.getStartAngle()), e, stateObject.center, a, 100.0);
		Point endPt0 = ellipsePointAlternate(MathUtil.radians(this.getEndAngle()), e, stateObject.center, a, 100.0);

		// Despite the names, startPt1 lies on the end angle at InnerExtentEnd and startPt2 on the
		// start angle at InnerExtentStart. The wedge runs outer start, outer end, inner end, inner
		// start, then closes.
		Point startPt1 = ellipsePointAlternate(MathUtil.radians(this.getEndAngle()), e, stateObject.center, this.getRadius(), this.getInnerExtentEnd());
		Point startPt2 = ellipsePointAlternate(MathUtil.radians(this.getStartAngle()), e, stateObject.center, this.getRadius(), this.getInnerExtentStart());

		// Full circle when the rounded sweep is ±360, for example 0 to 360 or −90 to 270. The
		// start and end points above are then unused.
		if (Math.abs(PieChartBaseImplementation.roundAngle(this.getEndAngle() - this.getStartAngle())) == 360)
		{
			// A zero inner extent draws a solid disc of Radius around the slice center.
			if (this.getInnerExtentEnd() == 0.0)
			{
				EllipseGeometry ellipse = new EllipseGeometry();

				ellipse.setCenter(stateObject.center);

				ellipse.setRadiusX(this.getRadius());
				ellipse.setRadiusY(this.getRadius());

				path.setData(ellipse);
			}
			else if (this.getInnerExtentEnd() > 0.0)
			{
				// Ring made of four half-circle figures. Example: Radius 100 and InnerExtentEnd 40
				// give an inner radius of 40, with the left inner point at center.x − 40 and the
				// right at center.x + 40.
				stateObject.outerSize = new Size(this.getRadius(), this.getRadius());
				stateObject.innerSize = new Size(this.getRadius() * this.getInnerExtentEnd() / 100.0, this.getRadius() * this.getInnerExtentEnd() / 100.0);

				stateObject.leftOuterPoint = new Point(); 
				stateObject.leftOuterPoint.setX(stateObject.center.getX() - this.getRadius());
				stateObject.leftOuterPoint.setY(stateObject.center.getY());

				stateObject.rightOuterPoint = new Point();
				stateObject.rightOuterPoint.setX(stateObject.center.getX() + this.getRadius());
				stateObject.rightOuterPoint.setY(stateObject.center.getY());

				stateObject.leftInnerPoint = new Point(); 
				stateObject.leftInnerPoint.setX(stateObject.center.getX() - this.getRadius() * this.getInnerExtentEnd() / 100.0);
				stateObject.leftInnerPoint.setY(stateObject.center.getY());

				stateObject.rightInnerPoint = new Point();
				stateObject.rightInnerPoint.setX(stateObject.center.getX() + this.getRadius() * this.getInnerExtentEnd() / 100.0);
				stateObject.rightInnerPoint.setY(stateObject.center.getY());

				// Each outer half runs left to right and each inner half right to left. The first
				// pair and the second pair sweep in opposite directions, so together they cover
				// both halves of each circle.
				stateObject.firstOuterArc = new PathFigure();
				stateObject.firstOuterArc.setStartPoint(stateObject.leftOuterPoint);

				ArcSegment arc0 = new ArcSegment();
				arc0.setSize(stateObject.outerSize);
				arc0.setSweepDirection(SweepDirection.CLOCKWISE);
				arc0.setPoint(stateObject.rightOuterPoint);

				PathSegmentCollection segs0 = new PathSegmentCollection();
				segs0.add(arc0);
				stateObject.firstOuterArc.setSegments(segs0);

				stateObject.firstInnerArc = new PathFigure();
				stateObject.firstInnerArc.setStartPoint(stateObject.rightInnerPoint);

				ArcSegment arc1 = new ArcSegment();
				arc1.setSize(stateObject.innerSize);
				arc1.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
				arc1.setPoint(stateObject.leftInnerPoint);

				PathSegmentCollection segs1 = new PathSegmentCollection();
				segs1.add(arc1);
				stateObject.firstInnerArc.setSegments(segs1);

				stateObject.secondOuterArc = new PathFigure();
				stateObject.secondOuterArc.setStartPoint(stateObject.leftOuterPoint);

				ArcSegment arc2 = new ArcSegment();
				arc2.setSize(stateObject.outerSize);
				arc2.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
				arc2.setPoint(stateObject.rightOuterPoint);

				PathSegmentCollection segs2 = new PathSegmentCollection();
				segs2.add(arc2);
				stateObject.secondOuterArc.setSegments(segs2);

				stateObject.secondInnerArc = new PathFigure();
				stateObject.secondInnerArc.setStartPoint(stateObject.rightInnerPoint);

				ArcSegment arc3 = new ArcSegment();
				arc3.setSize(stateObject.innerSize);
				arc3.setSweepDirection(SweepDirection.CLOCKWISE);
				arc3.setPoint(stateObject.leftInnerPoint);

				PathSegmentCollection segs3 = new PathSegmentCollection();
				segs3.add(arc3);
				stateObject.secondInnerArc.setSegments(segs3);

				stateObject.figureCollection = new PathFigureCollection();
				stateObject.figureCollection.add(stateObject.firstOuterArc);
				stateObject.figureCollection.add(stateObject.firstInnerArc);
				stateObject.figureCollection.add(stateObject.secondOuterArc);
				stateObject.figureCollection.add(stateObject.secondInnerArc);

				PathGeometry pathGeometry = new PathGeometry();
				pathGeometry.setFigures(stateObject.figureCollection);

				// The four figures sit in one PathGeometry inside a GeometryGroup; no fill rule is
				// set on this group here.
				GeometryGroup outerInnerCompoundGeometry = new GeometryGroup();
				outerInnerCompoundGeometry.getChildren().add(pathGeometry);

				path.setData(outerInnerCompoundGeometry);
			}
			else
			{
				// Reached when InnerExtentEnd is negative or NaN, since both tests above fail for
				// those values. Outer and inner ellipses combined with EVENODD leave their overlap
				// unfilled.
				GeometryGroup outerInnerCompoundGeometry = new GeometryGroup();
				outerInnerCompoundGeometry.setFillRule(FillRule.EVENODD);

				EllipseGeometry outerEllipse = new EllipseGeometry();
				outerEllipse.setCenter(stateObject.center);

				outerEllipse.setRadiusX(this.getRadius());
				outerEllipse.setRadiusY(this.getRadius());

				outerInnerCompoundGeometry.getChildren().add(outerEllipse);

				EllipseGeometry innerEllipse = new EllipseGeometry();
				innerEllipse.setCenter(stateObject.center);

				innerEllipse.setRadiusX(this.getRadius() * this.getInnerExtentEnd() / 100.0);
				innerEllipse.setRadiusY(this.getRadius() * this.getInnerExtentEnd() / 100.0);

				outerInnerCompoundGeometry.getChildren().add(innerEllipse);

				path.setData(outerInnerCompoundGeometry);
			}
		}
		else
		{
			// The geometry is assigned to the path before its figure is filled in. The figure is
			// closed, so it ends with a straight edge from the inner start point back to startPt0.
			PathGeometry pg = new PathGeometry();
			path.setData(pg);

			PathFigure pf = new PathFigure();
			pf.setIsClosed(true);

			pg.setFigures(new PathFigureCollection());
			pg.getFigures().add(pf);

			pf.setStartPoint(startPt0);

			// Compares the raw angles, not simplified ones: 10 to 250 is a 240-degree sweep, so
			// the large arc is used.
			boolean isLargeArc = Math.abs(this.getEndAngle() - this.getStartAngle()) > 180;

			// Note: Although we reverse the start and end points when creating the arcs
			// we do not assign the isLargeArc variable differently, but create both arcs
			// using the same parameter.
			ArcSegment arcSegment = new ArcSegment();
			arcSegment.setPoint(endPt0);
			// Arc radii are half the bounds' size, which is Radius for the square bounds.
			arcSegment.setSize(new Size(this.getBounds()._width / 2d, this.getBounds()._height / 2d));
			arcSegment.setIsLargeArc(isLargeArc);

			// The sign of end minus start picks the direction, so sweeps given backwards draw the
			// same wedge.
			if (this.getEndAngle() > this.getStartAngle())
			{
				arcSegment.setSweepDirection(SweepDirection.CLOCKWISE);
			}
			else
			{
				arcSegment.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
			}

			pf.setSegments(new PathSegmentCollection());
			pf.getSegments().add(arcSegment);

			// Straight edge from the outer end point inward along the end angle.
			LineSegment segment = new LineSegment();
			segment.setPoint(startPt1);
			pf.getSegments().add(segment);

			// r minus the gap between the outer and inner points on the end ray. Example: r 100
			// and InnerExtentEnd 40 put the points 60 apart, giving an inner arc radius of 40. An
			// extent of 0 gives 0.
			double innerArcRadius = r - Math.sqrt(Math.pow(
					startPt1.getX() - endPt0.getX(), 2)
					+ Math.pow(startPt1.getY() - endPt0.getY(), 2));

			ArcSegment arcSegment2 = new ArcSegment();
			arcSegment2.setPoint(startPt2);
			
			// the computed radius for the inner arc can come out negative;
			// fall back to a small positive value in that case
			if (innerArcRadius < 0)
			{	
				innerArcRadius = 0.1;
			}

			arcSegment2.setSize(new Size(innerArcRadius, innerArcRadius));

			arcSegment2.setIsLargeArc(arcSegment.getIsLargeArc());
			// The inner arc travels back from end to start, so its direction is the reverse of the
			// outer arc's.
			arcSegment2.setSweepDirection(this.getEndAngle() > this.getStartAngle() ? SweepDirection.COUNTERCLOCKWISE : SweepDirection.CLOCKWISE);

			pf.getSegments().add(arcSegment2);

			Rect area = this.getBounds(
				path, startPt0, endPt0, this.getStartAngle(), this.getEndAngle(), stateObject.center, r);
			
			// Correction runs only for non-empty bounds whose wedge box is not fully inside the
			// owner's viewport. IsExploded is not tested here.
			if (this.getBounds()._height > 0 && this.getBounds()._width > 0 && viewport.containsRect(area) == false)
			{
				// The part of the wedge box that lies within a viewport-sized rectangle anchored
				// at (0,0).
				Rect cutArea = new Rect(0, 0, viewport._width, viewport._height);
				cutArea.intersect(area);

				// Bisector of the sweep in degrees, converted to radians for the trigonometry
				// below.
				double angle = (this.getStartAngle() + this.getEndAngle()) / 2d;
				angle = GeometryUtil.simplifyAngle(angle);
				double angleTemp = angle / 180d * Math.PI;

				// How far the wedge must move along the bisector to undo the clipped height (÷
				// sin) or width (÷ cos). Example: bisector 0, 20 clipped from the width and
				// nothing from the height gives valueX = 20/1 = 20 and valueY = 0/0 = NaN, which
				// becomes 0 below.
				double valueY = Math.abs((area._height - cutArea._height) / Math.sin(angleTemp));
				double valueX = Math.abs((area._width - cutArea._width) / Math.cos(angleTemp));

				if (Double.isNaN(valueY) || Double.isInfinite(valueY))
				{
					valueY = 0;
				}
				if (Double.isNaN(valueX) || Double.isInfinite(valueX))
				{
					valueX = 0;
				}

				// The larger axis requirement is used, so moving by that much covers both axes.
				double overflow = Math.max(valueY, valueX);

				// The new center comes from the viewport size, the bisector angle and a distance
				// of Radius × the owner's actual exploded radius minus the overflow.
				Point pt = GeometryUtil.findCenter(this.getOwner().getViewport()._width, this.getOwner().getViewport()._height, true, angle,
					this.getRadius() * this.getOwner().getActualExplodedRadius() - overflow);

				// Shift the slice by how much it stays out of bounds
				this.getView().positionSlice(pt.getX() - this.getExplodedOrigin().getX(), pt.getY() - this.getExplodedOrigin().getY());

				// Store the move so getSliceOrigin and containsPoint follow the shifted slice.
				this.setHasCorrecttedBounds(true);
				this.setCorrectedExplodedOrigin(pt);
				this.setCorrectedExplodedBounds(new Rect(area._x -
					(pt.getX() - this.getExplodedOrigin().getX()), area._y -
					(pt.getY() - this.getExplodedOrigin().getY()), area._width, area._height));
			}
			else
			{
				// Reset the position of the slice in case it was shifted before
				// and no longer needs to be.
				this.setHasCorrecttedBounds(false);
				this.getView().resetSlicePosition();
			}
		}		
	}

	/**
	 Simple check to find out if the point is in this slice's area.
	*/
	public boolean containsPoint(Point point)
	{
		if (this.getOwner() == null)
		{
			return false;
		}

		Rect viewport = this.getOwner().getViewport();

		// A collapsed slice cannot contain any point
        if (this.getVisibility() == Visibility.COLLAPSED)
        {
            return false;
        }

		if (Double.isNaN(this.getStartAngle())
			|| Double.isNaN(this.getEndAngle())
			|| Double.isNaN(this.getRadius())
			|| Double.isNaN(this.getExplodedRadius())
			|| this.getIndex() < 0
			|| this.getOwner() == null
			|| viewport._width == 0
			|| viewport._height == 0
			|| (this.getOrigin().getX() == 0 && this.getOrigin().getY() == 0)
			|| (this.getExplodedOrigin().getX() == 0 && this.getExplodedOrigin().getY() == 0))
		{
			return false;
		}

		double r = this.getActualRadius();
		// The inner radius always comes from InnerExtentEnd, even when InnerExtentStart differs.
		// Example: r 100 and extent 40 give innerR 40.
		double innerR = this.getInnerExtentEnd() / 100.0 * r;

		Point origin = this.getOrigin();

		if (this.getIsExploded() && this.getOwner().getAllowSliceExplosion())
		{
			origin = this.getExplodedOrigin();

			if (this.getHasCorrecttedBounds())
			{
				origin = this.getCorrectedExplodedOrigin();
			}
		}

		// Squared distance compared with squared radii avoids a square root. The bounds are
		// inclusive: a point exactly on either circle passes.
		double len = Math.pow((point.getX() - origin.getX()), 2) + Math.pow((point.getY() - origin.getY()), 2);

		if (len < innerR * innerR || len > r * r)
		{
			return false;
		}

		double angle = 0;
		// atan2 gives −180 to 180 degrees after conversion; containsAngle simplifies it before
		// comparing.
		angle = Math.atan2(point.getY() - origin.getY(), point.getX() - origin.getX());
		angle = angle * 180 / Math.PI;

		return containsAngle(angle);
	}

	private boolean containsAngle(double angle)
	{
		angle = GeometryUtil.simplifyAngle(angle);
		// Start and end are ordered here, so either sweep direction works. They are used as
		// stored, while the tested angle is simplified.
		double minAngle = Math.min(this.getStartAngle(), this.getEndAngle());
		double maxAngle = Math.max(this.getStartAngle(), this.getEndAngle());

		// The angle is also tried shifted by 360 either way, so sweeps in either direction, below
		// 0 or past 360, still match: -30..30 accepts 350 as -10. The bounds are strict, so edge
		// angles miss.
		return (angle > minAngle && angle < maxAngle) || (angle - 360 > minAngle && angle - 360 < maxAngle) ||
			(angle + 360 > minAngle && angle + 360 < maxAngle);
	}

	public PieSliceVisualData exportVisualData()
	{
		// The three appearance objects are created first so the setters below have targets.
		PieSliceVisualData data = new PieSliceVisualData();

		// Slice path data
		data.setAppearance(new PrimitiveAppearanceData());
		data.setLabelAppearance(new LabelAppearanceData());
		data.setLeaderLineAppearance(new PrimitiveAppearanceData());

		data.getLabelAppearance().setAngle(this.getLabel().getAngle());
		data.setLabelBounds(this.getLabel().getBounds());

        // When the label content is a TextBlock, its text, fill and visibility are copied.
        // Otherwise only the content's toString becomes the label, and the label appearance keeps
        // just its angle.
        final TextBlock _label_textBlock = Caster.dynamicCast(this.getLabel().getLabel(), TextBlock.class);
		if (_label_textBlock != null)
		{
			data.setLabel(_label_textBlock.getText());
			data.getLabelAppearance().setLabelBrush(AppearanceHelper.fromBrush(_label_textBlock.getFill()));
			data.getLabelAppearance().setText(_label_textBlock.getText());
			data.getLabelAppearance().setVisibility(_label_textBlock.getVisibility() == Visibility.VISIBLE);
		}
		else
		{
			data.setLabel(this.getLabel().getLabel().toString());
		}

		// Leader line fill, opacity, stroke, thickness and visibility are copied as they stand.
		data.getLeaderLineAppearance().setFill(AppearanceHelper.fromBrush(this.getLabel().getLeaderLine().getFill()));
		data.getLeaderLineAppearance().setOpacity(this.getLabel().getLeaderLine().getOpacity());
		data.getLeaderLineAppearance().setStroke(AppearanceHelper.fromBrush(this.getLabel().getLeaderLine().getStroke()));
		data.getLeaderLineAppearance().setStrokeThickness(this.getLabel().getLeaderLine().getStrokeThickness());
		data.getLeaderLineAppearance().setVisibility(this.getLabel().getLeaderLine().getVisibility());

		// Without a view, no slice path is exported and the slice appearance stays at its
		// defaults.
		if (this.getView() != null)
		{
			Path _slicePath_path = this.getView().fetchSlicePath();
			data.setSlicePath(new PathVisualData("slicePath", _slicePath_path));

			data.getAppearance().setFill(AppearanceHelper.fromBrush(_slicePath_path.getFill()));
			data.getAppearance().setOpacity(_slicePath_path.getOpacity());
			data.getAppearance().setStroke(AppearanceHelper.fromBrush(_slicePath_path.getStroke()));
			data.getAppearance().setStrokeThickness(_slicePath_path.getStrokeThickness());
			data.getAppearance().setVisibility(_slicePath_path.getVisibility());
		}

		return data;
	}

	/**
	 * These brushes are plain fields, not dependency properties; nothing else in this class reads
	 * them.
	 */
	private Brush _background;

	public Brush setBackground(Brush value)
	{
		_background = value;
		return value;
	}
	public Brush getBackground()
	{
		return _background;
	}
	private Brush _borderBrush;

	public Brush setBorderBrush(Brush value)
	{
		_borderBrush = value;
		return value;
	}
	public Brush getBorderBrush()
	{
		return _borderBrush;
	}

	/**
	 * Holds the intermediate points, sizes and figures for one createShape call. A fresh instance
	 * is made on each call and dropped afterward, so no geometry is carried between rebuilds.
	 */
	class CreateShapeState
	{
		public Point center;
		public Size outerSize;
		public Size innerSize;
		public Point leftOuterPoint;
		public Point rightOuterPoint;
		public Point leftInnerPoint;
		public Point rightInnerPoint;
		public PathFigure firstOuterArc;
		public PathFigure firstInnerArc;
		public PathFigure secondOuterArc;
		public PathFigure secondInnerArc;
		public PathFigureCollection figureCollection;	
	}
}
