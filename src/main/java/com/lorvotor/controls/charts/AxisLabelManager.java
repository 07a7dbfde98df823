/*
 * Gathers label data and positions for one axis and passes them to a target panel. A layout pass
 * calls clear with the window and viewport rects, then addLabelObject for each label, then
 * updateLabelPanel to push both lists to the panel. The axis owns the text blocks, whose number is
 * set through setTextBlockCount. The two lists, the panel and the axis must all be set before
 * clear runs, because it uses each of them without a null check.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;

public class AxisLabelManager
{
	private List__1<Object> _labelDataContext;
	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		_labelDataContext = value;
		return value;
	}
	public List__1<Object> getLabelDataContext()
	{
		return _labelDataContext;
	}

	private List__1<LabelPosition> _labelPositions;
	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		_labelPositions = value;
		return value;
	}
	public List__1<LabelPosition> getLabelPositions()
	{
		return _labelPositions;
	}

	private AxisLabelPanelBase _targetPanel;
	public AxisLabelPanelBase setTargetPanel(AxisLabelPanelBase value)
	{
		_targetPanel = value;
		return value;
	}
	public AxisLabelPanelBase getTargetPanel()
	{
		return _targetPanel;
	}

	private AxisImplementation _axis;
	public AxisImplementation setAxis(AxisImplementation value)
	{
		_axis = value;
		return value;
	}
	public AxisImplementation getAxis()
	{
		return _axis;
	}

	private Action__1<Double> _floatPanelAction;
	public Action__1<Double> setFloatPanelAction(Action__1<Double> value)
	{
		_floatPanelAction = value;
		return value;
	}
	public Action__1<Double> getFloatPanelAction()
	{
		return _floatPanelAction;
	}

	/**
	 * Starting with a do-nothing action lets floatPanel invoke it without a null check until a
	 * caller sets another action.
	 */
	public AxisLabelManager()
	{
		// No-op by default
		setFloatPanelAction(new Action__1<Double>() {
@Override
public void invoke(Double crossing) {
} 
                       
});
	}
	public void clear(Rect windowRect, Rect viewportRect)
	{
		getLabelDataContext().clear();
		getLabelPositions().clear();
		getTargetPanel().setAxis(getAxis());

		getTargetPanel().setWindowRect(windowRect);
		getTargetPanel().setViewportRect(viewportRect);

		// When either rect is empty, the text block count drops to zero, so no labels are kept for
		// an area that cannot be drawn.
		if (viewportRect.getIsEmpty() || windowRect.getIsEmpty())
		{
			setTextBlockCount(0);
		}
		// Once the axis holds no text blocks, the panel's children are removed as well; for
		// example, an empty viewport first sets the count to 0, and this branch then empties the
		// panel.
		if (getAxis().getTextBlocks().getCount() == 0)
		{
			getTargetPanel().getChildren().clear();
		}
	}
	/**
	 * Data and position are appended together, so index i in both lists always describes the same
	 * label.
	 */
	public void addLabelObject(Object labelObject, LabelPosition position)
	{
		getLabelDataContext().add(labelObject);
		getLabelPositions().add(position);
	}

	public void updateLabelPanel()
	{
		getTargetPanel().setLabelDataContext(getLabelDataContext());
		getTargetPanel().setLabelPositions(getLabelPositions());
	}
	public static void bindLabel(FrameworkElement label)
	{
	}
	public static void bindTitleLabel(FrameworkElement label)
	{
	}
	public void addLabel(FrameworkElement label)
	{
		getTargetPanel().getChildren().add(label);
	}
	public void setLabelInterval(double interval)
	{
		getTargetPanel().setInterval(interval);
	}
	public void floatPanel(double crossingValue)
	{
		getFloatPanelAction().invoke(crossingValue);
	}

	public FrameworkElement getTextBlock(int index)
	{
		return getAxis().getTextBlocks().getItem(index);
	}

	public void setTextBlockCount(int count)
	{
		// Without an axis this silently does nothing, whereas getTextBlock and resetLabels call
		// the axis directly and need it to be set.
		if (getAxis() == null)
		{
			return;
		}
		getAxis().getTextBlocks().setCount(count);
	}

	/**
	 * Returns false when there is no axis or no label settings, and true for any visibility other
	 * than VISIBLE.
	 */
	public boolean getLabelsHidden()
	{
		if (getAxis() == null || getAxis().getLabelSettings() == null)
		{
			return false;
		}

		return getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE;
	}

	public void resetLabels()
	{
		// Both the axis's count and the label panel's own text block list are cleared, so neither
		// one keeps labels from an earlier pass.
		getAxis().getTextBlocks().setCount(0);
		getAxis().getLabelPanel().getTextBlocks().clear();
	}
}
