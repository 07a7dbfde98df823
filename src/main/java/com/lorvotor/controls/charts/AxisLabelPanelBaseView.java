/*
 * Lays out, measures and draws an axis's tick labels, tick marks and title for the
 * AxisLabelPanelBase model supplied at construction, through a RenderingContext that arrives later
 * via onContextProvided. onInit builds the tick Path. measure sets the label font on the context
 * and has the model measure its labels with unbounded size. arrange has the model arrange them
 * within the label viewport, and invalidates the chart's panels when the model's actual extent
 * changes. render draws labels, then ticks, then the title, inside a scale by the viewer's pixel
 * ratio whenever that ratio is not 1. Label font height is kept in _fontHeight and the title
 * height in _titleHeight; margins come from label or title settings, clamped to zero or above.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FontUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.util.StringHelper;

/**
 * Holds three pieces of state: the model, the tick Path and the rendering context. Most methods
 * reach the axis, chart and viewer through getModel().getAxis() without null checks.
 */
public class AxisLabelPanelBaseView 
{

	private AxisLabelPanelBase _model;
	protected AxisLabelPanelBase setModel(AxisLabelPanelBase value)
	{
		this._model = value;
		return value;
	}
	protected AxisLabelPanelBase getModel()
	{
		return this._model;
	}
	/**
	 * Stays null until onInit runs; renderTicks, getTicks callers and getTicksGeometry dereference
	 * it.
	 */
	private Path _ticks;
	private Path setTicks(Path value)
	{
		this._ticks = value;
		return value;
	}
	public Path getTicks()
	{
		return this._ticks;
	}
	public AxisLabelPanelBaseView(AxisLabelPanelBase model)
	{
		setModel(model);
	}
	/**
	 * Positions a TextBlock at the rect's corner offset by the left and top margins, and shrinks
	 * its size by the margins, clamped at 0. For example, a rect at 10,5 of 50x20 with margins
	 * left 2, top 1, right 3, bottom 4 gives canvas 12,6 and size 45x15. Elements that are not
	 * TextBlocks are ignored. A rect with zero width and height collapses the label, but the label
	 * is still positioned.
	 */
	public void arrangeTextToBounds(FrameworkElement frameworkElement, Rect rect, double leftMargin, double topMargin, double rightMargin, double bottomMargin)
	{
		TextBlock tb = Caster.dynamicCast(frameworkElement, TextBlock.class);
		if (tb != null)
		{
			tb.setVisibility(Visibility.VISIBLE);
			if (rect._width == 0 && rect._height == 0)
			{
				tb.setVisibility(Visibility.COLLAPSED);
			}
			double newHeight = rect._height - (topMargin + bottomMargin);
			double newWidth = rect._width - (leftMargin + rightMargin);
			tb.setCanvasLeft(rect._left + leftMargin);
			tb.setCanvasTop(rect._top + topMargin);
			//If the computed space is negative, let this be 0 height,width
			if (newWidth < 0)
			{
				newWidth = 0;
			}
			if (newHeight < 0)
			{
				newHeight = 0;
			}
			tb.setActualHeight(newHeight);
			tb.setActualWidth(newWidth);
			// Moves the rotation pivot by the new canvas position so the label turns about its
			// placed corner. The cast expects a TransformGroup whose first child is a
			// RotateTransform, as handleSetLabelRotationTransform builds. The offset is added, not
			// set, so calling this again without rebuilding the transform adds it a second time.
			if (tb.getRenderTransform() != null)
			{
				TransformGroup tg = (TransformGroup)tb.getRenderTransform();
				RotateTransform rot = (RotateTransform)(Object)(tg.getChildren().inner)[0];
				rot.setCenterX(rot.getCenterX() + tb.getCanvasLeft());
				rot.setCenterY(rot.getCenterY() + tb.getCanvasTop());
			}
		}
	}
	/**
	 * Dropping the transform makes arrangeTextToBounds and render skip the rotation handling for
	 * this element.
	 */
	public void clearTransforms(FrameworkElement frameworkElement)
	{
		FrameworkElement fe = frameworkElement;
		fe.setRenderTransform(null);
	}
	public void handleMeasureLabel(Object element)
	{
		//NO-OP
	}
	public void handleMeasureLabel(Object element, Size availableSize)
	{
		//NO-OP
	}
	class RotationState
        {
            public double centerX;
            public double centerY;
            public double effAngle;
        };
	/**
	 * Replaces any existing render transform with a new group holding one rotation of effAngle
	 * about 0,0. arrangeTextToBounds later shifts that centre to the label's position. A label
	 * that is not a FrameworkElement leaves fe null and throws.
	 */
	public void handleSetLabelRotationTransform(FrameworkElement label, double effAngle)
	{
		RotationState state = new RotationState();
		state.effAngle = effAngle;
		FrameworkElement fe = Caster.dynamicCast(label, FrameworkElement.class);
		state.centerX = 0;
		state.centerY = 0;
		TransformGroup group = new TransformGroup();
		RotateTransform transform = new RotateTransform();
		transform.setAngle(state.effAngle);
		transform.setCenterX(state.centerX);
		transform.setCenterY(state.centerY);
		group.getChildren().add(transform);
		fe.setRenderTransform(group);
	}
	/**
	 * Finds how much text fits without keeping the change. Each loop removes one character and
	 * appends an ellipsis, then remeasures with getWidthBounds, which includes the label margins.
	 * For example, "ABCDE" becomes "ABCD…", then "ABC…", until it fits. At length 0 the result is
	 * "…" even if that is still too wide. The original text is restored before the trimmed string
	 * is returned.
	 */
	public String trimTextBlock(TextBlock textblock, double availableWidth)
	{
		int length = textblock.getText().length();
		String text = textblock.getText();
		String originalText = textblock.getText();
		while ((getWidthBounds(textblock) > availableWidth) && length > 0)
		{
			length--;
			text = StringHelper.substring(text, 0, length) + "\u2026";
			textblock.setText(text);
		}
		textblock.setText(originalText);
		return text;
	}
	/**
	 * Every label goes to considerForLongestTextBlock; those that are FrameworkElements first pass
	 * through onProcessTextBlock.
	 */
	public void determineLongestLabel()
	{
		IEnumerable__1<Object> labels = getLabels();
		IEnumerator__1<Object> en = labels.getEnumerator();
		while (en.moveNext())
		{
			Object child = en.getCurrent();
			FrameworkElement tb = Caster.dynamicCast(child, FrameworkElement.class);
			if (tb != null)
			{
				getModel().onProcessTextBlock(tb);
			}
			getModel().considerForLongestTextBlock(child);
		}
	}
	/**
	 * Both collections are fetched. Untemplated axes use the model's text blocks, and templated
	 * ones use its labels.
	 */
	private IEnumerable__1<Object> getLabels()
	{
		IEnumerable__1<Object> textBlocks = getModel().getAllTextBlocks();
		IEnumerable__1<Object> children = getModel().getLabels();
		if (!getModel().getAxis().getUsingTemplate())
		{
			return textBlocks;
		}
		return children;
	}
	/**
	 * The element is ignored. All labels share the cached label font height, which is 0 until
	 * updateCurrentFontHeight sets it.
	 */
	public double getDesiredHeight(Object element)
	{
		return this._fontHeight;
	}
	/**
	 * For example, font height 14 with top margin 2 and bottom margin 3 gives 19.
	 */
	public double getHeightBounds(Object element)
	{
		return getDesiredHeight(element) + getLabelTopMargin() + getLabelBottomMargin();
	}
	public void onInit()
	{
		Path ticks = new Path();
		ticks.setData(new GeometryGroup());
		ticks.setIsHitTestVisible(false);
		setTicks(ticks);
	}
	/**
	 * Any non-null element that is not a TextBlock throws ClassCastException here. Width is
	 * measured with whatever font the context currently holds, so ensureContextFont must have run
	 * first, as measure and render do.
	 */
	public double getDesiredWidth(Object element)
	{
		TextBlock tb = (TextBlock)element;
		if (tb == null || tb.getText() == null)
		{
			return 0;
		}
		return getContext().measureTextWidth(tb.getText());
	}
	public double getWidthBounds(Object element)
	{
		TextBlock tb = (TextBlock)element;
		if (tb == null || tb.getText() == null)
		{
			return 0;
		}
		return getDesiredWidth(element) + getLabelLeftMargin() + getLabelRightMargin();
	}
	/**
	 * Copies the extent configured in the label settings onto the model.
	 */
	public void bindExtentToSettings()
	{
		getModel().setExtent(getModel().getLabelSettings().getExtent());

	}
	public void measure()
	{
		ensureContextFont();
		// Infinite width and height let the model measure each label at its natural size.
		getModel().measureLabels(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
	}
	private RenderingContext _context;
	protected RenderingContext setContext(RenderingContext value)
	{
		this._context = value;
		return value;
	}
	protected RenderingContext getContext()
	{
		return this._context;
	}
	public void onContextProvided(RenderingContext context)
	{
		setContext(context);
	}
	/**
	 * An empty viewport skips arrangement entirely, so the extent keeps its previous value.
	 */
	public void arrange()
	{
		if (getModel().getLabelViewport().getIsEmpty())
		{
			return;
		}
		double oldExtent = getModel().actualExtent;
		getModel().arrangeLabels(new Size(getModel().getLabelViewport()._width, getModel().getLabelViewport()._height));
		// A changed extent alters the space the label panel takes, so every panel of the chart is
		// laid out again before the subclass hook runs.
		if (getModel().actualExtent != oldExtent)
		{
			getModel().getAxis().getChart().invalidatePanels();
			onExtentChangedAfterArrange();
		}
	}
	/**
	 * Override point that runs only after an arrange that changed the actual extent.
	 */
	protected void onExtentChangedAfterArrange()
	{
	}
	/**
	 * Records the viewport used by the most recent render.
	 */
	private Rect _renderedRect = Rect.getEmpty();
	public void render()
	{
		if (getContext() == null)
		{
			return;
		}
		if (getContext().getShouldRender())
		{
			// This save is paired with the restore at the end of render under the same condition.
			// The ratio is read again there, so it must not change during a render.
			if ((getModel().getAxis().getSeriesViewer() != null) && (getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1))
			{
				getContext().save();
				getContext().scale(getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio(), getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio());

			}
			ensureContextFont();
			_renderedRect = getModel().getLabelViewport();
			Brush labelBrush = getModel().getAxis().getChart().getFontBrush();
			if (getModel().getLabelSettings() != null && getModel().getLabelSettings().getTextColor() != null)
			{
				labelBrush = getModel().getLabelSettings().getTextColor();
			}
			IEnumerator__1<Object> en = getLabels().getEnumerator();
			while (en.moveNext())
			{
				Object child = en.getCurrent();
				TextBlock tb = Caster.dynamicCast(child, TextBlock.class);
				if (tb != null)
				{
					tb.setFill(labelBrush);
					// Each rotated label gets its own save and restore so its transform does not
					// carry over to the next label.
					if (tb.getRenderTransform() != null)
					{
						getContext().save();
						getContext().applyTransform(tb.getRenderTransform());
					}
					getContext().renderTextBlock(tb);
					if (tb.getRenderTransform() != null)
					{
						getContext().restore();
					}
				}
			}
			renderTicks();
			// After the ticks, the context switches to the title font and brush, and the title
			// font stays set when render returns; the next measure or render sets the label font
			// again.
			labelBrush = getAxisTitleColor();
			getContext().setFont(getAxisTitleFont());
			TextBlock axisTitleTb = getModel().getAxis().getTitleTextBlock();
			if (axisTitleTb != null)
			{
				axisTitleTb.setFill(labelBrush);
				if (axisTitleTb.getRenderTransform() != null)
				{
					getContext().save();
					getContext().applyTransform(axisTitleTb.getRenderTransform());
				}
				getContext().renderTextBlock(axisTitleTb);
				if (axisTitleTb.getRenderTransform() != null)
				{
					getContext().restore();
				}
			}
			if ((getModel().getAxis().getSeriesViewer() != null) && getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1)
			{
				getContext().restore();
			}
		}
	}
	/**
	 * Precedence: the title settings' text style, then the viewer's default horizontal axis font
	 * if non-empty, then the viewer's font.
	 */
	public String getAxisTitleFont()
	{
		String font = getModel().getAxis().getSeriesViewer().getFont();
		if (getModel().getAxis().getTitleSettings() != null && getModel().getAxis().getTitleSettings().getTextStyle() != null)
		{
			font = getModel().getAxis().getTitleSettings().getTextStyle();
		}
		else
		{
			String defFont = getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisFont();
			if (!StringHelper.isNullOrEmpty(defFont))
			{
				font = defFont;
			}
		}
		return font;
	}
	/**
	 * Same precedence as the title font: the title settings' colour, then the viewer default if
	 * non-null, then the chart's font brush.
	 */
	public Brush getAxisTitleColor()
	{
		Brush brush = getModel().getAxis().getChart().getFontBrush();
		if (getModel().getAxis().getTitleSettings() != null && getModel().getAxis().getTitleSettings().getTextColor() != null)
		{
			brush = getModel().getAxis().getTitleSettings().getTextColor();
		}
		else
		{
			Brush defBrush = getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisColor();
			if (defBrush != null)
			{
				brush = defBrush;
			}
		}
		return brush;
	}
	/**
	 * Label font precedence is the label settings' text style, falling back to the viewer's font.
	 * The height is refreshed when the font reference differs from _previousFont.
	 */
	private void ensureContextFont()
	{
		if (getContext() == null)
		{
			return;
		}
		String font = getModel().getAxis().getSeriesViewer().getFont();
		if (getModel().getLabelSettings() != null && getModel().getLabelSettings().getTextStyle() != null)
		{
			font = getModel().getLabelSettings().getTextStyle();
		}
		if (_previousFont != font)
		{
			updateCurrentFontHeight();
		}
		getContext().setFont(font);
	}
	private String _previousFont;
	private double _fontHeight=0;
	/**
	 * Without a label text style, the height is taken from the viewer's view. Otherwise FontUtil
	 * measures the chosen font, seeded from the view height when still 0. A changed height
	 * invalidates the viewer's panels so label sizes are recomputed.
	 */
	private void updateCurrentFontHeight()
	{
		if (getModel().getAxis() == null || getModel().getAxis().getSeriesViewer() == null)
		{
			return;
		}
		if (getModel().getLabelSettings() == null || getModel().getLabelSettings().getTextStyle() == null)
		{
			_fontHeight = getModel().getAxis().getSeriesViewer().getView().getFontHeight();
			return;
		}
		if (_fontHeight == 0)
		{
			_fontHeight = getModel().getAxis().getSeriesViewer().getView().getFontHeight();
		}
		double oldHeight = _fontHeight;
		String font = getModel().getAxis().getSeriesViewer().getFont();
		if (getModel().getLabelSettings() != null && getModel().getLabelSettings().getTextStyle() != null)
		{
			font = getModel().getLabelSettings().getTextStyle();
		}
		double height = FontUtil.getCurrentFontHeight(font);
		_fontHeight = height;
		if (oldHeight != _fontHeight)
		{
			getModel().getAxis().getSeriesViewer().invalidatePanels();
		}
	}
	/**
	 * NaN marks the value as not yet computed. After the first computation it is returned as is,
	 * even if the title font later changes.
	 */
	double _titleHeight = Double.NaN;
	public double getAxisTitleDesiredHeight()
	{
		// A missing title takes no height.
		if (getModel().getAxis().getTitle() == null){ return 0.0; }
		if (!Double.isNaN(_titleHeight))
		{
			return _titleHeight;
		}
		String font = getAxisTitleFont();
		_titleHeight = FontUtil.getCurrentFontHeight(font);
		return _titleHeight;
	}
	public double getAxisTitleDesiredWidth()
	{
		TextBlock tb = getModel().getAxis().getTitleTextBlock();
		if (tb == null || tb.getText() == null)
		{
			return 0;
		}
		// Leaves the title font set on the context, so label measurement afterwards needs
		// ensureContextFont again.
		getContext().setFont(getAxisTitleFont());
		return getContext().measureTextWidth(tb.getText());
	}
	protected void renderTicks()
	{
		// With no tick stroke on the axis, ticks use the chart's axis line brush.
		if (getModel().getAxis().getTickStroke() == null)
		{
			getTicks().setStroke(getModel().getAxis().getChart().getAxisLineBrush());
		}
		else
		{
			getTicks().setStroke(getModel().getAxis().getTickStroke());
		}
		getTicks().setStrokeThickness(getModel().getAxis().getTickStrokeThickness());
		getContext().renderPath(getTicks());
	}
	/**
	 * Override point; this class does nothing here.
	 */
	public void arrangeTicks(Size finalSize)
	{
	}
	/**
	 * A NaN margin in the title settings means unset and falls back to the viewer's default title
	 * margin. A set value is clamped, so -5 becomes 0. The other three title margins follow the
	 * same rule.
	 */
	public double getTitleTopMargin()
	{
		if ((getModel().getAxis().getTitleSettings() != null) && (!Double.isNaN(getModel().getAxis().getTitleSettings().getTopMargin())))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getTopMargin());
		}
		return getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getTop();
	}
	public double getTitleBottomMargin()
	{
		if ((getModel().getAxis().getTitleSettings() != null) && (!Double.isNaN(getModel().getAxis().getTitleSettings().getBottomMargin())))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getBottomMargin());
		}
		return getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getBottom();
	}
	public double getTitleLeftMargin()
	{
		if ((getModel().getAxis().getTitleSettings() != null) && (!Double.isNaN(getModel().getAxis().getTitleSettings().getLeftMargin())))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getLeftMargin());
		}
		return getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getLeft();
	}
	public double getTitleRightMargin()
	{
		if ((getModel().getAxis().getTitleSettings() != null) && (!Double.isNaN(getModel().getAxis().getTitleSettings().getRightMargin())))
		{
			return Math.max(0, getModel().getAxis().getTitleSettings().getRightMargin());
		}
		return getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getRight();
	}
	/**
	 * Returns the children of the GeometryGroup created in onInit; if the tick data is replaced by
	 * another geometry type, the cast yields null and this throws.
	 */
	public GeometryCollection getTicksGeometry()
	{
		return Caster.dynamicCast(getTicks().getData(), GeometryGroup.class).getChildren();
	}
	public PathRenderingInfo getThicksRenderingInfo()
	{
		PathRenderingInfo ret = new PathRenderingInfo();
		ret.setStroke(getModel().getAxis().getTickStroke());
		ret.setStrokeThickness(getModel().getAxis().getTickStrokeThickness());
		// Pixel alignment is switched on only for that chart type when it aligns grid lines to
		// pixels and the user is not drag-panning or drag-zooming.
		if (getModel().getAxis() != null && Caster.dynamicCast(getModel().getAxis().getChart(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation chart = getModel().getAxis().getChart();
			if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
			{
				ret.setAlignToPixels(true);
			}
		}
		return ret;
	}
	/**
	 * With no label settings every label margin is 0; set margins are clamped to 0 or above. The
	 * other three label margins follow the same rule.
	 */
	public double getLabelTopMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0.0;
		}
		return Math.max(0, getModel().getLabelSettings().getTopMargin());
	}
	public double getLabelLeftMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0.0;
		}
		return Math.max(0, getModel().getLabelSettings().getLeftMargin());
	}
	public double getLabelRightMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0.0;
		}
		return Math.max(0, getModel().getLabelSettings().getRightMargin());
	}
	public double getLabelBottomMargin()
	{
		if (getModel().getLabelSettings() == null)
		{
			return 0.0;
		}
		return Math.max(0, getModel().getLabelSettings().getBottomMargin());
	}
}
