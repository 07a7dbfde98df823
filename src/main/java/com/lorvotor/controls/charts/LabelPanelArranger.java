/*
 * Lays out axis label panels around a chart's grid area in two passes. preparePanels reserves room
 * for outside labels by moving or shrinking the grid rectangle. It also writes each axis's actual
 * label location, flipping inside labels that would not fit beside their crossing line.
 * arrangePanels reads those locations back through resolveLabelLocation, places outside panels
 * before inside ones, and hands each rectangle to the caller's setBounds callback. The locations
 * arrangePanels sees therefore depend on preparePanels having run first.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

public class LabelPanelArranger
{
	/**
	 * Mutates gridAreaRect in place and returns that same object, so each panel's reservation
	 * builds on the ones before it.
	 */
	public static Rect preparePanels(List__1<AxisLabelPanelBase> labelPanels, Rect gridAreaRect)
	{
		IEnumerator__1<AxisLabelPanelBase> en = labelPanels.getEnumerator();
		while (en.moveNext())
		{
			AxisLabelPanelBase panel = en.getCurrent();

			AxisImplementation axis = panel.getAxis();
			AxisImplementation crossingAxis = axis.getCrossingAxis();

			//polar axes always cross the opposite polar axis
			crossingAxis = ensurePolarCrossing(panel, axis, crossingAxis);

			AxisLabelsLocation labelLocation = resolveLabelLocation(panel);

			// Both values take the single extent: horizontal panels use it as a height and
			// vertical ones as a width. When label settings exist and are not VISIBLE, no space is
			// reserved, but the actual location below is still written.
			double desiredWidth = 0, desiredHeight = 0;
			desiredWidth = panel.actualExtent;
			desiredHeight = panel.actualExtent;
			if (panel.getAxis().getLabelSettings() != null && panel.getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE)
				desiredHeight = desiredWidth = 0;
			if (Caster.dynamicCast(panel, HorizontalAxisLabelPanelBase.class) != null)
			{
				switch (labelLocation)
				{
					// Moves the grid top down and shrinks its height by the same amount, each
					// clamped at zero; for example top 0, height 300 and extent 20 give top 20 and
					// height 280.
					case OUTSIDETOP:
						gridAreaRect.setY(Math.max(0.0, gridAreaRect._top + desiredHeight));
						gridAreaRect.setHeight(Math.max(0.0, gridAreaRect._height - desiredHeight));
						axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDETOP);
						break;

					case INSIDETOP:
						// Flips to INSIDEBOTTOM when the gap from the grid top to the crossing
						// value is smaller than the labels; for example crossing 50, top 40 and
						// extent 20 give 10 < 20. Only HorizontalAxisLabelPanel instances flip,
						// and only when a crossing axis exists.
						if (crossingAxis != null && (panel.getCrossingValue() - gridAreaRect._top < desiredHeight) && Caster.dynamicCast(panel, HorizontalAxisLabelPanel.class) != null)
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDEBOTTOM);
						else
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDETOP);
						break;

					case INSIDEBOTTOM:
						if (crossingAxis != null && (gridAreaRect._bottom - panel.getCrossingValue() < desiredHeight) && Caster.dynamicCast(panel, HorizontalAxisLabelPanel.class) != null)
						{
							if (axis.getLabelSettings() != null)
								axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDETOP);
						}
						else
						{
							if (axis.getLabelSettings() != null)
								axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDEBOTTOM);
						}
						break;

					// Any other resolved location is recorded as OUTSIDEBOTTOM. Only the height
					// shrinks, so the top stays put and the grid's bottom edge rises.
					default:
						if (axis.getLabelSettings() != null)
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDEBOTTOM);
						gridAreaRect.setHeight(Math.max(0.0, gridAreaRect._height - desiredHeight));
						break;
				}
			}

			if (Caster.dynamicCast(panel, VerticalAxisLabelPanel.class) != null)
			{
				switch (labelLocation)
				{
					case OUTSIDERIGHT:
						gridAreaRect.setWidth(Math.max(0.0, gridAreaRect._width - desiredWidth));
						axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDERIGHT);
						break;

					case INSIDELEFT:
						// Flips to INSIDERIGHT when the crossing value lies closer to the grid's
						// left edge than the label width; the INSIDERIGHT case below flips the
						// other way.
						if (crossingAxis != null && (panel.getCrossingValue() - gridAreaRect._left < desiredWidth))
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDERIGHT);
						else
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDELEFT);
						break;

					case INSIDERIGHT:
						if (crossingAxis != null && (gridAreaRect._right - panel.getCrossingValue() < desiredWidth))
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDELEFT);
						else
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDERIGHT);
						break;

					// Any other location becomes OUTSIDELEFT: the left edge moves right by the
					// width and the width shrinks by the same amount.
					default:
						if (axis.getLabelSettings() != null)
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDELEFT);
						gridAreaRect.setX(Math.max(0.0, gridAreaRect._left + desiredWidth));
						gridAreaRect.setWidth(Math.max(0.0, gridAreaRect._width - desiredWidth));
						break;
				}
			}

			if (Caster.dynamicCast(panel, AngleAxisLabelPanel.class) != null)
			{
				if (axis.getLabelSettings() != null)
					axis.getLabelSettings().setActualLocation(labelLocation);
			}

		}

		return gridAreaRect;
	}

	/**
	 * Radial panels on a numeric radius axis cross its angle axis, and angle panels on a numeric
	 * or category angle axis cross its radius axis; any other pairing keeps the crossing axis
	 * passed in. Callers only test the result for null.
	 */
	private static AxisImplementation ensurePolarCrossing(AxisLabelPanelBase panel, AxisImplementation axis, AxisImplementation crossingAxis)
	{
		if (Caster.dynamicCast(panel, RadialAxisLabelPanel.class) != null && Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null)
		{
			crossingAxis = Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class).getAngleAxis();
		}

		if (Caster.dynamicCast(panel, AngleAxisLabelPanel.class) != null && Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null)
		{
			crossingAxis = Caster.dynamicCast(axis, NumericAngleAxisImplementation.class).getRadiusAxis();
		}

		if (Caster.dynamicCast(panel, AngleAxisLabelPanel.class) != null && Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null)
		{
			crossingAxis = Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class).getRadiusAxis();
		}

		return crossingAxis;
	}

	/**
	 * Returns OUTSIDEBOTTOM for a null panel. It returns the panel's default when there is no
	 * axis, no label settings, or a stored actual location that fails validLocation. Otherwise it
	 * returns the stored actual location.
	 */
	public static AxisLabelsLocation resolveLabelLocation(AxisLabelPanelBase panel)
	{

		if (panel == null)
		{
			return AxisLabelsLocation.OUTSIDEBOTTOM;
		}

		AxisImplementation axis = panel.getAxis();

		if (axis == null || axis.getLabelSettings() == null)
		{
			return panel.getDefaultLabelsLocation();
		}
		else
		{
			AxisLabelsLocation location = axis.getLabelSettings().getActualLocation();

			if (!panel.validLocation(location))
			{
				return panel.getDefaultLabelsLocation();
			}
			else
			{
				return location;
			}

		}

	}

	/**
	 * Outside panels stack from the outer edges of arrangeState. Inside panels without a crossing
	 * axis stack from the inside edges, and those with one sit against the crossing line. Top and
	 * left stacks grow by adding extents, bottom and right by subtracting them.
	 */
	private static void arrangeLabelPanel(AxisLabelPanelBase panel, LabelPanelsArrangeState arrangeState, Rect gridAreaRect, Action__2<AxisLabelPanelBase, Rect> setBounds)
	{
		AxisImplementation axis = panel.getAxis();
		AxisImplementation crossingAxis = axis.getCrossingAxis();

		//polar axes always cross the opposite polar axis
		crossingAxis = ensurePolarCrossing(panel, axis, crossingAxis);

		AxisLabelsLocation labelLocation = resolveLabelLocation(panel);

		Rect bounds;
		double panelHeight = panel.actualExtent, panelWidth = panel.actualExtent;

		// Only COLLAPSED skips placement; any other visibility is placed with its full extent and
		// advances the stacks.
		if (panel.getAxis() != null && panel.getAxis().getLabelSettings() != null && panel.getAxis().getLabelSettings().getVisibility() == Visibility.COLLAPSED)
		{
			return;
		}

		switch (labelLocation)
		{
			// The panel takes the current top, then both the outer and inside top move down by its
			// height, so the next top panel stacks below it.
			case OUTSIDETOP:
				bounds = new Rect(gridAreaRect._left, arrangeState.getTop(), gridAreaRect._width, panelHeight);
				setBounds.invoke(panel, bounds);
				arrangeState.setTop(arrangeState.getTop() + panelHeight);
				arrangeState.setInsideTop(arrangeState.getInsideTop() + panelHeight);
				break;

			case OUTSIDEBOTTOM:
				// Decrements before placing, so the panel's top edge is the new bottom; for
				// example bottom 400 and height 30 place it at y 370.
				arrangeState.setBottom(arrangeState.getBottom() - panelHeight);
				arrangeState.setInsideBottom(arrangeState.getInsideBottom() - panelHeight);
				bounds = new Rect(gridAreaRect._left, arrangeState.getBottom(), gridAreaRect._width, panelHeight);
				setBounds.invoke(panel, bounds);
				break;

			case OUTSIDELEFT:
				bounds = new Rect(arrangeState.getLeft(), gridAreaRect._top, panelWidth, gridAreaRect._height);
				setBounds.invoke(panel, bounds);
				arrangeState.setLeft(arrangeState.getLeft() + panelWidth);
				arrangeState.setInsideLeft(arrangeState.getInsideLeft() + panelWidth);
				break;

			case OUTSIDERIGHT:
				arrangeState.setRight(arrangeState.getRight() - panelWidth);
				arrangeState.setInsideRight(arrangeState.getInsideRight() - panelWidth);
				bounds = new Rect(arrangeState.getRight(), gridAreaRect._top, panelWidth, gridAreaRect._height);
				setBounds.invoke(panel, bounds);
				break;

			case INSIDETOP:
				if (crossingAxis != null)
				{
					// Puts the panel's bottom edge on the crossing line at arrangeState top plus
					// the crossing value; for example top 20, crossing 100 and height 15 give y
					// 105, ending at 120.
					bounds = new Rect(gridAreaRect._left, arrangeState.getTop() + panel.getCrossingValue() - panelHeight, gridAreaRect._width, panelHeight);
				}
				else
				{
					// The inside edges already include every outside panel's extent, because
					// arrangePanels places outside panels first.
					bounds = new Rect(gridAreaRect._left, arrangeState.getInsideTop(), gridAreaRect._width, panelHeight);
					arrangeState.setInsideTop(arrangeState.getInsideTop() + panelHeight);
				}
				setBounds.invoke(panel, bounds);
				break;

			case INSIDEBOTTOM:
				if (crossingAxis != null)
				{
					bounds = new Rect(gridAreaRect._left, arrangeState.getTop() + panel.getCrossingValue(), gridAreaRect._width, panelHeight);
				}
				else
				{
					arrangeState.setInsideBottom(arrangeState.getInsideBottom() - panelHeight);
					bounds = new Rect(gridAreaRect._left, arrangeState.getInsideBottom(), gridAreaRect._width, panelHeight);
				}
				setBounds.invoke(panel, bounds);
				break;

			case INSIDELEFT:
				if (crossingAxis != null)
				{
					bounds = new Rect(arrangeState.getLeft() + panel.getCrossingValue() - panelWidth, gridAreaRect._top, panelWidth, gridAreaRect._height);
				}
				else
				{
					bounds = new Rect(arrangeState.getInsideLeft(), gridAreaRect._top, panelWidth, gridAreaRect._height);
					arrangeState.setInsideLeft(arrangeState.getInsideLeft() + panelWidth);
				}
				setBounds.invoke(panel, bounds);
				break;

			case INSIDERIGHT:
				if (crossingAxis != null)
				{
					bounds = new Rect(arrangeState.getLeft() + panel.getCrossingValue(), gridAreaRect._top, panelWidth, gridAreaRect._height);
				}
				else
				{
					arrangeState.setInsideRight(arrangeState.getInsideRight() - panelWidth);
					bounds = new Rect(arrangeState.getInsideRight(), gridAreaRect._top, panelWidth, gridAreaRect._height);
				}
				setBounds.invoke(panel, bounds);
				break;
		}

		// Angle panels are then given the whole grid rectangle, after any placement from the
		// switch.
		if (Caster.dynamicCast(panel, AngleAxisLabelPanel.class) != null)
		{
			bounds = new Rect(gridAreaRect._left, gridAreaRect._top, gridAreaRect._width, gridAreaRect._height);
			setBounds.invoke(panel, bounds);
		}
	}

	/**
	 * Splits panels by resolved location into outside and inside groups, keeping list order, then
	 * arranges all outside panels before any inside one. A panel whose location matches none of
	 * the eight cases is never arranged. arrangeState must hold the starting edges before the
	 * call.
	 */
	public static void arrangePanels(List__1<AxisLabelPanelBase> labelPanels, LabelPanelsArrangeState arrangeState, Rect gridAreaRect, Action__2<AxisLabelPanelBase, Rect> setBounds)
	{
		List__1<AxisLabelPanelBase> insidePanels = new List__1<AxisLabelPanelBase>(new TypeInfo(AxisLabelPanelBase.class));
		List__1<AxisLabelPanelBase> outsidePanels = new List__1<AxisLabelPanelBase>(new TypeInfo(AxisLabelPanelBase.class));

		IEnumerator__1<AxisLabelPanelBase> en = labelPanels.getEnumerator();
		while (en.moveNext())
		{
			AxisLabelPanelBase panel = en.getCurrent();

			AxisLabelsLocation labelLocation = resolveLabelLocation(panel);

			switch (labelLocation)
			{
				case OUTSIDETOP:
				case OUTSIDEBOTTOM:
				case OUTSIDELEFT:
				case OUTSIDERIGHT:
					outsidePanels.add(panel);
					break;
				case INSIDETOP:
				case INSIDEBOTTOM:
				case INSIDELEFT:
				case INSIDERIGHT:
					insidePanels.add(panel);
					break;
			}

		}

		IEnumerator__1<AxisLabelPanelBase> outsideEnumerator = outsidePanels.getEnumerator();
		while (outsideEnumerator.moveNext())
		{
			AxisLabelPanelBase outsidePanel = outsideEnumerator.getCurrent();
			arrangeLabelPanel(outsidePanel, arrangeState, gridAreaRect, setBounds);
		}

		IEnumerator__1<AxisLabelPanelBase> insideEnumerator = insidePanels.getEnumerator();
		while (insideEnumerator.moveNext())
		{
			AxisLabelPanelBase insidePanel = insideEnumerator.getCurrent();
			arrangeLabelPanel(insidePanel, arrangeState, gridAreaRect, setBounds);
		}
	}
}
