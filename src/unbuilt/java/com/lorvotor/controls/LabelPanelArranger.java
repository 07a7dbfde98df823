/*
 * Lays out axis label panels in two passes around the chart's grid area. preparePanels walks the
 * panels in list order, takes space from the grid rectangle for outside labels and records each
 * axis's actual label location, switching an inside location to the opposite side when the
 * crossing line leaves too little room. arrangePanels then reads those recorded locations back
 * through resolveLabelLocation and hands each panel its bounds through setBounds, advancing the
 * edges kept in a LabelPanelsArrangeState. Both passes share ensurePolarCrossing, so polar axes
 * count as having a crossing axis. preparePanels must run first, since arrangement depends on the
 * locations it records.
 */
package com.lorvotor.controls;

class LabelPanelArranger
{
    /**
     * Each outside panel shrinks gridAreaRect before the next panel measures its desired extent
     * against it, so list order changes the sizes. The rectangle passed in is modified in place
     * and that same object is returned.
     */
    public static Rect preparePanels(List__1<AxisLabelPanelBase> labelPanels, Rect gridAreaRect)
    {
        IEnumerator__1<AxisLabelPanelBase> en = labelPanels.getEnumerator();
        while (en.moveNext()) {
        AxisLabelPanelBase panel = (AxisLabelPanelBase)en.getCurrent();
            AxisImplementation axis = panel.getAxis();
            AxisImplementation crossingAxis = axis.getCrossingAxis();

            crossingAxis = ensurePolarCrossing(panel, axis, crossingAxis);

            AxisLabelsLocation labelLocation = resolveLabelLocation(panel);

            double desiredHeight = 0;
            double desiredWidth = 0;

            // If the axis has a user extent set,
            // do not auto-scale the extent - just use the axis one.
            double desiredExtent = 0.0;
            if (axis.hasUserExtent())
            {
                panel.getView().bindExtentToSettings();
                desiredExtent =  panel.getExtent();
            }
            else
                desiredExtent =  panel.getDesiredExtent(gridAreaRect);
            
            
            // One extent serves as the height for horizontal panels and as the width for vertical
            // ones.
            desiredWidth = desiredHeight = desiredExtent;

            // Labels whose settings are not VISIBLE reserve no space, yet the switches below still
            // record an actual location for them; null label settings keep the full extent.
            if (panel.getAxis().getLabelSettings() != null && panel.getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE)
                desiredWidth = desiredHeight = 0;

            // OUTSIDE_TOP moves the top edge down and shrinks the height, e.g. top 0, height 400
            // and extent 30 give top 30 and height 370; OUTSIDE_BOTTOM only shrinks the height;
            // inside locations reserve nothing. Math.max clamps each result at 0.
            if (panel.isHorizontalPanel())
            {
                switch (labelLocation)
                {
                    case OUTSIDE_TOP:
                        gridAreaRect.setY(Math.max(0, gridAreaRect._top + desiredHeight));
                        gridAreaRect.setHeight(Math.max(0, gridAreaRect._height - desiredHeight));
                        axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDE_TOP);
                        break;
                    case INSIDE_TOP:
                        // Switches to INSIDE_BOTTOM when the crossing position is closer to the
                        // grid's top than the extent, e.g. crossing 20, top 0 and extent 30 give
                        // 20 < 30. Only HorizontalAxisLabelPanel instances switch.
                        if (crossingAxis != null && panel.getCrossingValue() - gridAreaRect._top < desiredHeight && Caster.dynamicCast(panel, (HorizontalAxisLabelPanel.class)) != null)
                        {
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_BOTTOM);
                        }
                        else
                        {
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_TOP);
                        }
                        break;
                    case INSIDE_BOTTOM:
                        // The mirror case: the space from the crossing to the grid's bottom is
                        // compared with the extent, and too little room switches the labels to
                        // INSIDE_TOP.
                        if (crossingAxis != null && gridAreaRect._bottom - panel.getCrossingValue() < desiredHeight && Caster.dynamicCast(panel, (HorizontalAxisLabelPanel.class)) != null)
                        {
                            if (axis.getLabelSettings() != null)
                                axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_TOP);
                        }
                        else
                        {
                            if (axis.getLabelSettings() != null)
                                axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_BOTTOM);
                        }
                        break;

                    // Any location not listed above, vertical ones included, is treated as
                    // OUTSIDE_BOTTOM for a horizontal panel.
                    case OUTSIDE_BOTTOM:
                    default:
                        if (axis.getLabelSettings() != null)
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDE_BOTTOM);
                        gridAreaRect.setHeight(Math.max(0, gridAreaRect._height - desiredHeight));
                        break;
                }
            }


            // Vertical panels are matched by type rather than by isHorizontalPanel. OUTSIDE_RIGHT
            // shrinks only the width; OUTSIDE_LEFT moves the left edge and shrinks the width, e.g.
            // left 0, width 600 and extent 50 give left 50 and width 550. The inside cases switch
            // sides as above, but without a type check.
            if (Caster.dynamicCast(panel, (VerticalAxisLabelPanel.class)) != null)
            {
                switch (labelLocation)
                {
                    case OUTSIDE_RIGHT:
                        gridAreaRect.setWidth(Math.max(0, gridAreaRect._width - desiredWidth));
                        axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDE_RIGHT);
                        break;
                    case INSIDE_LEFT:
                        if (crossingAxis != null && panel.getCrossingValue() - gridAreaRect._left < desiredWidth)
                        {
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_RIGHT);
                        }
                        else
                        {
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_LEFT);
                        }
                        break;
                    case INSIDE_RIGHT:
                        if (crossingAxis != null && gridAreaRect._right - panel.getCrossingValue() < desiredWidth)
                        {
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_LEFT);
                        }
                        else
                        {
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDE_RIGHT);
                        }
                        break;

                    case OUTSIDE_LEFT:
                    default:
                        if (axis.getLabelSettings() != null)
                            axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDE_LEFT);
                        gridAreaRect.setX(Math.max(0, gridAreaRect._left + desiredWidth));
                        gridAreaRect.setWidth(Math.max(0, gridAreaRect._width - desiredWidth));
                        break;
                }
            }



            // Angle panels reserve no space; their resolved location is recorded unchanged.
            if (Caster.dynamicCast(panel, (AngleAxisLabelPanel.class)) != null)
            {
                if (axis.getLabelSettings() != null)
                    axis.getLabelSettings().setActualLocation(labelLocation);
            }
        }

        return gridAreaRect;
    }




    /**
     * Polar axes have no crossing axis of their own, so the paired axis takes that role: a numeric
     * radius axis on a radial panel uses its angle axis, and a numeric or category angle axis on
     * an angle panel uses its radius axis. Any other combination returns the passed crossing axis
     * unchanged. A non-null result turns on the crossing-based switches and placements.
     */
    private static AxisImplementation ensurePolarCrossing(AxisLabelPanelBase panel, AxisImplementation axis, AxisImplementation crossingAxis)
    {
        //  there is no crossing axis in case of polar axis - but we still want to correctly arrange it
        if (Caster.dynamicCast(panel, (RadialAxisLabelPanel.class)) != null 
            && Caster.dynamicCast(axis, (NumericRadiusAxisImplementation.class)) != null)
            crossingAxis = ((NumericRadiusAxisImplementation)axis).getAngleAxis();

        if (Caster.dynamicCast(panel, (AngleAxisLabelPanel.class)) != null
            && Caster.dynamicCast(axis, (NumericAngleAxisImplementation.class)) != null)                
            crossingAxis = ((NumericAngleAxisImplementation)axis).getRadiusAxis();

        if (Caster.dynamicCast(panel, (AngleAxisLabelPanel.class)) != null
            && Caster.dynamicCast(axis, (CategoryAngleAxisImplementation.class)) != null)                
            crossingAxis = ((CategoryAngleAxisImplementation)axis).getRadiusAxis();

        return crossingAxis;
    }

    /**
     * Reads the axis's actual location, so after preparePanels it returns the location chosen
     * there. It falls back to the panel's default when the axis or its label settings are null or
     * the panel rejects the location; a null panel yields OUTSIDE_BOTTOM.
     */
    public static AxisLabelsLocation resolveLabelLocation(AxisLabelPanelBase panel)
    {
        if (panel == null)
            return AxisLabelsLocation.OUTSIDE_BOTTOM; 

        AxisImplementation axis = panel.getAxis();

        if (axis != null && axis.getLabelSettings() != null)
        {
            AxisLabelsLocation location = axis.getLabelSettings().getActualLocation();

            //  if label location is not supported, used default one
            if (!panel.validLocation(location))
                return panel.getDefaultLabelsLocation();
            else
                return location;
        }

        return panel.getDefaultLabelsLocation();
    }


    /**
     * Places one panel, using arrangeState as moving edges. Outside locations take a strip from an
     * outer edge and move the matching inside edge along with it. Inside locations stack from the
     * inside edges when there is no crossing axis, and otherwise sit against the crossing value
     * measured from arrangeState's top or left.
     */
    private static void arrangeLabelPanel(AxisLabelPanelBase panel, LabelPanelsArrangeState arrangeState, 
        Rect gridAreaRect, Action__2<AxisLabelPanelBase, Rect> setBounds)
    {
        AxisImplementation axis = panel.getAxis();
        AxisImplementation crossingAxis = axis.getCrossingAxis();

        crossingAxis = ensurePolarCrossing(panel, axis, crossingAxis);

        AxisLabelsLocation labelLocation = resolveLabelLocation(panel);

        Rect bounds;
        double desiredHeight = 0;
        double desiredWidth = 0;
        // This pass uses getDesiredExtent against the current grid rectangle, without the
        // hasUserExtent check that preparePanels makes.
        desiredHeight = desiredWidth = panel.getDesiredExtent(gridAreaRect);

        // Collapsed labels get no bounds and move no edge in arrangeState.
        if (panel.getAxis() != null && panel.getAxis().getLabelSettings() != null && panel.getAxis().getLabelSettings().getVisibility() == Visibility.COLLAPSED)
            return;

        switch (labelLocation)
        {

            case OUTSIDE_TOP:
                // The panel sits at the current top, then top and inside-top both move down by its
                // height, e.g. top 0 and height 30 give bounds at y 0 and a next top of 30.
                bounds = new Rect(gridAreaRect._left, arrangeState.getTop(), gridAreaRect._width, desiredHeight);
                setBounds.invoke(panel, bounds);
                arrangeState.setTop(arrangeState.getTop() + desiredHeight);
                arrangeState.setInsideTop(arrangeState.getInsideTop() + desiredHeight);
                break;
            case INSIDE_TOP:
                // With a crossing axis the panel ends at the crossing line, y = top + crossing −
                // height, e.g. top 10, crossing 100 and height 20 give y 90; the inside-top edge
                // is not advanced in that case.
                if (crossingAxis != null)
                    bounds = new Rect(gridAreaRect._left, arrangeState.getTop() + panel.getCrossingValue() - desiredHeight, gridAreaRect._width, desiredHeight);
                else
                {
                    bounds = new Rect(gridAreaRect._left, arrangeState.getInsideTop(), gridAreaRect._width, desiredHeight);
                    arrangeState.setInsideTop(arrangeState.getInsideTop() + desiredHeight);
                }
                setBounds.invoke(panel, bounds);
                break;
            case INSIDE_BOTTOM:
                if (crossingAxis != null)
                {
                    bounds = new Rect(gridAreaRect._left, arrangeState.getTop() + panel.getCrossingValue(), gridAreaRect._width, desiredHeight);
                }
                else
                {
                    // Without a crossing axis, the inside-bottom edge moves up first and the panel
                    // starts there, so successive panels stack upward.
                    arrangeState.setInsideBottom(arrangeState.getInsideBottom() - desiredHeight);
                    bounds = new Rect(gridAreaRect._left, arrangeState.getInsideBottom(), gridAreaRect._width, desiredHeight);
                }
                setBounds.invoke(panel, bounds);
                break;
            case OUTSIDE_BOTTOM:
                // The bottom edges are lowered before the bounds are built, so the panel fills the
                // strip just above the old bottom, e.g. bottom 500 and height 30 give y 470.
                arrangeState.setBottom(arrangeState.getBottom() - desiredHeight);
                arrangeState.setInsideBottom(arrangeState.getInsideBottom() - desiredHeight);
                bounds = new Rect(gridAreaRect._left, arrangeState.getBottom(), gridAreaRect._width, desiredHeight);
                setBounds.invoke(panel, bounds);
                break;
            case OUTSIDE_RIGHT:
                // The same scheme on the right: the edge moves left by the width first and the
                // panel starts at the new edge.
                arrangeState.setRight(arrangeState.getRight() - desiredWidth);
                arrangeState.setInsideRight(arrangeState.getInsideRight() - desiredWidth);
                bounds = new Rect(arrangeState.getRight(), gridAreaRect._top, desiredWidth, gridAreaRect._height);
                setBounds.invoke(panel, bounds);
                break;
            case INSIDE_LEFT:
                if (crossingAxis != null)
                {
                    bounds = new Rect(arrangeState.getLeft() + panel.getCrossingValue() - desiredWidth, gridAreaRect._top, desiredWidth, gridAreaRect._height);
                }
                else
                {
                    // Without a crossing axis the panel starts at the inside-left edge, which then
                    // advances right by its width.
                    bounds = new Rect(arrangeState.getInsideLeft(), gridAreaRect._top, desiredWidth, gridAreaRect._height);
                    arrangeState.setInsideLeft(arrangeState.getInsideLeft() + desiredWidth);
                }
                setBounds.invoke(panel, bounds);
                break;
            case INSIDE_RIGHT:
                if (crossingAxis != null)
                    bounds = new Rect(arrangeState.getLeft() + panel.getCrossingValue(), gridAreaRect._top, desiredWidth, gridAreaRect._height);
                else
                {
                    arrangeState.setInsideRight(arrangeState.getInsideRight() - desiredWidth);
                    bounds = new Rect(arrangeState.getInsideRight(), gridAreaRect._top, desiredWidth, gridAreaRect._height);
                }
                setBounds.invoke(panel, bounds);
                break;
            case OUTSIDE_LEFT:
                bounds = new Rect(arrangeState.getLeft(), gridAreaRect._top, desiredWidth, gridAreaRect._height);
                setBounds.invoke(panel, bounds);
                arrangeState.setLeft(arrangeState.getLeft() + desiredWidth);
                arrangeState.setInsideLeft(arrangeState.getInsideLeft() + desiredWidth);
                break;
        }

        //  Position angle axis label panel on the chart grid and give to it whole label panel layer
        if (Caster.dynamicCast(panel, (AngleAxisLabelPanel.class)) != null)
        {
            // This setBounds call comes after any made in the switch, handing the angle panel the
            // full grid rectangle.
            bounds = new Rect(gridAreaRect._left, gridAreaRect._top, gridAreaRect._width, gridAreaRect._height);
            setBounds.invoke(panel, bounds);
        }
    }

    /**
     * Splits panels by resolved location and arranges every outside panel before any inside one,
     * so inside edges start where the outside panels left them; within each group the list order
     * is kept. Panels whose location is none of the eight listed are not arranged.
     */
    public static void arrangePanels(List__1<AxisLabelPanelBase> labelPanels, LabelPanelsArrangeState arrangeState, 
        Rect gridAreaRect, Action__2<AxisLabelPanelBase, Rect> setBounds)
    {
        List__1<AxisLabelPanelBase> insidePanels = new List__1(new TypeInfo(AxisLabelPanelBase.class));
        List__1<AxisLabelPanelBase> outsidePanels = new List__1(new TypeInfo(AxisLabelPanelBase.class));

        IEnumerator__1<AxisLabelPanelBase> en = labelPanels.getEnumerator();
        while (en.moveNext()) {
        AxisLabelPanelBase panel = (AxisLabelPanelBase)en.getCurrent();
            AxisLabelsLocation labelLocation = resolveLabelLocation(panel);

            switch (labelLocation)
            {
                case OUTSIDE_TOP:
                case OUTSIDE_BOTTOM:
                case OUTSIDE_RIGHT:
                case OUTSIDE_LEFT:
                    outsidePanels.add(panel);
                    break;
                case INSIDE_TOP:
                case INSIDE_BOTTOM:
                case INSIDE_LEFT:
                case INSIDE_RIGHT:
                    insidePanels.add(panel);
                    break;
                default:
                    break;
            }
        }

        IEnumerator__1<AxisLabelPanelBase> en1 = outsidePanels.getEnumerator();
        while (en1.moveNext()) {
        AxisLabelPanelBase panel1 = (AxisLabelPanelBase)en1.getCurrent();
            arrangeLabelPanel(panel1, arrangeState, gridAreaRect, setBounds);
        }

        IEnumerator__1<AxisLabelPanelBase> en2 = insidePanels.getEnumerator();
        while (en2.moveNext()) {
        AxisLabelPanelBase panel2 = (AxisLabelPanelBase)en2.getCurrent();
            arrangeLabelPanel(panel2, arrangeState, gridAreaRect, setBounds);
        }

    }
}
