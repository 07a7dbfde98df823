/*
 * Lays out an axis's labels, title and tick marks inside a panel, and hands measuring, arranging
 * and drawing to a companion view built in the constructor. The constructor creates that view
 * through the overridable createView, passes it to the onViewCreated hook, initialises it, and
 * only then seeds the empty text block, position and bound lists. arrangeLabels places the title,
 * creates and arranges ticks, rebuilds label bounds through determineLabelBounds, and puts each
 * text block into the rectangle at the same index, rotating labels when rotation is on. Extent is
 * stored in a dependency property whose change callback copies it into actualExtent, which
 * measureLabels reads to size the panel.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__1;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.RectUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.controls.Panel;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;

/** @hidden 
*/
@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public abstract class AxisLabelPanelBase extends Panel
	{
		// Holds getLabels' iteration state (the children enumerator and the element under test) so
		// it survives between separate moveNext calls.
		class LabelsClosure
		{
			public UIElement ele;
			public IEnumerator__1<UIElement> en;
		}
		// Keeps getAllTextBlocks' running index between moveNext calls.
		class TextBlocksClosure
		{
			public int i;
		}
		// Captures the angle and pivot that the inline factory in
		// handleSetTitleLabelRotationTransform reads when it builds the RotateTransform.
		class TitleRotationClosure
		{
			public double effAngle;
			public double centerX;
			public double centerY;
		}
		/** @hidden 
		*/
		public double actualExtent = 50.0;
		/** @hidden 
		*/
		public static final String ExtentPropertyName = "Extent";
		
		// The companion view that does the measuring, arranging and rendering; it is assigned once
		// in the constructor, before any call to getView.
		private AxisLabelPanelBaseView _view;
		/** @hidden 
		*/
		public void verticalTick(GeometryCollection geometries, double xPos, double startY, double endY, Rect clip, PathRenderingInfo pri)
		{
			// Ticks outside the clip's horizontal range are dropped, not clamped. The test is
			// inclusive, so a tick exactly on the left or right edge is still drawn.
			if (xPos >= clip.getLeft() && xPos <= clip.getRight())
            {
				if (pri.getAlignToPixels())
				{
					// Pixel snapping runs only after the clip test passes and gets the clip edges,
					// so the axis can keep the snapped line within them.
					xPos = getAxis().alignLineToPixels(xPos, clip.getLeft(), clip.getRight(), pri);
				}

                // A vertical segment: x stays fixed while y runs from startY to endY.
                LineGeometry tickGeometry = new LineGeometry();
				
                tickGeometry.setStartPoint(new Point(xPos, startY));
				tickGeometry.setEndPoint(new Point(xPos, endY));
				geometries.add(tickGeometry);
            }
		}
		/** @hidden 
		*/
		public void horizontalTick(GeometryCollection geometries, double yPos, double startX, double endX, Rect clip, PathRenderingInfo pri)
        {
            // Mirrors verticalTick on the other axis: y is tested against the clip's top and
            // bottom, inclusive on both ends.
            if (yPos <= clip.getBottom() && yPos >= clip.getTop())
            {
				if (pri.getAlignToPixels())
				{
					// Snapping is bounded by the clip's top and bottom edges.
					yPos = getAxis().alignLineToPixels(yPos, clip.getTop(), clip.getBottom(), pri);
				}

                LineGeometry tickGeometry = new LineGeometry();
				
                tickGeometry.setStartPoint(new Point(startX, yPos));
				tickGeometry.setEndPoint(new Point(endX, yPos));
				geometries.add(tickGeometry);
            }
		}
		/** @hidden 
		*/
		public void setLabelRotationTransform(FrameworkElement ele, double angle)
		{
			// The rotation comes from the label settings through getEffectiveAngle, which is 0
			// when no settings are set. The view then applies it to the element.
			double effAngle = getEffectiveAngle();
			getView().handleSetLabelRotationTransform(ele, effAngle);
		}
		/** @hidden 
		*/
		public void setTitleRotationTransform(FrameworkElement ele)
		{
			// Uses the title settings' angle, not the label angle, so the title and the labels can
			// rotate independently.
			double effAngle = getTitleEffectiveAngle();
			this.handleSetTitleLabelRotationTransform(ele, effAngle);
		}
		/** @hidden 
		*/
		public void handleSetTitleLabelRotationTransform(FrameworkElement ele, double effAngle)
		{
			// The closure carries the angle and pivot into the anonymous factory below.
			final TitleRotationClosure closure = new TitleRotationClosure();
			closure.effAngle = effAngle;
			// Further steps rely on this cast yielding a FrameworkElement, because
			// setRenderTransform is called on the result.
			FrameworkElement fe = Caster.dynamicCast(ele, FrameworkElement.class);

            final double h = this.getTitleHeight();
            
			// The pivot is the centre of the title's desired size, so an 80 x 20 title turns about
			// (40, 10) in its own coordinates.
			closure.centerX = this.getTitleWidth() * 0.5;
            closure.centerY = h * 0.5;

			// The anonymous object exists only to build the transform from the closure's values
			// and is invoked at once.
			RotateTransform rt = new Object()
			{
				public RotateTransform invoke()
				{
					
					RotateTransform rotation = new RotateTransform();
					rotation.setAngle(closure.effAngle);
					rotation.setCenterX(closure.centerX);
					rotation.setCenterY(closure.centerY);
					return rotation;
				}
			}
			.invoke();

			// Wrapping the rotation in a new TransformGroup and assigning it replaces any render
			// transform the element had before.
			TransformGroup tg = new TransformGroup();
			tg.getChildren().add(rt);
			fe.setRenderTransform(tg);
		}
		
		// Label elements gathered during the current layout pass. determineLabelBounds resets the
		// list to empty, and onProcessTextBlock appends to it. Entry i pairs with entry i of
		// _labelBounds in arrangeLabels.
		private List__1<FrameworkElement> _textBlocks;
		
		// One rectangle per text block, produced by createBoundsRectangles.
		private List__1<Rect> _labelBounds;
		
		// When null, the label angle counts as 0, the location comes from
		// getDefaultLabelsLocation, and shouldDisplay never hides the first label.
		private AxisLabelSettings _labelSettings;
		
		// Read and written only through its accessors in this class.
		private boolean _foundCollisions;
		
		// When true, arrangeLabels applies rotation transforms; otherwise it clears them.
		// determineLabelBounds sets it to false when the angle is a whole multiple of 360, and
		// never sets it to true.
		private boolean _useRotation;
		
		// Read and written only through its accessors here; staggering itself is left to
		// subclasses.
		private boolean _useStaggering;
		
		private boolean _useWrapping;
		
		// The widest text block seen so far by desired width, kept by considerForLongestTextBlock.
		private Object _longestTextBlock;
		
		// Stored and returned through its accessors; nothing in this class branches on it.
		private boolean _areLabelsUnevenlySpaced;

		/** @hidden 
		*/
		public static DependencyProperty extentProperty = 		DependencyProperty.register(
			ExtentPropertyName, 
			Double.class, 
			AxisLabelPanelBase.class, 
			new PropertyMetadata(50.0, new PropertyChangedCallback()
			{
				// Copies each new extent into actualExtent so measureLabels can read a plain field
				// instead of looking up the property.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AxisLabelPanelBase)d).actualExtent = (Double)e.getNewValue();
				}
			}));

		
		/** @hidden 
		*/
		public AxisLabelPanelBase()
		{
			// Runs the Panel constructor before any of this panel's own setup.
			super();

			// The viewport rectangles start empty, not null, so their getters return a Rect before
			// any layout has happened.
			this.setViewportRect(Rect.getEmpty());
			this.setLabelViewport(Rect.getEmpty());

			// Order matters: the view has to exist before onViewCreated and onInit run, and before
			// anything calls getView.
			this.setView(this.createView());

			// Subclasses can hook the newly created view here before it is initialised.
			this.onViewCreated(this.getView());

			// The view is initialised only after the hook has seen it.
			this.getView().onInit();

			// The lists start empty so later getCount calls have a list to work on.
			this.setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
			this.setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
			this.setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
			// All layout flags start false: no staggering, rotation, wrapping or detected
			// collisions.
			this.setUseStaggering(false);
			this.setUseRotation(false);
			this.setUseWrapping(false);
			this.setFoundCollisions(false);
		}
		/** @hidden 
		*/
		public AxisLabelPanelBaseView createView()
		{
			// Called from the base constructor, so an override runs before the subclass's own
			// field initialisers have run.
			return new AxisLabelPanelBaseView(this);
		}
		/** @hidden 
		*/
		public void onViewCreated(AxisLabelPanelBaseView view)
		{

		}
		/** @hidden 
		*/
		public AxisLabelPanelBaseView setView(AxisLabelPanelBaseView value)
		{
			// Replaces the view reference; the setter returns the value it was given.
			_view = value;
			return value;
		}
		
		/** @hidden 
		*/
		protected boolean detectCollisions(List__1<Rect> rectBounds)
		{
			// Tests each unordered pair once, for example (0,1), (0,2) and (1,2) for three
			// rectangles, and stops at the first overlap. With zero or one rectangle the outer
			// loop never runs, and the result is false.
			for (int i = 0; i < rectBounds.getCount() - 1; i++)
			{
				for (int j = i + 1; j < rectBounds.getCount(); j++)
				{
					// Reads the backing array directly; the indices stay below getCount, so only
					// live entries are compared.
					if (rectBounds.inner[i].intersectsWith(rectBounds.inner[j]))
					{
						return true;
					}
				}
			}
			return false;
		}
		/** @hidden 
		*/
		protected int staggerLabels(double verticalAdjustment, ByRefParam<List__1<Rect>> rects)
		{
			// The base panel staggers nothing and reports 0.
			return 0;
		}
		/** @hidden 
		*/
		public List__1<Rect> createBoundsRectangles()
		{
			// determineLabelBounds stores this result directly as the label bounds, so concrete
			// panels return one rectangle per collected text block here.
			return null;
		}
		/** @hidden 
		*/
		public void bindExtent()
		{

		}
		/** @hidden 
		*/
		public void applyPanelRotation(Size size)
		{

		}
		/** @hidden 
		*/
		public double getEffectiveAngle()
		{
			// A null settings object counts as no rotation.
			return this.getLabelSettings() != null ? this.getLabelSettings().getAngle() : 0;
		}
		/** @hidden 
		*/
		public double getTitleEffectiveAngle()
		{
			// Title settings that are null count as 0 degrees; the axis itself must be set.
			return this.getAxis().getTitleSettings() != null ? this.getAxis().getTitleSettings().getAngle() : 0;
		}
		/** @hidden 
		*/
		public boolean shouldDisplay(int i, Rect rect)
		{
			// Only the first label, and only on a non-angular axis, can be hidden; every other
			// index returns true.
			if (i == 0 && !this.getAxis().getIsAngular())
			{
				if (this.getLabelSettings() != null)
				{
					if (this.getAxis().getIsVertical())
					{
						// The first label is hidden only when showFirstLabel is false and the
						// viewer's vertical window scale is exactly 1.0. Any other scale shows it
						// again.
						if (!this.getLabelSettings().getShowFirstLabel() && this.getAxis().getSeriesViewer().fetchActualWindowScaleVertical() == 1.0)
						{
							return false;
						}
					}
					else
					{
						// The same rule for horizontal axes, using the horizontal window scale.
						if (!this.getLabelSettings().getShowFirstLabel() && this.getAxis().getSeriesViewer().fetchActualWindowScaleHorizontal() == 1.0)
						{
							return false;
						}
					}
				}
			}
			return true;
		}
		/** @hidden 
		*/
		public double getDesiredWidth(Object textBlock)
		{
			// These four size queries all delegate to the view, which knows how to measure its
			// text elements.
			return this.getView().getDesiredWidth(textBlock);
		}
		/** @hidden 
		*/
		public double getWidthBounds(Object textBlock)
		{
			return this.getView().getWidthBounds(textBlock);
		}
		/** @hidden 
		*/
		public double getHeightBounds(Object textBlock)
		{
			return this.getView().getHeightBounds(textBlock);
		}
		/** @hidden 
		*/
		public double getDesiredHeight(Object textBlock)
		{
			return this.getView().getDesiredHeight(textBlock);
		}
		/** @hidden 
		*/
		public List__1<Rect> determineLabelBounds()
		{
			// With no children or no label positions, the method returns a fresh empty list and
			// leaves the text blocks and bounds from the previous pass in place.
			if (this.getChildren().getCount() < 1 || this.getLabelPositions().getCount() == 0)
			{
				return new List__1<Rect>(new TypeInfo(Rect.class)); 
			}
			// Text blocks and bounds are reset so this pass starts from nothing. The count check
			// after determineLongestLabel depends on text blocks being gathered again during this
			// pass.
			this.setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
			
			
			this.setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
			
			// bindExtent is a hook that does nothing in the base panel.
			this.bindExtent();
			
			this.getView().determineLongestLabel();
			//If the angle is a multiple of 360 then it's not rotating at all
			if (this.getEffectiveAngle() % 360.0 == 0.0)
			{
				// Multiples of 360 turn rotation off: 720 and -360 both leave a remainder of zero.
				// An angle such as 45 leaves the flag as it was.
				this.setUseRotation(false);
			}
			
			// With no text blocks, an empty list is returned and the bounds stay at the empty list
			// set above.
			if (this.getTextBlocks().getCount() == 0) { return new List__1<Rect>(new TypeInfo(Rect.class));}
			// The subclass produces the rectangles; they are stored and also returned.
			this.setLabelBounds(this.createBoundsRectangles());
			return this.getLabelBounds();
		}
		/** @hidden 
		*/
		public double getRotatedRectWidth(double angle, Size rect)
        {
            // Convert to radians to use built-in trig functions.
            // Width of the rotated box is |w cos a| + |h sin a|, so a 100 x 20 label at 90
            // degrees is 20 wide.
            angle = (Math.PI / 180.0) * angle;
            return Math.abs(rect.getWidth() * Math.cos(angle)) + Math.abs(rect.getHeight() * Math.sin(angle));            
        }
		/** @hidden 
		*/
		public double getRotatedRectHeight(double angle, Size rect)
        {
            // Convert to radians to use built-in trig functions.
            // Same conversion; rotated height is |h cos a| + |w sin a|, so the 100 x 20 label at
            // 90 degrees is 100 tall.
            angle = (Math.PI / 180.0) * angle;
			return Math.abs(rect.getHeight() * Math.cos(angle)) + Math.abs(rect.getWidth() * Math.sin(angle));           
        }
		/** @hidden 
		*/
		public double getTitleWidth()
		{
			// The title's size comes from the view's measurement of the title.
			return this.getView().getAxisTitleDesiredWidth();
		}
		/** @hidden 
		*/
		public double getTitleHeight()
		{
			return this.getView().getAxisTitleDesiredHeight();
		}
		/** @hidden 
		*/
		public double getTitleHeightBounds()
		{
			// Without an axis title, no space is reserved.
			if (this.getAxis().getTitle() == null)
			{
				return 0.0;
			}
			
			double height = this.getTitleHeight();
            double width = this.getTitleWidth();

			// The title's desired size is rotated by the title angle before the margins are added.
			Rect rotatedBounds = RectUtil.rotateAboutCenter(new Rect(0.0, 0.0, width, height), this.getTitleEffectiveAngle());

			// The rotated height plus the view's top and bottom title margins.
			return rotatedBounds.getHeight() + this.getView().getTitleTopMargin() + this.getView().getTitleBottomMargin();
		}
		/** @hidden 
		*/
		public double getTitleWidthBounds()
		{
			if (this.getAxis().getTitle() == null)
			{
				return 0.0;
			}
			
			double height = this.getTitleHeight();
            double width = this.getTitleWidth();

			Rect rotatedBounds = RectUtil.rotateAboutCenter(new Rect(0.0, 0.0, width, height), this.getTitleEffectiveAngle());

			// The rotated width plus the view's left and right title margins.
			return rotatedBounds.getWidth() + this.getView().getTitleLeftMargin() + this.getView().getTitleRightMargin();
		}
		/** @hidden 
		*/
		public Size arrangeLabels(Size finalSize)
		{
			// With no axis or no children, nothing is arranged and the offered size is returned
			// unchanged.
			if (this.getAxis() == null) { return finalSize; }
			if (this.getChildren().getCount() == 0)
			{
				return finalSize;
			}
			// The title is placed first, then ticks are created and arranged, and only then are
			// the label bounds rebuilt.
			this.arrangeTitle(finalSize);
            this.createTicks(); 
            this.arrangeTicks(finalSize);
			this.setLabelBounds(this.determineLabelBounds());
			// When the text block and bound counts differ, the method stops before placing any
			// label. This keeps index i valid in both lists.
			if (this.getTextBlocks().getCount() != this.getLabelBounds().getCount())
			{
				return finalSize;
			}
			// The margins are read once and reused for every label.
			double leftMargin = this.getView().getLabelLeftMargin();
			double topMargin = this.getView().getLabelTopMargin();
			double rightMargin = this.getView().getLabelRightMargin();
			double bottomMargin = this.getView().getLabelBottomMargin();

			// With rotation on, every label is arranged and rotated here. The loop below then runs
			// for every label anyway.
			if (this.getUseRotation())
			{
				for (int i = 0; i < this.getTextBlocks().getCount(); i++)
				{
					if (this.shouldDisplay(i, this.getLabelBounds().inner[i]))
					{
						this.getView().arrangeTextToBounds(this.getTextBlocks().inner[i], this.getLabelBounds().inner[i], leftMargin, topMargin, rightMargin, bottomMargin);
					}
					// The rotation transform is applied even to a label that shouldDisplay hid.
					this.setLabelRotationTransform(this.getTextBlocks().inner[i], this.getEffectiveAngle());
				}
			}
			for (int i = 0; i < this.getTextBlocks().getCount(); i++)
			{
				// Without rotation, transforms left over from an earlier rotated pass are cleared.
				if (!this.getUseRotation())
				{
					this.getView().clearTransforms(this.getTextBlocks().inner[i]);
				}
				if (this.shouldDisplay(i, this.getLabelBounds().inner[i]))
				{
					this.getView().arrangeTextToBounds(this.getTextBlocks().inner[i], this.getLabelBounds().inner[i], leftMargin, topMargin, rightMargin, bottomMargin);
				}
				else
				{
					// A hidden label is arranged into a zero-size rectangle at the origin instead
					// of being skipped, so it takes up no space.
					this.getView().arrangeTextToBounds(this.getTextBlocks().inner[i], new Rect(0, 0, 0, 0), leftMargin, topMargin, rightMargin, bottomMargin);
				}
			}

			// applyPanelRotation is a hook that does nothing in the base panel.
			this.applyPanelRotation(finalSize);
			return finalSize;
		}
		/** @hidden 
		*/
		public Rect getTitleBounds()
		{
			// The base panel gives an empty rectangle; subclasses return the area the title should
			// be centred in.
			return Rect.getEmpty();
		}
		/** @hidden 
		*/
		protected void arrangeTitle(Size finalSize)
		{
			// Without a title text block, there is nothing to measure or arrange.
			if (this.getAxis().getTitleTextBlock() == null)
			{
				return;
			}

			//Measure textblock, then create a correct Rect and have textblock arrange itself in it.
			this.getView().handleMeasureLabel(this.getAxis().getTitleTextBlock(), new Size(java.lang.Double.POSITIVE_INFINITY,java.lang.Double.POSITIVE_INFINITY));
            
			//A rotation transform is only needed when the title effective angle is non-zero.
			boolean hasValidTitleAngle = Math.abs(this.getTitleEffectiveAngle() - 0.0) > 1e-6;

			// arrangeTitle centres a rectangle on these bounds and sizes it to fit the title plus
			// its margins.
			Rect bounds = this.getTitleBounds();
            
			//Get the center of the title bounds.
			double centerX = bounds.getLeft() + bounds.getWidth() / 2.0;
            double centerY = bounds.getTop() + bounds.getHeight() / 2.0;

			//Get height and width of the explicit titleRect
			double width = this.getTitleWidth() + this.getView().getTitleLeftMargin() + this.getView().getTitleRightMargin();
			// For example, an 80 x 20 title with 5 on every side needs 90 x 30. Centred on (100,
			// 50), that gives a rectangle at (55, 35) of size 90 x 30.
			double height = this.getTitleHeight() + this.getView().getTitleTopMargin() + this.getView().getTitleBottomMargin();

			//Create explicit Rect centered on the title bounds and sized to fit the textblock plus margins.
            bounds = new Rect(centerX - width / 2.0, centerY - height / 2.0, width, height);
            
			// Angles within 1e-6 of zero count as none, so the title's transforms are cleared
			// instead of being set.
			if (hasValidTitleAngle)
			{
				this.setTitleRotationTransform(this.getAxis().getTitleTextBlock());
			}
			else
			{
				this.getView().clearTransforms(this.getAxis().getTitleTextBlock());
			}
			
			//Arrange the title textblock into the Rect
			this.getView().arrangeTextToBounds(this.getAxis().getTitleTextBlock(), bounds, this.getView().getTitleLeftMargin(), this.getView().getTitleTopMargin(), this.getView().getTitleRightMargin(), this.getView().getTitleBottomMargin());

		}
		/** @hidden 
		*/
		protected void arrangeTicks(Size finalSize)
		{
			// Tick placement is left entirely to the view.
			this.getView().arrangeTicks(finalSize);
		}
		/** @hidden 
		*/
		protected void createTicks()
		{

		}
		/** @hidden 
		*/
		protected IEnumerable__1<Double> getTickValues()
		{
			// Category axes return their major line positions directly. Numeric axes scale each
			// major tickmark value into a position. Any other axis type returns null.
			if (Caster.dynamicCast(this.getAxis(), CategoryAxisBaseImplementation.class) != null)
            {
                return ListCaster.toIEnumerableDouble(((CategoryAxisBaseImplementation)this.getAxis()).getMajorLinePositions());
                
            }
            else if (Caster.dynamicCast(this.getAxis(), NumericAxisBaseImplementation.class) != null)
            {
                DoubleList values = new DoubleList();
                // The tickmark array is fetched again on every iteration, both for the bound check
                // and for the read.
                for (int i = 0; i < ((NumericAxisBaseImplementation)this.getAxis()).getActualTickmarkValues().majorValuesArray().length; i++)
                {
                    double value =  ((NumericAxisBaseImplementation)this.getAxis()).getActualTickmarkValues().majorValuesArray()[i];
                                        
                    // Each value gets fresh scaler parameters built from the viewer's window, the
                    // axis viewport and the cached inverted flag.
                    ScalerParams params = new ScalerParams(this.getAxis().getSeriesViewer().getWindowRect(), this.getAxis().getViewportRect(), this.getAxis().getIsInvertedCached());
                    
                    double axisPosition = this.getAxis().getScaledValue(value, params);

                    values.add(axisPosition);
                }
                return ListCaster.toIEnumerableDouble(values);
            }
            // Callers have to handle null for axes that are neither category nor numeric.
            return null;

		}
		/** @hidden 
		*/
		public AxisLabelsLocation getActualLabelLocation()
		{
			AxisLabelsLocation location;

                            // Settings, when present, decide the location; otherwise the panel's
                            // default applies.
                            if (this.getLabelSettings() != null)
                            {
                                location = this.getLabelSettings().getActualLocation();
                            }
                            else
                            {
                                location = this.getDefaultLabelsLocation();
                            }

                            // without a crossing axis, inside locations are flipped to the opposite side
                            if (this.getAxis().getCrossingAxis() == null)
                            {
                                // For example, INSIDETOP becomes INSIDEBOTTOM and INSIDELEFT
                                // becomes INSIDERIGHT. Outside locations pass through unchanged.
                                if (location == AxisLabelsLocation.INSIDETOP)
                                {
                                    location = AxisLabelsLocation.INSIDEBOTTOM;
                                }
                                else if (location == AxisLabelsLocation.INSIDEBOTTOM)
                                {
                                    location = AxisLabelsLocation.INSIDETOP;
                                }
                                else if (location == AxisLabelsLocation.INSIDELEFT)
                                {
                                    location = AxisLabelsLocation.INSIDERIGHT;
                                }
                                else if (location == AxisLabelsLocation.INSIDERIGHT)
                                {
                                    location = AxisLabelsLocation.INSIDELEFT;
                                }
                            }

                            return location;
		}
		/** @hidden 
		*/
		public double setExtent(double value)
		{
			// Writing through the dependency property fires the change callback, which keeps
			// actualExtent in step.
			this.setValue(extentProperty, value);
			return value;
		}

	// Holds the function passed to setSeriesViewerSizeChanged.
	private Func__1<Boolean> _seriesViewerSizeChanged;
	/**
	 * Tells whether the series viewer's size changed since the labels were last arranged.
	 */
	public Func__1<Boolean> setSeriesViewerSizeChanged(Func__1<Boolean> value)
	{
		_seriesViewerSizeChanged = value;
		return value;
	}
		/** @hidden 
		*/
		public double getExtent()
		{
			// Unboxes the stored Double; the property metadata default is 50.0.
			return (Double)this.getValue(extentProperty);
		}
		/** @hidden 
		*/
		public AxisTitlePosition getTitlePosition(TitleSettings titleSettings)
		{
			AxisTitlePosition position;

            if (titleSettings == null)
            {
                // With no title settings, the viewer's default horizontal title position is used.
                position = this.getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(this.getAxis());
            }
            else
            {
				// AUTO resolves through the viewer, or falls back to BOTTOM when the axis or
				// viewer is missing. Any explicit position is returned as is.
				if (titleSettings.getPosition() == AxisTitlePosition.AUTO)
				{
				if (this.getAxis() != null && this.getAxis().getSeriesViewer() != null)
				{
                    position = this.getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(this.getAxis());
				}
				else
				{
					position = AxisTitlePosition.BOTTOM;
				}
				}
				else
				{
                position = titleSettings.getPosition();
            }
			}

			return position;
		}
		/** @hidden 
		*/
		public AxisLabelsLocation getDefaultLabelsLocation()
		{
			// The base panel defaults to outside-bottom; getActualLabelLocation uses it when no
			// label settings exist.
			return AxisLabelsLocation.OUTSIDEBOTTOM;
		}
		/** @hidden 
		*/
		public boolean validLocation(AxisLabelsLocation location)
		{
			// The base panel accepts every location.
			return true;
		}
		
		
		/** @hidden 
		*/
		public Size measureLabels(Size availableSize)
		{
			// Every child is measured through the view, including the title and tick elements. The
			// returned size does not depend on those measurements.
			IEnumerator__1<UIElement> children = this.getChildren().getEnumerator();
			while (children.moveNext())
			{
				final UIElement ele = children.getCurrent();
				this.getView().handleMeasureLabel(ele);
			}

			// 50 is the fallback. A positive, non-NaN actualExtent replaces it. A user extent wins
			// when the axis has no series. For example, actualExtent 0 gives 50, while
			// actualExtent 80 with no series and a user extent of 120 gives 120.
			double extent = 50.0;

			if (this.getAxis() != null && (this.actualExtent > 0 && !Double.isNaN(this.actualExtent)))
			{
				extent = this.actualExtent;
			}

			if (this.getAxis() != null && (this.getAxis().getSeries() == null || this.getAxis().getSeries().getCount() == 0) && this.getAxis().hasUserExtent())
			{
				extent = this.getAxis().getUserExtent();
			}

			// Both sides are set to the same extent.
			Size s = new Size(extent, extent);

			// An infinite extent, for example an infinite user extent, falls back to 50 on each
			// side.
			if (java.lang.Double.isInfinite(s.getWidth()))
			{
				s.setWidth(50.0);
			}

			if (java.lang.Double.isInfinite(s.getHeight()))
			{
				s.setHeight(50.0);
			}

			return s;
		}
		/** @hidden 
		*/
		public IEnumerable__1<Object> getLabels()
		{
			// Returns a lazy sequence of the panel's children, leaving out the axis title text
			// block and the view's ticks element. Its moveNext is a state machine: state 1 fetches
			// the enumerator, 7 advances it, 2 reads the current child, 3 filters it, 4 yields it,
			// and -2 ends the sequence.
			return new EnumerableImpl__1<Object>(new TypeInfo(Object.class))
			{
			public IEnumerator getEnumeratorObject()
			{
				return this.getEnumerator();
			}
			public IEnumerator__1<Object> getEnumerator()
			{
			final LabelsClosure closure = new LabelsClosure();
		return new EnumeratorImpl__1<Object>(new TypeInfo(Object.class))
			{
			public Object current;
			public int __state = 0;
			public Object getCurrentObject()
			{
				return this.current;
			}
			public Object getCurrent()
			{
				return this.current;
			}
			public boolean moveNext()
			{
				while(true)
				{
					switch (this.__state)
					{
						case -2:
							return false;
						case 0:
						{
							// There is no break here, so control falls straight into case 1.
							this.__state = 1;
						}
						case 1:
						{
							// The children enumerator is fetched on the first moveNext, not when
							// getLabels is called, so it sees the children as they are at that
							// moment.
							closure.en = AxisLabelPanelBase.this.getChildren().getEnumerator();
							this.__state = 7;
	
							continue;
	
						}
						case 2:
						{
							closure.ele = closure.en.getCurrent();
							this.__state = 3;
	
							continue;
						}
						case 3:
						{
							// A reference comparison: only those two exact element instances are
							// skipped.
							if (closure.ele == AxisLabelPanelBase.this.getAxis().getTitleTextBlock() || closure.ele == AxisLabelPanelBase.this.getView().getTicks())
							{
								this.__state = 6;
							}
							else
							{
								this.__state = 4;
							}
	
							continue;

						}
						case 4:
						{
							this.current = closure.ele;
							this.__state = 5;
							// Returning true pauses the iteration here. The next moveNext resumes
							// at state 5 and passes through 6 to 7 to advance.
							return true;
						}
						case 5:
						{
							this.__state = 6;
	
							continue;
						}
						case 6:
						{
							this.__state = 7;
	
							continue;
						}
						case 7:
						{
							if (closure.en.moveNext())
							{
								this.__state = 2;
							}
							else
							{
								this.__state = 8;
							}
	
							continue;
						}
						case 8:
						{
							// This is the terminal state; every later moveNext returns false.
							this.__state = -2;
	
							continue;
						}
						default:
						{
							return false;
						}
					}
				}
			}
			};
		}
		};
		}
		/** @hidden 
		*/		
		public String trimTextBlock(int labelNum, TextBlock lab, double width)
		{
			// Trimming is delegated to the view, which returns the trimmed text for the given
			// width.
			return this.getView().trimTextBlock(lab, width);
		}
		/** @hidden 
		*/		
		public void considerForLongestTextBlock(Object textBlock)
		{
			// Only a strictly wider block replaces the current one, so on a tie the earlier block
			// is kept. The first call, when none is stored yet, always takes the block it is
			// given.
			if (this.getLongestTextBlock() == null || this.getDesiredWidth(this.getLongestTextBlock()) < this.getDesiredWidth(textBlock))
			{
				this.setLongestTextBlock(textBlock);
			}
		}
		/** @hidden 
		*/
		public void onProcessTextBlock(FrameworkElement textBlock)
		{
			// Blocks are appended in call order, and that order must match the order of the
			// rectangles from createBoundsRectangles.
			this.getTextBlocks().add(textBlock);
		}
		/** @hidden 
		*/
		public IEnumerable__1<Object> getAllTextBlocks()
		{
			// Iterates the axis's own text blocks by index, not this panel's list. The count is
			// read again at every step, so the axis's current count decides when iteration ends.
			return new EnumerableImpl__1<Object>(new TypeInfo(Object.class))
			{
			public IEnumerator getEnumeratorObject()
			{
				return this.getEnumerator();
			}
			public IEnumerator__1<Object> getEnumerator()
			{
			final TextBlocksClosure closure = new TextBlocksClosure();
		return new EnumeratorImpl__1<Object>(new TypeInfo(Object.class))
			{
			public Object current;
			public int __state = 0;
			public Object getCurrentObject()
			{
				return this.current;
			}
			public Object getCurrent()
			{
				return this.current;
			}
			public boolean moveNext()
			{
				while(true)
				{
					switch (this.__state)
					{
						case -2:
							return false;
						case 0:
						{
							this.__state = 1;
						}
						case 1:
						{
							closure.i = 0;
							this.__state = 5;
	
							continue;
	
						}
						case 2:
						{
							// Yields the axis's text block at the current index, then pauses.
							this.current = AxisLabelPanelBase.this.getAxis().getTextBlocks().getItem(closure.i);
							this.__state = 3;
							return true;
						}
						case 3:
						{
							this.__state = 4;
	
							continue;
						}
						case 4:
						{
							closure.i++;
							this.__state = 5;
	
							continue;
						}
						case 5:
						{
							// The bound is checked before every read, so an empty axis list yields
							// nothing.
							if (closure.i < AxisLabelPanelBase.this.getAxis().getTextBlocks().getCount())
							{
								this.__state = 2;
							}
							else
							{
								this.__state = 6;
							}
	
							continue;
						}
						case 6:
						{
							this.__state = -2;
	
							continue;
						}
						default:
						{
							return false;
						}
					}
				}
			}
			};
		}
		};
		}
		/** @hidden 
		*/
		public void ensureExtentSet()
		{
			// Ensuring the extent here just means recomputing the label bounds.
			this.updateLabelBounds();
		}
		/** @hidden 
		*/
		public void updateLabelBounds()
		{
			// Replaces the stored bounds with a freshly computed list, which may be empty.
			this.setLabelBounds(this.determineLabelBounds());
		}
		/** @hidden 
		*/
		public void measure()
		{
			// Measure, context, arrange and render calls are all forwarded to the view.
			this.getView().measure();
		}
		/** @hidden 
		*/
		public void provideContext(RenderingContext context)
		{
			this.getView().onContextProvided(context);
		}
		/** @hidden 
		*/
		public void arrange()
		{
			this.getView().arrange();
		}
		/** @hidden 
		*/
		public void render()
		{
			this.getView().render();
		}
		
		// Most methods dereference the axis without checking it; only arrangeLabels and
		// measureLabels guard against null.
		private AxisImplementation _axis;
 		/** @hidden 
		*/
		public AxisImplementation setAxis(AxisImplementation value)
		{
			this._axis = value;
			return value;
		}
		/** @hidden 
		*/		
		public AxisImplementation getAxis()
		{
			return this._axis;
		}
		
		// Stored and returned only; nothing here reads it.
		private List__1<Object> _labelDataContext;
		/** @hidden 
		*/
		public List__1<Object> setLabelDataContext(List__1<Object> value)
		{
			this._labelDataContext = value;
			return value;
		}
		/** @hidden 
		*/
		public List__1<Object> getLabelDataContext()
		{
			return this._labelDataContext;
		}
		
		// Stored and returned only.
		private double _interval;
		/** @hidden 
		*/
		public double setInterval(double value)
		{
			this._interval = value;
			return value;
		}
		/** @hidden 
		*/
		public double getInterval()
		{
			return this._interval;
		}
		
		// determineLabelBounds treats an empty position list as nothing to lay out.
		private List__1<LabelPosition> _labelPositions;
		/** @hidden 
		*/
		public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
		{
			this._labelPositions = value;
			return value;
		}
		/** @hidden 
		*/
		public List__1<LabelPosition> getLabelPositions()
		{
			return this._labelPositions;
		}

		// Starts as an empty Rect, set in the constructor.
		private Rect _viewportRect;
		/** @hidden 
		*/
		public Rect setViewportRect(Rect value)
		{
			this._viewportRect = value;
			return value;
		}
		/** @hidden 
		*/
		public Rect getViewportRect()
		{
			return this._viewportRect;
		}
		
			// Also starts as an empty Rect, set in the constructor.
			private Rect _labelViewport;
		/** @hidden 
		*/
		public Rect setLabelViewport(Rect value)
		{
			this._labelViewport = value;
			return value;
		}
		/** @hidden 
		*/
		public Rect getLabelViewport()
		{
			return this._labelViewport;
		}
		
		private Rect _windowRect;
		/** @hidden 
		*/
		public Rect setWindowRect(Rect value)
		{
			this._windowRect = value;
			return value;
		}
		/** @hidden 
		*/
		public Rect getWindowRect()
		{
			return this._windowRect;
		}
		
		private double _crossingValue;
		/** @hidden 
		*/
		public double setCrossingValue(double value)
		{
			this._crossingValue = value;
			return value;
		}
		/** @hidden 
		*/
		public double getCrossingValue()
		{
			return this._crossingValue;
		}
		
		
		/** @hidden 
		*/
		public List__1<FrameworkElement> setTextBlocks(List__1<FrameworkElement> value)
		{
			this._textBlocks = value;
			return value;
		}
		/** @hidden 
		*/
		public List__1<FrameworkElement> getTextBlocks()
		{
			return this._textBlocks;
		}
		/** @hidden 
		*/
		public AxisLabelPanelBaseView getView()
		{
					// Non-null once the constructor has called setView.
					return this._view;
		}
		/** @hidden 
		*/
		public List__1<Rect> setLabelBounds(List__1<Rect> value)
		{
			this._labelBounds = value;
			return value;
		}
		/** @hidden 
		*/
		public List__1<Rect> getLabelBounds()
		{
			return this._labelBounds;
		}
		/** @hidden 
		*/
		public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
		{
			this._labelSettings = value;
			return value;
		}
		/** @hidden 
		*/
		public AxisLabelSettings getLabelSettings()
		{
					return this._labelSettings;
		}
		/** @hidden 
		*/
		public boolean setFoundCollisions(boolean value)
		{
			this._foundCollisions = value;
			return value;
		}
		/** @hidden 
		*/
		public boolean getFoundCollisions()
		{
					return this._foundCollisions;
		}
		/** @hidden 
		*/
		public boolean setUseRotation(boolean value)
		{
			this._useRotation = value;
			return value;
		}
		/** @hidden 
		*/
		public boolean getUseRotation()
		{
					return this._useRotation;
		}
		/** @hidden 
		*/
		public boolean setUseStaggering(boolean value)
		{
			this._useStaggering = value;
			return value;
		}
		/** @hidden 
		*/
		public boolean getUseStaggering()
		{
					return this._useStaggering;
		}
		/** @hidden 
		*/
		public boolean setUseWrapping(boolean value)
		{
			this._useWrapping = value;
			return value;
		}
		/** @hidden 
		*/
		public boolean getUseWrapping()
		{
					return this._useWrapping;
		}
		/** @hidden 
		*/
		public Object setLongestTextBlock(Object value)
		{
			this._longestTextBlock = value;
			return value;
		}
		/** @hidden 
		*/
		public Object getLongestTextBlock()
		{
					return this._longestTextBlock;
		}
		/** @hidden 
		*/
		public boolean setAreLabelsUnevenlySpaced(boolean value)
		{
			this._areLabelsUnevenlySpaced = value;
			return value;
		}
		/** @hidden 
		*/
		public boolean getAreLabelsUnevenlySpaced()
		{
					return this._areLabelsUnevenlySpaced;
		}
}
